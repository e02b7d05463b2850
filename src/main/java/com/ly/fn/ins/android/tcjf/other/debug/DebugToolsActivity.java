/*
 * Shows a fixed six-row debug menu built in items, where each row is a DataItemDetail carrying a
 * boolean flag for what it does and, for checkbox rows, a celltype of 1. Checkbox rows write
 * changes back to the row and pass them to a listener that switches HTTPS or the channel setting.
 * Other rows are text rows whose clicks reach this activity's onClick, which dispatches on the
 * flag to open the API, device-info or account screens or the URL-route dialog. loadItems fills
 * the list before setupAdapter attaches the adapter.
 */
package com.ly.fn.ins.android.tcjf.other.debug;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.app.basic.JFBasicActivity;
import com.ly.fn.ins.android.tcjf.app.net.api.ApiEnvironment;
import com.ly.fn.ins.android.tcjf.usercenter.UserSessionManager;
import com.ly.fn.ins.android.views.AppTitleView;
import com.ly.fn.ins.android.webview.JFWebviewActivity;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.data.DataItemDetail;
import com.norvovo.jfapplib.data.DataItemResult;
import com.norvovo.jfapplib.misc.ChannelUtils;

@NBSInstrumented
public class DebugToolsActivity
        extends JFBasicActivity
        implements View.OnClickListener {


    /**
     * Reports a checkbox change together with the adapter position of the row that changed.
     */
    public interface OnItemCheckedListener {
        void onItemChecked(CompoundButton buttonView, boolean isChecked, int position);
    }

    /**
     * Non-static inner adapter that reads the outer items field directly for count, view type and
     * binding, so each row's position is its index in that list.
     */
    public class DebugToolsAdapter
            extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        public class CheckBoxViewHolder extends RecyclerView.ViewHolder {
            public final TextView titleView;
            public final CheckBox checkBox;
            public final View itemView;

            public CheckBoxViewHolder(View view) {
                super(view);

                titleView = view.findViewById(R.id.title);
                checkBox = view.findViewById(R.id.item_checkbox);
                itemView = view.findViewById(R.id.itemView);

            }
        }

        public class TextViewHolder extends RecyclerView.ViewHolder {
            public final TextView titleView;
            public final TextView subtitleView;
            public final View itemView;

            public TextViewHolder(View view) {
                super(view);

                titleView = view.findViewById(R.id.title);
                subtitleView = view.findViewById(R.id.subTitle);
                itemView = view.findViewById(R.id.itemView);
            }
        }

        /**
         * Applied to text rows when their holder is created, so it has to be set before the
         * adapter is attached and starts creating holders.
         */
        private View.OnClickListener clickListener;
        private OnItemCheckedListener checkedListener;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // The view type comes from the row's celltype through getItemViewType: 1 inflates the
            // checkbox layout, and any other value the text layout.
            if (i == 1) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.item_debug_layout_checkbox,
                        viewGroup,
                        false
                );
                return new CheckBoxViewHolder(view);
            } else {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.item_debug_layout_next,
                        viewGroup,
                        false
                );
                TextViewHolder viewHolder = new TextViewHolder(view);
                // Only text rows get the click listener; checkbox rows respond through their
                // CheckBox instead. The itemView used is the holder's own field, found by
                // R.id.itemView.
                viewHolder.itemView.setOnClickListener(clickListener);

                return viewHolder;
            }
        }

        public void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public void setCheckedListener(OnItemCheckedListener checkedListener) {
            this.checkedListener = checkedListener;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int i) {
            final DataItemDetail item = items.getItem(i);

            if (holder instanceof TextViewHolder) {
                TextViewHolder viewHolder = (TextViewHolder) holder;
                viewHolder.titleView.setText(item.getString("title"));
                viewHolder.subtitleView.setText(item.getString("subTitle"));
            } else {
                CheckBoxViewHolder viewHolder = (CheckBoxViewHolder) holder;
                viewHolder.titleView.setText(item.getString("title"));
                // The new listener is set before setChecked so that, on a recycled holder,
                // restoring the state cannot write into the previous row's item. If the stored
                // state differs from the box, setChecked fires this listener, which stores the
                // same value again and also calls checkedListener.
                viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        item.setBooleanValue("isChecked", b);

                        if (checkedListener != null) {
                            checkedListener.onItemChecked(compoundButton, b, i);
                        }
                    }
                });
                viewHolder.checkBox.setChecked(item.getBoolean("isChecked"));
            }
        }

        @Override
        public int getItemCount() {
            return items.getDataCount();
        }

        @Override
        public int getItemViewType(int position) {
            // loadItems sets celltype to 1 only on the channel and HTTPS rows.
            DataItemDetail item = items.getItem(position);
            return item.getInt("celltype");
        }
    }


    /**
     * Bound by DebugToolsActivity_ViewBinding.
     */
    @BindView(R.id.debugTitleView)
    AppTitleView mTitleView;
    @BindView(R.id.debugListView)
    RecyclerView mRecyclerView;

    /**
     * Filled once by loadItems and never cleared; the adapter and onClick both index into it by
     * position.
     */
    private DataItemResult items = new DataItemResult();
    private DebugToolsAdapter adapter;

    @Override
    protected int setContentView() {
        return R.layout.activity_page_debug;
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The right title shows "测试包" when AppUtils.isDebug() is true, else "正式包".
        mTitleView.setRightTitle(
                AppUtils.isDebug()? "测试包": "正式包"
        );

        // Rows are added before the adapter exists, so its first item count already includes all
        // of them.
        loadItems();

        setupAdapter();
    }

    /**
     * Appends six rows in this order: API (0), channel checkbox (1), HTTPS checkbox (2), URL route
     * (3), device info (4), account (5). Nothing clears items first, so a second call would append
     * another set.
     */
    private void loadItems() {
        DataItemDetail itemDetail = new DataItemDetail();
        itemDetail.setStringValue("title", AppUtils.getStringRes(R.string.activity_debug_api_title));
        itemDetail.setBooleanValue("api", true);

        items.addItem(itemDetail);

        itemDetail = new DataItemDetail();
        itemDetail.setStringValue("title", AppUtils.getStringRes(R.string.activity_debug_channel_title));
        itemDetail.setBooleanValue("channel", true);
        // Checkbox rows start from the current setting, so each box shows the live state when the
        // screen opens.
        itemDetail.setBooleanValue("isChecked", ChannelUtils.isSpecialChannel());
        itemDetail.setIntValue("celltype", 1);

        items.addItem(itemDetail);

        itemDetail = new DataItemDetail();
        itemDetail.setStringValue("title", AppUtils.getStringRes(R.string.activity_debug_https_title));
        itemDetail.setBooleanValue("http", true);
        itemDetail.setBooleanValue("https", ApiEnvironment.useHttps);
        itemDetail.setBooleanValue("isChecked", ApiEnvironment.useHttps);
        itemDetail.setIntValue("celltype", 1);

        items.addItem(itemDetail);

        itemDetail = new DataItemDetail();
        itemDetail.setStringValue("title", AppUtils.getStringRes(R.string.activity_debug_url_route_title));
        itemDetail.setBooleanValue("urlroute", true);

        items.addItem(itemDetail);

        itemDetail = new DataItemDetail();
        itemDetail.setStringValue("title", AppUtils.getStringRes(R.string.activity_debug_deviceinfo_title));
        itemDetail.setBooleanValue("deviceinfo", true);

        items.addItem(itemDetail);

        itemDetail = new DataItemDetail();
        itemDetail.setStringValue("title", AppUtils.getStringRes(R.string.activity_debug_account_title));
        itemDetail.setBooleanValue("accountinfo", true);

        // The subtitle stays empty unless a user is logged in, in which case it shows that user's
        // mobile.
        String subTitle = "";
        if (UserSessionManager.isLoggedIn()) {
            subTitle = UserSessionManager.getUserInfo().mobile;
        }

        itemDetail.setStringValue("subTitle", subTitle);

        items.addItem(itemDetail);
    }

    private void setupAdapter() {
        adapter = new DebugToolsAdapter();
        adapter.setClickListener(this);
        // Changes are routed by row flag: the HTTPS row calls ApiEnvironment.setHttps, and the
        // channel row calls ChannelUtils.setChannelName with a fixed channel value. Binding a row
        // can fire this, so these setters may run with an unchanged value.
        adapter.setCheckedListener(new OnItemCheckedListener() {
            @Override
            public void onItemChecked(CompoundButton compoundButton, boolean b, int position) {
                DataItemDetail item = items.getItem(position);
                if (item.getBoolean("http")) {
                    ApiEnvironment.setHttps(b);
                } else if (item.getBoolean("channel")) {
                    ChannelUtils.setChannelName(b, "616397895");
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        mRecyclerView.setItemAnimator(itemAnimator);
    }

    @Override
    public void onClick(View view) {
        // The clicked view belongs to a text row and is turned back into its adapter position,
        // which is also its index in items. Flags are checked in order, and a row with none of
        // them does nothing.
        int position = mRecyclerView.getChildAdapterPosition(view);
        DataItemDetail item = items.getItem(position);
        if (item.getBoolean("api")) {
            DebugToolsApiActivity.start(this);
        } else if (item.getBoolean("deviceinfo")) {
            DebugToolsDeviceInfoActivity.start(this);
        } else if (item.getBoolean("accountinfo")) {
            DebugToolsAccountActivity.start(this);
        } else if (item.getBoolean("urlroute")) {
            showUrlRouteDialog(this);
        }
    }

    public static void start(JFBasicActivity activity) {
        Intent intent = new Intent(activity, DebugToolsActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The dialog is shown before its buttons are looked up in the inflated view. The left button
     * only dismisses it; the right one opens the typed text in JFWebviewActivity and leaves the
     * dialog open.
     */
    private void showUrlRouteDialog(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.debug_tools_url_route, null);

        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(view);
        dialog.show();

        TextView debugTv1 = view.findViewById(R.id.debug_tools_button_left);

        TextView debugTv2 = view.findViewById(R.id.debug_tools_button_right);
        final EditText et_url_route = view.findViewById(R.id.et_url_route);

        debugTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        debugTv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // context is cast to Activity; the only caller passes this activity.
                JFWebviewActivity.launchJFWebviewActivity((Activity) context, et_url_route.getText().toString());

            }
        });
    }

    @Override
    protected void onBasicActivityResult(int requestCode, Bundle data) {
        // When the result for the request keyed by DebugToolsApiSwitchActivity's class hash comes
        // back, this screen finishes too and passes its own class hash on to its caller.
        if ( requestCode == AppUtils.getClassHash(DebugToolsApiSwitchActivity.class)) {
            finishWithResult(AppUtils.getClassHash(DebugToolsActivity.class));
        }
    }
}
