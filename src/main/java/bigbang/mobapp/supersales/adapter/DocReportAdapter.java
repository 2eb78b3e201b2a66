/*
 * Shows one DocReportData row per user, with the user's name and whether they viewed the document.
 * getView reuses recycled rows through the holder kept in each row's tag and fills the two text
 * views from the item at that position. The ViewHolder fields are filled by ButterKnife through
 * DocReportAdapter$ViewHolder_ViewBinding.
 */
package bigbang.mobapp.supersales.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.DocReportData;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class DocReportAdapter extends ArrayAdapter<DocReportData> {

    private Context context;
    private LayoutInflater inflater;

    public DocReportAdapter(Context context, ArrayList<DocReportData> users) {
        super(context, R.layout.row_doc_report, users);

        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, ViewGroup parent) {

        ViewHolder itemRowHolder;

        // A recycled row already holds its ViewHolder in its tag, so the views are not looked up
        // again; new rows are inflated and tagged once.
        if (convertView != null) {
            itemRowHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.row_doc_report, parent, false);
            itemRowHolder = new ViewHolder(convertView);
            convertView.setTag(itemRowHolder);
        }

        itemRowHolder.txtUserName.setText(getItem(position).getUserName());
        // A view status of 0 shows "NO"; any other value, such as 1 or 2, shows "YES".
        if (getItem(position).getViewStatus() == 0) {
            itemRowHolder.txtViewed.setText("NO");
        } else {
            itemRowHolder.txtViewed.setText("YES");
        }

        return convertView;
    }

    /**
     * Holds the row's name and viewed-status views; binding throws if either id is missing from
     * the row layout.
     */
    public class ViewHolder {
        @BindView(R.id.txt_username) CustomTextView txtUserName;
        @BindView(R.id.txt_viewed) CustomTextView txtViewed;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
