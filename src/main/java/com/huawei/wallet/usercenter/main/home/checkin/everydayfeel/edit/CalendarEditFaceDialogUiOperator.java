/*
 * Presents a full-screen dialog for choosing one of five mood faces for a calendar day and submits
 * the choice. Which constructor is used decides what gets refreshed after success: a pager
 * adapter, which may also jump on to the calendar, or a recycler adapter, which also has its mood
 * updated. Callers may chain setBackground and must call show(item) before any face is tapped,
 * because submission reads faceItem. A tap maps to a face code, checks login, sets the submitting
 * flag and hands off to the inherited background report. The success and fail callbacks clear the
 * flag and move their UI work onto the UI thread.
 */
package com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.edit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.TipsDataManager;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.calendar.CalendarDisplayRecycleAdapter;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.model.CalendarUserFaceItem;
import com.huawei.wallet.license.view.FullDialog;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.utils.BlurUtil;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.util.EveryDayUtils;
import com.huawei.wallet.usercenter.main.home.checkin.utils.CheckInHiAnalyticsUtil;
import com.huawei.wallet.usercenter.main.home.checkin.utils.CheckInHiAnalyticsUtilBase;
import com.huawei.wallet.util.LoginAccountUtil;

public class CalendarEditFaceDialogUiOperator extends CalendarEditOperator implements View.OnClickListener, IReportFaceStateCallback {
    private Activity activity;

    private PagerAdapter pagerAdapter;

    private CalendarDisplayRecycleAdapter recycleAdapter;

    private View contentView;

    private FullDialog faceDialog;

    /**
     * Only the pager constructor can set this, so the recycler variant never opens the calendar
     * after success.
     */
    private boolean needJump = false;

    private CalendarUserFaceItem faceItem;

    /**
     * Held until the server confirms, and only then written into faceItem by handleSuccess.
     */
    private int selectedFace;

    /**
     * Set while a report is in flight so further taps are ignored; each success and fail callback
     * clears it.
     */
    private boolean submitting = false;

    public CalendarEditFaceDialogUiOperator(Activity activity, PagerAdapter adapter, boolean jump) {
        super(activity);
        this.activity = activity;
        pagerAdapter = adapter;
        needJump = jump;

        initView();
    }

    public CalendarEditFaceDialogUiOperator(Activity activity, CalendarDisplayRecycleAdapter adapter) {
        super(activity);
        this.activity = activity;
        recycleAdapter = adapter;

        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.view_calendar_set_face_dialog, null);

        faceDialog = new FullDialog(activity, R.style.TransparentDialog, contentView);
        // Tapping outside the dialog cancels it without submitting.
        faceDialog.setCanceledOnTouchOutside(true);

        ImageView miss = (ImageView) contentView.findViewById(R.id.im_calendar_miss);
        ImageView sad = (ImageView) contentView.findViewById(R.id.im_calendar_sad);
        ImageView happy = (ImageView) contentView.findViewById(R.id.im_calendar_happy);
        ImageView angry = (ImageView) contentView.findViewById(R.id.im_calendar_angry);
        ImageView normal = (ImageView) contentView.findViewById(R.id.im_calendar_normal);

