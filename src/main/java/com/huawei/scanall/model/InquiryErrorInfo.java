package com.huawei.scanall.model;

/**
 * The error part of an ability reply; no field is read yet.
 */
public class InquiryErrorInfo {
}
