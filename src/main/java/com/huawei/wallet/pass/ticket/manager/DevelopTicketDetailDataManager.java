/*
 * Reads display data for one ticket pass out of a PassDataField. Each getter asks
 * PassGlobalizationUtil.getLanguageByPassFields for one entry, named by a field key, a group and
 * an attribute, then logs the result and returns it. The group is commonField, or appendField for
 * the diversion texts, and the attribute is value or label. The getters read no instance state, so
 * they can be called in any order. Only the begin-time getter reshapes its result, and the overdue
 * check turns the end time into a boolean through MovieTimeUtil.
 */
package com.huawei.wallet.pass.ticket.manager;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.util.PassGlobalizationUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.movie.util.MovieTimeUtil;

public class DevelopTicketDetailDataManager {
    private static final String logTag = DevelopTicketDetailDataManager.class.getSimpleName();
    /**
     * Set by the constructor; every getter below takes its data from the PassDataField argument
     * instead of these fields.
     */
    private Context context;
    private PassDataInfo passDataInfo;

    public DevelopTicketDetailDataManager(Context context, PassDataInfo passDataInfo) {
        // Only whether each argument is null is logged, never its content, and a null argument is
        // stored without being rejected.
        LogC.i(logTag, "DevelopTicketDetailDataManager construct context is null : " + (context == null));
        LogC.i(logTag, "DevelopTicketDetailDataManager construct passDataInfo is null : " + (passDataInfo == null));
        this.context = context;
        this.passDataInfo = passDataInfo;
    }

    public String getBgColor(PassDataField passDataField) {
        // Whatever the lookup returns, including null or an empty string, is passed back
        // unchanged; any language choice is made inside PassGlobalizationUtil.
        String fieldValue = PassGlobalizationUtil.getLanguageByPassFields(passDataField, "background_color", "commonField", "value");
        LogC.d(logTag, "getBgColor background_color : " + fieldValue);
        return fieldValue;
    }

    public String getHeadImgUrl(PassDataField passDataField) {
        String fieldValue = PassGlobalizationUtil.getLanguageByPassFields(passDataField, "logo", "commonField", "value");
        LogC.d(logTag, "getHeadImgUrl : " + fieldValue);
        return fieldValue;
    }

    public String getCompanyName(PassDataField passDataField) {
        String fieldValue = PassGlobalizationUtil.getLanguageByPassFields(passDataField, "companyName", "commonField", "value");
        LogC.d(logTag, "getCompanyName : " + fieldValue);
        return fieldValue;
    }

    public String getType(PassDataField passDataField) {
        String fieldValue = PassGlobalizationUtil.getLanguageByPassFields(passDataField, "type", "commonField", "value");
        LogC.d(logTag, "getType : " + fieldValue);
        return fieldValue;
    }

    public String getMainImgUrl(PassDataField passDataField) {
        // The index is part of the key text, so picUrl[0] is looked up as a literal key; the
        // detail background below reads picUrl[3] the same way.
        String fieldValue = PassGlobalizationUtil.getLanguageByPassFields(passDataField, "picUrl[0]", "commonField", "value");
        LogC.d(logTag, "getMainImgUrl : " + fieldValue);
        return fieldValue;
    }

    public String getDetailBgImgUrl(PassDataField passDataField) {
        String fieldValue = PassGlobalizationUtil.getLanguageByPassFields(passDataField, "picUrl[3]", "commonField", "value");
        LogC.d(logTag, "detailBgImgUrl : " + fieldValue);
        return fieldValue;
    }

    public String getTitle(PassDataField passDataField) {
        String fieldValue = PassGlobalizationUtil.getLanguageByPassFields(passDataField, "title", "commonField", "value");
        LogC.d(logTag, "getTitle : " + fieldValue);
        return fieldValue;
    }

    public String getBeginTimeLabel(PassDataField passDataField) {
        // Reads the label attribute of the same begintime entry whose value attribute
        // getbeginTimeValue reads.
        String beginTimeLabel = PassGlobalizationUtil.getLanguageByPassFields(passDataField, "begintime", "commonField", "label");
        LogC.d(logTag, "getBeginTimeLabel : " + beginTimeLabel);
        return beginTimeLabel;
    }

    public String getbeginTimeValue(PassDataField passDataField) {
        String beginTimeValue = PassGlobalizationUtil.getLanguageByPassFields(passDataField, "begintime", "commonField", "value");
        // A null or empty begin time is returned as is, so the formatter is never called with
        // nothing to parse.
        if (TextUtils.isEmpty(beginTimeValue)) {
            LogC.d(logTag, "getbeginTimeValue beginTimeValue : " + beginTimeValue);
            return beginTimeValue;
        }
        // A non-empty time is rewritten by MovieTimeUtil.changeTimeInfo into an output pattern
        // built from yyyy, MM, dd and HH:mm; the raw and converted values are logged together so a
        // bad conversion can be traced.
        String showTime = MovieTimeUtil.changeTimeInfo(beginTimeValue, "yyyy\u5e74MM\u6708dd\u65e5 HH:mm", true);
        LogC.d(logTag, "getbeginTimeValue beginTimeValue # showTime : " + beginTimeValue + " # " + showTime);
        return showTime;
    }

