/*
 * Data holder for a card message: an event string plus a nested DataInfo carrying an integer code,
 * a content string and a scene string, each reached only through getters and setters. The public
 * string constants sit beside the fields for callers to use; nothing in this class checks event
 * against them, so any string can be stored.
 */
package com.huawei.wallet.passcommon.business.epidemicprevention.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CardMessage {
    public static final String BIREPORTOFQUICKAPP = "biReport";

    public static final String CALLBACKMESSAGE = "callbackMessage";

    public static final String CLOSEHEALTHCODECARD = "closeHealthCodeCard";

    public static final String JUMPTOHEALTHCODEAPPLY = "jumpToHealthCodeApply";

    public static final String JUMPTONEWCROWNVACCINE = "jumpToNewCrownVaccine";

    public static final String JUMPTONUCLEICACIDDETECTION = "jumpToNucleicAcidDetection";

    public static final String JUMPTOQUICKAPP = "jumpToGovQuickApp";

    public static final String JUMPTOSETTINGS = "jumpToHealthCodeSettings";

    public static final String JUMPTOTRIPCODE = "jumpToTripCode";

    private DataInfo data;

    private String event;

    public DataInfo getData() {
        return this.data;
    }

    public String getEvent() {
        return this.event;
    }

    public void setData(DataInfo data) {
        this.data = data;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    /**
     * Static nested class, so it can be created without a CardMessage; code stays 0 and the
     * strings stay null until set.
     */
    @KeepNotProguard
    public static class DataInfo {
        private int code;

        private String content;

        private String scene;

        public int getCode() {
            return this.code;
        }

        public String getContent() {
            return this.content;
        }

        public String getScene() {
            return this.scene;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setScene(String scene) {
            this.scene = scene;
        }
    }
}
