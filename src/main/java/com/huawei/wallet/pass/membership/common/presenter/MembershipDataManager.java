/*
 * Loads membership-style passes from two sources and hands one merged, sorted list to an
 * IMembershipDataCallBack. A background query through IPassManagerImpl fills featuredList via
 * passDataCallback, which also drops cards whose device-model blocklist matches the running phone.
 * ReceiptTitleListDataManager feeds its results back through ListListener into airlineList. Each
 * source signals a shared MultiCondition whose completion callback merges, sorts and delivers both
 * lists, so loadData and reloadData create a fresh condition before any source can report. Static
 * helpers separately answer whether market, gift or discount cards exist in storage or in the pass
 * directory.
 */
package com.huawei.wallet.pass.membership.common.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.pass.common.logic.callback.PassInfoListListener;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.membership.airline.ui.MembershipDataAdapter;
import com.huawei.wallet.pass.membership.common.util.MembershipCommonUtils;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.receipttitle.main.listview.ReceiptTitleListDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor registers a receipt listener and loadData subscribes passDataCallback, so each
 * instance needs release or destroy to undo both.
 */
public class MembershipDataManager {
    /**
     * Preference key that isExistGiftCard sets once it has scanned the pass directory in filtering
     * mode; the market-card key below holds the same text that isExistMarketCard writes as a
     * literal.
     */
    public static final String FLAG_CHECK_GIFT_CARD_IN_DIR = "flag_check_gift_card_in_dir";

    public static final String FLAG_CHECK_MARKET_CARD_IN_DIR = "flag_check_market_card_in_dir";

    public static final String LOG_TAG = "MembershipDataManager";

    public static final int TYPE_ONE = 1;

    /**
     * Signal value passDataCallback sends to MultiCondition, while the airline path sends the
     * literal 1; TYPE_ONE also serves as the step of several index loops.
     */
    public static final int TYPE_TWO = 2;

    public IMembershipDataCallBack callback;

    /**
     * Held weakly so the manager does not keep the Activity alive; callbacks test get() != null
     * before touching results, unless isContextFree is set.
     */
    public WeakReference<Activity> contextRef;

    /**
     * Set only by the Activity-less constructor, where contextRef wraps null; it makes every "is
     * the screen still alive" check pass.
     */
    public boolean isContextFree;
    /**
     * Replaced wholesale on each airline delivery; read in onComplete after featuredList, so
     * airline cards follow featured cards before sorting.
     */
    public List<CardViewBean> airlineList = new CopyOnWriteArrayList();
    /**
     * One instance for the object's lifetime: onComplete clears and refills it, so the list given
     * to callback.onDataLoaded changes on the next completion.
     */
    public List<CardViewBean> allList = new CopyOnWriteArrayList();

    /**
     * Size of the last airline list that signalled MultiCondition; -1 means none since the last
     * initMultiCondition, so the first delivery always signals, as any size is at least 0.
     */
    public int airCount = -1;

    /**
     * An application-level Context in both constructors, used for building card views and sorting.
     */
    public Context context;

    /**
     * After the first featured delivery this field is replaced by the ArrayList built in
     * filterPhoneBlackList, so it is no longer copy-on-write from then on.
     */
    public List<CardViewBean> featuredList = new CopyOnWriteArrayList();
    public ReceiptTitleListDataManager receiptTitleListDataManager;
    public IPassManagerImpl passManager;
    public MultiCondition multiCondition;
    public PassInfo passInfo;
    /**
     * Passed to both loadPassList and queryPassDataListWithIndex, and removed only in release, so
     * it may fire more than once per load; each call signals MultiCondition again.
     */
    public IPassDataCallback passDataCallback = new IPassDataCallback() {
        @Override
        public void onPassDataLoaded(List<IPassData> passDataList) {
            // Builds views only for a non-empty list while the screen is alive (or in context-free
            // mode); a null or empty list, or a gone Activity, ends in an empty featuredList.
            if (passDataList != null && (isContextFree || contextRef.get() != null) && passDataList.size() != 0) {
                LogC.infoWithFlag("MembershipDataManager", "subscribePassData notifyResult before : " + passDataList.size(), false);
                featuredList = MembershipPassUtils.buildCardViewList(context, passDataList);
                LogC.infoWithFlag("MembershipDataManager", "subscribePassData notifyResult result : " + passDataList.size(), false);
            } else {
                LogC.info("MembershipDataManager", "subscribePassData notifyResult list == null or size = 0");
                featuredList.clear();
            }
            // Filtering must run before the signal so that onComplete merges the
            // blocklist-filtered list, not the unfiltered one.
            checkFeatureListInfo(passDataList);
            filterPhoneBlackList(featuredList);
            multiCondition.notifyCondition(TYPE_TWO);
        }
    };
    /**
     * Handed to ReceiptTitleListDataManager in both constructors, so it must exist before them;
     * field initializers run first.
     */
    public PassInfoListListener listListener = new ListListener(this);

