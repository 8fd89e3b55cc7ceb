/*
 * Implements the card manager protocol as one shared instance. Most methods forward the call to
 * the IHuaweiCardService that ComponentRepository resolves under "FinancialServiceApi". That
 * lookup and create is repeated on every call rather than cached. getInstance builds the instance
 * once with double-checked locking and keeps the application context when given an Activity, so
 * the Activity is not retained. querySupportHuaweiCard adapts the service's support callback to
 * the protocol's one. openWalletHmsActivity is handled here: it checks the account login and the
 * message service, then reports the outcome through callback.onResult3.
 */
package com.huawei.wallet.huaweicard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.oto.logic.message.HwMessageService;
import com.huawei.protocol.HuaweiCardSpellNameCallBack;
import com.huawei.wallet.business.financialapi.api.IHuaweiCardService;
import com.huawei.protocol.HuaweiCardManagerApi;
import com.huawei.protocol.HuaweiCardResultCallBack;
import com.huawei.wallet.base.HuaweiCardSupportCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;

public class HuaweiCardManager implements HuaweiCardManagerApi {
    /**
     * volatile is needed for the double-checked locking in getInstance; without it another thread
     * could see a non-null reference before construction has finished.
     */
    private static volatile HuaweiCardManager instance = null;
    private static final String TAG = HuaweiCardManager.class.getSimpleName();
    /**
     * Zero-length array used only as the monitor for getInstance.
     */
    private static final byte[] LOCK = new byte[0];
    /**
     * Set once in the constructor. It is the context given to the service for the card number and
     * spell name, and used for the login check, whatever context the caller passes.
     */
    private Context context;

    private HuaweiCardManager(Context context) {
        if (context instanceof Activity) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }
    }

    /**
     * Only the context from the first call is kept; later calls return the same instance and
     * ignore their argument. The outer null check skips locking once the instance exists, and the
     * inner one stops two threads that both saw null from each building one.
     */
    public static HuaweiCardManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new HuaweiCardManager(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void getHuaweiCardNum(Context context, HuaweiCardResultCallBack cb) {
        // Forwards the stored context, not the parameter; the same holds for
        // getHuaweiCardSpellName. The service's String result is the card number.
        ComponentRepository.getRepository().lookup("FinancialServiceApi").create(IHuaweiCardService.class).getHuaweiCardNum(this.context, cb::getCardNum);
    }

    @Override
    public void getHuaweiCardSpellName(Context context, HuaweiCardSpellNameCallBack cb) {
        ComponentRepository.getRepository().lookup("FinancialServiceApi").create(IHuaweiCardService.class).getHuaweiCardSpellName(this.context, cb);
    }

    @Override
    public void openHuaweiCard(Activity context, String cardId) {
        // Passes the caller's Activity through, unlike the number and spell name lookups, which
        // use the stored context.
        ComponentRepository.getRepository().lookup("FinancialServiceApi").create(IHuaweiCardService.class).openHuaweiCard(context, cardId);
    }

    @Override
    public void openHuaweiCard(Activity context, String cardId, String where, CommonCallBack<String, String> callback) {
        ComponentRepository.getRepository().lookup("FinancialServiceApi").create(IHuaweiCardService.class).openHuaweiCard(context, cardId, where, callback);
    }

    @Override
    public void querySupportHuaweiCard(Activity context, HuaweiCardSupportCallBack cb) {
        // The service's first answer is the cached one and its result the final one.
        ComponentRepository.getRepository().lookup("FinancialServiceApi").create(IHuaweiCardService.class).isSupport(context,
            new com.huawei.wallet.business.financialcommon.api.callback.HuaweiCardSupportCallBack() {
                @Override
                public void onSupportChanged(boolean supported) {
                    cb.isSupportCache(supported);
                }

                @Override
                public void onSupportResult(boolean supported) {
                    cb.isSupportFinal(supported);
                }
            });
    }

    @Override
    public void openCardInformationActivity(Activity context) {
        ComponentRepository.getRepository().lookup("FinancialServiceApi").create(IHuaweiCardService.class).showCardHome(context);
    }

    /**
     * The third argument of onResult3 is the result code: "0" when the message UI intent was
     * requested, "-1" when HwMessageService.getInstance() returned null, "-2" when no account is
     * logged in. The first argument is 0 in all three cases. The login check uses the stored
     * context, while getUiIntent gets the caller's Activity.
     */
    @Override
    public void openWalletHmsActivity(Activity context, CommonCallBack<String, String> callback) {
        if (AccountManager.getInstance().hasLoginHWAccount(this.context)) {
            if (HwMessageService.getInstance() != null) {
                LogC.i(TAG, "open hms sms of wallet...", false);
                // The return value of getUiIntent is not used; success is reported as soon as this
                // call returns without throwing.
                HwMessageService.getInstance().getUiIntent(context);
                LogC.i(TAG, "open hms sms of wallet success", false);
                callback.onResult3(0, "open hms sms of wallet success", "0");
                // Returns early so the null-service failure below is not reported as well.
                return;
            }
            LogC.e(TAG, "failed to open hms sms of wallet cause of null HwMessageService", false);
            callback.onResult3(0, "failed to open hms sms of wallet cause of null HwMessageService", "-1");
        } else {
            LogC.e(TAG, "failed to open hms sms of wallet because user didn't login", false);
            callback.onResult3(0, "failed to open hms sms of wallet because user didn't login", "-2");
        }
    }

    @Override
    public void accountRemove(Context context, Intent intent) {
        // Forwards the caller's context and intent unchanged, not the stored context.
        ComponentRepository.getRepository().lookup("FinancialServiceApi").create(IHuaweiCardService.class).accountRemove(context, intent);
    }
}
