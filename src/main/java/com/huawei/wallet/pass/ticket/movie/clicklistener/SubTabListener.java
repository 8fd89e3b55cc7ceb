/*
 * Turns sub-tab selection events into a single position callback. Only selection is passed on;
 * unselect and reselect are handled as no-ops.
 */
package com.huawei.wallet.pass.ticket.movie.clicklistener;

import androidx.fragment.app.FragmentTransaction;

import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;

public class SubTabListener implements HwSubTabListener {
    public ICurrentPostionCallback callback;

    public SubTabListener(ICurrentPostionCallback currentPostionCallback) {
        this.callback = currentPostionCallback;
    }

    @Override
    public void onSubTabSelected(HwSubTab tab, FragmentTransaction fragmentTransaction) {
        // A missing callback or a null tab drops the event silently instead of throwing.
        if (this.callback == null || tab == null) {
            return;
        }

        this.callback.onPositionSelected(tab.c());
    }

    @Override
    public void onSubTabUnselected(HwSubTab tab, FragmentTransaction fragmentTransaction) {

    }

    @Override
    public void onSubTabReselected(HwSubTab tab, FragmentTransaction fragmentTransaction) {

    }

    /**
     * Implemented by whoever owns the tabs; it receives the int handed over on each selection.
     */
    public interface ICurrentPostionCallback {
        void onPositionSelected(int position);
    }
}
