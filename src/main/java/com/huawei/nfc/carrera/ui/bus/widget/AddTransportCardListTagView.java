/*
 * Shows up to three text tags for one supported transit card list entry. Construction inflates
 * either the elder-mode or the standard layout and looks up the three tag views. setTag then fills
 * the first two tags from the entry's sub-card tag list and the third from a stored preference
 * string. Each tag that has no data to show is set to GONE.
 */
package com.huawei.nfc.carrera.ui.bus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.multilang.MultiLanguageTextView;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.constant.TrafficTravelConstants;
import com.huawei.wallet.transportationcard.function.multilang.MultiLangOperate;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

public class AddTransportCardListTagView
    extends LinearLayout
{
    public MultiLanguageTextView tag1View;
    
    public MultiLanguageTextView tag2View;
    
    public MultiLanguageTextView tag3View;
    
    public AddTransportCardListTagView(Context paramContext)
    {
        this(paramContext, null);
    }
    
    public AddTransportCardListTagView(Context paramContext, @Nullable AttributeSet paramAttributeSet)
    {
        this(paramContext, paramAttributeSet, 0);
    }
    
    public AddTransportCardListTagView(Context paramContext, @Nullable AttributeSet paramAttributeSet, int paramInt)
    {
        this(paramContext, paramAttributeSet, paramInt, 0);
    }
    
    public AddTransportCardListTagView(Context paramContext, AttributeSet paramAttributeSet, int paramInt1, int paramInt2)
    {
        super(paramContext, paramAttributeSet, paramInt1, paramInt2);
        initView();
    }
    
    /**
     * Shows at most the first two sub-card tags, each passed through the multi-language resolver
     * first; any further tags are ignored. An empty list or an item status of 2 hides both tag
     * views. Example: tags [A, B, C] show A and B, while [A] shows A and hides the second view.
     */
    public final void bindSubCardTags(SupportedTrafficCardListItem paramSupportedTrafficCardListItem)
    {
        List<String> subCardTagList = paramSupportedTrafficCardListItem.getSubCardTagList();
        if ((ListUtils.isEmpty(subCardTagList)) || (paramSupportedTrafficCardListItem.getStatus() == 2))
        {
            tag1View.setVisibility(View.GONE);
            tag2View.setVisibility(View.GONE);
            return;
        }
        MultiLangOperate localMultiLangOperate = MultiLangOperate.getInstance(BaseCommonContext.getContext());
        String tagName = subCardTagList.get(0);
        tag1View.setText(localMultiLangOperate.resolveMultiLangName(tagName));
        tag1View.setVisibility(View.VISIBLE);
        if (subCardTagList.size() > 1)
        {
            String secondTagName = subCardTagList.get(1);
            tag2View.setText(localMultiLangOperate.resolveMultiLangName(secondTagName));
            tag2View.setVisibility(View.VISIBLE);
            return;
        }
        tag2View.setVisibility(View.GONE);
    }
    
    public final void bindGroupTag(SupportedTrafficCardListItem paramSupportedTrafficCardListItem)
    {
        // The third tag's text comes from a shared preference, not from the item. A missing key
        // yields an empty string, which keeps the tag hidden.
        String tagValue = NFCPreferences.getInstance(BaseCommonContext.getContext()).getString("scope_for_mot_add_card_list", "");
        // Both conditions must hold: the group type must equal TrafficTravelConstants.boxedTwo and
        // the stored text must be non-empty. Otherwise the view is set to GONE.
        if ((TrafficTravelConstants.boxedTwo.equals(paramSupportedTrafficCardListItem.getGroupType())) && (!StringUtil.isEmpty(tagValue)))
        {
            tag3View.setText(tagValue);
            tag3View.setVisibility(View.VISIBLE);
            return;
        }
        tag3View.setVisibility(View.GONE);
    }
    
    public final void initView()
    {
        View tag1View;
        // Elder mode stacks the tags vertically (orientation 1) with its own layout; otherwise
        // they sit in a row (orientation 0). Both layouts must define tag_1, tag_2 and tag_3,
        // because the lookups below cast the results without null checks.
        if (ElderModeUtil.isElderModeActive())
        {
            setOrientation(1);
            tag1View = LayoutInflater.from(getContext()).inflate(R.layout.add_transport_list_tag_view_elder, this, true);
        }
        else
        {
            setOrientation(0);
            tag1View = LayoutInflater.from(getContext()).inflate(R.layout.add_transport_list_tag_view, this, true);
        }
        // With attachToRoot set to true, inflate returns this view itself, so the lookups search
        // the newly added children. The local variable shadows the tag1View field.
        this.tag1View = ((MultiLanguageTextView)tag1View.findViewById(R.id.tag_1));
        this.tag2View = ((MultiLanguageTextView)tag1View.findViewById(R.id.tag_2));
        this.tag3View = ((MultiLanguageTextView)tag1View.findViewById(R.id.tag_3));
    }
    
    /**
     * The sub-card tags and the group tag are bound independently, so neither call depends on the
     * other's result.
     */
    public void setTag(SupportedTrafficCardListItem paramSupportedTrafficCardListItem)
    {
        bindSubCardTags(paramSupportedTrafficCardListItem);
        bindGroupTag(paramSupportedTrafficCardListItem);
    }
}
