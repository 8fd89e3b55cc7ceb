/*
 * Hosts three pages in a MainViewPage: recommend, financial and assets. On API 11 and up with an
 * ActionBar the tabs live there; otherwise they live in an inflated tab bar. The static handler
 * and viewPager are set in onCreate and setupLayout and exposed through static getters, so the
 * latest instance owns them. Page 2, assets, is gated: switchToTab checks access first, and
 * updatePagerDragState turns off swiping and falls back to page 0 unless the user is logged in,
 * has an account number and has assets access. handleMessage handles message 10000 by syncing the
 * account mobile, then either routes to login or card checks or opens the requested tab.
 */
package com.caldenex.shexpress.ui.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenex.foundation.android.common.utils.UrlUtils;
import com.caldenex.shexpress.core.router.ActivityRouter;
import com.caldenex.shexpress.ui.fragment.MainAssetsFragment;
import com.caldenex.shexpress.ui.fragment.MainFinancialFragment;
import com.caldenex.shexpress.ui.fragment.MainRecommendFragment;
import com.caldenex.shexpress.ui.view.MainViewPage;
import com.caldenex.shexpress.ui.view.ScrollRightListener;
import com.caldenex.shexpress.util.TextUtil;

import java.util.ArrayList;

public class ShMainActivity extends BaseFragmentActivity {
	/**
	 * Static so other classes can reach it through getHandler. Each onCreate replaces it.
	 */
	private static Handler handler = null;
	ArrayList<Fragment> fragments;
	static MainViewPage viewPager;
	private LinearLayout tabBar;
	private ActionBar actionBar;

	private final ScrollRightListener scrollRightListener = new MainScrollRightListener(this);

	/**
	 * Tab 2 is opened only by AssetsAccessCallback after appConfig checks access. Other tabs
	 * change the page and highlight at once.
	 */
	void switchToTab(final Integer tab) {
		// the assets tab needs a check first
		if (tab.intValue() == 2) {
			appConfig.checkAssetsAccess(context, new AssetsAccessCallback(this, tab));
		} else {
			viewPager.setCurrentItem(tab.intValue());
			selectTab(tab);
		}
	}

