/*
 * Holds three web-pay settings as plain fields: whether the payment-result URL is shown in the
 * current view, that success URL, and a count of open web views; the setters store values without
 * checks.
 */
package com.huawei.pay.ui.setting.webpay;

public class WebPaySettingManager {

	private boolean showSuccessUrlToCurrentview = false;// 是否支付结果url到当前界面

	private String sucessUrl;

	private int currentWebviewSize;// 当前webview界面的个数

	public boolean isShowSuccessUrlToCurrentview() {
		return showSuccessUrlToCurrentview;
	}

	public void setShowSuccessUrlToCurrentview(boolean mShowSuccessUrlToCurrentview) {
		showSuccessUrlToCurrentview = mShowSuccessUrlToCurrentview;
	}

	public String getSucessUrl() {
		return sucessUrl;
	}

	public void setSucessUrl(String mSucessUrl) {
		this.sucessUrl = mSucessUrl;
	}

	public int getCurrentWebviewSize() {
		return currentWebviewSize;
	}

	public void setCurrentWebviewSize(int mCurrentWebviewSize) {
		this.currentWebviewSize = mCurrentWebviewSize;
	}

}
