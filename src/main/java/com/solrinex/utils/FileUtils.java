package com.solrinex.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class FileUtils {

	/**
	 * Writes the object with Java serialization; the stream is flushed, not closed.
	 */
	public static void saveSerializableObjectToFile(Object object, OutputStream out) {
		try {
			// The ObjectOutputStream is not closed, because closing it would close out, which the
			// caller owns. Write errors are only logged.
			ObjectOutputStream oos = new ObjectOutputStream(out);
			oos.writeObject(object);
			oos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads one serialized object; null when the stream holds none that can be read.
	 */
	public static Object readSerializableObjectFromFile(InputStream in) {
		try {
			// The ObjectInputStream is left open, so in stays open for the caller. Read and class
			// errors give null, and so does a stored null.
			return new ObjectInputStream(in).readObject();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
