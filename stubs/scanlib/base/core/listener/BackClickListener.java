// Stand-in for scanlib.base.core.listener.BackClickListener (the scan-all feature's scan kit): the
// text screen's back button.
package scanlib.base.core.listener;

import android.app.Activity;
import android.view.View;

public class BackClickListener implements View.OnClickListener {
    private final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
