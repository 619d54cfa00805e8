/*
 * Drives the list on an order-admin screen, binding each order's buyer, address, prices, item list
 * and state label into a recycled row. Unless the adapter was built with index 3, rows in state 0
 * offer ship and collect actions and rows in state 4 offer approve or reject of a cancellation
 * request. Each action posts a JSON body through DaVinci and, when the reply's isSuccess is true,
 * calls refresh() on the owning SubOrderAdminActivity. Shipping spans two dialogs:
 * doRequestSendOrder opens the form and showPhotoDialog loads the courier list. They share the
 * fields tvExpressChose and expressBeans, so a courier must be picked in the second dialog before
 * the first one's confirm will post.
 */
package com.first.youmishenghuo.home.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.activity.groupactivity.SubOrderAdminActivity;
import com.first.youmishenghuo.home.bean.SubOrderAdminBean;
import com.first.youmishenghuo.utils.GsonImpl;
import com.first.youmishenghuo.utils.L;
import com.first.youmishenghuo.utils.ToastUtil;
import com.first.youmishenghuo.widget.LoadingDialog;
import com.first.youmishenghuo.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter over a caller-supplied list of orders; index is fixed at construction and decides
 * whether any row shows action buttons.
 */
public class SubOrderAdapter extends BaseAdapter {
    /**
     * Kept as the concrete activity type rather than Context because every successful request
     * calls its refresh() method.
     */
    private SubOrderAdminActivity context;
    private List<SubOrderAdminBean.ResultBean.ResultListBean> resultList;
    private int index;
    /**
     * Courier text view of the ship dialog that is currently open; assigned in doRequestSendOrder
     * so the courier picker's confirm button can write the chosen name into it.
     */
    TextView tvExpressChose;
    /**
     * Courier chosen in the picker; written only by the picker's confirm button and read by the
     * ship dialog's confirm button, so it keeps its value from one ship dialog to the next.
     */
    ExpressBeans expressBeans;

    public SubOrderAdapter(SubOrderAdminActivity context, List<SubOrderAdminBean.ResultBean.ResultListBean> resultList, int index) {
        this.context = context;
        this.resultList = resultList;
        this.index = index;
    }

