/*
 * Opens (issues) an access card through AccessCardOperator, passing the card number, type and
 * data. When the operator throws a reportable exception, the task keeps the exception and counts
 * how many other deletable issuer IDs exist as the number of expected report results. It then
 * passes the exception's own error code to the handler. Report results arrive through
 * onReportResult. Once their count reaches that expected number while an exception is held, a log
 * entry is written.
 */
package com.huawei.wallet.accesscard.logic.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.util.CardOperateUtil;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.wallet.accesscard.api.AccessCardOperator;
import com.huawei.wallet.accesscard.logic.callback.UninstallAccessCardReportCallback;
import com.huawei.wallet.accesscard.logic.exception.AccessCardOperatorException;
import com.huawei.wallet.accesscard.logic.resulthandler.OpenAccessCardResultHandler;
import com.huawei.wallet.accesscard.logic.task.base.AccessCardBaseTask;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class OpenAccessCardTask extends AccessCardBaseTask implements UninstallAccessCardReportCallback {
    public static final String TAG = "OpenAccessCardTask";

    public String aid;

    public String cardData;

    public String cardNo;
    public String cardType;

    /**
     * Set only by uninstallRemainingAccessCards. Compared against reportResults' size in
     * onReportResult.
     */
    public int expectReportResultSize;

    /**
     * Non-null only after a reportable exception in executeAction.
     */
    public AccessCardOperatorException lastOperatorException;

    public String issuerId;

    /**
     * Null until the first report arrives; reset to null each time uninstallRemainingAccessCards
     * counts a new batch.
     */
    public List<String> reportResults;

    public OpenAccessCardResultHandler resultHandler;

    public OpenAccessCardTask(Context context, AccessCardOperator AccessCardOperator, String appName, String uuid, String cardNo, String cardType, String cardData, OpenAccessCardResultHandler resultHandler) {
        super(context, AccessCardOperator, appName);
        this.resultHandler = resultHandler;
        this.aid = appName;
        this.issuerId = uuid;
        this.cardNo = cardNo;
        this.cardType = cardType;
        this.cardData = cardData;
    }

    /**
     * Counts the deletable issuer IDs other than the current one. For {A,B,C} with current issuer
     * B, expectReportResultSize becomes 2. A null or empty set, or one holding only the current
     * issuer, returns early without touching the counters.
     */
    public final void uninstallRemainingAccessCards(IssuerInfoItem issuerInfoItem) {
        Set<String> issueIds = CardOperateUtil.getDeletableIssueIds(this.context);
        if (issueIds == null || issueIds.size() == 0) {
            LogC.info(TAG, "OpenAccessCardTask get2DelRstIssueId result empty");
            return;
        }
        // Removal happens on the set CardOperateUtil returned.
        issueIds.remove(issuerInfoItem.getIssuerId());
        if (issueIds.size() == 0) {
            LogC.info(TAG, "OpenAccessCardTask get2DelRstIssueId remove result empty");
            return;
        }
        this.expectReportResultSize = 0;
        this.reportResults = null;
        for (String issueId : issueIds) {
            LogC.info(TAG, "OpenAccessCardTask uninstallAccessCard begin issueId = " + issueId);
            this.expectReportResultSize++;
        }
    }

    @Override
    public void onReportResult(String issueId, boolean result) {
        LogC.info(TAG, "OpenAccessCardTask uninstallAccessCardReportCallback");
        if (this.reportResults == null) {
            this.reportResults = new ArrayList<>();
        }
        List<String> list = this.reportResults;
        list.add(issueId + result);
        // Both conditions must hold, so reports that arrive before any reportable exception only
        // accumulate.
        if (this.reportResults.size() == this.expectReportResultSize && this.lastOperatorException != null) {
            LogC.info(TAG, "reportOpenAccessCardFailedEventWithDeleteInfo");
        }
    }

    @Override
    public void executeAction(IssuerInfoItem issuerInfoItem) {
        if (issuerInfoItem == null || this.accessCardOperator == null) {
            this.resultHandler.postResult(10, null);
            return;
        }
        beforeExecute();
        try {
            // The event code is set before the operator call, whatever the call's outcome.
            setEventCode("1199");
            this.accessCardOperator.openAccessCard(this.aid, this.issuerId, this.cardNo, this.cardType, this.cardData, this.resultHandler);
        } catch (AccessCardOperatorException e) {
            // Non-reportable exceptions skip the counting step and only post their error code.
            if (e.getReportable()) {
                this.lastOperatorException = e;
                uninstallRemainingAccessCards(issuerInfoItem);
            }
            // Unlike the sibling tasks, the exception's own error code is reported rather than a
            // fixed 10.
            this.resultHandler.postResult(e.getErrorCode(), null);
        }
        afterExecute();
    }

    @Override
    public String getTaskName() {
        return TAG;
    }
}
