/*
 * Shows the user's saved feedback for one planned visit, one question at a time. Each time the
 * fragment resumes, getUserFeedback fetches the answer list, resets questionNo to the first entry
 * and renders it. The button handler then advances questionNo through the same list and closes the
 * activity after the last entry. The list, questionNo and the bound views are shared between the
 * network callback and the click handler, so the fetch must fill list before paging means
 * anything. A floating button opens FeedbackActivity to add feedback unless the visit is history
 * or a previous visit.
 */
package bigbang.mobapp.supersales.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import bigbang.mobapp.supersales.FeedbackActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.QuestionListData;
import bigbang.mobapp.supersales.results.QuestionListResponse;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.getbase.floatingactionbutton.AddFloatingActionButton;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitViewFeedbackFragment extends BaseFragment {

    @BindView(R.id.tv_question)
    CustomTextView tvQuestion;
    @BindView(R.id.tv_answer)
    CustomTextView tvAnswer;
    @BindView(R.id.tv_feedback)
    CustomTextView tvFeedback;
    @BindView(R.id.btn_view)
    Button btnSubmit;
    @BindView(R.id.fab_add_feedback)
    AddFloatingActionButton fab_add_feedback;
    /**
     * Visit whose feedback is fetched; only the two-argument-plus-flags constructor sets it, and
     * puts it with the flags into the arguments, which onCreateView reads back when the framework
     * recreates the fragment through the no-argument constructor.
     */
    PlannedVisitData visitData;
    boolean isHistory,isPrevVisit;

    /**
     * Answers returned by the last successful fetch; replaced on every resume and read by the
     * button handler.
     */
    private ArrayList<QuestionListData> list;
    /**
     * Index into list of the entry on screen; reset to 0 before each fetch and incremented once
     * per valid button press.
     */
    private int questionNo;

    public VisitViewFeedbackFragment(PlannedVisitData visitData,boolean isHistory,boolean isPrevVisit) {
        this.visitData = visitData;
        this.isHistory = isHistory;
        this.isPrevVisit = isPrevVisit;
        Bundle bundle = new Bundle();
        bundle.putSerializable("visit_detail", visitData);
        bundle.putBoolean("History", isHistory);
        bundle.putBoolean("isPrevVisit", isPrevVisit);
        setArguments(bundle);
    }
    public VisitViewFeedbackFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            visitData = (PlannedVisitData) getArguments().getSerializable("visit_detail");
            isHistory = getArguments().getBoolean("History");
            isPrevVisit = getArguments().getBoolean("isPrevVisit");
        }
        View mView = inflator.inflate(R.layout.activity_view_feedback, container, false);
        ButterKnife.bind(this, mView);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Roboto-Regular.otf");
        setAppFont((ViewGroup) mView.getRootView(), typeface);
        hideKeyboard();
        // INVISIBLE rather than GONE keeps the button's layout space while hiding it; either flag
        // alone is enough to hide it.
        if(isHistory){
            fab_add_feedback.setVisibility(View.INVISIBLE);
        }
        if(isPrevVisit){
            fab_add_feedback.setVisibility(View.INVISIBLE);

        }

        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // setValidation only checks connectivity, so with no network a press shows a toast
                // and leaves questionNo unchanged.
                if (setValidation()) {
                    // Advance first, then decide. With 3 answers: showing 0 ("view next"), press
                    // gives 1, and 3 != 2 so it stays "view next"; press gives 2, 3 == 3 so it
                    // becomes "close"; press gives 3, which equals the size, so the activity
                    // finishes.
                    questionNo++;

                    if ((list != null) && (list.size() > 0)) {
                        if (list.size() == questionNo) {
                            getActivity().finish();
                        } else {
                            // The label looks one step ahead: it reads "close" when the entry just
                            // shown is the last one.
                            if (list.size() == (questionNo + 1)) {
                                btnSubmit.setText(getString(R.string.close));
                            } else {
                                btnSubmit.setText(getString(R.string.view_next));
                            }

                            tvQuestion.setText(Html.fromHtml("<b>" + getString(R.string.feedback) + " "
                                    + list.get(questionNo).
                                    getQuestionIndex() + ": </b>" + list.get(questionNo).getDesc()));
                            tvAnswer.setText(getString(R.string.your_feedback) + ": " + list.get(questionNo)
                                    .getUserAnswerValue());
                            // An empty textual description hides the extra line entirely instead
                            // of showing the label with nothing after it.
                            if (list.get(questionNo).getDescription().length() == 0) {
                                tvFeedback.setVisibility(View.GONE);
                            } else {
                                tvFeedback.setVisibility(View.VISIBLE);
                                tvFeedback.setText(getString(R.string.textual_feedback)
                                        + list.get(questionNo).getDescription());
                            }
                        }
                    } else {
                        // Reached only when a press happens with no fetched answers; the view
                        // collapses to a single bold message.
                        btnSubmit.setVisibility(View.GONE);
                        tvAnswer.setVisibility(View.GONE);
                        tvFeedback.setVisibility(View.GONE);
                        tvQuestion.setText(Html.fromHtml("<b>" + getString(R.string.company_has_no_feedback_que) +
                                "</b>"));
                    }
                }
            }
        });

        return mView;
    }

    /**
     * Returns false and shows a toast when offline, which gates paging on having a connection.
     */
    private boolean setValidation() {
        if (!cd.isConnectingToInternet()) {
            toast(getResources().getString(R.string.no_internet));
            return false;
        }
        return true;
    }

    /**
     * Fetches the feedback list for visitData and the session user and renders the first entry;
     * called from onResume, so returning from FeedbackActivity reloads and restarts at the first
     * answer.
     */
    private void getUserFeedback() {
        try {
            // Reset before the request, so the callback always renders index 0.
            questionNo = 0;
            if (cd.isConnectingToInternet()) {
               // The progress indicator is closed by dismiss() in onResponse, onFailure and the
               // catch block; offline, it is never shown.
               showProgressbar(getString(R.string.fetching_feedbacks));

                RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(getActivity().getApplicationContext())
                        .getUserFeedback(session.getUserID(), visitData.getID(), visitData.getVisitTypeID(), visitData.getCustomerName(), visitData.getCustomerID(), session.getCompanyID(), "SalesPro", session.getTokenID()), new Callback<QuestionListResponse>() {
                    @Override
                    public void onResponse(Call<QuestionListResponse> call, Response<QuestionListResponse> response) {
                        QuestionListResponse result = response.body();
                        // A null body, such as from a non-2xx response, skips all view updates and
                        // only dismisses the progress indicator.
                        if (result != null) {
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                list = result.getData();

                                // An answer ID of 0 or less on the first entry is treated as "no
                                // feedback given", and the answer, button and feedback views are
                                // hidden.
                                if ((list != null) && (list.size() > 0) && (list.get(0).getAnswerID() > 0)) {
                                    btnSubmit.setVisibility(View.VISIBLE);
                                    tvQuestion.setVisibility(View.VISIBLE);
                                    tvAnswer.setVisibility(View.VISIBLE);
                                    tvQuestion.setText(Html.fromHtml("<b>" + getString(R.string.feedback) + " " +
                                            list.get(questionNo).
                                                    getQuestionIndex() + ": </b>" + list.get(questionNo).getDesc()));
                                    tvAnswer.setText(getString(R.string.your_feedback) + ": " +
                                            list.get(questionNo).getUserAnswerValue());
                                    if (list.get(questionNo).getDescription().length() == 0){
                                        tvFeedback.setVisibility(View.GONE);
                                    }else{
                                        tvFeedback.setVisibility(View.VISIBLE);
                                        tvFeedback.setText(getString(R.string.textual_feedback) + list.get(questionNo).getDescription());
                                    }
                                    // Same one-step look-ahead as in the click handler: a
                                    // single-entry list shows "close" right away.
                                    if (list.size() == (questionNo + 1))
                                        btnSubmit.setText(getString(R.string.close));
                                    else btnSubmit.setText(getString(R.string.view_next));
                                } else {
                                    tvAnswer.setVisibility(View.GONE);
                                    btnSubmit.setVisibility(View.GONE);
                                    tvFeedback.setVisibility(View.GONE);
                                }

                            } else if (!result.getStatus().equalsIgnoreCase("Error")
                                    && result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }
                        dismiss();


                    }

                    @Override
                    public void onFailure(Call<QuestionListResponse> call, Throwable e) {

                        tvAnswer.setVisibility(View.GONE);
                        btnSubmit.setVisibility(View.GONE);
                        tvFeedback.setVisibility(View.GONE);
                        tvQuestion.setText(Html.fromHtml("<b>" + getString(R.string.something_went_wrong) +
                                "</b>"));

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

    @OnClick(R.id.fab_add_feedback)
    public void addFeedback(){
        Intent i = new Intent(getActivity(), FeedbackActivity.class);
        i.putExtra("visit_detail",visitData);
        // The name comes from the local db lookup by customer ID, not from visitData's own
        // customer name.
        i.putExtra("name",db.getCustomerName(visitData.getCustomerID()));
        startActivity(i);
    }

    @Override
    public void onResume(){
        super.onResume();
        getUserFeedback();
    }
}
