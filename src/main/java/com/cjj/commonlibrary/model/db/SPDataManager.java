/*
 * Stores a few app-wide settings, each under its own key in the key-value storage inherited from
 * SPManager: the login token, whether the protocol was agreed to, whether this is the first
 * launch, and whether the guide was shown. Each getter and setter pair reads and writes the same
 * key, and callers share the instance from getInstance.
 */
package com.cjj.commonlibrary.model.db;

/**
 * 该类使用总结：
 * 1、存储数据的key，最好定义为常量，并且以静态变量进行声明
 * 2、扩展和数据有关的方法，每个方法对应的数据操作尽量不超过一个
 * 3、集合类数据的存储读取，一定要谨慎，尽量不使用
 */
public class SPDataManager extends SPManager {
    /**
     * These strings are the stored keys, so changing one leaves values saved under the old string
     * unread by these methods.
     */
    private static String TOKEN_KEY = "token";
    private static String AGREE_PROTOCOL = "agree_protocol";
    //第一次打开app
    private static String IS_FIRST = "is_first";
    //是否已经展示引导页
    private static String IS_GUIDE = "is_guide";

    private static volatile SPDataManager instance;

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

    public void setAgreeProtocol(boolean agreeProtocol) {
        putBoolean(AGREE_PROTOCOL, agreeProtocol);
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

    public void setGuide(boolean guide) {
        putBoolean(IS_GUIDE, guide);
    }

}
