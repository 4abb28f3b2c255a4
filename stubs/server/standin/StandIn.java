/*
 * Stand-in (for tests and offline runs only) for the app's backend server, the JSLPS livestock /
 * livelihood services called as https://<host>/index.php/<prefix>/<endpoint>, and for the weather
 * service, both through Relay's CONNECT tunnel. Not the real server: every answer is computed from
 * seed.json and from what the app stored during the run. The JVM reaches it as its HTTP and HTTPS
 * proxy, so the app's URLs stay as written; what arrives over plain HTTP is answered too, and noted.
 */
package standin;

import com.google.gson.*;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static standin.Data.dec;
import static standin.Data.fmt;
import static standin.Data.num;
import static standin.Data.obj;
import static standin.Data.pick;
import static standin.Data.put;
import static standin.Data.s;

/** HTTP handling and routing, and the endpoints' work on the data. */
public final class StandIn {
    /** Base of the URLs the stand-in hands out (pay-slip PDFs, images): one of the app's hosts. */
    static final String BASE = "https://203.0.113.10/index.php/";
    private static final String JSON = "application/json; charset=utf-8";
    private static boolean started;
    private static Data data;

    private final Data d;

    private StandIn(Data d) {
        this.d = d;
    }

    // --- entry points

    /** Starts once: the HTTP proxy side at http.proxyPort and, if https.proxyPort is set, the CONNECT relay. */
    public static synchronized void start() {
        if (started) return;
        try {
            data();
            InetAddress local = InetAddress.getByName("127.0.0.1");
            HttpServer http = HttpServer.create(new InetSocketAddress(local, port("http.proxyPort", "18080")), 50);
            http.createContext("/", HANDLER);
            http.setExecutor(pool("standin-http"));
            http.start();
            String https = System.getProperty("https.proxyPort", "").trim();
            if (!https.isEmpty())
                Relay.start(local, Integer.parseInt(https), new File(seedFile().getParentFile(), "standin.p12"), HANDLER);
            started = true;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in did not start: " + e, e);
        }
    }

    /** Runs the stand-in alone: args [httpPort [connectPort]], defaults 18080 and 18443. */
    public static void main(String[] args) {
        System.setProperty("http.proxyPort", args.length > 0 ? args[0] : "18080");
        System.setProperty("https.proxyPort", args.length > 1 ? args[1] : "18443");
        start();
        System.out.println("stand-in: HTTP proxy 127.0.0.1:" + System.getProperty("http.proxyPort")
                + ", CONNECT relay 127.0.0.1:" + System.getProperty("https.proxyPort") + ", data " + seedFile());
    }

    /** The live data (seed plus what was stored); loads the seed on first use. */
    public static synchronized Data data() {
        if (data == null) reset();
        return data;
    }

    /** Drops everything stored during the run and reloads the seed. */
    public static synchronized void reset() {
        try {
            data = Data.load(seedFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static File seedFile() {
        return new File(System.getProperty("standin.data", "stubs/server/seed.json")).getAbsoluteFile();
    }

    private static int port(String property, String def) {
        String v = System.getProperty(property, "").trim();
        return Integer.parseInt(v.isEmpty() ? def : v);
    }

    static ExecutorService pool(String name) {
        return Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        });
    }

    // --- HTTP

    static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code; this.type = type; this.body = body;
        }

        static Reply json(int code, JsonElement e) {
            return new Reply(code, JSON, e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    static final HttpHandler HANDLER = ex -> {
        Reply r;
        try {
            byte[] body = readAll(ex.getRequestBody());
            Data d = data();
            if (!(ex instanceof HttpsExchange)) d.plain(String.valueOf(ex.getRequestURI()));
            synchronized (d) {
                r = new StandIn(d).answer(ex.getRequestURI(), body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = error(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.code, r.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body);
        }
    };

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Reply error(int code, String message) {
        return Reply.json(code, obj("json_status", "ERROR", "message", message));
    }

    /** Query parameters; empty pairs (the app's "&&") are skipped. */
    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            m.putIfAbsent(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)).trim());
        }
        return m;
    }

    private static String decode(String v) {
        try {
            return URLDecoder.decode(v, "UTF-8");
        } catch (Exception e) {
            return v;
        }
    }

    /** Routes by the path after "index.php/" (whatever the host), by its last segment. */
    Reply answer(URI uri, byte[] body) throws IOException {
        String path = uri.getPath() == null ? "" : uri.getPath();
        Map<String, String> p = query(uri.getRawQuery());
        if (path.startsWith("/data/2.5/onecall")) return weather(p);
        List<String> seg = new ArrayList<>();
        int at = path.indexOf("/index.php/");
        if (at >= 0) for (String x : path.substring(at + 11).split("/")) if (!x.isEmpty()) seg.add(x);
        if (seg.isEmpty()) return error(404, "unknown path " + path);
        String ep = seg.get(seg.size() - 1), parent = seg.size() > 1 ? seg.get(seg.size() - 2) : "";
        if (parent.equals("pdf")) return pdf(ep);
        if (parent.equals("images")) {
            byte[] b = d.image(ep);
            return b == null ? error(404, "no image " + ep) : new Reply(200, ep.endsWith(".png") ? "image/png" : "image/jpeg", b);
        }
        JsonArray rows = new JsonArray();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (!text.isEmpty()) {
            JsonElement e;
            try {
                e = JsonParser.parseString(text);
            } catch (JsonParseException x) {
                return error(400, "body is not JSON");
            }
            if (e.isJsonArray()) rows = e.getAsJsonArray();
            else if (e.isJsonObject()) rows.add(e);
        }
        // list requests carry their ids in the query or in the first (only) body row
        if (rows.size() > 0 && rows.get(0).isJsonObject())
            for (Map.Entry<String, JsonElement> en : rows.get(0).getAsJsonObject().entrySet())
                if (en.getValue().isJsonPrimitive()) p.putIfAbsent(en.getKey(), en.getValue().getAsString().trim());
        // same last segment, different meaning: the cadre product farmer list vs the paddy procurement list
        if (ep.equals("api_farmer_list_for_procurement") && seg.get(0).contains("cadre_ask_api_m")) ep = "cadre_farmer_list";
        JsonElement r = route(ep, p, rows);
        return r == null ? error(404, "unknown endpoint " + path) : Reply.json(200, r);
    }

