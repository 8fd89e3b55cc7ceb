/*
 * Abstract presenter type that binds the card list view to the shared MVP base presenter.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.presenter;

import com.huawei.petalpay.userapp.function.cardmanager.view.view.CardListView;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;

public abstract class CardListPresenter extends BasePresenter<CardListView> {

}
