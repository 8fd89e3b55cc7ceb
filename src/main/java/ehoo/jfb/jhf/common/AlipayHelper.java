/*
 * Starts an Alipay payment on a background thread as soon as the helper is constructed, and posts
 * the pay result to the caller's Handler. It also downloads and installs the Alipay APK when the
 * app is missing. The download runs from the confirmation dialog (initAlipayDialog) to
 * startDownLoadAlipay, which opens a progress dialog and starts a Timer thread and a
 * DowmLoadAlipayAsyncTask together. Whichever finishes first decides the outcome through the
 * shared timeout flag. On a completed download the task launches the installer, and if Alipay is
 * installed it starts payment again. CheckUpdateAsyncTask fills downloadAlipayUrl through
 * sendVersionInfo before the dialog opens, and teardown clears the context and mHandler and
 * cancels any running task.
 */
package ehoo.jfb.jhf.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

import androidx.core.content.FileProvider;

import com.alipay.sdk.app.PayTask;

import ehoo.jfb.jhf.activity.PhoneSelectPayTypeActivity;
import ehoo.jfb.jhf.dialog.CircularProgressDialog;
import ehoo.jfb.jhf.dialog.NetworkReminderDialog;
import ehoo.jfb.jhf.utils.NetworkUtils;
import ehoo.jfb.jhf.utils.ResUtils;
import ehoo.jfb.jhf.view.ToastPro;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayHelper {
    public static final String TAG = "AlipayHelper";
    
    /**
     * Timeout given to the download Timer, in milliseconds: 45 * 1000 = 45000, so a download still
     * running after 45 seconds is abandoned by mHandler.
     */
    public static final int downTimeOut = 45 * 1000;//ms
    /**
     * Message code with two meanings: startAlipay sends it to the caller's handler with the pay
     * result in obj, while the Timer sends it to mHandler, where it means the download timed out.
     */
    private static final int IS_SUCCESS = 1;
    /**
     * Package checked by alipayIsInstalled and alipayVersionName, and checked first by
     * isAilpayExist.
     */
    public static final String PACKAGE_NAME_ALIPAY_APP = "com.alipay.android.app";// 支付宝客户端包名
    /**
     * Looked up by isAilpayExist only when the first package is not found, in which case a match
     * makes it return 2.
     */
    public static final String PACKAGE_NAME_ALIPAY_GP_PHONE = "com.eg.android.AlipayGphone";// 支付宝钱包包名
    /**
     * Must be an Activity for startAlipay's cast; teardown sets it to null, after which
     * getResString and the dialog methods do nothing.
     */
    Context context;
    
    CircularProgressDialog loadPd;
    CircularProgressDialog downloadPd;
    /**
     * Cancelled when either progress dialog is cancelled and in teardown.
     */
    CheckUpdateAsyncTask mTask;
    String orderInfo;
    Handler handler;//传入的Handler
    /**
     * Watchdog for the current download; set to null whenever it is stopped, so later checks see
     * no live timer.
     */
    Timer timer;
    NetworkReminderDialog alipayDialog;
    /**
     * Empty until CheckUpdateAsyncTask stores an update URL; startDownLoadAlipay treats the empty
     * string as a download failure.
     */
    String downloadAlipayUrl = "";
    DowmLoadAlipayAsyncTask dAlipayAsyncTask;
    /**
     * Static, so the before and after values are shared by every instance and outlive any single
     * helper.
     */
    private static String alipayVersionNameBefore;
    private static String alipayVersionNameAfter;
    /** 安装包下载到应用私有缓存目录，其他应用无法替换 */
    final String saveFilePath;
    /**
     * Shared by the UI thread and the download task: mHandler sets it when the timer expires and
     * the download dialog's cancel listener sets it; doInBackground resets it when it starts a
     * download, and onPostExecute skips its cleanup and install while it is true.
     */
    boolean timeout = false;

    /**
     * Bound to the constructing thread's Looper, so the Timer's message is handled there: it stops
     * the timer, cancels the download, closes the progress dialog, shows a timeout toast and sets
     * timeout so onPostExecute will not install.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == IS_SUCCESS) {
                if (timer != null) {
                    timer.stopRun();
                    timer = null;
                }
                if (dAlipayAsyncTask != null) {
                    dAlipayAsyncTask.cancel(true);
                }
                if (downloadPd != null && downloadPd.isShowing()) {
                    downloadPd.close();
                }
                new ToastPro(context).makeToast(getResString("ckyc_alipay_download_timeout"));
                timeout = true;
            }
        }
    };
    
    /**
     * One-shot watchdog thread: it sleeps once for time_count ms and then, unless stopRun was
     * called in the meantime, posts IS_SUCCESS to mHandler; the loop body returns after its first
     * pass.
     */
    class Timer extends Thread {
        private int time_count = (30 * 1000);
        /**
         * volatile so a stopRun call from the UI thread is seen by this thread when it wakes.
         */
        private volatile boolean flag = true;

        public Timer(int time_count) {
            this.time_count = time_count;
            // Starting here means constructing a Timer is enough to arm it; callers need no
            // separate start call.
            start();
        }

        @Override
        public void run() {
            while (flag) {
                try {
                    sleep(time_count);
                } catch (InterruptedException e) {
                }
                // Read once into a local so that teardown nulling mHandler between the check and
                // the send cannot leave a null receiver.
                Handler h = mHandler;
                // An interrupt also ends the sleep early and reaches this check, so it posts the
                // timeout too unless stopRun was called first.
                if (flag == true && h != null) {
                    Message msg = new Message();
                    msg.what = IS_SUCCESS;
                    h.sendMessage(msg);
                }
                return;
            }
        }
        public void stopRun() {
            this.flag = false;
        }
    }
    /**
     * 查询支付宝是否已安装在Android系统上
     * @param context	上下文
     * @return	true	已安装；false	未安装在系统上
     */
   public static boolean alipayIsInstalled(Context context) {
        // Compares every installed package case-insensitively with PACKAGE_NAME_ALIPAY_APP only,
        // ignoring the wallet package; a null context yields false.
        boolean bIsExist = false;
        if (context != null) {
            List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0) ;
            for (int i = 0; i < packageInfos.size(); i++){
            if (packageInfos.get(i).packageName.equalsIgnoreCase(PACKAGE_NAME_ALIPAY_APP)) {
                    bIsExist = true;
                    break;
                }
            }
        }
        return bIsExist;
    }
   
   /**
    * 支付宝新版本获取版本名
    * @param context
    * @return	支付宝版本号
    */
   public static String alipayVersionName(Context context) {
       // Scans the installed packages twice, once inside alipayIsInstalled and again here, and
       // returns the first matching versionName, or an empty string when the context is null or
       // the package is absent.
       String alipayVersionName = "";
       if (context != null && alipayIsInstalled(context)) {
           List<PackageInfo> packageInfos = context.getPackageManager()
                   .getInstalledPackages(0);
           for (int i = 0; i < packageInfos.size(); i++) {
               PackageInfo info = packageInfos.get(i);
               if (info.packageName.equalsIgnoreCase(PACKAGE_NAME_ALIPAY_APP)) {
                   alipayVersionName = info.versionName;
                   break;
               }
           }
           return alipayVersionName;
       } else {
           return "";
       }
   }
    
    /**
     * 用于调起支付宝支付的构造函数
     * @param context 上下文
     * @param handler 传入的Handler
     * @param orderInfo 订单信息
     */
    public AlipayHelper(Context context, Handler handler, String orderInfo) {
        super();
        this.context = context;
        this.handler = handler;
        this.orderInfo = orderInfo;
        // The file name is fixed, so each download overwrites the same APK in the app's cache
        // directory.
        this.saveFilePath = context.getCacheDir() + File.separator + "Alipay_p1.apk";
        // Payment starts at once; the constructor returns without waiting, and the result arrives
        // later on handler.
        startAlipay();//调起支付宝客户端
    }
    
    final String getResString(String name) {
        // Returns an empty string rather than failing for a null or empty name, or after teardown
        // has cleared context.
        if (name!= null && !name.equals("") && context != null) {
            return ResUtils.getString(context, name);
        } else {
            return "";
        }
    }
    
    /**
     * The left button only dismisses; the right button dismisses, starts the download with the
     * same context and sets the static PhoneSelectPayTypeActivity.isReadyToAlipay flag.
     */
    final void initAlipayDialog(final Context context) {
        if (context != null) {
            alipayDialog = new NetworkReminderDialog(context)
            .setTitle(getResString("ckyc_alipay_title"))
            .setContent(getResString("ckyc_alipay_is_installed"))
            .setOnLeftButtonText(getResString("ckyc_alipay_cancel"))
            .setOnLeftButtonClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                        alipayDialog.dismiss();
                }
            })
            .setOnRightButtonText(getResString("ckyc_alipay_install"))
            .setOnRightButtonClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    alipayDialog.dismiss();
                    startDownLoadAlipay(context);
                    //重要：点击了安装支付宝的标志
                  PhoneSelectPayTypeActivity.isReadyToAlipay = true;
                }
            });
            alipayDialog.show();
        }
    }
    
    /**
     * Without a network only a toast is shown. Otherwise the progress dialog opens first, so its
     * cancel listener can stop the Timer and task created next. With an empty downloadAlipayUrl
     * the dialog closes again at once and a failure toast appears.
     */
    final void startDownLoadAlipay(Context context) {
        if (! NetworkUtils.isNetworkAvailable(context)) {
            new ToastPro(context).makeToast(ResUtils.getString(context, "ckyc_network_error"));
        } else {
            showDownLoadDialog(context);
            if (!downloadAlipayUrl.equals("")) {
                // Timer and task start together; the first to finish decides, through the timeout
                // flag or the stopRun call in onPostExecute.
                timer = new Timer(downTimeOut);
                dAlipayAsyncTask = new DowmLoadAlipayAsyncTask(this);
                dAlipayAsyncTask.execute(downloadAlipayUrl);
            } else {
                if (downloadPd != null && downloadPd.isShowing()) {
                    downloadPd.close();
                }
                new ToastPro(context).makeToast(getResString("ckyc_alipay_download_fail"));
            }
        }
    }
    
    final void installApk(Context context, String uriString) {
        // Wraps the cached APK in a content URI under a fixed authority; getUriForFile throws
        // IllegalArgumentException unless a matching FileProvider is declared for this app.
        Uri uri = FileProvider.getUriForFile(context, "com.huawei.wallet.fileprovider", new File(uriString));
        Intent localIntent = new Intent(Intent.ACTION_VIEW);
        localIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The installer reads the APK through the URI, so it needs this read grant.
        localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(localIntent);
    }
    
    public static String getAlipayVersionNameBefore() {
        return alipayVersionNameBefore;
    }
    
    public static void setAlipayVersionNameBefore(String alipayVersionNameBefore) {
        AlipayHelper.alipayVersionNameBefore = alipayVersionNameBefore;
    }
    
    /**
     * Instance getter over a static field, so every helper returns the same value.
     */
    public String getAlipayVersionNameAfter() {
        return alipayVersionNameAfter;
    }
    
    public static void setAlipayVersionNameAfter(String alipayVersionNameAfter) {
        AlipayHelper.alipayVersionNameAfter = alipayVersionNameAfter;
    }
    /** 下载支付宝apk的异步任务 */
    class DowmLoadAlipayAsyncTask extends AsyncTask<String , Integer , Void> {
        /**
         * Downloads the APK to saveFilePath in the background, then on the UI thread installs it
         * or reports failure, and starts payment again if Alipay is present.
         */
        final AlipayHelper helper;
        /**
         * Set to true only when the request completed with status 200 and the body was written
         * without an IOException.
         */
        boolean downloaded = false;
        DowmLoadAlipayAsyncTask(AlipayHelper helper) {
            super();
            this.helper = helper;
        }

        /**
         * 后台执行，比较耗时的操作都可以放在这里。 注意这里不能直接操作UI。此方法在后台线程执行，完成任务的主要工作，通常需要较长的时间。
         */
        @Override
        protected Void doInBackground(String... params) {
            // If the timeout already fired before this task began, it cancels itself and downloads
            // nothing; otherwise the flag is reset so an earlier timeout cannot suppress this
            // run's result.
            if (!isCancelled() && timeout) {
                cancel(true);
            } else {
                timeout = false;
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(params[0]);
                HttpResponse response;
                InputStream input = null;
                FileOutputStream outputFile = null;
                BufferedOutputStream bufferOutputStream = null;
                try {
                    File outer = new File(saveFilePath);
                    // The output file is opened before the request, so it is created or truncated
                    // even when the server answers with a non-200 status.
                    outputFile = new FileOutputStream(outer);
                    bufferOutputStream = new BufferedOutputStream(outputFile);
                    response = client.execute(get);
                    if (response.getStatusLine().getStatusCode() == 200) {
                        HttpEntity httpEntity = response.getEntity();
                        input = httpEntity.getContent();
                        // getContentLength returns a negative value when the length is unknown, so
                        // progress is published only for a positive size.
                        long fileSize = httpEntity.getContentLength();
                        byte[] data = new byte[1024];
                        int size = 0;
                        long sum = 0;
                        while ((size = input.read(data)) != -1) {
                            bufferOutputStream.write(data, 0, size);
                            sum += size;
                            if (fileSize > 0) {
                                // Example: 512000 of 1024000 bytes gives 0.5 * 100 = 50 percent.
                                publishProgress((int) ((sum / (float) fileSize) * 100));
                            }
                        }
                    }
                    bufferOutputStream.flush();
                    outputFile.flush();
                    // Reached only without an exception; on a non-200 response the file stays
                    // empty and downloaded stays false.
                    downloaded = response.getStatusLine().getStatusCode() == 200;
                } catch (ClientProtocolException e1) {
                } catch (IOException e2) {
                } finally {
                    // Closes the input, then the buffered stream, then the file stream, each in
                    // its own try so that a failing close does not skip the rest; closing
                    // outputFile a second time has no effect.
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {
                            if (bufferOutputStream != null) {
                                try {
                                    bufferOutputStream.close();
                                } catch (IOException e1) {
                                    if (outputFile != null) {
                                        try {
                                            outputFile.close();
                                        } catch (IOException e2) {
                                        }
                                    }
                                } finally {
                                    if (outputFile != null) {
                                        try {
                                            outputFile.close();
                                        } catch (IOException e2) {
                                        }
                                    }
                                }
                            }
                        } finally {
                            if (bufferOutputStream != null) {
                                try {
                                    bufferOutputStream.close();
                                } catch (IOException e1) {
                                    if (outputFile != null) {
                                        try {
                                            outputFile.close();
                                        } catch (IOException e2) {
                                        }
                                    }
                                } finally {
                                    if (outputFile != null) {
                                        try {
                                            outputFile.close();
                                        } catch (IOException e2) {
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        if (bufferOutputStream != null) {
                            try {
                                bufferOutputStream.close();
                            } catch (IOException e1) {
                                if (outputFile != null) {
                                    try {
                                        outputFile.close();
                                    } catch (IOException e2) {
                                    }
                                }
                            } finally {
                                if (outputFile != null) {
                                    try {
                                        outputFile.close();
                                    } catch (IOException e2) {
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return null;
        }

        /**
         * 相当于Handler 处理UI的方式，在这里面可以使用在doInBackground 得到的结果处理操作UI。 doInBackground完成后
         * 在主线程执行。显示异步任务完成状态<此方法在主线程执行，任务执行的结果作为此方法的参数返回>
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // After a timeout, mHandler has already closed the dialog and shown a toast, so this
            // block is skipped; once the task is cancelled, AsyncTask calls onCancelled instead of
            // this method.
            if (!timeout) {
                if (timer != null) {
                    timer.stopRun();
                    timer = null;
                }
                if (downloadPd != null && downloadPd.isShowing()) {
                    downloadPd.close();
                }
                if (downloaded) {
                    // startActivity returns before the user finishes installing, so the check
                    // below sees only packages already installed at this moment.
                    installApk(context, saveFilePath);
                } else {
                    new ToastPro(context).makeToast(getResString("ckyc_alipay_download_fail"));
                }
            }
            // Runs even after a timeout, and starts payment again if the primary Alipay package is
            // installed.
            if (alipayIsInstalled(context)) {
                //装好支付宝后继续支付流程
                startAlipay();
            }
        }

        /**
         * 在doInBackground 方法中，每次调用publishProgress方法都会在这里更新UI。此方法在主线程执行，用于显示任务执行的进度
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Progress values arrive here but are not displayed.
            super.onProgressUpdate(progress);
        }
    }

    /**
     * Counts either Alipay package, unlike the static alipayIsInstalled, which checks only the
     * primary one.
     */
    public boolean isAlipayInstalled() {
        return isAilpayExist(context) != 0;
    }

    /**
     * Replaces any earlier downloadPd; cancelling it sets timeout first, then stops the timer and
     * cancels both tasks, so a download that still completes is not installed.
     */
    public void showDownLoadDialog(Context context) {
        if (context != null) {
            downloadPd = CircularProgressDialog.getCircularProgressDialog(context);
            downloadPd.setContent(getResString("ckyc_alipay_download_reminder"));
            downloadPd.setOnCancleListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    timeout = true;
                    if (timer != null) {
                        timer.stopRun();
                        timer = null;
                    }
                    if (dAlipayAsyncTask != null) {
                        dAlipayAsyncTask.cancel(true);
                    }
                    if (mTask != null) {
                        mTask.cancel(true);
                    }
                }
            });
            downloadPd.show();
        }
    }
    
    /**
     * Passes the resource id from ResUtils.getId rather than a resolved string; cancelling this
     * dialog cancels only mTask.
     */
    public void showLoadDialog(Context context) {
        if (context != null) {
            loadPd = CircularProgressDialog.getCircularProgressDialog(context);
            loadPd.setContent(ResUtils.getId(context, "string", "ckyc_jhf_dialog_content_test"));
            loadPd.setOnCancleListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (mTask != null) {
                        mTask.cancel(true);
                    }
                }
            });
            loadPd.show();
        }
    }
 
    /**
     * Returns 1 for the primary package, 2 when only the wallet package is found and 0 for
     * neither; the second lookup runs only after the first throws NameNotFoundException.
     */
    public static int isAilpayExist(Context mc) {
        PackageManager packageManager = mc.getPackageManager();
        try {
            PackageInfo aliplay_Ap1 = packageManager.getPackageInfo(PACKAGE_NAME_ALIPAY_APP, 0);
            if (aliplay_Ap1 != null)
                return 1;
        } catch (NameNotFoundException e) {
            try {
                PackageInfo aliplay_Ap2 = packageManager.getPackageInfo(PACKAGE_NAME_ALIPAY_GP_PHONE, 0);
                if (aliplay_Ap2 != null)
                    return 2;
            } catch (NameNotFoundException e1) {
            }
        }
        return 0;
    }
    
    /**
     * Queries the update service with a fixed JSON request and hands any updateUrl to the helper,
     * which then offers the install dialog.
     */
    class CheckUpdateAsyncTask extends AsyncTask<Void, Void, String> {
        final AlipayHelper helper;
        String URL = "https://msp.alipay.com/x.htm";
        String downloadUrl = "";

        private CheckUpdateAsyncTask(AlipayHelper helper) {
            super();
            this.helper = helper;
        }

        @Override
        protected String doInBackground(Void... arg0) {
            try {
                // Builds
                // {"action":"update","data":{"platform":"android","version":"1.0.0","partner":""}},
                // which sendVersionInfo posts as the requestData form field.
                JSONObject postDataCaches = new JSONObject();
                postDataCaches.put("action", "update");
                JSONObject data = new JSONObject();
                data.put("platform", "android");
                data.put("version", "1.0.0");
                data.put("partner", "");
                postDataCaches.put("data", data);
                String error = helper.sendVersionInfo(URL, postDataCaches.toString());
                // sendVersionInfo returns an empty string on any failure, which makes this
                // constructor throw JSONException; that, a missing key, or a needUpdate other than
                // "true" all leave downloadUrl empty.
                JSONObject receiveCaches = new JSONObject(error);
                String needUpdate = receiveCaches.getString("needUpdate");
                if (needUpdate.equals("true")) {
                    downloadUrl = receiveCaches.getString("updateUrl");
                }
            } catch (JSONException e) {
            }
            return downloadUrl;
        }

        /**
         * 相当于Handler 处理UI的方式，在这里面可以使用在doInBackground 得到的结果处理操作UI。 doInBackground完成后
         * 在主线程执行。显示异步任务完成状态<此方法在主线程执行，任务执行的结果作为此方法的参数返回>
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // loadPd must have been set by showLoadDialog before this task finishes.
            helper.loadPd.close();
            // An empty result covers both a failed request and no available update, and both
            // produce the network-error toast.
            if (result == null || result.equals("")) {
                if (helper.context != null) {
                    new ToastPro(helper.context).makeToast(ResUtils.getString(helper.context, "ckyc_network_error"));
                }
            }else {
                // The URL is stored before the dialog opens, so the install button has a real
                // address to download.
                helper.downloadAlipayUrl = result;
                if (helper.context != null) {
                    helper.initAlipayDialog(helper.context);
                }
            }
        }
    }
    
    /**
     * Sends data as the single UTF-8 form field requestData; returns the body only for status 200,
     * and an empty string for any other status or for any exception.
     */
    final String sendVersionInfo(String url, String data) {
        HttpClient client = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("requestData", data));
        String resultString = "";
        try {
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs, "utf-8");
            entity.setContentType("application/x-www-form-urlencoded");
            httpPost.setEntity(entity);
            HttpResponse response = client.execute(httpPost);
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity httpEntity = response.getEntity();
                resultString = EntityUtils.toString(httpEntity);
            }
        } catch (UnsupportedEncodingException e) {
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }
        return resultString;
    }

    
    /**
     * Calls PayTask.pay on a new thread so the caller is not blocked while it waits for the
     * payment outcome; the result string, or an empty string if pay throws, goes to handler as an
     * IS_SUCCESS message.
     */
    public void startAlipay() {
        // 开启一个线程
        new Thread() {
            @Override
            public void run() {
                // context must be an Activity here; after teardown it is null and the thread ends
                // without sending anything.
                Activity activity = (Activity)context;
                if (activity != null) {
                    String result = "";
                    try {
                        // With no handler nothing could receive the result, so payment is not
                        // started at all.
                        if (handler == null) {
                            return;
                        }
                        PayTask alipay = new PayTask(activity);
                        result = alipay.pay(orderInfo, true);
                    } catch (Exception e) {//do nothing here
                    }
                    // what is IS_SUCCESS even when pay threw, so receivers must inspect obj to
                    // tell the outcome.
                    Message msg = Message.obtain();
                    msg.obj = result;
                    msg.what = IS_SUCCESS;
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                }
            }
        }.start();
    }
    /**
     * 释放上下文并取消正在执行的异步任务
     */
    public void teardown() {
        // With context null, later string and dialog helpers do nothing, and with mHandler null a
        // pending Timer no longer posts its timeout.
        context = null;
        mHandler = null;
        if (dAlipayAsyncTask != null) {
            dAlipayAsyncTask.cancel(true);
        }
        if (mTask != null) {
            mTask.cancel(true);
        }
    }
}
