/*
 * Changes the company logo, opened from the company profile with the company's "Type" ("C") and
 * "ID". The user picks a picture from the gallery, sees it and uploads it: it goes as the "File"
 * part of the company update, together with the company's stored details, as the company profile
 * sends it. The logo URL the server answers with is kept in the session, where the profile reads
 * it back when this screen returns RESULT_OK.
 */
package bigbang.mobapp.supersales;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.results.rest.LocalAPI;
import bigbang.mobapp.supersales.utils.UIUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class UploadImageActivity extends BaseActivity {

    private static final int RESULT_LOAD_IMAGE = 1;

    private ImageView imgPreview;
    private Button btnUpload;
    private ProgressBar progressBar;

    private String type;
    private int id;
    /**
     * Copy of the picked picture in the cache folder; null until one is picked.
     */
    private String imgPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_image);
        setActionBarDetail(getString(R.string.home_change_logo));

        type = getIntent().getStringExtra("Type");
        id = getIntent().getIntExtra("ID", 0);

        imgPreview = findViewById(R.id.img_upload_preview);
        btnUpload = findViewById(R.id.btn_upload_picture);
        progressBar = findViewById(R.id.progressBar);
        btnUpload.setEnabled(false);

        findViewById(R.id.btn_choose_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, RESULT_LOAD_IMAGE);
            }
        });

        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cd.isConnectingToInternet()) {
                    new UploadLogo().execute();
                } else {
                    toast(getString(R.string.check_connection));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_LOAD_IMAGE) {
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                try {
                    imgPath = copyToCache(data.getData());
                    imgPreview.setImageBitmap(BitmapFactory.decodeFile(imgPath));
                    btnUpload.setEnabled(true);
                } catch (Exception e) {
                    Log.e("UploadImage", "exp==" + e);
                    toast(getString(R.string.home_picture_not_read));
                }
            } else {
                toast(getString(R.string.home_no_picture_picked));
            }
        }
    }

    /**
     * The picked picture is copied to a file of its own, because the upload is built from a File.
     */
    private String copyToCache(Uri uri) throws Exception {
        File file = new File(getCacheDir(), "company_logo_" + System.currentTimeMillis() + ".jpg");
        InputStream in = getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
        return file.getAbsolutePath();
    }

    /**
     * Posts the company update with the picture; the answer's "data" is the company as stored,
     * with its new "Logo".
     */
    private class UploadLogo extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            btnUpload.setEnabled(false);
        }

        @Override
        protected String doInBackground(Void... voids) {
            String sResponse = "";
            try {
                JSONObject jsonCompany = session.getCompanyDetail().length() > 0
                        ? new JSONObject(session.getCompanyDetail()) : new JSONObject();
                JSONArray jsonAddressList = jsonCompany.optJSONArray("AddressList");
                if (jsonAddressList == null) {
                    jsonAddressList = new JSONArray();
                }
                jsonCompany.remove("AddressList");
                jsonCompany.put("ID", id);
                jsonCompany.put("Type", type);

                MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                reqEntity.addPart("File", new FileBody(new File(imgPath)));
                reqEntity.addPart("CompanyDetails", new StringBody(UIUtils.removeSlash(jsonCompany.toString())));
                reqEntity.addPart("AddressDetails", new StringBody(UIUtils.removeSlash(jsonAddressList.toString())));
                reqEntity.addPart("TokenID", new StringBody(session.getTokenID()));
                reqEntity.addPart("Application", new StringBody("SalesPro"));
                reqEntity.addPart("UserID", new StringBody("" + session.getUserID()));

                HttpClient httpClient = new DefaultHttpClient();
                try {
                    HttpPost httpPost = new HttpPost(LocalAPI.UPDATE_COMPANY_DETAIL);
                    httpPost.setEntity(reqEntity);
                    HttpResponse response = httpClient.execute(httpPost);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                    try {
                        String s;
                        while ((s = reader.readLine()) != null) {
                            sResponse += s;
                        }
                    } finally {
                        reader.close();
                    }
                } finally {
                    httpClient.getConnectionManager().shutdown();
                }
            } catch (Exception e) {
                Log.e("UploadImage", "exp==" + e);
                return null;
            }
            return UIUtils.convertFromUTF(sResponse);
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            btnUpload.setEnabled(true);
            if (result == null) {
                longToast(getString(R.string.connection_timeout));
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.optString("status");
                if (status.equalsIgnoreCase("Success")) {
                    JSONObject companyDetail = jsonObject.optJSONObject("data");
                    if (companyDetail != null) {
                        session.setCompanyDetail(companyDetail.toString());
                        if (companyDetail.optString("Logo").length() > 0) {
                            session.setCompanyLogo(companyDetail.optString("Logo"));
                        }
                    }
                    toast(jsonObject.optString("message"));
                    setResult(RESULT_OK);
                    finish();
                } else if (status.equalsIgnoreCase("Invalid Token")) {
                    session.logoutUser();
                } else {
                    toast(jsonObject.optString("message"));
                }
            } catch (Exception e) {
                Log.e("UploadImage", "exp==" + e);
                longToast(getString(R.string.connection_timeout));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
