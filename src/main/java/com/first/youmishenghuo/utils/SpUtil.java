/*
 * Wraps the app's private SharedPreferences file for strings, ints and booleans, and stores
 * Serializable objects as Base64 text. getInstance builds a new wrapper on every call, but the
 * same context and file name yield the same preferences object within a process, so all wrappers
 * see the same data. Writes use apply, which updates memory at once and writes to disk in the
 * background.
 */
package com.first.youmishenghuo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.first.youmishenghuo.constant.SpKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 本地数据存储（SharedPreferences，文件名 SpKey.SP_NAME）
 */
public class SpUtil {

    private SharedPreferences sp;

    private SpUtil(Context context) {
        // The application context keeps the wrapper from holding on to an activity.
        sp = context.getApplicationContext().getSharedPreferences(SpKey.SP_NAME, Context.MODE_PRIVATE);
    }

    public static SpUtil getInstance(Context context) {
        return new SpUtil(context);
    }

    public void put(String key, String value) {
        // apply returns at once; a read right after sees the new value, but a process kill can
        // lose the disk write.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    /**
     * 保存可序列化对象（Base64 编码后存为字符串）
     */
    public static void putObject(Context context, String key, Object object) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // The object and everything it references must be Serializable; otherwise writeObject
            // throws, the trace is printed and nothing is stored.
            oos.writeObject(object);
            oos.close();
            // Base64.DEFAULT inserts line breaks, which decode with the same flag reverses.
            getInstance(context).put(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object getObject(Context context, String key) {
        String value = getInstance(context).getString(key, "");
        // A missing key reads as the default, so getObject returns null.
        if (value.length() == 0) {
            return null;
        }
        try {
            // Returns null when the text is not what putObject wrote or the stored class no longer
            // matches; callers cast the result to the saved type.
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
            Object object = ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
