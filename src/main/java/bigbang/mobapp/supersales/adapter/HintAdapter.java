package bigbang.mobapp.supersales.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Adapter whose list must end with a hint entry, which is stored but left out of the count so it
 * is never offered as a choice.
 */
public class HintAdapter<T> extends ArrayAdapter<T> {

    public HintAdapter(Context context, List<T> objects) {
        // The resource id text1 is also passed as the row layout.
        super(context, android.R.id.text1, android.R.id.text1, objects);
    }

    public HintAdapter(Context context, List<T> objects, int custom) {
        //use custom row layout
        super(context, custom, android.R.id.text1, objects);
    }

    @Override
    public int getCount() {
        // the last item is the hint and is not counted
        int count = super.getCount();
        // An empty list stays at 0 instead of going negative; a list of 3 with a hint reports 2.
        return count > 0 ? count - 1 : count;
    }
}
