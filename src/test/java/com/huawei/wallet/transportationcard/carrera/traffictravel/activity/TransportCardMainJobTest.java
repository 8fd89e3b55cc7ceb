package com.huawei.wallet.transportationcard.carrera.traffictravel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.huawei.hms.support.account.LocalAccount;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.logic.account.lite.OauthSignTranslucentActivity;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportationCardManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.fragment.HomeFragment;
import com.huawei.wallet.transportationcard.carrera.traffictravel.fragment.ServiceFragment;
import com.huawei.wallet.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The job: the signed-in user opens the transport card page from the program's own entry and
 * asks to add a traffic card. The page is built from the program's own stores; on this device,
 * which has no wallet trusted application, the add answers with the program's TA-init notice.
 */
@RunWith(RobolectricTestRunner.class)
public class TransportCardMainJobTest {

    /** The device's account app answering whether the local account (the sign-in stand-in's) is signed in. */
    public static class AccountAppHasLogin extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"hasLogin"});
            cursor.addRow(new Object[] {LocalAccount.current(getContext()) == null ? 0 : 1});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void openTransportCardPageAndAddCard() throws InterruptedException {
        ProgramStart.acceptAgreement();
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("hms_local_account", 0).edit().putString("uid", "10086").putString("name", "Rider").commit();
        MainActivity home = ProgramStart.openHomePage();
        Intent signIn = ProgramStart.nextStarted(home, OauthSignTranslucentActivity.class.getName());
        assertEquals(OauthSignTranslucentActivity.class.getName(), signIn.getComponent().getClassName());
        OauthSignTranslucentActivity oauth = Robolectric.buildActivity(OauthSignTranslucentActivity.class, signIn).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Thread.sleep(300); // the picker is started from a pool thread
        ProgramStart.nextStarted(oauth, "com.huawei.hms.account.picker");
        oauth.onActivityResult(OauthSignTranslucentActivity.REQUEST_CODE_LOGIN, Activity.RESULT_OK, new Intent());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // the account app answers for the local account (installed here: earlier, it disturbs the home page's storage check)
        PackageInfo accountApp = new PackageInfo();
        accountApp.packageName = "com.huawei.hwid";
        accountApp.versionName = "6.12.0";
        Shadows.shadowOf(app.getPackageManager()).installPackage(accountApp);
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "com.huawei.hwid.api.provider";
        Robolectric.buildContentProvider(AccountAppHasLogin.class).create(provider);

        TransportationCardManager.getInstance().jumpToServiceFragment(home);
        Intent open = ProgramStart.nextStarted(home, "com.huawei.wallet.trans.MAIN");
        assertEquals("com.huawei.wallet.trans.MAIN", open.getAction());
        assertEquals(TrafficMainActivity.class.getName(),
            app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        open.setClassName(app, TrafficMainActivity.class.getName());
        TrafficMainActivity page = Robolectric.buildActivity(TrafficMainActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // signed in, so the pages are built at once; the service page is the one asked for
        assertTrue(page.isServiceFragmentShow());
        assertTrue(page.fragments.get(0) instanceof ServiceFragment);
        assertTrue(page.fragments.get(1) instanceof HomeFragment);
        assertTrue(page.getHomeDetailCardList().isEmpty());

        page.onOptionsItemSelected(Shadows.shadowOf(page).getOptionsMenu().findItem(R.id.add_traffic_card));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(page.getString(R.string.transportation_traffic_ta_init_fail), Shadows.shadowOf(notice).getMessage());
    }
}
