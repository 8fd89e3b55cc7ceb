/*
 * Holds the recharge card beans for the current account and keeps them in two caches keyed by that
 * account: a static in-memory map and an encrypted local store. loadData creates a
 * RechargeCardDataManager with this object as its callback, starts it, and then fills
 * cardViewBeans from the caches. When the data manager delivers cards through
 * onAccessAndWhiteCardData, the list is rebuilt, the AccessCardCallBack is notified, and both
 * caches are rewritten under LOCK. openRechargeCardList is a separate entry that opens the
 * recharge card list screen, and unregisterDataCallback detaches from the data manager.
 */
package com.huawei.wallet.usercenter.cards.rechargecard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.wallet.accesscard.business.rechargecard.RechargeCardDataManager;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageReportUtils;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.accesscard.AccessCardCallBack;
import com.huawei.wallet.usercenter.viewcache.PreLoadLocalDataManager;
import com.huawei.wallet.usercenter.walletcard.callback.AccessAndWhiteCardDataCallBack;
import com.huawei.wallet.usercenter.walletcard.db.walletcache.WalletCacheGsonHelper;
import com.huawei.wallet.usercenter.walletcard.rechargecard.OpenRechargeCardListActivity;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardBeanUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletmain.R;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RechargeCardViewManager implements AccessAndWhiteCardDataCallBack {
    /**
     * The keys actually built in loadCacheData and onAccessAndWhiteCardData are this text followed
     * by an underscore and SHA.b of the user id, so each account reads and writes its own entry.
     */
    public static final String CACHE_KEY = "key_recharge_card_cache_data";

    public static final String TAG = "RechargeCardViewManager";

    /**
     * Static, so every instance shares it; it guards the replacement of cardViewBeans and the
     * cache writes, and the read in getCardViewBeans.
     */
    public static final byte[] LOCK = new byte[0];

    public RechargeCardDataManager dataManager;

    public Context context;

    public AccessCardCallBack callBack;

    public AccessCardBeanUtil beanUtil;

    /**
     * Replaced as a whole rather than edited in place, so a list already handed out by
     * getCardViewBeans keeps its contents.
     */
    public List<CardViewBeanEx> cardViewBeans = new CopyOnWriteArrayList<>();

    /**
     * Static, so it outlives any single manager; each value is the same list object that was
     * assigned to cardViewBeans when it was stored.
     */
    public static HashMap<String, List<CardViewBeanEx>> cardListCache = new HashMap<>();

    public RechargeCardViewManager(Context context, AccessCardCallBack callBack) {
        this.callBack = callBack;
        this.context = context;
        this.beanUtil = new AccessCardBeanUtil(context);
    }

    /**
     * Tries the in-memory map first, then the decrypted stored JSON, and notifies the callback in
     * every case, even when both sources are empty.
     */
    public final void loadCacheData() {
        LogC.debugWithFlag("RechargeCardViewManager", "rechargeCard mRecharegeCardViewManager preLoad loadData", false);
        // For a user id U the key is "key_recharge_card_cache_data_" followed by SHA.b(U),
        // matching the key written in onAccessAndWhiteCardData.
        String str = "key_recharge_card_cache_data_" + SHA.b(AccountManager.getInstance().getUserId2());
        cardViewBeans = cardListCache.get(str);
        // Fall back to the locally persisted cache when the in-memory cache has nothing
        if (ListUtils.isEmpty(cardViewBeans)) {
            // The stored value holds raw CardBean JSON, so it goes through the same
            // convertCardBeans(..., false) step as freshly delivered cards.
            cardViewBeans = beanUtil.convertCardBeans(
                WalletCacheGsonHelper.jsonToCardBeanList(PreLoadLocalDataManager.getInstance().getDecryptedDataValue(str)), false);
        }
        if (callBack != null) {
            callBack.callBack();
        }
    }

    /**
     * Converts the delivered entry cards and notifies the callback first, then persists them;
     * removeCardList plays no part in the result.
     */
    @Override
    public void onAccessAndWhiteCardData(List<CardBean> entryCardList, List<CardBean> removeCardList) {
        LogC.debugWithFlag("RechargeCardViewManager", "rechargeCard mRecharegeCardViewManager preLoad loadData", false);
        synchronized (LOCK) {
            // A new copy-on-write list is created, so readers holding the previous list are not
            // affected by this update.
            cardViewBeans = new CopyOnWriteArrayList<>(beanUtil.convertCardBeans(entryCardList, false));
            if (callBack != null) {
                callBack.callBack();
            }
            // The raw CardBean list is persisted, not the converted beans, because loadCacheData
            // converts again after parsing the JSON.
            CopyOnWriteArrayList<CardBean> datas = new CopyOnWriteArrayList<>(entryCardList);
            String str = "key_recharge_card_cache_data_" + SHA.b(AccountManager.getInstance().getUserId2());
            // The memory cache and the field now point at the same list, so a later loadCacheData
            // for this account returns it without decrypting.
            cardListCache.put(str, cardViewBeans);
            PreLoadLocalDataManager.getInstance().setEncryptedItemValue(str, WalletCacheGsonHelper.objectToJson(datas));
        }
    }

    /**
     * Returns the current list reference under LOCK, not a copy.
     */
    public List<CardViewBeanEx> getCardViewBeans() {
        List<CardViewBeanEx> list;
        synchronized (LOCK) {
            list = cardViewBeans;
        }
        return list;
    }

    /**
     * Users without feature support get the owner-only dialog and return early, so the click is
     * reported only for the two paths that open the list.
     */
    public void openRechargeCardList(Activity context) {
        if (!ProductConfigUtil.isFeatureSupported()) {
            new CommonDialogManager().showOnlyOwnerDialog(context, null);
            return;
        } else if (AccountComonUtil.isTouristChina(context)) {
            // This branch builds the intent from the stored context rather than the Activity
            // argument and marks it with the car recharge group extras and the auto-entrance flag.
            Intent intent = new Intent(this.context, OpenRechargeCardListActivity.class);
            intent.putExtra("passGroupTitle", this.context.getString(R.string.adding_your_phone_charge_your_car));
            intent.putExtra("passGroup", "RechargeCard_Car");
            intent.putExtra("auto_entrance_flag", true);
            SafeStartActivityUtil.startContextActivity(this.context, intent);
        } else {
            SafeStartActivityUtil.startActivityPlain(context, new Intent(context, OpenRechargeCardListActivity.class));
        }
        CardPackageReportUtils.reportMoreClick(context, "CardFragment", "Keys");
    }

    /**
     * A new data manager is created on each call and started before the caches are read, so cached
     * cards are shown while fresh data is pending; any later delivery replaces them.
     */
    public void loadData() {
        LogC.debugWithFlag("RechargeCardViewManager", "rechargeCard mRecharegeCardViewManager loadData", false);
        this.dataManager = new RechargeCardDataManager(this.context, this);
        this.dataManager.startLoadData();
        loadCacheData();
    }

    /**
     * Does nothing when loadData has not yet created a data manager.
     */
    public void unregisterDataCallback() {
        if (dataManager != null) {
            dataManager.unregisterPassDataCallback();
        }
    }
}
