// Stand-in for the device's account app's settings page (com.huawei.hwid.ACTION_MAIN_SETTINGS),
// which the wallet opens for the signed-in account from its "me" page. It shows the local account
// (see LocalAccount) and, where the opener asks for it (showLogout), a sign-out button: signing out
// there signs the local account out and announces the removed account to the apps, as the account
// app does (com.huawei.hwid.ACTION_REMOVE_ACCOUNT, with the account's user id).
package com.huawei.hwid.api.provider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hms.support.account.LocalAccount;
import com.huawei.hms.support.account.result.AuthAccount;

public class AccountSettingsActivity extends Activity {
    public static final String ACTION = "com.huawei.hwid.ACTION_MAIN_SETTINGS";
    public static final String ACTION_REMOVE_ACCOUNT = "com.huawei.hwid.ACTION_REMOVE_ACCOUNT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AuthAccount account = LocalAccount.current(this);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(this);
        name.setText(account == null ? "No account signed in" : account.displayName);
        page.addView(name);
        if (account != null && getIntent().getBooleanExtra("showLogout", false)) {
            Button signOut = new Button(this);
            signOut.setId(android.R.id.button1);
            signOut.setText("Sign out");
            signOut.setOnClickListener(view -> signOut(account.uid));
            page.addView(signOut);
        }
        setContentView(page);
    }

    private void signOut(String uid) {
        LocalAccount.signOut(this);
        sendBroadcast(new Intent(ACTION_REMOVE_ACCOUNT).putExtra("userId", uid));
        setResult(RESULT_OK);
        finish();
    }
}
