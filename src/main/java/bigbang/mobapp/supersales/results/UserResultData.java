/*
 * Wraps a single UpdateUserData under the JSON key "User", so Gson can read a payload whose user
 * object sits one level down. Unlike the object it wraps, this class is not Serializable.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class UserResultData {

    @SerializedName("User")
    @Expose
    private UpdateUserData User;

    public UserResultData() {
    }

    public UpdateUserData getUser() {
        return User;
    }

    public void setUser(UpdateUserData User) {
        this.User = User;
    }
}
