/*
 * Builds the same failure help content as ShowFaqTipDialotMgr but returns it as a View for the
 * caller to place, instead of showing a dialog. createFaqView loads the link label and checks for
 * the repair case first. Otherwise prepareErrorContent picks the network, timeout or init case,
 * and that case's setup method fills the shared faqId, faqText, faqCode and clickSpan fields.
 * createFaqView then reads those fields to build a TextView with a clickable link. Each
 * ClickSpanOpen here receives null in place of a dialog.
 */
package com.huawei.nfc.carrera.ui.carddetail.util;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.spi.unionpay.impl.CUPAssociationStartUpManager;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumCupUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;

/**
 * 展示获取的faq文本信息
 */
public class ShowFaqTipTextviewMgr {
    /**
     * Used as the log tag and handed to the click span as its module name.
     */
    public static final String TAG = "ShowFaqTipTextviewMgr";

    public ClickSpanOpen.ClickFaqCallback faqCallback = null;

    public String faqId;

    public SpannableString faqText;

    public String faqCode;

    /**
     * Loaded in createFaqView before prepareErrorContent, which formats it into faqText.
     */
    public String faqLinkDesc;

    public ClickSpanOpen clickSpan;

    public Activity activity;

    public String sceneId;

    public int errorCode;

    public CheckBox repairCheckBox;

    /**
     * 构造
     *
     * @param ctx param ctx
     * @param sceneId param sceneId
     * @param errorCode param errorCode
     */
    public ShowFaqTipTextviewMgr(Activity ctx, String sceneId, int errorCode) {
        this.activity = ctx;
        this.sceneId = sceneId;
        this.errorCode = errorCode;
    }

    /**
     * Registered as the click span's FAQ callback. It sets the start-up error of scenes 10010701
     * and 10020401 to "00", "00".
     */
    public static void sendStartUpReports() {
        CUPAssociationStartUpManager.getInstance().setAssociationStartUpError("10010701", "00", "00");
        CUPAssociationStartUpManager.getInstance().setAssociationStartUpError("10020401", "00", "00");
    }

    /**
     * Appends a non-empty looked-up URL to the shared builder. The network and timeout variants
     * below behave the same way.
     */
    public static void appendFaqUrlInit(StringBuilder faqMessage, String faqUrl) {
        if (!TextUtils.isEmpty(faqUrl)) {
            faqMessage.append(faqUrl);
            LogC.infoWithFlag(TAG, "get faqurl", false);
        }
    }

    public static void appendFaqUrlNetwork(StringBuilder faqMessage, String faqUrl) {
        if (!TextUtils.isEmpty(faqUrl)) {
            faqMessage.append(faqUrl);
            LogC.infoWithFlag(TAG, "get faqurl", false);
        }
    }

    public static void appendFaqUrlTimeout(StringBuilder faqMessage, String faqUrl) {
        if (!TextUtils.isEmpty(faqUrl)) {
            faqMessage.append(faqUrl);
            LogC.infoWithFlag(TAG, "get faqurl", false);
        }
    }

    /**
     * 获取错误文本信息
     *
     * @return boolean
     */
    public boolean prepareErrorContent() {
        // Tries the network, then timeout, then init (10010401 with -113) cases. Any other
        // combination logs the scene and returns false, leaving the fields unset.
        StringBuilder faqMessage = new StringBuilder("");
        String errorCodeSharedPreferences = NFCPreferences.getInstance(activity)
                .getString("cup_tsm_addon_error_" + sceneId, "00");
        faqCallback = () -> sendStartUpReports();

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
        CfgUrlManager.getInstance(activity)
                .queryDicItem("bankcard.url.faq1000110097", faqUrl -> appendFaqUrlInit(faqMessage, faqUrl));
        faqId = "1000110097";
        faqText = new SpannableString(
                activity.getResources().getString(R.string.bankcard_uptsmaddon_init_error_new, faqLinkDesc));
        faqCode = "zh-cn00692711";
        // No dialog exists in this class, so the span is built with null in place of one.
        clickSpan = new ClickSpanOpen(activity, null, faqMessage, faqCode);
    }

