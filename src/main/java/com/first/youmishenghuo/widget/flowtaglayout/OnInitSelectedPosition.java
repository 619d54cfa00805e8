/*
 * Callback answering, for a position index, whether it counts as selected.
 */
package com.first.youmishenghuo.widget.flowtaglayout;

public interface OnInitSelectedPosition {
    boolean isSelectedPosition(int position);
}
