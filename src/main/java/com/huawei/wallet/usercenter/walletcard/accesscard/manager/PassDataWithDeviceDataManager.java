/*
 * Finds which of the user's devices hold a given wallet card, working in two phases.
 * getPassDataAtDevices starts a request: it cancels the previous one, builds a bit mask of the
 * data it needs, makes a new MultiCondition with a ConditionCallback, and submits background
 * loaders for devices, the user's card list, and either trusteeship relations or the aid white
 * dictionary. Each loader stores its result in a shared field and sets its own flag, unless a
 * newer request has replaced the condition. ConditionCallback.onComplete then runs
 * queryPassDataAtDevices, which matches cards to devices by UID, by aid or by pass type and
 * reports the device list to the callback.
 */
package com.huawei.wallet.usercenter.walletcard.accesscard.manager;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.accesscard.ui.AccessCardAllDetailUtil;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.base.crossdevice.entity.AdfInfo;
import com.huawei.wallet.base.crossdevice.entity.AidPassRelationship;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.usercenter.walletcard.callback.OnPassDataAtDevicesCallBack;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardAddedDataUtil;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardBeanUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton whose fields hold the data of the most recent request; every loader and
 * matcher reads and writes these shared fields.
 */
public class PassDataWithDeviceDataManager {
    public static final String TAG = PassDataWithDeviceDataManager.class.getSimpleName();
    /**
     * Pass types that are matched without a pass id check on devices whose packageName matches in
     * filterDevicesByEntity; in loadUserDevices they also select queryUserDevices over
     * refreshDevicesByCountry.
     */
    public static final HashSet<String> ACCESS_PASS_TYPES = new HashSet(Arrays.asList(new String[]{"hwpass.pass.superaccesscard", "hwpass.ac.common", "hwpass.ac.blankcard", "hwpass.shanmu.wallet.pass.opencard", "hwpass.ac.xiangyunmen", "hwpass.ac.xinghaiwulian", "hwpass.bike.common"}));
    /**
     * The FLAG_ values are distinct bits so they can be ORed into one mask: devices 1 plus cards
     * 16 gives 17, and adding this flag gives 273, while adding FLAG_WHITE_DIC instead gives
     * 65553.
     */
    public static final int FLAG_TRUSTEE_SHIP = 256;
    /**
     * Volatile so the double-checked read in getInstance never sees a half-built instance.
     */
    public static volatile PassDataWithDeviceDataManager INSTANCE = null;
    /**
     * Zero-length array used only as the monitor for singleton creation.
     */
    public static final byte[] LOCK = new byte[0];
    public static final String PARK_CARD_PASS_TYPE = "hwpass.type.parkcard.hmspublic";
    public static final int FLAG_USER_CARDS = 16;
    public static final int FLAG_WHITE_DIC = 65536;
    public static final int FLAG_USER_DEVICES = 1;
    public Context context;
    /**
     * Stays null until a white dictionary parses; getAidByPassType returns "" while it is null,
     * which sends queryDevicesByPassGroup down its per-card lookup path.
     */
    public JSONArray whiteDicArray;
    public ConditionCallback conditionCallback;
    /**
     * Futures of the current request's loaders; cancelAsyncTasks cancels and clears them.
     */
    public List<Future> asyncTasks = new ArrayList<>();
    public List<Device> devices;
    public List<NFCCardsInfoEntity> userCards;
    /**
     * Keyed by passTypeGroup + "_" + aid; a failed lookup is stored as "", which counts as empty,
     * so that aid is looked up again on the next call.
     */
    public Map<String, String> aidNameCache = new ConcurrentHashMap<>();
    /**
     * Cards filtered per passTypeGroup, reused across queries until clearCaches(true) runs.
     */
    public Map<String, List<NFCCardsInfoEntity>> groupCards = new ConcurrentHashMap<>();
    public int conditionFlags;
    /**
     * Identity of the active request: loaders capture it before working and drop their results if
     * getPassDataAtDevices has since replaced it.
     */
    public MultiCondition condition;
    /**
     * Keyed by "aid|sn"; the pair's first value is encrypted relation data and its second value is
     * the key used to decrypt it.
     */
    public Map<String, Pair<String, String>> trusteeRelations = new ConcurrentHashMap<>();

