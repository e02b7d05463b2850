/*
 * Debug screen for switching API environments and server settings. A single "环境" row in a
 * RecyclerView opens a dialog of four environments. The chosen entry's int "host" code goes to
 * ApiEnvironment.applyEnvironment, and the activity then finishes with a result. Three buttons
 * each overwrite one ServerRegistry entry with a fixed value, and refreshInfo then reprints all
 * three servers in a text view. The items list is shared with the inner ApiSwitchAdapter, which
 * reads it for count and binding. Row clicks travel from the adapter back to the activity's
 * onClick.
 */
package com.ly.fn.ins.android.tcjf.other.debug;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.app.basic.JFBasicActivity;
import com.ly.fn.ins.android.tcjf.app.net.api.ApiEnvironment;
import com.ly.fn.ins.android.tcjf.app.net.api.apibean.ServerRegistry;
import com.norvovo.jfpublib.widge.viewholder.ViewHolder;
import com.ly.fn.ins.android.views.AppTitleView;
import com.ly.fn.ins.android.views.adapter.DataItemAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.data.DataItemDetail;
import com.norvovo.jfapplib.data.DataItemResult;

/**
 * The lifecycle and key overrides below only wrap the superclass calls in NBS tracing hooks, with
 * the begin hook before and the end hook after each super call.
 */
@NBSInstrumented
public class DebugToolsApiSwitchActivity extends JFBasicActivity implements View.OnClickListener {
  /**
   * Created in setupRecycler; the environment dialog's listener calls notifyDataSetChanged on it,
   * so that dialog must not open before setupViews has run.
   */
  private ApiSwitchAdapter adapter;
  /**
   * Backing list for the recycler, read by the inner adapter for count and binding and by onClick
   * for the tapped row; it holds the single row added by addEnvItem.
   */
  private DataItemResult items = new DataItemResult();
  /**
   * These view fields are filled by the binding class from the layout returned by setContentView,
   * and they are null before binding and after unbind.
   */
  @BindView(R.id.debugTitleView) AppTitleView mTitleView;
  @BindView(R.id.debugListView) RecyclerView mRecyclerView;
  @BindView(R.id.info) TextView mInfo;
  @BindView(R.id.mkt) Button mMkt;
  @BindView(R.id.ins) Button mIns;
  @BindView(R.id.bi) Button mBi;

  /**
   * Layout resource for this screen; it must contain every id bound in the fields above.
   */
  @Override protected int setContentView() {
    return R.layout.activity_page_debug_api;
  }

  @Override protected void onInitParams(Bundle savedInstanceState) {
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    NBSTraceEngine.startTracing(getClass().getName());
    super.onCreate(savedInstanceState);
    NBSAppInstrumentation.activityCreateEndIns();
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
    return super.onKeyDown(keyCode, event);
  }

  @Override protected void onRestart() {
    NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
    super.onRestart();
    NBSAppInstrumentation.activityRestartEndIns();
  }

  @Override protected void onResume() {
    NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
    super.onResume();
    NBSAppInstrumentation.activityResumeEndIns();
  }

  @Override protected void onStart() {
    NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
    super.onStart();
    NBSAppInstrumentation.activityStartEndIns();
  }

  @Override protected void onStop() {
    NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
    super.onStop();
  }

  /**
   * Order matters here: the row is added before the adapter is attached so the first layout
   * already counts it, and refreshInfo needs mInfo to be bound.
   */
  @Override protected void setupViews(Bundle savedInstanceState) {
    addEnvItem();
    setupRecycler();
    refreshInfo();
  }

  /**
   * Builds the one clickable row from the static ApiEnvironment values as they stand now, with a
   * two-line subtitle such as "host: <baseUrl>\nenv: <envName>". The "interface" flag set to true
   * is what onClick checks before opening the dialog.
   */
  private void addEnvItem() {
    DataItemDetail dataItemDetail = new DataItemDetail();
    dataItemDetail.setStringValue("title", "环境");
    dataItemDetail.setStringValue("subTitle",
        "host: " + ApiEnvironment.baseUrl + "\n" + "env: " + ApiEnvironment.envName);
    dataItemDetail.setStringValue("host", ApiEnvironment.baseUrl);
    dataItemDetail.setStringValue("env", ApiEnvironment.envName);
    dataItemDetail.setBooleanValue("interface", true);
    dataItemDetail.setIntValue("celltype", 1);
    items.addItem(dataItemDetail);
  }

