/*
 * Shows the signed-in user's sales targets in a pull-to-refresh list and hosts a floating plus
 * menu of shortcuts to other screens. onCreateView decides which shortcut buttons appear from the
 * custom menu stored in the session, the role ID and the advance settings, and onActivityCreated
 * wires the list and its row taps. onResume applies the visit and order rules again and then
 * reloads targets from the local database. Both load paths replace the adapter only when
 * db.getSTList returns rows. The view fields are filled by SalesTargetFragment_ViewBinding during
 * ButterKnife.bind, so they can be used only after that call in onCreateView.
 */
package bigbang.mobapp.supersales.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import bigbang.mobapp.supersales.AddActivityActivity;
import bigbang.mobapp.supersales.AddEditLeadActivity;
import bigbang.mobapp.supersales.AddEditSalesOrderActivity;
import bigbang.mobapp.supersales.AddSalesTargetActivity;
import bigbang.mobapp.supersales.AttendanceActivity;
import bigbang.mobapp.supersales.ColdCallingActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.SalesTargetAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.CustomMenuMain;
import bigbang.mobapp.supersales.results.MenuList;
import bigbang.mobapp.supersales.results.SalesTarget;
import bigbang.mobapp.supersales.results.SiteSelectionPojo;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.util.ArrayList;

