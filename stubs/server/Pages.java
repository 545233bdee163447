/*
 * Stand-in for the shop platform's server (not part of this project): the web pages the app opens in IBrower
 * and the goods content page (GET shop/page/<page>_1_0.html?sid=…&c_s=…&<params>), plain HTML built from the
 * replacement server's data, one method per page. The session is checked through sid; a missing session or
 * record answers with the actions' message (HTTP 401 / 404). The order page's links call the app's bridge
 * window.JLT (com.utils.JsInterface) with the order's id.
 */
package server;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;

final class Pages {
    interface Page {
        String html(Map<String, String> q, Node user) throws Actions.Fail;
    }

    private static final String SUFFIX = "_1_0.html";
    private static final String[] ORDER = {"", "待付款", "待发货", "已发货", "已完成", "已关闭"};
    private static final String[] SP_ORDER = {"", "待收货", "待取货", "已完成"};
    private static final String[] BILL = {"", "待取货", "配送中", "已送达", "配送异常"};
    private static final String[] RETURN = {"", "退货申请中", "已拒绝", "已同意", "已退货", "已退款", "已关闭"};

    private final Actions actions;
    private final Node db;
    private final Map<String, Page> pages = new HashMap<>();

    Pages(Actions actions) {
        this.actions = actions;
        this.db = actions.data();
        pages.put("gg_user_agreement", this::agreement);
        pages.put("yh_sr_list", this::incomeList);
        pages.put("yh_sr_record", this::incomeRecord);
        pages.put("yh_tj_order", this::orderStat);
        pages.put("yh_tj_sales", this::salesStat);
        pages.put("yh_tj_goods", this::goodsStat);
        pages.put("yh_sp_orderinfo", this::order);
        pages.put("yh_sp_bill_list", this::billList);
        pages.put("yh_sp_goods_page", this::shopGoods);
        pages.put("yh_sp_page", this::shop);
        pages.put("yh_user_gx_info", this::article);
        pages.put("yh_user_adv_info", this::banner);
        pages.put("yh_msg_info", this::message);
        pages.put("yh_bill_orderinfo", this::bill);
        pages.put("yh_user_goods_bk", this::goodsContent);
    }

    /** Answers GET shop/page/<file>: the page, or the missing session / record message. */
    void send(HttpExchange ex, String file) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        int code = 200;
        String html;
        synchronized (actions) {
            try {
                Page page = file.endsWith(SUFFIX) ? pages.get(file.substring(0, file.length() - SUFFIX.length())) : null;
                if (page == null) throw missing();
                Node user = actions.user(q.get("sid"));
                if (user == null && page != pages.get("gg_user_agreement")) throw new Actions.Fail("-1", "登录已过期，请重新登录");
                html = page.html(q, user);
            } catch (Actions.Fail f) {
                code = f.result.equals("-1") ? 401 : 404;
                html = html(f.getMessage(), "<p class=\"error\" data-result=\"" + f.result + "\">" + esc(f.getMessage()) + "</p>");
            }
        }
        ShopServer.send(ex, code, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- helpers

    private static Actions.Fail missing() {
        return new Actions.Fail("1", "记录不存在");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("\n", "<br>");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    /** One line "label：value" per pair. */
    private static String fields(String... pairs) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            b.append("<p>").append(esc(pairs[i])).append("：").append(esc(pairs[i + 1])).append("</p>");
        }
        return b.toString();
    }

    /** A list item of cells. */
    private static String li(String... cells) {
        return "<li>" + esc(String.join(" ", cells)) + "</li>";
    }

    /** A link calling window.JLT.<method>(args) in the app. */
    private static String link(String text, String method, String... args) {
        StringBuilder call = new StringBuilder("javascript:window.JLT." + method + "(");
        for (int i = 0; i < args.length; i++) {
            call.append(i > 0 ? "," : "").append('\'').append(args[i].replace("\\", "\\\\").replace("'", "\\'")).append('\'');
        }
        return "<p><a href=\"" + esc(call + ")") + "\">" + esc(text) + "</a></p>";
    }

    private static String name(String[] names, int i) {
        return i > 0 && i < names.length ? names[i] : "";
    }

    /** A record of that kind by id (or order_id), in the user's shop when shop is given. */
    private Node find(String kind, String id, String shop) throws Actions.Fail {
        for (Node n : db.all(kind)) {
            if (id != null && !id.isEmpty() && (n.attr("id").equals(id) || n.attr("order_id").equals(id))
                    && (shop == null || n.attr("shop").equals(shop))) return n;
        }
        throw missing();
    }

    private static String shopId(Node user) throws Actions.Fail {
        if (user.attr("shop").isEmpty()) throw new Actions.Fail("1", "店铺不存在");
        return user.attr("shop");
    }

    /** Name of a province, city or county by id. */
    private String region(Node in, String id) {
        for (Node k : in.kids) {
            if (k.attr("id").equals(id) && !k.name.equals("village")) return k.attr("name");
            String n = region(k, id);
            if (!n.isEmpty()) return n;
        }
        return "";
    }

