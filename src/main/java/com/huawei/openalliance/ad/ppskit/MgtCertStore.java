package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.beans.inner.MgtApkInfo;
import com.huawei.openalliance.ad.ppskit.db.bean.MgtCertRecord;

import java.util.List;

public interface MgtCertStore {


    void saveApkInfos(List<MgtApkInfo> apkInfos);

    boolean containsCert(String channel, String fingerprint);

    List<MgtCertRecord> queryCerts();
}
