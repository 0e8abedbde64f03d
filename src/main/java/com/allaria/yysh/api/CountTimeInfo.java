/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.allaria.yysh.api;

public class CountTimeInfo {
}
