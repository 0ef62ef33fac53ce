/*
 * Serializable holder of five private string fields; it declares no accessors or constructors of
 * its own.
 */
package com.elnetec.liaoqiuba.model;

import java.io.Serializable;

public class ChatroomModel implements Serializable {
	private String title ;
	private String content ;
	private String imgurl ;
	private String share_url ;
	private String imgrul_thumb ;

}
