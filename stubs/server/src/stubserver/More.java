/*
 * The M-Book, RE, measurement, site progress and photo calls of the stub PWIMS server (see
 * StubServer). Each answer is computed from the state.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

final class More {
    static String answer(StubServer s, String call, String[] a, JsonObject body) {
        switch (call) {
            case "GetMinBudYear":
                return s.state.get("minBudgetYear").getAsString();
            case "GetBudgetYears": {
                JsonArray years = new JsonArray();
                for (int y = Integer.parseInt(a[0]); y <= financialYearStart(Calendar.getInstance()); y++) {
                    JsonObject o = new JsonObject();
                    o.addProperty("Year", y + "-" + (y + 1));
                    years.add(o);
                }
                return Routes.response(years);
            }
            case "GetWOlist":
                s.checkKey(a[7]);
                return Routes.response(workOrders(s, a));
            case "GetRENumber": {
                s.checkKey(a[1]);
                int last = 0;
                for (JsonObject re : where(s, "res", "WOID", a[0])) last = Math.max(last, Integer.parseInt(re.get("RENo").getAsString()));
                JsonObject o = new JsonObject();
                o.addProperty("Status_Message", "Success");
                o.addProperty("ID", String.valueOf(last + 1));
                return o.toString();
            }
            case "GetREList":
                s.checkKey(a[2]);
                return withStatus(where(s, "res", "WOID", a[0]));
            case "PutRE":
                return putRE(s, body);
            case "GetTenderItemList":
                s.checkKey(a[3]);
                return withStatus(where(s, "tenderItems", "WOID", a[0]));
            case "SaveMMAbstract":
                return saveItems(s, body);
            case "GetREItemList":
                s.checkKey(a[4]);
                return withStatus(where(s, "reItems", "REId", a[0]));
            case "GetMBData": {
                s.checkKey(a[3]);
                JsonArray rows = new JsonArray();
                for (JsonObject row : where(s, "measurements", "REId", a[0])) {
                    if (row.get("ItemID").getAsString().equals(a[1]) && row.get("GroupID").getAsString().equals(a[2])) rows.add(row);
                }
                return Routes.response(rows);
            }
            case "PutMBData":
                return putMeasurements(s, body);
            case "DeleteItemMM":
                return deleteMeasurements(s, body);
            case "GetProposalList":
                return Routes.response(array(where(s, "proposals", "Year", a[1])));
            case "GetSiteProgressList":
                return Routes.response(array(where(s, "siteProgress", "WorkOrderID", a[0])));
            case "RecordProjectProgress": {
                JsonObject report = body.deepCopy();
                report.addProperty("SiteID", s.next("lastSiteID"));
                s.list("siteProgress").add(report);
                return report.get("SiteID").getAsString();
            }
            case "GetMilestoneList":
                s.checkKey(a[2]);
                return Routes.response(array(where(s, "milestones", "WorkOrderID", a[0])));
            case "GetPhotoList":
                s.checkKey(a[4]);
                return Routes.response(Photos.list(s, a[0], a[1]));
            case "UploadPhoto":
                return Photos.upload(s, body);
            default:
                throw new StubServer.NotFound("unknown call " + call);
        }
    }

    /** The first calendar year of the April-to-March financial year of that day. */
    static int financialYearStart(Calendar day) {
        return day.get(Calendar.MONTH) >= Calendar.APRIL ? day.get(Calendar.YEAR) : day.get(Calendar.YEAR) - 1;
    }

    static List<JsonObject> where(StubServer s, String listName, String field, String value) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : s.list(listName)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) out.add(o);
        }
        return out;
    }

    static JsonArray array(List<JsonObject> records) {
        JsonArray out = new JsonArray();
        records.forEach(out::add);
        return out;
    }

    /** {"Status_Message": "Success" or "No Data", "response": [...]}, as the RE screens read it. */
    static String withStatus(List<JsonObject> records) {
        JsonObject o = new JsonObject();
        o.addProperty("Status_Message", records.isEmpty() ? "No Data" : "Success");
        o.add("response", array(records));
        return o.toString();
    }

    /**
     * The work orders of that budget year (the financial year of the order's date) for those
     * offices and agreement statuses: listFor 0 those the post is in charge of or holds an RE of,
     * 3 those it has put an RE on.
     */
    private static JsonArray workOrders(StubServer s, String[] a) {
        List<String> offices = Arrays.asList(a[1].split(","));
        List<String> statuses = Arrays.asList(a[5].split(","));
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("workOrders")) {
            JsonObject wo = e.getAsJsonObject();
            if (!offices.contains(wo.get("OfficeID").getAsString()) || !statuses.contains(wo.get("AgreementStatus").getAsString())
                    || !a[2].equals(budgetYear(wo.get("WorkOrderDate").getAsString()))) continue;
            List<JsonObject> res = where(s, "res", "WOID", wo.get("ID").getAsString());
            boolean mine = a[0].equals("0") ? wo.get("InchargePost").getAsString().equals(a[3])
                    || res.stream().anyMatch(re -> String.valueOf(Routes.holder(re)).equals(a[3]))
                    : res.stream().anyMatch(re -> re.get("OwnerId").getAsString().equals(a[3]));
            if (mine) out.add(wo);
        }
        return out;
    }

    static String budgetYear(String usDate) {
        try {
            Calendar day = Calendar.getInstance();
            day.setTime(new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(usDate));
            int y = financialYearStart(day);
            return y + "-" + (y + 1);
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stores a new RE with its three dates; it starts its flow at the post that made it. */
    private static String putRE(StubServer s, JsonObject body) {
        JsonObject wo = s.find("workOrders", "ID", body.get("WOID").getAsString());
        JsonObject user = s.find("users", "LoginID", body.get("LoginId").getAsString());
        if (wo == null || user == null) return Routes.status("Unknown work order or user");
        for (String date : new String[]{"ReDate", "ReFromDate", "ReToDate"}) {
            if (!body.has(date) || body.get(date).getAsString().isEmpty()) return Routes.status(date + " is required");
        }
        JsonObject re = body.deepCopy();
        re.addProperty("REId", s.next("lastREId"));
        re.addProperty("CreatedBy", user.get("Name").getAsString());
        re.addProperty("OfficeId", user.get("OfficeID").getAsInt());
        re.addProperty("OwnerId", body.get("OwnerId").getAsString());
        String page = body.get("PageNo").getAsString();
        re.addProperty("PageNo", page.isEmpty() ? 0 : Integer.parseInt(page));
        re.addProperty("ModuleFlag", 43);
        JsonArray flow = new JsonArray();
        flow.add(body.get("PostID").getAsInt());
        flow.addAll(wo.getAsJsonArray("reFlow"));
        re.add("flow", flow);
        re.addProperty("at", 0);
        s.list("res").add(re);
        return Routes.status("Success");
    }

    /** Adds the checked tender items to the RE as items with no measurement yet. */
    private static String saveItems(StubServer s, JsonObject body) {
        JsonObject re = s.find("res", "REId", body.get("REID").getAsString());
        if (re == null || body.get("ItemIds").getAsString().isEmpty()) return Routes.status("No item selected");
        for (String id : body.get("ItemIds").getAsString().split(",")) {
            JsonObject tender = s.find("tenderItems", "ID", id);
            if (tender == null) return Routes.status("Unknown tender item " + id);
            boolean added = where(s, "reItems", "REId", re.get("REId").getAsString()).stream()
                    .anyMatch(i -> i.get("TenderItemID").getAsString().equals(id));
            if (added) continue;
            JsonObject item = new JsonObject();
            for (String field : new String[]{"Code", "Description", "ItemID", "Rate", "Unit", "vSrNo", "UnitID"}) item.add(field, tender.get(field));
            item.addProperty("ID", s.next("lastREItemId"));
            item.addProperty("REId", re.get("REId").getAsInt());
            item.addProperty("TenderItemID", tender.get("ID").getAsInt());
            item.add("TenderQty", tender.get("Quantity"));
            item.addProperty("Quantity", 0);
            item.addProperty("Total", 0);
            item.addProperty("BookNo", re.get("BookNo").getAsString());
            item.addProperty("PageNo", re.get("PageNo").getAsInt());
            item.addProperty("PageSide", re.get("PageSide").getAsString());
            item.addProperty("GrpID", s.next("lastGroupId"));
            item.addProperty("Flag", 0);
            item.addProperty("ItemSource", 1);
            item.addProperty("ParentID", 0);
            item.addProperty("TemplateID", 1);
            s.list("reItems").add(item);
        }
        return Routes.status("Success");
    }

    /** Id 0 adds a row, another Id changes that row; the item's quantity follows its rows. */
    private static String putMeasurements(StubServer s, JsonObject body) {
        JsonObject item = item(s, body);
        if (item == null) return Routes.status("Unknown RE item");
        for (JsonElement e : JsonParser.parseString(body.get("MMObject").getAsString()).getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            JsonObject row = in.get("Id").getAsInt() == 0 ? null : s.find("measurements", "ID", in.get("Id").getAsString());
            if (row == null) {
                if (in.get("Id").getAsInt() != 0) return Routes.status("Unknown measurement");
                row = new JsonObject();
                row.addProperty("ID", s.next("lastMBId"));
                row.addProperty("REId", item.get("REId").getAsInt());
                row.addProperty("ItemID", item.get("ItemID").getAsInt());
                row.addProperty("GroupID", item.get("GrpID").getAsInt());
                row.addProperty("UnitId", item.get("UnitID").getAsInt());
                s.list("measurements").add(row);
            }
            double subTotal = 1;
            for (String field : new String[]{"Number", "Length", "Width", "Depth"}) {
                row.addProperty(field, in.get(field).getAsString());
                subTotal *= Double.parseDouble(in.get(field).getAsString());
            }
            row.addProperty("Description", in.get("Description").getAsString());
            row.addProperty("SubTotal", subTotal);
        }
        recompute(s, item);
        return Routes.status("Success");
    }

    private static String deleteMeasurements(StubServer s, JsonObject body) {
        JsonObject item = item(s, body);
        if (item == null) return Routes.status("Unknown RE item");
        for (JsonElement id : body.getAsJsonArray("ID")) {
            JsonObject row = s.find("measurements", "ID", id.getAsString());
            if (row == null) return Routes.status("Unknown measurement");
            s.list("measurements").remove(row);
        }
        recompute(s, item);
        return Routes.status("Success");
    }

    /** The RE item of a measurement request: its RE (TabValue), item and group. */
    private static JsonObject item(StubServer s, JsonObject body) {
        for (JsonObject item : where(s, "reItems", "REId", body.get("TabValue").getAsString())) {
            if (item.get("ItemID").getAsString().equals(body.get("ItemID").getAsString())
                    && item.get("GrpID").getAsString().equals(body.get("GroupID").getAsString())) return item;
        }
        return null;
    }

    private static void recompute(StubServer s, JsonObject item) {
        double quantity = 0;
        for (JsonObject row : where(s, "measurements", "GroupID", item.get("GrpID").getAsString())) quantity += row.get("SubTotal").getAsDouble();
        item.addProperty("Quantity", quantity);
        item.addProperty("Total", quantity * item.get("Rate").getAsDouble());
    }
}
