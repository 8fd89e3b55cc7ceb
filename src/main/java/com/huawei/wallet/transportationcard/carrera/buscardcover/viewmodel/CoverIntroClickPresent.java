/*
 * Handles clicks on the cover intro banner for one group product. When offline, it shows a
 * no-network toast. When online, it runs GetSignAndJumpRunnable on the shared thread pool with the
 * product id and the bean's fast app URL. The runnable's SignJumpCallback reports back through
 * postResult, which sends a message with what 1 on the owning view model's handler.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.CoverFastAppIntroBean;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.GroupProductItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable.GetSignAndJumpRunnable;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmItemPresent;

import unnamed.SignJumpCallback;

public class CoverIntroClickPresent implements BaseMvvmItemPresent {
    /**
     * Captured when applyBanner builds the presenter, so it refers to the product of that load.
     */
    final GroupProductItem val$groupProductItem;
    final BuscardCoverIntroViewModel this$0;

    CoverIntroClickPresent(BuscardCoverIntroViewModel buscardCoverIntroViewModel, GroupProductItem groupProductItem) {
        this.this$0 = buscardCoverIntroViewModel;
        this.val$groupProductItem = groupProductItem;
    }

    @Override
    public void onItemClick(View view, int i, Object obj) {
        // The cast expects the bound item to be a CoverFastAppIntroBean.
        openFastApp(view, i, (CoverFastAppIntroBean) obj);
    }

    public void openFastApp(View view, int i, CoverFastAppIntroBean coverFastAppIntroBean) {
        if (!NetworkUtil.isNetworkConnected(this.this$0.context)) {
            ToastManager.show(this.this$0.context, this.this$0.context.getResources().getString(R.string.nfc_bindcard_error_no_network_failed));
        } else {
            // The sign-and-jump work runs on a pool thread, off the UI thread; its result comes
            // back only through the callback.
            ThreadPoolManager.getInstance().execute(new GetSignAndJumpRunnable(this.this$0.context, this.val$groupProductItem.getProductId(), coverFastAppIntroBean.getFastAppUrl(), new SignJumpCallback(this)));
        }
    }

    private void sendResultMessage(String str, String str2) {
        Message message = new Message();
        Bundle bundle = new Bundle();
        message.what = 1;
        // The key name comes from the callback and is always set to true; userId carries the
        // second argument.
        bundle.putBoolean(str, true);
        bundle.putString("userId", str2);
        message.setData(bundle);
        // The handler delivers on its own looper's thread, so a result produced on the pool thread
        // is handled there.
        this.this$0.handler.sendMessage(message);
    }

    // Lets the sign callback post its result through this presenter.
    public static void postResult(CoverIntroClickPresent present, String str, String str2) {
        present.sendResultMessage(str, str2);
    }
}
