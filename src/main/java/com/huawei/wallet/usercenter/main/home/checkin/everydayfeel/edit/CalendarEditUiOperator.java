/*
 * Drives the calendar edit screen for one day. The constructor inflates the layout into the given
 * root. It then looks up that day's face item in the shared tips data, using the integer passed as
 * "tag_key", and wires the picker and the top-bar buttons. Picker selections update selectedFace.
 * Confirm copies that value into reportedFace and passes it to the inherited
 * reportCurrentFaceState, with this object as the callback. The success and fail callbacks move
 * back onto the UI thread. Success stores the face, logs it and reopens the calendar; failure logs
 * the error code and shows a toast.
 */
package com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.EverydayTopBarView;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.IEverydayInterface;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.TipsDataManager;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.model.CalendarUserFaceItem;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.utils.EveryDayConstant;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.util.EveryDayUtils;
import com.huawei.wallet.usercenter.main.home.checkin.utils.CheckInHiAnalyticsUtil;
import com.huawei.wallet.usercenter.main.home.checkin.utils.CheckInHiAnalyticsUtilBase;
import com.huawei.wallet.usercenter.main.home.checkin.utils.CheckInUtils;
import com.huawei.wallet.util.LoginAccountUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历编辑页ui操作类
 */
public class CalendarEditUiOperator extends CalendarEditOperator implements IReportFaceStateCallback,
    IEverydayInterface {
    private Activity activity;

    private CalendarUserFaceItem faceItem;

    /**
     * Integer read from the intent's "tag_key" extra, 0 when absent. It is used to look up
     * faceItem and is passed back when the calendar is reopened after a save.
     */
    private int timeTag;

    private TextView faceDescribeView;

    /**
     * Picker index currently shown. It is 0 until initViews reads the picker's position, and
     * onFaceSelected keeps it in step after that.
     */
    private int selectedFace = 0;

    /**
     * Copy of selectedFace taken when confirm is pressed. The value saved on success is therefore
     * the one that was sent, even if the picker moves while the report is pending.
     */
    private int reportedFace = 0;

    private EverydayTopBarView topBarView;

    private View editView;

    /**
     * 构造方法
     *
     * @param activity
     *            activity
     * @param topBarView
     *            topBarView
     * @param root
     *            root
     * @param intent
     *            intent
     */
    public CalendarEditUiOperator(Activity activity, EverydayTopBarView topBarView, ViewGroup root, Intent intent) {
        super(activity);
        this.activity = activity;
        this.topBarView = topBarView;
        LogC.i("CalendarEditUiOperator", "CalendarEditUiOperator in");
        // Inflated without a parent and then added to root explicitly. editView must exist before
        // initViews looks up its children.
        editView = LayoutInflater.from(activity).inflate(R.layout.view_everyday_calendar_edit, null);
        root.addView(editView);
        timeTag = intent.getIntExtra("tag_key", 0);
        // initViews dereferences faceItem without a check, so this lookup must return an item for
        // the tag.
        faceItem = TipsDataManager.getInstance().getFaceItemByTime(timeTag);
        initViews();
    }

    private void initViews() {
        BitmapHorizontalPicker picker = editView.findViewById(R.id.bitmap_picker);
        faceDescribeView = editView.findViewById(R.id.tx_face_describe);
        TextView txMonth = editView.findViewById(R.id.tx_month);
        TextView txDayOfMonth = editView.findViewById(R.id.tx_day_of_month);
        TextView txJumpTips = editView.findViewById(R.id.tx_jump_tips);
        txMonth.setText("" + faceItem.getMonth());
        txDayOfMonth.setText("" + faceItem.getDayOfMonth());
        txJumpTips.setOnClickListener((view) -> onTipsClicked(view));
        topBarView.setLeftClick((view) -> onCloseClicked(view));
        topBarView.setRightClick((view) -> onConfirmClicked(view));
        picker.setItemScale(0.5f, 1);
        List<Bitmap> data = new ArrayList<>();
        // Decodes one bitmap for each face resource index from 0 to 7, so picker positions map
        // one-to-one onto face states.
        for (int i = 0; i < 8; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), EveryDayConstant.getFaceRes(i));
            data.add(bitmap);
        }
        picker.setData(data);
        picker.setVisibleItemCount(3);
        // A face state of -1 means no face is set yet. The picker then keeps the middle position
        // chosen by setData, which is 8 / 2 = 4.
        if (faceItem.getFaceState() != -1) {
            picker.setSelectedPosition(faceItem.getFaceState());
        }
        picker.setDisallowInterceptTouch(true);
        // Read after setData and setSelectedPosition so the description matches what the picker
        // shows. The selection listener is registered only below, so those calls do not reach
        // onFaceSelected.
        selectedFace = picker.getSelectedPosition();
        updateFaceDescribe();
        picker.setOnSelectedListener((view, position) -> onFaceSelected(view, position));
    }

    private void onTipsClicked(View view) {
        // Logs the tips tap and records the card's pass number as the service id. It then finishes
        // with result data 2000 for the calling screen to act on.
        CheckInHiAnalyticsUtil.onReport("calendar_edit_click_tips",
            CheckInHiAnalyticsUtilBase.getBuilder()
                .setCurrentActivity(CalendarEditUiOperator.class.getSimpleName())
                .setCurrentFace("" + faceItem.getFaceState())
                .setServiceCardId(faceItem.getPassNumber()));
        TipsDataManager.getInstance().setServiceId(faceItem.getPassNumber());
        Intent intent = new Intent();
        intent.putExtra("result_data", 2000);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    private void onCloseClicked(View view) {
        activity.finish();
    }

    private void onConfirmClicked(View view) {
        // Without a logged-in account, this starts the login flow instead of reporting the face.
        if (!AccountManager.getInstance().hasLoginHWAccount(activity)) {
            LoginAccountUtil.loginAccountAndJumpToMainActivity(activity, CalendarEditUiOperator.class.getSimpleName());
            return;
        }
        //防止连点按钮
        if (CheckInUtils.isDoubleClicked()) {
            return;
        }
        // Freezes the value being sent so that saveFaceState commits exactly what the server
        // accepted.
        reportedFace = selectedFace;
        reportCurrentFaceState(faceItem, reportedFace, this);
    }

    private void onFaceSelected(HorizontalPickerView view, int position) {
        selectedFace = position;
        updateFaceDescribe();
    }

    private void updateFaceDescribe() {
        faceDescribeView.setText(EveryDayConstant.getFaceDescribe(selectedFace));
    }

    @Override
    public void success() {
        // Invoked by the report operation. The finishing check avoids touching an activity that is
        // already closing, and runOnUiThread lets the callback arrive from any thread.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(this::saveFaceState);
        }
    }

    private void saveFaceState() {
        // The shared face item is updated only after a successful report. Success is logged as
        // state 0, and the calendar is reopened with timeTag and 3 before this screen closes.
        faceItem.setFaceState(reportedFace);
        CheckInHiAnalyticsUtil.onReport("calendar_edit_set_face", CheckInHiAnalyticsUtilBase
            .getBuilder()
            .setCurrentActivity(CalendarEditUiOperator.class.getSimpleName())
            .setCurrentFace("" + faceItem.getFaceState())
            .setState(0)
            .setServiceCardId(faceItem.getPassNumber()));
        EveryDayUtils.startEverydayCalendar(activity, timeTag, 3);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void fail(int errorCode) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> onSetFaceFailed(errorCode));
        }
    }

    private void onSetFaceFailed(int errorCode) {
        // Logs state 1 together with the error code. The face item keeps its old state, so the
        // user can confirm again from the same screen.
        CheckInHiAnalyticsUtil.onReport(
            "calendar_edit_set_face",
            CheckInHiAnalyticsUtilBase.getBuilder()
                .setCurrentActivity(CalendarEditUiOperator.class.getSimpleName())
                .setCurrentFace("" + faceItem.getFaceState())
                .setState(1)
                .setErrorInfo("" + errorCode)
                .setServiceCardId(faceItem.getPassNumber()));
        Toast.makeText(activity, "\u8bbe\u7f6e\u5931\u8d25\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        // The back key logs state 2 only when the item has a pass number. The method returns
        // false, so the key is not consumed here.
        if (keycode == KeyEvent.KEYCODE_BACK && faceItem != null && faceItem.getPassNumber() != null) {
            CheckInHiAnalyticsUtil.onReport("calendar_edit_set_face",
                CheckInHiAnalyticsUtilBase.getBuilder()
                    .setCurrentActivity(CalendarEditUiOperator.class.getSimpleName())
                    .setCurrentFace("" + faceItem.getFaceState())
                    .setState(2)
                    .setServiceCardId(faceItem.getPassNumber()));
        }
        return false;
    }

    @Override
    public void onDestroy() {

    }
}
