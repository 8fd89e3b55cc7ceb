package com.huawei.petalpayomni;

import com.google.gson.reflect.TypeToken;
import com.huawei.petalpayprepaysdk.entity.promotion.CouponBackInfo;

import java.util.List;

/**
 * Keeps the full List<CouponBackInfo> type for Gson, which erasure would otherwise lose.
 */
public final class CouponBackInfoListToken extends TypeToken<List<CouponBackInfo>> {
}
