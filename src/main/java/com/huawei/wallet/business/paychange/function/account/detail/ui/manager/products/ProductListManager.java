/*
 * Builds and maintains the grid of product cards on the account home page, choosing which products
 * to show from stored support and sign flags. refreshSupportFlags computes a visibility flag per
 * product and stores most of them back to preferences. rebuildProductList then turns those flags
 * into an ordered list of ProductViewManager cards, reusing existing card instances by name,
 * padding with a "More" card and setting the column count. showProduct binds the list to the grid
 * through an adapter; refresh later pushes the rebuilt list into that same adapter, so showProduct
 * must run first for refreshes to reach the grid. Clicks arrive through the static handleItemClick
 * and are forwarded to the card at that position.
 */
package com.huawei.wallet.business.paychange.function.account.detail.ui.manager.products;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.detail.ui.adapter.ProductListAdapter;
import com.huawei.wallet.business.paychange.function.account.detail.ui.manager.HomePageManager;
import com.huawei.wallet.business.paychange.function.account.detail.ui.manager.Manager;
import com.huawei.wallet.business.paychange.function.loan.common.LoanCacheManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ProductItemClickListener;

public class ProductListManager extends Manager {
    /**
     * Used both as the list entry and as the name given to the loan card, so indexOfProduct finds
     * an existing loan card by this value.
     */
    public static final String PRODUCT_LOAN = "Loan";

    /**
     * The order of this list fixes the order of cards in the grid; rebuildProductList walks it by
     * index and addProductAt matches each entry by its exact text.
     */
    private static List<String> productNames = new ArrayList<String>() {
        {
            this.add("Deposit");
            this.add(PRODUCT_LOAN);
            this.add("Fund");
            this.add("Repayment");
            this.add("ZeroBuy");
        }
    };

    /**
     * Read-only view over productNames; addProductAt reads entries through it.
     */
    private static final List<String> unmodifiableProductNames = Collections.unmodifiableList(productNames);

    private HomePageManager homePageManager;

    /**
     * Both references wrap the activity passed to the constructor, and every use goes through
     * get(), which returns null once the activity has been collected.
     */
    private WeakReference<CommonBaseActivity> activityRef;

    private WeakReference<Context> contextRef;

    /**
     * When true, every card is marked opened and loan visibility additionally needs the
     * valid-products flag; the three-argument constructor leaves it true.
     */
    private boolean singleProductMode = true;

    private GridView productGrid;

    /**
     * Current cards in display order. It is rebuilt in place, and bindAdapter hands this same list
     * object to the adapter when it creates it.
     */
    private List<ProductViewManager> productViews;

    private ProductListAdapter<ProductViewManager> productAdapter;

    private boolean depositVisible;

    private boolean fundVisible;

    private boolean repaymentVisible;

    private boolean loanVisible;

    private boolean zeroBuyVisible;

    private ProdInfoPreLoader preLoader;

    /**
     * Set to true by markChangedProducts when the card count or name order differs, then passed to
     * the adapter by refresh.
     */
    private boolean productsChanged;

    private boolean loanSupported;

    private boolean depositSupported;

    private boolean depositSigned;

    private boolean fundSupported;

    private boolean fundSubscribed;

    private boolean prechargeSupported;

    private boolean zeroBuySigned;

    /**
     * Registers under getName() so the parent can refresh this manager by name. A null
     * parent skips registration.
     */
    public ProductListManager(CommonBaseActivity activity, GridView productGrid, HomePageManager productParent, boolean singleProductMode) {
        this.productViews = new ArrayList<>();
        this.activityRef = new WeakReference<>(activity);
        this.contextRef = new WeakReference<>(activity);
        this.productGrid = productGrid;
        this.homePageManager = productParent;
        this.singleProductMode = singleProductMode;
        if (productParent != null) {
            productParent.addManager(this.getName(), this);
        }
    }

