/*
 * Shows a list of traffic card cover items in a RecyclerView. Each row is inflated through data
 * binding from one of two layouts chosen by layoutType, then given a computed width and equal side
 * margins. onBindViewHolder binds the item and wires two buttons: the progress button goes to
 * handleItemAction, which downloads, ignores or applies the cover depending on its download
 * status, and the delete icon gets a DeleteIconClickListener built with this adapter and the
 * position. The static handleDeleteClick and handleDeleteResult reach the private delete steps,
 * and a delete result of 0 removes the row. Row clicks go to the OnItemClickListener, using the
 * position kept in the view tag.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.support.widget.HwDownLoadWidget;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.BR;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.DeleteCoverModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.DownLoadModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.TrafficCardFaceModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.ApplyCardFaceCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.CardFaceDownloadCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.util.TrafficCoverUtils;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.PostCardFaceManager;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;

import java.util.LinkedHashMap;
import java.util.List;

import unnamed.DeleteIconClickListener;
import unnamed.DeleteResultCallback;

/**
 * The adapter is itself the click listener for every row root, so one onClick serves all rows and
 * tells them apart by tag.
 */
public class BusCardRecycleMoreAdapter extends RecyclerView.Adapter<BusCardRecycleMoreAdapter.BusCardMoreViewHolder> implements View.OnClickListener {
    private static final String LOG_TAG = BusCardRecycleMoreAdapter.class.getSimpleName();
    private final Context context;
    /**
     * Held as passed in, not copied: removals after a delete change the caller's list as well.
     */
    private final List<TrafficCoverItem> coverItems;
    /**
     * Read once from resources and applied to every bound faceView.
     */
    private final float cornerRadius;
    private OnItemClickListener itemClickListener;
    /**
     * Value 2 selects the album layout and, on download, flags that binding needs syncing; any
     * other value uses the right_3_margin layout.
     */
    private int layoutType;

