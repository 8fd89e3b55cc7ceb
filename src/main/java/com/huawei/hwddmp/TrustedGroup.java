/*
 * Associates a group identifier with the ITrustEngine given at construction; both are kept in
 * public, mutable fields.
 */
package com.huawei.hwddmp;

import android.util.Log;

import com.huawei.hwddmp.trustengine.ITrustEngine;

import java.util.ArrayList;
import java.util.List;

public class TrustedGroup {
    public static final String LOG_TAG = "TrustGroup";
    public ITrustEngine trustEngine;
    public String groupId;

    public TrustedGroup(String id, ITrustEngine engine) {
        groupId = id;
        trustEngine = engine;
    }

    /**
     * Returns a new list on each call, so a caller can change it without affecting other callers.
     */
    public List<String> getMembers() {
        Log.d(LOG_TAG, "getMemberList begin");
        List<String> list = new ArrayList<>();
        return list;
    }
}
