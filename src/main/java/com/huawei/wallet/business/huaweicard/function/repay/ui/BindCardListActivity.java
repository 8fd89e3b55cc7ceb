/*
 * Shows the user's bound repayment cards for the bank id from the launching intent, together with
 * a second group of extra cards, and sends taps to a detail, add or bind-with-auth page. Each
 * onStart calls initData, which checks the network and asks the op presenter for supported
 * issuers. The bound-card query is issued later, from onIssuerListLoaded. The card results and
 * errors do not change views directly: they post a message to LocalHandler, which runs handlerMsg
 * on the main looper. handlerMsg refills the shared bindCardList and extraCardList and switches
 * between the progress, network-error, empty and list sections.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui;

import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.widget.NoSrollListView;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsTimeDelayUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BindCard;
import com.huawei.wallet.business.huaweicard.base.entity.IssuerInfo;
import com.huawei.wallet.business.huaweicard.base.event.BindCardListLengthEvent;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.BindCardListPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.BindCardOpPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.BindCardListView;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.BindCardOpView;
import com.huawei.wallet.business.huaweicard.function.repay.response.BindCardCheckResponse;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepaymentReportManager;
import com.huawei.wallet.business.huaweicard.function.repay.ui.adapter.BindCardListAdapter;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BindCardListActivity extends BaseMvpActivity implements BindCardListView, BindCardOpView, View.OnClickListener {
    /**
     * Message codes handled in handlerMsg; MSG_QUERY_NUM_FAIL is only logged there.
     */
    public static final int MSG_NETWORK_ERROR = 20001;
    public static final int MSG_QUERY_FAIL = 10001;
    public static final int MSG_QUERY_NUM_FAIL = 10003;
    public static final int MSG_QUERY_SUCCESS = 10000;
    public static final String TAG = "BindCardListActivity";
    public BindCardListAdapter adapter;
    public HwButton addCardButton;
    public BindCardListPresenter bindCardListPresenter;
    public LinearLayout networkFailLayout;
    public LinearLayout noBindCardLayout;
    public BindCardOpPresenter bindCardOpPresenter;
    public LinearLayout progressBarLayout;
    public ImageView noBindCardImage;
    public NoSrollListView listView;
    public RelativeLayout contentLayout;
    /**
     * Bound cards fill list positions 0 to size-1 (see onBindCardItemSelected). A success message
     * replaces this reference, so the adapter is given the new list again through updateData.
     */
    public List<BindCard> bindCardList = new ArrayList();
    /**
     * Extra cards sit in the list after the bound cards and one more row. A null second element in
     * a success message is replaced by an empty LinkedList, so later size() and get() calls have a
     * list to work on.
     */
    public List<BindCard> extraCardList = new ArrayList();
    /**
     * Bound to the main looper and holding the activity only weakly. Presenter callbacks from any
     * thread are therefore applied on the UI thread, and a queued message does not keep a finished
     * activity reachable.
     */
    public final LocalHandler handler = new LocalHandler(this);

    private void initItemClickListener() {
        // Routes every row tap through onListItemClick, so each one passes its double-click guard
        // and click reporting.
        this.listView.setOnItemClickListener((adapterView, view, i, j) -> onListItemClick(adapterView, view, i, j));
    }

    /**
     * Arguments are View visibility constants (0 is VISIBLE, 8 is GONE) for the progress,
     * network-failure and content sections, in that order. Each view is null-checked, so a call
     * made before initView has found it skips that view.
     */
    private void updateSectionVisibility(int progressVisibility, int networkFailVisibility, int contentVisibility) {
        if (this.progressBarLayout != null) {
            this.progressBarLayout.setVisibility(progressVisibility);
        }
        if (this.networkFailLayout != null) {
            this.networkFailLayout.setVisibility(networkFailVisibility);
        }
        if (this.contentLayout != null) {
            this.contentLayout.setVisibility(contentVisibility);
        }
    }

    private void handlerMsg(Message message) {
        switch (message.what) {
            case MSG_QUERY_FAIL:
                LogHuaweiCard.info("BindCardListActivity", "handlerMsg,query bindCard data fail.", false);
                // On failure both lists are emptied and pushed to the adapter. The content section
                // then shows the empty-state layout in place of the list.
                this.bindCardList.clear();
                this.extraCardList.clear();
                if (this.adapter != null) {
                    this.adapter.updateData(this.bindCardList, this.extraCardList);
                }
                updateSectionVisibility(8, 8, 0);
                this.noBindCardLayout.setVisibility(View.VISIBLE);
                this.listView.setVisibility(View.GONE);
                return;

            case MSG_QUERY_SUCCESS:
                LogHuaweiCard.info("BindCardListActivity", "handlerMsg,query bindCard data success.", false);
                this.bindCardList.clear();
                this.extraCardList.clear();
                // The payload built by showBindCards is a two-element list: index 0 holds the
                // bound cards and index 1 the extra cards. A non-list or shorter payload leaves
                // both lists cleared, so the page falls to the empty state.
                Object obj = message.obj;
                if (obj != null) {
                    List<?> list = obj instanceof List ? (List<?>) obj : null;
                    if (list != null && list.size() >= 2) {
                        this.bindCardList = (List) list.get(0);
                        this.extraCardList = (List) list.get(1);
                        // showBindCards passes its second list through unchecked, so a null extra
                        // list is turned into an empty one here.
                        if (this.extraCardList == null) {
                            this.extraCardList = new LinkedList<>();
                        }
                    }
                }

                BindCardListAdapter bindCardListAdapter = this.adapter;
                if (bindCardListAdapter != null) bindCardListAdapter.updateData(this.bindCardList, this.extraCardList);

                updateSectionVisibility(8, 8, 0);
                // Unlike the failure case, success also reveals the add-card button.
                // updateEmptyState then picks the list or the empty view; for example, 0 bound and
                // 2 extra cards still shows the list.
                this.addCardButton.setVisibility(View.VISIBLE);
                updateEmptyState(this.bindCardList, this.extraCardList);
                return;

            case MSG_QUERY_NUM_FAIL:
                LogHuaweiCard.info("BindCardListActivity", "handlerMsg,query bindCard num fail.", false);
                return;

            case MSG_NETWORK_ERROR:
                // Network error shows only the failure layout; tapping it runs initData again
                // through onClick.
                updateSectionVisibility(8, 0, 8);
                return;
            default:
                LogHuaweiCard.info("BindCardListActivity", "handlerMsg default.", false);

        }
    }

    /**
     * First step of loading. With a connection it queries the bank's supported issuers. Without
     * one it posts MSG_NETWORK_ERROR, so the view switch happens in handlerMsg like the other
     * state changes.
     */
    private void initData() {
        if (NetworkUtil.isNetworkConnected(this)) {
            this.bindCardOpPresenter.querySupportIssuers(getIntentBankId());
        } else {
            Message obtain = Message.obtain();
            obtain.what = MSG_NETWORK_ERROR;
            this.handler.sendMessage(obtain);
        }
    }

    /**
     * Finds views, wires clicks and starts in the loading state: progress visible, error and
     * content hidden, empty layout preset. The adapter is seeded from the issuer cache and, when a
     * device id exists, from the bound-card cache, ahead of the network results.
     */
    private void initView() {
        setTitle(R.string.huaweicard_repay_set_bank);
        this.addCardButton = findViewById(R.id.add_card_add_float_btn);
        this.addCardButton.setOnClickListener(this);
        this.addCardButton.setText(getString(R.string.huaweicard_add_new_bankcard));
        this.networkFailLayout = findViewById(R.id.network_fail_layout);
        this.networkFailLayout.setOnClickListener(this);
        HwButton setNetworkButton = this.networkFailLayout.findViewById(R.id.set_network_button);
        // The network-settings button is at least half the screen width wide.
        setNetworkButton.setMinWidth(UiUtil.getScreenWidth(this) / 2);
        setNetworkButton.setOnClickListener(this);
        this.progressBarLayout = findViewById(R.id.progress_bar_layout);
        this.noBindCardImage = findViewById(R.id.img_no_bind_card);
        this.contentLayout = findViewById(R.id.linear_content);
        this.listView = findViewById(R.id.paychange_listview);
        this.noBindCardLayout = findViewById(R.id.layout_no_bind_card);
        this.adapter = new BindCardListAdapter(this.mContext, this.bindCardList);
        this.listView.setAdapter(this.adapter);
        updateSectionVisibility(0, 8, 8);
        this.noBindCardLayout.setVisibility(View.VISIBLE);
        this.listView.setVisibility(View.GONE);
        this.adapter.updateIssuers(this.bindCardOpPresenter.getIssuerInfosCache(getIntentBankId()));

        // Like the network query in onIssuerListLoaded, the cache lookup is skipped when there is
        // no device id.
        if (!TextUtils.isEmpty(PhoneDeviceUtil.getDeviceId(this))) {
            this.bindCardListPresenter.loadBindCardsFromCache(getIntentBankId());
        }
    }

    /**
     * 已绑卡列表显示
     */
    @Override // com.huawei.wallet.business.huaweicard.function.repay.mvp.view.BindCardListView
    public void showBindCards(List<BindCard> list, List<BindCard> list2, boolean z, String str) {
        // Sends both lists to the main thread through the handler. A null bound list sends
        // nothing, so the page keeps its current state, for example the progress view set in
        // initView.
        LogHuaweiCard.info("BindCardListActivity", "queryBindCardSuccess.", false);
        if (null != list) {
            LogHuaweiCard.info("BindCardListActivity",
                    "queryBindCardSuccess.cardListNum:" + list.size(), false);
            LogHuaweiCard.info("BindCardListActivity", "queryBindCard data Success.", false);
            Message obtain = Message.obtain();
            List<List<BindCard>> arrayList = new ArrayList();
            arrayList.add(list);
            arrayList.add(list2);
            obtain.obj = arrayList;
            obtain.what = MSG_QUERY_SUCCESS;
            this.handler.sendMessage(obtain);
        }
    }

    /**
     * 发卡行信息加载完成后查询已绑卡列表
     */
    @Override // com.huawei.wallet.business.huaweicard.function.repay.mvp.view.BindCardListView
    public void onIssuerListLoaded(List<IssuerInfo> issuerInfoList) {
        // Issuers reach the adapter before cards are queried. An empty device id ends loading here
        // by showing the network-failure section, and a tap on it reruns initData.
        BindCardListAdapter bindCardListAdapter = this.adapter;
        if (bindCardListAdapter != null) {
            bindCardListAdapter.updateIssuers(issuerInfoList);
        }
        if (!TextUtils.isEmpty(PhoneDeviceUtil.getDeviceId(this))) {
            this.bindCardListPresenter.queryBindCardList(getIntentBankId());
        } else {
            updateSectionVisibility(8, 0, 8);
            LogHuaweiCard.error("BindCardListActivity", "initData ,deviceId is empty.", false);
        }
    }

    @Override // com.huawei.wallet.business.huaweicard.function.repay.mvp.view.BindCardListView
    public void onBindCardError(String str, String str2, String str3) {
        // The error details are dropped; every failure becomes the same MSG_QUERY_FAIL empty
        // state.
        LogHuaweiCard.info("BindCardListActivity", "queryBindCardFail.", false);
        Message obtain = Message.obtain();
        obtain.what = MSG_QUERY_FAIL;
        this.handler.sendMessage(obtain);
    }

    @Override // com.huawei.wallet.business.huaweicard.function.repay.mvp.view.BindCardListView
    public void onBindCardCheck(BindCardCheckResponse cardCheckResponse) {
        // This and the remaining BindCardListView and BindCardOpView callbacks below only log;
        // this page uses the presenters only to load issuers and cards.
        LogHuaweiCard.info("BindCardListActivity", "this activity not use check card", false);
    }

    @Override // com.huawei.wallet.business.huaweicard.function.repay.mvp.view.BindCardOpView
    public void onSubmitSuccess() {
        LogHuaweiCard.info("BindCardListActivity", "this activity not use add bind card", false);
    }

    @Override // com.huawei.wallet.business.huaweicard.function.repay.mvp.view.BindCardOpView
    public void onOpNotice(String str, String str2) {
        LogHuaweiCard.info("BindCardListActivity", "this activity not use check card", false);
    }

    @Override // com.huawei.wallet.business.huaweicard.function.repay.mvp.view.BindCardOpView
    public void onBindSuccess() {
        LogHuaweiCard.info("BindCardListActivity", "this activity not use add bind card confirm", false);
    }

    @Override // com.huawei.wallet.business.huaweicard.function.repay.mvp.view.BindCardOpView
    public void onOpError(String str, String str2) {
        LogHuaweiCard.info("BindCardListActivity", "this activity not use add bind card", false);
    }

    @Override // com.huawei.wallet.business.huaweicard.function.repay.mvp.view.BindCardOpView
    public void onOpRetry() {
        LogHuaweiCard.info("BindCardListActivity", "this activity not use  delete bind card", false);
    }

    @Override // com.huawei.wallet.business.huaweicard.function.repay.mvp.view.BindCardOpView
    public void onOpDetail(String str, String str2) {
        LogHuaweiCard.info("BindCardListActivity", "this activity not use  delete bind card", false);
    }

    @Override // com.huawei.wallet.business.huaweicard.function.repay.mvp.view.BindCardOpView
    public void onOpResult(String str, String str2) {
        LogHuaweiCard.info("BindCardListActivity", "this activity not use add bind card confirm", false);
    }

    @Override // com.huawei.wallet.business.huaweicard.function.repay.mvp.view.BindCardOpView
    public void onOpCallback(String str, String str2, String str3) {
        LogHuaweiCard.info("BindCardListActivity", "this activity not use add bind card confirm", false);
    }

    @Override // com.huawei.wallet.business.huaweicard.function.repay.mvp.view.BindCardOpView
    public void onOpFailed(String str) {
        LogHuaweiCard.info("BindCardListActivity", "this activity not use add bind card", false);
    }

    @Override // com.huawei.wallet.business.huaweicard.function.repay.mvp.view.BindCardOpView
    public void onOpCancelled() {
        LogHuaweiCard.info("BindCardListActivity", "this activity not use  delete bind card", false);
    }

    /**
     * Shows the list when either group has at least one card, and the empty layout otherwise. A
     * null list counts as empty.
     */
    public final void updateEmptyState(List<?> list, List<?> list1) {
        if (list != null && !list.isEmpty() || list1 != null && !list1.isEmpty()) {
            this.noBindCardLayout.setVisibility(View.GONE);
            this.listView.setVisibility(View.VISIBLE);
        } else {
            this.noBindCardLayout.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a list position to a card. Positions 0 to size-1 are bound cards and open their detail
     * page with timing and BI reports. Position size is no card and only logs. Extra cards follow
     * at size+1 to size+extraSize; for example, with 2 bound and 3 extra cards, positions 3, 4 and
     * 5 map to extraCardList indexes 0, 1 and 2 (i - 2 - 1). With no bound cards, position 0 goes
     * to the else branch.
     */
    public final void onBindCardItemSelected(int i) {
        if (i <= this.bindCardList.size() - 1) {
            HuaweiCardPageJumpUtil.getInstance().jumpToBindCardDetail(this, this.bindCardList.get(i));
            DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
            RepaymentReportManager.getInstance().setBankName(this.bindCardList.get(i).getIssuerName());
            RepaymentReportManager.getInstance().sendBiCustom("HuaweiCard_006001", "0", "", "", "success",
                    getIntentBankId());
            BusinessBiUtil.reportAction(this, "action_repayment_choose_bind_card", getIntentBankId(), null);
        } else if (i > this.bindCardList.size() && i < this.bindCardList.size() + this.extraCardList.size() + 1) {
            // 10 is the request code for the bind-card add page.
            HuaweiCardPageJumpUtil.getInstance().jumpToBindCardAddWithAuth(this,
                    getIntentBankId(), true, this.extraCardList.get(((i - this.bindCardList.size()) - 1)), 10);
        } else {
            LogHuaweiCard.info("BindCardListActivity", "this item just show textview", false);
        }
    }

    @HAInstrumented
    public final void onListItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // A tap that counts as a double click for this view id is ignored, but the click is still
        // reported to instrumentation below.
        if (!WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            onBindCardItemSelected(i);
        }
        ViewClickInstrumentation.clickOnListView(adapterView, view, i);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Dispatches by view id. The add button opens the add page with request code 10, the same
        // code the extra-card route uses. The failure layout reloads, and the settings button
        // opens the system network settings.
        int id = view.getId();
        if (R.id.add_card_add_float_btn == id) {
            LogHuaweiCard.info("BindCardListActivity", "jump add Card.", false);
            HuaweiCardPageJumpUtil.getInstance().jumpToBindCardAdd(this, getIntentBankId(), 10);
            BusinessBiUtil.reportAction(this, "action_repayment_click_add_new_bind_card", getIntentBankId(),
                    null);
        } else if (R.id.network_fail_layout == id) {
            LogHuaweiCard.info("BindCardListActivity", "onClick,network fault,reload data.", false);
            initData();
        } else if (R.id.set_network_button == id) {
            LogHuaweiCard.info("BindCardListActivity", "onClick,set network.", false);
            BaseLibUtil.openNetworkSettings(this);
        } else {
            LogHuaweiCard.info("BindCardListActivity", "click other item", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override // com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity
    public int getLayoutId() {
        return R.layout.activity_common_card_list;
    }

    @Override // com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity
    @NonNull
    public String getPrefixTag() {
        return "BindCardListActivity";
    }

    @Override // com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity
    public void init() {
        initView();
        initItemClickListener();
    }

    @Override // com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity
    public void onBackPressed() {
        // A non-empty list posts its count on the default EventBus; a null or empty list posts
        // nothing. Either way the exit report is sent and the page finishes.
        if (!(this.bindCardList == null || this.bindCardList.size() == 0)) {
            EventBus.getDefault().post(new BindCardListLengthEvent(this.bindCardList.size()));
        }
        BusinessBiUtil.reportAction(this, "action_repayment_exit_bind_card_list_page", getIntentBankId(),
                null);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override // com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity
    public void onHomeRetrunArrowClick() {
        // The action-bar back arrow takes the same path, so it also sends the event and the
        // report.
        onBackPressed();
    }

    @Override // com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity
    public void onPause() {
        super.onPause();
    }

    @Override // com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The empty-state image is tinted white with SRC_IN in dark mode and left untinted
        // otherwise. This is checked again on every start.
        if (BaseActionBarUtil.isDarkMode(this)) {
            this.noBindCardImage.setColorFilter(ContextCompat.getColor(this, R.color.wallet_white),
                    PorterDuff.Mode.SRC_IN);
        } else {
            this.noBindCardImage.clearColorFilter();
        }
        // Reloads on every start, so returning from the add or detail page refreshes the list.
        initData();
    }

    @Override // com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity
    public void addPresenters() {
        LogHuaweiCard.info("BindCardListActivity", "addPresenters", false);
        // initView and initData both call these presenters, so both presenters must exist before
        // either method runs.
        this.bindCardListPresenter = new BindCardListPresenter();
        this.bindCardOpPresenter = new BindCardOpPresenter();
        addPresenter(this.bindCardListPresenter);
        addPresenter(this.bindCardOpPresenter);
    }

    public static class LocalHandler extends Handler {
        public final WeakReference<BindCardListActivity> activityRef;

        public LocalHandler(BindCardListActivity activity) {
            // Uses the main looper, so handleMessage runs on the UI thread whatever thread sent
            // the message.
            super(Looper.getMainLooper());
            this.activityRef = new WeakReference<>(activity);
        }

        @Override // android.os.Handler
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            // A message that arrives after the activity was collected is logged and dropped.
            BindCardListActivity activity = this.activityRef.get();
            if (activity == null) {
                LogHuaweiCard.error("BindCardListActivity", "PayChangeCardListActivity is null.",
                        false);
            } else {
                activity.handlerMsg(message);
            }
        }
    }
}
