/*
 * Lets the user rename an access white card and the lock bound to it, then carries the change
 * through a chain of asynchronous steps. On create, intent extras and the TA card record for the
 * given aid fill the shared fields, and the screen closes at once when no such record exists. A
 * finish click validates both names and sends the new card name to the server through
 * AccessCardOperateLogic; on success the TA card name is updated locally and the pass data is then
 * updated on a worker thread. The handler then adds a new expand pass for the lock, and when that
 * succeeds the old lock is removed either from the TA record or as its own expand pass, chosen by
 * lockSave. If removing the old lock fails, the new expand pass is deleted again; success opens
 * the shortcut screen or stores the clone index, and then finishes.
 */
package com.huawei.wallet.accesscard.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessNfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.logic.AccessCardOperateLogic;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.WhiteCardUtil;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.base.whitecard.utils.PassPictureManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;
import com.huawei.wallet.passcommon.business.accesscard.logic.callback.EditAccessCallback;
import com.huawei.wallet.passcommon.business.whitecard.base.WhiteCardAidCallback;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardBeanUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 门禁白卡命名界面，用户可在此处修改卡名和添加的锁名称。
 */
@RequiresApi(api = 3)
public class HouseholdWhiteCardEditActivity extends BaseActivity
{
    /**
     * Intent extra keys read by initParams and initIntent; KEY_HAS_EDITED is declared here, while
     * initIntent reads the pass field by the literal "hasEdited".
     */
    public static final String KEY_AID = "AID";
    public static final String KEY_FROM_FLAG = "fromFlag";
    public static final String KEY_LOCK_ID = "lockId";
    public static final String KEY_LOCK_TIME = "lockTime";
    public static final String KEY_LOCK_NAME = "lockName";
    public static final String KEY_LOCK_SAVE = "lockSave";
    public static final String KEY_LOCK_PASS_ID = "lockPassId";
    public static final String KEY_HAS_EDITED = "hasEdited";
    /**
     * The initial value of fromFlag, which initParams always overwrites with the intent value, or
     * -1 when the extra is absent.
     */
    public static final int DEFAULT_FROM_FLAG = 3;
    public static final long DOUBLE_CLICK_INTERVAL = 500L;
    /**
     * Static and shared by every instance: each entry checked by hasDuplicateName overwrites it,
     * so after a call it holds the result for the last entry examined.
     */
    public static boolean hasOtherCardName;

    public static final String TAG = "HouseholdWhiteCardEditActivity";

    public Button finishButton;

    /**
     * Loaded in initParams; passTypeId, passDataId and keyType are all taken from it.
     */
    public TACardInfo currentTaCardInfo;

    public View centerViewLeft;

    public View centerViewRight;

    public ImageView brandLogoImage;

    /**
     * Selects the title and hint texts in initView and the key type sent by submitEdit: 11 is
     * device, 13 is hwhousehold, and any other value is household.
     */
    public int fromFlag = DEFAULT_FROM_FLAG;

    public String aid = null;

    public String detailPicName = "detail.png";

    public IPassManagerImpl iPassManager;

    public CardImage cardImage;

    /**
     * Filled only for key_hwhousehold cards in initPicture; initIntent reads the lock name from it
     * and treats an empty map as the non-household case.
     */
    public Map<String, String> householdPassInfo = new HashMap<>();

    public LinearLayout centerViewContent;

    public View picBelowView;

    public HwProgressDialogInterface progressDialog;

    /**
     * Receives the server result of editAccessCard started in submitEdit; result code 0 continues
     * with updateCardName, and any other code ends the edit with a failure toast.
     */
    public EditAccessCallback editAccessCallback = resultCode -> onEditAccessResult(resultCode);

