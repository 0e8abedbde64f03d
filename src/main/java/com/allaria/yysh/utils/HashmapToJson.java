/*
 * Turns a map into brace-wrapped 'key':'value' pairs, with every key and value stringified and
 * single-quoted. For example, a→1 gives {'a':'1'}.
 */
package com.allaria.yysh.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HashmapToJson {

    public static String hashMapToJson(HashMap hashMap){
        String jsonStr = "{";

        Set<Map.Entry> keyValues = hashMap.entrySet();
        for(Map.Entry keyValue : keyValues){
            jsonStr += quote(keyValue.getKey()) + ":";
            jsonStr += quote(keyValue.getValue()) + ",";
        }
        // 去掉末尾多余的逗号（空表时没有逗号）
        int end = jsonStr.lastIndexOf(",");
        if(end >= 0)jsonStr = jsonStr.substring(0, end);
        jsonStr += "}";

        return jsonStr;
    }

    private static String quote(Object o){
        String s = String.valueOf(o);
        // Backslashes are doubled before quotes are escaped, so the backslash added before a quote
        // isn't doubled again.
        return "'" + s.replace("\\", "\\\\").replace("'", "\\'") + "'";
    }
}