  /**
   * Sets up a vertical list whose row clicks are forwarded to this activity's onClick, then gives
   * each of the three buttons its own handler.
   */
  private void setupRecycler() {
    adapter = new ApiSwitchAdapter();
    adapter.setClickListener(this);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setAdapter(adapter);
    mRecyclerView.setItemAnimator(new DefaultItemAnimator());

    // Each button sets one server's env or host to a fixed string and then reprints all servers,
    // so the text view shows the change at once.
    mMkt.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        ServerRegistry.getMktServer().setEnv("aaa");
        refreshInfo();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    mIns.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        ServerRegistry.getInsServer().setEnv("bbb");
        refreshInfo();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    mBi.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        ServerRegistry.getBiDataServer().setHost("ccc");
        refreshInfo();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  /**
   * Writes one line per server in the order mkt, ins, bi data, each taken from that server's
   * toString, with a newline after the last one too.
   */
  public void refreshInfo() {
    StringBuilder sb = new StringBuilder();
    sb.append(ServerRegistry.getMktServer().toString() + "\n");
    sb.append(ServerRegistry.getInsServer().toString() + "\n");
    sb.append(ServerRegistry.getBiDataServer().toString() + "\n");
    mInfo.setText(sb);
  }

  /**
   * Builds four dialog entries in a fixed order, each with an int "host" code equal to its
   * position plus one; the code is what gets applied, while the subtitle is for display only.
   */
  public void showEnvDialog() {
    final DataItemResult results = new DataItemResult();
    DataItemDetail dev = new DataItemDetail();
    dev.setStringValue("title", "开发环境");
    dev.setIntValue("host", 1);
    dev.setStringValue("subTitle", "host: " + "dev-api.example/mock/187" + "\n" + "env: " + "dev");
    results.addItem(dev);

    DataItemDetail inte = new DataItemDetail();
    inte.setStringValue("title", "测试环境");
    inte.setIntValue("host", 2);
    inte.setStringValue("subTitle", "host: " + "qa-api.example" + "\n" + "env: " + "inte");
    results.addItem(inte);

    DataItemDetail rc = new DataItemDetail();
    rc.setStringValue("title", "预发环境");
    rc.setIntValue("host", 3);
    rc.setStringValue("subTitle", "host: " + "staging-api.example" + "\n" + "env: rc");
    results.addItem(rc);

    DataItemDetail prod = new DataItemDetail();
    prod.setStringValue("title", "线上环境");
    prod.setIntValue("host", 4);
    prod.setStringValue("subTitle", "host: " + "api.example" + "\n" + "env: " + "prod");
    results.addItem(prod);

    showSelectDialog(results, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        // The dialog adapter is backed by results, so which indexes it directly; tapping the third
        // entry gives which 2 and host code 3.
        DataItemDetail item = results.getItem(which);
        // Keeps the current useHttps setting and changes only the environment.
        ApiEnvironment.applyEnvironment(ApiEnvironment.useHttps, item.getInt("host"));
        adapter.notifyDataSetChanged();
        // Runs after the apply and the list refresh, so the screen closes right after a choice is
        // made.
        finishWithResult(AppUtils.getClassHash(DebugToolsApiSwitchActivity.class));
      }
    });
  }

  /**
   * Handles row clicks forwarded by the adapter. The clicked view's adapter position picks the
   * DataItemDetail from items, and only rows flagged "interface" open the environment dialog.
   */
  @Override public void onClick(View v) {
    NBSActionInstrumentation.onClickEventEnter(v, this);
    int childPosition = mRecyclerView.getChildAdapterPosition(v);
    DataItemDetail item = items.getItem(childPosition);
    if (item.getBoolean("interface")) {
      showEnvDialog();
    }
    NBSActionInstrumentation.onClickEventExit();
  }

  public class ApiSwitchAdapter extends RecyclerView.Adapter {
    /**
     * Null until setClickListener is called; row clicks are dropped while it is null.
     */
    private View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
      this.clickListener = clickListener;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createHolder(parent, viewType);
    }

    /**
     * The cast holds because createHolder is the only place where this adapter makes holders.
     */
    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bindHolder((ApiItemHolder) holder, position);
    }

    @Override
    public int getItemCount() {
      return items.getDataCount();
    }

    /**
     * viewType is ignored, so every row uses the same layout.
     */
    public ApiItemHolder createHolder(ViewGroup parent, int viewType) {
      int layoutResId = R.layout.item_debug_layout_next;
      View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
      // The listener is set on the click view of one holder built from the inflated view, and a
      // second holder over that same view is returned. Both look up the same child views, so the
      // listener stays on the returned row's click view.
      new ApiItemHolder(view).clickView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          NBSActionInstrumentation.onClickEventEnter(v, this);
          if (clickListener != null) {
            clickListener.onClick(v);
          }
          NBSActionInstrumentation.onClickEventExit();
        }
      });
      return new ApiItemHolder(view);
    }

    public void bindHolder(ApiItemHolder holder, int position) {
      DataItemDetail item = items.getItem(position);
      holder.titleView.setText(item.getString("title"));
      holder.subTitleView.setText(item.getString("subTitle"));
    }

    public class ApiItemHolder extends RecyclerView.ViewHolder {
      public final TextView titleView;
      public final TextView subTitleView;
      public final View clickView;

      public ApiItemHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.title);
        subTitleView = (TextView) itemView.findViewById(R.id.subTitle);
        clickView = itemView.findViewById(R.id.itemView);
      }
    }
  }

  /**
   * Shows a titled list dialog in the lib_dialog style. The listener receives the tapped position,
   * and AlertDialog closes a list dialog when an item is tapped.
   */
  private void showSelectDialog(DataItemResult results, DialogInterface.OnClickListener listener) {
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.lib_dialog);
    dialogBuilder.setTitle("选择");
    // This local adapter shadows the activity's adapter field and is used only by the dialog.
    DataItemAdapter adapter = new ItemDialogAdapter(R.layout.item_debug_layout_common, results);
    dialogBuilder.setAdapter(adapter, listener);
    dialogBuilder.show();
  }

  /**
   * Binds dialog rows in two steps through fields. bindItemView caches a row's title and subtitle
   * views, and bindItemData writes into whichever views were cached last, so for each row
   * bindItemView must run first.
   */
  private class ItemDialogAdapter extends DataItemAdapter {
    private TextView titleView;
    private TextView subTitleView;

    public ItemDialogAdapter(int resId, DataItemResult results) {
      super(resId, results);
    }

    @Override protected void bindItemView(int i, View view, ViewGroup viewGroup) {
      titleView = (TextView) ViewHolder.findCachedView(view, R.id.title);
      subTitleView = (TextView) ViewHolder.findCachedView(view, R.id.subTitle);
    }

    @Override protected void bindItemData(DataItemDetail detail) {
      titleView.setText(detail.getString("title"));
      subTitleView.setText(detail.getString("subTitle"));
    }
  }
}
