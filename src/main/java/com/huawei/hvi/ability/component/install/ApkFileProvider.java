package com.huawei.hvi.ability.component.install;

import androidx.core.content.FileProvider;

/**
 * The content provider that hands apk files to the system installer.
 */
public class ApkFileProvider extends FileProvider {
}
