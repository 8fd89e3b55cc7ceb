package com.huawei.wallet.business.paychange.function.ad;

import com.huawei.wallet.business.paychange.base.module.homepage.Category;
import com.huawei.wallet.business.paychange.base.view.BaseActivityViewInterface;

import java.util.List;

/**
 * callback
 */
public interface IAdCallBack extends BaseActivityViewInterface {
    /**
     * main page type
     */
    String MAIN_PAGE_TYPE = "MAINPAGE";

    /**
     * BEST_TYPE
     */
    String BEST_TYPE = "BEST";

    /**
     * LIKE_TYPE
     */
    String LIKE_TYPE = "LIKE";

    /**
     * FAQ_TYPE
     */
    String FAQ_TYPE = "FAQ";

    /**
     * PUSH_TYPE
     */
    String PUSH_TYPE = "PUSH";

    /**
     * PROD_TYPE
     */
    String PROD_TYPE = "PROD";

    /**
     * RED_TYPE
     */
    String RED_TYPE = "RED";

    /**
     * ZERO_BUY_TYPE
     */
    String ZERO_BUY_TYPE = "ZeroBuy";

    /**
     * MODE_HOME
     */
    int MODE_HOME = 0;

    /**
     * MODE_OTHER
     */
    int MODE_OTHER = 1;

    /**
     * on ad list item click
     *
     * @param index index
     */
    void onBannerClick(int index);

    /**
     * on banner item click
     *
     * @param index index
     */
    void onAdClick(int index);

    /**
     * when banner loaded
     *
     * @param code       code
     * @param categories categories
     */
    void onCategoriesLoaded(int code, List<Category> categories);

    /**
     * product click
     *
     * @param index argument
     */
    void onProductClick(int index);
}