    private JsonElement route(String ep, Map<String, String> p, JsonArray rows) {
        switch (ep) {
            case "jSON_User_verification": return login(p.get("user_id"), p.get("user_password"));
            case "version_compare_api": {
                JsonArray a = new JsonArray();
                for (JsonElement v : d.arr("versions")) a.add(obj("version_code", v.getAsString()));
                return a;
            }
            case "traning_meeting_subject_list": return list("subjects", "traning_stp_id,traning_stp,traning_candy_id");
            case "pop_list": return list("pops", "pop_id,pop_nm_hnd,pop_nm_eng,crops_type,pop_details");
            case "livestock_activity_list": return batches(p.get("id"));
            case "aps_meed_stock_list": return medicineStock(p.get("aps_id"));
            case "aps_mobile_dashboad": return apsDashboard(p.get("aps_id"));
            case "akm_mobile_dashboad": return akmDashboard(p.get("akm_id"));
            case "akm_data_list": return cadres(p.get("id"), true);
            case "aps_data_list": return cadres(p.get("id"), false);
            case "farmar_details_list": return farmers(p.get("id"), false);
            case "far_pop_data_point_view": return farmers(p.get("id"), true);
            case "jSON_vil_list_akm_wise": return villages(p.get("id"));
            case "jSON_village_wise_farmer_list": return villageFarmers(p.get("v_id"), p.get("pop_id"), 0);
            case "far_list_vill_pop_wise": return villageFarmers(p.get("v_id"), p.get("pop_id"), 1);
            case "farmer_list_vill_wise": return villageFarmers(p.get("vill_id"), null, 2);
            case "far_reg_fees_collection_view": return registrations(p.get("akm_id"));
            case "api_farmer_list_for_procurement": return procurementFarmers(p.get("akm_id"));
            case "api_pop_variety_list_with_price": return varieties();
            case "akm_seed_stock_list": return seedStock(p.get("akm_id"));
            case "stock_view_cadre_mobile": return products(p.get("p_user_id"), p.get("p_user_type"));
            case "api_farmer_list_for_aps_wise": return productFarmers(p.get("aps_id"), true);
            case "cadre_farmer_list": return productFarmers(p.get("akm_id"), false);
            case "cadre_meeting_view": return meetingView(p, false);
            case "cadre_traning_view": return meetingView(p, true);
            case "employee_reporting_view": return reports(p);
            case "payment_final_details":
            case "aps_payment_final_details": return paySlip(p);
            case "cadre_payment_view_status": return paymentStatus(p);
            case "mdi_far_list": return mdiFarmers(p, false);
            case "mdi_far_ins_overall_view": return mdiFarmers(p, true);
            // uploads: one {"json_status"} per row, in row order
            case "far_livestock_activity_update":
                return upload(ep, rows, "benf_id,batch_id,u_qty,s_m_id,status_update_time,user_id", this::activity);
            case "cadre_meeting_entry":
                return upload(ep, rows, "user_id,m_candi_id,meetsub_id_value,m_date,no_meeting_candi", r -> entry(r, false));
            case "cadre_traning_entry":
            case "traning_details":
                return upload(ep, rows, "user_id,t_candi_id,traning_sub_id_value,t_date,no_traning_candi", r -> entry(r, true));
            case "employee_reporting_entry": return upload(ep, rows, "user_id,reporting_date,name_of_work", this::report);
            case "benf_status_update": return upload(ep, rows, "benf_id,batch_id,datapoint_id,status_update_time", this::popStatus);
            case "far_data_point_update":
                return upload(ep, rows, "akm_id,f_id,pop_id,batch_id,step_id,status_update_time", this::cropStep);
            case "json_pop_insert": return upload(ep, rows, "farmer_id,pop_id,akm_id,t_date", this::enrol);
            case "far_reg_fees_collection": return upload(ep, rows, "akm_id,f_id,reg_date", this::register);
            case "far_crop_seed_area_caputre":
                return upload(ep, rows, "akm_id,farmer_id,prd_id,pop_id,t_date,pop_qty", this::allocate);
            case "api_procurement_activity":
                return upload(ep, rows, "f_id,pop_id,varitey_id,update_date,qty,akm_id", this::procure);
            case "mdi_far_status_update":
                return upload(ep, rows, "p_f_id,p_akm_id,p_update_flg,p_status,p_ins_date", r -> mdiUpdate(r, false));
            case "mdi_far_status_update_by_ftc":
                return upload(ep, rows, "p_f_id,p_akm_id,p_update_flg,p_aprovd_status", r -> mdiUpdate(r, true));
            case "cadre_payment_status_update": return upload(ep, rows, "user_id,month,year,pay_mob_status", this::paymentConfirm);
            default: return null;
        }
    }

    // --- login, lists, counts

