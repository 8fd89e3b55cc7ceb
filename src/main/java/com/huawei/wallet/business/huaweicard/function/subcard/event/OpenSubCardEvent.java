package com.huawei.wallet.business.huaweicard.function.subcard.event;

/**
 * 副卡申办界面进入成功事件
 */
public class OpenSubCardEvent {
}
