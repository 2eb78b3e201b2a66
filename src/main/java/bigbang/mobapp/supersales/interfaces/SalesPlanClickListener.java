/*
 * Callbacks for the actions on one sales-plan row; each method receives the position of the row
 * whose control was tapped.
 */
package bigbang.mobapp.supersales.interfaces;

public interface SalesPlanClickListener {
    public void onViewBeatPlnClick(int position);
    public void onVisitClick(int position);
    public void getCustomerClick(int position);
    public void onColCallClick(int position);
    public void onReportsClick(int position);
    public void onCheckinClick(int position);
    public void onOrderClick(int position);
}
