/*
 * Handles alarm broadcasts in two ways, chosen by whether the intent has a "HeartBeat" extra. A
 * heartbeat alarm only sends two heartbeat broadcasts. Any other alarm carries a serialized
 * EventReminder: the "CSV" event uploads the previous day's log file, and every other event is
 * compared with the copy stored in DatabaseHandler. If the time and user match, the reminder
 * becomes a notification whose screen and title depend on codes in the event ID. The stored
 * reminder is then removed, and the session's advance settings can silence the notification.
 */
package bigbang.mobapp.supersales.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import bigbang.mobapp.supersales.ColdCallingListActivity;
import bigbang.mobapp.supersales.HomeActivity;
import bigbang.mobapp.supersales.InvoiceListActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.AdvanceSetting;
import bigbang.mobapp.supersales.results.EventReminder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AlarmReceiver extends BroadcastReceiver {

	public AlarmReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		DatabaseHandler db = DatabaseHandler.getInstance(context);
		SessionManager session = new SessionManager(context);
		// This is read once here, and it later decides whether any reminder notification is shown.
		AdvanceSetting appSettings = session.getAdvanceSettings();
		if (!intent.hasExtra("HeartBeat")) { // if HeartBeat, then go to else part
			try {
				// A missing extra or stored reminder makes the logging lines below throw, and the
				// outer catch only logs it.
				EventReminder reminder = (EventReminder) intent
						.getSerializableExtra("Reminder");
				EventReminder local = db.getReminder(reminder.getEventID());
				long when = System.currentTimeMillis();
				long[] v = { 0, 100, 0 };  // vibration timing
				Log.e("Alarm", "Time" + reminder.getEventDateTime());
				Log.d("Local", "Time" + local.getEventDateTime());
				Log.e("Alarm", "Event User ID" + reminder.getUserID());
				Log.d("Local", "Current User ID" + session.getUserID());
				Log.e("Alarm", "Event = " + reminder.getEventID());
				// The CSV event is tested before the time comparison, so the stored reminder's
				// time does not matter here. The upload still needs a logged-in session.
				if (reminder.getEventID().equalsIgnoreCase("CSV")) {
					try {
						if (session.isLoggedIn()) {
							session.setAttendanceCheckInOut(0);
							Log.e("Alarm", "date" + reminder.getEventDateTime());
							String serverUrl = "https://app-server.example:8080/salesproprod/addUserCSVLog";
							// The path joins the app's external files directory with the previous
							// day's date, so the previous day's file is uploaded. Any exception
							// here is written to the CSV log instead.
							String rootPath = context.getExternalFilesDir(null).getAbsolutePath()
									+ "/SuperSales" + "/Log_" + UIUtils.getPreviousDayDateForCSVLogFile() + ".csv";

							new UIUtils.UploadCSVAsync(rootPath, serverUrl, context).execute();
						}
					} catch (Exception e) {
						UIUtils.appendLogCsv("Alarm", "Send log file", "Exception while sending log file: " + e.getMessage(), UIUtils.getCurrentTime(), context);
					}

				} else if (reminder.getEventDateTime().equalsIgnoreCase(
						local.getEventDateTime())) {

					// Only the user the reminder belongs to is notified. intValue compares the
					// numbers rather than the Integer objects.
					if (reminder.getUserID().intValue() == session.getUserID().intValue()) {
						try {
							int  notificationId= 0;
							boolean isBellNotification = false;
							Intent it = null;
							String title ="";
							// Branches use contains rather than startsWith and are tested in this
							// order, so the first code found anywhere in the ID wins.
							if (local.getEventID().contains("LA")) {
								// Lead Alarm
								notificationId = Integer.parseInt(local.getEventID().substring(3));
								it = new Intent(context, HomeActivity.class);
								it.putExtra("goto", "lead");
								if (notificationId > 0) {
									boolean isLeadAvailable = db.checkLeadThere(notificationId);
									if (isLeadAvailable) {
										SimpleDateFormat simpleDateFormat1=new SimpleDateFormat("yyyy/MM/dd", Locale.US);
										String currentDate = simpleDateFormat1.format(Calendar.getInstance().getTime())+ " 00:00:00";
										// The bell is shown only if the lead exists and this user
										// has no check-in for it since today's date at 00:00:00.
										isBellNotification = !db.isCheckedINLeadToday(notificationId,currentDate,session.getUserID());
									} else {
										isBellNotification = false;
									}
								}
								title = "Lead Next Action Reminder";
							} else if (local.getEventID().contains("LR")) {
								// Lead Outcome Reminder
								notificationId = Integer.parseInt(local.getEventID().substring(3));
								it = new Intent(context, HomeActivity.class);
								it.putExtra("goto", "lead");
								if (notificationId > 0) {
									boolean isLeadAvailable = db.checkLeadReminder(notificationId);
									if (isLeadAvailable) {
										isBellNotification = isLeadAvailable;
									} else {
										isBellNotification = false;
									}
								}
								title = "Lead Reminder";

							} else if (local.getEventID().contains("CR")) {
								// Coldcalling Reminder
								notificationId = Integer.parseInt(local.getEventID().substring(3));
								it = new Intent(context, ColdCallingListActivity.class);
								if (notificationId > 0) {
									isBellNotification = db.checkColdCallReminder(notificationId);
								}
								title = "Cold Calling Reminder";
							} else if (local.getEventID().contains("CD")) {
								// Due date alarm
								if ((session.getRoleID() != 8 || session.getAdvanceSettings() == null) || (session.getAdvanceSettings().getSalesExecutiveCreateInvoice()!= 0)) {
									it = new Intent(context,InvoiceListActivity.class);
									isBellNotification = true;
									title ="Last Day of Collection";
								}
							} else if (local.getEventID().contains("PV")) {
								// Next Action Alarm
								notificationId = Integer.parseInt(local.getEventID().substring(3));
								it = new Intent(context, HomeActivity.class);
								it.putExtra("goto", "visit");
								if (notificationId > 0) {
									boolean isDealerAvailable = db
											.checkVisitThere(notificationId);
									if (isDealerAvailable) {
										SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
												"yyyy/MM/dd", Locale.US);
										String currentDate = simpleDateFormat
												.format(Calendar.getInstance()
														.getTime()) + " 00:00:00";
										// As for leads, the notification is shown only when the
										// visit exists and this user has not checked in to it
										// today.
										isBellNotification = !db.isCheckedINToday(notificationId, currentDate,session.getUserID());
									} else {
										isBellNotification = false;
									}
								}
								title = "Planned Visit Next Action Reminder";
							}

							// Removal happens before the settings check, so a reminder whose
							// notification is suppressed is still consumed.
							db.removeReminder(local.getEventID());

							// Show notification if only bell notification is ON
							if (appSettings != null && appSettings.getAlarmReminder() == 0) {
								isBellNotification = false;
							}

							// it stays null when no branch matched or the due-date condition
							// failed, and then no notification is built.
							if (isBellNotification && it != null) {
								// The alarm ID is the PendingIntent request code, so each alarm
								// keeps its own intent. FLAG_CANCEL_CURRENT replaces an earlier
								// intent that has the same code.
								int generatedNotifIdetifier1 = reminder.getAlarmID();
								it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
										Intent.FLAG_ACTIVITY_CLEAR_TOP);

								PendingIntent contentIntent = PendingIntent
										.getActivity(context, generatedNotifIdetifier1, it,
												PendingIntent.FLAG_CANCEL_CURRENT);

								NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getString(R.string.channel_id));
								builder.setSmallIcon(R.drawable.icon_bell)
										.setTicker(reminder.getEventMsg())
										.setWhen(when)
										.setAutoCancel(true)
										.setContentTitle(title)
										.setStyle(new NotificationCompat.BigTextStyle().bigText(reminder.getEventMsg()))
										.setVibrate(v)
										.setContentIntent(contentIntent)
										.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM))
										.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
												R.drawable.ic_launcher))
										.setContentText(reminder.getEventMsg())
										.build();
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
									builder.setPriority(NotificationCompat.PRIORITY_HIGH);
								}
								Notification notification = builder.build();
								NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
								// A notification with the same ID replaces the earlier one, and
								// every due-date alarm uses 0.
								notificationManager.notify(notificationId, notification);
							}
						} catch (Exception e) {
							Log.e("AlarmReceiver", "exp==" + e);
						}
					}
				}
			} catch (Exception ex) {
				Log.e("AlarmReceiver", "null pointer exp==" + ex);
			}
		} else { // start HeartBeat
			try {
				Log.e("Alarm Receiver", "Alarm ranged");

				// Sends two heartbeat broadcasts, and any exception is ignored without logging.
				Intent in = new Intent("com.google.android.intent.action.GTALK_HEARTBEAT");
				context.sendBroadcast(in);
				in = new Intent("com.google.android.intent.action.MCS_HEARTBEAT");
				context.sendBroadcast(in);
				Log.e("Alarm Receiver", "HeartBeat is called");
			} catch (Exception e) {
			}
		}
	}

}
