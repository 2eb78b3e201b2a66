/*
 * Callback for a tap on a target row, given the row's position.
 */
package bigbang.mobapp.supersales.interfaces;

public interface TargetClickListener {
    public void onUserClick(int position);
}
