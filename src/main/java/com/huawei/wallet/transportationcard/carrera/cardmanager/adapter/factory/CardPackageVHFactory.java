/*
 * Picks the card-package holder class for an integer item code. Codes in the 1100s and their 1300s
 * counterparts map to the same holder classes. For classes that take a boolean flag, the
 * 13-prefixed code (13, 1301, 1305, 1306) passes true where its partner (11, 1101, 1105, 4) passes
 * false. None of these codes equals a CardPkgMgrVHFactory constant, which is the factory
 * CardPackageManagerAdapter uses.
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
 * card package viewholder factory
 */
public class CardPackageVHFactory extends ViewHolderFactory<ItemCardPackageCardBinding> {

    /**
     * Not declared by ViewHolderFactory, so callers must hold this concrete type to reach it. The
     * pairs 1102/1302, 1103/1303 and 1104/1304 build identical holders, because those classes take
     * no flag.
     */
    public RecyclerView.ViewHolder createViewHolder(Context context, int itemType, ItemCardPackageCardBinding binding,
                                                    ViewGroup parent) {
        switch (itemType) {
            case 4:
                return new LocalUnAvailableCardVH(context, binding, false, parent);
            case 11:
                return new LocalAvailableCardViewHolder(context, binding, false, parent);
            case 13:
                return new LocalAvailableCardViewHolder(context, binding, true, parent);
            case 1101:
                return new QuientCardViewHolder(context, binding, false, parent);
            case 1102:
                return new CloudCardViewHolder(context, binding, parent);
            case 1103:
                return new OtherDevCanMoveCardViewHolder(context, binding, parent);
            case 1104:
                return new OtherDeviceCardVH(context, binding, parent);
            case 1105:
                return new ActivityCardViewHolder(context, binding, false, parent);
            case 1301:
                return new QuientCardViewHolder(context, binding, true, parent);
            case 1302:
                return new CloudCardViewHolder(context, binding, parent);
            case 1303:
                return new OtherDevCanMoveCardViewHolder(context, binding, parent);
            case 1304:
                return new OtherDeviceCardVH(context, binding, parent);
            case 1305:
                return new ActivityCardViewHolder(context, binding, true, parent);
            case 1306:
                return new LocalUnAvailableCardVH(context, binding, true, parent);
            // Unknown codes get a BaseBindingViewHolder, whose bind does nothing, so the inflated
            // layout is shown without card data.
            default:
                return new BaseBindingViewHolder<>(binding);
        }
    }

    /**
     * Ignores item codes and always returns the plain holder.
     */
    @Override
    public RecyclerView.ViewHolder createHolder(ItemCardPackageCardBinding binding) {
        return new BaseBindingViewHolder<>(binding);
    }
}
