/*
 * Asks for a nickname and creates a new small account for the signed-in session. On confirm the
 * nickname is trimmed and must be non-empty and at least three characters. It is then sent with
 * the session token and channel id to "memAlt/createAlt". refreshSmallAccount takes the result: on
 * success it appends the new account to the owning SmallAccountDialog's list and refreshes that
 * dialog's adapter. The dialog closes whether the request succeeds or fails.
 */
package com.telmevia.sdk.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.telmevia.sdk.base.utils.ProxyUtils;
import com.telmevia.sdk.base.utils.ResourceUtils;
import com.telmevia.sdk.base.utils.RuleUtils;
import com.telmevia.sdk.base.utils.SessionUtils;
import com.telmevia.sdk.base.utils.ToastUtils;
import com.telmevia.sdk.services.bean.AddSmallAccountBean;

public class AddSmallAccountDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "SmallAccountDialog";
    private Activity context;
    EditText small_account_nickname;
    TextView cancle_add;
    TextView confirm_add;
    /**
     * The dialog that opened this one; its list and adapter are updated after a successful add.
     */
    private SmallAccountDialog dialog;

    public AddSmallAccountDialog(Activity context,SmallAccountDialog dialog) {
        super(context, ResourceUtils.getStyleId(context, "YYHDialog.Common"));
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(context, "yyh_sdk_dialog_add_smallacccount"));
        // Can't be closed by an outside touch or by back, only by cancel or by a result.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        initListener();
        initData();
    }

    private void initData() {

    }


    private void initListener() {
        cancle_add.setOnClickListener(this);
        confirm_add.setOnClickListener(this);
    }

    private void initView() {
        small_account_nickname = (EditText) findViewById(ResourceUtils.getId(context, "small_account_nickname"));
        cancle_add = (TextView) findViewById(ResourceUtils.getId(context, "cancle_add"));
        confirm_add = (TextView) findViewById(ResourceUtils.getId(context, "confirm_add"));
    }


    private void showErrorMessage(Integer errorCode, String msg) {
        ToastUtils.show(msg, context);
    }

    /**
     * Same recovery as in the other dialogs: a zero-size decor view of the host activity gets a
     * new layout request.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Window window = context.getWindow();
        if (hasFocus && window != null) {
            View decorView = window.getDecorView();
            if (decorView.getHeight() == 0 || decorView.getWidth() == 0) {
                //布局异常，重新布局
                decorView.requestLayout();
                Log.d(TAG, "布局异常，重新布局");
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (cancle_add != null && v.getId() == cancle_add.getId()) {
                dismiss();
            }else if (confirm_add != null && v.getId() == confirm_add.getId()) {
                String nickname = small_account_nickname.getText().toString().trim();
                // An empty nickname stops here, with its message shown by the catch. length()
                // counts UTF-16 chars, so "ab" is refused and "abc" is accepted.
                RuleUtils.checkEmpty(nickname,"请输入昵称");
                if (nickname.length()<3){
                    ToastUtils.show("昵称不能小于三位",context);
                    return;
                }
                ProxyUtils.getHttpProxy().addSmallAccount(this,"memAlt/createAlt", SessionUtils.getSession(),SessionUtils.getChannelId(context),nickname);
            }
        }catch (Exception e) {
            ToastUtils.show(e.getMessage(), context);
        }
    }

    private void refreshSmallAccount(AddSmallAccountBean bean) {
        if ("1".equals(bean.getCode())){
            // The new account is added to the parent's list before the adapter is told, so the
            // list shows it at once.
            dialog.getAltList().add(bean.getData().getMemAlt());
            dialog.getAdapter().notifyDataSetChanged();
            ToastUtils.show("小号添加成功",context);
            dismiss();
        }else {
            // On failure the dialog closes first, then the server message is shown.
            dismiss();
            ToastUtils.show(bean.getMsg(),context);
        }
    }
}
