/*
 * Shows selectable benefit packages as grid rows with a title and a mark line, and tells
 * registered listeners when a package is selected. selectPackage finds a package by equality and
 * hands its index to setSelectedPosition, which stores the choice, refreshes the rows and calls
 * each listener. bindItem then colors the selected row's title, gives it its own alpha and shows
 * its mark. Other rows get the plain text color for the current theme, a secondary alpha and a
 * hidden mark. The selected title color comes from a color string, and a theme color resource is
 * used when that string is empty and passed as the parse default otherwise.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.ColorOperateUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.PhysicalCardManage;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.ArrayList;
import java.util.List;

public class ApplyRewardPackageAdapter extends BaseAdapter {
    public static final String TAG = "ApplyRewardPackageAdapter";

    public final Context context;

    /**
     * Never null, because a null argument is replaced with an empty list; this lets getCount and
     * the emptiness check in selectPackage work.
     */
    public final List<RewardPackage> packages;

    /**
     * Index of the selected row. It stays -1 until a selection is made, so no row matches it and
     * every row draws unselected.
     */
    public int selectedPosition = -1;

    /**
     * Stored by the last setSelectedPosition call; bindItem reads it only to decide
     * initialSelection.
     */
    public boolean hasSelection = false;

    /**
     * Starts at -1 and becomes 1 the first time row 0 is bound while the selection flag is false.
     * This adapter reads it nowhere else.
     */
    public int initialSelection = -1;

    /**
     * Listeners are called in registration order. The list accepts the same listener twice, and
     * such a listener then gets two calls.
     */
    public final List<SelectListener> listeners = new ArrayList<>();

    public ApplyRewardPackageAdapter(Context context, List<RewardPackage> packages) {
        this.context = context;
        if (packages == null) {
            this.packages = new ArrayList();
        } else {
            this.packages = packages;
        }
        LogHuaweiCard.info("ApplyRewardPackageAdapter", "ApplyRewardAdapter on start", false);
    }

    @Override
    public int getCount() {
        return this.packages.size();
    }

    @Override
    public RewardPackage getItem(int position) {
        return this.packages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public final void applyTitleColor(ViewHold holder) {
        // Reads the color string and the resource color; the resource color is used both when the
        // string is empty and as the parse default.
        String str = PhysicalCardManage.getInstance().getColor2(2);
        int i = this.context.getResources().getColor(R.color.huaweicard_reward_equity_title, this.context.getTheme());
        if (TextUtils.isEmpty(str)) {
            ViewHold.getTitle(holder).setTextColor(i);
            // Title text and mark line always get one shared color, so the mark matches its title.
            ViewHold.getMark(holder).setBackgroundColor(i);
        } else {
            int j = ColorOperateUtil.parseColorOrDefault(str, i);
            ViewHold.getTitle(holder).setTextColor(j);
            ViewHold.getMark(holder).setBackgroundColor(j);
        }
    }

    /**
     * Resolves the resource, following references, into a TypedValue and returns its float, which
     * is used as an alpha.
     */
    private float getAlphaValue(int resId) {
        TypedValue value = new TypedValue();
        this.context.getResources().getValue(resId, value, true);
        return value.getFloat();
    }

    public final void bindItem(ViewHold holder, int position) {
        RewardPackage renewPackage = this.packages.get(position);
        if (renewPackage != null) {
            // The check only runs while initialSelection is still -1, so later binds of row 0
            // leave it at 1.
            if (!this.hasSelection && position == 0 && this.initialSelection == -1)
                this.initialSelection = 1;
            ViewHold.getTitle(holder).setText(renewPackage.getName());
            if (this.selectedPosition == position) {
                // A package whose value string is "5" gets a fixed color resource instead of the
                // configured title color.
                if ("5".equals(renewPackage.getPackageValue())) {
                    ViewHold.getTitle(holder).setTextColor(this.context.getResources().getColor(R.color.huaweicard_navi_text_bottomtitle, this.context.getTheme()));
                } else {
                    applyTitleColor(holder);
                }
                // Color, alpha and mark visibility are all set again on every bind because rows
                // are recycled and may carry another row's state.
                ViewHold.getTitle(holder).setAlpha(getAlphaValue(R.dimen.emui_primary_content_alpha_translucent));
                ViewHold.getMark(holder).setVisibility(View.VISIBLE);
            } else {
                if (BaseActionBarUtil.isDarkMode(this.context)) {
                    ViewHold.getTitle(holder).setTextColor(this.context.getResources().getColor(R.color.huaweicard_basic_equity_text_dark, this.context.getTheme()));
                } else {
                    ViewHold.getTitle(holder).setTextColor(this.context.getResources().getColor(R.color.emui_black, this.context.getTheme()));
                }
                // INVISIBLE keeps the mark's space, so selected and unselected rows keep the same
                // height.
                ViewHold.getTitle(holder).setAlpha(getAlphaValue(R.dimen.emui_secondary_content_alpha));
                ViewHold.getMark(holder).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The position must be a valid index whenever a listener is registered, since each listener
     * call looks the package up. The refresh is requested before any listener runs.
     */
    public void setSelectedPosition(int position, boolean hasSelection) {
        this.selectedPosition = position;
        this.hasSelection = hasSelection;
        notifyDataSetChanged();
        for (SelectListener listener : this.listeners) {
            // The lookup repeats for each listener and yields the same package each time.
            RewardPackage renewPackage = this.packages.get(position);
            listener.onPackageSelected(position, renewPackage);
        }
    }

    public void selectPackage(RewardPackage rewardPackage, boolean hasSelection) {
        int i = 0;
        // An empty list logs an error and returns without changing the selection or calling
        // listeners.
        if (ListUtils.isEmpty(this.packages)) {
            LogHuaweiCard.error("ApplyRewardPackageAdapter", "No benefit package in adapter", false);
            return;
        }
        // indexOf compares with equals, so a distinct but equal package object also matches. With
        // packages A, B and C, selecting B gives 1, and an unknown package falls back to 0.
        i = this.packages.indexOf(rewardPackage);
        if (i == -1) {
            LogHuaweiCard.warn("ApplyRewardPackageAdapter", "Benefit package is not found, select the first", false);
            i = 0;
        }
        setSelectedPosition(i, hasSelection);
    }

    public void addSelectListener(@NonNull SelectListener listener) {
        this.listeners.add(listener);
    }

    public void removeSelectListener(@NonNull SelectListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold holder;
        View view;
        if (convertView != null && convertView.getTag() instanceof ViewHold) {
            ViewHold viewHolder = (ViewHold)convertView.getTag();
            holder = viewHolder;
            view = convertView;
        } else {
            ViewHold holder1 = new ViewHold();
            // Inflated against the parent without attaching, so the grid's layout parameters apply
            // to each row.
            view = LayoutInflater.from(this.context).inflate(R.layout.item_applypackage_grid, parent, false);
            ViewHold.setTitle(holder1, (TextView)view.findViewById(R.id.tv_reward_title));
            ViewHold.setMark(holder1, view.findViewById(R.id.mark_line));
            view.setTag(holder1);
            holder = holder1;
        }
        bindItem(holder, position);
        return view;
    }

    /**
     * Caches the title and mark views per row; only this adapter can construct it.
     */
    public static class ViewHold {
        public View mark;

        public TextView title;

        private ViewHold() {
        }

        public static View getMark(ViewHold viewHold) {
            return viewHold.mark;
        }

        public static TextView getTitle(ViewHold viewHold) {
            return viewHold.title;
        }

        public static TextView setTitle(ViewHold viewHold, TextView textView) {
            viewHold.title = textView;
            return textView;
        }

        public static View setMark(ViewHold viewHold, View view) {
            viewHold.mark = view;
            return view;
        }
    }

    /**
     * Receives the index and the package after each setSelectedPosition call.
     */
    public interface SelectListener {
        void onPackageSelected(int position, RewardPackage rewardPackage);
    }
}
