package com.solrinex.model;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * An activity showing one primary fragment at a time in the view given by
 * getPrimaryFragmentStubId(); switchPrimaryFragment(type) puts in the fragment for a type.
 */
public abstract class FragmentGroupActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs after super.onCreate, so fragments restored from a saved state already exist
		// when a subclass switches.
		initPrimaryFragment();
	}

	/** Called at the end of onCreate. */
	protected abstract void initPrimaryFragment();

	protected abstract Class<? extends Fragment> getPrimaryFragmentClass(int fragmentId);

	protected abstract Bundle getPrimaryFragmentArguments(int fragmentId);

	protected abstract int getPrimaryFragmentStubId();

	/**
	 * Replaces the primary fragment with a new one of the type's class; a fragment of that class
	 * already shown is kept.
	 */
	public void switchPrimaryFragment(int fragmentId) {
		Class<? extends Fragment> clazz = getPrimaryFragmentClass(fragmentId);
		FragmentManager fm = getSupportFragmentManager();
		Fragment current = fm.findFragmentById(getPrimaryFragmentStubId());
		// The check compares the exact class, not fragmentId, so two ids that map to one class
		// never replace each other, even with different arguments.
		if (current != null && current.getClass() == clazz) {
			return;
		}
		Fragment fragment = Fragment.instantiate(this, clazz.getName(), getPrimaryFragmentArguments(fragmentId));
		// commit is asynchronous, so findFragmentById can still return the old fragment right
		// after this call. A commit after onSaveInstanceState throws IllegalStateException.
		fm.beginTransaction().replace(getPrimaryFragmentStubId(), fragment).commit();
	}
}
