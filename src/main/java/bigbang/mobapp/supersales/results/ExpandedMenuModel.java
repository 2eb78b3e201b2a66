package bigbang.mobapp.supersales.results;

/**
 * One entry of the navigation drawer: a group header ("My Sales Tasks", "My HR Tasks") or a menu
 * item with its menu ID, the text shown, the tag that decides where a tap leads and its icon.
 */
public class ExpandedMenuModel {

    private Integer menuID;
    private String iconName;
    private String iconTag;
    private int iconImg;

    public Integer getMenuID() {
        return menuID;
    }

    public void setMenuID(Integer menuID) {
        this.menuID = menuID;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getIconTag() {
        return iconTag;
    }

    public void setIconTag(String iconTag) {
        this.iconTag = iconTag;
    }

    public int getIconImg() {
        return iconImg;
    }

    public void setIconImg(int iconImg) {
        this.iconImg = iconImg;
    }
}
