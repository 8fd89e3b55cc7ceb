/*
 * Feeds a RecyclerView of city rows built from RideCodeInfoItem, where each item's own type picks
 * both the layout and the binding. Rows come in through setDisplayCitys and updateLocalRideCodes,
 * and the second keeps the user's local ride codes as a leading block of sub rows.
 * handleBindViewHolder first sets per-type state (arrow rotation, button label, head divider),
 * then updateDividers adjusts spacing by looking at the next row. Expand and collapse clicks on
 * content rows go to a RideCodeAdapterOperate built with this adapter. locateCityIndex lets a
 * letter index jump to the first city with a matching initial.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseDataBindingViewHolder;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmRecyclerViewAdapter;
import com.huawei.wallet.transportationcard.carrera.ridecode.util.RideCodeAdapterOperate;
import com.huawei.wallet.transportationcard.carrera.ridecode.util.RideCodeUtil;
import com.huawei.wallet.transportationcard.carrera.ridecode.view.RideCodeMainActivity;
import com.huawei.wallet.transportationcard.databinding.BuscodeItemContentBinding;
import com.huawei.wallet.transportationcard.databinding.BuscodeItemHeadBinding;
import com.huawei.wallet.transportationcard.databinding.BuscodeItemSubContentBinding;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows city rows in three item types, each with its own layout: 1 is a section head, 2 is an
 * expandable content row and 3 is a sub row with an action button. displayCitys is the base
 * class's data list. rideCodes holds the items the user already has, which changes the sub row's button
 * label.
 */
public class RideCodeCityAdapter extends BaseMvvmRecyclerViewAdapter<RideCodeInfoItem> {
    private static final String TAG = "RideCodeCityAdapter";
    private List<RideCodeInfoItem> rideCodes;
    /**
     * Handles expand and collapse clicks on content rows; it is built in the constructor from this
     * adapter, the RecyclerView and the context.
     */
    private RideCodeAdapterOperate adapterOperate;

    @Override
    public void setItemWidth(View view) {
    }

