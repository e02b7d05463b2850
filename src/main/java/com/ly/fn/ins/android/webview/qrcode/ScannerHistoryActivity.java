/*
 * Shows saved scan history from the shared HistoryManager and lets the user either reopen an entry
 * or, in edit mode, select entries and delete them. The adapter reads the manager directly and
 * checks mEditMode and mSelectedRecords on every getView, so each state change is followed by
 * notifyDataSetChanged to redraw the rows. The title bar's edit button toggles the mode. The
 * select-all and delete views are routed through this activity's onClick, and row taps through
 * onItemClick.
 */
package com.ly.fn.ins.android.webview.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.app.basic.JFBasicActivity;
import com.ly.fn.ins.android.views.AppTitleView;
import com.ly.fn.ins.android.webview.qrcode.history.HistoryManager;
import com.ly.fn.ins.android.webview.qrcode.history.model.HistoryStore.HistoryEntry;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.qualerel.track.TrackManager;

import java.util.ArrayList;

@NBSInstrumented
public class ScannerHistoryActivity extends JFBasicActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @BindView(R.id.scan_history_app_title)
    AppTitleView mAppTitle;
    @BindView(R.id.list_scanner_history)
    ListView mScannerHistoryListView;
    @BindView(R.id.rel_scanner_history_controller)
    View mHistoryControllerView;
    @BindView(R.id.check_scanner_history_all)
    TextView mSelectAllCheckBox;
    @BindView(R.id.btn_scanner_history_del)
    Button mBtnDelete;

    /**
     * Decides whether the selection controls and row markers are shown, and whether a row tap
     * selects the entry or opens it.
     */
    private boolean mEditMode;
    private HistoryAdapter mHistoryAdapter;
    private HistoryManager mHistoryManager;
    /**
     * Entries chosen for deletion; cleared whenever edit mode ends, and compared against the
     * manager size to set the select-all state.
     */
    private ArrayList<HistoryEntry> mSelectedRecords = new ArrayList<>();

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The manager must be set before the title bar is built, because the title bar reads its
        // size to decide whether to show the edit button.
        mHistoryManager = HistoryManager.getInstance(getApplicationContext());
        initTitleBar();
        initListView();
    }

    private void initTitleBar(){
        mAppTitle.setLeftTextAndImage("", R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ScannerHistoryActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mAppTitle.getLeftSecondView().setText("历史记录");
        mAppTitle.getLeftSecondView().getTextView().setTextColor(getResources().getColor(R.color.main_secondary));
        mAppTitle.getLeftSecondView().setVisibility(View.VISIBLE);
        mAppTitle.setRightTextWithListener("编辑", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                setEditMode(!mEditMode);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mAppTitle.getRightView().getTextView().setTextColor(getResources().getColor(R.color.main_green));
        // Edit is offered only when the history is non-empty at setup time.
        mAppTitle.getRightView().setVisibility(mHistoryManager.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Both controller views share this activity's onClick, which tells them apart by view id.
     */
    public void initListView() {
        mHistoryAdapter = new HistoryAdapter();
        mSelectAllCheckBox.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);
        mScannerHistoryListView.setAdapter(mHistoryAdapter);
        mScannerHistoryListView.setOnItemClickListener(this);
    }

    /**
     * Shows or hides the controller and redraws the rows so their markers appear or vanish.
     * Leaving edit mode also drops any selection, so edit mode always starts with nothing
     * selected.
     */
    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
        mHistoryControllerView.setVisibility(mEditMode ? View.VISIBLE : View.GONE);
        mHistoryAdapter.notifyDataSetChanged();
        if (!mEditMode) {
            mSelectedRecords.clear();
            mSelectAllCheckBox.setSelected(false);
        }
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.btn_scanner_history_del) {
            // Removes each chosen entry from the manager, then leaves edit mode, which also
            // redraws the shortened list.
            for (HistoryEntry entry : mSelectedRecords) {
                mHistoryManager.remove(entry);
            }
            mSelectedRecords.clear();
            setEditMode(false);
        } else if (id == R.id.check_scanner_history_all) {
            // The selection is cleared first so select-all never adds duplicates; the view's
            // current selected state decides whether this tap selects everything or nothing.
            mSelectedRecords.clear();
            if (view.isSelected()) {
                mSelectAllCheckBox.setSelected(false);
            } else {
                mSelectedRecords.addAll(mHistoryManager.getEntries());
                mSelectAllCheckBox.setSelected(true);
            }
            mHistoryAdapter.notifyDataSetChanged();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        NBSActionInstrumentation.onItemClickEnter(view, i, this);

        if (mEditMode) {
            // The row's marker state, set from mSelectedRecords in getView, tells whether this tap
            // adds or removes the entry.
            HistoryItemViewHolder holder = (HistoryItemViewHolder) view.getTag();
            boolean isSelected = holder.mOpContainer.isSelected();
            Adapter adapter = adapterView.getAdapter();
            if (null != adapter) {
                Object entry = adapter.getItem(i);
                if (null != entry) {
                    if (!isSelected) {
                        mSelectedRecords.add((HistoryEntry)entry);
                    } else {
                        mSelectedRecords.remove(entry);
                    }
                    ((BaseAdapter)adapter).notifyDataSetChanged();
                }
            }

            // Select-all shows as checked only when every entry is chosen: with three entries,
            // choosing the third turns it on, and deselecting any one turns it off again.
            mSelectAllCheckBox.setSelected(mSelectedRecords.size() == mHistoryManager.size());
        } else if (i < mHistoryManager.size()) {
            HistoryEntry historyEntry = mHistoryManager.get(i);
            if (historyEntry != null) {
                TrackManager.getInstance(getApplicationContext()).trackEvent(this, "a_1252", "QR_history_record");
                openScanText(this, historyEntry.url);
            }
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    /**
     * Any URL with one of the web-style schemes opens directly in the web view, without the
     * internal-link check the scanner applies; other text goes to the plain result screen.
     */
    private void openScanText(Activity act, String url) {
        if (QRCodeLinkUtils.isWebUrl(url)) {
            QRCodeWebLauncher.openWebPage(act, url);
        } else {
            Intent intent = new Intent(act, QRCodeResultActivity.class);
            intent.putExtra("qr_result", url);
            act.startActivity(intent);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_scanner_history;
    }

    /**
     * Row view references kept in each row's tag, so getView avoids repeated lookups and
     * onItemClick can read the marker state.
     */
    static class HistoryItemViewHolder {
        TextView mInfoText;
        TextView mDateText;
        RelativeLayout mOpContainer;
    }

    /**
     * Reads entries directly from the manager by position, so its count and contents follow
     * deletions once it is notified.
     */
    class HistoryAdapter extends BaseAdapter {
        HistoryItemViewHolder mHolder;

        @Override
        public int getCount() {
            return mHistoryManager.size();
        }

        @Override
        public Object getItem(int i) {
            // Past the end it returns null, which onItemClick checks before casting.
            if (i < getCount()) {
                return mHistoryManager.get(i);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                mHolder = new HistoryItemViewHolder();
                // Only new rows are inflated; recycled rows reuse the holder stored in their tag.
                convertView = getLayoutInflater().inflate(R.layout.item_scanner_history, null);
                mHolder.mOpContainer = (RelativeLayout)convertView.findViewById(R.id.rel_scanner_history_op);
                mHolder.mInfoText = (TextView)convertView.findViewById(R.id.txt_scanner_history_info);
                mHolder.mDateText = (TextView) convertView.findViewById(R.id.txt_scanner_history_date);
                convertView.setTag(mHolder);
            } else {
                mHolder = (HistoryItemViewHolder) convertView.getTag();
            }

            HistoryEntry entry = mHistoryManager.get(position);
            if (entry != null) {
                // Markers show only in edit mode, and each row's selected state is recomputed from
                // mSelectedRecords, so a recycled row does not keep another entry's selection.
                if (mEditMode) {
                    mHolder.mOpContainer.setVisibility(View.VISIBLE);
                } else {
                    mHolder.mOpContainer.setVisibility(View.GONE);
                }
                mHolder.mOpContainer.setSelected(mSelectedRecords.contains(entry));
                mHolder.mInfoText.setText(entry.url);
                mHolder.mDateText.setText(entry.title);
            }
            return convertView;
        }
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {

    }

    /**
     * This override and the remaining lifecycle overrides only wrap the base calls with
     * performance-tracing hooks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
