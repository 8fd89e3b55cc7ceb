/*
 * Carries the list of card service templates from the server.
 */
package com.huawei.wallet.passcommon.business.interaction.server.response;

import com.huawei.nfc.carrera.logic.model.CardServiceTemplateInfo;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;

import java.util.List;

public class CardServiceTemplateResponse extends CardServerBaseResponse
{
    /**
     * The getter hands back this same list object, so callers share it with the response; it stays
     * null until set.
     */
    public List<CardServiceTemplateInfo> templateList;

    public List<CardServiceTemplateInfo> getTemplateList()
    {
        return templateList;
    }

    public void setTemplateList(
            List<CardServiceTemplateInfo> templateList)
    {
        this.templateList = templateList;
    }
}
