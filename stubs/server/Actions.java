/*
 * Stand-in for the shop platform's server (not part of this project): the actions of the replacement server,
 * one handler per action the app posts, working on the in-memory data seeded from seed.xml.
 */
package server;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.ShopServer.Call;
import util.CodecUtil;

/**
 * One instance owns all server state: the parsed data tree, sessions, pending codes and uploads.
 * Each handler reads c.req and, when it needs a session, c.user, then either edits the tree in
 * place or builds a reply node.
 */
final class Actions {
    /**
     * A handler returns the whole <resp> node for its action, or throws Fail to have run turn the
     * failure into a reply.
     */
    interface Handler {
        Node run(Call c) throws Exception;
    }

    /** An error reply: result "1" (refused) or "-1" (no session). */
    static final class Fail extends Exception {
        /**
         * Copied into the reply's result attribute by run, next to the exception message as msg.
         */
        final String result;

        Fail(String result, String msg) {
            super(msg);
            this.result = result;
        }
    }

    /**
     * The actions isPlain answers true for; nothing in this class reads the set otherwise.
     */
    private static final Set<String> PLAIN = new HashSet<>(Arrays.asList("gg_city_alllist_new", "gg_city_alllist2_new", "yh_uploadvideo"));
    /**
     * The bytes file() hands back for an image or apk name that has no upload behind it.
     */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /**
     * The whole data tree; records of every kind are direct children, found with db.all(kind) and
     * removed with db.kids.remove.
     */
    private final Node db;
    /**
     * File each new verification code is appended to, one line per code.
     */
    private final Path outbox;
    /**
     * Replaces {base} in the seed text and prefixes the address store() returns for an upload.
     */
    private final String base;
    private final Map<String, Handler> handlers = new HashMap<>();
    /**
     * Actions registered with session false; run skips the session check for them, so their
     * handlers see c.user as null.
     */
    private final Set<String> open = new HashSet<>();
    /**
     * Session id to the account node itself, not a copy, so a handler that edits c.user edits the
     * data tree directly.
     */
    private final Map<String, Node> sessions = new HashMap<>();
    /**
     * Key "phone/type" to the last code sent; a new request for the same phone and type overwrites
     * the older code.
     */
    private final Map<String, String> codes = new HashMap<>();
    /**
     * Uploads by the generated name store() gives them; they live only in memory.
     */
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();
    /**
     * One counter shared by every prefix, so ids stay unique across kinds: with 1000 the first
     * newId("g") gives "g1001" and a following newId("u") gives "u1002".
     */
    private int lastId = 1000;

    /**
     * A seed file at seedPath takes precedence; only when it is missing is the copy bundled on the
     * classpath read.
     */
    Actions(String seedPath, String outboxPath, String base) throws Exception {
        this.outbox = Paths.get(outboxPath);
        this.base = base;
        Path seed = Paths.get(seedPath);
        byte[] data;
        if (Files.exists(seed)) {
            data = Files.readAllBytes(seed);
        } else {
            try (InputStream in = Actions.class.getResourceAsStream("/server/seed.xml")) {
                data = ShopServer.readAll(in);
            }
        }
        // {day-N}: the date N days before the server's start (yyyy-MM-dd), so the seeded orders fall on recent days
        Matcher day = Pattern.compile("\\{day-(\\d+)\\}").matcher(new String(data, StandardCharsets.UTF_8).replace("{base}", base));
        // Matcher.appendReplacement and appendTail take a StringBuffer here; {base} is already
        // replaced at this point, so only the {day-N} markers are left to match.
        StringBuffer text = new StringBuffer();
        while (day.find()) day.appendReplacement(text, LocalDate.now().minusDays(Integer.parseInt(day.group(1))).toString());
        db = Node.parse(day.appendTail(text).toString().getBytes(StandardCharsets.UTF_8));
        // Accounts seeded with a plain pwd also get pwd_md5 set to CodecUtil.encode of it;
        // checkPwd accepts either attribute, so both the plain text and the encoded form work at
        // login.
        for (Node u : db.all("account")) {
            if (!u.attr("pwd").isEmpty()) u.set("pwd_md5", CodecUtil.encode(u.attr("pwd")));
        }
        register();
    }

    boolean isPlain(String action) {
        return PLAIN.contains(action);
    }

    /** The data and a session's account, for the web pages (Pages). */
    Node data() {
        return db;
    }

    /**
     * A null sid answers null straight away instead of looking it up.
     */
    synchronized Node user(String sid) {
        return sid == null ? null : sessions.get(sid);
    }

    /** An uploaded file by name, or a placeholder for any other image name or app package (apk). */
    synchronized byte[] file(String name) {
        // String.matches tests the whole name and is case sensitive: "a.png" with no upload gives
        // PNG, while "a.PNG" or "a.txt" give null.
        byte[] data = files.get(name);
        return data != null ? data : name.matches(".*\\.(png|jpg|jpeg|gif|apk)") ? PNG : null;
    }

    private void on(String action, boolean session, Handler h) {
        handlers.put(action, h);
        if (!session) open.add(action);
    }

    /** The dispatcher: reads the <req>, checks the session, runs the action, returns the <resp>. */
    synchronized Node run(Call c, String key) {
        try {
            Handler h = handlers.get(c.action);
            if (h == null) throw fail("未知的请求: " + c.action);
            c.req = read(c, key);
            // The session from the call comes first; the sid attribute of the <req> is tried only
            // when that finds no account.
            if (!open.contains(c.action)) {
                c.user = c.session == null ? null : sessions.get(c.session);
                if (c.user == null) c.user = sessions.get(c.req.attr("sid"));
                // Result "-1", unlike the "1" of other refusals.
                if (c.user == null) throw new Fail("-1", "登录已过期，请重新登录");
            }
            return h.run(c);
        } catch (Fail f) {
            return new Node("resp").set("result", f.result).set("msg", f.getMessage());
        } catch (Exception e) {
            // Any other exception, a parse error or a bad number included, becomes result "1" with
            // the exception text instead of ending the request.
            e.printStackTrace();
            return new Node("resp").set("result", "1").set("msg", "服务器错误: " + e);
        }
    }

    /**
     * Accepts three body shapes: multipart form data, a body whose first xmllen bytes are the XML
     * and the rest an upload, or a body that is all XML. With a key, XML that does not start with
     * "<" is decrypted before parsing.
     */
    private Node read(Call c, String key) throws Exception {
        byte[] xml = c.body;
        // Each part is sorted in body order: a file part becomes the upload (a later one replaces
        // an earlier), the first part that starts with "<" or decrypts to something containing
        // "<req" becomes the XML, and every other part becomes an attribute of a form node.
        if (c.contentType.startsWith("multipart/")) {
            Map<String, byte[]> parts = multipart(c);
            Node form = new Node("req");
            xml = null;
            for (Map.Entry<String, byte[]> p : parts.entrySet()) {
                String text = new String(p.getValue(), StandardCharsets.UTF_8).trim();
                if (p.getKey().startsWith("file:")) {
                    c.upload = p.getValue();
                } else if (xml == null && (text.startsWith("<") || isXml(text, key))) {
                    xml = p.getValue();
                } else {
                    form.set(p.getKey(), text);
                }
            }
            // With no XML part the form node itself is the request, so its field names are read as
            // attributes and nothing is decrypted.
            if (xml == null) return form;
        } else if (!c.query.attr("xmllen").isEmpty()) {
            // For xmllen=120 and a 5000-byte body the XML is bytes 0 to 119 and the upload bytes
            // 120 to 4999; a length past the body's end throws and comes back through run as a
            // server error.
            int n = c.query.num("xmllen");
            c.upload = Arrays.copyOfRange(c.body, n, c.body.length);
            xml = Arrays.copyOf(c.body, n);
        }
        // An empty XML body is refused with result "1".
        if (xml.length == 0) throw fail("请求为空");
        if (key != null && !new String(xml, StandardCharsets.UTF_8).trim().startsWith("<")) xml = ShopServer.decrypt(xml, key);
        return Node.parse(xml);
    }

