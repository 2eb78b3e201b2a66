package bigbang.mobapp.supersales.results;

/**
 * An entry of a type spinner (the report screen lists its report kinds with it): the ID the
 * screen acts on, the name the spinner shows and the entry's position in the list.
 */
public class CustomerTypeData {

    private int id;
    private String name;
    private int position;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return name;
    }
}
