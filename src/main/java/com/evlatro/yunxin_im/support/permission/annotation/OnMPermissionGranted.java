package com.evlatro.yunxin_im.support.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Indicates the method should be executed when all permissions have been granted by the user.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnMPermissionGranted {
    /**
     * Required, with no default; RUNTIME retention keeps it readable through reflection.
     */
    int value();
}
