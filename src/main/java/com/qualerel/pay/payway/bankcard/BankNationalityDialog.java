/*
 * Shows a bottom sheet of countries grouped under index letters, with a side letter bar for
 * jumping, and reports the picked country name for a given text field. Country data comes from one
 * gateway request made by loadCountries. On first use, show turns that response into a flat list
 * plus per-group counts, so loadCountries must have succeeded before show can open anything. The
 * section indexer built from those counts drives the letter bar, the adapter's group headers and
 * list scrolling. The text view passed to show is handed back to the selection listener.
 */
package com.qualerel.pay.payway.bankcard;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.qualerel.netframe.GatewayCaller;
import com.qualerel.netframe.NetCallbackAdapter;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.RequestFactory;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;
import com.qualerel.pay.BasePayActivity;
import com.qualerel.pay.R;
import com.qualerel.pay.action.PayApiAction;
import com.qualerel.pay.entity2.Empty;
import com.qualerel.pay.entity.resBody.BankCardNationalityResBody;
import com.qualerel.pay.view.ArraySectionIndexer;
import com.qualerel.pay.view.BladeView;
import com.qualerel.utils.CollectionUtils;
import com.qualerel.utils.display.ScreenUtils;
import com.qualerel.utils.view.ViewHolderUtils;

import java.util.ArrayList;

public class BankNationalityDialog {

    private BasePayActivity activity;

    private Dialog dialog;

    private ListView listView;

    private BladeView bladeView;

    private TextView titleView;

    private ImageView closeButton;

    private ArrayList<String> sectionLetters = new ArrayList<>();

    private ArraySectionIndexer sectionIndex;

    /**
     * Null until the request succeeds. Once it is set, loadCountries sends no further requests and
     * buildList can run.
     */
    private BankCardNationalityResBody nationalityResponse;

    private CountryListAdapter adapter;

    private OnCountrySelectedListener callback;

    /**
     * The field that opened the sheet, passed back unchanged to the listener so one dialog can
     * serve several inputs.
     */
    private TextView targetView;

    public BankNationalityDialog(BasePayActivity activity) {
        this.activity = activity;

        initView();
    }

    /**
     * The response is stored asynchronously in onSuccess only. Any other outcome leaves it null,
     * so a later call sends the request again.
     */
    public void loadCountries() {
        if (nationalityResponse != null) {
            return;
        }
        // 加载国家信息
        NetRequest request = RequestFactory.create(new GatewayCaller(PayApiAction.GET_COUNTRY),
                new Empty(),
                BankCardNationalityResBody.class);

        activity.sendRequest(request, new NetCallbackAdapter() {
            @Override
            public void onSuccess(JsonResponse jsonResponse, RequestInfo requestInfo) {
                nationalityResponse = (BankCardNationalityResBody) jsonResponse.getPreParseResponseBody();
            }
        });
    }

