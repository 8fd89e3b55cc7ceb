/*
 * Lets the user rename a card and pick a new card face from a two-column grid of faces. onCreate
 * binds views, wires the done button and reads the target_card ref id, then loads the card and the
 * face list on pool threads, each posting its result back to the UI thread. The preview height is
 * set after layout from the measured width. Tapping a face only previews it; pressing done either
 * closes silently when nothing changed or writes the new values.
 */
package com.huawei.wallet.bankcard.privatra.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.privatra.model.PrivaTraCardManager;
import com.huawei.wallet.bankcard.privatra.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.bankcard.privatra.util.PrivaTraCardFacePreloadUtil;
import com.huawei.wallet.bankcard.privatra.util.PrivaTraCardFaceSpUtil;
import com.huawei.wallet.bankcard.privatra.util.PrivaTraReportUtil;
import com.huawei.wallet.bankcard.privatra.view.adapter.PrivaTraSelectCardFaceAdpater;
import com.huawei.wallet.bankcard.privatra.view.base.PrivaTraNFCBaseActivity;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.customview.widget.CardFaceImageView;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits a card's alias and card face. On change it saves the card through PrivaTraCardManager and
 * returns both values to the caller.
 */
public class PrivaTraModifyActivity extends PrivaTraNFCBaseActivity implements PrivaTraSelectCardFaceAdpater.CardFaceClickListener {

    private static final String TAG = "PrivaTraModifyActivity";

    /**
     * Both activities refer to these constants, so they alone define the result extra keys.
     */
    public static final String INTENT_DATA_KEY_PRODUCT_ID = "prdouctId";
    public static final String INTENT_DATA_KEY_ALIAS_NAME = "alias";

    private EditText aliasInput;

    private CardFaceImageView cardFaceView;

    private RecyclerView cardFaceList;
    
    private View modifyDoneButton;
    
    /**
     * Loaded on a pool thread in loadCard and null until then, so onDoneClick ignores taps that
     * come before it arrives.
     */
    private PrivaTraCardInfo card;

