/*
 * Base for a stage manager that supplies card and pass data to its stages and receives their
 * results through onStageResult. It reports stage events through StandardCardReportUtils, using
 * keys prefixed with its stage key.
 */
package com.huawei.wallet.standardcard;

import android.os.Message;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.business.stardardcard.StandardCardReportUtils;

public abstract class StandardCardStageManager {
    public static final String LOG_TAG = "StandardCardStageManage";

    public String cardType;

    public PassDataInfo passDataInfo;

    public String passTypeIdentifier;

    public String serviceType;

    public String organizationPassId;
    
    public String stageVersion;

    public abstract String getCardType();

    public abstract String getStageKey();
    
    public abstract String getStageName();

    public abstract PassDataInfo getPassDataInfo();

    public abstract String getServiceType();

    public abstract void onStageResult(String stageTag, Message msg);

    /**
     * Logs, then reports with a status. The event key is getStageKey() + "_" + keyDesc, so stage
     * key "open" with keyDesc "check" gives "open_check", and a msgResult of -1 is sent as "-1".
     */
    public void reportStageResultWithDesc(String keyDesc, String extra, int msgResult) {
        LogC.info("StandardCardStageManage", getStageKey() + "_printAndReportInfoLog");
        StandardCardReportUtils.reportEventWithStatus(this.passTypeIdentifier, this.serviceType, this.cardType,
                this.stageVersion, extra, "0", getStageKey() + "_" + keyDesc, String.valueOf(msgResult));
    }
    
    public void reportStageResult(String keyDesc, int msgResult) {
        reportStageResultWithDesc(keyDesc, "", msgResult);
    }
    
    /**
     * Uses the same event key as reportStageResultWithDesc but goes through reportEvent, with an
     * empty extra and no status.
     */
    public void reportStageLog(String keyDesc) {
        LogC.info("StandardCardStageManage", getStageKey() + "_printAndReportInfoLog");
        StandardCardReportUtils.reportEvent(passTypeIdentifier, serviceType, cardType, stageVersion, "", "0",
                getStageKey() + "_" + keyDesc);
    }
}
