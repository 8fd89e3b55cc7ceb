package com.huawei.petalpayomni;

import com.google.gson.reflect.TypeToken;
import com.huawei.petalpayprepaysdk.entity.promotion.CouponPayInfo;

import java.util.List;

/**
 * Keeps the full List<CouponPayInfo> type for Gson, which erasure would otherwise lose.
 */
public final class CouponPayInfoListToken extends TypeToken<List<CouponPayInfo>> {
}
