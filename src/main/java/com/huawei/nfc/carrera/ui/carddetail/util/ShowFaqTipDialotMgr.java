/*
 * Picks and shows a help dialog on the calling Activity after a card operation fails, based on a
 * scene ID and an error code. showFaqDialog creates the dialog and then takes one of two paths. In
 * the repair case it shows a checkbox and a confirm button that opens RepairActivity. Otherwise
 * prepareErrorContent chooses the network, timeout or init case, and that case's setup method
 * fills the shared fields faqId, faqText, faqCode and clickSpan. showFaqDialog then reads those
 * fields to turn the link label inside the message into a clickable span. The setup methods read
 * dialog and faqLinkDesc, so both must be set before prepareErrorContent runs.
 */
package com.huawei.nfc.carrera.ui.carddetail.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.spi.unionpay.impl.CUPAssociationStartUpManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumCupUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.onekeyrepair.ui.RepairActivity;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;

import java.util.List;

/**
 * 展示获取的faq文本信息
 */
public class ShowFaqTipDialotMgr {

    /**
     * Used as the log tag and also handed to the click span as its module name.
     */
    public static final String TAG = "ShowFaqTipDialotMgr";

    /**
     * Replaced by each showFaqDialog call that gets past its early return. While it is null,
     * dismissDialog does nothing and isDialogShowing returns false.
     */
    public HwDialogInterface dialog = null;

    public ClickSpanOpen.ClickFaqCallback faqCallback = null;

    /**
     * Result code of the chosen case. It is the format argument of the FAQ URL string, the span's
     * result code, and part of the analytics text sent when either dialog button is clicked.
     */
    public String faqId;

    /**
     * Message text that contains faqLinkDesc. showFaqDialog places the click span exactly over
     * that label.
     */
    public SpannableString faqText;

    public String faqCode;

    /**
     * Loaded in showFaqDialog before any setup method runs. The setup methods format it into
     * faqText, and showFaqDialog then searches faqText for it again.
     */
    public String faqLinkDesc;

    public ClickSpanOpen clickSpan;

    public Activity activity;

    public String sceneId;

    public int errorCode;

    /**
     * Set only by the four-argument constructor. When it is non-null, its name and ID are passed
     * as extras to RepairActivity.
     */
    public BankIssuerInfo issuerInfo;

    public CheckBox repairCheckBox;

    /**
     * param ctx param sceneId param errorCode
     */
    public ShowFaqTipDialotMgr(Activity ctx, String sceneId, int errorCode) {
        this.activity = ctx;
        this.sceneId = sceneId;
        this.errorCode = errorCode;
    }

    /**
     * param ctx param sceneId param errorCode param issuerInfo
     */
    public ShowFaqTipDialotMgr(Activity ctx, String sceneId, int errorCode, BankIssuerInfo issuerInfo) {
        this.activity = ctx;
        this.sceneId = sceneId;
        this.errorCode = errorCode;
        this.issuerInfo = issuerInfo;
    }

    /**
     * Used as the FAQ click callback. It sets the start-up error of both scenes 10010701 and
     * 10020401 to "00", "00" in CUPAssociationStartUpManager.
     */
    public static void sendStartUpReports() {
        CUPAssociationStartUpManager.getInstance().setAssociationStartUpError("10010701", "00", "00");
        CUPAssociationStartUpManager.getInstance().setAssociationStartUpError("10020401", "00", "00");
    }

    /**
     * Lookup callback for the init case. It appends the URL to the shared builder only when the
     * URL is non-empty, so a null or empty result leaves faqMessage unchanged.
     */
    public static void appendFaqUrlInit(StringBuilder faqMessage, String faqUrl) {
        if (!TextUtils.isEmpty(faqUrl)) {
            faqMessage.append(faqUrl);
            LogC.infoWithFlag(TAG, "get faqurl", false);
        }
    }

    /**
     * Same behaviour as appendFaqUrlInit. It is the lookup callback for the network case.
     */
    public static void appendFaqUrlNetwork(StringBuilder faqMessage, String faqUrl) {
        if (!TextUtils.isEmpty(faqUrl)) {
            faqMessage.append(faqUrl);
            LogC.infoWithFlag(TAG, "get faqurl", false);
        }
    }

