/*
 * Collects a count for each card category and writes it into the static
 * CardNumCountManager.cardNumCount holder. startLoad runs loadAllCards on a pool thread, and each
 * load method creates its category manager on first use and reuses it on later calls. Results come
 * back through callbacks. Access, traffic and other-card results pass through sendToHandler, which
 * drops them when the user is not logged in, and then through handleData, which serialises them on
 * a static lock. The other callbacks write their counts directly. unregisterQueryListener stops or
 * releases whichever managers exist and drops the stored callback references.
 */
package com.huawei.wallet.usercenter.main.cardpackage.presenter.card;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.android.dynamicfeature.plugin.language.LanguageFeatureCompat;
import com.huawei.protocol.ApiManager;
import com.huawei.protocol.FinancialApi;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.business.financialcommon.api.manager.BankCardDataCallback;
import com.huawei.wallet.business.financialcommon.api.manager.FinancialCardManagerApi;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.dcep.base.util.DcepBaseUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.pass.common.util.PassUtils;
import com.huawei.wallet.pass.membership.common.presenter.IMembershipDataCallBack;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.other.OtherCardDataManager;
import com.huawei.wallet.pass.other.callback.OtherPassCallBack;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.usercenter.cards.dcep.data.DcepCardDataAdapter;
import com.huawei.wallet.usercenter.cards.idcard.EidCardDataCallBack;
import com.huawei.wallet.usercenter.cards.idcard.EidCardViewManager;
import com.huawei.wallet.usercenter.cards.medicarecard.MedicareCardViewManager;
import com.huawei.wallet.usercenter.cards.membership.MembershipNumCountManager;
import com.huawei.wallet.usercenter.cards.onecard.OneCardPassDataCallBack;
import com.huawei.wallet.usercenter.cards.onecard.OneCardPassViewManager;
import com.huawei.wallet.usercenter.epidemic.EpidemicPreventionCardViewManager;
import com.huawei.wallet.usercenter.epidemic.callback.EpidemicPreventionCardDataCallBack;
import com.huawei.wallet.usercenter.main.cardnum.manager.CardNumCountManager;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.accesscard.AccessCardCallBack;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.accesscard.AccessPackageManager;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.ridecode.TrafficRideCodeManager;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.ridecode.TrafficRideCodeQueryCallBack;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.trafficcard.activity.TrafficNumCountManager;
import com.huawei.wallet.usercenter.main.cardpackage.utils.SupportConditionManage;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.FinancialServiceModuleUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Each card category has one manager field that stays null until its load method first runs. That
 * is why unregisterQueryListener and the handlers null-check the managers.
 */
public class CardNumPresenter {
    /**
     * These are the message codes read by handleData. The callers pass the literals 3, 4 and 5
     * rather than these constants.
     */
    public static final int TYPE_ACCESS_CARD = 3;
    public static final int TYPE_OTHER_CARD = 5;
    public static final int TYPE_TRAFFIC_CARD = 4;
    /**
     * This field is static but is written by every constructor, so the most recently constructed
     * presenter decides its value. MIMembershipDataCallBack reads it through isExtendServiceOpen()
     * because it holds no presenter reference.
     */
    public static boolean isExtendServiceOpen;
    public AccessPackageManager accessPackageManager;
    public FinancialCardManagerApi bankCardManager;
    /**
     * The context is taken once, when the presenter is created. The bank, membership, eid and
     * support checks all use it.
     */
    public Context context = BaseCommonContext.getContext();
    public EidCardDataCallBack eidCallBack;
    public EidCardViewManager eidCardManager;
    public final boolean isSupportHwPay;
    public List<CardViewBeanEx> cardList = new ArrayList();
    public EpidemicPreventionCardViewManager epidemicPreventionManager;
    public boolean isElderMode;
    public IMembershipDataCallBack membershipCallBack;
    public MembershipNumCountManager membershipManager;
    public MedicareCardViewManager medicareCardManager;
    public OneCardPassDataCallBack oneCardCallBack;
    public OneCardPassViewManager oneCardManager;
    public OtherCardDataManager otherCardManager;
    public TrafficRideCodeQueryCallBack rideCodeCallBack;
    public TrafficRideCodeManager trafficRideCodeManager;
    public TrafficNumCountManager trafficManager;
    public static final String TAG = "cardCount_" + CardNumPresenter.class.getSimpleName();
    /**
     * A zero-length array used only as a monitor. Because it is static, handleData calls from
     * every presenter instance are serialised against each other, not just calls on one presenter.
     */
    public static final byte[] lock = new byte[0];

