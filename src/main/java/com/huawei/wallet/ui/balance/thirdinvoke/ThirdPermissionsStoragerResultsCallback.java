/*
 * Handles a permission result for the membership card add flow. A denial sends empty message 14 to
 * the ThirdInvokeActivity handler. A grant reads pass type, jump type and redirect URL from the
 * MainSubTitleBean given at construction and passes them to handleMembershipJump. That method
 * reports the jump source and opens one of two add pages through MembershipJumpUtils. The handler
 * is held weakly, while the activity and bean are held strongly for the jump calls.
 */
package com.huawei.wallet.ui.balance.thirdinvoke;

import android.text.TextUtils;

import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.logic.bi.MembershipHiAnalyticsUtil;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;
import com.huawei.wallet.ui.balance.ThirdInvokeActivity;
import com.huawei.wallet.ui.balance.ThirdInvokeActivity.ThirdInvokeActivityHandler;

import java.lang.ref.WeakReference;

public class ThirdPermissionsStoragerResultsCallback implements PermissionsManager.PermissionsResultsCallback {
    public static final String TAG = "ThirdPermissionsStoragerResultsCallback";

    /**
     * Weak so that a pending permission result does not keep the handler alive; each use checks
     * for null.
     */
    public WeakReference<ThirdInvokeActivityHandler> handlerRef;

    public ThirdInvokeActivity activity;

    public MainSubTitleBean subTitleBean;

    public ThirdPermissionsStoragerResultsCallback(ThirdInvokeActivityHandler
                                                           handle, ThirdInvokeActivity activity, MainSubTitleBean
                                                           subTitleBean) {
        this.handlerRef = new WeakReference<>(handle);
        this.activity = activity;
        this.subTitleBean = subTitleBean;
    }

    /**
     * Needs a non-null subTitleBean on the walmart path and for both jump calls. A walmart pass
     * opens its add page only when walmart is not shielded, else sends message 14 if a handler
     * exists. Any other pass type, null included, opens the membership add page.
     */
    public final void handleMembershipJump(ThirdInvokeActivityHandler handlers, String passType, String jumpSource) {
        // The analytics report is skipped for a null or empty jump source, but the jump itself
        // still goes ahead.
        if (!TextUtils.isEmpty(jumpSource)) {
            MembershipHiAnalyticsUtil.reportMembershipJumpResource(passType, jumpSource);
        }
        if ("hwpass.huawei.smkt.pass.walmart".equals(passType)) {
            if (MembershipJumpUtils.isSupportWalMart()) {
                LogC.info("ThirdPermissionsStoragerResultsCallback", "onRequestPermissionsResult jumpToWalMartWebViewActivity", false);
                String url = this.subTitleBean.getRedirectUrl();
                if (!TextUtils.isEmpty(url) && !url.startsWith("https")) {
                    LogC.error("ThirdPermissionsStoragerResultsCallback", "url protocol is not https", false);
                    return;
                }
                MembershipJumpUtils.jumpToAddWalMatPassWebView(this.activity, this.subTitleBean);
            } else if (handlers != null) {
                LogC.info("ThirdPermissionsStoragerResultsCallback", "onRequestPermissionsResult refuse NonPay support to jump walmart", false);
                handlers.sendEmptyMessage(14);
            }
        } else {
            LogC.info("ThirdPermissionsStoragerResultsCallback", "onRequestPermissionsResult jumpToMembershipCardsAddWebView", false);
            MembershipJumpUtils.jumpToMembershipCardsAddWebView(this.activity, this.subTitleBean);
        }
    }

    @Override
    public void onRequestPermissionsResult(int[] grantResults) {
        // The handler is fetched once and reused for both the denial message and
        // handleMembershipJump, which may receive null.
        ThirdInvokeActivityHandler handler = this.handlerRef.get();
        // Only the first grant result is read, where 0 is the platform's granted value. A null or
        // empty array is treated as denial.
        if (grantResults == null || grantResults.length <= 0 || grantResults[0] != 0) {
            if (handler != null) {
                LogC.info("ThirdPermissionsStoragerResultsCallback", "onRequestPermissionsResult user rejected", false);
                handler.sendEmptyMessage(14);
            }
            LogC.info("ThirdPermissionsStoragerResultsCallback", "onRequestPermissionsResult refuse permission", false);
            return;
        }
        LogC.info("ThirdPermissionsStoragerResultsCallback", "onRequestPermissionsResult accept permission", false);
        // A null bean ends the flow after a grant with only a log, because handleMembershipJump
        // dereferences the bean on both jump paths.
        if (this.subTitleBean == null) {
            LogC.error("ThirdPermissionsStoragerResultsCallback", "onRequestPermissionsResult mainSubTitleBean == null", false);
            return;
        }
        String url = this.subTitleBean.getRedirectUrl();
        String passType = this.subTitleBean.getPassTypeIdentifier();
        LogC.info("ThirdPermissionsStoragerResultsCallback", "onRequestPermissionsResult membership_passType   : " + passType, false);
        String jumpSource = this.subTitleBean.getJumpType();
        LogC.info("ThirdPermissionsStoragerResultsCallback", "onRequestPermissionsResult membership_jumpSoure  : " + jumpSource, false);
        LogC.info("ThirdPermissionsStoragerResultsCallback", "onRequestPermissionsResult membership_buyType    : " + this.subTitleBean.getCardCode(), false);
        // An empty URL or pass type is only logged and the jump still runs. An empty pass type
        // goes to the membership add page.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(passType)) {
            LogC.info("ThirdPermissionsStoragerResultsCallback", "onRequestPermissionsResult jump membership add is false,url empty is " + TextUtils.isEmpty(url) + " or passType empty is " + TextUtils.isEmpty(passType), false);
        }
        handleMembershipJump(handler, passType, jumpSource);
    }
}