    private JsonObject login(String id, String password) {
        JsonObject u = d.one("users", "user_id", id);
        if (u != null && s(u, "user_password").equals(password == null ? "" : password.trim()))
            return pick(u, "u_pr_id,user_id,user_name,user_password,role,u_sys_id,district_id,block_id,mdi_status");
        // UserJson then reads user_id and role as "0", and both login screens show their failure message
        return obj("u_pr_id", "0", "user_id", "0", "user_name", "", "user_password", "", "role", "0", "u_sys_id", "",
                "district_id", "", "block_id", "", "mdi_status", "", "json_status", "ERROR",
                "message", u == null ? "unknown user id" : "wrong password");
    }

    private JsonArray list(String name, String keys) {
        JsonArray out = new JsonArray();
        for (JsonObject o : d.all(name)) out.add(pick(o, keys));
        return out;
    }

    private JsonArray batches(String aps) {
        JsonArray out = new JsonArray();
        JsonObject u = d.user(aps);
        for (JsonObject b : d.where("batches", "aps_id", aps)) {
            JsonObject benf = d.one("beneficiaries", "benf_id", s(b, "benf_id"));
            JsonArray meds = new JsonArray();   // only medicines the APS has in stock
            for (JsonObject m : d.where("medicines", "pop_id", s(b, "pop_id"))) {
                String stock = s(medStock(aps, s(m, "prd_id")), "qty");
                if (num(stock) > 0)
                    meds.add(put(pick(m, "pop_id,prd_id,med_stock,activity_id,activity_name=name,med_factor,uom"), "med_stock", stock));
            }
            out.add(put(pick(b, "pop_id,pop_name,batch_id,user_id=aps_id,user_name,farmer_reg,benf_id,benf_name,village_eng,quantity,d_point_id"),
                    "pop_name", s(d.one("animals", "pop_id", s(b, "pop_id")), "pop_name"), "user_name", s(u, "user_name"),
                    "farmer_reg", s(benf, "farmer_reg"), "benf_name", s(benf, "benf_name"),
                    "village_eng", villageName(s(benf, "vill_id")), "medicine_details", meds));
        }
        return out;
    }

    private JsonObject medStock(String aps, String prd) {
        for (JsonObject o : d.where("medicine_stock", "aps_id", aps)) if (s(o, "prd_id").equals(prd)) return o;
        return null;
    }

    private JsonArray medicineStock(String aps) {
        JsonArray out = new JsonArray();
        for (JsonObject st : d.where("medicine_stock", "aps_id", aps)) {
            JsonObject m = d.one("medicines", "prd_id", s(st, "prd_id"));
            out.add(put(pick(st, "prd_id,pop_seed_name,qty,uom"), "pop_seed_name", s(m, "name"), "uom", s(m, "uom"),
                    "product_image", img("med-" + s(st, "prd_id"))));
        }
        return out;
    }

    private JsonObject apsDashboard(String aps) {
        Set<String> benfs = new LinkedHashSet<>();
        for (JsonObject b : d.where("batches", "aps_id", aps)) benfs.add(s(b, "benf_id"));
        return obj("no_of_total_far", String.valueOf(benfs.size()),
                "no_traning", String.valueOf(d.where("trainings", "user_id", aps).size()),
                "no_meeting", String.valueOf(d.where("meetings", "user_id", aps).size()));
    }

    private JsonObject akmDashboard(String akm) {
        List<JsonObject> farmers = d.where("farmers", "akm_id", akm);
        int registered = 0;
        for (JsonObject f : farmers) if (registered(s(f, "f_id"), LocalDate.now())) registered++;
        return obj("no_of_total_far", String.valueOf(farmers.size()), "no_reg_far", String.valueOf(registered),
                "no_traning", String.valueOf(d.where("trainings", "user_id", akm).size()),
                "no_meeting", String.valueOf(d.where("meetings", "user_id", akm).size()));
    }

    /** The AKMs (AKM and SRAKM) or the APSs of an FTC. */
    private JsonArray cadres(String ftc, boolean akm) {
        JsonArray out = new JsonArray();
        for (JsonObject u : d.where("users", "ftc", ftc)) {
            String role = s(u, "role");
            if (akm && (role.equals("AKM") || role.equals("SRAKM")))
                out.add(pick(u, "akm_id=u_pr_id,akm_sys_user_id=u_sys_id,akm_nm_eng=user_name,akm_nm_hnd=name_hnd,mdi_status"));
            else if (!akm && role.equals("APS"))
                out.add(pick(u, "aps_id=u_pr_id,aps_sys_user_id=u_sys_id,aps_nm_eng=user_name,aps_nm_hnd=name_hnd"));
        }
        return out;
    }

    /** Farmer master data (with crops) of an AKM, or of every AKM of an FTC; view = the crop-tracking shape. */
    private JsonArray farmers(String id, boolean view) {
        JsonArray out = new JsonArray();
        Set<String> scope = d.scope(id);
        for (JsonObject f : d.all("farmers")) {
            if (!scope.contains(s(f, "akm_id"))) continue;
            JsonArray pd = new JsonArray();
            for (JsonObject c : crops(f)) {
                if (!view) {
                    pd.add(pick(c, "pop_id,batch_id,cur_dp_id,pop_area,pop_quantity,mdi,dt1,dt2,dt3"));
                    continue;
                }
                JsonObject pop = pop(s(c, "pop_id"));
                pd.add(put(pick(c, "farmer_id,pop_id,pop_variety,pop_name,pop_name_hindi,batch_id,cur_dp_id,pop_area,"
                                + "yield_update_dt,area_update_date,pop_quantity,mdi,yield"), "farmer_id", s(f, "f_id"),
                        "pop_name", s(pop, "pop_nm_eng"), "pop_name_hindi", s(pop, "pop_nm_hnd"),
                        "yield_update_dt", c.get("yield_update_dt")));   // null until a yield is recorded
            }
            if (view && pd.size() == 0) continue;
            out.add(put(pick(f, "f_id,akm_id,f_nm_eng,f_nm_hnd,f_reg_no,f_total_land,f_irrigate_land,f_unirrigate_land"), "pop_details", pd));
        }
        return out;
    }

