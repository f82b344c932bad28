/*
 * The calls of the stub PWIMS server (see StubServer): each answer is computed from the state.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Routes {
    /** Pending-list calls and the module flag of the records they list. */
    static final String[][] PENDING = {{"GetAAPendingList", "2"}, {"GetTSPendingList", "3"}, {"GetDTPPendingList", "24"},
            {"GetLOAPendingList", "5"}, {"GetWOPendingList", "6"}};

    static String answer(StubServer s, String call, String[] a, JsonObject body) {
        for (String[] pending : PENDING) {
            if (pending[0].equals(call)) {
                s.checkKey(a[1]);
                return response(pendingFor(s, Integer.parseInt(pending[1]), Integer.parseInt(a[0])));
            }
        }
        switch (call) {
            case "GetAuthUserByLoginID":
                return login(s, a[0], a[1]);
            case "CheckVersion": {
                JsonObject o = new JsonObject();
                o.addProperty("IsVersionMatch", String.valueOf(s.state.get("version").getAsString().equals(a[0])));
                return o.toString();
            }
            case "GetAdditionalPost": {
                JsonObject user = s.find("users", "LoginID", a[0]);
                return response(user == null ? new JsonArray() : user.getAsJsonArray("posts"));
            }
            case "GetFlowActions": {
                s.checkKey(a[4]);
                JsonObject record = flow(s, a[3], a[0]);
                int post = Integer.parseInt(a[2]);
                JsonObject o = new JsonObject();
                o.addProperty("Approved", allowed(record, post, "ApproveFlow"));
                o.addProperty("SendBack", allowed(record, post, "SendBack"));
                o.addProperty("SendForward", allowed(record, post, "SendForward"));
                JsonObject r = new JsonObject();
                r.add("response", o);
                return r.toString();
            }
            case "ApproveFlow":
            case "SendBack":
            case "SendForward":
                return act(s, call, body);
            default:
                return More.answer(s, call, a, body);
        }
    }

    static String response(JsonElement list) {
        JsonObject o = new JsonObject();
        o.add("response", list);
        return o.toString();
    }

    static String status(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Status_Message", message);
        return o.toString();
    }

    private static String login(StubServer s, String loginName, String password) {
        JsonObject user = s.find("users", "LoginName", loginName);
        JsonObject o = new JsonObject();
        if (user == null || !user.get("Password").getAsString().equals(password)) {
            o.addProperty("Status", 0);
            return o.toString();
        }
        JsonObject record = user.deepCopy();
        record.remove("Password");
        record.remove("posts");
        o.addProperty("Status", 1);
        o.addProperty("AuthKey", s.newKey());
        o.add("response", record);
        return o.toString();
    }

    /** The records of one stage that the post holds and that are not yet approved. */
    private static JsonArray pendingFor(StubServer s, int flag, int post) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("pending")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("ModuleFlag").getAsInt() == flag && holder(o) == post) out.add(o);
        }
        return out;
    }

    /** The record of the flow of that module flag and parent id: a pending record, or an RE (flag 43). */
    static JsonObject flow(StubServer s, String flag, String parentId) {
        JsonObject record = "43".equals(flag) ? s.find("res", "REId", parentId) : null;
        for (JsonElement e : s.list("pending")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("ModuleFlag").getAsString().equals(flag) && o.get("ModuleParentID").getAsString().equals(parentId)) record = o;
        }
        if (record == null) throw new StubServer.NotFound("no record " + flag + "/" + parentId);
        return record;
    }

    /** The post that holds the record now, or 0 once it is approved. */
    static int holder(JsonObject record) {
        if (record.has("Approved") && record.get("Approved").getAsBoolean()) return 0;
        return record.getAsJsonArray("flow").get(record.get("at").getAsInt()).getAsInt();
    }

    /** Only the holder acts: approve at the flow's last post, send forward before it, send back after its first. */
    static boolean allowed(JsonObject record, int post, String action) {
        if (holder(record) != post) return false;
        int at = record.get("at").getAsInt();
        int last = record.getAsJsonArray("flow").size() - 1;
        switch (action) {
            case "ApproveFlow": return at == last;
            case "SendForward": return at < last;
            default: return at > 0;
        }
    }

    private static String act(StubServer s, String action, JsonObject body) {
        JsonObject record = flow(s, body.get("ModuleFlag").getAsString(), body.get("ModuleParentID").getAsString());
        if (!allowed(record, body.get("PostID").getAsInt(), action)) return status("Action not allowed for this post");
        int at = record.get("at").getAsInt();
        if (action.equals("ApproveFlow")) record.addProperty("Approved", true);
        else record.addProperty("at", action.equals("SendForward") ? at + 1 : at - 1);
        record.addProperty("LastRemark", body.get("Remark").getAsString());
        return status("Success");
    }
}
