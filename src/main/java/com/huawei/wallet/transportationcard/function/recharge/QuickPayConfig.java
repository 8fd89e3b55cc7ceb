/*
 * Parses a quick-pay configuration from a JSON object into public fields and a nested DMPCfg
 * holder, with getters and setters for later reads and changes. The constructor first hands the
 * same object to the base class, then reads each flat key, using 0 for a missing "timeLimit" and
 * false for missing booleans. Only afterwards does it look for the optional nested "closeDlgDesc"
 * object and build dmpCfg from it. When that object is absent the constructor returns early,
 * leaving dmpCfg null.
 */
package com.huawei.wallet.transportationcard.function.recharge;

import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.util.json.JsonUtil;

import org.json.JSONObject;

public class QuickPayConfig extends BaseSwitch {
    public String closePayDlgDesc;
    public String closeDlgDescCouponNotMatch;
    public String couponDlgDesc;
    public String defaultOnDmp;
    /**
     * Set only from the nested "closeDlgDesc" object, never from a key named after the field, so
     * getDmpCfg returns null whenever that object is missing.
     */
    public DMPCfg dmpCfg;
    public String description;
    public boolean disableCloseDlg;
    public String hideQuickPayDmp;
    public boolean hideQuickPay;
    public String label;
    /**
     * Holds 0 when the "timeLimit" key is absent, because 0 is the fallback handed to
     * JsonUtil.getInt.
     */
    public int timeLimit;
    public String title;
    public String url;


    public QuickPayConfig(JSONObject obj) {
        super(obj);
        // The JSON key is spelled "defaultOnDMP", with a capitalised suffix unlike the field, so a
        // rename must keep the key text as it is.
        this.defaultOnDmp = JsonUtil.getString(obj, "defaultOnDMP");
        this.timeLimit = JsonUtil.getInt(obj, "timeLimit", 0);
        this.title = JsonUtil.getString(obj, "title");
        this.description = JsonUtil.getString(obj, "description");
        this.label = JsonUtil.getString(obj, "label");
        this.url = JsonUtil.getString(obj, "url");
        // Both boolean flags read here fall back to false when their keys are missing.
        this.disableCloseDlg = JsonUtil.getBoolean(obj, "disableCloseDlg", false);
        this.closePayDlgDesc = JsonUtil.getString(obj, "closePayDlgDesc");
        this.couponDlgDesc = JsonUtil.getString(obj, "couponDlgDesc");
        //当优惠券不适用于该订单时的弹窗描述。
        this.closeDlgDescCouponNotMatch = JsonUtil.getString(obj, "closeDlgDescCouponNotMatch");
        //是否隐藏快速充值
        this.hideQuickPay = JsonUtil.getBoolean(obj, "hideQuickPay", false);
        //隐藏快速充值的dmp信息
        this.hideQuickPayDmp = JsonUtil.getString(obj, "hideQuickPayDMP");

        // The early return below only skips dmpCfg because every flat field is already read by
        // this point, so any new flat key must be parsed above this check.
        JSONObject dmpObj = JsonUtil.getJsonObject(obj, "closeDlgDesc");
        if (dmpObj == null) {
            return;
        }
        String dmpv1 = JsonUtil.getString(dmpObj, "dmp");
        String descv1 = JsonUtil.getString(dmpObj, "desc");
        String labelv1 = JsonUtil.getString(dmpObj, "label");
        String startTimev1 = JsonUtil.getString(dmpObj, "startTime");
        String endTimev1 = JsonUtil.getString(dmpObj, "endTime");
        // The start and end times stay raw strings; nothing here parses them or checks that the
        // start comes before the end.
        this.dmpCfg = new DMPCfg(dmpv1, descv1, labelv1, startTimev1, endTimev1);
    }

    public DMPCfg getDmpCfg() {
        return this.dmpCfg;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.description;
    }

    public String getLabel() {
        return this.label;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isDisableCloseDlg() {
        return this.disableCloseDlg;
    }

    public String getClosePayDlgDesc() {
        return this.closePayDlgDesc;
    }

    public String getCouponDlgDesc() {
        return this.couponDlgDesc;
    }

    public String getDefaultOnDmp() {
        return this.defaultOnDmp;
    }

    public String getCloseDlgDescCouponNotMatch() {
        return this.closeDlgDescCouponNotMatch;
    }

    public boolean isHideQuickPay() {
        return this.hideQuickPay;
    }

    public String getHideQuickPayDmp() {
        return this.hideQuickPayDmp;
    }

    public int getTimeLimit() {
        return this.timeLimit;
    }

    /**
     * Mutable holder for the five strings read from the "closeDlgDesc" object; its setters let
     * callers change them after parsing.
     */
    public static class DMPCfg {
        public String dmp;
        public String desc;
        public String label;
        public String startTime;
        public String endTime;

        /**
         * All five parameters are strings in the order dmp, desc, label, startTime, endTime, so
         * swapped arguments still compile.
         */
        public DMPCfg(String dmp, String desc2, String label2, String startTime2, String endTime2) {
            this.dmp = dmp;
            this.desc = desc2;
            this.label = label2;
            this.startTime = startTime2;
            this.endTime = endTime2;
        }

        public String getDmp() {
            return this.dmp;
        }

        public void setDmp(String dmp) {
            this.dmp = dmp;
        }

        public String getDesc() {
            return this.desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getLabel() {
            return this.label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getStartTime() {
            return this.startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return this.endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDisableCloseDlg(boolean disableCloseDlg2) {
        this.disableCloseDlg = disableCloseDlg2;
    }

    public void setClosePayDlgDesc(String closePayDlgDesc) {
        this.closePayDlgDesc = closePayDlgDesc;
    }

    public void setDefaultOnDmp(String defaultOnDmp) {
        this.defaultOnDmp = defaultOnDmp;
    }

    public void setDmpCfg(DMPCfg dMPCfg) {
        this.dmpCfg = dMPCfg;
    }

    public void setHideQuickPay(boolean hideQuickPay) {
        this.hideQuickPay = hideQuickPay;
    }

    public void setHideQuickPayDmp(String hideQuickPayDmp) {
        this.hideQuickPayDmp = hideQuickPayDmp;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }
}
