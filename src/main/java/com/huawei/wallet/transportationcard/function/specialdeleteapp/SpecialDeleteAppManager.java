/*
 * Entry point for scene-based card deletion, which holds the host screen only through a weak
 * reference. showSpecialDeleteDialog lets the user pick a scene with radio buttons and keeps the
 * chosen code in the radio group's tag. On confirm it builds the matching operator, gives it the
 * card info, calls onReset and then reports the selection. handleDeleteClick and applyDeleteCard
 * route a delete press with a token and refund info to the broken-device operator.
 * startDeleteFailActivity opens the failure screen. getActivity yields null once the screen is
 * gone or finishing, and the dialog and failure-screen methods return early in that case.
 */
package com.huawei.wallet.transportationcard.function.specialdeleteapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.ui.bus.specialdeletecard.BadDeviceDelCardFailActivity;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.model.B2cInfo;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;

/**
 * 分场景删卡类
 *
 */
public class SpecialDeleteAppManager {
    public static final String SPECIAL_DELETE_KEY = "special_delete";
    public static final String TAG = "SpecialDeleteAppManager";
    /**
     * A weak reference, so this manager does not keep a closed screen alive; the reference itself
     * may be null, which getActivity handles.
     */
    public final WeakReference<Activity> activityRef;

    public SpecialDeleteAppManager(WeakReference<Activity> activity) {
        activityRef = activity;
    }

    /**
     * 处理删除按钮核心逻辑
     *
     */
    public void handleDeleteClick(String tokenId, B2cInfo b2cInfo, String source, String issuerId, String cardName) {
        // This path always uses the broken-device operator, whichever scene was picked; the
        // activity passed in is null if the screen is already finishing.
        DeviceBrokenDeleteCardViewOperator deviceBrokenDeleteCardOperator =
            new DeviceBrokenDeleteCardViewOperator(getActivity(), source, issuerId);
        // Only the card name is copied into a new entity; without a name, no card info is set on
        // the operator.
        if (!StringUtil.isNullOrEmpty(cardName)) {
            NFCCardsInfoEntity cardsInfoEntity = new NFCCardsInfoEntity();
            cardsInfoEntity.setCardName(cardName);
            deviceBrokenDeleteCardOperator.setCardsInfo(cardsInfoEntity);
        }
        deviceBrokenDeleteCardOperator.handleClickDeleteCard(tokenId, b2cInfo);
    }

    /**
     * 删卡失败页面的默认值
     *
     */
    public static String getFailureMessage(String entranceFlag) {
        String tip;
        // Picks the headline from the entrance flag; any other flag, null included, gets the
        // move-failed text, and an empty string is passed as the format argument.
        if ("cannot_manager_card".equals(entranceFlag)) {
            tip = ResourceUtil.getFormattedStringById(R.string.wb_cannot_manager_card, "");
        } else if ("DelCard".equals(entranceFlag)) {
            tip = ResourceUtil.getFormattedStringById(R.string.transportation_delete_card_failed, "");
        } else {
            tip = ResourceUtil.getFormattedStringById(R.string.wb_card_manage_move_failed, "");
        }
        return tip;
    }

    /**
     * 打开失败界面
     *
     */
    public void startDeleteFailActivity(NFCCardsInfoEntity cardsInfoEntity, String entranceFlag) {
        Activity context = getActivity();
        if (context == null) {
            return;
        }
        // The card entity and the entrance flag go to the failure screen as extras.
        SafeIntent intent = new SafeIntent(new Intent(context, BadDeviceDelCardFailActivity.class));
        intent.putExtra("nfc_cards_info_entity", cardsInfoEntity);
        intent.putExtra("operate_type", entranceFlag);
        SafeStartTransActivityUtil.startActivity(context, intent);
    }

