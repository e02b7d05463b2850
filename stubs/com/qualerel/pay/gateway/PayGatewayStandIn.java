// Stand-in for the payment module's gateway (the billing service behind PayApiAction's *.ashx paths),
// which can't be had here. A plain loopback HTTP server: it gives the cashier its pay list, the bound
// cards, the coupons, the banks and the card checks from its own data, and answers every payment unpaid
// (no money moves); the CCB pay page it hands out says so.
// Each answer has the gateway's shape {"response":{"header":{rspType,rspCode,rspDesc,rspTime},"body":{..}}}.
package com.qualerel.pay.gateway;

import com.qualerel.lib.core.encode.digest.DigestUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * start() binds an HttpServer to port 0 on the loopback address, so the system picks the port that
 * getBaseUrl and getPort then report, and every path goes to handle. A GET gets the fixed HTML pay
 * page. Any other request is read as JSON: the service name comes from the serviceName header, or
 * else from the first non-object serviceName value found depth-first, and the first nested body
 * object is kept. Each call is logged in order and its body stored under its name, and then answer
 * picks a reply by the lower-cased name. handle sends that reply with the secver header and, in
 * reqdata, DigestUtil.digest of the reply text plus the salt.
 */
public class PayGatewayStandIn implements HttpHandler {
    public static final String UNPAID_CODE = "2001";
    public static final String UNPAID_DESC = "订单未支付";
    /** the gateway's security version and response salt, as the app's SessionInterceptor checks them */
    private static final String SEC_VERSION = "4";
    private static final String RESPONSE_SALT = "RESPONSE_SALT_PLACEHOLDER";

    private HttpServer server;
    /** service names received, in order */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /** the body of the last request of each service */
    private final Map<String, JSONObject> requests = Collections.synchronizedMap(new HashMap<String, JSONObject>());

    /** Starts on a free loopback port. */
    public static PayGatewayStandIn start() throws IOException {
        PayGatewayStandIn standIn = new PayGatewayStandIn();
        standIn.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        standIn.server.createContext("/", standIn);
        standIn.server.start();
        return standIn;
    }

    /** Base URL the pay paths (pay/..., FinancialCenter/...) are put after. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public List<String> getCalls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    public JSONObject getLastRequest(String serviceName) {
        return requests.get(serviceName);
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if ("GET".equals(exchange.getRequestMethod())) {
            // the CCB pay page that ccbclientpay hands out
            byte[] page = "<html><body>中国建设银行：订单未支付</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html;charset=utf-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
            return;
        }
        String request = read(exchange.getRequestBody());
        String serviceName = exchange.getRequestHeaders().getFirst("serviceName");
        JSONObject body = new JSONObject();
        try {
            JSONObject json = new JSONObject(request);
            if (serviceName == null) {
                serviceName = findString(json, "serviceName");
            }
            JSONObject found = findObject(json, "body");
            if (found != null) {
                body = found;
            }
        } catch (JSONException e) {
            // not JSON: answered below as an unknown service
        }
        if (serviceName == null) {
            serviceName = "";
        }
        calls.add(serviceName);
        requests.put(serviceName, body);
        byte[] answer;
        try {
            answer = answer(serviceName, body).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
        exchange.getResponseHeaders().add("secver", SEC_VERSION);
        exchange.getResponseHeaders().add("reqdata",
                DigestUtil.digest(new String(answer, StandardCharsets.UTF_8) + RESPONSE_SALT));
        exchange.sendResponseHeaders(200, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    /** The answer for one service; exposed so a test can read what the cashier is given. */
    public JSONObject answer(String serviceName, JSONObject request) throws JSONException {
        switch (serviceName.toLowerCase(Locale.US)) {
            case "getpaynotice":
                return ok(payList());
            case "bindlist":
                return ok(new JSONObject().put("list", boundCards()));
            case "ccbclientpay":
                return ok(new JSONObject().put("payUrl", getBaseUrl() + "pay/JianHangPay/page")
                        .put("projectOrder", request.optString("orderId")));
            case "getttbquan":
                return ok(coupons());
            case "supportlistwithpy":
            case "ylsupportlistwithpy":
                return ok(banks());
            case "getcountry":
                return ok(countries());
            case "getidlist":
                return ok(new JSONObject().put("idTypeList", idTypes()));
            case "getotherinfo":
                return ok(new JSONObject().put("pwdNotice", "请输入6位支付密码").put("bindUrl", ""));
            case "isreal":
                return ok(new JSONObject().put("isVerify", "0").put("isVerifyFour", "0"));
            case "canbind":
                return canBind(request.optString("cardNo"));
            case "elongrate":
                return elongRate(request.optString("cardNo"));
            case "jinfucardpay":
                // a card payment first asks for the SMS code sent to the card's phone
                return ok(new JSONObject().put("payStatus", "1").put("serialId", "SMS" + calls.size())
                        .put("result", "请输入短信验证码"));
            case "sendpaysms":
            case "sendsms":
                return ok(new JSONObject());
            default:
                // every payment, confirmation, bind and check call: nothing is paid here
                return fail(UNPAID_CODE, UNPAID_DESC);
        }
    }

