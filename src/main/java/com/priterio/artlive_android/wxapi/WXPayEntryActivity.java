/*
 * Shows the outcome of a WeChat payment that the SDK routes here, and offers follow-up actions.
 * onCreate reads the pending order number from the shared ArtliveApp state and passes the
 * launching intent to the SDK, which calls onResp. A success shows the paid screen, a failure asks
 * the server about the order, and a cancel offers a retry. The ArtliveApp fields work_id, isPay
 * and chongBoUrl decide where the user goes next. Unless a retry was sent, onDestroy resets those
 * fields and the order number and cancels pending requests.
 */
package com.priterio.artlive_android.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.priterio.artlive_android.ArtliveApp;
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.detail.WokDetailAty;
import com.priterio.artlive_android.globainterface.ICheckOrderInfo;
import com.priterio.artlive_android.globainterface.IWeiXinPayParams;
import com.priterio.artlive_android.model.BasicSuccessModel;
import com.priterio.artlive_android.model.WeiXinPayParamsModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.shorvideo.ChongBoDetailActivity;
import com.priterio.artlive_android.user_child.IndentListAty;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 微信支付结果
 */
public class WXPayEntryActivity extends BasicActivity implements IWXAPIEventHandler{

	/**
	 * Used in onCreate to build the IWXAPI that decodes the result intent; a retry instead builds
	 * its API from the appid the server returns.
	 */
	public static final   String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";//微信支付APPID
	private IWXAPI api;
	private String orderNo;
	private CompositeDisposable compositeDisposable;
	private Context context;
	@ViewInject(R.id.pay_fault_aty_img)
	private ImageView pay_fault_aty_img;
	@ViewInject(R.id.pay_fault_aty_img_tv)
	private TextView pay_fault_aty_img_tv;
	@ViewInject(R.id.pay_fault_aty_repl_btn)
	private Button pay_fault_aty_repl_btn;
	@ViewInject(R.id.pay_fault_aty_lookorder_btn)
	private Button pay_fault_aty_lookorder_btn;
	private ArtliveApp artliveApp;
	private boolean payStatu=false;//判断是否支付成功
	/**
	 * Set false only just before a retry finishes this screen, so onDestroy leaves the shared
	 * order state in place for the retried payment's result.
	 */
	private boolean isClear=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_fault_aty);
		ViewUtils.inject(WXPayEntryActivity.this);
		context=WXPayEntryActivity.this;
		compositeDisposable=new CompositeDisposable();
		artliveApp= (ArtliveApp) context.getApplicationContext();
		// Must be read before handleIntent, because a failure in onResp queries the server with
		// this order number.
		orderNo=artliveApp.getOrderNo();
		api = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID);
		// Decodes the result carried by the launching intent and dispatches it to onResp or onReq
		// on this object; the views were injected above, so onResp can update them.
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After a confirmed success, any exit opens the destination. Unlike the button's chain,
		// these checks are independent, so more than one can fire if several fields are set. When
		// the look-order button closed the screen, it has already cleared the fields, so nothing
		// here fires a second time.
		if (payStatu){
			if (artliveApp.getWork_id() != 0) {
				WokDetailAty.start((Activity) context, artliveApp.getWork_id());
			}
			if (artliveApp.isPay()) {
				Intent intent = new Intent("com.priterio.artlive_android.publish.PublishRedactWokDetail");
				sendBroadcast(intent);
			}
			if (!TextUtils.isEmpty(artliveApp.getChongBoUrl())) {
				ChongBoDetailActivity.start((Activity) context, artliveApp.getChongBoUrl());
			}
		}

		// Skipped after a retry so the order number stored by getPayParams survives; otherwise the
		// shared payment state is reset so a later payment starts empty, and any in-flight
		// requests are disposed.
		if (isClear){
			artliveApp.setWork_id(0);
			artliveApp.setPay(false);
			artliveApp.setChongBoUrl("");
			artliveApp.setOrderNo("");
			compositeDisposable.clear();
		}
	}

	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Any errCode other than the three handled cases leaves the layout exactly as inflated.
		switch (resp.errCode) {
			case 0: //支付成功
				payStatu=true;
				pay_fault_aty_img.setImageResource(R.mipmap.pay_succeed);
				pay_fault_aty_img_tv.setText("支付成功");
				// The label and visibility follow the same priority as onClick. A work id shows
				// 查看详情. A pending publish hides the button and leaves the broadcast to onDestroy.
				// A ChongBo URL shows 查看详情. With none of these set, the button reads 查看订单 and
				// leads to the order list.
				if (artliveApp.getWork_id() != 0) {
					pay_fault_aty_lookorder_btn.setText("查看详情");
					pay_fault_aty_lookorder_btn.setVisibility(View.VISIBLE);
				} else {
					if (artliveApp.isPay()) {
						pay_fault_aty_lookorder_btn.setText("查看详情");
						pay_fault_aty_lookorder_btn.setVisibility(View.GONE);
					} else {
						if (!TextUtils.isEmpty(artliveApp.getChongBoUrl())) {
							pay_fault_aty_lookorder_btn.setText("查看详情");
							pay_fault_aty_lookorder_btn.setVisibility(View.VISIBLE);
						}else {
							pay_fault_aty_lookorder_btn.setText("查看订单");
							pay_fault_aty_lookorder_btn.setVisibility(View.VISIBLE);
						}
					}
				}
				break;
			case -1: //支付失败，查询支付状态
				payStatu=false;
				// A client-side failure is not taken as final; payStatu may still turn true in the
				// server callback.
				loadPayStatu();
				break;
			case -2: //用户取消
				payStatu=false;
				pay_fault_aty_img.setImageResource(R.mipmap.pay_fault);
				pay_fault_aty_img_tv.setText("支付取消");
				pay_fault_aty_repl_btn.setVisibility(View.VISIBLE);
				pay_fault_aty_lookorder_btn.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}

	}
	/**
	 * 查询支付状态
	 */
	private void loadPayStatu(){
		// Runs the request on the io scheduler and delivers on the main thread so the callbacks
		// can touch views; the disposable is kept so onDestroy can cancel it.
		HttpHelp.baseHttpRequest(context,"https://service.example/union/").create(ICheckOrderInfo.class)
				.getCheckPay(orderNo)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<BasicSuccessModel>() {
					@Override
					public void onSubscribe(Disposable d) {
						compositeDisposable.add(d);
					}

					@Override
					public void onNext(BasicSuccessModel basicSuccessModel) {
						// A null body counts as a failure: the failed image and text are shown,
						// together with both the retry and look-order buttons.
						if (basicSuccessModel==null){
							pay_fault_aty_img.setImageResource(R.mipmap.pay_fault);
							pay_fault_aty_img_tv.setText("支付失败");
							pay_fault_aty_repl_btn.setVisibility(View.VISIBLE);
							pay_fault_aty_lookorder_btn.setVisibility(View.VISIBLE);
							return;
						}
						// Server code 0 means the order is paid. Setting payStatu makes the
						// look-order button and onDestroy route as they do after a client-side
						// success, though the button text is not changed here.
						if (basicSuccessModel.getCode()==0){
							payStatu=true;
							pay_fault_aty_img.setImageResource(R.mipmap.pay_succeed);
							pay_fault_aty_img_tv.setText("支付成功");
							pay_fault_aty_lookorder_btn.setVisibility(View.VISIBLE);
						}else{
							pay_fault_aty_img.setImageResource(R.mipmap.pay_fault);
							pay_fault_aty_img_tv.setText("支付失败");
							pay_fault_aty_repl_btn.setVisibility(View.VISIBLE);
							pay_fault_aty_lookorder_btn.setVisibility(View.VISIBLE);
						}

					}

					@Override
					public void onError(Throwable e) {
						pay_fault_aty_img.setImageResource(R.mipmap.pay_fault);
						pay_fault_aty_img_tv.setText("支付失败");
						pay_fault_aty_repl_btn.setVisibility(View.VISIBLE);
						pay_fault_aty_lookorder_btn.setVisibility(View.VISIBLE);
					}

					@Override
					public void onComplete() {

					}
				});
	}

	/**
	 * 从新支付
	 */
	private void getPayParams(){
		HttpHelp.baseHttpRequest(context,"https://service.example/union/").create(IWeiXinPayParams.class)
				.getWeiXinPay(orderNo)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<WeiXinPayParamsModel>() {
					@Override
					public void onSubscribe(Disposable d) {
						compositeDisposable.add(d);
					}

					@Override
					public void onNext(WeiXinPayParamsModel weiXinPayParamsModel) {
						// Re-enabled on every outcome, because onClick disables it while this
						// request is in flight.
						pay_fault_aty_repl_btn.setEnabled(true);
						if (weiXinPayParamsModel==null || weiXinPayParamsModel.getData()==null){
							show_error_Dialog("支付异常","请检查网络重试");
						}else {
							// The API is built from the server-supplied appid rather than
							// WEIXIN_APP_ID, and every PayReq field is copied from the same
							// response.
							IWXAPI msgApi = WXAPIFactory.createWXAPI(WXPayEntryActivity.this, weiXinPayParamsModel.getData().getAppid());
							// Re-stored so that the result of the retried payment can read it in
							// onCreate and query this same order.
							artliveApp.setOrderNo(orderNo);
							PayReq request = new PayReq();
							request.appId = weiXinPayParamsModel.getData().getAppid();
							request.partnerId = weiXinPayParamsModel.getData().getPartnerid();
							request.prepayId = weiXinPayParamsModel.getData().getPrepayid();
							request.packageValue = weiXinPayParamsModel.getData().getPackageX();
							request.nonceStr =weiXinPayParamsModel.getData().getNoncestr();
							request.timeStamp =weiXinPayParamsModel.getData().getTimestamp();
							request.sign = weiXinPayParamsModel.getData().getSign();
							msgApi.sendReq(request);
							// Must be set before finish, so that the onDestroy finish triggers
							// keeps the order number just stored.
							isClear=false;
							finish();
						}
					}

					@Override
					public void onError(Throwable e) {
						pay_fault_aty_repl_btn.setEnabled(true);
						show_error_Dialog("支付异常","请检查网络重试");
					}

					@Override
					public void onComplete() {

					}
				});
	}
	@OnClick({R.id.pay_fault_aty_title_cancle
			,R.id.pay_fault_aty_repl_btn
			,R.id.pay_fault_aty_lookorder_btn
	})
	public void onClick(View view){
		switch (view.getId()){
			case R.id.pay_fault_aty_title_cancle:
				finish();
				break;
			case R.id.pay_fault_aty_lookorder_btn:
				// Only a confirmed success navigates; after a failure or cancel this button just
				// resets state and closes.
				if (payStatu) {
					if (artliveApp.getWork_id() != 0) {
						WokDetailAty.start((Activity) context, artliveApp.getWork_id());
					} else {
						if (artliveApp.isPay()) {
							Intent intent = new Intent("com.priterio.artlive_android.publish.PublishRedactWokDetail");
							sendBroadcast(intent);
						} else {
							if (!TextUtils.isEmpty(artliveApp.getChongBoUrl())) {
								ChongBoDetailActivity.start((Activity) context, artliveApp.getChongBoUrl());
							}else{
								IndentListAty.start((Activity) context, IndentListAty.ALL_SORT);
							}
						}
					}
				}

				// Cleared whatever payStatu is, so onDestroy, which runs after finish, finds
				// nothing left to open.
				artliveApp.setWork_id(0);
				artliveApp.setPay(false);
				artliveApp.setChongBoUrl("");
				artliveApp.setOrderNo("");
				finish();
				break;
			case R.id.pay_fault_aty_repl_btn:
				// Stays disabled until getPayParams answers, so repeated taps cannot request
				// several payments at once.
				pay_fault_aty_repl_btn.setEnabled(false);
				getPayParams();
				break;
		}
	}

}
