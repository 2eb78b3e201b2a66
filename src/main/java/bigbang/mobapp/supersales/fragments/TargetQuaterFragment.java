/*
 * Builds a one-level drill-down table of quarterly target and achievement figures from a list of
 * per-user rows. itemClick selects one user's own row and the rows of that user's direct reports.
 * It sums the quarter figures of each expandable report with those of the users in its
 * lower-hierarchy string, then hands the rows to the list adapter. An expandable row's tap reruns
 * itemClick one level lower, other rows open a split-data screen, and the back icon moves to the
 * manager of the first shown row. Quarter totals are written into the shared row objects on each
 * call.
 */
package bigbang.mobapp.supersales.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.TargetQuarterAdpater;
import bigbang.mobapp.supersales.interfaces.TargetClickListener;
import bigbang.mobapp.supersales.results.TargetAchievementData;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

public class TargetQuaterFragment extends BaseFragment {
    /**
     * Full row list from the arguments; itemClick reads it each time and stores quarter totals and
     * color codes in the same row objects.
     */
    ArrayList<TargetAchievementData> actualTargrtList;
    /**
     * Made to alias actualTargrtList in itemClick rather than copy it.
     */
    ArrayList<TargetAchievementData> targetList;
    /**
     * User whose level is displayed; rows qualify when their user or manager ID equals it, and
     * goBack sets it before calling itemClick.
     */
    int createdBy = 0;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.list_visit_report)
    ListView list;
    /**
     * Rows on screen in order: own row, expandable reports, leaf reports. The click listener and
     * goBack read positions from it.
     */
    private ArrayList<TargetAchievementData> levelList = new ArrayList<>();

    public TargetQuaterFragment() {

    }

    /**
     * The list goes into the argument bundle too, so onCreateView can restore it when the fragment
     * is recreated with the empty constructor; this relies on TargetAchievementData being
     * Serializable.
     */
    public TargetQuaterFragment(ArrayList<TargetAchievementData> list) {
        this.actualTargrtList = list;
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", list);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reading the bundle covers recreation, when the field is empty but the arguments survive.
        if (getArguments() != null) {
            actualTargrtList = (ArrayList<TargetAchievementData>) getArguments().getSerializable("list");
        }
        View view = inflater.inflate(R.layout.fragement_target_quarter, container, false);

        ButterKnife.bind(this, view);


        // Binding must come first, because itemClick touches ivBack and the list; the starting
        // level is the session's user.
        this.itemClick(session.getUserID());

        return view;
    }

    /**
     * Rebuilds levelList for mCreatedBy; the back icon is hidden only when mCreatedBy is the
     * session user. Rows whose type isn't "Total", ignoring case, are skipped.
     */
    public void itemClick(int mCreatedBy) {
        this.createdBy = mCreatedBy;
        if (createdBy == session.getUserID()) {
            ivBack.setVisibility(View.GONE);
        } else {
            ivBack.setVisibility(View.VISIBLE);
        }
        levelList = new ArrayList<TargetAchievementData>();
        targetList = new ArrayList<TargetAchievementData>();
        // The new list is dropped here; targetList and actualTargrtList are now the same object.
        targetList = actualTargrtList;
        if (targetList != null && targetList.size() > 0) {

            ArrayList<TargetAchievementData> expandableList = new ArrayList<TargetAchievementData>();
            ArrayList<TargetAchievementData> nonExpandableList = new ArrayList<TargetAchievementData>();
            ArrayList<TargetAchievementData> nonExpandableList1 = new ArrayList<TargetAchievementData>();
            ArrayList<TargetAchievementData> expandableList1 = new ArrayList<TargetAchievementData>();

            for (int i = 0; i < targetList.size(); i++) {

                // Zeroing all quarter totals first stops an earlier level's sums from showing;
                // leaf rows stay at 0.0, and only the own row and expandable rows get values
                // below.
                if (targetList.get(i).getType().equalsIgnoreCase("Total")) {
                    targetList.get(i).setTotalPrevTargetQ(0.0);
                    targetList.get(i).setTotalPrevAchievementQ(0.0);
                    targetList.get(i).setTotalCurrTargetQ(0.0);
                    targetList.get(i).setTotalCurrAchievementQ(0.0);

                    // Code 1 is the selected user's own row with its own figures copied into the
                    // totals; code 2 a direct report with a non-blank lower-hierarchy string; code
                    // 3 one with a blank string. Other rows are not shown.
                    if (createdBy == targetList.get(i).getUserID()) {
                        targetList.get(i).setColorCode(1);

                        targetList.get(i).setTotalPrevTargetQ(targetList.get(i).getPrevious_Quarter_Target());
                        targetList.get(i).setTotalPrevAchievementQ(targetList.get(i).getPrevious_Quarter_Achievement());

                        targetList.get(i).setTotalCurrTargetQ(targetList.get(i).getCurrent_Quarter_Target());
                        targetList.get(i).setTotalCurrAchievementQ(targetList.get(i).getCurrent_Quarter_Achievement());


                        levelList.add(targetList.get(i));
                    } else if (createdBy == targetList.get(i).getManagerID() && targetList.get(i).getLowerHierarchyUsers().trim().length() > 0) {
                        targetList.get(i).setColorCode(2);
                        expandableList1.add(targetList.get(i));
                    } else if (createdBy == targetList.get(i).getManagerID() && targetList.get(i).getLowerHierarchyUsers().trim().length() == 0) {
                        targetList.get(i).setColorCode(3);
                        nonExpandableList1.add(targetList.get(i));
                    }
                }
            }
            // At a role-5 level, the reports of each role-6 row are added as well. Because the
            // loop re-reads expandableList1's size, rows it appends are processed in turn, so
            // nested role-6 rows expand too.
            if (db.getUserRole(createdBy) == 5) {
                if (expandableList1.size() > 0) {
                    for (int i = 0; i < expandableList1.size(); i++) {

                        if (expandableList1.get(i).getRoleID() == 6) {

                            for (int j = 0; j < targetList.size(); j++) {
                                if (targetList.get(j).getType().equalsIgnoreCase("Total") && expandableList1.get(i).getUserID().intValue() == targetList.get(j).getManagerID().intValue()) {
                                    if (targetList.get(j).getLowerHierarchyUsers().trim().length() > 0) {
                                        targetList.get(j).setColorCode(2);
                                        expandableList1.add(targetList.get(j));
                                    } else if (targetList.get(j).getLowerHierarchyUsers().trim().length() == 0) {
                                        targetList.get(j).setColorCode(3);
                                        nonExpandableList1.add(targetList.get(j));
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Keeping only roles above 6 removes the role-6 rows that served just to reach their
            // reports, and any report of role 6 or below.
            if (expandableList1.size() > 0) {
                for (int i = 0; i < expandableList1.size(); i++) {
                    if (expandableList1.get(i).getRoleID() > 6)
                        expandableList.add(expandableList1.get(i));
                }
            }
            if (nonExpandableList1.size() > 0) {
                for (int i = 0; i < nonExpandableList1.size(); i++) {
                    if (nonExpandableList1.get(i).getRoleID() > 6)
                        nonExpandableList.add(nonExpandableList1.get(i));
                }
            }
            // Entries of the comma-separated string must be empty or integers, or Integer.parseInt
            // throws, for example on " 12"; empty entries are skipped.
            for (int i = 0; i < expandableList.size(); i++) {
                String[] items = expandableList.get(i).getLowerHierarchyUsers().split(",");
                double currActual = 0.0, currTarget = 0.0;
                double prevTarget = 0.0, prevActual = 0.0;
                currActual = expandableList.get(i).getCurrent_Quarter_Achievement();
                currTarget = expandableList.get(i).getCurrent_Quarter_Target();
                prevActual = expandableList.get(i).getPrevious_Quarter_Achievement();
                prevTarget = expandableList.get(i).getPrevious_Quarter_Target();
                if (items != null && items.length > 0) {
                    for (int j = 0; j < items.length; j++) {
                        for (int k = 0; k < targetList.size(); k++) {
                            if (items[j].length() > 0)
                                if (targetList.get(k).getType().equalsIgnoreCase("Total") && Integer.parseInt(items[j]) == (targetList.get(k).getUserID())) {
                                    // Adds each sub-user's quarter figures to the row's own
                                    // figures, e.g. 100 + 40 + 60 = 200; the first matching Total
                                    // row wins.
                                    currActual = currActual + targetList.get(k).getCurrent_Quarter_Achievement();
                                    currTarget = currTarget + targetList.get(k).getCurrent_Quarter_Target();
                                    prevActual = prevActual + targetList.get(k).getPrevious_Quarter_Achievement();
                                    prevTarget = prevTarget + targetList.get(k).getPrevious_Quarter_Target();
                                    break;
                                }
                        }
                    }
                }

                // Sums land in the quarter total fields; the row's own quarter fields stay as they
                // were.
                expandableList.get(i).setTotalCurrAchievementQ(currActual);
                expandableList.get(i).setTotalCurrTargetQ(currTarget);

                expandableList.get(i).setTotalPrevAchievementQ(prevActual);
                expandableList.get(i).setTotalPrevTargetQ(prevTarget);


                levelList.add(expandableList.get(i));

            }
            // Leaf rows follow all expandable rows.
            for (int i = 0; i < nonExpandableList.size(); i++) {
                levelList.add(nonExpandableList.get(i));
            }

        }

        // getActivity() is null after detach. If no rows qualify, the list keeps its earlier
        // adapter.
        if (levelList != null && getActivity() != null && levelList.size() > 0) {
            TargetQuarterAdpater customList = new TargetQuarterAdpater(getActivity(), levelList, this, new TargetClickListener() {
                @Override
                public void onUserClick(int pos) {


                    // Codes 1 and 3 open a split-data screen with the full list and 2 as third
                    // argument; code 2 redraws this fragment for that user with no back-stack
                    // entry.
                    if (levelList.get(pos).getColorCode() == 1 || levelList.get(pos).getColorCode() == 3) {
                        if (levelList.get(pos).getUserID() > 0) {
                            loadFragment(new TargetSplitDataFragment(levelList.get(pos), actualTargrtList, 2), "TargetSplitDataFragment");
                        }
                    } else if (levelList.get(pos).getColorCode() == 2) {
                        TargetQuaterFragment.this.itemClick(levelList.get(pos).getUserID());
                    }

                }
            });
            list.setAdapter(customList);
        }
    }

    /**
     * Goes up one level via the manager of levelList's first row, the selected user's own row when
     * present. A role-6 manager sends the view to the session user's level instead; an empty table
     * just hides the icon.
     */
    @OnClick(R.id.iv_back)
    public void goBack() {

        if (levelList != null && levelList.size() > 0) {
            createdBy = levelList.get(0).getManagerID();
            int role = db.getUserRole(createdBy);
            if (role == 6) {
                TargetQuaterFragment.this.itemClick(session.getUserID());
            } else {
                TargetQuaterFragment.this.itemClick(createdBy);
            }
        } else {
            ivBack.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the content of frame_container_quarter and adds the transaction to the back stack,
     * so Back returns here; needs a non-null getActivity().
     */
    public void loadFragment(Fragment fragment, String name) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_container_quarter, fragment, name);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
