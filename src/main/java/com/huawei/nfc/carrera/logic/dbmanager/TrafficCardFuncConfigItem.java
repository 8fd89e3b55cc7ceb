/*
 * Holds one traffic-card function entry for the wallet home grid and builds it from a server JSON
 * object. buildFromJson copies each known key into its field through the matching setter. For the
 * swipe-recharge function only, it also parses the bizData string into an AutoRecharge. The object
 * is a plain mutable holder: public fields and setters can be written in any order, and nothing
 * here checks their values. A JSONException anywhere during building gives null instead of a
 * partly filled item.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import com.huawei.nfc.carrera.server.card.model.AutoRecharge;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.gridviewpager.HomeGridBaseItem;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends HomeGridBaseItem, which must supply the setTitle and setTips methods that buildFromJson
 * calls, since this class declares neither; the title and tips values are therefore held by the
 * parent.
 */
public class TrafficCardFuncConfigItem extends HomeGridBaseItem {
    /**
     * Matched exactly, letter case included, against functionClassId in buildFromJson; any other
     * id leaves autoRecharge null even when bizData holds JSON.
     */
    public static final String FUNC_SWIPE_RECHARGE = "func_swipe_recharge";
    public static final String TAG = "TrafficCardFuncConfigItem";
    public String acctId;
    public int action;
    /**
     * Set by buildFromJson only for the swipe-recharge function with non-empty bizData, otherwise
     * null until setAutoRecharge is called.
     */
    public AutoRecharge autoRecharge;
    /**
     * Raw JSON text kept as received even when it is also parsed into autoRecharge, so both forms
     * stay available.
     */
    public String bizData;
    public String bubbleReminder;
    public String category;
    public int classId;
    public String className;
    public String clientVersion;
    public int defaultSetting;
    public int displaySeq;
    public String emuiVersion;
    public String extAttr;
    public String extAttr2;
    public String functionClassId;
    public String icon;
    public String issuerId;
    public String itemId;
    /**
     * Read as a long with getLongValue, unlike the string lastModified of TrafficCardItem.
     */
    public long lastModified;
    public String remark;
    public int supportType;
    public String titleEn;
    public String url;

    /**
     * Returns null for null input or when a JSONException is thrown, otherwise a new item filled
     * key by key. Example: an object with functionClassId "func_swipe_recharge" and bizData
     * holding a JSON object also gets autoRecharge parsed from that text, while the same object
     * with functionClassId "other" keeps bizData but leaves autoRecharge null.
     */
    public static TrafficCardFuncConfigItem buildFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        TrafficCardFuncConfigItem item = new TrafficCardFuncConfigItem();
        try {
            item.setIssuerId(JSONHelper.getStringValue(jsonObject, "issuerId"));
            // The server key is displaySEQ in capitals, yet the value goes to displaySeq, not to
            // the displaySEQ field declared further down.
            item.setDisplaySeq(JSONHelper.getIntValue(jsonObject, "displaySEQ"));
            // The key is spelled itemID with a capital D, unlike the field name.
            item.setItemId(JSONHelper.getStringValue(jsonObject, "itemID"));
            item.setTitle(JSONHelper.getStringValue(jsonObject, "title"));
            item.setTitleEn(JSONHelper.getStringValue(jsonObject, "titleEn"));
            item.setIcon(JSONHelper.getStringValue(jsonObject, "icon"));
            item.setAction(JSONHelper.getIntValue(jsonObject, "action"));
            item.setUrl(JSONHelper.getStringValue(jsonObject, "url"));
            item.setLastModified(JSONHelper.getLongValue(jsonObject, "lastModified"));
            item.setExtAttr(JSONHelper.getStringValue(jsonObject, "extAttr"));
            item.setClassId(JSONHelper.getIntValue(jsonObject, "classId"));
            item.setClassName(JSONHelper.getStringValue(jsonObject, "className"));
            item.setDefaultSetting(JSONHelper.getIntValue(jsonObject, "defaultSetting"));
            item.setRemark(JSONHelper.getStringValue(jsonObject, "remark"));
            item.setAcctId(JSONHelper.getStringValue(jsonObject, "acctId"));
            item.setSupportType(JSONHelper.getIntValue(jsonObject, "supportType"));
            item.setTips(JSONHelper.getStringValue(jsonObject, "tips"));
            item.setClientVersion(JSONHelper.getStringValue(jsonObject, "clientVersion"));
            item.setEmuiVersion(JSONHelper.getStringValue(jsonObject, "emuiVersion"));
            item.setCategory(JSONHelper.getStringValue(jsonObject, "category"));
            item.setExtAttr2(JSONHelper.getStringValue(jsonObject, "extAttr2"));
            item.setBubbleReminder(JSONHelper.getStringValue(jsonObject, "bubbleReminder"));
            item.setFunctionClassId(JSONHelper.getStringValue(jsonObject, "functionClassId"));
            // Stored before the recharge check, so the raw text is kept even for functions whose
            // bizData is never parsed.
            String bizData = JSONHelper.getStringValue(jsonObject, "bizData");
            item.setBizData(bizData);
            // Only the swipe recharge function carries auto recharge settings in its biz data
            if (FUNC_SWIPE_RECHARGE.equals(item.getFunctionClassId()) && !StringUtil.isEmpty(bizData, true)) {
                // Non-empty bizData that is not valid JSON makes this constructor throw
                // JSONException, which discards the whole item rather than only its auto recharge
                // part.
                JSONObject rechargeObject = new JSONObject(bizData);
                AutoRecharge autoRecharge = AutoRecharge.buildFromJson(rechargeObject);
                item.setAutoRecharge(autoRecharge);
            }
            return item;
        } catch (JSONException e) {
            // Only a fixed message is logged; the exception text is dropped, and callers see just
            // the null result.
            LogC.error(TAG, "TrafficCardFuncConfigItem buildFromJson JSONException");
            return null;
        }
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setDefaultSetting(int defaultSetting) {
        this.defaultSetting = defaultSetting;
    }

