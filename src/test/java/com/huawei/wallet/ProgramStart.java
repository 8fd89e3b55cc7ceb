package com.huawei.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Rect;
import android.nfc.cardemulation.CardEmulation;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import cn.gov.pbc.hwsdk.WalletService;

import com.huawei.hms.support.account.LocalAccount;
import com.huawei.hms.support.account.LocalAccountServer;
import com.huawei.hwid.api.provider.AccountAppProvider;
import com.huawei.hwid.api.provider.AccountPasswordActivity;
import com.huawei.hwid.api.provider.AccountSettingsActivity;
import com.huawei.nfc.carrera.util.nfc.DefaultPayServiceUtil;
import com.huawei.pay.util.UPApkInstallOrUpdateUtil;
import com.huawei.petalpay.aidl.PetalIapService;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.lite.LiteAccountManager;
import com.huawei.wallet.logic.account.lite.OauthSignTranslucentActivity;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.ui.setting.IntroductionActivity;
import com.huawei.wallet.ui.setting.LicenseActivity;
import com.huawei.wallet.ui.splash.SplashActivity;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.view.MainActivity;

import host.keystore.AndroidKeyStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCardEmulation;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowView;

import java.security.Security;
import java.util.concurrent.TimeUnit;

/**
 * The program's start as a user makes it, for the job tests: the launcher opens the home page,
 * which sends a first start to the user agreement; the user accepts it on both of its pages. A
 * signed-in start then picks the device's account at the home page's sign-in.
 */
public final class ProgramStart {
    private ProgramStart() {
    }

    /** Starts the program from the launcher and accepts the user agreement; returns the agreement page. */
    public static LicenseActivity acceptAgreement() throws InterruptedException {
        return agree(openAgreement());
    }

