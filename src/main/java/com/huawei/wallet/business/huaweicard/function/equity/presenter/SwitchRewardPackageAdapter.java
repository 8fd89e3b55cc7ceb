/*
 * Backs a grid of reward packages shown as a segmented selector. Each cell shows a package name,
 * and the cell at selectedPosition gets a visible icon, a gold title and a background chosen by
 * its place (start, middle or end). That background also depends on the current style, dark mode
 * and layout direction. Style 1 gives 112x40 dp cells and also repaints the default background
 * layer, while any other style gives 229x44 dp cells. setStyle, setSelectedPosition and a matching
 * findPosition update this shared state and call notifyDataSetChanged, so every visible cell is
 * rebound through getView, which reuses views through a ViewHold stored in each item view's tag.
 */
package com.huawei.wallet.business.huaweicard.function.equity.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

import org.apache.commons.codec.binary.StringUtils;

public class SwitchRewardPackageAdapter extends BaseAdapter {
    public static final int STYLE_DOUBLE = 2;
    public static final int STYLE_SINGLE = 1;
    public final Context context;
    /**
     * Starts at 0, so the first package is highlighted until findPosition or setSelectedPosition
     * changes it. A value outside 0..count-1 highlights no cell.
     */
    public int selectedPosition = 0;
    /**
     * Compared only against the literal 1 (STYLE_SINGLE). Any other value, including STYLE_DOUBLE,
     * takes the wide cell size and the "matex" drawables.
     */
    public int style;
    /**
     * The caller's list is kept as is, not copied. Changes made to it show up in the grid on the
     * next notifyDataSetChanged.
     */
    public final List<RewardPackage> rewardPackages;

    /**
     * Caches the five views of one inflated cell so that rebinding skips findViewById. The static
     * setters return the view they store, and the private constructor leaves creation to the
     * adapter.
     */
    public static class ViewHold {
        public RelativeLayout background;

        public ImageView icon;

        public RelativeLayout container;

        public RelativeLayout defaultBackground;

        public TextView title;

        private ViewHold() {
        }

        public static ImageView setIcon(ViewHold viewHold, ImageView imageView) {
            viewHold.icon = imageView;
            return imageView;
        }

        public static ImageView getIcon(ViewHold viewHold) {
            return viewHold.icon;
        }

        public static RelativeLayout getBackground(ViewHold viewHold) {
            return viewHold.background;
        }

        public static RelativeLayout setBackground(ViewHold viewHold, RelativeLayout relativeLayout) {
            viewHold.background = relativeLayout;
            return relativeLayout;
        }

        public static TextView setTitle(ViewHold viewHold, TextView textView) {
            viewHold.title = textView;
            return textView;
        }

        public static RelativeLayout getDefaultBackground(ViewHold viewHold) {
            return viewHold.defaultBackground;
        }

        public static RelativeLayout setDefaultBackground(ViewHold viewHold, RelativeLayout relativeLayout) {
            viewHold.defaultBackground = relativeLayout;
            return relativeLayout;
        }

        public static RelativeLayout getContainer(ViewHold viewHold) {
            return viewHold.container;
        }

        public static RelativeLayout setContainer(ViewHold viewHold, RelativeLayout relativeLayout) {
            viewHold.container = relativeLayout;
            return relativeLayout;
        }

        public static TextView getTitle(ViewHold viewHold) {
            return viewHold.title;
        }
    }

    public SwitchRewardPackageAdapter(Context context, List<RewardPackage> list, int style) {
        this.context = context;
        this.rewardPackages = list;
        this.style = style;
    }

    /**
     * Resolves a drawable or color resource against the context's theme. A color resource comes
     * back as a ColorDrawable, which is how the R.color backgrounds below are applied.
     */
    public final Drawable getDrawable(int resId) {
        return ResourcesCompat.getDrawable(this.context.getResources(), resId, this.context.getTheme());
    }

