/*
 * Shows the company's leave settings: a switch for automatic leave updates and, for sick, casual,
 * paid and optional leave, a day count with an update cycle picked from the leaves_array resource.
 * onCreateView binds the views, attaches the input rules, opens the form read-only, fills the
 * spinners and starts getLeaves, whose response goes through setData into the fields. The switch
 * listener keeps toggle_check and the container's visibility in step with the switch. updateLeave
 * reads toggle_check to decide whether the leave list goes into the request. Saving runs setBlank,
 * then getJArrayForReq, then posts the result with the session's ids and token.
 */
package bigbang.mobapp.supersales.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.results.CompanyLeave;
import bigbang.mobapp.supersales.results.CompanyLeaveData;
import bigbang.mobapp.supersales.results.CompanyLeaveResponse;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.DecimalDigitsInputFilter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaveSettingsFragment extends BaseFragment {
    @BindView(R.id.tb_auto_leave)
    Switch tb_auto_leave;
    @BindView(R.id.edt_sick_leave)
    EditText edt_sick_leave;
    @BindView(R.id.edt_causal_leave)
    EditText edt_causal_leave;
    @BindView(R.id.edt_paid_leave)
    EditText edt_paid_leave;
    @BindView(R.id.edt_optional_leave)
    EditText edt_optional_leave;
    @BindView(R.id.sp_sick_lv)
    Spinner sp_sick_lv;
    @BindView(R.id.sp_causal_lv)
    Spinner sp_causal_lv;
    @BindView(R.id.sp_paid_lv)
    Spinner sp_paid_lv;
    @BindView(R.id.sp_opt_lv)
    Spinner sp_opt_lv;
    @BindView(R.id.ll_containter)
    LinearLayout ll_containter;
    @BindView(R.id.btn_save)
    Button btn_save;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Cycle names from leaves_array, the same array that feeds the spinner adapter, so a spinner
     * position is an index into this array and the reverse.
     */
    String[] holitypeArr;
    /**
     * Starts true, so updateLeave sends the leave list unless the switch has been turned off
     * since; only the switch listener changes it.
     */
    boolean toggle_check=true;

    public LeaveSettingsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leave_settings, container, false);
        ButterKnife.bind(this, view);

        Typeface CF = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        setAppFont((ViewGroup) view.getRootView(), CF);

        // Loads holitypeArr, which setData and getJArrayForReq index into, and attaches the
        // filters and watchers, so they also apply to text that setData sets later.
        Init();


        // The form opens read-only: fields, spinners and switch take no input and the save button
        // is hidden.
        edt_sick_leave.setEnabled(false);
        edt_causal_leave.setEnabled(false);
        edt_paid_leave.setEnabled(false);
        edt_optional_leave.setEnabled(false);

        edt_sick_leave.setFocusable(false);
        edt_causal_leave.setFocusable(false);
        edt_paid_leave.setFocusable(false);
        edt_optional_leave.setFocusable(false);

        sp_sick_lv.setEnabled(false);
        sp_causal_lv.setEnabled(false);
        sp_paid_lv.setEnabled(false);
        sp_opt_lv.setEnabled(false);
        btn_save.setVisibility(View.GONE);

        tb_auto_leave.setClickable(false);

        // The spinners get their adapter before getLeaves starts, so setData can select positions
        // when the response arrives.
        addItemsOnSpinners();
        getLeaves();

        // Also fires when setData unchecks the switch, which sets toggle_check to false and hides
        // the container. INVISIBLE keeps the container's space in the layout, unlike GONE.
        tb_auto_leave.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    toggle_check=true;
                    ll_containter.setVisibility(LinearLayout.VISIBLE);
                }else {
                    toggle_check=false;
                    ll_containter.setVisibility(LinearLayout.INVISIBLE);
                }


            }
        });
        return view;
    }

    /**
     * Reached through LeaveSettingsFragment_ViewBinding, which calls this on a debounced click of
     * btn_save.
     */
    @OnClick(R.id.btn_save)
    public void SaveLeave() {
         updateLeave();
    }

    private void Init() {
        holitypeArr = getResources().getStringArray(R.array.leaves_array);
        // setFilters replaces any filters from the layout, so each field keeps only this
        // DecimalDigitsInputFilter.
        edt_sick_leave.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(3, 1)});
        edt_causal_leave.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(3, 1)});
        edt_paid_leave.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(3, 1)});
        edt_optional_leave.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(3, 1)});

        inputValidation(edt_sick_leave);
        inputValidation(edt_causal_leave);
        inputValidation(edt_paid_leave);
        inputValidation(edt_optional_leave);
    }

    /**
     * Reverts an edit that breaks the rules below by putting back the text captured in
     * beforeTextChanged and moving the cursor to its end.
     */
    private void inputValidation(final EditText edt) {
        edt.addTextChangedListener(new TextWatcher() {
            String oldText="";
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Captured before every change, including the nested change a revert makes, so it
                // holds the text from just before the current edit.
                oldText=getText(edt);
                Log.e("oldText",">>"+oldText);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String newText=getText(edt);
                Log.e("newText",">>"+newText);
                // Traced: "12.5", "7.0", "12." and ".5" stay; "12.3" and "12.50" (fraction other
                // than 5 or 0), "123.5" (three integer digits), "." alone and "123" (three digits
                // with no point) are reverted. The watcher also runs on setText from setData, so a
                // received value with more than two digits before the point is replaced by the
                // previous text.
                if(newText.contains(".")){
                    if (newText.length()>1) {
                      String temp[] = newText.split("\\.");
                      Log.e("temp",">>"+temp[0]);
                       // only whole or half values with at most two integer digits are allowed
                       if(temp.length>1&&((!temp[1].equals("5")&&!temp[1].equals("0"))||temp[0].length()>2)){
                           // setText re-enters this watcher with the restored text as the new
                           // text.
                           edt.setText(oldText);
                           edt.setSelection(getText(edt).length());
                       }
                    }else {
                        edt.setText(oldText);
                        edt.setSelection(getText(edt).length());
                    }
                }else{
                   if (newText.length()>2){
                       edt.setText(oldText);
                       edt.setSelection(getText(edt).length());
                   }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public void addItemsOnSpinners() {

        // Built from the same resource as holitypeArr so positions line up; one adapter instance
        // serves all four spinners.
        List<String> list = Arrays.asList(getResources().getStringArray(R.array.leaves_array));

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.custom_dropdown_text, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_sick_lv.setAdapter(dataAdapter);
        sp_causal_lv.setAdapter(dataAdapter);
        sp_paid_lv.setAdapter(dataAdapter);
        sp_opt_lv.setAdapter(dataAdapter);
    }

    private void getLeaves(){
        // Without a connection only a no-internet toast is shown and the fields stay empty.
        if (cd.isConnectingToInternet()) {
            progressBar.setVisibility(View.VISIBLE);
            Call<CompanyLeaveResponse> call= RetrofitClient.getSalesPro(getActivity().getApplicationContext()).
                    getCompanyLeaves(session.getCompanyID(),session.getTokenID(),session.getUserID());
            // Status is matched case-insensitively: "Success" fills the form, "Error" shows the
            // server message, "Invalid Token" logs the user out, and any other status only hides
            // the progress bar.
            RetrofitAPICommons.enqueue(call, new Callback<CompanyLeaveResponse>() {
                @Override
                public void onResponse(Call<CompanyLeaveResponse> call, Response<CompanyLeaveResponse> response) {
                    CompanyLeaveResponse companyLeaveResponse = response.body();
                    try {
                        // A null body makes getStatus throw, and the catch hides the progress bar
                        // and shows a message.
                        if (companyLeaveResponse.getStatus().equalsIgnoreCase("Success")) {
                            setData(companyLeaveResponse.getData());
                        } else if (companyLeaveResponse.getStatus().equalsIgnoreCase("Error")) {
                            toast(companyLeaveResponse.getMessage());
                        } else if (companyLeaveResponse.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                        progressBar.setVisibility(View.GONE);
                    } catch (Exception e) {
                        Log.d("", "Exception : " + e);
                        progressBar.setVisibility(View.GONE);
                        // Also shown when setData throws, since it runs inside this try.
                        longToast("Something went wrong, Please try again");
                    }
                }

                @Override
                public void onFailure(Call<CompanyLeaveResponse> call, Throwable e) {
                    progressBar.setVisibility(View.GONE);
                    longToast("Connection Timeout, Please try again");
                }
            });
        } else {
            toast(getString(R.string.no_internet));
        }
    }

    private void setData(CompanyLeaveData companyLeaveData) {
 // Only a false flag touches the switch; when true, the switch keeps its layout state and only the
 // leave fields are filled.
 if (companyLeaveData.getAutoLeaveUpdate()){
      ArrayList<CompanyLeave> companyLeavesList= companyLeaveData.getCompanyLeaves();
    if (companyLeavesList!=null){
        // Types are matched by exact, case-sensitive name; an unknown type is skipped and a
        // repeated type overwrites the earlier one. Each cycle name is looked up in holitypeArr to
        // get the spinner position.
        for (int i = 0; i <companyLeavesList.size() ; i++) {
            if ((companyLeavesList.get(i).getLeaveType().equals("Sick Leave"))){
                edt_sick_leave.setText(companyLeavesList.get(i).getNoOfLeaves()+"");
                sp_sick_lv.setSelection(
                        Arrays.asList(holitypeArr).indexOf(companyLeavesList.get(i).getLeaveUpdateCyle()));

            }else if ((companyLeavesList.get(i).getLeaveType().equals("Optional Leave"))){
                edt_optional_leave.setText(companyLeavesList.get(i).getNoOfLeaves()+"");
                sp_opt_lv.setSelection(
                        Arrays.asList(holitypeArr).indexOf(companyLeavesList.get(i).getLeaveUpdateCyle()));

            }else if ((companyLeavesList.get(i).getLeaveType().equals("Paid Leave"))){
                edt_paid_leave.setText(companyLeavesList.get(i).getNoOfLeaves()+"");
                sp_paid_lv.setSelection(
                        Arrays.asList(holitypeArr).indexOf(companyLeavesList.get(i).getLeaveUpdateCyle()));

            }else if ((companyLeavesList.get(i).getLeaveType().equals("Casual Leave"))){
                edt_causal_leave.setText(companyLeavesList.get(i).getNoOfLeaves()+"");
                sp_causal_lv.setSelection(
                        Arrays.asList(holitypeArr).indexOf(companyLeavesList.get(i).getLeaveUpdateCyle()));

            }
        }

    }

}else{

     // Fires the switch listener, so toggle_check becomes false and the container is hidden.
     tb_auto_leave.setChecked(false);
 }

    }

    private void updateLeave(){
        // Runs first so each empty field reads "0.0" before getJArrayForReq copies its text.
        setBlank();
        if (cd.isConnectingToInternet()) {
            progressBar.setVisibility(View.VISIBLE);
            // With the switch off an empty body is sent, together with "false" as the last
            // argument.
            String body="";
            if (toggle_check){
                body = getJArrayForReq().toString();
            }
            Call<SuccessResult> call= RetrofitClient.getSalesPro(getActivity().getApplicationContext()).
                    updateCompanyLeaves(body,session.getUserID(),session.getCompanyID(),session.getTokenID(),
                            toggle_check+"");
            RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                    try {
                        SuccessResult res = response.body();
                        // Success and Error both show the server message; Invalid Token logs out.
                        if (res.getStatus().equalsIgnoreCase("Success")) {
                            toast(res.getMessage());
                        } else if (res.getStatus().equalsIgnoreCase("Error")) {
                            toast(res.getMessage());
                        } else if (res.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                        progressBar.setVisibility(View.GONE);
                    } catch (Exception e) {
                        Log.d("", "Exception: " +  e);
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<SuccessResult> call, Throwable e) {
                    progressBar.setVisibility(View.GONE);
                    longToast("Connection Timeout, Please try again");
                }
            });
        } else {
            toast(getString(R.string.no_internet));
        }
    }
    private void setBlank() {
        if(edt_sick_leave.getText().toString().trim().equals("")){
            edt_sick_leave.setText("0.0");
        }
        if(edt_causal_leave.getText().toString().trim().equals("")){
            edt_causal_leave.setText("0.0");
        }
        if(edt_paid_leave.getText().toString().trim().equals("")){
            edt_paid_leave.setText("0.0");
        }
        if (edt_optional_leave.getText().toString().trim().equals("")){
            edt_optional_leave.setText("0.0");
        }

    }
    /**
     * Builds four objects in the fixed order sick, optional, paid, casual, each with leaveType,
     * the trimmed field text as noOfLeaves, and the cycle name at the spinner's selected position.
     * Example: sick field "12.5" with the second cycle selected gives {"leaveType":"Sick
     * Leave","noOfLeaves":"12.5","leaveUpdateCyle":holitypeArr[1]}.
     */
    private JSONArray getJArrayForReq() {
        JSONArray jArray = new JSONArray();
        try {
            JSONObject jsonObject1 = new JSONObject();
            JSONObject jsonObject2 = new JSONObject();
            JSONObject jsonObject3 = new JSONObject();
            JSONObject jsonObject4 = new JSONObject();
            jsonObject1.put("leaveType","Sick Leave");
            jsonObject1.put("noOfLeaves",edt_sick_leave.getText().toString().trim());
            jsonObject1.put("leaveUpdateCyle",holitypeArr[sp_sick_lv.getSelectedItemPosition()].toString());

            jsonObject2.put("leaveType","Optional Leave");
            jsonObject2.put("noOfLeaves",edt_optional_leave.getText().toString().trim());
            jsonObject2.put("leaveUpdateCyle",holitypeArr[sp_opt_lv.getSelectedItemPosition()].toString());

            jsonObject3.put("leaveType","Paid Leave");
            jsonObject3.put("noOfLeaves",edt_paid_leave.getText().toString().trim());
            jsonObject3.put("leaveUpdateCyle",holitypeArr[sp_paid_lv.getSelectedItemPosition()].toString());

            jsonObject4.put("leaveType","Casual Leave");
            jsonObject4.put("noOfLeaves",edt_causal_leave.getText().toString().trim());
            jsonObject4.put("leaveUpdateCyle",holitypeArr[sp_causal_lv.getSelectedItemPosition()].toString());

            jArray.put(jsonObject1);
            jArray.put(jsonObject2);
            jArray.put(jsonObject3);
            jArray.put(jsonObject4);


        } catch (JSONException e) {
            // Objects are added to the array only after all four are filled, so on a JSONException
            // an empty array is returned.
            e.printStackTrace();
        }
        return jArray;
    }



}
