/*
 * Carries the list of swipe-result animation configs from the server.
 */
package com.huawei.wallet.passcommon.business.interaction.server.response;

import com.huawei.nfc.carrera.logic.model.SwipeResultAnimCfgBean;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;

import java.util.List;

public class SwipeResultDropAnimCfgRsp extends CardServerBaseResponse
{
    /**
     * Shared by reference through the getter and setter; null until set.
     */
    public List<SwipeResultAnimCfgBean> animCfgList;

    public List<SwipeResultAnimCfgBean> getAnimCfgList()
    {
        return animCfgList;
    }

    public void setAnimCfgList(List<SwipeResultAnimCfgBean> animCfgList)
    {
        this.animCfgList = animCfgList;
    }
}
