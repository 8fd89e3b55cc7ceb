/*
 * Applies, previews, unapplies and deletes traffic-card faces, keeping the local face database,
 * the in-memory binding cache and the card-face server in step. A public entry point first fills
 * the shared fields (trafficCoverItem, productId, cardType, isPreview) and then runs bindCardFace
 * or applyCardFaceItem. Those write the local bindings at once and hand the server calls to
 * ThreadPoolFactory tasks, which later return to the UI thread to show a dialog or run a callback.
 * Subclasses supply the request transport and the binding hooks. When the user has to pick a card,
 * the choice comes back through messageHandler into applyCardFace.
 */
package com.huawei.wallet.cardart.model;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.TrafficCoverProductsUtils;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.model.callback.ApplyCardFaceCallBack;
import com.huawei.wallet.cardart.model.callback.DeleteCoverCallBack;
import com.huawei.wallet.cardart.model.callback.DownLoadResultCallBack;
import com.huawei.wallet.cardart.model.factory.DicNameFactory;
import com.huawei.wallet.cardart.model.manager.TrafficCoverItemChangeManager;
import com.huawei.wallet.cardart.sync.bean.CardBean;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.cardart.sync.model.database.TrafficCardFaceDbManager;
import com.huawei.wallet.cardart.sync.model.manager.InvokeParamsManager;
import com.huawei.wallet.cardart.sync.model.manager.TrafficCoverRescManager;
import com.huawei.wallet.cardart.sync.model.server.PostCardFaceResRequest;
import com.huawei.wallet.cardart.util.CardArtUtils;
import com.huawei.wallet.cardart.view.adapter.SelectCardDialogUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Subclasses must provide sendRequest, which carries every server call made here, plus the prepare
 * and binding hooks that bindCardFace and the apply paths call. Each instance holds the state of
 * one cover operation at a time, because the async tasks read the shared fields after they start.
 */
public abstract class PostCardFaceModel {
    /**
     * Together with CARD_FACE_WIDTH this sets a 160:95 aspect ratio for the preview image. The
     * adjust methods use the literal 95 with this same value.
     */
    public static final int CARD_FACE_HEIGHT = 95;

    public static final int CARD_FACE_WIDTH = 160;

    /**
     * Has the same value as the literal 0 that sendUpdateSwitchMessage sets and messageHandler
     * checks.
     */
    public static final int MSG_UPDATE_SWITCH_DIALOG = 0;

    /**
     * Matches the literal flag 4 that postApplyCover passes to sendCardFaceRequest. Delete (3) and
     * unapply (5) are also passed as literals in deleteCoverRemote, unApplyThenApply and
     * unApplyForSetDefaultArt.
     */
    public static final int OPERATION_APPLY = 4;

    public static final int OPERATION_DELETE = 3;

    public static final int OPERATION_UNAPPLY = 5;

    public static final int STATE_ENABLED = 1;

    public static final String TAG = "PostCardFaceModel";

    /**
     * Set only by applyGroupCardFace and read by applyCardFace, so it reaches the caller once the
     * user has picked a card from the selection dialog.
     */
    public ApplyCardFaceCallBack applyCallBack = null;

    /**
     * Only the three-argument constructor sets this. postApplyCover reads it to decide whether to
     * report the apply event instead of showing the result dialog.
     */
    public String cardSource;

    /**
     * Card type sent with apply and unapply requests when TrafficCoverProductsUtils cannot resolve
     * a type from the logic card number.
     */
    public String cardType;

    /**
     * Filled only by previewCardFace. Preview-mode click reports and shareToWechat read the
     * product name and picture URL from it.
     */
    public CardProductInfoItem cardProductInfo;

    public Context context;

    /**
     * True after previewCardFace and false after the apply entry points. When true, both dialogs
     * leave out the share button and the reports use the product info instead of the cover item.
     */
    public boolean isPreview;

    /**
     * Created with no Looper argument, so it runs on the thread that builds the model. It takes
     * the card the user chose in the select-card dialog and finishes the apply on that thread.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 0) {
                Bundle data = message.getData();
                if (data == null) {
                    LogC.info("PostCardFaceModel", "UPDATE_SWITCH_DIALOG_UI bundle null");
                    return;
                }
                // The keys match the ones sendUpdateSwitchMessage writes, so the chosen product id
                // and logic card number arrive in that order.
                PostCardFaceModel.this.applyCardFace(data.getString("productId"), data.getString("logicCardNo"));
            }
            super.handleMessage(message);
        }
    };

    /**
     * Service key that goes into every server request, picks the card list from
     * InvokeParamsManager and chooses the dialog and share dictionaries. When it equals "key",
     * showCardFaceDialog loads the image by URL.
     */
    public final String mainService;

    /**
     * Used as the fallback key for CardPicRescManager.getCardPicUrl when the cover has no usable
     * resource.
     */
    public String productId;

    /**
     * The cover currently being handled. The async tasks started here read it when they run rather
     * than when they are queued, so a later call that replaces it changes what those tasks save,
     * report or delete.
     */
    public TrafficCoverItem trafficCoverItem;

    /**
     * Called by bindCardFace when the binding is added (flag true), with the face id that was
     * bound to the card before, which may be empty.
     */
    public abstract void addBindingRelation(TrafficCardFaceDbManager trafficCardFaceDbManager, String str, TrafficCoverItem trafficCoverItem2);

    /**
     * Runs on the cover before the user id, card number and update flag are set and before
     * binding, on both group-product apply paths.
     */
    public abstract void prepareCoverItem(TrafficCoverItem trafficCoverItem2);

    /**
     * Called by bindCardFace on the group-product paths (flag false) with the face id previously
     * bound to the card.
     */
    public abstract void removeBindingRelation(TrafficCardFaceDbManager trafficCardFaceDbManager, String str);

