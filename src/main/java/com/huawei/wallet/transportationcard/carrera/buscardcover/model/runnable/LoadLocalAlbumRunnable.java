/*
 * Reads the album JSON stored under the album type from the card face database and deserializes it
 * with Gson into a list of AlbumItem, which goes to the callback. An empty or null type falls back
 * to "common".
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.AlbumItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.BaseLoadResModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.LoadAlbumCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.database.TrafficCardFaceDbManager;

import java.util.List;

public class LoadLocalAlbumRunnable extends BaseLoadResModel implements Runnable {

    private static final String TAG = LoadLocalAlbumRunnable.class.getSimpleName();
    private String albumType;
    private final Context context;
    private final LoadAlbumCallBack callback;

    /**
     * Subclassing TypeToken keeps the generic List<AlbumItem> type at runtime so that Gson can
     * build the typed list.
     */
    static class LocalTypeToken extends TypeToken<List<AlbumItem>> {
        private LocalTypeToken() { }
    }

    public LoadLocalAlbumRunnable(Context context, LoadAlbumCallBack callback, String albumType) {
        this.context = context;
        this.callback = callback;
        if (TextUtils.isEmpty(albumType)) {
            this.albumType = "common";
        } else {
            this.albumType = albumType;
        }
    }

    @Override
    public void run() {
        TrafficCardFaceDbManager dbManager = TrafficCardFaceDbManager.getInstance(context);
        String albumJson = dbManager.queryAlbumDbValue(albumType);
        // When no row is stored and the query returns null, Gson returns null and the callback
        // receives null instead of an empty list.
        List<AlbumItem> res = new Gson().fromJson(albumJson, new LocalTypeToken().getType());
        callback.loadAlbumItemsCallback(res);
    }
}
