/*
 * Shows a full-screen face transition for one calendar face item and then closes the hosting
 * activity. The constructor reads the "tag_key" int extra (0 if absent) and asks TipsDataManager
 * for the matching CalendarUserFaceItem. If no item is found it finishes the activity at once;
 * otherwise it inflates the transition layout into the given root and calls showFaceTransition.
 * That method hides the top bar, fills in the face image and description from the item's face
 * state, and schedules finish after 2000 ms on the main looper. onDestroy cancels that pending
 * finish.
 */
package com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.transition;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.wallet.R;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.EverydayTopBarView;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.IEverydayInterface;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.TipsDataManager;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.model.CalendarUserFaceItem;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.utils.EveryDayConstant;

public class CalendarFaceTransitionUiOperator implements IEverydayInterface {
    public CalendarFaceTransitionUiOperator(Activity mActivity, EverydayTopBarView mTopBarView, ViewGroup mRootView, Intent intent) {
        Activity activity = mActivity;
        this.activity = mActivity;
        this.topBarView = mTopBarView;
        int tag = intent.getIntExtra("tag_key", 0);
        this.faceItem = TipsDataManager.getInstance().getFaceItemByTime(tag);
        // On a null item nothing is inflated and handler stays null, which onDestroy allows for.
        if (this.faceItem == null) {
            activity.finish();
            return;
        }
        this.transitionView = LayoutInflater.from(activity).inflate(R.layout.view_everyday_face_transition, null);
        mRootView.addView(this.transitionView);
        showFaceTransition();
    }

    private Activity activity;
    private View transitionView;

    private CalendarUserFaceItem faceItem;
    private EverydayTopBarView topBarView;
    private Handler handler;

    private void showFaceTransition() {
        this.topBarView.setLayoutVisible(View.GONE);
        ImageView faceImageView = this.transitionView.findViewById(R.id.im_face);
        TextView faceDescribeTxtView = this.transitionView.findViewById(R.id.tx_face_describe);
        faceImageView.setImageResource(EveryDayConstant.getFaceRes(this.faceItem.getFaceState()));
        faceDescribeTxtView.setText(EveryDayConstant.getFaceDescribe(this.faceItem.getFaceState()));

        this.handler = new Handler(Looper.getMainLooper());
        // The delay keeps the face on screen for 2000 ms before the activity closes itself.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        }, 2000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves every key event to the activity's default handling.
        return false;
    }

    @Override
    public void onDestroy() {
        if (this.handler != null) {
            // Passing null removes every pending callback, so the delayed finish does not run
            // after destruction.
            this.handler.removeCallbacksAndMessages(null);
        }
    }
}
