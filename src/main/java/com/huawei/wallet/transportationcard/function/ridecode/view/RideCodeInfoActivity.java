/*
 * Shows details of a ride code card taken from the launching intent: a placeholder status, the
 * card's discount text and, when the card has agreements, one line naming each agreement as a
 * link. The agreement map's keys are the titles and its values the URLs. buildAgreementText joins
 * the titles, SpanUtil makes each title clickable, and TextClickListener maps the tapped title
 * back to its URL and opens it in the wallet web view.
 */
package com.huawei.wallet.transportationcard.function.ridecode.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.ridecode.bean.RideCodeCardItem;
import com.huawei.wallet.util.SpanUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RideCodeInfoActivity extends NFCBaseActivity
{
  private TextView statusTv;

  private TextView discountTv;

  private TextView agreementTv;

  private RideCodeCardItem cardItem;

  /**
   * Kept as a field because TextClickListener reads it when a link is tapped, well after
   * showAgreement has run.
   */
  private Map<String, String> agreementMap;

  private static final String TAG = RideCodeInfoActivity.class.getSimpleName();

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.ridecode_info_activity);
    // Without a card the screen closes before initViews, which reads cardItem.
    if (!initParams())
    {
      finish();
      return;
    }
    initViews();
  }

  private boolean initParams()
  {
    Intent intent = new SafeIntent(getIntent());
    this.cardItem = ((RideCodeCardItem) intent.getParcelableExtra("RideCodeCardItem"));
    if (this.cardItem == null)
    {
      LogC.i(TAG, "initParams, rideCodeItem is null");
      return false;
    }
    return true;
  }

  private void initViews()
  {
    setTitle(getString(R.string.transportation_ridecode_home_info));

    this.statusTv = ((TextView) findViewById(R.id.ride_code_status_dsc_tv));
    // Status is set to "--", and nothing here updates it.
    this.statusTv.setText("--");

    this.discountTv = ((TextView) findViewById(R.id.ride_discount_dsc_tv));
    this.discountTv.setText(this.cardItem.getDiscounts());

    this.agreementTv = ((TextView) findViewById(R.id.ride_code_agreement_tv));
    showAgreement();
  }

  /**
   * Joins the titles with "、" and puts the nfc_and_text string before the last one. index is
   * incremented first, so with three titles the first is followed by "、", the second by the
   * and-text and the third by nothing. Two titles give "A", and-text, "B"; one title gives just
   * that title.
   */
  private SpannableStringBuilder buildAgreementText(List<String> agreements)
  {
    SpannableStringBuilder agreementBuilder = new SpannableStringBuilder();
    int index = 0;
    for (String agreement : agreements)
    {
      index++;
      SpannableString agreementSpan = new SpannableString(agreement);
      agreementBuilder.append(agreementSpan);
      if (index + 1 < agreements.size())
      {
        agreementBuilder.append("、");
      }
      if (index + 1 == agreements.size())
      {
        agreementBuilder.append(getString(R.string.nfc_and_text));
      }
    }
    return agreementBuilder;
  }

  private void showAgreement()
  {
    this.agreementMap = this.cardItem.getAgreementMap();
    // A null or empty map hides the agreement text view entirely.
    if ((this.agreementMap != null) && (!this.agreementMap.isEmpty()))
    {
      // The titles appear in the map's key-set iteration order.
      List<String> agreements = new ArrayList<>(this.agreementMap.keySet());
      SpannableStringBuilder agreementBuilder = buildAgreementText(agreements);

      SpannableString openAgreementTextSpan = new SpannableString(agreementBuilder);
      int clickColor = getResources().getColor(R.color.emui_functional_blue);

      String[] agreementArr = agreements.toArray(new String[0]);
      // Each title in agreementArr becomes a link in emui_functional_blue that calls
      // TextClickListener with that title.
      SpanUtil.makeTextClickable(openAgreementTextSpan, clickColor, new TextClickListener(), agreementArr);

      String andStr = getString(R.string.nfc_and_text);
      // The "and" text that sits right before the last title gets the plain style. Its position
      // is counted back from the end, so a title containing the same text is not affected.
      int andStart = agreements.size() > 1 ? openAgreementTextSpan.length() - agreements.get(agreements.size() - 1).length() - andStr.length() : -1;
      if (andStart > -1)
      {
        openAgreementTextSpan.setSpan(new TextAppearanceSpan(this, R.style.patch_des_text_style), andStart, andStart + andStr.length(), 33);
      }
      this.agreementTv.setText(openAgreementTextSpan);
      // LinkMovementMethod is needed for taps on the clickable spans to be delivered.
      this.agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
    }
    else
    {
      this.agreementTv.setVisibility(View.GONE);
    }
  }

  public void onResume()
  {
    super.onResume();
  }

  public void onConfigurationChanged(Configuration configuration)
  {
    super.onConfigurationChanged(configuration);
  }

  public void onDestroy()
  {
    super.onDestroy();
  }

  /**
   * Opens url in the wallet web view under title, with back navigation on and sharing off.
   */
  private void openWebPage(String title, String url)
  {
    WalletWebViewIntentData data = new WalletWebViewIntentData();
    data.setUrl(url);
    data.setTitle(title);
    data.setCanGoBack(true);
    data.setShareEnable(false);
    WalletWebViewActivity.startWalletWebViewActivity(this, data);
  }

  class TextClickListener implements SpanUtil.TextClickListener
  {
    TextClickListener()
    {
    }

    public void onClick(String info)
    {
      // The tapped title is a map key, so its value is the URL, and the same title heads the web
      // page.
      RideCodeInfoActivity.this.openWebPage(info, RideCodeInfoActivity.this.agreementMap.get(info));
    }
  }
}
