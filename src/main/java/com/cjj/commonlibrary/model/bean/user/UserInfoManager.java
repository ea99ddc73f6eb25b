/*
 * Keeps the single logged-in user profile under one key, turning the bean into a string on write
 * and back into a bean on read through DataImpl. One lazily created instance is shared; the
 * volatile field and the second null check inside the lock stop two threads from each creating
 * one.
 */
package com.cjj.commonlibrary.model.bean.user;

import com.cjj.commonlibrary.model.db.DataImpl;

import java.io.IOException;

/**
 * 登录用户信息存储
 */
public class UserInfoManager extends DataImpl<UserInfoBean> {
    private static final String USER_INFO = "user_info";
    private static volatile UserInfoManager instance;

    public static UserInfoManager getInstance() {
        if (instance == null) {
            synchronized (UserInfoManager.class) {
                if (instance == null) {
                    instance = new UserInfoManager();
                }
            }
        }
        return instance;
    }

    public void putUserInfo(UserInfoBean userInfoBean) {
        try {
            putString(USER_INFO, serialize(userInfoBean));
        } catch (IOException e) {
            // A failed write is only printed, so the previously stored profile stays in place.
            e.printStackTrace();
        }
    }

    /**
     * 未登录或读取失败时返回 null
     */
    public UserInfoBean getUserInfo() {
        try {
            return deSerialization(getString(USER_INFO));
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void clear() {
        remove(USER_INFO);
    }
}