    /**
     * Created without an explicit Looper while the activity is constructed, so it runs on the main
     * thread, and updatePassInfo can post to it from the worker thread.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only what 0 is handled; messages with any other what fall through and return false.
            if (0 == msg.what) {
                // arg1 0 means the pass update succeeded; the next step adds the lock as an expand
                // pass, and both callbacks below report back asynchronously.
                if (msg.arg1 == 0) {
                    ReturnResultCallback resultCallback = new ReturnResultCallback();
                    ReturnExpandPassIdCallback expandPassIdCallback = new ReturnExpandPassIdCallback();
                    WhiteCardOperateLogic.getInstance(mContext)
                        .addExpandPass(getPassTypeId(HouseholdWhiteCardEditActivity.this), getPassDataId(HouseholdWhiteCardEditActivity.this),
                            getLockId(HouseholdWhiteCardEditActivity.this), getLockName(HouseholdWhiteCardEditActivity.this),
                            getLockTime(HouseholdWhiteCardEditActivity.this), resultCallback, expandPassIdCallback);
                    // Personal info collection is recorded only when the trimmed card name differs
                    // from the one shown when the screen opened.
                    if (!TextUtils.equals(getOriginalCardName(HouseholdWhiteCardEditActivity.this), getCardName(HouseholdWhiteCardEditActivity.this))) {
                        AccessCardUtil.recordPersonalInfoCollect(mContext, R.string.personal_info_collect_scene_edit_access_name,
                            R.string.personal_info_collect_purpose_edit_access_name);
                    }
                }
                // arg1 1 is the failure path, for example the missing pass data case in
                // updatePassInfo.
                if (msg.arg1 == 1) {
                    dismissProgressDialog();
                    showToast(R.string.access_edit_fail);
                }
            }
            // Returning false lets the Handler's own handleMessage run as well, which is a no-op
            // for a plain Handler.
            return false;
        }
    });

    public String keyType;

    /**
     * An insertion that contains even one character outside the allowed set is rejected whole, not
     * trimmed to its valid part.
     */
    public InputFilter nameFilter = new InputFilter() {
        // 名称只允许字母、数字、中文、藏文、阿拉伯文以及 . - ' _ 和空格
        public Pattern invalidCharPattern = Pattern.compile("[^.a-zA-Z0-9-\\u4E00-\\u9FA5"
            + "\\u0F00-\\u0FFF\\u0600-\\u06FF'_ ]");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
            int dstart, int dend) {
            // The pattern is run over the whole source sequence rather than only start to end, and
            // find succeeds on the first disallowed character.
            Matcher matcher = invalidCharPattern.matcher(source);
            if (!matcher.find()) {
                return null;
            }
            showToast(R.string.access_edit_input_name_verify_notice);
            // Returning an empty string drops the insertion; for example, pasting "Door#1" inserts
            // nothing and shows the notice, while "Door 1" is accepted because returning null
            // keeps the source unchanged.
            return "";
        }
    };

    public TextView cardNameText;

    public TextView cardNumberText;

    public EditText cardNameEdit;

    public EditText lockNameEdit;

    /**
     * Set from the trimmed editor text in validateAndEdit; it is what is sent to the server,
     * written to the TA record and to the pass.
     */
    public String cardName;

    public TextView cardNameTitle;

    public String passTypeId;

    public String passDataId;

    public String lockId;

    public String lockName;

    public String lockTime;

    /**
     * -1 when the intent has no "clone_index"; then the shortcut screen is opened after success,
     * otherwise the index is saved to preferences instead.
     */
    public int cloneIndex = -1;

    /**
     * Read from the intent and passed on unchanged to AccessCardSetShortcutActivity after a
     * successful edit.
     */
    public boolean matchAgainFlag;
    /**
     * Trimmed card name shown when the screen opened; compared with cardName in the handler to
     * decide whether personal info collection is recorded.
     */
    public String originalCardName;
    public String originalLockName;
    /**
     * Tells where the old lock is kept: "TA" clears the TA lock info, "PASS" deletes the expand
     * pass lockPassId, and no other value triggers a removal step.
     */
    public String lockSave;
    public String lockPassId;
    /**
     * Id of the expand pass added for the new lock, set by ReturnExpandPassIdCallback; the
     * rollback deletions use it to remove that pass again.
     */
    public String expandPassId;
    /**
     * True while a submitted edit is in progress; saved across recreation and reset by
     * dismissProgressDialog.
     */
    public boolean clickedOk = false;

    /**
     * Static accessors that only read or write the instance fields of the given activity; each
     * needs a non-null activity.
     */
    public static EditText getCardNameEdit(HouseholdWhiteCardEditActivity activity) {
        return activity.cardNameEdit;
    }

    public static EditText getLockNameEdit(HouseholdWhiteCardEditActivity activity) {
        return activity.lockNameEdit;
    }

    public static Button getFinishButton(HouseholdWhiteCardEditActivity activity) {
        return activity.finishButton;
    }

    public static int getCloneIndex(HouseholdWhiteCardEditActivity activity) {
        return activity.cloneIndex;
    }

    public static String getAid(HouseholdWhiteCardEditActivity activity) {
        return activity.aid;
    }

    public static int getFromFlag(HouseholdWhiteCardEditActivity activity) {
        return activity.fromFlag;
    }

    public static boolean isMatchAgainFlag(HouseholdWhiteCardEditActivity activity) {
        return activity.matchAgainFlag;
    }

    public static String getKeyType(HouseholdWhiteCardEditActivity activity) {
        return activity.keyType;
    }

    public static String getExpandPassId(HouseholdWhiteCardEditActivity activity) {
        return activity.expandPassId;
    }

    /**
     * Stores the id and returns the same value it was given.
     */
    public static String setExpandPassId(HouseholdWhiteCardEditActivity activity, String expandPassId) {
        activity.expandPassId = expandPassId;
        return expandPassId;
    }

    public static String getPassTypeId(HouseholdWhiteCardEditActivity activity) {
        return activity.passTypeId;
    }

    public static String getLockSave(HouseholdWhiteCardEditActivity activity) {
        return activity.lockSave;
    }

    /**
     * Runs the same TA lock removal that ReturnResultCallback starts when lockSave is "TA".
     */
    public static void startDeleteLockInTa(HouseholdWhiteCardEditActivity activity) {
        activity.deleteLockInTa();
    }

    public static String getLockPassId(HouseholdWhiteCardEditActivity activity) {
        return activity.lockPassId;
    }

    public static String getOriginalLockName(HouseholdWhiteCardEditActivity activity) {
        return activity.originalLockName;
    }

    public static String getPassDataId(HouseholdWhiteCardEditActivity activity) {
        return activity.passDataId;
    }

    public static String getLockId(HouseholdWhiteCardEditActivity activity) {
        return activity.lockId;
    }

    public static String getLockName(HouseholdWhiteCardEditActivity activity) {
        return activity.lockName;
    }

    public static String getLockTime(HouseholdWhiteCardEditActivity activity) {
        return activity.lockTime;
    }

    public static String getOriginalCardName(HouseholdWhiteCardEditActivity activity) {
        return activity.originalCardName;
    }

    public static String getCardName(HouseholdWhiteCardEditActivity activity) {
        return activity.cardName;
    }

    public static void closeProgressDialog(HouseholdWhiteCardEditActivity activity) {
        activity.dismissProgressDialog();
    }

    /**
     * Result of addExpandPass started by the handler; success moves on to removing the old lock,
     * failure reports and ends the edit.
     */
    public class ReturnResultCallback implements BaseCallback {
        private ReturnResultCallback() {
        }

        @Override
        public void onSuccess(int resultCode) {
            LogC.info(HouseholdWhiteCardEditActivity.TAG, "[WhiteCard]ReturnResultCallback addExpandPass success", false);

            // lockSave picks which old lock store is cleaned up; when it is neither value, no
            // removal runs and the progress dialog is not dismissed here.
            if (TextUtils.equals(lockSave, "TA")) {
                deleteLockInTa();
            } else if (TextUtils.equals(lockSave, "PASS")) {
                // The aid of the white card that owns the expand passes is derived from keyType
                // and passTypeId before lockPassId, the old lock's pass, is deleted.
                String whiteCardAid = WhiteCardUtil.resolveCardAid(keyType, passTypeId);
                WhiteCardOperateLogic.getInstance(mContext).deleteExpandPass(whiteCardAid, lockPassId, aid,
                    new DeleteWhiteCardExtraParams("NO_REPORT_TYPE"), new DeleteOldLockResultCallBack());
            }
            // This runs right after the removal is started, so personal info collection is
            // recorded for a changed lock name whether or not the removal later succeeds.
            if (!TextUtils.equals(getOriginalLockName(HouseholdWhiteCardEditActivity.this), getLockName(HouseholdWhiteCardEditActivity.this))) {
                AccessCardUtil.recordPersonalInfoCollect(BaseCommonContext.getAppContext(), R.string.personal_info_collect_scene_edit_lock_name,
                    R.string.personal_info_collect_purpose_edit_lock_name);
            }
        }

        @Override
        public void onFail(int errorCode, ErrorInfo errorInfo) {
            LogC.info(HouseholdWhiteCardEditActivity.TAG, "[WhiteCard]ReturnResultCallback addExpandPass fail", false);
            // 1001 is kept when errorInfo is null, and is also the fallback passed to
            // StringUtil.parseInt for the error code text.
            int errorCodeNew = 1001;
            String errorMsg = "";
            if (errorInfo != null) {
                errorMsg = errorInfo.getErrorMessage();
                errorCodeNew = StringUtil.parseInt(errorInfo.getErrorCode(), 1001);
            }
            // Event type 6 with module "accesscard_edit" is reported with the resolved error code
            // and message.
            AccessNfcHianalyticsUtil.reportCardEvent(HouseholdWhiteCardEditActivity.this,
                this.getClass().getName(),
                String.valueOf(6),
                "t_huawei_bk",
                getPassTypeId(HouseholdWhiteCardEditActivity.this),
                errorCodeNew,
                "WhiteCard, door lock edit fail result is " + errorMsg,
                "accesscard_edit");
            // A second report carries the fixed code 4101 with passTypeId and lockTime in its
            // text.
            WhiteCardHianalyticsUtil.reportOperateEvent(
                WhiteCardHianalyticsUtil.buildEventParams("Wallet_141004", "t_huawei_bk", 10),
                "Wallet_141004001",
                4101, "4101",
                "passTypeId =" + getPassTypeId(HouseholdWhiteCardEditActivity.this)
                    + ", lockTime=" + getLockTime(HouseholdWhiteCardEditActivity.this),
                "-1", getAid(HouseholdWhiteCardEditActivity.this));

            // Dismissing also clears clickedOk, so a recreated activity does not show the dialog
            // again.
            dismissProgressDialog();
            showToast(R.string.access_edit_fail);
        }
    }

    /**
     * class to delete unused lock
     */
    public class DeleteNewLockResultCallBack implements BaseCallback {
        private DeleteNewLockResultCallBack() {
        }

        /**
         * Only logs; a failed rollback deletion changes no state and shows nothing further to the
         * user.
         */
        @Override
        public void onSuccess(int resultCode) {
            LogC.print(HouseholdWhiteCardEditActivity.TAG,
                "[WhiteCard]DeleteNewLockResultCallBack delete expand pass success, expandPassId");
        }

        @Override
        public void onFail(int errorCode, ErrorInfo errorInfo) {
            LogC.print(HouseholdWhiteCardEditActivity.TAG, "[WhiteCard]DeleteNewLockResultCallBack delete expand pass fail");
        }
    }

    /**
     * Receives the id assigned to the expand pass added by addExpandPass and keeps it in
     * expandPassId.
     */
    public class ReturnExpandPassIdCallback implements WhiteCardAidCallback {
        private ReturnExpandPassIdCallback() {
        }

        @Override
        public void onAidResult(String expandPassId) {
            // If this has not run before a rollback starts, the rollback deletion is called with
            // the previous value of expandPassId, null by default.
            HouseholdWhiteCardEditActivity.this.expandPassId = expandPassId;
        }
    }

    /**
     * class to delete the old lock after the new one was added
     */
    public class DeleteOldLockResultCallBack implements BaseCallback {
        private DeleteOldLockResultCallBack() {
        }

        /**
         * Removing the old lock pass failed, so the new lock pass added just before is deleted
         * again to leave only one entry for the lock.
         */
        @Override
        public void onFail(int errorCode, ErrorInfo errorInfo) {
            String whiteCardAid = WhiteCardUtil.resolveCardAid(keyType, passTypeId);
            WhiteCardOperateLogic.getInstance(mContext).deleteExpandPass(whiteCardAid, expandPassId, aid,
                new DeleteWhiteCardExtraParams("NO_REPORT_TYPE"), new DeleteNewLockResultCallBack());
            LogC.print(HouseholdWhiteCardEditActivity.TAG, "[WhiteCard]DeleteOldLockResultCallBack delete expand pass fail");
            // The rollback is only started here; the failure toast and the report with code 1003
            // do not wait for its result.
            dismissProgressDialog();
            showToast(R.string.access_edit_fail);
            AccessNfcHianalyticsUtil.reportCardEvent(HouseholdWhiteCardEditActivity.this, this.getClass().getName(),
                String.valueOf(6), "t_huawei_bk", passTypeId, 1003,
                "WhiteCard, door lock edit fail. delete expand pass fail",
                "accesscard_edit");
        }

        @Override
        public void onSuccess(int resultCode) {
            LogC.print(HouseholdWhiteCardEditActivity.TAG, "[WhiteCard]DeleteOldLockResultCallBack delete expand pass success");
            // The button is made unclickable so no second submission can start while the activity
            // finishes.
            finishButton.setClickable(false);
            dismissProgressDialog();
            AccessNfcHianalyticsUtil.reportCardEvent(HouseholdWhiteCardEditActivity.this, this.getClass().getName(),
                String.valueOf(6), "t_huawei_bk", passTypeId, 0,
                "WhiteCard, door lock edit success. delete expand pass success",
                "accesscard_edit");
            // Without a clone index the flow continues to the shortcut screen with the same aid,
            // fromFlag and match flag; with one, only the index is saved for later use.
            if (-1 == cloneIndex) {
                Intent refreshIntent = new Intent(HouseholdWhiteCardEditActivity.this, AccessCardSetShortcutActivity.class);
                refreshIntent.putExtra("AID", aid);
                refreshIntent.putExtra("fromFlag", fromFlag);
                refreshIntent.putExtra("match_again_flag", matchAgainFlag);
                startActivity(refreshIntent);
            } else {
                UserCenterPreferences.getInstance(mContext).putInt("clone_index", cloneIndex);
            }
            // Called on both branches, so this screen always closes after a successful edit.
            finish();
        }
    }

    /**
     * Returns true only when another lock of the same card, one with a different lockId, already
     * carries exactly lockName; a null lock list means no duplicates.
     */
    public static boolean hasDuplicateName(String passTypeId, String passDataId, String keyType, String lockName,
        String lockId) {
        List<String> lockListInfo = WhiteCardUtils.getLockList(passTypeId, passDataId, keyType);

        // A null list is treated as empty, so the name is accepted.
        if (lockListInfo == null) {
            return false;
        } else {
            // lockInfo 以 | 分隔，第二项为 lockId，第三项为锁名
            for (String lockInfo : lockListInfo) {
                String[] lockItems = lockInfo.split("\\|");
                // An entry counts as another lock only with at least three items, a non-blank
                // lockId item, and a lockId different from the one being edited.
                hasOtherCardName = (2 < lockItems.length) && !StringUtil.isEmpty(lockItems[1], true)
                    && !TextUtils.equals(lockItems[1], lockId);

                // For example, entry "x|L7|Front door" with lockId "L3" and lockName "Front door"
                // returns true, while the same entry with lockId "L7" is skipped as the lock
                // itself.
                if (hasOtherCardName && !StringUtil.isEmpty(lockItems[2], true) && TextUtils
                    .equals(lockItems[2], lockName)) {
                    return true;
                }
            }
            return false;
        }

    }

    /**
     * Empties the lock info on the TA record for aid and writes it back; false when the record is
     * missing or the update fails.
     */
    private boolean clearTaCardName(String aid) {
        TACardInfo taCardInfo = WalletTaManager.getInstance(mContext).getCardInfoByAid(aid);
        if (taCardInfo == null) {
            return false;
        }
        taCardInfo.setLockInfo("");
        return WalletTaManager.getInstance(mContext).updateCardInfo(taCardInfo);
    }

    /**
     * Writes cardName into the TA record for aid; false when there is no record or updateCardInfo
     * reports failure.
     */
    public final boolean updateTaCardName(String aid) {
        TACardInfo taCardInfo = WalletTaManager.getInstance(mContext).getCardInfoByAid(aid);
        if (taCardInfo == null) {
            return false;
        }
        taCardInfo.setCardName(cardName);
        return WalletTaManager.getInstance(mContext).updateCardInfo(taCardInfo);
    }

    /**
     * Picks the base name by keyType, then the first of base, base2, base3 and so on that no other
     * lock of this card already uses.
     */
    public static String generateDefaultLockName(String passTypeId, String passDataId, String keyType, String lockId, Context context) {
        String defaultName;
        // key_device uses the luggage default name; every other key type uses the home door name.
        if ("key_device".equals(keyType)) {
            defaultName = context.getResources().getString(R.string.ac_default_luggage_name);
        } else {
            defaultName = context.getResources().getString(R.string.ac_home_door);
        }
        List<String> lockListInfo = WhiteCardUtils.getLockList(passTypeId, passDataId, keyType);

        if (lockListInfo == null) {
            return defaultName;
        }
        ArrayList<String> lockNameList = new ArrayList<>();
        // lockInfo 以 | 分隔，第二项为 lockId，第三项为锁名
        for (String lockInfo : lockListInfo) {
            String[] lockItems = lockInfo.split("\\|");
            collectOtherLockNames(lockItems, lockId, lockNameList);
        }
        // Tries lockNameList.size() + 1 candidates, and n names cannot cover n + 1 distinct
        // candidates, so one is always free; for example, with "Home door" and "Home door2" taken,
        // i = 3 returns "Home door3".
        for (int i = 1; i <= 1 + lockNameList.size(); ++i) {
            String suffix = "";
            if (i != 1) {
                suffix = Integer.toString(i);
            }
            // i = 1 has no suffix, so the base name is returned as is when no other lock uses it.
            if (lockNameList.indexOf(defaultName + suffix) < 0) {
                return defaultName + suffix;
            }
        }
        return defaultName;
    }

    /**
     * Only logs the result of refreshCardIcon from loadCardPicture; nothing on screen changes.
     */
    public static void onCardIconRefreshed(String passId, int result) {
        LogC.verbose(HouseholdWhiteCardEditActivity.TAG, "refresh local card icon in ta, result: "
            + result + " productId : "
            + passId);
    }

    /**
     * Compares the UTF-8 byte length with idx, not the character count; for example, eleven
     * Chinese characters are 33 bytes and exceed 30. Blank names and an encoding error both give
     * false.
     */
    public static boolean isNameTooLong(String name, int idx) {
        try {
            if (!StringUtil.isEmpty(name, true) && name.getBytes("UTF-8").length > idx) {
                return true;
            }
        } catch (UnsupportedEncodingException e) {
            LogC.error(TAG, "name getBytes error.", false);
        }
        return false;
    }

    /**
     * Adds the name item of an entry that belongs to another lock, using the same three-item and
     * lockId test as hasDuplicateName.
     */
    public static void collectOtherLockNames(String[] lockItems, String lockId, ArrayList<String> lockNameList) {
        if ((2 < lockItems.length) && !StringUtil.isEmpty(lockItems[1], true) &&
                !lockId.equals(lockItems[1])) {
            lockNameList.add(lockItems[2]);
        }
    }

    @Override
    public boolean isNeedInitVerHorSwitchByParent() {
        return false;
    }


    /**
     * The progress flag is restored before initView so that view setup can show the dialog again
     * after recreation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.print(TAG, "[WhiteCard]onCreate: begin---");
        super.onCreate(savedInstanceState);
        if (null != savedInstanceState) {
            clickedOk = savedInstanceState.getBoolean("isClickOKButton");
        }
        // Registered before initParams, so the unregister in onDestroy also balances the early
        // finish path.
        IntelligentSwitchCardUtil.registerSwitchCard(mContext);
        // Without a TA record for the aid no layout is set and the activity finishes right away.
        if (!initParams()) {
            LogC.print(TAG, "[WhiteCard]initParams fail");
            finish();
            return;
        }
        setContentView(R.layout.whitecard_edit);
        initView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate under the same key.
        outState.putBoolean("isClickOKButton",clickedOk);
    }

    /**
     * Marks in preferences that the user left this screen by the up arrow; onKeyDown does the same
     * for the back key.
     */
    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
        UserCenterPreferences.getInstance(this).putBoolean("isFromWhiteCardEdit", true);
    }

    /**
     * Only the back key sets the flag; all keys are still passed on to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            UserCenterPreferences.getInstance(this).putBoolean("isFromWhiteCardEdit", true);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Paired with the registration at the start of onCreate.
        IntelligentSwitchCardUtil.unregisterSwitchCard(mContext);
        LogC.info(TAG, "[WhiteCard]onDestroy()", false);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogC.info(TAG, "[WhiteCard]onPause()", false);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        LogC.info(TAG, "[WhiteCard]onRestart()", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.info(TAG, "[WhiteCard]onResume()", false);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogC.info(TAG, "[WhiteCard]onStart()", false);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogC.info(TAG, "[WhiteCard]onStop()", false);
    }

    /**
     * Reads every launch extra and loads the TA card info; returns false only when no TA record
     * matches the aid.
     */
    private boolean initParams() {
        SafeIntent intent = new SafeIntent(getIntent());
        // -1 here when the extra is missing, which falls into the generic title and household key
        // type later.
        fromFlag = intent.getIntExtra(KEY_FROM_FLAG, -1);
        cloneIndex = intent.getIntExtra("clone_index", -1);
        aid = intent.getStringExtra(KEY_AID);
        lockId = intent.getStringExtra(KEY_LOCK_ID);
        lockTime = intent.getStringExtra(KEY_LOCK_TIME);
        lockSave = intent.getStringExtra(KEY_LOCK_SAVE);
        lockPassId = intent.getStringExtra(KEY_LOCK_PASS_ID);
        matchAgainFlag = intent.getBooleanExtra("match_again_flag", false);
        LogC.info(TAG, "[WhiteCard]matchAgainFlag = " + matchAgainFlag + "[WhiteCard]lockSave"
            + lockSave, false);
        // The TA record supplies passTypeId, passDataId from its product id and keyType from its
        // issuer id.
        currentTaCardInfo = WalletTaManager.getInstance(this).getCardInfoByAid(aid);
        if (null == currentTaCardInfo) {
            LogC.info(TAG, "[WhiteCard]currentTaCardInfo is null, return", false);
            return false;
        }
        iPassManager = new IPassManagerImpl();
        passTypeId = currentTaCardInfo.getPassTypeId();
        passDataId = currentTaCardInfo.getBankProductId();
        keyType = currentTaCardInfo.getBankIssuerId();
        // Household kit cards always use this fixed pass type instead of the one on the TA record;
        // initIntent and initPicture rely on it.
        if (TextUtils.equals(keyType, "key_hwhousehold")) {
            passTypeId = "hwpass.hwhousehold.xx";
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The card width is recomputed from the screen width minus 32 and the layout is adjusted
        // again for the new orientation.
        super.onConfigurationChanged(newConfig);
        LogC.debug(TAG, "onConfigurationChanged screen size", false);
        // 重新设置卡面宽度
        int screenWidth = (AccessCardUtils.getScreenDpiWidth(mContext)) - 32;
        cardImage.setScaleByWidthForAdapterBigScreen(screenWidth);

        // 根据设备和屏幕方向，调整布局
        adjustLayoutForOrientation();
    }

    /**
     * Sizes the card image, then loads its face: the kit image for key_hwhousehold, else a URL
     * picture, else the local pass picture.
     */
    private void initPicture(){
        cardImage.setCornerSize(24.0f);
        int screenWidth = (AccessCardUtils.getScreenDpiWidth(mContext)) - 32;
        cardImage.setScaleByWidthForAdapterBigScreen(screenWidth);

        // 根据设备和屏幕方向，调整布局
        adjustLayoutForOrientation();

        // householdPassInfo is filled here with localized values; initIntent depends on it being
        // loaded first.
        if (TextUtils.equals(keyType, "key_hwhousehold")) {
            householdPassInfo = WhiteCardUtils.getHouseholdPassInfo(passTypeId, passDataId, com.huawei.wallet.util.LanguageUtil.getLanguage(), true);
            WhiteCardUtil.setKitImage(mContext, householdPassInfo, cardImage, brandLogoImage);
        } else {
            // Two pass fields are read; EMUI10PicUrl wins when non-blank and picUrl[0] is the
            // second choice.
            String urlBigScreen = WhiteCardUtils.getPassFieldValue(passTypeId, passDataId, "EMUI10PicUrl");
            String url = WhiteCardUtils.getPassFieldValue(passTypeId, passDataId, "picUrl[0]");
            int defaultImageResourceId = R.drawable.accesscard_default_pic;
            // The same default drawable is shown while loading and when loading fails.
            RequestOptions passPicRequestOption = new RequestOptions().placeholder(defaultImageResourceId).error(defaultImageResourceId);
            // 优先使用EMUI10PicUrl卡面
            if (!StringUtil.isEmpty(urlBigScreen, true)) {
                WalletImageRequest request = new WalletImageRequest(false
                    ,"HouseholdWhiteCardEditActivity_initPicture_whitecard_detail_pic", mContext, cardImage)
                    .setUrl(urlBigScreen) // where to load the image from
                    .setRequestOptions(passPicRequestOption);
                WalletImageLoader.load(request);
                // Besides drawing the image, the chosen URL is handed to CardPicRescManager to
                // refresh the stored card icon.
                loadCardPicture(passDataId, urlBigScreen);
            } else if (!StringUtil.isEmpty(url, true)) {
                WalletImageRequest request = new WalletImageRequest(false,
                    "HouseholdWhiteCardEditActivity_initPicture_whitecard_detail_pic", mContext,
                    cardImage)
                    .setUrl(url) // where to load the image from
                    .setRequestOptions(passPicRequestOption);
                WalletImageLoader.load(request);
                // 刷新图片
                loadCardPicture(passDataId, url);
            } else {
                // With neither URL set, the detail picture is looked up through the pass manager,
                // but only when passDataId is known.
                if (passDataId != null) {
                    loadPassPicture();
                }
            }
        }
    }

    /**
     * Finds the views, loads the picture, fills the editors, then attaches the watchers and sets
     * title and hints according to fromFlag.
     */
    private void initView() {
        View layoutPic = findViewById(R.id.layout_picture);
        UiUtil.adaptPadding(layoutPic, layoutPic.getPaddingLeft(),
            layoutPic.getPaddingTop(),
            layoutPic.getPaddingRight(),
            layoutPic.getPaddingBottom());
        cardImage = (CardImage) findViewById(R.id.whitecard_detail_pic);
        brandLogoImage = (ImageView) findViewById(R.id.brand_logo_image);
        picBelowView = findViewById(R.id.whitecard_detail_pic_below);
        centerViewLeft = findViewById(R.id.center_view_left);
        centerViewRight = findViewById(R.id.center_view_right);
        centerViewContent = (LinearLayout) findViewById(R.id.center_view_content);
        finishButton = (Button) findViewById(R.id.button_finish);
        finishButton.setOnClickListener(finishClickListener);

        initPicture();

        cardNameText = (TextView) findViewById(R.id.item_household_card_name);
        cardNumberText = (TextView) findViewById(R.id.item_household_card_number);

        cardNameEdit = (EditText) findViewById(R.id.white_card_name_edit);
        // Both editors share the same nameFilter, so the same characters are allowed in card and
        // lock names.
        cardNameEdit.setFilters(new InputFilter[] {nameFilter});

        lockNameEdit = (EditText) findViewById(R.id.white_lock_name_edit);
        lockNameEdit.setFilters(new InputFilter[] {nameFilter});

        cardNameTitle = (TextView) findViewById(R.id.white_card_name_edit_titile);
        // Editors are filled before the watchers are attached, so the initial text does not
        // trigger the length checks.
        initIntent();
        cardNameEdit.addTextChangedListener(cardNameWatcher);
        lockNameEdit.addTextChangedListener(lockNameWatcher);

        // 3 and 13 show the home key title; 11 switches the labels and hints to luggage texts;
        // other values use the generic edit title.
        if (fromFlag == 3 || fromFlag == 13) {
            setTitle(getResources().getString(R.string.ac_home_key_empower_title));
        } else if (fromFlag == 11) {
            setTitle(getResources().getString(R.string.ac_device_key_empower_title));
            cardNameTitle.setText(getResources().getString(R.string.ac_luggage_name));
            // The hint copies the card name already filled in by initIntent.
            cardNameEdit.setHint(cardNameEdit.getText().toString());
            lockNameEdit.setHint(getResources().getString(R.string.ac_default_luggage_name));
        } else {
            setTitle(getResources().getString(R.string.access_edit));
        }

        // clickedOk comes from the saved state restored in onCreate.
        if (clickedOk) {
            // 重建activity前已点击完成，重新显示进度框
            LogC.print(TAG, " initView isClickOKButton is true");
            showProgressDialog(getString(R.string.CS_waiting_progress_message));
        }
        //老年模式下，卡名和锁名采用两行显示
        if (ElderModeUtil.isElderMode()) {
            cardNameEdit.setLines(2);
            lockNameEdit.setLines(2);
        }
    }

    /**
     * Chooses the card and lock names shown on the card face, prefills both editors and records
     * their trimmed start values.
     */
    private void initIntent() {
        BaseCardInfo taCardInfo = WalletTaManager.getInstance(mContext).getCardInfoByAid(aid);
        String cardNameTmp;
        String lockNameTmp;
        // The household kit path is taken only when householdPassInfo was loaded; otherwise the TA
        // record and the pass field "text[1]" are used.
        if (TextUtils.equals(keyType, "key_hwhousehold") && householdPassInfo.size() > 0) {
            String hasEditedValue = WhiteCardUtils.getPassFieldValue(passTypeId, passDataId, "hasEdited");
            String cardNameField = "merchantName";
            String lockNameField = "name";
            // Until the pass is marked edited, the raw field value is requested rather than a
            // processed one.
            boolean isRawValue = !TextUtils.equals(hasEditedValue, "true");
            String xml = WhiteCardUtils.getPassXml(
                    "hwpass.hwhousehold.xx", passDataId);
            String cardNameNew = PassGlobalizationUtil.getFieldValue(xml, cardNameField, "commonField",
                    "value", isRawValue);
            // Non-breaking spaces are turned into plain spaces, which nameFilter accepts.
            cardNameTmp = cardNameNew.replace("\u00A0", " ");
            lockNameTmp = householdPassInfo.get(lockNameField);
        } else {
            cardNameTmp = taCardInfo.getName();
            lockNameTmp = WhiteCardUtils.getPassFieldValue(passTypeId, passDataId, "text[1]");
        }
        cardNameText.setText(cardNameTmp);
        cardNumberText.setText(lockNameTmp);

        SafeIntent intent = new SafeIntent(getIntent());
        String tmp = intent.getStringExtra("card_name");
        // A non-empty "card_name" extra replaces the stored card name in the editor, but not the
        // text on the card face.
        if (TextUtils.isEmpty(tmp)) {
            cardNameEdit.setText(cardNameTmp);
        } else {
            cardNameEdit.setText(tmp);
        }
        // Captured after nameFilter has run on the prefilled text, so the value matches what the
        // editor really holds.
        originalCardName = cardNameEdit.getText().toString().trim();

        //未传入锁名时生成默认锁名
        if (null == intent.getStringExtra(KEY_LOCK_NAME)) {
            // With no lock name extra, a unique default such as the home door name with a number
            // suffix is suggested.
            lockNameEdit.setText(generateDefaultLockName(passTypeId, passDataId, keyType, lockId, mContext));
        } else {
            lockNameEdit.setText(intent.getStringExtra(KEY_LOCK_NAME));
        }
        originalLockName = lockNameEdit.getText().toString().trim();
    }

    /**
     * Asks CardPicRescManager to refresh the card icon for passId from url; the result is only
     * logged by onCardIconRefreshed.
     */
    public final void loadCardPicture(final String passId, String url) {
        CardPicRescManager picRescManager = CardPicRescManager.getInstance(mContext);
        picRescManager.refreshCardIcon(passId, url, result -> onCardIconRefreshed(passId, result));
    }

    /**
     * Click listener for the finish button set in initView.
     */
    public View.OnClickListener finishClickListener = view -> onFinishClick(view);

    /**
     * clickedOk is set by submitEdit and is kept across recreation, so a rebuilt
     * activity shows the progress dialog again. The 500 ms matches DOUBLE_CLICK_INTERVAL.
     * clickOnView is called on both paths so that every click is recorded.
     */
    @HAInstrumented
    public final void onFinishClick(View v) {
        LogC.info(TAG, "mOnClickListener", false);
        // A click within 500 ms of the previous one is ignored apart from the click record.
        if (WalletDoubleClickUtil.isDoubleClick(TAG, 500L)) {
            LogC.info(TAG, "isDoubleClick", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        validateAndEdit();
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * 0 continues with the local updates; any other code dismisses the dialog and shows the
     * failure toast.
     */
    public final void onEditAccessResult(int resultCode) {
        if (resultCode == 0) {
            LogC.info(TAG, "[WhiteCard]editAccessCard to server success", false);
            updateCardName();
            return;
        }

        LogC.info(TAG, "[WhiteCard]editAccessCard to server fail", false);
        dismissProgressDialog();
        showToast(R.string.access_edit_fail);
    }

    /**
     * Keeps the card name at most 30 UTF-8 bytes while typing; flag gates the over-limit toast and
     * is cleared when the text is within the limit.
     */
    public TextWatcher cardNameWatcher = new TextWatcher() {

        public boolean flag = false;

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            int editStart = cardNameEdit.getSelectionStart();
            int editEnd = cardNameEdit.getSelectionEnd();
            // The untrimmed text is measured here.
            if (editable.length() > 0 && isNameTooLong(cardNameEdit.getText().toString(), 30)) {
                if (!flag) {
                    showToast(R.string.access_edit_input_name_exceeded_notice);
                    flag = true;
                }
                // Removes the character before the cursor, or the selection, and re-enters this
                // watcher with the shorter text; Math.max keeps the start at 0 or above.
                editable.delete(Math.max(editStart - 1, 0), editEnd);
            } else if (editable.length() > 0 && !isNameTooLong(cardNameEdit.getText().toString(), 30)) {
                flag = false;
            }
        }
    };

    /**
     * Same scheme as cardNameWatcher but with a 60-byte limit on the trimmed lock name.
     */
    public TextWatcher lockNameWatcher = new TextWatcher() {

        public boolean flag = false;

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            int editStart = lockNameEdit.getSelectionStart();
            int editEnd = lockNameEdit.getSelectionEnd();
            if (editable.length() > 0 && isNameTooLong(lockNameEdit.getText().toString().trim(), 60)) {
                if (!flag) {
                    showToast(R.string.access_edit_input_name_exceeded_notice);
                    flag = true;
                }
                // The start is not clamped here as it is in cardNameWatcher.
                editable.delete(editStart - 1, editEnd);
            } else if (editable.length() > 0 && !isNameTooLong(lockNameEdit.getText().toString().trim(), 60)) {
                flag = false;
            }
        }
    };
    /**
     * Runs the checks in order and shows only the first failure's toast; submitEdit runs only when
     * every check passes.
     */
    public final void validateAndEdit() {
        cardName = cardNameEdit.getText().toString().trim();
        lockName = lockNameEdit.getText().toString().trim();
        // Trimming first means a name of only spaces counts as empty.
        if (StringUtil.isEmpty(cardName, true)) {
            showToast(R.string.access_edit_input_notice);
        } else if (StringUtil.isEmpty(lockName, true)) {
            showToast(R.string.access_edit_input_notice);
        } else if (lockName.equals(getResources().getString(R.string.ac_household_empty_name))) {
            showToast(R.string.ac_household_empty_name_tip);
        } else if (hasDuplicateName(passTypeId, passDataId, keyType, lockName, lockId)) {
            showToast(R.string.ac_edit_input_name_duplicate_notice);
        } else if (isNameTooLong(cardName, 36)) {
            showToast(R.string.access_edit_input_name_exceeded_notice);
        } else if (isNameTooLong(lockName, 60)) {
            showToast(R.string.access_edit_input_name_exceeded_notice);
        } else if (!com.huawei.pay.util.Util.isNetworkAvailable(this)) {
            showToast(R.string.no_network);
        } else {
            submitEdit();
        }
    }

    /**
     * Starts the server edit; the result arrives at editAccessCallback.
     */
    public final void submitEdit() {
        LogC.print(TAG, "doEditWhiteCardNext");
        // Set before the dialog appears, so a recreation from this point shows the dialog again.
        clickedOk = true;
        showProgressDialog(getString(R.string.CS_waiting_progress_message));
        // fromFlag picks the key type: 11 sends "key_device", 13 "key_hwhousehold", and any other
        // value "key_household".
        if (fromFlag == 11) {
            AccessCardOperateLogic.getInstance(mContext).editAccessCard("key_device", cardName, aid, editAccessCallback);
        } else if (fromFlag == 13) {
            AccessCardOperateLogic.getInstance(mContext).editAccessCard("key_hwhousehold", cardName, aid, editAccessCallback);
        } else {
            AccessCardOperateLogic.getInstance(mContext).editAccessCard("key_household", cardName, aid, editAccessCallback);
        }
    }
    /**
     * Updates the TA card name and then the pass; household kit cards skip the TA step.
     */
    public final void updateCardName() {

        // Short-circuit: for key_hwhousehold, updateTaCardName is never called and the else branch
        // runs.
        if (!TextUtils.equals(keyType, "key_hwhousehold") && !updateTaCardName(aid)) {

            LogC.info(TAG, "[WhiteCard]updateCardName fail", false);
            dismissProgressDialog();
            showToast(R.string.access_edit_fail);
            AccessNfcHianalyticsUtil.reportCardEvent(this, this.getClass().getName(),
                String.valueOf(6), "t_huawei_bk", passTypeId, 1001,
                "WhiteCard, door lock edit fail. update card name failed",
                "accesscard_edit");
        } else {
            LogC.info(TAG, "[WhiteCard]updateCardName success", false);
            updatePass(passDataId, passTypeId, cardName);
        }
    }

    /**
     * Moves updatePassInfo onto the thread pool; its result comes back through handler.
     */
    private void updatePass(final String passDataId, final String passTypeId,
        final String cardName) {
        ThreadPoolFactory.execute(10010, TAG,
            "updatePass", (WalletRunnable) () -> updatePassInfo(passTypeId, passDataId, cardName));
    }

    /**
     * Shows the pass's detail picture when the field is set, else the built-in home picture.
     */
    public final void loadPassPicture() {
        String url = queryPassField(passTypeId, passDataId, detailPicName);
        if (url == null) {
            // 未配置卡面时显示默认卡面
            cardImage.setImageResource(R.drawable.access_home_img);
        } else {
            PassPictureManager.getInstance().loadPicture(mContext, cardImage, url);
        }
    }

    /**
     * Creates the pass manager on first use and returns one field of the pass, or null when the
     * returned map has no entry for it.
     */
    private String queryPassField(String passTypeId, String passId, String fieldName) {
        if (null == iPassManager) {
            iPassManager = new IPassManagerImpl();
            LogC.info(TAG, "[WhiteCard]iPassManager init", false);
        }

        List<String> queryFields = new ArrayList<>();
        queryFields.add(fieldName);
        // Exactly one field name is requested, and the value is cast to String.
        Map fields = iPassManager.queryPassFields(
                getApplicationContext(), passTypeId, passId, queryFields);
        return (String) fields.get(fieldName);
    }

    /**
     * Without local pass data, a failure (arg1 == 1) is sent to handler and the pass is not
     * updated.
     */
    public final void updatePassInfo(String passTypeId, String passDataId, String cardName) {
        PassDataInfo passDataInfo = WhiteCardUtils.getPassDataInfo(passTypeId, passDataId);
        if (passDataInfo == null) {
            LogC.print(TAG, "pass data not exist");
            // what 0 with arg1 1 makes the handler show the failure toast on the main thread.
            handler.obtainMessage(0, 1, 0).sendToTarget();
            return;
        }
        // The handler is passed on, so the later result of the card name update can reach it.
        WhiteCardUtil.updateCardName(passDataInfo, cardName, keyType, handler);
        AccessCardUtils.updateHmosCard(passDataInfo, passTypeId, passDataId);
    }

    /**
     * Clears the old lock info from the TA record; on failure it deletes the newly added expand
     * pass, on success it closes the flow like DeleteOldLockResultCallBack.
     */
    public final void deleteLockInTa() {
        // clearTaCardName empties the lock info, not the card name.
        if (!clearTaCardName(aid)) {
            String whiteCardAid = WhiteCardUtil.resolveCardAid(keyType, passTypeId);
            // Rollback of the pass added by addExpandPass, using the id stored by
            // ReturnExpandPassIdCallback; failure is reported with code 1002.
            WhiteCardOperateLogic.getInstance(mContext).deleteExpandPass(whiteCardAid, expandPassId, aid,
                new DeleteWhiteCardExtraParams("NO_REPORT_TYPE"), new DeleteNewLockResultCallBack());
            LogC.info(TAG, "[WhiteCard]ReturnResultCallback deleteLockInfoInTA fail", false);
            dismissProgressDialog();
            showToast(R.string.access_edit_fail);
            AccessNfcHianalyticsUtil.reportCardEvent(this, this.getClass().getName(),
                String.valueOf(6), "t_huawei_bk", passTypeId, 1002,
                "WhiteCard, door lock edit fail. delete lock info failed",
                "accesscard_edit");
        } else {
            LogC.info(TAG, "[WhiteCard]ReturnResultCallback deleteLockInfoInTA success", false);
            // Prevents further clicks while the activity finishes.
            finishButton.setClickable(false);
            dismissProgressDialog();
            AccessNfcHianalyticsUtil.reportCardEvent(this, this.getClass().getName(),
                String.valueOf(6), "t_huawei_bk", passTypeId,
                0, "WhiteCard, door lock edit success.",
                "accesscard_edit");
            // Same completion as the PASS path: shortcut screen when cloneIndex is -1, otherwise
            // the clone index preference.
            if (-1 == cloneIndex) {
                Intent refreshIntent = new Intent(this, AccessCardSetShortcutActivity.class);
                refreshIntent.putExtra("AID", aid);
                refreshIntent.putExtra("fromFlag", fromFlag);
                refreshIntent.putExtra("match_again_flag", matchAgainFlag);
                startActivity(refreshIntent);
            } else {
                UserCenterPreferences.getInstance(mContext).putInt("clone_index", cloneIndex);
            }
            finish();
        }
    }

    /**
     * Clears clickedOk even when no dialog is showing, so any failure path ends the in-progress
     * state.
     */
    private void dismissProgressDialog() {
        clickedOk = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Changes the content area only on foldable phones, with its width set to the given card width
     * minus the common_66dp dimension.
     */
    public final void adjustContentLayout(int screenWidth) {
        if (!WalletPhoneStateUtil.isFoldPhone()) {
            return;
        }
        final int margineHor = getResources().getDimensionPixelSize(com.huawei.wallet.customview.R.dimen.dim_common_width_40);
        final int margineVerPort = getResources().getDimensionPixelSize(com.huawei.wallet.customview.R.dimen.dim_margin_24);
        final int margineVerLand = getResources().getDimensionPixelSize(com.huawei.wallet.customview.R.dimen.dim_margin_8);

        // Assumes the content view sits in a LinearLayout, as the cast requires.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)centerViewContent.getLayoutParams();

        // 内容区域宽度为卡面宽度减去 common_66dp
        layoutParams.width = screenWidth - getResources().getDimensionPixelSize(com.huawei.wallet.customview.R.dimen.common_66dp);

        // Orientation matters only on large screens; smaller screens always get the portrait
        // margins.
        int orientation = getResources().getConfiguration().orientation;
        // Non-large screens use the 24 top margin and the 8 left margin whatever the orientation.
        if (!UiUtil.isLargeScreen()) {
            layoutParams.topMargin = margineVerPort;
            layoutParams.leftMargin = margineVerLand;
            centerViewContent.setLayoutParams(layoutParams);
            return;
        }
        // 横屏
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.topMargin = margineHor;
            layoutParams.leftMargin = margineHor;
            centerViewContent.setLayoutParams(layoutParams);
        } else {
            layoutParams.topMargin = margineVerPort;
            layoutParams.leftMargin = margineVerLand;
            centerViewContent.setLayoutParams(layoutParams);
        }
    }

    /**
     * Screen type 1 shows a half-width card flanked by two side views; any other type uses a
     * full-width card and hides the side views.
     */
    public final void adjustLayoutForOrientation() {
        if (com.huawei.pay.ui.util.UiUtil.getScreenType(this) == 1) {
            // 显示左右两侧视图
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int horMargin = getResources().getDimensionPixelSize(
                    com.huawei.wallet.customview.R.dimen.dim_margin_16);
            // For example, widthPixels 2200 and a 48 px margin give (2200 - 96) / 2 = 1052 px, and
            // each side view gets 526 px.
            int cardWidth = (dm.widthPixels - 2 * horMargin) / 2;

            RelativeLayout.LayoutParams cardImageParams = (RelativeLayout.LayoutParams)cardImage
                    .getLayoutParams();
            cardImageParams.width = cardWidth;
            // The rule is added to the params already in place, so earlier rules on the view are
            // kept.
            cardImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            LogC.info(TAG, "cardWidth: " + cardWidth, false);
            cardImage.setLayoutParams(cardImageParams);

            // 重新设置卡面半成品的底色大小
            RelativeLayout.LayoutParams whiteCardPicBelowViewParams = (RelativeLayout.LayoutParams)picBelowView
                    .getLayoutParams();
            whiteCardPicBelowViewParams.width = cardWidth;
            // 设置底部view中间居中, 和卡面上半部分对齐
            whiteCardPicBelowViewParams.
                    addRule(RelativeLayout.CENTER_HORIZONTAL);
            picBelowView.setLayoutParams(whiteCardPicBelowViewParams);

            // 重新设置画中画卡面
            updateBackgroundShade();

            // 定义左侧view的参数
            LinearLayout.LayoutParams centerViewLayoutParamsLeft = (LinearLayout.LayoutParams)centerViewLeft
                    .getLayoutParams();
            // 半成品卡面宽度
            centerViewLayoutParamsLeft.width = cardWidth / 2;
            // Both side views copy the card image's current height, which Android reports as 0
            // before the view has been laid out.
            centerViewLayoutParamsLeft.height = cardImage.getHeight();
            centerViewLeft.setLayoutParams(centerViewLayoutParamsLeft);
            centerViewLeft.setVisibility(View.VISIBLE);

            // 定义右侧view的参数
            LinearLayout.LayoutParams centerViewLayoutParamsRight = (LinearLayout.LayoutParams)centerViewRight
                    .getLayoutParams();
            centerViewLayoutParamsRight.width = cardWidth / 2;
            centerViewLayoutParamsRight.height = cardImage.getHeight();
            centerViewRight.setLayoutParams(centerViewLayoutParamsRight);
            centerViewRight.setVisibility(View.VISIBLE);
            // Only foldable phones get further adjustment from adjustContentLayout.
            adjustContentLayout(cardWidth);
        } else {
            // 将卡面宽度重新设置为屏幕宽度
            int screenWidth = (AccessCardUtils.getScreenDpiWidth(mContext)) - 32;
            // Same width rule as in initPicture and onConfigurationChanged.
            cardImage.setScaleByWidthForAdapterBigScreen(screenWidth);
            RelativeLayout.LayoutParams cardImageParams = (RelativeLayout.LayoutParams)picBelowView
                    .getLayoutParams();
            // Only the backing view below the card is made full width here; the card itself is
            // rescaled by the previous call.
            cardImageParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            cardImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            picBelowView.setLayoutParams(cardImageParams);
            // 重新设置背后的画中画卡面背景
            updateBackgroundShade();

            // 隐藏左右两侧视图
            centerViewLeft.setVisibility(View.GONE);
            centerViewRight.setVisibility(View.GONE);

            int orientation = getResources().getConfiguration().orientation;
            // 布局方式
            LinearLayout.LayoutParams centerViewLayoutParamsMiddle = (LinearLayout.LayoutParams)centerViewContent
                    .getLayoutParams();
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 横屏
                centerViewLayoutParamsMiddle.topMargin = getResources()
                        .getDimensionPixelSize(com.huawei.wallet.customview.R.dimen.hiad_60_dp);
                centerViewLayoutParamsMiddle.leftMargin = getResources()
                        .getDimensionPixelSize(com.huawei.wallet.customview.R.dimen.common_72dp);
                centerViewContent.setLayoutParams(centerViewLayoutParamsMiddle);
            } else {
                centerViewLayoutParamsMiddle.topMargin = getResources()
                    .getDimensionPixelSize(com.huawei.wallet.customview.R.dimen.dim_margin_20);
                centerViewLayoutParamsMiddle.leftMargin = 0;
                centerViewContent.setLayoutParams(centerViewLayoutParamsMiddle);
            }
        }
    }

    /**
     * 画中画卡面背景颜色显示
     */
    public final void updateBackgroundShade() {
        // Dark mode selects the dark shade drawable for the backing view.
        if (BaseActionBarUtil.isDarkMode(mContext)) {
            picBelowView.setBackgroundDrawable(mContext.getResources()
                .getDrawable(R.drawable.ac_card_detail_shade_dark));
        } else {
            picBelowView.setBackgroundDrawable(mContext.getResources().
                getDrawable(R.drawable.ac_card_detail_shade));
        }
    }

    /**
     * Shows a non-cancelable progress dialog with the given message; a call while one is already
     * showing does nothing.
     */
    public void showProgressDialog(String tips) {
        // Prevents a second dialog when initView and submitEdit both ask for one.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = WidgetBuilder.createProgressDialog(this);
        progressDialog.setProgressStyle(0);
        progressDialog.setMessage(tips);
        progressDialog.setCanceledOnTouchOutside(false);
        // Neither touches outside nor the back key close it; only dismissProgressDialog does.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
