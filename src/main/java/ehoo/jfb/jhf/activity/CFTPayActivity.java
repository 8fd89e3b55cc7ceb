/*
 * Shows a payment web page in a full-screen web view and reports the outcome to a static handler
 * taken from a shared singleton. The outcome goes as a what=2 message carrying a ResultModules
 * object. States 1 and 2 come from the page through the JavaScript bridge. State 3 comes from the
 * Back key, the title-bar cancel icon, or a cancelled progress dialog. onCreate reads the URL and
 * handler, then initView builds the progress dialog and web view and starts loading. The instance
 * handler, which is passed to the web view and the refresh listener, closes the dialog, swaps in
 * an error page, or toggles isFlish. cleanup and onDestroy tear down the web view and clear the
 * static handler.
 */
package ehoo.jfb.jhf.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ehoo.jfb.jhf.base.BaseActivity;
import ehoo.jfb.jhf.bean.ResultModules;
import ehoo.jfb.jhf.callback.TenPayUtils;
import ehoo.jfb.jhf.dialog.CircularProgressDialog;
import ehoo.jfb.jhf.hwapi.HwAccountSystemAdaptor;
import ehoo.jfb.jhf.utils.ResUtils;
import ehoo.jfb.jhf.view.CustomWebView;
import ehoo.jfb.jhf.view.ToastPro;

@SuppressLint("NewApi")
public class CFTPayActivity extends BaseActivity {

	public static final int REQ_CODE = 100;
	public static final int RLT_CODE = 200;

	/**
	 * Name under which the bridge object is exposed to page scripts, so the page calls
	 * payObject.jsSetPayResult.
	 */
	public static final String JS_NAME = "payObject";

	public static final String TAG = "TenPayFragment";

	private static final int MSG_INIT = 0;

	/**
	 * Message code that only closes the progress dialog; RefreshClickListener sends the literal
	 * 300, so both values must stay equal.
	 */
	private static final int HIDEDIALOG = 300;

	/** 显示支付网页 */

	private CustomWebView mWebView;
	RelativeLayout rLayout;
	CircularProgressDialog progressDialog;

	/**
	 * Static so TenPayJavaScriptInterface and the static cleanHandler can reach it; set in
	 * onCreate and nulled in onDestroy, and every result send checks it for null first.
	 */
	static Handler mHandler;
	boolean isFlish =false;// while true, the back key gets the default handling

	private String url;

	private View errorView;

	/**
	 * Once this is null, results from Back, the cancel icon and the JS bridge are no longer
	 * delivered.
	 */
	public static void cleanHandler() {
		if (mHandler != null) {
			mHandler = null;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtils.getId(this, "layout", "ckyc_html_recharge"));
		setActionBarTitle(ResUtils.getString(this, "ckyc_select_pay_method_tenpay"), true);
		// May be null or empty, in which case initView loads no page.
		url = TenPayUtils.getIns().getTenPayUrl();
		mHandler = TenPayUtils.getIns().getTenPayHandler();
		initView();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// 100 closes the dialog, shows the error page and makes Back cancel again; 300 only closes
		// the dialog; 101 closes it and shows a toast; 1 and -1 switch isFlish on and off.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
			    progressDialog.close();
				showErrorPage();
				isFlish =false;
				break;
			case HIDEDIALOG:
				progressDialog.close();
				break;
			case 101:
				progressDialog.close();
				ToastPro tPro = new ToastPro(CFTPayActivity.this);
				tPro.makeToast(ResUtils.getString(CFTPayActivity.this, "ckyc_jhf_text_5"));
				break;
			case 1:
				isFlish =true;
				break;
			case -1:
				isFlish =false;
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Turns cancelling the progress dialog into a Back key press, so it follows the same cancel
	 * path as onKeyDown.
	 */
	private DialogInterface.OnCancelListener dialogCancleListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {

			// onKeyDown checks only the key code, so the ACTION_UP action in this synthetic event
			// has no effect on the result.
			KeyEvent evt = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
			onKeyDown(KeyEvent.KEYCODE_BACK, evt);
		}
	};

