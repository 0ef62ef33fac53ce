/*
 * Keeps the current UserInfo in the inherited mObject and refreshes it from the network.
 * getReadNetworkApi builds a user-info request only when a stored user with an id exists, and
 * getAPIResponse copies the stored platform type and token onto the refreshed record. setUser
 * hands a user to persistToLocal, and getUser returns whatever mObject holds.
 */
package com.elnetec.liaoqiuba.model;

import android.content.Context;
import android.text.TextUtils;

import com.solrinex.model.FileNetworkModel;
import com.solrinex.model.NetworkObject;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyServerAPI;
import com.elnetec.liaoqiuba.entity.UserInfo;
import com.elnetec.liaoqiuba.net.UserGetInfoAPI;
import com.elnetec.liaoqiuba.net.UserGetInfoAPIResponse;

/**
 * 用户数据模型
 * 获取数据后进行持久化存储
 */
public class UserModel extends FileNetworkModel {

    public UserModel(Context context) {
        super(context);
    }


    @Override
    protected void notifyModelChange(int status) {

    }

    @Override
    protected YouyServerAPI getReadNetworkApi() {
        // With no stored user, or a user whose id is empty, no request is built and null is
        // returned.
        if (mObject != null && !TextUtils.isEmpty(((UserInfo) mObject).getUserId())) {
            return new UserGetInfoAPI(((UserInfo) mObject).getUserId());
        } else {
            return null;
        }
    }

    @Override
    protected NetworkObject getAPIResponse(BasicResponse response) {
        // The cast relies on the response coming from the UserGetInfoAPI built above.
        UserInfo user = ((UserGetInfoAPIResponse) response).mUserInfo;
        // The refreshed record keeps the sign-in platform and token of the stored one.
        if (user != null && mObject != null) {
            user.setPlatformType(((UserInfo) mObject).getPlatformType());
            user.setToken(((UserInfo) mObject).getToken());
        }
        // Returns null when the response carried no user.
        return user;
    }

    /**
     * 得到用户模型
     */
    public UserInfo getUser() {
        // Returns mObject cast to UserInfo, which is null whenever the base class holds no object.
        return (UserInfo) mObject;
    }

    /**
     * 设置用户
     */
    public void setUser(UserInfo user) {
        persistToLocal(user);
    }

}
