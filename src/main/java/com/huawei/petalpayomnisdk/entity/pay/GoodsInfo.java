package com.huawei.petalpayomnisdk.entity.pay;

import java.util.List;

/**
 * GoodsInfo
 */
public class GoodsInfo {
    /**
     * 商品总数
     */
    public int goodsSum;

    /**
     * 业务类型
     */
    public String bizType;

    /**
     * 清单长度
     */
    public int goodsListCnt;

    /**
     * 商品明细
     */
    public List<GoodsDetail> goodsDetail;

    /**
     * get biz type
     *
     * @return bizType
     */
    public String getBizType() {
        return bizType;
    }

    /**
     * get goods detail
     *
     * @return goods details
     */
    public List<GoodsDetail> getGoodsDetail() {
        // Returns the stored list itself, so changes made by the caller show up here. It is null
        // if never set.
        return goodsDetail;
    }

    /**
     * get goods details length
     *
     * @return int;
     */
    public int getGoodsListCnt() {
        // Set separately from goodsDetail, and nothing here keeps it equal to goodsDetail.size().
        return goodsListCnt;
    }

    /**
     * get goods total num
     *
     * @return goodsSum
     */
    public int getGoodsSum() {
        // Not derived from the details either; counts of 2 and 3 give 5 only if the caller sets 5.
        return goodsSum;
    }

    /**
     * set goods biz type
     *
     * @param bizType
     */
    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    /**
     * 设置商品明细
     *
     * @param goodsDetail
     */
    public void setGoodsDetail(List<GoodsDetail> goodsDetail) {
        this.goodsDetail = goodsDetail;
    }

    /**
     * 设置清单长度
     *
     * @param goodsListCnt
     */
    public void setGoodsListCnt(int goodsListCnt) {
        this.goodsListCnt = goodsListCnt;
    }

    /**
     * 设置商品总数
     *
     * @param goodsSum
     */
    public void setGoodsSum(int goodsSum) {
        this.goodsSum = goodsSum;
    }
}