    private static boolean isXml(String text, String key) {
        try {
            // A null key or any failure while decrypting counts as not XML rather than failing the
            // request.
            return key != null && new String(ShopServer.decrypt(text.getBytes(StandardCharsets.UTF_8), key), StandardCharsets.UTF_8).contains("<req");
        } catch (Exception e) {
            return false;
        }
    }

    /** multipart/form-data: field name -> bytes; file parts are keyed "file:<name>". */
    private static Map<String, byte[]> multipart(Call c) {
        // LinkedHashMap keeps the parts in body order, which read relies on to pick the first XML
        // part; a repeated name overwrites the value but keeps the first position.
        Map<String, byte[]> parts = new LinkedHashMap<>();
        // Takes the boundary from the content type, with or without quotes, and adds the two
        // dashes that open each delimiter line in the body.
        String boundary = "--" + c.contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        // ISO-8859-1 maps every byte to one char and back, so binary file parts survive the string
        // round trip and are rebuilt unchanged.
        String body = new String(c.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            // The preamble and the closing "--" piece have no blank line after a header, so they
            // are skipped.
            if (split < 0) continue;
            String head = part.substring(0, split);
            String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) name = "file:" + name;
            String value = part.substring(split + 4);
            // Drops the line break that belongs to the next delimiter, not to the value.
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            parts.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    // ---------------------------------------------------------------- helpers

    private static Fail fail(String msg) {
        return new Fail("1", msg);
    }

    private static Node ok() {
        return new Node("resp").set("result", "0");
    }

    /**
     * Increments before use, so ids start from 1001.
     */
    private String newId(String prefix) {
        return prefix + (++lastId);
    }

    private Node account(String phone) {
        for (Node u : db.all("account")) {
            // An empty phone matches no account, even one stored without a phone.
            if (!phone.isEmpty() && u.attr("phone").equals(phone)) return u;
        }
        return null;
    }

    /** A record of that kind whose id (or order_id) is the given one. */
    private Node find(String kind, String id) throws Fail {
        // Matches either id or order_id, so order records are found by their order number too; an
        // empty id is refused at once.
        for (Node n : db.all(kind)) {
            if (!id.isEmpty() && (n.attr("id").equals(id) || n.attr("order_id").equals(id))) return n;
        }
        throw fail("记录不存在");
    }

    private Node shopOf(Node user) {
        for (Node s : db.all("shop")) {
            if (s.attr("id").equals(user.attr("shop"))) return s;
        }
        return null;
    }

    /**
     * Handlers that go through rows or own fail here when the account has no shop, as a newly
     * registered one.
     */
    private Node shop(Call c) throws Fail {
        Node s = shopOf(c.user);
        if (s == null) throw fail("店铺不存在");
        return s;
    }

    /** Records of that kind in the user's shop that pass the test. */
    private List<Node> rows(Call c, String kind, Predicate<Node> test) throws Fail {
        // The result keeps the order of db.kids, which goodsSort rearranges.
        String shop = shop(c).attr("id");
        List<Node> list = new ArrayList<>();
        for (Node n : db.all(kind)) {
            if (n.attr("shop").equals(shop) && test.test(n)) list.add(n);
        }
        return list;
    }

    /** The page of rows that start_id (1-based row) and sum (page size) ask for. */
    private static List<Node> page(List<Node> rows, Node req) {
        // start_id below 1 counts as 1 and a missing or zero sum means 10. With 25 rows,
        // start_id=11 and sum=10 give rows 11 to 20; start_id=31 gives an empty page. The result
        // is a view on rows, not a copy.
        int start = Math.max(1, req.num("start_id"));
        int size = req.num("sum") > 0 ? req.num("sum") : 10;
        return rows.subList(Math.min(start - 1, rows.size()), Math.min(start - 1 + size, rows.size()));
    }

    private Node own(Call c, String kind, String id) throws Fail {
        Node n = find(kind, id);
        // A record of another shop gets the same refusal as one that does not exist.
        if (!n.attr("shop").equals(shop(c).attr("id"))) throw fail("记录不存在");
        return n;
    }

    private void checkPwd(Node user, String pwd) throws Fail {
        // The encoded form is compared ignoring case and the plain password exactly; an empty
        // password is refused before either.
        if (pwd.isEmpty() || !(pwd.equalsIgnoreCase(user.attr("pwd_md5")) || pwd.equals(user.attr("pwd")))) throw fail("密码错误");
    }

    /** Accepts only the code last sent to that phone for that purpose, once. */
    private void checkCode(String phone, String type, String code) throws Fail {
        // A wrong code leaves the stored one valid for another try; only a correct one is removed.
        if (code.isEmpty() || !code.equals(codes.get(phone + "/" + type))) throw fail("验证码错误");
        codes.remove(phone + "/" + type);
    }

    private String newSession(Node user) {
        // 32 hex characters; each login adds a new id for the same account node.
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, user);
        return sid;
    }

    private static String money(double v) {
        // Rounds to two decimals: 3.456 gives "3.46", 5 gives "5.00".
        return String.format("%.2f", v);
    }

