/*
 * Shows the shopping cart rows loaded asynchronously from the cart content provider, tracks which
 * products the user has checked and keeps a running total for them. Row taps, the select-all
 * button and the quantity controls either change the selection map and recalculate the total, or
 * start a background StockUpdateTask. The calculating flag blocks payment while a total is
 * pending, and the operating flag blocks new count changes while one is in flight. Paying needs a
 * non-empty selection and continues through an account login callback. A stock shortage result
 * arrives as an intent whose details rewrite quantities, drop unavailable products from the
 * selection and trigger a requery.
 */
package com.huawei.oto.ui.mossel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.oto.R;
import com.huawei.oto.common.StringUtils2;
import com.huawei.oto.common.log.ErrorLog;
import com.huawei.oto.common.log.HwLog;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.oto.logic.shop.CartService;
import com.huawei.oto.logic.shop.OrderManager;
import com.huawei.oto.model.bean.CartItem;
import com.huawei.oto.model.bean.StockInfo;
import com.huawei.oto.protocol.bean.StockShortageDetail;
import com.huawei.oto.storage.db.ShoppingCartDb;
import com.huawei.oto.ui.widget.ToastUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ShoppingCartActivity extends ProductBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private static final String TAG = "HwOTO";

    /**
     * Ids passed to showDialog and matched in onCreateDialog and onPrepareDialog.
     */
    private static final int DELETE_ALERT_DIALOG_ID = 1;
    private static final int COUNT_ALERT_DIALOG_ID = 2;

    ImageButton selectAllButton = null;

    /**
     * When true, recalcTotal hands the total to a StockUpdateTask instead of summing locally; it
     * is cleared whenever a product is deselected or dropped for a shortage.
     */
    boolean allSelected = false;

    /**
     * Set at the start of recalcTotal and cleared at the end of updateTotalPrice; onClick ignores
     * the pay button while it is true.
     */
    boolean calculating = false;

    LinearLayout shopBar = null;

    LinearLayout shopBottoms = null;

    LinearLayout emptyLayout = null;

    ListView listView = null;

    CartAdapter adapter = null;

    private CartQueryHandler queryHandler = null;

    ProgressBar progressBar = null;

    private Button payButton = null;

    /**
     * While true, modifyProductCount returns at once, so only one count change is dispatched at a
     * time.
     */
    boolean operating = false;

    /**
     * Created in onCreateDialog for the count dialog, so the opType 4 path needs that dialog to
     * have been built first.
     */
    EditText countEdit = null;

    /**
     * Keyed by product.productNo, so each product is selected at most once however many rows refer
     * to it.
     */
    Map<String, CartItem> selectedProducts = new HashMap<String, CartItem>();

    float totalPrice = 0.00f;

    TextView totalPriceView = null;

    /**
     * Row currently being edited; both the quantity buttons and the count dialog read the count
     * and the CartItem from it.
     */
    CartItemViewHolder currentViewHolder = null;

    private CartService cartService = null;

    String accessToken = null;

    CartHandler handler = null;

    CartCheckChangeListener checkChangeListener = new CartCheckChangeListener(this);

    CartItemClickListener itemClickListener = new CartItemClickListener(this);

    CartQuantityWatcher quantityWatcher = new CartQuantityWatcher(this);

    // operation type 2: reduce count
    CartQuantityClickListener reduceListener = new CartQuantityClickListener(this, 2);

    // operation type 3: add count
    CartQuantityClickListener addListener = new CartQuantityClickListener(this, 3);

    CartDeleteClickListener deleteListener = new CartDeleteClickListener(this);

    /**
     * Results are delivered to queryHandler under token 1000, newest items first; a failure to
     * start the query is only logged and the list keeps its old contents.
     */
    protected final void queryCartItems() {
        // start async query cart items from db
        try {
            queryHandler.startQuery(1000, null, ShoppingCartDb.CART_URI, CartService.getProjection(), null,
                    null, "create_time DESC");
        } catch (Exception e) {
            ErrorLog.logFailure("startAsyncQuery all shopping item failed.", e);
        }
    }

    /**
     * Copies the selected items into a list for the stock check; the outcome is posted back
     * through handler.
     */
    void checkSelectedProductsStock() {
        ArrayList<CartItem> products = new ArrayList<CartItem>();
        for (CartItem item : selectedProducts.values()) {
            products.add(item);
        }
        OrderManager.getInstance().checkStock(this, products, true, handler);
    }

    // opType 2: reduce, 3: add, 4: count entered in the edit dialog
    void modifyProductCount(int opType) {
        if (operating) {
            HwLog.i(TAG, "reduceBtnOnClickListener operation doing.", false);
            return;
        }

        String countText;
        // opType 4 takes the number typed in the count dialog, and the other types take the number
        // shown in the row.
        if (opType == 4) {
            countText = countEdit.getText().toString();
        } else {
            countText = currentViewHolder.countView.getText().toString();
        }

        int count;
        try {
            count = Integer.parseInt(countText);
            // With "3" shown, add gives 4 and reduce gives 2; with "1", reduce gives 0 and
            // returns, so the buttons never go below 1. Text that does not parse is logged and
            // nothing changes.
            if (opType == 3) {
                count++;
            } else if (opType == 2 && --count <= 0) {
                return;
            }
        } catch (Exception e) {
            ErrorLog.logError("parese count error:" + countText, e);
            return;
        }

        CartItem cartItem = currentViewHolder.cartItem;
        // If stock is 5, pressing add at 5 shows the toast and stops, but typing 9 in the dialog
        // shows the toast and continues with 5.
        if (cartItem.stockInfo != null && count > cartItem.stockInfo.stockNum) {
            HwLog.i(TAG, "product stock shortage: " + cartItem.product.productNo, true);
            ToastUtils.show(this, getString(R.string.oto_buy_num_more_stock));
            if (opType != 4) {
                return;
            }
            count = cartItem.stockInfo.stockNum;
        }

        // The row text is updated before the task runs, so the new number shows at once.
        operating = true;
        progressBar.setVisibility(View.VISIBLE);
        currentViewHolder.countView.setText(String.valueOf(count));
        StockUpdateTask task = new StockUpdateTask(this, opType, cartItem.id, cartItem.product.productNo, count);
        task.executeOnExecutor(ThreadPoolManager.getInstance().executor, null);
    }

    void putAccessToken(Intent intent) {
        if (intent != null) {
            intent.putExtra("accessToken", accessToken);
        }
    }

    void showProcessing(String message) {
        showProgress(message, false);
    }

    /**
     * For each shortage detail that matches a selected product, sets its quantity and stock number
     * to the reported stock, creating StockInfo if it is absent. Status values other than 1 also
     * remove the product from the selection.
     */
    void updateProductCountForStockShortage(Intent intent) {
        HwLog.d(TAG, "updateProductCountForStockShortage", false);
        Bundle extras = intent.getExtras();
        if (extras == null) {
            HwLog.w(TAG, "updateProductCountForStockShortage bundle null", false);
            return;
        }

        ArrayList<StockShortageDetail> details = (ArrayList<StockShortageDetail>) extras.get("stockShortageDetail");
        if (details == null) {
            return;
        }

        boolean removed = false;
        for (StockShortageDetail detail : details) {
            CartItem item = selectedProducts.get(detail.productNo);
            if (item != null) {
                item.quantity = detail.stockNum;
                item.product.status = detail.status;
                if (item.stockInfo == null) {
                    item.stockInfo = new StockInfo();
                }
                item.stockInfo.stockNum = detail.stockNum;
                if (1 != detail.status) {
                    HwLog.i(TAG, "remove selected product " + detail.productNo, true);
                    selectedProducts.remove(detail.productNo);
                    removed = true;
                }
            }
        }

        // Once a product has left the selection, select-all can no longer be true, so both the
        // flag and its icon are reset.
        if (removed) {
            HwLog.i(TAG, "remove selected product , cancle select all ", false);
            allSelected = false;
            selectAllButton.setImageResource(R.drawable.btn_check_off_emui);
        }
        // The total is recalculated from the corrected quantities, and the list is requeried so
        // the rows show them too.
        recalcTotal();
        queryCartItems();
    }

    void startProductDetail(String productNo) {
        Intent intent = new Intent();
        intent.putExtra("productNO", productNo);
        intent.setClass(this, ProductDetailActivity.class);
        startActivity(intent);
    }

    /**
     * Sets calculating before either path, so payment stays blocked until a total has been
     * produced.
     */
    final void recalcTotal() {
        calculating = true;

        if (allSelected) {
            // 选中全部
            StockUpdateTask task = new StockUpdateTask(this);
            task.executeOnExecutor(ThreadPoolManager.getInstance().executor, null);
        } else {
            // 只选中少部分
            updateTotalPrice();
        }
    }

    /**
     * Rebuilds the sum from zero over the selection: quantity 2 at price 9.5 plus quantity 1 at
     * price 3 gives 22.0, which is shown after the currency flag string.
     */
    final void updateTotalPrice() {

        totalPrice = 0.00f;

        Collection<CartItem> selectedCartItems = selectedProducts.values();
        HwLog.i(TAG, "calTotalPrice,selected product size " + selectedProducts.size(), false);
        for (CartItem item : selectedCartItems) {
            totalPrice += item.quantity * item.product.price;
        }

        totalPriceView.setText(getResources().getString(R.string.RMB_FLAG)
                + StringUtils2.formatPrice(totalPrice));
        calculating = false;
    }

    // 库存不足提示框
    public final void showStockShortageDialog(Intent dataIntent) {
        // Both dialog listeners receive the same shortage intent, so either choice can act on its
        // details.
        super.createStockShortageDialog(dataIntent,
                new StockDialogConfirmListener(this, dataIntent), new StockDialogCancelListener(
                        this, dataIntent)).show();
    }

    @Override
    public void onClick(View v) {
        // Payment goes ahead only when no total is pending and at least one product is selected;
        // the rest continues in PayLoginCallback after the login.
        if (v.getId() == R.id.pay_btn) {
            if (calculating) {
                HwLog.w(TAG, "calculating , do nothing.", false);
                return;
            }

            if (selectedProducts.size() == 0) {
                HwLog.d(TAG, "select none , do nothing.", false);
                ToastUtils.show(this,
                        getString(R.string.shopping_cart_tips_select_products));
                return;
            }

            AccountManager accountManager = AccountManager.getInstance();

            // 登录
            accountManager.loginHWAccountWithFlag(this, new PayLoginCallback(this), false);

        } else if (v.getId() == R.id.empty_layout) {
            // CLEAR_TOP returns to an existing product list in the back stack, finishing the
            // activities above it, instead of stacking a new one.
            Intent listIntent = new Intent(this,
                    com.huawei.oto.ui.mossel.ProductListActivity.class);
            listIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(listIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentViewForMode(R.layout.shopping_cart_main, R.layout.net_shopping_cart_main);

        setPageTitle(getString(R.string.shopping_cart_title));

        cartService = CartService.getInstance();
        handler = new CartHandler(this);

        shopBar = (LinearLayout) findViewById(R.id.shop_bar);
        shopBottoms = (LinearLayout) findViewById(R.id.shop_bottoms);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        emptyLayout.setOnClickListener(this);

        selectAllButton = (ImageButton) findViewById(R.id.select_all_btn);
        // The unchecked icon matches the initial allSelected value of false.
        selectAllButton.setImageResource(R.drawable.btn_check_off_emui);
        selectAllButton.setOnClickListener(new SelectAllClickListener(this));

        listView = (ListView) findViewById(R.id.shopping_cart_listview);

        progressBar = (ProgressBar) findViewById(android.R.id.progress);

        totalPriceView = (TextView) findViewById(R.id.total_price);
        totalPriceView.setText(getResources().getString(R.string.RMB_FLAG) + "0");

        payButton = (Button) findViewById(R.id.pay_btn);
        payButton.setOnClickListener(this);

        adapter = new CartAdapter(this, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        queryHandler = new CartQueryHandler(this, getContentResolver());
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        HwLog.i(TAG, "onCreateDialog", false);
        Dialog dialog = null;
        switch (id) {
            case DELETE_ALERT_DIALOG_ID:
                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.alert_dialog_delete_shopping_cart_item)
                        .setPositiveButton(R.string.alert_dialog_ok, new DeleteDialogOkListener(this))
                        .setNegativeButton(R.string.alert_dialog_cancel, new DeleteDialogCancelListener(this))
                        .create();
                break;

            case COUNT_ALERT_DIALOG_ID:
                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.alert_dialog_edit_product_count)
                        .setPositiveButton(R.string.alert_dialog_ok, new CountDialogOkListener(this))
                        .setNegativeButton(R.string.alert_dialog_cancel, new CountDialogCancelListener(this))
                        .create();

                LayoutInflater factory = ((AlertDialog) dialog).getLayoutInflater();
                View numberView = factory.inflate(R.layout.alert_dialog_text_entry, null);
                ((AlertDialog) dialog).setView(numberView);

                countEdit = (EditText) numberView.findViewById(R.id.product_count_edit);

                break;

            default:
                break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null && adapter.getCursor() != null) {
            adapter.getCursor().close();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        HwLog.i(TAG, "onDestroy", false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HwLog.i(TAG, "on item click.", false);
        if (view.getTag() == null || !(view.getTag() instanceof CartItem)) {
            return;
        }

        CartItemViewHolder holder = (CartItemViewHolder) view
                .getTag(R.id.shopping_card_item_root_layout);
        CartItem cartItem = (CartItem) view.getTag();
        if (selectedProducts.containsKey(cartItem.product.productNo)) {
            holder.checkImage.setImageResource(R.drawable.btn_check_off_emui);
            selectedProducts.remove(cartItem.product.productNo);
            allSelected = false;
            selectAllButton.setImageResource(R.drawable.btn_check_off_emui);
        } else {
            holder.checkImage.setImageResource(R.drawable.btn_check_on_emui);
            selectedProducts.put(cartItem.product.productNo, cartItem);
        }
        recalcTotal();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        HwLog.i(TAG, "onPrepareDialog", false);

        switch (id) {
            case COUNT_ALERT_DIALOG_ID:
                if (currentViewHolder == null || currentViewHolder.countView == null) {
                    // currentViewHolder 不该为空，如果为空则忽略此次操作
                    HwLog.i(TAG, "onPrepareDialog:currentOperViewHolder is null!", false);
                    return;
                }

                String currentCount = currentViewHolder.countView.getText().toString();
                if (!StringUtils2.isEmpty(currentCount)) {
                    countEdit.setText(currentCount);
                    countEdit.setSelection(0, currentCount.length());
                }

                // 在200ms后显示键盘
                handler.postDelayed(new ShowCountKeyboardTask(this), 200);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        queryCartItems();
    }
}
