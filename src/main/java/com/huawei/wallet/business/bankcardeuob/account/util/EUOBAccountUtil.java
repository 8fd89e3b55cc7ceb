/*
 * Static helpers for the account screens: reading an error message from a response, sizing a
 * ListView to fit all its rows, showing a one-button message dialog and loading a logo with a
 * default drawable.
 */
package com.huawei.wallet.business.bankcardeuob.account.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.bankcardeuob.R;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;

@Deprecated
public class EUOBAccountUtil {

    /**
     * Returns an empty string when the response is null or has no error info; the
     * NullPointerException from a missing error info is caught.
     */
    public static String getErrorMessage(BaseResponse baseResponse) {
        String errorInfo = "";
        if (baseResponse != null) {
            try {
                errorInfo = baseResponse.getErrorInfo().getErrorMessage();
            } catch (NullPointerException e) {
            }
        }
        return errorInfo;
    }

    @HAInstrumented
    public static void dismissDialog(DialogInterface dialog, int which) {
        // The dialog is dismissed first, then the click is passed to the analytics
        // instrumentation.
        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Measures each row unconstrained and sums the heights plus one divider between each pair of
     * rows. For example, 3 rows of 48 px with a 2 px divider give 144 + 4 = 148.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        Adapter listAdapter = listView.getAdapter();
        // Without an adapter, the layout height is left as it is.
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Math.max keeps the divider count at 0 for an empty adapter, so the height is 0.
            params.height = (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1)) + totalHeight;
            listView.setLayoutParams(params);
        }
    }

    public static void showMessageDialog(Context context, int msgResId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msgResId);
        // The button closes through dismissDialog, so its click is also recorded.
        builder.setPositiveButton(R.string.hwpay_about_know, (dialog, which) -> dismissDialog(dialog, which));
        builder.show();
    }

    public static void loadLogo(Context context, Drawable defaultLogo, ImageView logoImageView, String logoUrl) {
        // The same default drawable is used as placeholder, fallback and error image.
        RequestOptions option = new RequestOptions().placeholder(defaultLogo).fallback(defaultLogo).error(defaultLogo);
        // The default is shown at once, and it stays if the URL is null or empty.
        logoImageView.setImageDrawable(defaultLogo);
        if (!TextUtils.isEmpty(logoUrl)) {
            WalletImageLoader.loadImage(new WalletImageRequest("EUOBAccountUtil_showLogo_NA", context, logoImageView).setUrl(logoUrl).setRequestOptions(option));
        }
    }
}
