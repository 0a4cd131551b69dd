/*
 * Stand-in for the SwipeMenuListView library's SwipeMenuItem: one button of a swipe menu.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Unlike the library's item, this one holds no icon or id and has no getters, and it builds its
 * own TextView through createView.
 */
public class SwipeMenuItem {

    private final Context mContext;
    private Drawable mBackground;
    private int mWidth;
    private String mTitle;
    private int mTitleSize;
    private int mTitleColor;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTitleSize(int sp) {
        mTitleSize = sp;
    }

    public void setTitleColor(int color) {
        mTitleColor = color;
    }

    /** Builds the button that shows this item. */
    TextView createView(int height) {
        TextView view = new TextView(mContext);
        view.setText(mTitle);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleSize);
        view.setTextColor(mTitleColor);
        view.setBackgroundDrawable(mBackground);
        view.setGravity(Gravity.CENTER);
        view.setWidth(mWidth);
        view.setHeight(height);
        return view;
    }
}