    public String getAddressLabel(PassDataField passDataField) {
        String addressLabel = PassGlobalizationUtil.getLanguageByPassFields(passDataField, "address", "commonField", "label");
        LogC.d(logTag, "getAddressLabel : " + addressLabel);
        LogC.d(logTag, "getAddressLabel : " + addressLabel);
        return addressLabel;
    }

    public String getAddressValue(PassDataField passDataField) {
        String addressValue = PassGlobalizationUtil.getLanguageByPassFields(passDataField, "address", "commonField", "value");
        LogC.d(logTag, "getAddressValue : " + addressValue);
        return addressValue;
    }

    public String getSeatLabel(PassDataField passDataField) {
        String seatLabel = PassGlobalizationUtil.getLanguageByPassFields(passDataField, "seat", "commonField", "label");
        LogC.d(logTag, "getSeatLabel : " + seatLabel);
        return seatLabel;
    }

    public String getSeatValue(PassDataField passDataField) {
        String seatValue = PassGlobalizationUtil.getLanguageByPassFields(passDataField, "seat", "commonField", "value");
        LogC.d(logTag, "getSeatValue : " + seatValue);
        return seatValue;
    }

    public String getQrCodeLabel(PassDataField passDataField) {
        String qrCodeLabel = PassGlobalizationUtil.getLanguageByPassFields(passDataField, "qrCode", "commonField", "label");
        LogC.d(logTag, "getQrCodeLabel : " + qrCodeLabel);
        return qrCodeLabel;
    }

    public String getQrCodeValue(PassDataField passDataField) {
        String qrCodeValue = PassGlobalizationUtil.getLanguageByPassFields(passDataField, "qrCode", "commonField", "value");
        LogC.d(logTag, "getQrCodeValue : " + qrCodeValue);
        return qrCodeValue;
    }

    public boolean getTicketIsOverDue(PassDataField passDataField) {
        // Unlike the begin time, the end time goes to isOverDue with no empty check, so
        // MovieTimeUtil alone decides the result when endtime is absent.
        String endTimeValue = PassGlobalizationUtil.getLanguageByPassFields(passDataField, "endtime", "commonField", "value");
        boolean overDue = MovieTimeUtil.isOverDue(endTimeValue);
        LogC.i(logTag, "getTicketIsOverDue endTimeValue # overDue : " + endTimeValue + " # " + overDue);
        return overDue;
    }

    public String getDiversionText0Label(PassDataField passDataField) {
        // The diversion texts sit in the appendField group rather than commonField, and index 0
        // and index 1 are separate literal keys, each with its own label and value getter.
        String diversionText0Label = PassGlobalizationUtil.getLanguageByPassFields(passDataField, "diversionText[0]", "appendField", "label");
        LogC.d(logTag, "getDiversionText0Label : " + diversionText0Label);
        return diversionText0Label;
    }

    public String getDiversionText0Value(PassDataField passDataField) {
        String diversionText0Value = PassGlobalizationUtil.getLanguageByPassFields(passDataField, "diversionText[0]", "appendField", "value");
        LogC.d(logTag, "getDiversionText0Value diversionText0Value : " + diversionText0Value);
        return diversionText0Value;
    }

    public String getDiversionText1Label(PassDataField passDataField) {
        String diversionText1Label = PassGlobalizationUtil.getLanguageByPassFields(passDataField, "diversionText[1]", "appendField", "label");
        LogC.d(logTag, "getDiversionText1Label diversionText1Label : " + diversionText1Label);
        return diversionText1Label;
    }

    public String getDiversionText1Value(PassDataField passDataField) {
        String diversionText1Value = PassGlobalizationUtil.getLanguageByPassFields(passDataField, "diversionText[1]", "appendField", "value");
        LogC.d(logTag, "getDiversionText1Value diversionText1Value : " + diversionText1Value);
        return diversionText1Value;
    }

    public String getCmpanyNameValue(PassDataField passDataField) {
        // Uses the same key, group and attribute as getCompanyName, so both methods return the
        // same string for the same field.
        String companyNameValue = PassGlobalizationUtil.getLanguageByPassFields(passDataField, "companyName", "commonField", "value");
        LogC.d(logTag, "getCmpanyNameValue companyNameValue   : " + companyNameValue);
        return companyNameValue;
    }
}
