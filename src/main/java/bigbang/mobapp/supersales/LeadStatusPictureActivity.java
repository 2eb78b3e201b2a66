/*
 * Lets the user capture up to four photos for a lead status update, shows scaled previews of them,
 * and returns their paths to the caller. onCreate restores previews for paths passed in the intent
 * and moves the counter number to the next free slot. addPictureClick checks camera permission and
 * calls captureImage for that slot, which creates a timestamped target file and starts a camera
 * screen chosen by API level. onActivityResult stores the returned path, advances number and
 * previews the file, and doneClick packs the non-empty paths into the result intent. number ties
 * these together: 1 to 4 select a slot, and 5 means all slots are taken.
 */
package bigbang.mobapp.supersales;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import bigbang.mobapp.supersales.camera.CustomCameraActivity;
import bigbang.mobapp.supersales.camera2.CameraActivity;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LeadStatusPictureActivity extends BaseActivity {
    @BindView(R.id.image1)
    ImageView imageView1;

    @BindView(R.id.image2)
    ImageView imageView2;
    @BindView(R.id.image3)
    ImageView imageView3;
    @BindView(R.id.image4)
    ImageView imageView4;
    @BindView(R.id.image5)
    ImageView imageView5;
    @BindView(R.id.txtStatusUpdate)
    CustomTextView txtStatusUpdate;
    @BindView(R.id.txtLeadStatus)
    CustomTextView txtLeadStatus;
    @BindView(R.id.ll1)
    LinearLayout ll1;

    /**
     * getOutputMediaFile accepts only this type and returns null for any other value.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    /**
     * Target files handed to the camera, one per slot; previewCapturedImage decodes from these,
     * not from the path the camera returns.
     */
    private Uri fileUri1,fileUri2,fileUri3,fileUri4,fileUri5;
    /**
     * Shared by the permission request and the camera launch; onActivityResult matches on it.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    /**
     * Slots 1 to 4 are filled from caller extras or camera results; imagePath5 holds the separate
     * image read from "className", which is shown but never returned.
     */
    private String imagePath1,imagePath2,imagePath3,imagePath4,imagePath5;
    /**
     * Next slot to fill. Each restored extra and each successful capture moves it forward, and at
     * 5 no more captures are allowed.
     */
    int number=1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lead_status_picture);
        setActionBarDetail(getString(R.string.add_picture));

        // The "className" extra is decoded as a file path, and its presence alone decides whether
        // the lead status label and its row are visible.
        imagePath5 = getIntent().getStringExtra("className");
        if (imagePath5 != null && imagePath5.length()>0) {
            txtLeadStatus.setVisibility(View.VISIBLE);
        ll1.setVisibility(View.VISIBLE);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 8 decodes at one eighth of the width and height, so a 4000x3000 photo
            // becomes 500x375, which keeps the previews small in memory.
            options.inSampleSize = 8;

            Bitmap bitmap = BitmapFactory.decodeFile(imagePath5,
                    options);
            imageView5.setImageBitmap(bitmap);
        }else {
            txtLeadStatus.setVisibility(View.GONE);
            ll1.setVisibility(View.GONE);
        }

        // Extras are offset by one slot: "imagePath2" fills slot 1, "imagePath3" slot 2,
        // "imagePath4" slot 3 and "imagePath5" slot 4.
        imagePath1 = getIntent().getStringExtra("imagePath2");
        if (imagePath1 != null && imagePath1.length()>0){
            txtStatusUpdate.setVisibility(View.VISIBLE);
            // The last present extra decides number. With "imagePath2" and "imagePath3" present,
            // number ends at 3, so the next capture goes to slot 3.
            number=2;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath1,
                    options);
            imageView1.setImageBitmap(bitmap);
        }else {
            // The status update label appears only when the caller filled the first slot.
            txtStatusUpdate.setVisibility(View.GONE);
        }
        imagePath2 = getIntent().getStringExtra("imagePath3");
        if (imagePath2 != null && imagePath2.length()>0){
            number=3;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath2,
                    options);
            imageView2.setImageBitmap(bitmap);
        }
        imagePath3 = getIntent().getStringExtra("imagePath4");
        if (imagePath3 != null && imagePath3.length()>0) {
            number=4;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath3,
                    options);
            imageView3.setImageBitmap(bitmap);
        }
        imagePath4 = getIntent().getStringExtra("imagePath5");
        if (imagePath4 != null && imagePath4.length()>0) {
            number=5;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath4,
                    options);
            imageView4.setImageBitmap(bitmap);
        }
        if (savedInstanceState != null) {
            number = savedInstanceState.getInt("number", number);
            fileUri1 = savedInstanceState.getParcelable("fileUri1");
            fileUri2 = savedInstanceState.getParcelable("fileUri2");
            fileUri3 = savedInstanceState.getParcelable("fileUri3");
            fileUri4 = savedInstanceState.getParcelable("fileUri4");
            imagePath1 = savedInstanceState.getString("imagePath1");
            imagePath2 = savedInstanceState.getString("imagePath2");
            imagePath3 = savedInstanceState.getString("imagePath3");
            imagePath4 = savedInstanceState.getString("imagePath4");
            Uri[] uris = {fileUri1, fileUri2, fileUri3, fileUri4};
            for (int i = 1; i < number && i <= 4; i++) {
                if (uris[i - 1] != null) {
                    previewCapturedImage(i);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("number", number);
        outState.putParcelable("fileUri1", fileUri1);
        outState.putParcelable("fileUri2", fileUri2);
        outState.putParcelable("fileUri3", fileUri3);
        outState.putParcelable("fileUri4", fileUri4);
        outState.putString("imagePath1", imagePath1);
        outState.putString("imagePath2", imagePath2);
        outState.putString("imagePath3", imagePath3);
        outState.putString("imagePath4", imagePath4);
    }
    @OnClick(R.id.btn_save)
    public void addPictureClick() {
        // Once number reaches 5, the button only shows the limit toast.
        if(number<=4){
            // Without camera permission this click only asks for it and returns without starting a
            // capture.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            else {
                captureImage(number);
            }
        }else {
            toast("Only 4 images allowed");
        }


    }

    @OnClick(R.id.btn_done)
    public void doneClick(){

        // A result is set only when slot 1 holds a path; otherwise the activity closes without
        // setting one.
        if(imagePath1!=null&&imagePath1.length()>0) {
            Intent intent = new Intent();
            if(imagePath1!=null&&imagePath1.length()>0) {
                // Keys follow the slot, so slot 1 goes back as "image1" even though it was read
                // from "imagePath2".
                intent.putExtra("image1", imagePath1);
            }
            if(imagePath2!=null &&imagePath2.length()>0) {
                intent.putExtra("image2", imagePath2);
            }
            if(imagePath3!=null &&imagePath3.length()>0) {
                intent.putExtra("image3", imagePath3);
            }
            if(imagePath4!=null && imagePath4.length()>0) {
                intent.putExtra("image4", imagePath4);
            }
            setResult(RESULT_OK,intent);
            finish();
        }else{
            finish();
        }
    }

    /**
     * Each slot gets a fresh timestamped file, and its path is passed to the camera screen as
     * "storage_path". API 21 and above uses CameraActivity, and older devices use
     * CustomCameraActivity. Values outside 1 to 4 start nothing.
     */
    private void captureImage(int i) {
        if(i==1){
            // start the image capture Intent
            if (Build.VERSION.SDK_INT >= 21) {
                fileUri1 = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE));
                Intent intent = new Intent(LeadStatusPictureActivity.this, CameraActivity.class);
                intent.putExtra("storage_path", fileUri1.getPath());
                startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            } else {
                fileUri1 = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE));
                Intent intent = new Intent(LeadStatusPictureActivity.this, CustomCameraActivity.class);
                intent.putExtra("storage_path", fileUri1.getPath());
                startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            }

        }else if(i==2){

            if (Build.VERSION.SDK_INT >= 21) {
                fileUri2 = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE));
                Intent intent = new Intent(LeadStatusPictureActivity.this, CameraActivity.class);
                intent.putExtra("storage_path", fileUri2.getPath());
                startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            } else {
                fileUri2 = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE));
                Intent intent = new Intent(LeadStatusPictureActivity.this, CustomCameraActivity.class);
                intent.putExtra("storage_path", fileUri2.getPath());
                startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            }
        }else if(i==3){

            if (Build.VERSION.SDK_INT >= 21) {
                fileUri3 = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE));
                Intent intent = new Intent(LeadStatusPictureActivity.this, CameraActivity.class);
                intent.putExtra("storage_path", fileUri3.getPath());
                startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            } else {
                fileUri3 = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE));
                Intent intent = new Intent(LeadStatusPictureActivity.this, CustomCameraActivity.class);
                intent.putExtra("storage_path", fileUri3.getPath());
                startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            }
        }else if(i==4){
            if (Build.VERSION.SDK_INT >= 21) {
                fileUri4 = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE));
                Intent intent = new Intent(LeadStatusPictureActivity.this, CameraActivity.class);
                intent.putExtra("storage_path", fileUri4.getPath());
                startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            } else {
                fileUri4 = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE));
                Intent intent = new Intent(LeadStatusPictureActivity.this, CustomCameraActivity.class);
                intent.putExtra("storage_path", fileUri4.getPath());
                startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            }
        }

    }

    /**
     * returns a new timestamped image file in the app's internal or external picture directory
     */
    private File getOutputMediaFile(int type) {

        // The folder is created on first use; if creation fails, null is returned and the failure
        // is logged.
        File mediaStorageDir = getAbsoluteFile("SuperSales");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("SuperSales", "Oops! Failed create "
                        + "SuperSales" + " directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else {
            return null;
        }

        return mediaFile;
    }

    /**
     * Uses the app-specific external Pictures directory when external storage is mounted, and
     * otherwise the internal files directory, with the given folder name appended; the folder is
     * not created here.
     */
    private File getAbsoluteFile(String imageDirectoryName) {
        // Use the external files dir when external storage is mounted
        boolean isMounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        File rootFile;
        if (isMounted) {
            rootFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), imageDirectoryName);
        } else {
            // In case we don't have access to the external directory we use the internal file's root
            rootFile = new File(getFilesDir().getAbsolutePath(), imageDirectoryName);
        }
        return rootFile;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // if the result is capturing Image
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                try {
                    // number picks the slot this result belongs to. It still equals the value
                    // captureImage was called with, because only this method advances it.
                    if (number == 1) {
                        Log.e("AddPicture", "fileuri 1: " + fileUri1.getPath());
                        if (data != null) {
                            // A result without a data intent leaves number unchanged, so the next
                            // capture reuses the same slot.
                            number++;
                            // The stored path comes from the result's "data" extra, while
                            // previewCapturedImage decodes fileUri1, the path that was sent as
                            // "storage_path".
                            imagePath1 = (String) data.getExtras().get("data");
                            Log.i("camera", "onActivityResult: " + imagePath1);
                            previewCapturedImage(1);
                        }
                    } else if (number == 2) {
                        Log.e("AddPicture", "fileuri 2: " + fileUri2.getPath());
                        if (data != null) {
                            number++;
                            imagePath2 = (String) data.getExtras().get("data");
                            Log.i("camera", "onActivityResult: " + imagePath2);
                            previewCapturedImage(2);
                        }
                    } else if (number == 3) {
                        Log.e("AddPicture", "fileuri 3: " + fileUri3.getPath());
                        if (data != null) {
                            number++;
                            imagePath3 = (String) data.getExtras().get("data");
                            Log.i("camera", "onActivityResult: " + imagePath3);
                            previewCapturedImage(3);
                        }
                    } else if (number == 4) {
                        Log.e("AddPicture", "fileuri 4: " + fileUri4.getPath());
                        if (data != null) {
                            number++;
                            imagePath4 = (String) data.getExtras().get("data");
                            Log.i("camera", "onActivityResult: " + imagePath4);
                            previewCapturedImage(4);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == RESULT_CANCELED) {
                toast(getString(R.string.user_cancelled_image_capture));
                // user cancelled Image capture
            } else {
                toast(getString(R.string.sry_failed_to_capture_image));
                // failed to capture image
            }
        }
    }

    /**
     * Shows the lead status label and decodes the slot's target file at one eighth scale into the
     * matching image view; a null fileUri is caught and only logged.
     */
    private void previewCapturedImage(int i) {
        try {
            txtLeadStatus.setVisibility(View.VISIBLE);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;

            if (i == 1) {
                Bitmap bitmap = BitmapFactory.decodeFile(fileUri1.getPath(),
                        options);
                imageView1.setImageBitmap(bitmap);
            } else if (i == 2) {
                Bitmap bitmap = BitmapFactory.decodeFile(fileUri2.getPath(),
                        options);
                imageView2.setImageBitmap(bitmap);
            } else if (i == 3) {
                Bitmap bitmap = BitmapFactory.decodeFile(fileUri3.getPath(),
                        options);
                imageView3.setImageBitmap(bitmap);
            } else if (i == 4) {
                Bitmap bitmap = BitmapFactory.decodeFile(fileUri4.getPath(),
                        options);
                imageView4.setImageBitmap(bitmap);
            }
        }catch (NullPointerException npe){
            npe.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_home:
                // Home calls startActivity with "goto" and a target chosen by role: 9 gives
                // "report", 5 to 7 give "dashboard", and 8 gives "salesplan". Any other role does
                // nothing, but the click is still consumed.
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6||session.getRoleID()==7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                }else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                return true;


            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
