/*
 * Loads the remote vehicle control menu for one pass and hands the result back through a callback.
 * loadCarCtrMenu runs doLoadCarCtrMenu on a thread pool. That method reads the pass record into
 * the shared passDBInfo field and builds menu entries from the reserve info's car control command.
 * It then posts either addCarCtrMenu or removeCarCtrMenu to the UI thread. getCarCtrMenuInfos
 * returns an empty list until passDBInfo has been loaded, so it depends on doLoadCarCtrMenu
 * running first.
 */
package com.huawei.wallet.passcommon.business.remotevehicle.view;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.business.remotevehicle.data.OperatorInfo;
import com.huawei.wallet.passcommon.business.remotevehicle.operator.RemoteControlOperator;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 车控菜单加载控制类
 */
public class RemoteCarKeyViewController {
    public static final String TAG = "BleCarKeyController";

    public final Context context;

    public String passType;

    public String passId;

    /**
     * Written on the worker thread by doLoadCarCtrMenu and read later on the UI thread by
     * deliverCarCtrMenu.
     */
    public PassDBInfo passDBInfo;

    public RemoteCarKeyViewController(Context context, String passId, String passType) {
        this.context = context;
        this.passType = passType;
        this.passId = passId;
    }

    /**
     * 获取车控菜单信息
     *
     * @return 车控信息
     */
    public List<RemoteCarCtrMenuInfo> getCarCtrMenuInfos() {
        // This guard keeps the method from building menus for a pass that is not stored yet.
        if (passDBInfo == null) {
            LogC.info(TAG, "getCtrCtrMenuInfo PassDBInfo is null.");
            return Collections.emptyList();
        }
        // Reserve info and the command dictionary are keyed by the source pass type, not by the
        // passType field as given.
        String reserveInfoPassType = OverseaWhiteCardUtils.getSrcPassType(context, passId, passType);
        ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(context, reserveInfoPassType);
        LogC.info(TAG, "getCtrCtrMenuInfo srcPassType = " + reserveInfoPassType + ", reserveInfo null = "
            + (reserveInfo == null));
        if (reserveInfo == null) {
            return Collections.emptyList();
        }
        String commandInfo = reserveInfo.getCarCtrCommand();
        // A missing or empty command string means the pass has no control menu, so the result is
        // an empty list.
        if (TextUtils.isEmpty(commandInfo)) {
            return Collections.emptyList();
        }

        // The command string must be parsed into the shared operator first, because
        // getOperatorList reads what parsePassTypeDict stored for that pass type.
        RemoteControlOperator operator = RemoteControlOperator.getInstance();
        operator.parsePassTypeDict(reserveInfoPassType, commandInfo);
        List<OperatorInfo> operatorInfos = operator.getOperatorList(reserveInfoPassType);
        List<RemoteCarCtrMenuInfo> menuInfos = new ArrayList<>();
        // A null operator list gives an empty menu list rather than null, so callers only need to
        // check the size.
        if (operatorInfos != null) {
            for (OperatorInfo elem : operatorInfos) {
                menuInfos.add(new RemoteCarCtrMenuInfo(elem));
            }
        }
        return menuInfos;
    }

    /**
     * 加载车控信息
     *
     * @param callback 回调接口
     */
    public void loadCarCtrMenu(LoadCarCtrMenuCallback callback) {
        // Work runs off the UI thread; every path in doLoadCarCtrMenu then reports back on the UI
        // thread.
        ThreadPoolFactory.executeByType(10010, TAG, "loadCardServiceData",
            () -> doLoadCarCtrMenu(callback));
    }

    public final void doLoadCarCtrMenu(LoadCarCtrMenuCallback callback) {
        passDBInfo = OverseaWhiteCardUtils.getPassDBInfo(context, passId, passType);
        if (passDBInfo == null) {
            // 以防passdbinfo没有写入的情况
            UIUtil.runOnUiThread(() -> onPassInfoMissing(callback));
            return;
        }

        List<RemoteCarCtrMenuInfo> menuInfos = getCarCtrMenuInfos();
        // An empty list and a failed lookup both end in removeCarCtrMenu, so the caller removes
        // the menu in either case.
        if (menuInfos != null && menuInfos.size() > 0) {
            UIUtil.runOnUiThread(() -> deliverCarCtrMenu(callback, menuInfos));
        } else {
            UIUtil.runOnUiThread(() -> onMenuEmpty(callback));
        }
    }

    public final void deliverCarCtrMenu(LoadCarCtrMenuCallback callback, List<RemoteCarCtrMenuInfo> menuInfos) {
        // Hands over the passDBInfo field that was loaded in the same doLoadCarCtrMenu call.
        callback.addCarCtrMenu(menuInfos, passDBInfo);
    }

    /**
     * Callers get removeCarCtrMenu here, the same as in onMenuEmpty; the two cases are only
     * separate methods.
     */
    public static void onPassInfoMissing(LoadCarCtrMenuCallback callback) {
        callback.removeCarCtrMenu();
    }

    public static void onMenuEmpty(LoadCarCtrMenuCallback callback) {
        callback.removeCarCtrMenu();
    }

    /**
     * 加载车控菜单回调接口
     */
    public interface LoadCarCtrMenuCallback {
        /**
         * 对外添加车控菜单接口
         *
         * @param menuInfos 菜单信息
         * @param passDBInfo 标准卡对象
         */
        default void addCarCtrMenu(List<RemoteCarCtrMenuInfo> menuInfos, PassDBInfo passDBInfo) {
        }

        /**
         * 对外移除车控菜单接口
         */
        default void removeCarCtrMenu() {
        }
    }
}
