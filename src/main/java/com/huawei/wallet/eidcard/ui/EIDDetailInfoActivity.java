/*
 * Shows the holder's electronic identity details on a card-shaped panel. onCreate sizes the panel
 * from the screen width and the background drawable's aspect. initView then reads the pay type and
 * TA signature from the intent, shows a progress indicator and requests identity information from
 * the face API on a pool thread. A successful result is cached in eidInfo and rendered on the UI
 * thread by showEidInfo, which fills the name and masked number, schedules one-shot text wrapping
 * after layout and, when the TA card info flags it, decodes the portrait from the TA serial. The
 * cached record is saved across recreation, redrawn after configuration changes, and shown in
 * place of the error toast when a later request fails.
 */
package com.huawei.wallet.eidcard.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.AccessibilityUtil;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.eidcard.util.EidDetailUtil;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.constant.Constant;
import com.huawei.wallet.idcard.storage.CtidTaManager;
import com.huawei.wallet.idcard.ui.CtidBaseActivity;
import com.huawei.wallet.idcard.util.CompressUtils;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.idcard.util.FormatBytesUtil;
import com.huawei.wallet.idcard.util.PaddingUtil;
import com.huawei.wallet.stub.eidsdk.FaceAPICommon;
import com.huawei.wallet.stub.eidsdk.FaceAPIIdentityInformationCallback;
import com.huawei.wallet.utils.StringUtil;

public class EIDDetailInfoActivity extends CtidBaseActivity {
    public static final String TAG = "IDCard:EIDDetailInfoActivity";
    /**
     * Width-to-height ratio of the card panel; initEidLayoutSize divides the available width by
     * it.
     */
    public static final float CARD_RATIO = 1.6f;
    /**
     * Portrait height in pixels, set to half the card height by initEidLayoutSize; bytesToImage
     * derives the portrait width from it, so it is zero until the panel has been sized.
     */
    public int headImgHeight;
    public TextView unameView;
    public TextView eidNumberView;
    public TextView unameStrView;
    public ImageView headImgView;
    public Context appContext;
    /**
     * Pay type and TA signature read from the launching intent, with pay type -1 when absent; both
     * are passed unchanged to the identity request.
     */
    public int payType;
    public String taSign;
    /**
     * Raw comma-separated identity record from the last successful request or from restored state;
     * when it is null or empty there is nothing to redraw.
     */
    public String eidInfo;

    /**
     * One-shot layout listener. It unregisters itself first so later layout passes don't rewrap
     * the text, then reflows the number text to the view's width and adjusts the line spacing of
     * all three text views to the resulting line count.
     */
    public class OnTvGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private OnTvGlobalLayoutListener() {
        }

        @Override
        public void onGlobalLayout() {
            getEidNumberView(EIDDetailInfoActivity.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
            String info = EidDetailUtil.wrapTextToWidth(getEidNumberView(EIDDetailInfoActivity.this));
            if (!TextUtils.isEmpty(info)) {
                getEidNumberView(EIDDetailInfoActivity.this).setText(info);
            }
            int count = getEidNumberView(EIDDetailInfoActivity.this).getLineCount();
            // Example: a wrapped number spanning 3 lines gets a 0.8 spacing multiplier on the
            // number, name and name label views. Any other count restores 1.0, which matters when
            // a configuration change registers the listener again.
            if (count > 2) {
                getEidNumberView(EIDDetailInfoActivity.this).setLineSpacing(0.0f, 0.8f);
                getUnameView(EIDDetailInfoActivity.this).setLineSpacing(0.0f, 0.8f);
                getUnameStrView(EIDDetailInfoActivity.this).setLineSpacing(0.0f, 0.8f);
                return;
            }
            getEidNumberView(EIDDetailInfoActivity.this).setLineSpacing(0.0f, 1.0f);
            getUnameView(EIDDetailInfoActivity.this).setLineSpacing(0.0f, 1.0f);
            getUnameStrView(EIDDetailInfoActivity.this).setLineSpacing(0.0f, 1.0f);
        }
    }

    /**
     * Static accessors that let the anonymous callbacks below read and write the cached record,
     * reach the views and call the private methods of the enclosing activity.
     */
    public static String getEidInfo(EIDDetailInfoActivity eIDDetailInfoActivity) {
        return eIDDetailInfoActivity.eidInfo;
    }

    public static String setEidInfo(EIDDetailInfoActivity eIDDetailInfoActivity, String str) {
        eIDDetailInfoActivity.eidInfo = str;
        return str;
    }

    public static void invokeShowEidInfo(EIDDetailInfoActivity eIDDetailInfoActivity, String str) {
        eIDDetailInfoActivity.showEidInfo(str);
    }

