/*
 * Lets a logged-in user pick one of their alternate accounts from a list, or add a new one. The
 * constructor receives the account list and the notice list. onCreate builds the views, and the
 * inner adapter renders one row per account and handles row taps. A row tap stores the chosen
 * account id in SessionUtils and then does one of three things: it opens real-name verification,
 * blocks minors, or marks the SDK as logged in and asks the HTTP proxy to refresh the token,
 * passing this dialog along. refreshUpdateToken reports success through the SDK listener, using
 * the logincallBack that the row tap built.
 */
package com.telmevia.sdk.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telmevia.sdk.YYHSDK;
import com.telmevia.sdk.base.utils.DialogUtils;
import com.telmevia.sdk.base.utils.GonggaoUtil;
import com.telmevia.sdk.base.utils.ProxyUtils;
import com.telmevia.sdk.base.utils.ResourceUtils;
import com.telmevia.sdk.base.utils.SessionUtils;
import com.telmevia.sdk.base.utils.SystemUtils;
import com.telmevia.sdk.base.utils.ToastUtils;
import com.telmevia.sdk.services.bean.AddSmallAccountBean;
import com.telmevia.sdk.services.bean.GongGaoBean;
import com.telmevia.sdk.services.bean.LoginErrorMsg;
import com.telmevia.sdk.services.bean.LogincallBack;
import com.telmevia.sdk.services.bean.SmallAccountBean;

import java.util.List;

public class SmallAccountDialog extends Dialog implements View.OnClickListener {
    private Activity context;
    private static final String TAG = "SmallAccountDialog";
    ListView small_account_list;
    private MyAdapter adapter;
    /**
     * Held by reference, not copied. The adapter reads its size and rows on every render, so it
     * must be non-null once the dialog is shown.
     */
    private List<SmallAccountBean> altList;
    /**
     * May be null or empty. The row-tap handler checks for that before showing notices, and it
     * also passes this list to RealNameDialog.
     */
    private List<GongGaoBean> noticeList;
    ImageView small_account_back;
    TextView add_xiaohao;

    public List<SmallAccountBean> getAltList() {
        return altList;
    }


    /**
     * 构造函数
     *
     * @param context
     */
    public SmallAccountDialog(Activity context,List<SmallAccountBean> lists,List<GongGaoBean> noticeList) {
        super(context, ResourceUtils.getStyleId(context, "YYHDialog.Common"));
        this.context = context;
        this.altList = lists;
        this.noticeList = noticeList;
    }

    /**
     * Filled in only by a row tap on the verified adult path, and later read by
     * refreshUpdateToken. It stays null until such a tap happens.
     */
    LogincallBack logincallBack;

