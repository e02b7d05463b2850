/*
 * Debug screen that lists the Mkt, Ins and BiData servers held by ServerRegistry and lets a
 * maintainer repoint them. setupViews sets the row cell and click handler, then fills the list.
 * Tapping a row hands that row to DebugToolsApiChooseActivity, and the choice comes back through
 * onBasicActivityResult, where the first returned item drives applyDetail. applyDetail writes the
 * chosen host to all three servers, realigns each server's env and rebuilds the list from the
 * registry. The items field is the shared state: reloadItems refills it, and onItemClick and
 * applyDetail both index into it, so row positions follow the registry order Mkt, Ins, BiData.
 */
package com.ly.fn.ins.android.tcjf.other.debug;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.app.basic.JFBasicActivity;
import com.ly.fn.ins.android.tcjf.app.net.api.ApiEnvironment;
import com.ly.fn.ins.android.tcjf.app.net.api.apibean.BiDataServer;
import com.ly.fn.ins.android.tcjf.app.net.api.apibean.InsServer;
import com.ly.fn.ins.android.tcjf.app.net.api.apibean.MktServer;
import com.ly.fn.ins.android.tcjf.app.net.api.apibean.ServerRegistry;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.data.DataItemDetail;
import com.norvovo.jfapplib.data.DataItemResult;
import com.norvovo.jfapplib.misc.JsonUtils;
import com.norvovo.jfpublib.widge.recyclerview.CellAdapter;
import com.norvovo.jfpublib.widge.recyclerview.DataCell;
import com.norvovo.jfpublib.widge.recyclerview.RecyclerView;

@NBSInstrumented
public class DebugToolsApiActivity extends JFBasicActivity implements CellAdapter.OnItemClickListener {
    /**
     * Assigned by DebugToolsApiActivity_ViewBinding rather than by a lookup in this class.
     */
    @BindView(R.id.applicationList)
    RecyclerView mApplicationList;

    /**
     * One row per server, cleared and refilled only by reloadItems, so an adapter position
     * resolves directly against it.
     */
    DataItemResult items = new DataItemResult();

    /**
     * Starts the screen with no extras; the list is built from the live registry, not from
     * passed-in data.
     */
    public static void start(JFBasicActivity aFrom) {
        Intent intent = new Intent();
        intent.setClass(aFrom, DebugToolsApiActivity.class);
        aFrom.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_page_debug_api;
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Each row is rendered by ApiCell, which decodes the server JSON stored in that row.
        mApplicationList.setDataCellClass(DebugToolsApiActivity.ApiCell.class);
        mApplicationList.setOnItemClick(this);
        reloadItems();
    }

    /**
     * Rows come from toDataItemDetail in the fixed order Mkt, Ins, BiData; ApiCell and applyDetail
     * read their title, classtype and apienv keys and the JSON stored under each class's simple
     * name.
     */
    private void reloadItems() {
        items.clear();
        items.addItem(ServerRegistry.getMktServer().toDataItemDetail());
        items.addItem(ServerRegistry.getInsServer().toDataItemDetail());
        items.addItem(ServerRegistry.getBiDataServer().toDataItemDetail());
        mApplicationList.setListData(items);
    }

    @Override
    public void onItemClick(View aCell, int aPosition) {
        // The chosen host does not come back from this call but later through
        // onBasicActivityResult.
        DebugToolsApiChooseActivity.launch(this, items.getItem(aPosition));
    }

