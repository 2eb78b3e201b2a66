/*
 * Shows a company's lead outcome values in a pull-to-refresh list and lets the user add new ones.
 * onCreateView binds the views, applies the app font and calls getLeadOutcome, which posts the
 * company id and shows either the returned list or the server message; pulling down repeats the
 * request. The add button opens a dialog. Its text is checked against the loaded list, then
 * addLeadOutcome posts it, stores the returned record through db and reloads the list. The
 * isRemoved flag, set in onDestroyView, stops a late list response from filling the list or the
 * message.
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
import bigbang.mobapp.supersales.adapter.LeadOutcomeAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.LeadOutcomeData;
import bigbang.mobapp.supersales.results.LeadOutcomeResponse;
import bigbang.mobapp.supersales.results.LeadOutcomeResult;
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

public class LeadOutcomeFragment extends BaseFragment {
    @BindView(R.id.rl_lead_outcome)
    RelativeLayout rlLeadOutcome;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.txt_msg)
    TextView tvMsg;
    @BindView(R.id.lv_lead_outcome)
    PullToRefreshView mPullRefreshListView;
    /**
     * Inner list of the pull-to-refresh wrapper; adapters are set on this view, not on the
     * wrapper.
     */
    ListView lvLeadOutcome;

    /**
     * Becomes true when the view is destroyed; the list callback checks it before it touches the
     * list or the message.
     */
    private boolean isRemoved = false;
    /**
     * Last list returned by a Success response, used by setValidation to reject duplicates. It is
     * null until the first Success, and Error responses leave it unchanged.
     */
    private ArrayList<LeadOutcomeData> list;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_lead_outcome, container, false);
        ButterKnife.bind(this, rootView);

        // Loads the font from assets each time the view is created and applies it through
        // setAppFont, starting from the root view.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        ViewGroup root = (ViewGroup) rootView.getRootView();
        setAppFont(root, typeface);

        // Taken before the first request so that the response can set an adapter on it.
        lvLeadOutcome = mPullRefreshListView.getRefreshableView();
        getLeadOutcome();

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        return rootView;
    }

    @OnClick(R.id.fab_add_lead_outcome)
    public void addLeadOutcome() {
        showDialog();
    }

    private void reload() {
        getLeadOutcome();
        // Runs right after the request is queued, not when it finishes, so the pull indicator
        // closes at once while the progress bar follows the call.
        mPullRefreshListView.onRefreshComplete();
    }

    private void getLeadOutcome() {
        try {
            // Guards the list view here because this method is also reached through reload after
            // an add.
            if (lvLeadOutcome == null) {
                lvLeadOutcome = mPullRefreshListView.getRefreshableView();
            }

            // With no connection nothing happens: no request, no message, and the progress bar
            // stays hidden.
            if (cd.isConnectingToInternet()) {
                JSONObject jsonObject = new JSONObject();
                // The body carries only CompanyID; the user id and token are passed as separate
                // call arguments.
                jsonObject.put("CompanyID", session.getCompanyID());
                progressBar.setVisibility(View.VISIBLE);

                final Call<LeadOutcomeResponse> result = RetrofitClient.getSalesPro(getActivity().getApplicationContext())
                        .getLeadOutcome(jsonObject.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(result, new Callback<LeadOutcomeResponse>() {
                    @Override
                    public void onResponse(Call<LeadOutcomeResponse> call, Response<LeadOutcomeResponse> response) {
                        LeadOutcomeResponse res = response.body();
                        // A null body or a destroyed view skips every UI update except hiding the
                        // progress bar.
                        if (res != null && !isRemoved) {
                            // Status strings are compared ignoring case. Any status other than
                            // these three leaves the screen unchanged.
                            if (res.getStatus().equalsIgnoreCase("Success")) {
                                list = res.getData();
                                // A Success with no items still swaps in an empty adapter, so old
                                // rows disappear and the server message is shown instead.
                                if (list != null && list.size() > 0) {
                                    tvMsg.setVisibility(View.GONE);
                                    LeadOutcomeAdapter adapter = new LeadOutcomeAdapter(getActivity(), list);
                                    lvLeadOutcome.setAdapter(adapter);
                                } else {
                                    tvMsg.setVisibility(View.VISIBLE);
                                    tvMsg.setText(res.getMessage());
                                    LeadOutcomeAdapter adapter = new LeadOutcomeAdapter(getActivity(), new ArrayList<LeadOutcomeData>());
                                    lvLeadOutcome.setAdapter(adapter);
                                }
                            } else if (res.getStatus().equalsIgnoreCase("Error")) {
                                tvMsg.setVisibility(View.VISIBLE);
                                tvMsg.setText(res.getMessage());

                            } else if (res.getStatus().equalsIgnoreCase("Invalid Token")) {
                                // An invalid token ends the session through the session helper.
                                session.logoutUser();
                            }
                        }
                        progressBar.setVisibility(View.GONE);

                    }

                    @Override
                    public void onFailure(Call<LeadOutcomeResponse> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        longToast("Connection Timeout, Please try again");
                    }
                });
            }

        } catch (JSONException e) {
            // If building the JSON fails, no request is made: the error is logged and the progress
            // bar hidden.
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }

    private void showDialog() {
        final Dialog dig = new Dialog(getActivity());
        dig.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dig.setContentView(R.layout.dialog_add_lead_outcome);
        // Not cancelable, so the dialog closes only through Cancel or an accepted OK.
        dig.setCancelable(false);
        final EditText eTxtMsg = (EditText) dig.findViewById(R.id.et_item);
        final TextView title = (TextView) dig.findViewById(R.id.tv_title);
        final Switch tbtnCloseLead = (Switch) dig.findViewById(R.id.tbtn_close_lead);
        title.setText("Lead Outcome");
        eTxtMsg.setHint("Add Lead Outcome");
        eTxtMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the empty-text error as soon as the field holds non-blank text.
                if (eTxtMsg.getText().toString().trim().length() > 0) {
                    eTxtMsg.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        dig.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dig.dismiss();
            }
        });
        dig.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input puts an error on the field and keeps the dialog
                // open.
                if (eTxtMsg.getText().toString().trim().length() > 0) {
                    hideKeyboard();
                    // A duplicate keeps the dialog open so the text can be edited. Only a unique
                    // value is sent, and the dialog closes right after the request is queued,
                    // before any reply.
                    if (setValidation(eTxtMsg.getText().toString().trim())) {
                        addLeadOutcome(eTxtMsg.getText().toString().trim(), tbtnCloseLead.isChecked());
                        dig.dismiss();
                    }
                } else {
                    eTxtMsg.setError("Please Enter Lead Outcome");
                    eTxtMsg.requestFocus();
                }
            }
        });
        dig.show();
    }

    /**
     * Returns false with a toast when item matches a loaded value, comparing the trimmed stored
     * value ignoring case. For example, typing " Won " while "won" is loaded gives the trimmed
     * "Won", which is rejected. With no list loaded, every value passes.
     */
    private boolean setValidation(String item) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getLeadOutcomeValue().trim().equalsIgnoreCase(item)) {
                    toast("This Lead Outcome is already exist.");
                    return false;
                }
            }
        }
        return true;
    }

    private void addLeadOutcome(final String item, boolean checked) {
        try {
            // Builds its own ConnectionDetector here, while getLeadOutcome uses the inherited cd.
            final ConnectionDetector cd = new ConnectionDetector(getActivity());
            if (cd.isConnectingToInternet()) {
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("CompanyID", session.getCompanyID());
                jsonParam.put("CreatedBy", session.getUserID());
                jsonParam.put("LeadOutcomeValue", item);
                // The close-lead switch is sent as 1 when on and 0 when off.
                if (checked) {
                    jsonParam.put("LeadOutcomeClose", 1);
                } else {
                    jsonParam.put("LeadOutcomeClose", 0);
                }
                // Every callback path and the JSON error path below call dismiss after this call.
                showProgressbar("Add Lead Outcome");
                final Call<LeadOutcomeResult> result = RetrofitClient.getSalesPro(getActivity().getApplicationContext())
                        .addLeadOutcome(jsonParam.toString(), session.getUserID(), session.getCompanyID(), session.getTokenID());
                RetrofitAPICommons.enqueue(result, new Callback<LeadOutcomeResult>() {
                    @Override
                    public void onResponse(Call<LeadOutcomeResult> call, Response<LeadOutcomeResult> response) {
                        LeadOutcomeResult res = response.body();
                        // A null body closes the progress display and stops, with no message to
                        // the user.
                        if (res == null) {
                            dismiss();
                            return;
                        }
                        if (res.getStatus().equalsIgnoreCase("Success")) {
                            toast(res.getMessage());
                            // Stores the created record through db so the local copy holds it as
                            // well.
                            if (res.getData() != null) {
                                db.insertLeadOutcome(res.getData());
                            }
                            // Fetches the whole list again, which also refreshes the list that
                            // setValidation checks.
                            reload();
                        } else if (res.getStatus().equalsIgnoreCase("Error")) {
                            toast(res.getMessage());
                        } else if (res.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<LeadOutcomeResult> call, Throwable t) {
                        dismiss();
                        longToast("Connection Timeout, Please try again");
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
        // Set before the superclass call, so callbacks that arrive afterwards see the view as
        // gone.
        isRemoved = true;
        super.onDestroyView();
    }
}
