/*
 * Installed while the field holds a partial number of 1 to 12 characters. Each touch shows the
 * history box and returns false, so normal handling continues.
 */
package ehoo.jfb.jhf.fragment;

import android.view.MotionEvent;
import android.view.View;

class PhoneChargeFragment$EditPhoneTextWatcher$2 implements
        View.OnTouchListener {
    final PhoneChargeFragment$EditPhoneTextWatcher watcher;

    PhoneChargeFragment$EditPhoneTextWatcher$2(PhoneChargeFragment$EditPhoneTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        watcher.fragment.showHistoryBox();
        return false;
    }
}
