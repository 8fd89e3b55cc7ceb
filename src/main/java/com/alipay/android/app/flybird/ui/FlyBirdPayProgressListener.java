package com.alipay.android.app.flybird.ui;

/** Registered with FlyBirdUiMessageHandlerAdapter to follow a payment's progress; no callback of it is called yet. */
public interface FlyBirdPayProgressListener {
}
