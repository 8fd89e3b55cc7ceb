/*
 * Process-wide holder of one boolean that records whether a UI operation happened. The single
 * instance is built lazily by the holder-class idiom on the first getInstance call, and the flag
 * starts false until it is set.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.license;

public class UserOprManager {
    private boolean hasUiOprFlag;

    public static UserOprManager getInstance() {
        return UserInfoManagerHolder.instance;
    }

    private UserOprManager() {
    }

    public void setHasUiOprFlag(boolean isHasUiOprFlag) {
        hasUiOprFlag = isHasUiOprFlag;
    }

    public boolean getHasUiOprFlag() {
        return hasUiOprFlag;
    }

    public void resetUiOprFlag() {
        hasUiOprFlag = false;
    }

    public static class UserInfoManagerHolder {
        private static UserOprManager instance =
                new UserOprManager();

        private UserInfoManagerHolder() {
        }
    }
}
