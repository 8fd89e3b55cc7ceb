/*
 * Holds one fund's descriptive fields, document links and yield figures, and lets the object pass
 * between Android components as a Parcelable. writeToParcel writes sixteen strings in a fixed
 * order and the Parcel constructor reads them back in that same order, so the two methods form one
 * wire format. The list of daily yield records lives only in memory: it is not written to the
 * parcel, so a copy rebuilt by CREATOR has mYieldInfos null until setmYieldInfos is called.
 * Accessors store and return values as given, with no validation.
 */
package com.huawei.wallet.business.huaweicard.function.financing.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class MFundInfo implements Parcelable {
    /**
     * 基金信息的Parcelable创建器
     */
    public static final Creator<MFundInfo> CREATOR = new Creator<MFundInfo>() {
        // The Android framework finds this static field by its name CREATOR and uses it to rebuild
        // instances from the stream that writeToParcel filled.
        @Override
        public MFundInfo createFromParcel(Parcel in) {
            return new MFundInfo(in);
        }

        @Override
        public MFundInfo[] newArray(int size) {
            // Returns an array of the requested length whose slots are all null, for the caller to
            // fill.
            return new MFundInfo[size];
        }
    };

    /**
     * 基金详情页地址
     */
    private String pageUrl;

    /**
     * 基金销售协议(公募基金风险揭示书)地址
     */
    private String saleProtocolUrl;

    /**
     * 招募说明书(基金资金托管协议)地址
     */
    private String contractRecruitDescUrl;

    /**
     * 投资人权益须知地址
     */
    private String investorRightsUrl;

    /**
     * 风险自传及隐私政策地址
     */
    private String riskAlterPrivacyPolUrl;

    /**
     * 基金ID
     */
    private String fundId;

    /**
     * 公募基金名称
     */
    private String fundName;

    /**
     * 基金公司名称
     */
    private String companyName;

    /**
     * 基金金融机构ID
     */
    private String bankId;

    /**
     * 基金产品ID
     */
    private String productId;

    /**
     * 基金描述
     */
    private String fundDesc;

    /**
     * 基金类型
     */
    private String fundType;

    /**
     * 基金近一年收益率
     */
    private String annualYield;

    /**
     * 基金万元收益
     */
    private String millionYield;

    /**
     * 基金LOGO图标地址
     */
    private String iconUrl;

    /**
     * 基金近七日年化收益
     */
    private List<MFundYieldInfo> mYieldInfos = null;

    /**
     * 基金购买金额协议地址
     */
    private String protocolUrl;

    /**
     * 从序列化对象里获取基金对象
     *
     * @param in 序列化对象
     */
    public MFundInfo(Parcel in) {
        // Reads must follow exactly the order used in writeToParcel, because readString returns
        // the next string in the stream whatever field it belongs to. Swapping two reads, for
        // example fundId and fundName, would silently put the name into fundId. A null written by
        // writeString comes back as null here. protocolUrl is read last even though it is declared
        // after mYieldInfos, because stream order, not declaration order, decides.
        this.pageUrl = in.readString();
        this.saleProtocolUrl = in.readString();
        this.contractRecruitDescUrl = in.readString();
        this.investorRightsUrl = in.readString();
        this.riskAlterPrivacyPolUrl = in.readString();
        this.fundId = in.readString();
        this.fundName = in.readString();
        this.companyName = in.readString();
        this.bankId = in.readString();
        this.productId = in.readString();
        this.fundDesc = in.readString();
        this.fundType = in.readString();
        this.annualYield = in.readString();
        this.millionYield = in.readString();
        this.iconUrl = in.readString();
        this.protocolUrl = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero tells the Parcelable contract that the flattened data holds no file descriptors or
        // other special objects.
        return 0;
    }

    public String getAnnualYield() {
        return annualYield;
    }

    public String getBankId() {
        return bankId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getContractRecruitDescUrl() {
        return contractRecruitDescUrl;
    }

    public String getFundDesc() {
        return fundDesc;
    }

    public String getFundId() {
        return fundId;
    }

    public String getFundName() {
        return fundName;
    }

    public String getFundType() {
        return fundType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getInvestorRightsUrl() {
        return investorRightsUrl;
    }

    public String getMillionYield() {
        return millionYield;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getProductId() {
        return productId;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public String getRiskAlterPrivacyPolUrl() {
        return riskAlterPrivacyPolUrl;
    }

    public String getSaleProtocolUrl() {
        return saleProtocolUrl;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this object. It is
     * null unless setmYieldInfos was called on this instance.
     */
    public List<MFundYieldInfo> getmYieldInfos() {
        return this.mYieldInfos;
    }

    public void setAnnualYield(String annualYield) {
        this.annualYield = annualYield;
    }

    public void setBankId(String mBankId) {
        this.bankId = mBankId;
    }

    public void setCompanyName(String mCompanyName) {
        this.companyName = mCompanyName;
    }

    public void setContractRecruitDescUrl(String mContractRecruitDescURL) {
        this.contractRecruitDescUrl = mContractRecruitDescURL;
    }

    public void setFundDesc(String mFundDesc) {
        this.fundDesc = mFundDesc;
    }

    public void setFundId(String mFundId) {
        this.fundId = mFundId;
    }

    public void setFundName(String mFundName) {
        this.fundName = mFundName;
    }

    public void setFundType(String mFundType) {
        this.fundType = mFundType;
    }

    public void setIconUrl(String mIconUrl) {
        this.iconUrl = mIconUrl;
    }

    public void setInvestorRightsUrl(String mInvestorRightsURL) {
        this.investorRightsUrl = mInvestorRightsURL;
    }

    public void setMillionYield(String mMillionYield) {
        this.millionYield = mMillionYield;
    }

    public void setPageUrl(String mPageURL) {
        this.pageUrl = mPageURL;
    }

    public void setProductId(String mProductId) {
        this.productId = mProductId;
    }

    public void setProtocolUrl(String mProtocolUrl) {
        this.protocolUrl = mProtocolUrl;
    }

    public void setRiskAlterPrivacyPolUrl(String mRiskAlterPrivacyPolURL) {
        this.riskAlterPrivacyPolUrl = mRiskAlterPrivacyPolURL;
    }

    public void setSaleProtocolUrl(String mSaleProtocolURL) {
        this.saleProtocolUrl = mSaleProtocolURL;
    }

    /**
     * Keeps the caller's list reference as is; writeToParcel never writes this list into the
     * parcel.
     */
    public void setmYieldInfos(List<MFundYieldInfo> mYieldInfos) {
        this.mYieldInfos = mYieldInfos;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Sixteen strings in a fixed order that the Parcel constructor mirrors. A field added here
        // must be read at the same position there, and mYieldInfos is left out of this stream.
        dest.writeString(this.pageUrl);
        dest.writeString(this.saleProtocolUrl);
        dest.writeString(this.contractRecruitDescUrl);
        dest.writeString(this.investorRightsUrl);
        dest.writeString(this.riskAlterPrivacyPolUrl);
        dest.writeString(this.fundId);
        dest.writeString(this.fundName);
        dest.writeString(this.companyName);
        dest.writeString(this.bankId);
        dest.writeString(this.productId);
        dest.writeString(this.fundDesc);
        dest.writeString(this.fundType);
        dest.writeString(this.annualYield);
        dest.writeString(this.millionYield);
        dest.writeString(this.iconUrl);
        dest.writeString(this.protocolUrl);
    }
}
