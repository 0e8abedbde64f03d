package com.allaria.yysh.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class JsonSerilizable {

    /** Parses a JSON object into a map whose values are of the given type. */
    public static <T> Map<String, T> deserilizableForMapFromFile(String json, Class<T> type) {
        return new Gson().fromJson(json, TypeToken.getParameterized(Map.class, String.class, type).getType());
    }
}
