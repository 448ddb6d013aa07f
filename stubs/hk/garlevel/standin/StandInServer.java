// Stand-in for the app's own server (accounts, captchas, call-back, billing, record pages), for tests and the demo start; not the real service.
package hk.garlevel.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * In-memory server on one port of 127.0.0.1: TCP (both the "POST HTTP/1.1" framing and the bare
 * {@code <pkg>} framing, answered alike), UDP (any datagram gets a datagram back), and the info
 * server's record pages ({@code GET /calllist} and {@code GET /chargelist}).
 */
public final class StandInServer {

    private static final String FAIL = "fail";
    private static final String SUCCESS = "success";
    /** The service number the dictionary gives until a test sets another. */
    private static final String SERVICE_TEL = "4001000000";

    /** One user account. Money is in fen. */
    static final class Account {
        String unumber, tel, password, regdate, anstel = "";
        int cbmoney, notactivemoney, jifen, dengji, vip;
    }

    private final ServerSocket tcp;
    private final DatagramSocket udp;
    private volatile boolean running = true;
    private final Random random = new Random();

    private final Map<String, Account> accounts = new LinkedHashMap<>(); // by U-number
    private int nextUnumber = 100001;
    private final Map<String, String> captchas = new HashMap<>();  // tel|type -> code
    private final Map<String, String> smsCodes = new HashMap<>();  // code -> sender's number
    private final Set<String> cards = new HashSet<>();             // cardnum|cardpwd
    private final Map<String, String> dict = new HashMap<>();
    private final List<JSONObject> tips = new ArrayList<>();
    private final List<String> feedback = new ArrayList<>();
    private final List<String> calls = new ArrayList<>();
    private final List<String[]> records = new ArrayList<>();      // {unumber, page, table row}
    private final Map<String, Long> recentCalls = new HashMap<>(); // same packet via TCP and UDP
    private int nextOrder = 1;
    private int verstate = 0;
    private String verdesc = "";
    private String verurl = "";

    private StandInServer(ServerSocket tcp, DatagramSocket udp) {
        this.tcp = tcp;
        this.udp = udp;
        reset();
        daemon(this::acceptLoop, "standin-tcp");
        daemon(this::udpLoop, "standin-udp");
    }

    /** Starts on a free port (the same number for TCP and UDP). */
    public static StandInServer start() throws IOException {
        return start(0);
    }

    /** Starts on the given port; 0 picks a free one. */
    public static StandInServer start(int port) throws IOException {
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        IOException last = null;
        for (int attempt = 0; attempt < 20; attempt++) {
            ServerSocket ss = new ServerSocket();
            ss.setReuseAddress(true);
            ss.bind(new InetSocketAddress(lo, port));
            try {
                DatagramSocket ds = new DatagramSocket(new InetSocketAddress(lo, ss.getLocalPort()));
                return new StandInServer(ss, ds);
            } catch (IOException e) {
                ss.close();
                last = e;
                if (port != 0) {
                    break;
                }
            }
        }
        throw last;
    }

    public int port() {
        return tcp.getLocalPort();
    }

    public void stop() {
        running = false;
        try {
            tcp.close();
        } catch (IOException ignored) {
        }
        udp.close();
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server on 127.0.0.1:" + s.port());
        Thread.currentThread().join();
    }

    // ---- test helpers ----

    public synchronized String captcha(String tel, String type) {
        return captchas.get(tel + "|" + type);
    }

    /** The carrier hands over an SMS the app sent; its digits are the code for code-reg. */
    public synchronized void receiveSms(String fromNumber, String body) {
        String code = body == null ? "" : body.replaceAll("\\D", "");
        smsCodes.put(code, fromNumber);
    }

    /** Forgets the notices, version info and dictionary given so far; accounts stay. */
    public synchronized void reset() {
        tips.clear();
        dict.clear();
        dict.put("servicetel", SERVICE_TEL);
        setVersion(0, "", "");
    }

    public synchronized void setVersion(int verstate, String verdesc, String verurl) {
        this.verstate = verstate;
        this.verdesc = verdesc;
        this.verurl = verurl;
    }

