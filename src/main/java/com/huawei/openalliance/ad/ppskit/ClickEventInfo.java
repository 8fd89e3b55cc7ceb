/*
 * Carries the data of one ad click: ad and request types, slot, size and duration, touch, view and
 * area coordinates, plus a map of extra named report fields. It is filled through its Builder,
 * whose build passes the builder to the constructor, and the constructor reads every builder value
 * at that moment, so builder changes made later never reach objects already built. After
 * construction, eight fields can still change through setters: landing URL, clicked flag,
 * component name, content id, click type, timestamp, deep link and need-record flag. The other
 * fields have no setters.
 */
package com.huawei.openalliance.ad.ppskit;

import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.inter.data.MaterialClickInfo;

import java.util.HashMap;
import java.util.Map;

public class ClickEventInfo {
    public static final String TAG = "ClickEventInfo";
    private final int adType;
    /**
     * Null when the Builder was never given an environment.
     */
    private final Integer adEnvironment;
    private Integer areaHeight;
    private Integer areaWidth;
    private Integer areaX;
    private Integer areaY;
    /**
     * Null means no value was given; getClicked reads null as false.
     */
    private Boolean clicked;
    private String clickComponent;
    /**
     * The initial values here and on clickType and needRecord are always replaced in the
     * constructor, so the defaults that count are the Builder's: 0, "click" and true.
     */
    private int clickTimes = 0;
    private String clickType = "click";
    private String componentName;
    private final String contentKey;
    /**
     * The Builder does not fill this; it stays null until setContentId is called.
     */
    private String contentId;
    private Integer downX;
    private Integer downY;
    private final int duration;
    private String landingUrl;
    private String deepLink;
    /**
     * Null when not set, so unlike clicked this keeps three states.
     */
    private final Boolean sensitive;
    private final String slotId;
    private boolean needRecord = true;
    private final MaterialClickInfo materialClickInfo;
    private final int requestType;
    private Integer upX;
    private Integer upY;
    /**
     * Null unless the Builder or setTimestamp supplies a value.
     */
    private Long timestamp;
    private Integer viewHeight;
    private Integer viewWidth;
    private Integer realWidth;
    private Integer realHeight;
    private String eventType;
    private String jsVersion;
    private String clickChannel;
    private String callerInfo;
    /**
     * A private copy of the builder's map, taken at construction; the getter hands out this map
     * itself, so changes made through it show in this object.
     */
    private Map<String, Object> reportFields;
    /**
     * Height and width default to 0 in the Builder, while the Integer sizes and coordinates above
     * stay null when not set.
     */
    private final int height;
    private final int width;

    public String getEventType() {
        return eventType;
    }

    public String getJsVersion() {
        return jsVersion;
    }

    public String getClickChannel() {
        return clickChannel;
    }

    public String getCallerInfo() {
        return callerInfo;
    }

    /** The client's report fields (click area, swipe, screen, timing ...) by name. */
    public Map<String, Object> getReportFields() {
        return reportFields;
    }

    public Long getTimestamp() {
        return this.timestamp;
    }

    public String getDeepLink() {
        return this.deepLink;
    }

    public String getComponentName() {
        return this.componentName;
    }

    public String getContentId() {
        return this.contentId;
    }

