/*
 * Lists the user's bound bank cards in a ListView. Once the views are bound, initData fetches the
 * card list for the current user id from the gateway and replaces the cards field with the result;
 * the list area is shown only when at least one card comes back. Tapping the add-card row asks the
 * server for the user's real-name verification status, and a result for request 102 with RESULT_OK
 * reloads the list. BankCardAdapter draws each card with its bank icon, type label, last four
 * digits, own-card tag and a gradient background built from the card's colours.
 */
package com.qualerel.pay.payway.bankcard;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.qualerel.netframe.GatewayCaller;
import com.qualerel.netframe.NetCallbackAdapter;
import com.qualerel.netframe.RequestFactory;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;
import com.qualerel.pay.BasePayActivity;
import com.qualerel.pay.R;
import com.qualerel.pay.action.PayApiAction;
import com.qualerel.pay.app.DelegatingAppFacade;
import com.qualerel.pay.loading.LoadingConfig;
import com.qualerel.pay.device.DeviceInfoHelper;
import com.qualerel.pay.entity.BankCardNew;
import com.qualerel.pay.entity.reqBody.BankCardBindListReqBody;
import com.qualerel.pay.entity.resBody.AuthRealNameResBody;
import com.qualerel.pay.entity.resBody.BankCardBindListResBody;
import com.qualerel.utils.display.DensityUtils;
import com.qualerel.utils.ui.ToastUtils;

import java.util.ArrayList;

/**
 * <p/>
 * 常用银行卡
 */
public class BankCardListPayActivity extends BasePayActivity {

    private RelativeLayout addCardLayout;
    private ListView listView;
    private LinearLayout listContent;
    private BankCardAdapter adapter;

    private String tipText;
    private String emptyText;
    /**
     * Starts empty so the adapter has a list before the first response; the response may replace
     * it with null, which getCount treats as zero cards.
     */
    private ArrayList<BankCardNew> cards = new ArrayList<BankCardNew>();
    private int selectedPosition = -1;

    @Override
    protected void initViews() {
        emptyText = "没有常用银行卡";
        tipText = "添加之后下单支付更便捷";

        addCardLayout = (RelativeLayout) findViewById(R.id.add_card);

        addCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instrumentation enter and exit calls wrap the click body, so the click is
                // recorded around createContentView.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                createContentView();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        listContent = (LinearLayout) findViewById(R.id.list_view_content);
        listView = (ListView) findViewById(R.id.list_view);

        adapter = new BankCardAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        setTitleText("常用银行卡");
        // Uses listContent and adapter, so it relies on initViews having already run.
        initFields();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.paylib_bank_card_list;
    }

