/*
 * Shows a list of leads read from the local database through db.getLeadsByFilter. The list is
 * redrawn with a new LeadListAdapter each time the sort or filter changes. The fields sortType,
 * filterType and commonID hold the current query. Sort and filter popups, pick-one dialogs and
 * search dialogs update these fields and then call getLeadsBySort or getLeadsByFilter. getLeads
 * rereads the list with all three fields on pull-to-refresh and in onResume. A floating action
 * menu opens the attendance, visit, lead, sales order, activity and cold-call screens, and the
 * session's custom menu list, role ID and advance settings decide which of its buttons appear,
 * first in init and again in onResume for the visit and order buttons.
 */
package bigbang.mobapp.supersales.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import bigbang.mobapp.supersales.AddActivityActivity;
import bigbang.mobapp.supersales.AddEditLeadActivity;
import bigbang.mobapp.supersales.AddEditSalesOrderActivity;
import bigbang.mobapp.supersales.AttendanceActivity;
import bigbang.mobapp.supersales.ColdCallingActivity;
import bigbang.mobapp.supersales.HomeActivity;
import bigbang.mobapp.supersales.LeadHistoryActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.CategoryAdapter;
import bigbang.mobapp.supersales.adapter.CustomerAdapter;
import bigbang.mobapp.supersales.adapter.LeadListAdapter;
import bigbang.mobapp.supersales.adapter.ProductAdapter;
import bigbang.mobapp.supersales.adapter.SubcategoryAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.CCData;
import bigbang.mobapp.supersales.results.CSData;
import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.results.CustomMenuMain;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.LowerUserData;
import bigbang.mobapp.supersales.results.MenuList;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.SiteSelectionPojo;
import bigbang.mobapp.supersales.results.SubCategory;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.utils.ActionItem;
import bigbang.mobapp.supersales.utils.QuickAction;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LeadListInnerFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Root of the inflated layout. init, addVisit and onResume look up floating buttons on it by
     * ID, so onCreateView must set it before any of them runs.
     */
    private View rootView;

    @BindView(R.id.multiple_actions_down)
    FloatingActionsMenu fabMenu;
    @BindView(R.id.list_lead)
    PullToRefreshView mPullRefreshListView;
    @BindView(R.id.imageView_sort)
    ImageView imgSort;
    @BindView(R.id.imageView_filter)
    ImageView imgFilter;
    @BindView(R.id.tv_lead_history)
    CustomTextView tvHistory;
    @BindView(R.id.secondParent)
    RelativeLayout secondParent;
    @BindView(R.id.fab_visit)
    FloatingActionButton fab_visit;
    @BindView(R.id.fab_attendance)
    FloatingActionButton fab_attendance;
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

    /**
     * The leads on screen. Each reload replaces the whole list rather than editing it, and each
     * new list gets a new adapter.
     */
    private ArrayList<LeadListResult> list;
    /**
     * Customers shown by the customer search dialog. It is a field, not a local like the other
     * dialogs use, so the dialog's Refresh link can replace it and later keystrokes filter the
     * reloaded list.
     */
    private ArrayList<CustomerVendorResult> listCust;
    ListView listLead;
    private LeadListAdapter leadListAdapter;
    private CustomerAdapter customerAdapter;
    private ProductAdapter productAdapter;
    private CategoryAdapter categoryAdapter;
    private SubcategoryAdapter subCategoryAdapter;

    /**
     * Sort ID passed to the database and checked for the in-memory customer sort. It starts at 0,
     * which matches none of the sort menu IDs, and stays 0 until the user picks a sort.
     */
    private int sortType = 0;
    /**
     * Filter ID passed to the database. It starts at 3, the same value as ID_ALL, so the first
     * load is unfiltered.
     */
    private int filterType = 3;
    /**
     * userID remembers the last chosen sales person so the user dialog can preselect it. commonID
     * is the value that goes with filterType: a user, segment or class ID, 0 or 1 for the on/off
     * stage filters, and 0 for the hot, warm and All filters.
     */
    private int userID = 0, commonID = 0;
    /**
     * Last chosen segment and class, remembered the same way as userID. They are used for
     * preselection and for the repeat-choice check in their dialogs, and the All filter resets
     * both to 0.
     */
    private int segmentID = 0;
    private int classID = 0;
    /**
     * Last trimmed search text. It is static, so every instance shares it, and the product,
     * category and sub-category dialogs all write tmpTextProduct.
     */
    public static String tmpTextCustomer, tmpTextProduct;
    /**
     * The search dialog currently open. It is static and shared; each search method replaces it,
     * and onDestroyView dismisses it and sets it back to null.
     */
    public static Dialog dialog;
    /**
     * Search box of the most recently opened search dialog. The text watchers read it on every
     * change.
     */
    public EditText eTxtSearch;
    /**
     * Sales people built in getLeads from the lead users. It stays null until a reload finds at
     * least one lead user, and while it is null the sales-person filter only closes the popup.
     */
    private ArrayList<UpdateUserData> userList;
    private Dialog userDialog, classDialog, yesNoDialog;

    /**
     * Sort IDs and filter IDs are separate sets whose values overlap. For example, 1 means
     * hot-to-cold as a sort and only hot leads as a filter, so a value's meaning depends on
     * whether it is stored in sortType or filterType.
     */
    private static final int ID_HOT_TO_COLD = 1;
    private static final int ID_ORDER_EXPECTED_DATE = 2;;

    private static final int ID_ONLY_HOT_LEADS = 1;
    private static final int ID_ONLY_HOT_WARM_LEAD = 2;
    private static final int ID_ALL = 3;
    private static final int ID_USER = 4;
    private static final int ID_PRODUCT = 5;
    private static final int ID_CUSTOMER = 6;
    private static final int ID_BY_PRODUCT_CATEGORY = 7;
    private static final int ID_SEGMENT = 8;
    private static final int ID_CLASS = 9;
    private static final int ID_QUALIFIED = 10;
    private static final int ID_TRIAL_DONE = 11;
    private static final int ID_PROPOSAL_GIVEN = 12;
    private static final int ID_NEGOTIATION = 13;
    private static final int ID_BY_PRODUCT_SUB_CATEGORY = 14;

    /**
     * The sort IDs 3 to 5 continue after the two above. ID_SORT_BY_VALUE is the item labelled
     * "Sort By ID" in the sort popup.
     */
    private static final int ID_SORT_BY_CUSTOMER = 4;
    private static final int ID_SORT_BY_VALUE = 3;
    private static final int ID_SORT_BY_NEXT_ACTION_DATE = 5;
    /**
     * Custom menu entries from the session. It starts empty, so init shows every button when no
     * settings are stored. The same list feeds the visit-type options in addVisit and the visit
     * check in onResume.
     */
    private ArrayList<MenuList> menuList=new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment framework adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.activity_lead_list, container, false);
        // Binding must happen before init, because init reads the bound buttons and views straight
        // away.
        ButterKnife.bind(this, rootView);
        ((HomeActivity) getActivity()).setActionBarDetail("Lead", false);
        // Logs the current time in milliseconds, as a timing mark for view creation.
        Log.i("Three:", String.valueOf(System.currentTimeMillis()));
        init();
        return rootView;
    }

    private void init() {
        // Html.fromHtml turns the u tag into an underline span, so the label shows as underlined
        // link-style text.
        tvHistory.setText(Html.fromHtml("<u>History</u>"));
        /**Menu status*/
        if(session.getCustomMenuSettings()!=null){
            CustomMenuMain customMenuMain=session.getCustomMenuSettings();
            if(customMenuMain!=null){
                menuList=customMenuMain.getMenuList();
            }
        }
        // Positions 22 to 27 are read by index, so a non-empty list must hold at least 28 entries.
        // At each position, an entry whose value is not the expected name (plusAttendance,
        // plusVisit, plusLead, plusSalesOrder, plusActivity, plusColdCall) shows the button with
        // its layout title. A matching entry sets the title from its local text and shows the
        // button only when isVisible is 1.
        if(menuList!=null&&menuList.size()>0){
            // Set to true only when a matching entry is marked visible. Only then does this pass
            // show the whole floating menu, so if every matching entry is hidden, the menu keeps
            // its layout visibility.
            boolean isVisible=false;
            for(int i=22;i<28;i++){
                if(i==22){
                    if(!menuList.get(i).getMenuValue().equalsIgnoreCase("plusAttendance")){
                        fab_attendance.setVisibility(View.VISIBLE);
                    }else{
                        fab_attendance.setTitle(""+menuList.get(i).getMenuLocalText());
                        if(menuList.get(i).getIsVisible()==1){
                            fab_attendance.setVisibility(View.VISIBLE);
                            isVisible=true;
                        }
                    }
                }else if(i==23){
                    // For role IDs of 9 or more the visit entry is skipped, leaving the button as
                    // the layout sets it; the sales order entry below is skipped the same way.
                    if(!(session.getRoleID()>=9)){
                        if(!menuList.get(i).getMenuValue().equalsIgnoreCase("plusVisit")){
                             fab_visit.setVisibility(View.VISIBLE);
                        }else{
                            fab_visit.setTitle(""+menuList.get(i).getMenuLocalText());
                            if(menuList.get(i).getIsVisible()==1){
                                fab_visit.setVisibility(View.VISIBLE);
                                isVisible=true;
                            }
                        }
                    }
                }else if(i==24){
                    if(!menuList.get(i).getMenuValue().equalsIgnoreCase("plusLead")){
                        fab_lead.setVisibility(View.VISIBLE);
                    }else{
                        fab_lead.setTitle(""+menuList.get(i).getMenuLocalText());
                        if(menuList.get(i).getIsVisible()==1){
                            fab_lead.setVisibility(View.VISIBLE);
                            isVisible=true;
                        }
                    }
                }else if(i==25){
                    if(!(session.getRoleID()>=9)){
                        if(!menuList.get(i).getMenuValue().equalsIgnoreCase("plusSalesOrder")){
                            fab_so.setVisibility(View.VISIBLE);
                        }else{
                            fab_so.setTitle(""+menuList.get(i).getMenuLocalText());
                            if(menuList.get(i).getIsVisible()==1){
                                fab_so.setVisibility(View.VISIBLE);
                                isVisible=true;
                            }
                        }
                    }

                }else if(i==26){
                    if(!menuList.get(i).getMenuValue().equalsIgnoreCase("plusActivity")){
                        fab_proposal.setVisibility(View.VISIBLE);
                    }else{
                        fab_proposal.setTitle(""+menuList.get(i).getMenuLocalText());
                        if(menuList.get(i).getIsVisible()==1){
                            fab_proposal.setVisibility(View.VISIBLE);
                            isVisible=true;
                        }
                    }
                }else if(i==27){
                    if(!menuList.get(i).getMenuValue().equalsIgnoreCase("plusColdCall")){
                        fab_cc.setVisibility(View.VISIBLE);
                    }else{
                        fab_cc.setTitle(""+menuList.get(i).getMenuLocalText());
                        if(menuList.get(i).getIsVisible()==1){
                            fab_cc.setVisibility(View.VISIBLE);
                            isVisible=true;
                        }
                    }
                }
            }
            if(isVisible) {
                rootView.findViewById(R.id.multiple_actions_down).setVisibility(View.VISIBLE);
            }
        }else{
            // With no custom menu entries, all six buttons and the menu itself are shown.
            rootView.findViewById(R.id.fab_attendance).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.fab_visit).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.fab_lead).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.fab_so).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.fab_proposal).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.fab_cc).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.multiple_actions_down).setVisibility(View.VISIBLE);
        }

        // Runs after the menu pass. For any role ID above 8, these three buttons end up hidden
        // whatever the menu entries say.
        if (session.getRoleID() > 8) {
            rootView.findViewById(R.id.fab_so).setVisibility(View.GONE);
            rootView.findViewById(R.id.fab_proposal).setVisibility(View.GONE);
            rootView.findViewById(R.id.fab_visit).setVisibility(View.GONE);
        }
        if (session.getRoleID() == 8) {
            if (session.getAdvanceSettings() != null) {
                int createInvoice = session.getAdvanceSettings().getSalesExecutiveCreateInvoice();
            }
        }
        // The advance-settings flags are checked last, so a value of 1 hides the order or visit
        // button even when both earlier passes showed it.
        if (session.getAdvanceSettings() != null) {
            if (session.getAdvanceSettings().getDisableOrderFromPlusMenu() == 1) {
                rootView.findViewById(R.id.fab_so).setVisibility(View.GONE);
            }
        }
        if (session.getAdvanceSettings() != null) {
            if (session.getAdvanceSettings().getDisableVisitFromPlusMenu() == 1) {
                rootView.findViewById(R.id.fab_visit).setVisibility(View.GONE);
            }
        }

        list = new ArrayList<>();
        // The pull-to-refresh view wraps a ListView, and every adapter in this class is set on
        // that inner list.
        listLead = mPullRefreshListView.getRefreshableView();

        // A pull reloads with the current filter, sort and value. getLeads ends by calling
        // onRefreshComplete, which ends the refresh state.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getLeads();
            }
        });

        imgFilter.setOnClickListener(this);
        imgSort.setOnClickListener(this);

        // While the menu is expanded, the rest of the screen is dimmed to 10% opacity; it goes
        // back to full opacity on collapse.
        fabMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                secondParent.setAlpha(.1f);
            }

            @Override
            public void onMenuCollapsed() {
                secondParent.setAlpha(1.0f);
            }
        });
    }

    /**
     * Rereads the leads with the current filter, sort and value, refreshes the sales-person list,
     * applies the customer sort in memory and hands the result to a new adapter. onResume and
     * pull-to-refresh both end up here.
     */
    private void getLeads() {
        list = db.getLeadsByFilter(true, filterType, sortType, commonID);
        // userList is rebuilt only when at least one lead user comes back; otherwise the list from
        // an earlier reload is kept.
        ArrayList<LowerUserData> userData = db.getLeadUsers();
        if (userData != null && userData.size() > 0)
            userList = db.getLowerUsers(userData);

        // The customer sort is applied here. Each comparison reads both customer names from the
        // database and compares them with String.compareTo, which is case-sensitive, so "Zeta"
        // sorts before "alpha". Other sort IDs go only to getLeadsByFilter, and the list is shown
        // in the order it returns.
        if(sortType == ID_SORT_BY_CUSTOMER) {
            Collections.sort(list, new Comparator<LeadListResult>() {
                public int compare(LeadListResult obj1, LeadListResult obj2) {
                    String custName1 = db.getCustomerName(obj1.getCustomerID());
                    String custName2 = db.getCustomerName(obj2.getCustomerID());
                    return custName1.compareTo(custName2);
                }
            });
        }
        leadListAdapter = new LeadListAdapter(getActivity(), list);
        listLead.setAdapter(leadListAdapter);
        // Called on every reload, including the one from onResume, not only after the user pulls.
        mPullRefreshListView.onRefreshComplete();

    }
    @OnClick(R.id.tv_lead_history)
    @Optional
    public void history() {
        startActivity(LeadHistoryActivity.class);
    }

    @OnClick(R.id.fab_visit)
    @Optional
    public void addVisit() {
        // Each floating button handler collapses the menu first, so the menu does not stay open
        // behind the screen or dialog it launches.
        fabMenu.collapseImmediately();
          // Visit options are built when the role ID is 9 or more, when no advance settings exist,
          // or when the visit module is anything but 0. Otherwise the button is hidden instead.
          if(session.getRoleID()>=9||session.getAdvanceSettings()==null||session.getAdvanceSettings().getVisitModule()!=0){
              ArrayList<SiteSelectionPojo> menu = new ArrayList<>();
              if(menuList!=null&&menuList.size()>0){
                  // Positions 28 to 34 are read by index, so a non-empty list needs at least 35
                  // entries. An option is added only when the entry's value matches the expected
                  // name and isVisible is 1. A mismatched entry adds nothing, unlike the plus-menu
                  // pass in init, which shows the button anyway.
                  for (int i=28;i<35;i++){
                      if(i==28){
                          if(menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusPlannedVisit")){
                              if(menuList.get(i).getIsVisible()==1){
                                  menu.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_planned));
                              }
                          }
                      }else if(i==29){
                          if(menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusColdCallVisit")){
                              if(menuList.get(i).getIsVisible()==1) {
                                  menu.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_coldcall));
                              }
                          }
                      }else if(i==30){
                          if(menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusDirectVisitCheckIn")){
                              if(menuList.get(i).getIsVisible()==1) {
                                  menu.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_unplanned));
                              }
                          }
                      }else if(i==31){
                          // index 31 adds no visit option
                      }else if(i==32){
                          if(menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusManualVisit")){
                              if(menuList.get(i).getIsVisible()==1) {
                                  menu.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_manual));
                              }
                          }
                      }
                      else if(i==33){
                          if(menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusBeatPlan")){
                              if(menuList.get(i).getIsVisible()==1) {
                                  menu.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_beat));
                              }
                          }
                      }
                      else if(i==34){
                          if(menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusJointVisit")){
                              // Joint visit also requires role ID 7, and it uses the planned-visit
                              // icon.
                              if(menuList.get(i).getIsVisible()==1&&session.getRoleID()==7) {
                                  menu.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_planned));
                              }
                          }

                      }
                  }
              }

              // Nothing opens when no option qualified, which includes every case where menuList
              // is empty.
              if(menu.size()>0) {
                  VisitTypeSelectionFragment visitTypeSelectionFragment = new VisitTypeSelectionFragment(menu,menuList);

                  FragmentManager fm = getActivity().getSupportFragmentManager();
                  FragmentTransaction ft = fm.beginTransaction();
                  // Any earlier copy with the same tag is removed in the same transaction, so only
                  // one selection dialog is shown. The transaction goes on the back stack, so
                  // popping it removes the dialog.
                  Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("VisitTypeSelectionFragment");
                  if (prev != null) {
                      ft.remove(prev);
                  }
                  ft.addToBackStack(null);

                  visitTypeSelectionFragment.show(ft, "VisitTypeSelectionFragment");

              }

        } else {
            // Reached only for a role below 9 whose visit module is 0; the tap hides the button
            // instead of opening anything.
            rootView.findViewById(R.id.fab_visit).setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.fab_cc)
    @Optional
    public void addColdCall() {
        fabMenu.collapseImmediately();
        Intent intent = new Intent(getActivity(), ColdCallingActivity.class);
        // The cold-call screen gets its edit flag as "no" and an empty ID, the same pattern
        // addLead uses with lead_edit and lead_detail.
        intent.putExtra("cold_calling_edit", "no");
        intent.putExtra("ID", "");
        startActivity(intent);
    }

    @OnClick(R.id.fab_attendance)
    @Optional
    public void attendance() {
        fabMenu.collapseImmediately();
        startActivity(AttendanceActivity.class);
    }

    @OnClick(R.id.fab_so)
    @Optional
    public void addSO() {
        fabMenu.collapseImmediately();
        Intent intent=new Intent(getActivity(),AddEditSalesOrderActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.fab_proposal)
    @Optional
    public void addProposal() {
        fabMenu.collapseImmediately();
        Intent proposal=new Intent(getActivity(), AddActivityActivity.class);
        startActivity(proposal);
    }

    @OnClick(R.id.fab_lead)
    @Optional
    public void addLead() {
        fabMenu.collapseImmediately();
        Intent intent = new Intent(getActivity(), AddEditLeadActivity.class);
        intent.putExtra("lead_edit", "no");
        intent.putExtra("lead_detail", "");
        startActivity(intent);
    }

    @OnClick(R.id.fab_joint_visit)
    @Optional
    public void addJointVisit() {
        // Only collapses the menu; this handler opens no screen.
        fabMenu.collapseImmediately();
    }


    @Override
    public void onResume() {
        // Reapplies the visit and order button rules each time the fragment resumes, then reloads
        // the list, so records saved on screens opened from here appear on return.
        super.onResume();
        int roleID = session.getRoleID();
        // For roles below 9, the visit button follows the visit module setting and the menu
        // settings. Missing settings count as enabled.
        if (session.getRoleID() < 9) {
            // Both the module check and the menu check must pass. If either fails, the button is
            // hidden even if init showed it.
            if ((session.getAdvanceSettings() == null || session.getAdvanceSettings().getVisitModule() != 0) && isVisitAllowedByMenu(menuList)) {
                rootView.findViewById(R.id.fab_visit).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.fab_visit).setVisibility(View.GONE);
            }
        }
        // Applied after the visit decision above, so a disable flag of 1 wins over it.
        if (session.getAdvanceSettings() != null) {
            if (session.getAdvanceSettings().getDisableOrderFromPlusMenu() == 1) {
                rootView.findViewById(R.id.fab_so).setVisibility(View.GONE);
            }
        }
        if (session.getAdvanceSettings() != null) {
            if (session.getAdvanceSettings().getDisableVisitFromPlusMenu() == 1) {
                rootView.findViewById(R.id.fab_visit).setVisibility(View.GONE);
            }
        }
        getLeads();
    }

    @Override
    public void onDestroyView() {
        // Dismisses any search dialog still open so it does not outlive the fragment's view.
        // Clearing the static field keeps a later instance from dismissing a dialog it did not
        // open.
        super.onDestroyView();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Reloads with the given sort and the current filter and value. Callers store the same sort in
     * sortType first, so later reloads keep it. Unlike getLeads, this leaves userList alone and
     * does not touch the refresh state.
     */
    private void getLeadsBySort(int sort) {
        list = db.getLeadsByFilter(true, filterType, sort, commonID);
        if(sort == ID_SORT_BY_CUSTOMER) {
            Collections.sort(list, new Comparator<LeadListResult>() {
                public int compare(LeadListResult obj1, LeadListResult obj2) {
                    String custName1 = db.getCustomerName(obj1.getCustomerID());
                    String custName2 = db.getCustomerName(obj2.getCustomerID());
                    return custName1.compareTo(custName2);
                }
            });
        }
        leadListAdapter = new LeadListAdapter(getActivity(), list);
        listLead.setAdapter(leadListAdapter);
    }

    /**
     * Stores the filter and its value, copies the value into the matching remembered ID, then
     * reloads and redraws. Example: choosing segment 5 sets filterType to 8, commonID to 5 and
     * segmentID to 5, then queries with those values and the current sortType.
     */
    public void getLeadsByFilter(int filter, int commonID) {
        this.filterType = filter;
        this.commonID = commonID;
        // The product, customer and category cases store nothing extra; their value lives only in
        // commonID. Sub-category, hot, warm, All and the on/off filters match no case.
        switch (filterType){
            case ID_USER:
                userID = commonID;
                break;

            case ID_PRODUCT:
            case ID_CUSTOMER:
            case ID_BY_PRODUCT_CATEGORY:
                break;

            case ID_SEGMENT:
                segmentID = commonID;
                break;

            case ID_CLASS:
                classID = commonID;
                break;
        }

        list = db.getLeadsByFilter(true, filterType, sortType, this.commonID);
        if(sortType == ID_SORT_BY_CUSTOMER) {
            Collections.sort(list, new Comparator<LeadListResult>() {
                public int compare(LeadListResult obj1, LeadListResult obj2) {
                    String custName1 = db.getCustomerName(obj1.getCustomerID());
                    String custName2 = db.getCustomerName(obj2.getCustomerID());
                    return custName1.compareTo(custName2);
                }
            });
        }
        // This is the only reload that tells the user when nothing matched.
        if(list.size() == 0)
            toast("No data found");
        leadListAdapter = new LeadListAdapter(getActivity(), list);
        listLead.setAdapter(leadListAdapter);
    }

    /**
     * Builds a popup anchored at the tapped icon with five sort choices. Each choice stores its ID
     * in sortType, reloads through getLeadsBySort and dismisses the popup.
     */
    private void makeDialogSort(final View v) {
        final ActionItem hotToCold = new ActionItem(ID_HOT_TO_COLD, "Hot to Cold", null);
        final ActionItem orderExpectedDate = new ActionItem(ID_ORDER_EXPECTED_DATE, "Order Expected Date", null);
        final ActionItem sortById= new ActionItem(ID_SORT_BY_VALUE, "Sort By ID", null);
        final ActionItem sortByCustomer = new ActionItem(ID_SORT_BY_CUSTOMER, "Sort By Customer", null);
        final ActionItem sortByNextActionDate = new ActionItem(ID_SORT_BY_NEXT_ACTION_DATE, "Sort By Next Action Date", null);

        hotToCold.setSticky(true);

        final QuickAction mQuickAction = new QuickAction(getActivity());
        mQuickAction.addActionItem(hotToCold, ID_HOT_TO_COLD);
        mQuickAction.addActionItem(orderExpectedDate, ID_ORDER_EXPECTED_DATE);
        mQuickAction.addActionItem(sortById, ID_SORT_BY_VALUE);
        mQuickAction.addActionItem(sortByCustomer, ID_SORT_BY_CUSTOMER);
        mQuickAction.addActionItem(sortByNextActionDate, ID_SORT_BY_NEXT_ACTION_DATE);

        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction quickAction, int pos, int actionId) {
                ActionItem actionItem = quickAction.getActionItem(pos);

                // actionId is compared against the same constants passed as the first argument to
                // each ActionItem above.
                if (actionId == ID_HOT_TO_COLD) {
                    sortType = ID_HOT_TO_COLD;
                    getLeadsBySort(sortType);
                    mQuickAction.dismiss();
                } else if (actionId == ID_ORDER_EXPECTED_DATE) {
                    sortType = ID_ORDER_EXPECTED_DATE;
                    getLeadsBySort(sortType);
                    mQuickAction.dismiss();
                } else if (actionId == ID_SORT_BY_VALUE) {
                    sortType = ID_SORT_BY_VALUE;
                    getLeadsBySort(sortType);
                    mQuickAction.dismiss();
                } else if (actionId == ID_SORT_BY_CUSTOMER) {
                    sortType = ID_SORT_BY_CUSTOMER;
                    getLeadsBySort(sortType);
                    mQuickAction.dismiss();
                } else if (actionId == ID_SORT_BY_NEXT_ACTION_DATE) {
                    sortType = ID_SORT_BY_NEXT_ACTION_DATE;
                    getLeadsBySort(sortType);
                    mQuickAction.dismiss();
                }

            }
        });
        hotToCold.setSticky(true);
        mQuickAction.show(v);
        mQuickAction.setAnimStyle(QuickAction.ANIM_GROW_FROM_CENTER);
    }

    /**
     * Builds the filter popup anchored at the tapped icon. The first ten choices are always added.
     * The four stage choices (qualified, trial done, proposal, negotiation) are added only when
     * their advance-settings show flag is 1, and with no advance settings none of them are added.
     */
    private void makeDialogFilter(final View v) {
        final ActionItem onlyHotLeads = new ActionItem(ID_ONLY_HOT_LEADS, "Only Hot Leads", null);
        final ActionItem onlyHotWarmLeads = new ActionItem(ID_ONLY_HOT_WARM_LEAD, "Only Hot + Warm Leads", null);
        final ActionItem all = new ActionItem(ID_ALL, "All", null);
        final ActionItem salesPerson = new ActionItem(ID_USER, "By Sales Person", null);
        final ActionItem byProduct = new ActionItem(ID_PRODUCT, "By Product", null);
        final ActionItem byCustomer = new ActionItem(ID_CUSTOMER, "By Customer", null);
        final ActionItem byProductCategory = new ActionItem(ID_BY_PRODUCT_CATEGORY, "By Product Category", null);
        final ActionItem byProductSubCategory = new ActionItem(ID_BY_PRODUCT_SUB_CATEGORY, "By Product Sub-Category", null);
        final ActionItem bySegment = new ActionItem(ID_SEGMENT, "By Segment", null);
        final ActionItem byClass = new ActionItem(ID_CLASS, "By Class", null);
        final ActionItem byQualified;
        // Each stage label is "By " plus the custom text when that text is non-empty, and a fixed
        // default otherwise. For example, a custom text of "Hot Prospect" gives "By Hot Prospect".
        if(session.getAdvanceSettings() != null && session.getAdvanceSettings().getLeadQualifiedTextInLead().length() > 0)
            byQualified = new ActionItem(ID_QUALIFIED, "By " + session.getAdvanceSettings().getLeadQualifiedTextInLead(), null);
        else
            byQualified = new ActionItem(ID_QUALIFIED, "By Lead Qualified/Prospect", null);

        final ActionItem byTrialDone;
        if(session.getAdvanceSettings() != null && session.getAdvanceSettings().getTrialDoneTextInLead().length() > 0)
            byTrialDone = new ActionItem(ID_TRIAL_DONE, "By " + session.getAdvanceSettings().getTrialDoneTextInLead(), null);
        else
            byTrialDone = new ActionItem(ID_TRIAL_DONE, "By Demo/Trial Done", null);

        final ActionItem byProposal;
        if(session.getAdvanceSettings() != null && session.getAdvanceSettings().getProposalSubTextInLead().length() > 0)
            byProposal = new ActionItem(ID_PROPOSAL_GIVEN, "By " + session.getAdvanceSettings().getProposalSubTextInLead(), null);
        else
            byProposal = new ActionItem(ID_PROPOSAL_GIVEN, "By Proposal Given", null);

        final ActionItem byNegotiation;
        if(session.getAdvanceSettings() != null && session.getAdvanceSettings().getNegotiationTextInLead().length() > 0)
            byNegotiation = new ActionItem(ID_NEGOTIATION, "By " + session.getAdvanceSettings().getNegotiationTextInLead(), null);
        else
            byNegotiation = new ActionItem(ID_NEGOTIATION, "By Negotiation/Finalisation", null);

        onlyHotLeads.setSticky(true);

        final QuickAction mQuickAction = new QuickAction(getActivity());
        // The second argument counts up in the order the items are added and differs from the item
        // IDs. For example, All is added second-to-none with 1 but carries ID 3. The click
        // listener matches on the item ID.
        mQuickAction.addActionItem(all, 1);
        mQuickAction.addActionItem(onlyHotLeads, 2);
        mQuickAction.addActionItem(onlyHotWarmLeads, 3);
        mQuickAction.addActionItem(salesPerson, 4);
        mQuickAction.addActionItem(byProduct, 5);
        mQuickAction.addActionItem(byCustomer, 6);
        mQuickAction.addActionItem(byProductCategory, 7);
        mQuickAction.addActionItem(byProductSubCategory, 8);
        mQuickAction.addActionItem(bySegment, 9);
        mQuickAction.addActionItem(byClass, 10);
        if(session.getAdvanceSettings() != null && session.getAdvanceSettings().getShowLeadQualifiedInLead() == 1)
            mQuickAction.addActionItem(byQualified, 11);
        if(session.getAdvanceSettings() != null && session.getAdvanceSettings().getShowTrialDoneInLead() == 1)
            mQuickAction.addActionItem(byTrialDone, 12);
        if(session.getAdvanceSettings() != null && session.getAdvanceSettings().getShowProposalSubInLead() == 1)
            mQuickAction.addActionItem(byProposal, 13);
        if(session.getAdvanceSettings() != null && session.getAdvanceSettings().getShowNegotiationInLead() == 1)
            mQuickAction.addActionItem(byNegotiation, 14);

        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction quickAction, int pos, int actionId) {
                ActionItem actionItem = quickAction.getActionItem(pos);

                if (actionId == ID_ONLY_HOT_LEADS) {
                    // The hot and hot-plus-warm filters pass 0 as their value.
                    getLeadsByFilter(ID_ONLY_HOT_LEADS, 0);
                    mQuickAction.dismiss();
                } else if (actionId == ID_ONLY_HOT_WARM_LEAD) {
                    getLeadsByFilter(ID_ONLY_HOT_WARM_LEAD, 0);
                    mQuickAction.dismiss();
                } else if (actionId == ID_ALL) {
                    // Choosing All clears the remembered user, segment and class. Their dialogs
                    // then preselect the first row again, and picking the earlier choice is not
                    // treated as a repeat.
                    userID = 0;
                    segmentID = 0;
                    classID = 0;
                    getLeadsByFilter(ID_ALL, 0);
                    mQuickAction.dismiss();
                } else if (actionId == ID_USER) {
                    // The sales-person choice depends on userList from getLeads. The filter itself
                    // is applied only when OK is tapped in that dialog.
                    if(userList != null) {
                        userDialog = onCreateDialogSingleChoice(userList);
                        userDialog.show();
                    }
                    mQuickAction.dismiss();
                } else if (actionId == ID_PRODUCT) {
                    showSearchDialogProduct();
                    mQuickAction.dismiss();
                } else if (actionId == ID_CUSTOMER) {
                    showSearchDialog();
                    mQuickAction.dismiss();
                } else if (actionId == ID_BY_PRODUCT_CATEGORY) {
                    showSearchDialogProductCategory();
                    mQuickAction.dismiss();
                } else if (actionId == ID_BY_PRODUCT_SUB_CATEGORY) {
                    showSearchDialogProductSubCategory();
                    mQuickAction.dismiss();
                } else if (actionId == ID_SEGMENT) {
                    segmentFilter();
                    mQuickAction.dismiss();
                } else if (actionId == ID_CLASS) {
                    // Class choices come from UIUtils.getCustomerClasses, read with the
                    // application context.
                    classDialog = onCreateDialogSingleChoiceClass(UIUtils.getCustomerClasses(getActivity().getApplicationContext()));
                    classDialog.show();
                    mQuickAction.dismiss();
                } else if (actionId == ID_QUALIFIED) {
                    // The argument 1 to 4 tells the on/off dialog which stage filter to apply.
                    yesNoDialog = onCreateDialogSingleChoiceYesNo(1);
                    yesNoDialog.show();
                    mQuickAction.dismiss();
                } else if (actionId == ID_TRIAL_DONE) {
                    yesNoDialog = onCreateDialogSingleChoiceYesNo(2);
                    yesNoDialog.show();
                    mQuickAction.dismiss();
                } else if (actionId == ID_PROPOSAL_GIVEN) {
                    yesNoDialog = onCreateDialogSingleChoiceYesNo(3);
                    yesNoDialog.show();
                    mQuickAction.dismiss();
                } else if (actionId == ID_NEGOTIATION) {
                    yesNoDialog = onCreateDialogSingleChoiceYesNo(4);
                    yesNoDialog.show();
                    mQuickAction.dismiss();
                }
            }
        });
        onlyHotLeads.setSticky(true);
        mQuickAction.show(v);
        mQuickAction.setAnimStyle(QuickAction.ANIM_GROW_FROM_CENTER);
    }

    /**
     * Builds a pick-one dialog of sales people labelled first and last name. It preselects the row
     * whose user ID equals userID, or row 0 when none does. The choice is read only when OK is
     * tapped.
     */
    public Dialog onCreateDialogSingleChoice(final ArrayList<UpdateUserData> array) {
        CharSequence[] items = new CharSequence[array.size()];

        for (int i = 0; i < array.size(); i++)
            items[i] = array.get(i).getFirstName() + " " + array.get(i).getLastName();

        int mCheckedItemNo_3 = 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                if (userID == array.get(i).getUserID()) {
                    mCheckedItemNo_3 = i;
                    break;
                }
            }
        }
        builder.setTitle("Select Sales Person")
                .setSingleChoiceItems(items, mCheckedItemNo_3, new DialogInterface.OnClickListener() {
                    // Empty on purpose: tapping a row only moves the check, and the OK handler
                    // reads the checked position.
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AlertDialog alertDialog = (AlertDialog) dialog;
                        int select = alertDialog.getListView().getCheckedItemPosition();
                        // If this user is already the active filter, only a toast is shown.
                        // Example: filtering by user 12 and choosing 12 again shows the toast.
                        // After All resets userID to 0, choosing 12 applies the filter again.
                        if (filterType == ID_USER && userID == array.get(select).getUserID()) {
                            toast("This filtering is already by " + array.get(select).getFirstName());
                        } else {
                            userID = array.get(select).getUserID();
                            getLeadsByFilter(ID_USER, userID);
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        return builder.create();
    }

    /**
     * Opens a titleless search dialog listing the products from getProducts(false). Typing narrows
     * the list. Because setCancelable(false) is set, Back and outside taps do not close it, and
     * only the close row does. ProductAdapter receives this fragment along with the rows.
     */
    public void showSearchDialogProduct() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);
        LinearLayout llSearchClose = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        ListView listContact = (ListView) dialog.findViewById(R.id.list_contacts);
        final ArrayList<Product> listCust = db.getProducts(false);
        if (listCust != null) {
            productAdapter = new ProductAdapter(getActivity(), listCust, ID_BY_PRODUCT_CATEGORY, this);
            listContact.setAdapter(productAdapter);
        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change and builds a new adapter each time. An empty query shows
                // the full list again. Matching is a case-insensitive substring test on the
                // product name, so "pen" matches both "Ball Pen" and "PENCIL".
                tmpTextProduct = eTxtSearch.getText().toString().trim() + "";
                ArrayList<Product> tmpList = new ArrayList<>();
                // With a null or empty product list, typing leaves the shown list unchanged.
                if (listCust != null && listCust.size() > 0) {
                    if (tmpTextProduct.length() > 0) {
                        for (int i = 0; i < listCust.size(); i++) {
                            if ((listCust.get(i).getProductName().toLowerCase().contains(tmpTextProduct.toLowerCase()))) {
                                tmpList.add(listCust.get(i));
                            }
                        }

                        if (tmpList.size() > 0) {
                            productAdapter = new ProductAdapter(getActivity(), tmpList, ID_BY_PRODUCT_CATEGORY, LeadListInnerFragment.this);
                            listContact.setAdapter(productAdapter);
                        } else {
                            productAdapter = new ProductAdapter(getActivity(), tmpList, ID_BY_PRODUCT_CATEGORY, LeadListInnerFragment.this);
                            listContact.setAdapter(productAdapter);
                        }
                    } else {
                        productAdapter = new ProductAdapter(getActivity(), listCust, ID_BY_PRODUCT_CATEGORY, LeadListInnerFragment.this);
                        listContact.setAdapter(productAdapter);
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        llSearchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Opens the same titleless, non-cancelable search layout for customers. It also shows the
     * layout's Refresh link, which reloads the customers. CustomerAdapter receives this fragment
     * along with the rows.
     */
    public void showSearchDialog() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);
        LinearLayout llSearchClose = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        ListView listContact = (ListView) dialog.findViewById(R.id.list_contacts);
        final TextView tvTopButton = (TextView) dialog.findViewById(R.id.tv_refresh);
        tvTopButton.setVisibility(View.VISIBLE);
        // The Refresh label is set through HTML so it shows bold and underlined.
        tvTopButton.setText(Html.fromHtml("<b><u>Refresh</u></b>"));
        listCust = db.getCustomers(getActivity(), false);
        if (listCust != null) {
            customerAdapter = new CustomerAdapter(getActivity(), listCust, 9, this);
            listContact.setAdapter(customerAdapter);
        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tmpTextCustomer = eTxtSearch.getText().toString().trim() + "";
                ArrayList<CustomerVendorResult> tmpList = new ArrayList<>();
                if (listCust != null && listCust.size() > 0) {
                    if (tmpTextCustomer.length() > 0) {
                        for (int i = 0; i < listCust.size(); i++) {
                            // The name is matched case-insensitively. The mobile number is matched
                            // as a raw substring, so "9876" matches any number containing those
                            // digits.
                            if (listCust.get(i).getName().toLowerCase().contains(tmpTextCustomer.toLowerCase()) || (listCust.get(i).getMobileNo().contains(tmpTextCustomer))) {
                                tmpList.add(listCust.get(i));
                            }
                        }
                        // Logs the filtered rows on each change.
                        Log.d("tmp Contact List", "" + tmpList);

                        if (tmpList.size() > 0) {
                            customerAdapter = new CustomerAdapter(getActivity(), tmpList, 9, LeadListInnerFragment.this);
                            listContact.setAdapter(customerAdapter);
                        } else {
                            customerAdapter = new CustomerAdapter(getActivity(), tmpList, 9, LeadListInnerFragment.this);
                            listContact.setAdapter(customerAdapter);
                        }
                    } else {
                        customerAdapter = new CustomerAdapter(getActivity(), listCust, 9, LeadListInnerFragment.this);
                        listContact.setAdapter(customerAdapter);
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        llSearchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tvTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text first fires the watcher, which shows the old list unfiltered.
                // The reload then replaces listCust and the adapter, so later typing filters the
                // new list.
                eTxtSearch.setText("");
                listCust = db.getCustomers(getActivity(), false);
                if (listCust != null) {
                    customerAdapter = new CustomerAdapter(getActivity(), listCust, 9, LeadListInnerFragment.this);
                    listContact.setAdapter(customerAdapter);
                }
            }
        });

        dialog.show();
    }

    /**
     * Same search dialog pattern over the categories from getCategoryAndSubcategory(true),
     * matching on the category name. The list is a final local, so it is fixed for the life of
     * this dialog.
     */
    public void showSearchDialogProductCategory() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);
        LinearLayout llSearchClose = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        ListView listContact = (ListView) dialog.findViewById(R.id.list_contacts);
        final ArrayList<Category> listCust = db.getCategoryAndSubcategory(true);
        if (listCust != null) {
            categoryAdapter = new CategoryAdapter(getActivity(), listCust, ID_BY_PRODUCT_CATEGORY, this);
            listContact.setAdapter(categoryAdapter);
        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shares tmpTextProduct with the product and sub-category dialogs, so it always
                // holds the query of whichever of them changed last.
                tmpTextProduct = eTxtSearch.getText().toString().trim() + "";
                ArrayList<Category> tmpList = new ArrayList<>();
                if (listCust != null && listCust.size() > 0) {
                    if (tmpTextProduct.length() > 0) {
                        for (int i = 0; i < listCust.size(); i++) {
                            if ((listCust.get(i).getProductcategoryname().toLowerCase().contains(tmpTextProduct.toLowerCase()))) {
                                tmpList.add(listCust.get(i));
                            }
                        }

                        if (tmpList.size() > 0) {
                            categoryAdapter = new CategoryAdapter(getActivity(), tmpList, ID_BY_PRODUCT_CATEGORY, LeadListInnerFragment.this);
                            listContact.setAdapter(categoryAdapter);
                        } else {
                            categoryAdapter = new CategoryAdapter(getActivity(), tmpList, ID_BY_PRODUCT_CATEGORY, LeadListInnerFragment.this);
                            listContact.setAdapter(categoryAdapter);
                        }
                    } else {
                        categoryAdapter = new CategoryAdapter(getActivity(), listCust, ID_BY_PRODUCT_CATEGORY, LeadListInnerFragment.this);
                        listContact.setAdapter(categoryAdapter);
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        llSearchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Loads the segments with getCSList(0) and shows the pick-one dialog, or a toast when the list
     * is null or empty. The dialog is kept in a local variable, not in the static dialog field.
     */
    private void segmentFilter() {
        ArrayList<CSData> listSegment = db.getCSList(0);
        if (listSegment != null && listSegment.size() > 0) {
            Dialog dialog = onCreateDialogSingleChoiceSegment(listSegment);
            dialog.show();
        } else {
            toast("There is no customer segment.");
        }
    }

    /**
     * Builds a pick-one dialog labelled by segment value. It preselects the row whose ID equals
     * segmentID, or row 0 when none does.
     */
    public Dialog onCreateDialogSingleChoiceSegment(final ArrayList<CSData> array) {
        CharSequence[] items = new CharSequence[array.size()];

        for (int i = 0; i < array.size(); i++)
            items[i] = array.get(i).getCustomerSegmentValue();

        int mCheckedItemNo_3 = 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                if (segmentID == array.get(i).getID()) {
                    mCheckedItemNo_3 = i;
                    break;
                }
            }
        }
        builder.setTitle("Select Segment")
                .setSingleChoiceItems(items, mCheckedItemNo_3, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AlertDialog alertDialog = (AlertDialog) dialog;
                        int select = alertDialog.getListView().getCheckedItemPosition();
                        // The repeat check compares only segmentID, not filterType, and segmentID
                        // is cleared only by the All filter.
                        if (segmentID == array.get(select).getID()) {
                            toast("This filtering is already by " + array.get(select).getCustomerSegmentValue());
                        }
                        else {
                            segmentID = array.get(select).getID();
                            getLeadsByFilter(ID_SEGMENT, segmentID);
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        return builder.create();
    }

    /**
     * Builds a pick-one dialog labelled by class value. It preselects the row whose ID equals
     * classID, or row 0 when none does.
     */
    public Dialog onCreateDialogSingleChoiceClass(final ArrayList<CCData> array) {
        CharSequence[] items = new CharSequence[array.size()];

        for (int i = 0; i < array.size(); i++)
            items[i] = array.get(i).getCustomerClassValue();

        int mCheckedItemNo_3 = 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                if (classID == array.get(i).getID()) {
                    mCheckedItemNo_3 = i;
                    break;
                }
            }
        }
        builder.setTitle("Select Class")
                .setSingleChoiceItems(items, mCheckedItemNo_3, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AlertDialog alertDialog = (AlertDialog) dialog;
                        int select = alertDialog.getListView().getCheckedItemPosition();
                        // Like the segment dialog, the repeat check compares only classID, which
                        // keeps its value until All resets it.
                        if (classID == array.get(select).getID()) {
                            toast("This filtering is already by " + array.get(select).getCustomerClassValue());
                        }
                        else{
                            classID = array.get(select).getID();
                            getLeadsByFilter(ID_CLASS, classID);
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        return builder.create();
    }

    @Override
    public void onClick(View view) {
        // Both icons collapse the floating menu before opening their popup anchored at the tapped
        // icon, so the popup is not drawn over an expanded, dimmed menu.
        switch (view.getId()) {
            case R.id.imageView_sort:
                fabMenu.collapseImmediately();
                makeDialogSort(view);
                break;
            case R.id.imageView_filter:
                fabMenu.collapseImmediately();
                makeDialogFilter(view);
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Collapses the menu whenever the fragment stops, so it is closed when the screen is shown
        // again.
        fabMenu.collapseImmediately();
    }

    /**
     * Builds an Off/On dialog that always preselects Off. The checked index (Off 0, On 1) becomes
     * the filter value. Example: with from 3, choosing On calls getLeadsByFilter(12, 1).
     */
    public Dialog onCreateDialogSingleChoiceYesNo(final int from) {
        final ArrayList<String> array = new ArrayList<>();
        array.add("Off");
        array.add("On");
        CharSequence[] items = new CharSequence[array.size()];

        for (int i = 0; i < array.size(); i++)
            items[i] = array.get(i);

        int mCheckedItemNo_3 = 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Select One")
                .setSingleChoiceItems(items, mCheckedItemNo_3, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AlertDialog alertDialog = (AlertDialog) dialog;
                        int select = alertDialog.getListView().getCheckedItemPosition();
                        // A from value outside 1 to 4 applies no filter and only closes the
                        // dialog.
                        if(from == 1)
                            getLeadsByFilter(ID_QUALIFIED, select);
                        else if(from == 2)
                            getLeadsByFilter(ID_TRIAL_DONE, select);
                        else if(from == 3)
                            getLeadsByFilter(ID_PROPOSAL_GIVEN, select);
                        else if(from == 4)
                            getLeadsByFilter(ID_NEGOTIATION, select);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        return builder.create();
    }

    /**
     * Same search dialog pattern over the sub-categories from getAllSubCategory(true), matching
     * case-insensitively on the sub-category name. An empty query shows the full list again.
     */
    public void showSearchDialogProductSubCategory() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);
        LinearLayout llSearchClose = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        ListView listContact = (ListView) dialog.findViewById(R.id.list_contacts);
        final ArrayList<SubCategory> listCust = db.getAllSubCategory(true);
        if (listCust != null) {
            subCategoryAdapter = new SubcategoryAdapter(getActivity(), listCust, ID_BY_PRODUCT_CATEGORY, this);
            listContact.setAdapter(subCategoryAdapter);
        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Also writes the shared static tmpTextProduct.
                tmpTextProduct = eTxtSearch.getText().toString().trim() + "";
                ArrayList<SubCategory> tmpList = new ArrayList<>();
                if (listCust != null && listCust.size() > 0) {
                    if (tmpTextProduct.length() > 0) {
                        for (int i = 0; i < listCust.size(); i++) {
                            if ((listCust.get(i).getProductSubcategoryname().toLowerCase().contains(tmpTextProduct.toLowerCase()))) {
                                tmpList.add(listCust.get(i));
                            }
                        }

                        if (tmpList.size() > 0) {
                            subCategoryAdapter = new SubcategoryAdapter(getActivity(), tmpList, ID_BY_PRODUCT_CATEGORY, LeadListInnerFragment.this);
                            listContact.setAdapter(subCategoryAdapter);
                        } else {
                            subCategoryAdapter = new SubcategoryAdapter(getActivity(), tmpList, ID_BY_PRODUCT_CATEGORY, LeadListInnerFragment.this);
                            listContact.setAdapter(subCategoryAdapter);
                        }
                    } else {
                        subCategoryAdapter = new SubcategoryAdapter(getActivity(), listCust, ID_BY_PRODUCT_CATEGORY, LeadListInnerFragment.this);
                        listContact.setAdapter(subCategoryAdapter);
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        llSearchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
