/*
 * Shows a list of promotions, each with its title, a FLAT or BONUS type label and a joined status,
 * and opens the promotion's detail screen when a row is tapped. The customer and visit ids given
 * to the constructor are forwarded with each tap, together with the promotion itself. Rows are
 * recycled through a ViewHolder kept as the row view's tag.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.ViewPromotionActivity;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.PromotionData;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.Serializable;
import java.util.ArrayList;

public class PromotionListAdapter extends BaseAdapter {
    private Activity activity ;
    /**
     * The initial empty list is replaced by the constructor's list, which is used directly; a null
     * list makes getCount throw.
     */
    private ArrayList<PromotionData> arrayList = new ArrayList<>() ;
    private LayoutInflater inflater=null;
    private int customerID = 0;
    private int visitID = 0;


    public PromotionListAdapter(Activity a, ArrayList<PromotionData> arrayList,int customerID,int visitID) {
        activity = a;
        this.arrayList = arrayList;
        this.customerID = customerID;
        this.visitID = visitID;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return arrayList.size();
    }

    public Object getItem(int position) {
        return arrayList.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(final int pos, View v, ViewGroup viewGroup) {

        ViewHolder holder;

        if (v == null) {
            // Inflated with a null parent, so layout parameters declared on the row's root in the
            // XML are not applied.
            v = inflater.inflate(R.layout.row_promotion_data, null);
            holder = new ViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // A null or empty title clears the text, so a recycled row never shows the previous
        // promotion's title.
        if(arrayList.get(pos).getPromotionTitle() != null && arrayList.get(pos).getPromotionTitle().length()> 0){
            holder.txtPrmotionTitle.setText(""+arrayList.get(pos).getPromotionTitle());
        }else{
            holder.txtPrmotionTitle.setText("");
        }

        // Types other than 1 and 2 clear the text.
        if(arrayList.get(pos).getPromotionType() == 1){
            holder.txtType.setText("FLAT");
        }else if(arrayList.get(pos).getPromotionType() == 2){
            holder.txtType.setText("BONUS");
        }else{
            holder.txtType.setText("");
        }

        // Status 1 and 2 show a label; any other status hides the view.
        if(arrayList.get(pos).getStatus() == 1){
            holder.txtDate.setVisibility(View.VISIBLE);
            holder.txtDate.setText("Joined");
        }else if(arrayList.get(pos).getStatus() == 2){
            holder.txtDate.setVisibility(View.VISIBLE);
            holder.txtDate.setText("Not Joined");
        }else{
            holder.txtDate.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, so a recycled row opens the promotion at its
        // current position. Items with an ID of 0 or less ignore the tap.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(arrayList.get(pos).getID() > 0) {
                    Intent intent = new Intent(activity, ViewPromotionActivity.class);
                    intent.putExtra("ID", arrayList.get(pos).getID());
                    // The cast requires PromotionData to be Serializable, otherwise a
                    // ClassCastException is thrown when the row is tapped.
                    intent.putExtra("promotion_detail", (Serializable) arrayList.get(pos));
                    // fromJoin is sent as the string "true", not as a boolean.
                    intent.putExtra("fromJoin","true");
                    intent.putExtra("CustomerID",customerID);
                    intent.putExtra("VisitID", visitID);
                    activity.startActivity(intent);
                }
            }
        });
        return v;
    }

    public class ViewHolder {

        @BindView(R.id.txt_promotion_name)
        CustomTextView txtPrmotionTitle;
        @BindView(R.id.txt_promotion_type)
        CustomTextView txtType;
        @BindView(R.id.tv_date)
        CustomTextView txtDate;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
