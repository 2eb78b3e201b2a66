/*
 * Details of one company user for an admin, opened from a UserAdapter row with the UpdateUserData
 * as "user". Besides the user's picture, contact details, address and employee code it lets the
 * admin change the role and the reporting manager (with the relationship-manager switch and its
 * branch or whole-company scope), reset the user's password, remove the user from the company,
 * assign the user's sales area and update the user's leave balance.
 */
package bigbang.mobapp.supersales;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.Manager;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.UserAreaList;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserDetailActivity extends BaseActivity {

    @BindView(R.id.imgview_user_pic)
    ImageView imgProfileSmall;
    @BindView(R.id.tv_profile_name)
    TextView tvProfileName;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.tv_perm_address)
    TextView tvPermAddress;
    /**
     * Positions 0 to 3 stand for roles 6 to 9, as in AddUserActivity.
     */
    @BindView(R.id.spin_role_user)
    Spinner spinnerRole;
    @BindView(R.id.spin_role_manager)
    Spinner spinnerManager;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.btn_reset_password)
    TextView txtResetPassword;
    @BindView(R.id.btn_delete_user)
    TextView txtDeleteUser;
    @BindView(R.id.btn_assign_area)
    TextView txtAssignArea;
    @BindView(R.id.tv_emp_code)
    TextView txtEmpCode;
    @BindView(R.id.llIsUserRelationshipManager)
    RelativeLayout llIsUserRelationshipManager;
    @BindView(R.id.tbtn_user_relationship_manager)
    Switch tbtn_user_relationship_manager;
    @BindView(R.id.rgBranchOrCompany)
    RadioGroup rgBranchOrCompany;
    @BindView(R.id.rbOnlyForBranch)
    RadioButton rbOnlyForBranch;
    @BindView(R.id.rbWholeCompany)
    RadioButton rbWholeCompany;

    private UpdateUserData user;
    /**
     * Role and manager currently chosen in the spinners; sent by UpdateRole.
     */
    private int roleID, managerID;
    /**
     * The manager the user reports to now, from managerID or else the nested manager record.
     */
    private int currentManagerID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        setActionBarDetail(getString(R.string.home_user_detail));
        progressBar.setVisibility(View.GONE);

        user = (UpdateUserData) getIntent().getExtras().getSerializable("user");
        roleID = user.getRoleID();
        if (user.getManagerID() != null && user.getManagerID() > 0) {
            currentManagerID = user.getManagerID();
        } else if (user.getManager() != null && user.getManager().getUserID() != null) {
            currentManagerID = user.getManager().getUserID();
        }
        managerID = currentManagerID;

        setUserDetail();

        ArrayAdapter<String> roleAdapter = new ArrayAdapter<>(this, R.layout.custom_dropdown_text, android.R.id.text1,
                getResources().getStringArray(R.array.home_roles_array));
        roleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerRole.setAdapter(roleAdapter);
        if (roleID >= 6 && roleID <= 9) {
            spinnerRole.setSelection(roleID - 6);
        }
        setManagers();

        spinnerRole.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions map to role IDs starting at 6
                if (roleID != position + 6) {
                    roleID = position + 6;
                    setManagers();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinnerManager.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                UpdateUserData selectedPerson = (UpdateUserData) spinnerManager.getSelectedItem();
                managerID = selectedPerson.getUserID();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        tbtn_user_relationship_manager.setChecked(user.getIsUserRelationshipManager() != null && user.getIsUserRelationshipManager() == 1);
        if (user.getOnlyBranchOrCompany() != null && user.getOnlyBranchOrCompany() == 2) {
            rbWholeCompany.setChecked(true);
        } else {
            rbOnlyForBranch.setChecked(true);
        }
        rgBranchOrCompany.setVisibility(tbtn_user_relationship_manager.isChecked() ? View.VISIBLE : View.GONE);
        tbtn_user_relationship_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tbtn_user_relationship_manager.isChecked()) {
                    rgBranchOrCompany.setVisibility(View.VISIBLE);
                } else {
                    rgBranchOrCompany.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setUserDetail() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(150))
                .showImageOnLoading(R.drawable.icon_user_profile_list)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.icon_user_profile_list)
                .showImageOnFail(R.drawable.icon_user_profile_list)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        imageLoader.displayImage(user.getPicture(), imgProfileSmall, options);

        tvProfileName.setText((user.getFirstName() + " " + user.getLastName()).trim());
        tvMobile.setText(Html.fromHtml("<b>" + getString(R.string.home_mobile) + "</b> " + user.getMobileNo1()));
        tvEmail.setText(Html.fromHtml("<b>" + getString(R.string.home_email) + "</b> " + user.getEmailID()));
        tvPermAddress.setText(Html.fromHtml("<b>" + getString(R.string.home_address) + "</b> " + getAddressText(user.getPermanentAddress())));
        txtEmpCode.setText(Html.fromHtml("<b>Employee Code:</b> " + user.getEmployeeCode()));
        txtResetPassword.setText(Html.fromHtml("<u>" + getString(R.string.home_reset_password) + "</u>"));
        txtDeleteUser.setText(Html.fromHtml("<u>" + getString(R.string.home_delete_user) + "</u>"));
        txtAssignArea.setText(Html.fromHtml("<u>" + getString(R.string.home_assign_area) + "</u>"));
    }

    /**
     * Fills the manager spinner with the stored users the chosen role may report to: every user
     * with a lower role ID, and for a manager (7) the other managers too, never the user itself.
     * The user's current manager is preselected, otherwise the trailing prompt entry.
     */
    private void setManagers() {
        ArrayList<UpdateUserData> allUsers = db.getAllUsers();
        ArrayList<UpdateUserData> managers = new ArrayList<>();
        int selection = -1;
        if (allUsers != null) {
            for (UpdateUserData candidate : allUsers) {
                if (candidate.getUserID().intValue() == user.getUserID().intValue()) {
                    continue;
                }
                if (candidate.getRoleID() < roleID || (roleID == 7 && candidate.getRoleID() == 7)) {
                    if (candidate.getUserID().intValue() == currentManagerID) {
                        selection = managers.size();
                    }
                    managers.add(candidate);
                }
            }
        }
        if (selection < 0) {
            selection = managers.size();
        }

        UpdateUserData prompt = new UpdateUserData();
        prompt.setFirstName(getString(R.string.select_user_prompt));
        managers.add(prompt);
        HintAdapter<UpdateUserData> userAdapter = new HintAdapter<>(this, managers, R.layout.custom_dropdown_text);
        userAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerManager.setAdapter(userAdapter);
        spinnerManager.setSelection(selection);
        managerID = managers.get(selection).getUserID();
    }

    @OnClick(R.id.btn_update_role_n_manager)
    public void UpdateRole(View v) {
        if (managerID == 0) {
            toast(getString(R.string.home_select_manager));
            return;
        }
        if (!cd.isConnectingToInternet()) {
            toast(getString(R.string.check_connection));
            return;
        }

        final int isRelationshipManager = tbtn_user_relationship_manager.isChecked() ? 1 : 0;
        // 1 limits the relationship manager to the branch, 2 opens the whole company; 0 when the
        // user is no relationship manager.
        final int onlyBranchOrCompany = isRelationshipManager == 0 ? 0 : (rbWholeCompany.isChecked() ? 2 : 1);

        progressBar.setVisibility(View.VISIBLE);
        Call<SuccessResult> call = RetrofitClient.getCommonService(getApplicationContext())
                .updateUserRole(session.getUserID(), user.getUserID(), session.getCompanyID(), "SalesPro", managerID,
                        user.getRoleID(), roleID, isRelationshipManager, onlyBranchOrCompany, session.getTokenID());
        RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                progressBar.setVisibility(View.GONE);
                SuccessResult result = response.body();
                if (result != null) {
                    if (result.getStatus().equalsIgnoreCase("Success")) {
                        toast(result.getMessage());
                        // The stored copy follows, so the user list shows the new role at once.
                        user.setRoleID(roleID);
                        user.setManagerID(managerID);
                        UpdateUserData chosen = (UpdateUserData) spinnerManager.getSelectedItem();
                        Manager manager = new Manager();
                        manager.setUserID(chosen.getUserID());
                        manager.setFirstName(chosen.getFirstName());
                        manager.setLastName(chosen.getLastName());
                        manager.setPicture(chosen.getPicture());
                        user.setManager(manager);
                        user.setRoleDesc(getRoleName(roleID));
                        user.setIsUserRelationshipManager(isRelationshipManager);
                        user.setOnlyBranchOrCompany(onlyBranchOrCompany);
                        db.insertUserForProfile(user);
                        finish();
                    } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    } else {
                        toast(result.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                longToast(getString(R.string.connection_timeout));
            }
        });
    }

    @OnClick(R.id.btn_reset_password)
    public void ResetPassword(View v) {
        Intent intent = new Intent(this, ResetPasswordForMemberActivity.class);
        intent.putExtra("userid", user.getUserID().intValue());
        startActivity(intent);
    }

    @OnClick(R.id.btn_delete_user)
    public void DeleteUser(View v) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.home_delete_user_confirm))
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cd.isConnectingToInternet()) {
                            removeUser();
                        } else {
                            toast(getString(R.string.check_connection));
                        }
                    }
                })
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void removeUser() {
        progressBar.setVisibility(View.VISIBLE);
        Call<SuccessResult> call = RetrofitClient.getCommonService(getApplicationContext())
                .removeUser(session.getCompanyID(), user.getUserID(), session.getUserID(), "SalesPro", session.getTokenID());
        RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                progressBar.setVisibility(View.GONE);
                SuccessResult result = response.body();
                if (result != null) {
                    if (result.getStatus().equalsIgnoreCase("Success")) {
                        toast(result.getMessage());
                        db.deleteUser(user.getUserID());
                        finish();
                    } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    } else {
                        toast(result.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                longToast(getString(R.string.connection_timeout));
            }
        });
    }

    /**
     * Opens the area assignment for this user: the user's current assignment is fetched first, so
     * an existing one is edited (its ID and the list go along) and otherwise a new one is made.
     */
    @OnClick(R.id.btn_assign_area)
    public void assignArea() {
        if (!cd.isConnectingToInternet()) {
            toast(getString(R.string.check_connection));
            return;
        }
        JSONObject areaJson = new JSONObject();
        try {
            areaJson.put("UserID", user.getUserID());
            areaJson.put("CompanyID", session.getCompanyID());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        progressBar.setVisibility(View.VISIBLE);
        Call<UserAreaList> call = RetrofitClient.getSalesPro(getApplicationContext())
                .getUserAreaList(areaJson.toString(), session.getUserID(), session.getTokenID());
        RetrofitAPICommons.enqueue(call, new Callback<UserAreaList>() {
            @Override
            public void onResponse(Call<UserAreaList> call, Response<UserAreaList> response) {
                progressBar.setVisibility(View.GONE);
                UserAreaList areaList = response.body();
                if (areaList != null && areaList.getStatus().equalsIgnoreCase("Invalid Token")) {
                    session.logoutUser();
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("user", user);
                Intent intent = new Intent(UserDetailActivity.this, AddAssignAreaActivity.class);
                if (areaList != null && areaList.getStatus().equalsIgnoreCase("Success")
                        && areaList.getData() != null && areaList.getData().size() > 0) {
                    intent.putExtra("ID", areaList.getData().get(0).getID().intValue());
                    bundle.putSerializable("areaList", areaList);
                }
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onFailure(Call<UserAreaList> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                longToast(getString(R.string.connection_timeout));
            }
        });
    }

    @OnClick(R.id.btn_update_leave_balance)
    public void updateUserLeaveBalance(View v) {
        Intent intent = new Intent(this, UpdateUserLeaveBalanceActivity.class);
        intent.putExtra("userID", user.getUserID().intValue());
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Label of a role ID, as the profile shows it: 5 Super Admin, 6 Admin, 7 Manager, 8 Sales
     * Executive, 9 Sales Representative; "" for any other ID.
     */
    static String getRoleName(Integer roleID) {
        if (roleID == null) {
            return "";
        }
        switch (roleID) {
            case 5:
                return "Super Admin";
            case 6:
                return "Admin";
            case 7:
                return "Manager";
            case 8:
                return "Sales Executive";
            case 9:
                return "Sales Representative";
        }
        return "";
    }

    /**
     * One line of the address's non-empty parts: lines 1 and 2, city, state, country, pincode.
     */
    static String getAddressText(AddressData address) {
        if (address == null) {
            return "";
        }
        String[] parts = {address.getAddressLine1(), address.getAddressLine2(), address.getCity(),
                address.getState(), address.getCountry(), address.getPincode()};
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (part != null && part.trim().length() > 0) {
                if (text.length() > 0) {
                    text.append(", ");
                }
                text.append(part.trim());
            }
        }
        return text.toString();
    }
}
