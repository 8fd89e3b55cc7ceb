package com.dravelin.ivs.easy.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravelin.encoder.RecordParams;
import com.dravelin.encoder.RecorderListener;
import com.dravelin.encoder.VideoRecorder;
import com.dravelin.hsfacedetector.R;
import com.dravelin.ivs.alg.HSActionType;
import com.dravelin.ivs.alg.HSFaceLivenessResult;
import com.dravelin.ivs.alg.HSFaceType;
import com.dravelin.ivs.alg.HSImage;
import com.dravelin.ivs.alg.HSLiveParam;
import com.dravelin.ivs.alg.GarraDorHelper;
import com.dravelin.ivs.alg.ResultListener;
import com.dravelin.ivs.easy.IVSLiveResult;
import com.dravelin.ivs.easy.view.RoundProgressBarView;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import support.AacConsumer;
import app.support.CameraUtils;
import app.support.DisplayUtils2;
import app.support.FileUtils;
import app.support.YuvConverter;
import app.support.Logger2;
import app.support.ResourceUtils;
import app.support.StringUtils2;

import notch.H264Consumer;
import notch.NotchQuery;

public class ATGarraDorActivity extends Activity implements SurfaceHolder.Callback,Camera.PreviewCallback,ResultListener {
    private final static String TAG = "ATGarraDorActivity";
    private boolean  actionStarted;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private GarraDorHelper detectHelper;
    private YuvConverter imageConverter;

    private String videoSavePath;
    private int sensorRotation;
    private int previewCount = 0;
    private boolean openSound;
    private int actionIndex;
    private int[] actionSequence;
    private boolean isCameraBack;
    private String actionList;
    private String license;
    private String modelFolder;
    private boolean helperInitOk;
    private RoundProgressBarView progressBar;
    private boolean isNeedVideoRecord;
    private Thread countdownThread;
    private static IVSLiveResult liveResult;
    private TextView remindView;

    private int  validFaceCount = 0;
    private boolean allActionPassed;

    private Handler mainHandler;
    private TextView tipView;
    private boolean actionTimeout = false;
    private boolean finished;
    private ImageView guiderView;
    private ImageView actionAnimView;
    private AacConsumer audioConsumer;
    private VideoRecorder videoRecorder;
    private boolean backPressed = false;//返回退出活体检测 证明用户主动点击退出的
    private boolean isNotchScreen = false;
    private int notchSSize = 0;
    private boolean isUseOwnResources=false;
    /** Single action timeout, also the countdown's delay per progress step (ms) */
    private int dataCallbackTimeout = 8;
    RecorderListener recorderListener = new RecorderListener() {
        @Override
        public void onRecordStarted() {
        }

        @Override
        public void onEncodeFrame(byte[] data, int offset, int length, long timestamp, int index) {
        }

        @Override
        public void onRecordFinish(String path) {
        }
    };
    private float originalBrightness;
    private int logMode;
    private long lastTipTime = 0;
    private H264Consumer notchHelper = H264Consumer.getInstance();
    private void initVideoRecorder()
    {
        if(isNeedVideoRecord){
            if(videoSavePath==null)
            {
                Logger2.info(TAG,"you should set videoSavePath for record");
                return;
            }
            //prepare for video-pusher
            if (videoRecorder == null){
                RecordParams recordParams = getSuggestRecordParams();
                videoRecorder = new VideoRecorder(recordParams);
                videoRecorder.setListener(recorderListener);
            }
        }

    }

