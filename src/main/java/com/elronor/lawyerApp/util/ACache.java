/*
 * File cache for serializable objects. get creates the ACache folder, file maps a key to a file
 * named by the key's hashCode, put writes one object with Java serialization, and getAsObject
 * reads it back. Errors are printed, not thrown, so a failed put is silent and a later read
 * returns null.
 */
package com.elronor.lawyerApp.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 文件缓存：每个键一个文件，存放序列化后的对象，位于应用缓存目录的ACache下
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context ctx) {
        File dir = new File(ctx.getCacheDir(), "ACache");
        dir.mkdirs();
        return new ACache(dir);
    }

    private File file(String key) {
        // The name is the key's hashCode in decimal, so it can start with a minus sign. A null key
        // throws NullPointerException.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    /**
     * Each put overwrites the whole file for that key.
     */
    public void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 没有缓存或读取失败时返回null
     */
    public Object getAsObject(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean remove(String key) {
        // Returns false when no file existed for the key.
        return file(key).delete();
    }
}
