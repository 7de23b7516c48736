/*
 * Shows one gallery image, named by an intent extra, in a zoomable view. onCreate reads the name,
 * loads the fade animations and calls setGallery(50). That starts a Glide load of the bitmap from
 * the app's resource or shared folder, keeps the view invisible for 50 ms and then fades it in.
 * Without extras the activity finishes at once.
 */
package com.brivirio.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.brivirio.single.yandere.R;
import com.brivirio.util.UDefine;
import com.brivirio.util.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jijon.view.ZoomImageView;

public class GalleryViewActivity extends Activity implements Animation.AnimationListener
{
    // 일러스트 이미지
    private ZoomImageView iv_cter;

    // 일러스트 이미지 이름
    private String strImageName;

    // 애니메이션
    private Animation ani_hide, ani_show;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_gallery_view);

        Bundle bundle = getIntent().getExtras();

        if(bundle == null)
        {
            finish();
        }
        else
        {
            strImageName = bundle.getString(getString(R.string.extra_gallery_name));

            ani_hide = AnimationUtils.loadAnimation(this, R.anim.ani_alpha_hide);
            ani_show = AnimationUtils.loadAnimation(this, R.anim.ani_alpha_show);
            ani_hide.setAnimationListener(this);
            ani_show.setAnimationListener(this);

            initLayout();
            // The 50 ms delay takes the hidden-then-fade branch below.
            setGallery(50);
        }
    }

    private void initLayout()
    {
        iv_cter = findViewById(R.id.iv_cter);
    }

    private void setGallery(final int nWaitTime) {
        // 일러스트 카드 세팅
        setImageData(iv_cter, strImageName);

        // 화면 출력 시작!
        if (nWaitTime == 0) {
            // A wait of zero starts the fade at once; the only call here passes 50.
            iv_cter.startAnimation(ani_show);
        } else {
            // The view stays invisible until the delay ends, while the bitmap may already be
            // loading into it.
            iv_cter.setVisibility(View.INVISIBLE);
            // The no-argument Handler posts to the current thread's looper, which is the main
            // thread here.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    iv_cter.setVisibility(View.VISIBLE);
                    iv_cter.startAnimation(ani_show);
                }
            }, nWaitTime);
        }
    }

    // 이미지 파일을 찾아 뷰에 표시한다.
    public void setImageData(final ImageView view, String imageNameEx)
    {
        if (TextUtils.isEmpty(imageNameEx))
        {
            // A null or empty name hides the view and loads nothing.
            view.setVisibility(View.INVISIBLE);
        }
        else
        {
            String strPath = UDefine.RES_PATH(this);

            // 폴더 구분
            if (UDefine.isSharedFile(imageNameEx))
            {
                strPath = UDefine.SHARED_PATH(this);
            }

            // The file on disk is named by Util.getHashCode of the image name, under the same
            // folder rule that GalleryActivity uses when saving it.
            String strLoad = strPath + Util.getHashCode(imageNameEx);

            // Both the memory and disk caches are skipped, so each opening reads the file fresh.
            Glide.with(this).load(strLoad).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                    view.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // A failed load shows the empty placeholder.
                    view.setImageResource(R.drawable.empty);
                }
            });
        }
    }

    @Override
    public void onAnimationStart(final Animation animation)
    {
        if(animation == ani_show)
        {

        }
    }

    @Override
    public void onAnimationEnd(final Animation animation)
    {
        if(animation == ani_hide)
        {

        }
    }

    @Override
    public void onAnimationRepeat(final Animation animation)
    {

    }
}