    /**
     * Receives the clicked row view and the adapter position read from that view's tag.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int i);
    }

    public BusCardRecycleMoreAdapter(Context context2, List<TrafficCoverItem> data, int layoutType2) {
        this.context = context2;
        this.coverItems = data;
        this.cornerRadius = UiUtil.getResourcesXmlDdf(this.context, R.dimen.emui_corner_radius_mediums);
        this.layoutType = layoutType2;
    }

    @Override
    @NonNull
    public BusCardMoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewDataBinding binding;
        if (this.layoutType == 2) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(this.context), R.layout.traffic_card_cover_album_more_item_layout, parent, false);
        } else {
            binding = DataBindingUtil.inflate(LayoutInflater.from(this.context), R.layout.traffic_card_cover_right_3_margin, parent, false);
        }
        // Width and margins are set once here, when the holder is created, not again on each bind.
        View view = binding.getRoot();
        setItemWidth(view);
        view.setOnClickListener(this);
        return new BusCardMoreViewHolder(view);
    }

    /**
     * Both the width inset and the side margins are the safe side distance plus
     * emui_dimens_max_start. For example, a safe side distance of 8 px and a start dimension of 24
     * px give a 32 px inset on each side for the width and 32 px left and right margins.
     */
    private void setItemWidth(View view) {
        ViewGroup.MarginLayoutParams marginLayoutParams;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int marginStart = this.context.getResources().getDimensionPixelOffset(R.dimen.emui_dimens_max_start);
        params.width = TrafficCoverUtils.getCoverItemWidth(this.context, UiUtil.getSafeSideDistance() + marginStart, UiUtil.getSafeSideDistance() + marginStart);
        // Existing params are reused when they already carry margins; otherwise they are wrapped,
        // keeping their width and height, so setMargins has somewhere to go.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
        } else {
            marginLayoutParams = new ViewGroup.MarginLayoutParams(params);
        }
        marginLayoutParams.setMargins(UiUtil.getSafeSideDistance() + marginStart, 0, UiUtil.getSafeSideDistance() + marginStart, 0);
        view.setLayoutParams(marginLayoutParams);
    }

    @Override
    public void onBindViewHolder(@NonNull final BusCardMoreViewHolder holder, final int position) {
        View view = holder.itemView;
        CardImage faceImageView = (CardImage) view.findViewById(R.id.faceView);
        // The null check lets a layout without a faceView bind without failing.
        if (faceImageView != null) {
            faceImageView.setCornerSize(this.cornerRadius);
        }
        TrafficCoverItem itemData = this.coverItems.get(position);
        // getBinding works only because onCreateViewHolder inflated the root through
        // DataBindingUtil.
        DataBindingUtil.getBinding(view).setVariable(BR.trafficCoverItem, itemData);
        HwDownLoadWidget progressButton = (HwDownLoadWidget) view.findViewById(R.id.progress_button);
        if (progressButton != null) {
            progressButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The double-click guard is keyed on this button's identity hash, so taps on
                    // other rows are tracked separately.
                    if (WalletDoubleClickUtil.isDoubleClick(System.identityHashCode(v))) {
                        LogC.i(BusCardRecycleMoreAdapter.LOG_TAG, "onClick double click");
                        return;
                    }
                    // The item is read from the list again at click time, using the position
                    // captured when the row was bound.
                    BusCardRecycleMoreAdapter.this.handleItemAction(BusCardRecycleMoreAdapter.this.coverItems.get(position), position);
                }
            });
        }
        View deleteIconView = view.findViewById(R.id.delete_icon);
        boolean isDarkTheme = BaseActionBarUtil.getDarkTheme(this.context);
        if (deleteIconView != null) {
            if (isDarkTheme) {
                deleteIconView.setBackgroundResource(R.color.emui_button_default);
            } else {
                deleteIconView.setBackgroundResource(R.color.emui_button_default_dark);
            }
            // The listener is given this adapter and the position, so the delete can reach
            // deleteItemAt through handleDeleteClick.
            deleteIconView.setOnClickListener(new DeleteIconClickListener(this, position));
        }
        // onClick reads this tag back as the row position; it is refreshed on every bind.
        view.setTag(Integer.valueOf(position));
    }

    /**
     * DeleteCoverModel removes the cover and reports back through a DeleteResultCallback tied to
     * this adapter and position; the list is changed only when that result arrives.
     */
    private void deleteItemAt(int position, View view) {
        new DeleteCoverModel(this.context, new DeleteResultCallback(this, position)).deleteItem(this.coverItems.get(position));
    }

    /**
     * Only a result of 0 removes the item; any other value leaves the list unchanged. A full
     * notifyDataSetChanged rebinds every row, so the captured positions and tags move past the
     * removed index.
     */
    private void onDeleteResult(int position, int result) {
        if (result == 0) {
            this.coverItems.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return this.coverItems.size();
    }

    public static class BusCardMoreViewHolder extends RecyclerView.ViewHolder {
        public BusCardMoreViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Status 0 starts a download, status 4 only logs, and any other status applies the cover. The
     * download and apply branches each report an analytics event with the position, face name and
     * face id.
     */
    private void handleItemAction(TrafficCoverItem traffic, final int position) {
        if (traffic.getDownLoadData().getStatus() == 0) {
            // The status is set to 4 before the download starts, so a second tap during the
            // download lands in the logging branch instead of starting another download.
            traffic.getDownLoadData().setStatus(4);
            new DownLoadModel(this.context, traffic, 1, new CardFaceDownloadCallBack(traffic)).startDownLoad();
            if (this.layoutType == 2) {
                TrafficCardFaceModel.setNeedSyncBinding(true);
            }
            LinkedHashMap<String, String> cardDetail = new LinkedHashMap<>();
            cardDetail.put("position", String.valueOf(position));
            cardDetail.put("cardFaceName", traffic.getCardFaceName());
            cardDetail.put("cardFaceId", traffic.getCardFaceId());
            NfcHianalyticsUtil.onReportForCardFaceShop(this.context, "CLICK_EVENT_ZONE_LIST_DOWN", cardDetail);
        } else if (traffic.getDownLoadData().getStatus() == 4) {
            LogC.i(LOG_TAG, "ItemAdapter onButtonClick item is downloading");
        } else {
            LinkedHashMap<String, String> cardDetail2 = new LinkedHashMap<>();
            cardDetail2.put("position", String.valueOf(position));
            cardDetail2.put("cardFaceName", traffic.getCardFaceName());
            cardDetail2.put("cardFaceId", traffic.getCardFaceId());
            // The callback resets every item whose face id equals faceId: it clears the user
            // product fields, sets status 1 and marks the item not applied. It does not refresh
            // the list itself.
            new PostCardFaceManager(this.context).postCardFace(traffic, new ApplyCardFaceCallBack() {
                @Override
                public void notifyLastItem(String faceId) {
                    for (TrafficCoverItem item : BusCardRecycleMoreAdapter.this.coverItems) {
                        if (item.getCardFaceId().equals(faceId)) {
                            LogC.i(BusCardRecycleMoreAdapter.LOG_TAG, "notifyLastItem faceId " + faceId);
                            item.setUserProductName(null);
                            item.setUserProductId(null);
                            item.getDownLoadData().setStatus(1);
                            item.setApplied(false);
                        }
                    }
                }
            });
            NfcHianalyticsUtil.onReportForCardFaceShop(this.context, "CLICK_EVENT_ZONE_LIST_APPLY", cardDetail2);
        }
    }

    @Override
    public void onClick(View view) {
        // Fast repeat clicks, and clicks made before a listener is set, are dropped.
        if (NoDoubleClickUtils.isFastDoubleClick() || this.itemClickListener == null) {
            return;
        }
        this.itemClickListener.onItemClick(view, ((Integer) view.getTag()).intValue());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    // Entry points for the delete listeners, which cannot reach the private methods.
    public static void handleDeleteResult(BusCardRecycleMoreAdapter adapter, int position, int result) {
        adapter.onDeleteResult(position, result);
    }

    /**
     * Starts the delete for the given position through the adapter's private deleteItemAt.
     */
    public static void handleDeleteClick(BusCardRecycleMoreAdapter adapter, int position, View view) {
        adapter.deleteItemAt(position, view);
    }
}
