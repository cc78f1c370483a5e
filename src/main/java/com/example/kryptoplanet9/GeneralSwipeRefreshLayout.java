package com.example.kryptoplanet9;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

// A SwipeRefreshLayout whose pull starts only when no visible list inside it, however deep, can
// still scroll up; the stock one looks at its direct child alone.
public class GeneralSwipeRefreshLayout extends SwipeRefreshLayout {

    public GeneralSwipeRefreshLayout(Context context) {
        super(context);
    }

    public GeneralSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canChildScrollUp() {
        return canScrollUp(this);
    }

    /**
     * Depth-first over the whole subtree. The first visible view that can still scroll up makes
     * the answer true; a hidden view and everything under it counts as unable.
     */
    private static boolean canScrollUp(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        // Only a visible group is searched, and only when it cannot scroll up itself, so a
        // scrollable outer view answers without visiting its children.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
