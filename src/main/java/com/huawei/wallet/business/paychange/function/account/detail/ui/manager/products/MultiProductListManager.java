/*
 * Builds and maintains a bank's product card list in a ListView. updateProductVisibility decides
 * for each product type whether it appears, using support, sign and cached loan flags, and stores
 * those flags in per-bank preferences. rebuildProductList then refills productManagers in the
 * fixed order of productTypes. It reuses an existing card manager whose account key equals the
 * type string and creates a new one otherwise. A change in size or order sets productChanged,
 * which refresh hands to the adapter. Cards call back through notifyProductChanged to redraw a
 * single row, and the manager registers itself with HomePageManager under a bank-specific name.
 */
package com.huawei.wallet.business.paychange.function.account.detail.ui.manager.products;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.util.Util;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.module.homepage.Extension;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.detail.ui.adapter.MultiProductListAdapter;
import com.huawei.wallet.business.paychange.function.account.detail.ui.manager.HomePageManager;
import com.huawei.wallet.business.paychange.function.account.detail.ui.manager.Manager;
import com.huawei.wallet.business.paychange.function.account.detail.util.IsSignEdUtil;
import com.huawei.wallet.business.paychange.function.account.detail.util.IsSupportUtil;
import com.huawei.wallet.business.paychange.function.loan.common.MultiLoanCacheManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 管理产品列表的类
 *
 */
public class MultiProductListManager extends Manager {
    /**
     * TAG
     */
    public static final String TAG = "MultiProductListManager";

    /**
     * These codes serve as entries of productTypes, as keys in buildExtension, and as the account
     * keys searched by indexOfProduct.
     */
    public static final String depositType = "Deposit";
    public static final String fundType = "Fund";
    public static final String loanType = "Loan";
    public static final String zeroBuyType = "ZeroBuy";
    public static final String zeroQuotaType = "ZeroQuota";

    /**
     * The same list object that backs productTypes, so its size always equals productTypes' size.
     * rebuildProductList loops over this size while addProductManager indexes productTypes.
     */
    public static List<String> mutableProductTypes;

    public static final List<String> productTypes;
    static {
        // Insertion order fixes the card order: deposit, loan, fund, zero-buy, then zero-quota.
        productTypes = Collections.unmodifiableList(mutableProductTypes = new ArrayList<String>() {
            {
                add(depositType);
                add(loanType);
                add(fundType);
                add(zeroBuyType);
                add(zeroQuotaType);
            }
        });
    }

    /**
     * Both references point to the same activity. contextRef feeds preferences and the adapter,
     * and activityRef is passed to the card managers.
     */
    public WeakReference<CommonBaseActivity> activityRef;

    public WeakReference<Context> contextRef;

    public ListView listView;
    /**
     * Set by updateProductVisibility. addProductManager adds a type only while its flag is true.
     */
    public boolean depositVisible;
    public boolean fundVisible;
    public boolean loanVisible;

    public boolean zeroQuotaVisible;

    public boolean zeroBuyVisible;

    public HomePageManager homePageManager;
    public String bankId;

    /**
     * 产品列表的manger类.
     */
    public List<MultiProductViewManager> productManagers = new ArrayList<>();
    /**
     * Created once and wrapping the productManagers list itself. notifyProductChanged does nothing
     * until it exists.
     */
    public MultiProductListAdapter<MultiProductViewManager> adapter;

    /**
     * Created lazily on the first preloadProducts call.
     */
    public ProdInfoPreLoader preLoader;

    /**
     * Cleared at the start of refresh and set by checkProductChanged when the card set differs.
     * reload does not clear it first.
     */
    public boolean productChanged;

