/*
 * Checks in this order: format, then birth date, then check character. Any failure returns false
 * rather than throwing.
 */
package com.allaria.yysh.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checks a mainland Chinese resident ID number (GB 11643): 18 characters, a valid birth date and
 * the ISO 7064 MOD 11-2 check character.
 */
public class IDCardValidate {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean validate_effective(String id) {
        if (id == null) {
            return false;
        }
        // Trimming and upper-casing accept a lower-case x as the check character.
        id = id.trim().toUpperCase();
        if (!id.matches("[1-9]\\d{16}[0-9X]")) {
            return false;
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
            // Strict parsing rejects dates such as 19990230 instead of rolling them over into
            // March.
            f.setLenient(false);
            Date birth = f.parse(id.substring(6, 14));
            if (birth.after(new Date()) || birth.before(f.parse("19000101"))) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum of the first 17 digits, taken modulo 11, indexes CHECK; a remainder of
        // 2 requires X.
        return CHECK[sum % 11] == id.charAt(17);
    }
}
