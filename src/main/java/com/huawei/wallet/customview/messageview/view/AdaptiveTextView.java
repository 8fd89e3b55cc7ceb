package com.huawei.wallet.customview.messageview.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class AdaptiveTextView extends AppCompatTextView {

    public AdaptiveTextView(Context context) {
        super(context);
    }

    public AdaptiveTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdaptiveTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Wraps each paragraph of the text so that every line fits into the visible width
     */
    public final String wrapText(TextView textView) {
        // Get the text in textview
        String myText = textView.getText().toString();
        // Get the width of a single character | size | font attributes in textview
        Paint textPaint = textView.getPaint();
        float deltaWidth = textView.getPaddingEnd() + textView.getPaddingStart();
        // Control autowrap width
        float showWidth = textView.getWidth() - deltaWidth;
        // Split the string with"\n"
        String[] text = myText.replaceAll("\r", "").split("\n");
        StringBuilder textReal = new StringBuilder();
        for (int i = 0, length = text.length; i < length; i++) {

            String lineStr = text[i];
            //If the row width exceeds the width of the statement, type "\n" to wrap the row.
            if (textPaint.measureText(lineStr) <= showWidth) {
                textReal.append(lineStr);// If no line breaks are needed, add the line directly.
            } else {
                // Automatically wrap sentences with a width that exceeds the visible width
                float lineWidth = 0;// Width information of a row
                for (int index = 0; index != lineStr.length(); ++index) {
                    char singleWord = lineStr.charAt(index); // Traversal strings by character
                    float charWidth = textPaint.measureText(String.valueOf(singleWord));
                    lineWidth += charWidth;
                    // A character wider than the whole line stays on its own line
                    if (lineWidth <= showWidth || lineWidth == charWidth) {
                        textReal.append(singleWord);
                    } else {
                        textReal.append("\n");
                        lineWidth = 0;
                        // Steps back so the same character starts the new line.
                        --index;
                    }
                }
            }
            // Add "\n" between the paragraphs, but not after the last one.
            if (length > 1 && i < length - 1) {
                textReal.append("\n");
            }
        }
        return textReal.toString();
    }

    /**
     * Set the string and automatically wrap it.
     */
    public void setMyText(String str) {
        // The plain text is set first because wrapText reads it back from this view.
        setText(str);
        setText(wrapText(this));
    }
}