    /**
     * Every caller here treats a null result as a failure: sendCardFaceRequest replaces it with an
     * empty response, and the delete and clear requests turn it into -1.
     */
    public abstract CardServerBaseResponse sendRequest(PostCardFaceResRequest postCardFaceResRequest);

    public interface SelectCardCallBack {
        void onCardSelected(String str, String str2);
    }

    /**
     * Height is width × 95 / 160 in integer arithmetic. For example a measured width of 320 gives
     * 190, and 100 gives 59 because 59.375 is truncated. It is run through View.post so that the
     * measured width is already set.
     */
    public static void adjustCardFaceHeight(RoundCornersImageView roundCornersImageView, ViewGroup.LayoutParams layoutParams) {
        layoutParams.height = (roundCornersImageView.getMeasuredWidth() * 95) / CARD_FACE_WIDTH;
        roundCornersImageView.setLayoutParams(layoutParams);
    }

    /**
     * Does the same calculation as adjustCardFaceHeight. The URL dialog posts this one.
     */
    public static void adjustCardFaceHeightAsync(RoundCornersImageView roundCornersImageView, ViewGroup.LayoutParams layoutParams) {
        layoutParams.height = (roundCornersImageView.getMeasuredWidth() * 95) / CARD_FACE_WIDTH;
        roundCornersImageView.setLayoutParams(layoutParams);
    }

    public PostCardFaceModel(Context context2, String mainService) {
        this.context = context2;
        this.mainService = mainService;
    }

    /**
     * Use this form when postApplyCover needs cardSource to tell solid-category apply flows apart.
     */
    public PostCardFaceModel(Context context2, String mainService, String cardSource) {
        this.context = context2;
        this.mainService = mainService;
        this.cardSource = cardSource;
    }

    /**
     * Shows a face without applying it to a card. If the face is already in the local database, it
     * goes through applyCardFaceItem, whose unapply task shows the dialog when it finishes.
     * Otherwise the product picture is shown at once.
     */
    public void previewCardFace(TrafficCoverItem trafficCoverItem2, ApplyCardFaceCallBack applyCardFaceCallBack) {
        this.isPreview = true;
        this.trafficCoverItem = trafficCoverItem2;
        String cardFaceProductId = trafficCoverItem2.getCardFaceProductId();
        this.productId = TrafficCoverProductsUtils.getProductId(cardFaceProductId);
        String faceId = TrafficCoverProductsUtils.getCardFaceId(this.context, cardFaceProductId);
        this.cardProductInfo = WalletCardInfoDBManager.getInstance(this.context).queryCardProductInfo(cardFaceProductId);
        TrafficCardFaceItem faceItem = TrafficCardFaceDbManager.getInstance(this.context).getCardFaceByFaceId(faceId);
        if (faceItem != null) {
            // applyCardFaceItem unbinds this face from its card and starts the unapply request, so
            // a preview of a stored face also removes its binding.
            applyCardFaceItem(faceItem, applyCardFaceCallBack);
            return;
        }
        showCardFaceUrlDialog(CardPicRescManager.getInstance(this.context).getCardPicUrl(cardFaceProductId));
    }

    /**
     * str is the product key chosen in the select-card dialog and str2 is the logic card number.
     * It does nothing if no cover is pending, which applyGroupCardFace normally sets before the
     * dialog opens.
     */
    public final void applyCardFace(String str, String str2) {
        this.productId = TrafficCoverProductsUtils.getProductId(str);
        this.cardType = str;
        // The assignment compiles because TrafficCoverItem extends TrafficCardFaceItem.
        TrafficCardFaceItem trafficCardFaceItem = this.trafficCoverItem;
        if (trafficCardFaceItem != null) {
            trafficCardFaceItem.setUserId(AccountManager.getInstance().getUserId(this.context));
            this.trafficCoverItem.setLogicCardNo(str2);
            this.trafficCoverItem.setUpDateFlag(1);
            // Passing true makes bindCardFace call addBindingRelation with the previously bound
            // face. The group-product paths pass false instead.
            bindCardFace(this.trafficCoverItem, true);
            CardArtUtils.markCoverApplied(this.context, this.trafficCoverItem);
            if (this.applyCallBack != null) {
                this.applyCallBack.onCardFaceApplied(this.productId);
            }
        }
    }

    /**
     * Called from postApplyCover after the server accepts the apply, to store the cover once its
     * update flag is reset to 0 and its service is set.
     */
    public void saveCardFaceItem() {
        TrafficCardFaceDbManager.getInstance(this.context).insertCardFace(this.trafficCoverItem);
    }

    /**
     * str is a face id. The face is looked up in the local database and unapplied through
     * applyCardFaceItem with no callback.
     */
    public void applyCardArt(Context context2, String str) {
        applyCardFaceItem(TrafficCardFaceDbManager.getInstance(this.context).getCardFaceByFaceId(str), null);
    }

    /**
     * Like applyCardArt, but it sets the card type on the stored face first so the unapply request
     * carries it. A face id that is not found is logged and ignored.
     */
    public void applyCardArtWithType(Context context2, String str, String str2) {
        TrafficCardFaceItem faceItem = TrafficCardFaceDbManager.getInstance(this.context).getCardFaceByFaceId(str2);
        if (faceItem == null) {
            LogC.info("PostCardFaceModel", "cancelCardArt faceItem is null");
            return;
        }
        faceItem.setCardType(str);
        applyCardFaceItem(faceItem, null);
    }

    /**
     * Codes 105100109 and 105100107, or an error-code string of "105100107", count as a match. For
     * example, (1, "105100107") gives true and (0, "") gives false. postApplyCover uses a match to
     * download again and retry, and to skip the result dialog.
     */
    public final boolean isApplySuccessCode(int i, String str) {
        if (i == 105100109 || i == 105100107) {
            return true;
        }
        return TextUtils.equals(str, "105100107");
    }

