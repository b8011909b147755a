/*
 * Answers every request from memory, so users, sessions, read marks and used codes live only as
 * long as the process and are lost on stop. Nothing is written back to the data file.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the app's backend, which cannot be had: a small HTTP server (JDK httpserver) that
 * answers the calls of api.ApiService and service.ItemApi (POST, JSON body, path = method name),
 * the IP lookup (GET cdn-cgi/trace) and the search suggestions (GET complete/search?q=). Its
 * state lives in memory, seeded from a data file (stubs/backend/data.json). Answers follow the
 * app's ErrorModel contract: HTTP 200 with body code 200 (or an ErrorCode value), HTTP 401 with
 * body code 1005 for an unknown user token. Server details carry credentials and config
 * encrypted the way KiwiSDK.buildConfig decrypts them with the native stand-in's placeholder
 * keys (named in the data file).
 * Run: java backend.BackendServer PORT [DATA_FILE]; tests: new BackendServer(0, file).start().
 */
public class BackendServer {
    static final int OK = 200, INVALID_DATA = 1002, DUPLICATE_EMAIL = 1003, LOGIN_ERROR = 1004, INVALID_TOKEN = 1005,
            EMAIL_NOT_EXISTS = 1006, USER_INVITED = 2009, USER_NOT_EXISTS = 2010, PROMOTE_CODE_NOT_EXISTS = 2011;
    static final int LOGIN_EMAIL = 1, USER_GROUP = 1, UNREAD = 1, READ = 2;

    private final HttpServer http;
    private final JsonObject data;
    private final JsonObject keys;
    final JsonArray users;
    final Map<String, JsonObject> sessions = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long lastUserId;

