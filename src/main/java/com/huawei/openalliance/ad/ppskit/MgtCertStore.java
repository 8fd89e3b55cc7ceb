/*
 * Holds certificate records built from a list of MgtApkInfo. It replaces its contents from that
 * list and checks whether a channel and fingerprint pair is present.
 */
package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.beans.inner.MgtApkInfo;
import com.huawei.openalliance.ad.ppskit.db.bean.MgtCertRecord;

import java.util.List;

public interface MgtCertStore {


    void replaceContents(List<MgtApkInfo> apkInfos);

    boolean checkIsIn(String channel, String fingerprint);

    List<MgtCertRecord> queryCerts();
}