    /**
     * Same as the four-argument constructor, but singleProductMode keeps its default of true.
     */
    public ProductListManager(CommonBaseActivity activity, GridView productGrid, HomePageManager productParent) {
        this.productViews = new ArrayList<>();
        this.activityRef = new WeakReference<>(activity);
        this.contextRef = new WeakReference<>(activity);
        this.productGrid = productGrid;
        this.homePageManager = productParent;
        if (productParent != null) {
            productParent.addManager(this.getName(), this);
        }
    }

    /**
     * Calls onDestroy on the cards currently in productViews.
     */
    public void release() {
        LogPayChange.info("ProductListManager", " onDestroy ", false);

        for(int i = 0; i < this.productViews.size(); ++i) {
            this.productViews.get(i).onDestroy();
        }

    }

    /**
     * Without an adapter, which showProduct creates, this only recomputes flags and the card list
     * and does not update the grid's adapter.
     */
    public void refresh() {
        this.refreshSupportFlags();
        this.rebuildProductList();
        if (this.productAdapter != null) {
            this.productAdapter.refreshProduct(this.productViews, this.productsChanged);
        }

    }

    /**
     * Delegates the refresh by manager name to the parent, so homePageManager must be non-null
     * here.
     */
    public void refreshOtherManager(String managerName) {
        LogPayChange.info("ProductListManager", "ManagerRefresh ProductListManager refreshOtherManager " + managerName, false);
        this.homePageManager.refreshManager(managerName);
    }

    public void showProduct() {
        this.refreshSupportFlags();
        this.rebuildProductList();
        this.bindAdapter();
    }

    public void hideProduct() {
        this.productGrid.setVisibility(View.GONE);
    }

    /**
     * The preloader is created on the first call with the bank id read at that moment and reused
     * afterwards; each call loads the account and then the products for that stored bank id.
     */
    public void preLoadProdInfo() {
        if (this.preLoader == null) {
            this.preLoader = new ProdInfoPreLoader(this.contextRef.get(), this.activityRef, this,
                PayChangeAccountManage.getInstance().getAccountBankId());
        }

        this.preLoader.loadAccount();
        this.preLoader.loadProduct(this.preLoader.bankId);
    }

    /**
     * Updates just the grid cell whose card name matches typeName. Does nothing when no adapter
     * exists yet, the name is empty or no card has that name.
     */
    public void refreshSoleProduct(String typeName) {
        LogPayChange.info("ProductListManager", "ProductRefresh refresh " + typeName, false);
        if (this.productAdapter == null) {
            return;
        }

        for(int i = 0; i < this.productViews.size(); ++i) {
            if (!TextUtils.isEmpty(typeName) && typeName.equals(this.productViews.get(i).getName())) {
                this.productAdapter.updateItem(i, this.productGrid);
                return;
            }
        }

    }

    /**
     * Deposit, fund and zero-buy are visible when supported or signed, repayment only from its
     * support flag; for example a deposit sign status of "1" shows deposit even when support is
     * false. When nothing is visible the grid is hidden and the show flags are not written, so the
     * stored values stay as they were.
     */
    private void refreshSupportFlags() {
        this.depositSupported = PayChangeSPUtil.getInstance(this.contextRef.get()).getBooleanValue("payChange_support_deposit", false);
        this.depositSigned = TextUtils.equals(PayChangeSPUtil.getInstance(this.contextRef.get()).getStringValue("paychange_deposit_sign_status_sp", "-1"), "1");
        this.depositVisible = this.depositSupported || this.depositSigned;
        this.fundSupported = PayChangeSPUtil.getInstance(this.contextRef.get()).getBooleanValue("payChange_support_fund", false);
        this.fundSubscribed = PayChangeSPUtil.getInstance(this.contextRef.get()).getBooleanValue("payChange_fund_is_subscribe", false);
        this.fundVisible = this.fundSupported || this.fundSubscribed;
        this.refreshLoanFlags();
        this.repaymentVisible = PayChangeSPUtil.getInstance(this.contextRef.get()).getBooleanValue("is_support_repayment", false);
        this.prechargeSupported = PayChangeSPUtil.getInstance(this.contextRef.get()).getBooleanValue("isSupportPrecharge", false);
        this.zeroBuySigned = PayChangeSPUtil.getInstance(this.contextRef.get()).getBooleanValue("paychange_zerobuy_sign_status_sp", false);
        this.zeroBuyVisible = this.prechargeSupported || this.zeroBuySigned;
        if (!this.depositVisible && !this.fundVisible && !this.loanVisible && !this.repaymentVisible && !this.zeroBuyVisible) {
            this.productGrid.setVisibility(View.GONE);
        } else {
            this.productGrid.setVisibility(View.VISIBLE);
            PayChangeSPUtil.getInstance(this.contextRef.get()).putBooleanValue("paychange_show_deposit", this.depositVisible);
            PayChangeSPUtil.getInstance(this.contextRef.get()).putBooleanValue("paychange_show_fund", this.fundVisible);
            PayChangeSPUtil.getInstance(this.contextRef.get()).putBooleanValue("payChange_show_loan", this.loanVisible);
            PayChangeSPUtil.getInstance(this.contextRef.get()).putBooleanValue("payChange_show_zerobuy", this.zeroBuyVisible);
        }
    }

