/*
 * Wraps two lists, menuList and tabList, that start empty rather than null. The getters return the
 * same list objects, so a caller that adds to them changes this instance.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class CustomMenuMain {

    @Expose
    private ArrayList<MenuList> menuList = new ArrayList<>();
    @Expose
    private ArrayList<TabList> tabList = new ArrayList<>();

    public ArrayList<MenuList> getMenuList() {
        return menuList;
    }

    public void setMenuList(ArrayList<MenuList> menuList) {
        this.menuList = menuList;
    }

    public ArrayList<TabList> getTabList() {
        return tabList;
    }

    public void setTabList(ArrayList<TabList> tabList) {
        this.tabList = tabList;
    }
}
