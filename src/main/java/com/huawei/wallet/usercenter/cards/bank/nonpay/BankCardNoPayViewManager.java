/*
 * Shows the non-pay bank card group and keeps it in step with the loaded card list and the backup
 * state. The constructor styles the CardGroupView and fills it at once from the encrypted preload
 * cache when the "key_show_nopay_bank" item allows it. loadData asks BankCardDataManager for
 * cards, which come back through onCardListRefreshed; that callback re-caches the filtered cards,
 * then on the UI thread filters them into view beans and runs handleCardData, which ends in
 * updateCardGroup. Backup results come through notifyResult and refresh the red point and card
 * count. Visibility is set separately by checkNoPaySupport, which writes the same cache key that
 * preLoadView checks.
 */
package com.huawei.wallet.usercenter.cards.bank.nonpay;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.oto.server.ServerConstant;
import com.huawei.wallet.bankcard.backup.BankBackupManager;
import com.huawei.wallet.bankcard.backup.callback.BackupBackInterface;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardGroupView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.transactionhistory.util.RecordUtils;
import com.huawei.wallet.nonpay.manager.QuerySupportNonPayBankCardManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.usercenter.cards.bank.click.BankCardDetailClickListener;
import com.huawei.wallet.usercenter.cards.bank.click.BankCardNoPayHelpClickListener;
import com.huawei.wallet.usercenter.main.life.ConfigurationUtils;
import com.huawei.wallet.usercenter.viewcache.PreLoadLocalDataManager;
import com.huawei.wallet.usercenter.walletcard.card.clicklistener.BankCardAddListener;
import com.huawei.wallet.usercenter.walletcard.card.clicklistener.CardListListener;
import com.huawei.wallet.usercenter.walletcard.cardholderview.CardHolderViewCallBack;
import com.huawei.wallet.usercenter.walletcard.cardholderview.bankcard.BankCardDataManager;
import com.huawei.wallet.usercenter.walletcard.db.walletcache.WalletCacheGsonHelper;
import com.huawei.wallet.util.FinancialServiceModuleUtil;
import com.huawei.wallet.util.HuaweiCardUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;

public class BankCardNoPayViewManager implements CardHolderViewCallBack, BackupBackInterface {
    public static final String BANK_CARD_NUM_KEY = "bank_card_num_in_ta";

    public static final String EMPTY_BANK_IMAGE_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_empty_bank.png";

    public static final String LOG_TAG = "BankCardNoPayViewManager";

    public static final String NO_PAY_SHOW_KEY = "is_bank_card_no_pay_show";

    /**
     * Context for every preference, cache and backup call, and the thread that all view updates
     * are posted to.
     */
    public Activity activity;

    /**
     * Unfiltered cards from the last onCardListRefreshed; null while only preloaded data has been
     * shown.
     */
    public List<IWalletCardBaseInfo> cardInfoList;

    /**
     * Beans the group displays, either parsed from the preload cache or filtered from
     * cardInfoList.
     */
    public List<CardViewBean> cardViewBeans;

    public CardGroupView cardGroupView;

    public BankCardDataManager dataManager;

    /**
     * Result of the last checkNoPaySupport run, also persisted under NO_PAY_SHOW_KEY.
     */
    public boolean noPayCardShown = false;

    /**
     * Becomes true once notifyResult runs. While false, onCardListRefreshed starts the backup
     * query and resumeView does not; once true, only resumeView starts it.
     */
    public boolean backupQueried;

    public int pendingCount;

    public String lastCardId = null;

    public String pendingTitle;

    public String pendingSubtitle;

    public String pendingHint;

    public BankCardNoPayViewManager(Activity activity, View view, int layoutId) {
        this.activity = activity;

        cardGroupView = (CardGroupView) view.findViewById(layoutId);

        if (WidgetBuilder.isHonor()) {
            cardGroupView.setEmptyTopRightTitleColor(activity.getResources().getColor(R.color.wallet_revision_theme_color));
        }

        // The group is configured before its title and data are set, and onScreenChanged repeats
        // this order with the new configuration.
        cardGroupView.applyConfiguration(ConfigurationUtils.getConfiguration());

        CardGroupView.setCloudResHead(ServerConstant.getBaseUrl());
        cardGroupView.setTitle(EMPTY_BANK_IMAGE_URL);

        dataManager = new BankCardDataManager(this, activity);

        // Runs last because it needs cardGroupView ready.
        preLoadView();
    }