    private void initViews()
    {
        setupNotchScreen();
        adjustSurfaceLayout();

        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setKeepScreenOn(true);
        surfaceHolder.addCallback(this);

        tipView = (TextView)findViewById(isUseOwnResources?R.id.htjc_tv_tip:ResourceUtils.getIdId(this,"htjc_tv_tip"));
        guiderView = (ImageView) findViewById(isUseOwnResources?R.id.htjc_iv_guider:ResourceUtils.getIdId(this,"htjc_iv_guider"));

        //判断设备分辨率
        float bili = DisplayUtils2.getScreenWidth(this) * 1.0f / DisplayUtils2.getScreenHeight(this);
        Logger2.info(TAG,"width:height = " + bili);
        if(bili >= 0.75){
            guiderView.setImageResource(isUseOwnResources?R.drawable.htjc_hazy_face_large: ResourceUtils.getDrawableId(this,"htjc_hazy_face_large"));
        }else{
            guiderView.setImageResource(isUseOwnResources?R.drawable.htjc_hazy_face: ResourceUtils.getDrawableId(this,"htjc_hazy_face"));
        }
        ImageView successView = (ImageView)findViewById(isUseOwnResources?R.id.htjc_iv_succeed:ResourceUtils.getIdId(this,"htjc_iv_succeed"));
        progressBar = (RoundProgressBarView) findViewById(isUseOwnResources?R.id.htjc_progress_bar:ResourceUtils.getIdId(this,"htjc_progress_bar"));
        ImageView ivReturn = (ImageView) findViewById(isUseOwnResources?R.id.htjc_iv_return:ResourceUtils.getIdId(this,"htjc_iv_return"));
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                if(!finished){
                    finished = true;
                    backPressed = true;
                    finish();
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        remindView = (TextView) findViewById(isUseOwnResources?R.id.htjc_tv_remind:ResourceUtils.getIdId(this,"htjc_tv_remind"));
        actionAnimView = (ImageView) findViewById(isUseOwnResources?R.id.htjc_action_anim:ResourceUtils.getIdId(this,"htjc_action_anim"));
    }
    private void  readIntentExtras()
    {
        Intent intent = getIntent();
        isNeedVideoRecord = intent.getBooleanExtra("isNeedVideoRecord",false);
        openSound = intent.getBooleanExtra("openSound",false);
        isCameraBack = intent.getBooleanExtra("isCameraBack",false);
        String path = intent.getStringExtra("videoSavePath");
        if (path != null) {
            videoSavePath = FileUtils.createFile(path).getPath();
        }
        dataCallbackTimeout = intent.getIntExtra("singleActionTimeout",8);
        String tempActionList = intent.getStringExtra("actionList");
        if(StringUtils2.isNotEmpty(tempActionList)){
            actionList  = tempActionList;
        }else{
            actionList = "";
        }
        license = intent.getStringExtra("license");
        modelFolder = intent.getStringExtra("modelFolder");
        logMode = intent.getIntExtra("logMode",0);
        ResourceUtils.setPackageName(intent.getStringExtra("resPackageName"));
        isUseOwnResources = intent.getBooleanExtra("",false);
        setContentView(isUseOwnResources?R.layout.activity_atlive_detect:ResourceUtils.getLayoutId(this,"activity_atlive_detect"));
    }

    private void releaseAudioConsumer()
    {
        if(audioConsumer!=null)
        {
            audioConsumer.release();
            audioConsumer.setOnFinishListener(null);
            audioConsumer.setOnStartListener(null);
            audioConsumer.setOnStopListener(null);
            audioConsumer.setOnActionListener(null);
            audioConsumer.setOnErrorListener(null);
            audioConsumer = null;
        }
    }

    private void stopVideoPusher()
    {   Logger2.info(TAG,"stopVideoRecorder");
        if (videoRecorder != null  && videoRecorder.isRecording()) {
            videoRecorder.handleStopPusher();
            videoRecorder = null;
        }
    }

    private void stopCountdownThread()
    {
        if(countdownThread!=null)
        {
            threadRunning = false;
            countdownThread = null;
        }
    }

    private void resetDetectState()
    {
        previewCount = 0;
        validFaceCount = 0;
        actionStarted = false;
        actionTimeout = false;
    }


    private void adjustSurfaceLayout()
    {
        //fit the preview to the screen width, below the top bar
        surfaceView = (SurfaceView)findViewById(isUseOwnResources?R.id.htjc_sfv_preview:ResourceUtils.getIdId(this,"htjc_sfv_preview"));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)surfaceView.getLayoutParams();
        params.width = DisplayUtils2.getScreenWidth(this);
        params.height = params.width * 640 / 480;//keep aspect-ratio

        View topView = findViewById(isUseOwnResources?R.id.htjc_bar_content:ResourceUtils.getIdId(this,"htjc_bar_content"));
        //set params top-margin with top view height
        int surfaceTopMargin = topView.getLayoutParams().height ;
        params.topMargin = surfaceTopMargin;
        Logger2.info(TAG,"surfaceTopMargin = " + surfaceTopMargin);
        surfaceView.setLayoutParams(params);
    }

