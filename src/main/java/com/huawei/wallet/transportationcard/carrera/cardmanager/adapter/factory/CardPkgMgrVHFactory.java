/*
 * Maps the view-type codes produced by CardPackageManagerAdapter.getItemViewType to card holders.
 * Three constants equal a card type shifted left by four (16 = 1 << 4, 96 = 6 << 4, 112 = 7 << 4);
 * the adapter returns the others directly for other-device and local cards. Each holder that takes
 * a boolean flag is built with false here.
 */
package com.huawei.wallet.transportationcard.carrera.cardmanager.adapter.factory;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.transportationcard.carrera.cardmanager.adapter.viewholder.ActivityCardViewHolder;
import com.huawei.wallet.transportationcard.carrera.cardmanager.adapter.viewholder.BaseBindingViewHolder;
import com.huawei.wallet.transportationcard.carrera.cardmanager.adapter.viewholder.CloudCardViewHolder;
import com.huawei.wallet.transportationcard.carrera.cardmanager.adapter.viewholder.LocalAvailableCardViewHolder;
import com.huawei.wallet.transportationcard.carrera.cardmanager.adapter.viewholder.LocalUnAvailableCardVH;
import com.huawei.wallet.transportationcard.carrera.cardmanager.adapter.viewholder.OtherDevCanMoveCardViewHolder;
import com.huawei.wallet.transportationcard.carrera.cardmanager.adapter.viewholder.OtherDeviceCardVH;
import com.huawei.wallet.transportationcard.carrera.cardmanager.adapter.viewholder.QuientCardViewHolder;
import com.huawei.wallet.transportationcard.databinding.ItemCardPackageCardBinding;

/**
 * card package manager viewholder factory
 */
public class CardPkgMgrVHFactory extends ViewHolderFactory<ItemCardPackageCardBinding> {
    public static final int TYPE_CLOUD_CARD = 16;

    public static final int TYPE_QUIENT_CARD = 112;

    public static final int TYPE_ACTIVITY = 96;

    /**
     * 33 and 34 are chosen for type 2 cards: 33 when the support bean or the device extra info
     * allows moving, 34 otherwise.
     */
    public static final int TYPE_OTHER_DEV_CAN_MOVE = 33;

    public static final int TYPE_OTHER_DEVICE = 34;

    /**
     * 1 and 2 are chosen for type 0 cards by available status or by the unavailable issuer check.
     */
    public static final int TYPE_LOCAL_AVAILABLE = 1;

    public static final int TYPE_LOCAL_UNAVAILABLE = 2;

    public RecyclerView.ViewHolder createViewHolder(Context context, int itemType,
                                                    ItemCardPackageCardBinding binding,
                                                    ViewGroup parent) {
        switch (itemType) {
            case TYPE_LOCAL_AVAILABLE:
                return new LocalAvailableCardViewHolder(context, binding, false, parent);
            case TYPE_LOCAL_UNAVAILABLE:
                return new LocalUnAvailableCardVH(context, binding, false, parent);
            case TYPE_CLOUD_CARD:
                return new CloudCardViewHolder(context, binding, parent);
            case TYPE_QUIENT_CARD:
                return new QuientCardViewHolder(context, binding, false, parent);
            case TYPE_OTHER_DEVICE:
                return new OtherDeviceCardVH(context, binding, parent);
            case TYPE_ACTIVITY:
                return new ActivityCardViewHolder(context, binding, false, parent);
            case TYPE_OTHER_DEV_CAN_MOVE:
                return new OtherDevCanMoveCardViewHolder(context, binding, parent);
            // Everything else gets a BaseBindingViewHolder whose bind does nothing, for example
            // code 0 from a type 0 card that is neither available nor unavailable.
            default:
                return new BaseBindingViewHolder<>(binding);
        }
    }

    /**
     * Ignores codes and always returns the plain holder.
     */
    @Override
    public RecyclerView.ViewHolder createHolder(ItemCardPackageCardBinding binding) {
        return new BaseBindingViewHolder<>(binding);
    }
}
