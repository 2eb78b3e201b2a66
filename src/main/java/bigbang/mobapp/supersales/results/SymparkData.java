/*
 * Maps one XML element named sympark_val to two text values, y_desc and y_val, with the Simple XML
 * framework.
 */
package bigbang.mobapp.supersales.results;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * With strict set to false, extra child elements that have no mapped field are ignored rather than
 * rejected.
 */
@Root(name = "sympark_val", strict = false)
public class SymparkData {

    @Element(name = "y_desc")
    private String y_desc;

    @Element(name = "y_val")
    private String y_val;

    public String getY_desc() {
        return y_desc;
    }

    public void setY_desc(String y_desc) {
        this.y_desc = y_desc;
    }

    public String getY_val() {
        return y_val;
    }

    public void setY_val(String y_val) {
        this.y_val = y_val;
    }
}
