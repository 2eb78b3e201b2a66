/*
 * Lists resigned users and lets the signed-in user hand a resigned user's data to someone else.
 * Each row shows name, role, mobile number and a rounded profile picture. Tapping a row gathers
 * the session's lower users plus the signed-in user, looks them up in the local database and
 * offers them in a single-choice dialog. After a yes/no confirmation, two server calls run in
 * order: the first records the assignment, and only if it reports "Success" does the second
 * migrate the data and drop the row. An "Invalid Token" status at either step logs the user out.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.LowerUserData;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.AlertDialogManager;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResignedUserAdapter extends ArrayAdapter<UpdateUserData> {
    private AlertDialogManager alert = new AlertDialogManager();
    private Context context = null;
    private LayoutInflater inflater;
    private SessionManager sessionManager;
    /**
     * The same list object passed to the superclass, so removing from it and calling
     * notifyDataSetChanged updates the rows shown.
     */
    private ArrayList<UpdateUserData> list = null;
    private DatabaseHandler db;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public ResignedUserAdapter(Context context, ArrayList<UpdateUserData> list, DatabaseHandler db) {
        super(context, R.layout.row_user_list, list);

        this.context = context;
        this.list = list;
        this.db = db;


        inflater = LayoutInflater.from(context);

        sessionManager = new SessionManager(context);

        // The loader is a process-wide singleton, so this configuration is shared with any other
        // code that uses it.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

        // Pictures are drawn with rounded corners of radius 150, the default profile icon stands
        // in while loading, for an empty URI and on failure, and RGB_565 uses two bytes per pixel
        // to keep cached bitmaps small.
        options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(150))
                .showImageOnLoading(R.drawable.icon_user_profile_list)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.icon_user_profile_list)
                .showImageOnFail(R.drawable.icon_user_profile_list)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Non-static so its constructor can reach the adapter's context for the font asset.
     */
    class ViewHolder {
        @BindView(R.id.txt_user_name)
        TextView txtUserName;
        @BindView(R.id.txt_user_designation)
        TextView txtUserRole;
        @BindView(R.id.imgbtn_user_profile_pic)
        ImageView userPic;
        @BindView(R.id.txt_mo_no)
        TextView txtMoNo;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);

            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.otf");
            // The row is inflated without attaching to the parent, so its root view is the row
            // itself and the font is applied to that row's text.
            ViewGroup viewGroup = (ViewGroup) view.getRootView();
            UIUtils.setAppFont(viewGroup, tf);
        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder holder;

        // Recycled rows carry their holder in the tag set below, so lookups and font setup run
        // only for newly inflated rows.
        if (view != null)
            holder = (ViewHolder) view.getTag();
        else {
            view = inflater.inflate(R.layout.row_user_list, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        holder.txtUserName.setText(getItem(position).getFirstName() + " " + getItem(position).getLastName());
        holder.txtUserRole.setText(getItem(position).getRole().getDesc());
        holder.txtMoNo.setText(getItem(position).getMobileNo1());

        imageLoader.displayImage(getItem(position).getPicture(), holder.userPic, options);

        // The listener is replaced on every bind so it captures the position the row shows now,
        // not the one it was first created for.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The signed-in user is added to the session's lower users so the database lookup
                // returns them as a possible recipient as well.
                ArrayList<LowerUserData> lowerUserDataArrayList = sessionManager.getLowerUser();

                LowerUserData lowerUserData = new LowerUserData();
                lowerUserData.setId(sessionManager.getUserID());
                lowerUserData.setRole(sessionManager.getRoleID());


                lowerUserDataArrayList.add(lowerUserData);

                ArrayList<UpdateUserData> list = db.getLowerUsers(lowerUserDataArrayList);

                // A null or empty result shows a toast instead of an empty picker.
                if (list != null && !list.isEmpty()) {
                    onCreateDialogSingleChoice(list, position).show();
                } else {
                    Toast.makeText(context, "No users available.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }


    /**
     * Builds, but does not show, the recipient picker; position is the resigned user's index in
     * this adapter and items are the candidates, labelled "first last" in the same order.
     */
    public Dialog onCreateDialogSingleChoice(final ArrayList<UpdateUserData> items, final int position) {

        final CharSequence[] itemsCharSequence = new CharSequence[items.size()];

        // Stays 0, so the first candidate is checked when the signed-in user is not among them.
        int selectedItem = 0;

        for (int i = 0; i < items.size(); i++) {
            itemsCharSequence[i] = items.get(i).getFirstName() + " " + items.get(i).getLastName();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Preselect the current user if present in the list
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                // Compares with intValue because == on two Integer objects would test identity;
                // for candidates with user ids 7 and 3 and session id 3, selectedItem becomes 1.
                if (sessionManager.getUserID().intValue() == items.get(i).getUserID().intValue()) {
                    selectedItem = i;
                    break;
                }
            }
        }

        // The click handler is empty because the checked row is kept by the dialog's list view and
        // read only when Ok is pressed.
        builder.setTitle("Select Sales Person").setSingleChoiceItems(itemsCharSequence, selectedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Labels were built in the same order as items, so the checked index picks
                        // the matching candidate.
                        final int currentPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();

                        android.app.AlertDialog.Builder alRetry = new android.app.AlertDialog.Builder(context);
                        alRetry.setTitle("SuperSales");
                        alRetry.setMessage("Do you want to migrate " + getItem(position).getFirstName() + " " + getItem(position).getLastName() + " data to " + items.get(currentPosition).getFirstName() + " " + items.get(currentPosition).getLastName() + "?");
                        alRetry.setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        // The chosen candidate is the one receiving the data and
                                        // the tapped row's user is the resigned one; note the
                                        // argument order of callAPI.
                                        callAPI(items.get(currentPosition).getUserID(), getItem(position).getUserID(), position);
                                    }
                                });
                        alRetry.setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                        alRetry.create();
                        alRetry.show();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });


        return builder.create();
    }

    /**
     * First step: shows a progress dialog that cannot be dismissed by the user, then records on
     * the server that the resigned user's data goes to assignedToID, passing the session token,
     * user id and company id.
     */
    private void callAPI(final int assignedToID, final int resignedUserID, final int position) {
        final ProgressDialog pDialog = new ProgressDialog(context, android.app.AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        pDialog.setTitle("SuperSales");
        pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

        Call<SuccessResult> assigned = RetrofitClient.getCommonService(context).resignedUsersAssignedData(resignedUserID, assignedToID, sessionManager.getTokenID(), sessionManager.getUserID(), sessionManager.getCompanyID());
        RetrofitAPICommons.enqueue(assigned, new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {

                // The progress dialog is closed before any outcome is handled, so toasts and
                // logout are not hidden behind it.
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }

                // Non-2xx responses still reach onResponse. body() is null in that case, so an
                // error toast is shown instead.
                SuccessResult result = response.body();

                if (result == null) {
                    Toast.makeText(context, "Unable to connect to server.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Status text is matched case-insensitively; only a success starts the migration
                // call, keeping the two steps in order.
                if (result.getStatus().equalsIgnoreCase("Success")) {
                    callAPIToMigrateSuperSalesData(assignedToID, resignedUserID, position);
                } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                    sessionManager.logoutUser();
                } else {
                    Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });
    }

    /**
     * Second step: asks a different service to move the resigned user's data to assignedToID, with
     * the same session credentials as the first step.
     */
    private void callAPIToMigrateSuperSalesData(final int assignedToID, final int resignedUserID, final int position) {
        final ProgressDialog pDialog = new ProgressDialog(context, android.app.AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        pDialog.setTitle("SuperSales");
        pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
        Call<SuccessResult> reassignData = RetrofitClient.getSalesPro(context).reassignDataForResignedUser(resignedUserID, assignedToID, sessionManager.getTokenID(), sessionManager.getUserID(), sessionManager.getCompanyID());
        RetrofitAPICommons.enqueue(reassignData, new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {

                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }

                SuccessResult result = response.body();

                if (result == null) {
                    Toast.makeText(context, "Unable to connect to server.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (result.getStatus().equalsIgnoreCase("Success")) {

                    // On success the resigned user's row is removed from the shared list and the
                    // adapter redraws, so the migrated user disappears from the screen.
                    list.remove(position);
                    notifyDataSetChanged();

                    Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                    sessionManager.logoutUser();
                } else {
                    Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });
    }
}
