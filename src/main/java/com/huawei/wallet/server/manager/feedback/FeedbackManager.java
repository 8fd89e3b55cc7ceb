package com.huawei.wallet.server.manager.feedback;

/**
 * Keeps the thread that sends the user's feedback, so the screen that started it can follow it.
 */
public class FeedbackManager {
    public Thread requestThread;
}
