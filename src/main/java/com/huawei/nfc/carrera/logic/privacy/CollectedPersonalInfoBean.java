/*
 * Describes one item of collected personal information: group and type ints from
 * CollectedPersonalInfoConstant, purpose and scene text, a CollectedPersonalContent payload and an
 * optional CollectedPersonalExtra. Chaining methods return this, so CollectedPersonalUtil can
 * build and submit each bean in one expression; plain setters change the same fields without
 * returning anything.
 */
package com.huawei.nfc.carrera.logic.privacy;

public class CollectedPersonalInfoBean {
    private CollectedPersonalContent content;
    private CollectedPersonalExtra extra;
    /**
     * Holds Group.getValue(), not an ordinal; every bean CollectedPersonalUtil builds pairs it
     * with a type whose value divided by 100 equals this group, e.g. type 107 / 100 = group 1.
     */
    private int group;
    private String purpose;
    private String scene;
    private int type;

    public CollectedPersonalInfoBean content(CollectedPersonalContent collectedPersonalContent) {
        this.content = collectedPersonalContent;
        return this;
    }

    public CollectedPersonalInfoBean extra(CollectedPersonalExtra collectedPersonalExtra) {
        this.extra = collectedPersonalExtra;
        return this;
    }

    public CollectedPersonalContent getContent() {
        return this.content;
    }

    public CollectedPersonalExtra getExtra() {
        return this.extra;
    }

    public int getGroup() {
        return this.group;
    }

    public String getPurpose() {
        return this.purpose;
    }

    public String getScene() {
        return this.scene;
    }

    public int getType() {
        return this.type;
    }

    public CollectedPersonalInfoBean group(int group) {
        this.group = group;
        return this;
    }

    public CollectedPersonalInfoBean purpose(String purpose) {
        this.purpose = purpose;
        return this;
    }

    public CollectedPersonalInfoBean scene(String scene) {
        this.scene = scene;
        return this;
    }

    public void setContent(CollectedPersonalContent collectedPersonalContent) {
        this.content = collectedPersonalContent;
    }

    public void setExtra(CollectedPersonalExtra collectedPersonalExtra) {
        this.extra = collectedPersonalExtra;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints only group, type, purpose and scene; content and extra are left out, so logging a
        // bean never shows the collected value itself.
        return "CollectedPersonalInfoBean{group=" + this.group + ", type=" + this.type + ", purpose='" + this.purpose + '\'' + ", scene='" + this.scene + '\'' + '}';
    }

    public CollectedPersonalInfoBean type(int type) {
        this.type = type;
        return this;
    }
}
