/*
 * Declares two click callbacks, one for deleting the avatar and one for deleting the emblem.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.idcard;

/**
 * 上传头像上传分类删除接口
 *
 */
public interface UploadFragmentCallback {
    void onClickAvatarDelete();

    void onClickEmblemDelete();
}
