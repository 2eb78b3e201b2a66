/*
 * Lists vendors from the local database, sorted by name, with a search box that filters them.
 * getVendors loads the list and sorts it, clears the search text, and sets a new adapter. It runs
 * once when the view is created and again on each pull. Each text change builds a filtered copy of
 * vendorList and sets a fresh adapter. An empty search shows the full list again. vendorList is
 * the shared source that every filter reads.
 */
package bigbang.mobapp.supersales.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.VendorListAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.CustomerVendorResult;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class VendorListFragment extends BaseFragment {
    @BindView(R.id.txt_vendor_heading)
    TextView txt_vendor_heading;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.progressBar_vendor)
    ProgressBar progressBar;
    @BindView(R.id.list_vendors)
    PullToRefreshView mPullRefreshListView;
    ListView listVendor;

    private VendorListAdapter vendorListAdapter;
    /**
     * The full, sorted result of the last load; filtering only reads it and never changes it.
     */
    private ArrayList<CustomerVendorResult> vendorList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        final View view = inflater.inflate(R.layout.activity_vendors, viewGroup, false);
        ButterKnife.bind(this, view);
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        setAppFont((ViewGroup) view.getRootView(), font);
        listVendor = mPullRefreshListView.getRefreshableView();

        // The heading is shown in bold through HTML markup.
        txt_vendor_heading.setText(Html.fromHtml("<b>VENDOR LIST</b>"));

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The search text is trimmed, so a query of only spaces counts as empty and shows
                // the full list.
                String search = "" + etSearch.getText().toString().trim();
                ArrayList<CustomerVendorResult> filterVendor = new ArrayList<>();
                // With no vendors loaded, typing leaves the list as it is.
                if (vendorList != null && vendorList.size() > 0) {
                    if (search.length() > 0) {
                        for (int i = 0; i < vendorList.size(); i++) {
                            // Names are compared in lower case and mobile numbers as typed.
                            // Example: "ab" matches "Abc Traders", and "98" matches any mobile
                            // number containing 98.
                            if (vendorList.get(i).getName().toLowerCase().contains(search.toLowerCase()) || vendorList.get(i).getMobileNo().contains(search)) {
                                filterVendor.add(vendorList.get(i));
                            }
                        }
                        // Both branches set a new adapter, so no matches shows an empty list
                        // rather than leaving the old rows.
                        if (filterVendor.size() > 0) {
                            vendorListAdapter = new VendorListAdapter(getActivity(), filterVendor);
                            listVendor.setAdapter(vendorListAdapter);
                        } else {
                            filterVendor = new ArrayList<>();
                            vendorListAdapter = new VendorListAdapter(getActivity(), filterVendor);
                            listVendor.setAdapter(vendorListAdapter);
                        }
                    } else {
                        // An empty search shows the whole list again.
                        vendorListAdapter = new VendorListAdapter(getActivity(), vendorList);
                        listVendor.setAdapter(vendorListAdapter);
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The first load passes false, because no pull is in progress and there is nothing to
        // complete.
        getVendors (false);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getVendors(true);
            }
        });
        return view;
    }

    /**
     * Nothing reloads on resume; the list is loaded in onCreateView and on pull only.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    private void getVendors(boolean isRefresh) {
        vendorList = new ArrayList<>();
        // The database result replaces the empty list made on the line above.
        vendorList = db.getVendors();
        // Sorts by name ignoring case, so "apex" comes before "Bright".
        Collections.sort(vendorList, new Comparator<CustomerVendorResult>() {
            @Override
            public int compare(CustomerVendorResult customerVendorResult, CustomerVendorResult t1) {
                return customerVendorResult.getName().toLowerCase().compareTo(t1.getName().toLowerCase());
            }
        });
        // Clearing the box can trigger the watcher, which shows the full list; the adapter below
        // is then set anyway.
        etSearch.setText("");
        // An empty result also replaces the previous adapter, so the old rows are cleared.
        if (vendorList != null) {
            vendorListAdapter = new VendorListAdapter(getActivity(), vendorList);
            listVendor.setAdapter(vendorListAdapter);
        }
        // Only a pull started a refresh, so only a pull closes the indicator.
        if (isRefresh)
            mPullRefreshListView.onRefreshComplete();
    }
}
