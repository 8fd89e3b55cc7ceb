/*
 * Launches the shared wallet web view screen on the PDF protocol viewer. The viewer address is
 * fetched through GetDicUtil on a pool thread, checked to be https and tagged with read or unread
 * mode. prepareData then fills the intent data, and a start method opens the activity. Both start
 * methods block the calling thread for up to QUERY_TIMEOUT_MS while the address is fetched.
 */
package com.huawei.wallet.base.module.webview.business.pdf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class WalletPdfProtocolWebViewHelper {
    /**
     * Longest wait in milliseconds for the viewer address before falling back to about:blank.
     */
    public static final long QUERY_TIMEOUT_MS = 800;

    public static final String TAG = "WalletPdfProtocolWebViewHelper";

    public static final String CONFIG_URL_KEY = "wallet.cfg.url";

    public static final String VIEWER_URL_KEY = "wallet_pdf_protocol_viewer_url";

    public static final String MODE_KEY = "mode";

    public static final String MODE_READ = "read";

    public static final String MODE_UNREAD = "unread";

    public static final String COUNTDOWN_KEY = "countdown";

    /**
     * 构建pdf浏览器的URL
     *
     * @param data data
     * @return url
     */
    public static String buildViewerUrl(@NonNull WalletPdfProtocolData data) {
        String viewerUrl = null;
        // 此方法请求URL的超时会导致页面响应时长增加
        FutureTask<String> future = new FutureTask<>(WalletPdfProtocolWebViewHelper::queryViewerUrl);
        ThreadPoolFactory.executeByType(10020, TAG, "query pdf viewer url", future);
        try {
            viewerUrl = future.get(QUERY_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            // A null or non-https result is rejected, so the page never loads a plain http viewer.
            if (!URLUtil.isHttpsUrl(viewerUrl)) {
                LogC.error(TAG, "the url isn't correct...", false);
                return "about:blank";
            }

            Uri.Builder builder = Uri.parse(viewerUrl).buildUpon();

            // 已经打开过，模式为：读；没有打开过，模式为：未读和倒计时时长
            if (data.getIsRead()) {
                builder.appendQueryParameter(MODE_KEY, MODE_READ);
            } else {
                builder.appendQueryParameter(MODE_KEY, MODE_UNREAD);
                // For an unread protocol with countdown 5 the query gains mode=unread&countdown=5;
                // a read one gets only mode=read.
                builder.appendQueryParameter(COUNTDOWN_KEY, String.valueOf(data.getCountdown()));
            }
            return builder.build().toString();
        } catch (ExecutionException e) {
            LogC.error(TAG, "catch ExecutionException while query url...", false);
        } catch (InterruptedException e) {
            LogC.error(TAG, "catch InterruptedException while query url...", false);
        } catch (TimeoutException e) {
            LogC.error(TAG, "catch TimeoutException while query url...", false);
        }
        return "about:blank";
    }

    /**
     * 准备data，构成通用webview所需要的参数
     *
     * @param data 配置对象
     */
    public static void prepareData(@NonNull WalletPdfProtocolData data) {
        // Building the URL first means any fallback to about:blank is what the activity receives.
        data.setUrl(buildViewerUrl(data));
        List<BaseJSInterface> apis = new ArrayList<>();
        apis.add(data.getPdfJsInterface());
        data.addJsInterfaces(apis);
        data.setLoadNoCache(true);
        data.setNeedClearCache(true);
        data.setShowHintWhenOpenThirdH5(true);
    }

    /**
     * 查询pdf viewer的URL
     *
     * @return url
     */
    public static String queryViewerUrl() throws Exception {
        // Runs on the pool thread; any exception it throws reaches buildViewerUrl as an
        // ExecutionException.
        return GetDicUtil.getDicDataSync(CONFIG_URL_KEY, VIEWER_URL_KEY);
    }

    /**
     * 启动activity
     *
     * @param context 启动者上下文
     * @param data    配置对象
     */
    public static void startActivity(@NonNull Context context, @NonNull WalletPdfProtocolData data) {
        LogC.debug(TAG, "init activity data...", false);
        // prepareData must run before launch so the intent data already holds the URL and bridge.
        prepareData(data);
        LogC.debug(TAG, "start activity...", false);
        WalletWebViewActivity.launchWalletWebViewWithMode(context, data, false);
    }

    /**
     * 启动activity
     *
     * @param activity  启动者Activity
     * @param data      配置对象
     * @param requestCode 请求码
     */
    public static void startActivityForResult(@NonNull Activity activity, @NonNull WalletPdfProtocolData data, int requestCode) {
        LogC.debug(TAG, "init activity data...", false);
        prepareData(data);
        LogC.debug(TAG, "start activity...", false);
        // Same preparation as startActivity, but started for a result with requestCode.
        WalletWebViewActivity.startWalletWebViewForResult(activity, data, requestCode);
    }
}
