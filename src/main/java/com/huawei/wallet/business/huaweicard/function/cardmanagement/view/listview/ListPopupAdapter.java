/*
 * Turns a list of ListBaseInfo items into popup rows, each with an optional icon, a title,
 * optional text lines, an edit link, a divider and a radio button. getView inflates or reuses a
 * row, keeps its child views in a ViewHolder stored as the row's tag, and bindItem fills them from
 * the item at that position. selectedPosition decides which radio button is checked, and -1 hides
 * them all. setSelectedPosition and clearSelection save the previous value in lastPosition so that
 * restoreLastSelection can undo one step. Every change to the items or the selection calls
 * notifyDataSetChanged so the list redraws.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.view.listview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.function.detail.util.AddressEditUtil;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;

import java.util.List;

/**
 * 列表适配器类
 */
public class ListPopupAdapter<T extends ListBaseInfo> extends BaseAdapter {
    /**
     * Used to inflate row layouts, to load icons and to find the hosting Activity for the address
     * editor.
     */
    public Context context;
    /**
     * The caller's list reference is stored directly, so changes the caller makes to that list
     * show up after the next notifyDataSetChanged.
     */
    public List<T> items;
    /**
     * Index of the checked row. It starts at 0, so the first row is selected until the caller
     * changes it, and -1 means no selection.
     */
    public int selectedPosition = 0;
    /**
     * Holds the selection from just before the last setSelectedPosition call. Only one step back
     * is kept.
     */
    public int lastPosition = 0;

    public ListPopupAdapter(Context pContext, List<T> pItems) {
        this.context = pContext;
        this.items = pItems;
    }

    /**
     * 获取当前选中项
     *
     * @return 当前选中项，无有效选中项时返回null
     */
    public T getSelectedItem() {
        // Returns -1 both when nothing is selected and when the selected item is marked not
        // selectable.
        int index = getValidSelectedPosition();
        if (-1 == index) {
            return null;
        } else {
            // getValidSelectedPosition can return an index past the end of the list, so this range
            // check is what keeps items.get from throwing. For example, selectedPosition 5 with 3
            // items gives null.
            if (items != null && index < items.size()) {
                return items.get(index);
            }
        }
        return null;
    }

    /**
     * 获取有效的选中位置
     *
     * @return 选中位置，选中项不可选时返回-1
     */
    public int getValidSelectedPosition() {
        // Returns the stored position unchanged when it is -1 or out of range. It returns -1 only
        // when the position is in range and that item's isSelectable() is false. Example: with
        // selectedPosition 1 and items[1] unselectable, the result is -1.
        if (selectedPosition != -1) {
            if (items != null && items.size() > selectedPosition) {
                if (items.get(selectedPosition).isSelectable()) {
                    return selectedPosition;
                } else {
                    return -1;
                }
            }
        }
        return selectedPosition;
    }

    @Override
    public T getItem(int position) {
        // Reads the list directly, with no null or range check.
        return items.get(position);
    }

    @Override
    public int getCount() {
        // Treats a null list as empty, so the list view shows no rows instead of failing.
        if (null == items || items.isEmpty()) {
            return 0;
        }
        return items.size();
    }

    /**
     * 设置卡列表
     *
     * @param pItems 设置卡列表
     */
    public void setItems(List<T> pItems) {
        this.items = pItems;
        // Makes the list view call getCount and getView again with the new data.
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Uses the row's position as its stable id.
        return position;
    }

    /**
     * 恢复上次选择项，只恢复最后一次操作，不记录多次
     */
    public void restoreLastSelection() {
        // Does not update lastPosition, so calling this twice in a row restores the same value
        // both times.
        selectedPosition = lastPosition;
        notifyDataSetChanged();
    }

