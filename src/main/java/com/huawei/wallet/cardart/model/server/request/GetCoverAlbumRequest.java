/*
 * Carries the query parameters for an album card-face lookup, which
 * GetGateWayAlbumTask.buildRequestBody reads when it writes the request JSON, some of them under
 * different key names. Fields start null, and timeStamp starts at 0. Setters store values as given
 * without checks, so leaving an optional string unset keeps its key out of the body.
 */
package com.huawei.wallet.cardart.model.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class GetCoverAlbumRequest extends CardServerBaseRequest {
    private String albumId;
    private String cardFaceCategory;
    private String cardFaceMaterial;
    private String cardfaceSize;
    /**
     * Sent under the JSON key "cardType", not "groupProductId".
     */
    private String groupProductId;
    /**
     * buildRequestBody puts this under "service" without the emptiness check that the other string
     * fields get.
     */
    private String mainService;
    /**
     * Kept as a string and sent under the key "pageNumber"; nothing here parses it or checks its
     * range.
     */
    private String page;
    private String queryFlag;
    private String size;
    private long timeStamp;

    public String getAlbumId() {
        return this.albumId;
    }

    public String getCardFaceCategory() {
        return this.cardFaceCategory;
    }

    public String getCardFaceMaterial() {
        return this.cardFaceMaterial;
    }

    public String getCardfaceSize() {
        return this.cardfaceSize;
    }

    public String getGroupProductId() {
        return this.groupProductId;
    }

    public String getMainService() {
        return this.mainService;
    }

    public String getPage() {
        return this.page;
    }

    public String getQueryFlag() {
        return this.queryFlag;
    }

    public String getSize() {
        return this.size;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setCardFaceCategory(String cardFaceCategory) {
        this.cardFaceCategory = cardFaceCategory;
    }

    public void setCardFaceMaterial(String cardFaceMaterial) {
        this.cardFaceMaterial = cardFaceMaterial;
    }

    public void setCardfaceSize(String cardfaceSize) {
        this.cardfaceSize = cardfaceSize;
    }

    public void setGroupProductId(String groupProductId) {
        this.groupProductId = groupProductId;
    }

    public void setMainService(String mainService) {
        this.mainService = mainService;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setQueryFlag(String queryFlag) {
        this.queryFlag = queryFlag;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Prints selected fields on one line as name='value'. The numeric timeStamp is quoted like the
     * strings, and cardFaceMaterial and mainService are not included.
     */
    @Override
    public String toString() {
        return "GetCoverAlbumRequest{queryFlag='" + this.queryFlag + '\'' + ", groupPoductId='" + this.groupProductId + '\'' + ", cardFaceCategory='" + this.cardFaceCategory + '\'' + ", page='" + this.page + '\'' + ", size='" + this.size + '\'' + ", cardfaceSize='" + this.cardfaceSize + '\'' + ", timeStamp='" + this.timeStamp + '\'' + ", albumId='" + this.albumId + '\'' + '}';
    }
}