    private PrivaTraSelectCardFaceAdpater cardFaceAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blue_code_modify_layout);
        showHead(R.string.bankcard_euob_account_modify);
        bindViews();
        lockSdkInBackground();
        loadCardFromIntent();
        postAdjustCardFaceHeight();
    }

    private void postAdjustCardFaceHeight() {
        // Posted so it runs after layout, when the measured width is known; before layout the
        // width would be 0.
        cardFaceView.post(() -> adjustCardFaceHeight());
    }

    private void adjustCardFaceHeight() {
        // Card face keeps a width to height ratio of 1.77
        int cardHeight = (int) (cardFaceView.getMeasuredWidth() / 1.77F);
        // For example, a measured width of 885 px gives a height of 885 / 1.77 = 500 px, truncated
        // to an int.
        ViewGroup.LayoutParams layoutParams = cardFaceView.getLayoutParams();
        layoutParams.height = cardHeight;
        cardFaceView.setLayoutParams(layoutParams);
    }

    private void bindViews() {
        cardFaceView = (CardFaceImageView) findViewById(R.id.cardface);
        modifyDoneButton = findViewById(R.id.modify_done_button);
        aliasInput = (EditText) findViewById(R.id.card_alias);
        cardFaceList = (RecyclerView) findViewById(R.id.select_card_face_recycle_view);
        // Card faces are laid out two per row.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        cardFaceList.setLayoutManager(manager);
        cardFaceAdapter = new PrivaTraSelectCardFaceAdpater(cardFaceList, this);
        cardFaceList.setAdapter(cardFaceAdapter);
    }

    private String getAliasInput() {
        return aliasInput.getText().toString();
    }

    private String getSelectedProductId() {
        // Null when no face is selected in the adapter.
        return cardFaceAdapter.getSelectedCardProductInfoItem() == null ? null : cardFaceAdapter.getSelectedCardProductInfoItem().getProductId();
    }

    private void lockSdkInBackground() {
        modifyDoneButton.setOnClickListener(view -> onDoneClick(view));
    }

    private void onDoneClick(View view) {
        // Taps within 500 ms of the previous one, and taps before the card has loaded, are
        // ignored.
        if (card == null || WalletDoubleClickUtil.isDoubleClick(R.id.modify_done_button, 500L)) {
            return;
        }
        String alias = getAliasInput();
        String productId = getSelectedProductId();
        // When both alias and product id equal the card's, the screen closes with no result. With
        // no face selected productId is null, which TextUtils.equals treats as equal only to a
        // null product id.
        if (TextUtils.equals(alias, card.getAliasName()) && TextUtils.equals(productId, card.getProductId())) {
            finish();
            return;
        }
        card.setAliasName(alias);
        // An empty productId keeps the card's current face, while the alias is always written,
        // even when empty.
        if (!TextUtils.isEmpty(productId)) {
            card.setProductId(productId);
        }
        PrivaTraCardManager.updateCardInfo(card);
        Intent intent = new Intent();
        // productId may be null here, and the caller then keeps its current face.
        intent.putExtra(INTENT_DATA_KEY_PRODUCT_ID, productId);
        intent.putExtra(INTENT_DATA_KEY_ALIAS_NAME, alias);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void loadCardFromIntent() {
        Intent intent = new SafeIntent(getIntent());
        // Matches the extra written by startActivityForResult.
        String targetCardRefId = intent.getStringExtra("target_card");
        if (TextUtils.isEmpty(targetCardRefId)) {
            finish();
            return;
        }
        // The card and the face list are each queued on the pool; both post their UI work back
        // separately.
        ThreadPoolManager.getInstance().execute(() -> loadCard(targetCardRefId));
        loadCardFaces();
    }

    private void loadCard(String targetCardId) {
        this.card = PrivaTraCardManager.getCardById(targetCardId);
        // If no card matches, the screen finishes and showCardInfo never runs.
        if (card == null) {
            finish();
            return;
        }
        runOnUiThread(() -> showCardInfo());
    }

    private void showCardInfo() {
        // The alias is shown in the face view's card-number slot.
        cardFaceView.setCardNum(card.getAliasName());
        cardFaceView.setCardName(card.getBcCardDisplayName());
        aliasInput.setText(card.getAliasName());
        HwGlideUtil.loadImage(cardFaceView, R.drawable.default_privatra_card_face, card.getPictureUrl(), getResources().getDimensionPixelSize(com.huawei.base.R.dimen.card_round_corner_radius));
    }

    public static void startActivityForResult(Activity activity, PrivaTraCardInfo card, int requestCode) {
        // A null card or an empty ref id starts nothing, so the caller gets no result for its
        // request code.
        if (card == null || TextUtils.isEmpty(card.getRefId())) {
            return;
        }
        Intent intent = new Intent(activity, PrivaTraModifyActivity.class);
        intent.putExtra("target_card", card.getRefId());
        SafeStartActivityUtil.startActivityForResult(activity, intent, requestCode);
    }

    private void loadCardFaces() {
        ThreadPoolManager.getInstance().execute(() -> loadCardFaceData());
    }

    private void loadCardFaceData() {
        // syncProductInfo is called inside the log statement, before the product id list is read.
        PrivaTraReportUtil.log(TAG, "loadCardFaceData loadCardFaceData " + PrivaTraCardFacePreloadUtil.syncProductInfo());
        List<CardProductInfoItem> cardFaces = new ArrayList<>();
        for (String productId : PrivaTraCardFacePreloadUtil.getPrivaTraCardProductIdList()) {
            String url = PrivaTraCardFaceSpUtil.getCardFaceUrl(productId);
            // Product ids with no stored face URL are skipped, so the grid can hold fewer faces
            // than there are ids.
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            CardProductInfoItem item = new CardProductInfoItem();
            item.setProductId(productId);
            item.setPictureUrl(url);
            cardFaces.add(item);
        }
        UIUtil.runOnUIThread(() -> setCardFaces(cardFaces));
    }

    private void setCardFaces(List<CardProductInfoItem> cardFaces) {
        cardFaceAdapter.setData(cardFaces);
    }

    @Override
    public void onClick() {
        String productId = getSelectedProductId();
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        HwGlideUtil.loadImage(cardFaceView, R.drawable.default_privatra_card_face, PrivaTraCardFaceSpUtil.getCardFaceUrl(productId), getResources().getDimensionPixelSize(com.huawei.base.R.dimen.card_round_corner_radius));
    }
}
