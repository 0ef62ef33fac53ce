package com.solrinex.sdk.cache.disk.naming;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFileNameGenerator implements FileNameGenerator {
	private DateFormat format;
	public TimeFileNameGenerator(String patter){
		// The pattern argument is ignored. The hh field is 12-hour, and two calls in the same
		// second produce the same name.
		format = new SimpleDateFormat("yyyy-MM-dd_hh:mm:ss", Locale.getDefault());
	}
	
	@Override
	public String generate(String imageUri) {
		String time = format.format(new Date());		 
		return time;
	}

}
