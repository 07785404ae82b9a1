// Stand-in for the program's web servlet server (accounts, languages, updates, uploads, device owners).
package stubs.web;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * HTTP server on 127.0.0.1 answering the program's requests from the state in a data folder.
 * Confirmation and recovery codes, which the real server e-mails, are printed on the console.
 * <p>
 * Usage: {@code java -cp <classes>:gson.jar stubs.web.WebServer <data folder> <port>}, or
 * {@code ./run.sh stubs.web.WebServer <data folder> <port>}; the program then runs with
 * {@code -Dadsp.server=http://127.0.0.1:<port>/}. The server writes into the folder, so give it a
 * copy of the sample {@code stubs/hosts/webdata}.
 * <p>
 * The data folder:
 * <pre>
 * state.json             accounts and device owners (written by the server)
 * languages.json         the reply to "languages": a JSON array, one object per language
 * releases.json          the releases, a JSON array of {release_id, release_name,
 *                        release_product_id, release_device_model} (none when absent)
 * firmware/index.json    {"lastCompilation": int, "firmware": [{"id", "versionStr", "model",
 *                        "type" (UC or DSP), "name" (file in firmware/)}]}
 * firmware/&lt;name&gt;       the firmware files
 * logs/&lt;user&gt;/, config/&lt;user&gt;/   the uploaded files
 * </pre>
 */
public final class WebServer {

    private static final String USAGE = "usage: WebServer <data folder> <port>";

    private final Path _folder;
    private final WebState _state;
    private final SecureRandom _random = new SecureRandom();

    private WebServer(Path folder_) throws IOException {
        _folder = folder_;
        _state = WebState.load(folder_.resolve("state.json"));
    }

    public static void main(String[] args_) throws IOException {
        if (args_.length != 2) {
            System.err.println(USAGE);
            System.exit(2);
        }
        Path folder = Path.of(args_[0]);
        HttpServer server = start(folder, Integer.parseInt(args_[1]));
        System.out.println("WebServer on http://127.0.0.1:" + server.getAddress().getPort() + "/, data in " + folder.toAbsolutePath());
    }

    /**
     * Serves the data folder on 127.0.0.1 until the returned server is stopped.
     *
     * @param port_ 0 for any free port ({@code getAddress().getPort()} tells which).
     */
    public static HttpServer start(Path folder_, int port_) throws IOException {
        Files.createDirectories(folder_);
        WebServer web = new WebServer(folder_);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port_), 0);
        server.createContext("/", web::handle);
        server.start();
        return server;
    }

    // ------------------------------------------------------------------------------------------ dispatch

    private synchronized void handle(HttpExchange exchange_) throws IOException {
        try {
            Map<String, String> query = parseQuery(exchange_.getRequestURI().getRawQuery());
            String path = exchange_.getRequestURI().getPath().substring(1);
            switch (path) {
                case "user" -> user(exchange_, query);
                case "languages" -> languages(exchange_);
                case "requestupdate" -> requestUpdate(exchange_, query);
                case "requestinfofw" -> requestInfoFw(exchange_, query);
                case "requestinforelease" -> requestInfoRelease(exchange_, query);
                case "logs", "config" -> upload(exchange_, path, query);
                case "ownerservlet" -> owner(exchange_, query);
                default -> notFound(exchange_);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            send(exchange_, 500, "text/plain; charset=utf-8", ex.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange_.close();
        }
    }

    // ------------------------------------------------------------------------------------------ user

    private void user(HttpExchange exchange_, Map<String, String> query_) throws IOException {
        switch (query_.getOrDefault("protocol", "")) {
            case "user_create" -> sendJson(exchange_, userCreate(query_));
            case "confirm_code" -> sendJson(exchange_, confirmCode(query_));
            case "resendCode" -> sendJson(exchange_, resendCode(query_));
            case "recoverPass" -> sendJson(exchange_, recoverPass(query_));
            case "syncDB" -> sendJson(exchange_, syncDB(query_));
            default -> notFound(exchange_);
        }
    }

    private JsonObject userCreate(Map<String, String> query_) throws IOException {
        String email = query_.getOrDefault("email", "").toUpperCase();
        String pass = query_.getOrDefault("password", "");
        JsonObject reply = new JsonObject();
        reply.addProperty("protocol", "user_create");
        if (email.isEmpty() || pass.isEmpty()) {
            reply.addProperty("result_code", "user_create_error");
            return reply;
        }
        WebState.Account account = _state.accounts.get(email);
        if (account != null) {
            if (account.confirmed) {
                reply.addProperty("result_code", "user_exists");
                return reply;
            }
            account.code = newCode("confirmation", email);
            _state.save();
            reply.addProperty("user_token", account.token);
            reply.addProperty("result_code", "user_exists_needconf");
            return reply;
        }
        account = new WebState.Account();
        account.email = email;
        account.fullName = query_.get("fullName");
        account.nickname = query_.get("nickname");
        account.phone = query_.get("phone");
        account.language = query_.get("language");
        account.pass = pass;
        account.token = UUID.randomUUID().toString();
        long loginExtended = 0;
        while (loginExtended == 0) {
            loginExtended = _random.nextLong();
        }
        account.loginExtended = loginExtended;
        account.code = newCode("confirmation", email);
        _state.accounts.put(email, account);
        _state.save();
        reply.addProperty("user_token", account.token);
        reply.addProperty("result_code", "user_create_ok");
        return reply;
    }

    private JsonObject confirmCode(Map<String, String> query_) throws IOException {
        WebState.Account account = _state.findByToken(query_.get("token"));
        JsonObject reply = new JsonObject();
        reply.addProperty("protocol", "confirm_code");
        if (account == null || account.confirmed || account.code == null
                || !account.code.equals(query_.get("confirmCode"))) {
            reply.addProperty("result_code", "invalid_hash");
            return reply;
        }
        account.confirmed = true;
        account.code = null;
        _state.save();
        System.out.println("Account " + account.email + " confirmed");
        reply.addProperty("result_code", "confirm_ok");
        return reply;
    }

    private JsonObject resendCode(Map<String, String> query_) throws IOException {
        WebState.Account account = _state.findByToken(query_.get("token"));
        JsonObject reply = new JsonObject();
        reply.addProperty("protocol", "resendCode");
        if (account == null || account.confirmed) {
            reply.addProperty("result_code", "invalid_hash");
            return reply;
        }
        account.code = newCode("confirmation", account.email);
        _state.save();
        reply.addProperty("result_code", "code_sent");
        return reply;
    }

    private JsonObject recoverPass(Map<String, String> query_) throws IOException {
        String email = query_.getOrDefault("email", "").toUpperCase();
        WebState.Account account = _state.accounts.get(email);
        String step = query_.getOrDefault("step", "");
        JsonObject reply = new JsonObject();
        reply.addProperty("protocol", "recoverPass");
        if (account == null) {
            reply.addProperty("result_code", "invalid_user");
            return reply;
        }
        switch (step) {
            case "request" -> {
                account.recoverToken = UUID.randomUUID().toString();
                account.recoverCode = newCode("recovery", email);
                account.recoverOpHash = null;
                reply.addProperty("result_code", "code_sent");
                reply.addProperty("token", account.recoverToken);
            }
            case "resendCode" -> {
                if (account.recoverToken == null || account.recoverOpHash != null) {
                    reply.addProperty("result_code", "invalid_hash");
                    return reply;
                }
                account.recoverCode = newCode("recovery", email);
                reply.addProperty("result_code", "code_sent");
                reply.addProperty("token", account.recoverToken);
            }
            case "confirm" -> {
                if (account.recoverCode == null || !account.recoverCode.equals(query_.get("opHash"))) {
                    reply.addProperty("result_code", "invalid_hash");
                    return reply;
                }
                account.recoverCode = null;
                account.recoverOpHash = UUID.randomUUID().toString().replace("-", "");
                reply.addProperty("result_code", "confirm_ok");
                reply.addProperty("opHash", account.recoverOpHash);
            }
            case "change" -> {
                String pass = query_.getOrDefault("pass", "");
                if (account.recoverOpHash == null || !account.recoverOpHash.equals(query_.get("opHash"))
                        || pass.isEmpty()) {
                    reply.addProperty("result_code", "invalid_hash");
                    return reply;
                }
                account.pass = pass;
                account.recoverToken = null;
                account.recoverOpHash = null;
                System.out.println("Account " + email + ": password changed");
                reply.addProperty("result_code", "pass_changed");
            }
            default -> {
                reply.addProperty("result_code", "invalid_step");
                return reply;
            }
        }
        _state.save();
        return reply;
    }

    private JsonObject syncDB(Map<String, String> query_) {
        String email = query_.getOrDefault("userEmail", "").toUpperCase();
        WebState.Account account = _state.accounts.get(email);
        JsonObject reply = new JsonObject();
        if (account == null || !account.pass.equals(query_.get("opHash"))) {
            reply.addProperty("success", false);
            reply.addProperty("error_code", "invalidUserPass");
            return reply;
        }
        if (!account.confirmed) {
            reply.addProperty("success", false);
            reply.addProperty("error_code", "need_confirm");
            reply.addProperty("token", account.token);
            return reply;
        }
        reply.addProperty("success", true);
        reply.addProperty("admin.email", account.email);
        reply.addProperty("admin.pass", account.pass);
        reply.addProperty("login_extended", Long.toString(account.loginExtended));
        return reply;
    }

    /**
     * @return A new 6-digit code, printed for the user in place of the e-mail.
     */
    private String newCode(String what_, String email_) {
        String code = String.format("%06d", _random.nextInt(1_000_000));
        System.out.println("Code of " + what_ + " for " + email_ + ": " + code);
        return code;
    }

    // ------------------------------------------------------------------------------------------ languages, updates

    private void languages(HttpExchange exchange_) throws IOException {
        Path file = _folder.resolve("languages.json");
        byte[] body = Files.exists(file) ? Files.readAllBytes(file) : "[]".getBytes(StandardCharsets.UTF_8);
        send(exchange_, 200, "application/json; charset=utf-8", body);
    }

    private void requestUpdate(HttpExchange exchange_, Map<String, String> query_) throws IOException {
        if (!"check".equals(query_.get("protocol"))) {
            notFound(exchange_);
            return;
        }
        JsonObject index = firmwareIndex();
        JsonArray fwList = new JsonArray();
        for (JsonElement element : index.getAsJsonArray("firmware")) {
            JsonObject entry = element.getAsJsonObject();
            Path file = firmwareFile(entry);
            if (!Files.isRegularFile(file)) {
                continue;
            }
            JsonObject fw = new JsonObject();
            fw.addProperty("id", entry.get("id").getAsString());
            fw.addProperty("versionStr", entry.get("versionStr").getAsString());
            fw.addProperty("model", entry.get("model").getAsString());
            fw.addProperty("type", entry.get("type").getAsString());
            fw.addProperty("hash", md5(Files.readAllBytes(file)));
            fw.addProperty("name", entry.get("name").getAsString());
            fwList.add(fw);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("lastCompilation", index.has("lastCompilation") ? index.get("lastCompilation").getAsInt() : 0);
        reply.add("fwList", fwList);
        sendJson(exchange_, reply);
    }

    private void requestInfoFw(HttpExchange exchange_, Map<String, String> query_) throws IOException {
        String protocol = query_.getOrDefault("protocol", "");
        Path file = null;
        for (JsonElement element : firmwareIndex().getAsJsonArray("firmware")) {
            JsonObject entry = element.getAsJsonObject();
            if (entry.get("id").getAsString().equals(query_.get("fwID"))) {
                file = firmwareFile(entry);
            }
        }
        if (file == null || !Files.isRegularFile(file)) {
            notFound(exchange_);
            return;
        }
        switch (protocol) {
            case "download" -> send(exchange_, 200, "application/octet-stream", Files.readAllBytes(file));
            case "getMD5" -> send(exchange_, 200, "text/plain; charset=utf-8",
                    md5(Files.readAllBytes(file)).getBytes(StandardCharsets.UTF_8));
            default -> notFound(exchange_);
        }
    }

    private JsonObject firmwareIndex() throws IOException {
        Path file = _folder.resolve("firmware").resolve("index.json");
        JsonObject index = Files.exists(file)
                ? JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject()
                : new JsonObject();
        if (!index.has("firmware")) {
            index.add("firmware", new JsonArray());
        }
        return index;
    }

    private Path firmwareFile(JsonObject entry_) {
        return _folder.resolve("firmware").resolve(entry_.get("name").getAsString());
    }

    private void requestInfoRelease(HttpExchange exchange_, Map<String, String> query_) throws IOException {
        if (!"getReleaseList".equals(query_.get("protocol"))) {
            notFound(exchange_);
            return;
        }
        int knowRelease = Integer.parseInt(query_.getOrDefault("knowRelease", "0"));
        Path file = _folder.resolve("releases.json");
        JsonArray releases = new JsonArray();
        if (Files.exists(file)) {
            for (JsonElement element : JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonArray()) {
                if (element.getAsJsonObject().get("release_id").getAsInt() > knowRelease) {
                    releases.add(element);
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("releases", releases);
        sendJson(exchange_, reply);
    }

    // ------------------------------------------------------------------------------------------ uploads

    private void upload(HttpExchange exchange_, String servlet_, Map<String, String> query_) throws IOException {
        String boundary = Multipart.boundary(exchange_.getRequestHeaders().getFirst("Content-Type"));
        if (boundary == null) {
            send(exchange_, 400, "text/plain; charset=utf-8", "multipart/form-data expected".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] body = exchange_.getRequestBody().readAllBytes();
        String user = query_.getOrDefault("user", "");
        Path folder = _folder.resolve(servlet_).resolve(user.isEmpty() ? "_" : user);
        JsonArray reply = new JsonArray();
        for (Multipart.Part part : Multipart.parse(body, boundary)) {
            if (!"file".equals(part.name) || part.filename == null) {
                continue;
            }
            String filename = Path.of(part.filename.replace('\\', '/')).getFileName().toString();
            Files.createDirectories(folder);
            Files.write(folder.resolve(filename), part.data);
            System.out.println("Stored " + servlet_ + "/" + folder.getFileName() + "/" + filename);
            JsonObject stored = new JsonObject();
            stored.addProperty("filename", filename);
            stored.addProperty("md5", md5(part.data));
            reply.add(stored);
        }
        sendJson(exchange_, reply);
    }

    // ------------------------------------------------------------------------------------------ owners

    private void owner(HttpExchange exchange_, Map<String, String> query_) throws IOException {
        String protocol = query_.getOrDefault("protocol", "");
        JsonObject reply = new JsonObject();
        reply.addProperty("protocol", protocol);
        switch (protocol) {
            case "protocol_ping" -> reply.addProperty("result_code", "ping_pong");
            case "set_owner", "release_owner" -> reply.addProperty("result_code", setOwner(query_, protocol.equals("set_owner")));
            default -> reply.addProperty("result_code", "result_unknow");
        }
        sendJson(exchange_, reply);
    }

    /**
     * Records or clears the owner of a device; a device owned by another account, or a request
     * of no confirmed account, is refused.
     */
    private String setOwner(Map<String, String> query_, boolean set_) throws IOException {
        String email = query_.getOrDefault("user_email", "").toUpperCase();
        String device = query_.getOrDefault("device_ip", "");
        WebState.Account account = _state.accounts.get(email);
        if (account == null || !account.confirmed || device.isEmpty()) {
            return "result_owner_error";
        }
        WebState.Owner owner = _state.owners.get(device);
        if (owner != null && !owner.email.equals(email)) {
            return "result_owner_error";
        }
        if (set_) {
            owner = new WebState.Owner();
            owner.email = email;
            owner.unlockAllow = Boolean.parseBoolean(query_.get("device_unlock_allow"));
            _state.owners.put(device, owner);
        } else {
            _state.owners.remove(device);
        }
        _state.save();
        System.out.println("Device " + device + ": owner " + (set_ ? email : "released"));
        return set_ ? "result_owner_set" : "result_owner_release";
    }

    // ------------------------------------------------------------------------------------------ helpers

    private static Map<String, String> parseQuery(String rawQuery_) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery_ == null) {
            return query;
        }
        for (String pair : rawQuery_.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private static String md5(byte[] data_) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data_)) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static void sendJson(HttpExchange exchange_, JsonElement json_) throws IOException {
        send(exchange_, 200, "application/json; charset=utf-8", json_.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void notFound(HttpExchange exchange_) throws IOException {
        send(exchange_, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange_, int status_, String contentType_, byte[] body_) throws IOException {
        exchange_.getResponseHeaders().set("Content-Type", contentType_);
        exchange_.sendResponseHeaders(status_, body_.length == 0 ? -1 : body_.length);
        try (OutputStream out = exchange_.getResponseBody()) {
            out.write(body_);
        }
    }
}
