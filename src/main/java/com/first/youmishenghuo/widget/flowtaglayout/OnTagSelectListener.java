/*
 * Callback given the layout and a list of selected position indices.
 */
package com.first.youmishenghuo.widget.flowtaglayout;

import java.util.List;

public interface OnTagSelectListener {
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
