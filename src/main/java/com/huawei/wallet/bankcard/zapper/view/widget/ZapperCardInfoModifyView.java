/*
 * A card settings widget that lets the user rename a Zapper card and pick a card face from a
 * two-column grid, then passes the done tap to a listener set by the host. The host calls
 * setBankCardInfo before showing the view. setVisibility(VISIBLE) then fills the alias field and
 * hands the card-face load to the thread pool, and any other visibility empties the grid. The load
 * syncs product info, reads the product rows from the database, keeps those whose ids are in the
 * Zapper id list, and posts the result to the UI thread to reset the adapter.
 */
package com.huawei.wallet.bankcard.zapper.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.zapper.util.ZapperCardFacePreloadUtil;
import com.huawei.wallet.bankcard.zapper.view.adapter.SelectCardFaceAdpater;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.CardFaceQueryTask;
import unnamed.CardFaceUpdateTask;
import unnamed.DoneClickListener;

public class ZapperCardInfoModifyView extends LinearLayout {
    private static final String TAG = "ZapperCardInfoModifyView";

    private View doneButton;

    private EditText cardAliasEditText;

    private SelectCardFaceAdpater cardFaceAdapter;

    private View.OnClickListener modifyButtonClickListener;

    /**
     * Only a DBBankCardInfo here turns on the alias prefill and the card-face load in
     * setVisibility; null or any other type skips both.
     */
    private BaseCardInfo cardInfo;

    private RecyclerView cardFaceRecyclerView;

    public ZapperCardInfoModifyView(Context context) {
        super(context);
        // initView must run before initListener, because initListener uses the done button that
        // initView finds in the inflated layout.
        initView(context);
        initListener();
    }

    public ZapperCardInfoModifyView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
        initListener();
    }

    private void initListener() {
        this.doneButton.setOnClickListener(new DoneClickListener(this));
    }

    private void onDoneButtonClick(View view) {
        // Taps that WalletDoubleClickUtil flags as repeats for this button id within 1000L are
        // dropped before they reach the host listener.
        if (WalletDoubleClickUtil.isDoubleClick(R.id.modify_done_button, 1000L)) {
            return;
        }
        // If setModifyButtonClickListener was never called, the tap does nothing.
        View.OnClickListener onClickListener = this.modifyButtonClickListener;
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
    }

    private void initView(Context context) {
        inflate(context, R.layout.zapper_card_modify_view_layout, this);
        this.doneButton = findViewById(R.id.modify_done_button);
        this.cardAliasEditText = (EditText) findViewById(R.id.card_alias);
        this.cardFaceRecyclerView = (RecyclerView) findViewById(R.id.select_card_face_recycle_view);
        // Two columns, so card faces are laid out in pairs.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        this.cardFaceRecyclerView.setLayoutManager(manager);
        this.cardFaceAdapter = new SelectCardFaceAdpater(this.cardFaceRecyclerView);
        this.cardFaceRecyclerView.setAdapter(this.cardFaceAdapter);
    }

    public String getCardAlias() {
        return this.cardAliasEditText.getText().toString();
    }

    public String getProductId() {
        // Returns null when no card face is selected in the adapter.
        return this.cardFaceAdapter.getSelectedCardProductInfoItem() == null ? null : this.cardFaceAdapter.getSelectedCardProductInfoItem().getProductId();
    }

    public void setModifyButtonClickListener(View.OnClickListener onClickListener) {
        this.modifyButtonClickListener = onClickListener;
    }

    public void setBankCardInfo(BaseCardInfo baseCardInfo) {
        this.cardInfo = baseCardInfo;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The superclass call runs for every value; the alias and card-face work below runs only
        // for DBBankCardInfo cards.
        if (!(this.cardInfo instanceof DBBankCardInfo)) {
            return;
        }
        if (visibility == View.VISIBLE) {
            this.cardAliasEditText.setText(((DBBankCardInfo) this.cardInfo).getZapperCardAlias());
            loadCardFaces();
        } else {
            // Both INVISIBLE and GONE reach this branch and clear the grid, so the next VISIBLE
            // starts empty until its query finishes.
            this.cardFaceAdapter.setData(new ArrayList<>());
        }
    }

    private void loadCardFaces() {
        // The work is handed to the shared thread pool instead of running on the caller's thread.
        ThreadPoolManager.getInstance().execute(new CardFaceQueryTask(this));
    }

    private void queryCardFaces() {
        // syncProductInfo is called for its effect before the database read; its boolean result is
        // only logged, and the query goes ahead even when it is false.
        LogC.i(TAG, "syncSuccess = " + ZapperCardFacePreloadUtil.syncProductInfo());
        List<CardProductInfoItem> cardProductInfoList = WalletCardInfoDBManager.getInstance(getContext()).queryCardProductInfo();
        List<CardProductInfoItem> newCardProductInfoList = new ArrayList<>();
        List<String> productIdList = ZapperCardFacePreloadUtil.getZapperProductIdList();
        // keep the order of the Zapper product id list
        for (String productId : productIdList) {
            // Ids with no database row are skipped: ids [A, B, C] with rows [C, A] give [A, C].
            CardProductInfoItem item = findCardProductInfo(productId, cardProductInfoList);
            if (item != null) {
                newCardProductInfoList.add(item);
            }
        }
        // The filtered list is posted to the UI thread, where the adapter is reset with it.
        UIUtil.runOnUIThread(new CardFaceUpdateTask(this, newCardProductInfoList));
    }

    private void updateCardFaces(List<CardProductInfoItem> cardProductInfoItems) {
        this.cardFaceAdapter.setData(cardProductInfoItems);
    }

    private CardProductInfoItem findCardProductInfo(String str, List<CardProductInfoItem> list) {
        // A null or empty id, or a null or empty list, returns null; if several rows share the id,
        // the first one wins.
        if (!TextUtils.isEmpty(str) && list != null && !list.isEmpty()) {
            for (CardProductInfoItem cpi : list) {
                if (TextUtils.equals(str, cpi.getProductId())) {
                    return cpi;
                }
            }
        }
        return null;
    }

    @Override
    protected void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        // Rebinds every grid item after a size change so the card faces are redrawn for the new
        // dimensions.
        this.cardFaceAdapter.notifyDataSetChanged();
    }

    /**
     * Static bridge that lets code outside the class run the private done handler, including its
     * double-click guard.
     */
    public static void dispatchDoneClick(ZapperCardInfoModifyView zapperCardInfoModifyView, View view) {
        zapperCardInfoModifyView.onDoneButtonClick(view);
    }

    /**
     * The raw list is passed straight to the adapter's setData.
     */
    public static void dispatchUpdateCardFaces(ZapperCardInfoModifyView zapperCardInfoModifyView, List list) {
        zapperCardInfoModifyView.updateCardFaces(list);
    }

    /**
     * Runs the sync and the database read on the calling thread, which blocks until the list is
     * posted.
     */
    public static void dispatchRefreshCardFaces(ZapperCardInfoModifyView zapperCardInfoModifyView) {
        zapperCardInfoModifyView.queryCardFaces();
    }
}
