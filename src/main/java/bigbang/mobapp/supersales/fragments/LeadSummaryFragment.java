/*
 * Shows a lead summary dashboard for either the signed-in user or a chosen team member, fetched
 * from the server on demand. The Self/Team radio group shows or hides the salesperson row. Tapping
 * the user label loads subordinate users through getLowerUsers and opens a single-choice picker
 * that stores the pick in userID. Pressing OK clears the dynamically added rows, then
 * callLeadSummaryData requests the summary with the mode and userID and passes the data to
 * setLeadSummaryData. That method fills the fixed text views and appends one striped row per lead
 * source and product category through addViewForSource and addViewForCategory.
 */
package bigbang.mobapp.supersales.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import bigbang.mobapp.supersales.HomeActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.LeadSummaryData;
import bigbang.mobapp.supersales.results.LeadSummaryProductData;
import bigbang.mobapp.supersales.results.LeadSummaryResult;
import bigbang.mobapp.supersales.results.LeadSummarySourceData;
import bigbang.mobapp.supersales.results.LeadSummaryStatusData;
import bigbang.mobapp.supersales.results.LowerUserData;
import bigbang.mobapp.supersales.results.LowerUserResult;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeadSummaryFragment extends BaseFragment {

    /**
     * Layout inflated in onCreateView, used as the ButterKnife binding root and returned to the
     * framework.
     */
    private View rootView;
    /**
     * The checked button decides whether the salesperson row is visible. It also decides whether
     * the summary request sends "Self" or "Team".
     */
    @BindView(R.id.rgSelfOrTeam)
    RadioGroup rgSelfOrTeam;
    @BindView(R.id.radioSelf)
    RadioButton radioSelf;
    @BindView(R.id.radioTeam)
    RadioButton radioTeam;
    /**
     * Hidden while Self is checked and shown while Team is checked, by the listener set in init.
     */
    @BindView(R.id.rlSalesPerson)
    RelativeLayout rlSalesPerson;
    @BindView(R.id.tv_user)
    TextView tv_user;
    /**
     * Shows the name picked in the user dialog, trimmed so an empty last name leaves no trailing
     * space.
     */
    @BindView(R.id.tv_username)
    TextView tv_username;
    @BindView(R.id.btnOk)
    Button btnOk;

    /**
     * Each status category below has a month-to-date, last-month and year-to-date view, each
     * filled from the matching getter in setLeadSummaryData.
     */
    @BindView(R.id.txtMTDGenerated)
    CustomTextView txtMTDGenerated;
    @BindView(R.id.txtLMonthGenerated)
    CustomTextView txtLMonthGenerated;
    @BindView(R.id.txtYTDGenerated)
    CustomTextView txtYTDGenerated;

    @BindView(R.id.txtMTDAssigned)
    CustomTextView txtMTDAssigned;
    @BindView(R.id.txtLMonthAssigned)
    CustomTextView txtLMonthAssigned;
    @BindView(R.id.txtYTDAssigned)
    CustomTextView txtYTDAssigned;

    @BindView(R.id.txtMTDStatusUptd)
    CustomTextView txtMTDStatusUptd;
    @BindView(R.id.txtLMonthStatusUptd)
    CustomTextView txtLMonthStatusUptd;
    @BindView(R.id.txtYTDStatusUptd)
    CustomTextView txtYTDStatusUptd;

    @BindView(R.id.txtMTDWon)
    CustomTextView txtMTDWon;
    @BindView(R.id.txtLMonthWon)
    CustomTextView txtLMonthWon;
    @BindView(R.id.txtYTDWon)
    CustomTextView txtYTDWon;

    @BindView(R.id.txtMTDLost)
    CustomTextView txtMTDLost;
    @BindView(R.id.txtLMonthLost)
    CustomTextView txtLMonthLost;
    @BindView(R.id.txtYTDLost)
    CustomTextView txtYTDLost;

    @BindView(R.id.txtMTDCancelled)
    CustomTextView txtMTDCancelled;
    @BindView(R.id.txtLMonthCancelled)
    CustomTextView txtLMonthCancelled;
    @BindView(R.id.txtYTDCancelled)
    CustomTextView txtYTDCancelled;

    @BindView(R.id.txtMTDPostponed)
    CustomTextView txtMTDPostponed;
    @BindView(R.id.txtLMonthPostponed)
    CustomTextView txtLMonthPostponed;
    @BindView(R.id.txtYTDPostponed)
    CustomTextView txtYTDPostponed;

    /**
     * Expected-order buckets, each with a count and an amount taken straight from the response.
     */
    @BindView(R.id.txtLtPreviousMonthCount)
    CustomTextView txtLtPreviousMonthCount;
    @BindView(R.id.txtLtPreviousMonthAmount)
    CustomTextView txtLtPreviousMonthAmount;

    @BindView(R.id.txtPreviousMonthCount)
    CustomTextView txtPreviousMonthCount;
    @BindView(R.id.txtPreviousMonthAmount)
    CustomTextView txtPreviousMonthAmount;

    @BindView(R.id.txtThisMonthCount)
    CustomTextView txtThisMonthCount;
    @BindView(R.id.txtThisMonthAmount)
    CustomTextView txtThisMonthAmount;

    @BindView(R.id.txtNextMonthCount)
    CustomTextView txtNextMonthCount;
    @BindView(R.id.txtNextMonthAmount)
    CustomTextView txtNextMonthAmount;

    @BindView(R.id.txtGtNextMonthCount)
    CustomTextView txtGtNextMonthCount;
    @BindView(R.id.txtGtNextMonthAmount)
    CustomTextView txtGtNextMonthAmount;

    /**
     * The server does not send these totals; setLeadSummaryData computes them as the sum of the
     * five expected-order buckets above.
     */
    @BindView(R.id.txtTotalCount)
    CustomTextView txtTotalCount;
    @BindView(R.id.txtTotalAmount)
    CustomTextView txtTotalAmount;

    /**
     * Chance-to-win bands, each shown as sent with no local total.
     */
    @BindView(R.id.txtLessThan20Count)
    CustomTextView txtLessThan20Count;
    @BindView(R.id.txtLessThan20Amount)
    CustomTextView txtLessThan20Amount;

    @BindView(R.id.txt21To40Count)
    CustomTextView txt21To40Count;
    @BindView(R.id.txt21To40Amount)
    CustomTextView txt21To40Amount;

    @BindView(R.id.txt41To60Count)
    CustomTextView txt41To60Count;
    @BindView(R.id.txt41To60Amount)
    CustomTextView txt41To60Amount;

    @BindView(R.id.txt61To80Count)
    CustomTextView txt61To80Count;
    @BindView(R.id.txt61To80Amount)
    CustomTextView txt61To80Amount;

    @BindView(R.id.txt81To100Count)
    CustomTextView txt81To100Count;
    @BindView(R.id.txt81To100Amount)
    CustomTextView txt81To100Amount;

    /**
     * Container for the per-source rows. setLeadSummaryData only appends to it, so OKButtonClick
     * empties it before each fetch.
     */
    @BindView(R.id.llLeadSource)
    LinearLayout llLeadSource;

    @BindView(R.id.txtHotLeadCount)
    CustomTextView txtHotLeadCount;
    @BindView(R.id.txtHotLeadAmount)
    CustomTextView txtHotLeadAmount;

    @BindView(R.id.txtWarmLeadCount)
    CustomTextView txtWarmLeadCount;
    @BindView(R.id.txtWarmLeadAmount)
    CustomTextView txtWarmLeadAmount;

    @BindView(R.id.txtColdLeadCount)
    CustomTextView txtColdLeadCount;
    @BindView(R.id.txtColdLeadAmount)
    CustomTextView txtColdLeadAmount;

    /**
     * Container for the per-category rows, appended and cleared the same way as llLeadSource.
     */
    @BindView(R.id.llProductCategory)
    LinearLayout llProductCategory;

    @BindView(R.id.txtNoneCount)
    CustomTextView txtNoneCount;
    @BindView(R.id.txtNoneAmount)
    CustomTextView txtNoneAmount;

    @BindView(R.id.txtQualifiedCount)
    CustomTextView txtQualifiedCount;
    @BindView(R.id.txtQualifiedAmount)
    CustomTextView txtQualifiedAmount;

    @BindView(R.id.txtTrialOrDemoCount)
    CustomTextView txtTrialOrDemoCount;
    @BindView(R.id.txtTrialOrDemoAmount)
    CustomTextView txtTrialOrDemoAmount;

    @BindView(R.id.txtNegotiationCount)
    CustomTextView txtNegotiationCount;
    @BindView(R.id.txtNegotiationAmount)
    CustomTextView txtNegotiationAmount;

    @BindView(R.id.txtStage5Count)
    CustomTextView txtStage5Count;
    @BindView(R.id.txtStage5Amount)
    CustomTextView txtStage5Amount;

    @BindView(R.id.txtStage6Count)
    CustomTextView txtStage6Count;
    @BindView(R.id.txtStage6Amount)
    CustomTextView txtStage6Amount;

    /**
     * The stage labels come from the response, so the stage names are not fixed in the layout.
     */
    @BindView(R.id.txtQualifiedText)
    CustomTextView txtQualifiedText;
    @BindView(R.id.txtTrialText)
    CustomTextView txtTrialText;
    @BindView(R.id.txtNegotiationText)
    CustomTextView txtNegotiationText;
    @BindView(R.id.txtStage5Text)
    CustomTextView txtStage5Text;
    @BindView(R.id.txtStage6Text)
    CustomTextView txtStage6Text;

    /**
     * Each status row is hidden unless the response's status list contains that type.
     */
    @BindView(R.id.llHotLead)
    LinearLayout llHotLead;
    @BindView(R.id.llWarmLead)
    LinearLayout llWarmLead;
    @BindView(R.id.llColdLead)
    LinearLayout llColdLead;

    /**
     * Made visible only after a successful response that carries data.
     */
    @BindView(R.id.llSummary)
    LinearLayout llSummary;

    /**
     * Entries for the user picker. It is null until the first fetch and is replaced with an empty
     * list at the start of every fetch.
     */
    private ArrayList<UpdateUserData> userList;
    /**
     * Set after a successful user fetch, so later taps on the label reuse userList instead of
     * calling the server again. Reset to false when the fetch fails.
     */
    boolean isUserLoaded = false;
    /**
     * Most recently created picker dialog.
     */
    private Dialog dialog;
    /**
     * Id of the picked salesperson, 0 until a pick is made. It is sent with every summary request,
     * in Self mode too. It also sets the picker's preselected entry and blocks re-picking the same
     * user.
     */
    private int userID = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The last two arguments ensure LayoutParams are inflated properly.
        rootView = inflater.inflate(R.layout.fragment_lead_summary, container, false);
        // Binding must come before init, because init uses the radio views and tv_user, which are
        // null until bound.
        ButterKnife.bind(this, rootView);
        ((HomeActivity) getActivity()).setActionBarDetail(getString(R.string.lead), false);
        init();
        return rootView;
    }

    private void init() {

        // The listener reads the radio buttons' checked state, not checkedId. If neither button is
        // checked, the row keeps its current visibility.
        rgSelfOrTeam.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (radioSelf.isChecked()) {
                    rlSalesPerson.setVisibility(View.GONE);
                } else if (radioTeam.isChecked()) {
                    rlSalesPerson.setVisibility(View.VISIBLE);
                }
            }
        });
        // The prompt text is passed through HTML so it shows underlined, like a link.
        tv_user.setText(Html.fromHtml("<U> Select Sales Person </U>"));
    }

    /**
     * Removes the rows added by the previous fetch before fetching again. Without this, each press
     * would add another copy of every source and category row, because setLeadSummaryData only
     * appends.
     */
    @OnClick(R.id.btnOk)
    public void OKButtonClick() {

        if (llLeadSource != null && llLeadSource.getChildCount() > 0)
            llLeadSource.removeAllViews();
        if (llProductCategory != null && llProductCategory.getChildCount() > 0)
            llProductCategory.removeAllViews();
        callLeadSummaryData();
    }

    private void callLeadSummaryData() {
        // When offline, nothing is requested and the views keep their previous values.
        if (cd.isConnectingToInternet()) {
            showProgressbar("");
            // Defaults to "Self"; becomes "Team" only while the Team radio button is checked.
            String teamOrSelf = "Self";
            if (radioTeam.isChecked()) {
                teamOrSelf = "Team";
            }
            // Sends the session's company, user and token together with the mode and the picked
            // userID.
            Call<LeadSummaryResult> call = RetrofitClient.getSalesProLongTask(getActivity()).getLeadSummaryForUser(
                    session.getCompanyID(), session.getUserID(), session.getTokenID(),
                    teamOrSelf, userID);
            RetrofitAPICommonsLongTask.enqueue(call, new Callback<LeadSummaryResult>() {
                @Override
                public void onResponse(@NonNull Call<LeadSummaryResult> call, @NonNull Response<LeadSummaryResult> response) {

                    // A null body skips every status check and only reaches the final dismiss.
                    LeadSummaryResult result = response.body();
                    if (result != null) {
                        // A Success status with null data still dismisses, but leaves llSummary
                        // and the previous values untouched.
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            dismiss();
                            if (result.getData() != null) {
                                llSummary.setVisibility(View.VISIBLE);
                                setLeadSummaryData(result.getData());
                            }
                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                            // Shows the server message for an Error status. The string
                            // concatenation turns a null message into the text "null". Any other
                            // status produces no message.
                            toast("" + result.getMessage());
                        }
                    }
                    // Runs on every response path, so the progress indicator closes even for an
                    // unrecognised status or a null body.
                    dismiss();
                }

                @Override
                public void onFailure(@NonNull Call<LeadSummaryResult> call, @NonNull Throwable t) {
                    // A failed call only closes the progress indicator; unlike getLowerUsers, it
                    // shows no message.
                    dismiss();
                }
            });
        } else {
            toast("Please check your network connectivity.");
        }
    }

    /**
     * Numbers are concatenated onto "" so that setText receives a CharSequence. An int passed
     * directly would pick the setText overload that treats it as a string resource id.
     */
    private void setLeadSummaryData(LeadSummaryData leadSummaryData) {

        txtMTDGenerated.setText("" + leadSummaryData.getLeadMTDGenerated());
        txtLMonthGenerated.setText("" + leadSummaryData.getLeadLastMonthGenerated());
        txtYTDGenerated.setText("" + leadSummaryData.getLeadYTDGenerated());

        txtMTDAssigned.setText("" + leadSummaryData.getLeadMTDAssigned());
        txtLMonthAssigned.setText("" + leadSummaryData.getLeadLastMonthAssigned());
        txtYTDAssigned.setText("" + leadSummaryData.getLeadYTDAssigned());

        txtMTDStatusUptd.setText("" + leadSummaryData.getLeadMTDUpdated());
        txtLMonthStatusUptd.setText("" + leadSummaryData.getLeadLastMonthUpdated());
        txtYTDStatusUptd.setText("" + leadSummaryData.getLeadYTDUpdated());

        txtMTDWon.setText("" + leadSummaryData.getLeadMTDWon());
        txtLMonthWon.setText("" + leadSummaryData.getLeadLastMonthWon());
        txtYTDWon.setText("" + leadSummaryData.getLeadYTDWon());

        txtMTDLost.setText("" + leadSummaryData.getLeadMTDLost());
        txtLMonthLost.setText("" + leadSummaryData.getLeadLastMonthLost());
        txtYTDLost.setText("" + leadSummaryData.getLeadYTDLost());

        txtMTDPostponed.setText("" + leadSummaryData.getLeadMTDPostponed());
        txtLMonthPostponed.setText("" + leadSummaryData.getLeadLastMonthPostponed());
        txtYTDPostponed.setText("" + leadSummaryData.getLeadYTDPostponed());

        txtMTDCancelled.setText("" + leadSummaryData.getLeadMTDCancelled());
        txtLMonthCancelled.setText("" + leadSummaryData.getLeadLastMonthCancelled());
        txtYTDCancelled.setText("" + leadSummaryData.getLeadYTDCancelled());

        // Expected-order counts are shown raw, while every amount goes through
        // customDecimalConverter with the "#0" pattern.
        txtLtPreviousMonthCount.setText("" + leadSummaryData.getLeadOrderExpectedLtPreviousMonthCount());
        txtLtPreviousMonthAmount.setText("" + UIUtils.customDecimalConverter("#0", leadSummaryData.getLeadOrderExpectedLtPreviousMonthAmount()));
        txtPreviousMonthCount.setText("" + leadSummaryData.getLeadOrderExpectedPreviousMonthCount());
        txtPreviousMonthAmount.setText("" + UIUtils.customDecimalConverter("#0", leadSummaryData.getLeadOrderExpectedPreviousMonthAmount()));
        txtThisMonthCount.setText("" + leadSummaryData.getLeadOrderExpectedThisMonthCount());
        txtThisMonthAmount.setText("" + UIUtils.customDecimalConverter("#0", leadSummaryData.getLeadOrderExpectedThisMonthAmount()));
        txtNextMonthCount.setText("" + leadSummaryData.getLeadOrderExpectedNextMonthCount());
        txtNextMonthAmount.setText("" + UIUtils.customDecimalConverter("#0", leadSummaryData.getLeadOrderExpectedNextMonthAmount()));
        txtGtNextMonthCount.setText("" + leadSummaryData.getLeadOrderExpectedGtNextMonthCount());
        txtGtNextMonthAmount.setText("" + UIUtils.customDecimalConverter("#0", leadSummaryData.getLeadOrderExpectedGtNextMonthAmount()));

        // Reads the five bucket counts again so the total below uses the same values the rows
        // show.
        long leadOrderExpectedThisMonthCount = leadSummaryData.getLeadOrderExpectedThisMonthCount();
        long leadOrderExpectedNextMonthCount = leadSummaryData.getLeadOrderExpectedNextMonthCount();
        long leadOrderExpectedGtNextMonthCount = leadSummaryData.getLeadOrderExpectedGtNextMonthCount();
        long leadOrderExpectedLtPreviousMonthCount = leadSummaryData.getLeadOrderExpectedLtPreviousMonthCount();
        long leadOrderExpectedPreviousMonthCount = leadSummaryData.getLeadOrderExpectedPreviousMonthCount();

        // The total count is the sum of the five buckets. For example, this month 2, next month 5,
        // later 1, before last month 0 and last month 3 give 11.
        long totalCount = leadOrderExpectedThisMonthCount + leadOrderExpectedNextMonthCount +
                leadOrderExpectedGtNextMonthCount + leadOrderExpectedLtPreviousMonthCount + leadOrderExpectedPreviousMonthCount;

        double leadOrderExpectedThisMonthAmount = leadSummaryData.getLeadOrderExpectedThisMonthAmount();
        double leadOrderExpectedNextMonthAmount = leadSummaryData.getLeadOrderExpectedNextMonthAmount();
        double leadOrderExpectedGtNextMonthAmount = leadSummaryData.getLeadOrderExpectedGtNextMonthAmount();
        double leadOrderExpectedLtPreviousMonthAmount = leadSummaryData.getLeadOrderExpectedLtPreviousMonthAmount();
        double leadOrderExpectedPreviousMonthAmount = leadSummaryData.getLeadOrderExpectedPreviousMonthAmount();

        // The amounts are summed as doubles first and formatted once for the total row, rather
        // than added from the formatted bucket strings.
        double totalAmount = leadOrderExpectedThisMonthAmount + leadOrderExpectedNextMonthAmount +
                leadOrderExpectedGtNextMonthAmount + leadOrderExpectedLtPreviousMonthAmount + leadOrderExpectedPreviousMonthAmount;

        txtTotalCount.setText("" + totalCount);
        txtTotalAmount.setText("" + UIUtils.customDecimalConverter("#0", totalAmount));

        txtLessThan20Count.setText("" + leadSummaryData.getLeadChanceToWinLessThan20Count());
        txtLessThan20Amount.setText("" + UIUtils.customDecimalConverter("#0", leadSummaryData.getLeadChanceToWinLessThan20Amount()));
        txt21To40Count.setText("" + leadSummaryData.getLeadChanceToWinLessThan21To40Count());
        txt21To40Amount.setText("" + UIUtils.customDecimalConverter("#0", leadSummaryData.getLeadChanceToWinLessThan21To40Amount()));
        txt41To60Count.setText("" + leadSummaryData.getLeadChanceToWinLessThan41To60Count());
        txt41To60Amount.setText("" + UIUtils.customDecimalConverter("#0", leadSummaryData.getLeadChanceToWinLessThan41To60Amount()));
        txt61To80Count.setText("" + leadSummaryData.getLeadChanceToWinLessThan61To80Count());
        txt61To80Amount.setText("" + UIUtils.customDecimalConverter("#0", leadSummaryData.getLeadChanceToWinLessThan61To80Amount()));
        txt81To100Count.setText("" + leadSummaryData.getLeadChanceToWinLessThan81To100Count());
        txt81To100Amount.setText("" + UIUtils.customDecimalConverter("#0", leadSummaryData.getLeadChanceToWinLessThan81To100Amount()));

        // All three status rows are hidden first, then each one is shown only when the list holds
        // its type, compared case-insensitively. Types other than Hot, Warm and Cold are ignored.
        // If a type appears twice, the later entry overwrites the earlier one. For example, a list
        // of Warm then Hot shows the Hot and Warm rows and leaves Cold hidden.
        if (leadSummaryData.getByLeadStatusList() != null && leadSummaryData.getByLeadStatusList().size() > 0) {
            LeadSummaryStatusData leadSummaryStatusData;
            llHotLead.setVisibility(View.GONE);
            llWarmLead.setVisibility(View.GONE);
            llColdLead.setVisibility(View.GONE);

            for (int i = 0; i < leadSummaryData.getByLeadStatusList().size(); i++) {
                leadSummaryStatusData = leadSummaryData.getByLeadStatusList().get(i);
                if (leadSummaryStatusData.getType().equalsIgnoreCase("Hot")) {
                    llHotLead.setVisibility(View.VISIBLE);
                    txtHotLeadCount.setText("" + leadSummaryStatusData.getCount());
                    txtHotLeadAmount.setText("" + UIUtils.customDecimalConverter("#0", leadSummaryStatusData.getAmount()));
                } else if (leadSummaryStatusData.getType().equalsIgnoreCase("Warm")) {
                    llWarmLead.setVisibility(View.VISIBLE);
                    txtWarmLeadCount.setText("" + leadSummaryStatusData.getCount());
                    txtWarmLeadAmount.setText("" + UIUtils.customDecimalConverter("#0", leadSummaryStatusData.getAmount()));
                } else if (leadSummaryStatusData.getType().equalsIgnoreCase("Cold")) {
                    llColdLead.setVisibility(View.VISIBLE);
                    txtColdLeadCount.setText("" + leadSummaryStatusData.getCount());
                    txtColdLeadAmount.setText("" + UIUtils.customDecimalConverter("#0", leadSummaryStatusData.getAmount()));
                }
            }
        } else {
            // A missing or empty status list hides all three rows.
            llHotLead.setVisibility(View.GONE);
            llWarmLead.setVisibility(View.GONE);
            llColdLead.setVisibility(View.GONE);
        }

        // Category rows alternate stripes: even indexes pass rowType 1 (grey) and odd indexes pass
        // 0 (white), so three categories come out grey, white, grey. A null or empty list adds
        // nothing, leaving the container as OKButtonClick left it.
        if (leadSummaryData.getByLeadProductCategoryList() != null && leadSummaryData.getByLeadProductCategoryList().size() > 0) {
            for (int i = 0; i < leadSummaryData.getByLeadProductCategoryList().size(); i++) {
                if (i % 2 == 0) {
                    addViewForCategory(llProductCategory, leadSummaryData.getByLeadProductCategoryList().get(i), 1);
                } else {
                    addViewForCategory(llProductCategory, leadSummaryData.getByLeadProductCategoryList().get(i), 0);
                }
            }
        }

        // The None stage has no server-supplied label, unlike the five stages below, whose label
        // text is set from the response.
        txtNoneCount.setText("" + leadSummaryData.getLeadStageNoneTotalCount());
        txtNoneAmount.setText("" + UIUtils.customDecimalConverter("#0", leadSummaryData.getLeadStageNoneTotalAmount()));

        // A null display text is shown as the text "null", because it is concatenated onto "".
        txtQualifiedText.setText("" + leadSummaryData.getLeadStageQualifiedDisplayText());
        txtQualifiedCount.setText("" + leadSummaryData.getLeadStageQualifiedTotalCount());
        txtQualifiedAmount.setText("" + UIUtils.customDecimalConverter("#0", leadSummaryData.getLeadStageQualifiedTotalAmount()));

        txtTrialText.setText("" + leadSummaryData.getLeadStageTrialDisplayText());
        txtTrialOrDemoCount.setText("" + leadSummaryData.getLeadStageTrialTotalCount());
        txtTrialOrDemoAmount.setText("" + UIUtils.customDecimalConverter("#0", leadSummaryData.getLeadStageTrialTotalAmount()));

        txtNegotiationText.setText("" + leadSummaryData.getLeadStageNegotiationDisplayText());
        txtNegotiationCount.setText("" + leadSummaryData.getLeadStageNegotiationTotalCount());
        txtNegotiationAmount.setText("" + UIUtils.customDecimalConverter("#0", leadSummaryData.getLeadStageNegotiationTotalAmount()));

        txtStage5Text.setText("" + leadSummaryData.getLeadStage5DisplayText());
        txtStage5Count.setText("" + leadSummaryData.getLeadStage5TotalCount());
        txtStage5Amount.setText("" + UIUtils.customDecimalConverter("#0", leadSummaryData.getLeadStage5TotalAmount()));

        txtStage6Text.setText("" + leadSummaryData.getLeadStage6DisplayText());
        txtStage6Count.setText("" + leadSummaryData.getLeadStage6TotalCount());
        txtStage6Amount.setText("" + UIUtils.customDecimalConverter("#0", leadSummaryData.getLeadStage6TotalAmount()));

        // Source rows use the same row layout and the same alternating stripes as the category
        // rows, starting with grey at index 0.
        if (leadSummaryData.getByLeadSourceList() != null && leadSummaryData.getByLeadSourceList().size() > 0) {
            for (int i = 0; i < leadSummaryData.getByLeadSourceList().size(); i++) {
                if (i % 2 == 0) {
                    addViewForSource(llLeadSource, leadSummaryData.getByLeadSourceList().get(i), 1);
                } else {
                    addViewForSource(llLeadSource, leadSummaryData.getByLeadSourceList().get(i), 0);
                }
            }
        }
    }

    /**
     * Inflates a raw_lead_summary row without a parent, so the row root's layout attributes from
     * XML are not applied. addView then gives the row the container's default layout params.
     */
    private void addViewForCategory(LinearLayout llProductCategory, LeadSummaryProductData leadSummaryProductData, int rowType) {
        LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = vi.inflate(R.layout.raw_lead_summary, null);
        CustomTextView txtCategoryName = (CustomTextView) v.findViewById(R.id.txtCategoryName);
        CustomTextView txtCategoryCount = (CustomTextView) v.findViewById(R.id.txtCategoryCount);
        CustomTextView txtCategoryAmount = (CustomTextView) v.findViewById(R.id.txtCategoryAmount);

        txtCategoryName.setText("" + leadSummaryProductData.getProductCategory());
        txtCategoryCount.setText("" + leadSummaryProductData.getCount());
        txtCategoryAmount.setText("" + UIUtils.customDecimalConverter("#0", leadSummaryProductData.getAmount()));

        // rowType 1 paints the count and amount cells grey, 0 paints them white and 3 uses
        // bg_slave_option. Any other value keeps the layout's own background, and the name cell is
        // never recoloured.
        if (rowType == 1) {
            txtCategoryCount.setBackgroundResource(R.color.list_grey);
            txtCategoryAmount.setBackgroundResource(R.color.list_grey);
        } else if (rowType == 0) {
            txtCategoryCount.setBackgroundResource(R.color.white);
            txtCategoryAmount.setBackgroundResource(R.color.white);
        } else if (rowType == 3) {
            txtCategoryCount.setBackgroundResource(R.color.bg_slave_option);
            txtCategoryAmount.setBackgroundResource(R.color.bg_slave_option);
        }

        // Rows are appended at the end, so their on-screen order follows the list order.
        llProductCategory.addView(v);
    }

    /**
     * Builds a row like addViewForCategory, but takes the name from getSource.
     */
    private void addViewForSource(LinearLayout llLeadSource, LeadSummarySourceData leadSummarySourceData, int rowType) {
        LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = vi.inflate(R.layout.raw_lead_summary, null);
        CustomTextView txtCategoryName = (CustomTextView) v.findViewById(R.id.txtCategoryName);
        CustomTextView txtCategoryCount = (CustomTextView) v.findViewById(R.id.txtCategoryCount);
        CustomTextView txtCategoryAmount = (CustomTextView) v.findViewById(R.id.txtCategoryAmount);

        txtCategoryName.setText("" + leadSummarySourceData.getSource());
        txtCategoryCount.setText("" + leadSummarySourceData.getCount());
        txtCategoryAmount.setText("" + UIUtils.customDecimalConverter("#0", leadSummarySourceData.getAmount()));

        if (rowType == 1) {
            txtCategoryCount.setBackgroundResource(R.color.list_grey);
            txtCategoryAmount.setBackgroundResource(R.color.list_grey);
        } else if (rowType == 0) {
            txtCategoryCount.setBackgroundResource(R.color.white);
            txtCategoryAmount.setBackgroundResource(R.color.white);
        } else if (rowType == 3) {
            txtCategoryCount.setBackgroundResource(R.color.bg_slave_option);
            txtCategoryAmount.setBackgroundResource(R.color.bg_slave_option);
        }

        llLeadSource.addView(v);
    }

    @Optional
    @OnClick(R.id.tv_user)
    public void selectUser() {
        if (isUserLoaded) {
            // If users were loaded but the list is empty, a tap does nothing and no new fetch
            // happens, because isUserLoaded stays true.
            if (userList != null && userList.size() > 0) {
                dialog = onCreateDialogSingleChoice(userList);
                dialog.show();
            }
        } else {
            getLowerUsers(true);
        }
    }

    /**
     * showDialog controls both the progress indicator and whether the picker opens when loading
     * ends; the only call here passes true.
     */
    private void getLowerUsers(boolean showDialog) {
        if (cd.isConnectingToInternet()) {
            try {
                if (showDialog)
                    showProgressbar("Fetch Users");
                // The list is emptied before the request, so the failure paths below open the
                // picker only if entries were added by then.
                userList = new ArrayList<>();
                Call<LowerUserResult> call = RetrofitClient.getSalesProLongTask(getActivity())
                        .getLowerUser(9, session.getUserID(), session.getCompanyID(), session.getUserID(),
                                session.getTokenID());
                RetrofitAPICommonsLongTask.enqueue(call, new Callback<LowerUserResult>() {
                    @Override
                    public void onResponse(@NonNull Call<LowerUserResult> call, @NonNull Response<LowerUserResult> response) {
                        try {
                            LowerUserResult result = response.body();
                            // If the body is null, the call here throws inside the try and
                            // execution continues in the catch below.
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                dismiss();
                                try {
                                    // Stores the whole result as JSON in the session; an error
                                    // while doing so is printed and the list is still built.
                                    Gson gson = new Gson();
                                    String jsonString = gson.toJson(result);
                                    session.setLowerUser(jsonString);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                isUserLoaded = true;
                                ArrayList<LowerUserData> tempUser = result.getData();
                                // Appends an entry for the signed-in user, with id and role from
                                // the session, so the user can pick themselves alongside the lower
                                // users. db.getLowerUsers then builds the picker entries from this
                                // combined list.
                                LowerUserData upd = new LowerUserData();
                                upd.setId(session.getUserID());
                                upd.setRole(session.getRoleID());
                                tempUser.add(upd);
                                userList = db.getLowerUsers(tempUser);
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                // On an invalid token the user is logged out and userList stays
                                // empty, so no picker opens.
                                session.logoutUser();
                            }
                            dismiss();
                            // Opens the picker only when it was requested and the list has
                            // entries.
                            if (showDialog && userList != null && userList.size() > 0) {
                                dialog = onCreateDialogSingleChoice(userList);
                                dialog.show();
                                dismiss();
                            }
                        } catch (Exception e) {
                            // Any exception while handling the response is printed, and the picker
                            // opens with whatever userList holds at that point.
                            e.printStackTrace();
                            dismiss();
                            if (showDialog && userList != null && userList.size() > 0) {
                                dialog = onCreateDialogSingleChoice(userList);
                                dialog.show();
                                dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<LowerUserResult> call, @NonNull Throwable t) {
                        // Clearing the flag makes the next tap on the label retry the fetch. A
                        // long toast reports the timeout.
                        isUserLoaded = false;
                        longToast(getString(R.string.connection_timeout));
                        dismiss();
                        if (showDialog && userList != null && userList.size() > 0) {
                            dialog = onCreateDialogSingleChoice(userList);
                            dialog.show();
                            dismiss();
                        }
                    }
                });

            } catch (Exception e) {
                // An exception while building or enqueuing the call also clears the flag and is
                // logged, so the next tap retries.
                isUserLoaded = false;
                Log.e("SalesPlan Act", "getting Lower Users, error == " + e);
                dismiss();
                if (showDialog && userList != null && userList.size() > 0) {
                    dialog = onCreateDialogSingleChoice(userList);
                    dialog.show();
                    dismiss();
                }
            }
        } else
            toast("Please check your network connectivity.");
    }

    /**
     * Labels are "first last" built in array order, so a list position equals an index into array;
     * the OK handler relies on this.
     */
    public Dialog onCreateDialogSingleChoice(final ArrayList<UpdateUserData> array) {
        CharSequence[] s = new CharSequence[array.size()];
        for (int k = 0; k < array.size(); k++) {
            s[k] = array.get(k).getFirstName() + " " + array.get(k).getLastName();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Preselect the currently chosen user
        int i = 0;
        if (array != null) {
            for (int z = 0; z < array.size(); z++) {
                if (userID == array.get(z).getUserID()) {
                    i = z;
                    break;
                }
            }
        }
        builder.setTitle(getString(R.string.select_user))
                .setSingleChoiceItems(s, i, new DialogInterface.OnClickListener() {

                    // Taps on list items are not handled here; the choice is read only when OK is
                    // pressed.
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                // Set the action buttons
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // An item starts checked and cannot be unchecked in a single-choice list,
                        // so the position read here indexes array.
                        int position = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                        // Picking the user already chosen shows a message and changes nothing.
                        // Otherwise the new id and name are stored, and the new id takes effect at
                        // the next OK press, since no summary is fetched here.
                        if (userID == array.get(position).getUserID()) {
                            toast(getString(R.string.already_selected_user));
                            return;
                        } else {
                            userID = array.get(position).getUserID();
                            tv_username.setText((array.get(position).getFirstName() + " " + array.get(position).getLastName()).trim());
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    // Cancel leaves userID and the shown name unchanged.
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        // Returns the dialog without showing it; the callers call show themselves.
        return builder.create();
    }
}
