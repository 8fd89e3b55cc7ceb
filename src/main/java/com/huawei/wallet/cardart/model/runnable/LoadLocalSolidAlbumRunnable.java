/*
 * Loads a cached album list from the local album database, drops card faces that are expired,
 * invalid, unavailable or of another material, and reports what is left. The JSON stored under the
 * key "<mainService>_<albumKey>" is parsed with Gson into AlbumItem objects. Each item's card list
 * is pruned in place with shouldRemove, and the distinct non-blank materials of the kept faces are
 * collected. Both are handed to the callback on the thread that runs this task. Nothing is
 * reported when the stored list is empty or absent, or when the JSON is malformed.
 */
package com.huawei.wallet.cardart.model.runnable;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.wallet.cardart.bean.AlbumItem;
import com.huawei.wallet.cardart.model.BaseLoadResModel;
import com.huawei.wallet.cardart.model.callback.LoadSolidAlbumCallBack;
import com.huawei.wallet.cardart.model.database.AlbumDbManager;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.cardart.util.CardArtUtils;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LoadLocalSolidAlbumRunnable extends BaseLoadResModel implements Runnable {
    public static final String TAG = "LoadLocalSolidAlbumRunnable";

    public final Context context;

    public final LoadSolidAlbumCallBack callBack;

    public String albumKey;

    /**
     * When non-blank, only faces whose material equals this value are kept; a null or blank value
     * turns the material filter off. The setter can change it before run executes.
     */
    public String cardFaceMaterial;

    public LoadLocalSolidAlbumRunnable(Context context, LoadSolidAlbumCallBack callBack, String albumKey, String cardSource, String cardFaceMaterial) {
        super(cardSource);
        this.context = context;
        this.callBack = callBack;
        this.albumKey = albumKey;
        this.cardFaceMaterial = cardFaceMaterial;
    }

    public String getCardFaceMaterial() {
        return cardFaceMaterial;
    }

    public void setCardFaceMaterial(String cardFaceMaterial) {
        this.cardFaceMaterial = cardFaceMaterial;
    }

    @Override
    public void run() {
        // For example, a mainService of "transportcard" and an albumKey of "hot" give the lookup
        // key "transportcard_hot".
        String albumValue = AlbumDbManager.getInstance(this.context)
            .getAlbumValue(this.mainService + "_" + this.albumKey);
        // The time is read once, so every face in this run is compared against the same instant.
        long serverTime = CardArtUtils.getServerTimeMillis(this.context);
        try {
            Gson gson = new Gson();
            // Gson returns null for null input, and the emptiness check below also covers that
            // case.
            List<AlbumItem> albumItems = (List) gson.fromJson(albumValue, new LocalTypeToken().getType());
            if (ListUtils.isEmpty(albumItems)) {
                return;
            }
            // Materials are kept in first-seen order without repeats: faces with materials
            // "solid", "digital", "solid" give ["solid", "digital"].
            List<String> cachedphotoCards = new ArrayList<>();
            for (AlbumItem item : albumItems) {
                List<TrafficCardFaceItem> cardFaceItems = item.getCardList();
                if (ListUtils.isEmpty(cardFaceItems)) {
                    continue;
                }
                // An explicit iterator lets temps.remove() drop faces during traversal without a
                // ConcurrentModificationException. The reported albumItems then carry the pruned
                // lists.
                for (Iterator<TrafficCardFaceItem> temps = cardFaceItems.iterator(); temps.hasNext(); ) {
                    TrafficCardFaceItem trafficCardFaceItem = temps.next();
                    // The material is read before the removal check but is only recorded for faces
                    // that are kept.
                    String faceMaterial = trafficCardFaceItem.getCardFaceMaterial();
                    if (shouldRemove(trafficCardFaceItem, serverTime)) {
                        LogC.info(TAG, "run remove faceid = " + trafficCardFaceItem.getCardFaceId());
                        temps.remove();
                        continue;
                    }
                    if (!StringUtil.isEmpty(faceMaterial, true) && !cachedphotoCards.contains(faceMaterial)) {
                        cachedphotoCards.add(faceMaterial);
                    }
                }
            }
            // Items whose card lists became empty after pruning are still reported.
            this.callBack.onSolidAlbumLoaded(albumItems, cachedphotoCards);
        } catch (JsonSyntaxException e) {
            LogC.e(TAG, "get albumItems failed");
        }
    }

    // Expired, invalid, unavailable items and items of another material are dropped.
    public final boolean shouldRemove(TrafficCardFaceItem cardFaceItem, long currentTime) {
        // The checks run in order and the first one that matches removes the face. The end date
        // must be strictly earlier than the time, so a face ending exactly at currentTime is kept;
        // an endDate of 1000 against a time of 1001 is removed.
        if (cardFaceItem.getEndDate() < currentTime) {
            return true;
        }
        if (!CardArtUtils.isCardFaceValid(cardFaceItem)) {
            return true;
        }
        // A face with no material is removed whenever a filter material is set, because equals on
        // the filter value returns false for null.
        if (!StringUtil.isEmpty(this.cardFaceMaterial, true) &&
            !this.cardFaceMaterial.equals(cardFaceItem.getCardFaceMaterial()))
            return true;
        return !CardArtUtils.isCardFaceAvailable(cardFaceItem, Boolean.valueOf(false));
    }

    /**
     * The subclass captures the generic type List<AlbumItem> so that Gson can build typed
     * AlbumItem objects. Its private constructor means only the enclosing class creates it.
     */
    public static class LocalTypeToken extends TypeToken<List<AlbumItem>> {
        private LocalTypeToken() {
        }
    }
}
