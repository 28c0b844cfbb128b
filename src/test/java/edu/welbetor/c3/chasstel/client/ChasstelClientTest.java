/*
 * Runs ChasstelClient and Main against a local DirectoryService that is started once for the class
 * and reached through the chasstel.serviceUrl property. The tests check how answers are parsed
 * into DepartmentType, Department and User objects, including nested departments and missing ones.
 * The error tests cover an error answer, a body that is not XML and a closed port. The last test
 * stops the shared server and restarts it on the same port, so later tests can still reach it.
 */
package edu.welbetor.c3.chasstel.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import edu.welbetor.c3.chasstel.config.ChasstelConfig;
import edu.welbetor.c3.chasstel.config.ChasstelServices;
import edu.welbetor.c3.chasstel.main.Main;
import edu.welbetor.c3.chasstel.objects.Department;
import edu.welbetor.c3.chasstel.objects.DepartmentType;
import edu.welbetor.c3.chasstel.objects.User;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.DirectoryService;

public class ChasstelClientTest {
	/**
	 * Shared by all tests. aFailedCallGivesItsErrorInsteadOfCrashing puts a new server here, so
	 * the field is not final.
	 */
	private static HttpServer service;

	@BeforeAll
	public static void startService() throws Exception {
		// SERVICE_URL is read once, when ChasstelConfig loads, so the address is set before any client runs.
		service = DirectoryService.start(0, ChasstelConfig.USERNAME, ChasstelConfig.PASSWORD);
		// Port 0 lets DirectoryService bind any free port, so the URL is built from the port it
		// actually got.
		System.setProperty("chasstel.serviceUrl", "http://localhost:" + service.getAddress().getPort() + "/");
	}

	@AfterAll
	public static void stopService() {
		// A delay of 0 stops the server at once, without waiting for open exchanges.
		service.stop(0);
	}

	@Test
	public void mainCountsTheNetIdLookup() {
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Main's output is captured in memory. The finally block puts the real stream back even if
		// main throws.
		System.setOut(new PrintStream(printed));
		try {
			Main.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}
		// This is an exact match, so main must print this text with no line break after it.
		assertEquals("Num results = 1", printed.toString());
	}

	@Test
	public void readsDepartmentTypes() {
		// A service that takes no parameter gets null for its parameter array.
		ChasstelClient all = new ChasstelClient(ChasstelServices.ALL_DEPT_TYPES, null);
		// totalResults comes from the answer's root attribute, while size counts the parsed
		// elements, so the test checks both.
		assertEquals(2, all.getTotalResults());
		assertEquals(2, all.getResults().size());

		ChasstelClient one = new ChasstelClient(ChasstelServices.DEPT_TYPE_BY_ID, new String[] {"2"});
		// The cast assumes the client built DepartmentType objects for this service; any other
		// class would throw ClassCastException.
		DepartmentType type = (DepartmentType) one.getResults().get(0);
		assertEquals(1, one.getResults().size());
		assertEquals(2, type.getId());
		assertEquals("Administrative", type.getType());
	}

	@Test
	public void readsDepartmentsWithTheirNestedType() {
		// the space and the "&" must reach the service intact
		ChasstelClient client = new ChasstelClient(ChasstelServices.DEPT_BY_DISPLAY_NAME,
				new String[] {"Finance & Administration"});
		assertEquals(1, client.getTotalResults());
		Department dept = (Department) client.getResults().get(0);
		assertEquals(11, dept.getId());
		assertEquals("finadmin", dept.getName());
		assertEquals("Finance & Administration", dept.getDisplayName());
		// The type is parsed from the deptType element nested inside the department.
		assertEquals(2, dept.getDeptType().getId());
		assertEquals("Administrative", dept.getDeptType().getType());

		// Department 12 is expected to come back with no type, so getDeptType gives null.
		Department noType = (Department) new ChasstelClient(ChasstelServices.DEPT_BY_ID,
				new String[] {"12"}).getResults().get(0);
		assertEquals("Library", noType.getDisplayName());
		assertNull(noType.getDeptType());
	}

	@Test
	public void readsUsersWithTheirPrimaryDept() {
		ChasstelClient client = new ChasstelClient(ChasstelServices.USERS_BY_LAST_NAME, new String[] {"Carter"});
		assertEquals(2, client.getTotalResults());
		// Indexes 0 and 1 rely on the client keeping the order in which the answer lists the
		// users.
		User sam = (User) client.getResults().get(0);
		User jane = (User) client.getResults().get(1);
		assertEquals(100, sam.getId());
		assertEquals("sampleuser", sam.getNetId());
		assertEquals(10, sam.getPrimaryDept().getId());
		assertEquals(1, sam.getPrimaryDept().getDeptType().getId());
		// The answer holds only the file name; getImageUrl puts IMAGE_URL in front of it.
		assertEquals(ChasstelConfig.IMAGE_URL + "sampleuser.jpg", sam.getImageUrl());
		assertEquals(101, jane.getId());
		assertEquals("Finance & Administration", jane.getPrimaryDept().getDisplayName());
		assertNull(jane.getImageUrl());

		User noDept = (User) new ChasstelClient(ChasstelServices.USER_BY_ID,
				new String[] {"102"}).getResults().get(0);
		assertEquals("Wong", noDept.getLastName());
		assertNull(noDept.getPrimaryDept());
	}

	@Test
	public void anErrorAnswerGivesItsMessage() {
		// DirectoryService numbers its twelve services 0 to 11. 12 is one past the last, so the
		// server answers with an error element instead of data.
		ChasstelClient client = new ChasstelClient(12, null);
		assertEquals("Unknown service: 12", client.getErrorMsgs());
		// An error answer gives an empty result list, not null.
		assertEquals(0, client.getTotalResults());
		assertTrue(client.getResults().isEmpty());
	}

	@Test
	public void aFailedCallGivesItsErrorInsteadOfCrashing() throws Exception {
		ChasstelClient notXml, unreachable;
		int port = service.getAddress().getPort();
		// createContext rejects a path that already has a context, so the DirectoryService handler
		// is removed first.
		service.removeContext("/");
		service.createContext("/", exchange -> {
			// 7 is the byte length of "not xml"; the length sent must match the body written.
			exchange.sendResponseHeaders(200, 7);
			exchange.getResponseBody().write("not xml".getBytes());
			exchange.close();
		});
		try {
			notXml = new ChasstelClient(ChasstelServices.ALL_USERS, null);
			// With the server stopped, the next call finds nothing listening on the port.
			service.stop(0);
			unreachable = new ChasstelClient(ChasstelServices.ALL_USERS, null);
		} finally {
			service.stop(0);
			// Restarting on the same port keeps the chasstel.serviceUrl value valid for the tests
			// that run after this one.
			service = DirectoryService.start(port, ChasstelConfig.USERNAME, ChasstelConfig.PASSWORD);
		}
		// getErrorMsgs passes on the XML parser's own message for a body that does not start with
		// XML.
		assertTrue(notXml.getErrorMsgs().contains("Content is not allowed in prolog"));
		assertTrue(unreachable.getErrorMsgs().contains("Connection refused"));
		assertEquals(0, unreachable.getTotalResults());
		assertTrue(unreachable.getResults().isEmpty());
	}
}
