/*
 * Goods bean holding an id and a GoodsCommonData, copyable through clone(). The copy is Object's
 * shallow field copy, so original and clone share the same GoodsCommonData instance.
 */
package com.huawei.wallet.customview.servicecard;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

/*
 * Description:   支持复制的商品bean基类
 */
public class BaseGoodsBean implements Cloneable {
    private String goodsId;

    private GoodsCommonData goodsData;

    @NonNull
    @NotNull
    @Override
    public BaseGoodsBean clone() {
        try {
            // super.clone() keeps the runtime class, so cloning a subclass such as
            // BaseServiceCardBean returns that subclass.
            return (BaseGoodsBean) super.clone();
        } catch (CloneNotSupportedException ignore) {
            return null;
        }
    }

    //设置商品ID
    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    //设置商品的总数据
    public void setGoodsData(GoodsCommonData goodsData) {
        this.goodsData = goodsData;
    }

    public GoodsCommonData getGoodsData() {
        return goodsData;
    }


    //获取商品ID
    public String getGoodsId() {
        return goodsId;
    }
}
