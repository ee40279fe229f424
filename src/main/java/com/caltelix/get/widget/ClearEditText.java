/*
 * Text field that shows a tinted clear icon at its right edge while it has focus and holds text,
 * and empties itself when that icon is tapped. It registers itself as its own touch, focus and
 * text listener. The public setters only store outside listeners, which receive every focus change
 * but only the touches that miss the visible icon.
 */
package com.caltelix.get.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.appcompat.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.caltelix.get.R;

public class ClearEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener, View.OnTouchListener {
    private Drawable clearIcon;
    private OnFocusChangeListener focusListener;
    private OnTouchListener touchListener;

    public ClearEditText(Context context) {
        super(context);
        init(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Wrapping lets DrawableCompat apply the hint-colour tint to the icon.
        Drawable tempIcon = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.get_edittex_close));
        DrawableCompat.setTint(tempIcon, getCurrentHintTextColor());
        clearIcon = tempIcon;
        // Both sides use the intrinsic height, so the bounds are square, while onTouch measures
        // the hit area with the intrinsic width.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicHeight(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        // super is required because this class's overriding setters only store the outside
        // listener and would never register this object.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable rightDrawable = null;
        // onTouch reads this visible flag to decide whether the icon can be hit.
        clearIcon.setVisible(visible, false);
        Drawable[] compoundDrawables = getCompoundDrawables();
        if (visible) {
            rightDrawable = clearIcon;
        }
        // The left, top and bottom drawables are kept; only the right slot changes, and it is null
        // when the icon is hidden.
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], rightDrawable, compoundDrawables[3]);
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
        if (focusListener != null) {
            focusListener.onFocusChange(v, hasFocus);
        }
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (isFocused()) {
            setClearIconVisible(s.length() > 0);
        }
    }

    public boolean onTouch(View v, MotionEvent event) {
        // A touch on the clear icon at the right edge clears the text
        if ((!clearIcon.isVisible()) || ((int) event.getX() <= (getWidth() - getPaddingRight()) - clearIcon.getIntrinsicWidth())) {
            return touchListener != null ? touchListener.onTouch(v, event) : false;
        } else {
            // Text clears on release; every event over the icon is consumed so the field does not
            // react to it.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setError(null);
                setText("");
            }
            return true;
        }
    }

    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        this.focusListener = onFocusChangeListener;
    }

    public void setOnTouchListener(OnTouchListener onTouchListener) {
        this.touchListener = onTouchListener;
    }
}