    // Applies the chosen host to every server and brings each server's env in line with it.
    private void applyDetail(DataItemDetail aDetail) {
        String host = aDetail.getString("apihost");
        String serverName = aDetail.getString("apiserver");
        String chEnvName = aDetail.getString("apienv");
        ServerRegistry.getMktServer().setHost(host);
        ServerRegistry.getInsServer().setHost(host);
        ServerRegistry.getBiDataServer().setHost(host);
        String enName = ApiEnvironment.envNameForHost(host);
        // 选择页的预置地址不在 ApiEnvironment 的表里，此时按所选环境名处理，其他服务才会跟着切换
        if (TextUtils.isEmpty(enName)) enName = chEnvName;
        // Rows still hold the values from before this selection, because reloadItems only runs
        // after the loop, so apienv here is each server's old env.
        for (int i = 0; i < items.getDataCount(); ++i) {
            DataItemDetail detail = items.getItem(i);
            String title = detail.getString("title");
            String classtype = detail.getString("classtype");
            String cn = detail.getString("apienv");
            // For the other servers, if the chosen env name is unknown to ApiEnvironment, a row
            // whose env does not contain enName is moved to enName and a row whose env does
            // contain it is left alone. If the name is known, a row containing enName is left
            // alone and any other row falls through to take chEnvName. For example, with inte
            // chosen for Mkt, enName resolving to inte and Ins showing dev, Ins also ends up on
            // inte.
            if (!title.equals(serverName)) {
                if (!ApiEnvironment.isKnownEnvName(chEnvName) || cn.contains(enName)) {
                    if (!cn.contains(enName)) {
                        if (classtype.equals(MktServer.class.getSimpleName())) {
                            ServerRegistry.getMktServer().setEnv(enName);
                        } else if (classtype.equals(InsServer.class.getSimpleName())) {
                            ServerRegistry.getInsServer().setEnv(enName);
                        } else {
                            ServerRegistry.getBiDataServer().setEnv(enName);
                        }
                    }
                    continue;
                }
            }
            // Reached by the selected server itself, and by other rows when the name is known and
            // their env lacks enName; all of these take the chosen env name as given.
            if (classtype.equals(MktServer.class.getSimpleName())) {
                ServerRegistry.getMktServer().setEnv(chEnvName);
            } else if (classtype.equals(InsServer.class.getSimpleName())) {
                ServerRegistry.getInsServer().setEnv(chEnvName);
            } else {
                ServerRegistry.getBiDataServer().setEnv(chEnvName);
            }
        }
        // Rebuilds the rows so they show the new host and env values.
        reloadItems();
    }

    @Override
    protected void onBasicActivityResult(int aRequestCode, Bundle aResult) {
        // Only results whose request code equals the chooser's class key are handled; any other
        // code is ignored.
        if (aRequestCode == AppUtils.getClassKey(DebugToolsApiChooseActivity.class)) {
            DataItemResult result = aResult.getParcelable("apiResult");
            DataItemDetail detail = result.getItem(0);
            // 返回时没有选中项（列表为空）则不做修改
            if (detail == null) return;
            applyDetail(detail);
            // The three servers are updated first, and then the global ApiEnvironment host is set
            // to the same host.
            ApiEnvironment.setHost(detail.getString("apihost"));
        }
    }

    /**
     * Row view for one server. The row carries the server serialised as JSON under its class
     * simple name, and bindData decodes that JSON to read host, type and env.
     */
    private class ApiCell extends DataCell {
        private TextView mTitle;
        private TextView mType, mSubTitle, mValue;

        @Override
        public void bindView() {
            mTitle = (TextView) findViewById(R.id.api_title);
            mType = (TextView) findViewById(R.id.api_type);
            mSubTitle = (TextView) findViewById(R.id.api_sub_title);
            mValue = (TextView) findViewById(R.id.api_info);
        }

        @Override
        public int getCellViewLayoutID() {
            return R.layout.cell_layout_debug_api_application;
        }

        @Override
        public void bindData() {
            String title = mDetail.getString("classtype");
            String host, type, env;
            // Any classtype other than MktServer or InsServer is decoded as a BiDataServer.
            if (MktServer.class.getSimpleName().equals(title)) {
                MktServer s = JsonUtils.fromJson(mDetail.getString(MktServer.class.getSimpleName()), MktServer.class);
                host = s.getHost();
                type = s.getType();
                env = s.getEnv();
            } else if (InsServer.class.getSimpleName().equals(title)) {
                InsServer s = JsonUtils.fromJson(mDetail.getString(InsServer.class.getSimpleName()), InsServer.class);
                host = s.getHost();
                type = s.getType();
                env = s.getEnv();
            } else {
                BiDataServer server = JsonUtils.fromJson(mDetail.getString(BiDataServer.class.getSimpleName()), BiDataServer.class);
                host = server.getHost();
                type = server.getType();
                env = server.getEnv();
            }
            mTitle.setText(mDetail.getString("title"));
            mType.setText(type);
            mSubTitle.setText(host);
            mValue.setText(env);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the base activity's setup work falls inside the
        // measured span.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is reported before normal key handling runs.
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
        // The stop is reported before the superclass handles it.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
