package com.solrinex.sdk.cache.disk.naming;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFileNameGenerator implements FileNameGenerator {
	private DateFormat format;
	public TimeFileNameGenerator(String patter){
		// Two calls within the smallest unit the pattern prints produce the same name.
		format = new SimpleDateFormat(patter, Locale.getDefault());
	}
	
	@Override
	public String generate(String imageUri) {
		String time = format.format(new Date());		 
		return time;
	}

}
