/*
 * Shows, replaces and deletes the signed-in user's profile picture. onCreate loads the stored
 * picture URL into the image view. The edit menu item opens the gallery, and onActivityResult
 * turns the picked item into a file path, previews it and calls uploadPic. uploadPic posts the
 * file with the user id and token. On success it saves the returned URL in the session and reloads
 * the image. deletePic asks the server to remove the picture and clears the stored URL. Either
 * call logs the user out when the server reports an invalid token.
 */
package bigbang.mobapp.supersales;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import bigbang.mobapp.supersales.results.FilePathDetail;
import bigbang.mobapp.supersales.results.LoginResult;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.UpdatePicResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit.mime.TypedFile;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdatePicActivity extends BaseActivity {

  /**
   * Path of the most recently picked image. onActivityResult sets it before uploadPic reads it.
   */
  private String imgPath;
  /**
   * Request code for the gallery pick. It is the only request code onActivityResult accepts.
   */
  private static int RESULT_LOAD_IMAGE = 1;

  @BindView(R.id.imgview_update_pic)
  ImageView imgPic;

  @BindView(R.id.progressBar_update_user_pic)
  ProgressBar progressBar;

  /**
   * Login details read once in onCreate. Only the picture value is used, to decide whether to load
   * an initial image.
   */
  private LoginResult result;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_update_pic);
    setActionBarDetail("Profile Photo");

    result = session.getLoginCredential();
    ImageLoader imageLoader = ImageLoader.getInstance(); // Get
    // singleton
    // instance
    imageLoader.init(ImageLoaderConfiguration.createDefault(this));

    // Display options for the profile picture
    DisplayImageOptions options = new DisplayImageOptions.Builder()
        // cache images in memory and on disc
        .cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
        .showImageForEmptyUri(R.drawable.user_profile)
        .build();

    // Load the current picture only if one is set.
    if (result.getUserPic().length() > 0) {
      imageLoader.displayImage(session.getUserPic(), imgPic, options);
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    try {

        // Only a successful pick that returns data goes on. A cancelled pick falls to the else
        // branch and shows the not-picked toast.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
          Uri selectedImage = data.getData();
          // Asks the media store for the file-system path column, because the upload is built from
          // a File rather than a content URI.
          String[] filePathColumn = { MediaStore.Images.Media.DATA };

          Cursor cursor =
              getContentResolver().query(selectedImage, filePathColumn, null, null, null);
          try {
            // Only the first row is read, since a pick returns one image.
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            imgPath = cursor.getString(columnIndex);
          } finally {
            cursor.close();
          }
          Log.d("img path",imgPath);
          imgPic.setImageBitmap(BitmapFactory.decodeFile(imgPath));

          // The upload starts right after the preview, with no confirmation step.
          uploadPic();
        } else {
          Toast.makeText(this, "You haven't picked Image", Toast.LENGTH_LONG).show();
        }
    } catch (Exception e) {
      // This catch also covers the synchronous part of uploadPic, so a failure while building the
      // request shows this generic message.
      Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG)
          .show();
    }
  }

  /**
   * Builds the multipart request: the image goes in a form part named "File", and the user id and
   * token go in as plain-text parts.
   */
  private void uploadPic() {

    File file = new File(imgPath);
    RequestBody requestBody =
        RequestBody.create(MediaType.parse("image/*"), file);

    MultipartBody.Part fileToUpload =
        MultipartBody.Part.createFormData("File", file.getName(), requestBody);

    RequestBody UserID =
        RequestBody.create(MediaType.parse("text/plain"), session.getUserID().toString());

    RequestBody Token = RequestBody.create(MediaType.parse("text/plain"), session.getTokenID());

    // Integer division truncates the size to whole megabytes. For example, 3,040,870 bytes gives 2
    // and is sent, while 3,145,728 bytes gives 3 and is rejected.
    long maxFileSize = 2;
    // This TypedFile is used only to read the file's length.
    TypedFile typedFile = new TypedFile("image/*", new File(imgPath));
    long fileSizeInMb = typedFile.length() / 1024 / 1024;
    if (fileSizeInMb > maxFileSize) {
      toast(R.string.maximum_file_should_be);
    } else {
      // The progress bar is shown only when a request is sent, and both callbacks hide it again.
      progressBar.setVisibility(View.VISIBLE);
      Call<UpdatePicResult> call = RetrofitClient.getCommonService(getApplicationContext())
          .addPicture(UserID, Token, fileToUpload);
      RetrofitAPICommons.enqueue(call, new Callback<UpdatePicResult>() {
        @Override public void onResponse(Call<UpdatePicResult> call, Response<UpdatePicResult> response) {
          progressBar.setVisibility(View.GONE);
          UpdatePicResult result;
          result = response.body();
          // A missing body leaves the screen as it is, apart from the progress bar already being
          // hidden.
          if (result != null) {
            // The status is compared ignoring case, giving three outcomes: success, invalid token,
            // or any other status shown as the server's message.
            if (result.getStatus().equalsIgnoreCase("Success")) {
              toast(result.getMessage());
              FilePathDetail filePathDetail = result.getData();
              String newURL = filePathDetail.getFilePath();
              // The returned path is saved first, because the reload below reads the URL back from
              // the session.
              session.setUserPic(newURL);

              ImageLoader imageLoader = ImageLoader.getInstance(); // Get
              // singleton
              // instance
              imageLoader.init(ImageLoaderConfiguration.createDefault(UpdatePicActivity.this));

              // Display options for the profile picture
              DisplayImageOptions options = new DisplayImageOptions.Builder()
                  // cache images in memory and on disc
                  .cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
                  .showImageForEmptyUri(R.drawable.user_profile)
                  .build();
              // Load the new picture only if one is set.
              if (session.getUserPic().length() > 0) {
                imageLoader.displayImage(session.getUserPic(), imgPic, options);
              }

            } else if (
                result.getStatus()
                    .equalsIgnoreCase("Invalid Token")) {
              // An invalid token ends the session instead of showing a message.
              session.logoutUser();
            } else {
              toast(result.getMessage());
            }
          }
        }

        @Override public void onFailure(Call<UpdatePicResult> call, Throwable t) {
          progressBar.setVisibility(View.GONE);
          // Every transport failure is reported as a timeout, whatever the actual cause.
          longToast("Connection Timeout, Please try again");

          t.printStackTrace();
        }
      });
    }
  }

  /**
   * Sends the user id and token to the delete endpoint. On success the stored picture URL becomes
   * an empty string, and the image view is not changed here.
   */
  private void deletePic() {

    progressBar.setVisibility(View.VISIBLE);
    Call<SuccessResult> call = RetrofitClient.getCommonService(getApplicationContext())
        .deletePicture(session.getUserID(), session.getTokenID());
    RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
      @Override public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
        progressBar.setVisibility(View.GONE);
        SuccessResult result;
        result = response.body();
        if (result != null) {
          if (result.getStatus().equalsIgnoreCase("Success")) {
            toast(result.getMessage());
            session.setUserPic("");
          } else if (
              result.getStatus().equalsIgnoreCase("Invalid Token")) {
            session.logoutUser();
          } else {
            toast(result.getMessage());
          }
        }
      }

      @Override public void onFailure(Call<SuccessResult> call, Throwable t) {
        progressBar.setVisibility(View.GONE);
        longToast("Connection Timeout, Please try again");

        t.printStackTrace();
      }
    });
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_update_pic, menu);
    // Role 0 has no home destination, so the home item is removed for that role.
    if (session.getRoleID()==0) {
      menu.removeItem(R.id.action_home);
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {

    // Handle action bar item clicks here.
    int itemAction=item.getItemId();
    switch (itemAction){
      case android.R.id.home:
        finish();
        return true;
      case R.id.action_delete_pic:
        // Both delete and edit check connectivity first and show a toast instead of acting when
        // offline.
        if (cd.isConnectingToInternet()) {
          deletePic();
        } else {
          toast("You need internet connection to delete image.");
        }
        return true;

      case R.id.action_edit_image:
        if (cd.isConnectingToInternet()) {
          // Picks from external image storage. The result comes back to onActivityResult with
          // RESULT_LOAD_IMAGE.
          Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
          startActivityForResult(intent, RESULT_LOAD_IMAGE);
        } else {
          toast("You need internet connection to upload image.");
        }
        return true;
      case R.id.action_home:
        // Each role opens HomeActivity with "goto" set to a different value: 9 gets report, 5, 6
        // and 7 get dashboard, and 8 gets salesplan. Any other role stays on this screen, but the
        // tap is still consumed.
        if (session.getRoleID() == 9) {
          startActivity("goto", "report", HomeActivity.class);
          return true;
        } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
          startActivity("goto", "dashboard", HomeActivity.class);
          return true;
        } else if (session.getRoleID() == 8) {
          startActivity("goto", "salesplan", HomeActivity.class);
          return true;
        }
        return true;
      default:
        return super.onOptionsItemSelected(item);

    }
  }
}
