/*
 * Turns taps on search results into navigation. Links beginning with "#h5/" open in the wallet web
 * view, other links go to JumpClickManager, and phone numbers open the dialer. Card entries either
 * open an existing card or start adding one, chosen from a mapping string. Every jump uses the
 * context given to the constructor; H5 pages and card-adding paths need it to be an Activity and
 * otherwise do nothing or only log.
 */
package com.huawei.wallet.search.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.wallet.base.jumpclick.JumpClickManager;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;
import com.huawei.wallet.usercenter.main.cardpackage.addcard.AddCardOperationUtil;
import com.huawei.wallet.usercenter.main.cardpackage.utils.AddNewsCardsManage;
import com.huawei.wallet.usercenter.main.cardpackage.utils.JumpToActivityUtils;
import com.huawei.wallet.util.RefuelHiAnalyticsUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletbase.util.UrlUtil;

public class SearchJumpUtils {
    public static final String SEARCH_CHANNEL = "searchChannel";

    public static final String TAG = "Search_SearchJumpUtils";

    public static final int INVALID_GROUP_CODE = -99;

    public static final long CLICK_INTERVAL = 1000L;

    public static final String DIC_NAME_PARAM = "dicNameForWhiteList";

    public static final String DIC_NAME_QUERY_PARAM = "?dicNameForWhiteList=";

    public static final String DIC_NAME_AND_PARAM = "&dicNameForWhiteList=";

    public static final String WEKNOW_HOST = "support-kb.example/weknow";

    public final Context context;

    /**
     * Set only when the context is an Activity; H5 jumps return silently while it is null.
     */
    public Activity activity;

