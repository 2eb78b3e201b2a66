package bigbang.mobapp.supersales.results;

/**
 * One choice of the visit type picker: the menu's text and the icon drawn beside it.
 */
public class SiteSelectionPojo {

    private String name;
    /**
     * Drawable resource ID of the icon.
     */
    private int res;

    public SiteSelectionPojo(String name, int res) {
        this.name = name;
        this.res = res;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }
}
