/*
 * Lets the user rename a card and pick a different card face, then saves both and returns them to
 * the caller. start passes only the card's order number. onCreate binds views, wires the done
 * button and starts two background jobs. One job loads the card by that number and fills the alias
 * field and preview, and the other builds the grid of selectable faces from stored product ids and
 * face URLs; both post their UI work back to the main thread. Picking a face previews it through
 * onClick, and done writes changes through PrivaTraCardManager and sets the activity result.
 */
package com.huawei.wallet.business.privatra.impl.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.business.privatra.R;
import com.huawei.wallet.business.privatra.impl.model.PrivaTraCardManager;
import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.business.privatra.impl.util.PrivaTraCardFaceSpUtil;
import com.huawei.wallet.business.privatra.impl.util.PrivaTraReportUtil;
import com.huawei.wallet.business.privatra.impl.util.PrivatraSelectedCodeCardFaceLoadManager;
import com.huawei.wallet.business.privatra.impl.view.adapter.PrivaTraSelectCardFaceAdapter;
import com.huawei.wallet.business.privatra.impl.view.adapter.SelectedCardFaceListAdapter;
import com.huawei.wallet.business.privatra.impl.view.base.PrivaTraBaseActivity;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.cardview.PrivaTraCardView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class PrivaTraModifyActivity extends PrivaTraBaseActivity implements SelectedCardFaceListAdapter.CardFaceClickListener {
    public static final String LOG_TAG11 = "PrivaTraModifyActivity";

    public static final String EXTRA_TARGET_CARD = "target_card";

    public static final String EXTRA_PRODUCT_ID = "productId";

    public static final String EXTRA_ALIAS = "alias";

    /**
     * Loaded off the main thread in loadCardInfo and null until then; onDoneClick ignores clicks
     * while it is null.
     */
    public PrivaTraCardInfo cardInfo;

    public PrivaTraCardView cardView;

    public EditText aliasEditText;

    public PrivaTraSelectCardFaceAdapter cardFaceAdapter;

    public View doneButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initView must run before
        // initListener uses doneButton.
        setContentView(R.layout.activity_blue_code_modify_layout);
        showHead(com.huawei.wallet.business.financialresource.R.string.bankcard_euob_account_modify);
        initView();
        initListener();
        initData();
    }

    private void initData() {
        final String orderCardNumber = new SafeIntent(getIntent()).getStringExtra(EXTRA_TARGET_CARD);
        // Without an order card number there is nothing to load, so the screen closes before any
        // background work starts.
        if (TextUtils.isEmpty(orderCardNumber)) {
            finish();
            return;
        }
        ThreadPoolFactory.execute(10010, LOG_TAG11, "initData",
                () -> loadCardInfo(orderCardNumber));
        // Card faces load in parallel with the card itself; neither job waits for the other.
        startLoadCardFaces();
    }

    private void initListener() {
        doneButton.setOnClickListener(this::onDoneClick);
    }

    @HAInstrumented
    private void onDoneClick(View v) {
        // A second click on done within 500 ms, or a click before the card has loaded, is only
        // reported to analytics and otherwise ignored.
        if (cardInfo == null || WalletDoubleClickUtil.isDoubleClick(R.id.modify_done_button, 500L)) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        final String aliasText = getAliasText();
        final String productId = getSelectedProductId();
        // Only a change in alias or selected face triggers a save and RESULT_OK; with no change
        // the activity finishes without setting a result, which Android reports as
        // RESULT_CANCELED. TextUtils.equals treats two nulls as equal.
        if (!TextUtils.equals(aliasText, cardInfo.getAlias())
                || !TextUtils.equals(productId, cardInfo.getProductId())) {
            cardInfo.setAlias(aliasText);
            // An empty selection leaves the stored product id untouched, but the result intent
            // still carries the selection as is: e.g. alias changed to "Work" with no face
            // selected keeps the card's product id and puts null in the extra.
            if (!TextUtils.isEmpty(productId)) {
                cardInfo.setProductId(productId);
            }
            PrivaTraCardManager.updateCardInfo(cardInfo);
            Intent intent = new Intent();
            intent.putExtra(EXTRA_PRODUCT_ID, productId);
            intent.putExtra(EXTRA_ALIAS, aliasText);
            setResult(Activity.RESULT_OK, intent);
        }
        PrivaTraModifyActivity.this.finish();
        ViewClickInstrumentation.clickOnView(v);
    }

    private void initView() {
        cardView = findViewById(R.id.cardView);
        doneButton = findViewById(R.id.modify_done_button);
        aliasEditText = findViewById(R.id.card_alias);

        RecyclerView recyclerView = findViewById(R.id.select_card_face_recycle_view);
        // Card faces are laid out two per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        cardFaceAdapter = new PrivaTraSelectCardFaceAdapter(recyclerView, this);
        recyclerView.setAdapter(cardFaceAdapter);

        adjustCardWidth();
    }

    public static void start(Activity activity, PrivaTraCardInfo cardInfo, int requestCode) {
        // Without a card or its order number no screen opens; the order number is the only data
        // handed over, and the card is reloaded from it.
        if (cardInfo == null || TextUtils.isEmpty(cardInfo.getOrderCardNumber())) {
            return;
        }
        Intent intent = new Intent(activity, PrivaTraModifyActivity.class);
        intent.putExtra(EXTRA_TARGET_CARD, cardInfo.getOrderCardNumber());
        SafeStartActivityUtil.startActivityForResult(activity, intent, requestCode);
    }

    public final String getAliasText() {
        return aliasEditText.getText().toString();
    }

    public final List<CardProductInfoItem> buildCardFaceList() {
        // Only product ids with a stored face URL become items; ids whose URL is empty or missing
        // are skipped, so the list can be shorter than the id list.
        List<CardProductInfoItem> cardFaceList = new ArrayList<>();
        List<String> productIdList =
                PrivatraSelectedCodeCardFaceLoadManager.getInstance().loadProductIds();
        for (String productId : productIdList) {
            String url = PrivaTraCardFaceSpUtil.getCardFace(productId);
            if (!TextUtils.isEmpty(url)) {
                CardProductInfoItem cardProductInfo = new CardProductInfoItem();
                cardProductInfo.setProductId(productId);
                cardProductInfo.setPictureUrl(url);
                cardFaceList.add(cardProductInfo);
            }
        }
        return cardFaceList;
    }

    public final String getSelectedProductId() {
        return cardFaceAdapter.getSelectedItem() == null ? null : cardFaceAdapter.getSelectedItem().getProductId();
    }

    public final void loadCardInfo(final String orderCardNumber) {
        cardInfo = PrivaTraCardManager.getCardInfoByRefId(orderCardNumber);
        if (cardInfo == null) {
            finish();
            return;
        }
        // This runs on a pool thread, so the view updates are sent to the UI thread.
        runOnUiThread(this::bindCardData);
    }

    private void bindCardData() {
        String showDefaultAlias = cardInfo.getAlias();
        aliasEditText.setText(showDefaultAlias);
        cardView.setData(cardInfo.getCardName(),
                cardInfo.getAlias(), cardInfo.getCardNumber(), cardInfo.getCardFaceUrl());
    }

    public final void loadCardFaces() {
        // 获取选卡面列表数据
        List<CardProductInfoItem> cardProductInfos =
                new ArrayList<>();
        List cardFaceList = buildCardFaceList();
        cardProductInfos.addAll(cardFaceList);
        // 卡面数据少于两个时，预加载后重新获取
        if (cardProductInfos.size() < 2) {
            // The first list is discarded and rebuilt after syncCardFaces runs synchronously on
            // this pool thread; its return value is only reported, and the rebuilt list is used
            // even if it is still short.
            cardProductInfos.clear();
            PrivaTraReportUtil.report(LOG_TAG11,
                    "loadCardFaceData loadCardFaceData "
                            + PrivatraSelectedCodeCardFaceLoadManager.getInstance().syncCardFaces());
            cardProductInfos.addAll(buildCardFaceList());
        }
        List<CardProductInfoItem> finalCardProductInfoList = cardProductInfos;
        UIUtil.postToMainThread(() -> updateCardFaceList(finalCardProductInfoList));
    }

    public final void updateCardFaceList(List<CardProductInfoItem> finalCardProductInfoList) {
        cardFaceAdapter.setCardItems(finalCardProductInfoList);
    }

    public final void startLoadCardFaces() {
        ThreadPoolFactory.execute(10010, LOG_TAG11, "loadCardFaceData",
                this::loadCardFaces);
    }

    public final void adjustCardWidth() {
        if (cardView == null) {
            return;
        }
        // Screen type 1 sets the card to half the screen width, e.g. 1600 px gives 800 px; any
        // other type lets it fill its parent.
        if (UiUtil.getScreenType(mContext) == 1) {
            ViewGroup.LayoutParams params = cardView.getLayoutParams();
            params.width = UiUtil.getScreenWidth(getApplicationContext(), null) / 2;
            cardView.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = cardView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            cardView.setLayoutParams(params);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The width is recomputed on every configuration change, and the face grid is refreshed.
        adjustCardWidth();
        if (cardFaceAdapter != null) {
            cardFaceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick() {
        // Listener callback from the face grid: it only changes the preview, and nothing is saved
        // until done is pressed.
        final String productId = getSelectedProductId();
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        // The preview keeps the loaded card's name, alias and number but swaps in the stored face
        // URL of the selected product.
        cardView.setData(cardInfo.getCardName(), cardInfo.getAlias(), cardInfo.getCardNumber(),
                PrivaTraCardFaceSpUtil.getCardFace(productId));
    }
}
