package com.huawei.nfc.carrera.logic.lostmanager.lost.oversea;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.nfc.carrera.server.card.request.CardStatusQueryRequest;
import com.huawei.nfc.carrera.server.card.response.CardStatusItem;
import com.huawei.nfc.carrera.server.card.response.CardStatusQueryResponse;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.onlinepay.util.OnlinePayUtil;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.bankcard.umps.nfc.UmpsPayCodeUtil;
import com.huawei.wallet.business.financialcommon.api.FinancialApiManager;
import com.huawei.wallet.business.financialcommon.api.UmpsManagerApi;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OverSeaCardSysTask implements Runnable {
    public static final String IS_OPEN_QR_CODE_KEY = "isOpenQrCode";
    public static final String CALLER_KEY = "caller";
    public static final String LAST_TIME_SP_KEY = "sys_card_last_time_sp";
    public static final String TAG = "OverSeaCardSysTask";

    public Context context;

    public Handler.Callback callback;

    public OverSeaCardSysTask(Context context, Handler.Callback handler) {
        this.context = context;
        this.callback = handler;
    }

    public OverSeaCardSysTask(Context context) {
        this.context = context;
    }

    // Maps the status code delivered by the server to the local card status.
    public final int convertCardStatus(String cpStatus, int cardLevel) {
        int cardStatus = 3;
        if (TextUtils.isEmpty(cpStatus)) {
            return 3;
        }
        char c = '\uffff';
        switch (cpStatus.hashCode()) {
            case 48:
                if (cpStatus.equals("0")) {
                    c = '\u0000';
                    break;
                }
                break;
            case 49:
                if (cpStatus.equals("1")) {
                    c = '\u0001';
                    break;
                }
                break;
            case 50:
                if (cpStatus.equals("2")) {
                    c = '\u0002';
                    break;
                }
                break;
            case 51:
                if (cpStatus.equals("3")) {
                    c = '\u0003';
                    break;
                }
                break;
            case 55:
                if (cpStatus.equals("7")) {
                    c = '\u0004';
                    break;
                }
                break;
            case 56:
                if (cpStatus.equals("8")) {
                    c = '\u0005';
                    break;
                }
                break;
            case 57:
                if (cpStatus.equals("9")) {
                    c = '\u0006';
                    break;
                }
                break;
            case 1567:
                if (cpStatus.equals("11")) {
                    c = '\u0007';
                    break;
                }
                break;
            case 1568:
                if (cpStatus.equals("12")) {
                    c = '\b';
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                return 10000;
            case 1:
            case 2:
            case 3:
                return 99;
            case 4:
                return 10020;
            case 5:
                return 10120;
            case 6:
                return 3;
            case 7:
                return 10330;
            case 8:
                if (cardLevel == 12) {
                    return 10100;
                }
                return 10002;
            default:
                return 3;
        }
    }

    public final boolean isInAppCard(String reservedInfo) {
        if (TextUtils.isEmpty(reservedInfo)) {
            return false;
        }
        try {
            JSONObject reservedObj = new JSONObject(reservedInfo);
            if (!reservedObj.has(CALLER_KEY)) {
                return false;
            }
            if (TextUtils.equals(reservedObj.getString(CALLER_KEY), "bankApp")) {
                return true;
            }
            return false;
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "isInAppCard parse issuerInfoItem.getReservedInfo error", false);
            return false;
        }
    }

    public final boolean isSupportPayCode(String reservedInfo) {
        if (TextUtils.isEmpty(reservedInfo)) {
            return false;
        }
        try {
            JSONObject reservedObj = new JSONObject(reservedInfo);
            if (!reservedObj.has(IS_OPEN_QR_CODE_KEY)) {
                return false;
            }
            return reservedObj.getBoolean(IS_OPEN_QR_CODE_KEY);
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "isSupportPayCode parse issuerInfoItem.getReservedInfo error", false);
            return false;
        }
    }

    public final void overSeaAddCard(CardStatusItem cardStatusItem, int cardLevel, String retrieveCplc) {
        LogC.infoWithFlag(TAG, " sys card list from server -- overSeaAddCard ", false);
        DBBankCardInfo dbBankCardInfo = new DBBankCardInfo();
        dbBankCardInfo.setAid(cardStatusItem.getCardNumber());
        dbBankCardInfo.setCardGroup(1);
        dbBankCardInfo.setCardType(cardStatusItem.getCardSortOrder());
        dbBankCardInfo.setCardStatus(cardLevel);
        dbBankCardInfo.updateCardStatus(convertCardStatus(cardStatusItem.getIssuerId(), cardLevel));
        dbBankCardInfo.setReferenceId(cardStatusItem.getCardSerial());
        dbBankCardInfo.setCardAlias(cardStatusItem.getProductId());
        dbBankCardInfo.setBankIssuerId(cardStatusItem.getCardBrand());
        dbBankCardInfo.setBankProductId(cardStatusItem.getCardSubType());
        dbBankCardInfo.setSelected(false);
        dbBankCardInfo.setTransferable(false);
        dbBankCardInfo.setCardPic(cardStatusItem.getCardBinNo());
        dbBankCardInfo.setCardTheme(cardStatusItem.getCardValidity());
        dbBankCardInfo.setCardDesc(cardStatusItem.getCardTitle());
        dbBankCardInfo.setCardTag("0");
        if (cardLevel == 14) {
            dbBankCardInfo.setCardNo2(cardStatusItem.getCardState());
            dbBankCardInfo.setReferenceId(cardStatusItem.getCardRemark());
            dbBankCardInfo.setBankProductId(cardStatusItem.getCardRemark());
            dbBankCardInfo.setCardType(4);
        }
        DBBankCardInfo localCardNew = (DBBankCardInfo) WalletCardInfoManagerUtil.getInstance(this.context).queryCardByRefId(dbBankCardInfo.getReferenceId());
        if (localCardNew == null) {
            LogC.infoWithFlag(TAG, " sys card list from server -- local cardInfo by refId is null ,get by aid ", false);
            localCardNew = (DBBankCardInfo) WalletCardInfoManagerUtil.getInstance(this.context).queryCardByAid(dbBankCardInfo.getAid());
        }
        long localLastTimeStamp2 = 0;
        long serverLastTimeStamp2 = cardStatusItem.getCardTemplate() == null ? 0 : DateUtil.parseDateMillis(cardStatusItem.getCardTemplate(), "yyyy-MM-dd HH:mm:ss");
        if (cardStatusItem.getCardHolderName() != null) {
            dbBankCardInfo.setLastTimestamp(DateUtil.parseDateMillis(cardStatusItem.getCardHolderName(), "yyyy-MM-dd HH:mm:ss"));
        }
        if (localCardNew != null) {
            LogC.infoWithFlag(TAG, " sys card list from server -- local cardInfo not null ", false);
            dbBankCardInfo.setSelected(localCardNew.isSelected());
            if (localCardNew.getLastTimestamp() > 0) {
                dbBankCardInfo.setLastTimestamp(localCardNew.getLastTimestamp());
            }
            dbBankCardInfo.setReferenceId(TextUtils.isEmpty(dbBankCardInfo.getReferenceId()) ? localCardNew.getReferenceId() : dbBankCardInfo.getReferenceId());
            dbBankCardInfo.setCardArt(TextUtils.isEmpty(dbBankCardInfo.getCardArt()) ? localCardNew.getCardArt() : dbBankCardInfo.getCardArt());
            dbBankCardInfo.setCardAlias(TextUtils.isEmpty(dbBankCardInfo.getCardAlias()) ? localCardNew.getCardAlias() : dbBankCardInfo.getCardAlias());
            dbBankCardInfo.setCardDesc(TextUtils.isEmpty(dbBankCardInfo.getCardDesc()) ? localCardNew.getCardDesc() : dbBankCardInfo.getCardDesc());
            localLastTimeStamp2 = localCardNew.getLastTimestamp2();
        }
        if (TextUtils.isEmpty(dbBankCardInfo.getReferenceId())) {
            StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append(System.currentTimeMillis());
            dbBankCardInfo.setReferenceId(sb.toString());
        }
        if (cardLevel == 12 && TextUtils.isEmpty(dbBankCardInfo.getCardArt())) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("");
            sb2.append(System.currentTimeMillis());
            dbBankCardInfo.setCardArt(sb2.toString());
        } else {
            IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(this.context).getIssuerInfo(dbBankCardInfo.getBankIssuerId());
            if ((localLastTimeStamp2 < serverLastTimeStamp2 || issuerInfo == null)
                    && !isApduCapabilityEnabled(cardLevel, dbBankCardInfo, retrieveCplc)) {
                serverLastTimeStamp2 = localLastTimeStamp2;
            }
        }
        dbBankCardInfo.setLastTimestamp2(serverLastTimeStamp2);
        dbBankCardInfo.setSwipeable(isSupportPayCode(cardStatusItem.getCardDescription()));
        dbBankCardInfo.setDefaultCard(isInAppCard(cardStatusItem.getCardDescription()));
        UmpsPayCodeUtil.openQrCode(dbBankCardInfo, "1");
        boolean z = WalletCardInfoManagerUtil.getInstance(this.context).updateCardInfo(dbBankCardInfo);
        updateUmpsToken(cardStatusItem, cardLevel, dbBankCardInfo);
        LogC.infoWithFlag(TAG, " sys card list from server -- updateResult = " + z, false);
    }

    public void sysCardList(String queryCplc) {
        LogC.infoWithFlag(TAG, "sysCardList", false);
        if (SupportBusinessManager.getInstance(BaseCommonContext.getContext()).isZapperSupported()) {
            return;
        }
        if (TextUtils.isEmpty(queryCplc) && OnlinePayUtil.isNonpay()) {
            LogC.infoWithFlag(TAG, "is no pay", false);
            boolean isUmpsInit = FinancialApiManager.getApi(UmpsManagerApi.class).isUmpsInitialized();
            LogC.infoWithFlag(TAG, "success=" + isUmpsInit, false);
            if (isUmpsInit) {
                NFCPreferences.getInstance(this.context).putLong(LAST_TIME_SP_KEY, System.currentTimeMillis());
                return;
            }
            return;
        }
        CardStatusQueryRequest cardStatusQueryRequest = new CardStatusQueryRequest();
        cardStatusQueryRequest.cplc = queryCplc;
        cardStatusQueryRequest.setFlag("2");
        CardStatusQueryResponse queryCardStatusRsp = new BankCardServer(this.context).queryCardStatus(cardStatusQueryRequest);
        int returnCode = queryCardStatusRsp.returnCode;
        if (returnCode == 0) {
            NFCPreferences.getInstance(this.context).putLong(LAST_TIME_SP_KEY, System.currentTimeMillis());
        }
        List<CardStatusItem> remoteCardStatusList = queryCardStatusRsp.getPendingCardStatusItems();
        if (!Util.isListEmpty(remoteCardStatusList)) {
            for (CardStatusItem remoteCardStatusItem : remoteCardStatusList) {
                int cardLevel = remoteCardStatusItem.getCardLevel();
                if (cardLevel == 12 || cardLevel == 14) {
                    if (TextUtils.equals("6", remoteCardStatusItem.getIssuerId())) {
                        try {
                            WalletCardInfoManagerUtil.getInstance(this.context).removeCard(remoteCardStatusItem.getCardNumber());
                        } catch (WalletException e) {
                            LogC.infoWithFlag(TAG, " has remove", false);
                        }
                    } else {
                        overSeaAddCard(remoteCardStatusItem, cardLevel, queryCplc);
                    }
                }
            }
            Router.getCardListApi(this.context).refreshCardList("bankCard");
        }
    }

    public final boolean isApduCapabilityEnabled(int cardLevel, DBBankCardInfo dbBankCardInfo, String retrieveCplc) {
        return false;
    }

    public final void updateUmpsToken(CardStatusItem cardStatusItem, int cardLevel, DBBankCardInfo dbBankCardInfo) {
        LogC.infoWithFlag(TAG, "UpdateToken process ,start to check card token status", false);
        if (cardStatusItem.getCardBalanceType() == 1 && cardLevel == 12 && CommonUtil.isDeviceUnsupported()) {
            if (dbBankCardInfo.getCardStatus() == 10000 || dbBankCardInfo.getCardStatus() == 10020) {
                dbBankCardInfo.setPetalPayEnabled(true);
                WalletCardInfoManagerUtil.getInstance(this.context).updateCardInfo(dbBankCardInfo);
                LogC.infoWithFlag(TAG, "UpdateToken process ,start to update umps token by sync card, card status is right", false);
                BankCardOperateLogic.getOrCreateInstance(this.context).syncCardInfo(ESEApiFactory.createESEApi(this.context).getCplc(), dbBankCardInfo.getReferenceId(), dbBankCardInfo.getAid());
            }
        }
    }

    @Override
    public void run() {
        LogC.infoWithFlag(TAG, " run: begin ", false);
        String queryCplc = ESEApiFactory.createESEApi(this.context).queryCplc();
        sysCardList(queryCplc);
        Handler.Callback callback = this.callback;
        if (callback != null) {
            callback.handleMessage(Message.obtain());
        }
        LogC.infoWithFlag(TAG, " run: end ", false);
    }
}
