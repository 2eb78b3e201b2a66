/*
 * Shows the target rows of one selected user whose figures for the chosen period include a value
 * above zero. The three-argument constructor stores the selected row, the full list and a period
 * code. onCreateView binds the views and then calls init, which filters the full list into
 * displayList and hands it, with the same period code, to the list adapter. The back icon pops the
 * fragment manager's back stack.
 */
package bigbang.mobapp.supersales.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.TargetSplitDataAdpater;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.TargetAchievementData;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

/**
 * displays target split data of the selected user for month, quarter or year
 **/
public class TargetSplitDataFragment extends BaseFragment {

    @BindView(R.id.list_visit_report)
    ListView list;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.txtUserName)
    CustomTextView txtUserName;
    TargetAchievementData selectedData;
    /**
     * Any value other than 1, 2 or 3 matches no branch in init, so displayList stays empty and no
     * adapter is set.
     */
    int from = 1;//1- Month, 2- Quarter, 3- Year

    /**
     * Full list from the caller; it is only read here. displayList is rebuilt from it on every
     * init call and is what the adapter shows.
     */
    ArrayList<TargetAchievementData> targetList;
    ArrayList<TargetAchievementData> displayList;

    public TargetSplitDataFragment() {
    }

    /**
     * Only this constructor sets targetList and selectedData; init() dereferences both, so a
     * fragment made with the no-arg constructor shows no rows.
     */
    public TargetSplitDataFragment(TargetAchievementData data, ArrayList<TargetAchievementData> targetLiveData, int from) {
        targetList = targetLiveData;
        selectedData = data;
        this.from = from;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragemnt_target_split_data, container, false);
        // Binding must come before init, because init writes to ivBack, txtUserName and list.
        ButterKnife.bind(this, view);
        hideKeyboard();
        init();
        return view;
    }


    private void init() {
        // The back icon is shown before the null check, so the user can still leave when there is
        // no data.
        ivBack.setVisibility(View.VISIBLE);
        if (selectedData == null || targetList == null) {
            return;
        }
        // Appending an empty string converts the name to a String; a null name becomes the text
        // "null".
        txtUserName.setText((selectedData.getUserName() + ""));
        displayList = new ArrayList<>();
        for (int i = 0; i < targetList.size(); i++) {
            if (from == 1) {//1- Month
                // A row passes when any one of its four monthly figures is positive. For example,
                // current month achievement 5 with the other three at 0 passes, while all four at
                // 0 skips the row.
                if (targetList.get(i).getPrevious_Month_Target() > 0 ||
                        targetList.get(i).getPrevious_Month_Achievement() > 0 ||
                        targetList.get(i).getCurrent_Month_Target() > 0 ||
                        targetList.get(i).getCurrent_Month_Achievement() > 0) {

                    // Both ids must be non-null; intValue compares their numeric values rather
                    // than the Integer objects.
                    if (targetList.get(i).getUserID().intValue() == selectedData.getUserID().intValue()) {
                        displayList.add(targetList.get(i));
                    }
                }
            } else if (from == 2) {//2- Quarter
                if (targetList.get(i).getCurrent_Quarter_Achievement() > 0
                        || targetList.get(i).getCurrent_Quarter_Target() > 0
                        || targetList.get(i).getPrevious_Quarter_Achievement() > 0
                        || targetList.get(i).getPrevious_Quarter_Target() > 0) {

                    if (targetList.get(i).getUserID().intValue() == selectedData.getUserID().intValue()) {
                        displayList.add(targetList.get(i));
                    }
                }

            } else if (from == 3) {//3- Year
                if (targetList.get(i).getAnnual_Target_Achievement() > 0 ||
                        targetList.get(i).getAnnual_Target() > 0) {
                    if (targetList.get(i).getUserID().intValue() == selectedData.getUserID().intValue()) {
                        displayList.add(targetList.get(i));
                    }
                }
            }
        }
        // When no row matches, no adapter is set and the list shows nothing new.
        if (displayList != null && displayList.size() > 0) {
            TargetSplitDataAdpater adpater = new TargetSplitDataAdpater(getActivity(), displayList, from);
            list.setAdapter(adpater);
        }
    }

    @OnClick(R.id.iv_back)
    public void goBack() {
        // Pops the back-stack entry added when this fragment was shown, which also removes it.
        getActivity().getSupportFragmentManager().popBackStack();
    }

}
