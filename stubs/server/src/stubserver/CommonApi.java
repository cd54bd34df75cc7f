// Stand-in backend: endpoints every area shares (uploads, system codes).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** commonApi/updateFile (multipart uploads) and commonApi/getSysCode (one row of the seed's sysCodes). */
public class CommonApi extends Api {

    @Override
    public void register(StubServer s) {
        // Every file part is stored; data = the stored paths in the order sent, comma-joined.
        s.route("commonApi/updateFile", r -> {
            List<String> paths = new ArrayList<String>();
            for (Req.Part p : r.files()) {
                paths.add(s.storeFile(p.fileName, p.bytes));
            }
            if (paths.isEmpty()) {
                r.fail("没有上传文件");
            } else {
                r.ok("上传成功", String.join(",", paths));
            }
        });
        s.route("commonApi/getSysCode", r -> {
            for (JsonObject row : s.where("sysCodes", "type", r.param("type"))) {
                if (r.param("codeKey").equals(StubServer.str(row, "codeKey"))) {
                    r.ok(StubServer.pick(row, "codeKey", "codeValue"));
                    return;
                }
            }
            r.fail("没有该配置");
        });
    }
}
