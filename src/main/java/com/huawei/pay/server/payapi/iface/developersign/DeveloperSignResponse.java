/*
 * Carries the result of a developer signing request: signed data, signature, and certificate,
 * sign-type and key-type identifiers, added to the result code and messages handled by
 * RequestResponseBase. The three constructors only pass their arguments to the matching base
 * constructor, and every accessor reads or assigns a public field directly.
 */
package com.huawei.pay.server.payapi.iface.developersign;

import com.huawei.pay.server.payapi.iface.RequestResponseBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Set;

/**
 * <p>
 * 签名接口操作返回信息实体
 * </p>
 * 
 */
public class DeveloperSignResponse extends RequestResponseBase implements Serializable
{
    /**
     * The property is Description of serialVersionUID.
     */
    private static final long serialVersionUID = -7164604660281960314L;

    public String signedData;

    /**
     * The setters for this list and both sets keep the caller's collection itself, so later
     * changes to it are visible here; serialization needs the collection and its elements to be
     * serializable.
     */
    public ArrayList<Integer> certificateIds;

    public String signature;

    /**
     * signTypes and keyTypes are independent sets; nothing here keeps them in step with
     * certificateIds.
     */
    public Set<Integer> signTypes;

    public Set<Integer> keyTypes;

    /**
     * 基本构造函数
     */
    public DeveloperSignResponse()
    {

    }

    /**
     * <p>Description: DeveloperSignResponse</p>
     * 
     * @param resultCode
     */
    public DeveloperSignResponse(String resultCode)
    {
        // Passes the code to RequestResponseBase; the signing fields stay null until set.
        super(resultCode);
    }

    /**
     * <p>Description: DeveloperSignResponse</p>
     * 
     * @param respCode
     * @param respErrorMsg
     * @param respErrorMsgEn
     */
    public DeveloperSignResponse(String respCode, String respErrorMsg, String respErrorMsgEn)
    {
        super(respCode, respErrorMsg, respErrorMsgEn);
    }

    /**
     * 
     * Description: getSignedData
     * 
     */
    public String getSignedData()
    {
        return signedData;
    }

    /**
     * 
     * Description: getCertificateIds
     * 
     */
    public ArrayList<Integer> getCertificateIds()
    {
        return certificateIds;
    }

    public String getSignature()
    {
        return signature;
    }

    public Set<Integer> getSignTypes()
    {
        return signTypes;
    }

    /**
     * 
     * Description: getKeyTypes
     * 
     */
    public Set<Integer> getKeyTypes()
    {
        return keyTypes;
    }

    public void setSignedData(String signedData)
    {
        this.signedData = signedData;
    }

    public void setCertificateIds(ArrayList<Integer> certificateIds)
    {
        this.certificateIds = certificateIds;
    }

    public void setSignature(String signature)
    {
        this.signature = signature;
    }

    public void setSignTypes(Set<Integer> signTypes)
    {
        this.signTypes = signTypes;
    }

    /**
     * 
     * Description: setKeyTypes
     * 
     */
    public void setKeyTypes(Set<Integer> keyTypes)
    {
        this.keyTypes = keyTypes;
    }
}
