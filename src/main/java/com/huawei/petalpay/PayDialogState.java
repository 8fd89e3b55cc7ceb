package com.huawei.petalpay;

import androidx.fragment.app.FragmentActivity;

/**
 * Dialog state snapshot.
 *
 */
public final class PayDialogState {
    /**
     * The title.
     */
    public String title;
    /**
     * The activity.
     */
    public FragmentActivity activity;
    /**
     * The holder.
     */
    public RiskCollectCallback holder;
    /**
     * The tag.
     */
    public String tag;

    /**
     * Gets title.
     *
     * @return title
     */
    public final String getTitle() {
        // Getters return the public fields as they stand. Nothing here assigns them, so any of
        // them may be null.
        return this.title;
    }

    /**
     * Gets activity.
     *
     * @return activity
     */
    public final FragmentActivity getActivity() {
        return this.activity;
    }

    /**
     * Gets holder.
     *
     * @return holder
     */
    public final RiskCollectCallback getHolder() {
        return this.holder;
    }

    /**
     * Gets tag string.
     *
     * @return tag
     */
    public final String getTag() {
        return this.tag;
    }
}
