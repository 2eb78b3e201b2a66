/*
 * Carries one version record read from JSON through Gson, with each field bound to the key in its
 * @SerializedName. There is no constructor, so every field stays null until a setter runs or the
 * JSON supplies its key, and the getters pass that null straight through. Version values are plain
 * Strings, and nothing here compares or parses them.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VersionData implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("latestVersion")
    @Expose
    private String latestVersion;
    @SerializedName("olderVersion")
    @Expose
    private String olderVersion;
    /**
     * versionType, applicationID and status are boxed Integers that start null, so unboxing one to
     * int before it is set throws NullPointerException.
     */
    @SerializedName("versionType")
    @Expose
    private Integer versionType;
    @SerializedName("applicationID")
    @Expose
    private Integer applicationID;
    /**
     * lastModified stays a raw String, and no date parsing happens here.
     */
    @SerializedName("lastModified")
    @Expose
    private String lastModified;
    @SerializedName("status")
    @Expose
    private Integer status;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getOlderVersion() {
        return olderVersion;
    }

    public void setOlderVersion(String olderVersion) {
        this.olderVersion = olderVersion;
    }

    public Integer getVersionType() {
        return versionType;
    }

    public void setVersionType(Integer versionType) {
        this.versionType = versionType;
    }

    public Integer getApplicationID() {
        return applicationID;
    }

    public void setApplicationID(Integer applicationID) {
        this.applicationID = applicationID;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
