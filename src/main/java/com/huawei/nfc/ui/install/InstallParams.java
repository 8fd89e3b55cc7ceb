package com.huawei.nfc.ui.install;

import java.io.Serializable;

/**
 * What the install screen is started with (intent extra "install_params"): the app to install or
 * upgrade (installType 0 installs, any other value upgrades), its name, the install scene, and
 * the card whose picture the screen shows.
 */
public class InstallParams implements Serializable {
    private static final long serialVersionUID = 1L;

    public String packageName;

    public String appName;

    public String installScene;

    public int installType;

    public String cardId;

    public String pictureKey;
}