    /**
     * 构造函数，产品列表管理类初始化做准备.
     *
     * @param activity 所依附的activity
     * @param listView 用来填充的listview
     * @param homePageManager 个人主页管理类实例
     * @param bankId 银行码
     */
    public MultiProductListManager(
            CommonBaseActivity activity, ListView listView, HomePageManager homePageManager, String bankId) {
        // Weak references, so this manager does not keep the activity alive.
        activityRef = new WeakReference<>(activity);
        contextRef = new WeakReference<>(activity);
        this.listView = listView;

        this.homePageManager = homePageManager;
        this.bankId = bankId;
        // Must run after bankId is assigned, because getName builds the registration key from it.
        // A null homePageManager skips registration.
        registerManager(homePageManager);
    }

    public final void registerManager(HomePageManager homePageManager) {
        if (homePageManager == null) {
            return;
        }
        homePageManager.addManager(getName(), MultiProductListManager.this);
    }

    /**
     * For example, bank id "ABC" gives "ABC_productlistManagerName", while an empty or null id
     * gives the plain name.
     */
    @Override
    public String getName() {
        if (TextUtils.isEmpty(bankId)) {
            return "productlistManagerName";
        }
        return bankId + "_productlistManagerName";
    }

    @Override
    public void release() {
        LogPayChange.logWarn(TAG, " onDestroy ", false);
        // Passes destruction on to each card manager. The list itself is not cleared.
        for (int i = 0; i < productManagers.size(); i++) {
            productManagers.get(i).onDestroy();
        }
    }

    /**
     * 刷新产品列表.
     */
    @Override
    public void refresh() {
        // The order matters: flags first, then the rebuild that reads them, then the adapter
        // update. An empty card list returns before any adapter is created or updated.
        productChanged = false;
        updateProductVisibility();
        rebuildProductList();
        if (Util.isListEmpty(productManagers)) {
            return;
        }
        // The adapter is created only once. Later refreshes push the new list and the change flag
        // through updateManagers.
        if (adapter == null) {
            setupAdapter();
        }
        if (adapter != null) {
            adapter.updateManagers(productManagers, productChanged);
        }
    }

    public final boolean hasDepositProduct() {
        boolean isSupportDeposit = IsSupportUtil.isDepositSupported(bankId);
        LogPayChange.logWarn(TAG, "checkDepositProduct isSupportDeposit " + isSupportDeposit, false);
        boolean isSignDeposit = IsSignEdUtil.isDepositSigned(contextRef.get(), bankId);
        LogPayChange.logWarn(TAG, "checkDepositProduct isSignDeposit " + isSignDeposit, false);

        // Deposit appears when the bank supports it or the user has already signed, even if
        // support is gone.
        return isSupportDeposit || isSignDeposit;
    }

    public final boolean hasFundProduct() {
        boolean isSupportFund = IsSupportUtil.isFundSupported(bankId);
        LogPayChange.logWarn(TAG, "checkFundProduct isSupportFund " + isSupportFund, false);
        boolean isSubscribeFund = IsSignEdUtil.isFundSubscribed(contextRef.get(), bankId);
        LogPayChange.logWarn(TAG, "checkFundProduct isSubscribeFund " + isSubscribeFund, false);

        return isSupportFund || isSubscribeFund;
    }

    public final boolean hasLoanProduct() {
        boolean isSupportLoan = IsSupportUtil.isLoanSupported(bankId);
        LogPayChange.logWarn(TAG, "checkLoanProduct isSupportLoan " + isSupportLoan, false);
        boolean isTranPeriod = MultiLoanCacheManager.isTransPeriod(contextRef.get(), bankId);
        boolean isSignLoan = MultiLoanCacheManager.isLoanSigned(activityRef.get(), bankId);
        boolean hasRepayAmount = MultiLoanCacheManager.hasRepayAmount(contextRef.get(), bankId);
        boolean hasLoanProd = MutilPayChangeSPUtil.getInstance(contextRef.get()).getBoolean(bankId,
                "paychange_loan_have_valid_prod", true);

        // Loan appears when a repayment is outstanding, when it is supported, signed and in the
        // transition period, or when it is supported and the valid-product flag is set. The flag
        // defaults to true, so a supported but unsigned loan with no stored flag is shown.
        return hasRepayAmount ||
                (isSupportLoan && isSignLoan && isTranPeriod) ||
                (isSupportLoan && hasLoanProd);
    }

