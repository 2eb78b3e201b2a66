package bigbang.mobapp.supersales;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentTransaction;
import bigbang.mobapp.supersales.fragments.SlideshowDialogFragment;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.QuestionListData;
import bigbang.mobapp.supersales.results.QuestionListResponse;
import bigbang.mobapp.supersales.results.ShelfSpaceData;
import bigbang.mobapp.supersales.results.ShelfSpaceResult;
import bigbang.mobapp.supersales.results.StockResponse;
import bigbang.mobapp.supersales.results.StoreCheckResult;
import bigbang.mobapp.supersales.results.StoreCheckVisitBrandActivity;
import bigbang.mobapp.supersales.results.StoreCheckVisitCompetitionActivity;
import bigbang.mobapp.supersales.results.TertiaryResponse;
import bigbang.mobapp.supersales.results.UploadPictureData;
import bigbang.mobapp.supersales.results.VisitCollection;
import bigbang.mobapp.supersales.results.VisitCounterShare;
import bigbang.mobapp.supersales.results.VisitStatusList;
import bigbang.mobapp.supersales.results.VisitStepsData;
import bigbang.mobapp.supersales.results.rest.AsyncAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;

import butterknife.BindView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Response;

/**
 * Read-only view of an older visit. It lists shelf space rows, store-check brand activities and
 * competition activities, and can work out which visit steps already have data.
 */
public class VisitThreadOldActivity extends LocationFetchActivity implements View.OnClickListener {
    private final String TAG = getClass().getSimpleName();
    @BindView(R.id.txt_description)
    TextView txtDescription;

    @BindView(R.id.ll_shelf_space)
    LinearLayout ll_shelf_space;

    @BindView(R.id.ll_store_check_activity)
    LinearLayout ll_store_check_activity;

    @BindView(R.id.ll_store_check_competition)
    LinearLayout ll_store_check_competition;

    ArrayList<VisitStepsData> visitStepsList;
    private PlannedVisitData visitData;
    /**
     * Case 40 in showProgressDialogAsync declares its own local object, so this field is not the
     * one sent in the stock request.
     */
    private JSONObject object = new JSONObject();

    private int id = 0;
    private int intentId = 0;

    /**
     * Each call inflates one shelf space row and appends it to ll_shelf_space, so rows appear in
     * call order. Calling this again for the same data adds a second row.
     */
    private void addViewForShelfSpace(ShelfSpaceData shelfSpaceData) {
        LayoutInflater inflater = (LayoutInflater) VisitThreadOldActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_shelfspacelist, null);
        TextView tv_image = view.findViewById(R.id.item_shelfspace_image);
        TextView tv_posname = view.findViewById(R.id.item_shelfspace_positionName);
        TextView tv_totwidth = view.findViewById(R.id.item_shelfspace_totwidth);
        TextView tv_totbreath = view.findViewById(R.id.item_shelfspace_totbreath);
        TextView tv_givenwidth = view.findViewById(R.id.item_shelfspace_givenwidth);
        TextView tv_givenbreath = view.findViewById(R.id.item_shelfspace_givenbreath);

        tv_posname.setText("Position: " + shelfSpaceData.getPositionName());
        tv_totwidth.setText("Total Width: " + shelfSpaceData.getTotalWidth() + "(" + setting.getShelfSpaceUnit() + ")");
        tv_totbreath.setText("Total Breadth: " + shelfSpaceData.getTotalBreadth() + "(" + setting.getShelfSpaceUnit() + ")");
        tv_givenwidth.setText("Given Width: " + shelfSpaceData.getGivenWidth() + "(" + setting.getShelfSpaceUnit() + ")");
        tv_givenbreath.setText("Given Breadth: " + shelfSpaceData.getGivenBreath() + "(" + setting.getShelfSpaceUnit() + ")");

