// Replacement for the maker's servers (not available): one JDK HttpServer on 127.0.0.1 that answers the paths the
// app posts to (get-policy, attribute, get-compliance-id, addiction-report, check-virus, the tracker's /track) from
// the data files in stubs/server/data. Start: see README. The app reaches it through HttpClient's "ctsshift.server"
// setting.
package server;

import com.google.protobuf.nano.MessageNano;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zenralix.mpsp.nano.PreferenceProto;
import com.zenralix.uniads.proto.nano.UniAdsProto;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import nano.CheckVirus;
import policy.nano.ReportE;

public class ReplacementServer {
    private final File data;
    private final HttpServer http;
    /** What the app sent, in order: the key-event reports, the virus checks and the tracked events. */
    public final List<ReportE.AddictionReportRequest> reports = Collections.synchronizedList(new ArrayList<>());
    public final List<CheckVirus.CheckVirusRequest> virusChecks = Collections.synchronizedList(new ArrayList<>());
    public final List<JSONObject> events = Collections.synchronizedList(new ArrayList<>());

    public ReplacementServer(int port, File data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        route("/cm/get-policy", exchange -> policy());
        route("/cm/attribute", exchange -> attribution(json(exchange)));
        route("/cm/get-compliance-id", exchange -> complianceId(json(exchange)));
        route("/cm/addiction-report", exchange -> report(body(exchange)));
        route("/cm/check-virus", exchange -> checkVirus(body(exchange)));
        route("/track", exchange -> track(json(exchange)));
        http.start();
    }

