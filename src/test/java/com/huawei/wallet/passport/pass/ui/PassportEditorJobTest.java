package com.huawei.wallet.passport.pass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.hiai.vision.visionkit.text.Passport;
import com.huawei.pay.logic.permissions.PermissionsActivity;
import com.huawei.pay.ui.pay.PayPwdDialogFragment;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.DatePicker;
import com.huawei.wallet.idcard.common.DatePickerDialog;
import com.huawei.wallet.licenseanalyzed.PassportAnalyzedStrategy;
import com.huawei.wallet.license.ui.LicenseMessageTextView;
import com.huawei.wallet.allcard.ui.CertificateAllDetailActivity;
import com.huawei.wallet.allcard.util.CertificateUtils;
import com.huawei.wallet.passport.pass.contant.PassportPassContant;
import com.huawei.wallet.passport.pass.util.PassportPassUtil;
import com.huawei.wallet.pass.membership.scan.AdvancedNumberPicker;
import com.huawei.wallet.passcommon.base.passcomponent.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.view.MainActivity;

import host.pay.LocalWalletServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The passport editor, as the passport add page opens it with what recognition read from the
 * passport's picture (built by the program's own recognition result builder; the vision engine
 * reads nothing here): a date field opens the date wheels, and a date turned on them fills the
 * field; the gender row's menu changes the gender; a name left empty is refused with its notice and
 * nothing is saved; a full
 * passport passes the checks and the duplicate query in the passport group, the user declines the
 * expiry reminder's calendar access, and the save runs: the passport number, encrypted by the
 * phone's wallet trusted application (the host's stand-in, PlatformWalletTa), names the pass, the
 * pass server (a stand-in) signs its manifest, and the pass is stored; the editor opens its detail
 * page, which shows when it was saved, asks for the pay password (verified at the wallet server's
 * stand-in) and finds the saved passport among the licence passes; its card shows on the screen the
 * passport's name, number and expiry, each labelled, above its edit row, which, tapped, opens the
 * editor again.
 */
