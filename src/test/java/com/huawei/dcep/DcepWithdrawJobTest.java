package com.huawei.dcep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.gov.pbc.hwsdk.IWalletCallback;
import cn.gov.pbc.hwsdk.IWalletService;

import com.huawei.dcep.base.aidl.DcepAidlManager;
import com.huawei.dcep.function.account.main.view.DcepMainActivity;
import com.huawei.dcep.function.account.main.view.fragment.home.HomeOnClickItemListener;
import com.huawei.dcep.function.trade.withdraw.view.DcepWithdrawInputActivity;
import com.huawei.wallet.ProgramStart;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The digital currency wallet: its home screen opens from the class its entrance names and, with
 * no account signed in, offers the login; the home's withdraw button opens the withdrawal page,
 * which takes the hard wallet's balance from the wallet app as the limit and checks the typed
 * amount against it.
 */
@RunWith(RobolectricTestRunner.class)
public class DcepWithdrawJobTest {
    @Test
    public void withdrawalAmountIsCheckedAgainstTheWalletBalance() throws Exception {
        ProgramStart.acceptAgreement();
        bindWalletApp("CNY100.00");

        Intent entrance = new Intent().setClassName(RuntimeEnvironment.getApplication(),
            "com.huawei.dcep.function.account.main.view.DcepMainActivity");
        DcepMainActivity main = Robolectric.buildActivity(DcepMainActivity.class, entrance).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TextView login = main.findViewById(R.id.dcep_retry_btn);
        assertEquals(main.getString(R.string.dcep_btn_login), login.getText().toString());

        // Signed in, the wallet home's presenters reach the wallet app first, on the main thread,
        // whose looper then carries the manager's answers; with no account server here the home
        // stops at its login offer, so the test makes that first contact.
        DcepAidlManager.getInstance();
        new HomeOnClickItemListener(main).onClick(R.id.dcep_withdraw, null);
        Intent toWithdraw = ProgramStart.nextStarted(main, DcepWithdrawInputActivity.class.getName());
        DcepWithdrawInputActivity withdraw =
            Robolectric.buildActivity(DcepWithdrawInputActivity.class, toWithdraw).setup().get();
        TextView balance = withdraw.findViewById(R.id.dcep_balance);
        for (int i = 0; i < 300 && !"100.00".contentEquals(balance.getText()); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        assertEquals("100.00", balance.getText().toString());

        EditText amount = withdraw.findViewById(R.id.dcep_withdraw_amount);
        TextView tip = withdraw.findViewById(R.id.dcep_withdraw_input_check_tip);
        amount.setText("150");
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(withdraw.getString(R.string.dcep_withdraw_input_error_msg), tip.getText().toString());
        assertFalse(withdraw.findViewById(R.id.dcep_withdraw_next_btn).isEnabled());

        amount.setText("99.50");
        assertEquals(View.GONE, tip.getVisibility());
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.tv_tips_layout).getVisibility());
    }

    /** The digital currency wallet app, which holds the hard wallet: it answers the balance query. */
    private static void bindWalletApp(String balance) {
        Intent bind = new Intent("cn.gov.pbc.hwsdk.WalletService").setPackage("cn.gov.pbc.hwsdk");
        IWalletService.Stub app = new IWalletService.Stub() {
            {
                attachInterface(this, DESCRIPTOR);
            }

            @Override
            public IBinder asBinder() {
                return this;
            }

            @Override
            public String getVersion() {
                return "1";
            }

            @Override
            public void request(String param, IWalletCallback callback) throws RemoteException {
                try {
                    JSONObject answer = new JSONObject();
                    if ("2002".equals(new JSONObject(param).optString("requestId"))) {
                        answer.put("status", 0).put("walletBal", balance);
                    } else {
                        answer.put("status", -1).put("errorCode", "NOT_HERE").put("errorMsg", "not here");
                    }
                    callback.onResult(answer.toString());
                } catch (JSONException e) {
                    throw new RemoteException(e.getMessage());
                }
            }
        };
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
            bind, new ComponentName("cn.gov.pbc.hwsdk", "cn.gov.pbc.hwsdk.WalletService"), app);
    }
}
