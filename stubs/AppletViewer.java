// STAND-IN for the browser's Java plug-in: a short applet viewer that does the host's part
// and nothing more. It reads the <param name=... value=...> pairs of the page's <applet> tag,
// creates the applet in a Frame with an AppletStub and an AppletContext (parameters, code and
// document base = the page's folder, images, showDocument) and calls init() and start().
// showDocument (the applet calls it with closew.html when it exits) closes the viewer.
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the page once in load(), which sets applet and frame, so stub and context calls assume it
 * has run; close() stops, destroys and disposes at most once.
 */
public class AppletViewer implements AppletStub, AppletContext {
	final Map<String,String> params = new HashMap<String,String>();
	final URL page, base;
	final Frame frame = new Frame();
	Applet applet;
	boolean exitOnClose = false;
	public boolean closed = false;

	AppletViewer(URL page) {
		this.page = page;
		URL b = page;
		try { b = new URL(page, "."); } catch (Exception e) {}
		base = b;
	}

	/** Opens the page as the plug-in does and returns the running applet. */
	public static Applet open(String url) throws Exception {
		AppletViewer v = new AppletViewer(new URL(url));
		return v.load();
	}

	Applet load() throws Exception {
		String html;
		try (InputStream in = page.openStream()) { html = new String(in.readAllBytes(), "ISO-8859-1"); }
		Matcher tag = Pattern.compile("<applet([^>]*)>(.*?)</applet>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(html);
		if (!tag.find()) throw new Exception("no <applet> tag in " + page);
		String code = attr(tag.group(1), "code").replaceAll("\\.class$", "");
		Matcher p = Pattern.compile("<param([^>]*)>", Pattern.CASE_INSENSITIVE).matcher(tag.group(2));
		while (p.find()) params.put(attr(p.group(1), "name").toUpperCase(), attr(p.group(1), "value"));
		int w = Integer.parseInt(attr(tag.group(1), "width").isEmpty() ? "400" : attr(tag.group(1), "width"));
		int h = Integer.parseInt(attr(tag.group(1), "height").isEmpty() ? "60" : attr(tag.group(1), "height"));
		applet = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
		applet.setStub(this);
		frame.setTitle(page.toString());
		frame.add(applet);
		frame.setSize(w, h + 30);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) { close(); }
		});
		frame.setVisible(true);
		applet.init();
		applet.start();
		frame.validate();
		return applet;
	}

	static String attr(String s, String name) {
		Matcher m = Pattern.compile("\\b" + name + "\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))", Pattern.CASE_INSENSITIVE).matcher(s);
		if (!m.find()) return "";
		String v = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
		return v.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}

	void close() {
		if (closed) return;
		closed = true;
		applet.stop();
		applet.destroy();
		frame.dispose();
		if (exitOnClose) System.exit(0);
	}

	// AppletStub
	public boolean isActive() { return !closed; }
	public URL getDocumentBase() { return base; }
	/**
	 * Always the page's folder, while the plug-in uses the tag's codebase attribute when one is
	 * set.
	 */
	public URL getCodeBase() { return base; }
	public String getParameter(String name) { return params.get(name.toUpperCase()); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) { frame.setSize(width, height + 30); }

	// AppletContext
	public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().createImage(url); }
	/**
	 * Gives the one applet for any name; a browser's context returns null for a name it doesn't
	 * hold.
	 */
	public Applet getApplet(String name) { return applet; }
	public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singletonList(applet)); }
	public void showDocument(URL url) { showDocument(url, "_self"); }
	public void showDocument(URL url, String target) {
		// Other URLs are ignored, unlike a browser, which opens them in the target.
		if (url.getPath().endsWith("closew.html")) close();
	}
	public void showStatus(String status) {}
	public void setStream(String key, InputStream stream) {}
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return Collections.<String>emptyList().iterator(); }

	public static void main(String[] args) throws Exception {
		AppletViewer v = new AppletViewer(new URL(args[0]));
		v.exitOnClose = true;
		v.load();
	}
}
