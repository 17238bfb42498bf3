/*
 * A stand-in for the app's server (CommonWCF, which runs the app's CustApp_* commands), written
 * for this project's runs and tests. The real server cannot be had here.
 *
 * It listens on 127.0.0.1 at a free port and answers POSTs to /CommonWCF/Command whose body is
 * {"Type":"Get"|"Set","Command":name,"Params":[{"Name":..,"Type":..,"Value":..}]}. A Get answers
 * 200 with {"Table":[rows]} (plus "Table1" where the command has one), a Set answers 200 with {}.
 * Any failure answers 500 with the plain message text, which the app shows to the user.
 *
 * All data lives in memory, seeded from one plain data file (stubs/commonwcf-data.json); every
 * answer is computed from that data and the request. A balance is the customer's deliveries less
 * its payments up to a day; order lines do not change it.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class CommonWcfServer {

    /** The app version the server announces in VER at login; seeded from the data file. */
    public volatile String ver;

    private static final DateTimeFormatter DATE =
            DateTimeFormatter.ofPattern("uuuu-MM-dd").withResolverStyle(ResolverStyle.STRICT);
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private record User(String id, String pwd, String cust) { }
    private record Customer(String cd, String nm, String ch, String bizNo, String owner, String hp,
                            String postNo, String addr1, String addr2, String regHp) { }
    private record Item(String cd, String nm, String specCd, String specNm, String origin, int unitCost) { }
    private record Line(Item item, double qty) {
        int total() { return cost(qty, item.unitCost); }
    }
    private record Delivery(String date, String cust, String emp, List<Line> lines) { }
    private record Payment(String date, String cust, String emp, int amount, String memo) { }
    /** One line of a customer's history: an order line (S), a delivery line (I) or a payment (O). */
    private record Move(String date, String type, String emp, String itemNm, String specNm, double qty,
                        int unitCost, int total) { }
    /** One entry of the four '~'-joined lists, and one favourite. */
    private record Entry(Item item, double qty, String remark) { }

    /** An order line, priced when added; identified by IO_DATE and IO_SEQ. */
    private record Order(String date, int seq, String cust, Item item, int unitCost, double qty, String remark,
                         String stat, String regDt, String regHp) {
        int total() { return cost(qty, unitCost); }
    }

    /** The request's parameters by name; a missing one reads as "". */
    @SuppressWarnings("serial")
    private static final class Params extends HashMap<String, String> {
        @Override
        public String get(Object name) { return getOrDefault(name, ""); }
    }

    /** A failure whose message goes back to the app as the reply body. */
    @SuppressWarnings("serial")
    private static final class Fail extends RuntimeException {
        Fail(String message) { super(message); }
    }

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Customer> customers = new TreeMap<>();
    /** Keyed by ITEM_CD, NUL, SPEC_CD, so iteration runs by item code, then spec code. */
    private final Map<String, Item> items = new TreeMap<>();
    private final Map<String, String> employees = new HashMap<>();
    private final List<Delivery> deliveries = new ArrayList<>();
    private final List<Payment> payments = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    /** Last IO_SEQ handed out per IO_DATE; never goes down, so a sequence is never reused. */
    private final Map<String, Integer> lastSeq = new HashMap<>();
    private final Map<String, List<Entry>> favorites = new HashMap<>();

    /** Runs the exchanges on its dispatcher thread, one at a time. */
    private HttpServer http;

    private CommonWcfServer() { }

    /** Seeds a server from the data file and starts it on 127.0.0.1 at a free port. */
    public static CommonWcfServer start(String dataFile) throws IOException {
        CommonWcfServer server = new CommonWcfServer();
        String text = Files.readString(Path.of(dataFile), StandardCharsets.UTF_8);
        try {
            server.load(new JSONObject(text));
        } catch (Exception e) {
            throw new IOException("bad data file " + dataFile + ": " + e.getMessage(), e);
        }
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.http.createContext("/CommonWCF/Command", server::handle);
        server.http.start();
        return server;
    }

    /** The server address the app takes as its setting, ending in "/CommonWCF/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/CommonWCF/";
    }

    public void stop() {
        http.stop(0);
    }

    // ---- seeding ----

    private interface RowReader { void read(JSONObject row) throws Exception; }

    private static void each(JSONObject data, String key, RowReader reader) throws Exception {
        JSONArray rows = data.getJSONArray(key);
        for (int i = 0; i < rows.length(); i++) {
            reader.read(rows.getJSONObject(i));
        }
    }

    private void load(JSONObject d) throws Exception {
        ver = d.optString("ver");
        each(d, "customers", o -> customers.put(o.optString("CUST_CD"), new Customer(o.optString("CUST_CD"),
                o.optString("CUST_NM"), o.optString("CH_CD"), o.optString("BIZ_NO"), o.optString("OWNER_NM"),
                o.optString("HP_NO"), o.optString("POST_NO"), o.optString("ADDR1"), o.optString("ADDR2"), "")));
        each(d, "users", o -> users.put(o.optString("LOGIN_ID"), new User(o.optString("LOGIN_ID"),
                o.optString("LOGIN_PWD"), customer(o.optString("CUST_CD")).cd)));
        each(d, "items", o -> {
            Item item = new Item(o.optString("ITEM_CD"), o.optString("ITEM_NM"), o.optString("SPEC_CD"),
                    o.optString("SPEC_NM"), o.optString("ORIGIN"), (int) number(o, "UNIT_COST"));
            items.put(item.cd + '\0' + item.specCd, item);
        });
        each(d, "employees", o -> employees.put(o.optString("EMP_ID"), o.optString("EMP_NM")));
        each(d, "deliveries", o -> {
            List<Line> lines = new ArrayList<>();
            each(o, "LINES", l -> lines.add(new Line(item(l.optString("ITEM_CD"), l.optString("SPEC_CD")),
                    number(l, "IO_QTY"))));
            deliveries.add(new Delivery(date(o.optString("IO_DATE")), customer(o.optString("CUST_CD")).cd,
                    o.optString("EMP_ID"), lines));
        });
        each(d, "payments", o -> payments.add(new Payment(date(o.optString("IO_DATE")),
                customer(o.optString("CUST_CD")).cd, o.optString("EMP_ID"), (int) number(o, "AMOUNT"),
                o.optString("MEMO"))));
        each(d, "orders", o -> {
            String date = date(o.optString("IO_DATE"));
            Item item = item(o.optString("ITEM_CD"), o.optString("SPEC_CD"));
            orders.add(new Order(date, nextSeq(date), customer(o.optString("CUST_CD")).cd, item, item.unitCost,
                    number(o, "IO_QTY"), o.optString("REMARK"), o.optString("STAT_CD"), o.optString("REG_DT"),
                    o.optString("REG_HP")));
        });
        each(d, "favorites", o -> favorites.computeIfAbsent(customer(o.optString("CUST_CD")).cd,
                k -> new ArrayList<>()).add(new Entry(item(o.optString("ITEM_CD"), o.optString("SPEC_CD")),
                number(o, "IO_QTY"), o.optString("REMARK"))));
    }

    private static double number(JSONObject o, String key) {
        return Double.parseDouble(o.optString(key));
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        int status = 500;
        String body;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                throw new Fail("POST 요청만 받습니다.");
            }
            body = answer(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            status = 200;
        } catch (Fail f) {
            body = f.getMessage();
        } catch (Exception e) {
            body = "서버 오류: " + e;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                (status == 200 ? "application/json" : "text/plain") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized String answer(String text) throws Exception {
        JSONObject command;
        JSONArray params;
        try {
            command = new JSONObject(text);
            params = command.getJSONArray("Params");
        } catch (Exception e) {
            throw new Fail("요청 형식이 올바르지 않습니다.");
        }
        Params p = new Params();
        for (int i = 0; i < params.length(); i++) {
            JSONObject param = params.getJSONObject(i);
            p.put(param.optString("Name"), param.optString("Value").trim());
        }
        String name = command.optString("Command");
        String type = command.optString("Type");
        switch (name) {
            case "CustApp_LoginProc": return get(type, login(p));
            case "CustApp_GetCustInfo": return get(type, custInfo(p));
            case "CustApp_GetOrder": return get(type, getOrder(p));
            case "CustApp_SearchItem": return get(type, searchItem(p));
            case "CustApp_LoadOrderData": return get(type, loadOrderData(p));
            case "CustApp_GetOrderList": return get(type, orderList(p));
            case "CustApp_GetOrderDetailList": return get(type, orderDetail(p));
            case "CustApp_JoinProc": expect(type, "Set"); join(p); break;
            case "CustApp_OrderAddItem": expect(type, "Set"); orderAddItem(p); break;
            case "CustApp_SaveOrder": expect(type, "Set"); saveOrder(p); break;
            case "CustApp_DeleteOrder": expect(type, "Set"); deleteOrder(p); break;
            case "CustApp_SaveFavorite": expect(type, "Set"); saveFavorite(p); break;
            case "CustApp_OrderAddItemList": expect(type, "Set"); orderAddItemList(p); break;
            default: throw new Fail("알 수 없는 명령입니다: " + name);
        }
        return "{}";
    }

    /** Table, then Table1 when given. */
    private static String get(String type, JSONArray... tables) throws Exception {
        expect(type, "Get");
        JSONObject reply = new JSONObject();
        for (int i = 0; i < tables.length; i++) {
            reply.put(i == 0 ? "Table" : "Table" + i, tables[i]);
        }
        return reply.toString();
    }

    private static void expect(String type, String wanted) {
        if (!wanted.equals(type)) {
            throw new Fail("이 명령의 Type은 " + wanted + "이어야 합니다: " + type);
        }
    }

    private static JSONObject row(Object... keysAndValues) throws Exception {
        JSONObject row = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    // ---- commands ----

    private JSONArray[] login(Params p) throws Exception {
        JSONArray table = new JSONArray();
        JSONArray chain = new JSONArray();
        User user = users.get(p.get("LOGIN_ID"));
        if (user != null && user.pwd.equals(p.get("LOGIN_PWD"))) {
            Customer c = customer(user.cust);
            table.put(row("CHAIN_YN", c.ch.isEmpty() ? "N" : "Y", "VER", ver, "CH_CD", c.ch,
                    "CUST_CD", c.cd, "CUST_NM", c.nm, "ARC_MONEY", balance(c.cd, today())));
            chain = chain(c.ch);
        }
        return new JSONArray[] {table, chain};
    }

    private void join(Params p) {
        String id = p.get("LOGIN_ID");
        String name = p.get("CUST_NM");
        if (id.isEmpty() || p.get("LOGIN_PWD").isEmpty() || name.isEmpty()) {
            throw new Fail("아이디, 비밀번호, 상호를 모두 입력하십시오.");
        }
        if (users.containsKey(id)) {
            throw new Fail("이미 사용중인 아이디입니다.");
        }
        int n = customers.size();
        String cd;
        do {
            cd = String.format("C%04d", ++n);
        } while (customers.containsKey(cd));
        customers.put(cd, new Customer(cd, name, "", p.get("BIZ_NO"), p.get("OWNER_NM"), p.get("HP_NO"),
                p.get("POST_NO"), p.get("ADDR1"), p.get("ADDR2"), p.get("REG_HP")));
        users.put(id, new User(id, p.get("LOGIN_PWD"), cd));
    }

    private JSONArray[] custInfo(Params p) throws Exception {
        JSONArray table = new JSONArray();
        Customer c = customers.get(p.get("CUST_CD"));
        if (c != null) {
            table.put(row("ARC_MONEY", balance(c.cd, today())));
        }
        return new JSONArray[] {table, chain(p.get("CH_CD"))};
    }

    private JSONArray getOrder(Params p) throws Exception {
        String date = date(p.get("IO_DATE"));
        String cust = customer(p.get("CUST_CD")).cd;
        JSONArray table = new JSONArray();
        for (Order o : ordersOf(cust, date)) {
            table.put(row("IO_DATE", o.date, "IO_SEQ", o.seq, "ITEM_CD", o.item.cd, "ITEM_NM", o.item.nm,
                    "SPEC_CD", o.item.specCd, "SPEC_NM", o.item.specNm, "ORIGIN", o.item.origin,
                    "IO_QTY", o.qty, "UNIT_COST", o.unitCost, "TOTAL_COST", o.total(), "STAT_CD", o.stat,
                    "REMARK", o.remark, "REG_DT", o.regDt, "REG_HP", o.regHp));
        }
        return table;
    }

    private JSONArray searchItem(Params p) throws Exception {
        String search = p.get("SEARCH");
        JSONArray table = new JSONArray();
        for (Item i : items.values()) {
            if (i.nm.contains(search)) {
                table.put(row("ITEM_CD", i.cd, "ITEM_NM", i.nm, "SPEC_CD", i.specCd, "SPEC_NM", i.specNm,
                        "ORIGIN", i.origin));
            }
        }
        return table;
    }

    private void orderAddItem(Params p) {
        String date = date(p.get("IO_DATE"));
        String cust = customer(p.get("CUST_CD")).cd;
        Item item = item(p.get("ITEM_CD"), p.get("SPEC_CD"));
        addOrder(date, cust, new Entry(item, quantity(p.get("IO_QTY")), p.get("REMARK")),
                p.get("HP"));
    }

    private void saveOrder(Params p) {
        Order o = changeableOrder(p);
        double qty = quantity(p.get("IO_QTY"));
        orders.set(orders.indexOf(o),
                new Order(o.date, o.seq, o.cust, o.item, o.unitCost, qty, p.get("REMARK"), o.stat, o.regDt, o.regHp));
    }

    private void deleteOrder(Params p) {
        orders.remove(changeableOrder(p));
    }

    private void saveFavorite(Params p) {
        String cust = customer(p.get("CUST_CD")).cd;
        favorites.put(cust, entries(p));
    }

    private JSONArray loadOrderData(Params p) throws Exception {
        String cust = customer(p.get("CUST_CD")).cd;
        String date = date(p.get("IO_DATE"));
        List<Entry> entries = new ArrayList<>();
        switch (whole(p.get("LOAD_TYPE"), "LOAD_TYPE")) {
            case 1 -> entries.addAll(favorites.getOrDefault(cust, List.of()));
            case 2 -> {
                String latest = "";
                for (Order o : orders) {
                    if (o.cust.equals(cust) && o.date.compareTo(date) < 0 && o.date.compareTo(latest) > 0) {
                        latest = o.date;
                    }
                }
                for (Order o : ordersOf(cust, latest)) {
                    entries.add(new Entry(o.item, o.qty, o.remark));
                }
            }
            default -> throw new Fail("불러오기 구분이 올바르지 않습니다: " + p.get("LOAD_TYPE"));
        }
        JSONArray table = new JSONArray();
        for (Entry e : entries) {
            table.put(row("ITEM_CD", e.item.cd, "ITEM_NM", e.item.nm, "SPEC_CD", e.item.specCd,
                    "SPEC_NM", e.item.specNm, "IO_QTY", e.qty, "REMARK", e.remark));
        }
        return table;
    }

    private void orderAddItemList(Params p) {
        String date = date(p.get("IO_DATE"));
        String cust = customer(p.get("CUST_CD")).cd;
        for (Entry e : entries(p)) {
            addOrder(date, cust, e, p.get("HP"));
        }
    }

    /** One row per day, then type (S orders, I deliveries, O payments), then employee. */
    private JSONArray orderList(Params p) throws Exception {
        String from = date(p.get("SDATE"));
        String to = date(p.get("FDATE"));
        Customer c = customer(p.get("CUST_CD"));
        Map<String, List<Move>> groups = new TreeMap<>();
        for (Move m : moves(c.cd)) {
            if (m.date.compareTo(from) >= 0 && m.date.compareTo(to) <= 0) {
                groups.computeIfAbsent(m.date + '\0' + "SIO".indexOf(m.type) + '\0' + m.emp,
                        k -> new ArrayList<>()).add(m);
            }
        }
        JSONArray table = new JSONArray();
        for (List<Move> g : groups.values()) {
            Move first = g.get(0);
            String name = first.itemNm + (g.size() > 1 ? " 외 " + (g.size() - 1) + "건" : "");
            String type = first.type;
            table.put(row("IO_DATE", first.date, "ITEM_NM", name, "IO_TYPE_CD", type,
                    "IO_TYPE_NM", type.equals("S") ? "주문" : type.equals("I") ? "출고" : "입금",
                    "TOTAL_COST", g.stream().mapToInt(Move::total).sum(), "EMP_ID", first.emp,
                    "EMP_NM", type.equals("S") ? c.nm : employees.getOrDefault(first.emp, "")));
        }
        return table;
    }

    /** The lines of one GetOrderList row (an S row's employee is not checked), and the day's figures. */
    private JSONArray[] orderDetail(Params p) throws Exception {
        String date = date(p.get("IO_DATE"));
        String cust = customer(p.get("CUST_CD")).cd;
        String type = p.get("IO_TYPE_CD");
        String emp = p.get("EMP_ID");
        if (type.length() != 1 || !"SIO".contains(type)) {
            throw new Fail("구분 코드가 올바르지 않습니다: " + type);
        }
        JSONArray table = new JSONArray();
        int[] day = new int[3]; // the day's totals of S, I and O
        for (Move m : moves(cust)) {
            if (m.date.equals(date)) {
                day["SIO".indexOf(m.type)] += m.total;
                if (m.type.equals(type) && (type.equals("S") || m.emp.equals(emp))) {
                    table.put(row("IO_DATE", m.date, "ITEM_NM", m.itemNm, "SPEC_NM", m.specNm, "IO_QTY", m.qty,
                            "UNIT_COST", m.unitCost, "TOTAL_COST", m.total));
                }
            }
        }
        int prev = balance(cust, LocalDate.parse(date).minusDays(1).toString());
        JSONArray figures = new JSONArray().put(row("PREV_REMAIN_MONEY", prev, "TODAY_ORDER_MONEY", day[0],
                "TODAY_OUT_MONEY", day[1], "TODAY_IN_MONEY", day[2], "REMAIN_MONEY", prev + day[1] - day[2]));
        return new JSONArray[] {table, figures};
    }

    /** The customer's order lines (S), delivery lines (I) and payments (O), each as one Move. */
    private List<Move> moves(String cust) {
        List<Move> list = new ArrayList<>();
        for (Order o : orders) {
            if (o.cust.equals(cust)) {
                list.add(new Move(o.date, "S", "", o.item.nm, o.item.specNm, o.qty, o.unitCost, o.total()));
            }
        }
        for (Delivery d : deliveries) {
            if (d.cust.equals(cust)) {
                for (Line l : d.lines) {
                    Item i = l.item;
                    list.add(new Move(d.date, "I", d.emp, i.nm, i.specNm, l.qty, i.unitCost, l.total()));
                }
            }
        }
        for (Payment m : payments) {
            if (m.cust.equals(cust)) {
                list.add(new Move(m.date, "O", m.emp, m.memo, "", 0.0, 0, m.amount));
            }
        }
        return list;
    }

    // ---- helpers ----

    /** The chain's customers by code; empty for "" or an unknown chain. */
    private JSONArray chain(String ch) throws Exception {
        JSONArray table = new JSONArray();
        for (Customer c : customers.values()) {
            if (!ch.isEmpty() && c.ch.equals(ch)) {
                table.put(row("CUST_CD", c.cd, "CUST_NM", c.nm, "ARC_MONEY", balance(c.cd, today())));
            }
        }
        return table;
    }

    /** Deliveries less payments of the customer up to and including the day. */
    private int balance(String cust, String lastDay) {
        int sum = 0;
        for (Move m : moves(cust)) {
            if (m.date.compareTo(lastDay) <= 0) {
                sum += m.type.equals("I") ? m.total : m.type.equals("O") ? -m.total : 0;
            }
        }
        return sum;
    }

    private static int cost(double qty, int unitCost) {
        return (int) Math.round(qty * unitCost);
    }

    private List<Order> ordersOf(String cust, String date) {
        return orders.stream().filter(o -> o.cust.equals(cust) && o.date.equals(date)).toList(); // IO_SEQ order
    }

    private void addOrder(String date, String cust, Entry e, String hp) {
        orders.add(new Order(date, nextSeq(date), cust, e.item, e.item.unitCost, e.qty, e.remark, "REG",
                LocalDateTime.now().format(STAMP), hp));
    }

    private int nextSeq(String date) {
        return lastSeq.merge(date, 1, Integer::sum);
    }

    /** The line named by IO_DATE and IO_SEQ, which must still be open (not END). */
    private Order changeableOrder(Params p) {
        String date = date(p.get("IO_DATE"));
        int seq = whole(p.get("IO_SEQ"), "IO_SEQ");
        for (Order o : orders) {
            if (o.date.equals(date) && o.seq == seq) {
                if (o.stat.equals("END")) {
                    throw new Fail("이미 처리된 주문은 수정하거나 삭제할 수 없습니다.");
                }
                return o;
            }
        }
        throw new Fail("주문 내역을 찾을 수 없습니다: " + date + " " + seq);
    }

    /** The four '~'-joined parallel lists, each entry checked. */
    private List<Entry> entries(Params p) {
        String[] codes = p.get("ITEM_CD_LIST").split("~", -1);
        String[] specs = p.get("SPEC_CD_LIST").split("~", -1);
        String[] qtys = p.get("IO_QTY_LIST").split("~", -1);
        String[] remarks = p.get("REMARK_LIST").split("~", -1);
        if (specs.length != codes.length || qtys.length != codes.length || remarks.length != codes.length) {
            throw new Fail("품목, 규격, 수량, 비고 목록의 개수가 서로 다릅니다.");
        }
        List<Entry> list = new ArrayList<>();
        for (int i = 0; i < codes.length; i++) {
            list.add(new Entry(item(codes[i].trim(), specs[i].trim()), quantity(qtys[i]), remarks[i].trim()));
        }
        return list;
    }

    private Customer customer(String cd) {
        Customer c = customers.get(cd);
        if (c == null) {
            throw new Fail("거래처를 찾을 수 없습니다: " + cd);
        }
        return c;
    }

    private Item item(String cd, String specCd) {
        Item i = items.get(cd + '\0' + specCd);
        if (i == null) {
            throw new Fail("품목을 찾을 수 없습니다: " + cd + " / " + specCd);
        }
        return i;
    }

    private static String date(String text) {
        try {
            return LocalDate.parse(text, DATE).toString();
        } catch (Exception e) {
            throw new Fail("날짜가 올바르지 않습니다(yyyy-MM-dd): " + text);
        }
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static double quantity(String text) {
        double qty = parse(text);
        if (!(qty > 0) || Double.isInfinite(qty)) {
            throw new Fail("수량은 0보다 큰 숫자여야 합니다: " + text);
        }
        return qty;
    }

    /** A whole number sent as 2, "2" or "2.0". */
    private static int whole(String text, String name) {
        double value = parse(text);
        if (value != Math.rint(value) || Math.abs(value) > Integer.MAX_VALUE) {
            throw new Fail(name + " 값이 올바르지 않습니다: " + text);
        }
        return (int) value;
    }

    /** The number in the text, NaN when there is none. */
    private static double parse(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }
}
