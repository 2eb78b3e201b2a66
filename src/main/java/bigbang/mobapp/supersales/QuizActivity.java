/*
 * Runs a server-backed quiz for one document: it loads the question list, shows one question at a
 * time, sends each answer to the server and finally shows the score. onCreate reads the document
 * id and code from the intent, then getQuizQuestionList fills list and shows question 0. The
 * submit button runs setValidation and builds a four-digit selection string, while the skip button
 * sends "0000"; both go to saveAnswer. saveAnswer advances questionNo only after the server
 * accepts the answer, then redraws the next question or calls viewScore once every question is
 * answered. questionNo and list are the shared state that every callback reads.
 */
package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.QuizData;
import bigbang.mobapp.supersales.results.QuizResponse;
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

/**
 * Each question is shown either as four radio buttons or as four checkboxes. Which set is used
 * depends on QuizData.isSingleAnswerKey(), and only that set's container is made visible.
 */
public class QuizActivity extends BaseActivity {
    /**
     * Shows the 1-based "Question-N:" header with the question text, or a bold server or error
     * message when no question can be shown.
     */
    @BindView(R.id.tv_question)
    CustomTextView tvQuestion;

    @BindView(R.id.btn_submit)
    Button btnSubmit;

    @BindView(R.id.btn_dont_know)
    Button btnDontKnow;

    @BindView(R.id.cb_option1)
    CheckBox cbOption1;

    @BindView(R.id.cb_option2)
    CheckBox cbOption2;

    @BindView(R.id.cb_option3)
    CheckBox cbOption3;

    @BindView(R.id.cb_option4)
    CheckBox cbOption4;

    /**
     * Holds cbOption1 to cbOption4 and is visible only for questions where isSingleAnswerKey() is
     * false.
     */
    @BindView(R.id.llMultiSelection)
    LinearLayout llMultiSelection;

    /**
     * Holds rb_option1 to rb_option4 and is visible only for single-answer questions, where the
     * group allows at most one checked button.
     */
    @BindView(R.id.rgSingleSelection)
    RadioGroup rgSingleSelection;

    @BindView(R.id.rb_option1)
    RadioButton rb_option1;

    @BindView(R.id.rb_option2)
    RadioButton rb_option2;

    @BindView(R.id.rb_option3)
    RadioButton rb_option3;

    @BindView(R.id.rb_option4)
    RadioButton rb_option4;

    /**
     * Questions returned by the server, in display order; stays null until a "Success" response
     * arrives.
     */
    private ArrayList<QuizData> list;
    /**
     * Document id taken from the intent extra "id" (0 when absent); it is sent with both the
     * question-list request and the score request.
     */
    private int docID;
    /**
     * Intent extra "code", copied unchanged into every answer payload.
     */
    private String code;
    /**
     * Zero-based index into list of the question on screen; it is reset to 0 on load and
     * incremented only after an answer is accepted.
     */
    private int questionNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        setActionBarDetail("Quiz");

        // The extras are read before the request is queued because the request takes docID and
        // every later saveAnswer call takes code.
        docID = getIntent().getIntExtra("id", 0);
        code = getIntent().getStringExtra("code");

