/*
 * Carries one Bancomat payment event: a State value, an optional free-text detail and, for swipe
 * events, the SwipeSource that started it. The constructors set only state and detail and leave
 * swipeSource null. The two static factories are the only way to get a source at construction, and
 * they always fix the state to STATE_ON_SWIPE_UI_SHOW. All fields are public and have setters, so
 * an event can be changed after it is built.
 */
package com.huawei.wallet.base.bundle.bancomat.event;

public class BancomatPaymentEvent {
    public String detail;

    public State state;

    public SwipeSource swipeSource;

    public enum State {
        STATE_NONE,
        STATE_ON_SWIPE_UI_SHOW,
        STATE_ON_AUTHENTICATION_REQUIRED,
        STATE_ON_VERIFY_SUCCESS,
        STATE_ON_VERIFY_FAIL,
        STATE_ON_CHECK_LUK_SUCCESS,
        STATE_ON_CHECK_LUK_FAIL,
        STATE_ON_OUT_OF_LUK,
        STATE_ON_ACTIVE_SUCCESS,
        STATE_ON_ACTIVE_FAIL,
        STATE_ON_DEACTIVE,
        STATE_ON_READY_TO_TAP,
        STATE_ON_TRANSACTION_STARTED,
        STATE_ON_TRANSACTION_COMPLETED,
        STATE_ON_TRANSPORT_TRANSACTION_COMPLETED,
        STATE_ON_ERROR,
        STATE_ON_TRANSPORT_ERROR,
    }

    public enum SwipeSource {
        DOUBLE_CLICK_POWER,
        FINGER_PRINT,
        MAIN_PAGE_CLICK,
        DETAIL_PAGE_CLICK,
        ON_POS
    }

    /**
     * Leaves detail and swipeSource null, so getDetail() and getSwipeSource() return null until
     * their setters are called.
     */
    public BancomatPaymentEvent(State state) {
        this.state = state;
    }

    public BancomatPaymentEvent(State state, String detail) {
        this.state = state;
        this.detail = detail;
    }

    /**
     * Always builds a STATE_ON_SWIPE_UI_SHOW event with a null detail; a null swipeSource is
     * stored as given.
     */
    public static BancomatPaymentEvent ofSwipeSource(SwipeSource swipeSource) {
        BancomatPaymentEvent event = new BancomatPaymentEvent(State.STATE_ON_SWIPE_UI_SHOW);
        event.setSwipeSource(swipeSource);
        return event;
    }

    /**
     * Same as ofSwipeSource, but the detail string is also stored.
     */
    public static BancomatPaymentEvent ofSwipeSourceWithDetail(SwipeSource swipeSource, String detail) {
        BancomatPaymentEvent event = new BancomatPaymentEvent(State.STATE_ON_SWIPE_UI_SHOW, detail);
        event.setSwipeSource(swipeSource);
        return event;
    }

    public String getDetail() {
        return this.detail;
    }

    public State getState() {
        return this.state;
    }

    public SwipeSource getSwipeSource() {
        return this.swipeSource;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setState(State state) {
        this.state = state;
    }

    public void setSwipeSource(SwipeSource swipeSource) {
        this.swipeSource = swipeSource;
    }
}
