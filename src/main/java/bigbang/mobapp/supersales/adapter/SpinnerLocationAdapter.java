package bigbang.mobapp.supersales.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Spinner adapter over the attendance address rows. Each row is a map with "ID", "name",
 * "AddressList", "latitude" and "longitude"; the spinner shows "name" in android.R.id.text1 of the
 * given layout, closed and in the drop-down. The callers keep the same list and read the selected
 * row's "ID" by spinner position.
 */
public class SpinnerLocationAdapter extends ArrayAdapter<HashMap<String, String>> {

    private LayoutInflater inflater;
    private int resource;

    public SpinnerLocationAdapter(Context context, int resource, ArrayList<HashMap<String, String>> list) {
        super(context, resource, list);
        this.resource = resource;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getRow(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getRow(position, convertView, parent);
    }

    private View getRow(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(resource, parent, false);
        TextView text = (TextView) convertView.findViewById(android.R.id.text1);
        // A row without a name shows an empty line rather than "null".
        String name = getItem(position).get("name");
        text.setText(name == null ? "" : name);
        return convertView;
    }
}
