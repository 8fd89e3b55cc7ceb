/*
 * Receives the album list of a card-face album reply. GetGateWayAlbumTask.parseResponseData fills
 * it only when returnCode is 0 and the reply has a cardfaceAlbumList array; otherwise it stays
 * null.
 */
package com.huawei.wallet.cardart.model.server.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.cardart.bean.AlbumItem;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;

@KeepNotProguard
public class GetCoverAlbumResponse extends CardServerBaseResponse {
    private ArrayList<AlbumItem> albumList;

    public ArrayList<AlbumItem> getAlbumList() {
        return this.albumList;
    }

    public void setAlbumList(ArrayList<AlbumItem> albumList) {
        this.albumList = albumList;
    }

    @Override
    public String toString() {
        return "GetCoverAlbumResponse{albumList=" + this.albumList + ", resultCode=" + this.resultCode + ", resultDesc='" + getResultDesc() + '\'' + '}';
    }
}
