/*
 * Shows the chosen text beside an arrow in a horizontal row, and a tap on the row opens or closes
 * a PopupWindow that lists dataList under it. setItemsData has to be called first, because the
 * popup opens only for a non-empty list. Picking a row writes its text into the field, closes the
 * popup and then reports the index to the OnListItemClicker. The arrow shows ▲ while the popup is
 * open and ▼ once it has been dismissed.
 */
package com.first.youmishenghuo.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 下拉选择框：显示当前选中项，点开后在下方弹出全部选项，选中后回调 OnListItemClicker
 */
public class XCDropDownListView extends LinearLayout {

    private TextView editText;
    private TextView arrow;
    private PopupWindow popupWindow;
    private List<String> dataList;
    private OnListItemClicker clicker;

    public XCDropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        editText = new TextView(context);
        editText.setSingleLine(true);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editText.setTextColor(0xFF333333);
        editText.setHintTextColor(0xFF999999);
        editText.setHint("请选择");
        // Width 0 with weight 1 lets the text take all the space the arrow leaves.
        addView(editText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        arrow = new TextView(context);
        arrow.setText("▼");
        arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        arrow.setTextColor(0xFF999999);
        addView(arrow, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row closes a popup that is showing; otherwise it builds and shows a
                // new one.
                if (popupWindow != null && popupWindow.isShowing()) {
                    closePopWindow();
                } else {
                    showPopWindow();
                }
            }
        });
    }

    public void setItemsData(List<String> list, OnListItemClicker clicker) {
        this.dataList = list;
        this.clicker = clicker;
        // Clearing the text brings the hint back, so a pick from an earlier list is not left over
        // the new one.
        editText.setText("");
    }

    private void showPopWindow() {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        // A new ListView, adapter and PopupWindow are built on every open, so each open shows
        // dataList as it is at that moment.
        ListView listView = new ListView(getContext());
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, dataList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The text is set and the popup closed before the callback runs, so the listener
                // already sees the new text.
                editText.setText(dataList.get(position));
                closePopWindow();
                if (clicker != null) {
                    clicker.onItemClick(position);
                }
            }
        });
        // The popup takes this view's width at open time and is focusable; with
        // setOutsideTouchable, a touch outside dismisses it.
        popupWindow = new PopupWindow(listView, getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // This runs however the popup closes, so the arrow resets after a touch outside as
                // well as after a pick.
                arrow.setText("▼");
            }
        });
        popupWindow.showAsDropDown(this);
        arrow.setText("▲");
    }

    private void closePopWindow() {
        popupWindow.dismiss();
    }

    public interface OnListItemClicker {
        void onItemClick(int position);
    }
}
