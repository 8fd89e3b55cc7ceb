/*
 * Bridges a web page's script to analytics reporting for access cards. The constructor builds two
 * analytics scenes and stamps each with a start time, once per instance. When page script calls
 * reportBlankCardFeedback, the cardType chosen at construction selects one scene and one code,
 * "7011" or "7021". That branch puts a combined "code:message" text into the shared description
 * map, reads it back into a detail event with the masked card id, and sends a matching
 * write-action or swipe-action report.
 */
package com.huawei.wallet.accesscard.ui.blankcard;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessNfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.commonbase.log.LogC;

public class BlankCardJavaScriptInterface {
    public static final String LOG_TAG = "BlankCardJavaScriptInterface";

    /**
     * Only this exact cardType value takes the write-action branch; any other value, null
     * included, takes the swipe branch, and because equals is called on the constant a null
     * cardType does not throw.
     */
    public static final String CARD_TYPE_BLANK = "card_type_blank";

    public Activity activity;

    public String cardId;

    public String userId;

    public String cardType;

    /**
     * 手机钥匙(M1卡)
     */
    public HianalyticsSceneInfo mjkSceneInfo = null;

    /**
     * 社区反馈
     */
    public HianalyticsSceneInfo communityFeedbackSceneInfo = null;

    public BlankCardJavaScriptInterface(Activity activity, String cardId, String userId, String cardType) {
        this.activity = activity;
        this.cardId = cardId;
        this.userId = userId;
        this.cardType = cardType;

        // Both scenes are created and timestamped here, before any report can be sent, so each
        // instance carries its own start times.
        mjkSceneInfo = AccessHianalyticsUtil
                .getSceneInfo("Wallet_041005", "t_huawei_mjk_m1", 10);
        AccessHianalyticsUtil.setStartTime(mjkSceneInfo);
        communityFeedbackSceneInfo = AccessHianalyticsUtil
                .getSceneInfo("Wallet_045001", "community_feedback", 10);
        AccessHianalyticsUtil.setStartTime(communityFeedbackSceneInfo);
    }

    /**
     * The annotation exposes this method to script running in a WebView that has this object
     * attached, so the page decides when feedback is reported.
     */
    @JavascriptInterface
    public void reportBlankCardFeedback(int errorCode, String errorMessage) {
        // Without an activity nothing is reported, because the action reports below take the
        // activity as their context.
        if (null == activity) {
            LogC.infoWithFlag(LOG_TAG, "BlankCardJavaScriptInterface reportBlankCardFeedback this.activity == null",
                    false);
            return;
        }
        LogC.infoWithFlag(LOG_TAG, "BlankCardJavaScriptInterface reportBlankCardFeedback start", false);

        if (CARD_TYPE_BLANK.equals(cardType)) {
            // The description is written into the shared map and then read back, so a later call
            // overwrites it; for example, errorCode 5 with message "timeout" stores "5:timeout"
            // under "7011".
            AccessHianalyticsConstant.CodeDescribe.getDescriptions()
                    .put("7011", errorCode + ":" + errorMessage);
            // The detail event gets the card id with its middle characters masked, while the
            // write-action report below receives the unmasked id.
            AccessHianalyticsUtil.reportEventWithDetail(mjkSceneInfo, "0", 7011, "7011",
                    AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("7011"), null,
                    AccessCardUtils.maskMiddleChars(cardId));
            AccessNfcHianalyticsUtil.onReportForCardWriteAction(activity, cardId, userId, errorCode, errorMessage);
        } else {
            AccessHianalyticsConstant.CodeDescribe.getDescriptions().put("7021",
                    errorCode + ":" + errorMessage);
            AccessHianalyticsUtil.reportEventWithDetail(communityFeedbackSceneInfo, "0", 7021, "7021",
                    AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("7021"),
                    null, AccessCardUtils.maskMiddleChars(cardId));
            AccessNfcHianalyticsUtil.onReportForCardSwipeAction(activity, cardId, userId, errorCode, errorMessage);
        }
    }
}
