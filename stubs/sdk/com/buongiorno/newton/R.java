// Stand-in for the vendor library's generated resource class (com.buongiorno.newton). Only the
// attribute ids that AppActivity switches on are declared; the values are this stand-in's own.
package com.buongiorno.newton;

public final class R {
	public static final class attr {
		public static final int colorSwitchThumbNormal = 0x7f010000;
		public static final int commitIcon = 0x7f010001;
		public static final int contentInsetEnd = 0x7f010002;
		public static final int contentInsetEndWithActions = 0x7f010003;
		public static final int contentInsetLeft = 0x7f010004;
		public static final int contentInsetRight = 0x7f010005;
	}
}
