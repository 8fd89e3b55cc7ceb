/*
 * Routes the user from an add-access-card entry point to the right add or list screen, then closes
 * itself. On create it reads two support flags from user preferences, fetches them first if either
 * is still at its default, then asks for child-account authorization when needed before reading
 * the launch extras. A search launch for one card type goes through openByPassType, which may ask
 * CardOpeningEntranceManager to load entrance data; that data comes back on LocalHandler and ends
 * in openCardList. passTypeGroup is the state shared across that asynchronous hop: openByPassType
 * sets it and openCardList reads and may rewrite it.
 */
package com.huawei.wallet.accesscard.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.ui.cardlist.CardOpeningEntranceActivity;
import com.huawei.wallet.accesscard.ui.cardlist.CardOpeningEntranceManager;
import com.huawei.wallet.accesscard.ui.entity.CardOpenEntranceBean;
import com.huawei.wallet.accesscard.util.AccessCardBaseUtil;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.usercenter.walletcard.accesscard.AddKeyActivity;
import com.huawei.wallet.usercenter.walletcard.accesscard.OpenAccessCardListActivity;
import com.huawei.wallet.util.ChildAccountAuthBiUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class AccessCardAddTypeActivity extends BaseActivity {
    public static final String ALL_CARD_TYPE = "all";

    public static final String FROM_SEARCH_EXTRA = "fromSearch";

    public static final String FROM_SMART_LIFE_EXTRA = "is_from_smart_life";

    public static final String SEARCH_CARD_TYPE_ID_EXTRA = "searchCardTypeId";

    public static final String SUPPORT_CARKEY_EXTRA = "is_support_carkey";

    public static final String TAG = "AccessCardAddTypeActivity";

    /**
     * Created in onCreate before any routing starts, because openByPassType hands it to
     * CardOpeningEntranceManager, whose loaded list arrives here.
     */
    public LocalHandler handler;

    /**
     * Set by openByPassType before loading starts, and read later by openCardList when the load
     * result arrives; openCardList may overwrite it with a merged car group.
     */
    public String passTypeGroup;

    /**
     * Resolves the group for one pass type. An empty group falls back to the generic add screen.
     * The access-key group opens AddKeyActivity directly. Any other group starts an entrance load,
     * and the load's result then goes through handler to openCardList.
     */
    public final void openByPassType(String passTypeId) {
        passTypeGroup = PassUtil.getPassTypeGroup(mContext, passTypeId);
        if (TextUtils.isEmpty(passTypeGroup)) {
            LogC.e(TAG, "error pass type group");
            startAddActivity();
            return;
        }
        if (TextUtils.equals(passTypeGroup, "key_accesscard")) {
            Intent intent = new Intent(mContext, AddKeyActivity.class);
            SafeStartActivityUtil.startActivityByContext(mContext, intent);
            finish();
        } else {
            // A park card group, and the one loyalty type named here, are both listed under the
            // organization group, so openCardList titles and passes "key_organization" for them.
            if (TextUtils.equals(passTypeGroup, "key_parkcard") || TextUtils.equals("hwpass.type.loyalty.hotel.m1", passTypeId)) {
                passTypeGroup = "key_organization";
            }
            // Nothing is started or finished here; the activity stays open until the handler
            // delivers a non-null list.
            new CardOpeningEntranceManager(this, handler).startLoading(1);
        }
    }

    /**
     * 999 is the value getInt returns when the key is absent; checkEntranceAndLoad treats it as
     * "not stored yet".
     */
    public int carEntranceFlag = 999;

    /**
     * -1 plays the same "not stored yet" role for the interactive flag.
     */
    public int accessInteractiveFlag = -1;

    /**
     * Called in onCreate and again after getSupportData reports back, so the second call picks up
     * whatever the fetch stored.
     */
    public final void loadSupportFlags() {
        carEntranceFlag = UserCenterPreferences.getInstance(this).getInt(SUPPORT_CARKEY_EXTRA, 999);
        accessInteractiveFlag = UserCenterPreferences.getInstance(this).getInt("is_support_access_user_interactive", -1);
    }

    public final void checkEntranceAndLoad(int entanceFlag, int accessFlag) {
        LogC.debug(TAG, "carEntranceFlag = " + entanceFlag + "accessInteractiveFlag = " + accessFlag, false);
        // 999 and -1 are the defaults used while the flags have not been stored yet
        if (entanceFlag == 999 || accessFlag == -1) {
            showProgress(getString(R.string.nfc_loading));
            Context context = getApplicationContext();
            if (context != null) {
                context = getApplicationContext();
            } else {
                context = this;
            }
            AccessCardBaseUtil.getSupportData(context, entanceFlag, accessFlag, new BaseCallback() {
                @Override
                public void onError(int errorCode, ErrorInfo errorInfo) {
                }

                @Override
                public void onStateChanged(int status) {
                    // A callback that arrives after the activity started finishing stops here, so
                    // routing never continues on a closing screen.
                    boolean isFinish = AccessCardAddTypeActivity.this.isFinishing();
                    if (isFinish) {
                        LogC.info(TAG, "getSupportData finish");
                    }
                    else {
                        // Flags are reread before the progress dialog is dismissed and the
                        // child-account check runs, so the later steps see the fetched values.
                        loadSupportFlags();
                        cancelProgress();
                        checkChildAccount();
                    }
                }
            });
        } else {
            // Both flags are already stored, so the fetch is skipped entirely.
            checkChildAccount();
        }
    }

    /**
     * `it` is the launch intent and `intent` is the outgoing one. When accounts are unsupported,
     * only the target class is set. Otherwise jumpAccessPassCard picks the popup flags: empty sets
     * only popupAccessCardFlag=true, "1" gives access=true and door=false, and any other value
     * gives access=false and door=true. For example "0" leads to the door popup. isIccn, the
     * smart-life flag, selects the card list screen; otherwise jumpFlag chooses the car list, the
     * key-add screen or the entrance screen.
     */
    public final void startTargetActivity(SafeIntent it, Intent intent, boolean isIccn) {
        if (!AccountComonUtil.isAccountSupported()) {
            intent.setClassName(this, "com.huawei.wallet.accesscard.ui.AccessAddActivity");
        } else {
            String jumpAccessPassCard = it.getStringExtra("jumpAccessPassCard");
            if (TextUtils.isEmpty(jumpAccessPassCard)) {
                intent.putExtra("popupAccessCardFlag", true);
            } else {
                boolean isAccessPassCard = TextUtils.equals("1", jumpAccessPassCard);
                intent.putExtra("popupAccessCardFlag", isAccessPassCard);
                intent.putExtra("popupCardDoorFlag", !isAccessPassCard);
            }
            if (isIccn) {
                intent.setClassName(this, OpenAccessCardListActivity.class.getName());
            } else {
                String jumpFlag = it.getStringExtra("jumpFlag");
                if (TextUtils.equals("key_car_byd_open", jumpFlag)) {
                    intent.putExtra("passGroupTitle", getString(R.string.ac_wallet_access_title_carkey));
                    intent.putExtra("passGroup", "key_car_byd_open");
                    intent.setClassName(this, OpenAccessCardListActivity.class.getName());
                } else if (TextUtils.equals("key_accesscard", jumpFlag)) {
                    Intent newIntent = new Intent(mContext, AddKeyActivity.class);
                    SafeStartActivityUtil.startActivityByContext(mContext, newIntent);
                    finish();
                    // Returning here keeps the prepared intent from also being started and avoids
                    // a second finish call.
                    return;
                } else {
                    intent.setClassName(this, CardOpeningEntranceActivity.class.getName());
                }
            }
            // Set on every account-supported path that reaches this point, and never on the
            // unsupported path.
            intent.putExtra("flag", 2);
        }
        SafeStartActivityUtil.startActivityByActivity(this, intent);
        finish();
    }

    /**
     * Fallback for when no group is known: it starts with an empty intent, so none of the launch
     * extras are forwarded.
     */
    public final void startAddActivity() {
        SafeIntent safeIntent = new SafeIntent(new Intent());
        if (!AccountComonUtil.isAccountSupported()) {
            safeIntent.setClassName(this, "com.huawei.wallet.accesscard.ui.AccessAddActivity");
        } else {
            safeIntent.setClass(this, CardOpeningEntranceActivity.class);
        }
        SafeStartActivityUtil.startActivityByActivity(this, safeIntent);
        finish();
    }

    /**
     * Derives the title for the group from the loaded entrance list. The household group looks its
     * title up under "key_household" but still passes its own group name. The three car groups all
     * collapse into one open-car group titled from "key_car", and that rewrite stays in
     * passTypeGroup.
     */
    public final void openCardList(List<CardOpenEntranceBean> cardList) {
        Intent newIntent = new Intent(mContext, OpenAccessCardListActivity.class);
        String passGroupTitle;
        if (TextUtils.equals(passTypeGroup, "key_hwhousehold")) {
            passGroupTitle = AccessCardUtils.getEntranceTitle("key_household", cardList);
        } else {
            passGroupTitle = AccessCardUtils.getEntranceTitle(passTypeGroup, cardList);
        }

        if (TextUtils.equals(passTypeGroup, "key_car")
                || TextUtils.equals(passTypeGroup, "key_ccccar")
                || TextUtils.equals(passTypeGroup, "key_stdcar")) {
            passTypeGroup = "key_car_byd_open";
            passGroupTitle = AccessCardUtils.getEntranceTitle("key_car", cardList);
        }
        newIntent.putExtra("passGroupTitle", passGroupTitle);
        newIntent.putExtra("passGroup", passTypeGroup);

        Intent intent = new SafeIntent(newIntent);
        SafeStartActivityUtil.startActivityByContext(mContext, intent);
        finish();
    }

    private static final int REQUEST_ADD_ACCESS = 17;

    private static final int REQUEST_ADD_ACCESS_IN_CHILD = 101;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, new SafeIntent(data));
        LogC.debug(TAG, "[WhiteCard],requestCode=" + requestCode + ",resultCode=" + resultCode, false);
        // Results for request code 17 are only logged; nothing else reacts to them.
        if (requestCode == REQUEST_ADD_ACCESS) {
            if (resultCode == RESULT_OK) {
                LogC.debug(TAG, "onActivityResult success", false);
            }
        }
        // Result of the child-account authorization started in checkChildAccount. Success is
        // reported and routing resumes with the launch extras. Any other result is reported as a
        // failure and the screen closes without routing.
        if (REQUEST_ADD_ACCESS_IN_CHILD == requestCode) {
            if (resultCode == RESULT_OK) {
                ChildAccountAuthBiUtil.reportChildAccountAuthDialog("SUCCESS",
                        getClass().getName(), null, "child_add_access");
                handleIntentExtras();
            } else {
                ChildAccountAuthBiUtil.reportChildAccountAuthDialog("FAIL", getClass().getName(), null, "child_add_access");
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtil.setThemeByGray(this, true);
        LogC.info(TAG, "new AccessCardAddTypeActivity onCreate");
        // Must exist before checkEntranceAndLoad, which may route synchronously into
        // openByPassType. Because it is built on the main thread, messages run on the main looper.
        handler = new LocalHandler(this);
        loadSupportFlags();
        checkEntranceAndLoad(carEntranceFlag, accessInteractiveFlag);
    }

    /**
     * A search shortcut is checked first. Otherwise the recognized launch extras are copied onto a
     * new intent for startTargetActivity.
     */
    public final void handleIntentExtras() {
        SafeIntent safeIntentSave = new SafeIntent(getIntent());

        String cardTypeIdFromSearch = safeIntentSave.getStringExtra(SEARCH_CARD_TYPE_ID_EXTRA);
        boolean isFromSearch = safeIntentSave.getBooleanExtra(FROM_SEARCH_EXTRA, false);
        // All three conditions are required. A search for "all" or an empty id falls through to
        // generic routing below.
        if (isFromSearch && !TextUtils.isEmpty(cardTypeIdFromSearch) && !TextUtils.equals(cardTypeIdFromSearch, ALL_CARD_TYPE)) {
            openByPassType(cardTypeIdFromSearch);
            return;
        }

        String acPassTypeId = safeIntentSave.getStringExtra("passTypeId");
        // The request id is 0 when the extra is absent.
        long mAccessCardRequestId = SecureCommonUtil.getLongExtra(safeIntentSave, "access_card_issue_request_id", 0L);
        String autoEntranceAid = safeIntentSave.getStringExtra("AID");
        String autoEntrancePassTypeGroup = safeIntentSave.getStringExtra("auto_entrance_passTypeGroup");
        String autoEntranceType = safeIntentSave.getStringExtra("auto_entrance_type");
        String passGroup = safeIntentSave.getStringExtra("passGroup");
        Boolean cardDoorFlag = safeIntentSave.getBooleanExtra("popupCardDoorFlag", false);
        Boolean cardCarkeyFlag = safeIntentSave.getBooleanExtra("popupCardCarkeyFlag", false);
        Boolean autoEntranceFlag = safeIntentSave.getBooleanExtra("auto_entrance_flag", false);
        Boolean isFromSmartLife = safeIntentSave.getBooleanExtra(FROM_SMART_LIFE_EXTRA, false);

        String autoEntrancePassTypeId = safeIntentSave.getStringExtra("auto_entrance_passTypeId");
        // auto_entrance_passTypeId falls back to passTypeId. For example, if only passTypeId "X"
        // arrives, both extras carry "X" downstream.
        if (TextUtils.isEmpty(autoEntrancePassTypeId)) {
            if (!TextUtils.isEmpty(acPassTypeId)) {
                autoEntrancePassTypeId = acPassTypeId;
            }
        }

        LogC.debug(TAG, "acPassTypeId=" + acPassTypeId + ",mAccessCardRequestId="
                + mAccessCardRequestId + ",autoEntranceAid=" + autoEntranceAid + ",autoEntrancePassTypeId=" + autoEntrancePassTypeId +
                ",autoEntrancePassTypeGroup=" + autoEntrancePassTypeGroup + ",autoEntranceType=" + autoEntranceType +
                ",passGroup=" + passGroup + ",cardDoorFlag=" + cardDoorFlag + ",cardCarkeyFlag=" +
                cardCarkeyFlag + ",auto_entrance_flag=" + autoEntranceFlag, false);

        Intent newIntent = new Intent();
        newIntent.putExtra("passTypeId", acPassTypeId);
        newIntent.putExtra(FROM_SMART_LIFE_EXTRA, isFromSmartLife);
        newIntent.putExtra("access_card_issue_request_id", mAccessCardRequestId);
        newIntent.putExtra("AID", autoEntranceAid);
        newIntent.putExtra("auto_entrance_passTypeId", autoEntrancePassTypeId);
        newIntent.putExtra("auto_entrance_passTypeGroup", autoEntrancePassTypeGroup);
        newIntent.putExtra("auto_entrance_type", autoEntranceType);
        newIntent.putExtra("passGroup", passGroup);
        newIntent.putExtra("popupCardDoorFlag", cardDoorFlag);
        newIntent.putExtra("popupCardCarkeyFlag", cardCarkeyFlag);
        newIntent.putExtra("auto_entrance_flag", autoEntranceFlag);
        LogC.debug(TAG, "carEnteranceFlag = " + carEntranceFlag + "accessInteractiveFlag = " + accessInteractiveFlag, false);
        // The smart-life flag is what selects the card list screen in startTargetActivity.
        startTargetActivity(safeIntentSave, newIntent, isFromSmartLife);
    }

    /**
     * For a child account, authorization is started with request code 101, and handleIntentExtras
     * runs later from onActivityResult. Otherwise it runs immediately.
     */
    public final void checkChildAccount() {
        if (AccountComonUtil.isChildAccount()) {
            LogC.debug(TAG, "is child account", false);
            AccountComonUtil.startChildAccountAuth(this, null, REQUEST_ADD_ACCESS_IN_CHILD);
        } else {
            handleIntentExtras();
        }
    }

    /**
     * Receives the entrance list loaded by CardOpeningEntranceManager. It ignores messages once
     * the referenced activity is gone or finishing, and it also ignores messages whose obj is
     * null.
     */
    public class LocalHandler extends Handler {
        public WeakReference<AccessCardAddTypeActivity> activityRef;

        public LocalHandler(AccessCardAddTypeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Activity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            List<CardOpenEntranceBean> cardList;
            Object obj = msg.obj;
            if (obj != null) {
                // The cast is unchecked, so obj must be a List of CardOpenEntranceBean.
                cardList = (List<CardOpenEntranceBean>) msg.obj;
                openCardList(cardList);
            }
        }
    }
}
