package com.cjj.commonlibrary.view;

import java.util.List;

/**
 * Callback for a permission request result; onDenied receives the list of refused permissions.
 */
public interface PermissionListener {

    /**
     * 申请通过
     */
    void onGranted();

    /**
     * 申请拒绝
     * @param deniedPermission 被拒绝的权限List
     */
    void onDenied(List<String> deniedPermission);
}
