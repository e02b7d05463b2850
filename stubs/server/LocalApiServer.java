/*
 * Stand-in for the app's API server, which can't be had: a small working replacement on loopback
 * (JDK com.sun.net.httpserver). It serves the three servers the app calls at
 * <baseUrl>/jfapp/biz-bdbird-app-web/<mkt-user|ins|data-live-collect> (function code in
 * request.body.protocol.functionCode) and the upgrade service at
 * <baseUrl>/intergrationsvc/IntergrationSvcHandler.ashx (service getappversionupginfo), in the
 * shapes the app's network framework sends and parses:
 *   request  {"request":{"header":{version,accountID,serviceName,reqTime,digitalSign},"body":{...}}}
 *   response {"response":{"header":{rspType,rspCode,rspDesc,rspTime},"body":{code,message,retTime,data}}}
 * with the framework's security headers (secver, reqdata, session sxx) checked and answered.
 * Tracking uploads (plain JSON posted to data-live-collect) are kept as logs as well.
 * State (users, codes, tokens, unread messages, logs) is in ApiState; content (home sections,
 * page config, upgrade info ...) comes from the JSON files in stubs/server/data.
 * Point the app at it with ApiEnvironment.setHttps(false) + ApiEnvironment.setHost(hostAndPort()).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Each request goes through serve. It refuses anything but POST with 405 and checks the reqdata
 * hash whenever a secver header is sent. It issues a new sxx session id if the given one is
 * unknown, then signs the JSON that answer returns in the same way. answer logs plain JSON sent to
 * data-live-collect as tracking. Otherwise it needs a request header whose MD5 digitalSign matches
 * an account key in server_config.json, then routes the upgrade path to upgradeInfo and app paths
 * to a per-request AppFunctions. Data files are read again on every call, and a RuntimeException
 * becomes a 500 reply.
 */
public class LocalApiServer {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    public static final String APP_PATH = "/jfapp/biz-bdbird-app-web/";
    public static final String UPGRADE_PATH = "/intergrationsvc/IntergrationSvcHandler.ashx";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final File dataDir;
    private final JsonObject config;
    private final ApiState state;
    private final Set<String> sessions = new HashSet<>();
    private HttpServer http;

