/*
 * The site photos of the stub PWIMS server (see StubServer): stored uploads, listed per site and
 * served at their VirtualFilePath/FileName URL.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.Base64;

final class Photos {
    /** Where uploaded photos are served from; the image's URL is this, the work order, and the file name. */
    static final String BASE = "https://pms-service.example/AppServices/Uploads/Progress/";

    static JsonArray list(StubServer s, String workOrderId, String siteId) {
        JsonArray out = new JsonArray();
        for (JsonObject photo : More.where(s, "photos", "ParentId", workOrderId)) {
            if (!photo.get("SiteId").getAsString().equals(siteId)) continue;
            JsonObject shown = photo.deepCopy();
            shown.remove("ImageData");
            out.add(shown);
        }
        return out;
    }

    static String upload(StubServer s, JsonObject body) {
        if (!body.has("ImageData") || body.get("ImageData").getAsString().isEmpty()) return Routes.status("No image");
        Base64.getDecoder().decode(body.get("ImageData").getAsString());
        int id = s.next("lastPhotoId");
        String workOrder = body.get("WorkOrderID").getAsString();
        JsonObject photo = new JsonObject();
        photo.addProperty("ID", id);
        photo.addProperty("ParentId", Integer.parseInt(workOrder));
        photo.addProperty("SiteId", body.get("SiteID").getAsInt());
        photo.addProperty("DateOfUploading", "/Date(" + System.currentTimeMillis() + "+0530)/");
        photo.addProperty("FileName", "photo_" + id + ".jpg");
        photo.add("FileRemarks", body.get("FileRemarks"));
        photo.add("Latitude", body.get("Latitude"));
        photo.add("Longitude", body.get("Longitude"));
        photo.addProperty("PhysicalFilePath", "Uploads/Progress/" + workOrder + "/photo_" + id + ".jpg");
        photo.addProperty("VirtualFilePath", BASE + workOrder);
        photo.add("ImageData", body.get("ImageData"));
        s.list("photos").add(photo);
        return Routes.status("Success");
    }

    /** The bytes of the photo served at that path. */
    static byte[] image(StubServer s, String path) {
        for (JsonElement e : s.list("photos")) {
            JsonObject photo = e.getAsJsonObject();
            String url = photo.get("VirtualFilePath").getAsString() + "/" + photo.get("FileName").getAsString();
            if (URI.create(url).getPath().equals(path)) return Base64.getDecoder().decode(photo.get("ImageData").getAsString());
        }
        throw new StubServer.NotFound("no photo at " + path);
    }
}
