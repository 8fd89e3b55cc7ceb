/*
 * Fragment that displays one member equity: its icon, name, detail text, and a status row made up
 * of an icon, a description and an optional pickup date. onAttach stores the context and
 * onCreateView inflates the layout and caches each view in a field. The public setters and
 * updateStatus write to those cached views, so they may be called only after onCreateView has run.
 * updateStatus maps a string status code to an icon, a text and view visibility. It uses
 * setTopMargin and showPickupTime to adjust spacing and to format a yyyyMMdd date for display.
 */
package com.huawei.wallet.business.huaweicard.function.equity.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.bi.BaseAnalysisFragment;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ThemeMemberFragment extends BaseAnalysisFragment {
    /**
     * Display pattern that showPickupTime writes dates in; DATE_FORMAT_SOURCE is the pattern it
     * expects them in.
     */
    public static final String DATE_FORMAT_DISPLAY = "yyyy.MM.dd";
    public static final String DATE_FORMAT_SOURCE = "yyyyMMdd";
    public static final String TAG = "ThemeMemberActivity";
    /**
     * Assigned in onAttach; used for image loading and for the dark-mode check in updateStatus.
     */
    public Context context;
    public HwTextView detailText;
    public HwAdvancedCardView advancedCard;
    public HwTextView detailTitleText;
    public HwTextView endDateText;
    public HwImageView iconImage;
    public HwTextView nameText;
    public ImageView statusImage;
    public HwTextView statusDescText;

    private void initView(View view) {
        this.iconImage = (HwImageView) view.findViewById(R.id.iv_sh_equity_icon);
        this.nameText = (HwTextView) view.findViewById(R.id.tv_equity_name);
        this.detailText = (HwTextView) view.findViewById(R.id.tv_sh_detailed_content);
        this.statusImage = (ImageView) view.findViewById(R.id.img_status);
        this.statusDescText = (HwTextView) view.findViewById(R.id.tv_status_desc);
        this.endDateText = (HwTextView) view.findViewById(R.id.tv_end_date);
        this.advancedCard = (HwAdvancedCardView) view.findViewById(R.id.advanced_card);
        this.detailTitleText = (HwTextView) view.findViewById(R.id.tv_detail_title);
    }

    public void loadIcon(String str) {
        GlideUtils.loadImage(this.context, str, this.iconImage);
    }

    public void setDetail(String str) {
        this.detailText.setText(str);
    }

    public void setName(String str) {
        this.nameText.setText(str);
    }

    /**
     * Each call first makes the status image and card visible and sets an 18dp title margin, so a
     * later call undoes the hiding done for "-1". Codes "1", "2" and "4" show the to-do icon with
     * no date. "3", "6" and "7" show the success icon, the eligible text and the pickup date taken
     * from i. "5" shows the claimed-success text with no date. "-1" hides the status row and card
     * and widens the margin to 40dp. Any other code is only logged, leaving the views visible as
     * just reset.
     */
    public void updateStatus(String str, int i) {
        this.statusImage.setVisibility(View.VISIBLE);
        this.advancedCard.setVisibility(View.VISIBLE);
        setTopMargin(this.detailTitleText, 18);
        boolean isDark = BaseActionBarUtil.isDarkMode(this.context);
        if ("1".equals(str)) {
            this.statusImage.setImageResource(isDark ? R.drawable.ic_todo_filled_dark : R.drawable.ic_todo_filled);
            this.statusDescText.setText(getString(R.string.huaweicard_equity_not_participate_activity));
            this.endDateText.setVisibility(View.GONE);
        } else if ("2".equals(str)) {
            this.statusImage.setImageResource(isDark ? R.drawable.ic_todo_filled_dark : R.drawable.ic_todo_filled);
            this.statusDescText.setText(getString(R.string.huaweicard_equity_not_receive_now_new));
            this.endDateText.setVisibility(View.GONE);
        } else if ("4".equals(str)) {
            this.statusImage.setImageResource(isDark ? R.drawable.ic_todo_filled_dark : R.drawable.ic_todo_filled);
            this.statusDescText.setText(getString(R.string.huaweicard_equity_claim_timeout));
            this.endDateText.setVisibility(View.GONE);
        } else if ("3".equals(str) || "7".equals(str)) {
            this.statusImage.setImageResource(R.drawable.ic_success);
            this.statusDescText.setText(getString(R.string.huaweicard_equity_eligible_to_receive));
            this.endDateText.setVisibility(View.VISIBLE);
            // The int is turned into its decimal string, so i must hold a yyyyMMdd value for
            // showPickupTime to parse it; i = 0 becomes "0", not an empty string.
            showPickupTime(i + "", this.endDateText);
        } else if ("5".equals(str)) {
            this.statusImage.setImageResource(R.drawable.ic_success);
            this.statusDescText.setText(getString(R.string.huaweicard_equity_claimed_success));
            this.endDateText.setVisibility(View.GONE);
        } else if ("6".equals(str)) {
            this.statusImage.setImageResource(R.drawable.ic_success);
            this.statusDescText.setText(getString(R.string.huaweicard_equity_eligible_to_receive));
            this.endDateText.setVisibility(View.VISIBLE);
            showPickupTime(i + "", this.endDateText);
        } else if ("-1".equals(str)) {
            this.statusImage.setImageResource(isDark ? R.drawable.ic_todo_filled_dark : R.drawable.ic_todo_filled);
            // The image is set before it is hidden, so it is already correct if a later call makes
            // it visible again.
            this.statusImage.setVisibility(View.GONE);
            this.advancedCard.setVisibility(View.GONE);
            this.endDateText.setVisibility(View.GONE);
            setTopMargin(this.detailTitleText, 40);
        } else {
            LogHuaweiCard.error(TAG, "member status error", false);
        }
    }

    /**
     * Converts dp to pixels with the application context and replaces only the top margin, keeping
     * the left, right and bottom margins. The cast requires a LinearLayout parent; for any other
     * parent, ClassCastException is caught and logged, and the margin stays unchanged.
     */
    public final void setTopMargin(View view, int i) {
        int dpToPx = UiUtil.dpToPx(BaseCommonContext.getContext(), i);
        try {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, dpToPx, layoutParams.rightMargin, layoutParams.bottomMargin);
            view.setLayoutParams(layoutParams);
        } catch (ClassCastException unused) {
            LogHuaweiCard.error(TAG, "layout param cast error", false);
        }
    }

    /**
     * Empty input, or an empty result from reformatDate, hides the view. This method never makes
     * the view visible itself, because updateStatus does that before calling it.
     */
    public final void showPickupTime(String str, TextView textView) {
        String str2;
        // Fresh SimpleDateFormat instances are built on each call because that class is not
        // thread-safe.
        if (!TextUtils.isEmpty(str)) {
            str2 = HuaweiCardDateUtil.reformatDate(str, new SimpleDateFormat(DATE_FORMAT_SOURCE, Locale.getDefault()), new SimpleDateFormat(DATE_FORMAT_DISPLAY, Locale.getDefault()));
        } else {
            str2 = "";
        }
        if (TextUtils.isEmpty(str2)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(getString(R.string.huaweicard_equity_pickup_time, str2));
        }
    }

    @Override // com.huawei.wallet.base.bi.BaseAnalysisFragment
    public boolean needOpenWindowObserver() {
        return false;
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(@NonNull Context context2) {
        super.onAttach(context2);
        this.context = context2;
    }

    @Override // androidx.fragment.app.Fragment
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // initView must run before any setter or updateStatus, or those methods hit null view
        // fields.
        View inflate = layoutInflater.inflate(R.layout.fragment_theme_member, viewGroup, false);
        initView(inflate);
        return inflate;
    }

    @Override // com.huawei.wallet.base.bi.BaseAnalysisFragment
    public ViewGroup updateParentTheRootView() {
        return null;
    }
}
