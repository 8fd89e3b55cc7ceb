/*
 * Works out which function entries a card detail page shows and hands them to a
 * DetailFunctionViewManager for display. loadFunctionData resets the shared functionStatusMap,
 * reads pass and TA card data from the IDetailView, and then starts two pool tasks. The first
 * fills the map by card type, possibly after a server dictionary query guarded by a three-second
 * TimeoutTimer. The second loads the ReserveInfo that configures each function. Each task sets one
 * bit of a MultiCondition, and once both bits are set the callback receives the map;
 * refreshFunctionView later turns the map's true entries into sorted CardFunctionBeans.
 */
package com.huawei.wallet.usercenter.walletcard.accesscard.manager;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessNfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.timeout.TimeoutTimer;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.request.QueryDicsTask;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.ui.AccessCardResConstant;
import com.huawei.wallet.accesscard.ui.entity.BindCardViewPager;
import com.huawei.wallet.accesscard.usagerecord.util.PassCardUsageRecordUtil;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.HotelCardUtils;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.gridviewpager.HomeGridViewPagerAdapter;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.FunctionBean;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.StandardCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.usercenter.walletcard.accesscard.DetailFunctionViewManager;
import com.huawei.wallet.usercenter.walletcard.accesscard.IDetailView;
import com.huawei.wallet.usercenter.walletcard.callback.IFuncQueryCallBack;
import com.huawei.wallet.usercenter.walletcard.entity.CardFunctionBean;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardArtUtil;
import com.huawei.wallet.usercenter.walletcard.util.CardFunctionComparator;
import com.huawei.wallet.util.ConvenientCardManager;
import com.huawei.wallet.util.ConvenientCardUtils;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.IntelligentSwipeUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

public class CardFuncDataManager {
    public static final String TAG = "CardFuncDataManager";

    /**
     * How long the timer waits for the server dictionary answer before onTimeout builds the
     * functions without it; 3_000 ms is three seconds.
     */
    public static final int TIMEOUT_MS = 3_000;

    // Condition bits of the multi condition: function states built, reserve data loaded.
    public static final int CONDITION_FUNCTIONS_READY = 0b01;

    /**
     * Set by loadReserveData; OR-ed with CONDITION_FUNCTIONS_READY (1) this gives 3, the mask
     * passed to MultiCondition in initCondition.
     */
    public static final int CONDITION_RESERVE_READY = 0b10;

    public DetailFunctionViewManager viewManager;

    /**
     * Maps a function code such as "edit", "swipe" or "help" to whether it is offered. It is
     * created by the first resetFunctionStates and cleared at the start of each load, and
     * refreshFunctionView turns only its true entries into beans.
     */
    public ConcurrentHashMap<String, Boolean> functionStatusMap;

    public IPassDataImpl passData;

    public Context context;

    public IDetailView detailView;

    /**
     * Taken from the TA card's bank issuer id in initCardData and passed to AccessCardArtUtil when
     * deciding the "art" entry.
     */
    public String cardNo;

    /**
     * The TA card's AID, used to test whether this card is a quick card when the "quick_card"
     * entry is built.
     */
    public String cardKey;

    public TACardInfo taCardInfo;

    public String passTypeGroup;

    public String passId;

    public String passType;

    public IFuncQueryCallBack funcQueryCallBack;

    /**
     * Handle of the dictionary query submitted by queryDicsFromServer, kept so onTimeout or the
     * next load can cancel it.
     */
    public Future<?> queryFuture;

    public TimeoutTimer timeoutTimer;

    /**
     * TRUE once the timer has fired for the current query, and reset to FALSE at the start of each
     * load task; the query callbacks read it through checkTimeout so that a late answer is
     * dropped.
     */
    public Boolean timedOut = Boolean.FALSE;

    /**
     * Resolved dictionary value for swipe optimization; when non-empty it enables "write" for
     * non-foreign cards and "swipe_optimization" for card type 13.
     */
    public String swipeOptimizationValue;

    /**
     * Per-function configuration loaded by loadReserveData; while it is null, refreshFunctionView
     * falls back to a default FunctionBean for each code.
     */
    public ReserveInfo reserveInfo;

    /**
     * Recreated by every loadFunctionData call, so each load waits for its own two condition bits.
     */
    public MultiCondition multiCondition;

