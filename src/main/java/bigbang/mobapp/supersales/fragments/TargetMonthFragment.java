/*
 * Builds a one-level drill-down table of monthly target and achievement figures from a list of
 * per-user rows. itemClick picks the rows of one user and that user's direct reports. It adds up
 * the figures of each expandable report with those of the users named in its lower-hierarchy
 * string, then gives the rows to the list adapter. Tapping an expandable row runs itemClick again
 * one level down, tapping another row opens a split-data screen, and the back icon climbs to the
 * manager of the first shown row. The rows' total fields are rewritten in place on each call, so
 * the source list holds the last computed state.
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
import bigbang.mobapp.supersales.adapter.TargetMonthAdpater;
import bigbang.mobapp.supersales.interfaces.TargetClickListener;
import bigbang.mobapp.supersales.results.TargetAchievementData;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

public class TargetMonthFragment extends BaseFragment {

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.list_visit_report)
    ListView list;

    /**
     * Full row list read from the arguments; itemClick reads it on every call and writes its
     * totals and color codes into these same row objects.
     */
    ArrayList<TargetAchievementData> actualTargrtList;
    /**
     * Once itemClick runs this points at the same list object as actualTargrtList, not at a copy.
     */
    ArrayList<TargetAchievementData> targetList;

    /**
     * User whose level is shown; rows are chosen by matching their user or manager ID against it,
     * and goBack overwrites it before calling itemClick.
     */
    int createdBy = 0;
    /**
     * Rows now shown, in display order: the selected user's own row first when present, then
     * expandable reports, then leaf reports. The click listener and goBack index into it.
     */
    private ArrayList<TargetAchievementData> levelList = new ArrayList<>();

    public TargetMonthFragment() {

    }

    /**
     * Keeps the list in the argument bundle as well as the field, so onCreateView can read it back
     * after recreation through the no-argument constructor; TargetAchievementData must be
     * Serializable for this.
     */
    public TargetMonthFragment(ArrayList<TargetAchievementData> list) {
        this.actualTargrtList = list;
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", list);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bundle wins over the field, which matters after recreation, when only the arguments
        // survive.
        if (getArguments() != null) {
            actualTargrtList = (ArrayList<TargetAchievementData>) getArguments().getSerializable("list");
        }
        View view = inflater.inflate(R.layout.fragment_target_month, container, false);

        ButterKnife.bind(this, view);


        // Views must be bound before itemClick, since it changes ivBack and sets the list adapter;
        // the first level shown is the session's user.
        this.itemClick(session.getUserID());

        return view;
    }

    /**
     * Rebuilds levelList for mCreatedBy and sets the back icon, hidden at the session user's level
     * and visible below it. Only rows whose type is "Total", in any case, take part.
     */
    public void itemClick(int mCreatedBy) {
        this.createdBy = mCreatedBy;
        if (this.createdBy == session.getUserID()) {
            ivBack.setVisibility(View.GONE);
        } else {
            ivBack.setVisibility(View.VISIBLE);
        }
        levelList = new ArrayList<TargetAchievementData>();

        targetList = new ArrayList<TargetAchievementData>();
        // This assignment replaces the new empty list, so targetList now aliases actualTargrtList.
        targetList = actualTargrtList;

        if (targetList != null && targetList.size() > 0) {

            ArrayList<TargetAchievementData> expandableList = new ArrayList<TargetAchievementData>();
            ArrayList<TargetAchievementData> nonExpandableList = new ArrayList<TargetAchievementData>();
            ArrayList<TargetAchievementData> nonExpandableList1 = new ArrayList<TargetAchievementData>();
            ArrayList<TargetAchievementData> expandableList1 = new ArrayList<TargetAchievementData>();

            for (int i = 0; i < targetList.size(); i++) {

                // Month totals on every Total row are zeroed first so figures from an earlier
                // level don't linger; afterwards only the selected user's row and expandable rows
                // hold nonzero totals, and leaf rows keep 0.0.
                if (targetList.get(i).getType().equalsIgnoreCase("Total")) {
                    targetList.get(i).setTotalPrevTargetM(0.0);
                    targetList.get(i).setTotalPrevAchievementM(0.0);
                    targetList.get(i).setTotalCurrTargetM(0.0);
                    targetList.get(i).setTotalCurrAchievementM(0.0);

                    // Code 1 marks the selected user's own row, whose totals copy its own figures;
                    // 2 marks a direct report with a non-empty lower-hierarchy string, 3 one whose
                    // string is blank. Rows matching neither ID are left out.
                    if (createdBy == targetList.get(i).getUserID()) {

                        targetList.get(i).setColorCode(1);

                        targetList.get(i).setTotalPrevTargetM(targetList.get(i).getPrevious_Month_Target());
                        targetList.get(i).setTotalPrevAchievementM(targetList.get(i).getPrevious_Month_Achievement());

                        targetList.get(i).setTotalCurrTargetM(targetList.get(i).getCurrent_Month_Target());
                        targetList.get(i).setTotalCurrAchievementM(targetList.get(i).getCurrent_Month_Achievement());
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
            // For a selected user with role 5, reports of role-6 rows are pulled in too. Rows
            // appended to expandableList1 here are visited by the same loop, because its size is
            // re-read each pass, so a role-6 row among them also gets its reports added.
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
            // Only rows with a role above 6 are kept, so role-6 rows used above just to reach
            // their reports are dropped, as are reports with role 6 or lower.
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

            // Each entry of the comma-separated string must be empty or an integer, since
            // Integer.parseInt throws on anything else, including entries with spaces; empty
            // entries, as between two commas, are skipped.
            for (int i = 0; i < expandableList.size(); i++) {
                String[] items = expandableList.get(i).getLowerHierarchyUsers().split(",");
                Double prevTarget = 0.0,
                        prevActual = 0.0,
                        currTarget = 0.0,
                        currActual = 0.0;
                currActual = expandableList.get(i).getCurrent_Month_Achievement();
                currTarget = expandableList.get(i).getCurrent_Month_Target();
                prevActual = expandableList.get(i).getPrevious_Month_Achievement();
                prevTarget = expandableList.get(i).getPrevious_Month_Target();
                if (items != null && items.length > 0) {
                    for (int j = 0; j < items.length; j++) {
                        for (int k = 0; k < targetList.size(); k++) {
                            if (items[j].length() > 0)

                                if (targetList.get(k).getType().equalsIgnoreCase("Total") && Integer.parseInt(items[j]) == (targetList.get(k).getUserID())) {

                                    // Each listed sub-user adds its own figures once, e.g. own
                                    // target 100 plus sub-users 40 and 60 gives a total of 200.
                                    // The break stops at the first matching Total row.
                                    currActual = currActual + targetList.get(k).getCurrent_Month_Achievement();
                                    currTarget = currTarget + targetList.get(k).getCurrent_Month_Target();
                                    prevActual = prevActual + targetList.get(k).getPrevious_Month_Achievement();
                                    prevTarget = prevTarget + targetList.get(k).getPrevious_Month_Target();
                                    break;
                                }
                        }
                    }
                }

                // The sums go into the row's total fields; its own month fields are not changed.
                expandableList.get(i).setTotalCurrAchievementM(currActual);
                expandableList.get(i).setTotalCurrTargetM(currTarget);

                expandableList.get(i).setTotalPrevAchievementM(prevActual);
                expandableList.get(i).setTotalPrevTargetM(prevTarget);


                levelList.add(expandableList.get(i));

            }
            // Leaf rows come last, after every expandable row.
            for (int i = 0; i < nonExpandableList.size(); i++) {
                levelList.add(nonExpandableList.get(i));
            }

        }

        // getActivity() is null once the fragment is detached. With no rows, no new adapter is set
        // and the list keeps what it showed before.
        if (levelList != null && getActivity() != null && levelList.size() > 0) {
            TargetMonthAdpater customList = new TargetMonthAdpater(getActivity(), levelList, this, new TargetClickListener() {
                @Override
                public void onUserClick(int pos) {

                    // Codes 1 and 3 open a split-data screen for the row with the full list and 1
                    // as third argument; code 2 drills down by rebuilding this fragment for that
                    // user, without a back-stack entry.
                    if (levelList.get(pos).getColorCode() == 1 || levelList.get(pos).getColorCode() == 3) {
                        if (levelList.get(pos).getUserID() > 0) {
                            loadFragment(new TargetSplitDataFragment(levelList.get(pos), actualTargrtList, 1), "TargetSplitDataFragment");
                        }
                    } else if (levelList.get(pos).getColorCode() == 2) {

                        TargetMonthFragment.this.itemClick(levelList.get(pos).getUserID());
                    }

                }
            });
            list.setAdapter(customList);
        }
    }


    /**
     * Climbs a level using the manager of the first shown row, which is the selected user's own
     * row whenever that row exists. If that manager has role 6 it returns to the session user's
     * level instead; with nothing shown it only hides the icon.
     */
    @OnClick(R.id.iv_back)
    public void goBack() {


        if (levelList != null && levelList.size() > 0) {
            createdBy = levelList.get(0).getManagerID();
            int role = db.getUserRole(createdBy);
            if (role == 6) {
                TargetMonthFragment.this.itemClick(session.getUserID());
            } else {
                TargetMonthFragment.this.itemClick(createdBy);
            }
        } else {
            ivBack.setVisibility(View.GONE);
        }
    }


    /**
     * Swaps the fragment in frame_container and puts the transaction on the back stack, so Back
     * returns to this table; getActivity() must be non-null here.
     */
    public void loadFragment(Fragment fragment, String name) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_container, fragment, name);
        transaction.addToBackStack(null);
        transaction.commit();
    }


}
