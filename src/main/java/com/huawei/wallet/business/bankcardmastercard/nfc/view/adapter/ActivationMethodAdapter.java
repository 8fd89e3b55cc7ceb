/*
 * Lists authentication methods as radio-button rows and enforces a single selection by hand. Each
 * row's ViewHolder binds one method's name and value, and a tap anywhere on the content layout
 * checks that row's radio button. The check listener then unchecks every button the adapter has
 * recorded, re-checks the tapped one, tags it with its method, and sends the method to the handler
 * from setHandler as a HANDLE_CHANGE_LISTENER message. setHandler must be called before any row
 * can be checked.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.wallet.business.bankcardmastercard.R;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.bean.AuthenticateMethod;
import com.huawei.wallet.business.bankcardmastercard.util.LogMasterCard;

import java.util.ArrayList;
import java.util.List;

public class ActivationMethodAdapter extends BaseAdapter {
    /**
     * The listener sends the literal 30000 as Message.what, so this constant and that literal must
     * stay equal.
     */
    public static final int HANDLE_CHANGE_LISTENER = 30000;
    private Context context;
    private Handler handler;
    private List<AuthenticateMethod> methods = new ArrayList<>();
    /**
     * Every selectButton bound in getView is appended here, so a recycled button may appear more
     * than once; unchecking it twice has no extra effect.
     */
    private List<RadioButton> radioButtons = new ArrayList<>();

    class ViewHolder {
        private RelativeLayout contentLayout;
        private TextView typeView;
        private TextView contentView;
        private RadioButton selectButton;
        private View bottomLine;

        ViewHolder(View view) {
            this.contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content_layout);
            this.typeView = (TextView) view.findViewById(R.id.tv_type);
            this.contentView = (TextView) view.findViewById(R.id.tv_content);
            this.selectButton = (RadioButton) view.findViewById(R.id.item_activiation_select_rb);
            this.bottomLine = view.findViewById(R.id.ill_botttom_line);
            // The click listener is set once per inflated row and holds its own button, so it
            // survives recycling, while only the check listener is rebound for each item.
            this.contentLayout.setOnClickListener(new FunctionListener(this.selectButton));
        }

        private void bindData(AuthenticateMethod authenticateMethod) {
            LogMasterCard.info("ActivationMethodAdapter", "setData", false);
            this.typeView.setText(authenticateMethod.getName());
            this.contentView.setText(authenticateMethod.getValue());
            // Replacing the check listener on every bind makes a recycled button report the method
            // of the row it now shows.
            this.selectButton.setOnCheckedChangeListener(new ActivationMethodCheckListener(authenticateMethod));
        }
    }

    class ActivationMethodCheckListener implements CompoundButton.OnCheckedChangeListener {
        private AuthenticateMethod method;

        public ActivationMethodCheckListener(AuthenticateMethod authenticateMethod) {
            this.method = authenticateMethod;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            LogMasterCard.info("ActivationMethodAdapter", "onCheckedChanged isChecked = " + isChecked, false);
            // Only a check sends a message; the unchecks fired by the loop come back with
            // isChecked false and do nothing.
            if (isChecked) {
                for (RadioButton radioButton : ActivationMethodAdapter.this.radioButtons) {
                    radioButton.setChecked(false);
                }
                compoundButton.setChecked(true);
                // The tag lets code that holds the button read which method it stands for.
                compoundButton.setTag(this.method);
                Message message = new Message();
                message.obj = this.method;
                message.what = 30000;
                // The receiver gets the chosen method as obj with what 30000, and the handler must
                // already be set.
                ActivationMethodAdapter.this.handler.sendMessage(message);
            }
        }
    }

    class FunctionListener implements View.OnClickListener {
        private RadioButton button;

        public FunctionListener(RadioButton radioButton) {
            this.button = radioButton;
        }

        @Override
        public void onClick(View view) {
            // Checking the button fires ActivationMethodCheckListener, so row taps and button taps
            // share one path; tapping a row that is already checked changes nothing and sends no
            // message.
            this.button.setChecked(true);
        }
    }

    public ActivationMethodAdapter(Context context, List<AuthenticateMethod> methods) {
        this.context = context;
        // The list is kept by reference, not copied, and it may be null.
        this.methods = methods;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return null != this.methods ? this.methods.size() : 0;
    }

    @Override
    public AuthenticateMethod getItem(int i) {
        return null != this.methods ? this.methods.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            // Inflated with a null parent, so the row is not attached to the list here.
            view = LayoutInflater.from(this.context).inflate(R.layout.mc_item_activation_layout, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            Object tag = view.getTag();
            if (tag instanceof ViewHolder) {
                viewHolder = (ViewHolder) tag;
            } else {
                LogMasterCard.info("ActivationMethodAdapter", "getView not instanceof", false);
                viewHolder = null;
            }
        }
        AuthenticateMethod item = this.methods.get(i);
        if (viewHolder != null) {
            this.radioButtons.add(viewHolder.selectButton);
            viewHolder.bindData(item);
        }
        // The last row hides its divider and every other row shows it again, because a recycled
        // view may carry a hidden one; with three methods, only position 2 hides it.
        if (i == this.methods.size() - 1) {
            viewHolder.bottomLine.setVisibility(View.GONE);
        } else {
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
        }
        return view;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
