/*
 * Process-wide reporter that sends repayment analytics events through DevOpsBiUtil.verifyDadaV040
 * under one fixed event group id. Every send method wraps the caller's ret value together with the
 * shared static extendInfo map in a BiExtendData, so a bank name stored with setBankName travels
 * with every later event. The three typed senders differ only in their fixed type string, intent
 * value and whether apiVer is passed through, while sendBiCustom lets the caller choose all of
 * these.
 */
package com.huawei.wallet.business.huaweicard.function.repay.service;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.repay.utils.CurrentLinkedHashMap;

public class RepaymentReportManager {

    /**
     * Static, so it is shared by every caller; the only key this class writes is "bankName", and
     * each setBankName call overwrites it.
     */
    public static CurrentLinkedHashMap<String, String> extendInfo = new CurrentLinkedHashMap<>(1);

    public static final String TAG = "RepaymentReportManager";

    /**
     * Declared volatile so a name written on one thread is visible to getBankName on another.
     */
    public volatile String bankName = "";

    private RepaymentReportManager() {
    }

    /**
     * Holder class: INSTANCE is built when Singleton is first initialized, which happens on the
     * first getInstance call, and exactly once per class loader.
     */
    public static class Singleton {

        public static final RepaymentReportManager INSTANCE = new RepaymentReportManager();
    }

    public static RepaymentReportManager getInstance() {
        return Singleton.INSTANCE;
    }

    public String getBankName() {
        return this.bankName;
    }

    public void sendBiType1(String event, String content, String ret) {
        LogHuaweiCard.debug(TAG, "begin to send bi...", false);
        DevOpsBiUtil.verifyDadaV040("HuaweiCard_006", event, "1", content, "", "-1", new BiExtendData(ret, extendInfo));
        LogHuaweiCard.info(TAG, "send bi success(" + event + ")...", false);
    }

    public void sendBiType2(String event, String content, String apiVer, String ret) {
        LogHuaweiCard.debug(TAG, "begin to send bi...", false);
        // This is the only fixed-type sender that forwards the caller's apiVer; types 0 and 1 send
        // an empty string in its place.
        DevOpsBiUtil.verifyDadaV040("HuaweiCard_006", event, "2", content, apiVer, "-2", new BiExtendData(ret, extendInfo));
        LogHuaweiCard.info(TAG, "send bi success(" + event + ")...", false);
    }

    public void sendBiType0(String event, String content, String ret) {
        LogHuaweiCard.debug(TAG, "begin to send bi...", false);
        DevOpsBiUtil.verifyDadaV040("HuaweiCard_006", event, "0", content, "", "0", new BiExtendData(ret, extendInfo));
        LogHuaweiCard.info(TAG, "send bi success(" + event + ")...", false);
    }

    public void sendBiCustom(String event, String type, String content, String apiVer, String intent, String ret) {
        LogHuaweiCard.debug(TAG, "begin to send bi...", false);
        DevOpsBiUtil.verifyDadaV040("HuaweiCard_006", event, type, content, apiVer, intent, new BiExtendData(ret, extendInfo));
        LogHuaweiCard.info(TAG, "send bi success(" + event + ")...", false);
    }

    public void setBankName(String bankName) {
        // Both the field and the shared map are updated, so getBankName and every later BI event
        // report the same name.
        this.bankName = bankName;
        extendInfo.put("bankName", bankName);
    }
}