    /**
     * Holds the manager weakly, so a result that arrives after the manager has been collected is
     * dropped in onSuccess.
     */
    public static class ListListener implements PassInfoListListener {
        public WeakReference<MembershipDataManager> managerRef;

        public ListListener(MembershipDataManager dataManager) {
            managerRef = new WeakReference(dataManager);
        }

        @Override
        public void onError(int errorCode, String errorDescribe) {
            // Only logs and reports; no signal reaches MultiCondition, and airlineList keeps
            // whatever it held before.
            LogC.error("MembershipDataManager", "airInfoCallBack fail" + errorCode + ",  " + errorDescribe);
            MembershipDataManager.reportHianalytics("airInfoCallBack fail" + errorCode + ",  " + errorDescribe);
        }

        @Override
        public void onSuccess(List<PassInfo> list, String type) {
            MembershipDataManager membershipDataManager = managerRef.get();
            if (membershipDataManager != null) {
                membershipDataManager.onAirInfoReceived(list, type);
            }
        }
    }

    /**
     * Keeps only the application context strongly; the Activity itself stays behind the weak
     * reference.
     */
    public MembershipDataManager(Activity activity, IMembershipDataCallBack callback) {
        this.contextRef = new WeakReference(activity);
        this.callback = callback;
        this.context = activity.getApplicationContext();
        // initPassInfo must come first because the receipt manager is constructed with
        // this.passInfo.
        initPassInfo();
        this.receiptTitleListDataManager = new ReceiptTitleListDataManager(this.context, this.listListener, this.passInfo);
        this.receiptTitleListDataManager.registerListener();
        this.passManager = new IPassManagerImpl();
    }

    public MembershipDataManager(IMembershipDataCallBack callback) {
        // No Activity exists in this mode, so liveness is decided by isContextFree instead of the
        // reference.
        this.contextRef = new WeakReference(null);
        this.context = BaseCommonContext.getContext();
        this.callback = callback;
        this.isContextFree = true;
        initPassInfo();
        this.receiptTitleListDataManager = new ReceiptTitleListDataManager(this.context, this.listListener, this.passInfo);
        this.receiptTitleListDataManager.registerListener();
        this.passManager = new IPassManagerImpl();
    }

    /**
     * Sends the text at once under a fixed membership report key, prefixed with the class tag.
     */
    public static void reportHianalytics(String log) {
        BaseHianalyticsUtil.reportLogImmediately("key_report_membership_mine_and_feature", "MembershipDataManager : " + log);
    }

    /**
     * Builds the query object for the receipt manager: a fixed pass type string plus the current
     * account's user id; onAirInfoReceived accepts only results tagged with that same type string.
     */
    public final void initPassInfo() {
        this.passInfo = new PassInfo();
        this.passInfo.setPassType("1100");
        this.passInfo.setUserId(AccountManager.getInstance().getAccountInfo().getUserId());
    }

    /**
     * Order matters: the condition is recreated before either source starts, so no early signal
     * lands on a stale MultiCondition.
     */
    public void loadData() {
        LogC.info("MembershipDataManager", "loadData start");
        initMultiCondition();
        loadFeaturedData();
        if (ProductConfigUtil.isSupportReceipt()) {
            // Airline data is requested only when receipts are supported by the product
            // configuration.
            this.receiptTitleListDataManager.loadData();
        }
    }

    /**
     * Resets the condition but starts no featured query; the featured signal must come from a
     * later delivery to passDataCallback, which stays subscribed until release.
     */
    public void reloadData() {
        LogC.info("MembershipDataManager", "dataManagerLoadData start");
        initMultiCondition();
        if (ProductConfigUtil.isSupportReceipt()) {
            this.receiptTitleListDataManager.loadData();
        }
    }

    /**
     * Returns -1 when no pass manager exists; otherwise returns what deleteWhiteCardLegacy
     * returns, with reporting suppressed through the NO_REPORT_TYPE extra.
     */
    public int deleteWhiteCard(String passId, String passType) {
        IPassManagerImpl manager = this.passManager;
        if (manager != null) {
            return manager.deleteWhiteCardLegacy(passId, passType, new DeleteWhiteCardExtraParams("NO_REPORT_TYPE"));
        }
        return -1;
    }

