/*
 * Lets the user give a picked video a title, upload it to the server in pieces of at most 2 MB,
 * and then share it. onCreate reads the VideoModel and the title from the intent, checks a local
 * video against size and length limits, and passes the model to a VideoFragment for playback.
 * Publishing needs a non-empty title. A worker thread then takes a cover frame as Base64 and a SHA
 * value and posts them to the handler, which starts uploadVideoFile at offset 0. Each accepted
 * piece's reply gives the next offset, and the last one triggers sending the video details, whose
 * reply gives the share URL.
 */
package com.elnetec.liaoqiuba.activity;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrinex.sdk.http.AsyncHttpResponseHandler;
import com.solrinex.utils.DimensionPixelUtil;
import com.solrinex.utils.SHA1;
import com.elnetec.liaoqiuba.LotteryApp;
import com.elnetec.liaoqiuba.R;
import com.elnetec.liaoqiuba.dialog.NormalShowDialog;
import com.elnetec.liaoqiuba.dialog.NormalShowDialog.OnShowOnClickListener;
import com.elnetec.liaoqiuba.entity.UserInfo;
import com.elnetec.liaoqiuba.fragment.VideoFragment;
import com.elnetec.liaoqiuba.model.UpLoadVideoResultModel;
import com.elnetec.liaoqiuba.model.VideoModel;
import com.elnetec.liaoqiuba.net.NetUtil;
import com.elnetec.liaoqiuba.utils.CommonUtils;
import com.elnetec.liaoqiuba.utils.ImageUtil;
import com.elnetec.liaoqiuba.utils.ParserJson;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONObject;

public class UploadVideoActivity extends BaseActivity{
	private ImageView mLeftView;
	private ImageView mRightView;
	private TextView mTitleView;
	private String title;
	private UserInfo mUserInfo;
	private VideoFragment videoFragment;
	private FrameLayout fl_upload_video;
	private VideoModel mVideoModel;
	private Button mShare;
	private TextView tv_prompt;
	private ProgressBar pb_upload;
	private TextView tv_process;
	/**
	 * Edit state of the title box: 0 means not editing and 1 means editing. Both the title-bar
	 * right button and mEditTv flip it, and the publish button sets it back to 0.
	 */
	private int mType = 0;
	private EditText mEditText;
	private TextView mEditTv;
	/**
	 * Set only after the server reports the last piece. From then on the publish button opens
	 * ShareActivity instead of uploading again.
	 */
	private boolean mUploaded = false;
	private RelativeLayout rl_content;
	private InputMethodManager mImm;
	/**
	 * Taken from the "share" field of the reply to sendVedioMsg. It is null until that reply
	 * arrives.
	 */
	private String mShareUrl;
	/**
	 * Set when the user confirms leaving during an upload. It stops uploadVideoFile from
	 * requesting the next piece.
	 */
	private boolean stop = false;
	/**
	 * True from the first uploadVideoFile call until the last piece, a failure, or a confirmed
	 * exit. While it is true, the back arrow and the back key ask before closing.
	 */
	private boolean isUploading = false;
	Thread thread = new Thread(){
		public void run() {
			super.run();
			uploadVideoFile(null);
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_video);
		// Keeps the display on while this activity is visible, so the screen does not sleep during
		// a long upload.
		getWindow().addFlags(WindowManager.LayoutParams. FLAG_KEEP_SCREEN_ON);
		mVideoModel = (VideoModel) getIntent().getSerializableExtra("videoFileModel");
		// initTitle has to run before initFragment, because initFragment compares the title read
		// there against the local-video title.
		initTitle();
		//初始化Fragment
		initFragment();
		initView();
		// The user id stored here is sent with the video details after the last piece is uploaded.
		mUserInfo = LotteryApp.getInst().mUserModel.getUser();
	}
	
