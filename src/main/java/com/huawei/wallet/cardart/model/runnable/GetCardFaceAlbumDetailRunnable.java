/*
 * Loads the card faces of one album for one page and hands them to a callback. The constructor
 * fixes the album, group, page, service and category; the material can be set afterwards through a
 * chained setter. run picks the traffic service for transport cards and the gateway for other
 * services, and converts the page number for each backend. Only the first returned album's card
 * list is delivered, and only when the call succeeds.
 */
package com.huawei.wallet.cardart.model.runnable;

import android.content.Context;

import com.huawei.wallet.cardart.bean.AlbumItem;
import com.huawei.wallet.cardart.model.BaseLoadResModel;
import com.huawei.wallet.cardart.model.callback.SyncAlbumCallBack;
import com.huawei.wallet.cardart.model.server.TrafficCardFaceService;
import com.huawei.wallet.cardart.model.server.request.GetCoverAlbumRequest;
import com.huawei.wallet.cardart.model.server.response.GetCoverAlbumResponse;
import com.huawei.wallet.cardart.model.server.task.GetGateWayAlbumTask;
import com.huawei.wallet.cardart.sync.model.server.ServerUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;

import java.util.List;

/**
 * Extends BaseLoadResModel so that mainService is inherited; the constructor assigns it again
 * after the super call.
 */
public class GetCardFaceAlbumDetailRunnable extends BaseLoadResModel implements Runnable {
    public static final String TAG = GetCardFaceAlbumDetailRunnable.class.getSimpleName();
    public final Context context;
    public final String groupProductId;
    public final String albumId;
    public final SyncAlbumCallBack callBack;
    public final int page;
    /**
     * Optional, and left null unless setCardFaceMaterial is called before the runnable is
     * executed.
     */
    public String cardFaceMaterial;
    public String cardFaceCategory;

    public GetCardFaceAlbumDetailRunnable(final Context context, final String albumId,
                                          final String groupProductId, final int page,
                                          final String serviceType, final String cardFaceCategory,
                                          final SyncAlbumCallBack callBack) {
        super(serviceType);
        this.context = context;
        this.albumId = albumId;
        this.callBack = callBack;
        this.groupProductId = groupProductId;
        this.page = page;
        this.mainService = serviceType;
        this.cardFaceCategory = cardFaceCategory;
    }


    public String getCardFaceMaterial() {
        return cardFaceMaterial;
    }


    /**
     * Returns this so the setter can be chained onto the constructor before the runnable is
     * submitted.
     */
    public GetCardFaceAlbumDetailRunnable setCardFaceMaterial(String cardFaceMaterial) {
        this.cardFaceMaterial = cardFaceMaterial;
        return this;
    }

    @Override
    public void run() {
        GetCoverAlbumRequest request = new GetCoverAlbumRequest();
        // Query flag 2 is sent for album detail requests.
        request.setQueryFlag(String.valueOf(2));
        request.setGroupProductId(groupProductId);
        request.setAlbumId(albumId);
        request.setMainService(mainService);
        request.setCardFaceCategory(cardFaceCategory);
        request.setCardFaceMaterial(cardFaceMaterial);
        GetCoverAlbumResponse response;
        if ("transportcard".equalsIgnoreCase(mainService)) {
            // The transport card service receives the page number unchanged, so page 1 here asks
            // that service for page 1, while the gateway branch sends 0 for the same page.
            request.setPage(String.valueOf(page));
            response = TrafficCardFaceService.getInstance(context).getCoverAlbum(request);
        } else {
            String url = ServerUtil.buildServerUrl(context,
                    "/api/v1/client/getAlbumCardFace",
                    "WalletGateway");
            // the gateway counts pages from zero
            request.setPage(String.valueOf(page - 1));
            GetGateWayAlbumTask trafficServiceTask = new GetGateWayAlbumTask(context, url);
            response = trafficServiceTask.processTask(request);
        }
        // Any non-zero return code ends the run without calling the callback, so callers receive
        // no signal on failure.
        if (response.returnCode != 0) {
            return;
        }
        if (callBack != null) {
            List<AlbumItem> albumList = response.getAlbumList();
            if (!ListUtils.isEmpty(albumList)) {
                // Only the first album is read, since the request names a single albumId; any
                // further albums in the response are ignored.
                AlbumItem albumItem = albumList.get(0);
                callBack.onAlbumsSynced(albumItem.getCardList());
            }
        }
    }
}
