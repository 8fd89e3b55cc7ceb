/*
 * Static helpers that pass this module's requests to the shared card-art service WalletCardArt and
 * to CardPicRescManager, filling in this module's fixed card type and mode strings. Skin info is
 * read either from the local record or from the solid record, chosen by the updateOnly flag, and
 * wrapped in a CardGlInfo. Other helpers delete skin bindings, open the cover market page, apply
 * and sync skins, and announce a face change with an in-process broadcast. postDelayedSafely runs
 * a task after a delay whether it is called on the main thread or not. The class keeps no state of
 * its own.
 */
package com.huawei.wallet.business.huaweicard.function.cardcustomization.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.wallet.base.bundle.cardart.CardArtApplyParam;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.bean.CardGlInfo;
import com.huawei.wallet.cardart.sync.CardArtConstant;
import com.huawei.wallet.cardart.sync.ICallBackResult;
import com.huawei.wallet.cardart.sync.WalletCardArt;
import com.huawei.wallet.cardart.sync.bean.CardBean;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CardGlApiManger {
    /**
     * 日志Tag
     */
    public static final String API_TAG = "CardGlApiManger";

    /**
     * Action of the broadcast sent by sendCardFaceChangeBroadcast. Receivers must register with
     * LocalBroadcastManager to get it.
     */
    public static final String ACTION_CARD_FACE_CHANGE = "card_face_change";

    public static final String KEY_UPDATE_ONLY = "updateOnly";

    /**
     * Key of the offline parameter that refreshServiceCards passes to the cover market.
     */
    public static final String KEY_IS_VIP = "isVip";

    /**
     * 删除卡皮肤绑定关系
     *
     * @param deleteFileCode
     * @param cardFaceId
     */
    public static void updateCardArt(String deleteFileCode, String cardFaceId) {
        // An empty file code means there is no binding to delete, so the service is not called.
        if (TextUtils.isEmpty(deleteFileCode)) {
            return;
        }

        WalletCardArt.getInstance().deleteBindingRelation("", "huaweiCard", cardFaceId, deleteFileCode);
    }

    /**
     * 获取本地卡皮肤信息
     */
    public static CardGlInfo getLocalCardGlInfo(String cardFaceId) {
        Context context = BaseCommonContext.getInstance().getAppContext();

        // Reads the stored record through the application context, not a caller's context.
        return new CardGlInfo(WalletCardArt.getInstance().getCardArtInfo(context, cardFaceId));
    }

    /**
     * 获取卡皮肤信息
     */
    public static CardGlInfo getCardGlInfo(String cardFaceId, boolean updateOnly) {
        // When updateOnly is true, the solid record is read through getRemoteCardGlInfo. When it
        // is false, the local record is read through the app context.
        return updateOnly ? getRemoteCardGlInfo(cardFaceId) : getLocalCardGlInfo(cardFaceId);
    }

    /**
     * 获取卡皮肤信息
     *
     * @param cardFaceId cardFace
     */
    public static void queryFaceDetail(String cardFaceId, final FaceDetailCallBack faceDetailCallBack) {
        // With no callback the result would have nowhere to go, so no query is made.
        if (faceDetailCallBack == null) {
            return;
        }

        CardPicRescManager.getInstance(BaseCommonContext.getInstance().getAppContext())
                .queryCardFaceDetail(cardFaceId, "huaweiCard", item -> notifyFaceDetail(faceDetailCallBack, item));
    }

    public static void notifyFaceDetail(FaceDetailCallBack faceDetailCallBack, Object trafficCardFaceItem) {
        // The untyped result is cast to TrafficCardFaceItem, so a non-null object of any other
        // type throws ClassCastException here.
        faceDetailCallBack.onFaceDetail((TrafficCardFaceItem) trafficCardFaceItem);
    }

    /**
     * get CardGlInfo
     *
     * @param cardFaceId cardFaceId
     */
    public static CardGlInfo getRemoteCardGlInfo(String cardFaceId) {
        return new CardGlInfo(WalletCardArt.getInstance().getSolidCardArtInfo(cardFaceId));
    }

    /**
     * refreshServiceCards
     *
     * @param context       context
     * @param cardBeanList cardBeanList
     */
    public static void refreshServiceCards(Context context, ArrayList<CardBean> cardBeanList) {
        // The VIP flag defaults to 1 when no value is stored. The LinkedHashMap keeps the
        // parameters in insertion order.
        HashMap<String, Object> offlineParam = new LinkedHashMap<>();
        offlineParam.put(KEY_IS_VIP, HuaweiCardSPUtil.getInstance(context).getInt("huawei_card_is_vip", 1));
        WalletCardArt.getInstance().jumpToTrafficCoverMarket(context, "huaweiCard", CardArtConstant.PageType.SERVICE_FRAGMENT, cardBeanList, offlineParam);
    }

    /**
     * post Delayed Safely
     *
     * @param runnable    runnable
     * @param delayMillis delayMillis
     */
    public static void postDelayedSafely(@NonNull Runnable runnable, long delayMillis) {
        // On the main thread, the task is queued on a Handler for the current looper and this call
        // returns at once.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            new Handler().postDelayed(runnable, delayMillis);
        } else {
            // Off the main thread, nothing counts this latch down. Unless the thread is
            // interrupted, await waits the full delay, returns false and logs the timeout line.
            // After that the task runs on this same thread.
            CountDownLatch waiter = new CountDownLatch(1);
            try {
                if (!waiter.await(delayMillis, TimeUnit.MILLISECONDS)) {
                    LogHuaweiCard.warn(API_TAG, "loading timeout", false);
                }
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, and the task still runs below. Catching the
                // exception leaves the thread's interrupt flag cleared.
                LogHuaweiCard.error(API_TAG, "postDelayed InterruptedException", false);
            }
            runnable.run();
        }
    }

    /**
     * query Face List
     *
     * @param context     context
     * @param cardFaceId  cardFaceId
     * @param serviceCode serviceCode
     * @param callBack    callBack
     */
    public static void queryFaceList(Context context, String cardFaceId, String serviceCode, ICallBackResult<List<TrafficCardFaceItem>> callBack) {
        // The list arrives through callBack. A QueryFaceListCallBack can be passed here to receive
        // it through finish.
        WalletCardArt.getInstance().queryCardFaceRes(context, cardFaceId, "solid", serviceCode, callBack);
    }

    /**
     * sendCardFaceChangeBroadcast
     *
     * @param context context
     */
    public static void sendCardFaceChangeBroadcast(Context context) {
        // A null context sends nothing.
        if (context != null) {
            try {
                Intent intent = new Intent();
                // The intent is limited to this app's package and carries one fixed extra.
                intent.setPackage(context.getPackageName());
                intent.setAction(ACTION_CARD_FACE_CHANGE);
                intent.putExtra("CardGlManger", "0");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } catch (IllegalArgumentException e) {
                LogHuaweiCard.error(API_TAG, "error: sendBroadcast IllegalArgumentException", false);
            }
        }
    }

    /**
     * apply CardArt
     *
     * @param context        context
     * @param cardArtApplyParam cardArtApplyParam
     */
    public static void applyCardArt(Context context, CardArtApplyParam cardArtApplyParam) {
        WalletCardArt.getInstance().setCardFaceApply(context, cardArtApplyParam);
    }

    /**
     * sync user card art
     *
     * @param context  context
     * @param callBack callBack
     */
    public static void syncCardArt(Context context, final ICallBackResult callBack) {
        // The callers in CardGlManger never read the result value; they treat the callback only as
        // a signal that the sync has finished.
        WalletCardArt.getInstance().syncUserCardArt(context, "huaweiCard", callBack);
    }

    /**
     * Return back sync results.
     */
    public interface CallBack {
        /**
         * Return card art path
         */
        void onResult(String result);
    }

    /**
     * get the callback about FaceDetail
     */
    public interface FaceDetailCallBack {
        void onFaceDetail(TrafficCardFaceItem trafficCardFaceItem);
    }

    /**
     * Receives the face list that queryFaceList loads.
     */
    public interface QueryFaceListCallBack extends ICallBackResult<List<TrafficCardFaceItem>> {
        /**
         * Lets an implementer write only finish. The default onResult forwards the list unchanged.
         */
        void finish(List<TrafficCardFaceItem> trafficCardFaceItems);

        @Override
        default void onResult(List<TrafficCardFaceItem> result) {
            finish(result);
        }
    }
}
