package bigbang.mobapp.supersales.results;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;

/**
 * Simple XML reply of the Sympark partner service for one customer code. status is "1" when
 * the values came back, "0" with msg saying why when not; data holds the "sympark_val" rows.
 */
@Root(name = "sympark", strict = false)
public class SymparkResult {

    @Element(name = "status")
    private String status;

    @Element(name = "msg", required = false)
    private String msg;

    @ElementList(name = "data", entry = "sympark_val", required = false)
    private ArrayList<SymparkData> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ArrayList<SymparkData> getData() {
        return data;
    }

    public void setData(ArrayList<SymparkData> data) {
        this.data = data;
    }
}
