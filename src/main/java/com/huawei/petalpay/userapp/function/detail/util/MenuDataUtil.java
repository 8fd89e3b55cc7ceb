package com.huawei.petalpay.userapp.function.detail.util;

/**
 * 菜单数据准备
 */
public abstract class MenuDataUtil {

}
