/*
 * Builds one level of a yearly target hierarchy and lets the user drill down and back.
 * onCreateView restores the full list from the arguments, binds the views and shows the session
 * user's level. itemClick sorts the "Total" rows against the chosen manager into the manager's own
 * row (code 1), reports with sub-users (code 2) and reports without (code 3). It sums yearly
 * figures for the code-2 rows and shows the rows in a list. Clicking a code-2 row calls itemClick
 * again; code 1 and 3 rows open TargetSplitDataFragment. The color codes and totals are written
 * into the shared row objects in place.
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
import androidx.fragment.app.FragmentTransaction;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.TargetYearAdpater;
import bigbang.mobapp.supersales.interfaces.TargetClickListener;
import bigbang.mobapp.supersales.results.TargetAchievementData;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

/**
 * shows yearly Target and achievement
 **/

public class TargetYearFragment extends BaseFragment {

    @BindView(R.id.list_visit_report)
    ListView list;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    ArrayList<TargetAchievementData> targetList;
    ArrayList<TargetAchievementData> actualTargrtList;
    /**
     * Id of the user whose level is currently shown; set by each itemClick call and compared
     * against each row's user and manager ids.
     */
    int createdBy = 0;

    /**
     * Rows currently shown, rebuilt by every itemClick call; the adapter's click listener and
     * goBack read it by position.
     */
    private ArrayList<TargetAchievementData> levelList = new ArrayList<>();


    public TargetYearFragment() {
    }