    /**
     * 获取卡的Item
     *
     * @param position 卡的位置
     * @param convertView convertView
     * @param parent parent
     * @return View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Stays null when a reused view's tag is not a ViewHolder. bindItem then returns early and
        // the recycled row keeps its old content.
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the layout's root layout parameters are not applied
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.huaweicard_bindcard_pop_item, null);
            ViewHolder.setBankIcon(holder, (ImageView) convertView.findViewById(R.id.bank_icon));
            ViewHolder.setCardInfo(holder, (HwTextView) convertView.findViewById(R.id.card_info));
            ViewHolder.setCardDesc(holder, (HwTextView) convertView.findViewById(R.id.card_desc));
            ViewHolder.setChooseButton(holder, (RadioButton) convertView.findViewById(R.id.pop_item_choose_btn));
            ViewHolder.setDivideLine(holder, convertView.findViewById(R.id.divide_line));
            ViewHolder.setCardInfoTips(holder, (HwTextView) convertView.findViewById(R.id.card_info_tips));
            ViewHolder.setCardEdit(holder, (HwTextView) convertView.findViewById(R.id.card_edit));
            ViewHolder.setCardSubDesc(holder, (HwTextView) convertView.findViewById(R.id.card_sub_desc));
            // Storing the holder as the tag lets later calls for a recycled row skip the
            // findViewById lookups.
            convertView.setTag(holder);
        } else {
            Object tempTag = convertView.getTag();
            if (tempTag instanceof ViewHolder) {
                holder = (ViewHolder) tempTag;
            }
        }
        // Reads the item from the field directly, so position must be within the current list.
        bindItem(items.get(position), holder, position);
        return convertView;
    }

    /**
     * Every optional part is set explicitly to VISIBLE or GONE on each call. Recycled rows reuse
     * views, so a part left unset would keep the state from whichever item the row showed before.
     */
    public final void bindItem(ListBaseInfo item, ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        if (TextUtils.isEmpty(item.getCardNo())) {
            ViewHolder.getBankIcon(holder).setVisibility(View.GONE);
        } else {
            ViewHolder.getBankIcon(holder).setVisibility(View.VISIBLE);
            // The string passed first is a request tag. The URL comes from getCardNo().
            WalletImageLoader.loadImage(new WalletImageRequest("ListPopupAdapter_setViewHolder_cardIcon",
                    context, ViewHolder.getBankIcon(holder)).setUrl(item.getCardNo()));
        }
        if (TextUtils.isEmpty(item.getIconUrl())) {
            ViewHolder.getCardDesc(holder).setVisibility(View.GONE);
        } else {
            ViewHolder.getCardDesc(holder).setVisibility(View.VISIBLE);
            // Trims the text, removes whitespace, converts it to half-width, then strips any
            // remaining ASCII spaces. For example, "12 34" becomes "1234".
            ViewHolder.getCardDesc(holder).setText(HuaweiCardCommonUtil.toHalfWidth(
                            HuaweiCardCommonUtil.removeWhitespace(item.getIconUrl().trim()))
                    .replace(" ", ""));
        }
        ViewHolder.getCardInfo(holder).setText(item.getTitle());
        if (TextUtils.isEmpty(item.getDesc())) {
            ViewHolder.getCardInfoTips(holder).setVisibility(View.GONE);
        } else {
            ViewHolder.getCardInfoTips(holder).setVisibility(View.VISIBLE);
            ViewHolder.getCardInfoTips(holder).setText(item.getDesc());
        }
        if (TextUtils.isEmpty(item.getEditText())) {
            ViewHolder.getCardEdit(holder).setVisibility(View.GONE);
        } else {
            ViewHolder.getCardEdit(holder).setVisibility(View.VISIBLE);
            ViewHolder.getCardEdit(holder).setText(item.getEditText());
            // The listener is attached only for items that have edit text. The view is hidden for
            // the others, so a listener left from an earlier item cannot be tapped.
            ViewHolder.getCardEdit(holder).setOnClickListener(view -> openAddressEdit(item, view));
        }
        if (TextUtils.isEmpty(item.getSubDesc())) {
            ViewHolder.getCardSubDesc(holder).setVisibility(View.GONE);
        } else {
            ViewHolder.getCardSubDesc(holder).setVisibility(View.VISIBLE);
            ViewHolder.getCardSubDesc(holder).setText(item.getSubDesc());
        }
        // Hides the divider under the last row only. For 4 items, position 3 has none and
        // positions 0 to 2 show one.
        if (position == getCount() - 1) {
            ViewHolder.getDivideLine(holder).setVisibility(View.GONE);
        } else {
            ViewHolder.getDivideLine(holder).setVisibility(View.VISIBLE);
        }
        // With no selection, every row's radio button is unchecked and hidden.
        if (-1 == selectedPosition) {
            ViewHolder.getChooseButton(holder).setChecked(false);
            ViewHolder.getChooseButton(holder).setVisibility(View.GONE);
        } else {
            ViewHolder.getChooseButton(holder).setVisibility(View.VISIBLE);
            // Only the row whose position equals selectedPosition is checked. An unselectable row
            // is then forced unchecked and hidden, even when it holds the selected position.
            boolean checked = selectedPosition == position;
            ViewHolder.getChooseButton(holder).setChecked(checked);
            if (item.isSelectable()) {
                ViewHolder.getChooseButton(holder).setVisibility(View.VISIBLE);
            } else {
                ViewHolder.getChooseButton(holder).setChecked(false);
                ViewHolder.getChooseButton(holder).setVisibility(View.GONE);
            }
        }
    }

