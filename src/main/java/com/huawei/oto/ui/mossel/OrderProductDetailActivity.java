/*
 * Shows the products of an existing order in a list, with a header above it and a price footer
 * below it. initBundleData accepts the "productDetail" bundle entry only when it has at least one
 * product, and onCreate then builds the list from it. Tapping a product opens its detail page when
 * the item allows it. The back key and the home button both finish the activity.
 */
package com.huawei.oto.ui.mossel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.oto.R;
import com.huawei.oto.model.OrderDetailInfo;
import com.huawei.oto.model.OrderProductItem;
import com.huawei.oto.ui.OTOBaseActivity;
import com.huawei.oto.util.StringUtils2;
import com.huawei.oto.util.log.HwLog;

/**
 * 订单详情页面.
 */
public class OrderProductDetailActivity extends OTOBaseActivity implements AdapterView.OnItemClickListener {

    /** 商品列表 */
    ListView productListView;

    /** handler处理 */
    Handler handler = new ProductDetailHandler(this);

    /** 新建或取出列表项的ViewHolder */
    static ProductViewHolder getViewHolder(View view, boolean create) {
        // With create true, the five child views are looked up fresh. With false, the holder is
        // read from the view's tag, so a view passed with false must already have a
        // ProductViewHolder as its tag.
        ProductViewHolder holder;
        if (create) {
            holder = new ProductViewHolder();
            holder.productPhoto = (ImageView) view.findViewById(R.id.product_photo);
            holder.productName = (TextView) view.findViewById(R.id.product_name);
            holder.productPrice = (TextView) view.findViewById(R.id.product_price);
            holder.productCount = (TextView) view.findViewById(R.id.product_count);
            holder.enterDetail = (ImageView) view.findViewById(R.id.enter_detail);
        } else {
            holder = (ProductViewHolder) view.getTag();
        }
        return holder;
    }

    /** 获取bundle对象中的必要信息 */
    @Override
    protected final boolean initBundleData(Bundle bundle) {
        productDetail = (OrderDetailInfo) bundle.getSerializable("productDetail");
        // A null detail, a null product list or an empty product list all make this return false.
        if (productDetail != null && productDetail.products != null && productDetail.products.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 订单商品详情
     */
    private OrderDetailInfo productDetail;

    /** 产品价格 */
    private TextView totalPriceText;

    /** 运费 */
    private TextView deliveryPriceText;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        HwLog.warn("HwOTO", "onCreate is begin.", false);

        // 设置activity的背景.
        getWindow().setBackgroundDrawable(null);

        // The window background is cleared before this check, so it is cleared even when the
        // activity does not go on to build its layout.
        if (!checkCurrentIntent()) {
            return;
        }

        // 设置页面模型
        setContentViewForMode(R.layout.oto_order_product_detail, R.layout.net_oto_order_product_detail);

        // 设置页面标题
        setPageTitle(getString(R.string.oto_order_product_detail));

        productListView = (ListView) findViewById(R.id.order_product_list_listview);

        productListView.setOnItemClickListener(this);

        LayoutInflater inflator = LayoutInflater.from(this);

        View headView = inflator.inflate(R.layout.oto_order_product_detail_head, null, false);

        // The header is added as not selectable and shifts every product position by one, which
        // onItemClick corrects for.
        productListView.addHeaderView(headView, null, false);

        View priceInforView = inflator.inflate(R.layout.confirm_order_price_info, null, false);

        totalPriceText = (TextView) priceInforView.findViewById(R.id.product_total_price); // 单品价格
        deliveryPriceText = (TextView) priceInforView.findViewById(R.id.delivery_price); // 运费

        productListView.addFooterView(priceInforView, null, false);
        // 订单商品列表适配器
        ProductDetailAdapter adapterProductList = new ProductDetailAdapter(this, productDetail.products);
        productListView.setAdapter(adapterProductList);

        // The total is productsTotal alone. The fee is shown on its own line.
        totalPriceText.setText(getResources().getString(R.string.oto_huaweipay_unit)
                + StringUtils2.formatPrice(productDetail.productsTotal));
        // Only the products total goes through formatPrice; the express fee is appended exactly as
        // stored.
        deliveryPriceText.setText(getResources().getString(R.string.oto_huaweipay_unit) + productDetail.expressFee);
    }

    @Override
    public void onDestroy() {

        // The detail reference is cleared here, and onItemClick checks for null so that late
        // clicks return without doing anything.
        productDetail = null;
        super.onDestroy();

        HwLog.warn("HwOTO", "activity is onDestroy.", false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if ((null == productDetail) || (null == productDetail.products)) {
            return;
        }
        // 因为加上了headview,位置减1
        OrderProductItem productItem = productDetail.products.get(position - 1);

        // Position 1 maps to products[0]. Items with canShowDetail false ignore taps. The product
        // number, name and price are passed in the bundle, with productModel set to 3.
        if (null != productItem && productItem.canShowDetail) {
            Intent intent = new Intent(this, ProductDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("productNO", productItem.productNo);
            bundle.putString("productName", productItem.name);
            bundle.putFloat("price", Float.valueOf(productItem.price));
            bundle.putInt("productModel", 3);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            HwLog.warn("HwOTO", "activity is fininsh.", false);
            // The back key finishes the activity explicitly and still passes the event on to
            // super.
            finish();
            break;
        default:
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // The action bar home button finishes the activity and consumes the event; other menu
        // items go to super.
        case android.R.id.home:
            HwLog.warn("HwOTO", "activity is fininsh.", false);
            finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

}
