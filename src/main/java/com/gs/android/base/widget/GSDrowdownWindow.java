/*
 * Fixed-size frame that inflates the email list layout. setData fills its content list with one
 * clickable row per entry, and each row shows the given prefix joined to that entry. A tap on a
 * row goes to the listener set through setListItemSelectListener. The view does not hide itself
 * after a pick, so the caller decides what happens next.
 */
package com.gs.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gs.android.base.utils.DensityUtil;
import com.sdk.zzzj.bili.ResourceUtil;

import java.util.List;

/**
 * 邮箱下拉框
 */
public class GSDrowdownWindow extends FrameLayout {

    private List<String> data;
    private final Context mContext;
    private final LinearLayout llEmailListContentView;
    private LinearLayout llEmailListView;
    private ListItemSelectListener listItemSelectListener;

    public GSDrowdownWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        View layoutView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "layout_email_popupwindow"), null);
        layoutView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(layoutView);
        // Rows are added to this inner list, not to the frame itself, so the inflated layout
        // around it stays in place across setData calls.
        llEmailListContentView = layoutView.findViewById(ResourceUtil.getId(context, "gs_id_ll_email_list_content"));
    }

    public void setListItemSelectListener(ListItemSelectListener listener) {
        this.listItemSelectListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the sizes offered by the parent and always measures exactly 260 by 160 dp,
        // whatever the number of rows.
        int width = DensityUtil.dip2px(mContext, 260);
        int height = DensityUtil.dip2px(mContext, 160);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setData(String content, List<String> data) {
        // Each call replaces every row. An empty list leaves no rows, and a null list fails in the
        // loop.
        llEmailListContentView.removeAllViews();
        for (final String str : data) {
            TextView tv = new TextView(mContext);
            tv.setText(content + str);
            tv.setPadding(DensityUtil.dip2px(mContext,2), 0, DensityUtil.dip2px(mContext,2), 0);
            tv.setTextColor(ResourceUtil.getColorId(mContext, "gs_color_999999"));
            tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 40));
            tv.setLayoutParams(lp);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listItemSelectListener != null) {
                        // Reports only the entry str, without the content prefix shown in the row.
                        // With content "a" and entry "b" the row reads "ab", but the listener gets
                        // "b".
                        listItemSelectListener.onItemSelect(str);
                    }}
            });
            llEmailListContentView.addView(tv, lp);
        }
    }

    public interface ListItemSelectListener {
        void onItemSelect(String email);
    }
}
