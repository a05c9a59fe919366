// STAND-IN for the XWEB supervisory server (Dixell/Emerson XWEB 3000 and XWEB 500), used because
// the real one is a device that is not available here. It simulates what the LaJout applet talks to:
// - the applet pages under /Datashow/Layout/ (layout, runrt, global, x500, x500global), whose
//   <param> lines describe the controllers on the XWEB line and the command list;
// - a few simulated controllers (analog probes that drift slightly, digital outputs, inputs,
//   on/off, no-link, alarms) read by runtime.cgi and changed by devcmd.cgi / runtime.cgi commands;
// - the layout store (lo_load_all / lo_save_all / lo_utils ACTION=1,2) in dataDir/layouts/<name>;
// - the image store (lo_images_dir, lo_images_upload, lo_del_image, lo_utils ACTION=3..6) in
//   dataDir/images/<name>, served as /Datashow/Layout/images/<name>; generated icons; /closew.html.
// It is a tiny HTTP/1.1 server on a ServerSocket (one request per connection): com.sun.net.httpserver
// answers 400 to the applet's devcmd.cgi?CMD_0=a|b|c|d requests, because '|' is not legal in a URI.
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;
import javax.imageio.ImageIO;

public class XwebServer {
	/** A simulated controller. uid = UIDDISP (the XWEB's "realuid"), address = ADRDISP (the applet's "uid"). */
	public static class Device {
		public int uid, address;
		public String name, type;
		public String[] anLabels, anUnits;	// analog probes
		public double[] analog, step;		// current values, step of the simulated drift
		public String[] outNames; public int[] outBits; public boolean[] outputs;	// digital outputs: name, bit, state
		public String[] inNames; public int[] inBits; public boolean[] inputs;		// digital inputs
		public int[] commands;			// indexes in XwebServer.commands
		public boolean hasOn = true, on = true, noLink = false;
		public String[] alarmNames; public boolean[] alarms;	// alarm catalogue of the device, and which are active
		long[] alarmSince;

		/** Lists in the page forms: "label|unit|..", "name|bit|..", "name|bit|..", "0|1|..", "name|name". */
		public Device(int uid, int address, String name, String type, String an, double[] values,
				String outs, String ins, String cmds, String alarmList) {
			this.uid = uid; this.address = address; this.name = name; this.type = type;
			anLabels = every(an, 0); anUnits = every(an, 1); analog = values.clone(); step = new double[anLabels.length];
			for (int i = 0; i < anLabels.length; i++) step[i] = anUnits[i].startsWith("%") ? 0.5 : 0.1;
			outNames = every(outs, 0); outBits = toInts(every(outs, 1)); outputs = new boolean[outNames.length];
			inNames = every(ins, 0); inBits = toInts(every(ins, 1)); inputs = new boolean[inNames.length];
			commands = toInts(split(cmds));
			alarmNames = split(alarmList);
			alarms = new boolean[alarmNames.length];
			alarmSince = new long[alarmNames.length];
		}

		public int outIndex(int bit) {
			for (int i = 0; i < outBits.length; i++) if (outBits[i] == bit) return i;
			return -1;
		}

		/** Start times of the alarms: set when an alarm is first seen active, cleared when it ends. */
		synchronized void syncAlarms(long now) {
			if (alarmSince == null || alarmSince.length != alarms.length) alarmSince = new long[alarms.length];
			for (int i = 0; i < alarms.length; i++) {
				if (!alarms[i]) alarmSince[i] = 0;
				else if (alarmSince[i] == 0) alarmSince[i] = now;
			}
		}
	}

	/** A command of the XWEB list: CMD-n is "cmd|rx|dv|desc|label" (3000) or "cmd|desc|id500" (500).
	 *  What it does: cmd ONOFF sets on = (dv=="1"); OUT sets the output with bit rx to dv (0, 1, T=toggle);
	 *  ALMRST clears the alarms of the device. */
	public static class Command {
		public String cmd, rx, dv, desc, label, id500;
		public Command(String cmd, String rx, String dv, String desc, String label, String id500) {
			this.cmd = cmd; this.rx = rx; this.dv = dv; this.desc = desc; this.label = label; this.id500 = id500;
		}
	}

	static final String LAYOUT = "/Datashow/Layout/";
	static final List<String> PAGES = Arrays.asList("layout.html", "runrt.html", "global.html", "x500.html", "x500global.html");
	static final String TEXT = "text/plain; charset=ISO-8859-1", HTML = "text/html; charset=ISO-8859-1";
	static final java.nio.charset.Charset ISO = StandardCharsets.ISO_8859_1;

