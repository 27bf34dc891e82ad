package stubs;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;

import WelbeRo.Control;

/**
 * stand-in for Microsoft Access, where the database is made and companies are entered.
 * makes a new accuPOSNet.mdb where Control looks for it, with the schema and one company.
 * usage: java stubs/Database.java COMPANYID NAME PASSWORD
 */
public class Database
	{
	public static void main(String[] args) throws Exception
		{
		File file = new File(new Control().getDatabasePath());
		file.getParentFile().mkdirs();
		file.delete();
		
		Connection con = DriverManager.getConnection("jdbc:ucanaccess://" + file.getPath() + ";newdatabaseversion=V2003");
		InputStream in = Database.class.getResourceAsStream("/accuPOSNet.sql");
		String schema = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		Statement stmt = con.createStatement();
		for (String sql : schema.split(";"))
			{
			if (sql.trim().length() > 0)
				{
				stmt.execute(sql);
				}
			}
		
		PreparedStatement insert = con.prepareStatement("Insert into companies (companyId, companyName, companyPassword) values (?,?,?)");
		insert.setString(1, args[0]);
		insert.setString(2, args[1]);
		insert.setString(3, args[2]);
		insert.execute();
		con.close();
		System.out.println("made " + file.getPath() + " with company " + args[0] + ", " + args[1]);
		}
	}
