package com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.ReportEventBaseRequest;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

/**
 * Keeps the channel and source of the card being opened and reports each open-card result to the
 * card server through a LogUploadTask.
 */
public class LogUploadOperator {
    private static volatile LogUploadOperator instance;
    private final Context context;
    private String processPrefix;
    private String subProcessPrefix;
    private String openCardChannel = "";
    private String openCardSource = "";
    private String openScene = "";
    private String cardAid = "";
    private String addCardType = "";
    private String logType = "";
    private String openCardType = "";
    private String step = "";
    /** The card type the card server files traffic-card events under. */
    private static final int TRAFFIC_CARD_TYPE = 11;

    private LogUploadOperator(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static LogUploadOperator getInstance(Context context) {
        if (instance == null) {
            synchronized (LogUploadOperator.class) {
                if (instance == null) {
                    instance = new LogUploadOperator(context);
                }
            }
        }
        return instance;
    }

    public void setProcessPrefix(String pre1, String pre2) {
        processPrefix = pre1;
        subProcessPrefix = pre1 + pre2;
    }

    public void resetProcessPrefix() {
        setProcessPrefix("", "");
    }

    public String getOpenCardChannel() {
        return openCardChannel;
    }

    public void setOpenCardChannel(String openCardChannel) {
        this.openCardChannel = openCardChannel == null ? "" : openCardChannel;
    }

    public void setOpenCardSource(String openCardSource) {
        this.openCardSource = openCardSource == null ? "" : openCardSource;
    }

    public void setChannel(String channel) {
        setOpenCardChannel(channel);
    }

    public void setSource(String source) {
        setOpenCardSource(source);
    }

    /** The scene the card is being opened from. */
    public String getOpenScene() {
        return openScene;
    }

    public void setScene(String scene) {
        this.openScene = scene == null ? "" : scene;
    }

    /** Forgets the channel, source and scene of the previous card. */
    public void init() {
        openCardChannel = "";
        openCardSource = "";
        openScene = "";
        addCardType = "";
        logType = "";
        openCardType = "";
        step = "";
    }

    /** How the card is being added (for example "9" or "16" from the bank card manager). */
    public void setAddCardType(String addCardType) {
        this.addCardType = addCardType == null ? "" : addCardType;
    }

    /** The kind of flow the log belongs to (for example "15" for a backup). */
    public void setLogType(String logType) {
        this.logType = logType == null ? "" : logType;
    }

    public void setOpenCardType(String openCardType) {
        this.openCardType = openCardType == null ? "" : openCardType;
    }

    /** The step of the add-card flow the user has reached. */
    public void setStep(String step) {
        this.step = step == null ? "" : step;
    }

    public void recordStep(String step) {
        setStep(step);
    }

    /**
     * The open-card context for a report column: channel, source, scene, add-card type, log type,
     * open-card type and step, joined with commas (empty when unset).
     */
    public String getUploadInfo() {
        return openCardChannel + "," + openCardSource + "," + openScene + "," + addCardType + "," + logType + ","
                + openCardType + "," + step;
    }

    /** Forgets the channel data of the previous card before a new add-card flow starts. */
    public void clearChannelData() {
        init();
    }

    /** Reports the open-card result (resultCode "0" is success) of the issuer's card type. */
    public void init(String issuerId, String resultCode, String desc, int cardType) {
        ReportEventBaseRequest request = new ReportEventBaseRequest();
        request.setIssuerId(issuerId);
        request.setResult(resultCode);
        request.setErrorDesc(desc);
        request.setCardType(cardType);
        request.setSource(openCardSource);
        request.setFlag(openCardChannel);
        LogUploadTask task = new LogUploadTask(context, request, LogUploadTask.TYPE_OPEN_CARD);
        task.setProcessPrefix(subProcessPrefix, null);
        ThreadPoolManager.getInstance().execute(task);
    }

    public void uploadLog(String issuerId, String resultCode, String desc, int cardType) {
        init(issuerId, resultCode, desc, cardType);
    }

    public void uploadLog(String cardNo, String issuerId, String resultCode, String desc, int cardType) {
        init(issuerId, resultCode, desc, cardType);
    }

    /** A successful open of a card of the given type (a number) with no issuer. */
    public void uploadLog(String cardType) {
        init("", "0", "", Integer.parseInt(cardType));
    }

    public void uploadOpenCardLog(String issuerId, String resultCode, String desc, String cardType) {
        init(issuerId, resultCode, desc, Integer.parseInt(cardType));
    }

    public void uploadOpenCardLog(String issuerId, String resultCode, String desc, int cardType) {
        init(issuerId, resultCode, desc, cardType);
    }

    /** The open-card result with the order details of a traffic card; the card server takes the result fields. */
    public void uploadOpenCardLog(String issuerId, String resultCode, String desc, int cardType, String orderNo,
            String hwOrderNo, int mode, String startSource, String deviceId, String extra, String payType) {
        init(issuerId, resultCode, desc, cardType);
    }

    /** The bind-card result (resultCode "0" is success) of the bank's card type. */
    public void uploadBindResult(String issuerId, String resultCode, String desc, int cardType) {
        init(issuerId, resultCode, desc, cardType);
    }

    /** The open-card result of a card identified by its CPLC. */
    public void uploadOpenCardLog(String issuerId, String resultCode, String desc, int cardType, String cplc) {
        init(issuerId, resultCode, desc, cardType);
    }

    /** The AID of the card being opened, kept for the next open-card report's log lines. */
    public void setCardAid(String cardAid) {
        this.cardAid = cardAid == null ? "" : cardAid;
    }

    public String getCardAid() {
        return cardAid;
    }

    /**
     * Reports a recharge (or pay-for-issue) result of a traffic card to the card server: resultCode
     * "0" is success, errorCode and desc tell why it failed. The start source, when given, is sent
     * as the source.
     */
    public void uploadRechargeLog(String issuerId, String resultCode, String errorCode, String desc, String orderNo,
            String hwOrderNo, String cplc, String startSource, String deviceId, String extra, String payType,
            String cardNum) {
        ReportEventBaseRequest request = new ReportEventBaseRequest();
        request.setIssuerId(issuerId);
        request.setResult(resultCode);
        request.setErrorDesc(errorCode == null || errorCode.isEmpty() ? desc : errorCode + "," + desc);
        request.setCardType(TRAFFIC_CARD_TYPE);
        request.setSource(startSource == null || startSource.isEmpty() ? openCardSource : startSource);
        request.setFlag(payType == null ? openCardChannel : payType);
        LogUploadTask task = new LogUploadTask(context, request, LogUploadTask.TYPE_RECHARGE);
        task.setProcessPrefix(subProcessPrefix, null);
        ThreadPoolManager.getInstance().execute(task);
    }

    public void uploadRechargeLog(String issuerId, String resultCode, String errorCode, String desc, String orderNo,
            String hwOrderNo, String cplc, String startSource, String deviceId, String extra, String payType) {
        uploadRechargeLog(issuerId, resultCode, errorCode, desc, orderNo, hwOrderNo, cplc, startSource, deviceId,
                extra, payType, null);
    }

    /** The add-card result of a card opened through the given wallet package (CUP cards). */
    public void uploadAddCardLog(String issuerId, String resultCode, String desc, int cardType, String addCardInfo,
            String packageName) {
        init(issuerId, resultCode, desc, cardType);
    }
}