    @Override
    public BaseDataBindingViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createBindingViewHolder(viewGroup, i);
    }

    @Override
    public void convert(BaseDataBindingViewHolder baseDataBindingViewHolder, RideCodeInfoItem obj) {
        bindCityItem(baseDataBindingViewHolder, obj);
    }

    /**
     * i is passed straight to the base class. rideCodes starts as an empty list, so every sub row
     * shows the open label until setRideCodes is called.
     */
    public RideCodeCityAdapter(Context context, int i, RecyclerView recyclerView) {
        super(context, i);
        this.adapterOperate = new RideCodeAdapterOperate(this, recyclerView, context);
        this.rideCodes = new ArrayList(2);
    }

    public void setRideCodes(List<RideCodeInfoItem> rideCodes) {
        // Keeps the caller's list by reference and does not refresh rows, so button labels change
        // only when rows are bound again; null is allowed and counts as holding nothing.
        this.rideCodes = rideCodes;
    }

    protected void bindCityItem(BaseDataBindingViewHolder baseDataBindingViewHolder, RideCodeInfoItem rideCodeInfoItem) {
        // Sets the item as the binding variable mVariableId, so the layout's bound fields show
        // this item.
        baseDataBindingViewHolder.setBinding(this.mVariableId, rideCodeInfoItem);
    }

    public BaseDataBindingViewHolder createBindingViewHolder(ViewGroup viewGroup, int i) {
        // View type 1 inflates the head layout, 2 the content layout, and any other value the sub
        // content layout, which type 3 relies on.
        ViewDataBinding binding = DataBindingUtil.bind(LayoutInflater.from(this.mContext).inflate(i == 1 ? R.layout.buscode_item_head : i == 2 ? R.layout.buscode_item_content : R.layout.buscode_item_sub_content, viewGroup, false));
        return new BaseDataBindingViewHolder(binding);
    }

    @Override
    public int getItemViewType(int i) {
        List<RideCodeInfoItem> list = this.mDatas;
        // A null list or a position past its end falls back to the base class type; otherwise the
        // item's own type is returned, and that value is what createBindingViewHolder receives.
        return (list == null || list.size() <= i) ? super.getItemViewType(i) : this.mDatas.get(i).getItemType();
    }

    @Override
    public void handleBindViewHolder(BaseDataBindingViewHolder baseDataBindingViewHolder, int i) {
        final RideCodeInfoItem rideCodeInfoItem = this.mDatas.get(i);
        // Each binding cast below must match the layout that the same type chose in
        // createBindingViewHolder.
        if (rideCodeInfoItem.getItemType() == 2) {
            final BuscodeItemContentBinding buscodeItemContentBinding2 = (BuscodeItemContentBinding) baseDataBindingViewHolder.getmDataBinding();
            // The arrow is set on every bind because a recycled holder keeps the rotation of the
            // row it showed before: 180 degrees when expanded, 0 when collapsed.
            if (rideCodeInfoItem.isExpanded()) {
                buscodeItemContentBinding2.imgArrow.setRotation(180.0f);
            } else {
                buscodeItemContentBinding2.imgArrow.setRotation(0.0f);
            }
            baseDataBindingViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks that WalletDoubleClickUtil.isDoubleClick flags for this view id are
                    // dropped before expansion is toggled.
                    if (!WalletDoubleClickUtil.isDoubleClick(view.getId())) {
                        RideCodeCityAdapter.this.adapterOperate.onExpandClick(baseDataBindingViewHolder, rideCodeInfoItem, buscodeItemContentBinding2.imgArrow);
                    }
                }
            });
        } else if (rideCodeInfoItem.getItemType() == 3) {
            BuscodeItemSubContentBinding buscodeItemSubContentBinding = (BuscodeItemSubContentBinding) baseDataBindingViewHolder.getmDataBinding();
            // Sub rows for cities already in rideCodes read go riding; all others read go open.
            if (containsRideCode(rideCodeInfoItem)) {
                buscodeItemSubContentBinding.btn.setText(this.mContext.getString(R.string.transportation_ride_code_go_riding));
            } else {
                buscodeItemSubContentBinding.btn.setText(this.mContext.getString(R.string.transportation_ride_code_go_open));
            }
            buscodeItemSubContentBinding.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!WalletDoubleClickUtil.isDoubleClick(view.getId())) {
                        LogC.i(RideCodeCityAdapter.TAG, "btn click");
                        // The position is read at click time, so a row that moved since binding is
                        // looked up again; NO_POSITION means the holder is no longer in the list.
                        int position = baseDataBindingViewHolder.getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // Already opened: the main ride code screen starts. mContext must be an
                        // Activity for this cast.
                        if (RideCodeCityAdapter.this.containsRideCode(RideCodeCityAdapter.this.mDatas.get(position))) {
                            RideCodeUtil.startMainActivity((Activity) RideCodeCityAdapter.this.mContext);
                            return;
                        }
                        // Not yet opened: the guide starts for the bound item's city code, and
                        // RideCodeMainActivity is then finished.
                        RideCodeUtil.startGuideActivity((Activity) RideCodeCityAdapter.this.mContext, rideCodeInfoItem.getCityCode());
                        WalletActivityManager.finishActivity(RideCodeMainActivity.class.getName());
                    }
                }
            });
        } else if (rideCodeInfoItem.getItemType() == 1) {
            BuscodeItemHeadBinding buscodeItemHeadBinding = (BuscodeItemHeadBinding) baseDataBindingViewHolder.getmDataBinding();
            // The head divider is hidden only on the very first row, so no line appears above the
            // list.
            if (i == 0) {
                buscodeItemHeadBinding.headDiv.setVisibility(View.GONE);
            } else {
                buscodeItemHeadBinding.headDiv.setVisibility(View.VISIBLE);
            }
        }
        // Runs after the per-type setup so that divider state is set again on every bind,
        // including for recycled holders.
        updateDividers(baseDataBindingViewHolder, i, rideCodeInfoItem);
    }

    // Divider visibility and spacing depend on the type of the following item.
    private void updateDividers(BaseDataBindingViewHolder baseDataBindingViewHolder, int i, RideCodeInfoItem rideCodeInfoItem) {
        if (getItemCount() > 0) {
            // The last row has no following item: a content row loses its line, and a sub row
            // loses its line and gets a dp16 gap.
            if (i == getItemCount() - 1) {
                if (rideCodeInfoItem.getItemType() == 2) {
                    ((BuscodeItemContentBinding) baseDataBindingViewHolder.getmDataBinding()).divContentLine.setVisibility(View.GONE);
                    return;
                } else if (rideCodeInfoItem.getItemType() == 3) {
                    BuscodeItemSubContentBinding buscodeItemSubContentBinding = (BuscodeItemSubContentBinding) baseDataBindingViewHolder.getmDataBinding();
                    buscodeItemSubContentBinding.divSubContentLine.setVisibility(View.GONE);
                    buscodeItemSubContentBinding.divSubContent.getLayoutParams().height = this.mContext.getResources().getDimensionPixelSize(R.dimen.dp16);
                    return;
                } else {
                    return;
                }
            }
            // i is below the last index here, so a following item exists.
            RideCodeInfoItem rideCodeInfoItem2 = this.mDatas.get(i + 1);
            // Head rows get no divider changes; content and sub rows follow the type of the next
            // item.
            if (rideCodeInfoItem.getItemType() != 2) {
                if (rideCodeInfoItem.getItemType() == 3) {
                    BuscodeItemSubContentBinding buscodeItemSubContentBinding2 = (BuscodeItemSubContentBinding) baseDataBindingViewHolder.getmDataBinding();
                    // Example: for sub, sub, content, the first sub row gets a dp8 gap and no
                    // line, and the second gets a dp16 gap and a visible line.
                    if (rideCodeInfoItem2.getItemType() == 2) {
                        buscodeItemSubContentBinding2.divSubContent.getLayoutParams().height = this.mContext.getResources().getDimensionPixelSize(R.dimen.dp16);
                        buscodeItemSubContentBinding2.divSubContentLine.setVisibility(View.VISIBLE);
                    } else if (rideCodeInfoItem2.getItemType() == 3) {
                        buscodeItemSubContentBinding2.divSubContentLine.setVisibility(View.GONE);
                        buscodeItemSubContentBinding2.divSubContent.getLayoutParams().height = this.mContext.getResources().getDimensionPixelSize(R.dimen.dp8);
                    } else if (rideCodeInfoItem2.getItemType() == 1) {
                        buscodeItemSubContentBinding2.divSubContentLine.setVisibility(View.GONE);
                        buscodeItemSubContentBinding2.divSubContent.getLayoutParams().height = this.mContext.getResources().getDimensionPixelSize(R.dimen.dp16);
                    }
                }
            } else if (rideCodeInfoItem2.getItemType() == 2) {
                ((BuscodeItemContentBinding) baseDataBindingViewHolder.getmDataBinding()).divContentLine.setVisibility(View.VISIBLE);
            } else {
                ((BuscodeItemContentBinding) baseDataBindingViewHolder.getmDataBinding()).divContentLine.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Matches with equals, so what counts as the same city is decided by RideCodeInfoItem; a null
     * rideCodes gives false.
     */
    private boolean containsRideCode(RideCodeInfoItem rideCodeInfoItem) {
        List<RideCodeInfoItem> list = this.rideCodes;
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (this.rideCodes.get(i).equals(rideCodeInfoItem)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the index of the first row whose initial matches the first character of str, or -1
     * when the list is empty or nothing matches; str must hold at least one character. Example:
     * "X" with no X cities but a Y city returns the Y row's index, while three empty letters in a
     * row give -1.
     */
    public int locateCityIndex(String str) {
        List<RideCodeInfoItem> list = this.mDatas;
        if (list == null || list.isEmpty()) {
            return -1;
        }
        int charAt = (int) str.charAt(0);
        int i = -1;
        // Try the given letter and, if absent, up to the next two letters.
        for (int i2 = 0; i2 < 3; i2++) {
            i = indexOfInitial((char) charAt);
            if (i != -1) {
                return i;
            }
            // The mask keeps the value within char range before the next cast.
            charAt = (charAt + 1) & 65535;
        }
        return i;
    }

    /**
     * Appends list to the rows already present and allocates a new list only when there are none;
     * list must not be null.
     */
    public void setDisplayCitys(List<RideCodeInfoItem> list) {
        List<RideCodeInfoItem> list2 = this.mDatas;
        if (list2 == null || list2.isEmpty()) {
            LogC.i(TAG, "setDisplayCitys empty");
            this.mDatas = new ArrayList(list.size());
        }
        this.mDatas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Scans from the top, so when several rows share an initial the first one wins.
     */
    private int indexOfInitial(char c) {
        List<RideCodeInfoItem> list = this.mDatas;
        if (list == null || list.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < this.mDatas.size(); i++) {
            RideCodeInfoItem rideCodeInfoItem = this.mDatas.get(i);
            // Items with both an empty first letter and an empty pinyin are skipped, so they can
            // never match.
            if (!(TextUtils.isEmpty(rideCodeInfoItem.getFirstLetter()) && TextUtils.isEmpty(rideCodeInfoItem.getPinyin()))) {
                String initial = this.mDatas.get(i).getFirstLetter();
                if (TextUtils.isEmpty(initial)) {
                    // Example: with no first letter and pinyin "beijing", the initial is B. A
                    // stored first letter is compared as it is, with no case change.
                    initial = this.mDatas.get(i).getPinyin().toUpperCase(Locale.getDefault());
                }
                if (((int) initial.charAt(0)) == c) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * A null or empty list returns early and leaves the rows unchanged. With no rows yet, list
     * becomes the rows. Example: rows typed [3, 3, 1, 2] and a one-item list become [new, 1, 2].
     */
    public void updateLocalRideCodes(List<RideCodeInfoItem> list) {
        if (list == null || list.isEmpty()) {
            LogC.i(TAG, "localRideCodes empty");
            return;
        }
        List<RideCodeInfoItem> list2 = this.mDatas;
        if (list2 == null || list2.isEmpty()) {
            this.mDatas = new ArrayList(list.size());
            this.mDatas.addAll(list);
        } else {
            int size = this.mDatas.size();
            List arrayList = new ArrayList(4);
            // Collect the leading local ride code items to replace them with the new ones.
            int i = 0;
            while (i < size && this.mDatas.get(i).getItemType() == 3) {
                arrayList.add(this.mDatas.get(i));
                i++;
            }
            LogC.i(TAG, "remove origin local localRideCodes: " + arrayList.size());
            if (!arrayList.isEmpty()) {
                // Clearing the subList removes the leading block from mDatas itself in one step.
                this.mDatas.subList(0, arrayList.size()).clear();
            }
            this.mDatas.addAll(0, list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's live list, so the caller's changes reach the adapter; when there is no
     * list, a fresh empty list is returned and not kept.
     */
    public List<RideCodeInfoItem> getDisplayCitys() {
        if (this.mDatas != null) {
            return this.mDatas;
        }
        return new ArrayList(0);
    }
}
