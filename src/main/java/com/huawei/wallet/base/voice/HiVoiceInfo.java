/*
 * Root of the voice_add_card_config.json asset, which Gson deserializes into three entry lists:
 * actions, types and motions. By default Gson fills fields by name, so the JSON keys must match
 * the field names, and setters such as setCardType play no part.
 */
package com.huawei.wallet.base.voice;

import java.util.List;

/**
 * 添加卡券
 */
public class HiVoiceInfo {

    private List<HiVoiceBean> cardActions;

    public List<HiVoiceBean> getCardActions() {
        return cardActions;
    }

    public void setCardActions(List<HiVoiceBean> cardActions) {
        this.cardActions = cardActions;
    }

    private List<HiVoiceBean> cardTypes;

    public List<HiVoiceBean> getCardTypes() {
        return cardTypes;
    }

    public void setCardType(List<HiVoiceBean> cardTypes) {
        this.cardTypes = cardTypes;
    }

    private List<HiVoiceBean> cardMotions;

    public List<HiVoiceBean> getCardMotions() {
        return cardMotions;
    }

    public void setCardMotions(List<HiVoiceBean> cardMotions) {
        this.cardMotions = cardMotions;
    }
}
