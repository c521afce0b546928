/*
 * Persists the signed-in UserBean through Java serialization, in two independent stores. One is a
 * private SharedPreferences file named "base64", where the bytes are Base64-encoded under the key
 * "user". The other is an ACache entry under "userBean", used by the methods ending in 1. A bean
 * saved with one pair of methods is read back only by its matching getter.
 */
package com.elronor.lawyerApp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.elronor.lawyerApp.bean.UserBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class UserInfoUtil {
    /**
     * Uses ObjectOutputStream, so UserBean and all its fields must be Serializable; otherwise an
     * IOException is printed and nothing is saved. commit writes synchronously before returning.
     */
    public static void saveUserBean( Context context,UserBean userBean) {
        SharedPreferences sp = context.getSharedPreferences("base64",Context.MODE_PRIVATE);
        ObjectOutputStream oos;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(userBean);
            String userBase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("user", userBase64);
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Never returns null: when nothing is stored, or the stored text can't be decoded or
     * deserialized, the catch falls through to a fresh empty UserBean.
     */
    public static UserBean getUserBean(Context context) {
        try {
            SharedPreferences sp = context.getSharedPreferences("base64",Context.MODE_PRIVATE);
            String userBase64 = sp.getString("user","");
            byte[] base64Bytes = Base64.decode(userBase64, Base64.DEFAULT);
            ByteArrayInputStream mByteArrayInputStream = new ByteArrayInputStream(
                    base64Bytes);
            ObjectInputStream mObjectInputStream = new ObjectInputStream(
                    mByteArrayInputStream);
            return (UserBean) mObjectInputStream.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new UserBean();
    }
    /**
     * Clears every key in the "base64" preferences file, not only "user".
     */
    public static void clearUserBean(Context context) {
        try {
            SharedPreferences sp = context.getSharedPreferences("base64",Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsPrivateEditor = sp.edit();
            prefsPrivateEditor.clear();
            prefsPrivateEditor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveUserBean1( Context context,UserBean userBean) {

        ACache aCache = ACache.get(context);
        aCache.put("userBean",userBean);
    }
    public static UserBean getUserBean1(Context context) {
        ACache aCache = ACache.get(context);
        return (UserBean) aCache.getAsObject("userBean");
    }
    public void clearUserBean1(Context context) {
        ACache aCache = ACache.get(context);
        aCache.remove("userBean");
    }


}
