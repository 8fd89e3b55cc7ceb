/*
 * Abstract subclass of ActivityCallback that adds no members of its own.
 */
package com.huawei.hmf.support.services.ui;

import com.huawei.hmf.services.ui.activity.ActivityCallback;

public abstract class ActivityCallbackWithFragmentSupport<T> extends ActivityCallback<T> {
}
