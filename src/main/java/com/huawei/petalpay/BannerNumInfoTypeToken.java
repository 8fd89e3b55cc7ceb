/*
 * Gives Gson a concrete type token for deserializing BannerNumInfo objects.
 */
package com.huawei.petalpay;

import com.google.gson.reflect.TypeToken;
import com.huawei.petalpay.checkout.pay.banner.entity.BannerNumInfo;

public final class BannerNumInfoTypeToken extends TypeToken<BannerNumInfo> {
}
