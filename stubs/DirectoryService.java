/*
 * A stand-in for the campus directory web service, the intranet server that ChasstelClient calls,
 * which can't be reached here. It answers the twelve services of ChasstelServices from
 * stubs/directory.xml, for the one account it is started with. From the project root:
 *   java stubs/DirectoryService.java PORT USERNAME PASSWORD
 */
package stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DirectoryService {
	// What each service selects, by its number in ChasstelServices; $p is params[0]. The second
	// step names the root of the answer.
	private static final String[] SERVICES = {
		"/directory/deptTypes/deptType",
		"/directory/deptTypes/deptType[id=$p]",
		"/directory/depts/dept",
		"/directory/depts/dept[id=$p]",
		"/directory/depts/dept[name=$p]",
		"/directory/depts/dept[displayName=$p]",
		"/directory/depts/dept[deptType/id=$p]",
		"/directory/users/user[PrimaryDept/id=$p]",
		"/directory/users/user[id=$p]",
		"/directory/users/user[NetID=$p]",
		"/directory/users/user[LastName=$p]",
		"/directory/users/user",
	};

	public static void main(String[] args) throws Exception {
		HttpServer server = start(Integer.parseInt(args[0]), args[1], args[2]);
		System.out.println("Serving http://localhost:" + server.getAddress().getPort() + "/");
	}

	// Serves on the loopback address; port 0 takes a free one.
	public static HttpServer start(int port, String username, String password) throws Exception {
		Document data = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File("stubs/directory.xml"));
		String passwordHash = HexFormat.of().formatHex(
				MessageDigest.getInstance("MD5").digest(password.getBytes(UTF_8)));
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			try {
				reply(exchange, answer(data, exchange.getRequestURI().getRawQuery(), username, passwordHash));
			} catch (Exception e) {
				throw new IOException(e);
			}
		});
		server.start();
		return server;
	}

	private static Document answer(Document data, String query, String username,
			String passwordHash) throws Exception {
		String service = null, user = null, password = null;
		List<String> params = new ArrayList<>();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] keyValue = pair.split("=", 2);
			String value = keyValue.length > 1 ? URLDecoder.decode(keyValue[1], UTF_8) : "";
			switch (URLDecoder.decode(keyValue[0], UTF_8)) {
				case "service": service = value; break;
				case "params[]": params.add(value); break;
				case "username": user = value; break;
				case "password": password = value; break;
			}
		}
		Document out = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		if (!username.equals(user) || !passwordHash.equals(password))
			return error(out, "Wrong username or password");
		int n;
		try {
			n = Integer.parseInt(service);
		} catch (NumberFormatException nfe) {
			n = -1;
		}
		if (n < 0 || n >= SERVICES.length)
			return error(out, "Unknown service: " + service);

		XPath xpath = XPathFactory.newInstance().newXPath();
		xpath.setXPathVariableResolver(name -> params.isEmpty() ? "" : params.get(0));
		NodeList matches = (NodeList) xpath.evaluate(SERVICES[n], data, XPathConstants.NODESET);
		Element root = (Element) out.appendChild(out.createElement(SERVICES[n].split("/")[2]));
		root.setAttribute("totalResults", String.valueOf(matches.getLength()));
		for (int i = 0; i < matches.getLength(); i++)
			root.appendChild(out.importNode(matches.item(i), true));
		return out;
	}

	private static Document error(Document out, String message) {
		out.appendChild(out.createElement("error"))
				.appendChild(out.createElement("message")).setTextContent(message);
		return out;
	}

	private static void reply(HttpExchange exchange, Document answer) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		TransformerFactory.newInstance().newTransformer()
				.transform(new DOMSource(answer), new StreamResult(body));
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.size());
		exchange.getResponseBody().write(body.toByteArray());
		exchange.close();
	}
}