    /**
     * A null context falls back to BaseCommonContext; otherwise the application context is kept,
     * so the singleton does not hold on to a shorter-lived context.
     */
    public PassDataWithDeviceDataManager(Context context) {
        if (null == context) {
            this.context = BaseCommonContext.getInstance();
        } else {
            this.context = context.getApplicationContext();
        }
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static PassDataWithDeviceDataManager getInstance(Context context) {
        if (null == INSTANCE) {
            synchronized (LOCK) {
                if (null == INSTANCE) {
                    INSTANCE = new PassDataWithDeviceDataManager(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * FLAG_WHITE_DIC is set on every path, including empty input and malformed JSON, so the
     * request can still finish; on those paths whiteDicArray keeps whatever value it had before.
     */
    public final void parseWhiteDicData(String dic) {
        if (TextUtils.isEmpty(dic)) {
            LogC.e(TAG, "getWhiteDicData des is null");
            condition.setFlag(65536);
            return;
        }
        try {
            whiteDicArray = new JSONArray(dic);
        } catch (JSONException e) {
            LogC.e(TAG, "getOpeningEntranceLanguageData json error");
        }
        LogC.info(TAG, "getWhiteDicData success");
        condition.setFlag(65536);
    }

    public final void parseWhiteDicInBackground(final String dic) {
        // The condition is captured on the caller's thread, so a parse queued for an older request
        // is skipped once a newer request has replaced it.
        final MultiCondition requestCondition = condition;
        ThreadPoolFactory.execute(10010, TAG, "getWhiteDicData", () -> {
            if (requestCondition == condition) {
                parseWhiteDicData(dic);
            }
        });
    }

    /**
     * Matches cards by the first "|"-separated part of the pass's "UID|ATQA" field. For example, a
     * config "AB12|0044" gives uid "AB12", which matches a card number "AB12|0004" but not
     * "AB13|0044". Matching cards are narrowed further per device by filterDevicesByEntity.
     */
    public final void buildDevicesByCardUid(OnPassDataAtDevicesCallBack callBack, String passTypeId, String passId, boolean needClearCache) {
        if (null == callBack || TextUtils.isEmpty(passTypeId) || TextUtils.isEmpty(passId)) {
            LogC.info(TAG, "buildAccessCardDevices params is null");
            return;
        }
        String uidConfig = WhiteCardUtils.getPassFieldValue(passTypeId, passId, "UID|ATQA");
        if (TextUtils.isEmpty(uidConfig)) {
            // With no UID configured, getResultDevices on an empty list returns an empty list and
            // applies clearCaches.
            callBack.onResult(getResultDevices(new ArrayList(), needClearCache));
            return;
        }
        // split takes a regex, so the bar must be escaped; an unescaped "|" would split between
        // every character.
        String[] uidList = uidConfig.split("\\|");
        String uid = uidList[0];
        // A set, so a device that holds several cards with the same UID is reported once; the
        // order of the final list is therefore not defined.
        Set<Device> resultList = new HashSet<>();
        for (NFCCardsInfoEntity cardInfo : userCards) {
            if (null == cardInfo || TextUtils.isEmpty(cardInfo.getCardNumber())) {
                continue;
            }
            String[] uids = cardInfo.getCardNumber().split("\\|");
            String uidNum = uids[0];
            if (TextUtils.equals(uid, uidNum)) {
                List<Device> devices = filterDevicesByEntity(passTypeId, passId, cardInfo);
                if (!ListUtils.isEmpty(devices)) {
                    resultList.addAll(devices);
                }
            }
        }
        clearCaches(needClearCache);
        callBack.onResult(new ArrayList(resultList));
    }

    public final void queryDevicesByPassGroup(OnPassDataAtDevicesCallBack callBack, String passTypeId, String passId, String passTypeGroup, boolean needClearCache) {
        // Returns an empty result when no group is given or when running on the main thread, so
        // this path must only be reached from a worker thread.
        if (TextUtils.isEmpty(passTypeGroup) || Thread.currentThread() == Looper.getMainLooper().getThread()) {
            LogC.info(TAG, "getPassDataAtDevices passTypeGroup is null or current thread is main");
            callBack.onResult(getResultDevices(new ArrayList(), needClearCache));
            return;
        }
        List<NFCCardsInfoEntity> cacheData = groupCards.get(passTypeGroup);
        List<NFCCardsInfoEntity> sameGroupData = new ArrayList<>();
        LogC.info(TAG, "passTypeGroup is" + passTypeGroup);
        // Only a non-empty cached list is reused; a group that matched nothing is filtered again
        // on each call.
        if (ListUtils.isEmpty(cacheData)) {
            // 在用户卡列表中筛选出与passTypeGroup同组的卡
            for (NFCCardsInfoEntity nfcCardsInfoEntity : userCards) {
                if (null == nfcCardsInfoEntity || TextUtils.isEmpty(nfcCardsInfoEntity.getCardName())) {
                    LogC.info(TAG, "userCardData or cardName is null");
                } else {
                    LogC.info(TAG, "userCardData issuerId = " + nfcCardsInfoEntity.getIssuerId());
                    if (TextUtils.equals(passTypeGroup, nfcCardsInfoEntity.getIssuerId())) {
                        sameGroupData.add(nfcCardsInfoEntity);
                    }
                }
            }
        } else {
            sameGroupData = cacheData;
        }
        groupCards.put(passTypeGroup, sameGroupData);
        LogC.info(TAG, "same group size = " + sameGroupData.size() + " cacheData is null ? " + ListUtils.isEmpty(cacheData) + " passTypeId = " + passTypeId);
        // A non-empty aid from the white dictionary selects matching by aid; otherwise each card's
        // aid is turned into a pass type and compared.
        String aid = getAidByPassType(passTypeId, passId);
        long startTimeFromServer = System.currentTimeMillis();
        if (!TextUtils.isEmpty(aid)) {
            // Oversea passes may be stored on devices under their source pass type, so ADF entries
            // are also compared against this value.
            String srcPassType = OverseaWhiteCardUtils.getSrcPassTypeId(context, passTypeId, passId);
            LogC.info(TAG, "srcPassTypeId = " + srcPassType);
            List<NFCCardsInfoEntity> samePassTypeDatas = new ArrayList<>();
            for (NFCCardsInfoEntity nfcCardsInfo : sameGroupData) {
                if (null == nfcCardsInfo || TextUtils.isEmpty(nfcCardsInfo.getAid())) {
                    continue;
                }
                if (TextUtils.equals(aid, nfcCardsInfo.getAid())) {
                    // A card with the same aid but no ADF entries matches on aid alone; a card
                    // with ADF entries needs an entry that matches the pass.
                    if (ListUtils.isEmpty(nfcCardsInfo.getAdfInfo())) {
                        samePassTypeDatas.add(nfcCardsInfo);
                    } else {
                        LogC.info(TAG, "cardInfo adfInfo is not null.");
                        for (AdfInfo adfInfo : nfcCardsInfo.getAdfInfo()) {
                            if (adfInfo != null) {
                                // This branch accepts an entry whose pass type equals passTypeId
                                // without checking the pass number, whenever the helper used here
                                // accepts passTypeId.
                                if (BydCarKeyUtils.isBydCarKey(passTypeId)
                                        && TextUtils.equals(adfInfo.getPassType(), passTypeId)) {
                                    samePassTypeDatas.add(nfcCardsInfo);
                                    break;
                                } else if ((TextUtils.equals(adfInfo.getPassType(), passTypeId) || TextUtils.equals(adfInfo.getPassType(), srcPassType))
                                        && TextUtils.equals(adfInfo.getPassNumber(), passId)) {
                                    samePassTypeDatas.add(nfcCardsInfo);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            LogC.info(TAG, "by aid same passTypeId size = " + samePassTypeDatas.size());
            LogC.debug(TAG, "queryPassTypeId from server duration time = " + (System.currentTimeMillis() - startTimeFromServer));
            if (null != callBack) {
                callBack.onResult(getResultDevices(samePassTypeDatas, needClearCache));
            }
            return;
        } else {
            List<NFCCardsInfoEntity> samePassTypeDatas = new ArrayList<>();
            for (NFCCardsInfoEntity cardInfo : sameGroupData) {
                if (cardInfo == null || TextUtils.isEmpty(cardInfo.getAid())) {
                    continue;
                }

                // The cache is consulted before the WhiteCardUtils lookup, so cards that share an
                // aid within a group cost one lookup while the cache lasts.
                String aidName = aidNameCache.get(passTypeGroup + "_" + cardInfo.getAid());
                if (TextUtils.isEmpty(aidName)) {
                    aidName = WhiteCardUtils.getPassTypeByAid(context, cardInfo.getAid());
                }
                aidNameCache.put(passTypeGroup + "_" + cardInfo.getAid(), TextUtils.isEmpty(aidName) ? "" : aidName);

                // Cards from issuer "key_stdcar" are matched on their ADF entries (pass type and
                // pass number) instead of on the aid's pass type.
                if (TextUtils.equals("key_stdcar", cardInfo.getIssuerId())) {
                    if (!ListUtils.isEmpty(cardInfo.getAdfInfo())) {
                        for (AdfInfo adfInfo : cardInfo.getAdfInfo()) {
                            if (adfInfo != null && TextUtils.equals(adfInfo.getPassType(), passTypeId)
                                    && TextUtils.equals(adfInfo.getPassNumber(), passId)) {
                                samePassTypeDatas.add(cardInfo);
                                break;
                            }
                        }
                    }
                } else {
                    // The comparison uses the effective pass type, so a park or oversea pass also
                    // matches cards registered under its source type.
                    if (TextUtils.equals(aidName, getEffectivePassType(passTypeId, passId))) {
                        samePassTypeDatas.add(cardInfo);
                    }
                }
            }

            LogC.info(TAG, "by server same passTypeId size = " + samePassTypeDatas.size());
            LogC.debug(TAG, "queryPassTypeId from server duration time = " + (System.currentTimeMillis() - startTimeFromServer));
            if (null != callBack) {
                callBack.onResult(getResultDevices(samePassTypeDatas, needClearCache));
            }
        }
    }

    /**
     * Stops the current request: unfinished loaders are interrupted, the callback is dropped and
     * the old condition's flags are reset. When the task list is already empty, it returns before
     * any of these resets.
     */
    public void cancelAsyncTasks() {
        LogC.info(TAG, "cancelAsyncTask enter");
        if (ListUtils.isEmpty(asyncTasks)) {
            LogC.e(TAG, "cancelAsyncTask taskList is empty");
            return;
        }
        for (Future future : asyncTasks) {
            if (null != future) {
                if (!future.isDone()) {
                    future.cancel(true);
                }
            }
        }
        asyncTasks.clear();
        LogC.info(TAG, "cancelAsyncTask taskList clear");
        if (null != conditionCallback) {
            conditionCallback = null;
        }
        if (null != condition) {
            LogC.info(TAG, "cancelAsyncTask mCondition resetMFlags");
            condition.resetFlags();
        }
    }

    /**
     * Runs once the loaders finish. It takes passTypeId, passId and the group either from the pass
     * data or from the TA card record for the card's aid. Then it picks the UID path or the group
     * path using the same card types as initQueryTasks.
     */
    public final void queryPassDataAtDevices(CardBean cardBean, boolean clearCache, OnPassDataAtDevicesCallBack callBack) {
        if (null == callBack) {
            LogC.info(TAG, "getPassDataAtDevices callback is null");
            return;
        }
        // Without any devices or cards nothing can match, so the result is empty right away.
        if (ListUtils.isEmpty(devices) || ListUtils.isEmpty(userCards)) {
            LogC.info(TAG, "getPassDataAtDevices devices or user card data is null");
            callBack.onResult(getResultDevices(new ArrayList(), clearCache));
            return;
        }
        int cardType = cardBean.getCardType();
        Object tmpObject = cardBean.getOrgData();
        String passTypeId = null;
        String passId = null;
        String passTypeGroup = null;
        if (AccessCardAllDetailUtil.isAcPassCard(cardBean)) {
            passId = ((IPassData) tmpObject).getPassId();
            passTypeId = ((IPassData) tmpObject).getPassType();
            passTypeGroup = ((IPassData) tmpObject).getPassDBInfo().getSubInfo().getPassTypeGroup();
        } else if (tmpObject instanceof UniCardInfo) {
            UniCardInfo uniCard = (UniCardInfo) tmpObject;
            String aid = uniCard.getAid();
            TACardInfo tmpPassInfo = WalletTaManager.getInstance(context).getCardInfoByAid(aid);
            if (tmpPassInfo != null) {
                passId = tmpPassInfo.getPassId();
                passTypeId = tmpPassInfo.getPassTypeId();
                passTypeGroup = tmpPassInfo.getPassTypeGroup();
            }
        }

        if (TextUtils.isEmpty(passTypeId) || TextUtils.isEmpty(passId)) {
            LogC.info(TAG, "getPassDataAtDevices passTypeId or passId is null");
            callBack.onResult(getResultDevices(new ArrayList(), clearCache));
            return;
        }
        LogC.info(TAG, "getPassDataAtDevices cardType = " + cardType);
        // Must stay in step with getPassDataAtDevices and initQueryTasks: these types wait for
        // trustee relations, not the white dictionary, and the UID path reads only
        // trusteeRelations.
        if (cardType == 13 || cardType == 17) {
            buildDevicesByCardUid(callBack, passTypeId, passId, clearCache);
        } else {
            queryDevicesByPassGroup(callBack, passTypeId, passId, passTypeGroup, clearCache);
        }
    }

    /**
     * Keeps the devices that carry cardInfo and that, by one of three rules, hold this very pass
     * and not just the same UID.
     */
    public final List<Device> filterDevicesByEntity(String passTypeId, String passId, NFCCardsInfoEntity cardInfo) {
        List<Device> finalDevices = new ArrayList<>();
        for (Device device : devices) {
            if (device == null || cardInfo == null) {
                continue;
            }
            if (AccessCardAddedDataUtil.isCardInDevice(cardInfo, device)) {
                String packageName = "";
                try {
                    // packageName stays "" when appendInfo is not valid JSON or lacks the key,
                    // because JSONObject.get throws JSONException for a missing name.
                    JSONObject json = new JSONObject(device.getAppendInfo());
                    Object object = json.get("packageName");
                    if (null != object) {
                        packageName = object.toString();
                    }
                } catch (JSONException e) {
                    LogC.e(TAG, "filterByPassId has JSONException");
                }
                // A device whose packageName matches accepts any pass type in ACCESS_PASS_TYPES
                // without a pass id check.
                if (TextUtils.equals(packageName, "com.huawei.hmos.wallet") && ACCESS_PASS_TYPES.contains(passTypeId)) {
                    finalDevices.add(device);
                } else  if (TextUtils.equals("hwpass.pass.superaccesscard",passTypeId) ||
                        TextUtils.equals("hwpass.type.loyalty.hotel.m1",passTypeId)) {
                    // These two types carry their pass number in the card's first ADF entry; a
                    // card without ADF entries is skipped for this device.
                    if (ListUtils.isEmpty(cardInfo.getAdfInfo())) {
                        continue;
                    }
                    String tmpPassId = cardInfo.getAdfInfo().get(0).getPassNumber();
                    if (TextUtils.equals(tmpPassId, passId)) {
                        finalDevices.add(device);
                    }
                } else {
                    // Every other pass type is checked through the decrypted trustee relation for
                    // this aid and device, comparing its card pass id with passId.
                    AidPassRelationship aidPassRelationship = getAidPassRelationship(device, cardInfo, trusteeRelations);
                    if (null != aidPassRelationship && !TextUtils.isEmpty(aidPassRelationship.getCardPassId())) {
                        String cardPassId = aidPassRelationship.getCardPassId();
                        if (TextUtils.equals(cardPassId, passId)) {
                            finalDevices.add(device);
                        }
                    }
                }
            }
        }
        LogC.info(TAG, "same uid and same passId size = " + finalDevices.size());
        return finalDevices;
    }

    public final String getAidByPassType(String passTypeId, String passId) {
        if (whiteDicArray == null) {
            return "";
        }
        // Campus pass types are looked up as given; all others are first mapped by
        // getEffectivePassType. A missing entry yields "".
        boolean isCampus = CampusPassTypeUtil.isCampusPackage(passTypeId);
        String tmpPassTypeId = passTypeId;
        if (!isCampus) {
            tmpPassTypeId = getEffectivePassType(passTypeId, passId);
        }
        // 根据passTypeId在白名单字典中查找aid
        return AccessCardBeanUtil.getAidByPassTypeId(whiteDicArray, tmpPassTypeId, "");
    }

    /**
     * Returns null on any missing input, missing relation, failed decryption or bad JSON, so
     * callers only need a null check.
     */
    public final AidPassRelationship getAidPassRelationship(Device device, NFCCardsInfoEntity cardInfo,
                                                       Map<String, Pair<String, String>> trusteeRelations) {
        if (cardInfo == null || device == null || TextUtils.isEmpty(cardInfo.getAid())
                || TextUtils.isEmpty(device.getSn())) {
            return null;
        }
        // The key is built from trimmed values, so an aid " A0 " and sn "S1" look up "A0|S1",
        // matching keys stored without spaces.
        String aidSn = cardInfo.getAid().trim() + "|" + device.getSn().trim();
        Pair<String, String> trusteeData = trusteeRelations.get(aidSn);
        if (trusteeData == null || TextUtils.isEmpty((CharSequence) trusteeData.first)) {
            return null;
        }

        String keyInfo = "";
        // When StringUtil.hasEmpty reports an empty value among the pair, decryption uses the
        // wallet key from WalletTaManager instead of the stored second value.
        if (StringUtil.hasEmpty(true, trusteeData.first, trusteeData.second)) {
            String prePaykey = WalletTaManager.getWalletKey();
            keyInfo = BackupRecoveryUtil.decrypt(trusteeData.first, prePaykey);
        } else {
            keyInfo = BackupRecoveryUtil.decrypt(trusteeData.first, trusteeData.second);
        }
        if (TextUtils.isEmpty(keyInfo)) {
            return null;
        }
        Gson gson = new GsonBuilder().create();
        AidPassRelationship aidPassRelationship = null;
        try {
            aidPassRelationship = gson.fromJson(keyInfo, AidPassRelationship.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
        return aidPassRelationship;
    }

    /**
     * Entry point. It replaces any running request, and the callback receives its result either at
     * once (on bad input) or after all loaders have reported. The callback may therefore run on a
     * loader's thread.
     */
    public void getPassDataAtDevices(CardBean cardBean, boolean clearCache, OnPassDataAtDevicesCallBack callBack) {
        if (null == callBack) {
            LogC.e(TAG, "getPassDataAtDevices callBack is null");
            return;
        }
        if (null == cardBean || null == cardBean.getOrgData()) {
            callBack.onResult(getResultDevices(new ArrayList(), clearCache));
            LogC.e(TAG, "getPassDataAtDevices cardBean or getOrgData is null");
            return;
        }
        // The first request has no condition yet, so there is nothing to cancel.
        if (null != condition) {
            LogC.e(TAG, "getPassDataAtDevices mCondition cancelAsyncTask");
            cancelAsyncTasks();
        }
        conditionFlags = FLAG_USER_DEVICES | FLAG_USER_CARDS;

        // 获取传递的业务类型
        int cardType = cardBean.getCardType();
        LogC.e(TAG, "getPassDataAtDevices cardType = " + cardType);
        // The same card-type test as initQueryTasks, so the mask waits exactly for the loaders
        // that will be submitted.
        if (cardType == 13 || cardType == 17) {
            conditionFlags |= FLAG_TRUSTEE_SHIP;
        } else {
            conditionFlags |= FLAG_WHITE_DIC;
        }

        conditionCallback = new ConditionCallback(cardBean, clearCache,
                callBack);
        // Making a new condition object is what marks loaders of earlier requests as replaced.
        condition = new MultiCondition(conditionFlags,
                conditionCallback);

        initQueryTasks(cardType, cardBean);
        LogC.info(TAG, "getPassDataAtDevices initData finish");
    }


    public final void submitTrusteeShipTask() {
        // Runs loadTrusteeShipData on the pool; its future is tracked so cancelAsyncTasks can
        // interrupt it.
        WalletRunnable runnable = () -> loadTrusteeShipData();
        Future future = ThreadPoolFactory.submit(10060, TAG, "getPassTrusteeShip", runnable);
        asyncTasks.add(future);
    }

    /**
     * Park-card and oversea pass types map to their source pass type when OverseaWhiteCardUtils
     * knows it; every other input is returned unchanged.
     */
    public final String getEffectivePassType(String passTypeId, String passId) {
        if (TextUtils.equals(PARK_CARD_PASS_TYPE, passTypeId) || OverseaWhiteCardUtils.isOverseaPassType(passTypeId)) {
            // 查询原始passTypeId，查不到时使用当前passTypeId
            String tmpPassTypeId = OverseaWhiteCardUtils.getSrcPassTypeId(context, passTypeId, passId);
            if (!TextUtils.isEmpty(tmpPassTypeId)) {
                return tmpPassTypeId;
            }
        }
        return passTypeId;
    }

    /**
     * Adds a device once for each non-excluded card it holds, so a device holding two matching
     * cards appears twice. When clearCache is true, the caches are cleared on both exit paths.
     */
    public final List<Device> getResultDevices(List<NFCCardsInfoEntity> cardDatas, boolean clearCache) {
        List<Device> results = new ArrayList<>();
        if (ListUtils.isEmpty(cardDatas) || ListUtils.isEmpty(devices)) {
            LogC.info(TAG, "getResultDevices data is null");
            clearCaches(clearCache);
            return results;
        }
        for (Device source : devices) {
            if (source == null) {
                continue;
            }
            for (NFCCardsInfoEntity entity : cardDatas) {
                if (entity != null) {
                    if (AccessCardUtils.isExcludedCard(entity)) {
                        continue;
                    }
                    if (AccessCardAddedDataUtil.isCardInDevice(entity, source)) {
                        results.add(source);
                    }
                }
            }
        }
        LogC.info(TAG, "getResultDevices size = " + results.size());
        clearCaches(clearCache);
        return results;
    }

    public final void submitUserCardListTask() {
        // Loads the card list on the pool and records the future for cancellation.
        WalletRunnable runnable = () -> loadUserCardList();
        Future future = ThreadPoolFactory.submit(10060, TAG, "getUserCardList", runnable);
        asyncTasks.add(future);
    }

    public final void submitUserDevicesTask(final CardBean cardBean) {
        // The card bean is passed so the loader can choose which device query to use.
        WalletRunnable runnable = () -> loadUserDevices(cardBean);
        Future future = ThreadPoolFactory.submit(10060, TAG, "getUserDevices", runnable);
        asyncTasks.add(future);
    }

    /**
     * Goes through the asynchronous dictionary query, so no future is recorded; a stale reply is
     * instead dropped by comparing against the captured condition, both here and again in
     * parseWhiteDicInBackground.
     */
    public final void submitWhiteDicTask() {
        final MultiCondition requestCondition = condition;
        AccessCardUtils.querySupportAccessDic(context, "aid_white_dic", "aid_white_item_name",
                data -> {
                    if (requestCondition == condition) {
                        parseWhiteDicInBackground(data);
                    }
                });
    }

    /**
     * Devices and cards are always loaded; the third loader depends on the card type, and it must
     * match the flag chosen in getPassDataAtDevices or the condition never fills.
     */
    public final void initQueryTasks(int cardType, CardBean cardBean) {
        submitUserDevicesTask(cardBean);
        submitUserCardListTask();
        if (cardType == 13 || cardType == 17) {
            submitTrusteeShipTask();
        } else {
            submitWhiteDicTask();
        }
    }

    /**
     * Only the group and aid-name caches are cleared; loaded devices, cards, dictionary and
     * relations stay.
     */
    public final void clearCaches(boolean clearCache) {
        if (clearCache) {
            groupCards.clear();
            aidNameCache.clear();
        }
    }

    public final void loadTrusteeShipData() {
        MultiCondition requestCondition = condition;
        AccessCardAddedDataUtil utils = new AccessCardAddedDataUtil(context);
        // Queries on the worker thread before checking for replacement, so a replaced request
        // still does the work but discards it.
        Map<String, Pair<String, String>> relations = utils.queryTrusteeshipPassMap(true);
        if (requestCondition != condition) {
            LogC.info(TAG, "getPassTrusteeShip request replaced");
            return;
        }
        trusteeRelations = relations;
        // A null map becomes an empty one, so later lookups in getAidPassRelationship need no null
        // check.
        if (null == trusteeRelations) {
            trusteeRelations = new ConcurrentHashMap<>();
        }
        LogC.info(TAG, "getPassTrusteeShip list size = " + trusteeRelations.size());
        requestCondition.setFlag(FLAG_TRUSTEE_SHIP);
    }

    public final void loadUserCardList() {
        MultiCondition requestCondition = condition;
        AccessCardAddedDataUtil utils = new AccessCardAddedDataUtil(context);
        // Starts from the current list, so a CloneNotSupportedException keeps the previous
        // request's cards.
        List<NFCCardsInfoEntity> cards = userCards;
        try {
            cards = utils.loadCardList(new ArrayList<>());
        } catch (CloneNotSupportedException e) {
            LogC.e(TAG, "clone not support error");
        }
        if (requestCondition != condition) {
            LogC.info(TAG, "getUserCardList request replaced");
            return;
        }
        userCards = cards;
        if (null == userCards) {
            userCards = new ArrayList<>();
        }
        LogC.info(TAG, "getUserCardList list size = " + userCards.size());
        requestCondition.setFlag(FLAG_USER_CARDS);
    }

    public final void loadUserDevices(CardBean tmpCardBean) {
        MultiCondition requestCondition = condition;
        List<Device> loadedDevices;
        String passTypeId = "";
        String passTypeGroup = "";
        Object tmpData = tmpCardBean.getOrgData();
        // Only pass data supplies a type and group; other card data leave both "", which selects
        // refreshDevicesByCountry.
        if (tmpData instanceof IPassData) {
            passTypeId = ((IPassData) tmpData).getPassType();
            passTypeGroup = ((IPassData) tmpData).getPassTypeGroup();
        }
        // Access pass types and the two household groups use queryUserDevices; all others use the
        // country-based refresh.
        if (ACCESS_PASS_TYPES.contains(passTypeId) || TextUtils.equals(passTypeGroup, "key_household")
                || TextUtils.equals(passTypeGroup, "key_hwhousehold")) {
            loadedDevices = CrossDeviceUtil.queryUserDevices(context, false, false);
        } else {
            loadedDevices = CrossDeviceUtil.refreshDevicesByCountry(context, false);
        }
        if (requestCondition != condition) {
            LogC.info(TAG, "getUserDevices request replaced");
            return;
        }
        devices = loadedDevices;
        // A null result becomes an empty list, which queryPassDataAtDevices later treats as no
        // devices.
        if (null == devices) {
            devices = new ArrayList<>();
        }
        LogC.info(TAG, "getUserDevices list size = " + devices.size());
        requestCondition.setFlag(FLAG_USER_DEVICES);
    }

    /**
     * Holds one request's arguments until the condition completes, then replays them into
     * queryPassDataAtDevices with the shared data now loaded.
     */
    public class ConditionCallback implements MultiCondition.Callback {
        public CardBean cardBean;
        public boolean clearCache;
        public OnPassDataAtDevicesCallBack callback;

        public ConditionCallback(CardBean cardBean, boolean clearCache, OnPassDataAtDevicesCallBack callback) {
            this.cardBean = cardBean;
            this.clearCache = clearCache;
            this.callback = callback;
        }

        @Override
        public void onComplete() {
            PassDataWithDeviceDataManager.this.queryPassDataAtDevices(this.cardBean,
                    this.clearCache, this.callback);
        }
    }
}