    /**
     * The image source is chosen in this order: when mainService is "key", the resource name is
     * used as a URL; otherwise an in-memory bitmap is used; otherwise the picture URL for
     * productId.
     */
    public final void showCardFaceDialog() {
        if (this.trafficCoverItem != null && this.trafficCoverItem.getCardArtResource() != null) {
            if (TextUtils.equals("key", this.mainService)) {
                showCardFaceUrlDialog(this.trafficCoverItem.getCardArtResource().getResourceName());
                return;
            }
            if (this.trafficCoverItem.getCardArtResource().getBitmap() != null) {
                showCardFaceBitmapDialog(this.trafficCoverItem.getCardArtResource().getBitmap());
                return;
            }
        }
        // Reached when there is no cover, no resource, or a non-"key" service with no bitmap.
        showCardFaceUrlDialog(CardPicRescManager.getInstance(this.context).getCardPicUrl(this.productId));
    }

    /**
     * Closes the dialog it was built for and then records the click for analytics. showErrorDialog
     * uses it for its only button.
     */
    public static class PostCardFaceDismissListen implements DialogInterface.OnClickListener {
        public final HwDialogInterface dialog;

        public PostCardFaceDismissListen(HwDialogInterface hwDialogInterface) {
            this.dialog = hwDialogInterface;
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialogInterface, int i) {
            this.dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
        }
    }

