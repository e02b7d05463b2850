/*
 * Base activity for pay screens: onCreate inflates the subclass layout, fills the shared fields
 * and sets up a custom action bar, and only then calls the subclass hooks initViews and initData.
 * Requests go through a LoadingManager that the activity owns; it is told to cancel on pause and
 * to cancel everything on destroy. On every resume the page is reported to TrackManager and
 * registered with DelegatingAppFacade under its class name.
 */
package com.qualerel.pay;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.qualerel.netframe.NetCallback;
import com.qualerel.netframe.NetRequest;
import com.qualerel.pay.app.DelegatingAppFacade;
import com.qualerel.pay.loading.LoadingConfig;
import com.qualerel.pay.loading.LoadingManager;
import com.qualerel.track.TrackManager;
import com.qualerel.track.model.PageData;

public abstract class BasePayActivity extends AppCompatActivity {
    private View contentView;
    private TextView titleView;
    private LoadingManager requestHelper;
    private TextView infoView;
    public Activity hostActivity;

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initViews runs, so subclasses can look up its views there, and
        // requestHelper exists before initData may send requests.
        setContentView(createContentView());
        initFields();
        initActionBar();
        initViews();
        initData();
    }

    private View createContentView() {
        contentView = LayoutInflater.from(this).inflate(getLayoutId(), null, false);
        return contentView;
    }

    private void initFields() {
        hostActivity = this;
        requestHelper = new LoadingManager(this);
    }

    protected void initActionBar() {
        View v = getLayoutInflater().inflate(
                R.layout.paylib_base_action_bar, null);
        ActionBar actionBar = getSupportActionBar();
        // Without a support action bar, titleView and infoView stay null, which is why
        // setTitleText checks for null.
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.paylib_navibar_common_bg));

            final ImageView backButton = (ImageView) v.findViewById(R.id.actionbar_back);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    onBackPressed();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            titleView = (TextView) v.findViewById(R.id.actionbar_title);
            // Tapping the title forwards to the back button, so both end in onBackPressed.
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    backButton.performClick();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            infoView = (TextView) v.findViewById(R.id.actionbar_info);
            actionBar.setCustomView(v, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.WRAP_CONTENT));

        }
    }

    public void setTitleText(String titleText) {
        if (titleView != null) {
            titleView.setText(titleText);
        }
    }

    /**
     * Null by default; subclasses override it to attach page data to the report sent in onResume.
     */
    protected PageData getTrackPageInfo() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on each resume, not once, so the page is reported and registered again every
        // time it returns to the foreground.
        TrackManager.getInstance(this.getApplication()).trackPageData(this.getPageName(), getTrackPageInfo());
        registerPayListener();
    }

    public void registerPayListener() {
        DelegatingAppFacade.getInstance().register(getPageName(), this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        requestHelper.cancelRequest(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestHelper.cancelAll();
    }

    public String sendRequest(NetRequest requestInfo, NetCallback requestCallback) {
        // Same as the three-argument form with a null LoadingConfig; the returned string is
        // whatever LoadingManager.sendRequest returns.
        return requestHelper.sendRequest(requestInfo, null, requestCallback);
    }

    public String sendRequest(NetRequest requestInfo, LoadingConfig loadingConfig, NetCallback requestCallback) {
        return requestHelper.sendRequest(requestInfo, loadingConfig, requestCallback);
    }

    /**
     * The simple class name is both the tracking page name and the DelegatingAppFacade key, so
     * renaming a subclass changes both, and two pages of the same class share one key.
     */
    public String getPageName() {
        return this.getClass().getSimpleName();
    }
}
