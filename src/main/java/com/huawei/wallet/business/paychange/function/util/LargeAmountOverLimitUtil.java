/*
 * Shows large-amount over-limit hints in a TextView, either as plain red text or as a message with
 * one highlighted, clickable phrase. The entry points that make a clickable hint choose the
 * message and colour and then call handleTextClickable. That method locates the phrase, puts a
 * bold click span on it and a colour span on the text before it, and gives a touch listener a
 * CusClickCallBackListener. When that listener's first-protocol click is performed, it runs the
 * caller's OnClickCopyCallBack, or opens the bank detail page when none was given.
 */
package com.huawei.wallet.business.paychange.function.util;

import android.app.Activity;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.TextClickSpan;
import com.huawei.wallet.business.paychange.function.account.utils.ClickCallBackListener;
import com.huawei.wallet.business.paychange.function.account.utils.LicenseClickUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.Locale;

/**
 * 大额超限逻辑
 *
 */
public class LargeAmountOverLimitUtil {
    public static final String LOG_TAG = "LargeAmountOverLimitUtil";

    /**
     * 高亮点击专用
     *
     * @param context        context
     * @param textView       textView
     * @param textContent    文本内容
     * @param clickableValue 高亮内容
     * @param callBack       回调
     */
    public static void clickToInsertEditText(Activity context, TextView textView, String textContent,
                                             String clickableValue, OnClickCopyCallBack callBack) {
        LogPayChange.info(LOG_TAG, "clickToInsertEditText start", false);
        // Empty text or an empty phrase also ends the call here, leaving the TextView untouched.
        if (context == null
            || textView == null
            || TextUtils.isEmpty(textContent)
            || TextUtils.isEmpty(clickableValue)) {
            LogPayChange.info(LOG_TAG, "context is null or textView is null", false);
            return;
        }
        // The secondary colour resource tints the text before the phrase.
        int resource = context.getResources().getColor(R.color.emui_color_secondary);
        handleTextClickable(context, textView, textContent, clickableValue, resource, callBack);
    }

