/*
 * Wraps one private SharedPreferences file for the whole app and fetches it from BaseApp's context
 * on every call. Writes use apply, so they reach memory at once and disk in the background;
 * missing keys read as an empty string or false.
 */
package com.cjj.commonlibrary.model.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.cjj.commonlibrary.BaseApp;

/**
 * SharedPreferences 封装，所有数据存在同一个文件里
 */
public class SPManager {
    private static final String SP_NAME = "common_sp_data";

    protected SharedPreferences getSp() {
        return BaseApp.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return getSp().getString(key, "");
    }

    public void putBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getSp().getBoolean(key, false);
    }

    public void remove(String key) {
        getSp().edit().remove(key).apply();
    }
}
