/*
 * Shortens an action-bar title that is too wide for its view and adds a trailing ellipsis. On
 * resume it finds the title view and stretches it to full width. It then posts the trimming so
 * that it runs after layout has given the view a width. The title view comes from a helper first,
 * or else from child 1 of the framework action bar. The text is measured with a TextPaint at the
 * view's own text size.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.ui;

import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.wallet.base.module.webview.license.PrivacyAndUserAgreementWebViewActivity;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.UIUtil;

public class OpenLiteCardPrivacyActivity extends PrivacyAndUserAgreementWebViewActivity {

    public static final String TAG = "OpenLiteCardPrivacyActivity";

    public final TextView getActionBarTitleView() {
        TextView actionBarTitleView = BaseActionBarUtil.getActionBarTitleView(this);
        if (actionBarTitleView != null) {
            LogHuaweiCard.info(TAG, "get default title view of action bar...", false);
            return actionBarTitleView;
        }

        // In the fallback the framework action bar id is read by reflection, and child index 1 is
        // taken as the title, so a layout with anything else at index 1 yields null.
        int actionBarId = UIUtil.getReflectIntField("com.android.internal.R$id", "action_bar");
        ViewGroup actionBar = (ViewGroup)findViewById(actionBarId);
        if (actionBar == null) {
            LogHuaweiCard.warn(TAG, "get action bar failed... | id: " + actionBarId, false);
            return null;
        }
        View viewGroup = actionBar.getChildAt(1);
        if (!(viewGroup instanceof TextView)) {
            LogHuaweiCard.warn(TAG, "get title view of action bar failed...", false);
            return null;
        }

        LogHuaweiCard.info(TAG, "get custom title view of action bar...", false);
        return (TextView) viewGroup;
    }

    public final void ellipsizeTitle(final TextView textView) {
        // A zero width means layout has not run yet, and trimming against it would cut the title
        // down to one character.
        if (textView.getWidth() == 0) {
            LogHuaweiCard.warn(TAG, "title view of action bar doesn't initialize...", false);
            return;
        }
        TextPaint paint = new TextPaint();
        paint.setTextSize(textView.getTextSize());
        if (paint.measureText(getTitle().toString()) < textView.getWidth()) {
            LogHuaweiCard.debug(TAG, "the length of title is less than the width of container...",
                false);
            return;
        }
        // The budget keeps room for the width of " ...", so the shortened text plus its suffix
        // still fits.
        float maxWidth = textView.getWidth() - paint.measureText(" ...");
        LogHuaweiCard.debug(TAG, "the max width of title is " + maxWidth, false);
        String title = getTitle().toString();
        // Example: width 300 and suffix width 20 give maxWidth 280, so characters are dropped from
        // the end until the text measures under 280; the length check stops at one character so
        // the title never becomes empty.
        while (paint.measureText(title) >= maxWidth && title.length() > 1) {
            title = title.substring(0, title.length() - 1);
        }
        setTitle(title + "...");
    }

    @Override
    public void onResume() {
        super.onResume();

        LogHuaweiCard.debug(TAG, "onResume...", false);

        final TextView textView = getActionBarTitleView();
        if (textView == null) {
            LogHuaweiCard.error(TAG, "get title view of action bar failed...", false);
            return;
        }

        ViewGroup.LayoutParams params = textView.getLayoutParams();
        // MATCH_PARENT lets the view take all the width available, which is the width
        // ellipsizeTitle later measures against.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        textView.setLayoutParams(params);

        // the title view has no width yet in onResume, so measure it after layout
        textView.post(() -> ellipsizeTitle(textView));
    }
}
