package WelbeRo;

import java.util.ArrayList;

/**
 * helper methods for simple xml parsing and exception text
 */
public class Utility
	{
	/**
	 * constructor
	 */
	public Utility()
		{
		}
	
	/**
	 * Returns the text between the first start tag and the first end tag, e.g. ("A", "<A>x</A>")
	 * gives "x". It returns "" when the start tag is missing or no end tag follows it. Tags with
	 * attributes are not matched.
	 */
	public static String getElement(String name, String xml)
		{
		String result = "";
		String startTag = "<" + name + ">";
		int startPos = xml.indexOf(startTag);
		if (startPos < 0)
			{
			return "";
			}
		
		String endTag = "</" + name + ">";
		int endPos = xml.indexOf(endTag);
		if (endPos > startPos)
			{
			startPos += startTag.length();
			result = xml.substring(startPos, endPos);
			}
		
		return result;
		}
	
	/**
	 * gets a list of all the strings with the supplied name in xml. 
	 * builds a list using all of the supplied name nodes in the xml.
	 * 
	 * @param name
	 * @param xml
	 * @return
	 */
	public static ArrayList getElementList(String name, String xml)
		{
		ArrayList resultList = new ArrayList();
		String result = "";
		String startTag = "<" + name + ">";
		int startPos = xml.indexOf(startTag);
		if (startPos < 0)
			{
			return resultList;
			}
		
		String endTag = "</" + name + ">";
		int endPos = xml.indexOf(endTag);
		while (endPos > 0 && endPos > startPos)
			{
			startPos += startTag.length();
			result = xml.substring(startPos, endPos);
			resultList.add(result);
			
			// search for another occ 
			startPos = xml.indexOf(startTag, endPos);
			if (startPos < 0)
				{
				break;
				}
			
			endPos = xml.indexOf(endTag, startPos);
			}
		
		return resultList;
		}

	
	/**
	 * gets the stack trace for the supplied exception in a string.
	 * 
	 * @param e
	 * @return
	 */
	public static String getStackTrace(Exception e)
		{
        StackTraceElement[] traces = e.getStackTrace();
        int len = traces.length;
        String logText = "";
        for (int i = 0; i < len; i++)
        	{
        	logText += traces[i] + "\n";
        	}
        
        logText += e.getMessage() + "\n";
        return logText;
		}
	
	
	/**
	 * escapes the markup characters in the supplied value, so that it can stand as the text of an element.
	 * 
	 * @param value
	 * @return the escaped text.
	 */
	public static String escapeXml(Object value)
		{
		// & is replaced first so the entities added for < and > are not escaped again. Quotes are
		// left alone, so the result fits element text only.
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		}
	}
