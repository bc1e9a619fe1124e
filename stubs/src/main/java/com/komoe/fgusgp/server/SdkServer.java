/*
 * Stands in for the SDK's own server, on 127.0.0.1:18080 where the host settings point: the
 * /gapi/client account, pay and config API, the data collection API (/app/*, reports on "/"),
 * /api/common/file/upload, the customer service API (/api/common/cs/*), the captcha image, the mail
 * confirm link and the web pages the settings name. Everything is held in memory; the configuration
 * comes from config.json beside this class.
 * Answers are the SDK's envelope {code, message, data}, code 0 on success.
 */
package com.komoe.fgusgp.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

public class SdkServer {

    public static final int PORT = 18080;
    /** System property holding the class loader of the last start(), where the billing stand-in is looked up. */
    private static final String LOADER = "com.komoe.fgusgp.server.loader";
    private static final long KEY_LIFE = 30L * 24 * 3600 * 1000;
    private static final long MAIL_LIFE = 30L * 60 * 1000;
    private static final int HASH_LENGTH = 16;
    private static final String[] ORDER_FIELDS = {"username", "role_id", "rolename", "cp_server_id", "cp_server_name",
            "product_id", "sku_detail", "pay_money", "pay_currency", "out_trade_no", "notify_url", "extension_info",
            "trace_id", "product_type"};
    /** Seven-segment strokes a to g as {x1, y1, x2, y2} in half-heights; digit masks 0 to 9. */
    private static final int[][] SEGMENTS = {{0, 0, 1, 0}, {1, 0, 1, 1}, {1, 1, 1, 2}, {0, 2, 1, 2}, {0, 1, 0, 2}, {0, 0, 0, 1}, {0, 1, 1, 1}};
    private static final int[] DIGITS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    private static SdkServer instance;

    private final HttpServer http;
    private final KeyPair rsa;
    private final JsonObject settings;
    private final SecureRandom random = new SecureRandom();
    private final Map<Long, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Key> keys = new HashMap<>();
    private final Map<String, Boolean> hashes = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, Mail> mails = new LinkedHashMap<>();
    private final Map<String, String> mailbox = new HashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, JsonObject> stored = new HashMap<>();
    private final Map<String, Integer> counts = new TreeMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<Long, List<String>> csReplies = new HashMap<>();
    private long nextUid = 10001;
    private String lastCaptcha;

    private static class Account {
        long uid;
        String email, pwd, name;
        boolean tourist, revoked;
        long regTime = System.currentTimeMillis();
        final Map<String, String> sns = new TreeMap<>();
        final JsonArray roles = new JsonArray();
    }

    private static class Key {
        Account account;
        long expires;
        String refreshToken;
    }

    private static class Mail {
        String ticket, email, type, code, pwd;
        Account account;
        boolean confirmed, checked;
        long time = System.currentTimeMillis();
    }

    private static class Fail extends Exception {
        final int code;
        final JsonObject data;

        Fail(int code, String message) {
            this(code, message, new JsonObject());
        }

