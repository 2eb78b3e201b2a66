/*
 * Shows the company's visit outcomes in a pull-to-refresh list and lets the user add a new one
 * through a dialog. onCreateView binds the views and starts the first fetch, and pulling the list
 * calls reload, which fetches again. The add button opens showDialog, which checks the typed text
 * against the cached list before addVisitOutcome posts it. A successful post stores the returned
 * record locally and reloads the list. The list field is both what the adapter shows and what the
 * duplicate check reads, and isRemoved, set in onDestroyView, stops late network callbacks from
 * touching a destroyed view.
 */
package bigbang.mobapp.supersales.fragments;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.VisitOutcomeAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.VisitOutcomeData;
import bigbang.mobapp.supersales.results.VisitOutcomeResponse;
import bigbang.mobapp.supersales.results.VisitOutcomeResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ConnectionDetector;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitOutcomeFragment extends BaseFragment {
    @BindView(R.id.rl_visit_outcome)
    RelativeLayout rlVisitOutcome;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.txt_msg)
    TextView tvMsg;
    @BindView(R.id.lv_visit_outcome)
    PullToRefreshView mPullRefreshListView;
    /**
     * Holds the data from the last successful fetch, which may be null or empty; setValidation
     * compares new entries against it, so before the first fetch returns no duplicate can be
     * detected.
     */
    private ArrayList<VisitOutcomeData> list;
    /**
     * The inner ListView of the pull-to-refresh wrapper; adapters are set on this view, not on the
     * wrapper.
     */
    ListView lvVisitOutcome;
    /**
     * Becomes true in onDestroyView; both response callbacks read it before using the list or
     * reloading.
     */
    private boolean isRemoved = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visit_outcome, container, false);
        ButterKnife.bind(this, view);
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        setAppFont((ViewGroup) view.getRootView(), font);
        // Taken before the first fetch so the response callback has a list to put the adapter on.
        lvVisitOutcome=mPullRefreshListView.getRefreshableView();

        getVisitOutcome();

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        return view;
    }

    @OnClick(R.id.fab_add_visit_outcome)
    public void addVisitOutcome() {
        showDialog();
    }

    private void reload() {
        getVisitOutcome();
        // This runs right after the request is enqueued, so the pull indicator is released without
        // waiting for the response, while progressBar shows the load itself.
        mPullRefreshListView.onRefreshComplete();
    }

    private void getVisitOutcome() {
        try {
            // Fetches the inner list again if it is not set yet, so the callback below always has
            // a target for its adapter.
            if(lvVisitOutcome == null){
                lvVisitOutcome=mPullRefreshListView.getRefreshableView();
            }
            // check network connection
            if (cd.isConnectingToInternet()) {
                // The request body carries only CompanyID; user ID and token go to the call as
                // separate arguments.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("CompanyID", session.getCompanyID());
                progressBar.setVisibility(View.VISIBLE);

                Call<VisitOutcomeResponse> callback = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).getVisitOutcome(jsonObject.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(callback, new Callback<VisitOutcomeResponse>() {
                    @Override
                    public void onResponse(Call<VisitOutcomeResponse> call, Response<VisitOutcomeResponse> response) {
                        VisitOutcomeResponse result = response.body();
                        // A null body is skipped, and so is any response that arrives after the
                        // view was destroyed.
                        if (result != null && !isRemoved) {
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                list = result.getData();
                                // For an empty or null list, the server message is shown and an
                                // empty adapter replaces the old one, so rows from an earlier
                                // fetch do not stay on screen.
                                if (list == null || list.size() <= 0) {
                                    tvMsg.setVisibility(View.VISIBLE);
                                    tvMsg.setText(result.getMessage());
                                    VisitOutcomeAdapter visitOutcomeAdapter = new VisitOutcomeAdapter(getActivity(), new ArrayList<VisitOutcomeData>());
                                    lvVisitOutcome.setAdapter(visitOutcomeAdapter);
                                } else {
                                    tvMsg.setVisibility(View.GONE);
                                    VisitOutcomeAdapter visitOutcomeAdapter = new VisitOutcomeAdapter(getActivity(), list);
                                    lvVisitOutcome.setAdapter(visitOutcomeAdapter);
                                }
                            } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                // On "Error" the message is shown but the previous adapter is left
                                // in place.
                                tvMsg.setVisibility(View.VISIBLE);
                                tvMsg.setText(result.getMessage());
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                // An expired or rejected token ends the session instead of showing
                                // data.
                                session.logoutUser();
                            }
                        }
                        // Runs after any body, including a null one or an unrecognised status, so
                        // the spinner never stays up after a response.
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<VisitOutcomeResponse> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        longToast(getString(R.string.connection_timeout));
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // put can only fail before the request is made, so the spinner is hidden here as well.
            progressBar.setVisibility(View.GONE);
        }
    }

    private void showDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_lead_outcome);
        // The dialog cannot be dismissed by back or outside touch; only Cancel, or OK with valid
        // text, closes it.
        dialog.setCancelable(false);

        final EditText eTxtMsg = dialog.findViewById(R.id.et_item);
        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        final Switch tbtn_close_lead = dialog.findViewById(R.id.tbtn_close_lead);
        TextView txtClose = dialog.findViewById(R.id.txtClose);
        // The layout is shared with the lead outcome dialog, so the title, switch label and hint
        // are replaced for visits.
        txtClose.setText("Close Visit?");
        tvTitle.setText(getString(R.string.visit_outcome));
        eTxtMsg.setHint(getString(R.string.add_visit_outcome));

        eTxtMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the error from a blank OK press as soon as the field holds non-blank
                // text.
                if (eTxtMsg.getText().toString().trim().length() > 0) {
                    eTxtMsg.setError(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only text is refused; non-blank text is trimmed before the
                // duplicate check and the post.
                if (eTxtMsg.getText().toString().trim().length() > 0) {
                    hideKeyboard();
                    if (setValidation(eTxtMsg.getText().toString().trim())) {
                        // The switch state is sent along so the server knows whether this outcome
                        // closes the visit.
                        addVisitOutcome(eTxtMsg.getText().toString().trim(), tbtn_close_lead.isChecked());
                        dialog.dismiss();
                    }
                } else {
                    eTxtMsg.setError(getString(R.string.plz_enter_visit_outcome));
                    eTxtMsg.requestFocus();
                }
                // The dialog stays open after a blank entry or a duplicate, so the user can
                // correct the text.
            }
        });

        dialog.show();
    }

    /**
     * Returns false and shows a toast when the text matches an existing outcome, ignoring case and
     * surrounding spaces of the stored value; for example a stored "Interested " blocks
     * "interested". A null or empty list always passes.
     */
    private boolean setValidation(String m_Text) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getVisitOutcomeValue().trim().equalsIgnoreCase(m_Text)) {
                    toast(getString(R.string.this_visit_outcome_is_already_exist));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Posts the new outcome; on success it toasts the server message, stores any returned record
     * in the local database, and reloads the list if the view still exists.
     */
    private void addVisitOutcome(String outcomeValue, boolean isChecked) {
        try {
            // A new detector is created here rather than using the one the fetch path reads.
            ConnectionDetector cd = new ConnectionDetector(getActivity());
            if (cd.isConnectingToInternet()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("CompanyID", session.getCompanyID());
                jsonObject.put("CreatedBy", session.getUserID());
                jsonObject.put("VisitOutcomeValue", outcomeValue);
                // The switch is sent as 1 when checked and 0 otherwise.
                if (isChecked) {
                    jsonObject.put("VisitOutcomeCloseByOtp", 1);
                } else {
                    jsonObject.put("VisitOutcomeCloseByOtp", 0);
                }

                showProgressbar("Add Visit Outcome");
                // Unlike the fetch, this call also passes CompanyID outside the JSON body.
                Call<VisitOutcomeResult> callback = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).addVisitOutcome(jsonObject.toString(), session.getUserID(), session.getCompanyID(), session.getTokenID());
                RetrofitAPICommons.enqueue(callback, new Callback<VisitOutcomeResult>() {
                    @Override
                    public void onResponse(Call<VisitOutcomeResult> call, Response<VisitOutcomeResult> response) {
                        VisitOutcomeResult result = response.body();
                        if (result != null) {
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                toast(result.getMessage());
                                if (result.getData() != null) {
                                    // The record is saved locally only when the server returns one
                                    // with the success status.
                                    db.insertVisitOutcome(result.getData());
                                }
                                // The local insert happens even after the view is gone, but the
                                // list reload is skipped then.
                                if (!isRemoved) {
                                    reload();
                                }
                            } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                toast(result.getMessage());
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }
                        // Ends the progress started by showProgressbar; every path after that
                        // call, including failure and JSONException, reaches a dismiss.
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<VisitOutcomeResult> call, Throwable t) {
                        dismiss();
                        longToast(getString(R.string.connection_timeout));
                    }
                });
            } else {
                toast(getString(R.string.no_internet));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Set before the parent tears the view down so callbacks already in flight see it.
        isRemoved=true;
        super.onDestroyView();
    }
}
