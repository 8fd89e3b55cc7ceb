/*
 * Shows the bank app that goes with a card as a clickable row with an icon and a name. bindData
 * picks the app from the issuer's list by card type, stores it with the card, and hides the row
 * when no usable app is found. A click on the row reports whether that app is installed, then
 * opens or downloads it. Analytics click instrumentation runs on every click.
 */
package com.huawei.wallet.business.financialcommon.api.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.pay.util.Util;
import com.huawei.wallet.business.financialcommon.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.List;

public class CardDetailInfoAppInfoItemView extends LinearLayout {

    public static final String TAG = "CardDetailInfoAppInfoItemView";

    /** 1为已安装*/
    public static final String STATUS_INSTALLED = "1";
    /** 2为未安装*/
    public static final String STATUS_NOT_INSTALLED = "2";

    public TextView appNameView;
    public ImageView appLogoView;
    public AppInfo appInfo;
    public BaseCardInfo cardInfo;

    public CardDetailInfoAppInfoItemView(Context context) {
        super(context);
        initView();
    }

    public CardDetailInfoAppInfoItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public CardDetailInfoAppInfoItemView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView();
    }

    /**
     * An empty list gives null, and a single entry is returned whatever its version code.
     * Otherwise the first entry matching the card kind wins: 2 or 4 when z is true, 3 or 4 when
     * false. With codes [3, 4], true returns the second entry and false the first; with no match
     * the result is null.
     */
    public static AppInfo findCurrentAppInfo(final boolean z, BankIssuerInfo bankIssuerInfo) {
        LogC.info(TAG, "getCurrentAppInfo isCard = " + z, false);
        List<AppInfo> appInfos = bankIssuerInfo.getAppInfos();
        if (appInfos == null || appInfos.size() <= 0) {
            LogC.info(TAG, "getCurrentAppInfo appInfos is empty", false);
            return null;
        }
        if (appInfos.size() == 1) {
            LogC.info(TAG, "getCurrentAppInfo appInfos size is one", false);
            return appInfos.get(0);
        }
        for (AppInfo appInfo : appInfos) {
            int versionCode = appInfo.getVersionCode();
            if (z) {
                if (versionCode == 2 || versionCode == 4) {
                    return appInfo;
                }
            } else if (versionCode == 3 || versionCode == 4) {
                return appInfo;
            }
        }
        return null;
    }

    public final void initView() {
        inflate(getContext(), R.layout.card_detail_info_appinfo_item_layout, this);
        setOrientation(LinearLayout.VERTICAL);
        appNameView = findViewById(R.id.banka_apk_name);
        appLogoView = (ImageView) findViewById(R.id.bank_apk_logo);
        setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                onItemClick(view);
            }
        });
    }

    @HAInstrumented
    public final void onItemClick(View view) {
        // Skips the open and the report when there is no app, or the app lacks an id or title, as
        // bindData does.
        if (appInfo == null ||
            TextUtils.isEmpty(appInfo.getAppId()) || TextUtils.isEmpty(appInfo.getTitle())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        String valueOf;
        if (PackageUtil.isAppInstalled(BaseCommonContext.getContext(), appInfo.getAppId())) {
            valueOf = STATUS_INSTALLED;
        } else {
            valueOf = STATUS_NOT_INSTALLED;
        }
        LogC.debug(TAG, "isAppInstalled" + PackageUtil.isAppInstalled(BaseCommonContext.getContext(),
            appInfo.getAppId()) + valueOf, false);
        // cardInfo is set by bindData before appInfo, so it is present whenever appInfo came from
        // there.
        NfcHianalyticsUtil.reportBankAppOpen(BaseCommonContext.getContext(),
            appInfo.getAppId(), cardInfo.getBankIssuerId(), valueOf);
        new AppOpenOrDownHelper(BaseCommonContext.getContext(),
            appInfo.getAppId(), appInfo.getTitle()).openOrDownload();
        ViewClickInstrumentation.clickOnView(view);
    }

    public void bindData(BankIssuerInfo bankIssuerInfo, BaseCardInfo baseCardInfo) {
        // Hidden first, so a null argument, no matching app, or an app lacking an id or title
        // leaves the row GONE.
        setVisibility(View.GONE);
        if (bankIssuerInfo == null || baseCardInfo == null) {
            return;
        }
        cardInfo = baseCardInfo;
        appInfo =
            findCurrentAppInfo(baseCardInfo.getCardType() == 2, bankIssuerInfo);
        if (appInfo == null || TextUtils.isEmpty(appInfo.getAppId()) ||
            TextUtils.isEmpty(appInfo.getTitle())) {
            return;
        }
        Bitmap bitmap = appInfo.getIcon();
        // A recycled bitmap cannot be drawn, so it falls back to the default logo. That logo's
        // bounds come from Util.getRatio with a 24 dp target; size[0] is the width and size[1] the
        // height.
        if (bitmap != null && !bitmap.isRecycled()) {
            appLogoView.setImageBitmap(bitmap);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.bank_default_logo);
            int[] size = Util.getRatio(drawable.getIntrinsicHeight(), drawable.getMinimumHeight(),
                Util.dipToPx(getContext(), 24.0f));
            drawable.setBounds(0, 0, size[0], size[1]);
            appLogoView.setImageDrawable(drawable);
        }
        String appName = appInfo.getTitle();
        appNameView.setText(appName);
        setVisibility(View.VISIBLE);
    }

    public void setImageResource(int i) {
        appLogoView.setImageResource(i);
    }
}
