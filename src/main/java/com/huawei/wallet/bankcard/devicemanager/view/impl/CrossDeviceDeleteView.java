/*
 * Drives the screens for deleting bank cards held on other devices: a confirmation dialog, a
 * bottom pop-up listing cards to pick from, the deleting progress, error dialogs and the success
 * page. showPopWindow stores the texts, card list, mode and callback in fields, then shows a
 * TakeCardPop that calls onDialogClick, where initPopupView wires the list adapter and buttons
 * from those fields. The adapter reports each selection change through onStateChanged, which
 * enables the confirm button only while at least one card is selected. Confirming hands the chosen
 * card or cards to the stored callback according to mode. Results return through showDeleteResult
 * or updateCardList, and cancelling clears the selection and resets the activity's delete state.
 */
package com.huawei.wallet.bankcard.devicemanager.view.impl;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.devicemanager.model.http.response.DeleteCrossDeviceCardsResponse;
import com.huawei.wallet.bankcard.devicemanager.util.BankCardUtil;
import com.huawei.wallet.bankcard.devicemanager.view.adapter.CrossDeviceListAdapter;
import com.huawei.wallet.bankcard.devicemanager.view.inter.ICrossDeviceDeleteView;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardRounter;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.PopMonitor;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.TakeCardPop;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.widget.AutoResizeButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除卡确认页
 */

public class CrossDeviceDeleteView implements ICrossDeviceDeleteView, PopMonitor, CrossDeviceListAdapter.PositiveViewStateCallback
{
    /**
     * Alpha values for the confirm button: faded while nothing is selected, opaque once a card is
     * picked.
     */
    public static final float DISABLED_ALPHA = 0.3f;
    public static final float ENABLED_ALPHA = 1.0f;

    public static final String TAG = "CrossDeviceDeleteView";

    /**
     * A card whose name starts with this prefix is drawn with the dynamic card view instead of a
     * loaded picture.
     */
    public static final String BRAND_CARD_NAME_PREFIX = "Huawei Card";
    public ListView cardListView;
    public String tipsText;

    public String bottomTip;

    public String positiveText;

    /**
     * Selection lives in each entity's select flag, not in this class; the same list is given to
     * the adapter and read by getSelectedCards. showPopWindow replaces it.
     */
    public List<NFCCardsInfoEntity> cardInfos = new ArrayList<NFCCardsInfoEntity>();

    // 弹出界面类型 单选或多选
    public int mode;

    /**
     * Assigned in initPopupView; onStateChanged writes to it, so it must be set before the adapter
     * reports a change.
     */
    public AutoResizeButton positiveButton;

    public MigrateBankCardBaseActivity activity;

    /**
     * Checked for null in onConfirmClick, which then only logs and returns.
     */
    public PopWindowPositiveCallBack popCallback;

    /**
     * Construction
     *
     * @param viewContext MigrateBankCardBaseActivity
     */
    public CrossDeviceDeleteView(MigrateBankCardBaseActivity viewContext)
    {
        activity = viewContext;
    }

    /**
     * Maps the server return code to the text of a single-button error dialog. A code of -8 opens
     * the NFC-settings dialog instead, and any code not listed gets the generic delete-failed
     * text.
     */
    private void showDeleteErrorDialog(int errorCode)
    {
        LogC.infoWithFlag(TAG, "resultCode=" + errorCode, false);
        switch (errorCode)
        {
            case -5:
                activity.showErrorMessage(2, activity
                        .getString(R.string.nfc_detail_nullify_card_entrance_smscode_unmatch), activity.getString(R.string.know_the_policy), "", true);
                break;

            case -6:
                activity.showErrorMessage(2, activity
                        .getString(R.string.nfc_detail_nullify_card_entrance_smscode_overtime), activity.getString(R.string.know_the_policy), "", true);
                break;

            case -9:
                activity.showErrorMessage(2, activity
                        .getString(R.string.nfc_bind_card_fail_bank_system_err), activity.getString(R.string.know_the_policy), "", true);
                break;
            case -4:
                activity.showErrorMessage(2, activity
                        .getString(R.string.nfc_bindcard_error_connection_failed), activity.getString(R.string.know_the_policy), "", true);
                break;
            case -3:
                activity.showErrorMessage(2, activity
                        .getString(R.string.huaweipay_network_error), activity.getString(R.string.know_the_policy), "", true);
                break;
            case 900004:
                activity.showErrorMessage(2, activity.getResources().getString(R.string
                                .bankcard_deletecard_stop_service_message),
                        activity.getString(R.string.know_the_policy), "", true);
                break;
            case -8:
                showQueryErrorDialog();
                break;

            default:
                activity.showErrorMessage(2, activity
                        .getString(R.string.nfc_detail_nullify_card_entrance_fail), activity.getString(R.string.know_the_policy), "", true);
                break;
        }
    }

