/*
 * Builds and shows, from one shared instance, a dialog for choosing a transit card to apply a card
 * face to. A SelectCardViewModel loads the card list, and a SelectDialogAdapter shows it and
 * reports each selection change, which enables or disables the apply button. Apply passes the
 * chosen card's logo URL and status to the caller's callback and logs an analytics event, while
 * cancel only logs one. The shown dialog is kept in a field so dismissDialog can close it, and
 * both buttons clear that field if it still refers to their dialog.
 */
package com.huawei.wallet.cardart.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.TrafficCoverProductsUtils;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.cardart.BR;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.databinding.TrafficCoverSelectCardDialogBinding;
import com.huawei.wallet.cardart.model.PostCardFaceModel;
import com.huawei.wallet.cardart.view.widget.WrapContentLinearLayoutManager;
import com.huawei.wallet.cardart.viewmodel.SelectCardViewModel;
import com.huawei.wallet.cardart.viewmodel.data.SelectCardItem;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.util.ScreenUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class SelectCardDialogUtil {

    /**
     * volatile together with the second null check inside the lock means only one instance is
     * created, even with concurrent first calls.
     */
    public static volatile SelectCardDialogUtil instance;

    /**
     * Each showSelectCardDialog overwrites this with its new dialog without dismissing an earlier
     * one.
     */
    public HwDialogInterface dialog;

    public static SelectCardDialogUtil getInstance() {
        if (instance == null) {
            synchronized (SelectCardDialogUtil.class) {
                if (instance == null) {
                    instance = new SelectCardDialogUtil();
                }
            }
        }
        return instance;
    }


    /**
     * A disabled button is shown at 0.38 alpha and an enabled one at full opacity.
     * showSelectCardDialog calls this only after dialog.show().
     */
    public final void setConfirmButtonEnabled(HwDialogInterface dialog, boolean selected) {
        View btnConfirm = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (selected) {
            btnConfirm.setEnabled(true);
            btnConfirm.setAlpha(1.0f);
        } else {
            btnConfirm.setEnabled(false);
            btnConfirm.setAlpha(0.38f);
        }
    }

    public void dismissDialog() {
        if(dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * A non-negative index means a card is selected, and a negative one means none is.
     */
    public final void updateConfirmButton(HwDialogInterface dialog, int position) {
        if(position >= 0) {
            // 选中
            setConfirmButtonEnabled(dialog, true);
        } else {
            setConfirmButtonEnabled(dialog, false);
        }
    }

    /**
     * The value passed in is reported under the key "issuerId"; both dialog buttons pass the
     * selected card's getCardPrice().
     */
    public final void logSelectEvent(Context context, String eventId, String productId) {
        LinkedHashMap<String,String> reportMap = new LinkedHashMap<>();
        reportMap.put("issuerId", productId);
        NfcHianalyticsUtil.reportCardFaceShop(context,
                eventId,
                reportMap);
    }

    public final void limitDialogHeight(Context context, HwDialogInterface dialog) {
        // The context must be an Activity because of the cast. Usable height is the screen height
        // minus the status and navigation bars.
        int screenHeight = ScreenUtil.getScreenHeight(context)
                - UiUtil.getStatusBarHeight((Activity) context)
                - UiUtil.getNavigationBarHeight(context);
        int dialogMaxHeight = (int) (screenHeight * 0.8);
        int dialogFixedHeight = com.huawei.wallet.customview.util.UiUtil.dpToPx(context, 56.0F)
                + com.huawei.wallet.customview.util.UiUtil.dpToPx(context, 64.0F);
        int itemHeight = com.huawei.wallet.customview.util.UiUtil.dpToPx(context, 80.0F);
        ArrayList<TACardInfo> items = TrafficCoverProductsUtils.getTrafficCardList(context);
        // The card count comes from TrafficCoverProductsUtils, not from the view model. At density
        // 3 with 2000 px usable, the cap is 1600 px against a fixed 360 px plus 240 px per card,
        // so 6 cards (1800 px) are capped and 5 cards (1560 px) are not.
        if (!ListUtils.isEmpty(items) && dialogFixedHeight + itemHeight * items.size() > dialogMaxHeight) {
            // limit the dialog to 80% of the usable screen height
            dialog.setDialogMaxHeight(dialogMaxHeight);
        }
    }

    public void showSelectCardDialog(Context mContext,
                                     TrafficCoverItem mCurItem,
                                     final PostCardFaceModel.SelectCardCallBack callBack,
                                     String sourcePage) {
        SelectCardViewModel selectCardViewModel = new SelectCardViewModel(mContext, sourcePage);
        // Without a current item no cards are loaded, so there is nothing to select and apply
        // stays disabled.
        if (mCurItem != null) {
            selectCardViewModel.loadCardItems(mCurItem);
        }
        final HwDialogInterface dialog = WidgetBuilder.createDialog(mContext);
        dialog.setTitle(mContext.getString(R.string.transportation_select_buscard));
        TrafficCoverSelectCardDialogBinding binding =
                DataBindingUtil.inflate(LayoutInflater.from(mContext),
                        R.layout.traffic_cover_select_card_dialog, null, false);
        // Removes the custom dialog's horizontal content padding so list rows span the full width.
        if (dialog instanceof HwDialogCustom) {
            View contentView = ((HwDialogCustom) dialog).getContentView();
            contentView.setPadding(0, contentView.getPaddingTop(), 0, contentView.getPaddingBottom());
        }
        dialog.setCustomContentView(binding.getRoot());
        binding.setData(selectCardViewModel.getData());
        // Each selection change from the adapter enables or disables the apply button of this
        // dialog.
        final SelectDialogAdapter selectDialogAdapter = new SelectDialogAdapter(mContext, R.layout.traffic_cover_select_card_item, BR.selectCardItem, (index) -> {
            updateConfirmButton(dialog, index);
        });
        binding.recyclerView.setAdapter(selectDialogAdapter);
        binding.recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        dialog.setPositiveButton(mContext.getString(R.string.traffic_cover_button_apply), new DialogInterface.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(DialogInterface dialog1, int which) {
                // The dialog is dismissed first, and the shared field is cleared only when it
                // still holds this dialog, so a newer dialog isn't lost.
                dialog.dismiss();
                if (SelectCardDialogUtil.this.dialog == dialog) { SelectCardDialogUtil.this.dialog = null; }
                int selectPos = selectDialogAdapter.getSelectedPosition();
                // With nothing selected, apply only records the click.
                if(selectPos < 0) {
                    ViewClickInstrumentation.clickOnDialog(dialog1, which);
                    return;
                }
                // The selected position indexes the view model's item list, and the callback is
                // optional.
                SelectCardItem selectCardItem = (SelectCardItem) selectCardViewModel.getData().getItems().get(selectPos);
                if (callBack != null) {
                    callBack.onCardSelected(selectCardItem.getCardLogoUrl(), selectCardItem.getCardStatus());
                }
                selectCardItem = (SelectCardItem) selectCardViewModel.getData().getItems().get(selectDialogAdapter.getSelectedPosition());
                logSelectEvent(mContext, "CLICK_EVENT_CHOOSE_CARDFACE_SELECT", selectCardItem.getCardPrice());
                ViewClickInstrumentation.clickOnDialog(dialog1, which);
            }
        });
        dialog.setNegativeButton(mContext.getString(com.huawei.base.R.string.wb_hicloud_show_dialog_cancel), new DialogInterface.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(DialogInterface dialog1, int which) {
                dialog.dismiss();
                if (SelectCardDialogUtil.this.dialog == dialog) { SelectCardDialogUtil.this.dialog = null; }
                int selectPos = selectDialogAdapter.getSelectedPosition();
                if(selectPos < 0) {
                    ViewClickInstrumentation.clickOnDialog(dialog1, which);
                    return;
                }
                SelectCardItem selectCardItem = (SelectCardItem) selectCardViewModel.getData().getItems().get(selectDialogAdapter.getSelectedPosition());
                logSelectEvent(mContext, "CLICK_EVENT_CHOOSE_CARDFACE_CANCEL", selectCardItem.getCardPrice());
                ViewClickInstrumentation.clickOnDialog(dialog1, which);
            }
        });
        // The height cap is applied before showing, and after show() the apply button starts
        // disabled until a card is selected.
        limitDialogHeight(mContext, dialog);
        this.dialog = dialog;
        dialog.show();
        // 初始状态
        setConfirmButtonEnabled(dialog, false);
    }


}
