/*
 * Walks a list of clone card entries one card at a time, passing each card's NFC info to
 * CardManageUtil.startCardMigrate with the shared WalletCloneCardHandler, or reporting a
 * HandleResult straight to the callback when the card cannot or will not move. currentIndex
 * persists across calls and each migrateNextCard call advances it by one, so the next card starts
 * only when migrateNextCard is called again. Moves that touch a wearable first ask for
 * confirmation, and the answer reenters migrateSingleCard.
 */
package com.huawei.wallet.clone.transportationcard;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.base.crossdevice.HandleResult;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.business.whitecard.utils.DealTaskUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;

public class WalletCloneTransportationCardManager {
    public static final String LOG_TAG = "[crossDevice]WalletCloneTransportationCardManager";
    /**
     * Starts at -1 so the first increment selects index 0.
     */
    public int currentIndex = -1;
    public WalletCloneCardHandler cardHandler;
    public WalletCloneCardHandler.MigrateCardResultCallBack callBack;
    public Device targetDevice;

    public final void migrateAfterConfirm(Context context, final NFCCardsInfoEntity cardsInfoEntity, final Device device) {
        // The confirmation answer is routed to onConfirmResult with the card and host device
        // captured here.
        CardManageUtil.confirmWearMigrate(context, isDeal -> onConfirmResult(cardsInfoEntity, context, device, isDeal));
    }

    /**
     * Names the host when it is a wearable, otherwise the target; for example a phone host and
     * wearable target gives the target's name.
     */
    public final String buildRestoreTip(Context context, Device hostDevice, Device target) {
        String deviceName;
        if (hostDevice.isWearDevice()) {
            deviceName = hostDevice.getDeviceName();
        } else {
            deviceName = target.getDeviceName();
        }
        return context.getString(R.string.wallet_one_card_restores_tip, new Object[]{deviceName});
    }

    public final void onConfirmResult(NFCCardsInfoEntity cardsInfoEntity, Context context, Device device, boolean isDeal) {
        // Confirmation reenters with wearConfirmed true, so no second prompt, and nextMigrate
        // true, so the move proceeds; declining reports 900998 with the restore tip.
        if (isDeal) {
            migrateSingleCard(cardsInfoEntity, true, true);
            return;
        }
        HandleResult handleResult = new HandleResult();
        handleResult.setCardNum(cardsInfoEntity.getCardNumber());
        handleResult.setIssuerId(cardsInfoEntity.getIssuerId());
        handleResult.setCardName(cardsInfoEntity.getCardName());
        handleResult.setResultCode(900998);
        handleResult.setResDes(buildRestoreTip(context, device, this.targetDevice));
        this.callBack.handleMigrateCardResult(handleResult);
    }

    public WalletCloneTransportationCardManager(@NonNull WalletCloneCardHandler walletCloneCardHandler, @NonNull Device device, WalletCloneCardHandler.MigrateCardResultCallBack migrateCardResultCallBack) {
        this.cardHandler = walletCloneCardHandler;
        this.targetDevice = device;
        this.callBack = migrateCardResultCallBack;
    }

    public void startMigration(ArrayList<WalletCloneCardsEntity> cardsEntityList) {
        // Does not reset currentIndex, so calling it again continues after the last card taken.
        migrateNextCard(cardsEntityList, true);
    }

    public void migrateNextCard(ArrayList<WalletCloneCardsEntity> cardsEntityList, boolean nextMigrate) {
        if (ListUtils.isEmpty(cardsEntityList)) {
            LogC.info(LOG_TAG, "transportation card list is empty");
            return;
        }
        this.currentIndex++;
        // Once the index passes the end nothing happens and no completion report is sent.
        if (this.currentIndex < cardsEntityList.size()) {
            NFCCardsInfoEntity nfcCardsInfoEntity = cardsEntityList.get(this.currentIndex).getNFCCardsInfoEntity();
            if (nfcCardsInfoEntity == null) {
                // A null entry is skipped by advancing again through startMigration, which forces
                // nextMigrate to true; each consecutive null adds one level of recursion.
                startMigration(cardsEntityList);
                LogC.info(LOG_TAG, "nfcCardsInfoEntity is null");
                return;
            }
            migrateSingleCard(nfcCardsInfoEntity, false, nextMigrate);
        }
    }

    public final void migrateSingleCard(NFCCardsInfoEntity nfcCardsInfoEntity, boolean wearConfirmed, boolean nextMigrate) {
        LogC.info(LOG_TAG, "card move start");
        Device hostDevice = nfcCardsInfoEntity.getHostDevice();
        HandleResult handleResult;
        // A missing host or target reports 900999 for the card instead of migrating.
        if (hostDevice == null || this.targetDevice == null) {
            LogC.info(LOG_TAG, "srcDevice is null " + (hostDevice == null) + " or targetDevice is null" + (this.targetDevice == null));
            handleResult = new HandleResult();
            handleResult.setCardNum(nfcCardsInfoEntity.getCardNumber());
            handleResult.setIssuerId(nfcCardsInfoEntity.getIssuerId());
            handleResult.setCardName(nfcCardsInfoEntity.getCardName());
            handleResult.setResultCode(900999);
            handleResult.setResDes(BaseCommonContext.getContext().getString(R.string.returnCode900999des));
            this.callBack.handleMigrateCardResult(handleResult);
        } else if ((hostDevice.isWearDevice() || this.targetDevice.isWearDevice()) && !wearConfirmed) {
            migrateAfterConfirm(BaseCommonContext.getContext(), nfcCardsInfoEntity, hostDevice);
        } else if (nextMigrate || "CLOUD".equals(hostDevice.getDeviceId())) {
            DealTaskUtil.setReportExtra("detailPageClick");
            CardManageUtil.startCardMigrate(this.cardHandler, hostDevice, this.targetDevice, nfcCardsInfoEntity);
        } else {
            // Otherwise the card stays put and 900998 reports a restore tip naming the host.
            LogC.info(LOG_TAG, "cross device do not deal");
            handleResult = new HandleResult();
            handleResult.setCardNum(nfcCardsInfoEntity.getCardNumber());
            handleResult.setIssuerId(nfcCardsInfoEntity.getIssuerId());
            handleResult.setCardName(nfcCardsInfoEntity.getCardName());
            handleResult.setResultCode(900998);
            handleResult.setResDes(BaseCommonContext.getContext().getString(R.string.wallet_one_card_restores_tip, new Object[]{hostDevice.getDeviceName()}));
            this.callBack.handleMigrateCardResult(handleResult);
        }
    }
}