	public final List<Device> devices = new CopyOnWriteArrayList<Device>();
	public final List<Command> commands = new CopyOnWriteArrayList<Command>();
	public final File dataDir, layoutsDir, imagesDir;
	public volatile long imageSpace = 4000000;	// bytes the image folder may hold (lo_utils ACTION=6)
	public volatile int maxJpgSize = 200000;	// MAXJPGSIZE param
	public volatile boolean drift = true;		// analog values move a little on every runtime read
	public volatile boolean verbose = Boolean.getBoolean("xweb.verbose");
	public volatile int reads = 0;			// runtime reads served
	private ServerSocket socket;
	private ExecutorService pool;
	private Thread acceptor;

	XwebServer(File dataDir) throws IOException {
		this.dataDir = dataDir;
		layoutsDir = new File(dataDir, "layouts");
		imagesDir = new File(dataDir, "images");
		layoutsDir.mkdirs();
		if (!imagesDir.exists()) {
			imagesDir.mkdirs();
			Files.write(new File(imagesDir, "plant.jpg").toPath(), plantImage("jpg"));
			Files.write(new File(imagesDir, "plant.gif").toPath(), plantImage("gif"));
		}
		// command list of this XWEB
		commands.add(new Command("ONOFF", "0", "1", "Switch ON", "ON", "1"));
		commands.add(new Command("ONOFF", "0", "0", "Switch OFF", "OFF", "2"));
		commands.add(new Command("OUT", "1", "1", "Defrost start", "DEF", "3"));
		commands.add(new Command("OUT", "1", "0", "Defrost stop", "DEFEND", "4"));
		commands.add(new Command("OUT", "3", "T", "Light on/off", "LIGHT", "5"));
		commands.add(new Command("ALMRST", "0", "0", "Alarm reset", "RST", "6"));
		commands.add(new Command("OUT", "1", "T", "Humidifier on/off", "HUM", "7"));
		// controllers on the line
		String xr = "HA High temperature|LA Low temperature|dA Door open|P1 Room probe failure|EA External alarm";
		Device d = new Device(11, 1, "Meat cold room", "XR60CX", "Room temp|C|Evaporator|C", new double[] { 2.5, -4.0 },
				"Compressor|0|Defrost|1|Fans|2|Light|3", "Door|0|Alarm input|1", "0|1|2|3|4|5", xr);
		d.outputs[0] = true; d.outputs[2] = true;
		devices.add(d);
		d = new Device(12, 2, "Fish cold room", "XR60CX", "Room temp|C|Evaporator|C", new double[] { 7.8, 1.2 },
				"Compressor|0|Defrost|1|Fans|2|Light|3", "Door|0|Alarm input|1", "0|1|2|3|4|5", xr);
		d.outputs[0] = true; d.outputs[2] = true; d.outputs[3] = true;
		d.alarms[0] = true;	// HA active from the start
		devices.add(d);
		d = new Device(23, 7, "Seasoning room", "XH260L", "Temperature|C|Humidity|%rH", new double[] { 14.0, 75.0 },
				"Cooling|0|Humidifier|1|Dehumidifier|2|Heater|4", "Door|0", "0|1|6|5",
				"HA High temperature|LA Low temperature|HHA High humidity|LHA Low humidity");
		d.outputs[1] = true;
		devices.add(d);
		d = new Device(31, 10, "Compressor rack", "XC650CX", "Suction|bar|Condenser|bar|Suction temp|C",
				new double[] { 2.1, 12.5, -8.0 }, "Comp 1|0|Comp 2|1|Cond fan|2", "HP switch|0|LP switch|1|Oil|2", "5",
				"HP High pressure|LP Low pressure|OIL Oil alarm");
		d.hasOn = false;	// no on/off on a rack controller: NO-ON param
		d.outputs[0] = true; d.outputs[2] = true; d.inputs[2] = true;
		devices.add(d);
	}

	// ---------------------------------------------------------------- public API

	public static XwebServer start(int port, File dataDir) throws IOException {
		XwebServer s = new XwebServer(dataDir);
		s.listen(port);
		return s;
	}

	public Device device(int uid) {
		for (Device d : devices) if (d.uid == uid) return d;
		return null;
	}
	public Device deviceAt(int address) {
		for (Device d : devices) if (d.address == address) return d;
		return null;
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.getInteger("xweb.port", 80);
		File data = new File(System.getProperty("xweb.data", "xweb-data"));
		XwebServer s = start(port, data);
		String base = "http://localhost" + (port == 80 ? "" : ":" + port) + LAYOUT;
		System.out.println("XWEB stand-in on " + base + "layout.html (data in " + data.getAbsolutePath() + ")");
		if (args.length > 0) AppletViewer.main(new String[] { base + args[0] });
		s.acceptor.join();
	}