    private Node income(Node user, String type) {
        for (Node n : user.all("income")) {
            if (n.attr("type").equals(type)) return n;
        }
        return new Node("income");
    }

    // ---------------------------------------------------------------- the pages

    private String agreement(Map<String, String> q, Node user) {
        Node a = db.need("agreement");
        return html(a.attr("title"), "<p>" + esc(a.text.trim()) + "</p>");
    }

    /** Records (kind = type: 1 income, 2 withdrawal) of the income kind given by option. */
    private String incomeList(Map<String, String> q, Node user) {
        String kind = q.getOrDefault("type", ""), type = q.getOrDefault("option", "");
        StringBuilder b = new StringBuilder("<ul>");
        for (Node r : db.all("sr")) {
            if (r.attr("account").equals(user.attr("id")) && r.attr("kind").equals(kind) && (type.isEmpty() || r.attr("type").equals(type))) {
                b.append(li(r.attr("date"), r.text, r.attr("money")));
            }
        }
        return html(kind.equals("2") ? "提现记录" : "收益明细", b + "</ul>");
    }

    /** The income summary and income records of the kind given by type (every kind without type). */
    private String incomeRecord(Map<String, String> q, Node user) {
        String type = q.getOrDefault("type", "");
        Node in = income(user, type);
        StringBuilder b = new StringBuilder(type.isEmpty() ? "" : fields("可提现", in.attr("ktx"), "已提现", in.attr("ytx"),
                "结算中", in.attr("jyz"), "累计收入", in.attr("total_sr"), "结算时间", in.attr("jssj"))).append("<ul>");
        for (Node r : db.all("sr")) {
            if (r.attr("account").equals(user.attr("id")) && r.attr("kind").equals("1") && (type.isEmpty() || r.attr("type").equals(type))) {
                b.append(li(r.attr("date"), r.text, r.attr("money")));
            }
        }
        return html("收益明细", b + "</ul>");
    }

    private String orderStat(Map<String, String> q, Node user) throws Actions.Fail {
        Node st = actions.figures(shopId(user));
        int[] count = new int[5];
        for (Node o : db.all("sporder")) {
            if (o.attr("shop").equals(shopId(user))) count[o.attr("return_status").isEmpty() ? Math.min(o.num("status"), 3) : 4]++;
        }
        return html("订单统计", fields("本月订单", st.attr("by_order"), "昨日订单", st.attr("zr_order"),
                "待收货", String.valueOf(count[1]), "待取货", String.valueOf(count[2]), "已完成", String.valueOf(count[3]),
                "退货", String.valueOf(count[4])));
    }

    private String salesStat(Map<String, String> q, Node user) throws Actions.Fail {
        Node st = actions.figures(shopId(user));
        StringBuilder b = new StringBuilder(fields("累计收入", st.attr("all_sr"), "累计销售额", st.attr("all_xse"))).append("<ul>");
        for (Node d : st.all("data")) b.append(li(d.attr("time"), d.attr("value")));
        return html("销售统计", b + "</ul>");
    }

    private String goodsStat(Map<String, String> q, Node user) throws Actions.Fail {
        StringBuilder b = new StringBuilder("<ul>");
        int on = 0, all = 0;
        actions.countSales(shopId(user));
        for (Node g : db.all("goods")) {
            if (!g.attr("shop").equals(shopId(user))) continue;
            all++;
            on += g.attr("status").equals("1") ? 1 : 0;
            b.append(li(g.attr("name"), "销量 " + g.attr("xl"), "库存 " + g.attr("kc")));
        }
        return html("商品统计", fields("在售商品", String.valueOf(on), "已下架", String.valueOf(all - on)) + b + "</ul>");
    }

    /** A shop order with its change price / change address / ship links, or a community order. */
    private String order(Map<String, String> q, Node user) throws Actions.Fail {
        String id = q.get("id");
        Node o;
        try {
            o = find("order", id, shopId(user));
        } catch (Actions.Fail f) {
            Node s = find("sporder", id, shopId(user));
            return html("订单详情", fields("订单号", s.attr("id"), "状态", s.attr("return_status").isEmpty() ? name(SP_ORDER, s.num("status"))
                    : name(RETURN, s.num("return_status")), "下单时间", s.attr("date"), "买家", s.attr("customer_name"), "电话", s.attr("customer_tel"),
                    "房号", s.attr("room_number"), "商品", s.attr("order_name") + " ×" + s.attr("buy_count"), "金额", s.attr("all_price")));
        }
        Node a = o.need("addr");
        String[] address = {a.attr("sjr"), a.attr("tel"), region(db.need("regions"), a.attr("province_id")),
                region(db.need("regions"), a.attr("city_id")), region(db.need("regions"), a.attr("county_id")), a.text.trim()};
        StringBuilder b = new StringBuilder(fields("订单号", o.attr("order_id"), "状态", name(ORDER, o.num("status")),
                "下单时间", o.attr("date"), "金额", o.attr("price"), "收货人", address[0], "电话", address[1],
                "地址", address[2] + address[3] + address[4] + address[5])).append("<ul>");
        for (Node g : o.all("goods")) b.append(li(g.attr("name"), g.attr("price"), "×" + g.attr("count")));
        b.append("</ul>");
        Node post = o.kid("post");
        if (post != null) b.append(fields("快递", find("express", post.attr("id"), null).attr("name") + " " + post.attr("code")));
        String[] args = {o.attr("order_id"), address[0], address[1], address[2], address[3], address[4], address[5],
                a.attr("province_id"), a.attr("city_id"), a.attr("county_id")};
        if (o.num("status") == 1) b.append(link("修改价格", "changePrice", o.attr("order_id"), o.attr("price")));
        if (o.num("status") <= 2) b.append(link("修改地址", "changeAddress", args));
        if (o.num("status") == 2) b.append(link("发货", "sendOrder", Arrays.copyOf(args, 7)));
        return html("订单详情", b.toString());
    }

