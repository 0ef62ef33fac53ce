/*
 * Builds a banner header for a ListView: a cyclic, auto-scrolling pager of banner images with a
 * page indicator and a close button. The constructor inflates the layout and starts scrolling, and
 * setData then supplies the banners, builds a fresh adapter and binds the indicator. Each page
 * view keeps its BannerModel in a ViewHolder tag. One shared click listener reads that tag and
 * dispatches on the banner's type code to a browser, the live player plugin, an anchor page or a
 * video page. Users who are not logged in are sent to login instead.
 */
package com.elnetec.liaoqiuba.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bralefen.sdk.BralefenPluginUtils;
import com.solrinex.sdk.http.AsyncHttpResponseHandler;
import com.solrinex.widget.viewpager.AbstractViewPagerAdapter;
import com.solrinex.widget.viewpager.AutoScrollViewPager;
import com.solrinex.widget.viewpager.CirclePageIndicator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.activity.AnchorActivity;
import com.elnetec.liaoqiuba.activity.MyBrowserActivity;
import com.elnetec.liaoqiuba.activity.VideoItemActivity;
import com.elnetec.liaoqiuba.entity.BannerModel;
import com.elnetec.liaoqiuba.model.LiveListModel;
import com.elnetec.liaoqiuba.net.NetUtil;
import com.elnetec.liaoqiuba.utils.TabsUtil;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class AdvertisingHeaderView {
    private static final int ADVERTISE_SWITCH_INTERVAL = 3000;
    private static final int MAX_ADVERTISE_PAGE_SIZE = 5;


    /**
     * Returns the inflated root so the owner can add it as a list header; the close button later
     * removes this same view from mParentView.
     */
    public View getView() {
        return mView;
    }

    private RelativeLayout mView;
    private AdvertiseAdapter mAdapter;
    public AutoScrollViewPager mViewPager;
    private CirclePageIndicator mIndicator;

    /**
     * Snapshot of the list size taken in setData, and the adapter's count comes from here, so
     * items added to the list later show no new pages until setData runs again.
     */
    private int mTotalCount;
    private String url;
    private ListView mParentView;
    private Context mContext;
    private int mCurPos;
    private List<BannerModel> mList;
    private LiveListModel mLiveModel;
    private ImageView mCloseView;

    /**
     * Inflating with a null parent means the root's layout params are not applied until the view
     * is attached; the pager has no adapter, and so no pages, until setData is called.
     */
    public AdvertisingHeaderView(Context context,ListView listView) {
        mContext = context;
        mParentView = listView;
        mView=(RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.header_advertise, null);
        mViewPager = (AutoScrollViewPager) mView.findViewById(R.id.viewpager);
        mIndicator = (CirclePageIndicator) mView.findViewById(R.id.indicator);
        mCloseView = (ImageView) mView.findViewById(R.id.close);
        mIndicator.setSnap(true);
        mCloseView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
               // Records the dismissal in the app-wide isBannerClose flag first, then detaches the
               // header from this one list.
               LotteryApp.getInst().isBannerClose = true;
               mParentView.removeHeaderView(mView);
            }
        });

        mViewPager.setVisibility(View.VISIBLE);
        // Cyclic, direction RIGHT, a 5000 ms interval, and a duration factor of 5 slow each slide to
        // five times the normal scroll time.
        mViewPager.setCycle(true);
        mViewPager.setDirection(AutoScrollViewPager.RIGHT);
        mViewPager.setInterval(5000);
        mViewPager.setAutoScrollDurationFactor(5);
        mViewPager.startAutoScroll();

    }

    /**
     * The list must be non-null because its size is read at once; an empty list gives a count of 0
     * and no pages. Each call replaces the adapter, so all pages are rebuilt from the new list,
     * and the indicator is bound only after the adapter is in place.
     */
    public void setData(List<BannerModel> list) {
        mList = list;
        mTotalCount = list.size();
        mAdapter = new AdvertiseAdapter(mContext);
        mViewPager.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mIndicator.setViewPager(mViewPager);
    }

    /**
     * Builds pages straight from the enclosing view's mList and mTotalCount rather than keeping
     * its own copy of the data.
     */
    class AdvertiseAdapter extends AbstractViewPagerAdapter {
        private LayoutInflater mInflater;
        private DisplayImageOptions mImageDisplayOptions;

        public AdvertiseAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            // The display options are fetched once per adapter, with live_default as the drawable
            // passed in.
            mImageDisplayOptions = LotteryApp.getInst().getDisplayImageOptions(R.drawable.live_default);
        }

        @Override
        public View newView(int position) {
            // Each call inflates a fresh page with no parent and stores a ViewHolder as its tag.
            // For position 2, the page shows mList.get(2).getImgurl(), and a click on it
            // dispatches on that same BannerModel.
            final View view = mInflater.inflate(R.layout.item_advertise,
                    null);
            ViewHolder holder = ViewHolder.findAndCacheViews(view);
            ImageLoader.getInstance().displayImage(mList.get(position).getImgurl(),
                    holder.mPhotoView, mImageDisplayOptions);
            holder.mItem = mList.get(position);
            // All pages share one listener, which tells them apart only through the tag set in
            // findAndCacheViews.
            view.setOnClickListener(mOnAdClickedListener);
            return view;
        }

        @Override
        public int getCount() {
            return mTotalCount;
        }
    }

    /**
     * Dispatches on the banner's type string: "1" opens a link, "2" opens live or recorded video,
     * "3" opens an anchor page and "4" opens a video page; any other type does nothing. The type,
     * androidout and islive values are compared with equals on the returned value, so they must be
     * non-null.
     */
    private View.OnClickListener mOnAdClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cast assumes the click came from a page built by newView, whose tag holds the
            // ViewHolder.
            final ViewHolder holder = (ViewHolder) v.getTag();

            // A missing user counts as not logged in: the click only goes to login and the banner
            // is not opened, so it must be clicked again afterward.
            if (LotteryApp.getInst().mUserModel.getUser() == null) {
                TabsUtil.toLogin(mContext);
            } else {
                // An androidout of "1" hands the link to an external app through ACTION_VIEW; any
                // other value opens it in MyBrowserActivity under the "path" extra.
                if (holder.mItem.getType().equals("1")) {
                    Log.i("androidout", "androidout---->" + holder.mItem.getAndroidout());
                    if (holder.mItem.getAndroidout().equals("1")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(holder.mItem.getLink());
                        intent.setData(uri);
                        mContext.startActivity(intent);// 调用外部浏览器打开链接
                    } else {
                        Intent intent = new Intent(mContext, MyBrowserActivity.class);
                        intent.putExtra("path", holder.mItem.getLink());
                        mContext.startActivity(intent);
                    }
                } else if (holder.mItem.getType().equals("2")) {
                    if (holder.mItem.getIslive().equals("1")) {
                        // Both hj_liveid and hj_sn must be non-empty, but only the live id is
                        // passed on; the banner's cid is stored app-wide as a string before any
                        // launch.
                        if (!holder.mItem.getHj_liveid().equals("") && !holder.mItem.getHj_sn().equals("")) {
                            LotteryApp.getInst().mCid = String.valueOf(holder.mItem.getCid());
                            String token = LotteryApp.getInst().mUserModel.getUser().getToken();
                            // A cached token launches the player at once, and an empty one goes
                            // through getUserToken, which fetches and stores it first. For
                            // example, a first click with no token makes one request, and a later
                            // click reuses the stored token.
                            if (!TextUtils.isEmpty(token)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("liveId", holder.mItem.getHj_liveid());
                                Log.i("live", "liveid--->" + holder.mItem.getHj_liveid() + "  userName--->" + LotteryApp.getInst().mUserModel.getUser().getUserName() +
                                        "uid---->" + LotteryApp.getInst().mUserModel.getUser().getUserId());
                                launch(String.valueOf(LotteryApp.getInst().mUserModel.getUser().getUserId()), LotteryApp.getInst().mUserModel.getUser().getUserName(), LotteryApp.getInst().mUserModel.getUser().getToken(), "action.com.bralefen.live.player", bundle);
                            } else {
                                getUserToken(LotteryApp.getInst().mUserModel.getUser().getUserId(), holder.mItem.getHj_liveid());
                            }
                        } else {
                            Toast.makeText(mContext, "暂无直播数据", Toast.LENGTH_SHORT).show();
                        }
                    } else if (holder.mItem.getIslive().equals("0")) {
                        if (holder.mItem.getAndroidout().equals("1")) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri uri = Uri.parse(holder.mItem.getDefvideourl());
                            intent.setData(uri);
                            mContext.startActivity(intent);// 调用外部浏览器打开链接
                        } else {
                            Intent intent = new Intent(mContext, MyBrowserActivity.class);
                            intent.putExtra("path", holder.mItem.getDefvideourl());
                            mContext.startActivity(intent);
                        }
                    }

                } else if (holder.mItem.getType().equals("3")) {
                    // The anchor page opens only when anchorid is non-empty; otherwise the click
                    // is ignored.
                    if (!TextUtils.isEmpty(holder.mItem.getAnchorid())) {
                        Intent intent = new Intent(mContext, AnchorActivity.class);
                        intent.putExtra("uid", holder.mItem.getAnchorid());
                        mContext.startActivity(intent);
                    }
                } else if (holder.mItem.getType().equals("4")) {
                    // Opens the video page with the "banner" flag and the banner's video id.
                    Intent intent = new Intent(mContext, VideoItemActivity.class);
                    intent.putExtra("flag", "banner");
                    intent.putExtra("videoid", holder.mItem.getVideoid());
                    mContext.startActivity(intent);
                } else if (holder.mItem.getType().equals("4")) {
                    Intent intent = new Intent(mContext, VideoItemActivity.class);
                    intent.putExtra("flag", "banner");
                    intent.putExtra("videoid", holder.mItem.getVideoid());
                    mContext.startActivity(intent);
                }
            }
        }

        // Stores the returned token on the current user, then launches the player. A parse error
        // or a failure response skips the launch with a toast.
        private void getUserToken(String userId, final String liveId) {
            NetUtil.getToken(userId, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // The body is decoded as UTF-8 and must be a JSON object with a "token"
                        // string. The token is stored before the launch, so it is kept for later
                        // clicks even if the launch does nothing.
                        String responseString = new String(responseBody, "UTF-8");
                        JSONObject jsonObject = new JSONObject(responseString);
                        String token = jsonObject.getString("token");
                        LotteryApp.getInst().mUserModel.getUser().setToken(token);
                        Log.i("token", "token received");
                        Bundle bundle = new Bundle();
                        bundle.putString("liveId", liveId);
                        Log.i("live", "liveid--->" + liveId + "  userName--->" + LotteryApp.getInst().mUserModel.getUser().getUserName() +
                                "uid---->" + LotteryApp.getInst().mUserModel.getUser().getUserId());
                        // Appending an empty string turns the id into a string, as String.valueOf
                        // does in the direct path, so both paths pass the same form.
                        launch(LotteryApp.getInst().mUserModel.getUser().getUserId() + "",
                                LotteryApp.getInst().mUserModel.getUser().getUserName(),
                                LotteryApp.getInst().mUserModel.getUser().getToken(),
                                "action.com.bralefen.live.player", bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "暂无直播数据", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // No token is stored on failure, so the next live banner click requests one
                    // again.
                    Toast.makeText(mContext, "网络无法连接，请重试", Toast.LENGTH_SHORT).show();
                }


            });
        }

        // Does nothing, with no prompt, when the plugin is not installed. Otherwise it passes the
        // fixed "liaoqiuba" string with the user's id, name and token, the action, and the bundle
        // holding liveId.
        private void launch(String userId, String userName, String token, String action, Bundle bundle) {
            Log.i("hj", "onlaunch0");
            if (BralefenPluginUtils.isInstalled(mContext)) {
                Log.i("hj", "onlaunch1");

                BralefenPluginUtils.launch(mContext, "liaoqiuba", userId, userName, token,
                        action, bundle);
            }
        }
    };

    /**
     * Links a page view to its banner: findAndCacheViews sets the tag, newView fills mItem, and
     * the click listener reads both back.
     */
    static class ViewHolder {
        BannerModel mItem;
        ImageView mPhotoView;

        public static ViewHolder findAndCacheViews(View view) {
            ViewHolder holder = new ViewHolder();
            holder.mPhotoView = (ImageView) view
                    .findViewById(R.id.iv_advertise);
            view.setTag(holder);
            return holder;
        }
    }


}
