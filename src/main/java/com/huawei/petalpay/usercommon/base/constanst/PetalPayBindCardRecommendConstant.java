package com.huawei.petalpay.usercommon.base.constanst;

/**
 * 绑卡推荐常量
 */
public interface PetalPayBindCardRecommendConstant {
    /**
     * 跳转类型: 默认
     */
    String JUMP_DEFAULT_TYPE = "Default";

    /**
     * 跳转类型: DeepLink
     */
    String JUMP_DEEP_LINK_TYPE = "DeepLink";

    /**
     * 跳转类型: H5
     */
    String JUMP_H5_TYPE = "H5";
}
