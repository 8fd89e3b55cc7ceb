/*
 * Builds a page View on demand; the banner calls it once per real page and again for each padding
 * copy.
 */
package com.huawei.wallet.ui.commonbanner;

import android.content.Context;
import android.view.View;

public interface IViewCreator {
    View createView(Context context);
}