    public final void setupNetworkError(StringBuilder faqMessage, String errorCodeSharedPreferences) {
        CfgUrlManager.getInstance(activity)
                .queryDicItem("bankcard.url.faq1000100001", faqUrl -> appendFaqUrlNetwork(faqMessage, faqUrl));
        String cardIDCache;
        // A cached card number wins if it is non-empty. Otherwise a stored code of "1000100001" is
        // kept and anything else, such as the default "00", becomes "1001300001".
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
        clickSpan = new ClickSpanOpen(activity, null, faqMessage, faqCode);
    }

    public final void setupTimeoutError(StringBuilder faqMessage, String errorCodeSharedPreferences) {
        CfgUrlManager.getInstance(activity)
                .queryDicItem("bankcard.url.faq1001030106", faqUrl -> appendFaqUrlTimeout(faqMessage, faqUrl));
        // Without a cached card number, faqId is the scene ID followed by the stored code. For
        // example, "10020401" with "00" gives "1002040100".
        faqId = !TextUtils.isEmpty(InputCardNumCupUtil.getCardNumCache()) ? InputCardNumCupUtil.getCardNumCache()
                : sceneId + errorCodeSharedPreferences;
        faqText = new SpannableString(
                activity.getResources().getString(R.string.bankcard_uptsmaddon_timeout_error, faqLinkDesc));
        faqCode = "zh-cn15764125";
        clickSpan = new ClickSpanOpen(activity, null, faqMessage, faqCode);
    }

    /**
     * Inflates the repair layout but hides its checkbox with GONE, so the returned view takes no
     * space for it and offers no confirm step.
     */
    public final View createRepairView() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View repairView = inflater.inflate(R.layout.dialog_repair, null);
        repairCheckBox = repairView.findViewById(R.id.repair_checkbox);
        repairCheckBox.setVisibility(View.GONE);
        return repairView;
    }

    public final boolean isNetworkErrorCode() {
        boolean network = false;
        // Matches only the pairs (10010701, -29), (10020401, -3) and (10010401, -112).
        if ("10010701".equals(sceneId) && -29 == errorCode) {
            network = true;
        } else if ("10020401".equals(sceneId) && -3 == errorCode) {
            network = true;
        } else if ("10010401".equals(sceneId) && -112 == errorCode) {
            network = true;
        }
        return network;
    }

    public final boolean isTimeoutErrorCode() {
        boolean overTimeFlag = false;
        // Each scene accepts two codes: 10010701 accepts -50 and -49, 10020401 accepts -5 and -4,
        // and 10010401 accepts -117 and -116.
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

    public final boolean isRepairScene() {
        // Scene 10010701 with error code 1001311405 selects the repair view ahead of every FAQ
        // case.
        return "10010701".equals(sceneId) && 1001311405 == errorCode;
    }

    /**
     * faq view
     *
     * @return errorView
     */
    public View createFaqView() {
        LogC.infoWithFlag(TAG, "dealWithDialog", false);
        // Unlike the dialog variant, there is no foreground-task check here, only a null or
        // finishing check, which returns null.
        if (this.activity == null || activity.isFinishing()) {
            return null;
        }

        faqLinkDesc = activity.getResources().getString(R.string.bankcard_uptsmaddon_faq_link_desc);

        if (isRepairScene()) {
            LogC.infoWithFlag(TAG, "deal with 1405 Dialog", false);
            return createRepairView();
        } else if (prepareErrorContent()) {
            // The URL resource is chosen per scene and formatted with faqId, the same way as in
            // the dialog variant.
            clickSpan.setFaqUrl("10020401".equals(sceneId)
                    ? activity.getResources().getString(R.string.bankcard_delete_uptsmaddon_network_disconnect_title,
                    faqId)
                    : activity.getResources().getString(R.string.bankcard_uptsmaddon_network_disconnect_title, faqId));
            clickSpan.setFaqCallback(faqCallback);
            clickSpan.setModuleName(TAG);
            clickSpan.setResultCode(faqId);

            // The span is placed over the first occurrence of the label within the formatted
            // message.
            int start = faqText.toString().indexOf(faqLinkDesc);
            int end = start + faqLinkDesc.length();
            faqText.setSpan(clickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView tvDialog = new TextView(activity);
            tvDialog.setText(faqText);
            tvDialog.setMovementMethod(LinkMovementMethod.getInstance());
            return tvDialog;
        } else {
            // A null result means the scene and code pair matched no case. Callers must handle
            // this as well as the early null return.
            return null;
        }
    }
}
