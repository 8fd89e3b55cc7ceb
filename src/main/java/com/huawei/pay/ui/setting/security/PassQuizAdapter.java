/*
 * Feeds a spinner of password-quiz entries: the closed spinner shows an entry's content, and each
 * drop-down row shows its title. Custom-tool entries show their content in the closed view only
 * after setCustomToolVisible(true). Title entries are the only drop-down rows marked clickable.
 * Both setters change state and then call notifyDataSetChanged so that the spinner redraws.
 */
package com.huawei.pay.ui.setting.security;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.pay.R;
import com.huawei.uikit.hwspinner.widget.HwCheckedTextView;

import java.util.ArrayList;

class PassQuizAdapter extends BaseAdapter {

    private Context context;

    /**
     * Kept by reference, not copied, so later changes to the list or to its items show up on the
     * next redraw. It must be non-null, because getCount calls size on it.
     */
    private ArrayList<QuizData> quizList;

    private boolean customToolVisible = false;

    public PassQuizAdapter(Context context, ArrayList<QuizData> quizData) {
        this.context = context;
        this.quizList = quizData;
    }

    void setCustomToolVisible(boolean visible) {
        this.customToolVisible = visible;
        notifyDataSetChanged();
    }

    void setQuizList(ArrayList<QuizData> quizList) {
        this.quizList = quizList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return quizList.size();
    }

    @Override
    public Object getItem(int position) {
        return quizList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay the same only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are; every branch below sets the text, so an old value
        // never carries over.
        if (convertView == null) {
            convertView =
                    LayoutInflater.from(context).inflate(R.layout.setting_quiz_item_view_layout_security, null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.quiz_item_view_tv);
        QuizData item = quizList.get(position);
        if (item.type == DisplayType.TYPE_CUSTOM_TOOL) {
            if (customToolVisible) {
                tv.setText(item.content);
            } else {
                tv.setText("");
            }
        } else {
            tv.setText(item.content);
        }
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = 
                    LayoutInflater.from(context).inflate(R.layout.setting_quiz_item_layout_security, null);
        }
        HwCheckedTextView tv = (HwCheckedTextView) convertView.findViewById(R.id.quiz_display_content_tv);
        QuizData item = quizList.get(position);
        tv.setText(item.title);
        // Both branches set clickability, because a recycled row may come from an entry of the
        // other type.
        if (item.type == DisplayType.TYPE_TITLE) {
            convertView.setClickable(true);
        } else {
            convertView.setClickable(false);
        }
        return convertView;
    }

    enum DisplayType {
        TYPE_TITLE,
        TYPE_CONTENT,
        TYPE_CUSTOM,
        TYPE_CUSTOM_TOOL,
    }

    /**
     * title labels the drop-down row and content fills the closed view, while type selects the
     * adapter's rendering rules.
     */
    public static class QuizData {
        private String title;

        private String content;

        private DisplayType type;

        QuizData(String title, String content, DisplayType type) {
            this.title = title;
            this.content = content;
            this.type = type;
        }

        public String getTitle() {
            // A null or empty title comes back as an empty string; getDropDownView reads the field
            // directly, not through this getter.
            return TextUtils.isEmpty(title) ? "" : title;
        }

        public boolean isCustom() {
            return type == DisplayType.TYPE_CUSTOM;
        }

        /**
         * Changes the entry in place without notifying any adapter, so a redraw needs
         * notifyDataSetChanged or setQuizList.
         */
        void setTitleAndContent(String title, String content) {
            this.title = title;
            this.content = content;
        }
    }

}
