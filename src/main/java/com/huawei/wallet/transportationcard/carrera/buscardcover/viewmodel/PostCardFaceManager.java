/*
 * Applies, removes and deletes transport-card cover images and keeps the local apply and resource
 * databases, the binding cache and the server in step. The public entry points (postCardFace,
 * handleRecoverDefault, delete, clearInValidCover) update local records on the calling thread
 * where needed. They then start a worker thread that posts a PostCardFaceResRequest through
 * CommonCardServer and returns to the UI thread via UIUtil.runOnUIThread to notify a callback or
 * show a preview dialog. The fields productId, trafficCoverItem, isDefaultRecover, cardProductInfo
 * and applyCallBack carry the current operation to those later steps, to the card-selection
 * handler and to the dialog buttons, so a new call overwrites what an earlier one left. When a
 * cover has no group product, the user picks a card in a dialog, and the choice reaches
 * handleSelectCard through a Handler message.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel;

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

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.TrafficCoverProductsUtils;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.request.PostCardFaceResRequest;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.GroupProductItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCardFaceItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.DownLoadModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.ApplyCardFaceCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.DeleteCoverCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.DownLoadResultCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.database.TrafficCardFaceDbManager;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.manager.TrafficCoverRescManager;
import com.huawei.wallet.transportationcard.carrera.buscardcover.util.TrafficCoverUtils;
import com.huawei.wallet.transportationcard.carrera.buscardcover.view.adapter.SelectCardDialogUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;

public class PostCardFaceManager {
    /**
     * Used by every database manager, server call and dialog; showCardFaceDialog shows nothing
     * when it is null.
     */
    Context context;

    /**
     * Cover product id set by handleRecoverDefault, postCardFace and handleSelectCard, and read
     * later by unApplyCardFace's default-face lookup on the UI thread.
     */
    String productId;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this manager, so
     * card selections are handled on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only message code 0, sent by sendUpdateSwitchMessage, is handled here; any other
            // code goes straight to the superclass.
            if (msg.what == 0) {
                Bundle bundle = msg.getData();
                if (bundle == null) {
                    LogC.i("PostCardFaceManager", "UPDATE_SWITCH_DIALOG_UI bundle null");
                    return;
                }
                String productId = bundle.getString("productId");
                String logicCardNo = bundle.getString("logicCardNo");
                PostCardFaceManager.this.handleSelectCard(productId, logicCardNo);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Cards read from the TA when a cover has no group product; an empty list leads to the
     * not-applicable message instead of the selection dialog.
     */
    private ArrayList<TACardInfo> busCards;

    /**
     * Cover being applied or deleted. applyCardFace's worker reads this field when the server
     * replies rather than capturing it when the thread starts.
     */
    TrafficCoverItem trafficCoverItem;

    /**
     * Set true by handleRecoverDefault and false by postCardFace; it decides whether sharing and
     * analytics use cardProductInfo or trafficCoverItem.
     */
    private boolean isDefaultRecover;

    /**
     * Assigned only in handleRecoverDefault, so it is meaningful only while isDefaultRecover is
     * true.
     */
    private CardProductInfoItem cardProductInfo;

    /**
     * Stored only by postCardFace; handleRecoverDefault hands its callback straight to
     * unbindCardFace without keeping it.
     */
    private ApplyCardFaceCallBack applyCallBack;

    /**
     * Button listener that only dismisses the dialog it was built with; showMessageDialog uses it
     * for its single OK button.
     */
    public static class PostCardFaceDismissListen implements DialogInterface.OnClickListener {
        private final HwDialogInterface hdi;

        public PostCardFaceDismissListen(HwDialogInterface hdi) {
            this.hdi = hdi;
        }

        public void onClick(DialogInterface dialog, int which) {
            this.hdi.dismiss();
        }
    }

    public PostCardFaceManager(Context context) {
        this.applyCallBack = null;
        this.busCards = new ArrayList<>();
        this.context = context;
    }

    /**
     * Stores the item first so postDeleteCover's worker can also remove the cover file once the
     * server confirms the deletion.
     */
    public void delete(TrafficCoverItem trafficCoverItem, DeleteCoverCallBack deleteCover) {
        this.trafficCoverItem = trafficCoverItem;
        postDeleteCover(this.trafficCoverItem.getCardFaceId(), deleteCover);
    }

    /**
     * Sends a flag-3 request on a new thread. On an accepted result it removes the face from the
     * binding cache, the binding table and the apply table. The callback then receives the raw
     * result code on the UI thread, whatever that code is, and the card cover is refreshed.
     */
    public void postDeleteCover(String faceId, DeleteCoverCallBack deleteCover) {
        final String str = faceId;
        // Captured when the call is made, so a later change to the field does not affect which
        // file this deletion removes.
        final TrafficCoverItem coverItem = this.trafficCoverItem;
        final DeleteCoverCallBack deleteCoverCallBack = deleteCover;
        new Thread() {

            public void run() {
                PostCardFaceResRequest deleteResReq = new PostCardFaceResRequest();
                deleteResReq.setCardFaceFlag(3);
                deleteResReq.setCardFaceId(str);
                int resultCode = new CommonCardServer(PostCardFaceManager.this.context,
                        "TransportationCard").postCardFaceRes(deleteResReq).getResultCode();
                // For example, a reply of 105100109 runs the same local cleanup as 0; any other
                // code leaves local data untouched and is only passed to the callback.
                if (resultCode == 0 || resultCode == 105100109) {
                    TrafficCoverRescManager.getInstance(PostCardFaceManager.this.context).deleteBindingRelationByFaceId(str);
                    TrafficCardFaceDbManager.getInstance(PostCardFaceManager.this.context).deleteInBindingDB(str);
                    TrafficCardFaceDbManager.getInstance(PostCardFaceManager.this.context).deleteByFaceIdInApplyDb(str);
                    // The file is deleted only when the captured item describes the same face id,
                    // so calling this method directly with another id cleans the records but not a
                    // file. A failed file deletion is logged and is not reported to the callback.
                    if (coverItem != null && TextUtils.equals(str, coverItem.getCardFaceId())
                            && !TrafficCoverUtils.deleteCoverFile(PostCardFaceManager.this.context, coverItem)) {
                        LogC.e("PostCardFaceManager", "PostCardFacemananger, delete face file failed. faceId "
                                + coverItem.getCardFaceId(), true);
                    }
                }
                UIUtil.runOnUIThread(new DeleteResultUiTask(deleteCoverCallBack, resultCode));
            }

            class DeleteResultUiTask implements Runnable {
                int finalResultCode;

                DeleteCoverCallBack finalDeleteCoverCallBack;

                DeleteResultUiTask(DeleteCoverCallBack deleteCoverCallBack, int resultCode) {
                    this.finalDeleteCoverCallBack = deleteCoverCallBack;
                    this.finalResultCode = resultCode;
                }

                public void run() {
                    // A null callback is allowed; the cover refresh below still runs.
                    if (this.finalDeleteCoverCallBack != null) {
                        this.finalDeleteCoverCallBack.deleteCoverCallBack(this.finalResultCode);
                    }
                    TrafficCoverUtils.refreshCardCover(PostCardFaceManager.this.context, true);
                }
            }
        }.start();
    }

    /**
     * Reverts a card to its default face. If the apply table has a record for the card's logical
     * number, the face is unbound, and the default-face preview appears after the server call.
     * Otherwise the preview is shown at once. The raw product id is used for the card info and
     * logical number lookups, while the field holds the converted cover product id.
     */
    public void handleRecoverDefault(String productId, ApplyCardFaceCallBack applyCallBack) {
        this.isDefaultRecover = true;
        this.productId = TrafficCoverProductsUtils.getCoverProductId(productId);
        String logicCardNo = TrafficCoverProductsUtils.getCardLogicCardNo(this.context, productId);
        LogC.i("PostCardFaceManager", "PostCardFaceManager handleRecoverDefault productId is " + this.productId, false);
        this.cardProductInfo = WalletCardInfoDBManager.getInstance(this.context).queryCardProductInfoById(productId);
        TrafficCardFaceItem queryItem = TrafficCardFaceDbManager.getInstance(this.context).queryApplyFaceItemByLogiCardNum(logicCardNo);
        // Returning here leaves the preview to unApplyCardFace's UI task, so the dialog is not
        // shown twice.
        if (queryItem != null) {
            unbindCardFace(queryItem, applyCallBack);
            return;
        }
        showCardFaceDialog(CardPicRescManager.getInstance(this.context).getDefaultCardFace(productId));
    }

    /**
     * Marks the item with flag 2 and tells the callback which face was last applied. It then drops
     * the apply record and the binding cache entry before contacting the server, so local state
     * already shows no custom face even if the server call fails.
     */
    private void unbindCardFace(TrafficCardFaceItem trafficCardFaceItem, ApplyCardFaceCallBack applyCallBack) {
        trafficCardFaceItem.setUpDateFlag(2);
        if (applyCallBack != null) {
            applyCallBack.notifyLastItem(trafficCardFaceItem.getCardFaceId());
        }
        TrafficCardFaceDbManager.getInstance(this.context).deleteRecordInfoInApplyDb(trafficCardFaceItem.getLogicCardNo());
        TrafficCoverRescManager.getInstance(this.context).deleteBindingRelation(trafficCardFaceItem.getLogicCardNo());
        unApplyCardFace(trafficCardFaceItem.getCardFaceId(), trafficCardFaceItem.getLogicCardNo());
    }

    /**
     * Posts a flag-5 request on a new thread and deletes the apply record again on success. The
     * default-face preview is shown on the UI thread whatever the result.
     */
    private void unApplyCardFace(String faceId, String logicCardNo) {
        final String str = faceId;
        final String str2 = logicCardNo;
        new Thread() {

            public void run() {
                int resultCode = PostCardFaceManager.this.postApplyOrUnApplyCover(5, str, str2);
                if (resultCode == 0) {
                    LogC.i("PostCardFaceManager", "PostUnApplyCover run post success");
                    TrafficCardFaceDbManager.getInstance(PostCardFaceManager.this.context).deleteRecordInfoInApplyDb(str2);
                }
                UIUtil.runOnUIThread(new DefaultCardFaceUiTask());
            }

            // Runs on the UI thread through DefaultCardFaceUiTask and reads the productId field at
            // that moment; showCardFaceDialog does nothing if the bitmap is null.
            void loadDefaultCardFace() {
                Bitmap bitmap = CardPicRescManager.getInstance(PostCardFaceManager.this.context).getDefaultCardFace(PostCardFaceManager.this.productId);
                PostCardFaceManager.this.showCardFaceDialog(bitmap);
            }

            class DefaultCardFaceUiTask implements Runnable {
                DefaultCardFaceUiTask() {
                }

                public void run() {
                    loadDefaultCardFace();
                }
            }
        }.start();
    }

    /**
     * Runs the blocking overload on a new thread and clears invalid local cover items only when
     * the result is 0. The result code reaches the callback on the UI thread. The callback is
     * called without a null check, so callers must pass a non-null one.
     */
    public void clearInValidCover(DeleteCoverCallBack deleteCover) {
        final DeleteCoverCallBack deleteCoverCallBack = deleteCover;
        new Thread() {

            public void run() {
                int resultCode = PostCardFaceManager.this.clearInValidCover();
                if (resultCode == 0) {
                    TrafficCardFaceDbManager.getInstance(PostCardFaceManager.this.context).clearInValidTrafficCardFacieItems();
                    LogC.i("PostCardFaceManager", "clearInValidCover run post success");
                }
                UIUtil.runOnUIThread(new InvalidCoverClearUiTask(deleteCoverCallBack, resultCode));
            }

            class InvalidCoverClearUiTask implements Runnable {
                int finalResultCode;

                DeleteCoverCallBack finalDeleteCoverCallBack;

                InvalidCoverClearUiTask(DeleteCoverCallBack deleteCoverCallBack, int resultCode) {
                    this.finalDeleteCoverCallBack = deleteCoverCallBack;
                    this.finalResultCode = resultCode;
                }

                public void run() {
                    this.finalDeleteCoverCallBack.deleteCoverCallBack(this.finalResultCode);
                }
            }
        }.start();
    }

    /**
     * Blocks the calling thread for the server call; the callback overload wraps it in a worker
     * thread. The request carries flag 6 and the face id "0".
     */
    public int clearInValidCover() {
        PostCardFaceResRequest unbindReq = new PostCardFaceResRequest();
        unbindReq.setCardFaceFlag(6);
        unbindReq.setCardFaceId("0");
        return new CommonCardServer(this.context, "TransportationCard").postCardFaceRes(unbindReq).getResultCode();
    }

    /**
     * Applies a cover to a card. There are three outcomes. With no group product, the user chooses
     * among the TA bus cards, or sees a warning when there are none. A "common" group, or a
     * product with no logical card number, ends in a warning dialog. Otherwise the logo is drawn,
     * the item is filled in and saved, the applied status is updated and the callback gets the
     * face product id.
     */
    public void postCardFace(TrafficCoverItem trafficCoverItem, ApplyCardFaceCallBack applyCallBack1) {
        if (trafficCoverItem == null) {
            LogC.i("PostCardFaceManager", "postCardFaceRes trafficCoverItem = null ");
            return;
        }
        this.isDefaultRecover = false;
        this.trafficCoverItem = trafficCoverItem;
        this.applyCallBack = applyCallBack1;
        GroupProductItem groupProductItem = trafficCoverItem.getGroupProductItem();
        if (groupProductItem == null) {
            LogC.i("PostCardFaceManager", "postCardFace groupProductItem null");
            // A fresh copy is made on every call, so the list reflects the TA at this moment.
            this.busCards = new ArrayList<>(TrafficCoverProductsUtils.getBusCardsFromTA(this.context));
            if (this.busCards.isEmpty()) {
                showMessageDialog(this.context.getString(R.string.transportation_traffic_cover_not_apply_global));
            } else {
                showSelectCardDialog(trafficCoverItem);
            }
        } else {
            LogC.i("PostCardFaceManager", "postCardFace groupProductItem not null");
            // A cover in the "common" group gets the same not-applicable message as the case with
            // no cards.
            if (TextUtils.equals("common", groupProductItem.getGroupId())) {
                showMessageDialog(this.context.getString(R.string.transportation_traffic_cover_not_apply_global));
                return;
            }
            this.productId = groupProductItem.getProductId();
            String logicCardNo = TrafficCoverProductsUtils.getCardLogicCardNo(this.context, this.productId);
            // No logical card number for the product means no card to apply to; the message names
            // the cover product.
            if (StringUtil.isEmpty(logicCardNo, true)) {
                showMessageDialog(this.context.getString(R.string.transportation_traffic_cover_apply_tips_nocity, new Object[]{trafficCoverItem.getCardFaceProductName()}));
                return;
            }
            // The logo is drawn onto the face except when the logo color is 3 or the face group is
            // 2; the issuer's group type is parsed and passed to drawCardLogo.
            if (!(trafficCoverItem.getLogoColor() == 3 || trafficCoverItem.getCardFaceGroup() == 2)) {
                CardProductInfoItem cardProductInfoItem = WalletCardInfoDBManager.getInstance(this.context).queryCardProductInfoById(this.productId);
                IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(this.context).queryIssuerInfoById(cardProductInfoItem.getIssuerId());
                TrafficCoverUtils.drawCardLogo(this.context, this.productId, com.huawei.wallet.utils.StringUtil.parseInt(issuerInfoItem.getGroupType(), 1), trafficCoverItem.getCardFaceId(), trafficCoverItem.getLogoColor());
            }
            trafficCoverItem.setUserId(AccountManager.getInstance().getUid(this.context));
            trafficCoverItem.setLogicCardNo(logicCardNo);
            // Flag 4 here, against 1 in handleSelectCard; applyCardFace sets it to 0 once the
            // server accepts the request.
            trafficCoverItem.setUpDateFlag(4);
            saveCoverBinding(trafficCoverItem);
            TrafficCoverUtils.updataAppliedStatus(this.context, this.trafficCoverItem);
            if (this.applyCallBack != null) {
                this.applyCallBack.notifyLastItem(trafficCoverItem.getCardFaceProductId());
            }
        }
    }

    /**
     * Writes the new binding and tells the callback about the face this card used before, when no
     * other enabled card still uses it. Example: old face F is on cards A and B, both enabled, and
     * the user applies to A; the list is [A, B], so there is no notification. If B is disabled,
     * the list shrinks to [A] and notifyLastItem(F) is called.
     */
    private void saveCoverBinding(TrafficCoverItem trafficCoverItem) {
        TrafficCardFaceDbManager applyDb = TrafficCardFaceDbManager.getInstance(this.context);
        // Both queries run before insertOrUpdateApplyFaceItem, so they describe the old binding,
        // not the new one.
        String lastFaceId = applyDb.queryFaceIdByLogicNumInApplyDb(trafficCoverItem.getLogicCardNo());
        LogC.i("PostCardFaceManager", "addBindingRelate lastFaceId " + lastFaceId);
        List<String> list = applyDb.queryLogicNumByFaceIdInApplyDB(lastFaceId);
        applyDb.insertOrUpdateApplyFaceItem(trafficCoverItem);
        if (!ListUtils.isEmpty(list)) {
            LogC.i("PostCardFaceManager", "addBindingRelate list size " + list.size());
            // ListIterator.remove drops disabled cards during the iteration without a
            // concurrent-modification error.
            ListIterator<String> listIterator = list.listIterator();
            while (listIterator.hasNext()) {
                if (!TrafficCoverProductsUtils.isLogicCardNoEnabled(this.context, listIterator.next())) {
                    LogC.i("PostCardFaceManager", "addBindingRelate logic remove");
                    listIterator.remove();
                }
            }
        }
        LogC.i("PostCardFaceManager", "addBindingRelate ");
        // True only when a callback is set and exactly one enabled card remained bound to the
        // previous face.
        if (!(this.applyCallBack == null || ListUtils.isEmpty(list) || list.size() > 1)) {
            LogC.i("PostCardFaceManager", "addBindingRelate lastFaceId " + lastFaceId);
            this.applyCallBack.notifyLastItem(lastFaceId);
        }
        TrafficCardFaceDbManager.getInstance(this.context).insertOrUpdateCardFaceItemInResDb(trafficCoverItem);
        TrafficCoverRescManager.getInstance(this.context).addBindingRelation(trafficCoverItem.getLogicCardNo(), trafficCoverItem);
        // The server call starts only after the local records are written, so the card list
        // refreshes with the new face before the server answers.
        applyCardFace(trafficCoverItem.getCardFaceId(), this.productId, trafficCoverItem.getLogicCardNo());
        LogicApiFactory.createCardManager(this.context).refreshCardList("transportationCard");
    }

    /**
     * Posts a flag-4 request on a new thread. On 0 or 105100101, the stored item's flag becomes 0
     * and its apply record is rewritten. On 105100109, a DownLoadModel updates the download status
     * and, if the download succeeds, calls this method again with the same arguments. Each retry
     * can again lead to a download. The preview dialog is shown on the UI thread whatever the
     * result.
     */
    private void applyCardFace(String faceId, String productId, String logicCardNo) {
        final String str = faceId;
        final String str2 = logicCardNo;
        final String str3 = productId;
        new Thread() {

            public void run() {
                int resultCode = PostCardFaceManager.this.postApplyOrUnApplyCover(4, str, str2);
                if (resultCode == 0 || resultCode == 105100101) {
                    LogC.i("PostCardFaceManager", "PostApplyCover run post success");
                    // Uses the field as it is now, not an item captured at call time.
                    PostCardFaceManager.this.trafficCoverItem.setUpDateFlag(0);
                    TrafficCardFaceDbManager.getInstance(PostCardFaceManager.this.context).insertOrUpdateApplyFaceItem(PostCardFaceManager.this.trafficCoverItem);
                } else if (resultCode == 105100109) {
                    new DownLoadModel(PostCardFaceManager.this.context, PostCardFaceManager.this.trafficCoverItem, 1, new DownLoadResultCallBack() {
                        @Override
                        public void updateProgress(int progress) {
                        }
                        @Override
                        public void downloadResultCallBack(int resultCode, TrafficCoverItem trafficCoverItem) {
                            if (resultCode == 0) {
                                PostCardFaceManager.this.applyCardFace(str, str3, str2);
                            }
                        }
                    }).updateDownLoadStatus(1);
                }
                UIUtil.runOnUIThread(new CardIconUiTask());
            }

            // Runs on the UI thread through CardIconUiTask with the product and face ids captured
            // when applyCardFace was called.
            void loadCardIcon(String productId, String faceId) {
                PostCardFaceManager.this.showCardFaceDialog(
                        CardPicRescManager.getInstance(PostCardFaceManager.this.context).getCardIconForBusCard(
                                productId, faceId, 1));
            }

            class CardIconUiTask implements Runnable {

                CardIconUiTask() {
                }

                public void run() {
                    loadCardIcon(str3, str);
                }
            }
        }.start();
    }

    /**
     * Blocking call shared by apply (flag 4) and unapply (flag 5). The face product id is added
     * only when a product can be found for the logical card number. Returns the server's result
     * code unchanged.
     */
    public int postApplyOrUnApplyCover(int cardFaceFlag, String cardFaceId, String logicCardNo) {
        PostCardFaceResRequest postCardFaceReq = new PostCardFaceResRequest();
        postCardFaceReq.setCardFaceFlag(cardFaceFlag);
        postCardFaceReq.setCardFaceId(cardFaceId);
        postCardFaceReq.setLogicCardNo(logicCardNo);
        String faceProductId = TrafficCoverProductsUtils.getProfuctidByLogicCardNo(this.context, logicCardNo);
        if (faceProductId != null) {
            postCardFaceReq.setFaceProductId(faceProductId);
        }
        return new CommonCardServer(this.context, "TransportationCard").postCardFaceRes(postCardFaceReq).getResultCode();
    }

    /**
     * The user's choice arrives in SelectCardListener.
     */
    private void showSelectCardDialog(TrafficCoverItem trafficCoverItem) {
        SelectCardDialogUtil.getInstance().showDialog(this.context, trafficCoverItem, new SelectCardListener());
    }

    /**
     * Forwards the selection as a Handler message instead of calling handleSelectCard directly, so
     * the choice is handled on the handler's thread after this callback returns.
     */
    class SelectCardListener implements SelectCardCallBack {
        SelectCardListener() {
        }

        public void selectCardCallBack(String productId, String logicCardNo) {
            PostCardFaceManager.this.sendUpdateSwitchMessage(productId, logicCardNo);
        }
    }

    /**
     * The bundle keys must match the ones read in handleMessage, and message code 0 is the only
     * one that handler acts on.
     */
    private void sendUpdateSwitchMessage(String productId, String logicCardNo) {
        Message message = new Message();
        message.what = 0;
        Bundle bundle = new Bundle();
        bundle.putString("productId", productId);
        bundle.putString("logicCardNo", logicCardNo);
        message.setData(bundle);
        this.handler.sendMessage(message);
    }

    /**
     * Works like the last branch of postCardFace, but for the card the user picked. It uses flag
     * 1, draws no logo, and gives the callback the converted product id rather than the face
     * product id. If no cover item is stored, only productId changes.
     */
    private void handleSelectCard(String selectedProductId, String selectCardLogicNum) {
        this.productId = TrafficCoverProductsUtils.getCoverProductId(selectedProductId);
        LogC.i("PostCardFaceManager", "PostCardFaceManager handleSelectCard productid = " + selectedProductId + " ,newProductId = " + this.productId);
        if (this.trafficCoverItem != null) {
            this.trafficCoverItem.setUserId(AccountManager.getInstance().getUid(this.context));
            this.trafficCoverItem.setLogicCardNo(selectCardLogicNum);
            this.trafficCoverItem.setUpDateFlag(1);
            saveCoverBinding(this.trafficCoverItem);
            TrafficCoverUtils.updataAppliedStatus(this.context, this.trafficCoverItem);
            if (this.applyCallBack != null) {
                this.applyCallBack.notifyLastItem(this.productId);
            }
        }
    }

    /**
     * Shows the applied face with share and close buttons, then refreshes the card cover. A null
     * context or bitmap skips both the dialog and the refresh.
     */
    final void showCardFaceDialog(Bitmap face) {
        if (this.context != null && face != null) {
            HwDialogInterface dialog = WidgetBuilder.createDialog(this.context);
            View contentView = LayoutInflater.from(this.context).inflate(R.layout.apply_card_face_content, null);
            View titleView = LayoutInflater.from(this.context).inflate(R.layout.apply_card_face_title, null);
            ((RoundCornersImageView) contentView.findViewById(R.id.iv_card_face_res)).setImageBitmap(face);
            dialog.setCustomContentView(contentView);
            dialog.setCustomTitleView(titleView);
            dialog.setPositiveButton(this.context.getString(com.huawei.base.R.string.walletbase_webview_menu_share), new ShareClickListener(dialog));
            dialog.setNegativeButton(this.context.getString(R.string.nfc_remove_card_complete), new CloseClickListener(dialog));
            dialog.show();
            TrafficCoverUtils.refreshCardCover(this.context, true);
        }
    }

    /**
     * The share is attempted before the dismiss; analytics then report the product name with an
     * empty face id during default recovery, and the cover's name and id otherwise.
     */
    private void handleShareClick(HwDialogInterface hdi, DialogInterface dialog, int which) {
        shareToWechat();
        hdi.dismiss();
        if (this.isDefaultRecover) {
            if (this.cardProductInfo != null) {
                reportCardFaceClick("CLICK_EVENT_CHANGE_CARDFACE_DONE", this.cardProductInfo.getProductName(), "");
            }
        } else if (this.trafficCoverItem != null) {
            reportCardFaceClick("CLICK_EVENT_CHANGE_CARDFACE_DONE", this.trafficCoverItem.getCardFaceName(), this.trafficCoverItem.getCardFaceId());
        }
    }

    /**
     * Holds the dialog so the shared handler can dismiss it, since the DialogInterface passed to
     * onClick is not used for that.
     */
    class ShareClickListener implements DialogInterface.OnClickListener {
        private final HwDialogInterface hdi;

        public ShareClickListener(HwDialogInterface hdi) {
            this.hdi = hdi;
        }

        public void onClick(DialogInterface dialog, int which) {
            PostCardFaceManager.this.handleShareClick(this.hdi, dialog, which);
        }
    }

    /**
     * Sends the same event and fields as the share button, only without starting a share.
     */
    private void handleCloseClick(HwDialogInterface hdi, DialogInterface dialog, int which) {
        hdi.dismiss();
        if (this.isDefaultRecover) {
            if (this.cardProductInfo != null) {
                reportCardFaceClick("CLICK_EVENT_CHANGE_CARDFACE_DONE", this.cardProductInfo.getProductName(), "");
            }
        } else if (this.trafficCoverItem != null) {
            reportCardFaceClick("CLICK_EVENT_CHANGE_CARDFACE_DONE", this.trafficCoverItem.getCardFaceName(), this.trafficCoverItem.getCardFaceId());
        }
    }

    class CloseClickListener implements DialogInterface.OnClickListener {
        private final HwDialogInterface hdi;

        public CloseClickListener(HwDialogInterface hdi) {
            this.hdi = hdi;
        }

        public void onClick(DialogInterface dialog, int which) {
            PostCardFaceManager.this.handleCloseClick(this.hdi, dialog, which);
        }
    }

    /**
     * LinkedHashMap keeps the name before the id in the reported map.
     */
    private void reportCardFaceClick(String event, String faceName, String faceId) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("cardFaceName", faceName);
        map.put("cardFaceId", faceId);
        NfcHianalyticsUtil.onReportForCardFaceShop(this.context, event, map);
    }

    /**
     * Touching outside does not close the dialog, but the back key does, because it stays
     * cancelable.
     */
    private void showMessageDialog(String message) {
        HwDialogInterface hdi = WidgetBuilder.createDialog(this.context);
        hdi.setCanceledOnTouchOutside(false);
        hdi.setMessage(message);
        DialogInterface.OnClickListener postCardFaceDismissListener = new PostCardFaceDismissListen(hdi);
        hdi.setPositiveButton(R.string.nfc_cvv_code_introduction_ok, postCardFaceDismissListener);
        hdi.setCancelable(true);
        hdi.show();
    }

    /**
     * Builds the share intent only when the target package is installed; otherwise an error
     * message dialog is shown. The title and URL come from cardProductInfo during default recovery
     * and from trafficCoverItem otherwise, and are left out when that source is null.
     * FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that need not be an Activity.
     */
    private void shareToWechat() {
        Context context = this.context;
        if (PackageUtil.isAppInstalled(context, "com.tencent.mm")) {
            Intent sIntent = new Intent();
            sIntent.putExtra("share_from", 1);
            if (this.isDefaultRecover) {
                if (this.cardProductInfo != null) {
                    sIntent.putExtra("share_title", this.cardProductInfo.getProductName());
                    sIntent.putExtra("share_url", this.cardProductInfo.getPictureUrl());
                }
            }
            if (this.trafficCoverItem != null && !this.isDefaultRecover) {
                sIntent.putExtra("share_title", this.trafficCoverItem.getCardFaceName());
                sIntent.putExtra("share_url", this.trafficCoverItem.getCardFaceUrl());
            }
            sIntent.setClassName("com.huawei.wallet", "com.huawei.pay.ui.setting.SharePicViewActivity");
            sIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivity(this.context, sIntent);
            return;
        }
        showMessageDialog(this.context.getString(R.string.huaweipay_wechat_pay_err_tips));
    }

    /**
     * Implemented by SelectCardListener, which reads the first argument as the product id and the
     * second as the logical card number.
     */
    public interface SelectCardCallBack {
        void selectCardCallBack(String str, String str2);
    }
}