    public final void loadFeaturedData() {
        LogC.infoWithFlag(LOG_TAG, "loadFeaturedData begin", false);
        // Runs the pass query on a pooled background thread, so passDataCallback may run off the
        // main thread.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "loadFeaturedData", () -> loadMembershipPassData());
    }

    public final void loadMembershipPassData() {
        // Four membership types are always queried; two gift types are added only when gift cards
        // are supported.
        List<String> passTypes = new ArrayList();
        passTypes.add("card_membership");
        passTypes.add("card_discountShoppingCard");
        passTypes.add("card_scan_membership");
        passTypes.add("card_loyalty_oversea");
        // The flag is always true here, so only the gift-card support check decides whether gift
        // types are added.
        addGiftCardTypes(true, passTypes);
        this.passManager.loadPassList(this.passDataCallback);
        this.passManager.queryPassDataListWithIndex(passTypes, this.passDataCallback, 2, false);
    }

    public final void initMultiCondition() {
        LogC.infoWithFlag(LOG_TAG, "multiCondition begin", false);
        this.airCount = -1;
        // onComplete runs once MultiCondition reports completion; the airline path signals 1 and
        // the featured path signals 2.
        this.multiCondition = new MultiCondition(3, new MultiCondition.Callback() {
            @Override
            public void onComplete() {
                // When the Activity is gone and the manager is not context-free, the merged result
                // is discarded and only logged.
                if (isContextFree || contextRef.get() != null) {
                    allList.clear();
                    // Featured cards go in before airline cards; sortCardList then reorders the
                    // merged list in place.
                    allList.addAll(featuredList);
                    allList.addAll(airlineList);
                    LogC.info("MembershipDataManager", "multiCondition [loadMembership] done [featuredList, airlineList] size : [" + featuredList.size() + ", " + airlineList.size() + "]");
                    MembershipCommonUtils.sortCardList(context, allList);
                    LogC.info("MembershipDataManager", "multiCondition [loadMembership] result allSize=" + allList.size());
                    callback.onDataLoaded(allList);
                    return;
                }
                LogC.info("MembershipDataManager", "mContext.get() == null");
            }
        }, true);
    }

    /**
     * Results tagged with any other pass type are only logged and leave airlineList unchanged.
     */
    public final void onAirInfoReceived(List<PassInfo> passInfo, String passType) {
        if ("1100".equals(passType) && (this.isContextFree || this.contextRef.get() != null)) {
            // airlineList is replaced even when multiCondition is null, so the data is kept
            // although no signal can be sent.
            this.airlineList = MembershipDataAdapter.buildCardViewBeans(passInfo, this.context);
            if (this.multiCondition == null) {
                LogC.error("MembershipDataManager", "airInfoCallBack mCondition == null");
                return;
            }
            int size = this.airlineList.size();
            LogC.info("MembershipDataManager", "airInfoCallBack airCount : " + size);
            // Signals only when the size changes: after a reset, a first delivery of 0 cards
            // signals (-1 to 0), and a second delivery of 0 is ignored; a delivery of the same
            // size but different cards sends no signal.
            if (this.airCount != size) {
                LogC.info("MembershipDataManager", "airInfoCallBack notifyCondition airInfo size : " + size);
                this.multiCondition.notifyCondition(1);
                this.airCount = size;
            }
        } else {
            LogC.info("MembershipDataManager", "airInfoCallBack success other type : " + passType);
        }
    }

    /**
     * Looks up a class id in a JSON dictionary and returns the stored string, or "" for an empty
     * id, an empty dictionary, a missing key or unparsable JSON.
     */
    public String getPassTypeIdentifier(String srcClassId) {
        LogC.infoWithFlag(LOG_TAG, "passTypeIdentifier:" + srcClassId, false);
        if (TextUtils.isEmpty(srcClassId)) {
            return "";
        }
        String identifier = "";
        // Dictionary value is a JSON object keyed by class id, read with "" as the default.
        String passList = GetDicUtil.getDicItemValue("membership_phone_black_dicname", "membership_phone_black_itemname", "");
        if (TextUtils.isEmpty(passList)) {
            return "";
        }
        try {
            JSONObject passTypeObj = new JSONObject(passList);
            if (passTypeObj.has(srcClassId)) {
                identifier = passTypeObj.getString(srcClassId);
            }
            return identifier;
        } catch (JSONException e) {
            LogC.infoWithFlag(LOG_TAG, "passTypeList data JSONException", false);
            return identifier;
        }
    }