    private void initView() {
        View view = View.inflate(activity, R.layout.paylib_bank_nationality_layout, null);
        view.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
        listView = (ListView) view.findViewById(R.id.list_view);
        bladeView = (BladeView) view.findViewById(R.id.blade_view);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        closeButton = (ImageView) view.findViewById(R.id.paylib_nation_close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        bladeView.setOnItemClickListener(new BladeView.LetterChangeListener() {
            @Override
            public void onLetterSelected(String label) {
                // Maps a tapped letter to its group index, then to that group's first row. With
                // group A holding 3 countries and group B holding 2, tapping B gives section 1 and
                // position 3.
                int sectionId = sectionLetters.indexOf(label);
                int position = sectionIndex.getPositionForSection(sectionId);
                listView.setSelection(position);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Closes the sheet before notifying. The row is marked selected and reported only
                // when a listener is registered, so without one the highlight stays where it was.
                dismiss();
                if (callback != null) {
                    adapter.setSelectedIndex(position);
                    callback.onCountrySelected(targetView, adapter.getCountry(position).countryName);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });

        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.addContentView(view, param);
        dialog.setCanceledOnTouchOutside(true);
        Window win = dialog.getWindow();
        if (win != null) {
            win.setBackgroundDrawableResource(android.R.color.transparent);
            win.setWindowAnimations(R.style.popupDialog);

            WindowManager.LayoutParams layoutParams = win.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = ScreenUtils.getScreenWidth(activity);
            // The sheet spans the full screen width and 83 percent of its height, using integer
            // division; a 2000-pixel-high screen gives 1660.
            layoutParams.height = ScreenUtils.getScreenHeight(activity) * 83 / 100;
            win.setAttributes(layoutParams);
        }
    }

    private void buildList() {
        // Does nothing until the response has arrived, which leaves adapter null so show returns
        // early.
        if (nationalityResponse != null) {
            ArrayList<BankCardNationalityResBody.BankCardNationalityWithPyGroup> groups =
                    nationalityResponse.group;
            sectionLetters.clear();
            int length = groups.size();
            // counts[i] holds the size of group i, and countries appends every group's list in
            // order. This lets the indexer turn a row position back into its group.
            int[] counts = new int[length];
            ArrayList<BankCardNationalityResBody.BankCardNationalityObject> countries = new ArrayList<>();
            // 遍历分组信息
            for (int i = 0; i < length; i++) {
                BankCardNationalityResBody.BankCardNationalityWithPyGroup group = groups.get(i);
                sectionLetters.add(group.groupName);
                counts[i] = group.list.size();
                countries.addAll(group.list);
            }
            // One array feeds both the indexer and the letter bar, so the labels the bar reports
            // are found by sectionLetters.indexOf.
            String[] letters = sectionLetters.toArray(new String[0]);
            sectionIndex = new ArraySectionIndexer(letters, counts);
            adapter = new CountryListAdapter(countries, sectionIndex, activity);
            listView.setAdapter(adapter);
            bladeView.setLetters(letters);
        }
    }



    public void show(TextView view, String title, String content) {
        targetView = view;
        // The list is built only while no section letters exist, so normally it is built once
        // after data arrives. A response with no groups keeps the letters empty, and the list is
        // then rebuilt on every show.
        if (CollectionUtils.isEmpty(sectionLetters)) {
            buildList();
        }
        // 国家列表尚未加载完成
        if (adapter == null) {
            return;
        }
        // A second show while the sheet is open only updates targetView. Otherwise the row
        // matching content is highlighted and scrolled to, and the title is set before showing.
        if (!dialog.isShowing()) {
            int position = adapter.indexOfCountry(content);
            adapter.setSelectedIndex(position);
            listView.setSelection(position);
            titleView.setText(title);
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    public interface OnCountrySelectedListener {
        void onCountrySelected(TextView view, String content);
    }

    public void setOnCountrySelectedListener(
            OnCountrySelectedListener callback) {
        this.callback = callback;
    }

    private class CountryListAdapter extends BaseAdapter {

        private Context context;

        private ArrayList<BankCardNationalityResBody.BankCardNationalityObject> countries;

        private ArraySectionIndexer sectionIndex;

        private int selectedIndex;

        public CountryListAdapter(ArrayList<BankCardNationalityResBody.BankCardNationalityObject> countries,
                                  ArraySectionIndexer sectionIndex, Context context) {
            this.countries = countries;
            this.sectionIndex = sectionIndex;
            this.context = context;
        }

        @Override
        public int getCount() {
            return countries.size();
        }

        @Override
        public Object getItem(int position) {
            return this.getCountry(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public BankCardNationalityResBody.BankCardNationalityObject getCountry(int position) {
            return countries.get(position);
        }

        /**
         * Re-renders so the green highlight moves to the new row.
         */
        public void setSelectedIndex(int index) {
            this.selectedIndex = index;
            notifyDataSetChanged();
        }

        /**
         * Searches with ArrayList.indexOf using a probe object that carries only countryName, so a
         * match depends on that class's equals. With no match it returns -1, and no row is
         * highlighted.
         */
        public int indexOfCountry(String country) {
            BankCardNationalityResBody.BankCardNationalityObject object =
                    new BankCardNationalityResBody.BankCardNationalityObject();

            object.countryName = country;
            return countries.indexOf(object);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(context,
                        R.layout.paylib_bank_card_country_list_item, null);
            }

            TextView groupNameView = (TextView) ViewHolderUtils.get(convertView, R.id.group_title);
            TextView countryNameView = (TextView) ViewHolderUtils.get(convertView, R.id.bank_name);

            BankCardNationalityResBody.BankCardNationalityObject country = countries.get(position);
            // A row shows a header only when it is the first row of its section. In the example
            // above, position 3 maps to section 1, whose first row is 3, so it gets a header;
            // position 4 does not. The header text is that row's countryPy.
            int section = sectionIndex.getSectionForPosition(position);
            int pos = sectionIndex.getPositionForSection(section);
            // 国家信息是否分组
            if (pos == position) {
                groupNameView.setVisibility(View.VISIBLE);
                groupNameView.setText(country.countryPy);
            } else {
                groupNameView.setVisibility(View.GONE);
            }

            // 设置国家信息
            int color = selectedIndex == position ? R.color.main_green : R.color.main_secondary;
            countryNameView.setTextColor(context.getResources().getColor(color));
            countryNameView.setText(country.countryName);

            return convertView;
        }
    }
}
