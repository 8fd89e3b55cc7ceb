package com.huawei.wallet.business.huaweicard.base.event;

/**
 * 实体卡开卡成功
 */
public class EntityCardApplySuccessEvent {
}