    public static String getTag() {
        return TAG;
    }

    public static boolean isExtendServiceOpen() {
        return isExtendServiceOpen;
    }

    public CardNumPresenter() {
        // The extend-service, elder-mode and pay-support flags are read only here. A settings
        // change is not seen until a new presenter is constructed.
        isExtendServiceOpen = ExtendServiceUtil.getInstance(BaseCommonContext.getContext()).isExtendServiceOpen();
        this.isElderMode = ElderModeUtil.isElderMode();
        this.isSupportHwPay = CommonUtil.isSupportHwPay();
    }

    public List<CardViewBeanEx> getCardList() {
        return this.cardList;
    }

    /**
     * Moves all loading off the calling thread. loadAllCards does its dcep work inline and creates
     * managers synchronously, so this keeps that work away from the caller.
     */
    public void startLoad() {
        LogC.log(TAG, "start", false);
        ThreadPoolFactory.execute(10010, TAG, "start", () -> loadAllCards());
    }

    /**
     * Stops, unregisters or releases only the managers that were created. The manager fields
     * themselves are not reset to null, so a later load call reuses the same instances. Nulling
     * the callback fields drops only this presenter's references to them.
     */
    public void unregisterQueryListener() {
        LogC.log(TAG, "unregisterQueryListener", false);
        if (this.bankCardManager != null) {
            this.bankCardManager.stopLoading();
        }
        if (this.membershipManager != null) {
            this.membershipManager.unregister();
        }
        if (this.accessPackageManager != null) {
            this.accessPackageManager.release();
        }
        if (this.trafficManager != null) {
            this.trafficManager.unregisterCardListener();
        }
        if (this.otherCardManager != null) {
            this.otherCardManager.unregisterDataCallback();
        }
        if (this.oneCardManager != null) {
            this.oneCardManager.release();
        }
        if (this.eidCardManager != null) {
            this.eidCardManager.unregister();
            this.eidCardManager.release();
        }
        if (this.epidemicPreventionManager != null) {
            this.epidemicPreventionManager.release();
        }
        if (this.medicareCardManager != null) {
            this.medicareCardManager.cancelQuery();
        }
        if (this.membershipCallBack != null) {
            this.membershipCallBack = null;
        }
        if (this.rideCodeCallBack != null) {
            this.rideCodeCallBack = null;
        }
        if (this.oneCardCallBack != null) {
            this.oneCardCallBack = null;
        }
        if (this.eidCallBack != null) {
            this.eidCallBack = null;
        }
    }

    /**
     * If the dynamic-feature bundle is not ready, the language feature is installed first so that
     * the later loads run with it available. Dcep is last and is the only category counted inline
     * here; the others report through callbacks.
     */
    public final void loadAllCards() {
        if (!BundleDFManager.isBundleReady(this.context.getApplicationContext())) {
            LanguageFeatureCompat.install(BaseCommonContext.getInstance().getApplication());
        }
        loadBankCardData();
        loadTrafficCardData();
        loadAllCardData();
        loadDcepCardData();
    }

    /**
     * The callback wraps the presenter in a weak reference. Its result is routed as code 3 through
     * sendToHandler, so it passes the login check and the lock.
     */
    public void loadAccessCardData() {
        LogC.log(TAG, "loadAccessCardData start", false);
        if (this.accessPackageManager == null) {
            this.accessPackageManager = new AccessPackageManager(null, new PackageAccessCardCallBack(this));
        }
        this.accessPackageManager.loadData(false);
    }

    /**
     * Starts the non-bank, non-traffic, non-dcep categories in a fixed order. Each method decides
     * for itself whether it loads, writes a zero count, or does nothing.
     */
    public void loadAllCardData() {
        loadAccessCardData();
        loadMembershipData();
        loadOtherCardData();
        loadOneCardPassData();
        loadEidCardData();
        loadEpCardPassData();
        loadMedicareCardData();
    }

    public void loadTrafficCardData() {
        initTrafficManager();
    }

