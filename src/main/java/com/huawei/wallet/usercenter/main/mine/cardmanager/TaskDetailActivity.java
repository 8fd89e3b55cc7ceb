/*
 * Shows the timeline of one cross-device card task as a start row, a source-step row, a
 * target-step row and a final row, each with text, time, dot and connector line. onCreate reads
 * the devices, card and task from the intent and finishes at once if any required extra is
 * missing. Otherwise it builds the control and handler, binds the views and paints the timeline.
 * onCardsRefreshed later re-reads the card, task, devices and related task and paints again.
 * updateTaskViews picks one renderer by related task, operType and traffic flag; each renderer
 * maps the task status to StepResult values, and applyStepStyle turns those into colours and
 * icons.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.crossdevice.api.CardManageUICallBack;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.CardManageBean;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageHandler;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.walletmain.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the progress steps of a cross-device card management task.
 */
public class TaskDetailActivity extends BaseActivity implements CardManageUICallBack, CardManageControl.UIRefresh {
    public static final String LOG_TAG = "[CrossDevcie]TaskDetailActivity";

    /**
     * Device drawn on the "from" side; set from the intent and replaced by resolveDevices when a
     * lookup succeeds.
     */
    public Device fromDevice;

    public Device destDevice;

    /**
     * Device used in the traffic-failure check and the retry request; refreshCardFromList replaces
     * it with the device that holds the matching traffic card.
     */
    public Device curDevice;

    public NFCCardsInfoEntity cardInfo;

    /**
     * Task whose status drives every renderer; loadCurrentTask swaps in the newer copy from the
     * control's task map.
     */
    public RemoteTaskData task;

    /**
     * When non-null, updateTaskViews uses updateRelatedMoveProgress whatever operType says; it may
     * be null from the intent.
     */
    public RemoteTaskData relateTask;

    /**
     * Compared against "CopyCard", "DelCard", "MoveCard", "UploadCard" and "DownloadCard";
     * loadCurrentTask resets it from the task on every refresh.
     */
    public String operType;

    public CardImage cardImage;

    public TextView statusText;

    public ImageView fromDeviceImage;

    public TextView fromDeviceName;

    public TextView fromDeviceType;

    public ImageView destDeviceImage;

    public TextView destDeviceName;

    public TextView destDeviceType;

    public TextView taskStartText;

    public TextView taskStartTimeText;

    /**
     * The taskCopy* views form the source-step row and the taskDelete* views form the target-step
     * row, including for traffic cards where the texts read move out and move in.
     */
    public TextView taskCopyText;

    public TextView taskCopyTimeText;

    public ImageView taskCopyPoint;

    public View taskCopyLine;

    public TextView taskDeleteText;

    public TextView taskDeleteTimeText;

    public ImageView taskDeletePoint;

    public View taskDeleteLine;

    public TextView taskSuccessText;

    public TextView taskSuccessTimeText;

    public ImageView taskSuccessPoint;

    public View taskSuccessLine;

    public Button retryButton;

    public CardManageControl control;

    public CardManageHandler handler;

    public CardManageDialog dialog;

    /**
     * Created lazily by formatTime and reused for every step time.
     */
    public SimpleDateFormat dateFormat;

    /**
     * Returns false when task, any of the three devices or cardInfo is null, or operType is empty;
     * relateTask alone may be null. onCreate then finishes the activity.
     */
    private boolean parseIntentExtras() {
        SafeIntent secIntent = new SafeIntent(getIntent());
        fromDevice = (Device) secIntent.getSerializableExtra("fromDevice");
        destDevice = (Device) secIntent.getSerializableExtra("destDevice");
        curDevice = (Device) secIntent.getSerializableExtra("curDevice");
        cardInfo = (NFCCardsInfoEntity) secIntent.getSerializableExtra("cardInfo");
        task = (RemoteTaskData) secIntent.getSerializableExtra("task");
        relateTask = (RemoteTaskData) secIntent.getSerializableExtra("relateTask");
        operType = secIntent.getStringExtra("operType");
        if (task == null || fromDevice == null || destDevice == null || curDevice == null || cardInfo == null
                || TextUtils.isEmpty(operType)) {
            LogC.e(LOG_TAG, "open activity something error");
            return false;
        }
        return true;
    }

