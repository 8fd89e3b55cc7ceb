/*
 * View contract for a card detail screen, receiving either unbind failure details as an
 * UnBindCardFailInfo or notice that the card was deleted.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.view;

import com.huawei.petalpay.userapp.function.cardmanager.bean.UnBindCardFailInfo;
import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

/**
 * card detail
 */
public interface CardDetailView extends IBaseView {

    void showUnBindFailure(UnBindCardFailInfo unBindCardFailInfo);

    void showCardDeleted();
}