    public void loadBankCardData() {
        LogC.log(TAG, "loadBankCardData", false);
        // Tourist-China accounts use the TYPE_CUP card manager; every other account uses
        // TYPE_OVERSEA.
        FinancialCardManagerApi.TypeEnum typeEnum = AccountComonUtil.isTouristChina(this.context) ? FinancialCardManagerApi.TypeEnum.TYPE_CUP : FinancialCardManagerApi.TypeEnum.TYPE_OVERSEA;
        if (this.bankCardManager == null) {
            LogC.info(TAG, "mBankCardPackageManager init");
            BankCardDataCallback callback = list -> handleBankCardData(list);
            this.bankCardManager = FinancialServiceModuleUtil.getFinancialService().createCardManager(typeEnum, this.context, callback);
            // In simple mode the manager is created disabled but is still refreshed below.
            this.bankCardManager.setEnabled(com.huawei.wallet.utils.UIUtil.isSimpleMode(this.context) ? false : true);
        } else if (!TextUtils.equals(typeEnum.name(), this.bankCardManager.getType().name())) {
            LogC.log(TAG, "loadBankCardData reload", false);
            this.bankCardManager.stopLoading();
            this.bankCardManager = null;
            loadBankCardData();
            return;
        }
        // refresh runs every time. Loading starts only when the FinancialApi is registered;
        // otherwise the bank count is left untouched.
        this.bankCardManager.refresh();
        FinancialApi financialApi = ApiManager.getApi(FinancialApi.class);
        if (financialApi != null) {
            this.bankCardManager.startLoading();
        } else {
            LogC.e(TAG, "loadBankCardData, FinancialApi is null");
        }
    }

    /**
     * This is the bank manager's callback. If the manager was dropped (for example during a type
     * reload), the result is ignored and no count is written. If bank cards are unsupported, the
     * count is 0. Otherwise the count is the list size: three cards give 3, and a null or empty
     * list gives 0. This path never calls updateTotalCard.
     */
    public final void handleBankCardData(List list) {
        LogC.log(TAG, "loadBankCardData success start", false);
        if (this.bankCardManager == null) {
            LogC.log(TAG, "mBankCardPackageManager is null", false);
        } else if (!SupportConditionManage.getInstance().isSupportBankCard(this.context)) {
            LogC.log(TAG, "handlerBankCardData not support.", false);
            CardNumCountManager.cardNumCount.setBankCardCount(0);
        } else {
            if (ListUtils.isEmpty(list)) {
                LogC.log(TAG, "handlerBankCardData list is empty", false);
                CardNumCountManager.cardNumCount.setBankCardCount(0);
            } else {
                LogC.log(TAG, "handlerBankCardData list size = " + list.size(), false);
                CardNumCountManager.cardNumCount.setBankCardCount(list.size());
            }
            LogC.log(TAG, "loadBankCardData success end", false);
        }
    }

    /**
     * In elder mode the count is forced to 0. For accounts that are not tourist-China nothing is
     * queried and the previous membership count is left as it was.
     */
    public void loadMembershipData() {
        if (this.isElderMode) {
            CardNumCountManager.cardNumCount.setMemberShipCardCount(0);
            LogC.info(TAG, "isEldermode, no need loadMemberShipData");
            return;
        }
        LogC.log(TAG, "loadMemberShipData start", false);
        if (AccountComonUtil.isTouristChina(this.context)) {
            startMembershipQuery();
        }
    }

    public final void startMembershipQuery() {
        if (this.membershipManager == null) {
            this.membershipManager = new MembershipNumCountManager(this.context);
        }
        // A fresh callback replaces the previous one on every load, so unregisterQueryListener
        // always finds the latest one in the field.
        this.membershipCallBack = new MIMembershipDataCallBack();
        this.membershipManager.setDataCallBack(this.membershipCallBack);
        this.membershipManager.loadData();
    }

    /**
     * Not called from loadAllCards. The callback is created only together with the manager, so
     * later calls reuse the first callback object, even after unregisterQueryListener has nulled
     * the field.
     */
    public void loadRideCodeCardData() {
        LogC.log(TAG, "loadRideCodeCardData", false);
        if (this.trafficRideCodeManager == null) {
            this.rideCodeCallBack = new MTrafficRideCodeQueryCallBack();
            this.trafficRideCodeManager = new TrafficRideCodeManager(null, this.rideCodeCallBack);
        }
        this.trafficRideCodeManager.loadRideCodeData();
    }

