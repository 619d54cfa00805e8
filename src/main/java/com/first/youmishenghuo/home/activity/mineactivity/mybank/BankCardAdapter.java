/*
 * Adapts the user's bank cards for a list in MyBankActivity and puts a payment-password step in
 * front of card actions. Each row uses one of two layouts chosen by the card's default flag: the
 * default card gets a non-swipe row, every other card a swipe row with a delete button. Tapping a
 * non-default card or its delete button records the row in positionIn and the action in
 * passWordType, then opens the password dialog; when entry finishes, finishPwd hands the password,
 * row and action to the activity's sendGetCheckPwd. Each row shows bank name, the card's last four
 * characters and an icon loaded through ImageLoader.
 */
package com.first.youmishenghuo.home.activity.mineactivity.mybank;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.activity.mineactivity.mysetting.ChangePwdYzmActivity2;
import com.first.youmishenghuo.widget.SwipeItemLayout;
import com.lmj.mypwdinputlibrary.InputPwdView;
import com.lmj.mypwdinputlibrary.MyInputPwdUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BankCardAdapter extends BaseAdapter {
    private String id;
    /**
     * Backing list read by every adapter method; the positions passed to the activity index into
     * it.
     */
    private ArrayList<MyAgentBankBean.ResultBean.ResultListBean> shopList = new ArrayList<>();
    private MyBankActivity activity;
    private MyInputPwdUtil myInputPwdUtil;
    //1：删除  2：银行按钮
    private int passWordType = 0;
    /**
     * Row of the last tapped card, kept until the password dialog finishes so finishPwd can pass
     * it on.
     */
    private int positionIn;
    Context context;

    /**
     * Only swaps the list reference; the list view shows the new data once the adapter is next
     * notified of a change.
     */
    public void setShopList(ArrayList<MyAgentBankBean.ResultBean.ResultListBean> shopList) {
        this.shopList = shopList;
    }

    public BankCardAdapter(ArrayList<MyAgentBankBean.ResultBean.ResultListBean> shopList, Context context){
        this.shopList = shopList;
        this.context = context;
        // The context must be a MyBankActivity, since this cast fails for any other Context and
        // the password callbacks call back into that activity.
        activity = (MyBankActivity) context;
        myInputPwdUtil = new MyInputPwdUtil(context);
        myInputPwdUtil.getMyInputDialogBuilder().setAnimStyle(R.style.dialog_anim);
        myInputPwdUtil.setListener(new InputPwdView.InputPwdListener() {
            @Override
            public void hide() {
                myInputPwdUtil.hide();
            }

            @Override
            public void forgetPwd() {
                // Forgetting the password opens ChangePwdYzmActivity2 with pwdFrom set to 1 and
                // closes the dialog.
                Intent intent = new Intent(context, ChangePwdYzmActivity2.class);
                intent.putExtra("pwdFrom",1);
                context.startActivity(intent);
                myInputPwdUtil.hide();
            }

            @Override
            public void finishPwd(String pwd) {
                myInputPwdUtil.hide();
                // The dialog is hidden first, then the password goes to the activity with the
                // stored row and action code; while passWordType is still 0 the password is not
                // sent.
                if (passWordType == 1){
                    activity.sendGetCheckPwd(pwd,positionIn,1);
                }else if (passWordType == 2){
                    activity.sendGetCheckPwd(pwd,positionIn,2);
                }

            }
        });
    }

    @Override
    public int getCount() {
        return shopList.size();
    }


    @Override
    public Object getItem(int position) {
        return shopList.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not follow a card when the list changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types make the list recycle each layout only into rows of the same kind, so the
        // tag cast in getView finds the matching holder class.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 for the default card, 1 for every other card; getView recomputes the same value
        // and must stay in step with this.
        return shopList.get(position).isIsDefault()?0:1;
    }

    /**
     * Marked for API 16 because the default icon is set with View.setBackground.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView( final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        ViewHolder2 viewHolder2 = null;
        int item_type = shopList.get(position).isIsDefault()?0:1;
        switch (item_type){
            case 0:
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.bank_choice_item_no_fling, null);
                    viewHolder.tvName = (TextView) convertView.findViewById(R.id.bank_name);
                    viewHolder.tvCard = (TextView) convertView.findViewById(R.id.bank_way);
                    viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.bank_icon);
                    viewHolder.ivState = (ImageView) convertView.findViewById(R.id.iv_state);
                    viewHolder.tvTip = (TextView) convertView.findViewById(R.id.tv_tip);
                    viewHolder.ivStateCheck = (ImageView) convertView.findViewById(R.id.iv_state_check);
                    viewHolder.llRight = (LinearLayout) convertView.findViewById(R.id.ll_bank_make);
                    viewHolder.rlCheck = (RelativeLayout) convertView.findViewById(R.id.ll_bank_check);
                    viewHolder.llAll = (LinearLayout) convertView.findViewById(R.id.ll_all);
                    convertView.setTag(viewHolder);
                }else{
                    //有直接获得ViewHolder
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                viewHolder.llRight.setVisibility(View.GONE);
                viewHolder.tvName.setText(shopList.get(position).getBankName());
                // Shows the last four characters of the card number, so 6222021234567890 gives
                // 尾号7890; a number shorter than four characters makes substring throw.
                viewHolder.tvCard.setText("尾号"+shopList.get(position).getBankCardNo()
                        .substring(shopList.get(position).getBankCardNo().length()-4,shopList.get(position).getBankCardNo().length()));
                if (shopList.get(position).isIsDefault()){
                    viewHolder.rlCheck.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.rlCheck.setVisibility(View.GONE);
                }
//设置图片
                if (!TextUtils.isEmpty(shopList.get(position).getBankIconUrl())){
                    // The icon's tag holds the URL last requested for it, so a recycled row
                    // showing the same bank skips a reload; a URL not starting with http is
                    // treated as a path and prefixed with the image host.
                    if (!shopList.get(position).getBankIconUrl().equals(viewHolder.ivIcon.getTag())){
                        ImageLoader.getInstance().displayImage(shopList.get(position).getBankIconUrl().startsWith("http")?
                                        shopList.get(position).getBankIconUrl()
                                        : "http://img.example/images" + shopList.get(position).getBankIconUrl(),
                                viewHolder.ivIcon);
                        viewHolder.ivIcon.setTag(shopList.get(position).getBankIconUrl());

                    }
                }else {
                    // With no icon URL, any pending load into this recycled view is cancelled so
                    // it cannot overwrite the placeholder, the image is cleared, the default bank
                    // drawable is set as background, and the tag is reset so a later URL loads
                    // again.
                    ImageLoader.getInstance().cancelDisplayTask(viewHolder.ivIcon);
                    viewHolder.ivIcon.setImageDrawable(null);
                    viewHolder.ivIcon.setBackground(context.getResources().getDrawable(R.mipmap.bank_default));
                    viewHolder.ivIcon.setTag(null);
                }
                // The listener is set again on every bind because the view may be recycled from
                // another position; the click acts only for non-default cards.
                viewHolder.llAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!shopList.get(position).isIsDefault()){
                            // itemClick on the activity records which card was chosen, alongside
                            // positionIn for the password callback.
                            activity.itemClick = position;
                            passWordType = 2;
                            myInputPwdUtil.show();
                            positionIn = position;
                        }

                    }
                });

                break;
            case 1:
                if (convertView == null) {
                    viewHolder2 = new ViewHolder2();
                    convertView = LayoutInflater.from(context).inflate(R.layout.bank_choice_item, null);
                    viewHolder2.llDelete = (LinearLayout) convertView.findViewById(R.id.ll_delete);
                    viewHolder2.swipeItemLayout = (SwipeItemLayout) convertView.findViewById(R.id.sl_item);
                    viewHolder2.tvName = (TextView) convertView.findViewById(R.id.bank_name);
                    viewHolder2.tvCard = (TextView) convertView.findViewById(R.id.bank_way);
                    viewHolder2.ivIcon = (ImageView) convertView.findViewById(R.id.bank_icon);
                    viewHolder2.ivState = (ImageView) convertView.findViewById(R.id.iv_state);
                    viewHolder2.tvTip = (TextView) convertView.findViewById(R.id.tv_tip);
                    viewHolder2.ivStateCheck = (ImageView) convertView.findViewById(R.id.iv_state_check);
                    viewHolder2.llRight = (LinearLayout) convertView.findViewById(R.id.ll_bank_make);
                    viewHolder2.rlCheck = (RelativeLayout) convertView.findViewById(R.id.ll_bank_check);
                    viewHolder2.llAll = (LinearLayout) convertView.findViewById(R.id.ll_all);
                    convertView.setTag(viewHolder2);
                }else{
                    //有直接获得ViewHolder
                    viewHolder2 = (ViewHolder2) convertView.getTag();
                }
                // Same binding as the default row, done on the swipe layout from bank_choice_item.
                viewHolder2.llRight.setVisibility(View.GONE);
                viewHolder2.tvName.setText(shopList.get(position).getBankName());
                viewHolder2.tvCard.setText("尾号"+shopList.get(position).getBankCardNo()
                        .substring(shopList.get(position).getBankCardNo().length()-4,shopList.get(position).getBankCardNo().length()));
                if (shopList.get(position).isIsDefault()){
                    viewHolder2.rlCheck.setVisibility(View.VISIBLE);
                }else {
                    viewHolder2.rlCheck.setVisibility(View.GONE);
                }
//设置图片
                if (!TextUtils.isEmpty(shopList.get(position).getBankIconUrl())){
                    if (!shopList.get(position).getBankIconUrl().equals(viewHolder2.ivIcon.getTag())){
                        ImageLoader.getInstance().displayImage(shopList.get(position).getBankIconUrl().startsWith("http")?
                                        shopList.get(position).getBankIconUrl()
                                        : "http://img.example/images" + shopList.get(position).getBankIconUrl(),
                                viewHolder2.ivIcon);
                        viewHolder2.ivIcon.setTag(shopList.get(position).getBankIconUrl());

                    }
                }else {
                    ImageLoader.getInstance().cancelDisplayTask(viewHolder2.ivIcon);
                    viewHolder2.ivIcon.setImageDrawable(null);
                    viewHolder2.ivIcon.setBackground(context.getResources().getDrawable(R.mipmap.bank_default));
                    viewHolder2.ivIcon.setTag(null);
                }
                // The delete listener is attached only for non-default cards, and llDelete may be
                // absent from the inflated layout, hence the null check.
                if (!shopList.get(position).isIsDefault()){
                    if (viewHolder2.llDelete != null){
                        final ViewHolder2 holder = viewHolder2;
                        viewHolder2.llDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sets action 1, opens the password dialog and closes the swiped
                                // row so it does not stay open behind the dialog; positionIn is
                                // set before any password can be entered.
                                passWordType = 1;
                                myInputPwdUtil.show();
                                Log.w("=========","33333333");
                                if (holder.swipeItemLayout != null){
                                    holder.swipeItemLayout.close();
                                }
                                // Keeps the card's numeric id as a string in the id field.
                                id =String.valueOf(shopList.get(position).getId());
                                positionIn = position;

                            }
                        });
                    }
                }

                viewHolder2.llAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!shopList.get(position).isIsDefault()){
                            activity.itemClick = position;
                            passWordType = 2;
                            myInputPwdUtil.show();
                            positionIn = position;
                        }

                    }
                });

                break;
        }

        return convertView;
    }

    /**
     * Holds the view lookups for the non-swipe default-card layout, stored in the row's tag.
     */
    class ViewHolder {
        private TextView tvName,tvCard;
        private ImageView ivIcon,ivState;
        private LinearLayout llAll,llRight;
        private TextView tvTip;
        private ImageView ivStateCheck;
        private RelativeLayout rlCheck;
    }
    /**
     * Holder for the swipe layout, adding the delete button and the swipe container to the fields
     * of ViewHolder.
     */
    class ViewHolder2 {
        private TextView tvName,tvCard;
        private ImageView ivIcon,ivState,ivStateCheck;
        private LinearLayout llDelete,llAll,llRight;
        private TextView tvTip;

        private RelativeLayout rlCheck;
        private SwipeItemLayout swipeItemLayout;
    }
}