    /** The base URL to give the app (HttpClient.SERVER_PROPERTY). */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * The policy file as a preference storage: its version, its items, each value set by its type, and the items
     * its "ads" part stands for.
     */
    private byte[] policy() throws Exception {
        JSONObject file = new JSONObject(read("policy.json"));
        PreferenceProto.PreferenceStorage storage = new PreferenceProto.PreferenceStorage();
        storage.生 = file.getLong("version");
        JSONArray items = file.getJSONArray("items");
        List<PreferenceProto.PreferenceItem> all = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject entry = items.getJSONObject(i);
            PreferenceProto.PreferenceItem item = item(entry.getString("page"), entry.getString("key"), entry.getInt("type"));
            switch (item.果) {
                case 11: item.有(entry.getBoolean("value")); break;
                case 12: item.三(entry.getInt("value")); break;
                case 13: item.避(entry.getLong("value")); break;
                case 15: item.人(entry.getString("value")); break;
                case 32: {
                    JSONArray values = entry.getJSONArray("value");
                    PreferenceProto.StringArray array = new PreferenceProto.StringArray();
                    array.生 = new String[values.length()];
                    for (int j = 0; j < values.length(); j++) {
                        array.生[j] = values.getString(j);
                    }
                    item.今(array);
                    break;
                }
                default: throw new IOException("policy.json: type " + item.果 + " of " + item.苦 + " is not read");
            }
            all.add(item);
        }
        if (file.has("ads")) {
            all.addAll(adsItems(file.getJSONObject("ads"), storage.生));
        }
        storage.趋 = all.toArray(new PreferenceProto.PreferenceItem[0]);
        return MessageNano.toByteArray(storage);
    }

    /**
     * One ads configuration holding every listed page, each with one placement ("slot-" and the page name) of the
     * listed provider, stored under each listed key of page_ads_configuration; and each page's key_enable on.
     */
    private static List<PreferenceProto.PreferenceItem> adsItems(JSONObject ads, long version) throws Exception {
        UniAdsProto.AdsProviderParams provider = new UniAdsProto.AdsProviderParams();
        provider.苦 = ads.getInt("provider");
        provider.果 = ads.getString("app_id");
        UniAdsProto.AdsConfiguration configuration = new UniAdsProto.AdsConfiguration();
        configuration.生 = version;
        configuration.苦 = ads.getString("package");
        configuration.果 = new UniAdsProto.AdsProviderParams[]{provider};
        JSONArray pages = ads.getJSONArray("pages");
        configuration.的 = new UniAdsProto.AdsPage[pages.length()];
        List<PreferenceProto.PreferenceItem> items = new ArrayList<>();
        for (int i = 0; i < pages.length(); i++) {
            UniAdsProto.AdsPlacement placement = new UniAdsProto.AdsPlacement();
            placement.苦 = new UniAdsProto.BaseAdsPlacement();
            placement.苦.生 = provider.苦;
            placement.苦.趋 = "slot-" + pages.getString(i);
            configuration.的[i] = new UniAdsProto.AdsPage();
            configuration.的[i].生 = pages.getString(i);
            configuration.的[i].果 = new UniAdsProto.AdsPlacement[]{placement};
            PreferenceProto.PreferenceItem enable = item(pages.getString(i), "key_enable", 11);
            enable.有(true);
            items.add(enable);
        }
        JSONArray keys = ads.getJSONArray("keys");
        for (int i = 0; i < keys.length(); i++) {
            PreferenceProto.PreferenceItem item = item("page_ads_configuration", keys.getString(i), 16);
            item.为(MessageNano.toByteArray(configuration));
            items.add(item);
        }
        return items;
    }

    private static PreferenceProto.PreferenceItem item(String page, String key, int type) {
        PreferenceProto.PreferenceItem item = new PreferenceProto.PreferenceItem();
        item.来 = page;
        item.苦 = key;
        item.果 = type;
        return item;
    }

    /** The install's record by its device id, else the default (organic) record. */
    private byte[] attribution(JSONObject request) throws Exception {
        JSONObject file = new JSONObject(read("attribution.json"));
        JSONObject record = file.optJSONObject(request.optString("device_id"));
        return (record != null ? record : file.getJSONObject("default")).toString().getBytes(StandardCharsets.UTF_8);
    }

    /** One stable id per package and channel. */
    private byte[] complianceId(JSONObject request) throws Exception {
        String key = request.optString("pkgName") + "/" + request.optString("channel");
        String id = UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString();
        return new JSONObject().put("compliance_id", id).toString().getBytes(StandardCharsets.UTF_8);
    }

    private byte[] report(byte[] body) throws IOException {
        ReportE.AddictionReportRequest request = MessageNano.mergeFrom(new ReportE.AddictionReportRequest(), body);
        reports.add(request);
        System.out.println("server: key event " + request.event + " (" + request.extraString1 + ")");
        return MessageNano.toByteArray(new ReportE.AddictionReportResponse());
    }

    /** The posted packages that are on the virus list, in the order posted. */
    private byte[] checkVirus(byte[] body) throws Exception {
        CheckVirus.CheckVirusRequest request = MessageNano.mergeFrom(new CheckVirus.CheckVirusRequest(), body);
        virusChecks.add(request);
        JSONArray list = new JSONObject(read("virus_packages.json")).getJSONArray("packages");
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            listed.add(list.getString(i));
        }
        List<String> found = new ArrayList<>();
        for (CheckVirus.AppInfo app : request.appInfos) {
            if (listed.contains(app.packageName) && !found.contains(app.packageName)) {
                found.add(app.packageName);
            }
        }
        CheckVirus.CheckVirusResponse response = new CheckVirus.CheckVirusResponse();
        response.packageNames = found.toArray(new String[0]);
        System.out.println("server: check-virus " + request.appInfos.length + " apps, " + found.size() + " listed");
        return MessageNano.toByteArray(response);
    }

    private byte[] track(JSONObject body) throws Exception {
        JSONArray batch = body.getJSONArray("events");
        for (int i = 0; i < batch.length(); i++) {
            events.add(batch.getJSONObject(i));
        }
        return new JSONObject().put("received", batch.length()).toString().getBytes(StandardCharsets.UTF_8);
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
    }

    private interface Answer {
        byte[] get(HttpExchange exchange) throws Exception;
    }

    /** Answers the path; a request it can't answer gets 500 with the reason. */
    private void route(String path, Answer answer) {
        http.createContext(path, exchange -> {
            byte[] body;
            int status = 200;
            try {
                body = answer.get(exchange);
            } catch (Exception e) {
                status = 500;
                body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    private static byte[] body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static JSONObject json(HttpExchange exchange) throws Exception {
        return new JSONObject(new String(body(exchange), StandardCharsets.UTF_8));
    }

    /** Arguments: [port (0: any free one)] [data folder (default stubs/server/data)]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        ReplacementServer server = new ReplacementServer(port, data);
        System.out.println("replacement server at " + server.url() + " (data: " + data.getAbsolutePath() + ")");
    }
}
