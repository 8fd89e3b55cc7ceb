/*
 * Tracks per-endpoint transfer progress in a two-level map, from endpoint ID to data ID to a
 * TransferProgress holding total and transferred counts. addTransfer creates an entry at 0/0, and
 * updateProgress overwrites both counts only for an entry that already exists. removeTransfer
 * deletes an entry and drops the endpoint once its inner map is empty. The maps are plain HashMaps
 * and nothing here synchronizes access to them.
 */
package com.huawei.hms.nearby;

import com.huawei.hms.nearby.transfer.Data;

import java.util.HashMap;
import java.util.Map;

public class TransferStateCache {
    private Map<String, Map<Long, TransferProgress>> endpointMap;

    public TransferStateCache() {
        endpointMap = new HashMap<>();
    }

    /**
     * Returns the live inner map, or null for an unknown endpoint, so changes made through the
     * returned map change the cache.
     */
    public Map<Long, TransferStateCache.TransferProgress> getTransfers(String endpointId) {
        return endpointMap.get(endpointId);
    }

    public void clearAll() {
        endpointMap.clear();
    }

    public void removeTransfer(String endpointId, long dataId) {
        Map<Long, TransferProgress> transferMap = endpointMap.get(endpointId);
        if (transferMap == null) {
            return;
        }
        transferMap.remove(dataId);
        // Dropping empty inner maps means getTransfers returns null, not an empty map, once an
        // endpoint's last transfer is removed.
        if (transferMap.size() == 0) {
            endpointMap.remove(endpointId);
        }
    }

    /**
     * Updates for an unknown endpoint or data ID are ignored rather than creating entries.
     */
    public void updateProgress(String endpointId, long dataId, long total, long transferred) {
        Map<Long, TransferProgress> transferMap = endpointMap.get(endpointId);
        if (transferMap == null) {
            return;
        }
        TransferProgress progress = transferMap.get(dataId);
        if (progress != null) {
            progress.setTotal(total);
            progress.setTransferred(transferred);
        }
    }

    /**
     * Adding a data ID that already exists resets its progress to 0/0.
     */
    public void addTransfer(String endpointId, Data data) {
        Map<Long, TransferProgress> transferMap = endpointMap.get(endpointId);
        if (transferMap == null) {
            transferMap = new HashMap<>();
        }
        transferMap.put(data.getId(), new TransferProgress(0, 0));
        // This put is what registers a newly created inner map. For an existing endpoint it stores
        // the same map again.
        endpointMap.put(endpointId, transferMap);
    }

    public static class TransferProgress {
        private long total;

        private long transferred;

        public long getTransferred() {
            return transferred;
        }

        public long getTotal() {
            return total;
        }

        public void setTransferred(long transferred) {
            this.transferred = transferred;
        }

        public void setTotal(long total) {
            this.total = total;
        }

        public TransferProgress(long total, long transferred) {
            this.total = total;
            this.transferred = transferred;
        }
    }
}
