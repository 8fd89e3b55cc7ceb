/*
 * Models one swipe-result animation activity: the flat fields describe the activity, and attrJson
 * carries its detailed settings as JSON text. getDropAnimationConfig turns that text into the
 * nested DropAnimationConfig with Gson on first use and keeps the result in the
 * dropAnimationConfig field, so later calls reuse it. toContentValus goes the other way and packs
 * the flat fields and the raw attrJson into a ContentValues row under fixed column keys. The
 * parsed config and cardType are not part of that row. Set attrJson before the first successful
 * getDropAnimationConfig call, because once a non-null config is cached, later changes to the text
 * are not reflected.
 */
package com.huawei.nfc.carrera.logic.model;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class SwipeResultAnimCfgBean {
    /**
     * The log tag is the fully qualified class name from getName(), not the simple name.
     */
    private static final String TAG = SwipeResultAnimCfgBean.class.getName();
    private String activityCode;
    private String activityName;
    /**
     * Raw JSON text. Both the lazy parse in getDropAnimationConfig and the "attrs" column in
     * toContentValus read it, so it is the single source for the nested config.
     */
    private String attrJson;
    private long beginTime;
    private String cardType;
    private String countryCode;
    private int deType;
    /**
     * Package-private cache of the parsed attrJson. It stays null until getDropAnimationConfig
     * succeeds or until code in this package assigns it directly.
     */
    DropAnimationConfig dropAnimationConfig;
    private long endTime;
    private String mainService;
    private String minWalletVersion;
    private String profiles;
    private int status;

    /**
     * Target type for Gson. With new Gson() and its default naming, a key in attrJson fills a
     * field here only if it matches the field name exactly, and keys with no matching field are
     * ignored. Every value is kept as a string, counts and durations included, so callers must
     * convert them; Gson reads a JSON number given for one of these fields as its text.
     */
    @KeepNotProguard
    public static class DropAnimationConfig {
        private String cardType;
        private String deDuration;
        private String deElement1;
        private String deElement2;
        private String deElement3;
        private String deElementLink;
        private String deStayDuration;
        private String eachDayMaxCount;
        private String specificCitys;
        private String specificTime;
        private String specificWeekdays;
        private String swipeScene;
        private String totalMaxCount;

        public String getCardType() {
            return this.cardType;
        }

        public String getDeDuration() {
            return this.deDuration;
        }

        public String getDeElement1() {
            return this.deElement1;
        }

        public String getDeElement2() {
            return this.deElement2;
        }

        public String getDeElement3() {
            return this.deElement3;
        }

        public String getDeElementLink() {
            return this.deElementLink;
        }

        public String getDeStayDuration() {
            return this.deStayDuration;
        }

        public String getEachDayMaxCount() {
            return this.eachDayMaxCount;
        }

        public String getSpecificCitys() {
            return this.specificCitys;
        }

        public String getSpecificTime() {
            return this.specificTime;
        }

        public String getSpecificWeekdays() {
            return this.specificWeekdays;
        }

        public String getSwipeScene() {
            return this.swipeScene;
        }

        public String getTotalMaxCount() {
            return this.totalMaxCount;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public void setDeDuration(String deDuration) {
            this.deDuration = deDuration;
        }

        public void setDeElement1(String deElement1) {
            this.deElement1 = deElement1;
        }

        public void setDeElement2(String deElement2) {
            this.deElement2 = deElement2;
        }

        public void setDeElement3(String deElement3) {
            this.deElement3 = deElement3;
        }

        public void setDeElementLink(String deElementLink) {
            this.deElementLink = deElementLink;
        }

        public void setDeStayDuration(String deStayDuration) {
            this.deStayDuration = deStayDuration;
        }

        public void setEachDayMaxCount(String eachDayMaxCount) {
            this.eachDayMaxCount = eachDayMaxCount;
        }

        public void setSpecificCitys(String specificCitys) {
            this.specificCitys = specificCitys;
        }

        public void setSpecificTime(String specificTime) {
            this.specificTime = specificTime;
        }

        public void setSpecificWeekdays(String specificWeekdays) {
            this.specificWeekdays = specificWeekdays;
        }

        public void setSwipeScene(String swipeScene) {
            this.swipeScene = swipeScene;
        }

        public void setTotalMaxCount(String totalMaxCount) {
            this.totalMaxCount = totalMaxCount;
        }
    }

    public String getActivityCode() {
        return this.activityCode;
    }

    public String getActivityName() {
        return this.activityName;
    }

    public String getAttrJson() {
        return this.attrJson;
    }

    public long getBeginTime() {
        return this.beginTime;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public int getDeType() {
        return this.deType;
    }

    /**
     * Returns null when attrJson is null, because Gson returns null for null input, and also when
     * the text is malformed. In both cases the cache stays null, so the next call parses again.
     */
    public DropAnimationConfig getDropAnimationConfig() {
        if (this.dropAnimationConfig == null) {
            try {
                this.dropAnimationConfig = new Gson().fromJson(this.attrJson, DropAnimationConfig.class);
            } catch (JsonSyntaxException e) {
                // Only the exception type is logged, not its message or the JSON text. The method
                // then returns the still-null field.
                LogC.e(TAG, "JsonSyntaxException");
            }
        }
        return this.dropAnimationConfig;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public String getMainService() {
        return this.mainService;
    }

    public String getMinWalletVersion() {
        return this.minWalletVersion;
    }

    public String getProfiles() {
        return this.profiles;
    }

    public int getStatus() {
        return this.status;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    /**
     * Does not clear dropAnimationConfig, so once a config is cached, getDropAnimationConfig keeps
     * returning it whatever the new text says.
     */
    public void setAttrJson(String attrJson) {
        this.attrJson = attrJson;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDeType(int deType) {
        this.deType = deType;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setMainService(String mainService) {
        this.mainService = mainService;
    }

    public void setMinWalletVersion(String minWalletVersion) {
        this.minWalletVersion = minWalletVersion;
    }

    public void setProfiles(String profiles) {
        this.profiles = profiles;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Builds one storage row. Strings go in as they are, and a null field becomes a null entry.
     * deType, status, beginTime and endTime are boxed to Integer and Long so the matching put
     * overloads are chosen. Example: status 1 and beginTime 0 give the entries "status"=1 and
     * "beginTime"=0L.
     */
    public ContentValues toContentValus() {
        ContentValues cValues = new ContentValues();
        cValues.put("mainService", this.mainService);
        cValues.put("activityCode", this.activityCode);
        cValues.put("activityName", this.activityName);
        cValues.put("deType", Integer.valueOf(this.deType));
        cValues.put("beginTime", Long.valueOf(this.beginTime));
        cValues.put("endTime", Long.valueOf(this.endTime));
        // The column name differs from the field name: minWalletVersion is stored under
        // "supportVersion".
        cValues.put("supportVersion", this.minWalletVersion);
        cValues.put("profiles", this.profiles);
        cValues.put("countryCode", this.countryCode);
        cValues.put("status", Integer.valueOf(this.status));
        // The raw JSON text is stored, not the parsed DropAnimationConfig. To rebuild a bean from
        // this row, set attrJson again and let getDropAnimationConfig parse it.
        cValues.put("attrs", this.attrJson);
        return cValues;
    }
}
