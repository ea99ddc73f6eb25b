/*
 * Wraps inherited key-value calls in named accessors for a token string and three booleans, each
 * under its own fixed key; a process-wide singleton serves every caller.
 */
package com.evlatro.pet.model.dp;

import com.cjj.commonlibrary.model.db.SPManager;

public class SPDataManager extends SPManager {

    private static volatile SPDataManager instance;
    /**
     * Each getter reads the same key its setter writes, so changing a key string here orphans
     * values already stored under the old one.
     */
    private static String TOKEN_KEY = "token";

    private static String IS_FIRST = "is_first";
    private static String IS_GUIDE = "is_guide";
    private static String AGREE_PROTOCOL = "agree_protocol";


    public static SPDataManager getInstance() {
        if (instance == null) {
            synchronized (SPDataManager.class) {
                if (instance == null) {
                    instance = new SPDataManager();
                }
            }
        }
        return instance;
    }

    public void putToken(String token) {
        putString(TOKEN_KEY, token);
    }

    public String getToken() {
        return getString(TOKEN_KEY);
    }


    public void setAgreeProtocol(boolean agree) {
        putBoolean(AGREE_PROTOCOL, agree);
    }

    public boolean isAgreeProtocol() {
        return getBoolean(AGREE_PROTOCOL);
    }


    public boolean isFirst() {
        return getBoolean(IS_FIRST);
    }


    public void setFirst(boolean first) {
        putBoolean(IS_FIRST, first);
    }

    public boolean isGuide() {
        return getBoolean(IS_GUIDE);
    }


    /**
     * The parameter is named first, but the value goes to the IS_GUIDE key, not IS_FIRST.
     */
    public void setGuide(boolean first) {
        putBoolean(IS_GUIDE, first);
    }

}
