package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * STAND-IN SERVER (test sources only, never part of the app). It replaces the web services the
 * app posts to, which cannot be had: chamno_android.asmx (units, login, debts, write-offs,
 * customer changes, notices, reconnection fees, password), ChamNoMobileService.asmx (write-off
 * logs), wsNgoai.asmx (user log) and the SMS gateway sms.asmx. The app's hosts are hard-coded, so
 * the JVM proxy setting (useAsProxy) sends every host here, and a request is dispatched on the
 * last segment of its path. Replies are computed from seed.txt beside this file (read from the
 * project root) and from the state kept while it runs.
 */
public final class StandInServer {

	public static final String SEED = "stubs/server/standin/seed.txt";
	/** Documents served as they are to a GET, by the last segment of the path (the user guide). */
	public static final String DOCS = "stubs/server/standin/docs";
	private static final String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n";
	private static final String NS = " xmlns=\"http://tempuri.org/\"";
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("M/d/yyyy");
	private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss");
	private static final String[] LOGIN = {"MA_TNGAN", "TEN_TNGAN", "THANG", "NAM"};
	private static final String[] BILL = {"MA_SOGCS", "MA_KHANG", "MA_KHTT", "TEN_KHANG", "DCHI_KHANG",
			"STT", "LOAI_HDON", "KYTHANGNAM", "ID_HDON", "TIEN_NO", "THUE_NO", "SO_TIEN", "SO_DTHOAI",
			"NGAY_DKY", "NGAY_CKY", "HS_NHAN", "CHISO_CU", "CHISO_MOI", "SAN_LUONG", "SL_THAO", "SO_HO",
			"EMAIL", "SO_CONGTO", "MA_TRAM"};
	private static final String[] FEE = {"MA_KHANG", "TEN_KHANG", "DCHI_KHANG", "ID_HDON",
			"NGAY_LAP_TBAO", "NGAY_CATDIEN", "TIEN_DCAT", "MA_SOGCS"};
	/** The login screen's services: every request to them is journaled, whatever the reply. */
	private static final Set<String> SEEN = Set.of("get_congty_dienluc", "get_dienluc", "get_dang_nhap_asp",
			"get_dangnhap_chamno_ad");

	/** The seed tables by name, rows keyed by column. Write-offs and fees are marked on their rows. */
	private final Map<String, List<Map<String, String>>> db = new HashMap<>();
	/** Customer phone/e-mail changes, and every accepted write-off, log, customer change, SMS, notice and fee request. */
	private final List<Map<String, String>> changes = new ArrayList<>(), journal = new ArrayList<>();
	private int receipts;
	private HttpServer http;

	/** Starts on 127.0.0.1 at port (0: any free port) with a fresh copy of the seed. */
	public static StandInServer start(int port) throws IOException {
		StandInServer s = new StandInServer();
		s.load(Files.readAllLines(Paths.get(SEED), StandardCharsets.UTF_8));
		s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		s.http.createContext("/", s::handle);
		s.http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Sends this JVM's plain-HTTP requests, whatever their host, to this server. */
	public StandInServer useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
		return this;
	}

	/**
	 * The accepted requests (their form fields) of one endpoint, e.g. "SendSMS1", oldest first; for
	 * the login screen's services, every request received.
	 */
	public synchronized List<Map<String, String>> records(String endpoint) {
		return journal.stream().filter(is("endpoint", endpoint)).collect(Collectors.toList());
	}

	public static void main(String[] args) throws IOException {
		StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("Stand-in server on 127.0.0.1:" + s.port() + " (run the app with"
				+ " -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port() + ")");
	}

