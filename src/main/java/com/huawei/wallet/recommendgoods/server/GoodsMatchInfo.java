/*
 * Holds one placement group from the server: a place and the goods matched to it, bound by Gson by
 * field name. RecommendGoodsUtil keeps a group only when placeName equals the requested name and
 * matchGoodsInfo is non-empty.
 */
package com.huawei.wallet.recommendgoods.server;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.math.BigInteger;
import java.util.List;

@KeepNotProguard
public class GoodsMatchInfo {
    List<MatchGoodsInfo> matchGoodsInfo;
    /**
     * Converted with String.valueOf before use, so a large id keeps every digit.
     */
    BigInteger placeId;
    String placeName;
    String placeType;

    public List<MatchGoodsInfo> getMatchGoodsInfo() {
        return this.matchGoodsInfo;
    }

    public void setMatchGoodsInfo(List<MatchGoodsInfo> matchGoodsInfo) {
        this.matchGoodsInfo = matchGoodsInfo;
    }

    public BigInteger getPlaceId() {
        return this.placeId;
    }

    public void setPlaceId(BigInteger placeId) {
        this.placeId = placeId;
    }

    public String getPlaceName() {
        return this.placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getPlaceType() {
        return this.placeType;
    }

    public void setPlaceType(String placeType) {
        this.placeType = placeType;
    }
}
