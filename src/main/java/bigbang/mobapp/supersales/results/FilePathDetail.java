/*
 * Wraps one file path string, read and written under the JSON key FilePath and null until set.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

public class FilePathDetail {

    @Expose
    private String FilePath;

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

}
