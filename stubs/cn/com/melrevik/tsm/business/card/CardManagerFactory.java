// Stand-in for cn.com.melrevik.tsm.business.card.CardManagerFactory (the partner's transit-card TSM
// SDK). The partner's card readers are not rebuilt: no card kind is recognised.
package cn.com.melrevik.tsm.business.card;

import cn.com.melrevik.script.ApduHandler;
import cn.com.melrevik.tsm.business.card.base.CardManager;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
import cn.com.melrevik.tsm.business.exception.BusinessException;

import java.util.ArrayList;
import java.util.List;

public final class CardManagerFactory {
    private static final CardManagerFactory INSTANCE = new CardManagerFactory();

    public static CardManagerFactory instance() {
        return INSTANCE;
    }

    public CardManager getCardManager(EnumCardAppType type) {
        return null;
    }

    public void setApduHandler(ApduHandler apduHandler) {
    }

    public EnumCardAppType getCardAppType() throws BusinessException {
        throw new BusinessException("card application not recognised",
                BusinessException.ErrorMessage.local_business_no_card_app_type);
    }

    public List<EnumCardAppType> getCardAppTypes() throws BusinessException {
        return new ArrayList<>();
    }
}
