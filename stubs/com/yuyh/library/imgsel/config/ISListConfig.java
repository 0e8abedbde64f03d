// Stand-in for ImageSelector's ISListConfig (not served): the picker screen's settings.
package com.yuyh.library.imgsel.config;

import java.io.Serializable;

/**
 * build() returns the builder's own config rather than a copy, so builder calls made after build()
 * still change that config.
 */
public class ISListConfig implements Serializable {
    public boolean multiSelect = true;
    public boolean rememberSelected = true;
    public int btnBgColor = 0xff3f51b5;
    public int btnTextColor = 0xffffffff;
    public int statusBarColor = 0xff3f51b5;
    public int backResId;
    public String title = "图片";
    public int titleColor = 0xffffffff;
    public int titleBgColor = 0xff3f51b5;
    public boolean needCamera = true;
    public int maxNum = 9;

    public static class Builder {
        private final ISListConfig c = new ISListConfig();

        public Builder multiSelect(boolean v) {
            c.multiSelect = v;
            return this;
        }

        public Builder rememberSelected(boolean v) {
            c.rememberSelected = v;
            return this;
        }

        public Builder btnBgColor(int v) {
            c.btnBgColor = v;
            return this;
        }

        public Builder btnTextColor(int v) {
            c.btnTextColor = v;
            return this;
        }

        public Builder statusBarColor(int v) {
            c.statusBarColor = v;
            return this;
        }

        public Builder backResId(int v) {
            c.backResId = v;
            return this;
        }

        public Builder title(String v) {
            c.title = v;
            return this;
        }

        public Builder titleColor(int v) {
            c.titleColor = v;
            return this;
        }

        public Builder titleBgColor(int v) {
            c.titleBgColor = v;
            return this;
        }

        public Builder needCamera(boolean v) {
            c.needCamera = v;
            return this;
        }

        public Builder maxNum(int v) {
            c.maxNum = v;
            return this;
        }

        public ISListConfig build() {
            return c;
        }
    }
}
