/*
 * Shows a card's opening instructions in a WebView loaded from a URL passed in the intent, with an
 * accept button that leads toward opening the card. onCreate requires a non-empty card_id and url,
 * sets up the views, and calls refresh. refresh shows the progress layout, hides the web view and
 * the failure layout, and loads the URL with InstructionWebViewClient and
 * InstructionWebChromeClient attached. openCardOperation chooses between starting and continuing
 * the card opening based on the card's stored status. After the activity has been stopped once, it
 * finishes itself on its next start instead of showing again.
 */
package com.huawei.nfc.ui.open;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.huawei.nfc.NfcIdRes;
import com.huawei.nfc.NfcLayoutRes;
import com.huawei.nfc.NfcStringRes;
import com.huawei.nfc.util.HwNfcLog;
import com.huawei.nfc.util.NfcStringUtil;
import com.huawei.nfc.logic.card.CardRepository;
import com.huawei.nfc.logic.model.CardInfo;
import com.huawei.nfc.ui.opencard.CardOpenHelper;
import com.huawei.wallet.analytics.tracker.LifecycleTracker;
import com.huawei.wallet.util.WalletSettingsHelper;

public class CardInstructionActivity extends Activity
{
  private final String TAG = CardInstructionActivity.class.getSimpleName();
  WebView webView;
  LinearLayout networkFailLayout;
  LinearLayout contentLayout;
  LinearLayout progressBarLayout;
  Button acceptButton;
  String cardId;
  private String url;
  /**
   * The true default only holds until onCreate reads the extras, where getBoolean yields false for
   * an absent key.
   */
  boolean fromOpenButton = true;
  private boolean stopped = false;

  // Starts or continues opening the card depending on its current status.
  static void openCardOperation(CardInstructionActivity activity, String cardId)
  {
    // Status 2 or -1 starts a new opening and status 4 continues one. An unknown card id or any
    // other status is only logged, with nothing started.
    CardInfo cardInfo = CardRepository.getInstance(activity).getCardInfo(cardId);
    if (cardInfo == null) {
      HwNfcLog.debug("HwNFC", "openCardOperation. tempCardInfo is null.", false);
    } else if ((2 == cardInfo.status) || (-1 == cardInfo.status)) {
      CardOpenHelper.getInstance(activity).openCard(cardInfo);
    } else if (4 == cardInfo.status) {
      CardOpenHelper.getInstance(activity).continueOpenCard(cardInfo);
    } else {
      HwNfcLog.info("HwNFC", "open card button touched, but status is =" + cardInfo.status, false);
    }
  }

  public void jumpToSettings(View view)
  {
    // The View parameter is ignored; it only gives the method a click-handler signature.
    WalletSettingsHelper.jumpToSettings(getApplicationContext());
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    boolean valid;
    Intent intent = getIntent();
    if ((intent == null) || (intent.getExtras() == null)) {
      HwNfcLog.info("HwNFC", "initParam.  param error.  Activity finish.", false);
      valid = false;
    } else {
      // An absent "is_from_open_button" key gives false, which hides the accept button below.
      this.fromOpenButton = getIntent().getExtras().getBoolean("is_from_open_button");
      this.cardId = getIntent().getExtras().getString("card_id");
      this.url = getIntent().getExtras().getString("url");
      HwNfcLog.info("HwNFC", "initParam.cardId=" + this.cardId + "  infoUrl=" + this.url, false);
      if ((NfcStringUtil.isEmpty(this.cardId)) || (NfcStringUtil.isEmpty(this.url))) {
        HwNfcLog.info("HwNFC", "initParam.  exist param is null.  Activity finish.", false);
        valid = false;
      } else {
        HwNfcLog.info("HwNFC", "initParam.OK.", false);
        valid = true;
      }
    }
    if (!valid) {
      finish();
    } else {
      setTitle(getString(NfcStringRes.nfc_open_card_instruction));
      setContentView(NfcLayoutRes.nfc_activity_card_instruction);
      this.networkFailLayout = ((LinearLayout)findViewById(NfcIdRes.network_fail_layout));
      this.contentLayout = ((LinearLayout)findViewById(NfcIdRes.content_layout));
      this.progressBarLayout = ((LinearLayout)findViewById(NfcIdRes.progress_bar_layout));
      this.webView = ((WebView)findViewById(NfcIdRes.card_instruction_webview));
      this.webView.getSettings().setJavaScriptEnabled(true);
      this.acceptButton = ((Button)findViewById(NfcIdRes.accept_button));
      if (this.fromOpenButton) {
        this.acceptButton.setText(getString(NfcStringRes.nfc_accept_button));
      } else {
        // The hidden button still receives the click listener on the next statement.
        this.acceptButton.setVisibility(View.GONE);
      }
      this.acceptButton.setOnClickListener(new AcceptClickListener(this));
      // refresh ignores its View argument, so passing null here is valid, and the same method can
      // also serve as a retry click handler.
      refresh(null);
    }
  }

  public void refresh(View view)
  {
    // Nothing in this method re-enables the button, so it stays disabled until other code enables
    // it.
    this.acceptButton.setEnabled(false);
    this.contentLayout.setVisibility(View.VISIBLE);
    this.progressBarLayout.setVisibility(View.VISIBLE);
    this.webView.setVisibility(View.GONE);
    this.networkFailLayout.setVisibility(View.GONE);
    this.webView.loadUrl(this.url);
    this.webView.setWebViewClient(new InstructionWebViewClient(this));
    this.webView.setWebChromeClient(new InstructionWebChromeClient(this));
  }

  protected void onResume()
  {
    super.onResume();
    LifecycleTracker.onResume(this);
  }

  protected void onPause()
  {
    super.onPause();
    LifecycleTracker.onPause();
  }

  protected void onStart()
  {
    super.onStart();
    // stopped is set in onStop. For example, leaving through jumpToSettings and coming back runs
    // onStart with stopped true, so the activity finishes instead of being shown again.
    if (this.stopped) {
      HwNfcLog.info("HwNFC", "CardInstructionActivity can not be reused, finish it now.", false);
      finish();
    }
  }

  protected void onStop()
  {
    super.onStop();
    this.stopped = true;
  }
}
