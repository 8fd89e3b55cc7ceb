/*
 * Starts the fund screens: the plain and promotion web views, with their arguments in a Bundle, a
 * dialog activity, and routing to an organization through a chain of jump handlers. Each web view
 * launch first queues the third-party toast, then starts the activity, then sends a BI report.
 * createIntent is the shared builder of explicit intents carrying extras.
 */
package com.huawei.wallet.business.fund.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.wallet.business.fund.base.http.response.FundSupportOrganResponse;
import com.huawei.wallet.business.fund.bi.BusinessBiUtil;
import com.huawei.wallet.business.fund.entity.PromotionInfo;
import com.huawei.wallet.business.fund.handler.DefaultJumpHandler;
import com.huawei.wallet.business.fund.handler.JumpHandlerChain;
import com.huawei.wallet.business.fund.handler.RecommendOrganJumpHandler;
import com.huawei.wallet.business.fund.handler.SingleOrganJumpHandler;
import com.huawei.wallet.business.fund.handler.UserChosenOrganJumpHandler;
import com.huawei.wallet.business.fund.ui.FundDialogActivity;
import com.huawei.wallet.business.fund.ui.FundPromotionWebViewActivity;
import com.huawei.wallet.business.fund.ui.FundWebViewActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * Activity之间的跳转工具
 */
public class FundJumpUtil {

    public static final String TAG = "FundJumpUtil";

    /**
     * 打开H5页面
     *
     * @param from    Activity
     * @param organId String
     */
    public static void openWebView(Activity from, String organId) {
        // The toast is only posted to the UI thread here, so it appears after the current UI work.
        // The activity start does not wait for it.
        FundActivityUtil.showThirdPartyTipsDelayed(from.getApplicationContext());
        Bundle bundle = new Bundle();
        // FundOrganSpUtil.getCurrentOrganId reads this same "organId" extra and falls back to the
        // cached id when the extra is missing or empty.
        bundle.putString("organId", organId);
        Class<FundWebViewActivity> clz = FundWebViewActivity.class;
        SafeStartActivityUtil.startActivity(from, createIntent(from, bundle, clz));
        BusinessBiUtil.reportOpenFundFrom(from.getApplicationContext(), TAG, null, organId);
    }

    /**
     * 打开促活链接H5页面
     */
    public static void openPromotionWebView(Activity from,
                                            PromotionInfo promotionInfo) {
        FundActivityUtil.showThirdPartyTipsDelayed(from.getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putString("organId", promotionInfo.getTitle());
        bundle.putString("activityId", promotionInfo.getDescription());
        bundle.putString("productId", promotionInfo.getUrl());
        bundle.putString("pageId", promotionInfo.getIcon());
        Class<FundPromotionWebViewActivity> clz = FundPromotionWebViewActivity.class;
        SafeStartActivityUtil.startActivity(from, createIntent(from, bundle, clz));
        // The whole PromotionInfo goes to the BI report, not just the bundle fields derived from
        // it.
        BusinessBiUtil.reportPromotionPage(from.getApplicationContext(), TAG, promotionInfo);
    }

    /**
     * A new chain is built on every call, so no handler state carries over between jumps. Handlers
     * are registered in this order: single organ, user chosen, recommended, and DefaultJumpHandler
     * last.
     */
    public static void jumpToOrgan(Activity from, FundSupportOrganResponse response) {
        JumpHandlerChain jumpHandlerChain = new JumpHandlerChain();
        jumpHandlerChain.addHandler(new SingleOrganJumpHandler());
        jumpHandlerChain.addHandler(new UserChosenOrganJumpHandler());
        jumpHandlerChain.addHandler(new RecommendOrganJumpHandler());
        jumpHandlerChain.addHandler(new DefaultJumpHandler());
        jumpHandlerChain.dispatch(from, response);
    }

    public static void openDialogActivity(Activity from) {
        // No extras are attached, so FundDialogActivity gets an empty intent apart from its target
        // class.
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(from, FundDialogActivity.class);
        SafeStartActivityUtil.startActivity(from, intent);
    }

    /**
     * Returns a fresh explicit intent on every call, with the bundle's extras copied in before the
     * target class is set.
     */
    @NonNull
    public static SafeIntent createIntent(Activity from, Bundle bundle,
                                          Class<?> to) {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtras(bundle);
        intent.setClass(from, to);
        return intent;
    }
}