	private void load(List<String> lines) {
		String[] cols = null;
		List<Map<String, String>> table = null;
		for (String line : lines) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			} else if (line.startsWith("@")) {
				String[] head = line.substring(1).trim().split("\\s+", 2);
				cols = head[1].split("\\|");
				table = db.computeIfAbsent(head[0], k -> new ArrayList<>());
			} else {
				String[] v = line.split("\\|", -1);
				Map<String, String> row = new LinkedHashMap<>();
				for (int i = 0; i < cols.length; i++)
					row.put(cols[i], i < v.length ? v[i].trim() : "");
				table.add(row);
			}
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Path doc = Paths.get(DOCS, path.substring(path.lastIndexOf('/') + 1));
		if ("GET".equals(ex.getRequestMethod()) && Files.isRegularFile(doc)) {
			ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
			ex.sendResponseHeaders(HttpURLConnection.HTTP_OK, Files.size(doc));
			ex.getResponseBody().write(Files.readAllBytes(doc));
			ex.close();
			return;
		}
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String reply;
		synchronized (this) {
			reply = answer(path.substring(path.lastIndexOf('/') + 1), form(body));
		}
		byte[] out = (reply == null ? "unknown service " + path : reply).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		ex.sendResponseHeaders(reply == null ? HttpURLConnection.HTTP_NOT_FOUND : HttpURLConnection.HTTP_OK, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private String answer(String name, Map<String, String> p) {
		String unit = p.getOrDefault("ma_dviqly", "").trim(), tn = p.getOrDefault("ma_tngan", "");
		boolean svc = pass("service", p.get("pass"));
		if (SEEN.contains(name))
			note(name, p);
		switch (name) {
		case "get_congty_dienluc":
			return json(pass("list", p.get("pass")) ? db.get("company") : List.of());
		case "get_dienluc":
			return json(pass("list", p.get("pass")) ? rows("unit", is("CTY", unit)) : List.of());
		case "get_dang_nhap_asp":
			return table(!pass("login", p.get("pass")) ? List.of() : rows("collector", is("MA_DVIQLY", unit)
					.and(is("MA_TNGAN", tn)).and(is("MAT_KHAU", p.get("mat_khau")))), LOGIN);
		case "get_dangnhap_chamno_ad":
			return table(!pass("login", p.get("pass")) ? List.of() : rows("collector", is("MA_DVIQLY", unit)
					.and(is("USER_AD", p.get("user_ad"))).and(is("MAT_KHAU_AD", p.get("mat_khau")))), LOGIN);
		case "get_tonno_gcs": { // the collector's books with their unpaid count and sum
			List<Map<String, String>> out = new ArrayList<>();
			for (Map<String, String> b : rows("book", is("MA_DVIQLY", unit).and(is("MA_TNGAN", tn)))) {
				List<Map<String, String>> in = bills(unit, is("MA_SOGCS", b.get("MA_SOGCS")));
				if (svc && !in.isEmpty())
					out.add(row("MA_SOGCS", b.get("MA_SOGCS"), "TEN_SOGCS", b.get("TEN_SOGCS"), "TSO_HDON",
							"" + in.size(), "TSO_TIEN", "" + in.stream().mapToLong(r -> num(r, "SO_TIEN")).sum()));
			}
			return table(out, "MA_SOGCS", "TEN_SOGCS", "TSO_HDON", "TSO_TIEN");
		}
		case "get_tonno_chitiet_theo_tngan": { // all the collector's unpaid invoices
			Set<String> books = rows("book", is("MA_DVIQLY", unit).and(is("MA_TNGAN", tn))).stream()
					.map(b -> b.get("MA_SOGCS")).collect(Collectors.toSet());
			return table(svc ? bills(unit, r -> books.contains(r.get("MA_SOGCS"))) : List.of(), BILL);
		}
		case "cham_no_moi": {
			Map<String, String> inv = invoice(unit, p.get("id_hdon"));
			String err = !svc ? "sai mật khẩu dịch vụ"
					: inv == null || !inv.get("MA_KHANG").equals(p.get("ma_khang")) ? "không có hóa đơn " + p.get("id_hdon")
					: inv.containsKey("SO_PHTHU") ? "hóa đơn " + p.get("id_hdon") + " đã được gạch nợ"
					: !bill(inv).get("SO_TIEN").equals(p.get("so_tien")) ? "số tiền không khớp với hóa đơn" : null;
			if (err != null)
				return fail(err);
			String receipt = String.format("PT%06d", ++receipts);
			inv.put("SO_PHTHU", receipt);
			inv.put("NGAY_NOP", p.getOrDefault("ngay_nop", ""));
			inv.put("NGUOI_THU", tn);
			return record(name, p, "Gạch nợ thành công!" + receipt);
		}
		case "huychamno_update": {
			Map<String, String> inv = invoice(unit, p.get("id_hdon"));
			String err = !svc ? "sai mật khẩu dịch vụ" : inv == null ? "không có hóa đơn " + p.get("id_hdon")
					: !Objects.equals(inv.get("SO_PHTHU"), p.get("so_phthu")) ? "không có phiếu thu " + p.get("so_phthu") : null;
			if (err != null)
				return fail(err);
			inv.keySet().removeAll(List.of("SO_PHTHU", "NGAY_NOP", "NGUOI_THU"));
			return text("Hủy gạch nợ thành công!");
		}
		case "addLogChamNo":
		case "deleteLogChamNo":
			if (!pass("log", p.get("pass")))
				return fail("sai mật khẩu ghi log");
			return record(name, p, "Ghi log thành công!");
		case "wsSavelog_Thuno":
			if (p.getOrDefault("UserName", "").isEmpty())
				return text("Ghi log không thành công!");
			return record(name, p, "Ghi log thành công!");
		case "thaydoi_thongtin_khachhang": {
			Map<String, String> c = first("customer", is("MA_DVIQLY", unit).and(is("MA_KHANG", p.get("ma_khang"))));
			if (!svc || c == null)
				return fail(!svc ? "sai mật khẩu dịch vụ" : "không có khách hàng " + p.get("ma_khang"));
			c.put("SO_DTHOAI", p.getOrDefault("so_dthoai", ""));
			c.put("EMAIL", p.getOrDefault("email", ""));
			changes.add(row("MA_KHANG", c.get("MA_KHANG"), "SO_DTHOAI", c.get("SO_DTHOAI"), "EMAIL", c.get("EMAIL"),
					"NGUOI_TAO", p.getOrDefault("nguoi_tao", ""), "NGAY_TAO", LocalDateTime.now().format(STAMP)));
			return record(name, p, "Cập nhật thông tin khách hàng thành công!");
		}
		case "get_thongtin_khachhang_thaydoi": { // nguoi_tao "***" is anyone
			LocalDate from = day(p.get("tu_ngay")), to = day(p.get("den_ngay"));
			String who = p.getOrDefault("nguoi_tao", "***");
			List<Map<String, String>> out = new ArrayList<>();
			for (Map<String, String> ch : changes) {
				Map<String, String> r = new LinkedHashMap<>(customer(ch.get("MA_KHANG")));
				r.putAll(ch);
				LocalDate d = LocalDateTime.parse(ch.get("NGAY_TAO"), STAMP).toLocalDate();
				if (svc && unit.equals(r.get("MA_DVIQLY")) && within(d, from, to)
						&& (who.equals("***") || who.equalsIgnoreCase(ch.get("NGUOI_TAO"))))
					out.add(r);
			}
			return table(out, "MA_SOGCS", "MA_KHANG", "TEN_KHANG", "DCHI_KHANG", "SO_DTHOAI", "EMAIL", "NGAY_TAO", "NGUOI_TAO");
		}
		case "get_thongtin_khachhang_inthongbao": { // unpaid invoices, by customer and/or book
			String kh = p.getOrDefault("ma_khang", "").trim(), so = p.getOrDefault("ma_sogcs", "").trim();
			return table(!svc ? List.of() : bills(unit, r -> (kh.isEmpty() || kh.equals(r.get("MA_KHANG")))
					&& (so.isEmpty() || so.equals(r.get("MA_SOGCS")))), BILL);
		}
		case "insert_thongbao_no": {
			Map<String, String> inv = invoice(unit, p.get("id_hdon"));
			if (!svc || inv == null || !inv.get("LOAI_HDON").equals(p.get("loai_hdon")))
				return fail(!svc ? "sai mật khẩu dịch vụ" : "không có hóa đơn " + p.get("id_hdon"));
			return record(name, p, "Ghi nhận thông báo nợ thành công!");
		}
		case "catdien_get_tiendongcat": { // fees not yet collected
			String kh = p.getOrDefault("ma_khang", "").trim();
			return table(!svc ? List.of() : fees(unit, f -> !f.containsKey("NGUOI_THU")
					&& (kh.isEmpty() || kh.equals(f.get("MA_KHANG")))), FEE);
		}
		case "catdien_danhsach_chamno_tiendongcat": { // fees this collector collected in the range
			LocalDate from = day(p.get("tu_ngay")), to = day(p.get("den_ngay"));
			return table(!pass("service", p.get("pass_conn")) ? List.of() : fees(unit, f -> tn.equals(f.get("NGUOI_THU"))
					&& within(day(f.get("NGAY_THU")), from, to)), FEE);
		}
		case "catdien_chamno_tiendongcat":
		case "catdien_huychamno_tiendongcat": {
			boolean collect = name.startsWith("catdien_chamno");
			Map<String, String> f = first("fee", is("ID_HDON", p.get("hoadon_id")).and(is("MA_KHANG", p.get("ma_khang"))));
			String err = !pass("service", p.get("pass_conn")) ? "sai mật khẩu kết nối"
					: f == null ? "không có tiền đóng cắt " + p.get("hoadon_id")
					: collect == f.containsKey("NGUOI_THU") ? (collect ? "tiền đóng cắt đã thu" : "tiền đóng cắt chưa thu")
					: !f.get("TIEN_DCAT").equals(p.get("sotien")) ? "số tiền không khớp" : null;
			if (err != null)
				return fail(err);
			if (collect) {
				f.put("NGUOI_THU", tn);
				f.put("NGAY_THU", LocalDate.now().format(DAY));
			} else {
				f.keySet().removeAll(List.of("NGUOI_THU", "NGAY_THU"));
			}
			return record(name, p, collect ? "Thu tiền đóng cắt thành công!" : "Hủy thu tiền đóng cắt thành công!");
		}
		case "thaydoi_matkhau": {
			Map<String, String> c = first("collector", is("MA_DVIQLY", unit).and(is("MA_TNGAN", tn)));
			boolean ok = pass("account", p.get("pass")) && c != null && !p.getOrDefault("mat_khau", "").isEmpty();
			if (ok)
				c.put("MAT_KHAU", p.get("mat_khau"));
			return bool(ok);
		}
		case "SendSMS1": {
			boolean ok = first("sms", is("USER", p.get("user")).and(is("PASS", p.get("pass")))) != null
					&& !p.getOrDefault("brandname", "").isEmpty() && p.getOrDefault("so_dt", "").matches("[0-9]{9,11}");
			if (ok)
				record(name, p, "");
			return bool(ok);
		}
		default:
			return null;
		}
	}

	// ---- data

	private List<Map<String, String>> rows(String table, Predicate<Map<String, String>> p) {
		return db.get(table).stream().filter(p).collect(Collectors.toList());
	}

	private Map<String, String> first(String table, Predicate<Map<String, String>> p) {
		return db.get(table).stream().filter(p).findFirst().orElse(null);
	}

	private static Predicate<Map<String, String>> is(String col, String value) {
		return r -> value != null && value.equals(r.get(col));
	}

	private boolean pass(String kind, String given) {
		return first("pass", is("KIND", kind).and(is("PASS", given))) != null;
	}

	private Map<String, String> customer(String maKhang) {
		return first("customer", is("MA_KHANG", maKhang));
	}

	/** The invoice id_hdon of a customer of unit, paid or not. */
	private Map<String, String> invoice(String unit, String id) {
		return first("invoice", is("ID_HDON", id).and(i -> unit.equals(customer(i.get("MA_KHANG")).get("MA_DVIQLY"))));
	}

	/** An invoice joined with its customer, with consumption and total computed. */
	private Map<String, String> bill(Map<String, String> inv) {
		Map<String, String> r = new LinkedHashMap<>(customer(inv.get("MA_KHANG")));
		r.putAll(inv);
		r.put("SAN_LUONG", "" + ((num(r, "CHISO_MOI") - num(r, "CHISO_CU")) * num(r, "HS_NHAN") + num(r, "SL_THAO")));
		r.put("SO_TIEN", "" + (num(r, "TIEN_NO") + num(r, "THUE_NO")));
		return r;
	}

	/** The unpaid invoices of unit's customers that match p. */
	private List<Map<String, String>> bills(String unit, Predicate<Map<String, String>> p) {
		return db.get("invoice").stream().filter(i -> !i.containsKey("SO_PHTHU")).map(this::bill)
				.filter(is("MA_DVIQLY", unit).and(p)).collect(Collectors.toList());
	}

	/** The reconnection fees of unit's customers that match p, joined with the customer. */
	private List<Map<String, String>> fees(String unit, Predicate<Map<String, String>> p) {
		return db.get("fee").stream().map(f -> {
			Map<String, String> r = new LinkedHashMap<>(customer(f.get("MA_KHANG")));
			r.putAll(f);
			return r;
		}).filter(is("MA_DVIQLY", unit).and(p)).collect(Collectors.toList());
	}

	private String record(String endpoint, Map<String, String> p, String reply) {
		note(endpoint, p);
		return text(reply);
	}

	private void note(String endpoint, Map<String, String> p) {
		Map<String, String> r = new LinkedHashMap<>(p);
		r.put("endpoint", endpoint);
		journal.add(r);
	}

	private static long num(Map<String, String> r, String col) {
		String v = r.get(col);
		return v == null || v.isEmpty() ? 0 : Long.parseLong(v);
	}

	/** A M/d/yyyy date (the app sends MM/dd/yyyy), null when absent or unreadable. */
	private static LocalDate day(String s) {
		try {
			return LocalDate.parse(s.trim(), DAY);
		} catch (Exception e) {
			return null;
		}
	}

	private static boolean within(LocalDate d, LocalDate from, LocalDate to) {
		return d != null && from != null && to != null && !d.isBefore(from) && !d.isAfter(to);
	}

	private static Map<String, String> row(String... kv) {
		Map<String, String> r = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			r.put(kv[i], kv[i + 1]);
		return r;
	}

	// ---- requests and replies

	/**
	 * The app sends values unencoded, so only %XX escapes (UTF-8) are decoded: a '+' or a '%'
	 * without two hex digits stays as sent. Split on '&', then on the first '='.
	 */
	static Map<String, String> form(String body) {
		Map<String, String> p = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				p.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
		}
		return p;
	}

