/*
 * Lists saved login accounts inside a popup, one row per account, showing the username and a
 * delete button. A delete removes the account from UserDao by username, then from the list, then
 * refreshes the rows. The popup is dismissed once the list is empty. The list passed to the
 * constructor is the one being changed, so the caller sees the removals.
 */
package com.telmevia.sdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telmevia.sdk.base.utils.ResourceUtils;
import com.telmevia.sdk.services.bean.LoginHistoryBean;
import com.telmevia.sdk.services.db.UserDao;

import java.util.List;

public class LoginHistoyAdapter extends BaseAdapter {

    private Context mContext;
    private List<LoginHistoryBean> mList;
    private UserDao mUserDao;
    private PopupWindow mPopupWindow;

    public LoginHistoyAdapter(Context context, List<LoginHistoryBean> list, UserDao userDao, PopupWindow mPopupWindow) {
        mContext = context;
        mList = list;
        mUserDao = userDao;
        this.mPopupWindow = mPopupWindow;
    }

    @Override
    public int getCount() {
        return mList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so a new row is inflated on every call.
        View inflate = View.inflate(mContext, ResourceUtils.getLayoutId(mContext, "sdk_item_login_history"), null);
        TextView mTvAccount = (TextView) inflate.findViewById(ResourceUtils.getId(mContext, "sdk_user_accout_history"));
        TextView mTvDel = (TextView) inflate.findViewById(ResourceUtils.getId(mContext, "sdk_delete_this_history"));
        mTvAccount.setText(mList.get(position).getUsername());
        mTvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed when the row is bound, and notifyDataSetChanged rebinds every
                // row. For example, deleting "b" from [a, b, c] leaves [a, c], and "c" is rebound
                // at position 1.
                mUserDao.delete(mList.get(position).getUsername());
                // remove(Object) drops the first element equal to this bean.
                mList.remove(mList.get(position));
                notifyDataSetChanged();
                if (mList.size() == 0) mPopupWindow.dismiss();
            }
        });
        return inflate;
    }
}
