package backend;

import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * The Sympark partner service (https://partner-system.example/): a customer's yearly business,
 * looked up by the customer's code, for a caller whose user name, password and API key are those
 * of a stored partner account (kind "partnerAccounts"). The value of a year is the net amount of
 * the customer's sales orders and invoices of that year. The answer is the XML of
 * results/SymparkResult: status 1 with the rows, or 0 with msg saying why.
 */
final class PartnerArea {

    private PartnerArea() {
    }

    static void register(Router r, Store s) {
        r.on("/sympark_supersales", req -> yearly(s, req));
    }

    private static Object yearly(Store s, Request req) {
        boolean known = !s.find("partnerAccounts", a -> Json.text(a, "username").equals(req.get("username", ""))
                && Json.text(a, "password").equals(req.get("password", "")) && Json.text(a, "api_key").equals(req.get("api_key", ""))).isEmpty();
        if (!known) {
            return xml("0", "Invalid credentials", "");
        }
        String code = req.get("customer_code", "").trim();
        JsonObject customer = code.isEmpty() ? null : s.first("customers", "CustomerCode", code);
        if (customer == null) {
            return xml("0", "No customer with code " + code, "");
        }
        int year = Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.YEAR);
        double[] values = new double[3];
        for (String kind : new String[]{"salesOrders", "invoices"}) {
            for (JsonObject o : s.find(kind, o -> Json.num(o, "CustomerID") == Json.num(customer, "ID"))) {
                Date d = Json.parse(Json.text(o, "CreatedTime"));
                if (d != null) {
                    Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                    c.setTime(d);
                    int back = year - c.get(Calendar.YEAR);
                    if (back >= 0 && back < 3) {
                        values[back] += Json.dbl(o, "NetAmount");
                    }
                }
            }
        }
        StringBuilder rows = new StringBuilder();
        for (int back = 2; back >= 0; back--) {
            rows.append("<sympark_val><y_desc>").append(year - back).append("</y_desc><y_val>")
                    .append(String.format(java.util.Locale.US, "%.2f", values[back])).append("</y_val></sympark_val>");
        }
        return xml("1", "", rows.toString());
    }

    private static String xml(String status, String msg, String rows) {
        return "<sympark><status>" + status + "</status><msg>" + msg.replace("&", "&amp;").replace("<", "&lt;")
                + "</msg><data>" + rows + "</data></sympark>";
    }
}
