package bigbang.mobapp.supersales;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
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
 * the dashboard and the document report. It puts the drawer around SalesPlanFragment, which does
 * all the work: the day's plan, check-in, the + menu and its own options menu. The views of the
 * binding belong to the fragment's layout, so every field here stays optional and each click
 * handler passes the tap on to the fragment.
 */
public class SalesPlanActivity extends MainNavigationActivity {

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
        super.onCreate(savedInstanceState);
        // The frame is added to the drawer as DashboardActivity adds its content.
        View contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.activity_sales_plan, null, false);
        drawer.addView(contentView, 0);

        if (savedInstanceState == null) {
            salesPlanFragment = new SalesPlanFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.sales_plan_container, salesPlanFragment, "SalesPlanFragment");
            transaction.commit();
        } else {
            salesPlanFragment = (SalesPlanFragment) getSupportFragmentManager().findFragmentByTag("SalesPlanFragment");
        }
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(androidx.core.view.GravityCompat.START)) {
            drawer.closeDrawers();
        } else {
            super.onBackPressed();
        }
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
