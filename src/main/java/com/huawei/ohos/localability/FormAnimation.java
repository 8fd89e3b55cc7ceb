package com.huawei.ohos.localability;

/**
 * The animation a form's container hands out as its view tag.
 */
public class FormAnimation {
    private Object animationTag;

    public Object getAnimationTag() {
        return animationTag;
    }

    public void setAnimationTag(Object animationTag) {
        this.animationTag = animationTag;
    }
}