    /**
     * Needs non-null devices, cardInfo and control, so it runs only after parseIntentExtras
     * succeeded and the control exists. The operType branches only log and leave the device images
     * unchanged.
     */
    private void fillDeviceInfo() {
        fromDeviceName.setText(fromDevice.getTermiCommuName());
        fromDeviceType.setText(fromDevice.getTerminal());
        destDeviceName.setText(destDevice.getTermiCommuName());
        destDeviceType.setText(destDevice.getTerminal());
        control.setCardImageOnly(cardImage, cardInfo);
        if ("DownloadCard".equals(operType)) {
            LogC.k(LOG_TAG, "set from device cloud");
        } else if ("UploadCard".equals(operType)) {
            LogC.k(LOG_TAG, "set dest device cloud");
        }
    }

    /**
     * Must run after setContentView, or findViewById returns null; a retry click goes to
     * retryTask, which itself decides whether to act.
     */
    private void initView() {
        cardImage = findViewById(R.id.card_image);
        statusText = findViewById(R.id.status_name);
        fromDeviceImage = findViewById(R.id.from_device_img);
        fromDeviceName = findViewById(R.id.from_device_name);
        fromDeviceType = findViewById(R.id.from_device_type);
        destDeviceImage = findViewById(R.id.dest_device_img);
        destDeviceName = findViewById(R.id.dest_device_name);
        destDeviceType = findViewById(R.id.dest_device_type);
        taskStartText = findViewById(R.id.task_start);
        taskStartTimeText = findViewById(R.id.task_start_time);
        taskCopyText = findViewById(R.id.task_copy);
        taskCopyTimeText = findViewById(R.id.task_copy_time);
        taskCopyPoint = findViewById(R.id.task_copy_point);
        taskCopyLine = findViewById(R.id.task_copy_line);
        taskDeleteText = findViewById(R.id.task_delete);
        taskDeleteTimeText = findViewById(R.id.task_delete_time);
        taskDeletePoint = findViewById(R.id.task_delete_point);
        taskDeleteLine = findViewById(R.id.task_delete_line);
        taskSuccessText = findViewById(R.id.task_success);
        taskSuccessTimeText = findViewById(R.id.task_success_time);
        taskSuccessPoint = findViewById(R.id.task_success_point);
        taskSuccessLine = findViewById(R.id.task_success_line);
        retryButton = findViewById(R.id.retry);
        retryButton.setOnClickListener(v -> retryTask());
    }

    /**
     * isSuccess is ignored; runOnUiThread makes the dialog calls run on the main thread.
     */
    @Override
    public void onSyncFinished(boolean isSuccess) {
        runOnUiThread(this::hideProgressDialog);
    }

    /**
     * WAIT draws the step grey, SUCCESS green, CUR_SUCCESS green with the success icon and FAILED
     * green with the fail icon; getStepResult never yields SUCCESS, which renderers pass on their
     * own for earlier steps.
     */
    public enum StepResult {
        CUR_SUCCESS,
        FAILED,
        WAIT,
        SUCCESS
    }

    /**
     * Only the final states decide: for example "SRC_DEV_PROC_SUCCESS" or a null status both give
     * WAIT, because each test calls equals on the literal.
     */
    public final StepResult getStepResult(RemoteTaskData task) {
        String taskStatus = task.getStatus();
        if ("DEST_DEV_PROC_SUCCESS".equals(taskStatus)) {
            return StepResult.CUR_SUCCESS;
        } else if ("DEST_DEV_PROC_FAILED".equals(taskStatus) ||
                "SRC_DEV_PROC_FAILED".equals(taskStatus)) {
            return StepResult.FAILED;
        } else {
            return StepResult.WAIT;
        }
    }

    /**
     * Parses procDesc as an object holding a "procDesc" array and returns the formatted endTime of
     * the first entry whose operDesc contains operDescName as a substring. For example, a name of
     * "DEST_DEV_PROC_SUCCESS" skips an entry "SRC_DEV_PROC_SUCCESS" and takes the next one that
     * matches. A missing array, no match, malformed JSON or a non-numeric endTime each give an
     * empty string, which leaves the row's time text blank.
     */
    public final String getStepTime(RemoteTaskData task, String operDescName) {
        String procDesc = task.getProcDesc();
        try {
            JSONObject jsonObject = new JSONObject(procDesc);
            JSONArray jsonArray = null;
            if (jsonObject.has("procDesc")) {
                jsonArray = jsonObject.getJSONArray("procDesc");
            }
            if (jsonArray == null) {
                return "";
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                String operDesc = JSONHelper.getStringValue(item, "operDesc");
                String endTime = JSONHelper.getStringValue(item, "endTime");
                if (operDesc.contains(operDescName)) {
                    return formatTime(Long.parseLong(endTime));
                }
            }
        } catch (JSONException e) {
            LogC.e(LOG_TAG, "getTime catch JSONException");
        } catch (NumberFormatException e) {
            LogC.e(LOG_TAG, "getTime catch NumberFormatException");
        }
        return "";
    }

