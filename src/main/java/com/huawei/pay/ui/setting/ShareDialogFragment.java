/*
 * Shows a share dialog whose options send a title, description and link through ShareUtil to
 * WeChat chat, WeChat timeline, Weibo or the system share sheet. The three strings are set through
 * createWithShareData or the setters before showing. They are written to the saved state in
 * onSaveInstanceState and read back in onCreate. onCreateDialog shows the WeChat and Weibo rows
 * only when ShareUtil reports those apps installed, and onClick shares and then dismisses. A
 * home-press listener registered in onCreate and removed in onDestroy closes the dialog, and the
 * dismissed flag, set in show and cleared in dismiss, blocks a second show while one is pending.
 */
package com.huawei.pay.ui.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.R;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportAppDialogFragment;
import com.huawei.pay.util.ShareUtil;
import com.huawei.wallet.system.HomeWatchManager;
import com.huawei.wallet.system.SystemBroadcastManager;

/**
 * 文件名: ShareDialogFragment.java
 * 功能:   展示微信、微博、更多的分享选项
 */
public class ShareDialogFragment extends BaseLifeCycleReportAppDialogFragment implements View.OnClickListener {

    public static final String TAG = "ShareDialogFragment";

    private static final String KEY_TITLE = "share_title";

    private static final String KEY_DESCRIPTION = "share_description";

    private static final String KEY_URL = "share_url";

    public String description;

    public String title;

    public String url;

    /**
     * Despite its name, true means a show is in progress: show sets it, dismiss clears it, and
     * while it is true show returns -1 without adding the fragment.
     */
    public boolean dismissed = false;

    public static ShareDialogFragment newInstance() {
        return new ShareDialogFragment();
    }

    /**
     * Values live in fields, not in the arguments bundle; they are kept in the saved instance
     * state so a fragment the system recreates restores all three in onCreate.
     */
    public static ShareDialogFragment createWithShareData(String title, String description, String url) {
        ShareDialogFragment fragment = new ShareDialogFragment();
        fragment.title = title;
        fragment.description = description;
        fragment.url = url;
        return fragment;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void dismiss() {
        // Clearing the flag before the dismissal lets the same instance be shown again later.
        dismissed = false;
        super.dismiss();
    }

    public String getUrl() {
        return url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {

        // A click that arrives after the fragment is detached shares nothing, since there is no
        // host activity to pass to ShareUtil; the analytics call below still runs for every click.
        if (isAdded()) {
            int id = v.getId();
            // Each option passes the same three fields and closes the dialog after handing off; an
            // id matching none of the four does nothing.
            if (id == R.id.share_dialog_wechat_session_layout) {
                ShareUtil.shareLinkToWechatSession(getActivity(), title, description, url);
                dismiss();

            } else if (id == R.id.share_dialog_wechat_timeline_layout) {
                ShareUtil.shareLinkToWechatTimeline(getActivity(), title, description, url);
                dismiss();

            } else if (id == R.id.share_dialog_weibo_layout) {
                ShareUtil.shareContentToWeibo(getActivity(), title, description, url);
                dismiss();

            } else if (id == R.id.share_dialog_more) {
                ShareUtil.shareTextToSystem(getActivity(), title, description, url);
                dismiss();

            }
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment has saved state; a fresh one keeps whatever
        // createWithShareData or the setters stored.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString(KEY_TITLE);
            description = savedInstanceState.getString(KEY_DESCRIPTION);
            url = savedInstanceState.getString(KEY_URL);
        }
        // The same TAG and the same final listener instance are passed to unregister in onDestroy,
        // which pairs the two calls.
        SystemBroadcastManager.registerHomePressedListener(TAG, homePressListener);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Outside a host there is no activity to inflate with or to build the AlertDialog on, so
        // the base dialog is returned instead.
        if (isAdded()) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.share_dialog, null);
            View wechatSession = view.findViewById(R.id.share_dialog_wechat_session_layout);
            View wechatTimeline = view.findViewById(R.id.share_dialog_wechat_timeline_layout);
            View weibo = view.findViewById(R.id.share_dialog_weibo_layout);
            View moreApps = view.findViewById(R.id.share_dialog_more);
            View share_dialog_weibo_line = view.findViewById(R.id.share_dialog_weibo_line);
            // The more option is always visible and clickable, so the dialog offers at least one
            // target even when neither app is installed.
            moreApps.setOnClickListener(this);
            // Both WeChat rows and the separator line share one check, and hidden rows get no
            // click listener.
            if (ShareUtil.isWechatInstalled(getActivity())) {
                wechatSession.setVisibility(View.VISIBLE);
                wechatSession.setOnClickListener(this);
                wechatTimeline.setVisibility(View.VISIBLE);
                wechatTimeline.setOnClickListener(this);
                share_dialog_weibo_line.setVisibility(View.VISIBLE);
            } else {
                wechatSession.setVisibility(View.GONE);
                wechatTimeline.setVisibility(View.GONE);
                share_dialog_weibo_line.setVisibility(View.GONE);
            }

            if (ShareUtil.isWeiboInstalled(getActivity())) {
                weibo.setVisibility(View.VISIBLE);
                weibo.setOnClickListener(this);
            } else {
                weibo.setVisibility(View.GONE);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.hwpay_share_dialog_title));
            builder.setView(view);
            return builder.create();
        } else {
            return super.onCreateDialog(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys match those read in onCreate; a null field is stored as null and restored as
        // null.
        super.onSaveInstanceState(outState);
        outState.putString(KEY_TITLE, title);
        outState.putString(KEY_DESCRIPTION, description);
        outState.putString(KEY_URL, url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SystemBroadcastManager.unregisterHomePressedListener(TAG, homePressListener);
    }

    /**
     * 重写此方法可在Dialog展示出来之前调用，避免多次调用show()方法时出现异常。
     */
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // super.show returns the id of the committed transaction, so callers get a real id only
        // when the fragment is actually added.
        if (!dismissed) {
            dismissed = true;
            return super.show(transaction, tag);
        } else {
            return -1;
        }

    }

    public final HomeWatchManager.OnHomePressedListener homePressListener = new HomeWatchManager.OnHomePressedListener() {
        @Override
        public void onHomeLongPressed() {
        }

        @Override
        public void onHomePressed() {
            // The state-loss variant is used because a home press can arrive after the activity
            // has saved its state, when a plain dismiss would throw.
            dismissAllowingStateLoss();
        }
    };
}
