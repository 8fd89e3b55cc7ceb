/*
 * Builds and shows a modal dialog asking the user to accept, or to cancel, the card usage
 * authorization for one business ID. The constructor inflates the layout once into a dialog
 * created from the activity, then wires a clickable agreement link and the two buttons. show()
 * fills the title, content and button texts according to authorizeMode and to isAuthorized, which
 * is read fresh on each call. Clicks report back through OnClickDialogListener, and the activity
 * is held only through a weak reference.
 */
package com.huawei.wallet.business.huaweicard.base.view;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.License;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.repay.ui.view.EmuiClickableSpan;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.widget.AutoResizeTextView;

import java.lang.ref.WeakReference;

/**
 * 华为卡用户授权弹窗
 */
public class HcardAuthorizedDialog {

    public static final String TAG = "HcardAuthorizedDialog";

    /**
     * Only this type value makes onNegativeClick call listener.onDisagree; other values, including
     * null, just dismiss the dialog.
     */
    public static final String CODE_REJECT = "0";

    public static final String CODE_ACCEPT = "1";

    /**
     * Held weakly so the dialog does not keep the activity alive; initView and show check get()
     * for null before using it.
     */
    public final WeakReference<Activity> activityRef;

    public final String businessId;

    /**
     * True shows the agreement texts in show(); false shows the cancel-authorization texts.
     */
    public final boolean authorizeMode;

    public String type;

    public HwDialogInterface dialog;

    public TextView titleView;

    public HwTextView contentView;

    public AutoResizeTextView positiveButton;

    public AutoResizeTextView negativeButton;

    public OnClickDialogListener listener;

    /**
     * Supplies the agreement URL opened from the link; setLicense ignores null, so an earlier
     * license is kept.
     */
    public License license;

    /**
     * 创建对象
     * @param activity activity
     * @param businessId 金融卡ID
     */
    public HcardAuthorizedDialog(Activity activity, String businessId) {
        // Defaults to authorize mode.
        this(activity, businessId, true);
    }

    public HcardAuthorizedDialog(Activity activity, String businessId, boolean authorizeMode) {
        this.businessId = businessId;
        this.authorizeMode = authorizeMode;
        activityRef = new WeakReference<>(activity);
        // initView runs in the constructor, so views and listeners exist before show; if the
        // activity reference is already empty here, the views stay null and show returns early
        // too.
        initView();
    }

    public final void applyDialogBackground() {
        // Only the HwDialogCustom implementation exposes a content view whose parent panel gets
        // the rounded-corner background; other dialog types keep their default look.
        if (!(dialog instanceof HwDialogCustom)) {
            return;
        }

        View content = ((HwDialogCustom) dialog).getContentView();
        Object parent = content.getParent();
        if (!(parent instanceof View)) {
            return;
        }

        View dialogPanel = (View) parent;
        if (dialogPanel != null) {
            dialogPanel.setBackgroundResource(R.drawable.hw_item_select_whole_corner_bg);
        }
    }

