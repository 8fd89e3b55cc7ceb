/*
 * Singleton entry point for standard-card handling: getInstance lazily creates the shared
 * instance, and handleStandardCard logs and passes the context, intent and operation to a new
 * StandardCardOpencardStageManager on every call.
 */
package com.huawei.wallet.standardcard.router;

import android.content.Context;
import android.content.Intent;

import com.huawei.protocol.StandardCardManagerApi;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.standardcard.opencard.StandardCardOpencardStageManager;

public class StandardCardManager implements StandardCardManagerApi
{
	public static final String TAG = "StandardCardManager";

    public static final Byte[] lock = new Byte[0];

    public static volatile StandardCardManager instance = null;
	
	public static StandardCardManager getInstance()
	{
        // Checked again under the lock so threads that race past the first check still create only
        // one instance; volatile makes the finished object visible to the other threads.
        if (instance == null)
        {
            synchronized (lock)
            {
                if (instance == null)
                {
                    instance = new StandardCardManager();
                }
            }
        }
        return instance;
	}
	
    @Override
    public void handleStandardCard(Context context, Intent intent, String operation)
    {
    	LogC.info(TAG, "StandardcardOpenCard startOpencard enter");
        new StandardCardOpencardStageManager().start(context, intent, operation);
    }
}
