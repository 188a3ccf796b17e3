/*
 * Reads and writes typed values in SharedPreferences, with shortcuts for the phone, the login
 * token and the user info that use the application instance as context. Token and user info are
 * stored as JSON strings and parsed back with Gson into LoginRes and UserInfo on each read.
 */
package com.obnovik.commen.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.obnovik.commen.BaseApplication;
import com.obnovik.commen.model.bean.LoginRes;
import com.obnovik.commen.model.bean.UserInfo;

/**
 * Every value lives in the one preferences file "localInfo", opened with MODE_PRIVATE, so
 * keys from all callers share one namespace.
 */
public class SpUtils  {


    public static final String USER_PHONE = "USER_PHONE";
    public static final String USER_TOKEN = "USER_TOKEN";
    public static final String USER_INFO = "USER_INFO";
    public static final String EARN_WARN = "EARN_WARN";


    public static void saveString(Context context, String key, String value){
        SharedPreferences sp = context.getSharedPreferences("localInfo", Context.MODE_PRIVATE);
        // commit() writes to disk synchronously on the calling thread and returns a success flag
        // that is ignored here; once it returns, later reads see the new value.
        sp.edit().putString(key, value).commit();
    }
    /**
     * defaultValue is returned only when the key is absent; a value of another type stored under
     * the key makes getString throw ClassCastException.
     */
    public static String getString(Context context, String key, String defaultValue){
        SharedPreferences sp = context.getSharedPreferences("localInfo", Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    public static void saveLong(Context context, String key, long value){
        SharedPreferences sp = context.getSharedPreferences("localInfo", Context.MODE_PRIVATE);
        sp.edit().putLong(key, value).commit();
    }
    public static long getLong(Context context, String key, long defaultValue){
        SharedPreferences sp = context.getSharedPreferences("localInfo", Context.MODE_PRIVATE);
        return sp.getLong(key, defaultValue);
    }

    public static void saveBoolean(Context context, String key, boolean value){
        SharedPreferences sp = context.getSharedPreferences("localInfo", Context.MODE_PRIVATE);
        sp.edit().putBoolean(key, value).commit();
    }
    public static boolean getBoolean(Context context, String key, boolean defaultValue){
        SharedPreferences sp = context.getSharedPreferences("localInfo", Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }

    public static void saveInt(Context context, String key, int value){
        SharedPreferences sp = context.getSharedPreferences("localInfo", Context.MODE_PRIVATE);
        sp.edit().putInt(key, value).commit();
    }
    public static int getInt(Context context, String key, int defaultValue){
        SharedPreferences sp = context.getSharedPreferences("localInfo", Context.MODE_PRIVATE);
        return sp.getInt(key, defaultValue);
    }


    /**
     * Stores the string exactly as given; getToken later expects it to be JSON matching LoginRes.
     */
    public static void saveToken(String token){
         saveString(BaseApplication.mInstance,USER_TOKEN,token);
    }

    public static void savePhone(String phone){
        saveString(BaseApplication.mInstance,USER_PHONE,phone);
    }

    public static String getPhone(){
        return getString(BaseApplication.mInstance,USER_PHONE,"");
    }


    /**
     * The stored text goes to Gson without any check, so text that is not valid JSON makes
     * fromJson throw JsonSyntaxException.
     */
    public static LoginRes getToken(){
        return getBean(getString(BaseApplication.mInstance,USER_TOKEN,""),LoginRes.class);
    }

    public static void saveUser(String userInfo){
        saveString(BaseApplication.mInstance,USER_INFO,userInfo);
    }

    public static UserInfo getUser(){
        // Same read-then-parse path as getToken, mapped into UserInfo.
        return getBean(getString(BaseApplication.mInstance,USER_INFO,""),UserInfo.class);
    }



    //解析json数据
    public static <T> T getBean(String json, Class<T> cls) {
        // Creates a new Gson on each call and maps JSON keys onto the fields of cls by name.
        return new Gson().fromJson(json, cls);
    }
}
