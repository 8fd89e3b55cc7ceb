/*
 * Screen listing the user's other passes. onCreate inflates the layout, then binds views, sets the
 * title and starts loading, in that order. initData needs loadingView and cardListView already
 * bound by initView. OtherCardDataManager fetches the cards and answers through OtherPassCallBack.
 * On success the list is filled and the spinner hidden; on failure only the spinner is hidden,
 * leaving the list empty.
 */
package com.huawei.wallet.pass.oversea.other.ui;

import android.os.Bundle;
import android.view.View;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardListView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.oversea.other.OtherCardDataManager;
import com.huawei.wallet.pass.oversea.other.callback.OtherPassCallBack;
import com.huawei.wallet.pass.oversea.other.callback.OtherPassDetailListener;

import java.util.List;

public class OtherPassListActivity extends BaseActivity {
	private static final String TAG = OtherPassListActivity.class.getSimpleName();

	private OtherCardDataManager dataManager;

	private CardListView cardListView;
	private View loadingView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_pass_list);
		initView();
		initHeadTitle();
		initData();
	}

	private void initView() {
		LogC.i(TAG, "initView ", false);
		loadingView = findViewById(R.id.loading);
		// The spinner starts hidden and is shown by initData only once a load actually begins.
		loadingView.setVisibility(View.GONE);
		cardListView = (CardListView) findViewById(R.id.other_pass_list);
		cardListView.setOnItemClickListener(new OtherPassDetailListener(this));
	}

	private void initHeadTitle() {
		LogC.i(TAG, "initHeadTitle ", false);
		this.setTitle(this.getString(R.string.ps_other_card));
	}

	private void initData() {
		LogC.i(TAG, "initData ", false);
		loadingView.setVisibility(View.VISIBLE);
		dataManager = new OtherCardDataManager(this, new OtherPassCallBack() {

			@Override
			public void success(final List<CardViewBean> cardList) {
				// The success callback may arrive off the main thread, so view updates are posted
				// to the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A null list still hides the spinner but leaves whatever the list already
						// shows.
						if (cardList != null) {
							LogC.i(TAG, "initData success list.size = " + cardList.size(), false);
							cardListView.setDataList(cardList);
						}
						loadingView.setVisibility(View.GONE);
					}
				});
			}

			@Override
			public void fail(int errorCode) {
				LogC.i(TAG, "initData failed errorCode = " + errorCode, false);
				loadingView.setVisibility(View.GONE);
			}
		});
		// The callback has to be set up before loading, because results are delivered only through
		// it.
		dataManager.loadData();
	}
}