    /**
     * Any operType other than copy or delete, including move, upload and download, gets the move
     * wording.
     */
    public final void updateTitleTexts() {
        if ("CopyCard".equals(operType)) {
            taskStartText.setText(R.string.hw_task_manage_copy_start);
            taskSuccessText.setText(R.string.hw_task_manage_copy_success);
        } else if ("DelCard".equals(operType)) {
            taskStartText.setText(R.string.hw_task_manage_delete_start);
            taskSuccessText.setText(R.string.hw_task_manage_delete_success);
        } else {
            taskStartText.setText(R.string.hw_task_manage_move_start);
            taskSuccessText.setText(R.string.hw_task_manage_move_success);
        }
    }

    /**
     * Closes the progress dialog from BaseActivity and any CardManageDialog still held in the
     * field.
     */
    public final void dismissDialog() {
        cancelProgress();
        if (dialog != null) {
            dialog.dismiss6();
        }
    }

    /**
     * Only action 1 is handled; result is ignored, and the null check covers a click before
     * onCreate has built the handler.
     */
    public final void onDialogAction(int action, int result) {
        if (1 == action) {
            LogC.k(LOG_TAG, "reStartPreDeal");
            if (handler != null) {
                handler.restartPreDeal(TaskDetailActivity.this);
            }
        }
    }

    /**
     * Any earlier dialog is closed first so two never stack. Success builds a two-button
     * CardManageDialog whose clicks go to onDialogAction; failure shows a plain one-button message
     * dialog and keeps the old, now dismissed, dialog reference.
     */
    public final void showResultDialog(boolean success, String message) {
        cancelProgress();
        if (dialog != null) {
            dialog.dismiss6();
        }
        if (success) {
            dialog = new CardManageDialog(mContext,
                    "",
                    message,
                    1);
            dialog.setButtonTexts(getString(R.string.cancel),
                    getString(R.string.huaweipay_sure));
            dialog.setDialogClickListener((action, result) -> onDialogAction(action, result));
        } else {
            HwDialogUtil.showMessageDialog(this, message, getString(R.string.wb_ok));
        }
    }

    public final void hideProgressDialog() {
        cancelProgress();
        if (dialog != null) {
            dialog.dismiss6();
        }
    }

    /**
     * A copy uses only the source row, and the target row is hidden. For example, status
     * DEST_DEV_PROC_SUCCESS gives CUR_SUCCESS, so the source row turns SUCCESS and the final row
     * CUR_SUCCESS, both timed from the procDesc entry matching that status.
     */
    public final void updateCopyProgress() {
        StepResult result = getStepResult(task);
        if (result == StepResult.WAIT) {
            updateSourceStep(StepResult.WAIT, "");
            updateSuccessStep(StepResult.WAIT, "");
            statusText.setText(R.string.wb_card_manage_copying);
        } else if (result == StepResult.CUR_SUCCESS) {
            updateSourceStep(StepResult.SUCCESS, getStepTime(task, task.getStatus()));
            updateSuccessStep(StepResult.CUR_SUCCESS, getStepTime(task, task.getStatus()));
            statusText.setText(R.string.hw_task_manage_copy_success);
        } else {
            updateSourceStep(StepResult.FAILED, getStepTime(task, task.getStatus()));
            updateSuccessStep(StepResult.WAIT, "");
            statusText.setText(R.string.wb_card_manage_copy_failed);
        }
        setSourceVisibility(View.VISIBLE);
        setTargetVisibility(View.GONE);
    }

