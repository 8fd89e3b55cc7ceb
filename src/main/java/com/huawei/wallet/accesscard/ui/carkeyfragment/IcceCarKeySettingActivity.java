/*
 * Settings screen for one car-key pass. It shows the card art, name and subtitle, lets the user
 * rename or delete the key, and drives two linked switches: a no-sensing switch and a wear
 * reminder switch. onCreate reads the pass id from the intent, builds the views and fills their
 * text from stored pass values. The switch card is set up in steps: a PassVersionControl lookup
 * runs on a pool thread, and initSettingView then runs back on the UI thread. Renames and switch
 * changes go through PrivatePassBackupUploadManager with result callbacks, and deletion runs on a
 * pool thread and reports back through LocalHandler. Wear reminder checks go through the
 * cross-device wear API, answered by one of three callback objects chosen by the flow that started
 * them, and a pending action flag survives a prompt to turn on Bluetooth so the bluetooth state
 * callback can resume that flow.
 */
package com.huawei.wallet.accesscard.ui.carkeyfragment;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.dbmanager.CollectedPersonalInfoOperator;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoBean;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalJumpContent;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessNfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.server.request.HandleHmsPassRequest;
import com.huawei.wallet.accesscard.server.task.HmsPassHandleTask;
import com.huawei.wallet.accesscard.util.WearReminderViewReasonDialog;
import com.huawei.wallet.base.crossdevice.api.CrossDeviceWearApi;
import com.huawei.wallet.base.crossdevice.api.WearReminderCallBack;
import com.huawei.wallet.base.whitecard.utils.PassPictureManager;
import com.huawei.wallet.btsdk.BTSDKApi;
import com.huawei.wallet.btsdk.manager.control.BTDeviceManager;
import com.huawei.wallet.btsdk.manager.control.BtSwitchStateCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.CommonEditText;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.manager.AddPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.PassQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUrlUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.PrivatePassBackupUploadManager;
import com.huawei.wallet.passcommon.business.bluetooth.BleDeviceClient;
import com.huawei.wallet.passcommon.business.bluetooth.model.BleCarKeyInfo;
import com.huawei.wallet.passcommon.business.bluetooth.utils.BleCarKeyHianalyticsUtil;
import com.huawei.wallet.passcommon.business.whitecard.model.CarCtrlInfo;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.common.passsupport.PassVersionControl;
import com.huawei.wallet.passcommon.util.BleAgentUtil;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardArtUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Holds the view references, the pass id, the shared progress dialog and the stored wear check
 * results that every flow below reads and writes. The static accessors further down expose these
 * members to the anonymous callbacks and inner classes.
 */
public class IcceCarKeySettingActivity extends BaseActivity implements OnClickResult {
    public static final String TAG = "IcceCarKeySettingActivity";
    public static final int CLOSE_STATUS = 0;
    public static final int OPEN_STATUS = 1;
    /**
     * Matches the literal 4 that deleteKey writes into message.what; LocalHandler does not read
     * what at all.
     */
    public static final int MSG_DELETE_KEY = 4;
    /**
     * DELETE_SUCCESS and DELETE_FAIL match the literal arg1 values 0 and 1 that deleteKey sets and
     * LocalHandler branches on.
     */
    public static final int DELETE_SUCCESS = 0;
    public static final int DELETE_FAIL = 1;
    // action flag remembered while asking the user to turn on bluetooth
    public static final int ACTION_OPEN_WEAR_REMINDER = 3;
    /**
     * Pending flag set when the Bluetooth prompt was opened from the unavailable tip's link;
     * dealOpenBluetoothBack maps it to dealViewReason, while ACTION_OPEN_WEAR_REMINDER maps to
     * dealWearReminderConnectedBluetooth.
     */
    public static final int ACTION_VIEW_REASON = 4;
    /**
     * Alpha for the wear reminder row while the no-sensing switch is off; updateNoSensingViews
     * restores 1.0 when it turns on.
     */
    public static final float DISABLED_ALPHA = 0.3f;
    /**
     * Window in milliseconds handed to WalletDoubleClickUtil; every debounced handler in this
     * class passes the same TAG key with it.
     */
    public static final long DOUBLE_CLICK_INTERVAL = 500;
    /**
     * Values stored for NO_SENSING_STATUS and WEAR_REMINDER_STATUS; initSettingView treats any
     * stored no-sensing value other than "0" as on, but only an exact "1" as wear reminder on.
     */
    public static final String SWITCH_ON = "1";
    public static final String SWITCH_OFF = "0";
    public static final String DETAIL_PICTURE_NAME = "detail.png";
    public static final String WHERE_SETTING = "where_seting";
    /**
     * Character class of disallowed characters for the name field; one match anywhere in inserted
     * text makes nameInputFilter drop the whole insertion.
     */
    public static final String NAME_FILTER_REGEX = "[^a-zA-Z0-9-\\u4E00-\\u9FA5\\u0F00-\\u0FFF\\u0600-\\u06FF'_ ]";
    /**
     * Milliseconds before the wear reminder success dialog closes itself.
     */
    public static final int DIALOG_DISMISS_DELAY = 3000;
    /**
     * -1 means no flow is waiting for Bluetooth. dealOpenBluetoothBack resets it to -1 before
     * dispatching, so each confirmed prompt resumes at most one flow.
     */
    public int openBlueToothAction = -1;
    /**
     * Failure details from the check run when the screen opens (initCheckWearReminderCallBack); -1
     * and the empty string mean nothing was reported, and dealWithUnavailableClick looks at the
     * code before the description.
     */
    public int initResultCode = -1;
    public String initResultDesc = "";
    /**
     * Shared by every waiting step: showProgressDialog reuses a dialog that is already showing and
     * dismissProgressDialog clears the field, so one dismissal ends the wait for all overlapping
     * steps.
     */
    public HwProgressDialogInterface progressDialog;
    /**
     * Created in initIntentData and also lazily in queryPassImageUrl; deleteKey reads it through
     * getPassManager from its pool thread.
     */
    public IPassManagerImpl iPassManager;

    /**
     * Replaced on each showDeleteConfirmDialog call; the button listeners dismiss whichever
     * instance this field holds at click time.
     */
    public HwDialogCustom deleteDialog;

    public CardImage cardImage;

    public ImageView cardLogo;

    public HwTextView accessCardName;

    public HwTextView itemCardName;

    public HwTextView itemSubTitle;

    public final String passTypeId = "hwpass.stdcarkey.std";

    /**
     * Overwritten in initIntentData with the PASSID extra, which is null when the extra is absent;
     * refreshCardPicture checks for that null before querying pictures.
     */
    public String passId = "";

    /**
     * Bound to the main looper in onCreate before any other work, so deleteKey's pool thread can
     * post its result back to the UI thread.
     */
    public LocalHandler handler;

    public RelativeLayout fixedContainer;

    public HwAdvancedCardView settingLayout;

    public View sharingLine;

    public RelativeLayout wearReminderLayout;

    public RelativeLayout unavailableTip;

    public HwSwitch noSensingSwitch;

    public HwSwitch wearReminderSwitch;

    /**
     * Registered in initSettingView and removed in onDestroy. Only a state value of 3 resumes the
     * action saved by onOpenBluetoothConfirmed; every other state is just logged.
     */
    public final BtSwitchStateCallback btSwitchStateCallback = btSwitchState -> {
        LogC.m(TAG, "BtSwitchStateCallback, btSwitchState: " + btSwitchState, false);
        if (btSwitchState == 3) {
            LogC.m(TAG, "BtSwitchStateCallback,openBlueToothAction=" + openBlueToothAction, false);
            dealOpenBluetoothBack();
        }
    };

