/*
 * Syncs the cover album for one service type and group product from the gateway into
 * AlbumDbManager. It does so at most once per update interval, unless the check is turned off. run
 * compares the stored timestamp for the key "mainService_groupProductId" with the server time.
 * Once the interval has passed, it sends a GetCoverAlbumRequest and stores the album list as JSON
 * together with the current time. The callback is only told that a request was made; it carries no
 * data.
 */
package com.huawei.wallet.cardart.model.runnable;

import android.content.Context;

import com.google.gson.Gson;
import com.huawei.wallet.cardart.model.callback.SyncAlbumCallBack;
import com.huawei.wallet.cardart.model.database.AlbumDbManager;
import com.huawei.wallet.cardart.model.manager.CardFaceUIArgsManager;
import com.huawei.wallet.cardart.model.server.request.GetCoverAlbumRequest;
import com.huawei.wallet.cardart.model.server.response.GetCoverAlbumResponse;
import com.huawei.wallet.cardart.model.server.task.GetGateWayAlbumTask;
import com.huawei.wallet.cardart.sync.model.server.ServerUtil;
import com.huawei.wallet.cardart.util.CardArtUtils;
import com.huawei.wallet.commonbase.log.LogC;

public class GetGateWayAlbumRunnable implements Runnable {
    public static final String TAG = "GetGateWayAlbumRunnable";
    public final SyncAlbumCallBack callBack;
    public final Context context;
    public final String cardFaceCategory;
    public final String groupProductId;
    /**
     * Defaults to true, so only the six-argument constructor can force a request regardless of
     * freshness.
     */
    public boolean needCheckTimeStamp = true;
    public final String mainService;

    public GetGateWayAlbumRunnable(Context context, String groupId, String serviceType, String cardCategory, SyncAlbumCallBack cbk) {
        this.context = context;
        this.groupProductId = groupId;
        this.callBack = cbk;
        this.mainService = serviceType;
        this.cardFaceCategory = cardCategory;
    }

    public GetGateWayAlbumRunnable(Context context, String groupId, SyncAlbumCallBack cbk, String serviceType, String cardCategory, boolean needCheck) {
        this.context = context;
        this.groupProductId = groupId;
        this.callBack = cbk;
        this.mainService = serviceType;
        this.cardFaceCategory = cardCategory;
        this.needCheckTimeStamp = needCheck;
    }

    @Override
    public void run() {
        AlbumDbManager manager = AlbumDbManager.getInstance(this.context);
        // The same key is used when storing below, so each service and group pair keeps its own
        // timestamp.
        long lastTimeStamp = manager.getAlbumTimeStamp(this.mainService + "_" + this.groupProductId);
        long currentTime = CardArtUtils.getServerTimeMillis(this.context);
        // Example: with an interval of 3600000 ms, a last update at 1000 and a server time of
        // 3601500, the difference is 3600500. That is at least the interval, so the fetch runs.
        long timeInterval = CardFaceUIArgsManager.getInstance(this.context).getUpdateTimeInterval();
        // Skip the request while the cached album is still fresh, unless the check is disabled
        if (currentTime - lastTimeStamp >= timeInterval || !this.needCheckTimeStamp) {
            int numberCard = CardFaceUIArgsManager.getInstance(this.context).getTotalCount();
            // Only this one service and category pair asks for the page limit instead of the total
            // count as the face count.
            if ("huaweiCard".equals(this.mainService) && "digital|solid".equals(this.cardFaceCategory)) {
                numberCard = CardFaceUIArgsManager.getInstance(this.context).getPageLimit();
            }
            GetCoverAlbumRequest getAlbumRequest = new GetCoverAlbumRequest();
            getAlbumRequest.setQueryFlag(String.valueOf(1));
            getAlbumRequest.setGroupProductId(this.groupProductId);
            getAlbumRequest.setCardfaceSize(String.valueOf(numberCard));
            getAlbumRequest.setMainService(this.mainService);
            getAlbumRequest.setCardFaceCategory(this.cardFaceCategory);
            String url = ServerUtil.buildServerUrl(this.context, "/api/v1/client/getAlbumCardFace", "WalletGateway");
            GetCoverAlbumResponse response = new GetGateWayAlbumTask(this.context, url).processTask(getAlbumRequest);
            // Only a return code of 0 stores the album and its timestamp. After a failure the old
            // timestamp stays, so the next run tries again at once.
            if (response.returnCode == 0) {
                String albumContent = new Gson().toJson(response.getAlbumList());
                manager.insertOrUpdateAlbum(this.mainService + "_" + this.groupProductId, albumContent, currentTime);
            }
            // The callback gets null whether or not the request succeeded, and it is not called at
            // all when the fetch is skipped.
            if (this.callBack != null) {
                this.callBack.onAlbumsSynced(null);
                return;
            }
            return;
        }
        // Reached only when the cache is still fresh and the check is on; nothing is fetched, and
        // the gap is only logged.
        LogC.logInfo(TAG, currentTime - lastTimeStamp + "  millis second since last update");
        LogC.logInfo(TAG, "needCheckTimeStamp is " + this.needCheckTimeStamp);
    }
}
