package com.huawei.petalpayomni;

import com.google.gson.reflect.TypeToken;
import com.huawei.petalpayprepaysdk.entity.promotion.CashbackInfo;

import java.util.List;

/**
 * Keeps the full List<CashbackInfo> type for Gson, which erasure would otherwise lose.
 */
public final class CashbackInfoListToken extends TypeToken<List<CashbackInfo>> {
}