    /**
     * In elder mode the count is forced to 0 and no manager is created. Otherwise a new callback
     * is attached before start so that the result is delivered to it.
     */
    public void loadOneCardPassData() {
        if (this.isElderMode) {
            CardNumCountManager.cardNumCount.setOneCardCount(0);
            LogC.info(TAG, "loadOneCardPassData elderMode not support");
            return;
        }
        LogC.log(TAG, "loadOneCardPassData, isSupportHwPay: " + this.isSupportHwPay, false);
        if (this.oneCardManager == null) {
            this.oneCardManager = new OneCardPassViewManager(null, null, 0, null);
        }
        this.oneCardCallBack = new MOneCardPassDataCallBack();
        this.oneCardManager.setOneCardPassDataCallBack(this.oneCardCallBack);
        this.oneCardManager.start();
    }

    /**
     * Accounts that are not tourist-China get no write at all, so the epidemic count keeps its
     * previous value. If the card is unsupported, the count is 0. Otherwise a new
     * EpCardDataCallBack is set before loadCardData on each call.
     */
    public void loadEpCardPassData() {
        if (!AccountComonUtil.isTouristChina(this.context)) {
            LogC.log(TAG, "loadEpCardPassData !isTouristChina", false);
        } else if (!SupportConditionManage.getInstance().isSupportEpidemicCard(this.context)) {
            LogC.log(TAG, "loadEpCardPassData not support", false);
            CardNumCountManager.cardNumCount.setEpCardCount(0);
        } else {
            LogC.log(TAG, "loadOEPassData begin", false);
            if (this.epidemicPreventionManager == null) {
                this.epidemicPreventionManager = new EpidemicPreventionCardViewManager(null, null, 0, null);
            }
            this.epidemicPreventionManager.setCallback(new EpCardDataCallBack());
            this.epidemicPreventionManager.loadCardData();
        }
    }

    /**
     * The checks run in order: other-entity support, then login, then elder mode. The first one
     * that fails writes 0. When all pass, the manager is registered before the query, and a new
     * callback object is passed in for each call.
     */
    public final void loadEidCardData() {
        if (!SupportConditionManage.getInstance().isSupportOtherEntity(this.context)) {
            LogC.log(TAG, "loadOEPassData otherentity not support", false);
            CardNumCountManager.cardNumCount.setOEPassCount(0);
        } else if (!AccountManager.getInstance().isLogin(this.context)) {
            CardNumCountManager.cardNumCount.setOEPassCount(0);
            LogC.info(TAG, "loadOEPassData:  not login");
        } else if (this.isElderMode) {
            CardNumCountManager.cardNumCount.setOEPassCount(0);
            LogC.info(TAG, "loadOEPassData:  elderMode no need");
        } else {
            LogC.log(TAG, "loadOEPassData begin", false);
            if (this.eidCardManager == null) {
                this.eidCardManager = new EidCardViewManager(null, null, 0, null, false);
            }
            this.eidCardManager.register();
            this.eidCallBack = new MEidCardDataCallBack();
            this.eidCardManager.getEidCardData(this.eidCallBack);
        }
    }

    /**
     * Both the other-card and vaccination counts come from this one load. Elder mode therefore
     * zeroes both of them.
     */
    public final void loadOtherCardData() {
        if (this.isElderMode) {
            LogC.info(TAG, "loadOtherCardData eldermode no need");
            CardNumCountManager.cardNumCount.setOtherCardCount(0);
            CardNumCountManager.cardNumCount.setVaccineCount(0);
            return;
        }
        LogC.log(TAG, "loadOtherCardData", false);
        if (this.otherCardManager == null) {
            this.otherCardManager = new OtherCardDataManager(new MOtherPassCallBack(this));
        }
        this.otherCardManager.loadData();
    }

    /**
     * Runs synchronously on the loading thread. The account's dcep cards are converted through the
     * adapter, and the count is the size of the converted list, so four converted cards give 4.
     * When the entrance is closed, the count is 0. The total is updated in both cases.
     */
    public void loadDcepCardData() {
        LogC.log(TAG, "loadDecp", false);
        if (DcepBaseUtil.isDcepEntranceOpened()) {
            LogC.log(TAG, "loadDecp isSwitchDcep true", false);
            List dcepCards = DcepCardDataAdapter.getInstance(this.context).convertCards(DcepBaseUtil.getAccountAllDcepCard());
            if (ListUtils.isEmpty(dcepCards)) {
                LogC.log(TAG, "handlerDecpData list is empty", false);
                CardNumCountManager.cardNumCount.setDecpCount(0);
            } else {
                CardNumCountManager.cardNumCount.setDecpCount(dcepCards.size());
                LogC.log(TAG, "loadDecp list size = " + dcepCards.size(), false);
            }
        } else {
            CardNumCountManager.cardNumCount.setDecpCount(0);
            LogC.log(TAG, "loadDecp isSwitchDcep false", false);
        }
        CardNumCountManager.updateTotalCard();
    }

