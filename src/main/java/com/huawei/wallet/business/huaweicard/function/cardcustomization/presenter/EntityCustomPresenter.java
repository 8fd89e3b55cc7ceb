/*
 * Runs a two-step card face purchase off the caller's thread, plus a refill path. The check step
 * loads the face list, builds a CardFaceInfo for the chosen face and asks the model whether stock
 * remains. The confirm step submits that same face with address type and price. The two steps
 * share the volatile selectCardInfo field: confirm needs it non-null, and a finished check leaves
 * it set only when its response reports available stock. The refill path sends a face to the
 * model's refill call and then signals an optional CallBack. Each server call ends in an
 * asynchronous analytics report carrying the return code, error code and a success mark.
 */
package com.huawei.wallet.business.huaweicard.function.cardcustomization.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.entity.HuaweiCardRiskInfo;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.JsonUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.bean.CardFaceInfo;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.bean.CardFaceType;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.model.EntityCustomModel;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.request.CardFaceCheckRequest;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.request.CardFaceComfirmRequest;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.response.CardFaceCheckResponse;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.util.CardGlApiManger;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.view.EntityCustomView;
import com.huawei.wallet.business.huaweicard.function.opencard.view.NoCardTipDialog;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class EntityCustomPresenter extends BasePresenter<EntityCustomView> {
    public static final String TAG = "EntityCustomPresenter";

    public static final String CARD_TYPE = "cardType";

    /**
     * Matches the 30-second wait that loadCardFaceItems uses when it blocks for the face list.
     */
    public static final int TIME_OUT_SECOND = 30;

    /**
     * FREE_REASON_NO and FREE_REASON_YES are the isFree values written by buildCardFaceInfo.
     * FREE_REASON_YES also serves as the success mark in analytics reports, where "2" marks
     * failure.
     */
    public static final String FREE_REASON_NO = "0";

    public static final String FREE_REASON_YES = "1";

    public static final String ERROR_CODE_CHECK = "00402511";

    public static final String ERROR_CODE_CONFIRM = "00402512";

    /**
     * This is the face kept between check and confirm, and refillCurrentInventory also reads it.
     * It is volatile because different pool threads write and read it.
     */
    public volatile CardFaceInfo selectCardInfo;

    /**
     * Nothing is prepared on attach; all work starts from the submit and refill methods.
     */
    @Override
    public void onAttached() {
    }

    /**
     * Note the argument order: the Runnable passes token first to doFaceCustomCheck, ahead of
     * cardFaceId, price and cardName.
     */
    public void submitFaceCustomCheck(final String cardFaceId, final String price, final String cardName,
        final String token) {
        int type = 10030;
        ThreadPoolFactory.executeByType(type, "EntityCustomPresenter", "faceCustomCheck", new Runnable() {
            public void run() {
                EntityCustomPresenter.this.doFaceCustomCheck(token, cardFaceId, price, cardName);
            }
        });
    }

    /**
     * The Runnable reorders the arguments: doFaceCustomConfirm takes addressType before price.
     */
    public void submitFaceCustomConfirm(final String token, final String cardFaceId, final String price,
        final String addressType) {
        int type = 10030;
        ThreadPoolFactory.executeByType(type, "EntityCustomPresenter", "faceCustomConfirm", new Runnable() {
            public void run() {
                EntityCustomPresenter.this.doFaceCustomConfirm(token, cardFaceId, addressType, price);
            }
        });
    }

    /**
     * This is a fire-and-forget refill with no completion signal.
     */
    public void refillInventory(String token, CardFaceInfo cardFace) {
        startRefillInventory(token, cardFace, (CallBack) null);
    }

    /**
     * For a null face, the callback is finished right away on the caller's thread. Otherwise
     * doRefillInventory finishes it later on a pool thread.
     */
    public void startRefillInventory(final String token, final CardFaceInfo cardFace, final CallBack callBack) {
        if (cardFace == null) {
            LogHuaweiCard.error("EntityCustomPresenter", "error status no need add card", false);
            if (callBack != null) {
                callBack.finish();
                return;
            }
            return;
        }
        int type = 10030;
        ThreadPoolFactory.executeByType(type, "EntityCustomPresenter", "faceRefillInventory", new Runnable() {
            public void run() {
                EntityCustomPresenter.this.doRefillInventory(token, cardFace, callBack);
            }
        });
    }

    /**
     * Refills whatever face the last successful check left in selectCardInfo. If that is null,
     * startRefillInventory finishes the callback at once.
     */
    public void refillCurrentInventory(String token, CallBack callBack) {
        startRefillInventory(token, this.selectCardInfo, callBack);
    }

    /**
     * This method blocks for up to 30 seconds while the list loads, so it is meant for a worker
     * thread such as the one submitFaceCustomCheck uses.
     */
    public final void doFaceCustomCheck(String token, String cardFaceId, String price, String cardName) {
        Context context = getContext();
        if (context == null) {
            LogHuaweiCard.error("EntityCustomPresenter", "context is null.", false);
            return;
        }
        // An empty list also covers a load timeout or an interrupt, so all three report system
        // busy.
        List<TrafficCardFaceItem> trafficCardFaceItems = loadCardFaceItems(token);
        if (trafficCardFaceItems.isEmpty()) {
            LogHuaweiCard.warn("EntityCustomPresenter", "list is empty", false);
            if (!isDetached()) {
                getView().showCardName(
                    BaseCommonContext.getAppContext().getString(R.string.wb_system_busy));
            }
            return;
        }
        // This is null when cardFaceId matches no loaded item or the match has no image id.
        this.selectCardInfo = buildCardFaceInfo(cardFaceId, price, cardName, trafficCardFaceItems);
        if (this.selectCardInfo == null) {
            if (!isDetached()) {
                getView().showCardName(
                    BaseCommonContext.getAppContext().getString(R.string.wb_system_busy));
            }
            // The build failure is reported with return code -3 and failure mark "2", without any
            // server call.
            DevOpsBiUtil.reportBiAsync("HuaweiCard_018", "HuaweiCard_018010", "-3", "", "", "2",
                new BiExtendData(token,null));
            return;
        }
        CardFaceCheckRequest request = new CardFaceCheckRequest(token);
        request.setCardFace(this.selectCardInfo);
        request.setRiskInfo(
            new HuaweiCardRiskInfo(context, "unknow", HuaweiCardCommonUtil.getLocationInfo(context), "0"));
        CardFaceCheckResponse cardFaceCheckResponse = EntityCustomModel.getInstance().checkCardFace(request);
        // The field is cleared right after the server call, so a failed or detached check leaves
        // nothing for confirm.
        this.selectCardInfo = null;
        if (isDetached()) {
            return;
        }
        String mark = "2";
        if (cardFaceCheckResponse.returnCode == 0) {
            // No stock remaining selects a plural message by the yearly count; for example,
            // getAllNumPerYear 3 picks the plural form for 3 and formats 3 into it.
            if (cardFaceCheckResponse.getAvailableNum() <= 0) {
                getView().showCardName(getContext().getResources().getQuantityString(
                    R.plurals.huaweicard_card_face_no_card, cardFaceCheckResponse.getAllNumPerYear(),
                    Integer.valueOf(cardFaceCheckResponse.getAllNumPerYear())));
                mark = "2";
            } else {
                // Confirm keeps the face returned by the server, not the one built locally.
                this.selectCardInfo = cardFaceCheckResponse.getCardFace();
                getView().showEmptyState();
                mark = FREE_REASON_YES;
            }
        } else if (NoCardTipDialog.isTipCode(cardFaceCheckResponse.getErrorCode())) {
            getView().showCardPrice(cardFaceCheckResponse.getErrorCodeMsg());
            mark = "2";
        } else {
            getView().showCardName(cardFaceCheckResponse.getErrorCodeMsg());
            mark = "2";
        }
        DevOpsBiUtil.reportBiAsync("HuaweiCard_018", "HuaweiCard_018010",
            cardFaceCheckResponse.getReturnCode() + "", cardFaceCheckResponse.getErrorCodeMsg(mark),
            cardFaceCheckResponse.getErrorCode(), mark, new BiExtendData(token,null));
    }

    /**
     * This method relies on a prior check having set selectCardInfo; without one it shows system
     * busy and sends nothing.
     */
    public final void doFaceCustomConfirm(String token, String cardFaceId, String addressType, String price) {
        Context mContext = getContext();
        if (mContext == null) {
            LogHuaweiCard.error("EntityCustomPresenter", "context is null", false);
            getView().showMessage(
                BaseCommonContext.getAppContext().getString(R.string.wb_system_busy));
            return;
        } else if (this.selectCardInfo == null) {
            LogHuaweiCard.warn("EntityCustomPresenter", "selectCardInfo is null", false);
            getView().showMessage(
                BaseCommonContext.getAppContext().getString(R.string.wb_system_busy));
            return;
        } else {
            CardFaceComfirmRequest request = new CardFaceComfirmRequest(token);
            request.setFaceId(cardFaceId);
            request.setAddressType(addressType);
            request.setCardFace(this.selectCardInfo);
            request.setPrice(price);
            request.setSubTerminal(PhoneDeviceUtil.getHardwareModel());
            request.setRiskInfo(
                new HuaweiCardRiskInfo(mContext, "unknow", HuaweiCardCommonUtil.getLocationInfo(mContext), "0"));
            HuaweiCardBaseResponse cardFaceConfirmResponse = EntityCustomModel.getInstance().confirmCardFace(request);
            // The field is cleared after the call, so a second confirm without a new check fails
            // with system busy.
            this.selectCardInfo = null;
            if (isDetached()) {
                LogHuaweiCard.warn("EntityCustomPresenter", "view detached", false);
                return;
            }
            String mark;
            if (cardFaceConfirmResponse.returnCode == 0) {
                mark = FREE_REASON_YES;
                getView().hideProgress();
            } else if (NoCardTipDialog.isTipCode(cardFaceConfirmResponse.getErrorCode())) {
                mark = "2";
                getView().showCardImage(cardFaceConfirmResponse.getErrorCodeMsg());
            } else {
                mark = "2";
                getView().showMessage(cardFaceConfirmResponse.getErrorCodeMsg());
            }
            DevOpsBiUtil.reportBiAsync("HuaweiCard_018", "HuaweiCard_018011",
                cardFaceConfirmResponse.getReturnCode() + "", cardFaceConfirmResponse.getErrorCodeMsg(mark),
                cardFaceConfirmResponse.getErrorCode(), mark, new BiExtendData(token,null));
        }
    }

    /**
     * Once the model call returns, the callback is finished whatever the result. The analytics
     * report follows, and only while a view is attached.
     */
    public final void doRefillInventory(String token, CardFaceInfo cardFace, CallBack callBack) {
        CardFaceCheckRequest request = new CardFaceCheckRequest(token);
        request.setCardFace(cardFace);
        if (getContext() == null) {
            LogHuaweiCard.error("EntityCustomPresenter", "context is null.", false);
            if (callBack != null) {
                callBack.finish();
                return;
            }
            return;
        }
        HuaweiCardBaseResponse refillResponse = EntityCustomModel.getInstance().refillCardFaceInventory(request);
        if (callBack != null) {
            callBack.finish();
        }
        if (!isDetached()) {
            // Return code 0 gives mark "1"; any other code gives "2".
            String successCode = refillResponse.returnCode == 0 ? FREE_REASON_YES : "2";
            DevOpsBiUtil.reportBiAsync("HuaweiCard_018", "HuaweiCard_018014",
                refillResponse.getReturnCode() + "", refillResponse.getErrorCodeMsg(successCode),
                refillResponse.getErrorCode(), successCode, new BiExtendData(token,null));
        }
    }

    /**
     * Turns the asynchronous face-list query into a blocking call by waiting on a one-count latch.
     * On timeout or interrupt it returns the list as it stands, which is empty if the callback has
     * not run yet.
     */
    public final List<TrafficCardFaceItem> loadCardFaceItems(String token) {
        final List<TrafficCardFaceItem> listResult = new ArrayList<>();
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        CardGlApiManger.queryFaceList(getContext(), "", token, new
            CardGlApiManger.QueryFaceListCallBack() {
                @Override
                public void finish(List<TrafficCardFaceItem> trafficCardFaceItems) {
                    EntityCustomPresenter.addLoadedItems(listResult, countDownLatch, trafficCardFaceItems);
                }
            });
        try {
            if (!countDownLatch.await(30, TimeUnit.SECONDS)) {
                LogHuaweiCard.warn("EntityCustomPresenter", "check loading timeout...", false);
            }
        } catch (InterruptedException e) {
            LogHuaweiCard.warn("EntityCustomPresenter", "loading timeout", false);
        }
        return listResult;
    }

    /**
     * Null or empty input adds nothing. The latch is counted down in finally, so the waiter is
     * released even if copying throws.
     */
    public static void addLoadedItems(List<TrafficCardFaceItem> listResult, CountDownLatch countDownLatch, List<TrafficCardFaceItem> trafficCardFaceItems) {
        try {
            if (!(trafficCardFaceItems == null || trafficCardFaceItems.isEmpty())) {
                for (TrafficCardFaceItem trafficCardFaceItem: trafficCardFaceItems) {
                    listResult.add(trafficCardFaceItem);
                }
            }
        } finally {
            countDownLatch.countDown();
        }
    }

    /**
     * isFree is "1" when the price parses to 0 or fails to parse (default 0), and "0" otherwise.
     * For example, "0" or "abc" gives "1" and "1500" gives "0". The first item whose id matches
     * supplies the image id and the first face type. For example, with items A (image X), B (image
     * X) and C (image Y), selecting A yields types [A, B].
     */
    public final CardFaceInfo buildCardFaceInfo(String cardFaceId, String price, String cardName, List<TrafficCardFaceItem> list) {
        CardFaceInfo cardFaceInfo = new CardFaceInfo();
        cardFaceInfo.setIsFree(NumberUtils.parseInt(price, 0) == 0 ? FREE_REASON_YES : FREE_REASON_NO);
        cardFaceInfo.setCardFaceName(cardName);
        for (TrafficCardFaceItem trafficCardFaceItem : list) {
            if (TextUtils.equals(cardFaceId, trafficCardFaceItem.getCardFaceId())) {
                cardFaceInfo.setBankCardFaceId(trafficCardFaceItem.getCardFaceImageId());
                cardFaceInfo.setCardFaceId(trafficCardFaceItem.getCardFaceId());
                CardFaceType cardFaceType = new CardFaceType();
                cardFaceType.setCardFaceId(cardFaceId);
                cardFaceType.setStore(trafficCardFaceItem.getCardFaceStockNum());
                // The card type is read from the "cardType" key of the item's JSON callback
                // parameter.
                cardFaceType.setCardType(JsonUtil.getString(trafficCardFaceItem.getCardFaceCallbackParam(),
                    "cardType"));
                cardFaceInfo.addCardFaceType(cardFaceType);
                break;
            }
        }
        // A missing match or an empty image id makes the whole build fail.
        if (TextUtils.isEmpty(cardFaceInfo.getBankCardFaceId())) {
            LogHuaweiCard.warn("EntityCustomPresenter", "list not find bankId", false);
            return null;
        }
        // Add the other face types that share the same card face image
        for (TrafficCardFaceItem trafficCardFaceItem2 : list) {
            if (TextUtils.equals(cardFaceInfo.getBankCardFaceId(),
                trafficCardFaceItem2.getCardFaceImageId()) && !TextUtils.equals(cardFaceId,
                trafficCardFaceItem2.getCardFaceId())) {
                CardFaceType cardFaceType2 = new CardFaceType();
                cardFaceType2.setCardFaceId(trafficCardFaceItem2.getCardFaceId());
                cardFaceType2.setStore(trafficCardFaceItem2.getCardFaceStockNum());
                cardFaceType2.setCardType(JsonUtil.getString(trafficCardFaceItem2.getCardFaceCallbackParam(),
                    "cardType"));
                cardFaceInfo.addCardFaceType(cardFaceType2);
            }
        }
        return cardFaceInfo;
    }

    /**
     * Signals that a refill attempt has ended. It may run on the caller's thread or on a pool
     * thread.
     */
    public interface CallBack {
        void finish();
    }
}
