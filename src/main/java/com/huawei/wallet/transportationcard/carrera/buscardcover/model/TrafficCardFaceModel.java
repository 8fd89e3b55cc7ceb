/*
 * Model layer for transit card cover screens. Most methods wrap their arguments in a runnable and
 * post it to the SYNC_HANDLE queue, then return at once; results arrive later through the callback
 * interfaces in this package. getCardArt, parseResult, updataItemStatus and getItemStatus run
 * synchronously on the caller's thread and return their result. getCardArt wraps a Base64 card
 * image in a JSON reply, and updataItemStatus turns face items into cover items marked applied,
 * downloaded or not downloaded. Two static flags are shared by every instance.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.util.TrafficCoverProductsUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.GroupProductItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCardFaceItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.GetBindingResCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.GetCommentCoverCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.LoadAlbumCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.LoadLocalQuickAppCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.SyncAlbumCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.TrafficCardFaceModelCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.database.TrafficCardFaceDbManager;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable.GetCardFaceAlbumDetailRunnable;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable.GetCardFaceAlbumRunnable;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable.GetCardFaceBindingResRunnable;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable.GetCardFaceMoreResRunnable;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable.GetCardFaceOpenAbilityRunnable;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable.GetCardFaceResRunnable;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable.GetCardOpenAbilityFromLocalRunnable;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable.GetCoverFastAppIntroRunnable;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable.LoadLocalAlbumRunnable;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable.LoadLocalBindingResRunnable;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable.UpdateMoreListStatusRunnable;
import com.huawei.wallet.transportationcard.carrera.buscardcover.util.TrafficCoverUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TrafficCardFaceModel extends BaseModel {
    private static final String TAG = TrafficCardFaceModel.class.getSimpleName();
    /**
     * Static, so the startup sync in syncInfoFromService runs only while this is still true; it is
     * cleared only after all three startup steps have been started.
     */
    private static boolean firstSync = true;
    /**
     * Only stored here; this class reads or changes it solely through the two static accessors
     * below.
     */
    private static boolean needSyncBinding = false;

    public static boolean isNeedSyncBinding() {
        return needSyncBinding;
    }

    public static void setNeedSyncBinding(boolean sync) {
        needSyncBinding = sync;
    }

    /**
     * On the first call this queues a binding-resource task with a null callback and an
     * open-ability task, then calls queryDict directly on the caller's thread. Every later call
     * only logs, because firstSync is false by then.
     */
    public static void syncInfoFromService(Context context) {
        LogC.i(TAG, "TrafficCardFaceModel syncInfoFromService fisrt = " + firstSync);
        if (firstSync) {
            SYNC_HANDLE.post(new GetCardFaceBindingResRunnable(context, null));
            SYNC_HANDLE.post(new GetCardFaceOpenAbilityRunnable(context));
            CardFaceUIArgsManager.getInstance(context).queryDict();
            firstSync = false;
        }
    }

    /**
     * Like the other post-based methods, this returns before any work is done; the callback fires
     * once the queued task runs, after tasks queued earlier through post.
     */
    public void loadMarketRes(final Context context, final String cardNo, final LoadAlbumCallBack callBack) {
        SYNC_HANDLE.post(new LoadLocalAlbumRunnable(context, callBack, cardNo));
    }

    public void syncMarketRes(Context context, String cardNo, SyncAlbumCallBack callBack) {
        SYNC_HANDLE.post(new GetCardFaceAlbumRunnable(context, cardNo, callBack));
    }

    public void updateLocalFaceRes(Context context, GetBindingResCallBack callback) {
        SYNC_HANDLE.post(new GetCardFaceBindingResRunnable(context, callback));
    }

    public void getCardOpenAbilityFromLocal(Context context, LoadLocalQuickAppCallBack loadLocalQuickAppCallBack) {
        SYNC_HANDLE.post(new GetCardOpenAbilityFromLocalRunnable(context, loadLocalQuickAppCallBack));
    }

    public void loadLocalBindingRes(Context context, TrafficCardFaceModelCallBack trafficCardFaceModelCallBack) {
        SYNC_HANDLE.post(new LoadLocalBindingResRunnable(context, trafficCardFaceModelCallBack));
    }

    /**
     * pageNum and pageSize are handed to the runnable unchanged; this method does no range
     * checking on them.
     */
    public void queryCardFaceRes(Context context, String cardNo, String albumId, TrafficCardFaceModelCallBack callBack, int pageNum, int pageSize) {
        SYNC_HANDLE.post(new GetCardFaceMoreResRunnable(context, cardNo, albumId, callBack, pageNum, pageSize));
    }

    /**
     * Resolves the logic card number for the order ID, looks up the local icon path for that pair,
     * and encodes the image there to Base64. resultCode stays -1 when the encoding is empty and
     * becomes 0 otherwise. The JSON string from parseResult is returned, or null if building it
     * fails.
     */
    public String getCardArt(Context context, String icFaceOrderID) {
        String logicCardNo = TrafficCoverProductsUtils.getCardLogicCardNo(context, icFaceOrderID);
        String resultDate = TrafficCoverUtils.encodeImageToBase64(context,
                CardPicRescManager.getInstance(context).getCardIconLogcalPathByLogicCardNo(icFaceOrderID, logicCardNo));
        int resultCode = -1;
        if (!TextUtils.isEmpty(resultDate)) {
            resultCode = 0;
            // The character class removes whitespace and asterisks, so any line breaks inside the
            // Base64 text do not end up in the JSON value.
            resultDate = resultDate.replaceAll("[\\s*\t\n\r]", "");
        }
        return parseResult(resultCode, resultDate);
    }

    /**
     * Both resultCd and resultCode get the same value, and resultMsg is set whatever the code is.
     * Example: (0, "xyz") gives {"resultCd":0,"resultCode":0,"resultMsg":"result info is
     * null","data":{"encodedData":"xyz"}}, while (-1, "") leaves out the data object.
     */
    public String parseResult(int resultCode, String resultDate) {
        LogC.i(TAG, "parseResult, resultCode:" + resultCode);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("resultCd", resultCode);
            jsonObject.put("resultCode", resultCode);
            jsonObject.put("resultMsg", "result info is null");
            if (!TextUtils.isEmpty(resultDate)) {
                JSONObject data = new JSONObject();
                data.put("encodedData", resultDate);
                jsonObject.put("data", data);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            // Callers get null instead of a JSON string when any put fails.
            return null;
        }
    }

    public void updateMoreListStatus(Context context, ArrayList<String> applyFaceIdList, String aid, int position,
            List<TrafficCoverItem> listData, Handler handle) {
        // postAtFrontOfQueue makes this status update run before tasks already waiting on
        // SYNC_HANDLE, so it is not held up behind pending loads; the runnable gets the caller's
        // Handler to report back.
        SYNC_HANDLE.postAtFrontOfQueue(
                new UpdateMoreListStatusRunnable(context, applyFaceIdList, aid, position, listData, handle));
    }

    public void queryAlbumDetailRes(Context context, String cardNo, String albumId, int pageNum,
            SyncAlbumCallBack callBack) {
        SYNC_HANDLE.post(new GetCardFaceAlbumDetailRunnable(context, cardNo, albumId, pageNum, callBack));
    }

    public void loadCommentRes(Context context, String cardNo, GetCommentCoverCallBack callBack) {
        SYNC_HANDLE.post(new GetCardFaceResRunnable(context, cardNo, callBack));
    }

    /**
     * Builds one cover item per face, in the same order as allFace, which must not be null. Each
     * item gets a status from getItemStatus against the face currently applied to the selected
     * product's card.
     */
    public List<TrafficCoverItem> updataItemStatus(Context context, List<TrafficCardFaceItem> allFace,
            GroupProductItem selectedProductGroup) {
        String logicCardNo = "";
        String applyFaceId = "";
        // Without a selected group, or when no product row matches its ID, logicCardNo stays
        // empty. The apply table is then not queried and applyFaceId stays empty.
        if (selectedProductGroup != null) {
            CardProductInfoItem productInfoItem = WalletCardInfoDBManager.getInstance(context)
                    .queryCardProductInfoById(selectedProductGroup.getProductId());
            if (productInfoItem != null) {
                logicCardNo = TrafficCoverProductsUtils.getCardLogicCardNo(context, productInfoItem.getProductId());
            }
        }
        if (!TextUtils.isEmpty(logicCardNo)) {
            applyFaceId = TrafficCardFaceDbManager.getInstance(context).queryFaceIdByLogicNumInApplyDb(logicCardNo);
        }
        List<TrafficCoverItem> coverItems = new ArrayList<>();
        for (TrafficCardFaceItem cardFaceItem : allFace) {
            TrafficCoverItem coverItem = new TrafficCoverItem(cardFaceItem);
            int status = getItemStatus(context, applyFaceId, cardFaceItem);
            coverItem.getDownLoadData().setStatus(status);
            // The applied flag is set exactly when the status is 2, so it always agrees with the
            // download status just stored.
            coverItem.setApplied(status == 2);
            coverItems.add(coverItem);
        }
        return coverItems;
    }

    /**
     * Tests run in order, so an applied face reports 2 even if its picture is also stored locally.
     * Example: a face whose ID equals applyFaceId gives 2. A different face whose picture exists
     * locally gives 1. Any other face gives 0.
     */
    public int getItemStatus(Context context, String applyFaceId, TrafficCardFaceItem cardFaceItem) {
        int position;
        if (TextUtils.equals(cardFaceItem.getCardFaceId(), applyFaceId)) {
            position = 2;
        } else if (TrafficCoverUtils.cardFacePicIsExistLocal(context, cardFaceItem)) {
            position = 1;
        } else {
            position = 0;
        }
        return position;
    }

    public void getServiceCard(Context context, GroupProductItem selectedProductGroupItem,
            GetCoverFastAppIntroRunnable.GetCoverFastAppIntroCallBack getCoverFastAppIntroCallBack) {
        // The runnable takes the group before the context, unlike the other runnables posted here.
        SYNC_HANDLE.post(
                new GetCoverFastAppIntroRunnable(selectedProductGroupItem, context, getCoverFastAppIntroCallBack));
    }
}