    @Override
    public void showDialog(String title, String contentText, String singleButton, final DialogPositiveCallBack callBack)
    {
        // Cancel only closes the dialog; the positive button runs the caller's callback before the
        // click is reported to analytics.
        BankCardUtil.showMessageDialog(activity, title, contentText, getString4(com.huawei.pay.R.string.cancel), singleButton, null,
                (DialogInterface.OnClickListener) (dialog, which) -> {
                    LogC.infoWithFlag(TAG, "PositiveButton Click", false);
                    callBack.onPositiveClick();
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                });
    }

    @Override
    public void showPopWindow(final String title, final String cardsOpeTips, final String cardsBottomTips, final String positiveText,
                              final List<NFCCardsInfoEntity> cardNames, final int mode,
                              final PopWindowPositiveCallBack callBack)
    {
        // The content is kept in fields until the TakeCardPop calls onDialogClick with the
        // inflated layout, so a second call before that replaces the values from the first.
        this.tipsText = cardsOpeTips;
        this.bottomTip = cardsBottomTips;
        this.positiveText = positiveText;
        this.cardInfos = cardNames;
        this.mode = mode;
        this.popCallback = callBack;
        TakeCardPop takeCardPop = new TakeCardPop(activity, this, R.layout.cross_device_pop, null, 1);
        LogC.infoWithFlag(TAG, "showCrossDeviceCardsPopWindow bottomwindow", false);
        takeCardPop.show(null);
    }

    @Override
    public void dismissDialog()
    {
        // Shows the delete-in-progress dialog; cancelDeletingProgress closes it once a result or
        // success arrives.
        LogC.infoWithFlag(TAG, "showCrossDeviceCardDeleting", false);
        activity.showProgress(activity.getString(R.string.bankcard_delete_card_process));
    }

    @Override
    public void showDeleteResult(DeleteCrossDeviceCardsResponse response)
    {
        // The progress dialog is closed first, then the return code chooses the error dialog, and
        // the activity's delete state is reset last.
        cancelDeletingProgress();
        LogC.infoWithFlag(TAG, "showDeleteCrossDeviceCardsErrorDialg", false);
        int resultCode = response.getReturnCode();

        showDeleteErrorDialog(resultCode);
        activity.resetDeleteState();
    }

    @Override
    public void onStateChanged()
    {
        LogC.infoWithFlag(TAG, "select cards num=" + this.getSelectedCards().size(), false);
        // Example: with three cards and one ticked, the size is 1, so the button is enabled at
        // alpha 1.0; unticking it gives 0 and fades it back to 0.3.
        if (this.getSelectedCards().size() > 0)
        {
            positiveButton.setEnabled(true);
            positiveButton.setAlpha(ENABLED_ALPHA);
        }
        else
        {
            positiveButton.setEnabled(false);
            positiveButton.setAlpha(DISABLED_ALPHA);
        }
    }

    @Override
    public void updateCardList(List<NFCCardsInfoEntity> deletedCards)
    {
        LogC.infoWithFlag(TAG, "showDeleteCrossDeviceCardSucess", false);
        // On success the progress is closed and the result page is opened; on the old-device
        // detail screen the deleted cards are also removed from its device lists.
        cancelDeletingProgress();
        Intent intent = new Intent(activity, DeleteCrossDeviceCardsResultActivity.class);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
        // 刷新跨设备详情页卡列表
        if (activity instanceof OldDeviceCardDetailInfoActivity)
        {
            ((OldDeviceCardDetailInfoActivity) activity).removeCardsFromDevices(deletedCards);
        }

    }

    public final void cancelDeletingProgress()
    {
        LogC.infoWithFlag(TAG, "cancelCrossDeviceCardDeletingProgress", false);
        activity.cancelProgress();
    }

    public final void clearSelection()
    {
        // 选中部分情况下取消删除操作清除选中的卡
        LogC.infoWithFlag(TAG, "cleanState", false);
        // Clears the flag on every entity in the shared list, so reopening the pop-up with the
        // same entities starts with nothing ticked.
        for (NFCCardsInfoEntity cardInfo : cardInfos)
        {
            cardInfo.setSelect(false);
        }

    }

    public final List<NFCCardsInfoEntity> getSelectedCards()
    {
        // Rebuilt on every call from the entities' select flags, keeping list order; empty when
        // nothing is ticked.
        List<NFCCardsInfoEntity> selectedCards = new ArrayList<NFCCardsInfoEntity>();
        for (NFCCardsInfoEntity cardEntity : cardInfos)
        {
            if (cardEntity.isSelect())
            {
                selectedCards.add(cardEntity);
            }
        }
        LogC.infoWithFlag(TAG, "crossDeviceCardInfos.size=" + selectedCards.size(), false);
        return selectedCards;

    }

