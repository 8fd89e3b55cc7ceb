/*
 * Fills a grid of selectable card pictures from a list of drawable resource ids, showing a check
 * mark on the selected one and sizing each cell from the grid width. getView binds the icon, its
 * check mark and its accessibility state, then applyItemLayout sets the cell size and right gap.
 * Selected position, mode, grid width and compact flag live in fields. setSelectedPosition,
 * setData and setGridWidthAndCompact redraw the grid, while setMode changes only the field, so
 * visible cells keep their old marks until something else refreshes the grid.
 */
package com.huawei.wallet.accesscard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.customview.CardImage;

import java.util.List;

/**
 * 门禁、基本交通卡基础样式编辑页面选择图片
 */
public class AccessFunGridViewAdapter extends BaseAdapter {

    /**
     * Drawable resource ids, one per cell; null is treated as zero cells, and an id of 0 shows a
     * fallback picture.
     */
    public List<Integer> iconIds;

    public Context context;
    /**
     * In mode 1 this is compared after subtracting personaliseOffset; in other modes it is
     * compared with the cell position directly.
     */
    public int selectedPosition;
    public int mode;
    /**
     * Subtracted from selectedPosition in mode 1, so with selectedPosition 8 the cell at position
     * 2 is checked.
     */
    public int personaliseOffset = 6;
    public int gridWidth;
    public boolean compact;
    /**
     * One field shared by all cells, overwritten in every getView call just before it is set on
     * that cell's icon.
     */
    public String contentDescription;

    /**
     * 基础样式编辑页面选择图片的GridView
     *
     * @param context context
     * @param iconIds 选中的数据
     * @param selectedPosition 选中的位置
     * @param mode 模式
     * @param gridWidth 宽度
     * @param compact 紧凑状态
     */
    public AccessFunGridViewAdapter(Context context, List<Integer> iconIds, int selectedPosition, int mode,
        int gridWidth, boolean compact) {
        this.iconIds = iconIds;
        this.context = context;
        this.selectedPosition = selectedPosition;
        this.mode = mode;
        this.gridWidth = gridWidth;
        this.compact = compact;
    }

    /**
     * set selected position
     *
     * @param selectedPosition 选中的位置
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * set mode
     *
     * @param mode 模式
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * set data
     *
     * @param iconIds 模式
     * @param selectPosition 选中模式的位置
     */
    public void setData(List<Integer> iconIds, int selectPosition) {
        this.iconIds = iconIds;
        setSelectedPosition(selectPosition);
    }

    /**
     * Config grid width and compact mode
     *
     * @param gridWidth Width of gridView
     * @param compact Compact mode
     */
    public void setGridWidthAndCompact(int gridWidth, boolean compact) {
        this.gridWidth = gridWidth;
        this.compact = compact;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return iconIds == null ? 0 : iconIds.size();
    }

    @Override
    public Object getItem(int position) {
        return iconIds == null ? null : iconIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 视图容器
     */
    public static class IconViewHolder {
        public CardImage icon;
        public ImageView checkBox;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IconViewHolder viewHolder;
        // Recycled views carry their holder in the tag, so the view lookups run only when a new
        // view is inflated.
        if (convertView == null) {
            viewHolder = new IconViewHolder();
            convertView = View.inflate(context, R.layout.edit_gridview_adapter_item_layout, null);
            viewHolder.icon = (CardImage) convertView.findViewById(R.id.iv_access_edit_select);
            viewHolder.checkBox = (ImageView) convertView.findViewById(R.id.iv_access_edit_checkbox);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (IconViewHolder) convertView.getTag();
        }
        int resourceSize = iconIds == null ? 0 : iconIds.size();
        // An out-of-range position returns the view without rebinding, so a recycled view keeps
        // its previous picture and size.
        if (position >= 0 && position < resourceSize) {
            int resId = iconIds.get(position);
            boolean selected = false;
            if (resId != 0) {
                viewHolder.icon.setImageDrawable(context.getResources().getDrawable(resId));
            } else {
                viewHolder.icon.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.accesss_edit_select_small1));
            }
            // Mode 1 uses the personalise title and the offset selection; other modes use the
            // basic-picture title and compare positions directly. In both, the description is the
            // title with the 1-based position appended, so position 0 gets 1.
            if (mode == 1) {
                if (selectedPosition - personaliseOffset != position) {
                    viewHolder.checkBox.setVisibility(View.GONE);
                    contentDescription = context.getString(R.string.ac_accesscard_edit_personalise_card_title)
                        + (position + 1);
                } else {
                    viewHolder.checkBox.setVisibility(View.VISIBLE);
                    contentDescription = context.getString(R.string.ac_accesscard_edit_personalise_card_title)
                        + (position + 1);
                    selected = true;
                }

            } else {
                if (selectedPosition != position) {
                    viewHolder.checkBox.setVisibility(View.GONE);
                    contentDescription = context.getString(R.string.ac_accesscard_edit_choose_basic_pic_title)
                        + (position + 1);
                } else {
                    viewHolder.checkBox.setVisibility(View.VISIBLE);
                    contentDescription = context.getString(R.string.ac_accesscard_edit_choose_basic_pic_title)
                        + (position + 1);
                    selected = true;
                }
            }
            // Copied into a final local so the delegate made for this bind reports this cell's
            // checked state; each bind replaces the previous delegate.
            final boolean checked = selected;
            viewHolder.icon.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setCheckable(true);
                    info.setChecked(checked);
                }
            });
            viewHolder.icon.setFocusable(true);
            viewHolder.icon.setContentDescription(contentDescription);
            viewHolder.icon.setCornerSize(16.0F);
            applyItemLayout(convertView, position);
        }
        return convertView;
    }

    public final void applyItemLayout(View convertView, int position) {
        if (convertView == null) {
            return;
        }
        int count = getCount();
        int widthGap;
        // The last cell gets the larger margin_xl gap on its right; every other cell gets
        // margin_m.
        if (position == count - 1) {
            widthGap = context.getResources().getDimensionPixelSize(R.dimen.margin_xl);
        } else {
            widthGap = context.getResources().getDimensionPixelSize(R.dimen.margin_m);
        }
        int val;
        // Compact mode fits four cells across, reserving 78dp when there are at most four icons
        // and 80dp otherwise; normal mode fits two cells and reserves 40dp. Integer division drops
        // the remainder: compact, three icons, gridWidth 1000 px and density 1 give (1000 - 78) /
        // 4 = 230.
        if (compact) {
            if (count <= 4) {
                val = (gridWidth - UiUtil.dp2px(context, 78f)) / 4;
            } else {
                val = (gridWidth - UiUtil.dp2px(context, 80f)) / 4;
            }
        } else {
            val = (gridWidth - UiUtil.dp2px(context, 40f)) / 2;
        }
        //圆角矩形的宽高比为：152：95
        convertView.setLayoutParams(new RelativeLayout.LayoutParams(val + widthGap, 95 * val / 152));
        convertView.setPadding(0, 0, widthGap, 0);
        convertView.invalidate();
    }
}
