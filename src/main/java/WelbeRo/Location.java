package WelbeRo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.sql.Timestamp;

/**
 * A station reached over TCP. Each request opens its own socket, writes one newline-terminated XML
 * request, and reads lines until one contains "</Reply>".
 */
public class Location
	{
	public String host;
	public int port;
	public String id;
	public Timestamp loggedIn;
	public Timestamp lastUsed;
	
	/**
	 * constructor
	 */
	public Location(String host, int port)
		{
		this.host = host;
		this.port = port;
		}
	
	/**
	 * sends a ping request to the supplied socket and waits for reply.
	 * 
	 * @return true if the location replied that it is listening.
	 * @throws Exception 
	 */
	public boolean pingLocation() throws Exception
		{
		boolean result = false;
		// Unlike the report methods, a connect failure here is thrown to the caller instead of
		// being turned into text.
		Socket socket = new Socket();
		InetSocketAddress socketAddress = new InetSocketAddress(host, port);

		// Connect waits at most 3000 ms. No read timeout is set, so each readLine blocks until
		// data arrives or the peer closes.
		socket.connect(socketAddress, 3000);	
			
		// Without a charset argument the platform default encoding is used for the request and the
		// reply.
		BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
		wr.write("<Request>ping</Request>\n");
		wr.flush();
		
		BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		boolean stillReading = true;			
		while (stillReading)
			{
			String input = reader.readLine();
			if (input == null)
				{
				// If the peer closes before "</Reply>", any "Listening" already seen still counts.
				return result;
				}
			
			stillReading = (input.indexOf("</Reply>") < 0);
			// Any line containing "Listening" makes the result true, including the closing line.
			if (input.indexOf("Listening") >= 0)
				{
				result = true;
				}
			}
		
		reader.close();
		wr.close();
		socket.close();		
		return result;
		}
	
	
	/**
	 * gets sales report from the supplied socket and waits for reply.
	 * 
	 * @param from - the start date and time in milliseconds from jan 1, 1970
	 * @param through - the end date and time in milliseconds from jan 1, 1970
	 * @return the reply from the location, or an error text if it could not be reached.
	 * @throws Exception 
	 */
	public String getSalesReport(long from, long through) throws Exception
		{
		String result = "";
		Socket socket = null;
		try
			{
			InetSocketAddress socketAddress = new InetSocketAddress(host, port);
			socket = new Socket();
			socket.connect(socketAddress, 3000);	
			}
		catch (Exception e)
			{
			// A connect failure comes back as this text rather than an exception, so callers can
			// only tell it from a reply by its content.
			result = "unable to connect to this location at " + host + " on port " + port;
			return result;
			}

		BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
		// Both bounds go out as decimal millisecond counts, e.g. from = 0 gives
		// "<Start>0</Start>".
		String command = "<Request><Action>Sales</Action><Start>" + from + "</Start><End>" + through + "</End></Request>\n";
		wr.write(command);
		wr.flush();
		
		BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		boolean stillReading = true;			
		while (stillReading)
			{
			String input = reader.readLine();
			if (input == null)
				{
				// When the peer closes early, the lines received so far are returned.
				return result;
				}
			
			// The line containing "</Reply>" is the last one read, and all of it is kept.
			stillReading = (input.indexOf("</Reply>") < 0);
			// Lines are joined without separators, so line breaks in the reply are lost.
			result += input;
			}
		
		reader.close();
		wr.close();
		socket.close();		
		return result;
		}
	
	
	/**
	 * gets item types summary report from the supplied socket and waits for reply.
	 * 
	 * @param from - the start date and time in milliseconds from jan 1, 1970
	 * @param through - the end date and time in milliseconds from jan 1, 1970
	 * @return the reply from the location, or an error text if it could not be reached.
	 * @throws Exception 
	 */
	public String getItemTypesReport(long from, long through) throws Exception
		{
		String result = "";
		Socket socket = null;
		try
			{
			InetSocketAddress socketAddress = new InetSocketAddress(host, port);
			socket = new Socket();
			socket.connect(socketAddress, 3000);	
			}
		catch (Exception e)
			{
			result = "unable to connect to this location at " + host + " on port " + port;
			return result;
			}

		BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
		String command = "<Request><Action>ItemTypesSummary</Action><Start>" + from + "</Start><End>" + through + "</End></Request>\n";		
		wr.write(command);
		wr.flush();
		
		BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		boolean stillReading = true;			
		while (stillReading)
			{
			String input = reader.readLine();
			if (input == null)
				{
				return result;
				}
			
			stillReading = (input.indexOf("</Reply>") < 0);
			result += input;
			}
		
		reader.close();
		wr.close();
		socket.close();		
		return result;
		}
	
	
	/**
	 * gets tender report from the supplied socket and waits for reply.
	 * 
	 * @param from - the start date and time in milliseconds from jan 1, 1970
	 * @param through - the end date and time in milliseconds from jan 1, 1970
	 * @return the XML tender report.
	 * @throws Exception 
	 */
	public String getTenderReport(long from, long through) throws Exception
		{
		String result = "";
		Socket socket = null;
		try
			{
			InetSocketAddress socketAddress = new InetSocketAddress(host, port);
			socket = new Socket();
			socket.connect(socketAddress, 3000);	
			}
		catch (Exception e)
			{
			result = "unable to connect to this location at " + host + " on port " + port;
			return result;
			}

		BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
		String command = "<Request><Action>Tender</Action><Start>" + from + "</Start><End>" + through + "</End></Request>\n";		
		wr.write(command);
		wr.flush();
		
		BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		boolean stillReading = true;			
		while (stillReading)
			{
			String input = reader.readLine();
			if (input == null)
				{
				return result;
				}
			
			stillReading = (input.indexOf("</Reply>") < 0);
			result += input;
			}
		
		reader.close();
		wr.close();
		socket.close();		
		return result;
		}
	
	
	/**
	 * get the supplied location's items
	 * 
	 * @return the location's reply listing its items. 
	 * @throws Exception 
	 */
	public String getItems() throws Exception
		{
		StringBuffer result = new StringBuffer();
		Socket socket = null;
		try
			{
			InetSocketAddress socketAddress = new InetSocketAddress(host, port);
			socket = new Socket();
			socket.connect(socketAddress, 3000);	
			}
		catch (Exception e)
			{
			result.append("unable to connect to this location at " + host + " on port " + port);
			return new String(result);
			}

		BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
		
		// Same exchange as the report methods, with no parameters in the request.
		String command = "<Request><Action>GetItems</Action></Request>\n";
		wr.write(command);
		wr.flush();
		
		BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		boolean stillReading = true;			
		while (stillReading)
			{
			String input = reader.readLine();
			if (input == null)
				{
				return new String(result);
				}
			
			stillReading = (input.indexOf("</Reply>") < 0);
			result.append(input);
			}
		
		reader.close();
		wr.close();
		socket.close();		
		return new String(result);
		}
	
	
	/**
	 * add a weborder to the supplied location.
	 * 
	 * @return a reponse String from the location. 
	 * @throws Exception 
	 */
	public String addOrder(WebOrder order) throws Exception
		{
		String result = "";
		Socket socket = null;
		try
			{
			InetSocketAddress socketAddress = new InetSocketAddress(host, port);
			socket = new Socket();
			socket.connect(socketAddress, 3000);	
			}
		catch (Exception e)
			{
			result = "unable to connect to this location at " + host + " on port " + port;
			return result;
			}

		BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
		
		// Name, phone and every item are escaped so that &, < and > in them cannot break the
		// request. A null field is sent as the text "null".
		String command = "<Request><Action>Order</Action><WebOrder>" 
			+ "<WebCustomer><Name>" + Utility.escapeXml(order.customer.name) + "</Name><Phone>" + Utility.escapeXml(order.customer.phone) + "</Phone></WebCustomer><Items>";
		// Each item is sent as its String.valueOf text. An empty list gives "<Items></Items>".
		for (int i = 0; i < order.items.size(); i++)
			{
			command += "<Item>" + Utility.escapeXml(order.items.get(i)) + "</Item>";
			}
		command += "</Items></WebOrder></Request>\n";
		wr.write(command);
		wr.flush();
		
		BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		boolean stillReading = true;			
		while (stillReading)
			{
			String input = reader.readLine();
			if (input == null)
				{
				return result;
				}
			
			stillReading = (input.indexOf("</Reply>") < 0);
			result += input;
			}
		
		reader.close();
		wr.close();
		socket.close();		
		return result;
		}
	
	/**
	 * gets the open tender summary from this location.
	 * 
	 * @return a reponse String from the location with the summary. 
	 * @throws Exception 
	 */
	public String getOpenTenderSummary() throws Exception
		{
		String result = "";
		Socket socket = null;
		try
			{
			InetSocketAddress socketAddress = new InetSocketAddress(host, port);
			socket = new Socket();
			socket.connect(socketAddress, 3000);	
			}
		catch (Exception e)
			{
			result = "unable to connect to this location at " + host + " on port " + port;
			return result;
			}

		BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
		// Sends action "X" with no parameters.
		wr.write("<Request><Action>X</Action></Request>\n");
		wr.flush();
		
		BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		boolean stillReading = true;			
		while (stillReading)
			{
			String input = reader.readLine();
			if (input == null)
				{
				return result;
				}
			
			stillReading = (input.indexOf("</Reply>") < 0);
			result += input;
			}
		
		reader.close();
		wr.close();
		socket.close();		
		return result;
		}
	
	}
