/*
 * Drives a RecyclerView of hint rows and card rows built from the delete-card-apply item views,
 * with each item's type serving as its view type. setItems replaces the whole list and refreshes
 * it. On bind, card rows are told whether they open or close a group, which isTopItem and
 * isBottomItem work out from the item's own type and its neighbour's. When a card row is recycled,
 * its image load is cleared and a default icon is put back.
 */
package com.huawei.nfc.carrera.ui.bus.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.ui.bus.widget.DeleteCardApplyHintItemView;
import com.huawei.nfc.carrera.ui.bus.widget.DeleteCardApplyItemView;
import com.huawei.nfc.carrera.ui.bus.widget.DeleteCardApplyTitleItemView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.transportationcard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * delete recyclerview adapter
 */
public class DeleteCardApplyRecyclerViewAdapter
    extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Owned by the adapter and filled only through setItems, which copies the caller's elements
     * into it.
     */
    public final ArrayList<SupportedTrafficCardListItem> mItems = new ArrayList<>();

    /**
     * Used to inflate rows and passed to the item views; its lifecycle also gates the Glide call
     * in onViewRecycled.
     */
    public final Activity mActivity;

    public DeleteCardApplyRecyclerViewAdapter(Activity activity)
    {
        this.mActivity = activity;
    }

    public final boolean isTopItem(int position)
    {
        // Types 2, 4 and 6 always open a group, position 0 always does, and position 1 does only
        // when its type is 5. E.g. types [5, 5, 3]: positions 0 and 1 are top items, position 2 is
        // not.
        int type = mItems.get(position).getType();
        if (type == 2
            || type == 4
            || type == 6)
        {
            return true;
        }
        else
        {
            if (position == 0)
            {
                return true;
            }
            else
            {
                if (position != 1)
                {
                    return false;
                }
                return type == 5;
            }
        }
    }

    public final boolean isBottomItem(int position)
    {
        // The last item always closes a group; an earlier item closes one when the next item has
        // type 1, 2, 4 or 6. E.g. types [2, 3, 3, 1]: position 2 is a bottom item because the next
        // type is 1, position 1 is not.
        if (position == mItems.size() - 1)
        {
            return true;
        }
        else if (position < mItems.size() - 1)
        {
            int type = mItems.get(position + 1).getType();
            return type == 2
                || type == 4
                || type == 6
                || type == 1;
        }
        else
        {
            // A position past the end yields false rather than reaching into the list.
            return false;
        }
    }

    public void setItems(List<SupportedTrafficCardListItem> items)
    {
        // Clearing first keeps this an exact copy of the new list; later changes to the caller's
        // list do not show until setItems runs again. The argument must not be null, since addAll
        // dereferences it.
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // An empty list or a null element maps to view type 0, which onCreateViewHolder builds as
        // a card row.
        if (!ListUtils.isEmpty(mItems))
        {
            if (mItems.get(position) == null)
            {
                return 0;
            }
            else
            {
                return mItems.get(position).getType();
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        // Dispatch goes by the holder's class, not by the stored type; only card rows receive the
        // top and bottom flags.
        if (holder instanceof DeleteCardApplyHintItemView)
        {
            ((DeleteCardApplyHintItemView)holder).setData(mItems.get(position), mActivity);
        }
        else if (holder instanceof DeleteCardApplyItemView)
        {
            ((DeleteCardApplyItemView)holder).setData(
                mItems.get(position), isTopItem(position), isBottomItem(position), mActivity);
        }
        else if (holder instanceof DeleteCardApplyTitleItemView)
        {
            ((DeleteCardApplyTitleItemView)holder).bindTitle(mItems.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Only type 1 gets the hint layout; every other type, including 0, 2, 4 and 6, gets the
        // card item layout.
        if (viewType == 1)
        {
            View view = LayoutInflater.from(mActivity)
                .inflate(R.layout.delete_card_apply_hint_item, parent, false);
            return new DeleteCardApplyHintItemView(view);
        }
        else
        {
            View view = LayoutInflater.from(mActivity)
                .inflate(R.layout.delete_card_apply_card_item, parent, false);
            return new DeleteCardApplyItemView(view);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder)
    {
        if (holder instanceof DeleteCardApplyItemView)
        {
            ImageView imageView = ((DeleteCardApplyItemView)holder).getCardIcon();
            // Glide is called only while the activity is neither finishing nor destroyed; clearing
            // stops a pending load from landing on the reused view.
            if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed())
            {
                Glide.with(imageView).clear(imageView);
            }
            // The default icon is set in every case, so a reused row never shows the previous
            // card's image.
            imageView.setImageResource(R.drawable.bus_card_default);
        }
        super.onViewRecycled(holder);
    }

    /**
     * on item click listener
     */
    public interface OnItemClickListener
    {
        /**
         * on item click listener
         *
         * @param view view
         * @param item item
         * @param type type
         */
        void onItemClick(View view, SupportedTrafficCardListItem item, int type);
    }
}
