/*
 * Stand-in for the SwipeMenuListView library (no registry here serves it): a ListView whose rows
 * open a menu when swiped in the set direction. The menu is built for the row's adapter view type
 * through the SwipeMenuCreator and shown over the row's end; tapping an item reports it to the
 * OnMenuItemClickListener and closes the menu.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

public class SwipeMenuListView extends ListView {

    public static final int DIRECTION_LEFT = 1;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private int mDirection = DIRECTION_LEFT;
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private float mDownX, mDownY;
    private int mTouchPosition = INVALID_POSITION;
    private boolean mSwiping;
    private PopupWindow mMenuWindow;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeDirection(int direction) {
        mDirection = direction;
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        mMenuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Rows never keep a swipe from reaching this list.
        return isSwipe(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mTouchPosition = pointToPosition((int) mDownX, (int) mDownY);
            mSwiping = false;
            closeMenu();
        } else if (mSwiping || isSwipe(ev)) {
            if (!mSwiping) {
                // The list stops its own press, click and scroll handling for this gesture.
                mSwiping = true;
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                // The library slides the menu out with the finger and can snap it shut after a
                // short swipe. This stub opens it only when the finger lifts, as a popup over the
                // row's end.
                openMenu(mTouchPosition);
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isSwipe(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (mTouchPosition == INVALID_POSITION || (action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP)) {
            return false;
        }
        float dx = (ev.getX() - mDownX) * -mDirection;
        return dx > ViewConfiguration.get(getContext()).getScaledTouchSlop() && dx > Math.abs(ev.getY() - mDownY);
    }

    private void openMenu(final int position) {
        View row = getChildAt(position - getFirstVisiblePosition());
        if (mMenuCreator == null || row == null) {
            return;
        }
        final SwipeMenu menu = new SwipeMenu(getAdapter().getItemViewType(position));
        mMenuCreator.create(menu);
        if (menu.getMenuItems().isEmpty()) {
            return;
        }
        LinearLayout menuView = new LinearLayout(getContext());
        int width = 0;
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            final int index = i;
            View item = menu.getMenuItems().get(i).createView(row.getHeight());
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnMenuItemClickListener != null) {
                        mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
                    }
                    // Here the menu closes whatever onMenuItemClick returns; in the library, a
                    // true return keeps it open.
                    closeMenu();
                }
            });
            menuView.addView(item);
            item.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            width += item.getMeasuredWidth();
        }
        mMenuWindow = new PopupWindow(menuView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        int x = mDirection == DIRECTION_LEFT ? row.getWidth() - width : 0;
        mMenuWindow.showAsDropDown(row, x, -row.getHeight());
    }

    private void closeMenu() {
        if (mMenuWindow != null) {
            mMenuWindow.dismiss();
            mMenuWindow = null;
        }
    }
}
