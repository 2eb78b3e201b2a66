/*
 * Lists knowledge-center documents filtered by a category spinner. onCreate inflates the content
 * into the inherited drawer, binds views and requests categories; on success the spinner gets a
 * "Latest" entry (ID 0) followed by the server's categories, and the documents for the selected
 * one are fetched. Choosing a spinner item or pulling the list to refresh fetches documents again.
 * Both requests do nothing while cd reports no connection, and they share one way of handling
 * replies: "Success" updates the UI, "Error" toasts the message and "Invalid Token" logs the user
 * out.
 */
package bigbang.mobapp.supersales;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import bigbang.mobapp.supersales.adapter.DocListAdapter;
import bigbang.mobapp.supersales.adapter.SpinAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.DocCategory;
import bigbang.mobapp.supersales.results.DocData;
import bigbang.mobapp.supersales.results.DocResponse;
import bigbang.mobapp.supersales.results.DocResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KnowledgeCenterActivity extends MainNavigationActivity {

	/**
	 * Not bound by ButterKnife; it is the inner list view taken from mPullRefreshListView.
	 */
	ListView lvDocument;
	@BindView(R.id.progressBar) ProgressBar progressBar;
	@BindView(R.id.lv_doc)PullToRefreshView mPullRefreshListView;
	@BindView(R.id.spin_doc_cat) Spinner spinCategory;
	private SpinAdapter docCatAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflator.inflate(R.layout.activity_knowledge_center, null, false);
		// Index 0 makes the content the drawer's first child; this must happen before
		// ButterKnife.bind, which searches the window's views.
		drawer.addView(contentView, 0);

		ButterKnife.bind(this);

		setActionBarDetail("Knowledge Center", false);

		// The request is asynchronous, so its callback runs after lvDocument is assigned below;
		// getDocumentsList still checks it for null.
		getCategoryList();

		lvDocument=mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				reload();
			}
		});


		// Runs on every selection, including the one the spinner reports after an adapter is set.
		spinCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				getDocumentsList();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_home, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();


		if (id == android.R.id.home) {
			finish();
			return true;

		}

		if (id == R.id.action_home) {

			// Role 9 goes to "report", roles 5 to 7 to "dashboard" and role 8 to "salesplan"; any
			// other role consumes the click without navigating.
			if (session.getRoleID() == 9) {

				startActivity("goto",
						"report", HomeActivity.class);
			} else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
				startActivity("goto",
						"dashboard", HomeActivity.class);
			} else if (session.getRoleID() == 8) {

				startActivity("goto",
						"salesplan", HomeActivity.class);
			}

			return true;
		}

		return super.onOptionsItemSelected(item);
	}


	/**
	 * Offline it does nothing and the progress bar is never shown, leaving the spinner empty.
	 */
	private void getCategoryList()
	{
		if(cd.isConnectingToInternet()){

			progressBar.setVisibility(View.VISIBLE);
			Call<DocCategory> genesys = RetrofitClient.getCommonService(getApplicationContext()).getCategoryList(session.getCompanyID(),"SalesPro", session.getUserID(), session.getTokenID());
			RetrofitAPICommons.enqueue(genesys, new Callback<DocCategory>(){
				@Override
				public void onResponse(Call<DocCategory> call, Response<DocCategory> response) {

					try {

						DocCategory r = response.body();

						if(r!=null) {

							// A null status throws; the catch below hides the progress bar.
							if (r.getStatus().equalsIgnoreCase("Success")) {

								// "Latest" entry placed before the server categories
								DocData allData = new DocData();
								// The synthetic "Latest" entry with category ID 0 is always first;
								// e.g. three server categories give a spinner of four items with
								// "Latest" at index 0.
								allData.setCategoryID(0);
								allData.setCompanyID(session.getCompanyID());

								allData.setCategoryName("Latest");

								ArrayList<DocData> docList = new ArrayList<>();
								docList.add(allData);

								if (r.getData() != null && r.getData().size() > 0) {


									for (int i = 0; i < r.getData().size(); i++) {

										docList.add(r.getData().get(i));

									}

									docCatAdapter = new SpinAdapter<DocData>(KnowledgeCenterActivity.this, docList,
											R.layout.custom_dropdown_text);
									docCatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
									spinCategory.setAdapter(docCatAdapter);

									getDocumentsList();



								} else {
									docCatAdapter = new SpinAdapter<DocData>(KnowledgeCenterActivity.this, docList,
											R.layout.custom_dropdown_text);
									docCatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
									spinCategory.setAdapter(docCatAdapter);

									getDocumentsList();

								}


							} else if (r.getStatus().equalsIgnoreCase("Error")) {
								toast(r.getMessage());
							} else if (r.getStatus().equalsIgnoreCase("Invalid Token")) {
								session.logoutUser();
							}
						}
						// Hidden for every status, including when the body is null.
						progressBar.setVisibility(View.GONE);




					} catch (Exception e) {
						// Any exception while handling the reply is printed and only hides the
						// progress bar.
						progressBar.setVisibility(View.GONE);
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Call<DocCategory> call, Throwable t) {

					progressBar.setVisibility(View.GONE);
					// Network failures of any kind are shown as a timeout.
					longToast("Connection Timeout, Please try again");

				}
			});
		}
	}



	/**
	 * The pull indicator is dismissed right after the request starts, not when it finishes; the
	 * progress bar covers the wait.
	 */
	private void reload()
	{
		getDocumentsList();
		mPullRefreshListView.onRefreshComplete();
	}

	private void getDocumentsList()
	{
		// Re-reads the inner list view if it has not been taken yet.
		if(lvDocument==null) {
			lvDocument=mPullRefreshListView.getRefreshableView();
		}

		if(cd.isConnectingToInternet()){

			DocData docCat=(DocData)spinCategory.getSelectedItem();

			// Null when the spinner has no adapter yet, for example a pull-to-refresh before
			// categories have loaded.
			if(docCat==null){
				return;
			}

			progressBar.setVisibility(View.VISIBLE);
			// For the "Latest" entry this sends category ID 0.
			Call<DocResponse> genesys = RetrofitClient.getCommonService(getApplicationContext()).getDocumentList(docCat.getCategoryID(),
					session.getUserID(), session.getCompanyID(), "SalesPro", session.getTokenID());
			RetrofitAPICommons.enqueue(genesys, new Callback<DocResponse>(){
				@Override
				public void onResponse(Call<DocResponse> call, Response<DocResponse> response) {

					try {

						DocResponse r = response.body();

						if(r!=null) {

							if (r.getStatus().equalsIgnoreCase("Success")) {

								ArrayList<DocResult> docResults = r.getData();

								if (docResults != null && docResults.size() > 0) {

									DocListAdapter adapter = new DocListAdapter(KnowledgeCenterActivity.this, docResults);


									lvDocument.setAdapter(adapter);
								} else {
									// An empty result shows the server's message and installs an
									// empty adapter, so documents from the previous category do
									// not remain.
									toast(r.getMessage());

									DocListAdapter adapter = new DocListAdapter(KnowledgeCenterActivity.this, new ArrayList<>());


									lvDocument.setAdapter(adapter);

								}

							} else if (r.getStatus().equalsIgnoreCase("Error")) {
								// On "Error" the previous list stays on screen.
								toast(r.getMessage());
							} else if (r.getStatus().equalsIgnoreCase("Invalid Token")) {
								session.logoutUser();
							}
						}
						progressBar.setVisibility(View.GONE);

					} catch (Exception e) {
						progressBar.setVisibility(View.GONE);
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Call<DocResponse> call, Throwable t) {

					progressBar.setVisibility(View.GONE);
					longToast("Connection Timeout, Please try again");

				}
			});
		}
	}



}
