/*
 * Shows one native ad as a full-screen splash and then moves on to a follow-on activity. From API
 * 23 it first requests any missing runtime permissions, and it loads the ad only if all of them
 * are granted; otherwise it skips straight ahead. The first ad returned is drawn either as a large
 * image (type 1) or as an app card (type 2). Its exposure is reported and a five-second countdown
 * starts. A click reports to the ad, stops the countdown and sets canJump, so the next resume
 * leaves. The countdown's end, the close button, an empty list or a failed load each call
 * goToMainActivity.
 */
package com.dordaro.hcgtrqz.vivo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.gamesdk.common.utils.DebugUtil;
import com.gamesdk.common.utils.StringUtils;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * 原生开屏广告（利用原生广告实现开屏广告）
 */

public class SplashNativeActivity extends Activity implements NativeAdListener {

	/**
	 * Tag for every DebugUtil log line written here.
	 */
	private static final String LOG_TAG = SplashNativeActivity.class.getSimpleName();

	protected AQuery mAQuery;
	/**
	 * Kept so the ad constructor and the toast runnable can reach this activity.
	 */
	protected Activity mActivity;
	private VivoNativeAd mVivoNativeAd;
	private ViewGroup mAppDownloadAdView;
	private ViewGroup mWebSiteAdView;
	private TextView mTimeTextView;
	/**
	 * First response from onADLoaded. It stays null until a load succeeds, and showAD does nothing
	 * while it is null.
	 */
	private NativeResponse adItem;
	/**
	 * Shared by the click handlers, onPause, onResume, next and goToMainActivity. True means the
	 * next resume should leave this screen.
	 */
	public boolean canJump = false;
	/**
	 * Set by timeDown. Cancelled on an ad click and in onDestroy.
	 */
	private CountDownTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setContentView(R.layout.activity_native_splash);
		mAppDownloadAdView = findViewById(R.id.app_layout);
		mWebSiteAdView = findViewById(R.id.adwebViewContainer);
		// The large-image container starts hidden; showAD reveals it only for type 1 ads.
		mWebSiteAdView.setVisibility(View.GONE);
		mTimeTextView = findViewById(R.id.timeTv);
		mAQuery = new AQuery(this);

