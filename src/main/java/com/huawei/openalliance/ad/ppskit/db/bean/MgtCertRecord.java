package com.huawei.openalliance.ad.ppskit.db.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The certificate hashes a managed app package may be signed with; stored as one comma-joined
 * column.
 */
public class MgtCertRecord extends BaseDbRecord {
    private String packageName;

    private String certs;

    public MgtCertRecord() {
    }

    public MgtCertRecord(String packageName, List<String> certs) {
        this.packageName = packageName;
        this.certs = certs == null ? null : TextUtils.join(",", certs);
    }

    public String getPackageName() {
        return packageName;
    }

    public List<String> getCerts() {
        return TextUtils.isEmpty(certs) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(certs.split(",")));
    }

    public List<String> getCertHashes() {
        return getCerts();
    }
}
