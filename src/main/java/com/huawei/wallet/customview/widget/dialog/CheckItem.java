/*
 * Holds one check dialog row: title and content text, the starting tick state, and whether the box
 * can be toggled. The fields are public, so the accessors are optional.
 */
package com.huawei.wallet.customview.widget.dialog;

public class CheckItem {
    public String title;
    public String content;
    public boolean checked;
    /**
     * Rows are enabled unless this is set to false.
     */
    public boolean enabled = true;

    public CheckItem() {
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
