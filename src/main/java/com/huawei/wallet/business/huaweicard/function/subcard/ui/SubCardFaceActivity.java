/*
 * Runs the face-verification step of a supplementary-card application. It shows the masked holder
 * name, starts a live face detection on "next", and sends the captured image with the holder's
 * name, certificate number and transaction id to FaceVerifyPresenter. Presenter callbacks either
 * open the common failure result page or start SubCardCreatActivity with the returned face id. The
 * detection retry count comes from a GarraDorActionHelper query and falls back to 3. The activity
 * listens on EventBus for OpenSubCardEvent so it can close when that event is posted, and
 * unregisters in onDestroy.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.FaceDetectHelper;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.GarraDorActionHelper;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.presenter.FaceVerifyPresenter;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.FaceVerifyView;
import com.huawei.wallet.business.huaweicard.function.subcard.entity.SupplementCardInfo;
import com.huawei.wallet.business.huaweicard.function.subcard.event.OpenSubCardEvent;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubCardFaceActivity extends BaseMvpActivity implements FaceDetectHelper.FaceDetectResultCallBack,
        FaceVerifyView, GarraDorActionHelper.QueryActionCallBack {
    public static final String TAG = "SubCardFaceActivity";
    public String subName;

    public String cardNum;

    public TextView contentView;

    public HwButton nextButton;

    public TextView backView;

    public String bankId;

    public String transactionId;

    public ImageView faceImageView;

    public FaceVerifyPresenter presenter;

    /**
     * A value of -1 means no configured count; onClickView uses 3 whenever this is not positive.
     */
    public int scanRetryCount = -1;

    public GarraDorActionHelper garraDorHelper;

    public String formattedName;

    private void showLoading() {
        showProgress(getString(R.string.loading));
    }

    /**
     * If the extras are missing, the fields stay null. scanRetryCount stays -1 until
     * onActionNumber or onNoAction answers the query started here.
     */
    private void initData() {
        Bundle bundle = new SafeIntent(getIntent()).getExtras();
        if (bundle != null) {
            bankId = bundle.getString("subcard_bankid");
            transactionId = bundle.getString("subcard_transactionId");
            subName = bundle.getString("subcard_subname");
            cardNum = bundle.getString("cardNum");
        }
        garraDorHelper = new GarraDorActionHelper("scene_subcard_verify");
        garraDorHelper.setCallBack(this);
        garraDorHelper.queryAction();
    }

    /**
     * Must run after initView, which finds these views; before that, they are null. The activity
     * itself is the listener for both.
     */
    private void initListener() {
        nextButton.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    /**
     * The image loads asynchronously into a custom target. formattedName is computed here because
     * both the content text and the face detection hint in onClickView use it.
     */
    private void initView() {
        faceImageView = (ImageView) findViewById(R.id.face_verify);
        Glide.with(faceImageView.getContext()).load(HuaweiCardCloudRes.subcardFaceVerifyImage)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        faceImageView.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
        contentView = (TextView) findViewById(R.id.face_tv_content);
        nextButton = (HwButton) findViewById(R.id.face_button_next);
        backView = (TextView) findViewById(R.id.face_tv_back);

        setTitle(getString(R.string.huaweicard_subcard_apply_title));
        formattedName = HuaweiCardUiUtil.maskName(subName);
        contentView.setText(getString(R.string.huaweicard_subcard_face_content, formattedName));
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * initData must run before initView, because initView masks subName, which is read from the
     * extras.
     */
    @Override
    public void init() {
        initData();
        initView();
        initListener();
        EventBus.getDefault().register(this);
    }

    /**
     * The retry count falls back when the query gave none: for example, -1 or 0 becomes 3, while 5
     * stays 5. The detection result returns through the FaceDetectResultCallBack methods of this
     * activity.
     */
    @Override
    public void onClickView(View v) {
        super.onClickView(v);
        int id = v.getId();
        if (id == R.id.face_button_next) {
            FaceDetectHelper.LiveParamConfig param = new FaceDetectHelper.LiveParamConfig();
            param.setLiveType(1);
            param.setRetryCount(scanRetryCount > 0 ? scanRetryCount : 3);
            param.setSessionId(getString(R.string.huaweicard_subcard_face_verify_dialog_hint, formattedName));
            FaceDetectHelper.getInstance().startLiveFaceDetectOnce(this, param, this);
            BusinessBiUtil.reportBiWithExtras(this,
                    "action_subcardapply_subcardholder_next_click", bankId, null);
        } else if (R.id.face_tv_back == id) {
            BusinessBiUtil.reportBiWithExtras(this,
                    "action_subcardapply_subcardholder_lastnext_click", bankId, null);
            finish();
        } else {
            LogHuaweiCard.info(TAG, "other click", false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_subcard_face;
    }

    /**
     * An existing presenter is reused rather than replaced before it is registered.
     */
    @Override
    public void addPresenters() {
        if (presenter == null) {
            presenter = new FaceVerifyPresenter();
        }
        addPresenter(presenter);
    }

    /**
     * Handles a failed verification: it clears the progress if showing and opens the common result
     * page in its failure state, with the code as its message.
     */
    @Override
    public void showFaceVerifyResult(String code) {
        LogHuaweiCard.info(TAG, "verifyFaceFailed", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShowingProgress()) {
                    cancelProgress();
                }
                HuaweiCardPageJumpUtil.getInstance().jumpToCommonResult(SubCardFaceActivity.this, false, code,
                        getString(R.string.huaweicard_subcard_apply_title),
                        getString(R.string.huaweicard_subcard_creat_fail));
            }
        });
    }

    @Override
    public void onActionNumber(int count) {
        // A count of 0 or below still falls back to 3 when the detection starts.
        scanRetryCount = count;
    }

    @Override
    public void onNoAction() {
        scanRetryCount = -1;
    }

    /**
     * The verification request is sent before the loading dialog appears. The dialog is posted to
     * the UI thread because this callback may arrive off it; if presenter is null, only the
     * loading dialog is shown.
     */
    @Override
    public void onFaceDetectSuccess(final byte[] imgData) {
        LogHuaweiCard.info(TAG, "onFaceDetectSuccess", false);
        LogHuaweiCard.info(TAG, "onFaceDetectSuccess", false);
        if (presenter != null) {
            SupplementCardInfo info = new SupplementCardInfo();
            info.setName(subName);
            info.setCertifId(cardNum);
            presenter.verifySubCardFaceWithUse(bankId, imgData, "13", transactionId, info);
        }
        runOnUiThread(() -> showLoading());
    }

    /**
     * Detection failure, status and cancel callbacks only log and leave the screen as it is.
     */
    @Override
    public void onFaceDetectFailed(final String errorMsg) {
        LogHuaweiCard.info(TAG, "onFaceDetectFailed", false);
    }

    @Override
    public void onFaceRecordSuccess(String faceId) {
        LogHuaweiCard.info(TAG, "onFaceRecordSuccess", false);
    }

    @Override
    public void onFaceDetectStatus(String errorMsg) {
        LogHuaweiCard.info(TAG, "onFaceRecordFailed", false);
    }

    @Override
    public void onFaceDetectCanceled() {
        LogHuaweiCard.info(TAG, "onFaceDetectCanceled", false);
    }

    @Override
    public void onFaceRecordCanceled() {
        LogHuaweiCard.info(TAG, "onFaceRecordCanceled", false);
    }

    /**
     * Delivered on the main thread; closes this step once the open-card flow posts its event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveOpenSubCardResult(OpenSubCardEvent event) {
        LogHuaweiCard.info(TAG, "onReceiveOpenSubCardResult close", false);
        finish();
    }

    /**
     * Unregisters before the base teardown so no event reaches a destroyed activity.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Clears the progress and opens SubCardCreatActivity with the transaction id, the returned
     * face id and the card number. If that activity cannot be found, the error is only logged and
     * this screen stays open.
     */
    @Override
    public void showFaceVerifyFailed(final String supplyFaceId) {
        LogHuaweiCard.info(TAG, "verifyFaceSuccess", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
                Intent intent = new SafeIntent(null);
                intent.setClass(SubCardFaceActivity.this, SubCardCreatActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("subcard_transactionId", transactionId);
                bundle.putString("key_supplyfaceid", supplyFaceId);
                bundle.putString("cardNum", cardNum);
                intent.putExtras(bundle);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogHuaweiCard.error(TAG, "verifyFaceSuccess but not found activity", false);
                }
            }
        });
    }
}
