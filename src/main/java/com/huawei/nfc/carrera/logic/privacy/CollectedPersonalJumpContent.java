/*
 * Describes a link entry attached to collected info: a display name, URL, parameter string, int
 * link type and dictionary name, plus a list of JS interface class names and flags for extended
 * service and for child, guest and old-age modes. Every field has a getter, a plain setter and a
 * chaining method that returns this. CollectedPersonalUtil fills only linkName, so the other
 * fields keep their defaults there.
 */
package com.huawei.nfc.carrera.logic.privacy;

import java.util.ArrayList;
import java.util.List;

public class CollectedPersonalJumpContent {
    private String dicName;
    private boolean isExtendService = false;
    /**
     * Starts as an empty ArrayList, but both setters store whatever list is passed, including
     * null, so readers cannot rely on a non-null list after a set.
     */
    private List<String> jsInterfaceClassNames = new ArrayList<>();
    private String linkName;
    private String linkParam;
    private int linkType;
    private String linkUrl;
    /**
     * The three mode flags default to true and isExtendService to false, so an entry built with
     * only linkName counts as supported in every mode.
     */
    private boolean supportChildMode = true;
    private boolean supportGuestMode = true;
    private boolean supportOldAgeMode = true;

    /**
     * Shares its name with the getter below: with an argument it sets the flag and returns this,
     * without one it reads the flag; setExtendService sets it without chaining.
     */
    public CollectedPersonalJumpContent isExtendService(boolean isExtendService) {
        this.isExtendService = isExtendService;
        return this;
    }

    public boolean isExtendService() {
        return this.isExtendService;
    }

    public CollectedPersonalJumpContent dicName(String dicName) {
        this.dicName = dicName;
        return this;
    }

    public String getDicName() {
        return this.dicName;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this object's state.
     */
    public List<String> getJsInterfaceClassNames() {
        return this.jsInterfaceClassNames;
    }

    public String getLinkName() {
        return this.linkName;
    }

    public String getLinkParam() {
        return this.linkParam;
    }

    public int getLinkType() {
        return this.linkType;
    }

    public String getLinkUrl() {
        return this.linkUrl;
    }

    public boolean isSupportChildMode() {
        return this.supportChildMode;
    }

    public boolean isSupportGuestMode() {
        return this.supportGuestMode;
    }

    public boolean isSupportOldAgeMode() {
        return this.supportOldAgeMode;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list show
     * through here.
     */
    public CollectedPersonalJumpContent jsInterfaceClassNames(List<String> jsInterfaceClassNames) {
        this.jsInterfaceClassNames = jsInterfaceClassNames;
        return this;
    }

    public CollectedPersonalJumpContent linkName(String linkName) {
        this.linkName = linkName;
        return this;
    }

    public CollectedPersonalJumpContent linkParam(String linkParam) {
        this.linkParam = linkParam;
        return this;
    }

    public CollectedPersonalJumpContent linkType(int linkType) {
        this.linkType = linkType;
        return this;
    }

    public CollectedPersonalJumpContent linkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
        return this;
    }

    public void setDicName(String dicName) {
        this.dicName = dicName;
    }

    public void setExtendService(boolean isExtendService) {
        this.isExtendService = isExtendService;
    }

    public void setJsInterfaceClassNames(List<String> jsInterfaceClassNames) {
        this.jsInterfaceClassNames = jsInterfaceClassNames;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public void setLinkParam(String linkParam) {
        this.linkParam = linkParam;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setSupportChildMode(boolean supportChildMode) {
        this.supportChildMode = supportChildMode;
    }

    public void setSupportGuestMode(boolean supportGuestMode) {
        this.supportGuestMode = supportGuestMode;
    }

    public void setSupportOldAgeMode(boolean supportOldAgeMode) {
        this.supportOldAgeMode = supportOldAgeMode;
    }

    public CollectedPersonalJumpContent supportChildMode(boolean supportChildMode) {
        this.supportChildMode = supportChildMode;
        return this;
    }

    public CollectedPersonalJumpContent supportGuestMode(boolean supportGuestMode) {
        this.supportGuestMode = supportGuestMode;
        return this;
    }

    public CollectedPersonalJumpContent supportOldAgeMode(boolean supportOldAgeMode) {
        this.supportOldAgeMode = supportOldAgeMode;
        return this;
    }
}
