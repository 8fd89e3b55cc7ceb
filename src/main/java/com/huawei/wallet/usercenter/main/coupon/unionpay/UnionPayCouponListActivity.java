/*
 * Full-screen list of every cached UnionPay coupon card. It reads the static list that
 * UnionPayCouponServiceCardGroup stores in setServiceCardGroupData, so the group must have
 * received data before this activity starts. With a null or empty list the activity finishes at
 * once. Cards are shown in a vertical RecyclerView through UnionPayListAdapter, and taps go to a
 * UnionPayCouponCardClickListener.
 */
package com.huawei.wallet.usercenter.main.coupon.unionpay;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.usercenter.main.coupon.unionpay.listener.UnionPayCouponCardClickListener;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;

public class UnionPayCouponListActivity extends BaseActivity
{
    public static final String LOG_TAG = "UnionPayCouponListActivity";
    
    public ArrayList<BaseServiceCardBean> dataList = null;
    
    public static int DEFAULT_POSITION = -1;
    
    public UnionPayListAdapter adapter;
    
    public RecyclerView recyclerView;
    
    private void init()
    {
        dataList = UnionPayCouponServiceCardGroup.getDataList();
    
        // finish() does not stop the method, so the return is needed to skip building the adapter
        // for an empty list.
        if ((dataList == null) || (dataList.size() == 0))
        {
            finish();
            return;
        }
        adapter = new UnionPayListAdapter(this);
    
        recyclerView = findViewById(R.id.recycleview);
    
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    
        recyclerView.setAdapter(adapter);
    
        adapter.setItems(dataList);
    
        adapter.setClickListener(new UnionPayCouponCardClickListener(this));
    
        adapter.notifyDataSetChanged();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_unicoupon_activity);
        showHead(R.string.huaweipay_coupon_unionpay_service_card_group);
        // init runs after setContentView because it looks up R.id.recycleview in the inflated
        // layout.
        init();
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