    public synchronized void addTip(String id, String updateId, String op, String title, String body) {
        JSONObject t = new JSONObject();
        try {
            t.put("id", id).put("updateid", updateId).put("op", op).put("title", title).put("body", body);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        tips.add(t);
    }

    public synchronized void setDict(String name, String value) {
        dict.put(name, value);
    }

    public synchronized List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    /** The next card-charge or u-charge with exactly this card succeeds once. */
    public synchronized void acceptCard(String cardnum, String cardpwd) {
        cards.add(cardnum + "|" + cardpwd);
    }

    public synchronized String addAccount(String tel, String password) {
        return newAccount(tel, password).unumber;
    }

    public synchronized void setAccount(String unumber, int cbmoney, int notactivemoney, int jifen,
            int dengji, int vip) {
        Account a = accounts.get(unumber);
        if (a == null) {
            throw new IllegalArgumentException("no account " + unumber);
        }
        a.cbmoney = cbmoney;
        a.notactivemoney = notactivemoney;
        a.jifen = jifen;
        a.dengji = dengji;
        a.vip = vip;
    }

    public synchronized String password(String unumberOrTel) {
        Account a = find(unumberOrTel);
        return a == null ? null : a.password;
    }

    // ---- sockets ----

    private static void daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = tcp.accept();
                daemon(() -> serve(s), "standin-conn");
            } catch (IOException e) {
                if (running) {
                    System.out.println("stand-in accept: " + e);
                }
            }
        }
    }

    private void serve(Socket s) {
        try (s) {
            s.setSoTimeout(20000);
            InputStream in = s.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buf.write(chunk, 0, n);
                String got = latin1(buf.toByteArray());
                if (got.contains("</pkg>") || got.startsWith("GET ") && got.contains("\r\n\r\n")) {
                    break;
                }
            }
            String request = latin1(buf.toByteArray());
            String[] page = request.startsWith("GET ") ? page(request.split("\\s+")[1]) : null;
            byte[] body = (page != null ? page[1] : "<pkg>" + handle(unwrap(buf.toByteArray())) + "</pkg>")
                    .getBytes(StandardCharsets.UTF_8);
            String head = "HTTP/1.1 " + (page != null ? page[0] + "\r\nContent-Type: text/html; charset=utf-8" : "200 OK")
                    + "\r\nConnection: close\r\nContent-Length: " + body.length + "\r\n\r\n";
            OutputStream out = s.getOutputStream();
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            out.write(body);
            out.flush();
        } catch (IOException e) {
            System.out.println("stand-in connection: " + e);
        }
    }

    private void udpLoop() {
        byte[] buf = new byte[65536];
        while (running) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                byte[] got = java.util.Arrays.copyOf(p.getData(), p.getLength());
                String pkg = unwrap(got);
                JSONObject reply;
                if ("callback".equals(methodOf(pkg))) {
                    reply = handle(pkg); // the call-back also arrives over UDP
                    if (!SUCCESS.equals(reply.getJSONObject("body").getJSONObject("data").optString("result"))) {
                        continue; // the app takes any UDP answer as "call-back set up": a refusal comes over TCP only
                    }
                } else {
                    reply = new JSONObject().put("header", new JSONObject().put("type", "resp"));
                }
                byte[] out = ("<pkg>" + reply + "</pkg>").getBytes(StandardCharsets.UTF_8);
                udp.send(new DatagramPacket(out, out.length, p.getSocketAddress()));
            } catch (IOException | JSONException e) {
                if (running) {
                    System.out.println("stand-in udp: " + e);
                }
            }
        }
    }

    private static String methodOf(String pkg) {
        try {
            return new JSONObject(pkg).getJSONObject("body").getJSONObject("data").optString("method");
        } catch (Exception e) {
            return null;
        }
    }

    private static String latin1(byte[] b) {
        return new String(b, StandardCharsets.ISO_8859_1);
    }

    /** The UTF-8 text between the first {@code <pkg>} and the first {@code </pkg>}, or null. */
    private static String unwrap(byte[] data) {
        String s = latin1(data); // one char per byte, so indexes are byte offsets
        int start = s.indexOf("<pkg>");
        int end = s.indexOf("</pkg>");
        if (start < 0 || end < start) {
            return null;
        }
        return new String(data, start + 5, end - start - 5, StandardCharsets.UTF_8);
    }

    // ---- dispatch ----

    /** Parses one request and builds the whole reply {"header":{..},"body":{"data":{..}}}. */
    synchronized JSONObject handle(String pkg) {
        JSONObject data;
        try {
            if (pkg == null) {
                data = result(FAIL, "请求格式错误");
            } else {
                JSONObject packet = new JSONObject(pkg);
                JSONObject body = packet.getJSONObject("body");
                JSONObject header = packet.optJSONObject("header");
                data = dispatch(body.getJSONObject("data"), body.optString("sign"),
                        header == null ? "" : header.optString("id"));
            }
        } catch (Exception e) {
            data = resultQuiet("请求格式错误: " + e.getMessage());
        }
        try {
            return new JSONObject().put("header", new JSONObject().put("type", "resp"))
                    .put("body", new JSONObject().put("data", data));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject dispatch(JSONObject d, String sign, String packetId) throws JSONException {
        String method = d.optString("method");
        switch (method) {
            case "get-cap": {
                String code = String.format("%06d", random.nextInt(1000000));
                captchas.put(d.optString("tel") + "|" + d.optString("type"), code);
                System.out.println("stand-in captcha " + d.optString("type") + " for "
                        + d.optString("tel") + ": " + code);
                return result(SUCCESS, "验证码已发送");
            }
            case "cap-reg": {
                String tel = d.optString("tel");
                if (!checkCaptcha(tel, "reg", d)) {
                    return result(FAIL, "验证码错误");
                }
                return accountReply(register(tel), "注册成功");
            }
            case "tel-reg":
                if (d.optString("tel").isEmpty()) {
                    return result(FAIL, "手机号码为空");
                }
                return accountReply(register(d.optString("tel")), "注册成功");
            case "code-reg": {
                String from = smsCodes.get(d.optString("code"));
                if (d.optString("code").isEmpty() || from == null) {
                    return result(FAIL, "未收到注册短信");
                }
                return accountReply(register(from), "注册成功");
            }
            case "login": {
                Account a = find(d.optString("username"));
                if (a == null || !signOk(d, sign, a.password)) {
                    return result(FAIL, "用户名或密码错误");
                }
                return result(SUCCESS, "登录成功").put("unumber", a.unumber).put("tel", a.tel)
                        .put("regdate", a.regdate).put("verstate", verstate)
                        .put("verdesc", verdesc).put("verurl", verurl);
            }
            case "set-pwd": {
                Account a = find(d.optString("username"));
                if (a == null) {
                    return result(FAIL, "用户不存在");
                }
                if (!checkCaptcha(a.tel, "pwd", d) || d.optString("newpwd").isEmpty()) {
                    return result(FAIL, "验证码错误");
                }
                a.password = d.optString("newpwd");
                return result(SUCCESS, "密码已重置");
            }
            case "mod-pwd": {
                Account a = find(d.optString("username"));
                if (a == null || !signOk(d, sign, a.password)) {
                    return result(FAIL, "原密码错误");
                }
                if (d.optString("newpwd").isEmpty()) {
                    return result(FAIL, "新密码不能为空");
                }
                a.password = d.optString("newpwd");
                return result(SUCCESS, "密码修改成功");
            }
            case "get-accinfo": {
                Account a = accounts.get(d.optString("unumber"));
                if (a == null) {
                    return result(FAIL, "用户不存在");
                }
                return result(SUCCESS, "查询成功").put("cbmoney", a.cbmoney)
                        .put("notactivemoney", a.notactivemoney).put("jifen", a.jifen)
                        .put("dengji", a.dengji).put("vip", a.vip).put("anstel", a.anstel);
            }
            case "set-anstel": {
                Account a = accounts.get(d.optString("unumber"));
                if (a == null) {
                    return result(FAIL, "用户不存在");
                }
                String tel = d.optString("tel");
                if (!checkCaptcha(tel, "anstel", d)) {
                    return result(FAIL, "验证码错误");
                }
                a.anstel = tel;
                return result(SUCCESS, "接听号码设置成功");
            }
            case "check-version":
                return result(SUCCESS, "查询成功").put("verstate", verstate)
                        .put("verdesc", verdesc).put("verurl", verurl);
            case "get-tips":
                return result(SUCCESS, "查询成功").put("tips", newTips(d.optJSONArray("tips")));
            case "get-dict": {
                JSONObject dicts = d.optJSONObject("dicts");
                JSONArray names = dicts == null ? null : dicts.optJSONArray("name");
                JSONArray outNames = new JSONArray();
                JSONArray values = new JSONArray();
                for (int i = 0; names != null && i < names.length(); i++) {
                    String name = names.optString(i);
                    outNames.put(name);
                    values.put(dict.containsKey(name) ? dict.get(name) : "");
                }
                return result(SUCCESS, "查询成功")
                        .put("dicts", new JSONObject().put("name", outNames).put("value", values));
            }
            case "upload-fb":
                feedback.add(d.optString("fbtype") + ":" + d.optString("fbdesc"));
                return result(SUCCESS, "反馈已提交，谢谢");
            case "get-serverlist": {
                String hp = "127.0.0.1:" + port();
                JSONObject value = new JSONObject()
                        .put("iserver", new JSONArray().put("http:" + hp).put("tcp:" + hp))
                        .put("infoserver", new JSONArray().put("http:" + hp));
                return result(SUCCESS, "查询成功").put("servers", new JSONObject().put("value", value));
            }
            case "callback": {
                Account a = accounts.get(d.optString("unumber"));
                String callee = d.optString("callee");
                if (a == null) {
                    return result(FAIL, "用户不存在");
                }
                if (callee.isEmpty()) {
                    return result(FAIL, "被叫号码为空");
                }
                String key = a.unumber + "|" + packetId + "|" + callee;
                long now = System.currentTimeMillis();
                Long seen = recentCalls.get(key);
                if (packetId.isEmpty() || seen == null || now - seen > 60000) {
                    calls.add(callee);
                    record(a.unumber, "calllist", callee, now());
                }
                recentCalls.put(key, now);
                return result(SUCCESS, "正在回拨，请稍候接听");
            }
            case "card-charge":
            case "u-charge": {
                Account a = accounts.get(d.optString("unumber"));
                String card = d.optString("cardnum") + "|" + d.optString("cardpwd");
                String way = "u-charge".equals(method) ? "Ucall卡" : "充值卡";
                if (a == null || !cards.remove(card)) {
                    return recharge(a, way, d.optInt("amount"), result(FAIL, "充值卡无效或余额不足"));
                }
                a.cbmoney += d.optInt("amount");
                return recharge(a, way, d.optInt("amount"), result(SUCCESS, "充值成功"));
            }
            case "alipay-charge": {
                Account a = accounts.get(d.optString("unumber"));
                if (a == null) {
                    return result(FAIL, "用户不存在");
                }
                int amount = d.optInt("amount");
                String order = String.format("SI%s%06d", LocalDate.now().toString().replace("-", ""),
                        nextOrder++);
                String adata = "out_trade_no=\"" + order + "\"&total_fee=\""
                        + yuan(amount) + "\"";
                return recharge(a, "支付宝", amount, result(SUCCESS, "订单已创建").put("adata", adata));
            }
            default:
                return result(FAIL, "unknown method");
        }
    }

    // ---- record pages ----

    /** Keeps a row of an account's record page. */
    private void record(String unumber, String page, String... cells) {
        StringBuilder row = new StringBuilder("<tr>");
        for (String cell : cells) {
            row.append("<td>").append(cell).append("</td>");
        }
        records.add(new String[] { unumber, page, row.append("</tr>").toString() });
    }

    private static String yuan(int fen) {
        return String.format("%d.%02d", fen / 100, fen % 100);
    }

    private static String now() {
        return LocalDateTime.now().withNano(0).toString().replace('T', ' ');
    }

    /** Keeps a recharge attempt of a (known) account with the result that answers it. */
    private JSONObject recharge(Account a, String way, int amount, JSONObject reply) {
        if (a != null) {
            record(a.unumber, "chargelist", way, yuan(amount) + "元", now(),
                    reply.optString("desc"));
        }
        return reply;
    }

    /**
     * The record page a GET asks for, {status, UTF-8 HTML}: "/calllist?unumber=U&sign=S" lists the
     * account's call-backs, "/chargelist?..." its recharges, newest first, when S is the sign of U
     * with the account's password.
     */
    private synchronized String[] page(String target) {
        int q = target.indexOf('?');
        String page = target.substring(1, q < 0 ? target.length() : q);
        Map<String, String> params = new HashMap<>();
        for (String pair : q < 0 ? new String[0] : target.substring(q + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String title = "calllist".equals(page) ? "通话记录" : "chargelist".equals(page) ? "充值记录" : null;
        if (title == null) {
            return html("404 Not Found", "页面不存在", "");
        }
        Account a = accounts.get(params.getOrDefault("unumber", ""));
        if (a == null || !signEncode(a.unumber, a.password).equalsIgnoreCase(params.get("sign"))) {
            return html("403 Forbidden", title, "<p>用户不存在或签名错误，无权查看</p>");
        }
        StringBuilder rows = new StringBuilder();
        for (int i = records.size() - 1; i >= 0; i--) {
            String[] r = records.get(i);
            if (r[0].equals(a.unumber) && r[1].equals(page)) {
                rows.append(r[2]);
            }
        }
        String head = "calllist".equals(page) ? "<tr><th>被叫号码</th><th>时间</th></tr>"
                : "<tr><th>方式</th><th>金额</th><th>时间</th><th>结果</th></tr>";
        return html("200 OK", title, rows.length() == 0 ? "<p>暂无记录</p>" : "<table>" + head + rows + "</table>");
    }

    private static String[] html(String status, String title, String content) {
        return new String[] { status, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3>" + content + "</body></html>" };
    }

    // ---- helpers ----

    private static JSONObject result(String result, String desc) throws JSONException {
        return new JSONObject().put("result", result).put("desc", desc);
    }

    private static JSONObject resultQuiet(String desc) {
        try {
            return result(FAIL, desc);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean checkCaptcha(String tel, String type, JSONObject d) {
        String want = captchas.get(tel + "|" + type);
        Account a = byTel(tel);
        return (want != null && want.equals(d.optString("captcha")))
                || (a != null && ownCode(tel, type, a.password).equals(d.optString("captcha")));
    }

    /**
     * The code the signed-in owner of tel makes without an SMS: six digits from the sign of the
     * number and the purpose tag (R register, P password, N answer number) with the password.
     */
    private static String ownCode(String tel, String type, String password) {
        char tag = "reg".equals(type) ? 'R' : "pwd".equals(type) ? 'P' : 'N';
        String sign = signEncode(tel + tag, password);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            code.append(Character.digit(sign.charAt(i), 16) % 10);
        }
        return code.toString();
    }

    private static boolean signOk(JSONObject data, String sign, String password) {
        return sign != null && sign.equalsIgnoreCase(signEncode(data.toString(), password));
    }

    /** Lower-case hex MD5 of the UTF-8 bytes of data + key. */
    private static String signEncode(String data, String key) {
        try {
            byte[] h = MessageDigest.getInstance("MD5")
                    .digest((data + key).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : h) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Account find(String unumberOrTel) {
        if (unumberOrTel == null || unumberOrTel.isEmpty()) {
            return null;
        }
        Account a = accounts.get(unumberOrTel);
        return a != null ? a : byTel(unumberOrTel);
    }

    private Account byTel(String tel) {
        for (Account x : accounts.values()) {
            if (tel.equals(x.tel)) {
                return x;
            }
        }
        return null;
    }

    private Account newAccount(String tel, String password) {
        Account a = new Account();
        a.unumber = String.valueOf(nextUnumber++);
        a.tel = tel;
        a.password = password;
        a.regdate = LocalDate.now().toString();
        accounts.put(a.unumber, a);
        return a;
    }

    /** The account for tel, made with a random 6-digit password if there is none. */
    private Account register(String tel) {
        Account a = byTel(tel);
        return a != null ? a : newAccount(tel, String.format("%06d", random.nextInt(1000000)));
    }

    private static JSONObject accountReply(Account a, String desc) throws JSONException {
        return result(SUCCESS, desc).put("unumber", a.unumber).put("tel", a.tel)
                .put("password", a.password).put("regdate", a.regdate).put("cbmoney", a.cbmoney);
    }

    /** Tips the client lacks: those whose id/updateid pair it did not send. */
    private JSONArray newTips(JSONArray known) {
        Set<String> have = new HashSet<>();
        for (int i = 0; known != null && i < known.length(); i++) {
            JSONObject k = known.optJSONObject(i);
            if (k != null) {
                have.add(k.optString("id") + "|" + k.optString("updateid"));
            }
        }
        JSONArray out = new JSONArray();
        for (JSONObject t : tips) {
            if (!have.contains(t.optString("id") + "|" + t.optString("updateid"))) {
                out.put(t);
            }
        }
        return out;
    }
}