	// ---------------------------------------------------------------- HTTP

	void listen(int port) throws IOException {
		socket = new ServerSocket();
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		pool = Executors.newFixedThreadPool(6, r -> { Thread t = new Thread(r, "xweb-worker"); t.setDaemon(true); return t; });
		acceptor = new Thread(() -> {
			while (!socket.isClosed()) {
				try {
					Socket c = socket.accept();
					try { pool.execute(() -> serve(c)); } catch (RejectedExecutionException e) { c.close(); }
				} catch (IOException e) { /* client gone */ }
			}
		}, "xweb-accept");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	static class Resp {
		int code; String type; byte[] body;
		Resp(int code, String type, byte[] body) { this.code = code; this.type = type; this.body = body; }
	}
	static Resp text(String s) { return new Resp(200, TEXT, s.getBytes(ISO)); }
	static Resp error(int code, String s) { return new Resp(code, TEXT, (s + "\n").getBytes(ISO)); }

	void serve(Socket c) {
		try (Socket s = c) {
			s.setSoTimeout(15000);
			InputStream in = new BufferedInputStream(s.getInputStream());
			OutputStream out = new BufferedOutputStream(s.getOutputStream());
			String req = readLine(in);
			if (req == null || req.isEmpty()) return;
			Map<String, String> h = new HashMap<String, String>();
			for (String l; (l = readLine(in)) != null && !l.isEmpty();) {
				int i = l.indexOf(':');
				if (i > 0) h.put(l.substring(0, i).trim().toLowerCase(), l.substring(i + 1).trim());
			}
			if ("100-continue".equalsIgnoreCase(h.get("expect"))) { out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(ISO)); out.flush(); }
			byte[] body = readBody(in, h);	// always the whole body before answering
			String[] rl = req.split(" ");
			String method = rl[0].toUpperCase(), target = rl.length > 1 ? rl[1] : "/";
			if (target.startsWith("http://")) { int i = target.indexOf('/', 7); target = i < 0 ? "/" : target.substring(i); }
			int q = target.indexOf('?');
			String path = decode(q < 0 ? target : target.substring(0, q)), query = q < 0 ? "" : target.substring(q + 1);
			Resp r;
			if (rl.length < 2) r = error(400, "ERROR bad request");
			else if (!method.equals("GET") && !method.equals("POST") && !method.equals("HEAD")) r = error(405, "ERROR method");
			else {
				try { r = handle(path, query, body); } catch (Exception e) { r = error(500, "ERROR " + e); }
			}
			if (verbose) System.err.println("xweb: " + method + " " + target + " [" + body.length + "] -> " + r.code + " [" + r.body.length + "]");
			String head = "HTTP/1.1 " + r.code + " " + reason(r.code) + "\r\nContent-Type: " + r.type + "\r\nContent-Length: " + r.body.length
					+ "\r\nCache-Control: no-cache\r\nConnection: close\r\n\r\n";
			out.write(head.getBytes(ISO));
			if (!method.equals("HEAD")) out.write(r.body);
			out.flush();
		} catch (Exception e) {	// client gone, bad request line...
			if (verbose) System.err.println("xweb: " + e);
		}
	}

	static String reason(int c) {
		return c == 200 ? "OK" : c == 400 ? "Bad Request" : c == 404 ? "Not Found" : c == 405 ? "Method Not Allowed" : c == 507 ? "Insufficient Storage" : "Error";
	}

