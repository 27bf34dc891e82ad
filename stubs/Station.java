package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * stand-in for the AccuPOS station program at a store. for each connection it reads
 * the one request line and writes one reply line: Listening to a ping, else what the
 * request carried, so that the caller sees exactly what reached the station.
 * usage: java stubs/Station.java PORT
 */
public class Station
	{
	public static void main(String[] args) throws IOException
		{
		listen(new ServerSocket(Integer.parseInt(args[0])));
		}
	
	/**
	 * answers the connections to the supplied server socket, one at a time.
	 */
	public static void listen(ServerSocket server) throws IOException
		{
		while (true)
			{
			Socket socket = server.accept();
			BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			PrintWriter writer = new PrintWriter(socket.getOutputStream(), true);
			String request = reader.readLine();
			if (request != null)
				{
				String body = request.substring(request.indexOf("<Request>") + 9, request.lastIndexOf("</Request>"));
				writer.println(body.equals("ping") ? "<Reply>Listening</Reply>" : "<Reply>" + body + "</Reply>");
				}
			socket.close();
			}
		}
	}
