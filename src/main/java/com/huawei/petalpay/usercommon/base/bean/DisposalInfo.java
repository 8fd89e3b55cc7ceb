/*
 * Serializable carrier for one disposal record: a reason, a type, the affected transaction types,
 * a processing status, an order number, a customer approval flag and an extension string. It
 * stores values only and applies no rules.
 */
package com.huawei.petalpay.usercommon.base.bean;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.io.Serializable;
import java.util.List;

/**
 * DisposalInfo
 *
 */
@KeepNotProguard
public class DisposalInfo implements Serializable {
    /**
     * The fixed serialVersionUID lets stored serialized instances be read back; changing this
     * value makes earlier serialized copies fail to deserialize.
     */
    private static final long serialVersionUID = 5980940230087644534L;

    private String disposalReason;

    private String disposalType;

    /**
     * The list is stored by reference, and serializing this object succeeds only if the list
     * instance itself is serializable.
     */
    private List<String> disposalTransTypes;

    private String processStatus;

    /**
     * order and custKnowApproval are boxed types, so an unset value is null rather than 0 or
     * false, and unboxing it without a null check throws NullPointerException.
     */
    private Integer order;

    private Boolean custKnowApproval;

    private String ext;

    public Boolean getCustKnowApproval() {
        return custKnowApproval;
    }

    public String getDisposalReason() {
        return disposalReason;
    }

    public List<String> getDisposalTransTypes() {
        return disposalTransTypes;
    }

    public String getDisposalType() {
        return disposalType;
    }

    public String getExt() {
        return ext;
    }

    public Integer getOrder() {
        return order;
    }

    public String getProcessStatus() {
        return processStatus;
    }

    public void setCustKnowApproval(Boolean knowApproval) {
        custKnowApproval = knowApproval;
    }

    public void setDisposalReason(String reason) {
        disposalReason = reason;
    }

    public void setDisposalTransTypes(List<String> list) {
        disposalTransTypes = list;
    }

    public void setDisposalType(String type) {
        disposalType = type;
    }

    public void setExt(String str) {
        ext = str;
    }

    public void setOrder(Integer ord) {
        order = ord;
    }

    public void setProcessStatus(String status) {
        processStatus = status;
    }
}