    @HAInstrumented
    public final void openAddressEdit(ListBaseInfo item, View view) {
        // Opens the address editor only when the context resolves to an Activity. It passes the
        // item's iconUrl value, its id and false.
        Activity activity = HuaweiCardUiUtil.getActivity(context);
        if (activity != null) {
            AddressEditUtil.getInstance().startAddressChangeActivity(activity, item.getIconUrl(),
                    item.getId(), false);
        }
        // Reports the click to the analytics instrumentation after the editor is started, or
        // skipped when there is no Activity.
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * clear selected item, show no item selected
     */
    public void clearSelection() {
        // Goes through setSelectedPosition, so the cleared selection can be brought back with
        // restoreLastSelection.
        setSelectedPosition(-1);
    }

    /**
     * set selected position
     *
     * @param selectedPosition position selected to be set
     */
    public void setSelectedPosition(int selectedPosition) {
        // Saves the old value before overwriting it, which is the one step that
        // restoreLastSelection can undo. For example, moving from 2 to 4 leaves lastPosition at 2.
        this.lastPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * 弹窗item ViewHolder缓存类
     *
     */
    public static class ViewHolder {
        /**
         * 银行卡图标
         */
        public ImageView bankIcon;

        /**
         * 卡信息
         */
        public HwTextView cardInfo;

        /**
         * 卡信息（银行卡：XX/金额：XXX）
         */
        public HwTextView cardDesc;

        /**
         * 选中按钮
         */
        public RadioButton chooseButton;

        /**
         * 分割线
         */
        public View divideLine;

        /**
         * 卡提示（银行卡：XX/金额：XXX）
         */
        public HwTextView cardInfoTips;

        /**
         * 卡编辑（银行卡：XX/金额：XXX）
         */
        public HwTextView cardEdit;

        /**
         * 卡描述（银行卡：XX/金额：XXX）
         */
        public HwTextView cardSubDesc;

        /**
         * The private constructor means only the enclosing adapter can create holders, and it does
         * so in getView.
         */
        private ViewHolder() {
        }

        /**
         * The static getters and setters access the holder's fields. Each setter returns the view
         * it stored.
         */
        public static ImageView getBankIcon(ViewHolder holder) {
            return holder.bankIcon;
        }
        public static ImageView setBankIcon(ViewHolder holder, ImageView img) {
            holder.bankIcon = img;
            return img;
        }

        public static HwTextView getCardInfo(ViewHolder holder) {
            return holder.cardInfo;
        }
        public static HwTextView setCardInfo(ViewHolder holder, HwTextView tv) {
            holder.cardInfo = tv;
            return tv;
        }

        public static HwTextView getCardDesc(ViewHolder holder) {
            return holder.cardDesc;
        }
        public static HwTextView setCardDesc(ViewHolder holder, HwTextView tv) {
            holder.cardDesc = tv;
            return tv;
        }

        public static RadioButton getChooseButton(ViewHolder holder) {
            return holder.chooseButton;
        }
        public static RadioButton setChooseButton(ViewHolder holder, RadioButton rd) {
            holder.chooseButton = rd;
            return rd;
        }

        public static View getDivideLine(ViewHolder holder) {
            return holder.divideLine;
        }
        public static View setDivideLine(ViewHolder holder, View view) {
            holder.divideLine = view;
            return view;
        }

        public static HwTextView getCardInfoTips(ViewHolder holder) {
            return holder.cardInfoTips;
        }
        public static HwTextView setCardInfoTips(ViewHolder holder, HwTextView tv) {
            holder.cardInfoTips = tv;
            return tv;
        }

        public static HwTextView getCardEdit(ViewHolder holder) {
            return holder.cardEdit;
        }
        public static HwTextView setCardEdit(ViewHolder holder, HwTextView tv) {
            holder.cardEdit = tv;
            return tv;
        }

        public static HwTextView getCardSubDesc(ViewHolder holder) {
            return holder.cardSubDesc;
        }
        public static HwTextView setCardSubDesc(ViewHolder holder, HwTextView tv) {
            holder.cardSubDesc = tv;
            return tv;
        }
    }
}
