/*
 * checks how Utility reads tags out of station replies and turns an exception into text.
 */
package WelbeRo;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * reading the stations' replies, and failure text.
 */
public class UtilityTest
	{
	private static final String REPLY = "<Reply><Total>12.50</Total><Item>Bagel</Item><Item>Coffee</Item><Item>Tea</Item></Reply>";
	
	@Test
	public void getElement()
		{
		assertEquals("12.50", Utility.getElement("Total", REPLY));
		// when a tag repeats, getElement returns the first match.
		assertEquals("Bagel", Utility.getElement("Item", REPLY));
		// a missing tag gives an empty string, not null.
		assertEquals("", Utility.getElement("Phone", REPLY));
		}
	
	@Test
	public void getElementList()
		{
		assertEquals(Arrays.asList("Bagel", "Coffee", "Tea"), Utility.getElementList("Item", REPLY));
		// a missing tag gives an empty list.
		assertEquals(new ArrayList(), Utility.getElementList("Phone", REPLY));
		}
	
	@Test
	public void failureText()
		{
		Exception e = new IllegalStateException("station gone");
		String trace = Utility.getStackTrace(e);
		assertTrue(trace.contains("station gone"));
		// the trace includes the frame where the exception was made, so this test method's name
		// appears.
		assertTrue(trace.contains("UtilityTest.failureText"));
		Result result = new Result(false, e);
		assertFalse(result.succeeded);
		// a Result built from an exception carries its stack trace as the description.
		assertTrue(result.description.contains("UtilityTest.failureText"));
		}
	}