	private static String decode(String s) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0
					&& Character.digit(s.charAt(i + 2), 16) >= 0) {
				out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else {
				int cp = s.codePointAt(i);
				out.writeBytes(new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8));
				i += Character.charCount(cp) - 1;
			}
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** A message in a string element; the app cuts it out between the first "\">" and "</". */
	private static String text(String message) {
		return XML + "<string" + NS + ">" + esc(message) + "</string>";
	}

	private static String fail(String why) {
		return text("Lỗi: " + why + "!");
	}

	/** A boolean element: the password change and the SMS gateway. */
	private static String bool(boolean b) {
		return XML + "<boolean" + NS + ">" + b + "</boolean>";
	}

	/** A JSON array of units in a string element, not XML-escaped. */
	private static String json(List<Map<String, String>> units) {
		return XML + "<string" + NS + ">" + units.stream().map(u -> "{\"MA_DVIQLY\":\"" + u.get("MA_DVIQLY")
				+ "\",\"TEN_DVIQLY\":\"" + u.get("TEN_DVIQLY") + "\"}").collect(Collectors.joining(",", "[", "]"))
				+ "</string>";
	}

	/** One Table element per row, with the given columns; empty values are left out. */
	private static String table(List<Map<String, String>> rows, String... cols) {
		StringBuilder sb = new StringBuilder(XML + "<DataSet" + NS + "><NewDataSet>\n");
		for (Map<String, String> r : rows) {
			sb.append("<Table>");
			for (String c : cols)
				if (r.get(c) != null && !r.get(c).isEmpty())
					sb.append('<').append(c).append('>').append(esc(r.get(c))).append("</").append(c).append('>');
			sb.append("</Table>\n");
		}
		return sb.append("</NewDataSet></DataSet>").toString();
	}
}
