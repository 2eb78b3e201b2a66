/*
 * Feeds a grid of leave balances, one cell per UserLeaveData, and reuses inflated cells through a
 * ViewHolder kept in each cell's tag. Each visible cell shows the leave type in capitals over its
 * balance and total. When isHideLastGridItem is set, the final cell is left blank but keeps its
 * space.
 */
package bigbang.mobapp.supersales.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.UserLeaveData;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class LeaveBalanceAdapterGrid extends BaseAdapter {

    private final ArrayList<UserLeaveData> leaveBalanceList;
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * When true, the last position is drawn invisible rather than removed, so getCount still
     * includes it.
     */
    private final boolean isHideLastGridItem;

    public LeaveBalanceAdapterGrid(Context context, ArrayList<UserLeaveData> balanceGridList, boolean isHideLastGridItem) {
        this.context = context;
        this.leaveBalanceList = balanceGridList;
        this.isHideLastGridItem = isHideLastGridItem;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return leaveBalanceList.size();
    }

    @Override
    public UserLeaveData getItem(int position) {
        return leaveBalanceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as IDs.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_leave_balance, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With 5 items the cell at position 4 is hidden. Hidden views are made visible again
        // when a recycled cell is bound to any other position.
        if (isHideLastGridItem && leaveBalanceList.size() - 1 == position) {
            // INVISIBLE rather than GONE, so the empty cell still takes its place in the grid; its
            // old text is not reset.
            holder.leaveBalance.setVisibility(View.INVISIBLE);
            holder.leaveName.setVisibility(View.INVISIBLE);
        } else {
            holder.leaveBalance.setVisibility(View.VISIBLE);
            holder.leaveName.setVisibility(View.VISIBLE);
            // A balance of 4 out of a total of 12 shows as "4 / 12".
            holder.leaveBalance.setText(getItem(position).getLeaveBalance() + " / " + getItem(position).getTotalLeaves());
            // The leave type is uppercased, so casual shows as CASUAL.
            holder.leaveName.setText(getItem(position).getLeaveType().toUpperCase());
        }
        return convertView;
    }

    public class ViewHolder {
        @BindView(R.id.itemLeave_leaveName)
        CustomTextView leaveName;
        @BindView(R.id.itemLeave_leaveBalance)
        CustomTextView leaveBalance;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
