/*
 * Stand-in for the app store update SDK's base of server answers.
 */
package com.huawei.updatesdk.base.bean;

public class ResponseBean {
}
