/*
 * Helpers behind the license texts. A touch listener turns a tap on a TextView into a character
 * offset and uses four offsets to highlight, then open, either the user agreement or the privacy
 * policy through a callback. Static jump methods open the agreement, privacy, business license and
 * open-source notice pages. Each jump method ignores a null activity and shares one repeat-click
 * key with an 850 ms window, so a second tap on any of them inside that window is dropped. The
 * agreement and privacy pages first pass checkServiceCountryCode, which may redirect and close the
 * caller.
 */
package com.huawei.wallet.ui.setting;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.res.Resources;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.setting.WebViewActivityUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.agreement.AgreementManager;
import com.huawei.wallet.ui.setting.about.click.AboutClickManager;
import com.huawei.wallet.walletmain.R;

public class LicenseClickUtil {
    public static final String OPEN_SOURCE_NOTICE_URL = "file:///android_asset/about/OpenSourceSoftwareNotice.html";
    public static final String TAG = "LicenseClickUtil";

    public interface ClickCallBackListener {
        void onPrivacyPolicyClick();

        void onUserAgreementClick();
    }

    /**
     * tipsIndexs holds the agreement start and end followed by the privacy start and end, for
     * example {5, 12, 17, 25}; onTouch needs at least four entries.
     */
    public static class TvAgreeOnTouchListener implements View.OnTouchListener {
        public Activity activity;
        public ClickCallBackListener callBackListener;
        public SpannableString spannableString;
        public int[] tipsIndexs;
        public TextView textView;

