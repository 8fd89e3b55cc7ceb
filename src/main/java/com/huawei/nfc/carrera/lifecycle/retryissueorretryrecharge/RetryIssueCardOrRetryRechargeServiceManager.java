/*
 * Starts one of three background services from a push message or a retry request, but only while
 * that service's start flag is not yet set. Each static method copies its input into the extras of
 * an explicit intent. It then reads the service's flag from BasePreferences. If the flag is
 * already true, it only logs, reports to analytics and returns; otherwise it sets the flag to true
 * before starting the service. The start goes through startForegroundService with the foreground
 * extra when Util.isForegroundServiceRequired returns true, else through startService. This class
 * never clears a flag, so once a flag is set, later calls for that service do nothing.
 */
package com.huawei.nfc.carrera.lifecycle.retryissueorretryrecharge;

import android.content.Context;
import android.content.Intent;

import com.huawei.nfc.carrera.lifecycle.push.data.OrderStatusChangeMessage;
import com.huawei.nfc.carrera.lifecycle.push.data.PushPollingApduMessage;
import com.huawei.nfc.carrera.storage.sp.BasePreferences;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;

public class RetryIssueCardOrRetryRechargeServiceManager {
    /**
     * Preference key for the start flag of OrderStatusChangeService; startOrderStatusChangeService
     * sets it to true just before starting the service.
     */
    public static final String ORDER_STATUS_SERVICE_START_KEY = "OrderStatusChangeServiceStartKey";

    /**
     * Start flag key for PollingApduService, read and set in startPollingApduService.
     */
    public static final String POLLING_APDU_SERVICE_START_KEY = "PollingApduServiceStartKey";

    public static final String LOG_TAG = RetryIssueCardOrRetryRechargeServiceManager.class.getSimpleName();

    /**
     * Extra set to true only on intents sent through startForegroundService;
     * SwipeNotificationService reads the same key to decide whether to call startForeground.
     */
    public static final String FOREGROUND_EXTRA = "foreground";

    /**
     * Start flag key for RetryIssueCardOrRetryRechargeService, used by startRetryIssueService.
     */
    public static final String RETRY_SERVICE_START_KEY = "retryRetryIssueCardOrRetryRechargeServiceStartKey";

    /**
     * message must be non-null, since every getter is called on it before the flag check.
     */
    public static void startOrderStatusChangeService ( Context mContext , OrderStatusChangeMessage message ) {
        LogC.info ( LOG_TAG , "startOrderStatusChangeService" );
        Intent intent = new Intent ( );
        intent.putExtra ( "issueId" , message.getIssueId ( ) );
        intent.putExtra ( "aid" , message.getAid ( ) );
        intent.putExtra ( "cplc" , message.getCplc ( ) );
        intent.putExtra ( "orderNo" , message.getOrderNo ( ) );
        intent.putExtra ( "orderType" , message.getOrderType ( ) );
        intent.putExtra ( "status" , message.getStatus ( ) );
        intent.putExtra ( "refundType" , message.getRefundType ( ) );
        intent.putExtra ( "userId" , message.getUserId ( ) );
        intent.setClass ( mContext , OrderStatusChangeService.class );

        // The intent is built before this check, so a duplicate call still reads every field of
        // message and then discards the intent.
        if ( BasePreferences.getInstance ( mContext ).getBoolean ( ORDER_STATUS_SERVICE_START_KEY , false ) ) {
            LogC.info ( LOG_TAG , "OrderStatusChangeService is start." );
            HianalyticsUtil.report ( "service" , "OrderStatusChangeService is start." );
            return;
        }
        // Because the flag is written before the start call, any later call sees true and returns
        // early, even before the service has run.
        BasePreferences.getInstance ( mContext ).putBoolean2 ( ORDER_STATUS_SERVICE_START_KEY , true );
        HianalyticsUtil.report ( "service" , "OrderStatusChangeService to start." );

        if ( Util.isForegroundServiceRequired ( ) ) {
            intent.putExtra ( FOREGROUND_EXTRA , true );
            mContext.startForegroundService ( intent );
        } else {
            mContext.startService ( intent );
        }
    }

    /**
     * Same start-once flow as startOrderStatusChangeService, keyed by
     * POLLING_APDU_SERVICE_START_KEY; the issuer id travels under the extra key issuerid.
     */
    public static void startPollingApduService ( Context mContext , PushPollingApduMessage message ) {
        LogC.infoWithFlag ( LOG_TAG , "start PollingApduService" , false );
        Intent intent = new Intent ( );
        intent.putExtra ( "cplc" , message.getCplc ( ) );
        intent.putExtra ( "issuerid" , message.getIssuerId ( ) );
        intent.putExtra ( "aid" , message.getAid ( ) );
        intent.putExtra ( "event" , message.getEvent ( ) );
        intent.putExtra ( "businessId" , message.getBusinessId ( ) );
        intent.putExtra ( "businessType" , message.getBusinessType ( ) );
        intent.setClass ( mContext , PollingApduService.class );

        if ( BasePreferences.getInstance ( mContext ).getBoolean ( POLLING_APDU_SERVICE_START_KEY , false ) ) {
            LogC.info ( LOG_TAG , "PollingApduService is start." );
            HianalyticsUtil.report ( "service" , "PollingApduService is start." );
            return;
        }
        BasePreferences.getInstance ( mContext ).putBoolean2 ( POLLING_APDU_SERVICE_START_KEY , true );
        HianalyticsUtil.report ( "service" , "PollingApduService to start." );

        if ( Util.isForegroundServiceRequired ( ) ) {
            intent.putExtra ( FOREGROUND_EXTRA , true );
            mContext.startForegroundService ( intent );
        } else {
            mContext.startService ( intent );
        }
    }

    /**
     * Unlike the other two starters, this one takes plain strings, so null arguments are stored as
     * null extras.
     */
    public static void startRetryIssueService ( Context mContext , String issueId , String aid , String cplc ,
            String operateType ) {
        LogC.info ( LOG_TAG , "startRetryIssueService" );
        Intent intent = new Intent ( );
        intent.putExtra ( "issueId" , issueId );
        intent.putExtra ( "aid" , aid );
        intent.putExtra ( "cplc" , cplc );
        intent.putExtra ( "operateType" , operateType );
        intent.setClass ( mContext , RetryIssueCardOrRetryRechargeService.class );

        if ( BasePreferences.getInstance ( mContext ).getBoolean ( RETRY_SERVICE_START_KEY , false ) ) {
            LogC.info ( LOG_TAG , "RetryIssueCardOrRetryRechargeService is start." );
            HianalyticsUtil.report ( "service" , "RetryIssueCardOrRetryRechargeService is start." );
            return;
        }
        BasePreferences.getInstance ( mContext ).putBoolean2 ( RETRY_SERVICE_START_KEY , true );
        HianalyticsUtil.report ( "service" , "RetryIssueCardOrRetryRechargeService to start." );

        if ( Util.isForegroundServiceRequired ( ) ) {
            intent.putExtra ( FOREGROUND_EXTRA , true );
            mContext.startForegroundService ( intent );
        } else {
            mContext.startService ( intent );
        }
    }
}