    public LocalApiServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.config = readJson("server_config.json").getAsJsonObject();
        List<String> welcome = new ArrayList<>();
        for (JsonElement e : config.getAsJsonArray("welcomeMessages")) {
            welcome.add(e.getAsString());
        }
        this.state = new ApiState(welcome);
    }

    /** Starts on 127.0.0.1 with the given port, or a free one when port is 0. */
    public static LocalApiServer start(int port) throws IOException {
        LocalApiServer server = new LocalApiServer(findDataDir());
        server.listen(port);
        return server;
    }

    /** The data folder: system property stubserver.data, else stubs/server/data under the working dir or a parent. */
    public static File findDataDir() {
        String prop = System.getProperty("stubserver.data");
        if (prop != null) {
            return new File(prop);
        }
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null) {
            File candidate = new File(dir, "stubs/server/data");
            if (candidate.isDirectory()) {
                return candidate;
            }
            dir = dir.getParentFile();
        }
        return new File("stubs/server/data");
    }

    public void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.createContext(ApkDownloads.PATH, new ApkDownloads(dataDir));
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** "127.0.0.1:<port>", the value for ApiEnvironment.setHost. */
    public String hostAndPort() {
        return "127.0.0.1:" + getPort();
    }

    public ApiState state() {
        return state;
    }

    // ---------------------------------------------------------------- HTTP and envelope

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "method not allowed", null);
                return;
            }
            String requestText = new String(readAll(exchange.getRequestBody()), UTF8);
            String secver = exchange.getRequestHeaders().getFirst("secver");
            if (secver != null) {
                String reqdata = exchange.getRequestHeaders().getFirst("reqdata");
                if (!sha256(requestText + config.get("requestSalt").getAsString()).equals(reqdata)) {
                    send(exchange, 403, "reqdata invalid", null);
                    return;
                }
            }
            String session = exchange.getRequestHeaders().getFirst("sxx");
            String newSession = null;
            synchronized (sessions) {
                if (session == null || !sessions.contains(session)) {
                    newSession = UUID.randomUUID().toString();
                    sessions.add(newSession);
                }
            }

            JsonObject answer = answer(path, requestText);
            String responseText = gson.toJson(answer);
            if (secver != null) {
                exchange.getResponseHeaders().add("secver", secver);
                exchange.getResponseHeaders().add("reqdata", sha256(responseText + config.get("responseSalt").getAsString()));
            }
            if (newSession != null) {
                exchange.getResponseHeaders().add("sxx", newSession);
            }
            send(exchange, 200, responseText, "application/json; charset=utf-8");
        } catch (RuntimeException e) {
            send(exchange, 500, String.valueOf(e), null);
        }
    }

    private JsonObject answer(String path, String requestText) {
        JsonObject root;
        try {
            root = JsonParser.parseString(requestText).getAsJsonObject();
        } catch (RuntimeException e) {
            root = null;
        }
        if (root != null && !root.has("request") && path.equals(APP_PATH + "data-live-collect")) {
            // Tracking uploads (events, pages, sessions) come as plain JSON, not in the gateway shape.
            state.addLog("track", null, requestText);
            return result("0000", "成功", null);
        }
        JsonObject request = root != null && root.has("request") && root.get("request").isJsonObject()
                ? root.getAsJsonObject("request") : null;
        if (request == null || !request.has("header")) {
            return envelope("1", "0400", "请求格式错误", null);
        }
        JsonObject head = request.getAsJsonObject("header");
        if (!signatureValid(head)) {
            return envelope("1", "0401", "签名错误", null);
        }
        JsonObject body = request.has("body") && request.get("body").isJsonObject()
                ? request.getAsJsonObject("body") : new JsonObject();

        if (path.equals(UPGRADE_PATH)) {
            if (!"getappversionupginfo".equals(str(head, "serviceName"))) {
                return envelope("1", "0404", "未知的服务: " + str(head, "serviceName"), null);
            }
            return envelope("0", "0000", "成功", upgradeInfo(body));
        }
        if (path.startsWith(APP_PATH)) {
            String server = path.substring(APP_PATH.length());
            JsonObject protocol = body.has("protocol") ? body.getAsJsonObject("protocol") : new JsonObject();
            JsonObject param = body.has("param") && body.get("param").isJsonObject()
                    ? body.getAsJsonObject("param") : new JsonObject();
            String functionCode = str(protocol, "functionCode");
            JsonObject result = new AppFunctions(server, functionCode, str(protocol, "userId"), param).run();
            if (result == null) {
                return envelope("1", "0404", "未知的接口: " + server + "/" + functionCode, null);
            }
            return envelope("0", "0000", "成功", result);
        }
        return envelope("1", "0404", "未知的路径: " + path, null);
    }

    /** MD5 of "AccountID=..&ReqTime=..&ServiceName=..&Version=.." + the account's sign key. */
    private boolean signatureValid(JsonObject head) {
        String account = str(head, "accountID");
        JsonObject accounts = config.getAsJsonObject("accounts");
        if (account == null || !accounts.has(account)) {
            return false;
        }
        String text = "AccountID=" + account + "&ReqTime=" + str(head, "reqTime")
                + "&ServiceName=" + str(head, "serviceName") + "&Version=" + str(head, "version")
                + accounts.get(account).getAsString();
        return digest("MD5", text).equals(str(head, "digitalSign"));
    }

    private JsonObject envelope(String rspType, String rspCode, String rspDesc, JsonObject body) {
        JsonObject header = new JsonObject();
        header.addProperty("rspType", rspType);
        header.addProperty("rspCode", rspCode);
        header.addProperty("rspDesc", rspDesc);
        header.addProperty("rspTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        JsonObject response = new JsonObject();
        response.add("header", header);
        response.add("body", body == null ? JsonNull.INSTANCE : body);
        JsonObject root = new JsonObject();
        root.add("response", response);
        return root;
    }

    // ---------------------------------------------------------------- functions

    /** {code, message, retTime, data}: the body every function of the three app servers answers. */
    private JsonObject result(String code, String message, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        body.addProperty("retTime", System.currentTimeMillis());
        body.add("data", data == null ? JsonNull.INSTANCE : data);
        return body;
    }

    private JsonObject ok(JsonElement data) {
        return result("0000", "成功", data);
    }

    private class AppFunctions {
        private final String server;
        private final String functionCode;
        private final String userId;
        private final JsonObject param;

        AppFunctions(String server, String functionCode, String userId, JsonObject param) {
            this.server = server;
            this.functionCode = functionCode == null ? "" : functionCode;
            this.userId = userId;
            this.param = param;
        }

        /** null when the server has no such function. */
        JsonObject run() {
            if ("mkt-user".equals(server)) {
                return mktUser();
            } else if ("ins".equals(server)) {
                return ins();
            } else if ("data-live-collect".equals(server)) {
                return dataCollect();
            }
            return null;
        }

        private ApiState.User currentUser() {
            return state.findById(userId);
        }

        private boolean anonymous() {
            return userId == null || userId.length() == 0;
        }

        /**
         * For functions that need a login: 9000 (token invalid) when the user id is unknown. The Me
         * tab's head info asks with no user id too; that gets a success with no data.
         */
        private JsonObject notLoggedIn() {
            return result("9000", "登录已失效，请重新登录", null);
        }

        private JsonObject mktUser() {
            switch (functionCode) {
                case "page_config":
                    return ok(readJson("page_config.json"));
                case "app_index_data":
                    return ok(readJson("app_index_data.json"));
                case "app_index_ads":
                    return ok(readJson("app_index_ads.json"));
                case "app_index_message": {
                    JsonObject data = new JsonObject();
                    ApiState.User user = currentUser();
                    data.addProperty("unreadMessages", user == null ? 0 : user.unreadMessages.size());
                    data.addProperty("redirectUrl", config.get("messageUrl").getAsString());
                    return ok(data);
                }
                case "tc_kf_service_url": {
                    JsonObject data = new JsonObject();
                    data.addProperty("redirectUrl", config.get("serviceUrl").getAsString());
                    return ok(data);
                }
                case "app_ad_log_add":
                    state.addLog(functionCode, userId, param.toString());
                    return result("0000", "成功", null);
                case "app_mine":
                    return ok(readJson("app_mine.json"));
                case "get_ticket_count": {
                    ApiState.User user = currentUser();
                    if (user == null) {
                        return anonymous() ? ok(null) : notLoggedIn();
                    }
                    JsonObject data = new JsonObject();
                    data.addProperty("count", user.ticketCount);
                    return ok(data);
                }
                case "app_user_basic_Info": {
                    ApiState.User user = currentUser();
                    if (user == null) {
                        return result("9999", "会话已过期，请重新登录", null);
                    }
                    return ok(userInfo(user));
                }
                case "user_login_vcode":
                case "user_login_voice_vcode":
                    return sendCode();
                case "user_login_vcode_submit":
                    return submitCode();
                case "user_verify_code":
                    return verifyForReset();
                case "wechat_login":
                    return wechatLogin();
                case "user_account_login_submit":
                    return passwordLogin();
                case "user_account_set_password":
                    return setPassword();
                case "user_account_reset_password":
                    return resetPassword();
                default:
                    return null;
            }
        }

        private JsonObject ins() {
            switch (functionCode) {
                case "app_index_ins_user_status": {
                    JsonObject all = readJson("ins_user_status.json").getAsJsonObject();
                    ApiState.User user = currentUser();
                    JsonObject data = new JsonObject();
                    if (user == null) {
                        data.add("unlogin", all.get("unlogin"));
                    } else if ("opened".equals(user.creditStatus)) {
                        data.add("loginOpened", all.get("loginOpened"));
                    } else if ("failed".equals(user.creditStatus)) {
                        data.add("loginOpenFailed", all.get("loginOpenFailed"));
                    } else {
                        data.add("loginUnopen", all.get("loginUnopen"));
                    }
                    return ok(data);
                }
                case "get_sevenDay_remiandAmt": {
                    ApiState.User user = currentUser();
                    if (user == null) {
                        return anonymous() ? ok(null) : notLoggedIn();
                    }
                    JsonObject data = new JsonObject();
                    data.addProperty("isOverDue", user.overDue);
                    data.addProperty("remainAmt", String.format(Locale.US, "%.2f", user.remainAmt));
                    data.addProperty("sevenDayRemainAmt", String.format(Locale.US, "%.2f", user.sevenDayRemainAmt));
                    return ok(data);
                }
                default:
                    return null;
            }
        }

        private JsonObject dataCollect() {
            if ("log_data_collect".equals(functionCode)) {
                state.addLog(functionCode, userId, param.toString());
                return result("0000", "成功", null);
            }
            return null;
        }

        private boolean validMobile(String mobile) {
            return mobile != null && mobile.matches("1\\d{10}");
        }

        private JsonObject sendCode() {
            String mobile = str(param, "mobile");
            if (!validMobile(mobile)) {
                return result("1001", "请输入正确的手机号", null);
            }
            state.sendCode(mobile);
            JsonObject data = new JsonObject();
            data.addProperty("loginVToken", state.newLoginToken(mobile));
            data.addProperty("bindFlag", state.findByMobile(mobile) != null);
            return ok(data);
        }

        private JsonObject submitCode() {
            String token = str(param, "loginVToken");
            String mobile = state.tokenSubject(token);
            String code = param.has("vcode") ? str(param, "vcode") : str(param, "vCode");
            if (mobile == null) {
                return result("1004", "验证已失效，请重新获取验证码", null);
            }
            if (!state.useCode(mobile, code)) {
                return result("1002", "验证码错误", null);
            }
            state.dropLoginToken(token);
            ApiState.User user = state.findByMobile(mobile);
            if (user == null) {
                user = state.register(mobile, null);
            }
            String unionId = str(param, "unionId");
            if (unionId != null && unionId.length() > 0) {
                user.unionId = unionId;
            }
            user.lastLoginTime = System.currentTimeMillis();
            return ok(userInfo(user));
        }

        private JsonObject verifyForReset() {
            String mobile = str(param, "mobile");
            String code = param.has("vCode") ? str(param, "vCode") : str(param, "vcode");
            if (state.findByMobile(mobile) == null) {
                return result("1005", "该手机号未注册", null);
            }
            if (!state.useCode(mobile, code)) {
                return result("1002", "验证码错误", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("resetToken", state.newResetToken(mobile));
            return ok(data);
        }

        private JsonObject wechatLogin() {
            String wechatCode = str(param, "wechatCode");
            if (wechatCode == null || wechatCode.length() == 0) {
                return result("1006", "微信授权失败", null);
            }
            // The real server trades the code for the WeChat union id; here it is derived from it.
            String unionId = "wx" + digest("MD5", wechatCode).substring(0, 16);
            ApiState.User user = state.findByUnionId(unionId);
            if (user == null) {
                JsonObject data = new JsonObject();
                data.addProperty("unionId", unionId);
                return result("0001", "请绑定手机号", data);
            }
            user.lastLoginTime = System.currentTimeMillis();
            return ok(userInfo(user));
        }

        private JsonObject passwordLogin() {
            ApiState.User user = state.findByMobile(str(param, "mobile"));
            String password = str(param, "passWord");
            if (user == null || user.password == null || !user.password.equals(password)) {
                return result("1003", "账号或密码错误", null);
            }
            user.lastLoginTime = System.currentTimeMillis();
            return ok(userInfo(user));
        }

        private JsonObject setPassword() {
            ApiState.User user = currentUser();
            if (user == null) {
                return notLoggedIn();
            }
            String p1 = str(param, "passWord1");
            if (p1 == null || p1.length() < 6 || !p1.equals(str(param, "passWord2"))) {
                return result("1007", "两次输入的密码不一致", null);
            }
            user.password = p1;
            return result("0000", "设置成功", null);
        }

        private JsonObject resetPassword() {
            String mobile = state.useResetToken(str(param, "resetToken"));
            if (mobile == null || !mobile.equals(str(param, "mobile"))) {
                return result("1004", "验证已失效，请重新获取验证码", null);
            }
            String p1 = str(param, "passWord1");
            if (p1 == null || p1.length() < 6 || !p1.equals(str(param, "passWord2"))) {
                return result("1007", "两次输入的密码不一致", null);
            }
            state.findByMobile(mobile).password = p1;
            JsonObject data = new JsonObject();
            data.addProperty("resetToken", "");
            return result("0000", "密码已重置", data);
        }
    }

    private JsonObject userInfo(ApiState.User user) {
        JsonObject info = new JsonObject();
        info.addProperty("userId", user.userId);
        info.addProperty("unionId", user.unionId);
        info.addProperty("mobile", user.mobile);
        info.addProperty("nickName", user.nickName);
        info.addProperty("lastLoginTime", user.lastLoginTime);
        info.addProperty("status", "1");
        info.addProperty("hasPaypwd", false);
        info.addProperty("identityFlag", false);
        info.addProperty("loginPwdFlag", user.password != null);
        return info;
    }

    /** Upgrade info from upgrade_info.json, told against the version code the app sends. */
    private JsonObject upgradeInfo(JsonObject body) {
        JsonObject info = readJson("upgrade_info.json").getAsJsonObject();
        int latest = info.get("latestVersionCode").getAsInt();
        int current;
        try {
            current = Integer.parseInt(str(body, "VersionCode"));
        } catch (NumberFormatException e) {
            current = 0;
        }
        boolean newer = latest > current;
        info.addProperty("isNeedUpgrade", newer ? "1" : "0");
        info.addProperty("isLateastVersion", newer ? "0" : "1");
        info.addProperty("localtionVersionNum", str(body, "versionNumber"));
        String url = str(info, "downloadUrl");
        if (url != null && url.startsWith("/") && http != null) {
            info.addProperty("downloadUrl", "http://" + hostAndPort() + url); // a file this server serves (ApkDownloads)
        }
        return info;
    }

    // ---------------------------------------------------------------- helpers

    private JsonElement readJson(String name) {
        try (InputStream in = new FileInputStream(new File(dataDir, name))) {
            return JsonParser.parseString(new String(readAll(in), UTF8));
        } catch (IOException e) {
            throw new IllegalStateException("data file missing: " + new File(dataDir, name), e);
        }
    }

    private static String str(JsonObject object, String name) {
        JsonElement e = object == null ? null : object.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String text, String contentType) throws IOException {
        byte[] bytes = text.getBytes(UTF8);
        exchange.getResponseHeaders().add("Content-Type", contentType == null ? "text/plain; charset=utf-8" : contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String sha256(String text) {
        return digest("SHA-256", text);
    }

    private static String digest(String algorithm, String text) {
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes(UTF8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the server alone: java server.LocalApiServer [port]. */
    public static void main(String[] args) throws Exception {
        LocalApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Local API server on http://" + server.hostAndPort());
    }
}
