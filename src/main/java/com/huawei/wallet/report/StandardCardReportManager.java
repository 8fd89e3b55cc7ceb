/*
 * Reports standard card issuing to analytics in two forms, through one lazily created shared
 * instance. getSceneInfo creates a scene record, and reportCardIssueScene later completes it with
 * results and an end time before an asynchronous send, so the record should be obtained first and
 * completed once. reportCardIssueProcess instead sends a single pipe-delimited text line under a
 * fixed event id. The alias methods at the end forward their arguments unchanged.
 */
package com.huawei.wallet.report;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsManage;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.expandreport.ExpandReportUtil;

public class StandardCardReportManager {

    /**
     * Guards only the creation step in getInstance.
     */
    public static final Object LOCK = new Object();

    public static final String DEFAULT_CARD_TYPE = "standard_card";

    public static final String DEFAULT_ISSUE_ID = "def_standard_card_issue_id";

    public static final String DEFAULT_USER = "default";

    public static final String ISSUE_PROCESS_EVENT_ID = "standard_card_issue_process";

    public static final String LOG_TAG = "StandardCardReportManager";

    /**
     * volatile makes the fully built instance visible to other threads, which the unlocked first
     * check in getInstance relies on.
     */
    public static volatile StandardCardReportManager instance = null;

    /**
     * Double-checked: the outer test skips locking once the instance exists, and the inner test
     * stops two threads that both saw null from each creating one.
     */
    public static StandardCardReportManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new StandardCardReportManager();
                }
            }
        }
        return instance;
    }

    public static HianalyticsSceneInfo getSceneInfo(String eventCode, String abilityName, int result) {
        return HianalyticsManage.getInstance().createSceneInfo(eventCode, abilityName, result);
    }

    /**
     * A null sceneInfo is ignored and nothing is sent. The end time is stamped at this call, so
     * the call belongs after the work being measured.
     */
    public void reportCardIssueScene(HianalyticsSceneInfo sceneInfo, String eventResult, int internalErrcode, String externalErrcode, String eventResultDes, String sceneResult, String cardId) {
        if (sceneInfo != null) {
            sceneInfo.setEventResult(eventResult);
            sceneInfo.setInternalErrcode(internalErrcode);
            sceneInfo.setExternalErrcode(externalErrcode);
            sceneInfo.setEventResultDes(eventResultDes);
            sceneInfo.setSceneResult(sceneResult);
            sceneInfo.setCardUid(cardId);
            sceneInfo.setEndTime(System.currentTimeMillis());
            HianalyticsManage.getInstance().sendReportAsync(sceneInfo);
        }
    }

    /**
     * The line has twelve pipe-separated fields, in this order: two current-time stamps read
     * separately, processId, clientId, cardId, cardType or standard_card when empty, errCode,
     * issueId or the default issue id when empty, device model, stored user id or default, then
     * two expansion fields. A null argument appears as the text null, and a value must not contain
     * a pipe, or every later field shifts.
     */
    public void reportCardIssueProcess(Context context, String processId, String clientId, String cardId, String errCode, String cardType, String issueId) {
        if (context == null) {
            LogC.info(LOG_TAG, "onReportForCardIssueProcess: context is null.");
            return;
        }
        StringBuilder reportContent = new StringBuilder("" + System.currentTimeMillis()).append("|").append(System.currentTimeMillis()).append("|").append(processId).append("|").append(clientId).append("|").append(cardId).append("|").append(TextUtils.isEmpty(cardType) ? DEFAULT_CARD_TYPE : cardType).append("|").append(errCode).append("|").append(TextUtils.isEmpty(issueId) ? DEFAULT_ISSUE_ID : issueId);
        reportContent.append("|").append(Build.MODEL);
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        reportContent.append("|").append(TextUtils.isEmpty(userId) ? "default" : userId);
        reportContent.append("|").append(ExpandReportUtil.getInstance().getExpandInfo());
        reportContent.append("|").append(ExpandReportUtil.getInstance().getExtraExpandInfo());
        LogC.infoWithFlag(LOG_TAG, "onReportForCardIssueProcess success.", false);
        WalletHiAnalytics.reportBaseEvent(0, ISSUE_PROCESS_EVENT_ID, reportContent.toString());
    }

    // Other names under which callers report the same events.
    public static HianalyticsSceneInfo buildEvent(String eventCode, String abilityName, int result) { return getSceneInfo(eventCode, abilityName, result); }
    /**
     * This method and the next both forward to reportCardIssueScene unchanged.
     */
    public void reportStandardCardYunwei(HianalyticsSceneInfo sceneInfo, String eventResult, int internalErrcode, String externalErrcode, String eventResultDes, String sceneResult, String cardId) { reportCardIssueScene(sceneInfo, eventResult, internalErrcode, externalErrcode, eventResultDes, sceneResult, cardId); }
    public void reportResult(HianalyticsSceneInfo sceneInfo, String eventResult, int internalErrcode, String externalErrcode, String eventResultDes, String sceneResult, String cardId) { reportCardIssueScene(sceneInfo, eventResult, internalErrcode, externalErrcode, eventResultDes, sceneResult, cardId); }
    public void reportStandardCardYunying(Context context, String processId, String clientId, String cardId, String errCode, String cardType, String issueId) { reportCardIssueProcess(context, processId, clientId, cardId, errCode, cardType, issueId); }
}
