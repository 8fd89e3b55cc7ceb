// Stand-in for the system's UserInfoEx: a user's id and kind.
package com.huawei.android.content.pm;

public class UserInfoEx {
    private final int id;

    public UserInfoEx(int id) {
        this.id = id;
    }

    /** Whether the user is an app-clone profile; a plain device has none. */
    public boolean isClonedProfile() {
        return false;
    }

    public int getUserInfoId() {
        return id;
    }
}
