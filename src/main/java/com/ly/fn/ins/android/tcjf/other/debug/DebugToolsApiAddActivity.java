/*
 * Debug form for adding a custom host and env pair, starting from a server passed in by start.
 * setupViews wires the Done button in the title bar and the two arrow icons, fills apiDetails with
 * five preset rows plus cached custom rows, fills the paired host and env option lists and builds
 * both wheel pickers. Picking from either wheel writes the matching pair into both text fields and
 * moves the other wheel to the same index. Done calls saveCustomApi, which rejects an env already
 * present in apiDetails; otherwise it appends the pair to the cached custom list and finishes with
 * this class's key.
 */
package com.ly.fn.ins.android.tcjf.other.debug;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.app.basic.JFBasicActivity;
import com.ly.fn.ins.android.tcjf.app.net.api.apibean.ApiServer;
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
import com.norvovo.jfpublib.widge.dialog.PopupHelper;
import com.norvovo.jfpublib.widge.wheel.builder.WheelOptionsBuilder;
import com.norvovo.jfpublib.widge.wheel.listener.OnOptionChangeListener;
import com.norvovo.jfpublib.widge.wheel.listener.OnOptionSelectListener;
import com.norvovo.jfpublib.widge.wheel.view.WheelOptionsPicker;
import com.norvovo.jfpublib.widge.wheelview.model.WheelItem;

import java.util.ArrayList;

@NBSInstrumented
public class DebugToolsApiAddActivity extends JFBasicActivity implements View.OnClickListener {
    @BindView(R.id.debugAddTitleView)
    AppTitleView mAppTitleView;
    @BindView(R.id.add_api_host)
    EditText mHostEdit;
    @BindView(R.id.add_api_evn)
    EditText mEnvEdit;

    @BindView(R.id.host_arraw)
    ImageView mHostArrow;
    @BindView(R.id.env_arraw)
    ImageView mEnvArrow;

    /**
     * Null until initPickers runs; onClick skips a picker that is still null.
     */
    private WheelOptionsPicker hostPicker, envPicker;
    /**
     * Paired lists: index i of hostOptions belongs with index i of envOptions, and both pickers'
     * select handlers depend on that pairing staying in step.
     */
    private ArrayList<OptionItem> hostOptions = new ArrayList<>(), envOptions = new ArrayList<>();
    /**
     * Preset and custom rows for the current server; saveCustomApi reads them only to reject a
     * duplicate env.
     */
    private DataItemResult apiDetails = new DataItemResult();
    /**
     * Server being configured; when it is null, populateApiDetails leaves apiDetails empty, so no
     * env counts as a duplicate.
     */
    private ApiServer server;

