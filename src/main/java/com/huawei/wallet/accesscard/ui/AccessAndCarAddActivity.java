/*
 * Starts adding an access or key card for the pass type group and id passed in the launching
 * intent. onCreate opens the card operation screen first, then starts a chain of callbacks: a
 * permission request, then prepareWhiteCard clearing another account's card, then judgeCanAddCard
 * checking eligibility, and finally addCardByIssuer setting the open-card parameters. Any step
 * that fails finishes this activity. The group-to-flag mapping appears twice, in
 * startOperationCard and addCardByIssuer, with the same values, so a new group must be added to
 * both. The static call helpers only forward to the instance methods.
 */
package com.huawei.wallet.accesscard.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.accesscard.util.WhiteCardAddLogic;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class AccessAndCarAddActivity extends Activity {
    public static final String TAG = "AccessAndCarAddActivity";

    /**
     * Created in onCreate. The prepare and add steps check it for null before using it.
     */
    public WhiteCardAddLogic whiteCardAddLogic = null;

    public String mPassTypeId;

    public String mPassTypeGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields must be filled before startOperationCard runs, because it reads
        // mPassTypeGroup and mPassTypeId directly rather than taking them as arguments.
        whiteCardAddLogic = new WhiteCardAddLogic(this);
        SafeIntent intent = new SafeIntent(getIntent());
        mPassTypeId = intent.getStringExtra("auto_entrance_passTypeId");
        mPassTypeGroup = intent.getStringExtra("auto_entrance_passTypeGroup");
        startOperationCard();
        // The addType 14 passed here is the only value addCardByIssuer accepts, so this chain can
        // only reach the open-card step through this value.
        requestPermissionsThenAdd(mPassTypeGroup, mPassTypeId, 14);
        KeyguardUtil.applyKeyguardFlags(this);
    }

    @Override
    @HAInstrumented
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NotificationInstrumentation.onNewIntentByNotification(this, intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.infoWithFlag(TAG, "onDestroy()", false);
    }

    /**
     * 开启卡片操作界面
     */
    public final void startOperationCard() {
        // An unknown or null group keeps -1 and is still sent on, so the operation screen opens
        // even when no flag matches. For example, "key_device" sends fromFlag 11.
        int fromFlag = -1;
        if ("key_household".equals(mPassTypeGroup)) {
            fromFlag = 3;
        } else if ("key_device".equals(mPassTypeGroup)) {
            fromFlag = 11;
        } else if ("key_hwhousehold".equals(mPassTypeGroup)) {
            fromFlag = 13;
        } else if ("key_organization".equals(mPassTypeGroup)) {
            fromFlag = 5;
        } else {
            LogC.infoWithFlag(TAG, "setIntentParams passTypeGroup is not satisfy", false);
        }

        Bundle bundle = new Bundle();
        bundle.putInt("fromFlag", fromFlag);
        bundle.putString("issuer_id", mPassTypeId);
        bundle.putInt("operation_card_fragment_type", 2);
        bundle.putInt("key_enterance", 3);
        Intent intent = OperationCardActivity.createLaunchIntent(this);
        intent.putExtras(bundle);
        SafeStartActivityUtil.startActivityPlain(AccessAndCarAddActivity.this, intent);
    }

    public final void requestPermissionsThenAdd(final String passTypeGroup, final String passTypeId, final int addType) {
        PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsSucess() {
                LogC.infoWithFlag(TAG, "toAddWhiteCard onRequestPermissionsSucess", false);
                // The permission path always passes a null templeteId, so every later step of this
                // chain gets null for it.
                prepareWhiteCard(passTypeGroup, passTypeId, addType, null);
            }

            @Override
            public void onRequestPermissionsFail() {
                LogC.infoWithFlag(TAG, "toAddWhiteCard onRequestPermissionsFail", false);
                finish();
            }
        }, null);
    }

    /**
     * If clearing finishes with a state change, the eligibility check runs next. On error the
     * activity finishes. When whiteCardAddLogic is null, neither callback ever runs, so the chain
     * stops here.
     */
    public final void prepareWhiteCard(final String passTypeGroup, final String passTypeId, final int addType, final String templeteId) {
        BaseCallback prepareCallback = new BaseCallback() {
            @Override
            public void onStateChanged(int taskId) {
                judgeCanAddCard(passTypeGroup, addType, passTypeId, templeteId);
            }

            @Override
            public void onError(int errorCode, ErrorInfo errorInfo) {
                finish();
            }
        };
        if (whiteCardAddLogic != null) {
            whiteCardAddLogic.clearOtherAccountCard(prepareCallback);
        }
    }

    /**
     * Only resultCode 13 ends the flow. Code 12, any other error code, and success all go on to
     * addCardByIssuer, so a failed check does not stop the user from adding a card.
     */
    public final void judgeCanAddCard(final String passTypeGroup, final int addType, final String passTypeId, final String templeteId) {
        WhiteCardOperateLogic.getInstance(this).checkCanAddCard(passTypeGroup, addType, new BaseCallback() {

            @Override
            public void onError(int resultCode, ErrorInfo errorInfo) {
                LogC.infoWithFlag(TAG, "[WhiteCard],judgeCanAddCard,onFail. resultCode = " + resultCode, false);
                if (resultCode == 13) {
                    finish();
                } else if (resultCode == 12) {
                    callAddCardByIssuer(AccessAndCarAddActivity.this, passTypeGroup, addType, passTypeId, templeteId);
                } else {  //异常状况下，让用户能继续添加卡
                    LogC.infoWithFlag(TAG, "[WhiteCard],judgeCanAddCard,onFail", false);
                    callAddCardByIssuer(AccessAndCarAddActivity.this, passTypeGroup, addType, passTypeId, templeteId);
                }
            }

            @Override
            public void onStateChanged(int state) {
                LogC.infoWithFlag(TAG, "[WhiteCard],judgCanAddCard,isOpenCardAvailable onSuccess", false);
                callAddCardByIssuer(AccessAndCarAddActivity.this, passTypeGroup, addType, passTypeId, templeteId);
            }
        });
    }

    /**
     * Any addType other than 14 finishes the activity. For 14, the group picks the flag passed to
     * setOpenCardParams: household 3, device 11, hwhousehold 13, organization 5. Any other group
     * finishes the activity. For example, group "key_organization" with id "X" calls
     * setOpenCardParams(5, "X", null, null, null). Organization always passes null for the
     * template id, even when one was given.
     */
    public final void addCardByIssuer(String passTypeGroup, int addType, String passTypeId, String templeteId) {
        switch (addType) {
            case 14:
                if (this.whiteCardAddLogic == null) {
                    finish();
                    return;
                }
                if ("key_household".equals(passTypeGroup)) {
                    LogC.infoWithFlag(TAG, "[WhiteCard],issuerId=key_household", false);
                    this.whiteCardAddLogic.setOpenCardParams(3, passTypeId, templeteId, null, null);
                } else if ("key_device".equals(passTypeGroup)) {
                    LogC.infoWithFlag(TAG, "[WhiteCard],issuerId=key_device", false);
                    this.whiteCardAddLogic.setOpenCardParams(11, passTypeId, templeteId, null, null);
                } else if ("key_hwhousehold".equals(passTypeGroup)) {
                    LogC.infoWithFlag(TAG, "[WhiteCard],issuerId=key_device", false);
                    this.whiteCardAddLogic.setOpenCardParams(13, passTypeId, templeteId, null, null);
                } else if ("key_organization".equals(passTypeGroup)) {
                    LogC.infoWithFlag(TAG, "[WhiteCard],issuerId=key_organization", false);
                    this.whiteCardAddLogic.setOpenCardParams(5, passTypeId, null, null, null);
                } else {
                    LogC.infoWithFlag(TAG, "[WhiteCard],issuerId is not household or company", false);
                    finish();
                }
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * Static forwarders to the instance methods. Each one dereferences instance, so a null
     * argument throws.
     */
    public static void callPrepareWhiteCard(AccessAndCarAddActivity instance,
            String passTypeGroup, String passTypeId, int addType, String templeteId) {
        instance.prepareWhiteCard(passTypeGroup, passTypeId, addType, templeteId);
    }

    public static void callJudgeCanAddCard(AccessAndCarAddActivity instance,
            String passTypeGroup, int addType, String passTypeId, String templeteId) {
        instance.judgeCanAddCard(passTypeGroup, addType, passTypeId, templeteId);
    }

    public static void callAddCardByIssuer(AccessAndCarAddActivity instance,
            String passTypeGroup, int addType, String passTypeId, String templeteId) {
        instance.addCardByIssuer(passTypeGroup, addType, passTypeId, templeteId);
    }

    public static String getTag() {
        return TAG;
    }
}
