// Stand-in for com.alipay.android.phone.inside.log.api.behavior.BehaviorType (the Alipay Inside
// SDK, a payment service that is not rebuilt): the kinds of behaviour records.
package com.alipay.android.phone.inside.log.api.behavior;

public enum BehaviorType {
    EVENT
}
