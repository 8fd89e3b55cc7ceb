/*
 * Shows open-banking accounts one at a time in a swipeable card pager, with the selected account's
 * balance, a stored list of transfers, and actions to transfer, set as default, rename and remove.
 * onCreate builds the views, the overflow menu, the data and the listeners in that order, then
 * draws the balance and the pager, because each step reads fields filled by the one before.
 * accountList, currentIndex and currentAccount are the state these steps share. Page swipes, the
 * rename result and the default and removal results all end in handler messages 1003, 1004 or
 * 1005, which pick the account again and redraw.
 */
package com.huawei.wallet.business.bankcardeuob.account.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.ui.widget.NoSrollListView;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.bankcardeuob.R;
import com.huawei.wallet.business.bankcardeuob.account.model.bean.TppAccountBalance;
import com.huawei.wallet.business.bankcardeuob.account.model.manager.EUOBAccountComparator;
import com.huawei.wallet.business.bankcardeuob.account.model.manager.TppAccountSpManager;
import com.huawei.wallet.business.bankcardeuob.account.presenter.EUOBAccountInfoPresenterImpl;
import com.huawei.wallet.business.bankcardeuob.account.util.EUOBAccountUtil;
import com.huawei.wallet.business.bankcardeuob.account.view.adapter.CardPageAdapter;
import com.huawei.wallet.business.bankcardeuob.account.view.adapter.TransactionsAdapter;
import com.huawei.wallet.business.bankcardeuob.api.db.EuobDBAccountInfo;
import com.huawei.wallet.business.bankcardeuob.transfer.model.bean.TransferTransactionInfo;
import com.huawei.wallet.business.bankcardeuob.transfer.model.manager.TppTransferSpManager;
import com.huawei.wallet.business.bankcardeuob.transfer.view.activity.EUOBTransferInputActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.BannerPointsView;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.network.NoNetworkView;
import com.huawei.wallet.customview.widget.dialog.CheckBoxListDialog;
import com.huawei.wallet.customview.widget.dialog.CheckDialogClickListener;
import com.huawei.wallet.customview.widget.dialog.CheckItem;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.ui.widget.SpringScrollView;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Deprecated
public class EUOBAccountDetailActivity extends BaseActivity {
    /**
     * Request id of the pay-password setup dialog; showPayPassSetDialog passes the same value,
     * 20000, so onAlertDialogPositiveClick can recognise that dialog's positive button.
     */
    private static final int GO_GATE_ONLY = 20000;

    public static final String TAG = "EUOBAccountInfoActivity";

    public CardPageAdapter cardPageAdapter;

    public TextView currentBalanceText;

    public ImageView currentEyeIcon;

    /**
     * Starts as a blank record so early reads do not hit null; initData ends with a non-null value
     * on each of its three paths.
     */
    public EuobDBAccountInfo currentAccount = new EuobDBAccountInfo();

    public NoSrollListView transactionsListView;

    public TransactionsAdapter transactionsAdapter;

    public TextView noDataText;

    public PopupMenu popupMenu;

    public LinearLayout transferLayout;

    public LinearLayout defaultLayout;

    public LinearLayout modifyLayout;

    /**
     * Inverted meaning: true means the next toggleCurrentBalance call will reveal the balance. It
     * is reloaded from the stored preference before each redraw, so the toggle reproduces the
     * saved state.
     */
    public boolean balanceVisible = false;

    /**
     * Position of the selected account in the sorted accountList, shared by the pager, the points
     * view and selectAccount; it stays at its old value when findAccountIndex finds no match.
     */
    public int currentIndex = 0;

    /**
     * Replaced as a whole from stored preferences in initData and onResume; no step here filters
     * it by account, so every card shows the same list.
     */
    public List<TransferTransactionInfo> transferList = Collections
        .synchronizedList(new ArrayList());

    public SpringScrollView scrollView;

    public NoNetworkView noNetworkView;

    public OneByOneViewPager viewPager;

    public BannerPointsView pointsView;

    /**
     * Supplies the account list and account records, and carries out the list request, default
     * setting, password check and removal for this screen.
     */
    public final EUOBAccountInfoPresenterImpl presenter = new EUOBAccountInfoPresenterImpl(
        this, this);

    /**
     * Sorted with EUOBAccountComparator after each reload, so that an index here matches a page in
     * the pager.
     */
    public List<EuobDBAccountInfo> accountList = Collections.synchronizedList(new ArrayList());

