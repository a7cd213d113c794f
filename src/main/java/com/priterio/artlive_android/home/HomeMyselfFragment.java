/*
 * Builds the personal tab screen. On each resume it switches between logged-in and logged-out
 * layouts and shows a new-message dot from a shared-preferences flag. It fills counters and
 * identity from a profile request, and sends taps to other screens. onCreateView injects the
 * annotated views and creates the context and disposable container before anything else runs.
 * loadContent fetches the profile off the main thread, and changeStatus applies it on the main
 * thread, storing dataBean and setting isStudent, which onClick later reads to pick destinations.
 * Request subscriptions collect in compositeDisposable and are cleared in onDestroy.
 */
package com.priterio.artlive_android.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.makeramen.roundedimageview.RoundedImageView;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.detail.MasterDetailAty;
import com.priterio.artlive_android.globainterface.IHomeMyselft;
import com.priterio.artlive_android.model.MyselfModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.notifa.MessageListAty;
import com.priterio.artlive_android.setting_child.SettingAty;
import com.priterio.artlive_android.user_child.GiftBillCenterAty;
import com.priterio.artlive_android.user_child.IndentListAty;
import com.priterio.artlive_android.user_child.MyCollectActivity;
import com.priterio.artlive_android.user_child.RechargeCenterAty;
import com.priterio.artlive_android.user_child.TeacheingIndentListAty;
import com.priterio.artlive_android.user_child.UserInfoAty;
import com.priterio.artlive_android.user_list.StudentWokListAty;
import com.priterio.artlive_android.user_list.TeacherWokListAty;
import com.priterio.artlive_android.user_list.UserFensiListAty;
import com.priterio.artlive_android.user_list.UserGuanzhuListAty;
import com.priterio.artlive_android.user_list.UserTieziListAty;
import com.priterio.artlive_android.user_ui.ApproveUserAty;
import com.priterio.artlive_android.user_ui.LoginAty;
import com.priterio.artlive_android.user_ui.MySelftMajorSaveAty;
import com.priterio.artlive_android.user_ui.PersonInfoAty;
import com.priterio.artlive_android.user_ui.RegisterAty;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class HomeMyselfFragment extends Fragment {


  /**
   * Counter labels filled only by changeStatus; homewokcount_tv shows the coaching count for
   * teachers and the work count for students, with homewokcount_status as its caption.
   */
  @ViewInject(R.id.home_myselft_fragment_fansCount_tv) private TextView fanscount_tv;
  @ViewInject(R.id.home_myselft_fragment_attentionCount_tv) private TextView attentioncount_tv;
  @ViewInject(R.id.home_myselft_fragment_homewokCount_tv) private TextView homewokcount_tv;
  @ViewInject(R.id.home_myselft_fragment_homewokCount_status) private TextView homewokcount_status;
  @ViewInject(R.id.home_myselft_fragment_artcircleCount_tv) private TextView artcirclecount_tv;

  @ViewInject(R.id.home_myself_fragment_userimg) private RoundedImageView user_img;
  @ViewInject(R.id.home_myself_fragment_username) private TextView username;
  @ViewInject(R.id.home_myself_fragment_isauth_tv) private TextView isauth_tv;
  @ViewInject(R.id.home_myself_fragment_jindou_tv) private TextView jindou_tv;

  /**
   * userStatus keeps one head of this pair and one body of the pair below visible, chosen from the
   * login state.
   */
  @ViewInject(R.id.home_myselft_fragment_login_head) private RelativeLayout login_head;
  @ViewInject(R.id.home_myselft_fragment_nologin_head) private RelativeLayout nologin_head;

  /**
   * Enabled or disabled in changeStatus by the authentication status; a disabled view does not
   * deliver its click to onClick.
   */
  @ViewInject(R.id.home_myselft_fragment_approve) private RelativeLayout home_myselft_fragment_approve;

  @ViewInject(R.id.home_myselft_fragment_login_body) private LinearLayout login_body;
  @ViewInject(R.id.home_myselft_fragment_nologin_body) private LinearLayout nologin_body;
  /**
   * One of these two tool lines is made visible per user type once a profile arrives; before that
   * the layout's own visibility applies.
   */
  @ViewInject(R.id.home_myselft_fragment_student_toolline) private LinearLayout home_myselft_fragment_student_toolline;
  @ViewInject(R.id.home_myselft_fragment_teacher_toolline) private LinearLayout home_myselft_fragment_teacher_toolline;

  @ViewInject(R.id.home_myselft_fragment_message_newimg) private ImageView home_myselft_fragment_message_newimg;

  /**
   * The host activity, taken in init and cast to Activity for the start helpers in onClick; null
   * until onCreateView has run.
   */
  private Context context;
  private CompositeDisposable compositeDisposable;
  /**
   * Last profile applied by changeStatus; stays null until a request returns non-null data, and
   * the settings tap needs it for the mobile number.
   */
  private MyselfModel.DataBean dataBean;

  /**
   * Defaults to true, so until a profile arrives the work and avatar taps open the student
   * screens.
   */
  private boolean isStudent = true;


  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
          @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.home_myself_fragment, null);
    // Fills every @ViewInject field and binds the @OnClick handler from the inflated view; the
    // fields are null before this.
    ViewUtils.inject(this, view);
    // init must run here because onResume and onDestroy use context and compositeDisposable
    // without null checks.
    init();
    initView();
    return view;
  }

  @Override public void onResume() {
    super.onResume();
    // Runs each time the fragment returns to the foreground, so a login or a new message recorded
    // by another screen shows up on return.
    userStatus();
    checkMessage();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Disposes pending requests so onNext cannot touch views after the fragment is destroyed;
    // clear leaves the container usable.
    compositeDisposable.clear();
  }

  private void init() {
    context = getActivity();
    compositeDisposable = new CompositeDisposable();
  }

  private void initView() {
  }

  public void checkMessage() {
    SharedPreferences sp = context.getApplicationContext()
            .getSharedPreferences("xyxy_cookiesp", Context.MODE_PRIVATE);
    // A missing key reads as "N"; only the exact string "Y" shows the dot, and any other value
    // hides it.
    String haveNewMsg = sp.getString("xyxy_newmessage", "N");
    if (TextUtils.equals("Y", haveNewMsg)) {
      home_myselft_fragment_message_newimg.setVisibility(View.VISIBLE);
    } else {
      home_myselft_fragment_message_newimg.setVisibility(View.GONE);
    }
  }

  private void userStatus() {
    // The login state is read afresh on every call rather than cached, and each branch sets all
    // four views so no stale layout stays visible.
    if (HttpHelp.isLogin(context)) {
      nologin_head.setVisibility(View.GONE);
      login_head.setVisibility(View.VISIBLE);
      nologin_body.setVisibility(View.GONE);
      login_body.setVisibility(View.VISIBLE);
    } else {
      login_head.setVisibility(View.GONE);
      nologin_head.setVisibility(View.VISIBLE);
      login_body.setVisibility(View.GONE);
      nologin_body.setVisibility(View.VISIBLE);
    }
  }

  @OnClick({ R.id.home_myselft_fragment_guanzhu_group, R.id.home_myselft_fragment_tiezi_group,
          R.id.home_myselft_fragment_favorites, R.id.home_myselft_register_btn,
          R.id.home_myselft_login_btn, R.id.home_myselft_notlogin_img,
          R.id.home_myself_fragment_selectmajor, R.id.home_myselft_fragment_homewokCount_group,
          R.id.home_myselft_fragment_fensi_group, R.id.home_myselft_fragment_havegift_group,
          R.id.home_myselft_fragment_setting, R.id.home_myselft_fragment_student_dingdan,
          R.id.home_myselft_fragment_student_fukuan,
          R.id.home_myselft_fragment_student_shiyong, R.id.home_myselft_fragment_student_tuiguo,
          R.id.home_myselft_fragment_teacher_jiaoxue,
          R.id.home_myselft_fragment_teacher_daifudao,
          R.id.home_myselft_fragment_teacher_daizhibo,
          R.id.home_myselft_fragment_teacher_daizuoye, R.id.home_myself_fragment_userimg,
          R.id.home_myself_fragment_jindou_group, R.id.home_myselft_fragment_message,
          R.id.home_myselft_fragment_approve,R.id.home_myself_fragment_userinfo_group })
  public void onClick(View view) {
    // Most cases open one screen; the settings, message, work and avatar cases first branch on the
    // login state or on isStudent.
    switch (view.getId()) {
      case R.id.home_myselft_fragment_approve://认证
        Intent approveIntent = new Intent(context, ApproveUserAty.class);
        startActivity(approveIntent);
        break;
      case R.id.home_myselft_fragment_tiezi_group://我的帖子
        Intent tieziIntent = new Intent(context, UserTieziListAty.class);
        startActivity(tieziIntent);
        break;
      case R.id.home_myselft_register_btn://注册
        Intent registIntent = new Intent(context, RegisterAty.class);
        startActivity(registIntent);
        break;
      case R.id.home_myselft_login_btn://登录
      // The login button and the placeholder avatar of the logged-out head both lead to the same
      // login screen.
      case R.id.home_myselft_notlogin_img://登录
        Intent loginIntent = new Intent(context, LoginAty.class);
        startActivity(loginIntent);
        break;
      case R.id.home_myselft_fragment_favorites://我的收藏
        Intent collectIntent = new Intent(context, MyCollectActivity.class);
        startActivity(collectIntent);
        break;
      case R.id.home_myself_fragment_selectmajor://选择专业
        Intent selectmajorIntent = new Intent(context, MySelftMajorSaveAty.class);
        startActivity(selectmajorIntent);
        break;
      case R.id.home_myselft_fragment_guanzhu_group://关注
        Intent guanzhuIntent = new Intent(context, UserGuanzhuListAty.class);
        startActivity(guanzhuIntent);
        break;
      case R.id.home_myselft_fragment_fensi_group://粉丝
        Intent fensiIntent = new Intent(context, UserFensiListAty.class);
        startActivity(fensiIntent);
        break;
      case R.id.home_myselft_fragment_homewokCount_group://作品
        // Reflects the last profile applied; with none loaded yet, the student list opens.
        if (isStudent) {
          Intent studentworkIntent = new Intent(context, StudentWokListAty.class);
          startActivity(studentworkIntent);
        } else {
          Intent teacherworkIntent = new Intent(context, TeacherWokListAty.class);
          startActivity(teacherworkIntent);
        }
        break;
      case R.id.home_myselft_fragment_havegift_group://礼物账单
        Intent giftIntent = new Intent(context, GiftBillCenterAty.class);
        startActivity(giftIntent);
        break;

      case R.id.home_myself_fragment_jindou_group://我的金豆
        Intent goldbeanIntent = new Intent(context, RechargeCenterAty.class);
        startActivity(goldbeanIntent);
        break;

      case R.id.home_myselft_fragment_setting://设置
        // If logged in but no profile has been loaded, the tap does nothing, since the settings
        // screen is started with the mobile number from dataBean.
        if (HttpHelp.isLogin(context)) {
          if (dataBean != null) {
            SettingAty.start((Activity) context,dataBean.getMobile());
          }
        } else {
          Intent settingintent = new Intent(context, LoginAty.class);
          startActivity(settingintent);
        }
        break;
      case R.id.home_myselft_fragment_message://通知公告
        // Logged-out users are sent to login and the return skips opening the message list.
        if (!HttpHelp.isLogin(context)) {
          Intent intent = new Intent(context, LoginAty.class);
          startActivity(intent);
          return;
        }
        Intent intent = new Intent(context, MessageListAty.class);
        startActivity(intent);
        break;

      case R.id.home_myselft_fragment_student_dingdan://学生订单
        // These tab constants are passed through unchanged and must match what IndentListAty.start
        // expects.
        IndentListAty.start((Activity) context, IndentListAty.ALL_SORT);
        break;
      case R.id.home_myselft_fragment_student_fukuan://学生待付款
        IndentListAty.start((Activity) context, IndentListAty.DAIFUKUAN_SORT);
        break;
      case R.id.home_myselft_fragment_student_shiyong:
        IndentListAty.start((Activity) context, IndentListAty.DAISHIYONG_SORT);
        break;
      case R.id.home_myselft_fragment_student_tuiguo://学生退过
        IndentListAty.start((Activity) context, IndentListAty.TUIHUO_SORT);
        break;

      case R.id.home_myselft_fragment_teacher_daifudao://待辅导老师订单
        // Both arguments go unchanged to TeacheingIndentListAty.start; this case and the
        // pending-live case pass the same number 1 with different tab constants.
        TeacheingIndentListAty.start((Activity) context, TeacheingIndentListAty.DAIFUDAO, 1);
        break;
      case R.id.home_myselft_fragment_teacher_jiaoxue://教学老师订单
        TeacheingIndentListAty.start((Activity) context, TeacheingIndentListAty.QUANBU_KECHENG, 0);
        break;
      case R.id.home_myselft_fragment_teacher_daizhibo://待直播老师订单
        TeacheingIndentListAty.start((Activity) context, TeacheingIndentListAty.DAIZHIBO, 1);
        break;
      case R.id.home_myselft_fragment_teacher_daizuoye://待作业老师订单
        TeacheingIndentListAty.start((Activity) context, TeacheingIndentListAty.DAIBUZHI, 2);
        break;

      case R.id.home_myself_fragment_userimg://点击用户头像
        // Students open the personal info screen and teachers the detail screen, both keyed by the
        // current user id.
        if (isStudent) {
          PersonInfoAty.start((Activity) context,
                  HttpHelp.getUserId(context));
        } else {
          MasterDetailAty.start((Activity) context,
                  HttpHelp.getUserId(context));
        }
        break;
      case R.id.home_myself_fragment_userinfo_group://编辑资料
        UserInfoAty.start((Activity) context);
        break;
    }
  }

  public void loadContent() {
    // Builds the IHomeMyselft service on the client from HttpHelp and asks for the profile of the
    // current user id; nothing is sent until the subscribe below.
    Observable<MyselfModel> myselfObservable = HttpHelp.baseHttpRequest(context, "https://www.app.example/union/")
            .create(IHomeMyselft.class)
            .getMyselftData(HttpHelp.getUserId(context));
    // The request runs on the io scheduler and results are delivered on the main thread, so
    // changeStatus may touch views directly.
    myselfObservable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<MyselfModel>() {
              @Override public void onSubscribe(Disposable d) {
                // Registering the disposable lets onDestroy cancel a request still in flight.
                compositeDisposable.add(d);
              }

              @Override public void onNext(MyselfModel value) {
                // A null response, or a response whose data is null (checked in changeStatus),
                // leaves the screen as it was.
                if (value != null) {
                  changeStatus(value.getData());
                }
              }

              // Failures are swallowed, so the screen keeps whatever values it showed before.
              @Override public void onError(Throwable e) {
              }

              @Override public void onComplete() {
              }
            });
  }

  /**
   * Applies one profile to the screen and records it in dataBean and isStudent for later taps.
   */
  private void changeStatus(MyselfModel.DataBean value) {
    if (value != null) {
      dataBean = value;
      // User types of 2 and above are treated as teachers; for example 3 selects the teacher tool
      // line and coaching count, while 1 selects the student ones.
      if (value.getUserType() >= 2) {// 判断是否是老师
        isStudent = false;
        homewokcount_status.setText("辅导");
        home_myselft_fragment_student_toolline.setVisibility(View.GONE);
        home_myselft_fragment_teacher_toolline.setVisibility(View.VISIBLE);
        // Concatenating with "" turns the count into text whatever its numeric type; an int passed
        // straight to setText would be looked up as a string resource id.
        homewokcount_tv.setText("" + value.getCoachingCount());
      } else {
        isStudent = true;
        homewokcount_status.setText("作品");
        home_myselft_fragment_teacher_toolline.setVisibility(View.GONE);
        home_myselft_fragment_student_toolline.setVisibility(View.VISIBLE);
        homewokcount_tv.setText("" + value.getHomewokCount());
      }
      // These counters and the bean amount are set the same way for both user types.
      artcirclecount_tv.setText("" + value.getArtcircleCount());
      attentioncount_tv.setText("" + value.getAttentionCount());
      fanscount_tv.setText("" + value.getFansCount());
      // Loads the photo into the round avatar, passing the default portrait resource along to
      // HttpHelp.glideLoadC.
      HttpHelp.glideLoadC(context, user_img, value.getPhoto(),
              R.mipmap.user_head_portrait);
      jindou_tv.setText("" + value.getBeanAmount());
      // Values outside the four handled ones leave the label, the displayed name and the approve
      // row as the previous profile set them.
      if (value.getIsAuth() == -1) {// -1未认证,0待审核,1已认证,2未通过
        isauth_tv.setText("未认证");
        username.setText(value.getNickname());
        home_myselft_fragment_approve.setEnabled(true);
      } else if (value.getIsAuth() == 0) {
        isauth_tv.setText("待审核");
        username.setText(value.getNickname());
        // Only the pending state disables the approve row, so tapping it cannot start another
        // authentication while one is under review.
        home_myselft_fragment_approve.setEnabled(false);
      } else if (value.getIsAuth() == 1) {
        isauth_tv.setText("已认证");
        // Only verified users are shown by their real name; every other handled state shows the
        // nickname.
        username.setText(value.getRealname());
        home_myselft_fragment_approve.setEnabled(true);
      } else if (value.getIsAuth() == 2) {
        isauth_tv.setText("未通过");
        username.setText(value.getNickname());
        home_myselft_fragment_approve.setEnabled(true);
      }
    }
  }
}
