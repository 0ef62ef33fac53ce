/*
 * Turns a successful HTTP body into the result type T that a subclass names as its type argument,
 * then delivers it through postSuccess or postFailure. A response whose status is not in the 2xx
 * range fails at once. Otherwise the body text becomes a String, a JSONObject, a JSONArray, a
 * BaseBean read from an envelope, or any other class through Gson. For BaseBean types, a nonzero
 * errno becomes an ErrorException that carries the whole body as its extras.
 */
package com.bralefen.sdk.net;

import com.bralefen.sdk.bean.BaseBean;
import com.bralefen.utils.ClassUtils;
import com.bralefen.utils.GsonUtils;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ModelResponse<T> extends HttpResponse<T> {

    @Override
    public void parse(HttpRequest request, Response response) throws IOException {
        // isSuccessful covers HTTP status 200 to 299. Any other status becomes a plain
        // IOException, which postFailure reports as ERROR_NETWORK.
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            // new String(bytes) decodes with the platform default charset, which is UTF-8 on
            // Android.
            String content = new String(body.bytes());
            onParseModel(request, content);
        } else {
            postFailure(request, new IOException("无效响应"));
        }
    }

    protected void onParseModel(HttpRequest request, String content) throws IOException {
        // ClassUtils.getTClass is asked for T from this subclass's declaration. A null result ends
        // in a ParseException in the last branch below.
        Class<T> tClass = (Class<T>) ClassUtils.getTClass(getClass(), ModelResponse.class);
        if (tClass == String.class) {
            postSuccess(request, (T) content);
        } else if (tClass == JSONObject.class) {
            try {
                postSuccess(request, (T) new JSONObject(content));
            } catch (JSONException e) {
                e.printStackTrace();
                postFailure(request, new ParseException());
            }
        } else if (tClass == JSONArray.class) {
            try {
                postSuccess(request, (T) new JSONArray(content));
            } catch (JSONException e) {
                e.printStackTrace();
                postFailure(request, new ParseException());
            }
        }else if (tClass != null) {
            // Every BaseBean subclass goes through the envelope parser, where errno 0 means
            // success. For example, {"errno":1,"errmsg":"x"} reaches onFailure with code 1 and
            // message "x".
            if (BaseBean.class.isAssignableFrom(tClass)) {
                BaseBean bean = parseBaseBean(content, (Class<BaseBean>) tClass);
                if (bean != null) {
                    if (bean.errno == 0) {
                        postSuccess(request, (T) bean);
                    } else {
                        postFailure(request, new ErrorException(bean.errno, bean.errmsg, content));
                    }
                } else {
                    postFailure(request, new ParseException());
                }
            } else {
                // Any other class is built from the whole body by Gson, with no errno check.
                T obj = GsonUtils.fromJson(content, tClass);
                postSuccess(request, obj);
            }
        } else {
            postFailure(request, new ParseException());
        }
    }

    /**
     * Expects a JSON object. Its "data" object fills the bean, and its top-level errno, errmsg,
     * time, consume and md5 fill the shared fields. A missing key gives 0 or "" through optInt and
     * optString. Returns null if the body is not JSON or any step throws.
     */
    public static <T extends BaseBean> T parseBaseBean(String content, Class<T> classOfT) {
        T bean = null;
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                bean = GsonUtils.fromJson(data.toString(), classOfT);
                // The raw text of the data object is also kept on the bean.
                bean.data = data.toString();
            }
            if (bean == null) {
                // With no data object, the bean is made through its no-arg constructor so the
                // envelope fields can still be set. For example, {"errno":5} gives an empty bean
                // with errno 5.
                bean = classOfT.newInstance();//this is NPE check
            }
            bean.errno = jsonObject.optInt("errno");
            bean.errmsg = jsonObject.optString("errmsg");
            bean.time = jsonObject.optLong("time");
            bean.consume = jsonObject.optInt("consume");
            bean.md5 = jsonObject.optString("md5");
        } catch (Exception e) {
            e.printStackTrace();
            bean = null;
        }
        return bean;
    }
}
