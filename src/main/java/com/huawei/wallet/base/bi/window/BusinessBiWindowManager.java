/*
 * A process-wide singleton that, on the first init call, uses reflection to replace the window
 * manager's internal list of root views with its WindowObserver. That list is the mViews field
 * inside mGlobal. The views already present are copied into the observer first, so from then on
 * changes to that list go to the observer. Any reflection failure is logged and swallowed, which
 * leaves the original list in place.
 */
package com.huawei.wallet.base.bi.window;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.Field;
import java.util.List;

public class BusinessBiWindowManager
{
    public static final String TAG = "BusinessBiWindowManager";

    public static BusinessBiWindowManager instance;

    public final WindowObserver observer = new WindowObserver();

    public boolean initialized;

    public static BusinessBiWindowManager getInstance()
    {
        // Lazy creation under the class lock, so concurrent first calls share one instance.
        synchronized (BusinessBiWindowManager.class) {
            if (instance == null) {
                instance = new BusinessBiWindowManager();
            }
            return instance;
        }
    }

    public WindowObserver getObserver()
    {
        return observer;
    }

    public void init(Context context)
    {
        if (initialized) {
            return;
        }
        // The flag is set before hooking, so a failed hook is not retried by later init calls.
        initialized = true;
        hookWindowManager(context);
    }

    public final void hookWindowManager(Context context)
    {
        try {
            // replace WindowManager view list
            final Object service = context.getSystemService(Context.WINDOW_SERVICE);
            final Field windowGlobal = service.getClass().getDeclaredField("mGlobal");
            windowGlobal.setAccessible(true);
            final Object global = windowGlobal.get(service);
            final Field windowList = global.getClass().getDeclaredField("mViews");
            windowList.setAccessible(true);
            Object tempObject =  windowList.get(global);
            // The swap happens only when the field holds a List; otherwise nothing is replaced.
            if(tempObject instanceof   List){
                  List tempList= (List) windowList.get(global);
                // Existing views are copied before the swap, so windows that are already open stay
                // tracked.
                observer.addAll( tempList);
                windowList.set(global, observer);
            }

            windowGlobal.setAccessible(false);
            windowList.setAccessible(false);
        } catch (IllegalAccessException e) {
            LogC.infoWithFlag(TAG, "reflect window manager failed,not legal", false);

        } catch (NoSuchFieldException e) {
            LogC.infoWithFlag(TAG, "reflect window manager failed,no field", false);

        } catch (Throwable throwable) {
            LogC.infoWithFlag(TAG, "reflect window manager failed,other error", false);

        }
    }

}
