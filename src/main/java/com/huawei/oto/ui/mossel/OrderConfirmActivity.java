/*
 * Runs the order confirmation screen: it reads a serialized order from the launch bundle, shows it
 * as a sectioned list with a price footer, and starts payment from the pay button. initBundleData
 * fills order, orderData, invoice, productInfos and accessToken, and onCreate then uses orderData
 * and order without null checks. Address, invoice and payment screens are opened with
 * startActivityForResult, and onActivityResult writes their results back into deliveryAddress,
 * invoice and orderData before refreshing the views. The payInProgress flag is set in onClick and
 * cleared when the payment result (request 4001) arrives or when resetPayInProgress is called, so
 * taps in between are ignored.
 */
package com.huawei.oto.ui.mossel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.oto.R;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.oto.logic.order.OrderData;
import com.huawei.oto.logic.order.OrderProductLogic;
import com.huawei.oto.logic.order.PayManager;
import com.huawei.oto.model.entity.ComplexDeliveryAddress;
import com.huawei.oto.model.entity.DeliveryAddress;
import com.huawei.oto.model.entity.Invoice;
import com.huawei.oto.model.bean.OrderInfo;
import com.huawei.oto.model.bean.OrderProduct;
import com.huawei.oto.storage.db.OrderDbContract;
import com.huawei.oto.storage.cache.ImageCacheService;
import com.huawei.oto.ui.OTOBaseActivity;
import com.huawei.oto.ui.widget.ToastUtils;
import com.huawei.oto.util.StringUtils2;
import com.huawei.oto.util.log.ErrorLog;
import com.huawei.oto.util.log.HwLog;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderConfirmActivity extends OTOBaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * 订单信息
     */
    public OrderData order = null;

    /** 订单数据 */
    public OrderInfo orderData = null;

    // 商品信息
    private ArrayList<OrderProduct> productInfos = null;

    /**
     * Taken from the bundle and copied onto order; when it is empty, onClick fetches a token
     * instead of starting payment.
     */
    String accessToken = null;

    /**
     * 显示信息的列表
     */
    ListView listView = null;

    // 分段列表适配器
    SectionAdapter sectionAdapter = null;

    /**
     * 购物车 商品列表查询Handler
     */
    private ProductCursorQueryHandler queryHandler = null;

    /**
     * 购物车 商品列表显示适配器
     */
    ProductCursorAdapter productCursorAdapter = null;

    /**
     * 直接购买 商品适配器
     */
    private ProductBaseAdapter productBaseAdapter = null;

    /**
     * 订单业务处理类
     */
    private OrderProductLogic orderLogic = null;

    /**
     * 主要布局.
     */
    View rootView = null;

    /**
     * 已设置地址，选择地址布局.
     */
    RelativeLayout addressLayout = null;

    /**
     * 未设置地址，提示区域
     */
    RelativeLayout noAddressLayout = null;

    /**
     * 收件人区域
     */
    TextView receiverText = null;

    /**
     * 地址区域
     */
    TextView addressLabel = null;

    /**
     * 详细地址区域区域
     */
    TextView addressDetailText = null;

    /**
     * 运费
     */
    private TextView deliveryPriceText = null;

    /**
     * 总价
     */
    private TextView totalPriceText = null;

    /**
     * 支付按钮
     */
    private Button payButton = null;

    /**
     * 收货地址
     */
    DeliveryAddress deliveryAddress = null;

    /**
     * 发票信息.
     */
    private Invoice invoice = new Invoice();

    /**
     * 发票信息显示布局.
     */
    LinearLayout invoiceLayout = null;

    /**
     * 发票类型.
     */
    TextView invoiceTypeText = null;

    /**
     * 发票抬头.
     */
    TextView invoiceTitleText = null;

    /**
     * 发票内容.
     */
    TextView invoiceContentText = null;

    /**
     * 未开发票.
     */
    TextView noInvoiceText = null;

    /**
     * 地址编辑模式标志(已设置收货地址->选择地址; 未设置收货地址->添加地址).
     */
    private boolean addressEditMode = false;

    /** 正在支付 */
    boolean payInProgress = false;

    /**
     * 回调消息处理Handler
     */
    CallbackHandler callbackHandler = null;

    /**
     * 加载商品图片，无图片时显示默认图标.
     */
    static void loadProductImage(OrderConfirmActivity activity, OrderProduct item, ImageView view) {
        // Nothing happens for a null item or an empty image URL, so the view keeps whatever image
        // it already shows; the view is tagged with the product number before the cache lookup.
        if (item != null && !TextUtils.isEmpty(item.product.imageUrl)) {
            view.setTag(item.product.productNo);
            Bitmap bitmap = ImageCacheService.getInstance(activity)
                    .getBitmap(item.product.imageUrl, item.product.productNo, activity.callbackHandler,
                            new ProductImageCallback(activity));
            // A cached bitmap is shown at once; on a miss the default icon is shown, and
            // callbackHandler and ProductImageCallback are handed to the cache service along with
            // the URL.
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            } else {
                view.setImageResource(R.drawable.ic_live);
            }
        }
    }

    /**
     * 重置正在支付标志.
     */
    static boolean resetPayInProgress(OrderConfirmActivity activity) {
        // Clears the guard that onClick sets, so the pay button starts payment again; the result
        // is always false.
        activity.payInProgress = false;
        return false;
    }

    /**
     * 加载购物车产品.
     */
    private void loadProducts() {

        // Only cart orders reach this, because onCreate calls it only when orderData.fromCart is
        // set, after queryHandler has been created.
        ArrayList<OrderProduct> productItems = orderData.products;

        // Returning here avoids building an empty "product_id in ()" selection when there are no
        // products.
        if (productItems == null || productItems.size() == 0) {
            HwLog.error("HwOTO", "No product ,do nothing.", false);
            return;
        }

        StringBuffer selection = new StringBuffer();

        int len = productItems.size();

        String[] selectionArgs = new String[len];

        // The loop adds one placeholder per product. With three products the loop yields
        // "product_id in (?, ? , ? " and the closing bracket is added after it; selectionArgs
        // holds the three product numbers in the same order.
        for (int i = 0; i < len; i++) {

            if (0 == selection.length()) {
                selection.append("product_id in (");
                selection.append("?");
            } else {
                selection.append(", ? ");
            }

            selectionArgs[i] = productItems.get(i).product.productNo;
        }

        selection.append(")");

        String sql = selection.toString();

        HwLog.info("HwOTO", "query sql:" + sql, true);

        // 查询购物车中商品列表，按照创建时间降序排列
        try {
            // Token 1000 and a null cookie go to the query handler; the results are sorted newest
            // first by create_time.
            queryHandler.startQuery(
                    1000,
                    null,
                    OrderDbContract.PRODUCT_URI,
                    OrderProductLogic.getProductUri(),
                    sql,
                    selectionArgs,
                    "create_time DESC");
        } catch (Exception e) {
            // On failure the error is only logged, and the product section stays empty.
            ErrorLog.logException("startAsyncQuery fail.", e);
        }

    }

    /**
     * 调起支付SDK.
     */
    final void startPay() {

        // 启动支付界面
        PayManager.getInstance().pay(OrderConfirmActivity.this, order, callbackHandler);
    }

    /**
     * 刷新发票信息显示.
     */
    final void refreshInvoice() {

        // A null invoice or type 0 means no invoice, so only the "no invoice" text is shown.
        if ((invoice == null) || invoice.type == 0) {
            noInvoiceText.setVisibility(View.VISIBLE);
            invoiceLayout.setVisibility(View.GONE);
        } else {
            noInvoiceText.setVisibility(View.GONE);
            invoiceLayout.setVisibility(View.VISIBLE);

            // 个人发票
            if (1 == invoice.type) {
                invoiceTypeText.setText(R.string.invoice_type_personal);
                invoiceTitleText.setVisibility(View.GONE);
            } else {
                invoiceTypeText.setText(R.string.invoice_type_company);
                invoiceTitleText.setVisibility(View.VISIBLE);
                invoiceTitleText.setText(invoice.title);
            }

            invoiceContentText.setText(invoice.content);
        }
    }

    /**
     * Returns true only when a serialized "order" is present. orderData then comes from
     * order.orderInfo and must not be null, because it is dereferenced straight away. A new
     * Invoice takes the order's receipts and is assigned both to this activity and to
     * orderData.invoice.
     */
    @Override
    protected final boolean initBundleData(Bundle bundle) {

        // 获取订单信息
        order = (OrderData) bundle.getSerializable("order");

        // With no order, nothing else is read and false is returned.
        if (null == order) {
            HwLog.error("HwOTO", "orderTransact  null , finish activity.", false);
        } else {

            orderData = order.orderInfo;

            HwLog.info("HwOTO", "init data orderId " + orderData.orderId, true);
            HwLog.info("HwOTO", "init data priceNotIncludeDelivery " + orderData.priceNotIncludeDelivery,
                    true);
            HwLog.info("HwOTO", "init data expressFee " + orderData.expressFee, true);
            // 解析发票信息
            invoice = new Invoice();
            invoice.receipts = orderData.receipts;
            orderData.invoice = invoice;

            // 获取商品信息
            if (!orderData.fromCart) { // 直接购买情况

                // Direct purchases carry their product list in the bundle under "productInfo". A
                // null list is only logged, and onCreate then adds no product section. Cart orders
                // skip this step because their products come from the database query.
                productInfos = (ArrayList<OrderProduct>) bundle.get("productInfo");

                if (null == productInfos) {
                    HwLog.error("HwOTO", "buy now , no product info .", false);
                }
            }

            // 获取accessToken
            accessToken = bundle.getString("accessToken");

            // The token may be null here. onClick checks the activity field, not this copy, before
            // paying.
            order.accessToken = accessToken;

            return true;
        }

        return false;
    }

    /**
     * 重新设置总价,并状态按钮区域显示使用
     * */
    public final void showDeliveryAddressContent() {

        // Two display states are driven by deliveryAddress. Without an address, the total shows
        // priceNotIncludeDelivery and addressEditMode makes a tap on the address row open the add
        // form. With an address, the total shows payAmount and the footer shows expressFee.
        try {
            if (null == deliveryAddress) {
                addressEditMode = true;
                noAddressLayout.setVisibility(View.VISIBLE);
                addressLayout.setVisibility(View.GONE);

                totalPriceText.setText(getResources().getString(R.string.RMB_FLAG) + orderData.priceNotIncludeDelivery);
            } else {
                addressEditMode = false;
                noAddressLayout.setVisibility(View.GONE);
                addressLayout.setVisibility(View.VISIBLE);

                receiverText.setText(getResources().getString(R.string.order_deliver_name,
                        deliveryAddress.name + " " + deliveryAddress.mobile));

                // Virtual orders show only the receiver line and hide the address lines.
                if (order.isVirtual) {
                    addressLabel.setVisibility(View.GONE);
                    addressDetailText.setVisibility(View.GONE);
                } else {
                    addressLabel.setVisibility(View.VISIBLE);
                    addressDetailText.setVisibility(View.VISIBLE);

                    // For non-virtual orders the address must be a ComplexDeliveryAddress. Any
                    // other type throws here, the exception is caught below, and the address lines
                    // keep their earlier contents.
                    ComplexDeliveryAddress deliverAddressAddress = (ComplexDeliveryAddress) deliveryAddress;

                    // The region text is loaded only when it is empty, then joined to the detail
                    // with a single space.
                    if (StringUtils2.isEmpty(deliverAddressAddress.region)) {
                        deliverAddressAddress.loadRegion();
                    }

                    addressDetailText.setText(new StringBuilder().append(deliverAddressAddress.region).append(" ")
                            .append(deliverAddressAddress.detail).toString());
                }

                totalPriceText.setText(getResources().getString(R.string.RMB_FLAG) + orderData.payAmount);
                HwLog.info("HwOTO", "show pay price:" + orderData.payAmount, false);
                // deliveryPriceText belongs to the list footer created in onCreate, which is why
                // it is checked separately from the main layout views.
                if (null != deliveryPriceText) {

                    deliveryPriceText.setText(getResources().getString(R.string.RMB_FLAG) + orderData.expressFee);
                }
            }

        } catch (Exception e) {
            ErrorLog.logError("showDeliveryAddressContent exception " ,e);
        }

    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {

        HwLog.warn("HwOTO", "onActivityResult , resultCode:" + resultCode + " , requestCode:"
                + requestCode, false);
        // Requests 1 (address list) and 2 (address edit form) share one branch, request 3 returns
        // an invoice, and request 4001 returns the payment result.
        switch (requestCode) {

        // 收货地址回调
        case 1:
        case 2:
            // Canceled results and results without an intent leave the address and fees unchanged.
            if ((resultCode == RESULT_OK) && (data != null)) {

                Serializable serializable = data.getSerializableExtra("deliveryAddress");

                // Only a DeliveryAddress result replaces the current address and is copied into
                // orderData.deliveryAddress.
                if (serializable instanceof DeliveryAddress) {

                    deliveryAddress = (DeliveryAddress) serializable;

                    if (null != deliveryAddress) {
                        HwLog.info("HwOTO", "onActivityResult deliveryAddress not null.", false);
                    } else {
                        HwLog.error("HwOTO", "onActivityResult deliveryAddress null.", false);
                    }

                    /** 收货地址 */
                    orderData.deliveryAddress = deliveryAddress;

                    // The fee info is optional. When present, expressFee and payAmount are
                    // overwritten only if they are non-null, while the sign is always overwritten,
                    // even with null.
                    Serializable ser = data.getSerializableExtra("expressFeeInfo");

                    if ((null != ser) && (ser instanceof ExpressFeeInfo)) {

                        ExpressFeeInfo expressFeeInfo = (ExpressFeeInfo) ser;
                        // 获取运费信息.
                        HwLog.info("HwOTO", "onActivity BUNDLE_EXPRESS_FEE: " + expressFeeInfo.expressFee,
                                true);

                        try {

                            if (null != expressFeeInfo.expressFee) {
                                orderData.expressFee = expressFeeInfo.expressFee;
                            }

                        } catch (Exception e) {
                            ErrorLog.logError("onActivityResult parse expressFeeStr error.", e);
                        }
                        HwLog.info("HwOTO", "onActivity BUNDLE_PAY_AMOUNT: " + expressFeeInfo.payAmount,
                                true);
                        // 获取支付金额.
                        try {

                            if (null != expressFeeInfo.payAmount) {
                                orderData.payAmount = expressFeeInfo.payAmount;
                            }

                        } catch (Exception e) {
                            ErrorLog.logError("onActivityResult parse expressFeeStr error.", e);
                        }

                        HwLog.info("HwOTO", "onActivity BUNDLE_SIGN: " + expressFeeInfo.sign, true);

                        // orderData.payParams must be non-null at this point.
                        orderData.payParams.sign = expressFeeInfo.sign;
                    } else {
                        HwLog.info("HwOTO", "onActivityResult ExpressFeeInfo null ", false);
                    }

                    // The display is refreshed whether or not fee info came back, so a new address
                    // with old fees shows the previous payAmount.
                    showDeliveryAddressContent();
                }
            }
            break;
        case 3:
            // The result code is not checked here: any returned Invoice replaces the current one
            // and the invoice row is redrawn.
            if (data != null) {
                Serializable ser = data.getSerializableExtra("invoice");
                if (ser instanceof Invoice) {
                    invoice = (Invoice) ser;
                    refreshInvoice();
                }
            }
            break;

        // Every payment result clears the in-progress guard first, so the pay button works again
        // whatever the outcome.
        case 4001: // 华为支付SDK
        {

            HwLog.warn("HwOTO", "HUAWEI_PAY_ACTIVITY_RESULT", false);

            // 支付结果处理
            payInProgress = false;

            // The code is compared as a string. "30000" (user cancel) and "30005" (network error)
            // are only logged and leave the user on this screen; "0" goes to the order's result
            // handler; any other value goes to its error handler.
            String payResCode = PayManager.getInstance().getPayResultCode(data, order);

            if ("30000".equals(payResCode)) { // 用户主动取消支付
                HwLog.warn("HwOTO", "cancle pay.", false);
            } else if ("30005".equals(payResCode)) {
                HwLog.warn("HwOTO", "onActivityResult pay net error.", false);
            } else if ("0".equals(payResCode)) {
                order.payHandler.handleResult(this, false, callbackHandler);
            } else {
                order.payHandler.handleError(this);
            }

        }
            break;

        default:
            break;
        }
    }

    /**
     * The checks run in a fixed order. An address is required first, even for free orders. Status
     * 0 then completes at once without payment. The in-progress guard comes next, and finally the
     * token check.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.pay_btn) {

            if (null == deliveryAddress) { // 必须要选择收货地址

                ToastUtils.show(this, getString(R.string.add_order_deliver_address_info_tips));

                return;
            }

            if (order.status == 0) { // 无需支付的订单

                order.payHandler.handleResult(this, false, callbackHandler);

                return;
            }

            if (payInProgress) { // 正在支付，不需要处理
                HwLog.error("HwOTO", "pay doing , do nothing.", false);
                return;
            }

            // The flag is set before the token fetch, so repeated taps while the token is being
            // fetched are also ignored.
            payInProgress = true;

            // 检测是否需要获取AccessToken, accessToken无效则重新获取
            if (StringUtils2.isEmpty(accessToken)) {

                HwLog.warn("HwOTO", "accessToken null, start get accessToken", false);
                // A progress dialog is shown and this method returns; payment is not started on
                // this path.
                showProgress(getString(R.string.oto_check_access_token), false);
                AccountManager.getInstance().getAccessToken(this, new AccessTokenCallback(this));
                return;
            }

            // 启动支付界面
            startPay();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // If the intent check fails, no layout is set, and the fields read below are never
        // touched.
        if (!checkCurrentIntent()) {
            return;
        }

        setContentViewForMode(R.layout.confirm_order_info_main, R.layout.net_confirm_order_info_main);

        setPageTitle(getString(R.string.confirm_order_title));

        callbackHandler = new CallbackHandler(this);
        orderLogic = OrderProductLogic.getInstance();
        // 发票请求里是订单ID
        invoice.orderId = orderData.orderId;

        HwLog.warn("HwOTO", "initView .", false);
        listView = (ListView) findViewById(R.id.confirm_order_listview);

        payButton = (Button) findViewById(R.id.pay_btn);
        payButton.setOnClickListener(this);

        totalPriceText = (TextView) findViewById(R.id.total_price);

        // 无需支付的订单,显示按钮"支付完成"
        if (order.status == 0) {
            // A status-0 order needs no payment, so the button reads "pay finished" and onClick
            // completes the order directly.
            payButton.setText(R.string.pay_finish);
        }

        // Sections are added in this order: address, an optional delivery method, an optional
        // receipt, products, and then the price footer. onItemClick treats position 1 as the
        // address row, which relies on the address section coming first.
        sectionAdapter = new SectionAdapter(this);

        // 添加"配送地址"段
        sectionAdapter.addSection(getString(R.string.confirm_order_address_title),
                new AddressSectionClickListener(this));

        // 配送方式段,仅在有配送方式时显示
        String deliverMethodMossel = orderData.deliveryMethod;
        HwLog.info("HwOTO", "showDeliveryMethod:" + deliverMethodMossel, false);
        // The delivery method section appears only when orderData.deliveryMethod is non-empty, and
        // it always shows the single mossel method string.
        boolean showDeliveryMethod = StringUtils2.isEmpty(deliverMethodMossel) ? false : true;
        if (showDeliveryMethod) {
            String mossMethod = getString(R.string.confirm_order_delivery_method_mossel);

            ArrayAdapter<String> methodSelectAdapter = new ArrayAdapter<String>(this,
                    R.layout.confirm_order_info_deliver_method,
                    new String[] { mossMethod });

            sectionAdapter.addSection(getString(R.string.confirm_order_delivery_method), methodSelectAdapter);
        }

        // 是否添加发票段
        boolean isReceiptExist = orderData.receipts != null && orderData.receipts.length > 0;

        // The receipt section is added only when the order carries at least one receipt.
        if (isReceiptExist) {
            sectionAdapter.addSection(getString(R.string.confirm_order_recepit_title),
                    new ReceiptSectionClickListener(this));
        }

        // Cart orders get a cursor adapter that the database query fills later. Direct purchases
        // get a list adapter, but only when the bundle list is non-empty.
        if (orderData.fromCart) {
            HwLog.info("HwOTO", "init productCursorAdapter", false);
            productCursorAdapter = new ProductCursorAdapter(this, this);
            sectionAdapter.addSection(getString(R.string.confirm_order_product_list), productCursorAdapter);
        } else {
            HwLog.info("HwOTO", "init productBaseAdapter", false);
            if (null != productInfos && productInfos.size() > 0) {
                productBaseAdapter = new ProductBaseAdapter(this, productInfos);
                sectionAdapter.addSection(getString(R.string.confirm_order_product_list), productBaseAdapter);
            }
        }

        View priceInforView = getLayoutInflater().inflate(R.layout.confirm_order_price_info, null);

        TextView totalPrice = (TextView) priceInforView.findViewById(R.id.product_total_price); // 单品价格
        // The footer's product price and fee come from the bundle. totalPriceText is a separate
        // view in the main layout, and it is set later by showDeliveryAddressContent.
        totalPrice.setText(getResources().getString(R.string.RMB_FLAG) + orderData.priceNotIncludeDelivery);

        deliveryPriceText = (TextView) priceInforView.findViewById(R.id.delivery_price); // 运费
        deliveryPriceText.setText(getResources().getString(R.string.RMB_FLAG) + orderData.expressFee);

        // 加价格布局
        listView.addFooterView(priceInforView);

        listView.setAdapter(sectionAdapter);
        listView.setOnItemClickListener(this);

        // queryHandler exists only for cart orders, and it must be created before loadProducts
        // uses it.
        if (orderData.fromCart) {
            queryHandler = new ProductCursorQueryHandler(getContentResolver(), this);

            loadProducts();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // Id 2 confirms leaving an unpaid order, id 3 warns that a free order has no address, and
        // id 4 confirms finishing a free order. Any other id gets no dialog.
        if (2 == id) { // 确认退出填写订单页面

            View minumView = getLayoutInflater().inflate(R.layout.oto_order_dialog_message_layout, null);

            TextView messageTips = (TextView) minumView.findViewById(R.id.dialog_message);
            messageTips.setText(R.string.confirm_order_pay_cancle);

            Dialog cancleDialog = new AlertDialog.Builder(this).setView(minumView)
                    .setPositiveButton(R.string.alert_dialog_ok, new CancelPayConfirmListener(this))
                    .setNegativeButton(R.string.alert_dialog_cancel, new CancelPayDismissListener(this)).create();

            return cancleDialog;
        } else if (3 == id) { // 提醒添加地址

            View minumView = getLayoutInflater().inflate(R.layout.oto_order_dialog_message_layout, null);

            TextView messageTips = (TextView) minumView.findViewById(R.id.dialog_message);
            messageTips.setText(R.string.confirm_order_pay_free_no_address);

            Dialog cancleDialog = new AlertDialog.Builder(this).setView(minumView)
                    .setPositiveButton(R.string.alert_dialog_ok, new NoAddressConfirmListener(this))
                    .setNegativeButton(R.string.alert_dialog_cancel, new NoAddressDismissListener(this)).create();

            return cancleDialog;
        } else if (4 == id) {
            View minumView = getLayoutInflater().inflate(R.layout.oto_order_dialog_message_layout, null);

            TextView messageTips = (TextView) minumView.findViewById(R.id.dialog_message);
            messageTips.setText(R.string.confirm_order_pay_free_cancle);

            Dialog cancleDialog = new AlertDialog.Builder(this).setView(minumView)
                    .setPositiveButton(R.string.pay_finish, new FreeOrderConfirmListener(this))
                    .setNegativeButton(R.string.confirm_dialog_cancle_modify, new FreeOrderModifyListener(this))
                    .create();

            return cancleDialog;
        }

        return null;
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        HwLog.info("HwOTO", "onDestroy", false);

        // The adapter's cursor is closed, and pending messages are dropped from both handlers, so
        // no queued query or callback work runs against the destroyed activity.
        if (productCursorAdapter != null && null != productCursorAdapter.getCursor()) {
            productCursorAdapter.getCursor().close();
        }

        if (queryHandler != null) {
            queryHandler.removeCallbacksAndMessages(null);
        }

        if (null != callbackHandler) {
            callbackHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

        // Position 1 is the address row. In edit mode the simple form is used for virtual orders
        // and the full form for physical ones, flagged to upload, under request 2; otherwise the
        // address list opens with the current address under request 1.
        if (1 == pos) {

            Intent intent = new Intent();
            intent.putExtra("orderId", orderData.orderId);
            intent.putExtra("isVirtual", order.isVirtual);

            if (addressEditMode) {

                // 编辑地址
                if (order.isVirtual) {
                    intent.setClass(this, SimpleDeliveryAddressEditActivity.class);
                } else {
                    intent.setClass(this, ComplexDeliveryAddressEditActivity.class);
                }

                intent.putExtra("upload", true);

                startActivityForResult(intent, 2);

            } else {
                // 选择地址
                HwLog.info("HwOTO", "on delivery address click , id " + deliveryAddress.id, false);

                Bundle bundle = new Bundle();
                bundle.putSerializable("deliveryAddress", deliveryAddress);
                intent.putExtras(bundle);

                intent.setClass(this, DeliveryAddressListActivity.class);
                startActivityForResult(intent, 1);
            }
        }

        // 修改、添加发票信息
        final Object tag = view.getTag();
        // The invoice row is found by its "INVOICE_VIEW" tag rather than by position, since the
        // optional delivery method section before it changes where it sits.
        if ((tag instanceof String) && ("INVOICE_VIEW".equals(tag))) {

            Intent intent = new Intent();
            intent.setClass(this, InvoiceEditActivity.class);

            Bundle bundle = new Bundle();
            bundle.putSerializable("invoice", invoice);
            intent.putExtras(bundle);
            startActivityForResult(intent, 3);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            HwLog.info("HwOTO", "keyCode == KeyEvent.KEYCODE_BACK", false);

            // Status 0 shows dialog 3 or 4 depending on the address, and status 1 shows dialog 2.
            // Other statuses show no dialog. super is called only when no dialog is shown.
            if (order.status == 0) { // 无需支付的订单

                // 收货地址未设置,提示是否继续
                if (null == deliveryAddress) {
                    showDialog(3);
                } else {
                    showDialog(4);
                }
                return true;
            } else if (order.status == 1) { // 待支付订单,弹出取消支付对话框
                showDialog(2);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

}
