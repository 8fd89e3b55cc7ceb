package com.huawei.wallet.pass.oversea.other.callback;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.pass.oversea.other.ui.OtherPassListActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * Opens the list of other passes when the wallet view it is attached to is clicked, by starting
 * OtherPassListActivity as a new task. The context comes from the WalletClickListener base class.
 */
public class OtherPassListListener extends WalletClickListener {


	public OtherPassListListener(Context context) {
		super(context);
	}

	@Override
	public String getTag() {
		return OtherPassListListener.class.getSimpleName();
	}

	@Override
	public void onViewClick(View v) {
		LogC.i(OtherPassListListener.class.getSimpleName(), " onclick", false);
		Intent intent = new Intent(context, OtherPassListActivity.class);
		// NEW_TASK is required because the stored context need not be an Activity, and starting an
		// activity from a non-Activity context without it fails.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		SafeStartActivityUtil.startActivity(context, intent);
	}
}