    /**
     * Only the view manager and the timer are set up here; the card and pass fields stay empty
     * until loadFunctionData calls initCardData.
     */
    public CardFuncDataManager(Context context, IDetailView detailView, BindCardViewPager bindCardView,
        HwDotsPageIndicator cardDotIndicator, HomeGridViewPagerAdapter.HomeItemListener<CardFunctionBean> itemClickListener) {
        this.context = context;
        this.detailView = detailView;
        this.viewManager = new DetailFunctionViewManager(context, bindCardView, cardDotIndicator, itemClickListener,
            "accessCardActivity");
        initTimeoutTimer();
    }

    /**
     * Scans the reserve function list in order and returns the first non-null bean whose key
     * equals key; it returns null for a null ReserveInfo, an empty list or no match.
     */
    public static FunctionBean findFunctionBean(ReserveInfo reserveInfo, String key) {
        if (null != reserveInfo && !ListUtils.isEmpty(reserveInfo.getFunctionList())) {
            Iterator functionIterator = reserveInfo.getFunctionList().iterator();

            FunctionBean bean;
            // The loop keeps going past null beans and beans with other keys, and returns null
            // once the iterator is used up.
            do {
                if (!functionIterator.hasNext()) {
                    return null;
                }

                bean = (FunctionBean)functionIterator.next();
            } while (null == bean || !TextUtils.equals(bean.getKey(), key));

            return bean;
        } else {
            return null;
        }
    }

    /**
     * Only card types 1, 10, 30, 19 and 28 take the caller's isAvailable, and every other type
     * gets true. For example, type 13 with code "default" and isAvailable false yields true, while
     * "help", "delete" and "learn" always end up false whatever the type.
     */
    public final CardFunctionBean createFunction(int cardType, int drawableId, String description, String functionCode,
        boolean isAvailable, FunctionBean functionBean) {
        boolean available = true;
        if (cardType == 1 || cardType == 10 || cardType == 30 || cardType == 19 || cardType == 28) {
            available = isAvailable;
        }

        if ("help".equals(functionCode) || "delete".equals(functionCode) || "learn".equals(functionCode)) {
            available = false;
        }

        return new CardFunctionBean(drawableId, description, functionCode, available, functionBean);
    }

    /**
     * Same type rule as createFunction but builds the bean from an icon string rather than a
     * drawable; only "help" and "delete" are forced to false here, "learn" is not.
     */
    public CardFunctionBean createCardFunction(int cardType, String icon, String description, String functionCode,
        boolean isAvailable, FunctionBean functionBean) {
        boolean available = true;
        if (cardType == 1 || cardType == 10 || cardType == 30 || cardType == 19 || cardType == 28) {
            available = isAvailable;
        }

        if ("help".equals(functionCode) || "delete".equals(functionCode)) {
            available = false;
        }

        // Passes a 0 drawable id and the negation of the computed flag to the bean.
        return new CardFunctionBean(0, icon, description, functionCode, !available, functionBean);
    }

    /**
     * Fills in the type-dependent entries ("art", "write", "swipe", "quick_card", "default") and
     * the entries from addCardTypeFunctions, then reports that the functions are ready. It is
     * reached from the card-type task, the dictionary callbacks and the timeout, so the value in
     * swipeOptimizationValue at that moment decides "write".
     */
    public final void buildCardFunctions() {
        int cardType = this.detailView.getCardBean().getCardType();
        // Card art is offered for any type except 13 when supported, but its entry is false in
        // elder mode.
        if (AccessCardArtUtil.isSupportCardArt(this.context, this.passType, this.cardNo) && cardType != 13) {
            if (ElderModeUtil.isElderMode()) {
                this.functionStatusMap.put("art", Boolean.FALSE);
            } else {
                this.functionStatusMap.put("art", Boolean.TRUE);
            }
        }

        // "write" for types 1 and 13 on a domestic account: with a dictionary value or a foreign
        // card it is true unless the card is foreign and not the blank-card pass type. For
        // example, a foreign card of another pass type gets false, and a domestic card with an
        // empty value also gets false.
        if ((cardType == 1 || cardType == 13) && AccountComonUtil.isDomesticAccount() && null != this.taCardInfo) {
            boolean isForeignCard =
                OverseaWhiteCardUtils.isOverseaWhiteCard(this.taCardInfo.getPassTypeId(), this.taCardInfo.getBankProductId(), this.context);
            if (!TextUtils.isEmpty(this.swipeOptimizationValue) || isForeignCard) {
                this.functionStatusMap.put("write",
                    !isForeignCard || TextUtils.equals("hwpass.ac.blankcard", this.taCardInfo.getPassTypeId()));
            } else {
                this.functionStatusMap.put("write", Boolean.FALSE);
            }
        }

        boolean isSupportQuickCard = ConvenientCardManager.getInstance().isSupportQuickCard();
        LogC.info(TAG, "isSupportQuickCard:" + isSupportQuickCard, false);
        // Car keys take "swipe" and "default" from CarKeyUtil, with "default" also true whenever
        // swipe is supported, and never offer "quick_card". Other cards get "quick_card" if
        // supported, and otherwise "default" unless they are standard cards.
        if (CarKeyUtil.isCarKey(this.passType)) {
            boolean isSwipe = CarKeyUtil.isSupportSwipe(this.passType, this.passId);
            boolean isDefault = CarKeyUtil.isSupportDefault(this.passType, this.passId);
            this.functionStatusMap.put("swipe", isSwipe);
            this.functionStatusMap.put("quick_card", false);
            this.functionStatusMap.put("default", isDefault || isSwipe);
        } else if (isSupportQuickCard) {
            this.functionStatusMap.put("quick_card", true);
        } else if (!StandardCardOperator.isStandardCard(this.passType)) {
            this.functionStatusMap.put("default", true);
        }

        this.addCardTypeFunctions(cardType);
        // Sets the functions-ready bit, or calls the callback directly when no MultiCondition
        // exists.
        this.notifyFunctionsReady();
    }

