/*
 * Shows the bank cards a user can repay and routes taps to repayment, card-detail, add-card,
 * credit-apply, record and help pages. The card list either arrives as JSON in the launching
 * intent or is fetched by the presenter, which answers through showBindCards. showBindCards hands
 * the list to refreshCards on the UI thread, and refreshCards swaps both the field and the
 * adapter's data. The item-click handler always reads the current bindCardInfos, so list and
 * adapter must stay in step. Overflow-menu and action-bar selections both go through
 * handleMenuItem.
 */
package com.huawei.wallet.business.paychange.function.repayment.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupMenu;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeAddCardBean;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.create.ui.LicenseAgreeActivity;
import com.huawei.wallet.business.paychange.function.repayment.presenter.RepaymentListPresenter;
import com.huawei.wallet.business.paychange.function.repayment.presenter.inter.IRepaymentListPresenter;
import com.huawei.wallet.business.paychange.function.repayment.ui.adapter.RepaymentCreditAdapter;
import com.huawei.wallet.business.paychange.function.repayment.ui.viewinterface.IRepaymentListView;
import com.huawei.wallet.customview.widget.ScrollToTopListView;
import com.huawei.wallet.customview.widget.popupwindow.CommonPopupWindow;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡列表界面
 *
 */
public class RepaymentListActivity extends CoinMultiCommonBaseActivity implements View.OnClickListener,
        IRepaymentListView, CommonPopupWindow.CommonPopupWinCallBack {
    public static final String TAG = "RepaymentListActivity";

    /**
     * Created in initView and given its adapter in initData, so initView must run first.
     */
    public ScrollToTopListView listView;
    public RepaymentCreditAdapter adapter;
    public IRepaymentListPresenter presenter;
    /**
     * Replaced as a whole by refreshCards; positions from the click listener index into this list.
     */
    public List<BindCardInfo> bindCardInfos = new ArrayList<>();
    /**
     * Stays UNKNOWN until initData parses the intent extra, then is forwarded as its value string
     * to every page opened from here.
     */
    public CoinConstants.SignSource signSource = CoinConstants.SignSource.UNKNOWN;

    @Override
    public void onCreate(Bundle bundle) {
        // View setup, then data, then the click listener; initData needs listView, and the
        // listener reads the list initData fills.
        super.onCreate(bundle);

        LogPayChange.logWarn(TAG, "onCreate", false);
        initView();
        initData();
        bindItemClickListener();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, the first one included, so a newly created screen can refresh here
        // as well as in initData.
        if(this.presenter != null) {
            this.presenter.refreshList();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getBankId6() {
        // Exposes the bankId inherited from the base activity through the view interface.
        return this.bankId;
    }

    @Override
    public void showBindCards(final List<BindCardInfo> bindCardInfos) {
        // Posted to the UI thread because the list callback may come from elsewhere and the
        // adapter must only be touched on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshCards(bindCardInfos);
            }
        });
    }

    private void initView() {
        setContentView(R.layout.activity_repayment_list);

        showHead(R.string.paychange_repayment_title);
        this.listView = (ScrollToTopListView) findViewById(R.id.repayment_list);

        View btnApply = findViewById(R.id.repayment_btn_apply);
        btnApply.setOnClickListener(this);

        HwButton addCreditBtn = (HwButton) findViewById(R.id.repayment_btn);
        // The add-card flow is reached through repayment_list_btn instead, whose click calls
        // goToAddCredit.
        addCreditBtn.setVisibility(View.GONE);

        HwButton tradeRecordBtn = (HwButton) findViewById(R.id.repayment_list_btn);
        tradeRecordBtn.setEnabled(true);
        tradeRecordBtn.setOnClickListener(this);
        tradeRecordBtn.setVisibility(View.VISIBLE);

        initOverflowMenu();
    }

    private void initData() {
        Intent intent = new SafeIntent(getIntent());
        this.presenter = new RepaymentListPresenter(this);
        // A non-empty JSON string is parsed straight into cards, so no network refresh is needed
        // before showing the list.
        String jsonData = intent.getStringExtra("listJsonBundleKey");
        if(!TextUtils.isEmpty(jsonData)) {
            this.bindCardInfos = presenter.getBindCardList(jsonData);
        }

        // The adapter gets the current list, which is empty when no JSON was passed, and is filled
        // later through refreshCards.
        this.adapter = new RepaymentCreditAdapter(this, this, this.bindCardInfos, bankId);
        this.listView.setAdapter(this.adapter);
        // The JSON check is repeated here so that the refresh starts only after the adapter is
        // attached to receive its result.
        if(TextUtils.isEmpty(jsonData) && (this.presenter != null)) {
            this.presenter.refreshList();
        }

        String src = intent.getStringExtra("TheComingSource");
        // An unrecognised or absent source maps to UNKNOWN; that is logged and reported, and the
        // screen still continues.
        signSource = CoinConstants.SignSource.formString(src);
        if (signSource == CoinConstants.SignSource.UNKNOWN) {
            LogPayChange.logDebug(TAG, "Bad source was passed in " + src, false);
            PayChangeBiReportUtil.reportPassedInSourceMissing(src,TAG, "initData", bankId);
        }
    }

    private void bindItemClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @HAInstrumented
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogPayChange.logWarn(TAG, "setOnItemClickListener| position = " + position, false);

                // An empty bind id sends the tap to the card detail page; a card with a bind id
                // opens RepaymentActivity carrying the card, bankId and source.
                if (TextUtils.isEmpty(bindCardInfos.get(position).getBindId())) {// 跳转卡详情页
                    LogPayChange.logWarn(TAG, "setOnItemClickListener| bind is null", false);
                    boolean isJumpFailed = PaychangeJumpPageUtil.getInstance().isCardDetailJumpFailed(RepaymentListActivity.this, bindCardInfos.get(position), bankId);
                    if(isJumpFailed) {
                        LogPayChange.logDebugPair(TAG, "jump to card detail failed!", false);
                    }
                } else {
                    PayChangeBiReportUtil.reportOpenBi(RepaymentListActivity.this,TAG, bankId, "success",
                            "action_paychange_click_list_repay");

                    Intent intent = new SafeIntent(new Intent());
                    intent.setClass(RepaymentListActivity.this, RepaymentActivity.class);
                    intent.putExtra("creditCardInfoBundleKey", bindCardInfos.get(position));
                    intent.putExtra("bankId", bankId);
                    intent.putExtra("TheComingSource", signSource.value);
                    SafeStartActivityUtil.startActivityPlain(RepaymentListActivity.this, intent);
                }
                // Reached from both branches so every item tap is reported to the analytics
                // instrumentation.
                ViewClickInstrumentation.clickOnListView(parent,view,position);
            }
        });
    }

    private void initOverflowMenu() {
        // The popup has no anchor view and is used only to inflate menu_repayment_list into a Menu
        // object for showPopupMenu.
        PopupMenu overflowMenu = new PopupMenu(this, null);
        Menu menu = overflowMenu.getMenu();
        MenuInflater menuInflater = overflowMenu.getMenuInflater();

        menuInflater.inflate(R.menu.menu_repayment_list, menu);
        // On these devices the same menu is also put into the action bar: invalidateOptionsMenu
        // makes onCreateOptionsMenu inflate it.
        if (PhoneDeviceUtil.isOtherPhone()) {
            invalidateOptionsMenu();
        }

        // Passes this activity as the callback, so a chosen item comes back through
        // onMenuItemClick.
        this.showPopupMenu(overflowMenu, R.drawable.ic_action_bar_overflow_btn, this, "");
    }

    public final void refreshCards(List<BindCardInfo> bindCardInfos) {
        // The field is replaced, not merged, so later taps index the new list at the same
        // positions the adapter shows.
        this.bindCardInfos = bindCardInfos;
        adapter.setBindCardInfos(bindCardInfos);
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        // A repeated fast tap on the same view is still reported to instrumentation but starts no
        // navigation.
        if(WalletDoubleClickUtil.isFastDoubleClick(v.getId())) {
            LogPayChange.logDebugPair(TAG, "isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }

        int id = v.getId();

        // The two ids differ, so at most one branch runs per click.
        if(id == R.id.repayment_list_btn) {
            LogPayChange.logWarn(TAG, "onClick|repayment_add_credit", false);
            goToAddCredit();
        }

        if(id == R.id.repayment_btn_apply) {
            LogPayChange.logWarn(TAG, "onClick|repayment_btn_apply", false);
            PayChangeBiReportUtil.reportOpenBi(this,TAG, bankId, "success",
                    "action_paychange_click_list_apply_credit");

            PaychangeJumpPageUtil.getInstance().jumpToCreditManage(this, signSource);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    private void goToAddCredit() {
        PayChangeBiReportUtil.reportOpenBi(this,TAG, bankId, "success",
                "action_paychange_click_list_add_credit");

        // Prepares a credit-card add request: card id "cardType_credit", the source value, the
        // account name as card number and the bankId as alias.
        PayChangeAddCardBean payChangeAddCardBean = new PayChangeAddCardBean();
        payChangeAddCardBean.setActivity(this);
        payChangeAddCardBean.setCardId("cardType_credit");
        payChangeAddCardBean.setSignSource(signSource.value);
        String accountName = MultiPayChangeAccountManage.getInstance().getAccountName(bankId);
        payChangeAddCardBean.setCardNumber(accountName);
        payChangeAddCardBean.setCardAlias(bankId);
        PaychangeJumpPageUtil.getInstance().jumpToAddCard(payChangeAddCardBean);
    }

    public final void goToRecordList() {
        PayChangeBiReportUtil.reportOpenBi(this,TAG, bankId, "success",
                "action_paychange_click_list_record");

        Intent intent = new SafeIntent(new Intent());
        intent.setClass(this, RepaymentRecordListActivity.class);
        intent.putExtra("bankId", bankId);
        SafeStartActivityUtil.startActivityPlain(this, intent);
    }

    public final void goToHelpPage() {
        PayChangeBiReportUtil.reportOpenBi(this,TAG, bankId, "success",
                "action_paychange_click_list_faq");

        Intent intent = new SafeIntent(new Intent());
        // The FAQ content is chosen by this action string on LicenseAgreeActivity; the page title
        // is passed separately under titleBundleKey.
        intent.setAction("action.repayment.faq");
        intent.setClass(this, LicenseAgreeActivity.class);

        Bundle bundle = new Bundle();
        String title = this.getResources().getString(R.string.paychange_problems_and_help);
        bundle.putString("titleBundleKey", title);
        intent.putExtras(bundle);
        SafeStartActivityUtil.startActivityPlain(this, intent);
    }

    public final void handleMenuItem(MenuItem menuItem) {
        // Shared by the popup callback and the action bar; an item that matches neither id does
        // nothing.
        if (menuItem.getItemId() == R.id.menu_record) {
            LogPayChange.logWarn(TAG, "onMenuItemClick|menu_record", false);
            goToRecordList();
        }

        if (menuItem.getItemId() == R.id.menu_help) {
            LogPayChange.logWarn(TAG, "onMenuItemClick|menu_help", false);
            goToHelpPage();
        }
    }

    @Override
    public void onMenuItemClick(MenuItem menuItem) {
        handleMenuItem(menuItem);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 返回后刷新卡列表
        if(requestCode == 1017 || requestCode == 1115) {
            this.presenter.refreshList();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu only on devices where initOverflowMenu invalidated the options menu;
        // elsewhere the popup alone carries it.
        if (PhoneDeviceUtil.isOtherPhone()) {
            MenuInflater menuInflater = getMenuInflater();
            menuInflater.inflate(R.menu.menu_repayment_list, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @HAInstrumented
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Action-bar items are handled here only on those devices; super and the analytics report
        // run in every case.
        if (PhoneDeviceUtil.isOtherPhone()) {
            handleMenuItem(item);
        }
        boolean ret = super.onOptionsItemSelected(item);
        ViewClickInstrumentation.clickOnMenuItem(this,item);
        return ret;
    }
}
