/*
 * Shows one key customer as three action-bar tabs (details, general notes, meetings) backed by a
 * ViewPager, and offers menu actions to edit the customer, add a meeting or add a note. onCreate
 * reads the customer ID from the launching intent into a static field and loads the record from
 * db. It then links tabs and pager both ways: swiping selects the matching tab and restyles the
 * labels, and tapping a tab moves the pager. onResume reloads the record, so the edit action
 * always sends what db holds now.
 */
package bigbang.mobapp.supersales;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.adapter.KeyCustomerTabsPagerAdapter;
import bigbang.mobapp.supersales.results.KeyCustomer;

import butterknife.BindView;

public class KeyCustomerThreadActivity extends BaseActivity {

	/**
	 * Filled by KeyCustomerThreadActivity_ViewBinding, which throws if the layout lacks
	 * pager_people.
	 */
	@BindView(R.id.pager_people) ViewPager pager;
	private ActionBar actionBar;
	private KeyCustomer kc;
	/**
	 * Static, so every launch of this activity overwrites it; it stays 0 when the intent carries
	 * no "CustomerID" extra.
	 */
	public static int customerID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_key_customer_thread);

		setActionBarDetail(getString(R.string.title_activity_key_customer_thread));

		LayoutInflater.from(this);

		customerID = getIntent().getIntExtra("CustomerID", 0);
		// May be null when db has no such customer; the edit menu action checks for this.
		kc = db.getKeyCustomerDetail(customerID);
		KeyCustomerTabsPagerAdapter adapter = new KeyCustomerTabsPagerAdapter(
				getSupportFragmentManager());

		actionBar = getSupportActionBar();
		actionBar.setStackedBackgroundDrawable(new ColorDrawable(getResources()
				.getColor(R.color.tab_bg)));
		// Keeps the action-bar tabs in step with swipes; the onTabSelected this triggers calls
		// setCurrentItem with the same position.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				actionBar.setSelectedNavigationItem(position);

				// Assumes all three tabs exist; they are added later in onCreate, before any page
				// change can reach this listener.
				TextView tv0=(TextView) actionBar.getTabAt(0).getCustomView().findViewById(R.id.tv_layout);
				TextView tv1=(TextView) actionBar.getTabAt(1).getCustomView().findViewById(R.id.tv_layout);
				TextView tv2=(TextView) actionBar.getTabAt(2).getCustomView().findViewById(R.id.tv_layout);

				// Highlight the selected tab's label
				switch (position) {
					// Each case makes the selected tab's label bold and yellow and the other two
					// normal and white; e.g. position 1 bolds only "general notes".
					case 0:
						tv0.setText(R.string.details);

						tv0.setTypeface(null, Typeface.BOLD);
						tv0.setTextColor(getResources().getColor(R.color.yellow));
						tv1.setText(R.string.general_notes);
						tv1.setTypeface(null, Typeface.NORMAL);
						tv1.setTextColor(getResources().getColor(R.color.white));

						tv2.setText(R.string.meetings);

						tv2.setTypeface(null, Typeface.NORMAL);
						tv2.setTextColor(getResources().getColor(R.color.white));
						break;
					case 1:

						tv0.setText(getString(R.string.details));
						tv0.setTypeface(null, Typeface.NORMAL);
						tv0.setTextColor(getResources().getColor(R.color.white));
						tv1.setText(getString(R.string.general_notes));
						tv1.setTypeface(null, Typeface.BOLD);
						tv1.setTextColor(getResources().getColor(R.color.yellow));

						tv2.setText(getString(R.string.meetings));
						tv2.setTypeface(null, Typeface.NORMAL);
						tv2.setTextColor(getResources().getColor(R.color.white));
						break;
					case 2:

						tv0.setText(getString(R.string.details));
						tv0.setTypeface(null, Typeface.NORMAL);
						tv0.setTextColor(getResources().getColor(R.color.white));
						tv1.setText(getString(R.string.general_notes));
						tv1.setTypeface(null, Typeface.NORMAL);
						tv1.setTextColor(getResources().getColor(R.color.white));

						tv2.setText(getString(R.string.meetings));
						tv2.setTypeface(null, Typeface.BOLD);
						tv2.setTextColor(getResources().getColor(R.color.yellow));
						break;
					// A position above 2 leaves all labels as they were.
					default:
						break;

				}

			}
		});

		pager.setAdapter(adapter);

		// Replaces the title set at the start of onCreate.
		setActionBarDetail(getString(R.string.key_customer));
		// Tabs added below are only displayed in tab navigation mode.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// Only selection matters: a tapped tab moves the pager to the same index, while unselect
		// and reselect do nothing.
		ActionBar.TabListener tabListener = new ActionBar.TabListener() {

			@Override
			public void onTabUnselected(ActionBar.Tab tab,
					FragmentTransaction ft) {

			}

			@Override
			public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
				pager.setCurrentItem(tab.getPosition());

			}

			@Override
			public void onTabReselected(ActionBar.Tab tab,
					FragmentTransaction ft) {

			}
		};

		// Each tab shares one listener and inflates tab_layout, whose tv_layout text view holds
		// the label; the tab order here sets the page indices 0 to 2.
		actionBar.addTab(actionBar.newTab().setCustomView(R.layout.tab_layout).setTabListener(tabListener));
		actionBar.addTab(actionBar.newTab().setCustomView(R.layout.tab_layout).setTabListener(tabListener));
		actionBar.addTab(actionBar.newTab().setCustomView(R.layout.tab_layout).setTabListener(tabListener));


		// Styles the labels as if page 0 were selected, matching case 0 of the page listener,
		// because the pager starts on page 0 and no page-change event is sent for it.
		TextView tv0=(TextView) actionBar.getTabAt(0).getCustomView().findViewById(R.id.tv_layout);
		tv0.setText(getString(R.string.details));
		tv0.setTypeface(null, Typeface.BOLD);
		tv0.setTextColor(getResources().getColor(R.color.yellow));

		TextView tv1=(TextView) actionBar.getTabAt(1).getCustomView().findViewById(R.id.tv_layout);
		tv1.setText(getString(R.string.general_notes));
		tv1.setTypeface(null, Typeface.NORMAL);
		tv1.setTextColor(getResources().getColor(R.color.white));

		TextView tv2=(TextView) actionBar.getTabAt(2).getCustomView().findViewById(R.id.tv_layout);
		tv2.setText(getString(R.string.meetings));
		tv2.setTypeface(null, Typeface.NORMAL);
		tv2.setTextColor(getResources().getColor(R.color.white));

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Picks up changes saved by the edit screen when the user returns, so the next edit starts
		// from current data.
		kc = db.getKeyCustomerDetail(customerID);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_key_customer_thread, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// With no record loaded the click is still consumed but nothing opens.
		if (id == R.id.action_update_keys) {
			if(kc!=null){
			Intent in = new Intent(KeyCustomerThreadActivity.this, EditKeyCustomerActivity.class);

			Bundle b=new Bundle();
			// Sends the whole record under the key "value", so KeyCustomer must be Serializable.
			b.putSerializable("value", kc);
			in.putExtras(b);
			startActivity(in);
			}
			return true;
		}

		if (id == R.id.action_add_meeting) {
			Intent in = new Intent(KeyCustomerThreadActivity.this, AddMeetingActivity.class);
			// Uses the same "CustomerID" key this activity reads in onCreate.
			in.putExtra(
					"CustomerID",
					customerID);
			startActivity(in);
			return true;
		}

		if (id == R.id.action_add_gn) {
			Intent in = new Intent(KeyCustomerThreadActivity.this, AddNoteActivity.class);
			in.putExtra(
					"CustomerID",
					customerID);
			startActivity(in);
			return true;
		}

		if(id==android.R.id.home)
		{
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
