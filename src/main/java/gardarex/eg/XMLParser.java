package gardarex.eg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import android.util.Log;

public class XMLParser {

	/** Downloads a feed and returns its body as UTF-8 text, or null when the download fails. */
	public String getXmlFromUrl(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url)
					.openConnection();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// The body is read in 8 KB chunks and decoded only once it is whole, so a UTF-8
			// character split across chunks still decodes correctly.
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the response declares.
			return out.toString("UTF-8");
		} catch (IOException e) {
			Log.e(CommonUtilities.TAG, "feed download failed: " + url, e);
			return null;
		}
	}

	/** Parses the feed text into a DOM document, or null when it is not well-formed XML. */
	public Document getDomElement(String xml) {
		// Any exception is logged and gives null, including the one from a null xml after a failed
		// download.
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			Log.e(CommonUtilities.TAG, "feed parse failed", e);
			return null;
		}
	}

	/** The text of the first element named str under item, "" when there is none. */
	public String getValue(Element item, String str) {
		NodeList n = item.getElementsByTagName(str);
		// The search covers all descendants, not only direct children, so a nested element with
		// the same name can match.
		return n.getLength() == 0 ? "" : n.item(0).getTextContent();
	}
}
