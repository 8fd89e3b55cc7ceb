/*
 * Panel for editing a card's alias and choosing a card face from a two-column grid. Showing it for
 * a DBBankCardInfo fills the alias field and starts loadData. On a pool thread, loadData matches
 * the selected card face ids against the product infos in the wallet database, retries after a
 * face sync when fewer than two match, and posts the result to the face adapter on the UI thread.
 * Hiding it for such a card empties the adapter. The done button forwards to a listener set from
 * outside, which reads getCardAlias and getProductId.
 */
package com.huawei.wallet.business.financialoversea.zapper.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.business.FinancialOversea.R;
import com.huawei.wallet.business.financialoversea.zapper.util.ZapperSelectedCardFaceLoadManager;
import com.huawei.wallet.business.financialoversea.zapper.view.adapter.ZapperSelectCardFaceAdapter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class ZapperCardInfoModifyView extends LinearLayout {
    public static final String TAG = "ZapperCardInfoModifyView";
    public BaseCardInfo bankCardInfo;
    public ZapperSelectCardFaceAdapter cardFaceAdapter;
    public View modifyDoneButton;
    /**
     * Optional external handler for the done button; without it, clicks only reach analytics.
     */
    public View.OnClickListener modifyButtonClickListener;
    public TextView selectCardFaceHint;
    public RecyclerView cardFaceRecyclerView;
    public EditText cardAliasEdit;

    public ZapperCardInfoModifyView(Context context) {
        super(context);
        initView(context);
        initListener();
    }

    public ZapperCardInfoModifyView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
        initListener();
    }

    @HAInstrumented
    public final void onModifyDoneClick(View view) {
        // A second click on the done button within 1000 ms is dropped, though it is still reported
        // to analytics.
        if (WalletDoubleClickUtil.isRepeatIntClickWithin(R.id.modify_done_button, 1000L)) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (this.modifyButtonClickListener != null) {
            this.modifyButtonClickListener.onClick(view);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void initListener() {
        this.modifyDoneButton.setOnClickListener(view -> onModifyDoneClick(view));
    }

    public final void initView(Context context) {
        inflate(context, R.layout.zapper_card_modify_view_layout, this);
        this.modifyDoneButton = findViewById(R.id.modify_done_button);
        this.cardAliasEdit = (EditText) findViewById(R.id.card_alias);
        this.selectCardFaceHint = (TextView) findViewById(R.id.select_card_face_hint);
        this.cardFaceRecyclerView = (RecyclerView) findViewById(R.id.select_card_face_recycle_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        this.cardFaceRecyclerView.setLayoutManager(gridLayoutManager);
        this.cardFaceAdapter = new ZapperSelectCardFaceAdapter(this.cardFaceRecyclerView);
        this.cardFaceRecyclerView.setAdapter(this.cardFaceAdapter);
    }

    // Collects the product infos stored in the database for the selected card faces
    private List<CardProductInfoItem> getProductInfosFromDb() {
        // The result follows the order of the selected face ids, and ids without a stored product
        // info are skipped. It reads the database, so it is called from the pool thread.
        List<CardProductInfoItem> cardProductInfoList = WalletCardInfoDBManager.getInstance(getContext()).getCardProductInfoList();
        List<CardProductInfoItem> arrayList = new ArrayList<>();
        for (String str : ZapperSelectedCardFaceLoadManager.getInstance().getCardFaces()) {
            CardProductInfoItem cardProductInfoItem = findProductInfo(str, cardProductInfoList);
            if (cardProductInfoItem != null) {
                arrayList.add(cardProductInfoItem);
            }
        }
        return arrayList;
    }

    public final CardProductInfoItem findProductInfo(String productId, List<CardProductInfoItem> list) {
        // Returns the first item whose product id equals productId, or null for an empty id or for
        // a null or empty list.
        if (!TextUtils.isEmpty(productId) && list != null && !list.isEmpty()) {
            for (CardProductInfoItem item : list) {
                if (TextUtils.equals(productId, item.getProductId())) {
                    return item;
                }
            }
        }
        return null;
    }

    public final void loadProductInfos() {
        List<CardProductInfoItem> list = new ArrayList<>();
        list.addAll(getProductInfosFromDb());
        // Fewer than two matches triggers one sync and a second lookup. For example, one match out
        // of three faces clears the list, syncs, then queries again, and the second result is used
        // whatever its size.
        if (list.size() < 2) {
            list.clear();
            LogC.info(TAG, "syncSuccess = " + ZapperSelectedCardFaceLoadManager.getInstance().loadAndApplyCardFaces());
            list.addAll(getProductInfosFromDb());
        }
        // The list is posted to the UI thread because the adapter and the hint are views.
        UIUtil.runOnUiThread(() -> onProductInfosLoaded(list));
    }

    public final void loadData() {
        // Hands the lookup to the thread pool so the database reads stay off the UI thread.
        ThreadPoolFactory.executeByType(10010, TAG, "loadData", () -> loadProductInfos());
    }

    public String getCardAlias() {
        return this.cardAliasEdit.getText().toString();
    }

    public String getProductId() {
        // Null when no card face is selected in the adapter.
        return this.cardFaceAdapter.getSelectedItem() == null ? null : this.cardFaceAdapter.getSelectedItem().getProductId();
    }

    public void hideKeyboard(Context context) {
        EditText editText;
        // Does nothing when either the context or the alias field is missing.
        if (context != null && (editText = this.cardAliasEdit) != null) {
            ((InputMethodManager) context.getSystemService("input_method")).hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    public void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        // Rebinds every face cell after the panel's size changes.
        this.cardFaceAdapter.notifyDataSetChanged();
    }

    /**
     * Leaves editing without saving: the keyboard closes and the view hides, which empties the face
     * list.
     */
    public void resetModify(Context context) {
        hideKeyboard(context);
        setVisibility(View.GONE);
    }

    public void setBankCardInfo(BaseCardInfo baseCardInfo) {
        this.bankCardInfo = baseCardInfo;
    }

    public void setModifyButtonClickListener(View.OnClickListener onClickListener) {
        this.modifyButtonClickListener = onClickListener;
    }

    @Override
    public void setVisibility(int i) {
        super.setVisibility(i);
        // Only DBBankCardInfo cards get data; for other cards this just changes visibility, so
        // setBankCardInfo must come before the panel is shown. Value 0 is VISIBLE, and any other
        // state clears the face list.
        if (this.bankCardInfo instanceof DBBankCardInfo) {
            if (i == 0) {
                this.cardAliasEdit.setText(((DBBankCardInfo) this.bankCardInfo).getCardAlias());
                loadData();
                return;
            }
            setDataToCardFaceAdapter(new ArrayList<>());
        }
    }

    public final void onProductInfosLoaded(List<CardProductInfoItem> list) {
        // Runs on the UI thread, posted by loadProductInfos, and logs the count before binding.
        LogC.info(TAG, "cardProductInfoItems.size = " + list.size());
        setDataToCardFaceAdapter(list);
    }

    private void setDataToCardFaceAdapter(List<CardProductInfoItem> list) {
        // The face hint is visible only for a non-empty list; a null list hides it and leaves the
        // adapter's items untouched.
        if (list != null && !list.isEmpty()) {
            this.selectCardFaceHint.setVisibility(View.VISIBLE);
        } else {
            this.selectCardFaceHint.setVisibility(View.GONE);
        }
        if (list != null) {
            this.cardFaceAdapter.setCardProducts(list);
        }
    }
}
