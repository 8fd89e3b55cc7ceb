/*
 * Builds a reward-description URL by appending query parameters to a base URL: bank id, package
 * value, card type, order, version, then any extra key/value pairs. The chained setters fill the
 * fields before build is called. build logs a warning and returns null when neither UrlUtil.g nor
 * UrlUtil.f accepts baseUrl.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.utils;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.secure.android.common.util.UrlUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.common.EquityAddSummary;
import com.huawei.wallet.commonbase.collections.ListUtils;

import java.util.List;

public class RewardDesUrlBuilder {
    public static final String TAG = "RewardDesUrlHelper";
    public static final String BANK_ID_KEY = "bankid";
    public static final String PACKAGE_VALUE_KEY = "packagevalue";
    public static final String CARD_TYPE_KEY = "cardType";
    public static final String ORDER_KEY = "order";
    public static final String VERSION_KEY = "version";

    public final String baseUrl;
    /**
     * packageValue "0" and order 0 are defaults; both are always appended even when their setters
     * are never called.
     */
    public String packageValue = "0";
    public String bankId;
    public String cardType;
    public int order = 0;
    public String version;

    public RewardDesUrlBuilder(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public RewardDesUrlBuilder setBankId(String bankId) {
        this.bankId = bankId;
        return this;
    }

    public RewardDesUrlBuilder setCardType(String cardType) {
        this.cardType = cardType;
        return this;
    }

    public RewardDesUrlBuilder setPackageValue(String packageValue) {
        this.packageValue = packageValue;
        return this;
    }

    public RewardDesUrlBuilder setOrder(int order) {
        this.order = order;
        return this;
    }

    public RewardDesUrlBuilder setVersion(String version) {
        this.version = version;
        return this;
    }

    @Nullable
    public String build(@Nullable List<EquityAddSummary.Extra> extras) {
        if (UrlUtil.g(baseUrl) || UrlUtil.f(baseUrl)) {
            final Uri.Builder builder = Uri.parse(baseUrl).buildUpon();

            // bankid is the only parameter skipped when empty; the other four are appended
            // whatever their value.
            if (!TextUtils.isEmpty(bankId)) {
                builder.appendQueryParameter(BANK_ID_KEY, bankId);
            }
            builder.appendQueryParameter(PACKAGE_VALUE_KEY, packageValue);
            builder.appendQueryParameter(CARD_TYPE_KEY, cardType);
            builder.appendQueryParameter(ORDER_KEY, String.valueOf(order));
            builder.appendQueryParameter(VERSION_KEY, version);
            // Extras are appended after the fixed parameters, in list order. A key that repeats is
            // added again as a further parameter and does not replace the earlier one.
            if (!ListUtils.isEmpty(extras)) {
                for (EquityAddSummary.Extra extra : extras) {
                    builder.appendQueryParameter(extra.getKey(), extra.getValue());
                }
            }

            // For example, a base whose query is a=1, with bankId "01", cardType "C" and version
            // "2", gives the query a=1&bankid=01&packagevalue=0&cardType=C&order=0&version=2.
            return builder.toString();
        }

        LogHuaweiCard.warn(TAG, "the url is invalid", false);

        return null;
    }
}