    /**
     * 关闭弹窗
     */
    public void dismissDialog() {
        // Dismisses only a showing dialog, so repeated calls do nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            LogHuaweiCard.info(TAG, "previewing Dialog dismiss", false);
        }
    }

    /**
     * 构建带协议链接的文本
     *
     * @return SpannableStringBuilder
     */
    public final SpannableStringBuilder buildAgreementText(Activity activity) {
        // With no activity it returns empty text instead of failing.
        if (activity == null) {
            LogHuaweiCard.error(TAG, "activity is gone", false);
            return new SpannableStringBuilder();
        }
        String protocolTxt = activity.getString(R.string.huaweicard_use_authorization_protocol);

        // The tip string is formatted with the protocol text and handed to the helper with the
        // theme color; the code below then expects exactly one EmuiClickableSpan in the result.
        SpannableStringBuilder spannableStringBuilder = HuaweiCardUiUtil.buildPlaceholderText(R.string.huaweicard_use_authorization_tip_content,
            activity.getString(R.string.huaweicard_use_authorization_tip_content, protocolTxt),
            activity.getColor(R.color.wallet_theme_color), null, true);
        EmuiClickableSpan[] spans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(),
            EmuiClickableSpan.class);
        // With zero or several spans no listener is attached and the text is returned as it is.
        if (spans.length != 1) {
            LogHuaweiCard.error(TAG, "Agreements highlight error", false);
            return spannableStringBuilder;
        }

        // The listener captures the activity passed in here, not the weak reference.
        spans[0].setListener(view -> onProtocolClick(activity, view));

        return spannableStringBuilder;
    }

    /**
     * 绑定事件
     */
    public final void bindClickListeners() {
        // Must run after the findViewById calls in initView, because the buttons are null before
        // that.
        positiveButton.setOnClickListener(this::onPositiveClick);
        negativeButton.setOnClickListener(this::onNegativeClick);
    }

    /**
     * 初始化页面控件
     */
    public final void initView() {
        Activity activity = activityRef.get();
        if (activity == null) {
            LogHuaweiCard.info(TAG, "activity or config is null", false);
            return;
        }
        if (dialog == null) {
            // Created once; a dialog that already exists is reused.
            dialog = WidgetBuilder.createDialog(activity);
        }
        // Inflated against the dialog's content layout for layout params but not attached;
        // setCustomContentView attaches it.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_huawei_cardauthorized, dialog.getContentLayout(), false);
        titleView = view.findViewById(R.id.hcard_authorized_dialog_title);
        dialog.setCustomContentView(view);
        // Neither the back key nor outside taps close the dialog, so the user has to choose a
        // button.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        contentView = view.findViewById(R.id.hcard_authorized_dialog_content);
        // The agreement text is set again in show, which replaces it with plain content in cancel
        // mode.
        contentView.setText(buildAgreementText(activity));
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        positiveButton = view.findViewById(R.id.hcard_authorized_dialog_positive);
        negativeButton = view.findViewById(R.id.hcard_authorized_dialog_negative);

        applyDialogBackground();
        bindClickListeners();
    }

    public final boolean isAuthorized() {
        // Presence of bank function "1049" for this business ID counts as authorized; the check
        // runs on each call, so texts and click paths follow the latest state.
        return BankFunctionsetUtil.getInstance(BaseCommonContext.a()).hasBankFunction("1049", businessId);
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    @HAInstrumented
    public final void onProtocolClick(Activity activity, View view) {
        LogHuaweiCard.debug(TAG, "jump to the hcard Licensing Agreement", false);
        BusinessBiUtil.reportBiWithExtras(activity, "action_hcard_main_use_authorization_check_protocol", businessId, null);
        // Once authorized, tapping the link acts like the positive button instead of opening the
        // agreement page.
        if (isAuthorized()) {
            positiveButton.performClick();
        } else {
            // Without a license, or with an empty URL, the tap is only logged.
            if (license == null || TextUtils.isEmpty(license.getLicenseUrl())) {
                LogHuaweiCard.debug(TAG, "protocolUrl is null", false);
            } else {
                HuaweiCardPageJumpUtil.getInstance()
                    .openBankH5Page(activity, license.getLicenseUrl(), activity.getString(R.string.huaweicard_use_authorization),
                        businessId);
            }
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onPositiveClick(View view) {
        // A second click on the same view id within 1500 ms is only reported to analytics and
        // otherwise ignored.
        if (WalletDoubleClickUtil.isRepeatIntClickWithin(view.getId(), 1500L)) {
            LogHuaweiCard.info(TAG, "Double clicked", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        LogHuaweiCard.debug(TAG, "click Positive", false);
        // When already authorized the dialog stays open and only the listener is notified;
        // otherwise it closes before the listener runs.
        if (!isAuthorized()) {
            dismissDialog();
        }
        if (listener != null) {
            listener.onAgree();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onNegativeClick(View view) {
        LogHuaweiCard.debug(TAG, "click Negative", false);
        dismissDialog();
        // The dialog always closes; the listener gets onDisagree only when type equals
        // CODE_REJECT.
        if (TextUtils.equals(type, CODE_REJECT) && listener != null) {
            listener.onDisagree();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLicense(License license) {
        if (license != null) {
            this.license = license;
        }
    }

    /**
     * 显示授权弹窗
     */
    public void show() {
        Activity activity = activityRef.get();
        if (activity == null) {
            LogHuaweiCard.info(TAG, "activity or config is null", false);
            return;
        }
        // Example: with authorizeMode true and no authorization yet, the title is the
        // authorization string and the buttons read agree/no; once authorized, the positive text
        // switches to the go-authorization string.
        if (authorizeMode) {
            titleView.setText(R.string.huaweicard_use_authorization);
            contentView.setText(buildAgreementText(activity));
            if (isAuthorized()) {
                positiveButton.setText(R.string.huaweicard_go_authorization);
            } else {
                positiveButton.setText(R.string.licese_dialog_agree);
            }
            negativeButton.setText(R.string.licese_dialog_no);
        } else {
            // Cancel mode replaces the agreement span with plain content, so the link disappears.
            titleView.setText(R.string.huaweicard_use_auth_cancel_title);
            contentView.setText(R.string.huaweicard_use_auth_cancel_content);
            positiveButton.setText(R.string.common_eid_ok);
            negativeButton.setText(R.string.licese_dialog_no);
        }

        if (dialog != null) {
            dialog.show();
            LogHuaweiCard.info(TAG, "previewing Dialog show", false);
        }
    }

    public void setOnClickDialogListener(OnClickDialogListener listener) {
        this.listener = listener;
    }

    /**
     * 点击跳转弹窗监听
     */
    public interface OnClickDialogListener {
        void onAgree();

        void onDisagree();
    }
}
