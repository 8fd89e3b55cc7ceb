/*
 * Declares the contract that the NFC code calls for health-side features: syncing files, dialogs,
 * card-holder and detail screens, drawables and colors, sending APDU lists, issuing traffic cards,
 * handling unfinished orders and filtering unsupported cities. showDialog, getHealthDrawable and
 * getHealthColor take an int selector, and the constants at the end hold values for those
 * selectors.
 */
package com.huawei.nfc.health;

import android.content.Context;

import com.huawei.nfc.carrera.logic.apdu.TaskResult;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.cardoperate.bus.TrafficCardBaseCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.IssueTrafficCardCallback;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Health function interface
 *
 */
public interface HealthFunctionApi {
    void syncFileToWatch(String path);

    void showDialog(Context context, int dialogType);

    void openCardHolderActivity(Context context);

    boolean isNeedHideSetDefaultCard();

    int getHealthDrawable(Context context, int drawbleType);

    boolean sendHciAndAmountRuleToDevice(IssuerInfoItem item);

    TaskResult<ChannelID> executeApduListEx(List<ApduCommand> commandList, ChannelID channelID);

    void issueTrafficCard(String cardType, Object extraParam, boolean isQueryIssuer,
                          IssueTrafficCardCallback callback);

    void queryAndHandleUnfinshedOrders(String cardType, int subType, boolean isGetBalance,
                                       TrafficCardBaseCallback callback, String cityCode);

    boolean notSupportCity(SupportedTrafficCardListItem supportedCityItem, int subType,
                           ArrayList<SupportedTrafficCardListItem> cityInfoItemArrayList);

    void goToDetailActivity(Context context, String cardType, String cardId, int topupStatus);

    void goToSpecialOpenCardActivity(Context context, String cardType, int subType, String cityCode, long issueFee);

    int getHealthColor(Context context, int serialNumber);

    /**
     * Interface fields are implicitly public static final. This value matches the dialogType
     * parameter of showDialog.
     */
    final static int DIALOG_TYPE_DEVICE_NOT_SUPPORT_CT = 1;
    /**
     * Value for the drawbleType parameter of getHealthDrawable.
     */
    final static int DRAWABLE_TYPE_HIDE_SET_DEFAULT_CARD = 1;
    /**
     * Value with the color-type naming of getHealthColor, whose int parameter is named
     * serialNumber.
     */
    final static int COLOR_TYPE_OPEN_BUTTON = 1;
}
