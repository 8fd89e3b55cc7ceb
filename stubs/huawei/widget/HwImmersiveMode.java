// Stand-in for the system widget HwImmersiveMode: a plain device has no blurred navigation bar, so
// the switch changes nothing.
package huawei.widget;

import android.app.Activity;

public class HwImmersiveMode {
    public HwImmersiveMode(Activity activity) {
    }

    public void setNavigationBarBlurEnable(boolean enable) {
    }
}
