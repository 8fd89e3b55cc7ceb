/*
 * Empty marker interface for the card type.
 */
package com.huawei.wallet.business.curve.api;

public interface ICurveCard
{
}
