package bigbang.mobapp.supersales.results;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Simple XML reply of the face recognition service (faceIdentifies): the status, the service's
 * message and face, which is "Matched" when the selfie matches the user's registered face. The
 * face recognition client has no Gson converter, so this is read as XML.
 */
@Root(name = "faceResult", strict = false)
public class FaceResult {

    @Element(name = "status")
    private String status;

    @Element(name = "message", required = false)
    private String message;

    @Element(name = "face", required = false)
    private String face;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }
}
