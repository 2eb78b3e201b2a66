package bigbang.mobapp.supersales.results;

/**
 * A kind of work location the attendance screens offer: 1 office, 2 customer, 3 vendor, 4 travel
 * local, 7 travel upcountry, 8 home, with the name the spinner shows.
 */
public class LocationType {

    private int id;
    private String name;

    public LocationType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
