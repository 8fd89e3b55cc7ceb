/*
 * Downloads the bottom-tab background and icon images described by a HomeBotTabBean, records the
 * bean's start and end time in preferences, and later reads both back to decide whether the custom
 * tab applies and to load each tab's icon. saveTabFromJson parses JSON and hands the first
 * HomeBotTabBean to saveIconAndTime. That method submits a download task with the key-to-URL map
 * from buildIconUrlMap and stores the times only after a successful callback. The same twelve key
 * strings link buildIconUrlMap, getIconPaths and the values of the two title maps, so a key
 * renamed in one place must change in all of them.
 */
package com.huawei.wallet.usercenter.main.tab.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CardIconDownloadResultCallback;
import com.huawei.pay.util.FileUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.storage.path.NfcStorageUtil;
import com.huawei.wallet.usercenter.main.tab.HomeBotTabServiceCardJsonAdapter;
import com.huawei.wallet.usercenter.main.tab.HomeTabIconDownloadTask;
import com.huawei.wallet.usercenter.main.tab.RefreshBotTabInfoEvent;
import com.huawei.wallet.usercenter.main.tab.model.HomeBotTabBean;
import com.huawei.wallet.utils.TimeUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.utils.bitmap.BitmapLruCacheForLocal;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HomeBotTabUtils {
    /**
     * Maps a tab title string resource to its light-theme icon key; three titles share
     * "cardIconUrl" and so show the same image. getIconByTitle compares each key's resolved text
     * with the title it is given.
     */
    public static final HashMap<Integer, String> ICON_URL_MAP = new HashMap<Integer, String>() {
        {
            put(R.string.wallet_home_page, "homeIconUrl");
            put(R.string.hw_life_title, "lifeIconUrl");
            put(R.string.huaweicard_title, "hwCardIconUrl");
            put(R.string.wb_pocket, "cardIconUrl");
            put(R.string.bankcard_loan_title_borrow_money, "cardIconUrl");
            put(R.string.wb_wallet_wealth_title, "cardIconUrl");
            put(R.string.huaweipay_title, "myIconUrl");
        }
    };
    /**
     * Dark-theme counterpart of ICON_URL_MAP with the same seven titles, each pointing at the
     * matching dark key.
     */
    public static final HashMap<Integer, String> DARK_ICON_URL_MAP = new HashMap<Integer, String>() {
        {
            put(R.string.wallet_home_page, "homeIconDarkUrl");
            put(R.string.hw_life_title, "lifeIconDarkUrl");
            put(R.string.huaweicard_title, "hwCardIconDarkUrl");
            put(R.string.wb_pocket, "cardIconDarkUrl");
            put(R.string.bankcard_loan_title_borrow_money, "cardIconDarkUrl");
            put(R.string.wb_wallet_wealth_title, "cardIconDarkUrl");
            put(R.string.huaweipay_title, "myIconDarkUrl");
        }
    };
    public static final String TAB_KEY_PREFIX = "homeBot";
    public static final String TAG = "HomeBotTabUtils";
    public static final int DEFAULT_VALUE = 0;

    /**
     * Returns as soon as the task is queued, so callers cannot read the new times right after this
     * returns. Nothing is stored when the callback reports a type other than 5 or a non-zero
     * result code.
     */
    public static void saveIconAndTime(Activity activity, HomeBotTabBean bean) {
        LogC.infoWithFlag("HomeBotTabUtils", "saveIconAndTime begin", false);
        Map<String, String> iconUrlMap = buildIconUrlMap(bean);
        ThreadPoolFactory.executeByType(10010, "HomeBotTabUtils", "saveIconAndTime", new HomeTabIconDownloadTask(activity, iconUrlMap, new CardIconDownloadResultCallback() {
            @Override
            public void onIconDownloaded(int type, String info, int resultCode) {
                LogC.infoWithFlag("HomeBotTabUtils", "download icon finish resultCode = " + resultCode, false);
                if (type == 5) {
                    if (resultCode != 0) {
                        return;
                    }
                    // Read before the two writes below; reading afterwards would see the bean's
                    // own times and the event would not be posted when the period first appears.
                    boolean hadTabTime = HomeBotTabUtils.hasTabTime(activity);
                    UserCenterCommonBasePreferences.getInstance(activity).putString(HomeBotTabUtils.buildTabKey("startTime"), bean.getStartTime());
                    UserCenterCommonBasePreferences.getInstance(activity).putString(HomeBotTabUtils.buildTabKey("endTime"), bean.getEndTime());
                    // Refresh only when no tab period was stored before.
                    if (!hadTabTime) {
                        EventBus.getDefault().post(new RefreshBotTabInfoEvent(true, ""));
                        return;
                    }
                }
            }
        }));
    }

    /**
     * Plain concatenation with no separator, e.g. "startTime" becomes "homeBotstartTime"; reads
     * and writes must build the key the same way.
     */
    public static String buildTabKey(String key) {
        return new StringBuilder("homeBot").append(key).toString();
    }

    /**
     * Keys are the same twelve names that getIconPaths resolves; a getter returning null is stored
     * as a null value, which HashMap allows.
     */
    public static Map<String, String> buildIconUrlMap(HomeBotTabBean bean) {
        Map<String, String> iconUrlMap = new HashMap<>();
        iconUrlMap.put("botBackgroundUrl", bean.getBotBackgroundUrl());
        iconUrlMap.put("botBackgroundDarkUrl", bean.getBotBackgroundDarkUrl());
        iconUrlMap.put("homeIconUrl", bean.getHomeIconUrl());
        iconUrlMap.put("homeIconDarkUrl", bean.getHomeIconDarkUrl());
        iconUrlMap.put("lifeIconUrl", bean.getLifeIconUrl());
        iconUrlMap.put("lifeIconDarkUrl", bean.getLifeIconDarkUrl());
        iconUrlMap.put("hwCardIconUrl", bean.getHwCardIconUrl());
        iconUrlMap.put("hwCardIconDarkUrl", bean.getHwCardIconDarkUrl());
        iconUrlMap.put("cardIconUrl", bean.getCardIconUrl());
        iconUrlMap.put("cardIconDarkUrl", bean.getCardIconDarkUrl());
        iconUrlMap.put("myIconUrl", bean.getMyIconUrl());
        iconUrlMap.put("myIconDarkUrl", bean.getMyIconDarkUrl());
        return iconUrlMap;
    }

    /**
     * Absent keys read back as "", so this is true only when both times were written non-empty.
     * The strings are not parsed here, so an unparseable time still counts.
     */
    public static boolean hasTabTime(Context context) {
        String startTime = UserCenterCommonBasePreferences.getInstance(context).getString(buildTabKey("startTime"), "");
        String endTime = UserCenterCommonBasePreferences.getInstance(context).getString(buildTabKey("endTime"), "");
        if ((!TextUtils.isEmpty(startTime)) && (!TextUtils.isEmpty(endTime))) {
            return true;
        }
        return false;
    }

    /**
     * Checks in list order and stops at the first missing file, logging its index; an empty list
     * yields true.
     */
    public static boolean arePathsExist(ArrayList<String> pathList) {
        for (int i = 0; i < pathList.size(); i++) {
            if (!FileUtil.isFileExist(pathList.get(i))) {
                LogC.infoWithFlag("HomeBotTabUtils", "checkPathExist false is =" + i, false);
                return false;
            }
        }
        return true;
    }

    /**
     * Both bounds are exclusive: with start at 1000 ms and end at 2000 ms, a current time of 1000
     * or 2000 gives false and 1500 gives true. Missing times, or a null from parsing in the
     * "yyyy-MM-dd HH:mm:ss" pattern, also give false, each with its own log line.
     */
    public static boolean isTabWithinPeriod(Activity activity) {
        String startTime = UserCenterCommonBasePreferences.getInstance(activity).getString(buildTabKey("startTime"), "");
        String endTime = UserCenterCommonBasePreferences.getInstance(activity).getString(buildTabKey("endTime"), "");
        if ((!TextUtils.isEmpty(startTime)) && (!TextUtils.isEmpty(endTime))) {
            Date startDate = TimeUtil.parseDate(startTime, "yyyy-MM-dd HH:mm:ss");
            Date endDate = TimeUtil.parseDate(endTime, "yyyy-MM-dd HH:mm:ss");
            if ((endDate != null) && (startDate != null)) {
                long currentTime = System.currentTimeMillis();
                if ((startDate.getTime() >= currentTime) || (endDate.getTime() <= currentTime)) {
                    LogC.errorWithFlag("HomeBotTabUtils", "time is not conform", false);
                    return false;
                }
                return true;
            }
            LogC.errorWithFlag("HomeBotTabUtils", "tabDate null", false);
            return false;
        }
        LogC.errorWithFlag("HomeBotTabUtils", "tabTime null", false);
        return false;
    }

    /**
     * Builds one local path per key, in light/dark pairs, for the same keys that buildIconUrlMap
     * downloads; the list suits arePathsExist for checking that every image is on disk.
     */
    public static ArrayList<String> getIconPaths(Activity activity) {
        ArrayList<String> pathList = new ArrayList<>();
        pathList.add(NfcStorageUtil.getIconFilePath(activity, "botBackgroundUrl"));
        pathList.add(NfcStorageUtil.getIconFilePath(activity, "botBackgroundDarkUrl"));
        pathList.add(NfcStorageUtil.getIconFilePath(activity, "homeIconUrl"));
        pathList.add(NfcStorageUtil.getIconFilePath(activity, "homeIconDarkUrl"));
        pathList.add(NfcStorageUtil.getIconFilePath(activity, "lifeIconUrl"));
        pathList.add(NfcStorageUtil.getIconFilePath(activity, "lifeIconDarkUrl"));
        pathList.add(NfcStorageUtil.getIconFilePath(activity, "hwCardIconUrl"));
        pathList.add(NfcStorageUtil.getIconFilePath(activity, "hwCardIconDarkUrl"));
        pathList.add(NfcStorageUtil.getIconFilePath(activity, "cardIconUrl"));
        pathList.add(NfcStorageUtil.getIconFilePath(activity, "cardIconDarkUrl"));
        pathList.add(NfcStorageUtil.getIconFilePath(activity, "myIconUrl"));
        pathList.add(NfcStorageUtil.getIconFilePath(activity, "myIconDarkUrl"));
        return pathList;
    }

    /**
     * Only the first HomeBotTabBean in the parsed result is saved and the loop stops there; when
     * none is present nothing is downloaded or stored.
     */
    public static void saveTabFromJson(Activity activity, List<String> jsonList) {
        for (BaseServiceCardBean cardBean : new HomeBotTabServiceCardJsonAdapter().getDataFromJson(jsonList)) {
            if ((cardBean instanceof HomeBotTabBean) && cardBean != null) {
                saveIconAndTime(activity, (HomeBotTabBean) cardBean);
                break;
            }
        }
    }

    /**
     * The theme picks the map; each entry's resource key is resolved to text and compared exactly
     * with title, and the first match's icon key is loaded. Returns null when no title matches.
     */
    public static Drawable getIconByTitle(Activity activity, String title, boolean isDarkTheme) {
        HashMap<Integer, String> map;
        if (isDarkTheme) {
            map = DARK_ICON_URL_MAP;
        } else {
            map = ICON_URL_MAP;
        }
        for (Map.Entry<Integer, String> entry : map.entrySet()) {
            if (activity.getResources().getText(entry.getKey().intValue()).toString().equals(title)) {
                return loadLocalIcon(activity, entry.getValue());
            }
        }
        return null;
    }

    /**
     * Resolves the key to its file path and wraps whatever bitmap the local cache returns for it;
     * a new BitmapDrawable is built on every call.
     */
    public static Drawable loadLocalIcon(Activity activity, String iconKey) {
        String iconPath = NfcStorageUtil.getIconFilePath(activity, iconKey);
        Bitmap bitmap = BitmapLruCacheForLocal.getInstance().getDefaultBitmap(iconPath);
        return new BitmapDrawable(activity.getResources(), bitmap);
    }
}
