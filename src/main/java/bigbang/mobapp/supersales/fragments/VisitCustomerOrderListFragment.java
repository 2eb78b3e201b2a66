/*
 * Lists a customer's latest sales orders in a ListView and opens DispatchItemActivity for an
 * approved order. onCreateView reads the customer ID from the arguments, binds the list, starts
 * fetchCustomerOrder() and sets the item click handler. The request's callback later fills the
 * shared list field and sets the adapter. Clicks read that same list, so rows exist only after a
 * successful reply.
 */
package bigbang.mobapp.supersales.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import bigbang.mobapp.supersales.DispatchItemActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.SalesOrderAdapter;
import bigbang.mobapp.supersales.results.SalesOrder;
import bigbang.mobapp.supersales.results.SalesOrderResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitCustomerOrderListFragment extends BaseFragment {

    /**
     * Set from the reply and read by the click handler; a row index matches it because the adapter
     * is built from this same list.
     */
    private ArrayList<SalesOrder> list;
    private SalesOrderAdapter adapter;
    @BindView(R.id.lv_order_list)
    ListView lvOrderList;
    private int customerID = 0;

    /**
     * Used by the framework on recreation; customerID then comes from the arguments.
     */
    public VisitCustomerOrderListFragment() {}

    /**
     * customerID also goes into the arguments, which the framework keeps when it recreates the
     * fragment with the no-arg constructor; onCreateView reads it back for the request.
     */
    public VisitCustomerOrderListFragment(int customerID){
        this.customerID = customerID;
        Bundle bundle = new Bundle();
        bundle.putInt("CustomerID", customerID);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            customerID = getArguments().getInt("CustomerID");
        }
        View view = inflater.inflate(R.layout.activity_customer_order_list,container,false);

        ButterKnife.bind(this,view);
        Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        setAppFont((ViewGroup) view.getRootView(), type);

        // The request runs asynchronously, so the list stays empty until its callback sets the
        // adapter.
        fetchCustomerOrder();
        lvOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only an order with status ID 2 opens the dispatch screen, with the whole order
                // passed as a Serializable extra under "value"; any other status shows the
                // not-approved toast.
                if (list.get(i).getStatusID() == 2) {
                    Intent intentLoc = new Intent(getActivity(), DispatchItemActivity.class);
                    SalesOrder salesOrder = list.get(i);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("value", salesOrder);
                    intentLoc.putExtras(bundle);
                    startActivity(intentLoc);
                } else {
                    toast(R.string.this_order_has_not_been_approved);
                }
            }
        });

        return view;
    }

    /*
     * fetch customers order list
     * */
    private void fetchCustomerOrder() {
        // Offline, only a no-internet toast is shown and nothing is requested. Online, the filter
        // goes as a JSON string with the company, creator and customer IDs, alongside the user,
        // token and company parameters.
        try {
            if (cd.isConnectingToInternet()) {
                showProgressbar("");

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("CompanyID", session.getCompanyID());
                jsonObject.put("CreatedBy", session.getUserID());
                jsonObject.put("CustomerID", customerID);

                Call<SalesOrderResult> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext())
                        .getLatestSalesOrdersOfCustomer(jsonObject.toString(), session.getUserID(), session.getTokenID(), session.getCompanyID());

                RetrofitAPICommons.enqueue(call, new Callback<SalesOrderResult>() {

                    @Override
                    public void onResponse(Call<SalesOrderResult> call, Response<SalesOrderResult> response) {
                        SalesOrderResult result = response.body();

                        try {
                            // A null body, or a status other than Success or Invalid Token, leaves
                            // the list as it was and only closes the progress bar.
                            if (result != null) {
                                if (result.getStatus().equalsIgnoreCase("Success")) {

                                    // An empty data list keeps any earlier list and adapter, so a
                                    // previous result stays on screen.
                                    if (result.getData() != null && result.getData().size() > 0) {

                                        list = result.getData();

                                        if (list != null && list.size() > 0) {
                                            adapter = new SalesOrderAdapter(getActivity(), list,true);
                                            lvOrderList.setAdapter(adapter);
                                        }
                                    }

                                } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    // Logs the user out; the progress bar is still closed below.
                                    session.logoutUser();
                                }

                            }
                            dismiss();
                        } catch (Exception e) {
                            // An exception while handling the reply still closes the progress bar.
                            dismiss();
                        }
                    }

                    // A failed request closes the progress bar and shows a long connection-timeout
                    // message.
                    @Override
                    public void onFailure(Call<SalesOrderResult> call, Throwable t) {
                        dismiss();
                        t.printStackTrace();
                        longToast(getString(R.string.connection_timeout));
                    }
                });


            } else {
                toast(getString(R.string.no_internet));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
