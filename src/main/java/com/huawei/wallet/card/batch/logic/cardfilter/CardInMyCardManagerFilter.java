/*
 * Filter for cards from the card manager list: turns an existing wallet clone entity plus its NFC
 * card info into an add result for the current device.
 */
package com.huawei.wallet.card.batch.logic.cardfilter;

import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.business.financialcommon.api.bean.WalletCloneCardsBaseEntity;
import com.huawei.wallet.clone.utils.WalletCloneAddCardsUtils;
import com.huawei.wallet.clone.utils.WalletCloneDefaultCardUtils;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.walletmain.R;

public class CardInMyCardManagerFilter extends CardFilterTemplate {
    private static final String TAG = "CardInMyCardManagerFilter";
    private WalletCloneCardsEntity entity;
    private NFCCardsInfoEntity nfcEntity;

    public CardInMyCardManagerFilter(WalletCloneCardsEntity entity, NFCCardsInfoEntity nfcEntity) {
        this.entity = entity;
        this.nfcEntity = nfcEntity;
    }

    @Override
    public WalletCloneCardsEntity constructEntity(int resultForTa) {
        // Mutates and returns the same entity passed to the constructor, so each call overwrites
        // its card type, result and description. The card type is copied from an entity built from
        // the NFC info.
        WalletCloneCardsBaseEntity buscardEntiy = WalletCloneAddCardsUtils.buildCardEntityFromNfc(this.entity, this.nfcEntity);
        this.entity.setCardType(buscardEntiy.getCardType());
        String resultDescription = WalletCloneDefaultCardUtils.getAddResultDescription(BaseCommonContext.getContext(), resultForTa, this.entity.getCardName(), BaseCommonContext.getContext().getString(R.string.wb_card_manager_current_device));
        WalletCloneAddCardsUtils.setAddResultCommonInfo(this.entity, resultForTa, resultDescription);
        this.entity.setMoreOrPackup(0);
        return this.entity;
    }
}
