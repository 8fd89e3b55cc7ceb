package com.huawei.petalpayomni;

import com.google.gson.reflect.TypeToken;
import com.huawei.petalpayprepaysdk.entity.promotion.DiscountInfo;

import java.util.List;

/**
 * Keeps the full List<DiscountInfo> type for Gson, which erasure would otherwise lose.
 */
public final class DiscountInfoListToken extends TypeToken<List<DiscountInfo>> {
}
