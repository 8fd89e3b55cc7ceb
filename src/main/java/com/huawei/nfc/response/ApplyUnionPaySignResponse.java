package com.huawei.nfc.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * @Description: 申请银联签名值实体类
 */

@KeepNotProguard
public class ApplyUnionPaySignResponse extends CardServerBaseResponse
{
    /**
     * 机构id
     */
    private String coopInsUid;

    /**
     * se id
     */
    private String seId;

    /**
     * 签名
     */
    private String signature;

    /**
     * All four fields start null and change only through the setters below. The field is seId here
     * but seid in ApplyBankCardResponse.
     */
    private String unionPayIndex;

    /**
     * get coopInsUid
     *
     * @return coopInsUid
     */
    public String getCoopInsUid()
    {
        return coopInsUid;
    }

    /**
     * get seId
     *
     * @return seId
     */
    public String getSeId()
    {
        return seId;
    }

    /**
     * get signature
     *
     * @return signature
     */
    public String getSignature()
    {
        return signature;
    }

    /**
     * get UnionPayIndex.
     *
     * @return UnionPayIndex.
     */
    public String getUnionPayIndex()
    {
        return unionPayIndex;
    }

    /**
     * set coopInsUid
     *
     * @param coopInsUid coopInsUid
     */
    public void setCoopInsUid(String coopInsUid)
    {
        this.coopInsUid = coopInsUid;
    }

    /**
     * set seId
     *
     * @param seId seId
     */
    public void setSeId(String seId)
    {
        this.seId = seId;
    }

    /**
     * set signature
     *
     * @param signature signature
     */
    public void setSignature(String signature)
    {
        this.signature = signature;
    }

    /**
     * set UnionPayIndex.
     *
     * @param unionPayIndex UnionPayIndex.
     */
    public void setUnionPayIndex(String unionPayIndex)
    {
        this.unionPayIndex = unionPayIndex;
    }
}