    public String getSwipeOptimizationValue() {
        return this.swipeOptimizationValue;
    }

    public final void submitReserveDataTask() {
        // Runs loadReserveData on the pool so that the database read overlaps the function
        // building.
        ThreadPoolFactory.execute(10010, TAG, "getReserveData", () -> this.loadReserveData());
    }

    /**
     * A support state of 0 sends the pass to the dictionary lookup keyed by device type and the
     * value from AccessCardUtils.getCplc; any other state builds the functions at once with the
     * current swipeOptimizationValue.
     */
    public final void querySwipeOptimization() {
        String contryCode = PhoneDeviceUtil.getDeviceType();
        // 0 means the swipe optimization function is supported
        if (0 == (new IPassManagerImpl()).getSupportState(this.context, "swipe_optimization")) {
            LogC.info(TAG, "it is support for SwipeOptimization", false);
            LogC.info(TAG, "getSwipeOptimizationValue deviceType" + contryCode, false);
            String cplc = AccessCardUtils.getCplc(this.context);
            // With an empty value the method returns here without querying or building functions.
            if (TextUtils.isEmpty(cplc)) {
                return;
            }

            DefaultQueryDicsRequest dicsRequest = new DefaultQueryDicsRequest();
            dicsRequest.setDicName("PassAcOptimization");
            // The item name joins the two values with a bar; device type "A" and value "B" give
            // "A|B".
            dicsRequest.setItemName(contryCode + "|" + cplc);
            this.queryDicsFromServer(dicsRequest);
        } else {
            this.buildCardFunctions();
        }

    }

    /**
     * Run after querySwipeOptimization for types 1 and 13 on domestic accounts, so the "edit" set
     * to true by the load task is cleared for the hotel M1 pass type.
     */
    public final void disableHotelEdit() {
        if (TextUtils.equals(this.passType, "hwpass.type.loyalty.hotel.m1")) {
            this.functionStatusMap.put("edit", Boolean.FALSE);
        }

    }

    /**
     * Chooses the "edit", "query" and usage-record entries for types 14 and 18 by pass group.
     * Household keys, hotel or amber-bound cards, car keys and everything else are handled in
     * turn, and everything else goes to buildEditFunction.
     */
    public final void buildWhiteCardFunctions() {
        String bindNfcPassType =
            OverseaWhiteCardUtils.getBindPassType(this.context, this.passType, this.passId);
        if (this.passTypeGroup != null && "key_household".equals(this.passTypeGroup)) {
            this.functionStatusMap.put("edit", Boolean.FALSE);
            // After the initial false, "edit" ends up false only for the sekey pass type when the
            // stored preference flag is false (its default); every other household pass type gets
            // true.
            if (!TextUtils.equals(this.passType, "hwpass.household.sekey") ||
                NFCPreferences.getInstance(this.context).getBoolean("A0000003330101020063485750415020isCapVersionOver30", false)) {
                this.functionStatusMap.put("edit", Boolean.TRUE);
            }
        } else if (!HotelCardUtils.isHotelCard(this.context, this.passType, this.passId, this.passTypeGroup) &&
            !TextUtils.equals(bindNfcPassType, "hwpass.organization.amber")) {
            // Car key groups, and passes CarKeyUtil treats as car keys, always get "edit"; all
            // other groups go through buildEditFunction.
            if (!TextUtils.equals(this.passTypeGroup, "key_car") && !TextUtils.equals(this.passTypeGroup,
                "key_stdcar") && !CarKeyUtil.isCarKey(this.passType)) {
                this.buildEditFunction();
            } else {
                this.functionStatusMap.put("edit", Boolean.TRUE);
            }
        } else {
            // Hotel and amber-bound cards show room-number query only when the pass extend value
            // "isShowQueryRoomNumber" is the exact string "true".
            this.functionStatusMap.put("query", Boolean.FALSE);
            String isShowQueryRoomNumber =
                WhiteCardUtils.getExtendValue(this.passType, this.passId, "isShowQueryRoomNumber");
            LogC.info(TAG, "[WhiteCard]initHorizoneListview() " + "isShowQueryRoomNumber = " +
                isShowQueryRoomNumber, false);
            if (TextUtils.equals(isShowQueryRoomNumber, "true")) {
                this.functionStatusMap.put("query", Boolean.TRUE);
            }

            this.addUsageRecordFunction();
        }

    }

