/*
 * Refreshes the cached album list for one service and group product and reports whether it
 * changed. run sends the stored timestamp to the traffic card face service. It merges the returned
 * albums with the JSON cached in AlbumDbManager and drops albums whose status is 0. The merged
 * list is stored under a "service_group" key with the server time. The callback fires only when
 * the stored JSON actually changed.
 */
package com.huawei.wallet.cardart.model.runnable;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.wallet.cardart.bean.AlbumItem;
import com.huawei.wallet.cardart.model.callback.SyncAlbumCallBack;
import com.huawei.wallet.cardart.model.database.AlbumDbManager;
import com.huawei.wallet.cardart.model.manager.CardFaceUIArgsManager;
import com.huawei.wallet.cardart.model.server.TrafficCardFaceService;
import com.huawei.wallet.cardart.model.server.request.GetCoverAlbumRequest;
import com.huawei.wallet.cardart.model.server.response.GetCoverAlbumResponse;
import com.huawei.wallet.cardart.util.CardArtUtils;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GetCardFaceAlbumRunnable implements Runnable {
    public static final String TAG = GetCardFaceAlbumRunnable.class.getSimpleName();
    public final Context context;
    public final String groupProductId;
    public final String mainService;
    public final SyncAlbumCallBack callBack;

    public GetCardFaceAlbumRunnable(final Context context, final String groupProductId,
                                    final String mainService, final SyncAlbumCallBack callBack) {
        this.context = context;
        this.groupProductId = groupProductId;
        this.callBack = callBack;
        this.mainService = mainService;
    }


    /**
     * Server albums come first, then any cached album not found in them by equals. For example,
     * latest [A, B] and cached [B, C] give [A, B, C], before albums with status 0 are removed.
     */
    public final String mergeCachedAlbums(String cachedAlbumListStr, GetCoverAlbumResponse response) {
        List<AlbumItem> latestList = response.getAlbumList();
        List<AlbumItem> cachedList = new ArrayList<>();
        try {
            // A parse failure is caught and logged, and cachedList keeps its empty initial value,
            // so the latest list is used alone.
            cachedList = new Gson().fromJson(cachedAlbumListStr, new LocalTypeToken().getType());
        } catch (JsonSyntaxException e) {
            LogC.info(TAG, "run JsonSyntaxException");
        } catch (JsonIOException e) {
            LogC.info(TAG, "run JsonIOException");
        }
        if (ListUtils.isEmpty(cachedList)) {
            removeInvalidAlbums(latestList);
            return new Gson().toJson(latestList);
        }
        for (AlbumItem albumItem : cachedList) {
            if (latestList.indexOf(albumItem) == -1) {
                latestList.add(albumItem);
            }
        }
        removeInvalidAlbums(latestList);
        return new Gson().toJson(latestList);
    }

    /**
     * Removes albums with status 0 in place through the iterator, which avoids modifying the list
     * while iterating over it with a for-each loop.
     */
    public final void removeInvalidAlbums(List<AlbumItem> latestList) {
        Iterator<AlbumItem> it = latestList.iterator();
        while (it.hasNext()) {
            if (it.next().getStatus() == 0) {
                it.remove();
            }
        }
    }

    @Override
    public void run() {
        AlbumDbManager albumDbManager = AlbumDbManager.getInstance(context);
        // The key combines service and group, for example "transportcard_123", so each pair has
        // its own cache row and timestamp.
        String key = mainService + "_" + groupProductId;
        long timeStamp = albumDbManager.getAlbumTimeStamp(key);
        // Read before the request, so the stored time marks the start of this sync rather than its
        // end.
        long serverTime = CardArtUtils.getServerTimeMillis(context);
        int faceSize = CardFaceUIArgsManager.getInstance(context).getTotalCount();
        GetCoverAlbumRequest request = new GetCoverAlbumRequest();
        request.setQueryFlag(String.valueOf(3));
        request.setGroupProductId(groupProductId);
        request.setTimeStamp(timeStamp);
        request.setCardfaceSize(String.valueOf(faceSize));
        request.setMainService(mainService);
        GetCoverAlbumResponse response = TrafficCardFaceService.getInstance(context).getCoverAlbum(request);
        // A failed call or an empty album list leaves the cache untouched, so previously cached
        // albums are kept.
        if (response.returnCode != 0 ||
                ListUtils.isEmpty(response.getAlbumList())) {
            LogC.info(TAG, "run request fail or nothing to update");
            return;
        }
        String oldJsonString = albumDbManager.getAlbumValue(key);
        String json = mergeCachedAlbums(oldJsonString, response);
        if (!StringUtil.isEmpty(json, true)) {
            albumDbManager.insertOrUpdateAlbum(key, json, serverTime);
        }
        // The callback gets null as a plain change signal; listeners are expected to reload the
        // albums from the database.
        if (!TextUtils.equals(oldJsonString, json) && callBack != null) {
            this.callBack.onAlbumsSynced(null);
        }
    }

    /**
     * The subclass captures the generic type List of AlbumItem, so Gson can build typed items from
     * the cached JSON.
     */
    public static class LocalTypeToken extends TypeToken<List<AlbumItem>> {
        private LocalTypeToken() {
        }
    }
}
