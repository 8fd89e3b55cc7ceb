package unnamed;

import android.view.ViewTreeObserver;

import com.huawei.wallet.usercenter.main.home.checkin.EditTodaySloganActivity;

/**
 * Layout passes of EditTodaySloganActivity's decor view (keyboard shown or hidden): the keyword
 * view's height follows.
 */
public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final EditTodaySloganActivity activity;

    public KeyboardLayoutListener(EditTodaySloganActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        EditTodaySloganActivity.onGlobalLayoutChanged(activity);
    }
}