public class SalesTargetFragment extends BaseFragment {
    /**
     * Built anew on every load that returns rows rather than updated in place.
     */
    SalesTargetAdapter adapter;
    /**
     * Bound fields are package-private because SalesTargetFragment_ViewBinding assigns them
     * directly from the same package.
     */
    @BindView(R.id.lv_sales_target)
    PullToRefreshView mPullRefreshListView;
    @BindView(R.id.fab_attendance)
    FloatingActionButton fab_attendance;
    /**
     * Reassigned on every load, even to an empty or null result, while the list view keeps the
     * adapter from the last load that returned rows.
     */
    ArrayList<SalesTarget> salesList;
    @BindView(R.id.secondParent)
    RelativeLayout secondParent;
    @BindView(R.id.fab_visit)
    FloatingActionButton fab_visit;
    @BindView(R.id.fab_lead)
    FloatingActionButton fab_lead;
    @BindView(R.id.fab_so)
    FloatingActionButton fab_so;
    @BindView(R.id.fab_proposal)
    FloatingActionButton fab_proposal;
    @BindView(R.id.fab_cc)
    FloatingActionButton fab_cc;
    @BindView(R.id.fab_joint_visit)
    FloatingActionButton fab_joint_visit;
    @BindView(R.id.txt_add_new_target)
    TextView txtAddNewTarget;
    @BindView(R.id.multiple_actions_down)
    com.getbase.floatingactionbutton.FloatingActionsMenu fabMenu;
    /**
     * The ListView inside mPullRefreshListView, taken in onActivityCreated; reload and
     * getSalesTarget need it to be set first.
     */
    ListView lvSalesTarget;
    /**
     * Both start as empty objects, so when the session holds no custom menu, menuList stays empty
     * and onCreateView takes the branch that shows every button.
     */
    private CustomMenuMain customMenu=new CustomMenuMain();
    private ArrayList<MenuList> menuList=new ArrayList<>();
    private Dialog dialogVisit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.activity_sales_target, container,
                false);
        ButterKnife.bind(this, v);
        // The font is read from the assets on each view creation and handed to setAppFont together
        // with the root of the inflated tree.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Regular.otf" );
        setAppFont((ViewGroup) v.getRootView(),font);

        txtAddNewTarget.setText(Html.fromHtml("<b><u>Add New Target</u></b>"));


        // If getMenuList returns null, menuList becomes null and the show-all branch below is
        // taken as well.
        if(session.getCustomMenuSettings()!=null)
        {
            customMenu=session.getCustomMenuSettings();
            if(customMenu!=null)
                menuList=customMenu.getMenuList();
        }

        // Set only when an entry at its expected position has the expected value and isVisible 1;
        // it decides whether fabMenu itself is shown.
        boolean isAnyVisible=false;

        if(menuList!=null && menuList.size()>0)
        {
            // Plus-menu entries sit at fixed positions 22-27 of the custom menu list
            for(int i=22;i<28;i++)
            {
                // The loop reads positions up to 27, so the list must hold at least 28 entries. A
                // position whose value differs from the expected one shows its button with the
                // layout's title and leaves isAnyVisible unchanged.
                if(i==22)
                {
                    // Example: position 22 with value plusAttendance and isVisible 0 gets its
                    // local text as title but is not made visible, so the button keeps its layout
                    // visibility.
                    if(!menuList.get(22).getMenuValue().equalsIgnoreCase("plusAttendance"))
                        fab_attendance.setVisibility(View.VISIBLE);
                    else
                    {
                        fab_attendance.setTitle(""+menuList.get(22).getMenuLocalText());
                        if(menuList.get(22).getIsVisible()==1) {
                            fab_attendance.setVisibility(View.VISIBLE);
                            isAnyVisible = true;
                        }
                    }
                }
                else if(i==23)
                {

                    // Visit and sales-order positions are read only for role IDs below 9. For role
                    // 9 and above this code leaves those buttons alone, and they are hidden
                    // further down.
                    if(session.getRoleID()<9)
                    {
                        if(!menuList.get(23).getMenuValue().equalsIgnoreCase("plusVisit"))
                            fab_visit.setVisibility(View.VISIBLE);
                        else
                        {
                            fab_visit.setTitle(""+menuList.get(23).getMenuLocalText());
                            if(menuList.get(23).getIsVisible()==1) {
                                fab_visit.setVisibility(View.VISIBLE);
                                isAnyVisible = true;
                            }
                        }
                    }
                }
                else if(i==24)
                {
                    if(!menuList.get(24).getMenuValue().equalsIgnoreCase("plusLead"))
                        fab_lead.setVisibility(View.VISIBLE);
                    else
                    {
                        fab_lead.setTitle(""+menuList.get(24).getMenuLocalText());
                        if(menuList.get(24).getIsVisible()==1) {
                            fab_lead.setVisibility(View.VISIBLE);
                            isAnyVisible = true;
                        }
                    }
                }
                else if(i==25)
                {

                    if(session.getRoleID()<9)
                    {
                        if(!menuList.get(25).getMenuValue().equalsIgnoreCase("plusSalesOrder"))
                            fab_so.setVisibility(View.VISIBLE);
                        else
                        {
                            fab_so.setTitle(""+menuList.get(25).getMenuLocalText());
                            if(menuList.get(25).getIsVisible()==1) {
                                fab_so.setVisibility(View.VISIBLE);
                                isAnyVisible = true;
                            }
                        }
                    }
                }
                else if(i==26)
                {
                    if(!menuList.get(26).getMenuValue().equalsIgnoreCase("plusActivity"))
                        fab_proposal.setVisibility(View.VISIBLE);
                    else
                    {
                        fab_proposal.setTitle(""+menuList.get(26).getMenuLocalText());
                        if(menuList.get(26).getIsVisible()==1) {
                            fab_proposal.setVisibility(View.VISIBLE);
                            isAnyVisible = true;
                        }
                    }
                }
                else if(i==27)
                {

                    if(!menuList.get(27).getMenuValue().equalsIgnoreCase("plusColdCall"))
                        fab_cc.setVisibility(View.VISIBLE);
                    else
                    {
                        fab_cc.setTitle(""+menuList.get(27).getMenuLocalText());
                        if(menuList.get(27).getIsVisible()==1) {
                            fab_cc.setVisibility(View.VISIBLE);
                            isAnyVisible = true;
                        }
                    }
                }
            }

            // When no entry qualified, fabMenu keeps the visibility given by the layout.
            if(isAnyVisible)
                fabMenu.setVisibility(View.VISIBLE);
        }
        else
        {
            // Without a custom menu every shortcut and the menu are shown, subject to the role
            // rules that follow.
            fab_attendance.setVisibility(View.VISIBLE);
            fab_visit.setVisibility(View.VISIBLE);
            fab_lead.setVisibility(View.VISIBLE);
            fab_so.setVisibility(View.VISIBLE);
            fab_proposal.setVisibility(View.VISIBLE);
            fab_cc.setVisibility(View.VISIBLE);
            fabMenu.setVisibility(View.VISIBLE);
        }



        // This uses the bound fields, because this fragment's layout is not yet attached to the
        // activity here.
        if(session.getRoleID()>8)
        {
            // This runs after the menu loop and the show-all branch, so it overrides any VISIBLE
            // set there. For example, role 10 with plusActivity visible still ends with
            // fab_proposal gone.
            fab_so.setVisibility(View.GONE);
            fab_proposal.setVisibility(View.GONE);
            fab_visit.setVisibility(View.GONE);
        }
        if(session.getRoleID() == 8)
        {
            if(session.getAdvanceSettings() != null)
            {
                int isAssignCreateInvoice = session.getAdvanceSettings().getSalesExecutiveCreateInvoice();
            }
        }






        // While the menu is expanded, the content behind it is faded to 10% opacity, and it is
        // back at full opacity on collapse.
        fabMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {

            @Override
            public void onMenuExpanded() {
                secondParent.setAlpha(0.1f);
            }

            @Override
            public void onMenuCollapsed() {
                secondParent.setAlpha(1.0f);
            }
        });
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Row clicks and adapters go on this inner ListView, not on the pull-to-refresh wrapper.
        lvSalesTarget = mPullRefreshListView.getRefreshableView();
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // A pull reloads from the local database only.
                reload();
            }
        });

        // onResume runs both disable checks again after its own visit rule, so they win there too.
        if(session.getAdvanceSettings() != null && session.getAdvanceSettings().getDisableOrderFromPlusMenu() == 1)
            getActivity().findViewById(R.id.fab_so).setVisibility(View.GONE);

        if(session.getAdvanceSettings() != null && session.getAdvanceSettings().getDisableVisitFromPlusMenu() == 1)
            getActivity().findViewById(R.id.fab_visit).setVisibility(View.GONE);

        lvSalesTarget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // The plus menu is collapsed before any row tap is handled.
                fabMenu.collapseImmediately();
                SalesTarget sl = (SalesTarget) lvSalesTarget.getAdapter().getItem(pos);
                // A row with an ID of 0 or less only raises a message. Status 1 blocks opening,
                // and any other status opens the target in AddSalesTargetActivity.
                if(sl.getID() > 0)
                {
                    if(sl.getStatusID() == 1)
                    {
                        toast("Sales Target has not been approved");
                    }
                    else
                    {
                        Bundle b = new Bundle();
                        // The target goes into the extras under key value through putSerializable,
                        // so SalesTarget has to be Serializable.
                        b.putSerializable("value", sl);
                        Intent i = new Intent(getActivity(), AddSalesTargetActivity.class);
                        i.putExtras(b);
                        startActivity(i);
                    }
                }
                else
                {
                    toast("First synchronise with server.");
                }
            }
        });

    }



    private void reload(){
        // This is the same load as getSalesTarget, but without the progress dialog or the
        // exception handling.
        salesList = db.getSTList(true,session.getUserID());
        if(salesList != null && salesList.size() > 0)
        {
            // An empty or null result leaves the previous adapter and its rows on screen.
            adapter = new SalesTargetAdapter(getActivity(), salesList,true);
            lvSalesTarget.setAdapter(adapter);
        }
        // Called on both the empty and the non-empty path, so the refresh indicator stops after a
        // normal load.
        mPullRefreshListView.onRefreshComplete();
    }

    @OnClick(R.id.fab_visit)
    public void addVisit()
    {
        // Each shortcut handler collapses the menu first, so it is not left open behind the next
        // screen.
        fabMenu.collapseImmediately();
        // For role IDs below 9 with the visit module set to 0, a tap only hides the button and
        // opens no selection dialog.
        if (session.getRoleID()<9 && session.getAdvanceSettings() != null
                && session.getAdvanceSettings().getVisitModule() == 0) {
            getActivity().findViewById(R.id.fab_visit).setVisibility(View.GONE);
        }
        else
        {
            // This local list shadows the field. this.menuList is the custom menu being read, and
            // menuList collects the entries for the dialog.
            ArrayList<SiteSelectionPojo> menuList=new ArrayList<>();
            if(this.menuList!=null && this.menuList.size()>0)
            {
                // Visit types sit at fixed positions 28-34 of the custom menu list
                for(int i=28;i<35;i++)
                {
                    // Positions 28 to 34 are read, so the custom menu must hold at least 35
                    // entries. Each position adds an entry only when its value matches and
                    // isVisible is 1.
                    if(i==28)
                    {
                        if(this.menuList.get(28).getMenuValue().equalsIgnoreCase("visitPlusPlannedVisit") && this.menuList.get(28).getIsVisible() == 1){
                            menuList.add(new SiteSelectionPojo(this.menuList.get(28).getMenuLocalText(), R.drawable.ic_visit_dialog_planned));
                        }
                    }
                    else if(i==29)
                    {
                        if(this.menuList.get(29).getMenuValue().equalsIgnoreCase("visitPlusColdCallVisit") && this.menuList.get(29).getIsVisible() == 1){
                            menuList.add(new SiteSelectionPojo(this.menuList.get(29).getMenuLocalText(), R.drawable.ic_visit_dialog_coldcall));
                        }
                    }
                    else if(i==30)
                    {
                        if(this.menuList.get(30).getMenuValue().equalsIgnoreCase("visitPlusDirectVisitCheckIn") && this.menuList.get(30).getIsVisible() == 1){
                            menuList.add(new SiteSelectionPojo(this.menuList.get(30).getMenuLocalText(), R.drawable.ic_visit_dialog_unplanned));
                        }
                    }
                    else if(i==31)
                    {
                        // position 31 offers no visit type
                    }
                    else if(i==32)
                    {
                        if(this.menuList.get(32).getMenuValue().equalsIgnoreCase("visitPlusManualVisit") && this.menuList.get(32).getIsVisible() == 1){
                            menuList.add(new SiteSelectionPojo(this.menuList.get(32).getMenuLocalText(), R.drawable.ic_visit_dialog_manual));
                        }
                    }
                    else if(i==33)
                    {
                        if(this.menuList.get(33).getMenuValue().equalsIgnoreCase("visitPlusBeatPlan") && this.menuList.get(33).getIsVisible() == 1){
                            menuList.add(new SiteSelectionPojo(this.menuList.get(33).getMenuLocalText(), R.drawable.ic_visit_dialog_beat));
                        }
                    }
                    else if(i==34)
                    {
                        // Joint visit is offered only to role ID 7, and it reuses the
                        // planned-visit icon.
                        if(this.menuList.get(34).getMenuValue().equalsIgnoreCase("visitPlusJointVisit") && this.menuList.get(34).getIsVisible() == 1 && session.getRoleID()==7){
                            menuList.add(new SiteSelectionPojo(this.menuList.get(34).getMenuLocalText(), R.drawable.ic_visit_dialog_planned));
                        }
                    }
                }
            }
            // With no qualifying entry the tap shows nothing.
            if(menuList.size()>0) {
                // The dialog receives both the filtered entries and the full custom menu.
                VisitTypeSelectionFragment f = new VisitTypeSelectionFragment(menuList,this.menuList);
                FragmentTransaction fm = getActivity().getSupportFragmentManager().beginTransaction();
                // Any earlier dialog under the same tag is removed in the same transaction, so
                // repeated taps leave one dialog. addToBackStack lets Back pop the transaction and
                // close it.
                Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("VisitTypeSelectionFragment");
                if (prev != null)
                    fm.remove(prev);
                fm.addToBackStack(null);
                f.show(fm, "VisitTypeSelectionFragment");
            }
        }

    }

    @OnClick(R.id.fab_cc)
    public void addColdCall(){
        fabMenu.collapseImmediately();
        Intent i = new Intent(getActivity(), ColdCallingActivity.class);
        // Both extras are strings: cold_calling_edit is no and ID is empty, the same pattern
        // addLead uses with lead_edit and lead_detail.
        i.putExtra("cold_calling_edit", "no");
        i.putExtra("ID", "");
        startActivity(i);
    }

    @OnClick(R.id.fab_attendance)
    public void attendance(){
        fabMenu.collapseImmediately();
        startActivity(AttendanceActivity.class);
    }

    @OnClick(R.id.fab_so)
    public void addSO(){
        fabMenu.collapseImmediately();
        Intent i = new Intent(getActivity(),AddEditSalesOrderActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.fab_proposal)
    public void addProposal(){
        fabMenu.collapseImmediately();
        Intent i = new Intent(getActivity(),AddActivityActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.fab_lead)
    public void addLead(){
        fabMenu.collapseImmediately();
        Intent i = new Intent(getActivity(), AddEditLeadActivity.class);
        i.putExtra("lead_edit", "no");
        i.putExtra("lead_detail", "");
        startActivity(i);
    }

    @OnClick(R.id.fab_joint_visit)
    public void addJointVisit(){
        // Only collapses the menu and starts nothing.
        fabMenu.collapseImmediately();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The visit rule comes first: with the visit module at 0 the button is hidden, otherwise
        // it is shown when isVisitAllowedByMenu returns true for the custom menu.
        if(session.getRoleID() < 9) {
            if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getVisitModule() == 0) {
                getActivity().findViewById(R.id.fab_visit).setVisibility(View.GONE);
            }
            else if(isVisitAllowedByMenu(menuList))
                getActivity().findViewById(R.id.fab_visit).setVisibility(View.VISIBLE);
        }

        // The disable flags run after the visit rule and override it. With visit module 1, a menu
        // that allows visits and DisableVisitFromPlusMenu 1, fab_visit ends up gone.
        if(session.getAdvanceSettings() != null && session.getAdvanceSettings().getDisableOrderFromPlusMenu() == 1)
            getActivity().findViewById(R.id.fab_so).setVisibility(View.GONE);

        if(session.getAdvanceSettings() != null && session.getAdvanceSettings().getDisableVisitFromPlusMenu() == 1)
            getActivity().findViewById(R.id.fab_visit).setVisibility(View.GONE);
        // Targets are reloaded on every resume, including the return from AddSalesTargetActivity.
        getSalesTarget();
    }

    @OnClick(R.id.txt_add_new_target)
    public void addNewTarget(){
        fabMenu.collapseImmediately();
        startActivity(AddSalesTargetActivity.class);
    }

    private void getSalesTarget()
    {
        try
        {
            // The progress dialog is dismissed in finally, so it closes even when the load throws.
            showProgressbar("getting Sales Target list.");

            salesList = db.getSTList(true,session.getUserID());
            if(salesList != null && salesList.size() > 0)
            {

                adapter = new SalesTargetAdapter(getActivity(), salesList,true);
                lvSalesTarget.setAdapter(adapter);
            }

        }
        catch(Exception e)
        {
            // Failures are only printed, and the list keeps its previous adapter.
            e.printStackTrace();
        }
        finally
        {
            dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The plus menu is left closed whenever the fragment stops.
        fabMenu.collapseImmediately();
    }
}
