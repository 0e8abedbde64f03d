/*
 * The outer class is empty; the nested DatasBean carries a categoryName with both accessors and an
 * ID that has only a setter.
 */
package com.allaria.yysh.api;

public class GetConfigReq {

    public static class DatasBean {
        private String categoryName;
        private String ID;

        public String getCategoryName() { return categoryName; }
        public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
        public void setID(String ID) { this.ID = ID; }
    }
}
