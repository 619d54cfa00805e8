// Stand-in for SmartRefreshLayout 1.0's RefreshLayout (com.scwang.smartrefresh, not served by
// any registry).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadmore();
}
