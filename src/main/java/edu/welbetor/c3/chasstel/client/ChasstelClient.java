package edu.welbetor.c3.chasstel.client;

import edu.welbetor.c3.chasstel.config.ChasstelConfig;
import edu.welbetor.c3.chasstel.objects.Department;
import edu.welbetor.c3.chasstel.objects.DepartmentType;
import edu.welbetor.c3.chasstel.objects.User;
import edu.welbetor.c3.chasstel.tools.Tools;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ChasstelClient {
	private int totalResults;
	private String errorMsgs;
	private List<Object> results = new ArrayList<Object>();
	private Document dom;
	
	public ChasstelClient(int service, String[] params) {
		String encodedParams = "";
		if (params != null && params.length > 0) {
			for (int i = 0; i < params.length; i++) {
				try {
					// Each value is sent under the same repeated key, in array order; {"a","b"}
					// becomes "&params%5B%5D=a&params%5B%5D=b".
					encodedParams += "&" + URLEncoder.encode("params[]", "UTF-8") + "="
							+ URLEncoder.encode(String.valueOf(params[i]), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Credentials go after the params, and the password is sent as its MD5 hex digest.
		encodedParams += "&username=" + ChasstelConfig.USERNAME +
				"&password=" + Tools.MD5(ChasstelConfig.PASSWORD); 

		InputStream is = null;
		try {
			// encodedParams always starts with "&", so it joins directly onto "?service=N".
			URL callURL = new URL(ChasstelConfig.SERVICE_URL
					+ "?service=" + service + encodedParams);
			is = callURL.openStream();
		} catch (UnknownHostException uhe) {
			uhe.printStackTrace();
			errorMsgs = uhe.toString();
		} catch (IOException ioe) {
			ioe.printStackTrace();
			errorMsgs = ioe.toString();
		}
		
		// Fetching and parsing both happen in the constructor, so the getters hold the final state
		// once construction returns. A failed call or parse leaves its error in errorMsgs.
		if (is != null)
			parseXmlFile(is);
		
		// process the document
		if (dom != null)
			parseDocument();
	}
	
	private void parseXmlFile(InputStream is) {
		//get a DocumentBuilderFactory
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			// do not resolve external entities or DTDs
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbf.setExpandEntityReferences(false);
			//get a DocumentBuilder
			DocumentBuilder db = dbf.newDocumentBuilder();
			//parse using builder to get DOM
			dom = db.parse(is);
		} catch(ParserConfigurationException pce) {
			pce.printStackTrace();
			errorMsgs = pce.toString();
		} catch(SAXException se) {
			se.printStackTrace();
			errorMsgs = se.toString();
		} catch(IOException ioe) {
			ioe.printStackTrace();
			errorMsgs = ioe.toString();
		}
	}
	
	/**
	 * The root tag decides what is read: "error", "depts", "deptTypes" or "users". Any other root
	 * reads only totalResults and leaves results empty.
	 */
	private void parseDocument() {
		//get the root element
		Element docEle = dom.getDocumentElement();
		
		// check if there is an error
		if (docEle.getTagName().equals("error")) {
			// Returning here skips totalResults, so it stays 0 for error responses.
			errorMsgs = getTextValue(docEle, "message");
			return;
		}
		
		// get the number of results
		totalResults = Integer.parseInt(docEle.getAttribute("totalResults"));
				
		// process Department object(s)
		if (docEle.getTagName().equals("depts")) {
			//get a nodelist of departments
			NodeList nl = docEle.getElementsByTagName("dept");
			// getElementsByTagName matches descendants at any depth, not only direct children.
			if (nl != null && nl.getLength() > 0) {
				for (int i = 0; i < nl.getLength(); i++) {
					//get the department element
					Element el = (Element) nl.item(i);
					//get the Department object
					Department dept = getDepartment(el);
					// add it to list
					results.add(dept);
				}
			}
		} else if (docEle.getTagName().equals("deptTypes")) { // process department type(s) object
			//get a nodelist of department types
			NodeList nl = docEle.getElementsByTagName("deptType");
			if (nl != null && nl.getLength() > 0) {
				for (int i = 0; i < nl.getLength(); i++) {
					//get the department type element
					Element el = (Element) nl.item(i);
					//get the DepartmentType object
					DepartmentType deptType = getDepartmentType(el);
					// add it to list
					results.add(deptType);
				}
			}
		} else if (docEle.getTagName().equals("users")) { // process user(s) object
			//get a nodelist of user elements
			NodeList nl = docEle.getElementsByTagName("user");
			if (nl != null && nl.getLength() > 0) {
				for (int i = 0; i < nl.getLength(); i++) {
					//get the user element
					Element el = (Element) nl.item(i);
					//get the User object
					User user = getUser(el);
					// add it to list
					results.add(user);
				}
			}
		}
	}

	/**
	 * getTextValue takes the first match in document order. The department's own "id" must
	 * therefore come before its nested deptType "id".
	 */
	private Department getDepartment(Element deptEl) {
		// get Department attributes
		String name = getTextValue(deptEl, "name");
		String displayName = getTextValue(deptEl, "displayName");
		int id = getIntValue(deptEl, "id");
		DepartmentType deptType = null;
		NodeList deptTypeNl = deptEl.getElementsByTagName("deptType");
		if (deptTypeNl != null && deptTypeNl.getLength() > 0) {
			// get the element
			Element el = (Element) deptTypeNl.item(0);
			// An empty deptType element leaves deptType null.
			if (el.hasChildNodes()) {
				deptType = getDepartmentType(el);
			}
		}

		// create the department object to return
		return new Department(id, name, displayName, deptType);
	}
	
	private DepartmentType getDepartmentType(Element deptTypeEl) {
		// get the department type
		int id = getIntValue(deptTypeEl, "id");
		String type = getTextValue(deptTypeEl, "type");
		// create the department type object to return
		return new DepartmentType(id, type);
	}
	
	/**
	 * The user's "id" must come before PrimaryDept, because the department's "id" would otherwise
	 * be found first. Tag names must match the service's XML exactly, including case.
	 */
	private User getUser(Element userEl) {
		// get the user attributes
		int id = getIntValue(userEl, "id");
		String firstName = getTextValue(userEl, "FirstName");
		String lastName = getTextValue(userEl, "LastName");
		String email = getTextValue(userEl, "Email");
		String primaryTitle = getTextValue(userEl, "PrimaryTitle");
		String phone = getTextValue(userEl, "Phone");
		String fax = getTextValue(userEl, "Fax");
		String homepage = getTextValue(userEl, "Homagepage");
		String homepage2 = getTextValue(userEl, "Homagepage2");
		String homepage3 = getTextValue(userEl, "Homagepage3");
		String homepage4 = getTextValue(userEl, "Homagepage4");
		String role = getTextValue(userEl, "Role");
		String netId = getTextValue(userEl, "NetID");
		String address = getTextValue(userEl, "Address");
		String image = getTextValue(userEl, "Image");
		
		// get the department for this user
		Department primaryDept = null;
		NodeList primaryDeptNl = userEl.getElementsByTagName("PrimaryDept");
		if (primaryDeptNl != null && primaryDeptNl.getLength() > 0) {
			// get the element
			Element el = (Element) primaryDeptNl.item(0);
			// An empty PrimaryDept element leaves primaryDept null.
			if (el.hasChildNodes()) {
				primaryDept = getDepartment(el);
			}
		}
		
		// create the user object to return
		return new User(id, firstName, lastName, email, primaryTitle, phone,
				fax, homepage, homepage2, homepage3, homepage4, role, netId,
				address, image, primaryDept);
	}
	
	// get the text value of an element
	private String getTextValue(Element ele, String tagName) {
		// This returns null when the tag is missing or empty. Otherwise it returns only the first
		// child's value, which is null if that child is not a text node.
		String textVal = null;
		NodeList nl = ele.getElementsByTagName(tagName);
		if (nl != null && nl.getLength() > 0) {
			Element el = (Element) nl.item(0);
			try {
				textVal = el.getFirstChild().getNodeValue();
			} catch (NullPointerException npe) {}
		}
		return textVal;
	}
	
	// get the int value of an element
	private int getIntValue(Element ele, String tagName) {
		// A missing, empty or non-numeric value yields 0, since parseInt(null) also throws
		// NumberFormatException.
		int val = 0;
		try {
			val = Integer.parseInt(getTextValue(ele, tagName));
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
		} 
		return val;
	}

	/**
	 * This returns the internal list itself. It holds Department, DepartmentType or User objects,
	 * chosen by the root tag.
	 */
	public List<Object> getResults() {
		return results;
	}

	public int getTotalResults() {
		return totalResults;
	}
	
	/**
	 * This is null unless the root was "error", or the call or the parse failed. An "error" root
	 * with no "message" leaves it null too.
	 */
	public String getErrorMsgs() {
		return errorMsgs;
	}
}
