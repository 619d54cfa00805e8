/*
 * Callback through which a SmartScrollView reports a scroll change, passing four int position
 * values.
 */
package com.first.youmishenghuo.home.activity.storeactivity;

import com.first.youmishenghuo.widget.SmartScrollView;

public interface ScrollViewListener {
	void onScrollChanged(SmartScrollView observableScrollView,
						 int l, int t, int oldl, int oldt);
}
