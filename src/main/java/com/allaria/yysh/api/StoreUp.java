/*
 * Declares an empty public type with no fields or methods and only the default constructor.
 */
package com.allaria.yysh.api;

public class StoreUp {

}
