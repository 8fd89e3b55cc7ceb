/*
 * Builds locale-based names for privacy agreement files and finds a matching HTML file in the
 * app's files/agreement directory. Locale parts come from the app context's current configuration:
 * the country is upper-cased and the script is inserted when present. MatchFileNameFilter then
 * selects files by the resulting prefix and the .html suffix. Helpers for localized display text,
 * the GRS country code and file deletion are also provided.
 */
package com.huawei.pay.logic.agreement;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.util.LocaleHelperUtil;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Locale;

public class FetchAgreementHelper {
    public static final String LOG_TAG = "FetchAgreementHelper";
    public static final String htmlSuffix = ".html";
    public static final byte[] mTable = new byte[256];
    public static final int MIN_SDK_VERSION = 21;
    public static final String privacyPrefix = "privacy";
    public static final String separator = "-";
    public static final String zipSuffix = ".zip";
    public String agreementName;

    /**
     * Accepts names by a plain prefix and suffix test; a null prefix or suffix becomes empty and
     * so matches every name.
     */
    public static class MatchFileNameFilter implements FilenameFilter {
        public String prefix;
        public String suffix;

        public MatchFileNameFilter(String prefix, String suffix) {
            this.prefix = prefix;
            this.suffix = suffix;
            if (prefix == null) {
                this.prefix = "";
            }
            if (suffix == null) {
                this.suffix = "";
            }
        }

        @Override
        public boolean accept(File dir, String name) {
            return name.startsWith(this.prefix) && name.endsWith(this.suffix);
        }
    }

    // Base64 decoding table
    static {
        int i;
        for (i = 0; i < mTable.length; i++) {
            mTable[i] = (byte) -1;
        }
        for (i = 65; i <= 90; i++) {
            mTable[i] = (byte) (i - 65);
        }
        for (i = 97; i <= 122; i++) {
            mTable[i] = (byte) (i - 71);
        }
        for (i = 48; i <= 57; i++) {
            mTable[i] = (byte) (i + 4);
        }
        mTable[43] = (byte) 62;
        mTable[47] = (byte) 63;
    }

    public FetchAgreementHelper(String agreementName) {
        this.agreementName = agreementName;
    }

    /**
     * Example: language "zh", script "Hans" and country "cn" give "zh-Hans-CN"; with no script,
     * "en" and "gb" give "en-GB".
     */
    public static String getLocaleSuffix() {
        String scriptCode = getScriptCode();
        if (!TextUtils.isEmpty(scriptCode)) {
            return getLanguageCode() + "-" + scriptCode + "-" + getCountryCode().toUpperCase(Locale.US);
        }
        return getLanguageCode() + "-" + getCountryCode().toUpperCase(Locale.US);
    }

    public static String getAgreementFileName() {
        return "privacy_" + getLocaleSuffix();
    }

    /**
     * If the canonical path cannot be resolved, the IOException is swallowed and the result
     * becomes "/agreement/", a path at the filesystem root.
     */
    public static String getAgreementDir() {
        Context context = PayCommonContext.getInstance().getContext();
        String filePath = "";
        try {
            filePath = context.getFilesDir().getCanonicalPath();
        } catch (IOException e) {
        }
        return filePath + "/agreement/";
    }

    public static String getScriptCode() {
        return PayCommonContext.getInstance().getContext().getResources().getConfiguration().locale.getScript();
    }

    public static String getLanguageCode() {
        return PayCommonContext.getInstance().getContext().getResources().getConfiguration().locale.getLanguage().toLowerCase(Locale.US);
    }

    public static String getCountryCode() {
        return PayCommonContext.getInstance().getContext().getResources().getConfiguration().locale.getCountry().toLowerCase(Locale.US);
    }

    /**
     * Returns null when the directory is missing or unreadable, or holds no .html file whose name
     * starts with privacy_ plus the locale suffix. With several matches it returns the first entry
     * in listFiles order, and that order is not specified.
     */
    public static final File findAgreementFile() {
        FilenameFilter fileNameFilter = new MatchFileNameFilter(getAgreementFileName(), htmlSuffix);
        File[] fileList = new File(getAgreementDir()).listFiles(fileNameFilter);
        if (fileList == null || fileList.length <= 0) {
            return null;
        }
        return fileList[0];
    }

    /**
     * Takes language and country from the caller but the script from the device locale; for
     * example "sr" and "rs" with script "Latn" give "sr-Latn-RS".
     */
    public static String buildAgreementName(String languageCode, String agreementCountryCode) {
        String scriptCode = getScriptCode();
        if (!TextUtils.isEmpty(scriptCode)) {
            return languageCode + "-" + scriptCode + "-" + agreementCountryCode.toUpperCase(Locale.US);
        }
        return languageCode + "-" + agreementCountryCode.toUpperCase(Locale.US);
    }

    public static String getLocalizedText(String text) {
        // Only the default locale's language is used for the display locale; its country is
        // dropped.
        return LocaleHelperUtil.getDisplayNameWithFallback(text, new Locale(Locale.getDefault().getLanguage()), true);
    }

    public static String getGrsCountryCode() {
        return FetchCountryCodeHelp.getCountryCodeFromGrs();
    }

    /**
     * Does nothing for an empty path or a file that does not exist; the boolean result of delete
     * is only logged.
     */
    public void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                LogC.infoWithFlag(LOG_TAG, "delete " + file.delete(), false);
            }
        }
    }
}
