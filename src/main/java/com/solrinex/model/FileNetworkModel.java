package com.solrinex.model;

import android.content.Context;

import com.solrinex.utils.FileUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Abstract model which persists its data object to a private file named after
 * the concrete model class, and restores it from that file.
 * 
 */
public abstract class FileNetworkModel extends AbstractNetworkModel {

	/**
	 * File model construct method.
	 * 
	 * @param context
	 *            The application's context
	 */
	public FileNetworkModel(Context context) {
		super(context);
	}

	/**
	 * Override super class's method to persist data to disk file.
	 * 
	 * @param object
	 *            The data's object which wanted to persist to disk file
	 * @return Whether data has persisted successful
	 */
	@Override
	protected boolean persistToLocal(NetworkObject object) {
		boolean result = false;
		if (object == null) {
			// Passing null deletes the file. The file name is the concrete class's simple name, so
			// two models of the same class share one file.
			result = mContext.deleteFile(getClass().getSimpleName());
		} else {
			FileOutputStream out = null;
			try {
				// The timestamp is set before writing, so the stored copy carries the time used by
				// isExpired after a restart.
				object.mLastUpdatedTime = System.currentTimeMillis();
				out = mContext.openFileOutput(getClass().getSimpleName(), Context.MODE_PRIVATE);
				FileUtils.saveSerializableObjectToFile(object, out);
				// Updating mObject here lets the network restore callback refresh the in-memory
				// object as well.
				mObject = object;
				result = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return result;
	}

	/**
	 * Override super model's method to restore data when initializing model.
	 * 
	 * @return The result NetworkObject after reading from file and result will
	 *         be null when cannot read from file or file is not exist.
	 */
	@Override
	protected NetworkObject restoreFromLocal() {
		NetworkObject object = null;
		FileInputStream in = null;
		try {
			in = mContext.openFileInput(getClass().getSimpleName());
			// Returns null when the file is absent, which makes the constructor fall back to the
			// network.
			object = (NetworkObject) FileUtils.readSerializableObjectFromFile(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return object;
	}

}
