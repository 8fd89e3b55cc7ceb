package com.huawei.petalpay.userapp.function.billdetails.bean;

/**
 * 账单金额信息
 *
 */
public class BillMoneyInfo {}
