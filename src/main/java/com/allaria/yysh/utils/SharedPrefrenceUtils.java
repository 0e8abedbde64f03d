/*
 * All reads and writes go through sp, which opens the "config" file from the application context,
 * so any Context passed reaches the same store. Simple values are written with apply. putObject
 * Java-serializes a value and stores it as Base64 NO_WRAP text, and getObject reverses this.
 * putMap and putSerializableList copy into a HashMap or ArrayList first, and their getters cast
 * the result back without checking element types.
 */
package com.allaria.yysh.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One preference file for the whole app. Objects, maps and lists are kept as the Base64 text of
 * their Java serialization, so they must be Serializable.
 */
public class SharedPrefrenceUtils {

    private static SharedPreferences sp(Context context) {
        // Using the application context makes the store independent of which activity or service
        // asks for it.
        return context.getApplicationContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A key that was never saved gives null.
        return sp(context).getString(key, null);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void setLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static void clear(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    /** Stores a Serializable object (null removes the key). */
    public static void putObject(Context context, String key, Object object) {
        if (object == null) {
            // A null value removes the key instead of writing anything, so a later getObject
            // returns null.
            clear(context, key);
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            // Closing before toByteArray flushes the stream's internal buffer, so the bytes are
            // complete.
            out.close();
            sp(context).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            // When serialization fails, for example because a member is not Serializable, the
            // error is only printed and the key keeps its previous value.
            e.printStackTrace();
        }
    }

    /** The stored object, or null when absent or unreadable. */
    public static Object getObject(Context context, String key) {
        String text = sp(context).getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            // Decoding with NO_WRAP matches the flags used when the text was written in putObject.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            Object object = in.readObject();
            in.close();
            return object;
        } catch (Exception e) {
            // Any failure here, such as text that is not Base64 or a class that no longer reads
            // back, is treated as absent.
            return null;
        }
    }

    public static void putMap(Context context, String key, Map map) {
        // The copy into a HashMap lets a map of any Map type be stored, as long as its keys and
        // values serialize.
        putObject(context, key, map == null ? null : new HashMap(map));
    }

    @SuppressWarnings("unchecked")
    public static Map<String, String> getMap(Context context, String key) {
        // If the key holds something other than a Map, this cast throws ClassCastException. Wrong
        // key or value types only fail later, where the map's entries are used.
        return (Map<String, String>) getObject(context, key);
    }

    public static void putSerializableList(Context context, String key, List<?> list) {
        // The list is copied into an ArrayList for the same reason as putMap, and
        // getSerializableList casts back unchecked.
        putObject(context, key, list == null ? null : new ArrayList<Object>(list));
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> getSerializableList(Context context, String key) {
        return (List<T>) getObject(context, key);
    }
}
