/*
 * Extends the pay result screen with a horizontal list of cart products, used when the order has
 * no available suggestion. In that case, initView hides the tips text and shows the list. onCreate
 * then attaches a ProductAdapter and a ProductQueryHandler and queries the cart for products not
 * in this order. Tapping a product opens ProductDetailActivity with its product number.
 */
package com.huawei.oto.ui.mossel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.huawei.oto.R;
import com.huawei.oto.model.bean.OrderProduct;
import com.huawei.oto.model.entity.Product2;
import com.huawei.oto.common.log.ErrorLog;
import com.huawei.oto.common.log.HwLog;
import com.huawei.oto.storage.db.CartTable;
import com.huawei.oto.ui.widget.HorizontalListView;

import java.util.ArrayList;

public class MosselPayResultActivity extends PayResultActivity implements AdapterView.OnItemClickListener
{
    /**
     * 购物车信息横向滚动
     */
    HorizontalListView productListView = null;

    private TextView suggestTipsView = null;

    ProductAdapter productAdapter = null;

    private ProductQueryHandler productQueryHandler = null;
    
    @Override
    protected final void setContentLayout()
    {
        // set content
        this.setContentViewForMode(R.layout.mossel_pay_result_main, R.layout.net_mossel_pay_result_main);
    }

    @Override
    protected final void initView()
    {
        super.initView();

        suggestTipsView = (TextView) this.findViewById(R.id.suggest_tips_textview);
        productListView = (HorizontalListView) this.findViewById(R.id.pay_result_listview);

        // When a suggestion is available, the tips and the list keep their layout visibility and
        // the list gets no adapter.
        if (!order.suggestion.isAvailable())
        {
            // No suggest order, hide the tips, show the horizontal list view.
            suggestTipsView.setVisibility(View.GONE);
            productListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (!hasOrderId)
        {
            // Error on loading arguments, cannot continue.
            return;
        }
        // The adapter, click listener and cart query are set up only when no suggestion is
        // available.
        if (!order.suggestion.isAvailable())
        {
            // productListView is assigned in initView, so this code needs initView to have run
            // first.
            productAdapter = new ProductAdapter(this, this);
            productListView.setAdapter(productAdapter);
            // click event
            productListView.setOnItemClickListener(this);

            // query handler
            productQueryHandler = new ProductQueryHandler(this);

            ArrayList<OrderProduct> products = order.orderInfo.products;
            // With null or empty products, no query runs and the adapter gets no data.
            if (null == products || 0 == products.size())
            {
                HwLog.w("HwOTO", "No product ,do nothing.", false);
            }
            else
            {
                StringBuffer buffer = new StringBuffer();
                int size = products.size();
                // Two extra slots after the product numbers hold the status and show_in_list
                // arguments.
                String[] args = new String[size + 2];
                for (int i = 0; i < size; i++)
                {
                    // Example with two products A and B: the selection becomes "(productNO not in
                    // (?, ?)) and (status<>?) and (show_in_list=?)" and args are A, B, "0", "1".
                    if (buffer.length() == 0)
                    {
                        buffer.append("(")
                                .append("productNO")
                                .append(" not in (?");
                    }
                    else
                    {
                        buffer.append(", ?");
                    }
                    args[i] = products.get(i).product.productNo;
                }
                buffer.append(")) and (").append("status").append("<>?)")
                        .append(" and (").append("show_in_list").append("=?)");
                args[size] = "0";
                args[size + 1] = "1";

                String query = buffer.toString();
                HwLog.i("HwOTO", "query sql:" + query, true);

                try
                {
                    // A null projection returns all columns; rows are sorted by proOrder ascending
                    // and go to ProductQueryHandler under token 1.
                    productQueryHandler.startQuery(1,
                            null,
                            CartTable.CONTENT_URI,
                            null,
                            query,
                            args,
                            "proOrder asc");
                }
                catch (Exception e)
                {
                    ErrorLog.logException("startAsyncQuery fail.", e);
                }
            }
            
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Close cursors to product data.
        if (productAdapter != null && productAdapter.getCursor() != null)
        {
             productAdapter.getCursor().close();
        }
        if (productQueryHandler != null)
        {
            productQueryHandler.removeCallbacksAndMessages(null);
        }
        HwLog.i("HwOTO", "onDestroy", false);
    }

    /**
     * onItemClick
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int index, long id)
    {
        Intent intent = new Intent();
        // The tapped view's tag is cast to Product2, so the adapter must tag each item with its
        // product.
        intent.putExtra("productNO", ((Product2) view.getTag()).productNo);
        intent.setClass(this, ProductDetailActivity.class);
        this.startActivity(intent);
    }
    
}