    /** Starts the program from the launcher up to the user agreement; returns its page as it shows. */
    public static LicenseActivity openAgreement() throws InterruptedException {
        host();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent home = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).create().get();
        Intent agreement = Shadows.shadowOf(main).getNextStartedActivity();
        if (IntroductionActivity.class.getName().equals(agreement.getComponent().getClassName())) {
            // outside China the maker's phone first introduces the wallet; its next step opens the agreement
            IntroductionActivity intro = Robolectric.buildActivity(IntroductionActivity.class, agreement).setup().get();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // the user taps the next step that the page shows, with its words, on its first screen
            TextView next = intro.findViewById(R.id.next_step_button);
            Rect onScreen = new Rect();
            assertTrue(next.isShown() && next.getText().length() > 0 && next.getGlobalVisibleRect(onScreen)
                && onScreen.height() == next.getHeight() && onScreen.width() == next.getWidth());
            next.performClick();
            agreement = nextStarted(intro, LicenseActivity.class.getName());
        }
        assertEquals(LicenseActivity.class.getName(), agreement.getComponent().getClassName());
        return show(agreement);
    }

    /** The agreement page that the intent opens, as it shows. */
    private static LicenseActivity show(Intent agreement) throws InterruptedException {
        LicenseActivity license = Robolectric.buildActivity(LicenseActivity.class, agreement).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (int i = 0; i < 300 && license.getSupportFragmentManager().getFragments().isEmpty(); i++) {
            Thread.sleep(100); // signed in, the page first asks the account's service country on a worker thread
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return license;
    }

    /** The user accepts the agreement on its page; returns the page. */
    private static LicenseActivity agree(LicenseActivity license) throws InterruptedException {
        View agree = license.getSupportFragmentManager().getFragments().get(0).getView()
            .findViewById(R.id.welcome_agreed_button);
        agree.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        if (!LicenseCommonUtil.isAcceptAgreement()) { // outside China: from the privacy page to the permission page
            Thread.sleep(700); // taps closer than 600 ms are dropped
            agree.performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertTrue(LicenseCommonUtil.isAcceptAgreement());
        return license;
    }

    /**
     * The signed-in start: the agreement, then the sign-in that the home page asks for, where the
     * user picks the device's account (uid and name, as the sign-in stand-in's setting
     * hms_local_account names it; its country is the device's region) and the wallet signs it in at its account server; the home page,
     * opened again, then asks the account to accept the agreement, and the user does. Returns the
     * first home page.
     */
    public static MainActivity signIn(String uid, String name) throws InterruptedException {
        return signIn(uid, name, null);
    }

    /** The signed-in start of an account of the country given (a Chinese account: "CN"), on this phone. */
    public static MainActivity signIn(String uid, String name, String country) throws InterruptedException {
        acceptAgreement();
        // the wallet's own silent sign-in, which the agreement starts, ends first (the device has no
        // account yet); the user then signs in to the device's account at the home page's sign-in
        for (int i = 0; i < 300 && AccountManager.getInstance().isLoginingAidl; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        MainActivity home = openHomePage();
        Intent signIn = nextStarted(home, OauthSignTranslucentActivity.class.getName());
        OauthSignTranslucentActivity oauth = Robolectric.buildActivity(OauthSignTranslucentActivity.class, signIn).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        nextStarted(oauth, "com.huawei.hms.account.picker"); // started from a pool thread
        // the user adds the account in the picker: till then the device holds none, so no silent
        // sign-in of the program's, however late, finds it
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("hms_local_account", 0).edit().putString("uid", uid).putString("name", name)
            .putString("country", country).commit();
        oauth.onActivityResult(OauthSignTranslucentActivity.REQUEST_CODE_LOGIN, Activity.RESULT_OK, new Intent());
        // the server's login and the user info query run on the program's worker threads
        for (int i = 0; i < 300 && !signedIn(uid); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(signedIn(uid));
        Thread.sleep(700); // taps closer than 600 ms to the first agreement's are dropped
        agree(show(nextStarted(openHomePage(), LicenseActivity.class.getName())));
        return home;
    }

    /** Signed in at the account server, with the user info that it answers (the service country). */
    private static boolean signedIn(String uid) {
        AccountInfo account = AccountManager.getInstance().getAccountInfo2();
        return LiteAccountManager.getInstance().isSessionValid() && uid.equals(account.getUserId())
            && AccountManager.getInstance().isAccountLogin(RuntimeEnvironment.getApplication())
            && LocalAccount.current(RuntimeEnvironment.getApplication()).serviceCountryCode.equals(account.getServiceCountryCode());
    }

    /**
     * The host's stand-ins for what a phone has: the platform's keystore (the "AndroidKeyStore"
     * security provider), a storage volume, the device's Android ID, the system's delivery of
     * broadcasts to the receivers that the manifest declares with an intent filter (the host
     * registers none of them), the home screen that the HOME intent resolves to (the wallet names
     * its shortcuts after it), the phone's embedded secure element (PlatformSecureElement), the
     * wallet's own pay service bound as the platform binds it, the
     * UnionPay service app that the bank card add asks for, and the wallet's account server, to
     * which the address setting (hms.grs.url) points the wallet.
     */
    private static void host() {
        Security.removeProvider(AndroidKeyStoreProvider.NAME);
        Security.addProvider(new AndroidKeyStoreProvider());
        // a phone steps a view's Animation as it draws the view; the host's own runner steps it on
        // frames that are due at once, so an animation that repeats forever never lets the looper idle
        ShadowView.setUseRealViewAnimations(true);
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a3f0c2e9b7d4168");
        // the maker's phone (PlatformPhone) with its IMEI, which the wallet, preinstalled there, may read
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Shadows.shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("867530912345678");
        PackageManager pm = app.getPackageManager();
        // a wallet phone: NFC with card emulation, whose payment services the card pages ask for
        Shadows.shadowOf(pm).setSystemFeature(PackageManager.FEATURE_NFC, true);
        Shadows.shadowOf(pm).setSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION, true);
        // and its embedded secure element, the chip that holds the cards' applets
        PlatformSecureElement.install();
        // the wallet's service for its secure element is the default payment service, as the user chose it
        ShadowCardEmulation.setDefaultServiceForCategory(new ComponentName(app, DefaultPayServiceUtil.NFC_OFF_HOST_SERVICE),
            CardEmulation.CATEGORY_PAYMENT);
        try {
            for (ActivityInfo info : pm.getPackageInfo(app.getPackageName(), PackageManager.GET_RECEIVERS).receivers) {
                for (IntentFilter filter : Shadows.shadowOf(pm).getIntentFiltersForReceiver(new ComponentName(app, info.name))) {
                    BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(info.name).getDeclaredConstructor().newInstance();
                    app.registerReceiver(receiver, filter, info.exported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new AssertionError("manifest receivers not registered", e);
        }
        ComponentName launcher = new ComponentName("host.launcher", "host.launcher.Home");
        Shadows.shadowOf(pm).addActivityIfNotPresent(launcher);
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        Shadows.shadowOf(pm).addIntentFilterForActivity(launcher, home);
        // the platform creates an app's own service when it is bound (BIND_AUTO_CREATE): the
        // wallet's pay service, which its pay pages bind by its component
        Intent pay = new Intent("com.huawei.petalpay.aidl.IPetalIapService").setPackage(app.getPackageName())
            .setComponent(new ComponentName(app, PetalIapService.class));
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(pay, pay.getComponent(),
            Robolectric.buildService(PetalIapService.class, pay).create().get().onBind(pay));
        // and another app's service, bound by its action and package: the digital currency wallet
        // app's (cn.gov.pbc.hwsdk), which the digital currency screens bind
        Intent dcep = new Intent("cn.gov.pbc.hwsdk.WalletService").setPackage("cn.gov.pbc.hwsdk");
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(dcep,
            new ComponentName(dcep.getPackage(), WalletService.class.getName()),
            Robolectric.buildService(WalletService.class, dcep).create().get().onBind(dcep));
        installAccountApp();
        installUnionPayServiceApp();
        LocalAccountServer.start();
    }

    /**
     * The device's account app, installed as the host installs a package: its package, its
     * provider, which answers whether the device's account is signed in, its settings page and its
     * password check.
     */
    public static void installAccountApp() {
        PackageInfo app = new PackageInfo();
        app.packageName = AccountAppProvider.PACKAGE;
        app.versionName = "6.12.0";
        app.setLongVersionCode(61200000); // its version name's code (major, then two digits of minor and patch, three of build)
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = AccountAppProvider.PACKAGE;
        ProviderInfo provider = new ProviderInfo();
        provider.authority = AccountAppProvider.AUTHORITY;
        provider.name = AccountAppProvider.class.getName();
        provider.packageName = AccountAppProvider.PACKAGE;
        provider.applicationInfo = app.applicationInfo;
        app.providers = new ProviderInfo[] {provider};
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Shadows.shadowOf(pm).installPackage(app);
        ComponentName settings = new ComponentName(AccountAppProvider.PACKAGE, AccountSettingsActivity.class.getName());
        Shadows.shadowOf(pm).addActivityIfNotPresent(settings);
        IntentFilter openSettings = new IntentFilter(AccountSettingsActivity.ACTION);
        openSettings.addCategory(Intent.CATEGORY_DEFAULT);
        Shadows.shadowOf(pm).addIntentFilterForActivity(settings, openSettings);
        ComponentName password = new ComponentName(AccountAppProvider.PACKAGE, AccountPasswordActivity.class.getName());
        Shadows.shadowOf(pm).addActivityIfNotPresent(password);
        IntentFilter checkPassword = new IntentFilter(Intent.ACTION_VIEW);
        checkPassword.addCategory(Intent.CATEGORY_DEFAULT);
        checkPassword.addDataScheme("hwid");
        checkPassword.addDataAuthority(AccountAppProvider.PACKAGE, null);
        Shadows.shadowOf(pm).addIntentFilterForActivity(password, checkPassword);
        Robolectric.buildContentProvider(AccountAppProvider.class).create(provider);
    }

    /**
     * The UnionPay service app, another program on the phone, installed as the host installs a
     * package, at the least version that the wallet asks of it on this pay phone
     * (UPApkInstallOrUpdateUtil, where the wallet's dictionary names none).
     */
    private static void installUnionPayServiceApp() {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.unionpay.tsmservice";
        app.setLongVersionCode(UPApkInstallOrUpdateUtil.DEFAULT_UP_APK_VERSION_CODE);
        app.versionName = String.valueOf(UPApkInstallOrUpdateUtil.DEFAULT_UP_APK_VERSION_CODE);
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    /**
     * The next started activity whose class (or, for an implicit intent, whose action) is the one
     * named, skipping the others, waited for: the program's worker threads start sign-in screens in
     * their own time.
     */
    public static Intent nextStarted(android.app.Activity from, String classOrAction) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            Intent next;
            while ((next = Shadows.shadowOf(from).getNextStartedActivity()) != null) {
                String name = next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
                if (classOrAction.equals(name)) {
                    return next;
                }
            }
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        throw new AssertionError(classOrAction + " not started");
    }

    /** The home page as the launcher opens it once the agreement is accepted. */
    public static MainActivity openHomePage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return main;
    }
}
