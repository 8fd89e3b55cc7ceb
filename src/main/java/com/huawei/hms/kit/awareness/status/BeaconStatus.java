package com.huawei.hms.kit.awareness.status;

import java.util.List;

/**
 * The beacons found nearby: each one's attachment content, chosen by namespace and type filters.
 */
public interface BeaconStatus {
    List<BeaconData> getBeaconData();

    /** One beacon attachment. */
    interface BeaconData {
        byte[] getContent();
    }

    /** Chooses the beacon attachments of one namespace and type. */
    final class Filter {
        private final String namespace;

        private final String type;

        private Filter(String namespace, String type) {
            this.namespace = namespace;
            this.type = type;
        }

        public static Filter match(String namespace, String type) {
            return new Filter(namespace, type);
        }
    }
}
