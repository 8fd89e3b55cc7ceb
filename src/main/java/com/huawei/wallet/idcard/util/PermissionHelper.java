/*
 * Decides whether a caller has permission, through one lazily created listener instance.
 * Permission arrives as an event: onEventCallBack reads a boolean extra from an Intent payload via
 * hasPermissionExtra and stores it in the shared static STATUS. It then unregisters
 * PERMISSION_EVENT_ID, marks the status as settled and wakes any threads waiting on STATUS's lock.
 * isFromWallet is a separate check on which package owns the top running task.
 */
package com.huawei.wallet.idcard.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventListener;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.utils.SecureCommonUtil;

import java.util.List;

/**
 * 对外接口辅助类，主要在该类实现权限验证的过程。
 *
 */
public class PermissionHelper implements IEventListener
{
    public static final String LOG_TAG = "IDCard:PermissionHelper";

    public static final String EID_PERMISSION_KEY = "eid_has_permission";

    /**
     * volatile makes a thread that sees a non-null INSTANCE also see it fully constructed, which
     * the double-checked creation below depends on.
     */
    public static volatile PermissionHelper INSTANCE = null;

    /**
     * Evaluated once when the class loads, so the id stays fixed for the life of the process.
     */
    public static final String PERMISSION_EVENT_ID = "IDCard_Permission" + System.currentTimeMillis();

    /**
     * Shared by every caller. Its lock guards both the permission flag and the secondary flag.
     */
    public static final PermissionStatus STATUS = new PermissionStatus();

    public static final byte[] LOCK = new byte[0];

    public static PermissionHelper getInstance()
    {

        LogC.info("IDCard:PermissionHelper", "PermissionHelper.getInstance executed", false);

        if (INSTANCE == null)
        {
            synchronized (LOCK)
            {
                if (INSTANCE == null)
                {
                    INSTANCE = new PermissionHelper();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * Returns false for null, for a non-Intent object, or when the extra is absent. Otherwise it
     * returns the extra's boolean, defaulting to false.
     */
    public final boolean hasPermissionExtra(Object object)
    {

        boolean result = false;
        if (object == null)
        {
            return result;
        }

        if (object instanceof Intent)
        {
            Intent intent = (Intent) object;
            SafeIntent safeIntent = new SafeIntent(intent);
            if (safeIntent.hasExtra(EID_PERMISSION_KEY))
            {
                result = SecureCommonUtil.getBooleanExtra(safeIntent, EID_PERMISSION_KEY, false);
            }
        }

        return result;
    }

    public boolean isFromWallet(Context context)
    {
        boolean result = false;
        try
        {
            ActivityManager am = (ActivityManager) context.getSystemService("activity");
            // Asks for one task only, the most recent one. A missing task or base activity yields
            // false.
            List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
            if (runningTasks != null)
            {
                if (runningTasks.size() == 0)
                {
                    return result;
                }
                else if ((runningTasks.get(0) == null) || (runningTasks.get(0).baseActivity == null))
                {
                    return result;
                }
                else
                {
                    result = "com.huawei.wallet".equals(runningTasks.get(0).baseActivity.getPackageName());
                    return result;
                }
            }
            else
            {
                return result;
            }
        }
        catch (RuntimeException e)
        {
            LogC.error("IDCard:PermissionHelper", "isFromWallet fail, RuntimeException", false);
        }
        catch (Exception e)
        {
            LogC.error("IDCard:PermissionHelper", "isFromWallet fail, Exception", false);
        }
        return result;
    }

    // Records the permission result once, unregisters and wakes up the threads waiting on the status lock.
    @Override
    public void onEventCallBack(IEventType event_id, Object data)
    {
        synchronized (STATUS.getLock())
        {
            // Once the secondary flag is set, later events return at once, so only the first
            // callback decides the result.
            if (STATUS.getSecondaryFlag())
            {
                return;
            }

            // Any other event type leaves the permission flag unchanged but still settles the
            // status and wakes waiters.
            if (event_id == IEventType.TYPE_THIRD_INVOKE_LICENSE)
            {
                STATUS.setPermissionFlag(hasPermissionExtra(data));
            }

            EventDispatchManager.getInstance().unregisterListener(PERMISSION_EVENT_ID);
            STATUS.setSecondaryFlag(true);

            STATUS.getLock().notifyAll();
        }
    }
}
