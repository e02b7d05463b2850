/*
 * Keeps an editable list of test account names in the data manager cache under the
 * CACHE_DEBUG_TOOLS / CACHE_DEBUG_TEST_ACCOUNT keys and shows it in a list. The title bar's right
 * button opens an add dialog, and each row offers edit and delete. Tapping a row calls
 * UserSessionManager.logout() and then opens the phone login screen with that name. Every add,
 * edit or delete writes the whole list back under the same two keys and then calls loadAccounts,
 * which rereads the cache into the items field and hands it to the list view, so the field and the
 * screen both follow the cache.
 */
package com.ly.fn.ins.android.tcjf.other.debug;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.app.basic.JFBasicActivity;
import com.ly.fn.ins.android.tcjf.other.recycleview.DataListAdapter;
import com.ly.fn.ins.android.tcjf.other.recycleview.DataListRecycleView;
import com.ly.fn.ins.android.tcjf.other.recycleview.DataListViewHolder;
import com.ly.fn.ins.android.tcjf.usercenter.UserLoginPhoneActivity;
import com.ly.fn.ins.android.tcjf.usercenter.UserSessionManager;
import com.ly.fn.ins.android.views.AppTitleView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.norvovo.jfapplib.app.ActivityStack;
import com.norvovo.jfapplib.app.ManagerHolder;
import com.norvovo.jfapplib.data.DataItemDetail;
import com.norvovo.jfapplib.data.DataItemResult;
import com.norvovo.jfapplib.misc.DialogUtils;
import com.norvovo.jfpublib.widge.dialog.PopupHelper;

@NBSInstrumented
public class DebugToolsAccountActivity extends JFBasicActivity {

    /**
     * Filled in by DebugToolsAccountActivity_ViewBinding, whose required-view lookup throws if the
     * id is absent from the layout.
     */
    @BindView(R.id.debugTitleView)
    AppTitleView mTitleView;
    @BindView(R.id.debugListView)
    DataListRecycleView mRecyclerView;

    /**
     * Created once in setupViews; its rows are whatever loadAccounts last passed to setData.
     */
    private AccountAdapter adapter;

    /**
     * Starts empty, but every loadAccounts call replaces it with the cached list, and it becomes
     * null when the cache holds none; row clicks, edits and deletes all read or save this field.
     */
    private DataItemResult items = new DataItemResult();

