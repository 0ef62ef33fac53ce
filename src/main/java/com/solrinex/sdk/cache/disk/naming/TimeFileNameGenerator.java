package com.solrinex.sdk.cache.disk.naming;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFileNameGenerator implements FileNameGenerator {
	private DateFormat format;
	public TimeFileNameGenerator(String pattern){
		// Two calls within the smallest unit the pattern prints produce the same name.
		format = new SimpleDateFormat(pattern, Locale.getDefault());
	}
	
	@Override
	public String generate(String imageUri) {
		return format.format(new Date());
	}

}
