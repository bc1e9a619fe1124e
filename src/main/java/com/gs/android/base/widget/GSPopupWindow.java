/*
 * Popup window that lists strings as tappable rows inside the inflated email list layout. A tap
 * passes the row text to the listener given at construction and then dismisses the popup. The
 * constructor builds the first rows, and setData can rebuild them later.
 */
package com.gs.android.base.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gs.android.base.utils.DensityUtil;
import com.sdk.zzzj.bili.ResourceUtil;

import java.util.List;

public class GSPopupWindow extends PopupWindow {
    private List<String> data;
    private final Context mContext;
    private final LinearLayout llEmailListContentView;
    private LinearLayout llEmailListView;
    /**
     * Fixed at construction and may be null. In that case a tap only dismisses the popup.
     */
    private final ListItemSelectListener listItemSelectListener;

    public GSPopupWindow(Context context, int width, int height, List<String> data, ListItemSelectListener listener) {
        super(width, height);
        this.listItemSelectListener = listener;
        mContext = context;
        // 初始化View
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "layout_email_popupwindow"), null);
        // 设置PopupWindow的View
        this.setContentView(view);
        llEmailListView = view.findViewById(ResourceUtil.getId(context, "gs_id_ll_email_list"));
        llEmailListContentView = view.findViewById(ResourceUtil.getId(context, "gs_id_ll_email_list_content"));
        // Rows are built right away, so data must not be null when the popup is created.
        setData(data);
    }

    public void setData(List<String> data) {
        llEmailListContentView.removeAllViews();
        for (final String str : data) {
            TextView tv = new TextView(mContext);
            tv.setText(str);
            tv.setPadding(DensityUtil.dip2px(mContext,2), 0, DensityUtil.dip2px(mContext,2), 0);
            tv.setTextColor(ResourceUtil.getColorId(mContext, "gs_color_999999"));
            tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 40));
            tv.setLayoutParams(lp);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listItemSelectListener != null) {
                        // Sends the row's displayed text, which here equals str because no prefix
                        // is added.
                        listItemSelectListener.onItemSelect(tv.getText().toString());
                    }
                    // Dismisses after every tap, whether or not a listener is set.
                    dismiss();
                }
            });
            llEmailListContentView.addView(tv, lp);
        }
    }

    public interface ListItemSelectListener {
        void onItemSelect(String email);
    }
}
