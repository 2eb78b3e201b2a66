/*
 * Pairs an ID with a name, and toString returns just the name, so code that displays a Vendor by
 * its string shows the name.
 */
package bigbang.mobapp.supersales.results;

public class Vendor {
    private Integer ID;
    private String Name;

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    @Override
    public String toString()
    {
        return Name;
    }
}
