/*
 * Shows one rotating FAQ entry for an access card (card type 13), with a button that steps to the
 * next entry. The host calls setPassInfo and then showFaq. showFaq loads the config for the pass
 * type and seeds the index for the passTypeId+passId key. It parses the items and posts them
 * through the handler to populateFaqList, which appends them to faqList and renders the current
 * entry. Taps on the next button go from onClick to showNextFaq, which advances the stored index
 * and wraps it.
 */
package com.huawei.wallet.usercenter.walletcard.accesscard;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.util.faq.FAQItem;
import com.huawei.wallet.util.faq.FAQUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class FAQView extends RelativeLayout implements View.OnClickListener {
    /**
     * Taps on the next button that repeat within this many milliseconds are ignored.
     */
    public static final long DOUBLE_CLICK_INTERVAL = 200L;
    public static final String PASS_CARD_FAQ_CONFIG = "pass_card_faq_config";
    public static final String TAG = "FAQView";

    /**
     * Items are appended here by populateFaqList and by setAccessCardCopyHalf, and removed only by
     * clearFaqList, so repeated loads add to what is already there.
     */
    public List<FAQItem> faqList = new ArrayList<FAQItem>();
    public RelativeLayout faqLayout;
    public TextView questionView;
    public FoldTextView foldTextView;
    public String passTypeId;
    public String passId;
    public Context context;
    public TextView changeNextView;
    public TextView titleView;
    public int cardType;

    /**
     * When true, copyHintItem is in faqList and populateFaqList fills its question and answer from
     * string resources.
     */
    public boolean accessCardCopyHalf = false;

    /**
     * The same object is added to faqList first and filled in later. Its URL arrives from an async
     * query and its texts are set during populateFaqList, so the list sees every later change.
     */
    public FAQItem copyHintItem = new FAQItem();

    // keep faq index for different cards.
    public Map<String, Integer> faqIndexMap = new HashMap<String, Integer>();

    /**
     * Bound to the looper of the thread that built the view. showFaq's callback sends message 40
     * with the parsed list so populateFaqList runs on that thread.
     */
    public final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 40) {
                List<FAQItem> faqItems = (List<FAQItem>) msg.obj;
                populateFaqList(faqItems);
            }
            return false;
        }
    });

    public FAQView(@NonNull Context context) {
        this(context, null);
    }

    public FAQView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FAQView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Only card type 13 gets a web view title; every other type passes an empty title to the fold
     * view.
     */
    private String getFaqWebViewTitle() {
        if (cardType == 13) {
            return getContext().getString(R.string.access_card_use_help);
        }
        return "";
    }

    /**
     * Does nothing until showFaq has seeded an index for this pass. Example: with 3 items and a
     * stored index of 2, the index becomes 3, which fails size > index. The stored index is reset
     * to 0 and item 0 is shown.
     */
    public final void showNextFaq() {
        if (TextUtils.isEmpty(passId) || TextUtils.isEmpty(passTypeId)
                || !faqIndexMap.containsKey(passTypeId + passId)) {
            return;
        }
        // The key is a plain concatenation, so passTypeId "A" with passId "1" gives "A1".
        int index = faqIndexMap.get(passTypeId + passId);
        faqIndexMap.put(passTypeId + passId, ++index);
        if (faqList != null) {
            // The local index keeps the incremented value here, so the second check below fails
            // after a wrap and only item 0 is shown.
            if (faqList.size() <= index) {
                faqIndexMap.put(passTypeId + passId, 0);
                showFaqItem(faqList.get(0));
            }

            if (faqList.size() > index) {
                showFaqItem(faqList.get(index));
            }
        }
    }

    public void clearFaqList() {
        faqList.clear();
    }

    /**
     * Hides the whole layout unless showFaq has seeded an index for this pass. Otherwise it
     * appends the new items and shows the entry at the stored index, or entry 0 if the list has
     * shrunk below it.
     */
    public final void populateFaqList(List<FAQItem> faqItems) {
        if (TextUtils.isEmpty(passId) || TextUtils.isEmpty(passTypeId)
                || !faqIndexMap.containsKey(passTypeId + passId)) {
            faqLayout.setVisibility(GONE);
            return;
        }

        // Runs before any text is shown, using the title and button texts that showFaq set.
        adjustNextButtonLayout();

        if (accessCardCopyHalf) {
            copyHintItem.setQuestion(getResources().getString(R.string.open_card_hints_copy_faq));
            copyHintItem.setAnswer(getResources().getString(R.string.open_card_hints_copy_half));
        }

        if (!ListUtils.isEmpty(faqItems)) {
            faqList.addAll(faqItems);
        }

        boolean isRTL = RtlUtil.isRtlLanguage();
        if (isRTL) {
            questionView.setGravity(Gravity.RIGHT);
        } else {
            questionView.setGravity(Gravity.START);
        }

        // This unboxing is safe only because the guard above has already checked the key.
        int index = faqIndexMap.get(passTypeId + passId);
        if (faqList.size() <= index) {
            index = 0;
        }

        if (faqList != null && faqList.size() > 0) {
            // Any card type other than 13 hides the layout even when items exist. An empty list
            // leaves visibility unchanged.
            if (cardType == 13
                    && faqIndexMap.containsKey(passTypeId + passId)) {
                faqLayout.setVisibility(VISIBLE);
                // Field 1 becomes the question. Fields 2 and 3 go to the fold view as its content
                // and link URL.
                questionView.setText(FAQUtil.getFaqField(faqList.get(index), 1));
                foldTextView.setFoldContent(FAQUtil.getFaqField(faqList.get(index), 2),
                        FAQUtil.getFaqField(faqList.get(index), 3));
                foldTextView.setWebViewTitle(getFaqWebViewTitle());
                // INVISIBLE rather than GONE keeps the button's space in the layout when there is
                // nothing to step to.
                if (faqList.size() == 1) {
                    changeNextView.setVisibility(INVISIBLE);
                } else {
                    changeNextView.setVisibility(VISIBLE);
                }
            } else {
                faqLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * set the pass info used to look up the faq.
     */
    public void setPassInfo(String passTypeId, String passId, int cardType) {
        this.passTypeId = passTypeId;
        this.passId = passId;
        this.cardType = cardType;
        LogC.info(TAG, "FAQ: passType = " + passTypeId + ", cardType = " + cardType);
    }

    /**
     * Inflates the layout into this view and caches its child views. Every other method relies on
     * these references, so this runs from the constructor.
     */
    public final void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View faqViews = layoutInflater.inflate(R.layout.access_card_faq, this, true);
        faqLayout = faqViews.findViewById(R.id.rl_faq);

        questionView = faqLayout.findViewById(R.id.tv_faq_question);
        changeNextView = faqLayout.findViewById(R.id.tv_change_next);
        foldTextView = faqLayout.findViewById(R.id.faqContentFTV);

        changeNextView.setOnClickListener(this);

        titleView = faqLayout.findViewById(R.id.tv_faq_title);
    }

    public boolean isAccessCardCopyHalf() {
        return accessCardCopyHalf;
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(TAG, DOUBLE_CLICK_INTERVAL)) {
            LogC.infoWithFlag(TAG, "isDoubleClick", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        showNextFaq();
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Returns true when the title and button texts together are wider than 80% of the screen. For
     * example, on a 1080 px wide screen the limit is 864 px. Null text counts as not overflowing.
     */
    public final boolean isTextOverflowing() {
        Paint paint = titleView.getPaint();
        CharSequence titleText = titleView.getText();
        CharSequence buttonText = changeNextView.getText();

        if (titleText == null || buttonText == null) {
            return false;
        }
        float textWidth = paint.measureText(titleText.toString()) + changeNextView.getPaint()
                .measureText(buttonText.toString());
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return textWidth > screenWidth * 0.8f;
    }


    /**
     * In elder mode, or when the texts do not fit on one row, the button moves below the title and
     * aligns with the start edge. The rules are only ever added, never removed.
     */
    public final void adjustNextButtonLayout() {
        if (ElderModeUtil.isElderModeActive() || isTextOverflowing()) {
            RelativeLayout.LayoutParams parama = (RelativeLayout.LayoutParams) changeNextView.getLayoutParams();
            parama.addRule(RelativeLayout.BELOW, titleView.getId());
            parama.addRule(RelativeLayout.ALIGN_PARENT_START);
            changeNextView.setLayoutParams(parama);
        }
    }

    /**
     * show faq for pass cards.
     */
    public void showFaq() {
        // Card types other than 13 and missing pass ids hide the layout before any config request
        // is made.
        if (TextUtils.isEmpty(passTypeId) || TextUtils.isEmpty(passId) ||
                (cardType != 13)) {
            LogC.error(TAG, "FAQ: passTypeId or passId is empty, or is not access card");
            faqLayout.setVisibility(GONE);
            return;
        }

        LogC.info(TAG, "FAQ: show, passType = " + passTypeId);
        changeNextView.setText(ResourceUtil.getStringId(context, "transportation_new_faq_next"));
        titleView.setText(ResourceUtil.getStringId(context, "transportation_new_faq_title"));
        GetDicUtil.getDicDataWithCallback(PASS_CARD_FAQ_CONFIG,
                passTypeId, new GetDicUtil.QueryDicCallback() {
                    @Override
                    public void onResult(final String dicStr) {
                        // An empty config hides the view only when nothing is already listed, such
                        // as a copy hint. Otherwise the existing items are still shown.
                        if (TextUtils.isEmpty(dicStr) && faqList.isEmpty()) {
                            LogC.errorWithFlagRaw(TAG, "FAQ is empty.", false);
                            UIUtil.runOnUiThread(this::hideFaqOnEmptyConfig);
                            return;
                        }

                        // Seeding the index here lets populateFaqList and showNextFaq pass their
                        // guards. An existing index is kept, so reopening the same pass resumes at
                        // the same entry.
                        if (!faqIndexMap.containsKey(passTypeId + passId)) {
                            faqIndexMap.put(passTypeId + passId, 0);
                        }
                        List<FAQItem> newFaqItems = new ArrayList<>();
                        try {
                            List<FAQItem> faqItems = FAQUtil.parseFaqItems(dicStr);
                            newFaqItems.addAll(faqItems);
                        } catch (JSONException exception) {
                            LogC.info(TAG, "getMinVersionCode: exception");
                        }

                        if (faqList.isEmpty() && newFaqItems.isEmpty()) {
                            UIUtil.runOnUiThread(this::hideFaqOnNoItems);
                            return;
                        }

                        // The handler carries the list back to the thread that built the view,
                        // where populateFaqList appends it and renders.
                        Message message = handler.obtainMessage();
                        LogC.info(TAG, "faq size: " + newFaqItems.size());
                        message.obj = newFaqItems;
                        message.what = 40;
                        handler.sendMessage(message);
                    }

                    private void hideFaqOnNoItems() {
                        faqLayout.setVisibility(GONE);
                    }

                    private void hideFaqOnEmptyConfig() {
                        faqLayout.setVisibility(GONE);
                    }
                });
    }

    /**
     * Applies the same field mapping as populateFaqList, but without touching visibility or the
     * next button.
     */
    public final void showFaqItem(FAQItem faqItem) {
        questionView.setText(FAQUtil.getFaqField(faqItem, 1));
        foldTextView.setFoldContent(FAQUtil.getFaqField(faqItem, 2),
                FAQUtil.getFaqField(faqItem, 3));
        foldTextView.setWebViewTitle(getFaqWebViewTitle());
    }

    /**
     * False only clears the flag and leaves any hint already in the list. Each call with true
     * appends copyHintItem once more and starts a fresh URL query.
     */
    public void setAccessCardCopyHalf(boolean show) {
        accessCardCopyHalf = show;
        if (!show) {
            return;
        }

        faqList.add(copyHintItem);

        CfgUrlManager.getInstance(context).queryDicItem("accesscard.url.copy.partial.hint", new QueryCfgUrlDicCallback() {
            @Override
            public void onQueryCfgUrlDicsFinish(String cfgUrlRespStr) {
                // The URL is set on the shared item whenever the query answers, so it may still be
                // unset when the item is first shown.
                copyHintItem.setUrl(cfgUrlRespStr);
            }
        });
    }
}
