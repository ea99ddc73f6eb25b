package com.evlatro.yunxin_im.support.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Indicates the method should be executed when one or more permissions have been denied by the
 * user.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnMPermissionDenied {
    /**
     * Kept at runtime so the value can be read reflectively from the annotated method.
     */
    int value();
}
