package com.huawei.petalpay.userapi.impl.walletwrapper.idcard;

import androidx.core.content.FileProvider;

/**
 * 自定义FileProvider
 *
 */
public class PhotoFileProvider extends FileProvider {
}