    /**
     * Rejects an inserted segment as a whole. If any character of the inserted text matches
     * NAME_FILTER_REGEX, the filter returns the empty string, so nothing is inserted and a notice
     * toast appears; returning null keeps the input as typed. For example, pasting Car! inserts
     * nothing at all, because '!' is outside the allowed set, not just the '!'.
     */
    public final InputFilter nameInputFilter = new InputFilter() {
        private final Pattern namePattern = Pattern.compile(IcceCarKeySettingActivity.NAME_FILTER_REGEX);

        @Override
        public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart,
                int dend) {
            if (namePattern.matcher(charSequence).find()) {
                IcceCarKeySettingActivity.this.showToast(R.string.access_edit_input_name_verify_notice);
                return "";
            }
            return null;
        }
    };

    /**
     * Answers the check started by initViewWearReminder when the screen opens with the wear
     * reminder on. It only toggles the unavailable tip and records failure details in
     * initResultCode or initResultDesc, which dealWithUnavailableClick later shows instead of
     * querying again.
     */
    public WearReminderCallBack initCheckWearReminderCallBack = new WearReminderCallBack() {
        @Override
        public void onReminderConfirmed() {
            LogC.m(TAG, "initCheckWearReminderCallBack,callBackSuccess", false);
            hideLoadingDialog(IcceCarKeySettingActivity.this);
            UIUtil.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    getUnavailableTip(IcceCarKeySettingActivity.this).setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void onReminderFailed(String resultDesc) {
            LogC.k(TAG, "initCheckWearReminderCallBack,callBackFailResult");
            // Stored before the tip appears, so a later tap on the tip's link shows this same
            // description without a new query.
            setInitResultDesc(IcceCarKeySettingActivity.this, resultDesc);
            hideLoadingDialog(IcceCarKeySettingActivity.this);
            UIUtil.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    getUnavailableTip(IcceCarKeySettingActivity.this).setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public void onReminderStatusChanged(int resultCode) {
            LogC.m(TAG, "initCheckWearReminderCallBack,callBackFailCode=" + resultCode, false);
            // The stored code takes priority over any stored description, because
            // dealWithUnavailableClick checks initResultCode first.
            setInitResultCode(IcceCarKeySettingActivity.this, resultCode);
            hideLoadingDialog(IcceCarKeySettingActivity.this);
            UIUtil.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    getUnavailableTip(IcceCarKeySettingActivity.this).setVisibility(View.VISIBLE);
                }
            });
        }
    };

    /**
     * Answers an attempt to turn the wear reminder on from the switch
     * (dealWearReminderConnectedBluetooth). Only the confirmed branch stores "1" as
     * WEAR_REMINDER_STATUS; both failure branches uncheck the switch, since nothing was stored for
     * them. Every branch reports to both analytics channels under event Wallet_254003, with 0 for
     * success and 1 for failure.
     */
    public WearReminderCallBack clickOpenWearReminderCallBack = new WearReminderCallBack() {
        @Override
        public void onReminderConfirmed() {
            LogC.m(TAG, "clickOpenWearReminderCallBack,callBackSuccess", false);
            hideLoadingDialog(IcceCarKeySettingActivity.this);
            PrivatePassBackupUploadManager privatePassBackupUploadManager =
                    new PrivatePassBackupUploadManager(mContext);
            // The on state is persisted only after the wear API confirms; the off path in
            // dealWithWearReminderClick stores "0" right away instead.
            privatePassBackupUploadManager.updatePassData(SWITCH_ON, "hwpass.stdcarkey.std", passId,
                    PrivatePassBackupUploadManager.UpdateType.WEAR_REMINDER_STATUS);
            AccessNfcHianalyticsUtil.reportNoSensingOrWearReminderForBi(getPassDBInfoForCallback(IcceCarKeySettingActivity.this),
                    "Wallet_254003", 0, "open wear reminder success.");
            AccessNfcHianalyticsUtil.reportNoSensingOrWearReminderForVoc(getPassDBInfoForCallback(IcceCarKeySettingActivity.this),
                    "ble_open_wear_reminder", 0, "open wear reminder success.");
            UIUtil.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    WearReminderViewReasonDialog dialog = new WearReminderViewReasonDialog();
                    dialog.showViewReasonDialog(IcceCarKeySettingActivity.this, true);
                    dialog.updateSuccessStatus();
                    // Created inside the UI-thread runnable, so the no-argument Handler binds to
                    // that thread's looper; the success dialog closes after DIALOG_DISMISS_DELAY,
                    // 3000 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismissDialog();
                        }
                    }, DIALOG_DISMISS_DELAY);
                }
            });
        }

        @Override
        public void onReminderFailed(String resultDesc) {
            LogC.m(TAG, "clickOpenWearReminderCallBack,resultDesc=" + resultDesc, false);
            hideLoadingDialog(IcceCarKeySettingActivity.this);
            AccessNfcHianalyticsUtil.reportNoSensingOrWearReminderForBi(getPassDBInfoForCallback(IcceCarKeySettingActivity.this),
                    "Wallet_254003", 1, "open wear reminder failed,error is " + resultDesc);
            AccessNfcHianalyticsUtil.reportNoSensingOrWearReminderForVoc(getPassDBInfoForCallback(IcceCarKeySettingActivity.this),
                    "ble_open_wear_reminder", 1, "open wear reminder failed,error is " + resultDesc);
            UIUtil.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    WearReminderViewReasonDialog dialog = new WearReminderViewReasonDialog();
                    dialog.showViewReasonDialog(IcceCarKeySettingActivity.this, true);
                    dialog.showFailStatus(resultDesc);
                    getWearReminderSwitch(IcceCarKeySettingActivity.this).setChecked(false);
                }
            });
        }

        @Override
        public void onReminderStatusChanged(int resultCode) {
            LogC.m(TAG, "clickOpenWearReminderCallBack,callBackFailCode,resultCode=" + resultCode, false);
            hideLoadingDialog(IcceCarKeySettingActivity.this);
            // The numeric code is turned into text only for the analytics messages; the dialog
            // below still gets the raw code.
            String resultDesc = BleCarKeyHianalyticsUtil.getDescByResultCode(resultCode);
            AccessNfcHianalyticsUtil.reportNoSensingOrWearReminderForBi(getPassDBInfoForCallback(IcceCarKeySettingActivity.this),
                    "Wallet_254003", 1,
                    "open wear reminder failed,errorCode is " + resultCode + "," + resultDesc);
            AccessNfcHianalyticsUtil.reportNoSensingOrWearReminderForVoc(getPassDBInfoForCallback(IcceCarKeySettingActivity.this),
                    "ble_open_wear_reminder", 1,
                    "open wear reminder failed,errorCode is " + resultCode + "," + resultDesc);
            UIUtil.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    WearReminderViewReasonDialog dialog = new WearReminderViewReasonDialog();
                    // showBeforeFailDialog takes the raw code, the same way
                    // dealWithUnavailableClick passes a stored initResultCode.
                    dialog.showBeforeFailDialog(IcceCarKeySettingActivity.this, resultCode);
                    getWearReminderSwitch(IcceCarKeySettingActivity.this).setChecked(false);
                }
            });
        }
    };

    /**
     * Answers a check started from the unavailable tip's link (dealViewReason). A success hides
     * the tip; failures open a reason dialog but, unlike initCheckWearReminderCallBack, leave
     * initResultCode and initResultDesc untouched.
     */
    public WearReminderCallBack viewReasonWearReminderCallBack = new WearReminderCallBack() {
        @Override
        public void onReminderConfirmed() {
            LogC.m(TAG, "viewReasonWearReminderCallBack，callBackSuccess.", false);
            hideLoadingDialog(IcceCarKeySettingActivity.this);
            UIUtil.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    getUnavailableTip(IcceCarKeySettingActivity.this).setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void onReminderFailed(String resultDesc) {
            LogC.m(TAG, "viewReasonWearReminderCallBack，callBackFailResult=" + resultDesc, false);
            hideLoadingDialog(IcceCarKeySettingActivity.this);
            UIUtil.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    WearReminderViewReasonDialog dialog = new WearReminderViewReasonDialog();
                    dialog.showViewReasonDialog(IcceCarKeySettingActivity.this, false);
                    dialog.updateFailStatus(resultDesc);
                }
            });
        }

        @Override
        public void onReminderStatusChanged(int resultCode) {
            LogC.m(TAG, "viewReasonWearReminderCallBack，callBackFailCode=" + resultCode, false);
            hideLoadingDialog(IcceCarKeySettingActivity.this);
            UIUtil.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    WearReminderViewReasonDialog dialog = new WearReminderViewReasonDialog();
                    dialog.showBeforeFailDialog(IcceCarKeySettingActivity.this, resultCode);
                }
            });
        }
    };

    /**
     * Reached only from the backgroundImage and no-picture branches of initPicture, because the
     * two URL branches there return first. With a non-null passId it points cardImage at the
     * stored detail.png URL, or at access_home_img when no URL comes back; a null passId leaves
     * the image alone. Both cases end by zeroing the margins of the name block and the setting
     * card.
     */
    private void refreshCardPicture() {
        if (passId != null) {
            String passImageUrl = queryPassImageUrl("hwpass.stdcarkey.std", passId, DETAIL_PICTURE_NAME);
            if (passImageUrl == null) {
                cardImage.setImageResource(R.drawable.access_home_img);
            } else {
                PassPictureManager.b().c(mContext, cardImage, passImageUrl);
            }
        }
        UiUtil.setMargins(findViewById(R.id.ble_card_name_layout), 0, 0, 0, 0);
        UiUtil.setMargins(findViewById(R.id.setting_layout_title), 0, 0, 0, 0);
    }

    /**
     * Asks the pass manager for a list holding just pictureName and picks the entry keyed by that
     * same name out of the result; refreshCardPicture treats a null return as no picture.
     */
    private String queryPassImageUrl(String passType, String id, String pictureName) {
        // Normally already set by initIntentData; this guard creates the manager if the field is
        // still null.
        if (iPassManager == null) {
            iPassManager = new IPassManagerImpl();
            LogC.m(TAG, "[WhiteCard]iPassManager init", false);
        }
        List<String> list = new ArrayList<>();
        list.add(pictureName);
        return iPassManager.getPassPicList(getApplicationContext(), passType, id, list).get(pictureName);
    }

    /**
     * Builds the rename dialog. The field starts with the shown name, CarNameTextWatcher caps it
     * at 36 UTF-8 bytes while typing, nameInputFilter blocks disallowed characters and suggestions
     * are turned off. Only the positive button has a listener, which goes through
     * onChangeNameConfirmed.
     */
    private void showChangeNameDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_change_name, null);
        final CommonEditText editText = view.findViewById(R.id.et_card_name);
        editText.setText(accessCardName.getText().toString());
        editText.addTextChangedListener(new CarNameTextWatcher(editText));
        // setFilters replaces any filters the field already had, leaving nameInputFilter as the
        // only one.
        editText.setFilters(new InputFilter[]{nameInputFilter});
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        HwDialogInterface hwDialogInterface = WidgetBuilder.createDialog(this);
        hwDialogInterface.setTitle(R.string.ac_card_name);
        hwDialogInterface.setCustomContentView(view);
        hwDialogInterface.setNegativeButton(R.string.huaweipay_hcoin_use_flow_cancel, null);
        hwDialogInterface.setPositiveButton(R.string.nfc_quick_pass_button_text, (dialog, which) -> onChangeNameConfirmed(editText, dialog, which));
        hwDialogInterface.show();
    }

    /**
     * Static bridges like this one let the anonymous callbacks and inner classes reach private
     * members; each forwards to, reads or writes the instance passed in.
     */
    public static void hideLoadingDialog(IcceCarKeySettingActivity icceCarKeySettingActivity) {
        icceCarKeySettingActivity.dismissProgressDialog();
    }

    /**
     * Message example: for cardName My Car and hasApplet false, the text is ac_delete_keycar_tips
     * formatted with My Car wrapped in double quotes; with hasApplet true, ac_delete_applet_tips
     * is placed in front of that same text. Both buttons check the shared debounce before acting.
     */
    private void showDeleteConfirmDialog(final String passType, String cardName, final String cardId,
            final boolean hasApplet) {
        String quotedName = "\"" + cardName + "\"";
        String string = hasApplet ? getString(R.string.ac_delete_applet_tips)
            + getString(R.string.ac_delete_keycar_tips, quotedName) : getString(R.string.ac_delete_keycar_tips, quotedName);
        deleteDialog = new HwDialogCustom(this);
        // Each button is recolored only when getButton returns one, so a dialog without that
        // button is left as it is.
        if (deleteDialog.getButton(-1) != null) {
            deleteDialog.getButton(-1).setTextColor(getResources().getColor(R.color.wallet_revision_theme_color));
        }
        if (deleteDialog.getButton(-2) != null) {
            deleteDialog.getButton(-2).setTextColor(getResources().getColor(R.color.wallet_revision_theme_color));
        }
        deleteDialog.setMessage(string);
        deleteDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int which) {
                // A repeat tap within the window only records the analytics click and leaves the
                // dialog open.
                if (WalletDoubleClickUtil.isRepeatStringClickWithin(IcceCarKeySettingActivity.TAG, DOUBLE_CLICK_INTERVAL)) {
                    LogC.m(TAG, "isDoubleClick", false);
                    ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
                    return;
                }
                getDeleteDialog(IcceCarKeySettingActivity.this).dismiss();
                ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
            }
        });
        deleteDialog.setPositiveButton(getString(R.string.ac_household_operation_delete), new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int which) {
                // A repeat tap starts no second delete; the dialog stays open and only the click
                // is recorded.
                if (WalletDoubleClickUtil.isRepeatStringClickWithin(TAG, DOUBLE_CLICK_INTERVAL)) {
                    LogC.m(TAG, "isDoubleClick", false);
                    ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
                    return;
                }
                getDeleteDialog(IcceCarKeySettingActivity.this).dismiss();
                // The confirmation closes first; deleteKey then checks the network and may end
                // with just a toast.
                callDeleteKey(IcceCarKeySettingActivity.this, passType, cardId, hasApplet);
                ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
            }
        });
        deleteDialog.show();
    }

    public static void callDeleteKey(IcceCarKeySettingActivity icceCarKeySettingActivity, String passType,
            String cardId, boolean hasApplet) {
        icceCarKeySettingActivity.deleteKey(passType, cardId, hasApplet);
    }

    public static IPassManagerImpl getPassManager(IcceCarKeySettingActivity icceCarKeySettingActivity) {
        return icceCarKeySettingActivity.iPassManager;
    }

    /**
     * Clears the field only when the dialog was showing; a dialog that exists but is hidden keeps
     * its reference until showProgressDialog replaces it.
     */
    private void dismissProgressDialog() {
        HwProgressDialogInterface hwProgressDialogInterface = progressDialog;
        if (hwProgressDialogInterface != null && hwProgressDialogInterface.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static LocalHandler getHandler(IcceCarKeySettingActivity icceCarKeySettingActivity) {
        return icceCarKeySettingActivity.handler;
    }

    public static RelativeLayout getUnavailableTip(IcceCarKeySettingActivity icceCarKeySettingActivity) {
        return icceCarKeySettingActivity.unavailableTip;
    }

    public static void callInitSettingView(IcceCarKeySettingActivity icceCarKeySettingActivity,
            boolean isWalletVersionSupport, CarCtrlInfo carCtrlInfo) {
        icceCarKeySettingActivity.initSettingView(isWalletVersionSupport, carCtrlInfo);
    }

    public static int setInitResultCode(IcceCarKeySettingActivity icceCarKeySettingActivity, int resultCode) {
        icceCarKeySettingActivity.initResultCode = resultCode;
        return resultCode;
    }

    public static String setInitResultDesc(IcceCarKeySettingActivity icceCarKeySettingActivity, String resultDesc) {
        icceCarKeySettingActivity.initResultDesc = resultDesc;
        return resultDesc;
    }

    public static String getPassId(IcceCarKeySettingActivity icceCarKeySettingActivity) {
        return icceCarKeySettingActivity.passId;
    }

    public static PassDBInfo getPassDBInfoForCallback(IcceCarKeySettingActivity icceCarKeySettingActivity) {
        return icceCarKeySettingActivity.getPassDBInfo();
    }

    public static HwSwitch getWearReminderSwitch(IcceCarKeySettingActivity icceCarKeySettingActivity) {
        return icceCarKeySettingActivity.wearReminderSwitch;
    }

    public static boolean isNameExceeded(IcceCarKeySettingActivity icceCarKeySettingActivity,
            String name, int maxBytes) {
        return icceCarKeySettingActivity.isNameTooLong(name, maxBytes);
    }

    public static HwDialogCustom getDeleteDialog(IcceCarKeySettingActivity icceCarKeySettingActivity) {
        return icceCarKeySettingActivity.deleteDialog;
    }

    /**
     * Handles delete results posted by deleteKey on the main looper. It ignores message.what and
     * branches only on arg1, with 0 as success and 1 as failure. The WeakReference check skips
     * handling once the activity has been collected.
     */
    public class LocalHandler extends Handler {
        public WeakReference<IcceCarKeySettingActivity> activityReference;

        public LocalHandler(Looper looper, IcceCarKeySettingActivity icceCarKeySettingActivity) {
            super(looper);
            this.activityReference = new WeakReference<>(icceCarKeySettingActivity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (this.activityReference.get() == null) {
                LogC.j(TAG, "activity is null", false);
                return;
            }
            hideLoadingDialog(IcceCarKeySettingActivity.this);
            if (message.arg1 == 0) {
                IcceCarKeySettingActivity.this.showToast(R.string.ac_remove_key_car_success);
                // obj carries hasApplet and is set only on the success message, so it is cast only
                // inside the arg1 == 0 branch; with hasApplet true the caller gets result 501 and
                // pass data under hwpass.ac.common is refreshed.
                if (((Boolean) message.obj).booleanValue()) {
                    setResult(501);
                    PassQueryManager.getInstance().updateNotifyData(mContext, "hwpass.ac.common");
                }
                // Success closes the screen; on failure the user stays here after the toast.
                finish();
            }
            if (message.arg1 == 1) {
                IcceCarKeySettingActivity.this.showToast(R.string.ac_net_failed);
            }
        }
    }

    /**
     * Click entry points wired in initView; each runs its action first and then records the click
     * for analytics.
     */
    @HAInstrumented
    private void onNoSensingSwitchClick(View view) {
        dealWithNoSensingClick();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onWearReminderSwitchClick(View view) {
        dealWithWearReminderClick();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onUnavailableReasonClick(View view) {
        dealWithUnavailableClick();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onCarNameClick(View view) {
        showChangeNameDialog();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The text is trimmed, so leading and trailing spaces never reach editCarKeyName's checks; the
     * dialog closes whether or not the rename is accepted.
     */
    @HAInstrumented
    public final void onChangeNameConfirmed(CommonEditText editText, DialogInterface dialog, int which) {
        editCarKeyName(editText.getText().toString().trim());
        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Enforces the 36-byte limit while typing by deleting the character just before the cursor
     * whenever the trimmed text is too long. Example: with 12 three-byte CJK characters (36 bytes)
     * a 13th makes 39 bytes, so it is removed. That deletion runs afterTextChanged again, which
     * now finds 36 bytes and, because exceededNotified is set, shows the exceeded toast once and
     * clears the flag.
     */
    public class CarNameTextWatcher implements TextWatcher {
        public int selectionStart;
        public int selectionEnd;
        public boolean exceededNotified = false;
        public CommonEditText editText;

        private CarNameTextWatcher(CommonEditText commonEditText) {
            this.editText = commonEditText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = editText.getSelectionStart();
            selectionEnd = editText.getSelectionEnd();
            // An empty field skips the check; bytes are counted on the trimmed text, so trailing
            // spaces do not count toward the limit.
            if (s.length() > 0 && isNameExceeded(IcceCarKeySettingActivity.this,
                    editText.getText().toString().trim(), 36)) {
                exceededNotified = true;
                // Keeps the delete start at 0 or above when the cursor sits at the very beginning.
                if (selectionStart <= 0) {
                    LogC.c(TAG, "editStart<= 0 editStart" + selectionStart, false);
                    selectionStart = 1;
                }
                // Removes the selected range plus one character before it; this edit re-enters
                // afterTextChanged, which is why the toast waits for that second pass.
                s.delete(selectionStart - 1, selectionEnd);
                return;
            }
            // Second pass after a deletion: the toast fires only when a deletion happened earlier
            // and the text now fits.
            if (s.length() > 0 && exceededNotified && !isNameExceeded(IcceCarKeySettingActivity.this,
                    editText.getText().toString().trim(), 36)) {
                showToast(R.string.access_edit_input_name_exceeded_notice);
                exceededNotified = false;
            }
        }
    }

    /**
     * Ties the wear reminder row to the no-sensing switch: on restores full alpha and clicks, off
     * dims the row to DISABLED_ALPHA and blocks clicks on both row and switch. The wear reminder
     * switch's checked state is left unchanged either way.
     */
    public final void updateNoSensingViews(boolean value) {
        if (value) {
            this.noSensingSwitch.setChecked(true);
            this.wearReminderLayout.setAlpha(1.0f);
            this.wearReminderLayout.setClickable(true);
            this.wearReminderSwitch.setClickable(true);
        } else {
            this.noSensingSwitch.setChecked(false);
            this.wearReminderLayout.setAlpha(DISABLED_ALPHA);
            this.wearReminderLayout.setClickable(false);
            this.wearReminderSwitch.setClickable(false);
        }
    }

    /**
     * Runs only after the server has accepted the change. It rereads the pass to get its MAC
     * address, registers that address with BleAgentUtil when turning on and unregisters it when
     * turning off, then reports success with Wallet_254001 or Wallet_254002. If the pass or its
     * main info is missing, nothing is registered or reported.
     */
    public final void editSenselessSwitch(boolean isChecked) {
        IPassManagerImpl iPassManagerImpl = new IPassManagerImpl();
        IPassData passData = iPassManagerImpl.getPassData("hwpass.stdcarkey.std", passId);
        PassDBInfo passDBInfo =
            passData == null || passData.getPassDBInfo() == null ? null : passData.getPassDBInfo().getMainInfo();
        if (passDBInfo == null) {
            LogC.m(TAG, "[WhiteCard]editSenselessSwitch passDBInfo is null", false);
            return;
        }
        if (isChecked) {
            BleAgentUtil.registerMac(passDBInfo.getMacAddress());
        } else {
            BleAgentUtil.unRegisterMacAddress(passDBInfo.getMacAddress());
        }
        String str = isChecked ? "open nosensing success." : "close nosensing success.";
        String str2 = isChecked ? "ble_open_nosensing_unlock" : "ble_close_nosensing_unlock";
        AccessNfcHianalyticsUtil.reportNoSensingOrWearReminderForBi(passDBInfo,
            isChecked ? "Wallet_254001" : "Wallet_254002", 0, str);
        AccessNfcHianalyticsUtil.reportNoSensingOrWearReminderForVoc(passDBInfo, str2, 0, str);
    }

    /**
     * Result of updateNoSensingStatus. The progress dismissal is posted to the UI thread. A
     * nonzero code shows the failure toast for the requested direction and leaves the switch as
     * dealWithNoSensingClick left it; a 0 moves the switch to the requested state and then applies
     * the MAC registration.
     */
    public final void onEditSenselessSwitchResult(boolean isChecked, int resultCode) {
        runOnUiThread(() -> dismissProgressDialog());
        if (resultCode != 0) {
            LogC.m(TAG, "[WhiteCard]editSenselessSwitch to server fail", false);
            showToast(isChecked ? R.string.ble_senseless_switch_open_failed : R.string.ble_senseless_switch_close_failed);
            return;
        }
        LogC.m(TAG, "[WhiteCard]editSenselessSwitch to server success", false);
        // UI update first, then MAC registration and reports, both only after a 0 result.
        updateNoSensingUi(isChecked);
        editSenselessSwitch(isChecked);
    }

    public final void updateNoSensingUi(boolean isChecked) {
        runOnUiThread(() -> updateNoSensingViews(isChecked));
    }

    /**
     * Does not finish the activity; the caller decides that. Only the success string refreshes the
     * accessCard list, and RESULT_OK is set for every id passed in.
     */
    private void showResultAndExit(int id) {
        if (R.string.bankcard_carddetail_setdefault_end == id) {
            Router.getCardInfoManager(mContext).refreshCardList("accessCard");
        }
        dismissProgressDialog();
        showToast(id);
        setResult(RESULT_OK);
    }

    /**
     * The subtitle first comes from text[1]; when isIcceCarKey accepts the type it is then
     * replaced by the name field, and an empty name hides the subtitle. The card name prefers the
     * locally saved backup name and falls back to merchantName, filling both name views.
     */
    private void initData() {
        String str = WhiteCardUtils.getCommonValue("hwpass.stdcarkey.std", passId, "text[1]");
        // An empty text[1] keeps whatever text the layout gave the subtitle.
        if (!TextUtils.isEmpty(str)) {
            itemSubTitle.setText(str);
        }
        if (CarKeyUtil.isIcceCarKey("hwpass.stdcarkey.std")) {
            LogC.k(TAG, "initData: enter");
            String noteName = PrivatePassBackupUploadManager.getCardName(passId);
            if (TextUtils.isEmpty(noteName)) {
                noteName = WhiteCardUtils.getCommonValue("hwpass.stdcarkey.std", passId, "merchantName");
            }
            itemCardName.setText(TextUtils.isEmpty(noteName) ? "" : noteName);
            accessCardName.setText(TextUtils.isEmpty(noteName) ? "" : noteName);
            String svalue = WhiteCardUtils.getCommonValue("hwpass.stdcarkey.std",
                passId, "name");
            itemSubTitle.setText(TextUtils.isEmpty(svalue) ? "" : svalue);
            if (TextUtils.isEmpty(svalue)) {
                itemSubTitle.setVisibility(View.GONE);
            } else {
                itemSubTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The elder-mode check decides which of two ViewStubs is made visible, which inflates it.
     * Click listeners are attached here, then initPicture starts loading the art and
     * initSettingViewAsync sets up the switch card; both read passId, which initIntentData has
     * already set.
     */
    private void initView() {
        setTitle(getResources().getString(R.string.personal_setting));
        (ElderModeUtil.isElderModeActive() ? (ViewStub)findViewById(R.id.card_name_layout_elder)
            : (ViewStub)findViewById(R.id.card_name_layout)).setVisibility(View.VISIBLE);
        cardImage = findViewById(R.id.iv_card_pic);
        View viewPicShadow = findViewById(R.id.view_pic_shadow);
        AccessCardArtUtil.applyCardDetailBackground(mContext, viewPicShadow);
        cardLogo = findViewById(R.id.iv_card_logo);
        cardImage.setCornerSize(16.0f);
        itemCardName = findViewById(R.id.tv_item_card_name);
        itemSubTitle = findViewById(R.id.tv_item_sub_title);
        accessCardName = findViewById(R.id.tv_access_card_name);
        fixedContainer = findViewById(R.id.fixed_container);
        settingLayout = findViewById(R.id.setting_layout_title);
        noSensingSwitch = findViewById(R.id.no_sensing_btn_switch);
        noSensingSwitch.setOnClickListener(view -> onNoSensingSwitchClick(view));
        sharingLine = findViewById(R.id.sharing_line);
        wearReminderLayout = findViewById(R.id.wear_reminder_layout);
        wearReminderSwitch = findViewById(R.id.wear_reminder_switch);
        wearReminderSwitch.setOnClickListener(view -> onWearReminderSwitchClick(view));
        unavailableTip = findViewById(R.id.unavailable_tip);
        HwImageView hwImageView = findViewById(R.id.unavailable_tip_icon);
        hwImageView.setColorFilter(Color.RED);
        HwTextView unavailableReasonBtn = findViewById(R.id.unavailable_reason_btn);
        unavailableReasonBtn.setText(ResourceUtil.getString17("hw_card_manage_see_why"));
        unavailableReasonBtn.setOnClickListener(view -> onUnavailableReasonClick(view));
        findViewById(R.id.ll_car_name).setOnClickListener(view -> onCarNameClick(view));

        initPicture();
        initSettingViewAsync();
    }

    /**
     * Must run before initView and initData, which read passId; a missing PASSID extra leaves
     * passId null.
     */
    private void initIntentData() {
        passId = new SafeIntent(getIntent()).getStringExtra("PASSID");
        iPassManager = new IPassManagerImpl();
    }

    /**
     * Measures the name in UTF-8 bytes, not characters: Car is 3 bytes and each three-byte CJK
     * character counts 3, so 12 of them hit the 36 limit exactly and still pass. Names that
     * StringUtil.isEmpty(name, true) accepts count as not too long, and an encoding error also
     * returns false.
     */
    private boolean isNameTooLong(String name, int maxBytes) {
        if (StringUtil.isEmpty(name, true)) {
            return false;
        }
        try {
            if (name.getBytes("UTF-8").length > maxBytes) {
                return true;
            }
            return false;
        } catch (UnsupportedEncodingException e) {
            LogC.j(TAG, "name getBytes error.", false);
            return false;
        }
    }

    /**
     * Tries three stored image fields in order, EMUI10PicUrl, picUrl[0], then backgroundImage, and
     * loads the first non-blank one with accesscard_default_pic as placeholder, fallback and error
     * image. The first two return at once; only the backgroundImage or nothing-found path goes on
     * to refreshCardPicture.
     */
    private void initPicture() {
        final String svalue = WhiteCardUtils.getCommonValue("hwpass.stdcarkey.std", passId, "EMUI10PicUrl");
        final String svalue2 = WhiteCardUtils.getCommonValue("hwpass.stdcarkey.std", passId, "picUrl[0]");
        final String svalue3 = WhiteCardUtils.getCommonValue("hwpass.stdcarkey.std", passId, "backgroundImage");
        int defaultPic = R.drawable.accesscard_default_pic;
        final RequestOptions options = new RequestOptions().placeholder(defaultPic).fallback(defaultPic).error(defaultPic);
        if (!StringUtil.isEmpty(svalue, true)) {
            WalletImageLoader.loadImage(new WalletImageRequest(false, "IcceCarKeySettingActivity_initPicture_iv_card_pic", mContext, cardImage).setUrl(svalue).setRequestOptions(options));
            return;
        }
        if (!StringUtil.isEmpty(svalue2, true)) {
            WalletImageLoader.loadImage(new WalletImageRequest(false, "IcceCarKeySettingActivity_initPicture_iv_card_pic", mContext, cardImage).setUrl(svalue2).setRequestOptions(options));
            return;
        }
        if (!StringUtil.isEmpty(svalue3, true)) {
            // With backgroundImage art, isIcceCarKey decides between hiding the fixed container
            // and drawing the round logo, or showing the container.
            if (CarKeyUtil.isIcceCarKey("hwpass.stdcarkey.std")) {
                LogC.k(TAG, "initPicture: enter");
                fixedContainer.setVisibility(View.GONE);
                setImageLogo();
            } else {
                fixedContainer.setVisibility(View.VISIBLE);
            }
            WalletImageLoader.loadImage(
                new WalletImageRequest(false, "IcceCarKeySettingActivity_initPicture_iv_card_pic",
                    mContext, cardImage).setUrl(svalue3).setRequestOptions(options));
        } else {
            LogC.k(TAG, "initPicture: all null");
        }
        refreshCardPicture();
    }

    /**
     * Loads the pass logo into cardLogo as a circle crop with brand_logo_accesscard as
     * placeholder, fallback and error image; without a stored logo value the logo view keeps its
     * layout visibility.
     */
    public final void setImageLogo() {
        LogC.k(TAG, "setImageLogo: logo");
        String svalue = WhiteCardUtils.getCommonValue("hwpass.stdcarkey.std", passId, "logo");
        if (!TextUtils.isEmpty(svalue)) {
            int logoRes = R.drawable.brand_logo_accesscard;
            cardLogo.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions().placeholder(logoRes)
                .fallback(logoRes).circleCrop().error(logoRes);
            WalletImageLoader.loadImage(
                new WalletImageRequest("IcceCarKeySettingActivity_initPicture_iv_card_pic",
                    mContext, cardLogo).setUrl(svalue).setRequestOptions(options));
        }
    }

    /**
     * Checks run in order: network, byte length, then emptiness. isNameTooLong returns false for
     * an empty name, so an empty name reaches the third check. After the progress dialog opens,
     * the upload starts only when isIcceCarKey accepts the type, and its result comes back through
     * onEditCarKeyNameCallback.
     */
    private void editCarKeyName(final String name) {
        if (!NetworkUtil.isNetworkConnected(mContext)) {
            showToast(R.string.huaweipay_network_error);
            return;
        }
        if (isNameTooLong(name, 36)) {
            showToast(R.string.access_edit_input_name_exceeded_notice);
            return;
        }
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.access_edit_input_notice);
            return;
        }
        showProgressDialog(getString(R.string.CS_waiting_progress_message));
        if (CarKeyUtil.isIcceCarKey("hwpass.stdcarkey.std")) {
            final PrivatePassBackupUploadManager manager = new PrivatePassBackupUploadManager(mContext,
                resultCode -> onEditCarKeyNameCallback(name, resultCode));
            // updateCardNameOnServer does network work, so it runs on the pool with type 10010,
            // the same type used by the other background tasks here.
            ThreadPoolFactory.executeByType(10010, TAG, "editCarKeyName",
                () -> updateCardNameOnServer(manager, name));
        }
    }

    /**
     * Formats bt_open_request_info with the digital car key label under Locale.ENGLISH, then shows
     * a dialog whose right button confirms and left button cancels; both pass actionFlag on so the
     * chosen flow can resume or be reported.
     */
    public final void showOpenBluetoothDialog(int actionFlag) {
        LogC.m(TAG, "showOpenBluetoothDialog in,actionFlag=" + actionFlag, false);
        String str = getResources().getString(R.string.ble_digital_carkey);
        String format = String.format(Locale.ENGLISH, getResources().getString(R.string.bt_open_request_info), str);
        showDialogFragment(new CommonBaseDialogFragment("", format, getResources().getString(R.string.bt_right_btn_info),
            commonBaseDialogFragment -> onOpenBluetoothConfirmed(actionFlag, commonBaseDialogFragment),
            getResources().getString(R.string.bt_left_btn_info),
            commonBaseDialogFragment -> onOpenBluetoothCancelled(actionFlag, commonBaseDialogFragment), null, true));
    }

    /**
     * Does nothing while a dialog is already showing, so an overlapping second call's message is
     * not shown. setCancelable(false) and setCanceledOnTouchOutside(false) stop back and outside
     * taps from closing it, so each flow must dismiss it itself.
     */
    public void showProgressDialog(String message) {
        HwProgressDialogInterface hwProgressDialogInterface = this.progressDialog;
        if (hwProgressDialogInterface != null && hwProgressDialogInterface.isShowing()) {
            return;
        }
        this.progressDialog = WidgetBuilder.createProgressDialog(this);
        this.progressDialog.setProgressStyle(0);
        this.progressDialog.setMessage(message);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.show();
    }

    /**
     * Stores actionFlag so btSwitchStateCallback can resume the flow once the adapter reports
     * state 3; nothing resumes if that report never arrives.
     */
    public final void onOpenBluetoothConfirmed(int actionFlag, CommonBaseDialogFragment dialog) {
        LogC.m(TAG, "open bluetooth.", false);
        BTSDKApi.getInstance().setBluetoothEnabled(true);
        this.openBlueToothAction = actionFlag;
        dialog.dismissAllowingStateLoss();
    }

    /**
     * Only the wear reminder flow (flag 3) has something to undo: the switch is unchecked and a
     * failed open is reported. Flag 4 has changed nothing, so it only logs.
     */
    public final void onOpenBluetoothCancelled(int actionFlag, CommonBaseDialogFragment dialog) {
        LogC.m(TAG, "cancel open bluetooth,actionFlag = " + actionFlag, false);
        dialog.dismissAllowingStateLoss();
        if (actionFlag == 3) {
            AccessNfcHianalyticsUtil.reportNoSensingOrWearReminderForBi(getPassDBInfo(), "Wallet_254003", 1,
                "open wear reminder fail,reason is bluetooth not turned on.");
            AccessNfcHianalyticsUtil.reportNoSensingOrWearReminderForVoc(getPassDBInfo(), "ble_open_wear_reminder", 1,
                "open wear reminder fail,reason is bluetooth not turned on.");
            this.wearReminderSwitch.setChecked(false);
            return;
        }
        LogC.m(TAG, "other actionFlag.", false);
    }

    /**
     * Order of checks: debounce, network, then the stored results of the first wear check. A
     * stored code opens the before-fail dialog with it; otherwise a stored description opens the
     * reason dialog. Only when neither is stored does it query again, first asking to turn on
     * Bluetooth with flag 4 if the adapter is off.
     */
    public final void dealWithUnavailableClick() {
        LogC.m(TAG, "dealWithUnavailableClick", false);
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(TAG, DOUBLE_CLICK_INTERVAL)) {
            LogC.m(TAG, "isDoubleClick", false);
            return;
        }
        if (!NetworkUtil.isNetworkConnected(mContext)) {
            LogC.m(TAG, "dealWithUnavailableClick，no network.", false);
            ToastManager.showToast(mContext, R.string.error_no_network_failed);
            return;
        }
        // -1 is the initial value, meaning no code has been recorded.
        if (initResultCode != -1) {
            LogC.m(TAG, "dealWithUnavailableClick，initResultCode is " + initResultCode, false);
            WearReminderViewReasonDialog dialog = new WearReminderViewReasonDialog();
            dialog.showBeforeFailDialog(this, initResultCode);
            return;
        }
        if (!StringUtil.isEmpty(initResultDesc, true)) {
            LogC.m(TAG, "dealWithUnavailableClick，initResultDesc is " + initResultDesc, false);
            WearReminderViewReasonDialog dialog = new WearReminderViewReasonDialog();
            dialog.showViewReasonDialog(this, false);
            dialog.updateFailStatus(initResultDesc);
            return;
        }
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            showOpenBluetoothDialog(4);
        } else {
            dealViewReason();
        }
    }

    /**
     * Reads and resets the pending flag before dispatching, so a later Bluetooth state event with
     * no prompt pending only logs. Example: the wear reminder switch set the flag to 3 and the
     * user confirmed; when the adapter reports, this runs dealWearReminderConnectedBluetooth once
     * and leaves the flag at -1.
     */
    public final void dealOpenBluetoothBack() {
        LogC.m(TAG, "dealOpenBluetoothBack in,openBlueToothAction=" + openBlueToothAction, false);
        int action = openBlueToothAction;
        openBlueToothAction = -1;
        if (action == ACTION_OPEN_WEAR_REMINDER) {
            dealWearReminderConnectedBluetooth();
        } else if (action == ACTION_VIEW_REASON) {
            dealViewReason();
        } else {
            LogC.m(TAG, "openBlueToothAction is not right.", false);
        }
    }

    /**
     * Queries the wear reminder state for the pass's source type, answered by
     * viewReasonWearReminderCallBack; a missing pass sends a null type, and whichever callback
     * method fires closes the progress dialog.
     */
    public final void dealViewReason() {
        showProgressDialog(getString(R.string.nfc_loading));
        PassDBInfo passDBInfo = getPassDBInfo();
        String str = null;
        if (passDBInfo != null) {
            str = passDBInfo.getSrcPassTypeIdentifier();
        }
        LogC.m(TAG, "dealViewReason,srcPassType=" + str, false);
        Router.getCrossDeviceWear(BaseCommonContext.a()).registerWearReminder(str, viewReasonWearReminderCallBack);
    }

    /**
     * Same query as dealViewReason but answered by clickOpenWearReminderCallBack, which stores the
     * on state when confirmed.
     */
    public final void dealWearReminderConnectedBluetooth() {
        showProgressDialog(getString(R.string.nfc_loading));
        PassDBInfo passDBInfo = getPassDBInfo();
        String str = null;
        if (passDBInfo != null) {
            str = passDBInfo.getSrcPassTypeIdentifier();
        }
        LogC.m(TAG, "dealWearReminderConnectedBluetooth,srcPassType=" + str, false);
        Router.getCrossDeviceWear(BaseCommonContext.a()).registerWearReminder(str, clickOpenWearReminderCallBack);
    }

    /**
     * A repeat tap inverts the switch's checked state and does nothing else. With network, a
     * checked switch starts the open flow, through the Bluetooth prompt with flag 3 if the adapter
     * is off, while an unchecked one stores "0" at once and reports a successful close. Without
     * network the switch is inverted and the attempted direction is reported as failed.
     */
    public final void dealWithWearReminderClick() {
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(TAG, DOUBLE_CLICK_INTERVAL)) {
            LogC.m(TAG, "dealWithNoSensingClick，double click.", false);
            wearReminderSwitch.setChecked(!wearReminderSwitch.isChecked());
            return;
        }
        if (NetworkUtil.isNetworkConnected(mContext)) {
            if (wearReminderSwitch.isChecked()) {
                LogC.m(TAG, "dealWithWearReminderClick,OPEN_STATUS", false);
                if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    showOpenBluetoothDialog(3);
                } else {
                    dealWearReminderConnectedBluetooth();
                }
            } else {
                LogC.m(TAG, "dealWithWearReminderClick,CLOSE_STATUS", false);
                // Hiding the tip here matches initSettingView, which also hides it whenever the
                // stored wear state is off.
                unavailableTip.setVisibility(View.GONE);
                PrivatePassBackupUploadManager
                    privatePassBackupUploadManager = new PrivatePassBackupUploadManager(mContext);
                privatePassBackupUploadManager.updatePassData(SWITCH_OFF, "hwpass.stdcarkey.std", passId,
                    PrivatePassBackupUploadManager.UpdateType.WEAR_REMINDER_STATUS);
                AccessNfcHianalyticsUtil.reportNoSensingOrWearReminderForBi(getPassDBInfo(), "Wallet_254004", 0, "close wear reminder success.");
                AccessNfcHianalyticsUtil.reportNoSensingOrWearReminderForVoc(getPassDBInfo(), "ble_close_wear_reminder", 0, "close wear reminder success.");
            }
            return;
        }
        LogC.m(TAG, "dealWithNoSensingClick，no network.", false);
        if (wearReminderSwitch.isChecked()) {
            wearReminderSwitch.setChecked(false);
            AccessNfcHianalyticsUtil.reportNoSensingOrWearReminderForBi(getPassDBInfo(), "Wallet_254003", 1,
                "open wear reminder failed,reason is network not connected.");
            AccessNfcHianalyticsUtil.reportNoSensingOrWearReminderForVoc(getPassDBInfo(), "ble_open_wear_reminder", 1,
                "open wear reminder failed,reason is network not connected.");
        } else {
            wearReminderSwitch.setChecked(true);
            AccessNfcHianalyticsUtil.reportNoSensingOrWearReminderForBi(getPassDBInfo(), "Wallet_254004", 1,
                "close wear reminder failed,reason is network not connected.");
            AccessNfcHianalyticsUtil.reportNoSensingOrWearReminderForVoc(getPassDBInfo(), "ble_close_wear_reminder", 1,
                "close wear reminder failed,reason is network not connected.");
        }
        ToastManager.showToast(mContext, R.string.error_no_network_failed);
    }

    /**
     * Shows the progress dialog first, so the null-API branch has to close it; otherwise
     * initCheckWearReminderCallBack closes it when the answer arrives.
     */
    public final void initViewWearReminder() {
        showProgressDialog(getString(R.string.nfc_loading));
        CrossDeviceWearApi crossDeviceWearApi = Router.getCrossDeviceWear(BaseCommonContext.a());
        if (crossDeviceWearApi == null) {
            LogC.m(TAG, "dealWithNoSensingHasOpen,crossDeviceWearApi is null.", false);
            dismissProgressDialog();
            return;
        }
        PassDBInfo passDBInfo = getPassDBInfo();
        String str = null;
        if (passDBInfo != null) {
            str = passDBInfo.getSrcPassTypeIdentifier();
        }
        LogC.m(TAG, "initViewWearReminder,srcPassType=" + str, false);
        crossDeviceWearApi.registerWearReminder(str, initCheckWearReminderCallBack);
    }

    /**
     * With network, the switch's current checked state is sent as the requested state and the
     * switch is inverted at once; only a 0 result moves it to the requested value through
     * updateNoSensingViews. Without network the switch is inverted and the attempted open or close
     * is reported as failed, with Wallet_254001 or Wallet_254002 and failure flag 1.
     */
    public final void dealWithNoSensingClick() {
        boolean isConnectedCar;
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(TAG, DOUBLE_CLICK_INTERVAL)) {
            LogC.m(TAG, "dealWithNoSensingClick，double click.", false);
            noSensingSwitch.setChecked(!noSensingSwitch.isChecked());
            return;
        }
        LogC.m(TAG, "dealWithNoSensingClick，mNoSensingSwitch.isChecked:" + noSensingSwitch.isChecked(), false);
        if (NetworkUtil.isNetworkConnected(mContext)) {
            if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                LogC.m(TAG, "dealWithNoSensingClick,has turn on bluetooth.", false);
                PassDBInfo passDBInfo = getPassDBInfo();
                BleCarKeyInfo bleCarKeyInfo = BleDeviceClient.getInstance().getCarKeyInfo(passDBInfo != null ? passDBInfo.getMacAddress() : "");
                int connectStatus = bleCarKeyInfo != null ? bleCarKeyInfo.getConnectState() : -1;
                LogC.m(TAG, "dealWithNoSensingClick,connectStatus is " + connectStatus, false);
                isConnectedCar = connectStatus == 2;
            } else {
                isConnectedCar = false;
            }
            LogC.m(TAG, "dealWithNoSensingClick,isConnectedCar is " + isConnectedCar, false);
            updateNoSensingStatus(noSensingSwitch.isChecked());
            noSensingSwitch.setChecked(!noSensingSwitch.isChecked());
            return;
        }
        LogC.m(TAG, "dealWithNoSensingClick，no network.", false);
        if (noSensingSwitch.isChecked()) {
            noSensingSwitch.setChecked(false);
            AccessNfcHianalyticsUtil.reportNoSensingOrWearReminderForBi(getPassDBInfo(), "Wallet_254001", 1,
                "open nosensing failed,reason is network not connected.");
            AccessNfcHianalyticsUtil.reportNoSensingOrWearReminderForVoc(getPassDBInfo(), "ble_open_nosensing_unlock", 1,
                "open nosensing failed,reason is network not connected.");
        } else {
            noSensingSwitch.setChecked(true);
            AccessNfcHianalyticsUtil.reportNoSensingOrWearReminderForBi(getPassDBInfo(), "Wallet_254002", 1,
                "close nosensing failed,reason is network not connected.");
            AccessNfcHianalyticsUtil.reportNoSensingOrWearReminderForVoc(getPassDBInfo(), "ble_close_nosensing_unlock", 1,
                "close nosensing failed,reason is network not connected.");
        }
        ToastManager.showToast(mContext, R.string.error_no_network_failed);
    }

    /**
     * Sends "1" or "0" as NO_SENSING_STATUS; the progress dialog stays up until
     * onEditSenselessSwitchResult posts its dismissal.
     */
    public final void updateNoSensingStatus(final boolean isChecked) {
        showProgressDialog(getString(R.string.nfc_loading));
        new PrivatePassBackupUploadManager(BaseCommonContext.a(),
            resultCode -> onEditSenselessSwitchResult(isChecked, resultCode))
            .updatePassData(isChecked ? SWITCH_ON : SWITCH_OFF, "hwpass.stdcarkey.std", passId,
                PrivatePassBackupUploadManager.UpdateType.NO_SENSING_STATUS);
    }

    /**
     * Runs on the pool thread started by initSettingViewAsync; carCtrlInfo is passed through so
     * initSettingView can pick the default no-sensing state.
     */
    public final void checkWearReminderSupport(CarCtrlInfo carCtrlInfo) {
        final boolean isWalletVersionSupport =
            PassVersionControl.isControlPassGroup(BaseCommonContext.a(), "is_support_wear_reminder");
        LogC.m(TAG, "isWalletVersionSupport is " + isWalletVersionSupport, false);
        UIUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                callInitSettingView(IcceCarKeySettingActivity.this, isWalletVersionSupport, carCtrlInfo);
            }
        });
    }

    /**
     * The network check and progress dialog run on the caller's thread; deleteWhiteCardLegacy runs
     * on the pool and its result becomes a message for LocalHandler, with hasApplet boxed into obj
     * only on success. Any result other than 0 counts as failure.
     */
    private void deleteKey(final String passType, final String cardId, final boolean hasApplet) {
        if (!Util.isNetworkConnected(this)) {
            showToast(R.string.no_network);
            return;
        }
        showProgressDialog(getString(R.string.CS_waiting_progress_message));
        ThreadPoolFactory.executeByType(10010, TAG, "deleteKey", new WalletRunnable() {
            @Override
            public void run() {
                if (getPassManager(IcceCarKeySettingActivity.this) != null) {
                    int result = getPassManager(IcceCarKeySettingActivity.this).deleteWhiteCardLegacy(passType, cardId,
                        new DeleteWhiteCardExtraParams("USER_OPERATION_DELETE_CARD"));
                    if (result == 0) {
                        Message message = new Message();
                        message.what = 4;
                        message.arg1 = 0;
                        message.obj = Boolean.valueOf(hasApplet);
                        getHandler(IcceCarKeySettingActivity.this).sendMessage(message);
                        LogC.k(TAG, "editaccesscard upDataPass success");
                        return;
                    }
                    Message message2 = new Message();
                    message2.what = 4;
                    message2.arg1 = 1;
                    getHandler(IcceCarKeySettingActivity.this).sendMessage(message2);
                    LogC.k(TAG, "editaccesscard upDataPass fail");
                }
            }
        });
    }

    /**
     * Three gates each hide the setting card and stop: isIcceCarKey rejects the type, the issuer's
     * reserve info says exactly "false" for showing the switch, or the car control info is missing
     * or reports no senseless support.
     */
    public final void initSettingViewAsync() {
        if (!CarKeyUtil.isIcceCarKey("hwpass.stdcarkey.std")) {
            LogC.m(TAG, "initSettingView,isICCECarKey is false.", false);
            settingLayout.setVisibility(View.GONE);
            return;
        }
        String issueId = OverseaWhiteCardUtils.getIssuerId(mContext, "hwpass.stdcarkey.std", passId);
        ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(mContext, issueId);
        // A null reserve info becomes the empty string, which is not "false", so it does not hide
        // the card.
        String vehicleResult = reserveInfo == null ? "" : reserveInfo.getIsShowInsensitiveSwitch();
        if (TextUtils.equals(vehicleResult, "false")) {
            LogC.m(TAG, "initSettingView, no need show insensitive switch.", false);
            settingLayout.setVisibility(View.GONE);
            return;
        }
        final CarCtrlInfo carCtrlInfo =
            CarKeyUtil.getCarCtrlInfoByPass("hwpass.stdcarkey.std", passId);

        boolean isSupportSenselessByThirdParty = carCtrlInfo != null && carCtrlInfo.isSupportSenseless();
        LogC.k(TAG, "isSupportSenselessByThirdParty:" + isSupportSenselessByThirdParty);
        if (!isSupportSenselessByThirdParty) {
            LogC.m(TAG, "initSettingView, isICCECarKey but not support ble.", false);
            settingLayout.setVisibility(View.GONE);
            return;
        }

        // The version check runs on the pool thread. checkWearReminderSupport then calls
        // initSettingView inside a Runnable passed to UIUtil.runOnUIThread.
        ThreadPoolFactory.executeByType(10010, TAG, "initSettingView",
            () -> checkWearReminderSupport(carCtrlInfo));
    }

    /**
     * Runs on the UI thread. Wear reminder visibility is decided first, because the early return
     * further down reads wearReminderLayout's visibility: the row can show only when the version
     * flag is on and the key_stdcar issuer entry is missing or has a status other than 0, and
     * refreshWearReminderVisibility then decides. The Bluetooth callback is registered before any
     * return.
     */
    public final void initSettingView(boolean isWalletVersionSupport, CarCtrlInfo carCtrlInfo) {
        if (isWalletVersionSupport) {
            IssuerInfoItem item = Router.getCardAndIssuerInfoCache(this.mContext).getIssuerInfo("key_stdcar");
            if (item == null || item.getStatus() != 0) {
                refreshWearReminderVisibility();
            } else {
                wearReminderLayout.setVisibility(View.GONE);
                sharingLine.setVisibility(View.GONE);
            }
        } else {
            wearReminderLayout.setVisibility(View.GONE);
            sharingLine.setVisibility(View.GONE);
        }
        BTDeviceManager.getInstance().addSwitchStateCallback(btSwitchStateCallback);
        settingLayout.setVisibility(View.VISIBLE);
        String noSensingStatus = PrivatePassBackupUploadManager.getCardValue("hwpass.stdcarkey.std", passId,
            PrivatePassBackupUploadManager.UpdateType.NO_SENSING_STATUS);
        LogC.m(TAG, "initSettingView，passTypeId=hwpass.stdcarkey.std,noSensingStatus=" + noSensingStatus, false);
        // With nothing stored yet the default is on only when the car supports both RKE and
        // senseless; a stored value turns the switch on unless it is exactly "0", so stored "1" or
        // any other non-empty text gives on.
        if (TextUtils.isEmpty(noSensingStatus)) {
            boolean isSupportRKE = carCtrlInfo != null && carCtrlInfo.isSupportRKE();
            boolean isSupportSensing = carCtrlInfo != null && carCtrlInfo.isSupportSenseless();
            LogC.k(TAG, "isCarKeySupportRKE:" + isSupportRKE + ", isCarKeySupportSensing:" + isSupportSensing);
            noSensingSwitch.setChecked(isSupportRKE && isSupportSensing);
        } else {
            noSensingSwitch.setChecked(!TextUtils.equals(noSensingStatus, SWITCH_OFF));
        }
        if (wearReminderLayout.getVisibility() == View.GONE) {
            LogC.m(TAG, "not support wearReminder.", false);
            unavailableTip.setVisibility(View.GONE);
            return;
        }
        String wearReminderStatus = PrivatePassBackupUploadManager.getCardValue("hwpass.stdcarkey.std",
            passId, PrivatePassBackupUploadManager.UpdateType.WEAR_REMINDER_STATUS);
        LogC.m(TAG, "initSettingView，passTypeId=hwpass.stdcarkey.std,wearReminderStatus=" + wearReminderStatus, false);
        // Only an exact "1" turns the wear reminder on; an off state also hides the unavailable
        // tip.
        if (TextUtils.equals(wearReminderStatus, SWITCH_ON)) {
            wearReminderSwitch.setChecked(true);
        } else {
            wearReminderSwitch.setChecked(false);
            unavailableTip.setVisibility(View.GONE);
        }
        // Applies the same control disabling as updateNoSensingViews(false) without touching the
        // no-sensing switch.
        if (!noSensingSwitch.isChecked()) {
            wearReminderLayout.setClickable(false);
            wearReminderSwitch.setClickable(false);
            wearReminderLayout.setAlpha(DISABLED_ALPHA);
        }
        // Runs last so it sees the wear switch state set just above.
        dealWithNoSensingHasOpen();
    }

    /**
     * Shows the row and divider only when the reserve info of the pass's source type reports
     * supportWearReminder 1; a missing pass, missing reserve info (read as 0) or any other value
     * hides both.
     */
    public final void refreshWearReminderVisibility() {
        if (getPassDBInfo() != null) {
            ReserveInfo reserveInfo =
                WhiteCardUtils.getReserveInfo(mContext,
                    getPassDBInfo().getSrcPassTypeIdentifier());
            int supportWearReminder = reserveInfo != null ? reserveInfo.getSupportWearReminder() : 0;
            if (supportWearReminder == 1) {
                LogC.m(TAG, "passTypeResult is set " + supportWearReminder, false);
                wearReminderLayout.setVisibility(View.VISIBLE);
                sharingLine.setVisibility(View.VISIBLE);
                return;
            }
        } else {
            LogC.m(TAG, "getPassDBInfo is null", false);
        }
        wearReminderLayout.setVisibility(View.GONE);
        sharingLine.setVisibility(View.GONE);
    }

    /**
     * Does nothing while the wear switch is off. With Bluetooth off the tip is shown without a
     * query; with it on, initViewWearReminder asks and its callback decides the tip.
     */
    public final void dealWithNoSensingHasOpen() {
        if (!wearReminderSwitch.isChecked()) {
            LogC.m(TAG, "dealWithNoSensingHasOpen,mWearReminderSwitch is off",
                false);
            return;
        }
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            unavailableTip.setVisibility(View.VISIBLE);
        } else {
            initViewWearReminder();
        }
    }

    /**
     * Builds a new IPassManagerImpl and rereads the pass on each call, returning the main info as
     * stored now, or null when the pass or its info is missing.
     */
    public final PassDBInfo getPassDBInfo() {
        String id = passId;
        IPassData iPassData = new IPassManagerImpl().getPassData("hwpass.stdcarkey.std", id);
        if (iPassData != null && iPassData.getPassDBInfo() != null) {
            LogC.m(TAG, "has passDBInfo,getPassDBInfo success.", false);
            return iPassData.getPassDBInfo().getMainInfo();
        } else {
            return null;
        }
    }

    /**
     * Runs on the UI thread through onEditCarKeyNameCallback. A nonzero code toasts setting_fail
     * and keeps the screen open; 0 shows the new name, refreshes the card list through
     * showResultAndExit, records a personal-info entry for the custom card name that links to the
     * card package screen, and closes.
     */
    public final void onEditCarKeyNameResult(final int resultCode, final String name) {
        if (resultCode != 0) {
            LogC.m(TAG, "[WhiteCard]editCarKeyName to server fail",
                false);
            showResultAndExit(R.string.setting_fail);
            return;
        }
        LogC.m(TAG, "[WhiteCard]editCarKeyName to server success", false);
        accessCardName.setText(name);
        showResultAndExit(R.string.bankcard_carddetail_setdefault_end);
        CollectedPersonalInfoOperator.getInstance().insertData(new CollectedPersonalInfoBean()
            .group(CollectedPersonalInfoConstant.Group.APP_DATA.getValue())
            .type(CollectedPersonalInfoConstant.Type.APP_CARD_INFO.getValue())
            .purpose(getString(R.string.personal_info_collect_purpose_user_define_card_name))
            .scene(getString(R.string.personal_info_collect_scene_key_management))
            .content(new CollectedPersonalContent().contentType(2)
                .data(new CollectedPersonalJumpContent().linkType(1)
                    .linkName(getString(R.string.personal_info_collect_linkname_card_package))
                    .linkUrl("com.huawei.wallet.usercenter.main.cardpackage.ui.CardPackageActivity"))));
        finish();
    }

    public final void onEditCarKeyNameCallback(final String name, int resultCode) {
        UIUtil.runOnUIThread(() -> onEditCarKeyNameResult(resultCode, name));
    }

    /**
     * Runs on the pool thread. The manager was built with onEditCarKeyNameCallback as its result
     * callback. The extra gateway request with operation modifyCardName is sent only when the pass
     * row and its main info exist, its response is only logged, and requestNo is the current time
     * in milliseconds as text.
     */
    public final void updateCardNameOnServer(PrivatePassBackupUploadManager manager, String name) {
        manager.updatePass(name, "hwpass.stdcarkey.std", this.passId);
        PassOperateManager operateManager =
            PassOperateManager.getInstance(BaseCommonContext.a());
        MainSubTableInfo subTableInfo = operateManager.queryPass("hwpass.stdcarkey.std", this.passId);
        if (subTableInfo == null || subTableInfo.getMainInfo() == null) {
            return;
        }
        String url = PassUrlUtil.buildGatewayUrl(BaseCommonContext.a(),
            "/WiseCloudWalletEntrustPassService/api/v2/client/hms/pass/handle",
            "WALLETPASSTRUST");
        url = url + AddressNameMgr.getClientQuery();
        HttpConnTask<CardServerBaseResponse, HandleHmsPassRequest> hmsPassHandleTask =
            new HmsPassHandleTask(BaseCommonContext.a(), url);
        HandleHmsPassRequest request = new HandleHmsPassRequest();
        request.setCardName(name);
        request.setOperType("modifyCardName");
        request.setPassType(subTableInfo.getMainInfo().getSrcPassTypeIdentifier());
        request.setPassNumber(subTableInfo.getMainInfo().getSerialNumber());
        request.setRequestNo(System.currentTimeMillis() + "");
        request.setPushToken(AddPassManager.getInstance().getPushToken());
        CardServerBaseResponse processTask = hmsPassHandleTask.processTask(request);
        if (processTask != null) {
            LogC.k(TAG, "dohmsPassHandleTask response is " + processTask.getReturnCode());
        }
    }

    /**
     * Order matters: the handler exists before any delete can post to it, initIntentData sets
     * passId before initView and initData read it, and initData fills views that initView looked
     * up. Orientation 1 is SCREEN_ORIENTATION_PORTRAIT.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.k(TAG, "onCreate: begin");
        setRequestedOrientation(1);
        setContentView(R.layout.one_card_multi_car_edit_management);
        handler = new LocalHandler(Looper.getMainLooper(), this);
        initIntentData();
        initView();
        initData();
    }

    /**
     * Unregisters behind the same isIcceCarKey gate that initSettingViewAsync checks before
     * registration can happen.
     */
    @Override
    public void onDestroy() {
        LogC.k(TAG, "onDestroy.");
        if (CarKeyUtil.isIcceCarKey("hwpass.stdcarkey.std")) {
            BTDeviceManager.getInstance().removeSwitchStateCallback(btSwitchStateCallback);
        }
        super.onDestroy();
    }

    /**
     * An empty card id is ignored; otherwise the confirmation dialog decides whether deleteKey
     * runs.
     */
    @Override
    public void onDeleteRequested(String passType, String cardName, final String cardId, final boolean hasApplet,
            boolean extraFlag) {
        if (TextUtils.isEmpty(cardId)) {
            return;
        }
        showDeleteConfirmDialog(passType, cardName, cardId, hasApplet);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LogC.c("IcceCarKeySettingActivity", "onConfigurationChanged screen size", false);
    }
}
