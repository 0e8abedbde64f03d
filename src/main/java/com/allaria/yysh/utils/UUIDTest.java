package com.allaria.yysh.utils;

import java.util.UUID;

/**
 * Random names for uploaded objects.
 */
public class UUIDTest {

    /** A random UUID without dashes (32 hex digits). */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
