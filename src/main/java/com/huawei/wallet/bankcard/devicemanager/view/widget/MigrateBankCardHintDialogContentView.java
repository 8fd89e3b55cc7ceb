/*
 * Builds the body of a dialog that offers to copy or move a bank card to another device: the
 * card's face, a hint chosen by the dialog type, and a single-choice list of target devices.
 * Construction inflates the layout and then attaches the device list adapter. Callers pass data
 * through setData, which fills the card area and then rebuilds the device items. Clicking a row
 * moves the selection to it, and getSelectedDevice reads the selection back.
 */
package com.huawei.wallet.bankcard.devicemanager.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.devicemanager.util.MigrateBindCardLogReportUtil;
import com.huawei.wallet.bankcard.devicemanager.view.adapter.DeviceListAdapter;
import com.huawei.wallet.bankcard.devicemanager.view.holder.DeviceItemViewHolder;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardRounter;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.ui.adapter.BaseRecycleViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class MigrateBankCardHintDialogContentView extends LinearLayout {
    public BaseRecycleViewAdapter adapter;
    public ImageView cardFaceView;
    public CardGlView cardGlView;
    public TextView cardNameView;
    public TextView copyOrMoveHintView;
    public TextView deleteCardHintView;
    public RecyclerView deviceListView;
    /**
     * Shared with the adapter through setItems; each entry wraps one Device with its selected and
     * last-item flags, and at most one entry is selected after updateDeviceList or a click.
     */
    public List<DeviceItemViewHolder.DeviceItemData> deviceItems = new ArrayList<>();

    /**
     * Picks the hint string in refreshCardInfo and decides whether the delete-card hint may
     * appear, which COPY never allows.
     */
    public enum DialogType {
        COPY,
        MOVE,
        COPY_OR_MOVE
    }

    public MigrateBankCardHintDialogContentView(Context context) {
        super(context);
        init();
    }

    public MigrateBankCardHintDialogContentView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public MigrateBankCardHintDialogContentView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init();
    }

    public final String getStringRes(int i) {
        return getContext().getResources().getString(i);
    }

    /**
     * Order matters: setupAdapter binds to deviceListView, which is only assigned during
     * inflateViews.
     */
    public final void init() {
        inflateViews();
        setupAdapter();
    }

    public final void setupAdapter() {
        // The adapter is created only when the view's context is an Activity, because
        // DeviceListAdapter takes an Activity.
        if (getContext() instanceof Activity) {
            DeviceListAdapter deviceListAdapter = new DeviceListAdapter((Activity) getContext());
            this.adapter = deviceListAdapter;
            this.deviceListView.setAdapter(deviceListAdapter);
        }
        // Row clicks are routed to onDeviceItemClick with the clicked position.
        this.adapter.setItemClickListener((obj, i) -> onDeviceItemClick(obj, i));
    }

    public final void inflateViews() {
        // Inflates with this layout itself as the parent, then sets vertical orientation (1 is
        // LinearLayout.VERTICAL) before the child views are looked up by id.
        inflate(getContext(), R.layout.migrate_bank_card_hint_dialog_content_view_layout, this);
        setOrientation(1);
        this.deleteCardHintView = (TextView) findViewById(R.id.migrate_delete_card_hint);
        this.cardFaceView = (ImageView) findViewById(R.id.card_face);
        this.cardGlView = (CardGlView) findViewById(R.id.hcard_card_image);
        this.cardNameView = (TextView) findViewById(R.id.card_name);
        this.deviceListView = (RecyclerView) findViewById(R.id.device_list_view_for_move_in);
        this.copyOrMoveHintView = (TextView) findViewById(R.id.copy_or_move_hint);
        this.deviceListView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Keeps a single selection: every item is cleared before the clicked position is marked, and
     * then the whole list is redrawn. For example, with three devices and index 2 clicked, items 0
     * and 1 end unselected and item 2 ends selected.
     */
    public final void onDeviceItemClick(Object obj, int i) {
        for (DeviceItemViewHolder.DeviceItemData selected : this.deviceItems) {
            selected.setSelected(false);
        }
        this.deviceItems.get(i).setSelected(true);
        this.adapter.notifyDataSetChanged();
    }

    public final void refreshCardInfo(NFCCardsInfoEntity nFCCardsInfoEntity, List<Device> list, DialogType dialogType) {
        // With no target devices the card area is left unchanged and only a log line is written.
        if (list.isEmpty()) {
            MigrateBindCardLogReportUtil.printLog("no device for move or copy in");
            return;
        }
        String cardName = nFCCardsInfoEntity.getCardName();
        int defaultBankCardImgRes = nFCCardsInfoEntity.getDefaultBankCardImgRes();
        this.cardNameView.setText(cardName);
        // A product id that CardGlUtil recognizes is drawn by the CardGlView and the static image
        // is hidden; any other card loads a picture from its URL.
        if (CardGlUtil.isHuaweiCardProductId(nFCCardsInfoEntity.getProductId())) {
            this.cardFaceView.setVisibility(View.GONE);
            this.cardGlView.setVisibility(View.VISIBLE);
            this.cardGlView.setCornerRadius(BaseCommonContext.getInstance().getResources().getDimensionPixelSize(R.dimen.radius_m));
            CardRounter cardRounter = new CardRounter();
            cardRounter.setIssuerId(nFCCardsInfoEntity.getIssuerId());
            cardRounter.setProductId(nFCCardsInfoEntity.getProductId());
            this.cardGlView.setCardRounter(cardRounter);
            FinancialRouter.getHuaweiCardManager(getContext()).loadCardView(getContext(), this.cardGlView, null);
        } else {
            // The corner radius comes from a dimension resource. The card's default image is shown
            // while the picture loads, when the URL is absent and when loading fails.
            RequestOptions error = RequestOptions.bitmapTransform(new RoundedCorners(BaseCommonContext.getInstance().getResources().getDimensionPixelSize(R.dimen.transfering_magin_right))).placeholder(defaultBankCardImgRes).fallback(defaultBankCardImgRes).error(defaultBankCardImgRes);
            WalletImageLoader.loadImage(new WalletImageRequest("MigrateBankCardHintDialogContentView_refreshCardInfoUI_card_face", getContext(), this.cardFaceView).setUrl(nFCCardsInfoEntity.getPictureUrl()).setRequestOptions(error));
        }
        // Starts empty, so an unmatched dialog type, including null, leaves the hint blank after
        // the log call.
        String str = "";
        if (dialogType == DialogType.COPY) {
            str = getStringRes(R.string.wb_card_manage_copy_to);
        } else if (dialogType == DialogType.MOVE) {
            str = getStringRes(R.string.wb_card_manage_move_to);
        } else if (dialogType == DialogType.COPY_OR_MOVE) {
            str = getStringRes(R.string.wb_card_manage_move_and_copy);
        } else {
            LogC.info("MigrateBankCard", "unknown branch");
        }
        this.copyOrMoveHintView.setText(str);
        // For any type other than COPY, the delete hint appears when the first listed device is
        // the current one. Nothing here hides it again, so once it is visible it stays visible.
        if (dialogType != DialogType.COPY && list.get(0).isCurrentDevice()) {
            this.deleteCardHintView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the items from scratch, so repeated calls do not pile up devices.
     */
    public final void updateDeviceList(List<Device> list) {
        this.deviceItems.clear();
        for (Device device : list) {
            DeviceItemViewHolder.DeviceItemData deviceItemData = new DeviceItemViewHolder.DeviceItemData();
            deviceItemData.setDevice(device);
            deviceItemData.setSelected(false);
            this.deviceItems.add(deviceItemData);
        }
        // The first device starts selected; the last one is flagged as the final item.
        if (!this.deviceItems.isEmpty()) {
            this.deviceItems.get(0).setSelected(true);
            // list.size() - 1 is a valid index into deviceItems because the loop gives both lists
            // the same length. With one device, item 0 is both selected and last.
            this.deviceItems.get(list.size() - 1).setLastItem(true);
        }
        this.adapter.setItems(this.deviceItems);
    }

    /**
     * Returns the device of the first selected item, or null when the list is empty or nothing is
     * selected.
     */
    public Device getSelectedDevice() {
        for (DeviceItemViewHolder.DeviceItemData deviceItemData : this.deviceItems) {
            if (deviceItemData.selected) {
                return deviceItemData.getItemDevice();
            }
        }
        return null;
    }

    /**
     * Does nothing when the card or the device list is null; otherwise the card area is refreshed
     * before the device items are rebuilt.
     */
    public void setData(NFCCardsInfoEntity nFCCardsInfoEntity, List<Device> list, DialogType dialogType) {
        if (nFCCardsInfoEntity != null && list != null) {
            refreshCardInfo(nFCCardsInfoEntity, list, dialogType);
            updateDeviceList(list);
        }
    }
}
