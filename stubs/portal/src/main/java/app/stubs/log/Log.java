// Stands in for the portal's log type: error(Object, Throwable) writes the
// message and the throwable to the java.util.logging logger of that name.

package app.stubs.log;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Log {

	public Log(String name) {
		_logger = Logger.getLogger(name);
	}

	public void error(Object msg, Throwable t) {
		_logger.log(Level.SEVERE, String.valueOf(msg), t);
	}

	private final Logger _logger;

}
