/*
 * On each start, briefly enters the foreground and collapses the status bar. Then, when an intent
 * is present, it records any service card click, opens the target given by the url, title and
 * issuer_id extras, and cancels notification 201. The service does not stop itself.
 */
package com.huawei.nfc.carrera.lifecycle.swipeservice;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.util.NfcNotificationManager;
import com.huawei.nfc.carrera.util.ServiceCardAnalysis;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceCardUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class SwipeNotificationJumpService extends Service {

    public static final String TAG = SwipeNotificationJumpService.class.getSimpleName() ;

    public static final String SCENE_SWIPE = "SWIPE" ;

    /**
     * Calls collapsePanels by reflection on the statusbar system service; the three reflective
     * exceptions are logged and swallowed, so the rest of onStartCommand still runs.
     */
    @SuppressLint("WrongConstant")
    public final void collapseStatusBar () {
        try {
            Object statusBarService = getSystemService("statusbar") ;
            statusBarService.getClass ().getMethod("collapsePanels").invoke(statusBarService) ;
        } catch ( NoSuchMethodException e ){
            LogC.info ( TAG , "collapse status bar NoSuchMethodException" );
        } catch ( IllegalAccessException e ) {
            LogC.info ( TAG , "collapse status bar IllegalAccessException" );
        } catch ( InvocationTargetException e ) {
            LogC.info ( TAG , "collapse status bar InvocationTargetException" );
        }
        LogC.info ( TAG , "collapse status bar success" );
    }

    /**
     * Calling startForeground with id 35 meets the platform rule for services started through
     * startForegroundService; stopForeground(true) then leaves the foreground and removes that
     * notification at once.
     */
    public final void startForegroundNotification ( ) {
        LogC.info ( TAG , "SwipeNotificationJumpService startForeground." );
        BaseHianalyticsUtil.report ( "service" ,  "SwipeNotificationJumpService startForeground." );
        startForeground ( 35 ,
                NfcNotificationManager.getForegroundNotification ( getApplicationContext () ) );
        stopForeground ( true );
    }

    @Nullable
    @Override
    public IBinder onBind ( Intent intent ) {
        return null;
    }

    @Override
    @HAInstrumented
    public int onStartCommand ( Intent intent , int flags , int startids ) {
        NotificationInstrumentation.handleIntentByServiceStartCommand ( this , intent , flags , startids );
        // 启动前台模式
        startForegroundNotification ();
        // Runs before the intent check, so even with a null intent the foreground call and the
        // status bar collapse still happen.
        collapseStatusBar ();

        if ( intent != null ) {
            SafeIntent safeIntent = new SafeIntent(intent);
            //1.处理服务卡片ID
            String qrCardId = safeIntent.getStringExtra("ServiceCardId");
            // A missing or blank ServiceCardId skips click recording but not the jump below.
            if ( !StringUtil.isEmpty ( qrCardId , true ) ) {
                ServiceCardAnalysis.recordServiceCardClick ( this , qrCardId );
            }
            //2.跳转到指定url
            HashMap<String, String> jumpUrls = new HashMap<>();
            // Missing extras go into the map as null values; the map is handed to
            // ServiceCardUtil.jumpToService with a null last argument.
            jumpUrls.put("url", safeIntent.getStringExtra("url"));
            jumpUrls.put("title", safeIntent.getStringExtra("title"));
            jumpUrls.put("issuer_id", safeIntent.getStringExtra("issuer_id"));
            ServiceCardUtil.jumpToService(this, jumpUrls, null ) ;

            NotificationManager manager  = ( NotificationManager ) getSystemService ( NOTIFICATION_SERVICE );
            if ( null != manager ){
                // Notification 201 is cancelled only after the jump has been started, and only
                // when an intent was given.
                manager.cancel ( 201 ) ;
            }
        }
        // Returns the platform default without calling stopSelf, so the service keeps running
        // after handling the start.
        return super.onStartCommand ( intent , flags , startids );
    }
}
