/*
 * Runnable whose run sleeps for zero milliseconds and rethrows any exception wrapped unchecked.
 */
package org.talsaRex.runnables;

public class TestRunnable implements Runnable
{

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run()
	{
		try
		{
			Thread.sleep(0);
		} catch (Exception e)
		{
			throw new RuntimeException(e);
		}

	}
		
	
}
