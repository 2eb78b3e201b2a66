/*
 * Shows a list of DocResult documents, each row with its creation date, title, attachment link,
 * report link and quiz actions, and drives what happens when those links are tapped. Tapping the
 * attachment first records the view on the server through docViewStatus if the item is not yet
 * marked viewed. It then opens a cached local copy, or calls showProgress and runs downloadFile on
 * a new thread, which streams the file into the app's external files folder and opens it through a
 * FileProvider URI. The quiz links call startTest or viewScore, which post Retrofit calls and
 * react to the returned status string. The progress dialog, its bar and label, and the byte
 * counters are fields shared between showProgress, the download thread and UI-thread runnables.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import bigbang.mobapp.supersales.BaseActivity;
import bigbang.mobapp.supersales.DocReportActivity;
import bigbang.mobapp.supersales.QuizActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.DocResult;
import bigbang.mobapp.supersales.results.QuizStatus;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.AlertDialogManager;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DocListAdapter extends ArrayAdapter<DocResult> {

	/**
	 * Every action casts this to BaseActivity for toasts, progress and runOnUiThread, so the
	 * adapter only works when built with a BaseActivity.
	 */
	private Context context;
	private SessionManager session;
	private ConnectionDetector cd;
	private LayoutInflater inflater;

	/**
	 * Written by the download thread and read by runnables posted to the UI thread; downloadFile
	 * resets both at the start of each download.
	 */
	private int downloadedSize = 0;
	private int totalSize = 0;
	/**
	 * Created by showProgress and updated during downloadFile; each showProgress call replaces
	 * them, so they always point at the most recently opened dialog.
	 */
	private TextView cur_val;
	private Dialog dialog;
	private ProgressBar pb;

	public DocListAdapter(Context context, ArrayList<DocResult> users) {
		super(context, R.layout.row_knowledge_center, users);

		this.context = context;
		this.session = new SessionManager(context);
		this.cd = new ConnectionDetector(context);
		inflater = LayoutInflater.from(context);
	}

	@NonNull
	@Override
	public View getView(final int position, @Nullable View convertView, ViewGroup parent) {

		ViewHolder itemRowHolder;

		// A recycled row already carries its holder in its tag, set when the row was first
		// inflated below, so the views are not looked up again.
		if (convertView != null) {
			itemRowHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.row_knowledge_center, parent, false);
			itemRowHolder = new ViewHolder(convertView);
			convertView.setTag(itemRowHolder);
		}

		// Date and time both come from the same UTC created-time value, joined by a single space.
		itemRowHolder.txtDate.setText(UIUtils.getFormattedDateFromUTC(getItem(position).getCreatedTime(), context) + " " +
				UIUtils.getFormattedTimeFromUTC(getItem(position).getCreatedTime(), context));

		itemRowHolder.txtDocTitle.setText(Html.fromHtml("<b>" + getItem(position).getTitle() + "</b>"));

		itemRowHolder.txtViewAttachment.setText(Html.fromHtml("<b><u>View Attachment</u></b>"));

		// An empty URL hides both the attachment and report links; otherwise the attachment link
		// is shown and, for role IDs below 7 (for example 6), the report link too.
		if (getItem(position).getDocumentUrl().length() == 0) {
			itemRowHolder.txtViewAttachment.setVisibility(View.GONE);
			itemRowHolder.txtViewDocReport.setVisibility(View.GONE);
		} else {
			itemRowHolder.txtViewAttachment.setVisibility(View.VISIBLE);
			if (session.getRoleID() < 7) {
				itemRowHolder.txtViewDocReport.setVisibility(View.VISIBLE);
				itemRowHolder.txtViewDocReport.setText(Html.fromHtml("<b><u>View Document Report</u></b>"));
			}
		}

		// Zero hides the whole quiz row; any other value shows it.
		if (getItem(position).getIsQuizAvailable() == 0) {
			itemRowHolder.llQuiz.setVisibility(View.GONE);
		} else {
			itemRowHolder.llQuiz.setVisibility(View.VISIBLE);
		}

		// Listeners are set again on every bind so they capture the current position, and a
		// recycled row acts on its new item instead of the one it showed before.
		itemRowHolder.txtStartTest.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cd.isConnectingToInternet()) {
					startTest(getItem(position));
				} else {
					((BaseActivity) context).toast(context.getResources().getString(R.string.no_internet));
				}
			}
		});

		itemRowHolder.txtViewScore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cd.isConnectingToInternet()) {
					viewScore(getItem(position));
				} else {
					((BaseActivity) context).toast(context.getResources().getString(R.string.no_internet));
				}
			}
		});

		itemRowHolder.txtViewAttachment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// true means the server already has this view recorded, so the file is opened
				// straight away; otherwise docViewStatus records it first and then opens the same
				// file.
				if (getItem(position).getUserDocumentView()) {

					final String url = getItem(position).getDocumentUrl();
					// The local name is the URL text after the last '/', e.g. ".../docs/plan.pdf"
					// gives "plan.pdf"; a URL without '/' gives lastIndexOf -1, start index 0 and
					// the whole URL.
					final String name = url.substring(url.lastIndexOf('/') + 1, url.length());

					String rootPath = context.getExternalFilesDir(null).getAbsolutePath();
					File supersalesFolder = new File(rootPath + "/SuperSales/Document/", name);
					// Whether this file already exists decides between downloading and opening the
					// cached copy; downloadFile deletes partial files, so a file found here was
					// fully written.
					if (!supersalesFolder.exists()) {
						// The dialog must be built on the UI thread before the thread starts,
						// because downloadFile writes to pb and cur_val.
						showProgress();
						(new Thread(new Runnable() {
							public void run() {
								downloadFile(url, name);
							}
						})).start();
					} else {
						try {
							if (dialog != null) {
								dialog.dismiss();
							}

							Intent intent = new Intent(Intent.ACTION_VIEW);
							Uri fileUri = Uri.fromFile(supersalesFolder);
							// The extension is taken from the file URI and mapped to a MIME type,
							// e.g. "plan.pdf" gives "pdf" and "application/pdf"; an unknown
							// extension yields a null type.
							String exten = MimeTypeMap.getFileExtensionFromUrl(fileUri.toString());
							String mimeTypeLocal = MimeTypeMap.getSingleton().getMimeTypeFromExtension(exten);

							// The file is shared as a content URI under the authority package name
							// plus ".provider", and the read grant lets the chosen viewer app open
							// it.
							intent.setDataAndType(FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", supersalesFolder), mimeTypeLocal);
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							context.startActivity(intent);
						} catch (Exception e) {
							Log.e("DocListAdapter", "exp==" + e);
							e.printStackTrace();
						}
					}

				} else {
					docViewStatus(getItem(position), position);
				}
			}
		});

		itemRowHolder.txtViewDocReport.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The report screen receives the document ID and title as extras.
				Intent reportIntent = new Intent(context, DocReportActivity.class);
				reportIntent.putExtra("DocumentID", getItem(position).getDocumentID());
				reportIntent.putExtra("Title", getItem(position).getTitle());
				context.startActivity(reportIntent);
			}
		});

		return convertView;
	}

	/**
	 * Holds the row's views; ButterKnife.bind fills the fields through
	 * DocListAdapter$ViewHolder_ViewBinding, which throws if any id is absent from the row layout.
	 */
	public class ViewHolder {
		@BindView(R.id.tv_cr_date)
		CustomTextView txtDate;
		@BindView(R.id.txt_doc_title)
		CustomTextView txtDocTitle;
		@BindView(R.id.txt_view_attachment)
		CustomTextView txtViewAttachment;
		@BindView(R.id.txt_start_test)
		CustomTextView txtStartTest;
		@BindView(R.id.txt_view_score)
		CustomTextView txtViewScore;
		@BindView(R.id.ll_quiz)
		LinearLayout llQuiz;
		@BindView(R.id.txt_view_doc_report)
		CustomTextView txtViewDocReport;

		ViewHolder(View v) {
			ButterKnife.bind(this, v);
		}
	}

	/**
	 * Fetches the user's quiz result for a document and shows the returned message in an alert; a
	 * null item does nothing.
	 */
	private void viewScore(DocResult result) {
		if (result == null) {
			return;
		}
		try {
			((BaseActivity) context).showProgressbar("Fetching Score");
			// The request carries the document ID, the session's user ID and the session token.
			Call<SuccessResult> call = RetrofitClient.getCommonService(context).getQuizResult(result.getDocumentID(), session.getUserID(), session.getTokenID());
			RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
				@Override
				public void onResponse(@NonNull Call<SuccessResult> call, @NonNull Response<SuccessResult> response) {
					((BaseActivity) context).dismiss();
					try {
						SuccessResult result = response.body();
						// Status matching ignores case; a status other than these three only
						// dismisses the progress indicator and shows nothing.
						if (result.getStatus().equalsIgnoreCase("Success")) {
							AlertDialogManager alert = new AlertDialogManager();
							alert.showAlertDialog(context, "Your Score", result.getMessage(), false);
						} else if (result.getStatus().equalsIgnoreCase("Error")) {
							((BaseActivity) context).toast(result.getMessage());
						} else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
							session.logoutUser();
						}
					} catch (Exception e) {
						e.printStackTrace();
						((BaseActivity) context).dismiss();
						((BaseActivity) context).toast("Something went wrong, Please try again");
					}
				}

				@Override
				public void onFailure(@NonNull Call<SuccessResult> call, @NonNull Throwable t) {
					t.printStackTrace();
					((BaseActivity) context).dismiss();
					Toast.makeText(context, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tells the server a quiz is starting for the document and, on success, opens QuizActivity
	 * with the ID and code the server returns.
	 */
	private void startTest(DocResult result) {
		if (result == null) {
			return;
		}
		try {
			// The request body is a JSON string such as {"documentID":12,"startQuiz":1}, sent with
			// the fixed client name "SalesPro".
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("documentID", result.getDocumentID());
			jsonObject.put("startQuiz", 1);
			((BaseActivity) context).showProgressbar("Start Quiz");
			Call<QuizStatus> call = RetrofitClient.getCommonService(context).quizStartStatus(jsonObject.toString(), "SalesPro", session.getUserID(), session.getTokenID());
			RetrofitAPICommons.enqueue(call, new Callback<QuizStatus>() {
				@Override
				public void onResponse(Call<QuizStatus> call, Response<QuizStatus> response) {
					((BaseActivity) context).dismiss();
					try {
						QuizStatus result = response.body();
						if (result.getStatus().equalsIgnoreCase("Success")) {
							Intent quizIntent = new Intent(context, QuizActivity.class);
							quizIntent.putExtra("id", result.getData().getDocumentID());
							quizIntent.putExtra("code", result.getData().getCode());
							context.startActivity(quizIntent);
							// Redraws the rows after the quiz screen is launched; this method
							// changes no item field itself.
							notifyDataSetChanged();
						} else if (result.getStatus().equalsIgnoreCase("Error")) {
							((BaseActivity) context).toast(result.getMessage());
						} else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
							session.logoutUser();
						}
					} catch (Exception e) {
						e.printStackTrace();
						((BaseActivity) context).dismiss();
					}
				}

				@Override
				public void onFailure(Call<QuizStatus> call, Throwable t) {
					t.printStackTrace();
					((BaseActivity) context).dismiss();
					Toast.makeText(context, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on a worker thread: streams the URL into SuperSales/Document under the app's external
	 * files folder, posts progress to the UI thread, then opens the file; every failure ends in a
	 * toast through showError.
	 */
	private void downloadFile(String url, String name) {
		try {
			if (cd.isConnectingToInternet()) {
				// The counters are shared fields, so they are reset here or a second download
				// would continue from the first one's totals.
				downloadedSize = 0;
				totalSize = 0;

				URL url1 = new URL(url);
				HttpURLConnection urlConnection = (HttpURLConnection) url1.openConnection();
				urlConnection.setRequestMethod("GET");
				urlConnection.setDoOutput(false);
				// An unreachable host throws IOException here, which the outer handler reports as
				// "File does not exist on Server".
				urlConnection.connect();

				String rootPath = context.getExternalFilesDir(null).getAbsolutePath();
				File supersalesFolder = new File(rootPath + "/SuperSales/Document/");
				if (!supersalesFolder.exists()) {
					supersalesFolder.mkdirs();
				}
				File file = new File(supersalesFolder, name);
				// The output file is created, empty, before any data arrives, which is why a
				// failed copy must delete it below.
				FileOutputStream fileOutput = new FileOutputStream(file);
				InputStream inputStream = null;
				boolean copied = false;
				try {
					inputStream = urlConnection.getInputStream();
					// The length is in bytes and is -1 when the server sends no Content-Length.
					totalSize = urlConnection.getContentLength();

					((BaseActivity) context).runOnUiThread(new Runnable() {
						public void run() {
							// Progress views may only be changed on the UI thread, so each update
							// is posted through runOnUiThread.
							pb.setMax(totalSize);
						}
					});

					byte[] buffer = new byte[1024];
					int bufferLength = 0;

					// read returns -1 at the end of the stream, which ends the loop; each pass
					// writes up to 1024 bytes.
					while ((bufferLength = inputStream.read(buffer)) > 0) {
						fileOutput.write(buffer, 0, bufferLength);
						downloadedSize += bufferLength;

						((BaseActivity) context).runOnUiThread(new Runnable() {
							// The runnable reads the shared fields when it runs, not when posted,
							// so it shows the latest count even if the download has moved on.
							public void run() {
								pb.setProgress(downloadedSize);
								// Float division gives the percentage, e.g. 512 of 2048 bytes is
								// 0.25 × 100 = 25, shown as 25%.
								float per = ((float) downloadedSize / totalSize) * 100;
								cur_val.setText("Downloaded " + downloadedSize + "KB / " + totalSize + "KB (" + (int) per + "%)");
							}
						});
					}

					// The stream is closed before the file is opened; a failed copy removes the
					// partial file so a later tap downloads it again.
					fileOutput.close();
					copied = true;
				} finally {
					try {
						// Closing the already closed output stream again does nothing, so this
						// close only matters when the copy threw earlier.
						fileOutput.close();
						if (inputStream != null) {
							inputStream.close();
						}
					} finally {
						// The connection is always released, and a file left incomplete by any
						// exception is removed so the exists check in the click handler never
						// finds a truncated copy.
						urlConnection.disconnect();
						if (!copied) {
							file.delete();
						}
					}
				}

				try {
					// Open the downloaded file
					Log.e("Downloading..", "progress  " + pb.getProgress());
					if (dialog != null) {
						dialog.dismiss();
					}

					// Same FileProvider and MIME handling as in the click handler, applied to the
					// newly written file.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri fileUri = Uri.fromFile(file);
					String exten = MimeTypeMap.getFileExtensionFromUrl(fileUri.toString());
					String mimeTypeLocal = MimeTypeMap.getSingleton().getMimeTypeFromExtension(exten);

					intent.setDataAndType(FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file), mimeTypeLocal);
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					context.startActivity(intent);
				} catch (Exception ex) {
					Log.e("DocListAdapter", "exp==" + ex);
					ex.printStackTrace();
				}
			} else {
				// Without a connection no request is made; the dialog is closed and the
				// no-internet message is shown.
				if (dialog != null) {
					dialog.dismiss();
				}
				showError(context.getResources().getString(R.string.no_internet));
			}
		} catch (MalformedURLException e) {
			if (dialog != null) {
				dialog.dismiss();
			}
			showError("File does not exist on Server");
		} catch (IOException e) {
			if (dialog != null) {
				dialog.dismiss();
			}
			showError("File does not exist on Server");
		} catch (Exception e) {
			if (dialog != null) {
				dialog.dismiss();
			}
			showError("Something went wrong, Please try again");
		}
	}

	/**
	 * Posts the toast to the UI thread because downloadFile calls this from its worker thread.
	 */
	private void showError(final String err) {
		((BaseActivity) context).runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Must run on the UI thread before downloadFile starts; it sets dialog, cur_val and pb, which
	 * the download then updates.
	 */
	private void showProgress() {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.myprogressdialog);
		dialog.setTitle("Download Progress");
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		TextView text = dialog.findViewById(R.id.tv1);
		text.setText("Downloading file from server...");
		cur_val = dialog.findViewById(R.id.cur_pg_tv);
		cur_val.setText("Starting download...");
		dialog.show();
		// The width and height copied into lp are applied only after show(), once the dialog
		// window is displayed.
		dialog.getWindow().setAttributes(lp);
		pb = dialog.findViewById(R.id.progress_bar);
		pb.setProgress(0);
		pb.setProgressDrawable(context.getResources().getDrawable(R.drawable.blue_progress));
	}

	/**
	 * Records on the server that the user opened the document, then marks the item viewed so later
	 * taps skip this call, and opens or downloads the file.
	 */
	private void docViewStatus(final DocResult result, final int pos) {
		if (result == null) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject();
			// The body carries the document ID and the session's company ID, e.g.
			// {"documentID":12,"companyID":3}.
			jsonObject.put("documentID", result.getDocumentID());
			jsonObject.put("companyID", session.getCompanyID());
			((BaseActivity) context).showProgressbar("Check Status");
			Call<SuccessResult> call = RetrofitClient.getCommonService(context).addDocumentViewStatus(jsonObject.toString(), "SalesPro", session.getUserID(), session.getTokenID());
			RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
				@Override
				public void onResponse(@NonNull Call<SuccessResult> call, @NonNull Response<SuccessResult> response) {
					((BaseActivity) context).dismiss();
					try {
						SuccessResult statusResult = response.body();
						if (statusResult.getStatus().equalsIgnoreCase("Success")) {
							// The local flag is set before the file is opened, so the row's next
							// tap goes straight to the open-or-download path even if opening
							// fails.
							getItem(pos).setUserDocumentView(true);
							notifyDataSetChanged();

							// The URL comes from the captured item, while the viewed flag is set
							// through getItem(pos), so both refer to the same row only while the
							// list is unchanged.
							final String url = result.getDocumentUrl();
							final String name = url.substring(url.lastIndexOf('/') + 1, url.length());

							String rootPath = context.getExternalFilesDir(null).getAbsolutePath();
							File supersalesFolder = new File(rootPath + "/SuperSales/Document/", name);
							if (!supersalesFolder.exists()) {
								showProgress();
								(new Thread(new Runnable() {
									public void run() {
										downloadFile(url, name);
									}
								})).start();
							} else {
								try {
									if (dialog != null) {
										dialog.dismiss();
									}

									Intent intent = new Intent(Intent.ACTION_VIEW);
									Uri fileUri = Uri.fromFile(supersalesFolder);
									String exten = MimeTypeMap.getFileExtensionFromUrl(fileUri.toString());
									String mimeTypeLocal = MimeTypeMap.getSingleton().getMimeTypeFromExtension(exten);

									intent.setDataAndType(FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", supersalesFolder), mimeTypeLocal);
									intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
									context.startActivity(intent);
								} catch (Exception e) {
									Log.e("DocListAdapter", "exp==" + e);
									e.printStackTrace();
								}
							}
						} else if (statusResult.getStatus().equalsIgnoreCase("Error")) {
							((BaseActivity) context).toast(statusResult.getMessage());
						} else if (statusResult.getStatus().equalsIgnoreCase("Invalid Token")) {
							session.logoutUser();
						}
					} catch (Exception e) {
						// A null body or status throws above and lands here with a generic error
						// message.
						e.printStackTrace();
						((BaseActivity) context).dismiss();
						((BaseActivity) context).toast("Something went wrong, Please try again");
					}
				}

				@Override
				public void onFailure(@NonNull Call<SuccessResult> call, @NonNull Throwable t) {
					t.printStackTrace();
					((BaseActivity) context).dismiss();
					Toast.makeText(context, "Connection Timeout, Please try again", Toast.LENGTH_LONG).show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