	/**
	 * Always reports state 3 with the recharge-cancel text, then finishes even when no handler is
	 * set to receive the result.
	 */
	public void onBackPressed() {
		ResultModules resultModules = new ResultModules();
		resultModules.setResultState(3);
		resultModules.setResultContent(ResUtils.getString(CFTPayActivity.this,"ckyc_jhf_recharge_cancle_content"));
		if (mHandler != null) {
			Message message = Message.obtain();
			message.obj = resultModules;
			message.what = 2;
			mHandler.sendMessage(message);
		}

		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back while isFlish is false cancels the payment and consumes the key; any other key, or
		// Back while isFlish is true, gets default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (!isFlish)) {
			//重写退出方法
			this.onBackPressed();

			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Undoes showErrorPage by hiding the error view and showing the web view again.
	 */
	final void hideErrorPage() {
		if (errorView != null) {
			errorView.setVisibility(View.GONE);

		}
		if (mWebView != null) {
			mWebView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Hides the web view and builds a new error view on each call; it does nothing if the web view
	 * is already gone.
	 */
	final void showErrorPage() {
		if (mWebView != null) {
			mWebView.setVisibility(View.GONE);

			// Inflated without a parent, so its layout params are given when it is added to
			// rLayout below.
			errorView = LayoutInflater.from(this).inflate(
					ResUtils.getId(this, "layout", "ckyc_select_refresh"), null);
			setActionBarTitle(ResUtils.getString(this, "ckyc_select_pay_method_tenpay"), true);

			Button button = (Button) errorView.findViewById(ResUtils.getId(this, "id", "layout_refresh"));
			ImageView icon = (ImageView) errorView.findViewById(ResUtils.getId(this, "id", "icon"));
			TextView prompt = (TextView) errorView.findViewById(ResUtils.getId(this, "id", "prmt"));
			button.setText(ResUtils.getString(this, "ckyc_jhf_refresh_btn_text"));

			// Without network, the button opens the system settings; with network, the text
			// changes and the button is hidden, leaving only the icon and prompt taps to retry.
			if (!isNetworkEnable()) {

				prompt.setText(ResUtils.getString(this, "ckyc_network_error"));
				button.setOnClickListener(new SetNetClickListener(this));
			} else {
				prompt.setText(ResUtils.getString(this, "ckyc_network_error_2"));
				button.setVisibility(View.GONE);
			}

			// The icon and prompt both retry through the same listener.
			icon.setOnClickListener(new RefreshClickListener(this));
			prompt.setOnClickListener(new RefreshClickListener(this));
			// Placed over the hidden web view, filling the container.
			rLayout.addView(errorView, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * Runs from onCreate and again on each refresh; each run creates a new progress dialog and a
	 * new web view inside rLayout.
	 */
	final void initView() {

		rLayout = (RelativeLayout) findViewById(ResUtils.getId(this, "id", "ckyc_recharage_webview"));
		progressDialog = CircularProgressDialog.getCircularProgressDialog(this);
		// The cancel listener is attached before show, so cancelling even the first load reports a
		// cancel.
		progressDialog.setOnCancleListener(dialogCancleListener);
		initWebView();
		// With no URL, neither the dialog nor the load is started, and the web view stays blank.
		if (url != null && !"".equals(url)) {
			progressDialog.show();
			mWebView.setCurUrl(url);
			mWebView.loadUrl(url);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// The web view receives the instance handler and the progress dialog used by this
		// activity.
		mWebView = new CustomWebView(this, handler, this.progressDialog);
		mWebView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		// JavaScript must be on for the page to call the bridge object registered on the next
		// line.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.addJavascriptInterface(new TenPayJavaScriptInterface(this), JS_NAME);
		rLayout.addView(mWebView);
	}

	/**
	 * Clears all cookies, switches off storage, scripting and saved form data, clears caches and
	 * history, then destroys the web view. Each step checks for null, and destroy comes last so no
	 * call runs on a destroyed view. Setting the field to null lets onDestroy see that cleanup
	 * already ran after a refresh.
	 */
	final void cleanup() {
		CookieManager.getInstance().removeAllCookie();
		CookieManager.getInstance().removeExpiredCookie();
		CookieManager.getInstance().removeSessionCookie();

		if (mWebView != null) {
			mWebView.getSettings().setAppCacheEnabled(false);
		}

		if (mWebView != null) {
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		}

		if (mWebView != null) {
			mWebView.getSettings().setDatabaseEnabled(false);
		}

		if (mWebView != null) {
			mWebView.getSettings().setDomStorageEnabled(false);
		}

		if (mWebView != null) {
			mWebView.getSettings().setGeolocationEnabled(false);
		}

		if (mWebView != null) {
			mWebView.getSettings().setJavaScriptEnabled(false);
		}

		if (mWebView != null) {
			mWebView.getSettings().setSaveFormData(false);
		}

		if (mWebView != null) {
			mWebView.getSettings().setSavePassword(false);
		}

		if (mWebView != null) {
			mWebView.removeAllViews();
		}

		if (mWebView != null) {
			mWebView.destroyDrawingCache();
		}

		if (mWebView != null) {
			mWebView.clearCache(true);
		}

		if (mWebView != null) {
			mWebView.clearHistory();
		}

		if (mWebView != null) {
			mWebView.clearSslPreferences();
		}

		if (mWebView != null) {
			mWebView.freeMemory();

		}
		if (mWebView != null) {
			mWebView.destroy();
		}
		mWebView = null;

	}

	public void onDestroy() {
		super.onDestroy();
        // Skips cleanup when the web view is already gone, so it is not run twice.
        if (mWebView != null)
        	  cleanup();
		rLayout = null;
		progressDialog = null;
		// Clears the static handler so nothing is sent to it after the activity is gone.
		cleanHandler();
		mWebView = null;
		errorView = null;
	}
	
	@Override
	protected void setActionBarTitle(String title, boolean showCancel) {
        // Standard UI: the title goes into a custom action bar view; custom UI: an in-layout title
        // bar is shown instead.
        if (!(HwAccountSystemAdaptor.getIns().isCustomUI())) {
            // 先找到ActionBar对象
            setActionBarLayout(ResUtils.getId(this, "layout", "ckyc_custom_action_bar"), showCancel,
                    title);
        } else {
            View title_bar = findViewById(ResUtils.getId(this, "id",
                    "ckyc_custom_title_bar_layout_id"));
            title_bar.setVisibility(View.VISIBLE);
            TextView tv = (TextView) title_bar.findViewById(ResUtils.getId(this, "id",
                    "ckyc_cutom_tile_bar_text_id"));
            tv.setText(title);
            ImageView ico = (ImageView) title_bar.findViewById(ResUtils.getId(this, "id",
                    "ckyc_cutom_tile_bar_cancel_id"));
            // The cancel icon sends the same state-3 result as onBackPressed and finishes,
            // whatever isFlish is.
            if (showCancel) {
                ico.setVisibility(View.VISIBLE);
                ico.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    	ResultModules resultModules = new ResultModules();
                		resultModules.setResultState(3);
                		resultModules.setResultContent(ResUtils.getString(CFTPayActivity.this,"ckyc_jhf_recharge_cancle_content"));
                		if (mHandler != null) {
                			Message message = Message.obtain();
                			message.obj = resultModules;
                			message.what = 2;
                			mHandler.sendMessage(message);
                		}
                		finish();
                    }
                });
            } else {
                ico.setVisibility(View.INVISIBLE);
            }
        }
	}
	@Override
    protected void setActionBarLayout(int layoutId, boolean showCancel, String title) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            // Hides the home icon so only the custom view is shown.
            actionBar.setDisplayShowHomeEnabled(false);

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View titelView = inflater.inflate(layoutId, null);
            actionBar.setCustomView(titelView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT));
            if (titelView != null) {
                ImageView ico = (ImageView) titelView.findViewById(ResUtils.getId(this, "id",
                        "ckyc_cutom_tile_bar_cancel_id"));

                if (ico != null) {
                    if (showCancel) {
					ico.setVisibility(View.VISIBLE);
                        ico.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
								 ResultModules resultModules = new ResultModules();
									resultModules.setResultState(3);
									resultModules.setResultContent(ResUtils.getString(CFTPayActivity.this,"ckyc_jhf_recharge_cancle_content"));
									if (mHandler != null) {
										Message message = Message.obtain();
										message.obj = resultModules;
										message.what = 2;
										mHandler.sendMessage(message);
									}
									finish();
                            }
                        });
                    } else {
					ico.setVisibility(View.INVISIBLE);
                    }
                }

                TextView tv = (TextView) titelView.findViewById(ResUtils.getId(this, "id",
                        "ckyc_cutom_tile_bar_text_id"));
                if (tv != null) {
				tv.setText(title);
                }
            }
        }

    }
}
