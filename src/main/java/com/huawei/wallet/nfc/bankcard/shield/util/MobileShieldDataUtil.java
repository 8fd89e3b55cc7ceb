/*
 * Sets display flags on one group of app entries so that only the first entry shows a title and
 * only the last entry hides its divider line.
 */
package com.huawei.wallet.nfc.bankcard.shield.util;

import com.huawei.wallet.nfc.bankcard.shield.model.AppInfo;

import java.util.List;

/**
 * 数据展示适配工具类
 */
public abstract class MobileShieldDataUtil {
	/**
	 * 标记每组首项显示标题、末项隐藏分割线
	 */
	
	public static List<AppInfo> markDisplayFlags(List<AppInfo> appList) {
		for (int index = 0; index < appList.size(); ++index) {
			if(index ==0){
				appList.get(index).setShowTitle(true);			
			} else
				appList.get(index).setShowTitle(false);
			// A one-item list gets both marks: its title is shown and its line is hidden.
			if (index == appList.size() - 1) {
				appList.get(index).setShowLine(false);
			} else
				appList.get(index).setShowLine(true);
		}
		return appList;
	}
}
