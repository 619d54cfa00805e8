/*
 * Binds a list of saved addresses to rows that show the full address, name, phone and a
 * default-address radio button, and forwards each row action to one listener. getView fills each
 * recycled row by position. Its three click handlers pass that position to OnStatusListener:
 * set-default and edit go through at once, and delete goes through only after a confirmation
 * dialog. The adapter never changes the list itself, so whoever owns the listener must update the
 * data and refresh the list. setOnStatusListener must be called before the user taps any row
 * control.
 */
package com.first.youmishenghuo.home.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.activity.storeactivity.AddressAdminActivity;
import com.first.youmishenghuo.home.bean.AddressBean;

import java.util.List;

public class AddressAdminAdapter extends BaseAdapter {
    private List<AddressBean.ResultBean> addressBeanList;
    private AddressAdminActivity context;
    private int isChose;
    private OnStatusListener onStatusListener;

    private AlertDialog.Builder alertDialog;

    public AddressAdminAdapter(AddressAdminActivity context, List<AddressBean.ResultBean> addressBeanList, int isChose) {
        this.context = context;
        this.addressBeanList = addressBeanList;
        this.isChose = isChose;
        // One dialog builder is created here and reused for every row, and only its positive
        // button changes between taps. The title and message are fixed prompts asking the user to
        // confirm deleting an address. The cancel button has no handler, so it just closes the
        // dialog.
        alertDialog=new AlertDialog.Builder(context);
        alertDialog.setTitle("提示");
        alertDialog.setMessage("确定要删除这个地址吗？");
        alertDialog.setNegativeButton("取消",null);
    }


    public void setOnStatusListener(final OnStatusListener onStatusListener) {
        this.onStatusListener = onStatusListener;
    }

    @Override
    public int getCount() {
        return addressBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return addressBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated and its child views cached in a ViewHolder only when no
        // convertView is passed; otherwise the cached holder is read back from the view's tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address_admin, null);
            viewHolder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
            viewHolder.tvDelete = (TextView) convertView.findViewById(R.id.tv_delete);
            viewHolder.tvEdit = (TextView) convertView.findViewById(R.id.tv_edit);
            viewHolder.cbDefault = (RadioButton) convertView.findViewById(R.id.cb_default);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        AddressBean.ResultBean addressBean = addressBeanList.get(position);
        // Province, city, area and street are joined with no separator, so parts "A", "B", "C" and
        // "12 D Rd" show as "ABC12 D Rd".
        viewHolder.tvAddress.setText(addressBean.getProvince() + addressBean.getCity() + addressBean.getArea() + addressBean.getAddress());
        viewHolder.tvPhone.setText(addressBean.getPhone());
        viewHolder.tvName.setText(addressBean.getName());
        // The checked state and the label are both set on every bind because a recycled row may
        // still carry another address's state. The label reads "default address" when set and "set
        // as default" otherwise.
        viewHolder.cbDefault.setChecked(addressBean.isIsDefault());
       if(addressBean.isIsDefault()){
           viewHolder.cbDefault.setText("默认地址");
       }
       else{
           viewHolder.cbDefault.setText("设为默认");
       }
        // Listeners are replaced on each bind so the captured position matches the row now shown.
        // Tapping the radio button only reports the position; the checked state comes from the
        // data on the next bind.
        viewHolder.cbDefault.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        onStatusListener.onSetStatusListener(position);
                                                    }
                                                }
        );
        viewHolder.tvEdit.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     onStatusListener.onEditListener(position);
                                                 }
                                             }
        );

        viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     // The shared builder's positive button is reassigned
                                                     // on each delete tap, so confirming deletes the row
                                                     // just tapped rather than one from an earlier tap.
                                                     alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                         @Override
                                                         public void onClick(DialogInterface dialog, int which) {
                                                             onStatusListener.onDeleteListener(position);
                                                         }
                                                     } );
                                                     alertDialog.show();
                                                 }
                                             }

        );



        return convertView;
    }

    class ViewHolder {
        TextView tvAddress;
        TextView tvPhone;
        TextView tvName;
        TextView tvDelete;
        TextView tvEdit;
        RadioButton cbDefault;
    }

    /**
     * Every callback receives the row's list position, and the implementer looks the address up in
     * its own copy of the list.
     */
    public interface OnStatusListener {

        public void onSetStatusListener(int position);

        public void onEditListener(int position);

        public void onDeleteListener(int position);
    }
}