    /**
     * 更新产品显示标志
     */
    public final void updateProductVisibility() {
        depositVisible = hasDepositProduct();
        fundVisible = hasFundProduct();
        loanVisible = hasLoanProduct();

        zeroBuyVisible = hasZeroBuyProduct();
        zeroQuotaVisible = hasZeroQuotaProduct();

        // Only deposit, fund and loan feed this check. Zero-buy and zero-quota are combined
        // separately below.
        boolean isVisible = depositVisible || fundVisible || loanVisible;

        boolean isZeroBuyVis = zeroBuyVisible || zeroQuotaVisible;
        // The flags are written to preferences only when some product is visible. If everything is
        // hidden, the list is hidden and earlier stored flags stay as they were.
        if (isVisible || isZeroBuyVis) {
            listView.setVisibility(View.VISIBLE);
            MutilPayChangeSPUtil.getInstance(contextRef.get())
                    .putBoolean(bankId, "paychange_show_deposit", depositVisible);
            MutilPayChangeSPUtil.getInstance(contextRef.get())
                    .putBoolean(bankId, "paychange_show_fund", fundVisible);
            MutilPayChangeSPUtil.getInstance(contextRef.get())
                    .putBoolean(bankId, "payChange_show_loan", loanVisible);
            MutilPayChangeSPUtil.getInstance(contextRef.get())
                    .putBoolean(bankId, "payChange_show_zerobuy", zeroBuyVisible);
            MutilPayChangeSPUtil.getInstance(contextRef.get())
                    .putBoolean(bankId, "payChange_show_zeroquota", zeroQuotaVisible);
        } else {
            listView.setVisibility(View.GONE);
        }
    }

    public final boolean hasZeroBuyProduct() {
        boolean isSupportZero = IsSupportUtil.isPrechargeSupported(bankId);
        LogPayChange.logWarn(TAG, "checkZeroProduct isSupportPrecharge " + isSupportZero, false);
        boolean isSignZeroBuy = IsSignEdUtil.isZeroBuySigned(contextRef.get(), bankId);
        // Zero-buy is hidden whenever PhoneDeviceUtil.isOtherPhone() is true, regardless of
        // support or signing.
        boolean isShowZeroBuy = (isSupportZero || isSignZeroBuy) && !PhoneDeviceUtil.isOtherPhone();
        LogPayChange.logWarn(TAG, "checkZeroProduct isSignZeroBuy " + isSignZeroBuy, false);
        return isShowZeroBuy;
    }

    public final boolean hasZeroQuotaProduct() {
        boolean isSignedZeroQuota = IsSignEdUtil.isZeroQuotaSigned(contextRef.get(), bankId);
        LogPayChange.logWarn(TAG, "checkZeroQuotaProduct isSignZeroQuota " + isSignedZeroQuota, false);
        // Zero-quota depends only on the signed state, with no support check.
        return isSignedZeroQuota;
    }

    /**
     * Marks a change when the sizes differ or any position holds a different account key. For
     * example, old [Deposit, Loan] and new [Loan, Deposit] differ at index 0. If nothing differs,
     * productChanged is left untouched.
     */
    public final void checkProductChanged(List<MultiProductViewManager> oldProductManagers,
            List<MultiProductViewManager> newProductManagers) {
        int oldSize = oldProductManagers.size();
        int newSize = newProductManagers.size();

        if (oldSize != newSize) {
            LogPayChange.logWarn(TAG, "the product num was changed", false);
            productChanged = true;
            return;
        }

        for (int i = 0; i < newSize; i++) {
            if (!TextUtils.equals(oldProductManagers.get(i).getAccountKey(),
                    newProductManagers.get(i).getAccountKey())) {
                productChanged = true;
                return;
            }
        }
    }

