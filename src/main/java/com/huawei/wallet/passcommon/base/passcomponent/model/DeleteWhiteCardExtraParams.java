/*
 * Carries extra parameters for deleting a white card: a scene type marked with the SceneType
 * annotation, whether the delete is part of an uninstall, a user id and the report source. The
 * three constructors fill progressively more fields. deleteSource returns this so it can be
 * chained after construction, for example new DeleteWhiteCardExtraParams(scene,
 * true).deleteSource(source).
 */
package com.huawei.wallet.passcommon.base.passcomponent.model;

import com.huawei.wallet.passcommon.common.reportevent.ReportWalletKitEventConstant;
import com.huawei.wallet.passcommon.constants.PassCommonConstants;

public class DeleteWhiteCardExtraParams {
    @ReportWalletKitEventConstant.SceneType
    private String sceneType;
    /**
     * Stays false when the one-argument constructor is used.
     */
    private boolean isUnInstall;
    /**
     * Null unless the three-argument constructor or setUserId supplied it.
     */
    private String userId;
    private PassCommonConstants.ReportSource reportSource;

    /**
     * Sets the only field that no constructor takes, and returns the same object for chaining.
     */
    public DeleteWhiteCardExtraParams deleteSource(PassCommonConstants.ReportSource reportSource) {
        this.reportSource = reportSource;
        return this;
    }

    public DeleteWhiteCardExtraParams(@ReportWalletKitEventConstant.SceneType String sceneType) {
        this.sceneType = sceneType;
    }

    public DeleteWhiteCardExtraParams(@ReportWalletKitEventConstant.SceneType String sceneType, boolean isUnInstall) {
        this.sceneType = sceneType;
        this.isUnInstall = isUnInstall;
    }

    public DeleteWhiteCardExtraParams(@ReportWalletKitEventConstant.SceneType String sceneType, boolean isUnInstall,
            String userId) {
        this.sceneType = sceneType;
        this.isUnInstall = isUnInstall;
        this.userId = userId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSceneType() {
        return this.sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public boolean isUnInstall() {
        return this.isUnInstall;
    }

    public void setUnInstall(boolean isUnInstall) {
        this.isUnInstall = isUnInstall;
    }

    /**
     * Gives an empty string when no source was set, and otherwise the source's name.
     */
    public String getReportSource() {
        return this.reportSource == null ? "" : this.reportSource.getName();
    }
}