    /**
     * Swaps in a new list without calling notifyDataSetChanged, so the caller must trigger the
     * redraw itself.
     */
    public void setResultList(List<SubOrderAdminBean.ResultBean.ResultListBean> resultList) {
        this.resultList = resultList;
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public Object getItem(int position) {
        return resultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sub_order, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.ll_ctrl_type = (LinearLayout) convertView.findViewById(R.id.ll_ctrl_type);
            holder.ll_ctrl_time = (LinearLayout) convertView.findViewById(R.id.ll_ctrl_time);
            holder.tv_ctrl_type = (TextView) convertView.findViewById(R.id.tv_ctrl_type);
            holder.tv_ctrl_time = (TextView) convertView.findViewById(R.id.tv_ctrl_time);
            holder.tvOrderState = (TextView) convertView.findViewById(R.id.tv_order_state);
            holder.tvOrderType = (TextView) convertView.findViewById(R.id.tv_order_type);
            holder.tvOrderNo = (TextView) convertView.findViewById(R.id.tv_order_no);
            holder.tvOrderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
            holder.tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.tv_re_name = (TextView) convertView.findViewById(R.id.tv_re_name);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
            holder.tvNumAll = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tvPriceAll = (TextView) convertView.findViewById(R.id.tv_price_all);
            holder.tvPriceRead = (TextView) convertView.findViewById(R.id.tv_price_read);
            holder.lvProduct = (MyListView) convertView.findViewById(R.id.lv_product);
            holder.llSetting = (LinearLayout) convertView.findViewById(R.id.ll_setting);
            holder.tvCtrl1 = (TextView) convertView.findViewById(R.id.tv_ctrl1);
            holder.tvCtrl2 = (TextView) convertView.findViewById(R.id.tv_ctrl2);
            holder.llCtrl1 = (LinearLayout) convertView.findViewById(R.id.ll_ctrl1);
            holder.llCtrl2 = (LinearLayout) convertView.findViewById(R.id.ll_ctrl2);
            // Each inflated row owns one nested product adapter, created empty here and refilled
            // with that order's detail lines on every bind.
            holder.adapter = new SubOrderProductAdapter(context, new ArrayList<>());
            // The nested product list is disabled and made non-focusable and non-clickable, so
            // taps inside it do not select its items.
            holder.lvProduct.setEnabled(false);
            holder.lvProduct.setFocusable(false);
            holder.lvProduct.setClickable(false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With index 3 the action bar is hidden for every row whatever its state; otherwise the
        // switch below decides, e.g. state 0 shows ship and collect, state 4 shows approve and
        // reject, and any other state such as 2 hides the bar.
        if (index == 3) {
            holder.llSetting.setVisibility(View.GONE);
        } else {
            holder.llSetting.setVisibility(View.VISIBLE);
            int state = resultList.get(position).getOrderState();
            switch (state) {
                case 0:
                    holder.llSetting.setVisibility(View.VISIBLE);
                    holder.tvCtrl2.setText("汇总");
                    holder.tvCtrl1.setText("发货");
                    holder.tvCtrl2.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_to_all), null, null, null);
                    holder.tvCtrl1.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_to_start), null, null, null);
                    break;
                case 4:
                    holder.llSetting.setVisibility(View.VISIBLE);
                    holder.tvCtrl1.setText("审核通过");
                    holder.tvCtrl2.setText("审核否决");
                    holder.tvCtrl1.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_pass), null, null, null);
                    holder.tvCtrl2.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_cant), null, null, null);
                    break;
                default:
                    holder.llSetting.setVisibility(View.GONE);
                    break;
            }
            // the row position is kept in the tags, since the views are recycled
            holder.tvCtrl1.setTag(position);
            final ViewHolder finalHolder = holder;
            // The listener reads the row from the view's tag at click time, not from the captured
            // position, so it acts on whichever order the recycled view shows when tapped.
            holder.tvCtrl1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // State 0 opens the ship form at once, with no confirmation; state 4 asks for
                    // confirmation and then approves the cancellation.
                    if (resultList.get(((Integer) finalHolder.tvCtrl1.getTag())).getOrderState() == 0) {
                        doRequestSendOrder((Integer) finalHolder.tvCtrl1.getTag());
                    } else if (resultList.get(((Integer) finalHolder.tvCtrl1.getTag())).getOrderState() == 4) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                        alertDialog.setMessage("确定执行此项操作吗？");
                        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // State is checked again when the dialog is confirmed, since a
                                // refresh may have changed the order while the dialog was open;
                                // only a row still in state 4 is approved, with an empty reason.
                                if (resultList.get(((Integer) finalHolder.tvCtrl1.getTag())).getOrderState() == 4) {
                                    doRequestCheckApplyCancelOrder(((Integer) finalHolder.tvCtrl1.getTag()), true, "");
                                }
                                dialog.dismiss();
                            }
                        });
                        alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                }
            });
            holder.tvCtrl2.setTag(position);
            holder.tvCtrl2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For tvCtrl2, state 0 confirms and then collects the order, and state 4 opens
                    // the reason dialog to reject the cancellation.
                    if (resultList.get(((Integer) v.getTag())).getOrderState() == 0) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                        alertDialog.setMessage("确定执行此项操作吗？");
                        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // tvCtrl1 and tvCtrl2 always get the same position tag, so reading
                                // tvCtrl1's tag here points at the same row, and the state is
                                // checked again before the collect request is sent.
                                if (resultList.get(((Integer) finalHolder.tvCtrl1.getTag())).getOrderState() == 0) {
                                    doRequestCollectOrder(((Integer) finalHolder.tvCtrl1.getTag()), resultList.get(((Integer) finalHolder.tvCtrl1.getTag())));
                                }
                                dialog.dismiss();
                            }
                        });
                        alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    } else if (resultList.get(((Integer) v.getTag())).getOrderState() == 4) {
                        dialogShow(((Integer) v.getTag()), false);
                    }
                }
            });
        }
        // Data binding below runs for every row whatever the index, so admin rows without actions
        // still show full order details.
        SubOrderAdminBean.ResultBean.ResultListBean resultListBean = resultList.get(position);

        // The record-type and operation-time lines are hidden when their text is null or empty,
        // which keeps a recycled row from showing another order's values.
        if (TextUtils.isEmpty(resultListBean.getOrderRecordTypeStr())) {
            holder.ll_ctrl_type.setVisibility(View.GONE);
        } else {
            holder.ll_ctrl_type.setVisibility(View.VISIBLE);
            holder.tv_ctrl_type.setText(resultListBean.getOrderRecordTypeStr());
        }

        if (TextUtils.isEmpty(resultListBean.getOperatTime())) {
            holder.ll_ctrl_time.setVisibility(View.GONE);
        } else {
            holder.ll_ctrl_time.setVisibility(View.VISIBLE);
            holder.tv_ctrl_time.setText(resultListBean.getOperatTime());
        }

        holder.tvName.setText(resultListBean.getSubmitName());
        holder.tv_re_name.setText(resultListBean.getReceiveName());
        holder.tvOrderType.setText(resultListBean.getOrderTypeStr());
        holder.tvOrderNo.setText(resultListBean.getOrderNo());
        holder.tvOrderTime.setText(resultListBean.getAddTime());
        holder.tvPhone.setText(resultListBean.getReceivePhone());
        // The address pieces are joined with no separator, e.g. province "A", city "B", area "C",
        // street "D" show as "ABCD".
        holder.tvAddress.setText(resultListBean.getReceiveProvince() + resultListBean.getReceiveCity() + resultListBean.getReceiveArea() + resultListBean.getReceiveAddress());
        // Both amounts are the server's preformatted strings with a yen sign put in front, e.g.
        // "12.50" shows as "￥12.50".
        holder.tvPriceRead.setText("￥" + resultListBean.getCollectPriceStr());
        holder.tvPriceAll.setText("￥" + resultListBean.getOrderPriceStr());
        // The count is the number of detail lines, not the sum of item quantities. When the
        // details are null, neither the count nor the nested list is touched, so both keep what
        // the view last showed.
        if (resultListBean.getOrderDetails() != null) {
            holder.tvNumAll.setText(String.valueOf(resultListBean.getOrderDetails().size()));
            holder.adapter.setList(resultListBean.getOrderDetails());
            // The adapter is set again on each bind so the nested list rebuilds its rows from the
            // new details.
            holder.lvProduct.setAdapter(holder.adapter);
        }

        // Maps the numeric order state to its label, e.g. 4 becomes "申请取消" (cancellation
        // requested); an unknown code leaves the label unchanged.
        switch (resultListBean.getOrderState()) {
            case 0:
                holder.tvOrderState.setText("待发货");
                break;
            case 1:
                holder.tvOrderState.setText("已发货");
                break;
            case 2:
                holder.tvOrderState.setText("已完成");
                break;
            case 3:
                holder.tvOrderState.setText("已审单");
                break;
            case 4:
                holder.tvOrderState.setText("申请取消");
                break;
            case 5:
                holder.tvOrderState.setText("已取消");
                break;
            case 6:
                holder.tvOrderState.setText("未付款");
                break;
            case 7:
                holder.tvOrderState.setText("已拆单");
                break;
            case 8:
                holder.tvOrderState.setText("已作废");
                break;
            default:
                break;

        }

        return convertView;
    }

    /**
     * Holds the row's looked-up views so that findViewById runs only once per inflated row; it is
     * stored as the row view's tag.
     */
    class ViewHolder {
        LinearLayout ll_ctrl_type;
        LinearLayout ll_ctrl_time;
        TextView tvName;
        TextView tvOrderState;
        TextView tvOrderType;
        TextView tvOrderNo;
        TextView tvOrderTime;
        TextView tvPhone;
        TextView tv_re_name;
        TextView tvAddress;
        TextView tvNumAll;
        TextView tvPriceAll;
        TextView tvPriceRead;
        TextView tv_ctrl_type;
        TextView tv_ctrl_time;
        MyListView lvProduct;
        LinearLayout llSetting;

        LinearLayout llCtrl1;
        TextView tvCtrl1;
        LinearLayout llCtrl2;
        TextView tvCtrl2;

        SubOrderProductAdapter adapter;
    }

    /**
     * Rejection dialog for a cancellation request; it is called only from tvCtrl2 with isPass
     * false. AlertDialog closes after any button press, so an empty reason shows a toast and the
     * user has to tap reject again.
     */
    private void dialogShow(final int pos, final boolean isPass) {
        View v = LayoutInflater.from(context).inflate(R.layout.cancel_reason_dialog, null);
        final EditText etReason = (EditText) v.findViewById(R.id.et_reason);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("是否要否决审核?").setView(v).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (TextUtils.isEmpty(etReason.getText().toString())) {
                    Toast.makeText(context, "请填写原因", Toast.LENGTH_SHORT).show();
                } else {
                    doRequestCheckApplyCancelOrder(pos, isPass, etReason.getText().toString());
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create();
        builder.show();
    }

    /**
     * Asks the server to collect the order. The bean's check flag is set before posting and
     * cleared in both callbacks, so taps made while a request is in flight only show the busy
     * toast.
     */
    private void doRequestCollectOrder(final int position, final SubOrderAdminBean.ResultBean.ResultListBean resultListBean) {
        if (resultListBean.isCheck()) {
            ToastUtil.showToast("操作进行中，请稍候");
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                // The order number is read through the list by position, while the busy flag goes
                // on the bean the caller passed; both are the same object when the call is made.
                jsonObject.put("OrderNo", resultList.get(position).getOrderNo());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            resultListBean.setCheck(true);
            DaVinci.with(context).getHttpRequest().doPost("https://apiwap.mall.example/V1/Order/CollectOrder", jsonObject, new OnDaVinciRequestListener() {
                @Override
                public void onDaVinciRequestSuccess(String s) {
                    resultListBean.setCheck(false);
                    L.e("----订单汇总----" + s);
                    try {
                        JSONObject responseJson = new JSONObject(s);
                        // Success refreshes the activity and then shows a toast; a false isSuccess
                        // shows the server's message. A reply that is not JSON, or lacks these
                        // keys, only logs the stack trace and shows the user nothing.
                        if (responseJson.getBoolean("isSuccess")) {
                            context.refresh();
                            ToastUtil.showToast("操作成功");
                        } else {
                            ToastUtil.showToast(responseJson.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onDaVinciRequestFailed(String s) {
                    // The busy flag is cleared on failure too, so the order can be collected again
                    // after a network error.
                    resultListBean.setCheck(false);
                    ToastUtil.showToast("网络错误，操作失败");
                }
            });
        }
    }

    /**
     * Sends the cancellation review: OrderNo, IsPass and FailReason. Approval passes an empty
     * reason and rejection passes the text typed into the reason dialog.
     */
    private void doRequestCheckApplyCancelOrder(final int position, boolean isPass, String reason) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrderNo", resultList.get(position).getOrderNo());
            jsonObject.put("IsPass", isPass);
            jsonObject.put("FailReason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaVinci.with(context).getHttpRequest().doPost("https://apiwap.mall.example/V1/Order/CheckCancelOrder", jsonObject, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String s) {
                L.e("----审核申请取消----" + s);
                try {
                    JSONObject responseJson = new JSONObject(s);
                    if (responseJson.getBoolean("isSuccess")) {
                        context.refresh();
                        ToastUtil.showToast("操作成功");
                    } else {
                        ToastUtil.showToast(responseJson.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDaVinciRequestFailed(String s) {
                ToastUtil.showToast("网络错误，操作失败");
            }
        });

    }

    /**
     * One courier entry, built through GsonImpl from each element of the courier-list reply; id is
     * posted as Express and expressName as ExpressValue when shipping.
     */
    class ExpressBeans {
        private int id;
        private String expressName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getExpressName() {
            return expressName;
        }

        public void setExpressName(String expressName) {
            this.expressName = expressName;
        }
    }

    /**
     * Opens the ship form for the order at position. The dialog is shown before its window content
     * is replaced, so the custom layout takes the place of the dialog's default content.
     */
    private void doRequestSendOrder(final int position) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the tracking-number EditText inside this AlertDialog
        // bring up the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        View view = View.inflate(context, R.layout.layout_express_message, null);
        Window window = dialog.getWindow();
        window.setContentView(view);
        // The transparent background and wrap-content size let the inflated layout's own shape
        // show in the middle of the screen.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Stored in the field rather than a local so the picker's confirm button can fill in the
        // courier name.
        tvExpressChose = (TextView) view.findViewById(R.id.tv_chose_express);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvSure = (TextView) view.findViewById(R.id.tv_sure);
        final EditText etInput = (EditText) view.findViewById(R.id.et_input_express);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvExpressChose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the courier field fetches the courier list from the server each time
                // before showing the picker.
                showPhotoDialog();
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: the courier must be shown and chosen, then the trimmed
                // tracking number must not be empty; e.g. input "  " trims to "" and shows the
                // tracking-number prompt without sending anything.
                if (TextUtils.isEmpty(tvExpressChose.getText().toString()) || expressBeans == null) {
                    ToastUtil.showToast("请选择物流公司");
                } else if (TextUtils.isEmpty(etInput.getText().toString().trim())) {
                    ToastUtil.showToast("请填写物流单号");
                } else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("OrderNo", resultList.get(position).getOrderNo());
                        // Sends both the courier's numeric id and its display name alongside the
                        // trimmed tracking number.
                        jsonObject.put("Express", expressBeans.getId());
                        jsonObject.put("ExpressNo", etInput.getText().toString().trim());
                        jsonObject.put("ExpressValue", expressBeans.getExpressName());
                        L.e("---发货参数---" + jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    final LoadingDialog loadingDialog = new LoadingDialog(context);
                    loadingDialog.show();
                    DaVinci.with(context).getHttpRequest().doPost("https://apiwap.mall.example/V1/Order/SendOrder", jsonObject, new OnDaVinciRequestListener() {
                        @Override
                        public void onDaVinciRequestSuccess(String s) {
                            // Once any reply arrives, both the ship form and the loading dialog
                            // close, even when isSuccess is false.
                            dialog.dismiss();
                            loadingDialog.dismiss();
                            L.e("----确定发货----" + s);
                            try {
                                JSONObject responseJson = new JSONObject(s);
                                if (responseJson.getBoolean("isSuccess")) {
                                    ToastUtil.showToast("操作成功");
                                    context.refresh();
                                } else {
                                    ToastUtil.showToast(responseJson.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onDaVinciRequestFailed(String s) {
                            // On a network failure only the loading dialog closes, so the form
                            // stays open with its inputs for another try.
                            loadingDialog.dismiss();
                            ToastUtil.showToast("网络错误，操作失败");
                        }
                    });
                }
            }
        });

    }

    /**
     * Fetches the courier list with an empty JSON body and, if it is not empty, shows a
     * bottom-sheet picker; the list is not cached between calls.
     */
    private void showPhotoDialog() {
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        DaVinci.with(context).getHttpRequest().doPost("https://apiwap.mall.example/common/allexpress", new JSONObject(), new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String s) {
                loadingDialog.dismiss();
                // An empty reply shows a retry toast and no picker.
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.showToast("网络错误，请稍后重试");
                } else {
                    L.e("---物流--" + s);
                    final List<ExpressBeans> listExp = new ArrayList<>();
                    try {
                        // The reply must be a JSON array of courier objects; if parsing fails
                        // partway, entries read before the error are kept and shown.
                        JSONArray jsonArray = new JSONArray(s);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ExpressBeans expressBeans = GsonImpl.get().toObject(jsonArray.getJSONObject(i).toString(), ExpressBeans.class);
                            listExp.add(expressBeans);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // If no courier could be read, nothing appears and the ship form stays as it
                    // was.
                    if (listExp != null && listExp.size() != 0) {
                        final AlertDialog dialog = new AlertDialog.Builder(context).create();
                        dialog.show();
                        View view = View.inflate(context, R.layout.layout_chose_express, null);
                        Window window = dialog.getWindow();
                        window.setContentView(view);
                        window.setBackgroundDrawableResource(android.R.color.transparent);
                        // The picker is pinned to the bottom at full width and uses the
                        // dialog_style animation.
                        window.setGravity(Gravity.BOTTOM);
                        window.setWindowAnimations(R.style.dialog_style);
                        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        ListView listView = (ListView) view.findViewById(R.id.lv_express);
                        ExpressAdapter expressAdapter = new ExpressAdapter(context, listExp);
                        listView.setAdapter(expressAdapter);
                        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        // A one-element array gives the anonymous listeners a mutable slot they
                        // can share; tapping a row only records it here, and the choice is
                        // committed on confirm.
                        final ExpressBeans[] tapped = new ExpressBeans[1];
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                tapped[0] = listExp.get(position);
                            }
                        });
                        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Without a tap the earlier choice is kept. If none exists,
                                    // getExpressName throws, the catch only logs it, and the
                                    // picker stays open.
                                    if (tapped[0] != null) {
                                        expressBeans = tapped[0];
                                    }
                                    if (tvExpressChose!=null){
                                        tvExpressChose.setText(expressBeans.getExpressName());
                                    }
                                    dialog.dismiss();
                                    loadingDialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onDaVinciRequestFailed(String s) {
                // On failure the loading dialog closes and no message is shown.
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Shows courier names in the picker; rows are plain text views, and position maps directly
     * into the list it was given.
     */
    class ExpressAdapter extends BaseAdapter {
        private Context context;
        private List<ExpressBeans> listExp;

        public ExpressAdapter(Context context, List<ExpressBeans> listExp) {
            this.context = context;
            this.listExp = listExp;
        }

        @Override
        public int getCount() {
            return listExp.size();
        }

        @Override
        public Object getItem(int position) {
            return listExp.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A convertView is inflated only when none is recycled; the text view is looked up on
            // each call because no holder is cached.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_chose_express, null);
            }
            TextView tvText = (TextView) convertView.findViewById(R.id.tv_text);
            tvText.setText(listExp.get(position).getExpressName());
            return convertView;
        }
    }
}
