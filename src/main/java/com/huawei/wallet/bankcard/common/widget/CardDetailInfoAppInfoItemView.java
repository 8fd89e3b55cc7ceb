/*
 * Shows one issuer app as a logo-and-name row, and opens or downloads that app when tapped.
 * pareseAppInfoAndRefreshUI picks the app through getCurrentAppInfo and keeps both the app and the
 * card in fields. The click is routed through the static onClick to openOrDownloadApp, which reads
 * those fields. A tap therefore does nothing until a refresh has found an app with both a package
 * and a market id.
 */
package com.huawei.wallet.bankcard.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.List;

import unnamed.AppInfoItemClickListener;

public class CardDetailInfoAppInfoItemView extends LinearLayout {
    private AppInfo mAppInfo;
    private TextView mAppName;
    private BaseCardInfo mBaseCardInfo;
    private ImageView mLogoImage;

    public CardDetailInfoAppInfoItemView(Context context) {
        super(context);
        initView();
    }

    public CardDetailInfoAppInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CardDetailInfoAppInfoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.card_detail_info_appinfo_item_layout, this);
        // Orientation 1 is LinearLayout.VERTICAL.
        setOrientation(1);
        this.mAppName = (TextView) findViewById(R.id.banka_apk_name);
        this.mLogoImage = (ImageView) findViewById(R.id.bank_apk_logo);
        setOnClickListener(new AppInfoItemClickListener(this));
    }

    /**
     * Acts only when the stored app has a non-empty package and market id. It then reports the
     * open event with the card's issuer id and lets AppOpenOrDownHelper start the app or its
     * download.
     */
    private void openOrDownloadApp(View view) {
        // The reported type stays "1" when the package is installed and becomes "2" when it is
        // not.
        String bankNfcCardType = "1";
        if (this.mAppInfo != null && !TextUtils.isEmpty(this.mAppInfo.getIssuerAppPkg()) && !TextUtils.isEmpty(this.mAppInfo.getIssuerAppMarketId())) {
            boolean isInstalled = PackageUtil.isAppInstalled(BaseCommonContext.getApplication(), this.mAppInfo.getIssuerAppPkg());
            if (!isInstalled) {
                bankNfcCardType = "2";
            }
            LogC.e("CardDetailInfoAppInfoItemView", "isAppInstalled" + PackageUtil.isAppInstalled(BaseCommonContext.getApplication(), this.mAppInfo.getIssuerAppPkg()) + bankNfcCardType, false);
            NfcHianalyticsUtil.reportBankAppOpen(BaseCommonContext.getApplication(), this.mAppInfo.getIssuerAppPkg(), this.mBaseCardInfo.getIssuerId(), bankNfcCardType);
            new AppOpenOrDownHelper(BaseCommonContext.getApplication(), this.mAppInfo.getIssuerAppPkg(), this.mAppInfo.getIssuerAppMarketId()).startOpenOrDown();
        }
    }

    public void setImageResource(int resId) {
        this.mLogoImage.setImageResource(resId);
    }

    public void pareseAppInfoAndRefreshUI(BankIssuerInfo issuer, BaseCardInfo cardInfo) {
        // The row is hidden first, and only its icon and name are filled below. A null issuer or
        // card leaves the stored app and card fields as they were.
        setVisibility(View.GONE);
        if (issuer != null && cardInfo != null) {
            this.mBaseCardInfo = cardInfo;
            // Card type 2 selects the isVaule branch of getCurrentAppInfo.
            boolean isCardType = this.mBaseCardInfo.getCardType() == 2;
            this.mAppInfo = getCurrentAppInfo(isCardType, issuer);
            if (this.mAppInfo != null && !TextUtils.isEmpty(this.mAppInfo.getIssuerAppPkg()) && !TextUtils.isEmpty(this.mAppInfo.getIssuerAppMarketId())) {
                Bitmap appIcon = this.mAppInfo.getApkIcon();
                // A missing or recycled bitmap falls back to the default bank logo. Its bounds
                // come from Util.getRatio against a 24 dp target, with the returned pair used as
                // width and height.
                if (appIcon == null || appIcon.isRecycled()) {
                    Drawable drawableQuestion = getResources().getDrawable(R.drawable.bank_default_logo);
                    int[] widthAndHeight = Util.getRatio(drawableQuestion.getIntrinsicHeight(), drawableQuestion.getMinimumHeight(), Util.dip2px(getContext(), 24.0f));
                    drawableQuestion.setBounds(0, 0, widthAndHeight[0], widthAndHeight[1]);
                    this.mLogoImage.setImageDrawable(drawableQuestion);
                } else {
                    this.mLogoImage.setImageBitmap(appIcon);
                }
                this.mAppName.setText(this.mAppInfo.getApkName());
            }
        }
    }

    /**
     * Returns null for a null or empty list, and the only entry when there is just one, whatever
     * its support type. Otherwise it returns the first entry whose support type is 2 or 4 when
     * isVaule is true, or 3 or 4 when false, and null if none matches. Example: support types [1,
     * 4, 2] with isVaule true return the second entry, because 4 matches before 2 is reached. The
     * issuer is dereferenced, so it must not be null.
     */
    public static AppInfo getCurrentAppInfo(boolean isVaule, BankIssuerInfo issuer) {
        LogC.i("CardDetailInfoAppInfoItemView", "getCurrentAppInfo isCard = " + isVaule, false);
        List<AppInfo> appInfos = issuer.getAppInfos();
        if (appInfos == null || appInfos.size() <= 0) {
            LogC.i("CardDetailInfoAppInfoItemView", "getCurrentAppInfo appInfos is empty", false);
            return null;
        } else if (appInfos.size() == 1) {
            LogC.i("CardDetailInfoAppInfoItemView", "getCurrentAppInfo appInfos size is one", false);
            return appInfos.get(0);
        } else {
            for (AppInfo info : appInfos) {
                int appType = info.getSupportType();
                if (isVaule) {
                    if (appType == 2 || appType == 4) {
                        return info;
                    }
                } else if (appType == 3 || appType == 4) {
                    return info;
                }
            }
            return null;
        }
    }

    /**
     * Forwards to the private openOrDownloadApp, so code outside the class can trigger the tap
     * handling.
     */
    public static void onClick(CardDetailInfoAppInfoItemView source, View v) {
        source.openOrDownloadApp(v);
    }
}
