package com.huawei.wallet.customview.cardpackage.dynamiccardview;

import com.huawei.wallet.logic.account.lite.KeepNotProguard;

/**
 * 类<code>CardSettings</code>按纬度描述那些需要根据<code>HuaweicardView</code>外部改变的变量<br>
 * 它包括了：<br>
 * 显示动态3D卡片的宽和高<br>
 * 用户名字、用户证件号、<br>
 * 卡证图片的URL地址和3D场景效果图的URL地址<br>
 * 
 */
@KeepNotProguard
public class CardSettings
{
    /** Card宽 **/
    private int width;

    /** Card高 **/
    private int height;

    /** 证卡图URL **/
    private String cardUrl;

    /** 标准英文证卡名称 **/
    private String name;

    /** 证卡产品标识 **/
    private String issuerId;

    /** 证卡样式标识 **/
    private String productId;

    /** 证卡类型 **/
    private int cardType;

    /** 证卡号 **/
    private String cardNum;

    /** 加密后的证卡号 **/
    private String encryptNum;

    /** 证卡的权益状态 **/
    private String rightStatus;

    /** 证卡状态 **/
    private String status;

    /** 证卡前景背景URL **/
    private String cardImageUrl;

    /** 证卡图内景URL **/
    private String depthBg;

    /** 证卡的CardRounter **/
    private CardRounter rounter;

    /** 卡号颜色 **/
    private int cardNumColor;

    /** 银行id **/
    private String bankId;

    /** 银行logo图标 **/
    private int bankLogoRes;

    /** 卡展示类型 **/
    private int showType;

    /**
     * 获取卡证号码
     * 
     * @return 证卡号
     */
    public String getCardNum()
    {
        // MyGLRenderer reads this once per setCardSettings or surface creation and draws it after
        // a "**** " prefix. Only a non-empty value gets a number layer.
        return cardNum;
    }

    /**
     * 获取加密后的卡证号码
     * 
     * @return 加密后的证卡号
     */
    public String getEncryptNum()
    {
        // This is stored apart from cardNum, and nothing here keeps the two consistent.
        return encryptNum;
    }

    /**
     * 获取转账卡卡号的颜色
     * 
     * @return 返回颜色值
     */
    public int getCardNumColor() {
        return cardNumColor;
    }
    /**
     * 设定证卡号码
     * 
     * @param cardNum 证卡号
     */
    public void setCardNum(String cardNum)
    {
        this.cardNum = cardNum;
    }

    /**
     * 设定加密后的卡证号码
     * 
     * @param encryptNum 加密后的证卡号
     */
    public void setEncryptNum(String encryptNum)
    {
        this.encryptNum = encryptNum;
    }

    /**
     * 设置卡号的颜色
     * 
     * @param cardNumColor 卡号颜色
     */
    public void setCardNumColor(int cardNumColor) {
        this.cardNumColor = cardNumColor;
    }

    /**
     * 获取证卡的展示类型
     * 
     * @return 展示类型
     */
    public int getShowType()
    {
        return showType;
    }

    /**
     * 设定展示类型
     * 
     * @param showType 展示类型
     */
    public void setShowType(int showType)
    {
        this.showType = showType;
    }

    /**
     * 设定宽
     * 
     * @param width 宽
     */
    public void setWidth(int width)
    {
        this.width = width;
    }

    /**
     * 获取宽度
     * 
     * @return 宽度
     */
    public int getWidth()
    {
        // Zero means the width was never set and falls back to 624, so setWidth(0) then getWidth()
        // gives 624. Negative values are returned unchanged.
        return width == 0 ? 624 : width;
    }

    /**
     * 设定高度
     * 
     * @param height 高
     */
    public void setHeight(int height)
    {
        this.height = height;
    }

    /**
     * 获取高度
     * 
     * @return 返回高度
     */
    public int getHeight()
    {
        // Zero falls back to 390, as for the width. The two defaults give 624 x 390, a 1.6 aspect
        // ratio.
        return height == 0 ? 390 : height;
    }