    private JSONObject payList() throws JSONException {
        JSONArray types = new JSONArray();
        types.put(payType("alisecure", "支付宝", "1"));
        types.put(payType("wxunion", "微信支付", "1"));
        types.put(payType("qq", "QQ钱包", "1"));
        types.put(payType("unionwap", "银联在线支付", "0"));
        types.put(payType("elcardpay", "境外信用卡", "0"));
        types.put(payType("eldanbao", "信用卡担保", "0"));
        types.put(payType("jfcard", "银行卡支付", "1"));
        types.put(payType("ccbclientpay", "建设银行", "0"));
        types.put(payType("baitiao", "白条", "0"));
        return new JSONObject()
                .put("payTypeList", types)
                .put("defaultCheckedPayType", "alisecure")
                // "0": the cashier asks for the member's bound cards and shows the bank card
                .put("isShowll", "0")
                .put("jfCardBalance", new JSONObject().put("canLifan", "0").put("waitMiSecound", "0"))
                .put("baitiaoBalance", new JSONObject().put("state", "0").put("titleIntroduce", "白条")
                        .put("introduce", "先消费，后还款").put("subIntroduce", ""))
                .put("isShowNotice", "1")
                .put("isShowNoticeText", "请在30分钟内完成支付")
                .put("useCvv2", "0")
                .put("isWuMi", "0")
                .put("androidFingerPrintFlag", "0");
    }

    private JSONObject payType(String mark, String name, String display) throws JSONException {
        return new JSONObject().put("payMark", mark).put("payTypeName", name).put("payTypeDesc", "")
                .put("payTypeNameColor", "333333").put("payTypeDescColor", "999999").put("display", display);
    }

    /** The member's bound cards: a debit card (type 1) and a credit card (type 2). */
    private JSONArray boundCards() throws JSONException {
        return new JSONArray()
                .put(new JSONObject().put("bindCradCode", "BC001").put("bankName", "招商银行").put("cardNo", "**** 5678")
                        .put("cardTypeInfo", "1").put("mobile", "138****5678").put("isWeiHu", "0")
                        .put("bgColorBegin", "C8343A").put("bgColorEnd", "E0585D"))
                .put(new JSONObject().put("bindCradCode", "BC002").put("bankName", "建设银行").put("cardNo", "**** 4321")
                        .put("cardTypeInfo", "2").put("mobile", "138****5678").put("isWeiHu", "0")
                        .put("bgColorBegin", "1D5FA8").put("bgColorEnd", "3C82CF"));
    }

    private JSONObject coupons() throws JSONException {
        JSONArray list = new JSONArray();
        list.put(new JSONObject().put("ticketName", "满100减10").put("ticketNo", "T001").put("amount", "10")
                .put("amt", "10").put("useEndTime", "2027-12-31").put("ruleDesc", "满100可用").put("usable", "1"));
        list.put(new JSONObject().put("ticketName", "满200减30").put("ticketNo", "T002").put("amount", "30")
                .put("amt", "30").put("useEndTime", "2027-12-31").put("ruleDesc", "满200可用").put("usable", "1"));
        return new JSONObject().put("icon", "coupon").put("ticketsList", list);
    }

