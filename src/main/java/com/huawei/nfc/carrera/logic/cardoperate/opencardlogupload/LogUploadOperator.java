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

    public static LogUploadOperator Fd(Context context) {
        return getInstance(context);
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
}
