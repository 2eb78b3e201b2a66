/*
 * Gson model for the role object that user, invited-user and invitation records carry: the role's
 * id and its description.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Roles implements Serializable {

    @Expose
    private Integer id;
    @Expose
    private String desc;

    public Integer getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }
}