        Fail(int code, String message, JsonObject data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    private static class Req {
        final Map<String, String> p = new HashMap<>();
        String base, fileName;
        byte[] file;
    }

    private static class Reply {
        final int status;
        final String type, code;
        final byte[] body;

        Reply(int status, String type, byte[] body, Object code) {
            this.status = status;
            this.type = type;
            this.body = body;
            this.code = String.valueOf(code);
        }
    }

    private SdkServer() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        rsa = generator.generateKeyPair();
        settings = JsonParser.parseReader(new InputStreamReader(SdkServer.class.getResourceAsStream("config.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server once; returns at once if it runs already or another copy holds the port. */
    public static synchronized void start() {
        System.setProperty("java.awt.headless", "true");
        System.getProperties().put(LOADER, SdkServer.class.getClassLoader());
        if (instance != null) {
            return;
        }
        try {
            instance = new SdkServer();
            System.out.println("server listening on http://127.0.0.1:" + PORT);
        } catch (BindException e) {
            System.out.println("server port " + PORT + " already in use");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.http.stop(0);
            instance = null;
        }
    }

    public static void main(String[] args) {
        start();
    }

    /** The code of the last mail sent to this address, as its owner reads it; null if none. */
    public static String mailCode(String email) {
        SdkServer server = instance;
        if (server == null) {
            return null;
        }
        synchronized (server) {
            return server.mailbox.get(email);
        }
    }

    /** How often the server counted that name ("report " + a report's actionname, "heartbeat", "time.conf"). */
    public static int counted(String name) {
        SdkServer server = instance;
        if (server == null) {
            return 0;
        }
        synchronized (server) {
            Integer count = server.counts.get(name);
            return count == null ? 0 : count;
        }
    }

    /** Customer service answers that user (test-only): a reply he has not read yet. */
    public static void csReply(long uid, String text) {
        SdkServer server = instance;
        synchronized (server) {
            List<String> replies = server.csReplies.get(uid);
            if (replies == null) {
                server.csReplies.put(uid, replies = new ArrayList<>());
            }
            replies.add(text);
            System.out.println("cs reply to " + uid + ": " + text);
        }
    }

    /** Opens an account with that email and password (test-only), as an earlier registration would; its uid. */
    public static long addAccount(String email, String pwd) {
        SdkServer server = instance;
        synchronized (server) {
            Account account = server.newAccount();
            account.email = email;
            account.pwd = pwd;
            account.name = email;
            return account.uid;
        }
    }

    /** The code drawn on the last captcha image handed out; null if none. */
    public static String captchaCode() {
        SdkServer server = instance;
        if (server == null) {
            return null;
        }
        synchronized (server) {
            return server.lastCaptcha;
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Reply reply;
        try {
            if ("HEAD".equals(exchange.getRequestMethod())) {
                reply = new Reply(200, "text/plain", null, 200);
            } else {
                reply = route(path, read(exchange));
            }
        } catch (Fail fail) {
            reply = json(envelope(fail.code, fail.getMessage(), fail.data), fail.code);
        } catch (Exception | Error e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), 500);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body == null ? -1 : reply.body.length);
        if (reply.body != null) {
            exchange.getResponseBody().write(reply.body);
        }
        exchange.close();
        System.out.println("server " + path + " -> " + reply.code);
    }

    private Reply route(String path, Req r) throws Exception {
        if (path.startsWith("/gapi/client/")) {
            return json(envelope(0, "ok", api(path.substring("/gapi/client/".length()), r)), 0);
        }
        switch (path) {
            case "/":
                return json(envelope(0, "ok", obj("count", count("report " + r.p.get("actionname")))), 0);
            case "/app/verify.channel":
                count("verify.channel");
                return json(envelope(0, "ok", new JsonObject()), 0);
            case "/app/time/conf":
                count("time.conf");
                JsonObject conf = settings.getAsJsonObject("time_conf").deepCopy();
                conf.addProperty("code", 0);
                conf.addProperty("message", "ok");
                return json(conf, 0);
            case "/app/global/time/heartbeat":
                return json(envelope(0, "ok", obj("count", count("heartbeat"))), 0);
            case "/api/common/cs/config":
                return json(envelope(0, "ok", settings.get("cs_config")), 0);
            case "/api/common/cs/user":
                Account csUser = need(auth(need(r.p, "access_key"), false));
                JsonObject info = new JsonObject();
                for (String field : new String[]{"user_id", "user_name", "cp_server_id", "custom_data", "user_tag", "token"}) {
                    info.addProperty(field, r.p.get(field));
                }
                return json(envelope(0, "ok", store("cs user " + csUser.uid, info)), "0 " + info);
            case "/api/common/cs/unread":
                List<String> replies = csReplies.get(need(auth(need(r.p, "access_key"), false)).uid);
                return json(envelope(0, "ok", obj("count", replies == null ? 0 : replies.size())), 0);
            case "/api/common/file/upload":
                return upload(r);
            case "/img/captcha.png":
                String code = captchas.get(r.p.get("img_token"));
                return code == null ? page(404, "Not found", "") : new Reply(200, "image/png", draw(code), 200);
            case "/mail/confirm":
                return confirm(r.p.get("code"));
            case "/customer_service.html":
                return page(200, "Customer service", "<p>Tell us what happened, a screenshot helps.</p>"
                        + "<button onclick=\"GSJSBridge.addImage()\">Add image</button> <button onclick=\"GSJSBridge.closeWeb()\">Close</button>"
                        + "<p id=\"result\"></p><script>window.handleAnd = function (r) { document.getElementById('result').textContent = r; };</script>");
            case "/notice.html":
                return page(200, "Notice", "<p>The servers are down for maintenance on Monday from 02:00 to 04:00 UTC.</p>");
            case "/recaptcha.html":
                return page(200, "Verification", "<button onclick=\"GSJSBridge.recaptchaSuccess('" + hex(16) + "')\">I am not a robot</button>"
                        + " <button onclick=\"GSJSBridge.recaptchaCancel()\">Cancel</button>");
            case "/userAgreement.html":
                return "4".equals(r.p.get("type")) ? page(200, "Privacy policy", "<p>We keep your account data to run the game.</p>")
                        : page(200, "User agreement", "<p>By playing you accept these terms.</p>");
            case "/privacy.html":
                return page(200, "Privacy policy", "<p>We keep your account data to run the game.</p>");
            case "/pay.html":
                return page(200, "Payment", "<p>Payments are made in the game's store.</p>");
            case "/questionnaire":
            case "/questionnaire/":
                return page(200, "Questionnaire", "<p>Thank you for taking part.</p>");
            case "/apple/redirect":
                return page(200, "Sign in with Apple", "<p>You can go back to the game.</p>");
            default:
                byte[] file = files.get(path);
                return file == null ? page(404, "Not found", "")
                        : new Reply(200, String.valueOf(URLConnection.guessContentTypeFromName(path)), file, 200);
        }
    }

    private JsonElement api(String name, Req r) throws Exception {
        Map<String, String> p = r.p;
        String key = p.get("access_key");
        Account account = key == null || key.isEmpty() ? null : auth(key, "restore.account".equals(name));
        switch (name) {
            case "config":
                JsonObject regions = settings.getAsJsonObject("regions");
                return p.get("region") != null && regions.has(p.get("region")) ? regions.get(p.get("region")) : settings.get("config");
            case "rsa":
            case "rsa_public":
                String hash = hex(HASH_LENGTH / 2);
                hashes.put(hash, true);
                return obj("rsa_key", Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded()), "hash", hash);
            case "img/captcha":
                String token = hex(16);
                lastCaptcha = String.format("%04d", random.nextInt(10000));
                captchas.put(token, lastCaptcha);
                System.out.println("captcha " + token + ": " + lastCaptcha);
                return obj("img_url", r.base + "/img/captcha.png?img_token=" + token, "img_token", token);
            case "activate":
                String device = "activate " + p.get("udid");
                return stored.containsKey(device) ? stored.get(device) : store(device, obj("udid", p.get("udid"), "game_id", p.get("game_id"), "time", now()));
            case "sync_agreement_status":
                String owner = p.get("uid") != null ? "uid " + p.get("uid") : "udid " + p.get("udid");
                return store("agreement " + owner, obj("agreement_data", JsonParser.parseString(need(p, "agreement_data")), "ts", p.get("ts")));
            case "tourist.login":
                Account tourist = newAccount();
                tourist.tourist = true;
                tourist.name = "Guest" + tourist.uid;
                return login(tourist);
            case "login":
                String pwd = pwds(p, "pwd")[0];
                Account user = byEmail(p.get("user_id"));
                checkPwd(user, pwd);
                return login(user);
            case "sns.login":
                String channel = need(p, "channel_type"), id = snsId(p);
                Account sns = bySns(channel, id);
                if (sns == null) {
                    sns = newAccount();
                    sns.sns.put(channel, id);
                    sns.name = "Player" + sns.uid;
                }
                return login(sns);
            case "cache.login":
                return user(need(account), key);
            case "logout":
                need(account);
                keys.remove(key);
                return new JsonObject();
            case "query.user.detail":
                return detail(need(account), key);
            case "mail.send":
                return sendMail(r, account);
            case "mail.check":
                return checkMail(p);
            case "reset.email":
                Mail reset = mail(p);
                if (!"1".equals(reset.type) || !reset.checked) {
                    throw new Fail(800004, "The verification code does not exist");
                }
                String[] pair = pwds(p, "pwd", "re_pwd");
                samePwd(pair[0], pair[1]);
                mails.remove(reset.ticket);
                reset.account.pwd = pair[0];
                dropKeys(reset.account);
                return new JsonObject();
            case "change.password":
                String[] three = pwds(p, "old_pwd", "new_pwd", "re_pwd");
                checkPwd(need(account), three[0]);
                samePwd(three[1], three[2]);
                account.pwd = three[1];
                return new JsonObject();
            case "tour.bind.account":
                need(account);
                String bindPwd = pwds(p, "pwd")[0];
                Account target = byEmail(p.get("user_id"));
                checkPwd(target, bindPwd);
                if (target != account) {
                    if (target.roles.size() > 0) {
                        throw new Fail(800027, "This account already has roles in this game");
                    }
                    target.roles.addAll(account.roles);
                    dropKeys(account);
                    accounts.remove(account.uid);
                }
                return login(target);
            case "tour.bind.sns":
                String bindChannel = need(p, "channel_type"), bindId = snsId(p);
                Account bound = bySns(bindChannel, bindId);
                if (bound != null && bound != need(account)) {
                    throw new Fail(800027, "This account is already bound to another user");
                }
                need(account).sns.put(bindChannel, bindId);
                account.tourist = false;
                return user(account, key);
            case "revoke.account":
                if (!String.valueOf(need(account).uid).equals(p.get("cp_uid"))) {
                    throw new Fail(800010, "The account does not match");
                }
                account.revoked = true;
                dropKeys(account);
                return new JsonObject();
            case "restore.account":
                if (!String.valueOf(need(account).uid).equals(p.get("uid"))) {
                    throw new Fail(800010, "The account does not match");
                }
                account.revoked = false;
                return user(account, key);
            case "notify.zone":
                return store("zone " + need(account).uid, obj("server_name", p.get("server_name"), "role_id", p.get("role_id"),
                        "role_name", p.get("role_name"), "cp_server_id", p.get("cp_server_id"), "cp_server_name", p.get("cp_server_name")));
            case "create.role":
                return createRole(p);
            case "add.order":
                need(p, "product_id");
                JsonObject order = newOrder(need(account), p);
                // pay_money comes in hundredths; the price handed back (reported as revenue) is in units of the currency
                String money = p.get("pay_money") == null || p.get("pay_money").isEmpty() ? "" : new BigDecimal(p.get("pay_money")).movePointLeft(2).toPlainString();
                return obj("order_no", str(order, "order_no"), "product_id", p.get("product_id"), "currency", p.get("pay_currency"),
                        "price", money, "obfuscated_account_id", String.valueOf(account.uid),
                        "obfuscated_profile_id", str(order, "order_no"));
            case "google.pay.verify":
                return verify(p);
            case "google.pay.check":
                return check(p);
            case "google.ooap.verify":
                need(account);
                JsonObject data = purchase(p.get("google_data"), p.get("google_sign"));
                if (data == null) {
                    return obj("check_result", 1, "order_no", "");
                }
                JsonObject paid = byToken(str(data, "purchaseToken"));
                if (paid != null) {
                    return obj("check_result", 100, "order_no", str(paid, "order_no"));
                }
                paid = newOrder(account, p);
                pay(paid, data);
                return obj("check_result", 0, "order_no", str(paid, "order_no"));
            case "query.history.order":
                return history(need(account), p);
            default:
                throw new Fail(404, "No such method: " + name);
        }
    }

    // ---- accounts

    private long now() {
        return System.currentTimeMillis();
    }

    private Account newAccount() {
        Account account = new Account();
        account.uid = nextUid++;
        accounts.put(account.uid, account);
        return account;
    }

    private Account byEmail(String email) {
        for (Account account : accounts.values()) {
            if (account.email != null && account.email.equalsIgnoreCase(email)) {
                return account;
            }
        }
        return null;
    }

    private Account bySns(String channel, String id) {
        for (Account account : accounts.values()) {
            if (id.equals(account.sns.get(channel))) {
                return account;
            }
        }
        return null;
    }

    private static String snsId(Map<String, String> p) throws Fail {
        return p.containsKey("apple_auth_code") ? need(p, "apple_auth_code") : need(p, "third_access_token");
    }

    private Account auth(String key, boolean revokedToo) throws Fail {
        Key held = keys.get(key);
        if (held == null || held.expires < now()) {
            keys.remove(key);
            throw new Fail(-101, "Your login has expired, please log in again");
        }
        if (held.account.revoked && !revokedToo) {
            throw revoked(held.account, key);
        }
        return held.account;
    }

    private static Account need(Account account) throws Fail {
        if (account == null) {
            throw new Fail(-101, "Please log in first");
        }
        return account;
    }

    private static String need(Map<String, String> p, String name) throws Fail {
        String value = p.get(name);
        if (value == null || value.isEmpty()) {
            throw new Fail(800000, "Missing " + name);
        }
        return value;
    }

    private static Fail revoked(Account account, String key) {
        return new Fail(800011, "This account was deleted; restore it to play on", obj("uid", account.uid, "access_key", key));
    }

    private static void checkPwd(Account account, String pwd) throws Fail {
        if (account == null) {
            throw new Fail(800001, "This email is not registered");
        }
        if (!pwd.equals(account.pwd)) {
            throw new Fail(800002, "Wrong password");
        }
    }

    private static void samePwd(String pwd, String again) throws Fail {
        if (!pwd.equals(again)) {
            throw new Fail(800007, "The two passwords are different");
        }
    }

    /** Decrypts the named RSA fields; each holds a hash handed out on /rsa followed by the password. */
    private String[] pwds(Map<String, String> p, String... names) throws Fail {
        String[] plain = new String[names.length];
        String hash = null;
        for (int i = 0; i < names.length; i++) {
            try {
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
                // A '+' sent unencoded arrives as a space.
                plain[i] = new String(cipher.doFinal(Base64.getMimeDecoder().decode(need(p, names[i]).replace(' ', '+'))), StandardCharsets.UTF_8);
            } catch (Fail fail) {
                throw fail;
            } catch (Exception e) {
                plain[i] = "";
            }
            if (plain[i].length() < HASH_LENGTH || !hashes.containsKey(plain[i].substring(0, HASH_LENGTH))
                    || hash != null && !hash.equals(plain[i].substring(0, HASH_LENGTH))) {
                throw new Fail(800009, "The password could not be read, please try again");
            }
            hash = plain[i].substring(0, HASH_LENGTH);
            plain[i] = plain[i].substring(HASH_LENGTH);
        }
        hashes.remove(hash);
        return plain;
    }

    private JsonObject login(Account account) throws Fail {
        Key key = new Key();
        key.account = account;
        key.expires = now() + KEY_LIFE;
        key.refreshToken = hex(16);
        String accessKey = hex(16);
        keys.put(accessKey, key);
        if (account.revoked) {
            throw revoked(account, accessKey);
        }
        return user(account, accessKey);
    }

    private JsonObject user(Account account, String accessKey) {
        Key key = keys.get(accessKey);
        return obj("uid", account.uid, "mid", account.uid, "access_key", accessKey, "u_name", account.name, "face", "", "s_face", "",
                "expires", key.expires / 1000, "refresh_token", key.refreshToken);
    }

    private JsonObject detail(Account account, String accessKey) {
        JsonArray third = new JsonArray();
        for (Map.Entry<String, String> entry : account.sns.entrySet()) {
            third.add(obj("channel_type", entry.getKey(), "channel_user_id", entry.getValue()));
        }
        return obj("email", account.email, "tel", "", "face", "", "s_face", "", "u_name", account.name, "access_key", accessKey,
                "reg_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(account.regTime)),
                "is_tourist", account.tourist, "third_account_list", third);
    }

    private void dropKeys(Account account) {
        Iterator<Key> held = keys.values().iterator();
        while (held.hasNext()) {
            if (held.next().account == account) {
                held.remove();
            }
        }
    }

    private JsonObject createRole(Map<String, String> p) throws Fail {
        Account account = null;
        try {
            account = accounts.get(Long.parseLong(p.get("uid")));
        } catch (NumberFormatException e) {
            // no user
        }
        JsonObject role = obj("role_id", need(p, "role_id"), "role", p.get("role"), "cp_server_id", p.get("cp_server_id"),
                "cp_server_name", p.get("cp_server_name"), "create_time", now() / 1000);
        for (Iterator<JsonElement> roles = need(account).roles.iterator(); roles.hasNext(); ) {
            JsonObject old = roles.next().getAsJsonObject();
            if (String.valueOf(str(old, "role_id")).equals(p.get("role_id")) && String.valueOf(str(old, "cp_server_id")).equals(String.valueOf(p.get("cp_server_id")))) {
                roles.remove();
            }
        }
        account.roles.add(role);
        return role;
    }

    // ---- mail

    private JsonObject sendMail(Req r, Account account) throws Fail {
        Map<String, String> p = r.p;
        Mail mail = new Mail();
        mail.email = need(p, "email");
        mail.type = need(p, "email_type");
        Account owner = byEmail(mail.email);
        if ("1".equals(mail.type)) {
            String code = captchas.get(p.get("img_token"));
            if (code == null || !code.equals(p.get("captcha"))) {
                throw new Fail(800006, "The image code is incorrect");
            }
            if (owner == null) {
                throw new Fail(800001, "This email is not registered");
            }
            mail.account = owner;
        } else {
            mail.pwd = pwds(p, "pwd")[0];
            if (owner != null) {
                throw new Fail(800003, "This email is already registered");
            }
            if ("2".equals(mail.type)) {
                mail.account = need(account);
            }
        }
        mail.ticket = hex(16);
        mail.code = String.format("%06d", random.nextInt(1000000));
        mails.put(mail.ticket, mail);
        mailbox.put(mail.email, mail.code);
        System.out.println("mail code for " + mail.email + ": " + mail.code + " (confirm: " + r.base + "/mail/confirm?code=" + mail.code + ")");
        return obj("email_ticket", mail.ticket);
    }

    private Mail mail(Map<String, String> p) throws Fail {
        Mail mail = mails.get(p.get("email_ticket"));
        if (mail == null) {
            throw new Fail(800004, "The verification code does not exist");
        }
        if (mail.time + MAIL_LIFE < now()) {
            mails.remove(mail.ticket);
            throw new Fail(800005, "The verification code has expired");
        }
        return mail;
    }

    private Reply confirm(String code) {
        for (Mail mail : mails.values()) {
            if (mail.code.equals(code) && mail.time + MAIL_LIFE >= now()) {
                mail.confirmed = true;
                return page(200, "Email confirmed", "<p>" + mail.email + " is confirmed, you can go back to the game.</p>");
            }
        }
        return page(404, "Link not valid", "<p>This link is unknown or has expired.</p>");
    }

    private JsonElement checkMail(Map<String, String> p) throws Fail {
        Mail mail = mail(p);
        if (!mail.email.equals(p.get("email")) || !mail.type.equals(p.get("email_type"))) {
            throw new Fail(800004, "The verification code does not exist");
        }
        if (!mail.confirmed) {
            throw new Fail(800008, "Please open the link in the email first");
        }
        if ("1".equals(mail.type)) {
            mail.checked = true;
            return new JsonObject();
        }
        mails.remove(mail.ticket);
        if (byEmail(mail.email) != null) {
            throw new Fail(800003, "This email is already registered");
        }
        Account account = mail.account != null ? mail.account : newAccount();
        account.email = mail.email;
        account.pwd = mail.pwd;
        account.name = mail.email;
        account.tourist = false;
        return login(account);
    }

    // ---- orders

    private JsonObject newOrder(Account account, Map<String, String> p) {
        JsonObject order = new JsonObject();
        for (String field : ORDER_FIELDS) {
            order.addProperty(field, p.get(field));
        }
        String orderNo = String.format("BS%d%04d", now(), orders.size() + 1);
        order.addProperty("order_no", orderNo);
        order.addProperty("uid", account.uid);
        order.addProperty("status", "created");
        order.addProperty("create_time", now() / 1000);
        orders.put(orderNo, order);
        return order;
    }

    private JsonObject byToken(String token) {
        for (JsonObject order : orders.values()) {
            if (token.equals(str(order, "purchase_token"))) {
                return order;
            }
        }
        return null;
    }

    private void pay(JsonObject order, JsonObject data) {
        order.addProperty("status", "paid");
        order.addProperty("purchase_token", str(data, "purchaseToken"));
        order.addProperty("google_order_id", str(data, "orderId"));
        order.addProperty("pay_time", now() / 1000);
    }

    /**
     * The purchase data the client sent, when the billing stand-in made that very purchase with this
     * signature; null otherwise.
     */
    private static JsonObject purchase(String googleData, String sign) {
        try {
            JsonObject data = JsonParser.parseString(googleData).getAsJsonObject();
            ClassLoader loader = (ClassLoader) System.getProperties().get(LOADER);
            Object held = Class.forName("com.android.billingclient.api.BillingClient", true, loader)
                    .getMethod("findIssued", String.class).invoke(null, str(data, "purchaseToken"));
            if (held != null && data.equals(JsonParser.parseString((String) held.getClass().getMethod("getOriginalJson").invoke(held)))
                    && held.getClass().getMethod("getSignature").invoke(held).equals(sign)) {
                return data;
            }
        } catch (Exception | LinkageError e) {
            // not a purchase the store made, or no billing stand-in here
        }
        return null;
    }

    private JsonObject verify(Map<String, String> p) {
        JsonObject data = purchase(p.get("google_data"), p.get("google_sign"));
        JsonObject order = data == null ? null : orders.get(str(data, "obfuscatedProfileId"));
        if (order == null || !String.valueOf(str(data, "productId")).equals(str(order, "product_id"))) {
            return obj("check_result", 1);
        }
        if ("paid".equals(str(order, "status"))) {
            return obj("check_result", str(data, "purchaseToken").equals(str(order, "purchase_token")) ? 0 : 1, "order_no", str(order, "order_no"));
        }
        pay(order, data);
        return obj("check_result", 0, "order_no", str(order, "order_no"));
    }

    /** Sorts the sent purchases, by the MD5 of their token, into used (delivered), unused and invalid. */
    private JsonObject check(Map<String, String> p) throws Exception {
        JsonObject result = obj("used", new JsonArray(), "unused", new JsonArray(), "invalid", new JsonArray());
        for (JsonElement item : JsonParser.parseString(need(p, "google_data")).getAsJsonArray()) {
            String googleData = str(item.getAsJsonObject(), "googleData");
            JsonObject data = purchase(googleData, URLDecoder.decode(String.valueOf(str(item.getAsJsonObject(), "googleSign")), "UTF-8"));
            String token = str(JsonParser.parseString(googleData).getAsJsonObject(), "purchaseToken");
            String list = data == null ? "invalid" : byToken(token) != null ? "used" : "unused";
            result.getAsJsonArray(list).add(md5(token));
        }
        return result;
    }

    private JsonObject history(Account account, Map<String, String> p) throws Exception {
        long start = number(p, "start_time", 0), end = number(p, "end_time", Long.MAX_VALUE);
        int max = (int) number(p, "max_results", 20), from = (int) number(p, "next_page_token", 0);
        List<JsonObject> paid = new ArrayList<>();
        for (JsonObject order : orders.values()) {
            long time = order.has("pay_time") ? order.get("pay_time").getAsLong() : -1;
            if (order.get("uid").getAsLong() == account.uid && "paid".equals(str(order, "status")) && time >= start && time <= end) {
                paid.add(order);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(paid.size(), from + max); i++) {
            JsonObject order = paid.get(i);
            JsonObject entry = new JsonObject();
            for (String field : new String[]{"order_no", "out_trade_no", "product_id", "pay_money", "pay_currency", "role_id",
                    "cp_server_id", "google_order_id", "pay_time"}) {
                entry.add(field, order.get(field));
            }
            page.add(entry);
        }
        Signature signature = Signature.getInstance("SHA1WithRSA");
        signature.initSign(rsa.getPrivate());
        signature.update(page.toString().getBytes(StandardCharsets.UTF_8));
        return obj("history_paid_orders", page, "data_sign", Base64.getEncoder().encodeToString(signature.sign()),
                "next_page_token", from + max < paid.size() ? String.valueOf(from + max) : "");
    }

    private static long number(Map<String, String> p, String name, long otherwise) {
        try {
            long value = Long.parseLong(p.get(name));
            return value > 0 ? value : otherwise;
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    // ---- uploads, stored records and counters

    private Reply upload(Req r) throws Fail {
        need(auth(need(r.p, "access_key"), false));
        if (r.file == null) {
            throw new Fail(800000, "Missing file");
        }
        String path = "/api/common/file/" + hex(8) + "/" + r.fileName.replaceAll("[^\\w.-]", "_");
        files.put(path, r.file);
        JsonObject answer = envelope(0, "ok", obj("url", r.base + path, "name", r.fileName, "size", r.file.length));
        answer.addProperty("responseStatus", "success");
        return json(answer, 0);
    }

    private JsonObject store(String name, JsonObject record) {
        stored.put(name, record);
        return record;
    }

    private int count(String name) {
        Integer count = counts.get(name);
        counts.put(name, count == null ? 1 : count + 1);
        System.out.println(name + " #" + counts.get(name));
        return counts.get(name);
    }

    // ---- request and answer helpers

    private Req read(HttpExchange exchange) throws IOException {
        Req r = new Req();
        r.base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        form(exchange.getRequestURI().getRawQuery(), r.p);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                byte[] content = part.substring(split + 4, Math.max(split + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
                String fileName = attribute(head, "filename");
                if (fileName != null) {
                    r.fileName = decode(fileName);
                    r.file = content;
                } else if (attribute(head, "name") != null) {
                    r.p.put(attribute(head, "name"), new String(content, StandardCharsets.UTF_8));
                }
            }
        } else if (type.startsWith("application/json")) {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                r.p.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        } else {
            form(new String(body, StandardCharsets.UTF_8), r.p);
        }
        return r;
    }

    private static String attribute(String head, String name) {
        Matcher matcher = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return matcher.find() ? matcher.group(1) : null;
    }

    /** Reads a urlencoded text; a repeated name keeps its last value, as the client's sign does. */
    private static void form(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            into.put(decode(equals < 0 ? pair : pair.substring(0, equals)), equals < 0 ? "" : decode(pair.substring(equals + 1)));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    private static JsonObject envelope(int code, String message, JsonElement data) {
        return obj("code", code, "message", message, "data", data);
    }

    private static Reply json(JsonObject answer, Object code) {
        return new Reply(200, "application/json;charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8), code);
    }

    private static Reply page(int status, String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + body + "</body></html>";
        return new Reply(status, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8), status);
    }

    /** Builds an object from name, value pairs. */
    private static JsonObject obj(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            if (value instanceof JsonElement) {
                object.add((String) pairs[i], (JsonElement) value);
            } else if (value instanceof Number) {
                object.addProperty((String) pairs[i], (Number) value);
            } else if (value instanceof Boolean) {
                object.addProperty((String) pairs[i], (Boolean) value);
            } else {
                object.addProperty((String) pairs[i], (String) value);
            }
        }
        return object;
    }

    private static String str(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private String hex(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        StringBuilder text = new StringBuilder();
        for (byte b : data) {
            text.append(String.format("%02x", b & 0xff));
        }
        return text.toString();
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** Draws the code as seven-segment digits, each in its own colour and height (no fonts needed). */
    private byte[] draw(String code) throws IOException {
        BufferedImage image = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 44);
        g.setStroke(new BasicStroke(3));
        for (int i = 0; i < code.length(); i++) {
            int x = 12 + i * 27, y = 6 + random.nextInt(6), mask = DIGITS[code.charAt(i) - '0'];
            g.setColor(new Color(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            for (int s = 0; s < SEGMENTS.length; s++) {
                if ((mask >> s & 1) != 0) {
                    int[] seg = SEGMENTS[s];
                    g.drawLine(x + seg[0] * 14, y + seg[1] * 14, x + seg[2] * 14, y + seg[3] * 14);
                }
            }
        }
        for (int i = 0; i < 4; i++) {
            g.setColor(new Color(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            g.drawLine(random.nextInt(120), random.nextInt(44), random.nextInt(120), random.nextInt(44));
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
