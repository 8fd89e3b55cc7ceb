package com.huawei.protocol;

/**
 * 纯碰付业务查询碰付账号接口
 */
public interface OnlyPayChangeAccountInfoCallBack extends PayChangeAccoutInfoCallBack{
}