        // The request is asynchronous, so the question widgets are filled later, in its callback
        // and not here.
        getQuizQuestionList();

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(setValidation()){
                   QuizData quizData = new QuizData();
                   // The answer is always tied to the question at the current questionNo.
                   quizData = list.get(questionNo);

                   // One digit per option, "1" for a selected option and "0" otherwise
                   String selectedOption = "";
                   // Options are read in order 1 to 4 from whichever widget set is shown. For
                   // example, radio option 2 alone gives "0100", and checkboxes 1 and 3 give
                   // "1010".
                   if(quizData.isSingleAnswerKey()){
                       if(rb_option1.isChecked()){
                           selectedOption = selectedOption + "1";
                       }else{
                           selectedOption = selectedOption + "0";
                       }
                       if(rb_option2.isChecked()){
                           selectedOption = selectedOption + "1";
                       }else{
                           selectedOption = selectedOption + "0";
                       }
                       if(rb_option3.isChecked()){
                           selectedOption = selectedOption + "1";
                       }else{
                           selectedOption = selectedOption + "0";
                       }
                       if(rb_option4.isChecked()){
                           selectedOption = selectedOption + "1";
                       }else{
                           selectedOption = selectedOption + "0";
                       }
                   }else{

                       if (cbOption1.isChecked()) {
                           selectedOption = selectedOption + "1";
                       } else {
                           selectedOption = selectedOption + "0";
                       }
                       if (cbOption2.isChecked()) {
                           selectedOption = selectedOption + "1";
                       } else {
                           selectedOption = selectedOption + "0";
                       }
                       if (cbOption3.isChecked()) {
                           selectedOption = selectedOption + "1";
                       } else {
                           selectedOption = selectedOption + "0";
                       }
                       if (cbOption4.isChecked()) {
                           selectedOption = selectedOption + "1";
                       } else {
                           selectedOption = selectedOption + "0";
                       }
                   }
                   // setValidation has already ensured that at least one digit here is "1", so a
                   // submitted answer never equals the skip value "0000".
                   saveAnswer(quizData,selectedOption);
               }
            }
        });

        btnDontKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping does not go through setValidation, so no option needs to be selected;
                // only the connectivity check is repeated here.
                if (cd.isConnectingToInternet()) {
                    QuizData quizData = new QuizData();
                    quizData = list.get(questionNo);
                    // "0000" marks a skipped question
                    saveAnswer(quizData,"0000");
                } else {
                    toast(getResources().getString(R.string.no_internet));
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getQuizQuestionList() {
        try {
            // Numbering restarts at the first question each time the list is loaded.
            questionNo = 0;
            if (cd.isConnectingToInternet()) {
                showProgressbar("Questionnaire Loading...");
                // The request carries docID, the session's company id, the fixed string
                // "SalesPro", the user id and the token.
                RetrofitAPICommons.enqueue(RetrofitClient
                                .getCommonService(getApplicationContext())
                                .getQuizQuestionList(docID,
                                        session.getCompanyID(),"SalesPro",
                                        session.getUserID(),
                                        session.getTokenID()),
                        new Callback<QuizResponse>() {
                            @Override
                            public void onResponse(Call<QuizResponse> call, Response<QuizResponse> response) {
                               QuizResponse quizResponse = response.body();
                                // A reply without a body (an error status) is handled as a
                                // failed request.
                                if (quizResponse == null) {
                                    onFailure(call, new Exception("HTTP " + response.code()));
                                    return;
                                }
                                // Statuses are compared case-insensitively. Any status other than
                                // these three leaves the screen as it is, apart from the progress
                                // indicator being dismissed below.
                                if(quizResponse.getStatus().equalsIgnoreCase("Success")) {
                                    list = quizResponse.getData();
                                    // A null or empty list is handled like an error: the inputs
                                    // and both buttons are hidden and the server message is
                                    // shown instead.
                                    if (list != null && list.size() > 0) {
                                        // The header is 1-based, so questionNo 0 shows as
                                        // "Question-1:".
                                        tvQuestion.setText(Html.fromHtml("<b>Question-" + (questionNo + 1) + ": </b>" + list.get(questionNo).getQuestionText()));

                                        if(list.get(questionNo).isSingleAnswerKey()){
                                            rgSingleSelection.setVisibility(View.VISIBLE);
                                            llMultiSelection.setVisibility(View.GONE);

                                            rb_option1.setText(list.get(questionNo).getOption1());
                                            rb_option2.setText(list.get(questionNo).getOption2());
                                            rb_option3.setText(list.get(questionNo).getOption3());
                                            rb_option4.setText(list.get(questionNo).getOption4());
                                        }else {
                                            rgSingleSelection.setVisibility(View.GONE);
                                            llMultiSelection.setVisibility(View.VISIBLE);

                                            cbOption1.setText(list.get(questionNo).getOption1());
                                            cbOption2.setText(list.get(questionNo).getOption2());
                                            cbOption3.setText(list.get(questionNo).getOption3());
                                            cbOption4.setText(list.get(questionNo).getOption4());
                                        }

                                        // With a one-question list the first question is also the
                                        // last, so the button shows "SUBMIT" straight away.
                                        if (list.size() == (questionNo + 1)) {
                                            btnSubmit.setText("SUBMIT");
                                        } else {
                                            btnSubmit.setText("SAVE & NEXT");
                                        }
                                    } else {
                                        llMultiSelection.setVisibility(View.GONE);
                                        rgSingleSelection.setVisibility(View.GONE);
                                        btnSubmit.setVisibility(View.GONE);
                                        btnDontKnow.setVisibility(View.GONE);
                                        tvQuestion.setText(Html.fromHtml("<b>" + quizResponse.getMessage() + "</b>"));
                                        toast(quizResponse.getMessage());
                                    }

                                }else if(quizResponse.getStatus().equalsIgnoreCase("Error")){
                                    llMultiSelection.setVisibility(View.GONE);
                                    rgSingleSelection.setVisibility(View.GONE);
                                    btnSubmit.setVisibility(View.GONE);
                                    btnDontKnow.setVisibility(View.GONE);
                                    tvQuestion.setText(Html.fromHtml("<b>" + quizResponse.getMessage() + "</b>"));
                                    toast(quizResponse.getMessage());
                                }else if(quizResponse.getStatus().equalsIgnoreCase("Invalid Token")){
                                    // With an expired token the session is logged out and the quiz
                                    // screen is not updated.
                                    session.logoutUser();
                                }
                                // This runs for every status, so the loading indicator closes
                                // whichever branch was taken.
                                dismiss();
                            }

                            @Override
                            public void onFailure(Call<QuizResponse> call, Throwable t) {
                                // On a network failure, or a reply without a body, the answer
                                // inputs are hidden, so nothing can be submitted until the screen
                                // is reopened.
                                llMultiSelection.setVisibility(View.GONE);
                                rgSingleSelection.setVisibility(View.GONE);
                                btnSubmit.setVisibility(View.GONE);
                                btnDontKnow.setVisibility(View.GONE);
                                tvQuestion.setText(Html.fromHtml("<b>Something Went Wrong</b>"));
                                dismiss();
                                longToast("Connection Timeout, Please try again");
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
     * Returns true only when the connectivity check passes and the visible widget set has at least
     * one option checked. Checkboxes have no upper limit, and the radio group itself limits the
     * choice to one.
     */
    private boolean setValidation() {
        if (!cd.isConnectingToInternet()) {
            toast(getResources().getString(R.string.no_internet));
            return false;
        }
        if(list.get(questionNo).isSingleAnswerKey()) {
            if (!rb_option1.isChecked() && !rb_option2.isChecked() && !rb_option3.isChecked() && !rb_option4.isChecked()) {
                toast("Please select one option or press Don't Know button to skip this question");
                return false;
            }
        }else{
            if (!cbOption1.isChecked() && !cbOption2.isChecked() && !cbOption3.isChecked() && !cbOption4.isChecked()) {
                toast("Please select at-least one option or press Don't Know button to skip this question");
                return false;
            }
        }
        return true;
    }

    /**
     * Sends one answer as a JSON string together with the user id and token. questionNo is read
     * when the payload is built and is advanced only in the success callback, so a failed send
     * leaves the same question on screen to try again.
     */
    private void saveAnswer(QuizData quizData, String selectedOption) {
        try {
            if (cd.isConnectingToInternet()) {
                JSONObject jobj = new JSONObject();
                jobj.put("documentID", quizData.getDocumentID());
                jobj.put("quizID", quizData.getQuizID());
                jobj.put("companyID", session.getCompanyID());
                jobj.put("code", code);
                jobj.put("selectedOption", selectedOption);
                // Marks the final answer. For example, with 5 questions and questionNo 4,
                // completedQuiz is 1, and it is 0 for every earlier answer.
                if (list.size() == (questionNo + 1)) {
                    jobj.put("completedQuiz", 1);
                }else{
                    jobj.put("completedQuiz", 0);
                }
                // Any indicator still shown is closed before the "Please Wait..." one opens, so
                // only one is on screen.
                dismiss();
                showProgressbar("Please Wait...");
                RetrofitAPICommons.enqueue(RetrofitClient
                                .getCommonService(getApplicationContext())
                                .addQuizAnswer(jobj.toString(),"SalesPro",session.getUserID(),
                                        session.getTokenID()),
                        new Callback<SuccessResult>() {
                            @Override
                            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                                SuccessResult result = response.body();
                                // A reply without a body (an error status) is handled as a
                                // failed send.
                                if (result == null) {
                                    onFailure(call, new Exception("HTTP " + response.code()));
                                    return;
                                }
                                if (result.getStatus().equalsIgnoreCase("Success")) {

                                    // Advancing here, and only after the server's "Success", keeps
                                    // the index aligned with the answers the server has stored.
                                    questionNo = questionNo + 1;
                                    // Skipped answers get no feedback. Otherwise the four-digit
                                    // string is compared case-insensitively with the question's
                                    // getAnswer(), so the answer key must use the same
                                    // digit-per-option form.
                                    if(!selectedOption.equalsIgnoreCase("0000")) {
                                        if (selectedOption.equalsIgnoreCase(quizData.getAnswer())) {
                                            toast("Correct Answer");
                                        } else {
                                            toast("Incorrect Answer");
                                        }
                                    }
                                    if (list != null && list.size() > 0) {
                                        // All questions are answered. For example, with 3
                                        // questions, accepting the third answer makes questionNo 3
                                        // and the score is fetched.
                                        if (list.size() == questionNo) {
                                            viewScore();
                                        } else if (list.size() == (questionNo + 1)) {
                                            btnSubmit.setText("SUBMIT");
                                            tvQuestion.setText(Html.fromHtml("<b>Question-" + (questionNo + 1) + ": </b>" + list.get(questionNo).getQuestionText()));

                                            if(list.get(questionNo).isSingleAnswerKey()){
                                                rgSingleSelection.setVisibility(View.VISIBLE);
                                                llMultiSelection.setVisibility(View.GONE);

                                                rb_option1.setText(list.get(questionNo).getOption1());
                                                rb_option2.setText(list.get(questionNo).getOption2());
                                                rb_option3.setText(list.get(questionNo).getOption3());
                                                rb_option4.setText(list.get(questionNo).getOption4());
                                                // Clearing the group keeps the previous question's
                                                // choice from being carried over into the next
                                                // answer.
                                                rgSingleSelection.clearCheck();
                                            }else {
                                                rgSingleSelection.setVisibility(View.GONE);
                                                llMultiSelection.setVisibility(View.VISIBLE);

                                                cbOption1.setText(list.get(questionNo).getOption1());
                                                cbOption2.setText(list.get(questionNo).getOption2());
                                                cbOption3.setText(list.get(questionNo).getOption3());
                                                cbOption4.setText(list.get(questionNo).getOption4());
                                                // The checkboxes are reset for the same reason,
                                                // because setValidation and the answer string both
                                                // read their checked state.
                                                cbOption1.setChecked(false);
                                                cbOption2.setChecked(false);
                                                cbOption3.setChecked(false);
                                                cbOption4.setChecked(false);
                                            }
                                        } else {
                                            btnSubmit.setText("SAVE & NEXT");
                                            tvQuestion.setText(Html.fromHtml("<b>Question-" + (questionNo + 1) + ": </b>" + list.get(questionNo).getQuestionText()));

                                            if(list.get(questionNo).isSingleAnswerKey()){
                                                rgSingleSelection.setVisibility(View.VISIBLE);
                                                llMultiSelection.setVisibility(View.GONE);

                                                rb_option1.setText(list.get(questionNo).getOption1());
                                                rb_option2.setText(list.get(questionNo).getOption2());
                                                rb_option3.setText(list.get(questionNo).getOption3());
                                                rb_option4.setText(list.get(questionNo).getOption4());
                                                rgSingleSelection.clearCheck();
                                            }else {
                                                rgSingleSelection.setVisibility(View.GONE);
                                                llMultiSelection.setVisibility(View.VISIBLE);

                                                cbOption1.setText(list.get(questionNo).getOption1());
                                                cbOption2.setText(list.get(questionNo).getOption2());
                                                cbOption3.setText(list.get(questionNo).getOption3());
                                                cbOption4.setText(list.get(questionNo).getOption4());
                                                cbOption1.setChecked(false);
                                                cbOption2.setChecked(false);
                                                cbOption3.setChecked(false);
                                                cbOption4.setChecked(false);
                                            }
                                        }
                                    } else {
                                        // This is reached only when list is null or empty after a
                                        // successful save; the inputs are then hidden and a fixed
                                        // message is shown.
                                        llMultiSelection.setVisibility(View.GONE);
                                        rgSingleSelection.setVisibility(View.GONE);
                                        btnSubmit.setVisibility(View.GONE);
                                        tvQuestion.setText(Html.fromHtml("<b>Company has no feedback questions yet</b>"));
                                    }

                                } else if(result.getStatus().equalsIgnoreCase("Error")){
                                    // On "Error" questionNo is unchanged, so the same question
                                    // stays on screen to be submitted again.
                                    toast(result.getMessage());
                                }else if(result.getStatus().equalsIgnoreCase("Invalid Token")){
                                    toast(result.getMessage());
                                    // The server message is shown before the session is logged
                                    // out.
                                    session.logoutUser();
                                }
                                dismiss();
                            }
                            @Override
                            public void onFailure(Call<SuccessResult> call, Throwable t) {
                                // A failed send, or a reply without a body, keeps the current
                                // question and its selection, so the user can press the button
                                // again.
                                dismiss();
                                longToast("Connection Timeout, Please try again");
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

    /**
     * Requests the score for docID with the session's user id and token. It is called only after
     * the last answer has been accepted, and every outcome except "Invalid Token" ends by closing
     * the activity.
     */
    private void viewScore() {
        try {
            showProgressbar("Fetching Score");
            RetrofitAPICommons.enqueue(RetrofitClient
                            .getCommonService(getApplicationContext())
                            .getQuizResult(docID,  session.getUserID(), session.getTokenID()),
                    new Callback<SuccessResult>() {
                        @Override
                        public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                            // The progress indicator is closed before the body is read, so it
                            // disappears even if handling the body throws.
                            dismiss();
                            try {
                                SuccessResult result = response.body();
                                if (result.getStatus().equalsIgnoreCase("Success")) {
                                    AlertDialog alertDialog = new AlertDialog.Builder(QuizActivity.this).create();
                                    alertDialog.setTitle("Your Score");
                                    alertDialog.setMessage(result.getMessage());
                                    // The dialog can't be dismissed by back or outside touches, so
                                    // the only way out is OK, which closes the quiz.
                                    alertDialog.setCancelable(false);
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    });
                                    alertDialog.show();
                                }else if(result.getStatus().equalsIgnoreCase("Error")){
                                    toast(result.getMessage());
                                    // Without a score there is nothing left to show, so the
                                    // activity closes after the message.
                                    finish();


                                }else if(result.getStatus().equalsIgnoreCase("Invalid Token")){
                                    // With an expired token the session is logged out and the
                                    // activity is not closed here.
                                    session.logoutUser();
                                }
                            } catch (Exception e) {
                                // Any exception while handling the score response still closes the
                                // activity.
                                e.printStackTrace();
                                dismiss();
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(Call<SuccessResult> call, Throwable t) {
                            // On a network failure the score is not retried; the user sees a toast
                            // and the quiz closes.
                            t.printStackTrace();
                            dismiss();
                            longToast("Connection Timeout, Please try again");
                            finish();
                        }
                    });
        } catch (Exception e) {
            // An exception while queuing the score request is only logged, which leaves the
            // activity open.
            e.printStackTrace();
        }
    }
}
