package com.huawei.wallet.jssdk.utils;

import com.huawei.wallet.jssdk.annotation.JSMethod;
import com.huawei.wallet.jssdk.core.message.CallObject;

/**
 * 方法工具类
 */
public class MethodUtils {

    /**
     * 获取方法所需要的权限
     * @param callObject 调用对象
     * @return 方法的权限
     */
    public static String getMethodPermission(CallObject callObject){
        // Requires the method to carry a JSMethod annotation; without it getAnnotation returns
        // null and this throws NullPointerException.
        return callObject.getMethod().getAnnotation(JSMethod.class).permission();
    }

    /**
     * 判断方法是否开放
     * @param callObject 调用对象
     * @return true：方法已经开放，false：方法没有开放
     */
    public static boolean methodIsOpen(CallObject callObject){
        return callObject.getMethod().getAnnotation(JSMethod.class).isOpen();
    }

    /**
     * 判断方法是否需要授权
     * @param callObject 调用对象
     * @return true：方法需要授权，false：方法不需要授权
     */
    public static boolean methodNeedAuth(CallObject callObject){
        // Authorization is needed whenever the declared permission is non-empty; whitespace alone
        // still counts as a permission.
        boolean result = !"".equals(getMethodPermission(callObject));
        return result;
    }
}
