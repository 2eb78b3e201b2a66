package backend;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

/**
 * The face recognition service: the first selfie a user sends is kept as the user's face; each
 * later one is compared with it by a difference hash (the picture shrunk to 9x8 grey pixels, one
 * bit per pair of neighbours) and matches when at most MAX_DISTANCE of the 64 bits differ. The
 * answer is the XML of results/FaceResult (its client reads XML only).
 */
final class FaceCheck {

    static final int MAX_DISTANCE = 12;

    private FaceCheck() {
    }

    static Object identify(Store s, Request req) {
        JsonObject u = Auth.user(s, req);
        if (u == null) {
            return xml("Invalid Token", "Invalid Token", "");
        }
        byte[] picture = req.files.isEmpty() ? null : req.files.values().iterator().next();
        Long hash = picture == null ? null : hash(picture);
        if (hash == null) {
            return xml("Error", "No picture could be read", "Not Matched");
        }
        if (!u.has("selfieHash")) {
            u.addProperty("selfieHash", hash);
            u.addProperty("selfieURL", Records.saveFile(s, "face" + Json.num(u, "UserID"), picture, "face.jpg"));
            return xml("Success", "Face registered", "Matched");
        }
        int distance = Long.bitCount(hash ^ u.get("selfieHash").getAsLong());
        boolean match = distance <= MAX_DISTANCE;
        return xml("Success", match ? "Face verified" : "Face does not match the registered face", match ? "Matched" : "Not Matched");
    }

    /** The 64-bit difference hash of a picture, or null when it cannot be decoded. */
    static Long hash(byte[] picture) {
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(picture));
            if (img == null) {
                return null;
            }
            double[][] grey = new double[8][9];
            int w = img.getWidth(), h = img.getHeight();
            for (int y = 0; y < 8; y++) {
                for (int x = 0; x < 9; x++) {
                    double sum = 0;
                    int n = 0;
                    for (int py = y * h / 8; py < Math.max(y * h / 8 + 1, (y + 1) * h / 8); py++) {
                        for (int px = x * w / 9; px < Math.max(x * w / 9 + 1, (x + 1) * w / 9); px++) {
                            int rgb = img.getRGB(Math.min(px, w - 1), Math.min(py, h - 1));
                            sum += 0.299 * (rgb >> 16 & 255) + 0.587 * (rgb >> 8 & 255) + 0.114 * (rgb & 255);
                            n++;
                        }
                    }
                    grey[y][x] = sum / n;
                }
            }
            long bits = 0;
            for (int y = 0; y < 8; y++) {
                for (int x = 0; x < 8; x++) {
                    bits = bits << 1 | (grey[y][x] > grey[y][x + 1] ? 1 : 0);
                }
            }
            return bits;
        } catch (Exception e) {
            return null;
        }
    }

    private static String xml(String status, String message, String face) {
        return "<faceResult><status>" + status + "</status><message>" + message + "</message><face>" + face + "</face></faceResult>";
    }
}
