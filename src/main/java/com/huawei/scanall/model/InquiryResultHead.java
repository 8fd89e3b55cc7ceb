package com.huawei.scanall.model;

/**
 * The head of a result command; no field is read yet.
 */
public class InquiryResultHead {
}
