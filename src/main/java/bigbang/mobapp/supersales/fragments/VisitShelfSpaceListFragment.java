/*
 * Shows the shelf-space records of one visit in a list and lets the user add a record.
 * onCreateView inflates and binds the layout, then requests the records for visitID through
 * RetrofitClient. On a successful reply it fills mRecyclerView with a ShelfSpaceListAdapter.
 * onResume sends the same request again, so the list reloads whenever the fragment comes back, for
 * example after AddEditShelfSpaceActivity closes. isPrevVisit hides the add button and is passed
 * to the adapter.
 */
package bigbang.mobapp.supersales.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bigbang.mobapp.supersales.AddEditShelfSpaceActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.ShelfSpaceListAdapter;
import bigbang.mobapp.supersales.results.ShelfSpaceResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.getbase.floatingactionbutton.FloatingActionButton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitShelfSpaceListFragment extends BaseFragment{
    @BindView(R.id.shelfspacelist_recyclerview)
    public RecyclerView mRecyclerView;
    @BindView(R.id.shelfspacelist_fab)
    public FloatingActionButton fabPlus;

    /**
     * The two-argument constructor also puts these into the arguments, which the framework keeps
     * when it re-creates the fragment through the no-argument constructor; onCreateView reads them
     * back.
     */
    private int visitID=0;
    private boolean isPrevVisit=false;
    private String TAG = getClass().getSimpleName();

    public VisitShelfSpaceListFragment() {
    }

    public VisitShelfSpaceListFragment(int visitID,boolean isPrevVisit) {
        this.visitID = visitID;
        this.isPrevVisit=isPrevVisit;
        Bundle bundle = new Bundle();
        bundle.putInt("ID", visitID);
        bundle.putBoolean("isPrevVisit", isPrevVisit);
        setArguments(bundle);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            visitID = getArguments().getInt("ID");
            isPrevVisit = getArguments().getBoolean("isPrevVisit");
        }

        // The layout is inflated without attaching it to the container. ButterKnife.bind must run
        // before mRecyclerView or fabPlus is used, or both are null.
        View view=inflater.inflate(R.layout.activity_shelf_space_list,container,false);
        ButterKnife.bind(this, view);
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        ViewGroup mContainer = (ViewGroup) view.getRootView();
        setAppFont(mContainer, font);
        hideKeyboard();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL));

        // The try covers only building and enqueueing the call. The callbacks run later, outside
        // it.
        try{
            showProgressbar("");
            // The request is keyed by this visit plus the session's user, token and company IDs.
            Call<ShelfSpaceResult> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).getShelfSpace(this.visitID,session.getUserID(),session.getTokenID(),session.getCompanyID());
            RetrofitAPICommons.enqueue(call, new Callback<ShelfSpaceResult>() {
                @Override
                public void onResponse(Call<ShelfSpaceResult> call, Response<ShelfSpaceResult> response) {
                    Log.d(TAG,"onResponse: ");
                    dismiss();
                    // The status is compared ignoring case, so "SUCCESS" also counts. Any other
                    // status, or an answer without a body, shows a toast and leaves the list as
                    // it was.
                    if(response.body() != null && response.body().getStatus().equalsIgnoreCase("Success")) {

                        ShelfSpaceResult shelfSpaceResult = response.body();
                        // A null list counts as size 0. A reply with no list or an empty one sets
                        // the adapter to null, so rows from an earlier load disappear.
                        int size=shelfSpaceResult.getShelfSpaceDataList() != null ? shelfSpaceResult.getShelfSpaceDataList().size() : 0;
                        if(size > 0){
                            // The adapter gets the shelf-space unit from the session's advance
                            // settings, together with isPrevVisit.
                            ShelfSpaceListAdapter adapter=new ShelfSpaceListAdapter(getActivity(), shelfSpaceResult.getShelfSpaceDataList(), session.getAdvanceSettings().getShelfSpaceUnit(),isPrevVisit);
                            mRecyclerView.setAdapter(adapter);
                        }else{
                            mRecyclerView.setAdapter(null);
                        }

                    }else{
                        toast("Error while shelf space data list");
                    }
                }

                @Override
                public void onFailure(Call<ShelfSpaceResult> call, Throwable t) {
                    // A failure only logs and dismisses, and the list keeps whatever it showed
                    // before.
                    Log.e(TAG,"onFailure: ",t.getCause());
                    dismiss();
                }
            });
        }catch (Exception ex){
            Log.e(TAG,ex.getMessage(),ex.getCause());
            dismiss();
        }

        fabPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AddEditShelfSpaceActivity.newIntent(getActivity(),visitID));
            }
        });

        // The listener is attached first, and then the button is hidden for previous visits, so it
        // cannot be pressed there.
        if(isPrevVisit) fabPlus.setVisibility(View.GONE);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // On first display this runs right after onCreateView, so two identical requests are in
        // flight. Whichever reply arrives last sets the adapter.
        Call<ShelfSpaceResult> call = RetrofitClient.getSalesPro(getActivity()).getShelfSpace(this.visitID,session.getUserID(),session.getTokenID(),session.getCompanyID());
        RetrofitAPICommons.enqueue(call, new Callback<ShelfSpaceResult>() {
            @Override
            public void onResponse(Call<ShelfSpaceResult> call, Response<ShelfSpaceResult> response) {
                Log.d(TAG,"onResponse: ");
                dismiss();
                if(response.body() != null && response.body().getStatus().equalsIgnoreCase("Success")) {

                    ShelfSpaceResult shelfSpaceResult = response.body();
                    int size=shelfSpaceResult.getShelfSpaceDataList() != null ? shelfSpaceResult.getShelfSpaceDataList().size() : 0;
                    if(size > 0){
                        ShelfSpaceListAdapter adapter=new ShelfSpaceListAdapter(getActivity(), shelfSpaceResult.getShelfSpaceDataList(), session.getAdvanceSettings().getShelfSpaceUnit(),isPrevVisit);
                        mRecyclerView.setAdapter(adapter);

                    }else {
                        mRecyclerView.setAdapter(null);
                    }

                }else{
                    toast("Error while shelf space data list");
                }
            }

            @Override
            public void onFailure(Call<ShelfSpaceResult> call, Throwable t) {
                Log.e(TAG,"onFailure: ",t.getCause());
                dismiss();
            }
        });
    }
}
