/*
 * Decides per string key when a screen should reload, using the SharedPreferences file
 * refresh_launcher_flag. Each key has a boolean flag and a last-refresh time stored under "time_"
 * plus the key; the setters raise or clear flags and stamp times. needRefresh returns just the
 * flag for LEVEL_EVERY_TIME. For levels 0 and 1 it also returns true once more than 5 minutes or 1
 * hour have passed since the stamp. The first time check on a key only writes the current time and
 * returns false.
 */
package com.huawei.wallet.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.wallet.commonbase.log.LogC;

/**
 * 重刷控制
 */
public class ResumeRefreshManager {

    public static final String TAG = "ResumeRefreshManager";

    public static final int LEVEL_EVERY_TIME = -1;

    public static final int LEVEL_5_MIN = 0;

    public static final int LEVEL_1_HOUR = 1;

    public static final String REFRESH_FLAG_SP_KEY = "refresh_launcher_flag";

    public static final String REFRESH_TIME_PRE = "time_";

    /**
     * Timeouts in milliseconds, indexed by level: 300000 for LEVEL_5_MIN and 3600000 for
     * LEVEL_1_HOUR.
     */
    public static long[] sOutTime = { 5 * 60 * 1000, 60 * 60 * 1000 };

    public static volatile ResumeRefreshManager sResumeRefreshManager = null;

    public Context mContext;

    public SharedPreferences mSharedPreferences;

    /**
     * 单例实现
     *
     * @param context
     * @return
     */
    public static ResumeRefreshManager getInstance(Context context) {
        // Lazy double-checked singleton; the context from the first call is kept and later
        // contexts are ignored.
        if (sResumeRefreshManager == null) {
            synchronized (ResumeRefreshManager.class) {
                if (sResumeRefreshManager == null) {
                    sResumeRefreshManager = new ResumeRefreshManager(context);
                }
            }
        }
        return sResumeRefreshManager;
    }

    public ResumeRefreshManager(Context context) {
        // An Activity is swapped for its application context so the long-lived singleton does not
        // keep it; other contexts are stored as given.
        if (context instanceof Activity) {
            mContext = context.getApplicationContext();
        } else {
            mContext = context;
        }

        mSharedPreferences = mContext.getSharedPreferences(REFRESH_FLAG_SP_KEY, Context.MODE_PRIVATE);
    }

    /**
     * 清除重刷标识并记录刷新时间
     *
     * @param key
     * @param level
     */
    public void resetRefreshFlag(String key, int level) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(key, false);

        // Every-time keys never look at the stamp, so none is written for them.
        if (level != LEVEL_EVERY_TIME) {
            editor.putLong(REFRESH_TIME_PRE + key, System.currentTimeMillis());
        }

        editor.commit();
    }

    /**
     * 阶梯设置重刷时间
     *
     * @param key
     * @param level
     * @param lastTime
     */
    public void resetRefreshFlagWithOffset(String key, int level, int lastTime) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(key, false);

        if (level != LEVEL_EVERY_TIME) {
            // Back-dates the stamp by lastTime ms so the key comes due sooner: at level 0 with
            // lastTime 240000, it is due about one minute later.
            editor.putLong(REFRESH_TIME_PRE + key, System.currentTimeMillis() - lastTime);
        }

        editor.commit();
    }

    /**
     * 更新刷新时间
     *
     * @param key
     */
    public void updateRefreshTime(String key) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(REFRESH_TIME_PRE + key, System.currentTimeMillis());
        editor.commit();
    }

    public boolean needRefresh(String key, int level) {
        boolean refreshFlag = mSharedPreferences.getBoolean(key, false);
        if (level == LEVEL_EVERY_TIME) {
            return refreshFlag;
        }

        // Any level other than -1, 0 or 1 hits the invalid-level branch in isOutOfRefreshTime and
        // returns true once a stamp exists.
        if (refreshFlag || isOutOfRefreshTime(REFRESH_TIME_PRE + key, level)) {
            return true;
        }


        return false;
    }

    /**
     * 检查是否超时
     *
     * @param key
     * @param level
     * @return
     */
    public boolean isOutOfTime(String key, int level) {
        return isOutOfRefreshTime(REFRESH_TIME_PRE + key, level);
    }


    public final boolean isOutOfRefreshTime(String key, int level) {
        LogC.info(TAG, "check out of time key = " + key);
        long lastTime = mSharedPreferences.getLong(key, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();

        // Reading has a side effect here: a missing stamp is set to now, so the first check starts
        // the clock and returns false.
        if (lastTime == 0) {
            editor.putLong(key, System.currentTimeMillis()).commit();
            LogC.info(TAG, "isOutOfRefreshTime 0");
            return false;
        }

        if (level < 0 || level >= sOutTime.length) {
            LogC.info(TAG, "invalid level");
            return true;
        }

        long outTime = sOutTime[level];
        long dval = System.currentTimeMillis() - lastTime;

        LogC.info(TAG, "check out of time dval = " + dval);

        // Strictly greater: at level 0 a gap of 360000 ms gives 360000 - 300000 > 0 and true,
        // while exactly 300000 gives false.
        if (dval - outTime > 0) {
            LogC.info(TAG, "isOutOfRefreshTime true");
            return true;
        } else {
            LogC.info(TAG, "isWithinTime");
        }

        return false;
    }

    public void clearRefreshFlag(String key) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(key, false);
        // Unlike resetRefreshFlag, this always stamps the time, whatever level the key is checked
        // with.
        editor.putLong(REFRESH_TIME_PRE + key, System.currentTimeMillis());
        editor.commit();
    }

    /**
     * 批量设置刷新标识位
     *
     * @param keys
     */
    public void setRefreshFlags(String[] keys) {
        if (keys == null) {
            return;
        }
        SharedPreferences.Editor editor = mSharedPreferences.edit();

        for (String key : keys) {
            // All flags go through one editor and one commit, so they are saved together.
            editor.putBoolean(key, true);
        }

        editor.commit();
    }

    /**
     * 批量清理刷新标识位
     *
     * @param keys
     */
    public void clearRefreshFlags(String[] keys) {
        if (keys == null) {
            return;
        }
        SharedPreferences.Editor editor = mSharedPreferences.edit();

        for (String key : keys) {
            editor.putBoolean(key, false);
            editor.putLong(REFRESH_TIME_PRE + key, System.currentTimeMillis());
        }

        editor.commit();
    }
}
