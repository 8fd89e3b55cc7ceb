package com.huawei.wallet.accesscard.route;

import android.nfc.tech.MifareClassic;
import android.os.Bundle;
import android.os.Handler;

import com.huawei.pay.model.ShareContentInfo;
import com.huawei.wallet.accesscard.api.SuperAccessCardCallback;
import com.huawei.wallet.accesscard.api.SuperAccessStartActivityCallback;
import com.huawei.wallet.accesscard.logic.model.AccessCardInfo;
import com.huawei.wallet.accesscard.ui.cardopenfragment.AccessCardReaderFragment;
import com.huawei.wallet.accesscard.ui.entity.CommunityWishBean;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.business.accesscard.entity.ClaimAccessCardEntity;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseResultHandler;

/**
 * Reached through AccessCardRouter.getSuperAccessCardApi, which casts the routed "superAccessUtil"
 * object to this type. Whatever provider is registered must therefore supply an implementation of
 * this interface.
 */
public interface SuperAccessCardApi {
    void bindReaderFragment(AccessCardReaderFragment accessCardReaderFragment);

    void claimAccessCard(ClaimAccessCardEntity claimAccessCardEntity, BaseResultHandler baseResultHandler);

    void clearState();

    ShareContentInfo getShareContentInfo(PassDataInfo passDataInfo);

    boolean isAccessCardEnabled();

    boolean isAidSupported(String aid);

    boolean processMifareCard(MifareClassic mifareClassic, AccessCardInfo accessCardInfo, boolean enabled, CommunityWishBean communityWishBean, Handler handler);

    void registerCallback(SuperAccessCardCallback superAccessCardCallback);

    void setCardId(String cardId);

    void startAccessCardActivity(boolean enabled, SuperAccessStartActivityCallback superAccessStartActivityCallback);

    void startActivityForAid(boolean enabled, String aid, SuperAccessStartActivityCallback superAccessStartActivityCallback);

    int submitCommunityWish(CommunityWishBean communityWishBean, String content);

    /**
     * Opens the super access card of a share link: the share token in param (Constants.SHARE_TOKEN_KEY)
     * goes with the card's application once the card has been read.
     */
    void openSuperAccessCard(Bundle param);

    /** Status of a shared card's share token for the community: 2 when it has expired. */
    int queryShareTokenStatus(CommunityWishBean communityWishBean, String shareToken);

    /** Hands the NXP sn110u chip its reader configuration (AccessCardUtils.getNxpChipConfig). */
    void configNxpChip(String config);
}
