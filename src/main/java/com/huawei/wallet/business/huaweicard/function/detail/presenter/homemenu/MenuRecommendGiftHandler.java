/*
 * Shows a recommend-gift entry only when a home-recommend banner for this bank can be fetched with
 * an http or https forward URL and a return code of 0. filterInfo serializes the whole banner
 * response with Gson into the entry's extend field and fills in a default name when the entry has
 * none. launch parses that JSON back and copies the forward URL, icon URL, extend info and
 * description into a PromotionItem, which the page jump utility routes. launch therefore relies on
 * filterInfo having written extend on the same info object.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetId;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetInfo;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.banner.util.BannerCategory;
import com.huawei.wallet.business.huaweicard.function.detail.entity.PromotionItem;
import com.huawei.wallet.business.huaweicard.function.detail.response.BannerQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.model.LuckyDrawModel;

/**
 * Menu entry for the recommend-gift banner. filterInfo stores the banner as JSON in extend,
 * and launch reads it back from there.
 */
public class MenuRecommendGiftHandler extends AbsHomeMenuBaseHandler {
    public static final String LOG_TAG = "MenuRecommendGiftHandler";

    @Override // com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.AbsHomeMenuBaseHandler
    public String getFunctionSetId() {
        return TerminalFunctionSetId.RECOMMEND_GIFT.getValue();
    }

    @Override // com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.AbsHomeMenuBaseHandler
    public void launch(@NonNull FragmentActivity fragmentActivity, TerminalFunctionSetInfo terminalFunctionSetInfo) {
        // terminalFunctionSetInfo must not be null. The banner comes from the extend JSON written
        // by filterInfo.
        BannerQueryResponse bannerQueryResponse = parseJson(terminalFunctionSetInfo.getExtend(), BannerQueryResponse.class);
        // When parsing yields null, the click logs an error and opens nothing.
        if (bannerQueryResponse == null) {
            LogHuaweiCard.error(LOG_TAG, "no banner response or response is null...", false);
            return;
        }
        PromotionItem promotionItem = new PromotionItem();
        promotionItem.setForwordUrl(bannerQueryResponse.getForwardUrl());
        promotionItem.setIconUrl(bannerQueryResponse.getIconUrl());
        promotionItem.setReserved(bannerQueryResponse.getExtendInfo());
        // Literal two-character backslash-n sequences in the description become real line breaks,
        // so a description "Win\nNow" written with a backslash shows on two lines. A null or empty
        // description becomes "".
        promotionItem.setBrief(TextUtils.isEmpty(bannerQueryResponse.getDesc()) ? "" : bannerQueryResponse.getDesc().replace("\\n", "\n"));
        HuaweiCardPageJumpUtil.getInstance().jumpByPromotion(fragmentActivity, promotionItem, this.bankId);
    }

    public MenuRecommendGiftHandler(@NonNull Activity activity, @NonNull String cardId, String cardFlag) {
        super(activity, cardId, cardFlag);
    }

    @Override // com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.AbsHomeMenuBaseHandler
    public TerminalFunctionSetInfo filterInfo(TerminalFunctionSetInfo terminalFunctionSetInfo) {
        Context context = this.activityRef.get();
        // With no activity available, the entry is returned as given, without querying a banner or
        // writing extend.
        if (context == null) {
            return terminalFunctionSetInfo;
        }
        // Queries the banner of the HOME_RECOMMEND category scoped to this bank id, and the result
        // is used directly from the call's return value.
        BannerQueryResponse queryBanner = LuckyDrawModel.getInstance().queryBanner(context, BannerCategory.HOME_RECOMMEND.getValue(), this.bankId);
        // The URL check runs before the return-code check. A null URL or a URL that is not http or
        // https rejects the response even when its code is 0.
        if (queryBanner == null || !URLUtil.isNetworkUrl(queryBanner.getForwardUrl())) {
            LogHuaweiCard.error(LOG_TAG, "query lucky draw failed cause of null response... or forwardUrl is null", false);
            return null;
        } else if (queryBanner.getReturnCode() != 0) {
            LogHuaweiCard.error(LOG_TAG, "query lucky draw failed... | code = " + queryBanner.getReturnCode(), false);
            return null;
        } else {
            LogHuaweiCard.info(LOG_TAG, "query lucky draw success... | bankId = " + this.bankId + ", cardFlag = " + this.cardFlag, false);
            // A name supplied with the entry is kept; only a null or empty name is replaced by the
            // string resource.
            if (TextUtils.isEmpty(terminalFunctionSetInfo.getFunctionName())) {
                terminalFunctionSetInfo.setFunctionName(context.getString(R.string.huaweicard_banner_home_text));
            }
            // The entire response is serialized, so every field that launch reads travels with the
            // entry.
            terminalFunctionSetInfo.setExtend(new Gson().toJson(queryBanner));
            return terminalFunctionSetInfo;
        }
    }
}