    // 1003: another card selected, 1004: default card or alias changed, 1005: account removed
    public final Handler handler = new Handler(new Handler.Callback() {
        // Returning false lets the Handler run its own handleMessage as well, which does nothing
        // for a plain Handler built from a callback.
        public boolean handleMessage(Message message) {
            LogC.i("EUOBAccountInfoActivity", "handleMessage what = " + message.what, false);
            switch (message.what) {
                // currentIndex has already been set by onPageSelected, or is left unchanged when
                // onAccountsChanged sends this message.
                case 1003:
                    selectAccount(currentIndex);
                    refreshAllViews();
                    break;
                case 1004:
                    // The list is sorted as in initData and 1005, and the current account is
                    // located again in the sorted order.
                    accountList = presenter.getAccountList();
                    Collections.sort(accountList, new EUOBAccountComparator());
                    findAccountIndex(currentAccount.getAccountId());
                    selectAccount(currentIndex);
                    cardPageAdapter.setCardList(accountList);
                    viewPager.setCurrentItem(currentIndex);
                    pointsView.setCurrentPosition(currentIndex);
                    setDefaultClickable(currentAccount.isDefaultAccount());
                    Router.getInstance(mContext).refreshCardList("bankCard");
                    break;
                case 1005:
                    cancelProgress();
                    // After a removal, the first account in the new order becomes current and the
                    // pager is rebuilt because the page count changed; with no accounts left the
                    // screen closes.
                    accountList.clear();
                    accountList = presenter.getAccountList();
                    if (accountList.size() > 0){
                        Collections.sort(accountList, new EUOBAccountComparator());
                        currentIndex = 0;
                        selectAccount(currentIndex);
                        refreshViewPager();
                        refreshAllViews();
                    } else {
                        finish();
                    }
                    Router.getInstance(mContext).refreshCardList("bankCard");
                    break;
                default:
                    LogC.w("EUOBAccountInfoActivity", "unknow msg.what", false);
            }
            return false;
        }
    });

    /**
     * Puts the overflow button on the right of the header, using the same drawable for both
     * states; tapping it opens the removal menu.
     */
    private void initMenu() {
        LogC.d("EUOBAccountInfoActivity", "initMenu");

        setHeadImgViewRight(R.drawable.ic_action_bar_overflow_btn,
            R.drawable.ic_action_bar_overflow_btn, v -> onOverflowClicked(v));
    }

    /**
     * Only the rename screen's result is handled. Request code 1005 is the one openModifyAccount
     * uses and is unrelated to handler message 1005, and -1 is Activity.RESULT_OK.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.i("EUOBAccountInfoActivity", "onActivityResult :" + requestCode, false);
        if (data == null) {
            LogC.e("EUOBAccountInfoActivity", "onActivityResult intent data is null");
            return;
        }
        if (-1 == resultCode) {
            if (1005 == requestCode) {
                // A missing extra defaults to 1, so it counts as failure; only 0 triggers the
                // reload in 1004, which re-sorts because a new alias may change the order.
                int result = data.getIntExtra("set_account_alias_result", 1);
                if (0 == result){
                    LogC.d("EUOBAccountInfoActivity", "onActivityResult success");
                    handler.sendEmptyMessage(1004);
                } else {
                    LogC.e("EUOBAccountInfoActivity", "onActivityResult set alias error");
                }
            }
        } else {
            LogC.e("EUOBAccountInfoActivity", "onActivityResult error");
        }
    }

    /**
     * Must run after initView, since it fills the adapter and list views. Example: with three
     * accounts sorted and the requested id at the second place, currentIndex becomes 1.
     */
    private void initData() {
        LogC.d("EUOBAccountInfoActivity", "initData");
        Intent intent = new SafeIntent(getIntent());
        String accountId = intent.getStringExtra("euobAccountId");

        accountList = presenter.getAccountList();

        Collections.sort(accountList, new EUOBAccountComparator());

        findAccountIndex(accountId);

        currentAccount = presenter.getAccountInfo(accountId);

        // If the presenter knows the requested id, its record becomes current and the account list
        // is requested with its auth request id; otherwise the account at currentIndex is used,
        // and an empty list leaves a blank record.
        if (currentAccount != null) {
            presenter.requestAccountList(currentAccount.getAuthRequestId());
        } else if (accountList.size() > 0) {
            selectAccount(currentIndex);
        } else {
            currentAccount = new EuobDBAccountInfo();
        }

        transferList = TppTransferSpManager.getInstance(this).getTppTransactionListFromSp();
        // Shows either the transaction list or the no-data text, never both.
        if (transferList.size() > 0) {
            transactionsListView.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
        } else {
            transactionsListView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        }
        transactionsAdapter.setTransactionList(transferList);
    }

