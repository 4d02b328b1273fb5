/*
 * Reads and writes the private preferences file sp_data through the context in CommonExt.context.
 * Strings and booleans are stored directly. Objects go through Java serialization, and the bytes
 * are kept as Base64 text under a string key, so saveObjectToShare and getObjectFromShare must use
 * the same key and type.
 */
package com.garrivex.fuwyun.commonbase.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.garrivex.fuwyun.commonbase.CommonExt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences存取
 */
public class SPUtil {
    private static final String SP_NAME = "sp_data";

    private static SharedPreferences getSp() {
        // The preferences are looked up on every call, so CommonExt.context must already be set.
        return CommonExt.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有时返回""
     */
    public static String getString(String key) {
        return getSp().getString(key, "");
    }

    public static void saveString(String key, String value) {
        // apply writes to disk in the background. A read right after a save still sees the new
        // value from memory.
        getSp().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public static void saveboolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    /**
     * 对象序列化后以Base64保存；null或""存为""，读取时为null
     */
    public static <T> void saveObjectToShare(String key, T value) {
        String text = "";
        // An empty String is treated like null and stored as "", which getObjectFromShare reads
        // back as null.
        if (value != null && !"".equals(value)) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(value);
                // The stream is closed before toByteArray so that all buffered object data is in
                // the byte array.
                out.close();
                text = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
            } catch (IOException e) {
                // A value that is not Serializable fails inside writeObject with an IOException,
                // which is rethrown here with the key.
                throw new IllegalArgumentException("不能序列化: " + key, e);
            }
        }
        saveString(key, text);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getObjectFromShare(String key) {
        String text = getString(key);
        if (text.isEmpty()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
            // The cast is not checked here. A stored object of another type only fails, with
            // ClassCastException, where the caller uses it as T.
            return (T) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            // Corrupt data or a class that no longer exists gives null, the same result as a
            // missing key.
            return null;
        }
    }
}