    /**
     * Both lists may be null here, for example during preload, so each is checked before use. The
     * count stored under BANK_CARD_NUM_KEY is the size of the unfiltered list, not the number of
     * beans shown.
     */
    private void handleCardData() {
        if (cardViewBeans != null) {
            LogC.info(LOG_TAG, "handleCardData listReturn size is " + cardViewBeans.size(), false);
        }

        if (cardInfoList != null) {
            LogC.info(LOG_TAG, "bank card handleCardData list.size() is " + cardInfoList.size(), false);
            NFCPreferences.getInstance(activity).putInt(BANK_CARD_NUM_KEY, cardInfoList.size());
            if (cardInfoList.size() > 0) {
                // Only the first card's reference id is used to refresh the union message state;
                // an empty list skips this step.
                UniCardInfo cardInfo = (UniCardInfo) cardInfoList.get(0).getObject();

                RecordUtils.refreshUnionMsgState(activity, cardInfo.getReferenceId());
            }
        }
        // Rendering finishes in updateCardGroup once the card info query calls back.
        HuaweiCardUtil.queryHuaweiCardInfo(this.activity, this.cardViewBeans, list -> updateCardGroup(list));
    }

    private void preLoadView() {
        // The group is cleared before the cache check, so it starts empty even when preloading is
        // skipped and visibility is left unchanged.
        cardGroupView.setDataList(new ArrayList());
        if (!PreLoadLocalDataManager.getInstance().isSupport("key_show_nopay_bank")) {
            return;
        }

        LogC.info(LOG_TAG, "preLoadView begin", false);
        cardGroupView.setVisibility(View.VISIBLE);
        // Reads the filtered list that onCardListRefreshed last saved under
        // "key_opay_bank_data_value".
        cardViewBeans = WalletCacheGsonHelper.jsonToCardViewBeanList(PreLoadLocalDataManager.getInstance().getDecryptedDataValue("key_opay_bank_data_value"));
        handleCardData();
    }

    @Override
    public void onCardRefreshed(IWalletCardBaseInfo cardInfo) {

    }

    @Override
    public void notifyResult(int result) {
        LogC.info(LOG_TAG, "backResult: " + result, false);
        backupQueried = true;
        if (activity == null) {
            LogC.info(LOG_TAG, "backResult context is null", false);
            return;
        }

        // Any non-zero result clears the red point before the badge is redrawn.
        if (result != 0) {
            BankBackupManager.getInstance(activity).hideRedPoint();
        }

        activity.runOnUiThread(new Runnable() {
            public void run() {
                cardGroupView.updateCardCount(
                        BankBackupManager.getInstance(activity)
                                .isRedPointShown(),
                        BankBackupManager.getInstance(activity)
                                .getCardsNum());
            }
        });
    }

