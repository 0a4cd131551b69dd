/*
 * Checkbox that clears its compound drawables when checked and, for the emailCheck id, shows or
 * hides the emailSection layout to match its state. Every constructor installs the same listener,
 * so the behaviour holds whether the box is built in code or inflated.
 */
package com.selnovia.customviews;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.selnovia.cricketmatch.R;

/**
 * This creates a custom checkbox, which when checked, removes any error indicator
 * from it. It also shows or hides the section that depends on the checkbox.
 */
@SuppressWarnings("ALL")
public class CustomCheckBox extends CheckBox
{
    public CustomCheckBox(Context context)
    {
        super(context);
        setCheckChangeListerner();
    }

    public CustomCheckBox(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setCheckChangeListerner();
    }

    public CustomCheckBox(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setCheckChangeListerner();
    }

    private void setCheckChangeListerner()
    {
        this.setOnCheckedChangeListener(new OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                /* Remove the error indicator once the checkbox gets checked */
                if (isChecked)
                    CustomCheckBox.this.setCompoundDrawables(null, null, null, null);
                // Runs on every change, including unchecking, so the dependent section hides
                // again; unchecking does not restore the cleared drawables.
                performCheckboxDependantActions(isChecked);

            }
        });
    }

    private void performCheckboxDependantActions(Boolean isChecked)
    {
        // Only emailCheck has a dependent action; other ids do nothing.
        switch (getId())
        {
            case R.id.emailCheck:
            {
                // The view's context is cast to Activity, so the box must be created with an
                // Activity context whose layout holds emailSection.
                LinearLayout sec = (LinearLayout) ( (Activity) this.getContext() ).findViewById(R.id.emailSection);
                sec.setVisibility(visibilityFor(isChecked, false));
                break;
            }
        }
    }

    /**
     * Example: checked with invert false gives VISIBLE, checked with invert true gives GONE,
     * unchecked with invert true gives VISIBLE, and unchecked with invert false gives GONE.
     */
    private int visibilityFor (Boolean isChecked, Boolean invert)
    {
        int visibility = View.GONE;
        if (isChecked)
            if (invert)
                visibility = View.GONE;
            else
                visibility = View.VISIBLE;
        else
            if (invert)
                visibility = View.VISIBLE;
        else
                visibility = View.GONE;

        return visibility;
    }
}
