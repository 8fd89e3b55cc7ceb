/*
 * Decides which convenient-card modes the device supports and caches the answer as a small bit set
 * in cardType. It also picks which bank card becomes the double-click express card. Both
 * initCardType and updateConfig lead into initConvenientCardType. That method reads the TA's
 * current type through queryCardTypeFromTa and settles the simple cases at once: mainland or
 * unknown region, third-party phone, no pay support, or an unavailable TA. Otherwise it computes
 * the type on a pool thread in resolveCardType. Results are stored through saveConvenientCardType,
 * and finishInit then clears the busy flag the caller set under LOCK. The support queries load
 * cardType lazily through initFromCache.
 */
package com.huawei.wallet.util;

import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.oversea.manager.DBBankCardManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.util.Router;
import com.huawei.nfc.util.SupportBusinessUtil;
import com.huawei.pay.util.common.NumVerifyUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.jssdk.base.hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.route.WalletRouter;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.OffScreenConvenientCardUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.List;

public class ConvenientCardManager {
    /**
     * Bit values built by combineCardType: bit value 1 is set when traffic or access cards are
     * supported, and bit value 2 when bank cards are. 0 means neither, so a combined type ranges
     * from 0 to 3.
     */
    public static final int TYPE_NONE_ALT = 0;
    public static final int TYPE_DUAL_CLICK = 1;
    public static final int TYPE_OFF_SCREEN_ALT = 2;
    // ta侧定义 -1为没有设置过，-2为权限未打开
    public static final int TYPE_UNSET = -1;
    public static final int TYPE_NONE = 0;
    public static final int TYPE_UNAVAILABLE_ALT = -2;
    /**
     * queryCardTypeFromTa returns this when the TA reports error code 1. initConvenientCardType
     * then saves TYPE_NONE without writing to the TA.
     */
    public static final int TYPE_UNAVAILABLE = -2;
    /**
     * Same value as TYPE_OFF_SCREEN_ALT. isSupportDoubleClickExpress tests this bit.
     */
    public static final int TYPE_OFF_SCREEN = 2;
    public static final String KEY_SUPPORT_QUICK_CARD = "support_quick_card";
    public static final String KEY_CARD_SUPPORT_NEW_TYPE = "key_convenient_card_support_new_type";
    public static final String TAG = "CCard_" + ConvenientCardManager.class.getSimpleName();
    /**
     * Zero-length array used as the monitor for singleton creation and for both busy flags.
     */
    public static final byte[] LOCK = new byte[0];
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    public static volatile ConvenientCardManager instance;

    /**
     * TYPE_UNSET means not loaded yet. Volatile because pool threads write the value that caller
     * threads read.
     */
    public volatile int cardType;
    /**
     * Set under LOCK by initCardType and cleared by finishInit when needUpdateTA is false, so
     * concurrent initCardType calls do not both query the TA.
     */
    public boolean isRestoringSp;
    /**
     * Same guard for updateConfig, cleared by finishInit when needUpdateTA is true.
     */
    public boolean isUpdatingConfig;

    public ConvenientCardManager() {
        isRestoringSp = false;
        isUpdatingConfig = false;
        cardType = TYPE_UNSET;
    }

    /**
     * 获取应用上下文
     *
     * @return Context
     */
    public static Context getAppContext() {
        return BaseCommonContext.getContext();
    }

