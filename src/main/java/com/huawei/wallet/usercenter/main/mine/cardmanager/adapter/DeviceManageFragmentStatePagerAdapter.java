/*
 * Keeps one page per device for a pager, recording each created page in itemInfos by position with
 * the device it was built for. instantiateItem and destroyItem queue fragment adds and removes in
 * one shared transaction that finishUpdate commits. After setDevices, the pager calls
 * getItemPosition for each page, which compares the stored device with the one now at that slot
 * and records the page's new position or that it is gone. checkProcessCacheChanged then re-indexes
 * itemInfos by those positions. States of destroyed pages are kept per position in savedStates
 * and, with the live fragments, pass through saveState and restoreState.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.uikit.hwviewpager.widget.HwFragmentStatePagerAdapter;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.usercenter.main.mine.cardmanager.SingleDeviceCardFragment;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeviceManageFragmentStatePagerAdapter extends HwFragmentStatePagerAdapter {
    public static final String FRAGMENT_KEY_PREFIX = "f";

    public static final String TAG = "FragmentStatePagerAdapt";

    /**
     * Pending transaction shared by instantiateItem and destroyItem, started on first use and
     * committed and cleared in finishUpdate.
     */
    public FragmentTransaction curTransaction = null;

    public List<Device> devices = new ArrayList<>();

    public final FragmentManager fragmentManager;

    /**
     * Slot i holds the page created at position i or null. An entry's own position can differ from
     * its slot after getItemPosition until checkProcessCacheChanged rebuilds the list.
     */
    public ArrayList<ItemInfo> itemInfos = new ArrayList<>();

    public Fragment primaryFragment = null;

    /**
     * Set by getItemPosition and cleared by checkProcessCacheChanged, so the rebuild runs only
     * after positions may have changed.
     */
    public boolean cacheChanged = false;

    /**
     * Slot i holds the state of the fragment last destroyed at position i, or null.
     */
    public ArrayList<Fragment.SavedState> savedStates = new ArrayList<>();

    /**
     * The list is copied, so later edits to the caller's list have no effect until setDevices.
     */
    public DeviceManageFragmentStatePagerAdapter(FragmentManager fragmentManager, List<Device> devices) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.devices.clear();
        this.devices.addAll(devices);
    }

    /**
     * Example: devices go from [X, Y] to [Y]. getItemPosition gives X's page position -2 and Y's
     * page position 0, so the rebuild drops X and yields [Y, null]. Entries with a negative
     * position are dropped, and the list grows when a position lies past its end.
     */
    public final void checkProcessCacheChanged() {
        LogC.info("FragmentStatePagerAdapt", "checkProcessCacheChanged start");
        if (!this.cacheChanged)
            return;
        this.cacheChanged = false;
        ArrayList<ItemInfo> newItemInfos = new ArrayList<>(this.itemInfos.size());
        for (int i = 0; i < this.itemInfos.size(); i++)
            newItemInfos.add(null);
        for (ItemInfo item : this.itemInfos) {
            if (item == null || item.position < 0)
                continue;
            while (newItemInfos.size() <= item.position)
                newItemInfos.add(null);
            newItemInfos.set(item.position, item);
        }
        this.itemInfos = newItemInfos;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LogC.info("FragmentStatePagerAdapt", "destroyItem pos = " + position);
        // State is saved only while the fragment is added; otherwise null is stored, so no older
        // state for this position is reused.
        ItemInfo item = (ItemInfo)object;
        if (this.curTransaction == null)
            this.curTransaction = this.fragmentManager.beginTransaction();
        while (this.savedStates.size() <= position)
            this.savedStates.add(null);
        this.savedStates.set(position, item.fragment.isAdded() ?
                this.fragmentManager.saveFragmentInstanceState(item.fragment) : null);
        this.itemInfos.set(position, null);
        this.curTransaction.remove(item.fragment);
    }

    /**
     * Two nulls match; otherwise equals must hold and the connecting flags must agree, so a change
     * in connection state alone makes getItemPosition report the page as gone.
     */
    public final boolean isSameDevice(Device device1, Device device2) {
        if (device1 == null && device2 == null)
            return true;
        if (device1 == null || !device1.equals(device2))
            return false;
        if (device1.isConnecting() != device2.isConnecting())
            return false;
        return true;
    }

    /**
     * Returns the first index matching under isSameDevice, or -1.
     */
    public final int indexOfDevice(List<Device> devices, Device device) {
        for (int i = 0; i < devices.size(); i++) {
            if (isSameDevice(device, devices.get(i)))
                return i;
        }
        return -1;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        LogC.info("FragmentStatePagerAdapt", "finishUpdate enter");
        if (this.curTransaction != null) {
            // commitNow runs the queued adds and removes at once, and allowing state loss lets the
            // commit happen after the host's state was saved.
            this.curTransaction.commitNowAllowingStateLoss();
            this.curTransaction = null;
        }
    }

    public Fragment createFragment(Device device) {
        return SingleDeviceCardFragment.newInstance(device);
    }

    @Override
    public int getCount() {
        return this.devices.size();
    }

    @Override
    public Fragment getItem(int position) {
        if (this.itemInfos.size() <= position)
            return null;
        ItemInfo item = this.itemInfos.get(position);
        if (item == null)
            return null;
        return item.fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // The flag is set on every call, even when no page moved.
        this.cacheChanged = true;
        int r = -1;
        ItemInfo item = (ItemInfo)object;
        int position = this.itemInfos.indexOf(item);
        // -1 is PagerAdapter.POSITION_UNCHANGED, returned when the stored device still matches the
        // one at that slot or the entry is not cached. A moved page gets its new index, which is
        // also written into the entry for checkProcessCacheChanged.
        if (position >= 0) {
            Device device = item.device;
            if (!isSameDevice(device, getDeviceAt(position))) {
                ItemInfo updateItem = this.itemInfos.get(position);
                r = indexOfDevice(this.devices, device);
                // -2 is POSITION_NONE: the device is gone from the list
                if (r < 0)
                    r = -2;
                if (updateItem != null)
                    updateItem.position = r;
            }
        }
        return r;
    }

    public final Device getDeviceAt(int index) {
        if (index < this.devices.size())
            return this.devices.get(index);
        return null;
    }

    /**
     * Copies the new list, then notifyDataSetChanged drives getItemPosition and the cache rebuild.
     */
    public void setDevices(List<Device> devices) {
        LogC.info("FragmentStatePagerAdapt", "refreshItemList start");
        this.devices.clear();
        this.devices.addAll(devices);
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LogC.info("FragmentStatePagerAdapt", "DeviceTestAdpter instantiateItem start position = " + position);
        // A cached page whose recorded position matches is reused as it is.
        if (this.itemInfos.size() > position) {
            ItemInfo item = this.itemInfos.get(position);
            if (item != null) {
                if (item.position == position)
                    return item;
                // Reached when the slot holds a page that getItemPosition has moved but the cache
                // is not yet rebuilt; the rebuild re-indexes pages before a new fragment is made
                // for this position.
                checkProcessCacheChanged();
            }
        }
        if (this.curTransaction == null)
            this.curTransaction = this.fragmentManager.beginTransaction();
        // A new fragment is built for the device at this index; devices.get throws for a position
        // past the list.
        Fragment fragment = createFragment(this.devices.get(position));
        // A state saved when a page at this position was destroyed is applied to the new fragment.
        if (this.savedStates.size() > position) {
            Fragment.SavedState savedState = this.savedStates.get(position);
            if (savedState != null)
                fragment.setInitialSavedState(savedState);
        }
        while (this.itemInfos.size() <= position)
            this.itemInfos.add(null);
        // New pages start with the menu and user-visible hint off; setPrimaryItem turns them on
        // for the page shown.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        ItemInfo item = new ItemInfo(fragment, getDeviceAt(position), position);
        this.itemInfos.set(position, item);
        this.curTransaction.add(container.getId(), fragment);
        return item;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page belongs to the fragment whose root view is the given view.
        return (((ItemInfo)object).fragment.getView() == view);
    }

    @Override
    public void notifyDataSetChanged() {
        // The superclass notifies the pager, which calls getItemPosition for each page; only after
        // that can the cache be re-indexed by the new positions.
        super.notifyDataSetChanged();
        checkProcessCacheChanged();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        LogC.info("FragmentStatePagerAdapt", "restoreState start");
        // A null state leaves both caches as they are.
        if (state == null)
            return;
        Bundle bundle = (Bundle)state;
        bundle.setClassLoader(loader);
        Parcelable[] fss = bundle.getParcelableArray("states");
        this.savedStates.clear();
        this.itemInfos.clear();
        if (fss != null)
            for (int i = 0; i < fss.length; i++)
                this.savedStates.add((Fragment.SavedState)fss[i]);
        // Each key made of f and an index names a fragment stored by saveState. It is paired with
        // the device now at that index, which is null when the list is shorter.
        Iterator<String> itr = bundle.keySet().iterator();
        while (itr.hasNext()) {
            String key = itr.next();
            if (!key.startsWith("f"))
                continue;
            int index = StringUtil.parseInt(key.substring(1));
            Fragment f = this.fragmentManager.getFragment(bundle, key);
            if (f == null)
                continue;
            while (this.itemInfos.size() <= index)
                this.itemInfos.add(null);
            f.setMenuVisibility(false);
            ItemInfo item = new ItemInfo(f, getDeviceAt(index), index);
            this.itemInfos.set(index, item);
        }
    }

    @Override
    public Parcelable saveState() {
        LogC.info("FragmentStatePagerAdapt", "saveState enter");
        // Returns null when there are no saved states and no added fragments. Otherwise the bundle
        // holds the state array under "states" and each added fragment under f plus its slot
        // index, such as "f2".
        Bundle state = null;
        if (this.savedStates.size() > 0) {
            state = new Bundle();
            Fragment.SavedState[] fss = new Fragment.SavedState[this.savedStates.size()];
            this.savedStates.toArray(fss);
            state.putParcelableArray("states", fss);
        }
        for (int i = 0; i < this.itemInfos.size(); i++) {
            ItemInfo item = this.itemInfos.get(i);
            if (item == null)
                continue;
            Fragment f = item.fragment;
            if (f != null && f.isAdded()) {
                if (state == null)
                    state = new Bundle();
                String key = "f" + i;
                this.fragmentManager.putFragment(state, key, f);
            }
        }
        return state;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        LogC.info("FragmentStatePagerAdapt", "setPrimaryItem pos = " + position);
        Fragment fragment = ((ItemInfo)object).fragment;
        // Setting the same fragment again does nothing; otherwise the new page's menu and
        // visibility hint are turned on and the old primary's turned off.
        if (fragment == this.primaryFragment)
            return;
        if (fragment != null) {
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
        }
        if (this.primaryFragment != null) {
            this.primaryFragment.setMenuVisibility(false);
            this.primaryFragment.setUserVisibleHint(false);
        }
        this.primaryFragment = fragment;
    }

    /**
     * Cache entry pairing a page's fragment with the device it was built for and the position it
     * should occupy; the position is -2 once the device is gone.
     */
    public static class ItemInfo {
        public Device device;

        public Fragment fragment;

        public int position;

        public ItemInfo(Fragment fragment, Device device, int position) {
            this.fragment = fragment;
            this.device = device;
            this.position = position;
        }
    }
}
