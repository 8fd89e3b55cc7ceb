/*
 * Entrance interface that adds no members to CurveCardManagerApi.
 */
package com.huawei.wallet.business.curve.api;

import com.huawei.wallet.base.bundle.curve.CurveCardManagerApi;

public interface ICurveCardEntrance extends CurveCardManagerApi
{
}
