/*
 * Sets up card swiping for power-off when started with the shutdown action, then stops itself.
 * onStartCommand checks the action, the agreement, the owner user, the account login, the region
 * with a non-child account, and wallet support. Any failed check reports RESULT_FAILED and
 * finishes; otherwise startPowerOffSwipe runs on a thread pool. That path checks the power-off
 * switch and hands resumeCallback to SwipeTransactionManager; the callback runs setCards and then
 * finishService. setCards may activate a recommended car key and each DCEP card, picks a default
 * card, reopens card emulation and reports the outcome through reportResult.
 */
package com.huawei.nfc.carrera.lifecycle.swipeservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.swipe.SwipeTransactionManager;
import com.huawei.nfc.carrera.logic.swipe.channel.CardActivationSwitch;
import com.huawei.nfc.carrera.logic.swipe.channel.RFConfChangeManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.dcep.base.util.DcepBaseUtil;
import com.huawei.wallet.dcep.base.util.DcepHianalyticsUtil;
import com.huawei.wallet.dcep.base.util.DcepReportUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyPowerOffUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.PowerOffControlUtils;
import com.huawei.wallet.utils.PowerOffSwipeCardsUtils;
import com.huawei.wallet.utils.ProductConfigUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ShutdownService extends Service {

    public static final String TAG = ShutdownService.class.getSimpleName();

    /**
     * Starting value of logPrefix, which begins every reportResult message; setCards appends its
     * success summary to logPrefix itself.
     */
    public static final String LOG_PREFIX = "[PowerOffSwipe][ShutdownService]";

    public static final String SERVICE_NAME = "ShutdownService";

    /**
     * Result codes for reportResult: 0 selects event id Wallet_DCEP_006001 and any other value
     * selects Wallet_DCEP_006002; onStartCommand passes the literal 1.
     */
    public static final int RESULT_SUCCESS = 0;

    public static final int RESULT_FAILED = 1;

    /**
     * Only intents with this action, compared ignoring case, get past the first check in
     * onStartCommand.
     */
    public static final String ACTION_SHUTDOWN = "com.huawei.wallet.SHUTDOWN";

    /**
     * log打印前缀
     */
    public String logPrefix = LOG_PREFIX;
    
    /**
     * Passed to SwipeTransactionManager in setPowerOffSwipeCard; when invoked, it runs the card
     * setup and stops the service.
     */
    public final ResumeCardSwipeStatusCallback resumeCallback = () -> {
        onResumeCardSwipeStatus ( );
    };

    /**
     * Each early exit in onStartCommand and setPowerOffSwipeCard ends here, as does the resume
     * callback: PowerOffSwipeCardsUtils is told the service finished, then stopSelf stops it.
     */
    public final void finishService ( ) {
        LogC.info ( TAG , "finished" );
        PowerOffSwipeCardsUtils.onServiceFinished ( );
        stopSelf ( );
    }

    /**
     * setCards runs to completion, including its early returns, before the service is stopped.
     */
    public final void onResumeCardSwipeStatus ( ) {
        LogC.info ( TAG , "afterResumeCardSwipeStatus." );
        setCards ( );
        finishService ( );
    }

    /**
     * Entry point that onStartCommand runs on the thread pool.
     */
    public final void startPowerOffSwipe ( ) {
        setPowerOffSwipeCard ( );
    }

    //判断关机时是否需要激活车钥匙
    public final boolean needActiveCarKeyWhenShutdown ( BaseCardInfo currentActiveCard , TACardInfo recommendActiveCard ) {
        //1. 指纹验车开关打开
        if ( UserCenterPreferences.getInstance ( BaseCommonContext.getContext ( ) ).getBoolean ( "print_finger_verify_car_enable" , false ) ) {
            LogC.info ( TAG , "needActiveCarKeyWhenShutdown false, need finger verify." );
            return false;
        }
        //2. recommendActiveCard为空或不是车钥匙
        if ( recommendActiveCard == null || !CarKeyUtil.isCarKey ( recommendActiveCard.getCardIdentifier ( ) ) ) {
            LogC.info ( TAG , "needActiveCarKeyWhenShutdown false, recommendActiveCard is not car key." );
            return false;
        }
        //3.当前激活的刷卡工具就是推荐刷卡的车钥匙
        if (currentActiveCard != null && currentActiveCard instanceof TACardInfo && TextUtils.equals (
            ( ( TACardInfo ) currentActiveCard ).getCardIdentifier ( ) , recommendActiveCard.getCardIdentifier ( ) ) ) {
            // A current card that is not a TACardInfo never matches here, so it does not block
            // activation of the car key.
            LogC.info ( TAG , "needActiveCarKeyWhenShutdown false, current active card is recommend active card." );
            return false;
        }
        // Reached only when finger verification is off and the recommended car key is not already
        // active; the power-off car key setting decides the result.
        return CarKeyPowerOffUtil.isPowerOffCarKeyEnabled ( );
    }

    /**
     * Logs msg, reports it to BaseHianalyticsUtil and emits two DCEP events: one with result as
     * returnCode, and one under scene Wallet_DCEP_006 whose event id depends on whether result
     * equals RESULT_SUCCESS.
     */
    public final void reportResult ( int result , String msg ) {
        LogC.info ( TAG , msg );
        BaseHianalyticsUtil.report ( SERVICE_NAME , msg );
        LinkedHashMap<String, String> params = new LinkedHashMap<> ( );
        params.put ( "returnCode" , result + "" );
        DcepReportUtil.reportEventWithParams ( "DCEP_KEY_FUNCTION_SHUTDOWN_SWIPE" , params );

        LinkedHashMap<String, String> baseParams = new LinkedHashMap<> ( );
        baseParams.put ( "scene_id" , "Wallet_DCEP_006" );
        baseParams.put ( "event_id" , result == RESULT_SUCCESS ?
            "Wallet_DCEP_006001" : "Wallet_DCEP_006002" );
        baseParams.put ( "event_result_des" , msg );
        DcepReportUtil.reportEventWithParams ( "Wallet_DCEP_006" , baseParams );
    }

    /**
     * Car key handling comes before the DCEP loop. Each return path here reports exactly one final
     * result, though setPowerOffSwipeCarKey may first report a failure of its own.
     */
    public final void setCards ( ) {
        //获取当前默认激活卡片信息
        BaseCardInfo currentActiveCard = WalletCardInfoManagerUtil.getActivatedCard ( getApplicationContext ( ) );
        //获取数字人民币信息
        List<TACardInfo> dcepCards = new ArrayList<> ( );
        // When DCEP is unsupported, dcepCards stays an empty list, so the loop below runs zero
        // times.
        if ( DcepBaseUtil.isDcepSupported ( ) ) {
            dcepCards = DcepBaseUtil.getDcepCards ( );
        }

        TACardInfo recommendActiveCard = IntelligentSwitchCardUtil.getRecommendActiveCard ( this ,
            CarKeyPowerOffUtil.getPowerOffSceneInfo ( ) );
        // Exits before power-off swipe mode is set or emulation is touched when there is neither a
        // DCEP card nor a car key to activate; needActiveCarKeyWhenShutdown is evaluated again
        // inside setPowerOffSwipeCarKey.
        if ( ListUtils.isEmpty ( dcepCards ) && !needActiveCarKeyWhenShutdown ( currentActiveCard , recommendActiveCard ) ) {
            reportResult ( RESULT_FAILED , logPrefix + "setCards, dcepCards isEmpty and no need active car key." );
            return;
        }
        // Power-off swipe mode is switched on before any card is activated or deactivated.
        SwipeTransactionManager.getInstance ( this ).setPowerOffSwipeMode ( true );
        //激活刷卡车钥匙
        boolean isActiveCarKey = setPowerOffSwipeCarKey( currentActiveCard , recommendActiveCard );
        // A successfully activated car key replaces the current card as the candidate default, so
        // the group type 4 check below is applied to the car key instead.
        BaseCardInfo cardInfoToSetDefault = isActiveCarKey ? recommendActiveCard : currentActiveCard;
        int activatedCarKeyNum = isActiveCarKey ? 1 : 0;
        //激活数字人民币
        CardActivationSwitch cardActivationSwitch = new CardActivationSwitch ( getApplicationContext ( ) );
        int activatedDcepNum = 0;
        // Holds the first DCEP card, in list order, whose activation succeeded; it becomes default
        // only if no non-access default card remains.
        TACardInfo firstActivatedDcepCard = null;
        //遍历数字人民币
        for ( BaseCardInfo dcepCard : dcepCards ) {
            LogC.info ( TAG, "setCards, dcepCard aid: " + dcepCard.getAid() + ", isActivated: " + dcepCard.isActivated() );
            //通知TA，电源状态
            try {
                // The power state notice must succeed before activation is tried; a
                // WalletTaException skips this card without counting it.
                WalletTaManager.getInstance ( getApplicationContext ( ) ).notifyPowerState ( 1 , dcepCard.getAid ( ) );
            } catch ( WalletTaException e ) {
                String errMsg = logPrefix + "setCards, notifyPowerState WalletTaException, aid: " + dcepCard.getAid ( );
                LogC.error ( TAG,  errMsg );
                DcepHianalyticsUtil.logError ( "SWIPE" ,  errMsg );
                continue;
            }
            LogC.info ( TAG,  "setCards, notifyPowerSta success" );
            //调用TMA接口进行卡片激活
            boolean activateCard = cardActivationSwitch.activateCard ( dcepCard.getAid ( ) , -1 , null );
            LogC.info ( TAG,  "setCards, activateCard isSuccess: " + activateCard );
            if ( activateCard ) {
                activatedDcepNum++;
                if ( firstActivatedDcepCard == null ) {
                    // The cast cannot fail because dcepCards is declared as a list of TACardInfo.
                    firstActivatedDcepCard = ( TACardInfo ) dcepCard;
                }
            }
        }
        String info = "";
        //判断是否有需要设置的刷卡工具
        if ( activatedDcepNum <= 0 && activatedCarKeyNum <= 0 ) {
            if ( cardInfoToSetDefault != null ) {
                SwipeTransactionManager.getInstance ( this ).openCardEmulation ( cardInfoToSetDefault.getCardGroupType ( ) );
                info = "openCardEmulation getCardGroupType: " + cardInfoToSetDefault.getCardGroupType ( );
            }
            reportResult ( RESULT_FAILED , logPrefix + "setCards, activatedCardNum is 0, Exit." + info);
            return;
        }

        //还有需要设置的刷卡工具，判断当前默认卡片是否是门禁卡
        boolean existActivatedDefaultCard = false;
        // With a candidate default, a card of any group other than 4 keeps its default role; an
        // access card must be deactivated first.
        if ( cardInfoToSetDefault != null ) {
            //默认激活卡片AID
            String cardAid = cardInfoToSetDefault.getAid ( );
            //默认激活卡片的issuerId
            String issuerId = cardInfoToSetDefault.getIssuerId ( );
            //默认激活卡片的cardGroupType
            int cardGroupType = cardInfoToSetDefault.getCardGroupType ( );
            LogC.info ( TAG,  "setCards, current default active card aid: " + cardAid + ", issuerId: " + issuerId
                + ", cardGroupType: " + cardGroupType );

            // 4 为门禁卡
            if ( cardGroupType != 4 ) {
                existActivatedDefaultCard = true;
            } else {
                //默认激活卡片是门禁卡，调用TMA接口进行卡片去激活
                boolean deactiveCard = cardActivationSwitch.deactivateCard ( cardAid );
                LogC.info ( TAG,  "setCards, Access Card isDeactivated: " + deactiveCard );
                // On failure, emulation is reopened only for the access card's group, and the
                // cards activated above are not deactivated here.
                if ( !deactiveCard ) {
                    SwipeTransactionManager.getInstance ( this ).openCardEmulation ( cardGroupType );
                    reportResult ( RESULT_FAILED, logPrefix + "setCards, deactivate Access Card Failed" );
                    return;
                }
            }
        }

        // The first card in the list whose activation succeeded above becomes default.
        if (!existActivatedDefaultCard && firstActivatedDcepCard != null) {
            //选择第一张数字人民币作为默认卡片
            RFConfChangeManager.getInstance ( this ).setDefaultCardRFConfig ( 1 , false , firstActivatedDcepCard );
        }
        // Reached only when a DCEP card or the car key was activated and any access-card default
        // was deactivated. Example: the default is an access card, no car key is needed, and DCEP
        // cards A and B both activate; activatedDcepNum is 2, the access card is deactivated, A
        // becomes default, and success is reported with activatedCarKeyNum 0.
        SwipeTransactionManager.getInstance ( this ).openCardEmulation ( 20 );
        // This appends to the field, so the success summary becomes part of logPrefix for any
        // later use in this instance.
        logPrefix +=  "setCards success, activatedDcepNum: " + activatedDcepNum + ", activatedCarKeyNum:" + activatedCarKeyNum
            + ", existActivatedDefaultCard Except Access Card: " + existActivatedDefaultCard;
        reportResult ( RESULT_SUCCESS, logPrefix );
    }

    /**
     * Returns true only when the car key was activated and set as default. If deactivating the
     * current card fails, it reports RESULT_FAILED and returns false without touching the car key;
     * if the car key fails to activate, the outcome of restoring the previous card is only logged
     * and false is returned.
     */
    public final boolean setPowerOffSwipeCarKey ( BaseCardInfo currentActiveCard , TACardInfo recommendActiveCard ) {
        boolean isActiveCarKey = false;
        if ( needActiveCarKeyWhenShutdown ( currentActiveCard , recommendActiveCard ) ) {
            //需要激活车钥匙
            CardActivationSwitch cardActivationSwitch = new CardActivationSwitch(getApplicationContext());
            //对当前激活卡片去激活
            if ( currentActiveCard != null && !cardActivationSwitch.deactivateCard ( currentActiveCard.getAid ( ) ) ) {
                // setCards does not stop on this; it carries on with the DCEP cards and reports
                // again.
                reportResult ( RESULT_FAILED, logPrefix + "setCards, deactivate default card failed." );
                return false;
            }
            LogC.info ( TAG,  "setPowerOffSwipeCarKey, deactivateCard Success." );
            //调用TMA接口进行车钥匙激活
            boolean activateCard = cardActivationSwitch.activateCard (recommendActiveCard.getAid()
                , -1, null );
            LogC.info ( TAG,  "setPowerOffSwipeCarKey, activateCard isSuccess: " + activateCard );
            // If activation fails here, the card deactivated above is activated again.
            if (activateCard ) {
                //设置默认刷卡卡片
                RFConfChangeManager.getInstance ( this ).setDefaultCardRFConfig (1 , false , recommendActiveCard );
                isActiveCarKey = true;
            } else if ( currentActiveCard != null ) {
                // The result of reactivation is only logged; the method returns false whether or
                // not it succeeds.
                boolean reactivated = cardActivationSwitch.activateCard ( currentActiveCard.getAid ( ) , -1 , null );
                LogC.info ( TAG,  "setPowerOffSwipeCarKey, reactivate previous card isSuccess: " + reactivated );
            }
        }
        return isActiveCarKey;
    }

    /**
     * Returns right after handing over the callback; on that path, finishService is left to
     * onResumeCardSwipeStatus.
     */
    public final void setPowerOffSwipeCard ( ) {
        LogC.info ( TAG,  "setPowerOffSwipeCard start" );
        //检测关机刷卡功能开关是否打开
        if ( !PowerOffControlUtils.checkSupportPowerOffFromCache ( ) ) {
            reportResult ( RESULT_FAILED, logPrefix + "setPowerOffSwipeCard, checkSupportPowerOffFromCache false, Exit" );
            finishService ( );
            return;
        }
        // 等待刷卡状态恢复后回调
        SwipeTransactionManager.getInstance ( getApplicationContext ( ) ).sendResumeCardSwipeStatusWhenShutdown ( resumeCallback );
    }

    @Nullable
    @Override
    public IBinder onBind ( Intent intent ) {
        return null;
    }

    @Override
    public void onCreate ( ) {
        super.onCreate ( );
        LogC.info ( TAG , "onCreate." );
    }

    @Override
    public void onDestroy ( ) {
        super.onDestroy ( );
        LogC.info ( TAG , "onDestroy." );
    }

    @Override
    @HAInstrumented
    public int onStartCommand ( Intent intent , int flags , int startId ) {
        // Lets analytics instrumentation see the start before any check.
        NotificationInstrumentation.handleIntentByServiceStartCommand ( this , intent , flags , startId );
        LogC.info ( TAG , "onStartCommand" );
        // Each failed precondition below reports code 1, equal to RESULT_FAILED, stops the service
        // and returns START_NOT_STICKY so the platform does not recreate it for this start.
        if ( intent == null || !ACTION_SHUTDOWN.equalsIgnoreCase ( intent.getAction ( ) ) ) {
            reportResult ( 1, logPrefix +"onStartCommand, intent is illegal, Do nothing." );
            finishService ( );
            return Service.START_NOT_STICKY;
        }
        if ( !LicenseCommonUtil.isAcceptAgreement ( ) ) {
            reportResult ( 1, logPrefix + "onStartCommand, isAcceptAgreement: false, Do nothing." );
            finishService ( );
            return Service.START_NOT_STICKY;
        }
        if ( !ProductConfigUtil.isOwner ( ) ) {
            reportResult ( 1, logPrefix + "onStartCommand, Current user is not Owner, Do nothing." );
            finishService ( );
            return Service.START_NOT_STICKY;
        }
        if ( !AccountManager.getInstance ( ).isLogin ( getApplicationContext ( ) ) ) {
            reportResult ( 1, logPrefix + "onStartCommand, not login hwaccount, Do nothing." );
            finishService ( );
            return Service.START_NOT_STICKY;
        }
        // Proceeds only when isTouristChina is true and the account is not a child account.
        if ( !AccountComonUtil.isTouristChina ( this ) || AccountComonUtil.isChildAccount ( ) ) {
            reportResult ( 1, logPrefix +
                "onStartCommand, isTouristChina false or isChildAccount, Do nothing." );
            finishService ( );
            return Service.START_NOT_STICKY;
        }
        if ( !NfcUtil.isWalletSupported ( this ) ) {
            reportResult ( 1, logPrefix + "onStartCommand, not match pay condition, Do nothing." );
            finishService ( );
            return Service.START_NOT_STICKY;
        }
        //在线程池中执行关机刷卡设置
        ThreadPoolFactory.execute ( 10010 , TAG , "setPowerOffSwipeCard" , ( ) -> {
            // The setup runs on a pool thread instead of the thread that called onStartCommand.
            startPowerOffSwipe ( );
        } );
        // The success path returns the platform default rather than START_NOT_STICKY; the service
        // stays up until finishService is called.
        return super.onStartCommand ( intent , flags , startId );
    }
}