	/**
	 * 初始化Fragment
	 */
	@SuppressLint("NewApi")
	private void initFragment(){
        String playTime = "";
		// Only a video whose title extra is the local-video title is measured here. Any other
		// video takes its formatted play time from the "playTime" intent extra.
		if(!TextUtils.isEmpty(title) && title.equals("本地视频")){
			// File.length gives 0 for a missing file, so such a file passes the size check.
			long size = new File(mVideoModel.getVideourl()).length();
	    	MediaMetadataRetriever media = new MediaMetadataRetriever();
	    	media.setDataSource(mVideoModel.getVideourl());
	    	String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
	    	try {
	    		media.release();
	    	} catch (java.io.IOException e) {
	    	}
	    	// The duration metadata is in milliseconds, so integer division gives whole seconds:
	    	// 45300 gives 45.
	    	int second = Integer.parseInt(duration)/1000;
	    	// The limits are 200 MB (209715200 bytes) and 60 seconds. An oversize video shows a
	    	// dialog whose button closes this screen, so it is never sent.
	    	if(size > 200*1024*1024 || second > 60){
	    		TextView tv = new TextView(UploadVideoActivity.this);  
	            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
	            tv.setText("视频时长均不得超过60秒或200M，请重新选择！");
	            tv.setTextColor(Color.parseColor("#4d4d4d"));
	            tv.setTextSize(18);
	            layoutParams.setMargins(50, 50, 50, 20);	      
	            tv.setLayoutParams(layoutParams);
	    		NormalShowDialog dialog = new NormalShowDialog(UploadVideoActivity.this,"",tv);
	    		dialog.setOk_btn_text("确认");
	    		dialog.setOnShowClickListener(new OnShowOnClickListener() {
					@Override
					public void onOkBtnClick() {
						finish();
					}
					@Override
					public void onCancleBtnClick() {
						
					}
				});
	    		dialog.show();
	    	}else{
	        	// The size is stored only for a video within the limits. uploadVideoFile uses it
	        	// to size each piece and to compute the percentage.
	        	mVideoModel.setSize(size);
	    		// The name is the last path segment and the type is the text after the last dot:
	    		// "/sdcard/DCIM/clip.mp4" gives name "clip.mp4" and type "mp4". A path with no dot
	    		// makes the whole path the type.
	    		String [] pathSegments = mVideoModel.getVideourl().split("/");
		    	String [] dotParts = mVideoModel.getVideourl().split("\\.");
		    	mVideoModel.setFileType(dotParts[dotParts.length-1]);
		    	mVideoModel.setName(pathSegments[pathSegments.length-1]);
		    	// Formats the play time as "MM : SS". 7 seconds gives "00 : 07", 45 gives "00 :
		    	// 45", and exactly 60 gives "01 : 00". Longer videos were already rejected above.
		    	if(second == 60){
	        		playTime = "01 : 00";
	        	}else if(second<10){
	        		playTime = "00 : 0"+second;
	        	}else{
	        		playTime = "00 : "+second;
	        	}
		    	// Stored as whole seconds in a string. It is parsed back to an int when the video
		    	// details are sent.
		    	mVideoModel.setTime(String.valueOf(second));
	    	}
	        
		}else{
			playTime = getIntent().getStringExtra("playTime");
		}
		// This runs even when the limit dialog is shown, so the player is still built behind it
		// until the user confirms.
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		if(videoFragment != null){
			transaction.remove(videoFragment);
		}
        videoFragment = new VideoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("VideoModel", mVideoModel);
        bundle.putString("playTime", playTime);
        // The player height is passed to the fragment in pixels, converted from 300 dp for this
        // screen's density.
        bundle.putInt("height", (int)DimensionPixelUtil.dip2px(getApplicationContext(), 300));
        videoFragment.setArguments(bundle);
        transaction.replace(R.id.video_paly_fragment, videoFragment);
        transaction.commit();
	}
	
	
	
	
	/**
	 * 初始化标题栏
	 */
	private void initTitle() {
		//右按钮
		mRightView = (ImageView) findViewById(R.id.title_bar_right_tv);
		//标题
		mTitleView = (TextView) findViewById(R.id.title_bar_title);
		title = getIntent().getStringExtra("title");
		mTitleView.setText(title);
		mLeftView = (ImageView) findViewById(R.id.title_bar_left_image);
		mLeftView.setImageResource(R.drawable.back_icon);
		mLeftView.setVisibility(View.VISIBLE);
		mLeftView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Mirrors the back-key handling in onKeyDown. Confirming sets stop so no further
				// piece is requested.
				if(isUploading){
					TextView tv = new TextView(UploadVideoActivity.this);  
			        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			        tv.setText("视频上传中，您确定要中断视频上传吗？");
			        tv.setTextColor(Color.parseColor("#4d4d4d"));
			        tv.setTextSize(18);
			        layoutParams.setMargins(50, 50, 50, 20);	      
			        tv.setLayoutParams(layoutParams);
					NormalShowDialog dialog = new NormalShowDialog(UploadVideoActivity.this,null,tv);
					dialog.setOk_btn_text("确定");
					dialog.setCancle_btn_text("取消");
					dialog.setOnShowClickListener(new OnShowOnClickListener() {
						@Override
						public void onOkBtnClick() {
							// Setting isUploading to false before finishing means the dialog is not
							// shown again if back is pressed while the activity closes.
							stop = true;
							isUploading = false;
							finish();
						}
						@Override
						public void onCancleBtnClick() {
							
						}
					});
					dialog.show();
				}else{
					finish();
				}
			}
		});
		
		mRightView.setImageResource(R.drawable.save_icon);
		// The right button is hidden, but its handler leaves edit mode the same way mEditTv does
		// when mType is 1.
		mRightView.setVisibility(View.GONE);
		mRightView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mType == 0){
					
				}else if(mType == 1){
					//隐藏输入法
					mImm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					mEditText.setFocusable(false); 
					mEditText.setFocusableInTouchMode(false);
					mEditTv.setVisibility(View.VISIBLE);
					mType = 0;
				}
			}
		});
	}
	
	private void initView(){
		tv_prompt = (TextView) findViewById(R.id.prompt);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		mEditText = (EditText) findViewById(R.id.editText);
		pb_upload = (ProgressBar) findViewById(R.id.pb_upload_video);
		fl_upload_video = (FrameLayout) findViewById(R.id.fl_upload_video);
		tv_process = (TextView) findViewById(R.id.tv_progress);
		// The input manager is used by both the edit toggle and the right button. toggleSoftInput
		// flips the keyboard, so showing or hiding depends on mType tracking whether it is
		// currently open.
		mImm = (InputMethodManager) mEditText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		mEditTv = (TextView) findViewById(R.id.editTv);
		mEditTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first tap makes the title box editable, focuses it and opens the keyboard.
				// The second tap locks it again, closes the keyboard and restores the edit icon.
				if(mType == 0){
					mEditText.setFocusable(true); 
					mEditText.setFocusableInTouchMode(true);
					mEditText.requestFocus();
					mImm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					mEditTv.setBackgroundResource(R.drawable.local_video_ok);
					mType = 1;
				}else if(mType == 1){
					//隐藏输入法
					mImm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					mEditText.setFocusable(false); 
					mEditTv.setBackgroundResource(R.drawable.vedio_edit);
					mEditText.setFocusableInTouchMode(false);
					mEditTv.setVisibility(View.VISIBLE);
					mType = 0;
				}
			}
		});
		
		mShare = (Button) findViewById(R.id.share);
		mShare.setText("发布");
		mShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// After a successful upload, the same button, relabelled by shareRunnable, passes
				// the typed title and the share URL from the server to ShareActivity.
				if(mUploaded){
					Intent shareIntent = new Intent(UploadVideoActivity.this, ShareActivity.class);
					shareIntent.putExtra("shareTitle", mEditText.getText().toString());
					shareIntent.putExtra("shareUrl", mShareUrl);
					UploadVideoActivity.this.startActivity(shareIntent);
				}else{
					// The title must not be empty. Off Wi-Fi a dialog asks first before the upload
					// starts.
					if(CommonUtils.isWifi(UploadVideoActivity.this)){
						if(TextUtils.isEmpty(mEditText.getText().toString())){
							Toast.makeText(getApplicationContext(), "视频标题不能为空！", Toast.LENGTH_SHORT).show();
						}else{
							// Locks the title box so it cannot change during the upload. It also
							// hides publish and shows the progress frame before the cover and hash
							// are prepared.
							mEditText.setFocusable(false); 
							mEditTv.setBackgroundResource(R.drawable.vedio_edit);
							mEditText.setFocusableInTouchMode(false);
							mEditTv.setVisibility(View.VISIBLE);
							mType = 0;
							mShare.setVisibility(View.GONE);
							fl_upload_video.setVisibility(View.VISIBLE);
							if(mVideoModel != null){
								mVideoModel.setTitle(mEditText.getText().toString());
							}
							tv_process.setText("上传中 ...");

                          startFileMessageThread();
						}
					}else if(TextUtils.isEmpty(mEditText.getText().toString())){
						Toast.makeText(getApplicationContext(), "视频标题不能为空！", Toast.LENGTH_SHORT).show();
					}else{
						TextView tv = new TextView(UploadVideoActivity.this);  
				        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
				        tv.setText("您的网络环境为非WIFI环境，可能产生流量费用，建议您打开WIFI再进行上传!");
				        tv.setTextColor(Color.parseColor("#4d4d4d"));
				        tv.setTextSize(18);
				        layoutParams.setMargins(50, 50, 50, 20);	      
				        tv.setLayoutParams(layoutParams);
						NormalShowDialog dialog = new NormalShowDialog(UploadVideoActivity.this,null,tv);
						dialog.setOk_btn_text("继续");
						dialog.setCancle_btn_text("取消");
						dialog.setOnShowClickListener(new OnShowOnClickListener() {
							@Override
							public void onOkBtnClick() {
								mShare.setVisibility(View.GONE);
								fl_upload_video.setVisibility(View.VISIBLE);
								if(mVideoModel != null){
									mVideoModel.setTitle(mEditText.getText().toString());
								}
								tv_process.setText("上传中 ...");
								// 封面和SHA准备好后由handler开始上传
								startFileMessageThread();
							}
							@Override
							public void onCancleBtnClick() {
								
							}
						});
						dialog.show();
						
					}
				}
				
			}

           // Reads the file, decodes a frame and hashes the video on a background thread, so the
           // UI thread is not blocked. The Base64 cover travels to the handler in message.obj with
           // what set to 1.
           private void startFileMessageThread(){
			new Thread(){
				public void run() {
					super.run();
					MediaMetadataRetriever media = new MediaMetadataRetriever();
			    	media.setDataSource(mVideoModel.getVideourl());
					// getFrameAtTime with no time picks a representative frame. That frame is then
					// Base64-encoded and used as the cover sent with the video details.
					Bitmap bitmap = media.getFrameAtTime();
					try {
						media.release();
					} catch (java.io.IOException e) {
					}
                    String file = ImageUtil.bitmapToBase64(bitmap);
                    mVideoModel.setFileSha(SHA1.fileNameToSHA(mVideoModel.getVideourl()));
					Message message = new Message();
					 message.what = 1;
					 message.obj = file;
					 handler.sendMessage(message);
				};
			}.start();
		}
		});
	}
	
	/**
	 * Callback that NetUtil.uploadMultipartFile reports through for each piece: onSuccess with the
	 * raw reply text, or onFailure with no details.
	 */
	public interface MyAsyncHttpResponseHandler{
		void onSuccess(String pJsonObject);
		void onFailure();
	}
	
	/**
	 * Created with the activity, so it is bound to the main thread's looper. Only message 1,
	 * carrying the Base64 cover, is handled: it stores the cover and starts the upload at offset
	 * 0.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
		        String file = msg.obj.toString();
		        mVideoModel.setFile(file);
				uploadVideoFile(null);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 分块上传视频文件
	 * @param vfm 带有下一块偏移量的模型，为空时从头开始上传
	 */
	private void uploadVideoFile(VideoModel vfm){
		isUploading = true;
		// Each request carries at most 2097152 bytes.
		int max = 1024*1024*2;
		if(vfm == null){
			//每次上传文件的位置
			mVideoModel.setOffset(0);
		}else{
			//每次上传文件的位置
			mVideoModel.setOffset(vfm.getOffset());
		}
		// The last piece carries whatever remains. With a size of 5000000 and an offset of
		// 4194304, 805696 bytes remain, which is under the limit, so the piece is 805696 bytes.
		// The cast to int is safe because the value never exceeds the 2 MB cap.
		if(mVideoModel.getSize() - mVideoModel.getOffset() <= max){
			mVideoModel.setUploadFileSize((int) (mVideoModel.getSize() - mVideoModel.getOffset()));
		}else{
			mVideoModel.setUploadFileSize(max);
		}
		// Sends the piece described by offset and upload size. The reply decides whether another
		// call to this method follows.
		NetUtil.uploadMultipartFile(UploadVideoActivity.this, mVideoModel, new MyAsyncHttpResponseHandler(){
			
			@Override
			public void onSuccess(String response) {
				try{
					Log.i("UploadVideo", "onSuccess-----------------"+response);
					UpLoadVideoResultModel upLoadVideoResultModel = 
	            			ParserJson.UpLoadVideoResultModelParser(response);
					// Only code 0 moves the upload on. Any other code, or a reply that does not
					// parse, ends the upload as a failure.
					if(upLoadVideoResultModel != null && upLoadVideoResultModel.getCode() == 0){
						// Flag 0 means more data is expected. The server supplies the next offset
						// as a string, and the client does not advance the offset itself.
						if(upLoadVideoResultModel.getFlag() == 0){
							//获得偏移量，继续上传
							VideoModel nextChunk = new VideoModel();
							nextChunk.setOffset(Integer.parseInt(upLoadVideoResultModel.getOffset()));
							if(!stop){
								uploadVideoFile(nextChunk);
							}
							// The percentage uses the offset just set by the nested
							// uploadVideoFile call, so it reports how far the next chunk starts;
							// for example, an offset of 6291456 in a 10485760-byte file shows 60%.
							long value = mVideoModel.getOffset()*100/mVideoModel.getSize();
							tv_process.setText("上传中..."+value+"%");
							pb_upload.setProgress((int)value);
						}else if(upLoadVideoResultModel.getFlag() == 1){
							// 上传结束，发布视频信息
							pb_upload.setProgress(100);
							tv_process.setText("100%");
							tv_prompt.setText("上传成功！");
							mUploaded = true;
							isUploading = false;
							rl_content.setVisibility(View.VISIBLE);
							// After one second, shareRunnable hides the progress frame and turns
							// the publish button into the share button.
							handler.postDelayed(shareRunnable, 1000);
							// The duration is sent as an int of seconds, parsed from the string
							// stored by initFragment or carried in the intent model.
							NetUtil.sendVedioMsg(mUserInfo.getUserId(), mVideoModel.getTitle(),
					        		upLoadVideoResultModel.getFileId(),Integer.parseInt(mVideoModel.getTime()),mVideoModel.getFile(),
					        		new AsyncHttpResponseHandler() {
					        	@Override
					        	public void onSuccess(int statusCode, Header[] headers,
					        			byte[] responseBody) {
					        		try {
					        			String reply = new String(responseBody, "UTF-8");
					        			JSONObject jsonObject = new JSONObject(reply);
					        			// ErrorNo "1000" in the "hint" object counts as success.
					        			// "share" is read before that check, so a reply without it
					        			// throws and no toast appears.
					        			JSONObject hint = jsonObject.getJSONObject("hint");
					        			mShareUrl = jsonObject.getString("share");
					        			if(hint.getString("ErrorNo").equals("1000")){
					        				Toast.makeText(getApplicationContext(), "上传视频信息成功,等待工作人员审核！", Toast.LENGTH_SHORT).show();
					        			}else{
					        				Toast.makeText(getApplicationContext(), "上传视频信息失败", Toast.LENGTH_SHORT).show();
					        			}
					        		}catch (Exception e) {
					        			e.printStackTrace();
					        		}
					        	}
					        	@Override
					        	public void onFailure(int statusCode, Header[] headers,
					        			byte[] responseBody, Throwable error) {
					        		Toast.makeText(getApplicationContext(), "上传视频信息失败", Toast.LENGTH_SHORT).show();
					        	}
					        });
						}
						
					}else{
						onFailure();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure() {
				// Restores the publish button and hides the progress frame. Tapping publish again
				// rebuilds the cover and hash and restarts from offset 0.
				isUploading = false;
				mShare.setVisibility(View.VISIBLE);
				fl_upload_video.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Posted through the handler one second after the last piece. It turns the publish button into
	 * the share button that mUploaded now routes to ShareActivity.
	 */
	private Runnable shareRunnable = new Runnable() {
		@Override
		public void run() {
			fl_upload_video.setVisibility(View.GONE);
			mShare.setVisibility(View.VISIBLE);
			mShare.setText("分享");
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The back key is always consumed here, so the system never closes the activity by itself.
		// An upload in progress needs confirmation first, while other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			if(isUploading){
				TextView tv = new TextView(UploadVideoActivity.this);  
		        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		        tv.setText("视频上传中，您确定要中断视频上传吗？");
		        tv.setTextColor(Color.parseColor("#4d4d4d"));
		        tv.setTextSize(18);
		        layoutParams.setMargins(50, 50, 50, 20);	      
		        tv.setLayoutParams(layoutParams);
				NormalShowDialog dialog = new NormalShowDialog(UploadVideoActivity.this,null,tv);
				dialog.setOk_btn_text("确定");
				dialog.setCancle_btn_text("取消");
				dialog.setOnShowClickListener(new OnShowOnClickListener() {
					@Override
					public void onOkBtnClick() {
						stop = true;
						isUploading = false;
						finish();
					}
					@Override
					public void onCancleBtnClick() {
						
					}
				});
				dialog.show();
			}else{
				finish();
			}
			handled = true; 
			}else{
				handled = super.onKeyDown(keyCode, event);
			}
		return handled;
	}
}
