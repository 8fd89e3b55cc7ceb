// Stand-in for scanlib.base.core.listener.OptionClickListener (the scan-all feature's scan kit):
// the text screen's option button, which copies the text.
package scanlib.base.core.listener;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.huawei.scanall.activity.HtmlActivity;

public class OptionClickListener implements View.OnClickListener {
    private final HtmlActivity activity;

    public OptionClickListener(HtmlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("scan", activity.url));
            Toast.makeText(activity, android.R.string.copy, Toast.LENGTH_SHORT).show();
        }
    }
}
