/*
 * Pairs an id with a list of city strings, with setters so code can build and fill an instance
 * itself.
 */
package com.allaria.yysh.api;

import java.util.List;

public class CityList {
    private String id;
    private List<String> city;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public List<String> getCity() { return city; }
    public void setCity(List<String> city) { this.city = city; }
}