    public final NFCCardsInfoEntity getFirstSelectedCard()
    {
        // Starts as a new empty entity, so callers get an object rather than null when nothing is
        // selected; otherwise the first selected card in list order is returned.
        NFCCardsInfoEntity selectedCard = new NFCCardsInfoEntity();

        List<NFCCardsInfoEntity> multiSelectCards = getSelectedCards();
        LogC.infoWithFlag(TAG, "multiSelectCards size=" + multiSelectCards.size(), false);
        if (multiSelectCards.isEmpty())
        {
            return selectedCard;
        }

        selectedCard = multiSelectCards.get(0);
        return selectedCard;

    }

    @Override
    public void onDialogClick(final View contentView, final HwDialogInterface dialogInterface, final int rootView)
    {
        // The pop-up calls this with its inflated layout; the rootView argument is not used.
        LogC.infoWithFlag(TAG, "showCrossDeviceCardsPopWindow monitor", false);
        initPopupView(contentView, dialogInterface);
    }

    @HAInstrumented
    public final void onCancelClick(HwDialogInterface dialogInterface, View view)
    {
        LogC.infoWithFlag(TAG, "cancel button click", false);
        // The delete state is reset even when dialogInterface is null, but the selection is
        // cleared only when there is a dialog to close.
        activity.resetDeleteState();
        if (null != dialogInterface)
        {
            clearSelection();
            dialogInterface.dismiss();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onConfirmClick(HwDialogInterface dialogInterface, View view)
    {
        if (null == popCallback)
        {
            LogC.infoWithFlag(TAG, "mPopWindowPositiveCallBack is null", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        // Modes 0 and 2 pass one card to onCardConfirmed and mode 1 passes the whole selection to
        // onCardsConfirmed; any other mode only logs, and the dialog still closes below.
        if (0 == mode || 2 == mode)
        {
            popCallback.onCardConfirmed(getFirstSelectedCard());
        }
        else if (1 == mode)
        {
            popCallback.onCardsConfirmed(getSelectedCards());
        }
        else
        {
            LogC.infoWithFlag(TAG, "unkonwn mod", false);
        }

        if (null != dialogInterface)
        {
            dialogInterface.dismiss();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Runs when the pop-up is cancelled rather than closed through a button, doing the same
     * cleanup as the cancel button.
     */
    public final void onPopCancel(DialogInterface dialog)
    {
        LogC.infoWithFlag(TAG, "popupWindow cancel", false);
        activity.resetDeleteState();
        clearSelection();
    }

    @HAInstrumented
    public final void onGoNfcSettingsClick(DialogInterface dialog, int which)
    {
        // Opening the NFC settings can throw if no screen handles the action; both catches only
        // log, so the click is still reported below.
        try
        {
            SafeIntent goNfcSettingsIntent = new SafeIntent(new Intent(Settings.ACTION_NFCSHARING_SETTINGS));
            SafeStartActivityUtil.startActivityPlain(activity, goNfcSettingsIntent);
        }
        catch (RuntimeException e)
        {
            LogC.errorWithFlagRaw(TAG, "jump to NFC setting throw RuntimeException.", false);
        }
        catch (Exception e)
        {
            LogC.errorWithFlagRaw(TAG, "jump to NFC setting fail ", false);
        }
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public final void initPopupView(View contentView, final HwDialogInterface dialog)
    {
        LogC.infoWithFlag(TAG, "initPopupView", false);
        // With no cards the method returns before any view is bound, leaving the layout's defaults
        // in place.
        if ((null == cardInfos) || (cardInfos.isEmpty()))
        {
            LogC.infoWithFlag(TAG, "card infos is null", false);
            return;
        }
        this.cardListView = (ListView) contentView.findViewById(R.id.cross_device_list);
        CrossDeviceListAdapter crossDeviceCardListAdapter = new CrossDeviceListAdapter(activity, cardInfos, mode, this);
        cardListView.setAdapter(crossDeviceCardListAdapter);
        View cancelButton = contentView.findViewById(R.id.txt_cancel);
        cancelButton.setOnClickListener(view -> onCancelClick(dialog, view));

        positiveButton = (AutoResizeButton) contentView.findViewById(R.id.text_positive);
        positiveButton.setOnClickListener(view -> onConfirmClick(dialog, view));
        // Cancelling the dialog routes to onPopCancel. The confirm button starts disabled until
        // onStateChanged sees a selection.
        dialog.setOnCancelListener(dialog1 -> onPopCancel(dialog1));
        positiveButton.setEnabled(false);
        positiveButton.setAlpha(DISABLED_ALPHA);

        TextView tipsTextView = (TextView) contentView.findViewById(R.id.tips_text);
        tipsTextView.setText(tipsText);

        TextView tipsBottomTextView = (TextView) contentView.findViewById(R.id.tips_bottom_text);
        // The bottom tip is shown only in mode 2, and only when it is not empty.
        if (TextUtils.isEmpty(this.bottomTip) || 2 != mode)
        {
            tipsBottomTextView.setVisibility(View.GONE);
        }
        else
        {
            tipsBottomTextView.setText(bottomTip);
            tipsBottomTextView.setVisibility(View.VISIBLE);
        }
        // Looks up the same confirm button again by id; this local shadows the field but points to
        // the same view.
        AutoResizeButton positiveButton = (AutoResizeButton) contentView.findViewById(R.id.text_positive);
        positiveButton.setText(positiveText);
        // The name and image come from the first card in the list only, in every mode.
        NFCCardsInfoEntity cardInfo = cardInfos.get(0);
        if (null != cardInfo && !TextUtils.isEmpty(cardInfo.getCardName()))
        {
            ((TextView) contentView.findViewById(R.id.card_name)).setText(cardInfo.getCardName());
        }
        ImageView showCardImage = (ImageView) contentView.findViewById(R.id.image_card);
        if (null != cardInfo)
        {
            // Brand cards are drawn live by CardGlView from their issuer and product ids, with the
            // static image hidden. Other cards load their picture URL through Glide with rounded
            // corners, using the card's default image as the placeholder, as the fallback for a
            // null URL and on error.
            if (!TextUtils.isEmpty(cardInfo.getCardName()) && cardInfo.getCardName().startsWith(BRAND_CARD_NAME_PREFIX))
            {
                showCardImage.setVisibility(View.GONE);
                CardGlView hCardView = (CardGlView) contentView.findViewById(R.id.hcard_card_image);
                hCardView.setVisibility(View.VISIBLE);
                CardRounter cardRounter = new CardRounter<>();
                cardRounter.setIssuerId(cardInfo.getIssuerId());
                cardRounter.setProductId(cardInfo.getProductId());
                hCardView.setCardRounter(cardRounter);
                FinancialRouter.getCardManager(contentView.getContext()).loadCardView(contentView.
                        getContext(), hCardView, null);
                hCardView.setCornerRadius(BaseCommonContext.getContext().getResources().
                        getDimensionPixelSize(R.dimen.radius_m));
            }
            else
            {
                int radius = BaseCommonContext.getContext().getResources().getDimensionPixelSize(R.dimen.transfering_magin_right);
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(radius)).
                        placeholder(cardInfo.getDefaultBankCardImgRes()).fallback(cardInfo.getDefaultBankCardImgRes()).
                        error(cardInfo.getDefaultBankCardImgRes());

                WalletImageRequest request = new WalletImageRequest(
                        TAG + "_" + "showCrossDevicesPopWindow_image_card", BaseCommonContext.getContext(), showCardImage)
                        .setUrl(cardInfo.getPictureUrl()).setRequestOptions(options);
                WalletImageLoader.loadImage(request);
            }
        }

    }

    public final void showQueryErrorDialog()
    {
        // A dialog cannot be shown on a finishing activity, so the message falls back to a toast.
        if (activity.isFinishing())
        {
            ToastManager.showToast(activity, R.string.nfc_delete_query_cplc_erro);
            LogC.infoWithFlag(TAG, "show dialog but the activity is finish", false);
            return;
        }
        final HwDialogInterface dialog = WidgetBuilder.createDialog(activity);
        // Not cancelable, so the user has to pick either NFC settings or cancel.
        dialog.setCancelable(false);
        dialog.setTitle(activity.getString(R.string.nfc_card_list_dialog_title));
        dialog.setMessage(activity.getString(R.string.nfc_delete_query_cplc_erro));
        dialog.setPositiveButton(activity.getString(R.string.nfc_setting),
                (DialogInterface.OnClickListener) (dialog1, which) -> onGoNfcSettingsClick(dialog1, which));
        dialog.setNegativeButton(R.string.nfc_cancel, (DialogInterface.OnClickListener) (dialog12, which) -> {
            LogC.infoWithFlag(TAG, "deleteCardQuerycplcerro dismiss", false);
            dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog12, which);
        });
        dialog.show();

    }

    private String getString4(int id)
    {
        // Resolves the string through the application-wide context rather than the activity.
        return BaseCommonContext.getContext().getString(id);
    }

}
