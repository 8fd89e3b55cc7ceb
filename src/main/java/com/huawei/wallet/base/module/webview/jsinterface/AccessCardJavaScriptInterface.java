/*
 * Bridges the access card feedback page to native code as hiWalletAccessCardAPI. The constructor
 * looks up the card by wallet id, takes the card art name and turns off file, content and location
 * access in the web view. On feedback, the swipe result is reported and an access card may have
 * its state set. A community wish may also be submitted through reportFeedback. Per-card flags are
 * then saved and the hosting activity is finished.
 */
package com.huawei.wallet.base.module.webview.jsinterface;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.huawei.base.R;
import com.huawei.nfc.carrera.logic.api.CommunityWishApi;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.SwipeCardFeedbackUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.route.AccessCardRouteService;

import java.util.Arrays;
import java.util.List;

public class AccessCardJavaScriptInterface extends BaseJSInterface {
    public static final String TAG = "AccessCardJavaScriptInterface";

    // 抽卡反馈类型
    public static final int TYPE_NONE = 0;

    /**
     * TYPE_NONE and TYPE_ONE are the wish types reportFeedback submits for swipe types 3 and 4
     * respectively.
     */
    public static final int TYPE_ONE = 1;

    // 抽卡扫卡反馈结果
    public static final int RESULT_NONE = 0;

    public static final int RESULT_ONE = 1;

    // 卡状态
    public static final int STATUS_NONE = 0;

    public static final int STATUS_ONE = 1;

    // 抽卡场景
    public static final int MODE_NONE = 0;

    /**
     * Keys below are combined with the card id, so each card keeps its own feedback flag, hint
     * count and report marker.
     */
    public static final String SWIPE_CARD_FEEDBACK_KEY = "swipe_card_feedback";

    public static final String SWIPE_CARD_HINT_COUNT_KEY = "swipe_card_hint_count";

    public static final String SWIPE_CARD_REPORT_KEY_PREFIX = "swipe_card_report_key_";

    public static final String CARD_TYPE_ACCESS = "card_type_access";

    public static final String CARD_TYPE_BLANK = "card_type_blank";

    // 不进行卡状态同步的passId
    public static final List<String> SUPPORTED_PACKAGES = Arrays.asList(
            "hwpass.pass.superaccesscard",
            "hwpass.shanmu.wallet.pass.opencard",
            "hwpass.ac.xiangyunmen",
            "hwpass.ac.xinghaiwulian"
    );

    /**
     * Swipe feedback types accepted by reportFeedback; type 4 also triggers the access card state
     * update.
     */
    public static final int SWIPE_TYPE_3 = 3;

    public static final int SWIPE_TYPE_4 = 4;

    private static final long serialVersionUID = 6082496198076067528L;

    public String cardId;

    /**
     * Null when no card matches cardId; every use below checks for that.
     */
    public TACardInfo cardInfo;

    public String cardArtName;

    public String cardType;

    public int feedbackSource;

    /**
     * webView must not be null, since its settings are changed here.
     */
    public AccessCardJavaScriptInterface(Activity activity, WebView webView, String cardId, String cardType, int source) {
        super(activity, webView);
        this.cardId = cardId;
        this.cardType = cardType;
        feedbackSource = source;
        cardInfo = WalletTaManager.getOrInitInstance(getApplication()).queryCardByWalletId(this.cardId);
        if (cardInfo != null) {
            String rawCardArtName = cardInfo.getCardArt();
            if (!TextUtils.isEmpty(rawCardArtName)) {
                // "artA|artB" gives "artA"; "|" splits into no elements, which the length check
                // catches, leaving cardArtName null.
                String[] cardArtInfos = rawCardArtName.split("\\|");
                if (cardArtInfos.length >= 1) {
                    cardArtName = cardArtInfos[0];
                }
            }
        }

        WebSettings settings = webView.getSettings();
        settings.setGeolocationEnabled(false);
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        LogC.info(TAG, "AccessCardJavaScriptInterface create", false);
    }

