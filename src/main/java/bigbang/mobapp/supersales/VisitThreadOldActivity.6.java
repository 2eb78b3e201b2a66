package bigbang.mobapp.supersales;

import android.view.Menu;
import android.view.View;
import bigbang.mobapp.supersales.results.CustomMenuMain;
import bigbang.mobapp.supersales.results.MenuList;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import java.util.ArrayList;

/**
 * Visit thread screen. Its options menu is built from three sources: the menu XML, the
 * per-position custom menu from the session, and a set of role, visit-type and state rules that
 * can only remove items.
 */
public class VisitThreadOldActivity extends LocationFetchActivity implements View.OnClickListener {

    /**
     * When true, the visit is shown as history. Editing and action items are then removed from the
     * menu.
     */
    private boolean intentIsHistory = false;
    private PlannedVisitData intentVisitData = null;
    /**
     * When true, items that change data are removed. Update-status, map and the view items stay.
     */
    private boolean isOffline = false;
    private CustomMenuMain customMenu = new CustomMenuMain();
    private ArrayList<MenuList> menuList = new ArrayList<>();

    // Builds the options menu for the visit screen: sets titles and removes items based on the
    // custom menu list and on the visit's state, type and the user's role.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.visit_thread_menu, menu);
        // The session's custom menu replaces the default empty instance only when present. With no
        // session settings, the field keeps whatever it held before, so the custom-menu block may
        // be skipped.
        if (session.getCustomMenuSettings() != null) {
            customMenu = session.getCustomMenuSettings();
        }
        // This block must run first, straight after inflation. Each findItem(...).setTitle(...)
        // assumes the item is still in the menu, and findItem returns null for an item already
        // removed. Moving any removeItem rule above this block can make setTitle throw.
        if (customMenu != null) {
            menuList = customMenu.getMenuList();
            // Entries are matched by fixed list position, not by searching for the menu value.
            // Positions 35 to 51 hold the visit screen's main items, and 65 to 67 and 70 to 74
            // hold the extra items. The list must therefore be long enough to reach position 74
            // whenever it is non-empty.
            if (menuList != null && menuList.size() > 0) {
                // A position is applied only if its menu value matches the expected key, ignoring
                // case. On a mismatch the XML title is kept and the item is not hidden by this
                // step.
                for (int i = 35; i <= 52; i++) {
                    if (i == 35) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitVisitReport")) {
                            // Concatenating with an empty string turns the local text into a
                            // String. A null local text becomes the four characters "null".
                            menu.findItem(R.id.action_update_status).setTitle("" + menuList.get(i).getMenuLocalText());
                            // Only an isVisible of exactly 0 hides the item. Any other value
                            // leaves it shown with the custom title.
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_update_status);
                            }
                        }
                    } else if (i == 36) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitCreateSalesOrder")) {
                            menu.findItem(R.id.action_create_so).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_create_so);
                            }
                        }
                    } else if (i == 37) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitUpdateOrderStatus")) {
                            menu.findItem(R.id.action_update_order_status).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_update_order_status);
                            }
                        }
                    } else if (i == 38) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitAddPicture")) {
                            menu.findItem(R.id.action_add_picture).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_add_picture);
                            }
                        }
                    } else if (i == 39) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitGiveFeedback")) {
                            menu.findItem(R.id.action_feedback).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_feedback);
                            }
                        }
                    } else if (i == 40) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitUpdateStock")) {
                            menu.findItem(R.id.action_update_stock).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_update_stock);
                            }
                        }
                    } else if (i == 41) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitAddTertiary")) {
                            menu.findItem(R.id.action_add_tertiary).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_add_tertiary);
                            }
                        }
                    } else if (i == 42) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitEditCustomer")) {
                            menu.findItem(R.id.action_edit_customer).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_edit_customer);
                            }
                        }
                    } else if (i == 43) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitCreateCustomer")) {
                            menu.findItem(R.id.action_create_customer).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_create_customer);
                            }
                        }
                    } else if (i == 44) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitViewCustomerHistory")) {
                            menu.findItem(R.id.action_view_customer_history).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_view_customer_history);
                            }
                        }
                    } else if (i == 45) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitViewFeedback")) {
                            menu.findItem(R.id.action_view_feedback).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_view_feedback);
                            }
                        }
                    } else if (i == 46) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitViewPicture")) {
                            menu.findItem(R.id.action_view_picture).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_view_picture);
                            }
                        }
                    } else if (i == 47) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitViewTertiary")) {
                            menu.findItem(R.id.action_view_tertiary).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_view_tertiary);
                            }
                        }
                    } else if (i == 48) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitViewStock")) {
                            menu.findItem(R.id.action_view_stock).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_view_stock);
                            }
                        }
                    } else if (i == 49) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitEditVisit")) {
                            menu.findItem(R.id.action_edit_visit).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_edit_visit);
                            }
                        }
                    } else if (i == 50) {
                        // The reassign entry drives action_assign. The role and state rules below
                        // may still remove it even when it is visible here.
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitReassignVisit")) {
                            menu.findItem(R.id.action_assign).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_assign);
                            }
                        }
                    } else if (i == 51) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitCloseVisit")) {
                            menu.findItem(R.id.action_close).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_close);
                            }
                        }
                    }
                }

                //Extra menus
                if (menuList.get(65).getMenuValue().equalsIgnoreCase("visitCollection")) {
                    menu.findItem(R.id.action_visit_collection).setTitle("" + menuList.get(65).getMenuLocalText());
                    if (menuList.get(65).getIsVisible() == 0) {
                        menu.removeItem(R.id.action_visit_collection);
                    }
                }
                if (menuList.get(66).getMenuValue().equalsIgnoreCase("visitCounterShare")) {
                    menu.findItem(R.id.action_visit_countershare).setTitle("" + menuList.get(66).getMenuLocalText());
                    if (menuList.get(66).getIsVisible() == 0) {
                        menu.removeItem(R.id.action_visit_countershare);
                    }
                }
                if (menuList.get(67).getMenuValue().equalsIgnoreCase("visitCustomerProfile")) {
                    menu.findItem(R.id.action_visit_customer_profile).setTitle("" + menuList.get(67).getMenuLocalText());
                    if (menuList.get(67).getIsVisible() == 0) {
                        menu.removeItem(R.id.action_visit_customer_profile);
                    }
                }
                // When a feature flag in the advance settings is off, the item is removed without
                // reading its custom entry. The custom menu can hide a feature but never show one
                // that is switched off.
                if (session.getAdvanceSettings().getRequirePromotionInSO() == 0) {
                    menu.removeItem(R.id.action_view_promotion);
                } else {
                    if (menuList.get(70).getMenuValue().equalsIgnoreCase("visitViewPromotion")) {
                        menu.findItem(R.id.action_view_promotion).setTitle("" + menuList.get(70).getMenuLocalText());
                        if (menuList.get(70).getIsVisible() == 0) {
                            menu.removeItem(R.id.action_view_promotion);
                        }
                    }
                }
                if (session.getAdvanceSettings().getViewCompanyStock() == 0) {
                    menu.removeItem(R.id.action_view_company_stock);
                } else {
                    if (menuList.get(71).getMenuValue().equalsIgnoreCase("visitViewCompanyStock")) {
                        menu.findItem(R.id.action_view_company_stock).setTitle("" + menuList.get(71).getMenuLocalText());
                        if (menuList.get(71).getIsVisible() == 0) {
                            menu.removeItem(R.id.action_view_company_stock);
                        }
                    }
                }
                // Store check stays available if either own-brand or competition checks are on. It
                // is removed only when both flags are 0.
                if (session.getAdvanceSettings().getStoreCheckOwnBrand() == 0 && session.getAdvanceSettings().getStoreCheckCompetition() == 0) {
                    menu.removeItem(R.id.action_store_check);
                } else {
                    if (menuList.get(72).getMenuValue().equalsIgnoreCase("visitStoreCheck")) {
                        menu.findItem(R.id.action_store_check).setTitle("" + menuList.get(72).getMenuLocalText());
                        if (menuList.get(72).getIsVisible() == 0) {
                            menu.removeItem(R.id.action_store_check);
                        }
                    }
                }
                // These two checks also test that the advance settings object is present. The
                // checks above and below call it directly.
                if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getShowProductDrive() == 0) {
                    menu.removeItem(R.id.action_visit_productdrive);
                } else {
                    if (menuList.get(73).getMenuValue().equalsIgnoreCase("visitProductDrive")) {
                        menu.findItem(R.id.action_visit_productdrive).setTitle("" + menuList.get(73).getMenuLocalText());
                        if (menuList.get(73).getIsVisible() == 0) {
                            menu.removeItem(R.id.action_visit_productdrive);
                        }
                    }
                }
                if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getShowShelfSpace() == 0) {
                    menu.removeItem(R.id.action_visit_shelfspace);
                } else {
                    if (menuList.get(74).getMenuValue().equalsIgnoreCase("visitShelfSpace")) {
                        menu.findItem(R.id.action_visit_shelfspace).setTitle("" + menuList.get(74).getMenuLocalText());
                        if (menuList.get(74).getIsVisible() == 0) {
                            menu.removeItem(R.id.action_visit_shelfspace);
                        }
                    }
                }
            }
        }

        // Check-in history is always removed from this screen, whatever the custom menu says.
        menu.removeItem(R.id.action_check_in_history);
        // Role rules run after the custom titles, so they override custom visibility. Role 9 is
        // above 7, so it loses assign and close here and also the two order items below.
        if (session.getRoleID() > 7) {
            menu.removeItem(R.id.action_assign);
            menu.removeItem(R.id.action_close);
        }
        if (session.getRoleID() == 9) {
            menu.removeItem(R.id.action_create_so);
            menu.removeItem(R.id.action_update_order_status);
        }
        // Visit type 1 keeps the sales and order items and drops create-customer and customer
        // profile. Any other type, including no visit data, removes the order, collection, store
        // and promotion items. Profile is kept only if the unplanned-visit setting allows it.
        if (intentVisitData != null && intentVisitData.getVisitTypeID() == 1) {
            menu.removeItem(R.id.action_create_customer);
            menu.removeItem(R.id.action_visit_customer_profile);
            // Collection and counter share are removed here even if the custom menu marked them
            // visible.
            if (session.getAdvanceSettings().getRequireVisitCollection() == 0) {
                menu.removeItem(R.id.action_visit_collection);
            }
            if (session.getAdvanceSettings().getRequireVisitCounterShare() == 0) {
                menu.removeItem(R.id.action_visit_countershare);
            }
        } else {
            menu.removeItem(R.id.action_create_so);
            menu.removeItem(R.id.action_edit_customer);
            menu.removeItem(R.id.action_update_order_status);
            menu.removeItem(R.id.action_visit_collection);
            menu.removeItem(R.id.action_visit_productdrive);
            menu.removeItem(R.id.action_visit_shelfspace);
            menu.removeItem(R.id.action_visit_countershare);
            menu.removeItem(R.id.action_view_customer_history);
            menu.removeItem(R.id.action_store_check);
            menu.removeItem(R.id.action_view_promotion);
            if (session.getAdvanceSettings().getCustomerProfileInUnplannedVisit() == 0) {
                menu.removeItem(R.id.action_visit_customer_profile);
            }
        }
        // These flag checks repeat the ones inside the custom-menu block. They still apply when no
        // custom menu list was loaded, where that block is skipped. Removing an item that is
        // already gone has no effect, so the repeat is harmless.
        if (session.getAdvanceSettings().getRequirePromotionInSO() == 0) {
            menu.removeItem(R.id.action_view_promotion);
        }
        if (session.getAdvanceSettings().getViewCompanyStock() == 0) {
            menu.removeItem(R.id.action_view_company_stock);
        }
        if (session.getAdvanceSettings().getStoreCheckOwnBrand() == 0 && session.getAdvanceSettings().getStoreCheckCompetition() == 0) {
            menu.removeItem(R.id.action_store_check);
        }
        // History mode removes every item that changes the visit, including the map. View items
        // such as pictures, feedback, stock and tertiary stay readable.
        if (intentIsHistory) {
            menu.removeItem(R.id.action_edit_visit);
            menu.removeItem(R.id.action_update_status);
            menu.removeItem(R.id.action_assign);
            menu.removeItem(R.id.action_close);
            menu.removeItem(R.id.action_create_customer);
            menu.removeItem(R.id.action_add_tertiary);
            menu.removeItem(R.id.action_update_stock);
            menu.removeItem(R.id.action_add_picture);
            menu.removeItem(R.id.action_feedback);
            menu.removeItem(R.id.action_create_so);
            menu.removeItem(R.id.action_update_order_status);
            menu.removeItem(R.id.action_map);
            menu.removeItem(R.id.action_edit_customer);
            menu.removeItem(R.id.action_visit_collection);
            menu.removeItem(R.id.action_visit_countershare);
            menu.removeItem(R.id.action_visit_productdrive);
            menu.removeItem(R.id.action_visit_shelfspace);
            menu.removeItem(R.id.action_view_promotion);
            menu.removeItem(R.id.action_view_company_stock);
            menu.removeItem(R.id.action_store_check);
        }

        // Offline mode keeps update-status and map, unlike history mode, but removes customer
        // profile.
        if (isOffline) {
            menu.removeItem(R.id.action_edit_visit);
            menu.removeItem(R.id.action_assign);
            menu.removeItem(R.id.action_close);
            menu.removeItem(R.id.action_create_customer);
            menu.removeItem(R.id.action_add_tertiary);
            menu.removeItem(R.id.action_update_stock);
            menu.removeItem(R.id.action_add_picture);
            menu.removeItem(R.id.action_feedback);
            menu.removeItem(R.id.action_create_so);
            menu.removeItem(R.id.action_update_order_status);
            menu.removeItem(R.id.action_edit_customer);
            menu.removeItem(R.id.action_visit_collection);
            menu.removeItem(R.id.action_visit_productdrive);
            menu.removeItem(R.id.action_visit_shelfspace);
            menu.removeItem(R.id.action_visit_countershare);
            menu.removeItem(R.id.action_visit_customer_profile);
            menu.removeItem(R.id.action_view_promotion);
            menu.removeItem(R.id.action_view_company_stock);
            menu.removeItem(R.id.action_store_check);
        }

        // Status 3 removes the most: it takes away the view items as well as the edit items. Only
        // items such as the map, customer history and company-stock paths left by earlier rules
        // remain. This check reads intentVisitData directly, so visit data must be set before the
        // menu is created.
        if (intentVisitData.getVisitStatusID() == 3) {
            menu.removeItem(R.id.action_edit_visit);
            menu.removeItem(R.id.action_update_status);
            menu.removeItem(R.id.action_assign);
            menu.removeItem(R.id.action_close);
            menu.removeItem(R.id.action_create_customer);
            menu.removeItem(R.id.action_add_tertiary);
            menu.removeItem(R.id.action_update_stock);
            menu.removeItem(R.id.action_add_picture);
            menu.removeItem(R.id.action_feedback);
            menu.removeItem(R.id.action_create_so);
            menu.removeItem(R.id.action_update_order_status);
            menu.removeItem(R.id.action_edit_customer);
            menu.removeItem(R.id.action_view_picture);
            menu.removeItem(R.id.action_view_feedback);
            menu.removeItem(R.id.action_view_stock);
            menu.removeItem(R.id.action_view_tertiary);
            menu.removeItem(R.id.action_visit_collection);
            menu.removeItem(R.id.action_visit_productdrive);
            menu.removeItem(R.id.action_visit_shelfspace);
            menu.removeItem(R.id.action_visit_countershare);
            menu.removeItem(R.id.action_visit_customer_profile);
            menu.removeItem(R.id.action_view_promotion);
            menu.removeItem(R.id.action_view_company_stock);
            menu.removeItem(R.id.action_store_check);
        }
        // The base class receives the already-pruned menu, and its result decides whether the menu
        // is shown.
        return super.onCreateOptionsMenu(menu);
    }

}
