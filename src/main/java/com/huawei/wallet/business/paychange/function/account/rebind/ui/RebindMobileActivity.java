/*
 * Shows the account's bound cards whose mobile number differs from the account's current one. The
 * user picks one and goes on to a confirm screen, or goes to add a card instead. The presenter is
 * asked for the card list on create and again on each start. Its outcomes reach onGetBindCardList
 * or onQueryBindCardFail, which post them as messages to a LocalHandler; the handler holds the
 * activity weakly and forwards each message to handleQueryResult, which refreshes the adapter. The
 * bankId read from the launch intent feeds the adapter's current mobile lookup, the add-card jump
 * and the confirm jump. A RebindSuccessEvent received on the main thread closes the screen.
 */
package com.huawei.wallet.business.paychange.function.account.rebind.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeAddCardBean;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.view.BaseBankCardListViewImpl;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.rebind.event.RebindSuccessEvent;
import com.huawei.wallet.business.paychange.function.account.rebind.presenter.RebindMobilePresenter;
import com.huawei.wallet.business.paychange.function.account.rebind.ui.adapter.RebindMobileNewAdapter;
import com.huawei.wallet.customview.util.ListViewMaxShowItemUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RebindMobileActivity extends CommonBaseActivity implements BaseBankCardListViewImpl, View.OnClickListener {
    /**
     * Passed to ListViewMaxShowItemUtil when the list has cards, as the item count the list height
     * is sized for.
     */
    public static final int MAX_SHOW_ITEMS = 2;

    public static final String TAG = "RebindMobileActivity";

    /**
     * 查询成功类型消息
     */
    public static final int MSG_QUERY_SUCCESS = 10000;

    /**
     * 查询错误类型消息
     */
    public static final int MSG_QUERY_FAILED = 10001;

    public ListView phoneListView;

    // 提示文本
    public TextView hintText;

    // 添加银行卡text
    public TextView add_card_text;

    // 下一步按钮
    public HwButton add_card_next_btn;

    // 列表卡片
    public HwAdvancedCardView listCardView;

    // 列表数据适配器
    public RebindMobileNewAdapter adapter;

    // presenter层实例对象
    public RebindMobilePresenter presenter;

    // 银行id
    public String bankId;

    // 消息接收实例对象
    public LocalHandler handler;

    /**
     * 跳转到添加绑定卡页面
     */
    private void jumpToAddCard() {
        PayChangeAddCardBean payChangeAddCardBean = new PayChangeAddCardBean();
        payChangeAddCardBean.setActivity(this);
        // The bankId goes in as the card alias, and the account name looked up by that id goes in
        // as the card number; the add-card page is opened from this bean.
        payChangeAddCardBean.setCardAlias(bankId);
        payChangeAddCardBean.setCardNumber(
                MultiPayChangeAccountManage.getInstance().getAccountName(bankId));
        PaychangeJumpPageUtil.getInstance().jumpToAddCard(payChangeAddCardBean);
    }

    /**
     * Created in initView during onCreate, so it is bound to the main thread's looper. It holds
     * the activity only through a weak reference, so queued messages do not keep a closed activity
     * alive.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<RebindMobileActivity> activityRef;

        /**
         * 构造方法
         *
         * @param activity {@link RebindMobileActivity}.
         */
        public LocalHandler(RebindMobileActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * 根据不同的消息进行不同的处理
         *
         * @param msg {@link Message}.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final RebindMobileActivity activity = activityRef.get();
            // The activity may already have been collected by the time a queued message arrives;
            // the message is then dropped with a log line.
            if (activity == null) {
                LogPayChange.logDebug(TAG, "PayChangeCardListActivity is null.", false);
                return;
            }
            RebindMobileActivity.dispatchMessage(activity, msg);
        }
    }

    /**
     * 根据不同的消息进行不同的处理
     *
     * @param activity {@link RebindMobileActivity}.
     * @param msg      {@link Message}.
     */
    public static void dispatchMessage(RebindMobileActivity activity, Message msg) {
        // Static entry point that lets the handler reach the private handleQueryResult.
        activity.handleQueryResult(msg);
    }

    private void handleQueryResult(Message msg) {
        int type = msg.what;
        if (type == MSG_QUERY_SUCCESS) {
            LogPayChange.logWarn(TAG, "query bind card list success", false);
            // The success message carries the list passed to onGetBindCardList, cast back
            // unchecked; a null list makes updateCards return false, so the no-card state is
            // shown.
            List<BindCardInfo> list = (List<BindCardInfo>) msg.obj;
            updateCardList(list);
        } else if (type == MSG_QUERY_FAILED) {
            // A failure leaves the list, hint and button as they are; only a log line is written.
            LogPayChange.logWarn(TAG, "query bind card list failed", false);
        } else {
            LogPayChange.logWarn(TAG, "not enum msg!", false);
        }
    }

    private void bindClickListeners() {
        add_card_text.setOnClickListener(this);
        add_card_next_btn.setOnClickListener(this);
    }

    private void initData() {
        // bankId is used as-is by every later step, including when the extra is absent and it is
        // null.
        SafeIntent safeIntent = new SafeIntent(getIntent());
        bankId = safeIntent.getStringExtra("bankId");
    }

    private void initView() {
        hintText = findViewById(R.id.tv_rebind_hint);
        phoneListView = findViewById(R.id.new_phone_list_view);
        add_card_text = findViewById(R.id.add_card);
        add_card_next_btn = findViewById(R.id.add_card_next_btn);
        listCardView = findViewById(R.id.new_phone_list_view_cardview);

        // 列表适配器新建
        adapter = new RebindMobileNewAdapter(this, new ArrayList<BindCardInfo>(),
                MultiPayChangeAccountManage.getInstance().getAccountMobile(bankId));
        // 加载适配器
        phoneListView.setAdapter(adapter);

        // The no-card hint stays until a successful query reports at least one visible card.
        hintText.setText(getString(R.string.paychange_rebind_mobile_head_nocard_hint));

        // 消息接收实例对象新建
        handler = new LocalHandler(this);
        // presenter层实例对象新建
        presenter = new RebindMobilePresenter(this);
        // Asks the presenter to query bound cards with the device UDID; the callbacks further down
        // turn the outcome into handler messages.
        presenter.onBankCardSelected("payChangeQueryBindCardData", PhoneDeviceUtil.getUdid(this), "false");
    }

    /**
     * Opens the confirm screen with the chosen card and the bank id from the launch intent.
     */
    public final void jumpToConfirm(BindCardInfo card, String bankId6) {
        RebindMobileConfirmActivity.launch(this, card, bankId6);
    }

    /**
     * 根据查询到的数据，更新列表页信息
     *
     * @param list 列表数据
     */
    public final void updateCardList(List<BindCardInfo> list) {
        // updateCards returns true only when at least one card is left after dropping those with
        // the current mobile. True shows the list, sized for up to two items, and the next button;
        // false hides both and restores the no-card hint.
        boolean isSuccess = adapter.updateCards(list);
        if (isSuccess) {
            ListViewMaxShowItemUtil.setListViewHeightBasedOnChildren(phoneListView, MAX_SHOW_ITEMS);

            hintText.setText(getString(R.string.paychange_rebind_mobile_head_hint));
            listCardView.setVisibility(View.VISIBLE);
            add_card_next_btn.setVisibility(View.VISIBLE);
        } else {
            hintText.setText(getString(R.string.paychange_rebind_mobile_head_nocard_hint));
            listCardView.setVisibility(View.GONE);
            add_card_next_btn.setVisibility(View.GONE);
        }
    }


    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onQueryBindCardFail(String api, String msg1, String msg2) {
        // Message.obtain(handler) targets the LocalHandler, so the failure is handled on the main
        // thread in order with other query messages.
        Message message = Message.obtain(handler);
        message.what = MSG_QUERY_FAILED;
        message.sendToTarget();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // A repeated click on the same view id is ignored, but it is still reported to the
        // analytics instrumentation before returning.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogPayChange.logDebugPair(TAG, "is fast click", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // For the next button, nothing happens when the adapter has no selected card, for example
        // before any successful query left visible cards.
        if (view.getId() == R.id.add_card) {
            // 添加银行卡按钮

            jumpToAddCard();
        } else if (view.getId() == R.id.add_card_next_btn) {
            // 下一步按钮
            if (adapter != null && adapter.getSelectedCard() != null) {

                // 跳转到确认页
                jumpToConfirm(adapter.getSelectedCard(), bankId);
            }
        }
        // Each click that is not ignored ends by reporting the click to analytics.
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.setSecureKeyboard(this);
        setContentView(R.layout.activity_rebind_mobile);
        setTitle(R.string.paychange_rebind_title);
        // initData must run before initView, because the adapter setup reads the current mobile by
        // bankId.
        initData();
        initView();
        bindClickListeners();

        // EventBus注册
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration in onCreate, so events posted after
        // destruction do not reach this instance.
        super.onDestroy();

        // EventBus解注册
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // presenter is normally already set by initView. Each return to this screen, such as
        // coming back from the add-card page, repeats the query so the list picks up new cards.
        if (presenter == null) {
            presenter = new RebindMobilePresenter(this);
        }
        presenter.onBankCardSelected("payChangeQueryBindCardData", PhoneDeviceUtil.getUdid(this), "false");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 接收换绑成功的消息
     *
     * @param message 换绑成功事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRebindSuccessEvent(RebindSuccessEvent message) {
        // The result screen posts this event after a successful rebind; finishing removes this
        // card picker as well.
        LogPayChange.logWarn(TAG, message.getPayload(),  false);
        finish();
    }

    @Override
    public String getBankId6() {
        return bankId;
    }

    @Override
    public void onGetBindCardList(String api, List<BindCardInfo> list) {
        // The list is passed through msg.obj and cast back in handleQueryResult.
        Message message = Message.obtain(handler);
        message.what = MSG_QUERY_SUCCESS;
        message.obj = list;
        message.sendToTarget();
    }

}
