/*
 * Gives the web side access to the point-of-sale database. The constructor fixes the database
 * path, and each database method opens its own UCanAccess connection through
 * getDatabaseConnection. The methods read companies and their stations, and each station row
 * becomes a Location that other code uses to reach that station over a socket. The two login
 * methods check a company's password or record a station's IP address, port and login time. They
 * report the outcome as a Result instead of throwing.
 */
package WelbeRo;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.GregorianCalendar;

public class Control
	{
	/**
	 * Full path of the database file, set once by the constructor and used by
	 * getDatabaseConnection to build the JDBC URL.
	 */
	private String databasePath;
	
	/**
	 * constructor - the database lives in AccuPOSNet on the current drive.
	 */
	public Control()
		{
		String userDir = System.getProperty("user.dir");
		// Takes everything before the first separator as the drive: for user.dir C:\apps\web with
		// separator \ this gives C:, so the path becomes C:\ followed by the fixed folder and file
		// names. A path starting with / gives an empty drive, and a user.dir with no separator
		// makes indexOf return -1, so substring throws.
		String drive = userDir.substring(0, userDir.indexOf(File.separator));
		databasePath = drive + File.separator + "AccuPOSNet" + File.separator + "accuPOSNet.mdb";
		}
	

	public String getDatabasePath()
		{
		return databasePath;
		}
	
	
	/**
	 * gets all the locations (stations) of the supplied company.
	 * 
	 * @param companyId
	 * @return
	 * @throws Exception
	 */
	public ArrayList getLocations(String companyId) throws Exception
		{
		// Returns an empty list, not null, when the company id is missing, and makes no database
		// access in that case.
		ArrayList result = new ArrayList();
		
		// validate input
		if (companyId == null || companyId.length() == 0)
			{
			return result;
			}
				
		// get locations if they exist. 
		Connection con = getDatabaseConnection();
		
		// The id is bound as a parameter, so quotes in it cannot change the query text.
		String query = "Select * from stations where companyId = ?";		
		PreparedStatement stmt = con.prepareStatement(query);
		stmt.setString(1, companyId);
		ResultSet rs = stmt.executeQuery();
		// Builds one Location per matching station row; a SQL NULL port comes back as 0, and NULL
		// timestamps come back as null.
		while (rs.next())
			{
			String id = rs.getString("StationId");
			String ip = rs.getString("ipAddress");
			Timestamp login = rs.getTimestamp("logIn");
			Timestamp last = rs.getTimestamp("lastUsed");
			int port = rs.getInt("Port");
			
			Location thisLocation = new Location(ip, port);
			thisLocation.id = id;
			thisLocation.lastUsed = last;
			thisLocation.loggedIn = login;
			result.add(thisLocation);
			}

		// The connection is closed only on this normal path; any SQL exception above goes straight
		// to the caller.
		con.close();
		return result;
		}
	
	
	/**
	 * Works like getLocations but for one station; returns null for a missing company id or when
	 * no row matches, and uses only the first row if several match.
	 */
	public Location getLocation(String companyId, String id) throws Exception
		{
		// validate input
		if (companyId == null || companyId.length() == 0)
			{
			return null;
			}
			
		// get locations if they exist. 
		Connection con = getDatabaseConnection();
		
		String query = "Select * from stations where companyId = ? and stationId = ?";		
		PreparedStatement stmt = con.prepareStatement(query);
		stmt.setString(1, companyId);
		stmt.setString(2, id);
		ResultSet rs = stmt.executeQuery();
		if (rs.next())
			{
			String locationId = rs.getString("StationId");
			String ip = rs.getString("ipAddress");
			Timestamp login = rs.getTimestamp("logIn");
			Timestamp last = rs.getTimestamp("lastUsed");
			int port = rs.getInt("Port");
			
			Location thisLocation = new Location(ip, port);
			thisLocation.id = locationId;
			thisLocation.lastUsed = last;
			thisLocation.loggedIn = login;
			// Closes the connection before this early return, since the close further down is not
			// reached from here.
			con.close();
			return thisLocation;
			}

		con.close();
		return null;
		}

	
	public String getHomeUrl()
		{
		return "http://192.168.2.118:8084";
		}
	
	/**
	 * gets a connection to the database. 
	 * @return a database connection, or null if none could be made
	 */
	public Connection getDatabaseConnection()
		{
		try 
			{
		    // Loading the driver class registers it with DriverManager; if the class is missing,
		    // the error is only printed and getConnection below then fails.
		    Class.forName ("net.ucanaccess.jdbc.UcanaccessDriver");
			} 
		catch (ClassNotFoundException e) 
			{
			e.printStackTrace();
			}
	
		Connection con = null;
		try 
			{
			String url = "jdbc:ucanaccess://" + databasePath;
			con = DriverManager.getConnection(url);
			} 
		catch (SQLException ex) 
			{
			ex.printStackTrace();
			}
					
		// Returns null when the connection failed; callers that use it at once then get a
		// NullPointerException.
		return con;
		}

	
	/**
	 * gets the name of the supplied company. returns an empty string
	 * if none is found.
	 * 
	 * @param companyId
	 * @return the name or an empty string.
	 */
	public String getCompanyName(String companyId)
		{
		String name = "";
		Connection con = null;
		
		try 
			{
			con = getDatabaseConnection();
			String query = "Select * from companies where companyId = ?";
			PreparedStatement stmt = con.prepareStatement(query);
			stmt.setString(1, companyId);
			ResultSet rs = stmt.executeQuery();
			// With no matching row the name stays empty; a NULL companyName column makes the
			// method return null.
			if (rs.next())
				{
				name = rs.getString("companyName");
				}
			}
		catch (Exception e)
			{
			// The finally block still runs after this return and closes the connection.
			return "";
			}
		finally
			{
			try
				{
				if (con != null) 
					{
					con.close();
					}
				}
			catch (Exception ex)
				{
				// A return here overrides any value already returned from the try or catch.
				return "";
				}
			}
		
		return name;
		}
	
	
	/**
	 * logs-in a company station. creates the station record if necessary.
	 * 
	 * @param companyId
	 * @param stationId
	 * @param ipAddress
	 * @return the result of the login.
	 */
	public Result loginStation(String companyId, String stationId, String ipAddress, String portText)
		{
		Result result = null;
		boolean succeeded = false;
		String description = "Failed: company:" + companyId + " station:" + stationId + " IP:" + ipAddress + " port:" + portText;
		if (portText == null || portText.length() == 0)
			{
			result = new Result(false, "missing port nmber");
			}
		else if (ipAddress == null || ipAddress.length() == 0)
			{
			result = new Result(false, "missing IP address");
			}
		else
			{
			Connection con = null;
			try 
				{
				con = getDatabaseConnection();
				String query = "Select * from companies where companyId = ?";
				PreparedStatement stmt = con.prepareStatement(query);
				stmt.setString(1, companyId);
				ResultSet rs = stmt.executeQuery();
				// The company must exist before any station row is written; an unknown company
				// yields a failure without touching stations.
				if (rs.next())
					{
					String stationQuery = "Select * from stations where companyId = ? and stationId = ?";
					PreparedStatement stationStmt = con.prepareStatement(stationQuery);
					stationStmt.setString(1, companyId);
					stationStmt.setString(2, stationId);
					ResultSet stationRs = stationStmt.executeQuery();
					
					// Takes the current time once and uses it as the login time for either the
					// update or the insert.
					Timestamp now = new Timestamp(new GregorianCalendar().getTime().getTime());
					// Updates an existing station row with the new login time, address and port;
					// otherwise inserts a new row.
					if (stationRs.next())
						{
						PreparedStatement loginStmt = con.prepareStatement("Update stations set logIn = ?, ipAddress = ?, port = ? where companyId = ? and stationId = ? ");
						loginStmt.setTimestamp(1, now);
						loginStmt.setString(2, ipAddress);
						// A port text that is not a number, such as 80a, throws
						// NumberFormatException before execute, so nothing is written and the
						// catch reports a failure.
						loginStmt.setInt(3, Integer.parseInt(portText));
						loginStmt.setString(4, companyId);
						loginStmt.setString(5, stationId);
						loginStmt.execute();
						succeeded = true;
						loginStmt.close();
						description = "Station logged in.";
						}
					else
						{
						PreparedStatement loginStmt = con.prepareStatement("Insert into stations (companyId, stationId, logIn, ipAddress, port) values (?,?,?,?,?)");
						loginStmt.setString(1, companyId);
						loginStmt.setString(2, stationId);
						loginStmt.setTimestamp(3, now);
						loginStmt.setString(4, ipAddress);
						loginStmt.setInt(5, Integer.parseInt(portText));
						loginStmt.execute();
						succeeded = true;
						loginStmt.close();
						description = "Station record added and logged in.";
						}
					}
				else
					{
					result = new Result(false, "Company " + companyId + ", not found.");
					}
				}
			catch (Exception e)
				{
				// The failure description is the exception's stack trace lines, as built by
				// Result.
				result = new Result(false, e);
				}
			finally
				{
				try
					{
					if (con != null) 
						{
						con.close();
						}
					}
				catch (Exception ex)
					{
					// A failed close replaces even a successful result with a failure.
					result = new Result(false, ex);
					}
				}
			
			// if we made it here, the result was okay.	
			if (result == null)
				{
				// Result is null here only after an update or insert ran, so succeeded is true.
				result = new Result(succeeded, description);
				}
			}
		
		return result;
		}
	
	
	/**
	 * logs-in a company by checking its password.
	 * 
	 * @param companyId
	 * @param password
	 * @return the result of the login.
	 */
	public Result loginCompany(String companyId, String password)
		{
		Result result = null;
		boolean succeeded = false;
		String description = "Failed: company:" + companyId;
		if (companyId == null || companyId.length() == 0)
			{
			result = new Result(false, "missing companyId");
			}
		else
			{
			Connection con = null;
			try 
				{
				con = getDatabaseConnection();
				String query = "Select * from companies where companyId = ?";
				PreparedStatement stmt = con.prepareStatement(query);
				stmt.setString(1, companyId);
				ResultSet rs = stmt.executeQuery();
				if (!rs.next())
					{
					result = new Result(false, "Company " + companyId + ", not found.");
					}
				else
					{				
					String pswd = rs.getString("companyPassword");
					// Requires an exact, case-sensitive match with the stored password; a NULL
					// stored password or a null argument throws, and the catch reports that as a
					// failure.
					if (pswd.compareTo(password) == 0)
						{
						succeeded = true;
						description = "company logged in";
						}
					else
						{
						succeeded = false;
						// A wrong password is not an exception: it comes back as a normal Result
						// with succeeded false, built at the end.
						description = "incorrect company Id or password.";						
						}
					
					}
				}
			catch (Exception e)
				{
				result = new Result(false, e);
				}
			finally
				{
				try
					{
					if (con != null) 
						{
						con.close();
						}
					}
				catch (Exception ex)
					{
					result = new Result(false, ex);
					}
				}
		
			// if we made it here, the result was okay.	
			if (result == null)
				{
				result = new Result(succeeded, description);
				}
			}
		
		return result;
		}

	}
