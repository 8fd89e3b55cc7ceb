package com.huawei.wallet.applog.bean;

/**
 * One line for the app log: the level label ("pid tid L"), the tag and the message.
 */
public class AppLog {
    private final String level;

    private final String tag;

    private final String message;

    public AppLog(String level, String tag, String message) {
        this.level = level;
        this.tag = tag;
        this.message = message;
    }

    public String getLevel() {
        return level;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return level + " " + tag + ": " + message;
    }
}
