/*
 * Shows whether each user has viewed one document, using rows fetched from the server, and can
 * export them as a CSV file. onCreate starts the fetch. The response callback stores the rows in
 * list and fills the ListView, and the export menu action later writes whatever list holds at that
 * moment. The document id and the export file title come from the launching intent's DocumentID
 * and Title extras. The session supplies company, user and token, and an Invalid Token reply logs
 * the user out.
 */
package bigbang.mobapp.supersales;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import bigbang.mobapp.supersales.adapter.DocReportAdapter;
import bigbang.mobapp.supersales.results.DocReportData;
import bigbang.mobapp.supersales.results.DocReportResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;

import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DocReportActivity extends BaseActivity {
    @BindView(R.id.lv_doc_report)
    ListView listDocReport;
    /**
     * Holds the rows from the last successful fetch; it stays null until a success response
     * arrives, and export reads it.
     */
    private ArrayList<DocReportData> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_report);
        setActionBarDetail("Document Report");
        hideKeyboard();
        getDocReport();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_doc_report, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            // The home destination depends on the session role id: 9 opens HomeActivity with
            // goto=report, 5, 6 or 7 opens it with goto=dashboard, and 8 opens SalesPlanActivity.
            // Any other role stays on this screen, but the item is still reported as handled.
            case R.id.action_home:
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity(SalesPlanActivity.class);
                }
                return true;

            // Exports list as it is now; if no fetch has succeeded yet, list is null and the
            // header-only branch runs.
            case R.id.action_export:
                generateDocReport(list);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getDocReport() {
        // Without a connection nothing is requested and no message is shown, so the list stays
        // empty.
        if (cd.isConnectingToInternet()) {
            showProgressbar("Fetching Document Report...");
            // If the intent has no DocumentID extra, 0 is sent.
            RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(getApplicationContext())
                    .getUserDocumentViewList(
                            "YOUR_SECRET_KEY", session.getCompanyID(), getIntent().getIntExtra("DocumentID", 0),
                            session.getUserID(), session.getTokenID()),
                    new Callback<DocReportResult>() {
                        @Override
                        public void onResponse(Call<DocReportResult> call, Response<DocReportResult> response) {
                            try {
                                DocReportResult result = response.body();
                                if (result != null) {
                                    if (result.getStatus().equalsIgnoreCase("Success")) {
                                        list = result.getData();
                                        // Both branches set an adapter over the returned list, so
                                        // an empty result still replaces what the list showed
                                        // before.
                                        if (list != null && list.size() > 0) {
                                            DocReportAdapter adapter = new DocReportAdapter(DocReportActivity.this, list);
                                            listDocReport.setAdapter(adapter);
                                        } else {
                                            DocReportAdapter adapter = new DocReportAdapter(DocReportActivity.this, list);
                                            listDocReport.setAdapter(adapter);
                                        }
                                    } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                        toast(result.getMessage());
                                    } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                        session.logoutUser();
                                    }
                                }
                                dismiss();
                            } catch (Exception e) {
                                dismiss();
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<DocReportResult> call, Throwable t) {
                            dismiss();
                            longToast("Connection Timeout, Please try again");
                        }
                    });
        }
    }

    /**
     * Writes data to SuperSales/Reports/ under the app's external files directory, in a file named
     * from the Title extra plus _Report.csv with a USER, VIEWED, TIME header, and overwrites any
     * file of that name. A null or empty list still produces a header-only file.
     */
    public void generateDocReport(ArrayList<DocReportData> data) {
        String baseDir = getExternalFilesDir(null).getAbsolutePath();
        File file = new File(baseDir + "/SuperSales/Reports/");
        if (!file.exists()) {
            file.mkdirs();
        }
        if (data != null && data.size() > 0) {
            File newFile = new File(file, getIntent().getStringExtra("Title") + "_Report.csv");
            try {
                newFile.createNewFile();
                CSVWriter csvWriter = new CSVWriter(new FileWriter(newFile));
                String[] heddings = {"USER", "VIEWED", "TIME"};
                csvWriter.writeNext(heddings);
                String viewed;
                String time;
                for (int i = 0; i < data.size(); i++) {
                    String user = data.get(i).getUserName();
                    // A view status of 0 is written as NO with a blank time. Any other value
                    // writes YES and the created time as the formatted date, a space, then the
                    // formatted time; for example a user with status 1 becomes user, YES, date
                    // time.
                    if (data.get(i).getViewStatus() == 0) {
                        viewed = "NO";
                        time = "";
                    } else {
                        viewed = "YES";
                        time = UIUtils.getFormattedDateFromUTC(data.get(i).getCreatedTime(), getApplicationContext()) + " "
                                + UIUtils.getFormattedTimeFromUTC(data.get(i).getCreatedTime(), getApplicationContext());
                    }
                    String[] strings = {user, viewed, time};
                    csvWriter.writeNext(strings);
                }
                // Closing flushes the rows to the file, and the success toast only follows a write
                // that completed.
                csvWriter.close();
                toast("Your report generated successfully");
            } catch (Exception e) {
                e.printStackTrace();
                toast("Something went wrong");
            }
        } else {
            // Header-only export, reported to the user as no data found.
            File newFile = new File(file, getIntent().getStringExtra("Title") + "_Report.csv");
            try {
                newFile.createNewFile();
                CSVWriter csvWriter = new CSVWriter(new FileWriter(newFile));
                String[] heddings = {"USER", "VIEWED", "TIME"};
                csvWriter.writeNext(heddings);
                csvWriter.close();
                toast("No data found");
            } catch (Exception e) {
                e.printStackTrace();
                toast("Something went wrong");
            }
        }
    }
}