    @Override
    protected int setContentView() {
        return R.layout.activity_page_debug_account;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The add action lives in the title bar; the list itself is only filled by the
        // loadAccounts call at the end of this method.
        mTitleView.setRightTextWithListener("添加", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddDialog();
            }
        });
        
        adapter = new AccountAdapter(this);
        mRecyclerView.setAdapter(adapter);
        // The position from the list view is used directly as an index into items, which matches
        // as long as the list was last set from this same field by loadAccounts.
        mRecyclerView.setOnItemClickListener(new DataListRecycleView.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                DataItemDetail item = items.getItem(position);
                // logout() runs before navigation, and the login screen then receives the chosen
                // row's userName.
                UserSessionManager.logout();
                UserLoginPhoneActivity.startWithUserName((JFBasicActivity) ActivityStack.getCurrentActivity(), item.getString("userName"));
            }
        });

        loadAccounts();
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {

    }

    /**
     * Static launcher; the calling activity is the context for the explicit intent.
     */
    public static void start(JFBasicActivity activity) {
        Intent intent = new Intent(activity, DebugToolsAccountActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Rereads the cache on every call, so callers never refresh the view themselves. On a null
     * result it returns early, and the field stays null while the list view keeps its previous
     * rows.
     */
    private void loadAccounts() {
        items = ManagerHolder.getDataManager().getItem(
                "CACHE_DEBUG_TOOLS",
                "CACHE_DEBUG_TEST_ACCOUNT"
        );
        if (items == null) {
            return;
        }

        mRecyclerView.setData(items);
    }

    /**
     * Prefills the shared add-account layout with the row's current name. On confirm, the trimmed
     * text goes to updateAccount, which rejects an empty value.
     */
    private void showEditDialog(DataItemDetail item) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_debug_add_account, null);
        final EditText accountEdit = view.findViewById(R.id.debug_account_account);

        accountEdit.setText(item.getString("userName"));

        // Not cancelable, so back presses and outside taps don't close it; only the two buttons
        // do, and an AlertDialog button closes the dialog after its listener runs, which is why
        // the cancel listener can be empty.
        new AlertDialog.Builder(this)
                .setTitle("编辑测试账号")
                .setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String account = accountEdit.getText().toString().trim();
                        updateAccount(item, account);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Same layout as the edit dialog but starts blank; the trimmed entry goes to addAccount.
     */
    private void showAddDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_debug_add_account, null);
        final EditText accountEdit = view.findViewById(R.id.debug_account_account);

        new AlertDialog.Builder(this)
                .setTitle("添加测试账号")
                .setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String account = accountEdit.getText().toString().trim();
                        addAccount(account);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Blank names are rejected after trimming: "  " becomes "" and only shows the toast. Otherwise
     * the cache is read afresh into a local list that shadows the field, the name is added, and
     * the list is saved.
     */
    private void addAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            DialogUtils.showToast("账号不能为空！");
            return;
        }

        DataItemResult items = ManagerHolder.getDataManager().getItem(
                "CACHE_DEBUG_TOOLS",
                "CACHE_DEBUG_TEST_ACCOUNT"
        );
        if (items != null) {
            // The unique key name is set to userName on this list before matches are counted.
            items.setItemUniqueKeyName("userName");
            // Duplicate check: if the cache already holds tester1, adding tester1 gives count 1,
            // shows "该用户已存在" and saves nothing.
            int count = items.countItemsWithStringValue("userName", account);
            if (count > 0) {
                DialogUtils.showToast("该用户已存在");
                return;
            }

            DataItemDetail itemDetail = new DataItemDetail();
            itemDetail.setStringValue("userName", account);
            items.addItem(itemDetail);
            ManagerHolder.getDataManager().putItem(
                    "CACHE_DEBUG_TOOLS",
                    "CACHE_DEBUG_TEST_ACCOUNT",
                    items
            );
        } else {
            // With no cached list yet, the first account starts a new one-entry list.
            items = new DataItemResult();
            DataItemDetail itemDetail = new DataItemDetail();
            itemDetail.setStringValue("userName", account);
            items.addItem(itemDetail);
            ManagerHolder.getDataManager().putItem(
                    "CACHE_DEBUG_TOOLS",
                    "CACHE_DEBUG_TEST_ACCOUNT",
                    items
            );
        }

        // Reloading replaces the field with what was just saved and refreshes the list view.
        loadAccounts();
    }

    /**
     * An empty name after trimming is rejected with a toast and nothing changes. Otherwise the
     * passed row object gets the new userName in place, and the items field is what gets written
     * back under the cache keys.
     */
    private void updateAccount(DataItemDetail item, String account) {
        if (TextUtils.isEmpty(account)) {
            DialogUtils.showToast("账号不能为空！");
            return;
        }

        item.setStringValue("userName", account);

        ManagerHolder.getDataManager().putItem(
                "CACHE_DEBUG_TOOLS",
                "CACHE_DEBUG_TEST_ACCOUNT",
                items
        );

        loadAccounts();
    }

    /**
     * Only the positive button deletes. It removes the row from the items field, saves the rest
     * and reloads; any other button leaves the data unchanged.
     */
    private void showDeleteDialog(DataItemDetail item) {
        PopupHelper.showMessageWithCancel("删除测试账号", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if ( which == DialogInterface.BUTTON_POSITIVE ) {
                    items.removeItem(item);
                    ManagerHolder.getDataManager().putItem(
                            "CACHE_DEBUG_TOOLS",
                            "CACHE_DEBUG_TEST_ACCOUNT",
                            items
                    );

                    loadAccounts();
                }
            }
        });
    }

    /**
     * Binds rows using item_debug_layout_text. The delete and modify handlers capture the row's
     * own DataItemDetail, so they act on that object rather than on a position.
     */
    private class AccountAdapter extends DataListAdapter {

        public AccountAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_debug_layout_text;
        }

        @Override
        protected void onBindItem(DataListViewHolder holder, final DataItemDetail item, final int position) {
            TextView textView = (TextView) holder.findViewById(R.id.account_title);
            textView.setText(item.getString("userName"));

            TextView deleteView = (TextView) holder.findViewById(R.id.account_delete);
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(item);
                }
            });

            TextView modifyView = (TextView) holder.findViewById(R.id.account_modify);
            modifyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEditDialog(item);
                }
            });
        }
    }
}