    private JSONObject banks() throws JSONException {
        JSONArray groups = new JSONArray();
        groups.put(bankGroup("G", new String[]{"广发银行", "工商银行"}));
        groups.put(bankGroup("J", new String[]{"建设银行", "交通银行"}));
        groups.put(bankGroup("Z", new String[]{"招商银行", "中国银行"}));
        return new JSONObject().put("group", groups);
    }

    private JSONObject bankGroup(String letter, String[] names) throws JSONException {
        JSONArray list = new JSONArray();
        for (String name : names) {
            list.put(new JSONObject().put("bankName", name).put("bankPy", letter).put("isChuXu", "1").put("isXingYong", "1"));
        }
        return new JSONObject().put("groupName", letter).put("list", list);
    }

    private JSONObject countries() throws JSONException {
        JSONArray groups = new JSONArray();
        String[][] data = {{"M", "美国"}, {"R", "日本"}, {"Z", "中国"}};
        for (String[] c : data) {
            JSONArray list = new JSONArray().put(new JSONObject().put("countryName", c[1]).put("countryPy", c[0]));
            groups.put(new JSONObject().put("groupName", c[0]).put("list", list));
        }
        return new JSONObject().put("group", groups);
    }

    private JSONArray idTypes() throws JSONException {
        return new JSONArray().put(new JSONObject().put("idType", "1").put("name", "身份证"))
                .put(new JSONObject().put("idType", "2").put("name", "护照"));
    }

    /**
     * A card number of 16 to 19 digits can be bound: 16 digits is a credit card (type 2), more a
     * debit card (type 1). The module sends the number through the host's encryption; this
     * stand-in reads it back when the host only Base64-encodes it (as the example host does).
     */
    private JSONObject canBind(String cardNo) throws JSONException {
        String number = readCardNo(cardNo);
        if (!number.matches("\\d{16,19}")) {
            return ok(new JSONObject().put("state", "1").put("stateDesc", "卡号有误，请重新输入"));
        }
        return ok(new JSONObject().put("state", "3").put("cardType", number.length() == 16 ? "2" : "1")
                .put("bankName", "招商银行").put("cardNo", number));
    }

    static String readCardNo(String cardNo) {
        if (cardNo == null) {
            return "";
        }
        String plain = cardNo.replace(" ", "");
        if (plain.matches("\\d+")) {
            return plain;
        }
        try {
            String decoded = new String(java.util.Base64.getDecoder().decode(plain), StandardCharsets.UTF_8);
            return decoded.replace(" ", "");
        } catch (IllegalArgumentException e) {
            return plain;
        }
    }

    private JSONObject elongRate(String cardNo) throws JSONException {
        if (!readCardNo(cardNo).matches("\\d{16,19}")) {
            return ok(new JSONObject().put("valid", "0").put("message", "卡号有误，请重新输入"));
        }
        return ok(new JSONObject().put("valid", "1").put("cardType", "2").put("outCard", "1").put("category", "VISA")
                .put("productId", "P1").put("serviceAmt", "0").put("idType", idTypes()).put("needRed", new JSONArray()));
    }

    private static JSONObject ok(JSONObject body) throws JSONException {
        return wrap("0", "0000", "成功", body);
    }

    private static JSONObject fail(String code, String desc) throws JSONException {
        return wrap("1", code, desc, new JSONObject());
    }

    private static JSONObject wrap(String type, String code, String desc, JSONObject body) throws JSONException {
        JSONObject header = new JSONObject().put("rspType", type).put("rspCode", code).put("rspDesc", desc)
                .put("rspTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        return new JSONObject().put("response", new JSONObject().put("header", header).put("body", body));
    }

    private static String findString(JSONObject json, String key) {
        if (json.has(key) && !(json.opt(key) instanceof JSONObject)) {
            return json.optString(key);
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            Object child = json.opt(keys.next());
            if (child instanceof JSONObject) {
                String found = findString((JSONObject) child, key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static JSONObject findObject(JSONObject json, String key) {
        if (json.opt(key) instanceof JSONObject) {
            return json.optJSONObject(key);
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            Object child = json.opt(keys.next());
            if (child instanceof JSONObject) {
                JSONObject found = findObject((JSONObject) child, key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
