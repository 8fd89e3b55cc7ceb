/*
 * Creates, removes, re-enables and checks home-screen shortcuts for this app through two
 * mechanisms: ShortcutManager pin requests and the launcher INSTALL_SHORTCUT/UNINSTALL_SHORTCUT
 * broadcasts. isOreoPermissionOn chooses between them, and as shown it returns true, so the
 * ShortcutManager path runs. The add entry points can append the class name of the resolved
 * default home activity to the shortcut id, giving one id per launcher. Because of this, removal
 * and existence checks try both the bare id and the suffixed id. On the ShortcutManager path,
 * existence comes from getPinnedShortcut scanning the pinned list. On the broadcast path it comes
 * from getShortcutTitle, which queries the launcher's favorites provider for a matching row.
 */
package com.huawei.wallet.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.Arrays;
import java.util.List;

public class WalletShortCutUtil {

    /**
     * Authority of the launcher content provider whose favorites table getShortcutTitle queries
     * for stored shortcut titles.
     */
    public static final String LAUNCHER_SETTINGS_PACKAGE = "com.huawei.android.launcher.settings";

    /**
     * Id prefixes that getShortcutTitle maps to the card_group fragments below. The match uses
     * startsWith, so an id that also carries a home activity suffix still maps to the same
     * fragment.
     */
    public static final String SHORTCUT_SWIPE_BUSCARD = "shortcut_swipe_buscard";

    public static final String SHORTCUT_SWIPE_BANKCARD = "shortcut_swipe_bankcard";

    public static final String SHORTCUT_SWIPE_ACCESSCARD = "shortcut_swipe_accesscard";

    public static final String SHORTCUT_SWIPE_WHITECARD = "shortcut_swipe_whitecard";

    /**
     * Fragments that getShortcutTitle looks for with contains() in each favorites row's intent
     * string, in place of the full shortcut id.
     */
    public static final String CARD_GROUP_BUSCARD = "card_group=2";
    public static final String CARD_GROUP_ACCESSCARD = "card_group=4";
    public static final String CARD_GROUP_BUSCARD_BANKCARD_ONE = "card_group=1";
    public static final String CARD_GROUP_WHITECARD = "card_group=6";

    public static final String TAG = "ShortCutUtil:";

    /**
     * is OandPermission On.
     *
     * @return true
     */
    public static boolean isOreoPermissionOn() {
        // Every method in this class that branches on this value takes the ShortcutManager path
        // while it returns true. Returning false would send them all to the broadcast-based Old
        // methods and to getShortcutTitle lookups.
        return true;
    }

    /**
     * addShortcut.
     *
     * @param context      mcontext
     * @param shortcutId   shortcut action uri
     * @param title        shortcut title
     * @param launchIntent the launch intent
     * @param shortcutIcon shortcut icon resource id
     * @param duplicate    allow duplicate shortcut or not
     * @return true: add shortcut sucessfully
     */
    public static boolean addShortcut(Context context, String shortcutId, String title, Intent launchIntent,
                                      int shortcutIcon, boolean duplicate) {
        LogC.infoWithFlag(TAG, "addShortcut start.", false);
        boolean isOandPermissionOn = false;
        // The id is suffixed only when no pinned shortcut exists under the bare id. enabledOnly is
        // false here, so a disabled one also counts. An existing bare-id shortcut keeps its id,
        // which lets addShortcutNew find it and re-enable it. Example: shortcut_swipe_buscard with
        // home activity com.example.Launcher becomes shortcut_swipe_buscardcom.example.Launcher.
        if (!isShortCutExist(context, shortcutId, false)) {
            Intent leIntent = new Intent(Intent.ACTION_MAIN);
            leIntent.addCategory(Intent.CATEGORY_HOME);
            // A MAIN/HOME intent resolves to the default launcher activity, whose class name
            // serves as the per-launcher id suffix.
            ResolveInfo res = context.getPackageManager().resolveActivity(leIntent, 0);
            if (res.activityInfo != null) {
                LogC.infoWithFlag(TAG, "addShortcut,res.activityInfo.packageName: " + res.activityInfo.name, false);
                shortcutId = shortcutId + res.activityInfo.name;
            }
        }

        if (isOreoPermissionOn()) {
            isOandPermissionOn = addShortcutNew(context, shortcutId, title, launchIntent, shortcutIcon);
        } else {
            addShortcutOld(context, title, launchIntent, shortcutIcon, duplicate);
        }
        LogC.infoWithFlag(TAG, "addShortcut end.isOandPermissionOn:" + isOandPermissionOn, false);
        // False on the broadcast path, which gives no feedback. Also false on the ShortcutManager
        // path when an existing shortcut is only re-enabled rather than pinned again.
        return isOandPermissionOn;
    }