    /**
     * Same behaviour as appendFaqUrlInit. It is the lookup callback for the timeout case.
     */
    public static void appendFaqUrlTimeout(StringBuilder faqMessage, String faqUrl) {
        if (!TextUtils.isEmpty(faqUrl)) {
            faqMessage.append(faqUrl);
            LogC.infoWithFlag(TAG, "get faqurl", false);
        }
    }

    /**
     * 展示文本信息
     */
    public void showFaqDialog() {
        LogC.infoWithFlag(TAG, "dealWithDialog", false);
        // isActivityOnTop also returns false while this manager's dialog is still showing, so a
        // repeated call does not stack a second dialog.
        if (this.activity == null || activity.isFinishing() || !isActivityOnTop(activity)) {
            return;
        }
        // The dialog has to exist before prepareErrorContent runs, because each setup method
        // passes this instance to its ClickSpanOpen.
        dialog = WidgetBuilder.createDialog(activity);
        dialog.setTitle(R.string.nfc_card_list_dialog_title);
        dialog.setCancelable(false);

        // This must come before prepareErrorContent, because the setup methods format this label
        // into the message text.
        faqLinkDesc = activity.getResources().getString(R.string.bankcard_uptsmaddon_faq_link_desc);

        if (isRepairScene()) {
            LogC.infoWithFlag(TAG, "deal with 1405 Dialog", false);
            showRepairDialog();
        } else if (prepareErrorContent()) {
            // The FAQ URL is a string resource formatted with faqId. Scene 10020401 uses the
            // delete variant of the resource and every other scene uses the plain one.
            clickSpan.setFaqUrl("10020401".equals(sceneId)
                    ? activity.getResources().getString(R.string.bankcard_delete_uptsmaddon_network_disconnect_title,
                    faqId)
                    : activity.getResources().getString(R.string.bankcard_uptsmaddon_network_disconnect_title, faqId));
            clickSpan.setFaqCallback(faqCallback);
            clickSpan.setModuleName(TAG);
            clickSpan.setResultCode(faqId);

            // The span covers the first occurrence of the link label. For example, a label of
            // length 4 found at index 10 gives the range 10 to 14, with both ends exclusive.
            int start = faqText.toString().indexOf(faqLinkDesc);
            int end = start + faqLinkDesc.length();
            faqText.setSpan(clickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView tvDialog = new TextView(activity);
            tvDialog.setText(faqText);
            // LinkMovementMethod is what makes the span react to taps inside the TextView.
            tvDialog.setMovementMethod(LinkMovementMethod.getInstance());

            dialog.setCustomContentView(tvDialog);
            // Passing false adds only the cancel button, so the FAQ variant has no confirm action.
            showDialogButtons(false);
        }
    }

    /**
     * 获取错误文本信息
     *
     * @return boolean
     */
    public final boolean prepareErrorContent() {
        // One builder is shared between the dictionary lookup callback and the ClickSpanOpen of
        // the chosen case.
        StringBuilder faqMessage = new StringBuilder("");
        // Error code stored for this scene, defaulting to "00". The network and timeout cases use
        // it to build faqId when no card number is cached.
        String errorCodeSharedPreferences = NFCPreferences.getInstance(activity)
                .getString("cup_tsm_addon_error_" + sceneId, "00");
        faqCallback = () -> sendStartUpReports();

        // The branches are tried in order: network, timeout, then the single init pair (scene
        // 10010401 with code -113). Any other combination returns false and nothing is set up.
        if (isNetworkErrorCode()) {
            setupNetworkError(faqMessage, errorCodeSharedPreferences);
            return true;
        } else if (isTimeoutErrorCode()) {
            setupTimeoutError(faqMessage, errorCodeSharedPreferences);
            return true;
        } else if ("10010401".equals(sceneId) && errorCode == -113) {
            setupInitError(faqMessage);
            return true;
        } else {
            LogC.infoWithFlag(TAG, "unknown sceneInfo " + sceneId, false);
            return false;
        }
    }

    public final void setupInitError(StringBuilder faqMessage) {
        // The URL is looked up under a fixed dictionary key. Whatever non-empty value comes back
        // is appended to faqMessage through the callback.
        CfgUrlManager.getInstance(activity)
                .queryDicItem("bankcard.url.faq1000110097", faqUrl -> appendFaqUrlInit(faqMessage, faqUrl));
        faqId = "1000110097";
        faqText = new SpannableString(
                activity.getResources().getString(R.string.bankcard_uptsmaddon_init_error_new, faqLinkDesc));
        faqCode = "zh-cn00692711";
        clickSpan = new ClickSpanOpen(activity, dialog, faqMessage, faqCode);
    }

    public final void setupNetworkError(StringBuilder faqMessage, String errorCodeSharedPreferences) {
        CfgUrlManager.getInstance(activity)
                .queryDicItem("bankcard.url.faq1000100001", faqUrl -> appendFaqUrlNetwork(faqMessage, faqUrl));
        // A cached card number wins whenever it is non-empty. Otherwise a stored code of
        // "1000100001" keeps that value, and any other stored code, including the default "00",
        // becomes "1001300001".
        String cardIDCache;
        if (!TextUtils.isEmpty(InputCardNumCupUtil.getCardNumCache())) {
            cardIDCache = InputCardNumCupUtil.getCardNumCache();
        } else if (!"1000100001".equals(errorCodeSharedPreferences)) {
            cardIDCache = "1001300001";
        } else {
            cardIDCache = "1000100001";
        }
        faqId = cardIDCache;
        faqText = new SpannableString(
                activity.getResources().getString(R.string.bankcard_uptsmaddon_network_error_new, faqLinkDesc));
        faqCode = "zh-cn00692710";
        clickSpan = new ClickSpanOpen(activity, dialog, faqMessage, faqCode);
    }

    public final void setupTimeoutError(StringBuilder faqMessage, String errorCodeSharedPreferences) {
        CfgUrlManager.getInstance(activity).queryDicItem("bankcard.url.faq1001030106",
                faqUrl -> appendFaqUrlTimeout(faqMessage, faqUrl));
        // Without a cached card number, faqId is the scene ID followed by the stored code. For
        // example, scene "10010701" with the default "00" gives "1001070100".
        faqId = !TextUtils.isEmpty(InputCardNumCupUtil.getCardNumCache()) ? InputCardNumCupUtil.getCardNumCache()
                : sceneId + errorCodeSharedPreferences;
        faqText = new SpannableString(
                activity.getResources().getString(R.string.bankcard_uptsmaddon_timeout_error, faqLinkDesc));
        faqCode = "zh-cn15764125";
        clickSpan = new ClickSpanOpen(activity, dialog, faqMessage, faqCode);
    }

    /**
     * dismiss dialog
     */
    public void dismissDialog() {
        if (dialog != null) {
            LogC.infoWithFlag(TAG, " onDestroy ", false);
            dialog.dismiss();
        }
    }

    /**
     * get dialog status
     *
     * @return boolean
     */
    public boolean isDialogShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    /**
     * 判断当前Activity是否在前台运行
     *
     * @param activity activity
     * @return boolean
     */
    public final boolean isActivityOnTop(Activity activity) {
        // flag is never reassigned, so every path that does not reach the task comparison returns
        // false.
        boolean flag = false;
        if (activity == null || activity.isFinishing()) {
            return false;
        }

        if (dialog != null && dialog.isShowing()) {
            return false;
        }

        String currentActivityName = activity.getClass().getName();

        // "activity" is the name of the ActivityManager system service.
        Object activityManager = activity.getSystemService("activity");
        if (activityManager instanceof ActivityManager) {
            try {
                // Only the front task is requested, and its top activity's class name is compared
                // with this activity's. A SecurityException from the call is logged and the method
                // returns false.
                List<ActivityManager.RunningTaskInfo> runningTaskInfos =
                        ((ActivityManager) activityManager).getRunningTasks(1);
                if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
                    String topActivityName = runningTaskInfos.get(0).topActivity.getClassName();
                    return topActivityName.equals(currentActivityName);
                }
            } catch (SecurityException exception) {
                LogC.infoWithFlag(TAG, "isActivityOnTop occure SecurityException", false);
            }
        }
        return flag;
    }

