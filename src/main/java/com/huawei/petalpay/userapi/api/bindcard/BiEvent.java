/*
 * Holds the data of one reporting event plus an action to run for it. Subclasses implement
 * proceed. BindCardController's default onMaintBiEvent and onOperBiEvent only call proceed, so an
 * implementation that overrides them decides whether and when it runs. The int constants are
 * values for the event and type fields, but no setter checks against them.
 */
package com.huawei.petalpay.userapi.api.bindcard;

import java.util.LinkedHashMap;

/**
 * bi event
 */
public abstract class BiEvent {
    /**
     * Event codes fall into numeric ranges: 1–19 general page and click actions, 20–37 one-click
     * bind and update-card pages, 40–45 assign-union pages, 50–53 SMS, 60–67 outcomes, 70 start,
     * 80–82 retention. The list is alphabetical, not in numeric order.
     */
    public static final int ASSIGN_UNION_ACCOUNT_FROZEN = 45;

    public static final int ASSIGN_UNION_FACE_FAIL = 44;

    public static final int ASSIGN_UNION_FACE_VERIFY = 42;

    public static final int ASSIGN_UNION_NEXT = 41;

    public static final int ASSIGN_UNION_PAGE_EXIT = 43;

    public static final int ASSIGN_UNION_PAGE_SHOW = 40;

    /**
     * This equals the default of event, so an event whose code is never set reads as
     * BACKGROUND_EVENT.
     */
    public static final int BACKGROUND_EVENT = 0;

    public static final int CLICK_ACCOUNT_OPENED_CANCEL = 14;

    public static final int CLICK_ACCOUNT_OPENED_CONFIRM = 13;

    public static final int CLICK_ASSIGN_UNION_PAY = 4;

    public static final int CLICK_CANCEL = 17;

    public static final int CLICK_MORE_PROMOTION_INFO = 9;

    public static final int CLICK_ONE_CLICK_BIND_CARD = 3;

    public static final int CLICK_RETENTION_CANCEL = 82;

    public static final int CLICK_RETENTION_CONFIRM = 81;

    public static final int CLICK_SET_PWD_CANCEL = 18;

    public static final int CLICK_SET_PWD_CONFIRM = 19;

    public static final int CLICK_SUPPORT_BANK = 10;

    public static final int EXIT_ALL_MODE_PAGE = 2;

    public static final int EXPAND_ONE_CLICK_BANK_LIST = 7;

    public static final int EXPAND_ONE_CLICK_PART = 5;

    public static final int FAIL_ASSIGN_UNION = 67;

    public static final int FAIL_INPUT_CARD = 64;

    public static final int FAIL_ONE_CLICK_BIND = 65;

    public static final int FIND_MORE_ONE_CLICK_BANK = 8;

    public static final int FOLD_ONE_CLICK_PART = 6;

    /**
     * MAINT_TYPE and OPER_TYPE are the constants meant for type; type starts at 0, which is
     * MAINT_TYPE's value.
     */
    public static final int MAINT_TYPE = 0;

    public static final int NETWORK_CONNECTED_ERROR = 16;

    public static final int ONE_CLICK_BIND_ACCOUNT_FROZEN = 33;

    public static final int ONE_CLICK_BIND_FACE_FAIL = 25;

    public static final int ONE_CLICK_BIND_FACE_VERIFY = 22;

    public static final int ONE_CLICK_BIND_INPUT_CARD = 24;

    public static final int ONE_CLICK_BIND_INPUT_ELEMENT_INVALID = 31;

    public static final int ONE_CLICK_BIND_LICENSE_AGREE = 26;

    public static final int ONE_CLICK_BIND_NEXT = 21;

    public static final int ONE_CLICK_BIND_NO_CARD = 30;

    public static final int ONE_CLICK_BIND_PAGE_EXIT = 23;

    public static final int ONE_CLICK_BIND_PAGE_SHOW = 20;

    public static final int ONE_CLICK_BIND_SETTING_COLLECT_PWD_CANCEL = 32;