    /**
     * Pass data takes precedence. When it is null, passId and passType become empty strings, and
     * the TA card fills them in if either one is empty.
     */
    public final void initCardData() {
        this.passData = this.detailView.getPassData();
        this.taCardInfo = this.detailView.getTaCardInfo();
        if (this.passData != null) {
            this.passTypeGroup = this.passData.getPassTypeGroup();
            this.passId = this.passData.getPassId();
            this.passType = this.passData.getPassType();
        } else {
            this.passId = "";
            this.passType = "";
            LogC.log(TAG, "initCardData iPassData is null");
        }

        if (null != this.taCardInfo) {
            this.cardNo = this.taCardInfo.getBankIssuerId();
            this.cardKey = this.taCardInfo.getAid();
            // Both fields are replaced together, even if only one of them was empty.
            if (TextUtils.isEmpty(this.passId) || TextUtils.isEmpty(this.passType)) {
                this.passId = this.taCardInfo.getBankProductId();
                this.passType = this.taCardInfo.getPassTypeId();
                LogC.log(TAG, "initCardData taCardInfo getPassData");
            }
        }

    }

    /**
     * Builds a fresh MultiCondition whose callback hands the map to funcQueryCallBack.
     */
    public final void initCondition() {
        // Fires the callback once both condition bits are set
        this.multiCondition = new MultiCondition(3, () -> this.onMultiConditionDone());
    }

    /**
     * Nothing happens without a detail view and card bean. Otherwise the callback is stored, the
     * condition and map are reset, card data is read, the card-type task is queued, and then the
     * reserve task is queued, so the two tasks can run in either order.
     */
    public void loadFunctionData(IFuncQueryCallBack callback) {
        this.funcQueryCallBack = callback;
        if (null != this.detailView) {
            CardBean cardItem = this.detailView.getCardBean();
            if (null != cardItem) {
                this.initCondition();
                this.resetFunctionStates();
                // "swipe" starts true for every card; later steps such as the CarKey_HQ branch or
                // the car key rules can overwrite it.
                this.functionStatusMap.put("swipe", true);
                this.initCardData();
                ThreadPoolFactory.execute(10010, "CardFuncDataManager", "getCommonFuncData", new WalletRunnable() {

                    @Override
                    public void run() {
                        // Clears the timeout state and cancels any timer or query left over from
                        // an earlier load before new work starts.
                        CardFuncDataManager.this.timedOut = Boolean.FALSE;
                        CardFuncDataManager.this.cancelTimeoutTimer();
                        CardFuncDataManager.this.cancelQueryTask();
                        int cardType = CardFuncDataManager.this.detailView.getCardBean().getCardType();
                        // Types 1 and 13 go through the swipe optimization path (domestic
                        // accounts) or build directly, types 14 and 18 take the white card rules
                        // first, and any other type only logs here.
                        switch (cardType) {
                            case 1:
                            case 13:
                                CardFuncDataManager.this.functionStatusMap.put("edit", true);
                                if (AccountComonUtil.isDomesticAccount()) {
                                    CardFuncDataManager.this.querySwipeOptimization();
                                    CardFuncDataManager.this.disableHotelEdit();
                                } else {
                                    CardFuncDataManager.this.buildCardFunctions();
                                }

                                // "learn" is read from the pass data on the detail view rather
                                // than the cached passType field.
                                if (CardFuncDataManager.this.detailView.getPassData() != null &&
                                    AccessCardUtil.isSupportLearn(CardFuncDataManager.this.detailView.getPassData().getPassType
                                        ())) {
                                    CardFuncDataManager.this.functionStatusMap.put("learn", true);
                                }
                                break;
                            case 14:
                            case 18:
                                CardFuncDataManager.this.buildWhiteCardFunctions();
                                CardFuncDataManager.this.buildCardFunctions();
                                break;
                            default:
                                LogC.log("CardFuncDataManager", "error type");
                        }

                    }
                });
                if (null == this.multiCondition) {
                    return;
                }

                this.submitReserveDataTask();
            }

        }
    }