    /**
     * True only for the exact pairs (10010701, -29), (10020401, -3) and (10010401, -112).
     */
    public final boolean isNetworkErrorCode() {
        boolean network = false;
        if ("10010701".equals(sceneId) && -29 == errorCode) {
            network = true;
        } else if ("10020401".equals(sceneId) && -3 == errorCode) {
            network = true;
        } else if ("10010401".equals(sceneId) && -112 == errorCode) {
            network = true;
        }
        return network;
    }

    /**
     * Each scene accepts two codes: 10010701 accepts -50 and -49, 10020401 accepts -5 and -4, and
     * 10010401 accepts -117 and -116. At most one scene check can match, because the scene strings
     * differ.
     */
    public final boolean isTimeoutErrorCode() {
        boolean overTimeFlag = false;
        if ("10010701".equals(sceneId)) {
            if (-50 == errorCode || -49 == errorCode) {
                overTimeFlag = true;
            }
        }

        if ("10020401".equals(sceneId)) {
            if (errorCode == -5 || errorCode == -4) {
                overTimeFlag = true;
            }
        }

        if ("10010401".equals(sceneId)) {
            if (errorCode == -117 || errorCode == -116) {
                overTimeFlag = true;
            }
        }
        return overTimeFlag;
    }

    /**
     * The repair dialog appears only for scene 10010701 with error code 1001311405. showFaqDialog
     * checks this before any FAQ case.
     */
    public final boolean isRepairScene() {
        return "10010701".equals(sceneId) && 1001311405 == errorCode;
    }

