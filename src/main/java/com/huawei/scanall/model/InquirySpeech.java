package com.huawei.scanall.model;

/**
 * The speech part of an ability reply; no field is read yet.
 */
public class InquirySpeech {
}
