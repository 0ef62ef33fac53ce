package com.elnetec.liaoqiuba.utils;

/**
 * Server base URLs end with a slash so request paths can be appended directly.
 */
public class NetConstants {

	/**
	 * Chooses between the release and test server names.
	 */
	public static final boolean RELEASE_SERVER = true;

	public static final String TRAVEL_SERVER_NAME = "http://server.example/";
    public static final String TRAVEL_TEST_SERVER_NAME= "http://server.example/";

	/**
	 * The server name in use: the system property liaoqiuba.server when set, else the one
	 * RELEASE_SERVER chooses.
	 */
	public static String getServerName() {
		return System.getProperty("liaoqiuba.server", RELEASE_SERVER ? TRAVEL_SERVER_NAME : TRAVEL_TEST_SERVER_NAME);
	}
}
