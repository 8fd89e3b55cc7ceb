// Stand-in for com.valdenix.hcesdk.orm.database.TokenData (the partner's HCE payment SDK): a
// payment token and its limited-use key, stored on the phone.
package com.valdenix.hcesdk.orm.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable
public class TokenData {
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private String tokenID;
    @DatabaseField
    private String atc;
    @DatabaseField
    private String derivationData;
    @DatabaseField
    private String luk;
    @DatabaseField
    private String luk2;
    @DatabaseField
    private int ttl;
    @DatabaseField
    private Date createDT;

    public String getTokenID() {
        return tokenID;
    }

    public String getAtc() {
        return atc;
    }

    public String getDerivationData() {
        return derivationData;
    }

    public String getLuk() {
        return luk;
    }

    public String getLuk2() {
        return luk2;
    }

    public int getTtl() {
        return ttl;
    }

    public Date getCreateDT() {
        return createDT;
    }
}
