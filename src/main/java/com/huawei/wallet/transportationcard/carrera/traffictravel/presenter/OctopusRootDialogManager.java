/*
 * Decides whether the Octopus root notice applies to a card and, if so, shows a one-button message
 * dialog whose text depends on the scene. showRootDialogIfNeeded is the entry point: it checks the
 * context, asks isRootDialogNeeded, then calls showRootDialog.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.presenter;

import android.content.Context;

import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.utils.ProductConfigUtil;

/**
 * Root dialog Manager of Octopus only.
 *
 */
public class OctopusRootDialogManager {
    public static final String TAG = "OctopusRootDialogManager";

    //开卡（添加八达通卡）场景
    public static final String SCENE_OPEN_CARD = "0";

    //转入场景
    public static final String SCENE_TRANSFER_IN = "1";

    //跨设备管理场景
    public static final String SCENE_CROSS_MANAGER = "2";

    /**
     * 确定是否弹dialog，需弹则弹dialog
     *
     * @param context Context
     * @param cardAid String
     * @param scene 场景
     * @return result boolean
     */
    public static boolean showRootDialogIfNeeded(Context context, String cardAid, String scene) {
        if (context == null) {
            LogC.k(TAG, "isShowOctopusRootDialog, context is null.");
            return false;
        }

        // Returns true only when the dialog was actually shown.
        if (isRootDialogNeeded(context, cardAid)) {
            //需要弹框
            showRootDialog(context, scene);
            return true;
        } else {
            //不需要弹框
            return false;
        }
    }

    //判断是否需要提示dialog
    public static boolean isRootDialogNeeded(Context context, String cardAid) {
        // When LogUtil.o() returns true, no dialog is needed, whatever the product config and card
        // AID are.
        if (LogUtil.o()) {
            return false;
        }
        return ProductConfigUtil.isProductEnabled() && IssuerInfoUtils.isOctopusCardAid(context, cardAid);
    }

    //提示dialog
    public static void showRootDialog(Context context, String scene) {
        String dialogInfo = "";

        // A scene other than the three constants leaves the message empty, and the dialog is still
        // shown with the button text.
        if (SCENE_OPEN_CARD.equals(scene)) {
            dialogInfo = context.getString(R.string.transportation_rooted_and_octopus_scene_open_card);
        } else if (SCENE_TRANSFER_IN.equals(scene)) {
            dialogInfo = context.getString(R.string.transportation_rooted_and_octopus_scene_transfer_in);
        } else if (SCENE_CROSS_MANAGER.equals(scene)) {
            dialogInfo = context.getString(R.string.transportation_rooted_and_octopus_scene_cross_manger);
        }

        final String btnText = context.getString(R.string.transportation_know_notice);

        HwDialogUtil.showMessageDialog(context, dialogInfo, btnText);
    }
}
