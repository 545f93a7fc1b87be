/*
 * Wraps the Conterm suite in a top-level JUnit suite that can also be started from the command
 * line.
 */
package std.test;

import fh.ws17.conterm.TestSuiteConterm3A;

import java.lang.invoke.MethodHandles;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({
		TestSuiteConterm3A.class
})
public class GlobalTestSuite extends BasisTestSuite {
	public static void main(String[] args) {
		try {
			main(MethodHandles.lookup().lookupClass(), args);
		} catch(Exception e) {
			System.err.println(e);
		}
	}
}
