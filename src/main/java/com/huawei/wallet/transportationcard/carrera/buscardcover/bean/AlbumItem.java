package com.huawei.wallet.transportationcard.carrera.buscardcover.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * A card-face album as the cover server sends it (Gson names): its layout ("2" grid, "3"
 * horizontal, else vertical), how many faces to show and the faces.
 */
@KeepNotProguard
public class AlbumItem {
    private String albumId;

    private String name;

    private int count;

    private String layout;

    private List<TrafficCardFaceItem> cardFaceInfoList;

    public String getAlbumId() {
        return albumId;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getLayout() {
        return layout;
    }

    public List<TrafficCardFaceItem> getCardList() {
        return cardFaceInfoList;
    }

    @Override
    public String toString() {
        return "AlbumItem{albumId='" + albumId + "', name='" + name + "', count=" + count + ", layout=" + layout + "}";
    }
}
