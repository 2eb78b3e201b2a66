/*
 * Lists the company's lead sources and lets the user add one. getLeadSource fetches the list into
 * the ListView and shows the server's message when the list is empty or the status is an error;
 * pull-to-refresh and a successful add both call it again through reload. Tapping the add row
 * opens a dialog whose input is checked against the loaded list before addLeadSource posts it and
 * stores the returned item in the local database. The isRemoved flag, set in onDestroyView, keeps
 * late replies from filling a torn-down list.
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
import android.widget.TextView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.LeadSourceAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.LeadSourceData;
import bigbang.mobapp.supersales.results.LeadSourceResponse;
import bigbang.mobapp.supersales.results.LeadSourceResult;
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

public class LeadSourceFragment extends BaseFragment {

    @BindView(R.id.lv_lead_source)
    PullToRefreshView mPullRefreshListView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.txt_msg)
    TextView tvMsg;

    @BindView(R.id.rl_lead_source)
    RelativeLayout rlLeadSource;

    ListView lvLeadSource;

    /**
     * Last loaded lead sources. setValidation checks new names against it, so it stays null until
     * the first successful load.
     */
    private ArrayList<LeadSourceData> list;

    /**
     * Set once the view is destroyed; replies that arrive afterwards skip the list and message
     * updates.
     */
    private boolean isRemoved = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_lead_source, container, false);

        ButterKnife.bind(this, view);
        // The font is loaded from assets and applied to every view under the root.
        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        setAppFont((ViewGroup) view.getRootView(), typeFace);

        lvLeadSource = mPullRefreshListView.getRefreshableView();
        getLeadSource();

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        return view;
    }

    @OnClick(R.id.rl_lead_source)
    public void addLeadSource() {
        showDialog();
    }

    /**
     * The pull indicator is closed as soon as the request is queued, not when the reply arrives.
     */
    private void reload() {
        getLeadSource();
        mPullRefreshListView.onRefreshComplete();
    }

    private void getLeadSource() {

        try {

            // Fetches the ListView again if this runs before onCreateView has assigned it.
            if (lvLeadSource == null)
                lvLeadSource = mPullRefreshListView.getRefreshableView();

            // When offline, nothing is sent, no message is shown and the progress bar is never
            // made visible.
            if (cd.isConnectingToInternet()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("CompanyID", session.getCompanyID());

                progressBar.setVisibility(View.VISIBLE);

                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity().getApplicationContext()).
                                getLeadSource(jsonObject.toString(), session.getUserID(), session.getTokenID()),
                        new Callback<LeadSourceResponse>() {
                            @Override
                            public void onResponse(Call<LeadSourceResponse> call, Response<LeadSourceResponse> response) {
                                LeadSourceResponse mainObject = response.body();
                                if (mainObject != null) {
                                    if (!isRemoved) {
                                        // Status is compared ignoring case, and a status other
                                        // than these three changes nothing on screen.
                                        if (mainObject.getStatus().equalsIgnoreCase("Success")) {
                                            list = mainObject.getData();
                                            if (list != null && list.size() > 0) {
                                                tvMsg.setVisibility(View.GONE);
                                                LeadSourceAdapter adapter = new LeadSourceAdapter(getActivity(), list);
                                                lvLeadSource.setAdapter(adapter);
                                            } else {
                                                tvMsg.setVisibility(View.VISIBLE);
                                                tvMsg.setText(mainObject.getMessage());
                                                LeadSourceAdapter adapter = new LeadSourceAdapter(getActivity(), new ArrayList<LeadSourceData>());
                                                lvLeadSource.setAdapter(adapter);
                                            }
                                        } else if (mainObject.getStatus().equalsIgnoreCase("Error")) {
                                            tvMsg.setVisibility(View.VISIBLE);
                                            tvMsg.setText(mainObject.getMessage());
                                        } else if (mainObject.getStatus().equalsIgnoreCase("Invalid Token")) {
                                            session.logoutUser();
                                        }
                                    }
                                }
                                // Runs for every reply, including one with a null body.
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onFailure(Call<LeadSourceResponse> call, Throwable t) {
                                progressBar.setVisibility(View.GONE);
                                longToast("Connection Timeout, Please try again");
                            }
                        });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog cannot be closed with back or an outside tap; only Cancel or an OK with non-blank
     * text closes it.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_item);
        dialog.setCancelable(false);

        final EditText eTxtMsg = (EditText) dialog.findViewById(R.id.et_item);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        tvTitle.setText("Lead Source");
        eTxtMsg.setHint("Add Lead Source");

        eTxtMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the error as soon as any non-blank text is typed.
                if (eTxtMsg.getText().toString().trim().length() > 0)
                    eTxtMsg.setError(null);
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
            public void onClick(View view) {
                if (eTxtMsg.getText().toString().trim().length() > 0) {
                    hideKeyboard();
                    // A duplicate name shows a toast and is not sent, but the dialog still closes.
                    if (setValidation(eTxtMsg.getText().toString().trim())) {
                        addLeadSource(eTxtMsg.getText().toString().trim());
                    }
                    dialog.dismiss();
                } else {
                    eTxtMsg.setError("Please Enter Lead Source");
                    eTxtMsg.requestFocus();
                }
                // The dialog stays open on an empty OK tap, so the validation error
                // set above is seen.
            }
        });

        dialog.show();
    }

    /**
     * Returns false when a loaded source equals the input, ignoring case and spaces around the
     * stored value. For example, stored ' Referral ' matches input 'referral'. With no list
     * loaded, every value passes.
     */
    private boolean setValidation(String value) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getLeadSourceValue().trim().equalsIgnoreCase(value)) {
                    toast("This Lead Source is already exist.");
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Posts a new source with the company and creator. The wait dialog opened by showProgressbar
     * is closed by dismiss on every outcome: null body, any status, failure or a JSON error.
     */
    private void addLeadSource(String value) {

        try {
            if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("CompanyID", session.getCompanyID());
                jsonObject.put("CreatedBy", session.getUserID());
                jsonObject.put("LeadSourceValue", value);

                showProgressbar("Add Lead Source");

                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity().getApplicationContext()).
                                addLeadSource(jsonObject.toString(), session.getUserID(), session.getCompanyID(), session.getTokenID()),
                        new Callback<LeadSourceResult>() {
                            @Override
                            public void onResponse(Call<LeadSourceResult> call, Response<LeadSourceResult> response) {
                                LeadSourceResult mainObject = response.body();
                                if (mainObject == null) {
                                    // No body on an unsuccessful HTTP response
                                    dismiss();
                                    return;
                                }
                                if (mainObject.getStatus().equalsIgnoreCase("Success")) {
                                    toast(mainObject.getMessage());
                                    // Success stores the returned item locally when there is one
                                    // and then reloads the list from the server.
                                    if (mainObject.getData() != null) {
                                        db.insertLeadSource(mainObject.getData());
                                    }
                                    reload();
                                } else if (mainObject.getStatus().equalsIgnoreCase("Error")) {
                                    toast(mainObject.getMessage());
                                } else if (mainObject.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    session.logoutUser();
                                }

                                dismiss();
                            }

                            @Override
                            public void onFailure(Call<LeadSourceResult> call, Throwable t) {
                                dismiss();

                                longToast("Connection Timeout, Please try again");
                            }
                        });
            } else {
                // When offline, the user is told and no progress dialog is opened.
                toast(getString(R.string.no_internet));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Set before the view goes, so callbacks still in flight see it.
        isRemoved = true;
        super.onDestroyView();
    }
}