    /**
     * 显示模式选择框
     */
    public void showSpecialDeleteDialog(final NFCCardsInfoEntity cardsInfoEntity, final String entranceFlag) {
        Activity context = getActivity();
        if (context == null) {
            return;
        }
        String deviceName = "";
        // cardsInfoEntity is dereferenced, so it must not be null; the device name defaults to
        // empty when there is no host device.
        if (cardsInfoEntity.getHostDevice() != null) {
            deviceName = cardsInfoEntity.getHostDevice().getDeviceName();
        }
        final String finalDeviceName = deviceName;
        View dialogContent;
        // Elder mode swaps in a separate layout, and both layouts must define the view ids looked
        // up below.
        if (ElderModeUtil.isElderModeActive()) {
            dialogContent = View.inflate(context, R.layout.transportation_dialog_special_delete_card_elder, null);
        } else {
            dialogContent = View.inflate(context, R.layout.transportation_dialog_special_delete_card, null);
        }
        TextView title = (TextView) dialogContent.findViewById(R.id.dialog_special_del_card_title);
        TextView subTitle = (TextView) dialogContent.findViewById(R.id.dialog_special_del_card_sub_title);
        RadioGroup radioGroup = (RadioGroup) dialogContent.findViewById(R.id.dialog_special_del_card_radio_group);
        // The tag starts at 1, so confirming without touching the radios picks the broken-device
        // scene.
        radioGroup.setTag(R.id.dialog_special_del_card_radio_group, 1);
        subTitle.setText(ResourceUtil.getFormattedStringById(R.string.transportation_bad_dialog_title, "",
            deviceName));
        title.setText(getFailureMessage(entranceFlag));
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // An unrecognized button id stores -1, which the confirm handler rejects.
            int checkedCardType = -1;
            // The radio order is not the numeric order: scene1 maps to 1, scene2 to 3, scene3 to 4
            // and scene4 to 2.
            if (checkedId == R.id.dialog_special_del_card_scene1) {
                checkedCardType = 1;
            } else if (checkedId == R.id.dialog_special_del_card_scene2) {
                checkedCardType = 3;
            } else if (checkedId == R.id.dialog_special_del_card_scene3) {
                checkedCardType = 4;
            } else if (checkedId == R.id.dialog_special_del_card_scene4) {
                checkedCardType = 2;
            }
            radioGroup.setTag(R.id.dialog_special_del_card_radio_group, checkedCardType);
        });
        HwDialogInterface dialog = WidgetBuilder.createDialog(context, 1);
        // Touching outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCustomContentView(dialogContent);
        dialog.setNegativeButton(context.getString(R.string.nfc_cancel), (dialog1, which) -> dialog1.dismiss());
        dialog.setPositiveButton(context.getString(R.string.wallet_camera_confirm), (dialog1, which) -> {
            // The tag is read back through String.valueOf and toInt; for example, a stored 3
            // becomes "3" and then 3.
            int selectMode =
                StringUtil.toInt(String.valueOf(radioGroup.getTag(R.id.dialog_special_del_card_radio_group)));
            LogTransUtil.logWarn(TAG, "showSpecialDialog, click positiveButton:" + selectMode);
            // A non-positive mode returns early, so no operator starts and nothing is reported.
            if (selectMode <= 0) {
                return;
            }
            // Code 1 uses the broken-device operator; 2, 3 and 4 each build the loss operator with
            // that code.
            if (selectMode == 1) {
                DeviceBrokenDeleteCardViewOperator deviceBrokenDeleteCardOperator =
                    new DeviceBrokenDeleteCardViewOperator(context, entranceFlag, cardsInfoEntity.getIssuerId());
                deviceBrokenDeleteCardOperator.setCardsInfo(cardsInfoEntity).onReset();
            } else if (selectMode == 3) {
                DeviceLoseDeleteCardViewOperator deviceLossDeleteCardOperator =
                    new DeviceLoseDeleteCardViewOperator(context, entranceFlag, cardsInfoEntity.getIssuerId(),
                    selectMode);
                deviceLossDeleteCardOperator.setCardsInfo(cardsInfoEntity).onReset();
            } else if (selectMode == 4) {
                DeviceLoseDeleteCardViewOperator deviceLossDeleteCardOperator =
                        new DeviceLoseDeleteCardViewOperator(context, entranceFlag, cardsInfoEntity.getIssuerId(),
                                selectMode);
                deviceLossDeleteCardOperator.setCardsInfo(cardsInfoEntity).onReset();
            } else if (selectMode == 2) {
                DeviceLoseDeleteCardViewOperator deviceReturnDeleteCardOperator =
                        new DeviceLoseDeleteCardViewOperator(context, entranceFlag, cardsInfoEntity.getIssuerId(),
                                selectMode);
                deviceReturnDeleteCardOperator.setCardsInfo(cardsInfoEntity).onReset();
            }
            // The selection is reported for each positive code, after the operator's onReset has
            // run.
            SpecialDeleteCardViewBiReportUtil.reportDeleteSelect(cardsInfoEntity.getIssuerId(), selectMode, entranceFlag,
                finalDeviceName);
        });
        HwDialogUtil.styleConfirmButton(dialog);
        dialog.show();
        LogTransUtil.reportInfoDetail(TAG, SPECIAL_DELETE_KEY, "show special delete dialog.");
    }

    /**
     * 获取当前activity
     *
     */
    public Activity getActivity() {
        // Returns null both when no reference was supplied and when the screen is gone or
        // finishing, so callers need only one null check.
        if (null == activityRef) {
            LogC.e(TAG, "activity is null");
            return null;
        }
        Activity activity = activityRef.get();
        if ((activity == null) || (activity.isFinishing())) {
            LogC.e(TAG, "activity is finishing");
            return null;
        }
        return activity;
    }

    /**
     * Behaves exactly like handleDeleteClick.
     */
    public void applyDeleteCard(String tokenId, B2cInfo b2cInfo, String source, String issuerId, String cardName) {
        handleDeleteClick(tokenId, b2cInfo, source, issuerId, cardName);
    }

    /**
     * Titles reuse the failure-message text for the same entrance flag.
     */
    public static String getTitle(String entranceFlag) {
        return getFailureMessage(entranceFlag);
    }
}
