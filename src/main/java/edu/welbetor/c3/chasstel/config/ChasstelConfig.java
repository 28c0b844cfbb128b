/*
 * Static settings the client reads to build each request: the account name, the password it hashes
 * before sending, and the service endpoint, which the "chasstel.serviceUrl" system property can
 * override.
 */
package edu.welbetor.c3.chasstel.config;

public class ChasstelConfig {
	public static final String USERNAME = "chasstel";
	public static final String PASSWORD = "YOUR_PASSWORD";
	public static final String SERVICE_URL = System.getProperty("chasstel.serviceUrl", "https://intranet.example/chasstel/WebServices/index.php");
	public static final String IMAGE_URL = "https://intranet.example/chasstel/images/users/";
}
