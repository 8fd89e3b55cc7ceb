package com.huawei.dcep.base.activity;

import android.content.pm.PackageManager;

import com.huawei.dcep.base.presenter.DcepBasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * A digital currency screen driven by presenters, which it destroys with itself.
 */
public class DcepMvpBaseActivity extends DcepBaseActivity {
    private final List<DcepBasePresenter> presenters = new ArrayList<>();

    public void addToPresenters(DcepBasePresenter presenter) {
        presenters.add(presenter);
    }

    /** True when the permission is held; otherwise asks for it and answers false. */
    public boolean requestPermission(String permission, int requestCode) {
        if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        requestPermissions(new String[] {permission}, requestCode);
        return false;
    }

    @Override
    public void onDestroy() {
        for (DcepBasePresenter presenter : presenters) {
            presenter.destroy();
        }
        presenters.clear();
        super.onDestroy();
    }
}
