/*
 * Backs an autocomplete field with customers or vendors, matching typed text against the start of
 * each name or mobile number, ignoring case. dataList holds what is shown now, and
 * dataListAllItems is a copy of the full list taken the first time filtering runs. Filtering
 * builds a new list from that copy, and publishResults swaps it in as dataList. While dataList is
 * null or empty, getCount and getItem fall back to the full copy.
 */
package bigbang.mobapp.supersales.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.results.CustomerVendorResult;

import java.util.ArrayList;
import java.util.List;

public class CustomAutoTextViewAdapter extends ArrayAdapter {
    private List<CustomerVendorResult> dataList;
    private Context mContext;
    private int itemLayout;
    /**
     * One filter instance is shared for the adapter's lifetime, so the snapshot it takes lasts as
     * long.
     */
    private ListFilter listFilter = new ListFilter();
    private List<CustomerVendorResult> dataListAllItems;

    /**
     * Leaves dataList null, so getCount is 0 until a filter has run and published results.
     */
    public CustomAutoTextViewAdapter(Context context, int resource) {
        super(context, resource);
        mContext = context;
        itemLayout = resource;
    }

    public CustomAutoTextViewAdapter(Context context, int resource, List<CustomerVendorResult> list) {
        super(context, resource, list);
        // Kept by reference: the same list is handed to ArrayAdapter and later changed in place by
        // setData.
        dataList = list;
        mContext = context;
        itemLayout = resource;
    }

    /**
     * Replaces the contents of the current list in place without notifying the view.
     */
    public void setData(List<CustomerVendorResult> list) {
        dataList.clear();
        dataList.addAll(list);
    }

    @Override
    public int getCount() {
        // Example: 3 matches gives 3; 0 matches with 10 items in the copy gives 10, so an empty
        // result shows the full list.
        if (dataList != null && dataList.size() > 0) {
            return dataList.size();
        } else if (dataListAllItems != null && dataListAllItems.size() > 0) {
            return dataListAllItems.size();
        } else {
            return 0;
        }
    }

    @Override
    public CustomerVendorResult getItem(int position) {
        // Must pick from the same list getCount used, so positions stay in range.
        if (dataList != null && dataList.size() > 0) {
            return dataList.get(position);
        } else if (dataListAllItems != null && dataListAllItems.size() > 0) {
            return dataListAllItems.get(position);
        } else {
            return null;
        }

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            view = layoutInflater.inflate(itemLayout, parent, false);
        }
        ((TextView) view.findViewById(R.id.text1)).setText(getItem(position).getName());
        return view;
    }

    @Override
    public Filter getFilter() {
        return listFilter;
    }

    public class ListFilter extends Filter {
        /**
         * Guards the creation and reading of the full-list copy.
         */
        private Object lock = new Object();

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // Keep a copy of the full list on first filtering
            if (dataListAllItems == null) {
                synchronized (lock) {
                    // Copied from dataList at this moment, so later filters search this snapshot,
                    // not narrowed results.
                    dataListAllItems = new ArrayList<CustomerVendorResult>(dataList);
                }
            }

            // An empty or null prefix returns the whole snapshot.
            if (prefix == null || prefix.length() == 0) {
                synchronized (lock) {
                    results.values = dataListAllItems;
                    results.count = dataListAllItems.size();
                }
            } else {
                // Lowercased with the default locale, e.g. "ab" matches a name starting "Abc" and
                // "98" a mobile starting "9812".
                final String prefixString = prefix.toString().toLowerCase();
                final ArrayList<CustomerVendorResult> newValues = new ArrayList<>();
                // An item is added once when its name or mobile number matches the prefix.
                for (final CustomerVendorResult value : dataListAllItems) {
                     if (value.getName().toLowerCase().startsWith(prefixString)) {
                         newValues.add(value);
                     } else if (value.getMobileNo().toLowerCase().startsWith(prefixString)) {
                        newValues.add(value);
                    }
                }
                results.values = newValues;
                results.count = newValues.size();

            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            if(results.values!=null) {
                // Both branches of performFiltering store an ArrayList, so the cast holds.
                dataList = (ArrayList<CustomerVendorResult>) results.values;
            }
            else {
                dataList = null;
            }
            // Zero matches invalidate the list; getCount then falls back to the full snapshot.
            if (results.count > 0) {
                notifyDataSetChanged();
            }
            else {
                notifyDataSetInvalidated();
            }
        }
    }
}
