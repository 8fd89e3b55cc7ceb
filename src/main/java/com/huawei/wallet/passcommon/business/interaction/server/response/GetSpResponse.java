/*
 * Describes one sp returned by the server: name, ID, phone, website, description and logo URL, all
 * strings with plain accessors.
 */
package com.huawei.wallet.passcommon.business.interaction.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class GetSpResponse
    extends CardServerBaseResponse
{
    public String spName;

    public String spId;

    /**
     * Kept as given, with no format check on the phone number or on the website below.
     */
    public String spPhone;

    public String spWebsite;

    public String spDescription;

    /**
     * Stored as text, not parsed or checked as a URL; an empty or malformed value passes through
     * unchanged to whatever loads the logo.
     */
    public String spLogoUrl;

    public String getSpLogoUrl() {
        return spLogoUrl;
    }

    public String getSpDescription() {
        return spDescription;
    }

    public String getSpId() {
        return spId;
    }

    public String getSpPhone() {
        return spPhone;
    }

    public String getSpName() {
        return spName;
    }

    public String getSpWebsite() {
        return spWebsite;
    }

    public void setSpLogoUrl(String spLogoUrl) {
        this.spLogoUrl = spLogoUrl;
    }

    public void setSpDescription(String spDescription) {
        this.spDescription = spDescription;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setSpPhone(String spPhone) {
        this.spPhone = spPhone;
    }

    public void setSpName(String spName) {
        this.spName = spName;
    }

    public void setSpWebsite(String spWebsite) {
        this.spWebsite = spWebsite;
    }
}
