/*
 * Runs one lookup with a single parameter and prints either the client's error text or the total
 * result count.
 */
package edu.welbetor.c3.chasstel.main;

import edu.welbetor.c3.chasstel.client.ChasstelClient;
import edu.welbetor.c3.chasstel.config.ChasstelServices;

public class Main {

	/**
	 * @param args
	 */
	public static void main(String[] args) {
		String[] params = {"sampleuser"};
		// The request and the parse both finish inside the constructor, so the getters below can
		// be read right away.
		ChasstelClient client = new ChasstelClient(ChasstelServices.USER_BY_NETID, params);
		if (client.getErrorMsgs() != null)
			System.out.print(client.getErrorMsgs());
		else
			System.out.print("Num results = " + client.getTotalResults());
	}
}
