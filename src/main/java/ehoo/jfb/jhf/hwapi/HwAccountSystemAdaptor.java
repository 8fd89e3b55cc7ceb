/*
 * Wraps an external account and payment library behind one shared instance. initHwSystem caches
 * whether a custom theme is needed, and initActivityTheme and isCustomUI read that cached value
 * later. Login runs in two steps: loginHwUserSystem first checks for a signed-in account and
 * reports HANDLER_ACCOUNT_LOGIN_NONE if there is none. Otherwise the caller's handler is stored,
 * and the library receives the private _handler, which maps the library's reply to one
 * HANDLER_ACCOUNT_LOGIN_* code and forwards it once. Other methods start activities by intent
 * action or pass a parameter map to the library's pay call.
 */
package ehoo.jfb.jhf.hwapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.huawei.oto.api.OTOAPIFactory;

import java.util.Map;

@SuppressLint("HandlerLeak")
public class HwAccountSystemAdaptor {
	private static String TAG = "hwAccountSystemAdaptor";
	private Boolean isCustomer = false;

	public static class HwAccountSystemAdaptorIns {
		/**
		 * Holder-class idiom: the instance is created when the holder class is first touched,
		 * which is the first getIns call.
		 */
		static final HwAccountSystemAdaptor _ins = new HwAccountSystemAdaptor();
	};

	public static HwAccountSystemAdaptor getIns() {
		return HwAccountSystemAdaptorIns._ins;
	}

	public static void initHwSystem(Context context) {
		// Must run before initActivityTheme or isCustomUI; until it does, isCustomer stays false
		// and no title bar is removed.
		getIns().isCustomer = OTOAPIFactory.createAPI("4")
				.isNeedCustomTheme();
	}
	
	
	public Boolean hwAccountIsLogin(Context context) {
		return OTOAPIFactory.createAPI("4").hasLoginHWAccount(context);
	}

	Handler _ui_handler = null;
	

	private Handler _handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			// A reply that arrives while no caller is waiting is dropped.
			if(_ui_handler!=null){
				if (msg.what == 10000) {
					_ui_handler.obtainMessage(HANDLER_ACCOUNT_LOGIN_SUCCESS,
							msg.obj).sendToTarget();
				} else if( 3002
						== ((Integer)msg.obj).intValue()){
					_ui_handler.obtainMessage(HANDLER_ACCOUNT_LOGIN_CANCEL,
							msg.obj).sendToTarget();
				}else {
					_ui_handler.obtainMessage(HANDLER_ACCOUNT_LOGIN_FAILED,
							msg.obj).sendToTarget();
				}
				// Clearing the handler makes each login report at most once; later replies are
				// ignored until a new login sets it again.
				_ui_handler=null;
			}
		}
	};

	public void loginHwUserSystem(Context context, Handler uiHwndler) {
		if (!hwAccountIsLogin(context)) {
			if (uiHwndler != null) {
				uiHwndler.obtainMessage(HANDLER_ACCOUNT_LOGIN_NONE,
						null).sendToTarget();
			}
		}
		else{
			loginHwUserSystemForever(context, uiHwndler);
		}
	}

	public void loginHwUserSystemForever(Context context, Handler uiHwndler) {
		// With a null handler no login is started, since there would be nowhere to report the
		// result.
		if (uiHwndler != null) {
			// Only one waiting caller is kept, so a second login before the first reply replaces
			// the handler that gets notified.
			_ui_handler = uiHwndler;
			callNativeLogin(context, _handler);
		}
	}

	private void callNativeLogin(Context context, Handler mHandlerResultUi) {
		OTOAPIFactory.createAPI("4").loginHWAccount(context, 3,
				mHandlerResultUi);
	}

	public void resultJumpToMore(Context context) {
		Intent intent = new Intent();
		intent.setAction("com.huawei.oto.intent.action.OTO_HOME");
		// NEW_TASK lets the activity start even when context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void resultJumpToOrderList(Context context) {
		Intent intent = new Intent();
		intent.setAction("com.huawei.oto.intent.action.ORDER_LIST");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static final int HANDLER_ACCOUNT_LOGIN_FAILED = -1;
	public static final int HANDLER_ACCOUNT_LOGIN_NONE = 0;
	public static final int HANDLER_ACCOUNT_LOGIN_SUCCESS = 1;
	public static final int HANDLER_ACCOUNT_LOGIN_CANCEL = 2;

	public void initActivityTheme(Activity activity, boolean isDialog) {
		if (isCustomer) {
			// 说明是需要华为paycenter的自定义UI
			activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
	}

	public Boolean isCustomUI() {
		return getIns().isCustomer;
	}

	public void StartHwPay(Activity activity, Map<String,String> map){
		OTOAPIFactory.createAPI("4").pay(activity, map);
	}
}