    /**
     * Mirror of updateCopyProgress that uses only the target row and hides the source row.
     */
    public final void updateDeleteProgress() {
        StepResult result = getStepResult(task);
        if (result == StepResult.WAIT) {
            updateTargetStep(StepResult.WAIT, "");
            updateSuccessStep(StepResult.WAIT, "");
            statusText.setText(R.string.wb_card_manage_deleting);
        } else if (result == StepResult.CUR_SUCCESS) {
            updateTargetStep(StepResult.SUCCESS, getStepTime(task, task.getStatus()));
            updateSuccessStep(StepResult.CUR_SUCCESS, getStepTime(task, task.getStatus()));
            statusText.setText(R.string.hw_task_manage_delete_success);
        } else {
            updateTargetStep(StepResult.FAILED, getStepTime(task, task.getStatus()));
            updateSuccessStep(StepResult.WAIT, "");
            statusText.setText(R.string.wb_card_manage_delete_failed);
        }
        setSourceVisibility(View.GONE);
        setTargetVisibility(View.VISIBLE);
    }

    /**
     * Reads the raw status instead of getStepResult because it must tell five states apart. For
     * example, SRC_DEV_PROC_SUCCESS or DEST_DEV_PROC_START mark only the source row as reached,
     * timed from its SRC_DEV_PROC_SUCCESS entry. Unlike the other renderers, the status text stays
     * "moving" even after success or failure.
     */
    public final void updateTrafficMoveProgress() {
        setSourceVisibility(View.VISIBLE);
        setTargetVisibility(View.VISIBLE);
        statusText.setText(R.string.wb_card_manage_moving);
        // A destination failure still shows the source step as done, since the destination only
        // starts after the source succeeded.
        if ("DEST_DEV_PROC_SUCCESS".equals(task.getStatus())) {
            updateSourceStep(StepResult.SUCCESS, getStepTime(task, "SRC_DEV_PROC_SUCCESS"));
            updateTargetStep(StepResult.SUCCESS, getStepTime(task, "DEST_DEV_PROC_SUCCESS"));
            updateSuccessStep(StepResult.CUR_SUCCESS, getStepTime(task, "DEST_DEV_PROC_SUCCESS"));
        } else if ("DEST_DEV_PROC_FAILED".equals(task.getStatus())) {
            updateSourceStep(StepResult.SUCCESS, getStepTime(task, "SRC_DEV_PROC_SUCCESS"));
            updateTargetStep(StepResult.FAILED, getStepTime(task, "DEST_DEV_PROC_FAILED"));
            updateSuccessStep(StepResult.WAIT, "");
        } else if ("DEST_DEV_PROC_START".equals(task.getStatus()) ||
                "SRC_DEV_PROC_SUCCESS".equals(task.getStatus())) {
            updateSourceStep(StepResult.CUR_SUCCESS, getStepTime(task, "SRC_DEV_PROC_SUCCESS"));
            updateTargetStep(StepResult.WAIT, "");
            updateSuccessStep(StepResult.WAIT, "");
        } else if ("SRC_DEV_PROC_FAILED".equals(task.getStatus())) {
            updateSourceStep(StepResult.FAILED, getStepTime(task, "SRC_DEV_PROC_FAILED"));
            updateTargetStep(StepResult.WAIT, "");
            updateSuccessStep(StepResult.WAIT, "");
        } else {
            updateSourceStep(StepResult.WAIT, "");
            updateTargetStep(StepResult.WAIT, "");
            updateSuccessStep(StepResult.WAIT, "");
        }
    }

    /**
     * For non-traffic moves only the source row follows the status; the target and final rows stay
     * WAIT whatever the task reports.
     */
    public final void updateMoveProgress() {
        setSourceVisibility(View.VISIBLE);
        setTargetVisibility(View.VISIBLE);
        statusText.setText(R.string.wb_card_manage_moving);
        StepResult result = getStepResult(task);
        if (result == StepResult.WAIT) {
            updateSourceStep(StepResult.WAIT, "");
        } else if (result == StepResult.CUR_SUCCESS) {
            updateSourceStep(StepResult.CUR_SUCCESS, getStepTime(task, task.getStatus()));
        } else {
            updateSourceStep(StepResult.FAILED, getStepTime(task, task.getStatus()));
        }
        updateTargetStep(StepResult.WAIT, "");
        updateSuccessStep(StepResult.WAIT, "");
    }

