/*
 * Shows a feedback questionnaire one question at a time for a planned visit. onCreate reads the
 * visit from the intent and calls getQuestionList, which fetches the questions and shows the one
 * at index questionNo with four answer options. Each click on the submit button validates the
 * input and calls saveAnswer, which posts the chosen option, the free text and the visit's
 * customer details. On a Success reply, questionNo moves forward and the next question is shown,
 * or the screen closes after the last one. list, questionNo and visitData are the state shared by
 * the two network callbacks and the click handler.
 */
package bigbang.mobapp.supersales;

import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.QuestionListData;
import bigbang.mobapp.supersales.results.QuestionListResponse;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.tv_question)
    CustomTextView tvQuestion;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.rb_1)
    RadioButton rb1;
    @BindView(R.id.rb_2)
    RadioButton rb2;
    @BindView(R.id.rb_3)
    RadioButton rb3;
    @BindView(R.id.rb_4)
    RadioButton rb4;
    @BindView(R.id.rg_answers)
    RadioGroup rgAnswers;
    @BindView(R.id.et_textual_feedback)
    EditText etTextFeedback;

    /**
     * Index into list of the question on screen. getQuestionList resets it to 0, and it only goes
     * up in saveAnswer's Success branch, so a failed or rejected save leaves the same question in
     * place for another try.
     */
    private int questionNo;
    /**
     * Set once in onCreate from the "visit_detail" extra; saveAnswer reads its ID, visit type and
     * customer ID for every answer.
     */
    private PlannedVisitData visitData;
    /**
     * Stays null until the question request returns Success, then holds the server's questions in
     * display order.
     */
    private ArrayList<QuestionListData> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        setActionBarDetail(getString(R.string.feedback));

        // The launching intent must carry a PlannedVisitData under "visit_detail", because
        // saveAnswer reads it on every submit.
        visitData = (PlannedVisitData) getIntent().getSerializableExtra("visit_detail");

        // The request is asynchronous and the click listener is set afterwards. A click can
        // therefore arrive before list is filled, and the guard in onClick covers that case.
        getQuestionList();

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setValidation needs both a connection and a checked option. Each question load
                // checks rb1, so only the connection test normally fails.
                if(setValidation()){
                    // No question loaded (e.g. list request failed or returned an error)
                    if (list == null || questionNo >= list.size()) {
                        return;
                    }
                    QuestionListData questionListData = new QuestionListData();
                    questionListData=list.get(questionNo);
                    // Passes the question at the current index. questionNo does not change until
                    // the server accepts the answer.
                    saveAnswer(questionListData);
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
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_home:
                // The role ID picks the "goto" extra for HomeActivity. Role 9 gets "report", roles
                // 5, 6 and 7 get "dashboard", and role 8 gets "salesplan".
                if(session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                }else if(session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7){
                    startActivity("goto", "dashboard", HomeActivity.class);
                }else if(session.getRoleID() == 8){
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                // Returns true even when no role matches, so the menu event is consumed without
                // any navigation.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void getQuestionList() {
        try {
            // Starts again from the first question whenever the list is fetched.
            questionNo=0;
            if (cd.isConnectingToInternet()) {
                showProgressbar(getString(R.string.questionnaire_loading));
                Call<QuestionListResponse> call = RetrofitClient.getCommonService(getApplicationContext()).getQuestionList(session.getCompanyID(),"SalesPro",
                        session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<QuestionListResponse>() {
                    @Override
                    public void onResponse(Call<QuestionListResponse> call, Response<QuestionListResponse> response) {
                        QuestionListResponse result = response.body();
                        if (result == null) {
                            dismiss();
                            toast(getString(R.string.something_went_wrong));
                            return;
                        }
                        // Status strings are compared ignoring case. Any status other than
                        // Success, Error or Invalid Token only dismisses the progress dialog.
                        if (result.getStatus().equalsIgnoreCase("Success")) {

                            list = result.getData();

                            // With at least one question, the first is shown. With a null or empty
                            // list, the inputs are hidden and the server's message is shown in
                            // their place.
                            if (list != null && list.size() > 0) {
                                // Html.fromHtml bolds the prefix. A question with index 3 and
                                // description "Service?" renders a bold "Feedback 3:" followed by
                                // "Service?".
                                tvQuestion.setText(Html.fromHtml("<b>Feedback " + list.get(questionNo).getQuestionIndex()+": </b>"+list.get(questionNo).getDesc()));
                                // Concatenating with "" turns each option value into the String
                                // that setText shows.
                                rb1.setText(list.get(questionNo).getOption1() + "");
                                rb2.setText(list.get(questionNo).getOption2() + "");
                                rb3.setText(list.get(questionNo).getOption3() + "");
                                rb4.setText(list.get(questionNo).getOption4() + "");
                                // With one question, size 1 equals questionNo + 1, so the button
                                // reads submit. With more questions it reads save_next.
                                if(list.size()==questionNo+1){
                                    btnSubmit.setText(getString(R.string.submit));
                                }else{
                                    btnSubmit.setText(getString(R.string.save_next));
                                }
                                // Pre-selecting the first option means an answer is always chosen,
                                // so answerId is 1 unless the user changes it.
                                rb1.setChecked(true);
                                etTextFeedback.setText("");
                            } else {
                                rgAnswers.setVisibility(View.GONE);
                                btnSubmit.setVisibility(View.GONE);
                                etTextFeedback.setVisibility(View.GONE);
                                tvQuestion.setText(Html.fromHtml("<b>" + result.getMessage() + "</b>"));
                                toast(result.getMessage());
                            }
                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                            toast(result.getMessage());
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                        // Runs after every status branch, so the progress dialog started in
                        // getQuestionList is always closed once a reply arrives.
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<QuestionListResponse> call, Throwable t) {
                        // A transport failure hides the answer controls. The screen then has no
                        // way to retry.
                        rgAnswers.setVisibility(View.GONE);
                        btnSubmit.setVisibility(View.GONE);
                        etTextFeedback.setVisibility(View.GONE);
                        tvQuestion.setText(Html.fromHtml("<b>" + getString(R.string.something_went_wrong) + "</b>"));
                        dismiss();
                        longToast(getString(R.string.connection_timeout));
                    }
                });
            } else {
                toast(getResources().getString(R.string.no_internet));
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Returns true only when cd.isConnectingToInternet() is true and one of the four options is
     * checked. Each failure shows its own toast.
     */
    private boolean setValidation() {
        if (!cd.isConnectingToInternet()) {
            toast(getResources().getString(R.string.no_internet));
            return false;
        }
        if (!rb1.isChecked() && !rb2.isChecked() && !rb3.isChecked() && !rb4.isChecked()) {
            toast(R.string.plz_select_at_least_one_option);
            return false;
        }
        return true;
    }

    private void saveAnswer(QuestionListData questionListData) {
        try {
            if (cd.isConnectingToInternet()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("questionId", questionListData.getId());
                jsonObject.put("createdBy", session.getUserID());
                jsonObject.put("companyId", session.getCompanyID());
                jsonObject.put("Description", etTextFeedback.getText().toString().trim());
                jsonObject.put("visitId", visitData.getID());
                // Visit type 1 sends the visit's customer ID. Type 2 sends CustomerID 0 plus the
                // "name" intent extra as CustomerName. Any other type sends no customer fields.
                if(visitData.getVisitTypeID() == 1){
                    jsonObject.put("CustomerID", visitData.getCustomerID());
                }else if(visitData.getVisitTypeID() == 2){
                    jsonObject.put("CustomerID", 0);
                    jsonObject.put("CustomerName", getIntent().getStringExtra("name"));
                }
                // answerId is the 1-based position of the checked button. The buttons are tested
                // in order and the first checked one wins.
                if (rb1.isChecked()) {
                    jsonObject.put("answerId", 1);
                } else if(rb2.isChecked()){
                    jsonObject.put("answerId", 2);
                }else if(rb3.isChecked()){
                    jsonObject.put("answerId", 3);
                }else if(rb4.isChecked()){
                    jsonObject.put("answerId", 4);
                }

                showProgressbar(getString(R.string.plz_wait));
                // The whole answer object goes as a JSON string, alongside the session's user ID
                // and token.
                Call<SuccessResult> call = RetrofitClient.getCommonService(getApplicationContext()).addUpdateAnswer(jsonObject.toString(),
                        session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        SuccessResult result = response.body();
                        if (result == null) {
                            dismiss();
                            toast(getString(R.string.something_went_wrong));
                            return;
                        }
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            // Example with three questions: saving index 0 sets questionNo to 1,
                            // which matches neither size nor size − 1, so question 1 appears with
                            // save_next. Saving index 1 gives 2, which equals size − 1, so the
                            // submit label and the last question appear. Saving index 2 gives 3,
                            // which equals size, so the screen finishes.
                            questionNo++;
                            if (list != null && list.size() > 0) {
                                if (list.size() == questionNo) {
                                    finish();
                                    toast(R.string.feedback_submitted_successfully);
                                }else if (list.size() == questionNo+1) {
                                    btnSubmit.setText(getString(R.string.submit));
                                    tvQuestion.setText(Html.fromHtml("<b>Feedback " + list.get(questionNo).getQuestionIndex()+": </b>"+list.get(questionNo).getDesc()));
                                    rb1.setText(list.get(questionNo).getOption1() + "");
                                    rb2.setText(list.get(questionNo).getOption2() + "");
                                    rb3.setText(list.get(questionNo).getOption3() + "");
                                    rb4.setText(list.get(questionNo).getOption4() + "");
                                    rb1.setChecked(true);
                                    etTextFeedback.setText("");
                                }else{
                                    btnSubmit.setText(getString(R.string.save_next));
                                    // Unlike the other branches, the prefix here comes from the
                                    // feedback string resource rather than the literal "Feedback".
                                    tvQuestion.setText(Html.fromHtml("<b>"+getString(R.string.feedback)+" " + list.get(questionNo).getQuestionIndex()+": </b>"+list.get(questionNo).getDesc()));
                                    rb1.setText(list.get(questionNo).getOption1() + "");
                                    rb2.setText(list.get(questionNo).getOption2() + "");
                                    rb3.setText(list.get(questionNo).getOption3() + "");
                                    rb4.setText(list.get(questionNo).getOption4() + "");
                                    rb1.setChecked(true);
                                    etTextFeedback.setText("");
                                }
                            } else {
                                // Without a question list, the inputs are hidden and the
                                // company_has_no_feedback_que message is shown instead.
                                rgAnswers.setVisibility(View.GONE);
                                btnSubmit.setVisibility(View.GONE);
                                etTextFeedback.setVisibility(View.GONE);
                                tvQuestion.setText(Html.fromHtml("<b>" + getString(R.string.company_has_no_feedback_que) + "</b>"));
                            }
                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                            toast(result.getMessage());
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            // Unlike the list request, an Invalid Token reply here also shows the
                            // server's message before logging out.
                            toast(result.getMessage());
                            session.logoutUser();
                        }
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<SuccessResult> call, Throwable t) {
                        // questionNo is left unchanged, so pressing the button again resends the
                        // same question's answer.
                        dismiss();
                        longToast(getString(R.string.connection_timeout));
                    }
                });
            } else {
                toast(getResources().getString(R.string.no_internet));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dismiss();
        }
    }
}
