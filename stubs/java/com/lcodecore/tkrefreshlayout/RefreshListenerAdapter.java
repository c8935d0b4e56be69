// Stand-in for TwinklingRefreshLayout's listener adapter (com.lcodecore.tkrefreshlayout).
package com.lcodecore.tkrefreshlayout;

/** Override the callbacks wanted; the others do nothing. */
public abstract class RefreshListenerAdapter {
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
