/*
 * Callbacks through which the settings screen receives card lists, layout and switch state, the
 * outcome of choosing a default card, and the end of loading.
 */
package com.huawei.wallet.usercenter.setting.convenientcard;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;

import java.util.List;

public interface ConvenientCardSettingView {
    void onQueryDone();

    void selectDefaultCard(int selectStatus, int selectType, int id);

    void showDualClickPowerCardList(List<CardListItem> list);

    void showOffScreenCardList(List<CardListItem> list);

    void updateUi(boolean showOffScreenLayout, boolean showDualCardLayout, boolean switchState);
}