        // Taps on the content root close the dialog, while the five face images have their own
        // listeners that route to onClick.
        contentView.findViewById(R.id.rt_content).setOnClickListener(view -> onCloseClick(view));
        miss.setOnClickListener(this);
        sad.setOnClickListener(this);
        happy.setOnClickListener(this);
        angry.setOnClickListener(this);
        normal.setOnClickListener(this);
    }

    private void onCloseClick(View view) {
        faceDialog.dismiss();
    }

    public CalendarEditFaceDialogUiOperator setBackground(Bitmap bitmap) {
        // If either is null, the call only logs and returns this, so a chain such as
        // setBackground(bmp).show(item) still works.
        if (bitmap == null || contentView == null) {
            LogC.e("CalendarEditFaceDialogU", "contentview  == null " + (contentView == null) + "background bitmap == null " + (bitmap == null), false);
            return this;
        }

        Bitmap background = BlurUtil.apply(activity, bitmap);
        // The return value of addColorMask is ignored, so the mask relies on changing background
        // itself.
        EveryDayUtils.addColorMask(background, activity.getResources().getColor(R.color.calendar_dialog_mask));

        ImageView backgroundImage = (ImageView) contentView.findViewById(R.id.img_background);
        backgroundImage.setImageBitmap(background);

        return this;
    }

    public void show(CalendarUserFaceItem item) {
        faceItem = item;
        faceDialog.show();
    }

    @Override
    public void onClick(View view) {
        if (submitting) {
            return;
        }

        // Each face id maps to a fixed code, for example sad gives 4. Any other id falls back to
        // 0, the same code as happy.
        if (view.getId() == R.id.im_calendar_happy) {
            selectedFace = 0;
        }else if (view.getId() == R.id.im_calendar_normal){
            selectedFace = 1;
        }else if (view.getId() == R.id.im_calendar_miss){
            selectedFace = 2;
        }else if (view.getId() == R.id.im_calendar_angry){
            selectedFace = 3;
        }else if (view.getId() == R.id.im_calendar_sad){
            selectedFace = 4;
        }else {
            selectedFace = 0;
        }

        reportFaceState(selectedFace);
    }

    private void reportFaceState(int faceState){
        if (submitting){
            return;
        }

        // When no account is logged in, the login flow starts and the dialog closes. No request is
        // sent and submitting stays false.
        if (!AccountManager.getInstance().hasLoginHWAccount(activity)) {
            LoginAccountUtil.loginAccountAndJumpToMainActivity(activity, CalendarEditFaceDialogUiOperator.class.getSimpleName());

            faceDialog.dismiss();

            return;
        }

        // Set before the request is dispatched, so taps made during the network call are dropped.
        submitting = true;
        reportCurrentFaceState(faceItem, faceState, this);
    }

    @Override
    public void success() {
        // Cleared before the activity check, so the flag resets even when nothing else runs.
        submitting = false;

        if (activity == null || activity.isFinishing()) {
            return;
        }

        // The callback comes from the thread pool, so the dialog and adapter work is posted to the
        // UI thread.
        activity.runOnUiThread(() -> handleSuccess());
    }

    private void handleSuccess() {
        faceDialog.dismiss();

        // The item changes only after the server accepted the new face, so the event below reports
        // the new face with state 0.
        faceItem.setFaceState(selectedFace);

        CheckInHiAnalyticsUtil.onReport("calendar_edit_set_face", CheckInHiAnalyticsUtilBase.getBuilder()
                .setCurrentActivity(CalendarEditFaceDialogUiOperator.class.getSimpleName())
                .setCurrentFace(faceItem.getFaceState() + "")
                .setState(0)
                .setServiceCardId(faceItem.getPassNumber()));

        Toast.makeText(activity, "设置成功", Toast.LENGTH_SHORT).show();

        // Each adapter field is checked, because either constructor sets only one of them.
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }

        if (recycleAdapter != null) {
            recycleAdapter.notifyDataSetChanged();
            recycleAdapter.updateMood();
        }

        if (needJump) {
            // The key is rebuilt from the item's date, and the calendar is opened with request
            // code 1001.
            int faceKey = TipsDataManager.getFaceMapKey(faceItem.getYear(), faceItem.getMonth(), faceItem.getDayOfMonth());

            EveryDayUtils.startEverydayCalendarForResult(activity, faceKey, 1, 1001);
        }
    }

    @Override
    public void fail(int returnCode) {
        submitting = false;

        if (activity == null || activity.isFinishing()) {
            return;
        }

        faceDialog.dismiss();

        // returnCode is -1 when no response arrived at all, otherwise it is the server's code.
        activity.runOnUiThread(() -> handleFailure(returnCode));
    }

    private void handleFailure(int returnCode) {
        // This reports state 1 with the error code; the face sent is still the old one, because
        // faceItem was not changed.
        CheckInHiAnalyticsUtil.onReport("calendar_edit_set_face", CheckInHiAnalyticsUtilBase.getBuilder()
                .setCurrentActivity("CalendarEditFaceDialogUiOperator")
                .setCurrentFace(faceItem.getFaceState()+"")
                .setState(1)
                .setErrorInfo(returnCode + "")
                .setServiceCardId(faceItem.getPassNumber()));
        Toast.makeText(activity, "设置失败请重试", Toast.LENGTH_SHORT).show();
    }
}