    /**
     * Appends to the caller's list in place; nothing is added when the flag is false or gift cards
     * are unsupported.
     */
    public final void addGiftCardTypes(boolean isExistGiftCardMain, List<String> passTypes) {
        if (!isExistGiftCardMain) {
            LogC.info(LOG_TAG, "addGiftCardToMembership no add, return");
            return;
        }
        if (MembershipJumpUtils.isSupportGiftCard()) {
            passTypes.add("card_supermktMember");
            passTypes.add("card_gift_oversea");
        }
    }

    public void refreshReceiptTitleList() {
        this.receiptTitleListDataManager.loadData();
    }

    /**
     * Undoes both registrations from construction and loading; the lists and references stay
     * intact.
     */
    public void release() {
        this.receiptTitleListDataManager.unregisterListener();
        this.passManager.unsubscribePassData(this.passDataCallback);
    }

    /**
     * After this, the weak reference is empty, so late callbacks see a dead screen unless the
     * manager is context-free.
     */
    public void destroy() {
        release();
        this.contextRef.clear();
        this.featuredList.clear();
        this.airlineList.clear();
    }

    /**
     * Diagnostic only: logs each entry's index and pass type group and changes no state.
     */
    public final void checkFeatureListInfo(List<IPassData> iPassDatas) {
        if (iPassDatas == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "checkFeatureListInfo iPassDatas == null", false);
            return;
        }
        for (int i = 0; i < iPassDatas.size(); i += TYPE_ONE) {
            IPassData iPassData = iPassDatas.get(i);
            if (iPassData == null) {
                LogC.errorWithFlagRaw(LOG_TAG, "checkFeatureListInfo iPassData == null continue", false);
            } else {
                LogC.infoWithFlag(LOG_TAG, "checkFeatureListInfo index # passTypeGroup : " + i + " # " + iPassData.getPassTypeGroup(), false);
            }
        }
    }

    /**
     * Works on a copy because the iterator of a CopyOnWriteArrayList does not support remove.
     */
    public final void filterPhoneBlackList(List<CardViewBean> cardViewBeanList) {
        if (cardViewBeanList == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "checkFeatureListInfo cardViewBeanList == null", false);
            return;
        }
        List<CardViewBean> viewBeanList = new ArrayList(cardViewBeanList);
        Iterator it = viewBeanList.iterator();
        while (it.hasNext()) {
            CardViewBean cardViewBean = (CardViewBean) it.next();
            if (cardViewBean == null) {
                LogC.errorWithFlagRaw(LOG_TAG, "filterPhoneBlackList cardViewBean == null continue", false);
            } else {
                Object orgData = cardViewBean.getOrgData();
                // Only cards backed by a PassInfo are checked; any other card, or one whose pass
                // data has no fields, is kept.
                if (orgData instanceof PassInfo) {
                    PassInfo passInfo = (PassInfo) orgData;
                    PassDataInfo passDataInfo = StringUtil.fromJson(passInfo.getPassDataInfo(), PassDataInfo.class);
                    if (passDataInfo == null || passDataInfo.getFields() == null) {
                        LogC.errorWithFlagRaw(LOG_TAG, "filterPhoneBlackList passDataInfo == null continue", false);
                    } else {
                        String srcClassId;
                        PassDataField passField = passDataInfo.getFields();
                        // Prefers the source class id and falls back to the pass style identifier
                        // when it is empty.
                        if (TextUtils.isEmpty(passField.getSrcClassId())) {
                            srcClassId = passDataInfo.getPassStyleIdentifier();
                        } else {
                            srcClassId = passField.getSrcClassId();
                        }
                        String passTypeIdentifier = getPassTypeIdentifier(srcClassId);
                        // Removes the card only when a blocklist string exists for it and the
                        // running device matches one of its entries.
                        if (!(TextUtils.isEmpty(passTypeIdentifier) || !isInPhoneBlackList(passTypeIdentifier))) {
                            it.remove();
                        }
                    }
                }
            }
        }
        // The result replaces featuredList rather than editing it, so any caller still holding the
        // old list keeps the unfiltered cards.
        this.featuredList = viewBeanList;
    }

    // Entries containing a dash are compared with the full model, others with the model's part before the first dash
    public static String getModelPrefix(String preFix) {
        String model = Build.MODEL;
        // An empty entry falls back to comparing by the model's first dash-separated part.
        if (!TextUtils.isEmpty(preFix)) {
            return preFix.contains("-") ? model : model.split("-")[0];
        } else {
            LogC.errorWithFlagRaw(LOG_TAG, "condition is null", false);
            return model.split("-")[0];
        }
    }

    public final boolean isInPhoneBlackList(String deviceType) {
        if (!TextUtils.isEmpty(deviceType)) {
            // The regex needs the escaped pipe, since a bare "|" would split between every
            // character; for "XY|AB-L29" the entries are "XY" and "AB-L29".
            String[] blackListTypes = deviceType.split("\\|");
            if (blackListTypes.length > 0) {
                for (int i = 0; i < blackListTypes.length; i += TYPE_ONE) {
                    String model = getModelPrefix(blackListTypes[i]);
                    // With model "AB-L29": entry "AB" compares "AB" and matches, entry "AB-L29"
                    // compares the full model and matches, entry "AB-L09" does not match.
                    if (!TextUtils.isEmpty(model) && model.equals(blackListTypes[i])) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Stored passes decide first; the pass directory is consulted only when none exist in storage.
     */
    public static boolean isExistMarketCard(Context context, boolean isFilterFile) {
        LogC.infoWithFlag(LOG_TAG, "isExistMarketCard start", false);
        boolean isExist = false;
        int count = 0;
        // A null list is logged and treated as no stored cards.
        List<IPassData> passDataList = new IPassManagerImpl().listPassData("card_supermktMember");
        if (passDataList != null) {
            count = passDataList.size();
            LogC.infoWithFlag(LOG_TAG, "isExistMarketCard passDataListSize : " + count, false);
            if (count > 0) {
                isExist = true;
            }
        } else {
            LogC.errorWithFlagRaw(LOG_TAG, "isExistMarketCard passDataListSize == null", false);
        }
        LogC.infoWithFlag(LOG_TAG, "isExistMarketCard isExistMarketCardInDB : " + isExist, false);
        if (isExist) {
            LogC.infoWithFlag(LOG_TAG, "isExistMarketCard true", false);
            return true;
        } else if (!isFilterFile) {
            return isExistMarketCardInDir(context);
        } else {
            // When filtering, the directory is checked only once
            if (UserCenterPreferences.getInstance(context).getBoolean("flag_check_market_card_in_dir", false)) {
                LogC.infoWithFlag(LOG_TAG, "FLAG_CHECK_MARKET_CARD_IN_DIR is true", false);
                return false;
            }
            // The flag is written before the scan, so one scan is ever done while the flag stays
            // set; a card file added later is not seen in filtering mode.
            UserCenterPreferences.getInstance(context).putBoolean("flag_check_market_card_in_dir", true);
            return isExistMarketCardInDir(context);
        }
    }

    public static boolean isExistMarketCardInDir(Context context) {
        // Looks for one fixed pass type under the current user's pass path.
        if (PassFileManager.getInstance(context).isExistByPassType("hwpass.huawei.smkt.pass.walmart", PassUtil.getUserPath())) {
            LogC.infoWithFlag(LOG_TAG, "isExistMarketCard isExistMarketCardInDir true", false);
            return true;
        }
        LogC.infoWithFlag(LOG_TAG, "isExistMarketCard isExistMarketCardInDir false", false);
        return false;
    }

    /**
     * True when any stored discount card's business type equals the argument; a null argument
     * never matches.
     */
    public static boolean isExistDiscountCard(String cardBusinessType) {
        List<IPassData> iPassDatas = new IPassManagerImpl().listPassData("card_discountShoppingCard");
        if (iPassDatas != null && iPassDatas.size() > 0) {
            for (IPassData iPassData : iPassDatas) {
                // Only IPassDataImpl entries carry raw pass JSON, so other implementations are
                // skipped.
                if (iPassData instanceof IPassDataImpl) {
                    String businessType = getCardBusinessType((IPassDataImpl) iPassData);
                    if (!(TextUtils.isEmpty(businessType) || !businessType.equals(cardBusinessType))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the value of the first common field keyed "cardBusinessType", or null when the
     * input, its JSON, fields or common fields are missing.
     */
    public static String getCardBusinessType(IPassDataImpl iPassData) {
        if (iPassData == null || TextUtils.isEmpty(iPassData.getPassData())) {
            return null;
        }
        PassDataInfo passDataInfo = StringUtil.fromJson(iPassData.getPassData(), PassDataInfo.class);
        if (passDataInfo == null || passDataInfo.getFields() == null || passDataInfo.getFields().getCommonFields() == null || passDataInfo.getFields().getCommonFields().size() <= 0) {
            return null;
        }
        for (PassDataFieldInfo fieldInfo : passDataInfo.getFields().getCommonFields()) {
            if ("cardBusinessType".equals(fieldInfo.getKey())) {
                return fieldInfo.getValue();
            }
        }
        return null;
    }

    /**
     * Same flow as isExistMarketCard but for gift cards, using its own preference key and
     * directory pass type.
     */
    public static boolean isExistGiftCard(Context context, boolean isFilterFile) {
        LogC.infoWithFlag(LOG_TAG, "isExistGiftCard start", false);
        boolean isExist = false;
        int count = 0;
        // A null list counts as zero stored gift cards.
        List<IPassData> passDataList = new IPassManagerImpl().listPassData("card_supermktShoppingcard");
        if (passDataList != null) {
            count = passDataList.size();
            LogC.infoWithFlag(LOG_TAG, "isExistGiftCard passDataListSize : " + count, false);
            if (count > 0) {
                isExist = true;
            }
        } else {
            LogC.errorWithFlagRaw(LOG_TAG, "isExistGiftCard passDataListSize == null", false);
        }
        LogC.infoWithFlag(LOG_TAG, "isExistGiftCard isExistGiftCardInDB : " + isExist, false);
        if (isExist) {
            LogC.infoWithFlag(LOG_TAG, "isExistGiftCard true", false);
            return true;
        } else if (!isFilterFile) {
            return isExistGiftCardInDir(context);
        } else {
            // When filtering, the directory is checked only once
            if (UserCenterPreferences.getInstance(context).getBoolean(FLAG_CHECK_GIFT_CARD_IN_DIR, false)) {
                LogC.infoWithFlag(LOG_TAG, "isExistGiftCard FLAG_CHECK_GIFT_CARD_IN_DIR is true", false);
                return false;
            }
            // Marked checked before scanning, so later filtered calls return false without
            // touching the directory.
            UserCenterPreferences.getInstance(context).putBoolean(FLAG_CHECK_GIFT_CARD_IN_DIR, true);
            return isExistGiftCardInDir(context);
        }
    }

    public static boolean isExistGiftCardInDir(Context context) {
        if (PassFileManager.getInstance(context).isExistByPassType("hwpass.ydsh.walmartlcards.walmartlpass.serverno", PassUtil.getUserPath())) {
            LogC.infoWithFlag(LOG_TAG, "isExistGiftCard isExistGiftCardInDir true", false);
            return true;
        }
        LogC.infoWithFlag(LOG_TAG, "isExistGiftCard isExistGiftCardInDir false", false);
        return false;
    }

    /**
     * Unlike isExistGiftCard, this looks into each stored gift card and returns true only for one
     * whose common field cardType is "0".
     */
    public static boolean isExistGiftCardMain() {
        LogC.infoWithFlag(LOG_TAG, "isExistGiftCardMain start", false);
        List<IPassData> passDataList = new IPassManagerImpl().listPassData("card_supermktShoppingcard");
        if (passDataList != null) {
            int i = 0;
            while (i < passDataList.size()) {
                IPassData iPassData = passDataList.get(i);
                // Pass details are loaded per card by type and id, so the cost grows with the
                // number of stored gift cards.
                PassDataInfo passDataInfo = WhiteCardUtils.queryPassDataInfo(iPassData.getPassType(), iPassData.getPassId());
                if (passDataInfo == null) {
                    LogC.error(LOG_TAG, "isExistGiftCardMain passDataInfo == null");
                } else {
                    PassDataField passDataField = passDataInfo.getFields();
                    if (passDataField == null) {
                        LogC.error(LOG_TAG, "isExistGiftCardMain passDataField == null");
                    } else if ("0".equals(WhiteCardUtils.getCommonFieldValue(passDataField, "cardType"))) {
                        LogC.errorWithFlagRaw(LOG_TAG, "isExistGiftCardMain result true", false);
                        return true;
                    }
                }
                i += TYPE_ONE;
            }
        } else {
            LogC.errorWithFlagRaw(LOG_TAG, "isExistGiftCardMain passDataListSize == null", false);
        }
        LogC.errorWithFlagRaw(LOG_TAG, "isExistGiftCardMain result false", false);
        return false;
    }
}
