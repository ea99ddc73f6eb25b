/*
 * Stores one LoginInfoBean through a process-wide singleton. putLoginInfo turns the bean into a
 * string with the inherited serialize and stores it under the "login_info" key. getLoginInfo reads
 * that same key back through deSerialization. Both methods print and swallow their checked
 * exceptions.
 */
package com.evlatro.pet.model.dp;

import com.evlatro.pet.model.entity.LoginInfoBean;
import com.cjj.commonlibrary.model.db.DataImpl;

import java.io.IOException;

public class LoginInfoManager extends DataImpl<LoginInfoBean> {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile LoginInfoManager instance;


    public static LoginInfoManager getInstance() {
        if (instance == null) {
            synchronized (LoginInfoManager.class) {
                if (instance == null) {
                    instance = new LoginInfoManager();
                }
            }
        }
        return instance;
    }


    public void putLoginInfo(LoginInfoBean loginInfoBean) {
        try {
            putString("login_info", serialize(loginInfoBean));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public LoginInfoBean getLoginInfo() {
        try {
            return deSerialization(getString("login_info"));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only after an exception is caught, so a read failure and a missing bean both
        // give the caller null.
        return null;
    }

}
