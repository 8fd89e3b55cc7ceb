/*
 * Wraps command execution in a caller check. call and execute both pass paramString1 to isAllowed,
 * throw IllegalAccessException before any work if it fails, and otherwise hand all arguments to
 * the matching executeCommand. The base executeCommand versions do nothing: the string one returns
 * an empty string and the callback one never invokes the callback. A subclass therefore supplies
 * the work by overriding them.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.constant.InstallWhitelist;
import com.huawei.openalliance.ad.ppskit.utils.PackageUtil3;

public abstract class AllowListCommand extends BaseCmd
{
    private static final String TAG = "AccessCheckCommand";

    @Override
    public String call(Context paramContext, String paramString1, String paramString2, String paramString3)
            throws IllegalAccessException
    {
        if (!isAllowed(paramContext, paramString1))
        {
            throw new IllegalAccessException("not in allow list");
        }
        // Reached from call only after isAllowed has returned true.
        return executeCommand(paramContext , paramString1 , paramString2 , paramString3);
    }

    public String executeCommand(Context paramContext, String paramString1, String paramString2, String paramString3)
    {
        return "";
    }

    @Override
    public void execute(Context paramContext, String paramString1, String paramString2, String paramString3, IPPSResultCallback paramIPPSResultCallback)
        throws IllegalAccessException
    {
        if (!isAllowed(paramContext, paramString1))
        {
            throw new IllegalAccessException("not in allow list");
        }
        executeCommand(paramContext, paramString1, paramString2, paramString3, paramIPPSResultCallback);
    }

    public void executeCommand(Context paramContext, String paramString1, String paramString2, String paramString3, IPPSResultCallback paramIPPSResultCallback)
    {
    }

    public boolean isAllowed(Context paramContext, String paramString)
    {
        // TextUtils.isEmpty is true for both null and an empty string, so either is rejected
        // without a signature lookup.
        if (TextUtils.isEmpty(paramString))
            return false;
        // The signature is looked up afresh on each check with nothing cached, and the whitelist
        // answer is returned unchanged.
        String str = PackageUtil3.getSignature(paramContext, paramString);
        return InstallWhitelist.isInWhitelist(paramString, str);
    }

    public AllowListCommand(String paramString)
    {
        super(paramString);
    }
}