    /*布局初始化*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(context, "yyh_sdk_xiaohao_layout"));

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // initView must run first, because initListener and initData both use the views it looks
        // up.
        initView();
        initListener();
        initData();
    }

    private void initListener() {
        small_account_back.setOnClickListener(this);
        add_xiaohao.setOnClickListener(this);
    }

    private void initView() {
        small_account_list = (ListView) findViewById(ResourceUtils.getId(context, "small_account_list"));
        small_account_back = (ImageView) findViewById(ResourceUtils.getId(context, "small_account_back"));
        add_xiaohao = (TextView) findViewById(ResourceUtils.getId(context, "add_xiaohao"));
    }
    public  MyAdapter getAdapter(){
        return this.adapter;
    }
    private void initData() {
        adapter = new MyAdapter();
        small_account_list.setAdapter(adapter);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Checks the host activity's window, not this dialog's. When focus returns and the
        // activity's decor view has zero width or height, it asks for a new layout pass.
        Window window = context.getWindow();
        if (hasFocus && window != null) {
            View view = window.getDecorView();
            if (view.getHeight() == 0 || view.getWidth() == 0) {
                view.requestLayout();
                Log.d(TAG, "布局异常，重新布局");
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (add_xiaohao != null && v.getId() == add_xiaohao.getId()) {
                // The add dialog opens on top and receives this dialog, so the list stays open
                // underneath it.
                AddSmallAccountDialog dialog = new AddSmallAccountDialog(context, this);
                dialog.show();
            } else if (small_account_back != null && v.getId() == small_account_back.getId()) {
                dismiss();
                new LoginDialog(context).show();
            }
        } catch (Exception e) {
            // Any failure while opening either dialog is shown as a toast of its message instead
            // of propagating.
            ToastUtils.show(e.getMessage(), context);
        }
    }
    private void refreshUpdateToken(AddSmallAccountBean bean) {
        Log.d(TAG, "refreshUpdateToken() called with: bean = [" + bean + "]");
        // Reports success with the callback from the last qualifying row tap. If no such tap has
        // happened, the listener receives null.
        YYHSDK.getInstance().getSdkEventListener().onLoginSuccess(logincallBack);

        YYHSDK.getInstance().outTimeout();
        YYHSDK.getInstance().scheduleTimeout();
    }
    private void showErrorMessage(Integer code, String message) {
    }
    public class MyAdapter extends BaseAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            return altList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(context,ResourceUtils.getLayoutId(context,"yyh_sdk_item_xiaohao_layout"),null);
            TextView nameView = (TextView)view.findViewById(ResourceUtils.getId(context,"small_account_name"));
            nameView.setText(altList.get(position).getMemberAltName());
            // The position tag lets the single shared click listener find its row. For example,
            // tapping row 2 reads tag 2 and selects altList.get(2).
            nameView.setTag(position);
            nameView.setOnClickListener(this);
            return view;
        }

        @Override
        public void onClick(final View v) {
            Integer position =  (Integer)v.getTag();

            // Stored before any branch runs, so that real-name verification and the token refresh
            // both see the chosen account.
            SessionUtils.putSmallAccountId(altList.get(position).getRowId());
            if (!SessionUtils.isRealFlag()) {
                // 需要实名验证
                RealNameDialog dialog = RealNameDialog.getInstance(context, SessionUtils.isLoginRealNamePageCloseAble(), null,noticeList);
                dialog.show();
            } else {
                // An age of 17 stops here: the listener gets a failure with code 400, and the
                // method returns before dismiss, so the list stays open. An age of 18 passes.
                if(SessionUtils.getAge()<18){
                    ToastUtils.show("未成年人禁止游戏");
                    YYHSDK.getInstance().getSdkEventListener().onLoginFailed(new LoginErrorMsg(400, "未成年人禁止游戏"));
                    return;
                }
                logincallBack = new LogincallBack();
                // The user id and the user name are both set to the small account id, and the
                // token is the current session.
                logincallBack.setUserId(SessionUtils.getSmallAccountId());
                logincallBack.setToken(SessionUtils.getSession());
                logincallBack.setUserName(SessionUtils.getSmallAccountId());
                logincallBack.setAge(SessionUtils.getAge());
                logincallBack.setAuthenticated(true);
                logincallBack.pi = SessionUtils.getPi();
                YYHSDK.getInstance().setLoginState(true);
                YYHSDK.getInstance().showFloatView(context);
                // Notices passed in are shown starting at index 0. Otherwise they are fetched only
                // when the tip flag is off and the time check passes.
                if (noticeList != null && noticeList.size() > 0) {
                    DialogUtils.showGonggao(context,noticeList,0);
                } else {
                    if (!SessionUtils.getGongGaoTip() && SessionUtils.getGonggaoTime()) {
                        //显示公告
                        GonggaoUtil.getInstance().getGongGaoData();
                    }
                }
                // 刷新token
                ProxyUtils.getHttpProxy().updateSmallAccountToken(SmallAccountDialog.this, "memAlt/chooseAlt", SessionUtils.getSession(), SessionUtils.getChannelId(context), SessionUtils.getSmallAccountId(), SystemUtils.getMetaData("YYH_APPID",context));

            }

            // Reached after the real-name dialog opens or after the token refresh is requested.
            // That refresh passes this dialog, the path memAlt/chooseAlt and the YYH_APPID
            // manifest meta-data.
            dismiss();
        }
    }
}
