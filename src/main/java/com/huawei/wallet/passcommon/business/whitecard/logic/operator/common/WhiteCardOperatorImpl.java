/*
 * Implements WhiteCardOperatorApi by building a fresh operator object for each request and handing
 * it the application context and the caller's result handler. Claims mostly go to
 * ClaimWhiteCardOperator, writes to WriteWhiteCardOperator, and deletes and initialisation to
 * their own operators. The standard-card claims pick an operator from reserve information looked
 * up for the card, and then, on the UI thread, finish any open swipe open-card guide screen. The
 * only shared state is the application context and an optional activity reference, which only the
 * access-card claim uses.
 */
package com.huawei.wallet.passcommon.business.whitecard.logic.operator.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.swipe.channel.CardEmuSwitch;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.wallet.base.Payment.LivingPaymentCardEntity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.business.accesscard.entity.ClaimAccessCardEntity;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseResultHandler;
import com.huawei.wallet.passcommon.business.whitecard.household.open.ClaimHwHouseHoldCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardCallBack;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.ClaimWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.DeleteWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.InitWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.StandardCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.WriteWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.standardcard.OpenBikeCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.standardcard.OpenHotelCompositeCard;
import com.huawei.wallet.passcommon.business.whitecard.standardcard.base.OpenStandardCardInWalletOperator;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.common.reportevent.ReportWalletKitEventConstant;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.lang.ref.WeakReference;
import java.util.List;