    /**
     * loanVisible is true when there is a repay amount, or when loan is supported, signed and in
     * its period, or when loan is supported (in single-product mode also requiring valid products,
     * which defaults to true). Example: supported, unsigned, no repay amount and valid products
     * false gives true only outside single-product mode.
     */
    private void refreshLoanFlags() {
        this.loanSupported = PayChangeSPUtil.getInstance(this.contextRef.get()).getBooleanValue("payChange_support_loan", false);
        boolean signedAndValid = LoanCacheManager.signedProdInTransPeriod(this.contextRef.get());
        boolean signedLoan = LoanCacheManager.getWhetherSignLoan(this.activityRef.get());
        boolean hasRepayAmount = LoanCacheManager.haveRepayAmount(this.contextRef.get());
        boolean hasValidProds = PayChangeSPUtil.getInstance(this.contextRef.get()).getBooleanValue("paychange_loan_have_valid_prod", true);
        this.loanVisible = hasRepayAmount || this.loanSupported && signedLoan && signedAndValid || (this.singleProductMode ? this.loanSupported && hasValidProds : this.loanSupported);
    }

    /**
     * Copies the old cards before clearing, so each product still visible keeps its existing
     * instance and state.
     */
    private void rebuildProductList() {
        List<ProductViewManager> oldViews = new ArrayList<>(this.productViews);
        this.productViews.clear();

        int i;
        for(i = 0; i < productNames.size(); ++i) {
            this.addProductAt(oldViews, i);
        }

        // Pad an odd number of products with a "More" entry so the grid stays even
        if (this.productViews.size() != 1 && this.productViews.size() % 2 == 1) {
            // For example Deposit, Fund and Loan give three cards, so a "More" card makes four; a
            // single card is left unpadded.
            i = this.indexOfProduct(oldViews, "More");
            this.productViews.add(i >= 0 ? oldViews.get(i) :
                    new MoreProductViewManager(this.activityRef, this, "More"));
        }

        // Runs after padding so the "More" card gets the same opened state as the rest.
        this.applySoleMode();
        this.markChangedProducts(oldViews, this.productViews);
        if (this.productViews.size() == 1) {
            this.productGrid.setNumColumns(1);
        } else {
            // A screen status of 1 is treated as portrait. Portrait uses one column per card up to
            // four, so six cards give four columns; landscape always uses two.
            Boolean isPortrait = UiUtil.getScreenStatus(this.contextRef.get()) == 1;
            if (isPortrait) {
                if (this.productViews.size() <= 4) {
                    this.productGrid.setNumColumns(this.productViews.size());
                } else {
                    this.productGrid.setNumColumns(4);
                }
            } else {
                this.productGrid.setNumColumns(2);
            }
        }

        LogPayChange.info("ProductListManager", "the real product size is " + this.productViews.size(), false);
    }

