package bigbang.mobapp.supersales;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.fragments.SalesPlanFragment;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

/**
 * The daily sales plan as a screen of its own, opened from the drawer's daily sales plan entry,
 * the dashboard and the document report: the home screen held on its sales plan section, so
 * SalesPlanFragment, which does all the work (the day's plan, check-in, the + menu and its own
 * options menu), finds the HomeActivity it expects. The views of the binding belong to the
 * fragment's layout, so every field here stays optional and each click handler passes the tap on
 * to the fragment.
 */
public class SalesPlanActivity extends HomeActivity {

    @Nullable
    @BindView(R.id.multiple_actions_down)
    FloatingActionsMenu fabMenu;
    @Nullable
    @BindView(R.id.tv_username)
    TextView tvUserName;
    @Nullable
    @BindView(R.id.et_date)
    EditText etDate;
    @Nullable
    @BindView(R.id.ib_date)
    ImageButton ibDate;
    @Nullable
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @Nullable
    @BindView(R.id.fab_attendance)
    FloatingActionButton fab_attendance;
    @Nullable
    @BindView(R.id.fab_visit)
    FloatingActionButton fab_visit;
    @Nullable
    @BindView(R.id.fab_lead)
    FloatingActionButton fab_lead;
    @Nullable
    @BindView(R.id.fab_so)
    FloatingActionButton fab_so;
    @Nullable
    @BindView(R.id.fab_proposal)
    FloatingActionButton fab_activity;
    @Nullable
    @BindView(R.id.fab_cc)
    FloatingActionButton fab_cc;
    @Nullable
    @BindView(R.id.fab_joint_visit)
    FloatingActionButton fab_joint_visit;
    @Nullable
    @BindView(R.id.fab_kpi)
    FloatingActionButton fab_kpi;
    @Nullable
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @Nullable
    @BindView(R.id.salesplanELV)
    RecyclerView recyclerView;
    @Nullable
    @BindView(R.id.btn_checkin)
    Button btn_checkin;
    @Nullable
    @BindView(R.id.tv_checkin)
    TextView tv_checkin;
    @Nullable
    @BindView(R.id.error)
    ImageView imgError;
    @Nullable
    @BindView(R.id.secondParent)
    RelativeLayout secondParent;
    @Nullable
    @BindView(R.id.txtTodayBeat)
    CustomTextView txtTodayBeat;

    private SalesPlanFragment salesPlanFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // HomeActivity shows the section its "goto" extra names; this screen is always the plan.
        getIntent().putExtra("goto", "salesplan");
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().executePendingTransactions();
        salesPlanFragment = (SalesPlanFragment) getSupportFragmentManager().findFragmentByTag("salesplan");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        intent.putExtra("goto", "salesplan");
        super.onNewIntent(intent);
    }

    @Optional
    @OnClick(R.id.tv_refresh)
    public void refresh() {
        salesPlanFragment.refresh();
    }

    @Optional
    @OnClick(R.id.fab_attendance)
    public void attendance() {
        salesPlanFragment.attendance();
    }

    @Optional
    @OnClick(R.id.fab_visit)
    public void addVisit() {
        salesPlanFragment.addVisit();
    }

    @Optional
    @OnClick(R.id.fab_lead)
    public void addLead() {
        salesPlanFragment.addLead();
    }

    @Optional
    @OnClick(R.id.fab_so)
    public void addSO() {
        salesPlanFragment.addSO();
    }

    @Optional
    @OnClick(R.id.fab_proposal)
    public void addProposal() {
        salesPlanFragment.addProposal();
    }

    @Optional
    @OnClick(R.id.fab_cc)
    public void addColdCall() {
        salesPlanFragment.addColdCall();
    }

    @Optional
    @OnClick(R.id.fab_joint_visit)
    public void addJointVisit() {
        salesPlanFragment.addJointVisit();
    }

    @Optional
    @OnClick(R.id.fab_kpi)
    public void addKPIData() {
        salesPlanFragment.addKPIData();
    }

    @Optional
    @OnClick(R.id.tv_user)
    public void selectUser() {
        salesPlanFragment.selectUser();
    }

    @Optional
    @OnClick(R.id.open_map)
    public void OpenMap() {
        salesPlanFragment.OpenMap();
    }
}
