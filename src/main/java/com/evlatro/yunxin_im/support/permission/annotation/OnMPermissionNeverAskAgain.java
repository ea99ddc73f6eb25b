package com.evlatro.yunxin_im.support.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Indicates the method should be executed when one or more permissions have been denied by the
 * user.
 * The permissions radio button has been checked.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnMPermissionNeverAskAgain {
    /**
     * Must be given on every use, since it has no default; readable reflectively at runtime.
     */
    int value();
}
