/*
 * Loads expenses for the given month and year from the long-task service and shows them in a
 * pull-to-refresh list. Each load shows the progress bar, builds a UserExpenseAdapter from the
 * response and sets it on the list view. A pull gesture, and any response the adapter reports
 * through the reload callback, run the same load again. Users whose role id is 5 do not see the
 * add-expense button.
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

/**
 * Lists member expenses for the month and year given at construction; they also go into the
 * arguments, which onCreateView reads back when the system recreates the fragment through the
 * no-argument constructor.
 */
public class MemberExpenseFragment extends BaseFragment {
    @BindView(R.id.lv_member_expense)
    PullToRefreshView mPullRefreshListView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.fab_add_expense)
    AddFloatingActionButton afButton;
    /**
     * Both are 0 when the fragment has no arguments.
     */
    int month;
    int year;
    ListView lvMemberExpense;
    public MemberExpenseFragment() {
    }

    public MemberExpenseFragment(int month, int year) {
        this.month = month;
        this.year = year;
        Bundle bundle = new Bundle();
        bundle.putInt("month", month);
        bundle.putInt("year", year);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            month = getArguments().getInt("month");
            year = getArguments().getInt("year");
        }
        View view = inflater.inflate(R.layout.fragment_member_expense, container, false);
        ButterKnife.bind(this, view);

        Typeface CF = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        setAppFont((ViewGroup) view.getRootView(), CF);
        if(session.getRoleID().intValue()==5){
            afButton.setVisibility(View.GONE);
        }
        // Runs before onActivityCreated, while lvMemberExpense is still null; getMemberExpense
        // fetches the list view itself in that case.
        getMemberExpense();
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lvMemberExpense = mPullRefreshListView.getRefreshableView();

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                reload();
            }
        });
    }
    /**
     * onRefreshComplete is called right after the request is queued, so the pull indicator closes
     * before the new data arrives while the progress bar covers the wait.
     */
    private void reload() {
        getMemberExpense();
        mPullRefreshListView.onRefreshComplete();
    }

    @Optional
    @OnClick(R.id.fab_add_expense)
    public void addExpense(){
        startActivity(AddExpenseActivity.class);
    }

    private void getMemberExpense() {
        if (lvMemberExpense == null) lvMemberExpense = mPullRefreshListView.getRefreshableView();
        // Without a connection nothing is requested and no message is shown.
        if (cd.isConnectingToInternet()) {
            progressBar.setVisibility(View.VISIBLE);

    Call<ExpenseDIO> call = RetrofitClient.getCommonServiceLongTask(getActivity().getApplicationContext())
            .getMemberExpenses(session.getCompanyID(), "SalesPro", session.getUserID(), month,  year, session.getTokenID());
            RetrofitAPICommonsLongTask.enqueue(call, new Callback<ExpenseDIO>() {
                @Override
                public void onResponse(Call<ExpenseDIO> call, Response<ExpenseDIO> response) {
                    ExpenseDIO expense = response.body();
                    try {
                        // A null body skips all handling and only hides the progress bar below.
                        if (expense != null) {
                            if (expense.getStatus().equalsIgnoreCase("Success")) {
                                final ArrayList<ExpenseData> expenseData = expense.getData();
                                // Handed to the adapter for a non-empty list so that any response
                                // the adapter passes to it reloads the whole list; failures are
                                // ignored.
                                Callback reloadCallback = new Callback() {
                                    @Override
                                    public void onResponse(Call call, Response response) {
                                        reload();
                                    }

                                    @Override
                                    public void onFailure(Call call, Throwable t) {

                                    }
                                };
                                // An empty or missing list still replaces the adapter with an
                                // empty one, clearing rows from an earlier load, and shows the
                                // server message; no reload callback is given then.
                                if (expenseData != null &&  expenseData.size() > 0) {
                                    UserExpenseAdapter memberExpenseAdapter = new UserExpenseAdapter(getActivity(), expenseData,2,reloadCallback);
                                     lvMemberExpense.setAdapter(memberExpenseAdapter);
                                } else {
                                    toast(expense.getMessage());
                                    UserExpenseAdapter expenseAdapter = new UserExpenseAdapter(getActivity(), new ArrayList<ExpenseData>(),2,null);
                                    lvMemberExpense.setAdapter(expenseAdapter);
                                }
                            } else if (expense.getStatus().equalsIgnoreCase("Error")) {
                                toast(expense.getMessage());
                            } else if (expense.getStatus().equalsIgnoreCase("Invalid Token")) {session.logoutUser();}
                        }
                        progressBar.setVisibility(View.GONE);
                    } catch (Exception e) {
                        // Exceptions, such as one from a null status, only hide the progress bar.
                        progressBar.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ExpenseDIO> call, Throwable e) {
                    // A network failure hides the progress bar without a message and leaves the
                    // list as it was.
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }
}
