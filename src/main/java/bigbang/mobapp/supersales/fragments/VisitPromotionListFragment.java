/*
 * Shows two pull-to-refresh lists for one customer, applicable promotions and pending
 * entitlements, and switches between them with two text tabs. Each fetch queues a request that
 * carries customerId and the session's company, user and token. A successful response replaces the
 * matching list and attaches a new adapter built with customerId and visitID. Only promotions load
 * when the view is created. Entitlements load only when their tab is tapped or their list is
 * pulled.
 */
package bigbang.mobapp.supersales.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.EntitlementAdapter;
import bigbang.mobapp.supersales.adapter.PromotionListAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.EntitlementData;
import bigbang.mobapp.supersales.results.EntitlementResult;
import bigbang.mobapp.supersales.results.PromotionData;
import bigbang.mobapp.supersales.results.PromotionResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitPromotionListFragment extends BaseFragment {

    @BindView(R.id.list_promotion)
    PullToRefreshView mPullRefreshListView;
    @BindView(R.id.listEntitlement)
    PullToRefreshView mPullRefreshListViewEntitlement;
    @BindView(R.id.tv_promotion)
    CustomTextView tv_promotion;
    @BindView(R.id.tv_entitlement)
    CustomTextView tv_entitlement;
    /**
     * These are the inner ListViews of the two pull-to-refresh wrappers, taken in onCreateView.
     * The tab handlers hide or show both each wrapper and its inner list.
     */
    ListView lvPromotion, lvEntitlement;
    /**
     * Both lists are null until onCreateView gives them empty lists. After that, each successful
     * response replaces them with the list it returns.
     */
    private ArrayList<PromotionData> listPromotion = null;
    private ArrayList<EntitlementData> listEntitlement = null;
    private PromotionListAdapter adapter;
    private EntitlementAdapter adapterEntitlement;
    /**
     * These stay 0 unless the two-argument constructor is used; it also puts them into the
     * arguments, which onCreateView reads back when the framework recreates the fragment.
     * customerId picks the customer in both API calls, and both ids are passed to every adapter
     * this fragment creates.
     */
    int visitID = 0, customerId = 0;

    public VisitPromotionListFragment() {

    }

    /**
     * Only onCreateView, from the arguments set here, assigns these ids again, so the values given
     * here are the ones every later fetch and adapter uses.
     */
    public VisitPromotionListFragment(int visitID, int customerId) {
        this.visitID = visitID;
        this.customerId = customerId;
        Bundle bundle = new Bundle();
        bundle.putInt("ID", visitID);
        bundle.putInt("CustomerID", customerId);
        setArguments(bundle);
        Log.e("visitID", "" + visitID);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            visitID = getArguments().getInt("ID");
            customerId = getArguments().getInt("CustomerID");
        }

        View v = inflater.inflate(R.layout.activity_promotion_list, container, false);
        ButterKnife.bind(this, v);

        listPromotion = new ArrayList<PromotionData>();
        listEntitlement = new ArrayList<EntitlementData>();

        // Pulling the promotion list runs getPromotions again, and pulling the entitlement list
        // runs getEntitlement.
        lvPromotion = mPullRefreshListView.getRefreshableView();
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPromotions();
            }
        });

        lvEntitlement = mPullRefreshListViewEntitlement.getRefreshableView();
        mPullRefreshListViewEntitlement.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getEntitlement();
            }
        });

        // Only promotions are requested at creation. The entitlement list stays empty until its
        // tab or pull handler asks for it.
        getPromotions();

        return v;
    }

    /**
     * Shows progress, then queues the promotion request for customerId. The callback runs later.
     * On status "Success", compared ignoring case, it swaps in the returned list and builds a new
     * PromotionListAdapter. On "Invalid Token" it logs the user out, and on any other status it
     * only hides progress. A null body changes nothing.
     */
    private void getPromotions() {
        try {
            showProgressbar("");

            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity().getApplicationContext()).getCustomerApplicablePromotionList(customerId,
                    session.getCompanyID(), session.getUserID(), session.getTokenID()), new Callback<PromotionResult>() {
                @Override
                public void onResponse(Call<PromotionResult> call, Response<PromotionResult> response) {

                    PromotionResult result = response.body();
                    if (result != null) {
                        if (result.getStatus().equalsIgnoreCase("Success")) {

                            try {
                                // Empties the old list in place before the field points at the new
                                // data. The adapter currently attached holds that same old list.
                                if (listPromotion != null && listPromotion.size() > 0) {
                                    listPromotion.clear();
                                }
                                listPromotion = result.getData();

                                // If the returned list is null or empty, no adapter is set. The
                                // previous adapter stays attached to the list that was just
                                // cleared above.
                                if (listPromotion != null && listPromotion.size() > 0) {
                                    adapter = new PromotionListAdapter(getActivity(), listPromotion,customerId,visitID);
                                    lvPromotion.setAdapter(adapter);
                                }
                                dismiss();

                            } catch (Exception e) {
                                Log.e("Get Promotion", "exp==" + e);
                                dismiss();
                            }

                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        } else {
                            dismiss();
                        }
                    }

                }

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
        // These two calls run right after the request is queued, before the callback fires. So the
        // progress dialog and the pull indicator are reset without waiting for the response.
        dismiss();
        mPullRefreshListView.onRefreshComplete();
    }


    /**
     * Highlights the entitlement label and shows the entitlement list while hiding the promotion
     * list. It then fetches again if cd reports a connection, or shows a toast if not. Every tap
     * makes a new request.
     */
    @OnClick(R.id.tv_entitlement)
    public void viewEntitlement() {
        tv_entitlement.setTextColor(getResources().getColor(R.color.tab_selected_color));
        tv_promotion.setTextColor(getResources().getColor(R.color.white));
        lvEntitlement.setVisibility(View.VISIBLE);
        mPullRefreshListViewEntitlement.setVisibility(View.VISIBLE);
        lvPromotion.setVisibility(View.GONE);
        mPullRefreshListView.setVisibility(View.GONE);

        if (cd.isConnectingToInternet()) {
            getEntitlement();
        } else {
            toast("Please check your network connectivity.");
        }
    }

    /**
     * Does the same as viewEntitlement for the promotion tab. It reloads promotions on every tap
     * when cd reports a connection.
     */
    @OnClick(R.id.tv_promotion)
    public void viewPromotion() {
        tv_promotion.setTextColor(getResources().getColor(R.color.tab_selected_color));
        tv_entitlement.setTextColor(getResources().getColor(R.color.white));
        lvEntitlement.setVisibility(View.GONE);
        mPullRefreshListViewEntitlement.setVisibility(View.GONE);
        lvPromotion.setVisibility(View.VISIBLE);
        mPullRefreshListView.setVisibility(View.VISIBLE);

        if (cd.isConnectingToInternet()) {
            getPromotions();
        } else {
            toast("Please check your network connectivity.");
        }
    }


    /**
     * Follows the same flow as getPromotions, but requests pending entitlements and fills a new
     * EntitlementAdapter. After queuing it resets only the pull indicator, not the progress
     * dialog.
     */
    private void getEntitlement() {
        try {
            showProgressbar("");

            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity().getApplicationContext()).getPendingEntitlementList(customerId,
                    session.getCompanyID(), session.getUserID(), session.getTokenID()), new Callback<EntitlementResult>() {
                @Override
                public void onResponse(Call<EntitlementResult> call, Response<EntitlementResult> response) {

                    EntitlementResult result = response.body();
                    dismiss();
                    if (result != null) {
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            dismiss();
                            try {
                                if (listEntitlement != null && listEntitlement.size() > 0) {
                                    listEntitlement.clear();
                                }
                                listEntitlement = result.getData();

                                if (listEntitlement != null && listEntitlement.size() > 0) {
                                    adapterEntitlement = new EntitlementAdapter(getActivity(), listEntitlement,customerId,visitID);
                                    lvEntitlement.setAdapter(adapterEntitlement);
                                }
                                dismiss();

                            } catch (Exception e) {
                                Log.e("Get Promotion", "exp==" + e);
                                dismiss();
                            }

                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        } else {
                            dismiss();
                        }
                    }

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
        mPullRefreshListViewEntitlement.onRefreshComplete();
    }
}