    /**
     * Each check below must pass in order before a wish is submitted; any failure only logs a
     * warning and returns.
     */
    public final void reportFeedback(int type) {
        if (type != SWIPE_TYPE_3 && type != SWIPE_TYPE_4) {
            LogC.warn(TAG, "reportAccessCardFeedback type is not swipe result.");
            return;
        }

        // A non-empty stored marker for this card means a report already happened, so nothing is
        // sent again.
        String reportKey = UserCenterPreferences.getInstance(getApplication())
                .getString(SWIPE_CARD_REPORT_KEY_PREFIX + cardId, "");
        if (!TextUtils.isEmpty(reportKey)) {
            LogC.warn(TAG, "reportAccessCardFeedback already report yet.");
            return;
        }

        if (cardInfo == null || TextUtils.isEmpty(cardId) || 4 != cardInfo.getCardGroup()) {
            LogC.warn(TAG, "reportAccessCardFeedback params is null.");
            return;
        }

        // At least one usage record for the card's product and pass ids must exist.
        if (ListUtils.isEmpty(WalletCardInfoDBManager.getInstance(getApplication())
                .queryUsageRecordsByPassIdAndType(cardInfo.getBankProductId(), cardInfo.getPassId()))) {
            LogC.warn(TAG, "reportAccessCardFeedback swipeInfoList is null.");
            return;
        }

        LogC.warn(TAG, "reportAccessCardFeedback start report.");
        CommunityWishApi communityWishApi = Router.getCommunityWish(getApplication());
        if (communityWishApi != null) {
            // Swipe type 3 maps to wish type TYPE_NONE and type 4 to TYPE_ONE.
            communityWishApi.submitWish(cardId, type == SWIPE_TYPE_3 ? TYPE_NONE : TYPE_ONE);
        } else {
            LogC.warn(TAG, "reportAccessCardFeedback failed, CommunityWishApi is null.");
        }
    }

    @Override
    public String getJSInterfaceName() {
        return "hiWalletAccessCardAPI";
    }

    @JavascriptInterface
    public void reportAccessCardFeedback(int type, String reasonCategory, String reasonDetail) {
        // The toast comes before any reporting, so it shows even if a later step fails.
        if (getAttachedActivity() != null) {
            ToastManager.showToast(getAttachedActivity(), R.string.feedback_sdk_submit_successs);
        }

        LogC.info(TAG, "AccessCardJavaScriptInterface reportAccessCardFeedback start, type = " + type, false);
        if (cardArtName == null) {
            cardArtName = "";
        }
        String userAccount = "";
        if (cardInfo != null && !TextUtils.isEmpty(cardInfo.getUserId())) {
            userAccount = cardInfo.getUserId();
        }

        // 上报刷卡反馈
        if (CARD_TYPE_BLANK.equals(cardType)) {
            // Blank cards use their own report call; the reason joins both strings with ';', so
            // "lock" and "slow" give "lock;slow".
            SwipeCardFeedbackUtil.reportBlankCardSwipeAction(getApplication(), cardArtName,
                    userAccount, RESULT_NONE, feedbackSource, type, reasonCategory + ";" + reasonDetail);
        } else {
            SwipeCardFeedbackUtil.reportSwipeAction(getApplication(), cardArtName,
                    userAccount, RESULT_NONE, feedbackSource, type, reasonCategory + ";" + reasonDetail);
        }

        // 更新门禁卡状态
        if (type == SWIPE_TYPE_4 && CARD_TYPE_ACCESS.equals(cardType) && cardInfo != null
                && !SUPPORTED_PACKAGES.contains(cardInfo.getPassId())) {
            // Only type 4 feedback on an access card whose pass id is outside SUPPORTED_PACKAGES
            // sets the card state to true.
            AccessCardRouteService.createAccessCardRouteApi(getApplication())
                    .setCardState(true, cardInfo.getPassId(), cardInfo.getBankProductId());
        }

        // reportFeedback repeats its own checks, so types other than 3 and 4 stop there.
        reportFeedback(type);
        UserCenterPreferences.getInstance(getApplication()).saveString(SWIPE_CARD_FEEDBACK_KEY + cardId, "Feedback");
        // Marks this card as having feedback and resets its hint counter to zero.
        UserCenterPreferences.getInstance(getApplication()).putInt(SWIPE_CARD_HINT_COUNT_KEY + cardId, 0);

        Activity feedbackActivity = getAttachedActivity();
        if (feedbackActivity != null) {
            feedbackActivity.finish();
        }
    }
}