public class WhiteCardOperatorImpl
        implements WhiteCardOperatorApi
{
    public static final String TAG = "WhiteCardOperatorImpl";

    /**
     * Stored as the application context, so operators never hold onto an activity through it.
     */
    public Context context;

    /**
     * Null until setActivityRef is called; only claimAccessCard reads it, so it must be set before
     * that call to have any effect.
     */
    public WeakReference<Activity> activityRef;

    public WhiteCardOperatorImpl(Context context)
    {
        this.context = context.getApplicationContext();
    }

    @Override
    public void claimCard(String aid, BaseResultHandler baseResultHandler, String srcType)
    {
        new ClaimWhiteCardOperator(this.context,
                baseResultHandler).addPass(aid,
                srcType);
    }

    @Override
    public void writeWhiteCard(String aid, String cardNo, String passTypeId, String mPassId, String cardExpirationDate, BaseResultHandler baseResultHandler, WhiteCardCallBack cardCallBack)
    {
        WriteWhiteCardOperator writeWhiteCardOperator = new WriteWhiteCardOperator(this.context, baseResultHandler);
        // For BYD or ICCE car-key aids, card emulation is closed under the "carKeyOpen" tag for
        // the duration of the write and resumed afterwards with the same tag.
        if ((BydCarKeyUtils.isBydCarKeyAid(aid)) || (CarKeyUtil.isIcceCarKey(aid)))
        {
            CardEmuSwitch.closeCardEmu("carKeyOpen");
        }
        // Overseas NFC, standard, Amber house and CCC digital-key cards are written with a null
        // expiration date and false as the last flag; all other cards get the caller's date and
        // true.
        if ((OverseaWhiteCardUtils.isNfcWhiteCard(aid,
                cardNo,
                this.context))
                || (StandardCardOperator.isStandardCard(aid))
                || (OverseaWhiteCardUtils.isAmberHouseCard(aid,
                cardNo,
                this.context))
                || (CCCDigitalKeyUtil.isCccDigitalKey(aid)))
        {
            LogC.info("WhiteCardOperatorImpl", "[WhiteCard]is OverseaWhiteCard.", false);
            writeWhiteCardOperator
                    .modifyNfcCard(aid, cardNo, passTypeId, mPassId, null, cardCallBack, false);
        }
        else
        {
            writeWhiteCardOperator.modifyNfcCard(aid, cardNo, passTypeId,
                    mPassId, cardExpirationDate, cardCallBack, true);
        }
        // The car-key check is repeated so resume pairs with the close above under the same
        // condition.
        if ((BydCarKeyUtils.isBydCarKeyAid(aid)) || (CarKeyUtil.isIcceCarKey(aid)))
        {
            CardEmuSwitch.resumeCardEmuIfDisabled("carKeyOpen");
        }
    }

    @Override
    public void claimLivingCard(String aid, LivingPaymentCardEntity livingPaymentCardEntity, BaseResultHandler baseResultHandler)
    {
        new ClaimWhiteCardOperator(this.context, baseResultHandler).addPaymentCardPass(aid, livingPaymentCardEntity);
    }

    @Override
    public void claimAccessCard(String aid, ClaimAccessCardEntity claimAccessCardEntity, BaseResultHandler baseResultHandler)
    {
        ClaimWhiteCardOperator claimWhiteCardOperator = new ClaimWhiteCardOperator(this.context, baseResultHandler);
        // Forwards whatever activity reference this object holds, which may be null.
        claimWhiteCardOperator.setActivityRef(this.activityRef);
        claimWhiteCardOperator.addAccessCardPass(aid,
                claimAccessCardEntity);
    }

    @Override
    public void initWhiteCards(List<TACardInfo> taCardList, @ReportWalletKitEventConstant.SceneType String scenType, BaseResultHandler baseResultHandler)
    {
        new InitWhiteCardOperator(this.context, baseResultHandler).initWhiteCards(taCardList, scenType);
    }

    @Override
    public void claimCardWithDetails(String mPassId,
                                     String passTypeId,
                                     String cardId,
                                     String srcType,
                                     String carrierId,
                                     BaseResultHandler baseResultHandler)
    {
        new ClaimWhiteCardOperator(this.context, baseResultHandler)
                .addExpandPass(mPassId, passTypeId, cardId, srcType, carrierId);
    }

    @Override
    public void claimStandardCardInWallet(String cardId, BaseResultHandler baseResultHandler, String carrierId, String cardExpirationDate)
    {
        OpenStandardCardInWalletOperator openStandardCardInWalletOperator = new OpenStandardCardInWalletOperator(this.context, cardId, baseResultHandler, carrierId);
        // The source pass type is used as the aid when one is found; otherwise the card id itself
        // is used.
        String tempAid = OverseaWhiteCardUtils.getSourcePassType(this.context,
                cardId, carrierId);
        if (TextUtils.isEmpty(tempAid))
        {
            tempAid = cardId;
        }
        ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(
                this.context, tempAid);
        // Without reserve info or a source pass group the default operator reports code -999 with
        // "3012", the guide screen is finished, and no card is opened.
        if ((reserveInfo == null) || (TextUtils.isEmpty(reserveInfo.getSrcPassGroup())))
        {
            LogC.info("WhiteCardOperatorImpl",
                    "[WhiteCard] claimStandardCardInWallet: reserveInfo is empty", false);
            openStandardCardInWalletOperator
                    .addPassDealReturnCode(-999,
                            "3012");
            // Finishing activities is posted to the UI thread because this method may run on
            // another thread.
            UIUtil.runOnUIThread(() -> openSwipeGuideAfterStandardFailure());
            return;
        }
        // A source pass group equal to "key_hotel_composite_card" switches to the hotel composite
        // operator, built with tempAid instead of cardId.
        openStandardCardInWalletOperator = (TextUtils.equals(reserveInfo.getSrcPassGroup(),
                "key_hotel_composite_card")) ?
                new OpenHotelCompositeCard(this.context, tempAid, baseResultHandler, carrierId) :
                openStandardCardInWalletOperator;
        // The bike check runs after the hotel check and wins: an aid that is a bike card and also
        // in the hotel group gets OpenBikeCardOperator, the only choice that receives
        // cardExpirationDate.
        OpenStandardCardInWalletOperator openStandardCardInWalletOperator1 = AccessCardUtil.isBikeCard(tempAid) ?
                new OpenBikeCardOperator(this.context, tempAid, baseResultHandler, carrierId, cardExpirationDate) :
                openStandardCardInWalletOperator;
        openStandardCardInWalletOperator1.openCard();
        // The guide screen is finished once openCard has returned, whether or not the claim
        // succeeded.
        UIUtil.runOnUIThread(() -> openSwipeGuideAfterStandardClaim());
    }

    /**
     * Follows the same lookup and failure path as claimStandardCardInWallet but has no bike-card
     * branch and no expiration date; only the hotel composite operator or the default one can be
     * chosen.
     */
    @Override
    public void claimStandardCardSimple(String cardId, BaseResultHandler baseResultHandler, String carrierId)
    {
        OpenStandardCardInWalletOperator openStandardCardInWalletOperator = new OpenStandardCardInWalletOperator(this.context, cardId, baseResultHandler, carrierId);
        String tempAid = OverseaWhiteCardUtils.getSourcePassType(this.context,
                cardId, carrierId);
        if (TextUtils.isEmpty(tempAid))
        {
            tempAid = cardId;
        }
        ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(
                this.context, tempAid);
        if ((reserveInfo == null) || (TextUtils.isEmpty(reserveInfo.getSrcPassGroup())))
        {
            LogC.info("WhiteCardOperatorImpl",
                    "[WhiteCard] claimStandardCardInWallet: reserveInfo is empty", false);
            openStandardCardInWalletOperator
                    .addPassDealReturnCode(-999,
                            "3012");
            UIUtil.runOnUIThread(() -> openSwipeGuideAfterHotelFailure());
            return;
        }
        openStandardCardInWalletOperator = (TextUtils.equals(reserveInfo.getSrcPassGroup(),
                "key_hotel_composite_card")) ? new OpenHotelCompositeCard(this.context, tempAid, baseResultHandler, carrierId) : openStandardCardInWalletOperator;
        openStandardCardInWalletOperator.openCard();
        UIUtil.runOnUIThread(() -> openSwipeGuideAfterHotelClaim());
    }

    @Override
    public void claimCardByType(String aid, int srcType, BaseResultHandler baseResultHandler)
    {
        // Source type 13 runs WhiteCardUtils.updateNfcAreaHintSupport before the claim starts.
        if (srcType == 13)
        {
            WhiteCardUtils.updateNfcAreaHintSupport(this.context);
        }
        // Whether the card can be opened is decided by ClaimWhiteCardOperator.canOpenCard from the
        // aid and the numeric source type.
        new ClaimWhiteCardOperator(this.context,
                baseResultHandler).canOpenCard(aid,
                srcType);
    }

    @Override
    public void claimHouseholdCard(String aid, BaseResultHandler baseResultHandler, String carrierId)
    {
        // Household cards bypass ClaimWhiteCardOperator and go straight to
        // ClaimHwHouseHoldCardOperator.openCard.
        new ClaimHwHouseHoldCardOperator(this.context,
                aid, baseResultHandler, carrierId).openCard();
    }

    @Override
    public void deleteWhiteCard(String type, String cardId, String serialNumber, DeleteWhiteCardExtraParams extraParams, BaseResultHandler baseResultHandler)
    {
        // The extra parameters object is passed through unchanged, together with type, card id and
        // serial number.
        new DeleteWhiteCardOperator(this.context, baseResultHandler)
                .deleteWhiteCardWithParams(type, cardId, serialNumber, extraParams);
    }

    public void setActivityRef(WeakReference<Activity> activityRef)
    {
        this.activityRef = activityRef;
    }

    /**
     * Finishes every open activity of the swipe open-card guide class; the three methods below do
     * exactly the same.
     */
    public static void openSwipeGuideAfterStandardFailure()
    {
        WalletActivityManager.finishActivitiesByClassName("com.huawei.nfc.carrera.ui.swipe.SwipeOpenCardGuideActivity");
    }

    public static void openSwipeGuideAfterHotelFailure()
    {
        WalletActivityManager.finishActivitiesByClassName("com.huawei.nfc.carrera.ui.swipe.SwipeOpenCardGuideActivity");
    }

    public static void openSwipeGuideAfterHotelClaim()
    {
        WalletActivityManager.finishActivitiesByClassName("com.huawei.nfc.carrera.ui.swipe.SwipeOpenCardGuideActivity");
    }

    public static void openSwipeGuideAfterStandardClaim()
    {
        WalletActivityManager.finishActivitiesByClassName("com.huawei.nfc.carrera.ui.swipe.SwipeOpenCardGuideActivity");
    }
}
