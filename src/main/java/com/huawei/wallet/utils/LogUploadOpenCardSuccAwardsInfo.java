/*
 * Holds one open-card award result and turns it into a Handler message. processAwardsInfo picks a
 * path by responseType. The lottery path goes on only when lotteryResult is "0" and an icon url is
 * set, and then posts the url from a pool thread. The coin path checks the coin info and the
 * upload path, then sends the path at once on the calling thread. A failed check is only logged
 * and no message is sent; the getters at the end read the same fields under other names.
 */
package com.huawei.wallet.utils;

import android.os.Handler;
import android.os.Message;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.HuaweiCoinInfo;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class LogUploadOpenCardSuccAwardsInfo extends WalletProcessTrace {
    /**
     * Values for Message.what: LogUploadResponseManager sends 1896 with the whole info object,
     * tryDownloadIcon sends 1897 (written as a literal) with the icon url, and the coin path sends
     * 1898 with uploadConfigPath.
     */
    public static final int MSG_SET_AWARDS_INFO = 1896;
    public static final int MSG_ICON_DOWNLOADED = 1897;
    public static final int MSG_HUAWEI_COIN_READY = 1898;
    /**
     * This is the only lotteryResult that lets processLotteryAwards go on; that method compares
     * against the literal "0", so both must change together.
     */
    public static final String RESULT_CAN_DRAW = "0";
    public static final String TYPE_LOTTERY = "1_lottery";
    public static final String TYPE_HUAWEI_COIN = "2_huaweiCoin";
    public static final String LOG_TAG = "LogUploadOpenCardSuccAw|";
    public HuaweiCoinInfo coinInfo;
    /**
     * Milliseconds since the epoch, taken in the constructor; it is returned by both getCreateTime
     * and getTimestamp.
     */
    public long createTime;
    public String displayText;

    public String iconUrl;
    public String issuerId;
    public String awardName;
    public String lotteryResult;
    public String responseType;

    public String uploadConfigPath;

    /**
     * Every argument is stored as given, nulls included, except displayText; the creation time is
     * taken here, so it marks when the info was built, not when it is processed.
     */
    public LogUploadOpenCardSuccAwardsInfo(String responseType, String openCardLotteryResult, String issuerId,
            String awardsName, String iconUrl, String uploadConfigPath, String displayText,
            HuaweiCoinInfo huaweiCoinInfo) {
        this.responseType = responseType;
        this.lotteryResult = openCardLotteryResult;
        this.issuerId = issuerId;
        this.awardName = awardsName;
        this.uploadConfigPath = uploadConfigPath;
        this.iconUrl = iconUrl;
        // an empty display text is replaced by a single space
        if ((displayText == null) || (displayText.isEmpty())) {
            this.displayText = " ";
        } else {
            this.displayText = displayText;
        }
        this.coinInfo = huaweiCoinInfo;
        this.createTime = System.currentTimeMillis();
    }

    @Override
    public void setProcessPrefix(String processPrefix, String createTimePrefix) {
        super.setProcessPrefix(processPrefix, LOG_TAG);
    }

    public HuaweiCoinInfo getCoinInfo() {
        return this.coinInfo;
    }

    public String getDisplayText() {
        return this.displayText;
    }

    public String getLotteryResult() {
        return this.lotteryResult;
    }

    public String getAwardName() {
        return this.awardName;
    }

    public String getResponseType() {
        return this.responseType;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getUploadConfigPath() {
        return this.uploadConfigPath;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    /**
     * The type comparison is exact and case-sensitive; a null type or any other value, e.g.
     * "1_Lottery", is only logged and the handler gets nothing.
     */
    public void processAwardsInfo(Handler handler) {
        if ((this.responseType != null) && (this.responseType.equals(TYPE_LOTTERY))) {
            LogC.info(LOG_TAG, getSubProcessPrefix() + "LogUploadOpenCardSuccAwardsInfo processAwardsInfo, responseType=1_lottery");
            processLotteryAwards(handler);
        } else if ((this.responseType != null) && (this.responseType.equals(TYPE_HUAWEI_COIN))) {
            LogC.info(LOG_TAG, getSubProcessPrefix() + "LogUploadOpenCardSuccAwardsInfo processAwardsInfo, responseType=2_huaweiCoin");
            processHuaweiCoinAwards(handler);
        } else {
            LogC.info(LOG_TAG, getSubProcessPrefix() + "LogUploadOpenCardSuccAwardsInfo processAwardsInfo, responseType error.");
        }
    }

    /**
     * The checks run in order and the first failure returns; the message carries only
     * uploadConfigPath, so the receiver must read the coin details elsewhere, and the handler must
     * be non-null once all checks pass.
     */
    public final void processHuaweiCoinAwards(Handler handler) {
        if (this.coinInfo == null) {
            LogC.error(LOG_TAG, getSubProcessPrefix() + "LogUploadOpenCardSuccAwardsInfo processHuaweiCoinWards, OPEN_CARD_SUCC_AWARDS_MSG, huaweiCoinInfo is null.");
            return;
        }

        if (this.uploadConfigPath == null) {
            LogC.error(LOG_TAG, getSubProcessPrefix() + "LogUploadOpenCardSuccAwardsInfo processHuaweiCoinWards, OPEN_CARD_SUCC_AWARDS_MSG, uploadConfigPath is null.");
            return;
        }

        if ((this.coinInfo.getAwardName() == null) || (this.coinInfo.getAwardName().isEmpty())) {
            LogC.error(LOG_TAG, getSubProcessPrefix() + "LogUploadOpenCardSuccAwardsInfo processHuaweiCoinWards, OPEN_CARD_SUCC_AWARDS_MSG, huaweiCoinInfo.getAwardName() is null.");
            return;
        }

        if ((this.coinInfo.getAwardType() == null) || (this.coinInfo.getAwardType().isEmpty())) {
            LogC.error(LOG_TAG, getSubProcessPrefix() + "LogUploadOpenCardSuccAwardsInfo processHuaweiCoinWards, OPEN_CARD_SUCC_AWARDS_MSG, huaweiCoinInfo.getAwardType() is null.");
            return;
        }


        // Sent on the caller's thread, unlike the lottery path, which sends from a pool thread.
        Message message = new Message();
        message.what = MSG_HUAWEI_COIN_READY;
        message.obj = this.uploadConfigPath;
        handler.sendMessage(message);
    }

    public final void processLotteryAwards(Handler handler) {
        if (this.lotteryResult == null) {
            LogC.error(LOG_TAG, getSubProcessPrefix() + "LogUploadOpenCardSuccAwardsInfo processLotteryAwards, OPEN_CARD_SUCC_AWARDS_MSG, awardsInfo.openCardLotteryResult is null.");
            return;
        }

        // Any other result, e.g. "1", means no draw and ends here without a message.
        if (!this.lotteryResult.equals("0")) {
            LogC.error(LOG_TAG, getSubProcessPrefix() + "LogUploadOpenCardSuccAwardsInfo processLotteryAwards, OPEN_CARD_SUCC_AWARDS_MSG, can not draw lottery. awardsInfo.openCardLotteryResult=" + this.lotteryResult);
            return;
        }

        LogC.info(LOG_TAG, getSubProcessPrefix() + "LogUploadOpenCardSuccAwardsInfo processLotteryAwards, OPEN_CARD_SUCC_AWARDS_MSG");

        // With a null icon url, the draw is logged as allowed but no message is sent.
        if (this.iconUrl != null) {
            LogC.print(LOG_TAG, getSubProcessPrefix() + "LogUploadOpenCardSuccAwardsInfo tryDownloadIconByUrl, url is not null", true);
            tryDownloadIcon(handler);
        }
    }

    /**
     * Unlike the constructor, this stores null or empty text unchanged.
     */
    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public final void tryDownloadIcon(final Handler handler) {
        // posts the icon url to the handler from a pool thread
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "tryDownloadIcon", new WalletRunnable()
        {
            @Override
            public void run()
            {
                Message message = new Message();
                // 1897 equals MSG_ICON_DOWNLOADED; obj is the url string, which is null if iconUrl
                // was cleared after the check in processLotteryAwards.
                message.what = 1897;
                message.obj = getIconUrlFrom(LogUploadOpenCardSuccAwardsInfo.this);
                handler.sendMessage(message);
            }
        });
    }

    public static String getIconUrlFrom(final LogUploadOpenCardSuccAwardsInfo info)
    {
        return info.iconUrl;
    }


    // Other names under which callers read the award. LogUploadTask fills the name with the
    // promotion id, the icon url with the OBS path and the display text with the material name.
    public String getPromotionId() { return this.awardName; }
    public String getAwardsTitle() { return this.awardName; }
    public String getAwardsDesc() { return this.displayText; }
    public long getTimestamp() { return this.createTime; }
    public HuaweiCoinInfo getHuaweiCoinInfo() { return this.coinInfo; }
    public String getUploadObsPath() { return this.iconUrl; }
    public String getMaterialName() { return this.displayText; }
    /**
     * Runs the full dispatch of processAwardsInfo, so for the coin type it sends 1898, and for the
     * lottery type it sends the icon url.
     */
    public void requestAwardsIcon(Handler handler) { processAwardsInfo(handler); }
}
