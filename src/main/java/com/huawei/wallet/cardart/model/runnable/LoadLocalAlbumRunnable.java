/*
 * Reads one stored album list for a service and album id, prunes each album's card faces and
 * passes the result to the callback. run() looks the JSON up in AlbumDbManager and parses it with
 * Gson into AlbumItem objects. It then removes faces whose end date is before the server time and,
 * when cardType is "digital", solid faces.
 */
package com.huawei.wallet.cardart.model.runnable;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.wallet.cardart.bean.AlbumItem;
import com.huawei.wallet.cardart.model.BaseLoadResModel;
import com.huawei.wallet.cardart.model.callback.LoadAlbumCallBack;
import com.huawei.wallet.cardart.model.database.AlbumDbManager;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.cardart.util.CardArtUtils;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Iterator;
import java.util.List;

public class LoadLocalAlbumRunnable extends BaseLoadResModel implements Runnable {
    public static final String logTag = "LoadLocalAlbumRunnable";

    public final Context context;

    public final LoadAlbumCallBack callBack;

    public String albumId;

    public String cardType;

    public LoadLocalAlbumRunnable(Context context, LoadAlbumCallBack callback, String id, String service, String type) {
        super(service);
        this.context = context;
        this.callBack = callback;
        this.albumId = id;
        this.cardType = type;
    }

    @Override
    public void run() {
        // The key joins mainService and albumId with an underscore; for example, "bus" and "12"
        // give "bus_12".
        String json = AlbumDbManager.getInstance(context).getAlbumValue(mainService + '_' + albumId);
        // Faces whose end date is strictly less than this server time are removed; an end date
        // equal to it survives.
        long sysTime = CardArtUtils.getServerTimeMillis(context);
        try {
            Gson gson = new Gson();
            // Gson returns null for a null or empty stored string, and the next check passes that
            // null straight to the callback.
            List<AlbumItem> albumItemList = gson.fromJson(json, new LocalTypeToken().getType());
            if (ListUtils.isEmpty(albumItemList)) {
                callBack.onAlbumsLoaded(albumItemList);
                return;
            }

            for (AlbumItem cardItem : albumItemList) {
                List<TrafficCardFaceItem> trafficCardFaceItems = cardItem.getCardList();
                if (ListUtils.isEmpty(trafficCardFaceItems)) {
                    continue;
                }
                // Removal goes through the iterator so the list can shrink while it is being
                // walked; the change applies to the list that getCardList returned.
                Iterator<TrafficCardFaceItem> ite = trafficCardFaceItems.iterator();
                while (ite.hasNext()) {
                    TrafficCardFaceItem trafficCardFaceItem = ite.next();
                    if (trafficCardFaceItem.getEndDate() < sysTime) {
                        LogC.info(logTag, "run remove faceid = " + trafficCardFaceItem.getCardFaceId());
                        ite.remove();
                        // Skips the solid check for an element already removed, since removing it
                        // a second time through the iterator would throw.
                        continue;
                    }
                    if ("digital".equals(cardType) && CardArtUtils.isSolidCardFaceItem(trafficCardFaceItem)) {
                        LogC.info(logTag, "run remove solid faceid = " + trafficCardFaceItem.getCardFaceId());
                        ite.remove();
                    }
                }
            }
            callBack.onAlbumsLoaded(albumItemList);

        } catch (JsonSyntaxException e) {
            LogC.error(logTag, "get albumItems failed");
        }
    }

    /**
     * Subclassing TypeToken captures the generic List<AlbumItem> type, which Gson needs to build
     * AlbumItem elements rather than untyped maps.
     */
    public static class LocalTypeToken extends TypeToken<List<AlbumItem>> {
        private LocalTypeToken() {
        }
    }
}