    /**
     * Declared Boolean but never returns null: both null and false give false, so an unset flag
     * cannot be told apart from false here.
     */
    public Boolean getClicked() {
        Boolean bool = this.clicked;
        return bool != null && bool.booleanValue();
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public void setClicked(Boolean clicked) {
        this.clicked = clicked;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setClickType(String clickType) {
        this.clickType = clickType;
    }

    /**
     * True unless the Builder or setNeedRecord turned it off.
     */
    public boolean getNeedRecord() {
        return this.needRecord;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setNeedRecord(boolean needRecord) {
        this.needRecord = needRecord;
    }

    /**
     * eventType, jsVersion, clickChannel, callerInfo and reportFields are read from the builder's
     * private fields directly, which the enclosing class may do; the rest go through the Builder's
     * static accessors.
     */
    public ClickEventInfo(Builder builder) {
        this.requestType = Builder.getRequestType(builder);
        this.adType = Builder.getAdType(builder);
        this.contentKey = Builder.getContentKey(builder);
        this.adEnvironment = Builder.getAdEnvironment(builder);
        this.materialClickInfo = Builder.getMaterialClickInfo(builder);
        this.slotId = Builder.getSlotId(builder);
        this.timestamp = Builder.getTimestamp(builder);
        this.sensitive = Builder.getSensitive(builder);
        this.width = Builder.getWidth(builder);
        this.height = Builder.getHeight(builder);
        this.duration = Builder.getDuration(builder);
        this.clickTimes = Builder.getClickTimes(builder);
        this.eventType = builder.eventType;
        this.jsVersion = builder.jsVersion;
        this.clickChannel = builder.clickChannel;
        this.callerInfo = builder.callerInfo;
        // Because of this copy, later putField calls on the same builder, or a second build, never
        // change this object's map; the stored values themselves are shared, not copied.
        this.reportFields = new HashMap<>(builder.reportFields);
        this.needRecord = Builder.getNeedRecord(builder);
        this.clickType = Builder.getClickType(builder);
        this.clicked = Builder.getClicked(builder);
        this.componentName = Builder.getComponentName(builder);
        this.deepLink = Builder.getDeepLink(builder);
        this.landingUrl = Builder.getLandingUrl(builder);
        this.clickComponent = Builder.getClickComponent(builder);
        this.viewWidth = Builder.getViewWidth(builder);
        this.viewHeight = Builder.getViewHeight(builder);
        this.realWidth = Builder.getRealWidth(builder);
        this.realHeight = Builder.getRealHeight(builder);
        this.areaX = Builder.getAreaX(builder);
        this.areaY = Builder.getAreaY(builder);
        this.areaWidth = Builder.getAreaWidth(builder);
        this.areaHeight = Builder.getAreaHeight(builder);
        this.downX = Builder.getDownX(builder);
        this.downY = Builder.getDownY(builder);
        this.upX = Builder.getUpX(builder);
        this.upY = Builder.getUpY(builder);
    }

    public int getRequestType() {
        return this.requestType;
    }

    public int getAdType() {
        return this.adType;
    }

    public String getContentKey() {
        return this.contentKey;
    }

    public Integer getAdEnvironment() {
        return this.adEnvironment;
    }

    public MaterialClickInfo getMaterialClickInfo() {
        return this.materialClickInfo;
    }

    public String getSlotId() {
        return this.slotId;
    }

    public Boolean getSensitive() {
        return this.sensitive;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    /**
     * 1 unless the Builder set another duration.
     */
    public int getDuration() {
        return this.duration;
    }

    public int getClickTimes() {
        return this.clickTimes;
    }

    public String getClickType() {
        return this.clickType;
    }

    public String getLandingUrl() {
        return this.landingUrl;
    }

    /**
     * Collects click data through chained setters and named report-field methods, each returning
     * the same builder. build may be called more than once, and each call yields a separate
     * ClickEventInfo with its own copy of the report fields. The static get methods take a builder
     * as argument and are what the ClickEventInfo constructor uses to read the private values.
     */
    public static class Builder {
        private Integer adEnvironment;
        private String clickComponent;
        private String componentName;
        private Integer downX;
        private Integer downY;
        private Integer upX;
        private Integer upY;
        /**
         * Default click type, kept unless setClickType is called.
         */
        private String clickType = "click";
        /**
         * The material click info is passed by reference into the built object, so builders and
         * built objects share the same instance.
         */
        private MaterialClickInfo materialClickInfo = null;
        private String landingUrl;
        private boolean needRecord = true;
        private Boolean clicked;
        private int adType = 0;
        private String slotId = null;
        private Long timestamp = null;
        private int requestType = 0;
        private Integer viewWidth;
        private String contentKey;
        private int clickTimes = 0;
        private Boolean sensitive = null;
        private String deepLink;
        private int height = 0;
        private int width = 0;
        /**
         * Duration defaults to 1, while the other int fields default to 0.
         */
        private int duration = 1;
        private Integer viewHeight;
        private Integer realWidth;
        private Integer realHeight;
        private Integer areaX;
        private Integer areaY;
        private Integer areaWidth;
        private Integer areaHeight;
        private String eventType;
        private String jsVersion;
        private String clickChannel;
        private String callerInfo;
        /**
         * Final and only ever added to: a field cannot be removed, and a later non-null value
         * under the same name replaces the earlier one.
         */
        private final Map<String, Object> reportFields = new HashMap<>();

        public static MaterialClickInfo getMaterialClickInfo(Builder builder) {
            return builder.materialClickInfo;
        }

        public static int getWidth(Builder builder) {
            return builder.width;
        }

        public static int getHeight(Builder builder) {
            return builder.height;
        }

        public static int getDuration(Builder builder) {
            return builder.duration;
        }

        public static int getClickTimes(Builder builder) {
            return builder.clickTimes;
        }

        /**
         * The int setters take any value without a range check.
         */
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setClickTimes(int clickTimes) {
            this.clickTimes = clickTimes;
            return this;
        }

        /**
         * The Integer setters accept null, which leaves the value unset in the built object.
         */
        public Builder setAreaX(Integer areaX) {
            this.areaX = areaX;
            return this;
        }

        public Builder setAreaY(Integer areaY) {
            this.areaY = areaY;
            return this;
        }

        public Builder setAreaWidth(Integer areaWidth) {
            this.areaWidth = areaWidth;
            return this;
        }

        public Builder setAreaHeight(Integer areaHeight) {
            this.areaHeight = areaHeight;
            return this;
        }

        public Builder setRealWidth(Integer realWidth) {
            this.realWidth = realWidth;
            return this;
        }

        public Builder setRealHeight(Integer realHeight) {
            this.realHeight = realHeight;
            return this;
        }

        public Builder setViewWidth(Integer viewWidth) {
            this.viewWidth = viewWidth;
            return this;
        }

        public Builder setViewHeight(Integer viewHeight) {
            this.viewHeight = viewHeight;
            return this;
        }

        public Builder setDownX(Integer downX) {
            this.downX = downX;
            return this;
        }

        public Builder setDownY(Integer downY) {
            this.downY = downY;
            return this;
        }

        public Builder setUpX(Integer upX) {
            this.upX = upX;
            return this;
        }

        public Builder setUpY(Integer upY) {
            this.upY = upY;
            return this;
        }

        public Builder setRequestType(int requestType) {
            this.requestType = requestType;
            return this;
        }

        public Builder setEventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        /** The version of the page script that reported the click. */
        public Builder jsVersion(String jsVersion) {
            this.jsVersion = jsVersion;
            return this;
        }

        /** Keeps one of the client's report fields under its name; null values are left out. */
        private Builder putField(String name, Object value) {
            // A null therefore never clears an earlier value: clickArea("top") followed by
            // clickArea(null) leaves "top" stored.
            if (value != null) {
                reportFields.put(name, value);
            }
            return this;
        }

        /**
         * Each of these stores its argument under a key spelled like the method name and keeps the
         * argument's own type, so a reader of getReportFields must cast per key: Integer for
         * intentDest, Long for clickDuration, Float for density and String for clickArea.
         */
        public Builder creativeSize(String value) {
            return putField("creativeSize", value);
        }

        public Builder customData(String value) {
            return putField("customData", value);
        }

        public Builder intentDest(Integer value) {
            return putField("intentDest", value);
        }

        public Builder shakeAngle(Integer value) {
            return putField("shakeAngle", value);
        }

        public Builder sensorData(String value) {
            return putField("sensorData", value);
        }

        public Builder clickDestination(Integer value) {
            return putField("clickDestination", value);
        }

        public Builder triggerTimes(Integer value) {
            return putField("triggerTimes", value);
        }

        /**
         * Stored as a Float, so it must be read back as Float, not Double.
         */
        public Builder density(Float value) {
            return putField("density", value);
        }

        public Builder recallSource(String value) {
            return putField("recallSource", value);
        }

        public Builder clickSource(Integer value) {
            return putField("clickSource", value);
        }

        public Builder clickArea(String value) {
            return putField("clickArea", value);
        }

        public Builder clickDuration(Long value) {
            return putField("clickDuration", value);
        }

        public Builder swipeDirection(Integer value) {
            return putField("swipeDirection", value);
        }

        public Builder swipeDistance(Integer value) {
            return putField("swipeDistance", value);
        }

        public Builder screenWidth(Integer value) {
            return putField("screenWidth", value);
        }

        public Builder screenHeight(Integer value) {
            return putField("screenHeight", value);
        }

        public Builder screenOrientation(Integer value) {
            return putField("screenOrientation", value);
        }

        public Builder startTime(Long value) {
            return putField("startTime", value);
        }

        public Builder endTime(Long value) {
            return putField("endTime", value);
        }

        public Builder clickPosition(String value) {
            return putField("clickPosition", value);
        }

        public Builder traceInfo(String value) {
            return putField("traceInfo", value);
        }

        /** The app the click comes from (CallerInfoUtils). */
        public Builder setCallerInfo(String callerInfo) {
            this.callerInfo = callerInfo;
            return this;
        }

        public Builder setClickChannel(String clickChannel) {
            this.clickChannel = clickChannel;
            return this;
        }

        /**
         * adType and requestType stay 0 when never set.
         */
        public Builder setAdType(int adType) {
            this.adType = adType;
            return this;
        }

        public Builder setAdEnvironment(Integer adEnvironment) {
            this.adEnvironment = adEnvironment;
            return this;
        }

        public Builder setMaterialClickInfo(MaterialClickInfo materialClickInfo) {
            this.materialClickInfo = materialClickInfo;
            return this;
        }

        public Builder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setSensitive(Boolean sensitive) {
            this.sensitive = sensitive;
            return this;
        }

        /**
         * Leaving this unset keeps clicked null in the built object.
         */
        public Builder setClicked(Boolean clicked) {
            this.clicked = clicked;
            return this;
        }

        public Builder setNeedRecord(boolean needRecord) {
            this.needRecord = needRecord;
            return this;
        }

        /**
         * Returns a new object on each call; the builder stays usable afterward.
         */
        public ClickEventInfo build() {
            return new ClickEventInfo(this);
        }

        public static Integer getAreaX(Builder builder) {
            return builder.areaX;
        }

        public static Integer getAreaY(Builder builder) {
            return builder.areaY;
        }

        public static Integer getViewWidth(Builder builder) {
            return builder.viewWidth;
        }

        public static Integer getViewHeight(Builder builder) {
            return builder.viewHeight;
        }

        public static Integer getUpX(Builder builder) {
            return builder.upX;
        }

        public static Integer getAreaWidth(Builder builder) {
            return builder.areaWidth;
        }

        public static Integer getUpY(Builder builder) {
            return builder.upY;
        }

        public static Integer getAreaHeight(Builder builder) {
            return builder.areaHeight;
        }

        public static Integer getDownX(Builder builder) {
            return builder.downX;
        }

        public static Integer getDownY(Builder builder) {
            return builder.downY;
        }

        public static int getRequestType(Builder builder) {
            return builder.requestType;
        }

        public static int getAdType(Builder builder) {
            return builder.adType;
        }

        public static Integer getAdEnvironment(Builder builder) {
            return builder.adEnvironment;
        }

        public static Integer getRealWidth(Builder builder) {
            return builder.realWidth;
        }

        public static Integer getRealHeight(Builder builder) {
            return builder.realHeight;
        }

        public static Boolean getClicked(Builder builder) {
            return builder.clicked;
        }

        public static String getClickType(Builder builder) {
            return builder.clickType;
        }

        public static String getDeepLink(Builder builder) {
            return builder.deepLink;
        }

        public static String getLandingUrl(Builder builder) {
            return builder.landingUrl;
        }

        public Builder setComponentName(String componentName) {
            this.componentName = componentName;
            return this;
        }

        public static String getComponentName(Builder builder) {
            return builder.componentName;
        }

        /**
         * The built object has no setter for the content key, so it must be set here before build.
         */
        public Builder setContentKey(String contentKey) {
            this.contentKey = contentKey;
            return this;
        }

        public static String getContentKey(Builder builder) {
            return builder.contentKey;
        }

        /**
         * Like the content key, the slot id is fixed once build has run.
         */
        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setDeepLink(String deepLink) {
            this.deepLink = deepLink;
            return this;
        }

        public Builder setLandingUrl(String landingUrl) {
            this.landingUrl = landingUrl;
            return this;
        }

        public static String getSlotId(Builder builder) {
            return builder.slotId;
        }

        public static Boolean getSensitive(Builder builder) {
            return builder.sensitive;
        }

        public static Long getTimestamp(Builder builder) {
            return builder.timestamp;
        }

        public Builder setClickType(String clickType) {
            this.clickType = clickType;
            return this;
        }

        public static boolean getNeedRecord(Builder builder) {
            return builder.needRecord;
        }

        /**
         * TextUtils.isEmpty is true for null and for "", so both are logged and ignored and any
         * earlier component is kept: setClickComponent("btn") then setClickComponent("") still
         * builds with "btn".
         */
        public Builder setClickComponent(String str) {
            if (TextUtils.isEmpty(str)) {
                AdLogger.info(ClickEventInfo.TAG, "clickComponent is invalid");
            } else {
                this.clickComponent = str;
            }
            return this;
        }

        public static String getClickComponent(Builder builder) {
            return builder.clickComponent;
        }
    }
}
