package com.huawei.ohos.localability;

import android.os.SystemClock;

/**
 * The statistic session of one form request and when it started; the acquire and update
 * statistics report the session, the form and the time taken so far.
 */
public class FormRenderState {
    private final long formId;

    private final String statisticSession;

    private final long startTime;

    public FormRenderState(Form form, String statisticSession) {
        this.formId = form.getFormId();
        this.statisticSession = statisticSession;
        this.startTime = SystemClock.elapsedRealtime();
    }

    public String getAcquireStatistic() {
        return build("acquire");
    }

    public String getUpdateStatistic() {
        return build("update");
    }

    private String build(String stage) {
        return "session=" + statisticSession + ";formId=" + formId + ";stage=" + stage + ";costMs="
            + (SystemClock.elapsedRealtime() - startTime);
    }
}