    /**
     * Appends at most one card for the name at position i, and only when that product is visible.
     * An old card with the same name is reused, otherwise a new one is created.
     */
    private void addProductAt(List<ProductViewManager> oldViews, int i) {
        if ("Deposit".equals(unmodifiableProductNames.get(i)) && this.depositVisible) {
            int index = this.indexOfProduct(oldViews, "Deposit");
            this.productViews.add(index >= 0 ? oldViews.get(index) :
                    new DepositViewManager(this.activityRef, this, "Deposit"));
        } else if ("Fund".equals(unmodifiableProductNames.get(i)) && this.fundVisible) {
            int index = this.indexOfProduct(oldViews, "Fund");
            this.productViews.add(index >= 0 ? oldViews.get(index) :
                    new FundViewManager(this.activityRef, this, "Fund"));
        } else if (PRODUCT_LOAN.equals(unmodifiableProductNames.get(i)) && this.loanVisible) {
            int index = this.indexOfProduct(oldViews, PRODUCT_LOAN);
            this.productViews.add(index >= 0 ? oldViews.get(index) :
                    new LoanViewManager(this.activityRef, this, PRODUCT_LOAN));
        } else if ("Repayment".equals(unmodifiableProductNames.get(i)) && this.repaymentVisible) {
            int index = this.indexOfProduct(oldViews, "Repayment");
            this.productViews.add(index >= 0 ? oldViews.get(index) :
                    new RepaymentViewManager(this.activityRef, this, "Repayment"));
        } else if ("ZeroBuy".equals(unmodifiableProductNames.get(i)) && this.zeroBuyVisible) {
            int index = this.indexOfProduct(oldViews, "ZeroBuy");
            this.productViews.add(index >= 0 ? oldViews.get(index) :
                    new ZeroBuyViewManager(this.activityRef, this.activityRef.get(), this, "ZeroBuy"));
        } else {
            LogPayChange.info("ProductListManager", "do nothing", false);
        }
    }

    private void applySoleMode() {
        for(int i = 0; i < this.productViews.size(); ++i) {
            this.productViews.get(i).setOpened(this.singleProductMode);
        }

    }

    /**
     * Compares the sizes first, then the names position by position, stopping at the first
     * difference. It only ever assigns true to productsChanged.
     */
    private void markChangedProducts(List<ProductViewManager> oldViews, List<ProductViewManager> newViews) {
        int oldCount = oldViews.size();
        int newCount = newViews.size();
        if (oldCount != newCount) {
            LogPayChange.info("ProductListManager", "the product num was changed", false);
            this.productsChanged = true;
        } else {
            for(int i = 0; i < newCount; ++i) {
                String oldName = oldViews.get(i).getName();
                String newName = newViews.get(i).getName();
                if (!TextUtils.equals(oldName, newName)) {
                    this.productsChanged = true;
                    break;
                }
            }

        }
    }

    /**
     * Linear search by card name; returns -1 when no card has that name.
     */
    private int indexOfProduct(List<ProductViewManager> views, String targetName) {
        for(int i = 0; i < views.size(); ++i) {
            if (TextUtils.equals(views.get(i).getName(), targetName)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * The adapter is created once; later calls set the same adapter again and install a new click
     * listener.
     */
    private void bindAdapter() {
        if (this.productAdapter == null) {
            this.productAdapter = new ProductListAdapter<>(this.contextRef.get(), this.productViews);
        }

        this.productGrid.setAdapter(this.productAdapter);
        this.productGrid.setOnItemClickListener(new ProductItemClickListener(this));
    }

    /**
     * Positions beyond the card list are ignored.
     */
    private void onItemClicked(AdapterView<?> adapterView, View view, int index, long l) {
        if (index < this.productViews.size()) {
            this.productViews.get(index).onClick();
        }
    }

    public String getName() {
        return "productlistManagerName";
    }

    /**
     * Static entry point so the click listener, which holds this manager, can reach the private
     * onItemClicked.
     */
    public static void handleItemClick(ProductListManager productListManager, AdapterView<?> adapterView, View view, int index, long l) {
        productListManager.onItemClicked(adapterView, view, index, l);
    }
}