    /**
     * Reads defaultLayout and currentAccount, so it must follow initView and initData.
     */
    private void initListener() {
        LogC.d("EUOBAccountInfoActivity", "initListener");

        setDefaultClickable(currentAccount.isDefaultAccount());

        viewPager.setOnPageSelectedListener(this::onPageSelected);
        transferLayout.setOnClickListener(this::onTransferClicked);
        defaultLayout.setOnClickListener(this::onDefaultClicked);
        modifyLayout.setOnClickListener(this::onModifyClicked);
        currentEyeIcon.setOnClickListener(this::onShowCurrentClicked);
        noNetworkView.setRefreshListener(this::onRefreshClicked);
    }

    /**
     * Reads the saved visibility flag here so that the toggle in onCreate shows the right state.
     * In a dark theme, -1 is opaque white as an ARGB int and is applied to the balance, the eye
     * icon and the three action items.
     */
    private void initView() {
        LogC.d("EUOBAccountInfoActivity", "initView");

        scrollView = (SpringScrollView)findViewById(R.id.euob_detail_scroll_view);
        noNetworkView = ((NoNetworkView)findViewById(R.id.euob_detail_no_network));

        viewPager = ((OneByOneViewPager)findViewById(R.id.mViewPager));
        pointsView = ((BannerPointsView)findViewById(R.id.mPointDots));
        transferLayout = ((LinearLayout)findViewById(R.id.func_ic_transfer));
        defaultLayout = ((LinearLayout)findViewById(R.id.func_ic_default));
        modifyLayout = ((LinearLayout)findViewById(R.id.func_ic_modify));

        currentBalanceText = ((TextView)findViewById(R.id.current_tv));
        currentEyeIcon = ((ImageView)findViewById(R.id.current_iv));
        balanceVisible = TppAccountSpManager.getInstance(this).isVisible();

        transactionsListView = ((NoSrollListView)findViewById(R.id.transactions_view));
        transactionsListView.setFocusable(false);
        transactionsAdapter = new TransactionsAdapter(this);
        transactionsListView.setAdapter(transactionsAdapter);
        noDataText = ((TextView)findViewById(R.id.transaction_no_data));

        if (BaseActionBarUtil.isDarkTheme(this)) {
            currentBalanceText.setTextColor(-1);
            currentEyeIcon.setColorFilter(-1);
            tintActionBarItem(this.transferLayout);
            tintActionBarItem(this.defaultLayout);
            tintActionBarItem(this.modifyLayout);
        }

        updateNoNetworkVisibility();
    }

    /**
     * Builds a new adapter each time it runs, so the page count follows accountList. The dots are
     * hidden when there is only one account, since there is nothing to swipe to.
     */
    private void refreshViewPager() {
        LogC.d("EUOBAccountInfoActivity", "refreshViewPager");
        cardPageAdapter = new CardPageAdapter(this);
        cardPageAdapter.setCardList(accountList);
        viewPager.setAdapter(cardPageAdapter);
        pointsView.setAllCount(accountList.size());
        pointsView.setCurrentPosition(currentIndex);
        viewPager.setCurrentItem(currentIndex);

        if (accountList.size() > 1) {
            pointsView.setVisibility(View.VISIBLE);
        } else {
            pointsView.setVisibility(View.GONE);
        }
    }

    public final void tintActionBarItem(View paramView) {
        ((ImageView)paramView.findViewById(R.id.icon)).setColorFilter(-1);
        ((TextView)paramView.findViewById(R.id.name)).setTextColor(-1);
    }

    /**
     * True means the current account is already the default, so the button is disabled and dimmed
     * to 30% opacity; false restores full opacity and clicks.
     */
    public final void setDefaultClickable(boolean paramBoolean) {
        LogC.i("EUOBAccountInfoActivity", "controlSetDefaultClickable :" + paramBoolean, false);
        defaultLayout.setClickable(!paramBoolean);
        defaultLayout.setEnabled(!paramBoolean);
        float alpha = paramBoolean ? 0.3F : 1.0F;
        defaultLayout.setAlpha(alpha);
    }

