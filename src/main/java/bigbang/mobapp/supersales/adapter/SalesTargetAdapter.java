/*
 * Lists SalesTarget entries as rows showing the target number, products, users, a status dot and a
 * "View Achievement" link, and lets the user delete a target or open its achievement screen. The
 * isSalesTarget flag passed at construction decides whether rows offer deletion and which
 * achievement activity opens. Deleting goes through a confirmation dialog, a connectivity check
 * and a Retrofit call carrying the session's user and token. On success the target is removed from
 * the local database and from the list the adapter shows. The context must be a BaseActivity,
 * since progress, dismissal and toasts go through it.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bigbang.mobapp.supersales.BaseActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.ViewAchievementActivity;
import bigbang.mobapp.supersales.ViewMyAchievementActivity;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.SalesTarget;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SalesTargetAdapter extends ArrayAdapter<SalesTarget> {

    private boolean isSalesTarget = false;
    private ArrayList<SalesTarget> list;
    private Context context;
    private LayoutInflater inflater;

    private SessionManager session;
    private DatabaseHandler db;
    private ConnectionDetector cd;

    /**
     * list is the same object passed to ArrayAdapter, so removing from it changes the rows the
     * adapter reports.
     */
    public SalesTargetAdapter(Context context, ArrayList<SalesTarget> list, boolean isSalesTarget) {
        super(context, R.layout.row_sales_target, list);
        this.context = context;
        this.list = list;
        this.isSalesTarget = isSalesTarget;
        this.inflater = LayoutInflater.from(context);

        session = new SessionManager(context);
        db = DatabaseHandler.getInstance(context);
        cd = new ConnectionDetector(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // With no parent, the inflated row is its own root view, which Holder relies on when
            // it applies the font.
            convertView = inflater.inflate(R.layout.row_sales_target, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.tvAchievement.setText(Html.fromHtml("<b><u>View Achievement</u></b>"));
        holder.tvSTNo.setText(Html.fromHtml("<b>Sales Target No: </b>" + getItem(position).getSeriesPostfix()));
        holder.tvProduct.setText(getItem(position).getProducts(context));
        holder.tvUsers.setText(Html.fromHtml("<b>" + getItem(position).getUsers(context) + "</b>"));
        // ivDelete is only ever hidden, never shown again; because isSalesTarget is fixed for the
        // adapter's lifetime, every row of one adapter looks the same.
        if (!isSalesTarget) {
            holder.ivDelete.setVisibility(View.GONE);
        }

        // An ID of 0 gets the reject background, and the status dot is made invisible while still
        // reserving its space. Any other ID gets the light grey background, with the dot showing
        // status 1 as yellow, 2 as blue and any other value as red.
        if (getItem(position).getID() == 0) {
            convertView.setBackground(context.getResources().getDrawable(R.drawable.reject_bg));
            holder.ivStatus.setVisibility(View.INVISIBLE);
        } else {
            holder.ivStatus.setVisibility(View.VISIBLE);
            if (getItem(position).getStatusID() == 1) { //pending
                convertView.setBackground(context.getResources().getDrawable(R.drawable.btn_light_grey));
                holder.ivStatus.setImageResource(R.drawable.circle_yellow);
            } else if (getItem(position).getStatusID() == 2) { //Accepted
                convertView.setBackground(context.getResources().getDrawable(R.drawable.btn_light_grey));
                holder.ivStatus.setImageResource(R.drawable.circle_blue);
            } else { //reject
                convertView.setBackground(context.getResources().getDrawable(R.drawable.btn_light_grey));
                holder.ivStatus.setImageResource(R.drawable.circle_red);
            }
        }

        // Status 1 targets can't be deleted; any other status asks for confirmation first.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getItem(position).getStatusID() == 1) {
                    Toast.makeText(context, "You can't delete pending sales target", Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(context.getString(R.string.app_name));
                    builder.setMessage("Are you sure you want to delete this target?");
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Without a connection the request is never sent; the dialog is
                            // dismissed in both cases.
                            if (cd.isConnectingToInternet()) {
                                deleteSalesTarget(position);
                            } else {
                                Toast.makeText(context, "Please check your network connectivity.", Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        });

        holder.tvAchievement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only status 2 opens an achievement screen; for example, a target with status 1
                // or 3 only shows this toast.
                if (getItem(position).getStatusID() != 2) {
                    Toast.makeText(context, "This Sales Target has not been approved.", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent;
                    SalesTarget st = getItem(position);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("value", st);
                    // isSalesTarget true opens ViewAchievementActivity and false opens
                    // ViewMyAchievementActivity, the same flag that hides deletion.
                    if (isSalesTarget) {
                        intent = new Intent(context, ViewAchievementActivity.class);
                    } else {
                        intent = new Intent(context, ViewMyAchievementActivity.class);
                    }
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    /**
     * Sends a delete request for the target at position and removes it locally when the reply's
     * status contains "Success". The request body is a JSON string holding the target's ID, the
     * session's company and user IDs, and its series postfix.
     */
    private void deleteSalesTarget(final int position) {

        try {

            JSONObject obj = new JSONObject();
            obj.put("ID", getItem(position).getID());
            obj.put("CompanyID", session.getCompanyID());
            obj.put("CreatedBy", session.getUserID());
            obj.put("SeriesPostfix", list.get(position).getSeriesPostfix());
            ((BaseActivity) context).showProgressbar("delete sales target.");
            Call<String> call = RetrofitClient.getSalesPro(context).deleteSalesTarget(obj.toString(),
                    session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(call, new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    ((BaseActivity) context).dismiss();
                    try {
                        // A null or non-JSON body throws here and falls to the catch below, which
                        // shows the retry toast.
                        JSONObject object = new JSONObject(response.body());
                        ((BaseActivity) context).toast(object.optString("message"));
                        String status = object.getString("status");
                        // contains matches any status text that includes "Success", not only that
                        // exact value.
                        if (status.contains("Success")) {
                            //delete from database
                            db.deleteST(getItem(position).getID());
                            list.remove(position);
                            notifyDataSetChanged();
                        } else if (object.optString("status").equalsIgnoreCase("Invalid Token")){
                            session.logoutUser();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Unable to delete sales target, Please try again", Toast.LENGTH_LONG).show();
                    }
                }

                // Network errors and timeouts land here: the progress indicator is dismissed and
                // nothing is removed.
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    t.printStackTrace();
                    ((BaseActivity) context).dismiss();
                    Toast.makeText(context, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the row's views. A new Holder is built only for a freshly inflated row, and each one
     * reloads the Roboto-Regular typeface from assets before applying it to the whole row.
     */
    class Holder {
        @BindView(R.id.tv_p_name)
        TextView tvProduct;
        @BindView(R.id.tv_target)
        TextView tvTarget;
        @BindView(R.id.tv_users)
        TextView tvUsers;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;
        @BindView(R.id.tv_achievement)
        TextView tvAchievement;
        @BindView(R.id.tv_st_no)
        TextView tvSTNo;
        @BindView(R.id.iv_status)
        ImageView ivStatus;

        public Holder(View v) {
            ButterKnife.bind(this, v);
            Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.otf");
            UIUtils.setAppFont((ViewGroup) v.getRootView(), face);
        }
    }
}
