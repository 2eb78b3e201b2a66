/*
 * Lets the user choose how customers are approved (by admin, by approval or by anyone) and set a
 * customer count, then sends both to the server. onCreateView fills the radio group and text field
 * from the session and keeps selectedId in step with the checked radio. The save button first
 * checks connectivity and a non-empty count, then saveApprovalSettings builds the request and
 * handles the reply on a progress spinner.
 */
package bigbang.mobapp.supersales.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerApprovalFragment extends BaseFragment {


    @BindView(R.id.radioGrpApprovals)
    RadioGroup radioGrpApprovals;
    @BindView(R.id.radioByAdmin)
    RadioButton radioByAdmin;
    @BindView(R.id.radioByApproval)
    RadioButton radioByApproval;
    @BindView(R.id.radioByAnyone)
    RadioButton radioByAnyone;
    @BindView(R.id.etxtNoOfCustomer)
    EditText etxtNoOfCustomer;
    @BindView(R.id.progressBar_approvals)
    ProgressBar progressBar;
    /**
     * Approval mode code: 1 for admin, 2 for approval, 3 for anyone. It is sent to the server
     * unchanged. If the session holds some other value, no radio is checked and that value is kept
     * until the user picks one.
     */
    int selectedId = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_customer_approval, container, false);
        ButterKnife.bind(this, view);
        // The font is loaded from the app's assets each time the view is created, then passed with
        // the root view to setAppFont.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        ViewGroup rootView = (ViewGroup) view.getRootView();
        setAppFont(rootView, typeface);
        selectedId = session.getCustomerApproval();
        if(selectedId==1){
            radioByAdmin.setChecked(true);
        }else if(selectedId==2){
            radioByApproval.setChecked(true);
        }else if(selectedId==3){
            radioByAnyone.setChecked(true);
        }
        // Concatenating with an empty string turns the stored number into text, so 25 becomes
        // "25".
        etxtNoOfCustomer.setText(""+session.getNoOfCustomerSetting());
        // The listener only updates selectedId. Nothing is sent until the save button is pressed.
        radioGrpApprovals.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioByAdmin) {
                    selectedId = 1;
                } else if (checkedId == R.id.radioByApproval) {
                    selectedId = 2;
                } else if (checkedId == R.id.radioByAnyone) {
                    selectedId = 3;
                }
            }
        });
        return view;
    }

    @OnClick(R.id.btn_save_approvals)
    public void setApprovals() {
        // Connectivity is checked first, so when offline only the network message appears and the
        // count is not validated.
        if (!cd.isConnectingToInternet()) {
            toast("Please check your network connectivity.");
        }
        else if ((etxtNoOfCustomer.getText().toString() == null || etxtNoOfCustomer.getText().toString().length()<=0)) {
            toast("Please enter number of customer");
        } else {
            saveApprovalSettings();
        }

    }

    public void saveApprovalSettings() {
        // The spinner is hidden again on every path: any response, a failure, or an exception
        // while building the request.
        progressBar.setVisibility(View.VISIBLE);
        try {
            JSONObject jsonObject = new JSONObject();
            // Non-numeric or oversized input throws NumberFormatException, caught below, which
            // hides the spinner and shows a message.
            jsonObject.put("noOfCustomer", Integer.parseInt(etxtNoOfCustomer.getText().toString()));
            // The count travels as a JSON number inside a string, and the mode travels as a
            // separate argument. For example, "12" with the anyone radio checked gives
            // {"noOfCustomer":12} and selectedId 3.
            Call<SuccessResult> call = RetrofitClient.getCommonServiceLongTask(getActivity().getApplicationContext()).
                    addCustomerVendorSettings(session.getUserID(), session.getCompanyID(), selectedId, jsonObject.toString(), session.getTokenID());
            RetrofitAPICommonsLongTask.enqueue(call, new Callback<SuccessResult>() {
                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                    // A null body (such as an HTTP error) hides the spinner and tells the user
                    // the settings were not saved.
                    SuccessResult approvalResult = response.body();
                    progressBar.setVisibility(View.GONE);
                    if (approvalResult != null) {
                        // Statuses are compared ignoring case. "Success" shows nothing beyond
                        // hiding the spinner, "Invalid Token" logs the user out, and any other
                        // status shows the server's message.
                        if (!approvalResult.getStatus().equalsIgnoreCase("Success")) {
                            if (approvalResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                            else {
                                toast(approvalResult.getMessage());
                            }
                        }
                    } else {
                        toast("Settings could not be saved, Please try again");
                    }
                }

                @Override
                public void onFailure(Call<SuccessResult> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    longToast("Connection Timeout, Please try again");
                    t.printStackTrace();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            toast("Please enter a valid number of customer");
        }
    }
}
