/*
 * Keeps an integer state and a context, and supplies the localized load-more error text;
 * bindErrorText writes that text into a view found inside a footer.
 */
package com.huawei.wallet.pass.membership.airline.ui.webview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.huawei.base.R;

public class ErrorStateManager {

    public int state;

    public Context context;

    public ErrorStateManager(Context context) {
        this.context = context;
    }

    public int getState() {
        return state;
    }

    public final String getLoadMoreErrorText() {
        return context.getString(R.string.hwpay_loadmore_error);
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Looks up the view by id inside footerView only; if no view matches or the match isn't a
     * TextView, nothing is set and no error is raised.
     */
    public void bindErrorText(ViewGroup footerView, @IdRes int id) {
        View tv = footerView.findViewById(id);
        if (tv instanceof TextView) {
            ((TextView) tv).setText(getLoadMoreErrorText());
        }
    }
}
