/*
 * Shows the locally stored contacts in a pull-to-refresh list, sorted by first name, with a search
 * box that filters them as the user types. onCreateView binds the views, installs the search
 * watcher and then loads the list through getContacts; a pull gesture calls getContacts again.
 * Both paths share allContacts, which the watcher filters into a fresh adapter on each text
 * change.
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
import bigbang.mobapp.supersales.adapter.ContactListAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.CustomerVendorsContacts;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ContactsListFragment extends BaseFragment {

    /**
     * Holds the full sorted list read from db. It is replaced on each load, and the search builds
     * separate result lists from it without changing it.
     */
    ArrayList<CustomerVendorsContacts> allContacts;
    ListView listContacts;
    private ContactListAdapter contactListAdapter;

    @BindView(R.id.list_contacts)
    PullToRefreshView mPullRefreshListView;

    @BindView(R.id.progressBar_contacts)
    ProgressBar progressBar;

    @BindView(R.id.et_search)
    EditText etSearch;

    @BindView(R.id.txt_vendor_heading)
    TextView txtHeading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_contacts, container, false);
        ButterKnife.bind(this, view);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        setAppFont((ViewGroup) view.getRootView(), typeface);
        // Adapters are set on this inner ListView, not on the pull-to-refresh wrapper.
        listContacts = mPullRefreshListView.getRefreshableView();
        txtHeading.setText(Html.fromHtml( "<b>CONTACTS LIST</b>"));

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String q = "";
                // The query is trimmed so surrounding spaces do not block a match, e.g. " 98 "
                // searches for "98".
                q = q + etSearch.getText().toString().trim();

                ArrayList<CustomerVendorsContacts> result = new ArrayList<CustomerVendorsContacts>();
                // With no contacts loaded, the watcher changes nothing and the list keeps its
                // current adapter.
                if (allContacts != null && allContacts.size() > 0) {
                    if (q.length() > 0) {
                        for (int i = 0; i < allContacts.size(); i++) {
                            // A contact matches when the query, ignoring case, appears in "first
                            // last", in the customer name db returns for its customer id, or in
                            // the mobile number; e.g. "98" matches any mobile containing 98. The
                            // customer lookup runs only for contacts whose name did not match.
                            if ((allContacts.get(i).getFirstName() + " " + allContacts.get(i).getLastName()).toLowerCase().contains(q.toLowerCase())
                                    || db.getCustomerName(allContacts.get(i).getCustomerID()).toLowerCase().contains(q.toLowerCase())
                                    || allContacts.get(i).getMobile().toLowerCase().contains(q.toLowerCase())) {
                                result.add(allContacts.get(i));
                            }
                        }

                        // When nothing matches, an empty adapter is installed so the list goes
                        // blank instead of showing earlier results.
                        if (result.size() > 0) {
                            contactListAdapter = new ContactListAdapter(getActivity(), result);
                            listContacts.setAdapter(contactListAdapter);
                        } else {
                            ArrayList<CustomerVendorsContacts> rslt = new ArrayList<CustomerVendorsContacts>();
                            contactListAdapter = new ContactListAdapter(getActivity(), rslt);
                            listContacts.setAdapter(contactListAdapter);
                        }

                    } else {
                        // An empty query restores the whole list.
                        contactListAdapter = new ContactListAdapter(getActivity(), allContacts);
                        listContacts.setAdapter(contactListAdapter);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        // The first load runs during view creation and starts no refresh indicator, so there is
        // nothing to stop afterwards.
        getContacts(false);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getContacts(true);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reads contacts from db, sorts them by first name ignoring case (e.g. "alpha" before "Beta"),
     * resets the search and shows the list.
     */
    private void getContacts(boolean pullToRefresh) {
        allContacts = new ArrayList<CustomerVendorsContacts>();
        allContacts = db.getContacts();

        Collections.sort(allContacts, new Comparator<CustomerVendorsContacts>() {
            @Override
            public int compare(CustomerVendorsContacts s1, CustomerVendorsContacts s2) {
                return s1.getFirstName().toLowerCase().compareTo(s2.getFirstName().toLowerCase());
            }
        });

        // Clearing the search after sorting lets the watcher, which setText notifies, reapply the
        // new sorted list with an empty query.
        etSearch.setText("");
        // If db returns no contacts, the previous adapter stays in place.
        if (allContacts != null && allContacts.size() > 0) {
            contactListAdapter = new ContactListAdapter(getActivity(), allContacts);
            listContacts.setAdapter(contactListAdapter);
        }
        // Only a pull gesture starts the refresh indicator, so it is stopped only in that case.
        if (pullToRefresh) {
            mPullRefreshListView.onRefreshComplete();
        }
    }
}
