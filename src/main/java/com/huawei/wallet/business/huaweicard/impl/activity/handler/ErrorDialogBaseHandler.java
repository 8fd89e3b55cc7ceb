/*
 * Builds tip-dialog content for entrance handlers. The texts of all drainage entries are joined
 * into one string, and each entry that has a URL becomes a clickable span that opens that URL as a
 * bank H5 page. showTipsDialog shows the spanned text on the EntranceActivity. When there is
 * nothing to show, it falls back to a formatted not-supported message built from the title and the
 * two version strings.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.function.repay.ui.view.EmuiClickableSpan;
import com.huawei.wallet.business.huaweicard.impl.activity.EntranceActivity;
import com.huawei.wallet.business.huaweicard.impl.activity.model.DrainageInfo;
import com.huawei.wallet.business.huaweicard.impl.activity.model.TipsInfo;

public class ErrorDialogBaseHandler extends DefaultHandler {
    public static final String TAG = "ErrorDialogBaseHandler";
    /**
     * These two strings are used only as format arguments to the fallback message; nothing here
     * compares against them.
     */
    public static final String MIN_SUPPORTED_VERSION = "8.0";
    public static final String MAX_SUPPORTED_VERSION = "9.0.10.300";

    /**
     * Null entries and entries with empty text are skipped. For example, entries "See " and
     * "terms" give "See terms", and a null or empty list gives "".
     */
    public static String buildDrainageText(TipsInfo tips) {
        if (tips == null || tips.getDrainage() == null || tips.getDrainage().size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (DrainageInfo info : tips.getDrainage()) {
            if (info != null && !TextUtils.isEmpty(info.getText())) {
                sb.append(info.getText());
            }
        }
        return sb.toString();
    }

    /**
     * Returns null for empty input or empty joined text, which makes showTipsDialog use the
     * fallback message.
     */
    public static SpannableString buildClickableTips(Activity activity, TipsInfo tips) {
        if (tips == null || tips.getDrainage() == null || tips.getDrainage().size() == 0) {
            return null;
        }

        String drainageText = buildDrainageText(tips);
        if (TextUtils.isEmpty(drainageText)) {
            return null;
        }
        SpannableString spannableString = new SpannableString(drainageText);

        // The offset advances for every entry that has text, before the URL check, so entries
        // without links still move later spans along. Null and empty entries leave it unchanged,
        // matching what buildDrainageText skipped.
        int offset = 0;
        for (DrainageInfo info : tips.getDrainage()) {
            if (info == null || TextUtils.isEmpty(info.getText())) {
                continue;
            }
            int start = offset;
            offset += info.getText().length();
            if (TextUtils.isEmpty(info.getUrl())) {
                continue;
            }

            // The click handler captures this loop's entry, so each span opens its own URL and
            // title.
            EmuiClickableSpan clickableSpan = new EmuiClickableSpan(activity, view -> {
                HuaweiCardPageJumpUtil.getInstance().openBankH5Page(activity, info.getUrl(), info.getUrlTitle(), null);
            });
            // Each span is placed at the entry's own position in the joined text. In "See terms",
            // "terms" spans 4 to 9.
            spannableString.setSpan(clickableSpan, start, start + info.getText().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    public void showTipsDialog(EntranceActivity activity, TipsInfo tipsInfo) {
        SpannableString clickableTips = buildClickableTips(activity, tipsInfo);
        if (clickableTips != null) {
            activity.showErrorDialog(clickableTips);
        } else {
            // The version range and the title string are substituted into the not-supported
            // resource text.
            String errorMessage = activity.getString(R.string.huaweicard_not_support_server,
                    activity.getString(R.string.huaweicard_title), MIN_SUPPORTED_VERSION, MAX_SUPPORTED_VERSION);
            activity.showErrorDialog(errorMessage);
        }
    }
}
