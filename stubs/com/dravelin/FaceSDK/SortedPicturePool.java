// Stand-in for com.dravelin.FaceSDK.SortedPicturePool (the partner's face-liveness SDK): the best
// frames of a check, best first, at most the pool size.
package com.dravelin.FaceSDK;

import java.util.TreeMap;

public class SortedPicturePool {
    private final int size;
    private final TreeMap<FaceQualityScoreCompare, byte[]> pool = new TreeMap<>();

    public SortedPicturePool(int size) {
        this.size = size;
    }

    public synchronized void updatePicturePool(FaceQualityScoreCompare score, byte[] data) {
        pool.put(score, data);
        while (pool.size() > size) {
            pool.pollLastEntry();
        }
    }

    public synchronized TreeMap<FaceQualityScoreCompare, byte[]> getPictruePool() {
        return pool;
    }

    public synchronized void clear() {
        pool.clear();
    }
}
