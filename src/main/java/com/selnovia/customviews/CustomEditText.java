package com.selnovia.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * This custom edit text removes any error drawable, which signifies error when user
 * enters something in the text box.
 */
@SuppressWarnings("ALL")
public class CustomEditText extends EditText
{
    public CustomEditText(Context context)
    {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
           protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
               super.onTextChanged(text, start,
                                   lengthBefore, lengthAfter);
        // Any text change, even deleting text, clears the error icon; validation must set it again
        // if the field is still invalid.
        this.setCompoundDrawables(null, null, null, null);
           }
}
