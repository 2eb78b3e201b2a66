/*
 * Drives a sales-plan screen's server-backed actions: fetching a target report and opening it in
 * another activity, verifying a selfie before check-in or check-out, composing daily-report SMS
 * messages to one or two managers, and marking visit steps complete before showing them. Network
 * work goes through Retrofit wrappers, and each path calls showProgressbar first and dismiss() on
 * its exit paths. Shared state lives in fields: imagePath and isSelfie gate the face upload,
 * isCheckIn picks the follow-up call, invoicePDFUrl feeds the SMS text, and visitStepsList is
 * sorted and flagged by the inner task before the dialog displays it.
 */
package bigbang.mobapp.supersales.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import androidx.core.app.ActivityCompat;
import bigbang.mobapp.supersales.TargetAchievementActivity;
import bigbang.mobapp.supersales.results.FaceResult;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.QuestionListResponse;
import bigbang.mobapp.supersales.results.ShelfSpaceResult;
import bigbang.mobapp.supersales.results.StockResponse;
import bigbang.mobapp.supersales.results.StoreCheckResult;
import bigbang.mobapp.supersales.results.TargetAchievementResult;
import bigbang.mobapp.supersales.results.TertiaryResponse;
import bigbang.mobapp.supersales.results.VisitCollection;
import bigbang.mobapp.supersales.results.VisitCounterShare;
import bigbang.mobapp.supersales.results.VisitStatusList;
import bigbang.mobapp.supersales.results.VisitStepsData;
import bigbang.mobapp.supersales.results.rest.AsyncAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SalesPlanFragment extends BaseFragment implements View.OnClickListener {

  /**
   * dialogKPI is closed only on an Error status, while dialogTarget is closed on success, failure
   * or exception, and both are closed only when isFirst is false.
   */
  Dialog dialogKPI, dialogTarget;
  /**
   * Defaults to check-in, so a matched face leads to checkInAsync unless this is set to false
   * first.
   */
  boolean isCheckIn=true;
  private String TAG=getClass().getSimpleName();
  /**
   * Must hold a path longer than five characters, with isSelfie true, before
   * faceRecognationAPICall will upload anything.
   */
  String imagePath = "";
  boolean isSelfie = false;
  ArrayList<VisitStepsData> visitStepsList;
  /**
   * Appended as-is into the SMS text between the formatted date and the closing words.
   */
  String invoicePDFUrl ="";

  /**
   * Fetches the target/achievement report and opens TargetAchievementActivity with the whole
   * result when its data list is non-empty, otherwise toasts the server message. With isFirst true
   * no dialog is touched and Error messages are not toasted. Nothing at all happens when cd
   * reports no connection.
   */
  public void checkTarget(final boolean isFirst) {
    try {
      if (cd.isConnectingToInternet()) {
        showProgressbar("");
        // The call is only enqueued here; the callback runs later, so the catch block below covers
        // building and enqueueing, not the response handling.
        RetrofitAPICommons.enqueue(RetrofitClient.getSalesProLongTask(getActivity()).getTargetAchievementReport(
            session.getCompanyID(), session.getUserID(), session.getTokenID()),
            new Callback<TargetAchievementResult>() {
          @Override
          public void onResponse(Call<TargetAchievementResult> call, Response<TargetAchievementResult> response) {
            if (response.body() != null) {
              TargetAchievementResult result = response.body();
              // Status is compared case-insensitively; a status other than Success or Error falls
              // through to the final dismiss() with no toast.
              if (result.getStatus().equalsIgnoreCase("Success")) {
                dismiss();
                if (!isFirst) {
                  if(dialogTarget!=null && dialogTarget.isShowing()) {
                    dialogTarget.dismiss();
                  }
                }
                if (result.getData() != null && result.getData().size() > 0) {
                  Intent intent = new Intent(getActivity(), TargetAchievementActivity.class);
                  intent.putExtra("data", result);
                  getActivity().startActivity(intent);
                } else {
                  toast("" + result.getMessage());
                }
              } else if (result.getStatus().equalsIgnoreCase("Error")) {
                if (!isFirst) {
                  toast("" + result.getMessage());
                  if(dialogKPI!=null && dialogKPI.isShowing()) {
                    dialogKPI.dismiss();
                  }
                }
              }
              dismiss();
            }
          }

          @Override
          public void onFailure(Call<TargetAchievementResult> call, Throwable t) {
            // A failed request shows no message; it only hides progress and, after the first call,
            // the target dialog.
            dismiss();
            if (!isFirst) {
              if(dialogTarget!=null && dialogTarget.isShowing()) {
                dialogTarget.dismiss();
              }
            }
          }
        });
      }
    } catch (Exception e) {
      Log.e("DashBoard", "checkKPI==> " + e);
      dismiss();
      if (!isFirst) {
        if(dialogTarget!=null && dialogTarget.isShowing()) {
          dialogTarget.dismiss();
        }
      }
    }
  }

  /**
   * Uploads the selfie at imagePath as a multipart form with company, user and token ID as text
   * parts; only a Success status whose face value is Matched continues to check-in or check-out,
   * chosen by isCheckIn.
   */
  private void faceRecognationAPICall() {
    showProgressbar("");
    try {
      Log.i("filePath", ""+imagePath);
      // A path of five characters or fewer, or isSelfie false, skips the upload and asks the user
      // to take a picture.
      if (imagePath != null && imagePath.length() > 5 && isSelfie) {
        File file = new File(imagePath);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        // The file is sent under the form field "File" with its own file name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("File", file.getName(), requestFile);

        RequestBody companyID = RequestBody.create(MediaType.parse("text/plain"),
            session.getCompanyID().toString());
        RequestBody userID = RequestBody.create(MediaType.parse("text/plain"),
            session.getUserID().toString());
        RequestBody tokenID = RequestBody.create(MediaType.parse("text/plain"), session.getTokenID());

        RetrofitAPICommonsLongTask.enqueue(RetrofitClient.getFaceReco(getActivity()
            .getApplicationContext()).faceIdentifies(userID, companyID, tokenID, body),
            new Callback<FaceResult>() {
          @Override
          public void onResponse(Call<FaceResult> call, Response<FaceResult> response)
          {

            if (response.body() != null) {

              FaceResult result = response.body();
              if (result.getStatus().equalsIgnoreCase("Success"))
              {

                toast(result.getMessage() + " - " + result.getFace());
                // Every Success reply is appended to the CSV log with its face value and the
                // current time, whether the face matched or not.
                UIUtils.appendLogCsv("AttendanceOwnFragment"
                    , "faceRecognationAPICall", result.getStatus()
                        +" "+result.getFace(), UIUtils.getCurrentTime()
                    , getActivity().getApplicationContext());

                dismiss();
                // A Success reply with any face value other than Matched only shows the toast; no
                // check-in or check-out happens.
                if (result.getFace().equalsIgnoreCase("Matched") ) {
                  if (isCheckIn) {
                    checkInAsync();
                  } else {
                    checkOutAsync();
                  }
                }

              }
              else if (result.getStatus().equalsIgnoreCase("Error")) {

                dismiss();
                toast(result.getMessage() + " - " + result.getFace());
              }
              else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {

                dismiss();
                // An Invalid Token status logs the user out without showing a message.
                session.logoutUser();

              }

            }
          }

          @Override
          public void onFailure(Call<FaceResult> call, Throwable t) {
            dismiss();
          }
        });
      }
      else{

        toast("Take a picture");
      }
    } catch (Exception e) {
      e.printStackTrace();
      dismiss();
    }
  }

  /**
   * Only delegates to sendSMSMethod, which onRequestPermissionsResult also calls once SMS
   * permission is granted.
   */
  private void sendSMSToManager(){
      sendSMSMethod();
  }
  /**
   * Builds one message text and, for each enabled recipient, opens the SMS app addressed through
   * an smsto: URI with the text as sms_body, so the user still sends it. When both flags are 1 and
   * both numbers are present, two activities start back to back. Nothing happens if setting is
   * null.
   */
  private void sendSMSMethod(){
    String dateStr = "";
    // This pattern must match the input pattern in parseDateToddMMyyyy, because the string is
    // formatted and then parsed straight back to drop the time and put the day first.
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    Calendar calendar = Calendar.getInstance();
    java.util.Date currentDate = calendar.getTime();
    dateStr = formatter.format(currentDate);
    String text = "Daily Report of " + session.getUserName() + " for the date " +parseDateToddMMyyyy(dateStr)+" "+
        invoicePDFUrl+" is attached here.";
    if(setting != null) {
      // Only a flag value of exactly 1 enables a recipient, and the contact number must also be
      // non-null and non-empty.
      if (setting.getSmsDailyReportToManager() == 1
          && session.getManagerContactNo() != null
          && session.getManagerContactNo().length() > 0) {
        Uri uri = Uri.parse("smsto:" + session.getManagerContactNo());
        Intent smsIntent = new Intent(Intent.ACTION_VIEW, uri);
        smsIntent.setData(uri);
        smsIntent.putExtra("sms_body", text);
        startActivity(smsIntent);
      }
      if (setting.getSmsDailyReportToManagersManager() == 1
          && session.getManagersManagerContactNo() != null
          && session.getManagersManagerContactNo().length() > 0) {
        Uri uri = Uri.parse("smsto:" + session.getManagersManagerContactNo());
        Intent smsIntent = new Intent(Intent.ACTION_VIEW, uri);
        smsIntent.setData(uri);
        smsIntent.putExtra("sms_body", text);
        startActivity(smsIntent);
      }
    }
  }

  /**
   * Parses a yyyy/MM/dd HH:mm:ss string in US locale and reformats it as dd-MM-yyyy, so two-digit
   * day and month come first and the time is dropped; on a ParseException it prints the trace and
   * returns null.
   */
  private String parseDateToddMMyyyy(String time) {
    String inputPattern = "yyyy/MM/dd HH:mm:ss";
    String outputPattern = "dd-MM-yyyy";
    SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.US);
    SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.US);
    String str = null;
    try {
      str = outputFormat.format(inputFormat.parse(time));
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return str;
  }


  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      // Request code 100 is handled as the SEND_SMS request: a grant sends the SMS, a denial
      // toasts only when the system says a rationale should be shown, and otherwise nothing
      // happens.
      case 100:
        if (grantResults.length > 0) {
          Log.i("Camera", "G : " + grantResults[0]);
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
          sendSMSMethod();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
            Manifest.permission.SEND_SMS)) {
          toast("You have to give permission to send SMS");
        }
        break;
      default:
        break;
    }
  }

  /**
   * Runs the visit-step completion check: progress is shown first, entries of the fragment's
   * visitStepsList are flagged in doInBackground, then progress is hidden and the steps dialog
   * opens with the same list and visit.
   */
  class showProgressDialogAsync extends AsyncAPICommons {
    Context lContext;
    PlannedVisitData visitData;

    /**
     * Keeps the context used to build Retrofit clients and the visit whose IDs feed every lookup
     * below.
     */
    showProgressDialogAsync(ArrayList<VisitStepsData> visitStepsData, Context context,
        PlannedVisitData visitData) {
      this.lContext = context;
      this.visitData = visitData;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      showProgressbar("");
    }

    // Marks each visit step as done when data for it already exists.
    @Override
    protected String doInBackground(String... params) {

      // Sorting by menu order here fixes the order the dialog later shows; a null menu order on
      // the first operand would throw.
      Collections.sort(visitStepsList, new Comparator<VisitStepsData>() {
        @Override
        public int compare(VisitStepsData o1, VisitStepsData o2) {
          return o1.getMenuOrder().compareTo(o2.getMenuOrder());
        }
      });
      for (int i=0; i<visitStepsList.size(); i++) {

        // Each case checks one kind of visit data, either in the local db or through a call that
        // returns its Response directly, and only ever sets checked to true; menu indexes without
        // a case keep their current state.
        int menuIndex = visitStepsList.get(i).getMenuIndex();

        switch (menuIndex) {
          case 35:
            // Looked up by the visit's local ID, unlike the other db checks, which use the server
            // ID.
            ArrayList<VisitStatusList> statusList = db.getVisitStatus(visitData.getLocalID());

            if (statusList != null) {
              if (statusList.size() > 0) {

                visitStepsList.get(i).setChecked(true);
              }
            }

            break;

          case 36:
            boolean isSoExit = db.isSOExistForVisit(visitData.getID());
            if (isSoExit) {
              visitStepsList.get(i).setChecked(true);
            }
            break;
          case 38:
            // Skipped for visits without a positive server ID; the reply body is a raw JSON string
            // parsed here, and any parse error is caught so the step just stays unchecked.
            if (visitData.getID() > 0) {
              Response<String> response = RetrofitAPICommons.execute(RetrofitClient.getSalesPro(lContext)
                  .getVisitUploadImages(visitData.getID(),
                      session.getUserID(),session.getTokenID()));

              try {
                JSONObject jsonObject = new JSONObject(response.body());


                if (jsonObject.getString("status").equalsIgnoreCase("Success")) {

                  if (jsonObject.has("data")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    if (jsonArray != null && jsonArray.length() > 0) {
                      visitStepsList.get(i).setChecked(true);
                    }
                  }

                }
              } catch (Exception e) {
                e.printStackTrace();
              }
            }

            break;
          case 39:
            Response<QuestionListResponse> responseFeedback = RetrofitAPICommons.execute(RetrofitClient.getCommonService(lContext).getUserFeedback(session.getUserID(),visitData.getID(),visitData.getVisitTypeID(),
                visitData.getCustomerName(), visitData.getCustomerID(),session.getCompanyID(), "SalesPro", session.getTokenID()));
            if (responseFeedback != null && responseFeedback.body().getStatus().equalsIgnoreCase("Success")) {

              if (responseFeedback.body().getData() != null && responseFeedback.body().getData().size() > 0) {

                for (int j = 0; j < responseFeedback.body().getData().size(); j++) {
                  // One answered question, meaning an answer ID above zero, is enough; the break
                  // leaves only this inner loop.
                  if (responseFeedback.body().getData().get(j).getAnswerID() > 0) {
                    visitStepsList.get(i).setChecked(true);
                    break;
                  }
                }
              }
            }
            break;

          case 40:

            JSONObject obj = new JSONObject();
            try {
              obj.put("VisitID", visitData.getID());
            } catch (JSONException e) {
              e.printStackTrace();
            }

            String bodyStock = obj.toString();
            Response<StockResponse> responseStock = RetrofitAPICommons.execute(RetrofitClient.getSalesPro(lContext).getVisitStock(bodyStock, session.getUserID(), session.getTokenID()));

            if (responseStock != null && responseStock.body().getStatus().equalsIgnoreCase("Success")) {

              // Any non-null data counts here, with no size check.
              if (responseStock.body().getData() != null) {
                visitStepsList.get(i).setChecked(true);
              }
            }
            break;

          case 41:
            JSONObject obj1 = new JSONObject();
            try {
              obj1.put("VisitID", visitData.getID());
            } catch (JSONException e) {
              Log.e(TAG,"mandatoryVisitStepsDone: ",e.getCause());
            }
            String bodyTertiary = obj1.toString();
            Response<TertiaryResponse> responseTertiary = RetrofitAPICommons.execute(RetrofitClient.getSalesPro(lContext).getVisitTertiary(bodyTertiary, session.getUserID(), session.getTokenID()));

            if (responseTertiary.body().getStatus().equalsIgnoreCase("Success")) {

              // Here the data list must be non-empty, not just present.
              if (responseTertiary.body().getData() != null && responseTertiary.body().getData().size() > 0) {
                visitStepsList.get(i).setChecked(true);
              }
            }

            break;

          case 65:

            VisitCollection visitCollection = db.getVisitCollectionData(visitData.getID());

            // A stored collection record counts only when its ID is positive; the counter-share
            // check below uses the same rule.
            if (visitCollection != null && visitCollection.getID() > 0) {
              visitStepsList.get(i).setChecked(true);
            }

            break;

          case 66:
            VisitCounterShare counterData = db.getVisitCounterShareData(visitData.getID());
            if (counterData != null && counterData.getID() > 0) {
              visitStepsList.get(i).setChecked(true);

            }
            break;

          case 74:
            Response<ShelfSpaceResult> shelfSpaceResponse = RetrofitAPICommons.execute(
                RetrofitClient.getSalesPro(getActivity().getApplicationContext()).getShelfSpace(
                    visitData.getID(), session.getUserID(), session.getTokenID(),session.getCompanyID()));
            // At least one shelf-space entry is needed to mark the step.
            if (shelfSpaceResponse.body().getShelfSpaceDataList() != null
                && shelfSpaceResponse.body().getShelfSpaceDataList().size()>0 ) {
              visitStepsList.get(i).setChecked(true);
            }
            break;

          case 76:
            if(db.isCustomFormExistForVisit(visitData.getID())) {
              visitStepsList.get(i).setChecked(true);
            }
            break;
          case 72:
            Response<StoreCheckResult> storeCheckResponse = RetrofitAPICommons.execute(
                RetrofitClient.getSalesPro(getActivity().getApplicationContext()).
                    getStoreCheckData(visitData.getCustomerID(),
                        visitData.getID(),
                        session.getCompanyID(),
                        session.getUserID(),
                        session.getTokenID()));
            // Both the brand-activity and the competition flags must be true; either one alone
            // leaves the step unchecked.
            if (storeCheckResponse.body().getData() != null
                && storeCheckResponse.body().getData().isVisitBrandActivityExists()
                && storeCheckResponse.body().getData().isVisitCompetitionExists()) {
              visitStepsList.get(i).setChecked(true);
            }
            break;

        }
      }


      // The returned string carries nothing; onPostExecute does not use its message.
      return "";
    }

    @Override
    protected void onCancelled() {
      super.onCancelled();
      dismiss();
    }

    @Override
    protected void onPostExecute(String message) {
      dismiss();
      // The dialog receives the list already sorted and flagged by doInBackground.
      showVisitStepsDialog(visitStepsList, visitData);
    }

  }
}
