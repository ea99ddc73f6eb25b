/*
 * Keeps the chat token as one serialized entry under the key im_token_info, using the string
 * storage and serialization helpers inherited from DataImpl. Callers use the lazily created shared
 * instance, write with putIMTokenInfo, read with getIMTokenInfo and drop the entry with clear.
 */
package com.cjj.commonlibrary.model.db;

import com.cjj.commonlibrary.model.bean.im.IMTokenBean;

import java.io.IOException;

/**
 * 聊天用户信息存储
 */
public class IMTokenManager extends DataImpl<IMTokenBean> {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built object to other
     * threads.
     */
    private static volatile IMTokenManager instance;

    public static IMTokenManager getInstance() {
        if (instance == null) {
            synchronized (IMTokenManager.class) {
                if (instance == null) {
                    instance = new IMTokenManager();
                }
            }
        }
        return instance;
    }

    /**
     * 存储用户信息
     *
     * @param imTokenBean
     */
    public void putIMTokenInfo(IMTokenBean imTokenBean) {
        try {
            putString("im_token_info", serialize(imTokenBean));
        } catch (IOException e) {
            // The IOException is only printed, so the caller is not told that nothing was written.
            e.printStackTrace();
        }
    }

    /**
     * 读取用户信息
     *
     * @return
     */
    public IMTokenBean getIMTokenInfo() {
        try {
            return deSerialization(getString("im_token_info"));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Reached when reading or deserializing fails, so callers must expect null.
        return null;
    }

    public void clear() {
        remove("im_token_info");
    }
}
