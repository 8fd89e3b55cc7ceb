/*
 * Handles taps on the card detail popup menu by branching on the item id. Card management opens
 * the manage screen unless the fragment's stop-service flag or CardManager's lost-card check stops
 * it. The license and help entries open their pages, and the journey entry only logs. Every
 * handled entry reports a business analytics event. Flags, context and strings all come from the
 * HuaweiCardFragment passed to the constructor, which must stay attached while the menu is in use.
 * The static getProblemHelpUrl reads the help link from the huaweicard.dic dictionary.
 */
package com.huawei.wallet.business.huaweicard.function.detail.fragment;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardLicenseActivity;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardManageActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import unnamed.ProblemHelpUrlGetter;

public class CardPopupMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    private HuaweiCardFragment fragment;

    public CardPopupMenuClickListener(HuaweiCardFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Every branch returns false, including the handled ones, so the click is never reported to
     * the popup menu as consumed. Item ids that match no branch are only logged.
     */
    public boolean onMenuItemClick(MenuItem menu) {
        if (menu.getItemId() == R.id.huaweicard_detail_card_namage) {
            // While the fragment is in stop-service state the dialog is shown instead, and no
            // screen opens and no analytics event is sent.
            if (this.fragment.mIsInStopService) {
                this.fragment.showStopServiceDialog();
                LogHuaweiCard.info("CardPopupMenuClickListener", "onClickPartTwo mIsInStopService is true", false);
                return false;
            } else if (CardManager.dealLostWithDialog(this.fragment.getActivity())) {
                return false;
            } else {
                LogHuaweiCard.info("CardPopupMenuClickListener", "click card manage", false);
                SafeIntent safeIntent = new SafeIntent(new Intent());
                safeIntent.setClass(this.fragment.getContext(), HuaweiCardManageActivity.class);
                SafeStartActivityUtil.startActivity(this.fragment.getContext(), safeIntent);
                BusinessBiUtil.reportBusinessBi(this.fragment.getContext(), "action_main_detail_card_namage", null);
            }
        } else if (menu.getItemId() == R.id.huaweicard_detail_wonderful_journey) {
            LogHuaweiCard.info("CardPopupMenuClickListener", "click wonderful journey", false);
            BusinessBiUtil.reportBusinessBi(this.fragment.getContext(), "action_main_detail_wonderful_journey", null);
        } else if (menu.getItemId() == R.id.huaweicard_detail_agreement_license) {
            LogHuaweiCard.info("CardPopupMenuClickListener", "click agreement license", false);
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.setClass(this.fragment.getContext(), HuaweiCardLicenseActivity.class);
            SafeStartActivityUtil.startActivity(this.fragment.getContext(), safeIntent);
            BusinessBiUtil.reportBusinessBi(this.fragment.getContext(), "action_main_detail_agreement_license", null);
        } else if (menu.getItemId() == R.id.huaweicard_detail_problem) {
            LogHuaweiCard.info("CardPopupMenuClickListener", "click problem help", false);
            // The help page gets its title from a string resource. Sharing is turned off, back
            // navigation is allowed and the background follows the dark theme. Its address comes
            // from ProblemHelpUrlGetter together with the huaweicard_business_url dictionary name.
            WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
            webViewIntentData.setTitle(this.fragment.getString(R.string.huaweicard_detail_problem));
            webViewIntentData.setShareEnable(false);
            webViewIntentData.setBkgNeedAdapterDarkTheme(true);
            webViewIntentData.setCanGoBack(true);
            webViewIntentData.setGetUrlInterface(ProblemHelpUrlGetter.INSTANCE);
            webViewIntentData.setDicName("huaweicard_business_url");
            WalletWebViewActivity.startWalletWebViewActivity(this.fragment.getContext(), webViewIntentData, false);
            BusinessBiUtil.reportBusinessBi(this.fragment.getContext(), "action_main_detail_problem", null);
        } else {
            LogHuaweiCard.info("CardPopupMenuClickListener", "click other item", false);
        }
        return false;
    }

    /**
     * Looks up the detail_problem_help key under business_url in huaweicard.dic through the
     * default-returning dictionary helper.
     */
    private static String readProblemHelpUrl() {
        return HuaweiCardCommonUtil.getJsonDictInfoDefault("huaweicard.dic", "business_url", new String[]{"detail_problem_help"});
    }

    public static String getProblemHelpUrl() {
        return readProblemHelpUrl();
    }
}
