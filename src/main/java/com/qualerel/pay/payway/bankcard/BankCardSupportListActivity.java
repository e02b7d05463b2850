/*
 * Fetches the banks supported for card payment and lists them grouped by letter, with a header on
 * the first row of each group and a side letter bar that jumps to a group. initViews reads the
 * intent extras and wires the letter bar and error view, then initData calls createContentView to
 * send the request. On success the grouped response is flattened into one row list, and an
 * ArraySectionIndexer is built from the group names and per-group row counts. The adapter and the
 * letter-bar listener both read that indexer and groupNames, which are replaced on each successful
 * load. The lifecycle overrides only wrap the superclass calls with performance-instrumentation
 * hooks.
 */
package com.qualerel.pay.payway.bankcard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.qualerel.netframe.GatewayCaller;
import com.qualerel.netframe.NetCallbackAdapter;
import com.qualerel.netframe.RequestFactory;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;
import com.qualerel.pay.BasePayActivity;
import com.qualerel.pay.R;
import com.qualerel.pay.action.PayApiAction;
import com.qualerel.pay.entity.BankCardSupportListWithPyGroup;
import com.qualerel.pay.entity.BankCardSupportListWithPyObject;
import com.qualerel.pay.entity.reqBody.BankCardSupportListWithPyReqBody;
import com.qualerel.pay.entity.resBody.BankCardSupportListWithPyResBody;
import com.qualerel.pay.view.ArraySectionIndexer;
import com.qualerel.pay.view.BladeView;
import com.qualerel.pay.view.LoadErrorLayout;

import java.util.ArrayList;

/**
 * 支持的银行卡list
 * 
 */
@NBSInstrumented
public class BankCardSupportListActivity extends BasePayActivity {
    private ListView listView;
    private BankCardSupportAdapter adapter;
    private BladeView bladeView;
    private LoadErrorLayout errorLayout;
    private FrameLayout loadingLayout;
    /**
     * fromType picks the endpoint and whether only credit cards are requested; overseaCard is
     * forwarded as the request's isOut flag only for the "elGuaranteeOrOverseaCard" endpoint.
     */
    private String fromType, overseaCard;
    /**
     * Set together with letters and groupNames in the success callback; the letter bar and adapter
     * read them, so they describe the list currently shown.
     */
    private ArraySectionIndexer sectionIndexer;
    private String[] letters;
    private ArrayList<String> groupNames;

    @Override
    protected void initViews() {

        setTitleText("支持的银行卡");

        fromType = getIntent().getStringExtra("isFrom");
        overseaCard = getIntent().getStringExtra("isOverseaCard");
        listView = (ListView) findViewById(R.id.list_view);
        bladeView = (BladeView) findViewById(R.id.blade_view);

        bladeView.setOnItemClickListener(new BladeView.LetterChangeListener() {

            @Override
            public void onLetterSelected(String letter) {
                // The bar's letters are the same group names, so indexOf gives that group's
                // section index, which the indexer turns into the first row position of the group.
                int groupPosition = groupNames.indexOf(letter);
                int selectPosition = sectionIndexer.getPositionForSection(groupPosition);

                listView.setSelection(selectPosition);
            }
        });
        errorLayout = (LoadErrorLayout) findViewById(R.id.err_layout);
        loadingLayout = (FrameLayout) findViewById(R.id.loading_layout);
        errorLayout.setNoResultIcon(R.drawable.paylib_icon_no_result_browse);
        errorLayout.hideNoResultRetry();
        errorLayout.setVisibility(View.GONE);
        errorLayout.setInnerMarginTopHeight(getResources().getDimensionPixelSize(R.dimen.common_errlayout_top_margin));
        errorLayout.setErrorClickListener(new LoadErrorLayout.ErrorClickListener() {

            @Override
            public void onRetry() {

            }

            // Refresh shows the loading view, hides the error view and re-sends the same request,
            // so a later success or error hides the loading view again.
            @Override
            public void onRefresh() {
                loadingLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                createContentView();
            }
        });
    }

    @Override
    protected void initData() {
        createContentView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.paylib_bank_card_support_list;
    }