    public static void start(JFBasicActivity aFrom, ApiServer server) {
        Intent intent = new Intent();
        intent.setClass(aFrom, DebugToolsApiAddActivity.class);
        Bundle parameter = new Bundle();
        // The cast throws ClassCastException at runtime if the given server is not Parcelable.
        parameter.putParcelable("apiurl", (android.os.Parcelable) server);
        intent.putExtras(parameter);
        // Started for a result with request code 0; the result is delivered with this class's key
        // through finishWithResult.
        aFrom.startActivityForResult(intent, 0);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_page_debug_api_add;
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {
        server = savedInstanceState.getParcelable("apiurl");
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        mAppTitleView.setRightTextWithListener("完成", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The screen closes only after a successful save; on failure saveCustomApi has
                // already shown a toast and the form stays open.
                if (saveCustomApi()) {
                    finishWithResult(AppUtils.getClassKey(DebugToolsApiAddActivity.class));
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mHostArrow.setOnClickListener(this);
        mEnvArrow.setOnClickListener(this);
        // initOptions must run before initPickers, because the pickers take the lists that
        // initOptions fills.
        populateApiDetails();
        initOptions();
        initPickers();
    }

    /**
     * Every row gets this server's service and type. A row's choose flag is true only when both
     * its env and its host equal the server's current values; a server on env rc with a custom
     * host therefore marks no preset row.
     */
    private void populateApiDetails() {
        if (null == server) {
            return;
        }
        apiDetails.setItemUniqueKeyName("apienv");
        apiDetails.clear();

        DataItemDetail detailDev = new DataItemDetail();
        detailDev.setStringValue("apiserver", server.getService());
        detailDev.setStringValue("apitype", server.getType());
        // Preset hosts and envs repeat the pairs that initOptions puts in the wheels, in the same
        // order.
        detailDev.setStringValue("apihost", "dev-server.example/stub");
        detailDev.setStringValue("apienv", "dev");
        detailDev.setBooleanValue("choose", server.getEnv().equals("dev") && server.getHost().equals("dev-server.example/stub"));
        apiDetails.addItem(detailDev);

        DataItemDetail detailMock = new DataItemDetail();
        detailMock.setStringValue("apiserver", server.getService());
        detailMock.setStringValue("apitype", server.getType());
        detailMock.setStringValue("apihost", "stub-server.example:3001");
        detailMock.setStringValue("apienv", "mock");
        detailMock.setBooleanValue("choose", server.getEnv().equals("mock") && server.getHost().equals("stub-server.example:3001"));
        apiDetails.addItem(detailMock);

        DataItemDetail detailInte = new DataItemDetail();
        detailInte.setStringValue("apiserver", server.getService());
        detailInte.setStringValue("apitype", server.getType());
        detailInte.setStringValue("apihost", "inte-server.example");
        detailInte.setStringValue("apienv", "inte");
        detailInte.setBooleanValue("choose", server.getEnv().equals("inte") && server.getHost().equals("inte-server.example"));
        apiDetails.addItem(detailInte);

        DataItemDetail detailRc = new DataItemDetail();
        detailRc.setStringValue("apiserver", server.getService());
        detailRc.setStringValue("apitype", server.getType());
        detailRc.setStringValue("apihost", "rc-server.example");
        detailRc.setStringValue("apienv", "rc");
        detailRc.setBooleanValue("choose", server.getEnv().equals("rc") && server.getHost().equals("rc-server.example"));
        apiDetails.addItem(detailRc);

        DataItemDetail detailProd = new DataItemDetail();
        detailProd.setStringValue("apiserver", server.getService());
        detailProd.setStringValue("apitype", server.getType());
        detailProd.setStringValue("apihost", "prod-server.example");
        detailProd.setStringValue("apienv", "prod");
        detailProd.setBooleanValue("choose", server.getEnv().equals("prod") && server.getHost().equals("prod-server.example"));
        apiDetails.addItem(detailProd);

        // Custom pairs are stored by saveCustomApi without service or type, so those fields and
        // the custom flag are filled in here for the current server before the rows are appended.
        DataItemResult customApi = ManagerHolder.getDataManager().getItem("CACHE_DEBUG_TOOLS", "CACHE_DEBUG_TOOLS_CUS_API");
        if (null != customApi) {
            for (int i = 0; i < customApi.getDataCount(); ++i) {
                DataItemDetail detailCus = customApi.getItem(i);
                detailCus.setStringValue("apiserver", server.getService());
                detailCus.setStringValue("apitype", server.getType());
                detailCus.setBooleanValue("custom", true);
                detailCus.setBooleanValue("choose", server.getEnv().equals(detailCus.getString("apienv")) && server.getHost().equals(detailCus.getString("apihost")));
            }
            apiDetails.appendItems(customApi);
        }
    }

    /**
     * Returns true only after storing a new pair. Both trimmed fields must be non-empty, and the
     * env must not equal any row's env in apiDetails ignoring case, so typing RC while rc is
     * preset shows a duplicate toast and returns false. The host is not checked for duplicates.
     */
    private boolean saveCustomApi() {
        String hostString = mHostEdit.getText().toString().trim();
        String envString = mEnvEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(hostString) && !TextUtils.isEmpty(envString)) {
            for (int i = 0; i < apiDetails.getDataCount(); ++i) {
                DataItemDetail detail = apiDetails.getItem(i);
                if (envString.equalsIgnoreCase(detail.getString("apienv"))) {
                    PopupHelper.showToast("已有相同的环境！");
                    return false;
                }
            }

            DataItemDetail detailCus = new DataItemDetail();
            detailCus.setStringValue("apihost", hostString);
            detailCus.setStringValue("apienv", envString);
            detailCus.setBooleanValue("custom", true);

            // This local list shadows the field: it is the persisted cache, created empty on the
            // first save, and only the new pair is added to it, while the field apiDetails stays
            // unchanged.
            DataItemResult apiDetails = ManagerHolder.getDataManager().getItem("CACHE_DEBUG_TOOLS", "CACHE_DEBUG_TOOLS_CUS_API");
            if (null == apiDetails) {
                apiDetails = new DataItemResult();
            }
            apiDetails.addItem(detailCus);
            // The whole list is written back under the same two keys that populateApiDetails
            // reads.
            ManagerHolder.getDataManager().putItem("CACHE_DEBUG_TOOLS", "CACHE_DEBUG_TOOLS_CUS_API", apiDetails);
            return true;
        }
        // Reached when either field is blank after trimming.
        PopupHelper.showToast("请输入配置参数");
        return false;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Each arrow opens its own picker.
        if (v == mHostArrow && hostPicker != null) {
            hostPicker.show();
        } else if (v == mEnvArrow && envPicker != null) {
            envPicker.show();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void initOptions() {
        hostOptions.add(new OptionItem("dev-server.example/stub"));
        hostOptions.add(new OptionItem("stub-server.example:3001"));
        hostOptions.add(new OptionItem("inte-server.example"));
        hostOptions.add(new OptionItem("rc-server.example"));
        hostOptions.add(new OptionItem("prod-server.example"));

        envOptions.add(new OptionItem("dev"));
        envOptions.add(new OptionItem("mock"));
        envOptions.add(new OptionItem("inte"));
        envOptions.add(new OptionItem("rc"));
        envOptions.add(new OptionItem("prod"));
    }

    /**
     * Both pickers share the same styling and start at index 0.
     */
    private void initPickers() {
        hostPicker = new WheelOptionsBuilder(this, new OnOptionSelectListener() {

            @Override
            public void onOptionSelected(int options1, int option2, int options3, View v) {
                // Selecting host index 2 fills host inte-server.example and env inte, then moves
                // the env wheel to 2. envPicker is assigned further down, but this handler runs
                // only on a later user selection, after both pickers exist.
                String host = hostOptions.get(options1).getItemText();
                mHostEdit.setText(host);
                mEnvEdit.setText(envOptions.get(options1).getItemText());
                envPicker.setSelectedOption(options1);
            }
        }).setTitleText("选择host地址")
                .setContentTextSize(14)
                .setDividerColor(0xffcccccc)
                .setSelectedOption(0)
                .setBackgroundColor(0xffffffff)
                .setTitleBackgroundColor(0xffffffff)
                .setTitleColor(0xff000000)
                .setCancelColor(0xff000000)
                .setSubmitColor(0xff000000)
                .setCenterTextColor(0xff000000)
                .setRestoreItem(true)
                .setCenterLabel(true)
                .setOutsideColor(0)
                .setOnOptionChangeListener(new OnOptionChangeListener() {
                    @Override
                    public void onOptionChanged(int option1, int option2, int option3) {

                    }
                }).build();

        // The options are set after build, so the wheel lists the hosts in the order initOptions
        // added them.
        hostPicker.setOptions(hostOptions);

        envPicker = new WheelOptionsBuilder(this, new OnOptionSelectListener() {

            @Override
            public void onOptionSelected(int options1, int option2, int options3, View v) {
                String env = envOptions.get(options1).getItemText();
                mEnvEdit.setText(env);
                // Mirrors the host handler: env index i also fills host index i and moves the host
                // wheel to i.
                mHostEdit.setText(hostOptions.get(options1).getItemText());
                hostPicker.setSelectedOption(options1);
            }
        }).setTitleText("选择env值")
                .setContentTextSize(14)
                .setDividerColor(0xffcccccc)
                .setSelectedOption(0)
                .setBackgroundColor(0xffffffff)
                .setTitleBackgroundColor(0xffffffff)
                .setTitleColor(0xff000000)
                .setCancelColor(0xff000000)
                .setSubmitColor(0xff000000)
                .setCenterTextColor(0xff000000)
                .setRestoreItem(true)
                .setCenterLabel(true)
                .setOutsideColor(0)
                .setOnOptionChangeListener(new OnOptionChangeListener() {
                    @Override
                    public void onOptionChanged(int option1, int option2, int option3) {

                    }
                }).build();

        envPicker.setOptions(envOptions);
    }

    /**
     * Wraps a plain string as a WheelItem so the wheel shows it unchanged.
     */
    private class OptionItem implements WheelItem {
        private String value;

        public OptionItem(String value) {
            this.value = value;
        }

        @Override
        public String getItemText() {
            return value;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the base activity's setup falls inside the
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
