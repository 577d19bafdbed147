// Stand-in for the app's servers (bill check, GPS, invoice, connectivity check), for runs and tests on this machine:
// 127.0.0.1 port 80 (HTTP) and 443 (HTTPS, invoice.p12 for all the app's hosts); answers computed from the request and customers.txt,
// whose bill months count back from the current one.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Parses each request body as URL-encoded form fields, then lets the path suffix pick a reply
 * built from rows of customers.txt, which is reread on every lookup: C rows are customers keyed by
 * idpel or meter number, B rows are bills whose month column is rewritten from a months-back count
 * to yyyyMM, T rows are token purchases keyed by meter number, and the first V row supplies
 * version fields. Replies are hand-built JSON or pipe-separated text, with resp_code 0000 on
 * success and, in most handlers, 0003 for an unknown customer and 0001 for a missing bill; any
 * other path gets 404. A port already in use makes start return quietly, and stop shuts both
 * servers so that later calls fail.
 */
public class StubServer {
	static final String[] BULAN = {"Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli", "Agustus", "September", "Oktober", "November", "Desember"};
	static final String[] ANGKA = {"", "satu", "dua", "tiga", "empat", "lima", "enam", "tujuh", "delapan", "sembilan", "sepuluh", "sebelas"};
	static HttpServer[] running;
	static final File DIR = new File(System.getProperty("stubserver.dir", "stubs/server"));

	public static void main(String[] args) throws Exception {
		start();
		Thread.currentThread().join();
	}

