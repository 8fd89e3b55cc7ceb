/*
 * Installed once a full 13-character number is entered. It ignores touches and returns false, so
 * the field handles them without reopening the history box.
 */
package ehoo.jfb.jhf.fragment;

import android.view.MotionEvent;
import android.view.View;

class PhoneChargeFragment$EditPhoneTextWatcher$3 implements
        View.OnTouchListener {
    final PhoneChargeFragment$EditPhoneTextWatcher watcher;

    PhoneChargeFragment$EditPhoneTextWatcher$3(PhoneChargeFragment$EditPhoneTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