    /**
     * Starts the share, closes the dialog, and reports the cover's name and id if there is a
     * cover. The dialog offers this button only when isPreview is false.
     */
    @HAInstrumented
    public final void onSharePositiveClick(HwDialogInterface hwDialogInterface, DialogInterface dialogInterface, int i) {
        shareToWechat();
        hwDialogInterface.dismiss();
        if (this.trafficCoverItem != null) {
            reportCardFaceEvent("CLICK_EVENT_CHANGE_CARDFACE_DONE", this.trafficCoverItem.getCardFaceName(), this.trafficCoverItem.getCardFaceId());
        }
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    /**
     * Closes the dialog and reports. In preview mode the report has the product name and an empty
     * id; otherwise it has the cover's name and id. If the needed object is null, nothing is
     * reported.
     */
    @HAInstrumented
    public final void onShareNegativeClick(HwDialogInterface hwDialogInterface, DialogInterface dialogInterface, int i) {
        hwDialogInterface.dismiss();
        if (this.isPreview) {
            CardProductInfoItem cardProductInfoItem = this.cardProductInfo;
            if (cardProductInfoItem != null) {
                reportCardFaceEvent("CLICK_EVENT_CHANGE_CARDFACE_DONE", cardProductInfoItem.getProductName(), "");
            }
        } else if (this.trafficCoverItem != null) {
            reportCardFaceEvent("CLICK_EVENT_CHANGE_CARDFACE_DONE", this.trafficCoverItem.getCardFaceName(), this.trafficCoverItem.getCardFaceId());
        }
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    /**
     * Same steps as onSharePositiveClick, used by the URL dialog.
     */
    @HAInstrumented
    public final void onApplyPositiveClick(HwDialogInterface hwDialogInterface, DialogInterface dialogInterface, int i) {
        shareToWechat();
        hwDialogInterface.dismiss();
        if (this.trafficCoverItem != null) {
            reportCardFaceEvent("CLICK_EVENT_CHANGE_CARDFACE_DONE", this.trafficCoverItem.getCardFaceName(), this.trafficCoverItem.getCardFaceId());
        }
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    /**
     * Same steps as onShareNegativeClick, used by the URL dialog.
     */
    @HAInstrumented
    public final void onApplyNegativeClick(HwDialogInterface hwDialogInterface, DialogInterface dialogInterface, int i) {
        hwDialogInterface.dismiss();
        if (this.isPreview) {
            CardProductInfoItem cardProductInfoItem = this.cardProductInfo;
            if (cardProductInfoItem != null) {
                reportCardFaceEvent("CLICK_EVENT_CHANGE_CARDFACE_DONE", cardProductInfoItem.getProductName(), "");
            }
        } else if (this.trafficCoverItem != null) {
            reportCardFaceEvent("CLICK_EVENT_CHANGE_CARDFACE_DONE", this.trafficCoverItem.getCardFaceName(), this.trafficCoverItem.getCardFaceId());
        }
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    /**
     * Unapplies a stored face. The callback runs first, with the face id. The face's card bindings
     * are then limited to cards still known for mainService, which decides how
     * TrafficCoverItemChangeManager is told. The local binding is marked deleted, and the server
     * unapply runs asynchronously. A null item is not handled.
     */
    public void applyCardFaceItem(TrafficCardFaceItem trafficCardFaceItem, ApplyCardFaceCallBack applyCardFaceCallBack) {
        trafficCardFaceItem.setUpDateFlag(2);
        if (applyCardFaceCallBack != null) {
            applyCardFaceCallBack.onCardFaceApplied(trafficCardFaceItem.getCardFaceId());
        }
        TrafficCardFaceDbManager dbManager = TrafficCardFaceDbManager.getInstance(this.context);
        // Card numbers currently bound to this face in the local database.
        List<String> boundCardNos = dbManager.getBoundCardNums(trafficCardFaceItem.getCardFaceId());
        List<CardBean> cardList = InvokeParamsManager.getInstance().getCards(this.mainService);
        ArrayList<String> arrayList = new ArrayList<>();
        if (!ListUtils.isEmpty(cardList)) {
            LogC.info(TAG, "dealApplingTagNoTargetCard list size " + cardList.size());
            for (CardBean cardBean : cardList) {
                arrayList.add(cardBean.getCardId());
            }
        }
        // retainAll keeps only the bound cards that InvokeParamsManager still lists. If that list
        // is empty, every bound card is dropped and no update item is added below.
        if (!ListUtils.isEmpty(boundCardNos)) {
            boundCardNos.retainAll(arrayList);
        }
        // One remaining card adds the update item with false and two or more add it with true. For
        // example, bindings [A, B, C] with known cards [B, C] leave two, so true is passed.
        if (!ListUtils.isEmpty(boundCardNos) && boundCardNos.size() <= 1) {
            TrafficCoverItemChangeManager.getInstance().addNeedUpdateItem(this.context, trafficCardFaceItem.getCardFaceId(), false, 1, "");
        } else if (!ListUtils.isEmpty(boundCardNos) && boundCardNos.size() > 1) {
            TrafficCoverItemChangeManager.getInstance().addNeedUpdateItem(this.context, trafficCardFaceItem.getCardFaceId(), true, 1, "");
        }
        // The marker is appended before updateCardNumBind so the stored row no longer matches the
        // real card number. sendCardFaceRequest strips it again before the server sees it.
        String logicCardNo = trafficCardFaceItem.getLogicCardNo();
        // mark the binding as removed by suffixing the logic card number
        trafficCardFaceItem.setLogicCardNo(logicCardNo + "delete_binding_logic_no");
        // The original number is the key, and the item now carries the marked number.
        dbManager.updateCardNumBind(logicCardNo, trafficCardFaceItem);
        TrafficCoverRescManager.getInstance(this.context).deleteBindingRelation(logicCardNo);
        // Runs on a pool thread and shows the face dialog when done, even if the request fails.
        unApplyForSetDefaultArt(trafficCardFaceItem);
    }

    /**
     * Puts the default cover's card back on its own face: the face bound to the card number is
     * unapplied as applyCardFaceItem does, and the callback gets that face's id. With no bound
     * face the default is already in use and the callback gets the default cover's id.
     */
    public void applyDefault(TrafficCoverItem defaultCover, ApplyCardFaceCallBack applyCardFaceCallBack) {
        this.isPreview = false;
        this.trafficCoverItem = defaultCover;
        String logicCardNo = defaultCover.getLogicCardNo();
        // A default cover names its card as the group product, as
        // BusCardCoverDetailActivity.isDefaultCover reads it.
        if (TextUtils.isEmpty(logicCardNo) && defaultCover.getGroupProductItem() != null) {
            logicCardNo = defaultCover.getGroupProductItem().getCardId();
        }
        TrafficCardFaceDbManager dbManager = TrafficCardFaceDbManager.getInstance(this.context);
        // The lookup goes card number to bound face id to face record. An empty number or an id
        // that is not found ends at the no-binding branch.
        String boundFaceId = TextUtils.isEmpty(logicCardNo) ? null : dbManager.getCardNumByProduct(logicCardNo);
        TrafficCardFaceItem boundFace = TextUtils.isEmpty(boundFaceId) ? null : dbManager.getCardFaceByFaceId(boundFaceId);
        if (boundFace == null) {
            LogC.info(TAG, "applyDefault no face bound to the card");
            if (applyCardFaceCallBack != null) {
                applyCardFaceCallBack.onCardFaceApplied(defaultCover.getCardFaceId());
            }
            return;
        }
        // The stored face is given the resolved card number, so applyCardFaceItem unbinds and
        // unapplies that card and not whatever number the record held.
        boundFace.setLogicCardNo(logicCardNo);
        applyCardFaceItem(boundFace, applyCardFaceCallBack);
    }

    /**
     * Applies a downloaded face to the card of its group product without asking, as
     * applyGroupCardFace does but with no dialog (callers run outside a screen). The callback gets
     * the logic card number the face went to; nothing happens without a card.
     */
    public void postCardFace(TrafficCoverItem coverItem, ApplyCardFaceCallBack applyCardFaceCallBack) {
        // A missing group product, or one whose card type is "common", stops here silently, with
        // no error dialog and no callback.
        CardBean groupProductItem = coverItem.getGroupProductItem();
        if (groupProductItem == null || TextUtils.equals("common", groupProductItem.getCardType())) {
            LogC.info(TAG, "postCardFace no target card");
            return;
        }
        this.isPreview = false;
        this.trafficCoverItem = coverItem;
        this.productId = groupProductItem.getCardType();
        this.cardType = groupProductItem.getCardType();
        String logicCardNo = groupProductItem.getCardId();
        // From here to the callback the steps match the group-product branch of
        // applyGroupCardFace, except that applyCallBack is left unchanged.
        prepareCoverItem(coverItem);
        coverItem.setUserId(AccountManager.getInstance().getUserId(this.context));
        coverItem.setLogicCardNo(logicCardNo);
        // Flag 4 is the value both group-product apply paths set before binding.
        coverItem.setUpDateFlag(4);
        coverItem.setCardType(this.cardType);
        bindCardFace(coverItem, false);
        CardArtUtils.markCoverApplied(this.context, coverItem);
        if (applyCardFaceCallBack != null) {
            applyCardFaceCallBack.onCardFaceApplied(logicCardNo);
        }
    }

    /**
     * Deletes by the face's current logic card number. After applyCardFaceItem this number carries
     * the delete-binding suffix.
     */
    public void clearCardFaceBinding(TrafficCardFaceItem trafficCardFaceItem) {
        TrafficCardFaceDbManager.getInstance(this.context).deleteCardNumBindsByCard(trafficCardFaceItem.getLogicCardNo());
    }

    /**
     * LinkedHashMap keeps the name-then-id order of the parameters in the report.
     */
    public final void reportCardFaceEvent(String str, String str2, String str3) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("cardFaceName", str2);
        linkedHashMap.put("cardFaceId", str3);
        NfcHianalyticsUtil.reportEvent(this.context, str, linkedHashMap);
    }

    /**
     * Has a single confirm button that closes it. setCanceledOnTouchOutside(false) stops an
     * outside tap from closing it, while setCancelable(true) still allows it to be cancelled.
     */
    public final void showErrorDialog(String str) {
        final HwDialogInterface createDialog = WidgetBuilder.createDialog(this.context);
        createDialog.setCanceledOnTouchOutside(false);
        createDialog.setMessage(str);
        PostCardFaceDismissListen postCardFaceDismissListen = new PostCardFaceDismissListen(createDialog);
        createDialog.setPositiveButton(com.huawei.nfc.R.string.nfc_cvv_code_introduction_ok, postCardFaceDismissListen);
        createDialog.setCancelable(true);
        createDialog.show();
    }

    /**
     * Does nothing without a context or bitmap. The share button is added only outside preview,
     * and the closing button is always added. The cover-changed broadcast goes out as soon as the
     * dialog is shown.
     */
    public final void showCardFaceBitmapDialog(Bitmap bitmap) {
        Context context2 = this.context;
        if (context2 != null && bitmap != null) {
            final HwDialogInterface createDialog = WidgetBuilder.createDialog(context2);
            View inflate = LayoutInflater.from(this.context).inflate(R.layout.apply_card_face_content, null);
            View inflate2 = LayoutInflater.from(this.context).inflate(R.layout.apply_card_face_title, null);
            final RoundCornersImageView roundCornersImageView = (RoundCornersImageView) inflate.findViewById(R.id.iv_card_face_res);
            roundCornersImageView.setImageBitmap(bitmap);
            createDialog.setCustomContentView(inflate);
            createDialog.setCustomTitleView(inflate2);
            String string = this.context.getString(com.huawei.base.R.string.walletbase_webview_menu_share);
            if (!this.isPreview) {
                createDialog.setPositiveButton(string, (dialogInterface, i) -> onSharePositiveClick(createDialog, dialogInterface, i));
            }
            createDialog.setNegativeButton(this.context.getString(com.huawei.nfc.R.string.nfc_bind_success),
                    (dialogInterface, i) -> onShareNegativeClick(createDialog, dialogInterface, i));
            createDialog.show();
            // The height is fixed after show() and through post, because the measured width is
            // only known after layout.
            final ViewGroup.LayoutParams layoutParams = roundCornersImageView.getLayoutParams();
            roundCornersImageView.post(() -> adjustCardFaceHeight(roundCornersImageView, layoutParams));
            CardArtUtils.sendCardCoverChangedBroadcast(this.context, true);
        }
    }

    /**
     * Same layout and buttons as the bitmap dialog, but the image is loaded asynchronously from
     * the URL, and the click handlers are the onApply ones. Does nothing for an empty URL or a
     * missing context.
     */
    public void showCardFaceUrlDialog(String str) {
        Context context2 = this.context;
        if (context2 != null && !TextUtils.isEmpty(str)) {
            final HwDialogInterface createDialog = WidgetBuilder.createDialog(this.context);
            View inflate = LayoutInflater.from(this.context).inflate(R.layout.apply_card_face_content, null);
            View inflate2 = LayoutInflater.from(this.context).inflate(R.layout.apply_card_face_title, null);
            final RoundCornersImageView roundCornersImageView = (RoundCornersImageView) inflate.findViewById(R.id.iv_card_face_res);
            WalletImageLoader.load(new WalletImageRequest("PostCardFaceModel_showPostCardFaceResDialog_iv_card_face_res", this.context, roundCornersImageView).setUrl(str));
            createDialog.setCustomContentView(inflate);
            createDialog.setCustomTitleView(inflate2);
            String string = this.context.getString(com.huawei.base.R.string.walletbase_webview_menu_share);
            if (!this.isPreview) {
                createDialog.setPositiveButton(string, (dialogInterface, i) -> onApplyPositiveClick(createDialog, dialogInterface, i));
            }
            createDialog.setNegativeButton(this.context.getString(com.huawei.nfc.R.string.nfc_bind_success),
                    (dialogInterface, i) -> onApplyNegativeClick(createDialog, dialogInterface, i));
            createDialog.show();
            final ViewGroup.LayoutParams layoutParams = roundCornersImageView.getLayoutParams();
            roundCornersImageView.post(() -> adjustCardFaceHeightAsync(roundCornersImageView, layoutParams));
            CardArtUtils.sendCardCoverChangedBroadcast(this.context, true);
        }
    }

    /**
     * With no group product, the user picks a card, or sees an error dialog if mainService has no
     * cards. A "common" card type is refused. Otherwise the cover is bound at once and the
     * callback gets its card-face product id.
     */
    public void applyGroupCardFace(TrafficCoverItem trafficCoverItem2, ApplyCardFaceCallBack applyCardFaceCallBack) {
        if (trafficCoverItem2 == null) {
            LogC.info("PostCardFaceModel", "postCardFaceRes trafficCoverItem = null ");
            return;
        }
        this.isPreview = false;
        this.trafficCoverItem = trafficCoverItem2;
        // Stored here because the card-selection path finishes later in applyCardFace, which reads
        // this field.
        this.applyCallBack = applyCardFaceCallBack;
        CardBean groupProductItem = trafficCoverItem2.getGroupProductItem();
        if (groupProductItem == null) {
            LogC.info("PostCardFaceModel", "postCardFace groupProductItem null");
            if (ListUtils.isEmpty(InvokeParamsManager.getInstance().getCards(this.mainService))) {
                showErrorDialog(this.context.getString(R.string.transportation_traffic_cover_not_apply_global));
            } else {
                // The choice returns through sendUpdateSwitchMessage and messageHandler, then
                // reaches applyCardFace.
                selectCardForApply(trafficCoverItem2);
            }
        } else {
            LogC.info("PostCardFaceModel", "postCardFace groupProductItem not null");
            if (TextUtils.equals("common", groupProductItem.getCardType())) {
                showErrorDialog(this.context.getString(R.string.transportation_traffic_cover_not_apply_global));
                return;
            }
            this.productId = groupProductItem.getCardType();
            this.cardType = groupProductItem.getCardType();
            String logicCardNo = groupProductItem.getCardId();
            prepareCoverItem(trafficCoverItem2);
            trafficCoverItem2.setUserId(AccountManager.getInstance().getUserId(this.context));
            trafficCoverItem2.setLogicCardNo(logicCardNo);
            trafficCoverItem2.setUpDateFlag(4);
            trafficCoverItem2.setCardType(this.cardType);
            bindCardFace(trafficCoverItem2, false);
            CardArtUtils.markCoverApplied(this.context, this.trafficCoverItem);
            if (applyCardFaceCallBack != null) {
                applyCardFaceCallBack.onCardFaceApplied(trafficCoverItem2.getCardFaceProductId());
            }
        }
    }

    /**
     * Shows the card list for mainService. The chosen product id and logic card number are
     * forwarded as a message and not applied inside the dialog callback.
     */
    public final void selectCardForApply(TrafficCoverItem trafficCoverItem2) {
        SelectCardDialogUtil.getInstance().showSelectCardDialog(this.context, trafficCoverItem2,
                (str, str2) -> sendUpdateSwitchMessage(str, str2), this.mainService);
    }

    /**
     * Hands the selection to messageHandler so applyCardFace runs on the handler's thread,
     * whichever thread the dialog callback uses.
     */
    public final void sendUpdateSwitchMessage(String str, String str2) {
        Message message = new Message();
        message.what = 0;
        Bundle bundle = new Bundle();
        bundle.putString("productId", str);
        bundle.putString("logicCardNo", str2);
        message.setData(bundle);
        this.messageHandler.sendMessage(message);
    }

    /**
     * Sends the apply request (flag 4) on a pool thread and logs and reports the result. Codes 0
     * and 105100101 save the cover locally. Codes matched by isApplySuccessCode download the
     * resource again and call this method again. Solid-category sources only report an event;
     * other sources show the URL dialog on the UI thread unless the code matched. cardProductId is
     * passed on unchanged to the retry.
     */
    public void postApplyCover(String cardFaceId, String cardProductId, String logicCardNo, String cardFaceUrl) {
        ThreadPoolFactory.execute(10010, TAG, "postApplyCover", new WalletRunnable() {
            @Override
            public void run() {
                CardServerBaseResponse sendCardFaceRequest = PostCardFaceModel.this.sendCardFaceRequest(4, cardFaceId, logicCardNo, PostCardFaceModel.this.cardType);
                final int returnCode = sendCardFaceRequest.getReturnCode();
                ErrorInfo errorInfo = sendCardFaceRequest.getErrorInfo();
                String str = "";
                if (errorInfo != null) {
                    str = errorInfo.getErrorCode();
                }
                String str2 = "postApplyCover result: " + returnCode + ",errCode: " + str;
                LogC.info("PostCardFaceModel", str2);
                BaseHianalyticsUtil.reportEvent("huawei_card_face", 2, str2);
                // For example, 105100101 takes this branch, while 105100107 skips it and reaches
                // the download-and-retry branch.
                if (returnCode == 0 || returnCode == 105100101) {
                    LogC.info("PostCardFaceModel", "PostApplyCover run post success");
                    if (PostCardFaceModel.this.trafficCoverItem != null) {
                        PostCardFaceModel.this.trafficCoverItem.setUpDateFlag(0);
                    }
                    PostCardFaceModel.this.trafficCoverItem.setService(PostCardFaceModel.this.mainService);
                    PostCardFaceModel.this.saveCardFaceItem();
                } else if (PostCardFaceModel.this.isApplySuccessCode(returnCode, str)) {
                    // download the card face resource again, then retry the apply request
                    new DownLoadModel(PostCardFaceModel.this.context, PostCardFaceModel.this.trafficCoverItem, 1, PostCardFaceModel.this.mainService, new DownLoadResultCallBack() {
                        @Override
                        public void updateProgress(int i) {
                        }

                        @Override
                        public void downloadResultCallBack(int i, TrafficCoverItem trafficCoverItem) {
                            // The apply request is sent again only when the download callback
                            // reports 0. Other results stop here.
                            if (i == 0) {
                                PostCardFaceModel.this.postApplyCover(cardFaceId, cardProductId, logicCardNo, cardFaceUrl);
                            }
                        }
                    }).updateDownLoadStatus(1);
                }
                // Runs after either branch, including a failed apply, so solid-category flows
                // never reach the result dialog.
                if (CardArtUtils.isSolidCategory(PostCardFaceModel.this.cardSource)) {
                    PostCardFaceModel postCardFaceModel = PostCardFaceModel.this;
                    postCardFaceModel.reportCardFaceEvent("CALL_SET_SOLID_CARDFACE_APPLY", postCardFaceModel.trafficCoverItem.getCardFaceName(), PostCardFaceModel.this.trafficCoverItem.getCardFaceId());
                    return;
                }
                final String str4 = str;
                UIUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Codes that triggered the download-and-retry skip the dialog here.
                        // Success codes and other failures show it.
                        if (!PostCardFaceModel.this.isApplySuccessCode(returnCode, str4)) {
                            PostCardFaceModel.this.showCardFaceUrlDialog(cardFaceUrl);
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds a request with the given flag and face id. The delete-binding marker is cut off the
     * card number first, so "123delete_binding_logic_no" becomes "123". The card type is the one
     * resolved from that number, or str3 if none resolves. A null reply becomes an empty response,
     * so callers can read codes without a null check.
     */
    public CardServerBaseResponse sendCardFaceRequest(int i, String str, String str2, String str3) {
        PostCardFaceResRequest postCardFaceResRequest = new PostCardFaceResRequest();
        postCardFaceResRequest.setFlag(i);
        postCardFaceResRequest.setCardFaceId(str);
        // strip the unbinding marker appended to the logic card number
        int indexOf = str2.indexOf("delete_binding_logic_no");
        if (indexOf >= 0 && indexOf < str2.length()) {
            str2 = str2.substring(0, indexOf);
        }
        postCardFaceResRequest.setLogicCardNo(str2);
        postCardFaceResRequest.setMainService(this.mainService);
        // The type is resolved after the marker is stripped, so the lookup uses the real card
        // number.
        String boundCardType = TrafficCoverProductsUtils.getCardType(this.context, str2);
        if (boundCardType != null) {
            postCardFaceResRequest.setCardType(boundCardType);
        } else {
            postCardFaceResRequest.setCardType(str3);
        }
        CardServerBaseResponse sendRequest = sendRequest(postCardFaceResRequest);
        return sendRequest == null ? new CardServerBaseResponse() : sendRequest;
    }

    /**
     * Stores the cover before the request, because the delete task reads trafficCoverItem when it
     * removes the face file.
     */
    public void deleteCardFace(TrafficCoverItem trafficCoverItem2, DeleteCoverCallBack deleteCoverCallBack) {
        this.trafficCoverItem = trafficCoverItem2;
        deleteCoverRemote(trafficCoverItem2.getCardFaceId(), deleteCoverCallBack);
    }

    /**
     * Sends the delete request (flag 3) on a pool thread. A null response counts as -1. On 0 or
     * 105100109 it removes the binding cache, the binding and card-number rows, and the face file.
     * In every case the callback runs on the UI thread and the cover-changed broadcast goes out.
     */
    public void deleteCoverRemote(String cardFaceId, DeleteCoverCallBack deleteCoverCallBack) {
        ThreadPoolFactory.execute(10010, TAG, "postDeleteCover", new WalletRunnable() {
            public final void notifyDeleteResult(DeleteCoverCallBack callBack, int i) {
                if (callBack != null) {
                    callBack.onDeleteResult(i);
                }
                CardArtUtils.sendCardCoverChangedBroadcast(PostCardFaceModel.this.context, true);
            }

            @Override
            public void run() {
                PostCardFaceResRequest postCardFaceResRequest = new PostCardFaceResRequest();
                postCardFaceResRequest.setFlag(3);
                postCardFaceResRequest.setCardFaceId(cardFaceId);
                postCardFaceResRequest.setMainService(PostCardFaceModel.this.mainService);
                CardServerBaseResponse response = PostCardFaceModel.this.sendRequest(postCardFaceResRequest);
                final int resultCode = response == null ? -1 : response.getResultCode();
                if (resultCode == 0 || resultCode == 105100109) {
                    TrafficCoverRescManager.getInstance(PostCardFaceModel.this.context).deleteBindingRelationByFaceId(cardFaceId);
                    TrafficCardFaceDbManager.getInstance(PostCardFaceModel.this.context).deleteBindingByKey(cardFaceId);
                    TrafficCardFaceDbManager.getInstance(PostCardFaceModel.this.context).deleteCardNumBind(cardFaceId);
                    if (!CardArtUtils.deleteCardFaceFile(PostCardFaceModel.this.context, PostCardFaceModel.this.trafficCoverItem)) {
                        LogC.error("PostCardFaceModel", "PostCardFacemananger, delete face file failed. faceId " + cardFaceId, true);
                    }
                }
                // The callback may be null. notifyDeleteResult checks it before calling and still
                // sends the broadcast.
                UIUtil.runOnUiThread(() -> notifyDeleteResult(deleteCoverCallBack, resultCode));
            }
        });
    }

    /**
     * Unapplies the old face (flag 5) and then starts the apply of the new face, whatever the
     * unapply returned. The apply is a second pool task, so its outcome is handled by
     * postApplyCover and not here.
     */
    public final void unApplyThenApply(String faceIdOld, String faceIdNew, String cardNo, String cardType, String reUrl) {
        ThreadPoolFactory.execute(10010, TAG, "postUnApplyForApplyNew", new WalletRunnable() {
            @Override
            public void run() {
                CardServerBaseResponse sendCardFaceRequest = PostCardFaceModel.this.sendCardFaceRequest(5, faceIdOld, cardNo, cardType);
                LogC.info("PostCardFaceModel", "run postUnApplyForApplyNew result = " + sendCardFaceRequest.getReturnCode());
                PostCardFaceModel.this.postApplyCover(faceIdNew, cardType, cardNo, reUrl);
                LogC.info("PostCardFaceModel", "run postApplyAfterUnApply result = " + sendCardFaceRequest.getReturnCode());
            }
        });
    }

    /**
     * Sends the unapply request for a face on a pool thread. Only a return code of 0 resets the
     * item's update flag and clears its card bindings. The face dialog is shown on the UI thread
     * either way.
     */
    public final void unApplyForSetDefaultArt(TrafficCardFaceItem item) {
        ThreadPoolFactory.execute(10010, TAG, "postUnApplyForSetDefaultArt", new WalletRunnable() {
            @Override
            public void run() {
                String cardFaceId = item.getCardFaceId();
                String logicCardNo = item.getLogicCardNo();
                String itemCardType = item.getCardType();
                // The item's card number still carries the delete-binding marker at this point,
                // and sendCardFaceRequest strips it for the request only.
                if (PostCardFaceModel.this.sendCardFaceRequest(5, cardFaceId, logicCardNo, itemCardType).getReturnCode() == 0) {
                    LogC.info("PostCardFaceModel", "PostUnApplyCover run post success");
                    item.setUpDateFlag(0);
                    PostCardFaceModel.this.clearCardFaceBinding(item);
                }
                PostCardFaceModel.this.showCardFaceDialogAsync();
            }
        });
    }

    /**
     * Moves showCardFaceDialog onto the UI thread for the pool tasks that end by showing it.
     */
    public final void showCardFaceDialogAsync() {
        UIUtil.runOnUiThread(() -> showCardFaceDialog());
    }

    /**
     * Sends flag 6 with face id "0" synchronously on the calling thread, and returns the result
     * code, or -1 for a null response.
     */
    public int requestClearInvalidCover() {
        PostCardFaceResRequest postCardFaceResRequest = new PostCardFaceResRequest();
        postCardFaceResRequest.setFlag(6);
        postCardFaceResRequest.setCardFaceId("0");
        postCardFaceResRequest.setMainService(this.mainService);
        CardServerBaseResponse response = sendRequest(postCardFaceResRequest);
        return response == null ? -1 : response.getResultCode();
    }

    /**
     * Runs the clear request on a pool thread. Only a result of 0 removes invalid faces from the
     * local database, and the callback gets the code on the UI thread either way.
     */
    public void clearInvalidCover(DeleteCoverCallBack deleteCoverCallBack) {
        ThreadPoolFactory.execute(10010, TAG, "clearInValidCover", new WalletRunnable() {
            // Calls the callback without a null check, so clearInvalidCover needs a non-null
            // callback.
            private static void notifyResult(DeleteCoverCallBack callBack, int i) {
                callBack.onDeleteResult(i);
            }

            @Override
            public void run() {
                final int requestClearInvalidCover = PostCardFaceModel.this.requestClearInvalidCover();
                if (requestClearInvalidCover == 0) {
                    TrafficCardFaceDbManager.getInstance(PostCardFaceModel.this.context).clearInvalidCardFaces();
                    LogC.info("PostCardFaceModel", "clearInValidCover run post success");
                }
                UIUtil.runOnUiThread(() -> notifyResult(deleteCoverCallBack, requestClearInvalidCover));
            }
        });
    }

    /**
     * Binds a cover to its logic card number. If the same face is already bound, it returns
     * without any database or server work. Otherwise it runs the subclass hook, stores the face
     * and the card-number binding, tells the router and the binding cache, and then starts the
     * server work.
     */
    public void bindCardFace(TrafficCoverItem trafficCoverItem2, boolean z) {
        TrafficCardFaceDbManager dbManager = TrafficCardFaceDbManager.getInstance(this.context);
        String lastFaceId = dbManager.getCardNumByProduct(trafficCoverItem2.getLogicCardNo());
        LogC.info(TAG, "addBindingRelate lastFaceId " + lastFaceId);
        // Stops repeat applies of the same face from sending duplicate requests.
        if (TextUtils.equals(lastFaceId, trafficCoverItem2.getCardFaceId())) {
            LogC.info(TAG, "dealApplyCoverLogic: lastFaceId equals current");
            return;
        }
        // z chooses the hook: true from applyCardFace, false from the group-product paths.
        if (z) {
            addBindingRelation(dbManager, lastFaceId, trafficCoverItem2);
        } else {
            removeBindingRelation(dbManager, lastFaceId);
        }
        // The local writes happen before any server call, so the face shows as bound even while
        // the request is pending or if it fails.
        dbManager.insertCardFace(trafficCoverItem2);
        TrafficCardFaceDbManager.getInstance(this.context).saveCardNumBind(trafficCoverItem2);
        Router.getInstance(this.context).notifyCardChanged("transportationCard");
        TrafficCoverRescManager.getInstance(this.context).addBinding(trafficCoverItem2.getLogicCardNo(), trafficCoverItem2);
        // A card with no previous face gets a plain apply. Otherwise the old face is unapplied
        // first and the new one applied after that.
        if (StringUtil.isEmpty(lastFaceId, true)) {
            postApplyCover(trafficCoverItem2.getCardFaceId(), this.productId, trafficCoverItem2.getLogicCardNo(), trafficCoverItem2.getCardFaceUrl());
        } else {
            unApplyThenApply(lastFaceId, trafficCoverItem2.getCardFaceId(), trafficCoverItem2.getLogicCardNo(), this.cardType, trafficCoverItem2.getCardFaceUrl());
        }
    }

    /**
     * If the target package is installed, it fills share extras from the product info in preview
     * mode or from the cover otherwise, then starts the share screen. If not, it shows an error
     * dialog.
     */
    public final void shareToWechat() {
        if (PackageUtil.isAppInstalled(this.context, "com.tencent.mm")) {
            Intent intent = new Intent();
            intent.putExtra("share_from", 1);
            if (this.isPreview && this.cardProductInfo != null) {
                intent.putExtra("share_title", this.cardProductInfo.getProductName());
                intent.putExtra("share_url", this.cardProductInfo.getPictureUrl());
            }
            // This is the exact opposite of the preview branch above, so at most one set of title
            // and URL extras is added.
            if (!(this.trafficCoverItem == null || this.isPreview)) {
                intent.putExtra("share_title", this.trafficCoverItem.getCardFaceName());
                if (this.trafficCoverItem.getCardArtResource() != null) {
                    intent.putExtra("share_url", this.trafficCoverItem.getCardArtResource().getResourceName());
                }
                intent.putExtra("share_content_dic_name", DicNameFactory.getCardFaceDicName(this.mainService, this.trafficCoverItem.getCardFaceCategory()));
            }
            intent.putExtra("share_content_dic_key", DicNameFactory.getShareDic(this.mainService));
            intent.setClassName("com.huawei.wallet", "com.huawei.pay.ui.setting.SharePicViewActivity");
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which lets the screen start from a
            // context that may not be an activity.
            intent.addFlags(268435456);
            SafeStartActivityUtil.startActivity(this.context, intent);
            return;
        }
        showErrorDialog(this.context.getString(com.huawei.pay.R.string.huaweipay_wechat_pay_err_tips));
    }
}
