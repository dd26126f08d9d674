package com.teltavia.wsnetlibrary;

/**
 * Wrapper class for resource
 * Resource ID will be generated automatically
 */
public final class R {
	private R() {  }
	
	public static final class string {
		public static final int app_name = 2131755066;
		private string() { }
	}
}
