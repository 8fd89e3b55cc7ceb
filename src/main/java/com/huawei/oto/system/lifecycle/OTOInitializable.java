package com.huawei.oto.system.lifecycle;

import android.content.Context;

/**
 * Initialize interface
 */
public interface OTOInitializable {
    /**
     * Prepare interface for initialize operation
     *
     * @param context for this application
     */
    void prepare(Context context);

    /**
     * Init interface
     *
     * @param context for this application
     */
    void init(Context context);
}