    /**
     * 设定证卡英文名称
     * 
     * @param name 名称
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * 获取证卡英文名称
     * 
     * @return String
     */
    public String getName()
    {
        // MyGLRenderer creates the name layer only when this is non-empty.
        return name;
    }

    /**
     * 获取证卡在后台站点标识
     * 
     * @return 发卡组织标识
     */
    public String getIssuerId()
    {
        return issuerId;
    }

    /**
     * 设定发卡组织标识
     * 
     * @param issuerId
     */
    public void setIssuerId(String issuerId)
    {
        this.issuerId = issuerId;
    }

    /**
     * 获取证卡在后台站点标识
     * 
     * @return 产品标识
     */
    public String getProductId()
    {
        // MyGLRenderer picks the gold colour set when this starts with "HuaweiCard_02" and the
        // other set otherwise, including for null or empty.
        return productId;
    }

    /**
     * 设定产品标识
     * 
     * @param productId
     */
    public void setProductId(String productId)
    {
        this.productId = productId;
    }

    /**
     * 获取证卡类型
     * 
     * @return 证卡类型
     */
    public int getCardType()
    {
        return cardType;
    }

    /**
     * 设定证卡类型
     * 
     * @param cardType 类型
     */
    public void setCardType(int cardType)
    {
        this.cardType = cardType;
    }

    /**
     * 获取证卡正面图片的URL
     * 
     * @return URL系列
     */
    public String getCardUrl()
    {
        // When this is non-empty, MyGLRenderer skips the background, depth, lower and top layers
        // and draws only the name and number. If depthBg is also non-empty, it draws no layer at
        // all.
        return cardUrl;
    }

    /**
     * 设定证卡正面图片的URL
     * 
     * @param cardUrl URL系列
     */
    public void setCardUrl(String cardUrl)
    {
        this.cardUrl = cardUrl;
    }

    /**
     * 获取证卡背面图片的URL
     * 
     * @return URL系列
     */
    public String getCardImageUrl()
    {
        return cardImageUrl;
    }

    /**
     * 设定证卡图片的URL
     * 
     * @param cardImageUrl URL系列
     */
    public void setCardImageUrl(String cardImageUrl)
    {
        this.cardImageUrl = cardImageUrl;
    }

    /**
     * 获取证卡内部图片的URL
     * 
     * @return URL系列
     */
    public String getDepthBg()
    {
        return depthBg;
    }

    /**
     * 设定证卡纵深图片的URL
     * 
     * @param depthBg URL系列
     */
    public void setDepthBg(String depthBg)
    {
        this.depthBg = depthBg;
    }

    /**
     * 获取证卡的CardRounter
     * 
     * @return CardRounter
     */
    public CardRounter getRounter()
    {
        return rounter;
    }

    /**
     * 设定证卡的CardRounter
     * 
     * @param rounter CardRounter
     */
    public void setRounter(CardRounter rounter)
    {
        this.rounter = rounter;
    }

    /**
     * 获取卡权益状态
     * 
     * @return 权益状态
     */
    public String getRightStatus()
    {
        return rightStatus;
    }

    /**
     * 设置卡权益状态
     * 
     * @param rightStatus 权益状态
     */
    public void setRightStatus(String rightStatus)
    {
        this.rightStatus = rightStatus;
    }

    /**
     * 获取卡状态
     * 
     * @return 卡状态
     */
    public String getStatus()
    {
        return status;
    }

    /**
     * 设置卡状态
     * 
     * @param status 卡状态
     */
    public void setStatus(String status)
    {
        this.status = status;
    }

    /**
     * 获取银行id
     * 
     * @return id
     */
    public String getBankId() {
        return bankId;
    }

    /**
     * 设置银行id
     * 
     * @param bankId id
     */
    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    /**
     * 获取银行logo
     * 
     * @return id
     */
    public int getBankLogoRes() {
        // MyGLRenderer uses this logo only when it is above 0 and the product id is empty or lacks
        // "HuaweiCard".
        return bankLogoRes;
    }

    /**
     * 设置银行logo
     * 
     * @param bankLogoRes bankLogoRes
     */
    public void setBankLogoRes(int bankLogoRes) {
        this.bankLogoRes = bankLogoRes;
    }
}