    /**
     * The lambda calls the static updateMedicareCount, so the manager's callback does not capture
     * this presenter.
     */
    public final void loadMedicareCardData() {
        if (this.medicareCardManager == null) {
            this.medicareCardManager = new MedicareCardViewManager(list -> updateMedicareCount(list));
        }
        this.medicareCardManager.loadCardData();
    }

    /**
     * The count is the list size, and a null or empty list gives 0. It then refreshes the total;
     * nothing here checks login or takes the lock.
     */
    public static void updateMedicareCount(List list) {
        if (ListUtils.isEmpty(list)) {
            CardNumCountManager.cardNumCount.setMedicareCardCount(0);
        } else {
            CardNumCountManager.cardNumCount.setMedicareCardCount(list.size());
        }
        CardNumCountManager.updateTotalCard();
    }

    /**
     * The listener is registered and a load is started on every call, not only on creation. The
     * manager reports back through queryTrafficDataCallBack.
     */
    public final void initTrafficManager() {
        if (this.trafficManager == null) {
            this.trafficManager = new TrafficNumCountManager(this.context.getApplicationContext(), () -> queryTrafficDataCallBack());
        }
        this.trafficManager.registerCardListener();
        this.trafficManager.loadData();
    }

    /**
     * This is the traffic manager's completion hook. It may be called on the main thread or on a
     * worker thread.
     */
    public final void queryTrafficDataCallBack() {
        LogC.log(TAG, "CardNumCountManager-loadTrafficCardInNormal success", false);
        // Counting must not run on the main thread
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            LogC.info(TAG, "queryTrafficDataCallBack: in Main Loop");
            // handleTrafficCallBack then runs sendToHandler(4, ...) from the pool thread.
            ThreadPoolFactory.execute(10010, TAG, "queryTrafficDataCallBack", () -> handleTrafficCallBack());
            return;
        }
        // Already off the main thread, so the traffic count is handled inline.
        sendToHandler(4, 0, null);
    }

    /**
     * Results that arrive while checkLogin fails are dropped: no count is written and the previous
     * value stays.
     */
    public final void sendToHandler(int i, int i2, List<CardViewBean> list) {
        if (!AccountManager.getInstance().checkLogin(this.context)) {
            LogC.info(TAG, "sendToHandlerData:  not login");
        } else {
            handleData(i, i2, list);
        }
    }

    /**
     * Holding the static lock means access, traffic and other-card counts are never written
     * concurrently, even when their callbacks arrive on different threads.
     */
    public final void handleData(int i, int i2, List<CardViewBean> list) {
        synchronized (lock) {
            // 3: access cards, 4: traffic cards, 5: other cards
            switch (i) {
                case 3:
                    handleAccessKeyData();
                    break;
                case 4:
                    handleTrafficCardData();
                    break;
                case 5:
                    handleOtherCardsData(list);
                    break;
                default:
                    LogC.log(TAG, "handlerData default", false);
                    break;
            }
        }
    }

    /**
     * Code 3 is dispatched only by PackageAccessCardCallBack, which is created together with
     * accessPackageManager, so the field is set by the time this runs.
     */
    public final void handleAccessKeyData() {
        LogC.log(TAG, "handlerAccessKeyData", false);
        ArrayList arrayList = new ArrayList();
        if (this.accessPackageManager.getCardViewBeanList() != null) {
            arrayList.addAll(this.accessPackageManager.getCardViewBeanList());
        }
        if (this.accessPackageManager.getNotActivateCards() != null) {
            arrayList.addAll(this.accessPackageManager.getNotActivateCards());
        }
        // The count is getTotalCardCount plus getOtherCardCount. For example, 2 and 1 give an
        // access count of 3.
        CardNumCountManager.cardNumCount.setAccessCardCount(this.accessPackageManager.getTotalCardCount() + this.accessPackageManager.getOtherCardCount());
        CardNumCountManager.updateTotalCard();
    }

    /**
     * Held weakly so that the access manager keeping this callback does not keep the presenter
     * alive. If the presenter has been collected, the result is ignored.
     */
    public static class PackageAccessCardCallBack implements AccessCardCallBack {
        public WeakReference<CardNumPresenter> presenterRef;

        public PackageAccessCardCallBack(CardNumPresenter cardNumPresenter) {
            this.presenterRef = new WeakReference<>(cardNumPresenter);
        }

        @Override
        public void callBack() {
            LogC.log(CardNumPresenter.getTag(), "loadAccessCardData success", false);
            if (this.presenterRef.get() != null) {
                CardNumPresenter.dispatchToHandler(this.presenterRef.get(), 3, 0, null);
            }
        }
    }

    /**
     * Reached through code 4 after the login check.
     */
    public final void handleTrafficCardData() {
        LogC.log(TAG, "handlerTrafficCardData", false);
        if (this.trafficManager == null) {
            LogC.e(TAG, "handlerTrafficCardData mTrafficCardPackageManager is null, return");
            return;
        }
        // Default-card clearing changes only a flag on a bean, never the list size, so it does not
        // affect the count below.
        List<CardViewBean> clearDefaultCard = clearDefaultCard(this.trafficManager.getLocalCardList());
        int i = this.trafficManager.getTotalCardCount();
        ArrayList arrayList = new ArrayList(clearDefaultCard);
        arrayList.addAll(this.trafficManager.getServiceCardList());
        // Service cards only decide which branch runs; their number is not added. For example, 2
        // local cards, 1 service card and a total count of 3 give 2 + 3 = 5. With both lists empty
        // the count is the total count floored at 0, so -1 becomes 0.
        if (ListUtils.isEmpty(arrayList)) {
            LogC.log(TAG, "handlerTrafficCardData list is empty", false);
            CardNumCountManager.cardNumCount.setTrafficCount(Math.max(i, 0));
        } else {
            LogC.log(TAG, "handlerTrafficCardData list size = " + clearDefaultCard.size(), false);
            CardNumCountManager.cardNumCount.setTrafficCount(clearDefaultCard.size() + i);
        }
        CardNumCountManager.updateTotalCard();
    }

    /**
     * A null list, which MOtherPassCallBack sends on failure, or an empty list zeroes both the
     * other-card and vaccination counts.
     */
    public final void handleOtherCardsData(List<CardViewBean> list) {
        LogC.log(TAG, "handlerOtherCardsData start", false);
        if (!ListUtils.isEmpty(list)) {
            ArrayList arrayList = new ArrayList();
            ArrayList arrayList2 = new ArrayList();
            splitOtherCards(list, arrayList, arrayList2);
            // The arguments are swapped relative to splitOtherCards. The non-vaccination list goes
            // first and sets the other-card count; the vaccination list goes second and sets the
            // vaccine count. For example, 4 cards with 1 vaccination record give other 3 and
            // vaccine 1.
            addOtherCardCount(arrayList2, arrayList);
        } else {
            CardNumCountManager.cardNumCount.setOtherCardCount(0);
            CardNumCountManager.cardNumCount.setVaccineCount(0);
            LogC.log(TAG, "handlerOtherCardsData list is empty", false);
        }
        CardNumCountManager.updateTotalCard();
    }

    /**
     * The first list sets the other-card count and the second sets the vaccine count; an empty
     * list writes 0 for its count.
     */
    public final void addOtherCardCount(List<CardViewBean> list, List<CardViewBean> list2) {
        if (list.size() != 0) {
            LogC.log(TAG, "addOtherCardThreeCards list size = " + list.size(), false);
            CardNumCountManager.cardNumCount.setOtherCardCount(list.size());
        } else {
            CardNumCountManager.cardNumCount.setOtherCardCount(0);
        }
        if (list2.size() != 0) {
            LogC.info(TAG, "addOtherCardThreeCards list size = " + list2.size());
            CardNumCountManager.cardNumCount.setVaccineCount(list2.size());
            return;
        }
        CardNumCountManager.cardNumCount.setVaccineCount(0);
    }

    // Vaccination records go to list2, all other cards to list3
    public final void splitOtherCards(List<CardViewBean> list, List<CardViewBean> list2, List<CardViewBean> list3) {
        for (CardViewBean cardViewBean : list) {
            // A card counts as a vaccination record only when the cardClipType field of its pass
            // data equals "vaccinationRecord" exactly; every other card goes to list3.
            if (TextUtils.equals(WhiteCardUtils.getFieldValue(PassUtils.getPassDataInfoFromBean(cardViewBean), "cardClipType"), "vaccinationRecord")) {
                list2.add(cardViewBean);
            } else {
                list3.add(cardViewBean);
            }
        }
    }

    /**
     * When intelligent switching is on, only the first bean flagged default has the flag cleared,
     * in place. The same list instance is returned, with its size unchanged.
     */
    public final List<CardViewBean> clearDefaultCard(List<CardViewBean> list) {
        if (IntelligentSwitchCardUtil.isIntelligentSwitchOpen(BaseCommonContext.getContext()) && !ListUtils.isEmpty(list)) {
            for (CardViewBean cardViewBean : list) {
                if (cardViewBean.isDefault()) {
                    cardViewBean.setDefault(false);
                    return list;
                }
            }
        }
        return list;
    }

    /**
     * Target of the pool task posted from queryTrafficDataCallBack, so the traffic handling runs
     * off the main thread.
     */
    public final void handleTrafficCallBack() {
        sendToHandler(4, 0, null);
    }

    /**
     * Static and holds no presenter, so it writes the ride-code count directly, without the login
     * check or the lock. A null or empty list gives 0.
     */
    public static class MTrafficRideCodeQueryCallBack implements TrafficRideCodeQueryCallBack {
        @Override
        public void onQueryResult(List<CardViewBean> list) {
            LogC.log(CardNumPresenter.getTag(), "loadRideCodeCardData success", false);
            if (ListUtils.isEmpty(list)) {
                CardNumCountManager.cardNumCount.setRideCodeCount(0);
            } else {
                CardNumCountManager.cardNumCount.setRideCodeCount(list.size());
            }
            CardNumCountManager.updateTotalCard();
        }
    }

    /**
     * Writes the one-card count directly, without going through sendToHandler. A null or empty
     * list gives 0, and the total is refreshed either way.
     */
    public static class MOneCardPassDataCallBack implements OneCardPassDataCallBack {
        @Override
        public void onOneCardDataReady(List<CardViewBean> list) {
            LogC.log(CardNumPresenter.getTag(), "loadOneCardPassData success", false);
            if (!ListUtils.isEmpty(list)) {
                LogC.log(CardNumPresenter.getTag(), "handlerOneCardData list size = " + list.size(), false);
                CardNumCountManager.cardNumCount.setOneCardCount(list.size());
            } else {
                LogC.log(CardNumPresenter.getTag(), "handlerOneCardData list size = 0", false);
                CardNumCountManager.cardNumCount.setOneCardCount(0);
            }
            CardNumCountManager.updateTotalCard();
        }
    }

    /**
     * Writes the epidemic count directly. Both a successful load and an error end with
     * updateTotalCard, so the total is refreshed either way.
     */
    public static class EpCardDataCallBack implements EpidemicPreventionCardDataCallBack {
        @Override
        public void onCardsLoaded(List<CardViewBean> list) {
            LogC.log(CardNumPresenter.getTag(), "loadEpCardPassData list size = " + list.size(), false);
            if (ListUtils.isEmpty(list)) {
                LogC.log(CardNumPresenter.getTag(), "handlerEpCardData list is empty", false);
                CardNumCountManager.cardNumCount.setEpCardCount(0);
            } else {
                LogC.log(CardNumPresenter.getTag(), "handlerEpCardData list size = " + list.size(), false);
                CardNumCountManager.cardNumCount.setEpCardCount(list.size());
            }
            CardNumCountManager.updateTotalCard();
        }

        @Override
        public void onError(int i) {
            LogC.log(CardNumPresenter.getTag(), "loadEpCardPassData failed = " + i, false);
            CardNumCountManager.cardNumCount.setEpCardCount(0);
            CardNumCountManager.updateTotalCard();
        }
    }

    /**
     * Held weakly, like the access callback. If the presenter is gone, both success and failure
     * are ignored without writing anything.
     */
    public static class MOtherPassCallBack implements OtherPassCallBack {
        public WeakReference<CardNumPresenter> presenterRef;

        public MOtherPassCallBack(CardNumPresenter cardNumPresenter) {
            this.presenterRef = new WeakReference<>(cardNumPresenter);
        }

        @Override
        public void onLoadFailed(int i) {
            CardNumPresenter cardNumPresenter = this.presenterRef.get();
            if (cardNumPresenter == null) {
                LogC.info(CardNumPresenter.getTag(), "failed,cardPresenter is null");
                return;
            }
            LogC.log(CardNumPresenter.getTag(), "loadOtherCardData fail", false);
            // Failure is sent as a null list, which handleOtherCardsData treats as empty, so both
            // the other-card and vaccination counts become 0.
            CardNumPresenter.dispatchToHandler(cardNumPresenter, 5, 0, null);
        }

        @Override
        public void onLoadSuccess(List<CardViewBean> list) {
            CardNumPresenter cardNumPresenter = this.presenterRef.get();
            if (cardNumPresenter == null) {
                LogC.info(CardNumPresenter.getTag(), "success,cardPresenter is null");
                return;
            }
            LogC.log(CardNumPresenter.getTag(), "loadOtherCardData success", false);
            // Cards are sorted the membership way before they are split and counted.
            MembershipPassUtils.sortCardViews(list);
            CardNumPresenter.dispatchToHandler(cardNumPresenter, 5, 0, list);
        }
    }

    /**
     * A static bridge that the nested callbacks use to reach sendToHandler on the presenter they
     * hold.
     */
    public static void dispatchToHandler(CardNumPresenter cardNumPresenter, int i, int i2, List list) {
        cardNumPresenter.sendToHandler(i, i2, list);
    }

    /**
     * Counts only the non-null beans whose pass type is the other-entity license type. A null list
     * is logged and writes nothing, so the previous count and total stay as they were.
     */
    public static class MEidCardDataCallBack implements EidCardDataCallBack {
        @Override
        public void onCardDataLoaded(List<CardViewBean> list) {
            LogC.info(CardNumPresenter.getTag(), "MEidCardDataCallBack,getEidCardData");
            if (list == null) {
                LogC.e(CardNumPresenter.getTag(), "handlerOtherEntityData cardViewBeanList is null");
            } else {
                ArrayList arrayList = new ArrayList();
                for (CardViewBean cardViewBean : list) {
                    if (cardViewBean != null && "hwpass.license.otherentity".equals(cardViewBean.getCardPassType())) {
                        arrayList.add(cardViewBean);
                    }
                }
                if (ListUtils.isEmpty(arrayList)) {
                    LogC.info(CardNumPresenter.getTag(), "MEidCardDataCallBack,getEidCardData,size = 0");
                    CardNumCountManager.cardNumCount.setOEPassCount(0);
                    CardNumCountManager.updateTotalCard();
                    return;
                }
                LogC.info(CardNumPresenter.getTag(), "MEidCardDataCallBack,getEidCardData,size = " + arrayList.size());
                CardNumCountManager.cardNumCount.setOEPassCount(arrayList.size());
                CardNumCountManager.updateTotalCard();
            }
        }
    }

    /**
     * Both success and failure go through handleMembershipData. A failure passes null, which gives
     * a count of 0 when the extend service is open.
     */
    public static class MIMembershipDataCallBack implements IMembershipDataCallBack {
        @Override
        public void onDataLoaded(List<CardViewBean> list) {
            LogC.info(CardNumPresenter.getTag(), "loadMemberShipData success listSize=" + (list == null ? 0 : list.size()));
            handleMembershipData(list);
        }

        @Override
        public void onLoadFailed(int i) {
            LogC.log(CardNumPresenter.getTag(), "loadMemberShipData fail error is " + i, false);
            handleMembershipData(null);
        }

        /**
         * When the extend service is closed, the count is set to 0 and the method returns before
         * updateTotalCard. Otherwise the count is the list size (five cards give 5, null or empty
         * gives 0) and the total is refreshed.
         */
        public final void handleMembershipData(List<CardViewBean> list) {
            if (!CardNumPresenter.isExtendServiceOpen()) {
                CardNumCountManager.cardNumCount.setMemberShipCardCount(0);
                LogC.log(CardNumPresenter.getTag(), "handlerMembershipData extendServiceOpen is false", false);
                return;
            }
            if (ListUtils.isEmpty(list)) {
                LogC.log(CardNumPresenter.getTag(), "handlerMembershipData list is empty", false);
                CardNumCountManager.cardNumCount.setMemberShipCardCount(0);
            } else {
                LogC.log(CardNumPresenter.getTag(), "handlerMembershipData list size = " + list.size(), false);
                CardNumCountManager.cardNumCount.setMemberShipCardCount(list.size());
            }
            CardNumCountManager.updateTotalCard();
        }
    }
}
