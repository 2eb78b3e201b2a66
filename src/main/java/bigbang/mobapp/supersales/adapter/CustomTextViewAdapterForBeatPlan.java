/*
 * Adapts a list of beat plans for an autocomplete text view, showing each plan as its ID and name
 * and narrowing the list by a typed prefix. The list passed in starts as the shown list. The first
 * filter run copies it into a full snapshot, and every later run searches that snapshot rather
 * than the narrowed list. ListFilter.performFiltering builds the matches off the UI thread.
 * publishResults then swaps the shown list and notifies the view, after which getCount, getItem
 * and getView read the new list.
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
import bigbang.mobapp.supersales.results.GetBeatIDData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CustomTextViewAdapterForBeatPlan extends ArrayAdapter {

    private List<GetBeatIDData> dataList;
    /**
     * Full list captured on the first filter run. It stays null until then, so before any
     * filtering getCount and getItem rely on dataList alone.
     */
    private List<GetBeatIDData> dataListAllItems;
    private Context mContext;
    private int itemLayout;
    private ListFilter listFilter = new ListFilter();

    public CustomTextViewAdapterForBeatPlan(Context context, int resource,
                                            List<GetBeatIDData> objects) {
        super(context, resource, objects);
        this.dataList = objects;
        this.mContext = context;
        this.itemLayout = resource;
    }

    @Override
    public int getCount() {
        // A non-empty filtered list wins. If it is empty or null, the full snapshot is counted
        // instead, so a prefix with no matches reports every plan.
        if (dataList != null && dataList.size() > 0) {
            return dataList.size();
        } else if (dataListAllItems != null && dataListAllItems.size() > 0) {
            return dataListAllItems.size();
        } else {
            return 0;
        }
    }

    @Override
    public GetBeatIDData getItem(int position) {
        if (dataList != null && dataList.size() > 0)
            return dataList.get(position);
        else if (dataListAllItems != null && dataListAllItems.size() > 0)
            return dataListAllItems.get(position);
        else
            return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if (view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            view = layoutInflater.inflate(itemLayout, parent, false);
        }

        TextView strName = (TextView) view.findViewById(R.id.text1);
        // Shows the plan ID and name separated by " | ", so ID "B1" with name "North" reads "B1 |
        // North".
        strName.setText(getItem(position).getBeatPlanID() + " | " + getItem(position).getBeatPlanName());


        return view;
    }

    @Override
    public Filter getFilter() {
        return listFilter;
    }

    public class ListFilter extends Filter {
        private Object lock = new Object();

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // The snapshot is taken only once, from whatever dataList holds at the first filter
            // call, which is the list given to the constructor.
            if (dataListAllItems == null) {
                synchronized (lock) {
                    dataListAllItems = new ArrayList<GetBeatIDData>(dataList);
                }
            }

            // An empty or null prefix restores the whole snapshot.
            if (prefix == null || prefix.length() == 0) {
                synchronized (lock) {
                    results.values = dataListAllItems;
                    results.count = dataListAllItems.size();
                }
            } else {
                String searchStrLowerCase = prefix.toString().toLowerCase();

                ArrayList<GetBeatIDData> matchValues = new ArrayList<GetBeatIDData>();

                Iterator<GetBeatIDData> it = dataListAllItems.iterator();
                while (it.hasNext()) {
                    GetBeatIDData dataItem = it.next();

                    // Case-insensitive prefix test against either the ID or the name. The prefix
                    // "no" keeps a plan named "North", but not one where "no" appears only later
                    // in the text.
                    if (dataItem.getBeatPlanID().toLowerCase().startsWith(searchStrLowerCase)
                            || dataItem.getBeatPlanName().toLowerCase().startsWith(searchStrLowerCase)) {
                        matchValues.add(dataItem);
                    }

                }

                results.values = matchValues;
                results.count = matchValues.size();
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Runs on the UI thread after performFiltering and replaces the shown list with the
            // result, which is either the snapshot itself or a new list of matches.
            if (results.values != null) {
                dataList = (ArrayList<GetBeatIDData>) results.values;
            } else {
                dataList = null;
            }
            // A non-empty result refreshes the rows; an empty one marks the data as invalidated.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

    }
}
