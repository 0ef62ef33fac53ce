package com.solrinex.model;

import android.content.Context;
import android.text.format.DateUtils;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.sdk.http.YouyServerAPI;

import java.util.concurrent.locks.ReentrantLock;

/**
 * An abstract class which is responsible for management model's data flow by
 * restoring and persisting request to server. Developers can use this class
 * easily without take care when to restore and persist. After created, when to
 * restore is appropriate in initialize process and when to persist is in users'
 * manually calling method {@link #persistToNetwork}. Especially, if model is
 * extended from these model like {@code FileNetworkModel}, such as storing data
 * to sharedPreference or rewrite inner method, developers can store model data
 * to drawer in different way. Just reading code below.
 * 
 */
public abstract class AbstractNetworkModel {

	/** Return status: restore from network request is success */
	public static final int STATUS_RESTORE_FROM_NETWORK_SUCCESS = 0;
	/** Return status: restore from network request is fail */
	public static final int STATUS_RESTORE_FROM_NETWORK_FAIL = 1;
	/** Return status: data has been stored to local database success */
	public static final int STATUS_PERSIST_TO_LOCAL_SUCCESS = 2;
	/** Return status: data need store to local database but fail */
	public static final int STATUS_PERSIST_TO_LOCAL_FAIL = 3;
	/** Return status: data has been stored to remote database success */
	public static final int STATUS_PERSIST_TO_NETWORK_SUCCESS = 4;
	/** Return status: data need store to remote database but fail */
	public static final int STATUS_PERSIST_TO_NETWORK_FAIL = 5;
	/** Return status: data wanted to store is not change */
	public static final int STATUS_MODEL_NOT_CHANGE = 6;
	/**
	 * Shares the value 6 with STATUS_MODEL_NOT_CHANGE, so a listener cannot tell the two apart by
	 * value.
	 */
	public static final int STATUS_P = 6;

	/** The application context */
	protected Context mContext;
	/** The networkObject store data item in network model */
	protected NetworkObject mObject;
	/** A reentrantLock ensuring only one restore from network runs at a time. */
	private final ReentrantLock lock = new ReentrantLock();

	/**
	 * 
	 * A abstract listener class used for checking persist to network finish call back
	 * 
	 */
	public interface OnPersistToNetworkFinishListener {
		/**
		 * Receives one of the STATUS_ constants, the server status code (0 when nothing is sent)
		 * and the server message (empty in that case).
		 */
		public void onPersistToNetworkFinishListener(int status, int responseCode, String message);
	}

	/**
	 * Construct method of AbstractNetworkModel. The param context can't be null, otherwise IllegalArgumentException
	 * will be arisen.
	 * 
	 * @param context
	 *            The application's context
	 */
	public AbstractNetworkModel(Context context) {
		mContext = context;
		if (mContext == null) {
			throw new IllegalArgumentException();
		}

		// restore from local; if local has no data or it has expired,
		// restore from network.
		mObject = restoreFromLocal();
		// Called from the constructor, so subclass overrides of restoreFromLocal,
		// getReadNetworkApi and the rest run before subclass fields are initialised.
		if (!isReady() || isExpired()) {
			restoreFromNetwork();
		}
	}

	/**
	 * The model is ready only once a data object has been restored from local storage or stored
	 * after a network call.
	 */
	public boolean isReady() {
		return mObject != null;
	}

	/**
	 * Get data object in model. This object cannot be written by developers.
	 * 
	 * @return The model data object.
	 */
	public NetworkObject getReadOnlyObject() {
		// When the object is missing or stale this starts an asynchronous refresh and still
		// returns the current, possibly null, object.
		if (!isReady() || isExpired()) {
			restoreFromNetwork();
		}

		return mObject;
	}

	/**
	 * Get data object in model. This object can be written by developers.
	 * 
	 * @return The model data object.
	 */
	public NetworkObject getWritableObject() {
		// Returns null when the model is not ready; callers must handle that before editing.
		NetworkObject object = null;
		if (isReady()) {
			object = mObject.clone();
			// A null clone means the subclass did not override clone, and this is treated as an
			// illegal state.
			if (object == null) {
				throw new IllegalStateException();
			}
		}

		return object;
	}

