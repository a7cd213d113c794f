/*
 * Shows one homework item for a teacher: the student's submitted work, and the answer once one
 * exists. onResume fetches the item by workid each time the screen returns, and fillData switches
 * panels and buttons by the item's status. fillData also sets the media preview for each side and
 * loads a web page for the work. Taps open image or video viewers, or play audio with a
 * MediaPlayer while two rotation animations run on the matching icons. Two kinds of state are
 * shared. homewokBean is set by fillData and read by onClick, and the player fields plus audioType
 * are shared by the two audio branches and onPause. init must run in onCreate before onResume,
 * because loading needs compositeDisposable and onPause needs the animations.
 */
package com.priterio.artlive_android.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.makeramen.roundedimageview.RoundedImageView;
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.globainterface.IDeleteWorkAnswer;
import com.priterio.artlive_android.globainterface.IWorkDetail;
import com.priterio.artlive_android.model.BasicSuccessModel;
import com.priterio.artlive_android.model.WokDetailModel;
import com.priterio.artlive_android.newwork_tools.HttpHelp;
import com.priterio.artlive_android.publish.PublishTeacherFudaoDetail;
import com.priterio.artlive_android.shorvideo.ImageDetailActivity;
import com.priterio.artlive_android.shorvideo.VideoDetailActivity;
import com.priterio.artlive_android.utils.AtyAnim;
import com.priterio.artlive_android.utils.SplitStringColorUtils;
import com.priterio.artlive_android.utils.TimeShift;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

public class TeacherFudaoDetail extends BasicActivity {
    @ViewInject(R.id.teacher_fudao_detail_statusimg)
    private ImageView teacher_fudao_detail_statusimg;
    @ViewInject(R.id.teacher_fudao_detail_statustv)
    private TextView teacher_fudao_detail_statustv;
    @ViewInject(R.id.teacher_fudao_detail_time)
    private TextView teacher_fudao_detail_time;
    @ViewInject(R.id.teacher_fudao_detail_worktype)
    private TextView teacher_fudao_detail_worktype;
    @ViewInject(R.id.teacher_fudao_detail_studentimg)
    private RoundedImageView teacher_fudao_detail_studentimg;
    @ViewInject(R.id.teacher_fudao_detail_studentname)
    private TextView teacher_fudao_detail_studentname;
    @ViewInject(R.id.teacher_fudao_detail_timestatus_group)
    private RelativeLayout teacher_fudao_detail_timestatus_group;
    /**
     * Views whose names contain "fudao" show the answer side: its time/content line, preview
     * image, audio group and video group. Their counterparts without "fudao" show the student's
     * submission.
     */
    @ViewInject(R.id.teacher_fudao_detail_fudao_time)
    private TextView teacher_fudao_detail_fudao_time;
    @ViewInject(R.id.teacher_fudao_detail_fudao_line)
    private TextView teacher_fudao_detail_fudao_line;
    @ViewInject(R.id.teacher_fudao_detail_fudao_introimg)
    private ImageView teacher_fudao_detail_fudao_introimg;
    @ViewInject(R.id.teacher_fudao_detail_fudao_audio_gorpu)
    private RelativeLayout teacher_fudao_detail_fudao_audio_gorpu;
    @ViewInject(R.id.teacher_fudao_detail_fudao_active_img)
    private ImageView teacher_fudao_detail_fudao_active_img;
    @ViewInject(R.id.teacher_fudao_detail_fudao_gan_img)
    private ImageView teacher_fudao_detail_fudao_gan_img;
    @ViewInject(R.id.teacher_fudao_detail_fudao_audio_time)
    private TextView teacher_fudao_detail_fudao_audio_time;
    @ViewInject(R.id.teacher_fudao_detail_introimg)
    private ImageView teacher_fudao_detail_introimg;
    @ViewInject(R.id.teacher_fudao_detail_from)
    private TextView teacher_fudao_detail_from;
    @ViewInject(R.id.teacher_fudao_detail_active_img)
    private ImageView teacher_fudao_detail_active_img;
    @ViewInject(R.id.teacher_fudao_detail_gan_img)
    private ImageView teacher_fudao_detail_gan_img;
    @ViewInject(R.id.teacher_fudao_detail_audio_gorpu)
    private RelativeLayout teacher_fudao_detail_audio_gorpu;
    @ViewInject(R.id.teacher_fudao_detail_audio_time)
    private TextView teacher_fudao_detail_audio_time;
    @ViewInject(R.id.teacher_fudao_detail_content)
    private WebView teacher_fudao_detail_content;
    @ViewInject(R.id.teacher_fudao_detail_fudao_group)
    private RelativeLayout teacher_fudao_detail_fudao_group;
    @ViewInject(R.id.teacher_fudao_detail_btn)
    private Button teacher_fudao_detail_btn;
    @ViewInject(R.id.teacher_fudao_detail_deletebtn)
    private Button teacher_fudao_detail_deletebtn;
    @ViewInject(R.id.teacher_fudao_detail_video_gorpu)
    private LinearLayout teacher_fudao_detail_video_gorpu;
    @ViewInject(R.id.teacher_fudao_detail_fudao_video_gorpu)
    private LinearLayout teacher_fudao_detail_fudao_video_gorpu;
    @ViewInject(R.id.teacher_fudao_detail_video_time)
    private TextView teacher_fudao_detail_video_time;
    @ViewInject(R.id.teacher_fudao_detail_fudao_video_time)
    private TextView teacher_fudao_detail_fudao_video_time;

