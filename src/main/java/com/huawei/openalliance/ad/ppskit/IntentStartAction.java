package com.huawei.openalliance.ad.ppskit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.huawei.openalliance.ad.ppskit.beans.metadata.MetaData;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;

/**
 * Base of the click actions that start an activity: when the intent can't be built or started,
 * the next action in the chain is tried.
 */
public abstract class IntentStartAction extends ChainedAction {
    private static final String TAG = "IntentStartAction";

    protected IntentStartAction(Context context, ContentRecord content) {
        super(context, content);
    }

    /** The intent to start, or null when the ad gives none. */
    protected abstract Intent buildIntent(MetaData metaData) throws java.net.URISyntaxException;

    /** The name reported for this action once it has run. */
    protected abstract String getName();

    @Override
    public boolean isSatisfied() {
        MetaData metaData = content == null ? null : content.getMetaData();
        Intent intent = null;
        if (metaData != null) {
            try {
                intent = buildIntent(metaData);
            } catch (RuntimeException | java.net.URISyntaxException e) {
                AdLogger.warn(TAG, "%s: bad intent %s", getName(), e.getClass().getSimpleName());
            }
        }
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                setActionName(getName());
                return true;
            } catch (ActivityNotFoundException | SecurityException e) {
                AdLogger.warn(TAG, "%s: no activity", getName());
            }
        }
        return isNextSatisfied();
    }
}
