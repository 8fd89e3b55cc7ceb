package com.huawei.protocol;

import android.content.Context;

import com.huawei.wallet.base.bundle.cardart.CardArtApplyParam;

import java.util.HashMap;
import java.util.List;

/**
 * cancelCardArt is overloaded by parameter count only, and all its parameters are Strings, so
 * swapped arguments such as cityCode and cardArtId still compile.
 */
public interface WalletCardArtApi {
    /**
     * 查询卡面数据.
     *
     * @param context  Context
     * @param aidOrIssuerId aid 或发卡方id
     * @return 卡面数据
     */
    String getCardArt(Context context, String aidOrIssuerId);

    /**
     * 根据指定服务卡卡面指定主题.
     *
     * @param context Context
     * @param cardArtApplyParam 应用卡面主题参数
     */
    void setCardFaceApply(Context context, CardArtApplyParam cardArtApplyParam);

    /**
     * 根据指定卡面ID切换主题
     *
     * @param context Context
     * @param cityCode 城市编码
     * @param cardArtId 卡面ID
     */
    void cancelCardArt(Context context, String cityCode, String cardArtId);

    void deleteBindingRelation(String packageName, String abilityName, String paramString, String bundleName);

    /**
     * 切换卡外卡面
     *
     * @param context Context
     * @param cityCode 城市编码
     * @param cardIssueId 卡片发行id
     * @param cardType 卡类型
     */
    void cancelCardArt(Context context, String cityCode, String cardIssueId, String cardType);

    void dealServiceCardJump(Context context, HashMap<String, String> mapJumContent, String liveCardJumpSource);

    void jumpToFastApp(String cardJumpUrl, String deviceId);

    /**
     * infoList is a raw List, so element types are not checked at compile time.
     */
    void jumpToCoverDetail(String url, List infoList, String deviceId);
}
