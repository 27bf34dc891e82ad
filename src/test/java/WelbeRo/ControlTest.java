/*
 * checks Control's company login, name lookup and station lookups against a database that
 * stubs.Database rebuilds once before any test, holding company 1001 named Corner Cafe with
 * password secret. All tests share one static Control and that database, so stations logged in by
 * one test stay for the rest. Each test logs in stations under its own ids, and getLocations
 * counts only L1 and L2, so rows left by other tests don't change any result.
 */
package WelbeRo;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

import stubs.Database;

/**
 * control's jobs on a database made by the database stand-in.
 */
public class ControlTest
	{
	private static Control control = new Control();
	
	@BeforeClass
	public static void makeDatabase() throws Exception
		{
		// stubs.Database deletes any file at Control's database path before making it afresh, so
		// each run starts with no station rows.
		Database.main(new String[] {"1001", "Corner Cafe", "secret"});
		}
	
	@Test
	public void loginCompany()
		{
		Result result = control.loginCompany("1001", "secret");
		assertTrue(result.succeeded);
		assertEquals("company logged in", result.description);
		result = control.loginCompany("1001", "wrong");
		assertFalse(result.succeeded);
		assertEquals("incorrect company Id or password.", result.description);
		// an unknown company gets its own message, apart from a wrong password for a known one.
		assertEquals("Company 9999, not found.", control.loginCompany("9999", "secret").description);
		assertEquals("missing companyId", control.loginCompany("", "secret").description);
		}
	
	@Test
	public void getCompanyName()
		{
		assertEquals("Corner Cafe", control.getCompanyName("1001"));
		// an unknown company gives an empty name, not null.
		assertEquals("", control.getCompanyName("9999"));
		}
	
	@Test
	public void loginStation() throws Exception
		{
		// S1 is used by no other test, so this first login must add its record.
		Result result = control.loginStation("1001", "S1", "127.0.0.1", "5001");
		assertTrue(result.succeeded);
		assertEquals("Station record added and logged in.", result.description);
		// logging in an existing station again updates its host and port, as the lookup below
		// shows; the port string 5011 comes back as an int.
		result = control.loginStation("1001", "S1", "127.0.0.2", "5011");
		assertTrue(result.succeeded);
		assertEquals("Station logged in.", result.description);
		Location location = control.getLocation("1001", "S1");
		assertEquals("127.0.0.2", location.host);
		assertEquals(5011, location.port);
		
		// these messages are compared character for character with Control's text.
		assertEquals("missing port nmber", control.loginStation("1001", "S1", "127.0.0.1", "").description);
		assertEquals("missing IP address", control.loginStation("1001", "S1", null, "5001").description);
		result = control.loginStation("9999", "S1", "127.0.0.1", "5001");
		assertFalse(result.succeeded);
		assertEquals("Company 9999, not found.", result.description);
		}
	
	@Test
	public void getLocations() throws Exception
		{
		control.loginStation("1001", "L1", "127.0.0.1", "6001");
		control.loginStation("1001", "L2", "127.0.0.1", "6002");
		ArrayList locations = control.getLocations("1001");
		int found = 0;
		for (Object each : locations)
			{
			Location location = (Location) each;
			if (location.id.equals("L1") || location.id.equals("L2"))
				{
				assertEquals("127.0.0.1", location.host);
				assertEquals(location.id.equals("L1") ? 6001 : 6002, location.port);
				assertNotNull(location.loggedIn);
				found++;
				}
			}
		assertEquals(2, found);
		// an unknown company gives an empty list rather than null.
		assertTrue(control.getLocations("9999").isEmpty());
		}
	
	@Test
	public void getLocation() throws Exception
		{
		control.loginStation("1001", "G1", "127.0.0.1", "7001");
		Location location = control.getLocation("1001", "G1");
		assertEquals("G1", location.id);
		assertEquals(7001, location.port);
		// an unknown station id gives null.
		assertNull(control.getLocation("1001", "none"));
		}
	
	@Test
	public void lookupsAndLoginCloseTheirConnections() throws Exception
		{
		ArrayList opened = new ArrayList();
		// records every connection that getDatabaseConnection hands out, so the test can check
		// each one afterwards.
		Control watched = new Control()
			{
			public Connection getDatabaseConnection()
				{
				Connection con = super.getDatabaseConnection();
				opened.add(con);
				return con;
				}
			};
		// C1 is logged in through the shared control so that this login's connection is not
		// counted.
		control.loginStation("1001", "C1", "127.0.0.1", "8001");
		watched.getLocations("1001");
		watched.getLocation("1001", "C1");
		watched.getLocation("1001", "none");
		watched.loginCompany("1001", "secret");
		// four calls give four connections, so each lookup and the login opens exactly one, even
		// when nothing is found.
		assertEquals(4, opened.size());
		for (Object con : opened)
			{
			assertTrue(((Connection) con).isClosed());
			}
		}
	}
