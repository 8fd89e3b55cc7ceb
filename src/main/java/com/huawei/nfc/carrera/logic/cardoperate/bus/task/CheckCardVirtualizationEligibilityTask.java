/*
 * Asks the TrafficCardOperator whether a card reached over IsoDep can be virtualized, and passes
 * the return code and cutover info to the result handler along with a scene record. The card
 * number comes from setCardNumber and is null unless set before execute. Each path that reaches
 * the handler, including missing input and failure, stamps the scene's end time first.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;
import android.nfc.tech.IsoDep;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TrafficCardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.VirtualCheckResultInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.CheckCardVirtualizationEligibilityResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.base.TrafficCardBaseTask;
import com.huawei.nfc.carrera.logic.cardoperate.impl.SPIOperatorManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;

public class CheckCardVirtualizationEligibilityTask extends TrafficCardBaseTask {
    public static final int RESULT_CODE_NOT_SUPPORT = 35213002;
    public static final int RESULT_CODE_CHECK_FAILED = 35213003;
    public static final int RESULT_CODE_CARD_ABNORMAL = 735064;
    public String cardNumber;
    public final IsoDep isoDep;
    public CheckCardVirtualizationEligibilityResultHandler resultHandler;
    public HianalyticsSceneInfo sceneInfo;

    public CheckCardVirtualizationEligibilityTask(Context context, SPIOperatorManager spiOperatorManager, String issuerId, IsoDep isoDep, CheckCardVirtualizationEligibilityResultHandler result) {
        super(context, spiOperatorManager, issuerId);
        this.isoDep = isoDep;
        this.resultHandler = result;
        // The scene record is built at construction with open type "2", and its end time is
        // stamped when the result is reported, after the check.
        this.sceneInfo = HianalyticsUtil.createSceneInfo("Wallet_001001", issuerId, 0);
        this.sceneInfo.setOpenType("2");
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    @Override
    public void execute(TrafficCardOperator trafficCardOperator, IssuerInfoItem issuerInfoItem) {
        // A missing issuer or operator is reported as 10, with no info or cutover data.
        if (issuerInfoItem == null || trafficCardOperator == null) {
            HianalyticsUtil.setEndTime(this.sceneInfo);
            this.resultHandler.handleResult(10, null, null, this.sceneInfo);
            return;
        }
        try {
            // The check's own return code goes to the handler as is, so a nonzero code from the
            // operator arrives without an exception.
            VirtualCheckResultInfo checkVirtualCard = trafficCardOperator.checkVirtualCard(issuerInfoItem, this.cardNumber, this.isoDep);
            HianalyticsUtil.setEndTime(this.sceneInfo);
            this.resultHandler.handleResult(checkVirtualCard.getReturnCode(), null, checkVirtualCard.getCutoverInfo(), this.sceneInfo);
        } catch (TrafficCardOperateException e) {
            HianalyticsUtil.setEndTime(this.sceneInfo);
            // Failure hands over the exception's code and info, with no cutover info.
            this.resultHandler.handleResult(e.getErrorCode(), e.getErrorInfo(), null, this.sceneInfo);
        }
    }

    @Override
    public String getTaskName() {
        // This task reports no name: the method returns null.
        return null;
    }
}
