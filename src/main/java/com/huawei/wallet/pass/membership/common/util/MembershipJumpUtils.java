/*
 * Routes service-card entries for membership, discount and gift cards to a screen. It opens a
 * stored card's detail page when a matching pass is already in the local pass lists or encrypted
 * pass files. Otherwise it opens a configured wallet web view, an add page, a swipe or
 * payment-code screen, or a scheme handler. Lookups call IPassManagerImpl.listPassData by group
 * name and match beans by pass type, source pass type identifier or the cardBusinessType common
 * field parsed from the pass JSON. The check methods return true only after making a jump call, so
 * callers open the web view when they get false; checkSilverDiscountCardPassExists may rewrite the
 * bean that later steps read. A nested listener passes an authorization result back into the pay
 * web page as a JavaScript call.
 */
package com.huawei.wallet.pass.membership.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.SafeWebView;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.inter.IGetWebViewUrlWhiteList;
import com.huawei.wallet.base.module.webview.inter.IWalletWebViewActivityResultListener;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.base.module.webview.util.CheckOwnerUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.logic.bi.MembershipHiAnalyticsUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.giftcard.model.GiftCardBean;
import com.huawei.wallet.pass.giftcard.view.GiftCardPageMainActivity;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.membership.airline.ui.MembershipAuthorizeActivity;
import com.huawei.wallet.pass.membership.airline.ui.webview.MemberShipWebViewActivity;
import com.huawei.wallet.pass.membership.common.jsinterface.MembershipPassJavaScriptInterface;
import com.huawei.wallet.pass.membership.common.presenter.IShieldMemberCardCallBack;
import com.huawei.wallet.pass.membership.common.presenter.MembershipDataManager;
import com.huawei.wallet.pass.membership.common.view.detail.MembershipCardDetailActivity;
import com.huawei.wallet.pass.membership.hotel.zhouji.ZhouJiConstant;
import com.huawei.wallet.pass.membership.hotel.zhouji.ZhouJiHapAppManager;
import com.huawei.wallet.pass.membership.mall.MembershipAddCommonWebViewActivity;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.AddPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardCallBack;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static helpers and string constants and keeps no other state, so its methods can be
 * called in any order; they create their own intents and IPassManagerImpl instances on each call.
 */
public class MembershipJumpUtils {
    /**
     * Event name for ReportUtil. Reports built with it carry 'url = ' plus the target URL cut at
     * its first question mark, so query parameters are not included.
     */
    public static final String ANALYTICS_KEY = "javascriptInterface_url";

    /**
     * Used in two roles: as the query parameter name read from wallet scheme links in
     * checkSilverDiscountCardPassExists, and as the common-field key that getCardBusinessType
     * looks for in a pass's JSON data.
     */
    public static final String CARD_BUSINESS_TYPE_KEY = "cardBusinessType";

    /**
     * Referenced by the nested result listener's analytics reports; the outer methods log with the
     * same text written as a literal.
     */
    public static final String LOG_TAG = "MembershipJumpUtils";

    /**
     * Query parameter that holds the real target URL inside a wallet scheme link.
     */
    public static final String URL_KEY = "url";

    /**
     * Redirect URLs that start with this prefix count as wallet scheme links.
     * goToFeatureMemberAddWebViewActivity sends them to a VIEW intent instead of the web view, and
     * checkSilverDiscountCardPassExists copies their query parameters into the bean.
     */
    public static final String WALLET_SCHEME_PREFIX = "wallet://com.huawei.wallet/openwallet";

    /**
     * Opens the detail page of a stored discount shopping card whose pass type equals the bean's
     * pass type identifier and whose cardBusinessType field equals the bean's action URL. Returns
     * true only when it made that jump; null inputs or no match give false.
     */
    public static boolean jumpToSilverDetail(Activity activity, MainSubTitleBean mainSubTitleBean) {
        LogC.info("MembershipJumpUtils", "jumpToSilverDetail enter", false);
        if (activity == null) {
            LogC.error("MembershipJumpUtils", "jumpToSilverDetail context is null.", false);
            return false;
        }
        if (mainSubTitleBean == null) {
            LogC.error("MembershipJumpUtils", "jumpToSilverDetail bean is empty", false);
            return false;
        }
        // Only the discount shopping card group is searched here; membership and overseas cards
        // are handled by jumpToDetail.
        List<IPassData> discountList = new IPassManagerImpl()
                .listPassData("card_discountShoppingCard");
        for (IPassData passData : discountList) {
            IPassDataImpl passDataImpl = (IPassDataImpl) passData;
            String cardBusinessType = getCardBusinessType(passDataImpl);
            // Both tests must pass, so two discount cards of the same pass type are told apart by
            // business type. Example: identifier X with action URL 'A' skips a type-X card whose
            // field is 'B' and stops at the first type-X card whose field is 'A'.
            if (passDataImpl != null && !TextUtils.isEmpty(mainSubTitleBean.getPassTypeIdentifier())
                    && mainSubTitleBean.getPassTypeIdentifier().equals(passDataImpl.getPassType())
                    && !TextUtils.isEmpty(mainSubTitleBean.getActionUrl())
                    && mainSubTitleBean.getActionUrl().equals(cardBusinessType)) {
                LogC.info("MembershipJumpUtils", "jumpToDetail jump detail:: " + mainSubTitleBean.getPassTypeIdentifier(), false);
                jumpToCardDetail(activity, passDataImpl);
                return true;
            }
        }
        LogC.info("MembershipJumpUtils", "jumpToSilverDetail end", false);
        return false;
    }

    /**
     * Launches the shared wallet web view on the bean's redirect URL with the mall JavaScript
     * interface, back navigation, 100 percent text zoom and the custom user agent. Only the
     * activity is checked for null, so the bean must be non-null.
     */
    public static void jumpToSilverMerchantWebView(Activity activity, MainSubTitleBean mainSubTitleBean) {
        LogC.info("MembershipJumpUtils", "jumpToSilverMerchantAddCommonWebViewActivity start", false);
        if (activity == null) {
            LogC.error("MembershipJumpUtils", "jumpToSilverMerchantAddCommonWebViewActivity context is null.", false);
            return;
        }
        WalletWebViewIntentData mWebViewDataIntent = new WalletWebViewIntentData();
        mWebViewDataIntent.setShowHintWhenOpenThirdH5(true);
        mWebViewDataIntent.setUrl(mainSubTitleBean.getRedirectUrl());
        mWebViewDataIntent.setCanGoBack(true);
        mWebViewDataIntent.setTextZoom(100);
        mWebViewDataIntent.setUserAgent("UnionPay/1.1 HUAWEIPAY");
        mWebViewDataIntent.setJsObjList(getMallJsInterfaces());
        mWebViewDataIntent.setLoadUnionPayResultH5PageInNewActivity(false);
        WalletWebViewActivity.launchWalletWebView(activity, mWebViewDataIntent);
        // The report is sent after the launch call. stripQueryString drops the query, so a
        // redirect of 'a?b=1' is logged as 'url = a'.
        ReportUtil.newBuilder(ANALYTICS_KEY).content("url = " + stripQueryString(mainSubTitleBean.getRedirectUrl())).report();
    }

