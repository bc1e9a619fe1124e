/*
 * Supplies the rows of a list-style account menu from a list of AccountMenuItem. For each position
 * it inflates a row layout looked up by name through ResourceUtil, then fills in the item's icon
 * and title. getItemId reports each item's own id, which is compared against MenuType constants.
 * Callers can register an AccountMenuOnClickListener that takes a menu id.
 */
package com.gs.android.usercenterlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.zzzj.bili.ResourceUtil;
import com.gs.android.usercenterlib.model.AccountMenuItem;
import com.gs.android.usercenterlib.model.MenuType;

import java.util.List;

/**
 * <p>描述：个人账户中心一栏adapter</p>
 */
public class AccountMenuAdapter extends BaseAdapter {

    public void setAccountMenuOnClickListener(AccountMenuOnClickListener accountMenuOnClickListener) {
        this.accountMenuOnClickListener = accountMenuOnClickListener;
    }

    private AccountMenuOnClickListener accountMenuOnClickListener;

    private final Context context;

    /**
     * Callback that receives the id of a chosen menu entry, the same kind of id that getView
     * compares against MenuType values.
     */
    public interface AccountMenuOnClickListener {
        void onMenuClicked(int menuId);
    }

    /**
     * Stored by reference, so changes the owner makes to this list appear the next time the
     * adapter is asked for rows.
     */
    private final List<AccountMenuItem> list;

    public AccountMenuAdapter(List<AccountMenuItem> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the item's own id rather than its position, so the id still names the menu type
        // after the list is reordered.
        return list.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is passed in; inflating with a null parent means layout
        // params on the row XML root are not applied.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "gs_user_center_menu_item"), null);
        }
        ImageView ivIcon = (ImageView) convertView.findViewById(ResourceUtil.getId(context, "gs_id_account_item_icon"));
        TextView tv = (TextView) convertView.findViewById(ResourceUtil.getId(context, "gs_id_account_item_text"));
        ivIcon.setImageResource(list.get(position).getIconRes());
        tv.setText(list.get(position).getTitle());
        // Only the delete-role entry (id 3) gets gs_color_999999, and every other row is set back
        // to gs_color_333333; the else branch matters because a recycled row keeps whatever colour
        // it had last.
        if (list.get(position).getId() == MenuType.MEME_TYPE_DELETE_ROLE) {
            tv.setTextColor(context.getResources().getColor(ResourceUtil.getColorId(context, "gs_color_999999")));
        } else {
            tv.setTextColor(context.getResources().getColor(ResourceUtil.getColorId(context, "gs_color_333333")));
        }
        return convertView;
    }
}
