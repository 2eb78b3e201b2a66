/*
 * Lists the current user's expenses for one month and year, fetched from the common long-task
 * service. The month and year travel in the fragment arguments, and onCreateView reads them back.
 * onActivityCreated takes the inner list and hooks up pull-to-refresh, and getUserExpense loads
 * the data each time the fragment resumes or the list is pulled. The add button opens
 * AddExpenseActivity and is hidden when the session role ID is 5.
 */
package bigbang.mobapp.supersales.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.AddExpenseActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.UserExpenseAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.ExpenseDIO;
import bigbang.mobapp.supersales.results.ExpenseData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.getbase.floatingactionbutton.AddFloatingActionButton;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserExpenseFragment extends BaseFragment {

    /**
     * Inner list of mPullRefreshListView; every successful load gives it a fresh adapter.
     */
    ListView lvUserExpense;

    @BindView(R.id.lv_user_expense)
    PullToRefreshView mPullRefreshListView;
    @BindView(R.id.fab_add_expense)
    AddFloatingActionButton afButton;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Zero until the constructor or the arguments set them; an instance with no arguments requests
     * month 0 and year 0.
     */
    int month,year;


    /**
     * The no-argument constructor is the one Android rebuilds the fragment with after a restore;
     * the month and year then come from the arguments that the other constructor set.
     */
    public UserExpenseFragment() {
    }

    /**
     * The "month" and "year" keys must match the ones onCreateView reads.
     */
    public UserExpenseFragment(int month, int year) {
        this.month = month;
        this.year = year;
        Bundle bundle = new Bundle();
        bundle.putInt("month", month);
        bundle.putInt("year", year);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments take priority over the fields; getInt gives 0 for a missing key.
        if (getArguments() != null) {
            month = getArguments().getInt("month");
            year = getArguments().getInt("year");
        }
        View rootView = inflater.inflate(R.layout.fragment_user_expense, container, false);
        ButterKnife.bind(this, rootView);

        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        setAppFont((ViewGroup) rootView.getRootView(), tf);

        // With role ID 5 the add button is hidden, but the list still loads.
        if(session.getRoleID() == 5){
            afButton.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter goes on the inner ListView, not on the pull-to-refresh wrapper.
        lvUserExpense = mPullRefreshListView.getRefreshableView();

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull by the user passes true, so an empty result shows the server's message.
                reload();
            }
        });
    }

    @OnClick(R.id.fab_add_expense)
    @Optional
    public void addExpense() {
        startActivity(AddExpenseActivity.class);

    }


    /**
     * The pull indicator is closed right after getUserExpense returns rather than from the
     * response callbacks; the progress bar tracks the request itself.
     */
    private void reload() {
        getUserExpense(true);
        mPullRefreshListView.onRefreshComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads on every resume, including the return from AddExpenseActivity, and passes false so
        // an empty month is shown without a toast.
        getUserExpense(false);
    }

    /**
     * isShowNoDataFoundMsg decides whether an empty successful result shows the server's message.
     * When offline the method does nothing: no request is sent, no toast appears, and the list
     * keeps its old adapter.
     */
    private void getUserExpense(final boolean isShowNoDataFoundMsg) {
        // Guards calls that arrive before onActivityCreated has set the list.
        if (lvUserExpense == null) {
            lvUserExpense = mPullRefreshListView.getRefreshableView();
        }
        if (cd.isConnectingToInternet()) {
            progressBar.setVisibility(View.VISIBLE);
                RetrofitAPICommonsLongTask
                        .enqueue(RetrofitClient
                                .getCommonServiceLongTask(getActivity().getApplicationContext())
                                .getUserExpenses(session.getCompanyID(),"SalesPro",session.getUserID(),month,year,session.getTokenID()), new Callback<ExpenseDIO>() {
                            @Override
                            public void onResponse(Call<ExpenseDIO> call, Response<ExpenseDIO> response) {

                                ExpenseDIO expenseDIO = response.body();
                                try{
                                    if (expenseDIO != null) {
                                        if (expenseDIO.getStatus().equalsIgnoreCase("Success")){
                                            ArrayList<ExpenseData> expenseDataList = expenseDIO.getData();
                                            // A null list and an empty list both take the else
                                            // branch and get an empty adapter, which clears rows
                                            // from an earlier load.
                                            if (expenseDataList != null && expenseDataList.size() > 0) {
                                                UserExpenseAdapter adapter = new UserExpenseAdapter(getActivity(), expenseDataList, 1, null);
                                                lvUserExpense.setAdapter(adapter);
                                            } else {
                                                if (isShowNoDataFoundMsg) {
                                                    toast(expenseDIO.getMessage());
                                                }
                                                UserExpenseAdapter adapter = new UserExpenseAdapter(getActivity(), new ArrayList<ExpenseData>(), 1, null);
                                                lvUserExpense.setAdapter(adapter);
                                            }
                                        }else if (expenseDIO.getStatus().equalsIgnoreCase("Error")) {
                                            toast(expenseDIO.getMessage());
                                        }else if (expenseDIO.getStatus().equalsIgnoreCase("Invalid Token")) {
                                            session.logoutUser();
                                        }
                                    }
                                    // Hidden after every handled status and after a null body; the
                                    // catch hides it too if reading the status or building the
                                    // adapter throws.
                                    progressBar.setVisibility(View.GONE);
                                }catch (Exception e){
                                    progressBar.setVisibility(View.GONE);
                                    e.printStackTrace();

                                }

                            }

                            @Override
                            public void onFailure(Call<ExpenseDIO> call, Throwable t) {
                                // Any transport failure shows one generic long toast.
                                progressBar.setVisibility(View.GONE);
                                longToast("Connection Timeout, Please try again");
                            }
                        });
        }
    }
}
