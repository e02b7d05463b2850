/*
 * Shows a debug screen that lists the possible hosts for one API server and lets the user keep
 * exactly one of them selected. The launch extras carry a "classtype" and the server as JSON:
 * onInitParams decodes it into apiServer, and setupViews then wires the list and calls loadItems.
 * loadItems rebuilds the shared items list from five built-in environments plus custom entries
 * read from the data manager cache. It marks as chosen any row whose env and host match apiServer.
 * Taps and checkbox changes move the single selection, a long press deletes an unselected custom
 * entry from both the list and the cache, and going back returns the chosen rows.
 */
package com.ly.fn.ins.android.tcjf.other.debug;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.app.basic.JFBasicActivity;
import com.ly.fn.ins.android.tcjf.app.net.api.apibean.ApiServer;
import com.ly.fn.ins.android.tcjf.app.net.api.apibean.BiDataServer;
import com.ly.fn.ins.android.tcjf.app.net.api.apibean.InsServer;
import com.ly.fn.ins.android.tcjf.app.net.api.apibean.MktServer;
import com.ly.fn.ins.android.views.AppTitleView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.app.ManagerHolder;
import com.norvovo.jfapplib.data.DataItemDetail;
import com.norvovo.jfapplib.data.DataItemResult;
import com.norvovo.jfapplib.misc.JsonUtils;
import com.norvovo.jfpublib.widge.dialog.PopupHelper;
import com.norvovo.jfpublib.widge.recyclerview.CellAdapter.OnItemClickListener;
import com.norvovo.jfpublib.widge.recyclerview.CellAdapter.OnItemLongClickListener;
import com.norvovo.jfpublib.widge.recyclerview.DataCell;
import com.norvovo.jfpublib.widge.recyclerview.RecyclerView;

/**
 * The activity is its own click and long-click listener for the list, so selection and deletion
 * both act on the same items list.
 */
@NBSInstrumented
public class DebugToolsApiChooseActivity extends JFBasicActivity implements OnItemClickListener, OnItemLongClickListener {

    /**
     * Both views are assigned by the generated view binding from these layout ids and stay null
     * until that binding has run.
     */
    @BindView(R.id.debugListView)
    RecyclerView mRecyclerView;
    @BindView(R.id.debugTitleView)
    AppTitleView mAppTitleView;

    /**
     * Backs the RecyclerView and is rebuilt in place by loadItems. The click, checkbox and delete
     * handlers change it, and backToParentActivity reads its "choose" flags to build the result.
     */
    private DataItemResult items = new DataItemResult();
    /**
     * Holds "classtype" and "title", plus the server JSON stored under the simple name of the
     * server's class.
     */
    private DataItemDetail apiDetail;
    /**
     * Its env and host decide which rows start out chosen; while it is null, loadItems returns at
     * once and the list stays empty.
     */
    private ApiServer apiServer;

    /**
     * Opens this screen for a result with request code 0, passing data under the "apiDetail" key
     * that onInitParams reads back.
     */
    public static void launch(JFBasicActivity from, DataItemDetail data) {
        Intent in = new Intent();

        Bundle bundle = new Bundle();
        bundle.putParcelable("apiDetail", data);

        in.putExtras(bundle);
        in.setClass(from, DebugToolsApiChooseActivity.class);

        from.startActivityForResult(in, 0);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_page_debug_api_choose;
    }

