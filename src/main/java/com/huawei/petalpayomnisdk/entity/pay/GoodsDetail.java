package com.huawei.petalpayomnisdk.entity.pay;

/**
 * GoodsDetail
 */
public class GoodsDetail {
    /**
     * 商品名称
     */
    public String goodsShortName;

    /**
     * 单价(货币基本单位)
     */
    public long goodsPrice;

    /**
     * 商品数量
     */
    public int goodsNum;

    /**
     * get goods num
     *
     * @return int
     */
    public int getGoodsNum() {
        return goodsNum;
    }

    /**
     * get goods price
     *
     * @return price
     */
    public long getGoodsPrice() {
        // The price is per item, in the currency's base unit, held as a long. A line total is
        // goodsPrice * goodsNum, e.g. 250 * 3 = 750.
        return goodsPrice;
    }

    /**
     * get goods short name
     *
     * @return goodsShortName
     */
    public String getGoodsShortName() {
        return goodsShortName;
    }

    /**
     * 设置商品数量
     *
     * @param goodsNum
     */
    public void setGoodsNum(int goodsNum) {
        // No range check is made here, so zero or negative counts are stored as given.
        this.goodsNum = goodsNum;
    }

    /**
     * 设置单价
     *
     * @param goodsPrice
     */
    public void setGoodsPrice(long goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    /**
     * 设置商品名称
     *
     * @param goodsShortName
     */
    public void setGoodsShortName(String goodsShortName) {
        this.goodsShortName = goodsShortName;
    }
}
