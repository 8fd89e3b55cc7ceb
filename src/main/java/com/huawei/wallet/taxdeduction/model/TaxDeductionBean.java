package com.huawei.wallet.taxdeduction.model;

/**
 * 描述:个税卡片对象
 */

public class TaxDeductionBean {
    /**
     * 服务端下发的passId
     */
    private String passId;

    /**
     * 显示在界面上的图片名称
     */
    private String pictureName;

    /**
     * 个税凭证卡片图片
     */
    private String picture;

    /**
     * 个税消息体
     */
    private TaxDeductionPassDataInfo taxDeductionPassDataInfo;

    /**
     * 获取卡片passId
     *
     * @return String 服务端下发的卡片Id
     */
    public String getPassId() {
        return passId;
    }

    /**
     * 设置卡片passId
     *
     * @param passId 服务端下发的卡片Id
     */
    public void setPassId(String passId) {
        // Setters store the value as given, with no check, so null and empty strings are kept.
        this.passId = passId;
    }

    /**
     * 获取个税卡片图片名
     *
     * @return String 服务端下发的图片名
     */
    public String getPictureName() {
        return pictureName;
    }

    /**
     * 设置个税卡片图片名
     *
     * @param pictureName 服务端下发的图片名
     */
    public void setPictureName(String pictureName) {
        this.pictureName = pictureName;
    }

    /**
     * 获取个税凭证卡片图片
     *
     * @return String 个税凭证卡片图片 base64
     */
    public String getPicture() {
        return picture;
    }

    /**
     * 设置为个税凭证卡片图片
     *
     * @param picture 个税凭证卡片图片 base64
     */
    public void setPicture(String picture) {
        // The picture is held as base64 text. This bean never decodes it.
        this.picture = picture;
    }

    /**
     * 获取个税卡片消息体
     *
     * @return TaxDeductionPassDataInfo 端云协同定义的个税卡片消息体达标数据结构
     */
    public TaxDeductionPassDataInfo getTaxDeductionPassDataInfo() {
        return taxDeductionPassDataInfo;
    }

    /**
     * 设置个税卡片
     *
     * @param taxDeductionPassDataInfo 个税专用 pass data的数据实体
     */
    public void setTaxDeductionPassDataInfo(TaxDeductionPassDataInfo taxDeductionPassDataInfo) {
        // The reference is stored, not copied, so later changes to the passed object show through
        // this bean.
        this.taxDeductionPassDataInfo = taxDeductionPassDataInfo;
    }
}
