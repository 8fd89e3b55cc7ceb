/*
 * Shows the quick-pay card list with three mutually exclusive states: loading, network error and
 * list. A QuickPayCardPresenterImp, created in onCreate, fills quickPayCardInfos through
 * showQuickPayCards and hands over wallet cards through showUniCards. BankCardRefresher also
 * delivers card lists through onBankCardListLoaded. Status work builds a Message that LocalHandler
 * routes to processMessage, which refreshes the adapter and switches the views. The NET_SUC flag
 * set by setLoading decides whether incoming wallet cards rewrite the quick-pay statuses.
 */
package com.huawei.wallet.nfc.bankcard.quickpass.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.dbmanager.QuickPayCardInfo;
import com.huawei.nfc.carrera.ui.carddetail.CardInfoDetailChinaActivity;
import com.huawei.nfc.carrera.ui.carddetail.util.JumpCardDetailUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.business.financialcommon.api.refresh.BankCardRefresher;
import com.huawei.wallet.business.financialcommon.api.refresh.inter.BankCardListInfoListener;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.quickpass.presenter.QuickPayCardPresenter;
import com.huawei.wallet.nfc.bankcard.quickpass.presenter.imp.QuickPayCardPresenterImp;
import com.huawei.wallet.nfc.bankcard.quickpass.ui.adapter.QuickPayCardAdapter;
import com.huawei.wallet.nfc.bankcard.quickpass.ui.view.QuickPayCardView;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class QuickPayCardActivity extends BaseActivity implements View.OnClickListener ,BankCardListInfoListener ,QuickPayCardView {
    /**
     * processMessage compares against the literal values 10011 and 10010, so these constants and
     * the switch cases must change together.
     */
    public static final int MSG_SHOW_LIST = 10011;
    public static final int MSG_SHOW_NETWORK_ERROR = 10010;

    /**
     * Request code for the card detail screen; onActivityResult separately handles the literal
     * 1001 for a reload.
     */
    public static final int REQUEST_CODE_CARD_DETAIL = 1000;
    public static final String KEY_GUIDE_BIND_CARD = "guide_bind_card";
    public static final String STATE_ADDED = "added";
    public static final String STATUS_DELETING = "deleting";
    public static final String STATUS_NONE = "none";
    public static final String TAG = "QuickPayCardActivity";

    /**
     * The handler keeps only a weak reference, so a queued message does not hold on to the
     * activity; if the activity has been collected the message is logged and dropped.
     */
    public final LocalHandler localHandler = new LocalHandler( this);

    public LinearLayout networkFailLayout;
    public HwButton setNetworkButton;
    public LinearLayout progressBarLayout;
    public RelativeLayout addedNoticeLayout;
    public ListView cardListView;
    public QuickPayCardAdapter quickPayCardAdapter;

    public QuickPayCardPresenter presenter;
    public String entrySource;
    public boolean guideBindCard;
    /**
     * This list is refilled in place and never reassigned, so the instance handed to the adapter
     * in initView remains the one holding the cards.
     */
    public List<QuickPayCardInfo> quickPayCardInfos = new ArrayList<>();
    public List<UniCardInfo> uniCardInfoList = new ArrayList<>();

    /**
     * Set by setLoading and returned by isCardListEmpty. onBankCardListLoaded passes it to
     * showUniCards as isNetworkAvailable, and after the card detail screen returns it decides
     * whether statuses are reapplied.
     */
    public boolean NET_SUC;
    /**
     * Holds the latest list from BankCardRefresher for reuse when the card detail screen returns.
     */
    public List<UniCardInfo> info;

    public static class LocalHandler extends Handler {
        public final WeakReference<QuickPayCardActivity> activityRef;

        public LocalHandler(QuickPayCardActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            QuickPayCardActivity activity = this.activityRef.get();
            if (activity == null) {
                LogC.warn("QuickPayCardActivity", "activity is null", false);
            } else {
                QuickPayCardActivity.dispatchMessage(activity, msg);
            }
        }
    }

    /**
     * The literal "added" equals STATE_ADDED; TextUtils.equals gives false for a null status.
     */
    public static boolean isAdded(QuickPayCardInfo quickPayCardInfo) {
        return TextUtils.equals(quickPayCardInfo.getStatus(), "added");
    }

    /**
     * The arguments are View visibility values (0 VISIBLE, 8 GONE). Each view is null-checked
     * because the presenter starts loading before initView has found the views.
     */
    private void setViewVisibilities(int visibilityOfProgressLayout, int visibilityOfNetworkFaultLayout, int visibilityOfCardList) {
        if (this.progressBarLayout != null) {
            this.progressBarLayout.setVisibility(visibilityOfProgressLayout);
        }
        if (this.networkFailLayout != null) {
            this.networkFailLayout.setVisibility(visibilityOfNetworkFaultLayout);
        }
        if (this.cardListView != null) {
            this.cardListView.setVisibility(visibilityOfCardList);
        }
    }

    private void initData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // entrySource is what getCardId returns to the presenter: "fromPush" or "fromWallet".
        if (safeIntent.getBooleanExtra("start_from_push", false)) {
            this.entrySource = "fromPush";
        } else {
            this.entrySource = "fromWallet";
        }
        this.guideBindCard = safeIntent.getBooleanExtra(KEY_GUIDE_BIND_CARD, false);

    }

    private void initView() {
        showHead(getString(R.string.bankcard_quickpay_tab));
        setContentView(R.layout.quick_pay_card_layout);
        UiUtil.setupRootView(findViewById(R.id.root));
        this.networkFailLayout = (LinearLayout) findViewById(R.id.network_fail_layout);
        this.networkFailLayout.setOnClickListener(this);
        this.setNetworkButton = (HwButton) findViewById(R.id.set_network_button);
        this.setNetworkButton.setOnClickListener(this);
        // Gives the retry button a minimum width of half the screen width.
        this.setNetworkButton.setMinWidth(com.huawei.pay.ui.util.UiUtil.getScreenWidth(this.mContext) / 2);
        this.progressBarLayout = (LinearLayout) findViewById(R.id.progress_bar_layout);
        this.cardListView = (ListView) findViewById(R.id.quick_pay_card_list);
        this.quickPayCardAdapter = new QuickPayCardAdapter(this, this.quickPayCardInfos);
        this.quickPayCardAdapter.setLocalMode(this.guideBindCard);
        this.cardListView.setAdapter(this.quickPayCardAdapter);
        this.quickPayCardAdapter.setListener(new QuickPayCardAdapter.OnQuickCardClickListener() {
            @Override
            public void onCardClicked(QuickPayCardInfo quickPayCardInfo) {
                // Null cards are ignored; when offline a toast is shown instead of passing the
                // card to the presenter.
                if (quickPayCardInfo != null) {
                    if (NetworkUtil.isNetworkAvailable(QuickPayCardActivity.this.mContext)) {
                        QuickPayCardActivity.this.presenter.onCardSelected(quickPayCardInfo);
                    } else {
                        ToastManager.showToastText(QuickPayCardActivity.this.mContext, QuickPayCardActivity.this.getResources().getString(R.string.no_network));
                    }
                }
            }
        });
        this.addedNoticeLayout = (RelativeLayout) findViewById(R.id.quick_pay_card_added_notice);
        // Opens in the loading state: progress shown, error and list hidden.
        setViewVisibilities(0, 8, 8);
    }

    public static void dispatchMessage(QuickPayCardActivity activity, Message msg) {
        activity.processMessage(msg);
    }

    private void processMessage(Message msg) {
        switch (msg.what) {
            // Network-error state: progress hidden, error layout shown, list hidden.
            case 10010:
                refreshAdapter();
                setViewVisibilities(8, 0, 8);
                return;
            // List state: only the card list is visible.
            case 10011:
                refreshAdapter();
                setViewVisibilities(8, 8, 0);
                return;
            default:
                return;
        }
    }

    public final void refreshAdapter() {
        if( this.quickPayCardAdapter != null ){
            // The notice shows if at least one card has status "added"; an empty list hides it.
            if (this.quickPayCardInfos.stream().anyMatch(card -> isAdded(card))) {
                this.addedNoticeLayout.setVisibility(View.VISIBLE);
            } else {
                this.addedNoticeLayout.setVisibility(View.GONE);
            }
            this.quickPayCardAdapter.notifyDataSetChanged();
        }else{
            LogC.warn(TAG, "QuickPayCardActivity  quickPayCardAdapter is null", false);
        }
    }

    @Override
    public void sendUiMessage(Message msg) {
        this.localHandler.sendMessage(msg);
    }

    @Override
    public synchronized List<UniCardInfo> getUniCards() {
        return this.uniCardInfoList;
    }

    @Override
    public boolean isCardListEmpty() {
        return this.NET_SUC;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void setLoading(boolean showLoading) {
        this.NET_SUC = showLoading;
    }

    @Override
    public void showUniCards(List<UniCardInfo> unicards, boolean isNetworkAvailable) {
        // Locks the same monitor as the synchronized getUniCards and updateCardStatuses, so the
        // card lists are not read while they are being rewritten.
        synchronized (this) {
            // Every status is reset to "none" first; a card becomes "added" or "deleting" only if
            // updateCardStatuses runs afterwards.
            for (int i = 0; i < this.quickPayCardInfos.size(); i++) {
                this.quickPayCardInfos.get(i).setStatus(STATUS_NONE);
            }
            // For a null or empty list no statuses are set, and the state depends on connectivity
            // alone: offline sends 10010 (error view), online sends 10011 (empty list with the
            // reset statuses).
            if (unicards == null || unicards.isEmpty()) {
                LogC.notice(TAG, "QuickPayCardActivity loadCardListDBData, but TA is empty.  ", false);
                Message message = new Message();
                if( !Util.isNetworkConnected(this.mContext) ){
                    message.what = 10010;
                }else{
                    message.what = 10011;
                }
                sendUiMessage( message);
            } else {
                LogC.info("QuickPayCardActivity", "QuickPayCardActivity loadCardListDBData " + unicards.size(), false);
                // When the flag is false, the list is shown with every status left at "none" and
                // uniCardInfoList keeps its previous contents.
                if (isNetworkAvailable) {
                    this.uniCardInfoList.clear();
                    this.uniCardInfoList.addAll(unicards);
                    // No message is sent here because updateCardStatuses sends its own.
                    updateCardStatuses(this.uniCardInfoList);
                } else {
                    Message message2 = new Message();
                    message2.what = 10011;
                    sendUiMessage(message2);
                }
            }
        }
    }

    @Override
    public void selectUniCard(UniCardInfo uniCardInfo) {
        // A card that is null or has no AID is logged and not opened.
        if (uniCardInfo == null || StringUtil.isEmpty(uniCardInfo.getAid(), true)) {
            LogC.warn(TAG, "QuickPayCardActivity the clicked card info is illegal.    ", false);
            return;
        }
        // Any open card detail activity is closed first, so starting a new one does not stack a
        // second copy.
        WalletActivityManager.closeActivity(CardInfoDetailChinaActivity.class.getName());
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.putExtra("uniCardInfo", uniCardInfo);
        safeIntent.setClassName("com.huawei.wallet", JumpCardDetailUtil.getCardDetailClassName());
        // Restricts the intent to this app's own package, with the class name supplied by
        // JumpCardDetailUtil.
        safeIntent.setPackage(getPackageName());
        SafeStartActivityUtil.startActivityForResult(this, safeIntent, REQUEST_CODE_CARD_DETAIL);
    }

    @Override
    public Context getContext() {
        return this.mContext;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.info("QuickPayCardActivity", "onActivityResult requestCode " + requestCode + ", resultCode " + resultCode, false);
        // Reacts to the detail screen returning with any result code, reapplying statuses from the
        // last refresher list only while NET_SUC is true.
        if (REQUEST_CODE_CARD_DETAIL == requestCode) {
            if (this.NET_SUC) {
                updateCardStatuses(this.info);
            }
        } else if (1001 == requestCode && -1 == resultCode) {
            if (this.presenter == null) {
                this.presenter = new QuickPayCardPresenterImp(this);
            }
            this.presenter.showCardList();
        } else {
            LogC.error(TAG, "requestCode is invalid", false);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        // The settings button opens system network settings, while tapping the whole failure
        // layout retries the load.
        if (R.id.set_network_button == viewId) {
            LogC.info("QuickPayCardActivity", "onClick set_network_button.", false);
            BaseLibUtil.openNetworkSettings(this);
        } else if (R.id.network_fail_layout == viewId) {
            LogC.info("QuickPayCardActivity", "onClick network_fail_layout.", false);
            retryLoad();
        } else {
            LogC.error(TAG, "viewId is invalid", false);
        }
        // Click analytics are recorded for every click, including unrecognised ids.
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.info("QuickPayCardActivity", "onCreate", false);
        // Registered under the key "bankcard_quickPayCard"; onDestroy removes it under the same
        // key.
        BankCardRefresher.getInstance().addListener(this, "bankcard_quickPayCard");
        initData();
        this.presenter = new QuickPayCardPresenterImp(this);

        // initialize and showCardList run before initView, which is why the view helpers tolerate
        // null views and adapter.
        this.presenter.initialize();
        this.presenter.showCardList();
        this.info = new ArrayList<>();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BankCardRefresher.getInstance().removeListener(this, "bankcard_quickPayCard");
        if (this.quickPayCardAdapter != null) {
            this.quickPayCardAdapter.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.info("QuickPayCardActivity", "QuickPayCardActivity  onResume  ", false);
        // Cards are refreshed on every resume, including the first one right after onCreate.
        this.presenter.refreshCards();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public String getCardId() {
        return this.entrySource;
    }

    @Override
    public void onBankCardListLoaded(String refreshId, List<UniCardInfo> cardList) {
        // info is refilled in place so onActivityResult can reapply statuses without another load.
        this.info.clear();
        this.info.addAll(cardList);
        showUniCards(cardList, this.NET_SUC);
    }

    @Override
    public void showQuickPayCards(List<QuickPayCardInfo> cardList) {
        this.quickPayCardInfos.clear();
        this.quickPayCardInfos.addAll(cardList);
    }

    public void retryLoad() {
        // Returns to the loading state before asking the presenter to refresh.
        setViewVisibilities(0, 8, 8);
        if (this.presenter == null) {
            this.presenter = new QuickPayCardPresenterImp(this);
        }
        this.presenter.refreshCards();
    }

    /**
     * Each wallet card makes a full pass over all quick-pay cards, setting each one to "added" and
     * assigning the running index. With 2 wallet cards and 3 quick-pay cards the index runs 0 to
     * 5, and the cards end with indexes 3, 4 and 5 from the last pass. An empty wallet list leaves
     * statuses and indexes as they were.
     */
    public synchronized void updateCardStatuses(List<UniCardInfo> uniCardInfos) {
        // the index keeps counting across all cards
        int index = 0;
        for (UniCardInfo uniCardInfo2 : uniCardInfos) {

            int k;
            int size = this.quickPayCardInfos.size();
            for (k = 0; k < size; k++) {

                this.quickPayCardInfos.get(k).setStatus(STATE_ADDED);

                this.quickPayCardInfos.get(k).setIndex(index);
                // Wallet card status 3 changes the status just set to "deleting"; since a later
                // pass overwrites an earlier one, the final status follows the last wallet card.
                if (uniCardInfo2.getCardStatus() == 3) {
                    this.quickPayCardInfos.get(k).setStatus(STATUS_DELETING);

                }
                ++index;
            }
        }
        Message message = new Message();
        // Connected sends the list state (10011); otherwise the error state (10010) is shown even
        // though statuses were just updated.
        if( Util.isNetworkConnected(this.mContext)  ){
            message.what = 10011;
        } else {
            message.what = MSG_SHOW_NETWORK_ERROR;
        }
        sendUiMessage(message);
    }
}
