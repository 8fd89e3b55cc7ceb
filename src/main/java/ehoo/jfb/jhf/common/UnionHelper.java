/*
 * Starts a UnionPay payment for one order and, when the plugin is missing or outdated, offers to
 * download and install it. startUppay calls UPPayAssistEx.startPay. On a missing or upgrade result
 * it shows a confirm dialog whose install button opens the progress dialog and calls
 * startDownloadUnion. That method runs a 45-second Timer alongside an UppayAsyncTask, and
 * whichever finishes first decides the outcome. The timer's message 1 cancels the task and sets
 * timeout, while a finished download stops the timer and passes the file to installApk. The timer,
 * task, dialogs and timeout flag are package fields shared with Timer and UppayAsyncTask.
 */
package ehoo.jfb.jhf.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.core.content.FileProvider;

import com.unionpay.UPPayAssistEx;

import ehoo.jfb.jhf.activity.PhoneSelectPayTypeActivity;
import ehoo.jfb.jhf.dialog.CircularProgressDialog;
import ehoo.jfb.jhf.dialog.NetworkReminderDialog;
import ehoo.jfb.jhf.utils.NetworkUtils;
import ehoo.jfb.jhf.utils.ResUtils;
import ehoo.jfb.jhf.view.ToastPro;

import java.io.File;

public class UnionHelper {

	private String orderInfo;
	Context context;

	/**
	 * 插件未安装，或者插件版本太低
	 */
	private static final int PLUGIN_NOT_INSTALLED = -1;
	/**
	 * 插件需要升级
	 */
	private static final int PLUGIN_NEED_UPGRADE = 2;
	/**
	 * 支付成功
	 */
	private static final int IS_SUCCESS = 1;
	private static final String TAG = "UnionHelper";

	/**
	 * Holds the most recent instance built by getUnionHelper; each valid call replaces it.
	 */
	public static UnionHelper uHelper = null;

	private UnionHelper(Context context, String orderInfo) {
		this.context = context;
		this.orderInfo = orderInfo;
		this.saveFilePath = context.getCacheDir() + File.separator + "UPPayPluginEx.apk";
	}

	/**
	 * Returns an empty string instead of looking up a resource when the name is null or empty or
	 * no context is set.
	 */
	final String getResString(String name) {
		if (name != null && !name.equals("") && context != null) {
			return ResUtils.getString(context, name);
		} else
			return "";
	}

	/**
	 * Returns null without replacing uHelper when context is null or orderInfo is null or empty.
	 */
	public static UnionHelper getUnionHelper(Context context, String orderInfo) {
		if (context != null && orderInfo != null && !orderInfo.equals("")) {
			uHelper = new UnionHelper(context, orderInfo);
			return uHelper;
		}
		return null;
	}

	NetworkReminderDialog uppayDialog;
	CircularProgressDialog updatePd;

	private void initUppayDialog() {
		// Built once and then reused, so both listeners keep referring to the same dialog.
		if (uppayDialog == null) {
			uppayDialog = new NetworkReminderDialog(context).setTitle(
					getResString("ckyc_unionpay_title"))
					.setContent(getResString("ckyc_unionpay_is_installed"))
					.setOnLeftButtonText(getResString("ckyc_unionpay_cancel"))
					.setOnLeftButtonClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							uppayDialog.dismiss();
						}
					})
					.setOnRightButtonText(getResString("ckyc_unionpay_install"))
					.setOnRightButtonClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							uppayDialog.dismiss();
							// The download starts only when a network is available; otherwise only
							// a toast is shown.
							if (NetworkUtils
									.isNetworkAvailable(context)) {

								getInstance(context).show();
								startDownloadUnion();
							} else {
								new ToastPro(context)
										.makeToast(ResUtils.getString(context, "ckyc_network_error"));
							}
						}
					});
		}
	}

	/** 下载银联客户端 */
	private String downloadUnionUrl = "https://dlapi.vendor.example:8081/UPPayPluginEx.apk";

	/** 插件下载到应用私有缓存目录，其他应用无法替换 */
	final String saveFilePath;

	/**
	 * Set when the installer is launched; startUppay uses it to skip the prompt once after an
	 * install attempt and then clears it.
	 */
	public static boolean isInstall = false;

	UppayAsyncTask uppayAsyncTask = null;

	/**
	 * True when startPay returned anything other than the two plugin-missing codes.
	 */
	public static boolean ISECC = false;

	final void installApk(Context context, String filePath) {
		Uri uri = FileProvider.getUriForFile(context, "com.huawei.wallet.fileprovider", new File(filePath));
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(uri, "application/vnd.android.package-archive");
		install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		isInstall = true;
		context.startActivity(install);
	}

	public static void setISECC(boolean ISECC) {
		UnionHelper.ISECC = ISECC;
	}

	public static void setIsInstall(boolean isInstall) {
		UnionHelper.isInstall = isInstall;
	}

	final void startDownloadUnion() {
		// The timer is created before the task, so a stalled download still ends after 45000 ms
		// through message 1.
		timer = new Timer(this, 45000);
		uppayAsyncTask = new UppayAsyncTask(this);
		uppayAsyncTask.execute(downloadUnionUrl);
	}

	/**
	 * Shared with UppayAsyncTask: once a timeout or a user cancel sets it, the task's install and
	 * error handling are skipped.
	 */
	boolean timeout = false;

	Timer timer;

	// 提示下载超时Handler
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 1 is sent only by Timer, when its wait expires without a stop.
			case 1:
				if (timer != null) {
					timer.stopRun();
					timer = null;
				}
				if (uppayAsyncTask != null) {
					uppayAsyncTask.cancel(true);
				}
				updatePd.close();
				new ToastPro(context)
						.makeToast(getResString("ckyc_unionpay_download_timeout"));
				timeout = true;
				break;
			}
		}
	};

	/**
	 * 可以中断的进度条
	 * 
	 * @param context
	 */
	public CircularProgressDialog getInstance(Context context) {
		// Reuses one dialog across calls but resets its text and cancel listener each time.
		if (updatePd == null)
			updatePd = CircularProgressDialog.getCircularProgressDialog(context);
		updatePd.setContent(getResString("ckyc_unionpay_download_reminder"));
		updatePd.setOnCancleListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Marks timeout so the task's checks of this flag skip both the install and the
				// network error toast.
				timeout = true;
				if (timer != null) {
					timer.stopRun();
					timer = null;
				}
				if (uppayAsyncTask != null) {
					uppayAsyncTask.cancel(true);
				}
			}
		});
		return updatePd;
	}

	public void startUppay(final PhoneSelectPayTypeActivity activity) {
		if (this.orderInfo != null && !"".equals(this.orderInfo)
				&& (Activity) this.context != null) {
			int ret = 0;
			ret = UPPayAssistEx.startPay((Activity) this.context, null, null,
					this.orderInfo, "00");
			if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {// 插件未安装,弹出对话框提示下载
				// A result of -1 or 2 leads here; if isInstall is still true from an earlier
				// install attempt, the dialog is skipped once and the flag is reset.
				if (!isInstall) {
					setISECC(false);
					initUppayDialog();
					uppayDialog.show();
				} else {
					setIsInstall(false);
				}
			} else {
				// Any other result, including 1, counts as the plugin being usable.
				setISECC(true);
			}
		}
	}

}
