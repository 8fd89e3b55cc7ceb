package com.huawei.wallet.business.huaweicard.function.ad;

import com.huawei.wallet.business.huaweicard.function.detail.entity.Category;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

import java.util.List;

public interface IAdCallBack extends IBaseView {
    /**
     * Tags and indexes pair by name: BEST with 0, LIKE with 1.
     */
    String bestTabTag = "BEST";
    String likeTabTag = "LIKE";
    int bestTabIndex = 0;
    int likeTabIndex = 1;
    /**
     * 点击
     * @param index 序号
     */
    void  onAdItemClick(int index);

    /**
     * banner点击
     * @param id banner序号
     */
    void onBannerClick(int id);

    /**
     * 加载类别成功
     * @param type 类型
     * @param categoryList 类别列表
     * @param requestId 请求标识
     */
    void onCategoriesLoaded(int type, List<Category> categoryList, String requestId);
}
