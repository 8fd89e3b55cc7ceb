package com.huawei.wallet.passport.pass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.hiai.vision.visionkit.text.Passport;
import com.huawei.pay.logic.permissions.PermissionsActivity;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.licenseanalyzed.PassportAnalyzedStrategy;
import com.huawei.wallet.license.ui.LicenseMessageTextView;
import com.huawei.wallet.passport.pass.contant.PassportPassContant;
import com.huawei.wallet.passcommon.base.passcomponent.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * The passport editor, as the passport add page opens it with what recognition read from the
 * passport's picture (built by the program's own recognition result builder; the vision engine
 * reads nothing here): a name left empty is refused with its notice and nothing is saved; a full
 * passport passes the checks and the duplicate query in the passport group, the user declines the
 * expiry reminder's calendar access, and the save runs. The pass cannot be stored on this host: it
 * is encrypted by the wallet's trusted application and signed by the pass server, neither of which
 * is here, so the editor reports that the passport could not be generated.
 */
@RunWith(RobolectricTestRunner.class)
public class PassportEditorJobTest {
    @Test
    public void emptyNameIsRefusedAndAFullPassportGoesToTheSave() throws Exception {
        MainActivity home = ProgramStart.signIn("10086001", "Li Lei");
        // the passport's pass type as the pass server's answer is kept (its group holds the passports)
        PassTableExpandDBInfo type = new PassTableExpandDBInfo();
        type.setPassTypeIdentifier("hwpass.com.huawei.pass.passport");
        type.setPassTypeGroup("license_passport");
        type.setTypeGroupQueryFlag(FetchPassTypeIdManager.CACHED_FLAG);
        PassOperateManager.getInstance(home).addPassSubTableInfo(type);
        UserCenterPreferences.getInstance(home).putLong("reserveInfo_updateTime_hwpass.com.huawei.pass.passport",
            System.currentTimeMillis());
        Passport passport = new Gson().fromJson("{\"id\":\"E12345678\",\"name\":\"\\u674e\\u96f7\",\"pinyin\":\"LI LEI\","
            + "\"sex\":\"M\",\"birthDate\":\"1990-01-01\",\"validDate\":\"2030-01-01\"}", Passport.class);
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        PassportPassContant.setPassDataInfo(PassportAnalyzedStrategy.buildPassportPassData(home, passport, photo, false, 500000));
        Intent edit = new Intent(home, PassportEditorActivity.class).putExtra("flag", 7);
        PassportEditorActivity editor = Robolectric.buildActivity(PassportEditorActivity.class, edit).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        EditText name = ((LicenseMessageTextView) editor.layoutFactory.getView("name")).getContentEditText();
        assertEquals("\u674e\u96f7", name.getText().toString());
        assertEquals("E12345678", editor.passportNoEdit.getText().toString());

        Dialog shown = ShadowDialog.getLatestDialog();
        name.setText("");
        editor.submitButton.performClick();
        answerPermissions(editor);
        assertEquals(editor.getString(R.string.id_passport_edit_check), ShadowToast.getTextOfLatestToast());
        assertSame(shown, ShadowDialog.getLatestDialog());

        Thread.sleep(600); // taps closer than 500 ms are dropped
        name.setText("\u674e\u96f7");
        editor.submitButton.performClick();
        // the duplicate query and the save run on the program's worker threads, under a progress
        String saving = editor.getString(R.string.id_passport_preserve);
        for (int i = 0; i < 300 && (ShadowDialog.getLatestDialog() == shown || saving.equals(message(ShadowDialog.getLatestDialog()))); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            answerPermissions(editor);
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(editor.getString(R.string.id_passport_generate_fail), message(ShadowDialog.getLatestDialog()));
    }

    /** The message of a platform alert or of the widget framework's own dialog (its msg text). */
    private static String message(Dialog dialog) {
        if (dialog instanceof AlertDialog) {
            return String.valueOf(Shadows.shadowOf((AlertDialog) dialog).getMessage());
        }
        TextView text = dialog == null ? null : dialog.findViewById(com.huawei.cp3.R.id.msg);
        return text == null ? null : String.valueOf(text.getText());
    }

    /**
     * The user answers the system's permission requests that the editor opened: storage is
     * allowed, the calendar (for the expiry reminder) is not.
     */
    private static void answerPermissions(PassportEditorActivity editor) {
        Intent ask;
        while ((ask = Shadows.shadowOf(editor).getNextStartedActivity()) != null) {
            if (ask.getComponent() == null || !PermissionsActivity.class.getName().equals(ask.getComponent().getClassName())) {
                continue;
            }
            PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, ask).setup().get();
            ShadowActivity.PermissionsRequest request = Shadows.shadowOf(permissions).getLastRequestedPermission();
            boolean storage = !request.requestedPermissions[0].contains("CALENDAR");
            int[] answers = new int[request.requestedPermissions.length];
            Arrays.fill(answers, storage ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (storage) {
                Shadows.shadowOf(editor.getApplication()).grantPermissions(request.requestedPermissions);
            }
            permissions.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answers);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }
}
