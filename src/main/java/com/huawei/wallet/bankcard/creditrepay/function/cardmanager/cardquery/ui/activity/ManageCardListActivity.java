/*
 * Shows the user's stored credit cards and queries them again through a CardListQueryTask each
 * time the activity resumes. The task reports to ManageCardListCallback, which turns the result
 * code into a handler message. Only the handler updates the cards field, passes it to
 * ManageCardListAdapter, switches between the content and network-failure layouts and refreshes
 * the count text. Tapping a row opens the detail screen for that card. onClickEvent routes the
 * add-card, apply-card and FAQ buttons after a double-click check, and the add-card and FAQ
 * buttons also need a network check.
 */
package com.huawei.wallet.bankcard.creditrepay.function.cardmanager.cardquery.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.ui.carddetail.model.FaqSdkListener;
import com.huawei.oto.util.net.NetWorkUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.widget.NoSrollListView;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.creditrepay.function.callback.FaqSignInCallback;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.add.ui.activity.CreditCardAddActivity;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.cardquery.CardListQueryTask;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.cardquery.mode.UserCreditCards;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.cardquery.ui.adapter.ManageCardListAdapter;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.delete.ui.activity.CreditCardDetailActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.HmsAccountManager;
import com.huawei.wallet.nfc.bankcard.creditcardapply.util.CreditCardApplyUtil;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;

import java.util.ArrayList;
import java.util.List;

public class ManageCardListActivity extends BaseActivity implements View.OnClickListener {

    private TextView countText;

    private NoSrollListView cardListView;

    private ManageCardListAdapter cardAdapter;

    /**
     * Starts empty so the adapter and the row click listener never see null before the first load;
     * the handler replaces it with each loaded list and turns a null result back into an empty
     * list.
     */
    private List<UserCreditCards> cards = new ArrayList();

    /**
     * Every FaqSignInCallback created in onClickEvent receives this one listener.
     */
    private FaqSdkListener faqListener = new FaqSdkListener();

    private LinearLayout progressLayout;

    private LinearLayout networkFailLayout;

    private RelativeLayout contentLayout;

