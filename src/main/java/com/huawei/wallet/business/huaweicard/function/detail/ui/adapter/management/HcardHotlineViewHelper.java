/*
 * Shows a button that dials a hotline number kept in preferences. The number is stored encrypted
 * under one preference key, and loadHotline decrypts it into the hotline field. onPause refreshes
 * that field, and the click handler fills it when it is still empty. The context is held weakly,
 * and the helper has no presenters and ignores visibility and data refreshes.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.management;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.wallet.business.financialcommon.api.util.DoubleClickListener;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.PhoneNumberUtils;
import com.huawei.wallet.business.huaweicard.mvp.base.IBasePresenter;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * hot line view helper
 */
@Deprecated
public class HcardHotlineViewHelper implements IHcardManagementViewHelper {

    /**
     * Held weakly, so getContext and loadHotline receive null once the context has been collected.
     */
    public final WeakReference<Context> contextRef;

    /**
     * Decrypted number; null until the first load, and empty when nothing usable is stored.
     */
    public String hotline;

    public HcardHotlineViewHelper(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public void setContainerVisible(boolean isShow) {
        // not support
    }

    @Override
    public void onPause() {
        // The hotline is reloaded here, and also on tap while it is still empty.
        loadHotline();
    }

    private void loadHotline() {
        // Reads the stored value with an empty default when nothing is stored.
        String hotlineEncrypted = HuaweiCardSPUtil.getInstance(contextRef.get()).readString(
                "huawei_custom_hot_line", "", "");
        hotline = CommonAegisAESManager.getInstance().decryptAegisPersistentString(hotlineEncrypted);
    }

    @Override
    public void refreshIfVisible() {
    }

    @Override
    public View createView(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.layout_hcard_hotline, parent, false);
        HwButton callHotlineBtn = view.findViewById(R.id.btn_call_hotline);
        callHotlineBtn.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                // Loads on demand when onPause has not filled the field yet; if nothing is stored,
                // the tap does nothing.
                if (TextUtils.isEmpty(hotline)) {
                    loadHotline();
                }
                if (TextUtils.isEmpty(hotline)) {
                    return;
                }
                PhoneNumberUtils.callPhone(HcardHotlineViewHelper.this.getContext(), hotline);
            }
        });
        return view;
    }

    @NonNull
    @Override
    public List<IBasePresenter<? extends IBaseView>> createPresenters() {
        // No presenters are used; each call returns a new empty list.
        return new ArrayList<>();
    }

    @Override
    public Context getContext() {
        return contextRef.get();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void refreshData(boolean isShow, String cardId, String cardSubId) {

    }
}
