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
}
