/*
 * Carries the configuration for the no-NFC tip: a title, a details link and a language config
 * string, on top of what BaseSwitch provides. NoNFCTipsAdapter.loadTipsData checks isSwitchValue
 * and isSupportWalletVersion from that base class before it shows anything.
 */
package com.huawei.wallet.usercenter.main.cardpackage.bean;

import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.wallet.proguard.KeepNotProguard;

import org.json.JSONObject;

@KeepNotProguard
public class NoNFCTipsInfo extends BaseSwitch
{
    private String language;

    private String title;

    private String detailsLink;

    public NoNFCTipsInfo()
    {
    }

    /**
     * The base class receives the same JSON object first, then title, detailsLink and language are
     * read from keys of the same names. loadTipsData may later replace title through setTitle with
     * a localized value.
     */
    public NoNFCTipsInfo(JSONObject json)
    {
        super(json);
        this.title = JsonUtil.getStringValue(json, "title");
        this.detailsLink = JsonUtil.getStringValue(json, "detailsLink");
        this.language = JsonUtil.getStringValue(json, "language");
    }

    public String getDetailsLink()
    {
        return detailsLink;
    }

    public String getLanguage()
    {
        return language;
    }

    public String getTitle()
    {
        return title;
    }

    public void setDetailsLink(String detailsLink)
    {
        this.detailsLink = detailsLink;
    }

    public void setLanguage(String language)
    {
        this.language = language;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }
}
