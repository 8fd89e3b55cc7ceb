/*
 * Base for one step of a card flow bound to a StandardCardStageManager. startStage copies pass and
 * card data from the manager, checks the intent, then hands control to onStageStart. The subclass
 * finishes with endStage, which reports the result back through onStageResult. All logging goes
 * through the manager, with the stage tag in the key.
 */
package com.huawei.wallet.standardcard;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;

public abstract class StandcardBaseStage {
    public static final int DEFAULT_STAGE_CODE = 100;

    public static final int INVALID_CODE = -1;

    public static final String LOG_TAG = "StandcardBaseStage";

    public String cardType;

    public Context context;

    public Handler handler;

    public PassDataInfo passDataInfo;

    public String organizationPassId;

    public String serviceType;

    public StandardCardStageManager stageManager;

    public String stageKey;

    public String passTypeIdentifier;

    public abstract String getStageTag();

    public abstract String getStageDescription();

    public abstract void onStageStart(Intent intent);

    public abstract void onStageEnd();

    /**
     * Reads the stage key at construction, so passing a null manager throws NullPointerException
     * here.
     */
    public StandcardBaseStage(StandardCardStageManager manager) {
        this.stageManager = manager;
        this.stageKey = manager.getStageKey();
    }

    /**
     * The manager's pass data must be fetched before its type identifier and organization id are
     * read, and the context is stored only after checkParams passes. A null context or intent logs
     * result 0, while missing pass data or failed checks log -1 (INVALID_CODE).
     */
    public void startStage(Context context, Intent intent) {
        logStage("stageStart start", 0);
        if (context == null || intent == null) {
            logStage("stageStart end context or params is null", 0);
            return;
        }
        this.passDataInfo = this.stageManager.getPassDataInfo();
        if (this.passDataInfo == null) {
            logStage("stageStart end mPassDataInfo is null", -1);
            return;
        }
        this.passTypeIdentifier = this.passDataInfo.getPassTypeIdentifier();
        this.serviceType = this.stageManager.getServiceType();
        this.cardType = this.stageManager.getCardType();

        this.organizationPassId = this.passDataInfo.getOrganizationPassId();

        // checkParams receives a SafeIntent wrapper, but onStageStart receives the original
        // intent.
        if (checkParams(new SafeIntent(intent))) {
            this.context = context.getApplicationContext();
            onStageStart(intent);
            return;
        }
        logStage("stageStart end parseAndCheckParams fail", -1);
    }

    public boolean checkParams(Intent intent) {
        return true;
    }

    public void releaseResources() {
    }

    /**
     * The full report key becomes stageKey_stageTag_msg, and the stage description goes into the
     * extra field.
     */
    public void logStage(String msg, int msgResult) {
        this.stageManager.reportStageResultWithDesc(getStageTag() + "_" + msg, getStageDescription(), msgResult);
    }

    /**
     * Logs msg.what and msg.obj, frees resources, and lets the subclass end before passing the
     * message on, so the manager sees the result only after the stage has cleaned up.
     */
    public void endStage(Message msg) {
        logStage("stageEnd msgResult = " + msg.what + " desc = " + msg.obj, msg.what);
        releaseResources();
        onStageEnd();
        if (this.stageManager != null) {
            this.stageManager.onStageResult(getStageTag(), msg);
        }
    }
}