    // Shows the balance of the first entry while the flag is set and masks it otherwise, then flips the flag
    public final void toggleCurrentBalance() {
        LogC.i("EUOBAccountInfoActivity", "controlShowCurrent : " + this.balanceVisible, false);
        // The first entry of the balance list overrides the account-level currency and amount.
        // Example: currency "EUR" and amount "12.50" show "EUR12.50" with no space; an empty
        // amount shows "0.00", and an empty currency shows the amount alone.
        if (balanceVisible) {
            String currency = currentAccount.getCurrency();
            String value = currentAccount.getBalanceAmount();
            if (currentAccount.getBalanceList().size() > 0) {
                currency = currentAccount.getBalanceList().get(0).getCurrency();
                value = currentAccount.getBalanceList().get(0).getAmount();
            }

            if (TextUtils.isEmpty(currency)) {
                currency = "";
            }

            if (TextUtils.isEmpty(value)) {
                value = "0.00";
            }
            currentBalanceText.setText(currency + value);
            currentEyeIcon.setImageResource(R.drawable.ic_eye_local);
            balanceVisible = false;
        } else {
            currentBalanceText.setText("****");
            currentEyeIcon.setImageResource(R.drawable.ic_eye_hide);
            balanceVisible = true;
        }
    }

    /**
     * Throws if index is outside the list; each caller either checks that the list is not empty or
     * passes a pager position.
     */
    public final void selectAccount(int index) {
        currentAccount = accountList.get(index);
    }

    /**
     * With zero or one account, or no matching id, currentIndex keeps its previous value (0 at
     * startup), which is the only valid index when there is a single account.
     */
    public final void findAccountIndex(String accountId) {
        if ((accountList == null) || (accountList.size() <= 1)) {
            return;
        }

        for (int i = 0; i < accountList.size(); i++) {
            if (accountId.equals((accountList.get(i)).getAccountId())) {
                currentIndex = i;
                return;
            }
        }
    }

    /**
     * Builds on the launch intent and adds the alias and id for the rename screen; its result
     * comes back through onActivityResult under request 1005.
     */
    public final void openModifyAccount() {
        SafeIntent intent = new SafeIntent(getIntent());
        intent.putExtra("tpp_account_alis", currentAccount.getAccountAlias());
        intent.putExtra("tpp_account_id", currentAccount.getAccountId());
        intent.setClass(getApplicationContext(), EUOBModifyActivity.class);
        SafeStartActivityUtil.startActivityForResultPlain(this, intent, 1005);
    }

    public final void openTransfer() {
        SafeIntent intent = new SafeIntent(getIntent());
        // When the account has no currency of its own, it falls back to the first balance entry's
        // currency, or to an empty string if there are no balances.
        if(null == currentAccount.getCurrency()) {
            String currency = "";
            if (currentAccount.getBalanceList().size() > 0) {
                currency = currentAccount.getBalanceList().get(0).getCurrency();
            }
            intent.putExtra("currencyCode", currency);
        } else {
            intent.putExtra("currencyCode", currentAccount.getCurrency());
        }
        intent.putExtra("bban",currentAccount.getBban());
        intent.putExtra("iban",currentAccount.getIban());
        intent.putExtra("tppId",currentAccount.getTppId());
        intent.putExtra("authRequestId", currentAccount.getAuthRequestId());
        intent.putExtra("bankId", currentAccount.getBankId());
        intent.putExtra("debtorAccountNumber", currentAccount.getAccountNumber());

        // An account with no alias is named by its account id on the transfer screen.
        if(!TextUtils.isEmpty(currentAccount.getAccountAlias())) {
            intent.putExtra("debtorAccountName", currentAccount.getAccountAlias());
        } else {
            intent.putExtra("debtorAccountName", currentAccount.getAccountId());
        }

        intent.setClass(this, EUOBTransferInputActivity.class);
        SafeStartActivityUtil.startActivityPlain(this, intent);
    }

    /**
     * The dots move at once, while the account switch and redraw go through message 1003 on the
     * handler.
     */
    public final void onPageSelected(int index) {
        currentIndex = index;
        handler.sendEmptyMessage(1003);
        pointsView.setCurrentPosition(currentIndex);
    }