	/** Starts both servers on daemon threads; returns at once when the ports are already bound. */
	public static synchronized void start() {
		HttpServer h = null;
		try {
			char[] pw = "stubpass".toCharArray();
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(new File(DIR, "invoice.p12"))) {
				ks.load(in, pw);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, pw);
			SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(kmf.getKeyManagers(), null, null);
			h = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			s.setHttpsConfigurator(new HttpsConfigurator(ctx));
			HttpServer[] all = running = new HttpServer[] {h, s};
			Thread t = new Thread(() -> {
				for (HttpServer x : all) {
					x.createContext("/", StubServer::handle);
					x.setExecutor(Executors.newCachedThreadPool(Thread::new));
					x.start();
				}
			});
			t.setDaemon(true);
			t.start();
			t.join();
		} catch (BindException e) {
			if (h != null) h.stop(0);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Stops the servers this class started, so that every request is refused. */
	public static synchronized void stop() {
		if (running != null) for (HttpServer x : running) x.stop(0);
		running = null;
	}

	static void handle(HttpExchange x) throws IOException {
		String body = new String(x.getRequestBody().readAllBytes(), UTF_8).trim();
		Map<String, String> q = new HashMap<>();
		for (String p : body.split("&")) {
			int i = p.indexOf('=');
			if (i > 0) q.put(URLDecoder.decode(p.substring(0, i), "UTF-8"), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
		}
		String path = x.getRequestURI().getPath(), id = q.getOrDefault("idpel", ""), r;
		String[] c = find("C", 1, id), v = rows("V", 0, "V").get(0);
		LocalDate now = LocalDate.now();
		int code = 200;
		if (path.endsWith("/cektag/version.php")) {
			String host = x.getRequestHeaders().getFirst("Host");
			r = v[1] + "|" + (v[1].equals(q.get("version")) ? "" : v[2]) + "|" + v[3] + "|" + (host == null ? "www.meterapp.example" : host);
		} else if (path.endsWith("/cektag/enq.php") || path.endsWith("/cektag/getinvoice.php")) {
			String[] b = c == null ? null : bill(id, ym(q.getOrDefault("blth", "")));
			r = "[" + (c == null ? obj("resp_code", "0003") : b == null ? obj("resp_code", "0001") : bill(c, b)) + "]";
		} else if (path.endsWith("/cektag/alarm.php")) {
			String[] b = c == null ? null : bill(id, ym(now));
			r = c == null ? "0003" : b == null ? "0001" : "0000|" + v[3] + "|[" + bill(c, b) + "]";
		} else if (path.endsWith("/cektag/periodik.php")) {
			if (c == null) {
				r = obj("resp_code", "0003");
			} else {
				StringJoiner j = new StringJoiner(",", "[", "]");
				int n = Integer.parseInt(q.getOrDefault("jmlperiode", "0"));
				for (int i = 0; i < n; i++) {
					String[] b = bill(id, ym(now.minusMonths(i)));
					if (b != null) j.add(obj("namathblrek", name(b[2]), "ketlunas", b[3], "pemkwh", b[4], "rptag", b[5], "terbilang", terbilang(b[5]), "tglbacaakhir", b[6]));
				}
				r = obj("resp_code", "0000", "idpel", c[1], "nama", c[2], "namaupi", c[6], "alamat", c[3], "tarif", c[4], "daya", c[5]);
				r = r.substring(0, r.length() - 1) + ",\"datatagihan\":" + j + "}";
			}
		} else if (path.endsWith("/cektag/enqlpb.php")) {
			String[] k = find("C", "nomormeter".equals(q.get("jenis")) ? 7 : 1, id);
			List<String[]> ts = k == null ? new ArrayList<>() : rows("T", 1, k[7]);
			StringJoiner j = new StringJoiner(",", "[", "]");
			if (k == null) {
				j.add(obj("resp_code", "0003"));
			} else {
				j.add(obj("resp_code", "0000", "NomorKwh", k[7], "Tarif", k[4], "Daya", k[5]));
				for (String[] t : ts) j.add(obj("Tanggal", t[2], "Jam", t[3], "RPBayar", t[4], "Kwh", t[5], "Token", t[6], "RPToken", t[7], "RPPpj", t[8], "Bank", t[9]));
				j.add(obj("Nama", k[2]));
				j.add(obj("IDPelanggan", k[1]));
			}
			r = j.toString();
		} else if (path.endsWith("/tbsubmit/index/getgps")) {
			r = c == null || c[8].isEmpty() ? obj("respon_code", "0001") : obj("respon_code", "0000", "gps_l", c[8], "gps_b", c[9]);
		} else if (path.equals("/") && x.getRequestMethod().equals("GET")) {
			r = "online";
		} else {
			code = 404;
			r = "not found";
		}
		byte[] out = r.getBytes(UTF_8);
		x.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		x.sendResponseHeaders(code, out.length);
		x.getResponseBody().write(out);
		x.close();
	}

	static List<String[]> rows(String type, int col, String val) throws IOException {
		List<String[]> l = new ArrayList<>();
		for (String s : Files.readAllLines(new File(DIR, "customers.txt").toPath(), UTF_8)) {
			String[] f = s.split("\\|", -1);
			if (f[0].equals("B")) f[2] = ym(LocalDate.now().minusMonths(Integer.parseInt(f[2])));
			if (f[0].equals(type) && f[col].equals(val)) l.add(f);
		}
		return l;
	}

	static String[] find(String type, int col, String val) throws IOException {
		List<String[]> l = rows(type, col, val);
		return l.isEmpty() ? null : l.get(0);
	}

	static String[] bill(String id, String ym) throws IOException {
		for (String[] b : rows("B", 1, id)) if (b[2].equals(ym)) return b;
		return null;
	}

	static String bill(String[] c, String[] b) {
		return obj("resp_code", "0000", "idpel", c[1], "nama", c[2], "alamat", c[3], "tarif", c[4], "daya", c[5], "namaupi", c[6],
				"namathblrek", name(b[2]), "ketlunas", b[3], "pemkwh", b[4], "tglbacaakhir", b[6], "rptag", b[5], "terbilang", terbilang(b[5]));
	}

	static String ym(LocalDate d) {
		return d.format(DateTimeFormatter.ofPattern("yyyyMM"));
	}

	// "YYYYMM" as is, or a month name and year such as "Desember 2026"
	static String ym(String s) {
		String[] p = s.trim().split(" ");
		if (p.length == 2) for (int i = 0; i < 12; i++) if (BULAN[i].equalsIgnoreCase(p[0])) return p[1] + String.format("%02d", i + 1);
		return s;
	}

	static String name(String ym) {
		return BULAN[Integer.parseInt(ym.substring(4)) - 1] + " " + ym.substring(0, 4);
	}

	static String terbilang(String rp) {
		return (eja(Long.parseLong(rp)) + " rupiah").trim().replaceAll(" +", " ");
	}

	static String eja(long n) {
		return n < 12 ? ANGKA[(int) n] : n < 20 ? eja(n - 10) + " belas" : n < 100 ? eja(n / 10) + " puluh " + eja(n % 10)
				: n < 200 ? "seratus " + eja(n - 100) : n < 1000 ? eja(n / 100) + " ratus " + eja(n % 100)
				: n < 2000 ? "seribu " + eja(n - 1000) : n < 1000000 ? eja(n / 1000) + " ribu " + eja(n % 1000)
				: n < 1000000000 ? eja(n / 1000000) + " juta " + eja(n % 1000000) : eja(n / 1000000000) + " milyar " + eja(n % 1000000000);
	}

	static String obj(String... kv) {
		StringJoiner j = new StringJoiner(",", "{", "}");
		for (int i = 0; i < kv.length; i += 2) j.add(esc(kv[i]) + ":" + esc(kv[i + 1]));
		return j.toString();
	}

	static String esc(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char ch : s.toCharArray()) b.append(ch == '"' || ch == '\\' ? "\\" + ch : ch < ' ' ? String.format("\\u%04x", (int) ch) : String.valueOf(ch));
		return b.append('"').toString();
	}
}
