package com.android.volley.toolbox;

import java.util.ArrayList;
import java.util.List;

/**
 * The containers waiting on one image request.
 */
public class BatchedImageRequest {
    public final List<ImageContainer> containers = new ArrayList<>();

    /**
     * Removes the container; true when no container is left waiting.
     */
    public boolean removeContainer(ImageContainer container) {
        containers.remove(container);
        return containers.isEmpty();
    }
}