    /**
     * Clears rather than replaces the existing map, so a map already given to the callback sees
     * the reset.
     */
    public final void resetFunctionStates() {
        if (null != this.functionStatusMap) {
            this.functionStatusMap.clear();
        } else {
            this.functionStatusMap = new ConcurrentHashMap<>();
        }

    }

    /**
     * Chooses "edit" by pass group. Device, hwhousehold and CarKey_HQ get true, and CarKey_HQ also
     * turns "swipe" off; the two special TA pass types get false plus a usage record; ccccar gets
     * true for "edit", "swipe" and "default"; any other group gets false.
     */
    public final void buildEditFunction() {
        if (TextUtils.equals(this.passTypeGroup, "key_device")) {
            this.functionStatusMap.put("edit", Boolean.TRUE);
        } else if (TextUtils.equals(this.passTypeGroup, "key_hwhousehold")) {
            this.functionStatusMap.put("edit", Boolean.TRUE);
        } else if (TextUtils.equals(this.passTypeGroup, "CarKey_HQ")) {
            this.functionStatusMap.put("edit", Boolean.TRUE);
            this.functionStatusMap.put("swipe", Boolean.FALSE);
        } else if (this.isSpecialCardType(this.taCardInfo)) {
            this.addUsageRecordFunction();
            this.functionStatusMap.put("edit", Boolean.FALSE);
        } else if (TextUtils.equals(this.passTypeGroup, "key_ccccar")) {
            this.functionStatusMap.put("edit", Boolean.TRUE);
            this.functionStatusMap.put("swipe", Boolean.TRUE);
            this.functionStatusMap.put("default", Boolean.TRUE);
        } else {
            this.functionStatusMap.put("edit", Boolean.FALSE);
        }

    }

    /**
     * Stops the timer so that it cannot fire after a callback has arrived, then reports whether it
     * had already fired.
     */
    public final boolean checkTimeout() {
        this.cancelTimeoutTimer();
        LogC.log("CardFuncDataManager", "getSwipeOptimizationValue is timeout = " + this.timedOut);
        return this.timedOut;
    }

    public final boolean isSpecialCardType(TACardInfo taCardInfo) {
        return taCardInfo != null && (TextUtils.equals(taCardInfo.getPassTypeId(), "hwpass.byga.pahjv1") ||
            TextUtils.equals(taCardInfo.getPassTypeId(), "hwpass.card.enfc.lingyun"));
    }

    public final boolean isCurrentCard(String passType, PassTableExpandDBInfo passTableDBInfo) {
        return passTableDBInfo != null && TextUtils.equals(passType, passTableDBInfo.getPassTypeIdentifier());
    }

    /**
     * Marks the timeout, cancels the pending query and builds the functions without the server
     * value; the late callbacks then see timedOut and return.
     */
    public final void onTimeout() {
        this.timedOut = Boolean.TRUE;
        this.cancelQueryTask();
        this.buildCardFunctions();
    }

