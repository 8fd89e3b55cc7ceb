/*
 * Keeps a process-wide cache of bank cards backed up on the server, and turns those records into
 * the entities used to copy or migrate a card to a device. queryBackupCards fills the cache on a
 * pooled thread. deleteBackCard removes a card on the server and then from the cache, and the
 * count and list methods read that same list, which setBackupCards can also replace. backupCard
 * converts a record with changeBackupToNFC and hands it to BankCardMigrateDataModel, either
 * starting a new copy or continuing an existing migrate id. Two user-preference flags let
 * judgeSetShowRed raise the red point only on the first successful query.
 */
package com.huawei.wallet.bankcard.backup;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.backup.callback.BackupBackInterface;
import com.huawei.wallet.bankcard.backup.http.model.BackupBindCardInfo;
import com.huawei.wallet.bankcard.cardpackage.util.CardpackageCommonUtils;
import com.huawei.wallet.bankcard.devicemanager.model.BankCardMigrateDataModel;
import com.huawei.wallet.base.cardpic.CardProductInfoRequestBean;
import com.huawei.wallet.base.crossdevice.entity.BankCardInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.business.financialcommon.api.model.combination.BindExtraCardInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class BankBackupManager {
    public static final String TAG = "BankBackupManager";

    /**
     * Preference key for the red point; it reads false when unset, judgeSetShowRed writes true and
     * hideRedPoint writes false.
     */
    public static final String SP_KEY_RED_POINT_FLAG = "sp_bankbackup_flag";

    /**
     * Preference key for the first-result flag; it is read with a default of true, so an empty
     * store counts as first until setNoFirstFlag writes false.
     */
    public static final String SP_KEY_FIRST_FLAG = "sp_bankbackup_first_flag";

    public static final int ENTRANCE_TYPE_BACKUP = 1;

    public static final int ENTRANCE_TYPE_RESTORE = 2;

    public static final int ENTRANCE_TYPE_QUERY = 3;

    public BanKBackupImp mBackupImp;

    /**
     * Application context, so the singleton never holds an Activity; it stays null only if both
     * the given context and the fallback context are null.
     */
    public Context mContext;

    /**
     * Cache of server backup records. queryBackupCards, setBackupCards and deleteCacheCard replace
     * the reference rather than editing the list, so a list handed out earlier keeps its old
     * contents.
     */
    public List<BackupBindCardInfo> mCards = new ArrayList<BackupBindCardInfo>();

    public BankBackupManager(Context context) {
        if (context != null) {
            this.mContext = context.getApplicationContext();
        }
        this.mBackupImp = new BanKBackupImp();

    }

    public static volatile BankBackupManager mInstance;

    public static final Object LOCK = new Object();

    /**
     * Double-checked locking on a volatile field: only the first call builds the instance, so the
     * context passed on any later call is ignored.
     */
    public static BankBackupManager getInstance(Context context) {
        if (context == null) {
            // A null context falls back to the global pay context before the instance can be
            // created with it.
            context = PayCommonContext.getInstance().getContext();
        }

        if (mInstance == null) {
            synchronized (LOCK) {
                if (mInstance == null) {
                    mInstance = new BankBackupManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * backupCard for entrance
     * @param activity for context
     * @param backupBindCardInfo bind card info
     * @param scene entrance scene
     * @param callBack for back result
     * @param channelType channel type
     * @param cardHolderInfo card holder info
     */
    public void backupCard(Activity activity, final BackupBindCardInfo backupBindCardInfo, String cardHolderInfo,
                           int channelType, BankCardMigrateDataModel.CallBack<Object> callBack, int scene) {
        // Converts the record, builds the request and either starts a new copy or continues an
        // existing one, with callBack receiving the outcome from BankCardMigrateDataModel. The
        // request carries the channel type and card holder info, which the token backup flow later
        // uses to build its client pass info.
        LogC.infoWithFlag(TAG, "backupCard entrance: " + scene, false);
        NFCCardsInfoEntity nfcCardsInfoEntity = this.changeBackupToNFC(backupBindCardInfo);
        Device device = BankCardMigrateDataModel.makeDevice(activity);
        BankCardMigrateDataModel.MigrateRequestInfo requestInfo = new BankCardMigrateDataModel.MigrateRequestInfo();
        requestInfo.setMigrateType(4);
        requestInfo.setChannelType(channelType);
        requestInfo.setCardHolderInfo(cardHolderInfo);
        requestInfo.setScene(scene);
        // Every scene except 500009 and 0 forces migration; for example, scene 7 sets
        // forceMigrate, while scene 0 leaves it at its default.
        if (500009 != scene  && scene != 0) {
            requestInfo.setForceMigrate(true);
        }

        // copy the old card when the migrate card id is neither empty nor the "null" string
        if (StringUtil.isEmpty(backupBindCardInfo.getMigrateCardId(), true)
            || TextUtils.equals(backupBindCardInfo.getMigrateCardId(),"null")) {
            LogC.infoWithFlag(TAG, "copyCard start new MigrateCard", false);
            BankCardMigrateDataModel.applyCopyBankCardAsync(activity, nfcCardsInfoEntity, device, requestInfo,
                callBack);
        } else {
            LogC.infoWithFlag(TAG, "copyCard start old MigrateCard", false);
            // The existing migrate id is attached so that dealCopyCard carries on with that
            // migration instead of asking for a new one.
            nfcCardsInfoEntity.setBankCardMigrateId(backupBindCardInfo.getMigrateCardId());
            BankCardMigrateDataModel.dealCopyCard(activity, nfcCardsInfoEntity, requestInfo, callBack);
        }
    }

    /**
     * Falls back to 1 for empty, blank or non-numeric input: "2" gives 2, while "" or "abc" gives
     * 1. Negative or very large numeric strings are passed through as parsed.
     */
    public final int parseCardType(String cardType) {
        if (StringUtil.isEmpty(cardType, true)) {
            return 1;
        }

        int type = 1;
        try {
            type = Integer.parseInt(cardType);
        } catch (NumberFormatException e) {
            LogC.infoWithFlag(TAG, "parseIntType  NumberFormatException", false);
        }
        return type;
    }

    /**
     * changeBackupToNFC
     * @param backupBindCardInfo
     * @return
     */
    public NFCCardsInfoEntity changeBackupToNFC(BackupBindCardInfo backupBindCardInfo) {
        LogC.infoWithFlag(TAG, "changeBackupToNFC start", false);

        NFCCardsInfoEntity nfcCardsInfoEntity = new NFCCardsInfoEntity();
        nfcCardsInfoEntity.setAid(backupBindCardInfo.getAid());
        nfcCardsInfoEntity.setCardName(backupBindCardInfo.getCardName());
        // The full card number is used only when the info type is "2" and a number is present;
        // every other record, including type "2" with an empty number, carries only its last
        // digits.
        if (TextUtils.equals(backupBindCardInfo.getCardInfoType(), "2")
            && !TextUtils.isEmpty(backupBindCardInfo.getCardNumber())) {
            nfcCardsInfoEntity.setCardNumber(backupBindCardInfo.getCardNumber());
        } else {
            nfcCardsInfoEntity.setCardNumber(backupBindCardInfo.getLastDigits());
        }

        // No-PAN bindings always keep the plain issuer id. Other bindings prefer the pay issuer id
        // and use the issuer id only when the pay issuer id is empty or blank.
        if (BankCardMigrateDataModel.isNoPanBindType(backupBindCardInfo)) {
            nfcCardsInfoEntity.setIssuerId(backupBindCardInfo.getIssuerId());
        } else {
            nfcCardsInfoEntity.setIssuerId(
                    (StringUtil.isEmpty(backupBindCardInfo.getPayIssuerId(), true)) ?
                            backupBindCardInfo.getIssuerId() : backupBindCardInfo.getPayIssuerId());
        }
        nfcCardsInfoEntity.setCplc(backupBindCardInfo.getCplc());
        nfcCardsInfoEntity.setCardType(parseCardType(backupBindCardInfo.getCardType()));
        // Packs three ids with "|" separators: deviceId "d1", userId "u1" and cardRefId "r1" give
        // "d1|u1|r1". A null part is written as the text "null" by string concatenation.
        nfcCardsInfoEntity.setExtInfo(backupBindCardInfo.getDeviceId() + "|"
            + backupBindCardInfo.getUserId() + "|" + backupBindCardInfo.getCardRefId());

        Device device = new Device();
        // With a CPLC, the CPLC itself becomes the device id and is also stored as cplc1. Without
        // one, the new device id is used, and the old device id only when the new one is empty.
        if (!StringUtil.isEmpty(backupBindCardInfo.getCplc(), true)) {
            device.setDeviceId(backupBindCardInfo.getCplc());
            device.setCplc1(backupBindCardInfo.getCplc());
            device.setTermiCommuName(backupBindCardInfo.getTerminalName());
        } else {
            device.setDeviceId((StringUtil.isEmpty(backupBindCardInfo.getNewDeviceId(), true)) ?
                    backupBindCardInfo.getDeviceId() : backupBindCardInfo.getNewDeviceId());
            device.setTermiCommuName(backupBindCardInfo.getTerminalName());
        }
        device.setDeviceType(backupBindCardInfo.getTerminalType());
        nfcCardsInfoEntity.setHostDevice(device);

        BankCardInfoEntity.BankCardReservedData backupReserved = new BankCardInfoEntity.BankCardReservedData();
        backupReserved.setBindType(backupBindCardInfo.getBindType());
        backupReserved.setSpanRefId(backupBindCardInfo.getSpanRefId());
        backupReserved.setHwMPanId(backupBindCardInfo.getHwMPanId());
        backupReserved.setSupportQuickBind(backupBindCardInfo.getSupportQuickBind());
        backupReserved.setQrTokenId(backupBindCardInfo.getQrTokenId());
        nfcCardsInfoEntity.setBankCardReservedData(backupReserved);
        nfcCardsInfoEntity.setLastmodified((backupBindCardInfo.getLastModifiedTime()));
        nfcCardsInfoEntity.setPictureUrl(backupBindCardInfo.getPicUrl());
        nfcCardsInfoEntity.setProductId(backupBindCardInfo.getProductId());
        LogC.infoWithFlag(TAG, "changeBackupToNFC end", false);
        return nfcCardsInfoEntity;
    }

    public NFCCardsInfoEntity changeBindExtraToNFC(BindExtraCardInfo info){
        LogC.infoWithFlag(TAG, "changeBindExtraToNFC", false);
        // Reuses the backup mapping by first converting the bind-extra info into a backup record,
        // so both inputs yield the same entity layout.
        return changeBackupToNFC(CardpackageCommonUtils.changeBindExtraToBackup(info));
    }

    public List<CardProductInfoRequestBean> buildProductInfoList(List<BackupBindCardInfo> backupBindCardInfoList) {
        List<CardProductInfoRequestBean> cardInfoRequestList = new ArrayList<CardProductInfoRequestBean>();
        // BackupBindCardInfo is iterated as BindExtraCardInfo, which it extends. The loop builds
        // one request per record in input order, so an empty input gives an empty list, and the
        // status comes from parseCardType, so an empty card type becomes status 1.
        for (BindExtraCardInfo bindExtraCardInfo : backupBindCardInfoList) {
            CardProductInfoRequestBean requestBean = new CardProductInfoRequestBean();
            requestBean.setCardType(13);
            requestBean.setProductId(bindExtraCardInfo.getProductId());
            requestBean.setProductType(bindExtraCardInfo.getIssuerId());
            requestBean.setStatus(parseCardType(bindExtraCardInfo.getCardType()));

            cardInfoRequestList.add(requestBean);
        }

        return cardInfoRequestList;
    }

    /**
     * Removes backup records whose card is already present locally, but only on devices reported
     * as unsupported whose account match flag is set; in every other case the input list is
     * returned as it is.
     */
    public List<BackupBindCardInfo> filterLocalCards(List<BackupBindCardInfo> backupBindCardInfoList) {
        LogC.infoWithFlag(TAG, "checkData start, size :" + backupBindCardInfoList.size(), false);
        // Supported devices skip filtering entirely and get back the same list object.
        if (!CommonUtil.isDeviceUnsupported()) {
            LogC.infoWithFlag(TAG, "checkData end", false);
            return backupBindCardInfoList;
        }

        LogC.infoWithFlag(TAG, "checkData start is pay", false);
        NFCPreferences nfcPreferences = NFCPreferences.getInstance(mContext);
        boolean isAccountMatch = nfcPreferences.getBoolean(
            "com.huawei.nfc.carrera.lifecycle.aidlservice.MATCH_ACCOUNT", false);
        // Without a stored account match, the local cards may belong to another account, so
        // nothing is filtered.
        if (!isAccountMatch) {
            LogC.infoWithFlag(TAG, "checkData end, isAccountMatch not match "
                + ", size:" + backupBindCardInfoList.size(), false);
            return backupBindCardInfoList;
        }

        List<BaseCardInfo> localCards = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(mContext)
            .getAllCards();
        if (Util.isEmpty(localCards)) {
            LogC.infoWithFlag(TAG, "checkData end, size:" + backupBindCardInfoList.size(), false);
            return backupBindCardInfoList;
        }

        List<BaseCardInfo> payBaseCards = new ArrayList<BaseCardInfo>();
        for (BaseCardInfo baseCardInfo : localCards) {
            // Only local cards in group 1 take part in the comparison; other groups never hide a
            // backup record.
            if (baseCardInfo.getCardGroup() != 1) {
                continue;
            }
            payBaseCards.add(baseCardInfo);
        }

        LogC.infoWithFlag(TAG, "checkData pay, local card size :" + payBaseCards.size(), false);
        List<BackupBindCardInfo> filterCards = new ArrayList<BackupBindCardInfo>();
        for (BackupBindCardInfo bind : backupBindCardInfoList) {
            boolean isfind = false;
            for (BaseCardInfo baseCardInfo : payBaseCards) {
                // && binds tighter than ||, so this is two alternatives. Type "1" records match on
                // issuer id and type "2" records on pay issuer id, and both also need the last
                // digits to equal the local card description. A record of any other type never
                // matches and is always kept.
                if (TextUtils.equals(bind.getCardInfoType(), "1")
                    && TextUtils.equals(bind.getIssuerId(), baseCardInfo.getBankIssuerId())
                    && TextUtils.equals(bind.getLastDigits(), baseCardInfo.getCardDesc()) ||
                    TextUtils.equals(bind.getCardInfoType(), "2")
                    && TextUtils.equals(bind.getPayIssuerId(), baseCardInfo.getBankIssuerId())
                    && TextUtils.equals(bind.getLastDigits(), baseCardInfo.getCardDesc())) {
                    isfind = true;
                    break;
                }
            }

            if (!isfind) {
                filterCards.add(bind);
            }
        }

        LogC.infoWithFlag(TAG, "checkData end, size:" + filterCards.size(), false);
        return filterCards;
    }

    /**
     * 解绑
     * @param cardNumber 卡号
     * @param callback 返回
     */
    public void deleteBackCard(final String cardNumber, final String issuerId,final BackupBackInterface callback) {
        LogC.infoWithFlag(TAG, "deleteBackCard  start", false);

        // A non-China account fails at once with -1, but only when a callback was supplied to
        // receive it.
        if (!mBackupImp.isChinaAccount() && (callback != null)) {
            LogC.infoWithFlag(TAG, "deleteBackCard  not support", false);
            callback.notifyResult(-1);
            return;
        }

        // The server delete runs on a pool thread, so the callback is invoked on that thread and
        // not on the caller's.
        ThreadPoolFactory.executeByType(10010, TAG, "deleteBackCard", new Runnable() {
            @Override
            public void run() {
                // A returnCode of 0 counts as success. The cache is pruned only inside the
                // callback-present branch, so a delete without a callback leaves the cached card
                // in place.
                if (mBackupImp.deleteBackup(mContext, cardNumber, issuerId).returnCode == 0) {
                    if (callback != null) {
                        LogC.infoWithFlag(TAG, "deleteBackCard  success", false);
                        deleteCacheCard(cardNumber,issuerId);
                        callback.notifyResult(0);
                    }
                } else {
                    if (callback != null) {
                        LogC.infoWithFlag(TAG, "deleteBackCard  fail", false);
                        callback.notifyResult(-1);
                    }
                }
                LogC.infoWithFlag(TAG, "deleteBackCard  end", false);
            }
        });
    }

    /**
     * Builds a new list without the matching cards instead of removing entries in place, which
     * avoids changing mCards while iterating it and leaves lists handed out earlier untouched.
     */
    public final void deleteCacheCard(final String cardNumber,final String issuerId) {
        if ((mCards == null) || mCards.isEmpty()) {
            return;
        }

        List<BackupBindCardInfo> temp = new ArrayList<BackupBindCardInfo>();
        for (BackupBindCardInfo card : mCards) {
            // A card is dropped only when both the number and the issuer id match, and every
            // duplicate that matches is dropped.
            if ((TextUtils.equals(cardNumber, card.getCardNumber())) &&(TextUtils.equals(issuerId, card.getIssuerId()))) {
                LogC.infoWithFlag(TAG, "deleteCacheCard issuer:"+issuerId, false);
                continue;
            }
            temp.add(card);
        }

        this.mCards = temp;
    }

    /**
     * backupImp query Status
     * @return true if there are cached backup cards
     */
    public boolean isHasCards() {
        if ((mCards != null) && !mCards.isEmpty()   ) {
            LogC.infoWithFlag(TAG, "isHasCards  true", false);
            return true;
        }

        LogC.infoWithFlag(TAG, "isHasCards  false", false);
        return false;
    }

    /**
     * CardsNum
     * @return number of cached backup cards, 0 if there are none
     */
    public int getCardsNum() {
        if ((mCards != null) && !mCards.isEmpty()) {
            LogC.infoWithFlag(TAG, "CardsNum " + mCards.size(), false);
            return mCards.size();
        }
        LogC.infoWithFlag(TAG, "CardsNum  0", false);
        return 0;
    }

    /**
     * Returns the live cache reference, not a copy.
     */
    public List<BackupBindCardInfo> getBackupCards() {
        return mCards;
    }

    /**
     * query backup cards
     * @param callback
     */
    public void queryBackupCards(final BackupBackInterface callback) {
        // Runs on a pool thread. It fails with -1 for non-China accounts, answers 0 early from a
        // non-empty cache, returns -2 when offline, and then refreshes from the server, answering
        // 0 or -1 depending on whether any cards came back.
        ThreadPoolFactory.executeByType(10010, TAG, "queryBackupCards", new WalletRunnable() {
            @Override
            public void run() {


                LogC.infoWithFlag(TAG, "queryBackupCards start", false);

                if (!mBackupImp.isChinaAccount()) {
                    LogC.infoWithFlag(TAG, "queryBackupCards not support backup", false);
                    if (null != callback) {
                        callback.notifyResult(-1);
                    }
                    LogC.infoWithFlag(TAG, "queryBackupCards end", false);
                    return;
                }

                // Answering from the cache does not stop the method, so a caller with cached cards
                // gets 0 now and may get a second result (such as -2) after the refresh attempt.
                if (!mCards.isEmpty()) {
                    LogC.infoWithFlag(TAG, "queryBackupCards is not empty", false);
                    if (null != callback) {
                        judgeSetShowRed();
                        callback.notifyResult(0);
                    }
                }


                // When offline, the method returns -2 and leaves the cache as it is.
                if (!Util.isNetworkConnected(mContext)) {
                    if (null != callback) {
                        callback.notifyResult(-2);
                    }
                    LogC.infoWithFlag(TAG, "queryBackupCards net is not connect", false);
                    return;
                }

                AccountManager accountMgr = AccountManager.getInstance();
                // Without a login the method ends with no callback, and the cache keeps its
                // previous contents.
                if (!accountMgr.isAccountLogin(mContext)) {
                    LogC.infoWithFlag(TAG, "queryBackupCards net is not login", false);
                    return;
                }

                // The server result replaces the cache outright; it must be non-null, since
                // isEmpty is called on it next.
                mCards = mBackupImp.queryBackupCards(mContext);

                // An empty server answer also empties the cache and reports -1.
                if (mCards.isEmpty()) {
                    LogC.infoWithFlag(TAG, "queryBackupCards is empty", false);
                    if (null != callback) {
                        callback.notifyResult(-1);
                    }

                    LogC.infoWithFlag(TAG, "queryBackupCards end", false);
                    return;
                }
                if (null != callback) {
                    LogC.infoWithFlag(TAG, "queryBackupCards is success", false);
                    // The red point can only be raised on paths where a callback exists, because
                    // judgeSetShowRed is called inside the callback check.
                    judgeSetShowRed();
                    callback.notifyResult(0);
                }
                LogC.infoWithFlag(TAG, "queryBackupCards end", false);

            }
        });
    }

    public void setBackupCards(List<BackupBindCardInfo> cards) {
        LogC.infoWithFlag(TAG, "isHasCards  start", false);
        // cards must be non-null, because its size is logged right after the assignment.
        mCards = cards;
        LogC.infoWithFlag(TAG, "isHasCards  end, size:" + mCards.size(), false);

    }

    public int getBindCardType(BackupBindCardInfo backupBindCardInfo) {
        boolean isDebitcars = TextUtils.equals(backupBindCardInfo.getCardInfoType(), "1");
        // Unsupported devices always get 3, whatever the info type. Otherwise an info type of "1"
        // gives 1 and any other value, including null, gives 2.
        if (CommonUtil.isDeviceUnsupported()) {
            return 3;
        }

        return (isDebitcars)
            ? 1 : 2;

    }

    public boolean isRedPointShown() {
        return UserCenterPreferences.getInstance(mContext).getBoolean(SP_KEY_RED_POINT_FLAG, false);
    }

    public void hideRedPoint() {
        LogC.infoWithFlag(TAG, "hideRedPoint", false);
        UserCenterPreferences.getInstance(mContext).putBoolean(SP_KEY_RED_POINT_FLAG, false);

    }

    public final boolean isFirstFlag() {
        return UserCenterPreferences.getInstance(mContext).getBoolean(SP_KEY_FIRST_FLAG, true);
    }

    public final void setNoFirstFlag() {
        LogC.infoWithFlag(TAG, "setNOFirstFlag false", false);
        UserCenterPreferences.getInstance(mContext).putBoolean(SP_KEY_FIRST_FLAG, false);

    }

    /**
     * Turns the red point on only while the first flag is set, then clears that flag. Once
     * hideRedPoint has run, later queries never turn the red point on again for this preference
     * store.
     */
    public void judgeSetShowRed() {
        if (isFirstFlag()) {
            LogC.infoWithFlag(TAG, "judgeSetShowRed  true", false);
            UserCenterPreferences.getInstance(mContext).putBoolean(SP_KEY_RED_POINT_FLAG, true);
            setNoFirstFlag();
        }

        LogC.infoWithFlag(TAG, "judgeSetShowRed  end", false);
    }
}
