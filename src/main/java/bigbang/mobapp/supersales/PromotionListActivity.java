/*
 * Shows two pull-to-refresh lists for one customer: applicable promotions and pending
 * entitlements. Two text labels act as tabs to switch between them. The customer and visit ids
 * come from the starting intent and go both to the server queries and to the list adapters. Each
 * list loads through an asynchronous Retrofit call built from the session's company, user and
 * token. A successful reply replaces the list field and installs a new adapter, while an "Invalid
 * Token" status logs the user out.
 */
package bigbang.mobapp.supersales;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import bigbang.mobapp.supersales.adapter.EntitlementAdapter;
import bigbang.mobapp.supersales.adapter.PromotionListAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.EntitlementData;
import bigbang.mobapp.supersales.results.EntitlementResult;
import bigbang.mobapp.supersales.results.PromotionData;
import bigbang.mobapp.supersales.results.PromotionResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PromotionListActivity extends BaseActivity {

    @BindView(R.id.list_promotion)
    PullToRefreshView mPullRefreshListView;
    @BindView(R.id.listEntitlement)
    PullToRefreshView mPullRefreshListViewEntitlement;
    @BindView(R.id.tv_promotion)
    TextView tv_promotion;
    @BindView(R.id.tv_entitlement)
    TextView tv_entitlement;
    private PromotionListAdapter adapter;
    private EntitlementAdapter adapterEntitlement;

    /**
     * Each successful reply replaces this reference rather than refilling the list, so an adapter
     * holds whichever list object was current when it was built.
     */
    private ArrayList<PromotionData> listPromotion = null;
    private ArrayList<EntitlementData> listEntitlement=null;
    ListView lvPromotion;
    ListView lvEntitlement;

    /**
     * Set once in onCreate and not changed afterwards; both lists and both adapters use the same
     * pair.
     */
    private int customerId=0;
    private int visitID=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_list);
        setActionBarDetail(getString(R.string.promotion));

        // A missing extra yields 0, which is passed to the server and adapters unchanged, since
        // nothing here rejects it.
        customerId=getIntent().getIntExtra("CustomerID",0);
        visitID=getIntent().getIntExtra("VisitID",0);
        listPromotion = new ArrayList<>();
        listEntitlement = new ArrayList<>();

        // Rows live in the inner ListView, so adapters are set on it rather than on the
        // pull-to-refresh wrapper.
        lvPromotion = mPullRefreshListView.getRefreshableView();
        // A pull on either list reloads only that list's data.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPromotions();
            }
        });

        lvEntitlement= mPullRefreshListViewEntitlement.getRefreshableView();
        mPullRefreshListViewEntitlement.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getEntitlement();
            }
        });

        // Only promotions are fetched at start; the entitlement list stays empty until its tab is
        // tapped or its list is pulled.
        getPromotions();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {

            case R.id.action_home:
                // The home destination depends on the user's role
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);

                } else if (session.getRoleID() == 5
                        || session.getRoleID() == 6
                        || session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }

                return true;
            // The action bar's up arrow simply closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void getPromotions() {
        try {

            showProgressbar("");

            // The query is scoped by this customer and by the session's company, user and token.
            Call<PromotionResult> call= RetrofitClient.getSalesPro(getApplicationContext()).getCustomerApplicablePromotionList(customerId,
                    session.getCompanyID(),
                    session.getUserID(),
                    session.getTokenID());
            // The reply arrives later on this callback, so the statements after the try block run
            // before any data is received.
            RetrofitAPICommons.enqueue(call, new Callback<PromotionResult>() {
                @Override
                public void onResponse(Call<PromotionResult> call, Response<PromotionResult> response) {
                    PromotionResult mResource = response.body();

                    // A null body, as Retrofit returns for an unsuccessful HTTP reply, only closes
                    // the progress and leaves the current list and adapter as they were.
                    if(mResource==null){
                        dismiss();
                    } else {
                        // Statuses are compared ignoring case, so "success" and "SUCCESS" both
                        // take this branch.
                        if (mResource.getStatus().equalsIgnoreCase("Success")) {

                            try {

                                // Clearing empties the list the current adapter still holds before
                                // the field is pointed at the new data.
                                if (listPromotion != null && listPromotion.size() > 0) {

                                    listPromotion.clear();
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                listPromotion = mResource.getData();
                                // With no rows in the reply, the previous adapter stays on the
                                // list view, although its backing list was emptied just above.
                                if (listPromotion != null && listPromotion.size() > 0) {

                                    // A new adapter is built on every load and also receives the
                                    // customer and visit ids.
                                    adapter = new PromotionListAdapter(PromotionListActivity.this, listPromotion,customerId,visitID);
                                    lvPromotion.setAdapter(adapter);


                                }

                                dismiss();
                            } catch (Exception exp) {
                                Log.e("Get Promotion", "exp==" + exp);
                                dismiss();

                            }

                        } else if (mResource.getStatus().equalsIgnoreCase("Invalid Token")) {
                            // A rejected token ends the session instead of touching the list.
                            session.logoutUser();
                        } else {
                            dismiss();

                        }
                    } }

                @Override
                public void onFailure(Call<PromotionResult> call, Throwable t) {
                    t.printStackTrace();
                    dismiss();

                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();

        }

        mPullRefreshListView.onRefreshComplete();
    }
    /**
     * Highlights the entitlement label, hides the promotion list and shows the entitlement list.
     * It then reloads entitlements only if a connection is detected; otherwise it shows a toast
     * and leaves the old rows in place.
     */
    @OnClick(R.id.tv_entitlement)
    public void viewEntitlement(){

        tv_entitlement.setTextColor(getResources().getColor(R.color.yellow));
        tv_promotion.setTextColor(getResources().getColor(R.color.white));
        lvEntitlement.setVisibility(View.VISIBLE);
        mPullRefreshListViewEntitlement.setVisibility(View.VISIBLE);
        lvPromotion.setVisibility(View.GONE);
        mPullRefreshListView.setVisibility(View.GONE);
        if(cd.isConnectingToInternet()) {
            getEntitlement();
        }
        else {
            toast("Please check your network connectivity.");

        }

    }
    /**
     * Mirror of viewEntitlement: highlights the promotion label, shows the promotion list and
     * reloads promotions when a connection is detected.
     */
    @OnClick(R.id.tv_promotion)
    public void viewPromotion(){
        tv_promotion.setTextColor(getResources().getColor(R.color.yellow));
        tv_entitlement.setTextColor(getResources().getColor(R.color.white));
        lvEntitlement.setVisibility(View.GONE);
        mPullRefreshListViewEntitlement.setVisibility(View.GONE);
        lvPromotion.setVisibility(View.VISIBLE);
        mPullRefreshListView.setVisibility(View.VISIBLE);
        if(cd.isConnectingToInternet()) {
            getPromotions();
        }
        else {
            toast("Please check your network connectivity.");

        }
    }

    /**
     * Same request and status handling as getPromotions, but against the pending-entitlement
     * endpoint, filling the second list and its adapter.
     */
    private void getEntitlement() {
        try {
            showProgressbar("");
            Call<EntitlementResult> call= RetrofitClient.getSalesPro(getApplicationContext()).getPendingEntitlementList(customerId,
                    session.getCompanyID(),
                    session.getUserID(),
                    session.getTokenID());
            RetrofitAPICommons.enqueue(call, new Callback<EntitlementResult>() {
                @Override
                public void onResponse(Call<EntitlementResult> call, Response<EntitlementResult> response) {
                    EntitlementResult mResource = response.body();
                    if(mResource!=null){
                    if (mResource.getStatus().equalsIgnoreCase("Success")) {
                        dismiss();
                        try {

                            if (listEntitlement != null && listEntitlement.size() > 0) {
                                listEntitlement.clear();
                                if (adapterEntitlement != null) {
                                    adapterEntitlement.notifyDataSetChanged();
                                }
                            }
                            listEntitlement = mResource.getData();
                            if (listEntitlement != null && listEntitlement.size() > 0) {

                                adapterEntitlement =
                                        new EntitlementAdapter(PromotionListActivity.this,
                                                listEntitlement, customerId,visitID);
                                lvEntitlement.setAdapter(adapterEntitlement);
                            }

                            dismiss();
                        } catch (Exception exp) {
                            Log.e("Get Promotion", "exp==" + exp);
                            dismiss();
                        }
                    } else if (mResource.getStatus().equalsIgnoreCase("Invalid Token")) {

                        session.logoutUser();

                    } else {
                        dismiss();
                    }}
                }

                @Override
                public void onFailure(Call<EntitlementResult> call, Throwable t) {
                    t.printStackTrace();
                    dismiss();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();

        }
        // The pull-to-refresh indicator is reset right after the call is queued, regardless of
        // when the reply arrives.
        mPullRefreshListViewEntitlement.onRefreshComplete();
    }
}