    /**
     * Looks up the cached expand row first under the source pass type (the car key source or the
     * bound NFC pass type) and then under the pass's own type. It stores the parsed ReserveInfo,
     * or an empty one, and sets the reserve bit; an empty passType or passId sets the bit without
     * loading.
     */
    public final void loadReserveData() {
        if (!TextUtils.isEmpty(this.passType) && !TextUtils.isEmpty(this.passId)) {
            String srcPassType = "";
            if (CarKeyUtil.isCarKey(this.passType)) {
                srcPassType = CarKeyUtil.getSrcPassType(this.passType, this.passId);
                LogC.log(TAG, "srcPassType_1 = " + srcPassType + " #" + this.passType);
            } else {
                srcPassType = OverseaWhiteCardUtils.getBindPassType(this.context, this.passType,
                    this.passId);
                LogC.log(TAG, "srcPassType_2 = " + srcPassType + " #" + this.passType);
            }

            ReserveInfo mReserveInfo = null;
            if (!TextUtils.isEmpty(srcPassType)) {
                PassTableExpandDBInfo passTableDBInfo =
                    WhiteCardUtils.queryExpandInfo(this.context, srcPassType, 86400000L);
                // A row that does not belong to srcPassType ends the method here, before the
                // passType lookup is tried and without setting the reserve bit.
                if (!this.isCurrentCard(srcPassType, passTableDBInfo)) {
                    LogC.log(TAG, "getReserveData srcPassType is not current card");
                    return;
                }
                mReserveInfo = WhiteCardUtils.parseReserveInfo(passTableDBInfo);
            }

            // Reached when there is no source pass type or when its row had no reserve info.
            if (mReserveInfo == null) {
                PassTableExpandDBInfo item2 =
                    WhiteCardUtils.queryExpandInfo(this.context, this.passType, 86400000L);
                if (!this.isCurrentCard(this.passType, item2)) {
                    LogC.log(TAG, "getReserveData passTypeId is not current card");
                    return;
                }
                mReserveInfo = WhiteCardUtils.parseReserveInfo(item2);
            }

            if (mReserveInfo == null) {
                // An empty ReserveInfo is stored so that refreshFunctionView uses default beans
                // for every code.
                mReserveInfo = new ReserveInfo();
            }

            this.reserveInfo = mReserveInfo;
            this.multiCondition.setCondition(CONDITION_RESERVE_READY);
        } else {
            this.multiCondition.setCondition(CONDITION_RESERVE_READY);
        }

    }

    /**
     * Passes the shared map itself, not a copy, so later changes to it are visible to the
     * receiver.
     */
    public final void onMultiConditionDone() {
        LogC.log(TAG, "MultiCondition done");
        if (null != this.funcQueryCallBack) {
            this.funcQueryCallBack.onFuncQueryResult(this.functionStatusMap);
        }

    }

    /**
     * Without a MultiCondition the callback gets the map at once; with one, only the functions bit
     * is set and the callback waits for the reserve bit.
     */
    public final void notifyFunctionsReady() {
        if (this.multiCondition == null) {
            if (null != this.funcQueryCallBack) {
                this.funcQueryCallBack.onFuncQueryResult(this.functionStatusMap);
            }
        } else {
            this.multiCondition.setCondition(CONDITION_FUNCTIONS_READY);
        }
    }

    public final String resolveDicValue(String dicOriginal) {
        return AccessCardUtils.getSwipeOptimizationValue(dicOriginal, this.context);
    }

    /**
     * The cached dictionary value, once resolved, is used as the optimization value at once when
     * non-empty. Otherwise the three-second timer starts and the query is sent to the server, and
     * whichever of the callbacks or the timer runs first builds the functions.
     */
    public final void queryDicsFromServer(DefaultQueryDicsRequest dicsRequest) {
        String dicInCache =
            GetDicUtil.getDicValue(dicsRequest.getDicName(), dicsRequest.getItemName(), true, false, "WalletPass");
        dicInCache = this.resolveDicValue(dicInCache);
        this.swipeOptimizationValue = dicInCache;
        if (!TextUtils.isEmpty(dicInCache)) {
            this.buildCardFunctions();
        } else {
            // The timer is started before the task is submitted so that the wait covers the whole
            // server round trip.
            this.timeoutTimer.start();
            this.queryFuture = ThreadPoolFactory.submit(10030, TAG, "asyncQueryDicsFormServer",
                new QueryDicsTask(dicsRequest, this.context, new QueryDicsResponseCallback<String>() {

                    @Override
                    public void onSuccess(final String dicContent, final int errorCode) {
                        LogC.info(CardFuncDataManager.TAG, "getSwipeOptimizationValue asyncQueryDics onSuccess", false);
                        // A true result means onTimeout has already built the functions, and
                        // building them again here would set the ready bit a second time with a
                        // different value.
                        if (CardFuncDataManager.this.checkTimeout()) {
                            return;
                        }

                        CardFuncDataManager.this.swipeOptimizationValue =
                            CardFuncDataManager.this.resolveDicValue(dicContent);
                        CardFuncDataManager.this.buildCardFunctions();
                    }

                    @Override
                    public void onFail(final int errorCode) {
                        LogC.log(CardFuncDataManager.TAG, "getSwipeOptimizationValue asyncQueryDics onFail");
                        if (CardFuncDataManager.this.checkTimeout()) {
                            return;
                        }

                        // A failed query still builds the functions, with the empty value from the
                        // cache.
                        CardFuncDataManager.this.buildCardFunctions();
                    }
                }, "WalletPass"));
        }

    }

