/*
 * Holds one credit card bank entry and converts it in two directions: the CreditCard constructor
 * copies a server response into the fields, and toContentValues turns the fields into a row keyed
 * by bankid for CreditCardBankInfoOperator. The fields are public and are also reached through
 * getters and setters, and rows read back from the database are filled through the setters.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentValues;

import com.huawei.nfc.carrera.server.card.response.CreditCard;
import com.huawei.wallet.utils.StringUtil;

import java.text.SimpleDateFormat;

public class CreditCardBankInfo {

    /**
     * Row key, written as column bankid; set to 0 when the server id cannot be parsed as an
     * integer.
     */
    public int bankId;

    public String name;

    public String logo;

    public String brief;

    public String packageName;

    public String url;

    public int clientVersion;

    /**
     * Display position, stored in column order1, the column the enabled-bank query sorts by in
     * ascending order.
     */
    public int order;

    /**
     * Compared as text; the enabled-bank query selects only rows whose status is "1".
     */
    public String status;

    public int updateTime;

    public String reservedInfo;

    public String getUrl() {
        return url;
    }

    public CreditCardBankInfo() {
    }

    /**
     * clientVersion and reservedInfo are not copied from the card, so they stay 0 and null here,
     * and toContentValues writes them that way.
     */
    public CreditCardBankInfo(final CreditCard card) {
        try {
            // Integer.parseInt throws NumberFormatException for null or non-numeric text, so such
            // ids fall back to 0.
            this.bankId = Integer.parseInt(card.getBankId());
        } catch (NumberFormatException e) {
            this.bankId = 0;
        }
        this.name = card.getBankName();
        this.logo = card.getBankLogo();
        this.brief = card.getBankBrief();
        this.packageName = card.getPackageName();
        this.url = card.getBankUrl();
        this.order = card.getOrder();
        this.status = card.getStatus();
        try {
            this.updateTime = card.getUpdateTime().intValue();
        } catch (NumberFormatException e) {
            // Runs when the conversion throws NumberFormatException: the current time is formatted
            // with this pattern and passed to StringUtil.parseInt with 0 as the default.
            final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            this.updateTime = StringUtil.parseInt(
                    (format.format(System.currentTimeMillis())), 0);
        }
    }

    public int getBankId() {
        return this.bankId;
    }

    public String getBrief() {
        return this.brief;
    }

    public int getClientVersion() {
        return this.clientVersion;
    }

    public String getLogo() {
        return this.logo;
    }

    public String getName() {
        return this.name;
    }

    public int getOrder() {
        return this.order;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getReservedInfo() {
        return this.reservedInfo;
    }

    public String getStatus() {
        return this.status;
    }

    public int getUpdateTime() {
        return this.updateTime;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setBankId(final int bankId) {
        this.bankId = bankId;
    }

    public void setBrief(final String brief) {
        this.brief = brief;
    }

    public void setClientVersion(final int clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setLogo(final String logo) {
        this.logo = logo;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setOrder(final int order) {
        this.order = order;
    }

    public void setPackageName(final String packageName) {
        this.packageName = packageName;
    }

    public void setReservedInfo(final String reservedInfo) {
        this.reservedInfo = reservedInfo;
    }

    public void setStatus(final String status) {
        this.status = status;
    }

    public void setUpdateTime(final int updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Column names differ from field names for bankid, order1 and reserved_info. Int fields are
     * boxed with Integer.valueOf, and null strings are stored as null.
     */
    public ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        values.put("bankid", Integer.valueOf(this.bankId));
        values.put("name", this.name);
        values.put("logo", this.logo);
        values.put("brief", this.brief);
        values.put("packageName", this.packageName);
        values.put("url", this.url);
        values.put("clientVersion", Integer.valueOf(this.clientVersion));
        values.put("order1", Integer.valueOf(this.order));
        values.put("status", this.status);
        values.put("updateTime", Integer.valueOf(this.updateTime));
        values.put("reserved_info", this.reservedInfo);
        return values;
    }
}