    @HAInstrumented
    private void onOverflowClicked(View v) {
        // A repeated tap within the double-click window is ignored, but the click is still
        // reported to analytics.
        if (NoDoubleClickUtils.isDoubleClick()) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        // The popup is inflated once, on the first tap, and reused on later taps.
        if (popupMenu == null) {
            popupMenu = new PopupMenu(this, v);
            popupMenu.getMenuInflater().inflate(R.menu.menu_euob_account_info, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(menuItemClickListener);
        }
        popupMenu.show();
        ViewClickInstrumentation.clickOnView(v);
    }

    public final PopupMenu.OnMenuItemClickListener menuItemClickListener = item -> onMenuItemSelected(item);

    @HAInstrumented
    public final boolean onMenuItemSelected(MenuItem item) {
        // Every item in this menu starts an account removal, whichever item was tapped: the pay
        // password is checked first, and onPayPassVerifySuccess removes the account.
        presenter.checkPasswordOnUiThread();
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return false;
    }

    @HAInstrumented
    private void onTransferClicked(View view) {
        LogC.i("EUOBAccountInfoActivity", "transfer is clicked", false);
        openTransfer();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onDefaultClicked(View view) {
        // On phones that support the double-click power button shortcut, a confirmation dialog
        // comes first and no progress is shown. Otherwise the progress dialog opens and the
        // request goes out directly; onSetDefaultResult closes the progress dialog in both cases.
        if (PhoneFeatureUtil.isDoubleClickPowerBtnSupported()) {
            showDefaultCardConfirm();
        } else {
            showProgress(getString(R.string.nfc_open_swipe_setting));
            presenter.setDefaultAccount(currentAccount.getAccountId());
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onModifyClicked(View view) {
        LogC.i("EUOBAccountInfoActivity", "modify is clicked", false);
        openModifyAccount();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onShowCurrentClicked(View view) {
        // The value saved is the state now shown, the inverse of the flag left after the toggle.
        toggleCurrentBalance();
        TppAccountSpManager.getInstance(this).setVisible(!balanceVisible);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onRefreshClicked(View view) {
        // Checks the network again and redraws from the data already loaded; the account list is
        // not fetched again.
        updateNoNetworkVisibility();
        refreshAllViews();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Reloading the flag before the toggle makes the redraw match the saved state instead of
     * flipping it. Example: a saved true gives a visible balance and leaves the flag false.
     */
    public final void refreshAllViews() {
        transferLayout.setVisibility(View.VISIBLE);
        setDefaultClickable(currentAccount.isDefaultAccount());
        balanceVisible = TppAccountSpManager.getInstance(this).isVisible();
        toggleCurrentBalance();
        transactionsAdapter.setTransactionList(transferList);
    }

    /**
     * A result of 0 means success. Message 1005 is sent after 500 ms and closes the progress
     * dialog itself, while a failure closes it at once.
     */
    public void onRemoveAccountResult(int result) {
        LogC.d("EUOBAccountInfoActivity", "Remove Account Result :" + result);
        if (0 == result) {
            handler.sendEmptyMessageDelayed(1005, 500L);
        } else {
            LogC.w("EUOBAccountInfoActivity", "remove account fail", false);
            cancelProgress();
        }
    }

    /**
     * On success, message 1004 reloads and re-sorts the accounts so that the default flag, the
     * order and the default button all update.
     */
    public void onSetDefaultResult(int result) {
        LogC.d("EUOBAccountInfoActivity", "SetCardDefaultCallback result:" + result);
        cancelProgress();
        if (0 == result) {
            handler.sendEmptyMessage(1004);
            EUOBAccountUtil.showMessageDialog(this,R.string.wb_set_default_card_success);
        } else {
            EUOBAccountUtil.showMessageDialog(this,R.string.nfc_set_default_card_fail);
        }
    }

    /**
     * The dialog has one item, checked at the start. Confirming sets the default only while that
     * item stays checked, so unchecking it and pressing OK does nothing.
     */
    public final void showDefaultCardConfirm() {
        CheckItem doubleCheckItem = new CheckItem();
        String defaultPromptString = getString(R.string.double_click_default_card_title);
        doubleCheckItem.setTitle(defaultPromptString);
        doubleCheckItem.setContent(getString(R.string.double_click_default_card_content));
        doubleCheckItem.setChecked(true);
        List<CheckItem> checkItems = new ArrayList<>();
        checkItems.add(doubleCheckItem);
        CheckBoxListDialog checkBoxListDialog = new CheckBoxListDialog(this);
        checkBoxListDialog.showDialogWithItems(getString(R.string.nfc_ok), getString(R.string.cancel),
            checkItems, new CheckDialogClickListener() {
                @Override
                public void onPositiveClick(List<Integer> checkedList) {
                    LogC.i("EUOBAccountInfoActivity", "onPositiveButtonClickListener checkedList size is "
                        + checkedList.size(), false);
                    if (!Util.isListEmpty(checkedList)) {
                        presenter.setDefaultAccount(currentAccount.getAccountId());
                    }
                }

                @Override
                public void onNegativeClick() {
                    LogC.i("EUOBAccountInfoActivity", "onNegativeButtonClickListener ", false);
                }
            });
    }

    /**
     * Redraws the account at the current index through message 1003, without reloading or
     * re-sorting the list.
     */
    public void onAccountsChanged() {
        handler.sendEmptyMessage(1003);
    }

    @Override
    public void onPayPassVerifySuccess(String passType, int errorCode) {
        super.onPayPassVerifySuccess(passType, errorCode);
        showProgress(mContext.getString(R.string.loading));
        presenter.removeAccount(currentAccount.getAccountId(), currentAccount.isDefaultAccount());
    }

    /**
     * The dialog cannot be cancelled by tapping outside it; its positive button is handled in
     * onAlertDialogPositiveClick under request 20000.
     */
    public void showPayPassSetDialog() {
        int requestId = 20000;
        String title = getResources().getString(R.string.pay_pass_set_title);
        String message = getResources().getString(R.string.pay_pass_set_tip);
        String ok = getResources().getString(R.string.go_settings);
        String cancel = getResources().getString(R.string.cancel);
        boolean setCancelable = false;
        showDialogTip(requestId, title, message, ok, cancel,
            setCancelable);
    }

    @Override
    public void onAlertDialogPositiveClick(int requestCode) {
        super.onAlertDialogPositiveClick(requestCode);
        // Only the pay-password setup dialog opens the settings, using the signed-in user's id for
        // both the call and its parameters.
        if (GO_GATE_ONLY == requestCode) {
            InitParams params = InitParams.newInstance(getPackageName());
            String userId = AccountManager.getInstance().getUserId();
            params.setUserId(userId);
            SecureUtil.startPayPassSetting(this, userId, params);
        }
    }

    /**
     * Once the fingerprint list has been refreshed, the pay-password check is shown with the given
     * bind status; if the refresh is cancelled, it is only logged.
     */
    public void verifyAndUpdateFingers(String bindStatus) {
        getMserver().updateAllFinger(new OriginalMethodCallback() {
            public void call() {
                LogC.i("EUOBAccountInfoActivity", "updateAllFinger call.", false);
                showVerifyPayPass(bindStatus, "", true, true, 0);
            }

            public void cancel() {
                LogC.i("EUOBAccountInfoActivity", "updateAllFinger cancel.", false);
            }
        });
    }

    /**
     * Exactly one of the no-network view and the scroll view is visible, depending on whether a
     * network is available.
     */
    public final void updateNoNetworkVisibility() {
        boolean isNetworkAvailable = Util.isNetworkAvailable(this);
        noNetworkView.setVisibility(isNetworkAvailable ? View.GONE : View.VISIBLE);
        scrollView.setVisibility(!isNetworkAvailable ? View.GONE : View.VISIBLE);
    }

    /**
     * The order of these calls matters: each init step reads fields set by the one before, and the
     * pager is built last, once accountList and currentIndex are final.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_euob_account_detail);
        setTitle(R.string.bankcard_euob_account_detail);
        initView();
        initMenu();
        initData();
        initListener();

        toggleCurrentBalance();

        refreshViewPager();
    }

    /**
     * On first launch this runs right after onCreate. Because the flag is reloaded before the
     * toggle, the balance shows the same state instead of flipping back, and transfers saved on
     * other screens appear here.
     */
    public void onResume() {
        super.onResume();
        balanceVisible = TppAccountSpManager.getInstance(this).isVisible();
        toggleCurrentBalance();
        transferList = TppTransferSpManager.getInstance(this).getTppTransactionListFromSp();
        transactionsAdapter.setTransactionList(transferList);
    }
}
