package com.selnovia.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * This custom edit text removes any error drawable, which signifies error when user
 * enters something in the text box. It also keeps the enter action of the keyboard
 * available.
 */
@SuppressWarnings("ALL")
public class MultiLineEditText extends EditText
{
    public MultiLineEditText(Context context)
    {
        super(context);
    }

    public MultiLineEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MultiLineEditText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs)
    {
        InputConnection ic = super.onCreateInputConnection(outAttrs);
        /* Clear the no-enter-action flag so the enter key is shown */
        outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return ic;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
    {
        super.onTextChanged(text, start,
                lengthBefore, lengthAfter);
        // Clears the error icon on every edit, as in CustomEditText.
        setCompoundDrawables(null, null, null, null);
    }
}