    /** The shop's turnover (type 1 today's, 2 in all; Actions.figures) over its community orders without a refund
     *  (type 1 the open ones, 2 all of them). */
    private String billList(Map<String, String> q, Node user) throws Actions.Fail {
        Node shop = find("shop", shopId(user), null), f = actions.figures(shop.attr("id"));
        boolean open = "1".equals(q.get("type"));
        StringBuilder b = new StringBuilder(open ? fields("今日成交额", f.attr("day_fxe")) : fields("累计成交额", f.attr("all_xse"))).append("<ul>");
        for (Node o : db.all("sporder")) {
            if (o.attr("shop").equals(shop.attr("id")) && o.attr("return_status").isEmpty() && (!open || o.num("status") < 3)) {
                b.append(li(o.attr("date"), o.attr("order_name"), o.attr("all_price")));
            }
        }
        return html("成交明细", b + "</ul>");
    }

    private String shopGoods(Map<String, String> q, Node user) throws Actions.Fail {
        Node shop = find("shop", q.get("sp_id"), null);
        StringBuilder b = new StringBuilder("<ul>");
        for (Node g : db.all("goods")) {
            if (g.attr("shop").equals(shop.attr("id")) && g.attr("status").equals("1")) {
                b.append("<li><img src=\"").append(esc(g.childText("img"))).append("\">").append(esc(g.attr("name") + " ￥" + g.attr("price"))).append("</li>");
            }
        }
        return html(shop.attr("name"), b + "</ul>");
    }

    private String shop(Map<String, String> q, Node user) throws Actions.Fail {
        Node shop = find("shop", q.get("id"), null);
        return html(shop.attr("name"), "<img src=\"" + esc(shop.childText("img")) + "\">" + fields("签名", shop.attr("sign"), "小区", shop.attr("village"),
                "物业", shop.attr("wy_name"), "电话", shop.attr("phone"), "地址", shop.attr("address")));
    }

    private String article(Map<String, String> q, Node user) throws Actions.Fail {
        Node w = find("wenan", q.get("id"), null);
        return html(w.attr("title"), "<img src=\"" + esc(w.childText("img")) + "\"><p>" + esc(w.attr("des")) + "</p>");
    }

    private String banner(Map<String, String> q, Node user) throws Actions.Fail {
        Node adv = find("adv", q.get("id"), null);
        return html(adv.attr("title"), "<img src=\"" + esc(adv.childText("img")) + "\">");
    }

    private String message(Map<String, String> q, Node user) throws Actions.Fail {
        for (Node m : db.all("msg")) {
            if (m.childText("title").equals(q.get("title"))) return html(m.childText("title"), fields("时间", m.attr("date")) + "<p>" + esc(m.childText("content")) + "</p>");
        }
        throw missing();
    }

    private String bill(Map<String, String> q, Node user) throws Actions.Fail {
        Node d = find("bill", q.get("id"), shopId(user));
        StringBuilder b = new StringBuilder(fields("配送单号", d.attr("id"), "状态", name(BILL, d.num("status")), "时间", d.attr("date"),
                "配送员", d.attr("courier") + " " + d.attr("courier_tel"), "平台电话", d.attr("paltform_tel"))).append("<ul>");
        for (Node g : d.all("goods")) b.append(li(g.attr("name"), "×" + g.attr("count")));
        b.append("</ul>");
        return html("配送单", d.attr("des").isEmpty() ? b.toString() : b + fields("异常原因", d.attr("des")));
    }

    /** The goods' description blocks (GoodsDetailEdit saves them): 1 text, 2 picture; the edit link opens it. */
    private String goodsContent(Map<String, String> q, Node user) throws Actions.Fail {
        Node g = find("goods", q.get("goods_id"), shopId(user));
        StringBuilder b = new StringBuilder();
        for (Node item : g.need("detail").all("item")) {
            b.append(item.attr("type").equals("2") ? "<img src=\"" + esc(item.text) + "\">" : "<p>" + esc(item.text) + "</p>");
        }
        return html(g.attr("name"), b + link("编辑", "editGoods"));
    }
}