		// Runtime permissions exist only from API 23. Below that they are granted at install, so
		// the ad loads directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			checkAndRequestPermission();
		} else {
			fetchNativeSplashAD();
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	private void checkAndRequestPermission() {
		// Only permissions not yet granted are requested. If all six are already held, the ad
		// loads at once.
		List<String> lackedPermission = new ArrayList<>();

		if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
		}

		if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			lackedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		}

		if (checkSelfPermission(Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
			lackedPermission.add(Manifest.permission.GET_ACCOUNTS);
		}

		if (checkSelfPermission(Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
			lackedPermission.add(Manifest.permission.RECEIVE_SMS);
		}

		if (checkSelfPermission(Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
			lackedPermission.add(Manifest.permission.SEND_SMS);
		}

		if (lackedPermission.size() == 0) {
			fetchNativeSplashAD();
		} else {
			String[] requestPermissions = new String[lackedPermission.size()];
			lackedPermission.toArray(requestPermissions);
			// 1024 is the request code that onRequestPermissionsResult checks for.
			requestPermissions(requestPermissions, 1024);
		}
	}

	/**
	 * Returns false at the first denial. An empty array, as on a cancelled request, counts as all
	 * granted.
	 */
	private boolean hasAllPermissionsGranted(int[] grantResults) {
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}

	@SuppressLint("NewApi")
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A different request code, or any single denial, shows a toast and skips the ad entirely.
		if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
			// The permission dialog paused this activity: its coming resume is no return from the ad.
			canJump = false;
			fetchNativeSplashAD();
		} else {
			Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
			goToMainActivity();
		}

	}


	private void fetchNativeSplashAD() {
		// The ad object is built once and reused, so a repeat call only reloads.
		if (mVivoNativeAd == null) {
			NativeAdParams.Builder builder = new NativeAdParams.Builder("YOUR_NATIVE_AD_POSITION_ID");
            mVivoNativeAd = new VivoNativeAd(mActivity, builder.build(), this);
		}
		mVivoNativeAd.loadAd();
	}

	private void showAD() {
		if (adItem != null) {
			DebugUtil.e(LOG_TAG, "展示原生广告: AdType=" + adItem.getAdType() + ", Desc=" + adItem.getDesc() +
					", IconUrl=" + adItem.getIconUrl() + ", AdLogo=" + adItem.getAdLogo() + ", ImgUrl=" + adItem.getImgUrl());
			// Type 1 uses the image layout and type 2 the app card. Any other type draws nothing
			// and starts no countdown; only the close button below is wired.
			if (adItem.getAdType() == 1) {
				mWebSiteAdView.setVisibility(View.VISIBLE);
				mAppDownloadAdView.setVisibility(View.GONE);
				// Fills the container and stretches with FIT_XY. A new view is added on every call
				// to showAD.
				ImageView mLargeImage = new ImageView(this);
				mLargeImage.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				mLargeImage.setBackgroundResource(R.drawable.native_bg_splash_feed_ad_container);
				mLargeImage.setScaleType(ImageView.ScaleType.FIT_XY);
				mWebSiteAdView.addView(mLargeImage);
				mAQuery.id(mLargeImage).image(adItem.getImgUrl(), false, true);
				// Exposure is reported only after the container is visible and its content is set.
				adItem.onExposured(mWebSiteAdView);
				// Every ad click handler does the same three things: report the click, stop the
				// countdown, and set canJump. That way, returning from the landing page resumes
				// into goToMainActivity.
				mAQuery.id(R.id.adwebViewContainer).clicked(new OnClickListener() {
					@Override
					public void onClick(View v) {
						adItem.onClicked(v);
						if (timer != null) {
							timer.cancel();
						}
						canJump = true;
					}
				});
				mAQuery.id(R.id.web_ad_logo).image(adItem.getAdLogo());
				mAQuery.id(R.id.native_ad_container).clicked(new OnClickListener() {
					@Override
					public void onClick(View v) {
						adItem.onClicked(v);
						if (timer != null) {
							timer.cancel();
						}
						canJump = true;
					}
				});
				timeDown(mTimeTextView);
			} else if (adItem.getAdType() == 2) {
				mAppDownloadAdView.setVisibility(View.VISIBLE);
				mWebSiteAdView.setVisibility(View.GONE);
				// With no image URL, the ad's own icon, title and description are shown. With one,
				// the app's own icon and name are used and the description is hidden.
				if (TextUtils.isEmpty(adItem.getImgUrl())) {
					mAQuery.id(R.id.app_icon_view).image(adItem.getIconUrl(), false, true).getView().setVisibility(View.VISIBLE);
					mAQuery.id(R.id.app_title_view).text(adItem.getTitle()).getView().setVisibility(View.VISIBLE);
					mAQuery.id(R.id.app_desc_view).text(adItem.getDesc()).getView().setVisibility(View.VISIBLE);
				} else {
					mAQuery.id(R.id.app_icon_view).image(R.drawable.ic_launcher);
					mAQuery.id(R.id.app_title_view).text(R.string.app_name);
					mAQuery.id(R.id.app_desc_view).getView().setVisibility(View.GONE);
				}
				adItem.onExposured(mAppDownloadAdView);
				// Status 0 gets one button image; 1 and every other value get the other.
				switch (adItem.getAPPStatus()) {
					case 0:
						mAQuery.id(R.id.install_btn).image(R.mipmap.install_bn_normal_bg_img);
						break;
					case 1:
					default:
						mAQuery.id(R.id.install_btn).image(R.mipmap.vivo_module_biz_ui_interstitial_detail_bn_normal);
						break;
				}
				mAQuery.id(R.id.app_ad_logo).image(adItem.getAdLogo());
				mAppDownloadAdView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						adItem.onClicked(v);
						if (timer != null) {
							timer.cancel();
						}
						canJump = true;
					}
				});

				mAQuery.id(R.id.native_ad_container).clicked(new OnClickListener() {
					@Override
					public void onClick(View v) {
						adItem.onClicked(v);
						if (timer != null) {
							timer.cancel();
						}
						canJump = true;
					}
				});

				mAQuery.id(R.id.install_btn).clicked(new OnClickListener() {
					@Override
					public void onClick(View v) {
						adItem.onClicked(v);
						if (timer != null) {
							timer.cancel();
						}
						canJump = true;
					}
				});
				timeDown(mTimeTextView);
			}

			// Leaves at once whatever the countdown says. The finish in goToMainActivity leads to
			// onDestroy, which cancels the timer.
			mAQuery.id(R.id.close_iv).clicked(new OnClickListener() {
				@Override
				public void onClick(View v) {
					findViewById(R.id.native_ad_container).setVisibility(View.GONE);
					goToMainActivity();
				}
			});
		}
	}
	
	public void onClickBg(View view) {
		adItem.onClicked(view);
	}

	/**
	 * 开屏倒计时
	 * 
	 * @param textView
	 *            展示时间的文字控件
	 */
	private void timeDown(final TextView textView) {
		//原生开屏广告默认展示5秒
		timer = new CountDownTimer(5000, 10) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Shows whole seconds left plus one. For example, 4999 ms gives 4+1=5, 1000 gives
				// 2, and 999 gives 1, so the display counts 5 down to 1.
				textView.setText(String.valueOf(millisUntilFinished / 1000 + 1));
			}

			@Override
			public void onFinish() {
				DebugUtil.e(LOG_TAG, "开屏倒计时结束");
				goToMainActivity();
				textView.setClickable(true);
			}
		};

		timer.start();
	}

	private void goToMainActivity() {
		DebugUtil.e(LOG_TAG, "执行开屏goToMainActivity()");
		// Cleared first, so a resume during the switch does not trigger a second jump.
		canJump = false;
		try {
			// Reads meta-data from this activity's manifest entry. A "jump" value there is used as
			// a fully qualified class name.
			ActivityInfo activityInfo = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
			String value = activityInfo.metaData.getString("jump");
			// A blank value falls back to MainActivity.
			if (StringUtils.isNotBlank(value)) {
				Class<?> activityClass = Class.forName(value);
				Intent it = new Intent(SplashNativeActivity.this,activityClass);
				startActivity(it);
				finish();
			} else {
				Intent intent = new Intent(SplashNativeActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		} catch (PackageManager.NameNotFoundException e) {
			DebugUtil.e(LOG_TAG, e.getMessage());
		} catch (ClassNotFoundException e) {
			DebugUtil.e(LOG_TAG, e.getMessage());
		}
	}

	@Override
	public void onADLoaded(List<NativeResponse> nativeResponses) {
		if (nativeResponses != null && nativeResponses.size() > 0) {
			// Only the first response is used, even when several arrive.
			adItem = nativeResponses.get(0);
			showAD();
			DebugUtil.e(LOG_TAG, "原生广告加载成功");
		} else {
			goToMainActivity();
			DebugUtil.e(LOG_TAG, "返回广告列表为空");
		}
	}

	@Override
	public void onNoAD(AdError adError) {
		DebugUtil.e(LOG_TAG, "onNoAD:" + adError);
		goToMainActivity();
	}

	/**
	 * Only reached from onResume while canJump is true, so in practice it always leads to
	 * goToMainActivity.
	 */
	private void next() {
		DebugUtil.e(LOG_TAG, "执行开屏next(), canJump="+canJump);
		if (canJump) {
			goToMainActivity();
		} else {
			canJump = true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		DebugUtil.e(LOG_TAG, "执行开屏onPause(), canJump="+canJump);
		// Any pause, including one for a landing page opened by a click, arms the jump for the
		// next resume.
		canJump = true;
	}

	/**
	 * canJump is false before the first resume and the resume after the permission answer. After
	 * that, every pause and resume pair, such as returning from an ad landing page, leads through
	 * next() to goToMainActivity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		DebugUtil.e(LOG_TAG, "执行开屏onResume(), canJump="+canJump);
		if (canJump) {
			next();
		}
		// Set after the check, so the first resume stays on screen but later ones leave.
		canJump = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DebugUtil.e(LOG_TAG, "执行开屏onDestroy()");
		// Cancelling stops onFinish from calling goToMainActivity after the activity is gone.
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//禁止点击android back键或者home键,防止退出应用
		if (keyCode == KeyEvent.KEYCODE_BACK|| keyCode == KeyEvent.KEYCODE_HOME) {
			// Returning true consumes the key, so super never handles it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void showToast(final String message) {
		// Posting to the UI thread lets this be called from any thread.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
