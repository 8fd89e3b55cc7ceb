/*
 * Feeds a list of QuizData entries to a spinner-style widget, showing an entry's content in the
 * closed view and its title in the drop-down list. In the drop-down, TYPE_TITLE entries render in
 * the title field and all other types in the content field. The customVisible switch blanks the
 * content of TYPE_CUSTOM_TOOL entries until it is set, and both setters refresh the bound views.
 */
package com.huawei.wallet.eidcard.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.pay.R;

import java.util.ArrayList;

class QuizAdapter extends BaseAdapter {
    public Context context;

    public boolean customVisible = false;

    public ArrayList<QuizData> quizList;

    /**
     * Keeps the given list, which must not be null, since getCount reads its size.
     */
    public QuizAdapter(Context context2, ArrayList<QuizData> quizlList) {
        this.context = context2;
        this.quizList = quizlList;
    }

    public void setCustomVisible(boolean customVisible2) {
        this.customVisible = customVisible2;
        notifyDataSetChanged();
    }

    public void setQuizList(ArrayList<QuizData> quizInfolList) {
        this.quizList = quizInfolList;
        notifyDataSetChanged();
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.quizList.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.setting_quiz_item_layout, null);
        }
        TextView quizTitleTextView = (TextView) view.findViewById(R.id.quiz_display_title_tv);
        TextView quizContentTextView = (TextView) view.findViewById(R.id.quiz_display_content_tv);
        QuizData quizData = this.quizList.get(position);
        if (quizData.type == DisplayType.TYPE_TITLE) {
            quizContentTextView.setVisibility(View.GONE);
            quizTitleTextView.setVisibility(View.VISIBLE);
            quizTitleTextView.setText(quizData.title);
            view.setClickable(true);
        } else {
            quizTitleTextView.setVisibility(View.GONE);
            quizContentTextView.setVisibility(View.VISIBLE);
            quizContentTextView.setText(quizData.title);
            view.setClickable(false);
        }
        return view;
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return this.quizList.get(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.setting_quiz_item_view_layout, null);
        }
        TextView contentTextView = (TextView) view.findViewById(R.id.quiz_item_view_tv);
        QuizData quizData = this.quizList.get(position);
        if (quizData.type == DisplayType.TYPE_CUSTOM_TOOL) {
            if (this.customVisible) {
                contentTextView.setText(quizData.content);
            } else {
                contentTextView.setText("");
            }
        } else {
            contentTextView.setText(quizData.content);
        }
        return view;
    }

    public enum DisplayType {
        TYPE_TITLE,
        TYPE_CONTENT,
        TYPE_CUSTOM,
        TYPE_CUSTOM_TOOL
    }

    public static class QuizData {
        public String content;

        public DisplayType type;

        public String title;

        public QuizData(String title2, String content2, DisplayType type2) {
            this.title = title2;
            this.content = content2;
            this.type = type2;
        }

        public String getTitle() {
            // Returns "" for a null or empty title, so callers never get null.
            return !TextUtils.isEmpty(this.title) ? this.title : "";
        }

        /**
         * True only for TYPE_CUSTOM; TYPE_CUSTOM_TOOL entries return false.
         */
        public boolean isCustom() {
            return this.type == DisplayType.TYPE_CUSTOM;
        }

        public void setTitleAndContent(String title2, String content2) {
            this.title = title2;
            this.content = content2;
        }
    }
}
