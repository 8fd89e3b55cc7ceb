/*
 * Lists usage records in a RecyclerView, one row per UsageRecordBean, each with a name, time,
 * status text and divider. Each record's eventPara is split on "|", and the pieces supply the
 * event id, operator and result code. The row name comes from lock names set through setLockNames,
 * from the card type and data strings, or from the TACardInfo; car keys override it with the
 * operator field. totalCount limits appending and picks the row without a divider.
 */
package com.huawei.wallet.accesscard.usagerecord.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.ui.entity.UsageRecordBean;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.business.bluetooth.utils.BleCarKeyUsageRecordUtil;
import com.huawei.wallet.passcommon.business.remotevehicle.util.RemoteCarKeyUsageRecordUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsageRecordAdapter extends RecyclerView.Adapter<UsageRecordAdapter.UsageRecordViewHolder>
{
    public static final String TAG = "UsageRecordAdapter";
    
    public final List<UsageRecordBean> records = new ArrayList<>();
    
    /**
     * Maps event ids to lock names; a key with an empty name still marks the lock as known.
     */
    public final Map<String, String> lockNames = new HashMap<>();
    
    public String cardType;
    
    public String cardData;
    
    public final TACardInfo cardInfo;
    
    /**
     * Expected number of records overall, not the number loaded so far.
     */
    public int totalCount;
    
    public UsageRecordAdapter(TACardInfo cardInfo)
    {
        this("", "", cardInfo);
    }
    
    public UsageRecordAdapter(String cardType, String cardData, TACardInfo card)
    {
        this.cardType = cardType;
        this.cardData = cardData;
        cardInfo = card;
    }
    
    /**
     * Tries the CardName field, then text[0], then merchantName. For the last lookup, the pass
     * type is replaced by getPassTypeIdentifier2 only when the card has no bleMacAddress field.
     */
    private String getMerchantName(String iid, String cardId)
    {
        String merchantName;
        
        // Get the card name
        merchantName = WhiteCardUtils.getCommonFieldValueByPassType(iid, cardId, "CardName");
        if (StringUtil.isEmpty(merchantName, true))
        {
            merchantName = WhiteCardUtils.getCommonFieldValueByPassType(iid, cardId, "text[0]");
        }
        
        // Get merchant name
        if (StringUtil.isEmpty(merchantName, true))
        {
            IPassManagerImpl passManager = new IPassManagerImpl();
            String bleMac =
                WhiteCardUtils.getCommonFieldValueByPassType(iid, cardId, "bleMacAddress");
            if (TextUtils.isEmpty(bleMac))
            {
                iid = passManager.getPassTypeIdentifier2(iid);
            }
            LogC.d(TAG, "passType:" + iid);
            merchantName =
                WhiteCardUtils.getCommonFieldValueByPassType(iid, cardId, "merchantName");
        }
        
        return merchantName;
    }
    
    /**
     * 追加记录
     *
     * @param newRecords 记录
     * @param firstVisibleItemPosition 最后一项的位置
     */
    public void appendRecords(List<UsageRecordBean> newRecords, int firstVisibleItemPosition)
    {
        // Nothing is added once the loaded count equals totalCount; the range change starts at the
        // given position and spans totalCount items.
        if (this.getItemCount() == totalCount)
        {
            return;
        }
        this.records.addAll(newRecords);
        this.notifyItemRangeChanged(firstVisibleItemPosition, totalCount);
    }
    
    /**
     * 车钥匙名
     *
     * @param map 车钥匙名
     */
    public void setLockNames(@NonNull Map<String, String> map)
    {
        lockNames.clear();
        lockNames.putAll(map);
    }
    
    /**
     * 更新记录
     *
     * @param newRecords 记录
     * @param totalCount 总数
     */
    public void setRecords(List<UsageRecordBean> newRecords, int totalCount)
    {
        // Adds to the existing list instead of replacing it, so call clearRecords first for a
        // fresh load.
        this.records.addAll(newRecords);
        this.totalCount = totalCount;
        this.notifyDataSetChanged();
    }
    
    public void clearRecords()
    {
        records.clear();
        this.notifyDataSetChanged();
    }
    
    /**
     * For eventPara "a|Bob|x|E7|15" the fields give operator Bob, event id E7 and result code 15;
     * missing positions yield an empty string or 0.
     */
    public final String getOperatorField(@NonNull String[] fields)
    {
        return fields.length >= 2 ? fields[1] : "";
    }
    
    @Override
    public int getItemCount()
    {
        return records.size();
    }
    
    public final String getEventId(@NonNull String[] fields)
    {
        return fields.length >= 4 ? fields[3] : "";
    }
    
    /**
     * Scans the card's lock info strings, each split on "|". An entry needs more than three parts
     * and the event id in part 1, and its part 2 is returned if non-empty, e.g. "x|E7|Front
     * door|y" gives Front door for E7. Matches with empty names are skipped, and an empty string
     * is returned if none fits.
     */
    public final String findRecordName(TACardInfo tacardInfo, String eventId)
    {
        String name = "";
        List<String> whiteCardLockInfoStringList = WhiteCardUtils.getWhiteCardLockInfoStringList(
            tacardInfo.getPassType(), tacardInfo.getCardId(), tacardInfo.getCardExtraInfo());
        
        for (String temp : whiteCardLockInfoStringList)
        {
            if (TextUtils.isEmpty(temp) || !temp.contains("|"))
            {
                continue;
            }
            
            String[] strings = temp.split("\\|");
            
            if (strings.length > 3 && strings[1].equals(eventId))
            {
                name = strings[2];
                if (!TextUtils.isEmpty(name))
                {
                    return name;
                }
            }
        }
        return name;
    }
    
    public final int getResultCode(@NonNull String[] fields)
    {
        // With fewer than five fields the code is 0, which getRecordDesc treats as a plain success
        // or failure.
        return fields.length >= 5 ? StringUtil.parseInt(fields[4]) : 0;
    }
    
    public final String getRecordDesc(int result, int resultCode)
    {
        Context context = BaseCommonContext.getInstance().getContext();
        // Codes 10 to 23 are described by the BLE car key helper, and codes 1001 to 1013 by the
        // remote car key helper, which also gets the result. Any other code, such as 0, shows
        // success only when result is 0.
        if (resultCode >= 10 && resultCode <= 23)
        {
            return BleCarKeyUsageRecordUtil.getUsageRecordDesc(context, resultCode);
        }
        else if (resultCode >= 1001 && resultCode <= 1013)
        {
            return RemoteCarKeyUsageRecordUtil.getControlResultText(context, resultCode, result);
        }
        else
        {
            return result == 0 ? context.getString(R.string.swipe_card_success)
                : context.getString(R.string.swipe_card_fail);
        }
    }
    
    /**
     * Called only after the direct lookup found no non-empty name, so true here means the event id
     * is a known key whose name is empty.
     */
    public final boolean hasLockName(String[] fields)
    {
        for (String name : lockNames.keySet())
        {
            if (name.equals(getEventId(fields)))
            {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public void onBindViewHolder(@NonNull UsageRecordViewHolder viewHolder, int position)
    {
        if (getItemCount() == 0)
        {
            return;
        }
        String[] fields = records.get(position).getEventPara().split("\\|");
        // Lock names take priority; when none are set, the card type and data strings are used,
        // and otherwise the TACardInfo.
        if (lockNames.size() > 0)
        {
            if (!TextUtils.isEmpty(lockNames.get(getEventId(fields))))
            {
                viewHolder.nameView.setText(lockNames.get(getEventId(fields)));
            }
            else if (hasLockName(fields))
            {
                viewHolder.nameView.setText(R.string.ac_household_empty_name);
            }
            else
            {
                viewHolder.nameView.setText(R.string.ac_unknown_lock);
            }
        }
        else if (!TextUtils.isEmpty(cardType) && !TextUtils.isEmpty(cardData))
        {
            // cardData goes first and cardType second in this lookup.
            String recordName =
                WhiteCardUtils.getCommonFieldValueByPassType(cardData, cardType, "text[0]");
            viewHolder.nameView.setText(recordName);
        }
        else if (cardInfo != null)
        {
            // Falls back from the lock info name to the card name, and then to getMerchantName
            // when both are blank.
            String cardName = findRecordName(cardInfo, getEventId(fields));
            if (TextUtils.isEmpty(cardName))
            {
                cardName = cardInfo.getCardName();
            }
            if (StringUtil.isEmpty(cardName, true))
            {
                cardName = getMerchantName(cardInfo.getPassType(), cardInfo.getCardId());
            }
            
            viewHolder.nameView.setText(cardName);
        }
        else
        {
            LogC.i(TAG, "wrong brach", false);
        }
        
        // Car keys show the operator field as the record name
        if (CarKeyUtil.isCarKey(cardData))
        {
            viewHolder.nameView.setText(getOperatorField(fields));
        }
        
        viewHolder.timeView.setText(records.get(position).getOperTime());
        
        int result = records.get(position).getResult();
        int resultCode = getResultCode(fields);
        String recordDesc = this.getRecordDesc(result, resultCode);
        viewHolder.statusView.setText(recordDesc);
        
        // Only the row at totalCount - 1 hides its divider. Every other row shows it.
        if (position == totalCount - 1)
        {
            viewHolder.dividerView.setVisibility(View.INVISIBLE);
        }
        else
        {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }
    }
    
    @NonNull
    @Override
    public UsageRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View convertView = null;
        // The elder-mode layout is picked for each created holder, so a mode change only affects
        // holders created afterwards.
        if (ElderModeUtil.isElderModeActive())
        {
            convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_usage_record_rv_elder, parent, false);
        }
        else
        {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_usage_record_rv, parent, false);
        }
        return new UsageRecordViewHolder(convertView);
    }
    
    /**
     * Sets only the target total; unlike setRecords, it neither changes the list nor redraws.
     */
    public void setTotalCount(int total)
    {
        totalCount = total;
    }
    
    public static class UsageRecordViewHolder extends RecyclerView.ViewHolder
    {
        public TextView nameView;
        
        public TextView timeView;
        
        public TextView statusView;
        
        public View dividerView;
        
        public UsageRecordViewHolder(@NonNull View itemView)
        {
            super(itemView);
            nameView = itemView.findViewById(R.id.record_name);
            timeView = itemView.findViewById(R.id.record_time);
            statusView = itemView.findViewById(R.id.record_status);
            dividerView = itemView.findViewById(R.id.divider_item_record);
        }
    }
}