    public static void invokeReadInfoFailed(EIDDetailInfoActivity eIDDetailInfoActivity, String str) {
        eIDDetailInfoActivity.onReadInfoFailed(str);
    }

    public static TextView getEidNumberView(EIDDetailInfoActivity eIDDetailInfoActivity) {
        return eIDDetailInfoActivity.eidNumberView;
    }

    public static TextView getUnameView(EIDDetailInfoActivity eIDDetailInfoActivity) {
        return eIDDetailInfoActivity.unameView;
    }

    public static TextView getUnameStrView(EIDDetailInfoActivity eIDDetailInfoActivity) {
        return eIDDetailInfoActivity.unameStrView;
    }

    /**
     * Parses the record and fills the views, so it must run on the UI thread. The split uses limit
     * -1 to keep trailing empty fields: "Name,,,,,,," yields 8 entries and passes the length
     * check, whereas a default split would drop them. Fewer than 8 fields only logs an error and
     * leaves the views unchanged.
     */
    public final void showEidInfo(String eIDInfo) {
        String strs[] = eIDInfo.split(",", -1);
        if (strs.length < 8) {
            LogC.error(TAG, "eid Info format is error.", false);
        } else {
            if (!StringUtil.isEmpty(strs[0], true)) {
                unameView.setText(EidDetailUtil.replaceUncommonCharacters(strs[0]));
            }
            // Fields 6 and 7 both feed the number view. When both are non-blank, field 7 is
            // written last and is the one shown, masked by CtidUtil.maskAsterisks.
            if (!StringUtil.isEmpty(strs[6], true)) {
                eidNumberView.setText("公民身份号码：" + CtidUtil.maskAsterisks(strs[6]));
            }
            if (!StringUtil.isEmpty(strs[7], true)) {
                eidNumberView.setText("公民身份号码：" + CtidUtil.maskAsterisks(strs[7]));
            }
            // Registered after the text is set so that the wrap runs on the measured width of the
            // new text.
            eidNumberView.getViewTreeObserver().addOnGlobalLayoutListener(new OnTvGlobalLayoutListener());
            // The portrait is decoded only when the TA card info exists and its image flag is
            // exactly the string "true".
            TACardInfo info = CtidTaManager.getInstance(this).getCardInfo();
            if (info != null && "true".equals(info.getEidImageFlag())) {
                decryptEidImg();
            }
        }
    }

    /**
     * Must run after setContentView. payType and taSign are read before the background task starts
     * because requestIdentityInformation uses them. The number view shows a masked placeholder
     * until data arrives. The request runs on a pool thread, so its result comes back through
     * callbacks that post to the UI thread.
     */
    private void initView() {
        this.unameView = (TextView) this.findViewById(R.id.eid_detail_info_uname);
        this.unameStrView = (TextView) this.findViewById(R.id.eid_detail_info_uname_str);
        this.eidNumberView = (TextView) this.findViewById(R.id.eid_detail_info_eid_number);
        this.headImgView = (ImageView) this.findViewById(R.id.eid_detail_info_head_img);
        this.appContext = this.getApplicationContext();
        SafeIntent intent = new SafeIntent(this.getIntent());
        this.payType = intent.getIntExtra("pay_type", -1);
        this.taSign = intent.getStringExtra("ta_sign");
        this.eidNumberView.setText("公民身份号码：*");
        this.showProgress(this.getString(R.string.loading));
        EidHiAnalyticsUtil.reportViewEidInfo(this);
        EIDDetailInfoActivity activity = this;
        ThreadPoolFactory.execute(10010, TAG, "initView", () -> activity.loadIdentityInfo());
        applyPadding();
    }

    private void loadIdentityInfo() {
        requestIdentityInformation();
    }

