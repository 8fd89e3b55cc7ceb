/*
 * Static helpers for reporting home-top-menu analytics. An event is reported in two steps:
 * buildEvent creates a scene and stamps its start time, and reportEventInfo fills in result and
 * error fields, stamps the end time and sends it asynchronously. The span between the two
 * timestamps therefore covers the work done between the calls. reportWalletHomeBtnClick is a
 * separate one-call path that reports a menu click by position.
 */
package com.huawei.wallet.usercenter.main.home.head;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsManage;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.usercenter.main.home.HomeWalletFragment;
import com.huawei.wallet.util.WalletHomeBtnReportManager;

public class HomeTopFunctionAnalyticsUtil
{
    public static final String TAG = "HomeTopFunctionAnalyticsUtil";

    public static final String EVENT_ID_SCAN = "eventid_scan";

    public static final String EVENT_ID_SQ_CODE = "eventid_sq_code";

    public static final String EVENT_ID_PETAL = "eventid_petal";

    public static final String EVENT_ID_NEWICON = "eventid_newicon";

    public static final String EVENT_ID_SWIPE = "eventid_swipe";

    public static final String EVENT_ID_CHANGE = "eventid_change";

    public static final int TYPE_0 = 0;

    public static final int TYPE_1 = 1;

    public static final int TYPE_2 = 2;

    public static final int TYPE_3 = 3;

    public static final int TYPE_4 = 4;

    public static final int MAX_COUNT = 10;

    public HomeTopFunctionAnalyticsUtil()
    {
    }

    public static HianalyticsSceneInfo buildEvent (String eventId, String iss, int type)
    {
        // May return null. The start time is only set when a scene was created.
        HianalyticsSceneInfo scene = HianalyticsManage.getInstance().createSceneInfo(eventId, iss, type);
        if (scene != null)
        {
            LogC.m(TAG, "buildEvent setStartTime", false);
            scene.setStartTime(System.currentTimeMillis());
        }
        return scene;
    }

    /**
     * A null scene, such as a failed buildEvent, is ignored with no report and no error, so
     * callers need not check. The end time is taken here, at report time.
     */
    public static void reportEventInfo (HianalyticsSceneInfo scene, String code, int internal_Errocode,
                                        String externalErrocode, String resultDes,
                                        String errorDesc)
    {
        if (scene != null)
        {
            LogC.m(TAG, "reportEventInfo starReport", false);
            scene.setEventResult(code);
            scene.setInternalErrcode(internal_Errocode);
            scene.setExternalErrcode(externalErrocode);
            scene.setEventResultDes(resultDes);
            scene.setSceneResult(errorDesc);
            scene.setEndTime(System.currentTimeMillis());
            HianalyticsManage.getInstance().sendReportAsync(scene);
        }
    }


    public static void reportWalletHomeBtnClick (Context context, int position, String sName, String sIcon)
    {
        LogC.m(TAG, " reportWalletHomeBtnClick info = " + position + " # " + sName, false);
        // The event name is built from the position, for example position 3 gives
        // "wallet_topmenu_position_3_event".
        String temp = "wallet_topmenu_position_" + position + "_event";
        WalletHomeBtnReportManager.getInstance(context)
                .reportHomeBtnClickWithLevel(temp, sName, HomeWalletFragment.class.getName(), null, sIcon);
    }
}