        public TvAgreeOnTouchListener(TextView textView2, Activity activity2, ClickCallBackListener callBackListener2, SpannableString spannableString2, int[] tipsIndexs2) {
            this.textView = textView2;
            this.activity = activity2;
            this.callBackListener = callBackListener2;
            this.spannableString = spannableString2;
            if (tipsIndexs2 != null) {
                // The ranges are copied, so later changes to the caller's array do not move them.
                this.tipsIndexs = (int[]) tipsIndexs2.clone();
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int characterOffset = LicenseClickUtil.getCharacterOffset(this.textView, (int) event.getX(), (int) event.getY());
            LogC.info(LicenseClickUtil.TAG, "onTouch characterOffset : " + characterOffset, false);
            Resources resources = this.activity.getResources();
            LogC.info(LicenseClickUtil.TAG, "tipsIndexs.lenght : " + this.tipsIndexs.length, false);
            int startTipsPart1 = this.tipsIndexs[0];
            int endTipsPart1 = this.tipsIndexs[1];
            int startTipsPart2 = this.tipsIndexs[2];
            int endTipsPart2 = this.tipsIndexs[3];
            int action = event.getAction();
            // Action 0 is ACTION_DOWN and 1 is ACTION_UP. Down highlights the touched range; up
            // fires the matching callback and clears the highlight, and other actions such as move
            // do nothing. With {5, 12, 17, 25}, offset 8 highlights 5 to 12 on down and calls
            // onUserAgreementClick on up. Both ends of each range count, and the agreement range
            // is tested first.
            if (action != 0) {
                if (action == 1) {
                    LogC.info(LicenseClickUtil.TAG, "action_up startTipsPart1 # EndTipsPart1: " + startTipsPart1 + " # " + endTipsPart1, false);
                    LogC.info(LicenseClickUtil.TAG, "action_up startTipsPart2 # EndTipsPart2: " + startTipsPart2 + " # " + endTipsPart2, false);
                    if (characterOffset >= startTipsPart1 && characterOffset <= endTipsPart1) {
                        if (this.callBackListener != null) {
                            LogC.info(LicenseClickUtil.TAG, "callBackListener performAgreementClick ", false);
                            this.callBackListener.onUserAgreementClick();
                        }
                    } else if (characterOffset >= startTipsPart2 && characterOffset <= endTipsPart2 && this.callBackListener != null) {
                        LogC.info(LicenseClickUtil.TAG, "callBackListener performPrivateClick ", false);
                        this.callBackListener.onPrivacyPolicyClick();
                    }
                    // The whole text gets a transparent background on every release, including
                    // taps outside both ranges, which removes the highlight shown on down.
                    LicenseClickUtil.setClickSpan(this.spannableString, this.textView, resources.getColor(R.color.transpaent), 0, this.textView.getText().length());
                }
            } else {
                LogC.info(LicenseClickUtil.TAG, "action_down startTipsPart1 # EndTipsPart1: " + startTipsPart1 + " # " + endTipsPart1, false);
                LogC.info(LicenseClickUtil.TAG, "action_down startTipsPart2 # EndTipsPart2: " + startTipsPart2 + " # " + endTipsPart2, false);
                if (characterOffset >= startTipsPart1 && characterOffset <= endTipsPart1) {
                    LicenseClickUtil.setClickSpan(this.spannableString, this.textView, resources.getColor(R.color.wt_license_click_h5), startTipsPart1, endTipsPart1);
                } else if (characterOffset >= startTipsPart2 && characterOffset <= endTipsPart2) {
                    LicenseClickUtil.setClickSpan(this.spannableString, this.textView, resources.getColor(R.color.wt_license_click_h5), startTipsPart2, endTipsPart2);
                }
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs.
            return false;
        }
    }

    /**
     * Unlike the agreement and privacy jumps, this one skips the service country code check.
     */
    public static void jumpBusinessLicenseActivity(Activity activity) {
        if (activity == null) {
            LogC.logError(TAG, "jumpBusinessLicenseActivity activity is null");
        } else if (WalletDoubleClickUtil.isRepeatStringClickWithin("license_double_click_group_item", 850L)) {
            LogC.logError(TAG, "jumpBusinessLicenseActivity double click");
        } else {
            WebViewActivityUtil.openBusinessLicensePageAsync(activity, activity.getString(R.string.business_license_title));
        }
    }

    public static void jumpUserAgreementActivity(Activity activity) {
        if (activity == null) {
            LogC.logError(TAG, "jumpUserAgreementActivity sourceAc is null");
        } else if (!WalletDoubleClickUtil.isRepeatStringClickWithin("license_double_click_group_item", 850L)) {
            LogC.info(TAG, "performAgreementClick start", false);
            // When the check fails, checkServiceCountryCode has already opened the notice screen,
            // so no page is opened here.
            if (checkServiceCountryCode(activity)) {
                WebViewActivityUtil.openWebPageWithTitle(activity, activity.getString(R.string.huaweipay_license_note1));
            }
        }
    }

    public static void openPrivacyStatement(Activity activity) {
        jumpPrivacyPolicyPageActivity(activity);
    }

    public static void jumpPrivacyPolicyPageActivity(Activity activity) {
        if (activity == null) {
            LogC.logError(TAG, "jumpPrivacyPolicyPageActivity activity is null");
        } else if (!WalletDoubleClickUtil.isRepeatStringClickWithin("license_double_click_group_item", 850L)) {
            LogC.info(TAG, "performPrivateClick start", false);
            if (checkServiceCountryCode(activity)) {
                String title = activity.getString(R.string.huawei_wallet_and_private_policy_statement);
                // Catches the case where no activity can open the regional page; the failure is
                // logged and nothing opens.
                try {
                    WebViewActivityUtil.openRegionalWebPage(activity, false, title);
                } catch (ActivityNotFoundException e) {
                    LogC.error(TAG, "startWalletPrivacyPolicyPage not found source", false);
                }
            }
        }
    }

    public static void jumpOpenSourceActivity(Activity activity) {
        if (activity == null) {
            LogC.logError(TAG, "jumpOpenSourceActivity activity is null");
        } else if (!WalletDoubleClickUtil.isRepeatStringClickWithin("license_double_click_group_item", 850L)) {
            // The notice is read from the app's bundled assets through the about-page web
            // activity.
            new AboutClickManager(activity).jumpToWebActivity(activity.getString(R.string.open_source_license_title), "file:///android_asset/about/OpenSourceSoftwareNotice.html");
        }
    }

    public static void setClickSpan(SpannableString spannableString, TextView textView, int colorId, int startTips, int endTips) {
        setTvToClickBgColor(spannableString, textView, colorId, startTips, endTips);
    }

    /**
     * Returns false when the account's service country differs from the country the agreement was signed for.
     */
    public static boolean checkServiceCountryCode(Activity activity) {
        if (activity == null) {
            LogC.logError(TAG, "checkServiceCountryCode activity is null");
            return false;
        } else if (!AccountManager.getInstance().isAccountLogin(activity) || AccountManager.getInstance().getAccountInfo2() == null || TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo2().getServiceCountryCode()) || TextUtils.equals(UserCenterPreferences.getInstance(activity).getString("agreement_country_code", ""), AccountManager.getInstance().getAccountInfo2().getServiceCountryCode())) {
            return true;
        } else {
            if (AgreementManager.goLicenseNotifyActivity(activity) == 0) {
                activity.finish();
            }
            return false;
        }
    }

    public static int getCharacterOffset(TextView textView, int x, int y) {
        // Touch coordinates are relative to the view, so the total padding is subtracted and the
        // scroll added to get layout coordinates. For example, x=120, left padding 20 and scrollX
        // 0 gives 100 px into the line. The line is then found from y and the character from x;
        // the TextView must already be laid out for getLayout to be usable.
        int paddingXLeft = x - textView.getTotalPaddingLeft();
        int paddingYTop = y - textView.getTotalPaddingTop();
        int paddingXLeft2 = paddingXLeft + textView.getScrollX();
        int paddingYTop2 = paddingYTop + textView.getScrollY();
        Layout layout = textView.getLayout();
        return layout.getOffsetForHorizontal(layout.getLineForVertical(paddingYTop2), paddingXLeft2);
    }

    public static void setTvToClickBgColor(SpannableString spannableString, TextView textView, int colorId, int startTips, int endTips) {
        // An empty range sets no span and leaves the text as it is.
        if (startTips == endTips) {
            return;
        }
        // Flag 33 is SPAN_INCLUSIVE_INCLUSIVE; setText is needed so the view redraws with the new
        // span.
        spannableString.setSpan(new BackgroundColorSpan(colorId), startTips, endTips, 33);
        textView.setText(spannableString);
        LogC.info(TAG, "setTvToClickBgClolor startTips # endTips : " + startTips + " # " + endTips, false);
    }
}
