package bigbang.mobapp.supersales.fragments;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import bigbang.mobapp.supersales.R;

import butterknife.BindView;
import butterknife.OnClick;

public class PermissionsFragment extends BaseFragment {

    @BindView(R.id.tbtn_lead_customer_profile)
    Switch tBtnCustomerProfile;
    @BindView(R.id.etxt_customer_profile_url)
    EditText etxt_customer_profile_url;
    @BindView(R.id.tbtn_customer_kyc)
    Switch tbtn_customer_kyc;
    @BindView(R.id.measure_unit_in_shelf_space)
    EditText measure_unit_in_shelf_space;
    @BindView(R.id.etxt_number_of_kyc)
    EditText etxt_number_of_kyc;
    @BindView(R.id.spin_updated_by_corporate)
    Spinner spin_updated_by_corporate;
    @BindView(R.id.spin_updated_by_distributor)
    Spinner spin_updated_by_distributor;
    @BindView(R.id.spin_updated_by_retailer)
    Spinner spin_updated_by_retailer;
    @BindView(R.id.spin_updated_by_influencer)
    Spinner spin_updated_by_influencer;
    @BindView(R.id.spin_updated_by_end_user)
    Spinner spin_updated_by_end_user;
    @BindView(R.id.spin_updated_by_stockiest)
    Spinner spin_updated_by_stockiest;
    @BindView(R.id.tbtn_allow_corporate_type)
    Switch tbtn_allow_corporate_type;
    @BindView(R.id.tbtn_allow_end_customer_type)
    Switch tbtn_allow_end_customer_type;
    @BindView(R.id.tbtn_allow_retailer_type)
    Switch tbtn_allow_retailer_type;
    @BindView(R.id.tbtn_allow_influencer_type)
    Switch tbtn_allow_influencer_type;
    @BindView(R.id.tbtn_allow_distributor_type)
    Switch tbtn_allow_distributor_type;
    @BindView(R.id.tbtn_allow_stockiest_type)
    Switch tbtn_allow_stockiest_type;

    int kycCount=0;

    @OnClick(R.id.btn_save_permission)
    public void setPermissions() {
        // Connectivity is checked before validation, so offline users see only the network message
        // and no field errors.
        if (!cd.isConnectingToInternet()) {
            toast("Please check your network connectivity.");
            return;
        }
        if (isValidate()) {
            savePermissions();
        }
    }

    /**
     * Only one branch is checked: with the customer-profile switch on, just the URL prefix is
     * tested and every other rule below is skipped.
     */
    private boolean isValidate() {
        if(tBtnCustomerProfile.isChecked()){
            if(!etxt_customer_profile_url.getText().toString().startsWith("http://") && !etxt_customer_profile_url.getText().toString().startsWith("https://")){
                etxt_customer_profile_url.setError("URL must be starts with http:// or https://");
                etxt_customer_profile_url.requestFocus();
                return false;
            }
        }else{
            // Shelf-space unit must be non-empty; whitespace alone passes because the text is not
            // trimmed.
            if(measure_unit_in_shelf_space.getText().toString().equalsIgnoreCase("")){
                toast("Please set measure unit for shelf space in visit menu.");
                return false;
            }
            if(!tbtn_allow_corporate_type.isChecked() && !tbtn_allow_end_customer_type.isChecked() && !tbtn_allow_influencer_type.isChecked() && !tbtn_allow_distributor_type.isChecked() && !tbtn_allow_retailer_type.isChecked() && !tbtn_allow_stockiest_type.isChecked()){
                toast("Allow at least one customer type");
                return false;
            }

            // At least one allowed customer type must have "All" (position 0) selected
            boolean isAllAllowed=false;
            // Each type counts only when its allow switch is on; a spinner at position 0 under a
            // disabled switch does not satisfy the rule.
            if((tbtn_allow_corporate_type.isChecked() && spin_updated_by_corporate.getSelectedItemPosition()==0) ||
                    (tbtn_allow_end_customer_type.isChecked() && spin_updated_by_end_user.getSelectedItemPosition()==0) ||
                    (tbtn_allow_influencer_type.isChecked() && spin_updated_by_influencer.getSelectedItemPosition()==0) ||
                    (tbtn_allow_distributor_type.isChecked() && spin_updated_by_distributor.getSelectedItemPosition()==0) ||
                    (tbtn_allow_retailer_type.isChecked() && spin_updated_by_retailer.getSelectedItemPosition()==0)||
                    (tbtn_allow_stockiest_type.isChecked() && spin_updated_by_stockiest.getSelectedItemPosition()==0)){
                isAllAllowed=true;
            }

            if(!isAllAllowed){
                toast("There should be All selection in at least one type of customer");
                return false;
            }

            if(tbtn_customer_kyc.isChecked()){
                if(etxt_number_of_kyc.getText().toString()==null || etxt_number_of_kyc.getText().toString().length()<=0){
                    toast("Enter number of kyc");
                    etxt_number_of_kyc.setError("Enter number of kyc");
                    etxt_number_of_kyc.requestFocus();
                    return false;
                }

                // The field is non-empty at this point, but non-numeric or out-of-int-range text
                // makes parseInt throw NumberFormatException rather than return false.
                int kycNos = Integer.parseInt(etxt_number_of_kyc.getText().toString());
                // Accepted range is 1 to 3 inclusive; 0 and negatives fall into the same message
                // as values above 3.
                if(kycNos<=0 || kycNos>3){
                    toast("Max number of Kyc is 3 and minimum is 1");
                    etxt_number_of_kyc.setError("Max number of Kyc is 3 and minimum is 1");
                    etxt_number_of_kyc.requestFocus();
                    return false;
                }
                // kycCount is not changed in this class and starts at 0, so unless something else
                // raises it, an enabled KYC switch always stops the save here.
                if(kycCount<=0){
                    toast("Select at least one type of KYC");
                    return false;
                }else{
                    // The selected KYC types must cover the required number, e.g. kycNos 3 with
                    // kycCount 2 fails, while kycCount 3 or more passes.
                    if(kycCount<kycNos){
                        toast("Select atleast "+kycNos+" types of KYC");
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
