/*
 * Syncs card face bindings for one service. It first uploads local changes, then replaces the
 * local copy with the server's data. If a pending invalid-cover cleanup or any flagged binding
 * fails to post, the whole sync stops before downloading. Otherwise it queries with flag 7, either
 * from the traffic service or from the gateway for other services. It clears the service's stored
 * bindings on success, stores the returned and invalid faces, and applies the new bindings.
 */
package com.huawei.wallet.cardart.model.runnable;

import android.content.Context;

import com.huawei.wallet.cardart.model.BaseLoadResModel;
import com.huawei.wallet.cardart.model.PostCardFaceModel;
import com.huawei.wallet.cardart.model.callback.ICallBackResult;
import com.huawei.wallet.cardart.model.factory.ModelFactory;
import com.huawei.wallet.cardart.model.server.TrafficCardFaceService;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.cardart.sync.model.database.TrafficCardFaceDbManager;
import com.huawei.wallet.cardart.sync.model.manager.TrafficCoverRescManager;
import com.huawei.wallet.cardart.sync.model.server.GateWayGetCardFaceTask;
import com.huawei.wallet.cardart.sync.model.server.GetCardFaceResRequest;
import com.huawei.wallet.cardart.sync.model.server.GetCardFaceResourceResponse;
import com.huawei.wallet.cardart.sync.model.server.ServerUtil;
import com.huawei.wallet.cardart.util.CardArtUtils;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;

import java.util.ArrayList;
import java.util.List;

public class GetCardFaceBindingResRunnable extends BaseLoadResModel implements Runnable {
    public static final String TAG = GetCardFaceBindingResRunnable.class.getSimpleName();
    public final Context context;
    public final TrafficCardFaceDbManager dbManager;
    public final ICallBackResult callBack;

    public GetCardFaceBindingResRunnable(final Context context, final String serviceType,
                                         final ICallBackResult callBack) {
        super(serviceType);
        this.context = context.getApplicationContext();
        this.dbManager = TrafficCardFaceDbManager.getInstance(context);
        this.callBack = callBack;
    }

    /**
     * Returns false to abort the sync. Local edits must reach the server first, or the download
     * that follows would overwrite them.
     */
    private boolean postLocalChanges() {
        PostCardFaceModel postCardFaceModel = ModelFactory.createPostCardFaceModel(context, mainService);
        // The cleanup flag is cleared only after the cleanup request returns 0, so a failed
        // cleanup is retried on the next sync.
        if (NFCPreferences.getInstance(context)
                .getBoolean("clear_valid_cover", false)) {
            int result = postCardFaceModel.requestClearInvalidCover();
            if (result != 0) {
                LogC.info(
                        GetCardFaceBindingResRunnable.TAG, "run post clean invalids failed stop sync");
                return false;
            }
            NFCPreferences.getInstance(context)
                    .putBoolean("clear_valid_cover", false);
        }
        List<TrafficCardFaceItem> updateItemList = dbManager.getAllCardNumBindItems();
        int result;
        if (!updateItemList.isEmpty()) {
            for (TrafficCardFaceItem item : updateItemList) {
                result = postCardFaceModel.sendCardFaceRequest(item.getUpDateFlag(),
                        item.getCardFaceId(), item.getLogicCardNo(), item.getCardType()).getReturnCode();
                // Besides 0, these two server codes are also treated as done. Any other code stops
                // the loop, leaving this item and later items flagged for the next run.
                if (result != 0
                        && result != 105100109
                        && result != 105100101) {
                    LogC.info(
                            GetCardFaceBindingResRunnable.TAG, "run post failed stop sync");
                    return false;
                }
                LogC.info(GetCardFaceBindingResRunnable.TAG, "run post success clean updataflag " + item.getUpDateFlag());
                // Resetting the update flag and saving it means this binding is not posted again
                // on the next sync.
                item.setUpDateFlag(0);
                dbManager.saveCardNumBind(item);
            }
        }
        return true;
    }

    @Override
    public void run() {
        if (!postLocalChanges()) {
            return;
        }
        GetCardFaceResRequest request = new GetCardFaceResRequest();
        request.setProductList(null);
        request.setQueryFlag(String.valueOf(7));
        request.setMainService(mainService);
        GetCardFaceResourceResponse response;
        if ("transportcard".equalsIgnoreCase(mainService)) {
            response = TrafficCardFaceService.getInstance(context).getCardFaceResource(request);
        } else {
            // Only the gateway request limits the category, to the pipe-separated values "digital"
            // and "solid".
            request.setCardFaceCategory("digital|solid");
            String url = ServerUtil.buildServerUrl(context, "/api/v1/client/getCardFaceResource",
                    "WalletGateway");
            GateWayGetCardFaceTask task = new GateWayGetCardFaceTask(context, url);
            response = task.processTask(request);
        }

        ArrayList<TrafficCardFaceItem> returnItems = response.getData();
        ArrayList<TrafficCardFaceItem> applyList = response.getApplyData();
        ArrayList<TrafficCardFaceItem> invalidApplyList = response.getInvalidData();
        // Stored bindings are wiped only on return code 0. On failure, any items in the response
        // are still inserted over the existing rows.
        if (0 == response.returnCode) {
            dbManager.deleteCardNumBindsByItem(mainService);
            dbManager.deleteBinding(mainService);
        }
        if (!ListUtils.isEmpty(invalidApplyList)) {
            if (null == returnItems) {
                returnItems = new ArrayList<>();
            }
            // Invalid faces are stored with status 99 alongside the valid ones, and are also
            // included in the list handed to the callback.
            for (TrafficCardFaceItem item : invalidApplyList) {
                item.setStatus(99);
                returnItems.add(item);
            }
        }
        if (!ListUtils.isEmpty(returnItems)) {
            LogC.info(
                    GetCardFaceBindingResRunnable.TAG, "run query item list size = " + returnItems.size());
            for (TrafficCardFaceItem item : returnItems) {
                item.setService(mainService);
                dbManager.insertCardFace(item);
                dbManager.saveBinding(item);
            }
        }
        if (!ListUtils.isEmpty(applyList)) {
            LogC.info(
                    GetCardFaceBindingResRunnable.TAG, "run applyList size = " + applyList.size());
            // Bindings are refreshed and the change broadcast is sent before the per-item database
            // writes below.
            TrafficCoverRescManager.getInstance(context).refreshBindings(mainService, applyList);
            CardArtUtils.sendCardCoverChangedBroadcast(context, true);

            for (TrafficCardFaceItem item : applyList) {
                dbManager.insertCardFace(item);
                syncInfoFromService(context, item);
                handleSubCard(context, item);
                item.setService(mainService);
                dbManager.saveBinding(item);
                dbManager.updateCardNumBindItem(item);
            }
        }
        // Receives the returned items plus invalid ones; this is null when the server sent
        // neither.
        if (null != callBack) {
            this.callBack.onResult(returnItems);
        }
    }
}
