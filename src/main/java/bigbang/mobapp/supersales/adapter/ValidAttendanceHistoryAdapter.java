/*
 * Shows one list row per attendance day: the date, the weekday, a one-letter status badge, total
 * and valid visit counts, a report icon and a button to request a deviation. getView reads the
 * day's item from data and formats its date through the two static GMT helpers. It wires the
 * report icon to DailyReportActivity and the button to showDialog. showDialog collects a non-blank
 * reason and then calls callAPI, which sends the request with the session's token, user and
 * company ids. On a Success reply the item's deviationApproved flag is set to 1 and the list is
 * redrawn.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bigbang.mobapp.supersales.DailyReportActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.ValidAttendanceData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.SessionManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ValidAttendanceHistoryAdapter extends ArrayAdapter<ValidAttendanceData> {

    /**
     * Backing list for the rows; getCount and getItem read it directly, and callAPI changes one of
     * its items by position.
     */
    private ArrayList<ValidAttendanceData> data;
    private LayoutInflater inflater = null;
    private ProgressDialog pDialog;
    private Activity mContext;
    private SessionManager session;
    private ConnectionDetector cd;
    private int from = 1;

    public ValidAttendanceHistoryAdapter(Activity mContext, ArrayList<ValidAttendanceData> data, int from) {
        super(mContext, R.layout.raw_valid_attendance_history, data);
        this.mContext = mContext;
        this.data = data;
        this.from = from;
        inflater = LayoutInflater.from(this.mContext);
        // Supplies the token, user and company ids that callAPI sends, and logs the user out on an
        // Invalid Token reply.
        session = new SessionManager(mContext);
        cd = new ConnectionDetector(mContext);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ValidAttendanceData getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Rows are reused through convertView, so every view property that varies by item is
            // set again below on each call.
            convertView = inflater.inflate(R.layout.raw_valid_attendance_history, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Concatenating with "" turns a null date into the text "null", which the helper returns
        // as an empty string.
        String date = dateFormatWithGMTWithoutYear("" + data.get(index).getDate());
        viewHolder.tvDate.setText("" + date);

        viewHolder.tvDay.setText(getDayFromDate("" + data.get(index).getDate()));

        // Status is checked first: PRESENT in any case gives a green P. Otherwise
        // deviationApproved == 1 gives a yellow D. Anything else gives a red A. Only the A case
        // shows the mark-present button, and each branch sets its visibility, so a reused row
        // never keeps the previous item's button.
        if (data.get(index).getStatus() != null && data.get(index).getStatus().length() > 0 && data.get(index).getStatus().equalsIgnoreCase("PRESENT")) {
            viewHolder.tvStatus.setText("P");
            viewHolder.tvStatus.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.circle_green));
            viewHolder.btnMarkPresent.setVisibility(View.GONE);
        } else if (data.get(index).getDeviationApproved() == 1) {
            viewHolder.tvStatus.setText("D");
            viewHolder.tvStatus.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.circle_yellow));
            viewHolder.btnMarkPresent.setVisibility(View.GONE);
        } else {
            viewHolder.tvStatus.setText("A");
            viewHolder.tvStatus.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.circle_red));

            viewHolder.btnMarkPresent.setVisibility(View.VISIBLE);
        }

        viewHolder.tvTotalVisit.setText("" + data.get(index).getTotalVisit());
        viewHolder.tvValidVisit.setText("" + data.get(index).getValidVisit());

        // Listeners are replaced on every call so they capture the current index rather than the
        // item this reused row showed before.
        viewHolder.imgViewReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(mContext, DailyReportActivity.class);
                // The date goes to the report screen as stored, without the display formatting.
                i.putExtra("date", data.get(index).getDate());
                i.putExtra("userID", data.get(index).getUserID());
                mContext.startActivity(i);

            }
        });

        viewHolder.btnMarkPresent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // index is passed through so that callAPI can update this same item after a
                // successful reply.
                showDialog(data.get(index).getId(), data.get(index).getUserID(), data.get(index).getDate(), index);
            }
        });
        return convertView;
    }

    /**
     * The input is parsed as yyyy/MM/dd HH:mm in GMT and formatted with " d MMM" in the default
     * time zone, which keeps the pattern's leading space. Input that is null, the text "null", or
     * in any other layout gives an empty string.
     */
    public static String dateFormatWithGMTWithoutYear(String strDate) {
        String strDateFormated = "";
        SimpleDateFormat StartDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        StartDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        SimpleDateFormat format1 = new SimpleDateFormat(" d MMM");
        Date startDate = null;
        try {
            if (strDate != null && !strDate.equals("null")) {
                startDate = StartDateFormat.parse(strDate);
                strDateFormated = format1.format(startDate);

            }
        } catch (Exception e) {
            // A parse failure is only logged; the empty initial value is returned.
            e.printStackTrace();
        }
        return strDateFormated;

    }

    /**
     * Parses the input the same way as dateFormatWithGMTWithoutYear but returns the short weekday
     * name (pattern EEE) in the default locale and time zone, or an empty string when parsing
     * fails.
     */
    public static String getDayFromDate(String strDate) {
        String strDateFormated = "";
        SimpleDateFormat StartDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        StartDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        SimpleDateFormat format1 = new SimpleDateFormat("EEE");
        Date startDate = null;
        try {
            if (strDate != null && !strDate.equals("null")) {
                startDate = StartDateFormat.parse(strDate);
                strDateFormated = format1.format(startDate);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strDateFormated;

    }

    /**
     * ButterKnife.bind fills these package-private fields through the matching _ViewBinding class,
     * so a field and its id must stay in step with that class.
     */
    public class ViewHolder {

        @BindView(R.id.tvDate)
        CustomTextView tvDate;

        @BindView(R.id.tvDay)
        CustomTextView tvDay;

        @BindView(R.id.tvStatus)
        CustomTextView tvStatus;

        @BindView(R.id.btnMarkPresent)
        Button btnMarkPresent;

        @BindView(R.id.tvTotalVisit)
        CustomTextView tvTotalVisit;
        @BindView(R.id.tvValidVisit)
        CustomTextView tvValidVisit;
        @BindView(R.id.imgViewReport)
        ImageView imgViewReport;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);

        }

    }

    /**
     * Reuses the reject-message layout, relabelled as a deviation request with a Reason hint.
     */
    private void showDialog(int id, int userId, String date, int position) {

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_reject_msg);
        // Back presses and outside taps do not close the dialog, so it closes only through Cancel
        // or through OK with a valid reason.
        dialog.setCancelable(false);
        final EditText eTxtMsg = (EditText) dialog.findViewById(R.id.et_reason);
        TextView tvReason = (TextView) dialog.findViewById(R.id.tvReason);
        tvReason.setText("Request Deviation");
        eTxtMsg.setHint("Reason");
        View buttonCancel = dialog.findViewById(R.id.btn_cancel);

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A reason of only spaces counts as empty and keeps the dialog open with a toast.
                if (eTxtMsg.getText().toString().trim().length() > 0)
                {
                    callAPI(id, userId,date ,position);
                    dialog.dismiss();
                } else {
                    Toast.makeText(mContext, "Please enter reason for request deviation", Toast.LENGTH_SHORT).show();
                }

            }
        });

        dialog.show();
    }

    private void callAPI(int id, int userId, String date, int position) {
        // This local dialog, not the pDialog field, is the one both callbacks dismiss.
        final ProgressDialog pDialog = new ProgressDialog(mContext, 5);
        pDialog.setTitle("SuperSales");
        pDialog.setMessage(Html
                .fromHtml("<b>Connecting-To-Server</b>"));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

        // Sends the item id and its raw date along with the session's token, user id and company
        // id.
        Call<SuccessResult> call = RetrofitClient.getSalesProLongTask(mContext).requestForValidAtteApprove(id,date,session.getTokenID(), session.getUserID(),
                session.getCompanyID());
        RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {

                // Dismiss ProgressBar
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();

                SuccessResult result = response.body();
                // A response without a body, such as an HTTP error, leaves result null here.
                if (result == null || result.getStatus() == null) {
                    Toast.makeText(mContext, "Unable to send request, please try again", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The status text is compared without regard to case; any status other than
                // Success or Invalid Token only shows the server's message.
                if (result.getStatus().equalsIgnoreCase("Success"))
                {
                    Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
                    // Updates the item locally instead of reloading the list. Because the status
                    // is not PRESENT, the redraw now shows D and hides the button.
                    getItem(position).setDeviationApproved(1);
                    notifyDataSetChanged();
                }
                else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                    // A token rejected by the server ends the session, and no toast is shown.
                    session.logoutUser();
                }
                else
                {
                    Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            // Network failures close the progress dialog and show a short message to the user.
            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                // Dismiss ProgressBar
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
                Toast.makeText(mContext, "Unable to send request, please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
