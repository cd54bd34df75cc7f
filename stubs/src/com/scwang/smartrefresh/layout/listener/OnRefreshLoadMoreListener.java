// Stand-in replacement for the SmartRefreshLayout library: one listener for both refresh and load more.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
