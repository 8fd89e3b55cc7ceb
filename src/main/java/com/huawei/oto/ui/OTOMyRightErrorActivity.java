/*
 * Shows the my-right page and switches it to an error view on failure. onCreate reads an optional
 * resultCode extra and posts it to the handler as message code 2. asyncGetMyRightFromServer shows
 * the loading bar, then either posts message code 3 when offline or asks MarketingLogic to run the
 * query. The error view comes from a ViewStub that showNetError inflates once, binding its image,
 * text and refresh button to the listener fields. onResume shows that view whenever the network is
 * unavailable.
 */
package com.huawei.oto.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.oto.R;
import com.huawei.oto.common.log.HwLog;
import com.huawei.oto.util.net.NetWorkUtil;
import com.huawei.oto.logic.marketing.MarketingLogic;

public class OTOMyRightErrorActivity extends OTOBaseActivity {
	private ViewStub netErrorStub;
	View netErrorView;
	private ImageView errorImage;
	TextView errorReasonText;
	Button refreshButton;
	ProgressBar loadingBar;
	private String resultCode = null;
	final MarketingLogic marketingLogic = new MarketingLogic(this);

	/**
	 * Receives the message codes 2 and 3 posted by onCreate and by the offline path below.
	 */
	public Handler handler = new MyRightHandler(this);

	View.OnClickListener errorClickListener = new ErrorClickListener(this);

	View.OnClickListener refreshClickListener = new RefreshClickListener(this);

	// Shows the error view when the server result code is not "0"
	static void initMyRightDataFromServer(OTOMyRightErrorActivity activity, String code) {
		HwLog.info("HwOTO", "get data from server. initMyRightDataFromServer:" + code, false);
		// showNetError inflates the error view on first use, so it exists before it is updated.
		if (!"0".equals(code)) {
			activity.showNetError();
			activity.errorReasonText.setText(R.string.oto_common_other_network_error);
			activity.refreshButton.setVisibility(View.GONE);
		}
	}

	static void asyncGetMyRightFromServer(OTOMyRightErrorActivity activity) {
		HwLog.info("HwOTO", "asynGetMyRightFromServer.", false);
		// The loading bar is shown on both paths, before the branch decides how to fetch.
		if (!NetWorkUtil.isNetworkAvailable(activity)) {
			activity.loadingBar.setVisibility(View.VISIBLE);
			activity.handler.sendEmptyMessage(3);
		} else {
			activity.loadingBar.setVisibility(View.VISIBLE);
			activity.marketingLogic.queryMyRight();
		}
	}

	final void showNetError() {
		// A ViewStub can be inflated only once, so later calls reuse netErrorView and its bound
		// children.
		if (null == netErrorView) {
			netErrorStub = ((ViewStub) findViewById(R.id.oto_myright_net_unavailable_viewstub));
			netErrorView = netErrorStub.inflate();

			errorImage = ((ImageView) netErrorView.findViewById(R.id.oto_error_image));

			errorImage.setOnClickListener(errorClickListener);
			errorReasonText = ((TextView) netErrorView.findViewById(R.id.oto_error_reason));
			errorReasonText.setOnClickListener(errorClickListener);
			refreshButton = ((Button) netErrorView.findViewById(R.id.oto_webview_refresh_btn));
			refreshButton.setOnClickListener(refreshClickListener);
		}
		netErrorView.setVisibility(View.VISIBLE);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Bundle bundle = null;
		if (intent != null)
			bundle = intent.getExtras();
		if ((bundle != null) && bundle.containsKey("resultCode"))
			this.resultCode = bundle.getString("resultCode");
		setContentViewForMode(R.layout.oto_myright, R.layout.net_oto_myright);
		setPageTitle(getString(R.string.oto_my_right));
		this.loadingBar = ((ProgressBar) findViewById(R.id.myright_loading));
		// resultCode stays null when the intent lacks that extra, and is posted unchanged.
		this.handler.sendMessage(this.handler.obtainMessage(2, resultCode));
	}

	public void onResume() {
		boolean available = NetWorkUtil.isNetworkAvailable(this);
		// Checked on every resume, so the error view appears again after returning while offline.
		// It is not hidden here when the network is back.
		if (!available) {
			showNetError();
		}
		super.onResume();
	}
}
