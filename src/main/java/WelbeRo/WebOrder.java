/*
 * Pairs a customer with its item list; the fields are package-private, and Location.addOrder
 * escapes and sends each item as XML.
 */
package WelbeRo;

import java.util.ArrayList;

public class WebOrder
	{
	WebCustomer customer;
	ArrayList items;
	
	public WebOrder()
		{
		}
	
	public WebOrder(WebCustomer customer, ArrayList webItems)
		{
		this.customer = customer;
		this.items = webItems;
		}
	
	}
