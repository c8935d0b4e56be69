// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout): wraps one scrolling view.
// Pulling down at its top refreshes, pulling up at its end loads more; startRefresh refreshes
// from code. The header/bottom views show until finishRefreshing/finishLoadmore.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Header and bottom views here only switch between GONE and VISIBLE when a refresh or load starts
 * and ends, unlike the library's layout, which moves them with the finger during the pull.
 */
public class TwinklingRefreshLayout extends LinearLayout {
    private View header;
    private View bottom;
    private RefreshListenerAdapter listener;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private final int slop;
    private final int pullDistance;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (40 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child != header && child != bottom) {
            // The wrapped view takes the room between header and bottom.
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.height = 0;
            lp.weight = 1;
            child.setLayoutParams(lp);
        }
    }

    /**
     * Each call adds another header without removing an earlier one; the library's setHeaderView
     * takes an IHeaderView and replaces the old header.
     */
    public void setHeaderView(View view) {
        header = view;
        header.setVisibility(refreshing ? VISIBLE : GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setBottomView(View view) {
        bottom = view;
        bottom.setVisibility(loading ? VISIBLE : GONE);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setEnableLoadmore(boolean enable) {
        loadMoreEnabled = enable;
    }

    public void startRefresh() {
        refreshing = true;
        show(header, true);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    public void finishRefreshing() {
        refreshing = false;
        show(header, false);
    }

    public void finishLoadmore() {
        loading = false;
        show(bottom, false);
    }

    private void startLoadMore() {
        loading = true;
        show(bottom, true);
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    private static void show(View v, boolean shown) {
        if (v != null) {
            v.setVisibility(shown ? VISIBLE : GONE);
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c != header && c != bottom) {
                return c;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return track(e) || super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        track(e);
        return true;
    }

    /** Follows a drag; true once it is a pull past the content's top or end. */
    private boolean track(MotionEvent e) {
        View c = content();
        float dy = e.getY() - downY;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return c != null && (dy > slop && !c.canScrollVertically(-1)
                        || dy < -slop && !c.canScrollVertically(1));
            case MotionEvent.ACTION_UP:
                if (c == null || refreshing || loading) {
                    return false;
                }
                // The release distance for a refresh is fixed at 40dp here, while the library sets
                // it through setHeaderHeight.
                if (dy > pullDistance && !c.canScrollVertically(-1)) {
                    startRefresh();
                    return true;
                }
                if (dy < -pullDistance && loadMoreEnabled && !c.canScrollVertically(1)) {
                    startLoadMore();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
