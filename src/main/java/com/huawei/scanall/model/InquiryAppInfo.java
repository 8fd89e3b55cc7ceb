/*
 * Empty type with no fields or methods, used as the relateApp value.
 */
package com.huawei.scanall.model;

public class InquiryAppInfo {
}
