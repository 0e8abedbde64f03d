// Stand-in for Umeng share's UMWeb (not served): a link to share with its title, description and thumbnail.
package com.umeng.socialize.media;

import java.util.HashMap;
import java.util.Map;

public class UMWeb {
    final String url;
    String title;
    String description;
    UMImage thumb;
    final Map<String, Object> extra = new HashMap<>();

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String t) {
        title = t;
    }

    public void setDescription(String d) {
        description = d;
    }

    public void setThumb(UMImage t) {
        thumb = t;
    }

    public void setmExtra(String key, Object value) {
        extra.put(key, value);
    }
}
