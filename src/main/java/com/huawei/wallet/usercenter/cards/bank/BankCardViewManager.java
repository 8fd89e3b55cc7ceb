/*
 * Drives the bank-card group on the card holder screen: the constructor sets up the view and shows
 * card beans cached by an earlier run, then loadData asks BankCardDataManager for cards, and its
 * onCardListRefreshed callback stores the list, writes the built beans back to the encrypted
 * preload cache and reruns handleCardData on the UI thread. handleCardData sorts the list,
 * rebuilds the beans and updates counters, then updateCardGroup and onHuaweiCardInfoReady push the
 * beans into the view together with the backup red-point count. notifyResult receives the backup
 * card count. The first backup query is sent from onCardListRefreshed and later ones from
 * resumeView. Visibility is saved both to preferences and to the preload cache, and the next
 * construction reads that cache to decide whether to preload.
 */
package com.huawei.wallet.usercenter.cards.bank;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.oto.server.ServerConstant;
import com.huawei.wallet.bankcard.backup.BankBackupManager;
import com.huawei.wallet.bankcard.backup.callback.BackupBackInterface;
import com.huawei.wallet.bankcard.cardlist.data.BankCardDataAdapter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardGroupView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.adapter.BankCardAdapter;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.transactionhistory.util.RecordUtils;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.usercenter.cards.bank.click.BankCardDetailClickListener;
import com.huawei.wallet.usercenter.cards.bank.click.BankCardHelpClickListener;
import com.huawei.wallet.usercenter.main.cardnum.manager.CardNumCountManager;
import com.huawei.wallet.usercenter.main.life.ConfigurationUtils;
import com.huawei.wallet.usercenter.viewcache.PreLoadLocalDataManager;
import com.huawei.wallet.usercenter.walletcard.card.clicklistener.BankCardAddListener;
import com.huawei.wallet.usercenter.walletcard.card.clicklistener.CardListListener;
import com.huawei.wallet.usercenter.walletcard.cardholderview.CardHolderViewCallBack;
import com.huawei.wallet.usercenter.walletcard.cardholderview.bankcard.BankCardDataManager;
import com.huawei.wallet.usercenter.walletcard.db.walletcache.WalletCacheGsonHelper;
import com.huawei.wallet.util.FinancialServiceModuleUtil;
import com.huawei.wallet.util.HuaweiCardUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BankCardViewManager implements CardHolderViewCallBack, BackupBackInterface {
    /**
     * NFCPreferences key under which handleCardData stores the size of the raw card list, zero
     * included.
     */
    public static final String BANK_CARD_NUM_KEY = "bank_card_num_in_ta";

    /**
     * Preference key mirroring bankCardShown: setCardVisibility writes it and isBankCardShow reads
     * it, defaulting to false.
     */
    public static final String BANK_CARD_SHOW_KEY = "is_bank_card_show";

    /**
     * Built once when the class loads from the server base URL; the constructor and
     * onScreenChanged pass it to setTitle.
     */
    public static final String EMPTY_BANK_ICON_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_empty_bank.png";

    public static final String LOG_TAG = "BankCardViewManager";

    public Activity activity;

    public CardGroupView cardGroupView;

    /**
     * Raw list from the data manager; it stays null until the first onCardListRefreshed, so the
     * preload pass skips the count, sort and message steps.
     */
    public List<IWalletCardBaseInfo> cardInfoList;

    /**
     * Beans currently shown, decoded from the preload cache in preLoadView and otherwise rebuilt
     * from cardInfoList.
     */
    public List<CardViewBean> cardViewBeans;

    public BankCardDataManager dataManager;

    /**
     * Assigned after preLoadView in the constructor, so the preload pass of handleCardData sees
     * null and sends no message.
     */
    public Handler handler;

    /**
     * True only when the last setCardVisibility call passed 0 (View.VISIBLE).
     */
    public boolean bankCardShown = false;

    /**
     * Stays false until the first notifyResult; it chooses whether onCardListRefreshed or
     * resumeView sends the backup query.
     */
    public boolean backupQueried;

    /**
     * cardGroupView and dataManager must exist before preLoadView runs, because the preload path
     * renders through both.
     */
    public BankCardViewManager(Activity activity, View cardHolderView, int gridId, Handler handler) {
        this.activity = activity;
        this.cardGroupView = (CardGroupView) cardHolderView.findViewById(gridId);
        if (WidgetBuilder.isHonor()) {
            this.cardGroupView.setEmptyTopRightTitleColor(activity.getResources().getColor(R.color.wallet_revision_theme_color));
        }
        this.cardGroupView.applyConfiguration(ConfigurationUtils.getConfiguration());
        CardGroupView.setCloudResHead(ServerConstant.getBaseUrl());
        this.cardGroupView.setTitle(EMPTY_BANK_ICON_URL);
        // Passing this as the callback routes the manager's card results back into
        // onCardListRefreshed.
        this.dataManager = new BankCardDataManager(this, activity);
        preLoadView();
        this.handler = handler;
    }

    /**
     * The constructor attaches no click listeners, so this must be called separately before taps
     * do anything.
     */
    public void initListeners() {
        this.cardGroupView.setCardAddListener(new BankCardAddListener(this.activity));
        this.cardGroupView.setCardMoreListener(new CardListListener(this.activity, 17));
        this.cardGroupView.setItemClickListener(new BankCardDetailClickListener(this.activity));
        this.cardGroupView.setCardHelpListener(new BankCardHelpClickListener(this.activity));
    }

    public void loadData() {
        LogC.infoWithFlag(LOG_TAG, "loadData ", false);
        this.dataManager.loadCardInfo();
    }

    public void unloadData() {
        this.dataManager.registerCardListener();
    }

    public void refreshData() {
        this.dataManager.unregisterCardListener();
    }

    /**
     * Reapplies the new configuration and title, then rebuilds the beans so the view is laid out
     * again with current data.
     */
    public void onScreenChanged(Configuration config) {
        LogC.infoWithFlag(LOG_TAG, "onScreenChanged", false);
        this.cardGroupView.applyConfiguration(config);
        this.cardGroupView.setTitle(EMPTY_BANK_ICON_URL);
        handleCardData();
    }

    /**
     * Before the first backup result arrives, onCardListRefreshed sends the query, which prevents
     * a duplicate request here.
     */
    public void resumeView() {
        LogC.infoWithFlag(LOG_TAG, "resumeView", false);
        if (this.backupQueried) {
            LogC.infoWithFlag(LOG_TAG, "notFirst queryBackupCards", false);
            BankBackupManager.getInstance(this.activity).queryBackupCards(this);
        }
    }

    @Override
    public void onCardRefreshed(IWalletCardBaseInfo cardBaseInfo) {
    }

    /**
     * Tears down the group view's current content; handleCardData then rebuilds the beans and
     * resets the data list.
     */
    public void onLanguageChanged() {
        LogC.infoWithFlag(LOG_TAG, "languageChange", false);
        this.cardGroupView.onDestroyView();
        handleCardData();
    }

    /**
     * The bean build, backup query and cache write run on the calling thread; only handleCardData
     * is posted to the UI thread.
     */
    @Override
    public void onCardListRefreshed(List<IWalletCardBaseInfo> list) {
        LogC.infoWithFlag(LOG_TAG, "getCardDataEnd begin", false);
        this.cardInfoList = list;
        this.cardViewBeans = FinancialServiceModuleUtil.getBankCardCupService().buildCardViewBeans(this.activity, list);
        if (!this.backupQueried) {
            LogC.infoWithFlag(LOG_TAG, "first queryBackupCards", false);
            BankBackupManager.getInstance(this.activity).queryBackupCards(this);
        }
        // This JSON is what preLoadView decodes under the same key on the next construction.
        PreLoadLocalDataManager.getInstance().updateEncryptedCacheItem("key_bank_data_value", new WalletCacheGsonHelper().objectToJson(this.cardViewBeans));
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                BankCardViewManager.this.handleCardData();
            }
        });
    }

    /**
     * The view gets an empty list first, so when the preload manager reports key_show_bank as
     * unsupported, the group starts empty instead of showing cached beans.
     */
    public final void preLoadView() {
        this.cardGroupView.setDataList(new ArrayList());
        if (PreLoadLocalDataManager.getInstance().isSupport("key_show_bank")) {
            LogC.infoWithFlag(LOG_TAG, "preLoadView begin", false);
            this.cardGroupView.setVisibility(View.VISIBLE);
            this.cardViewBeans = new WalletCacheGsonHelper().jsonToCardViewBeanList(PreLoadLocalDataManager.getInstance().getDataValue("key_bank_data_value"));
            handleCardData();
        }
    }

    /**
     * With a live list, stores the count, refreshes message state for the first card and sorts;
     * then, in every case, rebuilds the beans, signals the handler, updates the counters and
     * redraws.
     */
    private void handleCardData() {
        if (this.cardInfoList != null) {
            LogC.infoWithFlag(LOG_TAG, "bank card handleCardData list.size() is " + this.cardInfoList.size(), false);
            NFCPreferences.getInstance(this.activity).putInt(BANK_CARD_NUM_KEY, this.cardInfoList.size());
            if (this.cardInfoList.size() > 0) {
                // Casts the first card's payload to UniCardInfo and uses its reference id.
                RecordUtils.refreshUnionMsgState(this.activity, ((UniCardInfo) this.cardInfoList.get(0).getObject()).getReferenceId());
            }
            Collections.sort(this.cardInfoList, new Comparator<IWalletCardBaseInfo>() {
                public int compare(IWalletCardBaseInfo cardBaseInfo, IWalletCardBaseInfo cardBaseInfo1) {
                    // Returns -1 only when the second card has status 10000 or 2 and the first has
                    // neither, which puts the first card ahead. For example, statuses 5 and 2 give
                    // -1, and every other pair compares as 0.
                    if (cardBaseInfo1.getStatus() == 10000 || cardBaseInfo1.getStatus() == 2) {
                        return (cardBaseInfo.getStatus() == 10000 || cardBaseInfo.getStatus() == 2) ? 0 : -1;
                    }
                    return 0;
                }
            });
        }
        // Always rebuilt from cardInfoList, replacing any beans decoded by preLoadView.
        this.cardViewBeans = FinancialServiceModuleUtil.getBankCardCupService().buildCardViewBeans(this.activity, this.cardInfoList);
        // A message goes out only for a child account with a hidden card, and only when a handler
        // has been assigned.
        if (AccountComonUtil.isChildAccount() && this.handler != null && BankCardDataAdapter.hasHiddenCardFound()) {
            Message msg = new Message();
            msg.what = 20200727;
            this.handler.sendMessage(msg);
        }
        List<CardViewBean> list = this.cardViewBeans;
        if (list != null) {
            LogC.infoWithFlag(LOG_TAG, "listReturn size is " + this.cardViewBeans.size(), false);
        }
        // A null bean list counts as zero bank cards in the shared totals.
        CardNumCountManager.cardNumCount.setBankCardCount(list != null ? list.size() : 0);
        CardNumCountManager.updateTotalCard();
        updateCardGroup();
    }

    /**
     * Shows the beans at once, then sets them again from the callback after onHuaweiCardInfoReady
     * has adjusted their status labels.
     */
    public final void updateCardGroup() {
        this.cardGroupView.setDataList(this.cardViewBeans);
        HuaweiCardUtil.queryHuaweiCardInfo(this.activity, this.cardViewBeans, list -> onHuaweiCardInfoReady(list));
    }

    /**
     * For each EUOB-category bean backed by a UniCardInfo whose card status is one of the five
     * listed values, sets the add-failed text as its right-side status. It then sets the list and
     * the backup count on the view again.
     */
    public final void onHuaweiCardInfoReady(List list) {
        for (int index = 0; index < this.cardViewBeans.size(); index++) {
            CardViewBean cardViewBean = this.cardViewBeans.get(index);
            if (BankCardAdapter.isEuobCategory(cardViewBean) && cardViewBean.getOrgData() != null && (cardViewBean.getOrgData() instanceof UniCardInfo)) {
                int status = ((UniCardInfo) cardViewBean.getOrgData()).getCardStatus();
                LogC.infoWithFlag(LOG_TAG, "setHuaweiCardInfo status: " + status, false);
                if (94 == status || 93 == status || 10100 == status || 10120 == status || 10330 == status) {
                    cardViewBean.setCardRightStatus(this.activity.getString(R.string.nfc_huaweicard_add_fail));
                }
            }
        }
        this.cardGroupView.setDataList(this.cardViewBeans);
        this.cardGroupView.updateCardCount(BankBackupManager.getInstance(this.activity).isRedPointShown(), BankBackupManager.getInstance(this.activity).getCardsNum());
    }

    /**
     * Marks the backup query as answered before the null check, so resumeView re-queries even when
     * this call returns early; a non-zero count hides the red point before the view is refreshed
     * on the UI thread.
     */
    @Override
    public void notifyResult(int num) {
        LogC.infoWithFlag(LOG_TAG, "backResult: " + num, false);
        this.backupQueried = true;
        if (this.activity == null) {
            LogC.infoWithFlag(LOG_TAG, "backResult context is null", false);
            return;
        }
        if (num != 0) {
            BankBackupManager.getInstance(this.activity).hideRedPoint();
        }
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                BankCardViewManager.this.cardGroupView.updateCardCount(BankBackupManager.getInstance(BankCardViewManager.this.activity).isRedPointShown(), BankBackupManager.getInstance(BankCardViewManager.this.activity).getCardsNum());
            }
        });
    }

    public boolean isBankCardShow() {
        return UserCenterCommonBasePreferences.getInstance(this.activity).getBoolean(BANK_CARD_SHOW_KEY, false);
    }

    /**
     * Only 0 counts as shown, so 8 (GONE) and 4 both store false; nothing is saved while
     * cardGroupView is null.
     */
    public void setCardVisibility(int visibileFlag) {
        if (this.cardGroupView != null) {
            this.cardGroupView.setVisibility(visibileFlag);
            this.bankCardShown = visibileFlag == 0;
            LogC.infoWithFlag(LOG_TAG, "bankCard can display:" + this.bankCardShown, false);
            UserCenterCommonBasePreferences.getInstance(this.activity).putBoolean(BANK_CARD_SHOW_KEY, this.bankCardShown);
        }
    }

    /**
     * The group is shown only when visibility is requested and the region supports
     * Offline_Bank_Card. For example, visibile true in an unsupported region gives 8, so the cache
     * stores "0" and the method returns false.
     */
    public boolean updateOfflineVisibility(boolean visibile, String region) {
        boolean isSupport = SupportBusinessManager.getInstance(this.activity).isSupportBusinessFor("Offline_Bank_Card", region);
        if (!visibile || !isSupport) {
            setCardVisibility(8);
        } else {
            setCardVisibility(0);
        }
        PreLoadLocalDataManager.getInstance().updateCacheItem("key_show_bank", this.bankCardShown ? "1" : "0");
        return this.bankCardShown;
    }
}