	/**
	 * Persist data to network storage. If write action is success, then
	 * persistToLocal method will be called and local database will be updated.
	 * 
	 * @param networkObject
	 *            the data object which need be persisted.
	 */
	public void persistToNetwork(NetworkObject networkObject) {
		persistToNetwork(networkObject, null);
	}

	/**
	 * Persist data to network storage. If write action is success, then
	 * persistToLocal method will be called and local database will be updated.
	 * 
	 * @param object
	 *            the data object which need be persisted.
	 */
	public void persistToNetwork(final NetworkObject object,
			final OnPersistToNetworkFinishListener listener) {
		// A null object, or one equal to the current object, is reported as
		// STATUS_MODEL_NOT_CHANGE and nothing is sent.
		if (object != null && !object.equals(mObject)) {
			YouyServerAPI writeApi = getWriteNetworkApi(object);
			if (writeApi == null) {
				if (listener != null) {
					listener.onPersistToNetworkFinishListener(STATUS_PERSIST_TO_NETWORK_FAIL, 0, "");
				}
				notifyModelChange(STATUS_PERSIST_TO_NETWORK_FAIL);

			} else {
				new YouyHttpResponseHandler(writeApi,
						new BasicResponse.APIFinishCallback() {
							@Override
							public void OnRemoteApiFinish(BasicResponse response) {
								// A status of 1000 is the only response treated as success by this
								// model.
								if (response.status == 1000) {
									notifyModelChange(STATUS_PERSIST_TO_NETWORK_SUCCESS);
									// mObject is replaced only after the local write succeeds, so
									// memory and disk agree.
									if (persistToLocal(object)) {
										mObject = object;
										notifyModelChange(STATUS_PERSIST_TO_LOCAL_SUCCESS);
									} else {
										// persistToLocal fail
										notifyModelChange(STATUS_PERSIST_TO_LOCAL_FAIL);
										// Zeroing the timestamp makes isExpired true, forcing a
										// network restore on the next read.
										if (mObject != null) {
											mObject.mLastUpdatedTime = 0;
										}
									}
									if (listener != null) {
										listener.onPersistToNetworkFinishListener(STATUS_PERSIST_TO_NETWORK_SUCCESS,
												response.status, response.msg);
									}

								} else {
									// persistToNetwork fail
									if (listener != null) {
										listener.onPersistToNetworkFinishListener(STATUS_PERSIST_TO_NETWORK_FAIL,
												response.status, response.msg);
									}
									notifyModelChange(STATUS_PERSIST_TO_NETWORK_FAIL);
								}
							}

						});
				// The handler is built around writeApi before the request runs, so the callback is
				// attached to this API when the response arrives.
				YouyRestClient.execute(writeApi);
			}
		} else {
			if (listener != null) {
				listener.onPersistToNetworkFinishListener(STATUS_MODEL_NOT_CHANGE, 0, "");
			}
			notifyModelChange(STATUS_MODEL_NOT_CHANGE);
		}
	}

	/**
	 * Clear data in local database.
	 */
	public void clearObject() {
		// Does nothing when there is no object. A null passed to persistToLocal means delete the
		// stored data.
		if (mObject != null) {
			mObject = null;
			if (persistToLocal(mObject)) {
				notifyModelChange(STATUS_PERSIST_TO_LOCAL_SUCCESS);
			} else {
				notifyModelChange(STATUS_PERSIST_TO_LOCAL_FAIL);
			}
		}
	}

	/**
	 * Return persist model information to local database. This method should be
	 * overrided to tell model to persist data to where in different situations.
	 * 
	 * @param object
	 *            data object which is wanted to persist in local database.
	 * @return Whether to persist data to local successful.
	 */
	protected abstract boolean persistToLocal(NetworkObject object);

	/**
	 * Return read data object from local database. This method should be
	 * overrided to tell model to read data from where in different situations.
	 * 
	 * @return The NetworkObject which read from local database. If local
	 *         databaase has not this entity, it will return null.
	 */
	protected abstract NetworkObject restoreFromLocal();

