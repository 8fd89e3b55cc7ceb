/*
 * Data holder for a pushed provisioning message, filled by Gson in masterCardProvisionApduPush
 * from JSON whose keys match the field names. That method reads aid, apduCommands,
 * tokenUniqueReference and isRedigitization. seid is carried in the object but not passed on.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class McProvisionPushMessage {
    private String aid;

    private List<McAPDUCommand> apduCommands;

    private String seid;

    /**
     * Held as a string. The caller treats only the exact text "true" as redigitization.
     */
    private String isRedigitization;

    private String tokenUniqueReference;

    public String getTokenUniqueReference() {
        return tokenUniqueReference;
    }

    public void setTokenUniqueReference(String tokenUniqueReference) {
        this.tokenUniqueReference = tokenUniqueReference;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public List<McAPDUCommand> getApduCommands() {
        return apduCommands;
    }

    public void setApduCommands(List<McAPDUCommand> apduCommands) {
        this.apduCommands = apduCommands;
    }

    public String getIsRedigitization() {
        return isRedigitization;
    }

    public void setIsRedigitization(String isRedigitization) {
        this.isRedigitization = isRedigitization;
    }

    public String getSeid() {
        return seid;
    }

    public void setSeid(String seid) {
        this.seid = seid;
    }
}