    @Override
    protected void onInitParams(Bundle extras) {
        // This requires the extras to contain "apiDetail", because the next line dereferences it.
        apiDetail = extras.getParcelable("apiDetail");
        String apiClassType = apiDetail.getString("classtype");

        // The classtype picks the concrete type, and the JSON is read under that type's simple
        // name. Any other value, including null, falls through to BiDataServer because the
        // comparison is made on the class-name literal.
        if (MktServer.class.getSimpleName().equals(apiClassType)) {
            apiServer = JsonUtils.fromJson(apiDetail.getString(MktServer.class.getSimpleName()), MktServer.class);
        } else if (InsServer.class.getSimpleName().equals(apiClassType)) {
            apiServer = JsonUtils.fromJson(apiDetail.getString(InsServer.class.getSimpleName()), InsServer.class);
        } else {
            apiServer = JsonUtils.fromJson(apiDetail.getString(BiDataServer.class.getSimpleName()), BiDataServer.class);
        }

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // This depends on onInitParams having already set apiDetail and apiServer.
        setTitle(apiDetail.getString("title"));
        // The title action opens the add screen for this server. onBasicActivityResult reloads the
        // list when a result arrives with the add screen's class key as its request code.
        mAppTitleView.setRightTextWithListener("添加", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracing instrumentation brackets the click handling.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                DebugToolsApiAddActivity.start(DebugToolsApiChooseActivity.this, apiServer);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Each row is rendered by an ApiChooseCell, which gets its data item from the list.
        mRecyclerView.setDataCellClass(ApiChooseCell.class);
        mRecyclerView.setOnItemClick(this);
        mRecyclerView.setOnLongClick(this);
        loadItems();
    }

    @Override
    public boolean onItemLongClick(final View viewItem, final int position) {
        // Returning true consumes the long press, so no ordinary click follows it.
        confirmDelete(position);
        return true;
    }

    @Override
    public void onItemClick(View viewItem, int position) {
        DataItemDetail item = items.getItem(position);
        boolean choose = item.getBoolean("choose");
        // Tapping the only chosen row is ignored, so a selection always remains. For example, with
        // dev chosen, tapping dev does nothing, while tapping mock clears every flag and then sets
        // mock's flag to the inverse of its old false.
        if (choose && items.countItemsWithBooleanValue("choose", true) == 1) {
            // 至少保留一个选择项
        } else {
            // 单选标记
            items.setAllItemsToBooleanValue("choose", false);
            item.setBooleanValue("choose", !choose);
            mRecyclerView.refreshData();
        }
    }

    private void confirmDelete(final int position) {
        // These values are read when the long press happens, not when the dialog is confirmed, and
        // they are captured as finals for the callback.
        final DataItemDetail item = items.getItem(position);
        final boolean choose = item.getBoolean("choose");
        final boolean custom = item.getBoolean("custom");
        final String apiEnv = item.getString("apienv");
        PopupHelper.showMessage("是否删除该配置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Only rows loaded from the cache carry "custom", so the five built-in rows
                    // are refused, and so is the row currently in use.
                    if (!custom) {
                        PopupHelper.showToast("预制配置无法删除");
                        return;
                    }
                    if (choose) {
                        PopupHelper.showToast("正在使用无法删除");
                        return;
                    }
                    // The row is removed from the visible list first. Then every cached entry with
                    // the same "apienv" is removed, and after each match the cache is written back
                    // and the list is rebuilt from it.
                    items.removeByIndex(position);
                    DataItemResult apiItems = ManagerHolder.getDataManager().getItem("CACHE_DEBUG_TOOLS", "CACHE_DEBUG_TOOLS_CUS_API");
                    if (apiItems != null) {
                        // Walking from the end means that removing index i does not shift any
                        // entry that has not been visited yet.
                        for (int i = apiItems.getDataCount() - 1; i >= 0; i--) {
                            DataItemDetail itemDetail = apiItems.getItem(i);
                            if (apiEnv.equals(itemDetail.getString("apienv"))) {
                                apiItems.removeByIndex(i);
                                ManagerHolder.getDataManager().putItem("CACHE_DEBUG_TOOLS", "CACHE_DEBUG_TOOLS_CUS_API", apiItems);
                                loadItems();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 加入预制数据
     */
    private void loadItems() {
        // Without a decoded server there is nothing to build, so the list keeps whatever it
        // already held.
        if (apiServer == null) return;

        // Rows are keyed by "apienv". Clearing first makes each call after an add or a delete
        // rebuild the list instead of appending duplicates.
        items.setItemUniqueKeyName("apienv");
        items.clear();

        // Each of the five built-in rows has a fixed host and env and is chosen only when
        // apiServer's env and host both equal that pair. For example, env "dev" with any other
        // host leaves all built-in rows unchosen.
        DataItemDetail itemDetail = new DataItemDetail();
        itemDetail.setStringValue("apiserver", apiServer.getService());
        itemDetail.setStringValue("apitype", apiServer.getType());
        itemDetail.setStringValue("apihost", "devhost.example/stub/1");
        itemDetail.setStringValue("apienv", "dev");
        itemDetail.setBooleanValue("choose", apiServer.getEnv().equals("dev") && apiServer.getHost().equals("devhost.example/stub/1"));
        items.addItem(itemDetail);

        itemDetail = new DataItemDetail();
        itemDetail.setStringValue("apiserver", apiServer.getService());
        itemDetail.setStringValue("apitype", apiServer.getType());
        itemDetail.setStringValue("apihost", "stubhost.example:3001");
        itemDetail.setStringValue("apienv", "mock");
        itemDetail.setBooleanValue("choose", apiServer.getEnv().equals("mock") && apiServer.getHost().equals("stubhost.example:3001"));
        items.addItem(itemDetail);

        itemDetail = new DataItemDetail();
        itemDetail.setStringValue("apiserver", apiServer.getService());
        itemDetail.setStringValue("apitype", apiServer.getType());
        itemDetail.setStringValue("apihost", "inthost.example");
        itemDetail.setStringValue("apienv", "inte");
        itemDetail.setBooleanValue("choose", apiServer.getEnv().equals("inte") && apiServer.getHost().equals("inthost.example"));
        items.addItem(itemDetail);


        itemDetail = new DataItemDetail();
        itemDetail.setStringValue("apiserver", apiServer.getService());
        itemDetail.setStringValue("apitype", apiServer.getType());
        itemDetail.setStringValue("apihost", "rchost.example");
        itemDetail.setStringValue("apienv", "rc");
        itemDetail.setBooleanValue("choose", apiServer.getEnv().equals("rc") && apiServer.getHost().equals("rchost.example"));
        items.addItem(itemDetail);

        itemDetail = new DataItemDetail();
        itemDetail.setStringValue("apiserver", apiServer.getService());
        itemDetail.setStringValue("apitype", apiServer.getType());
        itemDetail.setStringValue("apihost", "prodhost.example");
        itemDetail.setStringValue("apienv", "prod");
        itemDetail.setBooleanValue("choose", apiServer.getEnv().equals("prod") && apiServer.getHost().equals("prodhost.example"));
        items.addItem(itemDetail);


        // 加入保存的自定义接口
        DataItemResult cacheAPI = ManagerHolder.getDataManager().getItem("CACHE_DEBUG_TOOLS", "CACHE_DEBUG_TOOLS_CUS_API");
        // The cached items take this server's name and type, are flagged custom, are chosen by the
        // same env-and-host match, and are appended after the built-in rows.
        if (cacheAPI != null) {
            for (int i = 0; i < cacheAPI.getDataCount(); i++) {
                itemDetail = cacheAPI.getItem(i);
                itemDetail.setStringValue("apiserver", apiServer.getService());
                itemDetail.setStringValue("apitype", apiServer.getType());
                itemDetail.setBooleanValue("custom", true);
                itemDetail.setBooleanValue("choose", apiServer.getEnv().equals(itemDetail.getString("apienv")) && apiServer.getHost().equals(itemDetail.getString("apihost")));
            }
            items.appendItems(cacheAPI);
        }

        // Hands the rebuilt list to the view so that it redraws.
        mRecyclerView.setListData(items);
    }

    @Override
    protected void backToParentActivity() {
        // Only rows whose "choose" flag is true go back, under "apiResult", with this class's key
        // passed to finishWithResult.
        Bundle bundle = new Bundle();
        bundle.putParcelable("apiResult", items.getItemsWithBooleanValue("choose", true));
        finishWithResult(AppUtils.getClassKey(DebugToolsApiChooseActivity.class), bundle);
    }

    @Override
    protected void onBasicActivityResult(int requestCode, Bundle resultBundle) {
        // Only a return from the add screen triggers a rebuild, which picks up the entry it saved
        // to the cache.
        if (requestCode == AppUtils.getClassKey(DebugToolsApiAddActivity.class)) {
            loadItems();
        }
    }

    /**
     * Binds one row. As an inner class it reads and changes the activity's items list and
     * refreshes mRecyclerView directly.
     */
    private class ApiChooseCell extends DataCell {

        private TextView mApiServer;
        private TextView mApiHost;
        private TextView mApiEnv;
        private TextView mApiType;
        private CheckBox mCheckBox;

        @Override
        public void bindView() {
            mApiServer = (TextView) findViewById(R.id.api_server);
            mApiHost = (TextView) findViewById(R.id.api_host);
            mApiEnv = (TextView) findViewById(R.id.api_env);
            mApiType = (TextView) findViewById(R.id.api_type);
            mCheckBox = (CheckBox) findViewById(R.id.api_check);
        }

        @Override
        public void bindData() {
            mApiServer.setText(mDetail.getString("apiserver"));
            mApiType.setText(mDetail.getString("apitype"));
            mApiHost.setText(mDetail.getString("apihost"));
            mApiEnv.setText(mDetail.getString("apienv"));
            // The setChecked call can fire the listener that is already attached. That listener
            // reads this cell's current mDetail, so it sees no change and returns early.
            mCheckBox.setChecked(mDetail.getBoolean("choose"));
            mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Changes that already agree with the model are ignored, such as those caused
                    // by binding, by a refresh, or by the re-check below.
                    if (isChecked == mDetail.getBoolean("choose")) {
                        return;
                    }
                    // Unchecking the only chosen row is undone by checking the box again, and that
                    // re-check then hits the early return. Otherwise the selection moves to this
                    // row alone and the list redraws.
                    if (mDetail.getBoolean("choose") && items.countItemsWithBooleanValue("choose", true) == 1) {
                        mCheckBox.setChecked(true);
                    } else {
                        items.setAllItemsToBooleanValue("choose", false);
                        mDetail.setBooleanValue("choose", isChecked);
                        mRecyclerView.refreshData();
                    }
                }
            });
        }

        @Override
        public int getCellViewLayoutID() {
            return R.layout.cell_layout_debug_api_choose;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing calls wrap each lifecycle callback around the call to super.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
