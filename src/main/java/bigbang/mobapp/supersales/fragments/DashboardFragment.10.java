package bigbang.mobapp.supersales.fragments;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import androidx.core.app.ActivityCompat;
import bigbang.mobapp.supersales.AttendanceActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.TargetAchievementActivity;
import bigbang.mobapp.supersales.results.FaceResult;
import bigbang.mobapp.supersales.results.TargetAchievementResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;
import butterknife.OnClick;
import butterknife.Optional;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardFragment extends BaseFragment implements View.OnClickListener{
    boolean isCheckIn = true;
    String imagePath = "";
    boolean isSelfie = false;
    String invoicePDFUrl = "";

    /**
     * Each call returns a new timestamp-named .jpg path under SuperSales/User and creates the
     * folder if it is missing. Two calls within the same millisecond would return the same name.
     */
    public String getFilename() {
        File file = getAbsoluteFile("SuperSales/User");
        if (!file.exists()) {
            file.mkdirs();
        }
        return (file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * Uses app-specific external Pictures storage when external storage is mounted, and internal
     * files storage otherwise. Both locations are private to the app, so no storage permission is
     * needed.
     */
    private File getAbsoluteFile(String relativePath) {
        File returnFile = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String directoryPath = getActivity().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            returnFile = new File(directoryPath, relativePath);
        } else {
            String directoryPath = getActivity().getApplicationContext().getFilesDir().getAbsolutePath();
            returnFile = new File(directoryPath, relativePath);
        }
        return returnFile;
    }

    @OnClick(R.id.laycheckin_text)
    @Optional
    public void checkInTextClick() {
        startActivity(AttendanceActivity.class);
    }

    /**
     * Fetches the target report and opens TargetAchievementActivity only when the report has at
     * least one row. When isFirstTime is true, an "Error" status is not shown, so an automatic
     * first check stays silent. When offline, the method does nothing and shows no progress bar.
     */
    public void checkTarget(boolean isFirstTime){
        try {
            if (cd.isConnectingToInternet()) {

                showProgressbar("");

                Call<TargetAchievementResult> result = RetrofitClient.getSalesProLongTask(getActivity()).getTargetAchievementReport(session.getCompanyID(),session.getUserID(),session.getTokenID());
                RetrofitAPICommonsLongTask.enqueue(result, new Callback<TargetAchievementResult>() {
                    @Override
                    public void onResponse(Call<TargetAchievementResult> call, Response<TargetAchievementResult> response) {
                        TargetAchievementResult modelResult = response.body();
                        if (modelResult != null) {
                            if (modelResult.getStatus().equalsIgnoreCase("Success")) {

                                // Dismissed here before the next activity starts. The dismiss
                                // after the status checks runs again for every non-null body, so a
                                // status other than Success or Error still clears the progress
                                // bar.
                                dismiss();

                                if (modelResult.getData() != null && modelResult.getData().size() > 0) {
                                    Intent intent = new Intent(getActivity(), TargetAchievementActivity.class);
                                    intent.putExtra("data", modelResult);
                                    getActivity().startActivity(intent);
                                }
                                else{
                                    toast(""+modelResult.getMessage());
                                }
                            } else if (modelResult.getStatus().equalsIgnoreCase("Error")) {
                                if(!isFirstTime) {
                                    toast("" + modelResult.getMessage());
                                }
                            }
                            // A null body skips this, so the progress bar stays up when the server
                            // returns no parseable result.
                            dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<TargetAchievementResult> call, Throwable t) {
                        dismiss();
                    }
                });
            }
        }catch(Exception e){
            Log.e("DashBoard", "checkKPI==> "+e);
            dismiss();
        }
    }

    /**
     * Uploads the selfie as multipart field "File" with company, user and token text parts. A
     * "Matched" face then runs check-in or check-out, chosen by isCheckIn. Any other face value
     * only shows the toast.
     */
    private void faceRecognationAPICall() {
        showProgressbar("");
        try {
            Log.i("filePath", "" + imagePath);
            // The path must be longer than five characters and come from a selfie. The progress
            // bar is already shown, so the else branch shows its toast while the bar stays up.
            if(imagePath != null && imagePath.length() > 5 && isSelfie == true) {

                File file = new File(imagePath);
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
                MultipartBody.Part part = MultipartBody.Part.createFormData("File", file.getName(), requestBody);

                RequestBody CompanyID = RequestBody.create(MediaType.parse("text/plain"), session.getCompanyID().toString());
                RequestBody UserID = RequestBody.create(MediaType.parse("text/plain"), session.getUserID().toString());
                RequestBody tokenID = RequestBody.create(MediaType.parse("text/plain"), session.getTokenID());

                // The argument order is user, company, token, then the file. This must match the
                // parameter order of faceIdentifies.
                Call<FaceResult> result = RetrofitClient.getFaceReco(getActivity().getApplicationContext()).faceIdentifies(UserID, CompanyID, tokenID, part);

                RetrofitAPICommonsLongTask.enqueue(result, new Callback<FaceResult>() {
                    @Override
                    public void onResponse(Call<FaceResult> call, Response<FaceResult> response) {
                        FaceResult modelResult = response.body();
                        if (modelResult != null) {
                            if (modelResult.getStatus().equalsIgnoreCase("Success")) {
                                toast(modelResult.getMessage() + " - " + modelResult.getFace());
                                UIUtils.appendLogCsv("AttendanceOwnFragment", "faceRecognationAPICall", modelResult.getStatus() + " " + modelResult.getFace(), UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                                dismiss();
                                if (modelResult.getFace().equalsIgnoreCase("Matched")) {
                                    if (isCheckIn) {
                                        checkInAsync();
                                    } else {
                                        checkOutAsync();
                                    }
                                }
                            } else if (modelResult.getStatus().equalsIgnoreCase("Error")) {
                                dismiss();
                                toast(modelResult.getMessage() + " - " + modelResult.getFace());
                            } else if (modelResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                dismiss();
                                session.logoutUser();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<FaceResult> call, Throwable t) {
                        dismiss();
                    }
                });
            }else{
                toast("Take a picture");
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    private void sendSMSToManager(){
        sendSMSMethod();
    }

    /**
     * Opens the SMS app once for each enabled recipient: the manager, then the manager's manager.
     * Both flags must equal 1 and the number must be non-empty. With both enabled, two compose
     * screens start one after the other. This only prepares the message; the user still has to
     * send it.
     */
    private void sendSMSMethod() {
        // Uses the same pattern that parseDateToddMMyyyy reads. For example, "2024/03/05 14:20:00"
        // becomes "05-03-2024" in the message body.
        String currentDateTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(Calendar.getInstance().getTime());
        String msgBody =
        "Daily Report of "+session.getUserName()+" for the date "+ parseDateToddMMyyyy(currentDateTime)+" "+invoicePDFUrl+" is attached here.";
        if(setting != null && setting.getSmsDailyReportToManager() == 1) {
            if (session.getManagerContactNo() != null && session.getManagerContactNo().length() > 0) {
                Uri smsToUri;
                smsToUri = Uri.parse("smsto:" + session.getManagerContactNo());
                Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
                intent.setData(smsToUri);
                intent.putExtra("sms_body", msgBody);
                startActivity(intent);
            }
        }
        if(setting != null && setting.getSmsDailyReportToManagersManager() == 1) {
            if (session.getManagersManagerContactNo() != null && session.getManagersManagerContactNo().length() > 0) {
                Uri smsToUri;
                smsToUri = Uri.parse("smsto:" + session.getManagersManagerContactNo());
                Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
                intent.setData(smsToUri);
                intent.putExtra("sms_body", msgBody);
                startActivity(intent);
            }
        }
    }

    /**
     * Turns "yyyy/MM/dd HH:mm:ss" into "dd-MM-yyyy". Input that fails to parse returns null, and
     * that null would appear as the text "null" in the SMS body.
     */
    private String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy/MM/dd HH:mm:ss";
        String outputPattern = "dd-MM-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.US);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Request code 100 belongs to the SEND_SMS permission, even though the log tag says "Camera".
     * When permission is granted, the report SMS flow is retried. When it is denied, a toast
     * appears only if Android still allows showing the rationale, so a permanent denial stays
     * silent.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100:
                if (grantResults.length > 0) {
                    Log.i("Camera", "G : " + grantResults[0]);
                }
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    sendSMSMethod();
                }else if(ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.SEND_SMS)) {
                    toast("You have to give permission to send SMS");
                }
                break;
        }
    }
}