    /**
     * Set to this in init. onClick casts it to Activity for the viewer and publish screens, so it
     * must stay an Activity.
     */
    private Context context;
    /**
     * Collects the subscription of every loadContent and delete call. onDestroy clears it, which
     * disposes them so no callback updates views after the activity is gone.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Null until the first detail response arrives. onClick checks it, so taps on previews before
     * loading do nothing.
     */
    private WokDetailModel.DataBean.HomewokBean homewokBean;

    /**
     * Static and set only by start(); the work page URL in fillData is built from workid, which a
     * restored activity still has, not from this value.
     */
    private static int id;
    /**
     * Read from the "work_id" extra; 0 when the extra is missing. Used for the detail, delete and
     * answer-publish requests and the work page.
     */
    private int workid;
    /**
     * dieAnimation spins an icon through full turns and ganAnimation tilts another by 20 degrees.
     * One pair of instances serves both the student and the answer icons, which is why each start
     * clears all four views first.
     */
    private RotateAnimation dieAnimation, ganAnimation;
    /**
     * Values stored in audioType to record which side's audio was last started. 0 means none.
     */
    private final int STUDENT = 1;
    private final int TEACHER = 2;
    /**
     * mediaPlayer is the player being prepared. netmediaPlayer points at the same object once
     * onPrepared has started it. The "tap again to stop" test reads netmediaPlayer, so a tap while
     * preparing is treated as a fresh start.
     */
    private MediaPlayer mediaPlayer;
    private MediaPlayer netmediaPlayer;
    /**
     * Holds STUDENT, TEACHER or 0. It is compared with the tapped side to decide between stopping
     * and restarting.
     */
    private int audioType;

    /**
     * Puts the id into the "work_id" extra that init reads, then starts the screen.
     */
    public static void start(Activity activity, int id) {
        Intent intent = new Intent(activity, TeacherFudaoDetail.class);
        intent.putExtra("work_id", id);
        activity.startActivity(intent);
        TeacherFudaoDetail.id = id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before injection, and init must run after it, because onResume
        // and onPause rely on what init creates.
        setContentView(R.layout.teacher_fudao_detail);
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means that returning from PublishTeacherFudaoDetail, or from a
        // viewer, shows the current status without extra wiring.
        loadContent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback when the screen leaves the foreground. Both fields are nulled, so the
        // next tap builds a new player.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer = null;
        }

