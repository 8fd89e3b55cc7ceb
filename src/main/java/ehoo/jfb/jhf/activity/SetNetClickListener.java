/*
 * Opens the system settings screen so the user can turn on a network; the new-task flag is added
 * only when the held object is not an Activity.
 */
package ehoo.jfb.jhf.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class SetNetClickListener implements View.OnClickListener {
	final CFTPayActivity activity;

	SetNetClickListener(CFTPayActivity tenPayActivity) {
		this.activity = tenPayActivity;
	}

	public void onClick(View view) {
		Intent tmpIntent = new Intent("android.settings.SETTINGS");
		if (!(this.activity instanceof Activity)) {
			tmpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		this.activity.startActivity(tmpIntent);
	}
}
