/*
 * Renders a list of attendance records as rows and carries out the approve, reject, update and
 * photo actions started from those rows. getView turns each record either into a weekly-total line
 * or into a day row. A day row shows check-in and check-out times, a leave type or a manual entry,
 * and its approve/reject buttons depend on the from mode, the session role and the session's
 * advance settings. Approve, reject and update call the REST API through Retrofit and broadcast
 * the action "activity" on success. The update dialog stores its working state in adapter fields:
 * the two calendars, the picker listeners, the time text views and the newTimeIn/newTimeOut
 * strings. Because that state belongs to the adapter, only one update dialog can work correctly at
 * a time.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import bigbang.mobapp.supersales.AttendanceCombineDetailActivity;
import bigbang.mobapp.supersales.AttendanceDetailActivity;
import bigbang.mobapp.supersales.AttendanceHistoryActivity;
import bigbang.mobapp.supersales.ManualAttendanceDetailActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.UpdateAttendanceDetailActivity;
import bigbang.mobapp.supersales.ViewAttendanceSelfie;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.AttendanceHistoryData;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * from selects the row behaviour: with 1, old times and approval buttons are hidden and the update
 * icon may show; with 2, a row tap opens the user's history; 3 and 4 route taps to the detail
 * screens.
 */
public class AttendanceHistoryAdapter extends ArrayAdapter<AttendanceHistoryData> {
	/**
	 * An Activity rather than a plain Context, because row taps start activities and build dialogs
	 * from it.
	 */
	private Activity mContext;
	private LayoutInflater inflater = null;
	/**
	 * The same list handed to the superclass; getCount and getItem read it directly, so changes
	 * made to this list show on the next refresh.
	 */
	private ArrayList<AttendanceHistoryData> data;
	/**
	 * One progress dialog shared by approve, update and photo download; each request replaces it,
	 * and the callbacks dismiss whichever instance is current.
	 */
	private ProgressDialog pDialog;
	private SessionManager session;
	private ConnectionDetector cd;
	private ImageLoader imageLoader;

	private int from = 1;
	private DisplayImageOptions options;

	/**
	 * Times picked in the update dialog, kept as GMT "yyyy/MM/dd HH:mm:ss" strings. They are
	 * adapter fields and are cleared each time the dialog is opened for a row.
	 */
	private String newTimeIn = "", newTimeOut = "";
	/**
	 * Point into the most recently opened update dialog; updateStatusTimeIn and
	 * updateStatusTimeOut write the picked time into them.
	 */
	private TextView tvTimeIn;
	private TextView tvTimeOut;

	/**
	 * startCalendar and endCalendar hold the hour and minute of the check-in and check-out in the
	 * update dialog; they seed the pickers and are compared on submit.
	 */
	Calendar calendar, startCalendar, endCalendar;
	/**
	 * Rebuilt by showDialog for each row, so each listener captures that row's index.
	 */
	TimePickerDialog.OnTimeSetListener myToTimeListener, myfromTimeListener;
	/**
	 * Ids passed to onCreateDialog to choose which calendar and listener the picker uses.
	 */
	public final int START_TIME = 107;
	public final int END_TIME = 108;


