/*
 * Callback given the layout, the clicked child view and its position.
 */
package com.first.youmishenghuo.widget.flowtaglayout;

import android.view.View;

public interface OnTagClickListener {
    void onItemClick(FlowTagLayout parent, View view, int position);
}
