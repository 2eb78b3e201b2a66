/*
 * Shows planned visits as list rows and opens the matching visit screen when a row is tapped. The
 * constructor keeps a database handler, a session and an inflater; getView reuses recycled rows
 * through a tag-held ViewHolder whose fields ButterKnife fills. Each row is first reset to a white
 * background and grey next-action text, then filled with customer, dates, assignee and
 * check-in/out times. Only when isHistory is false is the row's check-in line shown and its colour
 * changed by visit status, next action and record ID. The click handler reads the item again at
 * tap time to choose between online, offline and sync-message paths.
 */
package bigbang.mobapp.supersales.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.VisitThreadActivity;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.AdvanceSetting;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class PlannedVisitAdapter extends ArrayAdapter<PlannedVisitData> {
    private Context context;
    private DatabaseHandler db;
    private SessionManager session;
    private AdvanceSetting setting = new AdvanceSetting();
    private LayoutInflater inflater;
    /**
     * Set once in the constructor; it hides the check-in line, skips all status colouring, and is
     * passed to the visit screen as the "History" extra.
     */
    private boolean isHistory;

    public PlannedVisitAdapter(Context context, ArrayList<PlannedVisitData> dataArrayList, boolean isHistory) {
        super(context, R.layout.row_pvisit_item, dataArrayList);
        this.context = context;
        this.db = new DatabaseHandler(context);
        this.session = new SessionManager(context);
        // Replaces the default AdvanceSetting built in the field initialiser with the one held by
        // the session.
        this.setting = session.getAdvanceSettings();
        this.inflater = LayoutInflater.from(context);
        this.isHistory = isHistory;
        Log.e("Performance", "In visit Adapter - Constructor" + UIUtils.getCurrentTimeForRefreshLog());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder holder;
        // A null convertView means a new row: inflate it, bind a holder and keep that holder in
        // the tag so later recycled rows can fetch it without new lookups.
        if (convertView == null) {
            rowView = inflater.inflate(R.layout.row_pvisit_item, parent, false);
            holder = new ViewHolder(rowView);
            rowView.setTag(holder);
            // If it's a new row intended to only display with white background & grey text
            holder.txtVisitNextDate.setTextColor(context.getResources().getColor(R.color.app_list_row_detail));
            Drawable background = context.getResources().getDrawable(R.drawable.btn_white_bg);
            rowView.setBackground(background);
        } else {
            // Recycled rows must be reset here, because the status block below only ever changes
            // colours and never restores them.
            holder = (ViewHolder) convertView.getTag();
            // Reset color as it might affected in already overdue row
            holder.txtVisitNextDate.setTextColor(context.getResources().getColor(R.color.app_list_row_detail));
            Drawable background = context.getResources().getDrawable(R.drawable.btn_white_bg);
            convertView.setBackground(background);
        }

        holder.txtCompanyName.setText(Html.fromHtml("<b>" + getItem(position).getCustomerName() + "</b>"));
        holder.txtDate.setText(UIUtils.getMonthNDayFromUTC(getItem(position).getCreatedTime()));
        // The next-action time is formatted twice from the same UTC value, once as a date and once
        // as a time, joined as "date, time" after the bold label.
        holder.txtVisitNextDate.setText(Html.fromHtml("<b>" + context.getString(R.string.nextaction) + ": </b>" + UIUtils.getFormattedDateFromUTC(getItem(position).getNextActionTime(), context) + ", " + UIUtils.getFormattedTimeFromUTC(getItem(position).getNextActionTime(), context)));

        // The assignee comes from a database lookup by the reassigned-user value, not from the
        // visit item itself.
        String username = db.getUserName(getItem(position).getReAssigned());
        // Only the first 15 characters of the name are shown: a 20-character name keeps characters
        // 0 to 14, while a 6-character name is kept whole because Math.min picks its length.
        holder.txtAssignee.setText(Html.fromHtml("<b><font color=\"#45A0CD\">" + username.substring(0, Math.min(username.length(), 15)) + "</font></b>" + " (#" + getItem(position).getSeriesPostfix() + ")"));

        if (isHistory) {
            holder.txtInOut.setVisibility(View.GONE);
        } else {
            // A check-in counts only when the string is non-null and non-empty; the same test on
            // check-out picks between a full in/out line and one ending in "--:--".
            if (getItem(position).getCheckInTime() != null && getItem(position).getCheckInTime().length() > 0) {
                if (getItem(position).getCheckOutTime() != null && getItem(position).getCheckOutTime().length() > 0) {
                    // Manual flags equal to 1 wrap that time in the blue font tag, so both flags
                    // set colours both times and one flag colours only its own side.
                    if (getItem(position).getVisitManualCheckIn() == 1 && getItem(position).getVisitManualCheckOut() == 1) {
                        holder.txtInOut.setText(Html.fromHtml("<b>" + context.getString(R.string.in) + ": </b><font color=\"#45A0CD\">" + UIUtils.getMonthNDayFromUTC(getItem(position).getCheckInTime()) + " " + UIUtils.getFormattedTimeFromUTC(getItem(position).getCheckInTime(), context) + "</font>" + " <b>" + context.getString(R.string.out) + ": </b><font color=\"#45A0CD\">" + UIUtils.getMonthNDayFromUTC(getItem(position).getCheckOutTime()) + " " + UIUtils.getFormattedTimeFromUTC(getItem(position).getCheckOutTime(), context) + "</font>"));
                    } else if (getItem(position).getVisitManualCheckIn() == 1) {
                        holder.txtInOut.setText(Html.fromHtml("<b>" + context.getString(R.string.in) + ": </b><font color=\"#45A0CD\">" + UIUtils.getMonthNDayFromUTC(getItem(position).getCheckInTime()) + " " + UIUtils.getFormattedTimeFromUTC(getItem(position).getCheckInTime(), context) + "</font>" + " <b>" + context.getString(R.string.out) + ": </b>" + UIUtils.getMonthNDayFromUTC(getItem(position).getCheckOutTime()) + " " + UIUtils.getFormattedTimeFromUTC(getItem(position).getCheckOutTime(), context)));
                    } else if (getItem(position).getVisitManualCheckOut() == 1) {
                        holder.txtInOut.setText(Html.fromHtml("<b>" + context.getString(R.string.in) + ": </b>" + UIUtils.getMonthNDayFromUTC(getItem(position).getCheckInTime()) + " " + UIUtils.getFormattedTimeFromUTC(getItem(position).getCheckInTime(), context) + " <b>" + context.getString(R.string.out) + ": </b><font color=\"#45A0CD\">" + UIUtils.getMonthNDayFromUTC(getItem(position).getCheckOutTime()) + " " + UIUtils.getFormattedTimeFromUTC(getItem(position).getCheckOutTime(), context) + "</font>"));
                    } else
                        holder.txtInOut.setText(Html.fromHtml("<b>" + context.getString(R.string.in) + ": </b>" + UIUtils.getMonthNDayFromUTC(getItem(position).getCheckInTime()) + " " + UIUtils.getFormattedTimeFromUTC(getItem(position).getCheckInTime(), context) + " <b>" + context.getString(R.string.out) + ": </b>" + UIUtils.getMonthNDayFromUTC(getItem(position).getCheckOutTime()) + " " + UIUtils.getFormattedTimeFromUTC(getItem(position).getCheckOutTime(), context)));
                } else {
                    // With no check-out, only the manual check-in flag decides whether the
                    // check-in time is shown in blue.
                    if (getItem(position).getVisitManualCheckIn() == 1) {
                        holder.txtInOut.setText(Html.fromHtml("<b>" + context.getString(R.string.in) + ": </b><font color=\"#45A0CD\">" + UIUtils.getMonthNDayFromUTC(getItem(position).getCheckInTime()) + " " + UIUtils.getFormattedTimeFromUTC(getItem(position).getCheckInTime(), context) + "</font>" + " <b>" + context.getString(R.string.out) + ": </b> --:--  "));
                    } else
                        holder.txtInOut.setText(Html.fromHtml("<b>" + context.getString(R.string.in) + ": </b>" + UIUtils.getMonthNDayFromUTC(getItem(position).getCheckInTime()) + " " + UIUtils.getFormattedTimeFromUTC(getItem(position).getCheckInTime(), context) + " <b>" + context.getString(R.string.out) + ": </b> --:--  "));
                }
            } else {
                // With no check-in time at all, the check-out fields are not read.
                holder.txtInOut.setText(Html.fromHtml("<b>" + context.getString(R.string.not_checked_in_yet) + "</b>"));
            }
        }

        // Row background and next-action text color, only for the non-history list
        if (!isHistory) {
            // This background is set again in the chain below unless status ID 3 comes first, so a
            // row with status 3 and next action 6 ends with the pending background.
            if (getItem(position).getNextActionID() == 6) {
                // Order task: activity background
                Drawable background = context.getResources().getDrawable(R.drawable.btn_activity);
                rowView.setBackground(background);
            }

            // Set status color if it's end task..
            if (getItem(position).getVisitStatusID() == 3) {
                Drawable background = context.getResources().getDrawable(R.drawable.btn_pending_bg);
                rowView.setBackground(background);
            } else if (getItem(position).getNextActionID() == 6) {
                // Order task: activity background
                Drawable background = context.getResources().getDrawable(R.drawable.btn_activity);
                rowView.setBackground(background);
            } else {
                // An ID of 0 gets the red background without any date check; the click handler
                // treats the same rows as offline entries.
                if (getItem(position).getID() == 0) {
                    // Background RED if it's timed out record in offline..
                    Drawable background = context.getResources().getDrawable(R.drawable.reject_bg);
                    rowView.setBackground(background);
                } else {
                    // The next-action date and time are formatted and joined with a space, and the
                    // string is passed to UIUtils.compareDateTime; a true result keeps the row
                    // white.
                    if (UIUtils.compareDateTime(UIUtils.getFormattedDateFromUTC(getItem(position).getNextActionTime(), context) + " " + UIUtils.getFormattedTimeFromUTC(getItem(position).getNextActionTime(), context))) {
                        // White background
                        Drawable background = context.getResources().getDrawable(R.drawable.btn_white_bg);
                        rowView.setBackground(background);
                    } else {
                        // Disable red text in case user checked in for the row..
                        if (getItem(position).getCheckInTime() != null && getItem(position).getCheckInTime().length() > 0) {
                            holder.txtVisitNextDate.setTextColor(context.getResources().getColor(R.color.app_list_row_detail));
                        } else {
                            holder.txtVisitNextDate.setTextColor(context.getResources().getColor(R.color.red_semi_transparent));
                        }
                    }
                }
            }
        }

        // Only next-action IDs 1 to 4 and 6 set an icon; any other ID clears the icon so a
        // recycled row does not keep the one it showed before.
        if (getItem(position).getNextActionID() == 1) {
            holder.imgVisitStatus.setImageResource(R.drawable.ic_call);
        } else if (getItem(position).getNextActionID() == 2) {
            holder.imgVisitStatus.setImageResource(R.drawable.ic_meeting);
        } else if (getItem(position).getNextActionID() == 3) {
            holder.imgVisitStatus.setImageResource(R.drawable.ic_email);
        } else if (getItem(position).getNextActionID() == 4) {
            holder.imgVisitStatus.setImageResource(R.drawable.ic_message);
        }
        else if (getItem(position).getNextActionID() == 6) {
            holder.imgVisitStatus.setImageResource(R.drawable.lead_order);
        } else {
            holder.imgVisitStatus.setImageDrawable(null);
        }

        // A new listener is set on every bind, replacing the one a recycled row held, so the
        // captured position always matches the item now shown.
        rowView.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View view) {
                                           // A positive ID opens the visit screen as an edit of a
                                           // stored record, with the item itself and its ID as
                                           // extras.
                                           if (getItem(position).getID() > 0) {
                                               Intent intent = new Intent(context, VisitThreadActivity.class);
                                               intent.putExtra("Edit", "yes");
                                               intent.putExtra("History", isHistory);
                                               intent.putExtra("visit_detail", getItem(position));
                                               intent.putExtra("ID", getItem(position).getID());
                                               context.startActivity(intent);
                                           } else {
                                               // Rows with an ID of 0 or less open only if the
                                               // database marks their local ID as a time-out entry,
                                               // and then carry the extra Offline flag.
                                               if (db.isTimeOutEntry(getItem(position).getLocalID())) {
                                                   Intent intent = new Intent(context, VisitThreadActivity.class);
                                                   intent.putExtra("Edit", "yes");
                                                   intent.putExtra("History", isHistory);
                                                   intent.putExtra("Offline", true);
                                                   intent.putExtra("visit_detail", getItem(position));
                                                   intent.putExtra("ID", getItem(position).getID());
                                                   context.startActivity(intent);
                                               } else
                                                   Toast.makeText(context, context.getResources().getString(R.string.sync_msg), Toast.LENGTH_SHORT).show();
                                           }
                                       }
                                   }

        );
        return rowView;
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to the adapter; its six fields
     * are filled by ButterKnife.bind through the generated binding class.
     */
    public class ViewHolder {
        @BindView(R.id.txt_visit_comp_name) CustomTextView txtCompanyName;
        @BindView(R.id.txt_visit_date) CustomTextView txtDate;
        @BindView(R.id.imgview_visit_status) ImageView imgVisitStatus;
        @BindView(R.id.txt_visit_next_date) CustomTextView txtVisitNextDate;
        @BindView(R.id.txt_assignee) CustomTextView txtAssignee;
        @BindView(R.id.txt_in_out) CustomTextView txtInOut;

        ViewHolder(View view) {
            // Binding must finish before getView reads any field, since the fields stay null until
            // this call.
            ButterKnife.bind(this, view);
        }
    }
}
