/*
 * Shows a list of holidays with one row each, the date in bold above the name. A row can be
 * deleted after a confirmation or edited in a dialog. getView reuses rows through a ViewHolder
 * kept in the view's tag, and its click handlers are gated on the role id from SessionManager.
 * showDialog fills the edit form, and tapping its date opens a DatePickerDialog whose listener
 * writes into the shared tvDate field. OK checks the name, the year and duplicates before writing
 * into HolidaySettingsFragment.list. Dates are stored as yyyy/MM/dd and shown as dd MMMM, yyyy.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.fragments.HolidaySettingsFragment;
import bigbang.mobapp.supersales.results.HolidayData;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HolidayAdapter extends ArrayAdapter<HolidayData> {

    private Context context;
    private List<HolidayData> list;
    private LayoutInflater inflater;
    private SessionManager session;
    /**
     * Date label of the edit dialog opened most recently: showDialog assigns it and
     * mytoDateListener writes to it, so only one dialog's label is tracked at a time.
     */
    private TextView tvDate;
    /**
     * Storage pattern for holiday dates: four-digit year, month and day, separated by slashes.
     */
    private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * Display pattern: two-digit day, full month name, a comma and a four-digit year.
     */
    private SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMMM, yyyy");
    /**
     * Reset to today each time the dialog's date label is tapped, then moved to the label's date,
     * and read to preset the picker.
     */
    private java.util.Calendar calendar;

    /**
     * Rows are inflated from row_source_outcome, the same layout given to ArrayAdapter, and list
     * is read by position alongside getItem.
     */
    public HolidayAdapter(Context context, List<HolidayData> objects) {
        super(context, R.layout.row_source_outcome, objects);
        this.context = context;
        this.list = objects;
        this.session = new SessionManager(context);
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public View getView(final int position, View rowView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in its tag. A new row is inflated and gets
        // one attached, so later calls skip the view lookups.
        if (rowView != null) {
            viewHolder = (ViewHolder) rowView.getTag();

        } else {
            rowView = inflater.inflate(R.layout.row_source_outcome, parent, false);
            viewHolder = new ViewHolder(rowView);
            rowView.setTag(viewHolder);
        }

        try {
            // Reformats the stored yyyy/MM/dd date for display. If the stored string doesn't match
            // that pattern, the parse throws, the error is only printed, and the row keeps
            // whatever text it had before.
            viewHolder.tvItem.setText(Html.fromHtml("<b>" + sdf2.format(sdf1.parse(list.get(position).getHolidayDate())) + "</b> <br>" + getItem(position).getHolidayName()));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Role ids above 6 hide the delete icon; the same bound gates editing below. The edit icon
        // is hidden for every role, because editing starts from a tap on the row instead.
        if (session.getRoleID() > 6) {
            viewHolder.ivDelete.setVisibility(View.GONE);
        }
        viewHolder.ivEdit.setVisibility(View.GONE);
        viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setTitle(context.getString(R.string.app_name));
                alert.setMessage("Are you sure you want to delete this Holiday?");
                alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes the item at the position captured when this row was bound, then
                        // refreshes the list.
                        remove(getItem(position));
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alert.show();
            }
        });

        viewHolder.rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only role ids of 6 or below can open the edit dialog.
                if (session.getRoleID() < 7)
                    showDialog(position);
            }
        });
        return rowView;
    }

    /**
     * Inner class, so it can reach the adapter's context to load the font; the annotated fields
     * are filled by Butter Knife.
     */
    public class ViewHolder {

        @BindView(R.id.iv_edit)
        ImageView ivEdit;

        @BindView(R.id.iv_delete)
        ImageView ivDelete;

        @BindView(R.id.tv_item)
        TextView tvItem;

        @BindView(R.id.rl_main)
        RelativeLayout rl_main;

        ViewHolder(View view) {

            // Binding must come first so the fields are set. The Roboto font is then loaded from
            // assets for every new row and passed with the row's root view to UIUtils.setAppFont.
            ButterKnife.bind(this, view);
            Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                    "fonts/Roboto-Regular.otf");
            UIUtils.setAppFont((ViewGroup) view.getRootView(), (typeface));
        }
    }

    /**
     * Builds a day/month/year string from the picker values and parses it back so it can be shown
     * in the display pattern. One is added because the picker's month is zero-based: month 0
     * becomes 1 and displays as January.
     */
    private DatePickerDialog.OnDateSetListener mytoDateListener =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    try {
                        String dateSet = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                        SimpleDateFormat cdf = new SimpleDateFormat("dd/MM/yyyy");
                        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM, yyyy");
                        tvDate.setText("" + sdf.format(cdf.parse(dateSet)));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };


    /**
     * Opens a non-cancelable edit form for the holiday at position, prefilled with its name and
     * its date in display form. Only Cancel, or a successful OK, closes it.
     */
    private void showDialog(final int position) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_holiday);
        dialog.setCancelable(false);

        final EditText eTxtMsg = (EditText) dialog.findViewById(R.id.et_item);
        final TextView text = (TextView) dialog.findViewById(R.id.tv_title);

        tvDate = (TextView) dialog.findViewById(R.id.tvDate);

        text.setText("Holiday");
        eTxtMsg.setHint("Add Holiday");

        eTxtMsg.setText("" + list.get(position).getHolidayName());
        // Puts the cursor after the prefilled name.
        eTxtMsg.setSelection(eTxtMsg.getText().length());

        try {
            tvDate.setText("" + sdf2.format(sdf1.parse(list.get(position).getHolidayDate())));

        } catch (Exception e) {
            e.printStackTrace();
        }

        eTxtMsg.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the required-name error as soon as the field holds non-blank text.
                if (eTxtMsg.getText().toString().trim().length() > 0) {
                    eTxtMsg.setError(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Starts from today, so the picker still opens on the current date if the
                    // label can't be parsed.
                    calendar = Calendar.getInstance();

                    String dateLenth = tvDate.getText().toString();
                    String date = "" + dateLenth;
                    SimpleDateFormat cdf = new SimpleDateFormat("dd/MM/yyyy");
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM, yyyy");


                    // Converts the label to dd/MM/yyyy and splits it on slashes: k[0] is the day,
                    // k[1] the one-based month (hence minus 1 for Calendar) and k[2] the year.
                    String result = cdf.format(sdf.parse(date));
                    String newstring = result;
                    String[] k = newstring.split("/");
                    calendar.set(Calendar.YEAR, Integer.parseInt(k[2]));
                    calendar.set(Calendar.MONTH, Integer.parseInt(k[1]) - 1);
                    calendar.set(Calendar.DATE, Integer.parseInt(k[0]));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                new DatePickerDialog(context, 3,
                        mytoDateListener, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        //Cancel Button
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (eTxtMsg.getText().toString().trim().length() > 0) {
                    // The label is lowercased, converted to yyyy/MM/dd and given a zero time. If
                    // parsing fails, date keeps the lowercased label text.
                    String date = tvDate.getText().toString().trim().toLowerCase();

                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM, yyyy");
                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd");

                        date = sdf1.format(sdf.parse(date)) + " 00:00:00";

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // date is empty only when the label was blank, in which case OK does nothing
                    // and gives no message.
                    if (date.length() > 0) {
                        try {
                            boolean add = true;

                            Calendar systemCalendar = Calendar.getInstance();
                            Calendar selectedDateCalendar = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM, yyyy");

                            // The label is parsed again to get a Date for the year check below.
                            Date d1 = sdf.parse(tvDate.getText().toString().trim().toLowerCase());

                            selectedDateCalendar.setTime(d1);

                            // Only the year is compared with today's, so any date earlier in the
                            // current year passes. A year before the current one shows the
                            // invalid-holiday toast instead.
                            if (selectedDateCalendar.get(Calendar.YEAR) >= systemCalendar.get(Calendar.YEAR)) {
                                for (int i = 0; i < list.size(); i++) {
                                    if (i != position) {
                                        // Duplicate check compares this item's date, with and
                                        // without the time part, against the other entries' stored
                                        // dates and skips the entry being edited.
                                        String stored = list.get(i).getHolidayDate().toLowerCase().toString().trim();
                                        if (stored.equals(date.trim()) || stored.equals(date.replace(" 00:00:00", "").trim())) {
                                            add = false;
                                        }
                                    }
                                }

                                // With no duplicate, the label is stored as yyyy/MM/dd without a
                                // time, and the trimmed name is saved at the same position in
                                // HolidaySettingsFragment.list. The id is copied over from this
                                // adapter's entry at that position.
                                if (add) {
                                    String dateLenth = tvDate.getText().toString();
                                    String date1 = "" + dateLenth;
                                    SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMMM, yyyy");

                                    String resultDate = new SimpleDateFormat("yyyy/MM/dd").format(sdf2.parse(date1));

                                    HolidaySettingsFragment.list.get(position).setHolidayDate(resultDate);
                                    HolidaySettingsFragment.list.get(position).setHolidayId(list.get(position).getHolidayId());
                                    HolidaySettingsFragment.list.get(position).setHolidayName(eTxtMsg.getText().toString().trim());
                                    notifyDataSetChanged();
                                    dialog.dismiss();
                                } else {
                                    Toast.makeText(context, "Holiday already exits", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(context, "Please enter valid holiday", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            // Any parse or lookup failure while saving is only logged, and the
                            // dialog stays open.
                            Log.e("", "*****Error in save and upate: " + e);
                        }
                    }
                } else {
                    // A blank or whitespace-only name shows an error on the field, takes focus
                    // back to it and keeps the dialog open.
                    eTxtMsg.setError("Please Enter Holiday");
                    eTxtMsg.requestFocus();
                }
            }
        });
        dialog.show();
    }
}
