/*
 * Lists traffic card covers in a RecyclerView and turns taps into card face actions.
 * onBindViewHolder binds each TrafficCoverItem to the row's data binding, wires the progress
 * button to handleItemAction and wires the delete icon to DeleteCoverModel, whose result removes
 * the item on success. handleItemAction picks by item kind and download status: link covers open
 * the detail screen, status 0 starts a download and apply, status 4 is ignored, and other statuses
 * apply the face through the post model. Taps on a whole row go to an optional OnItemClickListener
 * with the position stored in the row's tag.
 */
package com.huawei.wallet.cardart.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.uikit.phone.hwprogressbutton.widget.HwProgressButton;
import com.huawei.wallet.cardart.BR;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.model.DeleteCoverModel;
import com.huawei.wallet.cardart.model.DownLoadModel;
import com.huawei.wallet.cardart.model.TrafficCardFaceModel;
import com.huawei.wallet.cardart.model.callback.ApplyCardFaceCallBack;
import com.huawei.wallet.cardart.model.callback.CardFaceDownloadCallBack;
import com.huawei.wallet.cardart.model.factory.ModelFactory;
import com.huawei.wallet.cardart.model.manager.TrafficCoverItemChangeManager;
import com.huawei.wallet.cardart.sync.CardArtConstant;
import com.huawei.wallet.cardart.util.CardArtUtils;
import com.huawei.wallet.cardart.util.UIUtil;
import com.huawei.wallet.cardart.view.BusCardCoverDetailActivity;
import com.huawei.wallet.cardart.view.widget.CardTagView;
import com.huawei.wallet.cardart.viewmodel.data.DownLoadData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class BusCardRecycleMoreAdapter extends RecyclerView.Adapter<BusCardRecycleMoreAdapter.BusCardMoreViewHolder> implements View.OnClickListener {
    private static final String TAG = "BusCardRecycleMoreAdapter";
    private final Context context;
    /**
     * Held by reference, not copied, so onDeleteResult removing an entry also changes the caller's
     * list.
     */
    private final List<TrafficCoverItem> coverItems;
    /**
     * Passed to the delete, download and apply models and to the detail screen as an extra.
     */
    private final String mainService;
    private OnItemClickListener itemClickListener;
    /**
     * 2 selects the album-more row layout and makes a started download raise the refresh flag; any
     * other value uses the right-3-margin layout.
     */
    private int style;

    /**
     * Receives row taps from onClick, with the position read back from the row's tag.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int i);
    }

    public BusCardRecycleMoreAdapter(Context context, List<TrafficCoverItem> coverItems, int style, String mainService) {
        this.context = context;
        this.coverItems = coverItems;
        this.style = style;
        this.mainService = mainService;
    }

    @HAInstrumented
    private void onDeleteClick(int i, View view) {
        // The delete runs through DeleteCoverModel, and its callback hands the result code to
        // onDeleteResult together with the position captured here.
        new DeleteCoverModel(this.context, this.mainService, resultCode -> onDeleteResult(i, resultCode)).deleteCardFace(this.coverItems.get(i));
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public int getItemCount() {
        return this.coverItems.size();
    }

    /**
     * The request code 1 result goes back to the context, so the context must be an Activity for
     * the cast in the last step.
     */
    private void startDetailActivity(TrafficCoverItem trafficCoverItem) {
        Intent intent = new Intent();
        intent.setClass(this.context, BusCardCoverDetailActivity.class);
        intent.putExtra("from", CardArtConstant.PageType.ALBUM_MORE);
        intent.putExtra("intent_key_traffic_item", trafficCoverItem);
        intent.putExtra("mainService", this.mainService);
        SafeStartActivityUtil.startActivityForResultPlain((Activity) this.context, intent, 1);
    }

    public void onDeleteResult(int i, int i2) {
        // Only result code 0 counts as success: the entry leaves the list, the refresh flag is
        // raised, and all rows are redrawn so the positions stored in tags and listeners are
        // rebuilt. Any other code leaves the list unchanged.
        if (i2 == 0) {
            this.coverItems.remove(i);
            TrafficCardFaceModel.setRefreshFlag(true);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BusCardMoreViewHolder busCardMoreViewHolder, int i) {
        View view = busCardMoreViewHolder.itemView;
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_card);
        if (linearLayout != null) {
            // The background is set on every bind, dark theme using the shared card panel
            // background and light theme the cover drawable, so a recycled row matches the current
            // theme.
            if (BaseActionBarUtil.isDarkTheme(this.context)) {
                UIUtil.setCardPanelBackground(linearLayout);
            } else {
                linearLayout.setBackground(this.context.getResources().getDrawable(R.drawable.shape_traffic_card_cover_bg));
            }
        }
        final TrafficCoverItem trafficCoverItem = this.coverItems.get(i);
        // Link covers get the link info string as their button text; it is written into the item's
        // DownLoadData before the binding below so the bound layout shows it.
        if (CardArtUtils.isLinkCoverItem(trafficCoverItem)) {
            DownLoadData downLoadData = trafficCoverItem.getDownLoadData();
            if (downLoadData != null) {
                downLoadData.setButtonText(this.context.getString(com.huawei.pay.R.string.hwpay_mbe_card_link_info));
            }
        }
        // Relies on the row having been inflated through DataBindingUtil in onCreateViewHolder;
        // BR.M is the layout variable that receives the item.
        DataBindingUtil.getBinding(view).setVariable(BR.M, trafficCoverItem);
        final HwProgressButton hwProgressButton = (HwProgressButton) view.findViewById(R.id.progress_button);
        if (hwProgressButton != null) {
            // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, hiding the inner progress bar so accessibility
            // services read only the button.
            ViewCompat.setImportantForAccessibility(hwProgressButton.getProgressBar(), 2);
            hwProgressButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    // Repeated taps on the same button, keyed by the view's identity hash, are
                    // dropped before any action runs.
                    if (WalletDoubleClickUtil.isRepeatIntClick(System.identityHashCode(view))) {
                        LogC.info(BusCardRecycleMoreAdapter.TAG, "onClick double click");
                        ViewClickInstrumentation.clickOnView(view);
                        return;
                    }
                    // The item is read again from the list at tap time, using the position
                    // captured when the row was bound.
                    BusCardRecycleMoreAdapter.this.handleItemAction(BusCardRecycleMoreAdapter.this.coverItems.get(i), i);
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        }
        CardTagView cardTagView = (CardTagView) view.findViewById(R.id.tag_ll);
        if (cardTagView != null) {
            cardTagView.setTags(trafficCoverItem.getTag());
        }
        View deleteIcon = view.findViewById(R.id.delete_icon);
        if (deleteIcon != null) {
            deleteIcon.setOnClickListener(clickedView -> onDeleteClick(i, clickedView));
        }
        // onClick reads this tag to report which row was tapped.
        view.setTag(Integer.valueOf(i));
    }

    @Override
    @NonNull
    public BusCardMoreViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ViewDataBinding viewDataBinding;
        // The style given at construction picks one layout for all rows; the view type argument is
        // not consulted.
        if (this.style == 2) {
            viewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(this.context), R.layout.traffic_card_cover_album_more_item_layout, viewGroup, false);
        } else {
            viewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(this.context), R.layout.traffic_card_cover_right_3_margin, viewGroup, false);
        }
        View root = viewDataBinding.getRoot();
        // All rows share this adapter as their click listener, and onClick tells them apart by the
        // position tag set in onBindViewHolder.
        root.setOnClickListener(this);
        return new BusCardMoreViewHolder(root);
    }

    public static class BusCardMoreViewHolder extends RecyclerView.ViewHolder {
        public BusCardMoreViewHolder(@NonNull View view) {
            super(view);
        }
    }

    /**
     * A null item is only logged; link covers are checked before the status, so they always open
     * the detail screen whatever their download state.
     */
    private void handleItemAction(final TrafficCoverItem trafficCoverItem, final int i) {
        if (trafficCoverItem == null) {
            LogC.info(TAG, "coveritem is null");
        } else if (CardArtUtils.isLinkCoverItem(trafficCoverItem)) {
            startDetailActivity(trafficCoverItem);
        } else if (trafficCoverItem.getDownLoadData().getStatus() == 0) {
            // Status 4 is set before the download starts, so a second tap on the same item falls
            // into the downloading branch and does nothing.
            trafficCoverItem.setDownloadStatus(4);
            // Two separate DownLoadModel instances run: one applies the face with a
            // CardFaceDownloadCallBack tied to the item, the other downloads its sub card face
            // with no callback.
            new DownLoadModel(this.context, trafficCoverItem, 1, this.mainService, new CardFaceDownloadCallBack(trafficCoverItem)).applyCardFace();
            new DownLoadModel(this.context, trafficCoverItem, 1, this.mainService, null).downloadSubCardFace();
            if (this.style == 2) {
                TrafficCardFaceModel.setRefreshFlag(true);
            }
            // Analytics event carrying the row position and the face name and id.
            LinkedHashMap eventParams = new LinkedHashMap();
            eventParams.put("position", String.valueOf(i));
            eventParams.put("cardFaceName", trafficCoverItem.getCardFaceName());
            eventParams.put("cardFaceId", trafficCoverItem.getCardFaceId());
            NfcHianalyticsUtil.reportCardFaceShop(this.context, "CLICK_EVENT_ZONE_LIST_DOWN", eventParams);
        } else if (trafficCoverItem.getDownLoadData().getStatus() == 4) {
            LogC.info(TAG, "ItemAdapter onButtonClick item is downloading");
        } else {
            LinkedHashMap eventParams = new LinkedHashMap();
            eventParams.put("position", String.valueOf(i));
            eventParams.put("cardFaceName", trafficCoverItem.getCardFaceName());
            eventParams.put("cardFaceId", trafficCoverItem.getCardFaceId());
            // When the apply finishes, each listed item whose face id equals the returned id is
            // set to status 1, marked not applied and queued in TrafficCoverItemChangeManager, and
            // the tapped position is redrawn.
            ModelFactory.createPostCardFaceModel(this.context, this.mainService).applyGroupCardFace(trafficCoverItem, new ApplyCardFaceCallBack() {
                @Override // com.huawei.wallet.cardart.model.callback.ApplyCardFaceCallBack
                public void onCardFaceApplied(String str) {
                    Iterator it = BusCardRecycleMoreAdapter.this.coverItems.iterator();
                    while (it.hasNext()) {
                        TrafficCoverItem trafficCoverItem = (TrafficCoverItem) it.next();
                        if (trafficCoverItem.getCardFaceId().equals(str)) {
                            LogC.info(BusCardRecycleMoreAdapter.TAG, "notifyLastItem faceId " + str);
                            trafficCoverItem.setDownloadStatus(1);
                            trafficCoverItem.setApplied(false);
                            TrafficCoverItemChangeManager.getInstance().addNeedUpdateItemToMap(trafficCoverItem);
                            BusCardRecycleMoreAdapter.this.notifyItemChanged(i);
                        }
                    }
                }
            });
            NfcHianalyticsUtil.reportCardFaceShop(this.context, "CLICK_EVENT_ZONE_LIST_APPLY", eventParams);
        }
    }

    @Override // android.view.View.OnClickListener
    @HAInstrumented
    public void onClick(View view) {
        // A repeated row tap is still recorded for instrumentation but reaches no listener.
        if (NoDoubleClickUtils.isDoubleClick()) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        OnItemClickListener onItemClickListener = this.itemClickListener;
        // With no listener set, row taps are only instrumented.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, ((Integer) view.getTag()).intValue());
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }
}
