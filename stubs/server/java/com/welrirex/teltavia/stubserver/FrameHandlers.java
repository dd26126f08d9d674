/*
 * Part of the stand-in for the app's backend (stubs/server): the calls that carry no service
 * name, answered by path.
 *   /stats          the statistics upload (RSCollectIF, CollectionService): kept in
 *                   Store.statReports, answered as CollectionResponse
 *   /upload         the file upload (RSUpLoadIF, Call<String>): the file is kept and its address
 *                   /files/<id> is answered as a JSON string
 *   /iUploadFile    the chat picture upload (chat.chatview.Utils, ChatInstance.URL_UP_LOAD): kept the
 *                   same way, answered as the plain path files/<id>, which the app puts behind
 *                   ChatInstance.URL_IP
 *   /files/<id>     an uploaded file
 *   /img/<name>     a PNG drawn for the name (every image path of the seed points here)
 *   /video/<name>.mp4  a product video of the seed: the clip of VideoClip (10 s, 16x16)
 *   /h5/<name>      a page of the seed ("pages"), or /h5/article-<id> an article's text
 *   /update/patch   the update check of apkupdatelibrary (form post): the release of UpdateRelease
 *                   (the seed's app_release), with its APK and patch files
 *   /update/files/<name>  those files (UpdateRelease)
 *   /update/report  the patch result report
 *   /chat           the chat socket is not served here (404): ChatSocketServer is, at teltavia.stub.chat
 */
package com.welrirex.teltavia.stubserver;

import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class FrameHandlers {
    private final Store store;

    FrameHandlers(Store store) {
        this.store = store;
    }

    void registerPaths(StubServer server) {
        server.registerPath(StubServer.AREA_STATS, this::stats);
        server.registerPath(StubServer.AREA_UPLOAD, this::upload);
        server.registerPath("iUploadFile", this::chatUpload);
        server.registerPath("files", this::file);
        server.registerPath("img", this::image);
        server.registerPath("h5", this::page);
        server.registerPath("video", this::video);
        server.registerPath(StubServer.AREA_UPDATE, this::update);
        server.registerPath(StubServer.AREA_CHAT, req -> StubServer.Raw.text(404, "the chat socket is not served by the stand-in"));
    }

    private static String rest(Req req) {
        String p = req.path.startsWith("/") ? req.path.substring(1) : req.path;
        int slash = p.indexOf('/');
        return slash < 0 ? "" : p.substring(slash + 1);
    }

    private StubServer.Raw stats(Req req) {
        Map<String, String> fields = new LinkedHashMap<>(req.params);
        fields.remove("sign");
        synchronized (store) {
            store.statReports.add(new Store.StatReport(fields, store.now()));
        }
        return StubServer.Raw.json(Reply.okMsg(""));
    }

    private StubServer.Raw upload(Req req) {
        if (req.files.isEmpty()) {
            return StubServer.Raw.json(Reply.error(ServiceError.FAILED, "没有文件"));
        }
        return new StubServer.Raw(200, "application/json;charset=utf-8",
                Json.GSON.toJson(store.abs("/files/" + keep(req))).getBytes(StandardCharsets.UTF_8));
    }

    private StubServer.Raw chatUpload(Req req) {
        if (req.files.isEmpty()) {
            return StubServer.Raw.text(400, "");
        }
        return StubServer.Raw.text(200, "files/" + keep(req));
    }

    /** Keeps the request's first file; its id. */
    private String keep(Req req) {
        Req.Upload first = req.files.values().iterator().next();
        synchronized (store) {
            String id = store.nextId("f");
            store.uploads.put(id, first);
            return id;
        }
    }

    private StubServer.Raw file(Req req) {
        Req.Upload upload;
        synchronized (store) {
            upload = store.uploads.get(rest(req));
        }
        if (upload == null) {
            return StubServer.Raw.text(404, "no such file");
        }
        String type = upload.contentType.isEmpty() || upload.contentType.contains("*")
                ? "application/octet-stream" : upload.contentType;
        return new StubServer.Raw(200, type, upload.data);
    }

    /** A 120x120 PNG in a colour taken from the name, so different images look different. */
    private StubServer.Raw video(Req req) {
        if (!rest(req).endsWith(".mp4")) {
            return StubServer.Raw.text(404, "no such video");
        }
        return new StubServer.Raw(200, "video/mp4", VideoClip.mp4(16, 16, 10000));
    }

    private StubServer.Raw image(Req req) throws IOException {
        String name = rest(req);
        int hash = name.hashCode();
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x80 | (hash & 0x7f), 0x80 | ((hash >> 8) & 0x7f), 0x80 | ((hash >> 16) & 0x7f)));
        g.fillRect(0, 0, 120, 120);
        g.setColor(Color.WHITE);
        g.fillRect(20, 54, 80, 12);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new StubServer.Raw(200, "image/png", out.toByteArray());
    }

    private StubServer.Raw page(Req req) {
        String name = rest(req);
        String body = null;
        synchronized (store) {
            JsonObject pages = Json.object(store.seed, "pages");
            if (pages != null && pages.has(name)) {
                body = Json.str(pages, name);
            } else if (name.startsWith("article-")) {
                Store.Article a = store.articles.get(name.substring("article-".length()));
                if (a != null && !a.deleted) {
                    body = "<h1>" + Json.str(a.seed, "title") + "</h1><p>" + Json.str(a.seed, "content") + "</p>";
                }
            }
        }
        if (body == null) {
            return StubServer.Raw.text(404, "no such page");
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
        return new StubServer.Raw(200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * /update/patch: {"code":200,"data":ApkUpdateInfo} from UpdateRelease (status 1 with the
     * release; the app compares version_code with its own and offers the apk or patch only when
     * the release is newer; status 0 without a release: the server stops the update process).
     * /update/report answers without data (the library reads it as a String).
     */
    private StubServer.Raw update(Req req) throws IOException {
        String what = rest(req);
        synchronized (store) {
            if ("report".equals(what)) {
                Map<String, String> fields = new LinkedHashMap<>(req.params);
                fields.remove("sign");
                store.updateReports.add(fields);
                UpdateRelease.of(store).report(fields);
                return StubServer.Raw.json(Reply.ok(null));
            }
            if (what.startsWith("files/")) {
                return UpdateRelease.of(store).serve(what.substring("files/".length()));
            }
            if (!"patch".equals(what)) {
                return StubServer.Raw.text(404, "no such update call");
            }
            return StubServer.Raw.json(Reply.ok(UpdateRelease.of(store).check(req)));
        }
    }
}