    /**
     * Variant for callers without an Activity. It starts from the application context held by
     * BaseCommonContext, and the platform requires FLAG_ACTIVITY_NEW_TASK for that. This method
     * sets no component or action on the intent itself.
     */
    public static void jumpToSwipeFromMembership(String cardType, String cardNo) {
        Intent intent = new Intent();
        SwipeCardProcessUtil.addOnStackTopKey(BaseCommonContext.getInstance().getContext(), intent);
        intent.putExtra("intent_to_swipe_flag", "from_membership");
        intent.putExtra("intent_to_swipe_flag_cardtype", cardType);
        intent.putExtra("intent_to_swipe_flag_card_no", cardNo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startContextActivity(BaseCommonContext.getInstance().getContext(), intent);
    }

    /**
     * Carries the same swipe extras as jumpToSwipeFromMembership; the one addition is jump_src set
     * to card_detail. The intent is started from the given activity instead of the application
     * context.
     */
    public static void jumpToSwipeActivity(Activity activity, String cardType, String cardNo) {
        LogC.info("MembershipJumpUtils", "jumpToSwipeActivity", false);
        if (activity == null) {
            LogC.error("MembershipJumpUtils", "jumpToSwipeActivity context is null.", false);
            return;
        }
        Intent intent = new Intent();
        SwipeCardProcessUtil.addOnStackTopKey(activity, intent);
        intent.putExtra("jump_src", "card_detail");

        intent.putExtra("intent_to_swipe_flag", "from_membership");
        intent.putExtra("intent_to_swipe_flag_cardtype", cardType);
        intent.putExtra("intent_to_swipe_flag_card_no", cardNo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    /**
     * Opens MembershipAddCommonWebViewActivity on a transaction list URL, loaded by the web view
     * with back navigation and need_ban_js_by_url set to false. jumpToAddCommonWebViewActivity
     * passes true for that flag.
     */
    public static void jumpToTransactionListActivity(Activity activity, String url) {
        LogC.info("MembershipJumpUtils", "jumpToTransactionListActivity", false);
        if (activity == null) {
            LogC.error("MembershipJumpUtils", "jumpToTransactionListActivity mActivity is null.", false);
            return;
        }

        Intent intent = new Intent(activity, MembershipAddCommonWebViewActivity.class);
        intent.putExtra("intent_bundle_url", url);
        intent.putExtra("need_ban_js_by_url", false);
        intent.putExtra("intent_bundle_load_by_webview", true);
        intent.putExtra("intent_bundle_can_go_back", true);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    /**
     * Same intent as jumpToTransactionListActivity with a title extra added.
     */
    public static void jumpToWalMartTransactionListActivity(Activity activity, String url, String title) {
        LogC.info("MembershipJumpUtils", "jumpToWalMartTransactionListActivity", false);
        if (activity == null) {
            LogC.error("MembershipJumpUtils", "jumpToWalMartTransactionListActivity mActivity is null.", false);
            return;
        }
        Intent intent = new Intent(activity, MembershipAddCommonWebViewActivity.class);
        intent.putExtra("intent_bundle_url", url);
        intent.putExtra("title", title);
        intent.putExtra("need_ban_js_by_url", false);
        intent.putExtra("intent_bundle_load_by_webview", true);
        intent.putExtra("intent_bundle_can_go_back", true);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    /**
     * Registers a pass that exists only as an encrypted .hwpass file by writing a PassDBInfo row
     * built from the file name. Returns addPassToDb's result, or false when no file is found for
     * the type.
     */
    public static boolean loadPassFile(Context context, String passTypeIdentifier) {
        String passFileName = PassFileManager.getInstance(context).getPassFileNameByPassType(passTypeIdentifier, PassUtil.getEncryptDirectory());
        if (TextUtils.isEmpty(passFileName)) {
            LogC.warn("MembershipJumpUtils", "loadPassFile passFileName is empty");
            return false;
        }
        // The organization pass id is the file name with the '<passType>_' part and '.hwpass'
        // removed. Example: type p.t with file p.t_123.hwpass gives 123.
        String organizationPassId = passFileName.replace(passTypeIdentifier + "_", "").replace(".hwpass", "");
        AddPassManager passManager = new AddPassManager();
        PassDBInfo passDBInfo = new PassDBInfo();
        passDBInfo.setOrganizationPassId(organizationPassId);
        passDBInfo.setPassTypeIdentifier(passTypeIdentifier);
        // Only the organization pass id and the pass type identifier are filled in before the
        // insert.
        return passManager.addPassToDb(passDBInfo);
    }

    /**
     * Looks up the group stored for a pass type through FetchPassTypeIdManager. Returns null for a
     * null context, an empty type, no stored info or an empty group, so callers get either a
     * non-empty group or null.
     */
    public static String getPassTypeGroup(Context context, String passType) {
        if (context == null || TextUtils.isEmpty(passType)) {
            return null;
        }
        FetchPassTypeIdManager manager = new FetchPassTypeIdManager(context);
        PassTableExpandDBInfo passTypeIdInfo = manager.getPassTypeIdInfo(passType);
        if (passTypeIdInfo != null) {
            String passTypeGroup = null;
            if (!TextUtils.isEmpty(passTypeIdInfo.getPassTypeGroup())) {
                passTypeGroup = passTypeIdInfo.getPassTypeGroup();
            }
            return passTypeGroup;
        }
        return null;
    }

    /**
     * Asks ShieldCardManager asynchronously whether cards are shielded and passes the boolean
     * unchanged to the callback. Nothing is returned here, and the callback must be non-null
     * because it is invoked without a check.
     */
    public static void querySupportWalMart(final IShieldMemberCardCallBack shieldCallBack) {
        ShieldCardManager.getInstance(PayCommonContext.getInstance().getContext()).queryShieldCardAsync(new ShieldCardCallBack() {
            @Override
            public void onResult(boolean shieldState) {
                LogC.info("MembershipJumpUtils", "querySupportWalMart shieldCardByRomAndVersion rom version support is " + shieldState, false);
                shieldCallBack.onShieldStateChanged(shieldState);
            }
        });
    }

    /**
     * Sends two analytics events only when the redirect URL contains the substring checked below;
     * an empty or null URL sends nothing. The pass type identifier in the first report is fixed
     * and is not taken from the URL.
     */
    public static void reportGetCardShellAndGoWebViewInfo(String redirectUrl) {
        boolean isYidianLife = false;
        if (!TextUtils.isEmpty(redirectUrl)) {
            isYidianLife = redirectUrl.contains("yidianlife");
        }
        LogC.info("MembershipJumpUtils", "reportGetCardShellAndGoWebViewInfo isYidianLife = " + isYidianLife, false);
        if (isYidianLife) {
            MembershipHiAnalyticsUtil.reportGiftSnappingUp("hwpass.ydsh.walmartlcards.walmartlpass.serverno");
            BaseHianalyticsUtil.reportLogImmediately("membership_gift_snapping_up", "MembershipJumpUtils : " + "gift_snapping_up");
        }
    }

    /**
     * Delegates to SupportConditionManage with the application context from BaseCommonContext.
     */
    public static boolean isSupportGiftCard() {
        return com.huawei.wallet.usercenter.main.cardpackage.utils.SupportConditionManage.getInstance()
                .isGiftCardSupported(BaseCommonContext.getInstance().getContext());
    }

    /**
     * Same pattern as reportGetCardShellAndGoWebViewInfo for the amount-selection step. It reports
     * only when the URL contains 'faceAmt', which holds after appendFaceAmt has added it.
     */
    public static void reportGiftSelectMoneyAndBuy(String url) {
        boolean isFaceAmt = false;
        if (!TextUtils.isEmpty(url)) {
            isFaceAmt = url.contains("faceAmt");
        }
        LogC.info("MembershipJumpUtils", "reportGiftSelectMoneyAndBuy isFaceAmt = " + isFaceAmt, false);
        if (isFaceAmt) {
            MembershipHiAnalyticsUtil.reportGiftSelectMoneyAndBuy("hwpass.ydsh.walmartlcards.walmartlpass.serverno");
            BaseHianalyticsUtil.reportLogImmediately("membership_gift_select_money_buy", "MembershipJumpUtils : " + "gift_select_money_buy");
        }
    }

    /**
     * Opens MembershipCardDetailActivity for one stored pass, identified by the PassType and
     * PassId extras. Activity and pass must be non-null; every caller in this class checks both
     * before calling.
     */
    public static void jumpToCardDetail(Activity activity, IPassDataImpl passData) {
        Intent intent = new Intent(activity, MembershipCardDetailActivity.class);
        intent.putExtra("PassType", passData.getPassType());
        intent.putExtra("PassId", passData.getPassId());
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    /**
     * Opens the membership card list web view when MemberShipUtils.checkAuthorized reports
     * consent, otherwise the authorization screen. The URL is not used in the second case.
     */
    public static void startToAirlineActivity2(Activity activity, String url) {
        if (activity == null) {
            LogC.error("MembershipJumpUtils", "startToAirlineActivity() context is null.", false);
            return;
        }
        boolean agreePro = MemberShipUtils.checkAuthorized(activity);
        if (agreePro) {
            LogC.info("MembershipJumpUtils", "startToAirlineActivity agree & go webView", false);
            Intent intent = new Intent();
            // The action and the title are both set even though setClass fixes the target. The
            // title string is read from the shared PayCommonContext resources, not from the passed
            // activity.
            intent.setAction("com.huawei.wallet.membership.cardlist");
            intent.putExtra("intent_bundle_url", url);
            intent.putExtra("title", PayCommonContext.getInstance().getContext().getResources().getString(R.string.membership_card));
            intent.setClass(activity, MemberShipWebViewActivity.class);
            SafeStartActivityUtil.startActivityPlain(activity, intent);
            return;
        }
        LogC.info("MembershipJumpUtils", "startToAirlineActivity no agree & go authorize", false);
        Intent intent2 = new Intent();
        intent2.setClass(activity, MembershipAuthorizeActivity.class);
        SafeStartActivityUtil.startActivityPlain(activity, intent2);
    }

    /**
     * Jumps to an existing gift card and returns true, or returns false without navigating. When
     * either MembershipDataManager check is false, existResult stays false: the loop can never
     * match, the file branch is skipped, and the result is false. With both checks true, it first
     * looks for a stored supermarket member card of the bean's type, then for an encrypted pass
     * file that loadPassFile can register.
     */
    public static boolean checkGiftPassExists(Activity activity, MainSubTitleBean mainSubTitleBean) {
        LogC.info("MembershipJumpUtils", "checkGiftPassExists start", false);
        if (activity == null) {
            LogC.error("MembershipJumpUtils", "checkGiftPassExists context is null.", false);
            return false;
        }
        if (mainSubTitleBean == null) {
            LogC.error("MembershipJumpUtils", "checkGiftPassExists check bean == null return false", false);
            return false;
        }
        List<IPassData> allDictionaryCard = new IPassManagerImpl().listPassData("card_supermktMember");
        boolean existGiftCard = MembershipDataManager.isExistGiftCard(activity.getApplicationContext(), false);
        boolean existGiftMainCard = MembershipDataManager.isExistGiftCardMain();
        boolean existResult = false;
        if (existGiftCard && existGiftMainCard) {
            existResult = true;
        }
        LogC.info("MembershipJumpUtils", "checkGiftPassExists existGiftCard # existGiftMainCard # existGiftResult : " + existGiftCard + "# " + existGiftMainCard + " # " + existResult, false);
        for (IPassData passData : allDictionaryCard) {
            IPassDataImpl passDataImpl = (IPassDataImpl) passData;
            // The bean's identifier is dereferenced directly, so it must be non-null here; the
            // first stored card of that type wins.
            if (mainSubTitleBean.getPassTypeIdentifier().equals(passDataImpl.getPassType()) && (existResult)) {
                Intent intent = new Intent(activity, MembershipCardDetailActivity.class);
                intent.putExtra("PassType", passDataImpl.getPassType());
                intent.putExtra("PassId", passDataImpl.getPassId());
                // setFlags replaces any flags already on the intent with this combined value
                // instead of adding to them.
                intent.setFlags(805306368);
                SafeStartActivityUtil.startActivityPlain(activity, intent);
                LogC.info("MembershipJumpUtils", "checkGiftPassExists check db return true", false);
                return true;
            }
        }
        // Reached when no stored card matched; checks the encrypted pass directory for a file of
        // this type.
        boolean isExist = PassFileManager.getInstance(activity.getApplicationContext()).isExistByPassType(mainSubTitleBean.getPassTypeIdentifier(), PassUtil.getEncryptDirectory());
        if (isExist && existResult) {
            // The gift card page is opened only after the file has been written to the database. A
            // failed insert falls through to false.
            if (loadPassFile(activity.getApplicationContext(), mainSubTitleBean.getPassTypeIdentifier())) {
                Intent intent2 = new Intent(activity, GiftCardPageMainActivity.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SafeStartActivityUtil.startActivityPlain(activity, intent2);
                LogC.info("MembershipJumpUtils", "checkGiftPassExists check pass return true", false);
                return true;
            }
        }
        LogC.info("MembershipJumpUtils", "checkGiftPassExists check end return false", false);
        return false;
    }

    /**
     * Returns true after opening the detail of a stored discount card whose cardBusinessType
     * equals the bean's action URL; null inputs, an empty or null list, or no match give false.
     * Unlike jumpToSilverDetail, the pass type is not compared. Entries that are not IPassDataImpl
     * and cards without a business type are skipped.
     */
    public static boolean checkSilverDiscountCardPassExists(Activity activity, MainSubTitleBean mainSubTitleBean) {
        LogC.info("MembershipJumpUtils", "checkSilverDiscountCardPassExists start", false);
        if (activity == null) {
            LogC.error("MembershipJumpUtils", "checkSilverDiscountCardPassExists context is null.", false);
            return false;
        }
        if (mainSubTitleBean == null) {
            LogC.error("MembershipJumpUtils", "checkSilverDiscountCardPassExists check bean == null return false", false);
            return false;
        }
        // A wallet scheme link carries the business type and the real URL as query parameters
        if (TextUtils.isEmpty(mainSubTitleBean.getActionUrl()) && !TextUtils.isEmpty(mainSubTitleBean.getRedirectUrl()) && mainSubTitleBean.getRedirectUrl().startsWith(WALLET_SCHEME_PREFIX)) {
            // Order matters: the action URL is read from the original redirect URL before that URL
            // is replaced by its own url parameter. Example: a scheme link ending in
            // cardBusinessType=A&url=B leaves action URL A and redirect URL B. The bean itself is
            // changed, so a later jumpToSilverMerchantWebView call on it loads B.
            mainSubTitleBean.setActionUrl(getQueryParamValue(mainSubTitleBean.getRedirectUrl(), CARD_BUSINESS_TYPE_KEY));
            mainSubTitleBean.setRedirectUrl(getQueryParamValue(mainSubTitleBean.getRedirectUrl(), URL_KEY));
        }
        List<IPassData> allDictionaryCard = new IPassManagerImpl().listPassData("card_discountShoppingCard");
        if (allDictionaryCard != null && allDictionaryCard.size() > 0) {
            for (IPassData passData : allDictionaryCard) {
                if (passData instanceof IPassDataImpl) {
                    IPassDataImpl passDataImpl = (IPassDataImpl) passData;
                    String cardBusinessType = getCardBusinessType(passDataImpl);
                    if (!TextUtils.isEmpty(cardBusinessType)) {
                        if (cardBusinessType.equals(mainSubTitleBean.getActionUrl())) {
                            jumpToCardDetail(activity, passDataImpl);
                            LogC.info("MembershipJumpUtils", "checkDiscountPassExists check db return true", false);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Opens the card shell purchase flow in the wallet web view with the mall JavaScript
     * interface, the pass type recorded as the page's origin and an expand-info flag set. It then
     * runs reportGetCardShellAndGoWebViewInfo on the same URL.
     */
    public static void getCardShellAndWebViewActivity(Activity activity, BaseServiceCardBean baseServiceCardBean) {
        LogC.info("MembershipJumpUtils", "getCardShellAndWebViewActivity start", false);
        if (activity == null) {
            LogC.error("MembershipJumpUtils", "getCardShellAndWebViewActivity context is null.", false);
            return;
        }
        if (baseServiceCardBean == null) {
            LogC.error("MembershipJumpUtils", "getCardShellAndWebViewActivity bean == null", false);
            return;
        }
        String urlStr = baseServiceCardBean.getRedirectUrl();
        WalletWebViewIntentData dataIntent = new WalletWebViewIntentData();
        dataIntent.setUrl(urlStr);
        dataIntent.setShowHintWhenOpenThirdH5(true);
        dataIntent.setCanGoBack(true);
        dataIntent.setTextZoom(100);
        dataIntent.setUserAgent("UnionPay/1.1 HUAWEIPAY");
        dataIntent.setJsObjList(getMallJsInterfaces());
        dataIntent.setLoadUnionPayResultH5PageInNewActivity(false);
        dataIntent.setFlagComeFrom(baseServiceCardBean.getPassTypeIdentifier());
        dataIntent.setDicName("pass_membership");
        dataIntent.setExpandInfo("walmart_buy_snapping_flag");
        WalletWebViewActivity.launchWalletWebView(activity, dataIntent);
        reportGetCardShellAndGoWebViewInfo(urlStr);
    }

    /**
     * Returns the text before the first question mark, or the whole URL when there is none; null
     * and empty give an empty string. Example: 'page?x=1&y=2' gives 'page'.
     */
    public static String stripQueryString(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url.split("\\?")[0];
    }

    /**
     * Each call returns a new list holding a new common-package MembershipPassJavaScriptInterface.
     */
    public static List<BaseJSInterface> getMembershipJsInterfaces() {
        List<BaseJSInterface> baseJSInterfaces = new ArrayList();
        baseJSInterfaces.add(new MembershipPassJavaScriptInterface());
        return baseJSInterfaces;
    }

    /**
     * Same shape as getMembershipJsInterfaces but uses the mall package's class of the same simple
     * name. Most web view launches here use this list; jumpToAddFenvetixPassWebView uses
     * getMembershipJsInterfaces instead.
     */
    public static List<BaseJSInterface> getMallJsInterfaces() {
        List<BaseJSInterface> baseJSInterfaces = new ArrayList();
        baseJSInterfaces.add(new com.huawei.wallet.pass.membership.mall.MembershipPassJavaScriptInterface());
        return baseJSInterfaces;
    }

    /**
     * Reads the source pass type identifier from the pass's main database info. Returns an empty
     * string when the pass, its PassDBInfo or its main info is null.
     */
    public static String getSrcPassTypeIdentifier2(IPassDataImpl passDataImpl) {
        if (!(passDataImpl == null || passDataImpl.getPassDBInfo() == null || passDataImpl.getPassDBInfo().getMainInfo() == null)) {
            return passDataImpl.getPassDBInfo().getMainInfo().getSrcPassTypeIdentifier();
        }
        return "";
    }

    // Returns the value of the first query pair that contains the key, or "" when there is none
    public static String getQueryParamValue(String url, String key) {
        String value = "";
        if (!TextUtils.isEmpty(url)) {
            // Only the text after the first question mark is scanned. Example: key url on
            // 'x?cardBusinessType=A&url=B' splits into 'cardBusinessType=A' and 'url=B'. The first
            // has no 'url' in it, the second does, and removing 'url=' leaves B.
            int paramIndex = url.indexOf("?");
            if (url.contains("?")) {
                String paramStr = url.substring(paramIndex + 1);
                String[] paramArray = paramStr.split("&");
                int i = 0;
                while (i < paramArray.length) {
                    if (paramArray[i].contains(key)) {
                        // Removing 'key=' instead of splitting on '=' keeps any further equals
                        // signs in the value, so 'url=a=b' gives 'a=b'.
                        value = paramArray[i].replace(key + "=", "");
                        break;
                    }
                    i++;
                }
            }
        }
        return value;
    }

    /**
     * Adds the card's face amount to a purchase URL, taken from getCardDesc for a MainSubTitleBean
     * or getSubTitle for a GiftCardBean. The URL comes back unchanged when that text or the URL is
     * empty, when it already contains '?faceAmt=', or for any other bean type. Example: desc 100
     * on 'buy' gives 'buy?faceAmt=100', and a second call leaves it as is.
     */
    public static String appendFaceAmt(BaseServiceCardBean baseServiceCardBean, String url) {
        String desc = null;
        if (baseServiceCardBean instanceof MainSubTitleBean) {
            desc = ((MainSubTitleBean) baseServiceCardBean).getCardDesc();
        } else if (baseServiceCardBean instanceof GiftCardBean) {
            desc = ((GiftCardBean) baseServiceCardBean).getSubTitle();
        } else {
            LogC.warn("MembershipJumpUtils", "unknow branch");
        }
        if (!(TextUtils.isEmpty(desc) || TextUtils.isEmpty(url) || url.contains("?faceAmt="))) {
            url = url + "?faceAmt=" + desc;
        }
        return url;
    }

    /**
     * Parses the pass's JSON data into PassDataInfo and returns the value of the first common
     * field keyed cardBusinessType. Returns null when the pass or its data is empty, parsing gives
     * null, there are no common fields, or none has that key.
     */
    public static String getCardBusinessType(IPassDataImpl passDataImpl) {
        if (passDataImpl != null && !TextUtils.isEmpty(passDataImpl.getPassData())) {
            PassDataInfo passDataInfo = StringUtil.fromJson(passDataImpl.getPassData(), PassDataInfo.class);
            if (!(passDataInfo == null || passDataInfo.getFields() == null || passDataInfo.getFields().getCommonFields() == null || passDataInfo.getFields().getCommonFields().size() <= 0)) {
                for (PassDataFieldInfo pdi : passDataInfo.getFields().getCommonFields()) {
                    if (CARD_BUSINESS_TYPE_KEY.equals(pdi.getKey())) {
                        return pdi.getValue();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Main add flow for a service card. The URL is the redirect URL, or the sub-redirect URL when
     * that is null or empty; for the two pass types listed below it gets a face amount appended.
     * Plain or empty URLs open the wallet web view, and wallet scheme links go to a VIEW intent.
     * Either way the final URL is then passed to reportGiftSelectMoneyAndBuy.
     */
    public static void goToFeatureMemberAddWebViewActivity(Activity activity, BaseServiceCardBean baseServiceCardBean) {
        LogC.info("MembershipJumpUtils", "goToFeatureMemberAddWebViewActivity start", false);
        if (activity == null) {
            LogC.error("MembershipJumpUtils", "goToFeatureMemberAddWebViewActivity context is null.", false);
            return;
        }
        if (baseServiceCardBean == null) {
            LogC.error("MembershipJumpUtils", "goToFeatureMemberAddWebViewActivity bean == null", false);
            return;
        }
        String urlStr = baseServiceCardBean.getRedirectUrl();
        if (StringUtil.isNullOrEmpty(baseServiceCardBean.getRedirectUrl())) {
            urlStr = baseServiceCardBean.getSubRedirectUrl();
        }
        // Example: a GiftCardBean of the first type with sub-title 50 and URL 'buy' leaves this
        // step as 'buy?faceAmt=50', which also makes the final report fire.
        if ("hwpass.ydsh.walmartlcards.walmartlpass.serverno".equals(baseServiceCardBean.getPassTypeIdentifier()) || "hwpass.huawei.smkt.pass.walmart".equals(baseServiceCardBean.getPassTypeIdentifier())) {
            urlStr = appendFaceAmt(baseServiceCardBean, urlStr);
        }
        // An empty URL also takes the web view branch; only a non-empty URL with the scheme prefix
        // goes to the intent.
        if (TextUtils.isEmpty(urlStr) || !urlStr.startsWith(WALLET_SCHEME_PREFIX)) {
            WalletWebViewIntentData dataIntent = new WalletWebViewIntentData();
            dataIntent.setUrl(urlStr);
            dataIntent.setCanGoBack(true);
            dataIntent.setTextZoom(100);
            dataIntent.setShowHintWhenOpenThirdH5(true);
            dataIntent.setUserAgent("UnionPay/1.1 HUAWEIPAY");
            dataIntent.setJsObjList(getMallJsInterfaces());
            dataIntent.setLoadUnionPayResultH5PageInNewActivity(false);
            dataIntent.setFlagComeFrom(baseServiceCardBean.getPassTypeIdentifier());
            dataIntent.setDicName("pass_membership");
            // The page title is shown for gift cards and for sub-title cards whose action URL
            // equals the literal below; other beans keep the default.
            if (baseServiceCardBean instanceof GiftCardBean) {
                dataIntent.setShowH5Title(true);
            } else if (baseServiceCardBean instanceof MainSubTitleBean) {
                MainSubTitleBean bean = (MainSubTitleBean) baseServiceCardBean;
                if (bean.getActionUrl() != null && bean.getActionUrl().equals("walMart")) {
                    dataIntent.setShowH5Title(true);
                }
            }
            WalletWebViewActivity.launchWalletWebView(activity, dataIntent);
            ReportUtil.newBuilder(ANALYTICS_KEY).content("url = " + stripQueryString(urlStr)).report();
        } else {
            LogC.info("MembershipJumpUtils", "jumpScheme start", false);
            Intent intent = new Intent();
            // The target is named by package and class strings instead of a class reference, and
            // the scheme URL is set as the intent data. No activity is started when Uri.parse
            // returns null.
            intent.setClassName("com.huawei.wallet", "com.huawei.wallet.ui.balance.ThirdInvokeActivity");
            Uri uri = Uri.parse(urlStr);
            intent.setAction("android.intent.action.VIEW");
            if (uri != null) {
                intent.setData(uri);
                SafeStartActivityUtil.startActivityWithErrTag(activity, intent, "MembershipJumpUtils");
            }
        }
        reportGiftSelectMoneyAndBuy(urlStr);
    }

    // Always true; the stored support value is only logged
    public static boolean isOpenNewMembershipView(Context context) {
        // A null context also gives true, after an error log. The preference read below is used
        // only for the log line and defaults to 0.
        if (context == null) {
            LogC.error("MembershipJumpUtils", "isOpenNewMembershipView context is null.", false);
            return true;
        }
        LogC.info("MembershipJumpUtils", "isOpenNewMembershipView supportValue===  " + NFCPreferences.getInstance(context).getInt("support_huaweipay_value", 0), false);
        return true;
    }

    /**
     * Reads the string preference saved under is_shield_card_by_rom_and_version. Empty or 'true'
     * gives true, 'false' gives false, and any other value gives true after being logged.
     */
    public static boolean isSupportWalMart() {
        boolean showWalMart = true;
        String otherInfo = UserCenterPreferences.getInstance(PayCommonContext.getInstance().getContext()).getString("is_shield_card_by_rom_and_version", "");
        if (!(TextUtils.isEmpty(otherInfo) || "true".equals(otherInfo))) {
            if ("false".equals(otherInfo)) {
                showWalMart = false;
            } else {
                LogC.info("MembershipJumpUtils", "isSupportWalMart otherInfo = " + otherInfo, false);
            }
        }
        LogC.info("MembershipJumpUtils", "isSupportWalMart showWalMart = " + showWalMart, false);
        return showWalMart;
    }

    /**
     * Opens a bottom ad banner's redirect URL in the wallet web view, as jumpToAdBannerWebViewActivity
     * does for a sub-title card.
     */
    public static void jumpToBanner(Activity activity, CardBannerBean cardBannerBean) {
        if (activity == null || cardBannerBean == null) {
            LogC.info("MembershipJumpUtils", "jumpToBanner mActivity or bean is null", false);
            return;
        }
        WalletWebViewIntentData mWebViewDataIntent = new WalletWebViewIntentData();
        mWebViewDataIntent.setShowHintWhenOpenThirdH5(true);
        mWebViewDataIntent.setUrl(cardBannerBean.getRedirectUrl());
        mWebViewDataIntent.setCanGoBack(true);
        // No user agent, text zoom or mall interface is set here. The JavaScript interfaces come
        // from createJsInterfacesForUrl with an empty URL.
        mWebViewDataIntent.setJsObjList(WalletWebViewActivityUtil.createJsInterfacesForUrl(""));
        mWebViewDataIntent.setDicName("pass_membership");
        WalletWebViewActivity.launchWalletWebView(activity, mWebViewDataIntent);
    }

    /**
     * Same launch as jumpToBanner for a sub-title card, with setGoBackWalletMainActivity(true) as
     * the one addition.
     */
    public static void jumpToAdBannerWebViewActivity(Activity activity, MainSubTitleBean mainSubTitleBean) {
        if (activity == null || mainSubTitleBean == null) {
            LogC.info("MembershipJumpUtils", "jumpToAdBannerWebViewActivity mActivity or bean is null", false);
            return;
        }
        WalletWebViewIntentData mWebViewDataIntent = new WalletWebViewIntentData();
        mWebViewDataIntent.setShowHintWhenOpenThirdH5(true);
        mWebViewDataIntent.setGoBackWalletMainActivity(true);
        mWebViewDataIntent.setUrl(mainSubTitleBean.getRedirectUrl());
        mWebViewDataIntent.setCanGoBack(true);
        mWebViewDataIntent.setJsObjList(WalletWebViewActivityUtil.createJsInterfacesForUrl(""));
        mWebViewDataIntent.setDicName("pass_membership");
        WalletWebViewActivity.launchWalletWebView(activity, mWebViewDataIntent);
    }

    /**
     * Opens MembershipAddCommonWebViewActivity for the bean's redirect URL with the common card
     * action. Unlike the transaction list jumps, it sets need_ban_js_by_url to true and also
     * passes the pass type identifier.
     */
    public static void jumpToAddCommonWebViewActivity(Activity activity, MainSubTitleBean mainSubTitleBean) {
        LogC.info("MembershipJumpUtils", "jumpToAddCommonWebViewActivity start", false);
        if (activity == null) {
            LogC.error("MembershipJumpUtils", "jumpToAddCommonWebViewActivity context is null.", false);
            return;
        }
        if (mainSubTitleBean == null) {
            LogC.error("MembershipJumpUtils", "jumpToAddCommonWebViewActivity bean == null", false);
            return;
        }
        String urlStr = mainSubTitleBean.getRedirectUrl();
        Bundle bundle = new Bundle();
        bundle.putString("intent_bundle_url", urlStr);
        bundle.putBoolean("need_ban_js_by_url", true);
        bundle.putBoolean("intent_bundle_load_by_webview", true);
        bundle.putBoolean("intent_bundle_can_go_back", true);
        bundle.putString("intent_bundle_passtypeid", mainSubTitleBean.getPassTypeIdentifier());
        Intent intent = new Intent(activity, MembershipAddCommonWebViewActivity.class);
        intent.setAction("com.huawei.wallet.action.common.card");
        intent.putExtras(bundle);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    /**
     * When isJumpToDetail is true it tries jumpToDetail first and stops if that jumped. Otherwise
     * it stops when CheckOwnerUtil shows its not-owner toast, and only then opens the pay web
     * view. From there on the bean is read without a null check, so it must be non-null.
     */
    public static void jumpToAddFenvetixPassWebView(final Activity activity, MainSubTitleBean mainSubTitleBean, final List<String> whiteList, boolean isJumpToDetail) {
        LogC.info("MembershipJumpUtils", "jumpToAddFenvetixPassWebView enter, jumpDetail = " + isJumpToDetail, false);
        if (activity == null) {
            LogC.error("MembershipJumpUtils", "jumpToAddFenvetixPassWebView context is null.", false);
            return;
        }
        if (isJumpToDetail) {
            if (jumpToDetail(activity, mainSubTitleBean)) {
                LogC.info("MembershipJumpUtils", "jumpToAddFenvetixPassWebView jump detail", false);
                return;
            }
        }
        if (CheckOwnerUtil.showToastIfNotOwner(activity)) {
            LogC.info("MembershipJumpUtils", "jumpToAddFenvetixPassWebView current status is not owner, so la ka la is not surpport sao yi sao pay", false);
            return;
        }
        WalletWebViewIntentData mWebViewDataIntent = new WalletWebViewIntentData();
        // Here the sub-redirect URL takes priority over the redirect URL, the reverse of
        // goToFeatureMemberAddWebViewActivity and jumpToMemberAddWebViewActivity.
        if (!TextUtils.isEmpty(mainSubTitleBean.getSubRedirectUrl())) {
            mWebViewDataIntent.setUrl(mainSubTitleBean.getSubRedirectUrl());
        } else {
            mWebViewDataIntent.setUrl(mainSubTitleBean.getRedirectUrl());
        }
        mWebViewDataIntent.setShowHintWhenOpenThirdH5(true);
        mWebViewDataIntent.setUserAgent("UnionPay/1.1 HUAWEIPAY");
        mWebViewDataIntent.setFinishActivityAfterPay(true);
        mWebViewDataIntent.setJsObjList(getMembershipJsInterfaces());
        mWebViewDataIntent.setCanGoBack(true);
        mWebViewDataIntent.setTextZoom(100);
        // Unlike the mall launches, this one uses the pay dictionary name, the common membership
        // JavaScript interface and the finish-after-pay flag.
        mWebViewDataIntent.setDicName("pay");
        // The anonymous provider returns the same list object the caller passed in, so later
        // changes the caller makes to it are seen by any later getUrlWhiteList call.
        mWebViewDataIntent.setGetWebViewUrlWhiteListInterface(new IGetWebViewUrlWhiteList() {
            @Override
            public List<String> getUrlWhiteList() {
                return whiteList;
            }
        });
        // The listener below turns the authorization screen's result into a getAuthorizationResult
        // JavaScript call in this page.
        mWebViewDataIntent.setActivityResultListener(new IWalletWebViewActivityResultListenerImpl());
        mWebViewDataIntent.setUrlInterceptInterface(WalletWebViewActivityUtil.createAuthUrlIntercepter());
        WalletWebViewActivity.launchWalletWebView(activity, mWebViewDataIntent);
    }

    /**
     * First checks for an existing discount card, which may also rewrite the bean from a wallet
     * scheme link. If none matched, it reports the jump and calls jumpToSilverMerchantWebView,
     * which loads the bean's redirect URL, rewritten or not.
     */
    public static void jumpToAddSilverMerchantPassWebView(Activity activity, MainSubTitleBean mainSubTitleBean) {
        LogC.info("MembershipJumpUtils", "jumpToAddSilverMerchantPassWebView start", false);
        if (activity == null) {
            LogC.error("MembershipJumpUtils", "jumpToAddSilverMerchantPassWebView context is null.", false);
            return;
        }
        if (checkSilverDiscountCardPassExists(activity, mainSubTitleBean)) {
            LogC.info("MembershipJumpUtils", "jumpToAddSilverMerchantPassWebView checkMembershipPassExists is true", false);
            return;
        }
        LogC.info("MembershipJumpUtils", "jumpToAddSilverMerchantPassWebView checkMembershipPassExists is false", false);
        // The registration report joins the jump type and action URL with '|'. The immediate log
        // below is sent whether or not a jump type is set.
        if (!TextUtils.isEmpty(mainSubTitleBean.getJumpType())) {
            MembershipHiAnalyticsUtil.reportMembershipJumpRegistered(mainSubTitleBean.getPassTypeIdentifier(), mainSubTitleBean.getJumpType() + "|" + mainSubTitleBean.getActionUrl());
        }
        BaseHianalyticsUtil.reportLogImmediately("key_report_discount_card_jump_to_H5_page", "MembershipJumpUtils PassTypeIdentifier: " + mainSubTitleBean.getPassTypeIdentifier() + " | " + mainSubTitleBean.getActionUrl());
        jumpToSilverMerchantWebView(activity, mainSubTitleBean);
    }

    /**
     * Works like jumpToAddSilverMerchantPassWebView, but the detail check is jumpToSilverDetail
     * and runs only when isJumpToDetail is true. The web view setup matches
     * jumpToSilverMerchantWebView, with no bean rewrite.
     */
    public static void jumpToAddSilverPassWebView(Activity activity, MainSubTitleBean mainSubTitleBean, final List<String> whiteList, boolean isJumpToDetail) {
        if (activity == null) {
            LogC.error("MembershipJumpUtils", "jumpToAddSilverPassWebView context is null.", false);
            return;
        }
        LogC.info("MembershipJumpUtils", "jumpToAddSilverPassWebView enter, jumpDetail = " + isJumpToDetail, false);
        if (isJumpToDetail) {
            if (jumpToSilverDetail(activity, mainSubTitleBean)) {
                LogC.info("MembershipJumpUtils", "jumpToAddSilverPassWebView jump detail", false);
                return;
            }
        }
        WalletWebViewIntentData mWebViewIntent = new WalletWebViewIntentData();
        mWebViewIntent.setUrl(mainSubTitleBean.getRedirectUrl());
        mWebViewIntent.setShowHintWhenOpenThirdH5(true);
        mWebViewIntent.setCanGoBack(true);
        mWebViewIntent.setTextZoom(100);
        mWebViewIntent.setUserAgent("UnionPay/1.1 HUAWEIPAY");
        mWebViewIntent.setJsObjList(getMallJsInterfaces());
        mWebViewIntent.setLoadUnionPayResultH5PageInNewActivity(false);
        WalletWebViewActivity.launchWalletWebView(activity, mWebViewIntent);
        ReportUtil.newBuilder(ANALYTICS_KEY).content("url = " + stripQueryString(mainSubTitleBean.getRedirectUrl())).report();
    }

    /**
     * Shows an existing gift card through checkGiftPassExists when possible. Otherwise it reports
     * the jump and chooses by pass type: the literal identifier below gets the common add page,
     * and any other type gets the silver merchant web view.
     */
    public static void jumpToAddWalMatPassWebView(Activity activity, MainSubTitleBean mainSubTitleBean) {
        LogC.info("MembershipJumpUtils", "jumpToAddWalMatPassWebView start", false);
        if (activity == null) {
            LogC.error("MembershipJumpUtils", "jumpToAddWalMatPassWebView context is null.", false);
            return;
        }
        if (checkGiftPassExists(activity, mainSubTitleBean)) {
            LogC.info("MembershipJumpUtils", "jumpToAddWalMatPassWebView checkMembershipPassExists is true", false);
            return;
        }
        LogC.info("MembershipJumpUtils", "jumpToAddWalMatPassWebView checkMembershipPassExists is false", false);
        if (!TextUtils.isEmpty(mainSubTitleBean.getJumpType())) {
            MembershipHiAnalyticsUtil.reportMembershipJumpRegistered(mainSubTitleBean.getPassTypeIdentifier(), mainSubTitleBean.getJumpType());
        }
        if (mainSubTitleBean.getPassTypeIdentifier().equals("hwpass.huawei.smkt.pass.walmart")) {
            jumpToAddCommonWebViewActivity(activity, mainSubTitleBean);
        } else {
            jumpToSilverMerchantWebView(activity, mainSubTitleBean);
        }
    }

    /**
     * Chooses by card code: '1' starts the card shell web view flow, and any other value,
     * including null, opens the common add page.
     */
    public static void jumpToCommonOrPayWebViewActivity(Activity activity, MainSubTitleBean mainSubTitleBean) {
        LogC.info("MembershipJumpUtils", "jumpToCommonOrPayWebViewActivity start", false);
        if (activity == null) {
            LogC.error("MembershipJumpUtils", "jumpToCommonOrPayWebViewActivity context is null.", false);
            return;
        }
        if (mainSubTitleBean == null) {
            LogC.error("MembershipJumpUtils", "jumpToCommonOrPayWebViewActivity bean == null", false);
            return;
        }
        String buyType = mainSubTitleBean.getCardCode();
        LogC.info("MembershipJumpUtils", "jumpToCommonOrPayWebViewActivity buyType   : " + buyType, false);
        if ("1".equals(buyType)) {
            getCardShellAndWebViewActivity(activity, mainSubTitleBean);
        } else {
            jumpToAddCommonWebViewActivity(activity, mainSubTitleBean);
        }
    }

    /**
     * Finds a stored card for the bean, opens its detail and returns true. The membership,
     * discount shopping and overseas loyalty groups are searched in that order, and the first
     * acceptable match wins. If none matches and an encrypted pass file of the bean's type exists,
     * the two identifiers listed below are registered through loadPassFile and routed through
     * MembershipCardAddJumpUtil.jumpByType. Every other case returns false.
     */
    public static boolean jumpToDetail(Activity activity, MainSubTitleBean mainSubTitleBean) {
        LogC.info("MembershipJumpUtils", "jumpToDetail enter", false);
        if (activity == null) {
            LogC.error("MembershipJumpUtils", "jumpToDetail context is null.", false);
            return false;
        }
        if (mainSubTitleBean == null) {
            LogC.info("MembershipJumpUtils", "jumpToDetail bean is empty", false);
            return false;
        }
        IPassManagerImpl passManager = new IPassManagerImpl();
        List<IPassData> passDataList = passManager.listPassData("card_membership");
        List<IPassData> discountPassDataList = passManager.listPassData("card_discountShoppingCard");
        List<IPassData> overseaPassDataList = passManager.listPassData("card_loyalty_oversea");
        passDataList.addAll(discountPassDataList);
        passDataList.addAll(overseaPassDataList);
        for (IPassData passData : passDataList) {
            IPassDataImpl passDataImpl = (IPassDataImpl) passData;
            // A card matches on its own pass type or on its source pass type identifier, so a card
            // whose source type is the bean's identifier also counts.
            if (passDataImpl != null && !TextUtils.isEmpty(mainSubTitleBean.getPassTypeIdentifier()) && (mainSubTitleBean.getPassTypeIdentifier().equals(passDataImpl.getPassType()) || mainSubTitleBean.getPassTypeIdentifier().equals(getSrcPassTypeIdentifier2(passDataImpl)))) {
                LogC.info("MembershipJumpUtils", "jumpToDetail jump detail:: " + mainSubTitleBean.getPassTypeIdentifier(), false);
                // Discount cards also have to match the business type
                if ("card_discountShoppingCard".equals(passDataImpl.getPassTypeGroup())) {
                    if (mainSubTitleBean.getActionUrl() != null && mainSubTitleBean.getActionUrl().equals(getCardBusinessType(passDataImpl))) {
                        jumpToCardDetail(activity, passDataImpl);
                        return true;
                    }
                    // continue keeps the search going instead of failing: a discount card with the
                    // right type but the wrong business type still lets a later card match.
                    continue;
                }
                jumpToCardDetail(activity, passDataImpl);
                return true;
            }
        }
        boolean isExist = false;
        if (!TextUtils.isEmpty(mainSubTitleBean.getPassTypeIdentifier())) {
            isExist = PassFileManager.getInstance(activity).isExistByPassType(mainSubTitleBean.getPassTypeIdentifier(), PassUtil.getEncryptDirectory());
        }
        if (isExist) {
            // Only these two pass types are registered from a file here. For any other type an
            // existing file is ignored and the method returns false.
            if ("hwpass.fenvetix.wallet.pass.vipcard".equals(mainSubTitleBean.getPassTypeIdentifier()) || "hwpass.kaiyuan.centuryclub.pass.card".equals(mainSubTitleBean.getPassTypeIdentifier())) {
                if (loadPassFile(activity, mainSubTitleBean.getPassTypeIdentifier())) {
                    LogC.info("MembershipJumpUtils", "jumpToDetail success", false);
                    MembershipCardAddJumpUtil.jumpByType(activity, 1);
                    return true;
                }
            }
        }
        LogC.info("MembershipJumpUtils", "jumpToDetail end", false);
        return false;
    }

    /**
     * Opens the detail of a stored membership card of the bean's type if there is one; otherwise
     * it launches the ZhouJi hap app with the secondary config URL. Unlike jumpToCardDetail, the
     * detail here is started with activity.startActivity directly.
     */
    public static void jumpToZhoujiHotelApp(final Activity activity, MainSubTitleBean mainSubTitleBean) {
        LogC.info("MembershipJumpUtils", "jumpToIhg to zhouji hotel hap app", false);
        if (activity == null || mainSubTitleBean == null) {
            LogC.info("MembershipJumpUtils", "jumpToIhg param is empty", false);
            return;
        }
        for (IPassData passData : new IPassManagerImpl().listPassData("card_membership")) {
            IPassDataImpl passDataImpl = (IPassDataImpl) passData;
            if (passDataImpl != null && !TextUtils.isEmpty(mainSubTitleBean.getPassTypeIdentifier()) && mainSubTitleBean.getPassTypeIdentifier().equals(passDataImpl.getPassType())) {
                LogC.info("MembershipJumpUtils", "jump to zhouji detail:: " + mainSubTitleBean.getPassTypeIdentifier(), false);
                Intent intent = new Intent(activity, MembershipCardDetailActivity.class);
                intent.putExtra("PassType", passDataImpl.getPassType());
                intent.putExtra("PassId", passDataImpl.getPassId());
                activity.startActivity(intent);
                return;
            }
        }
        new ZhouJiHapAppManager(activity).launchZhouJiHapApp(ZhouJiConstant.CONFIG_URL_SECONDARY);
    }

    public static void jumpToMemberAddWebViewActivity(Activity activity, MainSubTitleBean mainSubTitleBean) {
        LogC.info("MembershipJumpUtils", "jumpToMemberAddWebViewActivity", false);
        if (activity == null) {
            LogC.error("MembershipJumpUtils", "jumpToMemberAddWebViewActivity mActivity is null.", false);
            return;
        }
        if (mainSubTitleBean == null) {
            LogC.info("MembershipJumpUtils", "jumpToMemberAddWebViewActivity MainSubTitleBean is null", false);
            return;
        }
        // The registration report needs both a jump type and a pass type identifier.
        if (!(TextUtils.isEmpty(mainSubTitleBean.getJumpType()) || TextUtils.isEmpty(mainSubTitleBean.getPassTypeIdentifier()))) {
            MembershipHiAnalyticsUtil.reportMembershipJumpRegistered(mainSubTitleBean.getPassTypeIdentifier(), mainSubTitleBean.getJumpType());
        }
        String urlStr = mainSubTitleBean.getRedirectUrl();
        if (StringUtil.isNullOrEmpty(mainSubTitleBean.getRedirectUrl())) {
            urlStr = mainSubTitleBean.getSubRedirectUrl();
        }
        // When both redirect URLs are empty, nothing is launched or reported.
        if (!TextUtils.isEmpty(urlStr)) {
            WalletWebViewIntentData dataIntent = new WalletWebViewIntentData();
            dataIntent.setUrl(urlStr);
            dataIntent.setShowHintWhenOpenThirdH5(true);
            dataIntent.setUserAgent("UnionPay/1.1 HUAWEIPAY");
            dataIntent.setJsObjList(getMallJsInterfaces());
            dataIntent.setCanGoBack(true);
            dataIntent.setTextZoom(100);
            dataIntent.setDicName("pass_membership");
            WalletWebViewActivity.launchWalletWebView(activity, dataIntent);
            ReportUtil.newBuilder(ANALYTICS_KEY).content("url = " + stripQueryString(urlStr)).report();
        }
    }

    /**
     * Only a MainSubTitleBean gets the jumpToDetail check and the registration report; any other
     * bean type goes straight to goToFeatureMemberAddWebViewActivity. The bean must be non-null,
     * because its identifier is read in the log below.
     */
    public static void jumpToMembershipCardsAddWebView(Activity activity, BaseServiceCardBean baseServiceCardBean) {
        LogC.info("MembershipJumpUtils", "jumpToMembershipCardsAddWebView enter", false);
        if (activity == null) {
            LogC.error("MembershipJumpUtils", "jumpToMembershipCardsAddWebView context is null.", false);
            return;
        }
        if (baseServiceCardBean instanceof MainSubTitleBean) {
            MainSubTitleBean mainSubTitleBean = (MainSubTitleBean) baseServiceCardBean;
            if (jumpToDetail(activity, mainSubTitleBean)) {
                LogC.info("MembershipJumpUtils", "jumpToAddFenvetixPassWebView jump detail", false);
                return;
            }
        }
        if ((baseServiceCardBean instanceof MainSubTitleBean)) {
            MainSubTitleBean mainSubTitleBean2 = (MainSubTitleBean) baseServiceCardBean;
            if (!TextUtils.isEmpty(mainSubTitleBean2.getJumpType())) {
                MembershipHiAnalyticsUtil.reportMembershipJumpRegistered(baseServiceCardBean.getPassTypeIdentifier(), mainSubTitleBean2.getJumpType());
            }
        }
        LogC.info("MembershipJumpUtils", "jumpToMembershipCardsAddWebView jump webview" + baseServiceCardBean.getPassTypeIdentifier(), false);
        goToFeatureMemberAddWebViewActivity(activity, baseServiceCardBean);
    }

    /**
     * Opens the detail of the first stored membership card whose pass type equals the given one.
     * With no match it does nothing and gives the caller no signal.
     */
    public static void jumpToMembershipDetailActivity(Activity activity, String mipassType) {
        LogC.info("MembershipJumpUtils", "jumpToMembershipDetailActivity", false);
        if (activity == null) {
            LogC.error("MembershipJumpUtils", "jumpToMembershipDetailActivity context is null.", false);
            return;
        }
        List<IPassData> dataList = new IPassManagerImpl().listPassData("card_membership");
        for (IPassData passData : dataList) {
            if (!(passData instanceof IPassDataImpl)) {
                continue;
            }
            IPassDataImpl passDataImpl = (IPassDataImpl) passData;
            // Cards with an empty pass type are skipped, so an empty argument never matches.
            if (!(TextUtils.isEmpty(passDataImpl.getPassType()) || !passDataImpl.getPassType().equals(mipassType))) {
                LogC.info("MembershipJumpUtils", "jumpToMembershipDetailActivity jump", false);
                jumpToCardDetail(activity, passDataImpl);
                return;
            }
        }
    }

    /**
     * Opens the membership card payment code screen by its full class name. setClassName with the
     * activity resolves the class in that activity's package. The card number, balance, payment
     * code and card index go in as extras.
     */
    public static void jumpToNonpayPaymentCodeActivity(Activity activity, String cardNo, String mBalance, String paymentCode, int currentCardIndex) {
        if (activity == null) {
            LogC.error("MembershipJumpUtils", "jumpToNonpayPaymentCodeActivity activity is null.", false);
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClassName(activity, "com.huawei.nfc.carrera.ui.swipe.membershipcard.MembershiCardPaymentCodeActivity");
        intent.putExtra("cardNoString", cardNo);
        intent.putExtra("balanceString", mBalance);
        intent.putExtra("paymentCodeString", paymentCode);
        intent.putExtra("mCurrentCardIndex", currentCardIndex);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    /**
     * Listener that the pay web view calls with activity results. Only request code 1000 together
     * with result code 101 is handled; every other pair is ignored.
     */
    public static class IWalletWebViewActivityResultListenerImpl implements IWalletWebViewActivityResultListener {
        // Escapes a value placed inside a single-quoted JavaScript string literal
        private static String escapeJsString(String value) {
            if (value == null) {
                return null;
            }
            // Backslashes are escaped first; doing it later would double the backslashes just
            // added for quotes and line breaks. Example: it's becomes it\'s inside the literal.
            return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
        }

        @Override
        public void onActivityResult(WalletWebViewActivity activity, SafeWebView mWebView, int requestCode, int resultCode, Intent data) {
            String str = "javascript:getAuthorizationResult('";
            // passTel decides which call is made: an empty value gives
            // getAuthorizationResult('<type>',''), otherwise
            // getAuthorizationResult('<type>','<tel>'). A null passType appears as the text null,
            // because escapeJsString returns null and string concatenation prints it. With a null
            // web view only a log is written.
            if (requestCode == 1000 && resultCode == 101) {
                LogC.info("MembershipJumpUtils", "onActivityResult enter", false);
                String passType = new SafeIntent(data).getStringExtra("passType");
                String passTel = new SafeIntent(data).getStringExtra("passTel");
                if (mWebView != null) {
                    if (TextUtils.isEmpty(passTel)) {
                        LogC.info("MembershipJumpUtils", "onActivityResult enter, and passTel is null", false);
                        String jsCallback = str + escapeJsString(passType) + "','')";
                        mWebView.loadUrl(jsCallback);
                        WebViewInstrumentation.loadUrl(mWebView, jsCallback);
                        BaseHianalyticsUtil.reportDescriptionWithLog(MembershipJumpUtils.LOG_TAG, 2, "fenvetix: click cancel button from PassPaymentAuthorizationActivity");
                        return;
                    }
                    String jsCallback2 = str + escapeJsString(passType) + "','" + escapeJsString(passTel) + "')";
                    mWebView.loadUrl(jsCallback2);
                    WebViewInstrumentation.loadUrl(mWebView, jsCallback2);
                    BaseHianalyticsUtil.reportDescriptionWithLog(MembershipJumpUtils.LOG_TAG, 2, "fenvetix: click ok button from PassPaymentAuthorizationActivity");
                    return;
                }
                LogC.info("MembershipJumpUtils", "onActivityResult enter, and safeWebView is null", false);
            }
        }
    }

}
