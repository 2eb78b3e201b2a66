/*
 * Shows one tab of a customer's history as a list. onCreateView inflates the layout, binds views
 * and applies a font. onActivityCreated first restores the visit value and dates from saved state.
 * It then reads the "Position" argument, takes the matching list from the host activity's
 * customerHistory and hands it, with the visit value and dates, to a CustomerHistoryAdapter on the
 * list view. The host must be a CustomerHistoryActivity whose customerHistory is already filled.
 * onSaveInstanceState writes the three values under the same keys that onActivityCreated reads.
 */
package bigbang.mobapp.supersales.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import bigbang.mobapp.supersales.CustomerHistoryActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.CustomerHistoryAdapter;

import butterknife.ButterKnife;

public class CustomerReportFragment extends BaseFragment {

    /**
     * Passed unchanged to the adapter; it stays 0 unless set by the three-argument constructor or
     * restored from saved state.
     */
    private int visitValue;
    private String startDate, endDate;

    /**
     * Only this constructor sets visitValue and the dates; a fragment rebuilt by the system
     * through the no-argument constructor gets them back from its saved instance state.
     */
    public CustomerReportFragment(int visitValue, String startDate, String endDate) {
        this.visitValue = visitValue;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public CustomerReportFragment() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onActivityCreated, or restored values fall
        // back to the field defaults.
        outState.putInt("visitValue", visitValue);
        outState.putString("startDate", startDate);
        outState.putString("endDate", endDate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_customer_report, container, false);

        ButterKnife.bind(this, parentView);
        // The font is loaded from the app's assets each time the view is created.
        final Typeface MontserratBold = Typeface.createFromAsset(getActivity()
                .getAssets(), "fonts/Roboto-Regular.otf");
        // parentView was inflated with attachToRoot false, so it has no parent yet and getRootView
        // returns parentView itself; setAppFont therefore only reaches this fragment's own views.
        setAppFont((ViewGroup) parentView.getRootView(), MontserratBold);
        return parentView;
    }


    @SuppressWarnings("unchecked")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The bundle is null on first creation, so the constructor's values stay in place; passing
        // the current fields as defaults leaves them unchanged when a key is absent.
        if (savedInstanceState != null) {
            visitValue = savedInstanceState.getInt("visitValue", visitValue);
            startDate = savedInstanceState.getString("startDate", startDate);
            endDate = savedInstanceState.getString("endDate", endDate);
        }
        // getArguments must not be null here or this throws; a bundle without "Position" yields 0,
        // the summary tab.
        int position = getArguments().getInt("Position");
        Log.e("CustomerReportFragment","Position: " + position);
        CustomerHistoryAdapter adapterReport = null;
        // Positions 0 to 5 map to summary, visit, sales order, lead, proposal and invoice. Any
        // other value leaves adapterReport null, so the list is left without an adapter.
        switch (position) {
            case 0:
                // The cast throws ClassCastException if the fragment is hosted by any other
                // activity.
                adapterReport = new CustomerHistoryAdapter(getActivity(), position, ((CustomerHistoryActivity) getActivity()).customerHistory.getSummary(), visitValue, startDate, endDate);
                break;
            case 1:
                adapterReport = new CustomerHistoryAdapter(getActivity(), position, ((CustomerHistoryActivity) getActivity()).customerHistory.getVisit(), visitValue, startDate, endDate);
                break;
            case 2:
                adapterReport = new CustomerHistoryAdapter(getActivity(), position, ((CustomerHistoryActivity) getActivity()).customerHistory.getSalesOrder(), visitValue, startDate, endDate);
                break;
            case 3:
                adapterReport = new CustomerHistoryAdapter(getActivity(), position, ((CustomerHistoryActivity) getActivity()).customerHistory.getLead(), visitValue, startDate, endDate);
                break;
            case 4:
                adapterReport = new CustomerHistoryAdapter(getActivity(), position, ((CustomerHistoryActivity) getActivity()).customerHistory.getProposal(), visitValue, startDate, endDate);
                break;
            case 5:
                adapterReport = new CustomerHistoryAdapter(getActivity(), position, ((CustomerHistoryActivity) getActivity()).customerHistory.getInvoice(), visitValue, startDate, endDate);
                break;
        }
        if (adapterReport != null) {
            // getView is non-null here because onCreateView has already returned the layout.
            ListView listView = (ListView) getView().findViewById(R.id.lv_history);
            listView.setAdapter(adapterReport);
        }
    }

}
