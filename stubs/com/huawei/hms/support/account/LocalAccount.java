// Stand-in helper for the mobile-services SDK's account sign-in: there is no account server, so
// sign-in answers with one local account named by a setting: the system properties
// hms.account.uid, hms.account.name and hms.account.country, else the keys "uid", "name" and
// "country" of the app's SharedPreferences file "hms_local_account" (the country, where none is
// set, is the device's region); the account's name, which the account app gives as its e-mail, is
// that name too. Signing out is remembered there until the next
// interactive sign-in. A silent sign-in answers only for an account that the user authorized the
// app for in an interactive sign-in. The authorization code of an interactive sign-in is redeemed once at the
// wallet's account server stand-in (LocalAccountServer). The access token of each sign-in names its
// account's user id to the servers' stand-ins (userOf).
package com.huawei.hms.support.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.support.account.result.AuthAccount;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class LocalAccount {
    /** Status code of a sign-in with no account to sign in. */
    public static final int NOT_SIGNED_IN = 2001;
    private static final String PREFS = "hms_local_account";
    private static final String KEY_SIGNED_OUT = "signed_out";
    private static final String KEY_AUTHORIZED = "authorized_uid";
    /** The accounts of the interactive sign-ins, by the authorization code each was issued. */
    private static final Map<String, AuthAccount> ISSUED = new ConcurrentHashMap<>();
    /** The accounts signed in, by the access token each sign-in was issued. */
    private static final Map<String, AuthAccount> TOKENS = new ConcurrentHashMap<>();

    private LocalAccount() {
    }

    private static SharedPreferences prefs(Context context) {
        Context c = context != null ? context : ContextHolder.getAppContext();
        return c == null ? null : c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The configured account if it is signed in, else null. */
    public static AuthAccount current(Context context) {
        SharedPreferences sp = prefs(context);
        if (sp != null && sp.getBoolean(KEY_SIGNED_OUT, false)) {
            return null;
        }
        return configured(sp);
    }

    /** An interactive sign-in: signs the configured account in; null when none is configured. */
    public static AuthAccount signIn(Context context) {
        SharedPreferences sp = prefs(context);
        AuthAccount account = configured(sp);
        if (account != null && sp != null) {
            sp.edit().putBoolean(KEY_SIGNED_OUT, false).putString(KEY_AUTHORIZED, account.uid).apply();
        }
        if (account != null) {
            ISSUED.put(account.authorizationCode, account);
            TOKENS.put(account.accessToken, account);
        }
        return account;
    }

    /**
     * A silent sign-in: the signed-in account if the user authorized the app for it in an
     * interactive sign-in, with an authorization code issued as that sign-in's is; else null.
     */
    public static AuthAccount silentSignIn(Context context) {
        SharedPreferences sp = prefs(context);
        AuthAccount account = current(context);
        if (account == null || sp == null || !account.uid.equals(sp.getString(KEY_AUTHORIZED, null))) {
            return null;
        }
        ISSUED.put(account.authorizationCode, account);
        TOKENS.put(account.accessToken, account);
        return account;
    }

    /** The user id of the account whose sign-in was issued the access token, or null. */
    public static String userOf(String accessToken) {
        AuthAccount account = accessToken == null ? null : TOKENS.get(accessToken);
        return account == null ? null : account.uid;
    }

    /** The account whose sign-in was issued the code; a code counts once, an unknown one is null. */
    static AuthAccount redeem(String authorizationCode) {
        return authorizationCode == null ? null : ISSUED.remove(authorizationCode);
    }

    public static void signOut(Context context) {
        SharedPreferences sp = prefs(context);
        if (sp != null) {
            sp.edit().putBoolean(KEY_SIGNED_OUT, true).apply();
        }
    }

    private static AuthAccount configured(SharedPreferences sp) {
        String uid = System.getProperty("hms.account.uid");
        String name = System.getProperty("hms.account.name");
        String country = System.getProperty("hms.account.country");
        if (TextUtils.isEmpty(uid) && sp != null) {
            uid = sp.getString("uid", null);
            name = sp.getString("name", null);
            country = sp.getString("country", null);
        }
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        AuthAccount account = new AuthAccount();
        account.uid = uid;
        account.openId = uid;
        account.unionId = uid;
        account.displayName = TextUtils.isEmpty(name) ? uid : name;
        account.email = account.displayName;
        account.accessToken = UUID.randomUUID().toString();
        account.authorizationCode = UUID.randomUUID().toString();
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        account.countryCode = country;
        account.serviceCountryCode = country;
        return account;
    }
}