    private JsonArray villages(String id) {
        JsonArray out = new JsonArray();
        Set<String> scope = d.scope(id);
        for (JsonObject v : d.all("villages")) if (scope.contains(s(v, "akm_id"))) out.add(pick(v, "akm_id,vill_id,village_name"));
        return out;
    }

    /** mode 0: farmers of the village not yet in the POP; 1: those in the POP; 2: those not validly registered. */
    private JsonArray villageFarmers(String vill, String popId, int mode) {
        JsonArray out = new JsonArray();
        for (JsonObject f : d.where("farmers", "vill_id", vill)) {
            boolean inPop = popId != null && crop(f, popId, null) != null;
            if (mode == 0 && !inPop) out.add(pick(f, "farmer_id=f_id,farmer_reg_no=f_reg_no,farmer_name=f_nm_eng"));
            else if (mode == 1 && inPop)
                out.add(put(pick(f, "farmer_id=f_id,farmer_reg_no=f_reg_no,shg_name,farmer_name=f_nm_eng,farmer_name_hindi=f_nm_hnd,"
                        + "akm_id,vill_id"), "village_name", villageName(vill)));
            else if (mode == 2 && !registered(s(f, "f_id"), LocalDate.now()))
                out.add(put(pick(f, "f_id,f_nm_eng,f_nm_hnd,f_reg_no,village_name,akm_id"), "village_name", villageName(vill)));
        }
        return out;
    }

    private JsonArray registrations(String akm) {
        JsonArray out = new JsonArray();
        Set<String> scope = d.scope(akm);
        for (JsonObject r : d.all("registrations")) {
            if (!scope.contains(s(r, "akm_id"))) continue;
            JsonObject f = farmer(s(r, "f_id"));
            LocalDate from = date(s(r, "reg_date"));
            out.add(obj("reg_date", iso(s(r, "reg_date")), "valdty_date", from == null ? "" : validTo(from).toString(),
                    "pmt_status", s(r, "pmt_status"), "farmer_reg_no", s(f, "f_reg_no"), "reg_amnt", s(r, "reg_amnt"),
                    "recpt_no", s(r, "recpt_no"), "farmer_name", s(f, "f_nm_eng"), "shg_name", s(f, "shg_name")));
        }
        return out;
    }

    private JsonArray procurementFarmers(String akm) {
        JsonArray out = new JsonArray();
        String popId = s(d.db.getAsJsonObject("procurement"), "pop_id");
        Set<String> scope = d.scope(akm);
        for (JsonObject f : d.all("farmers")) {
            if (!scope.contains(s(f, "akm_id")) || crop(f, popId, null) == null) continue;
            String last = "0", lastDate = "";
            for (JsonObject p : d.where("procurements", "f_id", s(f, "f_id")))
                if (iso(s(p, "update_date")).compareTo(lastDate) >= 0) {
                    lastDate = iso(s(p, "update_date"));
                    last = s(p, "qty");
                }
            out.add(put(pick(f, "f_id,akm_id,f_nm_eng,f_nm_hnd,f_reg_no"), "last_prc_qty", last, "village_name", villageName(s(f, "vill_id"))));
        }
        return out;
    }

    private JsonObject varieties() {
        JsonObject h = d.db.getAsJsonObject("procurement");
        JsonObject pop = pop(s(h, "pop_id"));
        JsonArray v = new JsonArray();
        for (JsonElement e : h.getAsJsonArray("varieties"))
            v.add(pick(e.getAsJsonObject(), "variety_id,variety_name,variety_name_hindi,price"));
        return obj("pop_id", s(h, "pop_id"), "pop_name", s(pop, "pop_nm_eng"), "pop_name_hindi", s(pop, "pop_nm_hnd"), "pop_variety", v);
    }

    private JsonArray seedStock(String akm) {
        JsonArray out = new JsonArray();
        for (JsonObject st : d.where("seed_stock", "akm_id", akm)) {
            if (dec(s(st, "qty")) <= 0) continue;
            JsonObject pop = pop(s(st, "pop_id"));
            out.add(put(pick(st, "pop_name,pop_id,crops_type,prd_id,prd_area_factor,uom,qty,pop_seed_name"), "pop_name", s(pop, "pop_nm_eng"),
                    "crops_type", s(pop, "crops_type"), "product_image", img("seed-" + s(st, "prd_id"))));
        }
        return out;
    }

    private JsonArray products(String user, String type) {
        JsonArray out = new JsonArray();
        for (JsonObject pr : d.where("products", "cadre_id", user))
            if (type == null || type.isEmpty() || type.equals(s(pr, "user_type")))
                out.add(pick(pr, "akm_id=cadre_id,prd_desc_eng,stock,prd_id"));
        return out;
    }

    /** Farmers of a cadre for the product screens: an APS's livestock beneficiaries or an AKM's farmers. */
    private JsonArray productFarmers(String cadre, boolean aps) {
        JsonArray out = new JsonArray();
        if (aps) {
            Set<String> seen = new LinkedHashSet<>();
            for (JsonObject b : d.where("batches", "aps_id", cadre)) {
                if (!seen.add(s(b, "benf_id"))) continue;
                JsonObject benf = d.one("beneficiaries", "benf_id", s(b, "benf_id"));
                out.add(put(pick(benf, "f_id=benf_id,akm_id,f_nm_eng=benf_name,f_nm_hnd=benf_name_hnd,f_reg_no=farmer_reg"), "akm_id", cadre,
                        "village_name", villageName(s(benf, "vill_id"))));
            }
            return out;
        }
        Set<String> scope = d.scope(cadre);
        for (JsonObject f : d.all("farmers"))
            if (scope.contains(s(f, "akm_id")))
                out.add(put(pick(f, "f_id,akm_id,f_nm_eng,f_nm_hnd,f_reg_no"), "village_name", villageName(s(f, "vill_id"))));
        return out;
    }

