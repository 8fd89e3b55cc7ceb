package com.huawei.scanall.model;

/**
 * An item's main picture, in a large and a small size.
 */
public class MainImage extends InquiryImageInfo {
}
