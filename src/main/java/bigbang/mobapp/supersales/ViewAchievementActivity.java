/*
 * Fetches a sales target's achievement from the server and renders it: a value or quantity header,
 * the start and end dates, then one inflated row per user. Each row lists that user's invoices by
 * subcategory with their amounts and a total. onCreate takes the SalesTarget from the serializable
 * "value" extra. getAchievement turns it into three JSON strings, for the target, its product
 * categories and its users, and sends them with the session's user ID and token. The callback
 * fills the bound views, and an "Invalid Token" status logs the session out.
 */
package bigbang.mobapp.supersales;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bigbang.mobapp.supersales.results.Achievement;
import bigbang.mobapp.supersales.results.AchievementMain;
import bigbang.mobapp.supersales.results.AchievementUser;
import bigbang.mobapp.supersales.results.SalesTarget;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewAchievementActivity extends BaseActivity {

    @BindView(R.id.tv_value)
    TextView tvValue;

    @BindView(R.id.tv_start_date)
    TextView tvStartDate;

    @BindView(R.id.tv_end_date)
    TextView tvEndDate;

    @BindView(R.id.ll_user)
    LinearLayout llUser;
    @BindView(R.id.tv_value_h)
    TextView tv_value_h;
    @BindView(R.id.tv_start_date_h)
    TextView tv_start_date_h;
    @BindView(R.id.tv_end_date_h)
    TextView tv_end_date_h;

    /**
     * Set only from the "value" extra in onCreate; getAchievement reads it to build every part of
     * the request.
     */
    private SalesTarget salesTarget;
    /**
     * Created once in onCreate and reused for every user row inflated in the response callback.
     */
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_achievement);
        setActionBarDetail("ACHIEVEMENTS");

        inflater = LayoutInflater.from(ViewAchievementActivity.this);

        Bundle data = getIntent().getExtras();
        if (data != null) {
            if (data.containsKey("value"))
                salesTarget = (SalesTarget) data.getSerializable("value");
        }
        // Headers are bolded before the request; the value header is replaced once the response
        // reveals the target type.
        tv_value_h.setText(Html.fromHtml("<b>Target</b>"));
        tv_start_date_h.setText(Html.fromHtml("<b>Start Date</b>"));
        tv_end_date_h.setText(Html.fromHtml("<b>End Date</b>"));
        // Without a connection no request is made and only the headers are shown.
        if (cd.isConnectingToInternet()) {
            getAchievement();
        } else {
            toast(getResources().getString(R.string.no_internet));
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_home:
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void getAchievement() {
        // Any exception while building the JSON or the call is only printed, and no request goes
        // out.
        try {
            JSONObject jsonObject = new JSONObject();
            // The target object carries company, target ID and target type ID; products and users
            // travel as separate JSON array strings.
            jsonObject.put("CompanyID", session.getCompanyID());
            jsonObject.put("ID", salesTarget.getID());
            jsonObject.put("TargetTypeID", salesTarget.getTargetTypeID());

            JSONArray productArray = new JSONArray();
            JSONObject obj;
            for (int i = 0; i < salesTarget.getProductsList().size(); i++) {
                obj = new JSONObject();
                obj.put("ProductSubCatID", salesTarget.getProductsList().get(i).getProductSubCatID());
                obj.put("ProductCatID", salesTarget.getProductsList().get(i).getProductCatID());
                productArray.put(obj);
            }
            JSONArray userListArray = new JSONArray();
            // Every user entry repeats the target's own start and end dates, so all users are
            // queried over the same period.
            for (int i = 0; i < salesTarget.getUsersList().size(); i++) {
                obj = new JSONObject();
                obj.put("UserID", salesTarget.getUsersList().get(i).getUserID());
                obj.put("StartDate", salesTarget.getStartDate());
                obj.put("EndDate", salesTarget.getEndDate());
                userListArray.put(obj);
            }

            Log.e("ViewAchivement", "ST" + jsonObject.toString());
            Log.e("ViewAchivement", "ST Product" + productArray.toString());
            Log.e("ViewAchivement", "ST User" + userListArray.toString());

            // Both onResponse and onFailure dismiss this dialog.
            showProgressbar("getting achievement");

            Call<AchievementMain> call = RetrofitClient.getSalesPro(getApplicationContext()).gettargetachievementdetails(jsonObject.toString(), productArray.toString(), userListArray.toString(), session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(call, new Callback<AchievementMain>() {
                @Override
                public void onResponse(Call<AchievementMain> call, Response<AchievementMain> response) {
                    AchievementMain achievementMain = response.body();
                    // Rendering needs both a Success status and non-null data; a Success without
                    // data just dismisses the dialog.
                    if (achievementMain != null && achievementMain.getStatus().equalsIgnoreCase("Success") && achievementMain.getData() != null) {
                        DecimalFormat currencyformat = new DecimalFormat("#0.00");
                        Achievement achievement = achievementMain.getData();
                        // Type ID 1 is value-based and any other ID is quantity-based. The same
                        // test picks the header, the row label and which invoice field is listed
                        // and summed below.
                        if (achievement.getTargetTypeID() == 1) {
                            tv_value_h.setText(Html.fromHtml("<b>Target Value</b>"));
                            tvValue.setText(Html.fromHtml(UIUtils.customDecimalConverter("#0.00", achievement.getTargetValue())));
                        } else {
                            tv_value_h.setText(Html.fromHtml("<b>Target Quantity</b>"));
                            tvValue.setText(Html.fromHtml(UIUtils.customDecimalConverter("#0.00", achievement.getTargetQuantity())));
                        }
                        tvStartDate.setText("" + UIUtils.getDateFromUTCWithGMT(getApplicationContext(), achievement.getStartDate()));
                        tvEndDate.setText("" + UIUtils.getDateFromUTCWithGMT(getApplicationContext(), achievement.getEndDate()));
                        View row;
                        AchievementUser achievementUser;
                        for (int i = 0; i < achievement.getUsersList().size(); i++) {
                            // Inflated with no parent, so each row is attached only by the addView
                            // at the end of this loop; rows are appended to whatever llUser
                            // already holds.
                            row = inflater.inflate(R.layout.row_achievement, null);
                            achievementUser = achievement.getUsersList().get(i);
                            ((TextView) row.findViewById(R.id.tv_user)).setText(Html.fromHtml("<b>" + achievementUser.getUserName() + "</b>"));
                            if (achievement.getTargetTypeID() == 1) {
                                ((TextView) row.findViewById(R.id.tv_total)).setText(Html.fromHtml("<b>Achieved Value: </b>"));
                            } else {
                                ((TextView) row.findViewById(R.id.tv_total)).setText(Html.fromHtml("<b>Achieved Quantity: </b>"));
                            }

                            // Per-user accumulators: total sums the invoices' value or quantity,
                            // while subCategory and achieve gain one line per invoice so the two
                            // columns line up row for row.
                            int total = 0;
                            String subCategory = "";
                            String achieve = "";
                            for (int j = 0; j < achievementUser.getInvoiceList().size(); j++) {
                                if (achievement.getTargetTypeID() == 1) {
                                    achieve += achievementUser.getInvoiceList().get(j).getValue() + "\n";
                                } else {
                                    achieve += achievementUser.getInvoiceList().get(j).getQuantity() + "\n";
                                }

                                if (achievement.getTargetTypeID() == 1) {
                                    total += achievementUser.getInvoiceList().get(j).getValue();
                                } else {
                                    total += achievementUser.getInvoiceList().get(j).getQuantity();
                                }


                                // A subcategory ID of 0 is shown as "All"; any other ID is looked
                                // up by name in the local database.
                                if (achievementUser.getInvoiceList().get(j).getProductSubCatID()==0) {
                                    subCategory += "All" + "\n";
                                } else {
                                    subCategory += db.getSubcategoryName(achievementUser.getInvoiceList().get(j).getProductSubCatID()) + "\n";
                                }
                            }
                            // Both strings end with a newline that is trimmed here, so
                            // "All\nShoes\n" becomes "All\nShoes". They always grow together, so
                            // checking subCategory covers achieve too. A user with no invoices
                            // leaves both empty and skips this.
                            if (subCategory.length() > 1) {
                                subCategory = subCategory.substring(0, subCategory.length() - 1);
                                achieve = achieve.substring(0, achieve.length() - 1);
                            }
                            // Overwrites the label set above, now with the total appended, for
                            // example "Achieved Value: 1250".
                            if (achievement.getTargetTypeID() == 1) {
                                ((TextView) row.findViewById(R.id.tv_total)).setText(Html.fromHtml("<b>Achieved Value: </b>" + total));
                            } else {
                                ((TextView) row.findViewById(R.id.tv_total)).setText(Html.fromHtml("<b>Achieved Quantity: </b>" + total));
                            }
                            ((TextView) row.findViewById(R.id.tv_subcategory)).setText(subCategory);
                            ((TextView) row.findViewById(R.id.tv_achieve)).setText(achieve);
                            llUser.addView(row);
                        }
                    } else if (achievementMain != null && achievementMain.getStatus().equalsIgnoreCase("Invalid Token")) {
                        // Other non-success statuses fall through to dismiss with nothing
                        // rendered.
                        session.logoutUser();
                    }
                    dismiss();
                }

                @Override
                public void onFailure(Call<AchievementMain> call, Throwable t) {
                    // Every transport or parsing failure shows the same timeout message.
                    t.printStackTrace();
                    dismiss();
                    longToast("Connection Timeout, Please try again");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