    /**
     * Returns the first index whose account key matches, or -1 when there is none.
     */
    public final int indexOfProduct(List<MultiProductViewManager> products, String productName) {
        for (int index = 0; index < products.size(); index++) {
            if (TextUtils.equals(products.get(index).getAccountKey(), productName)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Returns null for an unknown code. Each known type gets a name, and all but zero-quota get a
     * slogan. Code and bank id are set on every non-null result.
     */
    public final Extension buildExtension(String productCode) {
        CommonBaseActivity activity = activityRef.get();
        Extension extension = null;
        if (depositType.equals(productCode)) {
            extension = new Extension();
            extension.setProductName(activity.getResources().getString(R.string.paychange_deposit_title));
            extension.setProductSlogan(activity.getResources().getString(R.string.paychange_home_deposit_slogan_new));
        } else if (fundType.equals(productCode)) {
            extension = new Extension();
            extension.setProductName(activity.getResources().getString(R.string.paychange_fund_title));
            extension.setProductSlogan(activity.getResources().getString(R.string.paychange_finance_slogan));
        } else if (loanType.equals(productCode)) {
            extension = new Extension();
            extension.setProductName(activity.getResources().getString(R.string.paychange_loan_title));
            extension.setProductSlogan(activity.getResources().getString(R.string.paychange_loan_slogan));
        } else if (zeroBuyType.equals(productCode)) {
            extension = new Extension();
            extension.setProductName(activity.getResources().getString(R.string.paychange_zero_buy));
            extension.setProductSlogan(activity.getResources().getString(R.string.paychange_zero_buy_benefit));
        } else if (zeroQuotaType.equals(productCode)) {
            extension = new Extension();
            extension.setProductName(activity.getResources().getString(R.string.zero_quota_bond));
        }
        if (extension != null) {
            extension.setProductCode(productCode);
            extension.setBankId(this.bankId);
        }
        return extension;
    }

    public final void addProductManager(List<MultiProductViewManager> oldProductManagers,
            int currentIndex) {
        // This local shadows the static field but refers to the same list.
        List<String> productTypes = MultiProductListManager.productTypes;
        Extension extension = buildExtension(productTypes.get(currentIndex));
        // An extension is built even for a hidden type, and only an unknown code stops here.
        // Visibility is checked in the branches below.
        if (extension == null) {
            return;
        }

        // A reused manager keeps its own state, and the freshly built extension is discarded in
        // that case.
        if (depositType.equals(productTypes.get(currentIndex)) && depositVisible) {
            int depositIndex = indexOfProduct(oldProductManagers, depositType);
            productManagers.add(depositIndex >= 0 ? oldProductManagers.get(depositIndex)
                    : new MultiDepositViewManager(activityRef, this, extension));
        } else if (fundType.equals(productTypes.get(currentIndex)) && fundVisible) {
            int fundIndex = indexOfProduct(oldProductManagers, fundType);
            productManagers.add(fundIndex >= 0 ? oldProductManagers.get(fundIndex)
                    : new MultiFundViewManager(activityRef, this, extension));
        } else if (loanType.equals(productTypes.get(currentIndex)) && loanVisible) {
            int loanIndex = indexOfProduct(oldProductManagers, loanType);
            productManagers.add(loanIndex >= 0 ? oldProductManagers.get(loanIndex)
                    : new MultiLoanViewManager(activityRef, this, extension));
        } else if (zeroBuyType.equals(productTypes.get(currentIndex)) && zeroBuyVisible) {
            int zeroBuyIndex = indexOfProduct(oldProductManagers, zeroBuyType);
            // Unlike the other card types, the zero-buy manager also receives the activity
            // instance directly.
            productManagers.add(zeroBuyIndex >= 0 ? oldProductManagers.get(zeroBuyIndex)
                    : new MultiZeroBuyViewManager(activityRef, activityRef.get(), this, extension));
        } else if (zeroQuotaType.equals(productTypes.get(currentIndex)) && zeroQuotaVisible) {
            int zeroQuotaIndex = indexOfProduct(oldProductManagers, zeroQuotaType);
            productManagers.add(zeroQuotaIndex >= 0 ? oldProductManagers.get(zeroQuotaIndex)
                    : new MultiZeroQuotaViewManager(activityRef, this, extension));
        } else {
            // Reached when the type at this index is hidden.
            LogPayChange.logWarn(TAG, "do nothing", false);
        }
    }

    public final void rebuildProductList() {
        // Snapshots the old managers before clearing, because the list is refilled in place and
        // the adapter wraps this same object.
        List<MultiProductViewManager> oldProductManagers = new ArrayList<>(productManagers);
        productManagers.clear();
        // One pass per type in productTypes order, adding only visible types.
        for (int index = 0; index < mutableProductTypes.size(); index++) {
            addProductManager(oldProductManagers, index);
        }
        checkProductChanged(oldProductManagers, productManagers);
        LogPayChange.logWarn(TAG, "the real product size is " + productManagers.size(), false);
    }

    /**
     * 重新加载产品列表
     */
    public void reload() {
        // Unlike refresh, this always calls setupAdapter, even for an empty list. It never calls
        // updateManagers.
        updateProductVisibility();
        rebuildProductList();
        setupAdapter();
    }

    /**
     * Reassigns the adapter and click listener on every call, but builds the adapter only once.
     */
    public final void setupAdapter() {
        if (adapter == null) {
            adapter = new MultiProductListAdapter<>(contextRef.get(), productManagers);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this::onItemClick);

    }

    @HAInstrumented
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Positions outside the card list are ignored for the product click. The analytics hook
        // runs for every position.
        if (i < productManagers.size()) {
            productManagers.get(i).onProductClick();
        }
        ViewClickInstrumentation.clickOnListView(adapterView, view, i);
    }

    /**
     * 预加载产品信息
     */
    public void preloadProducts() {
        // Loading runs only when the loan is supported or signed. The loader object is created
        // either way.
        boolean isSupportLoan = IsSupportUtil.isLoanSupported(bankId);
        boolean isSignLoan = MultiLoanCacheManager.isLoanSigned(activityRef.get(), bankId);

        if (preLoader == null) {
            preLoader = new ProdInfoPreLoader(contextRef.get(), activityRef, this, bankId);
        }
        if (isSupportLoan || isSignLoan) {
            preLoader.loadAccount();
            preLoader.loadProduct(bankId);
        }
    }

    /**
     * 刷新其他的manager
     *
     * @param name manager名
     */
    public void refreshOtherManager(String name) {
        LogPayChange.logWarn(TAG, "ManagerRefresh ProductListManager refreshOtherManager " + name, false);
        // Delegates the refresh by name to the home page manager.
        homePageManager.refreshManager(name);
    }

    /**
     * 根据产品名称刷新对应产品卡片
     *
     * @param name 产品名
     */
    public void refreshProductByName(String name) {
        LogPayChange.logWarn(TAG, "ProductRefresh refresh " + name, false);
        for (int i = 0; i < productManagers.size(); i++) {
            // Only the first card whose account key matches is refreshed, and an empty name
            // matches none. For the loan card, refreshView may start an asynchronous query.
            if (!TextUtils.isEmpty(name) && name.equals(productManagers.get(i).getAccountKey())) {
                // 通知重新绑定界面
                productManagers.get(i).refreshView();
                break;
            }
        }

    }

    /**
     * 刷新相应的adapter.
     *
     * @param name 产品名.
     */
    public void notifyProductChanged(String name) {
        LogPayChange.logWarn(TAG, "ProductRefresh refresh " + name, false);
        // No adapter yet means there is no row to redraw.
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < productManagers.size(); i++) {
            if (!TextUtils.isEmpty(name) && name.equals(productManagers.get(i).getAccountKey())) {
                // Redraws only the row at this position, leaving the other rows alone.
                adapter.refreshItem(i, listView);
                break;
            }
        }
    }

}
