/*
 * Shows a list of deposit products and sends a tapped product to account opening, a status-check
 * dialog, an upgrade, or a product detail screen. onCreate builds the views, reads the launch
 * extras in initData and creates the presenter, which queries product detail and rate and, in some
 * cases, the product list. Results come back through the view-interface callbacks. showProductInfo
 * and showErrorMessage post messages to LocalHandler, which refreshes the adapter or the
 * description text. Screens started for a result report back through onActivityResult, where the
 * request code selects the branch.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.token.ui.FinancialAuthActivity;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.module.EidInfoBean;
import com.huawei.wallet.business.paychange.base.response.QueryPayChangeAccountResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.create.common.BankConstant;
import com.huawei.wallet.business.paychange.function.deposits.common.DepositCommonUtil;
import com.huawei.wallet.business.paychange.function.deposits.common.DepositStrategy;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositProductQueryResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.DepositPromotionInfo;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.ProductInfo;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.DepositProductQueryPresenterInterface;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.impl.DepositProductQueryPresenter;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui.adapter.DepositProductAdapter;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.view.DepositProductQueryViewInterface;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.BankAccountUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DepositProductActivity extends CommonBaseActivity implements DepositProductQueryViewInterface {

    /**
     * Same value as the dialog id passed to showDialogTip when accountReason is 8; the click
     * listener passes the literal 1, not this constant.
     */
    public static final int DIALOG_STATUS_CHECK = 1;

    public static final String ENTER_REASON = "enter_reason";

    public static final String ENTRANCE = "entrance";

    public static final String REASON_INTRO = "reason_intro";

    public static final int BUFFER_SIZE = 256;

    /**
     * Same value as the literal request code used to start account opening in
     * onAlertDialogPositiveClick and checked in onActivityResult.
     */
    public static final int REQUEST_CODE_OPEN_ACCOUNT = 1001;

    public static final int REQUEST_CODE_PRODUCT_DETAIL = 11003;

    public static final String LOG_TAG = "DepositProductActivity";

    /**
     * Matches the literal what values 10000 and 10001 set in showProductInfo and showErrorMessage
     * and tested in handlerMsg.
     */
    public static final int MSG_PRODUCT_LIST = 10000;

    public static final int MSG_PRODUCT_DESC = 10001;

    /**
     * Same value as the upgrade dialog id used in the click listener and in
     * onAlertDialogPositiveClick.
     */
    public static final int DIALOG_UPGRADE = 2;

    public static final int REQUEST_CODE_UPGRADE = 529;

    /**
     * Filled from the extras or from a successful account query. "3" brings up the upgrade dialog
     * on tap, and a successful upgrade result sets it to "2".
     */
    public String accountType = "";

    public String enterReason = "";

    public DepositProductQueryPresenterInterface presenter;

    /**
     * Comes from the extras or the account query. jumpToProductDetail replaces it with the tapped
     * product's bank id, and later forwarding and upgrades read that value.
     */
    public String bankId = "";

    /**
     * Set on every item tap before any dialog opens, so dialog clicks and the 11003 result act on
     * the product tapped last.
     */
    public ProductInfo selectedProduct;

    /**
     * Read from the extras with default 0. A value of 8 shows the status-check dialog instead of
     * product details.
     */
    public int accountReason;

    /**
     * Defaults to true and is read in initData to decide whether the product list is queried.
     */
    public boolean accountIsOpen = true;

    public ListView productListView;

    /**
     * The click listener indexes this list by adapter position, so it must hold the same items the
     * adapter was last given in handlerMsg.
     */
    public List<ProductInfo> productList;

    public DepositProductAdapter adapter;

    public TextView descView;

    /**
     * Hands presenter results to handlerMsg through the message queue of the thread that created
     * the activity.
     */
    public final LocalHandler handler = new LocalHandler(this);

    /**
     * Kept in plain form here; it is decrypted from the extras on entry and encrypted again when
     * forwarded.
     */
    public String amount = "";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_coindeposit_product);
        // initView must run first: the click listener needs the adapter, and handler messages
        // touch productListView and descView.
        initView();
        initData();
        setItemClickListener();
    }

    private void initView() {
        showHead(getString(R.string.paychange_product_list));
        this.productListView = (ListView) findViewById(R.id.deposit_product_list);
        // Starts empty. showProductInfo later swaps in the response list, and handlerMsg passes it
        // to the adapter.
        this.productList = new ArrayList<>();
        this.adapter = new DepositProductAdapter(this.productList, this);
        this.productListView.setAdapter(this.adapter);
        this.descView = (TextView) findViewById(R.id.deposit_product_desc);
        // On a dark theme the description text is switched to white so it stays readable.
        if (BaseActionBarUtil.isDarkTheme(this.mContext)) {
            this.descView.setTextColor(getResources().getColor(R.color.wallet_white));
        }
    }

    @Override
    public void showPayChangeAccount(QueryPayChangeAccountResponse queryPayChangeAccountResponse) {
        if (queryPayChangeAccountResponse.returnCode == 0) {
            LogPayChange.logWarn(LOG_TAG, "getAccountData success." + queryPayChangeAccountResponse.getStatus(), false);
            // The account counts as open only when status, bank id and account type are all
            // non-null. Otherwise bankId and accountType keep their earlier values.
            this.accountIsOpen = (queryPayChangeAccountResponse.getStatus() == null || queryPayChangeAccountResponse.getBankId() == null || queryPayChangeAccountResponse.getAccountType() == null) ? false : true;
            LogPayChange.logWarn(LOG_TAG, "queryPayChangeAccount accountIsOpen is " + this.accountIsOpen, false);
            if (this.accountIsOpen) {
                this.bankId = queryPayChangeAccountResponse.getBankId();
                this.accountType = queryPayChangeAccountResponse.getAccountType();
            }
        } else {
            LogPayChange.logWarn(LOG_TAG, "OriginResultCode is " + queryPayChangeAccountResponse.getErrorCode(), false);
            // For error code 1016130 the auth screen is started with request code 12201; a result
            // of 23 then returns to the main wallet page.
            if (TextUtils.equals(queryPayChangeAccountResponse.getErrorCode().trim(), "1016130")) {
                Intent safeIntent = new SafeIntent(new Intent());
                safeIntent.setClass(this, FinancialAuthActivity.class);
                SafeStartActivityUtil.startActivityForResultPlain(this, safeIntent, 12201);
            } else if ("1016107".equals(String.valueOf(queryPayChangeAccountResponse.getErrorCode()))) {
                LogPayChange.logWarn(LOG_TAG, "Account not exist.", false);
            } else {
                LogPayChange.logWarn(LOG_TAG, "other", false);
            }
        }
    }

    @Override
    public void showProductError(int i) {
        // A failed query is only logged, and the list keeps whatever it showed before.
        LogPayChange.logWarn(LOG_TAG, "coinDepositProductQueryFail", false);
    }

    @Override
    public void showProductInfo(DepositProductQueryResponse depositProductQueryResponse) {
        LogPayChange.logWarn(LOG_TAG, "coinDepositProductQuerySuccess", false);
        // The response's own list becomes productList and is filtered in place. Message 10000 then
        // passes it to the adapter.
        this.productList = depositProductQueryResponse.getProducts();
        filterProductsByBank();
        Message obtain = Message.obtain();
        obtain.what = 10000;
        this.handler.sendMessage(obtain);
    }

    /**
     * For banks listed in BankConstant, keeps only the products of the current bank.
     */
    public final void filterProductsByBank() {
        // Filtering needs a non-empty bankId found in SUPPORTED_BANK_CODES and a non-empty list.
        // Example: bankId "A" with products from banks A, B, A leaves the two A products.
        if (!TextUtils.isEmpty(this.bankId) && BankConstant.SUPPORTED_BANK_CODES.contains(this.bankId) && !Util.isListEmpty(this.productList)) {
            Iterator<ProductInfo> it = this.productList.iterator();
            while (it.hasNext()) {
                ProductInfo next = it.next();
                if (!TextUtils.equals(this.bankId, next.getBankId())) {
                    // Removing through the iterator lets the list shrink during the loop without a
                    // ConcurrentModificationException.
                    it.remove();
                }
            }
        }
    }

    @Override
    public void showErrorMessage(String str) {
        // The string becomes the description text through message 10001. A null or empty string
        // hides descView instead.
        LogPayChange.logWarn(LOG_TAG, "coinDepositDescQuerySuccess", false);
        Message obtain = Message.obtain();
        obtain.what = 10001;
        obtain.obj = str;
        this.handler.sendMessage(obtain);
    }

    private void initData() {
        Bundle extras = new SafeIntent(getIntent()).getExtras();
        if (extras != null) {
            this.bankId = extras.getString("bankId", "");
            // The amount extra arrives encrypted; a missing key decrypts the default empty string.
            this.amount = CommonAegisAESManager.getInstance().decryptAegisPersistentString(extras.getString("payChangeBundleKeyAmount", ""));
            // No default is given, so enterReason may be null. Each comparison puts the constant
            // first, so a null value never throws.
            this.enterReason = extras.getString("enter_reason");
            this.accountIsOpen = extras.getBoolean("account_is_open", true);
            this.accountReason = extras.getInt("account_reason", 0);
            this.accountType = extras.getString("payChangeBundleKeyAccountType", "");
        }
        // The presenter is created once. Detail and rate are queried with the device udid,
        // whatever the account state.
        if (this.presenter == null) {
            String udid = PhoneDeviceUtil.getUdid(this);
            this.presenter = new DepositProductQueryPresenter(this);
            this.presenter.queryProductDetail(udid);
            this.presenter.queryProductRate(udid);
        }
        if (this.accountIsOpen) {
            // Example: with the account open, enterReason "entrance" and accountType "2", no list
            // query is made and the list stays empty.
            if ("reason_intro".equals(this.enterReason) || TextUtils.isEmpty(this.accountType) || "3".equals(this.accountType)) {
                this.presenter.queryProductList();
            }
        }
    }

    private void setItemClickListener() {
        this.adapter.setOnAdapterItemClickListener(new DepositProductAdapter.OnAdapterItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PayChangeBiReportUtil.reportOpenBi(DepositProductActivity.this.mContext, DepositProductActivity.LOG_TAG, DepositProductActivity.this.bankId, "success", "action_paychange_deposit_product_item_click");
                // The product is recorded before branching because the dialog and detail paths all
                // read selectedProduct later.
                DepositProductActivity.this.selectedProduct = DepositProductActivity.this.productList.get(position);
                // The checks run in order: a closed account gets the open dialog (id 0), reason 8
                // gets the status check (id 1), account type "3" gets the upgrade dialog (id 2),
                // and anything else opens the detail screen.
                if (!DepositProductActivity.this.accountIsOpen) {
                    String openTips = BankAccountUtil.getInstance().getOpenTips(DepositProductActivity.this.bankId);
                    DepositProductActivity depositProductActivity = DepositProductActivity.this;
                    depositProductActivity.showDialogTip(0, depositProductActivity.getResources().getString(R.string.paychange_home_open_title_tips), openTips, DepositProductActivity.this.getResources().getString(R.string.paychange_immediately_opened), DepositProductActivity.this.getResources().getString(R.string.paychange_home_not_opened), false, true);
                } else if (DepositProductActivity.this.accountReason == 8) {
                    DepositProductActivity depositProductActivity2 = DepositProductActivity.this;
                    depositProductActivity2.showDialogTip(1, depositProductActivity2.getString(R.string.paychange_main_page_status_check_title), DepositProductActivity.this.getString(R.string.paychange_main_page_status_check), DepositProductActivity.this.getString(R.string.confirm), null, true);
                } else if ("3".equals(DepositProductActivity.this.accountType)) {
                    DepositProductActivity depositProductActivity3 = DepositProductActivity.this;
                    // The upgrade tip comes from a string resource chosen by
                    // MultiPayChangeAccountManage and is formatted with the deposit title.
                    depositProductActivity3.showDialogTip(2, null, depositProductActivity3.getString(MultiPayChangeAccountManage.getInstance().getUpgradeTipsResId(), DepositProductActivity.this.getString(R.string.paychange_deposit_title)), DepositProductActivity.this.getString(R.string.paychange_manage_status_upgrade), DepositProductActivity.this.getString(R.string.hwpay_cancel), false, true);
                } else {
                    DepositProductActivity.this.jumpToProductDetail();
                }
            }
        });
    }

    /**
     * Result codes from account opening that are passed back to the caller.
     */
    private boolean isOpenAccountResult(int i) {
        return i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7;
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        LogPayChange.logWarn(LOG_TAG, "onActivityResult resultCode:" + i2 + " requestCode: " + i, false);
        if (11003 == i) {
            // Detail result 11001 opens the screen DepositStrategy picks for bankId, passes the
            // product's bank id and the re-encrypted amount, then finishes. Result 11002 only
            // finishes.
            if (i2 == 11001) {
                SafeIntent safeIntent = new SafeIntent(new Intent());
                safeIntent.setClass(this, DepositStrategy.getTargetActivity(this.mContext, this.bankId));
                safeIntent.putExtra("bankId", this.selectedProduct.getBankId());
                safeIntent.putExtra("payChangeBundleKeyAmount", CommonAegisAESManager.getInstance().encryptAegisPersistentString(this.amount));
                SafeStartActivityUtil.startActivityPlain(this, safeIntent);
                finish();
            } else if (i2 == 11002) {
                finish();
            } else {
                LogPayChange.logWarn(LOG_TAG, "other", false);
            }
        } else if (i == 529) {
            // After result 3009 accountType becomes "2", so the next tap skips the upgrade dialog
            // and opens product details.
            if (i2 == 3009) {
                this.accountType = "2";
            } else {
                LogPayChange.logWarn(LOG_TAG, "upgrade fail", false);
            }
        } else if (i == 1001) {
            // Account-opening results 1 to 7 are passed to this screen's caller with the same
            // intent, and this screen closes.
            if (isOpenAccountResult(i2)) {
                setResult(i2, intent);
                finish();
            }
        } else if (i == 12201) {
            if (i2 == 23) {
                SafeIntent safeIntent2 = new SafeIntent(new Intent());
                safeIntent2.setClassName(getPackageName(), "com.huawei.wallet.view.MainActivity");
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing main page to the front instead of
                // stacking another one.
                safeIntent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SafeStartActivityUtil.startActivityPlain(this, safeIntent2);
            }
        } else {
            LogPayChange.logWarn(LOG_TAG, "other", false);
        }
        // Runs after every branch, including those that already called finish().
        super.onActivityResult(i, i2, intent);
    }

    @Override
    public void onAlertDialogPositiveClick(int i) {
        LogPayChange.logWarn(LOG_TAG, "AlertDialogPositiveClick what is " + i, false);
        super.onAlertDialogPositiveClick(i);
        // When the base class reports no network, only a toast is shown and no dialog action runs.
        if (!this.networkConnected) {
            showToast(getResources().getString(R.string.card_network_fail));
        } else if (i == 0) {
            // Opens account creation for the tapped product's bank with request code 1001;
            // onActivityResult handles the outcome.
            PaychangeJumpPageUtil.getInstance().jumpToMergeOpenAccount(this, this.selectedProduct.getBankId(), 1001, false, "product_deposit");
        } else if (i == 2) {
            jumpToUpgrade();
        } else {
            LogPayChange.logWarn(LOG_TAG, "do nothing", false);
        }
    }

    public final void jumpToProductDetail() {
        // Builds the bundle for ProductDetailActivity and starts it with request code 11003; its
        // 11001 or 11002 results are handled in onActivityResult.
        DepositPromotionInfo depositPromotionInfo = this.selectedProduct.getDepositPromotionInfo();
        Intent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(this, ProductDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("productIdBundleKey", this.selectedProduct.getProductId());
        bundle.putString("productNameBundleKey", this.selectedProduct.getProductName());
        bundle.putString("productProtocolBundleKey", this.selectedProduct.getProtocolUrl());
        bundle.putString("productInfoBundleKey", this.selectedProduct.getBriefUrl());
        if ("entrance".equals(this.enterReason) || "reason_intro".equals(this.enterReason)) {
            // "source" is set only when the screen was entered with reason "entrance" or
            // "reason_intro".
            bundle.putString("source", "entrance_product");
        }
        // Promotion info and the reached interest rate are added only when DepositCommonUtil
        // reports promotion type "2" as active.
        if (DepositCommonUtil.isPromotionActive("2", this.selectedProduct.getDepositPromotionInfo())) {
            bundle.putParcelable("depositPromotionInfo", depositPromotionInfo);
            bundle.putString("ReachedInterestRate", this.selectedProduct.getReachedInterestRate());
        }
        this.bankId = this.selectedProduct.getBankId();
        // The key is spelled "accouttype", which is exactly what the bundle carries.
        bundle.putString("accouttype", this.accountType);
        bundle.putString("bankId", this.bankId);
        safeIntent.putExtras(bundle);
        SafeStartActivityUtil.startActivityForResultPlain(this, safeIntent, 11003);
    }

    public final void jumpToUpgrade() {
        // Uses the current bankId, which a product tap may have replaced, and the account name the
        // manager holds for that bank. The upgrade result returns under request code 529.
        EidInfoBean eidInfoBean = new EidInfoBean();
        eidInfoBean.setBankId(this.bankId);
        eidInfoBean.setName(MultiPayChangeAccountManage.getInstance().getAccountName(this.bankId));
        PaychangeJumpPageUtil.getInstance().jumpToMergeUpgrade(this, 529, eidInfoBean);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getBankId6() {
        return this.bankId;
    }

    public static class LocalHandler extends Handler {

        /**
         * A weak reference means pending messages do not keep a closed activity in memory. Once it
         * is collected, messages are logged and dropped.
         */
        public final WeakReference<DepositProductActivity> activityRef;

        public LocalHandler(DepositProductActivity depositProductActivity) {
            this.activityRef = new WeakReference<>(depositProductActivity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            DepositProductActivity depositProductActivity = this.activityRef.get();
            if (depositProductActivity == null) {
                LogPayChange.logDebug(DepositProductActivity.LOG_TAG, "DepositProductActivity is null.", false);
            } else {
                depositProductActivity.handlerMsg(message);
            }
        }
    }

    private void handlerMsg(Message message) {
        int i = message.what;
        if (10000 == i) {
            // If the adapter is missing, it is rebuilt and reattached before the list is handed
            // over.
            if (this.adapter == null) {
                this.adapter = new DepositProductAdapter(this.productList, this);
                this.productListView.setAdapter(this.adapter);
            }
            // The adapter receives the current productList reference, which may have been replaced
            // and filtered since the adapter was created.
            this.adapter.updateData(this.productList, this);
        } else if (10001 == i) {
            Object obj = message.obj;
            // A null or empty description hides the view, so no blank area is left on screen.
            if (obj == null || StringUtil.isEmpty(obj.toString(), true)) {
                this.descView.setVisibility(View.GONE);
            } else {
                this.descView.setVisibility(View.VISIBLE);
                this.descView.setText(message.obj.toString());
            }
        } else {
            LogPayChange.logWarn(LOG_TAG, "handleMsg default", false);
        }
    }
}