    public BackendServer(int port, File dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        keys = data.getAsJsonObject("keys");
        users = data.getAsJsonArray("users");
        for (JsonElement user : users) {
            lastUserId = Math.max(lastUserId, user.getAsJsonObject().get("id").getAsLong());
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(Integer.parseInt(args[0]),
                new File(args.length > 1 ? args[1] : "stubs/backend/data.json")).start();
        System.out.println("backend at " + server.url());
    }

    public BackendServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        int status = 200;
        String type = "application/json";
        String text;
        try {
            // All requests run one at a time on this object, so the shared users array and
            // sessions map never change concurrently.
            synchronized (this) {
                if (path.equals("cdn-cgi/trace")) {
                    type = "text/plain";
                    text = trace(exchange);
                } else if (path.equals("complete/search")) {
                    text = suggestions(query(exchange, "q"));
                } else {
                    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    JsonElement json = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body);
                    JsonObject answer = api(path, exchange.getRequestHeaders(), json.isJsonObject() ? json.getAsJsonObject() : new JsonObject());
                    // The status entry becomes the HTTP status and is removed so it never appears
                    // in the body.
                    status = answer.remove("status").getAsInt();
                    text = answer.toString();
                }
            }
        } catch (Exception e) {
            // Any exception, such as a missing key or malformed JSON, gives HTTP 500 with body
            // code 500 and the exception text.
            JsonObject failure = reply(500, 500, String.valueOf(e), null);
            status = failure.remove("status").getAsInt();
            text = failure.toString();
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject api(String path, Headers headers, JsonObject body) throws GeneralSecurityException {
        if (!authorized(headers)) {
            return reply(401, 401, "bad Authorization header", null);
        }
        // The user is looked up before the first switch, so those calls also run without a known
        // token; saveSession then stores the session without a userId.
        JsonObject user = find(users, "token", headers.getFirst("Token"));
        switch (path) {
            case "getAppSetting":
                return ok(appSetting());
            case "getListServer":
                return serverList(body);
            case "getServerDetail":
                return serverDetail(body);
            case "submitSession":
            case "syncSession":
                return saveSession(body, user);
            case "register":
                return signIn(body);
            case "registerGuest":
                return signUp(body);
            case "checkUserStatus":
                return resetPassword(body);
        }
        if (user == null) {
            return reply(401, INVALID_TOKEN, "invalid token", null);
        }
        switch (path) {
            case "updateUser":
                return ok(publicUser(user));
            case "sendReward":
                return ok(credit(user, body));
            case "claimReward":
                // a claim spends the points the wallet took off
                user.addProperty("reward", user.get("reward").getAsLong() - body.get("reward").getAsLong());
                return ok(new JsonPrimitive(true));
            case "applyPromoCode":
                return applyPromoCode(user, body);
            case "purchaseItem":
            case "verifyReceipt":
                // No purchase or receipt is ever accepted here; both always return INVALID_DATA.
                return error(INVALID_DATA, "no store here to check the purchase");
            case "loadNotifications":
                return ok(notifications(user, body));
            case "markAsRead":
                markAsRead(user, body.get("id").getAsLong());
                return ok(null);
            default:
                return reply(404, 404, "no call " + path, null);
        }
    }

    /**
     * Authorization = time (yyyyMMddHHmmss) + sha256Hex(time + hash part + salt + "#" + AppId),
     * as BaseService builds it from the native hashKey "hash part#AppId".
     */
    private boolean authorized(Headers headers) {
        String auth = headers.getFirst("Authorization");
        String[] hashKey = keys.get("hashKey").getAsString().split("#");
        if (auth == null || auth.length() < 14 || !hashKey[1].equals(headers.getFirst("AppId"))) {
            return false;
        }
        String time = auth.substring(0, 14);
        return auth.equals(time + sha256Hex(time + hashKey[0] + keys.get("authSalt").getAsString() + "#" + hashKey[1]));
    }

    /**
     * The voucher is AES(seconds + secret) under the voucher key; KiwiSDK drops the seconds and
     * keeps the secret as startDate.
     */
    private JsonObject appSetting() throws GeneralSecurityException {
        JsonObject setting = data.getAsJsonObject("appSetting").deepCopy();
        setting.addProperty("voucherCode", aes(System.currentTimeMillis() / 1000 + key("voucherSecret"), key("voucherKey"), key("voucherIv")));
        setting.addProperty("currentServerTime", System.currentTimeMillis());
        return setting;
    }

    private JsonObject serverList(JsonObject request) {
        JsonArray servers = data.getAsJsonArray("servers");
        int offset = Math.max(0, integer(request, "offset", 0));
        // Example: offset 100 with the default limit 120 over 150 servers gives items 100 to 149.
        int end = Math.min(servers.size(), offset + Math.max(0, integer(request, "limit", 120)));
        JsonArray page = new JsonArray();
        for (int i = offset; i < end; i++) {
            JsonObject server = servers.get(i).getAsJsonObject().deepCopy();
            server.remove("userName");
            server.remove("password");
            page.add(server);
        }
        return ok(page);
    }

    /**
     * Mirrors KiwiSDK.buildConfig: user under id + pref key + buildKey(defaultKey, secret,
     * secret + defaultKey) + certificate, password under the user, config (Base64 text) under
     * user + password + "Base64.DEFAULT" + "99940039"; the native handlerKey and decodeBase86x
     * concatenate.
     */
    private JsonObject serverDetail(JsonObject request) throws GeneralSecurityException {
        JsonObject server = find(data.getAsJsonArray("servers"), "id", text(request, "id"));
        if (server == null) {
            return error(INVALID_DATA, "no such server");
        }
        String certificate = text(request, "certificate");
        String secret = key("voucherSecret");
        String defaultKey = key("defaultKey");
        String buildKey = key("keyFirst") + defaultKey + secret + (defaultKey + (secret + defaultKey) + secret);
        String user = text(server, "userName");
        String password = text(server, "password");
        String config = data.get("configTemplate").getAsString().replace("#subdomain#", text(server, "countryCode").toLowerCase());
        JsonObject detail = server.deepCopy();
        detail.addProperty("userName", aes(user, text(server, "id") + key("prefKey") + buildKey + certificate, key("iv")));
        detail.addProperty("password", aes(password, user, key("iv")));
        detail.addProperty("configData", aes(Base64.getEncoder().encodeToString(config.getBytes(StandardCharsets.UTF_8)),
                user + password + "Base64.DEFAULT" + "99940039", key("iv")));
        detail.addProperty("certificate", certificate);
        return ok(detail);
    }

    private JsonObject saveSession(JsonObject session, JsonObject user) {
        if (user != null) {
            session.add("userId", user.get("id"));
        }
        sessions.put(text(session, "sessionId"), session);
        return ok(null);
    }

    /**
     * E-mail: the stored password hash must match. Google, Facebook, guest: the account of that
     * login type and third-party id, created on first sign-in.
     */
    private JsonObject signIn(JsonObject request) {
        if (integer(request, "loginType", 0) == LOGIN_EMAIL) {
            JsonObject user = findEmail(text(request, "email"));
            if (user == null || !text(user, "password").equals(text(request, "password"))) {
                return error(LOGIN_ERROR, "wrong e-mail or password");
            }
            return ok(publicUser(user));
        }
        if (text(request, "thirdPartyId").isEmpty()) {
            return error(INVALID_DATA, "no account id");
        }
        for (JsonElement each : users) {
            JsonObject user = each.getAsJsonObject();
            if (integer(user, "loginType", 0) == integer(request, "loginType", 0)
                    && text(user, "thirdPartyId").equals(text(request, "thirdPartyId"))) {
                return ok(publicUser(user));
            }
        }
        return ok(publicUser(newUser(request)));
    }

    private JsonObject signUp(JsonObject request) {
        if (text(request, "email").isEmpty() || text(request, "password").isEmpty()) {
            return error(INVALID_DATA, "e-mail and password are needed");
        }
        if (findEmail(text(request, "email")) != null) {
            return error(DUPLICATE_EMAIL, "e-mail already registered");
        }
        request.addProperty("loginType", LOGIN_EMAIL);
        return ok(publicUser(newUser(request)));
    }

    private JsonObject resetPassword(JsonObject request) {
        if (findEmail(text(request, "email")) == null) {
            return error(EMAIL_NOT_EXISTS, "no account with this e-mail");
        }
        // Only prints the address; no mail is sent.
        System.out.println("password reset mail to " + text(request, "email"));
        return ok(new JsonPrimitive(true));
    }

    private JsonObject newUser(JsonObject request) {
        JsonObject user = new JsonObject();
        user.addProperty("id", ++lastUserId);
        for (String field : new String[]{"loginType", "email", "fullname", "thirdPartyId", "profile", "password", "deviceToken", "deviceType"}) {
            if (request.has(field) && !request.get(field).isJsonNull()) {
                user.add(field, request.get(field));
            }
        }
        user.addProperty("token", UUID.randomUUID().toString());
        String code;
        do {
            code = Long.toString(Math.abs(random.nextLong()), 36).toUpperCase().substring(0, 8);
        } while (find(users, "promoteCode", code) != null);
        user.addProperty("promoteCode", code);
        user.addProperty("reward", 0);
        user.addProperty("totalReward", 0);
        user.addProperty("groupId", USER_GROUP);
        users.add(user);
        return user;
    }

    private JsonObject credit(JsonObject user, JsonObject reward) {
        addPoints(user, reward.get("reward").getAsLong());
        return reward;
    }

    /**
     * A campaign code once per user until it expires, or one other user's code once per user (both
     * get the invite reward). Errors: own code 1002, expired 2010, used 2009, unknown 2011.
     */
    private JsonObject applyPromoCode(JsonObject user, JsonObject request) {
        String code = text(request, "promoteCode").trim();
        if (!code.isEmpty() && code.equalsIgnoreCase(text(user, "promoteCode"))) {
            return error(INVALID_DATA, "this is your own promotion code");
        }
        JsonObject campaign = find(data.getAsJsonArray("promoCodes"), "code", code);
        // A campaign code wins over a user code of the same text, which is then never looked up.
        JsonObject inviter = campaign == null ? find(users, "promoteCode", code) : null;
        if (campaign == null && inviter == null) {
            return error(PROMOTE_CODE_NOT_EXISTS, "no such promotion code");
        }
        if (campaign != null && campaign.get("expires").getAsLong() < System.currentTimeMillis()) {
            return error(USER_NOT_EXISTS, "promotion code expired");
        }
        if (!user.has("usedCodes")) {
            user.add("usedCodes", new JsonArray());
        }
        // Every invite is marked as the same "invite" entry, so a user can redeem one invite in
        // total.
        JsonPrimitive usedAs = new JsonPrimitive(campaign != null ? text(campaign, "code") : "invite");
        if (user.getAsJsonArray("usedCodes").contains(usedAs)) {
            return error(USER_INVITED, "promotion code already used");
        }
        user.getAsJsonArray("usedCodes").add(usedAs);
        long reward = campaign != null ? campaign.get("reward").getAsLong() : data.get("inviteReward").getAsLong();
        if (inviter != null) {
            addPoints(inviter, reward);
        }
        addPoints(user, reward);
        JsonObject answer = request.deepCopy();
        answer.addProperty("reward", reward);
        return ok(answer);
    }

    private JsonArray notifications(JsonObject user, JsonObject request) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement each : data.getAsJsonArray("notifications")) {
            all.add(each.getAsJsonObject());
        }
        // Newest first by modifyDate, before offset and limit are applied.
        all.sort((a, b) -> Long.compare(b.get("modifyDate").getAsLong(), a.get("modifyDate").getAsLong()));
        JsonArray read = user.has("read") ? user.getAsJsonArray("read") : new JsonArray();
        int offset = Math.max(0, integer(request, "offset", 0));
        int end = Math.min(all.size(), offset + Math.max(0, integer(request, "limit", 20)));
        JsonArray page = new JsonArray();
        for (int i = offset; i < end; i++) {
            JsonObject item = all.get(i).deepCopy();
            item.addProperty("status", read.contains(item.get("id")) ? READ : UNREAD);
            page.add(item);
        }
        return page;
    }

    private void markAsRead(JsonObject user, long id) {
        if (!user.has("read")) {
            user.add("read", new JsonArray());
        }
        if (!user.getAsJsonArray("read").contains(new JsonPrimitive(id))) {
            user.getAsJsonArray("read").add(id);
        }
    }

    /**
     * The cdn-cgi/trace text: ip of the caller and its country (data file, else the default).
     */
    private String trace(HttpExchange exchange) {
        String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
        JsonObject countries = data.getAsJsonObject("ipCountries");
        String country = countries.has(ip) ? countries.get(ip).getAsString() : data.get("defaultCountry").getAsString();
        return "h=" + exchange.getRequestHeaders().getFirst("Host") + "\nip=" + ip + "\nts=" + System.currentTimeMillis() / 1000
                + "\nuag=" + exchange.getRequestHeaders().getFirst("User-Agent") + "\nloc=" + country + "\n";
    }

    /**
     * ["query", [phrases of the data file that start with the query or have a word that does]].
     */
    private String suggestions(String query) {
        String wanted = query.trim().toLowerCase();
        JsonArray found = new JsonArray();
        for (JsonElement phrase : data.getAsJsonArray("suggestions")) {
            String text = phrase.getAsString();
            // At most eight matches. For example, the query "vp" matches "vpn free" and "free vpn"
            // but not "avpn".
            if (found.size() < 8 && !wanted.isEmpty() && (text.startsWith(wanted) || text.contains(" " + wanted))) {
                found.add(text);
            }
        }
        JsonArray answer = new JsonArray();
        answer.add(query);
        answer.add(found);
        return answer.toString();
    }

    private static String query(HttpExchange exchange, String name) {
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts[0].equals(name) && parts.length == 2) {
                return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private JsonObject findEmail(String email) {
        for (JsonElement each : users) {
            String stored = text(each.getAsJsonObject(), "email");
            if (!stored.isEmpty() && stored.equalsIgnoreCase(email.trim())) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject find(JsonArray items, String field, String value) {
        for (JsonElement each : items) {
            // A null or empty value never matches; the comparison ignores case.
            if (value != null && !value.isEmpty() && text(each.getAsJsonObject(), field).equalsIgnoreCase(value)) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        for (String internal : new String[]{"password", "usedCodes", "read"}) {
            copy.remove(internal);
        }
        return copy;
    }

    private static void addPoints(JsonObject user, long points) {
        user.addProperty("reward", user.get("reward").getAsLong() + points);
        user.addProperty("totalReward", user.get("totalReward").getAsLong() + points);
    }

    private String key(String name) {
        return keys.get(name).getAsString();
    }

    private static String text(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : "";
    }

    private static int integer(JsonObject object, String field, int fallback) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsInt() : fallback;
    }

    private static JsonObject ok(JsonElement data) {
        return reply(200, OK, "", data);
    }

    private static JsonObject error(int code, String message) {
        return reply(200, code, message, null);
    }

    private static JsonObject reply(int status, int code, String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    /**
     * AES/CBC/PKCS5 as BaseKiwiEncrypt/BaseVoucherEncrypt decrypt: a key under 16 characters is
     * padded with '0', then cut to 16 bytes; Base64 out.
     */
    static String aes(String plain, String key, String iv) throws GeneralSecurityException {
        // Example: key "abc" becomes "abc0000000000000"; a 20-character key keeps only its first
        // 16 bytes.
        byte[] keyBytes = Arrays.copyOf((key.length() < 16 ? key + "0000000000000000" : key).getBytes(StandardCharsets.UTF_8), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    static String sha256Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
