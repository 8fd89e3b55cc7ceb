/*
 * Sends pass lifecycle and usage reports to the server and keeps a weekly batched record of access
 * card operations. Most entry points resolve a pass by type and id, by card name through the TA
 * store, or take a ready list. They then funnel into reportPassByDb, which builds PassReportInfo
 * items on a worker thread via buildReportInfos and posts them through PassTaskServer. Access card
 * events also go through scheduleMjkOperRecord, which queues reportMjkOperRecord to merge the card
 * into a record kept in UserCenterPreferences and send it at most once a week.
 */
package com.huawei.wallet.passcommon.base.passcomponent.report;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.protocol.WalletCommonManagerApi;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.ReportUsageRecordCallback;
import com.huawei.wallet.passcommon.base.passcomponent.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassReportExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.report.model.PassCardInfo;
import com.huawei.wallet.passcommon.base.passcomponent.report.model.PassMjkOperateRecord;
import com.huawei.wallet.passcommon.base.passcomponent.report.model.PassReportInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.ClaimWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PassReportManager {
    public static final String LOG_TAG = "PassReportManager";
    /**
     * 604800000 ms is 7 × 24 × 3600 × 1000, exactly one week.
     */
    public static final int WEEK_MILLIS = 604800000;
    public Context context;
    /**
     * Optional overrides read by buildReportInfos when the worker thread runs, not when a report
     * is requested. reportByAccessCard and reportByPass report through a new instance, so values
     * set on this one do not reach those reports.
     */
    public String defaultPassType;
    public String displayText;
    public String serialNumber;

    public PassReportManager(Context context) {
        this.context = context;
    }

    public void deleteReportByPass(String passType, String passId, int resultPass, PassReportExtraParams passReportExtraParams) {
        LogC.infoWithFlag(LOG_TAG, "[pass]deleteReportByPass enter", false);
        // The record carries only type and id, so buildReportInfos reads unset values for serial
        // number, card name and face picture unless this instance's overrides fill them.
        List<PassDBInfo> passDBInfoList = new ArrayList<>();
        PassDBInfo passDBInfo = new PassDBInfo();
        passDBInfo.setPassTypeIdentifier(passType);
        passDBInfo.setOrganizationPassId(passId);
        passDBInfoList.add(passDBInfo);
        // Car key deletions from the THIRD_PARTY_DELETE_CARD scene are reported with action 66 and
        // the caller's params. Every other case uses action 6, and a null params becomes an empty
        // one because reportPassByDb dereferences it on the worker thread.
        if ((BydCarKeyUtils.isBydCarKeyPassType(passType) || CarKeyUtil.isIcceCarKeyType(passType)) && passReportExtraParams != null && TextUtils.equals(passReportExtraParams.getSceneType(), "THIRD_PARTY_DELETE_CARD")) {
            reportPassByDb(passDBInfoList, 66, resultPass, passReportExtraParams);
        } else {
            reportPassByDb(passDBInfoList, 6, resultPass, passReportExtraParams != null ? passReportExtraParams : new PassReportExtraParams(new ArrayList<>()));
        }
    }

    /**
     * Calls the server synchronously, so scheduleMjkOperRecord runs it on a pool thread. The
     * stored JSON is parsed into a record, the card is appended, and the record is then either
     * sent or saved back.
     */
    public final void reportMjkOperRecord(PassDBInfo passDBInfo) {
        String recordJson = UserCenterPreferences.getInstance(this.context).getString("Mjk_Operate_record", null);
        Gson gson = new Gson();
        PassMjkOperateRecord passMjkOperateRecord = gson.fromJson(recordJson, PassMjkOperateRecord.class);
        long currentTimeMillis = System.currentTimeMillis();
        // A missing record starts with lastReportTime set to now, which makes the difference below
        // zero and forces an immediate send.
        if (passMjkOperateRecord == null) {
            LogC.info(LOG_TAG, "reportMjkOperRecord: no record");
            passMjkOperateRecord = new PassMjkOperateRecord();
            passMjkOperateRecord.setUserId(passDBInfo.getUserId());
            passMjkOperateRecord.setLastReportTime(currentTimeMillis);
        }
        PassCardInfo passCardInfo = new PassCardInfo();
        passCardInfo.setCardAlias(passDBInfo.getOrganizationPassId());
        passCardInfo.setCardNumber(passDBInfo.getPassTypeIdentifier());
        // Card fields are filled crosswise: alias holds the organization pass id, number holds the
        // pass type and id holds the serial number.
        passCardInfo.setCardStatus(0);
        passCardInfo.setCardId(passDBInfo.getSerialNumber());
        passCardInfo.setUpdateTime(System.currentTimeMillis());
        passMjkOperateRecord.addCard(passCardInfo);
        // Records are sent at most once a week; in between they are only stored locally.
        if (currentTimeMillis - passMjkOperateRecord.getLastReportTime() == 0 || currentTimeMillis - passMjkOperateRecord.getLastReportTime() >= 604800000) {
            CardServerBaseResponse reportMjkOperRecord = new PassTaskServer(this.context).reportMjkOperRecord(passMjkOperateRecord);
            LogC.info(LOG_TAG, "reportMjkOperRecord: response " + reportMjkOperRecord.returnCode);
            // On success the store is cleared and a fresh record with lastReportTime = now
            // replaces it. On failure the old time is kept, so a loaded record is retried on the
            // next call. A brand-new record that fails waits a full week, because its time was
            // already set to now.
            if (reportMjkOperRecord.returnCode == 0) {
                UserCenterPreferences.getInstance(this.context).remove("Mjk_Operate_record");
                passMjkOperateRecord = new PassMjkOperateRecord();
                passMjkOperateRecord.setUserId(passDBInfo.getUserId());
                passMjkOperateRecord.setLastReportTime(currentTimeMillis);
            }
            UserCenterPreferences.getInstance(this.context).putString("Mjk_Operate_record", gson.toJson(passMjkOperateRecord));
            return;
        }
        LogC.info(LOG_TAG, "reportMjkOperRecord: time limited");
        UserCenterPreferences.getInstance(this.context).putString("Mjk_Operate_record", gson.toJson(passMjkOperateRecord));
    }

    /**
     * Returns at once on a null or empty list. Otherwise the whole build-and-send runs as a pool
     * task, so the caller gets no result and the list and params are read later on that thread.
     * passReportExtraParams must not be null.
     */
    public void reportPassByDb(List<PassDBInfo> list, int action, int resultPass, PassReportExtraParams passReportExtraParams) {
        LogC.infoWithFlag(LOG_TAG, "[pass]passReportInfoByPassDB enter action=" + action, false);
        if (list == null || list.size() == 0) {
            LogC.infoWithFlag(LOG_TAG, "[pass]passReportInfoByPassDB is passDBInfoList is empty", false);
            return;
        }
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "passReportInfoByPass", new WalletRunnable() {
            @Override
            public void run() {
                PassTaskServer passTaskServer = new PassTaskServer(PassReportManager.this.context);
                List<PassReportInfo> reportInfos = PassReportManager.this.buildReportInfos(list, action, resultPass);
                if (reportInfos.size() > 0) {
                    // Only batch type, push mode and scene type are copied from the caller's
                    // params; the items always come from buildReportInfos.
                    CardServerBaseResponse reportPass = passTaskServer.reportPass(new PassReportExtraParams(reportInfos).batchOperType(passReportExtraParams.getBatchOperType()).pushMode(passReportExtraParams.getPushMode()).sceneType(passReportExtraParams.getSceneType()));
                    if (reportPass == null || reportPass.getReturnCode() != 0) {
                        LogC.infoWithFlag(PassReportManager.LOG_TAG, "[pass]passReportInfoByPassDB is fail", false);
                    } else {
                        LogC.infoWithFlag(PassReportManager.LOG_TAG, "[pass]passReportInfoByPassDB is success", false);
                    }
                } else {
                    // Nothing was built, for example because every pass type lacked expand info,
                    // so a failure event carrying the input size is logged instead of sending a
                    // request.
                    PassUtil.reportPassEvent("Wallet_071072", "pass report is fail", "passDBInfoList size:" + list.size());
                }
            }
        });
    }

    /**
     * Turns each record into one PassReportInfo. A record whose type has no expand info is
     * skipped. The first record with a null entry or empty type or id ends the loop, so the
     * records after it are dropped too.
     */
    public final List<PassReportInfo> buildReportInfos(List<PassDBInfo> list, int action, int resultPass) {
        LogC.infoWithFlag(LOG_TAG, "[pass]passReportInfos enter", false);
        List<PassReportInfo> reportInfos = new ArrayList<>();
        for (int index = 0; index < list.size(); index++) {
            PassDBInfo passDBInfo = list.get(index);
            if (passDBInfo == null || TextUtils.isEmpty(passDBInfo.getPassTypeIdentifier()) || TextUtils.isEmpty(passDBInfo.getOrganizationPassId())) {
                LogC.infoWithFlag(LOG_TAG, "[pass]passReportInfos passDBInfo is empty", false);
                break;
            }
            PassTableExpandDBInfo passTypeIdInfo = new FetchPassTypeIdManager(this.context).getPassTypeIdInfo(passDBInfo.getPassTypeIdentifier());
            if (passTypeIdInfo != null) {
                PassReportInfo passReportInfo = new PassReportInfo();
                // Field mapping: event time carries the type group, channel the organization pass
                // id, and remark a JSON object holding the serial number, with this instance's
                // override taking priority.
                passReportInfo.setEventTime(passTypeIdInfo.getPassTypeGroup());
                passReportInfo.setChannel(passDBInfo.getOrganizationPassId());
                try {
                    JSONObject jSONObject = new JSONObject();
                    if (TextUtils.isEmpty(this.serialNumber)) {
                        jSONObject.put("serialNumber", passDBInfo.getSerialNumber());
                    } else {
                        jSONObject.put("serialNumber", this.serialNumber);
                    }
                    passReportInfo.setRemark(jSONObject.toString());
                } catch (JSONException unused) {
                    LogC.debug(LOG_TAG, "passReportInfos: JSONException");
                }
                // The service id is resolved in order: the car key type from
                // OverseaWhiteCardUtils, then defaultPassType, then the pass's own type; the super
                // access card type always keeps its own. Example: hwpass.stdcarkey.std with no car
                // key type and no default resolves to itself, and the check below then swaps in
                // the source type.
                String carKeyPassType = OverseaWhiteCardUtils.getCarKeyPassType(this.context, passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId());
                if (TextUtils.isEmpty(carKeyPassType)) {
                    carKeyPassType = this.defaultPassType;
                }
                if (TextUtils.isEmpty(carKeyPassType) || TextUtils.equals("hwpass.pass.superaccesscard", passDBInfo.getPassTypeIdentifier())) {
                    carKeyPassType = passDBInfo.getPassTypeIdentifier();
                }
                LogC.debug(LOG_TAG, "passReportInfos: passTypeIdentifier =" + carKeyPassType);
                if (TextUtils.equals(carKeyPassType, "hwpass.stdcarkey.std")) {
                    LogC.debug(LOG_TAG, "passReportInfos: std car" + passDBInfo.getSrcPassTypeIdentifier());
                    carKeyPassType = passDBInfo.getSrcPassTypeIdentifier();
                }
                passReportInfo.setServiceId(carKeyPassType);
                // action goes into resultCode and resultPass into retryCount, while the card face
                // URL goes into cardId and the card name into cardType.
                passReportInfo.setResultCode(action);
                passReportInfo.setRetryCount(resultPass);
                passReportInfo.setCardId(passDBInfo.getCardFacePicUrl());
                passReportInfo.setCardType(passDBInfo.getCardName());
                // osVersion gets displayText if it is set. Otherwise it gets field text[0], looked
                // up with the resolved service id, which may differ from the record's own type.
                if (!TextUtils.isEmpty(this.displayText)) {
                    carKeyPassType = this.displayText;
                } else {
                    carKeyPassType = WhiteCardUtils.getPassFieldValue(carKeyPassType, passDBInfo.getOrganizationPassId(), "text[0]");
                }
                passReportInfo.setOsVersion(carKeyPassType);
                passReportInfo.setTraceId(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis())));
                // AID and CPLC are filled only when enableNFC is exactly "1"; otherwise both are
                // set to empty strings.
                if (TextUtils.isEmpty(passTypeIdInfo.getEnableNFC()) || !passTypeIdInfo.getEnableNFC().equals("1")) {
                    passReportInfo.setExtra("");
                    passReportInfo.setAid("");
                } else {
                    String passTypeIdentifier = passDBInfo.getPassTypeIdentifier();
                    LogC.debug(LOG_TAG, "[passReportInfos][passType]" + passTypeIdentifier);
                    // Access card groups use only the TA lookup, with hwpass.ac.common looked up
                    // as t_huawei_mjk. If the TA has no card, the AID stays unset.
                    if ("key_accesscard".equals(passTypeIdInfo.getPassTypeGroup()) || "super_accesscard".equals(passTypeIdInfo.getPassTypeGroup())) {
                        if ("hwpass.ac.common".equals(passTypeIdentifier)) {
                            passTypeIdentifier = "t_huawei_mjk";
                        }
                        BaseCardInfo cardByAid = WalletTaManager.getOrInitInstance(this.context).getCardByAid(passTypeIdentifier);
                        if (cardByAid != null) {
                            passReportInfo.setAid(cardByAid.getAid());
                        }
                    } else {
                        // Other NFC passes try the TA first. They fall back to the white card AID
                        // when the TA has no card or an empty AID, and CCC packages are looked up
                        // under one shared CCC type.
                        BaseCardInfo taCardInfo = WalletTaManager.getOrInitInstance(this.context).getCardByAid(passTypeIdentifier);
                        if (taCardInfo == null || TextUtils.isEmpty(taCardInfo.getAid())) {
                            LogC.infoWithFlag(LOG_TAG, "[pass]passReportInfos get aid is server, result is " + resultPass, false);
                            if (CCCDigitalKeyUtil.isCccPackage(passTypeIdentifier)) {
                                passTypeIdentifier = "hwpass.ccccarkey.ccc";
                            }
                            LogC.debug(LOG_TAG, "[passReportInfos][passType][CARKEY]" + passTypeIdentifier);
                            passReportInfo.setAid(new ClaimWhiteCardOperator(this.context, null).getWhiteCardAid(passTypeIdentifier).getAid());
                        } else {
                            LogC.infoWithFlag(LOG_TAG, "[pass]passReportInfos get aid is TA, result is " + resultPass, false);
                            passReportInfo.setAid(taCardInfo.getAid());
                        }
                    }
                    String cplc = ESEInfoManager.getInstance(this.context).queryCplc();
                    // One retry when the first CPLC query returns nothing.
                    if (TextUtils.isEmpty(cplc)) {
                        cplc = ESEInfoManager.getInstance(this.context).queryCplc();
                        LogC.infoWithFlag(LOG_TAG, "[pass]passReportInfos cplc is empty = " + TextUtils.isEmpty(cplc), false);
                    }
                    // CPLC may still be empty after the retry and is stored as it is.
                    passReportInfo.setExtra(cplc);
                }
                reportInfos.add(passReportInfo);
            } else {
                LogC.infoWithFlag(LOG_TAG, "[pass]passReportInfoByPassDB passTableExpandDBInfo is empty by passType=" + passDBInfo.getPassTypeIdentifier(), false);
            }
        }
        return reportInfos;
    }

    /**
     * Sends a ready list unchanged with default extra params. A null or empty list logs a failure
     * event and returns without calling the callback. Otherwise the callback runs on the pool
     * thread: onFail for a null response or nonzero code, else onSuccess.
     */
    public void reportUsageInfo(List<PassReportInfo> list, ReportUsageRecordCallback reportUsageRecordCallback) {
        LogC.infoWithFlag(LOG_TAG, "[pass]passReportUsageInfo enter action swipe", false);
        if (list == null || list.size() == 0) {
            LogC.infoWithFlag(LOG_TAG, "[pass]passReportUsageInfo is passReportInfos is empty", false);
            PassUtil.reportPassEvent("Wallet_071072", "pass report is fail", null);
            return;
        }
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "passReportUsageInfo", new WalletRunnable() {
            @Override
            public void run() {
                PassTaskServer passTaskServer = new PassTaskServer(PassReportManager.this.context);
                if (list.size() > 0) {
                    CardServerBaseResponse reportPass = passTaskServer.reportPass(new PassReportExtraParams(list));
                    if (reportPass == null || reportPass.getReturnCode() != 0) {
                        LogC.infoWithFlag(PassReportManager.LOG_TAG, "[pass]passReportUsageInfo is fail", false);
                        reportUsageRecordCallback.onFail();
                        return;
                    }
                    LogC.infoWithFlag(PassReportManager.LOG_TAG, "[pass]passReportUsageInfo is success", false);
                    reportUsageRecordCallback.onSuccess();
                }
            }
        });
    }

    /**
     * Only TA cards of group type 4 or 6 are handled. Type 4 sends a pass report, and both types
     * queue the weekly operation record.
     */
    public void reportByAccessCard(String cardName, int action, int resultPass) {
        LogC.info(LOG_TAG, "[pass]reportByAccessCard enter action=" + action);
        TACardInfo cardByName = WalletTaManager.getOrInitInstance(this.context).getCardByName(cardName);
        List<PassDBInfo> passDBInfoList = new ArrayList<>();
        IPassManagerImpl passManager = new IPassManagerImpl();
        if (cardByName == null || !(cardByName.getCardGroupType() == 4 || cardByName.getCardGroupType() == 6)) {
            LogC.info(LOG_TAG, "reportByAccessCard: not is access card");
            return;
        }
        String passType = cardByName.getPassTypeId();
        // Super access cards are stored under one shared pass type, so the lookup uses that type
        // instead of the card's own.
        if (TextUtils.equals(cardByName.getPassTypeGroup(), "super_accesscard")) {
            passType = "hwpass.pass.superaccesscard";
        }
        MainSubTableInfo passDBInfo = ((IPassDataImpl) passManager.findPassData(passType, cardName)).getPassDBInfo();
        // For a standard car key with action 3, the first stored row of that type replaces the
        // lookup by card name whenever any row exists.
        if ("hwpass.stdcarkey.std".equals(passType) && action == 3) {
            List<MainSubTableInfo> listMainSubTableInfoByPassType = PassOperateManager.getInstance(this.context).listMainSubTableInfoByPassType(passType);
            if (listMainSubTableInfoByPassType != null && listMainSubTableInfoByPassType.size() > 0) {
                LogC.info(LOG_TAG, "reportByAccessCard: write card");
                passDBInfo = listMainSubTableInfoByPassType.get(0);
            }
        }
        if (passDBInfo == null) {
            LogC.error(LOG_TAG, "[pass]reportByAccessCard mainSubTableInfo is null");
            return;
        }
        PassDBInfo mainInfo = passDBInfo.getMainInfo();
        passDBInfoList.add(mainInfo);
        if (cardByName.getCardGroupType() == 4) {
            new PassReportManager(this.context).reportPassByDb(passDBInfoList, action, resultPass, new PassReportExtraParams(new ArrayList<>()));
        }
        scheduleMjkOperRecord(mainInfo);
    }

    /**
     * Does nothing while the wallet manager reports the wallet as locked; a null manager counts as
     * unlocked. Otherwise it looks up the pass and sends one report through a new instance with
     * empty params.
     */
    public void reportByPass(String passType, String passId, int action, int resultPass) {
        WalletCommonManagerApi walletCommonManager = Router.getWalletCommonManager(this.context);
        if (walletCommonManager == null || !walletCommonManager.isWalletLocked()) {
            LogC.debug(LOG_TAG, "[pass]reportByPass enter passType=" + passType + ", passId=" + PassUtil.maskMiddle(passId) + ", action=" + action + ", resultPass=" + resultPass);
            List<PassDBInfo> passDBInfoList = new ArrayList<>();
            MainSubTableInfo passDBInfo = ((IPassDataImpl) new IPassManagerImpl().findPassData(passType, passId)).getPassDBInfo();
            LogC.info(LOG_TAG, "[pass]reportByPass enter\uff0c action = " + action);
            if (passDBInfo == null) {
                LogC.error(LOG_TAG, "[pass]reportByPass mainSubTableInfo is null");
                return;
            }
            passDBInfoList.add(passDBInfo.getMainInfo());
            new PassReportManager(this.context).reportPassByDb(passDBInfoList, action, resultPass, new PassReportExtraParams(new ArrayList<>()));
            return;
        }
        LogC.info(LOG_TAG, "oobe is running, location permission do nothing");
    }

    /**
     * A null record is logged and ignored; otherwise reportMjkOperRecord runs as a pool task, off
     * the caller's thread.
     */
    public void scheduleMjkOperRecord(PassDBInfo passDBInfo) {
        if (passDBInfo == null) {
            LogC.info(LOG_TAG, "reportMjkOperRecord: error params");
        } else {
            ThreadPoolFactory.executeByType(10020, LOG_TAG, "reportMjkOperRecord", (WalletRunnable) () -> reportMjkOperRecord(passDBInfo));
        }
    }

    /**
     * Takes the id before the type, while findPassData takes the type first. It only queues the
     * weekly operation record and sends no pass report.
     */
    public void reportOpenCard(String passId, String passType) {
        MainSubTableInfo passDBInfo = ((IPassDataImpl) new IPassManagerImpl().findPassData(passType, passId)).getPassDBInfo();
        if (passDBInfo == null) {
            LogC.error(LOG_TAG, "[pass]reportOpenCard mainSubTableInfo is null");
        } else {
            scheduleMjkOperRecord(passDBInfo.getMainInfo());
        }
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setDefaultPassType(String defaultPassType) {
        this.defaultPassType = defaultPassType;
    }

    /**
     * Forwards unchanged to reportPassByDb, as reportPassList does.
     */
    public void reportPasses(List<PassDBInfo> list, int action, int resultPass, PassReportExtraParams passReportExtraParams) {
        reportPassByDb(list, action, resultPass, passReportExtraParams);
    }

    public void reportPassList(List<PassDBInfo> list, int action, int resultPass, PassReportExtraParams passReportExtraParams) {
        reportPassByDb(list, action, resultPass, passReportExtraParams);
    }

    /**
     * These one-line entry points forward unchanged: pass type and id go to reportByPass, a card
     * name to reportByAccessCard, deletions to deleteReportByPass, an opened card to
     * reportOpenCard and usage lists to reportUsageInfo.
     */
    public void reportStatus(String passType, String passId, int action, int resultPass) { reportByPass(passType, passId, action, resultPass); }
    public void reportPass(String passType, String passId, int action, int resultPass) { reportByPass(passType, passId, action, resultPass); }
    public void reportPass(String cardName, int action, int resultPass) { reportByAccessCard(cardName, action, resultPass); }
    public void reportPassEvent(String cardName, int action, int resultPass) { reportByAccessCard(cardName, action, resultPass); }
    public void report(String passType, String passId, int resultPass, PassReportExtraParams params) { deleteReportByPass(passType, passId, resultPass, params); }
    public void reportDelete(String passType, String passId, int resultPass, PassReportExtraParams params) { deleteReportByPass(passType, passId, resultPass, params); }
    public void reportOpened(String passId, String passType) { reportOpenCard(passId, passType); }
    public void reportUsageRecords(List<PassReportInfo> list, ReportUsageRecordCallback callback) { reportUsageInfo(list, callback); }
}
