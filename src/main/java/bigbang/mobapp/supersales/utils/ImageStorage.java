package bigbang.mobapp.supersales.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Keeps downloaded images, such as the company logo, as JPEG files in the app's SuperSales folder
 * so they need not be fetched again. A name is stored as "<name>.jpg".
 */
public class ImageStorage {

    private static File folder(Context context) {
        File folder = new File(context.getExternalFilesDir(null).getAbsolutePath() + "/SuperSales");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    /**
     * Writes the bitmap as "<imageName>.jpg" at quality 100, replacing an older file of that name.
     * Returns the saved path, or "" when writing failed.
     */
    public static String saveToSdCard(Bitmap bitmap, String imageName, Context context) {
        File file = new File(folder(context), imageName + ".jpg");
        try {
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            Log.e("ImageStorage", "saveToSdCard: " + e);
            return "";
        }
    }

    /**
     * The stored file for a name given with its slash and extension, e.g. "/Logo.jpg"; null when
     * it is not there.
     */
    public static File getImage(String imageName, Context context) {
        File file = new File(folder(context).getAbsolutePath() + imageName);
        return file.exists() ? file : null;
    }

    /**
     * True when an image was saved under the bare name, e.g. "Logo".
     */
    public static boolean checkifImageExists(String imageName, Context context) {
        return getImage("/" + imageName + ".jpg", context) != null;
    }
}
