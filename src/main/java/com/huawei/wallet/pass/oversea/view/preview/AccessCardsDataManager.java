/*
 * Collects the cards for an access-card screen from two sources and merges them: card records from
 * AccessCardRepository, and pass data loaded by key on a thread pool. Each loader converts its
 * result into a CardViewBean list and reports it as task 1 or task 2. Reports go to a
 * MultiCondition on the asynchronous path (loadAllCards, which then passes the merged list to
 * AccessCardsCallBack) or to a CountDownLatch on the blocking path (fetchCardsSync). buildCardList
 * merges the lists, filters the card records and lets the router arrange them. loadAllCards first
 * deletes linked passes that do not belong to the signed-in account.
 */
package com.huawei.wallet.pass.oversea.view.preview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.card.OnDataReadyListener;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.DeleteWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.route.PassCommonRouter;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AccessCardsDataManager {
    /**
     * completeTask calls use these values directly: signalNoData reports 1, either after card
     * records arrive or when the feature is off, and the pass loader reports 2.
     */
    public static final int CONDITION_NO_DATA = 1;
    public static final int CONDITION_WHITE_LOADED = 2;
    public static final String TAG = "AccessCardsDataManager";
    public AccessCardsCallBack callback;
    /**
     * allCards is rebuilt on each buildCardList call, while cardList and whiteCardList start empty
     * and are replaced wholesale by each loader's converted result, so whatever was stored last is
     * what gets merged.
     */
    public List<CardViewBean> allCards = new CopyOnWriteArrayList();
    public List<CardViewBean> cardList = new CopyOnWriteArrayList();
    public Context context;
    /**
     * Only fetchCardsSync sets latch, and only initMultiCondition sets multiCondition; while
     * either is null, completion signals for it are skipped.
     */
    public CountDownLatch latch;
    public MultiCondition multiCondition;
    public IPassManager passManager;
    public List<CardViewBean> whiteCardList = new CopyOnWriteArrayList();

    /**
     * A one-shot listener that unregisters itself on its first callback; only refreshData stores
     * cards and signals task 1, while refreshCard just unregisters, so waiters get no signal from
     * that path.
     */
    class CardListListener implements OnDataReadyListener {
        CardListListener() {
        }

        @Override
        public void refreshData(List<IWalletCardBaseInfo> list) {
            LogC.info(AccessCardsDataManager.TAG, "refreshData begin", false);
            AccessCardRepository.getInstance(AccessCardsDataManager.this.context).unregisterCardListListener(this);
            AccessCardsDataManager.this.cardList = PassCommonRouter.getInstance(AccessCardsDataManager.this.context).toCardViewBeans(AccessCardsDataManager.this.context, list);
            AccessCardsDataManager.this.signalNoData();
        }

        @Override
        public void refreshCard(IWalletCardBaseInfo iWalletCardBaseInfo) {
            LogC.info(AccessCardsDataManager.TAG, "refreshCard begin", false);
            AccessCardRepository.getInstance(AccessCardsDataManager.this.context).unregisterCardListListener(this);
        }
    }

    class WhitePassLoader implements Runnable {
        WhitePassLoader() {
        }

        @Override
        public void run() {
            // Requests pass data for the twelve keys from getAccessCardKeys; the callback converts
            // the result, then counts down the latch and completes task 2, mirroring what
            // signalNoData does for task 1.
            AccessCardsDataManager.this.passManager.loadPassDataByIds(AccessCardsDataManager.this.getAccessCardKeys(), new IPassDataCallback() {
                @Override
                public void onPassDataLoaded(List<IPassData> list) {
                    AccessCardsDataManager.this.passManager.loadPassList(this);
                    LogC.info(AccessCardsDataManager.TAG, "notifyResult white begin size : " + list.size(), false);
                    AccessCardsDataManager.this.whiteCardList = PassCommonRouter.getInstance(AccessCardsDataManager.this.context).toPassCardViewBeans(AccessCardsDataManager.this.context, AccessCardsDataManager.this.passManager, list);
                    String str = AccessCardsDataManager.TAG;
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("notifyResult white  result size : ");
                    stringBuilder.append(AccessCardsDataManager.this.whiteCardList == null ? "0" : Integer.valueOf(AccessCardsDataManager.this.whiteCardList.size()));
                    LogC.info(str, stringBuilder.toString(), false);
                    if (AccessCardsDataManager.this.latch != null) {
                        AccessCardsDataManager.this.latch.countDown();
                    }
                    if (AccessCardsDataManager.this.multiCondition != null) {
                        AccessCardsDataManager.this.multiCondition.completeTask(2);
                    }
                }
            });
        }
    }

    class MultiConditionCallback implements MultiCondition.Callback {
        MultiConditionCallback() {
        }

        @Override
        public void onComplete() {
            LogC.info(AccessCardsDataManager.TAG, "multiCondition done", false);
            // Runs once the MultiCondition reports completion; the merged list goes to the
            // callback given to the Activity constructor.
            List buildCardList = AccessCardsDataManager.this.buildCardList();
            AccessCardsDataManager.this.callback.onCardsLoaded(buildCardList);
        }
    }

    public AccessCardsDataManager(Activity activity, AccessCardsCallBack accessCardsCallBack) {
        this.callback = accessCardsCallBack;
        this.context = activity;
        this.passManager = new IPassManagerImpl();
    }

    /**
     * Leaves callback unset; fetchCardsSync returns its list directly and does not use callback.
     */
    public AccessCardsDataManager(Context context) {
        this.context = context;
        this.passManager = new IPassManagerImpl();
    }

    /**
     * Does nothing unless there is an account name, a passManager and a context. If
     * findExpandPasses returns entries and the card stored under the same aid is missing or
     * belongs to another user id, each entry is removed twice: once through deleteLinkedPass and
     * once from passManager's stored data, both times passing the entry's value and key as strings
     * in that order.
     */
    public final void syncWhiteCardsForAccount() {
        String accountName = NFCAccountManager.getAccountName2();
        if (!TextUtils.isEmpty(accountName) && this.passManager != null && this.context != null) {
            HashMap findExpandPasses = WhiteCardUtils.findExpandPasses("hwpass.carkey.hongqi", "hwpass.carkey.hongqi.main.id", "CarKey_HQ");
            if (findExpandPasses.size() <= 0) {
                LogC.info(TAG, "taCardInfo and passdata is null", false);
                return;
            }
            BaseCardInfo cardByAid = WalletTaManager.getOrInitInstance(this.context).getCardByAid("hwpass.carkey.hongqi");
            if (cardByAid == null || !accountName.equals(cardByAid.getUserId())) {
                Iterator it = findExpandPasses.entrySet().iterator();
                DeleteWhiteCardOperator deleteWhiteCardOperator = new DeleteWhiteCardOperator(this.context, null);
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    String entryKey = entry.getKey().toString();
                    String entryValue = entry.getValue().toString();
                    deleteWhiteCardOperator.deleteLinkedPass(entryValue, entryKey, true, accountName);
                    this.passManager.removePassDataLegacy(accountName, entryValue, entryKey);
                }
            }
        }
    }

    /**
     * Builds a new list of twelve pass keys on every call, so a caller can change it without
     * affecting others; the pass loader uses it as the ids for loadPassDataByIds.
     */
    public final List<String> getAccessCardKeys() {
        List<String> arrayList = new ArrayList();
        arrayList.add("key_household");
        arrayList.add("key_device");
        arrayList.add("key_organization");
        arrayList.add("key_accesscard");
        arrayList.add("key_car");
        arrayList.add("CarKey_HQ");
        arrayList.add("key_ccccar");
        arrayList.add("key_parkcard");
        arrayList.add("Campus_Synjones");
        arrayList.add("Campus_Newcapec");
        arrayList.add("key_stdcar");
        arrayList.add("RechargeCard_Car");
        return arrayList;
    }

    /**
     * The order matters: passes from another account are deleted before loading so they are not
     * picked up, and the MultiCondition exists before either loader starts, so neither completion
     * finds it null.
     */
    public void loadAllCards() {
        syncWhiteCardsForAccount();
        initMultiCondition();
        loadCardInfo();
        loadWhitePasses();
    }

    public final void loadCardInfo() {
        // The listener is registered before queryCardInfo runs, so it is in place when results
        // arrive; with the feature off, task 1 is reported at once so the merge does not wait on
        // it.
        if (ProductConfigUtil.isFeatureSupported()) {
            AccessCardRepository.getInstance(this.context).registerCardListListener(new CardListListener());
            AccessCardRepository.getInstance(this.context).queryCardInfo();
            return;
        }
        signalNoData();
    }

    public final void loadWhitePasses() {
        // Runs WhitePassLoader on the thread pool, so this call returns before any pass data has
        // arrived.
        ThreadPoolFactory.executeByType(10010, TAG, "loadWhitePass", new WhitePassLoader());
    }

    public final void initMultiCondition() {
        LogC.info(TAG, "multiCondition begin", false);
        // Each call creates a fresh condition with a new callback, so completions counted by an
        // earlier one do not carry over.
        this.multiCondition = new MultiCondition(3, new MultiConditionCallback(), false);
    }

    public final void signalNoData() {
        // Signals whichever waiting style is active, or both; despite its name, CardListListener
        // also calls it after storing real card records.
        if (this.latch != null) {
            this.latch.countDown();
        }
        if (this.multiCondition != null) {
            this.multiCondition.completeTask(1);
        }
    }

    public final List<CardViewBean> buildCardList() {
        // Pass entries from whiteCardList come first, then the card records that survive
        // removeNonAccessCards, which filters cardList in place. Example: 2 passes and 3 records,
        // 1 of which has an image url, give 4 beans before the router arranges them.
        this.allCards.clear();
        this.allCards.addAll(this.whiteCardList);
        removeNonAccessCards();
        this.allCards.addAll(this.cardList);
        List cardViewBeans = PassCommonRouter.getInstance(this.context).arrangeCardViewBeans(this.context, this.allCards);
        LogC.info(TAG, "multiCondition cardViewBeans size " + cardViewBeans.size(), false);
        return cardViewBeans;
    }

    // Drops access cards whose pass has an image url configured.
    public final void removeNonAccessCards() {
        TACardInfo taCardInfo;
        if (this.cardList != null && this.cardList.size() != 0) {
            CardViewBean cardViewBean;
            for (int i = 0; i < this.cardList.size(); i++) {
                cardViewBean = this.cardList.get(i);
                if (cardViewBean == null) {
                    LogC.info(TAG, "item == null", false);
                } else {
                    // The TA record is found by pass type and pass id for pass data and by aid for
                    // card records; for any other data there is none, so the item is kept.
                    Object orgData = cardViewBean.getOrgData();
                    if (orgData instanceof IPassData) {
                        IPassData passData = (IPassData) orgData;
                        taCardInfo = WalletTAProxy.getTaInfo(this.context, passData.getPassType(), passData.getPassId());
                    } else if (orgData instanceof UniCardInfo) {
                        taCardInfo = WalletTaManager.getOrInitInstance(this.context).queryCardByWalletId(((UniCardInfo) cardViewBean.getOrgData()).getAid());
                    } else {
                        taCardInfo = null;
                    }
                    if (taCardInfo == null) {
                        LogC.info(TAG, "taInfo == null", false);
                    } else if (!PassCommonRouter.getInstance(this.context).isAccessCard(taCardInfo)) {
                        LogC.info(TAG, "is not accessCard", false);
                    } else {
                        String passId = taCardInfo.getPassId();
                        String passType = taCardInfo.getPassType();
                        String picUrl = WhiteCardUtils.getPassParam(passType, passId, "EMUI10PicUrl");
                        // EMUI10PicUrl is checked first, and picUrl[0] is used only when the first
                        // is empty.
                        if (StringUtil.isEmpty(picUrl, true)) {
                            picUrl = WhiteCardUtils.getPassParam(passType, passId, "picUrl[0]");
                        }
                        if (!StringUtil.isEmpty(picUrl, true)) {
                            LogC.info(TAG, "exist pass image url", false);
                            this.cardList.remove(cardViewBean);
                            // Removing an item shifts later ones down a slot, so i steps back to
                            // check the same index again. Example: in [A, B, C], A is removed at i
                            // = 0, i becomes -1, the loop raises it to 0, and B is checked next.
                            i--;
                        }
                    }
                }
            }
        }
    }

    public List<CardViewBean> fetchCardsSync() {
        // Expects two countdowns: one from signalNoData for task 1 and one from the pass loader.
        this.latch = new CountDownLatch(2);
        loadCardInfo();
        loadWhitePasses();
        try {
            // Waits at most 5000 ms and logs false on timeout, yet still merges whatever lists are
            // present, which may be empty or left from an earlier load; an interrupt returns null
            // instead.
            LogC.info(TAG, "syncFetchData " + this.latch.await(5000, TimeUnit.MILLISECONDS), false);
        } catch (InterruptedException e) {
            return null;
        }
        return buildCardList();
    }
}