	/**
	 * Relaunches this activity with FLAG_ACTIVITY_CLEAR_TOP, so activities above it in the task
	 * are closed.
	 */
	void resetAfterLogout() {
		logout();
		updatePagerDragState();
		startActivity(new Intent(context, ShMainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	/**
	 * Logged in means both mid and session id are non-empty. Swiping is allowed only when that
	 * holds, an account number exists and assets are accessible. Otherwise, if the pager sits on
	 * page 2, it jumps to page 0 without animation.
	 */
	final void updatePagerDragState() {
		boolean loggedin = !TextUtil.isEmpty(sessionManager.getMid())
				&& !TextUtil.isEmpty(sessionManager.getSessionId());

		if (loggedin && hasAccountNumber()
				&& appConfig.isAssetsAccessible(this)) {
			viewPager.setDragAble(true);
		} else {
			if (viewPager.getCurrentItem() == 2) {
				viewPager.setDragAble(false);
				selectTab(0);
				viewPager.setCurrentItem(0, false);
			} else {
				viewPager.setDragAble(false);
			}
		}
	}

	/**
	 * With an ActionBar the tab is selected there. Otherwise the first three tabBar children get
	 * either the selected or unselected dot as their bottom drawable, so tabBar must have at least
	 * three TextView children.
	 */
	final void selectTab(final int tabIndex) {
		if (Build.VERSION.SDK_INT >= 11 && actionBar != null) {
			actionBar.setSelectedNavigationItem(tabIndex);
		} else {
			if (tabBar != null) {
				Drawable selected = getResources().getDrawable(
						resourceHelper.getIdentifier("drawable",
								"sh_tab_selected_point"));
				Drawable unselected = getResources().getDrawable(
						resourceHelper.getIdentifier("drawable",
								"sh_tab_selected_point_unselected"));

				for (int i = 0; i < 3; i++) {
					TextView tv = (TextView) tabBar.getChildAt(i);

					if (i== tabIndex) {
						tv.setCompoundDrawablesWithIntrinsicBounds(null,
								null, null, selected);
					}else {
						tv.setCompoundDrawablesWithIntrinsicBounds(null,
								null, null, unselected);
					}
				}
			}
		}
	}

	public static Handler getHandler() {
		return handler;
	}

	public static MainViewPage getViewPager() {
		return viewPager;
	}

	/**
	 * Time of the last handler.sendEmptyMessage in handleMessage, used to throttle it.
	 */
	private long lastMessageTime;

	/**
	 * Any message other than 10000 only re-syncs the tab highlight with the pager. For 10000,
	 * msg.obj carries the mobile, with null treated as empty, and a mobile that differs from the
	 * stored one logs out first. Without a cached login the user is routed to login or verify;
	 * without an account number, to the card check. In both cases the highlight stays on the
	 * current page.
	 */
	public final void handleMessage(final Message msg,final Integer tabId) {
		if (msg.what != 10000) {
			selectTab(viewPager.getCurrentItem());
			return;
		}

        String mobile = (String) msg.obj;
		if (null == mobile) {
			mobile = "";
		}

		if (!UrlUtils.equals(mobile, sessionManager.getAccountMobile())) {
			logout();
			sessionManager.setAccountMobile(mobile);// 账号切换时记下新的mobile
		}

		boolean canGo = true;
		if (!hasCachedLogin()) {
			routeToLoginOrVerify();
			canGo = false;
		} else if (!hasAccountNumber()) {
			openCardCheck();
			canGo = false;
		}

		if (canGo) {
			viewPager.setDragAble(true);
			selectTab(tabId);
			viewPager.setCurrentItem(tabId);
		} else {
			selectTab(viewPager.getCurrentItem());
		}

		// sent at most once every 10 seconds
		if (System.currentTimeMillis() - lastMessageTime > 10 * 1000) {
			// With a send at time 0, calls at 4 s and at 10 s send nothing, and a call at 10.5 s
			// sends, since the gap must exceed 10000 ms.
			handler.sendEmptyMessage(android.R.attr.taskAffinity);
			lastMessageTime = System.currentTimeMillis();
		}
	}

	@Override
	protected final void setupLayout() {
		titleBarDisabled = true;
		setContentView(resourceHelper.getIdentifier("layout",
				"sh_activity_main"));

		// On API 10 and up, the thread policy permits everything, so disk or network work on the
		// main thread draws no StrictMode penalty.
		if (Build.VERSION.SDK_INT > 9) {
			final StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		fragments = new ArrayList<Fragment>();
		fragments.add(new MainRecommendFragment());
		fragments.add(new MainFinancialFragment());
		fragments.add(new MainAssetsFragment());

		viewPager = (MainViewPage) findViewById(resourceHelper
				.getIdentifier("id", "sh_activity_main_viewPager"));
		// A limit of 2 keeps all three pages alive, since at most two pages sit beside the current
		// one.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(new MainPagerAdapter(this,
				getSupportFragmentManager()));
		viewPager.setScrollRightListener(scrollRightListener);
		viewPager.setOnPageChangeListener(new MainPageChangeListener(this));

		if (Build.VERSION.SDK_INT >= 11) {
			MainTabListener tabListener = new MainTabListener(this);
			actionBar = getActionBar();
			if (actionBar != null) {
				actionBar.setDisplayShowHomeEnabled(false);
				actionBar.setDisplayShowTitleEnabled(false);
				actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

				ActionBar.Tab t0 = actionBar.newTab().setText(
						resourceHelper.getString("sh_recommend"))
						.setTabListener(tabListener);
				ActionBar.Tab t1 = actionBar
						.newTab()
						.setText(
								resourceHelper
										.getString("sh_financial"))
						.setTabListener(tabListener);
				ActionBar.Tab t2 = actionBar.newTab()
						.setText(resourceHelper.getString("sh_assets"))
						.setTabListener(tabListener);
				actionBar.addTab(t0);
				actionBar.addTab(t1);
				actionBar.addTab(t2);
				actionBar.show();
				// Returning here skips the fallback tab bar, so tabBar stays null whenever the
				// ActionBar tabs are used.
				return;
			}
		}
		// Fallback when the API is below 11 or there is no ActionBar: the first three children of
		// this bar act as tabs and share one click listener.
		tabBar = (LinearLayout) getLayoutInflater().inflate(
				resourceHelper.getIdentifier("layout",
						"sh_head_main_activity"),
				new LinearLayout(ShMainActivity.this), false);
		addTitleView(tabBar);
		TextView recommendTextView = (TextView) tabBar.getChildAt(0);
		TextView financialTextView = (TextView) tabBar.getChildAt(1);
		TextView assestsTextView = (TextView) tabBar.getChildAt(2);

		recommendTextView.setOnClickListener(onClickListener);
		financialTextView.setOnClickListener(onClickListener);
		assestsTextView.setOnClickListener(onClickListener);
	}

	private final View.OnClickListener onClickListener = new MainTabClickListener(this);

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the static handler with one bound to this instance.
		handler = new MainHandler(this);

		ActivityRouter.getInstance().register(ShMainActivity.class.getName(), new MainRouterHandler(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		// Rechecked whenever the activity comes back, since login or account state may have
		// changed on another screen.
		updatePagerDragState();
		super.onRestart();
	}
}
