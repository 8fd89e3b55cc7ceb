/*
 * Lists every package of a precharge order that was split into several shipments, with a heading
 * that states how many there are. The order comes from the intent. loadPackages builds the list
 * from the order detail's shipments and adds the unshipped remainder, if any, as the last entry.
 * MorePackageAdapter then receives that list and the order.
 */
package com.huawei.wallet.business.paychange.function.zero.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.widget.ListView;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.zero.adapter.MorePackageAdapter;
import com.huawei.wallet.business.paychange.function.zero.model.OrderShipment;
import com.huawei.wallet.business.paychange.function.zero.model.PrechargeOrder;
import com.huawei.wallet.business.paychange.function.zero.utils.ZeroVmallUtil;

import java.util.ArrayList;

public class ZeroOrderMorePackageActivity extends BaseActivity {
    public static final String TAG = "ZeroOrderMorePackageActivity";
    public HwTextView packageNumView;
    public ListView packageListView;
    public MorePackageAdapter packageAdapter = null;
    public PrechargeOrder prechargeOrder = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_more_package);
        setTitle(R.string.paychange_zero_logistics_log);
        // Views are bound first because loadPackages, reached from initIntent, writes to both of
        // them.
        initView();
        initIntent();
    }

    private void initView() {
        this.packageNumView = (HwTextView) findViewById(R.id.tv_package_num);
        this.packageListView = (ListView) findViewById(R.id.list);
    }

    private void initIntent() {
        Parcelable prechargeOrder = new SafeIntent(getIntent()).getParcelableExtra("prechargeOrder");
        // A missing or wrongly typed extra ends the activity at once.
        if (prechargeOrder instanceof PrechargeOrder) {
            this.prechargeOrder = (PrechargeOrder) prechargeOrder;
            loadPackages();
            return;
        }
        LogPayChange.info(TAG, "initIntent param is illegal finish", false);
        finish();
    }

    public final void loadPackages() {
        ArrayList<OrderShipment> morePackagesList = ZeroVmallUtil.getOrderShipmentList(ZeroVmallUtil.getOrderDetailInfo(this.prechargeOrder));
        // The order detail is derived a second time here, from the same order, to find the part
        // that has not shipped yet.
        OrderShipment recycledPackages = ZeroVmallUtil.getUnShipOrderShipment(ZeroVmallUtil.getOrderDetailInfo(this.prechargeOrder));
        if (recycledPackages != null) {
            morePackagesList.add(recycledPackages);
        }
        // The count includes the appended unshipped entry; for example, two shipments plus an
        // unshipped remainder give 3, which selects the plural form of the heading.
        int packageCount = Util.isEmpty(morePackagesList) ? 0 : morePackagesList.size();
        this.packageNumView.setText(getResources().getQuantityString(R.plurals.paychange_zero_split_packages, packageCount, new Object[]{Integer.valueOf(packageCount)}));
        this.packageAdapter = new MorePackageAdapter(this.mContext, morePackagesList, this.prechargeOrder);
        this.packageListView.setAdapter(this.packageAdapter);
    }
}
