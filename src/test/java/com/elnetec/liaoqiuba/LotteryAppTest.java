package com.elnetec.liaoqiuba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elnetec.liaoqiuba.entity.UserInfo;
import com.elnetec.liaoqiuba.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LotteryAppTest {

	/** The signed-in user is kept across an app restart (a new UserModel) until logout clears it. */
	@Test
	public void userSurvivesRestartUntilCleared() {
		LotteryApp app = LotteryApp.getInst();
		assertNull(app.mUserModel.getUser());
		UserInfo user = new UserInfo(true);
		user.setUserId("42");
		user.setToken("tk");
		user.setPlatformType(3);
		app.mUserModel.setUser(user);

		UserInfo restored = new UserModel(app).getUser();
		assertEquals("42", restored.getUserId());
		assertEquals("tk", restored.getToken());
		assertEquals(3, restored.getPlatformType());

		app.mUserModel.clearObject();
		assertNull(app.mUserModel.getUser());
		assertNull(new UserModel(app).getUser());
	}
}