    public final void initTimeoutTimer() {
        // The callback runs onTimeout when the timer expires unless cancelTimeoutTimer is called
        // first.
        this.timeoutTimer = new TimeoutTimer(TIMEOUT_MS, () -> this.onTimeout());
    }

    public final void cancelQueryTask() {
        if (null != this.queryFuture && !this.queryFuture.isDone()) {
            // cancel(true) also interrupts the task if it is already running; finished tasks are
            // left alone.
            this.queryFuture.cancel(true);
        }

    }

    public final void cancelTimeoutTimer() {
        if (null != this.timeoutTimer) {
            this.timeoutTimer.cancel();
        }

    }

    public final void reportEntrance(String passId, String entrance) {
        AccessNfcHianalyticsUtil.reportSceneCode("swiping_optimization_entrance", passId, entrance, "");
    }

    /**
     * Usage records are offered only for non-domestic accounts on devices that support them.
     */
    public final void addUsageRecordFunction() {
        if (!AccountComonUtil.isDomesticAccount() && PassCardUsageRecordUtil.isSupportUsageRecord(this.context)) {
            this.functionStatusMap.put("usage_record", Boolean.TRUE);
        }

    }

    /**
     * Domestic accounts always get "help" and "delete", and types 1 and 13 get "swipe_improve"
     * when learning is unsupported and improvement is supported. A type 13 card that is not the
     * blank-card pass type and has a dictionary value gets "swipe_optimization" and reports
     * entrance "9025"; every other case reports "9026".
     */
    public final void addCardTypeFunctions(int cardType) {
        if (AccountComonUtil.isDomesticAccount()) {
            if (cardType == 1 || cardType == 13) {
                this.functionStatusMap.put("swipe_improve",
                    !AccessCardUtil.isSupportLearn(this.passType) && IntelligentSwitchCardUtil.isSupportSwipeImprove(this.context));
            }

            this.functionStatusMap.put("help", Boolean.TRUE);
            this.functionStatusMap.put("delete", Boolean.TRUE);
            if (cardType == 13 && !"hwpass.ac.blankcard".equals(this.passType) && !TextUtils.isEmpty(this.swipeOptimizationValue)) {
                this.functionStatusMap.put("swipe_optimization", Boolean.TRUE);
                this.reportEntrance(this.passId, "9025");
                return;
            }
        }

        this.reportEntrance(this.passId, "9026");
    }

    /**
     * Maps each code to its string and drawable and builds the bean through createFunction; codes
     * it does not handle go to createExtraFunction.
     */
    public final CardFunctionBean createCommonFunction(String functionCode, CardBean cardBean, FunctionBean functionBean) {
        boolean isAvailable = false;
        String description;
        int resId;
        if ("swipe".equals(functionCode)) {
            description = this.context.getResources().getString(R.string.cs_detail_swipe);
            resId = R.drawable.icon_swipe;
        } else if ("default".equals(functionCode)) {
            description = this.context.getResources().getString(R.string.nfc_set_default);
            resId = R.drawable.icon_set_default_card;
            LogC.log("CardFuncDataManager",
                "set default" + IntelligentSwipeUtil.isIntelligentSwipeOn() + ">>" + cardBean.isDefault());
            // With intelligent swipe on, "default" keeps isAvailable false; otherwise the flag
            // follows whether the card is the default.
            if (!IntelligentSwipeUtil.isIntelligentSwipeOn()) {
                isAvailable = cardBean.isDefault();
            }
        } else if ("query".equals(functionCode)) {
            description = this.context.getResources().getString(R.string.ac_query_room_number);
            resId = R.drawable.icon_query_room_number;
        } else if ("usage_record".equals(functionCode)) {
            description = this.context.getResources().getString(R.string.ac_usage_record);
            resId = R.drawable.icon_usage_record;
        } else if ("help".equals(functionCode)) {
            description = this.context.getResources().getString(R.string.cs_detail_help);
            resId = R.drawable.icon_help;
        } else if ("learn".equals(functionCode)) {
            description = this.context.getResources().getString(R.string.bike_write_card);
            resId = R.drawable.icon_learn;
        } else {
            if (!"swipe_improve".equals(functionCode)) {
                return this.createExtraFunction(functionCode, cardBean, functionBean);
            }

            // The title string is looked up by resource name at run time rather than through the R
            // class.
            description = this.context.getResources().getString(ResourceUtil.getStringId(this
                .context, "bind_card_waitpage4_external_title"));
            resId = R.drawable.location_setting;
        }

        return this.createFunction(cardBean.getFuncType(), resId, description, functionCode, isAvailable,
            functionBean);
    }

