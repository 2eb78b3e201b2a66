/*
 * Shows the feedback recorded for one planned visit, one question at a time. onCreate reads the
 * PlannedVisitData from the intent and calls getUserFeedback. That method resets questionNo to 0,
 * fetches the question list through Retrofit, stores it in the list field and renders the first
 * entry. Each button press checks connectivity, advances questionNo and renders the next entry
 * from the same stored list. The activity finishes once questionNo reaches the list size, and the
 * button reads "view next" until the last entry is on screen, then "close".
 */
package bigbang.mobapp.supersales;

import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.QuestionListData;
import bigbang.mobapp.supersales.results.QuestionListResponse;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uses the session, cd, toast, showProgressbar, dismiss and startActivity members inherited from
 * BaseActivity.
 */
public class ViewFeedbackActivity extends BaseActivity {

    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.tv_answer)
    TextView tvAnswer;
    @BindView(R.id.tv_feedback)
    TextView tvFeedback;
    @BindView(R.id.btn_view)
    Button btnSubmit;
    /**
     * Taken from the "visit_detail" extra; its ID, visit type and customer fields are sent with
     * the feedback request.
     */
    private PlannedVisitData visitData;
    /**
     * Zero-based index of the entry on screen; reset to 0 by getUserFeedback and incremented by
     * each valid button press.
     */
    private int questionNo;
    /**
     * Stays null until a "Success" response arrives; written by the Retrofit callback and read by
     * the click listener.
     */
    private ArrayList<QuestionListData> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_feedback);
        setActionBarDetail(getString(R.string.your_feedback));

        // The extra must hold a PlannedVisitData, because getUserFeedback reads its fields
        // straight away.
        visitData = (PlannedVisitData) getIntent().getSerializableExtra("visit_detail");

        getUserFeedback();

        //submit
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A press does nothing while offline, even though the entries are already held
                // locally.
                if (setValidation()) {
                    // The index is advanced before the checks, so they compare the new index with
                    // the size. With 3 entries and index 1 shown, a press makes it 2, and 3 == 2 +
                    // 1 renders the last entry with "close". The next press makes it 3, which
                    // equals the size and finishes the activity.
                    questionNo++;
                    if(list != null && list.size() > 0){
                        if (list.size() == questionNo) {
                            finish();
                        } else if (list.size() == questionNo + 1){
                            // On the last entry the label becomes "close", so the next press ends
                            // the screen.
                            btnSubmit.setText(getString(R.string.close));
                            tvQuestion.setText(Html.fromHtml("<b>" +
                                    getString(R.string.feedback) + " " +
                                    list.get(questionNo).getQuestionIndex() +
                                    ": </b>" +
                                    list.get(questionNo).getDesc()));

                            tvAnswer.setText(getString(R.string.your_feedback) +": " + list.get(questionNo).getUserAnswerValue());

                            // Visibility is set every time because the previous entry may have
                            // hidden this view; an empty description hides it, otherwise it is
                            // shown with the label prefix.
                            if(list.get(questionNo).getDescription().length() == 0){
                                tvFeedback.setVisibility(View.GONE);
                            }else {
                                tvFeedback.setVisibility(View.VISIBLE);
                                tvFeedback.setText(getString(R.string.textual_feedback) + list.get(questionNo).getDescription());
                            }

                        } else {
                            // Entries before the last keep the "view next" label and are rendered
                            // exactly as in the last-entry branch.
                            btnSubmit.setText(getString(R.string.view_next));
                            tvQuestion.setText(Html.fromHtml("<b>" +
                                    getString(R.string.feedback) + " " +
                                    list.get(questionNo).getQuestionIndex() +
                                    ": </b>" +
                                    list.get(questionNo).getDesc()));

                            tvAnswer.setText(getString(R.string.your_feedback) +": " + list.get(questionNo).getUserAnswerValue());

                            if(list.get(questionNo).getDescription().length() == 0){
                                tvFeedback.setVisibility(View.GONE);
                            }else {
                                tvFeedback.setVisibility(View.VISIBLE);
                                tvFeedback.setText(getString(R.string.textual_feedback) + list.get(questionNo).getDescription());
                            }
                        }
                    }else {
                        // With no loaded entries, a press hides the answer views and the button
                        // and shows the "no feedback questions" message in bold.
                        btnSubmit.setVisibility(View.GONE);
                        tvAnswer.setVisibility(View.GONE);
                        tvFeedback.setVisibility(View.GONE);
                        tvQuestion.setText(Html.fromHtml("<b>" +
                                getString(R.string.company_has_no_feedback_que)+ "</b>"));
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home action opens HomeActivity with a "goto" extra chosen by the session role ID;
        // any other role ID opens nothing but still consumes the event.
        switch (item.getItemId()) {
            case R.id.action_home:
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                return true;
            // The action bar up arrow only closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Only checks connectivity: it returns false and shows a toast when offline.
     */
    private boolean setValidation() {
        if (!cd.isConnectingToInternet()) {
            toast(getResources().getString(R.string.no_internet));
            return false;
        }
        return true;
    }

    private void getUserFeedback() {
        try {
            questionNo = 0;
            if (cd.isConnectingToInternet()) {

                // The progress dialog is closed by dismiss() on every callback path and in the
                // catch block.
                showProgressbar(getString(R.string.fetching_feedbacks));

                // Sends the session user ID, company ID and token, the visit's ID, type, customer
                // name and customer ID, and a fixed "SalesPro" literal.
                Call<QuestionListResponse> call = RetrofitClient.getCommonService(getApplicationContext()).getUserFeedback(
                        session.getUserID(),
                        visitData.getID(),
                        visitData.getVisitTypeID(),
                        visitData.getCustomerName(),
                        visitData.getCustomerID(),
                        session.getCompanyID(),
                        "SalesPro",
                        session.getTokenID());

                RetrofitAPICommons.enqueue(call, new Callback<QuestionListResponse>() {
                    @Override
                    public void onResponse(Call<QuestionListResponse> call, Response<QuestionListResponse> response) {
                        // This local name shadows the field, so the field is reached as
                        // ViewFeedbackActivity.this.list below.
                        QuestionListResponse list = response.body();

                        // Statuses are compared case-insensitively, and only "Success" stores
                        // data; any other status gets no handling beyond dismiss().
                        if (list.getStatus().equalsIgnoreCase("Success")) {
                            ViewFeedbackActivity.this.list = list.getData();
                            if(ViewFeedbackActivity.this.list != null &&
                                    ViewFeedbackActivity.this.list.size() > 0){
                                // questionNo is 0 here, so the first entry is rendered.
                                tvQuestion.setText(Html.fromHtml("<b>" +
                                        getString(R.string.feedback) + " " +
                                        ViewFeedbackActivity.this.list.get(questionNo).getQuestionIndex() +
                                        ": </b>" +
                                        ViewFeedbackActivity.this.list.get(questionNo).getDesc()));

                                tvAnswer.setText(getString(R.string.your_feedback) +": " + ViewFeedbackActivity.this.list.get(questionNo).getUserAnswerValue());

                                if(ViewFeedbackActivity.this.list.get(questionNo).getDescription().length() == 0){
                                    tvFeedback.setVisibility(View.GONE);
                                }else {
                                    tvFeedback.setVisibility(View.VISIBLE);
                                    tvFeedback.setText(getString(R.string.textual_feedback) + ViewFeedbackActivity.this.list.get(questionNo).getDescription());
                                }

                                // A single-entry list shows "close" at once, because 1 == 0 + 1.
                                if(ViewFeedbackActivity.this.list.size() == questionNo + 1){
                                    btnSubmit.setText(getString(R.string.close));
                                }else {
                                    btnSubmit.setText(getString(R.string.view_next));
                                }
                            }else {
                                // A success with no entries shows the server message where the
                                // question would be and hides the button, so there is nothing to
                                // page through.
                                tvAnswer.setVisibility(View.GONE);
                                btnSubmit.setVisibility(View.GONE);
                                tvFeedback.setVisibility(View.GONE);
                                tvQuestion.setText(Html.fromHtml("<b>" + list.getMessage()+ "</b>"));
                                toast(list.getMessage());
                            }
                        } else if (list.getStatus().equalsIgnoreCase("Error")) {
                            toast(list.getMessage());
                        } else if (list.getStatus().equalsIgnoreCase("Invalid Token")) {
                            // An invalid token logs the user out through the session.
                            session.logoutUser();
                        }

                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<QuestionListResponse> call, Throwable t) {
                        // A network failure leaves a generic error in place of the question and
                        // hides the button and answer views.
                        tvAnswer.setVisibility(View.GONE);
                        btnSubmit.setVisibility(View.GONE);
                        tvFeedback.setVisibility(View.GONE);
                        tvQuestion.setText(Html.fromHtml("<b>" + getString(R.string.something_went_wrong)+ "</b>"));
                        dismiss();
                        longToast(getString(R.string.connection_timeout));
                    }
                });
            } else {
                toast(getResources().getString(R.string.no_internet));
            }
        } catch (Exception e) {
            // Errors raised while building or enqueuing the request are printed and the progress
            // dialog is closed.
            e.printStackTrace();
            dismiss();
        }
    }
}
