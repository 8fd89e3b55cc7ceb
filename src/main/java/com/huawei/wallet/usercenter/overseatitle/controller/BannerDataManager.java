/*
 * Stores a title banner and reads it back. saveBannerData runs on a worker thread. It downloads
 * the banner picture and the background picture through Glide, then writes the banner fields into
 * UserCenterPreferences. Each image URL is also used as a preference key, and its value is the
 * downloaded file's local path. getBannerData reverses this: it reads the saved URL, looks up its
 * local path, checks the app version and the expiry date, and packs the result into a Data object.
 * Both directions share one preference store and the single instance from getInstance.
 */
package com.huawei.wallet.usercenter.overseatitle.controller;

import android.os.Looper;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.TimeUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.usercenter.overseatitle.model.OverseaTitleBean;
import com.huawei.wallet.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class BannerDataManager {
    /**
     * Banner download height as a fraction of screen width. At width 1080 the request height is
     * 1080 × 0.70555556 ≈ 762.0, which the int cast truncates to 762 pixels.
     */
    public static final float BANNER_HEIGHT_RATIO = 0.70555556f;
    public static final String KEY_BIZ_NAME = "oversea_banner_biz_name";
    /**
     * KEY_PIC_SOURCE and KEY_SHORTCUT_BG_URL hold image URLs, not paths. Those URLs are then used
     * as keys whose values are the local file paths.
     */
    public static final String KEY_INVALID_DATE = "oversea_banner_invalid_date";
    public static final String KEY_JUMP = "oversea_banner_jump";
    public static final String KEY_LOGO_MODE = "oversea_banner_logo_mode";
    public static final String KEY_PIC_SOURCE = "oversea_banner_pic_source";
    public static final String KEY_SHORTCUT_BG_URL = "oversea_shortcut_bg_url";
    public static final String KEY_TITLE = "oversea_banner_title";
    public static final String KEY_VERSION = "oversea_banner_version";
    /**
     * Monitor for the double-checked creation in getInstance. sInstance is volatile, so a thread
     * that sees it non-null also sees the fully constructed object.
     */
    public static final Object LOCK = new byte[0];
    public static final String LOG_TAG = "BannerDataManager";
    /**
     * Height ratio for the background image download. At width 1080 this gives 296.34, truncated
     * to 296 pixels.
     */
    public static final float ICON_HEIGHT_RATIO = 0.27439025f;
    public static volatile BannerDataManager sInstance;

    public static BannerDataManager getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new BannerDataManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Downloads both images at sizes derived from screen width and records where they were saved.
     * Returns true only when both files exist. Both Glide requests block on get(), so this must
     * run off the main thread, which saveBannerData checks. When it returns false, the previously
     * saved path entries are left untouched.
     */
    public final boolean downloadImages(String picUrl, String bgPicUrl) {
        LogC.info(LOG_TAG, "downLoadImage", false);
        File picFile = null;
        File bgPicFile = null;
        try {
            int screenWidth = ScreenUtil.getScreenWidth(BaseCommonContext.getContext());
            LogC.info(LOG_TAG, "screenWith=" + screenWidth, false);
            // The background download starts only after the picture download finishes. An
            // exception in the first skips the second, so bgPicFile stays null and the method
            // returns false.
            picFile = Glide.with(BaseCommonContext.getContext()).downloadOnly().load(picUrl).submit(screenWidth, (int) (((float) screenWidth) * BANNER_HEIGHT_RATIO)).get();
            bgPicFile = Glide.with(BaseCommonContext.getContext()).downloadOnly().load(bgPicUrl).submit(screenWidth, (int) (((float) screenWidth) * ICON_HEIGHT_RATIO)).get();
        } catch (ExecutionException e) {
            LogC.warn(LOG_TAG, "downLoadImage catch ExecutionException", false);
        } catch (InterruptedException e) {
            LogC.e(LOG_TAG, "downLoadImage catch InterruptedException");
        }
        if (picFile == null || bgPicFile == null || !picFile.exists() || !bgPicFile.exists()) {
            LogC.warn(LOG_TAG, "download failed", false);
            return false;
        }
        LogC.info(LOG_TAG, "save data", false);
        // Drop the local paths cached under the previously saved urls
        UserCenterPreferences.getInstance(BaseCommonContext.getContext()).remove(UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getString(KEY_PIC_SOURCE, ""));
        UserCenterPreferences.getInstance(BaseCommonContext.getContext()).remove(UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getString(KEY_SHORTCUT_BG_URL, ""));
        try {
            // The URLs themselves are the keys, so getBannerData can find a path from the URL
            // saved under KEY_PIC_SOURCE or KEY_SHORTCUT_BG_URL. An IOException here is only
            // logged, and the method returns true.
            UserCenterPreferences.getInstance(BaseCommonContext.getContext()).putString(picUrl, picFile.getCanonicalPath());
            UserCenterPreferences.getInstance(BaseCommonContext.getContext()).putString(bgPicUrl, bgPicFile.getCanonicalPath());
        } catch (IOException e) {
            LogC.e(LOG_TAG, "downLoadImage IOException");
        }
        return true;
    }

    /**
     * Entry point for new banner data. The checks run in order: wrong thread, then an unavailable
     * bean or empty picture URL, then a failed download. Any of them logs and returns without
     * touching the stored fields. A new KEY_PIC_SOURCE is written only after its picture has been
     * downloaded.
     */
    public void saveBannerData(OverseaTitleBean overseaTitleBean) {
        LogC.info(LOG_TAG, "downloadImageAndSaveData", false);
        // Compares thread ids to detect the main thread, where the blocking downloads in
        // downloadImages must not run.
        if (Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId()) {
            LogC.error(LOG_TAG, "cannot be called from ui thread", false);
        } else if (!overseaTitleBean.isAvailable() || TextUtils.isEmpty(overseaTitleBean.getPic())) {
            LogC.info(LOG_TAG, "data error", false);
        } else if (!downloadImages(overseaTitleBean.getPic(), overseaTitleBean.getBgPicUrl())) {
            LogC.info(LOG_TAG, "downLoadImage error", false);
        } else {
            UserCenterPreferences.getInstance(BaseCommonContext.getContext()).putString(KEY_TITLE, overseaTitleBean.getTitle());
            UserCenterPreferences.getInstance(BaseCommonContext.getContext()).putString(KEY_VERSION, overseaTitleBean.getVersion());
            UserCenterPreferences.getInstance(BaseCommonContext.getContext()).putString(KEY_JUMP, overseaTitleBean.getJump());
            UserCenterPreferences.getInstance(BaseCommonContext.getContext()).putString(KEY_BIZ_NAME, overseaTitleBean.getBizName());
            UserCenterPreferences.getInstance(BaseCommonContext.getContext()).putString(KEY_INVALID_DATE, overseaTitleBean.getInvalidDate());
            UserCenterPreferences.getInstance(BaseCommonContext.getContext()).putString(KEY_PIC_SOURCE, overseaTitleBean.getPic());
            UserCenterPreferences.getInstance(BaseCommonContext.getContext()).putString(KEY_LOGO_MODE, overseaTitleBean.getLogoMode());
            UserCenterPreferences.getInstance(BaseCommonContext.getContext()).putString(KEY_SHORTCUT_BG_URL, overseaTitleBean.getBgPicUrl());
        }
    }

    /**
     * Snapshot of one banner read from preferences. It holds local file paths rather than URLs,
     * and valid is false for the placeholder returned by empty().
     */
    public static class Data {
        public String bgPicPath;
        public String bizName;
        public String jumpUrl;
        public int minVersion;
        public String picPath;
        public String title;
        public boolean valid;

        private Data(String title, String jumpUrl, String bizName, String picPath, String bgPicPath, String logoMode, boolean valid) {
            this.title = title;
            this.jumpUrl = jumpUrl;
            this.bizName = bizName;
            this.picPath = picPath;
            this.bgPicPath = bgPicPath;
            // minVersion holds the integer parsed from the logo mode string.
            // OverseaTitleController passes it to showViewWithLogoMode.
            this.minVersion = StringUtil.parseInt(logoMode);
            this.valid = valid;
        }

        public static Data empty() {
            return createEmpty();
        }

        public static Data createEmpty() {
            return new Data("", "", "", "", "", "", false);
        }

        public String getBizName() {
            return this.bizName;
        }

        public String getJumpUrl() {
            return this.jumpUrl;
        }

        public String getBgPicPath() {
            return this.bgPicPath;
        }

        public String getPicPath() {
            return this.picPath;
        }

        public int getMinVersion() {
            return this.minVersion;
        }

        public String getTitle() {
            return this.title;
        }

        public boolean isValid() {
            return this.valid;
        }

        public void setValid(boolean valid) {
            this.valid = valid;
        }

        public void setBizName(String bizName) {
            this.bizName = bizName;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public void setBgPicPath(String bgPicPath) {
            this.bgPicPath = bgPicPath;
        }

        public void setPicPath(String picPath) {
            this.picPath = picPath;
        }

        public void setMinVersion(int minVersion) {
            this.minVersion = minVersion;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Rebuilds banner data from preferences with two lookups per image: first the key to the URL,
     * then the URL to the local path.
     */
    public Data getBannerData() {
        LogC.info(LOG_TAG, "getData", false);
        String version = UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getString(KEY_VERSION, "");
        String invalidDate = UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getString(KEY_INVALID_DATE, "");
        String picSource = UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getString(KEY_PIC_SOURCE, "");
        String localPicPath = UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getString(picSource, "");
        long invalidTime = TimeUtil.parseDateTimeToMillis(invalidDate);
        LogC.info(LOG_TAG, "version=" + version + " ;invalidDate=" + invalidDate + " ;localPicPath is empty=" + TextUtils.isEmpty(localPicPath), false);
        // Valid only with a downloaded picture, a new enough app version and an unexpired date
        if (TextUtils.isEmpty(localPicPath) || PackageUtil.getVersionCode(BaseCommonContext.getContext()) < StringUtil.parseInt(version) || System.currentTimeMillis() > invalidTime) {
            LogC.info(LOG_TAG, "invalid data", false);
            return Data.empty();
        }
        String bgUrl = UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getString(KEY_SHORTCUT_BG_URL, "");
        // The background path is not part of the validity check, so a valid Data can carry an
        // empty bgPicPath. In that case refreshShowView skips the background.
        String localBgPath = UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getString(bgUrl, "");
        String title = UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getString(KEY_TITLE, "");
        String jump = UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getString(KEY_JUMP, "");
        String bizName = UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getString(KEY_BIZ_NAME, "");
        String logoMode = UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getString(KEY_LOGO_MODE, "");
        return new Data(title, jump, bizName, localPicPath, localBgPath, logoMode, true);
    }
}