    /**
     * Only this constructor sets actualTargrtList; with the no-arg constructor itemClick finds no
     * data and shows an empty list, unless the arguments of a recreated fragment hold it.
     */
    public TargetYearFragment(ArrayList<TargetAchievementData> actualList) {
        actualTargrtList = actualList;
        // The list is also stored in the arguments under "list", so a fragment that the system
        // recreates through the no-arg constructor can read it back in onCreateView.
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", actualList);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            actualTargrtList = (ArrayList<TargetAchievementData>) getArguments().getSerializable("list");
        }
        View view = inflater.inflate(R.layout.fragment_target_year, container, false);
        ButterKnife.bind(this, view);
        // Starts at the session user's own level, where itemClick hides the back icon.
        itemClick(session.getUserID());
        return view;
    }

    public void itemClick(int id) {

        createdBy = id;

        if (createdBy == session.getUserID()) {
            ivBack.setVisibility(View.GONE);
        } else {
            ivBack.setVisibility(View.VISIBLE);
        }
        levelList = new ArrayList<>();
        targetList = new ArrayList<>();
        // targetList now refers to the same list as actualTargrtList, so the setters below change
        // the rows that are later passed to TargetSplitDataFragment.
        targetList = actualTargrtList;

        if (targetList != null && targetList.size() > 0) {
            ArrayList<TargetAchievementData> upperLevelList = new ArrayList<>();
            ArrayList<TargetAchievementData> lowerLevelList = new ArrayList<>();
            ArrayList<TargetAchievementData> designationLevelsList = new ArrayList<>();
            ArrayList<TargetAchievementData> lowestLevelsList = new ArrayList<>();

            for (int i = 0; i < targetList.size(); i++) {
                // Only rows whose type is "Total", ignoring case, are used; each row must have a
                // non-null type.
                if (targetList.get(i).getType().equalsIgnoreCase("Total")) {

                    // Totals are reset on every Total row so values from an earlier call do not
                    // linger. Only the selected user's row and the manager rows get new totals, so
                    // code-3 rows keep 0.
                    targetList.get(i).setTotalTargetY(0.0);
                    targetList.get(i).setTotalAchievementY(0.0);

                    if (createdBy == targetList.get(i).getUserID()) {//Self Data
                        targetList.get(i).setColorCode(1);
                        targetList.get(i).setTotalTargetY(targetList.get(i).getAnnual_Target());
                        targetList.get(i).setTotalAchievementY(targetList.get(i).getAnnual_Target_Achievement());
                        levelList.add(targetList.get(i));
                    } else if (createdBy == targetList.get(i).getManagerID() && targetList.get(i).getLowerHierarchyUsers().trim().length() > 0) {
                        //data of user reporting to createdBy and having sub users
                        targetList.get(i).setColorCode(2);
                        designationLevelsList.add(targetList.get(i));
                    } else if (createdBy == targetList.get(i).getManagerID() && targetList.get(i).getLowerHierarchyUsers().trim().length() == 0) {
                        //data of user reporting to createdBy and not having sub users
                        targetList.get(i).setColorCode(3);
                        lowestLevelsList.add(targetList.get(i));
                    }
                }
            }

            // For role 5, also collect the users reporting to its role 6 users
            if (db.getUserRole(createdBy) == 5 && designationLevelsList.size() > 0) {

                // The bound is re-read on each pass, so rows appended inside the loop are also
                // visited, and a role-6 user added here has its own reports collected too.
                for (int i = 0; i < designationLevelsList.size(); i++) {
                    if (designationLevelsList.get(i).getRoleID() == 6) {
                        for (int j = 0; j < targetList.size(); j++) {
                            if (targetList.get(j).getType().equalsIgnoreCase("Total") && designationLevelsList.get(i).getUserID().intValue() == targetList.get(j).getManagerID().intValue()) {
                                if (targetList.get(j).getLowerHierarchyUsers().trim().length() > 0) {
                                    targetList.get(j).setColorCode(2);
                                    designationLevelsList.add(targetList.get(j));
                                } else if (targetList.get(j).getLowerHierarchyUsers().trim().length() == 0) {
                                    targetList.get(j).setColorCode(3);
                                    lowestLevelsList.add(targetList.get(j));
                                }
                            }
                        }
                    }
                }
            }

            // Only code-2 rows with a role id above 6 are shown; the role-6 rows themselves stay
            // out of the list.
            if (designationLevelsList.size() > 0) {
                for (int i = 0; i < designationLevelsList.size(); i++) {
                    if (designationLevelsList.get(i).getRoleID() > 6) {
                        upperLevelList.add(designationLevelsList.get(i));
                    }
                }
            }

            // The same role filter applies to users without sub-users.
            if (lowestLevelsList.size() > 0) {
                for (int i = 0; i < lowestLevelsList.size(); i++) {
                    if (lowestLevelsList.get(i).getRoleID() > 6) {
                        lowerLevelList.add(lowestLevelsList.get(i));
                    }
                }
            }

            // A manager's yearly total is their own figures plus those of every id in the
            // comma-separated sub-user string. For example own target 100 with ids "12,15" having
            // 50 and 30 gives 180. Empty segments are skipped; each id is counted once, at its
            // first matching Total row.
            for (int i = 0; i < upperLevelList.size(); i++) {

                String lowerHierarchyId = upperLevelList.get(i).getLowerHierarchyUsers();
                String[] lstIds = lowerHierarchyId.split(",");
                double totatAchievement = upperLevelList.get(i).getAnnual_Target_Achievement();
                double totatTarget = upperLevelList.get(i).getAnnual_Target();
                if (lstIds != null && lstIds.length > 0) {
                    for (int s = 0; s < lstIds.length; s++) {
                        for (int k = 0; k < targetList.size(); k++) {
                            // Each non-empty segment must be a plain integer, since
                            // Integer.parseInt throws NumberFormatException on anything else,
                            // including surrounding spaces.
                            if (lstIds[s].length() > 0 && targetList.get(k).getType().equalsIgnoreCase("Total") && Integer.parseInt(lstIds[s]) == targetList.get(k).getUserID()) {
                                totatAchievement += targetList.get(k).getAnnual_Target_Achievement();
                                totatTarget += targetList.get(k).getAnnual_Target();
                                break;
                            }
                        }
                    }
                }

                upperLevelList.get(i).setTotalAchievementY(totatAchievement);
                upperLevelList.get(i).setTotalTargetY(totatTarget);
                levelList.add(upperLevelList.get(i));
            }
            // Rows without sub-users are appended after all manager rows, so the order shown is
            // the selected user's row, then managers, then users without sub-users.
            for (int p = 0; p < lowerLevelList.size(); p++) {
                levelList.add(lowerLevelList.get(p));
            }
        }

        // If no rows qualify, or the fragment is no longer attached, the adapter is not replaced.
        if (levelList != null && getActivity() != null && levelList.size() > 0) {
            TargetYearAdpater adpater = new TargetYearAdpater(getActivity(), levelList, this, new TargetClickListener() {
                @Override
                public void onUserClick(int pos) {
                    // Codes 1 and 3 open the yearly split view for that user. Code 2 drills down
                    // by rebuilding this list for that user's level.
                    if (levelList.get(pos).getColorCode() == 1 || levelList.get(pos).getColorCode() == 3) {
                        if (levelList.get(pos).getUserID() > 0) {
                            // Passes the full list, and period code 3 makes the split view filter
                            // on the annual figures.
                            loadFragment(new TargetSplitDataFragment(levelList.get(pos), actualTargrtList, 3), "TargetSplitDataFragment");
                        }
                    } else if (levelList.get(pos).getColorCode() == 2) {
                        itemClick(levelList.get(pos).getUserID());
                    }
                }
            });
            list.setAdapter(adpater);
        }
    }

    @OnClick(R.id.iv_back)
    public void goBack() {
        // Moves up one level using the manager id of the first shown row, which is the selected
        // user's own row when it exists. For example, if user 20's row has manager 10, the view
        // goes to 10's level. If 10 has role 6, it goes to the session user's level instead.
        int mainManagerId = 0;
        if (levelList != null && levelList.size() > 0) {
            mainManagerId = levelList.get(0).getManagerID();
            if (db.getUserRole(mainManagerId) == 6) {
                itemClick(session.getUserID());
            } else {
                itemClick(mainManagerId);
            }
        } else {
            // With nothing shown there is no level to return to, so the icon is simply hidden.
            ivBack.setVisibility(View.GONE);
        }
    }


    /**
     * Replaces the yearly container's content and records the change on the back stack, so
     * popBackStack in TargetSplitDataFragment returns to this view.
     */
    public void loadFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container_year, fragment, tag);
        transaction.addToBackStack(null);
        transaction.commit();
    }

}
