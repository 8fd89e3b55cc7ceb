package com.huawei.hms.nearby.beacon;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.List;

/**
 * Beacon validator.
 */

public class BeaconValidator {
    /**
     * Valid lengths: 16 to 40 characters for type 1 and 16 to 32 for type 2. Any other type fails.
     * For example, a 36-character ID passes for type 1 but not for type 2.
     */
    public static boolean isValidBeaconId(String beaconId, int beaconType) {
        if (TextUtils.isEmpty(beaconId)) {
            return false;
        }
        switch (beaconType) {
            case 1:
                if (beaconId.length() < 16 || beaconId.length() > 40) {
                    return false;
                }
                break;
            case 2:
                if (beaconId.length() < 16 || beaconId.length() > 32) {
                    return false;
                }
                break;
            default:
                return false;
        }
        return true;
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Checks list of {@link BeaconMsgCondition}.
     *
     * @param conditions conditions object for checking.
     * @return true if pass checking for the list of {@link BeaconMsgCondition}. false for otherwise.
     */
    public static boolean areMsgConditionsValid(@NonNull List<BeaconMsgCondition> conditions) {
        // An empty list passes, since the loop never runs and true is returned.
        for (BeaconMsgCondition condition : conditions) {
            String namespace = condition.getNamespace();
            String type = condition.getType();
            if (TextUtils.isEmpty(namespace) || TextUtils.isEmpty(type)) {
                return false;
            }
            String beaconId = condition.getBeaconId();
            int beaconType = condition.getBeaconType();
            // An empty beacon ID skips the ID check, so the beacon type is only looked at when an
            // ID is present.
            if (!TextUtils.isEmpty(beaconId) && !isValidBeaconId(beaconId, beaconType)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks list of {@link RawBeaconCondition}.
     *
     * @param conditions conditions object for checking.
     * @return true if pass checking for the list of {@link RawBeaconCondition}. false for otherwise.
     */
    public static boolean areRawConditionsValid(@NonNull List<RawBeaconCondition> conditions) {
        for (RawBeaconCondition condition : conditions) {
            String beaconId = condition.getBeaconId();
            int beaconType = condition.getBeaconType();
            // Unlike message conditions, raw conditions always need a non-empty, valid ID.
            if (TextUtils.isEmpty(beaconId) || !isValidBeaconId(beaconId, beaconType)) {
                return false;
            }
        }
        return true;
    }
}