    public static void addShortcutOld(Context context, String title, Intent launchIntent, int shortcutIcon,
                                      boolean duplicate) {
        LogC.infoWithFlag(TAG, "addShortcutOld.", false);
        // The icon is passed as a resource reference in this package, so the receiver loads the
        // image itself.
        Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(context, shortcutIcon);
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // Restricting the broadcast to com.android.systemui means only that package's receiver
        // gets it.
        shortcut.setPackage("com.android.systemui");
        // Tells the receiving launcher whether a second shortcut with the same name may be
        // created.
        shortcut.putExtra("duplicate", duplicate);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
        try {
            // An IllegalArgumentException from sendBroadcast is logged and swallowed, so the
            // caller sees no sign of failure.
            context.sendBroadcast(shortcut);
        } catch (IllegalArgumentException e) {
            LogC.errorWithFlagRaw(TAG, "addShortcutOld with IllegalArgumentException", false);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static boolean addShortcutNew(Context context, String shortcutId, String title, Intent launchIntent,
                                         int shortcutIcon) {
        LogC.infoWithFlag(TAG, "addShortcutNew start.", false);
        ShortcutManager mManager;
        boolean mResult = false;
        // The title is used for both labels. The id must match exactly what later lookups pass,
        // because getPinnedShortcut compares ids with equals.
        ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context, shortcutId)
                .setShortLabel(title)
                .setLongLabel(title)
                .setIcon(Icon.createWithResource(context, shortcutIcon))
                .setIntent(launchIntent)
                .build();
        mManager = getShortcutManager(context);
        if (mManager != null) {
            try {
                // A pinned shortcut with this id, enabled or disabled, is re-enabled rather than
                // pinned again, so no second pin request is shown. That branch leaves mResult
                // false.
                ShortcutInfo shortcutInfoExists = getPinnedShortcut(context, shortcutId);
                LogC.infoWithFlag(TAG, "shortcutId is " + shortcutId, false);
                if (shortcutInfoExists == null) {
                    // requestPinShortcut returns true when the launcher accepts the request, which
                    // is before the user confirms it.
                    mResult = mManager.requestPinShortcut(shortcutInfo, null);
                    LogC.infoWithFlag(TAG, "requestPinShortcut: mResult : " + mResult, false);
                } else {
                    //存在则还原
                    LogC.infoWithFlag(TAG, "enableShortcuts:", false);
                    mManager.enableShortcuts(Arrays.asList(shortcutId));
                }
            } catch (RuntimeException e) {
                // Any RuntimeException from lookup, pinning or enabling is logged, and the method
                // then returns false.
                LogC.errorWithFlagRaw(TAG, "addShortcutNew exception: ", false);
            }
        }
        LogC.infoWithFlag(TAG, "addShortcutNew end.mResult:" + mResult, false);
        return mResult;
    }

    /**
     * addShortcutWithoutCheckExist.
     *
     * @param context      mcontext
     * @param shortcutId   shortcut action uri
     * @param title        shortcut title
     * @param launchIntent the launch intent
     * @param shortcutIcon shortcut icon resource id
     * @param duplicate    allow duplicate shortcut or not
     * @return true: add shortcut sucessfully
     */
    public static boolean addShortcutWithoutCheckExist(Context context, String shortcutId, String title,
                                                       Intent launchIntent, int shortcutIcon, boolean duplicate) {
        LogC.infoWithFlag(TAG, "addShortcutWithoutCheckExist start.", false);
        boolean isOandPermissionOn = false;

        // Unlike addShortcut, the home activity suffix is appended unconditionally. A bare-id
        // shortcut that already exists is therefore left alone, and the suffixed id is pinned.
        Intent leIntent = new Intent(Intent.ACTION_MAIN);
        leIntent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo res = context.getPackageManager().resolveActivity(leIntent, 0);
        if (res.activityInfo != null) {
            LogC.infoWithFlag(TAG, "addShortcutWithoutCheckExist,res.activityInfo.packageName: " + res.activityInfo.name,
                    false);
            shortcutId = shortcutId + res.activityInfo.name;
        }

        if (isOreoPermissionOn()) {
            isOandPermissionOn =
                    addShortcutNewWithoutCheckExist(context, shortcutId, title, launchIntent, shortcutIcon);
        } else {
            addShortcutOld(context, title, launchIntent, shortcutIcon, duplicate);
        }
        LogC.infoWithFlag(TAG, "addShortcutWithoutCheckExist end.isOandPermissionOn:" + isOandPermissionOn, false);
        return isOandPermissionOn;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static boolean addShortcutNewWithoutCheckExist(Context context, String shortcutId, String title,
                                                          Intent launchIntent, int shortcutIcon) {
        LogC.infoWithFlag(TAG, "addShortcutNewWithoutCheckExist start.", false);
        ShortcutManager mManager;
        boolean mResult = false;
        ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context, shortcutId)
                .setShortLabel(title)
                .setLongLabel(title)
                .setIcon(Icon.createWithResource(context, shortcutIcon))
                .setIntent(launchIntent)
                .build();
        mManager = getShortcutManager(context);
        if (mManager != null) {
            try {
                // The method tries the pin first and looks for an existing shortcut only if this
                // throws.
                mResult = mManager.requestPinShortcut(shortcutInfo, null);
                LogC.infoWithFlag(TAG, "requestPinShortcut: mResult : " + mResult, false);
            } catch (RuntimeException e) {
                LogC.errorWithFlagRaw(TAG, "addShortcutNewWithoutCheckExist exception: e", false);
                try {
                    // Fallback after a failed pin: an already-pinned shortcut with this id is
                    // re-enabled, refreshed with the new label, icon and intent, and then pinned
                    // again.
                    ShortcutInfo shortcutInfoExists = getPinnedShortcut(context, shortcutId);
                    LogC.infoWithFlag(TAG, "addShortcutNewWithoutCheckExist shortcutId is " + shortcutId, false);
                    if (shortcutInfoExists != null) {
                        LogC.infoWithFlag(TAG, "addShortcutNewWithoutCheckExist enableShortcuts:", false);
                        //存在则还原
                        mManager.enableShortcuts(Arrays.asList(shortcutId));
                        //存在则更新
                        mManager.updateShortcuts(Arrays.asList(shortcutInfo));
                        // The result of the second pin attempt becomes the return value. If
                        // anything in this fallback throws, mResult stays false.
                        mResult = mManager.requestPinShortcut(shortcutInfo, null);
                    }
                } catch (RuntimeException e1) {
                    LogC.errorWithFlagRaw(TAG, "addShortcutNewWithoutCheckExist exception: e1", false);
                }
            }
        }
        LogC.infoWithFlag(TAG, "addShortcutNewWithoutCheckExist end.mResult:" + mResult, false);
        return mResult;
    }

    /**
     * delete shortcut.
     *
     * @param context      context
     * @param shortcutId   shortcut id
     * @param title        shortcut title
     * @param launchIntent the launch intent
     * @param duplicate    allow duplicate shortcut or not
     */
    public static void deleteShortcut(Context context, String shortcutId, String title, Intent launchIntent,
                                      boolean duplicate) {
        LogC.infoWithFlag(TAG, "deleteShortcut.", false);
        // The home activity name is resolved only to use as a suffix. If none resolves,
        // shortcutIdAppend stays null, and the concatenated fallback id ends in the text null.
        Intent leIntent = new Intent(Intent.ACTION_MAIN);
        leIntent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo res = context.getPackageManager().resolveActivity(leIntent, 0);
        String shortcutIdAppend = null;
        if (res.activityInfo != null) {
            LogC.infoWithFlag(TAG, "deleteShortcut,res.activityInfo.packageName: " + res.activityInfo.name, false);
            shortcutIdAppend = res.activityInfo.name;
        }
        if (isOreoPermissionOn()) {
            // The bare id is used when an enabled pinned shortcut has it. Otherwise the suffixed
            // id is disabled without first checking that it exists.
            if (isShortCutExistNew(context, shortcutId, true)) {
                LogC.infoWithFlag(TAG, "isShortCutExistNew:true", false);
                deleteShortcutNew(context, shortcutId);
            } else {
                // Disabling keeps the shortcut in the pinned list, so enableShortcutNew or the add
                // methods can bring it back under the same id.
                deleteShortcutNew(context, shortcutId + shortcutIdAppend);
            }
        } else {
            if (isShortCutExistOld(context, shortcutId)) {
                LogC.infoWithFlag(TAG, "isShortCutExistOld:true", false);
                // Broadcast removal identifies the shortcut by name, so the launcher's stored
                // title replaces the caller's title when one is found.
                String existingTitle = getShortcutTitle(context, shortcutId);
                if (!TextUtils.isEmpty(existingTitle)) {
                    title = existingTitle;
                }
                deleteShortcutOld(context, title, launchIntent, duplicate);
            } else {
                String existingTitle = getShortcutTitle(context, shortcutId + shortcutIdAppend);
                if (!TextUtils.isEmpty(existingTitle)) {
                    title = existingTitle;
                }
                deleteShortcutOld(context, title, launchIntent, duplicate);
            }
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    public static void deleteShortcutNew(Context context, String shortcutId) {
        LogC.infoWithFlag(TAG, "deleteShortcutNew", false);
        ShortcutManager mManager = getShortcutManager(context);
        if (mManager != null) {
            try {
                // Disabling a shortcut leaves it among the pinned shortcuts, which is why
                // getPinnedShortcut still returns it afterwards.
                mManager.disableShortcuts(Arrays.asList(shortcutId));
            } catch (RuntimeException e) {
                LogC.errorWithFlagRaw(TAG, "deleteShortcutNew exception: ", false);
            }
        }
    }

    /**
     * Enables again a pinned shortcut that deleteShortcutNew disabled. Failures from the manager
     * are logged and swallowed, as there.
     */
    public static void enableShortcutNew(Context context, String shortcutId) {
        LogC.infoWithFlag(TAG, "enableShortcutNew", false);
        ShortcutManager mManager = getShortcutManager(context);
        if (mManager != null) {
            try {
                mManager.enableShortcuts(Arrays.asList(shortcutId));
            } catch (RuntimeException e) {
                LogC.errorWithFlagRaw(TAG, "enableShortcutNew exception: ", false);
            }
        }
    }


    public static void deleteShortcutOld(Context context, String title, Intent launchIntent, boolean duplicate) {
        LogC.infoWithFlag(TAG, "deleteShortcutOld", false);
        // Mirrors the extras of addShortcutOld except the icon, so name, intent and duplicate must
        // match what was installed.
        Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        shortcut.setPackage("com.android.systemui");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        shortcut.putExtra("duplicate", duplicate);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
        try {
            context.sendBroadcast(shortcut);
        } catch (IllegalArgumentException e) {
            LogC.errorWithFlagRaw(TAG, "deleteShortcutOld with IllegalArgumentException", false);
        }
    }

    /**
     * IS shortcut exist
     *
     * @param context     context
     * @param shortcutId  shortcut id
     * @param enabledOnly enableShortcutsCheck
     * @return resultBoolean
     */
    public static boolean isShortCutExist(Context context, String shortcutId, boolean enabledOnly) {
        // enabledOnly is used only on the ShortcutManager path, because the favorites lookup has
        // no enabled state.
        if (isOreoPermissionOn()) {
            return isShortCutExistNew(context, shortcutId, enabledOnly);
        }
        return isShortCutExistOld(context, shortcutId);
    }

    /**
     * isShortCutExistForHome
     *
     * @param context    context
     * @param shortcutId shortcutId
     * @return result
     */
    public static boolean isShortCutExistForHome(Context context, String shortcutId) {
        Intent leIntent = new Intent(Intent.ACTION_MAIN);
        leIntent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo res = context.getPackageManager().resolveActivity(leIntent, 0);
        String addIdSuffix = null;
        if (res.activityInfo != null) {
            LogC.infoWithFlag(TAG, "res.activityInfo.packageName: " + res.activityInfo.name, false);
            addIdSuffix = res.activityInfo.name;
        }
        // True if an enabled shortcut exists under either id form produced by the add methods:
        // bare, or suffixed with the home activity name.
        return isShortCutExist(context, shortcutId, true)
                || isShortCutExist(context, shortcutId + addIdSuffix, true);
    }


    @SuppressLint("NewApi")
    public static boolean isShortCutExistNew(Context context, String shortcutId, boolean enabledOnly) {
        LogC.infoWithFlag(TAG, "isShortCutExistNew.", false);
        if (TextUtils.isEmpty(shortcutId)) {
            return false;
        }
        ShortcutInfo resultShortcut = getPinnedShortcut(context, shortcutId);
        // With enabledOnly false, a disabled pinned shortcut still counts as existing. addShortcut
        // relies on this to keep the bare id.
        return resultShortcut != null && (!enabledOnly || resultShortcut.isEnabled());
    }

    public static boolean isShortCutExistOld(Context context, String shortcutId) {
        LogC.infoWithFlag(TAG, "isShortCutExistOld.", false);
        // Existence is inferred from a non-empty stored title. A null from a missing resolver or a
        // SecurityException also reads as absent.
        String existingTitle = getShortcutTitle(context, shortcutId);
        return !TextUtils.isEmpty(existingTitle);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static ShortcutInfo getPinnedShortcut(Context context, String shortcutId) {
        if (TextUtils.isEmpty(shortcutId)) {
            return null;
        }
        ShortcutManager mManager = getShortcutManager(context);
        if (mManager == null) {
            return null;
        }
        // Returns null when the launcher cannot take pin requests, so existence checks report
        // false in that case.
        if (!mManager.isRequestPinShortcutSupported()) {
            return null;
        }
        ShortcutInfo shortcutInfo = null;
        List<ShortcutInfo> shortcutInfoList = null;
        try {
            // Linear scan of this app's pinned shortcuts for an exact id match; the first match is
            // returned.
            shortcutInfoList = mManager.getPinnedShortcuts();
            if (shortcutInfoList != null && shortcutInfoList.size() > 0) {
                for (ShortcutInfo info : shortcutInfoList) {
                    if (info != null && shortcutId.equals(info.getId())) {
                        shortcutInfo = info;
                        break;
                    }
                }
            }
        } catch (RuntimeException e) {
            LogC.errorWithFlagRaw(TAG, "getShortcutExistsNew getPinnedShortcuts exception.", false);
            // A failure here returns null, the same as not found, so callers cannot tell an error
            // apart from absence.
            return null;
        }
        if (shortcutInfo != null) {
            try {
                LogC.infoWithFlag(TAG, "getShortcutExist: " + shortcutId, false);
            } catch (RuntimeException e) {
                LogC.errorWithFlagRaw(TAG, "getShortcutExistsNew getPinnedShortcuts exception.", false);
            }
        }
        return shortcutInfo;
    }

    /**
     * get ShortcutTitle
     *
     * @param context   context
     * @param shortcutId shortcutId
     * @return result
     */
    public static String getShortcutTitle(Context context, String shortcutId) {
        Uri uri;
        Cursor c = null;
        ContentResolver resolver;
        String title = null;
        String id = shortcutId;
        // Card shortcut ids are replaced by their card_group fragment, which is then searched for
        // in each stored intent string. Other ids are searched for as given. Example:
        // shortcut_swipe_bankcard plus any suffix searches for card_group=1.
        if (shortcutId.startsWith(SHORTCUT_SWIPE_BUSCARD)) {
            id = CARD_GROUP_BUSCARD;
        } else if (shortcutId.startsWith(SHORTCUT_SWIPE_BANKCARD)) {
            id = CARD_GROUP_BUSCARD_BANKCARD_ONE;
        } else if (shortcutId.startsWith(SHORTCUT_SWIPE_ACCESSCARD)) {
            id = CARD_GROUP_ACCESSCARD;
        } else if (shortcutId.startsWith(SHORTCUT_SWIPE_WHITECARD)) {
            id = CARD_GROUP_WHITECARD;
        }
        // An empty id returns an empty string rather than null; callers check with
        // TextUtils.isEmpty, so both read as no title.
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        try {
            // The favorites table of the launcher settings provider named by
            // LAUNCHER_SETTINGS_PACKAGE.
            uri = Uri.parse("content://" + LAUNCHER_SETTINGS_PACKAGE + "/favorites?notify=true");
            resolver = context.getContentResolver();
            if (resolver == null) {
                LogC.error(TAG, "getTitle Content Resolver is null");
                return null;
            }
            // Only rows whose iconPackage equals this app's package are read. The first row whose
            // intent text contains the id supplies the title.
            c = resolver.query(uri, null, "iconPackage=?",
                    new String[]{context.getPackageName()}, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                do {
                    String intent = c.getString(c.getColumnIndex("intent"));
                    if (intent != null && intent.contains(id)) {
                        title = c.getString(c.getColumnIndex("title"));
                        LogC.infoWithFlag(TAG, "getTitle title, " + title, false);
                        break;
                    }
                } while (c.moveToNext());
            }
        } catch (SecurityException e) {
            // A missing provider permission is logged and the method returns null. The finally
            // block closes the cursor on every exit after the query.
            LogC.errorWithFlagRaw(TAG, "getTitle SecurityException", false);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return title;
    }

    @SuppressLint("NewApi")
    public static ShortcutManager getShortcutManager(Context context) {
        if (context == null) {
            LogC.infoWithFlag(TAG, "getShortcutManager context is null", false);
            return null;
        }
        ShortcutManager mManager;
        try {
            mManager = context.getSystemService(ShortcutManager.class);
        } catch (RuntimeException e) {
            mManager = null;
            LogC.infoWithFlag(TAG, "getShortcutManager error " + false, false);
        }
        return mManager;
    }
}
