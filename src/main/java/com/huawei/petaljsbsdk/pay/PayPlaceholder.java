package com.huawei.petaljsbsdk.pay;

public class PayPlaceholder {
}
