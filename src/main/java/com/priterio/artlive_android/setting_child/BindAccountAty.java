/*
 * Lets the user link or unlink three social accounts. At start it fetches the user's info and
 * fills qq_id, sina_id, wechat_id and open_id, and checkChange redraws each row from whether its
 * id is empty. A tap on a row with no id runs that platform's UMShareAPI auth, stores the returned
 * uid and posts a binding; a tap on a row with an id posts an unbinding. Binding fields are set
 * before the request and cleared again on failure. Every request's Disposable goes into
 * compositeDisposable, which onDestroy clears.
 */
package com.priterio.artlive_android.setting_child;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.globainterface.IBinding;
import com.priterio.artlive_android.globainterface.IUnBundle;
import com.priterio.artlive_android.globainterface.IUserInfo;
import com.priterio.artlive_android.model.BasicSuccessModel;
import com.priterio.artlive_android.model.QQLoginModel;
import com.priterio.artlive_android.model.UserInfoModel;
import com.priterio.artlive_android.model.WeiXinLoginModel;
import com.priterio.artlive_android.model.WeiboLoginModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * @description:绑定账号
 */
public class BindAccountAty extends BasicActivity {

	@ViewInject(R.id.bindaccount_qq_group)
	private RelativeLayout bindaccount_qq_group;
	@ViewInject(R.id.bindaccount_qq_img)
	private TextView bindaccount_qq_img;
	@ViewInject(R.id.bindaccount_qq_tv)
	private TextView bindaccount_qq_tv;
	@ViewInject(R.id.bindaccount_weixin_group)
	private RelativeLayout bindaccount_weixin_group;
	@ViewInject(R.id.bindaccount_weixin_img)
	private TextView bindaccount_weixin_img;
	@ViewInject(R.id.bindaccount_weixin_tv)
	private TextView bindaccount_weixin_tv;
	@ViewInject(R.id.bindaccount_sina_group)
	private RelativeLayout bindaccount_sina_group;
	@ViewInject(R.id.bindaccount_sina_img)
	private TextView bindaccount_sina_img;
	@ViewInject(R.id.bindaccount_sina_tv)
	private TextView bindaccount_sina_tv;
	private Context context;
	private CompositeDisposable compositeDisposable;
	/**
	 * An empty or null id marks that row unbound: onClick then logs in instead of unbinding, and
	 * checkChange shows "绑定". The ids are null until loadContent answers.
	 */
	private String qq_id;
	private String sina_id;
	private String wechat_id;
	/**
	 * Filled by loadContent or a WeChat login and sent with every binding request whatever its
	 * type; cleared together with wechat_id.
	 */
	private String open_id;
	/**
	 * Type strings sent to the server and compared in each callback to decide which id to clear.
	 */
	private final String QQ_TYPE="qq";
	private final String WECHAT_TYPE="wechat";
	private final String SINA_TYPE="sina";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bindaccount_aty);
		ViewUtils.inject(this);
		setTitleTheme(this, true);
		
		// init must run first, because loadContent's onSubscribe adds to compositeDisposable,
		// which init creates.
		init();
		loadContent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing disposes pending requests so their callbacks stop touching this activity's
		// views once it is gone.
		compositeDisposable.clear();
	}

	/******************************************
	 * 初始化
	 ********************************************/
	private void init() {
		context=this;
		compositeDisposable=new CompositeDisposable();
	}

	@OnClick({ R.id.setting_aty_cancle, R.id.bindaccount_qq_group, R.id.bindaccount_weixin_group, R.id.bindaccount_sina_group  })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_aty_cancle: //返回
			finish();
			break;
		case R.id.bindaccount_qq_group: //QQ
			// Each row toggles: an empty id starts login and binding, a stored id starts unbinding
			// of that id.
			if(TextUtils.isEmpty(qq_id)) {
				qq_login();
			} else {
				unbinding(qq_id, QQ_TYPE);
			}
			break;
		case R.id.bindaccount_weixin_group: //微信
			if(TextUtils.isEmpty(wechat_id)) {
				weixin_login();
			} else {
				unbinding(wechat_id, WECHAT_TYPE);
			}
			break;
		case R.id.bindaccount_sina_group: //微博
			if(TextUtils.isEmpty(sina_id)) {
				sina_login();
			} else {
				unbinding(sina_id, SINA_TYPE);
			}
			break;
		default:
			break;
		}
	}


	/****************************************
	 * 绑定
	 * @param id
	 * @param type （"qq"：qq登录，"wechat"：微信登录,"sina"微博登录）
	 ****************************************/
	private void binding(final String id, final String type) {
		// The caller has already stored id in the matching field; each failure path below blanks
		// it, and checkChange redraws the rows once a reply or error arrives.
		HttpHelp.baseHttpRequest(context, "https://api.artapp.example/union/")
				.create(IBinding.class)
				.postBinding(HttpHelp.getUserId(context), id, open_id, type)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<BasicSuccessModel>() {
					@Override
					public void onSubscribe(Disposable d) {
						compositeDisposable.add(d);
					}

					@Override
					public void onNext(BasicSuccessModel mBasicSuccessModel) {
						// A null reply counts as failure and blanks the field for this type; for
						// wechat, open_id goes too.
						if (mBasicSuccessModel == null) {
							if (TextUtils.equals(QQ_TYPE, type)) {
								qq_id = "";
							}
							if(TextUtils.equals(SINA_TYPE, type)) {
								sina_id = "";
							}
							if(TextUtils.equals(WECHAT_TYPE, type)) {
								wechat_id = "";
								open_id = "";
							}
						} else {
							// With a reply, the field is kept only when showDialog returns true; a
							// false return blanks it as above.
							if (!showDialog(mBasicSuccessModel, "绑定失败")) {
								if (TextUtils.equals(QQ_TYPE, type)) {
									qq_id = "";
								}
								if(TextUtils.equals(SINA_TYPE, type)) {
									sina_id = "";
								}
								if(TextUtils.equals(WECHAT_TYPE, type)) {
									wechat_id = "";
									open_id = "";
								}
							}
						}
						checkChange();
					}

					@Override
					public void onError(Throwable e) {
						// Example: a QQ login returns uid u, so qq_id becomes u; the request
						// errors, qq_id is reset to "" and checkChange shows the QQ row as "绑定"
						// again.
						if (TextUtils.equals(QQ_TYPE, type)) {
							qq_id = "";
						}
						if(TextUtils.equals(SINA_TYPE, type)) {
							sina_id = "";
						}
						if(TextUtils.equals(WECHAT_TYPE, type)) {
							wechat_id = "";
							open_id = "";
						}
						show_error_Dialog("绑定失败", "请检查网络重试");
						checkChange();
					}

					@Override
					public void onComplete() {

					}
				});
	}

	/****************************************
	 * 解绑
	 * @param id
	 * @param type 类型(qq:qq,sina:sina,wechat:wechat)
	 ****************************************/
	private void unbinding(final String id, final String type) {
		HttpHelp.baseHttpRequest(context, "https://api.artapp.example/union/")
				.create(IUnBundle.class)
				.postUnbundle(HttpHelp.getUserId(context), id, type)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<BasicSuccessModel>() {
					@Override
					public void onSubscribe(Disposable d) {
						compositeDisposable.add(d);
					}

					@Override
					public void onNext(BasicSuccessModel mBasicSuccessModel) {
						// Here the field is blanked only when the reply is non-null and showDialog
						// returns true; a null reply keeps the id, so the row stays bound.
						if (mBasicSuccessModel != null) {
							if (showDialog(mBasicSuccessModel, "解绑失败")) {
								if (TextUtils.equals(QQ_TYPE, type)) {
									qq_id = "";
								}
								if(TextUtils.equals(SINA_TYPE, type)) {
									sina_id = "";
								}
								if(TextUtils.equals(WECHAT_TYPE, type)) {
									wechat_id = "";
									open_id = "";
								}
							}
						}
						checkChange();
					}

					@Override
					public void onError(Throwable e) {
						// On error the fields are untouched and the rows are not redrawn, so each
						// row keeps its current state.
						show_error_Dialog("解绑失败", "请检查网络重试");
					}

					@Override
					public void onComplete() {

					}
				});
	}

	/****************************************
	 * 刷新页面
	 ****************************************/
	private void loadContent() {
		HttpHelp.baseHttpRequest(context, "https://api.artapp.example/union/")
				.create(IUserInfo.class)
				.getUserInfo(HttpHelp.getUserId(context))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<UserInfoModel>() {
					@Override
					public void onSubscribe(Disposable d) {
						compositeDisposable.add(d);
					}

					@Override
					public void onNext(UserInfoModel userInfoModel) {
						// A null reply or null data leaves the fields and rows untouched. A failed
						// load keeps the rows as the layout shows them and says so in a dialog.
						if(userInfoModel!=null&&userInfoModel.getData()!=null){
						    // A null uid from the server is treated like an empty one by
						    // checkChange and onClick.
						    qq_id = userInfoModel.getData().getQqUid();
							sina_id = userInfoModel.getData().getSinaUid();
							wechat_id = userInfoModel.getData().getUnionid();
							open_id = userInfoModel.getData().getOpenid();
							checkChange();
						}
					}

					@Override
					public void onError(Throwable e) {
						show_error_Dialog("加载失败", "请检查网络重试");
					}

					@Override
					public void onComplete() {

					}
				});

	}

	/******************************************
	 * 检查
	 ********************************************/
	private void checkChange() {
		// Each row's text names what a tap will do, matching onClick: an empty id shows "绑定" with
		// inactive views, a stored id shows "解绑" with activated views. Example: loadContent gives
		// qq_id "123" and sina_id null, so the QQ row reads "解绑" and the Sina row reads "绑定".
		if(TextUtils.isEmpty(qq_id)) {
			bindaccount_qq_img.setActivated(false);
			bindaccount_qq_tv.setActivated(false);
			bindaccount_qq_tv.setText("绑定");
		} else {
			bindaccount_qq_img.setActivated(true);
			bindaccount_qq_tv.setActivated(true);
			bindaccount_qq_tv.setText("解绑");
		}

		if(TextUtils.isEmpty(sina_id)) {
			bindaccount_sina_img.setActivated(false);
			bindaccount_sina_tv.setActivated(false);
			bindaccount_sina_tv.setText("绑定");
		} else {
			bindaccount_sina_img.setActivated(true);
			bindaccount_sina_tv.setActivated(true);
			bindaccount_sina_tv.setText("解绑");
		}

		if(TextUtils.isEmpty(wechat_id)) {
			bindaccount_weixin_img.setActivated(false);
			bindaccount_weixin_tv.setActivated(false);
			bindaccount_weixin_tv.setText("绑定");
		} else {
			bindaccount_weixin_img.setActivated(true);
			bindaccount_weixin_tv.setActivated(true);
			bindaccount_weixin_tv.setText("解绑");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to UMShareAPI so the auth flows started by the login methods can
		// deliver their outcome to the UMAuthListener passed in.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

	}

	private void qq_login() {
		// Starts the platform auth with this activity; the result comes back through
		// onActivityResult to the listener below.
		UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, new UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA share_media) {
			}

			@Override
			public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
				Gson gson=new Gson();
				// The map is turned into JSON and back again to fill QQLoginModel; only its uid is
				// used.
				QQLoginModel qqloginM=gson.fromJson(gson.toJson(map),QQLoginModel.class);
				if(qqloginM!=null) {
					qq_id=qqloginM.getUid();
					binding(qq_id, QQ_TYPE);
				}
			}

			// Errors and cancels change nothing, so the field stays empty and the row still offers
			// binding.
			@Override
			public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

			}

			@Override
			public void onCancel(SHARE_MEDIA share_media, int i) {

			}
		});
	}

	private void sina_login() {
		UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA, new UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA share_media) {
			}

			@Override
			public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
				Gson gson=new Gson();
				WeiboLoginModel weibologinM=gson.fromJson(gson.toJson(map),WeiboLoginModel.class);
				if(weibologinM!=null) {
					sina_id = weibologinM.getUid();
					// Same flow as the QQ login, using WeiboLoginModel's uid and the "sina" type.
					binding(sina_id, SINA_TYPE);
				}
			}

			@Override
			public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

			}

			@Override
			public void onCancel(SHARE_MEDIA share_media, int i) {

			}
		});
	}

	private void weixin_login() {
		UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA share_media) {
			}

			@Override
			public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
				Gson gson=new Gson();
				WeiXinLoginModel weixinModel=gson.fromJson(gson.toJson(map),WeiXinLoginModel.class);
				if(weixinModel!=null) {
					wechat_id = weixinModel.getUid();
					// WeChat also needs open_id, which binding sends alongside the uid.
					open_id = weixinModel.getOpenid();
					binding(wechat_id, WECHAT_TYPE);
				}
			}

			// As with the other logins, a failed or cancelled auth leaves wechat_id and open_id
			// unchanged.
			@Override
			public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

			}

			@Override
			public void onCancel(SHARE_MEDIA share_media, int i) {

			}
		});
	}
}
