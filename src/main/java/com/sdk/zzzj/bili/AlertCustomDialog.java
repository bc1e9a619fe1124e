/*
 * Builds a two-button dialog whose layout is chosen by language type and whose buttons dismiss it
 * before calling the listener given to the Builder. Set both listeners on the Builder before a
 * button can be tapped, since each click handler calls its listener without a null check.
 */
package com.sdk.zzzj.bili;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class AlertCustomDialog extends Dialog {

    public AlertCustomDialog(Context context){
        // The theme is resolved at runtime from the resource name MyDialog rather than through R.
        super(context, ResourceUtil.getStyleId(context, "MyDialog"));
    }

    public AlertCustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private View contentView;
        private OnClickListener negativeButtonClickListener;
        private OnClickListener positiveButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositiveButton(OnClickListener listener) {
            this.positiveButtonClickListener = listener;
            return this;
        }
        public Builder setNegativeButton(OnClickListener listener) {
            this.negativeButtonClickListener = listener;
            return this;
        }

        //自定义Dialog+自定义布局
        public AlertCustomDialog create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            final AlertCustomDialog dialog = new AlertCustomDialog(context);

            View layout;

            if (contentView != null) {
                layout = contentView;
            } else {
                // With a languageType of "en" this resolves the layout named activity_exit_en;
                // every such layout must hold views with the ids gameout_comfirm and
                // gameout_cancel, or findViewById below returns null and create() throws.
                String layoutId = "activity_exit_" + BSGameSdkCenter.languageType;
                Logger.log("关闭",layoutId);
                layout = inflater.inflate(ResourceUtil.getLayoutId(context, layoutId), null);
            }

            Button b = (Button) layout.findViewById(ResourceUtil.getId(context, "gameout_comfirm"));
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissed first, so the listener runs with the dialog already closed.
                    dialog.dismiss();
                    positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });

            Button b2 = (Button) layout.findViewById(ResourceUtil.getId(context, "gameout_cancel"));
            b2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });


            // Both dimensions wrap the content, so the inflated layout decides the dialog's size.
            dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }

    }

}
