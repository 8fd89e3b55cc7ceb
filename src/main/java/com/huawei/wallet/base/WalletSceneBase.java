/*
 * Contract for setting a scene prefix and resetting the scene.
 */
package com.huawei.wallet.base;

public interface WalletSceneBase {
    void resetScene();

    void setScenePrefix(String scenePrefix);
}
