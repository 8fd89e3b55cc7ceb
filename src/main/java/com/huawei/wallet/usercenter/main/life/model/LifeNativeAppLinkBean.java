package com.huawei.wallet.usercenter.main.life.model;

public class LifeNativeAppLinkBean {
}
