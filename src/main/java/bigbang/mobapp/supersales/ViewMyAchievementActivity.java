/*
 * Shows the signed-in user's achievement against one sales target passed in through the intent.
 * onCreate reads the SalesTarget, sets bold header labels and, when online, calls getAchievement.
 * That method turns the target's ID, type, product categories and users into three JSON strings
 * and sends them with the session's user ID and token. The asynchronous callback fills in the
 * target value and dates. It then builds one row_achievement view for each returned user whose ID
 * matches the session user, listing each invoice's value or quantity with its subcategory and a
 * summed total. A progress indicator stays up from the request until either callback dismisses it.
 */
package bigbang.mobapp.supersales;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bigbang.mobapp.supersales.results.Achievement;
import bigbang.mobapp.supersales.results.AchievementInvoice;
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

public class ViewMyAchievementActivity extends BaseActivity {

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
     * Target to look up, taken from the "value" extra in onCreate; getAchievement reads its ID,
     * type, dates and lists, so it has to be set before that call.
     */
    private SalesTarget salesTarget;
    /**
     * Kept from onCreate so the network callback can inflate one row per matching user without
     * fetching an inflater again.
     */
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_achievement);
        setActionBarDetail("ACHIEVEMENTS");
        inflater = LayoutInflater.from(ViewMyAchievementActivity.this);

        // The target is loaded only when the "value" extra exists; otherwise salesTarget stays
        // null.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("value")) {
            salesTarget = (SalesTarget) getIntent().getExtras().getSerializable("value");
        }
        // These bold headers are defaults; the value header is replaced with "Target Value" or
        // "Target Quantity" once the response reports the target type.
        tv_value_h.setText(Html.fromHtml("<b>Target</b>"));
        tv_start_date_h.setText(Html.fromHtml("<b>Start Date</b>"));
        tv_end_date_h.setText(Html.fromHtml("<b>End Date</b>"));

        // The request is sent only when online; offline, the screen keeps its headers with empty
        // values and shows a toast, and nothing here retries.
        if (cd.isConnectingToInternet()) {
            getAchievement();
        } else toast(getResources().getString(R.string.no_internet));

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_home:
                // Routes to HomeActivity with the "goto" pair naming a section chosen by role ID:
                // 9 gives "report", 5 to 7 give "dashboard" and 8 gives "salesplan". Any other
                // role starts nothing, yet the item is still reported as handled.
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                return true;

            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Builds the request from salesTarget and enqueues it; any exception thrown while building or
     * enqueuing is caught at the end and only printed.
     */
    private void getAchievement() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("CompanyID", session.getCompanyID());
            jsonObject.put("ID", salesTarget.getID());
            jsonObject.put("TargetTypeID", salesTarget.getTargetTypeID());

            // One entry per target product, carrying both its subcategory and category IDs; a
            // target with two products gives a two-element array.
            JSONArray productsArr = new JSONArray();
            for (int i = 0; i < salesTarget.getProductsList().size(); i++) {
                JSONObject productObj = new JSONObject();
                productObj.put("ProductSubCatID", salesTarget.getProductsList().get(i).getProductSubCatID());
                productObj.put("ProductCatID", salesTarget.getProductsList().get(i).getProductCatID());
                productsArr.put(productObj);
            }

            // Each user entry repeats the target's own start and end dates, so the server gets the
            // same period for every user.
            JSONArray usersArr = new JSONArray();
            for (int i = 0; i < salesTarget.getUsersList().size(); i++) {
                JSONObject userObj = new JSONObject();
                userObj.put("UserID", salesTarget.getUsersList().get(i).getUserID());
                userObj.put("StartDate", salesTarget.getStartDate());
                userObj.put("EndDate", salesTarget.getEndDate());
                usersArr.put(userObj);
            }

            showProgressbar("getting achievement");
            // The three JSON payloads are sent as strings, together with the session's user ID and
            // token.
            Call<AchievementMain> call = RetrofitClient.getSalesPro(getApplicationContext()).gettargetachievementdetails(
                    jsonObject.toString(), productsArr.toString(), usersArr.toString(), session.getUserID(), session.getTokenID());

            RetrofitAPICommons.enqueue(call, new Callback<AchievementMain>() {
                @Override
                public void onResponse(Call<AchievementMain> call, Response<AchievementMain> response) {
                    AchievementMain achievementMain = response.body();
                    // Rows are drawn only for a "Success" status, compared without regard to case,
                    // that also carries data. An "Invalid Token" status logs the user out, and any
                    // other status just dismisses the progress indicator.
                    if (achievementMain != null && achievementMain.getStatus().equalsIgnoreCase("Success") && achievementMain.getData() != null) {
                        DecimalFormat df = new DecimalFormat("#0.00");
                        Achievement achievement = achievementMain.getData();
                        // TargetTypeID 1 selects value; every other ID is treated as quantity,
                        // both here and in the invoice loop below.
                        if (achievement.getTargetTypeID() == 1) {
                            tv_value_h.setText(Html.fromHtml("<b>Target Value</b>"));
                            tvValue.setText(Html.fromHtml(UIUtils.customDecimalConverter("#0.00", achievement.getTargetValue().doubleValue())));
                        } else {
                            tv_value_h.setText(Html.fromHtml("<b>Target Quantity</b>"));
                            tvValue.setText(Html.fromHtml(UIUtils.customDecimalConverter("#0.00", achievement.getTargetQuantity().doubleValue())));
                        }
                        tvStartDate.setText("" + UIUtils.getDateFromUTCWithGMT(getApplicationContext(), achievement.getStartDate()));
                        tvEndDate.setText("" + UIUtils.getDateFromUTCWithGMT(getApplicationContext(), achievement.getEndDate()));

                        for (int i = 0; i < achievement.getUsersList().size(); i++) {
                            AchievementUser achievementUser = achievement.getUsersList().get(i);
                            // Only an entry whose UserID equals the session user gets a row, so
                            // several matches add several rows and no match adds none.
                            if (achievementUser.getUserID().intValue() == session.getUserID().intValue()) {
                                // Inflated without a parent, then appended to llUser.
                                View view = inflater.inflate(R.layout.row_achievement, null);
                                ((TextView) view.findViewById(R.id.tv_user)).setText(Html.fromHtml("<b>" + achievementUser.getUserName() + "</b>"));

                                String proSubcat = "", userAchive = "";
                                // Running sum of whichever measure the target type picks. For
                                // invoices of value 100 and 50 it ends at 150, and the achieve
                                // text holds two "Value:" lines.
                                int total = 0;
                                for (int j = 0; j < achievementUser.getInvoiceList().size(); j++) {
                                    AchievementInvoice invoice = achievementUser.getInvoiceList().get(j);
                                    if (achievement.getTargetTypeID() == 1) {
                                        userAchive = userAchive + "<b>Value:</b> " + invoice.getValue() + "\n";
                                        total = total + invoice.getValue();
                                    } else {
                                        userAchive = userAchive + "<b>Quantity:</b> " + invoice.getQuantity() + "\n";
                                        total = total + invoice.getQuantity();
                                    }

                                    // Subcategory ID 0 is shown as "All"; any other ID is looked
                                    // up as a name in the local database.
                                    if (invoice.getProductSubCatID().intValue() == 0) {
                                        proSubcat = proSubcat + "All" + "\n";
                                    } else {
                                        String proSubCat = db.getSubcategoryName(invoice.getProductSubCatID());
                                        proSubcat = proSubcat + proSubCat + "\n";
                                    }
                                }
                                // drop the trailing newline
                                if (proSubcat.length() > 1) {
                                    // Both strings gain one newline per invoice, so both are
                                    // trimmed together; with no invoices proSubcat is empty and
                                    // both are left unchanged.
                                    proSubcat = proSubcat.substring(0, proSubcat.length() - 1);
                                    userAchive = userAchive.substring(0, userAchive.length() - 1);
                                }
                                ((TextView) view.findViewById(R.id.tv_total)).setText(Html.fromHtml("<b>Total: </b>" + total));
                                ((TextView) view.findViewById(R.id.tv_subcategory)).setText(proSubcat);
                                ((TextView) view.findViewById(R.id.tv_achieve)).setText(Html.fromHtml(userAchive.replace("\n", "<br>")));
                                llUser.addView(view);
                            }
                        }

                    } else if (achievementMain != null && achievementMain.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    }
                    // Runs after either status branch, so the progress indicator closes whatever
                    // the status.
                    dismiss();
                }

                @Override
                public void onFailure(Call<AchievementMain> call, Throwable t) {
                    // On a network failure the indicator is closed and a timeout message is shown,
                    // with no retry.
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