    /**
     * Handles "delete", "quick_card", "art", "swipe_optimization" and "write", and returns null
     * for any other code, which refreshFunctionView drops.
     */
    public final CardFunctionBean createExtraFunction(String functionCode, CardBean cardBean, FunctionBean functionBean) {
        boolean isAvailable = false;
        int resId;
        String description;
        if ("delete".equals(functionCode)) {
            description = this.context.getResources().getString(R.string.hw_keyboard_delete);
            resId = R.drawable.icon_delete;
        } else if ("quick_card".equals(functionCode)) {
            description = this.context.getResources().getString(R.string.ac_detail_quickcard_desc_global);
            resId = R.drawable.quickcard_set;
            // The "quick_card" flag comes from whether the card's AID is already set as a quick
            // card.
            isAvailable = ConvenientCardUtils.isQuickCard(this.cardKey);
        } else if ("art".equals(functionCode)) {
            description = this.context.getResources().getString(ResourceUtil.getStringId(this.context, "transportation_change_cover_title_global"));
            resId = R.drawable.icon_card_art;
        } else {
            if ("swipe_optimization".equals(functionCode)) {
                description = this.context.getResources().getString(R.string.ac_swipe_optimization_title);
                resId = R.drawable.icon_swipe_optimization;
                return this.createFunction(cardBean.getFuncType(), resId, description, functionCode, isAvailable,
                    functionBean);
            } else {
                if ("write".equals(functionCode)) {
                    description = this.context.getResources().getString(R.string.property_write_card);
                    // "write" is the one entry built from a URL icon, via createCardFunction with
                    // isAvailable false.
                    return this.createCardFunction(cardBean.getFuncType(), AccessCardResConstant.getAccessWriteCardNewUrl(), description,
                        functionCode, false, functionBean);
                }

                return null;
            }
        }

        return this.createFunction(cardBean.getFuncType(), resId, description, functionCode, isAvailable,
            functionBean);
    }

    /**
     * Uses the personal-setting text on domestic accounts and the edit text otherwise, always with
     * the edit icon.
     */
    public final CardFunctionBean createEditFunction(CardBean cardBean, String functionCode, FunctionBean functionBean) {
        String description = AccountComonUtil.isDomesticAccount() ? this.context.getResources().getString(R.string.personal_setting) :
            this.context.getResources().getString(R.string.access_edit);
        int resId = R.drawable.icon_edit;
        return this.createFunction(cardBean.getFuncType(), resId, description, functionCode, false, functionBean);
    }

    /**
     * Turns every true map entry into a bean, skips entries whose reserve config has isShow 0 and
     * "edit" for the ccccar group, sorts the beans with CardFunctionComparator and hands them to
     * the view manager. An empty or null map leaves the view unchanged.
     */
    public void refreshFunctionView() {
        if (null == this.viewManager) {
            return;
        }

        CardBean cardBean = this.detailView.getCardBean();
        if (null != this.functionStatusMap && !this.functionStatusMap.isEmpty()) {
            Iterator iter = this.functionStatusMap.entrySet().iterator();
            List<CardFunctionBean> cardFunctions = new ArrayList();
            while (iter.hasNext()) {
                Map.Entry<String, Boolean> entry = (Map.Entry<String, Boolean>)iter.next();
                if (!entry.getValue()) {
                    continue;
                }
                String code = entry.getKey();
                CardFunctionBean functionBean;
                // Codes with no reserve entry get a FunctionBean built from the code alone, so
                // they are not hidden by the isShow check.
                FunctionBean functionItem = findFunctionBean(this.reserveInfo, code);
                if (null == functionItem) {
                    functionItem = new FunctionBean(code);
                }

                // 0 means the function is configured as hidden
                if (functionItem.getIsShow() == 0) {
                    continue;
                }

                if ("edit".equals(code)) {
                    if ("key_ccccar".equals(this.passTypeGroup)) {
                        continue;
                    }
                    functionBean = this.createEditFunction(cardBean, code, functionItem);
                } else {
                    functionBean = this.createCommonFunction(code, cardBean, functionItem);
                }

                if (null != functionBean) {
                    cardFunctions.add(functionBean);
                }
            }
            // The map's iteration order is not fixed, so sorting is what gives the entries a
            // stable display order.
            Collections.sort(cardFunctions, new CardFunctionComparator());
            this.viewManager.setFunctions(cardFunctions);
        } else {
            LogC.log("CardFuncDataManager", "mWhiteCardRelativeEnterancesMap == null");
        }

    }
}
