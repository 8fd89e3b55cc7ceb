/*
 * Reads individual ticket fields out of a PassDataField for a detail screen. Each getter asks
 * PassGlobalizationUtil for one key, in either the commonField or the appendField section, and
 * takes either its label or its value. The constructor keeps neither of its arguments, so an
 * instance holds no state and the getters can be called in any order. Two getters do more than
 * read: isTicketOverDue passes the raw end time to MovieTimeUtil for the overdue decision, and
 * getBeginTimeValue reformats a non-empty begin time for display.
 */
package com.huawei.wallet.pass.ticket.common.manager;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.ticket.movie.util.MovieTimeUtil;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;

public class DevelopTicketDetailDataManager {
    /**
     * Tag for every log line here, taken once from the class's simple name in the static block
     * below.
     */
    private static final String logTag;

    static {
        logTag = DevelopTicketDetailDataManager.class.getSimpleName();
    }

    /**
     * Both arguments are ignored; every getter works only from the PassDataField it is given.
     */
    public DevelopTicketDetailDataManager(Context context, PassDataInfo passDataInfo) {
    }

    public String getAddressLabel(PassDataField data) {
        return PassGlobalizationUtil.getLocalizedPassFieldValue(data, "address", "commonField", "label");
    }

    public String getAddressValue(PassDataField data) {
        return PassGlobalizationUtil.getLocalizedPassFieldValue(data, "address", "commonField", "value");
    }

    public String getBeginTimeLabel(PassDataField data) {
        return PassGlobalizationUtil.getLocalizedPassFieldValue(data, "begintime", "commonField", "label");
    }

    public String getBgColor(PassDataField data) {
        // Whatever the lookup returns, including null or an empty string, is logged at debug level
        // and returned unchanged.
        String bgColor = PassGlobalizationUtil.getLocalizedPassFieldValue(data, "background_color", "commonField", "value");
        LogC.debug(logTag, "getBgColor background_color : " + bgColor);
        return bgColor;
    }

    public String getCompanyName(PassDataField data) {
        return PassGlobalizationUtil.getLocalizedPassFieldValue(data, "companyName", "commonField", "value");
    }

    /**
     * Reads the same companyName value key as getCompanyName, so for a given field both methods
     * return the same string.
     */
    public String getCompanyDisplayName(PassDataField data) {
        return PassGlobalizationUtil.getLocalizedPassFieldValue(data, "companyName", "commonField", "value");
    }

    public String getPicUrl3Value(PassDataField data) {
        // The bracketed index is part of the key string itself, so picUrl[3] and picUrl[0] are
        // separate key lookups.
        return PassGlobalizationUtil.getLocalizedPassFieldValue(data, "picUrl[3]", "commonField", "value");
    }

    public String getDiversionText0Label(PassDataField data) {
        // The diversionText entries are the only fields here read from the appendField section;
        // every other getter uses commonField.
        return PassGlobalizationUtil.getLocalizedPassFieldValue(data, "diversionText[0]", "appendField", "label");
    }

    public String getDiversionText0Value(PassDataField data) {
        return PassGlobalizationUtil.getLocalizedPassFieldValue(data, "diversionText[0]", "appendField", "value");
    }

    public String getDiversionText1Label(PassDataField data) {
        return PassGlobalizationUtil.getLocalizedPassFieldValue(data, "diversionText[1]", "appendField", "label");
    }

    public String getDiversionText1Value(PassDataField data) {
        return PassGlobalizationUtil.getLocalizedPassFieldValue(data, "diversionText[1]", "appendField", "value");
    }

    public String getLogoValue(PassDataField data) {
        return PassGlobalizationUtil.getLocalizedPassFieldValue(data, "logo", "commonField", "value");
    }

    public String getPicUrl0Value(PassDataField data) {
        return PassGlobalizationUtil.getLocalizedPassFieldValue(data, "picUrl[0]", "commonField", "value");
    }

    public String getQrCodeLabel(PassDataField data) {
        return PassGlobalizationUtil.getLocalizedPassFieldValue(data, "qrCode", "commonField", "label");
    }

    public String getQrCodeValue(PassDataField data) {
        return PassGlobalizationUtil.getLocalizedPassFieldValue(data, "qrCode", "commonField", "value");
    }

    public String getSeatLabel(PassDataField data) {
        return PassGlobalizationUtil.getLocalizedPassFieldValue(data, "seat", "commonField", "label");
    }

    public String getSeatValue(PassDataField data) {
        return PassGlobalizationUtil.getLocalizedPassFieldValue(data, "seat", "commonField", "value");
    }

    public boolean isTicketOverDue(PassDataField data) {
        // The overdue result comes entirely from MovieTimeUtil.isOverDue on the raw end time
        // string; the value and the result are logged together at info level.
        String endTimeValue = PassGlobalizationUtil.getLocalizedPassFieldValue(data, "endtime", "commonField", "value");
        boolean bool = MovieTimeUtil.isOverDue(endTimeValue);
        LogC.info(logTag, "getTicketIsOverDue endTimeValue # overDue : " + endTimeValue + " # " + bool);
        return bool;
    }

    public String getTitleValue(PassDataField data) {
        return PassGlobalizationUtil.getLocalizedPassFieldValue(data, "title", "commonField", "value");
    }

    public String getType(PassDataField data) {
        String type = PassGlobalizationUtil.getLocalizedPassFieldValue(data, "type", "commonField", "value");
        LogC.debug(logTag, "getType : " + type);
        return type;
    }

    public String getBeginTimeValue(PassDataField data) {
        String beginTimeValue = PassGlobalizationUtil.getLocalizedPassFieldValue(data, "begintime", "commonField", "value");
        // A null or empty begin time is returned as is, without formatting, so callers get back
        // exactly what the lookup gave.
        if (TextUtils.isEmpty(beginTimeValue)) {
            LogC.debug(logTag, "getbeginTimeValue beginTimeValue : " + beginTimeValue);
            return beginTimeValue;
        }
        // Non-empty times are rewritten by MovieTimeUtil.changeTimeInfo into a display pattern
        // built from yyyy, MM, dd and HH:mm, with literal separators after the date parts.
        String showTime = MovieTimeUtil.changeTimeInfo(beginTimeValue, "yyyy\u5e74MM\u6708dd\u65e5 HH:mm", true);
        LogC.debug(logTag, "getbeginTimeValue beginTimeValue # showTime : " + beginTimeValue + " # " + showTime);
        return showTime;
    }
}
