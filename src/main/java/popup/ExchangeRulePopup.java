/*
 * Builds the exchange popup for one rule from its layout and wires up its fields: typing points
 * updates the amount shown, the all button fills in the largest multiple of the rate that fits in
 * the usable points, and confirm checks the points before handing them on. Confirm does not
 * dismiss the popup; only the close button does.
 */
package popup;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selveno.bdintegral.R;
import com.selveno.bdintegral.entity.ExchangeRule;

import toast.ToastUtil;

/**
 * Exchange form for one rule: the usable points, the rate, a points field (or "all") and the
 * amount it makes; confirm hands the rule and the points to the listener. Points must be a
 * positive whole multiple of the rate and no more than the usable points.
 */
public class ExchangeRulePopup extends PopupWindow {
    public final ExchangeRule rule;
    public final int usable;
    public EditText valueInput;
    public TextView ratioView;
    public OnExchangeListener listener;

    public ExchangeRulePopup(Context context, int width, int height, ExchangeRule rule, int usable) {
        // The layout is inflated with no parent and given to PopupWindow as its content view at
        // the given size.
        super(LayoutInflater.from(context).inflate(R.layout.score_exchange_pop_view, null), width, height);
        this.rule = rule;
        this.usable = usable;
        View view = getContentView();
        ((TextView) view.findViewById(R.id.name)).setText(rule.getName());
        ((TextView) view.findViewById(R.id.usable)).setText(String.valueOf(usable));
        ((TextView) view.findViewById(R.id.rate)).setText(rule.getRate() + ":1");
        valueInput = view.findViewById(R.id.exchange_value);
        ratioView = view.findViewById(R.id.ratio);
        valueInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The amount is points divided by the rate, rounded down: at a rate of 10, typing
                // 25 shows 2, and with a rate of 0 or less it shows 0.
                int score = readScore();
                ratioView.setText(String.valueOf(rule.getRate() > 0 ? score / rule.getRate() : 0));
            }
        });
        view.findViewById(R.id.exchange_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rounds the usable points down to a multiple of the rate: 95 usable at rate 10
                // gives 95 / 10 * 10 = 90; with a rate of 0 or less it fills in all the usable
                // points.
                int all = rule.getRate() > 0 ? usable / rule.getRate() * rule.getRate() : usable;
                valueInput.setText(String.valueOf(all));
            }
        });
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int score = readScore();
                // Rejects 0, which is also what an empty or unparsable entry reads as, anything
                // above the usable points and, when the rate is positive, any value that is not a
                // multiple of it: at rate 10, 25 is refused and 20 passes.
                if (score <= 0 || score > usable || (rule.getRate() > 0 && score % rule.getRate() != 0)) {
                    ToastUtil.show("请输入有效的兑换积分");
                    return;
                }
                if (listener != null) {
                    listener.onExchange(rule, score);
                }
            }
        });
    }

    private int readScore() {
        String text = valueInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            // A number too large for an int throws here and reads as 0, so confirm refuses it.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setOnExchangeListener(OnExchangeListener listener) {
        this.listener = listener;
    }

    public interface OnExchangeListener {
        void onExchange(ExchangeRule rule, int score);
    }
}
