/*
 * Holds the data for creating a supplementary card: a channel, an industry, a job, and two face id
 * strings named primaryFaceId and supplyFaceId. It only stores and returns these strings, on top
 * of the card fields from HuaweiCardBaseRequest. Nothing is validated or defaulted, so unset
 * fields stay null when the request is used.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HcardSupplementCreateRequest extends HuaweiCardBaseRequest {

    private String channel;

    private String industry;

    private String job;

    /**
     * Kept separate from supplyFaceId; the two are set and read independently and are never
     * compared here.
     */
    private String primaryFaceId;

    private String supplyFaceId;

    /**
     * The constructors forward to HuaweiCardBaseRequest and leave every field of this class null.
     */
    public HcardSupplementCreateRequest(String bankCardId) {
        super(bankCardId);
    }

    public HcardSupplementCreateRequest(String bankCardId, String packageId) {
        super(bankCardId, packageId);
    }

    public HcardSupplementCreateRequest(String bankCardId, int type, String cardNumber, String identify, String idNumber) {
        super(bankCardId, type, cardNumber, identify, idNumber);
    }

    public String getChannel() {
        return this.channel;
    }

    public String getIndustry() {
        return this.industry;
    }

    public String getJob() {
        return this.job;
    }

    public String getPrimaryFaceId() {
        return this.primaryFaceId;
    }

    public String getSupplyFaceId() {
        return this.supplyFaceId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setPrimaryFaceId(String primaryFaceId) {
        this.primaryFaceId = primaryFaceId;
    }

    public void setSupplyFaceId(String supplyFaceId) {
        this.supplyFaceId = supplyFaceId;
    }
}