    /**
     * With a related task the source row is drawn as reached from the start, timed from this
     * task's INIT entry. The target and final rows then follow this task's own final status.
     */
    public final void updateRelatedMoveProgress() {
        StepResult result = getStepResult(task);
        if (result == StepResult.WAIT) {
            updateSourceStep(StepResult.CUR_SUCCESS, getStepTime(task, "INIT"));
            updateTargetStep(StepResult.WAIT, "");
            updateSuccessStep(StepResult.WAIT, "");
            statusText.setText(R.string.wb_card_manage_moving);
        } else if (result == StepResult.CUR_SUCCESS) {
            updateSourceStep(StepResult.SUCCESS, getStepTime(task, "INIT"));
            updateTargetStep(StepResult.SUCCESS, getStepTime(task, task.getStatus()));
            updateSuccessStep(StepResult.CUR_SUCCESS, getStepTime(task, task.getStatus()));
            statusText.setText(R.string.hw_task_manage_move_success);
        } else {
            updateSourceStep(StepResult.SUCCESS, getStepTime(task, "INIT"));
            updateTargetStep(StepResult.FAILED, getStepTime(task, task.getStatus()));
            updateSuccessStep(StepResult.WAIT, "");
            statusText.setText(R.string.wb_card_manage_move_failed);
        }
        setSourceVisibility(View.VISIBLE);
        setTargetVisibility(View.VISIBLE);
    }

    /**
     * The start time is first taken from task and then overwritten by relateTask's INIT time when
     * one exists. Renderer priority runs: related task, then MoveCard split by traffic flag, then
     * DelCard, then CopyCard, then the default. The retry button is updated last so it matches the
     * task just drawn.
     */
    public final void updateTaskViews() {
        updateTitleTexts();
        setStartTime(getStepTime(task, "INIT"));
        if (relateTask != null) {
            setStartTime(getStepTime(relateTask, "INIT"));
            updateRelatedMoveProgress();
        } else if ("MoveCard".equals(operType)) {
            if (cardInfo.isTraffic()) {
                updateTrafficMoveProgress();
            } else {
                updateMoveProgress();
            }
        } else if ("DelCard".equals(operType)) {
            updateDeleteProgress();
        } else if ("CopyCard".equals(operType)) {
            updateCopyProgress();
        } else {
            updateDefaultProgress();
        }
        updateRetryButton();
    }

    /**
     * Covers UploadCard, DownloadCard and any unknown type. On success all three rows become
     * SUCCESS, so no success icon is drawn, unlike the other renderers.
     */
    public final void updateDefaultProgress() {
        setSourceVisibility(View.VISIBLE);
        setTargetVisibility(View.VISIBLE);
        statusText.setText(R.string.wb_card_manage_moving);
        StepResult result = getStepResult(task);
        if (result == StepResult.WAIT) {
            updateSourceStep(StepResult.WAIT, "");
            updateTargetStep(StepResult.WAIT, "");
            updateSuccessStep(StepResult.WAIT, "");
        } else if (result == StepResult.CUR_SUCCESS) {
            updateSourceStep(StepResult.SUCCESS, getStepTime(task, task.getStatus()));
            updateTargetStep(StepResult.SUCCESS, getStepTime(task, task.getStatus()));
            updateSuccessStep(StepResult.SUCCESS, getStepTime(task, task.getStatus()));
        } else {
            updateSourceStep(StepResult.FAILED, getStepTime(task, task.getStatus()));
            updateTargetStep(StepResult.WAIT, "");
            updateSuccessStep(StepResult.WAIT, "");
        }
    }

    /**
     * Does nothing unless the card is a traffic card and CardManageUtil reports the task as failed
     * for curDevice. The progress dialog shown here is closed by onSyncFinished,
     * onCardStateChanged or the result dialog.
     */
    public final void retryTask() {
        if (!cardInfo.isTraffic()) {
            return;
        }
        if (!CardManageUtil.isTrafficTaskFailed(cardInfo, curDevice, task)) {
            return;
        }
        showProgress(getString(R.string.hw_card_manage_retry_dialog));
        CardManageUtil.sendMoveRequestWithFlag(handler, curDevice, destDevice, cardInfo, true);
    }

