package com.huawei.wallet.business.huaweicard.function.opencard.view;

import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

import java.util.List;

/**
 * apply同步信息自动填充接口
 */
public interface AutoFillView extends IBaseView
{
    /**
     * 自动填充选项回显
     * 
     * @param optionList
     *            填充选项列表
     */
    void showAutoFillOptions(List<String> optionList);
    
    /**
     * 自动填充失败
     * 
     * @param errorMsg
     *            错误信息
     */
    void onAutoFillFailed(String errorMsg);
}
