package com.solrinex.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FragmentGroupActivityTest {
	public static class First extends Fragment {
	}

	public static class Second extends Fragment {
	}

	public static class Group extends FragmentGroupActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			FrameLayout stub = new FrameLayout(this);
			stub.setId(42);
			setContentView(stub);
		}

		@Override
		protected void initPrimaryFragment() {
		}

		@Override
		protected Class<? extends Fragment> getPrimaryFragmentClass(int type) {
			return type == 2 ? Second.class : First.class;
		}

		@Override
		protected Bundle getPrimaryFragmentArguments(int type) {
			Bundle args = new Bundle();
			args.putInt("type", type);
			return args;
		}

		@Override
		protected int getPrimaryFragmentStubId() {
			return 42;
		}
	}

	private Fragment shown(Group group) {
		ShadowLooper.idleMainLooper();
		return group.getSupportFragmentManager().findFragmentById(42);
	}

	@Test
	public void switchReplacesOnlyWhenTheClassChanges() {
		Group group = Robolectric.buildActivity(Group.class).setup().get();
		group.switchPrimaryFragment(0);
		Fragment first = shown(group);
		assertEquals(First.class, first.getClass());
		assertEquals(0, first.getArguments().getInt("type"));

		group.switchPrimaryFragment(1);
		assertSame(first, shown(group));

		group.switchPrimaryFragment(2);
		assertEquals(Second.class, shown(group).getClass());
		assertEquals(2, shown(group).getArguments().getInt("type"));
	}
}
