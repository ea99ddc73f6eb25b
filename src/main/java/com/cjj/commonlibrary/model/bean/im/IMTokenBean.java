/*
 * Serializable pair of the accid and token strings returned by IMApi.getIMToken and handed to the
 * IM view.
 */
package com.cjj.commonlibrary.model.bean.im;

import java.io.Serializable;

public class IMTokenBean implements Serializable {

    private String accid;
    private String token;

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
