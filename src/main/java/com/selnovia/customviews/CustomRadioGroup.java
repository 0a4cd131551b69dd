/*
 * Radio group that clears the compound drawables of its first child whenever the checked button
 * changes.
 */
package com.selnovia.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * This custom radiogroup removes any error drawable from radio button, when user select
 * any items from it.
 */
public class CustomRadioGroup extends RadioGroup
{
    public CustomRadioGroup(Context context)
    {
        super(context);
        setCheckChangeListerner();
    }

    public CustomRadioGroup(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setCheckChangeListerner();
    }

    /**
     * Both constructors install this listener. Whichever button is checked, only child 0 is
     * cleared, and it must be a RadioButton or the cast throws ClassCastException.
     */
    private void setCheckChangeListerner()
    {
        this.setOnCheckedChangeListener(new OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id)
            {
                ((RadioButton) radioGroup.getChildAt(0)).setCompoundDrawables(null,
                                                                       null,
                                                                       null,
                                                                       null);
            }
        });
    }

}