    /**
     * Posts to the UI thread because it is called from the identity callback. The progress
     * indicator is dismissed in both branches. A cached record, for example one restored after
     * recreation, is shown in place of the error toast, so the toast appears only when there is
     * nothing to display.
     */
    private void onReadInfoFailed(String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EIDDetailInfoActivity.this.cancelProgress();
                if (!TextUtils.isEmpty(getEidInfo(EIDDetailInfoActivity.this))) {
                    EIDDetailInfoActivity activity = EIDDetailInfoActivity.this;
                    invokeShowEidInfo(activity, getEidInfo(activity));
                } else {
                    ToastManager.show(EIDDetailInfoActivity.this, error, 1);
                }
            }
        });
    }

    /**
     * Reports the scene start, then asks the face API for identity information. A result code of 0
     * is success: the record is cached before posting to the UI thread, so a save or configuration
     * change in between still sees it. Any other code is reported with that code and routed to
     * onReadInfoFailed with the read-failure message.
     */
    public final void requestIdentityInformation() {
        HianalyticsSceneInfo sceneInfo = EidHiAnalyticsUtil.createSceneInfo("Wallet_032001", Constant.EID_SOURCE, 10);
        EidHiAnalyticsUtil.reportSceneStart(sceneInfo);
        FaceAPICommon.getIdentityInformation(this, payType, taSign, new FaceAPIIdentityInformationCallback() {
            @Override
            public void onIdentityInformationResult(int resultCode, String info) {
                if (resultCode != 0) {
                    EidHiAnalyticsUtil.reportSceneResult(sceneInfo, "Wallet_032001001", resultCode, null,
                            "Failed to getIdentityInformation: " + resultCode, null);
                    LogC.error(TAG, "Failed to getIdentityInformation: " + resultCode, false);
                    EIDDetailInfoActivity activity = EIDDetailInfoActivity.this;
                    invokeReadInfoFailed(activity, activity.getString(R.string.eid_read_info_fail));
                    return;
                }
                EidHiAnalyticsUtil.reportSceneResult(sceneInfo, "0", 0, null, "successed to getIdentityInformation", "0");
                setEidInfo(EIDDetailInfoActivity.this, info);
                EIDDetailInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        invokeShowEidInfo(EIDDetailInfoActivity.this, info);
                        EIDDetailInfoActivity.this.cancelProgress();
                    }
                });
            }
        });
    }

    /**
     * Decodes the image bytes, makes white pixels transparent via EidDetailUtil and sizes the view
     * to a 90:110 width-to-height box. Example: headImgHeight 307 gives width 307*90/110 = 251
     * after integer division. Null or empty input leaves the view untouched.
     */
    public final void bytesToImage(byte[] bytes) {
        LogC.info(TAG, "bytesToImage begin", false);
        if (bytes == null || bytes.length == 0) {
            LogC.info(TAG, "byteToImage: data is null", false);
            return;
        }
        Bitmap bitmap = UiUtil.decodeByteArray(this.appContext, bytes, 0, bytes.length);
        headImgView.setImageBitmap(EidDetailUtil.makeWhiteTransparent(bitmap));
        LogC.logInfo(TAG, "set image bitmap ok");
        ViewGroup.LayoutParams params = headImgView.getLayoutParams();
        params.width = (this.headImgHeight * 90) / 110;
        params.height = this.headImgHeight;
        headImgView.setLayoutParams(params);
    }

    /**
     * Reads the portrait as a hex string from the wallet TA serial and converts it to bytes. It
     * then strips the trailing padding, bzip2-decompresses the rest and hands the result to
     * bytesToImage. A TA system error is logged with its code, and the view is left unchanged.
     */
    public final void decryptEidImg() {
        LogC.info(TAG, "decryptEidImg begin", false);
        try {
            String eIDImg = WalletTaManager.getOrInitInstance(this).getSerial();
            if (TextUtils.isEmpty(eIDImg)) {
                LogC.error(TAG, "decryptEidImg: eIDImg is null ", false);
                return;
            }
            byte[] imgBytes = FormatBytesUtil.hexStringToBytes(eIDImg);
            if (imgBytes.length == 0) {
                LogC.info(TAG, "decryptEidImg: decryptImgBytes.length == 0 ", false);
                return;
            }
            // the last byte holds the number of padding bytes to strip
            byte len = imgBytes[imgBytes.length - 1];
            // Example: 20 decoded bytes ending in the value 4 keep the first 16 bytes for
            // decompression.
            byte[] target = new byte[(imgBytes.length - len)];
            System.arraycopy(imgBytes, 0, target, 0, imgBytes.length - len);
            byte[] decompressImg = CompressUtils.bzip2Decompress(target);
            bytesToImage(decompressImg);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.error(TAG, "decryptEidImg fail, WalletTaSystemErrorException errorCode = " + e.getErrorCode(), false);
        }
        LogC.info(TAG, "decryptEidImg end", false);
    }

    /**
     * The width is the screen width minus twice the start dimension and twice the horizontal
     * margin, and the height follows the card ratio. Example: a 1080 px screen with a 48 px start
     * and no margin gives width 984, height 984/1.6 = 615 and headImgHeight 307.
     */
    public final void initEidLayoutSize() {
        View eidLayout = (RelativeLayout) findViewById(R.id.eid_detail_info_rl);
        int layoutWidth = ScreenUtil.getScreenWidth(this)
                - (int) getResources().getDimension(R.dimen.wallet_dimens_max_start) * 2
                - com.huawei.wallet.customview.util.UiUtil.getHorizontalMargin() * 2;
        int layoutHeight = (int) (layoutWidth / CARD_RATIO);
        headImgHeight = layoutHeight / 2;
        ViewGroup.LayoutParams params = eidLayout.getLayoutParams();
        params.width = layoutWidth;
        params.height = layoutHeight;
        eidLayout.setLayoutParams(params);
    }

    /**
     * Re-applies the computed size, then rescales the width so the panel keeps the background
     * drawable's aspect at the computed height. Example: an 800x500 drawable at height 615 gives
     * width 800*615/500 = 984. A drawable without an intrinsic size keeps the width from
     * initEidLayoutSize.
     */
    public final void refreshEidLayout() {
        initEidLayoutSize();
        View eidRelativeLayout = this.findViewById(R.id.eid_detail_info_rl);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) eidRelativeLayout.getLayoutParams();
        int heightBackground = params.height;
        LogC.debug(TAG, "height is " + String.valueOf(heightBackground), false);
        Drawable balanceDrawable = eidRelativeLayout.getBackground();
        int balanceDrawableWidth = balanceDrawable.getIntrinsicWidth();
        int balanceDrawableHeight = balanceDrawable.getIntrinsicHeight();
        LogC.debug(TAG, "imgWidth is " + String.valueOf(balanceDrawableWidth), false);
        LogC.debug(TAG, "imgHeight is " + String.valueOf(balanceDrawableHeight), false);
        int eidLayoutWidth = 0;
        if (balanceDrawableHeight > 0 && balanceDrawableWidth > 0) {
            eidLayoutWidth = (balanceDrawableWidth * heightBackground) / balanceDrawableHeight;
            LogC.debug(TAG, "newWidth is " + String.valueOf(eidLayoutWidth), false);
            params.width = eidLayoutWidth;
        }
        // Gravity value 1 is Gravity.CENTER_HORIZONTAL; it centres the panel and the tips text
        // below it.
        params.gravity = 1;
        eidRelativeLayout.setLayoutParams(params);
        TextView stubView = (TextView) findViewById(R.id.eid_detail_info_tips);
        AccessibilityUtil.setAccessibleDescription(stubView, stubView.getText().toString());
        LinearLayout.LayoutParams stubParams = (LinearLayout.LayoutParams) stubView.getLayoutParams();
        // The tips text gets the same width as the panel only when a drawable-based width was
        // computed.
        if (eidLayoutWidth != 0) {
            stubParams.width = eidLayoutWidth;
        }
        stubParams.gravity = 1;
        TextView tv = (TextView) findViewById(R.id.eid_detail_info_eid_number);
        RelativeLayout.LayoutParams numberParams = (RelativeLayout.LayoutParams) tv.getLayoutParams();
        LogC.info(TAG, "bottomMargin:" + numberParams.bottomMargin, false);
        // Scales a 48 dp bottom margin from the drawable height to the laid-out height so the
        // number keeps its place on the artwork. It is skipped when the drawable has no intrinsic
        // height, which would otherwise divide by zero.
        if (balanceDrawableHeight > 0) {
            numberParams.bottomMargin = (UiUtil.convertDpToPxLegacy(this, (float) 48) * heightBackground) / balanceDrawableHeight;
        }
    }

    private void applyPadding() {
        View stubLayout = findViewById(R.id.eid_detail_info_layout);
        PaddingUtil.applyViewPadding(stubLayout, 0, 0, 0, 0);
    }

    @Override
    public boolean isNfcRequired() {
        return true;
    }

    /**
     * Recomputes the panel size for the new screen width and redraws the cached record. Redrawing
     * registers the wrap listener again, so the number reflows to the new width.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogC.debug(TAG, "Enter onConfigurationChanged", false);
        super.onConfigurationChanged(newConfig);
        refreshEidLayout();
        if (!TextUtils.isEmpty(this.eidInfo)) {
            showEidInfo(this.eidInfo);
        }
    }

    /**
     * refreshEidLayout runs before initView so that headImgHeight is set before any portrait can
     * be decoded. The restored record is read before the request starts so that onReadInfoFailed
     * can fall back to it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eid_detail_info);
        LogC.info(TAG, "onCreate", false);
        refreshEidLayout();
        showHead(R.string.eid_detail_info_title);
        if (savedInstanceState != null) {
            this.eidInfo = savedInstanceState.getString("EIDInfo");
        }
        initView();
    }

    /**
     * Keeps the last record across recreation under the "EIDInfo" key, which onCreate reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("EIDInfo", this.eidInfo);
    }
}
