/*
 * Collects endpoint addresses as string constants; interface fields are implicitly public, static
 * and final, so code reads them as LocalAPI.CHECK_IN and the like without an instance. Each value
 * is a complete URL rather than a path relative to a Retrofit base. The constants point to two
 * servers: one for visits, products, orders, invoices, proposals and leads, and one for customer,
 * company and user records. Nothing here sends a request.
 */
package bigbang.mobapp.supersales.results.rest;

public interface LocalAPI {

    /**
     * RetrofitClient holds its own base URLs, so a host change must be made there as well as here.
     */
    String CHECK_IN = "https://app-server.example:8080/salesproprod/visitCheckIn";
    String CHECK_OUT = "https://app-server.example:8080/salesproprod/visitCheckOut";
    String ADD_PLANNED_VISIT = "https://app-server.example:8080/salesproprod/addEditVisit";
    String GET_PRODUCT_LIST = "https://app-server.example:8080/salesproprod/getMappedSyncProduct";

    String ADD_CATEGORY = "https://app-server.example:8080/salesproprod/addProductCategory";
    String ADD_SUBCATEGORY = "https://app-server.example:8080/salesproprod/addProductSubCategory";
    String GET_CATEGORY_LIST = "https://app-server.example:8080/salesproprod/getProductCategory";
    String ADD_PURCHASE_ORDER = "https://app-server.example:8080/salesproprod/addPurchaseOrder";
    String ADD_INVOICE = "https://app-server.example:8080/salesproprod/addinvoice";
    String DELETE_BOM = "https://app-server.example:8080/salesproprod/delbomconfig";
    String ADD_SALES_ORDER = "https://app-server.example:8080/salesproprod/addsalesorder";
    String DELETE_SALES_ORDER = "https://app-server.example:8080/salesproprod/delsalesorder";
    String GET_LEAD_LIST = "https://app-server.example:8080/salesproprod/getSyncLeads";
    String GET_PROPOSAL_LIST = "https://app-server.example:8080/salesproprod/getsyncproposals";
    String GET_INVOICE = "https://app-server.example:8080/salesproprod/getSyncInvoices";
    String GET_PURCHASE_ORDER = "https://app-server.example:8080/salesproprod/getSyncPurchaseOrder";
    String GET_PURCHASE = "https://app-server.example:8080/salesproprod/getpurchaseproducts";

    /**
     * GET_CUSTOMER and the customer, company and user constants point to the second server, the
     * same host RetrofitClient uses for CommonServiceAPI.
     */
    String GET_CUSTOMER = "https://core-platform.example:8080/commonServices/getCustomerVendorDetails";
    String GET_SALES_ORDER_LIST = "https://app-server.example:8080/salesproprod/getsyncsalesorders";

    String ADD_PROPOSAL = "https://app-server.example:8080/salesproprod/addproposal";
    /**
     * Manual check-in and check-out come in visit and lead variants, each a separate endpoint.
     */
    String MANUAL_CHECK_OUT = "https://app-server.example:8080/salesproprod/visitManualCheckOut";
    String VISIT_MANUAL_CHECK_IN = "https://app-server.example:8080/salesproprod/visitManualCheckIn";
    String LEAD_MANUAL_CHECK_IN = "https://app-server.example:8080/salesproprod/leadManualCheckIn";
    String LEAD_MANUAL_CHECK_OUT = "https://app-server.example:8080/salesproprod/leadManualCheckOut";
    String ADD_CUSTOMER_VENDOR_DETAIL = "https://core-platform.example:8080/commonServices/addNewCustomerVendor";

    String UPDATE_CUSTOMER_VENDOR_DETAIL = "https://core-platform.example:8080/commonServices/updateCustomerVendor";

    String ADD_COMPANY_DETAIL = "https://core-platform.example:8080/commonServices/addCompany";
    String UPDATE_COMPANY_DETAIL = "https://core-platform.example:8080/commonServices/updateCompany";

    String ADD_USER = "https://core-platform.example:8080/commonServices/addUser";


}