    // --- views by user, month and year

    /** The user's rows of a list whose dateKey falls in the request's month and year, oldest first. */
    private List<JsonObject> ofMonth(String list, String dateKey, Map<String, String> p) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : d.where(list, "user_id", p.get("user_id"))) if (inMonth(s(r, dateKey), p)) rows.add(r);
        rows.sort(Comparator.comparing(r -> iso(s(r, dateKey))));
        return rows;
    }

    /** Meetings or trainings; m_candi_id / t_candi_type (0 farmer, 1 AKM, 2 livestock, 3 APS) filters when sent. */
    private JsonArray meetingView(Map<String, String> p, boolean t) {
        String wanted = p.getOrDefault(t ? "t_candi_type" : "m_candi_id", "");
        JsonArray out = new JsonArray();
        for (JsonObject r : ofMonth(t ? "trainings" : "meetings", t ? "t_date" : "m_date", p)) {
            if (!wanted.isEmpty() && !wanted.equals(s(r, t ? "t_candi_id" : "m_candi_id"))) continue;
            String sub = s(r, t ? "traning_sub_id_value" : "meetsub_id_value");   // a subject id: answered by name
            if (d.one("subjects", "traning_stp_id", sub) != null) sub = s(d.one("subjects", "traning_stp_id", sub), "traning_stp");
            out.add(t ? obj("tranning_date", s(r, "t_date"), "no_attend_far", s(r, "no_traning_candi"), "meeting_subject", sub,
                    "remarks", s(r, "remark"), "traning_img", img(s(r, "trng_img")))
                    : obj("meeting_date", s(r, "m_date"), "no_attend_far", s(r, "no_meeting_candi"), "meeting_subject", sub,
                    "remarks", s(r, "remark"), "meeting_img", img(s(r, "meet_img"))));
        }
        return out;
    }

    private JsonArray reports(Map<String, String> p) {
        JsonArray out = new JsonArray();
        for (JsonObject r : ofMonth("reports", "reporting_date", p))
            out.add(pick(r, "name_of_work,place,other_work,submission_date,reporting_date"));
        return out;
    }

    private JsonObject payment(String user, String role, String month, String year) {
        Map<String, String> p = new HashMap<>();
        p.put("month", month == null ? "" : month);
        p.put("year", year == null ? "" : year);
        for (JsonObject pay : d.where("payments", "user_id", user))
            if (inMonth(s(pay, "period"), p) && (role == null || role.isEmpty() || role.equals(s(pay, "role_id")))) return pay;
        return null;
    }

    /** [[lines with contribution = rate x count], [{total = gross - samajit_rasi (adjusted), samajit_rasi}]]. */
    private static JsonArray slip(JsonObject pay) {
        JsonArray lines = new JsonArray(), total = new JsonArray(), out = new JsonArray();
        double gross = 0;
        for (JsonElement e : pay.getAsJsonArray("lines")) {
            JsonObject l = pick(e.getAsJsonObject(), "v_id,vogdan_detail,dar_e,count_matra");
            double c = dec(s(l, "dar_e")) * dec(s(l, "count_matra"));
            gross += c;
            lines.add(put(l, "contribution", fmt(c)));
        }
        int adjusted = num(s(pay, "samajit_rasi"));
        total.add(obj("total", fmt(gross - adjusted), "samajit_rasi", adjusted));
        out.add(lines);
        out.add(total);
        return out;
    }

    private JsonArray paySlip(Map<String, String> p) {
        JsonObject pay = payment(p.get("user_id"), null, p.get("month"), p.get("year"));
        return pay == null ? new JsonArray() : slip(pay);
    }

    private JsonArray paymentStatus(Map<String, String> p) {
        JsonArray out = new JsonArray();
        JsonObject pay = payment(p.get("user_id"), p.get("role_id"), p.get("month"), p.get("year"));
        if (pay == null) return out;
        JsonObject t = slip(pay).get(1).getAsJsonArray().get(0).getAsJsonObject();
        out.add(put(pick(pay, "total_amount,adjust_amount,pdf_link,payment_freez_date,pay_mob_status,mob_status_date"),
                "total_amount", s(t, "total"), "adjust_amount", s(t, "samajit_rasi"),
                "pdf_link", BASE + "payment_details/pdf/" + s(pay, "user_id") + "-" + s(pay, "period").substring(0, 7) + ".pdf"));
        return out;
    }

    /** The pay slip as a PDF: <user>-<yyyy>-<MM>.pdf. */
    private Reply pdf(String name) {
        String[] x = name.replaceAll("\\.pdf$", "").split("-");
        JsonObject pay = x.length == 3 ? payment(x[0], null, x[2], x[1]) : null;
        if (pay == null) return error(404, "no pay slip " + name);
        JsonArray slip = slip(pay);
        List<String> lines = new ArrayList<>(Arrays.asList("JSLPS payment slip (stand-in)", "Name: "
                + s(d.user(x[0]), "user_name") + " (" + s(d.user(x[0]), "u_sys_id") + ")", "Month: " + x[2] + "/" + x[1], ""));
        for (JsonElement e : slip.get(0).getAsJsonArray())
            lines.add(s(e.getAsJsonObject(), "v_id") + ".  " + s(e.getAsJsonObject(), "dar_e") + " x "
                    + s(e.getAsJsonObject(), "count_matra") + " = " + s(e.getAsJsonObject(), "contribution"));
        JsonObject t = slip.get(1).getAsJsonArray().get(0).getAsJsonObject();
        lines.addAll(Arrays.asList("", "Adjusted: " + s(t, "samajit_rasi"), "Payable: " + s(t, "total"),
                "Frozen on: " + s(pay, "payment_freez_date")));
        return new Reply(200, "application/pdf", Data.pdf(lines));
    }

    private JsonArray mdiFarmers(Map<String, String> p, boolean monthView) {
        JsonArray out = new JsonArray();
        Set<String> scope = d.scope(p.get("akm_id"));
        for (JsonObject m : d.all("mdi_farmers")) {
            JsonObject f = farmer(s(m, "far_id"));
            if (f == null || !scope.contains(s(f, "akm_id"))) continue;
            if (monthView && !inMonth(s(m, "mdi_ins_date"), p) && !inMonth(s(m, "vcu_date"), p) && !inMonth(s(m, "pnh_date"), p)) continue;
            String[] name = (s(f, "f_nm_eng") + " ").split(" ", 2);
            JsonObject o = put(pick(f, "akm_id,far_id=f_id,far_reg_no=f_reg_no"), "farmer_first_name", name[0], "farmer_last_name", name[1].trim());
            for (String k : ("mdi_reg_date,mdi_ins_date,mdi_inst_status,appvd_status_mdi,mdi_inst_img,vcu_date,vcu_status,"
                    + "appvd_status_vcu,vcu_ins_img,pnh_date,pnh_ins_img,appvd_status_pnh,pnh_status,mdi_nursery_status,fertigation_status").split(",")) {
                String v = s(m, k);   // unset values are null: the app shows "NA" for them
                o.add(k, v.isEmpty() ? JsonNull.INSTANCE : new JsonPrimitive(k.endsWith("_img") ? img(v) : v));
            }
            out.add(put(o, "akm_reg", s(d.user(s(f, "akm_id")), "u_sys_id"), "jica_akm_id", s(f, "akm_id")));
        }
        return out;
    }

    // --- uploads

    private interface Step {
        boolean apply(JsonObject row);
    }

    /** Logs each row under the endpoint, checks its required keys, applies it: "success" or "ERROR" per row. */
    private JsonArray upload(String ep, JsonArray rows, String required, Step step) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) {
            boolean ok = e.isJsonObject();
            if (ok) {
                JsonObject r = e.getAsJsonObject();
                d.log(ep, r.deepCopy());
                for (String k : required.split(",")) if (s(r, k).isEmpty()) ok = false;
                ok = ok && step.apply(r);
            }
            out.add(obj("json_status", ok ? "success" : "ERROR"));
        }
        return out;
    }

    /** Livestock activity: sale/death lower the batch, purchase/birth raise it, deworming/vaccination use medicine. */
    private boolean activity(JsonObject r) {
        JsonObject b = d.one("batches", "batch_id", s(r, "batch_id"));
        if (b == null || !s(b, "benf_id").equals(s(r, "benf_id"))) return false;
        double used = dec(s(r, "u_qty")), have = dec(s(b, "quantity"));
        if (used <= 0) return false;
        switch (s(r, "s_m_id")) {
            case "3":   // sale
            case "5":   // death
                if (used > have) return false;
                b.addProperty("quantity", fmt(have - used));
                break;
            case "4":   // purchase
            case "8":   // birth
                b.addProperty("quantity", fmt(have + used));
                break;
            case "0":   // deworming
            case "1":   // vaccination ET
            case "2": { // vaccination PPR
                String prd = s(r, "prd_id");
                if (prd.isEmpty() || prd.equals("0")) break;
                JsonObject st = medStock(s(b, "aps_id"), prd), m = d.one("medicines", "prd_id", prd);
                if (st == null || m == null) return false;
                double left = dec(s(st, "qty")) - Math.ceil(used * dec(s(m, "med_factor")));
                st.addProperty("qty", fmt(Math.max(0, left)));
                break;
            }
            default:    // sellable, insurance, castration: recorded only
                break;
        }
        d.arr("activities").add(pick(r, "benf_id,batch_id,u_qty,s_m_id,status_update_time,datapoint_id,user_id,scheme_id,lstk_id,prd_id,remarks"));
        return true;
    }

    /** A meeting or training of a cadre; its photo is kept and served back under images/. */
    private boolean entry(JsonObject r, boolean training) {
        if (d.user(s(r, "user_id")) == null) return false;
        String dateKey = training ? "t_date" : "m_date", imgKey = training ? "trng_img" : "meet_img";
        JsonObject row = pick(r, training ? "user_id,t_candi_id,traning_sub_id_value,no_traning_candi,remark,longi,latti"
                : "user_id,m_candi_id,meetsub_id_value,no_meeting_candi,remark,longi,latti");
        row.addProperty(dateKey, iso(s(r, dateKey)));
        row.addProperty(imgKey, d.putImage(s(r, imgKey)));
        d.arr(training ? "trainings" : "meetings").add(row);
        return true;
    }

    private boolean report(JsonObject r) {
        if (d.user(s(r, "user_id")) == null || date(s(r, "reporting_date")) == null) return false;
        JsonObject row = pick(r, "user_id,name_of_work,other_work,place");
        row.addProperty("reporting_date", iso(s(r, "reporting_date")));
        row.addProperty("submission_date", LocalDate.now().toString());
        d.arr("reports").add(row);
        return true;
    }

    /** Old POP flow: the farmer's crop moves to the sent data point. */
    private boolean popStatus(JsonObject r) {
        JsonObject c = crop(farmer(s(r, "benf_id")), null, s(r, "batch_id"));
        if (c == null) return false;
        c.addProperty("cur_dp_id", s(r, "datapoint_id"));
        return true;
    }

    /** Crop step 1 sets the area date and the farming type (mdi), 5 adds yield, 6 closes the crop; every step moves the current data point. */
    private boolean cropStep(JsonObject r) {
        JsonObject c = crop(farmer(s(r, "f_id")), s(r, "pop_id"), s(r, "batch_id"));
        if (c == null) return false;
        String date = iso(s(r, "status_update_time"));
        int step = num(s(r, "step_id"));
        JsonArray dps = pop(s(r, "pop_id")) == null ? null : pop(s(r, "pop_id")).getAsJsonArray("pop_details");
        if (dps != null && dps.size() > 0 && step > 0)
            c.addProperty("cur_dp_id", s(dps.get(Math.min(step, dps.size()) - 1).getAsJsonObject(), "dp_id"));
        if (step == 1) {
            c.addProperty("area_update_date", date);
            c.addProperty("mdi", s(r, "field_3"));   // the farming type the step screens show
        } else if (step == 5) {
            c.addProperty("yield", fmt(dec(s(c, "yield")) + dec(s(r, "field_1"))));
            c.addProperty("yield_update_dt", date);
        } else if (step == 6) {
            c.addProperty("closed", date);
        }
        return true;
    }

    /** Enrols a farmer into a POP (the app sends pop_id with a trailing "_"). */
    private boolean enrol(JsonObject r) {
        String popId = s(r, "pop_id").replaceAll("_+$", "");
        JsonObject f = farmer(s(r, "farmer_id"));
        if (f == null || pop(popId) == null || crop(f, popId, null) != null) return false;
        newCrop(f, popId, s(r, "t_date"), s(r, "mdi").isEmpty() ? "N" : s(r, "mdi"), 0, 0);
        return true;
    }

    private boolean register(JsonObject r) {
        LocalDate day = date(s(r, "reg_date"));
        if (farmer(s(r, "f_id")) == null || day == null || registered(s(r, "f_id"), day)) return false;
        d.arr("registrations").add(obj("akm_id", s(r, "akm_id"), "f_id", s(r, "f_id"), "reg_date", day.toString(),
                "dist_id", s(r, "dist_id"), "blk_id", s(r, "blk_id"), "recpt_no", "R" + s(r, "akm_id") + "-" + d.next(),
                "reg_amnt", s(d.db, "reg_fee"), "pmt_status", "Y"));
        return true;
    }

    /** Seed given to a farmer: leaves the AKM's stock and adds to the farmer's crop of that POP. */
    private boolean allocate(JsonObject r) {
        JsonObject st = null;
        for (JsonObject o : d.where("seed_stock", "akm_id", s(r, "akm_id"))) if (s(o, "prd_id").equals(s(r, "prd_id"))) st = o;
        JsonObject f = farmer(s(r, "farmer_id"));
        double qty = dec(s(r, "pop_qty"));
        if (st == null || f == null || qty < 0 || qty > dec(s(st, "qty"))) return false;
        if (qty == 0) return true;
        st.addProperty("qty", fmt(dec(s(st, "qty")) - qty));
        double area = dec(s(r, "pop_area")) > 0 ? dec(s(r, "pop_area")) : qty * dec(s(st, "prd_area_factor"));
        JsonObject c = crop(f, s(r, "pop_id"), null);
        if (c == null) newCrop(f, s(r, "pop_id"), s(r, "t_date"), "N", area, qty);
        else {
            c.addProperty("pop_area", fmt(dec(s(c, "pop_area")) + area));
            c.addProperty("pop_quantity", fmt(dec(s(c, "pop_quantity")) + qty));
        }
        return true;
    }

    private boolean procure(JsonObject r) {
        if (farmer(s(r, "f_id")) == null || dec(s(r, "qty")) <= 0) return false;
        JsonObject row = pick(r, "f_id,akm_id,pop_id,varitey_id,qty,remarks");
        row.addProperty("update_date", iso(s(r, "update_date")));
        d.arr("procurements").add(row);
        return true;
    }

    /** AKM: records an MDI (flag 1) / VCU (2) / PNH (3) installation; FTC: approves or rejects it. */
    private boolean mdiUpdate(JsonObject r, boolean ftc) {
        JsonObject m = d.one("mdi_farmers", "far_id", s(r, "p_f_id")), f = farmer(s(r, "p_f_id"));
        if (m == null || f == null || !d.scope(s(r, "p_akm_id")).contains(s(f, "akm_id"))) return false;
        String[] k;
        switch (s(r, "p_update_flg")) {
            case "1": k = new String[]{"mdi_ins_date", "mdi_inst_status", "mdi_inst_img", "appvd_status_mdi"}; break;
            case "2": k = new String[]{"vcu_date", "vcu_status", "vcu_ins_img", "appvd_status_vcu"}; break;
            case "3": k = new String[]{"pnh_date", "pnh_status", "pnh_ins_img", "appvd_status_pnh"}; break;
            default: return false;
        }
        if (ftc) {
            if (s(m, k[0]).isEmpty()) return false;   // nothing installed to approve
            m.addProperty(k[3], s(r, "p_aprovd_status"));
            return true;
        }
        m.addProperty(k[0], iso(s(r, "p_ins_date")));
        m.addProperty(k[1], s(r, "p_status"));
        String image = d.putImage(s(r, "p_ins_img"));
        if (!image.isEmpty()) m.addProperty(k[2], image);
        m.addProperty(k[3], "");   // a new installation waits for approval again
        return true;
    }

    private boolean paymentConfirm(JsonObject r) {
        JsonObject pay = payment(s(r, "user_id"), s(r, "role_id"), s(r, "month"), s(r, "year"));
        if (pay == null) return false;
        pay.addProperty("pay_mob_status", s(r, "pay_mob_status"));
        pay.addProperty("mob_status_date", s(r, "mob_status_date").isEmpty() ? LocalDate.now().toString() : iso(s(r, "mob_status_date")));
        return true;
    }

    // --- weather (reached over HTTPS through Relay)

    /** onecall: the current weather of the seed place nearest to lat/lon (temperatures in Kelvin). */
    private Reply weather(Map<String, String> p) {
        // Any non-empty appid is accepted here, whereas the public OpenWeatherMap service answers
        // 401 for a key it does not know.
        if (p.getOrDefault("appid", "").isEmpty()) return Reply.json(401, obj("cod", 401, "message", "Invalid API key."));
        double lat, lon;
        try {
            lat = Double.parseDouble(p.get("lat"));
            lon = Double.parseDouble(p.get("lon"));
        } catch (RuntimeException e) {
            return Reply.json(400, obj("cod", "400", "message", "wrong latitude or longitude"));
        }
        // The public One Call service computes weather for the requested point. This instead picks
        // the seed place whose squared degree distance is smallest, with longitude scaled by
        // cos(lat), and returns that place's stored values.
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonObject pl : d.all("places")) {
            double dy = lat - dec(s(pl, "lat")), dx = (lon - dec(s(pl, "lon"))) * Math.cos(Math.toRadians(lat));
            if (dy * dy + dx * dx < bestDistance) {
                bestDistance = dy * dy + dx * dx;
                best = pl;
            }
        }
        if (best == null) return Reply.json(404, obj("cod", "404", "message", "no place"));
        JsonArray w = new JsonArray();
        w.add(best.get("weather").deepCopy());
        // Only the current block is built. The public answer also carries hourly and daily
        // forecasts unless excluded, and it honours units and lang; here units, lang and exclude
        // are ignored, and temp stays as stored.
        JsonObject current = obj("dt", System.currentTimeMillis() / 1000, "temp", best.get("temp"), "humidity", best.get("humidity"), "weather", w);
        // timezone_offset is fixed at 19800 seconds for every place, while the public service
        // gives the offset of the requested location.
        return Reply.json(200, obj("lat", lat, "lon", lon, "timezone", s(best, "timezone"), "timezone_offset", 19800,
                "current", current));
    }

    // --- small helpers

    private JsonObject farmer(String id) {
        return d.one("farmers", "f_id", id);
    }

    private JsonObject pop(String id) {
        return d.one("pops", "pop_id", id);
    }

    private String villageName(String id) {
        return s(d.one("villages", "vill_id", id), "village_name");
    }

    private static List<JsonObject> crops(JsonObject f) {
        List<JsonObject> out = new ArrayList<>();
        if (f != null && f.has("crops"))
            for (JsonElement e : f.getAsJsonArray("crops")) if (s(e.getAsJsonObject(), "closed").isEmpty()) out.add(e.getAsJsonObject());
        return out;
    }

    /** The farmer's open crop matching pop and/or batch (null arguments match anything). */
    private static JsonObject crop(JsonObject f, String popId, String batch) {
        for (JsonObject c : crops(f))
            if ((popId == null || popId.equals(s(c, "pop_id"))) && (batch == null || batch.equals(s(c, "batch_id")))) return c;
        return null;
    }

    private void newCrop(JsonObject f, String popId, String day, String mdi, double area, double qty) {
        JsonArray dps = pop(popId).getAsJsonArray("pop_details");
        if (!f.has("crops")) f.add("crops", new JsonArray());
        f.getAsJsonArray("crops").add(obj("pop_id", popId, "batch_id", popId + "-" + s(f, "f_id") + "-" + d.next(),
                "cur_dp_id", dps.size() > 0 ? s(dps.get(0).getAsJsonObject(), "dp_id") : "", "pop_area", fmt(area),
                "pop_quantity", fmt(qty), "mdi", mdi, "dt1", iso(day), "dt2", "", "dt3", "", "pop_variety", "",
                "area_update_date", "", "yield_update_dt", null, "yield", ""));
    }

    /** A registration is valid for a year from its date. */
    private boolean registered(String fId, LocalDate day) {
        for (JsonObject r : d.where("registrations", "f_id", fId)) {
            LocalDate from = date(s(r, "reg_date"));
            if (from != null && !day.isBefore(from) && !day.isAfter(validTo(from))) return true;
        }
        return false;
    }

    private static LocalDate validTo(LocalDate from) {
        return from.plusYears(1).minusDays(1);
    }

    /** Image URL for a stored image key or a seed image name (served under images/). */
    private static String img(String key) {
        if (key == null || key.isEmpty()) key = "none";
        return BASE + "images/" + (key.contains(".") ? key : key + ".png");
    }

    /** yyyy-MM-dd, yyyy-M-d (with or without a time) or dd-MM-yyyy; null if none of these. */
    static LocalDate date(String v) {
        String[] x = v == null ? new String[0] : v.trim().split("[-/ T]");
        try {
            if (x.length >= 3 && x[0].length() == 4) return LocalDate.of(num(x[0]), num(x[1]), num(x[2]));
            if (x.length >= 3 && x[2].length() == 4) return LocalDate.of(num(x[2]), num(x[1]), num(x[0]));
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    static String iso(String v) {
        LocalDate day = date(v);
        return day == null ? (v == null ? "" : v) : day.toString();
    }

    private static boolean inMonth(String v, Map<String, String> p) {
        LocalDate day = date(v);
        return day != null && day.getYear() == num(p.getOrDefault("year", "")) && day.getMonthValue() == num(p.getOrDefault("month", ""));
    }
}