    public static final int ONE_CLICK_BIND_WEB_BIND_CARD_CANCEL = 29;

    public static final int ONE_CLICK_BIND_WEB_BIND_CARD_FAIL = 28;

    public static final int ONE_CLICK_BIND_WEB_BIND_CARD_SUCCESS = 27;

    public static final int OPER_TYPE = 1;

    public static final int PARAMS_ERROR = 15;

    public static final int PROCESS_ONE_CLICK_BIND = 66;

    public static final int SCAN_CARD_NO = 12;

    public static final int SHOW_ALL_MODE_PAGE = 1;

    public static final int SHOW_RETENTION_PAGE = 80;

    public static final int SMS_CANCEL = 53;

    public static final int SMS_CONFIRM = 51;

    public static final int SMS_RESEND = 52;

    public static final int SMS_SHOW = 50;

    public static final int START_BIND_CARD = 70;

    public static final int SUBMIT_INPUT_CARD_INFO = 11;

    public static final int SUCCESS_ASSIGN_UNION = 63;

    public static final int SUCCESS_INPUT_CARD = 60;

    public static final int SUCCESS_ONE_CLICK_BIND = 62;

    public static final int SUCCESS_UPDATE_CARD = 61;

    public static final int UPDATE_CARD_NEXT = 36;

    public static final int UPDATE_CARD_PAGE_EXIT = 37;

    public static final int UPDATE_CARD_PAGE_SHOW = 35;

    /**
     * The String fields have no initializers, so their getters return null until the matching
     * setter is called.
     */
    private String clickId;

    /**
     * The explicit 0 is the same value an uninitialized int would get, which is BACKGROUND_EVENT.
     */
    private int event = 0;

    private String eventDes;

    private String eventId;

    private String eventResultCode;

    /**
     * Kept and returned by reference with no copy, so changes a caller makes to the map after
     * setExtraData, or through getExtraData, are seen by every holder of this event. It is null
     * until set.
     */
    private LinkedHashMap<String, String> extraData;

    /**
     * Starts false and changes only through setSceneFinish.
     */
    private boolean isSceneFinish = false;

    private String pageId;

    private String scene;

    private String sceneId;

    private String sceneResult;

    /**
     * Has no initializer, so it is 0 (MAINT_TYPE) until setType is called.
     */
    private int type;

    public String getClickId() {
        return this.clickId;
    }

    public int getEvent() {
        return this.event;
    }

    public String getEventDes() {
        return this.eventDes;
    }

    public String getEventId() {
        return this.eventId;
    }

    public String getEventResultCode() {
        return this.eventResultCode;
    }

    /**
     * The returned map is the stored one, not a copy, and may be null.
     */
    public LinkedHashMap<String, String> getExtraData() {
        return this.extraData;
    }

    public String getPageId() {
        return this.pageId;
    }

    public String getScene() {
        return this.scene;
    }

    public String getSceneId() {
        return this.sceneId;
    }

    public String getSceneResult() {
        return this.sceneResult;
    }

    public int getType() {
        return this.type;
    }

    public boolean isSceneFinish() {
        return this.isSceneFinish;
    }

    /**
     * Subclasses define it; each shown default controller callback calls it once per event it
     * receives.
     */
    public abstract void proceed();

    public void setClickId(String clickId) {
        this.clickId = clickId;
    }

    /**
     * Accepts any int, including values that match none of the constants above.
     */
    public void setEvent(int event) {
        this.event = event;
    }

    public void setEventDes(String eventDes) {
        this.eventDes = eventDes;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventResultCode(String eventResultCode) {
        this.eventResultCode = eventResultCode;
    }

    public void setExtraData(LinkedHashMap<String, String> extraData) {
        this.extraData = extraData;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setSceneFinish(boolean isSceneFinish) {
        this.isSceneFinish = isSceneFinish;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setSceneResult(String sceneResult) {
        this.sceneResult = sceneResult;
    }

    /**
     * Accepts any int; nothing here limits type to MAINT_TYPE or OPER_TYPE.
     */
    public void setType(int type) {
        this.type = type;
    }
}