	/**
	 * from1 is stored as the mode; see the field from. The image options draw the profile picture
	 * rounded with a radius of 150, use the default profile icon while loading, for an empty URI
	 * and on failure, cache in memory and on disk, and decode as RGB_565.
	 */
	public AttendanceHistoryAdapter(Activity mContext, ArrayList<AttendanceHistoryData> data1, int from1) {
		super(mContext, R.layout.raw_attendance_history_new, data1);

		this.mContext = mContext;
		this.data = data1;
		this.from = from1;
		inflater = LayoutInflater.from(mContext);

		session = new SessionManager(mContext);
		cd = new ConnectionDetector(mContext);

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		// Used only for the profile picture in the update dialog.
		options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(150))
				.showImageOnLoading(R.drawable.icon_user_profile_list).resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.icon_user_profile_list)
				.showImageOnFail(R.drawable.icon_user_profile_list).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// Reads the list field, not the superclass, so it follows the same list that getItem
		// indexes.
		return data.size();
	}

	@Override
	public AttendanceHistoryData getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions are used as ids, so ids are stable only while the list is not reordered.
		return position;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		View rowView;
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with no parent, so the layout_ attributes on the row's root in XML are not
			// applied.
			rowView = inflater.inflate(R.layout.raw_attendance_history_new, null);
			holder = new ViewHolder(rowView);
			// The holder is kept in the tag, so a recycled row skips the view lookups.
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			rowView = convertView;
		}


		// A weekly-total row shows only the summary line; rlMain is hidden, and none of the
		// listeners below are set in this branch.
		if (data.get(index).isWeeklyTotal()) {
			holder.rlMain.setVisibility(View.GONE);
			holder.rlTotalHour.setVisibility(View.VISIBLE);
			// For example, a total of "40:30" becomes "Weekly Total <b>40:30</b> Hours", with the
			// figure in bold.
			holder.tvTotalWeeklyHour.setText(Html.fromHtml("Weekly Total " + "<b>" + data.get(index).getTotalTime() + "</b>" + " Hours"));
		} else {
			holder.rlMain.setVisibility(View.VISIBLE);
			holder.rlTotalHour.setVisibility(View.GONE);


			// The date is parsed as GMT "yyyy/MM/dd HH:mm" and shown in the device zone as " d
			// MMM"; a null, "null" or unparseable date gives an empty label.
			String tmp = dateFormatWithGMTWithoutYear("" + data.get(index).getAttendanceDate());
			holder.tvDate.setText("" + tmp);
			holder.tvDay.setText("" + getDayFromDate("" + data.get(index).getAttendanceDate()));

			// Both labels are cleared when there is no total, so a recycled row does not keep the
			// previous record's figure.
			if (data.get(index).getTotalTime() != null && data.get(index).getTotalTime().length() > 0) {
				holder.tvTotalTime.setText("" + data.get(index).getTotalTime() + " Hours");
				holder.txtTotalTimeText.setText("Total Time");
			} else {
				holder.tvTotalTime.setText("");
				holder.txtTotalTimeText.setText("");
			}

			// Each time is converted from GMT to local only when it is non-empty; otherwise it
			// stays "", and the text logic below relies on that.
			String checkOutTime = "";
			if (data.get(index).getCheckOutTime() != null && data.get(index).getCheckOutTime().length() > 0) {
				checkOutTime = UIUtils.gmtToLocalTime(data.get(index).getCheckOutTime() + "", mContext);
			}
			String checkInTime = "";
			if (data.get(index).getCheckInTime() != null && data.get(index).getCheckInTime().length() > 0) {
				checkInTime = UIUtils.gmtToLocalTime(data.get(index).getCheckInTime() + "", mContext);
			}
			String timeOut = "";
			if (data.get(index).getTimeOut() != null && data.get(index).getTimeOut().length() > 0) {
				timeOut = UIUtils.gmtToLocalTime(data.get(index).getTimeOut() + "", mContext);
			}
			String timeIn = "";
			if (data.get(index).getTimeIn() != null && data.get(index).getTimeIn().length() > 0) {
				timeIn = UIUtils.gmtToLocalTime(data.get(index).getTimeIn() + "", mContext);
			}
			String updatedTimeIn = "";
			if (data.get(index).getUpdatedTimeIn() != null && data.get(index).getUpdatedTimeIn().length() > 0) {
				updatedTimeIn = UIUtils.gmtToLocalTime(data.get(index).getUpdatedTimeIn() + "", mContext);
			}
			String updatedTimeOut = "";
			if (data.get(index).getUpdatedTimeOut() != null && data.get(index).getUpdatedTimeOut().length() > 0) {
				updatedTimeOut = UIUtils.gmtToLocalTime(data.get(index).getUpdatedTimeOut() + "", mContext);
			}

			// Colours are reset to the approved look first; the approval checks below repaint
			// unapproved times in the app colour.
			holder.tvNewTimeIn.setTextColor(mContext.getResources().getColor(R.color.black));
			holder.tvOldTimeIn.setTextColor(mContext.getResources().getColor(R.color.half_black));
			holder.tvNewTimeOut.setTextColor(mContext.getResources().getColor(R.color.black));
			holder.tvOldTimeOut.setTextColor(mContext.getResources().getColor(R.color.half_black));

			// All approval buttons start hidden; only the branches below can show them.
			holder.rlApproveReject.setVisibility(View.GONE);
			holder.rlApprove.setVisibility(View.GONE);
			holder.rlReject.setVisibility(View.GONE);

			// Matched case-sensitively here, while the row tap handler compares "full" and "half"
			// ignoring case.
			boolean manualRow = data.get(index).getManualAttendance() != null
					&& (data.get(index).getManualAttendance().equals("full")
					|| data.get(index).getManualAttendance().equals("half"));
			// A manual row hides all time rows, the total and the update icon, and shows only the
			// type label.
			if (manualRow) {
				holder.linearNewTimes1.setVisibility(View.GONE);
				holder.linearOldTimes1.setVisibility(View.GONE);
				holder.linearNewTimes2.setVisibility(View.GONE);
				holder.linearOldTimes2.setVisibility(View.GONE);
				holder.tvTotalTime.setVisibility(View.GONE);
				holder.relativeUpdate.setVisibility(View.GONE);
				holder.tvAttendanceType.setVisibility(View.VISIBLE);
				holder.ll_totaltime.setVisibility(View.GONE);

				if (data.get(index).getManualAttendance().equals("full")) {
					holder.tvAttendanceType.setText("Manual: Full day");
				} else {
					holder.tvAttendanceType.setText("Manual: Half day");
				}

				// Unapproved manual rows show the buttons as follows: never with from == 1; with
				// role 7 only if getManagerApproveManualAttendance() is 1; with role 8 only if
				// getSalesExecutiveApproveManualAttendance() is 1; with any other role always.
				if (!data.get(index).getManualApproved()) {
					if (from == 1) {
						holder.rlApproveReject.setVisibility(View.GONE);
						holder.rlApprove.setVisibility(View.GONE);
						holder.rlReject.setVisibility(View.GONE);
					} else {
						if (session.getRoleID() == 7) {
							if ((session.getAdvanceSettings() != null &&
									session.getAdvanceSettings().getManagerApproveManualAttendance() == 1)) {
								holder.rlApproveReject.setVisibility(View.VISIBLE);
								holder.rlApprove.setVisibility(View.VISIBLE);
								holder.rlReject.setVisibility(View.VISIBLE);
							} else {
								holder.rlApproveReject.setVisibility(View.GONE);
								holder.rlApprove.setVisibility(View.GONE);
								holder.rlReject.setVisibility(View.GONE);
							}
						} else if (session.getRoleID() == 8) {
							if ((session.getAdvanceSettings() != null &&
									session.getAdvanceSettings().getSalesExecutiveApproveManualAttendance() == 1)) {
								holder.rlApproveReject.setVisibility(View.VISIBLE);
								holder.rlApprove.setVisibility(View.VISIBLE);
								holder.rlReject.setVisibility(View.VISIBLE);
							} else {
								holder.rlApproveReject.setVisibility(View.GONE);
								holder.rlApprove.setVisibility(View.GONE);
								holder.rlReject.setVisibility(View.GONE);
							}
						} else {
							holder.rlApproveReject.setVisibility(View.VISIBLE);
							holder.rlApprove.setVisibility(View.VISIBLE);
							holder.rlReject.setVisibility(View.VISIBLE);
						}
					}
					// Unapproved entries are drawn in the app colour and approved ones in half
					// black.
					holder.tvAttendanceType.setTextColor(mContext.getResources().getColor(R.color.app_colour));
				} else {
					holder.tvAttendanceType.setTextColor(mContext.getResources().getColor(R.color.half_black));
				}
			} else if (data.get(index).getLeaveType() != null && data.get(index).getLeaveType().length() > 0) {
				holder.linearNewTimes1.setVisibility(View.GONE);
				holder.linearOldTimes1.setVisibility(View.GONE);
				holder.linearNewTimes2.setVisibility(View.GONE);
				holder.linearOldTimes2.setVisibility(View.GONE);
				holder.tvTotalTime.setVisibility(View.GONE);
				holder.relativeUpdate.setVisibility(View.GONE);
				holder.tvAttendanceType.setVisibility(View.VISIBLE);
				holder.ll_totaltime.setVisibility(View.GONE);

				if (data.get(index).getLeaveDay().equalsIgnoreCase("full")) {
					holder.tvAttendanceType.setText(data.get(index).getLeaveType() + ": Full day");
				} else {
					holder.tvAttendanceType.setText(data.get(index).getLeaveType() + ": Half day");
				}
				// Names are compared ignoring case: the four paid-style leaves are orange, Holiday
				// is sky blue, the two Absent forms are red, and any other name is black.
				if (data.get(index).getLeaveType().equalsIgnoreCase("Paid Leave") ||
						data.get(index).getLeaveType().equalsIgnoreCase("Optional Leave") ||
						data.get(index).getLeaveType().equalsIgnoreCase("Casual Leave") ||
						data.get(index).getLeaveType().equalsIgnoreCase("Sick Leave")) {
					holder.tvAttendanceType.setTextColor(mContext.getResources().getColor(R.color.orange));
				} else if (data.get(index).getLeaveType().equalsIgnoreCase("Holiday")) {
					holder.tvAttendanceType.setTextColor(mContext.getResources().getColor(R.color.sky_blue));
				} else if (data.get(index).getLeaveType().equalsIgnoreCase("Absent") ||
						data.get(index).getLeaveType().equalsIgnoreCase("Absent without leave")) {
					holder.tvAttendanceType.setTextColor(mContext.getResources().getColor(R.color.red));
				} else {
					holder.tvAttendanceType.setTextColor(mContext.getResources().getColor(R.color.black));
				}
			} else {
				// An ordinary attendance row: new times always show; old times show unless from ==
				// 1, though the check further down may override this.
				holder.linearNewTimes1.setVisibility(View.VISIBLE);
				holder.linearNewTimes2.setVisibility(View.VISIBLE);
				if (from == 1) {
					holder.linearOldTimes1.setVisibility(View.GONE);
					holder.linearOldTimes2.setVisibility(View.GONE);
				} else {
					holder.linearOldTimes1.setVisibility(View.VISIBLE);
					holder.linearOldTimes2.setVisibility(View.VISIBLE);
				}

				holder.tvTotalTime.setVisibility(View.VISIBLE);
				holder.ll_totaltime.setVisibility(View.VISIBLE);
				holder.tvAttendanceType.setVisibility(View.GONE);

				// The update icon appears only in mode 1, and only when both check-in and
				// check-out are approved.
				if (from == 1) {
					if (data.get(index).getCheckInApproved() && data.get(index).getCheckOutApproved()) {
						holder.relativeUpdate.setVisibility(View.VISIBLE);
					} else {
						holder.relativeUpdate.setVisibility(View.GONE);
					}
				} else {
					holder.relativeUpdate.setVisibility(View.GONE);
				}

				// A present row hides both check-out labels with INVISIBLE, so the columns keep
				// their width.
				if (data.get(index).getPresent()) {
					holder.tvNewTimeOut.setVisibility(View.INVISIBLE);
					holder.tvOldTimeOut.setVisibility(View.INVISIBLE);
				} else {
					holder.tvNewTimeOut.setVisibility(View.VISIBLE);
					holder.tvOldTimeOut.setVisibility(View.VISIBLE);
				}
			}

			// These approval checks run for every non-weekly row except manual rows, whose buttons
			// the manual branch has already set. The last check to run decides the final
			// visibility.
			if (manualRow || data.get(index).getCheckInApproved()) {
				holder.tvNewTimeIn.setTextColor(mContext.getResources().getColor(R.color.black));
			} else {
				// In mode 1 an unapproved check-in never shows the buttons; this still applies,
				// because the check-out check below also hides them in mode 1.
				if (from == 1) {
					holder.rlApproveReject.setVisibility(View.GONE);
					holder.rlApprove.setVisibility(View.GONE);
					holder.rlReject.setVisibility(View.GONE);
				} else {
					// The check-in test looks only at the travel check-in/check-out flag; the
					// check-out test below also accepts the check-in/check-out update flag.
					if (session.getRoleID() == 7) {
						if ((session.getAdvanceSettings() != null &&
								session.getAdvanceSettings().getManagerApproveCustomerVendorTravelCheckInCheckOut() == 1)) {
							holder.rlApproveReject.setVisibility(View.VISIBLE);
							holder.rlApprove.setVisibility(View.VISIBLE);
							holder.rlReject.setVisibility(View.VISIBLE);
						} else {
							holder.rlApproveReject.setVisibility(View.GONE);
							holder.rlApprove.setVisibility(View.GONE);
							holder.rlReject.setVisibility(View.GONE);
						}
					} else if (session.getRoleID() == 8) {
						if ((session.getAdvanceSettings() != null &&
								session.getAdvanceSettings().getSalesExecutiveApproveCustomerVendorTravelCheckInCheckOut() == 1)) {
							holder.rlApproveReject.setVisibility(View.VISIBLE);
							holder.rlApprove.setVisibility(View.VISIBLE);
							holder.rlReject.setVisibility(View.VISIBLE);
						} else {
							holder.rlApproveReject.setVisibility(View.GONE);
							holder.rlApprove.setVisibility(View.GONE);
							holder.rlReject.setVisibility(View.GONE);
						}
					} else {
						holder.rlApproveReject.setVisibility(View.VISIBLE);
						holder.rlApprove.setVisibility(View.VISIBLE);
						holder.rlReject.setVisibility(View.VISIBLE);
					}
				}
				// An unapproved new check-in time is drawn in the app colour, marking it as
				// pending.
				holder.tvNewTimeIn.setTextColor(mContext.getResources().getColor(R.color.app_colour));
			}

			// For example, take role 8 with the travel flag 0 and the update flag 1, and both
			// times unapproved. The check-in test hides the buttons, then this test shows them, so
			// they end up visible.
			if (manualRow || data.get(index).getCheckOutApproved()) {
				holder.tvNewTimeOut.setTextColor(mContext.getResources().getColor(R.color.black));
			} else {
				if (from == 1) {
					holder.rlApproveReject.setVisibility(View.GONE);
					holder.rlApprove.setVisibility(View.GONE);
					holder.rlReject.setVisibility(View.GONE);
				} else {
					if (session.getRoleID() == 7) {
						if ((session.getAdvanceSettings() != null &&
								(session.getAdvanceSettings().getManagerApproveCustomerVendorTravelCheckInCheckOut() == 1 ||
										session.getAdvanceSettings().getManagerApproveCheckInCheckOutUpdate() == 1))) {
							holder.rlApproveReject.setVisibility(View.VISIBLE);
							holder.rlApprove.setVisibility(View.VISIBLE);
							holder.rlReject.setVisibility(View.VISIBLE);
						} else {
							holder.rlApproveReject.setVisibility(View.GONE);
							holder.rlApprove.setVisibility(View.GONE);
							holder.rlReject.setVisibility(View.GONE);
						}
					} else if (session.getRoleID() == 8) {
						if ((session.getAdvanceSettings() != null &&
								(session.getAdvanceSettings().getSalesExecutiveApproveCustomerVendorTravelCheckInCheckOut() == 1 ||
										session.getAdvanceSettings().getSalesExecutiveApproveCheckInCheckOutUpdate() == 1))) {
							holder.rlApproveReject.setVisibility(View.VISIBLE);
							holder.rlApprove.setVisibility(View.VISIBLE);
							holder.rlReject.setVisibility(View.VISIBLE);
						} else {
							holder.rlApproveReject.setVisibility(View.GONE);
							holder.rlApprove.setVisibility(View.GONE);
							holder.rlReject.setVisibility(View.GONE);
						}
					} else {
						holder.rlApproveReject.setVisibility(View.VISIBLE);
						holder.rlApprove.setVisibility(View.VISIBLE);
						holder.rlReject.setVisibility(View.VISIBLE);
					}
				}
				holder.tvNewTimeOut.setTextColor(mContext.getResources().getColor(R.color.app_colour));
			}


			// A URL counts as present only when it is longer than 4 characters, so "" and "null"
			// both count as absent; both getters must be non-null. INVISIBLE keeps the layout of
			// the other link.
			if (data.get(index).getCheckInPhotoURL().length() > 4 || data.get(index).getCheckOutPhotoURL().length() > 4) {
				holder.llViewImage1.setVisibility(View.VISIBLE);
				holder.llViewImage2.setVisibility(View.VISIBLE);
				if (data.get(index).getCheckInPhotoURL().length() > 4) {
					holder.tvViewCheckinImg.setVisibility(View.VISIBLE);
				} else {
					holder.tvViewCheckinImg.setVisibility(View.INVISIBLE);
				}
				if (data.get(index).getCheckOutPhotoURL().length() > 4) {
					holder.tvViewCheckoutImg.setVisibility(View.VISIBLE);
				} else {
					holder.tvViewCheckoutImg.setVisibility(View.INVISIBLE);
				}
			} else {
				holder.llViewImage1.setVisibility(View.GONE);
				holder.llViewImage2.setVisibility(View.GONE);
			}

			// This overrides the old-times visibility set by every branch above, including manual
			// and leave rows and mode 1. Old times show when an admin-set time exists, or when an
			// original time exists together with an updated one. All six getters must be non-null.
			if (data.get(index).getTimeIn().length() > 0 || (data.get(index).getCheckInTime().length() > 0 && data.get(index).getUpdatedTimeIn().length() > 0) ||
					(data.get(index).getTimeOut().length() > 0) || (data.get(index).getCheckOutTime().length() > 0 && data.get(index).getUpdatedTimeOut().length() > 0)) {
				holder.linearOldTimes1.setVisibility(View.VISIBLE);
				holder.linearOldTimes2.setVisibility(View.VISIBLE);
				holder.tvOldTimeOut.setVisibility(View.VISIBLE);
				holder.tvOldTimeIn.setVisibility(View.VISIBLE);
			} else {
				holder.linearOldTimes1.setVisibility(View.GONE);
				holder.linearOldTimes2.setVisibility(View.GONE);
				holder.tvOldTimeOut.setVisibility(View.GONE);
				holder.tvOldTimeIn.setVisibility(View.GONE);
			}

			// The old label always shows the original check-in. The new label shows timeIn when
			// the check-in is approved, and updatedTimeIn when it is not, each only if non-empty;
			// otherwise it shows the original. Example: original 09:00 with an unapproved update
			// to 09:30 shows old 09:00 and new 09:30.
			if (data.get(index).getCheckInTime().length() > 0) {
				holder.tvOldTimeIn.setText(checkInTime);
				holder.tvNewTimeIn.setText(checkInTime);

				if (data.get(index).getCheckInApproved()) {
					if (timeIn.length() > 0)
						holder.tvNewTimeIn.setText(timeIn);
				} else {
					if (updatedTimeIn.length() > 0)
						holder.tvNewTimeIn.setText(updatedTimeIn);
				}
			} else {
				// With no original check-in, the old label is blank and the new one shows the
				// updated time, which may itself be blank.
				holder.tvOldTimeIn.setText("");
				holder.tvNewTimeIn.setText("" + updatedTimeIn);
			}
			// Same rule as the check-in above, using timeOut for approved rows and updatedTimeOut
			// for unapproved ones.
			if (data.get(index).getCheckOutTime().length() > 0) {
				holder.tvOldTimeOut.setText(checkOutTime);
				holder.tvNewTimeOut.setText(checkOutTime);
				if (data.get(index).getCheckOutApproved()) {
					if (timeOut.length() > 0)
						holder.tvNewTimeOut.setText(timeOut);
				} else {
					if (updatedTimeOut.length() > 0)
						holder.tvNewTimeOut.setText(updatedTimeOut);
				}
			} else {
				holder.tvOldTimeOut.setText("");
				holder.tvNewTimeOut.setText(updatedTimeOut);
			}


			// Reassigned on each bind, so the captured index matches the record this recycled row
			// now shows.
			holder.rlApprove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle("SuperSales");
					builder.setMessage("Are you sure you want to approve this attendance?");
					builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							// Approve sends the status "true"; the reject handler below sends
							// "false" through the same request.
							approveAttendance(index, "true");
						}
					});
					builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.cancel();
						}
					});

					builder.create();
					builder.show();
				}
			});

			holder.rlReject.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle("SuperSales");
					builder.setMessage("Are you sure you want to reject this attendance?");
					builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							approveAttendance(index, "false");
						}
					});
					builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.cancel();
						}
					});

					builder.create();
					builder.show();
				}
			});

			// The icon is visible only in mode 1 with both times approved, so this is the only way
			// the update dialog opens.
			holder.relativeUpdate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialog(index);
				}
			});


			// The holder is captured so the mode 3 check reads the approve button's visibility
			// when the row is tapped, not when it was bound.
			ViewHolder finalHolder = holder;
			holder.relativeMain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// In mode 1 only check-in types 1, 2, 3, 4, 7 and 8 open a detail screen; a
					// tap on any other type does nothing.
					if (from == 1) {
						if (data.get(index).getCheckInAttendanceType() == 1 || data.get(index).getCheckInAttendanceType() == 4
								|| data.get(index).getCheckInAttendanceType() == 2 || data.get(index).getCheckInAttendanceType() == 3
								|| data.get(index).getCheckInAttendanceType() == 7 || data.get(index).getCheckInAttendanceType() == 8) {
							Intent intent = new Intent(mContext, AttendanceDetailActivity.class);
							intent.putExtra("data", getItem(index));
							mContext.startActivity(intent);
						}
					} else if (from == 2) {
						// Mode 2 opens the history screen for the row's user, whose getUser() must
						// be non-null.
						Intent intent = new Intent(mContext, AttendanceHistoryActivity.class);
						intent.putExtra("userId", data.get(index).getUser().getId());
						mContext.startActivity(intent);
					} else if (from == 4) {
						// Mode 4 routing: types both 0 open the manual detail for full/half
						// entries. Otherwise they open the update detail when an updated time
						// pairs with an original one, the combined detail when there are only
						// updated times, and nothing when there are no updated times. Types both 5
						// open the manual detail, both 6 the update detail, and any other pair the
						// combined detail.
						if (data.get(index).getCheckInAttendanceType() == 0 && data.get(index).getCheckOutAttendanceType() == 0) {
							if ("full".equalsIgnoreCase(data.get(index).getManualAttendance()) ||
									"half".equalsIgnoreCase(data.get(index).getManualAttendance())) {
								Intent intent = new Intent(mContext, ManualAttendanceDetailActivity.class);
								intent.putExtra("data", getItem(index));
								mContext.startActivity(intent);
							} else if (data.get(index).getCheckInAttendanceType() == 4 || data
									.get(index).getCheckOutAttendanceType() == 4 || data.get(index).getCheckInAttendanceType() == 7 || data.get(index).getCheckOutAttendanceType() == 7) {
								Intent intent = new Intent(mContext, AttendanceCombineDetailActivity.class);
								intent.putExtra("data", getItem(index));
								mContext.startActivity(intent);
							} else {
								if (data.get(index).getUpdatedTimeIn().length() > 0 || data.get(index).getUpdatedTimeOut().length() > 0) {
									if (data.get(index).getCheckInTime().length() > 0 && data.get(index).getUpdatedTimeIn().length() > 0
											|| data.get(index).getCheckOutTime().length() > 0 && data.get(index).getUpdatedTimeOut().length() > 0) {
										Intent intent = new Intent(mContext, UpdateAttendanceDetailActivity.class);
										intent.putExtra("data", getItem(index));
										mContext.startActivity(intent);
									} else {
										Intent intent = new Intent(mContext, AttendanceCombineDetailActivity.class);
										intent.putExtra("data", getItem(index));
										mContext.startActivity(intent);
									}
								}
							}
						} else if (data.get(index).getCheckInAttendanceType() == 5 && data.get(index).getCheckOutAttendanceType() == 5) {
							Intent intent = new Intent(mContext, ManualAttendanceDetailActivity.class);
							intent.putExtra("data", getItem(index));
							mContext.startActivity(intent);
						} else if (data.get(index).getCheckInAttendanceType() == 6 && data.get(index).getCheckOutAttendanceType() == 6) {
							Intent intent = new Intent(mContext, UpdateAttendanceDetailActivity.class);
							intent.putExtra("data", getItem(index));
							mContext.startActivity(intent);
						} else {
							Intent intent = new Intent(mContext, AttendanceCombineDetailActivity.class);
							intent.putExtra("data", getItem(index));
							mContext.startActivity(intent);
						}
					} else if (from == 3) {
						// With the approve button showing, mode 3 routes exactly as mode 4.
						// Otherwise it opens the plain detail for the mode 1 types, or for type 0
						// when a check-in or admin time-in exists.
						if (finalHolder.rlApprove.getVisibility() == View.VISIBLE) {
							if (data.get(index).getCheckInAttendanceType() == 0 && data.get(index).getCheckOutAttendanceType() == 0) {
								if ("full".equalsIgnoreCase(data.get(index).getManualAttendance()) ||
										"half".equalsIgnoreCase(data.get(index).getManualAttendance())) {
									Intent intent = new Intent(mContext, ManualAttendanceDetailActivity.class);
									intent.putExtra("data", getItem(index));
									mContext.startActivity(intent);
								} else if (data.get(index).getCheckInAttendanceType() == 4 || data
										.get(index).getCheckOutAttendanceType() == 4 || data.get(index).getCheckInAttendanceType() == 7 || data.get(index).getCheckOutAttendanceType() == 7) {
									Intent intent = new Intent(mContext, AttendanceCombineDetailActivity.class);
									intent.putExtra("data", getItem(index));
									mContext.startActivity(intent);
								} else {
									if (data.get(index).getUpdatedTimeIn().length() > 0 || data.get(index).getUpdatedTimeOut().length() > 0) {
										if (data.get(index).getCheckInTime().length() > 0 && data.get(index).getUpdatedTimeIn().length() > 0
												|| data.get(index).getCheckOutTime().length() > 0 && data.get(index).getUpdatedTimeOut().length() > 0) {
											Intent intent = new Intent(mContext, UpdateAttendanceDetailActivity.class);
											intent.putExtra("data", getItem(index));
											mContext.startActivity(intent);
										} else {
											Intent intent = new Intent(mContext, AttendanceCombineDetailActivity.class);
											intent.putExtra("data", getItem(index));
											mContext.startActivity(intent);
										}
									}
								}
							} else if (data.get(index).getCheckInAttendanceType() == 5 && data.get(index).getCheckOutAttendanceType() == 5) {
								Intent intent = new Intent(mContext, ManualAttendanceDetailActivity.class);
								intent.putExtra("data", getItem(index));
								mContext.startActivity(intent);
							} else if (data.get(index).getCheckInAttendanceType() == 6 && data.get(index).getCheckOutAttendanceType() == 6) {
								Intent intent = new Intent(mContext, UpdateAttendanceDetailActivity.class);
								intent.putExtra("data", getItem(index));
								mContext.startActivity(intent);
							} else {
								Intent intent = new Intent(mContext, AttendanceCombineDetailActivity.class);
								intent.putExtra("data", getItem(index));
								mContext.startActivity(intent);
							}
						} else {
							if (data.get(index).getCheckInAttendanceType() == 1 || data.get(index).getCheckInAttendanceType() == 4
									|| data.get(index).getCheckInAttendanceType() == 2 || data.get(index).getCheckInAttendanceType() == 3
									|| data.get(index).getCheckInAttendanceType() == 7 || data.get(index).getCheckInAttendanceType() == 8) {
								Intent intent = new Intent(mContext, AttendanceDetailActivity.class);
								intent.putExtra("data", getItem(index));
								mContext.startActivity(intent);
							} else if (data.get(index).getCheckInAttendanceType() == 0 && (
									(data.get(index).getCheckInTime() != null && data.get(index).getCheckInTime().length() > 0)
											|| (data.get(index).getTimeIn() != null && data.get(index).getTimeIn().length() > 0))) {
								Intent intent = new Intent(mContext, AttendanceDetailActivity.class);
								intent.putExtra("data", getItem(index));
								mContext.startActivity(intent);
							}
						}
					}
				}
			});

			holder.tvViewCheckinImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The cache path is the external files folder plus "/SuperSales/" plus the
					// name UIUtils.getFilename derives from the URL's last segment. The viewer is
					// always given the remote URL, both when the file exists and after a download.
					File file = new File(data.get(index).getCheckInPhotoURL());
					final String fileExt = file.getName().substring(file.getName().lastIndexOf(".") + 1);

					String storeFolderPath = mContext.getExternalFilesDir(null).getAbsolutePath();
					String localPath = storeFolderPath + "/SuperSales/" + UIUtils.getFilename(file.getName());
					File f = new File(localPath);
					if (f.exists()) {
						Intent intent = new Intent(mContext, ViewAttendanceSelfie.class);
						intent.putExtra("URLURI", data.get(index).getCheckInPhotoURL());
						mContext.startActivity(intent);
					} else {
						// The progress dialog shows only when an earlier request has created one;
						// the download's onPostExecute dismisses it.
						if (pDialog != null) pDialog.show();
						new DownloadFile(mContext, data.get(index).getCheckInPhotoURL(), index)
								.execute();
					}
				}
			});

			holder.tvViewCheckoutImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same flow as the check-in link, using the check-out photo URL.
					File file = new File(data.get(index).getCheckOutPhotoURL());
					final String fileExt = file.getName().substring(file.getName().lastIndexOf(".") + 1);

					String storeFolderPath = mContext.getExternalFilesDir(null).getAbsolutePath();
					String localPath = storeFolderPath + "/SuperSales/" + UIUtils.getFilename(file.getName());
					File f = new File(localPath);
					if (f.exists()) {
						Intent intent = new Intent(mContext, ViewAttendanceSelfie.class);
						intent.putExtra("URLURI", data.get(index).getCheckOutPhotoURL());
						mContext.startActivity(intent);
					} else {
						if (pDialog != null) pDialog.show();
						new DownloadFile(mContext, data.get(index).getCheckOutPhotoURL(), index)
								.execute();
					}
				}
			});
		}


		return rowView;
	}


	/**
	 * Bound through the generated ViewBinding class, so each annotated id must exist in the row
	 * layout with a compatible widget class.
	 */
	public class ViewHolder {
		@BindView(R.id.tvDate)
		CustomTextView tvDate;
		@BindView(R.id.linearNewTimes1)
		LinearLayout linearNewTimes1;
		@BindView(R.id.linearNewTimes2)
		LinearLayout linearNewTimes2;
		@BindView(R.id.linearOldTimes1)
		LinearLayout linearOldTimes1;
		@BindView(R.id.linearOldTimes2)
		LinearLayout linearOldTimes2;
		@BindView(R.id.llViewImage1)
		LinearLayout llViewImage1;
		@BindView(R.id.llViewImage2)
		LinearLayout llViewImage2;

		@BindView(R.id.rlApprove)
		Button rlApprove;
		@BindView(R.id.rlReject)
		Button rlReject;

		@BindView(R.id.tvTotalTime)
		CustomTextView tvTotalTime;
		@BindView(R.id.tvNewTimeIn)
		CustomTextView tvNewTimeIn;
		@BindView(R.id.tvNewTimeOut)
		CustomTextView tvNewTimeOut;
		@BindView(R.id.tvOldTimeIn)
		CustomTextView tvOldTimeIn;
		@BindView(R.id.tvOldTimeOut)
		CustomTextView tvOldTimeOut;
		@BindView(R.id.tvViewCheckinImg)
		CustomTextView tvViewCheckinImg;
		@BindView(R.id.tvViewCheckoutImg)
		CustomTextView tvViewCheckoutImg;
		@BindView(R.id.tvAttendanceType)
		CustomTextView tvAttendanceType;
		@BindView(R.id.tvDay)
		CustomTextView tvDay;

		@BindView(R.id.rlTotalHour)
		RelativeLayout rlTotalHour;
		@BindView(R.id.rlMain)
		RelativeLayout rlMain;
		@BindView(R.id.ll_totaltime)
		RelativeLayout ll_totaltime;

		@BindView(R.id.rlApproveReject)
		LinearLayout rlApproveReject;
		@BindView(R.id.relativeMain)
		RelativeLayout relativeMain;
		@BindView(R.id.relativeUpdate)
		ImageView relativeUpdate;

		@BindView(R.id.tvTotalWeeklyHour)
		CustomTextView tvTotalWeeklyHour;
		@BindView(R.id.txtTotalTimeText)
		CustomTextView txtTotalTimeText;

		public ViewHolder(View view) {
			// Looks up the generated binding for this class and runs it against the row; a missing
			// view throws at this point.
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Parses the value as GMT "yyyy/MM/dd HH:mm" and formats it in the device zone as " d MMM",
	 * with a leading space. Extra trailing text such as seconds is ignored by parse(String). A
	 * null, "null" or failed parse returns "".
	 */
	public static String dateFormatWithGMTWithoutYear(String dateString) {

		SimpleDateFormat tempFormate = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		tempFormate.setTimeZone(TimeZone.getTimeZone("GMT"));
		SimpleDateFormat outputFormate = new SimpleDateFormat(" d MMM");
		String time = "";

		try {

			if (dateString != null && !dateString.equals("null")) {
				time = outputFormate.format(tempFormate.parse(dateString));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return time;
	}

	/**
	 * Sends an approve or reject for the row at pos, with status "true" or "false". It shows a
	 * blocking progress dialog, and on success toasts the message and broadcasts "activity". With
	 * no connection it only shows a toast.
	 */
	private void approveAttendance(final int pos, String status) {

		try {
			if (cd.isConnectingToInternet()) {//Internet Connection is Present
				pDialog = new ProgressDialog(mContext,
						AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
				pDialog.setTitle("SuperSales");
				pDialog.setMessage(Html.fromHtml("<b>" + "Connecting-To-Server" + "</b>"));
				pDialog.setIndeterminate(false);
				pDialog.setCancelable(false);
				pDialog.show();

				// Uses the long-task Retrofit client; the row's user id and attendance id come
				// first, followed by the status and the session's ids and token.
				RetrofitAPICommonsLongTask.enqueue(
						RetrofitClient.getSalesProLongTask(mContext).approveAttendance(data.get(pos).getUser().getId(), data.get(pos).getId(),
								status, "false", 0, session.getUserID(), "", session.getCompanyID(), session.getTokenID(), session.getUserID()),

						new Callback<SuccessResult>() {
							@Override
							public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {

								SuccessResult result = response.body();

								// response.body() is null for non-2xx responses; the progress
								// dialog is then closed and a message shown.
								if (result == null) {
									if (pDialog != null && pDialog.isShowing()) {
										pDialog.dismiss();
									}
									Toast.makeText(mContext, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
									return;
								}
								// getStatus() must be non-null. "Success" toasts and broadcasts,
								// "Error" toasts the server message, "Invalid Token" logs the user
								// out, and any other status only closes the progress dialog.
								if (result.getStatus().equalsIgnoreCase("Success")) {

									Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();

									if (pDialog != null && pDialog.isShowing()) {
										pDialog.dismiss();
									}

									Intent intent = new Intent();
									intent.setAction("activity");
									mContext.sendBroadcast(intent);

								} else if (result.getStatus().equalsIgnoreCase("Error")) {
									Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();

								} else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
									session.logoutUser();
								}

								// Closes the dialog for every non-null result, including the
								// Error, Invalid Token and unknown statuses.
								if (pDialog != null && pDialog.isShowing()) {
									pDialog.dismiss();
								}
							}

							@Override
							public void onFailure(Call<SuccessResult> call, Throwable t) {

								if (pDialog != null && pDialog.isShowing()) {
									pDialog.dismiss();
								}
								// A network failure or an unreadable body ends here.
								Toast.makeText(mContext, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
							}
						});
			} else {
				Toast.makeText(mContext,
						mContext.getResources().getString(R.string.no_internet),
						Toast.LENGTH_SHORT).show();
			}
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds the update dialog for one row. It resets the shared calendars and pick strings, and
	 * fills in the current times. It then parses those times into the calendars, creates listeners
	 * bound to this index, and wires submit to the update request.
	 */
	private void showDialog(final int index) {

		// The calendars start at the current time in the device zone, and only hour and minute are
		// overwritten, so the submit comparison is between two times on the same day.
		startCalendar = Calendar.getInstance(TimeZone.getDefault());
		endCalendar = Calendar.getInstance(TimeZone.getDefault());
		calendar = Calendar.getInstance(TimeZone.getDefault());


		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_attendance_update);
		dialog.setCancelable(false);
		final ImageView image = (ImageView) dialog.findViewById(R.id.imgbtn_user_profile_pic);
		final TextView fullName = (TextView) dialog.findViewById(R.id.tvUserName);
		final TextView date = (TextView) dialog.findViewById(R.id.tvDate);
		final LinearLayout linearTimeOut = (LinearLayout) dialog.findViewById(R.id.linearTimeOut);
		tvTimeIn = (TextView) dialog.findViewById(R.id.tvTimeIN);
		tvTimeOut = (TextView) dialog.findViewById(R.id.tvTimeOut);
		final EditText edDescription = (EditText) dialog.findViewById(R.id.edDescription);

		imageLoader.displayImage(getItem(index).getUser().getUserImagePath(), image, options);

		fullName.setText(getItem(index).getUser().getFirstname() + " " + getItem(index).getUser().getLastname());

		if (data.get(index).getAttendanceDate() != null && data.get(index).getAttendanceDate().length() > 0) {
			// dateFormatWithGMT expects seconds ("yyyy/MM/dd HH:mm:ss"); a date without them fails
			// to parse and leaves the label empty.
			date.setText(dateFormatWithGMT("" + data.get(index).getAttendanceDate()));
		}
		// The time-out row is hidden when the user is present or has no check-out; submit then
		// skips the ordering check.
		if (data.get(index).getPresent() || data.get(index).getCheckOutTime().length() == 0) {
			linearTimeOut.setVisibility(View.INVISIBLE);
		} else {
			linearTimeOut.setVisibility(View.VISIBLE);
		}

		// Cleared so picks from a dialog opened for another row are not sent.
		newTimeIn = "";
		newTimeOut = "";

		// An admin-set timeIn wins and is preloaded into newTimeIn, so submitting without a pick
		// resends it; with only an original check-in, newTimeIn stays empty and submit falls back
		// to that original.
		if (data.get(index).getTimeIn().length() > 0) {
			newTimeIn = data.get(index).getTimeIn();
			tvTimeIn.setText(UIUtils.gmtToLocalTime(data.get(index).getTimeIn() + "", mContext));
		} else if (data.get(index).getCheckInTime() != null && data.get(index).getCheckInTime().length() > 0) {
			tvTimeIn.setText(UIUtils.gmtToLocalTime(data.get(index).getCheckInTime() + "", mContext));
		}
		if (data.get(index).getTimeOut().length() > 0) {
			newTimeOut = data.get(index).getTimeOut();
			tvTimeOut.setText(UIUtils.gmtToLocalTime(data.get(index).getTimeOut() + "", mContext));
		} else if (data.get(index).getCheckOutTime() != null && data.get(index).getCheckOutTime().length() > 0) {
			tvTimeOut.setText(UIUtils.gmtToLocalTime(data.get(index).getCheckOutTime() + "", mContext));
		}

		// Parse the displayed "hh:mm am/pm" text back into the pickers' calendars
		if (tvTimeIn.getText().toString().length() > 0) {
			// Example: "09:45 PM" splits into "09" and "45 PM", then into "45" and "PM", giving
			// hour 21 and minute 45; "12:10 am" gives hour 0 and "12:30 pm" gives hour 12. Text
			// must have exactly one colon and a marker after a space, or part[1] throws.
			String[] splitted = tvTimeIn.getText().toString().split(":");
			if (splitted != null && splitted.length == 2) {
				String[] part = splitted[1].toString().split(" ");

				String hour = part[1];
				if (hour.toLowerCase().equals("pm")) {
					startCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(splitted[0]));

					if (!splitted[0].equals("12")) {
						startCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(splitted[0]) + 12);
					}
				} else {
					startCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(splitted[0]));
					if (splitted[0].equals("12")) {
						startCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(splitted[0]) - 12);
					}
				}

				startCalendar.set(Calendar.MINUTE, Integer.parseInt(part[0]));
			}
		}

		if (tvTimeOut.getText().toString().length() > 0) {
			// Same parsing as the check-in time, filling endCalendar.
			String[] splitted = tvTimeOut.getText().toString().split(":");
			if (splitted != null && splitted.length == 2) {
				String[] part = splitted[1].toString().split(" ");

				String hour = part[1];
				if (hour.toLowerCase().equals("pm")) {
					endCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(splitted[0]));

					if (!splitted[0].equals("12")) {
						endCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(splitted[0]) + 12);
					}
				} else {
					endCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(splitted[0]));
					if (splitted[0].equals("12")) {
						endCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(splitted[0]) - 12);
					}
				}
				endCalendar.set(Calendar.MINUTE, Integer.parseInt(part[0]));
			}
		}

		// On a pick, the listener stores the hour and minute, formats them as "HH:mm", and hands
		// them with the row's original check-out to updateStatusTimeOut, which adds the date and
		// converts to GMT.
		myToTimeListener = new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				endCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
				endCalendar.set(Calendar.MINUTE, minute);

				DateFormat df = new SimpleDateFormat("HH:mm");
				String formattedStartTime = df.format(endCalendar.getTime());

				updateStatusTimeOut(formattedStartTime, data.get(index).getCheckOutTime());
			}
		};

		// Mirror of the check-out listener for check-in, feeding updateStatusTimeIn with the row's
		// original check-in.
		myfromTimeListener = new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				startCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
				startCalendar.set(Calendar.MINUTE, minute);

				DateFormat df = new SimpleDateFormat("HH:mm");
				String formattedStartTime = df.format(startCalendar.getTime());

				updateStatusTimeIn(formattedStartTime, data.get(index).getCheckInTime());
			}
		};


		dialog.findViewById(R.id.imgbtn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.findViewById(R.id.tvTimeIN).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens at startCalendar's hour and minute; the text argument does not
				// affect it.
				onCreateDialog(START_TIME, "" + tvTimeIn.getText()).show();
			}
		});
		dialog.findViewById(R.id.tvTimeOut).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCreateDialog(END_TIME, "" + tvTimeOut.getText()).show();
			}
		});

		// Submit requires a connection and a non-empty reason. When the time-out row is visible,
		// check-in must not be after check-out: for example, 18:00 in with 09:00 out only shows a
		// toast.
		dialog.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cd.isConnectingToInternet()) {//Internet Connection is Present

					if (edDescription.getText().length() > 0) {

						if (linearTimeOut.getVisibility() == View.VISIBLE) {
							if (startCalendar.after(endCalendar)) {
								Toast.makeText(mContext, "CheckIn time should be lesser than or equal to checkOut time", Toast.LENGTH_SHORT).show();
							} else {
								pDialog = new ProgressDialog(mContext,
										AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
								pDialog.setTitle("SuperSales");
								pDialog.setMessage(Html.fromHtml("<b>" + "Connecting-To-Server" + "</b>"));
								pDialog.setIndeterminate(false);
								pDialog.setCancelable(false);
								pDialog.show();

								String checkIntime, checkOutTime;
								// Unpicked times fall back to the row's original GMT times, so a
								// value is sent for both fields.
								if (newTimeIn.length() > 0) {
									checkIntime = newTimeIn;
								} else {
									checkIntime = data.get(index).getCheckInTime();
								}

								if (newTimeOut.length() > 0) {
									checkOutTime = newTimeOut;
								} else {
									checkOutTime = data.get(index).getCheckOutTime();
								}

								// Sends both times, the row id and the trimmed reason with the
								// session's company, token and user.
								RetrofitAPICommons.enqueue(
										RetrofitClient.getSalesPro(mContext).updateAttendance(checkIntime, checkOutTime,
												data.get(index).getId(), edDescription.getText().toString().trim(),
												session.getCompanyID(), session.getTokenID(), session.getUserID()),
										new Callback<SuccessResult>() {
											@Override
											public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {

												SuccessResult result = response.body();

												if (result == null) {
													if (pDialog != null && pDialog.isShowing()) {
														pDialog.dismiss();
													}
													Toast.makeText(mContext, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
													return;
												}

												// Only success closes the update dialog too; on
												// Error it stays open so the user can change the
												// input and submit again.
												if (result.getStatus().equalsIgnoreCase("Success")) {

													Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();

													Intent intent = new Intent();
													intent.setAction("activity");
													mContext.sendBroadcast(intent);

													if (pDialog != null && pDialog.isShowing()) {
														pDialog.dismiss();
													}

													dialog.dismiss();

												} else if (result.getStatus().equalsIgnoreCase("Error")) {
													Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();

												} else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
													session.logoutUser();
												}

												if (pDialog != null && pDialog.isShowing()) {
													pDialog.dismiss();
												}
											}

											@Override
											public void onFailure(Call<SuccessResult> call, Throwable t) {

												if (pDialog != null && pDialog.isShowing()) {
													pDialog.dismiss();
												}
												Toast.makeText(mContext, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
											}
										});
							}
						} else {
							// With the time-out row hidden, the request is sent without the
							// ordering check; the body otherwise matches the branch above.
							pDialog = new ProgressDialog(mContext,
									AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
							pDialog.setTitle("SuperSales");
							pDialog.setMessage(Html.fromHtml("<b>" + "Connecting-To-Server" + "</b>"));
							pDialog.setIndeterminate(false);
							pDialog.setCancelable(false);
							pDialog.show();

							String checkIntime, checkOutTime;
							if (newTimeIn.length() > 0) {
								checkIntime = newTimeIn;
							} else {
								checkIntime = data.get(index).getCheckInTime();
							}

							if (newTimeOut.length() > 0) {
								checkOutTime = newTimeOut;
							} else {
								checkOutTime = data.get(index).getCheckOutTime();
							}

							RetrofitAPICommons.enqueue(
									RetrofitClient.getSalesPro(mContext).updateAttendance(checkIntime, checkOutTime,
											data.get(index).getId(), edDescription.getText().toString().trim(),
											session.getCompanyID(), session.getTokenID(), session.getUserID()),
									new Callback<SuccessResult>() {
										@Override
										public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {

											SuccessResult result = response.body();

											if (result == null) {
												if (pDialog != null && pDialog.isShowing()) {
													pDialog.dismiss();
												}
												Toast.makeText(mContext, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
												return;
											}

											if (result.getStatus().equalsIgnoreCase("Success")) {

												Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();

												Intent intent = new Intent();
												intent.setAction("activity");
												mContext.sendBroadcast(intent);

												if (pDialog != null && pDialog.isShowing()) {
													pDialog.dismiss();
												}

												dialog.dismiss();

											} else if (result.getStatus().equalsIgnoreCase("Error")) {
												Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();

											} else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
												session.logoutUser();
											}

											if (pDialog != null && pDialog.isShowing()) {
												pDialog.dismiss();
											}
										}

										@Override
										public void onFailure(Call<SuccessResult> call, Throwable t) {

											if (pDialog != null && pDialog.isShowing()) {
												pDialog.dismiss();
											}
											Toast.makeText(mContext, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
										}
									});
						}
					} else {
						Toast.makeText(mContext, "Please enter reason", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContext,
							mContext.getResources().getString(R.string.no_internet),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		dialog.show();
	}

	/**
	 * Builds a 12-hour holo-light picker seeded from the matching calendar; an id other than
	 * START_TIME or END_TIME returns null.
	 */
	protected Dialog onCreateDialog(int id, String timeIn) {
		if (id == END_TIME) {
			return new TimePickerDialog(mContext,
					AlertDialog.THEME_HOLO_LIGHT, myToTimeListener,
					endCalendar.get(Calendar.HOUR_OF_DAY),
					endCalendar.get(Calendar.MINUTE), false);
		} else if (id == START_TIME) {
			return new TimePickerDialog(mContext,
					AlertDialog.THEME_HOLO_LIGHT, myfromTimeListener,
					startCalendar.get(Calendar.HOUR_OF_DAY),
					startCalendar.get(Calendar.MINUTE), false);
		}
		return null;
	}

	void updateStatusTimeOut(String time, String checkOutTime) {
		// Example at UTC+5:30: a check-out stored at GMT 13:00 gives the local date, a pick of
		// 18:10 becomes that date plus " 18:10:00", and the stored value is 12:40:00 GMT. An empty
		// check-out yields an empty date, so the parse fails and newTimeOut becomes "".
		String date = gmtToLocal(checkOutTime);
		newTimeOut = locatToGMTTemp(date + " " + time + ":00");
		tvTimeOut.setText(gmtToLocalTime12(newTimeOut));
	}

	void updateStatusTimeIn(String time, String checkInTime) {
		// Same as the check-out update; a pick of 03:00 at UTC+5:30 stores 21:30:00 GMT on the
		// previous day.
		String date = gmtToLocal(checkInTime);
		newTimeIn = locatToGMTTemp(date + " " + time + ":00");
		tvTimeIn.setText(gmtToLocalTime12(newTimeIn));
	}

	/**
	 * Parses GMT "yyyy/MM/dd HH:mm" and returns the local date as "dd/MM/yyyy"; null, "null" or a
	 * failed parse returns "".
	 */
	public static String gmtToLocal(String gmtString) {
		SimpleDateFormat tempFormate = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		tempFormate.setTimeZone(TimeZone.getTimeZone("GMT"));
		SimpleDateFormat outputFormate = new SimpleDateFormat("dd/MM/yyyy");
		String time = "";

		try {

			if (gmtString != null && !gmtString.equals("null")) {
				time = outputFormate.format(tempFormate.parse(gmtString));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return time;
	}

	/**
	 * Parses a device-local "dd/MM/yyyy HH:mm:ss" and formats it in UTC. The resulting text goes
	 * through Date(String), which reads it as local time, and is formatted again in the local
	 * zone, so the UTC wall-clock text comes back unchanged. Example at UTC+5:30: local 10:00:00
	 * returns 04:30:00. A failed parse returns "".
	 */
	public static String locatToGMTTemp(String gmtString) {
		SimpleDateFormat tempFormate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		SimpleDateFormat outputFormate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		SimpleDateFormat outputFormate12 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		String time = "";

		try {

			Date requiredDate = tempFormate.parse(gmtString);
			outputFormate12.setTimeZone(TimeZone.getTimeZone("UTC"));
			String date = outputFormate12.format(requiredDate);

			time = outputFormate.format(new Date(date));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return time;
	}

	/**
	 * Reads GMT "yyyy/MM/dd HH:mm", ignoring any trailing seconds, and returns the local time as
	 * "hh:mm a"; for example 04:30 GMT at UTC+5:30 gives "10:00" with the locale's AM marker. A
	 * failure returns "".
	 */
	public static String gmtToLocalTime12(String dateString) {

		SimpleDateFormat gmtFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");
		String time = "";

		gmtFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

		try {

			Date date = gmtFormat.parse(dateString);
			time = outputFormat.format(date);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return time;
	}

	/**
	 * Like dateFormatWithGMTWithoutYear, but the input must include seconds and the output adds ",
	 * yyyy".
	 */
	public static String dateFormatWithGMT(String dateString) {
		SimpleDateFormat tempFormate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		tempFormate.setTimeZone(TimeZone.getTimeZone("GMT"));
		SimpleDateFormat outputFormate = new SimpleDateFormat(" d MMM, yyyy");
		String time = "";

		try {

			if (dateString != null && !dateString.equals("null")) {
				time = outputFormate.format(tempFormate.parse(dateString));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return time;
	}


	/**
	 * Returns the weekday of a GMT "yyyy/MM/dd HH:mm" value as the device locale's short name in
	 * the device zone, or "" on failure.
	 */
	public static String getDayFromDate(String dateString) {

		SimpleDateFormat tempFormate = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		tempFormate.setTimeZone(TimeZone.getTimeZone("GMT"));
		SimpleDateFormat outputFormate = new SimpleDateFormat("EEE");
		String time = "";

		try {

			if (dateString != null && !dateString.equals("null")) {
				time = outputFormate.format(tempFormate.parse(dateString));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}


	/**
	 * Downloads a photo into the app's external "SuperSales" folder on a background thread, then
	 * opens the viewer with the remote URL.
	 */
	public class DownloadFile extends AsyncTask<String, Void, String>
	{
		Context context;
		String urlDownload;
		int pos;

		public DownloadFile(Context context, String urlDownload, int pos) {
			this.context = context;
			this.urlDownload = urlDownload;
			this.pos = pos;
		}

		@Override
		protected void onPreExecute() {
			Log.v("DOWNLOAD", "Wait for downloading url : "+urlDownload);
		}

		@Override
		protected String doInBackground(String... params)
		{
			try {
				List<NameValuePair> value = new ArrayList<NameValuePair>(2);
				value.add(new BasicNameValuePair("UserID", session.getUserID()+""));
				value.add(new BasicNameValuePair("TokenID", session.getTokenID()+""));

				URL url = new URL(this.urlDownload);
				Log.w("DOWNLOAD", "URL TO CALL : "+url.toString());
				// A plain GET with no request body; the response is read after connect().
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setRequestMethod("GET");
				// Output stays off so the request remains a GET; setDoOutput(true) makes
				// HttpURLConnection switch the request to POST on many implementations.
				con.setDoOutput(false);
				con.connect();

				String storeFolderPath = context.getExternalFilesDir(null).getAbsolutePath();
				// mkdir creates one level, under the app's external files folder.
				File folder = new File(storeFolderPath+"/SuperSales/");
				if(!folder.exists()){
					folder.mkdir();
				}

				// The name comes from UIUtils.getFileNameFromUrl, while the click handlers check
				// for UIUtils.getFilename; the two must yield the same name for the cached copy to
				// be found.
				File f = new File(folder, UIUtils.getFileNameFromUrl(new URL(urlDownload)));
				// The file is created before any bytes arrive, so it exists even if the transfer
				// then fails.
				FileOutputStream fos = new FileOutputStream(f);
				InputStream in = null;
				try {
					in = con.getInputStream();

					// getContentLength() is -1 when the server sends no length; the value is only
					// logged.
					int lenghtOfFile = con.getContentLength();
					byte[] buffer = new byte[1024];
					int len1 = 0;
					long total = 0;

					// Copies in chunks of up to 1024 bytes until read returns -1 at end of stream.
					while ((len1 = in.read(buffer)) > 0) {
						total += len1;
						fos.write(buffer, 0, len1);

						Log.w("DOWNLOAD", "progress "+total+" / "+lenghtOfFile);
					}
				} finally {
					// The file, the stream and the connection are closed even when reading throws.
					fos.close();
					if (in != null) {
						in.close();
					}
					con.disconnect();
				}

				// Both the success path and the failure path return "done": the viewer loads the
				// picture from its URL itself, so it opens even when the download failed.
				return "done";
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (ProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}

			return "done";
		}

		private void publishProgress(int i) {
			Log.v("DOWNLOAD", "PROGRESS ... "+i);
		}

		@Override
		protected void onPostExecute(String result)
		{
			// Closes whichever shared progress dialog the click handler showed.
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}

			Log.e("","=================== onPostExecute =======================");

			if (result.equals("done")) {
				try {
					Log.e("","======== File name: "+ UIUtils.getFileNameFromUrl(new URL(urlDownload)));

					// Opens the viewer with the remote URL, not the local file path.
					Intent intent = new Intent(mContext, ViewAttendanceSelfie.class);
					intent.putExtra("URLURI", urlDownload);
					mContext.startActivity(intent);

				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
