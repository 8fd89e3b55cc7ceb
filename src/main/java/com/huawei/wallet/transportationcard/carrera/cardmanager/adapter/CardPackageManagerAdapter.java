/*
 * Shows a RecyclerView list that mixes subheader rows with traffic-card rows. getItemViewType
 * turns each CardManagerListItem into a view-type code. onCreateViewHolder inflates a subheader
 * layout for code 64 and hands every other code to CardPkgMgrVHFactory. onBindViewHolder then
 * fills the holder from the same cardList entry. cardList feeds all three, and updateList replaces
 * its contents wholesale before telling the RecyclerView.
 */
package com.huawei.wallet.transportationcard.carrera.cardmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.ui.bus.util.CardControlUtil;
import com.huawei.wallet.base.crossdevice.entity.CardSupportBean;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.carrera.cardmanager.adapter.factory.CardPkgMgrVHFactory;
import com.huawei.wallet.transportationcard.carrera.cardmanager.adapter.viewholder.BaseBindingViewHolder;
import com.huawei.wallet.transportationcard.carrera.cardmanager.bean.CardManagerListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.TrafficCardAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.elder.ElderViewAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.WearableDeviceUtil;
import com.huawei.wallet.transportationcard.databinding.ItemCardPackageCardBinding;

import java.util.ArrayList;
import java.util.List;

public class CardPackageManagerAdapter extends TrafficCardAdapter {
    public static final String TAG = "CardPackageManagerAdapter";
    /**
     * Backing rows. getItemCount, getItemViewType and onBindViewHolder all index into it, so a
     * caller that edits this public list directly must also send the matching notify call.
     */
    public List<CardManagerListItem> cardList = new ArrayList<>();

    public CardPackageManagerAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return cardList.size();
    }

    /**
     * Subheader rows get 1 << 6 = 64. Cards of type 2 get 33 when the support bean or the device
     * extra info allows moving, and 34 otherwise. Type 0 cards get 1 when their status is
     * available and 2 when the issuer is flagged unavailable.
     */
    @Override
    public int getItemViewType(int position) {
        // 子标题条目
        if (cardList.get(position).getType() == 1) {
            return cardList.get(position).getType() << 6;
        }

        TrafficCardListItem trafficCardListItem = cardList.get(position).getTrafficCard();
        if (trafficCardListItem.getType() == 2) {
            CardSupportBean cardSupportBean = trafficCardListItem.getSupportBean();
            if ((cardSupportBean != null && cardSupportBean.isSupportMove())
                    || WearableDeviceUtil.isSupportMoveDevice(trafficCardListItem.getExtraInfo())) {
                return CardPkgMgrVHFactory.TYPE_OTHER_DEV_CAN_MOVE;
            } else {
                return CardPkgMgrVHFactory.TYPE_OTHER_DEVICE;
            }
        } else if (trafficCardListItem.getType() == 0) {
            if (CardControlUtil.isAvailableStatus(trafficCardListItem.getStatus())) {
                return CardPkgMgrVHFactory.TYPE_LOCAL_AVAILABLE;
            } else if (TransportCommonUtil.isUnavailableCard(BaseCommonContext.getContext(),
                    trafficCardListItem.getIssueId())) {
                return CardPkgMgrVHFactory.TYPE_LOCAL_UNAVAILABLE;
            }
        }

        // Every other case, including a type 0 card that is neither available nor unavailable,
        // shifts the card type left by four. For example, type 1 gives 16 (TYPE_CLOUD_CARD), type
        // 6 gives 96 (TYPE_ACTIVITY), type 7 gives 112 (TYPE_QUIENT_CARD) and type 0 gives 0,
        // which the factory turns into a plain base holder.
        return trafficCardListItem.getType() << 4;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 64 is the subheader code from getItemViewType; it gets its own layout and no data
        // binding.
        if (viewType == 64) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_card_package_subheader_title, parent, false);

            return new HeaderHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_card_package_card, parent, false);
            // Every card code shares this one layout; the factory only decides which holder class
            // drives it.
            ItemCardPackageCardBinding binding = DataBindingUtil.bind(view);
            // 老年化模式适配
            ElderViewAdapter.applyElderOperateButton(view);
            return new CardPkgMgrVHFactory().createViewHolder(context, viewType, binding, parent);
        }
    }


    /**
     * 更新列表
     *
     * @param listItems 入参
     */
    public void updateList(ArrayList<CardManagerListItem> listItems) {
        // A null list leaves both the current rows and the screen untouched.
        if (listItems == null) {
            return;
        }
        // With equal sizes (5 old, 5 new) a range change over rows 0 to 4 rebinds each row in
        // place. Any size change (5 to 3) falls back to a full refresh, since no insert or remove
        // ranges are worked out.
        int prevSize = cardList.size();
        cardList.clear();
        cardList.addAll(listItems);
        if (prevSize == cardList.size()) {
            notifyItemRangeChanged(0, prevSize);
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // These are two independent checks: a HeaderHolder gets its label with its background
        // resource cleared to 0, and a BaseBindingViewHolder receives the row's
        // TrafficCardListItem through bind.
        if (holder instanceof HeaderHolder) {
            (holder.itemView.findViewById(R.id.hwsubheader_layout_background))
                    .setBackgroundResource(0);
            HeaderHolder.getTitleView((HeaderHolder) holder)
                    .setText(cardList.get(position).getLabel());
        }

        if (holder instanceof BaseBindingViewHolder) {
            TrafficCardListItem trafficCardListItem = cardList.get(position).getTrafficCard();
            ((BaseBindingViewHolder) holder).bind(trafficCardListItem);
        }
    }

    /**
     * Holds the subheader title view, looked up once at creation so later binds don't search the
     * view tree again.
     */
    public static class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public HeaderHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.hwsubheader_title_left);
        }

        public static TextView getTitleView(HeaderHolder holder) {
            return holder.titleView;
        }
    }
}