    public SearchJumpUtils(Context context) {
        this.context = context;
        if (context instanceof Activity) {
            this.activity = (Activity)context;
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call, so no
     * call permission is needed.
     */
    public final void dialPhone(String phone) {
        Uri phoneUri = Uri.parse("tel:" + phone);
        Intent intent = new Intent("android.intent.action.DIAL", phoneUri);
        SafeStartActivityUtil.safeStartActivity(this.context, intent);
    }

    public void jumpToLink(String linkUrl, String linkType) {
        if (TextUtils.isEmpty(linkUrl))
            return;
        jumpToUrl(linkUrl, linkType);
    }

    /**
     * A non-empty link wins over the phone number; when both are empty nothing happens.
     */
    public void jumpToLinkOrDial(String linkUrl, String pushNumber, String linkType) {
        if (!TextUtils.isEmpty(linkUrl)) {
            jumpToUrl(linkUrl, linkType);
        } else if (!TextUtils.isEmpty(pushNumber)) {
            dialPhone(pushNumber);
        }
    }

    /**
     * Open cards with a view bean are shown directly. Closed cards start an add flow chosen by the
     * group code that SearchDataUtils derives from the mapping string's group, card type and
     * service parts; -99 means that lookup failed.
     */
    public void dealStatusAndClickJump(boolean isOpen, CardViewBeanEx cardViewBeanEx, String mappingType, MainSubTitleBean mainSubTitleBean) {
        if (isOpen && cardViewBeanEx != null && cardViewBeanEx.getViewBean() != null) {
            // Order 26 goes to SearchDataUtils.queryAccessCard instead of the list or detail jump,
            // and needs no Activity.
            if (cardViewBeanEx.getOrder() == 26) {
                SearchDataUtils.getInstance(this.context).queryAccessCard(cardViewBeanEx.getViewBean());
            } else if (this.context instanceof Activity) {
                JumpToActivityUtils.checkJumpToListOrDetail((Activity)this.context, cardViewBeanEx);
            } else {
                LogC.error(TAG, "jump detail failed, mappingType = " + mappingType, false);
            }
        } else if (!isOpen && this.context instanceof Activity) {
            if (TextUtils.isEmpty(mappingType)) {
                LogC.error(TAG, "getGroupTypeByMappingType mappingType is null", false);
                return;
            }
            String[] strArray = WalletCardsUtils.parseMappingType(mappingType);
            String group = strArray[0];
            String cardType = strArray[1];
            LogC.debug(TAG, "cardType = " + cardType, false);
            String service = strArray[2];
            int groupCode = SearchDataUtils.getInstance(this.context).getGroupTypeByService(group, cardType, service);
            if (groupCode == -99) {
                LogC.error(TAG, "getGroupTypeByMappingType failed, jump failed, mappingType = " + mappingType, false);

                return;
            }
            AddNewsCardsManage addNewCardsManage = new AddNewsCardsManage((Activity)this.context);
            // Group 112 goes to the membership flow, with the card type used as the pass type
            // identifier.
            if (groupCode == 112) {
                jumpToCardByType(mainSubTitleBean, cardType, addNewCardsManage);
                return;
            }
            // Group 105 with card type "all" falls through to the generic add path below rather
            // than starting a provision for one card.
            if (groupCode == 105 && !TextUtils.equals(cardType, "all")) {
                addNewCardsManage.startBusCardProvision(cardType, (Activity)this.context, "searchChannel");
            } else if (groupCode == 125) {
                AddCardOperationUtil.addOneCard((Activity)this.context);
            } else {
                // Generic add: builds a synthetic card bean at position 0 whose level is the group
                // code and whose view bean holds only the card type.
                CardViewBeanEx cardBeanEx = new CardViewBeanEx();
                cardBeanEx.setLevel(groupCode);
                cardBeanEx.setPosition(0);
                CardViewBean viewBean = new CardViewBean();
                viewBean.setCardPassType(cardType);
                cardBeanEx.setViewBean(viewBean);
                addNewCardsManage.addNewCardsFromSearch(cardBeanEx, true);
            }
        } else {
            LogC.error(TAG, "dealStatusAndClickJump failed, mappingType = " + mappingType, false);
        }
    }

    /**
     * Dispatches on the pass type identifier; any identifier not listed goes to the generic
     * membership add web view.
     */
    public final void jumpMembership(Activity activity, MainSubTitleBean bean, String passTypeIdentifier) {
        if (activity == null || bean == null)
            return;
        switch (passTypeIdentifier) {
            case "hwpass.huawei.smkt.pass.walmart":
                MembershipJumpUtils.jumpToAddWalMatPassWebView(activity, bean);
                break;
            case "hwpass.huawei.wallet.pass.card":
                MembershipJumpUtils.startToAirlineActivity2(activity, bean.getRedirectUrl());
                break;
            case "hwpass.ihg.wallet.pass.membercard":
                MembershipJumpUtils.jumpToZhoujiHotelApp(activity, bean);
                break;
            default:
                MembershipJumpUtils.jumpToMembershipCardsAddWebView(activity, bean);
                break;
        }
    }

    public final String getDicName(String currentUrl) {
        Uri uri = Uri.parse(currentUrl);
        String dicName = UrlUtil.getSchemeParameterValue("dicNameForWhiteList", uri);
        // Falls back to "awards" when the URL has no non-empty dicNameForWhiteList value.
        return TextUtils.isEmpty(dicName) ? "awards" : dicName;
    }

    /**
     * Takes the membership jump only when the bean has a redirect URL, stamping the identifier on
     * the bean first. Otherwise it opens the VIP membership add flow if a manager was given. The
     * Activity cast relies on the caller having checked the context.
     */
    public final void jumpToCardByType(MainSubTitleBean bean, String passTypeIdentifier, AddNewsCardsManage addNewCardsManage) {
        if (bean != null && !TextUtils.isEmpty(bean.getRedirectUrl())) {
            bean.setPassTypeIdentifier(passTypeIdentifier);
            jumpMembership((Activity)this.context, bean, passTypeIdentifier);
        } else {
            if (addNewCardsManage == null)
                return;
            addNewCardsManage.addVipMembershipCard();
        }
    }

    public final void jumpWithH5(String url, String linkType) {
        if (this.activity != null) {
            LogC.info(TAG, "jumpWithH5", false);
            jumpWithH5WithTitle(url, linkType);
        }
    }

    public final void jumpWithH5WithTitle(String url, String linkType) {
        if (this.activity == null) {
            return;
        }
        LogC.info(TAG, "jumpWithH5WithTitle", false);
        String defUrl = url.startsWith("#h5/") ? url.substring(4) : url;
        defUrl = WalletWebViewActivityUtil.normalizeFragmentUrl(defUrl);
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        // The dictionary name must be read before the parameter is removed below, or it would
        // always fall back to the default.
        intentData.setDicName(getDicName(defUrl));
        if (!TextUtils.isEmpty(defUrl) && defUrl.contains("dicNameForWhiteList")) {
            defUrl = removeQueryParam(defUrl, "dicNameForWhiteList");
        } else {
            LogC.printInfo(TAG, "jumpWithH5WithTitle not need cut dicNameForWhiteList");
        }

        intentData.setUrl(defUrl);
        if (!TextUtils.isEmpty(linkType))
            intentData.setTitle(linkType);
        // Refuel pages get the client version appended and, after launch, an entry analytics
        // event.
        if (defUrl.contains("refuel_cn"))
            intentData.setNeedAppendClientVersion(true);
        intentData.setCanGoBack(true);
        intentData.setBkgNeedAdapterDarkTheme(true);
        if (defUrl.contains("support-kb.example/weknow"))
            intentData.setAdaptDarkMode(true);
        intentData.setJsObjList(WalletWebViewActivityUtil.createJsInterfacesForUrl(""));

        WalletWebViewActivity.launchWalletWebView(this.activity, intentData);
        if (defUrl.contains("refuel_cn"))
            RefuelHiAnalyticsUtil.refuelReportEntryE(this.activity, "wallet_refuel_entry_event", "searchRefuel");
        if (defUrl.contains("cashbackCard"))
            RefuelHiAnalyticsUtil.refuelReportEntryE(this.activity, "wallet_refuel_cashback_entry_event", "searchCashbackRefuel");
    }

    public final void jumpToUrl(String url, String linkType) {
        if (url.startsWith("#h5/")) {
            jumpWithH5(url, linkType);
        } else {
            JumpClickManager jumpClickManager = new JumpClickManager();
            jumpClickManager.dealLinkJump(this.context, url);
        }
    }

    // Strips the given query parameter from the url, keeping the other parameters.
    public final String removeQueryParam(String url, String paramName) {
        String[] urlParts = url.split("\\?");
        if (urlParts.length < 2)
            return url;
        if (urlParts[1].contains("&"))
            return url.replaceAll("\\?" + paramName + "=[^&#]*&?", "?")
                .replaceAll("&" + paramName + "[^&#]*", "");
        return url.replaceAll("\\?" + paramName + "=[^&#]*&?", "");
    }
}
