/*
 * Adapts a list to rows of the given layout, writing each item's text into that layout's
 * android.R.id.text1 view.
 */
package bigbang.mobapp.supersales.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class SpinAdapter<T> extends ArrayAdapter<T> {

    public SpinAdapter(Context ctx, List<T> txtViewResourceId, int view) {
        super(ctx, view, android.R.id.text1, txtViewResourceId);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }
}
