/*
 * Steps through numbered dialogs with one shared cursor. onNext advances the cursor, and if that
 * index is registered it posts this trigger on the default EventBus. register marks an index as
 * ready and posts at once if the cursor already sits there. skip marks an index to be stepped
 * over. The cursor and both sets are changed only inside synchronized methods.
 */
package com.huawei.petalpay.usercommon.base.eventbus;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * DialogTrigger
 *
 */
public class DialogTrigger {
    /**
     * Indexes whose dialog is ready; when the cursor reaches one, this trigger is posted.
     */
    private final Set<Integer> mTaskDialogSet = new HashSet<>();

    /**
     * Indexes that the cursor passes over without posting.
     */
    private final Set<Integer> mSkipDialogSet = new HashSet<>();

    private final String mTag;

    private int mIndex;

    public DialogTrigger(String tag, int initIndex) {
        mTag = tag;
        mIndex = initIndex;
    }

    public static DialogTrigger getIgnoreInstance() {
        return new DialogTrigger("", 0);
    }

    /**
     * Reset.
     */
    public synchronized void clear() {
        mTaskDialogSet.clear();
        mSkipDialogSet.clear();
    }

    /**
     * Get Dialog Index.
     *
     * @return Dialog Index
     */
    public int getIndex() {
        return mIndex;
    }

    /**
     * Get Log Tag.
     *
     * @return Log Tag
     */
    public String getTag() {
        return mTag;
    }

    /**
     * Trigger the next dialog.
     */
    public synchronized void onNext() {
        mIndex++;
        if (mTaskDialogSet.contains(mIndex)) {
            LogPetalPay.info(mTag, "onDialogEvent: " + mIndex);
            EventBus.getDefault().post(this);
        } else if (mSkipDialogSet.contains(mIndex)) {
            LogPetalPay.info(mTag, "onDialogEvent: skip " + mIndex);
            // This call recurses, so a run of skipped indexes is crossed in one call. For example,
            // a cursor at 1 with 2 and 3 skipped ends waiting at 4.
            onNext();
        } else {
            LogPetalPay.info(mTag, "onDialogEvent: wait " + mIndex);
        }
    }

    /**
     * Register a task dialog when necessary.
     */
    public synchronized void register(int index) {
        mTaskDialogSet.add(index);
        // An index registered after the cursor already reached it is posted here. Otherwise onNext
        // posts it later.
        if (mIndex == index) {
            LogPetalPay.info(mTag, "onDialogEvent: continue " + mIndex);
            EventBus.getDefault().post(this);
        }
    }

    /**
     * Skip a dialog.
     *
     */
    public synchronized void skip(int index) {
        mSkipDialogSet.add(index);
        if (mIndex == index) {
            LogPetalPay.info(mTag, "onDialogEvent: skip " + mIndex);
            onNext();
        }
    }
}