    private RecordParams getSuggestRecordParams()
    {
        RecordParams params = new RecordParams();
        params.setVideoPath(videoSavePath);
        params.setFrameWidth(480);
        params.setFrameHeight(640);
        params.setBitRate(480 * 640 * 2);
        params.setFrameRate(30);
        params.setAudioBitrate(16 * 1000);
        params.setAudioSampleRate(44100);
        params.setAudioChannelConfig(AudioFormat.CHANNEL_IN_MONO);
        params.setAudioChannelCount(1);
        return params;
    }

    private boolean threadRunning;
    private int tempProgress = 0;
    private int delayTime = 0;
    private void startCountdown()
    {
        tempProgress = 0;
        delayTime = dataCallbackTimeout;
        progressBar.setProgress(0);
        progressBar.setMaxProgress(1000);
        countdownThread = new Thread(){
            @Override
            public void run() {
                while(threadRunning) {
                    if (tempProgress > 1000) {
                        continue;
                    }
                    tempProgress++;
                    if (progressBar != null) {
                       progressBar.setProgress(tempProgress);
                    }
                        if (countdownThread != null) {
                            try {
                                Thread.sleep(delayTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }
                        if (tempProgress == 1001) {
                        stopCountdownThread();
                        //delayTime is reset to 0 when the action passed in time; otherwise the action timed out
                        if(delayTime != 0){
                            actionTimeout = true;
                        }
                        break;
                    }
                }
            }
        };
        threadRunning = true;
        countdownThread.start();
    }

    public static void setLiveResult(IVSLiveResult liveResult) {
        ATGarraDorActivity.liveResult = liveResult;
    }

    /** Checks android runtime permissions */
    private void checkPermissions()
    {
        if(isNeedVideoRecord)
        {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = {
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO};
                requestPermissions(permissions, 0);
            }
        }else{
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ) {
                String[] permissions = {
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
                requestPermissions(permissions, 0);
            }
        }

    }

    /** @return current time text */
    private String currentTimeText()
    {
        return new SimpleDateFormat("", Locale.getDefault()).format(new Date());
    }

    /** Lets the running countdown finish without a timeout */
    private void resetCountdown()
    {
        delayTime = 0;
    }

    /**
     * Plays the voice prompt of an action
     * @param actionType action type
     */
    private void updateActionHint(HSActionType actionType)
    {

        if(actionType ==HSActionType.HS_ACTION_TYPE_IDLE)
        {
            audioConsumer.playAction(0);
        }

        if(actionType ==HSActionType.HS_ACTION_TYPE_KEEPSTILL)
        {
            audioConsumer.playAction(1);
        }
        if(actionType ==HSActionType.HS_ACTION_TYPE_NODHEAD)
        {
            audioConsumer.playAction(2);
        }
        if(actionType ==HSActionType.HS_ACTION_TYPE_SHAKEHEAD)
        {
            audioConsumer.playAction(3);
        }
        if(actionType ==HSActionType.HS_ACTION_TYPE_BLINKEYE)
        {
            audioConsumer.playAction(4);
        }
        if(actionType ==HSActionType.HS_ACTION_TYPE_OPENMOUTH)
        {
            audioConsumer.playAction(5);
        }
    }


    private void showActionHint(HSActionType actionType)
    {
        if(actionType == HSActionType.HS_ACTION_TYPE_KEEPSTILL)
        {
            remindView.setText(isUseOwnResources?R.string.keepStillText:ResourceUtils.getStringId(this,"keepStillText"));
            actionAnimView.setBackgroundResource(isUseOwnResources?R.drawable.htjc_miaodaianimgaze:ResourceUtils.getDrawableId(this,"htjc_miaodaianimgaze"));
            AnimationDrawable animationDrawable = (AnimationDrawable) actionAnimView.getBackground();
            animationDrawable.start();
            startCountdown();
        }
        if(actionType == HSActionType.HS_ACTION_TYPE_NODHEAD)
        {
            remindView.setText(isUseOwnResources?R.string.nodHeadText:ResourceUtils.getStringId(this,"nodHeadText"));
            actionAnimView.setBackgroundResource(isUseOwnResources?R.drawable.htjc_miaodaianimnod:ResourceUtils.getDrawableId(this,"htjc_miaodaianimnod"));
            AnimationDrawable animationDrawable = (AnimationDrawable) actionAnimView.getBackground();
            animationDrawable.start();
            startCountdown();
        }
        if(actionType == HSActionType.HS_ACTION_TYPE_SHAKEHEAD)
        {
            remindView.setText(isUseOwnResources?R.string.shakeHeadText:ResourceUtils.getStringId(this,"shakeHeadText"));
            actionAnimView.setBackgroundResource(isUseOwnResources?R.drawable.htjc_miaodaianimshake:ResourceUtils.getDrawableId(this,"htjc_miaodaianimshake"));
            AnimationDrawable animationDrawable = (AnimationDrawable) actionAnimView.getBackground();
            animationDrawable.start();
            startCountdown();

        }
        if(actionType == HSActionType.HS_ACTION_TYPE_BLINKEYE)
        {
            remindView.setText(isUseOwnResources?R.string.blinkEyeText:ResourceUtils.getStringId(this,"blinkEyeText"));
            actionAnimView.setBackgroundResource(isUseOwnResources?R.drawable.htjc_miaodaianimblink:ResourceUtils.getDrawableId(this,"htjc_miaodaianimblink"));
            AnimationDrawable animationDrawable = (AnimationDrawable) actionAnimView.getBackground();
            animationDrawable.start();
            startCountdown();
        }
        if(actionType == HSActionType.HS_ACTION_TYPE_OPENMOUTH)
        {
            remindView.setText(isUseOwnResources?R.string.openMouthText:ResourceUtils.getStringId(this,"openMouthText"));
            actionAnimView.setBackgroundResource(isUseOwnResources?R.drawable.htjc_miaodaianimopenmouth:ResourceUtils.getDrawableId(this,"htjc_miaodaianimopenmouth"));
            AnimationDrawable animationDrawable = (AnimationDrawable) actionAnimView.getBackground();
            animationDrawable.start();
            startCountdown();
        }

    }

    /**
     * Error handler
     * @param errorCode error code
     */
    private void finishWithError(int errorCode)
    {
        if (!finished) {
            finished = true;
            stopVideoPusher();
            resetDetectState();
            stopCountdownThread();
            if (liveResult != null) {
                liveResult.onFail(errorCode, getErrorMessage(errorCode));
            }
            finish();
        }
    }

    /**
     * @param errorCode Error code
     * @return Error message
     */
    private String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case 1:
                return "";
            case 2:
                return "";
            case 3:
                return "摄像头打开失败";
            case 4:
                return "动作检测超时失败";
            case 5:
                return "检测中无人脸失败";
            case 6:
                return "检测中多人脸失败";
            case 7:
                return "";
            case 8:
                return "未采集到活体照片";
            case 9:
                return "";
            case 10:
                return "检测意外中断了";
            case 11:
                return "主动退出了检测";
            case 12:
                return "动作必须包含注视";
        }
        return "";
    }

    /**
     * Reports a passed liveness check and closes the page
     * @param result live result
     */
    private void finishWithSuccess(HSFaceLivenessResult result)
    {
        if (!finished) {
            finished = true;
            stopVideoPusher();
            resetDetectState();
            stopCountdownThread();
            Bitmap liveBitmap = result.liveImage;
            RectF livePosition = new RectF(result.x, result.y, result.x + result.width, result.y + result.height);
            byte[] liveBytes = compressBitmap(liveBitmap, 80);
            if (liveResult != null) {
                liveResult.onResult(true, livePosition, liveBytes);
            }
            finish();
        }
    }

    /**
     * Reports a failed liveness check and closes the page
     * @param result live result
     */
    private void finishWithFailure(HSFaceLivenessResult result)
    {
        if (!finished) {
            finished = true;
            stopVideoPusher();
            resetDetectState();
            stopCountdownThread();
            Bitmap liveBitmap = result.liveImage;
            byte[] livingBytes = compressBitmap(liveBitmap, 80);
            RectF faceBox = new RectF(result.x, result.y, result.x + result.width, result.y + result.height);
            if (liveResult != null) {
                liveResult.onResult(false, faceBox, livingBytes);
            }
            finish();
        }
    }
    private HSActionType toActionType(int index)
    {
        if(index == 0){
            return HSActionType.HS_ACTION_TYPE_IDLE;
        }
        if(index == 1){
            return HSActionType.HS_ACTION_TYPE_KEEPSTILL;
        }
        if(index == 2){
            return HSActionType.HS_ACTION_TYPE_NODHEAD;
        }
        if(index==3){
            return HSActionType.HS_ACTION_TYPE_SHAKEHEAD;
        }
        if(index == 4){
            return HSActionType.HS_ACTION_TYPE_BLINKEYE;
        }
        if(index == 5){
            return HSActionType.HS_ACTION_TYPE_OPENMOUTH;
        }
        return HSActionType.HS_ACTION_TYPE_GARRADOR;
    }

    /**
     * 适配折叠屏
     * @param isFold whether the screen is folded
     */
    private void adjustLayoutForFold(boolean isFold){
        View topView = (LinearLayout) findViewById(isUseOwnResources?R.id.htjc_bar_content:ResourceUtils.getIdId(this,"htjc_bar_content"));
        LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topView.getLayoutParams();
        if(isNotchScreen){
            Logger2.info(TAG,Build.MODEL+" isNotchScreen and isFold = "+isFold);
            if(isFold){
                topParams.height += notchSSize ;
                topView.setLayoutParams(topParams);

                View titleView = (RelativeLayout) findViewById(isUseOwnResources?R.id.htjc_bar_title:ResourceUtils.getIdId(this,"htjc_bar_title"));
                LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
                titleParams.topMargin += notchSSize;
                titleView.setLayoutParams(titleParams);
                guiderView.setImageResource(isUseOwnResources?R.drawable.htjc_hazy_face: ResourceUtils.getDrawableId(this,"htjc_hazy_face"));
            }else{
                topParams.height -= notchSSize ;
                topView.setLayoutParams(topParams);

                View  titleView = (RelativeLayout) findViewById(isUseOwnResources?R.id.htjc_bar_title:ResourceUtils.getIdId(this,"htjc_bar_title"));
                LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
                titleParams.topMargin -= notchSSize;
                titleView.setLayoutParams(titleParams);
                guiderView.setImageResource(isUseOwnResources?R.drawable.htjc_hazy_face_large: ResourceUtils.getDrawableId(this,"htjc_hazy_face_large"));
            }
        }else{
            String modelName = Build.MODEL;
            int hangLiuBuju = modelName.toUpperCase().contains("")?126:0;
            Logger2.info(TAG,modelName+" is notNotchScreen and isFold = "+isFold);
            if(isFold){
                topParams.height += hangLiuBuju ;
                topView.setLayoutParams(topParams);

                View titleView = (RelativeLayout) findViewById(isUseOwnResources?R.id.htjc_bar_title:ResourceUtils.getIdId(this,"htjc_bar_title"));
                LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
                titleParams.topMargin += hangLiuBuju;
                titleView.setLayoutParams(titleParams);
                guiderView.setImageResource(isUseOwnResources?R.drawable.htjc_hazy_face:ResourceUtils.getDrawableId(this,"htjc_hazy_face"));
            }else{
                topParams.height -= hangLiuBuju ;
                topView.setLayoutParams(topParams);

                View titleView = (RelativeLayout) findViewById(isUseOwnResources?R.id.htjc_bar_title:ResourceUtils.getIdId(this,"htjc_bar_title"));
                LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
                titleParams.topMargin -= hangLiuBuju;
                titleView.setLayoutParams(titleParams);
                guiderView.setImageResource(isUseOwnResources?R.drawable.htjc_hazy_face_large:ResourceUtils.getDrawableId(this,"htjc_hazy_face_large"));
            }
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Logger2.info(TAG,"newConfig.screenHeightDp:"+newConfig.screenHeightDp+", newConfig.screenWidthDp:"+newConfig.screenWidthDp);
        Logger2.info(TAG,"screenHeight:"+DisplayUtils2.getScreenWidth(this)+", screenWidth:"+DisplayUtils2.getScreenHeight(this));
        float litaiDou = newConfig.screenHeightDp*1.0f / newConfig.screenWidthDp;
        boolean isFold = litaiDou >= 1.9;
        adjustLayoutForFold(isFold);

        adjustSurfaceLayout();
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //set fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        readIntentExtras();
        imageConverter = new YuvConverter(this);
        originalBrightness = DisplayUtils2.getWindowBrightness(this);
        mainHandler = new Handler(Looper.getMainLooper());
        Logger2.init(this,logMode);
        initDetectHelper();
        initVideoRecorder();
        initViews();
        actionSequence = StringUtils2.parseDigits(actionList);
        actionIndex  = 0;
        setupAudioConsumer();

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Logger2.info(TAG, TAG + " on destroy");
        detectHelper.destroy();
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 设置全局变量的值为返回。
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger2.info(TAG,"onBackClick");
            backPressed = true;
            finished = true;
         }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    @HAInstrumented
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NotificationInstrumentation.onNewIntentByNotification(this, intent);
    }
    @Override
    public void onPause()
    {
        super.onPause();
        Logger2.info(TAG, TAG + " on pause");
        CameraUtils.release();
        detectHelper.stopDetect();
        DisplayUtils2.setWindowBrightness(this,originalBrightness);
        releaseAudioConsumer();
        stopVideoPusher();
        resetDetectState();
        stopCountdownThread();
        if(!finished){
            finished = true;
            if (liveResult != null) {
                liveResult.onFail(10, getErrorMessage(10));
            }
            finish();
        }else if(backPressed){
            if (liveResult != null) {
                liveResult.onFail(11, getErrorMessage(11));
            }
        }

    }
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        previewCount++;
        if((finished  || previewCount<=10))
            return ;

        GarraDorHelper.yuv420spRotate(data, 640, 480, sensorRotation,!isCameraBack);
        feedVideoFrame(data); //feed frame to recorder

        HSImage algoImage = new HSImage(0, 480, 640, data);
        detectHelper.inputLive(algoImage);

        if(previewCount == 15 && logMode>0){
            String fileName  = "liveTest.jpg";
            FileUtils.saveBitmap(imageConverter.convertYuvToBitmap(data,480,640), 80, getExternalCacheDir().getPath()+ File.separator+fileName);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.info(TAG, TAG + " on resume");
        DisplayUtils2.setWindowBrightness(this,0.8f);
        finished = false;
        resetDetectState();

        if (!helperInitOk) {
            detectHelper.stopDetect();
            finishWithError(2);
        } else {
            if(actionList.contains("1")){
                detectHelper.setResultListener(this);
            }else{
                detectHelper.stopDetect();
                finishWithError(12);
            }
        }
        checkPermissions();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger2.info(TAG, "surfaceChanged");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Open camera
        int cameraId = CameraUtils.openCamera(this, isCameraBack);
        if (cameraId < 0) {
            finishWithError(3);
        } else {
            sensorRotation = CameraUtils.getCameraDisplayOrientation(this, cameraId);
            CameraUtils.startPreview(this, holder);
            Log.i(TAG,"dataRotation = " + sensorRotation + ", cameraId = " + cameraId);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        holder.setKeepScreenOn(false);
        holder.removeCallback(this);
        CameraUtils.release();
    }


    private boolean isStartAction;
    @Override
    public void onLiveFound(HSFaceLivenessResult result)
    {

        if(result.faceType == HSFaceType.HS_FACE_TYPE_VALID)
        {
            validFaceCount++;
            if(validFaceCount == 3)
            {
                //start-pusher
                startVideoPusher();
                HSActionType actionType = toActionType(actionSequence[actionIndex]);
                detectHelper.setAction(actionType);
                updateActionHint(actionType);
                showActionHint(actionType);
                actionStarted = true;
            }
        }
        if(actionStarted)
        {
            if(result.faceType == HSFaceType.HS_FACE_TYPE_NULL)
            {
                detectHelper.stopDetect();
                finishWithError(5);
            }else if(result.faceType ==HSFaceType.HS_FACE_TYPE_DISCONTINUOUS)
            {
                detectHelper.stopDetect();
                finishWithError(7);
            }else{
                showFaceTip(result.faceType);
            }
        }else{
            showFaceTip(result.faceType);
        }
        if(actionTimeout) //单个动作超时
        {
            detectHelper.stopDetect();
            finishWithError(4);
        }

        if(allActionPassed)
        {
            int status = result.liveState;
            if(status == 1)
            {
                detectHelper.stopDetect();
                finishWithSuccess(result);
            } else if(status == 2)
            {
                detectHelper.stopDetect();
                finishWithFailure(result);
            }else if(status==3)
            {
                detectHelper.stopDetect();
                finishWithError(8);
            }
        }
    }

   @Override
   public void onActionPass(HSActionType actionType) {
       if (actionType != HSActionType.HS_ACTION_TYPE_IDLE) { // switch next action
           if (actionIndex == actionSequence.length - 1) {
               remindView.setText(isUseOwnResources?R.string.garraDorText:ResourceUtils.getStringId(this,"garraDorText"));
               detectHelper.setAction(HSActionType.HS_ACTION_TYPE_GARRADOR);
               resetCountdown();
               allActionPassed = true;
           } else {
               isStartAction = true;
               resetCountdown();
               remindView.setText(isUseOwnResources?R.string.goodNextText:ResourceUtils.getStringId(this,"goodNextText"));
               int stepCount = audioConsumer.getStepCount();
               if(stepCount == 6){
                   isStartAction = false;
                   updateActionHint(HSActionType.HS_ACTION_TYPE_IDLE);
               }
               detectHelper.setAction(HSActionType.HS_ACTION_TYPE_IDLE);
           }
        }
    }


    /**
     * Show current face tip
     * @param faceType face type
     */
    private void showFaceTip(HSFaceType faceType)
    {
        long currentTime = System.currentTimeMillis();
         if(currentTime - lastTipTime > 500)
        {
            if(faceType == HSFaceType.HS_FACE_TYPE_OUTSIDE){
                tipView.setText(isUseOwnResources?R.string.faceOutsideText:ResourceUtils.getStringId(this,"faceOutsideText"));
                tipView.setVisibility(View.VISIBLE);
            }
            else if(faceType == HSFaceType.HS_FACE_TYPE_FAR){
                tipView.setText(isUseOwnResources?R.string.faceFarText:ResourceUtils.getStringId(this,"faceFarText"));
                tipView.setVisibility(View.VISIBLE);
            }
            else if(faceType == HSFaceType.HS_FACE_TYPE_CLOSE){
                tipView.setText(isUseOwnResources?R.string.faceCloseText:ResourceUtils.getStringId(this,"faceCloseText"));
                tipView.setVisibility(View.VISIBLE);
            }
            else if(faceType == HSFaceType.HS_FACE_TYPE_YAW || faceType == HSFaceType.HS_FACE_TYPE_PITCH || faceType == HSFaceType.HS_FACE_TYPE_ROLL) {
                tipView.setText(isUseOwnResources?R.string.faceYawText:ResourceUtils.getStringId(this,"faceYawText"));
                tipView.setVisibility(View.VISIBLE);
            }
            else if(faceType == HSFaceType.HS_FACE_TYPE_BLUR){
                tipView.setText(isUseOwnResources?R.string.faceBlurText:ResourceUtils.getStringId(this,"faceBlurText"));
                tipView.setVisibility(View.VISIBLE);
            }
            else if(faceType == HSFaceType.HS_FACE_TYPE_MASK){
                tipView.setText(isUseOwnResources?R.string.faceMaskText:ResourceUtils.getStringId(this,"faceMaskText"));
                tipView.setVisibility(View.VISIBLE);
            }
            else if(faceType == HSFaceType.HS_FACE_TYPE_LIGHT){
                tipView.setText(isUseOwnResources?R.string.faceLightText:ResourceUtils.getStringId(this,"faceLightText"));
                tipView.setVisibility(View.VISIBLE);
            }else if(faceType == HSFaceType.HS_FACE_TYPE_EYE_OCCLUSION){
                tipView.setText(isUseOwnResources?R.string.eyeOcclusionText:ResourceUtils.getStringId(this,"eyeOcclusionText"));
                tipView.setVisibility(View.VISIBLE);
            }else if(faceType == HSFaceType.HS_FACE_TYPE_MOUTH_OCCLUSION){
                tipView.setText(isUseOwnResources?R.string.mouthOcclusionText:ResourceUtils.getStringId(this,"mouthOcclusionText"));
                tipView.setVisibility(View.VISIBLE);
            }else if(faceType == HSFaceType.HS_FACE_TYPE_NOSE_OCCLUSION){
                tipView.setText(isUseOwnResources?R.string.noseOcclusionText:ResourceUtils.getStringId(this,"noseOcclusionText"));
                tipView.setVisibility(View.VISIBLE);
            }
            else if(faceType == HSFaceType.HS_FACE_TYPE_DISCONTINUOUS){
                 tipView.setText(isUseOwnResources?R.string.faceDiscontinuousText:ResourceUtils.getStringId(this,"faceDiscontinuousText"));
                 tipView.setVisibility(View.VISIBLE);
            }
            else if(faceType ==HSFaceType.HS_FACE_TYPE_VALID){
                tipView.setVisibility(View.INVISIBLE);
            }
            lastTipTime = System.currentTimeMillis();
        }
    }

    /** Feed a preview frame to the video recorder */
    private void feedVideoFrame(byte[] data) {
        if (videoRecorder != null){
            videoRecorder.inputVideoFrame(data);
        }
    }

    /** @return bytes of compressed bitmap */
    private byte[] compressBitmap(Bitmap bitmap, int quality)
    {
        byte[] result = null;
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            result = stream.toByteArray();
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    private void setupAudioConsumer()
    {
        audioConsumer = new AacConsumer(this,isUseOwnResources);
        audioConsumer.setVolume(openSound ? 1.0f : 0.0f);
        audioConsumer.setOnFinishListener(new AacConsumer.OnFinishListener() {
            @Override
            public void onFinish() {
                if (!allActionPassed) {
                    if(isStartAction){
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                updateActionHint(HSActionType.HS_ACTION_TYPE_IDLE);
                            }
                        });
                    }
                }
            }
        });
        // switch to the next action of the sequence
        audioConsumer.setOnActionListener(new AacConsumer.OnActionListener() {
            @Override
            public void onAction() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        isStartAction = false;
                        actionIndex++;
                        int actionValue = actionSequence[actionIndex];
                        HSActionType actionType = toActionType(actionValue);
                        detectHelper.setAction(actionType);
                        updateActionHint(actionType);
                        showActionHint(actionType);
                    }
                });
            }
        });
    }
    private void startVideoPusher(){
        if (videoRecorder != null){
            videoRecorder.handleStartPusher();
        }
    }

    private void initDetectHelper() {
        detectHelper = new GarraDorHelper();
        HSLiveParam liveParam = new HSLiveParam();
        liveParam.setMinFaceSize(30);
        liveParam.setMaxFaceSize(160);
        liveParam.setCheckMaskWear(true);
        liveParam.setCheckOcclusion(true);
        liveParam.setCloseMouthQuality(false);
        liveParam.setLicense(license);
        liveParam.setModelFolder(modelFolder);
        if(1 == logMode){
            liveParam.setLogPath("logi");
        }else if(2 == logMode){
            String logName = "log_"+currentTimeText() + ".txt";
            String logPathExtern = getExternalCacheDir().getPath()+ File.separator+logName;
            liveParam.setLogPath(logPathExtern);
        }
        int initResult = detectHelper.init(this, liveParam);
        helperInitOk = (initResult == 0);
    }
    private void  setupNotchScreen(){
        boolean notchScreenOK1 = notchHelper.isNotchScreen(this);
        if(notchScreenOK1){
            notchHelper.enableNotchSupport(this);
        }else{
            String modelName = Build.MODEL;
            Logger2.info(TAG,modelName+  "is not notchScreen device");
            return;
        }

        NotchQuery.NotchCallback queryCallback = new NotchQuery.NotchCallback() {
            @Override
            public void onNotchResult(NotchQuery.NotchResult notchResult){
                // 执行判断是刘海屏后的处理
                String modelName = Build.MODEL;
                Logger2.info(TAG,modelName+" Is this screen notch? " + notchResult.hasNotch);
                if (notchResult.hasNotch) {
                    for (Rect rect: notchResult.rects) {
                        Logger2.info(TAG,modelName+" notch screen Rect =  " + rect.toShortString());
                        View topView = (LinearLayout) findViewById(isUseOwnResources?R.id.htjc_bar_content:ResourceUtils.getIdId(ATGarraDorActivity.this,"htjc_bar_content"));
                        LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topView.getLayoutParams();
                        topParams.height += rect.bottom ;
                        topView.setLayoutParams(topParams);

                        View titleView = (RelativeLayout) findViewById(isUseOwnResources?R.id.htjc_bar_title:ResourceUtils.getIdId(ATGarraDorActivity.this,"htjc_bar_title"));
                        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
                        titleParams.topMargin = rect.bottom;
                        titleView.setLayoutParams(titleParams);
                        isNotchScreen = true;
                        notchSSize = rect.bottom;
                    }
                }
            }
        };
        notchHelper.queryNotch(this, queryCallback);
    }


}
