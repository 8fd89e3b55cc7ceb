package com.huawei.wallet.business.huaweicard.function.litecard.view;

import androidx.annotation.NonNull;

import com.huawei.wallet.business.huaweicard.function.litecard.entity.HcLiteOpenCardTotalDict;
import com.huawei.wallet.business.huaweicard.function.litecard.entity.LiteCreateData;
import com.huawei.wallet.card.Address;

import java.util.List;

/**
 * Screen contract for opening a lite card. It extends OpenLiteCardValidationView, so an
 * implementation must also supply every per-field validity callback. Callers drive loading,
 * agreement state, address picking, the button bar and the success display through these methods.
 * showCreateData takes a non-null LiteCreateData and refills fields with previously entered user
 * data.
 */
public interface OpenLiteCardView extends OpenLiteCardValidationView {

    /**
     * show agreement text
     *
     * @param charSequence charSequence
     */
    void showAgreementText(CharSequence charSequence);

    /**
     * show protocol text
     *
     * @param charSequence charSequence
     */
    void showProtocolText(CharSequence charSequence);

    /**
     * dismiss address picker
     */
    void dismissAddressPicker();

    /**
     * show tip message
     *
     * @param msg msg
     */
    void showTipMessage(CharSequence msg);

    /**
     * show title text
     *
     * @param title title
     */
    void showTitleText(CharSequence title);

    /**
     * show loading in query
     *
     * @param visibility boolean
     */
    void setLoadingVisible(boolean visibility);

    /**
     * show address list
     *
     * @param addressList address list
     * @param displayText displayText
     */
    void showAddressList(List<Address> addressList, String displayText);

    /**
     * show opencard total message
     *
     * @param openTotalItem HcLiteOpenCardTotalDict
     */
    void showOpenCardTotal(HcLiteOpenCardTotalDict openTotalItem);

    /**
     * 设置按钮和协议栏整体显示状态
     *
     * @param showBtn 是否显示
     * @param isE2Area 是否谷歌小卡区域
     */
    void setButtonStates(boolean showBtn, boolean isE2Area);

    /**
     * show agreement checked state
     *
     * @param checked checked
     */
    void setAgreementChecked(boolean checked);

    /**
     * 显示开卡成功
     */
    void showOpenCardSuccess();

    /**
     * 回填用户数据
     *
     * @param createData 用户数据实体
     */
    void showCreateData(@NonNull LiteCreateData createData);
}
