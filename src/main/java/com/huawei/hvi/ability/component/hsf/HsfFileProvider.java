package com.huawei.hvi.ability.component.hsf;

import androidx.core.content.FileProvider;

/**
 * The content provider that hands apk files to the system install service (HSF).
 */
public class HsfFileProvider extends FileProvider {
}
