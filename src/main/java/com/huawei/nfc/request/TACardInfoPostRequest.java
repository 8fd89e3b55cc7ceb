/*
 * Holds a cplc and a list of PostCardInfo entries on CardServerBaseRequest, each behind a plain
 * getter and setter.
 */
package com.huawei.nfc.request;

import com.huawei.nfc.carrera.server.card.model.PostCardInfo;
import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

import java.util.List;

public class TACardInfoPostRequest extends CardServerBaseRequest {
    public String cplc;

    public List<PostCardInfo> postCardInfoList;

    public List<PostCardInfo> getPostCardInfoList() {
        return this.postCardInfoList;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list also show in the
     * request.
     */
    public void setPostCardInfoList(List<PostCardInfo> postCardInfoList) {
        this.postCardInfoList = postCardInfoList;
    }

    public String getCplc() {
        return this.cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    /**
     * Returns the superclass's text unchanged; this override adds neither cplc nor the list.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
