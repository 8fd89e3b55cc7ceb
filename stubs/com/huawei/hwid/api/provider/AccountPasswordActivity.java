// Stand-in for the device's account app's password check (hwid://com.huawei.hwid/VerifyPassword),
// which the wallet opens for the result before a step that needs the account holder: it shows the
// signed-in local account (see LocalAccount) and a confirm button, which answers RESULT_OK; going
// back, or no account signed in, answers RESULT_CANCELED.
package com.huawei.hwid.api.provider;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hms.support.account.LocalAccount;
import com.huawei.hms.support.account.result.AuthAccount;

public class AccountPasswordActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        AuthAccount account = LocalAccount.current(this);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(this);
        name.setText(account == null ? "No account signed in" : account.displayName);
        page.addView(name);
        if (account != null) {
            Button confirm = new Button(this);
            confirm.setId(android.R.id.button1);
            confirm.setText("Confirm");
            confirm.setOnClickListener(view -> {
                setResult(RESULT_OK);
                finish();
            });
            page.addView(confirm);
        }
        setContentView(page);
    }
}
