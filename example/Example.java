package example;

import java.util.ArrayList;
import java.util.Calendar;

import WelbeRo.Control;
import WelbeRo.Location;
import WelbeRo.Result;
import WelbeRo.WebCustomer;
import WelbeRo.WebOrder;

/**
 * uses the library as the web pages would: logs a company and one of its stations in,
 * lists its stations, pings each and gets today's sales, then places a web order.
 * usage: java example/Example.java COMPANYID PASSWORD STATIONID PORT
 */
public class Example
	{
	public static void main(String[] args) throws Exception
		{
		Control control = new Control();
		Result result = control.loginCompany(args[0], args[1]);
		System.out.println("company login: " + result.succeeded + " " + result.description);
		if (!result.succeeded)
			{
			return;
			}
		System.out.println("company name: " + control.getCompanyName(args[0]));
		
		result = control.loginStation(args[0], args[2], "127.0.0.1", args[3]);
		System.out.println("station login: " + result.succeeded + " " + result.description);
		
		// start of today in the default time zone: hour, minute, second and millisecond are zeroed
		// so the sales report covers midnight to now.
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		// getLocations gives a raw ArrayList, so each entry comes as Object and is cast.
		for (Object each : control.getLocations(args[0]))
			{
			Location location = (Location) each;
			System.out.println("station " + location.id + " at " + location.host + ":" + location.port + ", logged in " + location.loggedIn);
			System.out.println("  ping: " + location.pingLocation());
			System.out.println("  sales today: " + location.getSalesReport(today.getTimeInMillis(), System.currentTimeMillis()));
			}
		
		ArrayList items = new ArrayList();
		items.add("Clam chowder");
		items.add("Lemonade");
		// the station logged in above from args[2]; the order goes to that station's host and
		// port.
		Location location = control.getLocation(args[0], args[2]);
		System.out.println("order: " + location.addOrder(new WebOrder(new WebCustomer("Ann Lee", "555-0101"), items)));
		}
	}