@RunWith(RobolectricTestRunner.class)
public class PassportEditorJobTest {
    @Test
    public void emptyNameIsRefusedAndAFullPassportGoesToTheSave() throws Exception {
        MainActivity home = ProgramStart.signIn("10086001", "Li Lei");
        host.pass.LocalPassServer.start();
        LocalWalletServer.start();
        LocalWalletServer.registerPayPassword("10086001", "604719"); // the pay password set earlier
        // the passport's pass type as the pass server's answer is kept (its group holds the passports)
        PassTableExpandDBInfo type = new PassTableExpandDBInfo();
        type.setPassTypeIdentifier("hwpass.com.huawei.pass.passport");
        type.setPassTypeGroup("license_passport");
        type.setEnableNFC("0");
        type.setTypeGroupQueryFlag(FetchPassTypeIdManager.CACHED_FLAG);
        PassOperateManager.getInstance(home).addPassSubTableInfo(type);
        UserCenterPreferences.getInstance(home).putLong("reserveInfo_updateTime_hwpass.com.huawei.pass.passport",
            System.currentTimeMillis());
        Passport passport = new Gson().fromJson("{\"id\":\"E12345678\",\"name\":\"\\u674e\\u96f7\",\"pinyin\":\"LI LEI\","
            + "\"sex\":\"M\",\"birthDate\":\"1990-01-01\",\"validDate\":\"" + (Calendar.getInstance().get(Calendar.YEAR) + 4)
            + "-01-01\"}", Passport.class);
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        PassportPassContant.setPassDataInfo(PassportAnalyzedStrategy.buildPassportPassData(home, passport, photo, false, 500000));
        Intent edit = new Intent(home, PassportEditorActivity.class).putExtra("flag", 7);
        PassportEditorActivity editor = Robolectric.buildActivity(PassportEditorActivity.class, edit).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        EditText name = ((LicenseMessageTextView) editor.layoutFactory.getView("name")).getContentEditText();
        assertEquals("\u674e\u96f7", name.getText().toString());
        assertEquals("E12345678", editor.passportNoEdit.getText().toString());

        // the birth date field opens the date wheels at its date; the user turns the year wheel back and confirms
        assertEquals("1990/01/01", editor.birthDateEdit.getText().toString());
        editor.birthDateEdit.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        DatePickerDialog dates = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(dates.isShowing());
        DatePicker wheels = dates.getDatePicker();
        assertEquals(1990, wheels.getYear());
        drag(wheels.yearPicker, 300);
        assertTrue(wheels.getYear() < 1990);
        String picked = String.format(Locale.ROOT, "%04d/%02d/%02d", wheels.getYear(), wheels.getMonth() + 1,
            wheels.getDayOfMonth());
        dates.positiveButton.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(picked, editor.birthDateEdit.getText().toString());

        // the gender row, read as male from the picture, opens its menu; the user picks female there
        assertEquals("\u7537", editor.genderSelectView.getGender());
        View genderRow = editor.genderSelectView.findViewById(R.id.rl_gender_select);
        assertTrue(genderRow.isShown() && genderRow.getHeight() > 0);
        genderRow.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        PopupMenu genders = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(Shadows.shadowOf(genders).isShowing());
        MenuItem female = genders.getMenu().getItem(1);
        assertEquals("\u5973", female.getTitle().toString());
        Shadows.shadowOf(genders).getOnMenuItemClickListener().onMenuItemClick(female);
        assertEquals("\u5973", editor.genderSelectView.getGender());

        Dialog shown = ShadowDialog.getLatestDialog();
        name.setText("");
        assertTrue(editor.submitButton.isShown()); // below the fields, with its words
        assertEquals(editor.getString(R.string.license_info_submit), editor.submitButton.getText().toString());
        editor.submitButton.performClick();
        answerPermissions(editor);
        assertEquals(editor.getString(R.string.id_passport_edit_check), ShadowToast.getTextOfLatestToast());
        assertSame(shown, ShadowDialog.getLatestDialog());

        Thread.sleep(600); // taps closer than 500 ms are dropped
        name.setText("\u674e\u96f7");
        editor.submitButton.performClick();
        // the duplicate query and the save run on the program's worker threads, under a progress
        for (int i = 0; i < 300 && !editor.isFinishing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (!editor.isFinishing()) {
                answerPermissions(editor);
            }
        }
        // saved: its pass id is the passport number encrypted by the wallet's trusted application,
        // the pass is signed at the pass server and stored, and its detail page opens
        Intent detail = ProgramStart.nextStarted(editor, CertificateAllDetailActivity.class.getName());
        String passId = detail.getStringExtra("intent_bring_pass_id");
        assertEquals(PassportPassUtil.encryptPassportId("E12345678"), passId);
        List<PassDBInfo> stored = PassOperateManager.getInstance(editor)
            .queryPassMainTableByPassTypeAndId("hwpass.com.huawei.pass.passport", passId);
        assertEquals(1, stored.size());
        assertTrue(stored.get(0).getPassData().contains("E12345678"));
        assertTrue(editor.passDataInfo.getFields().getCommonFields().stream()
            .anyMatch(field -> "sex".equals(field.getKey()) && "\u5973".equals(field.getValue()))); // the gender submitted
        CertificateAllDetailActivity shows = Robolectric.buildActivity(CertificateAllDetailActivity.class, detail).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(String.format(Locale.ROOT, "%tY/%<tm/%<td", Calendar.getInstance()),
            ((TextView) shows.findViewById(R.id.time_id_other_show_aty)).getText().toString());
        // the page asks for the pay password, verified at the wallet server, then finds the saved passport
        for (int i = 0; i < 300 && !(shows.getSupportFragmentManager().findFragmentByTag("alertdialog")
            instanceof PayPwdDialogFragment); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        View keypad = ((PayPwdDialogFragment) shows.getSupportFragmentManager().findFragmentByTag("alertdialog"))
            .getDialog().findViewById(R.id.hwpay_keyboard);
        for (char digit : "604719".toCharArray()) {
            assertTrue(press(keypad, String.valueOf(digit)));
        }
        for (int i = 0; i < 300 && !shows.isFinishing() && shows.cardViewBean == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertFalse(shows.isFinishing());
        assertEquals(passId, CertificateUtils.getPassDataInfo(shows.cardViewBean).getOrganizationPassId());

        // its card shows on the screen the passport's name, number and expiry, each under its label, above the edit row
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertShown(shows, R.id.certificate_name_tv, "\u674e\u96f7");
        assertShown(shows, R.id.certificate_tid_title, shows.getString(R.string.passport_no));
        assertShown(shows, R.id.certificate_text_tv, "E12345678");
        assertShown(shows, R.id.certificate_dateofexpiry_title, shows.getString(R.string.passport_expiration_date));
        Rect expiry = assertShown(shows, R.id.certificate_invaliddate_tv,
            (Calendar.getInstance().get(Calendar.YEAR) + 4) + "/01/01");
        Rect editRow = new Rect();
        assertTrue(shows.editLayout.getGlobalVisibleRect(editRow) && expiry.bottom <= editRow.top);

        // its edit row, tapped, opens the editor again for the saved passport
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tap(shows.editLayout);
        ProgramStart.nextStarted(shows, PassportEditorActivity.class.getName());
    }

    /** The page's text view holds the text given and shows whole in the window; answers where it shows. */
    private static Rect assertShown(Activity page, int id, String text) {
        TextView view = page.findViewById(id);
        assertEquals(text, view.getText().toString());
        Rect seen = new Rect();
        assertTrue(view.isShown() && view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight() && seen.height() > 0);
        return seen;
    }

    /** A finger's tap at the middle of the view where it shows, delivered through its window. */
    private static void tap(View shown) {
        int[] at = new int[2];
        shown.getLocationInWindow(at);
        float x = at[0] + shown.getWidth() / 2f;
        float y = at[1] + shown.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        shown.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shown.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static boolean press(View view, String key) {
        if (view instanceof TextView && key.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (press(((ViewGroup) view).getChildAt(i), key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A finger drawn slowly down the wheel by the distance given (pixels), then lifted. */
    private static void drag(AdvancedNumberPicker wheel, int distance) {
        long down = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        int steps = 20;
        for (int i = 1; i <= steps; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            wheel.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x,
                y + distance * i / (float) steps, 0));
        }
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + distance, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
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
