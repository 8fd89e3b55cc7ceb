/*
 * Lists the user's access cards in two sections, added and not yet added, with an empty state and
 * a loading view. onCreate shows any lists cached in AccessCardAddedDataUtil right away, then
 * starts AccessDataLoadManager with this activity as callback. Results come into
 * onAccessAndWhiteCardData and are converted on a pool thread by refreshData, cached again and
 * announced with MSG_SHOW_SUCCESS. LocalHandler then runs showSuccessView, which adds or removes
 * the auto-add placeholder by restore state and picks which sections to show. Adding a card needs
 * a logged-in account, plus authorisation for child accounts.
 */
package com.huawei.wallet.usercenter.walletcard.accesscard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.ui.AccessCardResConstant;
import com.huawei.wallet.accesscard.ui.cardlist.CardOpeningEntranceActivity;
import com.huawei.wallet.accesscard.util.AccessCardBaseUtil;
import com.huawei.wallet.accesscard.util.ImgToTahitiUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.base.passcomponent.logic.AccessKeyBackUpManager;
import com.huawei.wallet.ui.cardpackage.adapter.CardPackageAdapter;
import com.huawei.wallet.usercenter.walletcard.accesscard.listener.ToActiveCardItemClick;
import com.huawei.wallet.usercenter.walletcard.accesscard.listener.ToAddCardItemClick;
import com.huawei.wallet.usercenter.walletcard.accesscard.listener.ToCardDetailItemClick;
import com.huawei.wallet.usercenter.walletcard.accesscard.listener.ToCardManagerItemClick;
import com.huawei.wallet.usercenter.walletcard.accesscard.manager.AccessDataLoadManager;
import com.huawei.wallet.usercenter.walletcard.accesscard.manager.PassDataWithDeviceDataManager;
import com.huawei.wallet.usercenter.walletcard.callback.AccessAndWhiteCardDataCallBack;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardAddedDataUtil;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardBeanUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UserAccessListActivity extends BaseActivity
        implements View.OnClickListener, AccessAndWhiteCardDataCallBack {
    public static final String TAG = "UserAccessListActivity";

    /**
     * The only message code that makes LocalHandler re-render; handlerMsg also handles the literal
     * 99.
     */
    public static final int MSG_SHOW_SUCCESS = 3;

    /**
     * Request code for child-account authorisation started by startAddCard; a RESULT_OK reply sets
     * childAccountLoggedIn and calls startAddCard again.
     */
    public static final int REQUEST_ACCOUNT_LOGIN = 10103;

    public CardPackageAdapter addAdapter;

    public CardPackageAdapter notAddAdapter;

    /**
     * Created on the thread that constructs the activity; that looper runs showSuccessView for
     * messages sent from the pool thread and from the restore listener.
     */
    public LocalHandler handler = new LocalHandler(this);

    public AccessDataLoadManager dataLoadManager;

    public TextView emptyTitle;

    public TextView emptyContent;

    public ImageView emptyImage;

    public HwRecyclerView addRecyclerView;

    public HwRecyclerView notAddRecyclerView;

    public TextView secTitle;

    public ToCardDetailItemClick detailClickListener;

    public ToAddCardItemClick addCardClickListener;

    public ToCardManagerItemClick managerClickListener;

    /**
     * Converts loaded CardBeans into display beans in refreshData; it is created in onCreate
     * before loading starts, because refreshData needs it.
     */
    public AccessCardBeanUtil cardBeanUtil;

    /**
     * Placeholder row built in onCreate. showSuccessView puts it at the top of addedCards during a
     * restore and removes it otherwise.
     */
    public CardViewBeanEx autoAddCard;

    /**
     * Set once child authorisation returns RESULT_OK and never cleared, so later add requests in
     * this activity skip the authorisation step.
     */
    public boolean childAccountLoggedIn = false;

    public View emptyView;

    public View loadingView;

    /**
     * Both lists are replaced on a pool thread in refreshData and edited in showSuccessView;
     * copy-on-write lists let iteration go on while another thread changes them.
     */
    public List<CardViewBeanEx> notAddedCards = new CopyOnWriteArrayList();

    public List<CardViewBeanEx> addedCards = new CopyOnWriteArrayList();

    /**
     * Any restore status change causes a re-render, and the status value is not used because
     * showSuccessView queries isRestoring itself. The lambda refers to this activity, so onDestroy
     * must unregister it from the singleton.
     */
    public AccessKeyBackUpManager.AccessRestoreStatusListener restoreStatusListener = accessRestoreStatus -> {
        onAccessRestoreStatus(accessRestoreStatus);
    };


    /**
     * Chooses the next step for adding a card. With no login account it starts the login flow. For
     * a child account not yet authorised here, it starts authorisation with REQUEST_ACCOUNT_LOGIN,
     * whose successful result calls this method again. Otherwise it opens
     * CardOpeningEntranceActivity in a new task with the flag and display extras. Example: a child
     * account tapping add first sees authorisation, and on RESULT_OK the second call reaches the
     * card-opening screen.
     */
    public final void startAddCard() {
        if (AccountManager.getInstance().hasLoginAccount(this)) {
            if (!AccountComonUtil.isChildAccount() || this.childAccountLoggedIn) {
                Intent intent = new Intent();
                intent.setClass(this.mContext, CardOpeningEntranceActivity.class);
                intent.putExtra("flag", 2);
                intent.putExtra("dispalyInfo", "cardList");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SafeStartActivityUtil.safeStartActivity(this.mContext, intent);
                return;
            }
            AccountComonUtil.startChildAccountAuth(this, null, REQUEST_ACCOUNT_LOGIN);
            return;
        }
        LoginAccountUtil.startLogin(this, "UserAccessListActivity");
    }

    public boolean isChildAccountLoggedIn() {
        return this.childAccountLoggedIn;
    }

    /**
     * Only the first added card is checked, which is where showSuccessView inserts the
     * placeholder. It counts as present when that card's code equals the access_auto_add_tips
     * string; an empty list gives false.
     */
    public final boolean hasAutoAddCard() {
        if (ListUtils.isEmpty(this.addedCards)) {
            return false;
        }
        CardViewBeanEx checkCard = this.addedCards.get(0);
        return TextUtils.equals(getString(R.string.access_auto_add_tips), checkCard.getCardCode());
    }

    public final void hideEmptyView() {
        this.emptyView.setVisibility(View.GONE);
    }

    private void hideLoading() {
        if (this.loadingView != null) {
            LogC.info(TAG, "hideLoading");
            this.loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Only posts a render message, so view work runs on the handler's looper whatever thread
     * reports the status.
     */
    private void onAccessRestoreStatus(int accessRestoreStatus) {
        this.handler.sendEmptyMessage(MSG_SHOW_SUCCESS);
    }

    /**
     * MSG_SHOW_SUCCESS re-renders, and code 99 shows the key-removal success toast and closes the
     * screen; other codes are ignored.
     */
    private void handlerMsg(Message msg) {
        switch (msg.what) {
            case MSG_SHOW_SUCCESS:
                showSuccessView();
                return;
            case 99:
                LogC.debug(TAG, "delay then finish flag99", false);
                showToast(R.string.ac_remove_key_car_success);
                finish();
                return;
        }
    }

    /**
     * Binds the views and builds both adapters. The added adapter starts on the initial addedCards
     * list and the not-added adapter on a new empty list; both get data later through setCardData.
     * Item taps open card details or card management, and add buttons go to the activation or
     * add-card listeners. The screen then enters its loading state.
     */
    private void initView() {
        this.emptyView = findViewById(R.id.empty_card);
        this.emptyImage = (ImageView) findViewById(R.id.iv_my_empty_card);
        this.emptyTitle = (TextView) findViewById(R.id.tv_empty_card_name);
        this.emptyContent = (TextView) findViewById(R.id.tv_empty_card_content);
        findViewById(R.id.accesscard_add_btn).setOnClickListener(this);
        this.loadingView = findViewById(R.id.accesscard_loading_layout);
        this.secTitle = (TextView) findViewById(R.id.add_sec_title);
        this.addRecyclerView = (HwRecyclerView) findViewById(R.id.rv_add_layout);
        this.addAdapter = new CardPackageAdapter(this.mContext, this.addedCards);
        this.addAdapter.setElderMode(ElderModeUtil.isElderMode());
        AccessCardBaseUtil.initRecyclerView(this.mContext, this.addRecyclerView, this.addAdapter);
        this.addRecyclerView.setAdapter(this.addAdapter);
        this.detailClickListener = new ToCardDetailItemClick(this);
        this.addAdapter.setOnItemClickListener(this.detailClickListener);
        this.addAdapter.setOnAddCardClickListener(new ToActiveCardItemClick(this));
        this.notAddRecyclerView = (HwRecyclerView) findViewById(R.id.rv_not_add_layout);
        this.notAddAdapter = new CardPackageAdapter(this.mContext, new ArrayList());
        AccessCardBaseUtil.initRecyclerView(this.mContext, this.notAddRecyclerView, this.notAddAdapter);
        this.notAddRecyclerView.setAdapter(this.notAddAdapter);
        this.managerClickListener = new ToCardManagerItemClick(this);
        this.notAddAdapter.setOnItemClickListener(this.managerClickListener);
        this.addCardClickListener = new ToAddCardItemClick(this.mContext, this);
        this.notAddAdapter.setOnAddCardClickListener(this.addCardClickListener);
        showLoading();
    }

    private void showLoading() {
        if (this.loadingView != null) {
            LogC.info(TAG, "showLoading query data ");
            this.loadingView.setVisibility(View.VISIBLE);
        }
        if (this.emptyView != null) {
            LogC.info(TAG, "showLoading after 1s : ");
            this.emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing once the activity is finishing or destroyed. Otherwise it shows the empty
     * state, with an image loaded from the empty-access-list URL and its title and message text.
     */
    @SuppressLint("StringFormatInvalid")
    private void showEmptyView() {
        LogC.info(TAG, "showEmptyView");
        if (!isFinishing() && !isDestroyed()) {
            this.emptyView.setVisibility(View.VISIBLE);
            ImgToTahitiUtil.showImageView(this, this.emptyImage);
            WalletImageLoader.load(new WalletImageRequest(false, "UserAccessListActivity_showEmptyView", this,
                    this.emptyImage).setUrl(AccessCardResConstant.getEmptyAccessListUrl()));
            this.emptyTitle.setText(getResources().getString(R.string.empty_card_access_emui11));
            this.emptyContent.setText(getResources().getString(R.string.empty_accesscard_message_emui11));
        }
    }

    /**
     * When ListUtils reports cards, hides the empty state and shows the list under its section
     * title; otherwise hides both the title and the list.
     */
    public final void showNotAddedCards(List<CardViewBeanEx> cardData) {
        if (!ListUtils.isEmpty(cardData)) {
            hideEmptyView();
            this.notAddAdapter.setCardData(cardData);
            this.secTitle.setVisibility(View.VISIBLE);
            this.notAddRecyclerView.setVisibility(View.VISIBLE);
            return;
        }
        this.secTitle.setVisibility(View.GONE);
        this.notAddRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Renders the current lists. It first matches the placeholder to the restore state, then shows
     * the empty state only when both lists are empty. Otherwise it shows the added section if it
     * has cards, and the not-added section through showNotAddedCards. Example: during a restore
     * with no loaded cards, addedCards holds only the placeholder, so the empty state stays hidden
     * and one row appears.
     */
    private void showSuccessView() {
        LogC.info(TAG, "showSuccessView begin");
        hideLoading();
        // The auto-add entry is only listed while a restore is running
        if (AccessKeyBackUpManager.getInstance().isRestoring()) {
            // Skips the insert when there is no placeholder or it is already first, so repeated
            // renders add no duplicates.
            if (!(this.autoAddCard == null || hasAutoAddCard())) {
                this.addedCards.add(0, this.autoAddCard);
            }
        } else if (this.addedCards.contains(this.autoAddCard)) {
            this.addedCards.remove(this.autoAddCard);
        }
        if (ListUtils.isEmpty(this.addedCards) && ListUtils.isEmpty(this.notAddedCards)) {
            this.addRecyclerView.setVisibility(View.GONE);
            this.secTitle.setVisibility(View.GONE);
            this.notAddRecyclerView.setVisibility(View.GONE);
            showEmptyView();
            return;
        }
        if (!ListUtils.isEmpty(this.addedCards)) {
            hideEmptyView();
            // The list is passed again on every render because refreshData replaces the field
            // rather than refilling the list the adapter was built with.
            this.addAdapter.setCardData(this.addedCards);
            this.addRecyclerView.setVisibility(View.VISIBLE);
        } else {
            this.addRecyclerView.setVisibility(View.GONE);
        }
        showNotAddedCards(this.notAddedCards);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate: UserAddAccessList");
        setTitle(R.string.wallet_access_title);
        setContentView(R.layout.user_access_list_activity);
        initView();
        this.cardBeanUtil = new AccessCardBeanUtil(this.mContext);
        // Registered before any render, so a restore that starts or ends while the screen is open
        // updates the placeholder row.
        AccessKeyBackUpManager.getInstance().addRestoreStatusListener(this.restoreStatusListener);
        this.autoAddCard = AccessCardBeanUtil.buildDefaultCardViewBean(this.mContext);
        // Reads lists that notifyDataChanged stored in the shared util, so an earlier load shows
        // at once. The render is queued only when at least one cached list has cards; otherwise
        // loading stays on until fresh data arrives.
        this.notAddedCards = AccessCardAddedDataUtil.getNotAddBeanExList();
        this.addedCards = AccessCardAddedDataUtil.getLocalAddBeanExList();
        if (!(ListUtils.isEmpty(this.notAddedCards) && ListUtils.isEmpty(this.addedCards)) && this.handler != null) {
            this.handler.sendEmptyMessage(MSG_SHOW_SUCCESS);
        }
        // Fresh data comes back through onAccessAndWhiteCardData.
        this.dataLoadManager = new AccessDataLoadManager(this, this);
        this.dataLoadManager.loadCard();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.access_list_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Stops the loader and the device-data tasks, drops queued messages so no render runs
        // after destruction, and unregisters the restore listener from the singleton.
        super.onDestroy();
        if (this.dataLoadManager != null) {
            LogC.info(TAG, "unregisterListener");
            this.dataLoadManager.release();
        }
        if (this.mContext != null) {
            PassDataWithDeviceDataManager.getInstance(this.mContext).cancelAsyncTasks();
        }
        this.handler.removeCallbacksAndMessages(null);
        AccessKeyBackUpManager.getInstance().removeRestoreStatusListener(this.restoreStatusListener);
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.accesscard_add_btn) {
            startAddCard();
        }
        // Analytics click recording runs after the click is handled.
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Each branch resumes the action tied to its request code only
        // after a successful return, and the open or jump is skipped while the activity is
        // finishing.
        if (requestCode == 1006 && resultCode == -1 && !isFinishing()) {
            this.addCardClickListener.openCard(true);
        }
        if (requestCode == REQUEST_ACCOUNT_LOGIN && resultCode == -1) {
            LogC.info(TAG, "onActivityResult child success");
            this.childAccountLoggedIn = true;
            startAddCard();
        }
        if (requestCode == 10105 && resultCode == -1) {
            LogC.info(TAG, "onActivityResult child success  CHILD_ACCOUNT_AUTH_CLICK_BUTTON");
            if (!isFinishing() && this.addCardClickListener != null) {
                this.addCardClickListener.openCard(false);
            }
        }
        if (requestCode == 10104 && resultCode == -1) {
            LogC.info(TAG, "onActivityResult child success  CHILD_ACCOUNT_AUTH_CLICK_ITEM");
            if (!isFinishing() && this.managerClickListener != null) {
                this.managerClickListener.jumpToCardManager(false);
            }
        }
    }

    @Override
    public void onAccessAndWhiteCardData(List<CardBean> localAddList, List<CardBean> syncNotAddList) {
        // Moves conversion off the calling thread onto the shared pool; the view update follows
        // through the handler.
        ThreadPoolFactory.execute(10010, TAG, "call", () -> refreshData(localAddList, syncNotAddList));
    }

    /**
     * Converts both inputs into new copy-on-write lists and swaps them into the fields before
     * caching and re-rendering. convertCardBeans gets false for the locally added list and true
     * for the not-added list.
     */
    public final void refreshData(List<CardBean> localAddList, List<CardBean> syncNotAddList) {
        LogC.info(TAG, "call data refresh");
        this.addedCards = new CopyOnWriteArrayList(this.cardBeanUtil.convertCardBeans(localAddList, false));
        this.notAddedCards = new CopyOnWriteArrayList(this.cardBeanUtil.convertCardBeans(syncNotAddList, true));
        notifyDataChanged();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-renders from the current lists without loading again.
        showSuccessView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Applied only on large-screen devices, each time the activity stops.
        if (WalletPhoneStateUtil.isLargeScreenDevice()) {
            setRequestedOrientation(3);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinds both lists so their rows redraw for the new configuration.
        if (this.addAdapter != null) {
            this.addAdapter.notifyDataSetChanged();
        }
        if (this.notAddAdapter != null) {
            this.notAddAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the lists in the shared util first, so the next instance of this screen starts from
     * them, then posts a render. It is reached from the pool thread through refreshData.
     */
    public final void notifyDataChanged() {
        AccessCardAddedDataUtil.setNotAddBeanExList(this.notAddedCards);
        AccessCardAddedDataUtil.setLocalAddBeanExList(this.addedCards);
        Handler handler = this.handler;
        if (handler != null) {
            handler.sendEmptyMessage(MSG_SHOW_SUCCESS);
        }
    }

    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu's add item goes through the same login and child-account checks as the add
        // button.
        if (item.getItemId() == R.id.add_new_card) {
            startAddCard();
        }
        boolean result = super.onOptionsItemSelected(item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return result;
    }

    /**
     * Holds the activity weakly, so queued messages do not keep it alive; messages for a collected
     * or finishing activity are dropped with a log.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<UserAccessListActivity> activityRef;

        public LocalHandler(UserAccessListActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserAccessListActivity activity = this.activityRef.get();
            if (activity == null || activity.isFinishing()) {
                LogC.error(UserAccessListActivity.TAG, "activity is null", false);
            } else {
                activity.handlerMsg(msg);
            }
        }
    }
}
