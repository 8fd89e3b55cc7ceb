/*
 * Exposes to page script, under the name "hwGetType", the screen status from
 * UiUtil.getScreenStatusByConfig2 and the default locale's language code.
 */
package com.huawei.wallet.pass.membership.common.jsinterface;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJs;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.Locale;

public class GetTypeJavaScriptInterface extends BaseJSInterface {
	@JavascriptInterface
	public int getShowType() {
		// Falls back to the application context when no activity is attached, so the query still
		// answers after detach.
		Context context = getAttachedActivity() == null ? BaseJs.getApplication() : getAttachedActivity();
		return UiUtil.getScreenStatusByConfig2(context, null);
	}

	@Override
	public String getJSInterfaceName() {
		return "hwGetType";
	}

	@JavascriptInterface
	public String getSystemLanguage() {
		return Locale.getDefault().getLanguage();
	}
}