    public final void showRepairDialog() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View repairView = inflater.inflate(R.layout.dialog_repair, null);
        repairCheckBox = repairView.findViewById(R.id.repair_checkbox);
        // The checkbox is made visible here. The text-view variant hides the same layout's
        // checkbox.
        repairCheckBox.setVisibility(View.VISIBLE);

        // The positive button starts disabled and dimmed to 0.3 alpha. updateRepairButton enables
        // it when the checkbox is ticked and disables it again when it is cleared.
        final Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setClickable(false);
        button.setEnabled(false);
        button.setAlpha(0.3f);
        repairCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> updateRepairButton(button, buttonView,
                isChecked));

        dialog.setCustomContentView(repairView);
        showDialogButtons(true);
    }

    /**
     * The cancel button is always added, and the confirm button only for the repair case. Touching
     * outside does not close the dialog, and together with setCancelable(false) this means the
     * dialog closes only through these buttons.
     */
    public final void showDialogButtons(boolean isPositveShow) {
        dialog.setNegativeButton(R.string.nfc_cancel, this::onRepairCancelClick);
        if (isPositveShow) {
            dialog.setPositiveButton(R.string.nfc_ok, this::onRepairConfirmClick);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Mirrors the checkbox state onto the confirm button: clickable, enabled and full alpha when
     * checked, otherwise the dimmed 0.3 state. The view is then passed to analytics click
     * instrumentation.
     */
    @HAInstrumented
    public static void updateRepairButton(Button button, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            button.setClickable(true);
            button.setEnabled(true);
            button.setAlpha(1.0f);
        } else {
            button.setClickable(false);
            button.setEnabled(false);
            button.setAlpha(0.3f);
        }
        ViewClickInstrumentation.clickOnView(buttonView);
    }

    /**
     * Dismisses the dialog held in the field rather than the dialog1 argument, then reports the
     * cancel with faqId before recording the click for instrumentation.
     */
    @HAInstrumented
    public final void onRepairCancelClick(DialogInterface dialog1, int which) {
        dialog.dismiss();
        BaseHianalyticsUtil.reportDescriptionWithLog(activity.getClass().getName(), 2,
                "Report user repairment behavior,scenario: user cancel check faq link , resultCode:" + faqId);
        ViewClickInstrumentation.clickOnDialog(dialog1, which);
    }

    /**
     * Dismisses the dialog, reports the repair choice with faqId, and starts RepairActivity
     * through SafeStartActivityUtil.
     */
    @HAInstrumented
    public final void onRepairConfirmClick(DialogInterface dialog1, int which) {
        dialog.dismiss();
        BaseHianalyticsUtil.reportDescriptionWithLog(activity.getClass().getName(), 2,
                "Report user repairment behavior,scenario: user click repair button, resultCode:" + faqId);
        SafeIntent intent = new SafeIntent(new Intent(activity, RepairActivity.class));
        // Without issuer info the activity is started with no issuer extras.
        if (issuerInfo != null) {
            intent.putExtra("issuerName", issuerInfo.getIssuerName());
            intent.putExtra("issuerId", issuerInfo.getIssuerId());
        }
        SafeStartActivityUtil.startActivityPlain(activity, intent);
        ViewClickInstrumentation.clickOnDialog(dialog1, which);
    }

    /**
     * Delegates to isDialogShowing.
     */
    public boolean isShowing() {
        return isDialogShowing();
    }
}