	static String readLine(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int b; (b = in.read()) != '\n';) {
			if (b < 0) return sb.length() == 0 ? null : sb.toString();
			if (sb.length() > 16384) throw new IOException("line too long");
			if (b != '\r') sb.append((char) b);
		}
		return sb.toString();
	}

	static byte[] readBody(InputStream in, Map<String, String> h) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		if (!"chunked".equalsIgnoreCase(h.get("transfer-encoding")))
			return h.containsKey("content-length") ? readN(in, Integer.parseInt(h.get("content-length").trim())) : new byte[0];
		for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) bo.write(readN(in, n));
		for (String l; (l = readLine(in)) != null && !l.isEmpty(););	// trailers
		return bo.toByteArray();
	}

	static byte[] readN(InputStream in, int n) throws IOException {
		if (n < 0 || n > 32000000) throw new IOException("bad length " + n);
		byte[] b = in.readNBytes(n);
		if (b.length < n) throw new IOException("body truncated");
		return b;
	}

	/** %xx decoding only ('|' and '+' are kept as sent). */
	static String decode(String s) {
		if (s.indexOf('%') < 0) return s;
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (ch == '%' && i + 2 < s.length()) {
				try { bo.write(Integer.parseInt(s.substring(i + 1, i + 3), 16)); i += 2; continue; } catch (NumberFormatException e) {}
			}
			bo.write(ch);
		}
		return new String(bo.toByteArray(), ISO);
	}

	/** "a=1&b=2" -> ordered map (values %-decoded). */
	static Map<String, String> params(String s) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (String p : s.trim().split("&")) {
			int i = p.indexOf('=');
			if (!p.isEmpty()) m.put(decode(i < 0 ? p : p.substring(0, i)), i < 0 ? "" : decode(p.substring(i + 1)));
		}
		return m;
	}

	static String[] split(String s) { return s == null || s.isEmpty() ? new String[0] : s.split("\\|"); }
	/** Items 0,2,4.. (from=0) or 1,3,5.. (from=1) of a "a|b|a|b" list. */
	static String[] every(String list, int from) {
		String[] a = split(list), r = new String[a.length / 2];
		for (int i = 0; i < r.length; i++) r[i] = a[2 * i + from];
		return r;
	}
	static int[] toInts(String[] a) {
		int[] r = new int[a.length];
		for (int i = 0; i < a.length; i++) r[i] = Integer.parseInt(a[i].trim());
		return r;
	}

	/** Body line starting at pos (without CR LF), and where the next one starts. */
	static int eol(byte[] b, int pos) { while (pos < b.length && b[pos] != '\n') pos++; return pos; }
	static int next(byte[] b, int pos) { return Math.min(b.length, eol(b, pos) + 1); }
	static String line(byte[] b, int pos) {
		int end = eol(b, pos);
		if (end > pos && b[end - 1] == '\r') end--;
		return new String(b, pos, end - pos, ISO);
	}

	// ---------------------------------------------------------------- dispatch

	Resp handle(String path, String query, byte[] body) throws IOException {
		if (path.equals("/") || path.equals("/Datashow/Layout") || path.equals(LAYOUT)) return new Resp(200, HTML, index().getBytes(ISO));
		if (path.equals("/closew.html"))
			return new Resp(200, HTML, "<html><head><title>XWEB</title></head><body>Layout closed.<script>window.close();</script></body></html>\n".getBytes(ISO));
		if (path.startsWith(LAYOUT)) {
			String rest = path.substring(LAYOUT.length());
			if (PAGES.contains(rest)) return new Resp(200, HTML, page(rest, params(query)).getBytes(ISO));
			if (rest.startsWith("icons/")) {
				byte[] b = icon(rest.substring(6));
				return b == null ? error(404, "not found") : new Resp(200, "image/gif", b);
			}
			if (rest.startsWith("images/")) {
				File f = imageFile(rest.substring(7));
				if (f == null || !f.isFile()) return error(404, "not found");
				return new Resp(200, mime(f.getName()), Files.readAllBytes(f.toPath()));
			}
			return error(404, "not found");
		}
		if (!path.startsWith("/cgi-bin/")) return error(404, "not found");
		String cgi = path.substring(9);
		Map<String, String> q = params(query);
		String text = new String(body, ISO);
		switch (cgi) {
			case "runtime.cgi": return text(runtime(q, text));
			case "devcmd.cgi": { Map<String, String> p = new LinkedHashMap<String, String>(q); p.putAll(params(text)); return text(devcmd(p)); }
			case "devalarm.cgi": return text(alarmList(device(num(q.get("UID")))));
			case "lo_load_all.cgi": return load(name(body, 0, q));
			case "lo_save_all.cgi": return save(body, 0, q);
			case "lo_images_dir.cgi": return text(imageList());
			case "lo_images_upload.cgi": return upload(body, 0);
			case "lo_del_image.cgi": return delete(body, 0);
			case "lo_utils.cgi": {	// XWEB 500: first line (or query) ACTION=n, then the arguments
				String a = q.get("ACTION");
				int pos = 0;
				if (a == null && line(body, 0).startsWith("ACTION=")) { a = line(body, 0).substring(7).trim(); pos = next(body, 0); }
				switch (a == null ? "" : a) {
					case "1": return load(name(body, pos, q));
					case "2": return save(body, pos, q);
					case "3": return text(imageList());
					case "4": return delete(body, pos);
					case "5": return upload(body, pos);
					case "6": return text(Math.max(0, imageSpace - imagesUsed()) + "\n");
					default: return error(400, "ERROR unknown ACTION");
				}
			}
			default: return error(404, "not found");
		}
	}

	static int num(String s) { try { return Integer.parseInt(s.trim()); } catch (Exception e) { return Integer.MIN_VALUE; } }

	// ---------------------------------------------------------------- pages

	String index() {
		StringBuilder sb = new StringBuilder("<html><head><title>XWEB</title></head><body><h3>XWEB stand-in</h3><ul>\n");
		for (String p : PAGES) sb.append("<li><a href=\"").append(LAYOUT).append(p).append("\">").append(p).append("</a></li>\n");
		return sb.append("</ul></body></html>\n").toString();
	}

	static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }
	static String iconKey(String outName) { return outName.toLowerCase().replaceAll("[^a-z0-9]", ""); }
	static String ints(int[] a) { return Arrays.stream(a).mapToObj(String::valueOf).collect(java.util.stream.Collectors.joining("|")); }
	static void param(StringBuilder sb, String name, Object value) {
		sb.append("<param name=\"").append(esc(name)).append("\" value=\"").append(esc(String.valueOf(value))).append("\">\n");
	}

	String page(String name, Map<String, String> q) {
		boolean x500 = name.startsWith("x500"), global = name.contains("global");
		StringBuilder sb = new StringBuilder("<html><head><title>XWEB Layout</title></head>\n<body>\n");
		sb.append("<applet code=\"LaJout.class\" width=\"400\" height=\"60\">\n");
		if (x500) param(sb, "XWEB", "500");
		param(sb, "CANSAVEFAST", "1");
		param(sb, "LOPERM", q.getOrDefault("LOPERM", "1"));	// page?LOPERM=0: a user who may not send commands
		param(sb, "BLTIMEOUT", "350");
		if (name.equals("runrt.html")) param(sb, "RUNRT", "1");
		if (global) param(sb, "ISGLOBAL", "1");
		param(sb, "LANG", "en");
		param(sb, "MAXJPGSIZE", maxJpgSize);
		param(sb, "ICON-ON", "icons/on.gif");
		param(sb, "ICON-OFF", "icons/off.gif");
		param(sb, "ICON-NOLINK", "icons/nolink.gif");
		int n = 0;
		for (Device d : devices) {	// absent lists are left out (the applet takes a null as "none")
			StringJoiner an = new StringJoiner("|"), ids = new StringJoiner("|"), oi = new StringJoiner("|"), oe = new StringJoiner("|");
			for (int k = 0; k < d.anLabels.length; k++) { an.add(d.anLabels[k]).add(d.anUnits[k]); ids.add("" + k); }
			for (int k = 0; k < d.outNames.length; k++) {
				String key = "icons/" + iconKey(d.outNames[k]);
				oi.add(key + "0.gif").add(key + "1.gif");	// icon when off, icon when on
				oe.add(d.outNames[k]).add("" + d.outBits[k]);
			}
			param(sb, "UIDDISP-" + n, d.uid);
			param(sb, "ADRDISP-" + n, d.address);
			param(sb, "NOMEDISP-" + n, d.name);
			if (an.length() > 0) param(sb, "AN-VALS-" + n, an);
			if (oi.length() > 0) { param(sb, "DIG-VALS-O-" + n, oi); param(sb, "DIG-VALS-OE-" + n, oe); }
			if (d.inBits.length > 0) { param(sb, "DIG-VALS-I-" + n, String.join("|", d.inNames)); param(sb, "DIG-VALS-IE-" + n, ints(d.inBits)); }
			param(sb, "TYPEDISP-" + n, d.type);
			if (d.commands.length > 0) param(sb, "CMDDISP-" + n, ints(d.commands));
			if (!d.hasOn) param(sb, "NO-ON-" + n, "1");
			if (ids.length() > 0) param(sb, "AN-IDS-" + n, ids);	// analog ids the XWEB 500 read asks for
			if (d.outBits.length > 0) param(sb, "ST-IDS-" + n, ints(d.outBits));	// status ids (not used by the applet)
			n++;
		}
		int i = 0;
		for (Command c : commands)
			param(sb, "CMD-" + i++, x500 ? c.cmd + "|" + c.desc + "|" + c.id500 : c.cmd + "|" + c.rx + "|" + c.dv + "|" + c.desc + "|" + c.label);
		return sb.append("</applet>\n</body></html>\n").toString();
	}

	// ---------------------------------------------------------------- runtime values

	/** 32 hex digits, bit b of the 128 in digit 31-b/4 (as updateData reads them). */
	static String hex128(int[] bits, boolean[] set) {
		char[] h = "00000000000000000000000000000000".toCharArray();
		for (int i = 0; i < bits.length && i < set.length; i++) {
			if (!set[i] || bits[i] < 0 || bits[i] > 127) continue;
			int p = 31 - bits[i] / 4;
			h[p] = Character.toUpperCase(Character.forDigit(Character.digit(h[p], 16) | (1 << (bits[i] % 4)), 16));
		}
		return new String(h);
	}

	static String fmt(double v) { return String.format(Locale.ROOT, "%.1f", v); }

	synchronized void tick() {
		reads++;
		long now = System.currentTimeMillis();
		for (Device d : devices) {
			if (drift) for (int k = 0; k < d.analog.length && k < d.step.length; k++)
				d.analog[k] += ((reads + k) / 2 % 2 == 0 ? 1 : -1) * d.step[k];	// +,+,-,-: stays around its value
			d.syncAlarms(now);
		}
	}

	String runtime(Map<String, String> q, String text) {
		if ("2".equals(q.get("pg"))) return alarmList(device(num(q.get("UID"))));	// XWEB 500 alarm list
		Map<String, String> p = new LinkedHashMap<String, String>(q);
		p.putAll(params(text));
		StringBuilder sb = new StringBuilder();
		if (p.containsKey("DEVLST")) {	// XWEB 3000: DEVLST=0|uid|uid...
			tick();
			String[] t = split(p.get("DEVLST"));
			for (int i = 1; i < t.length; i++) {
				Device d = device(num(t[i]));
				sb.append(d == null ? "ERROR" : line3000(d)).append('\n');
			}
		} else if (p.containsKey("NDVC")) {	// XWEB 500: NDVC=n&DEV_i=1|adr|an..|out..|in..|  or  DEV_i=2|adr|cmd|id
			int n = num(p.get("NDVC"));
			boolean read = false;
			for (int i = 0; i < n; i++) {
				String[] t = split(p.get("DEV_" + i));
				if (t.length > 0 && t[0].equals("1") && !read) { tick(); read = true; }
				if (t.length >= 2 && t[0].equals("1")) sb.append(line500(deviceAt(num(t[1])), t));
				else if (t.length >= 4 && t[0].equals("2")) sb.append(exec(deviceAt(num(t[1])), find500(t[2], t[3])));
				else sb.append("ERROR");
				sb.append('\n');
			}
		} else sb.append("-123\n");
		return sb.toString();
	}

	/** analog|..|state|inputs|outputs|alarms; state bit 0 = on, alarms bit 127 = no link. */
	synchronized String line3000(Device d) {
		StringBuilder sb = new StringBuilder();
		for (double v : d.analog) sb.append(d.noLink ? "-" : fmt(v)).append('|');
		int[] bits = new int[d.alarms.length + 1];
		boolean[] set = new boolean[bits.length];
		for (int i = 0; i < d.alarms.length; i++) { bits[i] = i; set[i] = d.alarms[i]; }
		bits[d.alarms.length] = 127; set[d.alarms.length] = d.noLink;
		sb.append(hex128(new int[] { 0 }, new boolean[] { d.on || !d.hasOn })).append('|');
		sb.append(hex128(d.inBits, d.inputs)).append('|');
		sb.append(hex128(d.outBits, d.outputs)).append('|');
		return sb.append(hex128(bits, set)).toString();
	}

	/** adr|on(1/0)|nolink(1/0)|analogs by id|outputs by bit|inputs by bit|alarm flags ("0100"). */
	synchronized String line500(Device d, String[] t) {
		if (d == null || t.length < 2 + d.analog.length + d.outBits.length + d.inBits.length) return "ERROR";
		StringBuilder sb = new StringBuilder().append(d.address).append('|').append(d.on || !d.hasOn ? 1 : 0).append('|').append(d.noLink ? 1 : 0);
		int p = 2;
		for (int k = 0; k < d.analog.length; k++, p++) {
			int id = num(t[p]);
			sb.append('|').append(id >= 0 && id < d.analog.length && !d.noLink ? fmt(d.analog[id]) : "-");
		}
		for (int k = 0; k < d.outBits.length; k++, p++) { int i = d.outIndex(num(t[p])); sb.append('|').append(i >= 0 && d.outputs[i] ? 1 : 0); }
		for (int k = 0; k < d.inBits.length; k++, p++) {
			int bit = num(t[p]), v = 0;
			for (int i = 0; i < d.inBits.length; i++) if (d.inBits[i] == bit && d.inputs[i]) v = 1;
			sb.append('|').append(v);
		}
		sb.append('|');
		for (boolean a : d.alarms) sb.append(a ? '1' : '0');
		if (d.alarms.length == 0) sb.append('0');
		return sb.toString();
	}

	/** "type description|start" per active alarm (no link too), as the alarm dialog shows them. */
	synchronized String alarmList(Device d) {
		if (d == null) return "";
		long now = System.currentTimeMillis();
		d.syncAlarms(now);
		SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		StringBuilder sb = new StringBuilder();
		if (d.noLink) sb.append("No link|").append(f.format(new Date(now))).append('\n');
		for (int i = 0; i < d.alarms.length; i++)
			if (d.alarms[i]) sb.append(i < d.alarmNames.length ? d.alarmNames[i] : "Alarm " + i).append('|').append(f.format(new Date(d.alarmSince[i]))).append('\n');
		return sb.toString();
	}

	// ---------------------------------------------------------------- commands

	Command find3000(String cmd, String rx, String dv) {
		for (Command c : commands) if (c.cmd.equals(cmd) && c.rx.equals(rx) && c.dv.equals(dv)) return c;
		return null;
	}
	Command find500(String cmd, String id) {
		for (Command c : commands) if (c.cmd.equals(cmd) && c.id500.equals(id)) return c;
		return null;
	}

	/** "1" done, "0" device unreachable (unknown address or no link), "2" command not accepted (NACK). */
	synchronized String exec(Device d, Command c) {
		if (d == null || d.noLink) return "0";
		int ci = commands.indexOf(c);
		boolean allowed = false;
		for (int k : d.commands) if (k == ci) allowed = true;
		if (c == null || !allowed) return "2";
		switch (c.cmd) {
			case "ONOFF":
				if (!d.hasOn) return "2";
				d.on = c.dv.equals("1");
				return "1";
			case "OUT": {
				int i = d.outIndex(num(c.rx));
				if (i < 0) return "2";
				d.outputs[i] = c.dv.equals("T") ? !d.outputs[i] : c.dv.equals("1");
				return "1";
			}
			case "ALMRST":
				Arrays.fill(d.alarms, false);
				d.syncAlarms(System.currentTimeMillis());
				return "1";
			default: return "2";
		}
	}

	/** XWEB 3000: CMD_k=cmd|rx|dv|adr[|adr..] ; one answer line per command and address, in order. */
	String devcmd(Map<String, String> p) {
		StringBuilder sb = new StringBuilder();
		for (int k = 0; p.containsKey("CMD_" + k); k++) {
			String[] t = split(p.get("CMD_" + k));
			if (t.length < 4) { sb.append("2\n"); continue; }
			Command c = find3000(t[0], t[1], t[2]);
			for (int i = 3; i < t.length; i++) sb.append(exec(deviceAt(num(t[i])), c)).append('\n');
		}
		return sb.toString();
	}

	// ---------------------------------------------------------------- layouts and images

	static String safe(String n) {
		if (n == null) return null;
		n = n.trim();
		return n.matches("[A-Za-z0-9_\\-][A-Za-z0-9._\\-]{0,99}") ? n : null;
	}

	/** Layout name: the body line at pos, or ?name= / the bare query on a GET. */
	static String name(byte[] body, int pos, Map<String, String> q) {
		String n = pos < body.length ? line(body, pos).trim() : "";
		if (n.isEmpty() && q.containsKey("name")) n = q.get("name");
		if (n.isEmpty() && q.size() == 1) n = q.keySet().iterator().next();
		return n;
	}

	synchronized Resp load(String name) throws IOException {
		String n = safe(name);
		if (n == null) return error(400, "ERROR bad name");
		File f = new File(layoutsDir, n);
		return new Resp(200, TEXT, f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0]);	// never saved: empty = no layout
	}

	/** Body: name line, then the layout text, stored as sent. */
	synchronized Resp save(byte[] body, int pos, Map<String, String> q) throws IOException {
		String n = safe(name(body, pos, q));
		if (n == null) return error(400, "ERROR bad name");
		write(new File(layoutsDir, n), body, pos < body.length ? next(body, pos) : body.length);
		return text("1\n");
	}

	static void write(File f, byte[] b, int from) throws IOException {	// via a .tmp file, then renamed
		f.getParentFile().mkdirs();
		File tmp = new File(f.getParentFile(), f.getName() + ".tmp");
		Files.write(tmp.toPath(), Arrays.copyOfRange(b, from, b.length));
		Files.move(tmp.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	File imageFile(String name) {
		String n = safe(decode(name));
		return n == null || n.endsWith(".tmp") ? null : new File(imagesDir, n);
	}

	synchronized String imageList() {
		String[] l = imagesDir.list();
		if (l == null) return "";
		Arrays.sort(l);
		StringBuilder sb = new StringBuilder();
		for (String s : l) if (new File(imagesDir, s).isFile() && !s.endsWith(".tmp")) sb.append(s).append('\n');
		return sb.toString();
	}

	synchronized long imagesUsed() {
		long t = 0;
		File[] l = imagesDir.listFiles();
		if (l != null) for (File f : l) if (f.isFile()) t += f.length();
		return t;
	}

	/** Body: file name + CRLF, then the file bytes. Same name = overwrite (the applet asks first). */
	synchronized Resp upload(byte[] body, int pos) throws IOException {
		File f = imageFile(line(body, pos));
		if (f == null) return error(400, "ERROR bad name");
		int from = next(body, pos);
		long old = f.isFile() ? f.length() : 0;
		if (body.length - from > imageSpace - imagesUsed() + old) return error(507, "NOSPACE");
		write(f, body, from);
		return text("1\n");
	}

	/** Body: one image name per line; answers 1 (deleted) or 0 per name. */
	synchronized Resp delete(byte[] body, int pos) {
		StringBuilder sb = new StringBuilder();
		for (int p = pos; p < body.length; p = next(body, p)) {
			String l = line(body, p).trim();
			if (l.isEmpty()) continue;
			File f = imageFile(l);
			sb.append(f != null && f.isFile() && f.delete() ? "1\n" : "0\n");
		}
		return text(sb.toString());
	}

	static String mime(String n) {
		n = n.toLowerCase();
		return n.endsWith(".gif") ? "image/gif" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : n.endsWith(".png") ? "image/png" : "application/octet-stream";
	}

	// ---------------------------------------------------------------- generated images

	static byte[] encode(BufferedImage img, String fmt) {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			if (!ImageIO.write(img, fmt, bo)) throw new IOException("no " + fmt + " writer");
			return bo.toByteArray();
		} catch (IOException e) { throw new UncheckedIOException(e); }
	}

	/** A 64x48 plant sketch: sky, two buildings, a door. */
	static byte[] plantImage(String fmt) {
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0xcce6ff)); g.fillRect(0, 0, 64, 48);
		g.setColor(new Color(0x999999)); g.fillRect(4, 18, 30, 26);
		g.setColor(new Color(0x6699cc)); g.fillRect(36, 10, 24, 34);
		g.setColor(new Color(0x663300)); g.fillRect(15, 32, 8, 12);
		g.setColor(Color.darkGray); g.drawRect(4, 18, 30, 26); g.drawRect(36, 10, 24, 34);
		g.dispose();
		return encode(img, fmt);
	}

	/** 16x16 GIF: a disc (on/off/no link, with a cross for no link) or a square with a dot (outputs). */
	static byte[] icon16(Color c, boolean disc, boolean cross) {
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(disc ? Color.white : c); g.fillRect(0, 0, 16, 16);
		g.setColor(c); if (disc) g.fillOval(1, 1, 14, 14);
		g.setColor(Color.black);
		if (disc) g.drawOval(1, 1, 14, 14); else { g.drawRect(0, 0, 15, 15); g.fillRect(5, 5, 6, 6); }
		if (cross) { g.drawLine(4, 4, 11, 11); g.drawLine(11, 4, 4, 11); }
		g.dispose();
		return encode(img, "gif");
	}

	static final Color[] ON_COLORS = { Color.green, Color.cyan, Color.orange, Color.yellow, Color.magenta, new Color(0x3399ff) };

	/** icons/on.gif, off.gif, nolink.gif, and <output>0.gif (off) / <output>1.gif (on) of the outputs listed. */
	byte[] icon(String file) {
		if (file.equals("on.gif")) return icon16(Color.green, true, false);
		if (file.equals("off.gif")) return icon16(Color.red, true, false);
		if (file.equals("nolink.gif")) return icon16(Color.yellow, true, true);
		if (!file.matches("[a-z0-9]+[01]\\.gif")) return null;
		String key = file.substring(0, file.length() - 5);
		boolean on = file.charAt(file.length() - 5) == '1';
		for (Device d : devices)
			for (String o : d.outNames)
				if (iconKey(o).equals(key)) return icon16(on ? ON_COLORS[Math.abs(key.hashCode()) % ON_COLORS.length] : Color.lightGray, false, false);
		return null;
	}
}