    private void createContentView() {
        // Sends the real-name verification request through DeviceInfoHelper, with the host
        // activity as the BasePayActivity that issues it.
        DeviceInfoHelper.requestRealNameAuth((BasePayActivity) hostActivity, new NetCallbackAdapter() {
            @Override
            public void onSuccess(JsonResponse response, RequestInfo requestInfo) {
                final AuthRealNameResBody authRealNameResBody = (AuthRealNameResBody) response.getPreParseResponseBody();
                if (authRealNameResBody != null) {
                    boolean isVerify = TextUtils.equals(authRealNameResBody.isVerify, "1");
                    boolean isVerifyFour = TextUtils.equals(authRealNameResBody.isVerifyFour, "1");
                }
            }

            @Override
            public void onResponse(JsonResponse response, RequestInfo requestInfo) {
                // Runs the adapter's default handling first, then shows the server's response
                // description as a toast.
                super.onResponse(response, requestInfo);
                ToastUtils.show(response.getRspDesc(), hostActivity);
            }

            @Override
            public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
                // Network failures are shown as a toast with the error's description.
                super.onError(errorInfo, requestInfo);
                ToastUtils.show(errorInfo.getDesc(), hostActivity);
            }
        });
    }


    private void initFields() {
        // Hides the list before each load, so a refresh that returns no cards leaves the area
        // hidden instead of showing stale rows.
        listContent.setVisibility(View.GONE);

        // 获取用户的银行卡列表
        BankCardBindListReqBody body = new BankCardBindListReqBody();
        body.memberId = DelegatingAppFacade.getInstance().getUserId();

        // The user can cancel the loading dialog for this request.
        sendRequest(RequestFactory.create(new GatewayCaller(PayApiAction.JIN_FU_BIND_LIST), body,
                BankCardBindListResBody.class), new LoadingConfig.Builder().setCancelable(true).build(), new NetCallbackAdapter() {

            @Override
            public void onSuccess(JsonResponse response, RequestInfo requestInfo) {
                BankCardBindListResBody preParseResponseBody = (BankCardBindListResBody) response.getPreParseResponseBody();
                if (preParseResponseBody != null) {
                    // The field is replaced by the response's own list object; a null or empty
                    // list leaves the area hidden and the adapter is not notified.
                    cards = preParseResponseBody.list;

                    if (cards != null && cards.size() > 0) {
                        listContent.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onResponse(JsonResponse response, RequestInfo requestInfo) {
            }

            @Override
            public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 needs no action; 102 reloads the cards only when the result is RESULT_OK, so
        // a cancelled flow keeps the current list.
        if (requestCode == 101) {
            // 无需处理
        } else if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                initFields();
            }
        }
    }


    class BankCardAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null card list counts as empty, so the ListView shows nothing instead of failing.
            return cards == null ? 0 : cards.size();
        }

        public BankCardNew getCardAt(int index) {
            // Returns null only when the list itself is null; an index outside the list throws
            // IndexOutOfBoundsException.
            return cards == null ? null : cards.get(index);
        }

        @Override
        public Object getItem(int position) {
            return getCardAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Holder pattern: a new row is inflated without being attached to parent and its child
            // views are cached in the tag, and recycled rows reuse that holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(hostActivity)
                        .inflate(R.layout.paylib_bank_card_list_item, parent, false);

                holder.bankIcon = (ImageView) convertView.findViewById(R.id.bank_icon);
                holder.bankName = (TextView) convertView.findViewById(R.id.bank_name);
                holder.cardType = (TextView) convertView.findViewById(R.id.tv_card_type);
                holder.cardNumber = (TextView) convertView.findViewById(R.id.card_number);
                holder.cardHolder = (TextView) convertView.findViewById(R.id.tv_cardHolder);
                holder.cardContainer = (RelativeLayout) convertView.findViewById(R.id.rl_bank_card_view);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final BankCardNew bankCard = getCardAt(position);

            DelegatingAppFacade.getInstance().loadImage(bankCard.icon, holder.bankIcon);
            holder.bankName.setText(bankCard.bankName);
            // 1：储蓄卡；其他：信用卡
            if (TextUtils.equals(bankCard.cardTypeInfo, "1")) {
                holder.cardType.setText("储蓄卡");
            } else {
                holder.cardType.setText("信用卡");
            }
            // Shows the last four characters, so "6222021234567890" gives "7890"; cardNo must be
            // non-null and at least four characters long, or substring throws.
            holder.cardNumber.setText(bankCard.cardNo.substring(bankCard.cardNo.length() - 4));

            // 持卡人标记：1 为本人
            if (TextUtils.equals(bankCard.ownFlag, "1")) {
                holder.cardHolder.setVisibility(View.VISIBLE);
                holder.cardHolder.setText("本人卡");
            } else {
                // Hiding the tag here matters for recycled rows, which would otherwise keep it
                // from an earlier card.
                holder.cardHolder.setVisibility(View.GONE);
            }

            // The colour fields are hex digits without a leading '#', so "FF8800" becomes
            // "#FF8800"; an invalid or missing value makes Color.parseColor throw
            // IllegalArgumentException.
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{
                            Color.parseColor("#" + bankCard.bgColorBegin),
                            Color.parseColor("#" + bankCard.bgColorEnd)
                    });
            // A 4 dp corner radius, converted to pixels for the current screen density.
            gd.setCornerRadius(DensityUtils.dp2px(hostActivity, 4f));
            holder.cardContainer.setBackground(gd);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            return convertView;
        }
    }

    /**
     * Caches a row's child views so that getView can skip findViewById on recycled rows.
     */
    public static class ViewHolder {
        ImageView bankIcon;
        TextView bankName;
        TextView cardType;
        TextView cardNumber;
        TextView cardHolder;
        RelativeLayout cardContainer;
    }
}
