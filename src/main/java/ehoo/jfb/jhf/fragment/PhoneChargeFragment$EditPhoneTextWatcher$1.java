/*
 * The phone watcher installs this touch listener when the field is emptied. Each touch reopens the
 * history box and returns false, so the field still handles the touch.
 */
package ehoo.jfb.jhf.fragment;

import android.view.MotionEvent;
import android.view.View;

class PhoneChargeFragment$EditPhoneTextWatcher$1 implements
        View.OnTouchListener {
    final PhoneChargeFragment$EditPhoneTextWatcher watcher;

    PhoneChargeFragment$EditPhoneTextWatcher$1(PhoneChargeFragment$EditPhoneTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        watcher.fragment.showHistoryBox();
        return false;
    }
}
