/*
 * Full-screen dialog that lists visit types in a two-column grid and, when one is tapped, opens
 * the matching screen and closes itself. The tapped item's name from names is compared, ignoring
 * case, with the text of fixed menuList entries (indexes 28 to 34), and the first match chooses
 * the activity to start. Both lists come from the caller. The back button and every tap, matched
 * or not, dismiss the dialog.
 */
package bigbang.mobapp.supersales.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bigbang.mobapp.supersales.AddDirectVisitActivity;
import bigbang.mobapp.supersales.AddJointCallingVisitActivity;
import bigbang.mobapp.supersales.AddMeetingActivity;
import bigbang.mobapp.supersales.AddPlannedVisitActivity;
import bigbang.mobapp.supersales.AddUnplannedVisitActivity;
import bigbang.mobapp.supersales.ApplyManualVisitActivity;
import bigbang.mobapp.supersales.AssignBeatPlanActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.VisitTypeSelectionAdapter;
import bigbang.mobapp.supersales.results.MenuList;
import bigbang.mobapp.supersales.results.SiteSelectionPojo;

import java.util.ArrayList;

public class VisitTypeSelectionFragment extends DialogFragment {
    /**
     * Items shown in the grid. A tap's position indexes this same list, so it must stay the list
     * that was given to the adapter.
     */
    private ArrayList<SiteSelectionPojo> names;
    private VisitTypeSelectionAdapter mAdapter;
    private RecyclerView recyclerView;
    private ImageView backBtn;
    /**
     * Read only at indexes 28 through 34, whose texts name the visit types.
     */
    private ArrayList<MenuList> menuList;

    /**
     * The empty-argument constructor used on recreation does not keep the lists, so a recreated
     * dialog has empty names and menuList.
     */
    public VisitTypeSelectionFragment() {
        this(new ArrayList<SiteSelectionPojo>(), new ArrayList<MenuList>());
    }

    /**
     * The lists are kept as passed and read later, when the view is built and when an item is
     * tapped.
     */
    public VisitTypeSelectionFragment(ArrayList<SiteSelectionPojo> names, ArrayList<MenuList> menuList) {
        this.menuList = menuList;
        this.names = names;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = DialogFragment.STYLE_NORMAL;
        // STYLE_NORMAL keeps the dialog frame, and the full-screen theme without a title bar makes
        // the dialog cover the whole screen.
        setStyle(style, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_visit_selection, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backBtn = view.findViewById(R.id.backBtn);
        recyclerView = view.findViewById(R.id.recycler_view);
        // The adapter gets the same names list that the click handler reads by position.
        mAdapter = new VisitTypeSelectionAdapter(getActivity(), names);

        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        // Clicks come from a touch listener on the RecyclerView, not from listeners on the item
        // views.
        recyclerView.addOnItemTouchListener(new VisitTypeSelectionAdapter.RecyclerTouchListener(getActivity(), recyclerView, new VisitTypeSelectionAdapter.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                String stringsName = names.get(position).getName();

                // Each menuList.get runs only after the earlier checks have missed, so the list
                // must reach the index being checked. A tap that matches index 28 needs only 29
                // entries, while a tap that matches nothing reads up to index 34 and needs 35.
                if (stringsName.equalsIgnoreCase(menuList.get(28).getMenuLocalText())) {
                    Intent intent = new Intent(getActivity(), AddPlannedVisitActivity.class);
                    // Planned, unplanned and direct visits open in add mode: Edit is "no" and
                    // visit_detail is empty.
                    intent.putExtra("Edit", "no");
                    intent.putExtra("visit_detail", "");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (stringsName.equalsIgnoreCase(menuList.get(29).getMenuLocalText())) {
                    Intent intent = new Intent(getActivity(), AddUnplannedVisitActivity.class);
                    intent.putExtra("Edit", "no");
                    intent.putExtra("visit_detail", "");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (stringsName.equalsIgnoreCase(menuList.get(30).getMenuLocalText())) {
                    Intent intent = new Intent(getActivity(), AddDirectVisitActivity.class);
                    intent.putExtra("Edit", "no");
                    intent.putExtra("visit_detail", "");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (stringsName.equalsIgnoreCase(menuList.get(31).getMenuLocalText())) {
                    // The meeting, manual visit, joint calling and beat plan screens are started
                    // with no extras.
                    startActivity(new Intent(getActivity(), AddMeetingActivity.class));
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (stringsName.equalsIgnoreCase(menuList.get(32).getMenuLocalText())) {
                    startActivity(new Intent(getActivity(), ApplyManualVisitActivity.class));
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (stringsName.equalsIgnoreCase(menuList.get(34).getMenuLocalText())) {
                    startActivity(new Intent(getActivity(), AddJointCallingVisitActivity.class));
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                } else if (stringsName.equalsIgnoreCase(menuList.get(33).getMenuLocalText())) {
                    startActivity(new Intent(getActivity(), AssignBeatPlanActivity.class));
                    getActivity().overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                }
                // Closes the dialog after any tap, so an item whose name matches nothing simply
                // dismisses it.
                dismiss();
            }
        }));
        // The back button only closes the dialog and starts nothing.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
