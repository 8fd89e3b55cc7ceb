/*
 * Extends the base contracts for the coin fragment. The view exposes its flag images, country
 * code, balance text, dialogs, menu and activity launching. The presenter also extends the click,
 * dialog-key, ad, item-click, pay and popup-menu listener interfaces. One presenter object can
 * therefore be registered for all those events, and it supplies the HcoinAdapter the view shows.
 * The view's setPresenter is typed to IHcoinFragmentPresenter through the generic parameter.
 */
package com.huawei.wallet.ui.balance.hcionfrag.iface;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.huawei.oto.logic.intent.HcoinAppInfo;
import com.huawei.pay.logic.iface.listener.IPayListener;
import com.huawei.wallet.ui.ad.callback.AdCallback;
import com.huawei.wallet.ui.balance.hcionfrag.HcoinAdapter;

public interface HcoinFragmentContract {

    public interface IHcoinFragmentView extends BaseFragmentContract.IBaseFragmentView<IHcoinFragmentPresenter> {
        void adLoadComplete();

        String getCountryCode();

        ImageView getGetHcoinFlag();

        ImageView getGetHcoinFlagOfLand();

        HcoinAppInfo getItemAtPosition(int i);

        boolean isMain();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        boolean onKey(int i);

        void setCountryCode(String str);

        void setHcoinValueText(String str);

        void showBankCardRechargeDialog(boolean z);

        void showMenuView();

        void updateView(int i);

        void viewStartActivityForResult(Intent intent, int i);
    }

    public interface IHcoinFragmentPresenter extends BaseFragmentContract.IBaseFragmentPresenter, android.view.View.OnClickListener, DialogInterface.OnKeyListener, AdCallback, AdapterView.OnItemClickListener, IPayListener, PopupMenu.OnMenuItemClickListener {
        HcoinAdapter getHcoinCenterAdapter();

        String getHcoinValueText();

        String getHcoinValueText(String str);

        boolean isArgumentsDataLegal();

        boolean isNotSupportBusiness(String str);

        void onViewHandlerMsg(Message message);

        void onViewHiddenChanged(boolean z, int i);

        void queryPageNecessaryInfo();

        void startActivityByFlag(String str);
    }
}