    /**
     * Get instance.
     *
     * @return ConvenientCardManager
     */
    public static ConvenientCardManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) { // double check
                if (instance == null) {
                    instance = new ConvenientCardManager();
                }
            }
        }
        return instance;
    }

    /**
     * 判断是否为双击卡
     *
     * @param bankCard 银行卡
     * @return true or false
     */
    public static boolean isDoubleClickExpressCard(BaseCardInfo bankCard) {
        // Non-contactless cards can never match, even if their AID equals the stored one.
        if (bankCard == null || !bankCard.isSupportContactless()) {
            return false;
        }
        return TextUtils.equals(ConvenientCardUtils.getDoubleClickExpressCardAid(), bankCard.getAid());
    }

    /**
     * 判断是否是双击卡
     *
     * @param cardInfo 卡信息
     * @return 是否是双击卡
     */
    public static boolean isDoubleClickExpressItem(CardListItem cardInfo) {
        if (cardInfo == null) {
            return false;
        }
        // Resolves the list item to its full card info by AID so that the contactless check in
        // isDoubleClickExpressCard applies.
        BaseCardInfo card = WalletCardInfoManagerUtil.getCardInfoByAid(getAppContext(), cardInfo.getAid());
        return isDoubleClickExpressCard(card);
    }

    /**
     * 是否可以设置为双击卡
     *
     * @param cardInfo cardInfo
     * @return true or false
     */
    public static boolean canSetDoubleClickExpress(CardListItem cardInfo) {
        if (cardInfo == null) {
            return false;
        }
        // Only group 1 cards qualify, the same group isDualClickGroup accepts.
        if (cardInfo.getCardGroup() != 1) {
            return false;
        }
        // 开启了新的支持
        if (!ConvenientCardManager.getInstance().isSupportDoubleClickExpress()) {
            return false;
        }
        //未设置为双击卡
        return !isDoubleClickExpressItem(cardInfo);
    }

    /**
     * 设置 doubleClickExpress
     *
     * @param mBankCardBaseInfo 要设置的标的银行卡
     * @return 设置的结果。true:设置成功，false:设置失败
     */
    public static boolean setDoubleClickExpressCard(BaseCardInfo mBankCardBaseInfo) {
        if (mBankCardBaseInfo == null || !mBankCardBaseInfo.isSupportContactless()) {
            return false;
        }
        // For group 1 this stores the AID in preferences rather than in the TA; see
        // setConvenientCard2Ta.
        return ConvenientCardUtils.setConvenientCard2Ta(mBankCardBaseInfo.getCardGroup(),
                mBankCardBaseInfo.getIssuerId(), mBankCardBaseInfo.getAid());
    }

    /**
     * 初始化：获取getTypeFromConfig，查询ta，保存SP，同步TA
     *
     * @param context Context
     */
    @WorkerThread
    public void initCardType(Context context) {
        // Returns without work if an earlier run already set the type in memory.
        if (cardType != TYPE_UNSET) {
            LogC.info(TAG, "has init from swipe, cardType:" + cardType, false);
            return;
        }
        // Falls back to the saved preference. The -1 default keeps cardType at TYPE_UNSET when
        // nothing was ever saved.
        cardType = NFCPreferences.getInstance(BaseCommonContext.getContext())
                .getInt(KEY_CARD_SUPPORT_NEW_TYPE, -1);
        if (cardType != TYPE_UNSET) {
            LogC.info(TAG, "has init from other, cardType:" + cardType, false);
            return;
        }
        // Claims the restore flag atomically so only one thread goes on. The flag is cleared later
        // by finishInit, because this path passes needUpdateTa false.
        synchronized (LOCK) {
            if (isRestoringSp) {
                LogC.info(TAG, "is restoring SP now.", false);
                return;
            }
            isRestoringSp = true;
        }
        // A stored value of 0 means support is computed by CommonUtil.isSupportHuaweiPay. Any
        // other value means support only when it equals 2, so for example 1 gives false.
        int supportPayValue = NFCPreferences.getInstance(context).getInt(
                "support_huaweipay_value", 0);
        LogC.info(TAG, "init supportPayValue:" + supportPayValue, false);
        // 为0时自行计算是否支持支付，非0时直接使用该值
        if (0 == supportPayValue) {
            initConvenientCardType(context.getApplicationContext(), CommonUtil.isSupportHuaweiPay(), false);
        } else {
            initConvenientCardType(context.getApplicationContext(),
                    2 == supportPayValue, false);
        }
        // cardType can still be TYPE_UNSET here when the type is being resolved on the pool
        // thread.
        LogC.info(TAG, "init from swipe, cardType:" + cardType, false);
    }

    /**
     * 从主页触发初始化
     *
     * @param context        Context
     * @param isSupportHwPay 是否支持pay
     */
    @WorkerThread
    public void updateConfig(Context context, boolean isSupportHwPay) {
        // Guards against overlapping main-page runs. Passing true below lets resolveCardType or
        // the simple branches rewrite the TA when it disagrees.
        synchronized (LOCK) {
            if (isUpdatingConfig) {
                LogC.info(TAG, "is UpdateConfig now.", false);
                return;
            }
            isUpdatingConfig = true;
        }
        LogC.info(TAG, "init from mainpage start", false);
        initConvenientCardType(context.getApplicationContext(), isSupportHwPay, true);
        LogC.info(TAG, "init from mainpage end, cardType:" + cardType, false);
    }

    /**
     * 初始化卡类型+查询ta+保存sp
     *
     * @param context        Context
     * @param isSupportHwPay 是否支持支付
     * @param needUpdateTa   是否需要更新TA
     */
    @WorkerThread
    public final void initConvenientCardType(Context context, boolean isSupportHwPay, boolean needUpdateTa) {
        LogC.info(TAG, "initConvenientCardType start", false);
        boolean isChina = isChina(context);
        boolean isThirdPhone = PhoneDeviceUtil.isThirdPartyPhone();
        // Queried before branching because every path logs it, and the first branch resets the TA
        // when it holds 4.
        int convenientCardTypeInTA = queryCardTypeFromTa(context);
        StringBuilder msg = new StringBuilder();
        msg.append("initConvenientCardType isChina: ")
                .append(isChina).append(", isThirdPhone:")
                .append(isThirdPhone).append(", isSupportPay:")
                .append(isSupportHwPay).append(", convenientCardTypeInTA:")
                .append(convenientCardTypeInTA);
        // isChina also returns true when no country code is known. A TA value of 4 is turned off
        // in the TA as well as saved as TYPE_NONE; any other value is only saved locally.
        if (isChina || isThirdPhone || !isSupportHwPay) { // 境内，三方机，不支持支付
            if (convenientCardTypeInTA == 4) {
                // 重置TA
                initExpressCard(TYPE_NONE, TYPE_NONE, false);
            } else {
                saveConvenientCardType(TYPE_NONE);
            }
            finishInit(msg, needUpdateTa);
            return;
        }
        // With the TA unavailable, the type becomes TYPE_NONE and no TA write is attempted.
        if (convenientCardTypeInTA == TYPE_UNAVAILABLE) {
            saveConvenientCardType(TYPE_NONE);
            finishInit(msg, needUpdateTa);
            return;
        }
        // 异步
        ThreadPoolFactory.execute(10010,
                TAG, "getTypeFromConfig", () ->
                        resolveCardTypeAsync(context, msg, convenientCardTypeInTA, needUpdateTa));
    }

    /**
     * 按照当前支持情况更新TA.
     */
    @WorkerThread
    public final void initExpressCard(int type, int convenientCardTypeInTA, boolean isRetry) {
        // Any type other than TYPE_NONE or TYPE_UNSET enables the feature, for example 1, 2, 3 or
        // -2.
        boolean isEnable = false;
        if (type != TYPE_NONE && type != TYPE_UNSET) {
            isEnable = true;
        }
        try {
            // The TA write comes first. If it throws, nothing is saved and handleExpressCardError
            // chooses between retrying, disabling or keeping the TA's old type.
            WalletTaManager.getInstance(BaseCommonContext.getInstance().getApplicationContext())
                    .setConvenientCardEnable(isEnable, 4);
            saveConvenientCardType(type);
            if (isEnable) {
                // Only after enabling is the default card promoted, so that a card gets the role
                // right away.
                setDefaultCardAsConvenient();
            }
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.info(TAG, "initExpressCard failed, system error, errCode:"
                    + e.getCode() + " isRetry:" + isRetry, false);
            handleExpressCardError(type, convenientCardTypeInTA, isRetry, e.getCode());
        }
    }

    /**
     * 保存当前卡的支持情况
     *
     * @param targetType 卡的支持情况
     */
    public final void saveConvenientCardType(int targetType) {
        // Assigned before updateOffScreenCardState, because that method reads cardType through
        // isSupportTrafficOrAccess.
        cardType = targetType;
        updateOffScreenCardState();
        NFCPreferences.getInstance(BaseCommonContext.getContext()).putInt(KEY_CARD_SUPPORT_NEW_TYPE, targetType);
    }

    /**
     * 异步回调
     *
     * @param context   Context
     * @param msg       msg
     * @param taType    从TA里拿到的Type
     * @param needSave2Ta 是否需要存到ta
     */
    public final void resolveCardTypeAsync(Context context, StringBuilder msg, int taType, boolean needSave2Ta) {
        resolveCardType(context, msg, taType, needSave2Ta);
    }

    /**
     * 计算卡支持的类型，结果给到TA和SP
     */
    public final void resolveCardType(Context context, StringBuilder msg, int taType, boolean needUpdateTA) {
        // The device type is nonzero only when the power button supports double-click and quick
        // cards are supported. The TA type below ignores these two conditions.
        boolean isSupportDualClickPower = DoubleClickPowerBtnUtil.getInstance().isSupportDoubleClickPowerBtn();
        msg.append(", isSupportDualClickPower:").append(isSupportDualClickPower);
        SupportBusinessUtil supportBusinessUtil = SupportBusinessUtil.getInstance(context);
        int supportQuickCard = PassUtil.getPassGroupSupportVersion(KEY_SUPPORT_QUICK_CARD, context);
        // Quick cards count only when the business switch is on and the pass-group version is 0 or
        // -2.
        boolean isSupportQuickCard = supportBusinessUtil.checkSupportBusiness("Quick_Card_9016")
                && (supportQuickCard == 0 || TYPE_UNAVAILABLE_ALT == supportQuickCard);
        msg.append(", isSupportQuickCard:").append(isSupportQuickCard);
        boolean isSupportTraffic = supportBusinessUtil
                .checkSupportBusiness("Overseas_Traffic_Card");
        boolean isSupportAccess = supportBusinessUtil
                .checkSupportBusiness("Access_Card_New");
        // Bank support needs both the business switch and CommonUtil.isAnyUnsupported.
        boolean isSupportBank = supportBusinessUtil
                .checkSupportBusiness("Offline_Bank_Card") && CommonUtil.isAnyUnsupported();
        int type = TYPE_NONE_ALT;
        // For example, traffic true, access false and bank true give 0|1|2 = 3.
        if (isSupportDualClickPower && isSupportQuickCard) {
            type = combineCardType(isSupportTraffic, isSupportAccess, isSupportBank, TYPE_NONE_ALT);
        }
        // A TA value of 4 is replaced by the combination of the same three flags, so both sides
        // use the same 0 to 3 scale before they are compared.
        if (taType == 4) {
            taType = combineCardType(isSupportTraffic, isSupportAccess, isSupportBank, TYPE_NONE_ALT);
        }
        msg.append(", isSupportTraffic:").append(isSupportTraffic)
                .append(", isSupportAccess:").append(isSupportAccess)
                .append(", isSupportBank:").append(isSupportBank)
                .append(", type:").append(type)
                .append(", needUpdateTA:").append(needUpdateTA)
                .append(", convenientCardTypeInTA:").append(taType);

        // TA中的类型与计算结果一致，直接保存
        if (taType == type) {
            saveConvenientCardType(type);
        } else if (needUpdateTA) { // 用计算出的类型去更新ta
            initExpressCard(type, taType, false);
        } else { // 不更新ta时，先以ta的类型修改sp
            saveConvenientCardType(taType);
        }
        finishInit(msg, needUpdateTA);
    }

    public final void handleExpressCardError(int type, int convenientCardTypeInTA,
                                        boolean isRetry, long errCode) {
        // Error code 1 disables the feature. Any other first failure retries once with isRetry
        // true, so there are at most two TA writes. After a failed retry the TA's earlier type is
        // kept, and cardType is left untouched when that earlier type is unset.
        if (errCode == 1L) {
            // ta权限不存在，改为不可用状态
            saveConvenientCardType(TYPE_NONE);
        } else if (!isRetry) {
            // set failed and isRetry is false => set again && isRetry true
            initExpressCard(type, convenientCardTypeInTA, true);
        } else {
            // 重试仍失败，以TA原来的类型为准
            if (convenientCardTypeInTA != TYPE_UNSET) {
                saveConvenientCardType(convenientCardTypeInTA);
            }
        }
    }

    /**
     * 合并卡的类型
     *
     * @param isSupportTraffic       是否支持交通卡
     * @param isSupportAccess        是否支持门禁卡
     * @param isSupportBank          是否支持银行卡
     * @param type                   基本type
     * @return int 找出支持的卡类型
     */
    public final int combineCardType(boolean isSupportTraffic, boolean isSupportAccess, boolean isSupportBank,
                                final int type) {
        // ORs into the base: traffic or access sets bit value 1 and bank sets bit value 2. For
        // example, (true, true, false, 0) gives 1.
        int result = type;
        if (isSupportTraffic || isSupportAccess) {
            result |= TYPE_DUAL_CLICK;
        }
        if (isSupportBank) {
            result |= TYPE_OFF_SCREEN_ALT;
        }
        return result;
    }

    /**
     * 结束初始化并上报日志
     */
    public final void finishInit(StringBuilder msg, boolean needUpdateTA) {
        // Clears whichever flag the caller claimed: needUpdateTA true comes from updateConfig,
        // false from initCardType. Otherwise later calls would keep returning early.
        synchronized (LOCK) {
            if (needUpdateTA) {
                isUpdatingConfig = false;
            } else {
                isRestoringSp = false;
            }
        }
        LogC.info(TAG, msg.toString(), false);
        BaseHianalyticsUtil.reportLog(TAG, msg.toString());
    }

    /**
     * 查询TA当前卡的支持情况
     */
    public final int queryCardTypeFromTa(Context context) {
        // At most two reads are made. The loop stops on success, or once an error code maps to a
        // value. Code 1 gives TYPE_UNAVAILABLE and one other specific code gives TYPE_NONE. Any
        // other error leaves TYPE_UNSET, so the read is tried once more.
        int convenientCardTypeInTA = TYPE_UNSET;
        int errCnt = 0;
        // 保证获取到数据并读两次
        do {
            try {
                convenientCardTypeInTA = WalletTaManager.getInstance(context).getConvenientCardType();
                break;
            } catch (WalletTaException.WalletTaSystemErrorException e) {
                errCnt++;
                if (e.getCode() == 1L) {
                    convenientCardTypeInTA = TYPE_UNAVAILABLE;
                } else if (e.getCode() == 4294901768L) {
                    convenientCardTypeInTA = TYPE_NONE;
                }
            }
        } while (convenientCardTypeInTA == TYPE_UNSET && errCnt < 2);

        // Zero and negative results (none, unset, unavailable) are returned unchanged.
        if (convenientCardTypeInTA <= 0) {
            return convenientCardTypeInTA;
        }
        // Every positive TA value collapses to 4 or TYPE_NONE, depending on
        // NumVerifyUtil.isBitClear for bit 3.
        if (NumVerifyUtil.isBitClear(convenientCardTypeInTA, 3)) {
            convenientCardTypeInTA = 4;
        } else {
            convenientCardTypeInTA = TYPE_NONE;
        }
        return convenientCardTypeInTA;
    }

    /**
     * 从缓存初始化卡类型，缓存中没有时重新初始化
     */
    public final void initFromCache() {
        // When neither memory nor the preference holds a type, this runs initCardType
        // synchronously. The support queries below can therefore block on TA reads on the caller's
        // thread.
        if (cardType == TYPE_UNSET) {
            cardType = NFCPreferences.getInstance(BaseCommonContext.getContext())
                    .getInt(KEY_CARD_SUPPORT_NEW_TYPE, -1);
            if (cardType == TYPE_UNSET) {
                initCardType(BaseCommonContext.getContext());
            }
            LogC.logInfo(TAG, "initFromCache convenientCardType\uff1a" + cardType);
        }
    }

    /**
     * 卡类型有没有初始化
     *
     * @return has init.
     */
    public boolean isInit() {
        LogC.info(TAG, "isInit", false);
        return cardType != TYPE_UNSET;
    }

    /**
     * 卡类型是否可用
     *
     * @return card type available.
     */
    public boolean isCardTypeSupported() {
        initFromCache();
        // True for any loaded value except TYPE_NONE, including -2.
        return (cardType != TYPE_UNSET && cardType != TYPE_NONE);
    }

    /**
     * 是否支持双击卡
     *
     * @return is supported.
     */
    public boolean isSupportDoubleClickExpress() {
        initFromCache();
        // Tests bit value 2: 3 or 2 give true, 1 gives false.
        return cardType != TYPE_UNSET && (cardType & TYPE_OFF_SCREEN) == TYPE_OFF_SCREEN;
    }

    /**
     * Each of these aliases forwards to one of the checks above.
     */
    public void init(Context context, boolean isSupportHwPay) { updateConfig(context, isSupportHwPay); }
    public boolean isSupportConvenientCard() { return isCardTypeSupported(); }
    public boolean isConvenientCardOpen() { return isCardTypeSupported(); }
    public boolean isConvenientCardEnabled() { return isCardTypeSupported(); }
    public boolean isSupportQuickCard() { return isSupportTrafficOrAccess(); }
    public boolean isQuickCardEnabled() { return isSupportTrafficOrAccess(); }
    public static boolean isConvenientCard(BaseCardInfo card) { return isDoubleClickExpressCard(card); }
    public static boolean setConvenientCard(BaseCardInfo card) { return setDoubleClickExpressCard(card); }

    public boolean isSupportTrafficOrAccess() {
        initFromCache();
        // Tests bit value 1: 1 or 3 give true, 2 gives false.
        return cardType != TYPE_UNSET && (cardType & TYPE_DUAL_CLICK) == TYPE_DUAL_CLICK;
    }

    /**
     * 清空状态，回到默认状态
     */
    public void reset() {
        LogC.info(TAG, "reset", false);
        // Clears only memory. The preference keeps the saved type, so the next initFromCache
        // reloads it without querying the TA.
        cardType = TYPE_UNSET;
    }

    public final boolean isChina(Context context) {
        // The account's service country comes first, then the country saved in preferences.
        String countryCode = AccountManager.getInstance()
                .getAccountInfo2().getServiceCountryCode();
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = AccountPreferences.getInstance(context)
                    .getString("service_country_code", "");
        }
        // 兜底：不知道当前是哪国的返回True
        if (TextUtils.isEmpty(countryCode)
                || TextUtils.equals("CN", countryCode)) {
            return true;
        }
        LogC.info(TAG, "is oversea", false);
        return false;
    }

    public final void updateOffScreenCardState() {
        // Pushes the traffic/access bit to the off-screen card helper. It must run after cardType
        // changes.
        OffScreenConvenientCardUtil.getInstance().updateSupportState(isSupportTrafficOrAccess());
    }

    /**
     * 设置默认卡为常用卡
     */
    public void setDefaultCardAsConvenient() {
        // Without a default card nothing is promoted.
        BaseCardInfo cardByAid = DefaultCardUtil.getDefaultCard(BaseCommonContext.getContext());
        // 锁屏卡组通过路由设置为常用卡，双击卡组设置为双击卡
        if (cardByAid == null) {
            return;
        }
        // An off-screen group card is set through the router with the flag true. A double-click
        // group card is stored as the express card. A card in neither group is ignored.
        if (ConvenientCardUtils.isOffScreenGroup(cardByAid.getCardGroup(), cardByAid.getIssuerId())) {
            LogC.info(TAG, "set defaultCard to convenientCard automatically, aid: "
                    + cardByAid.getAid(), false);
            Router.getCardInfoManager(BaseCommonContext.getContext())
                    .setOffScreenConvenientCard(cardByAid.getAid(), true, 1, null);
        } else if (ConvenientCardUtils.isDualClickGroup(cardByAid.getCardGroup())) {
            setDoubleClickExpressCard(cardByAid);
        }
    }

    /**
     * get CardInfo of double click express card
     *
     * @return CardInfo
     */
    public static BaseCardInfo getDoubleClickExpressCard() {
        // Returns null when no express card AID is stored; otherwise it looks the card up by that
        // AID.
        String aid = ConvenientCardUtils.getDoubleClickExpressCardAid();
        if (TextUtils.isEmpty(aid)) {
            return null;
        }
        return WalletCardInfoManagerUtil.getCardInfoByAid(BaseCommonContext.getContext(), aid);
    }

    /**
     * set double click express card by default card if not exist
     * 优先设置默认卡为ve卡
     * 如果默认卡不可用，则设置第一张银行卡为ve卡
     */
    public void setDoubleClickExpressCardIfNotExist() {
        LogC.logInfo(TAG, "setDoubleClickExpressCardIfNotExist");
        // Stops unless double-click is supported and no express card is set, so an existing choice
        // is never replaced.
        if (!isSupportDoubleClickExpress()) {
            return;
        }
        BaseCardInfo cardInfo = getDoubleClickExpressCard();
        if (cardInfo != null) {
            return;
        }
        List<BaseCardInfo> bankCards = WalletCardInfoManagerUtil.getCardList(BaseCommonContext.getContext());
        // Nothing to choose from when the wallet holds no cards.
        if (bankCards.isEmpty()) {
            return;
        }
        // 一、设置默认卡为ve卡
        // 默认卡是银行卡时，查找默认卡
        // 在可用的银行卡中，设置默认银行卡为ve卡
        for (BaseCardInfo cardInfoItem : bankCards) {
            // card must be support contactless
            if (cardInfoItem.isSupportContactless() && DefaultCardUtil.isDefaultCardRefId(getAppContext(),
                    cardInfoItem.getCardId())) {

                // bankCards has default card, set the default card to double click express card
                DBBankCardManager.getInstance(getAppContext()).syncBankCards();
                // The bank card sync runs first, and only when a contactless default card is
                // found.
                setDoubleClickExpressCard(cardInfoItem);
                LogC.logInfo(TAG, "setDoubleClickExpressCardIfNotExist, "
                        + "set default bank card as double click express card");
                return;
            }
        }
        // 二、默认卡不可用则，设置第一张银行卡为ve卡
        for (BaseCardInfo cardInfoItem : bankCards) {
            // Second pass: the first contactless card in list order. If no card is contactless,
            // nothing is set.
            if (cardInfoItem.isSupportContactless()) {
                // set the first bank card  to double click express
                setDoubleClickExpressCard(cardInfoItem);
                LogC.logInfo(TAG, "setDoubleClickExpressCardIfNotExist, "
                        + "set first bank card as double click express card");
                return;
            }

        }
    }

    /**
     * Re-reads the convenient card type (from the TA, or the cache) after an account change.
     */
    public void syncConvenientCard(Context context) { initCardType(context); }
    /**
     * Each of these aliases forwards to one of the support checks above.
     */
    public boolean isSupportSetDefaultCard() { return isSupportDoubleClickExpress(); }
    public boolean isSupportOffScreenCard() { return isSupportTrafficOrAccess(); }
    public boolean isConvenientCardShowing() { return isCardTypeSupported(); }
}
