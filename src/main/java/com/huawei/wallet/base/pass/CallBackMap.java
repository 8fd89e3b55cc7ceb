/*
 * A record that pairs one IPassDataCallback with its registration options: a callback type, a sync
 * flag and the pass type groups it covers. The type defaults to -1 (CALLBACK_TYPE_DUMMY), with 1
 * marking tickets. Two package-level helpers let other code match a registration by group name or
 * by callback identity.
 */
package com.huawei.wallet.base.pass;

import java.util.Iterator;
import java.util.List;

public class CallBackMap
{
    public static final int CALLBACK_TYPE_DUMMY = -1;
    public static final int CALLBACK_TYPE_TICKET = 1;
    private IPassDataCallback callback;
    private int callbackType = -1;
    private boolean needSync = false;
    private List<String> passTypeGroupList;

    public int getCallbackType()
    {
        return this.callbackType;
    }

    public void setCallbackType(int callbackType)
    {
        this.callbackType = callbackType;
    }

    public boolean isNeedSync()
    {
        return this.needSync;
    }

    public void setNeedSync(boolean needSync)
    {
        this.needSync = needSync;
    }

    public List<String> getPassTypeGroupList()
    {
        return this.passTypeGroupList;
    }

    public void setPassTypeGroupList(List<String> passTypeGroupList)
    {
        this.passTypeGroupList = passTypeGroupList;
    }

    public IPassDataCallback getCallback()
    {
        return this.callback;
    }

    public void setCallback(IPassDataCallback callback)
    {
        this.callback = callback;
    }

    /**
     * Linear scan that returns false when the list is null or empty. passTypeGroup must be
     * non-null because equals is called on it. Null entries in the list are allowed and simply
     * never match.
     */
    boolean containsPassTypeGroup(String passTypeGroup)
    {
        if ((this.passTypeGroupList != null) && (this.passTypeGroupList.size() > 0))
        {
            Iterator<String> iterator = this.passTypeGroupList.iterator();
            while (iterator.hasNext())
            {
                String cbPassTypeGroup = iterator.next();
                if (passTypeGroup.equals(cbPassTypeGroup)) {
                    return true;
                }
            }
        }
        return false;
    }

    boolean isSameCallback(IPassDataCallback cb)
    {
        // Matching uses cb's equals, so a null argument never matches, even when no callback has
        // been set.
        if ((cb != null) && (cb.equals(this.callback))) {
            return true;
        }
        return false;
    }
}
