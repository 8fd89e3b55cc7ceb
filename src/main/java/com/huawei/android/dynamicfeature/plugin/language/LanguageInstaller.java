package com.huawei.android.dynamicfeature.plugin.language;

import android.content.Context;
import android.os.LocaleList;

import com.huawei.android.dynamicfeature.plugin.language.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.zip.ZipFile;

/**
 * Moves downloaded language splits that are sound archives from the unverified to the verified
 * folder (LanguageFeatureCompat loads them from there); broken ones are deleted.
 */
public class LanguageInstaller {
    private static final String TAG = "LanguageInstaller";

    private final LanguageStroageManager storage;

    public LanguageInstaller(Context context) {
        storage = LanguageStroageManager.getInstance(context, LanguageFeatureCompat.DIR_NAME);
    }

    /**
     * The device's languages: "zh-CN" style (language and region) for Chinese, the language alone
     * ("en") for the others.
     */
    public static Set<String> getDeviceLanguages(Context context) {
        Set<String> languages = new LinkedHashSet<>();
        LocaleList locales = context.getResources().getConfiguration().getLocales();
        for (int i = 0; i < locales.size(); i++) {
            Locale locale = locales.get(i);
            boolean isChinese = "zh".equals(locale.getLanguage()) && !locale.getCountry().isEmpty();
            languages.add(isChinese ? locale.getLanguage() + "-" + locale.getCountry() : locale.getLanguage());
        }
        return languages;
    }

    public void install() {
        File[] splits = storage.getUnverifiedSplitsDir().listFiles();
        if (splits == null) {
            return;
        }
        for (File split : splits) {
            try (ZipFile zip = new ZipFile(split)) {
                File verified = new File(storage.getVerifiedSplitsDir(), split.getName());
                if (!split.renameTo(verified)) {
                    Logger.warn(TAG, "cannot move split " + split.getName());
                }
            } catch (IOException e) {
                Logger.warn(TAG, "broken split deleted: " + split.getName());
                storage.deleteFile(split);
            }
        }
    }
}
