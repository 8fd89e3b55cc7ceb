package com.huawei.dcep.base.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.huawei.dcep.base.util.eventbus.MessageEvent;
import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The digital currency fragments' base: keeps its context and activity and receives the screens'
 * events while it exists.
 */
public class DcepBaseFragment extends Fragment {
    public Context mContext;
    public Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
    }

    /** Shows the hosting screen's progress dialog. */
    public void showProgress(String message) {
        if (getActivity() instanceof BaseReportFragmentActivity) {
            ((BaseReportFragmentActivity) getActivity()).showProgress(message);
        }
    }

    public void cancelProgress() {
        if (getActivity() instanceof BaseReportFragmentActivity) {
            ((BaseReportFragmentActivity) getActivity()).cancelProgress();
        }
    }

    /** Told by the activity when the network comes back. */
    public void networkConnected(Context context) {
    }
}
