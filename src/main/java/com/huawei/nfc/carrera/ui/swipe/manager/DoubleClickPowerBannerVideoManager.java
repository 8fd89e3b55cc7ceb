/*
 * Fetches banner video URLs for the double-click service card, downloads the videos into the app's
 * external files folder, and rebuilds the card list from the videos already on disk.
 * schedulePreDownload arms a one-shot task that calls preDownload after 20 seconds. preDownload
 * asks the service card module for data, turns it into DoubleServiceCardBean items and picks the
 * light or dark URLs by theme. It hands them to downloadVideos, which fetches each one through
 * DownloadFileManager on a pool thread and then calls the listener. Completion is stored per URL
 * in the check_download_video preferences, where 1 means finished; buildCachedBeanList later maps
 * cached file names back to cards sorted by index.
 */
package com.huawei.nfc.carrera.ui.swipe.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.ui.swipe.view.DoubleServiceCardAdapter;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.model.DoubleServiceCardBean;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.ResourceUtil;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DoubleClickPowerBannerVideoManager {

    private static final String TAG = DoubleClickPowerBannerVideoManager.class.getSimpleName();

    /**
     * This is the same preferences name that DownloadFileManager writes to, so getDownloadState
     * here reads the states its downloads record.
     */
    private static final String PREFS_NAME = "check_download_video";

    /**
     * Delay before the scheduled pre-download runs: 20000 ms, which is 20 seconds.
     */
    private static final long DOWNLOAD_DELAY_MS = 20000L;

    /**
     * Folder under the external files directory that holds the videos; it matches
     * DownloadFileManager's default videoDirName, so both classes look in the same place.
     */
    private static final String VIDEO_DIR_NAME = "downloadVideo";

    /**
     * Key passed to requestServiceCard to select the banner data.
     */
    private static final String CARD_BANNER_KEY = "double_power_card_banner";

    private Context context;

    private DownloadFileManager fileManager;

    /**
     * Optional; while it is null, the worker in downloadVideos finishes without notifying anyone.
     */
    private OnDownLoadListener downLoadListener;

    /**
     * Volatile because it may be written and read on different threads; once it is false, later
     * successful responses are ignored and nothing is downloaded again.
     */
    private volatile boolean preDownloadEnabled = true;

    private SharedPreferences preferences;

    /**
     * Created in the constructor and set to null by cancelTimerTask; a cancelled Timer cannot
     * accept new tasks, so after that schedulePreDownload does nothing.
     */
    private Timer timer;

    /**
     * 构造方法
     *
     * @param context 应用上下文
     */
    public DoubleClickPowerBannerVideoManager(Context context) {
        this.context = context;
        timer = new Timer();
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        fileManager = new DownloadFileManager();
    }

    /**
     * Orders cards by ascending index, so indices 8, 6, 9 sort to 6, 8, 9; plain subtraction is
     * enough for small indices such as the 1 to 9 assigned in buildCachedBeanList.
     */
    public static class ServiceCardCompare implements Comparator<DoubleServiceCardBean>, Serializable {
        private static final long serialVersionUID = 1L;

        @Override
        public int compare(DoubleServiceCardBean s1, DoubleServiceCardBean s2) {
            int diff = s1.getIndex() - s2.getIndex();
            return diff;
        }

        /**
         * Private, so only the enclosing manager creates instances.
         */
        private ServiceCardCompare() {
        }
    }

    /**
     * 取消计时器
     */
    private void cancelTimerTask() {
        // The null check makes repeated calls harmless, and nulling the field also turns later
        // schedulePreDownload calls into no-ops; Timer.cancel discards tasks that are still
        // pending.
        if (timer != null) {
            LogC.infoWithFlag(TAG, "cancelTimerTask", false);
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 是否已经下载
     *
     * @param fileName 文件名
     * @return true 已下载，false 未下载
     */
    public boolean isVideoDownloaded(String fileName) {
        // The argument serves both as the preferences key and, through its last path segment, as
        // the file name, so callers pass the full URL as downloadVideos does. The state must be 1
        // and the file must also exist; a state of 1 with a deleted file counts as not downloaded.
        File file = new File(getLocalVideoPath(fileName));
        return getDownloadState(fileName, 0) == 1 && file.exists();
    }

    /**
     * Returns eight name fragments in a fixed order that buildCachedBeanList reads by position: 0
     * to 3 are the double_pay names and 4 to 7 the others, with dark spellings when the dark theme
     * is on.
     */
    private List<String> getVideoNames() {
        List<String> videoNames = new ArrayList<>();
        if (!BaseActionBarUtil.isDarkTheme(context)) {
            videoNames.add("double_pay_power_video");
            videoNames.add("double_pay_bank_video");
            videoNames.add("double_pay_traffic_video");
            videoNames.add("double_pay_access_video");
            videoNames.add("double_power_video");
            videoNames.add("double_bank_video");
            videoNames.add("double_ride_video");
            videoNames.add("double_membership_video");
        } else {
            videoNames.add("double_pay_dark_power_video");
            videoNames.add("double_pay_dark_bank_video");
            videoNames.add("double_pay_dark_traffic_video");
            videoNames.add("double_pay_dark_access_video");
            videoNames.add("double_dark_power_video");
            videoNames.add("double_dark_bank_video");
            videoNames.add("double_ride_dark_video");
            videoNames.add("double_membership_dark_video");
        }
        return videoNames;
    }

    /**
     * 下载视频
     *
     * @param urlList             url地址集合
     * @param serviceCardBeanList 服务卡集合
     */
    public void downloadVideos(final List<String> urlList, final List<DoubleServiceCardBean> serviceCardBeanList) {
        // Does nothing for an empty list, or when no external path is available (empty or null).
        if (urlList.isEmpty() || TextUtils.isEmpty(getExternalDirPath())) {
            return;
        }
        // Removes leftovers of URLs whose download is not recorded as complete, before the worker
        // fetches them again.
        for (int i = 0; i < urlList.size(); i++) {
            if (!isVideoDownloaded(urlList.get(i))) {
                fileManager.removeCachedFiles(urlList.get(i));
            }
        }

        // Downloads run off the calling thread; urlList and serviceCardBeanList must have the same
        // length and matching order, since bean i receives the local path of URL i.
        ThreadPoolFactory.executeByType(10010, TAG, "download",
                new WalletRunnable() {
            @Override
            public void run() {
                for (int i = 0; i < urlList.size(); i++) {
                    String url = urlList.get(i);
                    // Skips URLs that are already complete; a failed download is not reported
                    // here.
                    fileManager.ensureDownloaded(url);
                    // Set to the local path whether or not the download finished.
                    serviceCardBeanList.get(i).setUrlAddress(fileManager.getLocalPath(url));
                }
                // Runs on the worker thread, once, after every URL has been tried.
                if (downLoadListener != null) {
                    LogC.info(TAG, "all download ok");
                    downLoadListener.result();
                }
            }
        });
    }

    /**
     * 构建缓存集合
     *
     * @return 服务卡集合
     */
    public List<DoubleServiceCardBean> buildCachedBeanList() {
        // Maps each cached file to a card by the name fragment its file name contains; files that
        // match no fragment are skipped.
        String externalPath = getExternalDirPath();
        File file = new File(externalPath + File.separator + VIDEO_DIR_NAME);
        List<DoubleServiceCardBean> beanList = new ArrayList<>();
        // A missing folder or an empty folder yields an empty list.
        if (!file.exists()) {
            return beanList;
        }
        File[] files = file.listFiles();
        if (files == null || files.length < 1) {
            return beanList;
        }
        // When this is true, only fragments 0 to 3 are matched, giving indices 1 to 4; otherwise
        // only fragments 4 to 7 are matched, giving indices 6 to 9.
        boolean isUnsupport = CommonUtil.isDeviceUnsupported();
        List<String> videoNames = getVideoNames();
        // For example, on a light theme with the flag false, files double_ride_video.mp4 and
        // double_power_video.mp4 get indices 8 and 6, and after sorting the power card comes
        // first.
        for (int i = 0; i < files.length; i++) {
            String filename = files[i].getName();
            if (isUnsupport) {
                if (filename.contains(videoNames.get(0))) {
                    String str3 = context.getString(R.string.double_click_frist_content_4_placeholder,
                        ResourceUtil.getStringByName("bank_card", context),
                        ResourceUtil.getStringByName("bus_card", context),
                        ResourceUtil.getStringByName("base_access_card", context),
                        ResourceUtil.getStringByName("ac_wallet_access_title_carkey", context));
                    beanList.add(
                        new DoubleServiceCardBean(context.getString(R.string.double_click_power_button_title), str3,
                            filename, 1));
                } else if (filename.contains(videoNames.get(1))) {
                    String str3 = context.getString(R.string.double_click_bank_title,
                            ResourceUtil.getStringByName("bank_card", context));
                    beanList.add(new DoubleServiceCardBean(str3,
                            context.getString(R.string.double_click_bank_card_content_new), filename, 2));
                } else if (filename.contains(videoNames.get(2))) {
                    String str3 = context.getString(R.string.double_click_bank_title,
                            ResourceUtil.getStringByName("bus_card", context));
                    String str4 = context.getString(R.string.double_click_traffic_content, ResourceUtil
                            .getStringByName("hw_add_card_view_pager_title2_traffic", context));
                    beanList.add(new DoubleServiceCardBean(str3, str4, filename, 3));
                } else if (filename.contains(videoNames.get(3))) {
                    String str3 = context.getString(R.string.double_click_bank_title,
                            ResourceUtil.getStringByName("base_access_card", context));
                    beanList.add(new DoubleServiceCardBean(str3,
                            context.getString(R.string.double_click_access_content), filename, 4));
                }
            } else if (filename.contains(videoNames.get(4))) {
                String str3 = context.getString(R.string.double_click_nopay_power_content,
                        ResourceUtil.getStringByName("bank_card", context),
                        ResourceUtil.getStringByName("transportation_ridecode_title", context),
                        ResourceUtil.getStringByName("membership_card", context));
                beanList.add(new DoubleServiceCardBean(
                        context.getString(R.string.double_click_power_button_title), str3, filename, 6));
            } else if (filename.contains(videoNames.get(5))) {
                String str3 = context.getString(R.string.double_click_bank_title,
                        ResourceUtil.getStringByName("bank_card", context));
                beanList.add(new DoubleServiceCardBean(str3,
                        context.getString(R.string.double_click_bank_card_content_new), filename, 7));
            } else if (filename.contains(videoNames.get(6))) {
                String str3 = context.getString(R.string.double_click_bank_title,
                        ResourceUtil.getStringByName("transportation_ridecode_title", context));
                // The ride card text joins the power button title and the ride content string with
                // an enumeration comma.
                String str4 = context.getString(R.string.double_click_power_button_title) + "、"
                        + context.getString(ResourceUtil.getStringId(context, "double_click_ride_content"));
                beanList.add(new DoubleServiceCardBean(str3, str4, filename, 8));
            } else if (filename.contains(videoNames.get(7))) {
                String str3 = context.getString(R.string.double_click_bank_title,
                        ResourceUtil.getStringByName("membership_card", context));
                beanList.add(new DoubleServiceCardBean(str3, context.getString(R.string.double_click_member_content),
                        filename, 9));
            }
        }
        // Sorting fixes the display order, because listFiles returns entries in no guaranteed
        // order.
        Collections.sort(beanList, new ServiceCardCompare());
        return beanList;
    }

    /**
     * 获取外部文件目录路径
     *
     * @return 外部文件目录路径
     */
    public String getExternalDirPath() {
        // Returns an empty string when there is no external files directory, and null when
        // canonicalization throws; callers that use TextUtils.isEmpty treat both cases as missing.
        File externalDir = context.getExternalFilesDir("");
        if (externalDir == null) {
            LogC.errorWithFlagRaw(TAG, "getExternalStorageDirectory file == null", false);
            return "";
        }
        String path = null;
        try {
            path = externalDir.getCanonicalPath();
        } catch (IOException e) {
            LogC.error(TAG, "getExternalStorageDirectory IOException");
        }
        // This only logs; the empty or null path is still returned.
        if (TextUtils.isEmpty(path)) {
            LogC.errorWithFlagRaw(TAG, "getExternalStorageDirectory path isEmpty", false);
        }
        return path;
    }

    /**
     * 获取指定上下文的外部文件目录路径
     *
     * @param context 上下文
     * @return 外部文件目录路径
     */
    public static String getExternalDirForContext(Context context) {
        // Static copy of getExternalDirPath for callers without a manager instance, with the same
        // empty and null results.
        File externalDir = context.getExternalFilesDir("");
        if (externalDir == null) {
            LogC.errorWithFlagRaw(TAG, "getExternalStorageDirectory file == null", false);
            return "";
        }
        String path = null;
        try {
            path = externalDir.getCanonicalPath();
        } catch (IOException e) {
            LogC.error(TAG, "getExternalStorageDirectory IOException");
        }
        if (TextUtils.isEmpty(path)) {
            LogC.errorWithFlagRaw(TAG, "getExternalStorageDirectory path isEmpty", false);
        }
        return path;
    }

    /**
     * 获取下载状态
     *
     * @param key          下载地址
     * @param defaultValue 默认值
     * @return 整数的下载状态
     */
    public int getDownloadState(String key, int defaultValue) {
        // Keys are the URLs DownloadFileManager records: 0 from the moment a download starts, 1
        // once it succeeded.
        if (preferences == null) {
            return defaultValue;
        }
        return preferences.getInt(key, defaultValue);
    }

    /**
     * 获取本地视频路径
     *
     * @param filePath 文件地址
     * @return 本地视频路径
     */
    public String getLocalVideoPath(String filePath) {
        String externalPath = getExternalDirPath();
        File file = new File(externalPath + File.separator + VIDEO_DIR_NAME);
        boolean mkdirs = false;
        // Creates the video folder as a side effect, so the returned path can be written to.
        if (!file.exists()) {
            mkdirs = file.mkdirs();
        }
        // For example, a/b/clip.mp4 gives <external>/downloadVideo/clip.mp4.
        String filePathStr =
                externalPath + File.separator + VIDEO_DIR_NAME + File.separator + getFileName(filePath);
        LogC.infoWithFlag(TAG, "download isCrate dirs :" + mkdirs, false);
        return filePathStr;
    }

    /**
     * 是否有缓存文件
     *
     * @return true 有缓存文件，false 没有缓存文件
     */
    public boolean hasCacheFile() {
        String externalPath = getExternalDirPath();
        File file = new File(externalPath + File.separator + VIDEO_DIR_NAME);
        // Counts any entry in the folder whatever its name, so unrelated files also make this
        // true.
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files == null || files.length < 1) {
                return false;
            } else {
                LogC.info(TAG, "hasCacheFile length:" + files.length);
                return true;
            }
        }
        return false;
    }

    /**
     * 延时预下载
     */
    public void schedulePreDownload() {
        // Each call schedules another one-shot task; once a batch is handed to downloadVideos,
        // cancelTimerTask drops any tasks still waiting.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                LogC.infoWithFlag(TAG, "current task preDownload is true.", false);
                preDownload();
            }
        };
        // After cancelTimerTask the timer is null, so the call is ignored.
        if (timer != null) {
            timer.schedule(timerTask, DOWNLOAD_DELAY_MS);
        }
    }

    /**
     * 设置监听
     *
     * @param listener 监听
     */
    public void setOnDownLoadListener(OnDownLoadListener listener) {
        // Must be set before the worker finishes, or that batch's result is not delivered.
        this.downLoadListener = listener;
    }

    /**
     * 获取文件名
     *
     * @param url 文件完整地址
     * @return 文件名
     */
    public static String getFileName(String url) {
        // Null or empty input gives an empty string; with no slash, lastIndexOf returns -1, so the
        // whole string comes back.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url.substring(url.lastIndexOf("/") + 1);
    }

    public void preDownload() {
        ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class).requestServiceCard(context,
            CARD_BANNER_KEY, null, new IServiceCardCallBack<List<String>>() {
                @Override
                public void onError(String errorCode) {
                    // A failed request also cancels the timer, so no scheduled attempt remains on
                    // this instance.
                    cancelTimerTask();
                    LogC.infoWithFlag(TAG, "getHeaderData call fail errorCode = " + errorCode, false);
                }

                @Override
                public void onSuccess(final List<String> data) {
                    LogC.infoWithFlag(TAG, "getHeaderData call Success", false);
                    // Does nothing for null data, or when an earlier response already started a
                    // download.
                    if (data != null && preDownloadEnabled) {
                        List<com.huawei.wallet.customview.servicecard.BaseServiceCardBean> beanList =
                            new DoubleServiceCardAdapter(context).getDataFromJson(context, data);
                        LogC.infoWithFlag(TAG, "download beanList:" + beanList.size(), false);
                        List<DoubleServiceCardBean> serviceCardBeanList = DoubleServiceCardAdapter
                            .filterCardsByIndex(beanList);
                        LogC.infoWithFlag(TAG, "download serviceCardBeanList:" + serviceCardBeanList.size(), false);
                        // Returns without clearing the flag or the timer, so a task that is still
                        // pending or a later schedulePreDownload can try again.
                        if (serviceCardBeanList.isEmpty()) {
                            return;
                        }
                        List<String> list = new ArrayList<>();
                        // The theme is read once, so every URL in this batch comes from the same
                        // light or dark variant.
                        boolean isDark = BaseActionBarUtil.isDarkTheme(context);
                        for (int i = 0; i < serviceCardBeanList.size(); i++) {
                            DoubleServiceCardBean serviceCardBean = serviceCardBeanList.get(i);
                            if (!isDark) {
                                list.add(serviceCardBean.getUrlAddress());
                            } else {
                                list.add(serviceCardBean.getDarkUrlAddress());
                            }
                        }
                        downloadVideos(list, serviceCardBeanList);
                        // The flag and the timer are cleared right after the work is handed to the
                        // pool, not after the downloads finish.
                        preDownloadEnabled = false;
                        cancelTimerTask();
                    }
                }
            });
    }

    public interface OnDownLoadListener {

        /**
         * 下载结果
         */
        void result();
    }

    /**
     * Delegates to buildCachedBeanList; the three methods below likewise just forward to
     * hasCacheFile, getFileName and getExternalDirForContext.
     */
    public List<DoubleServiceCardBean> getCachedCardList() {
        return buildCachedBeanList();
    }

    public boolean hasValidCache() {
        return hasCacheFile();
    }

    public static String getVideoFileName(String url) {
        return getFileName(url);
    }

    public static String getVideoRootPath(Context context) {
        return getExternalDirForContext(context);
    }
}
