/*
 * Wraps the security-setting row. The constructor casts the view to MyItemSingleView, so the view
 * passed in must be one. Callers attach the click handler and toggle the divider separately.
 */
package com.huawei.wallet.usercenter.main.mine.securitysetting;

import android.app.Activity;
import android.view.View;

import com.huawei.wallet.customview.mine.MyItemSingleView;

public class MineSecuritySettingViewManager {

	private MyItemSingleView itemView;
	private Activity activity;

	public MineSecuritySettingViewManager(Activity activity, View v) {
		this.activity = activity;
		this.itemView = (MyItemSingleView)v;
	}
	
	public void setOnClickListener() {
		// Each call attaches a new MineSecuritySettingClick, replacing the previous listener.
		itemView.setOnClickListener(new MineSecuritySettingClick(activity));
	}
	
	public void setItemDriver(boolean visible) {
		itemView.setItemDividerVisible(visible);
	}
}
