// Stand-in replacement for the NumberButton library: a "-" / count / "+" control whose count stays at 1 or more.
package ren.qinc.numberbutton;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NumberButton extends LinearLayout {
    private static final int MIN_NUMBER = 1;

    /** Called when a step would pass the stock (onWarningForInventory) or the most one may buy (onWarningForBuyMax). */
    public interface OnWarnListener {
        void onWarningForInventory(int inventory);

        void onWarningForBuyMax(int max);
    }

    /** Called after "-" or "+" changed the count, with the new count. */
    public interface numListener {
        void onClick(View view, String number);
    }

    private final TextView minusButton;
    private final TextView plusButton;
    private final EditText countEdit;
    /**
     * Nothing in this stub sets inventory or buyMax, so both stay at Integer.MAX_VALUE and the
     * stock and buy-max warnings fire only at that bound; the NumberButton library offers
     * setInventory and setBuyMax to set these limits.
     */
    private int inventory = Integer.MAX_VALUE;
    private int buyMax = Integer.MAX_VALUE;
    private OnWarnListener onWarnListener;
    private numListener onNumListener;

    /**
     * Only the platform reads attrs here; the NumberButton library also reads its own styling
     * attributes, such as sizes and whether the field is editable, which this stub ignores in
     * favour of fixed 28 dp buttons and a 40 dp field.
     */
    public NumberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        int side = (int) (28 * density);
        minusButton = makeButton("-");
        addView(minusButton, new LayoutParams(side, side));
        countEdit = new EditText(context);
        countEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        countEdit.setGravity(Gravity.CENTER);
        countEdit.setSingleLine();
        countEdit.setBackgroundColor(Color.WHITE);
        countEdit.setPadding(0, 0, 0, 0);
        countEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        countEdit.setText(String.valueOf(MIN_NUMBER));
        addView(countEdit, new LayoutParams((int) (40 * density), side));
        plusButton = makeButton("+");
        addView(plusButton, new LayoutParams(side, side));

        minusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int number = getNumber();
                if (number > MIN_NUMBER) {
                    changeTo(number - 1);
                }
            }
        });
        plusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int number = getNumber();
                if (number >= inventory) {
                    warnInventory();
                } else if (number >= buyMax) {
                    warnBuyMax();
                } else {
                    changeTo(number + 1);
                }
            }
        });
        countEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                long typed;
                try {
                    typed = Long.parseLong(s.toString());
                } catch (NumberFormatException e) {
                    return;
                }
                if (typed > inventory) {
                    setCurrentNumber(inventory);
                    warnInventory();
                } else if (typed > buyMax) {
                    setCurrentNumber(buyMax);
                    warnBuyMax();
                }
            }
        });
    }

    private TextView makeButton(String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.DKGRAY);
        button.setBackgroundColor(0xFFEEEEEE);
        return button;
    }

    private void warnInventory() {
        if (onWarnListener != null) {
            onWarnListener.onWarningForInventory(inventory);
        }
    }

    private void warnBuyMax() {
        if (onWarnListener != null) {
            onWarnListener.onWarningForBuyMax(buyMax);
        }
    }

    private void changeTo(int number) {
        setCurrentNumber(number);
        if (onNumListener != null) {
            onNumListener.onClick(this, String.valueOf(number));
        }
    }

    public void setCurrentNumber(int number) {
        String text = String.valueOf(Math.max(MIN_NUMBER, number));
        countEdit.setText(text);
        countEdit.setSelection(text.length());
    }

    /** The count shown; an empty or unreadable field counts as 1. */
    public int getNumber() {
        try {
            return Math.max(MIN_NUMBER, Integer.parseInt(countEdit.getText().toString().trim()));
        } catch (NumberFormatException e) {
            return MIN_NUMBER;
        }
    }

    public EditText getEditText() {
        return countEdit;
    }

    public void setOnWarnListener(OnWarnListener onWarnListener) {
        this.onWarnListener = onWarnListener;
    }

    public void setOnnumListener(numListener onNumListener) {
        this.onNumListener = onNumListener;
    }
}
