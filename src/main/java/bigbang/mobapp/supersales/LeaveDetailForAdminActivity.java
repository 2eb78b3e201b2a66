/*
 * Shows the leave details of the user whose id arrives in the launching intent, by placing a
 * LeaveOwnFragment2 built with that id into the activity's frame. The options menu offers a
 * role-dependent home shortcut and a back arrow that closes the screen.
 */
package bigbang.mobapp.supersales;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import bigbang.mobapp.supersales.fragments.LeaveOwnFragment2;

public class LeaveDetailForAdminActivity extends BaseActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_leave_detail_for_admin);

    // Falls back to 0 when the intent carries no "userID" extra, and the fragment then receives 0.
    int userID = getIntent().getIntExtra("userID", 0);
    setActionBarDetail("Leave Details");

    LeaveOwnFragment2 fragment = new LeaveOwnFragment2(userID);
    // The transaction is not put on the back stack, so a single back press closes the activity.
    // On recreation the replace swaps the restored fragment, which has lost its userID, for one
    // built with it again.
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.frameLayout, fragment, fragment.getClass().getSimpleName())
        .commit();
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_home, menu);
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * Same role routing as LeaveActivity: role 9 goes to report, roles 5 to 7 to dashboard, role 8
   * to salesplan, and any other role does nothing.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    switch (id) {
      case R.id.action_home:
        if (session.getRoleID() == 9) {
          startActivity("goto", "report", HomeActivity.class);
        } else if (session.getRoleID()==5 ||  session.getRoleID()==6 ||
            session.getRoleID()==7) {
          startActivity("goto", "dashboard", HomeActivity.class);
        } else if (session.getRoleID()==8) {
          startActivity("goto", "salesplan", HomeActivity.class);
        }
        return true;
      case android.R.id.home:
        finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }
}
