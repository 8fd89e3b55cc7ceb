/*
 * Receives push messages and tokens through the push agent library's receiver base and forwards
 * them to the shared PushLogic singleton, initialising the app context first. A message is decoded
 * as UTF-8 and posted to PushLogic's handler as message code 2 with the text as its object; any
 * failure is only logged. Both onToken overloads behave the same: an empty token is only logged,
 * otherwise it goes to sendToken, and the extras bundle is ignored.
 */
package com.huawei.oto.system.receiver;

import android.content.Context;
import android.os.Bundle;

import com.huawei.android.pushagent.PushReceiver;
import com.huawei.oto.common.StringUtils2;
import com.huawei.oto.common.log.ErrorLog;
import com.huawei.oto.common.log.HwLog;
import com.huawei.oto.logic.push.PushLogic;
import com.huawei.oto.system.context.AppContextManager;

public class OTOPushReceiver extends PushReceiver {
	@Override
	public void onPushMsg(Context context, byte[] msg, String token) {
		try {
			AppContextManager.getInstance().initContext(context);
			// A String built from a charset name can throw UnsupportedEncodingException, which the
			// catch below covers along with any handler failure.
			String pushContent = new String(msg, "UTF-8");
			HwLog.info("HwOTO", "receiver push message ! content="
					+ pushContent, true);

			PushLogic.getInstance().handler.sendMessage(PushLogic
					.getInstance().handler.obtainMessage(2, pushContent));
		} catch (Exception ex) {
			ErrorLog.error("onPushMsg Exception:", ex);
		}
	}

	@Override
	public void onToken(Context context, String token) {
		if (StringUtils2.isEmpty(token)) {
			HwLog.debug("HwOTO",
					"recevier PushToken : token is Empty !", false);
		} else {
			AppContextManager.getInstance().initContext(context);
			HwLog.info("HwOTO", "recevier PushToken !", false);
			PushLogic.getInstance().sendToken(token);
		}
	}

	@Override
	public void onToken(Context context, String token, Bundle extras) {
		if (StringUtils2.isEmpty(token)) {
			HwLog.debug("HwOTO",
					"recevier PushToken : token is Empty !", false);
		} else {
			AppContextManager.getInstance().initContext(context);
			HwLog.info("HwOTO", "recevier PushToken !", false);
			PushLogic.getInstance().sendToken(token);
		}
	}
}
