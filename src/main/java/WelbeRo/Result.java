package WelbeRo;

/**
 * generic class to contain the results of server actions
 */
public class Result
	{
	public boolean succeeded;
	public String description;
	
	/**
	 * constructor
	 */
	public Result(boolean succeeded, String description)
		{
		this.succeeded = succeeded;
		this.description = description;
		}
	
	/**
	 * constructor for failure reports
	 */
	public Result(boolean succeeded, Exception e)
		{
        // The succeeded argument is ignored and false is always stored. The description holds only
        // the stack frames, without the exception message.
        StackTraceElement[] traces = e.getStackTrace();
        int len = traces.length;
        String logText = "";
        for (int i = 0; i < len; i++)
        	{
        	logText += traces[i] + "\n";
        	}
		
		this.succeeded = false;
		this.description = logText;
		}
	}
