package com.huawei.wallet.business.huaweicard.function.litecard.view;

import com.huawei.wallet.business.huaweicard.function.litecard.response.HcardLiteRewardQueryResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.response.LiteRewardInfo;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

import java.util.ArrayList;

/**
 * 积分查询界面
 *
 */
public interface LiteRewardQueryView extends IBaseView {
    /**
     * 显示积分详细信息
     *
     * @param firstTabList        第一个被选中的tab
     * @param selectedTabList     所选值的list
     * @param rewardHcardResponse 积分数据
     */
    void showRewardList(ArrayList<ArrayList<LiteRewardInfo>> firstTabList, ArrayList<LiteRewardInfo> selectedTabList,
                        HcardLiteRewardQueryResponse rewardHcardResponse);

    /**
     * 显示积分查询错误信息
     *
     * @param resultDesc 描述信息
     */
    void showRewardError(String resultDesc);
}
