/*
 * Interprets the data delivered after a contactless card swipe and decides whether, and when, to
 * tell the SwipeDoneCallback that the swipe finished. dispatchByCardType looks up the card by the
 * hex form of the AID and routes on its card group type to a DCEP, bus, bank, EID or white-card
 * handler. The white-card path first updates or switches the target card, then uses isSwiping and
 * getEndFlag to pick an end flag that dispatchEndFlag matches against file names and result codes.
 * State is shared outside the instance: flags in SwipeVariableUtil, retry count, reader id and
 * success flag in SwipeDoneReceiver, values in UserCenterPreferences, and a delayed notification
 * in SwipeDoneDelayNotifyThread that later success paths cancel.
 */
package com.huawei.nfc.carrera.logic.swipe.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.swipe.listener.SwipeDoneCallback;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.dcep.base.model.MessageEvent;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.tlv.TlvParserUtil;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.pass.PassCardSwipUtils;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.common.reportevent.ReportWalletKitEventManager;
import com.huawei.wallet.swipecard.dcep.DcepSwipeUtil;
import com.huawei.wallet.swipecard.notification.ReportSwipeCardManager;
import com.huawei.wallet.swipecard.util.SwipeBaseUtil;
import com.huawei.wallet.swipecard.util.SwipeDoneDelayNotifyThread;
import com.huawei.wallet.swipecard.util.SwipeVariableUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds one swipe event: the AID, the raw TLV bytes, a context and the callback. lockId,
 * isSupportReportDelay and reportDelayCacheTime are filled in while parsing, so they only have
 * meaning after parseWhiteCard or dispatchEndFlag has run.
 */
class SwipeDoneDataParser extends WalletProcessTrace {
    /**
     * parseEID raises the shared retry count on each event that carries an appended part. Starting
     * from 0, the counts 1 to 4 only log. The event that brings it to 5 reports a failed sign
     * result and resets the count to 0.
     */
    public static final int MAX_RETRY_COUNT = 5;
    public static final String LOG_TAG = "SwipeDoneDataParser|";
    /**
     * Receives onSwipeDone when a swipe completes, onSelectAid for matching select events, and
     * onSwitchTargetCard when the target pass changes.
     */
    public SwipeDoneCallback callback;

    /**
     * Raw AID bytes; every lookup converts them to a hex string first.
     */
    public byte[] aid;

    /**
     * Raw notification bytes, read by tag (82, 83, 84, 7F60) and also searched as a hex string for
     * fixed markers.
     */
    public byte[] tlvData;

    public Context context;

    /**
     * Set only on the first EF02 path, from a preference that defaults to true.
     */
    public boolean isSupportReportDelay;

    /**
     * Delay in milliseconds before the EF02 success is reported; the preference defaults to 500.
     */
    public int reportDelayCacheTime;

    /**
     * Filled from the value of tag 83 only when the hex data contains one of two fixed command
     * patterns; otherwise it keeps its earlier value.
     */
    public String lockId;

    /**
     * Stores the references as given; nothing is parsed until dispatchByCardType or another parse
     * method is called.
     */
    public SwipeDoneDataParser(Context context, byte[] aid, byte[] tlvData, SwipeDoneCallback callback) {
        this.context = context;
        this.aid = aid;
        this.tlvData = tlvData;
        this.callback = callback;
    }

    /**
     * Returns the first entry in list order whose pass is not a wear pass. It returns null for a
     * null or empty list, and also when every entry is a wear pass.
     */
    private PassDBInfo filterWearPassId(List<PassDBInfo> passlist) {
        if (passlist == null || passlist.isEmpty()) {
            LogC.info("SwipeDoneDataParser|", "filterWearPassId, list is null");
            return null;
        }

        for (PassDBInfo passDBInfo : passlist) {
            String passTypeId = passDBInfo.getPassTypeIdentifier();
            String passId = passDBInfo.getSrcPassIdentifier();
            if (PassUtil.isWearPass(context, passTypeId, passId)) {
                LogC.info("SwipeDoneDataParser|", "filterWearPassId, is wear, continue");
                continue;
            }
            return passDBInfo;
        }
        return null;
    }

    /**
     * Runs on the delayed runnable posted by the EF02 branch of dispatchEndFlag. It calls back
     * first and then cancels the delay thread.
     */
    public final void notifySwipeSuccess(final byte[] aid, final byte[] tlvData) {
        callback.onSwipeDone(aid, tlvData);
        LogC.info(LOG_TAG, "SwipeDoneDataParser parseWhiteCard: EF02 endFlag is success.");
        SwipeDoneDelayNotifyThread.cancel();
    }

