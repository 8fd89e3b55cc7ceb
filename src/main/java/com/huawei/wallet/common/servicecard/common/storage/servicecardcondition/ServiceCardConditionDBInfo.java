/*
 * Plain data holder for one row of the service_card_condition table. ConfigInfo's constants serve
 * three roles: column names in ServiceCardConditionTableOperator's create statement, keys in its
 * ContentValues, and lookup names for its Cursor reads. Every field is a String with public
 * access, including those whose columns are declared integer. Setters and getters copy values
 * straight through with no checks, so null, empty or non-numeric text reaches the database
 * unchanged.
 */
package com.huawei.wallet.common.servicecard.common.storage.servicecardcondition;

/**
 * 卡片的查询条件表
 *
 */
public class ServiceCardConditionDBInfo {

    /**
     * 该表的表名以及字段定义
     */
    public static class ConfigInfo {

        // 表名
        public static final String TABLE_NAME = "service_card_condition";

        // serviceCardId
        public static final String SERVICE_CARD_ID = "serviceCardId";

        // projectId
        public static final String PROJECT_ID = "projectId";

        // projectName
        public static final String PROJECT_NAME = "projectName";

        // rankingNo
        public static final String RANKING_NO = "rankingNo";

        // ScheduledPeriod
        public static final String SCHEDULED_PERIOD = "scheduledPeriod";

        // scheduledWeekDay
        public static final String SCHEDULED_WEEK_DAY = "scheduledWeekDay";

        // scheduledDate
        public static final String SCHEDULED_DATE = "scheduledDate";

        // intervalDays
        public static final String INTERVAL_DAYS = "intervalDays";

        // displayCountLimit
        public static final String DISPLAY_COUNT_LIMIT = "displayCountLimit";

        // invalidDate
        public static final String INVALID_DATE = "invalidDate";

        // validDate
        public static final String VALID_DATE = "validDate";

        // service
        public static final String SERVICE = "service";

        // cardType
        public static final String CARD_TYPE = "cardType";

        // cityCode
        public static final String CITY_CODE = "cityCode";

        // cardConditions
        public static final String CARD_CONDITIONS = "cardConditions";

        // reserveConditions
        public static final String RESERVE_CONDITIONS = "reserveConditions";

    }

    // serviceCardId
    public String serviceCardId;

    // projectId
    public String projectId;

    // projectName
    public String projectName;

    // rankingNo
    public String rankingNo;

    // ScheduledPeriod
    public String scheduledPeriod;

    // scheduledWeekDay
    public String scheduledWeekDay;

    // scheduledDate
    public String scheduledDate;

    // intervalDays
    public String intervalDays;

    // displayCountLimit
    public String displayCountLimit;

    // invalidDate
    public String invalidDate;

    // validDate
    public String validDate;

    // service
    public String service;

    // cardType
    public String cardType;

    // cityCode
    public String cityCode;

    // cardConditions
    public String cardConditions;

    // reserveConditions
    public String reserveConditions;

    /**
     * The date is kept as opaque text; nothing here parses or compares it against validDate or
     * invalidDate.
     */
    public void setScheduledDate(String scheduledDate) {
        this.scheduledDate = scheduledDate;
    }

    public void setScheduledPeriod(String scheduledPeriod) {
        this.scheduledPeriod = scheduledPeriod;
    }

    /**
     * The column for this value is declared integer. SQLite's integer affinity stores numeric text
     * such as "3" as the number 3, and the operator reads it back with getString as "3";
     * non-numeric text is kept as text.
     */
    public void setScheduledWeekDay(String scheduledWeekDay) {
        this.scheduledWeekDay = scheduledWeekDay;
    }

    public void setService(String service) {
        this.service = service;
    }

    /**
     * serviceCardId is the table's only primary key, so each card id can own at most one condition
     * row.
     */
    public void setServiceCardId(String serviceCardId) {
        this.serviceCardId = serviceCardId;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    /**
     * Read by toContentValues as one of the text columns; the string is stored as given.
     */
    public String getCardConditions() {
        return this.cardConditions;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    /**
     * Comes back as text even though the column is integer, because fromCursor reads every column
     * with getString.
     */
    public String getDisplayCountLimit() {
        return this.displayCountLimit;
    }

    public String getInvalidDate() {
        return this.invalidDate;
    }

    public String getIntervalDays() {
        return this.intervalDays;
    }

    public String getProjectId() {
        return this.projectId;
    }

    public String getProjectName() {
        return this.projectName;
    }

    /**
     * A stored integer such as 5 is returned as "5", since the value is read back with getString.
     */
    public String getRankingNo() {
        return this.rankingNo;
    }

    public String getReserveConditions() {
        return this.reserveConditions;
    }

    public String getScheduledDate() {
        return this.scheduledDate;
    }

    public String getScheduledPeriod() {
        return this.scheduledPeriod;
    }

    public String getScheduledWeekDay() {
        return this.scheduledWeekDay;
    }

    public String getService() {
        return this.service;
    }

    public String getServiceCardId() {
        return this.serviceCardId;
    }

    public String getValidDate() {
        return this.validDate;
    }

    public void setCardConditions(String cardConditions) {
        this.cardConditions = cardConditions;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * The column is integer, so a value like "10" is stored as a number while anything non-numeric
     * stays text.
     */
    public void setDisplayCountLimit(String displayCountLimit) {
        this.displayCountLimit = displayCountLimit;
    }

    public void setInvalidDate(String invalidDate) {
        this.invalidDate = invalidDate;
    }

    /**
     * Same integer-column behaviour as displayCountLimit: numeric strings become numbers on
     * insert.
     */
    public void setIntervalDays(String intervalDays) {
        this.intervalDays = intervalDays;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    /**
     * rankingNo goes into an integer column, so "2" and "02" both end up stored as the number 2.
     */
    public void setRankingNo(String rankingNo) {
        this.rankingNo = rankingNo;
    }

    public void setReserveConditions(String reserveConditions) {
        this.reserveConditions = reserveConditions;
    }
}
