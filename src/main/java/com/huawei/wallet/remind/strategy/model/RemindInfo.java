/*
 * Plain holder that pairs a list of reminder time strings with one content string. Both fields are
 * public and also exposed through getters and setters, and the two-argument constructor keeps the
 * caller's list reference without copying it.
 */
package com.huawei.wallet.remind.strategy.model;

import java.util.List;

public class RemindInfo {

    public List<String> remindTimes;

    public String content;

    public RemindInfo() {
    }

    public RemindInfo(List<String> remindTimes, String content) {
        this.remindTimes = remindTimes;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public List<String> getRemindTimes() {
        return remindTimes;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRemindTimes(List<String> remindTimes) {
        this.remindTimes = remindTimes;
    }
}
