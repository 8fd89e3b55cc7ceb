/*
 * Keeps one shared holder that asks the pass manager to load the cards of the types listed by
 * getCardTypes, then turns the result into a shown or hidden flag. scheduleRegisterPassListener
 * runs registerPassCallback on a pool thread. The pass manager then calls passDataCallback, which
 * stores under "request_ykt_isShow" in user preferences whether any card came back, and posts a
 * WhiteCardMessageEvent on the default EventBus. The preferences field is only filled inside that
 * callback.
 */
package com.huawei.wallet.accesscard.util;

import android.content.Context;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.accesscard.accessdatabean.WhiteCardMessageEvent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WhiteCardManager
{
    public static final String TAG = "WhiteCardManager";

    /**
     * Zero-length array used only as the monitor for the lazy creation in getInstance.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built object.
     */
    public static volatile WhiteCardManager instance;

    public Context context;

    public PassDBInfo passDBInfo;

    public IPassManagerImpl passManager;

    public UserCenterPreferences preferences;

    public WhiteCardManager(Context context)
    {
        // Keeps the application context, so the long-lived singleton does not hold an Activity
        // alive.
        this.context = context.getApplicationContext();
        this.passManager = new IPassManagerImpl();
    }

    /**
     * Only the context given on the first call is used; later calls return the same object and
     * ignore their argument.
     */
    public static WhiteCardManager getInstance(Context context)
    {
        if (null == instance)
        {
            synchronized (LOCK)
            {
                if (null == instance)
                {
                    instance = new WhiteCardManager(context);
                }
            }
        }
        return instance;
    }

    public PassDBInfo getPassDBInfo()
    {
        return passDBInfo;
    }

    /**
     * 获取要加载的一卡通的卡类型
     */
    public final List<String> getCardTypes()
    {
        List<String> typeList = new ArrayList<>();

        typeList.add("card_allpowerful");

        return typeList;
    }

    /**
     * Receives the loaded cards asynchronously, on whatever thread the pass manager uses to
     * deliver them.
     */
    public IPassDataCallback passDataCallback = new IPassDataCallback()
    {
        @Override
        public void onPassDataLoaded(List<IPassData> onecardList)
        {
            WhiteCardMessageEvent messageEvent = new WhiteCardMessageEvent();

            preferences = UserCenterPreferences.getInstance(context);
            // A non-empty list sets the stored flag to true; a null or empty list sets it to
            // false.
            if (onecardList != null && onecardList.size() > 0)
            {
                LogC.infoWithFlag(TAG, "onecardList ==" + onecardList.size(), false);
                preferences.saveBoolean("request_ykt_isShow", true);
                messageEvent.setSelected(true);
                EventBus.getDefault().post(messageEvent);
            }
            else
            {
                LogC.infoWithFlag(TAG, "onecardList == null 或为为空", false);
                preferences.saveBoolean("request_ykt_isShow", false);
                messageEvent.setSelected(false);
                EventBus.getDefault().post(new WhiteCardMessageEvent());
            }
        }
    };


    public final void registerPassCallback()
    {
        passManager.loadPassDataByIds(getCardTypes(), passDataCallback);
    }

    public void scheduleRegisterPassListener()
    {
        WhiteCardManager manager = this;
        // Loading runs off the calling thread, so this method returns before passDataCallback
        // fires.
        ThreadPoolFactory.executeByType(10010, "WhiteCardManager", "registerPassListener", () -> {
            manager.registerPassCallback();
        });
    }

    public void setPassDBInfo(PassDBInfo passDBInfo)
    {
        this.passDBInfo = passDBInfo;
    }

    public void unregisterPassListener()
    {

        if (passManager != null)
        {
            passManager.loadPassList(passDataCallback);
        }
    }
}