    public void setDisplaySeq(int displaySeq) {
        this.displaySeq = displaySeq;
    }

    public void setEmuiVersion(String emuiVersion) {
        this.emuiVersion = emuiVersion;
    }

    public void setExtAttr2(String extAttr2) {
        this.extAttr2 = extAttr2;
    }

    public void setFunctionClassId(String functionClassId) {
        this.functionClassId = functionClassId;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSupportType(int supportType) {
        this.supportType = supportType;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public String getAcctId() {
        return this.acctId;
    }

    public int getAction() {
        return this.action;
    }

    public AutoRecharge getAutoRecharge() {
        return this.autoRecharge;
    }

    public String getBizData() {
        return this.bizData;
    }

    public String getBubbleReminder() {
        return this.bubbleReminder;
    }

    public String getCategory() {
        return this.category;
    }

    public String getClassName() {
        return this.className;
    }

    public String getExtAttr() {
        return this.extAttr;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getUrl() {
        return this.url;
    }

    public int getClassId() {
        return this.classId;
    }

    public String getClientVersion() {
        return this.clientVersion;
    }

    public String getItemId() {
        return this.itemId;
    }

    public int getDefaultSetting() {
        return this.defaultSetting;
    }

    public int getDisplaySeq() {
        return this.displaySeq;
    }

    public String getEmuiVersion() {
        return this.emuiVersion;
    }

    public String getExtAttr2() {
        return this.extAttr2;
    }

    public String getFunctionClassId() {
        return this.functionClassId;
    }

    public long getLastModified() {
        return this.lastModified;
    }

    public String getRemark() {
        return this.remark;
    }

    public int getSupportType() {
        return this.supportType;
    }

    public String getTitleEn() {
        return this.titleEn;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setExtAttr(String extAttr) {
        this.extAttr = extAttr;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAcctId(String acctId) {
        this.acctId = acctId;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setAutoRecharge(AutoRecharge autoRecharge) {
        this.autoRecharge = autoRecharge;
    }

    public void setBizData(String bizData) {
        this.bizData = bizData;
    }

    public void setBubbleReminder(String bubbleReminder) {
        this.bubbleReminder = bubbleReminder;
    }

    /**
     * Separate from displaySeq: buildFromJson fills displaySeq, so this field and configItemId
     * change only through their own setters.
     */
    private int displaySEQ;
    private String configItemId;

    public void setDisplaySEQ(int displaySEQ) {
        this.displaySEQ = displaySEQ;
    }

    public void setConfigItemId(String configItemId) {
        this.configItemId = configItemId;
    }

    public int getDisplaySEQ() {
        return displaySEQ;
    }

    public String getConfigItemId() {
        return configItemId;
    }
}
