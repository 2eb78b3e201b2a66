/*
 * Adapter of the tracking list in the sliding panel. Row 0 is a header: a title strip, with a
 * see-through space above it (the height of the map band, R.dimen.map_height_new) while the space
 * is shown, so the map stays visible above the list. The other rows are the tracking records, one
 * per member: name, time and location. A tap on any row, the header included, goes to the
 * ItemClickListener with the adapter position, so data row n is record n - 1.
 */
package bigbang.mobapp.supersales.slidingmap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.TrackingHistoryData;
import bigbang.mobapp.supersales.utils.UIUtils;

public class HeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemClickListener {
        void onItemClicked(int position);
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private final Context mContext;
    private final ArrayList<TrackingHistoryData> mItems;
    private final ItemClickListener mItemClickListener;
    private boolean mShowSpace;
    private final int mSpaceHeight;

    public HeaderAdapter(Context context, ArrayList<TrackingHistoryData> items, ItemClickListener itemClickListener,
                         boolean showSpace) {
        mContext = context;
        mItems = items;
        mItemClickListener = itemClickListener;
        mShowSpace = showSpace;
        mSpaceHeight = context.getResources().getDimensionPixelSize(R.dimen.map_height_new);
    }

    public void showSpace() {
        mShowSpace = true;
        notifyItemChanged(0);
    }

    public void hideSpace() {
        mShowSpace = false;
        notifyItemChanged(0);
    }

    @Override
    public int getItemCount() {
        return mItems.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.item_tracking_member_header, parent, false));
        }
        return new ItemViewHolder(inflater.inflate(R.layout.item_tracking_member, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder header = (HeaderViewHolder) holder;
            header.itemView.setPadding(0, mShowSpace ? mSpaceHeight : 0, 0, 0);
            header.tvTitle.setText("Team members (" + mItems.size() + ")");
        } else {
            ItemViewHolder item = (ItemViewHolder) holder;
            TrackingHistoryData data = mItems.get(position - 1);
            item.txtName.setText(data.getFirstName() + " " + data.getLastName());
            item.txtTime.setText(UIUtils.getFormattedTimeFromUTC(text(data.getTime()), mContext));
            item.txtAddress.setText(text(data.getLocation()));
        }
    }

    /**
     * A field as text; a record without it shows an empty line rather than "null".
     */
    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    private class RowViewHolder extends RecyclerView.ViewHolder {

        RowViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && mItemClickListener != null) {
                        mItemClickListener.onItemClicked(position);
                    }
                }
            });
        }
    }

    private class HeaderViewHolder extends RowViewHolder {
        CustomTextView tvTitle;

        HeaderViewHolder(View itemView) {
            super(itemView);
            tvTitle = (CustomTextView) itemView.findViewById(R.id.tvTitle);
        }
    }

    private class ItemViewHolder extends RowViewHolder {
        CustomTextView txtName, txtTime, txtAddress;

        ItemViewHolder(View itemView) {
            super(itemView);
            txtName = (CustomTextView) itemView.findViewById(R.id.txtName);
            txtTime = (CustomTextView) itemView.findViewById(R.id.txtTime);
            txtAddress = (CustomTextView) itemView.findViewById(R.id.txtAddress);
        }
    }
}