    private Button networkButton;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_manage_credit_card_list);
        UiUtil.adapterRing(findViewById(R.id.root));
        initViews();
    }

    private void initViews() {
        showHead(R.string.bankcard_creditcard_manage);
        this.countText = ((TextView) findViewById(R.id.tv_card_count));
        this.cardListView = ((NoSrollListView) findViewById(R.id.credit_card_list));
        this.cardAdapter = new ManageCardListAdapter(this, this.cards);
        this.cardListView.setAdapter(this.cardAdapter);
        this.progressLayout = ((LinearLayout) findViewById(R.id.progress_bar_layout));

        this.contentLayout = ((RelativeLayout) findViewById(R.id.credit_card_content_layout));

        this.networkFailLayout = ((LinearLayout) findViewById(R.id.network_fail_layout));
        // The retry button sits inside the failure layout, so it is looked up there; the layout
        // and the button both use this activity as click listener, and onClick tells them apart by
        // id.
        this.networkButton = ((Button) this.networkFailLayout.findViewById(R.id.set_network_button));
        this.networkFailLayout.setOnClickListener(this);
        this.networkButton.setOnClickListener(this);
        // Sets the minimum width to half the screen width, e.g. 540 px on a screen 1080 px wide.
        this.networkButton.setMinWidth(com.huawei.pay.ui.util.UiUtil.getScreenWith(this) / 2);
        this.cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the activity's cards list, which is the list the handler last
                // passed to the adapter; a null entry opens nothing.
                UserCreditCards clickCard = ManageCardListActivity.this.cards.get(position);
                if (clickCard != null) {
                    SafeIntent intent = new SafeIntent(new Intent());
                    intent.putExtra("userCreditCards", clickCard);
                    intent.setClass(ManageCardListActivity.this, CreditCardDetailActivity.class);
                    ManageCardListActivity.this.startActivity(intent);
                }
            }
        });
    }

    private void loadCardList() {
        LogC.i("ManageCardListActivity ", "start to init  data", false);
        // Each call starts a new query task with the shared callback, and every result reaches the
        // views only through the handler.
        CodeStandardUtil.startThread(new CardListQueryTask(this, this.queryCallback));
    }

    /**
     * Assigned with the other fields during construction, so it exists before onResume starts the
     * first query.
     */
    private CommonCallBack<List<UserCreditCards>, ErrorInfo> queryCallback = new ManageCardListCallback();
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 10001 comes from result -1 and empties the list, leaving only the failure layout
            // visible. 10000 carries a new list. 10002 comes from any other code; it keeps the
            // previous cards but still shows the content layout.
            if (msg.what != 10001) {
                if (msg.what == 10000) {
                    ManageCardListActivity.this.cards = (List<UserCreditCards>) msg.obj;
                }
                if (ManageCardListActivity.this.cards == null) {
                    ManageCardListActivity.this.cards = new ArrayList();
                }

                // The arguments are View visibilities: 8 is GONE and 0 is VISIBLE, so progress and
                // failure are hidden and the content is shown.
                ManageCardListActivity.this.setViewVisibilities(8, 8, 0);
                ManageCardListActivity.this.cardAdapter.setList(ManageCardListActivity.this.cards);
            } else {
                // Clears the list in place, which also empties the list object the adapter holds.
                ManageCardListActivity.this.cards.clear();
                ManageCardListActivity.this.cardAdapter.setList(ManageCardListActivity.this.cards);
                ManageCardListActivity.this.setViewVisibilities(8, 0, 8);
            }
            // Chooses the plural form by cards.size() and passes the same number as the format
            // argument, e.g. 0 after a failure.
            String content = ManageCardListActivity.this.getResources().getQuantityString(
                    R.plurals.bankcard_creditcard_total, ManageCardListActivity.this.cards.size(),
                    new Object[]{Integer.valueOf(ManageCardListActivity.this.cards.size())});
            ManageCardListActivity.this.countText.setText(content);
        }
    };


    public void onClick(View v) {
        // Tapping the failure layout retries the query; its button opens the system settings
        // instead and does not reload.
        if (R.id.network_fail_layout == v.getId()) {
            LogC.i("ManageCardListActivity ", "onClick network_fail_layout", false);
            showLoadingProgress();
        } else if (R.id.set_network_button == v.getId()) {
            LogC.i("ManageCardListActivity ", "onClick set_network_button", false);
            BaseLibUtil.jumpToSettings(getApplicationContext());
        }
    }


    /**
     * Only starts the query; the layouts change later, when the handler receives the result.
     */
    public void showLoadingProgress() {
        LogC.i("ManageCardListActivity ", "showLoadingProgress", false);
        loadCardList();
    }

    /**
     * Each layout is null-checked, so a view that was not found is skipped and the others are
     * still updated.
     */
    private void setViewVisibilities(int progressViewVisibility, int networkFailViewVisibility, int contentViewVisibility) {
        if (this.progressLayout != null) {
            this.progressLayout.setVisibility(progressViewVisibility);
        }
        if (this.networkFailLayout != null) {
            this.networkFailLayout.setVisibility(networkFailViewVisibility);
        }
        if (this.contentLayout != null) {
            this.contentLayout.setVisibility(contentViewVisibility);
        }
    }

    public void onResume() {
        super.onResume();
        // The list is queried again whenever the activity comes back to the foreground, including
        // after the add and detail screens.
        showLoadingProgress();
    }

    public void onStop() {
        super.onStop();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onClickEvent(View v) {
        // Fast repeated taps are dropped before any id check.
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        // Maps the clicked view id to a case number; an unknown id gives -1, which matches no case
        // and does nothing.
        int i = R.id.ll_add_card == v.getId() ? 1 : R.id.applay_credit_card_btm == v.getId() ? 2 : R.id.tv_common_question == v.getId() ? 3 : -1;

        switch (i) {
            case 1:
                // Both network checks must pass; otherwise a toast is shown and the add screen
                // does not open.
                if ((!NetWorkUtil.isActiveNetworkAvaliable(this.mContext))
                        || (!NetWorkUtil.isActiveNetworkConnected(this.mContext))) {
                    Toast.makeText(this.mContext, this.mContext.getString(R.string.bankcard_umps_retrun_error_17_message), Toast.LENGTH_SHORT).show();
                    return;
                }
                SafeIntent intent = new SafeIntent(new Intent());
                intent.setClass(this, CreditCardAddActivity.class);
                startActivity(intent);
                break;
            case 2:
                // This case has no network check before it opens the apply page.
                CreditCardApplyUtil.jumpToApplyCreditCardPage(this, "creditCard");
                break;
            case 3:
                if ((!NetWorkUtil.isActiveNetworkAvaliable(this.mContext)) || (!NetWorkUtil.isActiveNetworkConnected(this.mContext))) {
                    Toast.makeText(this.mContext, this.mContext.getString(R.string.huaweipay_net_error_click_refresh), Toast.LENGTH_SHORT).show();
                } else {
                    // The FAQ is reached through account sign-in; the callback gets this context
                    // and the shared faqListener.
                    HmsAccountManager.getInstance(this).signIn(new FaqSignInCallback(this.mContext, this.faqListener));
                }
                break;
        }
    }

    /**
     * Turns the task's integer result into handler messages, so the list and the views change only
     * inside the handler.
     */
    class ManageCardListCallback implements CommonCallBack<List<UserCreditCards>, ErrorInfo> {
        private ManageCardListCallback() {
        }

        public void onResult3(int result, List<UserCreditCards> resultObj, ErrorInfo errorInfo) {
            handleResult(result, resultObj, errorInfo);
        }

        public void handleResult(int result, List<UserCreditCards> resultObj, ErrorInfo errorInfo) {
            LogC.i("ManageCardListActivity ", "CardListCallback ." + result, false);
            // 0 sends the list with 10000, -1 sends 10001 (failure layout) and any other code
            // sends 10002 (keep the current cards); errorInfo only decides whether a failure is
            // logged.
            if (result == 0) {
                // The list travels with the message, so the handler assigns it on the main thread.
                ManageCardListActivity.this.handler.obtainMessage(10000, resultObj).sendToTarget();
            } else if (result == -1) {
                ManageCardListActivity.this.handler.sendEmptyMessage(10001);
            } else {
                if (errorInfo != null) {
                    LogC.i("ManageCardListActivity ", "CardListCallback fail." + result, false);
                }
                ManageCardListActivity.this.handler.sendEmptyMessage(10002);
            }
        }
    }
}
