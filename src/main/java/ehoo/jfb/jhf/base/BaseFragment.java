/*
 * Base fragment that, on attach, keeps its activity, creates a toast helper and installs an
 * EncryptAndDecryptUtils as Post's default encryptor. checkNetworkEnable shows a
 * NetworkReminderDialog when no network is available. The back, touch and key hooks return false,
 * so a host can treat those events as unhandled unless a subclass overrides them.
 */
package ehoo.jfb.jhf.base;

import android.app.Activity;
import androidx.fragment.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import ehoo.jfb.jhf.dialog.NetworkReminderDialog;
import ehoo.jfb.jhf.utils.EncryptAndDecryptUtils;
import ehoo.jfb.jhf.utils.NetworkUtils;
import ehoo.jfb.jhf.view.ToastPro;
import ehoo.lib.network.Post;

public abstract class BaseFragment extends Fragment {
	public static final String KEY_ROOT_LAYOUT = "rootlayout";

	public ToastPro mToast;

	/**
	 * Set only in onAttach; checkNetworkEnable and isNetworkEnable read it, so they need the
	 * fragment to be attached first.
	 */
	private Activity activity;

	public void checkNetworkEnable() {
		if (!isNetworkEnable()) {
			NetworkReminderDialog.create(activity)
					.setOnLeftButtonClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							NetworkReminderDialog.dissmis();
						}
					})
					.setOnRightButtonClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Closes the dialog, then calls checkNetworkEnable again while the
							// network is still unavailable. That shows a new dialog, so each press
							// while offline brings the reminder back.
							NetworkReminderDialog.dissmis();
							if (isNetworkEnable()) {
								NetworkReminderDialog.dissmis();
							} else {
								checkNetworkEnable();
							}
						}
					}).show();
		}
	}

	public boolean isNetworkEnable() {
		return NetworkUtils.isNetworkAvailable(activity);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Post.setDefaultENCRYPTOR(new EncryptAndDecryptUtils(activity));
		mToast = new ToastPro(activity);
		this.activity = activity;
	}

	public boolean onBackPressed() {
		// 子类有需求返回true
		return false;
	}

	public boolean onTouchEvent(MotionEvent event) {
		// 子类有需求返回true
		return false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 子类有需求返回true
		return false;
	}
}
