/*
 * Shows a payment success screen in a Dialog styled "YYHPopViewStyle" over the given Activity. The
 * constructor inflates the layout and finds the close view. showView sizes the window to the
 * display, sets it to the top or bottom, applies an optional animation and shows it.
 * setTopIfNecessary and setAnimation only take effect when called before showView.
 */
package com.telmevia.sdk.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telmevia.sdk.base.utils.ResourceUtils;

public class PaySucessView {
    /**
     * The inflated layout, shared by the dialog and getView.
     */
    private View convertView;
    private Dialog dialog;
    private boolean isTop = false;
    private int animationStyle;
    TextView sdk_automatic_user_account;
    private Activity context;
    private int theme;
    public PaySucessView(final Activity context) {

        this.context = context;
        theme = ResourceUtils.getStyleId(context, "YYHPopViewStyle");
        convertView = View.inflate(context, ResourceUtils.getLayoutId(context, "sdk_pay_success_layout"), null);
        dialog = new Dialog(this.context, theme);
        dialog.setContentView(convertView);
        sdk_automatic_user_account = convertView.findViewById(ResourceUtils.getId(context,"sdk_pay_success"));

    }

    public void showView(boolean cancelAble) {
        dialog.setCanceledOnTouchOutside(cancelAble);
        Window window = dialog.getWindow();
        Display d = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width and height equal the full display size, so gravity matters only on displays where
        // the window is not the full size.
        lp.width = (int) (d.getWidth() * 1);
        lp.height = (int) (d.getHeight() * 1);
        // Bottom is the default; only setTopIfNecessary changes it.
        if (isTop) {
            lp.gravity = Gravity.TOP;
        } else {
            lp.gravity = Gravity.BOTTOM;
        }
        // 是否设置了动画
        if (animationStyle != 0) {
            window.setWindowAnimations(animationStyle);
        }
        window.setAttributes(lp);
        dialog.show();
        // Clicking the success view finishes the host Activity instead of only dismissing the
        // dialog; the listener is set again on each showView call.
        sdk_automatic_user_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.finish();

            }
        });
    }

    public void setTopIfNecessary() {
        isTop = true;
    }

    public void setAnimation(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    public View getView() {
        return convertView;
    }

    public void dismissView() {
        // The null check makes repeated or early dismissal calls harmless.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
