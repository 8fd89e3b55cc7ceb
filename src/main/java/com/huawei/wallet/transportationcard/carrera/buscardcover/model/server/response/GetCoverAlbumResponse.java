/*
 * Reply to the cover-album command, carrying a list of album items next to the result fields
 * inherited from the base response.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.server.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.AlbumItem;

import java.util.ArrayList;

@KeepNotProguard
public class GetCoverAlbumResponse extends CardServerBaseResponse {
    private ArrayList<AlbumItem> albumList;

    public ArrayList<AlbumItem> getAlbumList() {
        return albumList;
    }

    public void setAlbumList(ArrayList<AlbumItem> albumList) {
        this.albumList = albumList;
    }

    @Override
    public String toString() {
        // Adds the inherited resultCode and getResultDesc() so one log line shows the server
        // result together with the albums.
        return "GetCoverAlbumResponse{" +
                "albumList=" + albumList +
                ", resultCode=" + resultCode +
                ", resultDesc='" + getResultDesc() + '\'' +
                '}';
    }
}