    public static void handleTextClickable(Activity context, TextView textView, String textContent,
                                           String clickableValue, int resource, OnClickCopyCallBack callBack) {
        // The phrase is matched ignoring case, and its last occurrence is used. If it is absent,
        // the span starts at 0 and still covers phrase-length characters. For text "Limit hit,
        // Copy" and phrase "copy", start is 11 and end is 15.
        int startIndex = textContent.toLowerCase(Locale.ROOT).lastIndexOf(clickableValue.toLowerCase(Locale.ROOT));
        int endIndex;
        if (startIndex == -1) {
            startIndex = 0;
        }
        endIndex = startIndex + clickableValue.length();
        LogPayChange.info(LOG_TAG, "handleTextClickable startIndex1 = " + startIndex + " endIndex1 = " + endIndex, false);
        // The same start and end pair goes to the touch listener together with the span string.
        int[] partialClickable = new int[]{startIndex, endIndex};
        SpannableString spanString;
        spanString = new SpannableString(textContent);
        TextClickSpan buyTextSpan = new TextClickSpan(context);
        buyTextSpan.enableBold();
        spanString.setSpan(buyTextSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The colour span runs from 0 to text length minus phrase length, which equals startIndex
        // only when the phrase ends the text. In the example above it covers 0 to 11.
        spanString.setSpan(new ForegroundColorSpan(resource), 0, textContent.length() - clickableValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setOnTouchListener(new LicenseClickUtil.TvAgreeOnTouchListener(textView, context,
            new CusClickCallBackListener(callBack, context), spanString, partialClickable));
        textView.setText(spanString);
        textView.setMovementMethod(LocalLinkMovementMethod.getInstance());
        // The view is made visible only after the text, touch listener and movement method are in
        // place.
        textView.setVisibility(View.VISIBLE);
        LogPayChange.info(LOG_TAG, "showTips end", false);
    }

    /**
     * Adapts OnClickCopyCallBack to ClickCallBackListener. Only the first protocol click acts; the
     * second and third only log.
     */
    public static class CusClickCallBackListener implements ClickCallBackListener {
        public OnClickCopyCallBack callBack;

        public Activity activity;

        public CusClickCallBackListener(OnClickCopyCallBack callBack2, Activity context) {
            callBack = callBack2;
            activity = context;
        }

        @Override
        public void performOneProtocolClick(String str) {
            // With no callback, the fallback opens the bank detail page from the stored activity.
            if (null == callBack) {
                PaychangeJumpPageUtil.getInstance().jumpToBankDetail(activity);
            } else {
                callBack.onClick();
            }
        }

        @Override
        public void performTwoProtocolClick(String str) {
            LogPayChange.info(LOG_TAG, "performTwoProtocolClick", false);
        }

        @Override
        public void performThreeProtocolClick(String str) {
            LogPayChange.info(LOG_TAG, "performThreeProtocolClick", false);
        }
    }

    /**
     * 展示超限文本
     *
     * @param context        context
     * @param textView       textView
     * @param convertedLimit convertedLimit
     * @param balanceUnformatted balanceUnformatted
     */
    public static void showOverLimitTips(Activity context, TextView textView, String convertedLimit, String balanceUnformatted) {
        LogPayChange.info(LOG_TAG, "showTips start", false);
        if (context == null || textView == null) {
            LogPayChange.info(LOG_TAG, "context is null or textView is null", false);
            return;
        }
        // The message fills the over-limit resource with convertedLimit and the balance prefixed
        // by the U+00A5 sign. It is shown in functional red with no clickable part.
        String limitMsg = context.getResources().getString(R.string.paychange_over_limit_large_money_simple,
            convertedLimit, "\u00a5" + balanceUnformatted);
        textView.setText(limitMsg);
        textView.setVisibility(View.VISIBLE);
        textView.setTextColor(context.getResources().getColor(R.color.wallet_functional_red));
    }

    /**
     * 充值提现下
     *
     * @param context           context
     * @param textView          textView
     * @param convertedLimit    convertedLimit
     * @param balanceUnformatted balanceUnformatted
     * @param callBack          callBack
     */
    public static void showRechargeOrBindTips(Activity context, TextView textView, String convertedLimit,
                                              String balanceUnformatted, OnClickCopyCallBack callBack) {
        LogPayChange.info(LOG_TAG, "showTips start", false);
        if (context == null || textView == null) {
            LogPayChange.info(LOG_TAG, "context is null or textView is null", false);
            return;
        }

        // A blank limit or balance hides the view instead of leaving earlier text on screen.
        if (StringUtil.isEmpty(convertedLimit, true) || StringUtil.isEmpty(balanceUnformatted, true)) {
            LogPayChange.info(LOG_TAG, "title is null or amount is null", false);
            textView.setVisibility(View.GONE);
            return;
        }

        String msgLimit;
        String copy;
        int resource;
        // When convertedLimit equals the recharge string resource, the recharge guide with the
        // copy-card-number phrase is shown in black, and the balance is not used. Any other value
        // embeds the bind guide, which holds the same phrase, into the full over-limit message in
        // red. copy is assigned inside each getString argument list, and it is the phrase
        // handleTextClickable makes clickable.
        if (TextUtils.equals(convertedLimit, context.getResources().getString(R.string.hwpay_recharge))) {
            msgLimit = context.getResources().getString(R.string.paychange_bank_account_over_limit_large_money_guide_recharge,
                copy = context.getResources().getString(R.string.paychange_over_limit_large_money_copy_card_num)
            );
            resource = context.getResources().getColor(R.color.wallet_black);
        } else {
            String guideBindString = context.getResources().getString(R.string.paychange_bank_account_over_limit_large_money_bind,
                copy = context.getResources().getString(R.string.paychange_over_limit_large_money_copy_card_num)
            );
            Resources resources = context.getResources();
            msgLimit = resources.getString(R.string.paychange_bank_account_over_limit_large_money,
                convertedLimit, "\u00a5" + balanceUnformatted, guideBindString);
            resource = context.getResources().getColor(R.color.wallet_functional_red);
        }

        handleTextClickable(context, textView, msgLimit, copy, resource, callBack);
    }

    /**
     * 回调
     */
    public interface OnClickCopyCallBack {
        /**
         * 点击
         */
        void onClick();
    }
}
