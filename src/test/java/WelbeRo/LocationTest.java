/*
 * checks Location's requests against stubs.Station, which wraps the body of each request in a
 * Reply, so each assert sees exactly what Location sent. One Location reaches a live station on a
 * free port; the other points at a port that was opened and then closed.
 */
package WelbeRo;

import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

import stubs.Station;

/**
 * location's jobs against the station stand-in.
 */
public class LocationTest
	{
	private static Location location;
	private static Location silent;
	
	@BeforeClass
	public static void startStation() throws Exception
		{
		// port 0 lets the system pick a free port.
		ServerSocket server = new ServerSocket(0);
		Thread station = new Thread(() ->
			{
			try
				{
				Station.listen(server);
				}
			catch (Exception e)
				{
				}
			});
		// a daemon thread, so the endless listen loop doesn't keep the JVM running after the
		// tests.
		station.setDaemon(true);
		station.start();
		location = new Location("127.0.0.1", server.getLocalPort());
		
		// binding and then closing gives a port that was free a moment ago, with nothing listening
		// on it.
		ServerSocket closed = new ServerSocket(0);
		silent = new Location("127.0.0.1", closed.getLocalPort());
		closed.close();
		}
	
	@Test
	public void pingLocation() throws Exception
		{
		assertTrue(location.pingLocation());
		}
	
	@Test(expected = Exception.class)
	public void pingThrowsWhenNothingListens() throws Exception
		{
		// pingLocation throws when it can't connect, rather than returning false.
		silent.pingLocation();
		}
	
	@Test
	public void reportsSendTheirActions() throws Exception
		{
		// Start and End carry the millisecond arguments unchanged.
		assertEquals("<Reply><Action>Sales</Action><Start>100</Start><End>200</End></Reply>", location.getSalesReport(100, 200));
		assertEquals("<Reply><Action>ItemTypesSummary</Action><Start>100</Start><End>200</End></Reply>", location.getItemTypesReport(100, 200));
		assertEquals("<Reply><Action>Tender</Action><Start>100</Start><End>200</End></Reply>", location.getTenderReport(100, 200));
		assertEquals("<Reply><Action>X</Action></Reply>", location.getOpenTenderSummary());
		assertEquals("<Reply><Action>GetItems</Action></Reply>", location.getItems());
		}
	
	@Test
	public void addOrderCarriesCustomerAndItems() throws Exception
		{
		ArrayList items = new ArrayList();
		items.add("Bagel");
		items.add("Coffee");
		String reply = location.addOrder(new WebOrder(new WebCustomer("Ann Lee", "555-0101"), items));
		assertEquals("<Reply><Action>Order</Action><WebOrder><WebCustomer><Name>Ann Lee</Name><Phone>555-0101</Phone></WebCustomer>"
			+ "<Items><Item>Bagel</Item><Item>Coffee</Item></Items></WebOrder></Reply>", reply);
		
		// an ampersand in a name or item must reach the station as &amp;, and getElement returns
		// the text without unescaping it.
		items.add("Fish & Chips");
		reply = location.addOrder(new WebOrder(new WebCustomer("Bea & Bo", "555-0102"), items));
		assertEquals("Bea &amp; Bo", Utility.getElement("Name", reply));
		// index 2 because the list was reused with a third item added.
		assertEquals("Fish &amp; Chips", Utility.getElementList("Item", reply).get(2));
		}
	
	@Test
	public void unreachableStation() throws Exception
		{
		// every request method except pingLocation returns this text instead of throwing.
		String expected = "unable to connect to this location at 127.0.0.1 on port " + silent.port;
		assertEquals(expected, silent.getSalesReport(100, 200));
		assertEquals(expected, silent.getItemTypesReport(100, 200));
		assertEquals(expected, silent.getTenderReport(100, 200));
		assertEquals(expected, silent.getOpenTenderSummary());
		assertEquals(expected, silent.getItems());
		assertEquals(expected, silent.addOrder(new WebOrder(new WebCustomer("Ann Lee", "555-0101"), new ArrayList())));
		}
	}
