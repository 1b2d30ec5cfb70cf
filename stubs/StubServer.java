// Stand-in for the outside services of chromeapi: OpenAI completions (api.openai.com), Serper (google.serper.dev),
// Unsplash (api.unsplash.com) and the PayPal sandbox REST API + webhooks (api.sandbox.paypal.com), all on one HTTPS
// server on 127.0.0.1:443 chosen by Host header, plus a whois server on TCP 43. State is in memory.
// Run (see start.sh): java -cp stubs/run/fastjson-1.2.83.jar stubs/StubServer.java stubs/run stubs/whois-registry.txt
import com.alibaba.fastjson.*;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.*;

import javax.net.ssl.*;
import java.io.*;
import java.net.*;
import java.net.http.*;
import java.nio.file.*;
import java.security.*;
import java.time.*;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.*;
import java.util.zip.CRC32;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    static final String PAYPAL = "https://api.sandbox.paypal.com";
    static final Map<String, JSONObject> ORDERS = new ConcurrentHashMap<>();
    static final Map<String, String> REQUEST_IDS = new ConcurrentHashMap<>();
    static final Set<String> TOKENS = ConcurrentHashMap.newKeySet();
    static final SecureRandom RND = new SecureRandom();
    static PrivateKey signKey;
    static String signCertPem;
    static Path registry;

    record Req(HttpExchange ex, String method, String path, Map<String, String> q, String body) {
        String h(String name) { String v = ex.getRequestHeaders().getFirst(name); return v == null ? "" : v.trim(); }
        JSONObject json() { try { JSONObject o = JSON.parseObject(body); return o == null ? new JSONObject() : o; } catch (RuntimeException e) { return new JSONObject(); } }
    }

    record Reply(int code, Object body) { }

    public static void main(String[] args) throws Exception {
        Path run = Path.of(args.length > 0 ? args[0] : "stubs/run");
        registry = Path.of(args.length > 1 ? args[1] : "stubs/whois-registry.txt");
        char[] pw = "changeit".toCharArray();
        KeyStore tls = KeyStore.getInstance(run.resolve("server.p12").toFile(), pw);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(tls, pw);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        KeyStore hook = KeyStore.getInstance(run.resolve("webhook.p12").toFile(), pw);
        signKey = (PrivateKey) hook.getKey("webhook", pw);
        signCertPem = Files.readString(run.resolve("webhook-cert.pem"));

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ctx));
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        ServerSocket whois = new ServerSocket(43, 50, InetAddress.getByName("127.0.0.1"));
        System.out.println("StubServer: https 127.0.0.1:443, whois 127.0.0.1:43");
        while (true) {
            Socket s = whois.accept();
            new Thread(() -> whois(s)).start();
        }
    }

    static void handle(HttpExchange ex) {
        Reply r;
        String host = "";
        try {
            host = Optional.ofNullable(ex.getRequestHeaders().getFirst("Host")).orElse("").replaceAll(":\\d+$", "").toLowerCase();
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            Req req = new Req(ex, ex.getRequestMethod(), ex.getRequestURI().getPath(), q,
                    new String(ex.getRequestBody().readAllBytes(), UTF_8));
            r = switch (host) {
                case "api.openai.com" -> openai(req);
                case "google.serper.dev" -> serper(req);
                case "api.unsplash.com" -> unsplash(req);
                case "api.sandbox.paypal.com" -> paypal(req);
                default -> new Reply(404, o("error", "no stand-in for host " + host));
            };
        } catch (Exception e) {
            e.printStackTrace();
            r = new Reply(500, o("error", String.valueOf(e)));
        }
        System.out.println(Instant.now() + " " + host + " " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + r.code);
        try (ex) {
            boolean text = r.body instanceof String;
            byte[] b = (text ? (String) r.body : JSON.toJSONString(r.body)).getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", text ? "text/plain; charset=utf-8" : "application/json");
            ex.sendResponseHeaders(r.code, b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // ---------------- OpenAI ----------------
    static Reply openai(Req r) {
        if (!r.method.equals("POST") || !r.path.equals("/v1/completions")) return openaiError(404, "Invalid URL (" + r.method + " " + r.path + ")");
        // Any non-blank Bearer key is accepted, unlike OpenAI, which rejects unknown keys with
        // 401; the completion text only echoes the prompt and is not model output.
        if (!r.h("Authorization").startsWith("Bearer ") || r.h("Authorization").substring(7).isBlank())
            return openaiError(401, "You didn't provide an API key. You need to provide your API key in an Authorization header using Bearer auth.");
        JSONObject in = r.json();
        String prompt = in.getString("prompt");
        if (prompt == null || in.getString("model") == null) return openaiError(400, "'prompt' and 'model' are required properties");
        // Tokens are counted as whitespace-separated words, and max_tokens cuts the answer by
        // words, unlike OpenAI, which counts the tokens of its own tokenizer.
        int promptWords = words(prompt);
        String text = "Answer to: " + prompt.trim() + " (" + promptWords + " words, " + prompt.length() + " characters)";
        String finish = "stop";
        Integer max = in.getInteger("max_tokens");
        String[] w = text.split(" ");
        if (max != null && max < w.length) {
            text = String.join(" ", Arrays.copyOf(w, Math.max(max, 0)));
            finish = "length";
        }
        return new Reply(200, o("id", "cmpl-" + id(24, true), "object", "text_completion", "created", Instant.now().getEpochSecond(),
                "model", in.getString("model"), "choices", List.of(o("text", text, "index", 0, "finish_reason", finish)),
                "usage", o("prompt_tokens", promptWords, "completion_tokens", words(text), "total_tokens", promptWords + words(text))));
    }

    static Reply openaiError(int code, String message) {
        return new Reply(code, o("error", o("message", message, "type", "invalid_request_error")));
    }

    // ---------------- Serper ----------------
    static Reply serper(Req r) {
        String type = r.path.replaceAll("^/|/$", "");
        if (!List.of("search", "images", "places", "news").contains(type)) return new Reply(404, o("message", "Not found", "statusCode", 404));
        // Any non-empty X-API-KEY is accepted, unlike Serper, which checks the key, and the
        // results are made up from the query and their position.
        if (r.h("X-API-KEY").isEmpty()) return new Reply(403, o("message", "Unauthorized."));
        Map<String, String> p = new HashMap<>(r.q);
        r.json().forEach((k, v) -> p.put(k, String.valueOf(v)));
        String q = p.getOrDefault("q", "").trim();
        if (q.isEmpty()) return new Reply(400, o("message", "Missing query parameter: q", "statusCode", 400));
        int page = Math.max(1, num(p.get("page"), 1)), n = Math.min(100, Math.max(1, num(p.get("num"), 10)));
        String slug = URLEncoder.encode(q, UTF_8);
        JSONArray items = new JSONArray();
        for (int i = 0; i < n; i++) {
            int pos = (page - 1) * n + i + 1;
            String title = q + " - " + type + " result " + pos, link = "https://example.com/" + type + "/" + slug + "/" + pos;
            items.add(switch (type) {
                case "images" -> o("title", title, "imageUrl", "https://images.example.com/" + slug + "/" + pos + ".jpg", "link", link, "position", pos);
                case "places" -> o("title", title, "address", pos + " " + q + " Street, Springfield", "position", pos);
                case "news" -> o("title", title, "link", link, "snippet", "News " + pos + " about " + q + ".", "date", pos + " hours ago", "position", pos);
                default -> o("title", title, "link", link, "snippet", "Result " + pos + " about " + q + ".", "position", pos);
            });
        }
        return new Reply(200, o("searchParameters", o("q", q, "type", type, "page", page, "num", n, "engine", "google"),
                type.equals("search") ? "organic" : type, items));
    }

    // ---------------- Unsplash ----------------
    static Reply unsplash(Req r) {
        String auth = r.h("Authorization");
        // Any non-blank Client-ID is accepted, unlike Unsplash, and the result total is made up as
        // 500 per query character; for example, cat gives 1500 results and, at 10 per page, (1500
        // + 9) / 10 = 150 pages.
        if (!auth.startsWith("Client-ID ") || auth.substring(10).isBlank())
            return new Reply(401, o("errors", List.of("OAuth error: The access token is invalid")));
        if (r.path.equals("/search/photos")) {
            String query = r.q.getOrDefault("query", "").trim();
            if (query.isEmpty()) return new Reply(400, o("errors", List.of("query is missing")));
            int page = Math.max(1, num(r.q.get("page"), 1)), per = Math.min(30, Math.max(1, num(r.q.get("per_page"), 10)));
            int total = query.length() * 500, pages = (total + per - 1) / per;
            JSONArray results = new JSONArray();
            for (int i = 0; i < per && (page - 1) * per + i < total; i++) results.add(photo(query, page, i));
            return new Reply(200, o("total", total, "total_pages", pages, "results", results));
        }
        String[] part = r.path.split("/");
        JSONObject photo = part.length == 3 && part[1].equals("photos") ? photo(part[2]) : null;
        return photo == null ? new Reply(404, o("errors", List.of("Couldn't find Photo"))) : new Reply(200, photo);
    }

    // A photo id is URL-safe base64 of "query|page|index"; everything else about the photo follows from these.
    static JSONObject photo(String query, int page, int index) {
        String id = Base64.getUrlEncoder().withoutPadding().encodeToString((query + "|" + page + "|" + index).getBytes(UTF_8));
        int n = (page - 1) * 30 + index, seed = Math.abs(query.hashCode() % 1000);
        String img = "https://images.unsplash.com/photo-" + id + "?ixlib=rb-4.0.3&ixid=" + id;
        return o("id", id, "created_at", Instant.parse("2020-01-01T00:00:00Z").plus(seed + n, ChronoUnit.DAYS).toString(),
                "width", 4000 + 10 * index, "height", 3000 - 10 * (page % 100),
                "description", "Photo " + (index + 1) + " of page " + page + " for \"" + query + "\"", "alt_description", "a picture of " + query,
                "likes", seed + 3 * n,
                "urls", o("raw", img, "full", img + "&q=85&fm=jpg", "regular", img + "&w=1080", "small", img + "&w=400", "thumb", img + "&w=200"),
                "links", o("self", "https://api.unsplash.com/photos/" + id, "html", "https://unsplash.com/photos/" + id,
                        "download", "https://unsplash.com/photos/" + id + "/download", "download_location", "https://api.unsplash.com/photos/" + id + "/download"));
    }

    static JSONObject photo(String id) {
        try {
            String s = new String(Base64.getUrlDecoder().decode(id), UTF_8);
            String[] p = s.split("\\|");
            int page = Integer.parseInt(p[p.length - 2]), index = Integer.parseInt(p[p.length - 1]);
            String query = s.substring(0, s.length() - p[p.length - 1].length() - p[p.length - 2].length() - 2);
            JSONObject photo = query.isBlank() || page < 1 || index < 0 || index >= 30 ? null : photo(query, page, index);
            return photo != null && photo.getString("id").equals(id) ? photo : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---------------- PayPal ----------------
    static Reply paypal(Req r) throws Exception {
        String[] p = r.path.split("/");
        Reply badUri = paypalError(404, "RESOURCE_NOT_FOUND", "INVALID_URI", "The requested resource was not found.");
        // Paths under /stub/paypal are not part of PayPal's API: they hand out the signing
        // certificate, send a signed webhook, and approve an order, which at PayPal only a payer
        // can do on PayPal's own pages.
        if (r.path.equals("/v1/oauth2/token")) return token(r);
        if (r.path.equals("/stub/paypal/cert")) return new Reply(200, signCertPem);
        if (r.path.equals("/stub/paypal/webhook")) return webhook(r);
        if (r.path.matches("/stub/paypal/orders/[^/]+/approve")) return approve(ORDERS.get(p[4]), r.q.get("payerId"));
        if (!r.path.matches("/v2/checkout/orders(/.*)?")) return badUri;
        String auth = r.h("Authorization");
        if (!auth.startsWith("Bearer ") || !TOKENS.contains(auth.substring(7)))
            return new Reply(401, o("error", "invalid_token", "error_description", "Token signature verification failed"));
        if (p.length == 4 && r.method.equals("POST")) return createOrder(r);
        JSONObject order = p.length > 4 ? ORDERS.get(p[4]) : null;
        if (order == null) return paypalError(404, "RESOURCE_NOT_FOUND", "INVALID_RESOURCE_ID", "Specified resource ID does not exist. Please check the resource ID and try again.");
        if (p.length == 5 && r.method.equals("GET")) return new Reply(200, order);
        return p.length == 6 && p[5].equals("capture") && r.method.equals("POST") ? capture(order) : badUri;
    }

    static Reply token(Req r) {
        // Any client id and secret that are both non-empty get a token, unlike PayPal, which
        // checks them; the tokens kept in TOKENS never expire, whatever expires_in says.
        String auth = r.h("Authorization"), creds = "";
        try {
            creds = auth.startsWith("Basic ") ? new String(Base64.getDecoder().decode(auth.substring(6)), UTF_8) : "";
        } catch (IllegalArgumentException ignored) { }
        int colon = creds.indexOf(':');
        if (colon < 1 || colon == creds.length() - 1) return new Reply(401, o("error", "invalid_client", "error_description", "Client Authentication failed"));
        if (!"client_credentials".equals(form(r.body).get("grant_type")))
            return new Reply(400, o("error", "unsupported_grant_type", "error_description", "Grant Type is NULL or not supported"));
        String token = "A21AA" + id(60, true);
        TOKENS.add(token);
        return new Reply(200, o("scope", "https://uri.paypal.com/services/payments/payment", "access_token", token, "token_type", "Bearer", "expires_in", 32400));
    }

    static Reply createOrder(Req r) {
        String reqId = r.h("PayPal-Request-Id");
        if (!reqId.isEmpty() && REQUEST_IDS.containsKey(reqId)) return new Reply(201, ORDERS.get(REQUEST_IDS.get(reqId)));
        JSONObject in = r.json();
        JSONArray units = in.getJSONArray("purchase_units");
        if (!List.of("CAPTURE", "AUTHORIZE").contains(String.valueOf(in.get("intent"))))
            return paypalError(400, "INVALID_REQUEST", "MISSING_REQUIRED_PARAMETER", "/intent");
        if (units == null || units.isEmpty()) return paypalError(400, "INVALID_REQUEST", "MISSING_REQUIRED_PARAMETER", "/purchase_units");
        JSONArray out = new JSONArray();
        for (int i = 0; i < units.size(); i++) {
            JSONObject u = units.getJSONObject(i), amount = u.getJSONObject("amount");
            if (amount == null || amount.getString("currency_code") == null || amount.getString("value") == null)
                return paypalError(400, "INVALID_REQUEST", "MISSING_REQUIRED_PARAMETER", "/purchase_units/" + i + "/amount");
            out.add(o("reference_id", Optional.ofNullable(u.getString("reference_id")).orElse("default"), "amount", amount,
                    "description", u.getString("description"), "custom_id", u.getString("custom_id"), "invoice_id", u.getString("invoice_id")));
        }
        String id = id(17, false), self = PAYPAL + "/v2/checkout/orders/" + id;
        JSONObject order = o("id", id, "intent", in.getString("intent"), "status", "CREATED", "purchase_units", out,
                "create_time", now(), "links", List.of(link("https://www.sandbox.paypal.com/checkoutnow?token=" + id, "approve", "GET"),
                        link(self, "self", "GET"), link(self, "update", "PATCH"), link(self + "/capture", "capture", "POST")));
        ORDERS.put(id, order);
        if (!reqId.isEmpty()) REQUEST_IDS.put(reqId, id);
        return new Reply(201, order);
    }

    static Reply capture(JSONObject order) {
        synchronized (order) {
            // Capturing an order that is already COMPLETED answers 201 with the order again, where
            // PayPal answers 422 with ORDER_ALREADY_CAPTURED.
            if (order.getString("status").equals("COMPLETED")) return new Reply(201, order);
            if (!order.getString("status").equals("APPROVED"))
                return paypalError(422, "UNPROCESSABLE_ENTITY", "ORDER_NOT_APPROVED", "Payer has not yet approved the Order for payment.");
            for (Object u : order.getJSONArray("purchase_units")) {
                JSONObject unit = (JSONObject) u, amount = unit.getJSONObject("amount");
                String cid = id(17, false), self = PAYPAL + "/v2/payments/captures/" + cid;
                unit.put("payments", o("captures", List.of(o("id", cid, "status", "COMPLETED",
                        "amount", o("currency_code", amount.getString("currency_code"), "value", amount.getString("value")),
                        "final_capture", true, "seller_protection", o("status", "ELIGIBLE"), "invoice_id", unit.getString("invoice_id"),
                        "custom_id", unit.getString("custom_id"), "create_time", now(), "update_time", now(),
                        "links", List.of(link(self, "self", "GET"), link(self + "/refund", "refund", "POST"),
                                link(PAYPAL + "/v2/checkout/orders/" + order.getString("id"), "up", "GET"))))));
            }
            order.put("status", "COMPLETED");
            order.put("update_time", now());
            return new Reply(201, order);
        }
    }

    // Control endpoint: the payer approves the order (status APPROVED, payer set).
    static Reply approve(JSONObject order, String payerId) {
        if (order == null) return paypalError(404, "RESOURCE_NOT_FOUND", "INVALID_RESOURCE_ID", "Specified resource ID does not exist.");
        synchronized (order) {
            if (!List.of("CREATED", "APPROVED").contains(order.getString("status")))
                return paypalError(422, "UNPROCESSABLE_ENTITY", "ORDER_ALREADY_" + order.getString("status"), "Order is " + order.getString("status"));
            String payer = payerId == null || payerId.isBlank() ? "PAYER" + order.getString("id").substring(0, 8) : payerId;
            order.put("status", "APPROVED");
            order.put("payer", o("payer_id", payer, "email_address", payer.toLowerCase() + "@example.com", "name", o("given_name", "Stub", "surname", payer)));
            return new Reply(200, order);
        }
    }

    // Control endpoint: builds a webhook event from the order's current state, signs it like PayPal and POSTs it to notifyUrl.
    static Reply webhook(Req r) throws Exception {
        JSONObject order = ORDERS.get(r.q.getOrDefault("orderId", ""));
        String type = r.q.getOrDefault("eventType", ""), url = r.q.get("notifyUrl"), webhookId = r.q.getOrDefault("webhookId", "WH-STUB-1");
        if (order == null) return new Reply(404, o("message", "unknown orderId " + r.q.get("orderId")));
        if (type.isEmpty()) return new Reply(400, o("message", "eventType is required"));
        JSONObject resource;
        synchronized (order) {
            resource = JSON.parseObject(JSON.toJSONString(order), Feature.OrderedField);
        }
        String resourceType = "checkout-order";
        if (type.startsWith("PAYMENT.CAPTURE.")) {
            JSONObject payments = resource.getJSONArray("purchase_units").getJSONObject(0).getJSONObject("payments");
            if (payments == null) return new Reply(409, o("message", "order " + order.getString("id") + " has no capture"));
            resource = payments.getJSONArray("captures").getJSONObject(0);
            resource.put("supplementary_data", o("related_ids", o("order_id", order.getString("id"))));
            resourceType = "capture";
        }
        String eventId = "WH-" + id(17, false) + "-" + id(17, false);
        String body = JSON.toJSONString(o("id", eventId, "event_version", "1.0", "create_time", now(), "resource_type", resourceType,
                "resource_version", "2.0", "event_type", type, "summary", type + " for order " + order.getString("id"), "resource", resource,
                "links", List.of(link(PAYPAL + "/v1/notifications/webhooks-events/" + eventId, "self", "GET"))));
        String tid = UUID.randomUUID().toString(), time = now();
        CRC32 crc = new CRC32();
        crc.update(body.getBytes(UTF_8));
        Signature sig = Signature.getInstance("SHA256withRSA");
        sig.initSign(signKey);
        sig.update((tid + "|" + time + "|" + webhookId + "|" + crc.getValue()).getBytes(UTF_8));
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("PAYPAL-TRANSMISSION-ID", tid);
        headers.put("PAYPAL-TRANSMISSION-TIME", time);
        headers.put("PAYPAL-TRANSMISSION-SIG", Base64.getEncoder().encodeToString(sig.sign()));
        headers.put("PAYPAL-CERT-URL", PAYPAL + "/stub/paypal/cert");
        headers.put("PAYPAL-AUTH-ALGO", "SHA256withRSA");
        headers.put("PAYPAL-AUTH-VERSION", "v2");
        int status = 0;
        String answer = null;
        boolean deliver = url != null && !url.isBlank();
        if (deliver) {
            HttpRequest.Builder post = HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(30))
                    .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(body, UTF_8));
            headers.forEach(post::header);
            try {
                HttpResponse<String> res = HttpClient.newHttpClient().send(post.build(), HttpResponse.BodyHandlers.ofString());
                status = res.statusCode();
                answer = res.body();
            } catch (IOException e) {
                answer = "delivery failed: " + e;
            }
        }
        return new Reply(deliver && status == 0 ? 502 : 200, o("status", status, "answer", answer, "headers", headers, "body", body));
    }

    static Reply paypalError(int code, String name, String issue, String description) {
        return new Reply(code, o("name", name, "message", code == 422 ? "The requested action could not be performed, semantically incorrect, or failed business validation."
                : code == 404 ? "The specified resource does not exist." : "Request is not well-formed, syntactically incorrect, or violates schema.",
                "details", List.of(o("issue", issue, "description", description)), "debug_id", id(13, true)));
    }

    static JSONObject link(String href, String rel, String method) {
        return o("href", href, "rel", rel, "method", method);
    }

    // ---------------- whois ----------------
    static void whois(Socket s) {
        try (s) {
            s.setSoTimeout(10000);
            String line = new BufferedReader(new InputStreamReader(s.getInputStream(), UTF_8)).readLine();
            if (line == null) return;
            String[] words = line.trim().split("\\s+");
            String name = words[words.length - 1].replaceFirst("^=", "").toLowerCase(), answer = null, date = null;
            String[] suffix = null;
            // Answers come only from the registry file: the longest matching suffix line gives the
            // server and the wording, and a line naming the domain gives its creation date; no
            // real whois server is asked.
            for (String l : Files.readAllLines(registry)) {
                String[] f = l.split("\\s*\\|\\s*");
                if (l.isBlank() || l.startsWith("#")) continue;
                if (f.length == 4 && name.endsWith(f[0].trim()) && (suffix == null || f[0].trim().length() > suffix[0].length())) suffix = f;
                if (f.length == 2 && f[0].trim().equalsIgnoreCase(name)) date = f[1];
            }
            if (suffix == null) answer = "No whois server is known for this kind of object.\r\n";
            else if (date == null) answer = suffix[3] + " \"" + name + "\".\r\n";
            else answer = "Domain Name: " + name + "\r\nRegistrar WHOIS Server: " + suffix[1] + "\r\n" + suffix[2] + ": " + date.trim()
                        + "\r\nRegistrar: Stub Registrar\r\nDomain Status: clientTransferProhibited\r\n";
            answer += ">>> Last update of whois database: " + now() + " <<<\r\n";
            s.getOutputStream().write(answer.getBytes(UTF_8));
            System.out.println(Instant.now() + " whois " + name);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // ---------------- helpers ----------------
    static JSONObject o(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static Map<String, String> form(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            if (!kv.isEmpty()) m.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), UTF_8));
        }
        return m;
    }

    static int num(String s, int def) {
        try { return s == null || s.isBlank() ? def : Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return def; }
    }

    static int words(String s) {
        return s.isBlank() ? 0 : s.trim().split("\\s+").length;
    }

    static String id(int len, boolean mixed) {
        String chars = mixed ? "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789" : "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < len; i++) b.append(chars.charAt(RND.nextInt(chars.length())));
        return b.toString();
    }

    static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }
}
