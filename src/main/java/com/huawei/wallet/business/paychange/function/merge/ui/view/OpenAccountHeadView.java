/*
 * Hosts a horizontally scrolling list of products inside an inflated header layout. The
 * constructor inflates the layout into this view and looks up the product list.
 * setAccountHeadViewViewData then attaches an adapter, a horizontal layout manager and item
 * spacing to that list. The activity field is used as the context for the adapter and the layout
 * manager, so it must be assigned before the data setter runs.
 */
package com.huawei.wallet.business.paychange.function.merge.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.convergence.ui.view.ProductView;
import com.huawei.wallet.business.paychange.function.merge.adapter.SelectProductAdapter;
import com.huawei.wallet.business.paychange.function.merge.bean.ProductInfo;
import com.huawei.wallet.customview.util.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * open account head view showing the products.
 */
public class OpenAccountHeadView extends LinearLayout implements View.OnClickListener {
    public static final String TAG = "OpenAccountHeadView";

    public FragmentActivity activity;

    public ProductView productView;

    public List<ProductInfo> productInfos = new ArrayList<>();

    /**
     * constructor.
     *
     * @param context context
     */
    public OpenAccountHeadView(Context context) {
        this(context, null);
    }

    /**
     * constructor.
     *
     * @param context context
     * @param attrs attrs
     */
    public OpenAccountHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the layout's children here, which must happen
        // before initProductView can find the product list.
        LayoutInflater.from(context).inflate(R.layout.activity_convergence_open_account_head, this);

        initProductView();
    }

    public final void initProductView() {
        productView = (ProductView) findViewById(R.id.open_account_product);
    }

    /**
     * Logs the click and forwards it to the analytics instrumentation; no other action is taken.
     */
    @Override
    @HAInstrumented
    public void onClick(View v) {
        LogPayChange.info(TAG, "without click", false);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * setAccountHeadViewViewData.
     *
     * @param productInfos product information list
     */
    public void setAccountHeadViewViewData(List<ProductInfo> productInfos) {
        // The caller's list is stored by reference and handed to a new adapter, so each call
        // replaces the previous adapter rather than updating it.
        this.productInfos = productInfos;
        SelectProductAdapter adapter = new SelectProductAdapter(activity);
        adapter.updateProducts(productInfos);
        productView.setAdapter(adapter);
        productView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));

        // The spacing comes from a dimension resource converted to whole pixels.
        int spaceSize = getResources().getDimensionPixelOffset(R.dimen.margin_s);
        productView.addItemDecoration(new SpaceItemDecoration(spaceSize, 0, 0, 3));
    }
}
