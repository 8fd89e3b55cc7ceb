package huawei.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The system's text field with an error tip under it.
 */
public class ErrorTipTextLayout extends LinearLayout {
    private final EditText editText;

    private final TextView errorView;

    public ErrorTipTextLayout(Context context) {
        this(context, null);
    }

    public ErrorTipTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new EditText(context);
        errorView = new TextView(context);
        errorView.setVisibility(GONE);
        addView(editText);
        addView(errorView);
    }

    public EditText getEditText() {
        return editText;
    }

    /** Shows the error under the field; null or empty hides it. */
    public void setError(CharSequence error) {
        errorView.setText(error);
        errorView.setVisibility(error == null || error.length() == 0 ? GONE : VISIBLE);
    }

    public CharSequence getError() {
        return errorView.getVisibility() == VISIBLE ? errorView.getText() : null;
    }
}