        // getShelfSpacePicture() is called directly, so it must not be null. An empty string hides
        // the "View Image" link, while any other value, even spaces, shows it.
        if (shelfSpaceData.getShelfSpacePicture().equalsIgnoreCase("")) {
            tv_image.setVisibility(View.GONE);
        } else {
            tv_image.setVisibility(View.VISIBLE);
            tv_image.setText("View Image");

        }
        // The single picture is wrapped in a one-item list because SlideshowDialogFragment reads
        // its images as a list from the "images" argument.
        tv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<UploadPictureData> arrayList = new ArrayList<>();
                UploadPictureData uploadPictureData = new UploadPictureData();
                uploadPictureData.setImagePath(shelfSpaceData.getShelfSpacePicture());
                arrayList.add(uploadPictureData);

                // image should be in array, so put the ImagesArray in bundle, with intent keyword 'images'
                Bundle bundle = new Bundle();
                bundle.putSerializable("images", arrayList);
                // There is only one image, so the slideshow always starts at index 0.
                bundle.putInt("position", 0); // position of selected image
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                SlideshowDialogFragment newFragment = SlideshowDialogFragment.newInstance();
                // set the image list bundle
                newFragment.setArguments(bundle);
                newFragment.show(ft, "slideshow");

            }
        });
        // Tapping the row opens the editor with this row's data and the current visit's ID, so
        // visitData must be set before any row can be tapped.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VisitThreadOldActivity.this, AddEditShelfSpaceActivity.class);
                intent.putExtra("shelfspace", shelfSpaceData);
                intent.putExtra("VisitID", visitData.getID());
                startActivity(intent);
            }
        });
        ll_shelf_space.addView(view);
        // Focus moves to the container after each append.
        ll_shelf_space.requestFocus();
    }

    /**
     * This method update the view for visitBrand Activity
     *
     * @param visitBrandData
     */
    private void addViewForVisitBrandActivity(StoreCheckVisitBrandActivity visitBrandData) {
        LayoutInflater inflater = (LayoutInflater) VisitThreadOldActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_store_check_visit_brand_activity, null);
        TextView tv_activity_name = view.findViewById(R.id.tv_activity_name);
        TextView txtCondition = view.findViewById(R.id.txtCondition);
        TextView txtJustification = view.findViewById(R.id.txtJustification);
        EditText etxt_qty = view.findViewById(R.id.etxt_qty);
        TextView txtAddPicture = view.findViewById(R.id.txtAddPicture);
        TextView txtAddPictureUrl = view.findViewById(R.id.txtAddPictureUrl);
        TextView txtDescription = view.findViewById(R.id.txtDescription);
        LinearLayout llDescription = view.findViewById(R.id.llDescription);

        // The name is wrapped in bold tags and passed through Html.fromHtml, so any markup inside
        // the name is also rendered.
        tv_activity_name.setText(Html.fromHtml("<b>" + visitBrandData.getActivityName() + "</b>"));
        txtCondition.setText("" + visitBrandData.getConditionName());
        txtJustification.setText("" + visitBrandData.getJustificationName());
        etxt_qty.setText("" + visitBrandData.getTargetQuantity());
        // A null or empty description hides the whole description block instead of showing a blank
        // line.
        if (visitBrandData.getDescription() != null && visitBrandData.getDescription().length() > 0) {
            llDescription.setVisibility(View.VISIBLE);
            txtDescription.setText("" + visitBrandData.getDescription());
        } else {
            llDescription.setVisibility(View.GONE);
        }
        // With no image, txtAddPicture keeps whatever visibility the layout gives it. There is no
        // else branch that hides it.
        if (visitBrandData.getActivityImage() != null && visitBrandData.getActivityImage().length() > 0) {
            txtAddPicture.setVisibility(View.VISIBLE);
            txtAddPictureUrl.setText("" + visitBrandData.getActivityImage());
        }
        // The listener is attached even when there is no image. The coordinates and timestamp
        // passed are fixed placeholders and do not describe the image.
        txtAddPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VisitThreadOldActivity.this, ViewImageLeadStatusActivity.class);
                intent.putExtra("leadImage", visitBrandData.getActivityImage());
                intent.putExtra("ImageLattitude", "0.0");
                intent.putExtra("ImageLongitude", "0.0");
                intent.putExtra("ImageTimeStamp", "");
                VisitThreadOldActivity.this.startActivity(intent);
            }
        });
        ll_store_check_activity.addView(view);
        ll_store_check_activity.requestFocus();
    }

    /**
     * This method update the view for visitCompetition Activity
     *
     * @param visitCompetitionData
     */
    private void addViewForVisitCompetitionActivity(StoreCheckVisitCompetitionActivity visitCompetitionData) {
        // This reuses the brand activity layout. The headings are relabelled below so that the
        // condition slot shows the activity and the justification slot shows the justification.
        LayoutInflater inflater = (LayoutInflater) VisitThreadOldActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_store_check_visit_brand_activity, null);
        TextView tv_activity_name = view.findViewById(R.id.tv_activity_name);
        TextView txtCondition = view.findViewById(R.id.txtCondition);
        TextView txtJustification = view.findViewById(R.id.txtJustification);
        EditText etxt_qty = view.findViewById(R.id.etxt_qty);
        TextView txtContitionHeading = view.findViewById(R.id.txtContitionHeading);
        TextView txtJustificationHeading = view.findViewById(R.id.txtJustificationHeading);
        TextView txtAddPicture = view.findViewById(R.id.txtAddPicture);
        TextView txtAddPictureUrl = view.findViewById(R.id.txtAddPictureUrl);
        LinearLayout ll_justification = view.findViewById(R.id.ll_justification);
        TextView txtDescription = view.findViewById(R.id.txtDescription);
        LinearLayout llDescription = view.findViewById(R.id.llDescription);

        txtContitionHeading.setText(getResources().getString(R.string.activity_lowercase));
        txtJustificationHeading.setText(getResources().getString(R.string.justification));

        tv_activity_name.setText(Html.fromHtml("<b>" + visitCompetitionData.getCompetitionName() + "</b>"));
        txtCondition.setText("" + visitCompetitionData.getActivityName());
        // getJustificationName() is read with no null check, so it must not be null. Only an empty
        // string hides the justification block.
        if (visitCompetitionData.getJustificationName().length() > 0) {
            ll_justification.setVisibility(View.VISIBLE);
            txtJustification.setText("" + visitCompetitionData.getJustificationName());
        } else {
            ll_justification.setVisibility(View.GONE);
        }
        etxt_qty.setText("" + visitCompetitionData.getTargetQuantity());
        if (visitCompetitionData.getDescription() != null && visitCompetitionData.getDescription().length() > 0) {
            llDescription.setVisibility(View.VISIBLE);
            txtDescription.setText("" + visitCompetitionData.getDescription());
        } else {
            llDescription.setVisibility(View.GONE);
        }
        if (visitCompetitionData.getActivityImage() != null && visitCompetitionData.getActivityImage().length() > 0) {
            txtAddPicture.setVisibility(View.VISIBLE);
            txtAddPictureUrl.setText("" + visitCompetitionData.getActivityImage());
        }
        txtAddPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VisitThreadOldActivity.this, ViewImageLeadStatusActivity.class);
                intent.putExtra("leadImage", visitCompetitionData.getActivityImage());
                intent.putExtra("ImageLattitude", "0.0");
                intent.putExtra("ImageLongitude", "0.0");
                intent.putExtra("ImageTimeStamp", "");
                VisitThreadOldActivity.this.startActivity(intent);
            }
        });
        ll_store_check_competition.addView(view);
        ll_store_check_competition.requestFocus();
    }

    /**
     * Works out in the background which visit steps are already done, then shows the steps dialog.
     * It reads and changes the visitStepsList field; the list passed to the constructor is not
     * stored.
     */
    class showProgressDialogAsync extends AsyncAPICommons {

        Context lContext;

        showProgressDialogAsync(ArrayList<VisitStepsData> visitStatusLists, Context context) {
            this.lContext = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar stays up until onPostExecute or onCancelled dismisses it.
            showProgressbar("");
        }

        @Override
        protected String doInBackground(String... args) {

            // Sorts the shared list in place by menu order, so the dialog shows steps in that
            // order. getMenuOrder() must not be null for any element, or compareTo throws.
            Collections.sort(visitStepsList, new Comparator<VisitStepsData>() {

                @Override
                public int compare(final VisitStepsData object1, final VisitStepsData object2) {
                    return object1.getMenuOrder().compareTo(object2.getMenuOrder());
                }

            });

            // Mark each visit step as done when its data already exists
            for (int i = 0; i < visitStepsList.size(); i++) {

                switch (visitStepsList.get(i).getMenuIndex()) {

                    // The server is only asked for visits that already have a server ID above 0.
                    // Otherwise the image step stays unchecked.
                    case 38:
                        // Uploaded visit images

                        if (visitData.getID() > 0) {
                            // The call is blocking, which is acceptable only because it runs in
                            // doInBackground.
                            Response<String> response = RetrofitAPICommons.execute(RetrofitClient.getSalesPro(lContext)
                                    .getVisitUploadImages(visitData.getID(), session.getUserID(), session.getTokenID()));
                            JSONArray jsonArray;
                            JSONObject obj;
                            // Any failure while parsing the body, including a null body or a
                            // missing "status", is caught and leaves the step unchecked.
                            try {
                                obj = new JSONObject(response.body());
                                String status = obj.getString("status");
                                // The status is compared without regard to case. The step counts
                                // as done only if "data" holds at least one entry.
                                if (status.equalsIgnoreCase("Success")) {
                                    if (obj.has("data")) {
                                        jsonArray = obj.getJSONArray("data");
                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            visitStepsList.get(i).setChecked(true);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        break;

                    case 39:
                        // Answered feedback questions
                        Response<QuestionListResponse> response = RetrofitAPICommons.execute(RetrofitClient.getCommonService(lContext)
                                .getUserFeedback(session.getUserID(), visitData.getID(), visitData.getVisitTypeID(), visitData.getCustomerName(), visitData.getCustomerID(), session.getCompanyID(), "SalesPro", session.getTokenID()));
                        // A null response leaves the step unchecked. A non-null response with a
                        // null body would throw here, since the body is not checked.
                        if (response != null) {
                            if (response.body().getStatus().equalsIgnoreCase("Success") && (response.body().getData() != null && response.body().getData().size() > 0)) {
                                // The first question with an answer ID above 0 is enough to mark
                                // the step, so the loop stops there. For example, answer IDs 0, 0,
                                // 5 mark the step on the third item.
                                for (int j = 0; j < response.body().getData().size(); j++) {
                                    if (response.body().getData().get(j).getAnswerID() > 0) {
                                        visitStepsList.get(i).setChecked(true);
                                        break;
                                    }
                                }
                            }
                        }

                        break;

                    case 40:
                        // Visit stock
                        JSONObject object = new JSONObject();
                        try {
                            // The stock request is keyed by intentId, not by visitData.getID() as
                            // the other cases are.
                            object.put("VisitID", intentId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Response<StockResponse> stockResponse = RetrofitAPICommons.execute(RetrofitClient.getSalesPro(lContext)
                                .getVisitStock(object.toString(), session.getUserID(),session.getTokenID()));

                        if (stockResponse != null) {
                            // Any non-null stock data counts as done, even an empty one. Tertiary
                            // data, by contrast, needs at least one entry.
                            if (stockResponse.body().getStatus().equalsIgnoreCase("Success") && stockResponse.body().getData()!=null) {
                                visitStepsList.get(i).setChecked(true);
                            }
                        }

                        break;

                    case 41:
                        // Visit tertiary
                        JSONObject object1 = new JSONObject();
                        try {
                            object1.put("VisitID", visitData.getID());
                        } catch (JSONException e) {
                            // Only the cause is logged, and a failed put still sends the request
                            // without "VisitID".
                            Log.e(TAG, "mandatoryVisitStepsDone: ", e.getCause());
                        }
                        Response<TertiaryResponse> tertiaryResponse = RetrofitAPICommons.execute(RetrofitClient.getSalesPro(lContext)
                                .getVisitTertiary(object1.toString(), session.getUserID(),session.getTokenID()));

                        if (tertiaryResponse != null) {
                            if (tertiaryResponse.body().getStatus().equalsIgnoreCase("Success") && tertiaryResponse.body().getData()!=null && tertiaryResponse.body().getData().size()>0) {
                                visitStepsList.get(i).setChecked(true);
                            }
                        }

                        break;

                    case 74:
                        // Shelf space
                        Response<ShelfSpaceResult> shelfSpaceResultResponse = RetrofitAPICommons.execute(RetrofitClient.getSalesPro(getApplicationContext())
                                .getShelfSpace(visitData.getID(), session.getUserID(), session.getTokenID(),session.getCompanyID()));

                        if (shelfSpaceResultResponse != null) {
                            // The step is done when the server returns at least one shelf space
                            // entry. The status field is not checked here.
                            if (shelfSpaceResultResponse.body().getShelfSpaceDataList() != null && shelfSpaceResultResponse.body().getShelfSpaceDataList().size()>0) {
                                visitStepsList.get(i).setChecked(true);
                            }
                        }

                        break;

                    case 72:
                        // Store check brand and competition activities
                        Response<StoreCheckResult> storeCheckResultResponse = RetrofitAPICommons.execute(RetrofitClient.getSalesPro(getApplicationContext())
                                .getStoreCheckData(visitData.getCustomerID(), visitData.getID(), session.getCompanyID(), session.getUserID(), session.getTokenID()));
                        if (storeCheckResultResponse != null) {
                            // The step is checked only when both a brand activity and a
                            // competition activity exist. Having just one of them leaves it
                            // unchecked.
                            if (storeCheckResultResponse.body().getData() != null && storeCheckResultResponse.body().getData().isVisitBrandActivityExists() && storeCheckResultResponse.body().getData().isVisitCompetitionExists()) {
                                visitStepsList.get(i).setChecked(true);
                            }
                        }

                        break;

                    case 65:
                        // Visit collection
                        VisitCollection visitCollection = db.getVisitCollectionData(visitData.getID());
                        if (visitCollection != null && visitCollection.getID() > 0) {
                            visitStepsList.get(i).setChecked(true);
                        }
                        break;
                    case 66:
                        // Visit counter share
                        VisitCounterShare visitCounterShare = db.getVisitCounterShareData(visitData.getID());
                        if (visitCounterShare != null && visitCounterShare.getID() > 0) {
                            visitStepsList.get(i).setChecked(true);
                        }
                        break;

                    case 35:
                        // Visit status
                        ArrayList<VisitStatusList> statusList = db.getVisitStatus(visitData.getLocalID());
                        if (statusList != null && statusList.size()>0) {
                            visitStepsList.get(i).setChecked(true);
                        }
                        break;

                    case 36:
                        //Mandatory SO
                        if (db.isSOExistForVisit(visitData.getID())) {
                            visitStepsList.get(i).setChecked(true);
                        }
                        break;
                }
            }
            // The return value is not used. onPostExecute reads visitStepsList directly.
            return "";
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Cancelling dismisses the progress bar but does not show the steps dialog.
            dismiss();
        }

        @Override
        protected void onPostExecute(String rs) {
            dismiss();
            // The dialog receives the same list that was sorted and updated in doInBackground.
            showVisitStepsDialog(visitStepsList);
        }
    }
}
