// Stand-in for the vendor SDK's utilities: exit ends the process with the given status, as the
// SDK does.
package com.buongiorno.wrapper.util;

public class Utils {
	public static void exit(int status) {
		System.exit(status);
	}
}
