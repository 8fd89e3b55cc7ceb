package com.android.volley.toolbox;

import java.util.HashMap;
import java.util.Map;

/**
 * The image requests in flight and the batched responses waiting for delivery, by cache key.
 */
public class ImageLoader {
    public final Map<String, BatchedImageRequest> inFlightRequests = new HashMap<>();

    public final Map<String, BatchedImageRequest> batchedResponses = new HashMap<>();
}
