/*
 * Queries the user's subscription list through SubscribeImpl while a progress bar is shown. The
 * result reaches WithholdHandler as message 102 (success) or 103 (failure). On success the
 * returned list is copied, sorted by order time and shown through MerchantLsitAdapter, or an empty
 * state is shown when the list has no entries. On failure a timeout state is shown. Tapping a row
 * starts WithholdDetailActivity for result with the bean and its row position. When that screen
 * reports a cancellation, the row at the returned position is removed, or the empty state is shown
 * if it was the last row.
 */
package com.huawei.wallet.withhold.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.pay.server.payapi.iface.IRequestCallback;
import com.huawei.pay.server.payapi.iface.RequestResponseBase;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.publicbusiness.R;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.withhold.server.WithholdMerchantBean;
import com.huawei.wallet.withhold.server.subscribe.SubscribeImpl;
import com.huawei.wallet.withhold.server.subscribe.SubscribeQueryResponse;
import com.huawei.wallet.withhold.server.subscribe.WithholdHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WithholdListActivity extends BaseWalletActivity implements AdapterView.OnItemClickListener {

	private static final String TAG = WithholdListActivity.class.getSimpleName();

	protected View progressBarLayout;

	protected View noContentLayout;

	private ListView merchantListView;
	private View loadingNoContentLayout;
	private LinearLayout contentTipsLayout;

	private List<WithholdMerchantBean> merchantList;

	private MerchantLsitAdapter adapter;

    private RelativeLayout rootView;
    
    private WithholdHandler handler;
    
    private ImageView noContentImg;
    
    private TextView noContentTxt;
    
    /**
     * Extra keys shared with WithholdDetailActivity: the first two are sent to it, and the last
     * three come back in its result.
     */
    public static final String MERCHANT_INTENT_KEY = "merchant";
    public static final String MERCHANT_INTENT_KEY_POS = "merchant_pos";
    public static final String CANCEL_INTENT_KEY = "cancel";
    public static final String ORDERID_INTENT_KEY = "orderId";
    public static final String ORDERID_INTENT_KEY_POS = "orderId_pos";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.withhold_setting);
		showHead(R.string.withhold_title);
		initViews();
		handler = new WithholdHandler(this);
		loadData();
	}
    
    /**
     * Brings query results onto the main looper; once the activity is collected, messages are
     * logged and dropped.
     */
    static class WithholdHandler extends Handler{
    	private final WeakReference<WithholdListActivity> activityRef;

    	public WithholdHandler(WithholdListActivity activity) {
            activityRef = new WeakReference<WithholdListActivity>(activity);
        }
    	
    	@Override
        public void handleMessage(Message msg) {
    		WithholdListActivity activity = activityRef.get();
            if (activity == null) {
                LogC.d(TAG, "WithholdListActivity : handlerMessage() activity is null", false);
                return;
            }
            activity.dispatchMessage(msg.what);
            super.handleMessage(msg);
        }
    }
	/**
	 * 102 means the query succeeded and 103 means it failed; any other code is only logged.
	 */
	private void dispatchMessage(int messageID) {
		switch (messageID) {
			case 102:
				onQuerySuccess();
				break;
			case 103:
				onQueryFailed();
				break;

			default:
				LogC.d(TAG,"WithholdListActivity : handlerMessage() msg.what is error",false);
				break;
		}
	}
    private void onQuerySuccess(){
    	showMerchantList();
    }
    private void onQueryFailed(){
    	// Any type other than 1 shows the failure image and the timeout text.
    	showNoContent(3);
    }
    
    private void initViews() {
        rootView = (RelativeLayout) findViewById(R.id.withhold_rootview);
    	contentTipsLayout=(LinearLayout) findViewById(R.id.withhold_content_tips_layout);
		merchantListView = (ListView) findViewById(R.id.withhold_merchant_list);
		loadingNoContentLayout = findViewById(R.id.loading_nocontent);
		progressBarLayout = loadingNoContentLayout.findViewById(R.id.progressBar_layout);
		noContentLayout = loadingNoContentLayout.findViewById(R.id.no_content_layout);
		if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.setPadPageOffset(this, rootView, true);
        }
		if (WidgetBuilder.isIsNova()) {
			rootView.setBackgroundColor(getResources().getColor(R.color.emui_white));
		}
	}
    
    private void showLoadingAndQuery(){
    	progressBarLayout.setVisibility(View.VISIBLE);
    	requestMerchantList();
    }
    
    private void requestMerchantList(){
    	// The raw callback is cast to SubscribeQueryResponse, so the query is expected to return
    	// that type.
    	IRequestCallback requestCallback = new IRequestCallback() {
    		
			@Override
			public void onResult(RequestResponseBase queryResponse) {
				handleQueryResponse((SubscribeQueryResponse) queryResponse);
			}
			public  void handleQueryResponse(SubscribeQueryResponse subscribeQueryResponse){
				if(handler == null || subscribeQueryResponse == null){
					LogC.e(TAG, "WithholdListActivity : run() handler or result is null", false);
					return;
				}
				int result;
				if(!subscribeQueryResponse.isReturnSuccess()){
					result = 103;
				}else{
					result = 102;
					// merchantList is replaced only on success; it is written in the callback and
					// read by showMerchantList after the handler delivers 102.
					merchantList = subscribeQueryResponse.getSubscribeList();
				}
				handler.sendEmptyMessage(result);
			}
		};
		
		SubscribeImpl subscribeImpl = new SubscribeImpl();
		subscribeImpl.querySubscribeList(this, 
				WithholdHelper.createSubscribeQueryParams(), requestCallback);
    }

    private void loadData() {
        showLoadingAndQuery();
    }

    /**
     * Type 1 means the user has no subscriptions; other types mean the query failed. Both types
     * hide the list and its tips and reveal the no-content block.
     */
    private void showNoContent(int type) {
        if (loadingNoContentLayout == null) {
        	LogC.e(TAG, "WithholdListActivity : loadingNoContent is null", false);
        	return;
        }
        noContentImg = (ImageView) loadingNoContentLayout.findViewById(R.id.no_content_img);
        noContentTxt = (TextView) loadingNoContentLayout.findViewById(R.id.no_content_txt);
        noContentTxt.setTextColor(getResources().getColor(R.color.oto_order_list_black_a_5));
        if (type == 1) {
			noContentImg.setImageResource(R.drawable.ic_nobill);
			noContentTxt.setText(R.string.pb_withhold_nocontent_des);

		} else {
			noContentImg.setImageResource(R.drawable.hwpay_query_fail);
			noContentTxt.setText(R.string.common_request_timeout);
		}
        loadingNoContentLayout.setVisibility(View.VISIBLE);
        progressBarLayout.setVisibility(View.GONE);
	    noContentLayout.setVisibility(View.VISIBLE);
		contentTipsLayout.setVisibility(View.GONE);
	    merchantListView.setVisibility(View.GONE);
        
    }

    /**
     * The adapter gets a sorted copy made by WithholdHelper.copyDataList, not merchantList itself;
     * an empty copy leads to the empty state.
     */
    private void showMerchantList() {
        progressBarLayout.setVisibility(View.GONE);
        List<WithholdMerchantBean> tempWithholdMerchantBeanList = new ArrayList<WithholdMerchantBean>();
        WithholdHelper.copyDataList(merchantList, tempWithholdMerchantBeanList);
        if (tempWithholdMerchantBeanList.size() > 0) {
            sortByOrderTime(tempWithholdMerchantBeanList);
            setupAdapter(tempWithholdMerchantBeanList);
        } else {
        	showNoContent(1);

        }
    }


    /**
     * An in-place bubble sort that swaps two neighbours whenever
     * WithholdHelper.isTimeCompareBig(first, second) returns false. Pass i makes size-i-1
     * comparisons, so three beans take 2, then 1, then 0 comparisons.
     */
    private void sortByOrderTime(List<WithholdMerchantBean> list) {
        if (list == null) {
            return;
        }
        for (int i = 0 ; i < list.size() ; i++) {
            for (int j = 0 ; j < list.size() - i - 1 ; j++) {
                WithholdMerchantBean bean1 = list.get(j);
                WithholdMerchantBean bean2 = list.get(j + 1);
                if (!WithholdHelper.isTimeCompareBig(bean1.getOrderTime(),
                		bean2.getOrderTime())) {
                    list.set(j, bean2);
                    list.set(j + 1, bean1);
                }
            }
        }
    }

    /**
     * The progress and no-content views are hidden here as well, so the list shows cleanly
     * whichever state came before.
     */
    private void setupAdapter(List<WithholdMerchantBean> list) {
        progressBarLayout.setVisibility(View.GONE);
    	contentTipsLayout.setVisibility(View.VISIBLE);
    	merchantListView.setVisibility(View.VISIBLE);
    	loadingNoContentLayout.setVisibility(View.GONE);
        adapter = new MerchantLsitAdapter(this, list);
        merchantListView.setAdapter(adapter);
        merchantListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks that arrive before any list was loaded are only logged.
        if (adapter != null) {
            Object object = adapter.getItem(position);
            if (object == null || !(object instanceof WithholdMerchantBean)) {
            	LogC.d(TAG, "WithholdListActivity: adapter.getItem() error", false);
                return;
            }
            WithholdMerchantBean merchantBean = (WithholdMerchantBean) adapter.getItem(position);
            Intent intent = new Intent(this, WithholdDetailActivity.class);
            intent.putExtra(MERCHANT_INTENT_KEY, merchantBean);
            // The adapter position is sent along so the detail screen can return it for removal.
            intent.putExtra(MERCHANT_INTENT_KEY_POS, position);
            SafeStartActivityUtil.startActivityForResult(this,intent, 1001);
        } else {
            LogC.d(TAG, "WithholdListActivity: onItemClick adapter is null", false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only request 1001 from onItemClick is handled, and resultCode is not checked; the cancel
    	// flag alone decides. SafeIntent wraps the returned data before the extras are read.
    	if (requestCode == 1001) {
			SafeIntent safeIntent = new SafeIntent(data);
			boolean deletedCancel = safeIntent.getBooleanExtra(
					CANCEL_INTENT_KEY, false);
			if (deletedCancel) {
				// When the cancelled order was the only row, the empty state is shown instead of
				// removing it from the adapter.
				if (adapter.getCount() == 1) {
					showNoContent(1);
				} else {
					String orderId = safeIntent.getStringExtra(
							ORDERID_INTENT_KEY);
					int orderIdPos = safeIntent.getIntExtra(ORDERID_INTENT_KEY_POS, -1);
		            // Removal goes by the returned position, which indexes the same sorted copy
		            // the adapter holds.
		            adapter.removeMerchant(orderId,orderIdPos);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
    
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(getResources().getBoolean(R.bool.IsSupportOrientation)){
			UIUtil.setPadPageOffset(this, rootView, true);
		}
	}
    
    /**
     * Caches the row's text view so recycled rows skip findViewById.
     */
    static final class ViewHolder {

        TextView productNameView;

        private ViewHolder() {}
    }

    static class MerchantLsitAdapter extends BaseAdapter {
        private List<WithholdMerchantBean> merchants;

        private Context context;

        public MerchantLsitAdapter(Context context, List<WithholdMerchantBean> merchants) {
            this.merchants = merchants;
            this.context = context;
        }
        
        /**
         * Removes by position; the order id is only checked for null. A position of -1 means no
         * position came back, and nothing is removed.
         */
        public void removeMerchant(String orderId,int position) {
           	if(merchants == null || orderId == null || position == -1){
        		return;
        	}
           	merchants.remove(position);
        	notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return merchants != null ? merchants.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return merchants != null ? merchants.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WithholdMerchantBean merchantBean = (WithholdMerchantBean) getItem(position);
            if (merchantBean != null) {
                ViewHolder holder;
                // A new row view is inflated only when there is none to recycle; otherwise its
                // holder is read from the tag.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.merchant_list_item, parent, false);
                    holder = new ViewHolder();
                    holder.productNameView = (TextView) convertView.findViewById(R.id.product_name_tv);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.productNameView.setText(merchantBean.getProductName());
            }  else {
            	LogC.e(TAG, "MerchantLsitAdapter : getItem is error", false);
            }
            return convertView;
        }
    }
}
