// Stand-in for com.dravelin.FaceSDK.FaceImageList (the partner's face-liveness SDK): keeps the
// best-scored frames, up to its capacity.
package com.dravelin.FaceSDK;

import java.util.TreeMap;

public class FaceImageList {
    private final int capacity;
    private final TreeMap<ImageQuality, byte[]> images = new TreeMap<>();

    public FaceImageList(int capacity) {
        this.capacity = capacity;
    }

    public synchronized void add(ImageQuality quality, byte[] frame) {
        images.put(quality, frame);
        while (images.size() > capacity) {
            images.pollLastEntry();
        }
    }

    /** The kept frames, best first. */
    public synchronized TreeMap<ImageQuality, byte[]> getImages() {
        return images;
    }

    public synchronized void clear() {
        images.clear();
    }
}
