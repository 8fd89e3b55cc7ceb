package ehoo.jfb.jhf.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ehoo.jfb.jhf.dialog.CircularProgressDialog;

/**
 * The payment page's web view. It reports page state to the screen's handler: -1 when a page
 * starts, 1 and 300 when it has finished, 100 when it failed to load.
 */
public class CustomWebView extends WebView {
	private String curUrl;

	public CustomWebView(Context context, final Handler handler, final CircularProgressDialog progressDialog) {
		super(context);
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				curUrl = url;
				handler.sendEmptyMessage(-1);
				if (progressDialog != null && !progressDialog.isShowing()) {
					progressDialog.show();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				handler.sendEmptyMessage(1);
				handler.sendEmptyMessage(300);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				handler.sendEmptyMessage(100);
			}
		});
	}

	public void setCurUrl(String url) {
		curUrl = url;
	}
}
