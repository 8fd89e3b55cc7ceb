/*
 * A drop-down popup that lists address suggestions under an input field and passes the address the
 * user taps to a callback supplied by the caller. The constructor inflates the layout and attaches
 * the AddressAdapter to the list. showSuggestions only refills the adapter, so the owner must
 * still show the window itself.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter.AddressAdapter;
import com.huawei.wallet.business.huaweicard.function.opencard.view.AddressListView;
import com.huawei.wallet.card.Address;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.List;
import java.util.function.Consumer;

/**
 * For address input view.
 */
public class InputSuggestionPopupWindow extends PopupWindow {
    public final AddressAdapter addressAdapter;

    public InputSuggestionPopupWindow(Context context, Consumer<Address> itemClickCallback) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View popupView = inflater.inflate(R.layout.pop_address_hint, null);
        setContentView(popupView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is not focusable and uses INPUT_METHOD_NEEDED, so the edit field underneath
        // keeps focus and the soft keyboard stays up while the list is shown.
        setFocusable(false);
        setOutsideTouchable(true);

        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        // set elevation for popup
        View rootView = popupView.findViewById(R.id.second_root_view);
        // A 6 dp elevation, converted to pixels, is set on the inner root view rather than on the
        // window.
        rootView.setElevation(UiUtil.dpToPx(context, 6.0f));

        AddressListView addressList = popupView.findViewById(R.id.adress_hint_list);
        addressAdapter = new AddressAdapter(context);
        addressList.setAdapter(addressAdapter);
        addressList
            .setOnItemClickListener((parent, view, position, id) -> onSuggestionClick(itemClickCallback, parent, view, position, id));
    }

    @HAInstrumented
    public final void onSuggestionClick(Consumer itemClickCallback, AdapterView parent, View view, int position, long id) {
        // The callback receives the item at the tapped position, cast to Address. With a null
        // callback only that step is skipped, and the click is still reported to analytics.
        if (itemClickCallback != null) {
            itemClickCallback.accept((Address) addressAdapter.getItem(position));
        }
        ViewClickInstrumentation.clickOnListView(parent, view, position);
    }

    public void showSuggestions(List<Address> addresses, String keyword) {
        // Replaces the adapter data with the new list and keyword without changing whether the
        // window is visible.
        addressAdapter.setData(addresses, keyword);
    }
}