	/**
	 * Return NetworkObject instance from api response. This method should be
	 * overrided when restoreFromeNetwork() is used by model initiallzing or
	 * getReadOnlyObject() method is called.
	 * 
	 * @param response
	 *            The response that request by network api
	 * @return The data object instance automatically resolved through response.
	 */
	protected abstract NetworkObject getAPIResponse(BasicResponse response);

	/**
	 * Notify persist model change to database status to user. This method
	 * should be overrided to tell model to notify status as developers wanted.
	 * 
	 * @param status
	 *            The STATUS_ constant which is one of ({@code
	 *           STATUS_RESTORE_FROM_NETWORK_SUCCESS} ,
	 *            {@code STATUS_RESTORE_FROM_NETWORK_FAIL} ,
	 *            {@code STATUS_PERSIST_TO_LOCAL_SUCCESS} ,
	 * 			  {@code STATUS_PERSIST_TO_LOCAL_FAIL} ,
	 *            {@code STATUS_PERSIST_TO_NETWORK_SUCCESS} ,
	 *            {@code STATUS_PERSIST_TO_NETWORK_FAIL} ,
	 *            {@code STATUS_MODEL_NOT_CHANGE}
	 */
	protected abstract void notifyModelChange(int status);

	/**
	 * Return time which has timed out. If this time has over, it will retries
	 * to get data from network server. Defaults to one day.
	 */
	protected long getExpiredTime() {
		// One day, 86,400,000 ms. Subclasses may shorten or lengthen it.
		return DateUtils.DAY_IN_MILLIS;
	}

	/**
	 * Get API used for fetching data from remote server. This method should be
	 * overrided when use restoreFromeNetwork() method for tell model data
	 * restore form where in different situations. If not using this method, no
	 * action happened
	 * 
	 * @return The api instance that to get data.
	 */
	protected abstract YouyServerAPI getReadNetworkApi();

	/**
	 * Get data form remote Server by networkAPI. This method is Default to be
	 * called when model called getReadOnlyObject(). Subclasses must override
	 * getReadNetworkApi() to return different api for fetch data diverse from
	 * different network situations.
	 */
	private synchronized void restoreFromNetwork() {
		// The early check drops overlapping refreshes instead of queueing them. The lock is taken
		// here and released in the response callback, which may run on another thread.
		if (!lock.isLocked()) {
			lock.lock();
			YouyServerAPI api = getReadNetworkApi();
			// With no read API nothing is requested and the lock is released at once.
			if (api != null) {
				new YouyHttpResponseHandler(api,
						new BasicResponse.APIFinishCallback() {
							@Override
							public void OnRemoteApiFinish(BasicResponse response) {
								if (response.status == 1000) {
									NetworkObject object = getAPIResponse(response);
									// The restored object is only stored through persistToLocal.
									// That method is responsible for updating mObject, as the file
									// model does.
									if (persistToLocal(object)) {
										notifyModelChange(STATUS_PERSIST_TO_LOCAL_SUCCESS);
									} else {
										notifyModelChange(STATUS_PERSIST_TO_LOCAL_FAIL);
									}
								} else {
									// response fail
									notifyModelChange(STATUS_RESTORE_FROM_NETWORK_FAIL);
								}
								lock.unlock();
							}

						});
				YouyRestClient.execute(api);
			} else {
				lock.unlock();
			}
		}
	}

	/**
	 * Get API used for request data and write to remote server. This method
	 * should be overrided when use persistToNetwork() method for telling model
	 * where to persist data in different situations. If not using this method,
	 * null is default.
	 * 
	 * @param object
	 *            The data object which is wanted to persist
	 * @return The api instance that to write data.
	 */
	protected YouyServerAPI getWriteNetworkApi(NetworkObject object) {
		// By default there is no write API, so persistToNetwork reports
		// STATUS_PERSIST_TO_NETWORK_FAIL.
		return null;
	}

	/**
	 * Return whether the model object is out of date.
	 * 
	 * @return Whether model time out or not.
	 */
	private boolean isExpired() {
		// Precondition: mObject is non-null. Every caller checks isReady first, and the ||
		// short-circuit keeps this from running on null.
		return System.currentTimeMillis() - mObject.mLastUpdatedTime > getExpiredTime();
	}
}