    /**
     * The outer else runs only when all three hold: endFlag contains EF02, the shared first-EF02
     * flag is set, and the issuer is card_allpowerful. Otherwise the checks run in this order:
     * EF03 for eid_passwordfree, then EF06, then the key_ccccar issuer, then the default A0F1
     * parsing. cardInfo must be non-null because its issuer id is read before any check.
     */
    public final void dispatchEndFlag(String endFlag, BaseCardInfo cardInfo) {
        LogC.info(LOG_TAG, "SwipeDoneDataParser isFirstWhiteCardEF02 == " + SwipeVariableUtil.isFirstWhiteCardEF02());
        LogC.info(LOG_TAG, "SwipeDoneDataParser endFlag == " + endFlag);
        BaseHianalyticsUtil.reportEvent("swipe_tag", 2, "SwipeDoneDataParser endFlag " + endFlag + " card "
                + cardInfo.getIssuerId());
        // 第二次及后续EF02返回是不进行回调监听的
        if (!endFlag.contains("EF02") || !SwipeVariableUtil.isFirstWhiteCardEF02()
                || !"card_allpowerful".equals(cardInfo.getIssuerId())) {
            // Clearing the shared flag here means a later EF03 event skips this branch and goes on
            // to the EF06, key and A0F1 checks.
            if (endFlag.contains("EF03") && SwipeVariableUtil.isFirstWhiteCardEF02()
                    && "eid_passwordfree".equals(cardInfo.getIssuerId())) {
                SwipeVariableUtil.setFirstWhiteCardEF02(false);
                LogC.info("SwipeDoneDataParser|", "SwipeDoneDataParser parseWhiteCard, fileName is EF03");
                String resultFlag = TlvParserUtil.getHexValueByTag(tlvData, "84");
                if (resultFlag == null || resultFlag.length() < 4) {
                    LogC.info(LOG_TAG, "SwipeDoneDataParser parseWhiteCard: resultFlag is error");
                    return;
                }
                // The result code is the last four hex characters of tag 84. For example,
                // "01029000" gives "9000", which cancels the delayed notify and calls back; any
                // other code only logs.
                String resultCode = resultFlag.substring(resultFlag.length() - 4, resultFlag.length());
                if (TextUtils.equals(resultCode, "9000")) {
                    SwipeDoneDelayNotifyThread.cancel();
                    callback.onSwipeDone(aid, tlvData);
                    return;
                }
                LogC.info(LOG_TAG, "SwipeDoneDataParser parseWhiteCard: EF03 endFlag is error, resultCode = " + resultCode);
                return;
            }
            // For EF06 the result code is characters 2 to 4 of tag 84, its second byte. For
            // example, "01D600" gives "D6", which reports the swipe for the hex AID. Values
            // shorter than 6 characters are ignored, and this branch never calls onSwipeDone.
            if (endFlag.contains("EF06")) {
                String harvestAid = TlvUtil.byteArrayToHex(aid);
                String resultFlag = TlvParserUtil.getHexValueByTag(tlvData, "84");
                if (resultFlag != null && resultFlag.length() >= 6) {
                    LogC.info(LOG_TAG, "SwipeDoneDataParser parseWhiteCard EFO6, resultFlag=" + resultFlag);
                    String resultCode = resultFlag.substring(2, 4);
                    LogC.info(LOG_TAG, "SwipeDoneDataParser parseWhiteCard EFO6, resultCode=" + resultCode);
                    if (TextUtils.equals(resultCode, "D6")) {
                        ReportSwipeCardManager.getInstance(this.context).reportSwipeCard(harvestAid);
                    }
                }
            } else if ("key_ccccar".equals(cardInfo.getIssuerId())) {
                // For the digital key AID, endFlag is the 8E value taken from getDigitalKeyId.
                // Only the exact value "0100" completes the swipe; anything else does nothing.
                if ("0100".equals(endFlag)) {
                    LogC.debug(LOG_TAG, "digital key swipe card success", false);
                    SwipeDoneDelayNotifyThread.cancel();
                    callback.onSwipeDone(aid, tlvData);
                }
            } else {
                // The file name is the four characters ten to six places from the end, and the
                // result code is the last four. For example, "A0F1000020" gives fileName "A0F1"
                // and resultCode "0020". The two characters between them are not read.
                if (endFlag.length() < 10) {
                    LogC.info(LOG_TAG, "SwipeDoneDataParser parseWhiteCard: "
                            + "endFlag is null or it's length less than 10");
                    return;
                }
                String fileName = endFlag.substring(endFlag.length() - 10, endFlag.length() - 6);
                String resultCode = endFlag.substring(endFlag.length() - 4, endFlag.length());
                LogC.info(LOG_TAG, "SwipeDoneDataParser parseWhiteCard, fileName=" + fileName);
                LogC.info(LOG_TAG, "SwipeDoneDataParser parseWhiteCard, resultCode=" + resultCode);
                LogC.info(LOG_TAG, "SwipeDoneDataParser parseWhiteCard, issuerId=" + cardInfo.getIssuerId());
                String aidstring = TlvUtil.byteArrayToHex(aid);
                TACardInfo taInfo = WalletTaManager.getInstance(this.context).getCardByAid(aidstring);
                // For the amber pass type, any A0F1 code other than 0020, 0021 included, stores a
                // failure record (flag, hex AID, hex data) in preferences and returns without
                // calling back. Because of this, the 0021 branch below is never reached for that
                // pass type.
                if (taInfo != null && "hwpass.organization.amber".equals(taInfo.getPassTypeId())
                        && fileName.equals("A0F1") && !TextUtils.equals(resultCode, "0020")) {
                    LogC.info(LOG_TAG, "SwipeDoneDataParser parseWhiteCard: ember  swipe fail");
                    UserCenterPreferences.getInstance(this.context).putBoolean("save_amber_fail_record", true);
                    UserCenterPreferences.getInstance(this.context).putString("save_amber_fail_aid", aidstring);
                    UserCenterPreferences.getInstance(this.context).putString("save_amber_fail_data",
                            TlvUtil.byteArrayToHex(this.tlvData));
                    return;
                }

                // A0F1 with 0020 or 0021 completes the swipe and also opens the blank-card screen,
                // passing the result code.
                if (TextUtils.equals(fileName, "A0F1") && (TextUtils.equals(resultCode, "0020")
                        || TextUtils.equals(resultCode, "0021"))) {
                    SwipeDoneDelayNotifyThread.cancel();
                    callback.onSwipeDone(aid, tlvData);
                    PassCardSwipUtils.jumpToBlankCardActivity(this.context, cardInfo, resultCode);
                    return;
                }
                // A0F1 with 0010 or 0011 is a write-card status: it is logged and produces no
                // callback.
                if (TextUtils.equals(fileName, "A0F1") && (TextUtils.equals(resultCode, "0010")
                        || TextUtils.equals(resultCode, "0011"))) {
                    LogC.info(LOG_TAG, "SwipeDoneDataParser parseWhiteCard:write card 0=success 1=fail"
                            + " resultCode = " + resultCode);
                    return;
                }
                LogC.info(LOG_TAG, "SwipeDoneDataParser parseWhiteCard: endFlag is error");
            }
        } else {
            // Clearing the flag sends every later EF02 event for this issuer through the outer
            // branch, so only the first one can schedule the delayed success.
            SwipeVariableUtil.setFirstWhiteCardEF02(false);
            LogC.info("SwipeDoneDataParser|", "SwipeDoneDataParser parseWhiteCard, fileName is EF02");
            // Both settings are read through BaseCommonContext rather than this.context.
            this.isSupportReportDelay = UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getBoolean(
                    "is_support_report_delay_key", true);
            this.reportDelayCacheTime = UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getInt(
                    "swipe_report_delay_cache_time_key", 500);
            String resultFlag = TlvParserUtil.getHexValueByTag(tlvData, "84");
            if (resultFlag == null || resultFlag.length() < 4) {
                LogC.info(LOG_TAG, "SwipeDoneDataParser parseWhiteCard: resultFlag is error");
                return;
            }
            // With delay support on and code 9000, the success callback is posted to run after
            // reportDelayCacheTime milliseconds, for example 500. Other success paths in this
            // class call SwipeDoneDelayNotifyThread.cancel before they call back.
            if (this.isSupportReportDelay) {
                String resultCode = resultFlag.substring(resultFlag.length() - 4, resultFlag.length());
                if (TextUtils.equals(resultCode, "9000")) {
                    SwipeDoneDelayNotifyThread.prepare();
                    SwipeDoneDelayNotifyThread.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifySwipeSuccess(aid, tlvData);
                        }
                    }, this.reportDelayCacheTime);
                } else {
                    LogC.info(LOG_TAG, "SwipeDoneDataParser parseWhiteCard: "
                            + "EF02 endFlag is error, resultCode = " + resultCode);
                    return;
                }
            } else {
                // With delay support off, a first EF02 produces no callback at all.
                LogC.info(LOG_TAG, "SwipeDoneDataParser parseWhiteCard: not support EF02 report");
            }
        }
    }

    public String getLockId() {
        return lockId;
    }

    /**
     * Searches from the first "9F1E" anywhere in value, so a value that starts with 9F35 still
     * yields a reader id if 9F1E appears later. value must be non-null.
     */
    public final String getReaderId(String value) {

        if (!value.contains("9F1E")) {
            return "";
        }
        try {
            String readerTlv = value.substring(value.indexOf("9F1E"));
            // Reads the length from the 2 characters after the 4-character tag and doubles it to
            // get hex characters. For example, "9F1E03ABCDEF99" gives length 3, so it returns
            // substring(6, 12) = "ABCDEF". A length that is not hex digits, or a string that is too
            // short, throws a RuntimeException, and the method then returns "".
            return readerTlv.substring(6, 6 + Integer.parseInt(readerTlv.substring(4, 6), 16) * 2);
        } catch (RuntimeException e) {
            LogC.info(LOG_TAG, "getReaderId error");
            return "";
        }
    }

    /**
     * Returns true while the swipe is still in progress, and parseWhiteCard then stops before
     * reading an end flag. Each marker check is a substring search on the hex string of the whole
     * notification.
     */
    public final boolean isSwiping(String dataStr, String issuerId) {
        boolean isSwiping = false;
        // 校园卡单独判读为是刷卡进行时
        if ("Campus_Newcapec".equals(issuerId)) {
            // Campus_Newcapec counts as in progress until the data contains "0015", whatever other
            // markers are present.
            isSwiping = !(dataStr.contains("0015"));
            return isSwiping;
        }

        if (!StringUtil.isEmpty(dataStr, true)
                && (dataStr.contains("A0F1") || dataStr.contains("EF06")
                || (dataStr.contains("EF03") && "eid_passwordfree".equals(issuerId))
                || (dataStr.contains("EF02") && "card_allpowerful".equals(issuerId))
                || ("key_ccccar".equals(issuerId) && !TextUtils.isEmpty(getDigitalKeyId())))) {
            isSwiping = false;
        } else {
            isSwiping = true;
        }

        return isSwiping;
    }

    /**
     * Entry point for a swipe event. Group types other than 20, 2, 1, 3 and 6 are ignored
     * silently; a card that cannot be found is only logged and reported.
     */
    public void dispatchByCardType() {
        String aidStr = TlvUtil.byteArrayToHex(aid);
        BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getCardInfoByAid(context, aidStr);
        if (cardInfo != null) {
            // Group type 20 is handed, together with the callback, to DcepSwipeUtil, which decides
            // the callback itself.
            if (cardInfo.getCardGroupType() == 20) {
                //兼容数币卡片的快速上报
                DcepSwipeUtil.handleSwipeDone(cardInfo, aid, tlvData, callback);
            } else if (cardInfo.getCardGroupType() == 2) {
                // Bus cards are passed the issuer id resolved by SwipeBaseUtil, not
                // cardInfo.getIssuerId().
                parseBusCard(SwipeBaseUtil.getIssuerId(context, cardInfo));
            } else if (cardInfo.getCardGroupType() == 1) {
                parseBankCard(cardInfo.isNewApplet());
            } else if (cardInfo.getCardGroupType() == 3) {
                parseEID();
            } else if (cardInfo.getCardGroupType() == 6) {
                parseWhiteCard(cardInfo);
            }
        } else {
            LogC.debug(LOG_TAG, "SwipeDoneDataParser getCardInfoByAid cardInfo is null", false);
            BaseHianalyticsUtil.reportEvent("swipe_tag", 2, "SwipeDoneDataParser getCardInfoByAid cardInfo is null");
        }
    }

    /**
     * Sets the shared bank-success flag to true first, and every failure branch below sets it back
     * to false. Only the matching event tags with response code 9000, or a data string that is a
     * bare event tag, call back.
     */
    public final void parseBankCard(boolean isNewApplet) {
        String dataStr = TlvUtil.byteArrayToHex(tlvData);
        String msg = "SwipeDoneDataParser parseBankCard, dataStr=" + dataStr;
        LogC.debug(LOG_TAG, msg, false);
        LogC.debug(LOG_TAG, getSubProcessPrefix() + "parseBankCard, isNewApplet=" + isNewApplet, false);
        BaseHianalyticsUtil.reportMessage("swipe_tag", 2, msg);
        SwipeVariableUtil.setBankCardSwipeSuccess(true);
        if (isNewApplet) {
            if ("12".equals(dataStr)) {
                // 只返回了事件标签 0x12
                callback.onSwipeDone(aid, tlvData);
            } else if (dataStr.length() > 8) {
                // The event tag is the first byte and the response code is the third and fourth
                // bytes. For example, "1202900000" gives tag "12" and code "9000", so it calls
                // back. Data of 8 characters or fewer, other than "12", fails.
                String responseCode = dataStr.substring(4, 8);
                String eventTag = dataStr.substring(0, 2);
                LogC.debug(LOG_TAG, getSubProcessPrefix() + "parseBankCard, event tag="
                        + eventTag + ", event status=" + responseCode, false);
                if ("9000".equals(responseCode) && ("12".equals(eventTag) || "02".equals(eventTag))) {
                    // callback back
                    callback.onSwipeDone(aid, tlvData);
                } else {
                    SwipeVariableUtil.setBankCardSwipeSuccess(false);
                }
            } else {
                // 刷卡失败，处理
                SwipeVariableUtil.setBankCardSwipeSuccess(false);
            }
        } else {
            // For the old applet, "10" or "0080" alone completes the swipe after blocking the
            // calling thread for 300 ms. An interrupt is only logged, and the callback still
            // fires.
            if ("10".equals(dataStr) || TextUtils.equals(dataStr, "0080")) {
                // 只返回了事件标签 0x10
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    LogC.debug(LOG_TAG, "parseBankCard InterruptedException", false);
                }
                callback.onSwipeDone(aid, tlvData);
            } else if (dataStr.length() > 8) {
                String responseCode = dataStr.substring(4, 8);
                String eventTag = dataStr.substring(0, 2);
                LogC.debug(LOG_TAG, getSubProcessPrefix() + "parseBankCard, event tag="
                        + eventTag + ", event status=" + responseCode, false);
                // The old applet accepts the tags E2 or 02 instead of 12 or 02; the byte positions
                // are the same as in the new-applet branch.
                if ("9000".equals(responseCode) && ("E2".equals(eventTag) || "02".equals(eventTag))) {
                    // callback back
                    callback.onSwipeDone(aid, tlvData);
                } else {
                    SwipeVariableUtil.setBankCardSwipeSuccess(false);
                }
            } else {
                SwipeVariableUtil.setBankCardSwipeSuccess(false);
                // 刷卡失败，处理
                LogC.debug(LOG_TAG, "parseBankCard dataStr length less than 8", false);
            }
        }
    }

    public final void parseBusCard(String issuerId) {
        String msg = "SwipeDoneDataParser parseBusCard, issuerId: " + issuerId;
        LogC.info(LOG_TAG, msg);
        BaseHianalyticsUtil.reportMessage("swipe_tag", 2, msg);

        // When SwipeBaseUtil reports that it has already handled this issuer's data, no callback
        // is made here.
        if (SwipeBaseUtil.isSwipeHandled(context, issuerId, tlvData)) {
            return;
        }

        callback.onSwipeDone(aid, tlvData);
    }


    /**
     * Takes the whole 7F60 element, parses it again, and returns its 8E value. It returns "" when
     * 7F60 is missing or when any exception is thrown before the 8E value is read.
     */
    public final String getDigitalKeyId() {
        String digitalKeyId = "";
        try {
            String tlvNotification = TlvParserUtil.getTlvByTag(tlvData, "7F60");
            if (TextUtils.isEmpty(tlvNotification)) {
                LogC.warn(LOG_TAG, "notification is empty", false);
                return digitalKeyId;
            }

            byte[] tlvNotificationHex = TlvUtil.hexToByteArray(tlvNotification);
            digitalKeyId = TlvParserUtil.getHexValueByTag(tlvNotificationHex, "8E");
        } catch (IllegalStateException e) {
            LogC.error(LOG_TAG, "getDigitalKeyId IllegalStateException.");
        } catch (ArrayIndexOutOfBoundsException e) {
            LogC.error(LOG_TAG, "getDigitalKeyId ArrayIndexOutOfBoundsException.");
        } catch (Exception e) {
            LogC.error(LOG_TAG, "getDigitalKeyId exception.");
        }
        return digitalKeyId;
    }

    /**
     * Splits the data at the last "63C". The part before it is re-parsed as the select data, and
     * the part after it is the appended part that drives the retry counting.
     */
    public final void parseEID() {
        String dataStr = TlvUtil.byteArrayToHex(tlvData);
        String msg = "SwipeDoneDataParser parseEID, dataStr= " + dataStr;
        LogC.info(LOG_TAG, msg);
        BaseHianalyticsUtil.reportMessage("swipe_tag", 2, msg);
        String appPie = "";
        byte[] posPie = tlvData;

        // 数据含63C时，63C之前为select数据，之后为附加部分
        if (dataStr.lastIndexOf("63C") > 0) {
            String selectAid = dataStr.substring(0, dataStr.lastIndexOf("63C"));
            appPie = dataStr.substring(dataStr.lastIndexOf("63C") + 3, dataStr.length());
            posPie = TlvUtil.hexToByteArray(selectAid);
        }
        String data82 = null;
        try {
            data82 = TlvParserUtil.getHexValueByTag(posPie, "82");
        } catch (Exception e) {
            LogC.info(LOG_TAG, "parseEID exception.");
        }

        // Any tag 82 value other than 4001 is stored as the reader id. If parsing fails, data82
        // stays null and nothing is stored.
        if (!TextUtils.equals(data82, "4001") && !TextUtils.isEmpty(data82)) {
            SwipeDoneReceiver.setReaderId(data82);
        }

        if (!TextUtils.isEmpty(appPie)) {
            int retryCount = SwipeDoneReceiver.getRetryCount();
            SwipeDoneReceiver.setRetryCount(++retryCount);
            if (SwipeDoneReceiver.getRetryCount() < MAX_RETRY_COUNT) {
                LogC.info("SwipeDoneDataParser|", "SwipeDoneDataParser parseEID is "
                        + "a select event, pos retry");
            } else {
                SwipeDoneReceiver.setPosSignResult("0");
                SwipeDoneReceiver.setRetryCount(0);
                LogC.info("SwipeDoneDataParser|", "SwipeDoneDataParser parseEID is "
                        + "a select event, pos sign error");
                // After the retries are used up, the swipe completes with sign result "0", and the
                // callback receives only the select part, not the full data.
                callback.onSwipeDone(aid, posPie);
            }
        } else {
            // 从0x82的值判断状态
            String statusCode = TlvParserUtil.getHexValueByTag(posPie, "82");
            if (statusCode == null) {
                LogC.info("SwipeDoneDataParser|", "SwipeDoneDataParser parseEID is "
                        + "a select event, data not end with 0x82");
            } else {
                LogC.info("SwipeDoneDataParser|", "SwipeDoneDataParser parseEID isSuccess == "
                        + SwipeDoneReceiver.isSuccess());
                // Only the 4001 status completes the swipe, and only while
                // SwipeDoneReceiver.isSuccess() is false; setting it to true blocks repeat
                // callbacks for later 4001 events. It also resets the retry count and clears the
                // first-EF02 flag.
                if (TextUtils.equals(statusCode, "4001") && !SwipeDoneReceiver.isSuccess()) {
                    SwipeVariableUtil.setFirstWhiteCardEF02(false);
                    SwipeDoneReceiver.setRetryCount(0);
                    SwipeDoneReceiver.setSuccess(true);
                    LogC.info("SwipeDoneDataParser|", "SwipeDoneDataParser parseEID "
                            + "is a select event, data end with " + "0x82");
                    callback.onSwipeDone(aid, posPie);
                }
            }
        }
    }

    /**
     * For the fixed digital key AID (matched ignoring case), the end flag is the 8E value; for any
     * other AID it is the value of tag 82. A null result makes parseWhiteCard log and stop.
     */
    public final String getEndFlag() {
        String aidStr = TlvUtil.byteArrayToHex(this.aid);
        String endFlag;
        if ("A000000809434343444B417631".equalsIgnoreCase(aidStr)) {
            LogC.debug(LOG_TAG, "this is digtal key", false);
            endFlag = getDigitalKeyId();
        } else {
            endFlag = TlvParserUtil.getHexValueByTag(tlvData, "82");
        }
        return endFlag;
    }

    /**
     * Reads the AID from tag 84 inside the value of tag 83 and calls onSelectAid only when the TA
     * card for that AID has pass type hwpass.eid.passwordfree. Any exception thrown while parsing
     * is logged and leaves aidval empty, so the method returns early.
     */
    public final void parseSelectAidByHCI() {
        LogC.info(LOG_TAG, "[WhiteCard] parseSelectAidByHCI dataStr = "
                + TlvUtil.byteArrayToHex(this.tlvData));
        String aidval = "";
        try {
            String value83 = TlvParserUtil.getHexValueByTag(this.tlvData, "83");
            if (!StringUtil.isEmpty(value83, true)) {
                aidval = TlvParserUtil.getHexValueByTagFromHex(value83, "84");
            }
            if (value83.contains("9F1E")) {
                int readIndex = value83.indexOf("9F1E");
                // 9f1e 4位 + 字节长度2位
                readIndex = readIndex + 6;
                if (value83.length() > readIndex) {
                    SwipeDoneReceiver.setReaderId(value83.substring(readIndex));
                }
            }
        } catch (IllegalStateException e) {
            LogC.error(LOG_TAG, "[WhiteCard] parseSelectAidByHCI IllegalStateException.");
        } catch (ArrayIndexOutOfBoundsException e) {
            LogC.error(LOG_TAG, "[WhiteCard] parseSelectAidByHCI ArrayIndexOutOfBoundsException.");
        } catch (Exception e) {
            LogC.error(LOG_TAG, "[WhiteCard] parseSelectAidByHCI exception.");
        }
        if (StringUtil.isEmpty(aidval, true)) {
            LogC.info(LOG_TAG, "[WhiteCard] parseSelectAidByHCI aidStr is empty");
            return;
        }
        TACardInfo taInfo = WalletTaManager.getInstance(this.context).getCardByAid(aidval);
        if (taInfo == null) {
            LogC.info(LOG_TAG, "[WhiteCard] parseSelectAidByHCI can't find taCardInfo.");
            return;
        }
        if ("hwpass.eid.passwordfree".equals(taInfo.getPassTypeId())) {
            callback.onSelectAid(TlvUtil.hexToByteArray(aidval));
        } else {
            LogC.info(LOG_TAG, "[WhiteCard] parseSelectAidByHCI taCardInfo not match.");
        }
    }

    /**
     * Target updating, select handling and card switching all run before the isSwiping check, so
     * they act on in-progress events as well. Only the end-flag dispatch waits for a finished
     * swipe.
     */
    public final void parseWhiteCard(BaseCardInfo cardInfo) {
        String dataStr = TlvUtil.byteArrayToHex(tlvData);
        updateSwipeTarget();
        parseSelectAidByHCI();

        switchSTDCarTargetCard();

        switchDigitalKeyTargetCard();

        String msg = "SwipeDoneDataParser parseWhiteCard dataStr= " + dataStr;
        // The lock id is taken only when one of these two fixed patterns appears in the hex data.
        // An IllegalStateException leaves the previous lockId in place.
        if (dataStr.contains("008801021A") || dataStr.contains("0088008933")) {
            try {
                lockId = TlvParserUtil.getHexValueByTag(tlvData, "83");
            } catch (IllegalStateException e) {
                LogC.error(LOG_TAG, "getLockId by getHexValueByTag happen exception");
            }
        }

        LogC.info(LOG_TAG, msg);
        // This runs after switchSTDCarTargetCard, so the "sPassType" preference it reads may have
        // just been written during this same event.
        reportWhiteCardSwipeEvent(cardInfo, dataStr, msg);

        if (isSwiping(dataStr, cardInfo.getIssuerId())) {
            LogC.debug(LOG_TAG, "parseWhiteCard isSwiping and return", false);
            return;
        }
        String endFlag = getEndFlag();

        LogC.info(LOG_TAG, "SwipeDoneDataParser parseWhiteCard, endFlag=" + endFlag);

        if (endFlag == null) {
            LogC.info(LOG_TAG, "SwipeDoneDataParser parseWhiteCard: endFlag is error");
            return;
        }
        dispatchEndFlag(endFlag, cardInfo);
    }

    /**
     * Builds the scene info for this issuer and reports a fixed 7106 event with the code's
     * description and the raw hex data. The report is sent even when sceneInfo is null; only the
     * pass type and issuer updates are skipped then.
     */
    public final void reportWhiteCardSwipeEvent(BaseCardInfo cardInfo, String dataStr, String msg) {
        BaseHianalyticsUtil.reportMessage("swipe_tag", 2, msg);
        HianalyticsSceneInfo sceneInfo = WhiteCardHianalyticsUtil.createSceneInfo("Wallet_145001",
                cardInfo.getIssuerId(), 10, cardInfo.getIssuerId());
        WhiteCardHianalyticsUtil.setSceneInfo(sceneInfo);
        if (sceneInfo != null) {
            String savePassType = UserCenterPreferences.getInstance(context)
                    .getString("sPassType", "");
            if (TextUtils.equals(cardInfo.getIssuerId(), "key_stdcar")) {
                if (TextUtils.isEmpty(savePassType)) {
                    LogC.info("SwipeDoneDataParser|", "reportWhiteCardSwipeEvent: savePassType is null");
                    // When no pass type has been saved for key_stdcar, it falls back to the source
                    // pass type looked up for the std car key pass id.
                    savePassType = OverseaWhiteCardUtils.getSourcePassType(context,
                            "hwpass.stdcarkey.std", cardInfo.getPassId());
                }
                LogC.info("SwipeDoneDataParser|", "reportWhiteCardSwipeEvent: savePassType=" + savePassType);
                sceneInfo.setPassType(savePassType);
                sceneInfo.setIssuerId(cardInfo.getIssuerId());
            } else {
                sceneInfo.setIssuerId(cardInfo.getIssuerId());
            }
        }
        String errorCode = "7106";
        WhiteCardHianalyticsUtil.reportEvent(sceneInfo, "Wallet_1450010", 7106,
                errorCode, WhiteCardHianalyticsConstant.CodeDescribe.getDescribeMap().get(errorCode)
                        + ";dataStr:" + dataStr, "0", "0");
    }

    /**
     * 按车辆标识找到对应的数字钥匙子卡并发送切换事件
     */
    public final void switchDigitalKeyTargetCard() {
        // Runs only for the fixed digital key AID and non-empty data. It goes down through tag
        // 7F60, then A0, then 4D, and stops with a warning at the first element that is missing.
        String aidStr = TlvUtil.byteArrayToHex(aid);
        String digitalKeyAid = "A000000809434343444B417631";
        if (!digitalKeyAid.equals(aidStr)) {
            return;
        }

        if (tlvData == null || tlvData.length <= 0) {
            return;
        }

        LogC.info(LOG_TAG, "switchDigitalKeyTargetCard begin.");

        String tlvNotification = TlvParserUtil.getTlvByTag(tlvData, "7F60");
        if (TextUtils.isEmpty(tlvNotification)) {
            LogC.warn(LOG_TAG, "notification is empty", false);
            return;
        }
        String tlvNotificationContext = TlvParserUtil.getTlvByTag(TlvUtil.hexToByteArray(tlvNotification), "A0");
        if (TextUtils.isEmpty(tlvNotificationContext)) {
            LogC.warn(LOG_TAG, "notificationContext is empty", false);
            return;
        }
        // vehicleIdentifier holds the 4D element as returned by getTlvByTag, and that exact string
        // is compared with each card's stored vehicle identifier.
        String vehicleIdentifier = TlvParserUtil.getTlvByTag(TlvUtil.hexToByteArray(tlvNotificationContext), "4D");
        if (TextUtils.isEmpty(vehicleIdentifier)) {
            LogC.warn(LOG_TAG, "vehicleIdentifier is empty", false);
            return;
        }

        // Only cards whose source pass id starts with "SUB" and whose vehicle identifier matches
        // are considered; the first match in list order wins.
        List<TACardInfo> cardList = WalletTaManager.getInstance(context).getCardList();
        for (TACardInfo cardInfo : cardList) {
            if (null == cardInfo) {
                continue;
            }

            String cardSrcPassId = cardInfo.getSrcPassId();
            if (!cardSrcPassId.startsWith("SUB")) {
                LogC.debug(LOG_TAG, "not sub digital key card", false);
                continue;
            }

            if (!vehicleIdentifier.equals(cardInfo.getVehicleIdentifier())) {
                continue;
            }
            String passTypeId = cardInfo.getPassTypeId();
            String passId = cardInfo.getPassId();

            LogC.info(LOG_TAG, "find card successful, passTypeId=" + passTypeId
                    + ", anonymize passId=" + PassUtil.anonymize(passId));
            // Posts a switch event with code 11997 and the pass id on the default EventBus;
            // returning here stops the search after the first match.
            EventBus.getDefault().post(new MessageEvent(11997, passId));
            return;
        }
    }

    /**
     * Reads the reader match value from tag 9F1E inside the value of tag 82, finds the pass for
     * the TA card of this AID, and tells the callback to switch to it. If an exception is caught,
     * aidString stays "" and the lookup below is still made with it.
     */
    public final void switchSTDCarTargetCard() {
        LogC.info(LOG_TAG, "[WhiteCard] switchSTDCarTargetCard begin.");
        String readerMatchValue = "";
        String aidString = "";
        try {
            String data82 = TlvParserUtil.getHexValueByTag(this.tlvData, "82");
            if (TextUtils.isEmpty(data82)) {
                LogC.error(LOG_TAG, "[WhiteCard] switchSTDCarTargetCard tag82 is empty.");
                return;
            }
            readerMatchValue = TlvParserUtil.getHexValueByTagFromHex(data82, "9F1E");
            if (TextUtils.isEmpty(readerMatchValue)) {
                LogC.error(LOG_TAG, "[WhiteCard] switchSTDCarTargetCard readerMatchValue is empty.");
                return;
            }

            aidString = TlvUtil.byteArrayToHex(this.aid);
            if (TextUtils.isEmpty(aidString)) {
                LogC.error(LOG_TAG, "[WhiteCard] switchSTDCarTargetCard aidString is empty.");
                return;
            }
        } catch (IllegalStateException e) {
            LogC.error(LOG_TAG, "[WhiteCard] switchSTDCarTargetCard IllegalStateException.");
        } catch (ArrayIndexOutOfBoundsException e) {
            LogC.error(LOG_TAG, "[WhiteCard] switchSTDCarTargetCard ArrayIndexOutOfBoundsException.");
        } catch (Exception e) {
            LogC.error(LOG_TAG, "[WhiteCard] switchSTDCarTargetCard exception.");
        }

        TACardInfo taCardInfo = WalletTaManager.getInstance(this.context).getCardByAid(aidString);
        if (taCardInfo == null) {
            LogC.error(LOG_TAG, "[WhiteCard] switchSTDCarTargetCard taCardInfo is null.");
            return;
        }

        IPassManagerImpl passManage = new IPassManagerImpl();
        String passType = taCardInfo.getPassTypeId();
        PassDBInfo passDBInfo = null;
        // Car-key pass types are matched against all stored rows and filtered down to the first
        // non-wear pass. Other pass types use a single lookup by pass type and reader id.
        if (CarKeyUtil.isCarKey(passType)) {
            List<PassDBInfo> readerMatchDBInfos = PassOperateManager.getInstance(this.context)
                    .queryByReaderMatchValue(passType, readerMatchValue);
            passDBInfo = filterWearPassId(readerMatchDBInfos);
        } else {
            passDBInfo = passManage.getPassDBInfoByPassTypeAndReaderId(passType, readerMatchValue);
        }

        if (passDBInfo == null) {
            LogC.error(LOG_TAG, "[WhiteCard] switchSTDCarTargetCard passDBInfo is null.");
            return;
        }

        String passId = passDBInfo.getOrganizationPassId();
        String sPassType = passType;
        // For the std car key pass type, the pass type sent to the callback and saved is the row's
        // source pass type, not the TA card's own type.
        if ("hwpass.stdcarkey.std".equals(passType)) {
            sPassType = passDBInfo.getSrcPassTypeIdentifier();
        }
        // Arguments go as AID, TA pass type, resolved pass type, pass id; updateSwipeTarget passes
        // the two pass types in the opposite order.
        this.callback.onSwitchTargetCard(aid, passType, sPassType, passId);
        LogC.info(LOG_TAG, "[WhiteCard] switchSTDCarTargetCard end.sPassType="
                + sPassType);

        if (!TextUtils.isEmpty(sPassType)) {
            LogC.error(LOG_TAG, "switchSTDCarTargetCard: set");
            // The saved "sPassType" is read later by reportWhiteCardSwipeEvent for key_stdcar
            // cards.
            UserCenterPreferences.getInstance(this.context).putString("sPassType", sPassType);
        }

        if (CarKeyUtil.isCarKey(passType) && !TextUtils.isEmpty(passId)) {
            UserCenterPreferences.getInstance(this.context).putString("nfc_swipe_passid_from_broadcast", passId);
        }
    }

    /**
     * Uses the value of tag 83 to find which pass the reader selects. When the result differs from
     * the TA card's current pass id, it updates the stored card and calls onSwitchTargetCard.
     */
    public final void updateSwipeTarget() {
        LogC.info(LOG_TAG, "[WhiteCard] updateSwipeTarget begin.");
        String value83 = "";
        try {
            value83 = TlvParserUtil.getHexValueByTag(this.tlvData, "83");
        } catch (IllegalStateException e) {
            LogC.error(LOG_TAG, "[WhiteCard] updateSwipeTarget exception.");
        }

        if (TextUtils.isEmpty(value83)) {
            LogC.info(LOG_TAG, "[WhiteCard] updateSwipeTarget value is empty.");
            return;
        }
        // Accepts values from 6 to 259 hex characters that start with tag 9F1E or 9F35; anything
        // else returns before the reader id is set.
        if (value83.length() < 6 || value83.length() > 259) {
            LogC.info(LOG_TAG, "[WhiteCard] updateSwipeTarget value is invalid.");
            return;
        }
        if (!value83.startsWith("9F1E") && !value83.startsWith("9F35")) {
            LogC.info(LOG_TAG, "[WhiteCard] updateSwipeTarget value has invalid tag.");
            return;
        }

        // 跳过4位tag和2位长度
        String value = value83.substring(6);

        // 9F1E为终端识别码
        String readerValue83 = getReaderId(value83);
        // The reader id is stored before the TA card lookup, so it is set even when no card is
        // found.
        ReportWalletKitEventManager.getInstance(this.context).setReaderId(readerValue83);

        String aidString = TlvUtil.byteArrayToHex(this.aid);
        TACardInfo taCardInfo = WalletTaManager.getInstance(this.context).getCardByAid(aidString);
        if (taCardInfo == null) {
            LogC.info(LOG_TAG, "[WhiteCard] updateSwipeTarget can't find taCardInfo.");
            return;
        }

        String passType = taCardInfo.getPassTypeId();

        IPassManagerImpl passManage = new IPassManagerImpl();
        // The parent pass type and the pass type are passed to the lookup together with the value
        // that follows the leading tag and length.
        String sPassType = passManage.getParentPassType(passType);
        String passId = passManage.getPassIdByReaderValue(sPassType, passType, value);

        // Nothing changes when the lookup returns an empty id or the id the card already has.
        if (TextUtils.equals(taCardInfo.getPassId(), passId) || TextUtils.isEmpty(passId)) {
            LogC.info(LOG_TAG, "[WhiteCard] updateSwipeTarget, card don't need update.");
            return;
        }

        // The TA card is updated before the callback, so callers that read it back see the new
        // pass id.
        taCardInfo.setPassId(passId);
        WalletTaManager.getInstance(this.context).updateCardInfo(taCardInfo);

        this.callback.onSwitchTargetCard(aid, sPassType, passType, passId);
        LogC.info(LOG_TAG, "[WhiteCard] updateSwipeTarget end.");
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    @Override
    public void setProcessPrefix(String processId, String processName) {
        // Ignores processName and always uses LOG_TAG as the name in the prefix.
        super.setProcessPrefix(processId, LOG_TAG);
    }
}
