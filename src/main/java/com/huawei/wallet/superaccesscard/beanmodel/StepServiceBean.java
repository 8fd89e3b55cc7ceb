/*
 * Describes one step of a card-copy flow as a serializable bean: its timeout, weight, status,
 * agreement link and localized names. getStepName and getAgreementName pick display text in a
 * fixed order. An explicit value comes first (a string resource key or agreementName). Next is the
 * list entry whose language equals the current locale tag, then the first entry whose language
 * starts with "en", and otherwise an empty string. The nested interfaces only hold key names and
 * status values; stepData and listStep match the literals SuperAccessCardConfig.parseStepList
 * reads.
 */
package com.huawei.wallet.superaccesscard.beanmodel;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.utils.ResourceUtil;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

@KeepNotProguard
public class StepServiceBean implements Serializable {
    private static final String TAG = StepServiceBean.class.getSimpleName();
    private static final long serialVersionUID = 2557927823004738065L;
    private String agreementName;
    /**
     * This class has no setter for this list; getAgreementName only reads it and skips null
     * entries.
     */
    private List<NameAndLanguageBean> agreementNameAndLanguage;
    private String agreementUrl;
    private String currentTag;
    private String localStepNameStrKey;
    private int readAgreementTime;
    private List<NameAndLanguageBean> stepNameAndLanguage;
    private int stepStatus;
    private int stepTimeOut;
    private int stepWeight;

    public interface StepBeanParams {
        public static final String agreementNameAndLanguageKey = "agreementNameAndLanguage";
        public static final String agreementNameKey = "agreementName";
        public static final String agreementUrlKey = "agreementUrl";
        public static final String copyStepShowKey = "copyStepShow";
        public static final String currentTagKey = "currentTag";
        public static final String listStepKey = "listStep";
        public static final String localStepNameStrKeyKey = "localStepNameStrKey";
        public static final String readAgreementTimeKey = "readAgreementTime";
        public static final String stepDataKey = "stepData";
        public static final String stepNameAndLanguageKey = "stepNameAndLanguage";
        public static final String stepTimeOutKey = "stepTimeOut";
        public static final String stepWeightKey = "stepWeight";
    }

    /**
     * stepStatus starts at 1, the value of statusOne, when the no-argument constructor is used.
     */
    public interface StepStatus {
        public static final int statusOne = 1;
        public static final int statusThree = 3;
        public static final int statusTwo = 2;
    }

    /**
     * Defaults are no step timeout (0), readAgreementTime 10 and status 1. When an instance is
     * built through this constructor, as Gson does when a no-argument constructor exists, any
     * field missing from the input keeps these values.
     */
    public StepServiceBean() {
        this.stepTimeOut = 0;
        this.readAgreementTime = 10;
        this.stepStatus = 1;
    }

    public String getAgreementName() {
        // A non-empty agreementName overrides the localized list entirely. Example: with no
        // agreementName, locale tag "fr-FR" and entries de and en-GB, the exact-match pass finds
        // nothing and the second pass returns the en-GB name.
        if (!TextUtils.isEmpty(this.agreementName)) {
            return this.agreementName;
        }
        if (ListUtils.isEmpty(this.agreementNameAndLanguage)) {
            return "";
        }
        String localeTag = LanguageUtil.getLocaleTag(true);
        for (NameAndLanguageBean nameAndLanguage : this.agreementNameAndLanguage) {
            if (nameAndLanguage != null && TextUtils.equals(nameAndLanguage.getLanguage(), localeTag)) {
                return nameAndLanguage.getName();
            }
        }
        LogC.info(TAG, "getAgreementName from service equals is null.");
        // In this fallback pass the first non-null entry whose non-empty language begins with "en"
        // wins, so list order decides between en-US and en-GB.
        Iterator it = this.agreementNameAndLanguage.iterator();
        while (it.hasNext()) {
            NameAndLanguageBean nameAndLanguage2 = (NameAndLanguageBean) it.next();
            if (!(nameAndLanguage2 == null || TextUtils.isEmpty(nameAndLanguage2.getLanguage()) || !nameAndLanguage2.getLanguage().startsWith("en"))) {
                return nameAndLanguage2.getName();
            }
        }
        LogC.info(TAG, "getAgreementName from service start with is null.");
        return "";
    }

    public String getAgreementUrl() {
        return this.agreementUrl;
    }

    public String getCurrentTag() {
        return this.currentTag;
    }

    public String getLocalStepNameStrKey() {
        return this.localStepNameStrKey;
    }

    public int getReadAgreementTime() {
        return this.readAgreementTime;
    }

    public String getStepName(Context context) {
        // Without a Context neither the resource nor the list is used, so the result is empty.
        if (context == null) {
            return "";
        }
        // A resource key takes precedence over the list. If the key names no string resource (id
        // 0), the result is empty and the list is not consulted.
        if (!TextUtils.isEmpty(this.localStepNameStrKey)) {
            int resId = ResourceUtil.getStringId(context, this.localStepNameStrKey);
            return resId != 0 ? context.getString(resId) : "";
        } else if (ListUtils.isEmpty(this.stepNameAndLanguage)) {
            return "";
        } else {
            // Uses the same two-pass lookup as getAgreementName: an exact locale-tag match, then
            // the first "en"-prefixed language, then an empty string.
            String localTag = LanguageUtil.getLocaleTag(true);
            for (NameAndLanguageBean nameAndLanguage : this.stepNameAndLanguage) {
                if (nameAndLanguage != null && TextUtils.equals(nameAndLanguage.getLanguage(), localTag)) {
                    return nameAndLanguage.getName();
                }
            }
            LogC.info(TAG, "getStepName from service equals is null.");
            Iterator it = this.stepNameAndLanguage.iterator();
            while (it.hasNext()) {
                NameAndLanguageBean nameAndLanguage2 = (NameAndLanguageBean) it.next();
                if (!(nameAndLanguage2 == null || TextUtils.isEmpty(nameAndLanguage2.getLanguage()) || !nameAndLanguage2.getLanguage().startsWith("en"))) {
                    return nameAndLanguage2.getName();
                }
            }
            LogC.info(TAG, "getStepName from service start with is null.");
            return "";
        }
    }

    public List<NameAndLanguageBean> getStepNameAndLanguage() {
        return this.stepNameAndLanguage;
    }

    public int getStepStatus() {
        return this.stepStatus;
    }

    public int getStepTimeOut() {
        return this.stepTimeOut;
    }

    public int getStepWeight() {
        return this.stepWeight;
    }

    public void setAgreementName(String agreementName) {
        this.agreementName = agreementName;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    public void setCurrentTag(String currentTag) {
        this.currentTag = currentTag;
    }

    public void setLocalStepNameStrKey(String localStepNameStrKey) {
        this.localStepNameStrKey = localStepNameStrKey;
    }

    public void setReadAgreementTime(int readAgreementTime) {
        this.readAgreementTime = readAgreementTime;
    }

    public void setStepNameAndLanguage(List<NameAndLanguageBean> stepNameAndLanguage) {
        this.stepNameAndLanguage = stepNameAndLanguage;
    }

    public void setStepStatus(int stepStatus) {
        this.stepStatus = stepStatus;
    }

    public void setStepTimeOut(int stepTimeOut) {
        this.stepTimeOut = stepTimeOut;
    }

    public void setStepWeight(int stepWeight) {
        this.stepWeight = stepWeight;
    }
}
