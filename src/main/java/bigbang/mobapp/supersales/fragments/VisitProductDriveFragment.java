/*
 * Lists product drives for one customer in a RecyclerView. The customer ID comes from the
 * constructor, or stays 0 with the no-argument one. onCreateView binds the views and calls init,
 * which sets up the list and sends one request with that ID plus the session's user, token and
 * company. The response either sets a new adapter, clears the list or shows an error toast, and
 * dismiss ends the progress shown before the request on both response and failure.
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

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.ProductDriveListAdapter;
import bigbang.mobapp.supersales.results.ProductDriveListResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitProductDriveFragment extends BaseFragment {
    @BindView(R.id.productdrivelist_recyclerView)
    public RecyclerView mRecyclerView;
    private String TAG = getClass().getSimpleName();
    /**
     * Sent as the customer filter of the request; 0 unless the one-argument constructor set it.
     */
    int customerId =0;
    /**
     * The platform needs a public no-argument constructor to recreate a fragment; this one keeps
     * customerId at 0.
     */
    public VisitProductDriveFragment(){}
    public VisitProductDriveFragment(int customerId){
        this.customerId = customerId;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_product_drive_list, container, false);
        ButterKnife.bind(this, view);
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        setAppFont((ViewGroup) view.getRootView(), font);
        // The keyboard is hidden before the list loads so it does not cover the results.
        hideKeyboard();
        init();
        return view;
    }

    /**
     * Must run after binding, because it uses mRecyclerView right away.
     */
    private void init() {
        // use a linear layout manager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Adding item decorator
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        try {
            showProgressbar("");
            Call<ProductDriveListResult> apiResultCall = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).getProductDriveList(customerId,session.getUserID(),session.getTokenID(), session.getCompanyID());
            RetrofitAPICommons.enqueue(apiResultCall, new Callback<ProductDriveListResult>() {
                @Override
                public void onResponse(Call<ProductDriveListResult> call, Response<ProductDriveListResult> response) {
                    Log.d(TAG, "onResponse: ");
                    // Progress ends first, whatever the status or body turns out to be.
                    dismiss();
                    ProductDriveListResult apiResult = response.body();
                    if(apiResult!=null){
                        if(apiResult.getStatus().equalsIgnoreCase("Success")){
                            int size = 0;
                            // A null ID list counts as size 0 and goes to the branch that clears
                            // the list.
                            if(apiResult.getProductDriveIds() != null)
                                size = apiResult.getProductDriveIds().size();

                            if(size>0) {
                                // set the adapter object to the Recyclerview
                                ProductDriveListAdapter adapter = new ProductDriveListAdapter(getActivity(), db, apiResult.getProductDriveIds());
                                mRecyclerView.setAdapter(adapter);
                            }else{
                                // A null adapter removes rows from an earlier load.
                                mRecyclerView.setAdapter(null);
                            }
                        }else{
                            /*Error while getting data from service*/
                            toast("Error while getting product drive");
                        }
                    }
                }

                @Override
                public void onFailure(Call<ProductDriveListResult> call, Throwable t) {
                    Log.e(TAG, "onFailure: ", t.getCause());
                    dismiss();
                }
            });
        }catch (Exception ex){
            Log.e(TAG, ex.getMessage(), ex.getCause());
            dismiss();
        }
    }
}
