/*
 * Shows a short list of recommended traffic card covers and reports user actions to a Handler
 * owned by the host. setTrafficCoverList replaces the data, getItemCount caps how many rows
 * appear, getItemViewType and onCreateViewHolder pick a layout per row, and onBindViewHolder binds
 * the item and wires its listeners through setupItemView. Row taps send message 2 with the item
 * when its display rule is enabled. Progress-button taps go to startOnClick, which starts a
 * download or applies the face and then sends message 5 with the face id, or for link covers sends
 * message 2 only.
 */
package com.huawei.wallet.cardart.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.huawei.wallet.cardart.model.DownLoadModel;
import com.huawei.wallet.cardart.model.TrafficCardFaceModel;
import com.huawei.wallet.cardart.model.callback.ApplyCardFaceCallBack;
import com.huawei.wallet.cardart.model.callback.CardFaceDownloadCallBack;
import com.huawei.wallet.cardart.model.factory.ModelFactory;
import com.huawei.wallet.cardart.model.manager.TrafficCoverItemChangeManager;
import com.huawei.wallet.cardart.mvvm.BaseDataBindingViewHolder;
import com.huawei.wallet.cardart.util.CardArtUtils;
import com.huawei.wallet.cardart.util.UIUtil;
import com.huawei.wallet.cardart.view.widget.CardTagView;
import com.huawei.wallet.cardart.viewmodel.data.DownLoadData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class BusCardSampleAdapter extends RecyclerView.Adapter<BaseDataBindingViewHolder> {
    private static final String TAG = "BusCardSampleAdapter";
    /**
     * View type ids shared by getItemViewType and onCreateViewHolder; any other id falls back to
     * the recommend layout.
     */
    public static final int VIEW_TYPE_RIGHT_2_MARGIN_ICON = 2;
    public static final int VIEW_TYPE_RIGHT_3_MARGIN = 1;
    public static final int VIEW_TYPE_SOLID = 3;
    private Context context;
    /**
     * When 1, non-link rows use the right-3-margin layout; other values keep the default view
     * type.
     */
    private int displayType;
    /**
     * Receives what 2 carrying an item, what 3 carrying an applied face id that no listed item
     * has, and what 5 carrying the face id after a non-link button action.
     */
    private Handler handler;
    private String serviceName;
    /**
     * Owned by the adapter; setTrafficCoverList copies entries into it, so later changes to the
     * caller's list show up only after another call.
     */
    private ArrayList<TrafficCoverItem> trafficCoverList = new ArrayList<>();

    /**
     * Sets the theme-dependent panel background, then attaches the listeners for position i, and
     * returns the same view it was given.
     */
    public View setupItemView(View view, int i) {
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_card);
        if (linearLayout != null) {
            if (BaseActionBarUtil.isDarkTheme(this.context)) {
                UIUtil.setCardPanelBackground(linearLayout);
            } else {
                linearLayout.setBackground(this.context.getResources().getDrawable(R.drawable.shape_traffic_card_cover_bg));
            }
        }
        bindItemListeners(view, i);
        return view;
    }

    public BusCardSampleAdapter(Context context, Handler handler, int displayType, String serviceName) {
        this.context = context;
        this.handler = handler;
        this.displayType = displayType;
        this.serviceName = serviceName;
    }

    @Override
    public int getItemCount() {
        // Screen mode 1 shows up to six rows and other modes up to three; e.g. with ten covers
        // mode 1 shows 6 and others 3, while with two covers both show 2. Covers past the cap are
        // never bound.
        if (UiUtil.getScreenMode(this.context) == 1) {
            return Math.min(this.trafficCoverList.size(), 6);
        }
        return Math.min(this.trafficCoverList.size(), 3);
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the item id.
        return (long) i;
    }

    @Override
    public int getItemViewType(int i) {
        // Link covers are checked first, so they take the solid layout whatever displayType is;
        // otherwise displayType 1 picks the right-3-margin layout and any other value keeps the
        // base type, which RecyclerView.Adapter reports as 0.
        if (CardArtUtils.isLinkCoverItem(this.trafficCoverList.get(i))) {
            return 3;
        }
        if (this.displayType == 1) {
            return 1;
        }
        return super.getItemViewType(i);
    }

    private void bindItemListeners(final View view, final int i) {
        final HwProgressButton hwProgressButton = (HwProgressButton) view.findViewById(R.id.progress_button);
        // The inflated layout has to contain progress_button, since the button is used here
        // without a null check. 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, which hides the inner
        // progress bar from accessibility services.
        ViewCompat.setImportantForAccessibility(hwProgressButton.getProgressBar(), 2);
        // Progress and content description come from the item's DownLoadData on every bind, so a
        // recycled button shows this item's state rather than the previous one's.
        hwProgressButton.getProgressBar().setProgress(this.trafficCoverList.get(i).getDownLoadData().getProgress());
        hwProgressButton.resetUpdate();
        hwProgressButton.setContentDescription(this.trafficCoverList.get(i).getDownLoadData().getButtonText());
        hwProgressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                LogC.debug(BusCardSampleAdapter.TAG, "progressButton adapter");
                // Repeated taps on the same button, keyed by the view's identity hash, are
                // dropped.
                if (WalletDoubleClickUtil.isRepeatIntClick(System.identityHashCode(view))) {
                    LogC.info(BusCardSampleAdapter.TAG, "BusCardSampleAdapter onClick FastDoubleClick");
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                // The list may have been replaced or shortened by setTrafficCoverList since
                // binding, so the captured position is checked against the current size before
                // use.
                if (BusCardSampleAdapter.this.trafficCoverList.size() == 0 || i >= BusCardSampleAdapter.this.trafficCoverList.size()) {
                    LogC.info(BusCardSampleAdapter.TAG, "itemClick adapter, trafficCoverList.size() is empty.");
                } else {
                    BusCardSampleAdapter.this.startOnClick(BusCardSampleAdapter.this.trafficCoverList.get(i));
                }
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                LogC.debug(BusCardSampleAdapter.TAG, "itemClick adapter");
                if (BusCardSampleAdapter.this.trafficCoverList.size() == 0 || i >= BusCardSampleAdapter.this.trafficCoverList.size()) {
                    LogC.info(BusCardSampleAdapter.TAG, "itemClick adapter, trafficCoverList.size() is empty.");
                } else {
                    TrafficCoverItem trafficCoverItem = BusCardSampleAdapter.this.trafficCoverList.get(i);
                    // Rows whose display rule is disabled ignore taps apart from logging.
                    if (trafficCoverItem.getDisplayRuleData().isEnabled()) {
                        Message message = new Message();
                        message.what = 2;
                        message.obj = trafficCoverItem;
                        BusCardSampleAdapter.this.handler.sendMessage(message);
                    } else {
                        LogC.info(BusCardSampleAdapter.TAG, "onClick: cant click");
                    }
                }
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull BaseDataBindingViewHolder baseDataBindingViewHolder, int i) {
        TrafficCoverItem trafficCoverItem = this.trafficCoverList.get(i);
        // A null entry returns before binding, so the recycled view keeps its old binding and
        // listeners.
        if (trafficCoverItem == null) {
            LogC.info(TAG, "onBindViewHolder trafficCoverItem is null");
            return;
        }
        // Link covers get the link info string as their button text before binding, so both the
        // layout and the button's content description show it.
        if (CardArtUtils.isLinkCoverItem(trafficCoverItem)) {
            DownLoadData downLoadData = trafficCoverItem.getDownLoadData();
            if (downLoadData != null) {
                downLoadData.setButtonText(this.context.getString(com.huawei.pay.R.string.hwpay_mbe_card_link_info));
            }
        }
        CardTagView cardTagView = (CardTagView) baseDataBindingViewHolder.itemView.findViewById(R.id.tag_ll);
        if (cardTagView != null) {
            cardTagView.setTags(trafficCoverItem.getTag());
        }
        baseDataBindingViewHolder.bindVariable(BR.M, this.trafficCoverList.get(i));
        setupItemView(baseDataBindingViewHolder.itemView, i);
    }

    @Override
    @NonNull
    public BaseDataBindingViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        int layoutId;
        // View type to layout: 1 gives right-3-margin, 2 right-2-margin-icon, 3 solid, and
        // anything else, such as the default 0, the recommend layout.
        if (i == 1) {
            layoutId = R.layout.traffic_card_cover_right_3_margin;
        } else if (i != 2) {
            layoutId = i != 3 ? R.layout.traffic_card_cover_detail_recommand : R.layout.traffic_card_cover_detail_recommand_solid;
        } else {
            layoutId = R.layout.traffic_card_cover_right_2_margin_icon;
        }
        // Inflated without attaching to the parent and then bound, so the holder can set BR
        // variables on it.
        ViewDataBinding bind = DataBindingUtil.bind(LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false));
        return new BaseDataBindingViewHolder<>(bind);
    }

    public void setTrafficCoverList(ArrayList<TrafficCoverItem> arrayList) {
        // Copies the entries into the owned list and redraws all rows.
        this.trafficCoverList.clear();
        this.trafficCoverList.addAll(arrayList);
        notifyDataSetChanged();
    }

    /**
     * A null item is only logged. Link covers send message 2 and return early, so no message 5
     * follows. Status 0 starts the apply and the sub face download, resets progress to 0 and
     * raises the refresh flag, and any other status applies the face through the post model. Both
     * non-link paths report analytics and end with message 5.
     */
    private void startOnClick(final TrafficCoverItem trafficCoverItem) {
        if (trafficCoverItem == null) {
            LogC.info(TAG, "BusCardSampleAdapter startOnClick trafficCoverItem is null");
            return;
        }
        if (CardArtUtils.isLinkCoverItem(trafficCoverItem)) {
            LogC.debug(TAG, "refresh detail activity");
            Message message = new Message();
            message.what = 2;
            message.obj = trafficCoverItem;
            this.handler.sendMessage(message);
            return;
        } else if (trafficCoverItem.getDownLoadData().getStatus() == 0) {
            // Two separate DownLoadModel instances run: one applies the face with a callback tied
            // to the item, the other downloads its sub card face with no callback.
            new DownLoadModel(this.context, trafficCoverItem, 1, this.serviceName, new CardFaceDownloadCallBack(trafficCoverItem)).applyCardFace();
            new DownLoadModel(this.context, trafficCoverItem, 1, this.serviceName, null).downloadSubCardFace();
            trafficCoverItem.getDownLoadData().setProgress(0);
            TrafficCardFaceModel.setRefreshFlag(true);
            LinkedHashMap eventParams = new LinkedHashMap();
            eventParams.put("cardFaceName", trafficCoverItem.getCardFaceName());
            eventParams.put("cardFaceId", trafficCoverItem.getCardFaceId());
            NfcHianalyticsUtil.reportCardFaceShop(this.context, "CLICK_EVENT_CARDFACE_DETAIL_DOWN", eventParams);
        } else {
            ModelFactory.createPostCardFaceModel(this.context, this.serviceName).applyGroupCardFace(trafficCoverItem, new ApplyCardFaceCallBack() {
                @Override // com.huawei.wallet.cardart.model.callback.ApplyCardFaceCallBack
                public void onCardFaceApplied(String str) {
                    // Only the first item whose id matches is set to status 1, marked not applied,
                    // queued for update, and the list redrawn; if none matches, the id goes to the
                    // handler as message 3 instead.
                    Iterator it = BusCardSampleAdapter.this.trafficCoverList.iterator();
                    while (it.hasNext()) {
                        TrafficCoverItem trafficCoverItem = (TrafficCoverItem) it.next();
                        if (TextUtils.equals(str, trafficCoverItem.getCardFaceId())) {
                            trafficCoverItem.setDownloadStatus(1);
                            trafficCoverItem.setApplied(false);
                            TrafficCoverItemChangeManager.getInstance().addNeedUpdateItemToMap(trafficCoverItem);
                            BusCardSampleAdapter.this.notifyDataSetChanged();
                            return;
                        }
                    }
                    Message message = new Message();
                    message.what = 3;
                    message.obj = str;
                    BusCardSampleAdapter.this.handler.sendMessage(message);
                }
            });
            LinkedHashMap eventParams = new LinkedHashMap();
            eventParams.put("cardFaceName", trafficCoverItem.getCardFaceName());
            eventParams.put("cardFaceId", trafficCoverItem.getCardFaceId());
            NfcHianalyticsUtil.reportCardFaceShop(this.context, "CLICK_EVENT_CARDFACE_DETAIL_APPLY", eventParams);
        }
        // Sent as soon as the action starts, without waiting for the apply or download result.
        Message message = new Message();
        message.what = 5;
        message.obj = trafficCoverItem.getCardFaceId();
        this.handler.sendMessage(message);
    }
}
