/*
 * Lists predefined analytics parameter keys, each mapped to the string that is sent as the key,
 * such as HA_PRICE to "$HA_PRICE". The string is held in paramName and read through
 * getEventName(), which despite its name returns the parameter key.
 */
package com.huawei.hianalytics.global;

public enum PredefineParamType {
    HA_ACHIEVEMENT_ID("$HA_ACHIEVEMENT_ID"),
    HA_ACLID("$HA_ACLID"),
    HA_AFFILIATION("$HA_AFFILIATION"),
    HA_CAMPAIGN("$HA_CAMPAIGN"),
    HA_CHARACTER("$HA_CHARACTER"),
    HA_CHECKOUT_OPTION("$HA_CHECKOUT_OPTION"),
    HA_CHECKOUT_STEP("$HA_CHECKOUT_STEP"),
    HA_CONTENT("$HA_CONTENT"),
    HA_CONTENT_TYPE("$HA_CONTENT_TYPE"),
    HA_COUPON("$HA_COUPON"),
    HA_CP1("$HA_CP1"),
    HA_CREATIVE_NAME("$HA_CREATIVE_NAME"),
    HA_CREATIVE_SLOT("$HA_CREATIVE_SLOT"),
    HA_CURRENCY("$HA_CURRENCY"),
    HA_DESTINATION("$HA_DESTINATION"),
    HA_END_DATE("$HA_END_DATE"),
    HA_FLIGHT_NUMBER("$HA_FLIGHT_NUMBER"),
    HA_GROUP_ID("$HA_GROUP_ID"),
    HA_INDEX("$HA_INDEX"),
    HA_ITEM_BRAND("$HA_ITEM_BRAND"),
    HA_ITEM_CATEGORY("$HA_ITEM_CATEGORY"),
    HA_ITEM_ID("$HA_ITEM_ID"),
    HA_ITEM_LIST("$HA_ITEM_LIST"),
    HA_ITEM_NAME("$HA_ITEM_NAME"),
    HA_ITEM_VARIANT("$HA_ITEM_VARIANT"),
    HA_LEVEL("$HA_LEVEL"),
    /**
     * Declared after HA_LEVEL, so ordinal() and values() follow declaration order and not the
     * alphabet; adding constants at the end keeps existing ordinals unchanged.
     */
    HA_ITEM_LOCATION_ID("$HA_ITEM_LOCATION_ID"),
    HA_LEVEL_NAME("$HA_LEVEL_NAME"),
    HA_LOCATION("$HA_LOCATION"),
    HA_MEDIUM("$HA_MEDIUM"),
    HA_METHOD("$HA_METHOD"),
    HA_NUMBER_OF_NIGHTS("$HA_NUMBER_OF_NIGHTS"),
    HA_NUMBER_OF_PASSENGERS("$HA_NUMBER_OF_PASSENGERS"),
    HA_NUMBER_OF_ROOMS("$HA_NUMBER_OF_ROOMS"),
    HA_ORIGIN("$HA_ORIGIN"),
    HA_PRICE("$HA_PRICE"),
    HA_QUANTITY("$HA_QUANTITY"),
    HA_SCORE("$HA_SCORE"),
    HA_SEARCH_TERM("$HA_SEARCH_TERM"),
    HA_SHIPPING("$HA_SHIPPING"),
    HA_SOURCE("$HA_SOURCE"),
    HA_START_DATE("$HA_START_DATE"),
    HA_SUCCESS("$HA_SUCCESS"),
    HA_TAX("$HA_TAX"),
    HA_TERM("$HA_TERM"),
    HA_TRANSACTION_ID("$HA_TRANSACTION_ID"),
    HA_TRAVEL_CLASS("$HA_TRAVEL_CLASS"),
    HA_VALUE("$HA_VALUE"),
    HA_VIRTUAL_CURRENCY_NAME("$HA_VIRTUAL_CURRENCY_NAME"),
    HA_RATING_VALUE("$HA_RATING_VALUE "),
    HA_MAX_RATING_VALUE("$HA_MAX_RATING_VALUE");
    
    /**
     * Set once by the constructor and never reassigned.
     */
    private String paramName;

    private PredefineParamType(String paramName2) {
        this.paramName = paramName2;
    }

    /**
     * Returns the parameter key, not an event name; use it rather than name(), because name()
     * lacks the "$" prefix: HA_QUANTITY gives "$HA_QUANTITY" here but "HA_QUANTITY" from name().
     */
    public String getEventName() {
        return this.paramName;
    }
}
