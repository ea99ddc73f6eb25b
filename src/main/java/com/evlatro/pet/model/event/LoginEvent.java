/*
 * Carries a login type, WECHAT_LOGIN or QQ_LOGIN, and a code string in public fields that the
 * constructor sets together.
 */
package com.evlatro.pet.model.event;

import java.io.Serializable;

public class LoginEvent implements Serializable {

    public static int WECHAT_LOGIN = 0;
    public static int QQ_LOGIN = 1;
    public int loginType;
    public String wechatCode;


    public LoginEvent(int loginType, String wechatCode) {
        this.loginType = loginType;
        this.wechatCode = wechatCode;
    }
}
