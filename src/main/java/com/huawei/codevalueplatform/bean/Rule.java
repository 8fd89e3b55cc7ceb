package com.huawei.codevalueplatform.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * One code value rule from the server: what a scanned code must look like and where it leads.
 * matchType 0 matches schema://host[path] as a prefix, 1 matchedStr as a prefix, 2 as a suffix.
 */
@KeepNotProguard
public class Rule {
    private String schema;
    private String host;
    private String path;
    private String matchedStr;
    private int matchType;
    private List<IntentInfo> intentInfo;

    public List<IntentInfo> getIntentInfo() {
        return intentInfo;
    }

    public boolean matches(String code) {
        if (code == null) {
            return false;
        }
        if (matchType == 0) {
            if (schema == null || host == null) {
                return false;
            }
            String head = schema + "://" + host;
            return code.regionMatches(true, 0, head, 0, head.length())
                && (path == null || code.startsWith(path, head.length()));
        }
        if (matchedStr == null || matchedStr.isEmpty()) {
            return false;
        }
        return matchType == 2 ? code.endsWith(matchedStr) : code.startsWith(matchedStr);
    }
}
