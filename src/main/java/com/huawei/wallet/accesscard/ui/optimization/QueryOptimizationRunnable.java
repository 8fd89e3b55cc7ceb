/*
 * Asks the pass manager whether swipe optimization is supported and reports the answer to a
 * QueryOptimizationCallback as a boolean. run delegates to queryOptimization, which reads the
 * legacy pass status stored under the "swipe_optimization" key, maps it through isSupported, and
 * then invokes the callback with the result.
 */
package com.huawei.wallet.accesscard.ui.optimization;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;

public class QueryOptimizationRunnable implements WalletRunnable
{
    public static final String TAG = "QueryOptimizationRunnable";
    
    public Context mContext;
    
    public QueryOptimizationCallback callback;
    
    public QueryOptimizationRunnable(@NonNull Context context, @NonNull QueryOptimizationCallback callback)
    {
        mContext = context;
        this.callback = callback;
    }
    
    private void queryOptimization()
    {
        // Without a context the method returns early and the callback is never invoked, so callers
        // must not wait on it unconditionally.
        if (mContext == null)
        {
            LogC.e(TAG, "mContext is null", false);
            return;
        }
        
        int result =
            new IPassManagerImpl().getPassStatusLegacy(mContext, "swipe_optimization");
        boolean isSupport = isSupported(result);
        callback.onOptimizationResult(isSupport);
    }
    
    /**
     * Only status 0 yields true. Statuses 1, 2 and -1 each log a distinct reason and yield false,
     * and any other value also yields false but logs nothing.
     */
    public final boolean isSupported(int result)
    {
        boolean isSupport = false;
        if (0 == result)
        {
            isSupport = true;
            LogC.i(TAG, "Support Optimization", false);
        }
        
        if (1 == result)
        {
            isSupport = false;
            LogC.i(TAG, "not support Optimization，Phone Rom is not support", false);
        }
        
        if (2 == result)
        {
            isSupport = false;
            LogC.i(TAG, "not support Optimization，Phone Rom and HiWallet apk version is not support", false);
        }
        
        if (-1 == result)
        {
            isSupport = false;
            LogC.i(TAG, "not support Optimization", false);
        }
        
        return isSupport;
    }
    
    @Override
    public void run()
    {
        queryOptimization();
    }
}
