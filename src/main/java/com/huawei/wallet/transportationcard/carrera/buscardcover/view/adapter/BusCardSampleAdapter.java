/*
 * Shows at most the first three cover items from the adapter's own list, which setData fills. Rows
 * are sized on every bind: a two-column width when the screen status is 1, otherwise a width that
 * takes the side insets into account. Each row wires two clicks. A row click sends message 2
 * carrying the item to the handler. A progress button click runs onItemButtonClick, which
 * downloads the cover when its status is 0 and applies it otherwise, then always sends message 5
 * with the face id. The apply callback either resets a matching local item and refreshes, or sends
 * message 3 with the face id when no item matches.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.DownLoadModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.TrafficCardFaceModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.ApplyCardFaceCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.CardFaceDownloadCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseDataBindingViewHolder;
import com.huawei.wallet.transportationcard.carrera.buscardcover.util.TrafficCoverUtils;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.PostCardFaceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class BusCardSampleAdapter extends RecyclerView.Adapter<BaseDataBindingViewHolder> {
    /**
     * Value 2 is the view type that onCreateViewHolder checks explicitly; it gets the same icon
     * layout as the default type 0.
     */
    public static final int TRAFFIC_COVER_GROUP_TYPE_COMMON = 2;
    /**
     * Value 1 is the layoutType that getItemViewType turns into view type 1, which uses the
     * right_3_margin layout.
     */
    public static final int TRAFFIC_COVER_GROUP_TYPE_COMMON_INT = 1;
    private static final String logTag = BusCardSampleAdapter.class.getSimpleName();
    /**
     * Owned by the adapter. setData copies the caller's items into it instead of keeping the
     * caller's list.
     */
    private ArrayList<TrafficCoverItem> coverItems = new ArrayList<>();
    private float cornerRadius = 0.0f;
    private Context context;
    /**
     * Receives message 2 for a row click, 5 after each button action, and 3 when an applied face
     * id is missing from this list.
     */
    private Handler handler;
    private int layoutType;

    public BusCardSampleAdapter(Context context2, Handler handler2, int layoutType2) {
        this.context = context2;
        this.handler = handler2;
        this.cornerRadius = UiUtil.getResourcesXmlDdf(this.context, R.dimen.emui_corner_radius_mediums);
        this.layoutType = layoutType2;
    }

    @Override
    public int getItemViewType(int position) {
        // layoutType 1 gives view type 1 at every position; any other layoutType falls back to the
        // default type 0.
        if (this.layoutType == 1) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    @Override
    @NonNull
    public BaseDataBindingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId;
        // View type 1 uses right_3_margin; every other type, including 2, uses
        // right_2_margin_icon.
        if (viewType != 1) {
            layoutId = R.layout.traffic_card_cover_right_2_margin_icon;
            if (viewType == 2) {
                layoutId = R.layout.traffic_card_cover_right_2_margin_icon;
            }
        } else {
            layoutId = R.layout.traffic_card_cover_right_3_margin;
        }
        ViewDataBinding binding = DataBindingUtil.bind(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        return new BaseDataBindingViewHolder<>(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseDataBindingViewHolder holder, final int position) {
        holder.setBinding(BR.trafficCoverItem, this.coverItems.get(position));
        // The item is bound first, then getView sizes the row and attaches listeners for this
        // position.
        getView(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        // The count is capped at three. For example, 5 items give 3 rows and 2 items give 2 rows.
        return this.coverItems.size() <= 3 ? this.coverItems.size() : 3;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id follows the slot, not the cover item in it.
        return position;
    }

    public View getView(View view, final int position) {
        int marginStart = this.context.getResources().getDimensionPixelOffset(R.dimen.emui_dimens_max_start);
        int safeSideDis = UiUtil.getSafeSideDistance();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only the width depends on screen status: status 1 uses the two-column width with 24-unit
        // insets, and other statuses use the safe side distance plus the start dimension. The side
        // margins below use safe side distance plus start in both cases.
        if (UiUtil.getScreenStatus(this.context) == 1) {
            params.width = TrafficCoverUtils.getTwoColumnsCoverItemWidth(view.getContext(), 24.0f, 24.0f);
        } else {
            params.width = TrafficCoverUtils.getCoverItemWidth(view.getContext(), safeSideDis + marginStart, safeSideDis + marginStart);
        }
        ViewGroup.MarginLayoutParams marginLayoutParams;
        // Existing params are reused when they already carry margins; otherwise they are wrapped,
        // keeping their size, so the margins can be applied.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
        } else {
            marginLayoutParams = new ViewGroup.MarginLayoutParams(params);
        }
        marginLayoutParams.setMargins(safeSideDis + marginStart, 0, safeSideDis + marginStart, 0);
        view.setLayoutParams(marginLayoutParams);
        CardImage faceImageView = (CardImage) view.findViewById(R.id.faceView);
        if (faceImageView != null) {
            faceImageView.setCornerSize(this.cornerRadius);
        }
        bindItemListeners(view, position);
        return view;
    }

    private void bindItemListeners(View view, final int position) {
        HwDownLoadWidget progressButton = (HwDownLoadWidget) view.findViewById(R.id.progress_button);
        // The button's content description is the item's download text, taken at bind time.
        progressButton.setContentDescription(this.coverItems.get(position).getDownLoadData().getText());
        progressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogC.d(BusCardSampleAdapter.logTag, "progressButton adapter");
                if (WalletDoubleClickUtil.isDoubleClick(System.identityHashCode(view))) {
                    LogC.i(BusCardSampleAdapter.logTag, "BusCardSampleAdapter onClick FastDoubleClick");
                } else if (BusCardSampleAdapter.this.coverItems.size() == 0 || position >= BusCardSampleAdapter.this.coverItems.size()) {
                    LogC.i(BusCardSampleAdapter.logTag, "itemClick adapter, trafficCoverList.size() is empty.");
                } else {
                    BusCardSampleAdapter.this.onItemButtonClick(BusCardSampleAdapter.this.coverItems.get(position));
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogC.d(BusCardSampleAdapter.logTag, "itemClick adapter");
                if (BusCardSampleAdapter.this.coverItems.size() == 0 || position >= BusCardSampleAdapter.this.coverItems.size()) {
                    LogC.i(BusCardSampleAdapter.logTag, "itemClick adapter, trafficCoverList.size() is empty.");
                    return;
                }
                // Message 2 carries the whole cover item for the handler's owner to act on.
                Message message = new Message();
                message.what = 2;
                message.obj = BusCardSampleAdapter.this.coverItems.get(position);
                BusCardSampleAdapter.this.handler.sendMessage(message);
            }
        });
    }

    /**
     * Status 0 starts a download, resets the download position to 0, flags that binding needs
     * syncing and reports a download event. Any other status, including one set while downloading,
     * goes to apply.
     */
    private void onItemButtonClick(TrafficCoverItem currentCover) {
        if (currentCover == null) {
            LogC.i(logTag, "BusCardSampleAdapter startOnClick trafficCoverItem is null");
            return;
        }
        if (currentCover.getDownLoadData().getStatus() == 0) {
            new DownLoadModel(this.context, currentCover, 1, new CardFaceDownloadCallBack(currentCover)).startDownLoad();
            currentCover.getDownLoadData().setPosition(0);
            TrafficCardFaceModel.setNeedSyncBinding(true);
            LinkedHashMap<String, String> cardDetail = new LinkedHashMap<>();
            cardDetail.put("cardFaceName", currentCover.getCardFaceName());
            cardDetail.put("cardFaceId", currentCover.getCardFaceId());
            NfcHianalyticsUtil.onReportForCardFaceShop(this.context, "CLICK_EVENT_CARDFACE_DETAIL_DOWN", cardDetail);
        } else {
            new PostCardFaceManager(this.context).postCardFace(currentCover, new ApplyCardFaceCallBack() {
                @Override
                public void notifyLastItem(String faceId) {
                    // Only the first item with a matching face id is reset and the list refreshed.
                    // If no item matches, message 3 passes the face id on so another list can
                    // handle it.
                    Iterator it = BusCardSampleAdapter.this.coverItems.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            TrafficCoverItem item = (TrafficCoverItem) it.next();
                            if (TextUtils.equals(faceId, item.getCardFaceId())) {
                                item.setUserProductName(null);
                                item.setUserProductId(null);
                                item.getDownLoadData().setStatus(1);
                                item.setApplied(false);
                                BusCardSampleAdapter.this.notifyDataSetChanged();
                                return;
                            }
                        } else {
                            Message message = new Message();
                            message.what = 3;
                            message.obj = faceId;
                            BusCardSampleAdapter.this.handler.sendMessage(message);
                            return;
                        }
                    }
                }
            });
            LinkedHashMap<String, String> cardDetail2 = new LinkedHashMap<>();
            cardDetail2.put("cardFaceName", currentCover.getCardFaceName());
            cardDetail2.put("cardFaceId", currentCover.getCardFaceId());
            NfcHianalyticsUtil.onReportForCardFaceShop(this.context, "CLICK_EVENT_CARDFACE_DETAIL_APPLY", cardDetail2);
        }
        // Sent after either branch for every non-null item, right after the action is started.
        Message message = new Message();
        message.what = 5;
        message.obj = currentCover.getCardFaceId();
        this.handler.sendMessage(message);
    }

    /**
     * The list is cleared and then refilled with copies of the references, so later changes to the
     * caller's list are not seen. The full refresh also redraws rows whose captured positions no
     * longer fit.
     */
    public void setData(ArrayList<TrafficCoverItem> items) {
        this.coverItems.clear();
        this.coverItems.addAll(items);
        notifyDataSetChanged();
    }
}
