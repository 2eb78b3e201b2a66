/*
 * Binds a list of SiteSelectionPojo items to RecyclerView rows, each showing a name and an image
 * that Glide loads. The adapter itself handles no clicks. Instead, the nested
 * RecyclerTouchListener, once added to the RecyclerView, detects single taps and passes the tapped
 * row and its position to a ClickListener.
 */
package bigbang.mobapp.supersales.adapter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.SiteSelectionPojo;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class VisitTypeSelectionAdapter extends RecyclerView.Adapter<VisitTypeSelectionAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Items are read by index at bind time and getItemCount follows the list's size, so the caller
     * must notify the adapter after changing the list.
     */
    private ArrayList<SiteSelectionPojo> data;

    public VisitTypeSelectionAdapter(Context mContext, ArrayList<SiteSelectionPojo> data) {
        this.mContext = mContext;
        this.data = data;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView dialogRes;
        private CustomTextView dialogName;
        
        public MyViewHolder(View view) {
            super(view);
            dialogRes = (ImageView) view.findViewById(R.id.dialogRes);
            dialogName = (CustomTextView) view.findViewById(R.id.dialogName);
         }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_visit_selelction_dialog, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SiteSelectionPojo select = data.get(position);
        holder.dialogName.setText(select.getName());
        // Glide loads the item's getRes value into the row image, which replaces any image left
        // over from the recycled row's previous item.
        Glide.with(mContext).load(select.getRes())
                .into(holder.dialogRes);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface ClickListener {
        void onClick(View view, int position);
    }

    /**
     * Reports single taps on RecyclerView items to a ClickListener.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private VisitTypeSelectionAdapter.ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final VisitTypeSelectionAdapter.ClickListener clickListener) {
            this.clickListener = clickListener;

            // The detector returns true only for a single tap-up, so other gestures such as
            // scrolls do not count as clicks.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Finds the row under the touch point. A touch that falls between rows gives null and
            // is ignored.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                // getChildPosition gives the tapped child's adapter position, which matches an
                // index into the data list.
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Returning false never claims the touch stream, so scrolling and the rows' own touch
            // handling keep working.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

}