    private static double amount(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            // -1 for text that is no number, which the callers' checks (price under 0.01, money or
            // balance at most 0) treat as invalid.
            return -1;
        }
    }

    private static String decode(String text) {
        // Turns the client's line and space markers back into a newline and a space.
        return text.replace("HuanHangABBA", "\n").replace("konggeABBA", " ");
    }

    private static boolean isReturn(Node o) {
        // Any return_status counts, whether the refund is pending, agreed or done.
        return !o.attr("return_status").isEmpty();
    }

    private static boolean matches(Node n, String key, String... attrs) {
        // An empty key matches everything; otherwise a case-sensitive substring of any listed
        // attribute.
        if (key.isEmpty()) return true;
        for (String a : attrs) {
            if (n.attr(a).contains(key)) return true;
        }
        return false;
    }

    private String powerName(String id) {
        for (Node p : db.need("powers").all("power")) {
            if (p.attr("id").equals(id)) return p.attr("power");
        }
        // An empty name means an unknown power id, which staffOperate refuses.
        return "";
    }

    /** Saves an upload and returns its address on this server. */
    private String store(byte[] data, String kind) throws Fail {
        if (data == null || data.length == 0) throw fail("没有上传文件");
        // Name from the shared counter plus ".mp4" for videos and ".png" for anything else,
        // whatever the upload's real format; with lastId 1004 an image is "img1005.png" at base +
        // "img/img1005.png", which file() then serves under that name.
        String name = newId(kind) + (kind.equals("video") ? ".mp4" : ".png");
        files.put(name, data);
        return base + "img/" + name;
    }

    // ---------------------------------------------------------------- dispatcher table

    private void register() {
        // account and start-up
        on("yh_user_login", false, this::login);
        // The boolean says whether a session is needed; login, code, registration, password reset,
        // upgrade and region lists are open because they come before any session exists.
        on("gg_user_getvc", false, this::verifyCode);
        on("yh_reg_submit", false, this::registerSubmit);
        on("yh_user_pwd_forget", false, this::pwdForget);
        on("yh_user_pwd_modify", true, this::pwdModify);
        on("yh_user_tel_modify", true, this::telModify);
        on("gg_upgrade", false, this::upgrade);
        on("sj_mobile_reg", true, this::mobileReg);
        on("yh_user_index", true, this::homeIndex);
        on("yh_user_sp_index", true, this::shopIndex);
        // the rest, in the order of the request table
        on("yh_auth_process", true, this::authProcess);
        on("yh_auth", true, this::auth);
        on("yh_yinghang_rzsq", true, this::bankAuth);
        on("yh_yinghang_xinxi", true, this::bankInfo);
        on("gg_bank_list", true, this::bankList);
        on("yh_custom_bill_orderinfo", true, this::billOrderInfo);
        on("yh_sp_bill_order_list", true, this::billOrderList);
        on("yh_sp_bill_order_operat", true, this::billOrderOperate);
        on("gg_city_alllist2_new", false, this::cityList2);
        on("gg_city_alllist_new", false, this::cityList);
        on("yh_yj_info", true, this::commissionInfo);
        on("yh_order_kdlist", true, this::expressList);
        on("yh_goods_brand", true, this::goodsBrand);
        on("yh_goods_fl", true, this::goodsCategory);
        on("yh_goods_cls", true, this::goodsClass);
        on("yh_goods_edit", true, this::goodsEdit);
        on("yh_goods_info_edit", true, this::goodsInfoEdit);
        on("yh_user_goods_info", true, this::goodsInfo);
        on("yh_goods_list", true, this::goodsList);
        on("yh_user_goods_mater", true, this::goodsMaterial);
        on("yh_sp_goods_operat", true, this::goodsOperate);
        on("yh_user_goods_search", true, this::goodsSearch);
        on("yh_sp_goods_sort", true, this::goodsSort);
        on("yh_goods_gg", true, this::goodsSpec);
        on("yh_user_shenfen_submit", true, this::identitySubmit);
        on("yh_user_modifyhead", true, this::modifyHead);
        on("yh_msgcount", true, this::msgCount);
        on("yh_msg_list", true, this::msgList);
        on("shop_order_cancle", true, this::orderCancel);
        on("shop_order_change_address", true, this::orderChangeAddress);
        on("shop_order_change_price", true, this::orderChangePrice);
        on("yh_sp_order_delete", true, this::orderDelete);
        on("shop_order_custom_orderinfo", true, this::orderInfo);
        on("yh_custom_orderinfo", true, this::orderInfo2);
        on("shop_order_list", true, this::orderList);
        on("yh_sp_order_operat", true, this::orderOperate);
        on("shop_order_fh", true, this::orderShip);
        on("shop_order_getlistsum", true, this::orderSum);
        on("yh_order_getlistsum", true, this::orderSummary);
        on("yh_user_shiming_info", true, this::realNameInfo);
        on("yh_user_shiming_submit", true, this::realNameSubmit);
        on("yh_user_recive_note", true, this::receiveNote);
        on("yh_custom_return_orderinfo", true, this::returnOrderInfo);
        on("yh_sp_return_order_list", true, this::returnOrderList);
        on("yh_tj_info", true, this::salesStat);
        on("sj_msg_list", true, this::sellerMsgList);
        on("yh_user_shop_change", true, this::shopChange);
        on("yh_shop_sr_info", true, this::shopIncome);
        on("yh_user_shop_info", true, this::shopInfo);
        on("yh_sp_goods_list", true, this::spGoodsList);
        on("yh_sp_order_list", true, this::spOrderList);
        on("yh_sp_staff_list", true, this::staffList);
        on("yh_staff_getlistsum", true, this::staffListSum);
        on("yh_sp_staff_operat", true, this::staffOperate);
        on("yh_sp_staff_power", true, this::staffPower);
        on("yh_uploadvideo", true, this::uploadVideo);
        on("yh_user_gx_list", true, this::userGoodsList);
        on("yh_user_village_search", true, this::villageSearch);
        on("yh_sr_tx", true, this::withdraw);
        on("yh_vip_zh_tixian", true, this::vipWithdraw);
    }

    // ---------------------------------------------------------------- account and start-up

    private Node login(Call c) throws Fail {
        // Looks the account up by phone; an unknown phone and a wrong password give separate
        // refusals.
        Node u = account(c.req.attr("user_tel"));
        if (u == null) throw fail("账号不存在");
        checkPwd(u, c.req.attr("user_pwd"));
        Node shop = shopOf(u);
        // The shop fields are empty strings for an account without a shop, and the shop images are
        // added only when it has one.
        Node user = u.pick("user", "id", "name", "type", "status", "wallet_money", "recive_note")
                .set("tel", u.attr("phone")).set("power_type", u.attr("power"))
                .set("shop_id", shop == null ? "" : shop.attr("id"))
                .set("shop_name", shop == null ? "" : shop.attr("name"))
                .set("shop_sign", shop == null ? "" : shop.attr("sign"));
        user.addText("img", u.childText("img"));
        if (shop != null) {
            user.addText("shop_img", shop.childText("img")).addText("shop_xcimg", shop.childText("xcimg")).addText("shop_card", shop.childText("licence"));
        }
        user.addText("bk", u.childText("bk"));
        // Copied so that later edits to the reply cannot change the stored address.
        if (u.kid("address") != null) user.add(u.kid("address").deepCopy());
        // The session maps to the account node u, so handlers later edit this account through
        // c.user.
        return ok().set("sid", newSession(u)).add(user);
    }

    private Node verifyCode(Call c) throws Exception {
        String tel = c.req.attr("tel"), type = c.req.attr("type");
        // Eleven digits starting with 1.
        if (!tel.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        boolean known = account(tel) != null;
        // Type 1 is for registering and 2 for a new phone number, both needing a phone nobody
        // uses; type 3, password reset, needs a known one; type 4, used by bankAuth, has no
        // account check.
        if (type.equals("1") && known) throw fail("该手机号已注册");
        if (type.equals("2") && known) throw fail("该手机号已被使用");
        if (type.equals("3") && !known) throw fail("账号不存在");
        // The type itself is checked after the account checks, so an unknown type fails only once
        // those pass.
        if (!type.matches("[1234]")) throw fail("验证码类型错误");
        // Six digits, padded with zeros: a draw of 4321 becomes "004321".
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(tel + "/" + type, code);
        // A bare file name has no parent and is written in the working directory.
        if (outbox.getParent() != null) Files.createDirectories(outbox.getParent());
        Files.write(outbox, (tel + " " + type + " " + code + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        // The code also goes back in the reply, besides the outbox line.
        return ok().set("vccode", code);
    }

    private Node registerSubmit(Call c) throws Fail {
        Node in = c.req.kid("user");
        if (in == null) throw fail("请求不完整");
        String tel = in.attr("user_tel");
        // The phone and password are checked before the code, so these refusals leave the code
        // usable.
        if (account(tel) != null) throw fail("该手机号已注册");
        if (in.attr("user_pwd").isEmpty()) throw fail("请输入密码");
        checkCode(tel, "1", in.attr("vccode"));
        // The password is stored as sent into pwd_md5 and login compares it the same way; the new
        // account has no shop, so actions that call shop() refuse it until it has one.
        Node u = new Node("account").set("id", newId("u")).set("phone", tel).set("pwd_md5", in.attr("user_pwd"))
                .set("type", "0").set("status", "1").set("power", "0").set("name", "").set("wallet_money", "0.00")
                .set("recive_note", "1").set("yjye", "0.00").set("yjze", "0.00");
        db.add(u);
        return ok().set("sid", newSession(u)).set("user_id", u.attr("id")).set("dq_v", db.need("regions").attr("dq_v"));
    }

    private Node pwdForget(Call c) throws Fail {
        Node u = account(c.req.attr("tel"));
        if (u == null) throw fail("账号不存在");
        if (c.req.attr("new_pwd").isEmpty()) throw fail("请输入新密码");
        checkCode(u.attr("phone"), "3", c.req.attr("vccode"));
        // Removing the plain pwd leaves the new value as the only password checkPwd accepts.
        u.at.remove("pwd");
        u.set("pwd_md5", c.req.attr("new_pwd"));
        return ok();
    }

    private Node pwdModify(Call c) throws Fail {
        checkPwd(c.user, c.req.attr("old_pwd"));
        if (c.req.attr("new_pwd").isEmpty()) throw fail("请输入新密码");
        c.user.at.remove("pwd");
        c.user.set("pwd_md5", c.req.attr("new_pwd"));
        return ok();
    }

    private Node telModify(Call c) throws Fail {
        String tel = c.req.attr("new_tel");
        checkPwd(c.user, c.req.attr("pwd"));
        if (account(tel) != null) throw fail("该手机号已被使用");
        // The code must have been sent to the new number with type 2; sessions stay valid because
        // they point at the same account node.
        checkCode(tel, "2", c.req.attr("vccode"));
        c.user.set("phone", tel);
        return ok();
    }

    private Node upgrade(Call c) {
        Node app = db.need("app");
        // dq_v / dq2_v: the versions of the region data (as the register reply); version: the app's latest
        Node r = ok().set("dq_v", db.need("regions").attr("dq_v")).set("dq2_v", app.attr("dq2_v"));
        // Only a client older than the app version gets the upgrade element.
        if (compare(c.req.attr("c_v"), app.attr("version")) < 0) r.add(app.pick("upgrade", "des", "url", "size"));
        return r.addText("s_img", app.childText("s_img"));
    }

    private static int compare(String a, String b) {
        // Compares part by part as numbers, a missing part counting 0: "1.2.10" against "1.2.9" is
        // 10 against 9, newer; "2.0" against "2.0.1" is older.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? digits(x[i]) : 0, i < y.length ? digits(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int digits(String s) {
        // Non-digits are dropped, so "3b" counts as 3 and a part with no digits as 0.
        String d = s.replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    private Node mobileReg(Call c) {
        // Stores the push client id sent by the app on the account.
        c.user.set("cid", c.req.attr("cid"));
        return ok();
    }

    private Node homeIndex(Call c) throws Fail {
        Node r = ok();
        for (Node adv : db.all("adv")) r.add(adv.deepCopy());
        Node list = new Node("goods_list");
        r.add(list);
        // An empty request gives the default first page, the shop's first 10 goods.
        for (Node g : page(rows(c, "goods", g -> true), new Node("req"))) {
            list.add(g.pick("goods", "id", "name", "price", "earn_money", "kc", "status").addText("img", g.childText("img")).addText("des", g.childText("des")));
        }
        return r.add(new Node("msgdate_list").set("msg1_id", latestMsg("1")).set("msg2_id", latestMsg("2")));
    }

    private String latestMsg(String type) {
        // Takes the first message of that type in data order, or "0" when there is none.
        for (Node m : db.all("msg")) {
            if (m.attr("type").equals(type)) return m.attr("id");
        }
        return "0";
    }

    private Node shopIndex(Call c) throws Fail {
        // dfh_count counts community orders at status 1 and all_count at status 2, both without a
        // return; pei_count counts bills not yet past status 2.
        Node s = shop(c), f = figures(s.attr("id"));
        Node shop = s.pick("shop", "id", "name", "sign", "village", "wy_name")
                .set("day_fxe", f.attr("day_fxe")).set("all_fxe", f.attr("all_fxe")).set("day_income", f.attr("day_income")).set("all_income", f.attr("all_xse"))
                .set("dfh_count", rows(c, "sporder", o -> !isReturn(o) && o.num("status") == 1).size())
                .set("all_count", rows(c, "sporder", o -> !isReturn(o) && o.num("status") == 2).size())
                .set("yg_count", applicants(s).size())
                .set("pei_count", rows(c, "bill", b -> b.num("status") <= 2).size());
        return ok().add(shop.addText("img", s.childText("img")));
    }

    // ---------------------------------------------------------------- the rest, in the order of the request table

    private Node authProcess(Call c) {
        Node a = c.user.need("auth");
        // an account that has submitted nothing yet is in the state its login reply carries
        String status = a.attr("status").isEmpty() ? c.user.attr("status") : a.attr("status");
        return ok().set("status", status).set("bzj_status", a.attr("bzj_status")).addText("bk", a.childText("bk")).addText("bzj_bk", a.childText("bzj_bk"));
    }

    private Node auth(Call c) throws Fail {
        Node in = c.req.kid("user");
        if (in == null) throw fail("请求不完整");
        Node a = c.user.need("auth");
        // A new submission replaces the previous user child, and the status is set back to 2.
        a.kids.removeIf(k -> k.name.equals("user"));
        a.add(in.deepCopy()).set("status", "2");
        return ok();
    }

    private Node bankAuth(Call c) throws Fail {
        checkPwd(c.user, c.req.attr("user_pwd"));
        // The code is checked against the tel in the request, which need not be the account's
        // phone, and is consumed even if the bank data that follows is refused.
        checkCode(c.req.attr("tel"), "4", c.req.attr("vccode"));
        Node bank = c.req.kid("bank");
        if (bank == null || bank.attr("bankNum").isEmpty()) throw fail("请填写银行卡信息");
        // One card per type: the old card of that type is dropped before the new one is added,
        // with the account name as holder.
        c.user.kids.removeIf(k -> k.name.equals("card") && k.attr("type").equals(c.req.attr("type")));
        c.user.add(new Node("card").set("type", c.req.attr("type")).set("status", "1").set("id", bank.attr("bankId"))
                .set("khyh", bank.attr("bankName")).set("zhmc", c.user.attr("name")).set("zhzh", bank.attr("bankNum")).text(c.req.childText("bk")));
        return ok();
    }

    private Node bankInfo(Call c) {
        String type = c.req.attr("type");
        // Status "0" stays when the account has no card of that type.
        Node r = ok().set("type", type).set("status", "0");
        for (Node card : c.user.all("card")) {
            if (card.attr("type").equals(type)) {
                r.set("status", card.attr("status")).add(card.pick("bank", "id", "khyh", "zhmc", "zhzh")).addText("bh", card.text);
            }
        }
        return r;
    }

    private Node bankList(Call c) {
        Node r = ok();
        for (Node b : db.all("bank")) r.add(b.pick("item", "id", "name"));
        return r;
    }

    private Node billOrderInfo(Call c) throws Fail {
        return ok().add(own(c, "bill", c.req.attr("order_id")).pick("bill_order", "id", "status", "paltform_tel", "date", "courier", "courier_tel"));
    }

    private Node billOrderList(Call c) throws Fail {
        String type = c.req.attr("type");
        // Type 2 lists finished or abnormal bills (status 3 and up); any other type lists open
        // ones (status up to 2).
        List<Node> list = rows(c, "bill", b -> type.equals("2") ? b.num("status") >= 3 : b.num("status") <= 2);
        Node r = ok().set("sum", list.size());
        for (Node b : page(list, c.req)) {
            Node row = b.pick("bill_order", "id", "date", "status", "courier", "courier_tel", "paltform_tel");
            for (Node g : b.all("goods")) row.add(g.pick("goods", "id", "name", "count"));
            r.add(row);
        }
        return r;
    }

    private Node billOrderOperate(Call c) throws Fail {
        Node b = own(c, "bill", c.req.attr("order_id"));
        // Type 1 moves an open bill one step on, for example from 2 to 3; type 2 marks it abnormal
        // (4) and needs a reason; a bill at 3 or more takes neither.
        if (c.req.attr("type").equals("1") && b.num("status") <= 2) {
            b.set("status", b.num("status") + 1);
        } else if (c.req.attr("type").equals("2") && b.num("status") <= 2) {
            if (c.req.childText("des").trim().isEmpty()) throw fail("请填写异常原因");
            b.set("status", "4").set("des", c.req.childText("des"));
        } else {
            throw fail("该订单不能进行此操作");
        }
        return ok();
    }

    private Node cityList2(Call c) {
        Node r = ok();
        for (Node sf : db.need("regions").all("sf")) r.add(sf.deepCopy());
        return r;
    }

    private Node cityList(Call c) {
        // The same region list with dq_v added.
        return cityList2(c).set("dq_v", db.need("regions").attr("dq_v"));
    }

    /** The withdrawable balance (yjye) and total (yjze) of the account's personal income (type 1). */
    private Node commissionInfo(Call c) {
        Node in = income(c, "1");
        return ok().set("yjye", in.attr("ktx")).set("yjze", in.attr("total_sr"));
    }

    private Node expressList(Call c) {
        Node r = ok();
        for (Node e : db.all("express")) r.add(e.pick("item", "id", "name"));
        return r;
    }

    private Node goodsBrand(Call c) {
        Node r = ok();
        for (Node k : db.need("brands").kids) r.add(k.deepCopy());
        return r;
    }

    private Node goodsCategory(Call c) throws Fail {
        if (c.req.attr("cls_id").isEmpty()) throw fail("请选择分类");
        // Ids are comma separated and each is checked on its own; when one fails, the goods before
        // it keep the new class.
        for (String id : c.req.attr("goods_ids").split(",")) own(c, "goods", id.trim()).set("class_id", c.req.attr("cls_id"));
        return ok();
    }

    private Node goodsClass(Call c) {
        Node r = ok();
        for (Node k : db.need("classes").kids) r.add(k.deepCopy());
        return r;
    }

    private Node goodsEdit(Call c) throws Fail {
        Node in = c.req.kid("good");
        if (in == null || in.attr("name").isEmpty()) throw fail("请填写商品名称");
        Node g;
        // An empty id creates goods in the account's shop, off sale (status 0); otherwise the
        // goods must belong to that shop.
        if (in.attr("id").isEmpty()) {
            g = new Node("goods").set("id", newId("g")).set("shop", shop(c).attr("id")).set("status", "0").set("earn_money", "0.00");
            db.add(g);
        } else {
            g = own(c, "goods", in.attr("id"));
        }
        // Each listed attribute is overwritten from the request, so a field the client leaves out
        // is replaced as well.
        for (String k : new String[] {"name", "price", "kc", "qd", "unit", "class_id", "is_tj"}) g.set(k, in.attr(k));
        Node brand = in.kid("brand");
        if (brand != null) g.set("brand_id", brand.attr("id"));
        // Text and image children are dropped and rebuilt from the request; without an imglist the
        // goods are left with no image.
        g.kids.removeIf(k -> Arrays.asList("xsm", "video", "gg", "x_img", "img", "detail").contains(k.name));
        g.addText("xsm", in.childText("xsm")).addText("video", in.childText("video")).addText("gg", in.childText("gg"));
        Node imgs = in.kid("imglist");
        if (imgs != null && !imgs.all("x_img").isEmpty()) {
            // The first of the images is also the main img.
            g.addText("img", imgs.all("x_img").get(0).text);
            for (Node x : imgs.all("x_img")) g.addText("x_img", x.text);
        }
        setDetail(g, in.kid("detail"));
        return ok();
    }

    private static void setDetail(Node g, Node detail) {
        // The old detail is always removed first, so a request without detail leaves an empty one.
        g.kids.removeIf(k -> k.name.equals("detail"));
        Node d = g.need("detail");
        if (detail == null) return;
        for (Node item : detail.all("item")) d.add(item.pick("item", "type").text(decode(item.text)));
    }

    private Node goodsInfoEdit(Call c) throws Fail {
        Node in = c.req.kid("goods");
        if (in == null) throw fail("请求不完整");
        setDetail(own(c, "goods", in.attr("id")), in.kid("detail"));
        return ok();
    }

    private Node goodsInfo(Call c) throws Fail {
        Node g = own(c, "goods", c.req.attr("goods_id"));
        // Recounts the shop's sales first, so xl, given as sales_sum, reflects the current orders.
        countSales(g.attr("shop"));
        Node row = g.pick("goods", "id", "status", "name", "price", "xg_sum", "village_xg", "qiding_num", "xg_time")
                .set("kc_sum", g.attr("kc")).set("sales_sum", g.attr("xl"));
        Node prices = new Node("price_list");
        for (Node p : g.all("new_price")) prices.add(p.deepCopy());
        row.add(prices).addText("img", g.childText("img")).addText("xsm", g.childText("xsm"));
        for (Node x : g.all("x_img")) row.addText("x_img", x.text);
        if (g.kid("detail") != null) row.add(g.kid("detail").deepCopy());
        return ok().add(row);
    }

    private Node goodsList(Call c) throws Fail {
        String type = c.req.attr("type"), key = c.req.attr("search_key");
        countSales(shop(c).attr("id"));
        // Type 1 keeps goods on sale (status 1), type 2 goods off sale (0), anything else all; the
        // key is matched in name or id.
        List<Node> list = rows(c, "goods", g -> (type.equals("1") ? g.attr("status").equals("1") : !type.equals("2") || g.attr("status").equals("0"))
                && matches(g, key, "name", "id"));
        // List.sort is stable, so the last sort asked for decides the order and earlier ones only
        // break its ties.
        sort(list, c.req.attr("time_classfy"), "date");
        sort(list, c.req.attr("sale_classfy"), "xl");
        sort(list, c.req.attr("storage_classfy"), "kc");
        Node r = ok().set("sum", list.size());
        for (Node g : page(list, c.req)) {
            r.add(g.pick("good", "id", "name", "css_id", "price", "status", "xl", "kc", "cje", "date", "is_tj")
                    .addText("img", g.childText("img")).addText("bk", g.childText("des")));
        }
        return r;
    }

    /** Sorts by an attribute: "1" ascending, "2" descending, anything else leaves the order. */
    private static void sort(List<Node> list, String how, String attr) {
        // Numbers become zero-padded text so text order equals number order: 9 sorts before 10. A
        // yyyy-MM-dd date contains '-', so it stays text, which still sorts by day.
        Comparator<Node> by = Comparator.comparing(n -> n.attr(attr).matches("[\\d.]+") ? String.format("%020.4f", Double.parseDouble(n.attr(attr))) : n.attr(attr));
        if (how.equals("1")) list.sort(by);
        if (how.equals("2")) list.sort(by.reversed());
    }

    private Node goodsMaterial(Call c) throws Fail {
        Node m = own(c, "goods", c.req.attr("goods_id")).kid("mater");
        if (m == null) throw fail("该商品没有分享素材");
        return ok().add(m.deepCopy());
    }

    private Node goodsOperate(Call c) throws Fail {
        Node g = own(c, "goods", c.req.attr("goods_id"));
        switch (c.req.attr("type")) {
            case "1": g.set("status", "1"); break;
            case "2": g.set("status", "0"); break;
            // Type 3 deletes the goods record from the data.
            case "3": db.kids.remove(g); break;
            default: throw fail("操作类型错误");
        }
        return ok();
    }

    private Node goodsSearch(Call c) throws Fail {
        List<Node> list = rows(c, "goods", g -> matches(g, c.req.attr("search_key"), "name"));
        Node goods = new Node("goods_list");
        for (Node g : page(list, c.req)) {
            goods.add(g.pick("goods", "id", "name", "price", "earn_money", "kc", "status").addText("img", g.childText("img")).addText("bk", g.childText("des")));
        }
        return ok().set("sum", list.size()).add(goods);
    }

    private Node goodsSort(Call c) throws Fail {
        Node g = own(c, "goods", c.req.attr("from_id"));
        List<Node> list = rows(c, "goods", n -> true);
        // The shop's goods are moved as one block starting where the first of them stood, so other
        // records between them end up after the block.
        int first = db.kids.indexOf(list.get(0));
        list.remove(g);
        // The target index is clamped: with A, B, C, D, moving C to 0 gives C, A, B, D, and an
        // index past the end puts C last.
        list.add(Math.max(0, Math.min(c.req.num("to_index"), list.size())), g);
        db.kids.removeAll(list);
        db.kids.addAll(first, list);
        return ok();
    }

    private Node goodsSpec(Call c) {
        Node r = ok();
        for (Node k : db.need("specs").kids) r.add(k.deepCopy());
        return r;
    }

    private Node identitySubmit(Call c) throws Fail {
        Node a = c.req.kid("address");
        // an account without an identity yet (type 0, as BindCommunityActivity sends it) becomes a shop owner
        String type = c.req.attr("type").equals("0") ? "1" : c.req.attr("type");
        if (!type.matches("[12]") || a == null || a.attr("village").isEmpty()) throw fail("请选择身份和小区");
        c.user.set("type", type);
        c.user.kids.removeIf(k -> k.name.equals("address"));
        c.user.add(a.pick("address", "provice", "city", "county", "village").text(a.attr("village")));
        return ok();
    }

    private Node modifyHead(Call c) throws Fail {
        String type = c.req.attr("type");
        // The file is stored before the type is checked, so an upload with an unknown type stays
        // in files though the request fails.
        String url = store(c.upload, "img");
        Node shop = shopOf(c.user);
        switch (type) {
            // Type 1 sets the account's avatar, 2 the shop image, 3 the shop licence; 4 to 6 only
            // store the file and return its address.
            case "1": c.user.kids.removeIf(k -> k.name.equals("img")); c.user.addText("img", url); break;
            case "2": case "3":
                if (shop == null) throw fail("店铺不存在");
                String kind = type.equals("2") ? "img" : "licence";
                shop.kids.removeIf(k -> k.name.equals(kind));
                shop.addText(kind, url);
                break;
            case "4": case "5": case "6": break;
            default: throw fail("图片类型错误");
        }
        // imgParam is the stored name, e.g. "img1005.png" from ".../img/img1005.png".
        return ok().set("img", url).set("imgParam", url.substring(url.lastIndexOf('/') + 1));
    }

    private Node msgCount(Call c) throws Fail {
        int[] unread = new int[3];
        // Slot 0 is unused; type 2 messages count as order messages and all others as general
        // ones, over every message in the data.
        for (Node m : db.all("msg")) unread[m.num("type") == 2 ? 2 : 1] += m.attr("read").equals("1") ? 0 : 1;
        return ok().set("order", unread[2]).set("msg", unread[1]);
    }

    private Node msgList(Call c) {
        List<Node> list = new ArrayList<>();
        for (Node m : db.all("msg")) {
            if (m.attr("type").equals(c.req.attr("type"))) list.add(m);
        }
        Node r = ok().set("sum", list.size());
        for (Node m : page(list, c.req)) {
            // Listing a page marks its messages read.
            m.set("read", "1");
            r.add(m.pick("msg", "id", "date").addText("title", m.childText("title")).addText("content", m.childText("content")));
        }
        return r;
    }

    private Node orderCancel(Call c) throws Fail {
        Node o = own(c, "order", c.req.attr("order_id"));
        // Cancelling sets status 5, which sales leaves out.
        if (o.num("status") != 1) throw fail("只有待付款订单可以取消");
        o.set("status", "5");
        return ok();
    }

    private Node orderChangeAddress(Call c) throws Fail {
        Node o = own(c, "order", c.req.attr("order_id"));
        Node in = c.req.kid("addr");
        if (in == null || in.attr("sjr").isEmpty() || in.attr("tel").isEmpty()) throw fail("请填写收货人和电话");
        // Only orders up to status 2 (not yet shipped) take a new address.
        if (o.num("status") > 2) throw fail("订单已发货，不能修改地址");
        o.kids.removeIf(k -> k.name.equals("addr"));
        o.add(in.pick("addr", "sjr", "tel", "province_id", "city_id", "county_id").text(in.text.trim()));
        return ok();
    }

    private Node orderChangePrice(Call c) throws Fail {
        Node o = own(c, "order", c.req.attr("order_id"));
        double price = amount(c.req.attr("price"));
        // Also refuses text that is no number, which amount turns into -1.
        if (price < 0.01) throw fail("请输入正确的价格");
        if (o.num("status") != 1) throw fail("只有待付款订单可以改价");
        o.set("price", money(price));
        return ok();
    }

    private Node orderDelete(Call c) throws Fail {
        db.kids.remove(own(c, "sporder", c.req.attr("order_id")));
        return ok();
    }

    private Node orderInfo(Call c) throws Fail {
        Node o = own(c, "order", c.req.attr("order_id"));
        Node row = o.pick("order", "id", "status", "date", "order_id", "price");
        if (o.kid("addr") != null) row.add(o.kid("addr").deepCopy());
        return ok().add(row);
    }

    /** An sp order with its goods, the status given (order status or refund stage). */
    private static Node spOrder(Node o, String status) {
        Node row = o.pick("order", "id", "paltform_tel", "order_name", "buy_count", "all_price", "receive_date").set("status", status);
        Node g = o.kid("goods");
        if (g != null) row.add(g.pick("goods", "id", "name", "price").addText("img", g.childText("img")));
        return row;
    }

    private Node orderInfo2(Call c) throws Fail {
        Node o = own(c, "sporder", c.req.attr("order_id"));
        return ok().add(spOrder(o, o.attr("status")));
    }

    private Node orderList(Call c) throws Fail {
        int status = c.req.num("status");
        String key = c.req.attr("search_key");
        List<Node> list = rows(c, "order", o -> (status == 0 || o.num("status") == status) && (key.isEmpty()
                || o.attr("order_id").contains(key) || (o.kid("addr") != null && o.kid("addr").attr("sjr").contains(key))));
        Node r = ok().set("sum", list.size());
        for (Node o : page(list, c.req)) {
            Node row = o.pick("order", "order_id", "id", "date", "status").set("sjr", o.kid("addr") == null ? "" : o.kid("addr").attr("sjr"));
            Node g = o.kid("goods");
            if (g != null) row.add(g.pick("goods", "id").addText("img", g.childText("img")));
            r.add(row);
        }
        return r;
    }

    private Node orderOperate(Call c) throws Fail {
        Node o = own(c, "sporder", c.req.attr("order_id"));
        if (c.req.attr("type").equals("2")) {
            // Type 2 withdraws a return still at stage 1 or 2; type 1 opens one, counting the
            // goods listed or, when none are listed or they sum to 0, the whole buy_count.
            if (!isReturn(o) || o.num("return_status") > 2) throw fail("退货申请不能取消");
            for (String k : new String[] {"return_status", "return_price", "return_count"}) o.at.remove(k);
        } else if (c.req.attr("type").equals("1")) {
            if (isReturn(o)) throw fail("已申请退货");
            int count = 0;
            Node list = c.req.kid("goods_list");
            for (Node g : list == null ? Collections.<Node>emptyList() : list.all("goods")) count += g.num("count");
            // The refund asked for is the order's whole all_price, whatever count is returned.
            o.set("return_status", "1").set("return_count", count > 0 ? count : o.num("buy_count")).set("return_price", o.attr("all_price"));
        } else {
            throw fail("操作类型错误");
        }
        return ok();
    }

    private Node orderShip(Call c) throws Fail {
        Node o = own(c, "order", c.req.attr("order_id"));
        Node post = c.req.kid("post");
        if (post == null || post.attr("id").isEmpty() || post.attr("code").isEmpty()) throw fail("请选择快递公司并填写运单号");
        // Only a paid order (status 2) ships; it moves to 3 with the chosen express and tracking
        // code.
        if (o.num("status") != 2) throw fail("该订单不能发货");
        o.kids.removeIf(k -> k.name.equals("post"));
        o.add(post.pick("post", "id", "code"));
        o.set("status", "3");
        return ok();
    }

    private Node orderSum(Call c) throws Fail {
        // dfk, dfh and dsh count online orders at status 1, 2 and 3.
        return ok().set("dfk", rows(c, "order", o -> o.num("status") == 1).size())
                .set("dfh", rows(c, "order", o -> o.num("status") == 2).size())
                .set("dsh", rows(c, "order", o -> o.num("status") == 3).size());
    }

    private Node orderSummary(Call c) throws Fail {
        // Community orders at status 1, 2 and 3 are counted only without a return; thsh counts
        // every order with one.
        return ok().set("dsh", rows(c, "sporder", o -> !isReturn(o) && o.num("status") == 1).size())
                .set("dqh", rows(c, "sporder", o -> !isReturn(o) && o.num("status") == 2).size())
                .set("finish", rows(c, "sporder", o -> !isReturn(o) && o.num("status") == 3).size())
                .set("thsh", rows(c, "sporder", Actions::isReturn).size());
    }

    private Node realNameInfo(Call c) throws Fail {
        Node u = c.user;
        // With staff_id the shop owner reads a staff member's or an applicant's details; any other
        // account is refused as not existing.
        if (!c.req.attr("staff_id").isEmpty()) {
            u = find("account", c.req.attr("staff_id"));
            String shop = shop(c).attr("id");
            if (!u.attr("shop").equals(shop) && !u.attr("apply").equals(shop)) throw fail("记录不存在");
        }
        Node s = u.need("shiming");
        Node row = new Node("shiming").set("name", s.attr("name")).set("sfzh", s.attr("sfzh")).set("status", u.attr("status")).set("type", u.attr("type"));
        row.addText("img1", s.childText("img1")).addText("img2", s.childText("img2")).addText("img3", s.childText("img3")).addText("bk", s.childText("bk"));
        if (s.kid("address") != null) row.add(s.kid("address").deepCopy());
        return ok().add(row);
    }

    private Node realNameSubmit(Call c) throws Fail {
        Node in = c.req.kid("shiming");
        if (in == null || in.attr("name").isEmpty() || in.attr("sfzh").isEmpty()) throw fail("请填写姓名和身份证号");
        if (in.childText("img1").isEmpty() || in.childText("img2").isEmpty() || in.childText("img3").isEmpty()) throw fail("请上传身份证照片");
        // Status 3 marks an account already verified; a new submission puts it back to 2, pending.
        if (c.user.num("status") == 3) throw fail("已通过实名认证");
        Node s = c.user.need("shiming");
        s.set("name", in.attr("name")).set("sfzh", in.attr("sfzh"));
        // Keeps the stored address and replaces the rest of the earlier submission.
        s.kids.removeIf(k -> !k.name.equals("address"));
        s.addText("img1", in.childText("img1")).addText("img2", in.childText("img2")).addText("img3", in.childText("img3"));
        c.user.set("status", "2").set("name", in.attr("name"));
        // The remark of an earlier refusal is cleared with the new submission.
        c.user.need("auth").set("status", "2").kids.removeIf(k -> k.name.equals("bk"));
        return ok();
    }

    private Node receiveNote(Call c) throws Fail {
        // Only "0" or "1".
        if (!c.req.attr("recive_note").matches("[01]")) throw fail("参数错误");
        c.user.set("recive_note", c.req.attr("recive_note"));
        return ok();
    }

    private Node returnOrderInfo(Call c) throws Fail {
        Node o = own(c, "sporder", c.req.attr("order_id"));
        if (!isReturn(o)) throw fail("记录不存在");
        // The reply's status is the refund stage, not the order status.
        return ok().add(spOrder(o, o.attr("return_status")));
    }

    private Node returnOrderList(Call c) throws Fail {
        String key = c.req.attr("key");
        List<Node> list = rows(c, "sporder", o -> isReturn(o) && matches(o, key, "id", "order_name", "customer_name", "customer_tel"));
        Node r = ok().set("sum", list.size());
        for (Node o : page(list, c.req)) {
            Node row = o.pick("order", "id", "date", "customer_name", "customer_tel", "room_number", "order_name", "buy_count",
                    "all_price", "return_price", "return_count", "paltform_tel", "return_status");
            Node g = o.kid("goods");
            if (g != null) row.add(g.pick("good", "id", "name", "price").addText("img", g.childText("img")));
            r.add(row);
        }
        return r;
    }

    private Node salesStat(Call c) throws Fail {
        Node s = shop(c), st = s.need("stat"), f = figures(s.attr("id"));
        // all_sr is the income and all_xse the turnover of every order ever counted by sales.
        Node r = ok().set("all_sr", f.attr("all_sr")).set("all_xse", f.attr("all_xse"));
        r.add(f.pick("order", "by_order", "zr_order", "all_order"));
        // Recounted before ys_num, which counts goods with at least one sale.
        countSales(s.attr("id"));
        r.add(new Node("goods").set("zs_num", rows(c, "goods", g -> true).size())
                .set("ys_num", rows(c, "goods", g -> g.num("xl") > 0).size()));
        r.add(st.pick("customer", "all_fw", "seven_fw", "day_fw"));
        for (Node d : f.all("data")) r.add(d.deepCopy());
        return r;
    }

    /**
     * Sums the shop's orders placed from..to (yyyy-MM-dd, to excluded, "" for no bound), leaving out closed online
     * orders and community orders whose refund was agreed (return 3 to 5): {count, paid amount, income}. Online
     * orders (order) are paid from status 2 and bring income once shipped (3, 4); community orders (sporder) are paid
     * when placed and bring income once picked up (3). When perGoods is given, each goods' sold count and amount
     * are added to it (goods id -> {count, amount}).
     */
    double[] sales(String shop, String from, String to, Map<String, double[]> perGoods) {
        double[] sum = new double[3];
        // Walks every record in the data and keeps only orders and community orders of the shop.
        for (Node o : db.kids) {
            boolean online = o.name.equals("order");
            // The first ten characters of date, the day part; every day compares at or above an
            // empty from, so "" sets no lower bound.
            String day = o.attr("date").substring(0, Math.min(10, o.attr("date").length()));
            if (!online && !o.name.equals("sporder") || !o.attr("shop").equals(shop) || day.compareTo(from) < 0
                    || !to.isEmpty() && day.compareTo(to) >= 0
                    || (online ? o.num("status") == 5 : o.attr("return_status").matches("[345]"))) continue;
            // An unpaid online order still counts as an order but adds no money: an online order
            // of 12.50 at status 1 adds only to the count, at status 3 adds 12.50 to both paid
            // amount and income.
            sum[0]++;
            if (online && o.num("status") < 2) continue;
            double price = amount(o.attr(online ? "price" : "all_price"));
            sum[1] += price;
            if (o.num("status") >= 3) sum[2] += price;
            Node g = o.kid("goods");
            if (perGoods != null && g != null) {
                double[] sold = perGoods.computeIfAbsent(g.attr("id"), k -> new double[2]);
                // Online orders take the count of their goods, community orders their buy_count.
                sold[0] += online ? g.num("count") : o.num("buy_count");
                sold[1] += price;
            }
        }
        return sum;
    }

    /**
     * The shop's figures as its orders stand now: today's and this month's turnover (day_fxe, all_fxe), today's income
     * (day_income), the total turnover (all_xse; the dashboard's all_income) and income (all_sr), the orders of this
     * month, of yesterday and in all, and the turnover of each of the last 7 days (data time MM-dd, value).
     */
    Node figures(String shop) {
        LocalDate today = LocalDate.now();
        // Today's figures have no upper bound, while yesterday's run from yesterday up to, not
        // including, today.
        double[] day = sales(shop, today.toString(), "", null), all = sales(shop, "", "", null);
        double[] month = sales(shop, today.withDayOfMonth(1).toString(), "", null);
        Node f = new Node("figures").set("day_fxe", money(day[1])).set("all_fxe", money(month[1])).set("day_income", money(day[2]))
                .set("all_xse", money(all[1])).set("all_sr", money(all[2]))
                .set("by_order", (int) month[0]).set("zr_order", (int) sales(shop, today.minusDays(1).toString(), today.toString(), null)[0])
                .set("all_order", (int) all[0]);
        // Seven days, from six days ago to today, one data node per day.
        for (LocalDate d = today.minusDays(6); !d.isAfter(today); d = d.plusDays(1)) {
            f.add(new Node("data").set("time", d.format(DateTimeFormatter.ofPattern("MM-dd")))
                    .set("value", money(sales(shop, d.toString(), d.plusDays(1).toString(), null)[1])));
        }
        return f;
    }

    /** Sets each goods' sales (xl) and turnover (cje) of the shop from its orders as they stand now. */
    void countSales(String shop) {
        Map<String, double[]> sold = new HashMap<>();
        sales(shop, "", "", sold);
        for (Node g : db.all("goods")) {
            // The shop's goods without orders get 0 and "0.00", so an old figure does not linger.
            double[] s = sold.getOrDefault(g.attr("id"), new double[2]);
            if (g.attr("shop").equals(shop)) g.set("xl", (int) s[0]).set("cje", money(s[1]));
        }
    }

    private Node sellerMsgList(Call c) throws Fail {
        String status = c.req.attr("status");
        // Status 1 lists unread messages, 2 read ones, anything else all of the shop's.
        List<Node> list = rows(c, "smsg", m -> status.equals("1") ? !m.attr("read").equals("1") : !status.equals("2") || m.attr("read").equals("1"));
        Node r = ok().set("sum", list.size());
        // Messages are marked read after their reply row is built.
        for (Node m : new ArrayList<>(page(list, c.req))) {
            r.add(m.pick("msg", "orderId", "date").addText("title", m.childText("title")).addText("content", m.childText("content")));
            m.set("read", "1");
        }
        return r;
    }

    private Node shopChange(Call c) throws Fail {
        Node in = c.req.kid("shop");
        if (in == null || in.attr("sign").trim().isEmpty()) throw fail("请填写店铺签名");
        shop(c).set("sign", in.attr("sign").trim());
        return ok();
    }

    private Node shopIncome(Call c) {
        Node in = income(c, c.req.attr("type"));
        return ok().set("ktx", in.attr("ktx")).set("ytx", in.attr("ytx")).set("jyz", in.attr("jyz")).set("total_sr", in.attr("total_sr"))
                .set("jssj", in.attr("jssj")).addText("bk", in.text);
    }

    /** The account's income summary of that type (ktx withdrawable, ytx withdrawn), made empty when missing. */
    private Node income(Call c, String type) {
        Node in = null;
        for (Node n : c.user.all("income")) {
            // The last summary of that type wins; a missing one is created with zeros and attached
            // to the account, so this lookup also changes the data.
            if (n.attr("type").equals(type)) in = n;
        }
        if (in == null) c.user.add(in = new Node("income").set("type", type).set("ktx", "0.00").set("ytx", "0.00")
                .set("jyz", "0.00").set("total_sr", "0.00").set("jssj", ""));
        return in;
    }

    private Node shopInfo(Call c) throws Fail {
        Node s = shop(c);
        // adv_img carries the shop's licence image.
        return ok().add(s.pick("shop", "name", "sign", "village").addText("img", s.childText("img")).addText("adv_img", s.childText("licence")));
    }

    private Node spGoodsList(Call c) throws Fail {
        List<Node> list = rows(c, "goods", g -> matches(g, c.req.attr("search_key"), "name"));
        Node goods = new Node("goods_list");
        for (Node g : page(list, c.req)) {
            List<Node> x = g.all("x_img");
            goods.add(g.pick("good", "id", "name", "price", "earn_money", "kc", "status").addText("img", g.childText("img"))
                    .addText("show_img", x.isEmpty() ? g.childText("img") : x.get(0).text).addText("des", g.childText("des")));
        }
        return ok().set("sum", list.size()).add(goods);
    }

    private Node spOrderList(Call c) throws Fail {
        String type = c.req.attr("type"), key = c.req.attr("key");
        // An empty type lists every order, returns included; otherwise only orders without a
        // return at that status.
        List<Node> list = rows(c, "sporder", o -> (type.isEmpty() || !isReturn(o) && o.attr("status").equals(type))
                && matches(o, key, "id", "order_name", "customer_name", "customer_tel"));
        Node r = ok().set("sum", list.size());
        for (Node o : page(list, c.req)) {
            Node row = o.pick("order", "id", "date", "customer_name", "customer_tel", "room_number", "order_name", "buy_count",
                    "all_price", "return_status", "return_price", "return_count", "paltform_tel", "status");
            Node g = o.kid("goods");
            if (g != null) row.add(g.pick("goods", "id", "name", "price").addText("img", g.childText("img")));
            r.add(row);
        }
        return r;
    }

    private List<Node> applicants(Node shop) {
        List<Node> list = new ArrayList<>();
        for (Node u : db.all("account")) {
            // An applicant is an account whose apply names the shop; it is not yet bound to it.
            if (u.attr("apply").equals(shop.attr("id"))) list.add(u);
        }
        return list;
    }

    private Node staffList(Call c) throws Fail {
        Node shop = shop(c);
        List<Node> list = new ArrayList<>();
        // Type 2 lists applicants, anything else the shop's bound staff (type 2).
        if (c.req.attr("type").equals("2")) {
            list = applicants(shop);
        } else {
            for (Node u : db.all("account")) {
                if (u.attr("shop").equals(shop.attr("id")) && u.attr("type").equals("2")) list.add(u);
            }
        }
        Node r = ok().set("sum", list.size());
        for (Node u : page(list, c.req)) {
            r.add(u.pick("staff", "id", "date", "name").set("power", powerName(u.attr("power"))).set("tel", u.attr("phone")).addText("img", u.childText("img")));
        }
        return r;
    }

    private Node staffListSum(Call c) throws Fail {
        return ok().set("new_count", applicants(shop(c)).size());
    }

    private Node staffOperate(Call c) throws Fail {
        String shop = shop(c).attr("id");
        Node u = find("account", c.req.attr("staff_id"));
        // Bound means staff of this shop; applied means an open application to it.
        boolean bound = u.attr("shop").equals(shop) && u.attr("type").equals("2"), applied = u.attr("apply").equals(shop);
        String power = c.req.attr("power_id");
        switch (c.req.attr("type")) {
            case "1":
                if (!bound) throw fail("记录不存在");
                // Type 1 unbinds staff and resets the power, leaving the account type as it was.
                u.set("shop", "").set("power", "0");
                break;
            case "2": case "3":
                if (powerName(power).isEmpty()) throw fail("请选择权限");
                // Type 2 changes a bound member's power; type 3 approves an applicant, binding it
                // as staff with that power.
                if (c.req.attr("type").equals("2") ? !bound : !applied) throw fail("记录不存在");
                if (applied) u.set("shop", shop).set("type", "2").at.remove("apply");
                u.set("power", power);
                break;
            case "4":
                // Type 4 rejects an application, storing the reason as bk.
                if (!applied) throw fail("记录不存在");
                u.at.remove("apply");
                u.kids.removeIf(k -> k.name.equals("bk"));
                u.addText("bk", c.req.childText("bk"));
                break;
            default: throw fail("操作类型错误");
        }
        return ok();
    }

    private Node staffPower(Call c) {
        Node r = ok();
        for (Node p : db.need("powers").all("power")) r.add(p.pick("power", "id", "power"));
        return r;
    }

    private Node uploadVideo(Call c) throws Fail {
        // The upload comes from the file part of a multipart request or the bytes after xmllen.
        return ok().set("video", store(c.upload, "video"));
    }

    private Node userGoodsList(Call c) {
        Node r = ok();
        // Every tag is listed whatever the filter; an empty tag_id lists all texts.
        for (Node t : db.all("tag")) r.add(t.pick("tag", "id").text(t.text));
        String tag = c.req.attr("tag_id");
        List<Node> list = new ArrayList<>();
        for (Node w : db.all("wenan")) {
            if (tag.isEmpty() || w.attr("tag").equals(tag)) list.add(w);
        }
        r.set("sum", list.size());
        for (Node w : page(list, c.req)) r.add(w.pick("wenan", "id", "title", "des").addText("img", w.childText("img")));
        return r;
    }

    private Node villageSearch(Call c) {
        Node r = ok();
        for (Node v : db.need("regions").all("village")) {
            // The most specific id given decides: county, else city, else province, else every
            // village; the name must contain searchKey.
            boolean in = c.req.attr("county_id").isEmpty() ? c.req.attr("city_id").isEmpty() ? c.req.attr("provice_id").isEmpty()
                    || v.attr("provice_id").equals(c.req.attr("provice_id")) : v.attr("city_id").equals(c.req.attr("city_id"))
                    : v.attr("county_id").equals(c.req.attr("county_id"));
            if (in && v.attr("name").contains(c.req.attr("searchKey"))) r.add(v.pick("village", "id", "name"));
        }
        return r;
    }

    private Node withdraw(Call c) throws Fail {
        double total = 0;
        for (Node in : c.user.all("income")) {
            // An empty type withdraws from every income summary; only positive balances move.
            if (c.req.attr("type").isEmpty() || in.attr("type").equals(c.req.attr("type"))) {
                double ktx = amount(in.attr("ktx"));
                if (ktx <= 0) continue;
                // The balance moves to jyz, in progress: ktx 30.00 with jyz 5.00 becomes ktx 0.00
                // and jyz 35.00.
                in.set("jyz", money(amount(in.attr("jyz")) + ktx)).set("ktx", "0.00");
                total += ktx;
            }
        }
        if (total <= 0) throw fail("没有可提现金额");
        return ok();
    }

    /** Withdraws money from the personal income's withdrawable balance (the yjye of commissionInfo). */
    private Node vipWithdraw(Call c) throws Fail {
        Node in = income(c, "1");
        double money = amount(c.req.attr("money")), balance = amount(in.attr("ktx"));
        if (money <= 0) throw fail("请输入正确的金额");
        // A tolerance of 0.001 lets the whole balance through despite rounding: with 100.00
        // available, 100 passes and 100.01 is refused.
        if (money > balance + 0.001) throw fail("余额不足");
        // Taking 30 of 100.00 leaves ktx 70.00 and adds 30.00 to ytx; the sr record logs it with
        // the account and time.
        in.set("ktx", money(balance - money)).set("ytx", money(amount(in.attr("ytx")) + money));
        db.add(new Node("sr").set("account", c.user.attr("id")).set("kind", "2").set("type", "1").set("money", money(money))
                .set("date", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ')).text("提现"));
        return ok();
    }
}