    private void createContentView() {

        BankCardSupportListWithPyReqBody reqBody = new BankCardSupportListWithPyReqBody();

        // TextUtils.equals is null-safe, so a missing "isFrom" extra matches none of these cases
        // and the default endpoint is used without the credit-card flag.
        if (TextUtils.equals("authIDCard", fromType) || TextUtils.equals("authSuccess", fromType)) {
            reqBody.isXingYong = "1";
        }

        // The default gateway action is replaced below only for the "elGuaranteeOrOverseaCard"
        // caller, which also gets the oversea flag.
        GatewayCaller caller = new GatewayCaller(PayApiAction.JIN_FU_SUPPORT_LIST_WITH_PY);

        if (TextUtils.equals("elGuaranteeOrOverseaCard", fromType)) {
            caller = new GatewayCaller(PayApiAction.E_LONG_SUPPORT_LIST_WITH_PY);
            reqBody.isOut = this.overseaCard;
        }

        sendRequest(RequestFactory.create(caller, reqBody, BankCardSupportListWithPyResBody.class), new NetCallbackAdapter() {
            @Override
            public void onSuccess(JsonResponse response, RequestInfo requestInfo) {

                BankCardSupportListWithPyResBody resBody = (BankCardSupportListWithPyResBody) response.getPreParseResponseBody();

                loadingLayout.setVisibility(View.GONE);

                // The list is only replaced when a body was parsed; otherwise the error view is
                // shown.
                if (null != resBody) {

                    ArrayList<BankCardSupportListWithPyGroup> groups = resBody.group;

                    groupNames = new ArrayList<String>();

                    // One slot per group, filled in the second loop with that group's row count.
                    int[] count = new int[groups.size()];

                    for (BankCardSupportListWithPyGroup group : groups) {
                        groupNames.add(group.groupName);
                    }

                    // Passing a zero-length array lets toArray allocate an array of exactly
                    // groupNames.size().
                    letters = groupNames.toArray(new String[0]);

                    bladeView.setLetters(letters);

                    ArrayList<BankCardSupportListWithPyObject> rowData = new ArrayList<BankCardSupportListWithPyObject>();

                    for (BankCardSupportListWithPyGroup group : groups) {

                        // indexOf returns the first match, so if two groups share a name the later
                        // count overwrites the first slot and the later slot stays 0. Example:
                        // groups A with 3 banks and B with 2 give count [3, 2] and 5 rows.
                        count[groupNames.indexOf(group.groupName)] = group.list.size();

                        rowData.addAll(group.list);
                    }

                    sectionIndexer = new ArraySectionIndexer(letters, count);

                    adapter = new BankCardSupportAdapter(rowData, sectionIndexer);

                    listView.setAdapter(adapter);

                } else {
                    // A response that parsed but carried no body shows the server's description
                    // text in the error view.
                    errorLayout.showError(null, response.getRspDesc());
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
                // Transport or gateway failures pass the ErrorInfo itself to the error view
                // instead of a description string.
                errorLayout.showError(errorInfo, null);
                loadingLayout.setVisibility(View.GONE);

            }

            @Override
            public void onResponse(JsonResponse response, RequestInfo requestInfo) {
                // This callback also shows the response description as an error and hides the
                // loading view.
                errorLayout.showError(null, response.getRspDesc());
                loadingLayout.setVisibility(View.GONE);

            }

        });

    }

    /**
     * Shows the flattened bank rows and uses the section indexer to decide which rows start a
     * group.
     */
    class BankCardSupportAdapter extends BaseAdapter {
        private ArrayList<BankCardSupportListWithPyObject> items;
        private ArraySectionIndexer sectionIndexer;

        public class ViewHolder {
            public LinearLayout groupContainer;
            public TextView groupTitle;
            public TextView midLine;
            public TextView bankName;
            public TextView cardType;
        }

        public BankCardSupportAdapter(ArrayList<BankCardSupportListWithPyObject> items, ArraySectionIndexer sectionIndexer) {
            this.items = items;
            this.sectionIndexer = sectionIndexer;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Row views are inflated once and their child views cached in the tag. Recycled rows
            // reuse those views, so every visibility and text below is set on each call.
            ViewHolder viewHolder = null;

            if (null == convertView) {

                viewHolder = new ViewHolder();

                convertView = LayoutInflater.from(hostActivity).inflate(R.layout.paylib_bank_card_support_list_item, parent,
                        false);

                viewHolder.groupContainer = (LinearLayout) convertView.findViewById(R.id.group_title_container);
                viewHolder.groupTitle = (TextView) convertView.findViewById(R.id.group_title);
                viewHolder.midLine = (TextView) convertView.findViewById(R.id.mid_line);

                viewHolder.bankName = (TextView) convertView.findViewById(R.id.bank_name);
                viewHolder.cardType = (TextView) convertView.findViewById(R.id.card_type);

                convertView.setTag(viewHolder);

            } else {

                viewHolder = (ViewHolder) convertView.getTag();

            }

            BankCardSupportListWithPyObject obj = items.get(position);

            int section = sectionIndexer.getSectionForPosition(position);

            // A row starts a group when it is the first position of its own section. Such a row
            // shows the header with its bankPy text and hides the divider, while other rows do the
            // opposite.
            if (sectionIndexer.getPositionForSection(section) == position) {

                viewHolder.groupContainer.setVisibility(View.VISIBLE);
                viewHolder.midLine.setVisibility(View.GONE);

                viewHolder.groupTitle.setText(obj.bankPy);

            } else {
                viewHolder.groupContainer.setVisibility(View.GONE);
                viewHolder.midLine.setVisibility(View.VISIBLE);
            }

            viewHolder.bankName.setText(obj.bankName);

            // The flags count only when they equal "1": both give the combined debit and credit
            // label, one gives that label alone, and neither leaves an empty string, which also
            // clears text left over from a recycled row.
            String cardType = "";

            if ("1".equals(obj.isChuXu) && "1".equals(obj.isXingYong)) {
                cardType = "储蓄卡 | 信用卡";
            } else if ("1".equals(obj.isChuXu)) {
                cardType = "储蓄卡";
            } else if ("1".equals(obj.isXingYong)) {
                cardType = "信用卡";
            }

            viewHolder.cardType.setText(cardType);

            return convertView;
        }
    }

    /**
     * The begin hook runs before super and the end hook after it, so the traced span covers the
     * superclass work.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        NBSTraceEngine.startTracing(this.getClass().getName());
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
