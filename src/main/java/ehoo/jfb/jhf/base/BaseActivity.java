/*
 * Base activity that prepares shared state before the framework's onCreate runs. It requests the
 * action bar window feature, creates a toast helper and initializes HwAccountSystemAdaptor, then
 * measures the screen through SystemData, applies the adaptor's theme and installs an
 * EncryptAndDecryptUtils as Post's default encryptor. Subclasses set their title through
 * setActionBarTitle. Depending on the adaptor's isCustomUI, that fills a custom view in the
 * platform action bar or shows a title bar inside the activity's own layout. The other lifecycle
 * overrides only call the superclass.
 */
package ehoo.jfb.jhf.base;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import ehoo.jfb.jhf.hwapi.HwAccountSystemAdaptor;
import ehoo.jfb.jhf.statistic.SystemData;
import ehoo.jfb.jhf.utils.EncryptAndDecryptUtils;
import ehoo.jfb.jhf.utils.NetworkUtils;
import ehoo.jfb.jhf.utils.ResUtils;
import ehoo.jfb.jhf.view.ToastPro;
import ehoo.lib.network.Post;

@SuppressLint("NewApi")
public class BaseActivity extends FragmentActivity {
	public ToastPro mToast;
	
	public boolean isNetworkEnable() {
		return NetworkUtils.isNetworkAvailable(this);
	}
	
	@Override
	public void onAttachFragment(Fragment mFragment) {
		super.onAttachFragment(mFragment);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature and theme are applied before super.onCreate, and a window feature
		// must be requested before any content is set.
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		mToast = new ToastPro(this);
		// initHwSystem is called ahead of the getIns() calls here and in setActionBarTitle.
		HwAccountSystemAdaptor.initHwSystem(this);
		SystemData.scrMeasure(this);
		HwAccountSystemAdaptor.getIns()
				.initActivityTheme(this, false);

		// This is a static call on Post. BaseFragment.onAttach makes the same call with its own
		// activity.
		Post.setDefaultENCRYPTOR(new EncryptAndDecryptUtils(this)); 
	
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Puts the given layout into the platform action bar and hides the home icon; when
	 * getActionBar returns null, nothing happens. When shown, the back image finishes the activity
	 * on click. When hidden it is INVISIBLE rather than GONE, so it keeps its space and the title
	 * does not shift.
	 */
	protected void setActionBarLayout(int layoutId, boolean isShowBackIcon,
			String title) {

		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayShowHomeEnabled(false);
			// With a null parent the layout root's own size params are ignored; the MATCH_PARENT
			// params set below decide the size.
			View rootView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(layoutId, null);
			ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
			actionBar.setCustomView(rootView, layoutParams);
			if (rootView != null) {
				ImageView imgbackView = (ImageView) rootView
						.findViewById(ResUtils.getId(this, "id",
								"ckyc_cutom_tile_bar_cancel_id"));
				if (imgbackView != null) {
					if (isShowBackIcon) {
						imgbackView.setVisibility(View.VISIBLE);
						imgbackView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
					} else {
						imgbackView.setVisibility(View.INVISIBLE);
					}
				}
				TextView textView = (TextView) rootView.findViewById(ResUtils
						.getId(this, "id", "ckyc_cutom_tile_bar_text_id"));
				if (textView != null) {
					textView.setText(title);
				}
			}
		}
	}

	protected void setActionBarTitle(String title, boolean isShowBackIcon) {
		// In the custom UI branch, the current layout must contain the title bar view and its text
		// and cancel views. Those lookups are used without null checks.
		if (!HwAccountSystemAdaptor.getIns().isCustomUI()) {
			setActionBarLayout(ResUtils.getId(this, "layout",
					"ckyc_custom_action_bar"), isShowBackIcon, title);
		} else {
			View rootView = findViewById(ResUtils.getId(this, "id",
					"ckyc_custom_title_bar_layout_id"));
			rootView.setVisibility(View.VISIBLE);
			TextView textView = (TextView) rootView.findViewById(ResUtils
					.getId(this, "id", "ckyc_cutom_tile_bar_text_id"));
			textView.setText(title);
			ImageView imageView = (ImageView) rootView.findViewById(ResUtils
					.getId(this, "id", "ckyc_cutom_tile_bar_cancel_id"));
			if (isShowBackIcon) {
				imageView.setVisibility(View.VISIBLE);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			} else {
				imageView.setVisibility(View.INVISIBLE);
			}
		}

	}
  
	/**
	 * Writes to a different view id than setActionBarTitle uses, and does nothing when the current
	 * layout lacks that view.
	 */
	public void setTitleText(String titleText) {
		TextView titleTextView = (TextView)findViewById(ResUtils.getId(this, "id",
				"ckyc_jhf5_title"));
		if (titleTextView != null) {
			titleTextView.setText(titleText);
		}
	}
}