    /**
     * time is epoch milliseconds, formatted in the device's default time zone. Locale.ROOT keeps
     * the digits and separators fixed; for example, 0 in a UTC zone gives "1970/01/01 00:00:00".
     */
    public final String formatTime(long time) {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ROOT);
        }
        return dateFormat.format(new Date(time));
    }

    /**
     * Text choice: traffic cards use move_out or move_out_failed, other cards use data_copy or
     * data_copy_fail. An empty time clears the time view.
     */
    public final void updateSourceStep(StepResult result, String time) {
        int resId = R.string.hw_task_manage_data_copy;
        if (cardInfo.isTraffic()) {
            resId = R.string.hw_task_manage_move_out;
            if (result == StepResult.FAILED) {
                resId = R.string.hw_task_manage_move_out_failed;
            }
        } else {
            if (result == StepResult.FAILED) {
                resId = R.string.hw_task_manage_data_copy_fail;
            }
        }
        taskCopyText.setText(resId);
        taskCopyTimeText.setText(time);
        applyStepStyle(taskCopyText, taskCopyPoint, taskCopyLine, result);
    }

    /**
     * All four views of the row change together so a hidden row leaves no stray dot or line.
     */
    public final void setSourceVisibility(int visibility) {
        taskCopyText.setVisibility(visibility);
        taskCopyLine.setVisibility(visibility);
        taskCopyPoint.setVisibility(visibility);
        taskCopyTimeText.setVisibility(visibility);
    }

    /**
     * Traffic cards, except in a delete, get move-in wording with the destination device name
     * filled in. Every other case, such as a traffic DelCard, uses the delete-data strings.
     */
    public final void updateTargetStep(StepResult result, String time) {
        int resId = R.string.hw_task_manage_delete_data;
        if (cardInfo.isTraffic() && !"DelCard".equals(operType)) {
            resId = R.string.hw_task_manage_move_in;
            if (result == StepResult.FAILED) {
                resId = R.string.hw_task_manage_move_in_failed;
            }
            taskDeleteText.setText(getString(resId, destDevice.getDeviceName()));
        } else {
            if (result == StepResult.FAILED) {
                resId = R.string.hw_task_manage_delete_data_fail;
            }
            taskDeleteText.setText(resId);
        }
        taskDeleteTimeText.setText(time);
        applyStepStyle(taskDeleteText, taskDeletePoint, taskDeleteLine, result);
    }

    public final void setTargetVisibility(int visibility) {
        taskDeleteText.setVisibility(visibility);
        taskDeleteLine.setVisibility(visibility);
        taskDeletePoint.setVisibility(visibility);
        taskDeleteTimeText.setVisibility(visibility);
    }

    /**
     * The start row has no dot or line to style; only its text visibility and time are set.
     */
    public final void setStartTime(String time) {
        taskStartText.setVisibility(View.VISIBLE);
        taskStartTimeText.setText(time);
    }

    /**
     * Uses the same failure test as retryTask, so the button is visible exactly when a click would
     * send a retry.
     */
    public final void updateRetryButton() {
        if (CardManageUtil.isTrafficTaskFailed(cardInfo, curDevice, task)) {
            retryButton.setVisibility(View.VISIBLE);
        } else {
            retryButton.setVisibility(View.GONE);
        }
    }

    /**
     * Colour, line and dot are set first, and the icon overrides come after them. So FAILED keeps
     * green text and line but shows the fail icon, and CUR_SUCCESS shows the success icon.
     */
    public final void applyStepStyle(TextView textView, ImageView point, View line, StepResult result) {
        if (result == StepResult.WAIT) {
            textView.setTextColor(getResources().getColor(R.color.emui_color_text_secondary));
            line.setBackgroundResource(R.drawable.shape_grey_dashed_line);
            point.setImageResource(R.drawable.shape_grey_circle);
        } else {
            textView.setTextColor(getResources().getColor(R.color.wallet_color_primary));
            line.setBackgroundResource(R.drawable.shape_green_dashed_line);
            point.setImageResource(R.drawable.shape_green_circle);
        }
        if (result == StepResult.CUR_SUCCESS) {
            point.setImageResource(R.drawable.card_manage_success);
        }
        if (result == StepResult.FAILED) {
            point.setImageResource(R.drawable.card_manage_fail);
        }
    }

    /**
     * Only time and style change here; the row's text comes from updateTitleTexts.
     */
    public final void updateSuccessStep(StepResult result, String time) {
        taskSuccessTimeText.setText(time);
        applyStepStyle(taskSuccessText, taskSuccessPoint, taskSuccessLine, result);
    }

    /**
     * The update is ignored; the timeline is repainted only from onCreate and onCardsRefreshed.
     */
    @Override
    public void onRemoteTaskUpdated(@NonNull RemoteTaskData task) {
    }

    /**
     * needRefresh is ignored; the dialog work is posted to the main thread.
     */
    @Override
    public void onCardOperationResult(String message, boolean isSuccess, boolean needRefresh) {
        runOnUiThread(() -> showResultDialog(isSuccess, message));
    }

    /**
     * Only traffic cards are re-matched, by card number, and non-traffic cards keep their intent
     * values. The loop does not stop at a match, so the last matching entry supplies cardInfo and
     * curDevice.
     */
    public final void refreshCardFromList(List<CardManageBean> cardList) {
        if (cardInfo.isTraffic()) {
            for (int i = 0; i < cardList.size(); i++) {
                CardManageBean item = cardList.get(i);
                if (item.getCardInfo() != null && item.getCardInfo().isTraffic()) {
                    if (TextUtils.equals(cardInfo.getCardNumber(), item.getCardInfo().getCardNumber())) {
                        cardInfo = item.getCardInfo();
                        curDevice = item.getDevice();
                    }
                }
            }
        }
    }

    /**
     * Lookups that return null keep the earlier device. For uploads the source is looked up by the
     * task's destination id and the destination is a cloud device; downloads do the reverse. A
     * delete starts from the control's current device.
     */
    public final void resolveDevices() {
        Device src = null;
        Device dest = null;
        if ("DelCard".equals(operType)) {
            src = control.getCurrentDevice();
            dest = control.getDeviceById(task.getDestDevId());
        } else if ("UploadCard".equals(operType)) {
            src = control.getDeviceById(task.getDestDevId());
            dest = CardManageUtil.createCloudDevice();
        } else if ("DownloadCard".equals(operType)) {
            dest = control.getDeviceById(task.getDestDevId());
            src = CardManageUtil.createCloudDevice();
        } else {
            src = control.getDeviceById(task.getSrcDevId());
            dest = control.getDeviceById(task.getDestDevId());
        }
        if (src != null) {
            fromDevice = src;
        }
        if (dest != null) {
            destDevice = dest;
        }
    }

    /**
     * The extras are checked before any layout is inflated, so a bad intent finishes at once. The
     * control must exist before initView and fillDeviceInfo, because fillDeviceInfo draws the card
     * image through it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!parseIntentExtras()) {
            finish();
            return;
        }
        setTitle(R.string.hw_task_manage);
        setContentView(R.layout.activity_task_management);
        control = new CardManageControl(this, this);
        control.loadDataSync(false);
        handler = new CardManageHandler(this, this);
        initView();
        fillDeviceInfo();
        updateTaskViews();
    }

    /**
     * Pairs with onResume: the periodic query runs only while the activity is in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (control != null) {
            control.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (control != null) {
            control.startPeriodicQuery();
        }
    }

    /**
     * The order matters. The card is refreshed first because loadCurrentTask keys on it; the task
     * next because resolveDevices reads its ids and operType; and the related task last, from the
     * task just loaded.
     */
    @Override
    public void onCardsRefreshed(List<CardManageBean> list) {
        refreshCardFromList(list);
        loadCurrentTask();
        resolveDevices();
        relateTask = control.findRelateTask(task);
        // Device names are refilled for every card, since resolveDevices can replace the
        // devices of any card.
        fillDeviceInfo();
        updateTaskViews();
    }

    /**
     * The lookup key is cplc followed by aid, or the card number for a traffic card that has one.
     * If the map has no entry the old task stays, but operType is still reset from it.
     */
    public final void loadCurrentTask() {
        String taskKey = cardInfo.getCplc() + cardInfo.getAid();
        if (cardInfo.isTraffic() && !TextUtils.isEmpty(cardInfo.getCardNumber())) {
            taskKey = cardInfo.getCardNumber();
        }
        RemoteTaskData keyTask = control.getRemoteTaskMap().get(taskKey);
        if (keyTask != null) {
            task = keyTask;
        }
        operType = task.getOperType();
    }

    /**
     * The arguments are ignored; any state change just closes open dialogs on the main thread.
     */
    @Override
    public void onCardStateChanged(String cardNumber, boolean isEnabled) {
        runOnUiThread(this::dismissDialog);
    }

    /**
     * Only two error codes are handled, each passed to a BusCardCommonUtil helper with the card's
     * issuer id; other codes are ignored.
     */
    @Override
    public void onCardError(String cardNumber, int errorCode, String errorMessage) {
        if (errorCode == 24013008) {
            BusCardCommonUtil.showMoveOutTips(this, cardInfo.getIssuerId());
        } else if (errorCode == 24013001) {
            BusCardCommonUtil.handleBusCardError(this, cardInfo.getIssuerId());
        }
    }
}
