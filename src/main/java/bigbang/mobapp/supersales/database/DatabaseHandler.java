/*
 * The app's local SQLite store. It keeps what the servers send (customers, products, users,
 * visits, leads, orders, settings lists ...) so that screens can work offline, the check-ins,
 * reports and records made while offline, and the queue of requests that SyncService and
 * FailEntryReceiver send once the device is online again. Record tables have the columns their
 * lookups filter on and a data column holding the record as JSON; the request queue, attendance
 * and refresh log tables are plain columns. getInstance gives the instance the app shares.
 */
package bigbang.mobapp.supersales.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import bigbang.mobapp.supersales.results.ActivityCheckInData;
import bigbang.mobapp.supersales.results.ActivityData;
import bigbang.mobapp.supersales.results.ActivityTypeData;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.AssignBeatPlanData;
import bigbang.mobapp.supersales.results.Attendance;
import bigbang.mobapp.supersales.results.BOMData;
import bigbang.mobapp.supersales.results.BOMDetail;
import bigbang.mobapp.supersales.results.CSData;
import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.results.CheckInData;
import bigbang.mobapp.supersales.results.CheckInLeadData;
import bigbang.mobapp.supersales.results.CityTravelData;
import bigbang.mobapp.supersales.results.ColdCall;
import bigbang.mobapp.supersales.results.CountryCode;
import bigbang.mobapp.supersales.results.CustomFormDisplayValue;
import bigbang.mobapp.supersales.results.CustomerFieldsTypeAndSegmentData;
import bigbang.mobapp.supersales.results.CustomerTaggedToData;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.CustomerVendorsContacts;
import bigbang.mobapp.supersales.results.EventReminder;
import bigbang.mobapp.supersales.results.GetBeatIDData;
import bigbang.mobapp.supersales.results.Invoice;
import bigbang.mobapp.supersales.results.JointPromotionJustificationData;
import bigbang.mobapp.supersales.results.KeyCustomer;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.LeadOutcomeData;
import bigbang.mobapp.supersales.results.LeadSourceData;
import bigbang.mobapp.supersales.results.LeadStatus;
import bigbang.mobapp.supersales.results.LowerUserData;
import bigbang.mobapp.supersales.results.Meeting;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.Proposal;
import bigbang.mobapp.supersales.results.ProposalProduct;
import bigbang.mobapp.supersales.results.Purchase;
import bigbang.mobapp.supersales.results.PurchaseOrder;
import bigbang.mobapp.supersales.results.Role;
import bigbang.mobapp.supersales.results.SalesOrder;
import bigbang.mobapp.supersales.results.SalesPlanProductsList;
import bigbang.mobapp.supersales.results.SalesTarget;
import bigbang.mobapp.supersales.results.SubCategory;
import bigbang.mobapp.supersales.results.TerritoryData;
import bigbang.mobapp.supersales.results.TrackingHistoryData;
import bigbang.mobapp.supersales.results.TravelModeData;
import bigbang.mobapp.supersales.results.TravelSubHeadListData;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.UploadPictureData;
import bigbang.mobapp.supersales.results.UsersList;
import bigbang.mobapp.supersales.results.VATCodeData;
import bigbang.mobapp.supersales.results.ViewCompanyStockData;
import bigbang.mobapp.supersales.results.VisitCollection;
import bigbang.mobapp.supersales.results.VisitCounterShare;
import bigbang.mobapp.supersales.results.VisitCustomFormData;
import bigbang.mobapp.supersales.results.VisitCustomFormPostData;
import bigbang.mobapp.supersales.results.VisitOutcomeData;
import bigbang.mobapp.supersales.results.VisitProductDIO;
import bigbang.mobapp.supersales.results.VisitStatusList;
import bigbang.mobapp.supersales.results.VisitStepsData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DatabaseHandler extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "localStore.db";

    // Request queue. Rows of insertInMaster have no table_name; rows of insertInMasterForTimeout
    // name the kind of record they carry ("VISIT", "VISIT_CHECKIN_CHECKOUT", "Attendance" ...).
    private static final String TABLE_MASTER = "master";
    private static final String TABLE_ATTENDANCE = "attendance";
    private static final String TABLE_REMINDER = "reminder";
    private static final String TABLE_LOG = "log";
    private static final String TABLE_TRACKING = "tracking";

    private static final String TABLE_CUSTOMER = "customer";
    private static final String TABLE_ADDRESS = "address";
    private static final String TABLE_TAGGED_TO = "tagged_to";
    private static final String TABLE_CONTACT = "contact";
    private static final String TABLE_KEY_CUSTOMER = "key_customer";
    private static final String TABLE_MEETING = "meeting";
    private static final String TABLE_USER = "user";
    private static final String TABLE_ROLE = "role";

    private static final String TABLE_PRODUCT = "product";
    private static final String TABLE_CATEGORY = "category";
    private static final String TABLE_SUB_CATEGORY = "sub_category";
    private static final String TABLE_PURCHASE_PRODUCT = "purchase_product";
    private static final String TABLE_BOM = "bom";

    private static final String TABLE_VISIT = "visit";
    private static final String TABLE_VISIT_PRODUCT = "visit_product";
    private static final String TABLE_VISIT_CHECKIN = "visit_checkin";
    private static final String TABLE_VISIT_STATUS = "visit_status";
    private static final String TABLE_VISIT_PICTURE = "visit_picture";
    private static final String TABLE_VISIT_COLLECTION = "visit_collection";
    private static final String TABLE_VISIT_COUNTER_SHARE = "visit_counter_share";
    private static final String TABLE_VISIT_OUTCOME = "visit_outcome";
    private static final String TABLE_VISIT_STEP = "visit_step";
    private static final String TABLE_CUSTOM_FORM = "custom_form";
    private static final String TABLE_CUSTOM_FORM_POST = "custom_form_post";
    private static final String TABLE_CUSTOM_FORM_DISPLAY = "custom_form_display";

    private static final String TABLE_LEAD = "lead";
    private static final String TABLE_LEAD_STATUS = "lead_status";
    private static final String TABLE_LEAD_CHECKIN = "lead_checkin";
    private static final String TABLE_LEAD_OUTCOME = "lead_outcome";
    private static final String TABLE_LEAD_SOURCE = "lead_source";
    private static final String TABLE_COLD_CALL = "cold_call";
    private static final String TABLE_ACTIVITY = "activity";
    private static final String TABLE_ACTIVITY_CHECKIN = "activity_checkin";
    private static final String TABLE_ACTIVITY_TYPE = "activity_type";

    private static final String TABLE_SALES_ORDER = "sales_order";
    private static final String TABLE_PURCHASE_ORDER = "purchase_order";
    private static final String TABLE_PROPOSAL = "proposal";
    private static final String TABLE_INVOICE = "invoice";
    private static final String TABLE_SALES_TARGET = "sales_target";
    private static final String TABLE_BEAT_PLAN = "beat_plan";
    private static final String TABLE_BEAT_PLAN_ASSIGN = "beat_plan_assign";

    private static final String TABLE_TRAVEL_MODE = "travel_mode";
    private static final String TABLE_TRAVEL_SUB_HEAD = "travel_sub_head";
    private static final String TABLE_TRAVEL_CITY = "travel_city";
    private static final String TABLE_COUNTRY = "country";
    private static final String TABLE_TERRITORY = "territory";
    private static final String TABLE_VAT_CODE = "vat_code";
    private static final String TABLE_CUSTOMER_SEGMENT = "customer_segment";
    private static final String TABLE_CUSTOMER_FIELDS = "customer_fields";
    private static final String TABLE_JUSTIFICATION = "promotion_justification";

    // Columns shared by the record tables
    private static final String KEY_LOCAL_ID = "_id";
    private static final String KEY_ID = "id";
    private static final String KEY_DATA = "data";
    private static final String KEY_TYPE = "type";
    private static final String KEY_STATUS = "status";
    private static final String KEY_IS_ACTIVE = "is_active";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_CUSTOMER_ID = "customer_id";
    private static final String KEY_CUSTOMER_LOCAL_ID = "customer_local_id";
    private static final String KEY_VISIT_ID = "visit_id";
    private static final String KEY_VISIT_LOCAL_ID = "visit_local_id";
    private static final String KEY_LEAD_ID = "lead_id";
    private static final String KEY_LEAD_LOCAL_ID = "lead_local_id";
    private static final String KEY_ACTIVITY_ID = "activity_id";
    private static final String KEY_ACTIVITY_LOCAL_ID = "activity_local_id";
    private static final String KEY_PRODUCT_ID = "product_id";
    private static final String KEY_CATEGORY_ID = "category_id";
    private static final String KEY_SUB_CATEGORY_ID = "sub_category_id";
    private static final String KEY_ADDRESS_ID = "address_id";
    private static final String KEY_ROLE_ID = "role_id";
    private static final String KEY_NAME = "name";
    // Check-in rows: the day they belong to (yyyy/MM/dd), the check-out time and whether the row
    // came from the server (1) or was made offline and is not synced yet (0)
    private static final String KEY_DAY = "day";
    private static final String KEY_CHECK_OUT_TIME = "check_out_time";
    private static final String KEY_OFFLINE = "offline";

    // Request queue columns; getOfflineMaster and the getTOMaster lists return them under these
    // names
    private static final String KEY_URL = "url";
    private static final String KEY_PARAMETER = "parameter";
    private static final String KEY_RELETED_ID = "releted_id";
    private static final String KEY_METHOD = "method";
    private static final String KEY_MASTER_TYPE = "type";
    private static final String KEY_MASTER_LOCAL_ID = "Local_ID";
    private static final String KEY_MASTER_PARENT_ID = "Parent_ID";
    private static final String KEY_TABLE_NAME = "table_name";
    private static final String STATUS_IN_PROCESS = "in_process";

    // Attendance columns
    private static final String KEY_SERVER_ID = "server_id";
    private static final String KEY_CHECK_IN_TIME = "checkin_time";
    private static final String KEY_CHECKOUT_TIME = "checkout_time";
    private static final String KEY_DATE = "date";

    private static final String KEY_EVENT_ID = "event_id";
    private static final String KEY_TIME = "time";

    // Customer types as the server writes them
    private static final String TYPE_CUSTOMER = "U";
    private static final String TYPE_VENDOR = "V";

    private static DatabaseHandler sInstance;

    private final Gson gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();

    public static synchronized DatabaseHandler getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DatabaseHandler(context.getApplicationContext());
        }
        return sInstance;
    }

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db, TABLE_MASTER, KEY_URL + " TEXT, " + KEY_PARAMETER + " TEXT, " + KEY_RELETED_ID + " TEXT, "
                + KEY_METHOD + " TEXT, " + KEY_MASTER_TYPE + " TEXT, " + KEY_MASTER_LOCAL_ID + " TEXT, "
                + KEY_MASTER_PARENT_ID + " TEXT, " + KEY_TABLE_NAME + " TEXT");
        createTable(db, TABLE_ATTENDANCE, KEY_SERVER_ID + " INTEGER, " + KEY_OFFLINE + " INTEGER, "
                + KEY_CHECK_IN_TIME + " TEXT, " + KEY_CHECKOUT_TIME + " TEXT, " + KEY_DATE + " TEXT, " + KEY_DAY + " TEXT");
        createTable(db, TABLE_REMINDER, KEY_EVENT_ID + " TEXT, " + KEY_DATA + " TEXT");
        createTable(db, TABLE_LOG, "ClassName TEXT, MethodName TEXT, Message TEXT, LogTime TEXT, UserID INTEGER, "
                + "CompanyID INTEGER, LogType TEXT, Latitude TEXT, Longitude TEXT, Extra TEXT");
        createTable(db, TABLE_TRACKING, KEY_TIME + " TEXT, " + KEY_DATA + " TEXT");

        createTable(db, TABLE_CUSTOMER, KEY_ID + " INTEGER, " + KEY_TYPE + " TEXT, " + KEY_STATUS + " INTEGER, "
                + KEY_IS_ACTIVE + " INTEGER, " + KEY_NAME + " TEXT, " + KEY_DATA + " TEXT");
        createTable(db, TABLE_ADDRESS, KEY_ADDRESS_ID + " INTEGER, " + KEY_CUSTOMER_ID + " INTEGER, "
                + KEY_CUSTOMER_LOCAL_ID + " INTEGER, " + KEY_DATA + " TEXT");
        createTable(db, TABLE_TAGGED_TO, KEY_CUSTOMER_ID + " INTEGER, " + KEY_CUSTOMER_LOCAL_ID + " INTEGER, "
                + KEY_USER_ID + " INTEGER, " + KEY_DATA + " TEXT");
        createTable(db, TABLE_CONTACT, KEY_ID + " INTEGER, " + KEY_CUSTOMER_ID + " INTEGER, " + KEY_TYPE + " TEXT, "
                + KEY_DATA + " TEXT");
        createTable(db, TABLE_KEY_CUSTOMER, KEY_CUSTOMER_ID + " INTEGER, " + KEY_CUSTOMER_LOCAL_ID + " INTEGER, "
                + KEY_DATA + " TEXT");
        createTable(db, TABLE_MEETING, KEY_ID + " INTEGER, " + KEY_CUSTOMER_ID + " INTEGER, " + KEY_DATA + " TEXT");
        createTable(db, TABLE_USER, KEY_ID + " INTEGER, " + KEY_ROLE_ID + " INTEGER, " + KEY_DATA + " TEXT");
        createTable(db, TABLE_ROLE, KEY_ID + " INTEGER, " + KEY_NAME + " TEXT");

        createTable(db, TABLE_PRODUCT, KEY_ID + " INTEGER, " + KEY_CATEGORY_ID + " INTEGER, "
                + KEY_SUB_CATEGORY_ID + " INTEGER, " + KEY_IS_ACTIVE + " INTEGER, " + KEY_DATA + " TEXT");
        createTable(db, TABLE_CATEGORY, KEY_ID + " INTEGER, " + KEY_IS_ACTIVE + " INTEGER, " + KEY_DATA + " TEXT");
        createTable(db, TABLE_SUB_CATEGORY, KEY_ID + " INTEGER, " + KEY_CATEGORY_ID + " INTEGER, "
                + KEY_IS_ACTIVE + " INTEGER, " + KEY_DATA + " TEXT");
        createTable(db, TABLE_PURCHASE_PRODUCT, KEY_ID + " INTEGER, " + KEY_DATA + " TEXT");
        createTable(db, TABLE_BOM, KEY_PRODUCT_ID + " INTEGER, " + KEY_DATA + " TEXT");

        createTable(db, TABLE_VISIT, KEY_ID + " INTEGER, " + KEY_CUSTOMER_ID + " INTEGER, " + KEY_USER_ID + " INTEGER, "
                + KEY_STATUS + " INTEGER, " + KEY_DATA + " TEXT");
        createTable(db, TABLE_VISIT_PRODUCT, KEY_VISIT_ID + " INTEGER, " + KEY_VISIT_LOCAL_ID + " INTEGER, " + KEY_DATA + " TEXT");
        createTable(db, TABLE_VISIT_CHECKIN, KEY_ID + " INTEGER, " + KEY_VISIT_ID + " INTEGER, "
                + KEY_VISIT_LOCAL_ID + " INTEGER, " + KEY_USER_ID + " INTEGER, " + KEY_DAY + " TEXT, "
                + KEY_CHECK_OUT_TIME + " TEXT, " + KEY_OFFLINE + " INTEGER, " + KEY_DATA + " TEXT");
        createTable(db, TABLE_VISIT_STATUS, KEY_ID + " INTEGER, " + KEY_VISIT_ID + " INTEGER, "
                + KEY_VISIT_LOCAL_ID + " INTEGER, " + KEY_DATA + " TEXT");
        createTable(db, TABLE_VISIT_PICTURE, KEY_VISIT_ID + " INTEGER, " + KEY_VISIT_LOCAL_ID + " INTEGER, "
                + KEY_DATA + " TEXT");
        createTable(db, TABLE_VISIT_COLLECTION, KEY_ID + " INTEGER, " + KEY_VISIT_ID + " INTEGER, " + KEY_DATA + " TEXT");
        createTable(db, TABLE_VISIT_COUNTER_SHARE, KEY_ID + " INTEGER, " + KEY_VISIT_ID + " INTEGER, " + KEY_DATA + " TEXT");
        createTable(db, TABLE_VISIT_OUTCOME, KEY_ID + " INTEGER, " + KEY_DATA + " TEXT");
        createTable(db, TABLE_VISIT_STEP, KEY_ID + " INTEGER, " + KEY_DATA + " TEXT");
        createTable(db, TABLE_CUSTOM_FORM, KEY_ID + " INTEGER, " + KEY_DATA + " TEXT");
        createTable(db, TABLE_CUSTOM_FORM_POST, KEY_ID + " INTEGER, " + KEY_VISIT_ID + " INTEGER, " + KEY_DATA + " TEXT");
        createTable(db, TABLE_CUSTOM_FORM_DISPLAY, KEY_ID + " INTEGER, " + KEY_CUSTOMER_ID + " INTEGER, " + KEY_DATA + " TEXT");

        createTable(db, TABLE_LEAD, KEY_ID + " INTEGER, " + KEY_CUSTOMER_ID + " INTEGER, " + KEY_USER_ID + " INTEGER, "
                + KEY_DATA + " TEXT");
        createTable(db, TABLE_LEAD_STATUS, KEY_ID + " INTEGER, " + KEY_LEAD_ID + " INTEGER, " + KEY_DATA + " TEXT");
        createTable(db, TABLE_LEAD_CHECKIN, KEY_ID + " INTEGER, " + KEY_LEAD_ID + " INTEGER, "
                + KEY_LEAD_LOCAL_ID + " INTEGER, " + KEY_USER_ID + " INTEGER, " + KEY_DAY + " TEXT, "
                + KEY_CHECK_OUT_TIME + " TEXT, " + KEY_OFFLINE + " INTEGER, " + KEY_DATA + " TEXT");
        createTable(db, TABLE_LEAD_OUTCOME, KEY_ID + " INTEGER, " + KEY_DATA + " TEXT");
        createTable(db, TABLE_LEAD_SOURCE, KEY_ID + " INTEGER, " + KEY_DATA + " TEXT");
        createTable(db, TABLE_COLD_CALL, KEY_ID + " INTEGER, " + KEY_DATA + " TEXT");
        createTable(db, TABLE_ACTIVITY, KEY_ID + " INTEGER, " + KEY_DATA + " TEXT");
        createTable(db, TABLE_ACTIVITY_CHECKIN, KEY_ID + " INTEGER, " + KEY_ACTIVITY_ID + " INTEGER, "
                + KEY_ACTIVITY_LOCAL_ID + " INTEGER, " + KEY_USER_ID + " INTEGER, " + KEY_DAY + " TEXT, "
                + KEY_CHECK_OUT_TIME + " TEXT, " + KEY_OFFLINE + " INTEGER, " + KEY_DATA + " TEXT");
        createTable(db, TABLE_ACTIVITY_TYPE, KEY_ID + " INTEGER, " + KEY_DATA + " TEXT");

        createTable(db, TABLE_SALES_ORDER, KEY_ID + " INTEGER, " + KEY_DATA + " TEXT");
        createTable(db, TABLE_PURCHASE_ORDER, KEY_ID + " INTEGER, " + KEY_DATA + " TEXT");
        createTable(db, TABLE_PROPOSAL, KEY_ID + " INTEGER, " + KEY_DATA + " TEXT");
        createTable(db, TABLE_INVOICE, KEY_ID + " INTEGER, " + KEY_DATA + " TEXT");
        createTable(db, TABLE_SALES_TARGET, KEY_ID + " INTEGER, " + KEY_DATA + " TEXT");
        createTable(db, TABLE_BEAT_PLAN, KEY_ID + " INTEGER, " + KEY_DATA + " TEXT");
        createTable(db, TABLE_BEAT_PLAN_ASSIGN, KEY_ID + " INTEGER, " + KEY_DATA + " TEXT");

        createTable(db, TABLE_TRAVEL_MODE, KEY_ID + " INTEGER, " + KEY_DATA + " TEXT");
        createTable(db, TABLE_TRAVEL_SUB_HEAD, KEY_ID + " INTEGER, " + KEY_DATA + " TEXT");
        createTable(db, TABLE_TRAVEL_CITY, KEY_ID + " INTEGER, " + KEY_DATA + " TEXT");
        createTable(db, TABLE_COUNTRY, KEY_ID + " INTEGER, " + KEY_DATA + " TEXT");
        createTable(db, TABLE_TERRITORY, KEY_ID + " INTEGER, " + KEY_DATA + " TEXT");
        createTable(db, TABLE_VAT_CODE, KEY_ID + " INTEGER, " + KEY_DATA + " TEXT");
        createTable(db, TABLE_CUSTOMER_SEGMENT, KEY_ID + " INTEGER, " + KEY_DATA + " TEXT");
        createTable(db, TABLE_CUSTOMER_FIELDS, KEY_ID + " INTEGER, " + KEY_DATA + " TEXT");
        createTable(db, TABLE_JUSTIFICATION, KEY_ID + " INTEGER, " + KEY_DATA + " TEXT");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropAll(db);
        onCreate(db);
    }

    /**
     * Removes every table and creates them again empty; called on logout so that nothing of one
     * user stays for the next.
     */
    public void dropTables() {
        SQLiteDatabase db = getWritableDatabase();
        dropAll(db);
        onCreate(db);
    }

    private void dropAll(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%' AND name != 'android_metadata'", null);
        ArrayList<String> tables = new ArrayList<>();
        while (cursor.moveToNext()) {
            tables.add(cursor.getString(0));
        }
        cursor.close();
        for (String table : tables) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
    }

    private static void createTable(SQLiteDatabase db, String table, String columns) {
        db.execSQL("CREATE TABLE " + table + " (" + KEY_LOCAL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + columns + ")");
    }

    // ---------------------------------------------------------------------------------------
    // Helpers shared by the record tables
    // ---------------------------------------------------------------------------------------

    private static String[] args(Object... values) {
        String[] strings = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            strings[i] = String.valueOf(values[i]);
        }
        return strings;
    }

    private static int value(Integer number) {
        return number == null ? 0 : number;
    }

    /** An active flag: only an explicit 0 means inactive. */
    private static boolean active(Integer flag) {
        return flag == null || flag != 0;
    }

    private static String text(String string) {
        return string == null ? "" : string;
    }

    private String json(Object model) {
        return gson.toJson(model);
    }

    /** The records of one table whose row matches the selection, in row order. */
    private <T> ArrayList<T> readList(Class<T> type, String table, String selection, String... selectionArgs) {
        return readList(type, table, selection, selectionArgs, KEY_LOCAL_ID);
    }

    private <T> ArrayList<T> readList(Class<T> type, String table, String selection, String[] selectionArgs, String orderBy) {
        ArrayList<T> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(table, new String[]{KEY_DATA}, selection, selectionArgs,
                null, null, orderBy);
        while (cursor.moveToNext()) {
            list.add(gson.fromJson(cursor.getString(0), type));
        }
        cursor.close();
        return list;
    }

    /** The first matching record, or null. */
    private <T> T readOne(Class<T> type, String table, String selection, String... selectionArgs) {
        T model = null;
        Cursor cursor = getReadableDatabase().query(table, new String[]{KEY_DATA}, selection, selectionArgs,
                null, null, KEY_LOCAL_ID + " DESC", "1");
        if (cursor.moveToFirst()) {
            model = gson.fromJson(cursor.getString(0), type);
        }
        cursor.close();
        return model;
    }

    /** The stored JSON of the matching rows, for filters on keys the model classes may not expose. */
    private ArrayList<JsonObject> readJson(String table, String selection, String... selectionArgs) {
        ArrayList<JsonObject> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(table, new String[]{KEY_DATA}, selection, selectionArgs,
                null, null, KEY_LOCAL_ID);
        while (cursor.moveToNext()) {
            list.add(gson.fromJson(cursor.getString(0), JsonObject.class));
        }
        cursor.close();
        return list;
    }

    /** The matching rows as maps of column name to value (null values as ""), in row order. */
    private ArrayList<HashMap<String, String>> readRows(String table, String selection, String... selectionArgs) {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(table, null, selection, selectionArgs, null, null, KEY_LOCAL_ID);
        while (cursor.moveToNext()) {
            HashMap<String, String> map = new HashMap<>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                String columnValue = cursor.getString(i);
                map.put(cursor.getColumnName(i), columnValue == null ? "" : columnValue);
            }
            list.add(map);
        }
        cursor.close();
        return list;
    }

    private boolean exists(String table, String selection, String... selectionArgs) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), table, selection, selectionArgs) > 0;
    }

    private int count(String table, String selection, String... selectionArgs) {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), table, selection, selectionArgs);
    }

    private int localIdOf(String table, String selection, String... selectionArgs) {
        int localID = 0;
        Cursor cursor = getReadableDatabase().query(table, new String[]{KEY_LOCAL_ID}, selection, selectionArgs,
                null, null, KEY_LOCAL_ID + " DESC", "1");
        if (cursor.moveToFirst()) {
            localID = cursor.getInt(0);
        }
        cursor.close();
        return localID;
    }

    private void delete(String table, String selection, String... selectionArgs) {
        getWritableDatabase().delete(table, selection, selectionArgs);
    }

    private void clear(String table) {
        getWritableDatabase().delete(table, null, null);
    }

    private int insert(String table, ContentValues values) {
        return (int) getWritableDatabase().insert(table, null, values);
    }

    /**
     * Writes a record: with a server id that is already stored, the stored row is replaced and
     * keeps its local id; otherwise a new row is added. Returns the row's local id.
     */
    private int save(String table, int id, ContentValues values) {
        int localID = id > 0 ? localIdOf(table, KEY_ID + " = ?", args(id)) : 0;
        if (localID > 0) {
            getWritableDatabase().update(table, values, KEY_LOCAL_ID + " = ?", args(localID));
            return localID;
        }
        return insert(table, values);
    }

    /** Rewrites the JSON of one row, for records whose local id is set after the insert. */
    private void setData(String table, int localID, Object model) {
        ContentValues values = new ContentValues();
        values.put(KEY_DATA, json(model));
        getWritableDatabase().update(table, values, KEY_LOCAL_ID + " = ?", args(localID));
    }

    /** Replaces the content of a plain settings list (id and data only). */
    private void replaceList(String table, List<?> list, List<Integer> ids) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(table, null, null);
            for (int i = 0; i < list.size(); i++) {
                ContentValues values = new ContentValues();
                values.put(KEY_ID, ids.get(i));
                values.put(KEY_DATA, json(list.get(i)));
                db.insert(table, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** A key of a stored record as text, whatever its case; "" when it is missing or null. */
    private static String jsonText(JsonObject object, String key) {
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(key) && !entry.getValue().isJsonNull()
                    && entry.getValue().isJsonPrimitive()) {
                return entry.getValue().getAsString();
            }
        }
        return "";
    }

    /**
     * True when a comma separated list of ids (customer types or segments a setting applies to)
     * takes in the given id. An empty list or 0 applies to every customer.
     */
    private static boolean appliesTo(String ids, int id) {
        if (ids == null || ids.trim().length() == 0 || ids.trim().equals("0")) {
            return true;
        }
        for (String part : ids.split(",")) {
            if (part.trim().equals(String.valueOf(id))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Records a setting list holds for one customer: those whose customerType and customerSegment
     * take in the customer's type and segment. Customer 0 or an unknown customer gets them all.
     */
    private <T> ArrayList<T> forCustomer(Class<T> type, String table, int customerID) {
        CustomerVendorResult customer = customerID > 0 ? getCustomer(customerID) : null;
        ArrayList<T> list = new ArrayList<>();
        for (JsonObject object : readJson(table, null)) {
            if (customer == null || (appliesTo(jsonText(object, "customerType"), value(customer.getCompanyTypeID()))
                    && appliesTo(jsonText(object, "customerSegment"), value(customer.getSegmentID())))) {
                list.add(gson.fromJson(object, type));
            }
        }
        return list;
    }

    /**
     * The day of a date or date-time as yyyy/MM/dd, whichever form it comes in (yyyy/MM/dd,
     * yyyy-MM-dd, dd-MM-yyyy, with or without a time), so that days compare as strings.
     */
    private static String day(String value) {
        String stamp = stamp(value);
        return stamp.length() >= 10 ? stamp.substring(0, 10) : stamp;
    }

    /** A date-time as "yyyy/MM/dd HH:mm:ss", so that two of them compare as strings. */
    private static String stamp(String value) {
        if (value == null) {
            return "";
        }
        String string = value.trim().replace('T', ' ').replace('-', '/');
        if (string.matches("\\d{2}/\\d{2}/\\d{4}.*")) {
            string = string.substring(6, 10) + "/" + string.substring(3, 5) + "/" + string.substring(0, 2)
                    + string.substring(10);
        }
        if (string.length() > 19) {
            string = string.substring(0, 19);
        }
        return string;
    }

    /** True when a date-time lies in the window [start, end): a day runs from its start to the next day's. */
    private static boolean within(String value, String start, String end) {
        String time = stamp(value);
        return time.length() > 0 && time.compareTo(stamp(start)) >= 0 && time.compareTo(stamp(end)) < 0;
    }

    private static int userFilter(Integer userID) {
        return userID == null ? 0 : userID;
    }

    // ---------------------------------------------------------------------------------------
    // Request queue
    // ---------------------------------------------------------------------------------------

    /**
     * Queues a request made offline. releted_id is a marker plus the local id of the record it
     * carries ("VCI12"), type the request code the sync service dispatches on.
     */
    public int insertInMaster(String url, String parameter, String reletedID, String method, int type) {
        ContentValues values = new ContentValues();
        values.put(KEY_URL, url);
        values.put(KEY_PARAMETER, parameter);
        values.put(KEY_RELETED_ID, reletedID);
        values.put(KEY_METHOD, method);
        values.put(KEY_MASTER_TYPE, String.valueOf(type));
        return insert(TABLE_MASTER, values);
    }

    /**
     * Queues a request whose first sending failed or timed out. localID is the local id of the
     * record carried, parentLocalID that of the record it belongs to (the visit of a check-in, the
     * customer of a visit), tableName the kind of record.
     */
    public int insertInMasterForTimeout(String url, String parameter, String reletedID, String method, int type,
                                        int localID, int parentLocalID, String tableName) {
        ContentValues values = new ContentValues();
        values.put(KEY_URL, url);
        values.put(KEY_PARAMETER, parameter);
        values.put(KEY_RELETED_ID, reletedID);
        values.put(KEY_METHOD, method);
        values.put(KEY_MASTER_TYPE, String.valueOf(type));
        values.put(KEY_MASTER_LOCAL_ID, String.valueOf(localID));
        values.put(KEY_MASTER_PARENT_ID, String.valueOf(parentLocalID));
        values.put(KEY_TABLE_NAME, tableName);
        return insert(TABLE_MASTER, values);
    }

    private ArrayList<HashMap<String, String>> readMaster(String selection, String... selectionArgs) {
        return readRows(TABLE_MASTER, selection, selectionArgs);
    }

    /** The requests queued while offline, oldest first. */
    public ArrayList<HashMap<String, String>> getOfflineMaster() {
        return readMaster(KEY_TABLE_NAME + " IS NULL");
    }

    private ArrayList<HashMap<String, String>> getTOMaster(String tableName) {
        return readMaster(KEY_TABLE_NAME + " = ?", tableName);
    }

    public ArrayList<HashMap<String, String>> getTOMasterCustomer() {
        return getTOMaster("CUSTOMER");
    }

    public ArrayList<HashMap<String, String>> getTOMasterVisit() {
        return getTOMaster("VISIT");
    }

    public ArrayList<HashMap<String, String>> getTOMasterVisitCheckInOut() {
        return getTOMaster("VISIT_CHECKIN_CHECKOUT");
    }

    public ArrayList<HashMap<String, String>> getTOMasterVisitReport() {
        return getTOMaster("VISIT_STATUS");
    }

    public ArrayList<HashMap<String, String>> getTOMasterVisitPicture() {
        return getTOMaster("TABLE_VISIT_PICTURE");
    }

    public ArrayList<HashMap<String, String>> getTOMasterAttendance() {
        return getTOMaster("Attendance");
    }

    public ArrayList<HashMap<String, String>> getTOMasterLeadCheckInOut() {
        return getTOMaster("LEAD_CHECKIN_CHECKOUT");
    }

    public ArrayList<HashMap<String, String>> getTOMasterActivity() {
        return getTOMaster("TABLE_ACTIVITY");
    }

    public ArrayList<HashMap<String, String>> getTOMasterActivityCheckInCheckOut() {
        return getTOMaster("TABLE_ACTIVITY_CHECKIN_CHECKOUT");
    }

    public ArrayList<HashMap<String, String>> getTOMasterActivityReport() {
        return getTOMaster("TABLE_ACTIVITY_REPORT");
    }

    /** The queued request of one record, or null. */
    public HashMap<String, String> getMasterData(int localID, String tableName) {
        ArrayList<HashMap<String, String>> list = readMaster(KEY_MASTER_LOCAL_ID + " = ? AND " + KEY_TABLE_NAME + " = ?",
                String.valueOf(localID), tableName);
        return list.isEmpty() ? null : list.get(0);
    }

    /** True when the visit with this local id was queued after a failed sending. */
    public boolean isTimeOutEntry(int visitLocalID) {
        return exists(TABLE_MASTER, KEY_MASTER_LOCAL_ID + " = ? AND " + KEY_TABLE_NAME + " = ?",
                String.valueOf(visitLocalID), "VISIT");
    }

    /** Marks a queued request as being sent, so that a second pass leaves it alone. */
    public void updateMasterStatus(String id) {
        setMasterUrl(id, STATUS_IN_PROCESS);
    }

    /** Clears the sending mark of a request whose sending failed, so that it is sent again. */
    public void revertMasterStatus(String id) {
        setMasterUrl(id, "");
    }

    private void setMasterUrl(String id, String url) {
        ContentValues values = new ContentValues();
        values.put(KEY_URL, url);
        getWritableDatabase().update(TABLE_MASTER, values, KEY_LOCAL_ID + " = ?", new String[]{id});
    }

    public void deleteMaster(int id) {
        delete(TABLE_MASTER, KEY_LOCAL_ID + " = ?", args(id));
    }

    public void deleteMasterByLocal(int localID, String tableName) {
        delete(TABLE_MASTER, KEY_MASTER_LOCAL_ID + " = ? AND " + KEY_TABLE_NAME + " = ?", String.valueOf(localID), tableName);
    }

    /**
     * Once the record a queued request belongs to has its server id, that id replaces the 0 the
     * request was queued with. The payloads are JSON strings under the keys of the parameter
     * object, so the id is written in each of them.
     */
    private void setIdInMaster(String tableName, String parentLocalID, String key, int id) {
        SQLiteDatabase db = getWritableDatabase();
        for (HashMap<String, String> map : readMaster(KEY_TABLE_NAME + " = ? AND " + KEY_MASTER_PARENT_ID + " = ?",
                tableName, parentLocalID)) {
            try {
                JSONObject parameter = new JSONObject(map.get(KEY_PARAMETER));
                Iterator<String> keys = parameter.keys();
                while (keys.hasNext()) {
                    String name = keys.next();
                    Object payload = parameter.get(name);
                    if (payload instanceof String) {
                        parameter.put(name, ((String) payload).replaceAll("\"" + key + "\":0(?![0-9.])",
                                "\"" + key + "\":" + id));
                    } else if (payload instanceof JSONObject && ((JSONObject) payload).optInt(key, -1) == 0) {
                        ((JSONObject) payload).put(key, id);
                    }
                }
                if (parameter.optInt(key, -1) == 0) {
                    parameter.put(key, id);
                }
                ContentValues values = new ContentValues();
                values.put(KEY_PARAMETER, parameter.toString());
                db.update(TABLE_MASTER, values, KEY_LOCAL_ID + " = ?", new String[]{map.get(KEY_LOCAL_ID)});
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void updateVisitIDInMasterForVisitCheckInOut(String visitLocalID, int visitID) {
        setIdInMaster("VISIT_CHECKIN_CHECKOUT", visitLocalID, "VisitID", visitID);
    }

    public void updateVisitIDInMasterForVisitReport(String visitLocalID, int visitID) {
        setIdInMaster("VISIT_STATUS", visitLocalID, "VisitID", visitID);
    }

    public void updateVisitIDInMasterForVisitPicture(String visitLocalID, int visitID) {
        setIdInMaster("TABLE_VISIT_PICTURE", visitLocalID, "VisitID", visitID);
    }

    public void updateActivityIDInMasterForActivityCheckInOut(String activityLocalID, int activityID) {
        setIdInMaster("TABLE_ACTIVITY_CHECKIN_CHECKOUT", activityLocalID, "ActivityID", activityID);
    }

    /** The activity report carries the activity's id under "ID". */
    public void updateActivityIDInMasterForActivityReport(String activityLocalID, int activityID) {
        setIdInMaster("TABLE_ACTIVITY_REPORT", activityLocalID, "ID", activityID);
    }

    /** The participants sent with an activity report carry the activity's id as ActivityID. */
    public void updateActivityIDInMasterForActivityParticipant(String activityLocalID, int activityID) {
        setIdInMaster("TABLE_ACTIVITY_REPORT", activityLocalID, "ActivityID", activityID);
    }

    /** Gives the visits queued for an offline customer that customer's server and address ids. */
    public void updateCustomerAddressIDInMasterForVisit(String customerLocalID, int customerID, int addressID) {
        setIdInMaster("VISIT", customerLocalID, "CustomerID", customerID);
        setIdInMaster("VISIT", customerLocalID, "AddressMasterID", addressID);
    }

    // ---------------------------------------------------------------------------------------
    // Attendance: offline is 0 for a row made offline and not synced yet, 1 once the server has it
    // ---------------------------------------------------------------------------------------

    private ContentValues attendanceValues(Attendance attendance) {
        ContentValues values = new ContentValues();
        values.put(KEY_SERVER_ID, attendance.getServer_id());
        values.put(KEY_OFFLINE, attendance.getOffline());
        values.put(KEY_CHECK_IN_TIME, attendance.getCheckIn_Time());
        values.put(KEY_CHECKOUT_TIME, attendance.getCheckOut_Time());
        values.put(KEY_DATE, attendance.getDate());
        values.put(KEY_DAY, day(attendance.getDate()));
        return values;
    }

    private ArrayList<Attendance> readAttendance(String selection, String... selectionArgs) {
        ArrayList<Attendance> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_ATTENDANCE, null, selection, selectionArgs, null, null,
                KEY_LOCAL_ID + " DESC");
        while (cursor.moveToNext()) {
            Attendance attendance = new Attendance();
            attendance.setID(cursor.getInt(cursor.getColumnIndex(KEY_LOCAL_ID)));
            attendance.setServer_id(cursor.getInt(cursor.getColumnIndex(KEY_SERVER_ID)));
            attendance.setOffline(cursor.getInt(cursor.getColumnIndex(KEY_OFFLINE)));
            attendance.setCheckIn_Time(cursor.getString(cursor.getColumnIndex(KEY_CHECK_IN_TIME)));
            attendance.setCheckOut_Time(cursor.getString(cursor.getColumnIndex(KEY_CHECKOUT_TIME)));
            attendance.setDate(cursor.getString(cursor.getColumnIndex(KEY_DATE)));
            list.add(attendance);
        }
        cursor.close();
        return list;
    }

    private Attendance firstAttendance(String selection, String... selectionArgs) {
        ArrayList<Attendance> list = readAttendance(selection, selectionArgs);
        return list.isEmpty() ? null : list.get(0);
    }

    private static final String ATTENDANCE_OPEN = " AND (" + KEY_CHECKOUT_TIME + " IS NULL OR " + KEY_CHECKOUT_TIME + " = '')";

    /** Stores a check-in and returns its local id. */
    public int saveAttendanceCheckin(Attendance attendance) {
        int id = insert(TABLE_ATTENDANCE, attendanceValues(attendance));
        attendance.setID(id);
        return id;
    }

    /** Writes the check-out of an attendance made or checked out offline. */
    public void updateAttendanceCheckout(Attendance attendance) {
        ContentValues values = new ContentValues();
        values.put(KEY_CHECKOUT_TIME, attendance.getCheckOut_Time());
        values.put(KEY_OFFLINE, attendance.getOffline());
        getWritableDatabase().update(TABLE_ATTENDANCE, values, KEY_LOCAL_ID + " = ?", args(attendance.getID()));
    }

    /** Writes the check-out the server confirmed, with its date and server id. */
    public void updateAttendanceCheckoutOnline(Attendance attendance) {
        ContentValues values = new ContentValues();
        values.put(KEY_CHECKOUT_TIME, attendance.getCheckOut_Time());
        values.put(KEY_OFFLINE, attendance.getOffline());
        values.put(KEY_SERVER_ID, attendance.getServer_id());
        values.put(KEY_DATE, attendance.getDate());
        values.put(KEY_DAY, day(attendance.getDate()));
        getWritableDatabase().update(TABLE_ATTENDANCE, values, KEY_LOCAL_ID + " = ?", args(attendance.getID()));
    }

    /** After a queued check-in or check-out reached the server: the row is synced and has its server id. */
    public void updateAttendanceServerId(String serverID, String localID) {
        ContentValues values = new ContentValues();
        values.put(KEY_SERVER_ID, serverID);
        values.put(KEY_OFFLINE, 1);
        getWritableDatabase().update(TABLE_ATTENDANCE, values, KEY_LOCAL_ID + " = ?", new String[]{localID});
    }

    /** The attendance of a day, the latest if there are more. */
    public Attendance getAttendanceData(String date) {
        return firstAttendance(KEY_DAY + " = ?", day(date));
    }

    /** The attendance with this server id. */
    public Attendance getAttendanceData(int serverID) {
        return firstAttendance(KEY_SERVER_ID + " = ?", args(serverID));
    }

    /** The attendance of a day made offline and not synced yet. */
    public Attendance getAttendanceOfflineData(String date) {
        return firstAttendance(KEY_DAY + " = ? AND " + KEY_OFFLINE + " = 0", day(date));
    }

    public Attendance getLastAttendanceData() {
        return firstAttendance(null);
    }

    /** True when the user checked in for attendance on that day. */
    public boolean checkAttendancePresent(String date) {
        return exists(TABLE_ATTENDANCE, KEY_DAY + " = ?", day(date));
    }

    /** Checked in on the server that day and not checked out. */
    public boolean isCheckedINAttendance(String date) {
        return exists(TABLE_ATTENDANCE, KEY_DAY + " = ? AND " + KEY_OFFLINE + " = 1" + ATTENDANCE_OPEN, day(date));
    }

    /** Checked in offline that day and not checked out. */
    public boolean isCheckedINOfflineAttendance(String date) {
        return exists(TABLE_ATTENDANCE, KEY_DAY + " = ? AND " + KEY_OFFLINE + " = 0" + ATTENDANCE_OPEN, day(date));
    }

    public boolean isCheckedINAttendanceOfflineWithoutCheckOut(String date) {
        return isCheckedINOfflineAttendance(date);
    }

    /** A row of that day is waiting to be synced; with no open offline check-in, that is a check-out. */
    public boolean isCheckedOutOfflineModeAttendance(String date) {
        return exists(TABLE_ATTENDANCE, KEY_DAY + " = ? AND " + KEY_OFFLINE + " = 0", day(date));
    }

    /** The synced check-in of the day that is still open, which a check-out closes; null if none. */
    public Attendance isCheckedOUTAttendance(String date) {
        return firstAttendance(KEY_DAY + " = ? AND " + KEY_OFFLINE + " = 1" + ATTENDANCE_OPEN, day(date));
    }

    /** True when the day's open check-in was made offline. */
    public boolean isCheckedOUTAttendanceOffline(String date) {
        return isCheckedINOfflineAttendance(date);
    }

    /** The day's open check-in made offline; null if none. */
    public Attendance isCheckedOUTAttendanceOfflineData(String date) {
        return firstAttendance(KEY_DAY + " = ? AND " + KEY_OFFLINE + " = 0" + ATTENDANCE_OPEN, day(date));
    }

    // ---------------------------------------------------------------------------------------
    // Customers and vendors, with their addresses, tagged users and contacts. A customer's
    // addresses and tagged users are kept in their own tables and put back on read.
    // ---------------------------------------------------------------------------------------

    /**
     * Stores a customer or vendor. One that is already stored under its server id is replaced and
     * keeps its local id; its addresses and tagged users are replaced too. Returns the local id.
     */
    private int saveCustomer(SQLiteDatabase db, CustomerVendorResult customer, String type, int localID) {
        ArrayList<AddressData> addresses = customer.getAddressList();
        ArrayList<CustomerTaggedToData> taggedTo = customer.getTaggedToIDList();
        customer.setAddressList(null);
        customer.setTaggedToIDList(null);
        if (customer.getIsActive() == null) {
            customer.setIsActive(Boolean.TRUE);
        }

        ContentValues values = new ContentValues();
        values.put(KEY_ID, value(customer.getID()));
        values.put(KEY_TYPE, type);
        values.put(KEY_STATUS, value(customer.getStatusID()));
        values.put(KEY_IS_ACTIVE, customer.getIsActive() ? 1 : 0);
        values.put(KEY_NAME, customer.getName());
        if (localID == 0 && value(customer.getID()) > 0) {
            localID = localIdOf(TABLE_CUSTOMER, KEY_ID + " = ?", args(customer.getID()));
        }
        if (localID > 0) {
            db.update(TABLE_CUSTOMER, values, KEY_LOCAL_ID + " = ?", args(localID));
        } else {
            localID = (int) db.insert(TABLE_CUSTOMER, null, values);
        }
        customer.setLocalID(localID);
        ContentValues data = new ContentValues();
        data.put(KEY_DATA, json(customer));
        db.update(TABLE_CUSTOMER, data, KEY_LOCAL_ID + " = ?", args(localID));

        if (addresses != null) {
            db.delete(TABLE_ADDRESS, KEY_CUSTOMER_LOCAL_ID + " = ?", args(localID));
            for (AddressData address : addresses) {
                address.setCustVenID(customer.getID());
                address.setCustLocalID(localID);
                saveAddress(db, address);
            }
        }
        if (taggedTo != null) {
            db.delete(TABLE_TAGGED_TO, KEY_CUSTOMER_LOCAL_ID + " = ?", args(localID));
            for (CustomerTaggedToData tagged : taggedTo) {
                tagged.setCustomerID(customer.getID());
                tagged.setCustomerLocalID(localID);
                ContentValues tag = new ContentValues();
                tag.put(KEY_CUSTOMER_ID, value(customer.getID()));
                tag.put(KEY_CUSTOMER_LOCAL_ID, localID);
                tag.put(KEY_USER_ID, value(tagged.getTaggedUserID()));
                tag.put(KEY_DATA, json(tagged));
                db.insert(TABLE_TAGGED_TO, null, tag);
            }
        }
        customer.setAddressList(addresses);
        customer.setTaggedToIDList(taggedTo);
        return localID;
    }

    private void saveCustomers(List<CustomerVendorResult> customers, String type) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (CustomerVendorResult customer : customers) {
                saveCustomer(db, customer, type, 0);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static String typeOf(CustomerVendorResult customer) {
        return TYPE_VENDOR.equalsIgnoreCase(customer.getType()) ? TYPE_VENDOR : TYPE_CUSTOMER;
    }

    public void insertCustomers(ArrayList<CustomerVendorResult> customers) {
        saveCustomers(customers, TYPE_CUSTOMER);
    }

    public void insertVendors(ArrayList<CustomerVendorResult> vendors) {
        saveCustomers(vendors, TYPE_VENDOR);
    }

    /** The customers of one page of the login download. */
    public void insertAllCustomersLogin(ArrayList<CustomerVendorResult> customers) {
        saveCustomers(customers, TYPE_CUSTOMER);
    }

    /** As insertAllCustomersLogin, for the download that leaves the company out of each record. */
    public void insertAllCustomersLoginNewAPI(ArrayList<CustomerVendorResult> customers, int companyID) {
        for (CustomerVendorResult customer : customers) {
            customer.setCompanyID(companyID);
        }
        saveCustomers(customers, TYPE_CUSTOMER);
    }

    /** Stores one customer or vendor (an offline one gets server id 0) and returns its local id. */
    public int insertCustomersDetail(CustomerVendorResult customer) {
        return saveCustomer(getWritableDatabase(), customer, typeOf(customer), 0);
    }

    /** Replaces the customer stored under a local id, e.g. an offline customer by its server copy. */
    public void updateCustomersDetail(CustomerVendorResult customer, int localID) {
        saveCustomer(getWritableDatabase(), customer, typeOf(customer), localID);
    }

    private void deleteCustomerRows(String selection, String... selectionArgs) {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.query(TABLE_CUSTOMER, new String[]{KEY_LOCAL_ID}, selection, selectionArgs, null, null, null);
        while (cursor.moveToNext()) {
            db.delete(TABLE_ADDRESS, KEY_CUSTOMER_LOCAL_ID + " = ?", args(cursor.getInt(0)));
            db.delete(TABLE_TAGGED_TO, KEY_CUSTOMER_LOCAL_ID + " = ?", args(cursor.getInt(0)));
        }
        cursor.close();
        db.delete(TABLE_CUSTOMER, selection, selectionArgs);
    }

    /** Removes every customer, before the list is downloaded again. */
    public void deleteCustomer() {
        deleteCustomerRows(KEY_TYPE + " = ?", TYPE_CUSTOMER);
    }

    public void deleteCustomer(int localID) {
        delete(TABLE_CUSTOMER, KEY_LOCAL_ID + " = ? AND " + KEY_TYPE + " = ?", String.valueOf(localID), TYPE_CUSTOMER);
        delete(TABLE_TAGGED_TO, KEY_CUSTOMER_LOCAL_ID + " = ?", args(localID));
    }

    public void deleteVendor(int localID) {
        delete(TABLE_CUSTOMER, KEY_LOCAL_ID + " = ? AND " + KEY_TYPE + " = ?", String.valueOf(localID), TYPE_VENDOR);
        delete(TABLE_TAGGED_TO, KEY_CUSTOMER_LOCAL_ID + " = ?", args(localID));
    }

    /** Removes every vendor, before the list is downloaded again. */
    public void clearVendor() {
        deleteCustomerRows(KEY_TYPE + " = ?", TYPE_VENDOR);
    }

    /** Puts the stored addresses and tagged users back on customers read from the table. */
    private ArrayList<CustomerVendorResult> withDetails(ArrayList<CustomerVendorResult> customers) {
        if (customers.isEmpty()) {
            return customers;
        }
        HashMap<Integer, ArrayList<AddressData>> addresses = new HashMap<>();
        Cursor cursor = getReadableDatabase().query(TABLE_ADDRESS, new String[]{KEY_CUSTOMER_LOCAL_ID, KEY_DATA},
                null, null, null, null, KEY_LOCAL_ID);
        while (cursor.moveToNext()) {
            if (!addresses.containsKey(cursor.getInt(0))) {
                addresses.put(cursor.getInt(0), new ArrayList<AddressData>());
            }
            addresses.get(cursor.getInt(0)).add(gson.fromJson(cursor.getString(1), AddressData.class));
        }
        cursor.close();
        HashMap<Integer, ArrayList<CustomerTaggedToData>> taggedTo = new HashMap<>();
        cursor = getReadableDatabase().query(TABLE_TAGGED_TO, new String[]{KEY_CUSTOMER_LOCAL_ID, KEY_DATA},
                null, null, null, null, KEY_LOCAL_ID);
        while (cursor.moveToNext()) {
            if (!taggedTo.containsKey(cursor.getInt(0))) {
                taggedTo.put(cursor.getInt(0), new ArrayList<CustomerTaggedToData>());
            }
            taggedTo.get(cursor.getInt(0)).add(gson.fromJson(cursor.getString(1), CustomerTaggedToData.class));
        }
        cursor.close();
        for (CustomerVendorResult customer : customers) {
            ArrayList<AddressData> list = addresses.get(customer.getLocalID());
            customer.setAddressList(list == null ? new ArrayList<AddressData>() : list);
            ArrayList<CustomerTaggedToData> tags = taggedTo.get(customer.getLocalID());
            customer.setTaggedToIDList(tags == null ? new ArrayList<CustomerTaggedToData>() : tags);
        }
        return customers;
    }

    private CustomerVendorResult oneCustomer(String selection, String... selectionArgs) {
        CustomerVendorResult customer = readOne(CustomerVendorResult.class, TABLE_CUSTOMER, selection, selectionArgs);
        if (customer != null) {
            customer.setAddressList(getCustomerOfflineAddress(customer.getLocalID()));
            customer.setTaggedToIDList(readList(CustomerTaggedToData.class, TABLE_TAGGED_TO,
                    KEY_CUSTOMER_LOCAL_ID + " = ?", args(customer.getLocalID())));
        }
        return customer;
    }

    /** Customers of one type, active ones only unless isAll, sorted by name. */
    private ArrayList<CustomerVendorResult> customers(String type, boolean isAll, boolean withPending) {
        String selection = KEY_TYPE + " = ?";
        if (!isAll) {
            selection += " AND " + KEY_IS_ACTIVE + " = 1";
        }
        if (!withPending) {
            // status 1 is a customer waiting for approval, 4 one that was checked in while pending
            selection += " AND " + KEY_STATUS + " NOT IN (1, 4)";
        }
        return withDetails(readList(CustomerVendorResult.class, TABLE_CUSTOMER, selection, new String[]{type},
                KEY_NAME + " COLLATE NOCASE"));
    }

    /** Customers tagged to a user; a user id of 0 keeps them all. */
    private ArrayList<CustomerVendorResult> taggedTo(ArrayList<CustomerVendorResult> customers, int userID) {
        if (userID <= 0) {
            return customers;
        }
        ArrayList<CustomerVendorResult> list = new ArrayList<>();
        for (CustomerVendorResult customer : customers) {
            boolean tagged = value(customer.getTaggedToID()) == userID;
            for (CustomerTaggedToData tag : customer.getTaggedToIDList()) {
                if (value(tag.getTaggedUserID()) == userID) {
                    tagged = true;
                }
            }
            if (tagged) {
                list.add(customer);
            }
        }
        return list;
    }

    /** Approved customers, active ones only unless isAll. */
    public ArrayList<CustomerVendorResult> getCustomers(Context context, boolean isAll) {
        return customers(TYPE_CUSTOMER, isAll, false);
    }

    /** All customers, those waiting for approval included. */
    public ArrayList<CustomerVendorResult> getCustomersWithPendingCustomer(Context context, boolean isAll) {
        return customers(TYPE_CUSTOMER, isAll, true);
    }

    /** All customers tagged to one user, those waiting for approval included. */
    public ArrayList<CustomerVendorResult> getCustomersWithPendingCustomer(Context context, boolean isAll, int userID) {
        return taggedTo(customers(TYPE_CUSTOMER, isAll, true), userID);
    }

    public ArrayList<CustomerVendorResult> getCustomersByUser(Context context, boolean isAll, int userID) {
        return taggedTo(customers(TYPE_CUSTOMER, isAll, true), userID);
    }

    /** Customers with an address in a city, tagged to the user unless the user id is 0. */
    public ArrayList<CustomerVendorResult> getCustomersByCity(boolean isAll, String city, Integer userID) {
        ArrayList<CustomerVendorResult> list = new ArrayList<>();
        for (CustomerVendorResult customer : taggedTo(customers(TYPE_CUSTOMER, isAll, true), userFilter(userID))) {
            for (AddressData address : customer.getAddressList()) {
                if (text(address.getCity()).trim().equalsIgnoreCase(city.trim())) {
                    list.add(customer);
                    break;
                }
            }
        }
        return list;
    }

    /** Customers with an address under a pincode, tagged to the user unless the user id is 0. */
    public ArrayList<CustomerVendorResult> getCustomersByPincode(boolean isAll, String pincode, Integer userID) {
        ArrayList<CustomerVendorResult> list = new ArrayList<>();
        for (CustomerVendorResult customer : taggedTo(customers(TYPE_CUSTOMER, isAll, true), userFilter(userID))) {
            for (AddressData address : customer.getAddressList()) {
                if (text(address.getPincode()).trim().equals(pincode.trim())) {
                    list.add(customer);
                    break;
                }
            }
        }
        return list;
    }

    public ArrayList<CustomerVendorResult> getCustomersByTerritory(boolean isAll, int territoryID, Integer userID) {
        ArrayList<CustomerVendorResult> list = new ArrayList<>();
        for (CustomerVendorResult customer : taggedTo(customers(TYPE_CUSTOMER, isAll, true), userFilter(userID))) {
            if (value(customer.getTerritoryID()) == territoryID) {
                list.add(customer);
            }
        }
        return list;
    }

    public ArrayList<CustomerVendorResult> getCustomersBySegment(boolean isAll, int segmentID) {
        ArrayList<CustomerVendorResult> list = new ArrayList<>();
        for (CustomerVendorResult customer : customers(TYPE_CUSTOMER, isAll, true)) {
            if (value(customer.getSegmentID()) == segmentID) {
                list.add(customer);
            }
        }
        return list;
    }

    public ArrayList<CustomerVendorResult> getCustomersByClass(boolean isAll, int classID) {
        ArrayList<CustomerVendorResult> list = new ArrayList<>();
        for (CustomerVendorResult customer : customers(TYPE_CUSTOMER, isAll, true)) {
            if (value(customer.getCustomerClass()) == classID) {
                list.add(customer);
            }
        }
        return list;
    }

    /** Approved customers of one company type (distributor, stockist ...). */
    public ArrayList<CustomerVendorResult> getCustomersFromType(Context context, boolean isAll, int companyTypeID) {
        ArrayList<CustomerVendorResult> list = new ArrayList<>();
        for (CustomerVendorResult customer : customers(TYPE_CUSTOMER, isAll, false)) {
            if (value(customer.getCompanyTypeID()) == companyTypeID) {
                list.add(customer);
            }
        }
        return list;
    }

    /** Customers that have contacts. */
    public ArrayList<CustomerVendorResult> getCustomersOfContacts(Context context, boolean isAll) {
        ArrayList<CustomerVendorResult> list = new ArrayList<>();
        for (CustomerVendorResult customer : customers(TYPE_CUSTOMER, isAll, true)) {
            if (exists(TABLE_CONTACT, KEY_CUSTOMER_ID + " = ?", args(value(customer.getID())))) {
                list.add(customer);
            }
        }
        return list;
    }

    /** Customers that are key customers. */
    public ArrayList<CustomerVendorResult> getKeyCustomers(Context context, boolean isAll) {
        ArrayList<CustomerVendorResult> list = new ArrayList<>();
        for (CustomerVendorResult customer : customers(TYPE_CUSTOMER, isAll, true)) {
            if (Boolean.TRUE.equals(customer.getKeyCustomerVendor())
                    || exists(TABLE_KEY_CUSTOMER, KEY_CUSTOMER_ID + " = ?", args(value(customer.getID())))) {
                list.add(customer);
            }
        }
        return list;
    }

    /** Active vendors, sorted by name. */
    public ArrayList<CustomerVendorResult> getVendors() {
        return customers(TYPE_VENDOR, false, true);
    }

    public CustomerVendorResult getCustomer(int id) {
        return oneCustomer(KEY_ID + " = ?", args(id));
    }

    public CustomerVendorResult getVendor(int id) {
        return oneCustomer(KEY_ID + " = ?", args(id));
    }

    /** A customer stored offline, by its local id. */
    public CustomerVendorResult getOfflineCustomer(int localID) {
        return oneCustomer(KEY_LOCAL_ID + " = ?", args(localID));
    }

    /** True when the customer is stored on the device. */
    public boolean isCustomerMapped(int id) {
        return exists(TABLE_CUSTOMER, KEY_ID + " = ?", args(id));
    }

    public int getCustomerLocalID(int id) {
        return localIdOf(TABLE_CUSTOMER, KEY_ID + " = ?", args(id));
    }

    private CustomerVendorResult customerRecord(String selection, int id) {
        return readOne(CustomerVendorResult.class, TABLE_CUSTOMER, selection, args(id));
    }

    /** The name of a customer or vendor, "" when it is not stored. */
    public String getCustomerName(int id) {
        CustomerVendorResult customer = customerRecord(KEY_ID + " = ?", id);
        return customer == null ? "" : text(customer.getName());
    }

    public String getCustomerNameFromLocalID(int localID) {
        CustomerVendorResult customer = customerRecord(KEY_LOCAL_ID + " = ?", localID);
        return customer == null ? "" : text(customer.getName());
    }

    public String getVendorName(int id) {
        return getCustomerName(id);
    }

    /** The mobile number of a customer, "" when it is not stored. */
    public String getCustomerNumber(int id) {
        CustomerVendorResult customer = customerRecord(KEY_ID + " = ?", id);
        return customer == null ? "" : text(customer.getMobileNo());
    }

    public String getCustomerNumberFromLocal(int localID) {
        CustomerVendorResult customer = customerRecord(KEY_LOCAL_ID + " = ?", localID);
        return customer == null ? "" : text(customer.getMobileNo());
    }

    /** The customer's tax type (SGST or IGST), "" when none is set. */
    public String getCustomerTaxType(int id) {
        CustomerVendorResult customer = customerRecord(KEY_ID + " = ?", id);
        return customer == null ? "" : text(customer.getTaxType());
    }

    /** The customer's company type (5 for a distributor ...), 0 when it is not stored. */
    public int getCustomerType(int id) {
        CustomerVendorResult customer = customerRecord(KEY_ID + " = ?", id);
        return customer == null ? 0 : value(customer.getCompanyTypeID());
    }

    public int getCustomerTypeFromLocalID(int localID) {
        CustomerVendorResult customer = customerRecord(KEY_LOCAL_ID + " = ?", localID);
        return customer == null ? 0 : value(customer.getCompanyTypeID());
    }

    public String getCustomerCode(int id) {
        CustomerVendorResult customer = customerRecord(KEY_ID + " = ?", id);
        return customer == null ? null : customer.getCustomerCode();
    }

    /** The customer's status by local id: 1 waiting for approval, 4 checked in while waiting. */
    public int getCustomerStatus(int localID) {
        int status = 0;
        Cursor cursor = getReadableDatabase().query(TABLE_CUSTOMER, new String[]{KEY_STATUS}, KEY_LOCAL_ID + " = ?",
                args(localID), null, null, null);
        if (cursor.moveToFirst()) {
            status = cursor.getInt(0);
        }
        cursor.close();
        return status;
    }

    public void updateCustomerStatus(int localID, int status) {
        CustomerVendorResult customer = customerRecord(KEY_LOCAL_ID + " = ?", localID);
        if (customer != null) {
            customer.setStatusID(status);
            ContentValues values = new ContentValues();
            values.put(KEY_STATUS, status);
            values.put(KEY_DATA, json(customer));
            getWritableDatabase().update(TABLE_CUSTOMER, values, KEY_LOCAL_ID + " = ?", args(localID));
        }
    }

    /** The users a customer is tagged to. */
    public ArrayList<CustomerTaggedToData> getTaggedToUsersFromCustomerID(int customerID) {
        return readList(CustomerTaggedToData.class, TABLE_TAGGED_TO, KEY_CUSTOMER_ID + " = ?", args(customerID));
    }

    /** The user a customer is mapped to: its first tagged user, else the customer's TaggedToID. */
    public int getCustomerMappedUser(int customerID) {
        ArrayList<CustomerTaggedToData> tags = getTaggedToUsersFromCustomerID(customerID);
        if (!tags.isEmpty()) {
            return value(tags.get(0).getTaggedUserID());
        }
        CustomerVendorResult customer = customerRecord(KEY_ID + " = ?", customerID);
        return customer == null ? 0 : value(customer.getTaggedToID());
    }

    /** The role of the user a customer is mapped to. */
    public int getCustomerMappedUserRole(int customerID) {
        ArrayList<CustomerTaggedToData> tags = getTaggedToUsersFromCustomerID(customerID);
        if (!tags.isEmpty() && value(tags.get(0).getTaggedUserRole()) > 0) {
            return tags.get(0).getTaggedUserRole();
        }
        return getUserRole(getCustomerMappedUser(customerID));
    }

    /** The users customers are tagged to, for the user filter of the customer list. */
    public ArrayList<LowerUserData> getCustomerUsers() {
        ArrayList<Integer> ids = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(true, TABLE_TAGGED_TO, new String[]{KEY_USER_ID}, KEY_USER_ID + " > 0",
                null, null, null, null, null);
        while (cursor.moveToNext()) {
            ids.add(cursor.getInt(0));
        }
        cursor.close();
        return lowerUsers(ids);
    }

    // Addresses

    private void saveAddress(SQLiteDatabase db, AddressData address) {
        ContentValues values = new ContentValues();
        values.put(KEY_ADDRESS_ID, value(address.getAddressID()));
        values.put(KEY_CUSTOMER_ID, value(address.getCustVenID()));
        values.put(KEY_CUSTOMER_LOCAL_ID, value(address.getCustLocalID()));
        int localID = (int) db.insert(TABLE_ADDRESS, null, values);
        address.setLocalID(localID);
        ContentValues data = new ContentValues();
        data.put(KEY_DATA, json(address));
        db.update(TABLE_ADDRESS, data, KEY_LOCAL_ID + " = ?", args(localID));
    }

    /** The address with this server id, or null. */
    public AddressData getAddress(int addressID) {
        return readOne(AddressData.class, TABLE_ADDRESS, KEY_ADDRESS_ID + " = ?", args(addressID));
    }

    public AddressData getAddressFromLongID(long addressID) {
        return readOne(AddressData.class, TABLE_ADDRESS, KEY_ADDRESS_ID + " = ?", args(addressID));
    }

    /** The address with this local id, or null. */
    public AddressData getAddressFromLocalID(int localID) {
        return readOne(AddressData.class, TABLE_ADDRESS, KEY_LOCAL_ID + " = ?", args(localID));
    }

    /** The first address of the customer with this local id. */
    public AddressData getAddressFromLocalCustVenID(int customerLocalID) {
        ArrayList<AddressData> list = getCustomerOfflineAddress(customerLocalID);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The first address of the customer with this server id. */
    public AddressData getAddressFromServerCustVenID(int customerID) {
        ArrayList<AddressData> list = getCustVenAddress(customerID);
        return list.isEmpty() ? null : list.get(0);
    }

    /** All addresses of a customer or vendor, by its server id. */
    public ArrayList<AddressData> getCustVenAddress(int customerID) {
        return readList(AddressData.class, TABLE_ADDRESS, KEY_CUSTOMER_ID + " = ?", args(customerID));
    }

    /** All addresses of a customer by its local id, e.g. of one added offline. */
    public ArrayList<AddressData> getCustomerOfflineAddress(int customerLocalID) {
        return readList(AddressData.class, TABLE_ADDRESS, KEY_CUSTOMER_LOCAL_ID + " = ?", args(customerLocalID));
    }

    /** Removes the addresses of the customer or vendor with this local id. */
    public void deleteAddress(int customerLocalID) {
        delete(TABLE_ADDRESS, KEY_CUSTOMER_LOCAL_ID + " = ?", args(customerLocalID));
    }

    public void deleteAddressLocal(int customerLocalID) {
        deleteAddress(customerLocalID);
    }

    /** Writes an edited address of a customer, or adds it when it is new. */
    public void updateCustomerAddressDetail(AddressData address, int customerID, int customerLocalID) {
        address.setCustVenID(customerID);
        address.setCustLocalID(customerLocalID);
        int localID = value(address.getAddressID()) > 0
                ? localIdOf(TABLE_ADDRESS, KEY_ADDRESS_ID + " = ?", args(address.getAddressID())) : 0;
        if (localID == 0) {
            saveAddress(getWritableDatabase(), address);
            return;
        }
        address.setLocalID(localID);
        ContentValues values = new ContentValues();
        values.put(KEY_CUSTOMER_ID, customerID);
        values.put(KEY_CUSTOMER_LOCAL_ID, customerLocalID);
        values.put(KEY_DATA, json(address));
        getWritableDatabase().update(TABLE_ADDRESS, values, KEY_LOCAL_ID + " = ?", args(localID));
    }

    /** Stores the location the server verified for an address. */
    public void verifyAddressDetail(int customerID, int addressID, String latitude, String longitude) {
        AddressData address = getAddress(addressID);
        if (address != null) {
            address.setLattitude(latitude);
            address.setLongitude(longitude);
            address.setVerified(true);
            setData(TABLE_ADDRESS, address.getLocalID(), address);
        }
    }

    // Contacts

    private int saveContact(SQLiteDatabase db, CustomerVendorsContacts contact, String type) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, value(contact.getID()));
        values.put(KEY_CUSTOMER_ID, value(contact.getCustomerID()));
        values.put(KEY_TYPE, type);
        int localID = value(contact.getID()) > 0
                ? localIdOf(TABLE_CONTACT, KEY_ID + " = ?", args(contact.getID())) : 0;
        if (localID > 0) {
            db.update(TABLE_CONTACT, values, KEY_LOCAL_ID + " = ?", args(localID));
        } else {
            localID = (int) db.insert(TABLE_CONTACT, null, values);
        }
        contact.setLocalID(localID);
        if (contact.getType() == null) {
            contact.setType(type);
        }
        ContentValues data = new ContentValues();
        data.put(KEY_DATA, json(contact));
        db.update(TABLE_CONTACT, data, KEY_LOCAL_ID + " = ?", args(localID));
        return localID;
    }

    /** Stores the contacts of customers ("U") or vendors ("V"). */
    public void insertContacts(ArrayList<CustomerVendorsContacts> contacts, String type) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (CustomerVendorsContacts contact : contacts) {
                saveContact(db, contact, type);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Stores one contact and returns its local id. */
    public int insertContactDetail(CustomerVendorsContacts contact, String type) {
        return saveContact(getWritableDatabase(), contact, type);
    }

    public ArrayList<CustomerVendorsContacts> getContacts() {
        return readList(CustomerVendorsContacts.class, TABLE_CONTACT, null);
    }

    /** The contacts of one customer or vendor. */
    public ArrayList<CustomerVendorsContacts> getCustContacts(int customerID) {
        return readList(CustomerVendorsContacts.class, TABLE_CONTACT, KEY_CUSTOMER_ID + " = ?", args(customerID));
    }

    public CustomerVendorsContacts getContact(int id) {
        return readOne(CustomerVendorsContacts.class, TABLE_CONTACT, KEY_ID + " = ?", args(id));
    }

    /** The contact's full name, "" when it is not stored. */
    public String getContactName(int id) {
        CustomerVendorsContacts contact = getContact(id);
        if (contact == null) {
            return "";
        }
        return (text(contact.getFirstName()) + " " + text(contact.getLastName())).trim();
    }

    /** The contact's mobile number, "" when it is not stored. */
    public String getContactNumber(int id) {
        CustomerVendorsContacts contact = getContact(id);
        return contact == null ? "" : text(contact.getMobile());
    }

    public String getCustomerContactNo(int contactID) {
        return getContactNumber(contactID);
    }

    // Key customers and their meetings

    /** Stores the key customers of the download, replacing those stored. */
    public void insertKeyCustomer(ArrayList<KeyCustomer> keyCustomers) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (KeyCustomer keyCustomer : keyCustomers) {
                saveKeyCustomer(db, keyCustomer, getCustomerLocalID(value(keyCustomer.getCustomerID())));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private int saveKeyCustomer(SQLiteDatabase db, KeyCustomer keyCustomer, int customerLocalID) {
        keyCustomer.setLocalCustomerID(customerLocalID);
        ContentValues values = new ContentValues();
        values.put(KEY_CUSTOMER_ID, value(keyCustomer.getCustomerID()));
        values.put(KEY_CUSTOMER_LOCAL_ID, customerLocalID);
        values.put(KEY_DATA, json(keyCustomer));
        int localID = value(keyCustomer.getCustomerID()) > 0
                ? localIdOf(TABLE_KEY_CUSTOMER, KEY_CUSTOMER_ID + " = ?", args(keyCustomer.getCustomerID()))
                : localIdOf(TABLE_KEY_CUSTOMER, KEY_CUSTOMER_LOCAL_ID + " = ?", args(customerLocalID));
        if (localID > 0) {
            db.update(TABLE_KEY_CUSTOMER, values, KEY_LOCAL_ID + " = ?", args(localID));
            return localID;
        }
        return (int) db.insert(TABLE_KEY_CUSTOMER, null, values);
    }

    /** Stores one key customer, made or edited offline, and returns its row id. */
    public int insertKeyCustomerDetail(KeyCustomer keyCustomer, int customerLocalID) {
        return saveKeyCustomer(getWritableDatabase(), keyCustomer, customerLocalID);
    }

    public KeyCustomer getKeyCustomerDetail(int customerID) {
        return readOne(KeyCustomer.class, TABLE_KEY_CUSTOMER, KEY_CUSTOMER_ID + " = ?", args(customerID));
    }

    public boolean checkKeyCustomer(int customerID) {
        return exists(TABLE_KEY_CUSTOMER, KEY_CUSTOMER_ID + " = ?", args(customerID));
    }

    public void clearKeyCustomer() {
        clear(TABLE_KEY_CUSTOMER);
        clear(TABLE_MEETING);
    }

    /** Stores a key customer meeting and returns its row id. */
    public int insertKCMeeting(Meeting meeting) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, value(meeting.getID()));
        values.put(KEY_CUSTOMER_ID, value(meeting.getKeyCustomerID()));
        values.put(KEY_DATA, json(meeting));
        // The key customer's Meetings tab lists the meetings of its row, as the download has them.
        KeyCustomer kc = getKeyCustomerDetail(value(meeting.getKeyCustomerID()));
        if (kc != null) {
            if (kc.getMeetings() == null) {
                kc.setMeetings(new ArrayList<Meeting>());
            }
            kc.getMeetings().add(meeting);
            saveKeyCustomer(getWritableDatabase(), kc, value(kc.getLocalCustomerID()));
        }
        return save(TABLE_MEETING, value(meeting.getID()), values);
    }

    // ---------------------------------------------------------------------------------------
    // Users and roles
    // ---------------------------------------------------------------------------------------

    private void saveUser(SQLiteDatabase db, UpdateUserData user) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, value(user.getUserID()));
        values.put(KEY_ROLE_ID, value(user.getRoleID()));
        int localID = localIdOf(TABLE_USER, KEY_ID + " = ?", args(value(user.getUserID())));
        if (localID > 0) {
            db.update(TABLE_USER, values, KEY_LOCAL_ID + " = ?", args(localID));
        } else {
            localID = (int) db.insert(TABLE_USER, null, values);
        }
        user.setLocalID(localID);
        ContentValues data = new ContentValues();
        data.put(KEY_DATA, json(user));
        db.update(TABLE_USER, data, KEY_LOCAL_ID + " = ?", args(localID));
    }

    /** Stores the company's users, replacing those stored with the same ids. */
    public void insertUsers(ArrayList<UpdateUserData> users) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (UpdateUserData user : users) {
                saveUser(db, user);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Stores the signed-in user's edited profile. */
    public void insertUserForProfile(UpdateUserData user) {
        saveUser(getWritableDatabase(), user);
    }

    public ArrayList<UpdateUserData> getAllUsers() {
        return readList(UpdateUserData.class, TABLE_USER, null);
    }

    /** Drops a user removed from the company. */
    public void deleteUser(int userID) {
        delete(TABLE_USER, KEY_ID + " = ?", args(userID));
    }

    /** The users with one role, e.g. 8 for the sales executives. */
    public ArrayList<UpdateUserData> getRoleUsers(int roleID) {
        return readList(UpdateUserData.class, TABLE_USER, KEY_ROLE_ID + " = ?", args(roleID));
    }

    private UpdateUserData getUser(long userID) {
        return readOne(UpdateUserData.class, TABLE_USER, KEY_ID + " = ?", args(userID));
    }

    /** The user's full name, "" when the user is not stored. */
    public String getUserName(long userID) {
        UpdateUserData user = getUser(userID);
        if (user == null) {
            return "";
        }
        return (text(user.getFirstName()) + " " + text(user.getLastName())).trim();
    }

    /** The user's role id, 0 when the user is not stored. */
    public int getUserRole(int userID) {
        UpdateUserData user = getUser(userID);
        return user == null ? 0 : value(user.getRoleID());
    }

    /**
     * The stored users of a list of lower users (the users a manager sees), in the order of the
     * list.
     */
    public ArrayList<UpdateUserData> getLowerUsers(ArrayList<LowerUserData> lowerUsers) {
        ArrayList<UpdateUserData> list = new ArrayList<>();
        for (LowerUserData lowerUser : lowerUsers) {
            UpdateUserData user = getUser(lowerUser.getId());
            if (user != null) {
                list.add(user);
            }
        }
        return list;
    }

    /** The sales executives (role 8) among a list of lower users. */
    public ArrayList<UpdateUserData> getLowerExecutiveUsers(ArrayList<LowerUserData> lowerUsers) {
        ArrayList<UpdateUserData> list = new ArrayList<>();
        for (UpdateUserData user : getLowerUsers(lowerUsers)) {
            if (value(user.getRoleID()) == 8) {
                list.add(user);
            }
        }
        return list;
    }

    /**
     * The users of a customer's tagged users. With withUntagged, a tagged user that is not among
     * the stored users is still offered, built from the name and role the tag carries.
     */
    public ArrayList<UpdateUserData> getUserFromAssignee(ArrayList<CustomerTaggedToData> taggedUsers, boolean withUntagged) {
        ArrayList<UpdateUserData> list = new ArrayList<>();
        Set<Integer> added = new HashSet<>();
        for (CustomerTaggedToData tagged : taggedUsers) {
            int userID = value(tagged.getTaggedUserID());
            if (!added.add(userID)) {
                continue;
            }
            UpdateUserData user = getUser(userID);
            if (user == null && withUntagged && tagged.getTaggedUserName() != null) {
                user = new UpdateUserData();
                user.setUserID(userID);
                user.setFirstName(tagged.getTaggedUserName());
                user.setLastName("");
                user.setRoleID(value(tagged.getTaggedUserRole()));
            }
            if (user != null) {
                list.add(user);
            }
        }
        return list;
    }

    /** Lower-user entries (id and role) of a set of user ids, for the user filters of the lists. */
    private ArrayList<LowerUserData> lowerUsers(List<Integer> userIDs) {
        ArrayList<LowerUserData> list = new ArrayList<>();
        Set<Integer> added = new HashSet<>();
        for (Integer userID : userIDs) {
            if (userID != null && userID > 0 && added.add(userID)) {
                LowerUserData lowerUser = new LowerUserData();
                lowerUser.setId(userID);
                lowerUser.setRole(getUserRole(userID));
                list.add(lowerUser);
            }
        }
        return list;
    }

    public void insertRole(ArrayList<Role> roles) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Role role : roles) {
                ContentValues values = new ContentValues();
                values.put(KEY_ID, role.getID());
                values.put(KEY_NAME, role.getDesc());
                db.insert(TABLE_ROLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void clearRole() {
        clear(TABLE_ROLE);
    }

    // ---------------------------------------------------------------------------------------
    // Products, categories, sub-categories, purchase products and bills of material
    // ---------------------------------------------------------------------------------------

    private int saveProduct(Product product, int localID) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, value(product.getProductId()));
        values.put(KEY_CATEGORY_ID, value(product.getProductCatId()));
        values.put(KEY_SUB_CATEGORY_ID, value(product.getProductSubCatId()));
        values.put(KEY_IS_ACTIVE, product.getIsActive() == null ? 1 : product.getIsActive());
        if (localID > 0) {
            getWritableDatabase().update(TABLE_PRODUCT, values, KEY_LOCAL_ID + " = ?", args(localID));
        } else {
            localID = save(TABLE_PRODUCT, value(product.getProductId()), values);
        }
        product.setLocalId(localID);
        setData(TABLE_PRODUCT, localID, product);
        return localID;
    }

    /** Stores the product catalogue of the download. */
    public void insertProducts(ArrayList<Product> products) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Product product : products) {
                saveProduct(product, 0);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Stores a product added offline and returns its local id. */
    public int insertProduct(Product product) {
        return saveProduct(product, 0);
    }

    /** Writes an edited product over the stored one (by server id, else by local id). */
    public void updateProduct(Product product) {
        int localID = value(product.getProductId()) > 0
                ? localIdOf(TABLE_PRODUCT, KEY_ID + " = ?", args(product.getProductId())) : value(product.getLocalId());
        saveProduct(product, localID);
    }

    /** Writes the company stock the server reported onto the stored products. */
    public void updateProductStockData(ArrayList<ViewCompanyStockData> stocks) {
        for (ViewCompanyStockData stock : stocks) {
            Product product = getProduct(value(stock.getProductID()));
            if (product != null) {
                product.setAvailableStock(stock.getAvailableStock());
                product.setOnHandStock(stock.getOnHandStock());
                product.setShipperStock(stock.getShipperStock());
                setData(TABLE_PRODUCT, product.getLocalId(), product);
            }
        }
    }

    private ArrayList<Product> products(int categoryID, int subCategoryID, boolean activeOnly) {
        String selection = "1 = 1";
        ArrayList<String> selectionArgs = new ArrayList<>();
        if (activeOnly) {
            selection += " AND " + KEY_IS_ACTIVE + " = 1";
        }
        if (categoryID > 0) {
            selection += " AND " + KEY_CATEGORY_ID + " = ?";
            selectionArgs.add(String.valueOf(categoryID));
        }
        if (subCategoryID > 0) {
            selection += " AND " + KEY_SUB_CATEGORY_ID + " = ?";
            selectionArgs.add(String.valueOf(subCategoryID));
        }
        ArrayList<Product> list = readList(Product.class, TABLE_PRODUCT, selection,
                selectionArgs.toArray(new String[0]), KEY_LOCAL_ID);
        Collections.sort(list, new Comparator<Product>() {
            @Override
            public int compare(Product first, Product second) {
                return text(first.getProductName()).compareToIgnoreCase(text(second.getProductName()));
            }
        });
        return list;
    }

    /** The products, sorted by name; active ones only unless isAll. */
    public ArrayList<Product> getProducts(boolean isAll) {
        return products(0, 0, !isAll);
    }

    /** The products of a category and sub-category (0 for any), active ones only unless isAll. */
    public ArrayList<Product> getProducts(int categoryID, int subCategoryID, boolean isAll) {
        return products(categoryID, subCategoryID, !isAll);
    }

    /** Category type of an active product, looked up through its active category, or 0 if not found. */
    public int getProductCategoryType(int productID) {
        ArrayList<Product> all = getProducts(false);
        ArrayList<Category> cats = getCategoryAndSubcategory(false);
        if (all == null || cats == null)
            return 0;
        for (Product p : all) {
            if (productID == p.getProductId()) {
                for (Category c : cats) {
                    if (p.getProductCatId() == c.getProductCategoryId())
                        return c.getCategoryType();
                }
            }
        }
        return 0;
    }

    /** The active products of a category and sub-category (0 for any). */
    public ArrayList<Product> getActiveProducts(int categoryID, int subCategoryID, boolean isAll) {
        return products(categoryID, subCategoryID, true);
    }

    public Product getProduct(int id) {
        return readOne(Product.class, TABLE_PRODUCT, KEY_ID + " = ?", args(id));
    }

    /** The product's name, "" when it is not stored. */
    public String getProductName(int id) {
        Product product = getProduct(id);
        return product == null ? "" : text(product.getProductName());
    }

    public double getProductPrice(int id) {
        Product product = getProduct(id);
        return product == null || product.getPrice() == null ? 0.0 : product.getPrice();
    }

    /** The discount a product may get. */
    public Double getSalesDiscount(int id) {
        Product product = getProduct(id);
        return product == null || product.getSalesDiscount() == null ? 0.0 : product.getSalesDiscount();
    }

    /** The highest discount the front line may give on a product. */
    public Double getSalesFrontlineDiscount(int id) {
        Product product = getProduct(id);
        return product == null || product.getMaxdiscount() == null ? 0.0 : product.getMaxdiscount();
    }

    /** The highest discount on a product with a manager's approval. */
    public Double getProductMaxDiscount(int id) {
        Product product = getProduct(id);
        return product == null || product.getMaxDiscountManagerApproval() == null ? 0.0
                : product.getMaxDiscountManagerApproval();
    }

    // Categories and sub-categories

    private int saveCategory(SQLiteDatabase db, Category category, int localID) {
        ArrayList<SubCategory> subCategories = category.getSubCategory() == null ? null
                : new ArrayList<>(category.getSubCategory());
        category.setSubCategory(null);
        ContentValues values = new ContentValues();
        values.put(KEY_ID, value(category.getProductCategoryId()));
        values.put(KEY_IS_ACTIVE, category.getIsActive() == null ? 1 : category.getIsActive());
        if (localID == 0 && value(category.getProductCategoryId()) > 0) {
            localID = localIdOf(TABLE_CATEGORY, KEY_ID + " = ?", args(category.getProductCategoryId()));
        }
        if (localID > 0) {
            db.update(TABLE_CATEGORY, values, KEY_LOCAL_ID + " = ?", args(localID));
        } else {
            localID = (int) db.insert(TABLE_CATEGORY, null, values);
        }
        category.setLocalID(localID);
        setData(TABLE_CATEGORY, localID, category);
        if (subCategories != null) {
            for (SubCategory subCategory : subCategories) {
                saveSubCategory(db, subCategory, 0);
            }
        }
        category.setSubCategory(subCategories);
        return localID;
    }

    private int saveSubCategory(SQLiteDatabase db, SubCategory subCategory, int localID) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, value(subCategory.getProductSubCategoryId()));
        values.put(KEY_CATEGORY_ID, value(subCategory.getProductCategoryId()));
        values.put(KEY_IS_ACTIVE, subCategory.getIsActive() == null ? 1 : subCategory.getIsActive());
        if (localID == 0 && value(subCategory.getProductSubCategoryId()) > 0) {
            localID = localIdOf(TABLE_SUB_CATEGORY, KEY_ID + " = ?", args(subCategory.getProductSubCategoryId()));
        }
        if (localID > 0) {
            db.update(TABLE_SUB_CATEGORY, values, KEY_LOCAL_ID + " = ?", args(localID));
        } else {
            localID = (int) db.insert(TABLE_SUB_CATEGORY, null, values);
        }
        subCategory.setLocalID(localID);
        setData(TABLE_SUB_CATEGORY, localID, subCategory);
        return localID;
    }

    /** Stores the categories of the download with their sub-categories. */
    public void insertCategoryAndSubcategory(ArrayList<Category> categories) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Category category : categories) {
                saveCategory(db, category, 0);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Stores a category added or edited offline and returns its local id. */
    public int insertUpdateCategory(Category category) {
        return saveCategory(getWritableDatabase(), category, value(category.getLocalID()));
    }

    /** Stores a sub-category added or edited offline and returns its local id. */
    public int insertUpdateSubCategory(SubCategory subCategory) {
        return saveSubCategory(getWritableDatabase(), subCategory, value(subCategory.getLocalID()));
    }

    /** The categories, each with its sub-categories; active ones only unless isAll. */
    public ArrayList<Category> getCategoryAndSubcategory(boolean isAll) {
        String active = isAll ? null : KEY_IS_ACTIVE + " = 1";
        ArrayList<Category> categories = readList(Category.class, TABLE_CATEGORY, active);
        for (Category category : categories) {
            String selection = KEY_CATEGORY_ID + " = ?" + (isAll ? "" : " AND " + KEY_IS_ACTIVE + " = 1");
            category.setSubCategory(readList(SubCategory.class, TABLE_SUB_CATEGORY, selection,
                    args(value(category.getProductCategoryId()))));
        }
        return categories;
    }

    public ArrayList<SubCategory> getAllSubCategory(boolean isAll) {
        return readList(SubCategory.class, TABLE_SUB_CATEGORY, isAll ? null : KEY_IS_ACTIVE + " = 1");
    }

    /** The sub-categories of a category (0 for all) of a company, active ones only unless isAll. */
    public ArrayList<SubCategory> getSubcategory(int categoryID, Integer companyID, boolean isAll) {
        ArrayList<SubCategory> list = new ArrayList<>();
        for (SubCategory subCategory : getAllSubCategory(isAll)) {
            if ((categoryID == 0 || value(subCategory.getProductCategoryId()) == categoryID)
                    && (companyID == null || subCategory.getCompanyId() == null
                    || subCategory.getCompanyId().intValue() == companyID.intValue())) {
                list.add(subCategory);
            }
        }
        return list;
    }

    /** The sub-category of a product, whose tax rates apply to it. */
    public SubCategory getSubcategory(int productID) {
        Product product = getProduct(productID);
        return product == null ? null : getSubcategoryData(value(product.getProductSubCatId()));
    }

    /** The sub-category of a purchase product. */
    public SubCategory getPurchaseSubcategory(int purchaseProductID) {
        Purchase purchase = readOne(Purchase.class, TABLE_PURCHASE_PRODUCT, KEY_ID + " = ?", args(purchaseProductID));
        return purchase == null ? null : getSubcategoryData(value(purchase.getProductSubCatID()));
    }

    public SubCategory getSubcategoryData(int id) {
        return readOne(SubCategory.class, TABLE_SUB_CATEGORY, KEY_ID + " = ?", args(id));
    }

    public Category getCategory(int id) {
        Category category = readOne(Category.class, TABLE_CATEGORY, KEY_ID + " = ?", args(id));
        if (category != null) {
            category.setSubCategory(readList(SubCategory.class, TABLE_SUB_CATEGORY, KEY_CATEGORY_ID + " = ?", args(id)));
        }
        return category;
    }

    /** The category's name, "" when it is not stored. */
    public String getCategoryName(int id) {
        Category category = readOne(Category.class, TABLE_CATEGORY, KEY_ID + " = ?", args(id));
        return category == null ? "" : text(category.getProductcategoryname());
    }

    public String getProductCatName(int categoryID) {
        return getCategoryName(categoryID);
    }

    /** The sub-category's name, "" when it is not stored. */
    public String getSubcategoryName(int id) {
        SubCategory subCategory = getSubcategoryData(id);
        return subCategory == null ? "" : text(subCategory.getProductSubcategoryname());
    }

    public void deleteCategory(int id) {
        delete(TABLE_CATEGORY, KEY_ID + " = ?", args(id));
        delete(TABLE_SUB_CATEGORY, KEY_CATEGORY_ID + " = ?", args(id));
    }

    public void deleteSubCategory(int id) {
        delete(TABLE_SUB_CATEGORY, KEY_ID + " = ?", args(id));
    }

    /** Removes a category added offline and not synced yet. */
    public void deleteOfflineCat(int localID) {
        delete(TABLE_CATEGORY, KEY_LOCAL_ID + " = ?", args(localID));
    }

    public void deleteOfflineSubCat(int localID) {
        delete(TABLE_SUB_CATEGORY, KEY_LOCAL_ID + " = ?", args(localID));
    }

    // Purchase products

    /** Stores a purchase product and returns its row id. */
    public int insertPurchaseProduct(Purchase purchase) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, value(purchase.getPurchaseProductID()));
        values.put(KEY_DATA, json(purchase));
        return save(TABLE_PURCHASE_PRODUCT, value(purchase.getPurchaseProductID()), values);
    }

    public void insertPurchaseProduct(ArrayList<Purchase> purchases) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Purchase purchase : purchases) {
                insertPurchaseProduct(purchase);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void clearPurchaseProduct() {
        clear(TABLE_PURCHASE_PRODUCT);
    }

    public ArrayList<Purchase> getPurchaseProducts(boolean isAll) {
        return readList(Purchase.class, TABLE_PURCHASE_PRODUCT, null);
    }

    /** The purchase products in the form of products, for the product lists of a trading company. */
    public ArrayList<Product> getPurProducts() {
        ArrayList<Product> list = new ArrayList<>();
        for (Purchase purchase : getPurchaseProducts(true)) {
            Product product = new Product();
            product.setProductId(purchase.getPurchaseProductID());
            product.setProductName(purchase.getProductName());
            product.setPrice(purchase.getPrice());
            product.setProductCatId(purchase.getProductCatID());
            product.setProductSubCatId(purchase.getProductSubCatID());
            list.add(product);
        }
        return list;
    }

    /** The purchase product's name, "" when it is not stored. */
    public String getPurchaseProductName(int id) {
        Purchase purchase = readOne(Purchase.class, TABLE_PURCHASE_PRODUCT, KEY_ID + " = ?", args(id));
        return purchase == null ? "" : text(purchase.getProductName());
    }

    // Bills of material: the purchase products one product is made of

    public void insertBOM(ArrayList<BOMData> items) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (BOMData item : items) {
                ContentValues values = new ContentValues();
                values.put(KEY_PRODUCT_ID, value(item.getProductID()));
                values.put(KEY_DATA, json(item));
                db.insert(TABLE_BOM, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteBOM(int productID) {
        delete(TABLE_BOM, KEY_PRODUCT_ID + " = ?", args(productID));
    }

    public void clearBOM() {
        clear(TABLE_BOM);
    }

    /** The bills of material, one per product with its items. */
    public ArrayList<BOMDetail> getBOMDetails() {
        ArrayList<BOMDetail> list = new ArrayList<>();
        HashMap<Integer, BOMDetail> byProduct = new HashMap<>();
        for (BOMData item : readList(BOMData.class, TABLE_BOM, null)) {
            BOMDetail detail = byProduct.get(value(item.getProductID()));
            if (detail == null) {
                detail = new BOMDetail();
                detail.setProductID(item.getProductID());
                detail.setData(new ArrayList<BOMData>());
                byProduct.put(value(item.getProductID()), detail);
                list.add(detail);
            }
            detail.getData().add(item);
        }
        return list;
    }

    // ---------------------------------------------------------------------------------------
    // Visits and what belongs to them
    // ---------------------------------------------------------------------------------------

    /**
     * Stores a visit with its products (replacing a stored copy with the same server id) and
     * returns its local id. With withHistory its check-ins and reports are stored as well.
     */
    private int saveVisit(SQLiteDatabase db, PlannedVisitData visit, int localID, boolean withHistory) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, value(visit.getID()));
        values.put(KEY_CUSTOMER_ID, value(visit.getCustomerID()));
        values.put(KEY_USER_ID, value(visit.getReAssigned()));
        values.put(KEY_STATUS, value(visit.getVisitStatusID()));
        if (localID == 0 && value(visit.getID()) > 0) {
            localID = localIdOf(TABLE_VISIT, KEY_ID + " = ?", args(visit.getID()));
        }
        if (localID > 0) {
            db.update(TABLE_VISIT, values, KEY_LOCAL_ID + " = ?", args(localID));
        } else {
            localID = (int) db.insert(TABLE_VISIT, null, values);
        }
        visit.setLocalID(localID);
        setData(TABLE_VISIT, localID, visit);

        if (visit.getProductsList() != null) {
            if (value(visit.getID()) > 0) {
                db.delete(TABLE_VISIT_PRODUCT, KEY_VISIT_ID + " = ?", args(visit.getID()));
            }
            db.delete(TABLE_VISIT_PRODUCT, KEY_VISIT_LOCAL_ID + " = ?", args(localID));
            for (VisitProductDIO product : visit.getProductsList()) {
                ContentValues productValues = new ContentValues();
                productValues.put(KEY_VISIT_ID, value(visit.getID()));
                productValues.put(KEY_VISIT_LOCAL_ID, localID);
                productValues.put(KEY_DATA, json(product));
                db.insert(TABLE_VISIT_PRODUCT, null, productValues);
            }
        }
        if (withHistory) {
            if (visit.getCheckInList() != null) {
                for (CheckInData checkIn : visit.getCheckInList()) {
                    checkIn.setLocalVisitID(localID);
                    storeCheckIn(checkIn, 1);
                }
            }
            if (visit.getVisitStatusList() != null) {
                for (VisitStatusList status : visit.getVisitStatusList()) {
                    status.setLocalVisitID(localID);
                    storeVisitUpdate(status);
                }
            }
        }
        return localID;
    }

    private void saveVisits(ArrayList<PlannedVisitData> visits, boolean withHistory) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (PlannedVisitData visit : visits) {
                saveVisit(db, visit, 0, withHistory);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Stores visits the server sent; withHistory also stores their check-ins and reports. */
    public void insertVisits(ArrayList<PlannedVisitData> visits, boolean withHistory) {
        saveVisits(visits, withHistory);
    }

    /** Stores every visit of the login download. */
    public void insertAllVisits(ArrayList<PlannedVisitData> visits, boolean withHistory) {
        saveVisits(visits, withHistory);
    }

    /** Stores one visit (server id 0 for one made offline) and returns its local id. */
    public int insertVisit(PlannedVisitData visit) {
        return saveVisit(getWritableDatabase(), visit, 0, false);
    }

    /**
     * Stores the server copy of a visit made offline over its local row (the copy carries the
     * local id), and gives the server id to what was recorded for the visit meanwhile.
     */
    public void insertVisitLocalID(PlannedVisitData visit) {
        int localID = value(visit.getLocalID());
        saveVisit(getWritableDatabase(), visit, localID, false);
        ContentValues values = new ContentValues();
        values.put(KEY_VISIT_ID, value(visit.getID()));
        SQLiteDatabase db = getWritableDatabase();
        db.update(TABLE_VISIT_CHECKIN, values, KEY_VISIT_LOCAL_ID + " = ?", args(localID));
        db.update(TABLE_VISIT_STATUS, values, KEY_VISIT_LOCAL_ID + " = ?", args(localID));
        db.update(TABLE_VISIT_PICTURE, values, KEY_VISIT_LOCAL_ID + " = ?", args(localID));
    }

    /** The visit with this server id, or null. */
    public PlannedVisitData getVisitDetail(int visitID) {
        return readOne(PlannedVisitData.class, TABLE_VISIT, KEY_ID + " = ?", args(visitID));
    }

    public PlannedVisitData getPlannedVisits(int visitID) {
        return getVisitDetail(visitID);
    }

    /** The visit with this local id, e.g. one made offline. */
    public PlannedVisitData getPlannedVisitsFromLocal(int localID) {
        return readOne(PlannedVisitData.class, TABLE_VISIT, KEY_LOCAL_ID + " = ?", args(localID));
    }

    public Integer getVisitLocalID(int visitID) {
        return localIdOf(TABLE_VISIT, KEY_ID + " = ?", args(visitID));
    }

    /** True when the visit with this server id is stored. */
    public boolean checkVisitThere(int visitID) {
        return exists(TABLE_VISIT, KEY_ID + " = ?", args(visitID));
    }

    public boolean checkVisitThereFromLocal(int localID) {
        return exists(TABLE_VISIT, KEY_LOCAL_ID + " = ?", args(localID));
    }

    public int getCustomerIDFromVisitID(int visitID) {
        PlannedVisitData visit = getVisitDetail(visitID);
        return visit == null ? 0 : value(visit.getCustomerID());
    }

    /** Removes a visit and what was stored for it, e.g. after it was assigned to someone else. */
    public void deleteVisitData(int visitID) {
        int localID = getVisitLocalID(visitID);
        delete(TABLE_VISIT, KEY_ID + " = ?", args(visitID));
        delete(TABLE_VISIT_PRODUCT, KEY_VISIT_ID + " = ?", args(visitID));
        delete(TABLE_VISIT_STATUS, KEY_VISIT_LOCAL_ID + " = ?", args(localID));
        delete(TABLE_VISIT_CHECKIN, KEY_VISIT_LOCAL_ID + " = ? AND " + KEY_OFFLINE + " = 1", args(localID));
    }

    /** Removes the products stored for a visit, before its server copy is stored again. */
    public void deleteVisitProduct(int visitID) {
        delete(TABLE_VISIT_PRODUCT, KEY_VISIT_ID + " = ?", args(visitID));
    }

    public ArrayList<VisitProductDIO> getVisitProduct(int visitID) {
        return readList(VisitProductDIO.class, TABLE_VISIT_PRODUCT, KEY_VISIT_ID + " = ?", args(visitID));
    }

    private void updateVisit(PlannedVisitData visit) {
        ContentValues values = new ContentValues();
        values.put(KEY_USER_ID, value(visit.getReAssigned()));
        values.put(KEY_STATUS, value(visit.getVisitStatusID()));
        values.put(KEY_DATA, json(visit));
        getWritableDatabase().update(TABLE_VISIT, values, KEY_LOCAL_ID + " = ?", args(visit.getLocalID()));
    }

    /** Writes the new assignee of a visit. */
    public void assignVisit(int visitID, int assignTo, int assignedBy) {
        PlannedVisitData visit = getVisitDetail(visitID);
        if (visit != null) {
            visit.setReAssigned(assignTo);
            visit.setAssignedBy(assignedBy);
            updateVisit(visit);
        }
    }

    /** The visit's status, 2 when it is closed. */
    public int getVisitStatusID(int localID) {
        PlannedVisitData visit = getPlannedVisitsFromLocal(localID);
        return visit == null ? 0 : value(visit.getVisitStatusID());
    }

    /** Marks a visit closed. */
    public void updateVisitStatusClose(int localID) {
        PlannedVisitData visit = getPlannedVisitsFromLocal(localID);
        if (visit != null) {
            visit.setVisitStatusID(2);
            updateVisit(visit);
        }
    }

    /** Notes whether pictures were taken on a visit (1 when there are). */
    public void updateVisitPictureStatus(int status, int visitID) {
        PlannedVisitData visit = getVisitDetail(visitID);
        if (visit != null) {
            visit.setIsPictureAvailable(status);
            updateVisit(visit);
        }
    }

    /** The active visits of a user whose next action falls in the window [start, end). */
    public ArrayList<PlannedVisitData> getVisitPlan(String start, String end, int userID) {
        ArrayList<PlannedVisitData> list = new ArrayList<>();
        for (PlannedVisitData visit : readList(PlannedVisitData.class, TABLE_VISIT, KEY_USER_ID + " = ?", args(userID))) {
            if (active(visit.getIsActive()) && within(visit.getNextActionTime(), start, end)) {
                list.add(visit);
            }
        }
        return list;
    }

    /** The users visits are assigned to, for the user filter of the visit list. */
    public ArrayList<LowerUserData> getVisitUsers() {
        return lowerUsers(columnValues(TABLE_VISIT, KEY_USER_ID));
    }

    private ArrayList<Integer> columnValues(String table, String column) {
        ArrayList<Integer> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(true, table, new String[]{column}, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            list.add(cursor.getInt(0));
        }
        cursor.close();
        return list;
    }

    /**
     * The planned visits of the visit list, filtered and sorted as the list's menus choose.
     * Filters: 0 all, 1 customer, 2 assignee, 3 product, 4 product category, 5 customer segment,
     * 6 customer class (commonID holds the id), 7 created on selectedDate. Sorts: 2 visit number
     * up, 3 down, 4 next action date; 1 (customer name) is done by the list itself.
     */
    public ArrayList<PlannedVisitData> getVisitsByFilterSort(boolean isAll, int filterType, int sortType, int commonID,
                                                             String selectedDate, Context context) {
        ArrayList<PlannedVisitData> list = new ArrayList<>();
        for (PlannedVisitData visit : readList(PlannedVisitData.class, TABLE_VISIT, null)) {
            if (!isAll && !active(visit.getIsActive())) {
                continue;
            }
            boolean keep;
            switch (filterType) {
                case 1:
                    keep = value(visit.getCustomerID()) == commonID;
                    break;
                case 2:
                    keep = value(visit.getReAssigned()) == commonID;
                    break;
                case 3:
                case 4:
                    keep = false;
                    for (VisitProductDIO item : getVisitProduct(value(visit.getID()))) {
                        Product product = getProduct(value(item.getProductID()));
                        if (filterType == 3 ? value(item.getProductID()) == commonID
                                : product != null && value(product.getProductCatId()) == commonID) {
                            keep = true;
                        }
                    }
                    break;
                case 5:
                case 6:
                    CustomerVendorResult customer = getCustomer(value(visit.getCustomerID()));
                    keep = customer != null && (filterType == 5 ? value(customer.getSegmentID()) == commonID
                            : value(customer.getCustomerClass()) == commonID);
                    break;
                case 7:
                    keep = day(visit.getCreatedTime()).equals(day(selectedDate));
                    break;
                default:
                    keep = true;
            }
            if (keep) {
                list.add(visit);
            }
        }
        sortVisits(list, sortType);
        return list;
    }

    private static void sortVisits(ArrayList<PlannedVisitData> list, final int sortType) {
        Collections.sort(list, new Comparator<PlannedVisitData>() {
            @Override
            public int compare(PlannedVisitData first, PlannedVisitData second) {
                switch (sortType) {
                    case 2:
                        return value(first.getSeriesPostfix()) - value(second.getSeriesPostfix());
                    case 3:
                        return value(second.getSeriesPostfix()) - value(first.getSeriesPostfix());
                    case 4:
                        return stamp(first.getNextActionTime()).compareTo(stamp(second.getNextActionTime()));
                    default:
                        return stamp(second.getCreatedTime()).compareTo(stamp(first.getCreatedTime()));
                }
            }
        });
    }

    // Visit reports (status updates)

    /** Stores a visit report (one made offline has server id 0) and returns its local id. */
    public int insertVisitUpdate(VisitStatusList status) {
        int localID = storeVisitUpdate(status);
        updateVisitFromHistory(value(status.getLocalVisitID()));
        return localID;
    }

    /** Stores a visit report as it is, leaving the visit's row as it stands (the server's copy in a download). */
    private int storeVisitUpdate(VisitStatusList status) {
        int visitLocalID = value(status.getLocalVisitID()) > 0 ? status.getLocalVisitID()
                : getVisitLocalID(value(status.getVisitID()));
        status.setLocalVisitID(visitLocalID);
        ContentValues values = new ContentValues();
        values.put(KEY_ID, value(status.getID()));
        values.put(KEY_VISIT_ID, value(status.getVisitID()));
        values.put(KEY_VISIT_LOCAL_ID, visitLocalID);
        int localID = save(TABLE_VISIT_STATUS, value(status.getID()), values);
        status.setLocalID(localID);
        setData(TABLE_VISIT_STATUS, localID, status);
        return localID;
    }

    /** The reports of a visit, by its local id. */
    public ArrayList<VisitStatusList> getVisitStatus(int visitLocalID) {
        return readList(VisitStatusList.class, TABLE_VISIT_STATUS, KEY_VISIT_LOCAL_ID + " = ?", args(visitLocalID));
    }

    /** Removes a report made offline once the server has it. */
    public void deleteVisitStatusByLocal(int localID) {
        delete(TABLE_VISIT_STATUS, KEY_LOCAL_ID + " = ?", args(localID));
    }

    // Visit outcomes

    public void insertVisitOutcome(VisitOutcomeData outcome) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, value(outcome.getID()));
        values.put(KEY_DATA, json(outcome));
        save(TABLE_VISIT_OUTCOME, value(outcome.getID()), values);
    }

    public void deleteVisitOutcome(int id) {
        delete(TABLE_VISIT_OUTCOME, KEY_ID + " = ?", args(id));
    }

    /** The visit outcomes that apply to a customer's type and segment. */
    public ArrayList<VisitOutcomeData> getVisitOutcomes(int customerID) {
        return forCustomer(VisitOutcomeData.class, TABLE_VISIT_OUTCOME, customerID);
    }

    /** True when choosing the outcome closes the visit. */
    public boolean isVisitOutcomeIsClose(int outcomeID) {
        VisitOutcomeData outcome = readOne(VisitOutcomeData.class, TABLE_VISIT_OUTCOME, KEY_ID + " = ?", args(outcomeID));
        return outcome != null && value(outcome.getVisitClose()) == 1;
    }

    // Visit steps and custom forms, set up per customer type and segment

    public void insertVisitSteps(ArrayList<VisitStepsData> steps) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (VisitStepsData step : steps) {
            ids.add(step.getID());
        }
        replaceList(TABLE_VISIT_STEP, steps, ids);
    }

    /** The visit steps that apply to a customer, in their menu order. */
    public ArrayList<VisitStepsData> getVisitSteps(int customerID) {
        ArrayList<VisitStepsData> list = forCustomer(VisitStepsData.class, TABLE_VISIT_STEP, customerID);
        Collections.sort(list, new Comparator<VisitStepsData>() {
            @Override
            public int compare(VisitStepsData first, VisitStepsData second) {
                return value(first.getMenuOrder()) - value(second.getMenuOrder());
            }
        });
        return list;
    }

    public void insertCustomFormData(ArrayList<VisitCustomFormData> forms) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (VisitCustomFormData form : forms) {
            ids.add(form.getID());
        }
        replaceList(TABLE_CUSTOM_FORM, forms, ids);
    }

    /** The custom forms that apply to a customer. */
    public ArrayList<VisitCustomFormData> getCustomForms(int customerID) {
        return forCustomer(VisitCustomFormData.class, TABLE_CUSTOM_FORM, customerID);
    }

    /** Stores the values filled into custom forms on visits, replacing earlier ones of the same visits. */
    public void insertCustomFormPostData(ArrayList<VisitCustomFormPostData> values) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            Set<Long> visits = new HashSet<>();
            for (VisitCustomFormPostData value : values) {
                if (visits.add(value.getVisitID())) {
                    db.delete(TABLE_CUSTOM_FORM_POST, KEY_VISIT_ID + " = ?", args(value.getVisitID()));
                }
                ContentValues row = new ContentValues();
                row.put(KEY_ID, value.getID());
                row.put(KEY_VISIT_ID, value.getVisitID());
                row.put(KEY_DATA, json(value));
                db.insert(TABLE_CUSTOM_FORM_POST, null, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** True when a custom form was filled on the visit. */
    public boolean isCustomFormExistForVisit(int visitID) {
        return exists(TABLE_CUSTOM_FORM_POST, KEY_VISIT_ID + " = ?", args(visitID));
    }

    /** Stores the custom form values shown for customers, replacing earlier ones of the same customers. */
    public void insertCustomFormDisplayData(ArrayList<CustomFormDisplayValue> values) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            Set<Integer> customers = new HashSet<>();
            for (CustomFormDisplayValue value : values) {
                if (customers.add(value.getCustomerID())) {
                    db.delete(TABLE_CUSTOM_FORM_DISPLAY, KEY_CUSTOMER_ID + " = ?", args(value.getCustomerID()));
                }
                ContentValues row = new ContentValues();
                row.put(KEY_ID, value.getID());
                row.put(KEY_CUSTOMER_ID, value.getCustomerID());
                row.put(KEY_DATA, json(value));
                db.insert(TABLE_CUSTOM_FORM_DISPLAY, null, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** True when any custom form is set up, so that the values shown on forms are worth fetching. */
    public boolean isDisplayExists() {
        return count(TABLE_CUSTOM_FORM, null) > 0;
    }

    // Visit pictures taken offline

    /** Stores a picture taken on a visit while offline and returns its row id. */
    public int insertVisitPicture(double latitude, double longitude, int visitID, int visitLocalID, String imagePath,
                                  String timeStamp) {
        UploadPictureData picture = new UploadPictureData();
        picture.setVisitID(visitID);
        picture.setImagePath(imagePath);
        picture.setLattitude(String.valueOf(latitude));
        picture.setLongitude(String.valueOf(longitude));
        picture.setTimeStamp(timeStamp);
        ContentValues values = new ContentValues();
        values.put(KEY_VISIT_ID, visitID);
        values.put(KEY_VISIT_LOCAL_ID, visitLocalID);
        values.put(KEY_DATA, json(picture));
        int id = insert(TABLE_VISIT_PICTURE, values);
        picture.setID(id);
        setData(TABLE_VISIT_PICTURE, id, picture);
        return id;
    }

    /** The pictures stored for a visit, by its local id. */
    public ArrayList<UploadPictureData> getVisitPictures(int visitLocalID) {
        return readList(UploadPictureData.class, TABLE_VISIT_PICTURE, KEY_VISIT_LOCAL_ID + " = ?", args(visitLocalID));
    }

    // Collections and counter share taken on visits

    public void insertVisitCollectionData(VisitCollection collection) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, collection.getID());
        values.put(KEY_VISIT_ID, collection.getVisitID());
        int localID = save(TABLE_VISIT_COLLECTION, collection.getID(), values);
        collection.setLocalID(localID);
        setData(TABLE_VISIT_COLLECTION, localID, collection);
    }

    /** The collection of a visit, or null. */
    public VisitCollection getVisitCollectionData(int visitID) {
        return readOne(VisitCollection.class, TABLE_VISIT_COLLECTION, KEY_VISIT_ID + " = ?", args(visitID));
    }

    /** The collections made by a user whose follow-up falls in the window [start, end). */
    public ArrayList<VisitCollection> getVisitCollectionFollowup(String start, String end, int userID) {
        ArrayList<VisitCollection> list = new ArrayList<>();
        for (VisitCollection collection : readList(VisitCollection.class, TABLE_VISIT_COLLECTION, null)) {
            if (collection.getCreatedBy() == userID && within(collection.getFollowUpDate(), start, end)) {
                list.add(collection);
            }
        }
        return list;
    }

    public void insertVisitCounterShareData(VisitCounterShare counterShare) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, counterShare.getID());
        values.put(KEY_VISIT_ID, counterShare.getVisitID());
        int localID = save(TABLE_VISIT_COUNTER_SHARE, counterShare.getID(), values);
        counterShare.setLocalID(localID);
        setData(TABLE_VISIT_COUNTER_SHARE, localID, counterShare);
    }

    /** The counter share of a visit, or null. */
    public VisitCounterShare getVisitCounterShareData(int visitID) {
        return readOne(VisitCounterShare.class, TABLE_VISIT_COUNTER_SHARE, KEY_VISIT_ID + " = ?", args(visitID));
    }

    /**
     * Removes a counter share with its sub-category shares, before the server copy is stored, so
     * that sub-categories switched off do not stay.
     */
    public void deleteVisitCounterShareSubCategory(int counterShareID) {
        delete(TABLE_VISIT_COUNTER_SHARE, KEY_ID + " = ?", args(counterShareID));
    }

    /** True when a sales order was taken on the visit. */
    public boolean isSOExistForVisit(int visitID) {
        for (SalesOrder order : readList(SalesOrder.class, TABLE_SALES_ORDER, null)) {
            if (order.getVisitID() == visitID) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------------------------------
    // Check-ins of visits, leads and activities. A row is the check-in of one record on one day
    // by one user, closed once it has a check-out time. offline is 1 for what the server sent
    // and 0 for what was recorded offline and waits to be synced. A row stored from the server
    // replaces the stored rows with the same server id.
    // ---------------------------------------------------------------------------------------

    private static final String OPEN = " AND (" + KEY_CHECK_OUT_TIME + " IS NULL OR " + KEY_CHECK_OUT_TIME + " = '')";
    private static final String SYNCED = " AND " + KEY_OFFLINE + " = 1";
    private static final String NOT_SYNCED = " AND " + KEY_OFFLINE + " = 0";

    /** Rows of one record (ownerColumn holds its id) on one day by one user; rows made offline carry no user. */
    private static String checkIns(String ownerColumn, String condition) {
        return ownerColumn + " = ? AND " + KEY_DAY + " = ? AND (" + KEY_USER_ID + " = ? OR " + KEY_USER_ID + " = 0)"
                + condition;
    }

    private boolean hasCheckIn(String table, String ownerColumn, String condition, int ownerID, String date, int userID) {
        return exists(table, checkIns(ownerColumn, condition), String.valueOf(ownerID), day(date), String.valueOf(userID));
    }

    private <T> T checkIn(Class<T> type, String table, String ownerColumn, String condition, int ownerID, String date,
                          int userID) {
        return readOne(type, table, checkIns(ownerColumn, condition), String.valueOf(ownerID), day(date),
                String.valueOf(userID));
    }

    /** True when a check-out of the record lies in the window [start, end). */
    private boolean checkedOutIn(String table, String ownerColumn, int ownerID, String start, String end, int userID) {
        Cursor cursor = getReadableDatabase().query(table, new String[]{KEY_CHECK_OUT_TIME},
                ownerColumn + " = ? AND (" + KEY_USER_ID + " = ? OR " + KEY_USER_ID + " = 0)", args(ownerID, userID),
                null, null, null);
        boolean found = false;
        while (cursor.moveToNext() && !found) {
            found = within(cursor.getString(0), start, end);
        }
        cursor.close();
        return found;
    }

    /** Writes a check-in row: from the server it replaces the rows of its server id; returns its local id. */
    private int saveCheckIn(String table, int id, ContentValues values, int online) {
        values.put(KEY_OFFLINE, online);
        if (online == 1 && id > 0) {
            delete(table, KEY_ID + " = ?", args(id));
        }
        return insert(table, values);
    }

    // Visits

    private ContentValues visitCheckInValues(CheckInData data) {
        if (value(data.getLocalVisitID()) == 0) {
            data.setLocalVisitID(getVisitLocalID(value(data.getVisitID())));
        }
        ContentValues values = new ContentValues();
        values.put(KEY_ID, value(data.getID()));
        values.put(KEY_VISIT_ID, value(data.getVisitID()));
        values.put(KEY_VISIT_LOCAL_ID, value(data.getLocalVisitID()));
        values.put(KEY_USER_ID, value(data.getCreatedBy()));
        values.put(KEY_DAY, day(data.getVisitDate() != null ? data.getVisitDate() : data.getCheckInTime()));
        values.put(KEY_CHECK_OUT_TIME, data.getCheckOutTime());
        return values;
    }

    /** Stores a visit check-in, from the server (online 1) or made offline (0); returns its local id. */
    public int insertCheckIN(CheckInData data, int online) {
        int localID = storeCheckIn(data, online);
        updateVisitFromHistory(value(data.getLocalVisitID()));
        return localID;
    }

    /** Stores a visit check-in as it is, leaving the visit's row as it stands (the server's copy in a download). */
    private int storeCheckIn(CheckInData data, int online) {
        int localID = saveCheckIn(TABLE_VISIT_CHECKIN, value(data.getID()), visitCheckInValues(data), online);
        data.setLocalID(localID);
        setData(TABLE_VISIT_CHECKIN, localID, data);
        return localID;
    }

    /**
     * Writes a check-out onto the stored check-in named by the local id: its check-out time and,
     * for a manual check-out, the manual flag and approval status. online tells whether the server
     * has the change (1) or it waits to be synced (0).
     */
    public void updateCheckIN(CheckInData data, int online) {
        int localID = value(data.getLocalID());
        CheckInData stored = readOne(CheckInData.class, TABLE_VISIT_CHECKIN, KEY_LOCAL_ID + " = ?", args(localID));
        if (stored != null) {
            stored.setCheckOutTime(data.getCheckOutTime());
            if (value(data.getVisitManualCheckOut()) != 0) {
                stored.setVisitManualCheckOut(data.getVisitManualCheckOut());
                stored.setManualCheckOutStatusID(data.getManualCheckOutStatusID());
            }
            ContentValues values = visitCheckInValues(stored);
            values.put(KEY_OFFLINE, online);
            values.put(KEY_DATA, json(stored));
            getWritableDatabase().update(TABLE_VISIT_CHECKIN, values, KEY_LOCAL_ID + " = ?", args(localID));
            updateVisitFromHistory(value(stored.getLocalVisitID()));
        }
    }

    /**
     * Brings a visit's row to what the server's copy shows once its check-ins and reports are
     * stored: the last check-in's times and manual flags, the last report's conclusion and next
     * action, and an open visit closed (2) once that report has no next action and no check-in
     * is open.
     */
    private void updateVisitFromHistory(int visitLocalID) {
        PlannedVisitData visit = getPlannedVisitsFromLocal(visitLocalID);
        if (visit == null) {
            return;
        }
        ArrayList<CheckInData> checkIns = getVisitCheckINs(visitLocalID);
        CheckInData in = checkIns.isEmpty() ? null : checkIns.get(checkIns.size() - 1);
        if (in != null) {
            visit.setCheckInTime(in.getCheckInTime());
            visit.setCheckOutTime(in.getCheckOutTime());
            visit.setVisitManualCheckIn(value(in.getVisitManualCheckIn()));
            visit.setVisitManualCheckOut(value(in.getVisitManualCheckOut()));
            visit.setManualCheckInStatusID(value(in.getManualCheckInStatusID()));
            visit.setManualCheckOutStatusID(value(in.getManualCheckOutStatusID()));
        }
        ArrayList<VisitStatusList> reports = getVisitStatus(visitLocalID);
        VisitStatusList report = reports.isEmpty() ? null : reports.get(reports.size() - 1);
        if (report != null) {
            visit.setConclusion(report.getConclusion());
            if (value(report.getNextActionID()) > 0) {
                visit.setNextActionID(report.getNextActionID());
                visit.setNextActionTime(report.getNextActionTime());
            } else if (value(visit.getVisitStatusID()) == 1 && (in == null || !TextUtils.isEmpty(in.getCheckOutTime()))) {
                visit.setVisitStatusID(2);
            }
        }
        updateVisit(visit);
    }

    /** The check-ins of a visit, by its local id. */
    public ArrayList<CheckInData> getVisitCheckINs(int visitLocalID) {
        return readList(CheckInData.class, TABLE_VISIT_CHECKIN, KEY_VISIT_LOCAL_ID + " = ?", args(visitLocalID));
    }

    /** Removes a check-in made offline once the server has it. */
    public void deleteVisitCheckINByLocal(int localID) {
        delete(TABLE_VISIT_CHECKIN, KEY_LOCAL_ID + " = ?", args(localID));
    }

    /** Checked in on the visit that day (server copy) and not checked out. */
    public boolean isCheckedIN(int visitID, String date, int userID) {
        return hasCheckIn(TABLE_VISIT_CHECKIN, KEY_VISIT_ID, SYNCED + OPEN, visitID, date, userID);
    }

    /** Checked in offline on the visit that day and not checked out. */
    public boolean isCheckedINOffline(int visitID, String date, int userID) {
        return hasCheckIn(TABLE_VISIT_CHECKIN, KEY_VISIT_ID, NOT_SYNCED + OPEN, visitID, date, userID);
    }

    /** A check-in or check-out of the visit that day waits to be synced. */
    public boolean isCheckedOutOfflineMode(int visitID, String date, int userID) {
        return hasCheckIn(TABLE_VISIT_CHECKIN, KEY_VISIT_ID, NOT_SYNCED, visitID, date, userID);
    }

    public boolean isCheckedINFromLocalID(int visitLocalID, String date, int userID) {
        return hasCheckIn(TABLE_VISIT_CHECKIN, KEY_VISIT_LOCAL_ID, SYNCED + OPEN, visitLocalID, date, userID);
    }

    public boolean isCheckedINOfflineFromLocalID(int visitLocalID, String date, int userID) {
        return hasCheckIn(TABLE_VISIT_CHECKIN, KEY_VISIT_LOCAL_ID, NOT_SYNCED + OPEN, visitLocalID, date, userID);
    }

    public boolean isCheckedIOfflineWithoutCheckOut(int visitLocalID, String date, int userID) {
        return isCheckedINOfflineFromLocalID(visitLocalID, date, userID);
    }

    public boolean isCheckedOutOfflineModeFromLocalID(int visitLocalID, String date, int userID) {
        return hasCheckIn(TABLE_VISIT_CHECKIN, KEY_VISIT_LOCAL_ID, NOT_SYNCED, visitLocalID, date, userID);
    }

    /** The day's open check-in of the visit that the server has, which a check-out closes; null if none. */
    public CheckInData isCheckedOUT(int visitLocalID, String date, int userID) {
        return checkIn(CheckInData.class, TABLE_VISIT_CHECKIN, KEY_VISIT_LOCAL_ID, SYNCED + OPEN, visitLocalID, date, userID);
    }

    /** True when the visit's open check-in of the day was made offline. */
    public boolean isCheckedOUTOffline(int visitID, String date, int userID) {
        return isCheckedINOffline(visitID, date, userID);
    }

    public boolean isCheckedOUTOfflineFromLocalID(int visitLocalID, String date, int userID) {
        return isCheckedINOfflineFromLocalID(visitLocalID, date, userID);
    }

    /** The visit's open check-in of the day made offline; null if none. */
    public CheckInData isCheckedOUTOfflineData(int visitLocalID, String date, int userID) {
        return checkIn(CheckInData.class, TABLE_VISIT_CHECKIN, KEY_VISIT_LOCAL_ID, NOT_SYNCED + OPEN, visitLocalID, date,
                userID);
    }

    /** The visit's latest check-in of the day that waits to be synced, checked out or not; null if none. */
    public CheckInData isCheckedOutOfflineModeData(int visitLocalID, String date, int userID) {
        return checkIn(CheckInData.class, TABLE_VISIT_CHECKIN, KEY_VISIT_LOCAL_ID, NOT_SYNCED, visitLocalID, date, userID);
    }

    /** Checked in on the visit that day and not checked out, offline or not. */
    public boolean isCheckedINTodayForVisit(int visitLocalID, String date, int userID) {
        return hasCheckIn(TABLE_VISIT_CHECKIN, KEY_VISIT_LOCAL_ID, OPEN, visitLocalID, date, userID);
    }

    /** Checked in on the visit that day at all. */
    public boolean isCheckedINToday(int visitID, String date, int userID) {
        return hasCheckIn(TABLE_VISIT_CHECKIN, KEY_VISIT_ID, "", visitID, date, userID);
    }

    public boolean checkCheckedOUT(int visitLocalID, String start, String end, int userID) {
        return checkedOutIn(TABLE_VISIT_CHECKIN, KEY_VISIT_LOCAL_ID, visitLocalID, start, end, userID);
    }

    // Leads

    private ContentValues leadCheckInValues(CheckInLeadData data) {
        if (value(data.getLocalLeadID()) == 0) {
            data.setLocalLeadID(getLeadLocalID(value(data.getLeadID())));
        }
        ContentValues values = new ContentValues();
        values.put(KEY_ID, value(data.getID()));
        values.put(KEY_LEAD_ID, value(data.getLeadID()));
        values.put(KEY_LEAD_LOCAL_ID, value(data.getLocalLeadID()));
        values.put(KEY_USER_ID, value(data.getCreatedBy()));
        values.put(KEY_DAY, day(data.getLeadDate() != null ? data.getLeadDate() : data.getCheckInTime()));
        values.put(KEY_CHECK_OUT_TIME, data.getCheckOutTime());
        return values;
    }

    /** Stores a lead check-in, from the server (online 1) or made offline (0); returns its local id. */
    public int insertCheckINLead(CheckInLeadData data, int online) {
        int localID = saveCheckIn(TABLE_LEAD_CHECKIN, value(data.getID()), leadCheckInValues(data), online);
        data.setLocalID(localID);
        setData(TABLE_LEAD_CHECKIN, localID, data);
        return localID;
    }

    /** Writes a check-out onto the stored lead check-in named by the local id, as updateCheckIN does. */
    public void updateCheckINLead(CheckInLeadData data, int online) {
        int localID = value(data.getLocalID());
        CheckInLeadData stored = readOne(CheckInLeadData.class, TABLE_LEAD_CHECKIN, KEY_LOCAL_ID + " = ?", args(localID));
        if (stored != null) {
            stored.setCheckOutTime(data.getCheckOutTime());
            if (value(data.getLeadManualCheckOut()) != 0) {
                stored.setLeadManualCheckOut(data.getLeadManualCheckOut());
                stored.setManualCheckOutStatusID(data.getManualCheckOutStatusID());
            }
            ContentValues values = leadCheckInValues(stored);
            values.put(KEY_OFFLINE, online);
            values.put(KEY_DATA, json(stored));
            getWritableDatabase().update(TABLE_LEAD_CHECKIN, values, KEY_LOCAL_ID + " = ?", args(localID));
        }
    }

    /** The check-ins of a lead, by its server id. */
    public ArrayList<CheckInLeadData> getLeadCheckINs(int leadID) {
        return readList(CheckInLeadData.class, TABLE_LEAD_CHECKIN, KEY_LEAD_ID + " = ?", args(leadID));
    }

    public void deleteLeadCheckINByLocal(int localID) {
        delete(TABLE_LEAD_CHECKIN, KEY_LOCAL_ID + " = ?", args(localID));
    }

    /** Where the lead's last check-in was made: "C" customer, "I" influencer, "S" second influencer. */
    public String getCheckInFrom(int leadID) {
        CheckInLeadData data = readOne(CheckInLeadData.class, TABLE_LEAD_CHECKIN, KEY_LEAD_ID + " = ?" + OPEN, args(leadID));
        if (data == null) {
            data = readOne(CheckInLeadData.class, TABLE_LEAD_CHECKIN, KEY_LEAD_ID + " = ?", args(leadID));
        }
        return data == null || data.getCheckInFrom() == null ? "C" : data.getCheckInFrom();
    }

    public boolean isCheckedINLead(int leadID, String date, int userID) {
        return hasCheckIn(TABLE_LEAD_CHECKIN, KEY_LEAD_ID, SYNCED + OPEN, leadID, date, userID);
    }

    public boolean isCheckedINOfflineLead(int leadID, String date, int userID) {
        return hasCheckIn(TABLE_LEAD_CHECKIN, KEY_LEAD_ID, NOT_SYNCED + OPEN, leadID, date, userID);
    }

    public boolean isCheckedOutOfflineModeLead(int leadID, String date, int userID) {
        return hasCheckIn(TABLE_LEAD_CHECKIN, KEY_LEAD_ID, NOT_SYNCED, leadID, date, userID);
    }

    /** The day's open check-in of the lead that the server has; null if none. */
    public CheckInLeadData isCheckedOUTLead(int leadLocalID, String date, int userID) {
        return checkIn(CheckInLeadData.class, TABLE_LEAD_CHECKIN, KEY_LEAD_LOCAL_ID, SYNCED + OPEN, leadLocalID, date, userID);
    }

    public boolean isCheckedOUTOfflineLead(int leadID, String date, int userID) {
        return isCheckedINOfflineLead(leadID, date, userID);
    }

    /** The lead's open check-in of the day made offline; null if none. */
    public CheckInLeadData isCheckedOUTOfflineDataLead(int leadLocalID, String date, int userID) {
        return checkIn(CheckInLeadData.class, TABLE_LEAD_CHECKIN, KEY_LEAD_LOCAL_ID, NOT_SYNCED + OPEN, leadLocalID, date,
                userID);
    }

    /** Checked in on the lead that day at all. */
    public boolean isCheckedINLeadToday(int leadID, String date, int userID) {
        return hasCheckIn(TABLE_LEAD_CHECKIN, KEY_LEAD_ID, "", leadID, date, userID);
    }

    /** Checked in on the lead that day and not checked out, offline or not. */
    public boolean isCheckedINTodayForLead(int leadID, String date, int userID) {
        return hasCheckIn(TABLE_LEAD_CHECKIN, KEY_LEAD_ID, OPEN, leadID, date, userID);
    }

    public boolean checkCheckedOUTLead(int leadLocalID, String start, String end, int userID) {
        return checkedOutIn(TABLE_LEAD_CHECKIN, KEY_LEAD_LOCAL_ID, leadLocalID, start, end, userID);
    }

    // Activities

    private ContentValues activityCheckInValues(ActivityCheckInData data) {
        if (data.getLocalActivityId() == 0) {
            data.setLocalActivityId(getActivityLocalID(value(data.getActivityID())));
        }
        ContentValues values = new ContentValues();
        values.put(KEY_ID, value(data.getID()));
        values.put(KEY_ACTIVITY_ID, value(data.getActivityID()));
        values.put(KEY_ACTIVITY_LOCAL_ID, data.getLocalActivityId());
        values.put(KEY_USER_ID, value(data.getCreatedBy()));
        values.put(KEY_DAY, day(data.getActivityDate() != null ? data.getActivityDate() : data.getCheckInTime()));
        values.put(KEY_CHECK_OUT_TIME, data.getCheckOutTime());
        return values;
    }

    /** Stores an activity check-in, from the server (online 1) or made offline (0); returns its local id. */
    public int insertActivityCheckInData(ActivityCheckInData data, int online) {
        int localID = saveCheckIn(TABLE_ACTIVITY_CHECKIN, value(data.getID()), activityCheckInValues(data), online);
        data.setLocalID(localID);
        data.setOffline(online);
        setData(TABLE_ACTIVITY_CHECKIN, localID, data);
        return localID;
    }

    /**
     * Writes a check-out made offline onto the activity's check-in (the one named by the local id,
     * else the activity's open one) and returns that row's local id.
     */
    public int updateCheckINActivity(ActivityCheckInData data, int online) {
        int localID = data.getLocalID() > 0 ? data.getLocalID()
                : localIdOf(TABLE_ACTIVITY_CHECKIN, KEY_ACTIVITY_LOCAL_ID + " = ?" + OPEN, args(data.getLocalActivityId()));
        ActivityCheckInData stored = readOne(ActivityCheckInData.class, TABLE_ACTIVITY_CHECKIN, KEY_LOCAL_ID + " = ?",
                args(localID));
        if (stored != null) {
            stored.setCheckOutTime(data.getCheckOutTime());
            stored.setOffline(online);
            ContentValues values = activityCheckInValues(stored);
            values.put(KEY_OFFLINE, online);
            values.put(KEY_DATA, json(stored));
            getWritableDatabase().update(TABLE_ACTIVITY_CHECKIN, values, KEY_LOCAL_ID + " = ?", args(localID));
            activityCheckedOut(stored);
        }
        return localID;
    }

    /**
     * Writes the check-in's times onto the activity's row, which the activity list reads, and the
     * check-in over its entry in the activity's check-in list (the one of its server id, else the
     * open one made offline), which the activity's details read.
     */
    private void activityCheckedOut(ActivityCheckInData data) {
        ActivityData activity = getActivityData(data.getLocalActivityId());
        if (activity != null) {
            activity.setCheckInTime(data.getCheckInTime());
            activity.setCheckOutTime(data.getCheckOutTime());
            ArrayList<ActivityCheckInData> list = activity.getCheckInList() != null ? activity.getCheckInList() : new ArrayList<>();
            int at = list.size();
            for (int i = list.size() - 1; i >= 0; i--) {
                ActivityCheckInData entry = list.get(i);
                if (value(entry.getID()) > 0 ? value(entry.getID()) == value(data.getID()) : TextUtils.isEmpty(entry.getCheckOutTime())) {
                    list.remove(i);
                    at = i;
                }
            }
            list.add(at, data);
            activity.setCheckInList(list);
            setData(TABLE_ACTIVITY, data.getLocalActivityId(), activity);
        }
    }

    /** Stores the check-out the server confirmed over the activity's check-in. */
    public void updateCheckINActivityOnline(ActivityCheckInData data, int online) {
        if (value(data.getID()) == 0) {
            updateCheckINActivity(data, online);
            return;
        }
        delete(TABLE_ACTIVITY_CHECKIN, KEY_ACTIVITY_LOCAL_ID + " = ? AND " + KEY_ID + " = 0" + OPEN,
                args(data.getLocalActivityId()));
        insertActivityCheckInData(data, online);
        activityCheckedOut(data);
    }

    public void deleteActivityCheckINByLocal(int localID) {
        delete(TABLE_ACTIVITY_CHECKIN, KEY_LOCAL_ID + " = ?", args(localID));
    }

    public boolean isCheckedINActivity(int activityLocalID, String date, int userID) {
        return hasCheckIn(TABLE_ACTIVITY_CHECKIN, KEY_ACTIVITY_LOCAL_ID, SYNCED + OPEN, activityLocalID, date, userID);
    }

    public boolean isCheckedINOfflineActivity(int activityLocalID, String date, int userID) {
        return hasCheckIn(TABLE_ACTIVITY_CHECKIN, KEY_ACTIVITY_LOCAL_ID, NOT_SYNCED + OPEN, activityLocalID, date, userID);
    }

    public boolean isCheckedOutOfflineModeActivity(int activityLocalID, String date, int userID) {
        return hasCheckIn(TABLE_ACTIVITY_CHECKIN, KEY_ACTIVITY_LOCAL_ID, NOT_SYNCED, activityLocalID, date, userID);
    }

    /** The day's open check-in of the activity that the server has; null if none. */
    public ActivityCheckInData isCheckedOUTActivity(int activityLocalID, String date, int userID) {
        return checkIn(ActivityCheckInData.class, TABLE_ACTIVITY_CHECKIN, KEY_ACTIVITY_LOCAL_ID, SYNCED + OPEN,
                activityLocalID, date, userID);
    }

    public boolean isCheckedOUTOfflineActivity(int activityLocalID, String date, int userID) {
        return isCheckedINOfflineActivity(activityLocalID, date, userID);
    }

    /** The activity's open check-in of the day made offline; null if none. */
    public ActivityCheckInData isCheckedOUTOfflineDataActivity(int activityLocalID, String date, int userID) {
        return checkIn(ActivityCheckInData.class, TABLE_ACTIVITY_CHECKIN, KEY_ACTIVITY_LOCAL_ID, NOT_SYNCED + OPEN,
                activityLocalID, date, userID);
    }

    /** Checked in on the activity that day and not checked out, offline or not. */
    public boolean isCheckedINTodayForActivity(int activityLocalID, String date, int userID) {
        return hasCheckIn(TABLE_ACTIVITY_CHECKIN, KEY_ACTIVITY_LOCAL_ID, OPEN, activityLocalID, date, userID);
    }

    public boolean isCheckedINTodayForActivityFromServerId(int activityID, String date, int userID) {
        return hasCheckIn(TABLE_ACTIVITY_CHECKIN, KEY_ACTIVITY_ID, OPEN, activityID, date, userID);
    }

    public boolean checkCheckedOUTActivity(int activityLocalID, String start, String end, int userID) {
        return checkedOutIn(TABLE_ACTIVITY_CHECKIN, KEY_ACTIVITY_LOCAL_ID, activityLocalID, start, end, userID);
    }

    // ---------------------------------------------------------------------------------------
    // Leads, with their status updates (each with its products), outcomes and sources
    // ---------------------------------------------------------------------------------------

    private int saveLead(SQLiteDatabase db, LeadListResult lead) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, value(lead.getID()));
        values.put(KEY_CUSTOMER_ID, value(lead.getCustomerID()));
        values.put(KEY_USER_ID, value(lead.getReAssigned()));
        int localID = save(TABLE_LEAD, value(lead.getID()), values);
        lead.setLocalID(localID);
        setData(TABLE_LEAD, localID, lead);
        if (lead.getLeadStatusList() != null) {
            db.delete(TABLE_LEAD_STATUS, KEY_LEAD_ID + " = ?", args(value(lead.getID())));
            for (LeadStatus status : lead.getLeadStatusList()) {
                ContentValues statusValues = new ContentValues();
                statusValues.put(KEY_ID, value(status.getID()));
                statusValues.put(KEY_LEAD_ID, value(lead.getID()));
                int statusLocalID = (int) db.insert(TABLE_LEAD_STATUS, null, statusValues);
                status.setLocalID(statusLocalID);
                setData(TABLE_LEAD_STATUS, statusLocalID, status);
            }
        }
        if (lead.getLeadCheckInOutList() != null) {
            for (CheckInLeadData checkIn : lead.getLeadCheckInOutList()) {
                checkIn.setLocalLeadID(localID);
                insertCheckINLead(checkIn, 1);
            }
        }
        return localID;
    }

    /** Stores the leads of the download with their status updates and check-ins. */
    public void insertLeads(ArrayList<LeadListResult> leads) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (LeadListResult lead : leads) {
                saveLead(db, lead);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void insertLeadDetail(LeadListResult lead) {
        saveLead(getWritableDatabase(), lead);
    }

    /** The lead with this server id, or null. */
    public LeadListResult getLeadDetail(int leadID) {
        return readOne(LeadListResult.class, TABLE_LEAD, KEY_ID + " = ?", args(leadID));
    }

    public int getLeadLocalID(int leadID) {
        return localIdOf(TABLE_LEAD, KEY_ID + " = ?", args(leadID));
    }

    /** How many stored rows the lead has (0 once it is removed). */
    public int getLeadCount(int leadID) {
        return count(TABLE_LEAD, KEY_ID + " = ?", args(leadID));
    }

    public int getNoOfLeadRecord(int leadID) {
        return getLeadCount(leadID);
    }

    public boolean hasLeadExist(int leadID) {
        return getLeadCount(leadID) > 0;
    }

    public boolean checkLeadThere(int leadID) {
        return getLeadCount(leadID) > 0;
    }

    /** True when the stored lead asks for a reminder. */
    public boolean checkLeadReminder(int leadID) {
        LeadListResult lead = getLeadDetail(leadID);
        return lead != null && value(lead.getReminder()) == 1;
    }

    public boolean isLeadContainInfluencer(int leadID) {
        LeadListResult lead = getLeadDetail(leadID);
        return lead != null && value(lead.getInfluencerID()) > 0;
    }

    public boolean isLeadContainSecondInfluencer(int leadID) {
        LeadListResult lead = getLeadDetail(leadID);
        return lead != null && value(lead.getSecondInfluencerID()) > 0;
    }

    public void deleteLead(int leadID) {
        delete(TABLE_LEAD, KEY_ID + " = ?", args(leadID));
    }

    /** Removes the status updates of a lead. */
    public void deleteLeadStatus(int leadID) {
        delete(TABLE_LEAD_STATUS, KEY_LEAD_ID + " = ?", args(leadID));
    }

    /** Writes the new assignee of a lead. */
    public void assignLead(int leadID, int assignTo, int assignedBy) {
        LeadListResult lead = getLeadDetail(leadID);
        if (lead != null) {
            lead.setReAssigned(assignTo);
            lead.setAssignedBy(assignedBy);
            ContentValues values = new ContentValues();
            values.put(KEY_USER_ID, assignTo);
            values.put(KEY_DATA, json(lead));
            getWritableDatabase().update(TABLE_LEAD, values, KEY_LOCAL_ID + " = ?", args(lead.getLocalID()));
        }
    }

    /** The leads, active ones only unless isAll. */
    public ArrayList<LeadListResult> getLeads(boolean isAll) {
        ArrayList<LeadListResult> list = new ArrayList<>();
        for (LeadListResult lead : readList(LeadListResult.class, TABLE_LEAD, null)) {
            if (isAll || active(lead.getIsActive())) {
                list.add(lead);
            }
        }
        return list;
    }

    /** The leads of a user whose next action falls in the window [start, end). */
    public ArrayList<LeadListResult> getLeadPlan(String start, String end, int userID) {
        ArrayList<LeadListResult> list = new ArrayList<>();
        for (LeadListResult lead : readList(LeadListResult.class, TABLE_LEAD, KEY_USER_ID + " = ?", args(userID))) {
            if (within(lead.getNextActionTime(), start, end)) {
                list.add(lead);
            }
        }
        return list;
    }

    /** The users leads are assigned to, for the user filter of the lead list. */
    public ArrayList<LowerUserData> getLeadUsers() {
        return lowerUsers(columnValues(TABLE_LEAD, KEY_USER_ID));
    }

    private static double leadValue(LeadListResult lead) {
        double total = 0;
        if (lead.getProductsList() != null) {
            for (SalesPlanProductsList product : lead.getProductsList()) {
                total += product.getBudget() == null ? 0 : product.getBudget();
            }
        }
        return total;
    }

    /**
     * The leads of the lead list. Filters: 1 hot, 2 hot and warm, 3 all, 4 assignee, 5 product,
     * 6 customer, 7 product category, 8 customer segment, 9 customer class (commonID holds the id),
     * 10 qualified, 11 trial done, 12 proposal given, 13 negotiation, 14 product sub-category.
     * Sorts: 1 hot to cold, 2 order expected date, 3 value, 4 customer, 5 next action date.
     */
    public ArrayList<LeadListResult> getLeadsByFilter(boolean isAll, int filterType, final int sortType, int commonID) {
        ArrayList<LeadListResult> list = new ArrayList<>();
        for (LeadListResult lead : getLeads(isAll)) {
            boolean keep;
            switch (filterType) {
                case 1:
                    keep = value(lead.getLeadTypeID()) == 1;
                    break;
                case 2:
                    keep = value(lead.getLeadTypeID()) == 1 || value(lead.getLeadTypeID()) == 2;
                    break;
                case 4:
                    keep = value(lead.getReAssigned()) == commonID;
                    break;
                case 5:
                case 7:
                case 14:
                    keep = false;
                    if (lead.getProductsList() != null) {
                        for (SalesPlanProductsList item : lead.getProductsList()) {
                            Product product = getProduct(value(item.getProductID()));
                            if ((filterType == 5 && value(item.getProductID()) == commonID)
                                    || (filterType == 7 && (value(item.getCategoryID()) == commonID
                                    || (product != null && value(product.getProductCatId()) == commonID)))
                                    || (filterType == 14 && (value(item.getSubCategoryID()) == commonID
                                    || (product != null && value(product.getProductSubCatId()) == commonID)))) {
                                keep = true;
                            }
                        }
                    }
                    break;
                case 6:
                    keep = value(lead.getCustomerID()) == commonID;
                    break;
                case 8:
                case 9:
                    CustomerVendorResult customer = customerRecord(KEY_ID + " = ?", value(lead.getCustomerID()));
                    keep = customer != null && (filterType == 8 ? value(customer.getSegmentID()) == commonID
                            : value(customer.getCustomerClass()) == commonID);
                    break;
                case 10:
                    keep = value(lead.getIsLeadQualified()) == 1;
                    break;
                case 11:
                    keep = value(lead.getIsTrialDone()) == 1;
                    break;
                case 12:
                    keep = value(lead.getProposalSubmitted()) == 1;
                    break;
                case 13:
                    keep = value(lead.getIsNegotiationDone()) == 1;
                    break;
                default:
                    keep = true;
            }
            if (keep) {
                list.add(lead);
            }
        }
        final HashMap<Integer, String> names = new HashMap<>();
        if (sortType == 4) {
            for (LeadListResult lead : list) {
                names.put(value(lead.getCustomerID()), getCustomerName(value(lead.getCustomerID())));
            }
        }
        Collections.sort(list, new Comparator<LeadListResult>() {
            @Override
            public int compare(LeadListResult first, LeadListResult second) {
                switch (sortType) {
                    case 1:
                        return value(first.getLeadTypeID()) - value(second.getLeadTypeID());
                    case 2:
                        return stamp(first.getOrderExpectedDate()).compareTo(stamp(second.getOrderExpectedDate()));
                    case 3:
                        return Double.compare(leadValue(second), leadValue(first));
                    case 4:
                        return names.get(value(first.getCustomerID())).compareToIgnoreCase(names.get(value(second.getCustomerID())));
                    case 5:
                        return stamp(first.getNextActionTime()).compareTo(stamp(second.getNextActionTime()));
                    default:
                        return stamp(second.getCreatedTime()).compareTo(stamp(first.getCreatedTime()));
                }
            }
        });
        return list;
    }

    /** The status updates of a lead. */
    public ArrayList<LeadStatus> getLeadStatus(int leadID) {
        return readList(LeadStatus.class, TABLE_LEAD_STATUS, KEY_LEAD_ID + " = ?", args(leadID));
    }

    private LeadStatus leadStatus(int statusID) {
        return readOne(LeadStatus.class, TABLE_LEAD_STATUS, KEY_ID + " = ?", args(statusID));
    }

    /** The products of a lead. */
    public ArrayList<SalesPlanProductsList> getLeadProduct(int leadID) {
        LeadListResult lead = getLeadDetail(leadID);
        return lead == null || lead.getProductsList() == null ? new ArrayList<SalesPlanProductsList>()
                : lead.getProductsList();
    }

    /** The products of one status update of a lead. */
    public ArrayList<SalesPlanProductsList> getLSProduct(int statusID) {
        LeadStatus status = leadStatus(statusID);
        return status == null || status.getStatusProductsList() == null ? new ArrayList<SalesPlanProductsList>()
                : status.getStatusProductsList();
    }

    /** The products a lead had before one of its status updates. */
    public ArrayList<SalesPlanProductsList> getLSPrevProduct(int statusID) {
        LeadStatus status = leadStatus(statusID);
        return status == null || status.getLeadPreviousProductsList() == null ? new ArrayList<SalesPlanProductsList>()
                : status.getLeadPreviousProductsList();
    }

    /** The products a status update added to its lead. */
    public ArrayList<SalesPlanProductsList> getLSProductWithIsNew1(int statusID) {
        ArrayList<SalesPlanProductsList> list = new ArrayList<>();
        for (SalesPlanProductsList product : getLSProduct(statusID)) {
            if (value(product.getIsNewProduct()) == 1) {
                list.add(product);
            }
        }
        return list;
    }

    public void insertLeadOutcome(LeadOutcomeData outcome) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, value(outcome.getID()));
        values.put(KEY_DATA, json(outcome));
        save(TABLE_LEAD_OUTCOME, value(outcome.getID()), values);
    }

    public void deleteLeadOutcome(int id) {
        delete(TABLE_LEAD_OUTCOME, KEY_ID + " = ?", args(id));
    }

    /** The lead outcomes that apply to a customer's type and segment, or all of them with isAll. */
    public ArrayList<LeadOutcomeData> getLeadOutcomes(boolean isAll, int customerID) {
        return forCustomer(LeadOutcomeData.class, TABLE_LEAD_OUTCOME, isAll ? 0 : customerID);
    }

    public void insertLeadSource(LeadSourceData source) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, value(source.getID()));
        values.put(KEY_DATA, json(source));
        save(TABLE_LEAD_SOURCE, value(source.getID()), values);
    }

    public void deleteLeadSource(int id) {
        delete(TABLE_LEAD_SOURCE, KEY_ID + " = ?", args(id));
    }

    public ArrayList<LeadSourceData> getLeadSources() {
        return readList(LeadSourceData.class, TABLE_LEAD_SOURCE, null);
    }

    // ---------------------------------------------------------------------------------------
    // Cold calls
    // ---------------------------------------------------------------------------------------

    /** Stores a cold call (server id 0 for one made offline) and returns its local id. */
    public int insertColdCallDetail(ColdCall coldCall) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, value(coldCall.getID()));
        int localID = value(coldCall.getLocalID());
        if (localID > 0 && exists(TABLE_COLD_CALL, KEY_LOCAL_ID + " = ?", args(localID))) {
            getWritableDatabase().update(TABLE_COLD_CALL, values, KEY_LOCAL_ID + " = ?", args(localID));
        } else {
            localID = save(TABLE_COLD_CALL, value(coldCall.getID()), values);
        }
        coldCall.setLocalID(localID);
        setData(TABLE_COLD_CALL, localID, coldCall);
        return localID;
    }

    public void insertColdCalls(ArrayList<ColdCall> coldCalls) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (ColdCall coldCall : coldCalls) {
                insertColdCallDetail(coldCall);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void clearColdCall() {
        clear(TABLE_COLD_CALL);
    }

    public void deleteColdCalling(int localID) {
        delete(TABLE_COLD_CALL, KEY_LOCAL_ID + " = ?", args(localID));
    }

    /** Removes a cold call made offline and not synced yet. */
    public void deleteOfflineCC(int localID) {
        delete(TABLE_COLD_CALL, KEY_LOCAL_ID + " = ?", args(localID));
    }

    public ColdCall getColdCall(int id) {
        return readOne(ColdCall.class, TABLE_COLD_CALL, KEY_ID + " = ?", args(id));
    }

    /** True when the stored cold call asks for a reminder. */
    public boolean checkColdCallReminder(int id) {
        ColdCall coldCall = getColdCall(id);
        return coldCall != null && value(coldCall.getReminder()) == 1;
    }

    /** The cold calls of a user whose reminder falls in the window [start, end). */
    public ArrayList<ColdCall> getColdCallFollowup(String start, String end, int userID) {
        ArrayList<ColdCall> list = new ArrayList<>();
        for (ColdCall coldCall : readList(ColdCall.class, TABLE_COLD_CALL, null)) {
            if (value(coldCall.getCreatedBy()) == userID && value(coldCall.getReminder()) == 1
                    && within(coldCall.getReminderTime(), start, end)) {
                list.add(coldCall);
            }
        }
        return list;
    }

    public ArrayList<LowerUserData> getCCUsers() {
        ArrayList<Integer> ids = new ArrayList<>();
        for (ColdCall coldCall : readList(ColdCall.class, TABLE_COLD_CALL, null)) {
            ids.add(coldCall.getCreatedBy());
        }
        return lowerUsers(ids);
    }

    /**
     * The cold call list. Filters: 1 customer name, 2 product category id, 3 all, 4 user id,
     * 5 active leads. Sorts: 1 customer name, 2 product category name, 3 date, newest first.
     */
    public ArrayList<ColdCall> getColdCallByFilter(int filterType, String filterText, final int sortType) {
        String filter = filterText == null ? "" : filterText.trim().toLowerCase();
        ArrayList<ColdCall> list = new ArrayList<>();
        for (ColdCall coldCall : readList(ColdCall.class, TABLE_COLD_CALL, null)) {
            boolean keep;
            switch (filterType) {
                case 1:
                    keep = text(coldCall.getCustomerName()).trim().toLowerCase().equals(filter);
                    break;
                case 2:
                    keep = String.valueOf(value(coldCall.getProductCatID())).equals(filter);
                    break;
                case 4:
                    keep = String.valueOf(value(coldCall.getCreatedBy())).equals(filter);
                    break;
                case 5:
                    keep = value(coldCall.getActiveLead()) == 1;
                    break;
                default:
                    keep = true;
            }
            if (keep) {
                list.add(coldCall);
            }
        }
        Collections.sort(list, new Comparator<ColdCall>() {
            @Override
            public int compare(ColdCall first, ColdCall second) {
                switch (sortType) {
                    case 1:
                        return text(first.getCustomerName()).compareToIgnoreCase(text(second.getCustomerName()));
                    case 2:
                        return getCategoryName(value(first.getProductCatID()))
                                .compareToIgnoreCase(getCategoryName(value(second.getProductCatID())));
                    default:
                        return stamp(second.getCreatedTime()).compareTo(stamp(first.getCreatedTime()));
                }
            }
        });
        return list;
    }

    public ArrayList<ColdCall> getColdCallBySort(int sortType, int filterType, String filterText) {
        return getColdCallByFilter(filterType, filterText, sortType);
    }

    // ---------------------------------------------------------------------------------------
    // Activities (meetings, events ...) and their reports
    // ---------------------------------------------------------------------------------------

    /**
     * Stores an activity and returns its local id. The server copy of an activity replaces the
     * rows of its server id; when it carries the local id of the offline row it was made from, the
     * check-ins recorded on that row move to the new one (the offline row is removed afterwards).
     */
    public int insertActivityData(ActivityData activity) {
        int previousLocalID = activity.getLocalID();
        if (value(activity.getID()) > 0) {
            delete(TABLE_ACTIVITY, KEY_ID + " = ?", args(activity.getID()));
        }
        ContentValues values = new ContentValues();
        values.put(KEY_ID, value(activity.getID()));
        int localID = insert(TABLE_ACTIVITY, values);
        activity.setLocalID(localID);
        setData(TABLE_ACTIVITY, localID, activity);
        if (previousLocalID > 0) {
            ContentValues checkIns = new ContentValues();
            checkIns.put(KEY_ACTIVITY_LOCAL_ID, localID);
            checkIns.put(KEY_ACTIVITY_ID, value(activity.getID()));
            getWritableDatabase().update(TABLE_ACTIVITY_CHECKIN, checkIns, KEY_ACTIVITY_LOCAL_ID + " = ?",
                    args(previousLocalID));
        }
        return localID;
    }

    public void insertActivityList(ArrayList<ActivityData> activities) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (ActivityData activity : activities) {
                insertActivityData(activity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Stores the report filed offline on an activity (its status, pictures ...) over the activity's
     * row and returns the activity's local id.
     */
    public int insertActivityReportData(ActivityData activity) {
        int localID = activity.getLocalID();
        if (localID > 0 && exists(TABLE_ACTIVITY, KEY_LOCAL_ID + " = ?", args(localID))) {
            setData(TABLE_ACTIVITY, localID, activity);
            return localID;
        }
        return insertActivityData(activity);
    }

    /** The activity with this local id, or null. */
    public ActivityData getActivityData(int localID) {
        return readOne(ActivityData.class, TABLE_ACTIVITY, KEY_LOCAL_ID + " = ?", args(localID));
    }

    public ActivityData getActivityDataFromServerId(int activityID) {
        return readOne(ActivityData.class, TABLE_ACTIVITY, KEY_ID + " = ?", args(activityID));
    }

    public int getActivityLocalID(int activityID) {
        return localIdOf(TABLE_ACTIVITY, KEY_ID + " = ?", args(activityID));
    }

    public boolean isActivityExist(int activityID) {
        return exists(TABLE_ACTIVITY, KEY_ID + " = ?", args(activityID));
    }

    public boolean checkActivityThereFromServerID(int activityID) {
        return isActivityExist(activityID);
    }

    public boolean checkActivityThere(int localID) {
        return exists(TABLE_ACTIVITY, KEY_LOCAL_ID + " = ?", args(localID));
    }

    /** The activities, newest first. */
    public ArrayList<ActivityData> getActivityList() {
        return readList(ActivityData.class, TABLE_ACTIVITY, null, null, KEY_LOCAL_ID + " DESC");
    }

    /** The activities of a user whose next action falls in the window [start, end). */
    public ArrayList<ActivityData> getActivityPlan(String start, String end, int userID) {
        ArrayList<ActivityData> list = new ArrayList<>();
        for (ActivityData activity : readList(ActivityData.class, TABLE_ACTIVITY, null)) {
            if (value(activity.getCreatedBy()) == userID && within(activity.getNextActionTime(), start, end)) {
                list.add(activity);
            }
        }
        return list;
    }

    public void deleteActivity(int activityID) {
        delete(TABLE_ACTIVITY, KEY_ID + " = ?", args(activityID));
    }

    /** Removes an activity made offline once the server has it. */
    public void deleteActivityByLocal(int localID) {
        delete(TABLE_ACTIVITY, KEY_LOCAL_ID + " = ?", args(localID));
    }

    public void insertActivityType(ArrayList<ActivityTypeData> types) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (ActivityTypeData type : types) {
            ids.add(type.getID());
        }
        replaceList(TABLE_ACTIVITY_TYPE, types, ids);
    }

    public ArrayList<ActivityTypeData> getActivityType() {
        return readList(ActivityTypeData.class, TABLE_ACTIVITY_TYPE, null);
    }

    /** The name of the activity type with this index, "" when it is not stored. */
    public String getActivityTypeName(int index) {
        for (ActivityTypeData type : getActivityType()) {
            if (value(type.getActivityTypeIndex()) == index) {
                return text(type.getActivityType());
            }
        }
        return "";
    }

    // ---------------------------------------------------------------------------------------
    // Sales orders, purchase orders, proposals, invoices and sales targets
    // ---------------------------------------------------------------------------------------

    /** What the order lists filter and sort on, read from one order of any kind. */
    private static class OrderRow<T> {
        final T order;
        final int customerID;
        final int userID;
        final int assignedTo;
        final int number;
        final double value;
        final String createdTime;
        final List<ProposalProduct> products;

        OrderRow(T order, Integer customerID, Integer userID, Integer assignedTo, Integer number, Double value,
                 String createdTime, List<ProposalProduct> products) {
            this.order = order;
            this.customerID = value(customerID);
            this.userID = value(userID);
            this.assignedTo = value(assignedTo);
            this.number = value(number);
            this.value = value == null ? 0 : value;
            this.createdTime = createdTime;
            this.products = products == null ? new ArrayList<ProposalProduct>() : products;
        }
    }

    /**
     * Filters and sorts order rows the way the order lists ask. Filters: 1 customer or vendor
     * name, 2 product id, 3 all, 4 user id, 5 product category id (the text holds the value).
     * Sorts: 1 customer name, 2 number up, 3 number down, 4 value, largest first; otherwise the
     * newest first.
     */
    private <T> ArrayList<T> filterOrders(ArrayList<OrderRow<T>> rows, int filterType, String filterText, final int sortType) {
        String filter = filterText == null ? "" : filterText.trim().toLowerCase();
        ArrayList<OrderRow<T>> kept = new ArrayList<>();
        final HashMap<Integer, String> names = new HashMap<>();
        for (OrderRow<T> row : rows) {
            if (!names.containsKey(row.customerID)) {
                names.put(row.customerID, getCustomerName(row.customerID));
            }
            boolean keep;
            switch (filterType) {
                case 1:
                    keep = names.get(row.customerID).trim().toLowerCase().equals(filter);
                    break;
                case 2:
                    keep = false;
                    for (ProposalProduct product : row.products) {
                        if (String.valueOf(value(product.getProductID())).equals(filter)) {
                            keep = true;
                        }
                    }
                    break;
                case 4:
                    keep = String.valueOf(row.userID).equals(filter) || String.valueOf(row.assignedTo).equals(filter);
                    break;
                case 5:
                    keep = false;
                    for (ProposalProduct item : row.products) {
                        Product product = getProduct(value(item.getProductID()));
                        if (product != null && String.valueOf(value(product.getProductCatId())).equals(filter)) {
                            keep = true;
                        }
                    }
                    break;
                default:
                    keep = true;
            }
            if (keep) {
                kept.add(row);
            }
        }
        Collections.sort(kept, new Comparator<OrderRow<T>>() {
            @Override
            public int compare(OrderRow<T> first, OrderRow<T> second) {
                switch (sortType) {
                    case 1:
                        return names.get(first.customerID).compareToIgnoreCase(names.get(second.customerID));
                    case 2:
                        return first.number - second.number;
                    case 3:
                        return second.number - first.number;
                    case 4:
                        return Double.compare(second.value, first.value);
                    default:
                        return stamp(second.createdTime).compareTo(stamp(first.createdTime));
                }
            }
        });
        ArrayList<T> list = new ArrayList<>();
        for (OrderRow<T> row : kept) {
            list.add(row.order);
        }
        return list;
    }

    private ArrayList<Integer> orderUsers(ArrayList<? extends OrderRow<?>> rows) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (OrderRow<?> row : rows) {
            ids.add(row.userID);
            ids.add(row.assignedTo);
        }
        return ids;
    }

    // Sales orders

    private int saveSalesOrder(SalesOrder order, int localID) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, value(order.getID()));
        if (localID > 0) {
            getWritableDatabase().update(TABLE_SALES_ORDER, values, KEY_LOCAL_ID + " = ?", args(localID));
        } else {
            localID = save(TABLE_SALES_ORDER, value(order.getID()), values);
        }
        order.setLocalID(localID);
        setData(TABLE_SALES_ORDER, localID, order);
        return localID;
    }

    /** Stores a sales order (server id 0 for one made offline) and returns its local id. */
    public int insertSO(SalesOrder order) {
        return saveSalesOrder(order, 0);
    }

    public void insertSO(ArrayList<SalesOrder> orders) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (SalesOrder order : orders) {
                saveSalesOrder(order, 0);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Stores the orders of a further page, leaving alone those already stored. */
    public void insertSOWithoutUpdate(ArrayList<SalesOrder> orders) {
        for (SalesOrder order : orders) {
            if (value(order.getID()) == 0 || !exists(TABLE_SALES_ORDER, KEY_ID + " = ?", args(order.getID()))) {
                saveSalesOrder(order, 0);
            }
        }
    }

    /** Writes an edited sales order over the stored one (by local id, else by server id). */
    public void updateSO(SalesOrder order) {
        int localID = order.getLocalID() > 0 ? order.getLocalID()
                : localIdOf(TABLE_SALES_ORDER, KEY_ID + " = ?", args(value(order.getID())));
        saveSalesOrder(order, localID);
    }

    public SalesOrder getSalesOrder(int id) {
        return readOne(SalesOrder.class, TABLE_SALES_ORDER, KEY_ID + " = ?", args(id));
    }

    public void deleteSO(int id) {
        delete(TABLE_SALES_ORDER, KEY_ID + " = ?", args(id));
    }

    public void deleteOfflineSO(int localID) {
        delete(TABLE_SALES_ORDER, KEY_LOCAL_ID + " = ?", args(localID));
    }

    public void assignSO(int id, int assignTo, int assignedBy) {
        SalesOrder order = getSalesOrder(id);
        if (order != null) {
            order.setAssignedTo(assignTo);
            order.setAssignedBy(assignedBy);
            setData(TABLE_SALES_ORDER, order.getLocalID(), order);
        }
    }

    /** Marks the order fully dispatched. */
    public void updateSOStatus(int id) {
        SalesOrder order = getSalesOrder(id);
        if (order != null) {
            order.setProductDispatchedStatusID(3);
            setData(TABLE_SALES_ORDER, order.getLocalID(), order);
        }
    }

    /** Writes the dispatched quantity of one product line (by its id) of the stored orders. */
    public void updateSOProductDispatchQty(int quantity, int productLineID) {
        for (SalesOrder order : readList(SalesOrder.class, TABLE_SALES_ORDER, null)) {
            boolean changed = false;
            if (order.getResult() != null) {
                for (ProposalProduct product : order.getResult()) {
                    if (value(product.getID()) == productLineID) {
                        product.setDispatchQuantity(quantity);
                        changed = true;
                    }
                }
            }
            if (changed) {
                setData(TABLE_SALES_ORDER, order.getLocalID(), order);
            }
        }
    }

    private ArrayList<OrderRow<SalesOrder>> salesOrderRows(boolean isAll) {
        ArrayList<OrderRow<SalesOrder>> rows = new ArrayList<>();
        for (SalesOrder order : readList(SalesOrder.class, TABLE_SALES_ORDER, null)) {
            if (isAll || active(order.getIsActive())) {
                rows.add(new OrderRow<>(order, order.getCustomerID(), order.getCreatedBy(), order.getAssignedTo(),
                        order.getSeriesPostfix(), order.getNetAmount(), order.getCreatedTime(), order.getResult()));
            }
        }
        return rows;
    }

    public ArrayList<LowerUserData> getSOUsers() {
        return lowerUsers(orderUsers(salesOrderRows(true)));
    }

    /**
     * The sales order list, up to endDate when one is given. Besides the common filters: 6 created
     * on the day in the text, 7 orders with product drive products made since the day in the
     * text, 8 orders not fully dispatched. Sort 4 is by user name.
     */
    public ArrayList<SalesOrder> getSOListByFilter(boolean isAll, int filterType, String filterText, int sortType,
                                                   String endDate) {
        ArrayList<OrderRow<SalesOrder>> rows = new ArrayList<>();
        String endDay = day(endDate);
        for (OrderRow<SalesOrder> row : salesOrderRows(isAll)) {
            String created = day(row.createdTime);
            if (endDay.length() > 0 && created.compareTo(endDay) > 0) {
                continue;
            }
            if (filterType == 6 && !created.equals(day(filterText))) {
                continue;
            }
            if (filterType == 7) {
                boolean drive = false;
                for (ProposalProduct item : row.products) {
                    Product product = getProduct(value(item.getProductID()));
                    drive |= product != null && value(product.getProductDriveFlag()) == 1;
                }
                if (!drive || created.compareTo(day(filterText)) < 0) {
                    continue;
                }
            }
            if (filterType == 8 && value(row.order.getProductDispatchedStatusID()) == 3) {
                continue;
            }
            rows.add(row);
        }
        int commonFilter = filterType >= 6 ? 0 : filterType;
        if (sortType == 4) {
            final HashMap<Integer, String> users = new HashMap<>();
            for (OrderRow<SalesOrder> row : rows) {
                users.put(row.userID, getUserName(row.userID));
            }
            ArrayList<SalesOrder> list = filterOrders(rows, commonFilter, filterText, 0);
            Collections.sort(list, new Comparator<SalesOrder>() {
                @Override
                public int compare(SalesOrder first, SalesOrder second) {
                    return users.get(value(first.getCreatedBy())).compareToIgnoreCase(users.get(value(second.getCreatedBy())));
                }
            });
            return list;
        }
        return filterOrders(rows, commonFilter, filterText, sortType);
    }

    public ArrayList<SalesOrder> getSOListBySort(boolean isAll, int sortType, int filterType, String filterText,
                                                 String endDate) {
        return getSOListByFilter(isAll, filterType, filterText, sortType, endDate);
    }

    // Purchase orders

    public void insertPO(ArrayList<PurchaseOrder> orders) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (PurchaseOrder order : orders) {
                ContentValues values = new ContentValues();
                values.put(KEY_ID, value(order.getID()));
                int localID = save(TABLE_PURCHASE_ORDER, value(order.getID()), values);
                order.setLocalID(localID);
                setData(TABLE_PURCHASE_ORDER, localID, order);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public PurchaseOrder getPurchaseOrder(int id) {
        return readOne(PurchaseOrder.class, TABLE_PURCHASE_ORDER, KEY_ID + " = ?", args(id));
    }

    public void deletePO(int id) {
        delete(TABLE_PURCHASE_ORDER, KEY_ID + " = ?", args(id));
    }

    public void deleteOfflinePO(int localID) {
        delete(TABLE_PURCHASE_ORDER, KEY_LOCAL_ID + " = ?", args(localID));
    }

    private ArrayList<OrderRow<PurchaseOrder>> purchaseOrderRows(boolean isAll) {
        ArrayList<OrderRow<PurchaseOrder>> rows = new ArrayList<>();
        for (PurchaseOrder order : readList(PurchaseOrder.class, TABLE_PURCHASE_ORDER, null)) {
            if (isAll || active(order.getIsActive())) {
                rows.add(new OrderRow<>(order, order.getCustomerID(), order.getCreatedBy(), order.getAssignedTo(),
                        order.getSeriesPostfix(), order.getNetAmount(), order.getCreatedTime(), order.getProductsList()));
            }
        }
        return rows;
    }

    public ArrayList<LowerUserData> getPOUsers() {
        return lowerUsers(orderUsers(purchaseOrderRows(true)));
    }

    /** The purchase order list; filter 1 is by vendor name. */
    public ArrayList<PurchaseOrder> getPOListByFilter(boolean isAll, int filterType, String filterText, int sortType) {
        return filterOrders(purchaseOrderRows(isAll), filterType, filterText, sortType);
    }

    public ArrayList<PurchaseOrder> getPOListBySort(boolean isAll, int sortType, int filterType, String filterText) {
        return filterOrders(purchaseOrderRows(isAll), filterType, filterText, sortType);
    }

    // Proposals

    private int saveProposal(Proposal proposal, int localID) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, value(proposal.getID()));
        if (localID > 0) {
            getWritableDatabase().update(TABLE_PROPOSAL, values, KEY_LOCAL_ID + " = ?", args(localID));
        } else {
            localID = save(TABLE_PROPOSAL, value(proposal.getID()), values);
        }
        proposal.setLocalID(localID);
        setData(TABLE_PROPOSAL, localID, proposal);
        return localID;
    }

    public void insertProposals(ArrayList<Proposal> proposals) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Proposal proposal : proposals) {
                saveProposal(proposal, 0);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Stores a proposal made offline and returns its local id. */
    public int insertProposal(Proposal proposal) {
        return saveProposal(proposal, 0);
    }

    /** Writes an edited proposal over the stored one (by local id, else by server id). */
    public void updateProposal(Proposal proposal) {
        int localID = value(proposal.getLocalID()) > 0 ? proposal.getLocalID()
                : localIdOf(TABLE_PROPOSAL, KEY_ID + " = ?", args(value(proposal.getID())));
        saveProposal(proposal, localID);
    }

    public void clearProposal() {
        clear(TABLE_PROPOSAL);
    }

    public Proposal getProposal(int id) {
        return readOne(Proposal.class, TABLE_PROPOSAL, KEY_ID + " = ?", args(id));
    }

    public void deleteProposal(int id) {
        delete(TABLE_PROPOSAL, KEY_ID + " = ?", args(id));
    }

    public void deleteOfflineProposal(int localID) {
        delete(TABLE_PROPOSAL, KEY_LOCAL_ID + " = ?", args(localID));
    }

    public void assignProposal(int id, int assignTo, int assignedBy) {
        Proposal proposal = getProposal(id);
        if (proposal != null) {
            proposal.setAssignedTo(assignTo);
            proposal.setAssignedBy(assignedBy);
            setData(TABLE_PROPOSAL, proposal.getLocalID(), proposal);
        }
    }

    private ArrayList<OrderRow<Proposal>> proposalRows() {
        ArrayList<OrderRow<Proposal>> rows = new ArrayList<>();
        for (Proposal proposal : readList(Proposal.class, TABLE_PROPOSAL, null)) {
            rows.add(new OrderRow<>(proposal, proposal.getCustomerID(), proposal.getCreatedBy(), proposal.getAssignedTo(),
                    proposal.getSeriesPostfix(), proposal.getNetAmount(), proposal.getCreatedTime(), proposal.getResult()));
        }
        return rows;
    }

    /** The approved proposals (status 2), which a sales order can be made from. */
    public ArrayList<Proposal> getApprovedProposal(boolean isAll) {
        ArrayList<Proposal> list = new ArrayList<>();
        for (Proposal proposal : readList(Proposal.class, TABLE_PROPOSAL, null)) {
            if (value(proposal.getStatusID()) == 2) {
                list.add(proposal);
            }
        }
        return list;
    }

    public ArrayList<LowerUserData> getProposalUsers() {
        return lowerUsers(orderUsers(proposalRows()));
    }

    public ArrayList<Proposal> getProposalListByFilter(boolean isAll, int filterType, String filterText, int sortType) {
        return filterOrders(proposalRows(), filterType, filterText, sortType);
    }

    public ArrayList<Proposal> getProposalListBySort(boolean isAll, int sortType, int filterType, String filterText) {
        return filterOrders(proposalRows(), filterType, filterText, sortType);
    }

    // Invoices

    public void insertInvoice(ArrayList<Invoice> invoices) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Invoice invoice : invoices) {
                ContentValues values = new ContentValues();
                values.put(KEY_ID, value(invoice.getID()));
                int localID = save(TABLE_INVOICE, value(invoice.getID()), values);
                invoice.setLocalID(localID);
                setData(TABLE_INVOICE, localID, invoice);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public Invoice getInvoice(int id) {
        return readOne(Invoice.class, TABLE_INVOICE, KEY_ID + " = ?", args(id));
    }

    public void updateInvoicePaymentStatus(int id, int paymentStatusID) {
        Invoice invoice = getInvoice(id);
        if (invoice != null) {
            invoice.setPaymentStatusID(paymentStatusID);
            setData(TABLE_INVOICE, invoice.getLocalID(), invoice);
        }
    }

    public void deleteInvoiceByLocalID(int localID) {
        delete(TABLE_INVOICE, KEY_LOCAL_ID + " = ?", args(localID));
    }

    private ArrayList<OrderRow<Invoice>> invoiceRows(boolean isAll) {
        ArrayList<OrderRow<Invoice>> rows = new ArrayList<>();
        for (Invoice invoice : readList(Invoice.class, TABLE_INVOICE, null)) {
            if (isAll || active(invoice.getIsActive())) {
                rows.add(new OrderRow<>(invoice, invoice.getCustomerID(), invoice.getCreatedBy(), 0,
                        invoice.getSeriesPostfix(), invoice.getNetAmount(), invoice.getCreatedTime(), invoice.getProducts()));
            }
        }
        return rows;
    }

    public ArrayList<LowerUserData> getInvoiceUsers() {
        return lowerUsers(orderUsers(invoiceRows(true)));
    }

    /** The invoice list; filter 5 keeps the invoices not fully paid, 6 is by product category. */
    public ArrayList<Invoice> getInvoiceListByFilter(boolean isAll, int filterType, String filterText, int sortType) {
        ArrayList<OrderRow<Invoice>> rows = invoiceRows(isAll);
        if (filterType == 5) {
            ArrayList<OrderRow<Invoice>> pending = new ArrayList<>();
            for (OrderRow<Invoice> row : rows) {
                double received = row.order.getPaymentRecvdAmt() == null ? 0 : row.order.getPaymentRecvdAmt();
                if (received < row.value) {
                    pending.add(row);
                }
            }
            return filterOrders(pending, 3, filterText, sortType);
        }
        return filterOrders(rows, filterType == 6 ? 5 : filterType, filterText, sortType);
    }

    public ArrayList<Invoice> getInvoiceListBySort(boolean isAll, int sortType, int filterType, String filterText) {
        return getInvoiceListByFilter(isAll, filterType, filterText, sortType);
    }

    // Sales targets

    public void insertSalesTarget(ArrayList<SalesTarget> targets) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (SalesTarget target : targets) {
                ContentValues values = new ContentValues();
                values.put(KEY_ID, value(target.getID()));
                int localID = save(TABLE_SALES_TARGET, value(target.getID()), values);
                target.setLocalID(localID);
                setData(TABLE_SALES_TARGET, localID, target);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void clearSalesTarget() {
        clear(TABLE_SALES_TARGET);
    }

    public void deleteST(int id) {
        delete(TABLE_SALES_TARGET, KEY_ID + " = ?", args(id));
    }

    /** The targets a user set, active ones only unless isAll. */
    public ArrayList<SalesTarget> getSTList(boolean isAll, Integer userID) {
        ArrayList<SalesTarget> list = new ArrayList<>();
        for (SalesTarget target : readList(SalesTarget.class, TABLE_SALES_TARGET, null)) {
            if ((isAll || active(target.getIsActive())) && value(target.getCreatedBy()) == userFilter(userID)) {
                list.add(target);
            }
        }
        return list;
    }

    /** The targets set for a user, active ones only unless isAll. */
    public ArrayList<SalesTarget> getMTList(boolean isAll, Integer userID) {
        ArrayList<SalesTarget> list = new ArrayList<>();
        for (SalesTarget target : readList(SalesTarget.class, TABLE_SALES_TARGET, null)) {
            if (!isAll && !active(target.getIsActive())) {
                continue;
            }
            boolean mine = value(target.getUserID()) == userFilter(userID);
            if (target.getUsersList() != null) {
                for (UsersList user : target.getUsersList()) {
                    mine |= value(user.getUserID()) == userFilter(userID);
                }
            }
            if (mine) {
                list.add(target);
            }
        }
        return list;
    }

    // ---------------------------------------------------------------------------------------
    // Beat plans (routes of customers) and their assignment to days and users
    // ---------------------------------------------------------------------------------------

    private void saveBeatPlan(GetBeatIDData beatPlan) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, value(beatPlan.getID()));
        values.put(KEY_DATA, json(beatPlan));
        save(TABLE_BEAT_PLAN, value(beatPlan.getID()), values);
    }

    public void insertBeatPlanMasterList(ArrayList<GetBeatIDData> beatPlans) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (GetBeatIDData beatPlan : beatPlans) {
                saveBeatPlan(beatPlan);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void insertBeatPlanMaster(GetBeatIDData beatPlan) {
        saveBeatPlan(beatPlan);
    }

    public void deleteBeatPlanMaster() {
        clear(TABLE_BEAT_PLAN);
    }

    public ArrayList<GetBeatIDData> getBeatPlanMasterList() {
        return readList(GetBeatIDData.class, TABLE_BEAT_PLAN, null);
    }

    /** The approved (status 2) beat plans of a user. */
    public ArrayList<GetBeatIDData> getBeatPlanMasterListWithSatusId2(int userID) {
        ArrayList<GetBeatIDData> list = new ArrayList<>();
        for (GetBeatIDData beatPlan : getBeatPlanMasterList()) {
            if (value(beatPlan.getStatusID()) == 2
                    && (value(beatPlan.getUserID()) == userID || value(beatPlan.getCreatedBy()) == userID)) {
                list.add(beatPlan);
            }
        }
        return list;
    }

    /** The approved (status 2) active beat plans, whoever they belong to. */
    public ArrayList<GetBeatIDData> getBeatPlanMasterListWithSatusId2All(int userID) {
        ArrayList<GetBeatIDData> list = new ArrayList<>();
        for (GetBeatIDData beatPlan : getBeatPlanMasterList()) {
            if (value(beatPlan.getStatusID()) == 2 && active(beatPlan.getIsActive())) {
                list.add(beatPlan);
            }
        }
        return list;
    }

    /** The name of the beat plan with this beat plan id, "" when it is not stored. */
    public String getBeatPlanName(String beatPlanID) {
        for (GetBeatIDData beatPlan : getBeatPlanMasterList()) {
            if (beatPlanID.equals(beatPlan.getBeatPlanID())) {
                return text(beatPlan.getBeatPlanName());
            }
        }
        return "";
    }

    public void insertBeatPlanAssignList(ArrayList<AssignBeatPlanData> assignments) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (AssignBeatPlanData assignment : assignments) {
                ContentValues values = new ContentValues();
                values.put(KEY_ID, value(assignment.getID()));
                values.put(KEY_DATA, json(assignment));
                save(TABLE_BEAT_PLAN_ASSIGN, value(assignment.getID()), values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteAssignBeatPlan(String id) {
        delete(TABLE_BEAT_PLAN_ASSIGN, KEY_ID + " = ?", id);
    }

    private static boolean assignedTo(AssignBeatPlanData assignment, int userID) {
        return userID <= 0 || appliesTo(assignment.getAssigneeID(), userID) && assignment.getAssigneeID() != null
                && assignment.getAssigneeID().trim().length() > 0;
    }

    /** A user's beat plan days of one month (1 to 12) of a year; active ones only unless isAll. */
    public ArrayList<AssignBeatPlanData> getBeatPlanAssignList(int userID, int month, int year, boolean isAll) {
        String prefix = String.format(java.util.Locale.US, "%04d/%02d", year, month);
        ArrayList<AssignBeatPlanData> list = new ArrayList<>();
        for (AssignBeatPlanData assignment : readList(AssignBeatPlanData.class, TABLE_BEAT_PLAN_ASSIGN, null)) {
            if (assignedTo(assignment, userID) && day(assignment.getBeatPlanDate()).startsWith(prefix)
                    && (isAll || active(assignment.getIsActive()))) {
                list.add(assignment);
            }
        }
        return list;
    }

    /** A user's beat plan days that fall in the window [start, end). */
    public ArrayList<AssignBeatPlanData> getAssignBeatPlan(String start, String end, int userID) {
        ArrayList<AssignBeatPlanData> list = new ArrayList<>();
        for (AssignBeatPlanData assignment : readList(AssignBeatPlanData.class, TABLE_BEAT_PLAN_ASSIGN, null)) {
            if (assignedTo(assignment, userID) && within(assignment.getBeatPlanDate(), start, end)) {
                list.add(assignment);
            }
        }
        return list;
    }

    public ArrayList<AssignBeatPlanData> getTodayAssignBeatPlan(String start, String end, int userID) {
        return getAssignBeatPlan(start, end, userID);
    }

    // ---------------------------------------------------------------------------------------
    // Setting lists from the server
    // ---------------------------------------------------------------------------------------

    public void insertTravelMode(ArrayList<TravelModeData> modes) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (TravelModeData mode : modes) {
            ids.add(mode.getID());
        }
        replaceList(TABLE_TRAVEL_MODE, modes, ids);
    }

    public ArrayList<TravelModeData> getTravelMode() {
        return readList(TravelModeData.class, TABLE_TRAVEL_MODE, null);
    }

    /** The travel modes of a comma separated list of ids (those a grade may use). */
    public ArrayList<TravelModeData> getTravelModeFromIDs(String ids) {
        ArrayList<TravelModeData> list = new ArrayList<>();
        for (TravelModeData mode : getTravelMode()) {
            if (ids != null && ids.trim().length() > 0 && appliesTo(ids, mode.getID())) {
                list.add(mode);
            }
        }
        return list;
    }

    /** The travel mode's name, "" when it is not stored. */
    public String getTravelModeName(int id) {
        TravelModeData mode = readOne(TravelModeData.class, TABLE_TRAVEL_MODE, KEY_ID + " = ?", args(id));
        return mode == null ? "" : text(mode.getTypeValue());
    }

    public void insertTravelSubHeadList(ArrayList<TravelSubHeadListData> subHeads) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (TravelSubHeadListData subHead : subHeads) {
            ids.add(subHead.getID());
        }
        replaceList(TABLE_TRAVEL_SUB_HEAD, subHeads, ids);
    }

    public void insertTravelCity(ArrayList<CityTravelData> cities) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (CityTravelData city : cities) {
            ids.add(city.getID());
        }
        replaceList(TABLE_TRAVEL_CITY, cities, ids);
    }

    /**
     * The travel cities as the spinners list them: "Select City" first (no city yet) and "Other"
     * last, whose ID 0 stands for a city the user types in.
     */
    public ArrayList<CityTravelData> getTravelCity() {
        ArrayList<CityTravelData> list = new ArrayList<>();
        CityTravelData select = new CityTravelData();
        select.setID(-1);
        select.setCityName("Select City");
        list.add(select);
        list.addAll(readList(CityTravelData.class, TABLE_TRAVEL_CITY, null));
        CityTravelData other = new CityTravelData();
        other.setCityName("Other");
        list.add(other);
        return list;
    }

    /** The city's name, "" when it is not stored. */
    public String getTravelCityName(long id) {
        CityTravelData city = readOne(CityTravelData.class, TABLE_TRAVEL_CITY, KEY_ID + " = ?", args(id));
        return city == null ? "" : text(city.getCityName());
    }

    public void insertCountries(ArrayList<CountryCode> countries) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (CountryCode country : countries) {
            ids.add(country.getID());
        }
        replaceList(TABLE_COUNTRY, countries, ids);
    }

    public ArrayList<CountryCode> getCountries() {
        return readList(CountryCode.class, TABLE_COUNTRY, null);
    }

    public void insertTerritories(ArrayList<TerritoryData> territories) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (TerritoryData territory : territories) {
            ids.add(territory.getID());
        }
        replaceList(TABLE_TERRITORY, territories, ids);
    }

    /** The territories, the first entry standing for all of them. */
    public ArrayList<TerritoryData> getTerritory(Context context) {
        ArrayList<TerritoryData> list = new ArrayList<>();
        list.add(allTerritories());
        list.addAll(readList(TerritoryData.class, TABLE_TERRITORY, null));
        return list;
    }

    /** The territories of one user, the first entry standing for all of them. */
    public ArrayList<TerritoryData> getTerritoryUserWise(Context context, int userID) {
        ArrayList<TerritoryData> list = new ArrayList<>();
        list.add(allTerritories());
        for (TerritoryData territory : readList(TerritoryData.class, TABLE_TERRITORY, null)) {
            if (value(territory.getTerritoryUserID()) == userID) {
                list.add(territory);
            }
        }
        return list;
    }

    private static TerritoryData allTerritories() {
        TerritoryData all = new TerritoryData();
        all.setID(0);
        return all;
    }

    public void insertVATCodes(ArrayList<VATCodeData> codes) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (VATCodeData code : codes) {
            ids.add(code.getID());
        }
        replaceList(TABLE_VAT_CODE, codes, ids);
    }

    /** The VAT code with this id (its rate and whether prices include it), null when it is not stored. */
    public VATCodeData getVATCode(int id) {
        return readOne(VATCodeData.class, TABLE_VAT_CODE, KEY_ID + " = ?", args(id));
    }

    public void insertCustomerFieldsTypeAndSegmentData(CustomerFieldsTypeAndSegmentData data) {
        ArrayList<CustomerFieldsTypeAndSegmentData> list = new ArrayList<>();
        list.add(data);
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(data.getId());
        replaceList(TABLE_CUSTOMER_FIELDS, list, ids);
    }

    /** Stores a customer segment added or edited, replacing the stored one with its id. */
    public void insertCustomerSegment(CSData segment) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, value(segment.getID()));
        int localID = save(TABLE_CUSTOMER_SEGMENT, value(segment.getID()), values);
        segment.setLocalID(localID);
        setData(TABLE_CUSTOMER_SEGMENT, localID, segment);
    }

    public void deleteCS(int id) {
        delete(TABLE_CUSTOMER_SEGMENT, KEY_ID + " = ?", args(id));
    }

    /** The customer segments of a customer type, or all of them for type 0. */
    public ArrayList<CSData> getCSList(int customerType) {
        ArrayList<CSData> list = new ArrayList<>();
        for (CSData segment : readList(CSData.class, TABLE_CUSTOMER_SEGMENT, null)) {
            if (customerType == 0 || appliesTo(segment.getCustomerType(), customerType)) {
                list.add(segment);
            }
        }
        return list;
    }

    public void insertJointPromotionJustification(ArrayList<JointPromotionJustificationData> justifications) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (JointPromotionJustificationData justification : justifications) {
            ids.add(justification.getID());
        }
        replaceList(TABLE_JUSTIFICATION, justifications, ids);
    }

    public ArrayList<JointPromotionJustificationData> getJointPromotionJustificationList() {
        return readList(JointPromotionJustificationData.class, TABLE_JUSTIFICATION, null);
    }

    /** The text of a justification for declining a joint promotion, "" when it is not stored. */
    public String getJointPromotionJustification(int id) {
        JointPromotionJustificationData justification = readOne(JointPromotionJustificationData.class,
                TABLE_JUSTIFICATION, KEY_ID + " = ?", args(id));
        return justification == null ? "" : text(justification.getJustification());
    }

    // ---------------------------------------------------------------------------------------
    // Reminders, the refresh log and tracking points recorded offline
    // ---------------------------------------------------------------------------------------

    /** Stores the reminder of an event; a later reminder of the same event replaces it. */
    public void insertReminder(EventReminder reminder) {
        delete(TABLE_REMINDER, KEY_EVENT_ID + " = ?", reminder.getEventID());
        ContentValues values = new ContentValues();
        values.put(KEY_EVENT_ID, reminder.getEventID());
        values.put(KEY_DATA, json(reminder));
        insert(TABLE_REMINDER, values);
    }

    /** The stored reminder of an event, or null once it was removed. */
    public EventReminder getReminder(String eventID) {
        return readOne(EventReminder.class, TABLE_REMINDER, KEY_EVENT_ID + " = ?", eventID);
    }

    public void removeReminder(String eventID) {
        delete(TABLE_REMINDER, KEY_EVENT_ID + " = ?", eventID);
    }

    /** Records a step of a location refresh; the rows are sent to the server later. */
    public void insertLog(String className, String methodName, String message, String time, int userID, int companyID,
                          String type, String latitude, String longitude, String extra) {
        ContentValues values = new ContentValues();
        values.put("ClassName", className);
        values.put("MethodName", methodName);
        values.put("Message", message);
        values.put("LogTime", time);
        values.put("UserID", userID);
        values.put("CompanyID", companyID);
        values.put("LogType", type);
        values.put("Latitude", latitude);
        values.put("Longitude", longitude);
        values.put("Extra", extra);
        insert(TABLE_LOG, values);
    }

    /** The refresh log rows waiting to be sent, each as its column values. */
    public ArrayList<HashMap<String, String>> getRefreshLogs() {
        return readRows(TABLE_LOG, null);
    }

    /** Removes the refresh log rows once the server has them. */
    public void deleteRefreshLogs() {
        clear(TABLE_LOG);
    }

    /** The tracking points recorded while the device was offline, oldest first. */
    public ArrayList<TrackingHistoryData> getTrackingOfflineData() {
        return readList(TrackingHistoryData.class, TABLE_TRACKING, null);
    }

    /** Keeps a tracking point taken while the device was offline, until it can be sent. */
    public void insertTrackingOfflineData(TrackingHistoryData data) {
        ContentValues values = new ContentValues();
        values.put(KEY_TIME, data.getTime());
        values.put(KEY_DATA, json(data));
        insert(TABLE_TRACKING, values);
    }

    /** Removes a tracking point once the server has it. */
    public void deleteOfflineTrackingData(String time) {
        delete(TABLE_TRACKING, KEY_TIME + " = ?", time);
    }
}
