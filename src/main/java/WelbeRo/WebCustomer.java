/*
 * Holds the customer name and phone for a web order; Location.addOrder escapes both and sends
 * them.
 */
package WelbeRo;

public class WebCustomer
	{
	public String name;
	public String phone;
	
	public WebCustomer()
		{
		}
	
	/**
	 * constructor
	 */
	public WebCustomer(String name, String phone)
		{
		this.name = name;
		this.phone = phone;
		}
	}
