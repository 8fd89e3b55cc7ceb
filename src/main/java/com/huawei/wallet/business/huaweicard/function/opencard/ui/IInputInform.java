package com.huawei.wallet.business.huaweicard.function.opencard.ui;

import android.view.View;

import com.huawei.wallet.business.huaweicard.base.entity.LoanProvince;
import com.huawei.wallet.business.huaweicard.function.opencard.fragment.BaseEntityCardLayoutFragment;
import com.huawei.wallet.business.huaweicard.function.opencard.fragment.BaseInputformFragment;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.TaOpenCardInfo;

import java.util.List;
import java.util.Map;

/**
 *  输入页面公共接口
 *
 */
public interface IInputInform {
    /**
     * 是否加载完成
     *
     * @return boolean
     */
    boolean isLoading();

    /**
     * 是否是可编辑状态
     *
     * @return boolean
     */
    boolean isEditable();

    /**
     * 隐藏虚拟键盘
     */
    void hideKeyboard();

    /**
     * 显示错误信息
     *
     * @param content content
     */
    void showError(String content);

    /**
     * 获取输入的id值
     *
     * @return Map
     */
    Map<String, String> getInputValues();

    /**
     * 显示实体卡开卡界面
     *
     * @param url url
     * @param fragment 实体卡开卡p6Fragment
     */
    void showEntityCard(String url, BaseEntityCardLayoutFragment fragment);

    /**
     * 滚动到顶部
     *
     * @param view view
     */
    void scrollToTop(View view);

    /**
     * 获取电子卡开卡请求参数
     *
     * @return OpenCardInfo
     */
    TaOpenCardInfo getOpenCardInfo();

    /**
     * 设置电子卡开卡信息，例如卡ID等
     *
     * @param tacardOpenCardInfo TaOpenCardInfo
     */
    void setOpenCardInfo(TaOpenCardInfo tacardOpenCardInfo);

    /**
     * 获取当前屏的位置
     *
     * @return CurrentPosition
     */
    int getCurrentPosition();

    /**
     * 获取二级页面的省信息
     *
     * @return province
     */
    List<LoanProvince> getProvinces();

    /**
     * 获取确定省数据
     *
     * @return String
     */
    String getDisplayText();

    /**
     * 设置确定键的标题
     *
     * @param s s
     */
    void setTitle5(String s);

    /**
     * 显示/切换Input表单页
     *
     * @param position position
     * @param fragment fragment
     * @param openAnim openAnim
     * @param closeAnim closeAnim
     */
    void showInputFragment(int position, BaseInputformFragment fragment, boolean openAnim, boolean closeAnim);

    /**
     * 切换查询页的选择类型
     *
     * @param inputType   inputType
     * @param haveCloseInputPage1 haveCloseInputPage1
     * @param isSearch    isSearch
     */
    void switchInputType(BaseInputformFragment.InputType inputType, boolean haveCloseInputPage1, boolean isSearch);

    /**
     * 设置下一步是否有效
     *
     * @param isValid isValid
     */
    void setNextEnabled(boolean isValid);

    /**
     * 改变点击的子item显示
     *
     * @return boolean
     */
    boolean isValid();

    /**
     * 设置P4页的输入提示
     *
     * @param modifySelectHint modifySelectHint
     */
    void setHint(String modifySelectHint);

    /**
     * 清空输入框
     */
    void clearInputs();

    /**
     * 设置选择的卡id
     *
     * @param selectedCargCardId 卡id
     */
    void setCardType(String selectedCargCardId);

    /**
     * 获取选择的卡id
     *
     * @return getCardType
     */
    String getCardType();

    boolean isNeedEntity();

    void setNeedEntity(boolean needEntity);

    boolean isShowError();

    /**
     * 职业为普通职业：单位电话显示，实体卡寄往单位
     *
     * @param job job
     */
    void setNormalJob(String job);

    /**
     * 职业为特殊职业：单位电话隐藏，实体卡寄往住址
     *
     * @param job job
     */
    void setSpecialJob(String job);

    /**
     * 职业为退休：实体卡寄往住址
     *
     * @param job job
     */
    void setRetirementJob(String job);

    /**
     * 职业列表是否过滤特殊职业
     *
     * @return boolean
     */
    boolean isJobStatusFilterEnabled();
}
