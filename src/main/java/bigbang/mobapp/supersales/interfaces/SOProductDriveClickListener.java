/*
 * Callback for a tap on a row, given the row's position.
 */
package bigbang.mobapp.supersales.interfaces;

public interface SOProductDriveClickListener {
    public void onUserClick(int position);
}