        if (netmediaPlayer != null) {
            netmediaPlayer.stop();
            netmediaPlayer.reset();
            netmediaPlayer.release();
            netmediaPlayer = null;
        }
        // Cancels both animations and clears all four icons, so no icon keeps spinning while the
        // screen is hidden.
        dieAnimation.cancel();
        teacher_fudao_detail_active_img.clearAnimation();
        ganAnimation.cancel();
        teacher_fudao_detail_gan_img.clearAnimation();
        teacher_fudao_detail_fudao_active_img.clearAnimation();
        teacher_fudao_detail_fudao_gan_img.clearAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes any pending request so its callback never runs on a destroyed activity.
        compositeDisposable.clear();
    }

    private void init() {
        context = this;
        compositeDisposable = new CompositeDisposable();
        if (getIntent() != null) {
            // Defaults to 0 when the extra is absent. That value is then sent unchanged to the
            // detail, delete and publish calls.
            workid = getIntent().getIntExtra("work_id", 0);
        }
        // Both animations are built once here. onPause and onClick call them without null checks.
        createRotateAnimation();
        createRotateGanAnimation();
    }

    /**
     * xUtils binds this method to the listed view ids during ViewUtils.inject.
     */
    @OnClick({R.id.teacher_fudao_detail_cancle, R.id.teacher_fudao_detail_fudao_introimg,
            R.id.teacher_fudao_detail_deletebtn, R.id.teacher_fudao_detail_introimg, R.id.teacher_fudao_detail_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.teacher_fudao_detail_introimg:
               if(homewokBean!=null){
                   // The student's work type decides the action. "图片" opens ImageDetailActivity on
                   // the work path, "音频" plays it here, and "视频" opens VideoDetailActivity. The
                   // type strings must match exactly.
                   if(TextUtils.equals(homewokBean.getWorksType(), "图片")){
                       ImageDetailActivity.start((Activity) context,homewokBean.getPath());
                       AtyAnim.centUp(TeacherFudaoDetail.this);
                   }
                   if(TextUtils.equals(homewokBean.getWorksType(), "音频")){
                       // A second tap on the student's audio while it plays stops it
                       if(audioType==STUDENT&&netmediaPlayer!=null&&netmediaPlayer.isPlaying()){
                           if (mediaPlayer != null) {
                               mediaPlayer.stop();
                               mediaPlayer.reset();
                               mediaPlayer = null;
                           }

                           if (netmediaPlayer != null) {
                               netmediaPlayer.stop();
                               netmediaPlayer.reset();
                               netmediaPlayer.release();
                               netmediaPlayer = null;
                           }
                           dieAnimation.cancel();
                           teacher_fudao_detail_active_img.clearAnimation();
                           ganAnimation.cancel();
                           teacher_fudao_detail_gan_img.clearAnimation();
                           // Resetting to 0 makes the next tap on this side take the start branch.
                           audioType=0;
                       }else{
                           // Reached when nothing is playing, or when the answer audio is playing.
                           // In the second case the answer audio is stopped below and the
                           // student's audio replaces it.
                           audioType=STUDENT;
                           if (mediaPlayer != null) {
                               mediaPlayer.stop();
                               mediaPlayer.reset();
                               mediaPlayer = null;
                           }
                           if (netmediaPlayer != null) {
                               netmediaPlayer.stop();
                               netmediaPlayer.reset();
                               netmediaPlayer.release();
                               netmediaPlayer = null;
                           }
                           // With an empty path the old player is still stopped but nothing new
                           // starts. audioType stays STUDENT in that case.
                           if (!TextUtils.isEmpty(homewokBean.getPath())) {
                               // The shared animation objects may be running on the answer icons,
                               // so both icon pairs are cleared before restarting the animations
                               // on the student's pair.
                               dieAnimation.cancel();
                               teacher_fudao_detail_active_img.clearAnimation();
                               teacher_fudao_detail_fudao_active_img.clearAnimation();
                               ganAnimation.cancel();
                               teacher_fudao_detail_gan_img.clearAnimation();
                               teacher_fudao_detail_fudao_gan_img.clearAnimation();
                               teacher_fudao_detail_active_img.startAnimation(dieAnimation);
                               teacher_fudao_detail_gan_img.startAnimation(ganAnimation);
                               // A new player for each start. The previous one was stopped above.
                               mediaPlayer = new MediaPlayer();
                               try {
                                   mediaPlayer.setDataSource(homewokBean.getPath());
                                   // Preparation runs asynchronously, and playback begins only in
                                   // onPrepared. Until then netmediaPlayer is null and isPlaying
                                   // cannot be checked.
                                   mediaPlayer.prepareAsync();
                                   mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                       @Override
                                       public void onPrepared(MediaPlayer mediaPlayer) {
                                           mediaPlayer.start();
                                           // Publishing the prepared player here is what lets a
                                           // second tap find it playing and stop it.
                                           netmediaPlayer = mediaPlayer;
                                           // When playback ends only the animations stop. The
                                           // player and audioType stay, so isPlaying is false and
                                           // the next tap replays from the start.
                                           netmediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                               @Override
                                               public void onCompletion(MediaPlayer mp) {
                                                   dieAnimation.cancel();
                                                   teacher_fudao_detail_active_img.clearAnimation();
                                                   ganAnimation.cancel();
                                                   teacher_fudao_detail_gan_img.clearAnimation();
                                               }
                                           });

                                       }
                                   });
                               } catch (IOException e) {
                                   // A data source error is only logged. The animations started
                                   // above keep running until onPause or another tap.
                                   e.printStackTrace();
                               }
                           }
                       }
                   }


                   // Video works open in the separate viewer with the same transition used for
                   // images.
                   if(TextUtils.equals(homewokBean.getWorksType(), "视频")){
                       VideoDetailActivity.start((Activity) context,homewokBean.getPath());
                       AtyAnim.centUp(TeacherFudaoDetail.this);
                   }
               }

                break;
            // Mirrors the student branch, but reads the answer type and path and drives the
            // "fudao" icons. TEACHER marks this side in audioType.
            case R.id.teacher_fudao_detail_fudao_introimg:
                if(homewokBean!=null){
                    if(TextUtils.equals(homewokBean.getAnswerWorksType(), "图片")){
                        ImageDetailActivity.start((Activity) context,homewokBean.getAnswerPath());
                        AtyAnim.centUp(TeacherFudaoDetail.this);
                    }
                    if(TextUtils.equals(homewokBean.getAnswerWorksType(), "音频")){
                        // A second tap on the teacher's audio while it plays stops it
                        if(audioType==TEACHER&&netmediaPlayer!=null&&netmediaPlayer.isPlaying()){
                            if (mediaPlayer != null) {
                                mediaPlayer.stop();
                                mediaPlayer.reset();
                                mediaPlayer = null;
                            }
                            if (netmediaPlayer != null) {
                                netmediaPlayer.stop();
                                netmediaPlayer.reset();
                                netmediaPlayer.release();
                                netmediaPlayer = null;
                            }
                            dieAnimation.cancel();
                            teacher_fudao_detail_fudao_active_img.clearAnimation();
                            ganAnimation.cancel();
                            teacher_fudao_detail_fudao_gan_img.clearAnimation();
                            // Cleared so the next tap on the answer preview starts playback again.
                            audioType=0;
                        }else{
                            // Also reached while the student's audio plays. That player is stopped
                            // below before the answer audio starts.
                            audioType=TEACHER;
                            if (mediaPlayer != null) {
                                mediaPlayer.stop();
                                mediaPlayer.reset();
                                mediaPlayer = null;
                            }
                            if (netmediaPlayer != null) {
                                netmediaPlayer.stop();
                                netmediaPlayer.reset();
                                netmediaPlayer.release();
                                netmediaPlayer = null;
                            }
                            // An empty answer path stops any playback and starts nothing.
                            if (!TextUtils.isEmpty(homewokBean.getAnswerPath())) {
                                // The same shared animations are cleared from all four icons
                                // before they run on the answer icons only.
                                dieAnimation.cancel();
                                teacher_fudao_detail_active_img.clearAnimation();
                                teacher_fudao_detail_fudao_active_img.clearAnimation();
                                ganAnimation.cancel();
                                teacher_fudao_detail_gan_img.clearAnimation();
                                teacher_fudao_detail_fudao_gan_img.clearAnimation();
                                teacher_fudao_detail_fudao_active_img.startAnimation(dieAnimation);
                                teacher_fudao_detail_fudao_gan_img.startAnimation(ganAnimation);
                                mediaPlayer = new MediaPlayer();
                                try {
                                    mediaPlayer.setDataSource(homewokBean.getAnswerPath());
                                    mediaPlayer.prepareAsync();
                                    // Playback starts only after asynchronous preparation. The
                                    // prepared player is then published to netmediaPlayer for the
                                    // stop check.
                                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mediaPlayer) {
                                            mediaPlayer.start();
                                            netmediaPlayer = mediaPlayer;
                                            // On completion only the answer icons' animations are
                                            // cleared. The finished player stays assigned.
                                            netmediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                                @Override
                                                public void onCompletion(MediaPlayer mp) {
                                                    dieAnimation.cancel();
                                                    teacher_fudao_detail_fudao_active_img.clearAnimation();
                                                    ganAnimation.cancel();
                                                    teacher_fudao_detail_fudao_gan_img.clearAnimation();
                                                }
                                            });

                                        }
                                    });
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                    if(TextUtils.equals(homewokBean.getAnswerWorksType(), "视频")){
                        VideoDetailActivity.start((Activity) context,homewokBean.getAnswerPath());
                        AtyAnim.centUp(TeacherFudaoDetail.this);
                    }
                }
                break;

            case R.id.teacher_fudao_detail_btn:
                // Opens the answer-publishing screen for the same workid. The onResume reload then
                // shows the new status when the user returns.
                PublishTeacherFudaoDetail.start((Activity) context, workid);
                break;
            case R.id.teacher_fudao_detail_deletebtn:
                delete();
                break;
            case R.id.teacher_fudao_detail_cancle:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Sends deleteWorkAnswer for workid on an IO thread and handles the result on the main thread.
     * Success and error both finish the screen, and the response body is not inspected.
     */
    private void delete() {
        HttpHelp.baseHttpRequest(context, "https://www.app-server.example/union/").create(IDeleteWorkAnswer.class).deleteWorkAnswer(workid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BasicSuccessModel>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(BasicSuccessModel value) {
                finish();
            }

            @Override
            public void onError(Throwable e) {
                finish();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void loadContent() {
        // Requests the detail for workid together with HttpHelp.getUserId, subscribing on IO and
        // observing on the main thread, so fillData runs where views can be changed.
        HttpHelp.baseHttpRequest(context, "https://www.app-server.example/union/").create(IWorkDetail.class).loadWorkDetail(workid, HttpHelp.getUserId(context))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WokDetailModel>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(WokDetailModel value) {
                // A null response is ignored, and onError does nothing. A failed load leaves the
                // screen as it was, or as the layout defaults if nothing loaded yet.
                if (value != null) {
                    fillData(value.getData());
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Needs a non-null homework entry. The status decides which panels and buttons show, and the
     * student's fields, web page and previews are filled for every status. A status other than 0,
     * 1 or 2 leaves visibility as it was.
     */
    private void fillData(WokDetailModel.DataBean dataBean) {
        if (dataBean != null && dataBean.getHomewok() != null) {
            homewokBean = dataBean.getHomewok();
            // Status 0: no answer yet. The status row, answer panel and delete button are hidden,
            // and only the answer button is offered.
            if (homewokBean.getStatus() == 0) {
                teacher_fudao_detail_timestatus_group.setVisibility(View.GONE);
                teacher_fudao_detail_fudao_line.setVisibility(View.GONE);
                teacher_fudao_detail_fudao_group.setVisibility(View.GONE);
                teacher_fudao_detail_deletebtn.setVisibility(View.GONE);
                teacher_fudao_detail_fudao_time.setVisibility(View.GONE);
                teacher_fudao_detail_btn.setVisibility(View.VISIBLE);
            } else if (homewokBean.getStatus() == 1) {
                teacher_fudao_detail_timestatus_group.setVisibility(View.VISIBLE);
                teacher_fudao_detail_btn.setVisibility(View.GONE);
                teacher_fudao_detail_deletebtn.setVisibility(View.VISIBLE);
                teacher_fudao_detail_statusimg.setImageResource(R.mipmap.fudao_detail_wancheng);
                teacher_fudao_detail_statustv.setText("已完成");
                teacher_fudao_detail_fudao_line.setVisibility(View.VISIBLE);
                teacher_fudao_detail_fudao_time.setVisibility(View.VISIBLE);
                // The text view named fudao_time shows the answer content, not a time. Each media
                // branch below sets it again to the same value.
                teacher_fudao_detail_fudao_time.setText(homewokBean.getAnswerContent());
                if (TextUtils.equals("音频", homewokBean.getAnswerWorksType())) {
                    // Audio answers show a fixed play background instead of a thumbnail, with the
                    // audio group and its duration visible.
                    teacher_fudao_detail_fudao_introimg.setImageResource(R.mipmap.audio_play_bg);
                    teacher_fudao_detail_fudao_time.setText(homewokBean.getAnswerContent());
                    teacher_fudao_detail_fudao_audio_gorpu.setVisibility(View.VISIBLE);
                    teacher_fudao_detail_fudao_video_gorpu.setVisibility(View.GONE);
                    teacher_fudao_detail_fudao_time.setText(homewokBean.getAnswerContent());
                    teacher_fudao_detail_fudao_audio_time.setText(homewokBean.getAnswerDuration());
                } else if (TextUtils.equals("图片", homewokBean.getAnswerWorksType())) {
                    // Image answers load their path into the preview with normal_img_bg as
                    // placeholder and hide both duration groups.
                    HttpHelp.glideLoad(context, teacher_fudao_detail_fudao_introimg, homewokBean.getAnswerPath(), R.mipmap.normal_img_bg);
                    teacher_fudao_detail_fudao_audio_gorpu.setVisibility(View.GONE);
                    teacher_fudao_detail_fudao_video_gorpu.setVisibility(View.GONE);
                    teacher_fudao_detail_fudao_time.setText(homewokBean.getAnswerContent());
                } else if (TextUtils.equals("视频", homewokBean.getAnswerWorksType())) {
                    // Video answers load a frame from the answer path into the preview and show
                    // the video group with the answer duration.
                    HttpHelp.glideLoad(context, teacher_fudao_detail_fudao_introimg, homewokBean.getAnswerPath(), R.mipmap.normal_img_bg);
                    teacher_fudao_detail_fudao_audio_gorpu.setVisibility(View.GONE);
                    teacher_fudao_detail_fudao_video_gorpu.setVisibility(View.VISIBLE);
                    teacher_fudao_detail_fudao_time.setText(homewokBean.getAnswerContent());
                    teacher_fudao_detail_fudao_video_time.setText(homewokBean.getAnswerDuration());
                }
                // The answer panel is shown after its content is set, whatever the answer type.
                teacher_fudao_detail_fudao_group.setVisibility(View.VISIBLE);
                teacher_fudao_detail_fudao_time.setVisibility(View.VISIBLE);
            } else if (homewokBean.getStatus() == 2) {
                teacher_fudao_detail_timestatus_group.setVisibility(View.VISIBLE);
                teacher_fudao_detail_deletebtn.setVisibility(View.VISIBLE);
                teacher_fudao_detail_btn.setVisibility(View.GONE);
                teacher_fudao_detail_fudao_line.setVisibility(View.GONE);
                teacher_fudao_detail_fudao_group.setVisibility(View.GONE);
                teacher_fudao_detail_statusimg.setImageResource(R.mipmap.fudao_detail_guoqi);
                teacher_fudao_detail_statustv.setText("已过期");
            }
            // glideLoadC loads the student's photo into the rounded view, with user_head_portrait
            // as placeholder.
            HttpHelp.glideLoadC(context, teacher_fudao_detail_studentimg, homewokBean.getPhoto(), R.mipmap.user_head_portrait);
            teacher_fudao_detail_studentname.setText(homewokBean.getNickname());
            // TimeShift.getChatTime turns the raw creation date into the displayed time text.
            teacher_fudao_detail_time.setText(TimeShift.getChatTime(homewokBean.getCreateDate()));
            teacher_fudao_detail_from.setText(homewokBean.getSource());
            // The WebView is set up again on each fillData call, which means on every resume.
            teacher_fudao_detail_content.setWebChromeClient(new WebChromeClient());
            teacher_fudao_detail_content.setWebViewClient(new WebViewClient());
            WebSettings settings = teacher_fudao_detail_content.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setAllowFileAccess(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setUseWideViewPort(true);
            settings.setBlockNetworkImage(false);
            // The WebView cache and form data are cleared before loading, so each visit fetches
            // the page again.
            teacher_fudao_detail_content.clearCache(true);
            teacher_fudao_detail_content.clearFormData();
            getCacheDir().delete();
            // The page is keyed by workid, the id read from the intent.
            teacher_fudao_detail_content.loadUrl("https://share.app-server.example/view/work.html?homewokId=" + workid);
            // This client replaces the plain WebViewClient set above. Only this overriding client
            // is active after the load is started.
            teacher_fudao_detail_content.setWebViewClient(new WebViewClient() {
                // Any navigation inside the page reloads the work page instead
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                    teacher_fudao_detail_content.loadUrl("https://share.app-server.example/view/work.html?homewokId=" + workid);
                    return true;
                }
            });
            // The student's preview follows the same pattern as the answer side. Audio gets a
            // fixed background, while image and video get a thumbnail from the path.
            if (TextUtils.equals("音频", homewokBean.getWorksType())) {
                teacher_fudao_detail_introimg.setImageResource(R.mipmap.audio_play_bg);
                teacher_fudao_detail_audio_gorpu.setVisibility(View.VISIBLE);
                teacher_fudao_detail_video_gorpu.setVisibility(View.GONE);
                // The duration text is only set when non-empty, so an empty value leaves the
                // layout's text in place.
                if (!TextUtils.isEmpty(homewokBean.getDuration())) {
                    teacher_fudao_detail_audio_time.setText(homewokBean.getDuration());
                }
            } else if (TextUtils.equals("图片", homewokBean.getWorksType())) {
                HttpHelp.glideLoad(context, teacher_fudao_detail_introimg, homewokBean.getPath(), R.mipmap.normal_img_bg);
                teacher_fudao_detail_audio_gorpu.setVisibility(View.GONE);
                teacher_fudao_detail_video_gorpu.setVisibility(View.GONE);
            } else if (TextUtils.equals("视频", homewokBean.getWorksType())) {
                HttpHelp.glideLoad(context, teacher_fudao_detail_introimg, homewokBean.getPath(), R.mipmap.normal_img_bg);
                teacher_fudao_detail_audio_gorpu.setVisibility(View.GONE);
                teacher_fudao_detail_video_gorpu.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(homewokBean.getDuration())) {
                    teacher_fudao_detail_video_time.setText(homewokBean.getDuration());
                }
            }

            // The comma-separated ids are split and passed to addForeColorSpan, which writes into
            // the work-type view. For example "2,5" becomes ["2","5"]. An empty or null value
            // skips the call and leaves the view unchanged.
            if (!TextUtils.isEmpty(homewokBean.getMajorIds())) {
                SplitStringColorUtils.addForeColorSpan(context, homewokBean.getMajorIds().split(","), teacher_fudao_detail_worktype);
            }
        }
    }


    /**
     * Rotates 0 to 360 degrees around the icon's centre (both pivots 0.5 of its size), one turn
     * per 5000 ms. It repeats until cancelled and keeps its last angle when stopped.
     */
    private void createRotateAnimation() {
        dieAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        dieAnimation.setFillAfter(true);
        dieAnimation.setDuration(5000);
        dieAnimation.setRepeatCount(Animation.INFINITE);
    }

    /**
     * Tilts 0 to 20 degrees around the top-centre point (x pivot 0.5, y pivot 0.0) over 1000 ms,
     * once. fillAfter holds the icon at 20 degrees until clearAnimation runs.
     */
    private void createRotateGanAnimation() {
        ganAnimation = new RotateAnimation(0f, 20f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.0f);
        ganAnimation.setFillAfter(true);
        ganAnimation.setDuration(1000);
    }
}
