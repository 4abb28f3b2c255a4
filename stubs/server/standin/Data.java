/*
 * Stand-in (for tests and offline runs only) for the DATA of the app's backend server (the JSLPS
 * livestock / livelihood services): the seed file seed.json plus every row the app stores during
 * the run. Not the real server and not real data.
 */
package standin;

import com.google.gson.*;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The data tree (seed, changed by uploads), the upload log per endpoint and the uploaded images. */
public final class Data {
    /** The whole tree; its lists are top-level arrays ("users", "farmers", "batches", "meetings", ...). */
    public final JsonObject db;
    private final Map<String, List<JsonObject>> uploads = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final List<String> cleartext = new ArrayList<>();
    private int seq;

    private Data(JsonObject db) {
        this.db = db;
    }

    /** Reads the seed, moving every "yyyy-MM-dd..." date by whole months so that seed_today falls in this month. */
    static Data load(File seed) throws IOException {
        String text = new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8);
        LocalDate base = LocalDate.parse(JsonParser.parseString(text).getAsJsonObject().get("seed_today").getAsString());
        long months = ChronoUnit.MONTHS.between(YearMonth.from(base), YearMonth.now());
        Matcher m = Pattern.compile("\"(\\d{4}-\\d{2}-\\d{2})").matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) m.appendReplacement(out, "\"" + LocalDate.parse(m.group(1)).plusMonths(months));
        m.appendTail(out);
        return new Data(JsonParser.parseString(out.toString()).getAsJsonObject());
    }

    /** The month that holds the seeded view data (meetings, trainings, reports, pay slips, MDI): last month. */
    public static YearMonth seededMonth() {
        return YearMonth.now().minusMonths(1);
    }

    /** Makes a newer app version appear in version_compare_api. */
    public synchronized void addVersion(String versionCode) {
        arr("versions").add(versionCode);
    }

    /** Copies of the rows an upload endpoint (last path segment) received, in arrival order. */
    public synchronized List<JsonObject> uploads(String endpoint) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : uploads.getOrDefault(endpoint, Collections.emptyList())) out.add(o.deepCopy());
        return out;
    }

    /** The URLs that reached the stand-in over plain HTTP rather than through TLS, in arrival order. */
    public synchronized List<String> cleartext() {
        return new ArrayList<>(cleartext);
    }

    /** A top-level list of the tree, live (change it inside synchronized (data) while requests may run). */
    public synchronized JsonArray rows(String name) {
        return arr(name);
    }

    // --- helpers for StandIn

    synchronized void plain(String url) {
        cleartext.add(url);
    }

    void log(String endpoint, JsonObject row) {
        uploads.computeIfAbsent(endpoint, k -> new ArrayList<>()).add(row);
    }

    JsonArray arr(String name) {
        if (!db.has(name) || !db.get(name).isJsonArray()) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    List<JsonObject> all(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(name)) if (e.isJsonObject()) out.add(e.getAsJsonObject());
        return out;
    }

    /** Rows whose key equals value; a blank value matches nothing. */
    List<JsonObject> where(String name, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        String v = value == null ? "" : value.trim();
        if (!v.isEmpty()) for (JsonObject o : all(name)) if (s(o, key).equals(v)) out.add(o);
        return out;
    }

    JsonObject one(String name, String key, String value) {
        List<JsonObject> l = where(name, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    JsonObject user(String code) {
        return one("users", "u_pr_id", code);
    }

    /** The cadre codes an id stands for: an FTC's own AKMs, SRAKMs and APSs (and itself), else the id. */
    Set<String> scope(String id) {
        Set<String> out = new LinkedHashSet<>();
        String code = id == null ? "" : id.trim();
        out.add(code);
        if (s(user(code), "role").equalsIgnoreCase("FTC"))
            for (JsonObject o : where("users", "ftc", code)) out.add(s(o, "u_pr_id"));
        return out;
    }

    String next() {
        return String.valueOf(++seq);
    }

    /** Keeps an uploaded Base64 image; returns its key, or "" when there is none or it is not Base64. */
    String putImage(String base64) {
        try {
            byte[] b = Base64.getMimeDecoder().decode(base64 == null ? "" : base64.trim());
            if (b.length == 0) return "";
            String key = "up" + next() + (b.length > 3 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G' ? ".png" : ".jpg");
            images.put(key, b);
            return key;
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /** An uploaded image, else for a .png name a small checkered PNG made from the name; else null. */
    byte[] image(String name) throws IOException {
        byte[] b = images.get(name);
        if (b != null || !name.endsWith(".png")) return b;
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 48; y++)
            for (int x = 0; x < 48; x++) img.setRGB(x, y, (x / 8 + y / 8) % 2 == 0 ? name.hashCode() & 0xFFFFFF : 0xF0F0F0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A one-page PDF of text lines (Helvetica; characters outside Latin-1 become '?'). */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 790 Td 18 TL\n");
        for (String l : lines)
            text.append('(').append(l.replaceAll("([()\\\\])", "\\\\$1").replaceAll("[^\\x00-\\xFF]", "?")).append(") Tj T*\n");
        text.append("ET");
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objs.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // --- value helpers

    /** The value as trimmed text; "" when the object or the key is missing or null. */
    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    static int num(String v) {
        return (int) dec(v);
    }

    static double dec(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A number as text without a needless ".0". */
    static String fmt(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(Math.round(v * 1000) / 1000.0);
    }

    /** JSON object from key/value pairs (a null value becomes JSON null). */
    static JsonObject obj(Object... kv) {
        return put(new JsonObject(), kv);
    }

    /** Adds key/value pairs to o (replacing a key keeps its place) and returns o. */
    static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    /** A new object with the listed keys copied from src ("" when missing); "out=in" copies key in as out. */
    static JsonObject pick(JsonObject src, String keys) {
        JsonObject o = new JsonObject();
        for (String k : keys.split(",")) {
            String[] io = k.split("=");
            JsonElement e = src == null ? null : src.get(io[io.length - 1]);
            o.add(io[0], e == null || e.isJsonNull() ? new JsonPrimitive("") : e.deepCopy());
        }
        return o;
    }
}