    @Override
    public void onCardListRefreshed(List<IWalletCardBaseInfo> cards) {
        LogC.info(LOG_TAG, "getCardDataEnd begin", false);

        // Saved on the calling thread before the UI update, so the next preLoadView sees this
        // list. The filter runs again below for the displayed beans.
        PreLoadLocalDataManager.getInstance().updateEncryptedCacheItem("key_opay_bank_data_value",
                WalletCacheGsonHelper.objectToJson((FinancialServiceModuleUtil
                        .getBankCardCupService().filterCards(activity, cards))));

        if (!backupQueried) {
            LogC.info(LOG_TAG, "first queryBackupCards", false);

            BankBackupManager.getInstance(activity).queryBackupCards(this);
        }

        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Both lists are assigned inside the posted runnable, so handleCardData reads them
                // on the UI thread.
                cardInfoList = cards;
                BankCardNoPayViewManager.this.cardViewBeans = FinancialServiceModuleUtil.
                        getBankCardCupService().filterCards(activity, cardInfoList);
                handleCardData();
            }
        });
    }

    public boolean isNoPayShowStored() {
        return UserCenterCommonBasePreferences.getInstance(activity).getBooleanValue(NO_PAY_SHOW_KEY, false);
    }

    /**
     * Shows the cardViewBeans field and refreshes the badge from BankBackupManager's red point
     * flag and card count.
     */
    public final void updateCardGroup(List list) {
        cardGroupView.setDataList(cardViewBeans);
        cardGroupView.updateCardCount(BankBackupManager.getInstance(activity).isRedPointShown(),
                BankBackupManager.getInstance(activity).getCardsNum());
    }

    public void onLanguageChanged() {
        LogC.info(LOG_TAG, "languageChange", false);
        // The current view is torn down so handleCardData can rebuild it with the new language.
        this.cardGroupView.onDestroyView();
        handleCardData();
    }

    public void loadData() {
        LogC.info(LOG_TAG, "loadData ", false);

        this.dataManager.loadCardInfo();
    }

    /**
     * Applies the new configuration first, then re-renders the cards and resets the title image
     * for the new layout.
     */
    public void onScreenChanged(Configuration newConfig) {
        LogC.info(LOG_TAG, "onScreenChanged", false);
        cardGroupView.applyConfiguration(newConfig);
        handleCardData();
        cardGroupView.setTitle(EMPTY_BANK_IMAGE_URL);
    }

    public void releaseData() {
        this.dataManager.registerCardListener();
    }

    public void resumeView() {
        LogC.info(LOG_TAG, "resumeView", false);

        // Re-queries only after the first result; before that, onCardListRefreshed starts the
        // query.
        if (backupQueried) {
            LogC.info(LOG_TAG, "notFirst queryBackupCards", false);

            BankBackupManager.getInstance(activity).queryBackupCards(this);
        }
    }

    public void setClickListeners() {
        this.cardGroupView.setCardAddListener(new BankCardAddListener(this.activity));
        this.cardGroupView.setCardMoreListener(new CardListListener(this.activity, 17));
        this.cardGroupView.setItemClickListener(new BankCardDetailClickListener(this.activity));
        this.cardGroupView.setCardHelpListener(new BankCardNoPayHelpClickListener(this.activity));
    }

    /**
     * The refresh flag passes through unchanged; a true value always hides the group.
     */
    public void queryNoPayCards(boolean refresh, String mcc) {
        checkNoPaySupport(refresh, mcc);
    }

    public final void checkNoPaySupport(final boolean refresh, String mcc) {
        // Business support is read synchronously here, before the asynchronous non-pay query
        // starts.
        boolean supportBusinessFor = SupportBusinessManager.getInstance(this.activity).isSupportBusinessFor(
                "Offline_Bank_Card", mcc);
        new QuerySupportNonPayBankCardManager(this.activity).queryNonPaySupport(new SupportHuaweiPayCallback() {
            @Override
            public void onQueryResult(boolean isSupport) {
                BankCardNoPayViewManager.this.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // The card group is shown only when the business and the non-pay query both allow it
                        if (!refresh && supportBusinessFor && isSupport) {
                            cardGroupView.setVisibility(View.VISIBLE);
                            noPayCardShown = true;
                        } else {
                            cardGroupView.setVisibility(View.GONE);
                            noPayCardShown = false;
                        }


                        LogC.info(LOG_TAG, "showNoPayCardView " + noPayCardShown, false);
                        // The decision is kept in preferences, read by isNoPayShowStored, and in
                        // the preload cache as "1" or "0" for the next preLoadView.
                        UserCenterCommonBasePreferences.getInstance(BankCardNoPayViewManager.this.activity).putBooleanValue(
                                BankCardNoPayViewManager.NO_PAY_SHOW_KEY, noPayCardShown);
                        PreLoadLocalDataManager.getInstance().updateCacheItem("key_show_nopay_bank", noPayCardShown ? "1" : "0");
                    }
                });
            }
        });
    }

    /**
     * Stops card list callbacks from BankCardDataManager.
     */
    public void destroyView() {
        this.dataManager.unregisterCardListener();
    }
}
