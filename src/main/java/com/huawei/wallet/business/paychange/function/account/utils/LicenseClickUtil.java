/*
 * Turns agreement text in a TextView into clickable protocol links, in two separate ways.
 * setupProtocolText fills a format string with the valid protocol names joined by "、" and puts a
 * ClickableSpan on the first occurrence of each name, which opens its URL in the wallet web view.
 * TvAgreeOnTouchListener instead maps raw touches to character offsets through
 * computeCharacterOffset, highlights the hit range on ACTION_DOWN through setClickBackgroundColor,
 * and on ACTION_UP calls the matching ClickCallBackListener method and then paints the whole text
 * transparent. querySupportPayChangeCallBack is a separate region check that returns "true" or
 * "false" as a string.
 */
package com.huawei.wallet.business.paychange.function.account.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.agreement.FetchCountryCodeHelp;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinBindCardProtocol;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

public final class LicenseClickUtil {
    public static final String TAG = LicenseClickUtil.class.getSimpleName();

    /**
     * 获取点击协议名称的文字的位置
     *
     * @param tv 文本视图
     * @param x  横坐标
     * @param y  纵坐标
     * @return 点击协议名称的位置
     */
    public static int getCharacterOffset(TextView tv, int x, int y) {
        return computeCharacterOffset(tv, x, y);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * 将点击的文字高亮显示
     *
     * @param spannableString spannableString 可点击的文字
     * @param tv              文本视图，用于展示可点击的文字
     * @param color           背景色
     * @param startTips       开始位置
     * @param endTips         结束位置
     */
    public static void highlightClickRange(SpannableString spannableString, TextView tv, int color, int startTips, int endTips) {
        setClickBackgroundColor(spannableString, tv, color, startTips, endTips);
    }

    /**
     * Setup policy links of {@code policyTv}.
     *
     * @param policyTv policy links holder view
     * @param hostActivity current page
     * @param stringFormatID format of policy. It will receive all policies' names joined with "、".
     * @param policies policy looking for links
     */
    public static void setupProtocolText(
            TextView policyTv,
            Activity hostActivity,
            @StringRes int stringFormatID,
            @Nullable List<CoinBindCardProtocol> policies
    ) {
        // With a null view or Activity the text is left as it was; an empty or all-invalid list
        // clears the text below instead.
        if (policyTv == null || hostActivity == null) {
            LogPayChange.logDebug(TAG, "No polices was set for null UI", false);
            return;
        }

        // A null list becomes empty; only protocols with both a name and a URL survive, in their
        // original order.
        List<CoinBindCardProtocol> protocolsToShow =
                Optional.ofNullable(policies).orElse(new ArrayList<>())
                        .stream()
                        .filter(LicenseClickUtil::isValidProtocol)
                        .collect(Collectors.toList());

        if (ListUtils.isEmpty(protocolsToShow)) {
            LogPayChange.logDebug(TAG, "No polices after filter", false);
            policyTv.setText("");
            return;
        }

        String fullText = hostActivity.getString(
                stringFormatID,
                protocolsToShow.stream()
                        .map(CoinBindCardProtocol::getProtocolName)
                        .collect(Collectors.joining("、"))
        );
        SpannableStringBuilder builder = new SpannableStringBuilder(fullText);

        // Each name is searched in fullText, which holds the same characters as the builder, so
        // the offsets apply to the builder.
        protocolsToShow.forEach(protocol ->
                addProtocolClickSpan(fullText, hostActivity, builder, protocol)
        );

        policyTv.setText(builder);
        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the spans are
        // drawn but do not react.
        policyTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 获取点击协议名称的文字的位置
     *
     * @param widget 文本视图
     * @param x      横坐标
     * @param y      纵坐标
     * @return 点击协议名称的位置
     */
    public static int computeCharacterOffset(TextView widget, int x, int y) {
        // Value returned when no character is hit.
        final int offsetArrayIndex = -1;

        // Adjust event axis value by computing the character examination range.
        x += (widget.getScrollX() - widget.getTotalPaddingLeft());
        // Example: a touch at x=50 with left padding 20 and no scroll maps to layout x=30.
        y += (widget.getScrollY() - widget.getTotalPaddingTop());

        // Precondition: the view has been laid out, since getLayout returns null before that.
        final Layout layout = widget.getLayout();
        int lineCount = layout.getLineCount();
        // -1 is returned for an empty layout or a point above the first line's top.
        if (lineCount == 0 || y < layout.getLineTop(0)) {
            return offsetArrayIndex;
        }

        // Only points above the bottom of the last line hit a character.
        if (y < layout.getLineBottom(--lineCount)) {
            // Get the line from event y point.
            final int line = layout.getLineForVertical(y);
            // The offset is the character nearest horizontally, so a touch right of a short line
            // still returns an offset near that line's end.
            return layout.getOffsetForHorizontal(line, x);
        } else {
            return offsetArrayIndex;
        }
    }

    /**
     * QuerySupportPayChangeCallBack
     */
    public static String querySupportPayChangeCallBack(Context context) {
        // 缺省值false
        String defaultValue = "false";
        String returnCode;

        // A logged-in user gets the zone flag from AccountComonUtil unchanged; otherwise the
        // result is "true" only when the GRS country code equals "CN", and "false" for any other
        // code, including null.
        if (AccountManager.getInstance().isAccountLogin(context)) {
            returnCode = AccountComonUtil.getChinaZoneFlag(context);
            LogPayChange.logWarn(TAG, "QuerySupportPayChangeCallBack hasLoginHWAccount", false);
        } else {
            // 国家码为CN时返回true，否则false
            String countryCode = FetchCountryCodeHelp.getCountryCodeFromGrs();
            boolean isSupportCallBack = (Objects.equals(countryCode, "CN"));
            returnCode = isSupportCallBack ? "true" : defaultValue;
        }

        return returnCode;
    }

    /**
     * Filter used by setupProtocolText: rejects a null protocol and one with an empty name or URL.
     */
    public static boolean isValidProtocol(CoinBindCardProtocol protocol) {
        if (protocol == null) {
            return false;
        }
        if (StringUtil.isEmpty(protocol.getProtocolName())) {
            return false;
        }
        if (StringUtil.isEmpty(protocol.getProtocolUrl())) {
            return false;
        }
        return true;
    }

    public static void addProtocolClickSpan(
            String policyText,
            Activity hostActivity,
            SpannableStringBuilder builder,
            CoinBindCardProtocol protocol
    ) {
        String protocolName = protocol.getProtocolName();
        // Only the first occurrence is linked; if a name appears earlier inside other text, the
        // span lands on that earlier match.
        int indexOfPolicyName = policyText.indexOf(protocolName);
        if (indexOfPolicyName == -1) {
            LogPayChange.logDebug(TAG, "Policy " + protocolName + " is missing", false);
            return;
        }

        builder.setSpan(new ClickableSpan() {
            @Override
            @HAInstrumented
            public void onClick(@NonNull View widget) {
                // A repeated click on the same view id opens nothing, but is still passed to
                // ViewClickInstrumentation as on the normal path.
                if (WalletDoubleClickUtil.isRepeatIntClick(widget.getId())) {
                    ViewClickInstrumentation.clickOnView(widget);
                    return;
                }
                LogPayChange.logInfo(TAG, "Launch policy of "+ protocolName + " to " + protocol.getProtocolUrl(), false);
                WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
                webViewIntentData.setShareEnable(false);
                webViewIntentData.setCanGoBack(true);
                // The title drops the 《 and 》 marks, for example 《Terms》 becomes Terms.
                webViewIntentData.setTitle(protocolName.replace("《", "").replace("》", ""));
                webViewIntentData.setUrl(protocol.getProtocolUrl());
                WalletWebViewActivity.launchWalletWebView(hostActivity, webViewIntentData);
                ViewClickInstrumentation.clickOnView(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Link look: theme color, the medium font family from resources, and no underline.
                ds.setColor(hostActivity.getColor(R.color.wallet_revision_theme_color));
                ds.setTypeface(Typeface.create(hostActivity.getString(R.string.emui_text_font_family_medium), Typeface.NORMAL));
                ds.setUnderlineText(false);
            }
        }, indexOfPolicyName, indexOfPolicyName + protocolName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 协议文字点击监听
     */
    public static class TvAgreeClickListener implements SpanUtil.TextClickListener {

        /**
         * Set to null by clearListener, after which onClick does nothing.
         */
        public ClickCallBackListener callBackListener;

        public TvAgreeClickListener(ClickCallBackListener callBackListener) {
            this.callBackListener = callBackListener;
        }

        /**
         * 清除监听
         */
        public void clearListener() {
            if (null != callBackListener) {
                callBackListener = null;
            }
        }

        @Override
        public void onClick(String spanContent) {
            // Every span handled here goes to performOneProtocolClick with its text, whichever
            // protocol it belongs to.
            if (null != callBackListener) {
                LogPayChange.logWarn(LicenseClickUtil.getTag(), "TvAgreeClickListener performOneProtocolClick ", false);
                // 进入协议页面，参数含有协议名称
                callBackListener.performOneProtocolClick(spanContent);
            }
        }
    }

    /**
     * 协议文字触摸监听：按下时高亮，抬起时回调
     */
    public static class TvAgreeOnTouchListener implements View.OnTouchListener {
        public final TextView textView;
        public final Activity activity;
        public final SpannableString protocolText;
        public final ClickCallBackListener clickCallBackListener;
        /**
         * Start and end offsets for up to three protocols at indexes 0-1, 2-3 and 4-5; onTouch
         * reads its length, so the constructor must get a non-null array.
         */
        public int[] tipsIndexes;

        /**
         * 构造方法
         *
         * @param tv                    tv
         * @param activity              activity
         * @param clickCallBackListener 回调接口，点击协议文字
         * @param protocolText          协议文本
         * @param tipsReference         点击标签的边界
         */
        public TvAgreeOnTouchListener(TextView tv, Activity activity, ClickCallBackListener clickCallBackListener, SpannableString protocolText, int[] tipsReference) {
            this.textView = tv;
            this.activity = activity;

            this.clickCallBackListener = clickCallBackListener;

            this.protocolText = protocolText;
            if (null != tipsReference) {
                // Copied so later changes to the caller's array do not move the hit ranges.
                this.tipsIndexes = tipsReference.clone();
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The offset is recomputed for every event; the ACTION_UP offset decides the callback,
            // not the ACTION_DOWN one.
            int characterOffset = LicenseClickUtil.getCharacterOffset(textView, (int) event.getX(), (int) event.getY());
            LogPayChange.logWarn(TAG, "onTouch characterOffset : " + characterOffset, false);
            Resources resources = activity.getResources();
            LogPayChange.logWarn(TAG, "tipsIndexes.length : " + tipsIndexes.length, false);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 点击高亮
                    highlightProtocol(characterOffset, resources, tipsIndexes);
                    break;
                case MotionEvent.ACTION_UP:
                    // 判断点击事件
                    dispatchProtocolClick(characterOffset, tipsIndexes);
                    // 点击后，取消高亮
                    LicenseClickUtil.highlightClickRange(protocolText, textView,
                            resources.getColor(R.color.transpaent, activity.getTheme()), 0, textView.getText().length());
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the TextView's own touch handling
            // still runs.
            return false;
        }

        /**
         * 当点击的是协议时，高亮显示
         *
         * @param characterOffset characterOffset 点击的位置
         * @param resources       resources
         * @param tipsReference   可点击文字的范围
         */
        public final void highlightProtocol(int characterOffset, Resources resources, int[] tipsReference) {
            // 点击协议的位置，进行高亮显示
            if (tipsReference.length >= 2 && characterOffset >= tipsReference[0] && characterOffset <= tipsReference[1]) {
                LicenseClickUtil.highlightClickRange(protocolText, textView,
                        resources.getColor(R.color.paychange_license_click, activity.getTheme()), tipsReference[0], tipsReference[1]);
            } else if (tipsReference.length >= 4 && characterOffset >= tipsReference[2] && characterOffset <= tipsReference[3]) {
                LicenseClickUtil.highlightClickRange(protocolText, textView,
                        resources.getColor(R.color.paychange_license_click, activity.getTheme()), tipsReference[2], tipsReference[3]);
            } else if (tipsReference.length >= 6 && characterOffset >= tipsReference[4] && characterOffset <= tipsReference[5]) {
                LicenseClickUtil.highlightClickRange(protocolText, textView,
                        resources.getColor(R.color.paychange_license_click, activity.getTheme()), tipsReference[4], tipsReference[5]);
            }
        }

        /**
         * 根据点击位置回调对应的协议点击
         */
        public final void dispatchProtocolClick(int characterOffset, int[] tipsReference) {
            // Uses the same inclusive tests as highlightProtocol; the callback gets the text from
            // start up to, but not including, end, e.g. tips {4,10} pass characters 4 to 9.
            if (tipsReference.length >= 2 && characterOffset >= tipsReference[0] && characterOffset <= tipsReference[1]) {
                if (clickCallBackListener != null) {
                    //协议1
                    LogPayChange.logWarn(LicenseClickUtil.getTag(), "callBackListener performOneProtocolClick ", false);
                    clickCallBackListener.performOneProtocolClick(protocolText.subSequence(tipsReference[0], tipsReference[1]).toString());
                }
            } else if (tipsReference.length >= 4 && characterOffset >= tipsReference[2] && characterOffset <= tipsReference[3]) {
                if (clickCallBackListener != null) {
                    //协议2
                    LogPayChange.logWarn(LicenseClickUtil.getTag(), "callBackListener performTwoProtocolClick ", false);
                    clickCallBackListener.performTwoProtocolClick(protocolText.subSequence(tipsReference[2], tipsReference[3]).toString());
                }
            } else if (tipsReference.length >= 6 && characterOffset >= tipsReference[4] && characterOffset <= tipsReference[5]) {
                if (clickCallBackListener != null) {
                    //协议3
                    LogPayChange.logWarn(LicenseClickUtil.getTag(), "callBackListener performThreeProtocolClick ", false);
                    clickCallBackListener.performThreeProtocolClick(protocolText.subSequence(tipsReference[4], tipsReference[5]).toString());
                }
            }
        }
    }

    /**
     * 设置可点击文本的背景色
     *
     * @param spannableString spannableString
     * @param tv              文本视图
     * @param color           背景色
     * @param startTips       开始位置
     * @param endTips         结束位置
     */
    public static void setClickBackgroundColor(SpannableString spannableString, TextView tv, int color, int startTips, int endTips) {
        // An empty range such as {0,0} adds no span and leaves the text as it is.
        if (startTips == endTips) {
            return;
        }
        spannableString.setSpan(new BackgroundColorSpan(color), startTips, endTips, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Setting the text again is what makes the new span show; spans are added to the caller's
        // SpannableString, so they build up across touches.
        tv.setText(spannableString);
        // LOG 记录
        LogPayChange.logWarn(TAG, "setTvToClickBgColor startTips # endTips : " + startTips + " # " + endTips, false);
    }
}
