package com.huawei.nfc.carrera.ui.bindcard;

import com.huawei.nfc.carrera.ui.bindcard.cup.view.CupBindCardInputActivity;

/**
 * The bind-card screen under the name that its launchers and reports use ("BindCardActivity"):
 * the card-number input and bind flow of CupBindCardInputActivity.
 */
public class BindCardActivity extends CupBindCardInputActivity {
}
