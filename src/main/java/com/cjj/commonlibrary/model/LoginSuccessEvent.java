/*
 * Field-less event whose type alone signals that a login succeeded.
 */
package com.cjj.commonlibrary.model;

/**
 * 登录成功后发出的事件
 */
public class LoginSuccessEvent {

    public LoginSuccessEvent() {
    }

}