    public void setStyle(int style) {
        this.style = style;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Selects and returns the index of the first package whose package value equals str. If none
     * matches and str is "6", it falls back to the last package. For example, with three packages
     * and no match, "6" selects and returns 2. Otherwise it returns -1 and leaves the current
     * selection unchanged.
     */
    public int findPosition(String str) {
        for (RewardPackage rewardPackage : this.rewardPackages) {
            if (StringUtil.isEqual(rewardPackage.getPackageValue(), str)) {
                int index = this.rewardPackages.indexOf(rewardPackage);
                setSelectedPosition(index);
                return index;
            }
        }
        // The isEmpty check keeps size() - 1 from becoming -1 when the list is empty.
        if (StringUtils.equals(str, "6") && !this.rewardPackages.isEmpty()) {
            int index = this.rewardPackages.size() - 1;
            setSelectedPosition(index);
            return index;
        }
        return -1;
    }

    /**
     * Paints the selected first cell. In RTL the right-side drawables are used, mirroring the
     * left-side ones used otherwise. Dark mode switches to the _dark variants. Style 1 also
     * replaces the default background layer, while the other style only replaces the selection
     * layer with a matex drawable.
     */
    public final void setStartBackground(ViewHold viewHold) {
        if (BaseActionBarUtil.isDarkMode(this.context)) {
            if (this.style == 1) {
                if (RtlUtil.isRtl()) {
                    ViewHold.getDefaultBackground(viewHold).setBackground(getDrawable(R.drawable.shape_switch_defalut_right_bg));
                    ViewHold.getBackground(viewHold).setBackground(getDrawable(R.drawable.switch_grid_item_background_right_dark));
                    return;
                } else {
                    ViewHold.getDefaultBackground(viewHold).setBackground(getDrawable(R.drawable.shape_switch_defalut_bg));
                    ViewHold.getBackground(viewHold).setBackground(getDrawable(R.drawable.switch_grid_item_background_left_dark));
                    return;
                }
            }
            if (RtlUtil.isRtl()) {
                ViewHold.getBackground(viewHold).setBackground(getDrawable(R.drawable.switch_grid_item_background_right_matex_dark));
                return;
            } else {
                ViewHold.getBackground(viewHold).setBackground(getDrawable(R.drawable.switch_grid_item_background_left_matex_dark));
                return;
            }
        }
        if (this.style == 1) {
            if (RtlUtil.isRtl()) {
                ViewHold.getDefaultBackground(viewHold).setBackground(getDrawable(R.drawable.shape_switch_defalut_right_bg));
                ViewHold.getBackground(viewHold).setBackground(getDrawable(R.drawable.switch_grid_item_background_right));
                return;
            } else {
                ViewHold.getDefaultBackground(viewHold).setBackground(getDrawable(R.drawable.shape_switch_defalut_bg));
                ViewHold.getBackground(viewHold).setBackground(getDrawable(R.drawable.switch_grid_item_background_left));
                return;
            }
        }
        if (RtlUtil.isRtl()) {
            ViewHold.getBackground(viewHold).setBackground(getDrawable(R.drawable.switch_grid_item_background_right_matex));
        } else {
            ViewHold.getBackground(viewHold).setBackground(getDrawable(R.drawable.switch_grid_item_background_left_matex));
        }
    }

    /**
     * Paints a selected cell that is neither first nor last, or the only cell. No RTL check is
     * made here. Style 1 fills the default layer with the gray_3 color and uses a middle drawable,
     * and the other style uses a matex middle drawable.
     */
    public final void setMiddleBackground(ViewHold viewHold) {
        if (BaseActionBarUtil.isDarkMode(this.context)) {
            if (this.style == 1) {
                ViewHold.getDefaultBackground(viewHold).setBackground(getDrawable(R.color.wallet_color_gray_3));
                ViewHold.getBackground(viewHold).setBackground(getDrawable(R.drawable.switch_grid_item_background_middle_dark));
                return;
            } else {
                ViewHold.getBackground(viewHold).setBackground(getDrawable(R.drawable.switch_grid_item_background_middle_matex_dark));
                return;
            }
        }
        if (this.style == 1) {
            ViewHold.getDefaultBackground(viewHold).setBackground(getDrawable(R.color.wallet_color_gray_3));
            ViewHold.getBackground(viewHold).setBackground(getDrawable(R.drawable.switch_grid_item_background_middle));
        } else {
            ViewHold.getBackground(viewHold).setBackground(getDrawable(R.drawable.switch_grid_item_background_middle_matex));
        }
    }

    /**
     * Paints the selected last cell, mirroring setStartBackground. Non-RTL uses right-side
     * drawables and RTL uses left-side ones, with _dark variants in dark mode and matex variants
     * outside style 1.
     */
    public final void setEndBackground(ViewHold viewHold) {
        if (BaseActionBarUtil.isDarkMode(this.context)) {
            if (this.style == 1) {
                if (RtlUtil.isRtl()) {
                    ViewHold.getBackground(viewHold).setBackground(getDrawable(R.drawable.switch_grid_item_background_left_dark));
                    return;
                } else {
                    ViewHold.getDefaultBackground(viewHold).setBackground(getDrawable(R.drawable.shape_switch_defalut_right_bg));
                    ViewHold.getBackground(viewHold).setBackground(getDrawable(R.drawable.switch_grid_item_background_right_dark));
                    return;
                }
            }
            if (RtlUtil.isRtl()) {
                ViewHold.getBackground(viewHold).setBackground(getDrawable(R.drawable.switch_grid_item_background_left_matex_dark));
                return;
            } else {
                ViewHold.getBackground(viewHold).setBackground(getDrawable(R.drawable.switch_grid_item_background_right_matex_dark));
                return;
            }
        }
        if (this.style == 1) {
            if (RtlUtil.isRtl()) {
                ViewHold.getBackground(viewHold).setBackground(getDrawable(R.drawable.switch_grid_item_background_left));
                return;
            } else {
                ViewHold.getDefaultBackground(viewHold).setBackground(getDrawable(R.drawable.shape_switch_defalut_right_bg));
                ViewHold.getBackground(viewHold).setBackground(getDrawable(R.drawable.switch_grid_item_background_right));
                return;
            }
        }
        if (RtlUtil.isRtl()) {
            ViewHold.getBackground(viewHold).setBackground(getDrawable(R.drawable.switch_grid_item_background_left_matex));
        } else {
            ViewHold.getBackground(viewHold).setBackground(getDrawable(R.drawable.switch_grid_item_background_right_matex));
        }
    }

    @Override
    public int getCount() {
        return this.rewardPackages.size();
    }

    @Override
    public Object getItem(int i) {
        return this.rewardPackages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHold viewHold;
        // A recycled view is reused only if its tag holds a ViewHold. Any other convertView is
        // replaced by a freshly inflated item_switch_equity_grid cell.
        if (view == null || !(view.getTag() instanceof ViewHold)) {
            ViewHold newHold = new ViewHold();
            View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_switch_equity_grid, viewGroup, false);
            ViewHold.setIcon(newHold, (ImageView) itemView.findViewById(R.id.item_switch_icon));
            ViewHold.setBackground(newHold, (RelativeLayout) itemView.findViewById(R.id.item_switch_background));
            ViewHold.setDefaultBackground(newHold, (RelativeLayout) itemView.findViewById(R.id.item_switch_default_background));
            ViewHold.setContainer(newHold, (RelativeLayout) itemView.findViewById(R.id.item_switch_rl));
            ViewHold.setTitle(newHold, (TextView) itemView.findViewById(R.id.item_switch_text));
            itemView.setTag(newHold);
            view = itemView;
            viewHold = newHold;
        } else {
            viewHold = (ViewHold) view.getTag();
        }
        // The size is set on every bind, because a recycled cell may have been laid out for the
        // other style. Style 1 resolves 112 dp by 40 dp through dpToPx, and any other style
        // resolves 229 dp by 44 dp.
        ViewGroup.LayoutParams layoutParams = ViewHold.getBackground(viewHold).getLayoutParams();
        if (this.style == 1) {
            layoutParams.width = HuaweiCardUiUtil.dpToPx(this.context, 112.0f);
            layoutParams.height = HuaweiCardUiUtil.dpToPx(this.context, 40.0f);
        } else {
            layoutParams.width = HuaweiCardUiUtil.dpToPx(this.context, 229.0f);
            layoutParams.height = HuaweiCardUiUtil.dpToPx(this.context, 44.0f);
        }
        ViewHold.getBackground(viewHold).setLayoutParams(layoutParams);
        // Set on every bind so that a recycled cell follows the current dark or light mode.
        if (BaseActionBarUtil.isDarkMode(this.context)) {
            ViewHold.getContainer(viewHold).setBackground(ResourcesCompat.getDrawable(this.context.getResources(), R.color.fragment_bg_black, this.context.getTheme()));
        } else {
            ViewHold.getContainer(viewHold).setBackground(getDrawable(R.color.wallet_color_gray_1));
        }
        if (this.selectedPosition == i) {
            ViewHold.getIcon(viewHold).setVisibility(View.VISIBLE);
            ViewHold.getTitle(viewHold).setTextColor(this.context.getResources().getColor(R.color.open_card_reward_gold, this.context.getTheme()));
            // Chooses the selected shape by position. With three or more items, index 0 is start,
            // the last index is end and the rest are middle. With exactly two items, 0 is start
            // and 1 is end. A single item uses middle, so a list of one with i = 0 gets
            // setMiddleBackground.
            if (this.rewardPackages.size() >= 3) {
                if (i == 0) {
                    setStartBackground(viewHold);
                } else if (i == this.rewardPackages.size() - 1) {
                    setEndBackground(viewHold);
                } else {
                    setMiddleBackground(viewHold);
                }
            } else if (this.rewardPackages.size() == 2) {
                if (i == 0) {
                    setStartBackground(viewHold);
                } else {
                    setEndBackground(viewHold);
                }
            } else {
                setMiddleBackground(viewHold);
            }
        } else {
            // Unselected cells only round the default layer at the two ends. The first cell uses
            // the right-rounded shape in RTL, and the last cell uses it in non-RTL. Inner cells
            // get the flat gray_3 color. The i == 0 test runs first, so a single-item list gets
            // the start shape.
            if (i == 0) {
                if (RtlUtil.isRtl()) {
                    ViewHold.getDefaultBackground(viewHold).setBackground(getDrawable(R.drawable.shape_switch_defalut_right_bg));
                } else {
                    ViewHold.getDefaultBackground(viewHold).setBackground(getDrawable(R.drawable.shape_switch_defalut_bg));
                }
            } else if (i == this.rewardPackages.size() - 1) {
                if (RtlUtil.isRtl()) {
                    ViewHold.getDefaultBackground(viewHold).setBackground(getDrawable(R.drawable.shape_switch_defalut_bg));
                } else {
                    ViewHold.getDefaultBackground(viewHold).setBackground(getDrawable(R.drawable.shape_switch_defalut_right_bg));
                }
            } else {
                ViewHold.getDefaultBackground(viewHold).setBackground(getDrawable(R.color.wallet_color_gray_3));
            }
            // Replaces whatever selection drawable a recycled cell last carried with the plain
            // gray background.
            ViewHold.getBackground(viewHold).setBackground(getDrawable(R.drawable.switch_equity_bg_gray));
            // In dark mode the title stays gold even when unselected, so there only the icon and
            // background show the selection. Light mode uses the 60% translucent black.
            if (BaseActionBarUtil.isDarkMode(this.context)) {
                ViewHold.getTitle(viewHold).setTextColor(this.context.getResources().getColor(R.color.open_card_reward_gold, this.context.getTheme()));
            } else {
                ViewHold.getTitle(viewHold).setTextColor(this.context.getResources().getColor(R.color.huaweicard_translucent_black_60, this.context.getTheme()));
            }
            ViewHold.getIcon(viewHold).setVisibility(View.INVISIBLE);
        }
        // Set after the styling so that every bound cell, selected or not, shows its package name.
        ViewHold.getTitle(viewHold).setText(this.rewardPackages.get(i).getName());
        return view;
    }
}
